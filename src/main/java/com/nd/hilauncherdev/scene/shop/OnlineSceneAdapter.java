package com.nd.hilauncherdev.scene.shop;

import android.content.Context;
import android.os.Handler;
import android.view.View;

public class OnlineSceneAdapter extends LocalSceneAdapter {
    public OnlineSceneAdapter(Context context) {
        super(context, SceneDataCenter.getInstance().scenes);
    }

    @Override
    SceneThumbnailHolder createHolder(View cell) {
        return new Holder(cell, handler, loader);
    }

    static class Holder extends LocalSceneAdapter.Holder {
        Holder(View cell, Handler handler, SceneThumbnailLoader loader) {
            super(cell, handler, loader);
        }

        @Override
        public void bindScene(Context context, SimpleScene scene, boolean refresh) {
            nameView.setText(scene.name);
            selectedMark.setVisibility(View.GONE);
            installMark.setVisibility(View.GONE);
            downloadMark.setVisibility(scene.downloaded ? View.VISIBLE : View.GONE);
            boolean downloading = scene.downloadState == OnlineSceneDownloader.SceneDownloadTaskState.DOWNLOADING;
            progressContainer.setVisibility(downloading ? View.VISIBLE : View.GONE);
            progressBar.setProgress(scene.downloadProgress);
            loadThumbnail(context, handler, scene, loader);
        }
    }
}
