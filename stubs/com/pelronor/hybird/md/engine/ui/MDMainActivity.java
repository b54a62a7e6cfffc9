package com.pelronor.hybird.md.engine.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.widget.FrameLayout;

import com.pelronor.hybird.md.engine.bridge.MDModule;
import com.pelronor.hybird.md.engine.webview.MDWebview;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the hybrid engine's main activity (the engine is the host and is not in this
 * repository): shows the MDWebview in a FrameLayout, is the modules' Context, hands activity
 * results to the module that asked (to every module when none did) and cleans its modules when
 * destroyed.
 */
public class MDMainActivity extends Activity {

    private MDWebview webview;
    private final List<MDModule> modules = new ArrayList<>();
    private final SparseArray<MDModule> requesters = new SparseArray<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        webview = new MDWebview(this);
        root.addView(webview);
        setContentView(root);
    }

    public MDWebview getWebview() {
        return webview;
    }

    public void addModule(MDModule module) {
        modules.add(module);
    }

    public void startActivityForResult(MDModule module, Intent intent, int requestCode) {
        requesters.put(requestCode, module);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MDModule requester = requesters.get(requestCode);
        requesters.remove(requestCode);
        for (MDModule module : new ArrayList<>(modules)) {
            if (requester == null || module == requester) {
                module.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onDestroy() {
        for (MDModule module : modules) {
            module.clean();
        }
        modules.clear();
        super.onDestroy();
    }
}
