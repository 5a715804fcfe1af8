// Stand-in for the Flutter plugin "lisbon_paraphrase_packaging" (com.velmerex.zhiying_equity_card.ZhiyingEquityCardPlugin), a separate plugin package that the registrant names and no
// registry serves: it registers with the engine and does nothing else.
package com.velmerex.zhiying_equity_card;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class ZhiyingEquityCardPlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
