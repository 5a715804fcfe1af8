/*
 * Holds one immutable reply to an invokeMethod call and turns it into a map with the keys code,
 * msg and data for the Dart side; notImp builds the standard reply for a method the host does not
 * handle.
 */
package cn.bradalix.zhiying_comm;

import java.util.HashMap;
import java.util.Map;

/** The answer to an invokeMethod call, as Dart reads it: code, msg and data. */
public class ZhiyingFlutterCommNativeResult {
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_NOT_IMPLEMENTED = -1;

    private final int code;
    private final String msg;
    private final Object data;

    public ZhiyingFlutterCommNativeResult(int code, String msg, Object data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public static ZhiyingFlutterCommNativeResult notImp() {
        return new ZhiyingFlutterCommNativeResult(CODE_NOT_IMPLEMENTED, "not implemented", null);
    }

    public Map<String, Object> toMap() {
        Map<String, Object> m = new HashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        // Data is put even when null, as notImp gives, so Dart always finds all three keys.
        m.put("data", data);
        return m;
    }
}
