// Stand-in for KJFrame's KJFragment (the library is not served): the lifecycle that the app's
// base fragment relies on, nothing more.
package org.kymjs.kjframe.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class KJFragment extends Fragment implements View.OnClickListener {

    /** onCreateView: inflaterView, then initData and initWidget(view), and initDataFromThread on a
     *  worker thread with threadDataInited on the UI thread after it. */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewInject.setContext(inflater.getContext().getApplicationContext());
        View view = inflaterView(inflater, container, savedInstanceState);
        initData();
        initWidget(view);
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                initDataFromThread();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        threadDataInited();
                    }
                });
            }
        }).start();
        return view;
    }

    protected abstract View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle);

    protected void initData() {
    }

    protected void initWidget(View parentView) {
    }

    protected void initDataFromThread() {
    }

    protected void threadDataInited() {
    }

    /** Called when the fragment is shown again; the app's fragments override it. */
    public void onChange() {
    }

    @Override
    public void onClick(View v) {
    }
}
