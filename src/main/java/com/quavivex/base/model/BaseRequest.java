package com.quavivex.base.model;

import android.content.Context;

import com.quavivex.common.widget.ZtProgress;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the classes that talk to the server: keeps the screens that listen for replies and the
 * progress dialog that a request may show.
 */
public class BaseRequest {
	protected Context mContext;
	protected ZtProgress progress;
	private final List<BusinessCallBack> listeners = new ArrayList<BusinessCallBack>();

	public BaseRequest(Context context) {
		this.mContext = context;
		this.progress = new ZtProgress(context);
	}

	public void addResponseListener(BusinessCallBack listener) {
		listeners.add(listener);
	}

	/** The progress dialog, with the loading message of the given kind. */
	public ZtProgress getProgress(int type) {
		progress.setMessage(type == 2 ? "正在登录..." : "正在加载...");
		return progress;
	}

	public ZtProgress getProgress() {
		return getProgress(1);
	}

	public void OnMessageResponse(String url, Object result) {
		for (BusinessCallBack listener : new ArrayList<BusinessCallBack>(listeners)) {
			listener.OnMessageResponse(url, result);
		}
	}
}
