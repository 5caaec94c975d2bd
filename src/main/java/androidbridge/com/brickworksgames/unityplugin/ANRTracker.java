/*
 * Keeps a fixed-size ring buffer of timestamped action strings and, when the watchdog library
 * reports the main thread as unresponsive, adds a failure marker and POSTs the buffered log as
 * plain text. The URL uses the host from the anr.host system property and ends with the build
 * number. Constructing an instance starts the watchdog with this object as its listener. LogAction
 * and GetActionsLog both synchronize on the instance, so actions can be logged from any thread
 * while the report is built on the watchdog's callback.
 */
package androidbridge.com.brickworksgames.unityplugin;

import android.text.TextUtils;
import android.util.Log;

import com.github.anrwatchdog.ANRError;
import com.github.anrwatchdog.ANRWatchDog;

import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ANRTracker implements ANRWatchDog.ANRListener
{
    /**
     * Holds the 100 most recent entries; slots stay null until first written.
     */
    private String[] _actionsLog = new String[100];
    /**
     * Next slot to write, which is also the oldest entry once the buffer has wrapped.
     */
    private int _logIndex = 0;
    private int _buildNum = 0;
    /**
     * Reference time read in the constructor; each entry's timestamp is the difference from it.
     */
    private double _timeStart;

    ANRTracker(final int buildNum)
    {
        _buildNum = buildNum;
        _timeStart = AndroidInterface.GetElapsedRealtime();
        // setIgnoreDebugger(true) keeps ANRs reported even while a debugger is attached.
        new ANRWatchDog().setANRListener(this).setIgnoreDebugger(true).start();
    }

    public synchronized void LogAction(final String action)
    {
        final float dt = (float)(AndroidInterface.GetElapsedRealtime() - _timeStart);
        // Zero-padded to width 9 with 3 decimals, e.g. dt 12.5 gives "00012.500: " followed by the
        // action.
        final String log = String.format(Locale.US,"%09.3f: %s", dt, action);
        _actionsLog[_logIndex ++] = log;
        // Wraps after the 100th write, so the 101st entry overwrites slot 0.
        if (_logIndex == _actionsLog.length) _logIndex = 0;
    }

    // Walks the ring buffer starting at the oldest entry.
    private synchronized String GetActionsLog()
    {
        final List<String> log = new ArrayList<>();
        int idx = _logIndex;
        for (int i = 0; i < _actionsLog.length; i++) {
            final String action = _actionsLog[idx ++];
            // Skips slots that are still null or empty, so before the first wrap only slots 0 to
            // _logIndex-1 are emitted, in write order.
            if (!TextUtils.isEmpty(action)) {
                log.add(action);
            }
            if (idx == _actionsLog.length) idx = 0;
        }
        return TextUtils.join("\n", log);
    }

    @Override
    public void onAppNotResponding(ANRError error)
    {
        try
        {
            LogAction("{action: \"FAIL\", data: \"ANR_OCCUR\", stack: -1}");
            // The marker is logged before the log is read, so it appears as the last line of the
            // uploaded text; URL errors are swallowed by the catch below.
            UploadData(new URL("http://" + System.getProperty("anr.host", "203.0.113.10") + "/logs/anrs/" + _buildNum), GetActionsLog());
        }
        catch (Exception e)
        {

        }
    }

    private void UploadData(URL url, String data) throws Exception
    {
        HttpURLConnection connection = (HttpURLConnection)url.openConnection();
        try
        {
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "text/plain");
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            OutputStreamWriter writer = new OutputStreamWriter(connection.getOutputStream());
            writer.write(data);
            writer.flush();
            writer.close();
            // getResponseCode waits for the server's reply, so the log line shows the status the
            // upload received.
            Log.d("Unity", "ANR tracker response: " + connection.getResponseCode());
        }
        catch (Exception e)
        {
            Log.d("Unity", "ANR track failed: " + e.getMessage());
        }
        finally
        {
            // Runs on success and failure alike, releasing the connection after every attempt.
            connection.disconnect();
        }
    }
}
