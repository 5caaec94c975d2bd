/*
 * An IntentService that fetches pending messages over HTTP and posts them as system notifications.
 * The starting intent supplies the endpoint and the device, user and language query values. It
 * also supplies the channel, sound, icon and activity values, which are passed unchanged to
 * NotificationHelper. With exclude_night set, nothing is fetched from 23:00 to 08:59 local time.
 * The response must be a JSON array of objects with id, title and message, and each valid object
 * becomes one notification. A failed load or an unparsable response ends the run with nothing
 * shown, while malformed elements are skipped individually.
 */
package androidbridge.com.brickworksgames.unityplugin;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushNotificationService extends IntentService
{
    public static final String TAG = "Unity";

    /**
     * Intent extra keys read in onHandleIntent.
     */
    public static final String USER_ID = "user_id";
    public static final String DEVICE_ID = "device_id";
    public static final String LANG_CODE = "lang_code";
    public static final String URL = "url";
    public static final String ACTIVITY = "activity";
    public static final String EXCLUDE_NIGHT = "exclude_night";
    public static final String CHANNEL = "channel";
    public static final String SOUND = "sound";
    public static final String ICON = "icon";

    public PushNotificationService()
    {
        // IntentService uses this name for its worker thread, where onHandleIntent runs.
        super("DarkPushNotificationService");
    }

    @Override
    protected void onHandleIntent(@Nullable final Intent intent)
    {
        if (intent == null) return;

        if (intent.getBooleanExtra(EXCLUDE_NIGHT, false))
        {
            final Calendar calendar = Calendar.getInstance();
            final int hour = calendar.get(Calendar.HOUR_OF_DAY);
            // Quiet window covers hour 23 and hours 0 to 8: at 08:59 the hour is 8 and the run
            // stops, while at 09:00 it proceeds.
            if (hour == 23 || hour < 9) return;
        }

        final String device_id = intent.getStringExtra(DEVICE_ID);
        final String user_id = intent.getStringExtra(USER_ID);
        final String lang_code = intent.getStringExtra(LANG_CODE);
        final String url = intent.getStringExtra(URL);
        String response;
        try
        {
            // Values are appended without encoding, so a missing extra appears as the text "null";
            // any load failure, including a missing url, ends the run.
            response = LoadURL(url + "?device_id=" + device_id + "&user_id=" + user_id + "&lang=" + lang_code);
        }
        catch (Exception e)
        {
            return;
        }

        JSONArray jsonArray;
        try
        {
            // A body that is not a JSON array ends the run without any notification.
            jsonArray = new JSONArray(response);
        }
        catch (JSONException e)
        {
            return;
        }
        int notifyID;
        String title, message;
        for (int i = 0; i < jsonArray.length(); i++)
        {
            try
            {
                final JSONObject json = jsonArray.getJSONObject(i);
                notifyID = json.getInt("id");
                title = json.getString("title");
                message = json.getString("message");
            }
            catch (JSONException e)
            {
                // An element lacking id, title or message, or holding the wrong type, is skipped
                // and the loop continues.
                continue;
            }
            // Offset example: id 5 posts as 1005; a repeated id replaces the notification already
            // shown with that id.
            FireNotification(title, message, intent.getStringExtra(CHANNEL), intent.getStringExtra(SOUND), intent.getStringExtra(ICON), intent.getStringExtra(ACTIVITY), notifyID + 1000);
        }
    }

    private String LoadURL(final String url) throws Exception
    {
        final HttpURLConnection connection = (HttpURLConnection)new URL(url).openConnection();
        try
        {
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Content-Type", "application/json");
            final BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            try
            {
                final StringBuffer buffer = new StringBuffer();
                String line;
                // readLine drops line terminators, so a multi-line body is concatenated into one
                // string before parsing.
                while ((line = reader.readLine()) != null)
                {
                    buffer.append(line);
                }
                return buffer.toString();
            }
            finally
            {
                // The reader is closed before the outer finally disconnects.
                reader.close();
            }
        }
        finally
        {
            connection.disconnect();
        }
    }

    private void FireNotification(final String title, final String message, final String channel, final String sound, final String icon, final String activity, final int notifyID)
    {
        final Context context = getApplicationContext();
        final Notification notification = NotificationHelper.BuildNotification(context, title, message, channel, sound, icon, activity, System.currentTimeMillis(), notifyID);

        final NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // If the notification service cannot be obtained, the message is silently dropped.
        if (manager != null)
        {
            manager.notify(notifyID, notification);
        }
    }
}
