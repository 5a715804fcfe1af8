/*
 * Service connection that, once the payment service binds, launches the cashier activity with the
 * order string. It then queries the bound binder on a background BindRunnable, which delivers its
 * reply to the handler set here. setHandler has to be called before the connection completes,
 * because the handler is read at that moment.
 */
package com.pelsaro.pay.sdk.server;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;

public class BindConnection implements ServiceConnection {

    private Context mContext;
    private Handler mHandler;
    private String param;
    /**
     * Static, so it is shared by every connection. The code here only clears it, on disconnect.
     */
    public static boolean isBindState;

    private static final String startAction = "android.openapi.macaupay.cashier";

    public BindConnection(Activity context, String param) {
        this.mContext = context;
        this.param = param;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Intent intent = new Intent();
        // The activity is started from the Activity passed to the constructor, so no new-task flag
        // is needed.
        intent.putExtra("isSDK", true);
        intent.setAction(startAction);
        intent.putExtra("payInfo", param);
        mContext.startActivity(intent);
        // The binder call blocks, so it runs on its own thread. mHandler is captured here, and a
        // later setHandler does not reach this run.
        BindRunnable br = new BindRunnable(service, mHandler);
        br.start();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        isBindState = false;
    }

    public void setHandler(Handler handler) {
        this.mHandler = handler;
    }
}
