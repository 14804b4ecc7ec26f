package com.yx.hardware;

import android.os.Build;

public class AndroidVersion {

    /** The device's API level. */
    public static int getVersion() {
        // Under Robolectric this is the emulated SDK level; MainActivityTest expects 35.
        return Build.VERSION.SDK_INT;
    }
}
