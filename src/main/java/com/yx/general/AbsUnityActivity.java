/*
 * Base Unity activity that ties the app's lifecycle to the minute alarm, notifications, Flurry
 * analytics and the Platform and DoodleAds SDKs, and offers plain methods for game code to call.
 * Subclasses turn each SDK on through the abstract is* flags and supply IDs. Lifecycle callbacks
 * notify the shared UnityHandler and then the SDKs when isPlatform() is true, and ad and
 * server-time callbacks also become UnityHandler messages. Most SDK calls sit in try/catch, so a
 * failing SDK is logged or ignored instead of stopping the activity.
 */
package com.yx.general;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;

import com.doodlemobile.gamecenter.Platform;
import com.doodlemobile.gamecenter.fullscreen.Resources;
import com.doodlemobile.helper.AdsType;
import com.doodlemobile.helper.BannerConfig;
import com.doodlemobile.helper.DAdsConfig;
import com.doodlemobile.helper.DoodleAds;
import com.doodlemobile.helper.DoodleAdsListener;
import com.flurry.android.FlurryAgent;
import com.unity3d.player.UnityPlayerActivity;
import com.yx.hardware.AndroidVersion;
import com.yx.uabridge.UnityHandler;

import java.io.File;
import java.util.Map;

public abstract class AbsUnityActivity extends UnityPlayerActivity implements DoodleAdsListener
{

    /**
     * Name of the SharedPreferences file used by getAdFree, setAdFree, getPref and setPref; it is
     * public and not final, so changing it before those calls moves every stored flag to another
     * file.
     */
    public static String PACKAGE_NAME = "com.doodlemobilesh.archerykiller";
    
    /**
     * Loaded once in onCreate and updated by setAdFree; showAds, showFeatureview,
     * showFeatureviewRect, isFullScreenSmallIsReady and the full-screen close registration all
     * check it.
     */
    protected boolean isAdFree;
    
    /**
     * Instance from getInstance(), through which lifecycle, ad and server-time events reach the
     * Unity side.
     */
    protected UnityHandler unityHandler = UnityHandler.getInstance();
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // Registration cancels any earlier alarm first, so running it on every create does not add
        // alarms.
        AbsAlarmReceiver.Register(this);
        // Clears every notification of the app as soon as the game is opened.
        NotificationHelper.clearNotification(this);
        
        // The Flurry session started here is ended in onStop; any exception is dropped so
        // analytics cannot stop startup.
        try {
            if(isFlurry()){
                FlurryAgent.onStartSession(this,getFlurryId());
            }
        } catch (Exception e) {
        }
        
        try {
            // Read before the Platform block so the close-listener check below sees the stored
            // value.
            isAdFree = getAdFree();
            
            if (isPlatform()) {
                // isTestTime() is negated here; getTime uses the same flag to pick the test server
                // request.
                Platform.onCreate(this, isLandscape(),!isTestTime());
                DoodleAds.onCreate(this, this);
                // A server time of zero or less counts as failure and is only logged, so Unity
                // gets no onGetServerTime call in that case.
                Platform.setGetServerTimeListener(new Resources.GetServerTimeListener() {

                    @Override
                    public void onServerTimeRecived(long serverTime) {
                        if(serverTime <= 0){
                            Log.e("ServerTime", "Get ServerTime failed, you should ues local time instead.");
                        }else{
                            Log.d("ServerTime", "Get ServerTime:" + serverTime);
                            AbsUnityActivity.this.unityHandler.onGetServerTime(serverTime);
                        }
                    }
                });

                // The close listener is registered only if the user was not ad-free at creation; a
                // later setAdFree(false) does not add it.
                if (!isAdFree) {
                    Platform.setFullScreenCloseListener(new Resources.FullScreenCloseListener() {

                        @Override
                        public void onFullSCreenClosed() {
                            Log.e("Platform", "onFullSCreenClosed");
                            AbsUnityActivity.this.unityHandler
                                    .sendMessage(UnityHandler.Message.onFullScreenClosed);
                        }
                    });
                }
            }
        } catch (Exception e) {
            // One catch covers the whole block, so an exception in Platform.onCreate also skips
            // DoodleAds.onCreate and both listeners.
            Log.d("Platform e", e.getMessage());
        }

