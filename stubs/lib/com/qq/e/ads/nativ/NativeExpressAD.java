// Stand-in for the ad network's native ad loader (an ad service, not rebuilt): every load answers
// "no ad" on the main thread.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class NativeExpressAD {

    public interface NativeExpressADListener {
        void onNoAD(AdError error);
        void onADClicked(NativeExpressADView view);
        void onADCloseOverlay(NativeExpressADView view);
        void onADClosed(NativeExpressADView view);
        void onADExposure(NativeExpressADView view);
        void onADLeftApplication(NativeExpressADView view);
        void onADLoaded(List<NativeExpressADView> list);
        void onADOpenOverlay(NativeExpressADView view);
        void onRenderFail(NativeExpressADView view);
        void onRenderSuccess(NativeExpressADView view);
    }

    private final NativeExpressADListener listener;

    public NativeExpressAD(Context context, ADSize size, String appId, String posId,
            NativeExpressADListener listener) {
        this.listener = listener;
    }

    public void setVideoOption(VideoOption option) {
    }

    /**
     * The count, like the constructor's IDs and size, is ignored and nothing is requested; the
     * real loader fetches ads and can call onADLoaded.
     */
    public void loadAD(int count) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onNoAD(new AdError(5004, "no ad"));
            }
        });
    }
}
