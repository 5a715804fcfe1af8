package com.hailiang.advlib.core;

/* Stand-in for the Hailiang (QuMeng) ad SDK (com.hailiang.advlib, a closed ad service that cannot be had here): a location the app may give. */
public interface IQLocation {
}
