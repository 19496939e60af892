/*
 * Click handler that finishes the given activity on any click.
 */
package com.nd.hilauncherdev.scene.shop;

import android.app.Activity;
import android.view.View;

public class HeaderGoBackListener implements View.OnClickListener {
    private final Activity activity;

    public HeaderGoBackListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
