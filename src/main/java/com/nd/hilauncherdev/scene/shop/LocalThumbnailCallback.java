/*
 * Receives a loaded thumbnail and puts it into the holder's image view. As a view call, it belongs
 * on the main thread.
 */
package com.nd.hilauncherdev.scene.shop;

import android.graphics.drawable.Drawable;

public class LocalThumbnailCallback {
    private final SceneThumbnailHolder holder;

    public LocalThumbnailCallback(SceneThumbnailHolder holder) {
        this.holder = holder;
    }

    public void onThumbnailLoaded(Drawable thumbnail) {
        holder.thumbnail.setImageDrawable(thumbnail);
    }
}
