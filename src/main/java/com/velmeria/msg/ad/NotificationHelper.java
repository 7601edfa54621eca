/*
 * Posts and clears a single ongoing notification that reopens the calling screen.
 * configureNotification must run before sendNotification, because it stores the
 * NotificationManager in the static field that sendNotification uses without a null check. On
 * Android O and later it also creates the high-importance channel the notification is posted to.
 * sNotifiShow records whether the helper last posted or cancelled, and cancelNotification fetches
 * the manager itself if needed.
 */
package com.velmeria.msg.ad;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;

import com.velmeria.msg.all.R;

public class NotificationHelper {

    private static NotificationManager sNotificationManager;
    /**
     * Set true on each send and false on each cancel; below Ice Cream Sandwich it becomes true
     * even though nothing is posted.
     */
    public static Boolean sNotifiShow = false;


    public static final String CHANNEL_ID = "Messenger Master";


    public static void configureNotification(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From O on, sound, lights and heads-up behavior come from this channel's importance
            // rather than from the builder's priority.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Messenger Master Notification", NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            channel.setDescription("Notification from Messenger Master");
            sNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            sNotificationManager.createNotificationChannel(channel);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            sNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
    }


    public static void sendNotification(Context context) {

        sNotifiShow = true;

        String ticker = context.getResources().getString(R.string.notification_ticker);
        String title = context.getResources().getString(R.string.notification_title);
        String content = context.getResources().getString(R.string.notification_content);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Ongoing and not auto-cancelled, so the notification stays after a tap until
            // cancelNotification runs.
            Notification notification = new Notification.Builder(context, CHANNEL_ID)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                    .setPriority(Notification.PRIORITY_MAX)
                    .setAutoCancel(false)
                    .setOngoing(true)
                    .setTicker(ticker)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setContentIntent(PendingIntent.getActivity(context, 0, createIntent(context),
                            PendingIntent.FLAG_UPDATE_CURRENT))
                    .build();

            // A fixed ID of 1 means each send replaces the notification already shown instead of
            // adding another.
            sNotificationManager.notify(1, notification);


        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // This branch rebuilds the PendingIntent with FLAG_CANCEL_CURRENT, whereas the O
            // branch keeps the existing one and refreshes its extras with FLAG_UPDATE_CURRENT.
            Notification notification = new Notification.Builder(context).setTicker(ticker).setContentTitle(title).setOngoing(true).setAutoCancel(false).setContentText(content).setSmallIcon(R.mipmap.ic_launcher).setDefaults(Notification.DEFAULT_SOUND).setContentIntent(PendingIntent.getActivity(context, 0, createIntent(context), PendingIntent.FLAG_CANCEL_CURRENT)).build();
            sNotificationManager.notify(1, notification);
        }

    }

    private static Intent createIntent(Context context) {
        // Targets the class of the passed context, so calling from an activity reopens that same
        // activity with the extra from=notification.
        Intent startIntent = new Intent(context, context.getClass());
        startIntent.putExtra("from", "notification");
        return startIntent;
    }

    public static void cancelNotification(Context context) {
        sNotifiShow = false;
        if (sNotificationManager == null) {
            sNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // cancelAll removes every notification this app has posted, not only ID 1.
        sNotificationManager.cancelAll();
    }

}
