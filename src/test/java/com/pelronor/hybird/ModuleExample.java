package com.pelronor.hybird;

import android.content.Context;
import android.provider.ContactsContract;

import com.android.providers.contacts.ContactsProvider;

import com.pelronor.hybird.md.engine.entity.CallbackInfo;
import com.pelronor.hybird.md.engine.ui.MDMainActivity;
import com.pelronor.hybird.md.engine.webview.MDWebview;

import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: does the host's part for a page's calls. It builds MDMainActivity, creates the module
 * named by -Dmodule with the activity and its MDWebview, and calls each handler named by -Dmethod
 * (separated by commas) on that one instance with its -Dparams (a JSON array of one element per
 * handler when there are several) and the handler's name as callback id. After each call it runs
 * the main looper, waits for background work and prints what reached the page. The phone's
 * contacts provider is the stand-in from stubs/, empty at the start.
 * Left out of the normal test run; run it with mvn -B test -Dtest=ModuleExample.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageRecorder.class)
public class ModuleExample {

    @Test
    public void run() throws Exception {
        // The provider is registered before the activity and module are built, so both resolve it.
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        MDMainActivity activity = Robolectric.buildActivity(MDMainActivity.class).setup().get();
        String module = System.getProperty("module", "com.pelronor.hybird.module.test.ModuleDemo");
        String method = System.getProperty("method", "test1");
        String params = System.getProperty("params", "{}");
        Object instance = Class.forName(module).getConstructor(Context.class, MDWebview.class)
                .newInstance(activity, activity.getWebview());
        String[] methods = method.split(",");
        // With one handler the whole -Dparams string is its argument. With several, element i goes
        // to handler i, so the array needs one element per handler, or get(i) throws.
        JSONArray paramsList = methods.length > 1 ? new JSONArray(params) : new JSONArray().put(params);
        for (int i = 0; i < methods.length; i++) {
            // Each handler must be public and take (params, callbackId) as two Strings.
            instance.getClass().getMethod(methods[i], String.class, String.class)
                    .invoke(instance, paramsList.get(i).toString(), methods[i]);
            // The first read runs the main looper and takes what the call answered so far.
            List<CallbackInfo> reached = PageRecorder.callbacks(activity);
            // Background work gets half a second. A callback arriving later is printed with the
            // next handler's output, or not at all after the last one.
            Thread.sleep(500);
            reached.addAll(PageRecorder.callbacks(activity));
            for (CallbackInfo info : reached) {
                System.out.println("callback " + info.callbackId + " data=" + info.data + " error=" + info.error);
            }
        }
        // Only the latest toast is printed, not every toast shown.
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
    }
}
