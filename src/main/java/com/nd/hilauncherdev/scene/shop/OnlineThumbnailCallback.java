package com.nd.hilauncherdev.scene.shop;

/**
 * Shows an online thumbnail that finished loading, as LocalThumbnailCallback does a local one.
 */
public class OnlineThumbnailCallback extends LocalThumbnailCallback {
    public OnlineThumbnailCallback(SceneThumbnailHolder holder) {
        super(holder);
    }
}
