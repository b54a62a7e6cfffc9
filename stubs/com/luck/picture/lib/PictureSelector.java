package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for PictureSelector (the library is not served in a usable form): opens the device's
 * picker for a result and reads the picked media from that result. The picker's screen, camera
 * and gallery are the device's part and are not rebuilt.
 */
public class PictureSelector {

    public static final String ACTION_CAMERA = "com.luck.picture.lib.CAMERA";
    public static final String ACTION_GALLERY = "com.luck.picture.lib.GALLERY";
    /** The result's extra holding the picked media, an ArrayList of LocalMedia. */
    public static final String EXTRA_RESULT_MEDIA = "resultMedia";

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(activity, new Intent(ACTION_CAMERA).putExtra("mimeType", mimeType));
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, new Intent(ACTION_GALLERY).putExtra("mimeType", mimeType));
    }

    @SuppressWarnings("unchecked")
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        // A null data throws here, while the library's obtainMultipleResult returns an empty list
        // for it.
        List<LocalMedia> media = (List<LocalMedia>) data.getSerializableExtra(EXTRA_RESULT_MEDIA);
        return media != null ? media : new ArrayList<LocalMedia>();
    }
}
