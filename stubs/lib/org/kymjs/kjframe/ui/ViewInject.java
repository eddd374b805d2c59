// Stand-in for KJFrame's ViewInject (the library is not served): toast(String) shows a short
// toast on the UI thread with the application context that the base screens hand in.
package org.kymjs.kjframe.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ViewInject {
    private static Context context;

    public static void setContext(Context appContext) {
        context = appContext;
    }

    public static void toast(final String msg) {
        if (context == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
