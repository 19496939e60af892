/*
 * Holds the views of one scene grid cell and fills in its thumbnail. Subclasses bind the scene
 * data through bindScene. loadThumbnail first reuses a drawable still held by the scene's weak
 * reference. Otherwise it shows a placeholder and chooses a source by scene type: the bundled
 * default image, the local or online loader with a callback, or a background task for APK scenes.
 */
package com.nd.hilauncherdev.scene.shop;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorado.android.launcher91_jh.R;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;

public abstract class SceneThumbnailHolder {
    public ViewGroup container;
    public ImageView thumbnail;
    public ImageView background;
    public TextView nameView;
    public TextView countView;
    public PreviewItemProgressBar progressBar;
    public ViewGroup progressContainer;
    public ImageView selectedMark;
    public ImageView downloadMark;
    public ImageView installMark;

    public abstract void bindScene(Context context, SimpleScene scene, boolean refresh);

    /**
     * Binds the scene with refresh set to false.
     */
    public void bindScene(Context context, SimpleScene scene) {
        bindScene(context, scene, false);
    }

    public void loadThumbnail(Context context, Handler handler, SimpleScene scene, SceneThumbnailLoader iconLoader) {
        // A cached drawable is reused only while the weak reference still holds it; once it has
        // been collected, the image is loaded again below.
        if (scene.thumbnailRef != null && scene.thumbnailRef.get() != null) {
            thumbnail.setImageDrawable(scene.thumbnailRef.get());
        } else {
            // The placeholder stays until a branch below replaces it, and an APT scene with an
            // empty path keeps it.
            thumbnail.setImageResource(R.drawable.theme_shop_v6_theme_no_find_small);
            String icon = scene.thumbnailPath;
            switch (scene.type) {
                case LOCAL:
                    background.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.theme_thumb_bg));
                    SimpleScene.InstallType installType = scene.installType;
                    if (installType == SimpleScene.InstallType.APT) {
                        if (!TextUtils.isEmpty(icon)) {
                            // This marker string selects the bundled default thumbnail instead of
                            // loading a file.
                            if ("scene_default_thumb_path".equals(icon)) {
                                Drawable thumb = context.getResources().getDrawable(R.drawable.theme_shop_theme_default_thumb);
                                thumbnail.setImageDrawable(thumb);
                            } else {
                                Drawable thumb = iconLoader.loadLocalThumbnail(icon, new LocalThumbnailCallback(this));
                                // A null result from the loader keeps the placeholder image.
                                if(thumb == null) {
                                    thumbnail.setImageResource(R.drawable.theme_shop_v6_theme_no_find_small);
                                }else {
                                    thumbnail.setImageDrawable(thumb);
                                }
                            }
                        }
                    } else if (installType == SimpleScene.InstallType.APK) {
                        // APK thumbnails are loaded by a task on a background thread, which
                        // receives the handler passed in.
                        ThreadUtil.execute(new ApkThumbnailTask(this, context, scene, handler));
                    }
                    break;

                case MANAGER:
                    // Manager cells show a fixed add image on the background view and load no
                    // thumbnail.
                    background.setImageDrawable(context.getResources().getDrawable(R.drawable.theme_add_bg));
                    break;

                case ONLINE:
                    background.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.theme_thumb_bg));
                    Drawable thumb = iconLoader.loadOnlineThumbnail(icon, new OnlineThumbnailCallback(this));
                    if(thumb == null) {
                        thumbnail.setImageResource(R.drawable.theme_shop_v6_theme_no_find_small);
                    }else {
                        thumbnail.setImageDrawable(thumb);
                    }
                    break;
            }
        }
    }
}
