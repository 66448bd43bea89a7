package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for Unity's player activity (Unity is not served): a plain activity with no player
 * view, so that the game activity that extends it runs.
 */
public class UnityPlayerActivity extends Activity {
}
