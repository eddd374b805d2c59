// Stand-in for Tencent TBS/X5's TbsListener (see QbSdk.java): the X5 core download and install
// callbacks the app implements. Nothing is downloaded here, so they are never called.
package com.tencent.smtt.sdk;

public interface TbsListener {
    void onDownloadFinish(int state);

    void onInstallFinish(int state);

    void onDownloadProgress(int progress);
}
