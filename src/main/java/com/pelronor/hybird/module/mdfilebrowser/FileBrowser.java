/*
 * Keeps the children of the shown folder in one list whose order matches the adapter rows, so a
 * clicked position maps straight to a File. show rebuilds both the list and the adapter on every
 * folder change.
 */
package com.pelronor.hybird.module.mdfilebrowser;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists the folder given by the extra "path"; a folder opens in place, a file ends the activity
 * with RESULT_OK and its absolute path in the extra "resultPath".
 */
public class FileBrowser extends ListActivity {

    private final List<File> files = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getStringExtra gives null when the extra is absent, and new File with a null String
        // throws NullPointerException, so the starting intent must carry path.
        show(new File(getIntent().getStringExtra("path")));
    }

    private void show(File folder) {
        setTitle(folder.getAbsolutePath());
        files.clear();
        // listFiles returns null for a non-folder or an unreadable folder; the list then stays
        // empty and an empty screen shows.
        File[] children = folder.listFiles();
        if (children != null) {
            // File ordering compares path names, so folders and files are mixed in one name order.
            Arrays.sort(children);
            files.addAll(Arrays.asList(children));
        }
        List<String> names = new ArrayList<>();
        for (File file : files) {
            // The trailing slash is the only mark that tells a folder row from a file row.
            names.add(file.isDirectory() ? file.getName() + "/" : file.getName());
        }
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        File file = files.get(position);
        if (file.isDirectory()) {
            // The list is replaced in place and no earlier folder is kept, so there is no step
            // back up.
            show(file);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("resultPath", file.getAbsolutePath()));
            finish();
        }
    }
}
