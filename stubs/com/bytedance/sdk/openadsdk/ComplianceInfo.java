// Stand-in for the Pangle/GroMore ad SDK (com.bytedance.sdk.openadsdk): ByteDance ships it only from its own
// portal, not from a registry reachable here, and its ads come from its servers. Only the members the gm adapters use.
package com.bytedance.sdk.openadsdk;

/** The advertised app's facts, here derived from the code id that was loaded. */
public class ComplianceInfo {
    private final String app;

    ComplianceInfo(String codeId) { app = codeId; }

    public String getAppName() { return "app " + app; }

    public String getAppVersion() { return "1.0"; }

    public String getDeveloperName() { return "developer of " + app; }

    public String getPermissionUrl() { return "gm://" + app + "/permission"; }

    public String getPrivacyUrl() { return "gm://" + app + "/privacy"; }

    public String getFunctionDescUrl() { return "gm://" + app + "/function"; }
}
