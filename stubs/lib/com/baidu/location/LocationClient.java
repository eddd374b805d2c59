// Stand-in for the Baidu location SDK (com.baidu.location), which can't be had: a device service.
// It reports the position that the system properties baidu.location.latitude, baidu.location.longitude
// and baidu.location.address give (the tests set them), or nothing while they are unset.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** One location client; start() asks for a fix, which reaches the listeners later on the main looper. */
public class LocationClient {
	private final List<BDAbstractLocationListener> listeners = new ArrayList<BDAbstractLocationListener>();
	private final Handler main = new Handler(Looper.getMainLooper());
	private final Runnable deliver = new Runnable() {
		@Override
		public void run() {
			BDLocation location = BDLocation.current();
			if (location == null) {
				return;
			}
			for (BDAbstractLocationListener l : new ArrayList<BDAbstractLocationListener>(listeners)) {
				l.onReceiveLocation(location);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDAbstractLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		// One fix per start; the Baidu client repeats at the scan span.
		main.post(deliver);
	}

	/** A fix not delivered yet is dropped. */
	public void stop() {
		main.removeCallbacks(deliver);
	}
}
