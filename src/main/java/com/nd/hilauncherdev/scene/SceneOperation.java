/*
 * Operation tags that SceneOperator passes to SceneOperationListener callbacks.
 */
package com.nd.hilauncherdev.scene;

public enum SceneOperation {
    INSTALL,
    APPLY,
    ADD
}
