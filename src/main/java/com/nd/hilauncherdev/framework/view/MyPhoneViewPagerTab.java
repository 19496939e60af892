/*
 * Builds a row of equal-width title cells that drive a MyPhoneViewPager. A click on title i calls
 * snapToScreen(i), which calls setInitTab on the pager's tab to highlight that cell. setViewpager
 * must run before the first click.
 */
package com.nd.hilauncherdev.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MyPhoneViewPagerTab extends LinearLayout {
    private MyPhoneViewPager viewPager;

    public MyPhoneViewPagerTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitles(String[] titles) {
        for (int i = 0; i < titles.length; i++) {
            TextView title = new TextView(getContext());
            title.setText(titles[i]);
            title.setGravity(Gravity.CENTER);
            final int page = i;
            title.setOnClickListener(v -> viewPager.snapToScreen(page));
            // Width 0 with weight 1 splits the row evenly. setTitles only appends, so calling it
            // twice repeats the titles.
            addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setViewpager(MyPhoneViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public void setUsedAsSecondTitle() {
        setBackgroundColor(0xFFE0E0E0);
    }

    public void setInitTab(int page) {
        for (int i = 0; i < getChildCount(); i++) {
            // The color 0 is fully transparent, which clears the highlight on unselected cells.
            getChildAt(i).setBackgroundColor(i == page ? 0xFF90CAF9 : 0);
        }
    }
}
