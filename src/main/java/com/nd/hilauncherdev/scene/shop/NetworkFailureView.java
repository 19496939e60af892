package com.nd.hilauncherdev.scene.shop;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dorado.android.launcher91_jh.R;

public class NetworkFailureView extends LinearLayout {
    public NetworkFailureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(RefreshListener listener) {
        findViewById(R.id.scene_refresh).setOnClickListener(v -> listener.onListRefresh());
    }
}
