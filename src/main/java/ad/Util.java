/*
 * Static helpers for the ad code: a one-shot main-thread timer, reading assets and streams into
 * strings, emptiness checks on an object's string form, and runtime permission requests.
 */
package ad;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Util {
    public static final int VERSION = 14;

    public static boolean DEBUG = false;

    /**
     * Posts message 0 with the given delay on the main looper. The returned handler lets callers
     * cancel it with removeMessages(0), as MobInterstitialAd does. Exceptions from the task are
     * swallowed and printed only when DEBUG is set.
     */
    public static Handler setTimeout(long delay,final Runnable task){

        Handler h = new Handler(Looper.getMainLooper(),new Handler.Callback(){

            @Override
            public boolean handleMessage(Message msg) {

                try{
                    task.run();
                }catch (Throwable ex){
                    if(DEBUG)
                        ex.printStackTrace();
                }


                return true;
            }
        });

        h.sendEmptyMessageDelayed(0,delay);

        return h;
    }


    /**
     * Returns null when the asset cannot be opened or read; the stream is closed in finally either
     * way.
     */
    public static String readAssetAsString(Context context, String filePath, String charsetName) {
        InputStream is = null;

        try {
            is = context.getAssets().open(filePath);

            return inputStreamToString(is, charsetName);
        } catch (IOException e) {
            return null;
        } finally {
            if (is != null)
                try {
                    is.close();
                } catch (IOException e) {
                }
        }
    }


    public static String inputStreamToString(InputStream is, String charsetName)
            throws IOException {
        // All chunks are collected as bytes and decoded once at the end, so a multibyte character
        // split across two reads still decodes correctly.
        final int BUFFER_SIZE = 81960;

        byte[] bytes = new byte[BUFFER_SIZE];

        int len = 0;

        ByteArrayOutputStream text = new ByteArrayOutputStream();

        while ((len = is.read(bytes, 0, BUFFER_SIZE)) != -1)
            text.write(bytes, 0, len);

        return text.toString(charsetName);
    }


    /**
     * 是否为空
     */
    public static boolean isEmpty(Object obj) {
        // Only null or an empty string form counts as empty; for example, "  " is not empty.
        if (obj == null) return true;

        return "".equalsIgnoreCase(obj.toString());
    }

    /**
     * 是否不为空
     */
    public static boolean isNotEmpty(Object obj) {

        if (obj == null) return false;

        return !"".equalsIgnoreCase(obj.toString());
    }

    /**
     * On API 23 and above, each permission not yet granted is requested separately with request
     * code 11; on older versions nothing is requested.
     */
    public static void getPermissions(Activity activity){
        int permissionCheck =0;
        String[] permissionList = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.REQUEST_INSTALL_PACKAGES,
                Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE

        };
        for(int i = 0; i< permissionList.length; i++){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                permissionCheck = ContextCompat.checkSelfPermission(activity, permissionList[i]);

                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, new String[]{permissionList[i]}, 11);
                }
            }
        }
    }

}
