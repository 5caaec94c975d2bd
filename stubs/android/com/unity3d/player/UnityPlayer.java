// Stand-in for Unity's player (the engine, a host program not rebuilt here): each message meant for
// a game object is written to the Android log under the tag "Unity", so a run can see what reached Unity.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + ": " + message);
    }
}
