/*
 * Opens a local file in another app from a bridged web call and reports the outcome to the
 * caller's callback. open parses the JSON params, checks the path's scheme and that the file
 * exists, maps the extension to a MIME type and starts an ACTION_VIEW intent. handleOpen turns
 * each outcome into a status object plus an error object, and handleCallback wraps both with the
 * callback id in a CallbackInfo for excuteCallback. The callback id is kept in a static field, so
 * every instance shares the one set by the latest open call.
 */
package com.pelronor.hybird.module.docReader;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.support.v4.content.FileProvider;

import com.pelronor.hybird.md.engine.bridge.MDModule;
import com.pelronor.hybird.md.engine.entity.CallbackInfo;
import com.pelronor.hybird.md.engine.util.MDModlueUtil;
import com.pelronor.hybird.md.engine.util.MDTextUtil;
import com.pelronor.hybird.md.engine.webview.MDWebview;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class DocReader extends MDModule {


    public DocReader(Context context, MDWebview webview) {
        super(context, webview);
    }

    /**
     * Result code for a missing file or an unaccepted path; handleOpen also knows 2 for an
     * unsupported format and -1 for params that fail to parse.
     */
    private final static int OPEN_FLAG = 1;

    /*回调id*/
    private static String openCallback;

    /**
     * Expects params as a JSON object with a path string; empty params are only logged, and no
     * callback is sent for them.
     */
    public void open(String params, String callback) {
        openCallback = callback;
        if (MDTextUtil.isEmpty(params)) {
            MDModlueUtil.log("params不能为空！");
        } else {
            try {
                JSONObject jsonObject = new JSONObject(params);
                // optString gives an empty string when path is absent, which then fails the scheme
                // test below and reports code 1.
                String path = jsonObject.optString("path");
                // The raw path is resolved to a filesystem path here, but the scheme test below
                // still looks at the raw path.
                String realPath = MDModlueUtil.getRealFilePath(path, mContext.getApplicationContext());
                File file = new File(realPath);
                if(!(path.contains("wgt://") || path.contains("fs://")) || !file.exists()){
                    handleOpen(openCallback, false, OPEN_FLAG);
                }else{
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    String type = null;
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    int index = path.lastIndexOf("."); // 获取后缀名前的分隔符“."在url中的位置。
                    String end = index < 0 ? "" : path.substring(index, path.length()).toLowerCase(); // 获取后缀名。
                    // The extension picks the MIME type, and several text-like extensions map to
                    // "text/plain". A path without an extension, or any extension not listed,
                    // reports code 2 ("文件格式不支持") and returns before an intent is sent.
                    switch (end){
                        case ".chm":
                            type = "application/x-chm";
                            break;
                        case ".gif":
                            type = "image/gif";
                            break;
                        case ".jpeg":
                        case ".jpg":
                            type = "image/jpeg";
                            break;
                        case ".pdf":
                            type = "application/pdf";
                            break;
                        case ".ppt":
                            type =  "application/vnd.ms-powerpoint";
                            break;
                        case ".txt":
                            type = "text/plain";
                            break;
                        case ".pptx":
                            type = "application/vnd.openxmlformats-officedocument.presentationml.presentation";
                            break;
                        case ".png":
                            type = "image/png";
                            break;
                        case ".rmvb":
                            type = "audio/x-pn-realaudio";
                            break;
                        case ".doc":
                            type = "application/msword";
                            break;
                        case ".log":
                            type = "text/plain";
                            break;
                        case ".wav":
                        case ".wma":
                        case ".mp3":
                            type = "audio/*";
                            break;
                        case ".wps":
                            type = "application/vnd.ms-works";
                            break;
                        case ".text":
                            type = "text/plain";
                            break;
                        case ".docx":
                            type = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
                            break;
                        case ".htm":
                            type = "text/plain";
                            break;
                        case ".h":
                        case ".xml":
                            type = "text/plain";
                            break;
                        case ".conf":
                            type = "text/plain";
                            break;
                        case ".c":
                        case ".cpp":
                            type = "text/plain";
                            break;
                        case ".mp4":
                        case ".3gp":
                            type = "video/*";
                            break;
                        case ".sh":
                            type = "text/plain";
                            break;
                        case ".html":
                            type = "text/plain";
                            break;
                        case ".xls":
                            type = "application/vnd.ms-excel";
                            break;
                        case ".xlsx":
                            type = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
                            break;
                        default:
                            handleOpen(openCallback, false, 2);
                            return;
                    }

                    // On API 24 and above this installs a VM policy built with no detections,
                    // replacing whatever VM policy the process had.
                    if (Build.VERSION.SDK_INT >= 24) {
                        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                        StrictMode.setVmPolicy(builder.build());
                    }

                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri uri;
                    // API 24 and above share the file through a FileProvider content URI with read
                    // access granted; older releases pass a plain file URI.
                    if (Build.VERSION.SDK_INT >= 24){
                        //授予目标应用读取该Uri的权限
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        //三个参数的意义为：上下文对象/包名+ ".fileProvider"/共享的File对象
                        uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileProvider", file);
                        intent.setData(uri);
                    }else{
                        uri = Uri.fromFile(file);
                    }
                    //设置intent的data和Type属性。
                    intent.setDataAndType(uri, type);
                    // Success is reported only after startActivity returns; with no app for the
                    // type the format counts as not supported.
                    try {
                        mContext.startActivity(intent);
                        handleOpen(openCallback, true, 0);
                    } catch (ActivityNotFoundException e) {
                        handleOpen(openCallback, false, 2);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Params that are not valid JSON report code -1 (unknown error).
                handleOpen(openCallback, false, -1);
            }
        }
    }

    /**
     * Builds the callback payload: success sends {"status":true} with no error; a failure sends
     * {"status":false} plus an error object whose msg matches the code, and for -1 also a
     * "code:-1" key. A code outside 1, 2 and -1 would send two empty objects. Any exception while
     * building is caught and no callback is sent.
     */
    private void handleOpen(String callbackId, boolean status, int code){
        try{
            JSONObject jsonObject = new JSONObject();
            JSONObject codeObj = new JSONObject();
            if(status){
                jsonObject.put("status", status);
                handleCallback(callbackId, jsonObject.toString(), null);
            }else{
                switch (code){
                    case OPEN_FLAG:
                        jsonObject.put("status", status);
                        codeObj.put("msg", "文件不存在");
                        break;
                    case 2:
                        jsonObject.put("status", status);
                        codeObj.put("msg", "文件格式不支持");
                        break;
                    case -1:
                        jsonObject.put("status", status);
                        codeObj.put("code:"+code,"未知错误");
                        codeObj.put("msg","未知错误");
                        break;
                }
                handleCallback(callbackId, jsonObject.toString(), codeObj.toString());
            }

        }catch (Exception e){

        }
    }

    /**
     * Bundles the id, data and error strings into one CallbackInfo and hands it to the inherited
     * excuteCallback.
     */
    private void handleCallback(String callbackId, String data, String error){
        CallbackInfo callbackInfo = new CallbackInfo();
        callbackInfo.callbackId = callbackId;
        callbackInfo.data = data;
        callbackInfo.error = error;
        excuteCallback(callbackInfo);
    }


}
