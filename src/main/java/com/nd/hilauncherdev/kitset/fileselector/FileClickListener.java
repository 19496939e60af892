/*
 * Callback for a chosen file; FileBrowserDialog passes a File and ignores the result.
 */
package com.nd.hilauncherdev.kitset.fileselector;

import android.view.View;

public interface FileClickListener {
    Object onClickFile(View view, Object file);
}
