/*
 * Results of OnlineSceneRequester.request, all delivered on the main thread.
 */
package com.nd.hilauncherdev.scene.shop;

public interface OnlineSceneRequestListener {
    void onSceneIdLoaded(String id);

    void onListLoaded();

    void onLoadEmpty();

    void onLoadFailed();
}
