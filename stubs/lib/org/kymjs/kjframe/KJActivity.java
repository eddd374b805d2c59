// Stand-in for KJFrame's KJActivity (the library is not served): the lifecycle that the app's
// base screen relies on, nothing more.
package org.kymjs.kjframe;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import org.kymjs.kjframe.ui.ViewInject;

public abstract class KJActivity extends Activity implements View.OnClickListener {

    /** onCreate: setRootView, then initDataFromThread on a worker thread (threadDataInited on the
     *  UI thread after it), then initData and initWidget before onCreate returns. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewInject.setContext(getApplicationContext());
        setRootView();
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
        initData();
        initWidget();
    }

    public abstract void setRootView();

    public void initDataFromThread() {
    }

    protected void threadDataInited() {
    }

    public void initData() {
    }

    public void initWidget() {
    }

    @Override
    public void onClick(View v) {
    }
}
