package com.mob.tools.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/** Device helpers working on the process's application Context. */
public class DH {

	public static class SyncMtd {

		public static Object invokeInstanceMethod(Object receiver, String methodName, Object[] args,
				Class<?>[] types) throws Throwable {
			return ReflectHelper.invokeInstanceMethod(receiver, methodName, args, types);
		}

		/** The system service of that name, or null if there is none or no Context yet. */
		public static Object getSystemServiceSafe(String name) {
			try {
				return context().getSystemService(name);
			} catch (Throwable t) {
				return null;
			}
		}

		public static boolean checkPermission(String permission) {
			Context context = context();
			return context != null && context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
		}

		private static Context context() {
			return ReflectHelper.invokeStaticMethodNoThrow(
					ReflectHelper.importClassNoThrow("android.app.ActivityThread", null), "currentApplication", null);
		}
	}
}
