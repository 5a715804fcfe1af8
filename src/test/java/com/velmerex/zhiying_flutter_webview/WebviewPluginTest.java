/*
 * Tests the zhiying_flutter_webview plugin through MainActivity's engine: dart sends a method call
 * as Dart would and returns the reply holder, toDart reads calls the plugin sent back, and open
 * starts a WebViewActivity from the intent that loadFile launches. js runs a bridge method on its
 * own thread as a WebView does, and asynchronous answers go to got. The WebPages shadow records
 * what each WebView loads and runs; start clears it and builds a fresh MainActivity before each
 * test. The tests cover opening and closing pages, local storage, the bridge white list, page
 * calls forwarded to Dart, the page's screen, its url rules, the plugin's lifecycle and the page's
 * bridge objects.
 */
package com.velmerex.zhiying_flutter_webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import cn.bradalix.zhiying.MainActivity;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

/** The web view plugin called from Dart on the engine's messenger, and the pages of WebViewActivity it opens. */
@RunWith(RobolectricTestRunner.class)
public class WebviewPluginTest {
    /**
     * The activity whose engine and plugin each test talks to, rebuilt in start.
     */
    MainActivity main;
    /** what the page's bridge calls got back */
    final List<Object> got = new ArrayList<>();

    @Before
    public void start() {
        // WebPages keeps its lists in static fields, so without this clear the index checks such
        // as events.get(3) would count earlier tests' entries.
        WebPages.events.clear();
        WebPages.loading.clear();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Dart's call on the plugin's channel; the reply is [0] of the answer ("none" while none came). */
    Object[] dart(String method, Object args) {
        // A one-element array lets the anonymous Result write the answer; "none" remains when the
        // plugin has not replied yet, as loadUrl does until its page returns a result.
        Object[] reply = {"none"};
        main.getFlutterEngine().getDartExecutor().callFromDart("zhiying_flutter_webview", new MethodCall(method, args), new MethodChannel.Result() {
            public void success(Object result) {
                reply[0] = result;
            }

            public void error(String code, String message, Object details) {
                reply[0] = "error";
            }

            public void notImplemented() {
                reply[0] = "notImplemented";
            }
        });
        // Running the main looper here lets replies the plugin posts arrive before dart returns.
        idle();
        return reply;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * fromLast 0 is the newest call sent to Dart, 1 the one before it.
     */
    MethodCall toDart(int fromLast) {
        List<DartExecutor.Sent> sent = main.getFlutterEngine().getDartExecutor().sentToDart;
        return sent.get(sent.size() - 1 - fromLast).call;
    }

    /** Opens an applet on the url as Dart's loadFile does, with the given data, and starts its page. */
    WebViewActivity open(String url, Map<String, Object> data) {
        dart("loadFile", Map.of("url", url, "appId", "a1", "data", data));
        shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(WebViewActivity.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
    }

    /**
     * The page calls a bridge method, on the bridge's own thread as in a WebView; answers the synchronous reply, and
     * the asynchronous ones go to got.
     */
    String js(WebViewActivity page, String name, String arg) throws InterruptedException {
        String[] reply = new String[1];
        // join waits for the bridge thread so reply is set, and the idle after it runs whatever
        // the bridge posted to the main looper.
        Thread bridge = new Thread(() -> reply[0] = page.webview.call(name, arg, got::add));
        bridge.start();
        bridge.join();
        idle();
        return reply[0];
    }

    /** the flags of each registration of the plugin's receiver */
    List<Integer> receiverFlags() {
        // Only registrations whose filter has the plugin's action are kept, one flag per
        // registration, so a second registration would show as a second entry.
        return shadowOf(main.getApplication()).getRegisteredReceivers().stream()
                .filter(w -> w.intentFilter.hasAction("android.zhiying.web_view.invokeMethod")).map(w -> w.flags).collect(Collectors.toList());
    }

    @Test
    public void loadUrlOpensThePageAndClosingAnswersTrue() {
        assertEquals("Android 15", dart("getPlatformVersion", null)[0]);
        Object[] reply = dart("loadUrl", Map.of("url", "https://shop.example/a", "appId", "a1"));
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // The page is started for a result with request code 20210501.
        assertEquals(20210501, started.requestCode);
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, started.intent).setup().get();
        assertEquals("https://shop.example/a", shadowOf(page.webview).getLastLoadedUrl());
        page.findViewById(R.id.tv_close).performClick();
        // Closing the page does not answer loadUrl by itself; true comes only once main receives
        // the page's result.
        assertEquals("none", reply[0]);
        shadowOf(main).receiveResult(started.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertEquals(true, reply[0]);
    }

    @Test
    public void loadFileOpensTheAppletAndReOpenBringsItBack() {
        Map<String, Object> data = Map.of("web_title", "Shop", "seq", "s9");
        // loadFile answers true and copies appId and url, and web_title and seq from data, into
        // the started intent's extras.
        assertEquals(true, dart("loadFile", Map.of("url", "https://shop.example/b", "appId", "app9", "data", data, "info", Map.of("name", "Shop")))[0]);
        Intent opened = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("app9 https://shop.example/b Shop s9", opened.getStringExtra("appId") + " " + opened.getStringExtra("url")
                + " " + opened.getStringExtra("web_title") + " " + opened.getStringExtra("seq"));
        // reOpenApplet finds the page by appId, reuses the url loadFile stored and sets
        // REORDER_TO_FRONT on the intent.
        assertEquals(true, dart("reOpenApplet", Map.of("appId", "app9"))[0]);
        Intent again = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("https://shop.example/b", again.getStringExtra("url"));
        assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, again.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    }

    @Test
    public void registLocalStoreSetsTheKeysWhenEachPageFinishes() {
        // One domain has no trailing slash and one has; the token value holds a quote so its
        // escaping can be checked.
        Map<String, Object> args = Map.of("domains", new ArrayList<>(List.of("https://a.example", "https://b.example/")), "localStore", Map.of("token", "t\"1"));
        assertEquals(true, dart("registLocalStore", args)[0]);
        // Each domain is loaded at once, and both show with a trailing slash.
        assertEquals(List.of("load https://a.example/", "load https://b.example/"), WebPages.events);
        WebPages.finishLoading("a");
        // After the pages finish, the entry after the two loads and the next script sets the key;
        // the quote in the value arrives escaped.
        assertEquals("run window.localStorage.setItem(\"token\",\"t\\\"1\");", WebPages.events.get(3));
    }

    @Test
    public void onlyWhiteListedHostsGetTokenAndConfigFromDart() throws Exception {
        // The white list holds the host shop.example.
        assertEquals(true, dart("registBridgeWhiteList", Map.of("domains", new ArrayList<>(List.of("shop.example"))))[0]);
        // A host outside the list and a file url both get code 900001 in their asynchronous
        // answer.
        js(open("https://evil.example/p", Map.of()), "ZYBridge.invoke", "{\"method\":\"getToken\"}");
        assertEquals(900001, new JSONObject((String) got.remove(0)).getInt("code"));
        js(open("file:///sdcard/Download/p.html", Map.of()), "ZYBridge.invoke", "{\"method\":\"getToken\"}");
        assertEquals(900001, new JSONObject((String) got.remove(0)).getInt("code"));

        WebViewActivity page = open("https://shop.example/p", Map.of());
        js(page, "ZYBridge.invoke", "{\"method\":\"getToken\"}");
        // On a listed host getToken asks Dart with get_token, and the page's answer arrives only
        // after Dart calls put_token, wrapped as code 0, errMsg success and data.token.
        assertEquals("get_token", toDart(0).method);
        assertEquals(true, dart("put_token", new HashMap<>(Map.of("token", "tk")))[0]);
        assertEquals("{\"code\":0,\"errMsg\":\"success\",\"data\":{\"token\":\"tk\"}}", got.remove(0));

        js(page, "ZYBridge.invoke", "{\"method\":\"getConfig\"}");
        assertEquals("get_config", toDart(0).method);
        assertEquals(true, dart("put_config", Map.of("theme", "red"))[0]);
        JSONObject config = new JSONObject((String) got.remove(0)).getJSONObject("data");
        // getConfig returns Dart's map with statusBarHeight added from Utils.getStatusBarHeight.
        assertEquals("red " + Utils.getStatusBarHeight(main), config.get("theme") + " " + config.get("statusBarHeight"));
    }

    @Test
    public void pageCallsReachDartThroughTheBroadcasts() throws Exception {
        dart("registBridgeWhiteList", Map.of("domains", new ArrayList<>(List.of("shop.example"))));
        WebViewActivity page = open("https://shop.example/p", Map.of());
        // With keepWebview "1", openPage reaches Dart with appId added and the page starts no
        // activity.
        js(page, "ZYBridge.invoke", "{\"method\":\"openPage\",\"params\":{\"route\":\"/goods\",\"keepWebview\":\"1\"}}");
        assertEquals(List.of("openPage", Map.of("route", "/goods", "keepWebview", "1", "appId", "a1")), List.of(toDart(0).method, toDart(0).arguments));
        assertNull(shadowOf(page).getNextStartedActivity());
        // Without keepWebview, openPage is followed by hide_webview and MainActivity is started
        // from the page.
        js(page, "ZYBridge.invoke", "{\"method\":\"openPage\",\"params\":{\"route\":\"/me\"}}");
        assertEquals(List.of("openPage", "hide_webview"), List.of(toDart(1).method, toDart(0).method));
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // closeWebview also starts MainActivity.
        js(page, "ZYBridge.invoke", "{\"method\":\"closeWebview\"}");
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        js(page, "ZYBridge.invoke", "{\"method\":\"downloadImage\",\"params\":{\"url\":\"https://img.example/1.png\",\"base64\":\"AAA\"}}");
        // downloadImage forwards its params as given, with no appId added.
        assertEquals(Map.of("url", "https://img.example/1.png", "base64", "AAA"), toDart(0).arguments);
        // Nested JSON is converted: the number stays 1 and a JSON null becomes a Java null, which
        // is why the expected map is a HashMap, as Map.of takes no nulls.
        js(page, "ZYBridge.invoke", "{\"method\":\"share\",\"params\":{\"items\":[1,{\"a\":null}]}}");
        Map<String, Object> nulled = new HashMap<>();
        nulled.put("a", null);
        assertEquals(List.of("share", Map.of("items", List.of(1, nulled), "appId", "a1")), List.of(toDart(0).method, toDart(0).arguments));

        js(page, "ZYBridge.invoke", "{\"method\":\"openWxAuth\",\"params\":{\"verify_url\":\"https://wx.example/v\",\"verify_uuid\":\"u1\"}}");
        ShadowActivity.IntentForResult wx = shadowOf(page).getNextStartedActivityForResult();
        // openWxAuth starts a screen for a result with request code 100299, passing url and uuid;
        // after an OK result openWxAuth is sent to Dart.
        assertEquals("100299 https://wx.example/v u1", wx.requestCode + " " + wx.intent.getStringExtra("url") + " " + wx.intent.getStringExtra("uuid"));
        shadowOf(page).receiveResult(wx.intent, Activity.RESULT_OK, null);
        idle();
        assertEquals("openWxAuth", toDart(0).method);
    }

    @Test
    public void theScreenFollowsThePage() {
        WebViewActivity page = open("https://shop.example/p", Map.of("web_title", "Shop", "seq", "s9"));
        // The user agent ends with the seq from data and then " app/zhiying".
        assertTrue(page.webview.getSettings().getUserAgentString().endsWith(" s9 app/zhiying"));
        WebPages.finishLoading("Other");
        // The title from web_title is kept over the page's own title "Other", and the progress bar
        // is gone once progress reaches 100.
        assertEquals("Shop", page.tvTitle.getText().toString());
        assertEquals(View.GONE, page.progressBar.getVisibility());
        // Refresh reloads the web view, and back goes back in its history when it can.
        page.findViewById(R.id.iv_refresh).performClick();
        assertEquals(1, shadowOf(page.webview).getReloadInvocations());
        shadowOf(page.webview).setCanGoBack(true);
        page.findViewById(R.id.iv_back).performClick();
        assertEquals(1, shadowOf(page.webview).getGoBackInvocations());

        WebChromeClient chrome = shadowOf(page.webview).getWebChromeClient();
        List<Object> granted = new ArrayList<>();
        // A geolocation prompt asks for permission with code 20210; after the result the callback
        // gets true and the web view's cache is cleared.
        chrome.onGeolocationPermissionsShowPrompt("https://shop.example", (origin, allow, retain) -> granted.add(allow));
        assertEquals(20210, shadowOf(page).getLastRequestedPermission().requestCode);
        page.onRequestPermissionsResult(20210, new String[0], new int[0]);
        assertTrue(shadowOf(page.webview).wasClearCacheCalled());
        // A page asking for audio capture makes the activity ask for permission with code 2305,
        // then grants that resource.
        chrome.onPermissionRequest(new PermissionRequest() {
            public Uri getOrigin() {
                return null;
            }

            public String[] getResources() {
                return new String[]{PermissionRequest.RESOURCE_AUDIO_CAPTURE};
            }

            public void grant(String[] resources) {
                granted.add(resources[0]);
            }

            public void deny() {
            }
        });
        assertEquals(2305, shadowOf(page).getLastRequestedPermission().requestCode);
        page.onRequestPermissionsResult(2305, new String[0], new int[0]);
        // The file chooser starts a picker for a result, and the Uri in the result intent's data
        // is handed to the callback.
        chrome.onShowFileChooser(page.webview, uris -> granted.add(uris[0]), null);
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        // The three grants arrive in the order they were asked.
        assertEquals(List.of(true, PermissionRequest.RESOURCE_AUDIO_CAPTURE, Uri.parse("content://media/1")), granted);

        // A custom view turns the screen to landscape and shows qihuan; hiding it turns the screen
        // back to portrait.
        chrome.onShowCustomView(new View(page), null);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE + " " + View.VISIBLE, page.getRequestedOrientation() + " " + page.qihuan.getVisibility());
        chrome.onHideCustomView();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, page.getRequestedOrientation());

        // Back with no history finishes the page with result code 20220224, the code that answers
        // loadUrl with true.
        shadowOf(page.webview).setCanGoBack(false);
        page.findViewById(R.id.iv_back).performClick();
        assertEquals(20220224, shadowOf(page).getResultCode());
    }

    @Test
    public void urlRulesOfThePage() {
        WebViewActivity page = open("https://shop.example/p", Map.of());
        WebViewClient client = shadowOf(page.webview).getWebViewClient();
        // A weixin link is opened as an intent with the same data, while the ditu.amap.com link is
        // consumed without starting anything.
        assertTrue(client.shouldOverrideUrlLoading(page.webview, "weixin://dl/business"));
        assertEquals("weixin://dl/business", shadowOf(page).getNextStartedActivity().getDataString());
        assertTrue(client.shouldOverrideUrlLoading(page.webview, "https://ditu.amap.com/x"));
        assertNull(shadowOf(page).getNextStartedActivity());
        // With checkActivities on, an intent no installed app can handle fails, so the pinduoduo
        // link shows a toast instead.
        shadowOf(page.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(page.webview, "pinduoduo://com.xunmeng.pinduoduo/x"));
        assertEquals("请先安装拼多多app", ShadowToast.getTextOfLatestToast());

        ((WebViewActivity.WebJsBridge) shadowOf(page.webview).getJavascriptInterface("dadaInfo")).setExtraInfoHead("X-Token", "abc");
        // Headers set through the dadaInfo bridge go with the next http load.
        assertTrue(client.shouldOverrideUrlLoading(page.webview, "https://shop.example/next"));
        assertEquals(Map.of("X-Token", "abc"), shadowOf(page.webview).getLastAdditionalHttpHeaders());

        String close = "https://shop.example/?mod=appapi&act=miandan_course&ctrl=close";
        // The close link finishes the page, and once main gets the result the plugin sends reload
        // with that url to Dart.
        assertTrue(client.shouldOverrideUrlLoading(page.webview, close));
        assertTrue(page.isFinishing());
        Intent opened = page.getIntent();
        shadowOf(main).receiveResult(opened, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertEquals(List.of("reload", Map.of("url", close)), List.of(toDart(0).method, toDart(0).arguments));
    }

    /** The activity is re-created (rotation), then goes: the receiver, Dart's calls and the results follow it. */
    @Test
    public void thePluginFollowsItsActivity() {
        // The plugin instance is the one the engine's registry holds.
        ZhiyingFlutterWebviewPlugin plugin = (ZhiyingFlutterWebviewPlugin) main.getFlutterEngine().getPlugins().plugins.get(ZhiyingFlutterWebviewPlugin.class);
        // One registration of the receiver, not exported.
        assertEquals(List.of(Context.RECEIVER_NOT_EXPORTED), receiverFlags());
        // A detach for a config change unregisters the receiver, and the reattach registers it
        // again.
        plugin.onDetachedFromActivityForConfigChanges();
        assertEquals(List.of(), receiverFlags());
        Activity rotated = Robolectric.buildActivity(Activity.class).setup().get();
        List<PluginRegistry.ActivityResultListener> listeners = new ArrayList<>();
        plugin.onReattachedToActivityForConfigChanges(new ActivityPluginBinding() {
            public Activity getActivity() {
                return rotated;
            }

            public void addActivityResultListener(PluginRegistry.ActivityResultListener listener) {
                listeners.add(listener);
            }

            public void removeActivityResultListener(PluginRegistry.ActivityResultListener listener) {
                listeners.remove(listener);
            }
        });
        assertEquals(List.of(Context.RECEIVER_NOT_EXPORTED), receiverFlags());
        // loadUrl after the reattach uses the new activity, and the result 20220224 for request
        // 20210501 through its listener answers true.
        Object[] reply = dart("loadUrl", Map.of("url", "https://shop.example/a"));
        assertEquals(rotated, ZhiyingFlutterWebviewPlugin.activity);
        listeners.get(0).onActivityResult(20210501, 20220224, null);
        assertEquals(true, reply[0]);
        // A full detach removes the receiver and the result listener and clears the static
        // activity.
        plugin.onDetachedFromActivity();
        assertEquals(List.of(List.of(), List.of()), List.of(receiverFlags(), listeners));
        assertNull(ZhiyingFlutterWebviewPlugin.activity);
    }

    @Test
    public void bridgeObjectsOfThePage() throws Exception {
        WebViewActivity page = open("https://shop.example/p", Map.of());
        // getLocation answers code 0 with lat and lng of 0.
        js(page, "fangnuokeji.getLocation", "{}");
        assertEquals("{\"code\":0,\"msg\":\"\",\"data\":{\"lat\":0,\"lng\":0}}", got.get(0));
        // An empty toLat shows a toast and offers no navigation.
        js(page, "fangnuokeji.launchNav", "{\"toLat\":\"\"}");
        assertEquals("暂时无法导航", ShadowToast.getTextOfLatestToast());
        // With coordinates the synchronous reply is code 0 with empty data, and a dialog of map
        // apps opens.
        assertEquals("{\"code\":0,\"data\":\"\"}", js(page, "fangnuokeji.launchNav", "{\"toLat\":\"39.9\",\"toLng\":\"116.4\",\"toName\":\"天安门\"}"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Without the map app installed the choice shows a toast; once com.autonavi.minimap is
        // installed it opens a route uri built from toLat, toLng and toName.
        dialog.findViewById(R.id.tv_gaode).performClick();
        assertEquals("请先安装高德地图APP", ShadowToast.getTextOfLatestToast());
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        shadowOf(page.getPackageManager()).installPackage(amap);
        dialog.findViewById(R.id.tv_gaode).performClick();
        assertEquals("androidamap://route?sourceApplication=amap&dlat=39.9&dlon=116.4&dname=天安门&dev=0&t=0", shadowOf(page).getNextStartedActivity().getDataString());
        // Cancel closes the dialog.
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(dialog.isShowing());

        // lunchApp with no app installed shows a toast.
        js(page, "dybridge.lunchApp", "{}");
        assertEquals("请先安装抖音APP", ShadowToast.getTextOfLatestToast());

        ((WebViewActivity.WebJsBridge) shadowOf(page.webview).getJavascriptInterface("dadaInfo")).getScancode("");
        // getScancode starts the scanner for a result with code 10012; the scanned text is then
        // passed to showCodeResult in the page.
        ShadowActivity.IntentForResult scan = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(10012, scan.requestCode);
        ScanQRCodeActivity scanner = Robolectric.buildActivity(ScanQRCodeActivity.class, scan.intent).setup().get();
        scanner.onScanned("QR-1");
        shadowOf(page).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        assertEquals("run showCodeResult({\"result\":\"QR-1\"})", WebPages.events.get(WebPages.events.size() - 1));
    }
}
