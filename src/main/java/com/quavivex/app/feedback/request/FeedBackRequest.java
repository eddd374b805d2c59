/*
 * Sends a FeedBack as a POST to the feedback save endpoint through xUtils, serialized to JSON
 * under the parameter json, and routes the parsed reply. Every callback dismisses the shared
 * progress dialog. A null body or code 0 raises an error toast, and any other reply is forwarded
 * to OnMessageResponse.
 */
package com.quavivex.app.feedback.request;

import android.content.Context;

import com.quavivex.app.feedback.model.FeedBack;
import com.quavivex.base.model.BaseRequest;
import com.quavivex.base.model.BaseRequestParams;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.utils.LogUtil;

import org.kymjs.kjframe.ui.ViewInject;
import org.xutils.common.Callback;
import org.xutils.x;

/**
 * 
 * className：FeedBackRequest
 * 
 */
public class FeedBackRequest extends BaseRequest {
	

	public FeedBackRequest(Context mContext) {
		super(mContext);
	}

	/**
	 * 保存意见反馈
	 * @param feedBack
	 */
	public void getFeedBackSave(FeedBack feedBack){
		BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/feedbackagent/save.do"));
		params.addParameter("json", feedBack.toJson());
		x.http().post(params, new Callback.CommonCallback<JsonResponse<FeedBack>>() {
			@Override
			public void onCancelled(CancelledException cex) {
				progress.dismiss();
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				progress.dismiss();
				LogUtil.e(ex.getMessage());
				ViewInject.toast("网络加载失败，请检查您的网络");
			}

			@Override
			public void onFinished() {
				progress.dismiss();
			}

			@Override
			public void onSuccess(JsonResponse<FeedBack> result) {
				progress.dismiss();
				if (result == null) {
					ViewInject.toast("数据获取错误!");
				} else if (result.getCode() == 0) {	
					ViewInject.toast("数据获取错误!"+result.getCode());
				} else {
					// The relative URL passed here is what listeners match with endsWith, so it
					// must stay identical to the one built above.
					OnMessageResponse("app/express/open/v1/feedbackagent/save.do", result);
				}
			}
		});
	}
}
