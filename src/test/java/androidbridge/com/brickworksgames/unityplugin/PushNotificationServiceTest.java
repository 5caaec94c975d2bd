/*
 * Runs the push service once against a local server that serves three entries, one of them
 * malformed. It checks that the request sent device, user and language. It also checks that only
 * the two good entries became notifications, with title and text from the entry and icon and tap
 * target from the intent extras.
 */
package androidbridge.com.brickworksgames.unityplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;
import com.zenlafen.nativeessentials.NativeEssentialsActivity;

import fantasy.survival.game.rpg.R;
import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationServiceTest
{
    @Test
    public void EachGoodEntryPostsANotification() throws Exception
    {
        final Path notifications = Files.createTempFile("push", ".json");
        // The middle entry has a string id and no message, so it must be skipped without stopping
        // the entries after it.
        Files.writeString(notifications, "[{\"id\":1,\"title\":\"Wood\",\"message\":\"Your axe is ready\"},"
            + "{\"id\":\"x\",\"title\":\"Broken\"},{\"id\":2,\"title\":\"Stone\",\"message\":\"The quarry is open\"}]");
        // Port 0 lets the system choose a free port, which is read back below to build the URL.
        final HttpServer server = GameServer.Start(0, notifications);
        final PrintStream out = System.out;
        final ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The server prints each push query to System.out, so stdout is captured to check the
        // request.
        System.setOut(new PrintStream(printed, true));
        try
        {
            final Intent intent = new Intent(RuntimeEnvironment.getApplication(), PushNotificationService.class)
                .putExtra(PushNotificationService.URL, "http://127.0.0.1:" + server.getAddress().getPort() + "/push")
                .putExtra(PushNotificationService.DEVICE_ID, "dev1")
                .putExtra(PushNotificationService.USER_ID, "u7")
                .putExtra(PushNotificationService.LANG_CODE, "en")
                .putExtra(PushNotificationService.CHANNEL, "news")
                .putExtra(PushNotificationService.ICON, "app_icon")
                .putExtra(PushNotificationService.ACTIVITY, NativeEssentialsActivity.class.getName())
                .putExtra(PushNotificationService.EXCLUDE_NIGHT, false);
            // handleIntent runs the service's work on this thread, so fetching and posting are
            // done when it returns.
            Robolectric.buildIntentService(PushNotificationService.class, intent).create().handleIntent();
        }
        finally
        {
            System.setOut(out);
            server.stop(0);
        }

        // The server prints the query verbatim, so this check also fixes the parameter order.
        assertTrue(printed.toString(), printed.toString().contains("Push request: device_id=dev1&user_id=u7&lang=en"));
        final ShadowNotificationManager manager = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class));
        // Two notifications, not three: the broken entry posts nothing.
        assertEquals(2, manager.size());
        // The test expects each notification id to be the entry id plus 1000: entry 1 becomes 1001
        // and entry 2 becomes 1002.
        final Notification wood = manager.getNotification(1001);
        assertEquals("Wood", wood.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your axe is ready", wood.extras.getString(Notification.EXTRA_TEXT));
        // The ICON extra app_icon must resolve by name to the app_icon drawable.
        assertEquals(R.drawable.app_icon, wood.getSmallIcon().getResId());
        // The tap target is the activity named in the ACTIVITY extra, read from the intent saved
        // in the PendingIntent.
        assertEquals(NativeEssentialsActivity.class.getName(), shadowOf(wood.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals("Stone", manager.getNotification(1002).extras.getString(Notification.EXTRA_TITLE));
    }
}
