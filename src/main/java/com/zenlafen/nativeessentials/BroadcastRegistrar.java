/*
 * Registers the app with Google Cloud Messaging on a background AsyncTask and passes the resulting
 * registration id to Unity as a "GCMRegistrationCallback" message. The messaging client is built
 * lazily from AndroidBuddyActivity.activity and cached in a static field, so later registrations
 * reuse it.
 */
package com.zenlafen.nativeessentials;

import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.zenlafen.androidbuddy.AndroidBuddyActivity;
import com.zenlafen.androidbuddy.UnityInterface;

import java.io.IOException;

public class BroadcastRegistrar {

    private static final String TAG = BroadcastRegistrar.class.getSimpleName();
    private static GoogleCloudMessaging gcm;

    /**
     * Registers with GCM for the given sender id in the background and sends the
     * registration id to Unity through the "GCMRegistrationCallback" message.
     */
    public static void registerWithGcmInBackground(final String senderId) {

        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {
                    if (gcm == null) {
                        gcm = GoogleCloudMessaging.getInstance(AndroidBuddyActivity.activity);
                    }
                    // register blocks on the network, which is why it runs in doInBackground; on
                    // an IOException the Unity message is skipped, so Unity hears nothing on
                    // failure.
                    String regid = gcm.register(senderId);
                    UnityInterface.sendUnityMessage("GCMRegistrationCallback", regid);
                } catch (IOException ex) {
                    Log.w(TAG, "There was an error registering with GCM: " + ex.getMessage());
                }

                // No onPostExecute is defined, so this result goes nowhere.
                return "";
            }
        };
        task.execute(null, null, null);
    }


}
