/*
 * Deprecated static entry points that start a payment through MPay, WeChat or Alipay and report
 * the outcome to a MacauPaySdkInterfaces callback. macauPay prefers a service binding to the
 * installed MPay app and falls back to an H5 popup. weChatPay sends a PayReq to WeChat and waits
 * for a broadcast. aliPay first posts payData to the server to get an Alipay order URL, then hands
 * its query to aliPayOrder, which runs the Alipay PayTask on its own thread. Failures become
 * PayResult status codes, and asynchronous results are delivered on the main looper.
 * setEnvironmentType and initWeChatData write shared static state in MyHttpClient and
 * ConstantBase, so call them before the payment methods that read it.
 */
package com.pelsaro.pay.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.pelsaro.pay.sdk.base.ConstantBase;
import com.pelsaro.pay.sdk.base.PayResult;
import com.pelsaro.pay.sdk.base.activity.H5PopupWindow;
import com.pelsaro.pay.sdk.interfaces.MacauPaySdkInterfaces;
import com.pelsaro.pay.sdk.server.BindConnection;
import com.pelsaro.pay.sdk.server.WeChatPayResultReceiver;
import com.pelsaro.pay.sdk.util.MyHttpClient;
import com.pelsaro.pay.sdk.util.Str2Hex;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.net.URL;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 美付寶支付SDK
 */
@Deprecated
public class MacauPaySdk {
	/**
	 * 調用美付寶支付
	 * 
	 * @param mContext 調用美付寶支付的activity
	 * @param payData  美付寶支付下訂單接口返回的payData
	 * @param mpsi     調用美付寶支付的activity繼承mpsi进行調用
	 * @throws Exception
	 */
	public static synchronized void macauPay(final Activity mContext, String payData, final MacauPaySdkInterfaces mpsi) throws Exception {

		// The package name comes from ConstantBase, so the installed-app check follows whatever
		// MPay package type was set there.
		if (Str2Hex.isAppInstalled(mContext, ConstantBase.getMPayPackageName())) {
			// 美付寶服務註冊
			if (!BindConnection.isBindState) {
				// Reached only when no bind is active; while BindConnection.isBindState is true, a
				// second call returns without starting a payment or calling mpsi.
				final BindConnection bc = new BindConnection(mContext, payData);
				// The handler receives the MPay reply. It unbinds, then clears the shared flag so
				// the next macauPay can bind again, then parses message.obj as PayResult JSON for
				// MPayInterfaces.
				bc.setHandler(new Handler(new Handler.Callback() {
					@Override
					public boolean handleMessage(Message message) {
						mContext.unbindService(bc);
						BindConnection.isBindState = false;
						PayResult payResult = new Gson().fromJson(message.obj.toString(), PayResult.class);
						mpsi.MPayInterfaces(payResult);
						return false;
					}
				}));
				// The flag is set from the bind result, so a failed bind leaves it false and the
				// fallback below runs.
				BindConnection.isBindState = Str2Hex.bindService(mContext, bc);
				// 服務綁定失敗的話走web方式
				if (!BindConnection.isBindState) {
					mContext.unbindService(bc);
					// Same H5 popup as when MPay is not installed, so both failure routes report
					// through mpsi.
					startWeb(mContext, payData, mpsi);
				}
			}
		} else {
			startWeb(mContext, payData, mpsi);
		}

	}

