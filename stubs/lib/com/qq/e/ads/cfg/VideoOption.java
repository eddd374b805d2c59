// Stand-in for the ad network's video options (an ad service, not rebuilt).
package com.qq.e.ads.cfg;

public class VideoOption {
    public static class Builder {
        /**
         * Dropped here; the ad SDK keeps it in the built option.
         */
        public Builder setAutoPlayPolicy(int policy) {
            return this;
        }

        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption();
        }
    }
}
