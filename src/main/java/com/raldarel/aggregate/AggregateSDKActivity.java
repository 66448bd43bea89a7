/*
 * Hosts the Unity player and relays Android lifecycle, intent, activity-result and permission
 * events to the static hooks on Interface. Each relay calls super first, so Unity's own handling
 * runs before the hook. The class also adds an export flag to broadcast registration on newer
 * Android. Configuration changes are logged and sent to Unity as a JSON message with the size in
 * pixels.
 */
package com.raldarel.aggregate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.PelnoVia.Interface;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.Locale;

public class AggregateSDKActivity extends UnityPlayerActivity {

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // Android 14 (API 34) rejects a runtime receiver registration that lacks an exported or
        // not-exported flag when the app targets 34 or higher, so both the device level and the
        // target SDK are checked. Only the two-argument overload is covered here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE
                && getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            return super.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        }
        // Older devices, or apps with a lower target, keep the flagless call, which those platform
        // levels accept.
        return super.registerReceiver(receiver, filter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Interface.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Interface.onActivityCreate(this, savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Interface.onActivityStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Interface.onActivityRestart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Interface.onActivityStop(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Interface.onActivityPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Interface.onActivityResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Interface.onActivityDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Interface.onActivityNewIntent(this, intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Interface.onActivityRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The density is read from the current resources and used both for the log and for the
        // conversion below. The message goes to the OnConfigurationChanged method of the GameRoot
        // object and carries width, height and the raw Configuration orientation constant.
        float density = getResources().getDisplayMetrics().density;
        Log.w("AggregateSDKActivity", String.format("orientation=%d screenHeightDp=%d screenWidthDp=%d densityDpi=%d density=%f",
                newConfig.orientation,
                newConfig.screenHeightDp,
                newConfig.screenWidthDp,
                newConfig.densityDpi,
                density
        ));
        // Dp sizes become pixels by multiplying by density and truncating the result. For example,
        // 411 dp at density 2.625 gives 1078.875, which is sent as 1078.
        int widthPx = (int) (newConfig.screenWidthDp * density);
        int heightPx = (int) (newConfig.screenHeightDp * density);
        // Locale.ROOT keeps the digits ASCII, as JSON needs them
        UnityPlayer.UnitySendMessage("GameRoot", "OnConfigurationChanged",
                String.format(Locale.ROOT, "{\"width\":%d,\"height\":%d,\"orientation\":%d}",
                        widthPx,
                        heightPx,
                        newConfig.orientation
                )
        );
    }
}
