package cn.bradalix.zhiying;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.kc.openset.AdRun;
import com.kc.openset.ad.AdSortBean;
import com.kc.openset.ad.OSETHttpUtils;
import com.kc.openset.ad.config.AdapterType;
import com.velmerex.zhiying_flutter_webview.ScanQRCodeActivity;
import com.velmerex.zhiying_flutter_webview.WebPages;
import com.velmerex.zhiying_flutter_webview.WebViewActivity;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import wendu.dsbridge.DWebView;

/**
 * The program's start under Robolectric: starts MainActivity, then plays a calls file (system property "calls"),
 * one call a line, printing every reply and everything the native side sends to Dart:
 * <pre>
 *   dart &lt;channel&gt; &lt;method&gt; &lt;json args&gt;   a Dart call on a channel ("@path" strings in the JSON are that file's bytes)
 *   clipboard &lt;text&gt;                       puts text on the clipboard, as the user would
 *   table &lt;posId&gt; &lt;advertisers&gt; &lt;AdapterType&gt; &lt;price&gt;   the OpenSet config server serves posId so
 *   view &lt;viewType&gt; &lt;json args&gt;           Dart shows a platform view of that type in MainActivity
 *   click &lt;content description&gt;             the user taps the topmost such view of the newest open activity
 *   ad &lt;advertisers&gt; &lt;AdapterType&gt; &lt;posId&gt;    the OpenSet core loads and shows that network's ad (AdRun), prints each callback
 *   js &lt;namespace&gt;.&lt;method&gt; &lt;json&gt;        the open WebViewActivity's page calls that bridge object, prints what it gets back
 *   loaded [title]                           the pages that are loading finish loading (Robolectric renders none)
 *   link &lt;url&gt;                               the open WebViewActivity's page follows a link: its client decides, else the web view loads it
 *   scan &lt;text&gt;                             the camera of the open scanner reads that text
 *   back                                     the user presses Back on the activity in front
 * </pre>
 * Activities the app starts are started as Android would, and their results go back to the activity that asked.
 * Not a test: the README's start command runs it with -Dtest=Launch.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    /** the activities that are open, the first being MainActivity */
    static final List<ActivityController<? extends Activity>> open = new ArrayList<>();
    /**
     * Maps each activity started here to its caller, the intent and the request code. When the
     * activity finishes, its result goes back to that caller.
     */
    static final Map<Activity, Object[]> callers = new HashMap<>();
    static MainActivity main;
    /** the activity in front */
    static Activity front;
    /**
     * Counts of entries already printed, so that each settle prints only the new ones.
     */
    static int printedToDart, viewIds;
    static int printedPage;

    @Test
    public void play() throws Exception {
        // Code that checks the external storage state sees it as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        front = main = start(MainActivity.class, new Intent());
        System.out.println("channels: " + dart().handlers.keySet());
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "calls/example.calls")))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            try {
                // The limit of 4 keeps everything after the method in p[3], so JSON arguments keep
                // their spaces.
                String[] p = line.split("\\s+", 4);
                switch (p[0]) {
                    case "dart":
                        // A dart line without arguments calls with null.
                        dart(p[1], p[2], p.length > 3 ? p[3] : "null");
                        break;
                    case "ad":
                        for (String call : AdRun.run(main, p[1], AdapterType.valueOf(p[2]), p[3])) {
                            System.out.println("  " + call);
                        }
                        break;
                    case "js":
                        // The whole rest of the line is taken, because the limit of 4 may have
                        // split the JSON. For example "js a.b [1, 2]" gives "[1, 2]".
                        js(p[1], p.length > 2 ? line.substring(line.indexOf(p[1]) + p[1].length()).trim() : "");
                        break;
                    case "link":
                        DWebView web = top(WebViewActivity.class).findViewById(com.velmerex.zhiying_flutter_webview.R.id.web);
                        // As on a device, the web view client decides first. The page loads the
                        // URL only when the client does not take it.
                        if (!shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, p[1])) web.loadUrl(p[1]);
                        break;
                    case "loaded":
                        // Index 7 skips "loaded ", so a title may hold spaces. Without a title,
                        // null is passed.
                        WebPages.finishLoading(p.length > 1 ? line.substring(7) : null);
                        break;
                    case "back":
                        front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                        // Down then up, as a real key press.
                        front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                        break;
                    case "scan":
                        top(ScanQRCodeActivity.class).onScanned(line.substring(5));
                        break;
                    case "table":
                        // p[3] holds both the AdapterType name and the price, because the split
                        // limit left them together.
                        OSETHttpUtils.put(p[1], new AdSortBean(p[2], AdapterType.valueOf(p[3].split(" ")[0]), p[1], Integer.parseInt(p[3].split(" ")[1])));
                        break;
                    case "view":
                        // View ids start at 1 and grow with each view line. The view takes the
                        // full width and wraps its height (-1, -2).
                        main.addContentView(main.getFlutterEngine().getPlatformViewRegistry().factories.get(p[1])
                                .create(main, ++viewIds, fromJson(new JSONObject(p[2]))).getView(), new ViewGroup.LayoutParams(-1, -2));
                        break;
                    case "click":
                        // This searches the newest open activity, which may differ from front.
                        View tapped = topmost(open.get(open.size() - 1).get().getWindow().getDecorView(), line.substring(6));
                        tapped.performClick();
                        // Settled before printing, so the text shown reflects what the click did.
                        settle();
                        if (tapped instanceof TextView) System.out.println("  it shows " + ((TextView) tapped).getText());
                        break;
                    case "clipboard":
                        ((ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("text", line.substring(10)));
                        break;
                    default:
                        System.out.println("  unknown line");
                }
                // Each line is settled, so its effects print under it.
                settle();
            } catch (Exception e) {
                // A failing line is printed and the play goes on with the next one.
                System.out.println("  failed: " + e);
            }
        }
    }

    static DartExecutor dart() {
        return main.getFlutterEngine().getDartExecutor();
    }

    static void dart(String channel, String method, String json) throws Exception {
        // reply[0] holds the text until it is printed. reply[1] marks that the call has been
        // printed.
        Object[] reply = new Object[2];
        // The value is wrapped in [ ] so that bare JSON values such as 5, "x" or null also parse.
        dart().callFromDart(channel, new MethodCall(method, fromJson(new JSONArray("[" + json + "]").get(0))),
                new MethodChannel.Result() {
                    public void success(Object result) {
                        answer(reply, method, "reply: " + show(result));
                    }

                    public void error(String code, String message, Object details) {
                        answer(reply, method, "error: " + code + " " + message + " " + show(details));
                    }

                    public void notImplemented() {
                        answer(reply, method, "notImplemented");
                    }
                });
        // The loop waits up to 3000 ms, settling every 10 ms.
        for (long end = System.currentTimeMillis() + 3000; reply[0] == null && System.currentTimeMillis() < end; ) {
            settle();
            Thread.sleep(10);
        }
        System.out.println("  " + (reply[0] == null ? "no reply" : reply[0]));
        reply[1] = true;
    }

    /** A reply that comes after its call was printed (e.g. loadUrl's, when the page closes) is printed when it comes. */
    static void answer(Object[] reply, String method, String text) {
        if (reply[1] != null) {
            System.out.println("  " + method + " " + text);
        } else {
            reply[0] = text;
        }
    }

    /** The page of the open WebViewActivity calls a DSBridge namespace, or a plain JavaScript interface (arguments: a JSON array). */
    static void js(String name, String json) throws Exception {
        DWebView web = top(WebViewActivity.class).findViewById(com.velmerex.zhiying_flutter_webview.R.id.web);
        // The method name is after the last dot, so a namespace may contain dots. A name without a
        // dot makes substring throw.
        int dot = name.lastIndexOf('.');
        // A plain JavaScript interface registered under the namespace takes precedence over a
        // DSBridge call.
        Object plain = shadowOf(web).getJavascriptInterface(name.substring(0, dot));
        if (plain == null) {
            System.out.println("  returns: " + web.call(name, json, v -> System.out.println("  page got: " + v)));
            return;
        }
        JSONArray args = new JSONArray(json.startsWith("[") ? json : "[" + json + "]");
        for (Method m : plain.getClass().getMethods()) {
            // Every public method with this name and argument count is invoked. Each argument is
            // passed as its string form, so only String parameters fit.
            if (m.getName().equals(name.substring(dot + 1)) && m.getParameterCount() == args.length()) {
                Object[] a = new Object[args.length()];
                for (int i = 0; i < a.length; i++) {
                    a[i] = args.getString(i);
                }
                System.out.println("  returns: " + m.invoke(plain, a));
            }
        }
    }

    /** The view with that content description that a finger would tap: later children, drawn over the earlier, first. */
    static View topmost(View v, String description) {
        if (v instanceof ViewGroup) {
            // Children are searched from last to first and depth first, so the view drawn on top
            // wins.
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                View found = topmost(((ViewGroup) v).getChildAt(i), description);
                if (found != null) return found;
            }
        }
        // String.valueOf turns a missing description into "null", so such a view matches only
        // "null".
        return description.contentEquals(String.valueOf(v.getContentDescription())) ? v : null;
    }

    /** the last open activity of that class */
    static <T extends Activity> T top(Class<T> cls) {
        // Searches from newest to oldest. It throws when no activity of that class is open.
        for (int i = open.size() - 1; i >= 0; i--) {
            if (cls.isInstance(open.get(i).get())) {
                return cls.cast(open.get(i).get());
            }
        }
        throw new IllegalStateException("no open " + cls.getSimpleName());
    }

    /** Runs the main looper, starts the activities the app asked for, returns results, prints calls to Dart. */
    static void settle() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric keeps one list of started activities: the one in front started them
        for (ShadowActivity.IntentForResult next; (next = shadowOf(main).getNextStartedActivityForResult()) != null; ) {
            // Intents without a component are only printed. No activity is started for them.
            String cls = next.intent.getComponent() == null ? null : next.intent.getComponent().getClassName();
            Activity there = open.stream().map(ActivityController::get).filter(a -> a.getClass().getName().equals(cls)).findFirst().orElse(null);
            if (cls == null) {
                System.out.println("  started " + next.intent);
            } else if (there != null && (next.intent.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0) {
                System.out.println("  brought to front " + next.intent.getComponent().getShortClassName());
                front = there;
            } else {
                System.out.println("  started " + next.intent.getComponent().getShortClassName() + " " + show(next.intent.getExtras()));
                // The caller is whichever activity is in front when the start is seen.
                Activity caller = front;
                front = start(Class.forName(cls).asSubclass(Activity.class), next.intent);
                callers.put(front, new Object[]{caller, next.intent, next.requestCode});
            }
        }
        for (Iterator<ActivityController<? extends Activity>> it = open.iterator(); it.hasNext(); ) {
            ActivityController<? extends Activity> c = it.next();
            // main is never removed here, so open always begins with it.
            if (c.get().isFinishing() && c.get() != main) {
                ShadowActivity s = shadowOf(c.get());
                System.out.println("  finished " + c.get().getLocalClassName() + " result " + s.getResultCode() + " " + show(s.getResultIntent() == null ? null : s.getResultIntent().getExtras()));
                Object[] caller = callers.remove(c.get());
                it.remove();
                c.pause().stop().destroy();
                // Results go back only to activities started through this loop, and front returns
                // to the caller.
                if (caller != null) {
                    front = (Activity) caller[0];
                    shadowOf((Activity) caller[0]).receiveResult((Intent) caller[1], s.getResultCode(), s.getResultIntent());
                }
                // Idled so that the caller's handling of the result runs before the next activity
                // is checked.
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        for (; printedPage < WebPages.events.size(); printedPage++) {
            System.out.println("  page: " + WebPages.events.get(printedPage));
        }
        List<DartExecutor.Sent> sent = dart().sentToDart;
        for (; printedToDart < sent.size(); printedToDart++) {
            System.out.println("  to dart: " + sent.get(printedToDart));
        }
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        open.add(c);
        return (T) c.get();
    }

    static Object fromJson(Object v) throws Exception {
        if (v instanceof JSONObject) {
            Map<String, Object> m = new HashMap<>();
            for (Iterator<String> k = ((JSONObject) v).keys(); k.hasNext(); ) {
                String key = k.next();
                m.put(key, fromJson(((JSONObject) v).get(key)));
            }
            return m;
        } else if (v instanceof JSONArray) {
            List<Object> l = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) v).length(); i++) {
                l.add(fromJson(((JSONArray) v).get(i)));
            }
            return l;
        } else if (v instanceof String && ((String) v).startsWith("@")) {
            return Files.readAllBytes(Paths.get(((String) v).substring(1)));
        }
        return v == JSONObject.NULL ? null : v;
    }

    /**
     * Byte arrays print only their length. Bundles print sorted by key, so the output is stable.
     */
    static String show(Object v) {
        if (v instanceof byte[]) {
            return "<" + ((byte[]) v).length + " bytes>";
        } else if (v instanceof android.os.Bundle) {
            Map<String, Object> m = new java.util.TreeMap<>();
            for (String k : ((android.os.Bundle) v).keySet()) {
                m.put(k, ((android.os.Bundle) v).get(k));
            }
            return m.toString();
        }
        return String.valueOf(v);
    }
}
