/*
 * Starts ShopServer on a free port over the folder named by the "scenes" system property, points
 * the app at it and opens the shop on its local page. It then switches to the online tab, waits
 * two seconds while idling the main looper, prints both grids' scene ids and draws the whole
 * window into target/scene-shop.png.
 */
package com.nd.hilauncherdev.scene.shop;

import static com.nd.hilauncherdev.scene.shop.SceneShopTest.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.ViewGroup;

import com.dorado.android.launcher91_jh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import shopstub.ShopServer;

/** The README's start; surefire's default run skips this name. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SceneShopStart {
    @Test
    public void start() throws Exception {
        pointAt(ShopServer.start(new File(System.getProperty("scenes")), 0).getAddress().getPort());
        var activity = open(0);
        ((ViewGroup) activity.findViewById(R.id.scene_shop_content_pagertab)).getChildAt(1).performClick();
        long end = System.currentTimeMillis() + 2000;
        // Each of await's 500 rounds sleeps 10 ms, so it allows at least five seconds and the
        // two-second deadline is reached first.
        await(() -> System.currentTimeMillis() > end);
        System.out.println("Local scene ids: " + cells(grid(activity, false), 0));
        System.out.println("Online scene ids: " + cells(grid(activity, true), 0));
        var window = activity.getWindow().getDecorView();
        var bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/scene-shop.png"));
        System.out.println("Window rendered to target/scene-shop.png");
    }
}
