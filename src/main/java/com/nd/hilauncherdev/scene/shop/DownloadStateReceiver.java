/*
 * Turns the download-state broadcasts of OnlineSceneDownloader into SceneDownloadListener calls,
 * looking up the scene by its id in SceneDataCenter.
 */
package com.nd.hilauncherdev.scene.shop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nd.hilauncherdev.scene.SceneStateEnum;

public class DownloadStateReceiver extends BroadcastReceiver {
    private final SceneDownloadListener listener;

    public DownloadStateReceiver(SceneDownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // getScene returns null for an id that SceneDataCenter does not hold, and that null is
        // passed on to the listener.
        SimpleScene scene = SceneDataCenter.getInstance().getScene(intent.getStringExtra("sceneId"));
        // READY has no case here and is ignored.
        switch (OnlineSceneDownloader.SceneDownloadTaskState.valueOf(intent.getStringExtra("state"))) {
            case DOWNLOADING -> listener.onSceneDownloadStart(scene);
            case FINISHED -> listener.onSceneDownloaded(scene);
            case FAILED -> listener.onSceneFailed(scene, SceneStateEnum.FAILED);
        }
    }
}
