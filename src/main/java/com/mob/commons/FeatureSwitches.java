package com.mob.commons;

/** Feature gates the host can turn off. */
public class FeatureSwitches {
	public static volatile boolean locationUpdate = true;
	public static volatile boolean lastLocation = true;

	public static boolean isLocationUpdateEnabled() {
		return locationUpdate;
	}

	public static boolean isLastLocationEnabled() {
		return lastLocation;
	}
}
