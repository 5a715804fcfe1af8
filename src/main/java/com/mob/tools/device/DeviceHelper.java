/*
 * Reads device, network, location and package data for the host app, mostly by calling Android
 * framework methods through reflection with class and method names decoded at runtime by
 * StringCodec. A single lazily created instance keeps the first Context passed in and caches
 * package-info lookups in three concurrent maps keyed by string. The constructor warms that cache
 * with the app's own package info, and getInstalledPackageInfo later reads it through
 * getCachedValue. Location and telephony calls first pass feature switches, a provider filter,
 * permission checks or CSCenter settings, and return null or -1 when blocked.
 */
package com.mob.tools.device;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Looper;

import com.mob.commons.CSCenter;
import com.mob.commons.FeatureSwitches;
import com.mob.commons.StringCodec;
import com.mob.commons.thread.LooperHolder;
import com.mob.tools.MobLog;
import com.mob.tools.utils.DH;
import com.mob.tools.utils.LocationProviderFilter;
import com.mob.tools.utils.ReflectHelper;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/** Singleton giving device and package information, with a small in-memory cache. */
public class DeviceHelper {

	/**
	 * Context from the first getInstance call; every package manager and application info lookup
	 * goes through it.
	 */
	private Context context;
	/**
	 * Loaded values per key; a null result is never stored here.
	 */
	private ConcurrentHashMap<String, Object> cacheValues;
	/**
	 * Number of times a key's loader has run; a count with no stored value means an earlier load
	 * gave null, and getCachedValue then returns the default without retrying unless refresh is
	 * set.
	 */
	private ConcurrentHashMap<String, Integer> cacheAccessCounts;
	/**
	 * Absolute expiry times in milliseconds, written only when a positive expire is passed; the
	 * three-argument getCachedValue passes 0, so keys cached through it never expire.
	 */
	private ConcurrentHashMap<String, Long> cacheExpiries;

	private String packageName;	
	/**
	 * Fetched lazily and then reused by both network-type methods.
	 */
	private Object telephonyManager;
	private PackageManager packageManager;

	/**
	 * Volatile so the double-checked locking in getInstance publishes a fully built instance.
	 */
	private static volatile DeviceHelper instance;

	private DeviceHelper(Context context) {
		this.context = context;
		cacheValues = new ConcurrentHashMap<String, Object>();
		cacheAccessCounts = new ConcurrentHashMap<String, Integer>();
		cacheExpiries = new ConcurrentHashMap<String, Long>();

		packageName = context.getPackageName();
		// Preloads the own package's info under the combined flag, so later lookups for that
		// package hit the cache; failures are only logged.
		try {
			getInstalledPackageInfo(packageName, PackageManager.GET_ACTIVITIES
					| PackageManager.GET_SIGNATURES | PackageManager.GET_META_DATA);
		} catch (Throwable t) {
			MobLog.getInstance().d(t);
		}
	}

	/**
	 * Later calls ignore their context argument, because the instance keeps the one it was built
	 * with.
	 */
	public static DeviceHelper getInstance(Context context) {
		if (instance == null) {
			synchronized (DeviceHelper.class) {
				if (instance == null) {
					instance = new DeviceHelper(context);
				}
			}
		}

		return instance;
	}

	public String getStringValue(String name) {
		return getStringValueOr(name, "");
	}

	/**
	 * Invokes a static method of a reflectively loaded class with def and name; a null result
	 * gives def, and any other object is turned into text with String.valueOf.
	 */
	public String getStringValueOr(String name, String def) {
		Object obj = ReflectHelper.invokeStaticMethodNoThrow(
				ReflectHelper.importClassNoThrow(
						StringCodec.decode("027cd0cbcidcchcbecdcegecdicjeg[heYcefgcidc9ieLci8h1ch?e0eg"), null),
				StringCodec.decode("003Ldd?eh"), def, name);
		if (obj != null) {
			return String.valueOf(obj);
		}
		return def;
	}

	public Enumeration<NetworkInterface> getNetworkInterfaces() {
		try {
			return NetworkInterface.getNetworkInterfaces();
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}
		// Null when interface enumeration throws, so callers must check.
		return null;
	}

	public List<ResolveInfo> queryResolveInfos(Intent intent, int flag) {
		return ReflectHelper.invokeInstanceMethod(context.getPackageManager(),
				StringCodec.decode("0196cdcf9e>cicjdh+dhedh:diPeDciccch<be7eg"),
				new Object[] {intent, flag},
				new Class[] {Intent.class, int.class}, null);
	}

	public ResolveInfo resolveIntent(Intent intent, int flag) {
		return ReflectHelper.invokeInstanceMethod(context.getPackageManager(),
				StringCodec.decode("015Fci:e@egdcIf?ccXeRdk8bh%chccchCh=cj"),
				new Object[] {intent, flag},
				new Class[] {Intent.class, int.class}, null);
	}

