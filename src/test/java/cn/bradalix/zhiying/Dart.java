package cn.bradalix.zhiying;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.Robolectric;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/** Test helper: Dart's side of the engine's messenger in a started MainActivity. */
public final class Dart {
    /**
     * Markers are compared by reference, not by equals.
     */
    public static final Object NOT_IMPLEMENTED = "notImplemented";
    public static final Object NO_REPLY = "no reply";

    public static MainActivity start() {
        // setup() drives the activity through create, start and resume until it is visible.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Calls a channel as Dart would and waits (up to 3 s) for the reply: its value, "error code", or a marker. */
    public static Object call(MainActivity activity, String channel, String method, Object args) throws InterruptedException {
        // A one-element array lets the anonymous Result write the reply.
        Object[] reply = {NO_REPLY};
        activity.getFlutterEngine().getDartExecutor().callFromDart(channel, new MethodCall(method, args), new MethodChannel.Result() {
            public void success(Object result) {
                reply[0] = result;
            }

            public void error(String code, String message, Object details) {
                reply[0] = "error " + code;
            }

            public void notImplemented() {
                reply[0] = NOT_IMPLEMENTED;
            }
        });
        // Replies arrive on the main looper, so it is idled every 10 ms. After 3000 ms the call
        // gives up and answers NO_REPLY.
        for (long end = System.currentTimeMillis() + 3000; reply[0] == NO_REPLY && System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        return reply[0];
    }
}
