package com.hailiang.advlib.core;

/* Stand-in for the Hailiang (QuMeng) ad SDK (com.hailiang.advlib, a closed ad service that cannot be had here): download progress of an app ad. */
public interface IAppDownloadListener {
    void onIdle();

    void onDownloadActive(long total, long current, String fileName);

    void onDownloadPaused(long total, long current, String fileName);

    void onDownloadFailed();

    void onDownloadCompleted(String fileName);

    void onInstalled(String fileName);
}
