/*
 * Runs the external certification step and reports its outcome by local broadcast to the receiver
 * registered in MDMYJF. onCreate reads certUrl from the JSON params and either deep-links into the
 * app registered for the scheme checked in hasApplication or offers to open its download page. A
 * new intent delivered to this activity broadcasts code 0, while a restart that is not already
 * finishing broadcasts code -1; both then finish.
 */
package com.pelronor.hybird.module.mdMYJF;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.pelronor.hybird.md.engine.util.MDGsonUtil;
import com.pelronor.hybird.md.engine.util.MDModlueUtil;

import java.net.URLEncoder;
import java.util.List;

public class TestActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String params = getIntent().getStringExtra("params");
        // The value is cast to String, so a certUrl that is not a string throws here.
        String certUrl = (String) MDGsonUtil.jsonToMap(params).get("certUrl");
        doVerify(certUrl);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Intent resultIntent = new Intent("myjf_open");
        resultIntent.putExtra("code", 0);
        LocalBroadcastManager.getInstance(this).sendBroadcast(resultIntent);
        MDModlueUtil.log("result+++++"+intent.getDataString());
        finish();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A return through the deep link has already answered and finished in onNewIntent.
        if (isFinishing()) {
            return;
        }
        MDModlueUtil.log("取消！！！！");
        Intent resultIntent = new Intent("myjf_open");
        resultIntent.putExtra("code", -1);
        LocalBroadcastManager.getInstance(this).sendBroadcast(resultIntent);
        finish();
    }

    /**
     * certUrl is URL-encoded and appended as the url query parameter of the deep link.
     */
    private void doVerify(String certUrl) {
        if (hasApplication()) {
            Intent action = new Intent(Intent.ACTION_VIEW);
            action.setData(Uri.parse("alipays://platformapi/startapp?appId=20000067&url=" + URLEncoder.encode(certUrl)));
            startActivity(action);
        } else {
            navtoZFB();
        }
    }

    /**
     * True when at least one activity resolves a VIEW intent for the bare scheme URI.
     */
    private boolean hasApplication() {
        PackageManager manager = getPackageManager();
        Intent action = new Intent(Intent.ACTION_VIEW);
        action.setData(Uri.parse("alipays://"));
        List<ResolveInfo> list = manager.queryIntentActivities(action, PackageManager.GET_RESOLVED_FILTER);
        if (list != null && list.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Accepting opens the download page in a browser; declining only closes the dialog, so nothing
     * is broadcast until the activity is restarted or gets a new intent.
     */
    private void navtoZFB() {
        new AlertDialog.Builder(this).setMessage("是否下载并安装支付宝完成认证?").setPositiveButton("好的", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent action = new Intent(Intent.ACTION_VIEW);
                action.setData(Uri.parse("https://m.alipay.com"));
                startActivity(action);
            }
        }).setNegativeButton("算了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }
}
