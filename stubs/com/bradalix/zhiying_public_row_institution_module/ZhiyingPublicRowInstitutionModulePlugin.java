// Stand-in for the Flutter plugin "siegfried_honeyfogle_rampancy" (com.bradalix.zhiying_public_row_institution_module.ZhiyingPublicRowInstitutionModulePlugin), a separate plugin package that the registrant names and no
// registry serves: it registers with the engine and does nothing else.
package com.bradalix.zhiying_public_row_institution_module;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class ZhiyingPublicRowInstitutionModulePlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
