package com.solnoro.hybird.module.photobrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.github.chrisbanes.photoview.PhotoView;
import com.pelronor.hybird.PageRecorder;
import com.pelronor.hybird.md.engine.entity.CallbackInfo;
import com.pelronor.hybird.md.engine.ui.MDMainActivity;
import com.pelronor.hybird.md.engine.util.MDModlueUtil;
import com.pelronor.ycgjj.R;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageRecorder.class)
public class PhotoBrowserTest {

    private MDMainActivity activity;
    private PhotoBrowser browser;
    private HttpServer server;
    /**
     * Counts every request the server answers; the cache test expects exactly one.
     */
    private final AtomicInteger downloads = new AtomicInteger();
    private byte[] png;
    private String url;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(MDMainActivity.class).setup().get();
        browser = new PhotoBrowser(activity, activity.getWebview());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, bytes);
        png = bytes.toByteArray();
        for (String name : new String[] {"fs/a.png", "wgt/b.png", "fs/holder.png"}) {
            File file = new File(activity.getFilesDir(), name);
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(png);
            }
        }
        // Port 0 lets the system pick a free port, which is read back into url below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            downloads.incrementAndGet();
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/c.png";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** Runs the main looper until n callbacks reached the page, or five seconds passed. */
    private List<String> events(int n) throws Exception {
        // Each pass adds whatever PageRecorder.callbacks returns, then sleeps 20 ms. The loop
        // stops once n events are gathered or after 250 passes, so a shorter list means a timeout,
        // left for the callers' assertions to catch.
        List<String> events = new ArrayList<>();
        for (int i = 0; i < 250 && events.size() < n; i++) {
            for (CallbackInfo info : PageRecorder.callbacks(activity)) {
                events.add(info.callbackId + " " + info.data);
            }
            Thread.sleep(20);
        }
        return events;
    }

    private String answer(String method, String params) throws Exception {
        // Calls the public handler of that name by reflection, using the name as the callback id
        // too, so an answer reads like getIndex {"index":2}. Only the first recorded callback is
        // returned, and null means the handler answered nothing.
        PhotoBrowser.class.getMethod(method, String.class, String.class).invoke(browser, params, method);
        List<CallbackInfo> answers = PageRecorder.callbacks(activity);
        return answers.isEmpty() ? null : answers.get(0).callbackId + " " + answers.get(0).data;
    }

    private HackyViewPager pager() {
        return (HackyViewPager) layout().findViewById(R.id.photoBrowserPager);
    }

    private View layout() {
        return MDModlueUtil.PHOTOBROWSER_VIEW;
    }

    private PhotoView page(int index) {
        ViewGroup pager = pager();
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Pages are found by their tag, which holds their index, because the pager's child
            // order need not match positions. Only pages the pager has built can be found.
            if (Integer.valueOf(index).equals(pager.getChildAt(i).getTag())) {
                return (PhotoView) pager.getChildAt(i).findViewById(R.id.photoView);
            }
        }
        throw new AssertionError("no page " + index);
    }

    @Test
    public void openShowsLocalAndDownloadedImagesAndReportsEvents() throws Exception {
        browser.open("{\"images\":[\"fs://a.png\",\"" + url + "\",\"wgt://b.png\"],\"activeIndex\":1,"
                + "\"bgColor\":\"rgb(255,0,0)\"}", "open");
        List<String> events = events(4);
        assertEquals("open {\"eventType\":\"show\"}", events.get(0));
        // The three loadImgSuccess events may arrive in any order, so only their presence is
        // checked.
        assertTrue(events.containsAll(List.of("open {\"eventType\":\"loadImgSuccess\",\"index\":0}",
                "open {\"eventType\":\"loadImgSuccess\",\"index\":1}",
                "open {\"eventType\":\"loadImgSuccess\",\"index\":2}")));
        View layout = layout();
        assertTrue(layout.isAttachedToWindow());
        assertEquals(Color.RED, ((ColorDrawable) layout.getBackground()).getColor());
        assertEquals(1, pager().getCurrentItem());
        assertEquals(3, pager().getAdapter().getCount());
        assertTrue(page(1).getDrawable() instanceof BitmapDrawable);

        assertEquals("getImage {\"path\":\"" + new File(activity.getFilesDir(), "fs/a.png").getAbsolutePath()
                .replace("/", "\\/") + "\"}", answer("getImage", "{\"index\":0}"));
        // substring(9) drops the 9-character prefix "getImage ". A downloaded image answers the
        // path of its cached file, which must exist.
        String cached = new JSONObject(answer("getImage", "{\"index\":1}").substring(9)).getString("path");
        assertTrue(new File(cached).isFile());

        // setIndex reports the change through open's callback id, not its own.
        assertEquals("open {\"eventType\":\"change\",\"index\":2}", answer("setIndex", "{\"index\":2}"));
        assertEquals("getIndex {\"index\":2}", answer("getIndex", "{}"));
        page(2).performClick();
        // Clicks and long presses are reported the same way, with the index of the page pressed.
        assertEquals(List.of("open {\"eventType\":\"click\",\"index\":2}"), events(1));
        page(2).performLongClick();
        assertEquals(List.of("open {\"eventType\":\"longPress\",\"index\":2}"), events(1));
    }

    @Test
    public void failedLoadShowsThePlaceholder() throws Exception {
        browser.open("{\"images\":[\"fs://missing.png\"],\"placeholderImg\":\"fs://holder.png\"}", "open");
        assertTrue(events(2).contains("open {\"eventType\":\"loadImgFail\",\"index\":0}"));
        assertTrue(page(0).getDrawable() instanceof BitmapDrawable);
        View bar = ((View) page(0).getParent()).findViewById(R.id.loadProgress);
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void downloadsAreCachedUntilClearCache() throws Exception {
        browser.open("{\"images\":[\"" + url + "\"]}", "open");
        events(2);
        browser.close("{}", "close");
        browser.open("{\"images\":[\"" + url + "\"]}", "open");
        events(2);
        // Two opens with a close between them still cause only one download: the second load comes
        // from the cache, which close keeps.
        assertEquals(1, downloads.get());
        File cached = new File(browser.getImageLoader().getCachePath(url));
        assertTrue(cached.isFile());
        browser.clearCache("{}", "clearCache");
        // clearCache may delete the file after it returns, so the file is polled for up to 100
        // passes of 20 ms.
        for (int i = 0; i < 100 && cached.exists(); i++) {
            Thread.sleep(20);
        }
        assertFalse(cached.exists());
    }

    @Test
    public void indexesOutOfRangeChangeNothing() throws Exception {
        browser.open("{\"images\":[\"fs://a.png\",\"wgt://b.png\"]}", "open");
        events(3);
        // Index -1 and index 2 fall outside a two-image list. setIndex and getImage answer
        // nothing, and setImage and deleteImage leave both images in place.
        assertNull(answer("setIndex", "{\"index\":-1}"));
        assertNull(answer("getImage", "{\"index\":2}"));
        browser.setImage("{\"index\":2,\"imgae\":\"fs://x.png\"}", "setImage");
        browser.deleteImage("{\"index\":-1}", "deleteImage");
        assertEquals(2, pager().getAdapter().getCount());

        // setImage reads its new path from the key imgae. Traced: [a, b] becomes [a, holder],
        // appending url gives [a, holder, url], and deleting index 0 leaves [holder, url].
        browser.setImage("{\"index\":1,\"imgae\":\"fs://holder.png\"}", "setImage");
        browser.appendImage("{\"images\":[\"" + url + "\"]}", "appendImage");
        browser.deleteImage("{\"index\":0}", "deleteImage");
        assertEquals(List.of("fs://holder.png", url),
                ((ImageBrowserAdapter) pager().getAdapter()).getDatas());

        browser.close("{}", "close");
        // An open without an images key gives an empty list, which appendImage then fills, so the
        // count is 1.
        browser.open("{\"activeIndex\":0}", "open");
        browser.appendImage("{\"images\":[\"fs://a.png\"]}", "appendImage");
        assertEquals(1, pager().getAdapter().getCount());
    }

    @Test
    public void reopenPutsTheLayoutBackAndCloseTakesItOut() throws Exception {
        browser.open("{\"images\":[\"fs://a.png\"]}", "open");
        events(2);
        View first = layout();
        ViewGroup window = (ViewGroup) first.getParent();
        browser.open("{\"images\":[\"wgt://b.png\",\"fs://holder.png\"]}", "open");
        // Opening again while shown keeps the same layout in the same parent.
        assertSame(window, first.getParent());
        browser.deleteImage("{\"index\":0}", "deleteImage");
        assertEquals(0, pager().getAdapter().getCount());
        browser.hide("{}", "hide");
        assertEquals(View.GONE, first.getVisibility());
        browser.show("{}", "show");
        assertEquals(View.VISIBLE, first.getVisibility());
        browser.close("{}", "close");
        // close takes the layout out of its parent, and the next open builds a new layout and
        // attaches it to the window.
        assertNull(first.getParent());
        browser.open("{\"images\":[\"fs://a.png\"]}", "open");
        assertNotSame(first, layout());
        assertTrue(layout().isAttachedToWindow());
    }
}
