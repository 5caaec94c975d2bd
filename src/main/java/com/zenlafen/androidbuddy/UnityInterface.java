package com.zenlafen.androidbuddy;

import com.unity3d.player.UnityPlayer;

/**
 * Hands messages from the plug-in on to the Unity game object that receives them.
 */
public class UnityInterface {

    private static final String GAME_OBJECT = "AndroidBuddy";

    public static void sendUnityMessage(String method, String message) {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, method, message);
    }
}
