package com.nd.hilauncherdev.scene.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorado.android.launcher91_jh.R;
import com.nd.hilauncherdev.framework.view.MyPhoneViewPager;

import org.junit.Test;
import org.robolectric.annotation.Config;

public class OpenShopTest extends ShopTestBase {
    static MyPhoneViewPager pager(SceneShopMainActivity activity) {
        return activity.findViewById(R.id.scene_shop_content_pager);
    }

    @Test
    public void opensOnLocalPageAndSwitchesToOnline() {
        SceneShopMainActivity activity = open(0);
        ViewGroup header = activity.findViewById(R.id.head_view);
        assertEquals("scene_shop_top_banner", activity.getResources().getResourceEntryName(R.string.scene_shop_top_banner));
        assertEquals(activity.getString(R.string.scene_shop_top_banner), ((TextView) header.getChildAt(1)).getText().toString());
        ViewGroup tabs = activity.findViewById(R.id.scene_shop_content_pagertab);
        assertEquals(activity.getString(R.string.scene_shop_online_scenes), ((TextView) tabs.getChildAt(1)).getText().toString());
        assertEquals(0, pager(activity).getCurrentScreen());
        assertTrue(grid(activity, false).isShown());
        assertEquals(3, grid(activity, false).getNumColumns());
        assertFalse(activity.onlineRequesting);

        tabs.getChildAt(1).performClick();
        assertEquals(1, pager(activity).getCurrentScreen());
        assertFalse(grid(activity, false).isShown());
        assertTrue(activity.onlineRequesting);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));

        header.getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(qualifiers = "small")
    public void opensOnOnlinePageWithTwoColumnsOnSmallScreen() {
        SceneShopMainActivity activity = open(1);
        assertEquals(1, pager(activity).getCurrentScreen());
        assertEquals(2, grid(activity, true).getNumColumns());
        assertNotEquals(SceneShopMainActivity.OnlineRequestState.READY, activity.requestState);
    }
}