        // 屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * True only when the platform is on, the user is not ad-free and DoodleAds reports an
     * interstitial ready; any exception gives false.
     */
    public boolean isFullScreenSmallIsReady() {
        try {
            if (isPlatform()) {
                if (isAdFree)
                    return false;
                else
                    return DoodleAds.hasInterstitialAdsReady();
            }
        } catch (Exception e) {
            Log.d("Platform e", e.getMessage());
        }
        return false;
    }

    /**
     * Returns false whatever isPlatform() gives; the call only decides which return is reached.
     */
    public boolean isFullScreenSmallIsShowing() {
        try {
            if (isPlatform()) {
                return false;
            }
        } catch (Exception e) {
            Log.d("Platform e", e.getMessage());
        }
        return false;
    }
    
    /**
     * Returns false on every path, like isFullScreenSmallIsShowing.
     */
    public boolean isFullScreenShowing() {
        try {
            if (isPlatform()) {
                return false;
            }
        } catch (Exception e) {
            Log.d("Platform e", e.getMessage());
        }
        return false;
    }
    
    /**
     * Sends only when isFlurry() is true; exceptions from Flurry are ignored.
     */
    public void logEvent(String pEvent) {
        try {
            if(isFlurry()){
                FlurryAgent.logEvent(pEvent);
            }
        } catch (Exception e) {
        }
    }

    public void logEvent(String pEvent, Map<String, String> map) {
        try {
            if(isFlurry()){
                FlurryAgent.logEvent(pEvent, map);
            }
        } catch (Exception e) {
        }
    }

    /**
     * The "sad" event goes through logEvent, so it is recorded only when Flurry is also enabled.
     */
    public void showAds() {
        try {
            if(isPlatform()&&!isAdFree)
            {
                DoodleAds.showInterstitial();
                logEvent("sad");
            }
        } catch (Exception e) {
            Log.d("Platform e", e.getMessage());
        }
        
    }
    
    public void hideAds(){
        
    }
    
    public void hideExitAds(){
        
    }
    
    /**
     * Posts what=5 with no position to the Platform handler; showFeatureviewRect sends the same
     * code with a rectangle and hideFeatureview sends 6.
     */
    public void showFeatureview() {
        try {
            if(isPlatform()&&!isAdFree)
            {
                Message msg = Platform.getHandler(this).obtainMessage(5);
                Platform.getHandler(this).sendMessage(msg);
            }
        } catch (Exception e) {
            Log.d("Platform e", e.getMessage());
        }
    }

    /**
     * Alignment codes for showFeatureviewRect: 1 to 3 are landscape positions, 11 and 12 portrait.
     */
    public static final int LAND_BOTTOM = 1;
    public static final int LAND_BOTTOM_LEFT = 2;
    public static final int LAND_TOP_RIGHT = 3;

    public static final int PORT_BOTTOM = 11;
    public static final int PORT_TOP = 12;

    /**
     * Each code maps to a fixed pixel rectangle sent as obj of a what=5 message with arg1=14 and
     * arg2=12; for example PORT_BOTTOM gives Rect(0, 720, 480, 800), an 80-pixel strip from y 720
     * to 800. Rectangles are not scaled to the screen, and an unknown code sends nothing.
     */
    public void showFeatureviewRect(int align)
    {
        try {
            if(isPlatform()&&!isAdFree)
            {
                switch(align)
                {
                case LAND_BOTTOM:
                    Message.obtain(Platform.getHandler(this),5,14,12,new Rect(200, 400, 600, 480)).sendToTarget();
                    break;
                case PORT_BOTTOM:
                     Message.obtain(Platform.getHandler(this),5,14,12,new Rect(0, 720, 480, 800)).sendToTarget();
                     break;
                case LAND_TOP_RIGHT:
                     Message.obtain(Platform.getHandler(this),5,14,12,new Rect(350, 0, 800, 80)).sendToTarget();
                     break;
                case PORT_TOP:
                     Message.obtain(Platform.getHandler(this),5,14,12,new Rect(0, 0, 480, 80)).sendToTarget();
                     break;
                case LAND_BOTTOM_LEFT:
                     Message.obtain(Platform.getHandler(this),5,14,12,new Rect(0, 400, 500, 480)).sendToTarget();
                     break;
                     default:
                         break;
                }
            }
        } catch (Exception e) {
            Log.d("Platform e", e.getMessage());
        }
    }
    
    
    /**
     * Unlike the show methods, hiding is not gated on isAdFree.
     */
    public void hideFeatureview() {
        try {
            if(isPlatform())
            {
                Message msg = Platform.getHandler(this).obtainMessage(6);
                Platform.getHandler(this).sendMessage(msg);
            }
        } catch (Exception e) {
            Log.d("Platform e", e.getMessage());
        }
    }