	/**
	 * web方式
	 * 
	 * @param mContext
	 * @param payData
	 * @param mpsi
	 * @throws Exception
	 */
	private static void startWeb(final Activity mContext, String payData, final MacauPaySdkInterfaces mpsi) throws Exception {
		// The popup receives payData and mpsi, and it is centred over the activity's decor view.
		H5PopupWindow popupWindow = new H5PopupWindow(mContext, payData, mpsi);
		popupWindow.showAtLocation(mContext.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		// 關閉後恢復窗口透明度
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// Sets the host window alpha back to 1.0, whatever value it had while the popup
				// was open.
				WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
				lp.alpha = 1.0f;
				mContext.getWindow().setAttributes(lp);
			}
		});
	}

	/**
	 * 微信支付
	 * 
	 * @param activity
	 * @param payData
	 * @param mpsi
	 */
	public synchronized static void weChatPay(Activity activity, String payData, final MacauPaySdkInterfaces mpsi) {
		// ConstantBase.WeChatAppId must already be set by initWeChatData, because the same value
		// is used for the API instance and for payReq.appId.
		IWXAPI api = WXAPIFactory.createWXAPI(activity, ConstantBase.WeChatAppId);
		try {
			// payData must be a JSON object with string keys partnerid, prepayid, noncestr,
			// timestamp and sign; getString throws on any missing key, and the catch below reports
			// status "5000".
			JSONObject obj = new JSONObject(payData);
			PayReq payReq = new PayReq();
			payReq.appId = ConstantBase.WeChatAppId;
			payReq.partnerId = obj.getString("partnerid");
			payReq.prepayId = obj.getString("prepayid");
			payReq.nonceStr = obj.getString("noncestr");
			payReq.timeStamp = obj.getString("timestamp");
			payReq.packageValue = "Sign=WXPay";
			payReq.sign = obj.getString("sign");
			// WeChat returns extData unchanged in its PayResp, so the key travels with the result.
			payReq.extData = ConstantBase.WeChatPayAuthenticationKey;
			api.sendReq(payReq);
			// A new receiver is registered on every call; it picks up the
			// ConstantBase.Action_WechatPayResp broadcast and forwards it to mpsi.
			WeChatPayResultReceiver weChatPayResultReceiver = new WeChatPayResultReceiver(activity, mpsi);
			// 微信結果由本應用的 WXPayEntryActivity 廣播，不收其他應用的廣播
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				activity.registerReceiver(weChatPayResultReceiver, new IntentFilter(ConstantBase.Action_WechatPayResp), Context.RECEIVER_NOT_EXPORTED);
			} else {
				activity.registerReceiver(weChatPayResultReceiver, new IntentFilter(ConstantBase.Action_WechatPayResp));
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a JSON error, gives a PayResult holding only status "5000",
			// delivered at once on the calling thread.
			PayResult payResult = new PayResult();
			payResult.setResultStatus("5000");
			mpsi.WeChatPayInterfaces(payResult);
		}
	}

	/**
	 * 支付宝支付
	 * 
	 * @param mContext
	 * @param payData
	 * @param mpsi
	 */
	public synchronized static void aliPay(final Activity mContext, String payData, final MacauPaySdkInterfaces mpsi) {
		// One PayResult is shared by every callback of this request; each path sets both status
		// and result before handing it on.
		final PayResult payResult = new PayResult();
		try {
			// OkHttp calls back on a background thread, so every outcome is posted to mainHandler
			// before mpsi is touched.
			MyHttpClient.post(payData, new Callback() {
				final Handler mainHandler = new Handler(mContext.getMainLooper());
				// 上送異常，走這個失敗方法
				@Override
				public void onFailure(Call call, final IOException e) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							payResult.setResultStatus("6002");
							payResult.setResult("網絡異常，請檢查網絡");
							mpsi.APayInterfaces(payResult);
						}
					});
				}
				
				@Override
				public void onResponse(Call call, Response response) throws IOException {
					try {

						// Only HTTP 200 is parsed; any other code closes the response and reports
						// "6002".
						if (response.code() == 200) {
							String retoJson = response.body().string();
							JSONObject obj = new JSONObject(retoJson);
							if (obj.optString("respCode").equals("0000")) {
								String alipayUrl1 = obj.getJSONObject("Data").optString("url");
								URL url = new URL(alipayUrl1);
								String alipayUrl = url.getQuery();
								mainHandler.post(new Runnable() {
									public void run() {
										aliPayOrder(mContext, alipayUrl, mpsi);
									}
								});

							} else {
								mainHandler.post(new Runnable() {
									@Override
									public void run() {
										// Status is fixed at "6004", and the server's respCode
										// becomes the result text.
										payResult.setResultStatus("6004");
										//獲取不到支付訊息
										payResult.setResult(obj.optString("respCode"));
										mpsi.APayInterfaces(payResult);
									}
								});
							}
						} else {
							response.close();
							mainHandler.post(new Runnable() {
								@Override
								public void run() {
									payResult.setResultStatus("6002");
									payResult.setResult("網絡異常，請檢查網絡");
									mpsi.APayInterfaces(payResult);
								}
							});

						}
					} catch (Exception e) {
						// A bad JSON body, a missing Data object or a malformed URL lands here and
						// reports "6004".
						e.printStackTrace();
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								payResult.setResultStatus("6004");
								payResult.setResult("支付结果未知");
								mpsi.APayInterfaces(payResult);
							}
						});
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * 調用支付宝SDK支付
	 * 
	 * @param mContext
	 * @param url
	 * @param mpsi
	 */
	public static void aliPayOrder(final Activity mContext, String url, final MacauPaySdkInterfaces mpsi) {
		// Handler(Callback) binds to the calling thread's looper; aliPay calls this from a
		// main-looper runnable, so handleMessage runs on the main thread.
		final Handler mHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// PayResult parses the raw PayTask string, and the memo is copied into result so
				// callers read it through getResult.
				PayResult payResult = new PayResult((String) msg.obj);
				
				payResult.setResult(payResult.getMemo());
				Handler m = new Handler(mContext.getMainLooper());
				m.post(new Runnable() {
					@Override
					public void run() {
						mpsi.APayInterfaces(payResult);
					}
				});
				return false;
			}
		});

		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread and
				// returns the raw string through mHandler.
				PayTask alipay = new PayTask(mContext);
				String resultMsg = alipay.pay(url, true);
				Message msg = new Message();
				msg.obj = resultMsg;
				mHandler.sendMessage(msg);
			}
		};
		Thread payThread = new Thread(payRunnable);
		payThread.start();

	}
	
	/**
	 * 设置环境类型
	 * 
	 * @param type
	 *            环境类型。可填参数：{@code OpenSdk.Environment_PRD |
	 *            OpenSdk.Environment_UAT | OpenSdk.Environment_SIT}
	 */
	public static void setEnvironmentType(int type) {
		// type is one of OpenSdk's Environment_ constants; it is stored in MyHttpClient, which
		// aliPay's post uses.
		MyHttpClient.setProduct(type);
	}
	
	/**
	 * 初始化微信参数
	 */
	public static void initWeChatData(String WeChatAppId) {
		// Stored in shared ConstantBase state that weChatPay reads for both the API and the
		// request.
		ConstantBase.WeChatAppId = WeChatAppId;
	}
}
