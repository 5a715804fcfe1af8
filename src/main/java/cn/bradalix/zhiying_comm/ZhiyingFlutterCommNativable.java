package cn.bradalix.zhiying_comm;

import java.util.Map;

/** What the app that hosts the comm plugin does for Dart; the host registers itself with ZhiyingFlutterCommNative. */
public interface ZhiyingFlutterCommNativable {
    void openPage(Map params);

    void openNativePage(Map params);

    Map getSetting();

    void initSuccess();

    void openAppSettings();

    void invokeMethod(String method, Map params, ZhiyingFlutterCommHandler handler);
}
