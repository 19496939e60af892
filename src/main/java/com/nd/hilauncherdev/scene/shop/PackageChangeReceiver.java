/*
 * Reloads the activity's local scenes on every broadcast it receives, whatever the intent's action
 * or extras.
 */
package com.nd.hilauncherdev.scene.shop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PackageChangeReceiver extends BroadcastReceiver {
    private final SceneShopMainActivity activity;

    public PackageChangeReceiver(SceneShopMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.refreshLocalScenes();
    }
}
