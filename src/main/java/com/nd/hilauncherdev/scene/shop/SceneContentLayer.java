/*
 * Frame that controls which child layer is on top. setAppearLayer moves the given layer to the
 * front of its parent's drawing order, so it covers its siblings.
 */
package com.nd.hilauncherdev.scene.shop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SceneContentLayer extends FrameLayout {
    public SceneContentLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAppearLayer(ViewGroup layer) {
        layer.bringToFront();
    }
}
