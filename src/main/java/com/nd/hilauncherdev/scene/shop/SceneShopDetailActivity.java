/*
 * Looks up the scene whose id the intent carries in SceneDataCenter, binds it into the detail cell
 * through LocalSceneAdapter.Holder, and shows its size through Formatter.formatFileSize. A tap on
 * download starts OnlineSceneDownloader.download and sets result 34 for the caller.
 */
package com.nd.hilauncherdev.scene.shop;

import android.os.Bundle;
import android.os.Handler;
import android.text.format.Formatter;
import android.widget.TextView;

import com.dorado.android.launcher91_jh.R;
import com.nd.hilauncherdev.basecontent.HiActivity;

public class SceneShopDetailActivity extends HiActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_shop_detail);
        SimpleScene scene = SceneDataCenter.getInstance().getScene(
                getIntent().getStringExtra("com.nd.hilauncherdev.scene.shop.detail.sceneId"));
        new LocalSceneAdapter.Holder(findViewById(R.id.scene_detail_cell), new Handler(getMainLooper()),
                new SceneThumbnailLoader()).bindScene(this, scene);
        ((TextView) findViewById(R.id.scene_detail_size)).setText(Formatter.formatFileSize(this, scene.size));
        findViewById(R.id.scene_detail_download).setOnClickListener(v -> {
            // Disabled first, so a second tap cannot start another download of the same scene.
            v.setEnabled(false);
            OnlineSceneDownloader.download(this, scene);
            setResult(34);
        });
    }
}
