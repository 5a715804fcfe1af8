// Stand-in for the Pangle/GroMore ad SDK (com.bytedance.sdk.openadsdk): ByteDance ships it only from its own
// portal, not from a registry reachable here, and its ads come from its servers. Only the members the gm adapters use.
package com.bytedance.sdk.openadsdk;

public class CSJAdError {
    private final int code;
    private final String msg;

    public CSJAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() { return code; }

    public String getMsg() { return msg; }
}
