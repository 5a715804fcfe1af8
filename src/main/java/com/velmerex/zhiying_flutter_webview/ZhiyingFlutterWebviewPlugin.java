/*
 * Bridges a Flutter method channel and native Android web pages in both directions. Calls from
 * Dart arrive in onMethodCall and do one of several things: open pages through WebviewManager,
 * hand a token or config map to WebViewActivity, store a domain list in the static domains field,
 * or seed localStorage by loading each domain in a throwaway WebView. In the other direction, a
 * broadcast receiver turns a fixed set of intent actions into invokeMethod calls back to Dart, and
 * onActivityResult reacts to result codes from launched screens. The receiver is registered only
 * while an activity is attached. The current activity and the pending loadUrl result are static,
 * so an activity must be attached before any call that opens a page or reads the status bar
 * height.
 */
package com.velmerex.zhiying_flutter_webview;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;
import io.flutter.plugin.common.PluginRegistry.ActivityResultListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhiyingFlutterWebviewPlugin implements FlutterPlugin, MethodCallHandler,
        ActivityAware, ActivityResultListener {
    /**
     * registBridgeWhiteList replaces this list as a whole. Because it is public and static, other
     * classes can read it without a plugin instance. It starts empty and becomes null if Dart
     * sends a map without a domains key.
     */
    public static ArrayList<String> domains = new ArrayList<>();

    /**
     * Set on attach and cleared to null on detach. Every branch that opens a page passes this
     * value, so a call made while no activity is attached passes null.
     */
    static Activity activity;
    /**
     * Holds the Result of the latest loadUrl call, unanswered until onActivityResult sees the
     * close code. A second loadUrl before then overwrites it, and the earlier Dart call gets no
     * reply from this class.
     */
    static Result openResult;

    /// The MethodChannel that will the communication between Flutter and native Android
    private MethodChannel channel;


    @Override
    public void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
        // The name must match the Dart side. This one channel carries incoming calls and also the
        // invokeMethod calls made by the receiver and by onActivityResult.
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "zhiying_flutter_webview");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onMethodCall(MethodCall call, Result result) {
        // Dispatches on the method name; any name not listed falls through to notImplemented.
        if (call.method.equals("getPlatformVersion")) {
            result.success("Android " + Build.VERSION.RELEASE);
        } else if (call.method.equals("loadUrl")) { // 通用的加载方式
            // Arguments are cast to a map without checks, so a call whose arguments are not a map
            // throws ClassCastException here.
            String url = (String) ((Map<String, Object>) call.arguments).get("url");

            String appId = (String) ((Map<String, Object>) call.arguments).get("appId");
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra("url", url);
            intent.putExtra("appId", appId);

            // seq and web_title are copied only when their keys exist with non-empty string
            // values; a non-string value would fail the cast.
            if (((Map<String, Object>) call.arguments).get("data") != null) {
                Map<String, Object> arguments = (Map<String, Object>) ((Map<String, Object>) call.arguments).get("data");
                if (arguments.containsKey("seq") && !TextUtils.isEmpty((String) arguments.get("seq"))) {
                    intent.putExtra("seq", (String) arguments.get("seq"));
                }
                if (arguments.containsKey("web_title") && !TextUtils.isEmpty((String) arguments.get("web_title"))) {
                    intent.putExtra("web_title", (String) arguments.get("web_title"));
                }
            }
            // The page opens under the fixed id "webview" with no info map, and the data map is
            // passed on as is, which may be null.
            WebviewManager.getInstance().showApplet(activity, "webview", url, null, (Map<String, Object>) ((Map<String, Object>) call.arguments).get("data"));
            // Unlike every other branch, this one does not answer now. The result is stored and
            // completed later in onActivityResult when the page closes with the close code.
            openResult = result;
        } else if (call.method.equals("loadFile")) {
            String url = (String) ((Map<String, Object>) call.arguments).get("url");
            String appId = (String) ((Map<String, Object>) call.arguments).get("appId");
            Map<String, Object> data = (Map<String, Object>) ((Map<String, Object>) call.arguments).get("data");
            Map<String, Object> info = (Map<String, Object>) ((Map<String, Object>) call.arguments).get("info");
            // Here Dart chooses the id and the info map is forwarded. The result is answered right
            // away, without waiting for the page.
            WebviewManager.getInstance().showApplet(activity, appId, url, info, data);
            result.success(true);
        } else if (call.method.equals("reOpenApplet")) {
            String appId = (String) ((Map<String, Object>) call.arguments).get("appId");
            WebviewManager.getInstance().reOpenApplet(activity, appId);
            result.success(true);
        } else if (call.method.equals("registLocalStore")) {
            ArrayList<String> domains = null;
            Map<String, String> localStore = null;
            // If either cast fails, the variables keep their null or partial values, the loop
            // below is skipped, and the call still reports success.
            try {
                domains = (ArrayList<String>) ((Map<String, Object>) call.arguments).get("domains");
                localStore = (Map<String, String>) ((Map<String, Object>) call.arguments).get("localStore");
            } catch (Exception e) {
                Log.e(">>>>>>>>>>", "数据异常～");
            }

            if (domains != null && localStore != null) {
                // Every domain is paired with every key. For example, 2 domains and 3 keys create
                // 6 hidden WebViews, each loading its URL once.
                for (String domain : domains) {
                    for (String key : localStore.keySet()) {
                        Log.e(">>>>>>>>>>> eeee", "domain  =  " + domain + ", key = " + key);
                        registerLocalStorage2URL(activity, domain.endsWith("/") ? domain : domain + "/", key, localStore.get(key));
                    }
                }
            }
            result.success(true);
        } else if (call.method.equals("registBridgeWhiteList")) {
            domains = (ArrayList<String>) ((Map<String, Object>) call.arguments).get("domains");
            result.success(true);
        } else if (call.method.equals("put_token")) {
            // Cast to HashMap rather than Map. A missing token key sends an empty string rather
            // than null.
            HashMap<String, String> data = (HashMap<String, String>) call.arguments;

            String token = "";
            if (data.containsKey("token")) {
                token = data.get("token");
            }
            WebViewActivity.putToken(token);
            result.success(true);
        } else if (call.method.equals("put_config")) {
            Log.d("FlutterWebviewPlugin", "put_config:" + call.arguments.toString());
            // Copies the arguments so that statusBarHeight can be added without changing the map
            // Dart sent.
            HashMap<String, Object> data = new HashMap<>((Map<String, Object>) call.arguments);

            // Needs an attached activity, like the page-opening branches.
            int statusBarHeight = Utils.getStatusBarHeight(activity);
            data.put("statusBarHeight", statusBarHeight);
            Log.d("FlutterWebviewPlugin", "put_config:" + data);

            WebViewActivity.putConfig(data);
            result.success(true);
        } else {
            result.notImplemented();
        }
    }

    /**
     * Turns on JavaScript and DOM storage so the injected script can write localStorage, and turns
     * off file access, password saving and the app cache. Loading starts before this method
     * returns, so the caller attaches its client after loadUrl has already been called.
     */
    private static WebView getWebView(Context context, String url) {
        WebView webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        webView.getSettings().setAllowFileAccess(false);
        String appCachePath = context.getCacheDir().getAbsolutePath();
        webView.getSettings().setAppCachePath(appCachePath);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setDatabaseEnabled(true);
        webView.loadUrl(url);
        return webView;
    }
    /**
     * 默认app拉起内置webView第一次访问的时候,webView中是没有localstorge
     * 的,因为内嵌页面访问的localstorge是APP去加的，如果这里设置了，第一
     * 次访问的会有localstorge
     *
     * @param context
     * @param url
     * @param key
     * @param value
     */
    public static void registerLocalStorage2URL(Context context, String url,
                                                final String key, final String value) {
        // Each key/domain pair gets its own WebView that is never added to a layout; it exists
        // only to run the storage script.
        WebView webView = getWebView(context, url);
        Log.d("url", url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Keys and values are quoted as JS string literals so they cannot break out of the script
                String quotedKey = JSONObject.quote(String.valueOf(key));
                String quotedValue = JSONObject.quote(String.valueOf(value));
                // With key theme and value dark, this builds
                // window.localStorage.setItem("theme","dark"); a null value becomes the string
                // "null" through String.valueOf.
                String js = "window.localStorage.setItem(" + quotedKey + "," + quotedValue
                        + ");";
                String js2 = "javascript:(function(){var localStorage = window.localStorage; localStorage.setItem("
                        + quotedKey + "," + quotedValue + ")})()";
                // KitKat and later run the script with evaluateJavascript and release the view in
                // its callback. Older versions load a javascript: URL and then reload.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    Log.d("执行了", "执行了");
                    // 写入后释放这个只为写 localStorage 而建的 WebView
                    view.evaluateJavascript(js, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String v) {
                            view.destroy();
                        }
                    });
                } else {
                    Log.d("执行了", "执行了");
                    view.loadUrl(js2);
                    view.reload();
                }
            }
        });
    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        // The binding is stored so detach can remove the listener and unregister the receiver from
        // the same activity.
        this.binding = binding;
        activity = binding.getActivity();
        binding.addActivityResultListener(this);
        // One filter covers all nine actions that StateChangeReceiver handles.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.zhiying.web_view.open_page");
        intentFilter.addAction("android.zhiying.web_view.get_token");
        intentFilter.addAction("android.zhiying.web_view.get_config");
        intentFilter.addAction("android.zhiying.web_view.login_success");
        intentFilter.addAction("android.zhiying.web_view.login_out");
        intentFilter.addAction("android.zhiying.web_view.download_image");
        intentFilter.addAction("android.zhiying.web_view.hide_webview");
        intentFilter.addAction("android.zhiying.web_view.invokeMethod");
        intentFilter.addAction("android.zhiying.web_view.openWxAuth");
        // The null check prevents registering a second receiver while one is already registered.
        if (stateChangeReceiver == null) {
            stateChangeReceiver = new StateChangeReceiver();
            // API 33 起不导出，只收本应用发出的广播
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from this app.
                activity.registerReceiver(stateChangeReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                activity.registerReceiver(stateChangeReceiver, intentFilter);
            }
        }
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        // With no binding there is nothing registered to undo, but activity is still cleared
        // below.
        if (binding != null) {
            binding.removeActivityResultListener(this);
            // The receiver is unregistered from the binding's activity, which is the one it was
            // registered on, and then set to null so the next attach registers it again.
            binding.getActivity().unregisterReceiver(stateChangeReceiver);
            stateChangeReceiver = null;
            binding = null;
        }
        activity = null;
    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        // Runs the full attach path again, restoring the listener and receiver that the
        // configuration-change detach removed.
        onAttachedToActivity(binding);
    }

    @Override
    public void onDetachedFromActivity() {
        // A final detach tears down the same way as a configuration-change detach.
        onDetachedFromActivityForConfigChanges();
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }

    /**
     * Non-null only between attach and detach; the detach code uses it as its guard.
     */
    private ActivityPluginBinding binding;

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Matches only when the request code and result code are both this value. data must then
        // be non-null, because its url extra is forwarded to Dart as a reload call and the result
        // is consumed.
        if (requestCode == 20210501 && resultCode == 20210501) {
            HashMap<String, String> newParam = new HashMap<String, String>();
            newParam.put("url", data.getStringExtra("url"));
            this.channel.invokeMethod("reload", newParam);
            return true;
        }
        // The close code completes the pending loadUrl result. Exceptions, such as openResult
        // still being null, are printed instead of thrown. This case does not return, so the check
        // below also runs.
        if (resultCode == 20220224) {
            try {
                Log.d("关闭", "webview");
                openResult.success(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // For this code, data supplies the appId to reopen. The method returns false, as it does
        // for codes it does not match.
        if (resultCode == 20240712) {
            // 重启小程序
            String appId = data.getStringExtra("appId");
            Log.d("onActivityResult", "重启小程序 " + appId);
            WebviewManager.getInstance().reOpenApplet(activity, appId);
            return false;
        }
        return false;
    }

    public static void loginOut() {

    }

    public static void loginSuccess() {

    }

    public static void getToken(Object data) {

    }

    /**
     * Null until the first attach and again after each detach.
     */
    StateChangeReceiver stateChangeReceiver;

    /**
     * A non-static inner class, so each broadcast goes out on this plugin instance's channel.
     */
    private class StateChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d("ZhiyingFlutterWebViewPlugin", "invoke: " + action);
            // get_token and get_config carry no payload and send Dart an empty map.
            if (action.equals("android.zhiying.web_view.get_token")) {
                HashMap<String, String> data = new HashMap<>();
                channel.invokeMethod("get_token", data);
            } else if (action.equals("android.zhiying.web_view.get_config")) {
                HashMap<String, String> data = new HashMap<>();
                channel.invokeMethod("get_config", data);
            } else if (action.equals("android.zhiying.web_view.open_page")) {
                // The data extra must be a JSON string, and only its params entry is passed to
                // Dart. A malformed string is rethrown as an unchecked exception.
                String data = intent.getStringExtra("data");
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    Map<String, Object> dataMap = JsonUtils.convertJsonToMap(jsonObject);
                    Log.d("openPage", dataMap.toString());
                    channel.invokeMethod("openPage", dataMap.get("params"));
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            } else if (action.equals("android.zhiying.web_view.login_success")) {
                HashMap<String, String> data = new HashMap<>();
                channel.invokeMethod("login_success", data);
            } else if (action.equals("android.zhiying.web_view.login_out")) {
                HashMap<String, String> data = new HashMap<>();
                channel.invokeMethod("login_out", data);
            } else if (action.equals("android.zhiying.web_view.download_image")) {
                String imageUrl = intent.getStringExtra("url");
                HashMap<String, String> data = new HashMap<>();
                data.put("url", imageUrl);
                // The base64 image set on WebViewActivity is sent only once: it is cleared after
                // being added, so a later download does not send it again.
                if (WebViewActivity.base64 != null) {
                    data.put("base64", WebViewActivity.base64);
                    WebViewActivity.base64 = null;
                }
                channel.invokeMethod("download_image", data);
            } else if (action.equals("android.zhiying.web_view.hide_webview")) {
                // The method entry is only logged; Dart always receives the fixed name
                // hide_webview with the params entry.
                String data = intent.getStringExtra("data");
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    Map<String, Object> dataMap = JsonUtils.convertJsonToMap(jsonObject);
                    Log.d("hide_webview", dataMap.get("method").toString());
                    Log.d("hide_webview", dataMap.get("params").toString());
                    channel.invokeMethod("hide_webview", dataMap.get("params"));
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            } else if (action.equals("android.zhiying.web_view.invokeMethod")) {
                String data = intent.getStringExtra("data");
                Log.d("invokeMethod", data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    Log.d("WebviewInvoke", jsonObject.toString());
                    Map<String, Object> dataMap = JsonUtils.convertJsonToMap(jsonObject);
                    Log.d("WebviewInvoke", dataMap.get("method").toString());
                    Log.d("WebviewInvoke", dataMap.get("params").toString());
                    // Both the Dart method name and its arguments come from the JSON. For example,
                    // {"method":"share","params":{"id":1}} calls Dart's share with {"id":1}.
                    channel.invokeMethod(dataMap.get("method").toString(), dataMap.get("params"));
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            } else if(action.equals("android.zhiying.web_view.openWxAuth")) {
                // Sends an empty map, like the other actions that carry no payload.
                HashMap<String, Object> data = new HashMap<>();
                channel.invokeMethod("openWxAuth", data);
            }
        }
    }

}
