/*
 * Failure reasons reported through SceneDownloadListener.onSceneFailed by apply checks and
 * downloads.
 */
package com.nd.hilauncherdev.scene;

public enum SceneStateEnum {
    ERROR_NO_SDCARD,
    ERROR_SCENE_INVALID,
    ERROR_SCENE_NOT_EXITS,
    FAILED
}
