/*
 * Bridges a face certification request from the web view to TestActivity and returns its result
 * code to the web callback. certFace saves the callback id, registers a local-broadcast receiver
 * for "myjf_open" once, and starts the activity with the raw params. The receiver turns each
 * broadcast's code into {"code":n} and sends it to the saved callback, and clean unregisters the
 * receiver.
 */
package com.pelronor.hybird.module.mdMYJF;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.pelronor.hybird.md.engine.bridge.MDModule;
import com.pelronor.hybird.md.engine.util.MDGsonUtil;
import com.pelronor.hybird.md.engine.util.MDModlueUtil;
import com.pelronor.hybird.md.engine.util.MDTextUtil;
import com.pelronor.hybird.md.engine.webview.MDWebview;

import java.util.HashMap;

public class MDMYJF extends MDModule {

    private String openCallback;
    private MsgReceiver openReceiver;

    public MDMYJF(Context context, MDWebview webview) {
        super(context, webview);
    }

    /**
     * Empty params are only logged, with no activity started and no callback sent.
     */
    public void certFace(String params, String callback) {
        if (MDTextUtil.isEmpty(params)) {
            MDModlueUtil.log("参数为空！！！");
        } else {
            openCallback = callback;
            openReceiver = registerReceiver(openReceiver, "myjf_open");
            Intent intent = new Intent(mContext, TestActivity.class);
            intent.putExtra("params", params);
            mContext.startActivity(intent);
        }
    }

    /**
     * Creates and registers a receiver only when none exists yet, so repeated calls reuse one
     * registration instead of stacking receivers.
     */
    private MsgReceiver registerReceiver(MsgReceiver receiver, String action) {
        if (receiver == null){
            receiver = new MsgReceiver();
            IntentFilter intentFilter = new IntentFilter(action);
            LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver, intentFilter);
        }
        return receiver;
    }

    private class MsgReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("myjf_open")) {
                handleReceiverData(intent, openCallback);
            }
        }
    }

    private void handleReceiverData(Intent intent, String callback) {
        // Nothing is sent when no callback id has been saved.
        if (callback != null) {
            // A broadcast without a code extra reports -1.
            int code = intent.getIntExtra("code", -1);
            HashMap<String, Object> map = new HashMap<>();
            map.put("code", code);
            String data = MDGsonUtil.mapToJson(map).toString();
            excuteCallback(callback, data, null);
        }
    }

    @Override
    public void clean() {
        super.clean();
        if (openReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(openReceiver);
        }
    }
}
