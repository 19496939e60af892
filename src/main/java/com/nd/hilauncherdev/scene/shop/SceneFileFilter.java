/*
 * Lets the file browser list folders to walk through, and among plain files only those ending in
 * .apt.
 */
package com.nd.hilauncherdev.scene.shop;

import android.content.Context;

import java.io.File;
import java.io.FileFilter;

public class SceneFileFilter implements FileFilter {
    public SceneFileFilter(Context context) {
    }

    @Override
    public boolean accept(File file) {
        return file.isDirectory() || file.getName().endsWith(".apt");
    }
}
