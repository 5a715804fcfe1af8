/*
 * Full-screen, focusable popup whose WebView loads the cashier page, with payData converted to a
 * map and encoded as reqData. A JsInterface is exposed to the page as mpay, and the window passes
 * itself twice to that bridge. Results come back through getPayState, which hands them to the
 * MacauPaySdkInterfaces caller. The package-private constructor leaves that caller unset, so
 * subclasses built on it override getPayState.
 */
package com.pelsaro.pay.sdk.base.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.pelsaro.pay.sdk.base.PayResult;
import com.pelsaro.pay.sdk.interfaces.MacauPaySdkInterfaces;
import com.pelsaro.pay.sdk.interfaces.PayStateInterfaces;
import com.pelsaro.pay.sdk.util.GsonUtils;
import com.pelsaro.pay.sdk.util.JsInterface;
import com.pelsaro.pay.sdk.util.MyHttpClient;

/**
 * 美付寶H5收銀台彈窗：打開billCreate.do，頁面經JsInterface("mpay")回傳結果
 */
public class H5PopupWindow extends PopupWindow implements PayStateInterfaces {
	private MacauPaySdkInterfaces mpsi;

	public H5PopupWindow(Activity activity, String payData, MacauPaySdkInterfaces mpsi) {
		this(activity, payData);
		this.mpsi = mpsi;
	}

	@SuppressLint("SetJavaScriptEnabled")
	H5PopupWindow(Activity activity, String payData) {
		super(new WebView(activity), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		WebView webView = (WebView) getContentView();
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new JsInterface(webView, activity, this, this), "mpay");
		webView.loadUrl(MyHttpClient.getServerUserUrl() + "?reqData=" + MyHttpClient.toRequest(GsonUtils.json2Map(payData)));
		// 彈窗期間調暗背景，關閉時由調用方恢復
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = 0.5f;
		activity.getWindow().setAttributes(lp);
	}

	@Override
	public void getPayState(PayResult result) {
		mpsi.MPayInterfaces(result);
	}
}
