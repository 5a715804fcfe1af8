/*
 * Starts MainActivity and checks its engine's plugin registry: 88 plugin entries and 3 registrar
 * keys, so adding or dropping a plugin changes these counts and fails the test.
 */
package cn.bradalix.zhiying;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.flutter.embedding.engine.plugins.PluginRegistry;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void mainActivityRegistersEveryPluginOnce() {
        PluginRegistry plugins = Dart.start().getFlutterEngine().getPlugins();
        assertEquals(88, plugins.plugins.size());
        assertEquals(3, plugins.registrarKeys.size());
    }
}
