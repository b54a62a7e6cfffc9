package com.pelronor.hybird.module.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.pelronor.hybird.md.engine.ui.MDMainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class JsParamsUtilTest {

    private final JsParamsUtil util = JsParamsUtil.getInstance();

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void gettersReadTheirKeysOrTheirDefaults() {
        MDMainActivity activity = Robolectric.buildActivity(MDMainActivity.class).setup().get();
        String given = "{\"rect\":{\"x\":5,\"y\":6,\"w\":70,\"h\":80},\"sound\":\"fs://beep.mp3\",\"saveToAlbum\":true,"
                + "\"saveImg\":{\"path\":\"fs://qr.png\",\"w\":300,\"h\":400},\"cameraId\":1,\"path\":\"fs://code.png\","
                + "\"content\":\"hello\",\"type\":\"bar_image\"}";
        assertEquals(5, util.x(given));
        assertEquals(6, util.y(given));
        // Given sizes come back as written, 70 and 80, with no density scaling.
        assertEquals(70, util.w(given, activity));
        assertEquals(80, util.h(given, activity));
        assertEquals("fs://beep.mp3", util.sound(given));
        assertTrue(util.saveToAlbum(given));
        assertEquals("fs://qr.png", util.saveImgPath(given));
        assertEquals(300, util.saveImgW(given));
        assertEquals(400, util.saveImgH(given));
        assertEquals(1, util.saveCameraId(given));
        assertEquals("fs://code.png", util.decodePath(given));
        assertEquals("hello", util.encodeContent(given));
        assertTrue(util.isBar(given));

        String empty = "{\"rect\":{},\"saveImg\":{}}";
        assertEquals(0, util.x(empty));
        assertEquals(0, util.y(empty));
        assertEquals(360, util.w(empty, activity));
        assertEquals(640, util.h(empty, activity));
        assertEquals("", util.sound(empty));
        assertFalse(util.saveToAlbum(empty));
        // saveImgPath gives an empty string when saveImg exists without a path, but null when
        // saveImg itself is missing. The sizes default to 200 in both cases.
        assertEquals("", util.saveImgPath(empty));
        assertNull(util.saveImgPath("{}"));
        assertEquals(200, util.saveImgW(empty));
        assertEquals(200, util.saveImgH("{}"));
        assertEquals(0, util.saveCameraId(empty));
        assertEquals("", util.decodePath(empty));
        // isBar is true only for the type bar_image; qr_image and a missing type both give false.
        assertFalse(util.isBar(empty));
        assertFalse(util.isBar("{\"type\":\"qr_image\"}"));
        // An empty string and text that is not JSON give the defaults instead of throwing.
        assertEquals(0, util.x(""));
        assertEquals(360, util.w("not json", activity));
    }

    @Test
    public void getBitmapDecodesAnEnginePath() throws Exception {
        MDMainActivity activity = Robolectric.buildActivity(MDMainActivity.class).setup().get();
        File file = new File(activity.getFilesDir(), "fs/code.png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A width of 3 shows the bitmap came from the file written under getFilesDir()/fs.
        assertEquals(3, util.getBitmap("fs://code.png", activity).getWidth());
    }
}
