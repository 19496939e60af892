/*
 * Holds the data for one scene, shared by the local and online lists, downloads, thumbnails and
 * the preview screen. The public fields start with non-null defaults. resetState returns only the
 * download fields to their starting values. The static names define how thumbnail and preview
 * images are named.
 */
package com.nd.hilauncherdev.scene.shop;

import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import java.lang.ref.WeakReference;

/**
 * 基本场景信息
 */
public class SimpleScene {

    public static String thumbnailName = "thumbnail";
    /**
     * Formatted with an index from 0 to previewCount-1, so index 2 gives "preview2".
     */
    public static String previewNameFormat = "preview%1$d";
    public static int previewCount = 3;

    /**
     * APK场景包名
     */
    public String packageName;
    // 预览jpg路径集合
    public SparseArray<String> previewPaths;
    /**
     * Weak, so the cached drawable can be garbage collected. SceneThumbnailHolder loads it again
     * when get returns null.
     */
    public WeakReference<Drawable> thumbnailRef;
    /**
     * The activity gives a scene whose id is "-1" a separate set of operate dialog items.
     */
    public String sceneId = "";
    public String versionName = "";
    public String name = "";
    public String author = "";
    public String description = "";
    public String previewPath = "";
    public String downloadUrl = "";
    public int versionCode = -1;
    public SceneType type = SceneType.LOCAL;
    public long size = 0L;
    public String filePath = "";
    public String tempPath = "";
    public String iconUrl = "";
    public String themeId = "";
    public String resId = "";
    public boolean downloaded = false;
    public int downloadProgress = 0;
    public OnlineSceneDownloader.SceneDownloadTaskState downloadState = OnlineSceneDownloader.SceneDownloadTaskState.READY;
    /**
     * 场景是否已经安装过一次
     */
    public boolean installed = false;
    public String thumbnailPath = "";
    /**
     * Chooses between previewPaths and package-based preview names in openPreview, and selects the
     * thumbnail source for local scenes.
     */
    public InstallType installType = InstallType.APT;

    /**
     * 重置场景状态
     */
    public void resetState() {
        // Fields such as installed, filePath and type are left unchanged.
        downloadState = OnlineSceneDownloader.SceneDownloadTaskState.READY;
        downloadProgress = 0;
        downloaded = false;
    }

    @Override
    public String toString() {
        return "sceneId : " + sceneId + ", name : " + name + ", type : " + type + ", state : " + downloadState
                + ", downloaded-->" + downloaded + ", downloadProgress : " + downloadProgress;
    }

    public enum SceneType {
        LOCAL,
        MANAGER,
        ONLINE
    }

    public enum InstallType {
        APT,
        APK
    }
}
