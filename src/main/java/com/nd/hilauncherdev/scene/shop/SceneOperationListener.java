package com.nd.hilauncherdev.scene.shop;

import com.nd.hilauncherdev.scene.SceneOperation;

public interface SceneOperationListener {
    void onOperationStart(SceneOperation operator);

    void onOperationComplete(SceneOperation operator);

    void onOperationFailed(SceneOperation operator, SceneOperator.SceneOperationException e);
}
