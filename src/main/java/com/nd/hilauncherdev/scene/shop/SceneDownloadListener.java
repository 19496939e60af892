/*
 * Download callbacks. DownloadStateReceiver drives the first three and maps a failed download to
 * SceneStateEnum.FAILED.
 */
package com.nd.hilauncherdev.scene.shop;

import com.nd.hilauncherdev.scene.SceneStateEnum;

public interface SceneDownloadListener {
    void onSceneDownloadStart(SimpleScene scene);

    void onSceneDownloaded(SimpleScene scene);

    void onSceneFailed(SimpleScene scene, SceneStateEnum stateEnum);

    void onSceneCancelled(SimpleScene scene);
}
