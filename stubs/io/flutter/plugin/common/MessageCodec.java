// Stand-in for the Flutter embedding's MessageCodec type (not served; the engine is a host program).
package io.flutter.plugin.common;

/**
 * Flutter's MessageCodec declares encodeMessage and decodeMessage; this stub declares no methods.
 */
public interface MessageCodec<T> {
}
