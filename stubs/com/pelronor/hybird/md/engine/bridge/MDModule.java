package com.pelronor.hybird.md.engine.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pelronor.hybird.md.engine.entity.CallbackInfo;
import com.pelronor.hybird.md.engine.ui.MDMainActivity;
import com.pelronor.hybird.md.engine.webview.MDWebview;

/**
 * Stand-in for the hybrid engine's module base class (the engine is the host and is not in this
 * repository): holds the context and webview a module was created with, hands callbacks to the
 * page and joins the module to its MDMainActivity.
 */
public class MDModule {

    protected Context mContext;
    private final MDWebview mWebview;

    public MDModule(Context context, MDWebview webview) {
        mContext = context;
        mWebview = webview;
        if (context instanceof MDMainActivity) {
            ((MDMainActivity) context).addModule(this);
        }
    }

    public void excuteCallback(CallbackInfo info) {
        mWebview.callback(info);
    }

    public void excuteCallback(String callbackId, String data, String error) {
        CallbackInfo info = new CallbackInfo();
        info.callbackId = callbackId;
        info.data = data;
        info.error = error;
        excuteCallback(info);
    }

    public void excuteCallbackOnMainThread(final CallbackInfo info) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                excuteCallback(info);
            }
        });
    }

    /** Starts the activity from the module's MDMainActivity, which hands the result back here. */
    public void startActivityForResult(Intent intent, int requestCode) {
        ((MDMainActivity) mContext).startActivityForResult(this, intent, requestCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Called by the host when the page goes away. */
    public void clean() {
    }

    public void insertViewToCurWindow(View view, FrameLayout.LayoutParams params) {
        ((Activity) mContext).addContentView(view, params);
    }

    public void removeViewFromCurWindow(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
