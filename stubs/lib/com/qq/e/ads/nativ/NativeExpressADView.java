// Stand-in for the ad network's ad view (an ad service, not rebuilt). The stand-in never loads an
// ad, so no instance reaches the app.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {

    public interface AdData {
        int getAdPatternType();
    }

    public NativeExpressADView(Context context) {
        super(context);
    }

    /**
     * Always null here; the ad SDK returns the ad's data.
     */
    public AdData getBoundData() {
        return null;
    }

    public void setMediaListener(NativeExpressMediaListener listener) {
    }

    public void render() {
    }

    public void destroy() {
    }
}
