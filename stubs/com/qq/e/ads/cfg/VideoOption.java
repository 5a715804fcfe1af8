/* Stand-in for the Tencent GDT (YLH) ad SDK's video options: the SDK is a closed ad service, not served to these machines. */
package com.qq.e.ads.cfg;

public class VideoOption {
    /** Whether the user may pause and resume the video by tapping it. */
    public final boolean userControl;

    private VideoOption(boolean userControl) {
        this.userControl = userControl;
    }

    public static class Builder {
        private boolean userControl;

        public Builder setEnableUserControl(boolean enable) {
            userControl = enable;
            return this;
        }

        public VideoOption build() {
            return new VideoOption(userControl);
        }
    }
}
