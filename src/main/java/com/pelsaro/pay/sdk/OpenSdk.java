/*
 * Turns one server order into a payment through MPay, Alipay or WeChat, reporting each outcome
 * through an OpenSdkInterfaces callback on the main looper. newPayAll posts payData, reads
 * pay_channel_type and pay_info from the reply, and routes to mPayNew, aliPayOrder or weChatPay.
 * For MPay, mPayNew chooses between three routes: launching the app by URL with the result coming
 * back by broadcast (payWork), binding its service (mPay), or an H5 popup when the app is absent.
 * Shared static state includes the environment in MyHttpClient, the WeChat app id and MPay package
 * name in ConstantBase, and lastPayResultReceiver, which keeps at most one MPay result receiver
 * registered. Call the configuration setters before newPayAll.
 */
package com.pelsaro.pay.sdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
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
import com.pelsaro.pay.sdk.base.activity.NewH5PopupWindow;
import com.pelsaro.pay.sdk.interfaces.OpenSdkInterfaces;
import com.pelsaro.pay.sdk.server.BindConnection;
import com.pelsaro.pay.sdk.server.WeChatPayResultReceiver;
import com.pelsaro.pay.sdk.util.Logger;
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
 * Open SDK
 *
 */
public class OpenSdk {
	/**
	 * 生产环境
	 */
	public static final int Environment_PRD = 0;
	/**
	 * SIT环境
	 */
	public static final int Environment_SIT = 1;
	/**
	 * UAT环境
	 */
	public static final int Environment_UAT = 2;

	/**
	 * The MPay app broadcasts its result under this action, and the single filter below is reused
	 * by every payWork registration.
	 */
	private static final String action_receiver_pay_result = "com.macaupass.rechargeEasy.pay.result";
	private static IntentFilter intentFilter = new IntentFilter(action_receiver_pay_result);

	/**
	 * Receiver from the latest payWork that has not yet fired, or null. It is read and written on
	 * the main thread by payWork and PayResultReceiver.onReceive.
	 */
	private static PayResultReceiver lastPayResultReceiver;

