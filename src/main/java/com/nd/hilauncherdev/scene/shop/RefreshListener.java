/*
 * Reload request; NetworkFailureView calls it when clicked.
 */
package com.nd.hilauncherdev.scene.shop;

public interface RefreshListener {
    void onListRefresh();
}
