package com.nd.hilauncherdev.scene.shop;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shown in place of the online grid when the shop has no scenes.
 */
public class ResultEmptyView extends TextView {
    public ResultEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
