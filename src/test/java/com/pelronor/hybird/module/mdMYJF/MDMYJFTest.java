/*
 * Tests certFace, which starts TestActivity with the cert URL. TestActivity opens an alipays
 * scheme URL when some app handles that scheme, and otherwise shows a download dialog. When
 * TestActivity restarts after the user has left, it finishes and the module answers code 0 if a
 * view intent came in through onNewIntent, and code -1 if not. After clean, no answer is sent.
 */
package com.pelronor.hybird.module.mdMYJF;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import com.pelronor.hybird.PageRecorder;
import com.pelronor.hybird.md.engine.ui.MDMainActivity;

import java.net.URLEncoder;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageRecorder.class)
public class MDMYJFTest {

    /**
     * Has ? and & in it, so the check below shows the whole URL is percent-encoded into the url
     * parameter.
     */
    private static final String CERT_URL = "https://cert.example/face?id=1&t=2";

    private MDMainActivity activity;
    private MDMYJF module;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MDMainActivity.class).setup().get();
        module = new MDMYJF(activity, activity.getWebview());
    }

    private void installAlipay() {
        // Registers an activity whose filter accepts VIEW on the alipays scheme, so the package
        // manager resolves the link.
        ComponentName alipay = new ComponentName("com.eg.android.AlipayGphone", "Launcher");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("alipays");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(alipay);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(alipay, filter);
    }

    /** Calls certFace and creates the TestActivity it started. */
    private ActivityController<TestActivity> certFace() {
        // The handler name cert is the callback id that the answers are later checked against.
        module.certFace("{\"certUrl\":\"" + CERT_URL + "\"}", "cert");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TestActivity.class.getName(), started.getComponent().getClassName());
        // setup runs create, start and resume, which is when the link is opened or the dialog is
        // shown.
        return Robolectric.buildActivity(TestActivity.class, started).setup();
    }

    @Test
    public void certificationReturnAnswersCodeZero() throws Exception {
        installAlipay();
        ActivityController<TestActivity> cert = certFace();
        Intent alipay = shadowOf(cert.get()).getNextStartedActivity();
        // The cert URL is UTF-8 URL-encoded and appended as url after a fixed appId.
        assertEquals("alipays://platformapi/startapp?appId=20000067&url=" + URLEncoder.encode(CERT_URL, "UTF-8"),
                alipay.getDataString());
        cert.pause().stop();
        // Stopping first stands for leaving to the other app; the return then arrives as a new
        // VIEW intent, which finishes the activity.
        cert.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("myapp://cert?ok=1")));
        assertTrue(cert.get().isFinishing());
        cert.restart();
        // The code 0 answer is checked only after the restart.
        assertEquals(List.of("{\"code\":0}"), PageRecorder.answers(activity, "cert"));
    }

    @Test
    public void returningWithoutResultAnswersMinusOneUntilClean() {
        installAlipay();
        ActivityController<TestActivity> cert = certFace();
        // Coming back without a new intent finishes the activity and answers -1.
        cert.pause().stop().restart();
        assertTrue(cert.get().isFinishing());
        assertEquals(List.of("{\"code\":-1}"), PageRecorder.answers(activity, "cert"));

        module.clean();
        // After clean, the same round trip leaves nothing on the page.
        certFace().pause().stop().restart();
        assertTrue(PageRecorder.answers(activity, "cert").isEmpty());

        // Clears earlier started intents, so the check below sees only what certFace with empty
        // params started, which is nothing.
        shadowOf(activity).clearNextStartedActivities();
        module.certFace("", "cert");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withoutAlipayTheDialogOffersItsDownload() {
        TestActivity cert = certFace().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // With nothing handling the scheme, a dialog asks whether to download, and its positive
        // button opens the download page from TestActivity.
        assertEquals("是否下载并安装支付宝完成认证?", shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the click's posted work run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://m.alipay.com", shadowOf(cert).getNextStartedActivity().getDataString());
    }
}
