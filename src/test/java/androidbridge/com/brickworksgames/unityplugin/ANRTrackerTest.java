/*
 * Starts an ANR tracker, logs 101 actions and never idles the main looper, so the watchdog fires.
 * It then checks the report that a local server receives and prints: the build header, then the
 * newest entries oldest first, ending with the failure entry.
 */
package androidbridge.com.brickworksgames.unityplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ANRTrackerTest
{
    @Test
    public void AnrPostsTheNewestHundredActionsOldestFirst() throws Exception
    {
        final String host = System.getProperty("anr.host");
        // The port is the text after the colon in the anr.host property (host:8080 gives 8080);
        // the notifications file is only needed to start the server.
        final HttpServer server = GameServer.Start(Integer.parseInt(host.substring(host.indexOf(':') + 1)), Files.createTempFile("push", ".json"));
        final PrintStream out = System.out;
        final ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The server prints each report to System.out, so stdout is captured with autoflush to
        // read what arrived.
        System.setOut(new PrintStream(printed, true));
        try
        {
            final ANRTracker tracker = AndroidInterface.StartANRTracker(803);
            for (int i = 0; i <= 100; i++)
            {
                tracker.LogAction("action " + i);
            }
            // The main looper is never idled here, so the watchdog reports after its 5 s.
            for (int i = 0; i < 150 && !printed.toString().contains("ANR_OCCUR"); i++)
            {
                // Polls up to 150 times every 100 ms, about 15 s, until the report shows up.
                Thread.sleep(100);
            }
        }
        finally
        {
            // Restores stdout and stops the server even if the wait throws.
            System.setOut(out);
            server.stop(0);
        }

        final String[] lines = printed.toString().trim().split("\n");
        assertEquals("ANR report for build 803:", lines[0]);
        // 101 lines are a header plus 100 entries: actions 2 to 100 and the FAIL entry, so actions
        // 0 and 1 have dropped out.
        assertEquals(101, lines.length);
        assertTrue(lines[1], lines[1].endsWith(": action 2"));
        assertTrue(lines[99], lines[99].endsWith(": action 100"));
        assertTrue(lines[100], lines[100].endsWith(": {action: \"FAIL\", data: \"ANR_OCCUR\", stack: -1}"));
    }
}
