/*
 * Sends two broadcasts to the notification receiver. A broadcast typed remote must post nothing.
 * One typed local must post its title and message with the app_icon drawable and a tap target of
 * the main activity, though the intent names neither.
 */
package com.zenlafen.androidbuddy.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.zenlafen.nativeessentials.NativeEssentialsActivity;

import fantasy.survival.game.rpg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AndroidBuddyReceiverTest {

    @Test
    public void onlyLocalBroadcastsPostANotification() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager manager = context.getSystemService(NotificationManager.class);

        context.sendBroadcast(new Intent(context, AndroidBuddyReceiver.class)
                .putExtra("androidbuddy_notif_type", "remote").putExtra("title", "Ignored"));
        // Broadcasts are delivered on the main looper, so it is idled before each check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        context.sendBroadcast(new Intent(context, AndroidBuddyReceiver.class)
                .putExtra("androidbuddy_notif_type", "local")
                .putExtra("title", "Camp")
                .putExtra("message", "Your fire is out"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Camp", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your fire is out", notification.extras.getString(Notification.EXTRA_TEXT));
        // No icon was sent in the intent, so app_icon has to come from the receiver itself.
        assertEquals(R.drawable.app_icon, notification.getSmallIcon().getResId());
        // The tap target is read from the intent saved in the PendingIntent.
        assertEquals(NativeEssentialsActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
