// Stand-in for the Flutter plugin "indigestibility_dichotomise_slotback" (cn.bradalix.zhiying_integral_recharge.ZhiyingIntegralRechargePlugin), a separate plugin package that the registrant names and no
// registry serves: it registers with the engine and does nothing else.
package cn.bradalix.zhiying_integral_recharge;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class ZhiyingIntegralRechargePlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
