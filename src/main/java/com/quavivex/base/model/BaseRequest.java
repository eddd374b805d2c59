package com.quavivex.base.model;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.quavivex.common.utils.LogUtil;
import com.quavivex.common.widget.ZtProgress;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.ViewInject;
import org.xutils.common.Callback;
import org.xutils.x;

/**
 * Base of the classes that talk to the server: keeps the screens that listen for replies and the
 * progress dialog that a request may show.
 */
public class BaseRequest {
	protected Context mContext;
	protected ZtProgress progress;
	/**
	 * Every reply goes to all registered listeners, so each one must filter by url.
	 */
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
		// Type 2 gives the login message and any other type the loading one; the dialog is shared,
		// so the last call sets its message.
		progress.setMessage(type == 2 ? "正在登录..." : "正在加载...");
		return progress;
	}

	public ZtProgress getProgress() {
		return getProgress(1);
	}

	public void OnMessageResponse(String url, Object result) {
		// Iterates over a copy, so a listener can register another listener while it is being
		// notified.
		for (BusinessCallBack listener : new ArrayList<BusinessCallBack>(listeners)) {
			listener.OnMessageResponse(url, result);
		}
	}

	/**
	 * Posts json (when given) as the "json" field to path and hands a successful reply, its content
	 * read as the given type, to OnMessageResponse under that path; onError (when given) runs after
	 * a network error.
	 */
	protected void post(final String path, Entity json, final Type content, final Runnable onError) {
		// path is appended straight to the server address, with no separator added.
		BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl(path));
		if (json != null) {
			params.addParameter("json", json.toJson());
		}
		x.http().post(params, new Callback.TypedCallback<JsonResponse<?>>() {
			@Override
			public Type getLoadType() {
				// Builds JsonResponse<content>, so Gson fills content as that type.
				return TypeToken.getParameterized(JsonResponse.class, content).getType();
			}

			@Override
			public void onSuccess(JsonResponse<?> result) {
				progress.dismiss();
				if (result == null) {
					ViewInject.toast("数据获取错误!");
				} else if (result.getCode() == 0) {
					ViewInject.toast("数据获取错误!" + result.getMessage());
				} else {
					// Listeners get the whole JsonResponse, not just its content.
					OnMessageResponse(path, result);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				progress.dismiss();
				LogUtil.e("" + ex);
				ViewInject.toast("网络加载失败，请检查您的网络");
				// Runs only on network errors; a reply with code 0 does not call it.
				if (onError != null) {
					onError.run();
				}
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				progress.dismiss();
			}

			@Override
			public void onFinished() {
				progress.dismiss();
			}
		});
	}
}
