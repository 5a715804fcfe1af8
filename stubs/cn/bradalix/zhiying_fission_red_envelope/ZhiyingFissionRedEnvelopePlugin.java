// Stand-in for the Flutter plugin "syngas_coarsen_pentoxid" (cn.bradalix.zhiying_fission_red_envelope.ZhiyingFissionRedEnvelopePlugin), a separate plugin package that the registrant names and no
// registry serves: it registers with the engine and does nothing else.
package cn.bradalix.zhiying_fission_red_envelope;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class ZhiyingFissionRedEnvelopePlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
