/*
 * Header bar built in code: a back button labelled from R.string.scene_back, followed by a title
 * text. Callers can only set the title text and the back button's click handler.
 */
package com.nd.hilauncherdev.framework.view.commonview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorado.android.launcher91_jh.R;

public class HeaderView extends LinearLayout {
    private final Button goBack;
    private final TextView title;

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        goBack = new Button(context);
        goBack.setText(R.string.scene_back);
        addView(goBack);
        title = new TextView(context);
        addView(title);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setGoBackListener(OnClickListener listener) {
        goBack.setOnClickListener(listener);
    }
}
