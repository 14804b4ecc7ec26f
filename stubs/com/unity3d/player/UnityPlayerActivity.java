package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for the Unity engine's UnityPlayerActivity: a plain Activity, the engine's view is not rebuilt.
 */
public class UnityPlayerActivity extends Activity {
}
