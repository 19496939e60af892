package com.nd.hilauncherdev.scene.shop;

import static com.nd.hilauncherdev.scene.shop.SceneShopTest.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.dorado.android.launcher91_jh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import shopstub.ShopServer;

/**
 * The README's start: serves the .apt files of -Dscenes=FOLDER with the stub shop server, opens
 * the shop, prints both grids and renders the window to target/scene-shop.png. Not a test:
 * surefire's default run skips this name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SceneShopStart {
    @Test
    public void start() throws Exception {
        pointAt(ShopServer.start(new File(System.getProperty("scenes")), 0).getAddress().getPort());
        SceneShopMainActivity activity = open(0);
        ((ViewGroup) activity.findViewById(R.id.scene_shop_content_pagertab)).getChildAt(1).performClick();
        await(() -> !activity.onlineRequesting);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        for (boolean online : new boolean[] {false, true}) {
            GridView grid = grid(activity, online);
            System.out.print(online ? "Online scenes:" : "Local scenes:");
            for (int i = 0; i < grid.getCount(); i++) {
                System.out.print(" " + scene(grid, i).name);
            }
            System.out.println();
        }
        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/scene-shop.png"));
        System.out.println("Window rendered to target/scene-shop.png");
    }
}
