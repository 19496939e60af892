package com.nd.hilauncherdev.scene.shop;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/** Shown in place of the online grid when a request fails: a refresh button. */
public class NetworkFailureView extends Button {
    public NetworkFailureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(RefreshListener listener) {
        setOnClickListener(v -> listener.onListRefresh());
    }
}
