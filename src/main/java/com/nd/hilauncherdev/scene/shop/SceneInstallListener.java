/*
 * A single listener for all of SceneOperator's reports: operations, downloads, applying, removal
 * and state changes.
 */
package com.nd.hilauncherdev.scene.shop;

public interface SceneInstallListener extends SceneOperationListener, SceneDownloadListener {
    void onSceneApplied(SimpleScene scene);

    void onSceneRemoved(SimpleScene scene);

    void onSceneStateChanged(SimpleScene scene);
}
