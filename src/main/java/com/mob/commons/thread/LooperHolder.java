package com.mob.commons.thread;

import android.os.HandlerThread;
import android.os.Looper;

/** A background thread whose looper runs callbacks (e.g. location updates) off the main thread. */
public class LooperHolder {
	private static LooperHolder instance;
	private final HandlerThread thread;

	private LooperHolder() {
		thread = new HandlerThread("MobLooper");
		thread.start();
	}

	public static synchronized LooperHolder getInstance() {
		if (instance == null) {
			instance = new LooperHolder();
		}
		return instance;
	}

	public Looper getLooper() {
		return thread.getLooper();
	}
}
