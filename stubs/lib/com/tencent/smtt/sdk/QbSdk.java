// Stand-in for Tencent TBS/X5's QbSdk (tbssdk is left out of the build: its TbsReaderView cannot
// open a file without the X5 core, which is downloaded at run time). Only the members the app
// calls: there is no X5 core here, so initX5Environment reports the core ready and the X5 view
// not used (false), as the real SDK does when it falls back to the system WebView.
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    private static TbsListener tbsListener;

    public static void setTbsListener(TbsListener listener) {
        tbsListener = listener;
    }

    /**
     * Always false here; X5 gives true when its core loads.
     */
    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }
}
