/*
 * Robolectric tests that drive SceneShopMainActivity, its detail screen and ScenePreviewActivity
 * against a ShopServer on the loopback address. Before each test, storage is marked mounted, the
 * store and shop folders exist, SceneDataCenter is emptied, and a new server on a free port is
 * written into the scene_settings preferences. Static helpers write scene zips, read grid cells by
 * position and poll with await.
 */
package com.nd.hilauncherdev.scene.shop;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.dorado.android.launcher91_jh.R;
import com.nd.hilauncherdev.scene.SceneSettings;
import com.nd.hilauncherdev.scene.shop.SceneShopMainActivity.OnlineRequestState;
import com.sun.net.httpserver.HttpServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import java.io.*;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.zip.*;

import shopstub.ShopServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SceneShopTest {
    /**
     * Local scene files go in store; shop is the folder the test server serves, so writing an .apt
     * there puts a scene online.
     */
    File store = new File(Environment.getExternalStorageDirectory(), "scenes");
    File shop = new File(store.getParentFile(), "shop");
    HttpServer server;

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        store.mkdirs();
        shop.mkdirs();
        // The data center is one shared instance, so its scenes are emptied to keep one test's
        // scenes out of the next test's grids.
        SceneDataCenter.getInstance().scenes.clear();
        server = ShopServer.start(shop, 0);
        pointAt(server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    static void pointAt(int port) {
        RuntimeEnvironment.getApplication().getSharedPreferences("scene_settings", 0).edit()
                .putString("server_url", "http://localhost:" + port + "/").commit();
    }

    /**
     * setup takes the activity to resumed and visible; the page extra picks the opening tab, which
     * is 0 for local and 1 for online here.
     */
    static SceneShopMainActivity open(int page) {
        var intent = new Intent().putExtra("com.nd.hilauncherdev.scene.shop.page", page);
        return Robolectric.buildActivity(SceneShopMainActivity.class, intent).setup().get();
    }

    static GridView grid(SceneShopMainActivity activity, boolean online) {
        return activity.findViewById(online ? R.id.scene_shop_online_detail_gridview : R.id.scene_shop_local_detail_gridview);
    }

    static SimpleScene scene(GridView grid, int position) {
        return (SimpleScene) grid.getAdapter().getItem(position);
    }

    /** The cells' ids, or for a mark a digit a cell: 1 where it shows. */
    static String cells(GridView grid, int mark) {
        String cells = "";
        for (int i = 0; i < grid.getCount(); i++) {
            // With mark 0, each id gets a leading space that trim drops, so ids 0, beach and -1
            // give "0 beach -1". Otherwise each position gets a newly built view that adds 1 if
            // the mark is VISIBLE and 0 if not, e.g. "010".
            cells += mark == 0 ? " " + scene(grid, i).sceneId
                    : grid.getAdapter().getView(i, null, grid).findViewById(mark).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return cells.trim();
    }

    static int thumbnailWidth(GridView grid, int position) {
        var cell = grid.getAdapter().getView(position, null, grid);
        return ((ImageView) cell.findViewById(R.id.scene_thumbnail)).getDrawable().getIntrinsicWidth();
    }

    /** Writes a scene zip holding the named entries, the i-th a JPEG 40 + i wide. */
    static File apt(File folder, String id, String... entries) throws Exception {
        var file = new File(folder, id + ".apt");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            for (int i = 0; i < entries.length; i++) {
                zip.putNextEntry(new ZipEntry(entries[i]));
                // Each entry gets its own width, so getIntrinsicWidth tells which entry a cell
                // shows: entries a and b give widths 40 and 41.
                zip.write(jpeg(40 + i));
            }
        }
        return file;
    }

    static byte[] jpeg(int width) {
        var jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        return jpeg.toByteArray();
    }

    static void await(BooleanSupplier condition) throws Exception {
        // Up to 500 rounds of a 10 ms sleep plus a main looper idle, so background work and its
        // posts can run; the final assert fails the test if the condition still does not hold.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    static void assertToast(int message) throws Exception {
        await(() -> RuntimeEnvironment.getApplication().getString(message).equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Clicks a local cell, picks an item in the dialog that click opens and idles the looper so
     * the choice runs; in these tests item 0 installs or applies, 1 previews and 2 deletes.
     */
    static void operate(SceneShopMainActivity activity, int position, int item) {
        grid(activity, false).performItemClick(null, position, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    SceneShopMainActivity openInstalled(String... previews) throws Exception {
        apt(store, "beach", previews);
        var activity = open(0);
        // The local grid starts with a cell whose id is 0, so beach sits at position 1.
        operate(activity, 1, 0);
        await(() -> scene(grid(activity, false), 1).installed);
        return activity;
    }

    static void installPackage(String packageName) {
        var info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    static void setNetwork(boolean connected) {
        var network = shadowOf((ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService("connectivity"));
        // Type 1 is ConnectivityManager.TYPE_WIFI and the two trues mark it available and
        // connected; null leaves no active network.
        network.setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(null, 1, 0, true, true) : null);
    }

    @Test
    public void opensOnLocalPageAndSwitchesToOnline() {
        var activity = open(0);
        ViewGroup header = activity.findViewById(R.id.head_view);
        ViewGroup tabs = activity.findViewById(R.id.scene_shop_content_pagertab);
        assertEquals("Scene shop", ((TextView) header.getChildAt(1)).getText().toString());
        assertTrue(grid(activity, false).isShown());
        assertEquals(3, grid(activity, false).getNumColumns());
        assertFalse(activity.onlineRequesting);
        tabs.getChildAt(1).performClick();
        assertFalse(grid(activity, false).isShown());
        assertTrue(activity.onlineRequesting);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
        header.getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void listsLocalScenesWithThumbnailsAndMarks() throws Exception {
        apt(store, "aurora", "thumbnail.jpg");
        apt(store, "beach", "thumbnail.jpg");
        // An unpacked beach folder holds its own 41-wide thumbnail, which the cell shows instead
        // of the 40-wide one inside beach.apt.
        new File(store, "beach").mkdirs();
        Files.write(new File(store, "beach/thumbnail.jpg").toPath(), jpeg(41));
        var settings = SceneSettings.getInstance(RuntimeEnvironment.getApplication());
        settings.setInstalled("beach", true);
        settings.setCurrentSceneId("beach");
        installPackage("com.nd.hilauncherdev.scene.sea");
        var grid = grid(open(0), false);
        // In order: the 0 cell, both .apt files, the installed package scene, and a -1 cell last.
        assertEquals("0 aurora beach com.nd.hilauncherdev.scene.sea -1", cells(grid, 0));
        await(() -> thumbnailWidth(grid, 2) == 41);
        // aurora has no unpacked folder, and its cell shows a drawable 8 pixels wide rather than
        // its zipped thumbnail.
        assertEquals(8, thumbnailWidth(grid, 1));
        // beach is the current scene; the 0 cell and beach are both marked installed.
        assertEquals("00100", cells(grid, R.id.scene_selected_mark));
        assertEquals("10100", cells(grid, R.id.scene_installed_mark));

        installPackage("com.nd.hilauncherdev.scene.snow");
        // A package-added broadcast, whatever package it names, reloads the list so the new scene
        // package appears.
        grid.getContext().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:x")));
        await(() -> cells(grid, 0).contains("scene.snow"));
    }

    @Test
    public void installsSceneFromItsDialogOnlyWithSdCard() throws Exception {
        var activity = openInstalled("thumbnail.jpg");
        await(() -> thumbnailWidth(grid(activity, false), 1) == 40);
        grid(activity, false).performItemClick(null, 1, 0);
        assertEquals("Apply", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[0]);
        apt(store, "coast");
        activity.refreshLocalScenes();
        // With storage removed, installing coast only toasts and leaves no unpacked coast folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        operate(activity, 2, 0);
        assertToast(R.string.scene_msg_not_installed);
        assertFalse(new File(store, "coast").exists());
    }

    @Test
    public void appliesSceneAndMovesCurrentMarkUnlessItIsGone() throws Exception {
        var activity = openInstalled();
        operate(activity, 1, 0);
        assertEquals("beach", SceneSettings.getInstance(activity).getCurrentSceneId());
        assertEquals("010", cells(grid(activity, false), R.id.scene_selected_mark));
        operate(activity, 0, 0);
        assertEquals("100", cells(grid(activity, false), R.id.scene_selected_mark));
        operate(activity, 0, 0);
        assertToast(R.string.scene_msg_multip_apply);
        // With beach.apt gone, applying beach toasts and resets the current scene id to "0".
        new File(store, "beach.apt").delete();
        operate(activity, 1, 0);
        assertToast(R.string.scene_msg_not_exists);
        assertEquals("0", SceneSettings.getInstance(activity).getCurrentSceneId());
    }

    @Test
    public void previewShowsEachPreviewOfInstalledScene() throws Exception {
        var activity = openInstalled("preview0.jpg", "preview1.jpg");
        // Item 1 starts an activity; its intent is then run through ScenePreviewActivity.
        operate(activity, 1, 1);
        var intent = shadowOf(activity).getNextStartedActivity();
        ViewGroup content = Robolectric.buildActivity(ScenePreviewActivity.class, intent).setup().get()
                .findViewById(android.R.id.content);
        // content holds the ScrollView, whose LinearLayout has one image per preview entry, here
        // two.
        assertEquals(2, ((ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getChildCount());
        operate(activity, 0, 1);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void deleteRemovesFileFolderAndCell() throws Exception {
        var activity = openInstalled();
        operate(activity, 1, 2);
        assertEquals(0, store.list().length);
        assertEquals("0 -1", cells(grid(activity, false), 0));
    }

    @Test
    public void addsSceneFileChosenInFileBrowser() throws Exception {
        var downloads = new File(store.getParentFile(), "downloads");
        downloads.mkdirs();
        apt(downloads, "forest");
        new File(downloads, "notes.txt").createNewFile();
        var activity = open(0);
        shadowOf(activity).clickMenuItem(1);
        var dialog = ShadowDialog.getLatestDialog();
        var list = (ListView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("downloads", list.getItemAtPosition(0));
        list.performItemClick(null, 0, 0);
        // Inside downloads there are two rows with forest.apt second, so notes.txt is not listed.
        assertEquals(2, list.getCount());
        assertEquals("forest.apt", list.getItemAtPosition(1));
        // Choosing the file closes the dialog, and forest then joins the local grid.
        list.performItemClick(null, 1, 0);
        assertFalse(dialog.isShowing());
        await(() -> cells(grid(activity, false), 0).equals("0 forest -1"));
    }

    @Test
    public void listsShopScenesByPageAfterNetworkReturns() throws Exception {
        // Names scene10 to scene21 sort the same as their numbers; twelve scenes give a first page
        // of nine and a second of three.
        for (int i = 10; i < 22; i++) {
            apt(shop, "scene" + i, "thumbnail.jpg");
        }
        setNetwork(false);
        var activity = open(1);
        var failure = activity.findViewById(R.id.scene_shop_online_detail_layout_err);
        assertTrue(failure.isShown());
        assertToast(R.string.scene_msg_no_network);
        setNetwork(true);
        failure.performClick();
        var grid = grid(activity, true);
        await(() -> grid.getCount() == 9 && grid.isShown());
        assertEquals("scene10", scene(grid, 0).name);
        await(() -> thumbnailWidth(grid, 0) == 40);
        grid.setSelection(8);
        // idleFor lets the selection settle before scroll state 0 (idle) is reported, after which
        // the grid grows to twelve.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        activity.onScrollStateChanged(grid, 0);
        await(() -> grid.getCount() == 12);
    }

    @Test
    public void emptyFailedAndSilentRequestsEndInTheirStates() throws Exception {
        var activity = open(1);
        BooleanSupplier empty = () -> activity.requestState == OnlineRequestState.EMPTY && !activity.onlineRequesting;
        await(empty);
        // With the server stopped, the refresh still ends EMPTY rather than FAILURE.
        server.stop(0);
        activity.onListRefresh();
        await(empty);
        // The socket is bound but never accepts, so the connection waits in its backlog without an
        // answer; the state reads FAILURE once the looper has been advanced 31 seconds.
        pointAt(new ServerSocket(0, 5, InetAddress.getLoopbackAddress()).getLocalPort());
        activity.onListRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(OnlineRequestState.FAILURE, activity.requestState);
    }

    /**
     * Opens the first online cell's detail from the intent its click started and taps download;
     * the detail is returned so its result can be read.
     */
    static SceneShopDetailActivity download(SceneShopMainActivity activity) {
        grid(activity, true).performItemClick(null, 0, 0);
        var intent = shadowOf(activity).getNextStartedActivity();
        var detail = Robolectric.buildActivity(SceneShopDetailActivity.class, intent).setup().get();
        detail.findViewById(R.id.scene_detail_download).performClick();
        return detail;
    }

    @Test
    public void downloadsSceneFromItsDetail() throws Exception {
        var source = apt(shop, "beach", "thumbnail.jpg");
        var activity = open(1);
        await(() -> grid(activity, true).getCount() == 1);
        var detail = download(activity);
        var target = new File(store, "beach.apt");
        // The download lands in store as beach.apt, byte for byte the file the server holds.
        await(target::isFile);
        assertArrayEquals(Files.readAllBytes(source.toPath()), Files.readAllBytes(target.toPath()));
        assertEquals(34, shadowOf(detail).getResultCode());
        // Passing result 34 back to the shop activity makes its local grid list beach.
        shadowOf(activity).receiveResult(detail.getIntent(), 34, null);
        await(() -> cells(grid(activity, false), 0).equals("0 beach -1"));
        assertEquals("1", cells(grid(activity, true), R.id.scene_downloaded_mark));
    }

    @Test
    public void failedDownloadLeavesNoFile() throws Exception {
        apt(shop, "beach");
        var activity = open(1);
        await(() -> grid(activity, true).getCount() == 1);
        server.stop(0);
        download(activity);
        assertToast(R.string.scene_msg_failure);
        // The failure toast shows and no partial file is left in the store.
        assertEquals(0, store.list().length);
    }
}
