package com.pelronor.hybird.module.mdMediaSelector;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.pelronor.hybird.md.engine.bridge.MDModule;
import com.pelronor.hybird.md.engine.entity.CallbackInfo;
import com.pelronor.hybird.md.engine.util.MDJsonUtil;
import com.pelronor.hybird.md.engine.util.MDModlueUtil;
import com.pelronor.hybird.md.engine.util.MDResourcesUtil;
import com.pelronor.hybird.md.engine.util.MDTextUtil;
import com.pelronor.hybird.md.engine.webview.MDWebview;
import com.pelronor.hybird.module.mdMediaSelector.entity.MediaStyle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MDMediaSelector extends MDModule {


    public static final String BROADCAST_ACTION = "com.pelronor.mdMediaSelector";
    private String openMediaCallback;

    private BroadcastReceiver mBroadcastReceiver; //广播变量，用来接收系统发来的广播
    private JSONObject resultObj = null;


    public MDMediaSelector(Context context, MDWebview webView) {
        super(context, webView);

    }

    /**
     * 广播接受者，接收多选图片广播
     */
    public class MyBroadcastReceiver extends BroadcastReceiver {


        /**
         * 广播接受者
         *
         * @param context
         * @param intent
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs for every broadcast of this app carrying BROADCAST_ACTION while registered; the
            // selected media are read from the intent extras, not from onActivityResult.
            selectList = PictureSelector.obtainMultipleResult(intent);
            resultObj = new JSONObject();
            try {
                resultObj.put("status", true);
                JSONArray mediaPathJson = new JSONArray();
                // Path choice depends on the mediaStyle stored by the last open call; a broadcast
                // arriving before any open would find it null.
                if (mediaStyle.getMediaStyle() == 2) { //视频
                    for (LocalMedia media : selectList) {
                        mediaPathJson.put(media.getPath());
                    }
                } else {
                    // When both crop and compress are on, the compressed path wins, matching note
                    // 5 in open.
                    if (mediaStyle.isCrop() && mediaStyle.isCompress()) {
                        for (LocalMedia media : selectList) {
                            mediaPathJson.put(media.getCompressPath());
                        }
                    } else if (mediaStyle.isCrop()) {
                        for (LocalMedia media : selectList) {
                            mediaPathJson.put(media.getCutPath());
                        }
                    } else if (mediaStyle.isCompress()) {
                        for (LocalMedia media : selectList) {
                            mediaPathJson.put(media.getCompressPath());
                        }
                    }else{
                        for (LocalMedia media : selectList) {
                            mediaPathJson.put(media.getPath());
                        }
                    }
                }
                resultObj.put("mediaPath", mediaPathJson);
                // Sending the result also unregisters the receiver, so each open gets at most one
                // callback; the next open registers again through init.
                handleCallbackOnUi(resultObj.toString(), openMediaCallback);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Overwritten by every broadcast; only the latest selection is kept.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private MediaStyle mediaStyle = null;

    /**
     * 初始化广播
     */
    public void init() {
        //判断广播是否已注销
        if (mBroadcastReceiver == null) {
            // The null check keeps repeated open calls from registering a second receiver; clean
            // and handleCallbackOnUi reset the field to null so this runs again.
            mBroadcastReceiver = new MyBroadcastReceiver(); //注册广播
            IntentFilter filter = new IntentFilter();
            filter.addAction(BROADCAST_ACTION); //广播的唯一标识
            // Only this app's own result broadcast may reach the receiver.
            if (Build.VERSION.SDK_INT >= 33) {
                mContext.registerReceiver(mBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                mContext.registerReceiver(mBroadcastReceiver, filter); //注册广播
            }

        }
    }

    /**
     * Stores the callback id first so the receiver answers the most recent caller; an earlier
     * pending callback is dropped.
     */
    public void open(String param, String callback) {
        openMediaCallback = callback;
        //参数为空提示用户
        if (isNull(param)) {
            return;
        }
        //初始化广播
        init();

        /**
         * [LocalMedia 说明]
         *
         * 1.media.getPath(); 原图path
         * 2.media.getCutPath();裁剪后path，需判断media.isCut();切勿直接使用
         * 3.media.getCompressPath();压缩后path，需判断media.isCompressed();切勿直接使用
         * 4.media.getOriginalPath()); media.isOriginal());为true时此字段才有值
         * 5.如果同时开启裁剪和压缩，则取压缩路径为准
         */
        //参数解析
        mediaStyle = (MediaStyle) MDJsonUtil.fromJson(param, MediaStyle.class);
        //查询参数的合法性进行校验 ， 最多只支持十张，多选时不裁剪
        int selectNum = 2;
        // Clamps selectNum to the range 2 to 10. For example, 0 or 1 becomes 2 with crop left as
        // given, 5 stays 5 with crop forced off, and 15 becomes 10 with crop forced off. The value
        // 2 is therefore also the single-select case.
        if (mediaStyle.getSelectNum() < 2) {
            selectNum = 2;
        } else if (mediaStyle.getSelectNum() > 1 && mediaStyle.getSelectNum() < 11) {
            selectNum = mediaStyle.getSelectNum();
            mediaStyle.setCrop(false);
        } else {
            selectNum = 10;
            mediaStyle.setCrop(false);
        }
        String imageFormat = ".JPEG";
        // Only the exact lowercase "png" gives ".png"; every other value, including "PNG", falls
        // back to ".JPEG".
        if (mediaStyle.getImageFormat().equals("png")) {
            imageFormat = ".png";
        }
        // The camera and gallery branches share settings, except that imageSpanCount(4) is set
        // only for the gallery, so a change to one branch usually belongs in both.
        if (mediaStyle.isCamera()) {
            //通知系统相机是否裁剪
            PictureSelector.create((Activity) mContext)
                    .openCamera(mediaStyle.getMediaStyle())
                    .theme(MDResourcesUtil.getResStyleID("picture.default.style"))// 主题样式(不设置为默认样式) 也可参考demo values/styles下 例如：R.style.picture.white.style
                    .maxSelectNum(selectNum)
                    .minSelectNum(1)
                    .selectionMode(selectNum > 2 ? 2 : 1)// 多选2 or 单选1
                    .previewImage(true)
                    .previewVideo(true)// 是否可预览视频 true or false
                    .isCamera(mediaStyle.isShowMedia())// 是否显示拍照按钮
                    .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                    .imageFormat(imageFormat)// 拍照保存图片格式后缀,默认jpeg
                    .enableCrop(mediaStyle.isCrop())// 是否裁剪
                    .compress(mediaStyle.isCompress())// 是否压缩
                    .synOrAsy(true)//同步true或异步false 压缩 默认同步
                    .glideOverride(160, 160)// 显示质量 默认 160 160 as sample
                    .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                    .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示 true or false
                    .isGif(mediaStyle.isGif())// 是否显示gif图片
                    .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                    .circleDimmedLayer(false)// 是否圆形裁剪
                    .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                    .showCropGrid(true)// 是否显示裁剪矩格 圆形裁剪时建议设为false
                    .openClickSound(false)// 是否开启点击声音 true or false
                    .minimumCompressSize(100)// 小于多少kb的图片不压缩
                    .recordVideoSecond(mediaStyle.getVideoTime())//录制视频秒数 默认60秒
                    .forResult(188);//结果回调onActivityResult code
        } else {

            // The cast requires mContext to be an Activity.
            PictureSelector.create((Activity) mContext)
                    .openGallery(mediaStyle.getMediaStyle())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .theme(MDResourcesUtil.getResStyleID("picture.default.style"))// 主题样式(不设置为默认样式) 也可参考demo values/styles下 例如：R.style.picture.white.style
                    .maxSelectNum(selectNum)// 最大图片选择数量 int
                    .minSelectNum(1)// 最小选择数量 int
                    .imageSpanCount(4)// 每行显示个数 int
                    .selectionMode(selectNum > 2 ? 2 : 1)// 多选2 or 单选1
                    .previewImage(true)// 是否可预览图片 true or false
                    .previewVideo(true)// 是否可预览视频 true or false
                    .isCamera(mediaStyle.isShowMedia())// 是否显示拍照按钮 true or false
                    .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                    .imageFormat(imageFormat)// 拍照保存图片格式后缀,默认jpeg
                    .enableCrop(mediaStyle.isCrop())// 是否裁剪 true or false
                    .compress(mediaStyle.isCompress())// 是否压缩 true or false
                    .synOrAsy(true)//同步true或异步false 压缩 默认同步
                    .glideOverride(160, 160)// 显示质量 默认 160 160 as sample
                    .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                    .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示 true or false
                    .isGif(mediaStyle.isGif())// 是否显示gif图片 true or false
                    .freeStyleCropEnabled(false)// 裁剪框是否可拖拽 true or false
                    .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                    .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
                    .showCropGrid(true)// 是否显示裁剪矩格 圆形裁剪时建议设为false    true or false
                    .openClickSound(false)// 是否开启点击声音 true or false
                    .minimumCompressSize(100)// 小于多少kb的图片不压缩
                    .recordVideoSecond(mediaStyle.getVideoTime())//录制视频秒数 默认60秒
                    .forResult(188);//结果回调onActivityResult code
        }
    }

    @Override
    public void clean() {
        super.clean();
        if (mBroadcastReceiver != null) {
            // Unregistering a receiver that is already unregistered throws, so the field is
            // cleared after every unregister to keep clean and the callback path from doing it
            // twice.
            mContext.unregisterReceiver(mBroadcastReceiver); //销毁时注销接收者
            mBroadcastReceiver = null;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 188 && data != null) {
            mContext.sendBroadcast(new Intent(BROADCAST_ACTION).putExtras(data));
        }
    }

    /**
     * 判断参数合法性
     *
     * @param param
     */
    private boolean isNull(String param) {
        if (MDTextUtil.isEmpty(param)) {
            MDModlueUtil.log("参数不能为空！");
            return true;
        }
        return false;


    }

    /**
     * json 对象返回
     *
     * @return
     */
    private String getJsonObj(boolean status, int code, String msg) {
        resultObj = new JSONObject();
        try {
            resultObj.put("status", status);
            resultObj.put("code", code);
            resultObj.put("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultObj.toString();
    }


    /**
     * 回调
     *
     * @param data
     * @param callback
     */
    public void handleCallback(String data, String callback) {
        CallbackInfo callbackInfo = new CallbackInfo();
        callbackInfo.callbackId = callback;
        callbackInfo.data = data;
        callbackInfo.error = null;
        excuteCallback(callbackInfo);

    }

    /**
     * ui回调
     *
     * @param data
     * @param callback
     */
    public void handleCallbackOnUi(String data, String callback) {
        CallbackInfo callbackInfo = new CallbackInfo();
        callbackInfo.callbackId = callback;
        callbackInfo.data = data;
        callbackInfo.error = null;
        excuteCallbackOnMainThread(callbackInfo);
        // Unregisters right after dispatch, so later broadcasts are ignored until the next open.
        if (mBroadcastReceiver != null) {
            mContext.unregisterReceiver(mBroadcastReceiver); //销毁时注销接收者
            mBroadcastReceiver = null;
        }

    }

}
