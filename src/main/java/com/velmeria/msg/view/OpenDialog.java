/*
 * Shows a centered, non-cancelable dialog with a native ad slot and an "opening" message. After
 * 3.5 seconds it dismisses the dialog and launches another installed app by package name.
 * showDialog builds the dialog and the ad view and passes both to launchAppWithDelay, which fills
 * in the text and schedules the launch. Each successful launch adds one to a counter in the
 * sp_common preferences, and a failed one shows a toast instead.
 */
package com.velmeria.msg.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velmeria.msg.ad.AdUtil;
import com.velmeria.msg.ad.LoadLBannerNativeAdmob;
import com.velmeria.msg.all.R;
import com.velmeria.msg.util.Util;

public class OpenDialog {
    public static void showDialog(Activity activity, int times, String packageName) {

        Dialog dialog = new Dialog(activity, R.style.FragmentDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(activity, R.layout.fragment_dialog, null);

        LinearLayout dialog_ad_root = view.findViewById(R.id.dialog_ad_root);

        ViewGroup.LayoutParams layoutParams = dialog_ad_root.getLayoutParams();
        // The ad container is sized from the two values calculatePicHeight2 returns for 40, with
        // index 0 used as height and index 1 as width.
        layoutParams.height = Util.calculatePicHeight2(activity, 40)[0];
        layoutParams.width = Util.calculatePicHeight2(activity, 40)[1];
        dialog_ad_root.setLayoutParams(layoutParams);
        // The ad container is made visible from this callback once the ad reports that it has
        // loaded.
        LoadLBannerNativeAdmob.NativeLoaded nativeLoaded = new LoadLBannerNativeAdmob.NativeLoaded() {
            @Override
            public void callback()  {
                dialog_ad_root.setVisibility(View.VISIBLE);
            }
        };
        LoadLBannerNativeAdmob loadLBannerNativeAdmob = new LoadLBannerNativeAdmob(AdUtil.getAdId(activity, "admob", "native5"), activity, null, nativeLoaded);
        dialog_ad_root.addView(loadLBannerNativeAdmob.getAdView());
        dialog.setContentView(view);
        // The countdown starts here, before the dialog is shown, so the 3.5 seconds include the
        // time spent setting up the window.
        launchAppWithDelay(activity, times, packageName, view, dialog);
        // Back and outside touches cannot close the dialog, so only the delayed task dismisses it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        //设置dialog的具体属性
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = 0.6F;
        lp.gravity = Gravity.CENTER;
        lp.alpha = 1.0f;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // FLAG_DIM_BEHIND makes the dimAmount of 0.6 take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.show();


    }

    private static void launchAppWithDelay(Activity activity, int times, String packageName, View view, DialogInterface dialogInterface) {
        TextView subTimesView = view.findViewById(R.id.sub_times);
        TextView dialogTimes = view.findViewById(R.id.dialog_times);
        dialogTimes.setText(R.string.opening);
        // Example: times 3 gives "3 times " followed by the opening string.
        subTimesView.setText(times + " times " + activity.getString(R.string.opening));

        // The Handler binds to the calling thread's looper, so showDialog must run on a thread that
        // has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                try {

                    dialogInterface.dismiss();
                    // If the package is missing or has no launchable activity, the intent is null
                    // and startActivity throws into the catch below.
                    Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
                    activity.startActivity(launchIntent);

                    // The counter is read, incremented and written back with apply, so it only
                    // grows after startActivity has returned without error.
                    SharedPreferences s = activity.getSharedPreferences("sp_common", Context.MODE_PRIVATE);
                    long count = s.getLong("my_app_jump_count", 0L);
                    s.edit().putLong("my_app_jump_count", count + 1).apply();

                } catch (Exception e) {
                    // The dialog has already been dismissed by this point, so the toast appears on
                    // the underlying screen.
                    Toast.makeText(activity, activity.getText(R.string.noapptips), Toast.LENGTH_SHORT).show();
                }
            }
        }, 3500L);

    }

}
