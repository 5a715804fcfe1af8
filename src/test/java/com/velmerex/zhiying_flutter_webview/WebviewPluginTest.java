package com.velmerex.zhiying_flutter_webview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;

import cn.bradalix.zhiying.MainActivity;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/** The web view plugin called from Dart on the engine's messenger, and the pages of WebViewActivity it opens. */
@RunWith(RobolectricTestRunner.class)
public class WebviewPluginTest {
    MainActivity main;

    @Before
    public void start() {
        WebPages.events.clear();
        WebPages.loading.clear();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Dart's call on the plugin's channel; the reply is [0] of the answer ("none" while none came). */
    Object[] dart(String method, Object args) {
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
        shadowOf(Looper.getMainLooper()).idle();
        return reply;
    }

    @Test
    public void loadUrlOpensThePageAndClosingAnswersTrue() {
        assertEquals("Android 15", dart("getPlatformVersion", null)[0]);
        Object[] reply = dart("loadUrl", Map.of("url", "https://shop.example/a", "appId", "a1"));
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(20210501, started.requestCode);
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, started.intent).setup().get();
        page.findViewById(R.id.tv_close).performClick();
        shadowOf(main).receiveResult(started.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertEquals(true, reply[0]);
    }
}
