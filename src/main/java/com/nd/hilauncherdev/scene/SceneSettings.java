/*
 * Scene state kept in the private "scene_settings" preferences: the current scene id, a per-scene
 * installed flag and the server base URL. getInstance builds a new wrapper on each call, so all
 * state lives in the preferences file.
 */
package com.nd.hilauncherdev.scene;

import android.content.Context;
import android.content.SharedPreferences;

public class SceneSettings {
    private final SharedPreferences preferences;

    private SceneSettings(Context context) {
        preferences = context.getSharedPreferences("scene_settings", Context.MODE_PRIVATE);
    }

    public static SceneSettings getInstance(Context context) {
        return new SceneSettings(context);
    }

    public String getCurrentSceneId() {
        // "0" is the id LocalSceneAdapter gives its built-in default scene.
        return preferences.getString("current_scene_id", "0");
    }

    public boolean setCurrentSceneId(String sceneId) {
        // commit writes synchronously and its result is returned, so a false return means the id
        // was not saved.
        return preferences.edit().putString("current_scene_id", sceneId).commit();
    }

    public boolean isInstalled(String sceneId) {
        // There is one key per scene; for example, id "beach" uses the key "installed_beach".
        return preferences.getBoolean("installed_" + sceneId, false);
    }

    public void setInstalled(String sceneId, boolean installed) {
        preferences.edit().putBoolean("installed_" + sceneId, installed).commit();
    }

    public String getServerUrl() {
        return preferences.getString("server_url", "http://localhost:8765/");
    }
}
