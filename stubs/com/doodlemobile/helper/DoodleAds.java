package com.doodlemobile.helper;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the game maker's ads SDK. There is no ad network here: an ad of a kind with a config is loaded
 * at once, and showing it reports it shown and closed at once (a log line, tag "DoodleAds") and loads the next.
 */
public class DoodleAds {
    private static final String TAG = "DoodleAds";
    private static DoodleAdsListener listener;
    private static boolean interstitialReady;
    private static boolean videoReady;

    public static void onCreate(Activity activity, DoodleAdsListener adsListener) {
        listener = adsListener;
        loadInterstitial();
        loadVideo();
    }

    private static void loadInterstitial() {
        interstitialReady = listener.getInterstitialConfigs().length > 0;
        if (interstitialReady) {
            listener.onInterstitialAdLoaded();
        }
    }

    private static void loadVideo() {
        DAdsConfig[] configs = listener.getVideoAdsConfigs();
        videoReady = configs.length > 0;
        if (videoReady) {
            listener.onVideoAdsReady(configs[0].type);
        }
    }

    public static boolean hasInterstitialAdsReady() {
        return interstitialReady;
    }

    public static boolean isVideoAdsReady() {
        return videoReady;
    }

    public static void showInterstitial() {
        if (interstitialReady) {
            Log.i(TAG, "showInterstitial");
            listener.onInterstitialAdClosed();
            loadInterstitial();
        }
    }

    public static void showVideoAds() {
        if (videoReady) {
            AdsType type = listener.getVideoAdsConfigs()[0].type;
            listener.onVideoShowStart(type);
            listener.onVideoAdsClosed(type);
            loadVideo();
        }
    }

    public static void onResume() {
    }

    public static void onPause() {
    }

    public static void onDestroy() {
    }
}
