/*
 * Callbacks for a tube load's result or error, and for unlocking episodes.
 */
package com.kc.openset.video;

public interface OSETVideoTuBeListener {

    void onLoadSuccess(VideoContentResult videoContentResult);

    void onLoadFail(String errorCode, String errorMessage);

    void unlockFail(String errorCode, String errorMessage);

    void unlockSuccess();
}
