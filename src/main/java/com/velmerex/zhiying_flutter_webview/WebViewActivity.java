/*
 * Hosts a web page inside an Android activity built on the dsbridge DWebView, with a title row,
 * progress bar, launch spinner and a container for full-screen video. onCreate reads the URL, app
 * id and optional title from the launching Intent, configures the WebView, registers four
 * JavaScript bridges and installs the navigation and chrome clients before it loads the page. Link
 * clicks pass through shouldOverrideUrlLoading, which hands non-web schemes to other apps and lets
 * plain http(s) links load in place. Bridge calls from the page either act locally (maps,
 * scanning, file picking, auth) or are sent on as broadcasts. Token and config replies come back
 * through the static handler stored by ZYBridge.invoke. Activity results and permission results
 * are matched by request code and fed back into the page.
 */
package com.velmerex.zhiying_flutter_webview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import io.flutter.Log;

import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.DWebView;
import wendu.dsbridge.OnReturnValue;

public class WebViewActivity extends AppCompatActivity {

    String url;
    /**
     * The dsbridge WebView from the layout; every bridge object is registered on it in onCreate
     * before the first load.
     */
    DWebView webview;
    ImageView back;
    ImageView refresh;
    ProgressBar progressBar;
    TextView tvTitle;
    /**
     * Shown only while a full-screen video is on screen, and hidden again in onHideCustomView.
     */
    Button qihuan;
    FrameLayout bottomView;
    FrameLayout launchImageFrame;
    FrameLayout view;
    FrameLayout frameLayout;
    /**
     * The full-screen view handed over by onShowCustomView, kept so that onHideCustomView can
     * remove that same view from fl_video.
     */
    View videoView;
    LinearLayout linearLayout;
    /**
     * The page's pending file-chooser callback, set in onShowFileChooser and answered in
     * onActivityResult under code 20225.
     */
    ValueCallback<Uri[]> valueCallback;
    TextView closeText;

    Boolean isRequestPre = false;
    /**
     * One-shot timer for the launch spinner; removeLaunchView nulls it once its task has run, so
     * later page finishes schedule nothing.
     */
    Timer timer = new Timer();

    /**
     * Image payload from the last downloadImage call, null when the page sent none; it is static,
     * so all instances share it.
     */
    static String base64;

    /**
     * Callback of the most recent ZYBridge.invoke call; putToken and putConfig complete it, so
     * each reply goes to whichever call came last.
     */
    public static CompletionHandler handler;

    private WebJsBridge webJsBridge;

    /**
     * Title from the "web_title" extra; when it is non-null it overrides every page title in
     * onReceivedTitle.
     */
    String titleText = null;

    /**
     * Address of the last finished page, starting as the Intent URL; ZYBridge.invoke checks the
     * host of this value against the domain list.
     */
    String currentUrl;
    /**
     * Value of the "appId" extra, written into the params of every ZYBridge call that passes the
     * domain check.
     */
    String appId;

    /**
     * Web permission request that is waiting on the runtime permission dialog (code 2305); it is
     * granted in onRequestPermissionsResult.
     */
    PermissionRequest request;

