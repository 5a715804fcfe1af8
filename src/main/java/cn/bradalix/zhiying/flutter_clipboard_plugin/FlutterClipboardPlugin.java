/*
 * Answers a single Flutter method-channel call, getClipBoardText, with the device clipboard's
 * text, read through ClipboardUtils. The current Activity is tracked through the ActivityAware
 * callbacks and is null whenever no activity is attached, which makes the call reply with an empty
 * string. On API 29 and above the read is posted to the decor view's queue and the reply is sent
 * later from that runnable. Below API 29 the read and the reply happen inline.
 */
package cn.bradalix.zhiying.flutter_clipboard_plugin;

import android.app.Activity;
import android.os.Build;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class FlutterClipboardPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler,ActivityAware {
    private MethodChannel channel;
    /**
     * Set on attach and reattach and cleared on both detach callbacks, so a call made in between
     * replies "".
     */
    private Activity activity = null;

    public FlutterClipboardPlugin(){

    }
    @Override
    public void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
        // The Dart side must open a channel with this exact name, or its calls never reach this
        // handler.
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "flutter_clipboard_plugin");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if (call.method.equals("getClipBoardText")) {
            getClipBoardText( activity,  call,  result);
        } else {
            // Any method name other than getClipBoardText is answered as not implemented.
            result.notImplemented();
        }
    }

    public void getClipBoardText(Activity act, MethodCall call, final MethodChannel.Result result){
        if (act == null) {//如果上下文为null 返回空文本
            result.success("");
            return;
        }
        // Here onMethodCall returns before the reply exists, because result.success runs later
        // inside the posted runnable.
        if (Build.VERSION.SDK_INT >= 29) {//Android 10 及以上：投递到界面消息队列中再读取
            getClipTextFromQ(act, new OnGetTextListener() {
                @Override
                public void OnGetText(String str) {
                    result.success(str);
                }
            });
        } else {//Android 10 以下：直接读取
            result.success(ClipboardUtils.getTextStr(act));
        }
    }
    private void getClipTextFromQ(final Activity act, final OnGetTextListener onGetTextListener) {
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                String str = ClipboardUtils.getTextStr(act);
                if (onGetTextListener != null) {
                    onGetTextListener.OnGetText(str);
                }
            }
        };
        // View.post queues the runnable on the UI thread's message queue, so the clipboard is read
        // after the work already queued there.
        act.getWindow().getDecorView().post(runnable);
    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding activityPluginBinding) {
        activity = activityPluginBinding.getActivity();
    }
    //返回获取剪贴板内容的结果
    public interface OnGetTextListener {
        void OnGetText(String str);
    }
    @Override
    public void onDetachedFromEngine(FlutterPluginBinding flutterPluginBinding) {
        // Removing the handler stops the channel from delivering further calls to this instance.
        channel.setMethodCallHandler(null);
    }

    @Override
    public void onDetachedFromActivity() {
        activity = null;
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        // During a configuration change the old activity is dropped, so calls that arrive before
        // reattachment reply with an empty string.
        activity = null;
    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding activityPluginBinding) {
        activity = activityPluginBinding.getActivity();
    }
}
