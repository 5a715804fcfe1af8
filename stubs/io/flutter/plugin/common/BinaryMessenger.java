// Stand-in for the Flutter embedding's messenger between Dart and the platform (not served; the engine is a host
// program). Messages travel as MethodCall objects instead of encoded bytes.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** The platform side sets (or, with null, clears) the handler of a channel. */
    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** The platform side calls Dart. */
    void send(String channel, MethodCall call, MethodChannel.Result reply);
}
