/*
 * Shows a folder as a list inside a dialog and lets the user walk down into subfolders and back up
 * until a plain file is picked. open fills the files list and the adapter's names in the same
 * order, so a clicked position indexes both. Picking a plain file closes the dialog and hands that
 * file to the context given at construction when it implements FileClickListener.
 */
package com.felink.android.launcher91.themeshop.fileselector;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.nd.hilauncherdev.kitset.fileselector.FileClickListener;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileBrowserDialog extends Dialog implements AdapterView.OnItemClickListener {
    private final Context context;
    private final String root;
    private final FileFilter filter;
    private final ListView list;
    /**
     * Parallel to the names shown: row i of the list is files.get(i).
     */
    private final List<File> files = new ArrayList<File>();

    public FileBrowserDialog(Context context, String title, String root, FileFilter filter) {
        super(context);
        this.context = context;
        this.root = root;
        this.filter = filter;
        setTitle(title);
        list = new ListView(context);
        list.setOnItemClickListener(this);
        setContentView(list);
        open(new File(root));
    }

    private void open(File folder) {
        files.clear();
        List<String> names = new ArrayList<String>();
        // The ".." entry appears whenever the path string differs from root, so the user cannot
        // climb above the starting folder.
        if (!folder.getPath().equals(root)) {
            files.add(folder.getParentFile());
            names.add("..");
        }
        // listFiles returns null for an unreadable or missing folder, and then only ".." is
        // listed.
        File[] found = folder.listFiles(filter);
        if (found != null) {
            Arrays.sort(found);
            for (File file : found) {
                files.add(file);
                names.add(file.getName());
            }
        }
        list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        File file = files.get(position);
        if (file.isDirectory()) {
            open(file);
        } else {
            dismiss();
            // The value returned by onClickFile is ignored.
            if (context instanceof FileClickListener) {
                ((FileClickListener) context).onClickFile(view, file);
            }
        }
    }
}
