package com.nd.hilauncherdev.scene.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;

import com.dorado.android.launcher91_jh.R;
import com.nd.hilauncherdev.scene.SceneSettings;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LocalScenesTest extends ShopTestBase {
    static void installPackage(SceneShopMainActivity activity, String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    static List<String> ids(GridView grid) {
        List<String> ids = new ArrayList<String>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            ids.add(((SimpleScene) grid.getAdapter().getItem(i)).sceneId);
        }
        return ids;
    }

    static int markVisibility(GridView grid, int position, int mark) {
        return grid.getAdapter().getView(position, null, grid).findViewById(mark).getVisibility();
    }

    @Test
    public void listsDefaultFilesPackagesAndManager() throws Exception {
        apt(store, "aurora", "thumbnail.jpg");
        apt(store, "beach", "thumbnail.jpg");
        new File(store, "beach").mkdirs();
        Files.write(new File(store, "beach/thumbnail.jpg").toPath(), jpeg(41));
        SceneShopMainActivity activity = open(0);
        SceneSettings.getInstance(activity).setInstalled("beach", true);
        installPackage(activity, "com.nd.hilauncherdev.scene.sea");
        installPackage(activity, "com.example.other");
        activity.refreshLocalScenes();
        GridView grid = grid(activity, false);

        assertEquals(Arrays.asList("0", "aurora", "beach", "com.nd.hilauncherdev.scene.sea", "-1"), ids(grid));
        await(() -> thumbnailWidth(grid, 2) == 41);
        assertEquals(8, thumbnailWidth(grid, 1));

        installPackage(activity, "com.nd.hilauncherdev.scene.snow");
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.nd.hilauncherdev.scene.snow")));
        await(() -> ids(grid).contains("com.nd.hilauncherdev.scene.snow"));
    }

    @Test
    public void marksCurrentAndInstalledScenes() throws Exception {
        apt(store, "beach");
        SceneShopMainActivity activity = open(0);
        SceneSettings.getInstance(activity).setInstalled("beach", true);
        SceneSettings.getInstance(activity).setCurrentSceneId("beach");
        activity.refreshLocalScenes();
        GridView grid = grid(activity, false);

        assertEquals(View.GONE, markVisibility(grid, 0, R.id.scene_selected_mark));
        assertEquals(View.VISIBLE, markVisibility(grid, 0, R.id.scene_installed_mark));
        assertEquals(View.VISIBLE, markVisibility(grid, 1, R.id.scene_selected_mark));
        assertEquals(View.VISIBLE, markVisibility(grid, 1, R.id.scene_installed_mark));
        assertEquals(View.GONE, markVisibility(grid, 2, R.id.scene_installed_mark));
    }
}
