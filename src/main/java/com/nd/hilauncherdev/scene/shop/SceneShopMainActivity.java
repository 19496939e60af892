/*
 * Runs a two-page scene shop: a local grid of installed scenes and an online grid that is filled
 * page by page from a remote requester. Taps, scrolls and menu picks call SceneOperator,
 * OnlineSceneRequester and SceneDataCenter. Their listener callbacks here only post integer
 * actions through sendMessageAction, and SceneShopHandler then runs the matching refresh, progress
 * dialog or toast on the main thread. requestState drives the online grid's visible state through
 * updateViewState, while onlineRequesting and onlinePageIndex gate and advance paging. Receivers
 * registered in onCreate are unregistered in onDestroy.
 */
package com.nd.hilauncherdev.scene.shop;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dorado.android.launcher91_jh.R;
import com.felink.android.launcher91.themeshop.fileselector.FileBrowserDialog;
import com.nd.hilauncherdev.basecontent.HiActivity;
import com.nd.hilauncherdev.framework.view.MyPhoneViewPager;
import com.nd.hilauncherdev.framework.view.MyPhoneViewPagerTab;
import com.nd.hilauncherdev.framework.view.OnPageSelectedListener;
import com.nd.hilauncherdev.framework.view.commonview.HeaderView;
import com.nd.hilauncherdev.kitset.Analytics.HiAnalytics;
import com.nd.hilauncherdev.kitset.fileselector.FileClickListener;
import com.nd.hilauncherdev.kitset.util.EnvironmentUtil;
import com.nd.hilauncherdev.kitset.util.PackageUtil;
import com.nd.hilauncherdev.kitset.util.ScreenUtil;
import com.nd.hilauncherdev.kitset.util.ToastUtil;
import com.nd.hilauncherdev.scene.SceneOperation;
import com.nd.hilauncherdev.scene.SceneSettings;
import com.nd.hilauncherdev.scene.SceneStateEnum;

import java.io.FileFilter;
import java.util.ArrayList;

/**
 * The activity implements every listener it hands out, so the grids, pager, file browser, refresh
 * view, SceneOperator and the online requester all call back into this one instance.
 */
