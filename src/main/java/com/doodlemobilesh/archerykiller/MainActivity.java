/*
 * Supplies the settings that AbsUnityActivity reads for this game: which services are switched on
 * (platform and Flurry on, Tapjoy off), the orientation flag, the test-time flag, and the keys and
 * product ids handed to the ad, analytics, billing and tracking services.
 */
package com.doodlemobilesh.archerykiller;

import com.yx.general.AbsUnityActivity;

/** The game's activity: AbsUnityActivity with this game's configuration. */
public class MainActivity extends AbsUnityActivity {

    @Override
    public boolean isPlatform() {
        return true;
    }

    @Override
    public boolean isFlurry() {
        return true;
    }

    @Override
    public boolean isLandscape() {
        return false;
    }

    @Override
    public String getFlurryId() {
        // MainActivityTest expects the Flurry session to start with exactly this string, so
        // changing it also changes those assertions.
        return "YOUR_FLURRY_API_KEY";
    }

    @Override
    public boolean isTapjoy() {
        return false;
    }

    @Override
    public String getTapjoySecretKey() {
        return "YOUR_TAPJOY_SECRET_KEY";
    }

    @Override
    public String getTapjoyAppId() {
        return "YOUR_TAPJOY_APP_ID";
    }

    @Override
    public String getPurchaseId() {
        return "YOUR_PURCHASE_ID";
    }

    @Override
    public String[] getSkuId() {
        // A new one-element array is returned on each call, so a caller cannot change what the
        // next call gets.
        return new String[]{"YOUR_SKU_ID"};
    }

    @Override
    public String getGAId() {
        return "YOUR_GA_ID";
    }

    @Override
    public boolean isTestTime() {
        return false;
    }

    @Override
    public String getAdmobId() {
        return "YOUR_ADMOB_ID";
    }
}