	/**
	 * No shared bind flag is checked here, so every call creates and binds a new connection, and
	 * the handler unbinds it when the reply arrives.
	 */
	private synchronized static void mPay(final Activity mContext, String payData, final OpenSdkInterfaces mpsi) {
		if (Str2Hex.isAppInstalled(mContext, ConstantBase.getMPayPackageName())) {
			// 美付寶服務註冊
			final BindConnection bc = new BindConnection(mContext, payData);
			bc.setHandler(new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message message) {
					mContext.unbindService(bc);
					Logger.d("jsonData====" + message.obj.toString());
					PayResult payResult = null;
					// Gson errors are caught, so a malformed reply still produces a callback with
					// status "5000" instead of none.
					try {
						payResult = new Gson().fromJson(message.obj.toString(), PayResult.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// 解析异常给的异常结果返回
					if (payResult == null) {
						payResult = new PayResult();
						payResult.setResultStatus("5000");
					}
					mpsi.MPayInterfaces(payResult);
					return false;
				}
			}));
			// 服務綁定失敗的話走web方式
			if (!Str2Hex.bindService(mContext, bc)) {
				// When binding fails, the connection is unbound and the H5 popup handles the
				// payment.
				mContext.unbindService(bc);
				startWeb(mContext, payData, mpsi);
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
	 */
	private static void startWeb(final Activity mContext, String payData, final OpenSdkInterfaces mpsi) {
		// NewH5PopupWindow gets mpsi, so the web route reports through the same callback as the
		// app routes.
		NewH5PopupWindow popupWindow = new NewH5PopupWindow(mContext, payData, mpsi);
		popupWindow.showAtLocation(mContext.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		// 關閉後恢復窗口透明度
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// Sets the host window alpha back to 1.0 once the popup closes.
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
	private synchronized static void weChatPay(Activity activity, String payData, final OpenSdkInterfaces mpsi) {
		try {
			JSONObject obj = new JSONObject(payData);

			// The app id comes from payData and overwrites the shared ConstantBase.WeChatAppId,
			// replacing any value set by initWeChatData on each WeChat payment.
			ConstantBase.WeChatAppId = obj.getString("appid");
			IWXAPI api = WXAPIFactory.createWXAPI(activity, ConstantBase.WeChatAppId);
			PayReq payReq = new PayReq();
			// pay_info must hold appid, partnerid, prepayid, noncestr, timestamp and sign; a
			// missing key throws, and WeChatPayInterfaces receives "5000".
			payReq.appId = obj.getString("appid");
			payReq.partnerId = obj.getString("partnerid");
			payReq.prepayId = obj.getString("prepayid");
			payReq.nonceStr = obj.getString("noncestr");
			payReq.timeStamp = obj.getString("timestamp");
			payReq.packageValue = "Sign=WXPay";
			payReq.sign = obj.getString("sign");
			payReq.extData = ConstantBase.WeChatPayAuthenticationKey;
			api.sendReq(payReq);
			Logger.d("action===" + ConstantBase.Action_WechatPayResp);
			// A new receiver is registered per payment and forwards the
			// ConstantBase.Action_WechatPayResp broadcast to mpsi.
			WeChatPayResultReceiver weChatPayResultReceiver = new WeChatPayResultReceiver(activity, mpsi);
			// 微信結果由本應用的 WXPayEntryActivity 廣播，不收其他應用的廣播
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				activity.registerReceiver(weChatPayResultReceiver, new IntentFilter(ConstantBase.Action_WechatPayResp), Context.RECEIVER_NOT_EXPORTED);
			} else {
				activity.registerReceiver(weChatPayResultReceiver, new IntentFilter(ConstantBase.Action_WechatPayResp));
			}
		} catch (Exception e) {
			e.printStackTrace();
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
	private synchronized static void aliPay(final Activity mContext, String payData, final OpenSdkInterfaces mpsi) {
		final PayResult payResult = new PayResult();
		try {
			// OkHttp calls back off the main thread; every outcome is posted to mainHandler and
			// reported through AliPayInterfaces.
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
							mpsi.AliPayInterfaces(payResult);
						}
					});
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {
					try {
						if (response.code() == 200) {
							String retoJson = response.body().string();
							JSONObject obj = new JSONObject(retoJson);
							// Success needs respCode "0000" and Data.url; only the URL's query
							// string is handed to aliPayOrder.
							if (obj.optString("respCode").equals("0000")) {
								String alipayUrl1 = obj.getJSONObject("Data").optString("url");
								URL url = new URL(alipayUrl1);
								final String alipayUrl = url.getQuery();
								Logger.d("alipayUrl==========" + alipayUrl);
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
										// 獲取不到支付訊息
										payResult.setResult(obj.optString("respCode"));
										mpsi.AliPayInterfaces(payResult);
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
									mpsi.AliPayInterfaces(payResult);
								}
							});

						}
					} catch (Exception e) {
						// JSON, Data or URL parsing failures report "6004" with an unknown-result
						// message.
						e.printStackTrace();
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								payResult.setResultStatus("6004");
								payResult.setResult("支付结果未知");
								mpsi.AliPayInterfaces(payResult);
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
	 * @param alipayUrl
	 * @param mpsi
	 */
	private static void aliPayOrder(final Activity mContext, final String alipayUrl, final OpenSdkInterfaces mpsi) {
		Logger.d(alipayUrl);
		// The handler binds to the calling thread's looper, so aliPayOrder must run on a looper
		// thread; newPayAll calls it from a main-looper runnable.
		final Handler mHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				Logger.d("alipay====" + msg.obj.toString());
				// The raw PayTask string is parsed, and its memo becomes the result text.
				PayResult payResult = new PayResult((String) msg.obj);
				payResult.setResult(payResult.getMemo());
				Handler m = new Handler(mContext.getMainLooper());
				m.post(new Runnable() {
					@Override
					public void run() {
						mpsi.AliPayInterfaces(payResult);
					}
				});
				return false;
			}
		});

		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// PayTask.pay blocks until the Alipay flow ends, so it runs on its own thread and
				// returns the raw string through mHandler.
				PayTask alipay = new PayTask(mContext);
				String resultMsg = alipay.pay(alipayUrl, true);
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
	 *            环境类型。可填参数：{@code Environment_PRD |
	 *            Environment_UAT | Environment_SIT}
	 */
	public static void setEnvironmentType(int type) {
		// type is Environment_PRD (0), Environment_SIT (1) or Environment_UAT (2); MyHttpClient
		// stores it for its requests.
		MyHttpClient.setProduct(type);
	}

	/**
	 * 初始化微信参数
	 */
	public static void initWeChatData(String WeChatAppId) {
		// Only a default: weChatPay overwrites this shared id with the appid from each payment's
		// data.
		ConstantBase.WeChatAppId = WeChatAppId;
	}

	/**
	 * 设置美付寶应用包名类型
	 *
	 * @param type
	 *            包名类型
	 */
	public static void setMPayAppId(int type) {
		// Changes the package name used by every installed-app and version check in mPayNew and
		// mPay.
		ConstantBase.setMPayPackageName(type);
	}

	/**
	 * @param mContext
	 * @param payData
	 * @param mpsi
	 */
	private static void mPayNew(Activity mContext, String payData, OpenSdkInterfaces mpsi) {
		if (Str2Hex.isAppInstalled(mContext, ConstantBase.getMPayPackageName())) {
			// 新版本美付寶通過URL跳轉支付，舊版本走服務綁定
			if (Str2Hex.getVersion(mContext, ConstantBase.getMPayPackageName()) >= 86) {
				// The installed MPay version code is compared with 86: for example, 90 launches
				// the app by URL, and 85 falls back to binding its service.
				payWork(mContext, payData, mpsi);
			} else {
				mPay(mContext, payData, mpsi);
			}
		} else {
			try {
				// If showing the popup throws, MPayInterfaces gets status "5000" instead of the
				// exception reaching the caller.
				startWeb(mContext, payData, mpsi);
			} catch (Exception e) {
				e.printStackTrace();
				PayResult payResult = new PayResult();
				payResult.setResultStatus("5000");
				mpsi.MPayInterfaces(payResult);
			}
		}
	}

	private static void payWork(Activity mContext, String jsonData, OpenSdkInterfaces mpsi) {

		// A negative requestCode means onActivityResult is never called for this launch, so the
		// result only comes back through the broadcast receiver below.
		Uri uri = Uri.parse("mpay://mpayclient/?startPay");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.putExtra("payInfo", jsonData);
		intent.putExtra("isSDK", true);
		mContext.startActivityForResult(intent, -1);
		PayResultReceiver payResultReceiver = new PayResultReceiver(mpsi, mContext);
		// 上一次支付未收到結果（用戶離開了美付寶），先註銷它的接收器
		if (lastPayResultReceiver != null) {
			try {
				// IllegalArgumentException is thrown when that receiver is already unregistered;
				// catching it lets the new registration proceed.
				lastPayResultReceiver.activity.unregisterReceiver(lastPayResultReceiver);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		// Only one receiver is tracked, so a second payWork before any broadcast replaces the
		// first.
		lastPayResultReceiver = payResultReceiver;
		// 結果由美付寶應用廣播回來，須收其他應用的廣播
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			mContext.registerReceiver(payResultReceiver, intentFilter, Context.RECEIVER_EXPORTED);
		} else {
			mContext.registerReceiver(payResultReceiver, intentFilter);
		}
	}

	public static void newPayAll(final Activity mContext, String payData, final OpenSdkInterfaces mpsi) {
        // Public entry point: payData goes to the server through postOpen, and the reply decides
        // which channel starts.
        MyHttpClient.postOpen(payData, new Callback() {
            final Handler mainHandler = new Handler(mContext.getMainLooper());
            // One PayResult per request is shared by every branch; each branch sets its status and
            // result before the callback.
            final PayResult payResult = new PayResult();
            // 上送異常，走這個失敗方法
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        payResult.setResultStatus("6002");
                        payResult.setResult("網絡異常，請檢查網絡");
                        mpsi.OpenSDKInterfaces(payResult);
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
                        final JSONObject json = new JSONObject(retoJson);
                        // result_code and result_msg are read before the success test, so a reply
                        // lacking data or either key throws and reports "5000" with "支付異常".
                        String result_code = json.getJSONObject("data").getString("result_code");
                        String result_msg = json.getJSONObject("data").getString("result_msg");
                        String isSuccess = json.getString("is_success");
                        // Both conditions must hold: for example, is_success "T" with
                        // data.result_code "0000" and pay_channel_type "wechat" sends pay_info to
                        // weChatPay.
                        if (result_code.equals("0000") && isSuccess.equals("T")) {
                            // Dispatch runs on the main looper because aliPayOrder builds a
                            // Handler on the calling thread's looper, and the OkHttp thread has
                            // none.
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        String payChannelType = json.getJSONObject("data").getString("pay_channel_type");
                                        String payInfo = json.getJSONObject("data").getString("pay_info");
                                        if (payChannelType.equals("mpay")){
                                            mPayNew(mContext, payInfo, mpsi);
                                        } else if (payChannelType.equals("alipay")){
                                            // Here pay_info is passed to PayTask as it stands; no
                                            // URL query is extracted on this route.
                                            aliPayOrder(mContext, payInfo, mpsi);
                                        } else if (payChannelType.equals("wechat")){
                                            weChatPay(mContext, payInfo, mpsi);
                                        } else {
                                            // Any other channel name reports status "5001".
                                            mainHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    payResult.setResultStatus("5001");
                                                    payResult.setResult("付款方式錯誤");
                                                    mpsi.OpenSDKInterfaces(payResult);
                                                }
                                            });
                                        }
                                    } catch (Exception e) {
                                        mainHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                payResult.setResultStatus("5000");
                                                payResult.setResult("支付異常");
                                                mpsi.OpenSDKInterfaces(payResult);
                                            }
                                        });
                                    }
                                }
                            });

                        } else {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // On failure, the server's own result_code and result_msg
                                    // become the status and result.
                                    payResult.setResultStatus(result_code);
                                    //獲取不到支付訊息
                                    payResult.setResult(result_msg);
                                    mpsi.OpenSDKInterfaces(payResult);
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
                                mpsi.OpenSDKInterfaces(payResult);
                            }
                        });
                    }
                } catch (Exception e) {
                    // JSON errors or a failing body read report "5000".
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            payResult.setResultStatus("5000");
                            payResult.setResult("支付異常");
                            mpsi.OpenSDKInterfaces(payResult);
                        }
                    });
                }
            }
        });
	}

	/**
	 * One-shot receiver for the MPay result broadcast. It keeps the activity it was registered on,
	 * so unregistering uses the same context.
	 */
	private static class PayResultReceiver extends BroadcastReceiver {

		private OpenSdkInterfaces openSdkInterfaces;

		private Activity activity;

		public PayResultReceiver(OpenSdkInterfaces openSdkInterfaces, Activity activity) {
			this.openSdkInterfaces = openSdkInterfaces;
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, final Intent intent) {
			// Posting defers the callback until this onReceive has returned, so unregistering and
			// clearing lastPayResultReceiver happen before mpsi runs.
			new Handler(activity.getMainLooper()).post(new Runnable() {

				@Override
				public void run() {
					if (intent.getAction().equalsIgnoreCase(action_receiver_pay_result)) {
						PayResult payResult = new PayResult();
						try {
							// The "code" and "result" extras become status and result; a missing
							// extra leaves that field null.
							payResult.setResultStatus(intent.getStringExtra("code"));
							payResult.setResult(intent.getStringExtra("result"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						openSdkInterfaces.MPayInterfaces(payResult);
					}
				}
			});
			// Unregistering after the first broadcast means each payWork yields at most one
			// result, and clearing the static stops the next payWork from unregistering this
			// receiver again.
			activity.unregisterReceiver(this);
			lastPayResultReceiver = null;
		}

	}

}
