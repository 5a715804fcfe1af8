/*
 * Drives three plugins through Dart.call on a MainActivity from Dart.start and checks each reply
 * and its effect on Android: the clipboard text, the activities started, the flutterReady flag,
 * files under the external files dir and broadcasts. The clipboard tests also call
 * FlutterClipboardPlugin directly with a hand-made ActivityPluginBinding, so the activity it reads
 * through can be swapped and then removed. The comm bridge replies depend on whether a host is
 * registered with the ZhiyingFlutterCommNative singleton, so one test clears all registrations
 * before it runs. The save tests set external storage to mounted before any call.
 */
package cn.bradalix.zhiying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import cn.bradalix.zhiying.flutter_clipboard_plugin.FlutterClipboardPlugin;
import cn.bradalix.zhiying_comm.ZhiyingFlutterCommNative;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

/** The clipboard, comm bridge and save-image plugins, called from Dart through the engine's messenger. */
@RunWith(RobolectricTestRunner.class)
public class OwnPluginsTest {
    /**
     * Channel of the comm bridge; invokeMethod calls on it carry the host method's name and params
     * inside the arguments map.
     */
    static final String COMM = "zhiying_comm://method";

    @Test
    public void clipboardAnswersItsText() throws Exception {
        MainActivity activity = Dart.start();
        ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("l", "券码 A1"));
        assertEquals("券码 A1", Dart.call(activity, "flutter_clipboard_plugin", "getClipBoardText", null));
        // A method the plugin does not handle answers with Dart.NOT_IMPLEMENTED rather than with
        // an error or null.
        assertEquals(Dart.NOT_IMPLEMENTED, Dart.call(activity, "flutter_clipboard_plugin", "setText", null));
    }

    @Test
    public void clipboardReadsThroughTheActivityOfNowAndAnswersWithoutOne() {
        // The old activity is set up first and destroyed only after the reattach, so a plugin that
        // still read through it would read through a destroyed activity.
        ActivityController<MainActivity> old = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity now = Dart.start();
        ((ClipboardManager) now.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("l", "券码 B2"));
        FlutterClipboardPlugin plugin = new FlutterClipboardPlugin();
        // Attach, detach for a config change, then reattach with the new activity: the order the
        // Flutter embedding follows on a configuration change.
        plugin.onAttachedToActivity(binding(old.get()));
        plugin.onDetachedFromActivityForConfigChanges();
        plugin.onReattachedToActivityForConfigChanges(binding(now));
        old.pause().stop().destroy();
        assertEquals("券码 B2", clipboard(plugin));
        plugin.onDetachedFromActivity();
        // With no activity attached the plugin still calls success, with the empty string rather
        // than null, so the reply is not NO_REPLY.
        assertEquals("", clipboard(plugin));
    }

    /**
     * Calls getClipBoardText directly and returns what success delivered; reply starts as
     * Dart.NO_REPLY, so a call that never answers, or answers by error or notImplemented, stays
     * distinct from any real reply.
     */
    static Object clipboard(FlutterClipboardPlugin plugin) {
        Object[] reply = {Dart.NO_REPLY};
        plugin.onMethodCall(new MethodCall("getClipBoardText", null), new MethodChannel.Result() {
            public void success(Object result) {
                reply[0] = result;
            }

            public void error(String code, String message, Object details) {
            }

            public void notImplemented() {
            }
        });
        // Runs the main looper's posted tasks, so a reply the plugin posts instead of giving
        // inline still reaches reply[0] before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return reply[0];
    }

    /**
     * Only getActivity returns anything; the listener methods accept and drop their listeners.
     */
    static ActivityPluginBinding binding(MainActivity activity) {
        return new ActivityPluginBinding() {
            public MainActivity getActivity() {
                return activity;
            }

            public void addActivityResultListener(PluginRegistry.ActivityResultListener listener) {
            }

            public void removeActivityResultListener(PluginRegistry.ActivityResultListener listener) {
            }
        };
    }

    @Test
    public void commBridgeReachesTheHost() throws Exception {
        MainActivity activity = Dart.start();
        Map<String, Object> page = new HashMap<>();
        page.put("page", MainActivity.class.getName());
        page.put("id", 7);
        // openPage answers a map whose success entry is the string "1", not a boolean, and starts
        // the activity class named by page.
        assertEquals("1", ((Map<?, ?>) Dart.call(activity, COMM, "openPage", page)).get("success"));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        // The id goes in as the Integer 7 and comes out as the String extra "7".
        assertEquals("7", opened.getStringExtra("id"));
        // openNativePage takes the same map and must start the same class; its reply is not
        // checked.
        Dart.call(activity, COMM, "openNativePage", page);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        assertEquals(activity.getPackageName(), ((Map<?, ?>) Dart.call(activity, COMM, "getSetting", null)).get("packageName"));
        Dart.call(activity, COMM, "notifyInitSuccess", null);
        // notifyInitSuccess is checked only by its effect, the activity's flutterReady flag.
        assertTrue(activity.flutterReady);
        Dart.call(activity, COMM, "openAppSettings", null);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        // The settings intent targets the app's own details screen through a package: URI of its
        // package name.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());

        // Through invokeMethod the host answers getSetting with code 0 and share with code -1.
        assertEquals(0, invoke(activity, "getSetting").get("code"));
        assertEquals(-1, invoke(activity, "share").get("code"));
        // close is not a bridge method itself, so the channel answers notImplemented instead of a
        // map.
        assertEquals(Dart.NOT_IMPLEMENTED, Dart.call(activity, COMM, "close", null));
    }

    @Test
    public void commBridgeWithoutHostAnswersNotImplemented() throws Exception {
        for (int i = 0; i < 9; i++) {
            ZhiyingFlutterCommNative.getInstance().unregist(); // the hosts of earlier tests
        }
        org.robolectric.android.controller.ActivityController<MainActivity> c = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = c.get();
        // This activity is destroyed before the call, so getSetting finds no host and answers code
        // -1, the same code share got from a live host.
        c.pause().stop().destroy();
        assertEquals(-1, invoke(activity, "getSetting").get("code"));
    }

    /**
     * Builds the invokeMethod arguments, the method name and an empty params map, and returns the
     * reply map whose code entry the tests read.
     */
    static Map<?, ?> invoke(MainActivity activity, String method) throws Exception {
        Map<String, Object> args = new HashMap<>();
        args.put("method", method);
        args.put("params", new HashMap<>());
        return (Map<?, ?>) Dart.call(activity, COMM, "invokeMethod", args);
    }

    @Test
    public void saveImageWritesAJpegToTheGallery() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity activity = Dart.start();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4x4 bitmap, compressed as PNG at quality 100, gives real image bytes to send.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Map<String, Object> args = new HashMap<>();
        args.put("imageBytes", png.toByteArray());
        assertEquals(true, Dart.call(activity, "lanrevo.com/save_image", "saveImageToGallery", args));
        // listFiles returns null unless the plugin created the current folder; exactly one file,
        // ending in .jpg, must be in it.
        File[] saved = new File(activity.getExternalFilesDir(""), "current").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void saveImageOfBytesThatAreNoImageAnswersFalse() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Map<String, Object> args = new HashMap<>();
        args.put("imageBytes", new byte[]{1, 2, 3});
        assertEquals(false, Dart.call(Dart.start(), "lanrevo.com/save_image", "saveImageToGallery", args));
    }

    @Test
    public void saveFileCopiesItAndAddsItToTheGallery() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity activity = Dart.start();
        File video = new File(activity.getCacheDir(), "clip.mp4");
        // Three bytes go into a cache file; the copy's length, 3, shows the content arrived whole.
        Files.write(video.toPath(), new byte[]{1, 2, 3});
        Map<String, Object> args = new HashMap<>();
        args.put("file", video.getPath());
        assertEquals(true, Dart.call(activity, "lanrevo.com/save_image", "saveFileToGallery", args));
        File[] saved = new File(activity.getExternalFilesDir(""), "current").listFiles();
        assertEquals(3, Files.readAllBytes(saved[0].toPath()).length);
        // The first broadcast from the application must be the media scanner's scan request for
        // the copied file.
        Intent scan = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
    }
}
