/*
 * Builds a vertically scrolling column of images from the preview names in the starting intent.
 * When "extra_preview_pic_name_list" is present, each name is loaded through
 * ApkThumbnailTask.loadDrawable with the package from "extra_package_name". Otherwise
 * "scene_preview_path" is read as file paths and decoded with Drawable.createFromPath. Any preview
 * that comes back null is skipped, so the column can end up empty.
 */
package com.nd.hilauncherdev.scene.shop;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.nd.hilauncherdev.basecontent.HiActivity;

import java.util.ArrayList;

/**
 * Shows each preview file, or drawable of the package, that the intent names; one that can't load is left out.
 */
public class ScenePreviewActivity extends HiActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout previews = new LinearLayout(this);
        previews.setOrientation(LinearLayout.VERTICAL);
        ArrayList<String> names = getIntent().getStringArrayListExtra("extra_preview_pic_name_list");
        String packageName = getIntent().getStringExtra("extra_package_name");
        for (String name : names != null ? names : getIntent().getStringArrayListExtra("scene_preview_path")) {
            Drawable preview = names != null
                    ? ApkThumbnailTask.loadDrawable(this, packageName, name) : Drawable.createFromPath(name);
            if (preview != null) {
                ImageView image = new ImageView(this);
                // Lets each view resize its bounds so the scaled preview keeps its aspect ratio.
                image.setAdjustViewBounds(true);
                image.setImageDrawable(preview);
                previews.addView(image);
            }
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(previews);
        setContentView(scroll);
    }
}
