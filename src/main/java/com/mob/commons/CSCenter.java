package com.mob.commons;

/** The host's privacy switches, and the values reported in place of the device's when a switch is off. */
public class CSCenter {
	private static final CSCenter instance = new CSCenter();

	/** Whether phone-state data (network type) may be read from the device. */
	public volatile boolean phoneStateDataEnable = true;
	/** The network type reported when phone-state data is off. */
	public volatile int networkType = -1;

	public static CSCenter getInstance() {
		return instance;
	}

	public boolean isPhoneStateDataEnable() {
		return phoneStateDataEnable;
	}

	public int getNetworkType() {
		return networkType;
	}
}