    public int getAndroidVersion() {
        return AndroidVersion.getVersion();
    }
    
    /**
     * Hands this activity and the URL to AppHelper.rate; any exception is ignored.
     */
    public void rate(String url) {
        try {
            AppHelper.rate(this, url);
        } catch (Exception e) {
        }
    }

    /**
     * Sends an empty what=2 message to the Platform handler when the platform is on.
     */
    public void moreGames() {
        try {
            if(isPlatform())
            {
                Platform.getHandler(this).sendEmptyMessage(2);
            }
        } catch (Exception e) {
            Log.d("Platform e", e.getMessage());
        }
    }

    /**
     * Stored as an int where 1 means true; any other value, a missing key or an exception gives
     * false.
     */
    public boolean getAdFree() {
        boolean result = false;
        try {
            if (getSharedPreferences(PACKAGE_NAME, Context.MODE_PRIVATE).getInt(
                    "adFree", 0) == 1)
                result = true;
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * commit() writes synchronously, and the cached field changes only if that write chain does
     * not throw.
     */
    public void setAdFree(boolean isFree) {
        try {
            getSharedPreferences(PACKAGE_NAME, Context.MODE_PRIVATE)
                    .edit()
                    .putInt("adFree", isFree ? 1 : 0)
                    .commit();
            this.isAdFree = isFree;
        } catch (Exception e) {
        }
    }
    
    /**
     * Same file and int encoding as the ad-free flag, so getPref("adFree") reads that flag too.
     */
    public boolean getPref(String key) {
        boolean result = false;
        try {
            if (getSharedPreferences(PACKAGE_NAME, Context.MODE_PRIVATE).getInt(
                    key, 0) == 1)
                result = true;
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Writing "adFree" through this method does not update the cached isAdFree.
     */
    public void setPref(String key,boolean v) {
        try {
            getSharedPreferences(PACKAGE_NAME, Context.MODE_PRIVATE)
                    .edit()
                    .putInt(key, v ? 1 : 0)
                    .commit();
        } catch (Exception e) {
        }
    }
    
    /**
     * Of the abstract getters, this class reads isPlatform, isFlurry, isLandscape, getFlurryId and
     * isTestTime; the rest are left for subclasses and other callers.
     */
    public abstract boolean isPlatform();
    
    public abstract boolean isFlurry();

    public abstract boolean isLandscape();
    
    public abstract String getFlurryId();
    
    public abstract boolean isTapjoy();
    
    public abstract String getTapjoySecretKey();
    
    public abstract String getTapjoyAppId();
    
    public abstract String getPurchaseId();
    
    public abstract String[] getSkuId();
    
    public abstract String getGAId();
    
    public abstract boolean isTestTime();
    
    public abstract String getAdmobId();
    
    public void getServerTime()
    {
        if (isPlatform()) {
            Platform.getServerTime();
        }
    }
    
    public void getTestServerTime()
    {
        if (isPlatform()) {
            Platform.getTestServerTime();
        }
    }
    
    /**
     * Chooses the test or live server-time request by isTestTime(); both do nothing when the
     * platform is off.
     */
    public void getTime()
    {

        if(isTestTime()){
            getTestServerTime();
        }else{
            getServerTime();
        }

    }
    
    /**
     * Only mobile and Wi-Fi are checked; true if either is CONNECTED, while other transports count
     * as offline and an unsupported type returning null is skipped.
     */
    public boolean  isNetworkOk(){
        ConnectivityManager manager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);//获得网络连接服务   
          NetworkInfo gprs = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);//获取GPRS状态   
          NetworkInfo wifi  = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);//获取WIFI状态   

          if((gprs != null && gprs.getState() == NetworkInfo.State.CONNECTED)
                  ||(wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED))   
          {   
              return true;
          }
          else
              return false;
    }
    
    /**
     * External storage root when it is mounted, otherwise the download cache directory.
     */
    public String getStorageRoot() {
        String sDir;
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED); 
        if (sdCardExist) {
            sDir = Environment.getExternalStorageDirectory().toString(); 
        } else {
            File file = Environment.getDownloadCacheDirectory();
            sDir = file.toString();
        }
        return sDir;
    }
    
