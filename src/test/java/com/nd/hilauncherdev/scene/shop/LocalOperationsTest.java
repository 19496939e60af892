package com.nd.hilauncherdev.scene.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.dorado.android.launcher91_jh.R;
import com.nd.hilauncherdev.scene.SceneSettings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class LocalOperationsTest extends ShopTestBase {
    /** Taps a local cell, then an item of the dialog it opens. */
    static void operate(SceneShopMainActivity activity, int position, int item) throws Exception {
        grid(activity, false).performItemClick(null, position, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static SimpleScene scene(SceneShopMainActivity activity, int position) {
        return (SimpleScene) grid(activity, false).getAdapter().getItem(position);
    }

    static void assertToast(SceneShopMainActivity activity, int message) {
        assertEquals(activity.getString(message), ShadowToast.getTextOfLatestToast());
    }

    SceneShopMainActivity openInstalled(String id, String... entries) throws Exception {
        apt(store, id, entries);
        SceneShopMainActivity activity = open(0);
        operate(activity, 1, 0);
        await(() -> scene(activity, 1).installed);
        return activity;
    }

    @Test
    public void installsSceneFromItsDialog() throws Exception {
        SceneShopMainActivity activity = openInstalled("beach", "thumbnail.jpg");
        assertTrue(new File(store, "beach/thumbnail.jpg").isFile());
        assertTrue(SceneSettings.getInstance(activity).isInstalled("beach"));
        await(() -> thumbnailWidth(grid(activity, false), 1) == 40);
        grid(activity, false).performItemClick(null, 1, 0);
        assertEquals(activity.getString(R.string.scene_apply),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[0]);
    }

    @Test
    public void installFailsWithoutSdCardOrZip() throws Exception {
        Files.write(new File(store, "broken.apt").toPath(), "not a zip".getBytes());
        SceneShopMainActivity activity = open(0);
        operate(activity, 1, 0);
        await(() -> activity.getString(R.string.scene_msg_failure).equals(ShadowToast.getTextOfLatestToast()));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        operate(activity, 1, 0);
        assertToast(activity, R.string.scene_msg_not_installed);
        assertFalse(scene(activity, 1).installed);
    }

    @Test
    public void appliesSceneAndMovesCurrentMark() throws Exception {
        SceneShopMainActivity activity = openInstalled("beach");
        operate(activity, 1, 0);
        assertEquals("beach", SceneSettings.getInstance(activity).getCurrentSceneId());
        assertEquals(View.VISIBLE, LocalScenesTest.markVisibility(grid(activity, false), 1, R.id.scene_selected_mark));
        operate(activity, 0, 0);
        assertEquals("0", SceneSettings.getInstance(activity).getCurrentSceneId());
        assertEquals(View.GONE, LocalScenesTest.markVisibility(grid(activity, false), 1, R.id.scene_selected_mark));
        operate(activity, 0, 0);
        assertToast(activity, R.string.scene_msg_multip_apply);
    }

    @Test
    public void applyFailuresShowTheirToast() throws Exception {
        SceneShopMainActivity activity = openInstalled("beach");
        new File(store, "beach").delete();
        operate(activity, 1, 0);
        assertToast(activity, R.string.scene_msg_invalid);
        new File(store, "beach.apt").delete();
        operate(activity, 1, 0);
        assertToast(activity, R.string.scene_msg_not_exists);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        operate(activity, 1, 0);
        assertToast(activity, R.string.scene_msg_no_sdcard);
        assertEquals("0", SceneSettings.getInstance(activity).getCurrentSceneId());
    }

    @Test
    public void previewShowsEachPreviewOfInstalledScene() throws Exception {
        SceneShopMainActivity activity = openInstalled("beach", "preview0.jpg", "preview1.jpg");
        operate(activity, 1, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ScenePreviewActivity preview = Robolectric.buildActivity(ScenePreviewActivity.class, intent).setup().get();
        ViewGroup content = preview.findViewById(android.R.id.content);
        assertEquals(2, ((ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getChildCount());
        operate(activity, 0, 1);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void deleteRemovesFileFolderAndCell() throws Exception {
        SceneShopMainActivity activity = openInstalled("beach");
        operate(activity, 1, 2);
        assertFalse(new File(store, "beach.apt").exists() || new File(store, "beach").exists());
        assertEquals("-1", scene(activity, 1).sceneId);
    }

    @Test
    public void addsSceneFileChosenInFileBrowser() throws Exception {
        File downloads = new File(store.getParentFile(), "downloads");
        downloads.mkdirs();
        apt(downloads, "forest");
        Files.write(new File(downloads, "notes.txt").toPath(), new byte[1]);
        SceneShopMainActivity activity = open(0);
        shadowOf(activity).clickMenuItem(1);
        ListView list = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("downloads", list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("forest.apt", list.getAdapter().getItem(1));
        list.performItemClick(null, 1, 0);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        await(() -> "forest".equals(scene(activity, 1).sceneId));
    }
}
