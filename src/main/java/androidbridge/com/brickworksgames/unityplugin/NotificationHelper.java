/*
 * Builds an auto-cancelling notification on a given channel that opens a named activity when
 * tapped. The icon and the sound are looked up by resource name in the app's package.
 */
package androidbridge.com.brickworksgames.unityplugin;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

public class NotificationHelper
{
    public static Notification BuildNotification(final Context context, final String title, final String message, final String channel, final String sound, final String icon, final String activity, final long when, final int id)
    {
        final String packageName = context.getPackageName();
        // A null or unknown icon name gives id 0, so the app's own icon is used instead.
        int iconId = icon == null ? 0 : context.getResources().getIdentifier(icon, "drawable", packageName);
        if (iconId == 0) iconId = context.getApplicationInfo().icon;

        final Intent intent = new Intent().setClassName(context, activity);
        // The notification id is also the PendingIntent request code, so each id gets its own
        // pending intent, and FLAG_UPDATE_CURRENT updates an existing one with the same id.
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channel)
            .setContentTitle(title)
            .setContentText(message)
            .setWhen(when)
            .setSmallIcon(iconId)
            .setContentIntent(PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT))
            .setAutoCancel(true);
        if (sound != null)
        {
            final int soundId = context.getResources().getIdentifier(sound, "raw", packageName);
            // An unknown sound name leaves no sound set; a known one is addressed by its numeric
            // id in an android.resource URI.
            if (soundId != 0) builder.setSound(Uri.parse("android.resource://" + packageName + "/" + soundId));
        }
        return builder.build();
    }
}
