/*
 * Static entry points that give the time since boot in seconds, deep sleep included, and start an
 * ANR tracker for a build number.
 */
package androidbridge.com.brickworksgames.unityplugin;

import android.os.SystemClock;

public class AndroidInterface
{
    public static double GetElapsedRealtime()
    {
        return SystemClock.elapsedRealtime() / 1000.0;
    }

    public static ANRTracker StartANRTracker(final int buildNum)
    {
        return new ANRTracker(buildNum);
    }
}
