package com.nd.hilauncherdev.scene.shop;

/**
 * What SceneOperator reports to: the operation callbacks, onSceneFailed, and these.
 */
public interface SceneInstallListener extends SceneOperationListener, SceneDownloadListener {
    void onSceneApplied(SimpleScene scene);

    void onSceneRemoved(SimpleScene scene);

    void onSceneStateChanged(SimpleScene scene);
}
