// Stand-in for the ad network's ad size (an ad service, not rebuilt).
package com.qq.e.ads.nativ;

public class ADSize {
    /**
     * Width and height are dropped here; the ad SDK keeps them.
     */
    public ADSize(int width, int height) {
    }
}
