package com.nd.hilauncherdev.scene.shop;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.dorado.android.launcher91_jh.R;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Shared setup: external storage mounted, an empty scene store, no online scenes loaded yet. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class ShopTestBase {
    File store = new File(Environment.getExternalStorageDirectory(), "scenes");

    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        store.mkdirs();
        SceneDataCenter.getInstance().scenes.clear();
    }

    static SceneShopMainActivity open(int page) {
        Intent intent = new Intent().putExtra("com.nd.hilauncherdev.scene.shop.page", page);
        return Robolectric.buildActivity(SceneShopMainActivity.class, intent).setup().get();
    }

    static GridView grid(SceneShopMainActivity activity, boolean online) {
        return activity.findViewById(online ? R.id.scene_shop_online_detail_gridview : R.id.scene_shop_local_detail_gridview);
    }

    /** Writes a scene zip holding the named entries, the i-th a JPEG 40 + i wide. */
    static File apt(File folder, String id, String... entries) throws IOException {
        File file = new File(folder, id + ".apt");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            for (int i = 0; i < entries.length; i++) {
                zip.putNextEntry(new ZipEntry(entries[i]));
                zip.write(jpeg(40 + i));
            }
        }
        return file;
    }

    static byte[] jpeg(int width) {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        return jpeg.toByteArray();
    }

    /** The width of the image a cell shows. */
    static int thumbnailWidth(GridView grid, int position) {
        View cell = grid.getAdapter().getView(position, null, grid);
        return ((ImageView) cell.findViewById(R.id.scene_thumbnail)).getDrawable().getIntrinsicWidth();
    }

    /** Runs the main looper until the condition holds, while background work goes on. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
