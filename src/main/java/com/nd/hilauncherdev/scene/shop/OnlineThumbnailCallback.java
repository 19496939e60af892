/*
 * Same behavior as LocalThumbnailCallback, inherited unchanged.
 */
package com.nd.hilauncherdev.scene.shop;

public class OnlineThumbnailCallback extends LocalThumbnailCallback {
    public OnlineThumbnailCallback(SceneThumbnailHolder holder) {
        super(holder);
    }
}
