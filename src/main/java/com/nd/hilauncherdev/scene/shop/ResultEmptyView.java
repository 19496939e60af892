/*
 * Plain TextView subclass with no behavior of its own, usable as a distinct layout type.
 */
package com.nd.hilauncherdev.scene.shop;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class ResultEmptyView extends TextView {
    public ResultEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
