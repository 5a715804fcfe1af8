// Stand-in for the Flutter embedding's DartExecutor, the engine's messenger (not served; the engine is a host
// program and no Dart runs here). A Dart-side call goes to the handler set on its channel and its reply comes back
// to the caller; the platform's calls to Dart are kept in order for the launcher and the tests to read.
package io.flutter.embedding.engine.dart;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class DartExecutor implements BinaryMessenger {
    public final Map<String, MethodChannel.MethodCallHandler> handlers = new LinkedHashMap<>();
    /** every platform-to-Dart call, in order */
    public final List<Sent> sentToDart = new ArrayList<>();

    @Override
    public void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    @Override
    public void send(String channel, MethodCall call, MethodChannel.Result reply) {
        sentToDart.add(new Sent(channel, call));
    }

    /** Delivers a call made by Dart on a channel; an unknown channel answers notImplemented, as in Flutter. */
    public void callFromDart(String channel, MethodCall call, MethodChannel.Result reply) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            reply.notImplemented();
        } else {
            handler.onMethodCall(call, reply);
        }
    }

    public static final class Sent {
        public final String channel;
        public final MethodCall call;

        Sent(String channel, MethodCall call) {
            this.channel = channel;
            this.call = call;
        }

        @Override
        public String toString() {
            return channel + " " + call.method + " " + call.arguments;
        }
    }
}
