package com.mob.tools.device;

import android.content.Context;

/** Package info look-ups through the PackageManager. */
class PackageQueryHelper {

	static Object getPackageInfo(Context context, String pkgName, int flags) throws Throwable {
		return context.getPackageManager().getPackageInfo(pkgName, flags);
	}
}