    /**
     * In each lifecycle callback Unity is notified before the platform SDK.
     */
    @Override
    protected void onStart() {
        super.onStart();    
        unityHandler.sendMessage(UnityHandler.Message.onStart);
        try {
            if(isPlatform()){
                Platform.onStart();
            }
        } catch (Exception e) {
            Log.d("Platform e", e.getMessage());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        unityHandler.sendMessage(UnityHandler.Message.onResume);
        try {
            if(isPlatform()){
                Platform.onResume();
                DoodleAds.onResume();
            }
        } catch (Exception e) {
            Log.d("Platform e", e.getMessage());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        unityHandler.sendMessage(UnityHandler.Message.onPause);
        try {
            if(isPlatform()){
                Platform.onPause();
                DoodleAds.onPause();
            }
        } catch (Exception e) {
            Log.d("Platform e", e.getMessage());
        }
    }

    /**
     * Ends the Flurry session begun in onCreate before telling Unity and the platform.
     */
    @Override
    protected void onStop() {
        super.onStop();
        try {
            if(isFlurry())
                FlurryAgent.onEndSession(this);
        } catch (Exception e) {
        }

        unityHandler.sendMessage(UnityHandler.Message.onStop);
        try {
            if(isPlatform()){
                Platform.onStop();
            }
        } catch (Exception e) {
            Log.d("Platform e", e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unityHandler.sendMessage(UnityHandler.Message.onDestroy);
        try {
            if(isPlatform()){
                Platform.onDestroy();
                DoodleAds.onDestroy();
            }
        } catch (Exception e) {
            Log.d("Platform e", e.getMessage());
        }

        // 取消屏幕常亮
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        System.gc();
    }

    /**
     * Empty override: super is not called, so activity results are dropped here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
    
    /**
     * Same cancel-all call that onCreate makes.
     */
    public void clearNotification()
    {
        NotificationHelper.clearNotification(this);
    }
    
    /**
     * Runs the command on a new thread so the caller is not blocked, then logs the error and
     * success output of the result; false is passed as the second argument.
     */
    public void runCommand(final String command){
        new Thread(new Runnable() {     
            public void run(){
                ShellUtils.CommandResult result =ShellUtils.execCommand(command, false);
                Log.e("errorMsg",result.errorMsg);
                Log.e("successMsg",result.successMsg);
            }
        }).start();
    }


    /**
     * Interstitial sources handed to DoodleAds in listed order: Facebook, then Admob.
     */
    @Override
    public DAdsConfig[] getInterstitialConfigs() {
        return new DAdsConfig[]{      
                new DAdsConfig(AdsType.Facebook, "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID"),
                new DAdsConfig(AdsType.Admob, "YOUR_ADMOB_INTERSTITIAL_UNIT_ID")};
    }

    /**
     * Video sources: Facebook, then Unity Ads with an extra placement argument.
     */
    @Override
    public DAdsConfig[] getVideoAdsConfigs() {
        return new DAdsConfig[]{      
                new DAdsConfig(AdsType.Facebook, "YOUR_FACEBOOK_VIDEO_PLACEMENT_ID"),
                new DAdsConfig(AdsType.UnityAds, "YOUR_UNITY_ADS_GAME_ID","rewardedVideo")};
    }

    /**
     * Video events are forwarded to Unity without the ad type.
     */
    @Override
    public void onVideoAdsReady(AdsType type) {
        unityHandler.sendMessage(UnityHandler.Message.onVideoReady);
    }

    @Override
    public void onVideoShowStart(AdsType type) {
        unityHandler.sendMessage(UnityHandler.Message.onVideoStart);
    }

    @Override
    public void onVideoAdsClosed(AdsType type) {
        unityHandler.sendMessage(UnityHandler.Message.onVideoClosed);
    }
    
    
    /**
     * Video calls go straight to DoodleAds, without the isPlatform, isAdFree or try/catch guards
     * used by the other ad methods.
     */
    public void ShowVideoAd(){

        DoodleAds.showVideoAds();
    }
    
    public boolean IsVideoReady(){

     return   DoodleAds.isVideoAdsReady();
    }
    
    public void showExitAds(){
        
    }

    
    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Empty array, so no banner placements are configured.
     */
    @Override
    public BannerConfig[] getAdmobBannerConfigs() {
        return new BannerConfig[]{
               
        };
    }

    /**
     * Interstitial load and close and video skip are received here but not passed on to Unity.
     */
    @Override
    public void onInterstitialAdLoaded() {
        
    }

    @Override
    public void onInterstitialAdClosed() {
        
    }

    @Override
    public void onVideoAdsSkipped(AdsType type) {
        
    }                         
}
