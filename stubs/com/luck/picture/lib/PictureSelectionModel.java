/*
 * Each option is only written as an intent extra under its own name, with pairs as two-int arrays.
 * PictureSelector instead sets fields of its selection config.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for PictureSelector's option chain (the library is not served in a usable form): each
 * option becomes an extra of the picker's intent, under the option's name.
 */
public class PictureSelectionModel {

    private final Activity activity;
    private final Intent intent;

    PictureSelectionModel(Activity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    public PictureSelectionModel theme(int styleId) {
        intent.putExtra("theme", styleId);
        return this;
    }

    public PictureSelectionModel maxSelectNum(int num) {
        intent.putExtra("maxSelectNum", num);
        return this;
    }

    public PictureSelectionModel minSelectNum(int num) {
        intent.putExtra("minSelectNum", num);
        return this;
    }

    public PictureSelectionModel imageSpanCount(int count) {
        intent.putExtra("imageSpanCount", count);
        return this;
    }

    public PictureSelectionModel selectionMode(int mode) {
        intent.putExtra("selectionMode", mode);
        return this;
    }

    public PictureSelectionModel previewImage(boolean enable) {
        intent.putExtra("previewImage", enable);
        return this;
    }

    public PictureSelectionModel previewVideo(boolean enable) {
        intent.putExtra("previewVideo", enable);
        return this;
    }

    public PictureSelectionModel isCamera(boolean show) {
        intent.putExtra("isCamera", show);
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean enable) {
        intent.putExtra("isZoomAnim", enable);
        return this;
    }

    public PictureSelectionModel imageFormat(String suffix) {
        intent.putExtra("imageFormat", suffix);
        return this;
    }

    public PictureSelectionModel enableCrop(boolean enable) {
        intent.putExtra("enableCrop", enable);
        return this;
    }

    public PictureSelectionModel compress(boolean enable) {
        intent.putExtra("compress", enable);
        return this;
    }

    public PictureSelectionModel synOrAsy(boolean sync) {
        intent.putExtra("synOrAsy", sync);
        return this;
    }

    public PictureSelectionModel glideOverride(int width, int height) {
        intent.putExtra("glideOverride", new int[] {width, height});
        return this;
    }

    public PictureSelectionModel withAspectRatio(int x, int y) {
        intent.putExtra("withAspectRatio", new int[] {x, y});
        return this;
    }

    public PictureSelectionModel hideBottomControls(boolean hide) {
        intent.putExtra("hideBottomControls", hide);
        return this;
    }

    public PictureSelectionModel isGif(boolean show) {
        intent.putExtra("isGif", show);
        return this;
    }

    public PictureSelectionModel freeStyleCropEnabled(boolean enable) {
        intent.putExtra("freeStyleCropEnabled", enable);
        return this;
    }

    public PictureSelectionModel circleDimmedLayer(boolean enable) {
        intent.putExtra("circleDimmedLayer", enable);
        return this;
    }

    public PictureSelectionModel showCropFrame(boolean show) {
        intent.putExtra("showCropFrame", show);
        return this;
    }

    public PictureSelectionModel showCropGrid(boolean show) {
        intent.putExtra("showCropGrid", show);
        return this;
    }

    public PictureSelectionModel openClickSound(boolean enable) {
        intent.putExtra("openClickSound", enable);
        return this;
    }

    public PictureSelectionModel minimumCompressSize(int kb) {
        intent.putExtra("minimumCompressSize", kb);
        return this;
    }

    public PictureSelectionModel recordVideoSecond(int seconds) {
        intent.putExtra("recordVideoSecond", seconds);
        return this;
    }

    /**
     * Starts exactly the intent it was built with, unlike PictureSelector, which starts its own
     * picker activity.
     */
    public void forResult(int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }
}
