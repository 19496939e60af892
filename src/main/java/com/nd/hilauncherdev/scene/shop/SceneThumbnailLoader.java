/*
 * Keeps thumbnails by their source string and loads missing ones on a ThreadUtil worker. Sources
 * that start with "http" are opened as URLs and all others as file paths. The map is written only
 * inside a runnable posted to the main looper, and that same runnable hands the drawable to the
 * callback.
 */
package com.nd.hilauncherdev.scene.shop;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.nd.hilauncherdev.kitset.util.ThreadUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Returns a kept thumbnail, or null and hands it to the callback once loaded off the main thread.
 */
public class SceneThumbnailLoader {
    private final Map<String, Drawable> loaded = new HashMap<String, Drawable>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public Drawable loadLocalThumbnail(String path, LocalThumbnailCallback callback) {
        return load(path, callback);
    }

    public Drawable loadOnlineThumbnail(String url, LocalThumbnailCallback callback) {
        return load(url, callback);
    }

    private Drawable load(String source, LocalThumbnailCallback callback) {
        Drawable drawable = loaded.get(source);
        // On a miss, null is returned at once and the callback runs later. If the stream cannot be
        // opened or decoded, the callback never runs. Repeated misses for one source before its
        // first load lands each start a load of their own.
        if (drawable == null) {
            ThreadUtil.execute(() -> {
                try (InputStream in = source.startsWith("http")
                        ? new URL(source).openStream() : new FileInputStream(source)) {
                    Drawable thumb = Drawable.createFromStream(in, source);
                    if (thumb != null) {
                        mainHandler.post(() -> {
                            loaded.put(source, thumb);
                            callback.onThumbnailLoaded(thumb);
                        });
                    }
                } catch (IOException e) {
                    SceneLog.log("SceneThumbnailLoader", "no thumbnail at " + source + ": " + e);
                }
            });
        }
        return drawable;
    }
}
