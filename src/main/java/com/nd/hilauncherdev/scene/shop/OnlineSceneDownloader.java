/*
 * Downloads a scene archive on the shared thread pool into a temporary file next to its final .apt
 * path, then moves it into place. Each state change is written onto the scene and broadcast with
 * the scene id and state name. DownloadStateReceiver turns those broadcasts into listener calls.
 */
package com.nd.hilauncherdev.scene.shop;

import android.content.Context;
import android.content.Intent;

import com.nd.hilauncherdev.kitset.util.ThreadUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class OnlineSceneDownloader {
    public enum SceneDownloadTaskState {
        READY,
        DOWNLOADING,
        FINISHED,
        FAILED
    }

    public static void download(Context context, SimpleScene scene) {
        Context app = context.getApplicationContext();
        File file = SceneOperator.getSceneFile(scene.sceneId);
        // The temporary file is "<id>.apt.tmp" in the store, so a partial download never sits at
        // the path that loadScenes and checkApplicable look for.
        scene.tempPath = file.getPath() + ".tmp";
        // The first DOWNLOADING broadcast goes out on the caller's thread, before the pool task
        // starts.
        update(app, scene, SceneDownloadTaskState.DOWNLOADING, 0);
        ThreadUtil.execute(() -> {
            File temp = new File(scene.tempPath);
            try {
                URLConnection connection = new URL(scene.downloadUrl).openConnection();
                long total = connection.getContentLengthLong();
                // The store folder must exist before the temporary file can be opened in it.
                SceneOperator.getStore().mkdirs();
                try (InputStream in = connection.getInputStream();
                     OutputStream out = new FileOutputStream(temp)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        // Whole percent of a known length; for example, 8192 of 16384 bytes gives
                        // 50. An unknown length of -1 keeps the value at 0.
                        int progress = total > 0 ? (int) (done * 100 / total) : 0;
                        // A broadcast goes out only when the whole percentage changes, not for
                        // every buffer read.
                        if (progress != scene.downloadProgress) {
                            update(app, scene, SceneDownloadTaskState.DOWNLOADING, progress);
                        }
                    }
                }
                // REPLACE_EXISTING overwrites an earlier download of the same scene.
                Files.move(temp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                update(app, scene, SceneDownloadTaskState.FINISHED, 100);
            } catch (IOException e) {
                // Any I/O failure removes the partial file and reports FAILED with progress 0.
                temp.delete();
                update(app, scene, SceneDownloadTaskState.FAILED, 0);
            }
        });
    }

    private static void update(Context context, SimpleScene scene, SceneDownloadTaskState state, int progress) {
        scene.downloadState = state;
        scene.downloadProgress = progress;
        context.sendBroadcast(new Intent("com.nd.hilauncherdev.scene.shop.download.state")
                .putExtra("sceneId", scene.sceneId).putExtra("state", state.name()));
    }
}
