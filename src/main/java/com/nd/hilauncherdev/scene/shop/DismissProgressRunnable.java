/*
 * Wraps activity.dismissProgress in a Runnable so a Handler can post or delay it.
 */
package com.nd.hilauncherdev.scene.shop;

public class DismissProgressRunnable implements Runnable {
    private final SceneShopMainActivity activity;

    public DismissProgressRunnable(SceneShopMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.dismissProgress();
    }
}
