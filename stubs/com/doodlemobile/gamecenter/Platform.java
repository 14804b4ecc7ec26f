package com.doodlemobile.gamecenter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.doodlemobile.gamecenter.fullscreen.Resources;

/**
 * Stand-in for the game maker's game-center SDK. The time server is this device's clock; the more-games page
 * and the feature view are not shown, their messages are written as log lines (tag "Platform").
 */
public class Platform {
    private static final String TAG = "Platform";
    private static Activity activity;
    private static Resources.GetServerTimeListener serverTimeListener;
    private static Resources.FullScreenCloseListener fullScreenCloseListener;

    public static void onCreate(Activity pActivity, boolean isLandscape, boolean isServerTime) {
        activity = pActivity;
        serverTimeListener = null;
        fullScreenCloseListener = null;
    }

    public static void setGetServerTimeListener(Resources.GetServerTimeListener listener) {
        serverTimeListener = listener;
    }

    public static void setFullScreenCloseListener(Resources.FullScreenCloseListener listener) {
        fullScreenCloseListener = listener;
    }

    public static void getServerTime() {
        if (serverTimeListener != null) {
            serverTimeListener.onServerTimeRecived(System.currentTimeMillis());
        }
    }

    public static void getTestServerTime() {
        getServerTime();
    }

    /** Message 2: more games (full screen, closed at once); 5: show the feature view; 6: hide it. */
    public static Handler getHandler(Context context) {
        return new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Log.i(TAG, "message " + msg.what
                        + (msg.obj == null ? "" : " " + msg.arg1 + " " + msg.arg2 + " " + msg.obj));
                if (msg.what == 2 && fullScreenCloseListener != null) {
                    fullScreenCloseListener.onFullSCreenClosed();
                }
            }
        };
    }

    public static void onStart() {
    }

    public static void onResume() {
    }

    public static void onPause() {
    }

    public static void onStop() {
    }

    public static void onDestroy() {
    }
}
