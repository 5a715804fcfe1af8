/*
 * Bridge object exposed to page JavaScript in the payment WebView. The page can close the hosting
 * popup, or report a payment result that is parsed into a PayResult and handed to the
 * PayStateInterfaces listener. Both entry points post their work to the WebView, which moves it
 * from the JavaScript bridge thread to the UI thread before any view or listener is touched.
 */
package com.pelsaro.pay.sdk.util;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.pelsaro.pay.sdk.base.PayResult;
import com.pelsaro.pay.sdk.base.Response;
import com.pelsaro.pay.sdk.base.activity.H5PopupWindow;
import com.pelsaro.pay.sdk.base.activity.NewH5PopupWindow;
import com.pelsaro.pay.sdk.interfaces.PayRespCode;
import com.pelsaro.pay.sdk.interfaces.PayStateInterfaces;

public class JsInterface {

	private Context mContext;
	private H5PopupWindow mH5PopupWindow;
	private NewH5PopupWindow mNewH5PopupWindow;
	private PayStateInterfaces psi;
	private WebView view;

	/**
	 * Created on the first callback and then reused, so every callback passes the same PayResult
	 * object, overwritten in place.
	 */
	private PayResult result;

	public JsInterface(WebView view, Context context) {
		mContext = context;
		this.view = view;
	}

	public JsInterface(WebView view, Context context, H5PopupWindow popupWindow, PayStateInterfaces payStateInterfaces) {
		mContext = context;
		mH5PopupWindow = popupWindow;
		psi = payStateInterfaces;
		this.view = view;
	}

	public JsInterface(WebView view, Context context, NewH5PopupWindow popupWindow, PayStateInterfaces payStateInterfaces) {
		mContext = context;
		mNewH5PopupWindow = popupWindow;
		psi = payStateInterfaces;
		this.view = view;
	}

	@JavascriptInterface
	public void closePay() {
		view.post(new Runnable() {

			@Override
			public void run() {
				// Which popup field is set depends on the constructor used. The two-argument
				// constructor sets neither, and then closing does nothing.
				if (mH5PopupWindow != null) {
					mH5PopupWindow.dismiss();
				}
				if (mNewH5PopupWindow != null) {
					mNewH5PopupWindow.dismiss();
				}
			}
		});
	};

	@JavascriptInterface
	public void payCallBack(final String json) {
		Logger.d(json);
		view.post(new Runnable() {

			@Override
			public void run() {
				Response response = Response.parseEntity(json);
				if (result == null) {
					result = new PayResult();
				}
				if (response != null) {
					// Only status_code 0000 counts as success. Any other code, like an unparseable
					// body, is reported as an unknown result rather than a failure.
					switch (response.getStatus_code()) {
					case "0000":
						result.setResultStatus(PayRespCode.PaySucceed);
						result.setResult(Str2Hex.pay_success);
						break;

					default:
						result.setResultStatus(PayRespCode.PayResultUnKnow);
						result.setResult(Str2Hex.paystatus_unknown);
						break;
					}
				} else {
					result.setResultStatus(PayRespCode.PayResultUnKnow);
					result.setResult(Str2Hex.paystatus_unknown);
				}
				// psi is set only by the two popup constructors.
				psi.getPayState(result);
			}

		});
	}

}
