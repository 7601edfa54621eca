package com.velmeria.msg.ad;

import android.content.Context;

import com.velmeria.msg.all.R;

/**
 * Ad ids, kept as string resources named PLATFORM_NAME, e.g. admob_native5.
 */
public class AdUtil {
    public static String getAppIdfromAdmob(Context context) {
        return context.getString(R.string.admob_app_id);
    }

    public static String getAdId(Context context, String platform, String name) {
        return context.getString(context.getResources().getIdentifier(platform + "_" + name, "string", context.getPackageName()));
    }
}
