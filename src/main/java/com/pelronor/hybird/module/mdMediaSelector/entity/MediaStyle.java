/*
 * Holds the picker options that MDMediaSelector parses from the JSON parameter; the field defaults
 * apply to any key the JSON leaves out, so an empty object opens the camera for single, uncropped,
 * compressed images.
 */
package com.pelronor.hybird.module.mdMediaSelector.entity;

public class MediaStyle {
    private boolean isShowMedia = true ;//是否显示拍照按钮
    private boolean isCamera = true;// 是否直接打开相机，否则打开相册
    /**
     * The value 2 makes the result receiver report each item's original path and ignore the crop
     * and compress flags.
     */
    private int mediaStyle = 1; //选择类型 2-视频
    /**
     * open clamps this: values below 2 become 2, and 2 to 10 are kept, so the default 1 gives
     * single select; above 10 becomes 10, and from 2 up crop is turned off.
     */
    private int selectNum = 1;//最大选择数据
    private boolean isGif = false; //是否显示gif图片
    private boolean isCrop = false; //是否裁剪
    /**
     * Only the exact string "png" gives the ".png" suffix; any other value uses ".JPEG".
     */
    private String imageFormat = "png";//png，其他按jpeg
    private int videoTime = 10;//拍摄10s
    /**
     * When crop and compress are both on, the receiver reports the compressed path.
     */
    private boolean isCompress = true ;//是否压缩
    public boolean isCamera() {
        return isCamera;
    }

        public boolean isShowMedia() {
            return isShowMedia;
        }

        public void setShowMedia(boolean showMedia) {
            isShowMedia = showMedia;
        }

    public void setCamera(boolean camera) {
        isCamera = camera;
    }

    public int getMediaStyle() {
        return mediaStyle;
    }

    public void setMediaStyle(int mediaStyle) {
        this.mediaStyle = mediaStyle;
    }

    public int getSelectNum() {
        return selectNum;
    }

    public void setSelectNum(int selectNum) {
        this.selectNum = selectNum;
    }

    public boolean isGif() {
        return isGif;
    }

    public void setGif(boolean gif) {
        isGif = gif;
    }

    public boolean isCrop() {
        return isCrop;
    }

    public void setCrop(boolean crop) {
        isCrop = crop;
    }

    public String getImageFormat() {
        return imageFormat;
    }

    public void setImageFormat(String imageFormat) {
        this.imageFormat = imageFormat;
    }

    public int getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(int videoTime) {
        this.videoTime = videoTime;
    }

    public boolean isCompress() {
        return isCompress;
    }

    public void setCompress(boolean compress) {
        isCompress = compress;
    }
}