    /**
     * Hides the launch spinner in two timed steps: 100 ms after the call it sets a black window
     * background and starts a 100 ms fade-out, then 200 ms later it removes the frame from
     * bottomView. Both UI steps go through runOnUiThread because TimerTask bodies run on the
     * timer's own thread, not the UI thread.
     */
    void removeLaunchView() {

        if (timer != null) {
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // These null checks make the removal happen once: the second step
                            // nulls both fields, so any later run finds nothing to do.
                            if (bottomView != null && launchImageFrame != null) {
                                getWindow().getDecorView().setBackground(new ColorDrawable(Color.parseColor("#000000")));

                                Log.d("----------------", "----------------------清除启动页---------------");
                                AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
                                alphaAnimation.setDuration(100);
                                // setFillAfter keeps the frame at zero alpha after the fade ends,
                                // so it stays invisible during the 200 ms gap before it is
                                // removed.
                                alphaAnimation.setFillAfter(true);
                                launchImageFrame.startAnimation(alphaAnimation);

                                new Timer().schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (bottomView != null && launchImageFrame != null) {
                                                    bottomView.removeView(launchImageFrame);
                                                    launchImageFrame = null;
                                                    bottomView = null;
                                                }
                                            }
                                        });
                                    }
                                }, 200);

                            }
                        }
                    });
                    // Clearing the field makes later calls, one per onPageFinished, skip the
                    // scheduling entirely.
                    timer = null;
                }

            }, 100);
        }

    }

    /**
     * Replies to the stored handler with {"code":0,"errMsg":"success","data":{"token":token}}.
     * handler starts out null and only ZYBridge.invoke sets it, so an invoke call must come first;
     * each call completes whatever handler was stored last.
     */
    public static void putToken(String token) {
        JSONObject json = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("token", token);
            json.put("code", 0);
            json.put("errMsg", "success");
            android.util.Log.d("#putToken", json.toString());
            json.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        handler.complete(json.toString());
    }

    /**
     * Copies every config entry into "data" and replies in the same code/errMsg/data shape as
     * putToken; an empty map gives "data":{}. A JSONException, such as one from a non-finite
     * double value, is printed, and the reply is still sent with whatever was built up to that
     * point.
     */
    public static void putConfig(Map<String, Object> config) {
        JSONObject json = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            for (String key : config.keySet()) {
                data.put(key, config.get(key));
            }

            json.put("code", 0);
            json.put("errMsg", "success");
            json.put("data", data);
            android.util.Log.d("#putConfig", json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        handler.complete(json.toString());
    }

    /**
     * Builds the launch overlay: a transparent full-size frame with a 100×100 animated GIF centred
     * in it, placed on top of bottomView. It must run after bottomView is looked up in onCreate;
     * removeLaunchView takes it down once the first page finishes.
     */
    void addLaunchView() {
        launchImageFrame = new FrameLayout(this);
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        frameParams.gravity = Gravity.CENTER;
        launchImageFrame.setLayoutParams(frameParams);
        launchImageFrame.setBackgroundColor(Color.TRANSPARENT);
        GifImageView imageView = new GifImageView(this);
        imageView.setImageResource(R.drawable.load);
        // These sizes are raw pixels, because LayoutParams takes pixel values and not dp.
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(100, 100, Gravity.CENTER);
        imageParams.gravity = Gravity.CENTER;
        imageView.setLayoutParams(imageParams);
        launchImageFrame.addView(imageView, imageParams);
        bottomView.addView(launchImageFrame, frameParams);
    }

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // White status bar plus the light-status-bar flag, so the status icons are drawn dark on
        // the white bar.
        getWindow().setStatusBarColor(Color.WHITE);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        // The "url" extra is expected to be present: it is logged and loaded below without a null
        // check.
        url = getIntent().getStringExtra("url");
        appId = getIntent().getStringExtra("appId");
        titleText = getIntent().getStringExtra("web_title");
        android.util.Log.d("请求连接:", url);
        currentUrl = url;
        bottomView = findViewById(R.id.bottom);
        webview = findViewById(R.id.web);
        back = findViewById(R.id.iv_back);
        refresh = findViewById(R.id.iv_refresh);
        progressBar = findViewById(R.id.pg_bar);
        tvTitle = findViewById(R.id.tv_title);
        qihuan = findViewById(R.id.btn_qh);
        frameLayout = findViewById(R.id.fl_video);
        linearLayout = findViewById(R.id.ly_ll);
        closeText = findViewById(R.id.tv_close); //关闭
        // addLaunchView relies on bottomView, which is assigned a few lines above.
        addLaunchView();

        // The close link finishes with result code 20220224 and the launching Intent as data, the
        // same result that the back button and back key set once history is empty.
        closeText.setOnClickListener(new View.OnClickListener() { //关闭
            @Override
            public void onClick(View v) {
                setResult(20220224, getIntent());
                WebViewActivity.this.finish();
            }
        });

        // Back walks the page history first; only when no history is left does it finish, with the
        // same result as the close link.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webview.canGoBack()) {
                    webview.goBack();
                } else {

                    isRequestPre = false;
                    setResult(20220224, getIntent());
                    WebViewActivity.this.finish();
                }
            }
        });

        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webview.reload();
            }
        });

        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 支持多窗口
        webSettings.setSavePassword(false);// 不保存密码
        webSettings.setAllowFileAccess(true);// 允许访问文件
        webSettings.setAppCacheEnabled(true);// 应用可以有缓存

        // Wide viewport plus overview mode lays the page out at its viewport width and scales it
        // to fit the screen; zoom gestures and zoom controls are switched off.
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSettings.setLoadWithOverviewMode(true);
        // DOM storage is on, so pages can use localStorage and sessionStorage.
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        // Geolocation is on; the page's prompt is answered in onGeolocationPermissionsShowPrompt.
        webSettings.setGeolocationEnabled(true);
        webSettings.setSupportMultipleWindows(true);//浏览器支持打开新窗口

        //支持http和https资源混合加载
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        //允许跨域
        webSettings.setAllowUniversalAccessFromFileURLs(true);
        // The optional "seq" extra is added to the user agent after a space, and " app/zhiying" is
        // added in every case. For a base agent X and seq "abc" the result is "X abc app/zhiying";
        // without seq it is "X app/zhiying".
        if (!TextUtils.isEmpty(getIntent().getStringExtra("seq"))) {
            android.util.Log.d("请求seq:", getIntent().getStringExtra("seq"));
            String ua = webSettings.getUserAgentString() + " ";
            ua += getIntent().getStringExtra("seq");
            webSettings.setUserAgentString(ua);
        } else {
            android.util.Log.d("没有请求seq:", "没有请求seq");
        }
        String ua = webSettings.getUserAgentString() + " ";
        ua += "app/zhiying";
        webSettings.setUserAgentString(ua);
        //去除滚动条
        webview.setVerticalScrollBarEnabled(false);

        // addJavascriptObject registers an object under a dsbridge namespace that the page calls
        // into; the namespaces used are "fangnuokeji", "ZYBridge" and "dybridge".
        webview.addJavascriptObject(new JsXiaojuappApi(), "fangnuokeji");

        //绑定 ZYBridge 收到方法调用
        webview.addJavascriptObject(new ZYBridge(), "ZYBridge");

        //抖音
        webview.addJavascriptObject(new DYBridge(), "dybridge");

        // WebJsBridge goes through the plain addJavascriptInterface as "dadaInfo", so the page
        // reaches it as window.dadaInfo. The field is kept because shouldOverrideUrlLoading reads
        // its header pair.
        webJsBridge = new WebJsBridge(WebViewActivity.this);
        webview.addJavascriptInterface(webJsBridge, "dadaInfo");

        // A page call to dadaInfo.getScancode opens ScanQRCodeActivity with request code 10012;
        // onActivityResult hands the scan text back to the page through showCodeResult.
        webJsBridge.setOnStartScanQrListener(new OnStartScanQrListener() {
            @Override
            public void onStartScanQr() {
                Intent scanQRcode = new Intent(WebViewActivity.this, ScanQRCodeActivity.class);
                scanQRcode.putExtra("web", true);
                startActivityForResult(scanQRcode, 10012);
            }
        });

        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String result) {
                // Records the finished address for the domain check in ZYBridge.invoke and starts
                // removing the launch spinner.
                currentUrl = result;
                android.util.Log.d("ZyWebView", "onPageFinished: " + result);
                removeLaunchView();
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The rules are checked top to bottom and the first one that returns decides. True
                // means the WebView does not load the URL itself; false lets it load in place.
                // Returning true while the activity is finishing drops any navigation during
                // shutdown.
                android.util.Log.d("WEB重定向", url);
                if (isFinishing()) {
                    return true;
                }
                // Every intercepted URL replaces the pending activity result with code 20210501
                // and the URL in a "url" extra, so the caller sees the last link intercepted
                // unless a later setResult replaces it.
                Intent intent = new Intent();
                intent.putExtra("url", url);
                setResult(20210501, intent);
                // For these schemes the WebView first steps back a page, then the URL goes to
                // whatever app handles it; a missing handler only shows a toast.
                if (url.startsWith("weixin://") || url.contains("alipays://platformapi")) { //自定义规则
                    webview.goBack();
                    try {
                        Intent intent1 = new Intent();
                        intent1.setAction(Intent.ACTION_VIEW);
                        intent1.setData(Uri.parse(url));
                        startActivity(intent1);
                    } catch (Exception e) {
                        Toast.makeText(WebViewActivity.this, "未安装相应的客户端", Toast.LENGTH_LONG).show();
                    }
                    return true;
                } else if (url.startsWith("androidamap://route")) {
                    webview.goBack(); //是的webview不跳转到该页面
                    try {
                        Intent intent1 = new Intent();
                        intent1.setAction(Intent.ACTION_VIEW);
                        intent1.setData(Uri.parse(url));
                        startActivity(intent1);
                    } catch (Exception e) {
                        Toast.makeText(WebViewActivity.this, "未安装\u2fbc德的客户端", Toast.LENGTH_LONG).show();
                    }
                    return true;
                } else if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    try {
                        //处理非http or https开头的url
                        Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent1);
                        return true;
                    } catch (Exception e) {
                        //启动失败时继续下面的判断
                    }
                }
                // Links to these hosts, tel: links and bdnetdisk: links are consumed; a tel: link
                // is opened with ACTION_VIEW.
                if (url.startsWith("http://ditu.amap.com") || url.startsWith("https://ditu.amap.com")) {

                    return true;
                } else if (url.startsWith("tel:")) {
                    Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent1);
                    return true;
                } else if (url.startsWith("bdnetdisk:")) {
                    return true;
                }


                // The app-specific blocks below check that the named package is installed before
                // they fire ACTION_VIEW, and show a toast otherwise; most of them consume the URL
                // either way.
                if (url.contains("vipshop://")) {
                    if (isAvilible(WebViewActivity.this, "com.achievo.vipshop")) {
                        Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent1);
                    } else {
                        Toast.makeText(WebViewActivity.this, "请先安装唯品会app", Toast.LENGTH_SHORT).show();
                    }

                    return true;
                }
                // Unlike its neighbours, this block returns true only when the package is
                // installed; otherwise it shows the toast and lets the URL go on to the later
                // rules.
                if (url.contains("androidamap://")) {
                    if (isAvilible(WebViewActivity.this, "com.autonavi.minimap")) {
                        Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent1);
                        return true;
                    } else {
                        Toast.makeText(WebViewActivity.this, "请先安装高德地图app", Toast.LENGTH_SHORT).show();

                    }
                }
                if (url.contains("didapinche://")) {
                    if (isAvilible(WebViewActivity.this, "com.didapinche.booking")) {
                        Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent1);
                    } else {
                        Toast.makeText(WebViewActivity.this, "请先安装滴答出行app", Toast.LENGTH_SHORT).show();
                    }

                    return true;
                }
                // There is no package check here: the start is attempted and a failure is caught.
                if (url.contains("tmast://")) {
                    try {
                        Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent1);
                    } catch (Exception e) {
                        Toast.makeText(WebViewActivity.this, "请先安装应用宝app", Toast.LENGTH_SHORT).show();
                    }

                    return true;
                }

                if (url.startsWith("http://ditu.amap.com") || url.startsWith("https://ditu.amap.com")) {
                    return true;

                }

                if (url.contains("h5.m.taobao.com/awp/core/detail") || url.contains("detail.m.tmall.com/item.htm") ||
                        url.contains("item.m.jd.com/product") || url.contains("item.m.jd.com/ware/view.action") || url.contains("wareId=") || url.contains("h5.m.taobao.com/trip/travel-detail/index/index.htm")
                        || url.contains("detail.tmall.hk/hk") || url.contains("vip.com/product") || url.contains("suning.com/product") || url.contains("kaola.com/product") || url.contains("yangkeduo.com/goods")) {
                    //商品详情页不做特殊处理
                }

                // These schemes are consumed without opening anything.
                if (url.contains("tbopen://") || url.contains("tmall://") || url.contains("taobaotravel://")) {
                    return true;
                }

                if (url.contains("openapp.jdmobile:")) {
                    isAvilible(WebViewActivity.this, "com.jingdong.app.mall");
                    return true;
                }
                if (url.contains("pinduoduo://com.xunmeng.pinduoduo")) {
                    if (isAvilible(WebViewActivity.this, "com.xunmeng.pinduoduo")) {
                        Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent1);
                    } else {
                        Toast.makeText(WebViewActivity.this, "请先安装拼多多app", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }

                if (url.contains("imeituan://")) {
                    if (isAvilible(WebViewActivity.this, "com.sankuai.meituan")) {
                        Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent1);
                    } else {
                        Toast.makeText(WebViewActivity.this, "请先安装美团app", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }

                if (url.contains("suning://")) {
                    if (isAvilible(WebViewActivity.this, "com.suning.mobile.ebuy")) {
                        Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent1);
                    } else {
                        Toast.makeText(WebViewActivity.this, "请先安装苏宁app", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }

                if (url.contains("kaola://")) {
                    if (isAvilible(WebViewActivity.this, "com.kaola")) {
                        Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent1);
                    } else {
                        Toast.makeText(WebViewActivity.this, "请先安装考拉app", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }

                if (url.contains("dianping://")) {
                    return true;
                }

                if (url.contains("aliim:")) {
                    return true;
                }


                // A link that carries this query closes the activity instead of loading.
                if (url.contains("?mod=appapi&act=miandan_course&ctrl=close")) {
                    WebViewActivity.this.finish();
                    return true;
                }

                if (url.contains("vipma.net/quickapp.html?")) {
                    return true;
                }

                if (url.contains("cxcwallet://")) {
                    if (isAvilible(WebViewActivity.this, "com.cxcblock.wallet")) {
                        Intent intent1 = new Intent();
                        intent1.setData(Uri.parse(url));
                        startActivity(intent1);
                    } else {
                        Toast.makeText(WebViewActivity.this, "请先安装CXCapp", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }

                if (url.startsWith("weixin://wap/pay?")) {
                    try {
                        Intent intent1 = new Intent();
                        intent1.setAction(Intent.ACTION_VIEW);
                        intent1.setData(Uri.parse(url));
                        startActivity(intent1);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(WebViewActivity.this, "请先安装微信app", Toast.LENGTH_SHORT).show();
                    }

                    return true;
                }
                if (url.startsWith("weixin://")) {
                    try {
                        Intent intent1 = new Intent();
                        intent1.setAction(Intent.ACTION_VIEW);
                        intent1.setData(Uri.parse(url));
                        startActivity(intent1);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(WebViewActivity.this, "请先安装微信app", Toast.LENGTH_SHORT).show();
                    }

                    return true;
                }


                // A URL that ends with this marker starts the named package's launcher activity
                // directly by component name.
                if (url.endsWith("native://wechat")) {
                    Intent intent1 = new Intent();
                    ComponentName cn = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                    intent1.setAction(Intent.ACTION_MAIN);
                    intent1.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent1.setComponent(cn);
                    startActivity(intent1);
                    return true;
                }
                // URLs that carry client_id are loaded explicitly with loadUrl on the view passed
                // in and reported as handled.
                if (url.contains("client_id")) {
                    view.loadUrl(url);
                    return true;
                }

                if (url.contains("alipays://platformapi")) {
                    if (checkAliPayInstalled()) {
                        Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent1);

                    } else {
                        Toast.makeText(WebViewActivity.this, "请先安装支付宝app", Toast.LENGTH_SHORT).show();
                    }

                    return true;
                }

                if (url.contains("intent://go/ju/webview?")) {
                    return true;
                }

                // Same as the client_id rule, but loaded through the activity's own webview field.
                if (url.contains("deterorder")) {
                    webview.loadUrl(url);
                    return true;
                }


                if (getIntent().getBooleanExtra("isSearchEnter", false)) {
                    if (url.contains("sku=")) {
                        //搜索进入时不做额外处理
                    }
                }


                // Catch-all for anything not starting with "http": it gets one ACTION_VIEW attempt
                // and is consumed even if no app can open it.
                if (!url.startsWith("http")) {
                    try {
                        Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent1);
                    } catch (Exception e) {
                        //避免没有找到app，程序崩溃
                        e.printStackTrace();
                    }
                    return true;
                }


                // Once the page has set a header through dadaInfo.setExtraInfoHead, each web link
                // that reaches this point is reloaded with that single extra header and consumed,
                // so the header goes along with each navigation this client intercepts.
                if (webJsBridge != null) {
                    if (webJsBridge.getKey() != null) {
                        Map<String, String> extraHttpHeaders = new HashMap<>();
                        extraHttpHeaders.put(webJsBridge.getKey(), webJsBridge.getValue());
                        android.util.Log.wtf("webJsBridge: ", "getKey：" + webJsBridge.getKey() + "\ngetValue: " + webJsBridge.getValue());
                        webview.loadUrl(url, extraHttpHeaders);
                        return true;
                    }
                }


                // 如果不需要其他对点击链接事件的处理返回true，否则返回false
                if (url.startsWith("http://") || url.startsWith("https://"))
                    return false;
                return true;
            }

            @Override
            public void onLoadResource(WebView view, final String url) {
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                android.util.Log.e("AppletWebViewActivity", error.toString());
                AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                builder.setMessage("SSL认证失败，继续访问可能会导致信息泄露");
                builder.setPositiveButton("忽略并继续访问", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.proceed();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }

        });

        // Chrome client that logs console output, handles geolocation and media permissions, file
        // picking, progress, titles and full-screen video.
        WebChromeClient client = new WebChromeClient() {
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                return true;
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Page console output goes to logcat with a tag that carries its level, for
                // example "ZyWebView--ERROR".
                android.util.Log.d("ZyWebView--" + consoleMessage.messageLevel().toString(), consoleMessage.message());
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public synchronized void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // The origin gets location access for this request only (retain is false), and the
                // activity also asks for its own location permission; the answer to that request
                // (code 20210) clears the cache and reloads the page.
                callback.invoke(origin, true, false);
                //宿主app的定位权限请求
                quanxian(WebViewActivity.this);
            }

            @Override
            public void onGeolocationPermissionsHidePrompt() {
                super.onGeolocationPermissionsHidePrompt();
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Alerts are confirmed at once and reported as handled, so the page goes on
                // without any dialog appearing.
                result.confirm();
                return true;
            }

            // Maps each requested resource to runtime permissions by substring match on its
            // resource string: CAMERA, AUDIO, or LOCATION (fine and coarse). The shared list is
            // cleared first, so only this request's needs are checked. If every listed permission
            // is already held, the request is granted in full; otherwise the runtime dialog opens
            // (code 2305) and the request waits in the request field. Resources that match none of
            // the substrings add nothing, so a request made only of those is granted at once.
            public void onPermissionRequest(PermissionRequest request) { //自动授权摄像头权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String[] resource = request.getResources();
                    permission.clear();
                    for (String r : resource) {
                        if (r.contains("CAMERA")) {
                            permission.add(Manifest.permission.CAMERA);
                        }
                        if (r.contains("AUDIO")) {
                            permission.add(Manifest.permission.RECORD_AUDIO);
                        }
                        if (r.contains("LOCATION")) {
                            permission.add(Manifest.permission.ACCESS_FINE_LOCATION);
                            permission.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                        }
                    }

                    if (isPermissionGranted(WebViewActivity.this)) {
                        request.grant(request.getResources());
                    } else {
                        checkPermission(WebViewActivity.this);
                        WebViewActivity.this.request = request;
                    }
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Keeps the page's callback and opens an image picker; the choice comes back in
                // onActivityResult under code 20225 and is delivered by WebUtils.seleteH5File.
                // Returning true tells the WebView that the chooser is handled here.
                valueCallback = filePathCallback;
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, 20225);
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar is hidden only at exactly 100 and shown for every other value, so a
                // reload brings it back.
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Precedence is the Intent's title first, then a fixed label for titles that
                // contain that address, then the page's own title. A blank title, or one found
                // inside the current URL, is shown as empty.
                if (titleText != null) {
                    tvTitle.setText(titleText);
                } else if (title.contains("https://life.cars")) {
                    tvTitle.setText("加油");
                } else {
                    if (title == null || title.length() == 0 || view.getUrl().contains(title)) {
                        tvTitle.setText("");
                    } else {
                        tvTitle.setText(title);
                    }
                }

            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // Moves the full-screen video view into the fl_video frame, hides the page and the
                // title row, shows the qihuan button, forces landscape and sets the fullscreen
                // flag; onHideCustomView undoes each of these steps.
                super.onShowCustomView(view, callback);
                //横屏
                WebViewActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                videoView = view;
                frameLayout.setVisibility(View.VISIBLE);
                frameLayout.addView(videoView);
                qihuan.setVisibility(View.VISIBLE);
                linearLayout.setVisibility(View.INVISIBLE);
                webview.setVisibility(View.INVISIBLE);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            }

            @Override
            public void onHideCustomView() {
                // Reverses onShowCustomView: the video view is removed, the page and title row are
                // shown again, portrait is forced, and the fullscreen flag is cleared both in the
                // window attributes and with clearFlags.
                super.onHideCustomView();
                frameLayout.setVisibility(View.GONE);
                frameLayout.removeView(videoView);
                qihuan.setVisibility(View.GONE);
                linearLayout.setVisibility(View.VISIBLE);
                webview.setVisibility(View.VISIBLE);
                //竖屏
                WebViewActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                WindowManager.LayoutParams attributes = getWindow().getAttributes();
                attributes.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                getWindow().setAttributes(attributes);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        };
        webview.setWebChromeClient(client);
        // Loading starts last, after both clients and all bridges are in place, so the first page
        // already sees them.
        webview.loadUrl(url);

    }

    /**
     * Starts WxAuthWebviewActivity with code 100299, copying params.verify_url into the "url"
     * extra and params.verify_uuid into "uuid" when they are present and not null. A JSON error is
     * printed and the activity still starts with whatever extras were set. Its result only
     * triggers a broadcast in onActivityResult.
     */
    private void openWxAuth(Object args) {
        android.util.Log.d("openWxAuth", args.toString());
        Intent intent = new Intent(WebViewActivity.this, WxAuthWebviewActivity.class);
        try {
            JSONObject paramsObj = ((JSONObject) args).getJSONObject("params");
            if (!paramsObj.isNull("verify_url")) {
                intent.putExtra("url", paramsObj.getString("verify_url"));
            }
            if (!paramsObj.isNull("verify_uuid")) {
                intent.putExtra("uuid", paramsObj.getString("verify_uuid"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        startActivityForResult(intent, 100299);
    }

    //获取url的域名
    public static String getDomainName(String url) {
        String domain = "";
        try {
            URL myUrl = new URL(url);
            domain = myUrl.getHost();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return domain;
    }

    /**
     * Reads toLat and toLng, and getString throws if either is absent; it uses toName when present
     * and non-empty, otherwise a fixed default label. With the named package installed, it opens a
     * route URI with dlat, dlon, dname, dev=0 and t=0, tied to that package by setPackage;
     * otherwise it shows a toast. For toLat "31.2" and toLng "121.5" the query carries
     * dlat=31.2&dlon=121.5.
     */
    private void jump2GaoDeMap(JSONObject jsonObject) throws JSONException {
        String toLat = jsonObject.getString("toLat");
        String toLng = jsonObject.getString("toLng");
        String toName = jsonObject.has("toName") ? (TextUtils.isEmpty(jsonObject.getString("toName")) ? "目的地" : jsonObject.getString("toName")) : "目的地";
        if (isAvilible(WebViewActivity.this, "com.autonavi.minimap")) {
            StringBuffer stringBuffer = new StringBuffer("androidamap://route?sourceApplication=")
                    .append("amap");
            stringBuffer.append("&dlat=").append(toLat)
                    .append("&dlon=").append(toLng)
                    .append("&dname=").append(toName)
                    .append("&dev=").append(0)
                    .append("&t=").append(0);

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(stringBuffer.toString()));
            intent.setPackage("com.autonavi.minimap");
            startActivity(intent);
        } else {
            Toast.makeText(WebViewActivity.this, "请先安装高德地图APP", Toast.LENGTH_LONG).show();
        }
    }

    // 地址转码
    void bd_encrypt(double gg_lat, double gg_lon, String toName) {
        // Transforms the point with lon as x and lat as y: it takes the polar radius and angle,
        // nudges the radius by 0.00002·sin(y·π) and the angle by 0.000003·cos(x·π), converts back,
        // and adds fixed offsets of 0.0065 to longitude and 0.006 to latitude. For (0, 0), z = 0
        // and theta = 0.000003, so the result is lon 0.0065, lat 0.006. Longitude is passed first
        // to match the parameter order of jump2BaiDuMap.
        double x = gg_lon, y = gg_lat;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * Math.PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * Math.PI);
        double bd_lon = z * Math.cos(theta) + 0.0065;
        double bd_lat = z * Math.sin(theta) + 0.006;
        jump2BaiDuMap(String.valueOf(bd_lon), String.valueOf(bd_lat), toName);
    }

    private void jump2BaiDuMap(String toLng, String toLat, String toName) {
        toName = TextUtils.isEmpty(toName) ? "目的地" : toName;
        Intent intent = null;
        try {
            intent = Intent.getIntent("intent://map/direction?" +
                    "destination=latlng:" + toLat + "," + toLng + "|name:" + toName +         //终点
                    "&mode=driving" +          //导航路线方式
                    "&src=目的地#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        startActivity(intent);

    }

    /**
     * Builds a driving route-plan URI with a fixed origin label, origin coordinates "0,0", the
     * destination label, and "toLat,toLng" as the destination, then starts it. toLat and toLng are
     * required because getString throws without them; the label falls back to the default.
     */
    private void openTencent(JSONObject jsonObject) throws JSONException {
        String toLat = jsonObject.getString("toLat");
        String toLng = jsonObject.getString("toLng");
        String toName = jsonObject.has("toName") ? (TextUtils.isEmpty(jsonObject.getString("toName")) ? "目的地" : jsonObject.getString("toName")) : "目的地";

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("qqmap://map/routeplan?type=drive&from=" + "我的位置" + "&fromcoord=" + "0,0" + "&to=" + toName + "&tocoord="
                + toLat + "," + toLng + "&policy=1&referer=myapp"));
        startActivity(intent);
    }


    /**
     * Returns true when some installed activity resolves the payment scheme URI; it uses
     * resolveActivity rather than a package lookup.
     */
    public boolean checkAliPayInstalled() {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(getPackageManager());
        return componentName != null;

    }

    // 判断是否安装目标应用
    private boolean isAvilible(Context context, String packageName) {
        // 获取packagemanager
        final PackageManager packageManager = context.getPackageManager();

        // 获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        // 用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<String>();

        // 从pinfo中将包名字逐一取出，压入pName list中
        if (packageInfos != null) {
            // Collects the name of each package that getInstalledPackages returns and checks
            // membership, so the answer covers only packages that list shows to this app; a null
            // list gives false.
            for (int i = 0; i < packageInfos.size(); i++) {
                String packageName1 = packageInfos.get(i).packageName;
                packageNames.add(packageName1);
            }
        }
        // 判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(packageName);
    }

    //判断是否安装淘宝
    public static boolean isInstallTaoBao(Context context) {
        // getPackageInfo throws when the package is missing; the exception is printed and the null
        // result maps to false.
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo("com.taobao.taobao", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    //请求宿主app的定位权限
    public void quanxian(Activity activity) {
        // On API 23 and above, when fine location is not granted, asks for coarse and fine
        // together under code 20210. Below 23, or when the permission is already granted, it does
        // nothing.
        android.util.Log.d("权限请求", "------------");
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                android.util.Log.d("权限请求", "无定位权限------------");
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION}, 20210);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * Object exposed to the page as "dadaInfo". It holds the scan listener set in onCreate and a
     * single header name/value pair that the page sets and shouldOverrideUrlLoading reads.
     */
    public class WebJsBridge {
        private OnStartScanQrListener onStartScanQrListener;
        private Context context;

        /**
         * Only one pair is kept: each setExtraInfoHead call replaces both fields. While the key is
         * null no header is added, because shouldOverrideUrlLoading checks only the key.
         */
        private String key;
        private String value;

        public WebJsBridge(Context context) {
            this.context = context;
        }

        public void setOnStartScanQrListener(OnStartScanQrListener onStartScanQrListener) {
            this.onStartScanQrListener = onStartScanQrListener;
        }

        @JavascriptInterface //wap 调用此方法 必须的添加注解，否则无法识别
        public void getScancode(String msg) {  //跳转到原生 activity 进行扫码
            // Does nothing until setOnStartScanQrListener has been called; onCreate sets it right
            // after creating the bridge. The msg argument is ignored.
            if (this.onStartScanQrListener != null) {
                onStartScanQrListener.onStartScanQr();
            }
        }

        @JavascriptInterface
        public void setExtraInfoHead(String key, String value) {
            // The pair takes effect from the next web link that shouldOverrideUrlLoading
            // intercepts, not for the page already loaded.
            setKey(key);
            setValue(value);
        }

        public String getKey() {
            return key;
        }

        private void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        private void setValue(String value) {
            this.value = value;
        }

    }

    /**
     * js接口注入类
     */
    public class JsXiaojuappApi {

        @JavascriptInterface
        public void launchNav(Object msg) throws JSONException {
            // msg is parsed from its string form. If toLng or toLat is missing or empty, only a
            // toast is shown. Otherwise a bottom sheet opens with three map choices and a cancel
            // item, and each choice checks its own package before opening. Both the toast and the
            // sheet are posted to the UI thread with runOnUiThread.
            JSONObject jsonObject = new JSONObject(msg.toString());
            if (!(jsonObject.has("toLng") && jsonObject.has("toLat")) || TextUtils.isEmpty(jsonObject.getString("toLng")) ||
                    TextUtils.isEmpty(jsonObject.getString("toLat"))) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(WebViewActivity.this, "暂时无法导航", Toast.LENGTH_LONG).show();
                    }
                });
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The sheet uses the BottomDialog style, bottom gravity and its own window
                    // animation, all set below before show.
                    final Dialog bottomDialog = new Dialog(WebViewActivity.this, R.style.BottomDialog);
                    View contentView = LayoutInflater.from(WebViewActivity.this).inflate(R.layout.select_navigation_dialog,
                            null);

                    contentView.findViewById(R.id.tv_gaode).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isAvilible(WebViewActivity.this, "com.autonavi.minimap")) {
                                try {
                                    jump2GaoDeMap(jsonObject);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Toast.makeText(WebViewActivity.this, "请先安装高德地图APP", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                    contentView.findViewById(R.id.tv_baidu).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isAvilible(WebViewActivity.this, "com.baidu.BaiduMap")) {
                                try {
                                    // The coordinates are parsed to doubles here and transformed
                                    // by bd_encrypt before the launch.
                                    bd_encrypt(Double.parseDouble(jsonObject.getString("toLat")), Double.parseDouble(jsonObject.getString("toLng")), jsonObject.optString("toName"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Toast.makeText(WebViewActivity.this, "请先安装百度地图APP", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                    contentView.findViewById(R.id.tv_tenxun).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isAvilible(WebViewActivity.this, "com.tencent.map")) {
                                try {
                                    openTencent(jsonObject);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Toast.makeText(WebViewActivity.this, "请先安装腾讯地图APP", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                    contentView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bottomDialog.dismiss();
                        }
                    });
                    bottomDialog.setContentView(contentView);
                    // The content view has layout params only after setContentView has attached
                    // it, so this widening must come after that call; it makes the sheet as wide
                    // as the screen.
                    ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
                    layoutParams.width = getResources().getDisplayMetrics().widthPixels;
                    contentView.setLayoutParams(layoutParams);
                    bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
                    bottomDialog.getWindow().setWindowAnimations(R.style.take_comment_bottom_anim);
                    bottomDialog.show();
                }
            });


        }


        @JavascriptInterface
        public void launchScan(Object msg) {
            // Only logs the argument; it takes no other action.
            android.util.Log.e("点击launchScan", msg.toString());
        }

        // 无返回值，两个参数的
        @JavascriptInterface
        public void getLocation(Object msg, CompletionHandler<String> handler) throws JSONException {
            // Replies at once with {"code":0,"msg":"","data":{"lat":0,"lng":0}} and does not read
            // msg. Note the key "msg" here, where the ZYBridge replies use "errMsg".
            JSONObject responseJson = new JSONObject();
            JSONObject locData = new JSONObject();

            responseJson.put("code", 0);
            responseJson.put("msg", "");
            locData.put("lat", 0);
            locData.put("lng", 0);
            responseJson.put("data", locData);
            handler.complete(responseJson.toString());
            android.util.Log.e("点击getLocation", responseJson.toString());
        }


        // 无返回值，一个参数的
        @JavascriptInterface
        public void getLocation(Object msg) {
            // Shows msg in a toast and calls the page's "getLocation" handler with three string
            // arguments, logging what the page returns.
            Toast.makeText(WebViewActivity.this, "点击了getLocation1" + msg.toString(), Toast.LENGTH_LONG).show();

            webview.callHandler("getLocation", new Object[]{"I", "love", "you"}, new OnReturnValue<String>() {
                @Override
                public void onValue(String appendStr) {
                    android.util.Log.d("jsbridge", "call succeed, append string is: " + appendStr);
                }
            });
        }

    }

    /**
     * dsbridge object registered as "ZYBridge" with one entry point, invoke. Calls are accepted
     * only when the current host passes the domain check; they are then dispatched on "method",
     * and most actions become broadcasts whose action strings start with
     * "android.zhiying.web_view.".
     */
    public class ZYBridge {

        //需要返回值，有回调的，例如：安全支付,登录授权需要进行返回
        @JavascriptInterface
        public void invoke(Object msg, CompletionHandler<String> handler) throws JSONException {
            // The handler is stored before the domain check so that putToken and putConfig answer
            // this call; a rejected call still replaces the stored handler.
            WebViewActivity.handler = handler;
            String currentUrl = WebViewActivity.this.currentUrl;
            // The host comes from currentUrl, which onPageFinished updates, so while a new page is
            // still loading it refers to the last finished one.
            String host = getDomainName(currentUrl);
            android.util.Log.d("WebViewActivity", msg.toString());
            android.util.Log.d("WebViewActivity", host + "  " + currentUrl);
            // A rejected call gets {"code":900001,"data":"","errMsg":…} and nothing else runs.
            if (!(ZhiyingFlutterWebviewPlugin.domains.contains(host))) { //验证域名
                JSONObject json2 = new JSONObject();
                json2.put("code", 900001);
                json2.put("data", "");
                json2.put("errMsg", "域名权限不足，请加入白名单");
                handler.complete(json2.toString());
                return;
            }

            // A null msg only produces a log line; the stored handler gets no reply.
            if (msg != null) {
                android.util.Log.d("调用参数", msg.toString());
                // msg is expected to be a JSONObject with a string "method"; if "method" is
                // missing, a JSONException leaves invoke.
                JSONObject json = (JSONObject) msg;
                String eventName = json.getString("method");
                android.util.Log.d("调用方法", eventName);
                JSONObject params = new JSONObject();
                // If params is missing, an empty object is added to msg itself. Since json and msg
                // are the same object, the appId put below reaches every handler through msg, and
                // their later getJSONObject("params") calls find an object.
                if (json.has("params")) {
                    params = json.getJSONObject("params");
                } else {
                    json.put("params", params);
                }

                //将appId拼接到参数中
                params.put("appId", WebViewActivity.this.appId);


                android.util.Log.d("WebViewActivity", eventName);
                // Any method without a case here is sent whole as the invokeMethod broadcast.
                // closeWebview returns to the main activity without any broadcast, unlike
                // hideWebview.
                switch (eventName) {
                    case "hideWebview":
                        hideWebview(msg);
                        break;
                    case "openPage":
                        openPage(msg);
                        break;

                    case "getToken":

                        getToken(msg);
                        break;

                    case "getConfig":
                        getConfig(msg);
                        break;
                    case "downloadImage":
                        downloadImage(msg);
                        break;
                    case "closeWebview":
                        WebviewManager.getInstance().goBackMainActivity(WebViewActivity.this);
                        break;
                    case "openWxAuth":
                        openWxAuth(msg);
                        break;
                    default:
                        invokeFlutterMethod(msg);
                        break;
                }

            } else {
                android.util.Log.e("WebViewActivity", "???");
            }
        }

        /**
         * Sends msg as JSON text in the "data" extra of the invokeMethod broadcast, posted to the
         * UI thread.
         */
        private void invokeFlutterMethod(Object msg) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    android.util.Log.d("WebViewActivityInvoke", msg.toString());
                    // Each action string here is the shared key with whatever receives the
                    // broadcast; changing one on this side alone cuts that link.
                    Intent invokeMethodIntent = new Intent("android.zhiying.web_view.invokeMethod");
                    invokeMethodIntent.putExtra("data", ((JSONObject) msg).toString());
                    sendBroadcast(invokeMethodIntent);
                }
            });
        }

        /**
         * 保存图片
         */
        private void downloadImage(Object msg) {

            // params.url goes into the broadcast, as an empty string when it is absent or null.
            // params.base64 is stored in the static base64 field instead, null when absent, and
            // that field is written before sendBroadcast.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent downloadImageIntent = new Intent("android.zhiying.web_view.download_image");
                    try {
                        JSONObject jsonObject = (JSONObject) msg;

                        JSONObject params = jsonObject.getJSONObject("params");
                        String url = "";
                        if (!params.isNull("url")) {
                            url = params.getString("url");
                        }
                        String base64 = null;
                        if (!params.isNull("base64")) {
                            base64 = params.getString("base64");
                        }
                        downloadImageIntent.putExtra("url", url);
                        WebViewActivity.base64 = base64;
                        sendBroadcast(downloadImageIntent);


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });

        }

        /**
         * 获取token
         */
        private void getToken(Object msg) {
            // Only broadcasts the request; the token comes back when putToken is called, which
            // completes the handler stored by invoke.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent getTokenIntent = new Intent("android.zhiying.web_view.get_token");
                    sendBroadcast(getTokenIntent);
                }
            });

        }

        /**
         * 获取config
         */
        private void getConfig(Object msg) {
            // Same pattern as getToken, with the reply arriving through putConfig; here the
            // broadcast is sent straight from the calling thread.
            android.util.Log.d("ZyWebViewActivity", "getConfig");
            Intent getConfigIntent = new Intent("android.zhiying.web_view.get_config");
            sendBroadcast(getConfigIntent);
        }

        /**
         * 隐藏webview
         */
        private void hideWebview(Object msg) {
            // Broadcasts msg as "data" and then returns to the main activity through
            // WebviewManager.
            android.util.Log.d("WebViewActivityHide", msg.toString());
            JSONObject json = (JSONObject) msg;
            Intent hideWebView = new Intent("android.zhiying.web_view.hide_webview");
            hideWebView.putExtra("data", json.toString());
            sendBroadcast(hideWebView);
            //返回主页面
            WebviewManager.getInstance().goBackMainActivity(WebViewActivity.this);
        }

        /**
         * 打开本地页面
         */
        private void openPage(Object msg) {
            // Broadcasts msg, then hides the WebView unless params.keepWebview reads as "1".
            // getString turns a number 1 into "1", so both 1 and "1" keep it, while 0, "0" or a
            // missing key hide it.
            try {
                android.util.Log.d("WebViewActivityopenPage", msg.toString());
                Intent openPageIntent = new Intent("android.zhiying.web_view.open_page");
                JSONObject json = (JSONObject) msg;
                openPageIntent.putExtra("data", json.toString());
                JSONObject paramsObj = json.getJSONObject("params");
                sendBroadcast(openPageIntent);

                if (!paramsObj.has("keepWebview") || !paramsObj.getString("keepWebview").equals("1")) {
                    hideWebview(msg);
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    public class DYBridge {

        @JavascriptInterface
        public void lunchApp(Object msg, CompletionHandler<String> handler) {
            // Opens the named package through its launch intent when it is installed, otherwise
            // shows a toast on the UI thread; the handler is not completed here.
            if (isAvilible(WebViewActivity.this, "com.ss.android.ugc.aweme")) {
                PackageManager packageManager = getPackageManager();
                Intent intent = packageManager.getLaunchIntentForPackage("com.ss.android.ugc.aweme");
                startActivity(intent);
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(WebViewActivity.this, "请先安装抖音APP", Toast.LENGTH_LONG).show();
                    }
                });
            }

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With history, back goes back one page and the key is consumed; without it, the result is
        // set and super receives the key for the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webview.canGoBack()) {
                webview.goBack();
                return true;
            } else {
                setResult(20220224, getIntent());
                isRequestPre = true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 20210 comes from quanxian: the cache is cleared and the page reloaded whatever the user
        // chose, so the page can ask for location again. 2305 comes from checkPermission: the
        // stored web request is then granted with the resources it asked for.
        if (requestCode == 20210) {
            android.util.Log.d("权限请求", "定位权限回调------------");
            webview.clearCache(true);
            webview.reload();
            return;
        } else if (requestCode == 2305) {
            if (request != null) {
                request.grant(request.getResources());
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        android.util.Log.d("onActivityResult", "onActivityResult:" + requestCode);
        super.onActivityResult(requestCode, resultCode, data);

        // A request or result code of 1 finishes the activity; the request-specific branches below
        // still run afterwards.
        if (resultCode == 1 || requestCode == 1) {
            finish();
        }
        if (requestCode == 100299) {
            sendBroadcast(new Intent("android.zhiying.web_view.openWxAuth"));
        }
        if (requestCode == 20225) {
            // data is null when the picker returns nothing; seleteH5File then passes null on,
            // which releases the page's chooser.
            WebUtils.seleteH5File(data, valueCallback);
        }

        if (requestCode == 10012) {
            if (data != null) {
                if (!TextUtils.isEmpty(data.getStringExtra("result"))) {
                    String result = data.getStringExtra("result");

                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject();
                        jsonObject.put("result", result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The scan text is wrapped in a JSON object, so result "abc" produces
                    // javascript: showCodeResult({"result":"abc"}) and any quotes in the text are
                    // escaped by the JSON encoding.
                    webview.loadUrl("javascript: showCodeResult(" + jsonObject.toString() + ")");
                }
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // The WebView is destroyed once the activity itself is being destroyed; none of its
        // methods may be used after this call.
        webview.destroy();

    }

    /**
     * Permissions needed by the current web permission request: onPermissionRequest rebuilds it,
     * and isPermissionGranted and checkPermission read it. It is static, so all instances share
     * it.
     */
    private static ArrayList<String> permission = new ArrayList<String>();


    /**
     * True when every listed permission is held; below API 23, or with an empty list, it returns
     * true at once.
     */
    public static boolean isPermissionGranted(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (int i = 0; i < permission.size(); i++) {
                if (ContextCompat.checkSelfPermission(activity, permission.get(i)) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Requests permissions only when one is missing, under code 2305, and returns false in that
     * case; the answer arrives in onRequestPermissionsResult.
     */
    public static boolean checkPermission(Activity activity) {
        if (isPermissionGranted(activity)) {
            return true;
        } else {
            ActivityCompat.requestPermissions(activity, permission.toArray(new String[permission.size()]), 2305);
        }
        return false;
    }


    public interface OnStartScanQrListener {
        void onStartScanQr();
    }


    public static class WebUtils {
        /**
         * With no callback nothing happens; with no data, null is delivered, which the WebView
         * treats as a cancel. Otherwise the clip data items fill the array, but a non-null data
         * string replaces it with a single URI. For one picked image returned only as a data URI,
         * the page gets a one-element array.
         */
        public static void seleteH5File(Intent data, ValueCallback<Uri[]> valueCallback) {
            if (valueCallback == null){
                return;
            }

            try {
                if (data == null) {
                    valueCallback.onReceiveValue(null);
                    return;
                }
                String dataString = data.getDataString();
                Uri[] results = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    ClipData clipData = data.getClipData();
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }
                }
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
                valueCallback.onReceiveValue(results);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
