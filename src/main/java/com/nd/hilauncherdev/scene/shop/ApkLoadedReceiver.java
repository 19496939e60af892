/*
 * Inherits PackageChangeReceiver unchanged, so any broadcast refreshes the activity's local
 * scenes.
 */
package com.nd.hilauncherdev.scene.shop;

public class ApkLoadedReceiver extends PackageChangeReceiver {
    public ApkLoadedReceiver(SceneShopMainActivity activity) {
        super(activity);
    }
}
