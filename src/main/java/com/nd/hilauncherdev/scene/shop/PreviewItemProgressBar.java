/*
 * A ProgressBar that always takes the platform's horizontal style through its default style
 * attribute.
 */
package com.nd.hilauncherdev.scene.shop;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class PreviewItemProgressBar extends ProgressBar {
    public PreviewItemProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
