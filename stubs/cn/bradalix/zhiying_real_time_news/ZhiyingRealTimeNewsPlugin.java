// Stand-in for the Flutter plugin "trypanosomiasis_pervade_finalist" (cn.bradalix.zhiying_real_time_news.ZhiyingRealTimeNewsPlugin), a separate plugin package that the registrant names and no
// registry serves: it registers with the engine and does nothing else.
package cn.bradalix.zhiying_real_time_news;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class ZhiyingRealTimeNewsPlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