	public Object getInstalledPackageInfo(final String pkgName, final int flag) throws Throwable {
		if (packageManager == null) {
			packageManager = context.getPackageManager();
		}
		// Other packages are queried on every call, without caching.
		if (!pkgName.equals(packageName)) {
			return queryPackageInfo(pkgName, flag);
		}

		// for the own package, small flag values are widened to one combined flag so the result can be cached
		int newFlag = flag;
		// For example, GET_META_DATA (128) is widened to 1 | 64 | 128 = 193, giving key
		// gpisys-<pkg>-193, the entry the constructor preloaded.
		if (flag == 0 || flag == PackageManager.GET_ACTIVITIES || flag == PackageManager.GET_META_DATA
				|| flag == PackageManager.GET_SIGNATURES) {
			newFlag = PackageManager.GET_ACTIVITIES | PackageManager.GET_SIGNATURES
					| PackageManager.GET_META_DATA;
		}
		final int f = newFlag;
		Object value = getCachedValue("gpisys-" + pkgName + "-" + newFlag,
				new ValueLoader<Object>() {
					@Override
					protected Object load() throws Throwable {
						return queryPackageInfo(pkgName, f);
					}
				},
				null);
		// If the widened lookup gave null, the caller's original flag is tried under its own key,
		// so a failed combined query can still be served by a narrower one.
		if (value == null && newFlag == (PackageManager.GET_ACTIVITIES
				| PackageManager.GET_SIGNATURES | PackageManager.GET_META_DATA)) {
			value = getCachedValue("gpisys-" + pkgName + "-" + flag,
					new ValueLoader<Object>() {
						@Override
						protected Object load() throws Throwable {
							return queryPackageInfo(pkgName, flag);
						}
					},
					null);
		}
		return value;
	}

	private Object queryPackageInfo(String pkgName, int flag) throws Throwable {
		// API level 25 and below call the package manager reflectively; newer levels go through
		// PackageQueryHelper. packageManager must already be set, which getInstalledPackageInfo
		// does first.
		if (Build.VERSION.SDK_INT <= 25) {
			return DH.SyncMtd.invokeInstanceMethod(packageManager,
					StringCodec.decode("014Mdd4ehAfgQcb]ckCc3ddNe+dhSdVdedc"),
					new Object[] {pkgName, flag},
					new Class[] {String.class, int.class});
		}
		return PackageQueryHelper.getPackageInfo(context, pkgName, flag);
	}

	public void requestLocationUpdates(String providerName, long minTime, float minDistance,
			Object listener) {
		if (!FeatureSwitches.isLocationUpdateEnabled()) {
			return;
		}
		try {
			// Providers rejected by the filter are skipped without any log.
			if (LocationProviderFilter.getInstance().isAllowed(providerName)) {
				Object manager = DH.SyncMtd.getSystemServiceSafe(StringCodec.decode("008f<dcHbch'chdc:d"));
				// The listener type is loaded by name so the reflective signature matches, and
				// updates arrive on the LooperHolder looper.
				Class<?> clLocationListener = Class.forName(
						StringCodec.decode("033cdDcbcidcchcbec(f4dcBbch(chdcBdSecebdc-bchDchdc'd:ebcheg=hedeGci"));
				if (manager != null) {
					ReflectHelper.invokeInstanceMethod(manager,
							StringCodec.decode("022_ci@eOcdcfIe+eg@hSebdc)bch>chdc3dXdf%i cb)che.eg"),
							new Object[] {providerName, minTime, minDistance, listener,
									LooperHolder.getInstance().getLooper()},
							new Class[] {String.class, long.class, float.class, clLocationListener,
									Looper.class});
				}
			}
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}
	}

	public Object getLastKnownLocation(String providerName) {
		if (!FeatureSwitches.isLastLocationEnabled()) {
			return null;
		}

		if (LocationProviderFilter.getInstance().isAllowed(providerName)) {
			Object manager = DH.SyncMtd.getSystemServiceSafe(StringCodec.decode("008f$dc0bchOchdcGd"));
			if (manager != null) {
				return ReflectHelper.invokeInstanceMethodNoThrow(manager,
						StringCodec.decode("020Hdd7ehMebLcOegChQgj:dJdceeTd[ebdc+bchGchdc$d"),
						null, providerName);
			}
		}
		return null;
	}

