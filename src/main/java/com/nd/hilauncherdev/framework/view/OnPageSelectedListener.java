/*
 * Receives the page index that MyPhoneViewPager.snapToScreen switched to.
 */
package com.nd.hilauncherdev.framework.view;

public interface OnPageSelectedListener {
    void onPageChanged(int page);
}
