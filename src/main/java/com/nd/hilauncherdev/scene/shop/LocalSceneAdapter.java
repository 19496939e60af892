package com.nd.hilauncherdev.scene.shop;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dorado.android.launcher91_jh.R;
import com.nd.hilauncherdev.scene.SceneSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The local grid; its Holder binds online cells too.
 */
public class LocalSceneAdapter extends BaseAdapter {
    /**
     * Context used for inflation, strings, settings and the package manager.
     */
    final Context context;
    /**
     * Backing list. OnlineSceneAdapter passes SceneDataCenter's shared list here, so that adapter
     * shows the data center's own entries.
     */
    final List<SimpleScene> scenes;
    /**
     * Main-thread handler shared by every cell's Holder, for posting thumbnail results back to the
     * UI.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One thumbnail loader shared by all cells of this adapter.
     */
    final SceneThumbnailLoader loader = new SceneThumbnailLoader();

    public LocalSceneAdapter(Context context) {
        this(context, new ArrayList<SimpleScene>());
    }

    LocalSceneAdapter(Context context, List<SimpleScene> scenes) {
        this.context = context;
        this.scenes = scenes;
    }

    /**
     * Rebuilds the list in a fixed order. The built-in default scene "0" comes first, then one
     * entry per .apt file in the store sorted by path. Next come installed packages whose names
     * start with com.nd.hilauncherdev.scene., and last the MANAGER entry "-1", labelled from
     * scene_add_local_scene.
     */
    public void loadScenes() {
        SceneSettings settings = SceneSettings.getInstance(context);
        scenes.clear();
        SimpleScene defaultScene = addScene("0", context.getString(R.string.scene_default_name));
        defaultScene.thumbnailPath = "scene_default_thumb_path";
        // The default scene is always marked installed, whatever the stored flags say.
        defaultScene.installed = true;

        File[] files = SceneOperator.getStore().listFiles((dir, name) -> name.endsWith(".apt"));
        // listFiles gives null when the store folder is missing or unreadable; the empty array
        // then adds no file entries.
        if (files == null) {
            files = new File[0];
        }
        Arrays.sort(files);
        for (File file : files) {
            // Drops the four-character ".apt" suffix, so "beach.apt" gives the id and name
            // "beach".
            String id = file.getName().substring(0, file.getName().length() - 4);
            SimpleScene scene = addScene(id, id);
            scene.installed = settings.isInstalled(id);
            File folder = SceneOperator.getSceneFolder(id);
            File thumbnail = new File(folder, "thumbnail.jpg");
            // A thumbnail path is set only for installed scenes whose unzipped folder holds
            // thumbnail.jpg.
            if (scene.installed && thumbnail.isFile()) {
                scene.thumbnailPath = thumbnail.getPath();
            }
            scene.previewPaths = new SparseArray<String>();
            // Collects preview0.jpg, preview1.jpg and so on, keyed by index, and stops at the
            // first missing number. With preview0 and preview1 present and preview2 absent,
            // preview3 is never read.
            for (File preview; (preview = new File(folder, "preview" + scene.previewPaths.size() + ".jpg")).isFile(); ) {
                scene.previewPaths.put(scene.previewPaths.size(), preview.getPath());
            }
        }

        PackageManager pm = context.getPackageManager();
        for (PackageInfo info : pm.getInstalledPackages(0)) {
            // Each installed scene package becomes an APK entry named by its application label,
            // with the installed flag read using the package name as the id.
            if (info.packageName.startsWith("com.nd.hilauncherdev.scene.")) {
                SimpleScene scene = addScene(info.packageName, String.valueOf(pm.getApplicationLabel(info.applicationInfo)));
                scene.installType = SimpleScene.InstallType.APK;
                scene.packageName = info.packageName;
                scene.installed = settings.isInstalled(scene.sceneId);
            }
        }

        // Added last, so the manager entry always ends the list.
        addScene("-1", context.getString(R.string.scene_add_local_scene)).type = SimpleScene.SceneType.MANAGER;
    }

    /**
     * Appends to scenes and returns the new entry so the caller can fill in its other fields.
     */
    private SimpleScene addScene(String sceneId, String name) {
        SimpleScene scene = new SimpleScene();
        scene.sceneId = sceneId;
        scene.name = name;
        scenes.add(scene);
        return scene;
    }

    public SimpleScene getScene(int position) {
        return scenes.get(position);
    }

    @Override
    public int getCount() {
        return scenes.size();
    }

    @Override
    public Object getItem(int position) {
        return scenes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever loadScenes changes the list.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled cell keeps its Holder. Only a newly inflated cell gets a Holder, bound to the
        // shared handler and loader.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.scene_shop_grid_item, parent, false);
            view.setTag(new Holder(view, handler, loader));
        }
        ((SceneThumbnailHolder) view.getTag()).bindScene(context, scenes.get(position));
        return view;
    }

    /**
     * Looks up the cell's child views once per inflated cell, so later binds do no lookups.
     */
    static class Holder extends SceneThumbnailHolder {
        final Handler handler;
        final SceneThumbnailLoader loader;

        Holder(View cell, Handler handler, SceneThumbnailLoader loader) {
            this.handler = handler;
            this.loader = loader;
            thumbnail = cell.findViewById(R.id.scene_thumbnail);
            background = cell.findViewById(R.id.scene_background);
            nameView = cell.findViewById(R.id.scene_name);
            selectedMark = cell.findViewById(R.id.scene_selected_mark);
            installMark = cell.findViewById(R.id.scene_installed_mark);
            downloadMark = cell.findViewById(R.id.scene_downloaded_mark);
            progressContainer = cell.findViewById(R.id.scene_progress_container);
            progressBar = cell.findViewById(R.id.scene_progress);
        }

        @Override
        public void bindScene(Context context, SimpleScene scene, boolean refresh) {
            nameView.setText(scene.name);
            // Online entries are never marked current. Other entries are compared with the stored
            // current id, which is read fresh from preferences on each bind.
            boolean current = scene.type != SimpleScene.SceneType.ONLINE
                    && scene.sceneId.equals(SceneSettings.getInstance(context).getCurrentSceneId());
            selectedMark.setVisibility(current ? View.VISIBLE : View.GONE);
            installMark.setVisibility(scene.installed ? View.VISIBLE : View.GONE);
            downloadMark.setVisibility(scene.downloaded ? View.VISIBLE : View.GONE);
            boolean downloading = scene.downloadState == OnlineSceneDownloader.SceneDownloadTaskState.DOWNLOADING;
            // The progress row shows only while downloading, though the bar value is set in every
            // case.
            progressContainer.setVisibility(downloading ? View.VISIBLE : View.GONE);
            progressBar.setProgress(scene.downloadProgress);
            // Thumbnail loading goes through the inherited loadThumbnail with this adapter's
            // shared handler and loader.
            loadThumbnail(context, handler, scene, loader);
        }
    }
}
