// Stand-in for the Flutter plugin "rhytidectomy_construe_plenilune" (cn.bradalix.zhiying_o2o_customer.ZhiyingO2oCustomerPlugin), a separate plugin package that the registrant names and no
// registry serves: it registers with the engine and does nothing else.
package cn.bradalix.zhiying_o2o_customer;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class ZhiyingO2oCustomerPlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
