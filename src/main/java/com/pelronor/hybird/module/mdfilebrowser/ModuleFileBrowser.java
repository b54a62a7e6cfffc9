/*
 * Opens the in-app FileBrowser activity at a start directory taken from the JS parameters and
 * returns the chosen file as {"url": path} to the stored callback id. open and onActivityResult
 * share callbackId, so the result goes to the latest open call's callback. Results for request
 * code 100 carry a content URI, which is resolved through MediaStore to a file path. clsoe closes
 * the browser by finishing the activity started with request code 2000.
 */
package com.pelronor.hybird.module.mdfilebrowser;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.pelronor.hybird.md.engine.bridge.MDModule;
import com.pelronor.hybird.md.engine.entity.CallbackInfo;
import com.pelronor.hybird.md.engine.util.MDGsonUtil;
import com.pelronor.hybird.md.engine.util.MDModlueUtil;
import com.pelronor.hybird.md.engine.util.MDTextUtil;
import com.pelronor.hybird.md.engine.webview.MDWebview;

import java.util.HashMap;
import java.util.Map;

public class ModuleFileBrowser extends MDModule {

    private String callbackId;

    public ModuleFileBrowser(Context context, MDWebview webView) {
        super(context, webView);
    }

    public void open(String params, String callback){
        callbackId = callback;
        // This external storage root is kept when params is empty or has no "path" value.
        String SDPath = Environment.getExternalStorageDirectory().getAbsolutePath();

        if (!MDTextUtil.isEmpty(params)) {

            String path = (String) MDGsonUtil.jsonToMap(params).get("path");
            if (!TextUtils.isEmpty(path)) {
                if(path.startsWith("fs://")||path.startsWith("wgt://")){
                    SDPath= MDModlueUtil.getRealFilePath(path,mContext.getApplicationContext());
                }else if(path.startsWith("/storage/emulated/0/")){
                    SDPath = path;
                }

                java.io.File startFile = new java.io.File(SDPath);
                // A start directory that does not exist falls back to the fixed storage root.
                if (!startFile.exists()) {
                    SDPath = "/storage/emulated/0/";
                }

                // Drops one trailing separator, e.g. "/storage/emulated/0/" becomes
                // "/storage/emulated/0".
                if (SDPath.length() - 1 == SDPath.lastIndexOf(java.io.File.separator)) {
                    SDPath = SDPath.substring(0, SDPath.lastIndexOf(java.io.File.separator));
                }

            }
        }

        // Request code 2000 is what onActivityResult and clsoe match on.
        Intent i = new Intent(mContext, FileBrowser.class);
        i.putExtra("path", SDPath);
        startActivityForResult(i, 2000);

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no data intent produces no callback at all.
        if (data != null) {

            if (requestCode == 2000) {
                String path = data.getStringExtra("resultPath");
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("url", path);

                CallbackInfo callbackInfo = new CallbackInfo();
                callbackInfo.callbackId = callbackId;
                callbackInfo.data = MDGsonUtil.getInstance().toJson(map);
                excuteCallback(callbackInfo);
            }else if(requestCode == 100) {
                Uri uri = data.getData();
                // The MediaStore DATA column is preferred; if it comes back empty, the raw path
                // part of the URI is sent instead.
                String path = getFilePathFromContentUri(uri,mContext.getContentResolver());
                if (MDTextUtil.isEmpty(path)){
                    path = uri.getPath();
                }
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("url", path);

                CallbackInfo callbackInfo = new CallbackInfo();
                callbackInfo.callbackId = callbackId;
                callbackInfo.data = MDGsonUtil.getInstance().toJson(map);
                excuteCallback(callbackInfo);
            }
        }


    }

    /**
     * 通过uri获取文件路径
     *
     * @param contentUri
     * @param contentResolver
     * @return
     */
    public static String getFilePathFromContentUri(Uri contentUri,
                                                   ContentResolver contentResolver) {
        String filePath;
        String[] filePathColumn = { MediaStore.MediaColumns.DATA };

        // Reads the DATA column from the first row of the query, and closes the cursor before
        // returning.
        Cursor cursor = contentResolver.query(contentUri, filePathColumn,
                null, null, null);
        cursor.moveToFirst();

        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
        filePath = cursor.getString(columnIndex);
        cursor.close();
        return filePath;
    }
    /**
     * Finishes the FileBrowser started with request code 2000; no callback is sent here.
     */
    public void clsoe(String params, String callback){
        ((Activity) mContext).finishActivity(2000);
    }
}
