/*
 * Singleton whitelist: isAllowed is true only for the exact names gps, network, passive and fused;
 * matching is case-sensitive, and null gives false.
 */
package com.mob.tools.utils;

import java.util.Arrays;
import java.util.List;

/** The location providers the tools may use. */
public class LocationProviderFilter {
	private static final LocationProviderFilter instance = new LocationProviderFilter();
	private final List<String> allowed = Arrays.asList("gps", "network", "passive", "fused");

	public static LocationProviderFilter getInstance() {
		return instance;
	}

	public boolean isAllowed(String provider) {
		return allowed.contains(provider);
	}
}
