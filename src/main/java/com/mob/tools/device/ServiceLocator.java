/*
 * Builds a PermissionHelper for a Context and hands it out. getInstance makes a new locator on
 * each call, so nothing is shared between callers. checkPermission is true only when the Context
 * holds the permission as granted.
 */
package com.mob.tools.device;

import android.content.Context;
import android.content.pm.PackageManager;

/** Hands out the helpers that work on a Context. */
class ServiceLocator {
	private final PermissionHelper permissionHelper;

	private ServiceLocator(Context context) {
		permissionHelper = new PermissionHelper(context);
	}

	static ServiceLocator getInstance(Context context) {
		return new ServiceLocator(context);
	}

	PermissionHelper getPermissionHelper() {
		return permissionHelper;
	}

	static class PermissionHelper {
		private final Context context;

		PermissionHelper(Context context) {
			this.context = context;
		}

		boolean checkPermission(String permission) {
			return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
		}
	}
}
