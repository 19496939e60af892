/*
 * Forwards every broadcast it receives to its activity as onSceneInfoUpdated with three null
 * arguments, whatever the intent holds.
 */
package com.nd.hilauncherdev.scene.shop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SceneRequestedReceiver extends BroadcastReceiver {
    private final SceneShopMainActivity activity;

    public SceneRequestedReceiver(SceneShopMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.onSceneInfoUpdated(null, null, null);
    }
}
