/*
 * Acts as a timeout for an online request. If the activity's onlineRequesting flag is still set
 * when it runs, it ends the request with FAILURE; otherwise it does nothing.
 */
package com.nd.hilauncherdev.scene.shop;

public class OnlineRequestTimeoutRunnable implements Runnable {
    private final SceneShopMainActivity activity;

    public OnlineRequestTimeoutRunnable(SceneShopMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.onlineRequesting) {
            activity.endOnlineRequest(SceneShopMainActivity.OnlineRequestState.FAILURE);
        }
    }
}
