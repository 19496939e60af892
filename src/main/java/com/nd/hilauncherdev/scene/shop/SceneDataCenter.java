/*
 * Process-wide list of online scenes, looked up by id and shared with OnlineSceneAdapter and
 * DownloadStateReceiver. Lookups scan the list in order, and addScene ignores a scene whose id is
 * already present.
 */
package com.nd.hilauncherdev.scene.shop;

import java.util.ArrayList;
import java.util.List;

public class SceneDataCenter {
    private static final SceneDataCenter instance = new SceneDataCenter();

    final List<SimpleScene> scenes = new ArrayList<SimpleScene>();

    public static SceneDataCenter getInstance() {
        return instance;
    }

    public SimpleScene getScene(String sceneId) {
        for (SimpleScene scene : scenes) {
            if (scene.sceneId.equals(sceneId)) {
                return scene;
            }
        }
        return null;
    }

    public void addScene(SimpleScene scene) {
        if (getScene(scene.sceneId) == null) {
            scenes.add(scene);
        }
    }

    public void refresh() {
        for (SimpleScene scene : scenes) {
            // Recomputes the downloaded flag from whether the scene's .apt file exists in the
            // store.
            scene.downloaded = SceneOperator.getSceneFile(scene.sceneId).isFile();
        }
    }

    public void updateDownloadedScene(String sceneId) {
        // Expects the id to be present, since getScene returns null for unknown ids.
        getScene(sceneId).downloaded = true;
    }
}
