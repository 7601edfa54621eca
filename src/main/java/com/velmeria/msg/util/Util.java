package com.velmeria.msg.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.UUID;

public class Util {
    private static final String TAG = "Util";

    /**
     * Asks for external storage access when it is not granted yet; true when it already is.
     */
    public static boolean isGrantExternalRW(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        return false;
    }

    /**
     * Launches the installed app, or else opens its store page.
     */
    public static void openApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * A picture a third of the screen wide, as high as wide: {height, width}.
     */
    public static int[] calculatePicHeight(Context context) {
        int width = context.getResources().getDisplayMetrics().widthPixels / 3;
        return new int[]{width, width};
    }

    /**
     * The screen width less marginDp on each side, at a 16:9 ratio: {height, width}.
     */
    public static int[] calculatePicHeight2(Activity activity, int marginDp) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int width = metrics.widthPixels - (int) (2 * marginDp * metrics.density);
        return new int[]{width * 9 / 16, width};
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    /**
     * A random id made once and kept for the install.
     */
    public static String getUUID(Context context) {
        SharedPreferences sp = context.getSharedPreferences("sp_common", Context.MODE_PRIVATE);
        String uuid = sp.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }
}
