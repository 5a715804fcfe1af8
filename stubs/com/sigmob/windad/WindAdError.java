package com.sigmob.windad;

/* Stand-in for the Sigmob ad SDK (com.sigmob.windad, a closed ad service that cannot be had here): an error the SDK reports. */
public class WindAdError {
    public static final WindAdError ERROR_AD_NO_FILL = new WindAdError(500001, "no ad fill");
    public static final WindAdError ERROR_AD_LOAD_TIMEOUT = new WindAdError(500002, "ad load timeout");
    public static final WindAdError ERROR_AD_NOT_READY = new WindAdError(500003, "ad not ready or no activity on screen");

    private final int code;
    private final String message;

    private WindAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getErrorCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
