package com.nd.hilauncherdev.scene.shop;

/**
 * Refreshes the local scene list when an APK scene has been loaded.
 */
public class ApkLoadedReceiver extends PackageChangeReceiver {
    public ApkLoadedReceiver(SceneShopMainActivity activity) {
        super(activity);
    }
}
