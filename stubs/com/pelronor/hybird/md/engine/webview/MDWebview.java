package com.pelronor.hybird.md.engine.webview;

import android.content.Context;
import android.webkit.WebView;

import com.pelronor.hybird.md.engine.entity.CallbackInfo;

import org.json.JSONObject;

/**
 * Stand-in for the hybrid engine's WebView (the engine is the host and is not in this
 * repository): a module's callback reaches the page as JavaScript evaluated in it.
 */
public class MDWebview extends WebView {

    public MDWebview(Context context) {
        super(context);
    }

    public void callback(CallbackInfo info) {
        evaluateJavascript("MDBridge.callback(" + quote(info.callbackId) + "," + quote(info.data) + ","
                + quote(info.error) + ")", null);
    }

    private static String quote(String value) {
        return value == null ? "null" : JSONObject.quote(value);
    }
}
