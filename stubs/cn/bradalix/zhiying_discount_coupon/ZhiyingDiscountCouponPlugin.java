// Stand-in for the Flutter plugin "glint_reforming_opium" (cn.bradalix.zhiying_discount_coupon.ZhiyingDiscountCouponPlugin), a separate plugin package that the registrant names and no
// registry serves: it registers with the engine and does nothing else.
package cn.bradalix.zhiying_discount_coupon;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class ZhiyingDiscountCouponPlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
