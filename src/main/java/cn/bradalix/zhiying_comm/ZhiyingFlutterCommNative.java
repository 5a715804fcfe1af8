package cn.bradalix.zhiying_comm;

import android.app.Activity;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZhiyingFlutterCommNative implements MethodChannel.MethodCallHandler {

    public static ArrayList<Activity> activityArrayList = new ArrayList<>();
    /**
     * Used as a stack, with nat always equal to the last element, or null when the list is empty.
     */
    private List<ZhiyingFlutterCommNativable> natLists = new ArrayList<>();
    private ZhiyingFlutterCommNativable nat;
    private ZhiyingFlutterCommNative() {}

    /**
     * The holder class is loaded only on the first getInstance call, which gives lazy, JVM-guarded
     * creation of the single instance.
     */
    private static class HairuyiFlutterCommNativeHolder {
        private static ZhiyingFlutterCommNative instance = new ZhiyingFlutterCommNative();
    }

    public static ZhiyingFlutterCommNative getInstance() {
        return HairuyiFlutterCommNativeHolder.instance;
    }

    public void registerWith(BinaryMessenger messenger) {
        MethodChannel  channel = new MethodChannel(messenger, "zhiying_comm://method");
        // The handler is always the singleton, whichever reference this was called on.
        channel.setMethodCallHandler(getInstance());
    }

    public void regist(ZhiyingFlutterCommNativable nat) {
        if (this.natLists == null) {
            this.natLists = new ArrayList<>();
        }
        this.natLists.add(nat);
        // Registering the same object twice adds two entries, and each one needs its own unregist.
        this.nat = this.natLists.get(this.natLists.size()-1);
    }

    public void unregist() {
        // With [A, B], unregist removes B and makes A current. With [A], the list is cleared and
        // nat becomes null. With an empty list, nothing happens.
        if (this.natLists != null && this.natLists.size()>1) {
            this.natLists.remove(this.natLists.size() - 1);
            this.nat = this.natLists.get(this.natLists.size()-1);
        } else if (this.natLists != null && this.natLists.size() == 1) {
            this.natLists.clear();
            this.nat = null;
        }
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if (call.method.equals("openPage")) {
            if (this.nat != null) {
                this.nat.openPage((Map) call.arguments);
            }
            // Success "1" is sent even when no delegate exists, so the Dart side cannot tell
            // whether a page was opened.
            Map m = new HashMap();
            m.put("success","1");
            result.success(m);
        } else if (call.method.equals("openNativePage")) {
            if (this.nat != null) {
                this.nat.openNativePage((Map) call.arguments);
            }
            Map m = new HashMap();
            m.put("success","1");
            result.success(m);
        } else if (call.method.equals("getSetting")) {
            Map m = new HashMap();
            // The delegate's settings map is returned, or an empty map when none is registered.
            result.success(
                    this.nat != null ? this.nat.getSetting() : m
            );
        } else if (call.method.equals("notifyInitSuccess")) {
            if (this.nat != null) {
                this.nat.initSuccess();
            }
            Map m = new HashMap();
            m.put("success","1");
            result.success(m);
        } else if (call.method.equals("openAppSettings")) {
            if (this.nat != null) {
                this.nat.openAppSettings();
            }
            // This replies with an empty map, not a success flag.
            result.success(new HashMap());
        } else if (call.method.equals("invokeMethod")) {
            if (this.nat != null) {
                // The arguments must be a map holding a "method" string and a "params" map. The
                // reply is sent only when the delegate invokes the handler's handle, passing a
                // result converted with toMap.
                Map m = (Map)call.arguments;
                this.nat.invokeMethod((String)m.get("method"), (Map)m.get("params"), new ZhiyingFlutterCommHandler() {
                    @Override
                    public void handle(ZhiyingFlutterCommNativeResult r) {
                        result.success(r.toMap());
                    }
                });
            } else {
                result.success(ZhiyingFlutterCommNativeResult.notImp().toMap());
            }
        } else {
            // Unknown method names are reported to Dart as not implemented.
            result.notImplemented();
        }
    }
}
