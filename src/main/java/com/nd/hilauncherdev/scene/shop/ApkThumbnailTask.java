/*
 * Loads a scene's thumbnail drawable from an installed scene package's resources and passes it to
 * the cell's image view through a handler. The drawable is also cached on the scene behind a weak
 * reference. Nothing happens when the package or the drawable is missing.
 */
package com.nd.hilauncherdev.scene.shop;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import java.lang.ref.WeakReference;

public class ApkThumbnailTask implements Runnable {
    private final SceneThumbnailHolder holder;
    private final Context context;
    private final SimpleScene scene;
    private final Handler handler;

    public ApkThumbnailTask(SceneThumbnailHolder holder, Context context, SimpleScene scene, Handler handler) {
        this.holder = holder;
        this.context = context;
        this.scene = scene;
        this.handler = handler;
    }

    @Override
    public void run() {
        Drawable thumbnail = loadDrawable(context, scene.packageName, SimpleScene.thumbnailName);
        if (thumbnail != null) {
            scene.thumbnailRef = new WeakReference<Drawable>(thumbnail);
            // The view must be touched on the handler's thread, so the image is set there and not
            // in run.
            handler.post(() -> holder.thumbnail.setImageDrawable(thumbnail));
        }
    }

    static Drawable loadDrawable(Context context, String packageName, String name) {
        try {
            Resources resources = context.getPackageManager().getResourcesForApplication(packageName);
            int id = resources.getIdentifier(name, "drawable", packageName);
            // getIdentifier returns 0 when no drawable has that name. Any exception, such as an
            // unknown package, also yields null.
            return id == 0 ? null : resources.getDrawable(id, null);
        } catch (Exception e) {
            return null;
        }
    }
}
