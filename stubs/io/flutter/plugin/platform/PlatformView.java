// Stand-in for the Flutter embedding's PlatformView (not served; the engine is a host program).
package io.flutter.plugin.platform;

import android.view.View;

public interface PlatformView {
    View getView();

    void dispose();
}