	@SuppressWarnings("deprecation")
	public int getNetworkType2() {
		// Without the permission this returns -1; when CSCenter disables phone-state data, its
		// stored network type is returned instead of asking the system.
		if (!ServiceLocator.getInstance(context).getPermissionHelper().checkPermission(
				StringCodec.decode("035cd8cbcidcchcbec)ieEcicechegegchdc)d9ecfdfcdkejcgfgeifhdgfccgdidjdkdjfc"))) {
			return -1;
		}
		if (!CSCenter.getInstance().isPhoneStateDataEnable()) {
			return CSCenter.getInstance().getNetworkType();
		}
		if (telephonyManager == null) {
			telephonyManager = DH.SyncMtd.getSystemServiceSafe(StringCodec.decode("005ig3dc$de"));
		}
		// -1 is passed as the fallback for the reflective call.
		return ReflectHelper.invokeInstanceMethodNoThrow(telephonyManager,
				StringCodec.decode("0144dd.ehDdgVehNeedccickdjcj7ie"), -1);
	}

	public int getDataNetworkType() {
		int networkType = -1;
		// Below API 24 nothing is queried and -1 is returned.
		if (Build.VERSION.SDK_INT < 24) {
			return networkType;
		}
		// Unlike getNetworkType2, the permission check here goes through DH.SyncMtd.
		if (!DH.SyncMtd.checkPermission(
				StringCodec.decode("035cd3cbcidcchcbec^ie>cicechegegchdc2d%ecfdfcdkejcgfgeifhdgfccgdidjdkdjfc"))) {
			return networkType;
		}
		if (!CSCenter.getInstance().isPhoneStateDataEnable()) {
			return CSCenter.getInstance().getNetworkType();
		}
		if (telephonyManager == null) {
			telephonyManager = DH.SyncMtd.getSystemServiceSafe(StringCodec.decode("005igQdcYde"));
		}
		networkType = ReflectHelper.invokeInstanceMethodNoThrow(telephonyManager,
				StringCodec.decode("0183dd%ehLej1chcUdg!ehTeedccickdjcjXie"), -1);
		return networkType;
	}

	public Enumeration<InetAddress> getInetAddresses(NetworkInterface netInterface) {
		return ReflectHelper.invokeInstanceMethodNoThrow(netInterface,
				StringCodec.decode("0164dd:ehWdh3dehRdkcbcbciPePegegYeCeg"),
				null);
	}

	/**
	 * Throws NameNotFoundException for an unknown package instead of returning null, and is not
	 * cached.
	 */
	public ApplicationInfo getAppInfo(String packageName, int flag)
			throws PackageManager.NameNotFoundException {
		if (packageManager == null) {
			packageManager = context.getPackageManager();
		}
		return packageManager.getApplicationInfo(packageName, flag);
	}

	public ApplicationInfo getCurrentApplicationInfo() {
		return context.getApplicationInfo();
	}

	/**
	 * Shorthand with no expiry and no forced refresh.
	 */
	private <T> T getCachedValue(String key, ValueLoader<T> loader, T def) {
		return getCachedValue(key, loader, 0, def, false);
	}

	private <T> T getCachedValue(String key, ValueLoader<T> loader, long expire, T def,
			boolean refresh) {
		T ret = null;
		try {
			// A null key bypasses the cache and just runs the loader.
			if (key == null) {
				ret = loader.load();
			} else {
				// 检查调用次数
				Integer accessCount = cacheAccessCounts.get(key);
				// Once a key has been loaded, its stored value is used; if none is stored the
				// earlier load returned null, so def is returned without calling the loader again.
				if (accessCount != null) {
					ret = (T) cacheValues.get(key);
					if (ret == null && !refresh) {
						return def;
					}
				}

				// 检查有效期
				Long expireTime = cacheExpiries.get(key);
				boolean expired = false;
				if (expireTime != null) {
					expired = System.currentTimeMillis() >= expireTime;
				}

				// Loads on first use, after expiry, or when refresh forces it; only a non-null
				// result is stored, but the count still rises so a null outcome is remembered.
				if (ret == null || expired || refresh) {
					ret = loader.load();
					if (ret != null) {
						cacheValues.put(key, ret);
						if (expire > 0) {
							cacheExpiries.put(key, System.currentTimeMillis() + expire);
						}
					}

					if (accessCount == null) {
						cacheAccessCounts.put(key, 1);
					} else {
						cacheAccessCounts.put(key, accessCount + 1);
					}
				}

			}
		} catch (Throwable t) {
			// Loader exceptions are logged at debug level; the count is not raised, so the key is
			// loaded again next time, and def is returned when nothing was read.
			MobLog.getInstance().d(t);
		}
		return ret == null ? def : ret;
	}

	/**
	 * Supplies the value to cache for a key; returning null stores nothing, and throwing leaves
	 * the key to be tried again.
	 */
	private static abstract class ValueLoader<T> {
		/** 返回一个需要cache的内容 */
		protected abstract T load() throws Throwable;
	}

}
