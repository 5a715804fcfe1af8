// Stand-in for the Flutter embedding (io.flutter, the host engine of the app): the engine is not served by any
// registry and does not run on the JVM. Its log forwards to Android's.
package io.flutter;

public final class Log {
    public static void d(String tag, String message) {
        android.util.Log.d(tag, message);
    }

    public static void e(String tag, String message, Throwable tr) {
        android.util.Log.e(tag, message, tr);
    }
}
