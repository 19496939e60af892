/*
 * Lifecycle of a SceneOperator operation. In runOperation, start comes from the caller's thread,
 * while complete and failed come from a pool thread.
 */
package com.nd.hilauncherdev.scene.shop;

import com.nd.hilauncherdev.scene.SceneOperation;

public interface SceneOperationListener {
    void onOperationStart(SceneOperation operation);

    void onOperationComplete(SceneOperation operation);

    void onOperationFailed(SceneOperation operation, SceneOperator.SceneOperationException e);
}
