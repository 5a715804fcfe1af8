/*
 * Robolectric tests of DeviceHelper's wrappers around system properties, the package manager,
 * location, telephony and network interfaces. Each test arranges device state through Robolectric
 * shadows and then calls the helper. setUp resets the helper singleton through reflection and
 * switches on the FeatureSwitches and CSCenter flags, so each test starts with the gates open. The
 * gating tests then turn those flags off and check that the helper returns null, -1 or a stored
 * value instead of asking the system.
 */
package com.mob.tools.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.telephony.TelephonyManager;

import com.mob.commons.CSCenter;
import com.mob.commons.FeatureSwitches;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DeviceHelperTest {
    private Application app;
    private DeviceHelper dh;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Clearing the static "instance" makes getInstance below build a helper for this test's
        // application. Without it, the call would return one cached from an earlier test.
        ReflectionHelpers.setStaticField(DeviceHelper.class, "instance", null);
        // These flags are static and survive across tests, and the gating tests switch them off,
        // so every test sets them on again here.
        FeatureSwitches.locationUpdate = true;
        FeatureSwitches.lastLocation = true;
        CSCenter.getInstance().phoneStateDataEnable = true;
        dh = DeviceHelper.getInstance(app);
    }

    @Test
    public void systemProperties() {
        // The expected "35" ties this test to the SDK level Robolectric runs at.
        assertEquals("35", dh.getStringValue("ro.build.version.sdk"));
    }

    @Test
    public void ownPackageInfoIsWidenedAndCached() throws Throwable {
        // flags is 0, yet activities is filled, so the helper asks for more than the caller
        // requested. The next assertion needs the very same object back for other flags, which
        // shows the own-package info is cached.
        PackageInfo own = (PackageInfo) dh.getInstalledPackageInfo(app.getPackageName(), 0);
        assertNotNull(own.activities);
        assertSame(own, dh.getInstalledPackageInfo(app.getPackageName(), PackageManager.GET_META_DATA));
    }

    @Test
    public void otherPackagesAreLookedUp() throws Throwable {
        PackageInfo pi = new PackageInfo();
        pi.packageName = "com.other";
        shadowOf(app.getPackageManager()).installPackage(pi);
        // An installed foreign package is looked up live; an unknown one must raise
        // NameNotFoundException rather than return null.
        assertEquals("com.other", ((PackageInfo) dh.getInstalledPackageInfo("com.other", 0)).packageName);
        try {
            dh.getInstalledPackageInfo("com.none", 0);
            fail();
        } catch (PackageManager.NameNotFoundException expected) {
        }
    }

    @Test
    public void intentsResolveToActivitiesAndServices() {
        ShadowPackageManager spm = shadowOf(app.getPackageManager());
        ComponentName act = new ComponentName("com.other", "com.other.Main");
        ComponentName svc = new ComponentName("com.other", "com.other.Sync");
        // Registers one activity and one service, each with its own action, so that resolveIntent
        // and queryResolveInfos can be checked separately.
        spm.addActivityIfNotPresent(act);
        spm.addIntentFilterForActivity(act, new IntentFilter("com.other.OPEN"));
        spm.addServiceIfNotPresent(svc);
        spm.addIntentFilterForService(svc, new IntentFilter("com.other.SYNC"));
        assertEquals("com.other.Main", dh.resolveIntent(new Intent("com.other.OPEN"), 0).activityInfo.name);
        assertEquals("com.other.Sync",
                dh.queryResolveInfos(new Intent("com.other.SYNC"), 0).get(0).serviceInfo.name);
        // An action that no component handles must resolve to null, not throw.
        assertNull(dh.resolveIntent(new Intent("com.other.NONE"), 0));
    }

    @Test
    public void locationUpdatesAndLastKnownLocation() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = app.getSystemService(LocationManager.class);
        Location loc = new Location("gps");
        loc.setLatitude(22.2);
        shadowOf(lm).setLastKnownLocation("gps", loc);
        // The delta of 0 requires the exact latitude back from the shadowed last known location.
        assertEquals(22.2, ((Location) dh.getLastKnownLocation("gps")).getLatitude(), 0);
        LocationListener listener = l -> { };
        dh.requestLocationUpdates("gps", 1000, 5f, listener);
        // Exactly one listener, the one passed in, must be registered for "gps".
        assertEquals(Collections.singletonList(listener), shadowOf(lm).getLocationUpdateListeners("gps"));
    }

    @Test
    public void locationIsGatedBySwitchesAndProviderFilter() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = app.getSystemService(LocationManager.class);
        shadowOf(lm).setLastKnownLocation("gps", new Location("gps"));
        // "bogus" is enabled and has a last location, but the helper must still refuse it, so it
        // filters providers by name and not only by state.
        shadowOf(lm).setProviderEnabled("bogus", true);
        shadowOf(lm).setLastKnownLocation("bogus", new Location("bogus"));
        assertNull(dh.getLastKnownLocation("bogus"));
        dh.requestLocationUpdates("bogus", 1000, 5f, (LocationListener) l -> { });
        FeatureSwitches.locationUpdate = false;
        FeatureSwitches.lastLocation = false;
        // With both switches off, even "gps", which has a stored location, gives null.
        assertNull(dh.getLastKnownLocation("gps"));
        dh.requestLocationUpdates("gps", 1000, 5f, (LocationListener) l -> { });
        // Neither the "bogus" request nor the switched-off "gps" request may reach the
        // LocationManager, so no listeners exist for any provider.
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void networkTypes() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager tm = app.getSystemService(TelephonyManager.class);
        // Different values for the voice and data network types show which telephony getter each
        // helper method reads.
        shadowOf(tm).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        shadowOf(tm).setDataNetworkType(TelephonyManager.NETWORK_TYPE_NR);
        assertEquals(TelephonyManager.NETWORK_TYPE_LTE, dh.getNetworkType2());
        assertEquals(TelephonyManager.NETWORK_TYPE_NR, dh.getDataNetworkType());
    }

    @Test
    public void networkTypesNeedPhoneStatePermissionAndSwitch() {
        shadowOf(app.getSystemService(TelephonyManager.class)).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        // Without READ_PHONE_STATE, both methods return -1 even though LTE is set.
        assertEquals(-1, dh.getNetworkType2());
        assertEquals(-1, dh.getDataNetworkType());
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // With the permission granted but phoneStateDataEnable false, both methods return
        // CSCenter.networkType (UMTS here) instead of the telephony LTE value.
        CSCenter.getInstance().phoneStateDataEnable = false;
        CSCenter.getInstance().networkType = TelephonyManager.NETWORK_TYPE_UMTS;
        assertEquals(TelephonyManager.NETWORK_TYPE_UMTS, dh.getNetworkType2());
        assertEquals(TelephonyManager.NETWORK_TYPE_UMTS, dh.getDataNetworkType());
    }

    @Test
    public void networkInterfacesAndAddresses() throws Exception {
        // The test stops at the first loopback interface and needs it to carry a loopback address.
        // It fails if no interface is loopback.
        for (NetworkInterface ni : Collections.list(dh.getNetworkInterfaces())) {
            if (ni.isLoopback()) {
                assertTrue(Collections.list(dh.getInetAddresses(ni)).stream().anyMatch(InetAddress::isLoopbackAddress));
                return;
            }
        }
        fail("no loopback interface");
    }

    @Test
    public void applicationInfo() throws Exception {
        // The same package name must come back from both the lookup by name and the
        // current-application lookup.
        assertEquals(app.getPackageName(), dh.getAppInfo(app.getPackageName(), 0).packageName);
        assertEquals(app.getPackageName(), dh.getCurrentApplicationInfo().packageName);
    }
}
