/*
 * Checks that ModuleDemo's test1 and test2 handlers each show a toast with their own fixed text.
 */
package com.pelronor.hybird.module.test;

import static org.junit.Assert.assertEquals;

import com.pelronor.hybird.md.engine.ui.MDMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ModuleDemoTest {

    @Test
    public void handlersShowTheirToasts() {
        MDMainActivity activity = Robolectric.buildActivity(MDMainActivity.class).setup().get();
        ModuleDemo demo = new ModuleDemo(activity, activity.getWebview());
        demo.test1("{}", "cb");
        // getTextOfLatestToast reads only the newest toast, so each assertion must follow its own
        // call.
        assertEquals("测试1", ShadowToast.getTextOfLatestToast());
        demo.test2("{}", "cb");
        assertEquals("测试2", ShadowToast.getTextOfLatestToast());
    }
}
