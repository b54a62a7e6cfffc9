package com.pelronor.hybird.module.docReader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pelronor.hybird.PageRecorder;
import com.pelronor.hybird.md.engine.entity.CallbackInfo;
import com.pelronor.hybird.md.engine.ui.MDMainActivity;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageRecorder.class)
public class DocReaderTest {

    private MDMainActivity activity;
    private DocReader reader;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MDMainActivity.class).setup().get();
        reader = new DocReader(activity, activity.getWebview());
    }

    private CallbackInfo answer(String params) {
        // The callback id open is what this helper then requires of the single answer.
        reader.open(params, "open");
        List<CallbackInfo> answers = PageRecorder.callbacks(activity);
        assertEquals(1, answers.size());
        assertEquals("open", answers.get(0).callbackId);
        return answers.get(0);
    }

    private File file(String name) throws Exception {
        // The file is left empty, since only its presence and extension matter to open.
        File file = new File(activity.getFilesDir(), name);
        file.getParentFile().mkdirs();
        file.createNewFile();
        return file;
    }

    @Test
    public void openingADocumentStartsItsViewer() throws Exception {
        File pdf = file("fs/docs/a.pdf");
        CallbackInfo answer = answer("{\"path\":\"fs://docs/a.pdf\"}");
        assertEquals("{\"status\":true}", answer.data);
        assertNull(answer.error);
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        // The viewer gets a content URI under the file provider authority, whose path is the
        // file's absolute path, instead of a file URI.
        assertEquals("content", viewer.getData().getScheme());
        assertEquals("com.pelronor.ycgjj.fileProvider", viewer.getData().getAuthority());
        assertEquals(pdf.getAbsolutePath(), viewer.getData().getPath());
        // Without this flag the viewing app could not read the content URI.
        assertTrue((viewer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void extensionPicksTheTypeAndErrorsAreAnswered() throws Exception {
        file("wgt/img/b.png");
        answer("{\"path\":\"wgt://img/b.png\"}");
        // The type follows the extension, so png gives image/png.
        assertEquals("image/png", shadowOf(activity).getNextStartedActivity().getType());
        file("fs/docs/readme");
        // A file without an extension is refused with the format error.
        assertEquals("{\"msg\":\"文件格式不支持\"}", answer("{\"path\":\"fs://docs/readme\"}").error);
        file("fs/docs/a.pdf");
        // From here, starting an activity that no app resolves throws, so the pdf now gets status
        // false with the format error.
        shadowOf(activity.getApplication()).checkActivities(true);
        CallbackInfo noViewer = answer("{\"path\":\"fs://docs/a.pdf\"}");
        assertEquals("{\"status\":false}", noViewer.data);
        assertEquals("{\"msg\":\"文件格式不支持\"}", noViewer.error);

        file("fs/docs/a.zip");
        // zip is not a handled extension and is answered like a pdf with no viewer.
        CallbackInfo unlisted = answer("{\"path\":\"fs://docs/a.zip\"}");
        assertEquals("{\"status\":false}", unlisted.data);
        assertEquals("{\"msg\":\"文件格式不支持\"}", unlisted.error);
        // /sdcard/a.pdf lies outside the mapped folders and is never created, so it gets the
        // not-found error.
        CallbackInfo outside = answer("{\"path\":\"/sdcard/a.pdf\"}");
        assertEquals("{\"status\":false}", outside.data);
        assertEquals("{\"msg\":\"文件不存在\"}", outside.error);
        // None of the refused calls started an activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Empty params reach the page with no answer at all.
        reader.open("", "open");
        assertTrue(PageRecorder.callbacks(activity).isEmpty());
    }
}
