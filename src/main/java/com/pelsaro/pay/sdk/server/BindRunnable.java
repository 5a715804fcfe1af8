/*
 * Thread that makes one synchronous binder call to the cashier service. It forwards the returned
 * string to a Handler, or, when the call fails, a JSON body with status 5000.
 */
package com.pelsaro.pay.sdk.server;

import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Parcel;
import android.os.RemoteException;

public class BindRunnable extends Thread {
    private IBinder mBinder;
    private Handler mHandler;

    public BindRunnable(IBinder binder, Handler handler) {
        this.mBinder = binder;
        this.mHandler = handler;
    }

    public synchronized void run() {
        Parcel param = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            param.writeInterfaceToken("CashierPayService");
            // Flag 0 makes this a blocking two-way call that fills reply before returning.
            mBinder.transact(272, param, reply, 0);
            // Rethrows any exception the service wrote into the reply before the string is read.
            reply.readException();
            Message msg = new Message();
            msg.obj = reply.readString();
            mHandler.sendMessage(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
            // The fallback body uses the same status value as PayRespCode.PayAbnormal and message
            // code 0, so it arrives in the same form as a normal reply.
            mHandler.sendMessage(mHandler.obtainMessage(0, "{\"resultStatus\":\"5000\"}"));
        } finally {
            reply.recycle();
            param.recycle();
        }
    }
}
