/*
 * A Robolectric shadow for WebView that stores each evaluated script on the shadow before the
 * usual ShadowWebView handling. callbacks parses the stored scripts as calls whose first three
 * arguments are callback id, data and error. answers builds on callbacks and requires every answer
 * to belong to one callback id.
 */
package com.pelronor.hybird;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.pelronor.hybird.md.engine.entity.CallbackInfo;
import com.pelronor.hybird.md.engine.ui.MDMainActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

/** Keeps every script evaluated in a WebView, so a test reads each callback that reached the page. */
@Implements(WebView.class)
public class PageRecorder extends ShadowWebView {

    /**
     * One list per WebView shadow, so each activity's page keeps its own record; only callbacks
     * empties it.
     */
    private final List<String> scripts = new ArrayList<>();

    @Override
    @Implementation
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        scripts.add(script);
        // Passing the call on keeps ShadowWebView's own handling of the script and its callback.
        super.evaluateJavascript(script, callback);
    }

    /** Runs the main looper, then gives the callbacks that reached the page since the last call. */
    public static List<CallbackInfo> callbacks(MDMainActivity activity) {
        // Idling first lets scripts posted to the main thread reach evaluateJavascript before the
        // list is read.
        shadowOf(getMainLooper()).idle();
        PageRecorder page = Shadow.extract(activity.getWebview());
        List<CallbackInfo> result = new ArrayList<>();
        try {
            for (String script : page.scripts) {
                // Takes the text between the first '(' and the last character and wraps it in
                // brackets, so a script f("open","x",null) becomes the JSON array
                // ["open","x",null].
                JSONArray args = new JSONArray("[" + script.substring(script.indexOf('(') + 1, script.length() - 1) + "]");
                CallbackInfo info = new CallbackInfo();
                // isNull is true both for JSON null and for a missing position, so a script with
                // fewer than three arguments leaves the later fields null.
                info.callbackId = args.isNull(0) ? null : args.getString(0);
                info.data = args.isNull(1) ? null : args.getString(1);
                info.error = args.isNull(2) ? null : args.getString(2);
                result.add(info);
            }
        } catch (JSONException e) {
            // A script that does not parse this way fails the test instead of being skipped.
            throw new AssertionError(e);
        }
        page.scripts.clear();
        return result;
    }

    /** Like callbacks, all for callbackId: each one's data, or "error " and its error. */
    public static List<String> answers(MDMainActivity activity, String callbackId) {
        List<String> answers = new ArrayList<>();
        for (CallbackInfo info : callbacks(activity)) {
            // A callback for any other id fails at once, so a test never takes another handler's
            // answer for its own.
            if (!callbackId.equals(info.callbackId)) {
                throw new AssertionError("answer to " + info.callbackId + ", not " + callbackId);
            }
            // A non-null error takes precedence over data, so error {"1":"x"} gives "error
            // {\"1\":\"x\"}" even when data was also sent.
            answers.add(info.error == null ? info.data : "error " + info.error);
        }
        return answers;
    }
}
