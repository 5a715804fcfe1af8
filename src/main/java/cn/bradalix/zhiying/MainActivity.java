package cn.bradalix.zhiying;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import java.util.HashMap;
import java.util.Map;

import cn.bradalix.zhiying_comm.ZhiyingFlutterCommHandler;
import cn.bradalix.zhiying_comm.ZhiyingFlutterCommNativable;
import cn.bradalix.zhiying_comm.ZhiyingFlutterCommNative;
import cn.bradalix.zhiying_comm.ZhiyingFlutterCommNativeResult;
import io.flutter.embedding.android.FlutterActivity;

/**
 * The app's launcher activity: the Flutter host, which registers every plugin on its engine, and the native side
 * of the comm bridge (channel zhiying_comm://method) while it lives.
 */
public class MainActivity extends FlutterActivity implements ZhiyingFlutterCommNativable {
    /** set when Dart reports that it has started */
    boolean flutterReady;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZhiyingFlutterCommNative.getInstance().regist(this);
    }

    @Override
    protected void onDestroy() {
        ZhiyingFlutterCommNative.getInstance().unregist();
        super.onDestroy();
    }

    /** Opens the app screen named by "page" (an activity class name); the map's other entries go as extras. */
    @Override
    public void openPage(Map params) {
        Intent intent = new Intent().setClassName(this, (String) params.get("page"));
        for (Object key : params.keySet()) {
            if (!"page".equals(key)) {
                intent.putExtra(String.valueOf(key), String.valueOf(params.get(key)));
            }
        }
        startActivity(intent);
    }

    @Override
    public void openNativePage(Map params) {
        openPage(params);
    }

    @Override
    public Map getSetting() {
        Map<String, Object> setting = new HashMap<>();
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            setting.put("packageName", info.packageName);
            setting.put("versionName", info.versionName);
            setting.put("versionCode", info.getLongVersionCode());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        setting.put("appName", getApplicationInfo().loadLabel(getPackageManager()).toString());
        return setting;
    }

    @Override
    public void initSuccess() {
        flutterReady = true;
    }

    @Override
    public void openAppSettings() {
        startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null)));
    }

    /** The app answers "getSetting"; any other method is not implemented. */
    @Override
    public void invokeMethod(String method, Map params, ZhiyingFlutterCommHandler handler) {
        if ("getSetting".equals(method)) {
            handler.handle(new ZhiyingFlutterCommNativeResult(ZhiyingFlutterCommNativeResult.CODE_SUCCESS, "success", getSetting()));
        } else {
            handler.handle(ZhiyingFlutterCommNativeResult.notImp());
        }
    }
}
