/*
 * Tests how MDMediaSelector.open turns its JSON params into a picture-selector intent started for
 * request 188, and how it answers the picked media. Every pick returns the same two LocalMedia
 * entries, so the answer's mediaPath shows which of their paths the settings chose. One open is
 * expected to give one answer at most, and clean stops that answer.
 */
package com.pelronor.hybird.module.mdMediaSelector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.pelronor.hybird.PageRecorder;
import com.pelronor.hybird.md.engine.ui.MDMainActivity;
import com.pelronor.ycgjj.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageRecorder.class)
public class MDMediaSelectorTest {

    private MDMainActivity activity;
    private MDMediaSelector selector;
    /**
     * Each entry has a plain, a -cut and a -small path, so each answer shows which one was chosen.
     */
    private final ArrayList<LocalMedia> picked = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MDMainActivity.class).setup().get();
        selector = new MDMediaSelector(activity, activity.getWebview());
        picked.add(new LocalMedia("/a.jpg", "/a-cut.jpg", "/a-small.jpg"));
        picked.add(new LocalMedia("/b.jpg", "/b-cut.jpg", "/b-small.jpg"));
    }

    /** Calls open and gives the picker intent it started for request 188. */
    private Intent open(String params) {
        selector.open(params, "open");
        // peek checks the request code without removing the intent; get then removes it, so the
        // next open is read fresh.
        assertEquals(188, shadowOf(activity).peekNextStartedActivityForResult().requestCode);
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    /** Gives the activity the picker's result and returns the answers that reached the page. */
    private List<String> pick(Intent picker) {
        // The picked list goes back under the selector library's result extra, the way the picker
        // returns it.
        Intent result = new Intent().putExtra(PictureSelector.EXTRA_RESULT_MEDIA, picked);
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, result);
        return PageRecorder.answers(activity, "open");
    }

    @Test
    public void openAnswersThePickedMediaPaths() {
        Intent picker = open("{\"isCamera\":false,\"selectNum\":5,\"isCrop\":true,\"imageFormat\":\"png\"}");
        assertEquals(PictureSelector.ACTION_GALLERY, picker.getAction());
        assertEquals(R.style.picture_default_style, picker.getIntExtra("theme", 0));
        assertEquals(4, picker.getIntExtra("imageSpanCount", 0));
        // With compression left at its default, the -small paths are answered, with slashes
        // escaped as JSON output does.
        assertEquals(List.of("{\"status\":true,\"mediaPath\":[\"\\/a-small.jpg\",\"\\/b-small.jpg\"]}"), pick(picker));
        // A second result for the same picker gives no answer, so each open answers once.
        assertTrue(pick(picker).isEmpty());
    }

    @Test
    public void selectNumCropAndFormatRules() {
        Intent few = open("{\"selectNum\":0,\"isCrop\":true,\"imageFormat\":\"PNG\"}");
        // selectNum 0 switches to the camera action and leaves out the span count.
        assertEquals(PictureSelector.ACTION_CAMERA, few.getAction());
        assertFalse(few.hasExtra("imageSpanCount"));
        // For selectNum 0 the intent carries maxSelectNum 2 and selectionMode 1, and crop stays
        // on.
        assertEquals(2, few.getIntExtra("maxSelectNum", 0));
        assertEquals(1, few.getIntExtra("selectionMode", 0));
        assertTrue(few.getBooleanExtra("enableCrop", false));
        // Capital PNG gives .JPEG, while leaving imageFormat out gives .png below.
        assertEquals(".JPEG", few.getStringExtra("imageFormat"));

        Intent some = open("{\"selectNum\":3,\"isCrop\":true}");
        assertEquals(3, some.getIntExtra("maxSelectNum", 0));
        // selectNum 3 is kept as is, uses selection mode 2 and turns crop off even though isCrop
        // is true.
        assertEquals(2, some.getIntExtra("selectionMode", 0));
        assertFalse(some.getBooleanExtra("enableCrop", true));
        assertEquals(".png", some.getStringExtra("imageFormat"));

        Intent many = open("{\"selectNum\":15,\"isCrop\":true}");
        // 15 is capped at 10.
        assertEquals(10, many.getIntExtra("maxSelectNum", 0));
        assertFalse(many.getBooleanExtra("enableCrop", true));

        selector.open("", "open");
        // Empty params start no picker.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void answerPathsFollowTheMediaStyle() {
        // mediaStyle 2 answers the plain paths even with crop on; otherwise compression gives
        // -small, crop without compression gives -cut, and neither gives the plain paths.
        assertEquals("[\"\\/a.jpg\",\"\\/b.jpg\"]", paths("{\"mediaStyle\":2,\"isCrop\":true}"));
        assertEquals("[\"\\/a-small.jpg\",\"\\/b-small.jpg\"]", paths("{\"isCrop\":true}"));
        assertEquals("[\"\\/a-cut.jpg\",\"\\/b-cut.jpg\"]", paths("{\"isCrop\":true,\"isCompress\":false}"));
        assertEquals("[\"\\/a.jpg\",\"\\/b.jpg\"]", paths("{\"isCompress\":false}"));
    }

    private String paths(String params) {
        String answer = pick(open(params)).get(0);
        // Cuts out the array from the first [ up to, not including, the closing brace of the
        // answer.
        return answer.substring(answer.indexOf('['), answer.length() - 1);
    }

    @Test
    public void cleanUnregistersTheReceiver() {
        Intent picker = open("{}");
        // Calling clean before the result arrives means the picker's result is never answered.
        selector.clean();
        assertTrue(pick(picker).isEmpty());
    }
}
