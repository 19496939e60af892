package com.nd.hilauncherdev.scene;

/**
 * The scene operation that an operation callback reports on.
 */
public enum SceneOperation {
    INSTALL,
    APPLY,
    ADD
}
