package com.nd.hilauncherdev.scene.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.nd.hilauncherdev.basecontent.HiActivity;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.scene.SceneSettings;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Loads a page into SceneDataCenter off the main thread; context: HiActivity.appContext. */
public class OnlineSceneRequester {
    /**
     * Eager singleton that holds no state of its own.
     */
    private static final OnlineSceneRequester instance = new OnlineSceneRequester();

    public static OnlineSceneRequester getInstance() {
        return instance;
    }

    /**
     * Builds the page URL from the stored server base; for example, page 2 with size 20 appends
     * "scenes?page=2&size=20". It then downloads and parses on the thread pool and reports on the
     * main thread. HiActivity.appContext must already be set.
     */
    public void request(OnlineSceneRequestListener listener, int pageIndex, int pageSize) {
        Context context = HiActivity.appContext;
        String url = SceneSettings.getInstance(context).getServerUrl()
                + "scenes?page=" + pageIndex + "&size=" + pageSize;
        // Bound to the main looper, so every callback below runs on the UI thread whichever thread
        // called request.
        Handler main = new Handler(Looper.getMainLooper());
        ThreadUtil.execute(() -> {
            // Scenes are published only after the whole array has parsed, so one bad item drops
            // the entire page.
            List<SimpleScene> page = new ArrayList<SimpleScene>();
            try (InputStream in = new URL(url).openStream()) {
                JSONArray array = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    SimpleScene scene = new SimpleScene();
                    scene.type = SimpleScene.SceneType.ONLINE;
                    scene.sceneId = item.getString("id");
                    scene.name = item.getString("name");
                    scene.size = item.getLong("size");
                    scene.downloadUrl = item.getString("downloadUrl");
                    // The icon URL also serves as the thumbnail path of online scenes.
                    scene.thumbnailPath = scene.iconUrl = item.getString("iconUrl");
                    page.add(scene);
                }
            } catch (Exception e) {
                // Any failure, whether network, JSON or a missing field, ends here without
                // touching SceneDataCenter.
                main.post(listener::onLoadFailed);
                return;
            }
            main.post(() -> {
                // An empty first page means there are no scenes. An empty later page skips
                // onListLoaded but still sends the broadcast.
                if (page.isEmpty() && pageIndex == 0) {
                    listener.onLoadEmpty();
                    return;
                }
                for (SimpleScene scene : page) {
                    // addScene skips ids already held, yet onSceneIdLoaded still fires for each id
                    // in the page.
                    SceneDataCenter.getInstance().addScene(scene);
                    listener.onSceneIdLoaded(scene.sceneId);
                }
                if (!page.isEmpty()) {
                    listener.onListLoaded();
                }
                context.sendBroadcast(new Intent("com.nd.hilauncherdev.scene.shop.requested"));
            });
        });
    }
}
