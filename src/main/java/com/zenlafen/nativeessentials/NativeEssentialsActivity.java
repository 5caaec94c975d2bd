/*
 * Unity player activity that, on creation, stores itself in a static field and starts a background
 * lookup of the Google advertising id, which the static getGoogleAdId later reads from that
 * instance. The lookup runs on one shared single-thread executor whose threads log any uncaught
 * exception. getGoogleAdId returns null until the lookup succeeds, and it needs onCreate to have
 * run first. Permission results with request code 999 are turned into JSON objects joined by '|'
 * and sent to Unity; other codes go to the superclass.
 */
package com.zenlafen.nativeessentials;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.zenlafen.androidbuddy.UnityInterface;
import com.unity3d.player.UnityPlayerNativeActivity;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unity activity that retrieves the Google advertising id and forwards
 * permission request results to Unity.
 */
public class NativeEssentialsActivity extends UnityPlayerNativeActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    private static String TAG = NativeEssentialsActivity.class.getSimpleName();
    /**
     * A single worker thread, so lookups run one at a time in the order they were submitted.
     */
    private static Executor exec = Executors.newSingleThreadExecutor(new ThreadFactory() {
        public Thread newThread(@NotNull Runnable r) {
            Thread t= new Thread(r);

            t.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable throwable) {
                    // getClass() here is the anonymous handler class, so that is what the log tag
                    // shows.
                    Log.e(getClass().getName(), throwable.getMessage());
                }
            });

            return t;
        }
    });


    public static NativeEssentialsActivity activity;
    /**
     * volatile because it is written on the executor thread and read from whichever thread calls
     * getGoogleAdId.
     */
    private volatile String googleAdId;

    public static String getGoogleAdId() {
        return activity.googleAdId;
    }

    private void retrieveGoogleAdId(final Activity activity) {

        exec.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Probes for the class without initializing it, so a build without Play
                    // services returns early instead of failing when AdvertisingIdClient is first
                    // used below.
                    Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient", false, getClass().getClassLoader());
                    Log.d(TAG, "com.google.android.gms.ads.identifier.AdvertisingIdClient present");
                } catch (ClassNotFoundException e) {
                    Log.e(TAG, "GAID retrieval failed, GPGS not available");
                    return;
                }

                try {
                    // Blocking call, hence the background thread; any Throwable, linkage errors
                    // included, is caught and leaves googleAdId unchanged.
                    AdvertisingIdClient.Info adI = AdvertisingIdClient.getAdvertisingIdInfo(activity);
                    googleAdId = adI.getId();
                    Log.d(TAG, "GAID retrieved: " + googleAdId);
                } catch (Throwable e) {
                    Log.e(TAG, "GAID retrieval failed: " + e.getMessage());
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        // Set before the lookup starts so that the static getGoogleAdId can reach this instance.
        activity = this;

        /*
         * Looks up the advertising id in the background; skipped when the
         * advertising id client class is not available at runtime.
         */
        retrieveGoogleAdId(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        if (requestCode == 999) {
            Log.d(getClass().getName(), "Permission request result callback...");
            StringBuilder builder = new StringBuilder();
            // i walks grantResults in step with permissions; for example CAMERA granted and
            // RECORD_AUDIO denied give
            // {"Permission":"android.permission.CAMERA","RawStatus":0}|{"Permission":"android.permission.RECORD_AUDIO","RawStatus":-1}.
            int i = 0;
            for (String permission : permissions) {
                if (builder.length() > 0) {
                    builder.append("|");
                }

                JSONObject json = new JSONObject();
                try {
                    json.put("Permission", permission);
                    json.put("RawStatus", grantResults[i]);
                    builder.append(json.toString());
                } catch (JSONException e) {
                    Log.w(getClass().getName(), e.getMessage());
                }
                // Incremented outside the try so a failed entry does not shift the statuses of
                // later permissions.
                i++;
            }

            // With an empty permissions array Unity receives an empty string.
            UnityInterface.sendUnityMessage("AndroidPermissionCallback", builder.toString());
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

}
