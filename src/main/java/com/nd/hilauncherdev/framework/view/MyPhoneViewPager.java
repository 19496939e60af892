/*
 * Shows one child at a time and keeps a paired tab strip and a page listener in step with it.
 * setInitTab only switches the visible child. snapToScreen also highlights the tab and notifies
 * the listener, so both setTab and setOnPageSelectedListenner must be called before it.
 */
package com.nd.hilauncherdev.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MyPhoneViewPager extends FrameLayout {
    private int currentScreen;
    private OnPageSelectedListener listener;
    private MyPhoneViewPagerTab tab;

    public MyPhoneViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPageSelectedListenner(OnPageSelectedListener listener) {
        this.listener = listener;
    }

    public void setTab(MyPhoneViewPagerTab tab) {
        this.tab = tab;
    }

    public void setInitTab(int page) {
        showScreen(page);
    }

    public void snapToScreen(int page) {
        showScreen(page);
        tab.setInitTab(page);
        listener.onPageChanged(page);
    }

    public int getCurrentScreen() {
        return currentScreen;
    }

    /**
     * A page outside 0..childCount-1 hides every child.
     */
    private void showScreen(int page) {
        currentScreen = page;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == page ? VISIBLE : GONE);
        }
    }
}
