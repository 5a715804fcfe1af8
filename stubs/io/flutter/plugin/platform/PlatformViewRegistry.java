// Stand-in for the Flutter embedding's PlatformViewRegistry (not served; the engine is a host program): keeps the
// factories by view type; the engine creates a view when Dart asks for one of that type.
package io.flutter.plugin.platform;

import java.util.HashMap;
import java.util.Map;

public class PlatformViewRegistry {
    public final Map<String, PlatformViewFactory> factories = new HashMap<>();

    public boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory) {
        return factories.putIfAbsent(viewTypeId, factory) == null;
    }
}
