package com.nd.hilauncherdev.scene;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class SceneSettings {
    private static final String INSTALLED = "installed_scene_ids";
    private final SharedPreferences preferences;

    private SceneSettings(Context context) {
        preferences = context.getSharedPreferences("scene_settings", Context.MODE_PRIVATE);
    }

    public static SceneSettings getInstance(Context context) {
        return new SceneSettings(context);
    }

    public String getCurrentSceneId() {
        return preferences.getString("current_scene_id", "0");
    }

    public boolean setCurrentSceneId(String sceneId) {
        return preferences.edit().putString("current_scene_id", sceneId).commit();
    }

    public boolean isInstalled(String sceneId) {
        return preferences.getStringSet(INSTALLED, Collections.<String>emptySet()).contains(sceneId);
    }

    public void setInstalled(String sceneId, boolean installed) {
        Set<String> ids = new HashSet<String>(
                preferences.getStringSet(INSTALLED, Collections.<String>emptySet()));
        if (installed) {
            ids.add(sceneId);
        } else {
            ids.remove(sceneId);
        }
        preferences.edit().putStringSet(INSTALLED, ids).commit();
    }

    public String getServerUrl() {
        return preferences.getString("server_url", "http://localhost:8765/");
    }
}
