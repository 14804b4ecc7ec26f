/*
 * Forwards Android-side events to a Unity scene object through UnityPlayer.UnitySendMessage,
 * always targeting the object named by GAMEOBJECT_NAME and picking the receiving method by one of
 * the string constants. A lazily created shared instance offers one method per event kind, and
 * each turns its argument into a string payload because UnitySendMessage carries only strings.
 */
package com.yx.uabridge;

import com.unity3d.player.UnityPlayer;

import java.io.UnsupportedEncodingException;

public class UnityHandler {
    private static UnityHandler sUnityHandler;
    /**
     * These names are public and non-final, so reassigning one redirects every later send.
     */
    public static String GAMEOBJECT_NAME = "UnityHandler";
    public static String HANDLE = "Handle";
    public static String PURCHASE = "PurchaseSuccess";
    public static String GET_SERVER_TIME = "GetServerTime";
    public static String CLAIM = "Claim";
    public static String NEW_QUEST = "NewQuest";

    /**
     * Sent to the Handle method by constant name, e.g. onPause arrives as the string "onPause".
     */
    public enum Message {
        onCreate,
        onStart,
        onResume,
        onPause,
        onStop,
        onDestroy,
        onFullScreenClosed,
        onVideoClosed,
        onVideoStart,
        onVideoReady
    }

    public static UnityHandler getInstance() {
        if (sUnityHandler == null) {
            sUnityHandler = new UnityHandler();
        }
        return sUnityHandler;
    }

    public void sendMessage(UnityHandler.Message message) {
        UnityPlayer.UnitySendMessage(GAMEOBJECT_NAME, HANDLE, message.toString());
    }

    public void onPurchaseSuccess(int purchaseId) {
        // The number becomes decimal text, e.g. 7 is sent as "7".
        UnityPlayer.UnitySendMessage(GAMEOBJECT_NAME, PURCHASE, "" + purchaseId);
    }

    public void onGetServerTime(long serverTime) {
        UnityPlayer.UnitySendMessage(GAMEOBJECT_NAME, GET_SERVER_TIME, "" + serverTime);
    }

    public void onClaimQuest(byte[] bytes) {
        try {
            // Null or empty arrays send nothing; other arrays are decoded as UTF-8 text.
            if (bytes != null && bytes.length > 0) {
                UnityPlayer.UnitySendMessage(GAMEOBJECT_NAME, CLAIM, new String(bytes, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public void onNewQuest(String questJson) {
        UnityPlayer.UnitySendMessage(GAMEOBJECT_NAME, NEW_QUEST, questJson);
    }
}
