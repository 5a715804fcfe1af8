// Stand-in for the Flutter plugin "amole_culminate_peat" (com.velmerex.zhiying_block_coin.ZhiyingBlockCoinPlugin), a separate plugin package that the registrant names and no
// registry serves: it registers with the engine and does nothing else.
package com.velmerex.zhiying_block_coin;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class ZhiyingBlockCoinPlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
