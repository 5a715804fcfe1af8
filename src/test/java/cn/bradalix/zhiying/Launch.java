package cn.bradalix.zhiying;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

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

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * The program's start under Robolectric: starts MainActivity, then plays a calls file (system property "calls"),
 * one call a line, printing every reply and everything the native side sends to Dart:
 * <pre>
 *   dart &lt;channel&gt; &lt;method&gt; &lt;json args&gt;   a Dart call on a channel ("@path" strings in the JSON are that file's bytes)
 *   clipboard &lt;text&gt;                       puts text on the clipboard, as the user would
 *   table &lt;posId&gt; &lt;advertisers&gt; &lt;AdapterType&gt; &lt;price&gt;   the OpenSet config server serves posId so
 *   view &lt;viewType&gt; &lt;json args&gt;           Dart shows a platform view of that type in MainActivity
 *   click &lt;content description&gt;             the user taps the first such view of the newest open activity
 *   ad &lt;advertisers&gt; &lt;AdapterType&gt; &lt;posId&gt;    the OpenSet core loads and shows that network's ad (AdRun), prints each callback
 * </pre>
 * Activities the app starts are started as Android would, and their results go back to the activity that asked.
 * Not a test: the README's start command runs it with -Dtest=Launch.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    /** the activities that are open, the first being MainActivity */
    static final List<ActivityController<? extends Activity>> open = new ArrayList<>();
    static final Map<Activity, Object[]> callers = new HashMap<>();
    static MainActivity main;
    static int printedToDart, viewIds;

    @Test
    public void play() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        main = start(MainActivity.class, new Intent());
        System.out.println("channels: " + dart().handlers.keySet());
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "calls/example.calls")))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            try {
                String[] p = line.split("\\s+", 4);
                switch (p[0]) {
                    case "dart":
                        dart(p[1], p[2], p.length > 3 ? p[3] : "null");
                        break;
                    case "ad":
                        for (String call : AdRun.run(main, p[1], AdapterType.valueOf(p[2]), p[3])) {
                            System.out.println("  " + call);
                        }
                        break;
                    case "table":
                        OSETHttpUtils.put(p[1], new AdSortBean(p[2], AdapterType.valueOf(p[3].split(" ")[0]), p[1], Integer.parseInt(p[3].split(" ")[1])));
                        break;
                    case "view":
                        main.addContentView(main.getFlutterEngine().getPlatformViewRegistry().factories.get(p[1])
                                .create(main, ++viewIds, fromJson(new JSONObject(p[2]))).getView(), new ViewGroup.LayoutParams(-1, -2));
                        break;
                    case "click":
                        View tapped = AdRun.find(open.get(open.size() - 1).get().getWindow().getDecorView(), line.substring(6));
                        tapped.performClick();
                        settle();
                        if (tapped instanceof TextView) System.out.println("  it shows " + ((TextView) tapped).getText());
                        break;
                    case "clipboard":
                        ((ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("text", line.substring(10)));
                        break;
                    default:
                        System.out.println("  unknown line");
                }
                settle();
            } catch (Exception e) {
                System.out.println("  failed: " + e);
            }
        }
    }

    static DartExecutor dart() {
        return main.getFlutterEngine().getDartExecutor();
    }

    static void dart(String channel, String method, String json) throws Exception {
        Object[] reply = new Object[1];
        dart().callFromDart(channel, new MethodCall(method, fromJson(new JSONArray("[" + json + "]").get(0))),
                new MethodChannel.Result() {
                    public void success(Object result) {
                        reply[0] = "reply: " + show(result);
                    }

                    public void error(String code, String message, Object details) {
                        reply[0] = "error: " + code + " " + message + " " + show(details);
                    }

                    public void notImplemented() {
                        reply[0] = "notImplemented";
                    }
                });
        for (long end = System.currentTimeMillis() + 3000; reply[0] == null && System.currentTimeMillis() < end; ) {
            settle();
            Thread.sleep(10);
        }
        System.out.println("  " + (reply[0] == null ? "no reply" : reply[0]));
    }

    /** Runs the main looper, starts the activities the app asked for, returns results, prints calls to Dart. */
    static void settle() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < open.size(); i++) {
            Activity activity = open.get(i).get();
            ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
            if (next != null && next.intent.getComponent() == null) {
                System.out.println("  started " + next.intent);
            } else if (next != null) {
                System.out.println("  started " + next.intent.getComponent().getShortClassName() + " " + show(next.intent.getExtras()));
                Activity child = start(Class.forName(next.intent.getComponent().getClassName()).asSubclass(Activity.class), next.intent);
                callers.put(child, new Object[]{activity, next.intent, next.requestCode});
            }
        }
        for (Iterator<ActivityController<? extends Activity>> it = open.iterator(); it.hasNext(); ) {
            ActivityController<? extends Activity> c = it.next();
            if (c.get().isFinishing() && c.get() != main) {
                ShadowActivity s = shadowOf(c.get());
                System.out.println("  finished " + c.get().getLocalClassName() + " result " + s.getResultCode() + " " + show(s.getResultIntent() == null ? null : s.getResultIntent().getExtras()));
                Object[] caller = callers.remove(c.get());
                it.remove();
                c.pause().stop().destroy();
                if (caller != null) {
                    shadowOf((Activity) caller[0]).receiveResult((Intent) caller[1], s.getResultCode(), s.getResultIntent());
                }
                shadowOf(Looper.getMainLooper()).idle();
            }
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
