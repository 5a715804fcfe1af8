// Stand-in for the Flutter embedding's StandardMessageCodec (not served; the engine is a host program). The
// stand-in messenger passes values as objects, so the codec is only a type here.
package io.flutter.plugin.common;

public class StandardMessageCodec implements MessageCodec<Object> {
}
