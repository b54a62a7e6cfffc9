package com.pelronor.hybird.module.mdfilebrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.pelronor.hybird.PageRecorder;
import com.pelronor.hybird.md.engine.ui.MDMainActivity;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageRecorder.class)
public class ModuleFileBrowserTest {

    private MDMainActivity activity;
    private ModuleFileBrowser module;
    private File docs;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(MDMainActivity.class).setup().get();
        module = new ModuleFileBrowser(activity, activity.getWebview());
        docs = new File(activity.getFilesDir(), "fs/docs");
        // The docs folder gets two entries: the folder 2024 holding report.pdf, and the file
        // a.txt.
        new File(docs, "2024").mkdirs();
        new File(docs, "2024/report.pdf").createNewFile();
        new File(docs, "a.txt").createNewFile();
    }

    /** Calls open and gives the path that FileBrowser was started at, for request 2000. */
    private String startPath(String params) {
        module.open(params, "open");
        // getNext removes the start it returns, so each call checks only the newest request.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(2000, started.requestCode);
        assertEquals(FileBrowser.class.getName(), started.intent.getComponent().getClassName());
        return started.intent.getStringExtra("path");
    }

    @Test
    public void browsingIntoAFolderAndPickingAFileAnswersItsPath() {
        module.open("{\"path\":\"fs://docs/\"}", "open");
        // peek leaves the start queued, and its intent is reused below to deliver both results.
        Intent started = shadowOf(activity).peekNextStartedActivityForResult().intent;
        FileBrowser browser = Robolectric.buildActivity(FileBrowser.class, started).setup().get();
        assertEquals(2, browser.getListView().getCount());
        // Item 0 must be the folder 2024, since clicking it lists its contents and report.pdf
        // becomes item 0. A second click, on a file, finishes the browser.
        shadowOf(browser.getListView()).performItemClick(0);
        assertEquals("report.pdf", browser.getListView().getAdapter().getItem(0));
        shadowOf(browser.getListView()).performItemClick(0);
        assertTrue(browser.isFinishing());
        // The browser's result code and intent are passed to the main activity by hand, and that
        // is what makes the module answer.
        shadowOf(activity).receiveResult(started, shadowOf(browser).getResultCode(), shadowOf(browser).getResultIntent());
        assertEquals(List.of("{\"url\":\"" + new File(docs, "2024/report.pdf").getAbsolutePath() + "\"}"),
                PageRecorder.answers(activity, "open"));

        // A second open whose pick is cancelled must send no callback at all.
        module.open("{\"path\":\"fs://docs\"}", "open");
        shadowOf(activity).receiveResult(started, Activity.RESULT_CANCELED, null);
        assertTrue(PageRecorder.callbacks(activity).isEmpty());
    }

    @Test
    public void openResolvesItsStartPath() {
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        assertEquals(root, startPath(""));
        assertEquals(root, startPath("{\"other\":1}"));
        assertEquals(docs.getAbsolutePath(), startPath("{\"path\":\"fs://docs/\"}"));
        // A start path that does not exist, whether an engine or an absolute path, falls back to
        // the fixed /storage/emulated/0 and not to the storage root read above.
        assertEquals("/storage/emulated/0", startPath("{\"path\":\"fs://missing\"}"));
        assertEquals("/storage/emulated/0", startPath("{\"path\":\"/storage/emulated/0/missing\"}"));
    }

    /** Robolectric runs no activity manager, so the request to finish a sub-activity is recorded here. */
    @Implements(Activity.class)
    public static class FinishRecorder extends ShadowActivity {
        int finishedRequest = -1;

        @Implementation
        protected void finishActivity(int requestCode) {
            finishedRequest = requestCode;
        }
    }

    @Test
    @Config(shadows = FinishRecorder.class)
    public void clsoeClosesTheBrowserThatOpenStarted() {
        // open must run first: clsoe finishes the sub-activity under request code 2000, the one
        // open used.
        startPath("{}");
        module.clsoe("{}", "clsoe");
        assertEquals(2000, ((FinishRecorder) Shadow.extract(activity)).finishedRequest);
    }
}