public class SceneShopMainActivity extends HiActivity implements AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, OnPageSelectedListener,
        FileClickListener, SceneOperationListener, SceneDownloadListener, SceneInstallListener,
        RefreshListener, OnlineSceneRequestListener {
    private static final String TAG = "SceneShopMainActivity";

    /**
     * Holds the local page and then the online page, in the order initViews adds them.
     */
    private MyPhoneViewPager viewPager;
    private MyPhoneViewPagerTab viewPagerTab;

    /**
     * 本地grid列表
     */
    private GridView localGrid;
    private LocalSceneAdapter localAdapter;

    /**
     * 线上grid列表
     */
    private GridView onlineGrid;
    private OnlineSceneAdapter onlineAdapter;
    private ViewGroup onlineContentLayout;
    private ViewGroup onlineLoadingLayout;
    private NetworkFailureView onlineFailureView;           // 与网络有关的view
    private ResultEmptyView onlineEmptyView;

    /**
     * Created lazily by showProgress and reused for every later operation.
     */
    ProgressDialog progressDialog;

    /**
     * initViews reuses this field for both pages, so after setup it refers to the online page's
     * layer.
     */
    private SceneContentLayer contentLayer;

    /**
     * Each state selects which online view updateViewState shows: READY the grid, REQUESTING the
     * loading layout, FAILURE the failure view and EMPTY the empty-result view.
     */
    enum OnlineRequestState {
        READY,
        REQUESTING,
        FAILURE,
        EMPTY
    }

    /**
     * Starts as READY, so the online grid is visible before any request is made.
     */
    OnlineRequestState requestState = OnlineRequestState.READY;

    private boolean onlineQueryStarted = false;         // 是否已启动
    /**
     * True while an online request is outstanding. loadOnlineScenes sets it, endOnlineRequest
     * clears it, and the scroll handler will not start another page while it is set.
     */
    boolean onlineRequesting = false;
    boolean onlineLoadingMore = false;

    /**
     * Number of scenes asked for in each request, passed along with onlinePageIndex.
     */
    private int onlinePageSize = 9;
    /**
     * onListLoaded advances this by one after each list arrives, so the next loadOnlineScenes call
     * asks for the following page. For example, the first call sends 0, and once that list loads
     * the scroll trigger sends 1.
     */
    private int onlinePageIndex = 0;
    /**
     * Last page reported to onPageChanged. It is updated only after onPageSelected runs, so during
     * that call it still holds the previous page.
     */
    private int currentPage = 0;


    // 本地列表grid的索引
    int localPageIndex = 0;
    // 在线列表grid的索引
    int onlinePageIndexTab = 0;

    /**
     * When true, the next onPageChanged runs onPageSelected once and then clears the flag. It is
     * set in onCreate when the shop is not opened on page 1, and again after a scene is applied or
     * an operation completes.
     */
    boolean pendingPageSwitch = false;

    /**
     * Posted 3 s after each showProgress. Any earlier post is removed first, so each call restarts
     * the delay.
     */
    private Runnable hideProgressTask = new DismissProgressRunnable(this);
    /**
     * Posted 30 s after each online request is sent. It is removed when a scene id arrives in
     * onSceneIdLoaded, and handler cleanup in onDestroy also drops it.
     */
    private Runnable requestTimeoutTask = new OnlineRequestTimeoutRunnable(this);

    /**
     * Every callback routes its UI work through this handler; onDestroy clears its pending
     * messages and runnables.
     */
    private Handler messageHandler = new SceneShopHandler(this);

    /**
     * The four receivers are registered together in registerReceivers and unregistered together in
     * unregisterReceivers, so a receiver added here needs an entry in both.
     */
    private BroadcastReceiver requestedReceiver = new SceneRequestedReceiver(this);
    private BroadcastReceiver downloadStateReceiver = new DownloadStateReceiver(this);
    /**
     * Handed to the file browser dialog that onCreateDialog builds for picking a local scene file.
     */
    private FileFilter fileFilter = new SceneFileFilter(this);
    private BroadcastReceiver packageReceiver = new PackageChangeReceiver(this);

    private BroadcastReceiver apkLoadedReceiver = new ApkLoadedReceiver(this);

    /**
     * Makes exactly one of the grid, failure view, empty view and loading layout visible for the
     * current requestState. The content layout is hidden only while REQUESTING, when the loading
     * layout takes its place. The pager is invalidated afterwards so the change is redrawn.
     */
    void updateViewState() {
        switch (requestState) {
            case READY:
                onlineLoadingLayout.setVisibility(View.INVISIBLE);
                onlineContentLayout.setVisibility(View.VISIBLE);

                onlineFailureView.setVisibility(View.INVISIBLE);
                onlineEmptyView.setVisibility(View.INVISIBLE);
                onlineGrid.setVisibility(View.VISIBLE);
                break;
            case REQUESTING:
                onlineLoadingLayout.setVisibility(View.VISIBLE);
                onlineContentLayout.setVisibility(View.INVISIBLE);

                onlineFailureView.setVisibility(View.INVISIBLE);
                onlineEmptyView.setVisibility(View.INVISIBLE);
                onlineGrid.setVisibility(View.INVISIBLE);
                break;
            case FAILURE:
                onlineLoadingLayout.setVisibility(View.INVISIBLE);
                onlineContentLayout.setVisibility(View.VISIBLE);

                onlineFailureView.setVisibility(View.VISIBLE);
                onlineEmptyView.setVisibility(View.INVISIBLE);
                onlineGrid.setVisibility(View.INVISIBLE);
                break;
            case EMPTY:
                onlineLoadingLayout.setVisibility(View.INVISIBLE);
                onlineContentLayout.setVisibility(View.VISIBLE);

                onlineFailureView.setVisibility(View.INVISIBLE);
                onlineEmptyView.setVisibility(View.VISIBLE);
                onlineGrid.setVisibility(View.INVISIBLE);
                break;
        }
        viewPager.invalidate();
    }

    /** Ends the running online request in the given state: OK, failure, empty or timeout. */
    void endOnlineRequest(OnlineRequestState state) {
        // Clearing onlineRequesting here re-enables scroll-triggered paging after a success, a
        // failure or an empty result.
        requestState = state;
        onlineRequesting = false;
        updateViewState();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.scene_shop_main_activity);
        // The extra selects the starting page and defaults to 0. Any value other than 1 sets
        // pendingPageSwitch and skips the online load here, so the online list is fetched when the
        // pager first reports a page. Opening directly on page 1 loads the online list at once.
        int pageFrom = getIntent().getIntExtra("com.nd.hilauncherdev.scene.shop.page", 0);
        if (pageFrom != 1) {
            pendingPageSwitch = true;
        }
        // Views must exist before initAdapters attaches adapters to the grids that initViews looks
        // up.
        initViews(pageFrom);
        registerReceivers();
        initAdapters(!pendingPageSwitch);
    }

    private void registerReceivers() {
        IntentFilter requestedFilter = new IntentFilter("com.nd.hilauncherdev.scene.shop.requested");
        registerReceiver(requestedReceiver, requestedFilter);

        IntentFilter downloadFilter = new IntentFilter("com.nd.hilauncherdev.scene.shop.download.state");
        registerReceiver(downloadStateReceiver, downloadFilter);

        IntentFilter packageFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package added and removed broadcasts carry a package: data URI, so without this scheme
        // the filter would match none of them.
        packageFilter.addDataScheme("package");
        registerReceiver(packageReceiver, packageFilter);

        IntentFilter apkLoaderFilter = new IntentFilter(
                "com.nd.hilauncherdev.scene.apk_loaded_receiver");
        registerReceiver(apkLoadedReceiver, apkLoaderFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceivers();
        // Drops the pending timeout task, the progress-dismiss task and any queued actions, so
        // none of them runs against the destroyed activity.
        messageHandler.removeCallbacksAndMessages(null);
        // Closes any dialog still showing so its window is not left attached after the activity
        // ends.
        dismissProgress();
    }

    private void unregisterReceivers() {
        unregisterReceiver(requestedReceiver);
        unregisterReceiver(downloadStateReceiver);
        unregisterReceiver(packageReceiver);
        unregisterReceiver(apkLoadedReceiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 33 is the one onItemClick uses to open the detail screen. Only when that
        // screen returns result 34 are both lists refreshed and the online list requested again.
        if (resultCode == 34
                && requestCode == 33) {
            sendMessageAction(UPDATE_SCENE_INFO);
            sendMessageAction(SCENE_UPDATED);
            loadOnlineScenes();
        }
    }

    /**
     * 初始化界面跟列表
     */
    private void initViews(int pageFrom) {
        HeaderView headerView = findViewById(R.id.head_view);
        headerView.setTitle(getResources().getString(R.string.scene_shop_top_banner));
        headerView.setGoBackListener(new HeaderGoBackListener(this));

        viewPager = findViewById(R.id.scene_shop_content_pager);

        // The local page is inflated and added first, and its pager index is saved in
        // localPageIndex. The online page is added after it.
        contentLayer = (SceneContentLayer) getLayoutInflater().inflate(
                R.layout.scene_shop_local_detail, null);
        localGrid = contentLayer.findViewById(R.id.scene_shop_local_detail_gridview);
        contentLayer.setAppearLayer((ViewGroup) localGrid.getParent());
        localGrid.setOnItemClickListener(this);
        localGrid.setOnItemLongClickListener(this);
        localGrid.setOnScrollListener(this);
        viewPager.addView(contentLayer);
        localPageIndex = viewPager.indexOfChild(contentLayer);

        contentLayer = (SceneContentLayer) getLayoutInflater().inflate(
                R.layout.scene_shop_online_detail, null);
        onlineContentLayout = contentLayer
                .findViewById(R.id.scene_shop_online_detail_layout_content);
        onlineLoadingLayout = contentLayer
                .findViewById(R.id.scene_content_layout_loading);
        onlineGrid = contentLayer
                .findViewById(R.id.scene_shop_online_detail_gridview);
        contentLayer.setAppearLayer((ViewGroup) onlineGrid.getParent());
        onlineGrid.setOnItemClickListener(this);
        onlineGrid.setOnScrollListener(this);
        viewPager.addView(contentLayer);
        onlinePageIndexTab = viewPager.indexOfChild(contentLayer);
        viewPager.setOnPageSelectedListenner(this);

        // 在线的异常界面
        onlineFailureView = contentLayer
                .findViewById(R.id.scene_shop_online_detail_layout_err);
        // The failure view's refresh action calls onListRefresh, which runs loadOnlineScenes
        // again.
        onlineFailureView.setOnRefreshListener(this);

        // 在线的空结果界面
        onlineEmptyView = contentLayer
                .findViewById(R.id.scene_shop_online_detail_layout_not_found);

        // 根据屏幕设定显示的列数
        updateColumnCount();

        viewPagerTab = findViewById(R.id.scene_shop_content_pagertab);
        // Title order must match the order in which the pages were added: local first, online
        // second.
        String[] titles = new String[2];
        titles[0] = getString(R.string.scene_shop_local_scenes);
        titles[1] = getString(R.string.scene_shop_online_scenes);
        viewPagerTab.setTitles(titles);
        viewPagerTab.setViewpager(viewPager);
        viewPager.setTab(viewPagerTab);
        viewPagerTab.setUsedAsSecondTitle();
        // The tab and the pager both start at pageFrom, so the highlighted title matches the page
        // shown.
        viewPagerTab.setInitTab(pageFrom);

        viewPager.setInitTab(pageFrom);
    }

    private void updateColumnCount() {
        // Small screens get 2 columns in both grids; all other screens get 3.
        if (ScreenUtil.isSmallScreen()) {
            localGrid.setNumColumns(2);
            onlineGrid.setNumColumns(2);
        } else {
            localGrid.setNumColumns(3);
            onlineGrid.setNumColumns(3);
        }
    }

    private void snapToPage(int page) {
        viewPager.snapToScreen(page);
    }

    /**
     * Local scenes are loaded before their adapter is attached. The online adapter starts without
     * a request unless loadOnline is true, which onCreate passes only when the shop opens on page
     * 1.
     */
    private void initAdapters(boolean loadOnline) {
        localAdapter = new LocalSceneAdapter(this);
        localAdapter.loadScenes();
        localGrid.setAdapter(localAdapter);

        onlineAdapter = new OnlineSceneAdapter(this);
        onlineGrid.setAdapter(onlineAdapter);

        if (loadOnline)
            loadOnlineScenes();
    }

    void refreshLocalScenes() {
        localAdapter.loadScenes();
        localAdapter.notifyDataSetChanged();
    }

    /**
     * 刷新在线场景列表
     */
    void refreshOnlineScenes() {
        // Does nothing until initAdapters has created the online adapter.
        if (onlineAdapter != null) {
            onlineAdapter.notifyDataSetChanged();
            // After the redraw, an empty adapter ends the request as EMPTY and a non-empty one
            // ends it as READY, so this path also clears onlineRequesting.
            if (onlineAdapter.isEmpty()) {
                sendMessageAction(ON_LINE_EMPTY);
            } else {
                sendMessageAction(ONLINE_REQUEST_OK);
            }
        }
    }

    void onSceneInfoUpdated(String sceneId, String sceneName, String sceneType) {
        sendMessageAction(UPDATE_SCENE_INFO);
        sendMessageAction(SCENE_UPDATED);
    }

    public Dialog createOperateDialog(View v, SimpleScene scene) {
        // The item array is chosen in order: type_0 by default, type_1 when the scene is
        // installed, and type_3 when sceneId is "-1". type_3 wins even over an installed scene.
        // The click listener receives the same array id so it can interpret the pick.
        int types = R.array.scene_select_dialog_operate_type_0;
        if (scene.installed) {
            types = R.array.scene_select_dialog_operate_type_1;
        }
        if ("-1".equals(scene.sceneId)) {
            types = R.array.scene_select_dialog_operate_type_3;
        }
        return new AlertDialog.Builder(this).setItems(types,
                new OperateDialogClickListener(this, types, scene)).create();
    }

    /**
     * 打开预览界面
     *
     * @param scene 场景信息
     */
    void openPreview(SimpleScene scene) {
        // For APT scenes the SparseArray is read by key from 0 to size-1, so the keys are expected
        // to run from 0 without gaps. A map with keys 0, 1 and 2 yields three paths in key order.
        // Nothing opens when previewPaths is null or empty.
        if (scene.installType == SimpleScene.InstallType.APT) {
            if (scene.previewPaths != null) {
                SparseArray<String> paths = scene.previewPaths;
                if (paths.size() > 0) {
                    ArrayList<String> previewPaths = new ArrayList<String>();
                    for (int i = 0; i < paths.size(); i++) {
                        previewPaths.add(paths.get(i));
                    }
                    Intent intent = new Intent(this, ScenePreviewActivity.class);
                    intent.putExtra("scene_preview_type", 1);
                    intent.putExtra("scene_theme_id", scene.themeId);
                    intent.putStringArrayListExtra("scene_preview_path", previewPaths);
                    intent.putExtra("installType", scene.installType);
                    startActivity(intent);
                }
            }
        } else if (scene.installType == SimpleScene.InstallType.APK) {
            // For APK scenes the names come from previewNameFormat, giving "preview0", "preview1"
            // and "preview2" when previewCount is 3. They are sent together with the package name.
            // Any exception is logged, and no preview opens.
            ArrayList<String> previewPaths = new ArrayList<String>();
            try {
                for (int i = 0; i < SimpleScene.previewCount; i++) {
                    previewPaths.add(String.format(SimpleScene.previewNameFormat, i));
                }

                if (previewPaths.size() > 0) {
                    Intent intent = new Intent(this, ScenePreviewActivity.class);
                    intent.putExtra("scene_preview_type", 1);
                    intent.putExtra("scene_theme_id", scene.themeId);
                    intent.putExtra("installType",
                            scene.installType);
                    intent.putStringArrayListExtra("extra_preview_pic_name_list",
                            previewPaths);
                    intent.putExtra("extra_package_name", scene.packageName);
                    startActivity(intent);
                }
            } catch (Exception e) {
                Log.w(TAG, "get preview resource id failed!" + e.getMessage());
            }
        }
    }

    /**
     * 应用场景
     *
     * @param scene 场景信息
     */
    void applyScene(SimpleScene scene) {
        // A null scene does nothing. Re-applying the scene that is already current only shows a
        // toast, and the analytics event is submitted in both cases.
        if (scene != null) {
            if (SceneSettings.getInstance(
                    getApplicationContext()).getCurrentSceneId().equals(scene.sceneId)) {
                ToastUtil
                        .showMessage(getApplicationContext(), R.string.scene_msg_multip_apply);
            } else {
                SceneOperator.getInstance().applyScene(scene, this);
            }
            HiAnalytics.submitEvent(this, 61701801, "1");
        }
    }

    // /////////////////////////////////////////////
    // 场景状态回调
    // /////////////////////////////////////////////

    @Override
    public void onSceneDownloadStart(final SimpleScene scene) {
        sendMessageAction(DOWNLOAD_START);
    }

    @Override
    public void onSceneDownloaded(final SimpleScene scene) {
        SceneDataCenter.getInstance().updateDownloadedScene(scene.sceneId);
        sendMessageAction(APPLY_SCENE_END);
        sendMessageAction(UPDATE_SCENE_INFO);
    }

    @Override
    public void onSceneFailed(final SimpleScene scene, SceneStateEnum stateEnum) {
        // The progress dialog is always closed first. States other than the four listed below show
        // no message.
        sendMessageAction(APPLY_SCENE_END);
        switch (stateEnum) {
            case ERROR_NO_SDCARD:
                sendMessageAction(APPLY_SCENE_NO_SDCARD);
                break;
            case ERROR_SCENE_INVALID:
                sendMessageAction(APPLY_SCENE_RESOURCES_UNKNOWN_ERROR);
                break;
            case ERROR_SCENE_NOT_EXITS:
                sendMessageAction(APPLY_SCENE_NOT_EXISTS);
                break;
            case FAILED:
                sendMessageAction(APPLY_SCENE_FAILURE);
                break;
        }
    }

    @Override
    public void onSceneCancelled(final SimpleScene scene) {
    }

    // /////////////////////////////////////////////
    // 场景操作回调（SceneOperator）
    // /////////////////////////////////////////////

    /**
     * 安装场景
     *
     * @param scene 场景信息
     */
    void installScene(SimpleScene scene) {
        // Installation proceeds when external storage is present or the scene's package is already
        // installed. Otherwise only a not-installed toast is shown.
        if (EnvironmentUtil.hasSdCard() || PackageUtil.isInstalled(getApplicationContext(), scene.packageName)) {
            SceneOperator.getInstance().installScene(this, scene, this);
        } else {
            sendMessageAction(APPLY_SCENE_NOT_INSTALL_ERROR);
        }
    }

    @Override
    public void onSceneRemoved(SimpleScene scene) {
        sendMessageAction(UNINSTALL_SCENE_END);
    }

    @Override
    public void onSceneApplied(SimpleScene scene) {

        sendMessageAction(APPLY_SCENE_END);
        sendMessageAction(UPDATE_SCENE_INFO);

        // Makes the next page change run onPageSelected, which may request the online list again
        // depending on the page.
        pendingPageSwitch = true;
    }

    @Override
    public void onSceneStateChanged(SimpleScene scene) {
        sendMessageAction(APPLY_SCENE_END);
    }

    @Override
    public void onOperationStart(SceneOperation operation) {
        sendMessageAction(APPLY_SCENE_START);
    }

    @Override
    public void onOperationComplete(SceneOperation operation) {
        sendMessageAction(APPLY_SCENE_END);
        sendMessageAction(UPDATE_SCENE_INFO);
        pendingPageSwitch = true;
    }

    @Override
    public void onOperationFailed(SceneOperation operation, SceneOperator.SceneOperationException e) {
        sendMessageAction(APPLY_SCENE_END);
        switch (e) {
            case NO_SDCAR:
                sendMessageAction(APPLY_SCENE_NO_SDCARD);
                break;
            case OTHER:
                sendMessageAction(APPLY_SCENE_FAILURE);
                break;
        }
    }

    // /////////////////////////////////////////////
    // 界面操作统一回调
    // /////////////////////////////////////////////

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
        if (parent == localGrid) {
            Dialog d = createOperateDialog(v, localAdapter.getScene(pos));
            if (d != null) {
                d.show();
            }
        }
        // Online items open the detail screen for a result, passing the scene id and resource id.
        // onActivityResult reacts only to request code 33 from here.
        if (parent == onlineGrid) {
            // 在线列表：[显示]
            if (EnvironmentUtil.isNetworkAvailable(this)) {
                Intent intent = new Intent();
                SimpleScene scene = onlineAdapter.getScene(pos);
                intent.putExtra("com.nd.hilauncherdev.scene.shop.detail.sceneId", scene.sceneId);
                intent.putExtra("com.nd.hilauncherdev.scene.shop.detail.resId", scene.resId);
                intent.setClass(SceneShopMainActivity.this, SceneShopDetailActivity.class);
                startActivityForResult(intent,
                        33);
            } else {
                // 提示网络错误
                sendMessageAction(SCENE_ONLINE_DETAIL_NO_NET);
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View v, int pos,
                                   long id) {
        if (parent == localGrid) {
            Dialog d = createOperateDialog(v, localAdapter.getScene(pos));
            if (d != null) {
                d.show();
            }
        }
        // Returning true consumes the long press, so the grid does not also deliver an item click.
        // Long presses on the online grid are consumed with no action.
        return true;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (view != localGrid) {
            if (view == onlineGrid) {
                SceneLog.log(TAG, "OnlineGridView : onScroll");
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        if (view != localGrid) {
            if (view == onlineGrid) {
                SceneLog.log(TAG, "OnlineGridView : onScrollStateChanged : scrollState-->" + scrollState);
                // 滚动到最后一项时加载下一页
                if (!onlineRequesting && !onlineLoadingMore
                        && view.getLastVisiblePosition() == onlineAdapter.getCount() - 1) {
                    // Fires when the last visible position equals count - 1 and no request is
                    // running. For example, with 9 loaded items it fires once position 8 is the
                    // last one visible.
                    loadOnlineScenes();
                }
            }
        }
    }

    // /////////////////////////////////////////////
    // 在线列表数据获取
    // /////////////////////////////////////////////

    private boolean checkOnlineAvailable() {
        // The assignment stores whether SceneOperator allows online access into onlineRequesting.
        // When access is disabled, this clears the flag the caller just set and posts a failure.
        if (!(onlineRequesting = SceneOperator.getInstance().isOnlineEnabled())) {
            sendMessageAction(ONLINE_REQUEST_FAILURE);
        }
        return onlineRequesting;
    }

    private void loadOnlineScenes() {
        // REQUEST_ONLINE_SCENES is posted first, so the loading layout appears when the handler
        // runs. A later OK, FAILURE or EMPTY action replaces it.
        sendMessageAction(REQUEST_ONLINE_SCENES);
        onlineRequesting = true;
        if (checkOnlineAvailable()) {
            // The timeout is re-armed on every call, so only the latest request is timed.
            messageHandler.removeCallbacks(requestTimeoutTask);
            messageHandler.postDelayed(requestTimeoutTask, 30000L);
            OnlineSceneRequester.getInstance().request(this, onlinePageIndex, onlinePageSize);
            if (!onlineQueryStarted) {
                onlineQueryStarted = true;
            }
            SceneLog.log(TAG, "OnlineSceneRequester");
        } else {
            sendMessageAction(ONLINE_REQUEST_FAILURE);
            sendMessageAction(SCENE_ONLINE_DETAIL_NO_NET);
        }
    }

    @Override
    public void onListLoaded() {
        SceneDataCenter.getInstance().refresh();
        // Advancing only after a list has loaded keeps a failed request from skipping a page.
        onlinePageIndex++;
    }

    @Override
    public void onSceneIdLoaded(String id) {

        // The first scene id to arrive cancels the timeout. The scene is then looked up by id and
        // passed to addScene.
        messageHandler.removeCallbacks(requestTimeoutTask);

        SimpleScene scene = SceneDataCenter.getInstance().getScene(id);

        SceneDataCenter.getInstance().addScene(scene);
    }

    @Override
    public void onLoadFailed() {
        // A failed load is routed through SCENE_UPDATED, so refreshOnlineScenes ends the request
        // as EMPTY or READY depending on what the adapter already holds.
        sendMessageAction(SCENE_UPDATED);
    }

    @Override
    public void onLoadEmpty() {
        sendMessageAction(ON_LINE_EMPTY);
    }

    /**
     * Action codes for sendMessageAction. Each one has a single case in SceneShopHandler, and Java
     * requires the case constants to be distinct.
     */
    private static final int UPDATE_SCENE_INFO = 0x01;
    private static final int SCENE_UPDATED = 0x02;
    private static final int DOWNLOAD_START = 0x04;
    private static final int UNINSTALL_SCENE_END = 0x05;
    private static final int APPLY_SCENE_START = 0x06;
    private static final int APPLY_SCENE_END = 0x07;
    private static final int ONLINE_REQUEST_OK = 0x08;
    private static final int REQUEST_ONLINE_SCENES = 0x09;
    private static final int ONLINE_REQUEST_FAILURE = 0x10;
    private static final int ON_LINE_EMPTY = 0x11;
    // 场景操作错误码
    private static final int APPLY_SCENE_FAILURE = 0x12;
    private static final int SCENE_ONLINE_DETAIL_NO_NET = 0x15;
    private static final int APPLY_SCENE_NO_SDCARD = 0x16;
    private static final int APPLY_SCENE_NOT_INSTALL_ERROR = 0x17;
    private static final int APPLY_SCENE_NOT_EXISTS = 0x18;
    private static final int APPLY_SCENE_RESOURCES_UNKNOWN_ERROR = 0x19;

    private void sendMessageAction(int action) {
        // The action is posted rather than run directly, so the work happens on the main thread
        // after the current callback returns, in posting order.
        messageHandler.sendMessage(messageHandler.obtainMessage(action));
    }

    private void showProgress(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle("");
        }
        progressDialog.setMessage(message);
        // The dialog cannot be dismissed by the user; only APPLY_SCENE_END, the 3 s task or
        // onDestroy closes it.
        progressDialog.setCancelable(false);
        progressDialog.show();
        messageHandler.removeCallbacks(hideProgressTask);
        messageHandler.postDelayed(hideProgressTask, 3000L);
    }

    void dismissProgress() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    private void showToast(int message) {
        ToastUtil.showToast(this, message);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key is swallowed on every page except screen 0, so the add-local-scene menu
        // opens only from the local page.
        if (keyCode == KeyEvent.KEYCODE_MENU
                && viewPager.getCurrentScreen() != 0) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1 is matched in onOptionsItemSelected, which opens dialog 0.
        menu.add(0, 1, 0, getResources().getString(R.string.scene_add_local_scene));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case 1:
                showDialog(0);
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    public Dialog onCreateDialog(int id) {
        String title = getResources().getString(R.string.scene_select_scene);
        Dialog dialog = null;
        switch (id) {
            case 0:
                // Dialog 0 browses from the external storage root through fileFilter, and the
                // chosen entry arrives in onClickFile.
                dialog = new FileBrowserDialog(this, title, Environment
                        .getExternalStorageDirectory().toString(), fileFilter);
                break;

            default:
                dialog = super.onCreateDialog(id, null);
                break;
        }

        return dialog;
    }

    @Override
    public Object onClickFile(View view, Object file) {
        // The picked entry's toString value is used as the file path for
        // SceneOperator.addLocalScene. The method always returns null.
        String fileName = file.toString();
        SceneOperator.getInstance().addLocalScene(fileName, this);
        return null;
    }

    @Override
    public void onListRefresh() {
        loadOnlineScenes();
    }

    @Override
    public void onPageChanged(int page) {

        // Only the first page change after the flag is set runs onPageSelected; later changes just
        // record the page.
        if (pendingPageSwitch) {
            onPageSelected(page);
            pendingPageSwitch = false;
        }
        currentPage = page;
    }

    private void onPageSelected(int page) {
        switch (page) {
            case 0:
                SceneLog.log(TAG, " select page on Local Scene");
                // On the local page this posts REQUEST_ONLINE_SCENES, which only switches the
                // online views to their loading state and sends no request.
                sendMessageAction(REQUEST_ONLINE_SCENES);
                break;
            case 1:
                SceneLog.log(TAG, " select page on Online Scene");
                // The online page reloads only when the user arrives there from a different page.
                if (currentPage != page) {
                    loadOnlineScenes();
                }
                break;
        }
    }

    /**
     * Bound to the main looper, so messages are handled on the main thread whichever thread sent
     * them. It holds the activity reference directly.
     */
    static class SceneShopHandler extends Handler {
        private final SceneShopMainActivity activity;

        SceneShopHandler(SceneShopMainActivity activity) {
            super(Looper.getMainLooper());
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            // Each action maps to one activity call, and codes with no case are ignored.
            switch (msg.what) {
                case UPDATE_SCENE_INFO, UNINSTALL_SCENE_END -> activity.refreshLocalScenes();
                case SCENE_UPDATED, DOWNLOAD_START -> activity.refreshOnlineScenes();
                case APPLY_SCENE_START -> activity.showProgress(activity.getString(R.string.scene_msg_working));
                case APPLY_SCENE_END -> activity.dismissProgress();
                case REQUEST_ONLINE_SCENES -> {
                    activity.requestState = OnlineRequestState.REQUESTING;
                    activity.updateViewState();
                }
                case ONLINE_REQUEST_OK -> activity.endOnlineRequest(OnlineRequestState.READY);
                case ONLINE_REQUEST_FAILURE -> activity.endOnlineRequest(OnlineRequestState.FAILURE);
                case ON_LINE_EMPTY -> activity.endOnlineRequest(OnlineRequestState.EMPTY);
                case APPLY_SCENE_FAILURE -> activity.showToast(R.string.scene_msg_failure);
                case SCENE_ONLINE_DETAIL_NO_NET -> activity.showToast(R.string.scene_msg_no_network);
                case APPLY_SCENE_NO_SDCARD -> activity.showToast(R.string.scene_msg_no_sdcard);
                case APPLY_SCENE_NOT_INSTALL_ERROR -> activity.showToast(R.string.scene_msg_not_installed);
                case APPLY_SCENE_NOT_EXISTS -> activity.showToast(R.string.scene_msg_not_exists);
                case APPLY_SCENE_RESOURCES_UNKNOWN_ERROR -> activity.showToast(R.string.scene_msg_invalid);
            }
        }
    }
}
