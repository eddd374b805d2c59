// Stand-in for KJFrame's KJLoger (the library is not served): debug logging.
package org.kymjs.kjframe.utils;

import android.util.Log;

public class KJLoger {
    public static void debug(String msg) {
        Log.d("KJLoger", msg);
    }
}
