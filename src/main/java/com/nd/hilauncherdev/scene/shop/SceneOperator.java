package com.nd.hilauncherdev.scene.shop;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.nd.hilauncherdev.basecontent.HiActivity;
import com.nd.hilauncherdev.kitset.util.EnvironmentUtil;
import com.nd.hilauncherdev.kitset.util.PackageUtil;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.scene.SceneOperation;
import com.nd.hilauncherdev.scene.SceneSettings;
import com.nd.hilauncherdev.scene.SceneStateEnum;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Installs, applies, removes and adds scenes, reporting to the listener. Context: HiActivity.appContext.
 */
public class SceneOperator {
    /**
     * Failure kinds for runOperation: NO_SDCAR when external storage is not mounted, OTHER for any
     * IOException.
     */
    public enum SceneOperationException {
        NO_SDCAR,
        OTHER
    }

    private static final SceneOperator instance = new SceneOperator();

    public static SceneOperator getInstance() {
        return instance;
    }

    /**
     * All scene files live under a "scenes" folder on external storage; for id "beach", the file
     * is scenes/beach.apt and the folder is scenes/beach.
     */
    static File getStore() {
        return new File(Environment.getExternalStorageDirectory(), "scenes");
    }

    static File getSceneFile(String sceneId) {
        return new File(getStore(), sceneId + ".apt");
    }

    static File getSceneFolder(String sceneId) {
        return new File(getStore(), sceneId);
    }

    /**
     * Online features are enabled only while a network is connected.
     */
    public boolean isOnlineEnabled() {
        return EnvironmentUtil.isNetworkAvailable(HiActivity.appContext);
    }

    /**
     * APT scenes are unzipped from their .apt file into the scene folder and need storage. APK
     * scenes skip both steps and are only flagged installed. The flag is written after unzipping,
     * so a failed unzip leaves the scene not installed.
     */
    public void installScene(Context context, SimpleScene scene, SceneInstallListener listener) {
        boolean apt = scene.installType == SimpleScene.InstallType.APT;
        runOperation(SceneOperation.INSTALL, apt, listener, () -> {
            if (apt) {
                unzip(getSceneFile(scene.sceneId), getSceneFolder(scene.sceneId));
            }
            SceneSettings.getInstance(context).setInstalled(scene.sceneId, true);
        });
    }

    /**
     * Copies the chosen file into the store under its own name, replacing any file with that name.
     * The next loadScenes lists it if the name ends in .apt.
     */
    public void addLocalScene(String path, SceneInstallListener listener) {
        runOperation(SceneOperation.ADD, true, listener, () -> {
            getStore().mkdirs();
            Files.copy(Paths.get(path), new File(getStore(), new File(path).getName()).toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
        });
    }

    /**
     * Background step that may throw IOException, which runOperation maps to OTHER.
     */
    private interface Work {
        void run() throws IOException;
    }

    /**
     * Calls onOperationStart on the caller's thread, then checks storage and runs the work on the
     * shared pool, so complete and failed arrive on a background thread.
     */
    private static void runOperation(SceneOperation operation, boolean needsSdCard,
                                     SceneInstallListener listener, Work work) {
        listener.onOperationStart(operation);
        ThreadUtil.execute(() -> {
            try {
                if (needsSdCard && !EnvironmentUtil.hasSdCard()) {
                    listener.onOperationFailed(operation, SceneOperationException.NO_SDCAR);
                    return;
                }
                work.run();
                listener.onOperationComplete(operation);
            } catch (IOException e) {
                listener.onOperationFailed(operation, SceneOperationException.OTHER);
            }
        });
    }

    private static void unzip(File file, File folder) throws IOException {
        try (ZipFile zip = new ZipFile(file)) {
            folder.mkdirs();
            for (ZipEntry entry : Collections.list(zip.entries())) {
                File target = new File(folder, entry.getName());
                // Parent folders are created for every entry, so a file still extracts when its
                // directory entry comes later or is absent.
                target.getParentFile().mkdirs();
                if (!entry.isDirectory()) {
                    Files.copy(zip.getInputStream(entry), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /**
     * Runs synchronously on the caller's thread. The outcome goes to onSceneApplied or
     * onSceneFailed, not to onOperationComplete.
     */
    public void applyScene(SimpleScene scene, SceneInstallListener listener) {
        listener.onOperationStart(SceneOperation.APPLY);
        SceneStateEnum error = checkApplicable(scene);
        // The current id is stored only when every check passed, and a failed commit becomes
        // FAILED.
        if (error == null && !SceneSettings.getInstance(HiActivity.appContext).setCurrentSceneId(scene.sceneId)) {
            error = SceneStateEnum.FAILED;
        }
        if (error == null) {
            listener.onSceneApplied(scene);
        } else {
            listener.onSceneFailed(scene, error);
        }
    }

    /**
     * Returns null when the scene can be applied, otherwise the reason. The default scene "0"
     * always passes, and an APK scene needs its package installed. An APT scene needs mounted
     * storage, then its .apt file, then a readable unzipped folder, checked in that order.
     */
    private static SceneStateEnum checkApplicable(SimpleScene scene) {
        if ("0".equals(scene.sceneId)) {
            return null;
        }
        if (scene.installType == SimpleScene.InstallType.APK) {
            return PackageUtil.isInstalled(HiActivity.appContext, scene.packageName)
                    ? null : SceneStateEnum.ERROR_SCENE_NOT_EXITS;
        }
        if (!EnvironmentUtil.hasSdCard()) {
            return SceneStateEnum.ERROR_NO_SDCARD;
        }
        if (!getSceneFile(scene.sceneId).isFile()) {
            return SceneStateEnum.ERROR_SCENE_NOT_EXITS;
        }
        File folder = getSceneFolder(scene.sceneId);
        return folder.isDirectory() && folder.canRead() ? null : SceneStateEnum.ERROR_SCENE_INVALID;
    }

    public void remove(SimpleScene scene, SceneInstallListener listener) {
        Context context = HiActivity.appContext;
        if (scene.installType == SimpleScene.InstallType.APK) {
            // Opens the system uninstall screen for the package. The new-task flag is needed
            // because appContext is not an activity.
            context.startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + scene.packageName))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            getSceneFile(scene.sceneId).delete();
            delete(getSceneFolder(scene.sceneId));
        }
        // The installed flag is cleared right after the uninstall screen starts, without waiting
        // for its outcome.
        SceneSettings.getInstance(context).setInstalled(scene.sceneId, false);
        listener.onSceneRemoved(scene);
    }

    /**
     * Deletes depth-first, children before their folder, because a folder must be empty to be
     * deleted. listFiles returns null for a plain file or a missing path, which falls straight
     * through to the delete.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
