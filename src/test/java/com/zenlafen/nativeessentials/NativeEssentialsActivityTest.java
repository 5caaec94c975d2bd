/*
 * Checks the main activity. On launch it stores itself in a static field and later fetches the
 * advertising id, so the test polls for it. Permission results are forwarded to Unity as one
 * message, and only for request code 999.
 */
package com.zenlafen.nativeessentials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NativeEssentialsActivityTest {

    @Test
    public void launchLooksUpTheAdvertisingId() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        NativeEssentialsActivity activity = Robolectric.buildActivity(NativeEssentialsActivity.class,
                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).setup().get();

        assertEquals(activity, NativeEssentialsActivity.activity);
        // The id arrives asynchronously; this polls up to 100 times every 50 ms, about 5 s.
        for (int i = 0; i < 100 && NativeEssentialsActivity.getGoogleAdId() == null; i++) {
            Thread.sleep(50);
        }
        // getAdvertisingIdInfo gives the same id on every call in this process, so a fresh lookup
        // is a valid expectation.
        assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(context).getId(), NativeEssentialsActivity.getGoogleAdId());
    }

    @Test
    public void permissionResultsReachUnityOnlyForTheirRequestCode() {
        NativeEssentialsActivity activity = Robolectric.buildActivity(NativeEssentialsActivity.class).setup().get();
        String[] permissions = {"android.permission.CAMERA", "android.permission.RECORD_AUDIO"};
        // 0 and -1 are PackageManager's granted and denied values.
        int[] results = {0, -1};

        activity.onRequestPermissionsResult(998, permissions, results);
        // Messages sent to Unity are logged under the Unity tag, so an empty log means nothing was
        // forwarded.
        assertTrue(ShadowLog.getLogsForTag("Unity").isEmpty());

        activity.onRequestPermissionsResult(999, permissions, results);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Unity");
        assertEquals(1, logs.size());
        // One message to AndroidBuddy.AndroidPermissionCallback: a JSON object per permission, in
        // request order, with its raw status, joined by a vertical bar.
        assertEquals("AndroidBuddy.AndroidPermissionCallback: "
                + "{\"Permission\":\"android.permission.CAMERA\",\"RawStatus\":0}|"
                + "{\"Permission\":\"android.permission.RECORD_AUDIO\",\"RawStatus\":-1}", logs.get(0).msg);
    }
}
