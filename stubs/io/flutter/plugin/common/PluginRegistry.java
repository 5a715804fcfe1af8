// Stand-in for the Flutter embedding's PluginRegistry (not served; the engine is a host program): the v1
// registrar that the registrant's three older plugins take, and the activity-result listener.
package io.flutter.plugin.common;

import android.content.Intent;

public interface PluginRegistry {
    /**
     * Flutter's Registrar exposes the activity, context and messenger; this stub declares nothing.
     */
    interface Registrar {
    }

    interface ActivityResultListener {
        boolean onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
