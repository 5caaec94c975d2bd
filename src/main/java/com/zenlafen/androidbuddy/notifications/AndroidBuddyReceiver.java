package com.zenlafen.androidbuddy.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

/**
 * Shows a notification when a broadcast of type "local" is received.
 * The launch activity of the app is opened when the notification is tapped.
 */
public class AndroidBuddyReceiver extends BroadcastReceiver {

    /**
     * Static fallbacks shared by all receiver instances, used only when the broadcast carries no
     * resource name of its own.
     */
    public static String notifIconResName;
    public static String notifSoundResName;

    /**
     * Try to find the given resource name in the drawable folder,
     * else fall back to notifIconResName or the default 'app_icon' resource name.
     *
     * @param resourceName The resource name to search for in the drawable folder
     * @return the resource id, or 0 if it was not found
     */
    public static int getNotifIconResourceId(Context c, String resourceName) {
        int id = 0;

        if (resourceName != null) {
            // Use the sent in resource name
        } else if (notifIconResName != null) {
            // Use the resource name set on the receiver
            resourceName = notifIconResName;
        } else {
            // Use the default resource name
            resourceName = "app_icon";
        }

        // getIdentifier returns 0 when no drawable has this name; onReceive then leaves the small
        // icon unset.
        id = c.getResources().getIdentifier(resourceName, "drawable", c.getPackageName());

        return id;
    }

    /**
     * Resolves a raw resource to an android.resource URI by numeric id. With no name from either
     * the broadcast or the receiver, or no raw resource of that name, the system default
     * notification sound is used instead.
     */
    public static Uri getNotificationSoundUri(Context c, String resourceName) {
        int id = 0;
        if (resourceName == null) {
            if (notifSoundResName == null) {
                // Use the default notification sound uri
                return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            } else {
                resourceName = notifSoundResName;
            }
        }

        id = c.getResources().getIdentifier(resourceName, "raw", c.getPackageName());
        if (id == 0) {
            return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        }

        return Uri.parse("android.resource://" + c.getPackageName() + "/" + id);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle data = intent.getExtras();

        // Only broadcasts tagged "local" are handled; those with other tags or no extras are
        // ignored.
        if (data != null && "local".equals(data.getString("androidbuddy_notif_type"))) {
            String title = data.getString("title");
            String msg = data.getString("message");

            // Any failure while building or posting is logged and dropped, so a bad broadcast
            // never throws out of onReceive.
            try {
                int icon = getNotifIconResourceId(context, data.getString("NENotifIconResouceName"));
                Uri notifSoundUri = getNotificationSoundUri(context, data.getString("NENotifSoundResouceName"));

                NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                final String pkgName = context.getPackageName();
                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
                String mainActivityName = launchIntent.getComponent().getClassName();

                // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
                // PendingIntent that opens the launch activity.
                PendingIntent contentIntent = PendingIntent.getActivity(context, 0, new Intent(context, Class.forName(mainActivityName)), PendingIntent.FLAG_UPDATE_CURRENT);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                builder.setContentTitle(title)
                        .setContentText(msg)
                        .setContentIntent(contentIntent)
                        .setAutoCancel(true);

                builder.setAutoCancel(true);

                if (icon != 0) {
                    builder.setSmallIcon(icon);
                }
                if (notifSoundUri != null) {
                    builder.setSound(notifSoundUri);
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    builder.setStyle(new NotificationCompat.BigTextStyle().bigText(msg));
                }

                Notification notification;
                // Above API 19, notifications from this package are grouped under one key. Older
                // versions use getNotification instead of build.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                    builder.setGroup(pkgName + "_notifs");
                    notification = builder.build();
                } else {
                    notification = builder.getNotification();
                }

                // The millisecond clock truncated to int gives each notification its own slot
                // rather than replacing the previous one. Two posted in the same millisecond share
                // an id, and the second replaces the first.
                int id = (int) System.currentTimeMillis();
                mNotificationManager.notify(id, notification);
            } catch (Exception exception) {
                Log.w(this.getClass().getName(), "Could not create local notification, " + exception.getMessage());
            }
        }
    }
}
