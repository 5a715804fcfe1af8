/*
 * Defines the factory Flutter calls to build native Android views embedded in the Flutter layout.
 * The view name fixed at construction selects which view type `create` can build, and the plugin
 * delegate is handed on to each view it creates.
 */
package com.telnono.flutter_plugin_ad;

import android.content.Context;

import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

public class AdNativeViewFactory extends PlatformViewFactory {
    private final PluginAdSetDelegate pluginDelegate;
    private final String viewName;

    public AdNativeViewFactory(String viewName, PluginAdSetDelegate pluginDelegate) {
        super(new StandardMessageCodec());
        this.viewName = viewName;
        this.pluginDelegate=pluginDelegate;
    }

    @Override
    public PlatformView create(Context context, int viewId, Object o) {
        // Creation params arrive already decoded by the StandardMessageCodec given to the
        // superclass and are cast to a map. Only the name "flutter_plugin_ad_banner" produces a
        // view; any other name yields null.
        Map<String,Object> params=(Map<String,Object>)o;
        if(viewName.equals("flutter_plugin_ad_banner")){
            return new AdBannerView(context, viewId, params,pluginDelegate);
        }
        return null;
    }
}
