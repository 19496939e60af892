/*
 * Same grid as LocalSceneAdapter, but backed by SceneDataCenter's shared scene list.
 */
package com.nd.hilauncherdev.scene.shop;

import android.content.Context;

public class OnlineSceneAdapter extends LocalSceneAdapter {
    public OnlineSceneAdapter(Context context) {
        super(context, SceneDataCenter.getInstance().scenes);
    }
}
