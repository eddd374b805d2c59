package com.quavivex.mine.position.request;

import android.content.Context;

import com.quavivex.base.ApiConst;
import com.quavivex.base.model.BaseRequest;
import com.quavivex.base.model.BaseRequestParams;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.base.model.Page;
import com.quavivex.common.utils.LogUtil;
import com.quavivex.mine.position.model.Position;

import java.util.ArrayList;

import org.kymjs.kjframe.ui.ViewInject;
import org.xutils.common.Callback;
import org.xutils.x;

/**
 * 职务接口: each call posts one "json" form field to a positionagent path and hands a successful
 * reply to OnMessageResponse under that same path.
 */
public class PositionRequest extends BaseRequest {

	public PositionRequest(Context context) {
		super(context);
	}

	/** 职务列表 (分页); a network error steps the page index back so the same page can be retried. */
	public void getPositionList(final Page page) {
		BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl(ApiConst.POSITION_LIST));
		params.addParameter("json", page.toJson());
		x.http().post(params, new Callback.CommonCallback<JsonResponse<ArrayList<Position>>>() {
			@Override
			public void onSuccess(JsonResponse<ArrayList<Position>> result) {
				progress.dismiss();
				if (result == null) {
					ViewInject.toast("数据获取错误!");
				} else if (result.getCode() == 0) {
					ViewInject.toast("数据获取错误!" + result.getCode());
				} else {
					OnMessageResponse(ApiConst.POSITION_LIST, result);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				progress.dismiss();
				LogUtil.e(ex.getMessage());
				ViewInject.toast("网络加载失败，请检查您的网络");
				if (page.getCurrentPageIndex() > 1) {
					page.setCurrentPageIndex(page.getCurrentPageIndex() - 1);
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

	/** 职务详情 (position.id) */
	public void getPositionDetail(Position position) {
		post(ApiConst.POSITION_DETAIL, position);
	}

	/** 添加职务 */
	public void getPositionSave(Position position) {
		post(ApiConst.POSITION_SAVE, position);
	}

	/** 编辑职务 */
	public void getPositionUpdate(Position position) {
		post(ApiConst.POSITION_UPDATE, position);
	}

	/** 删除职务 (position.id) */
	public void getPositionRemove(Position position) {
		post(ApiConst.POSITION_REMOVE, position);
	}

	/** 单个职务请求: the reply is one position. */
	private void post(final String path, Position position) {
		BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl(path));
		params.addParameter("json", position.toJson());
		x.http().post(params, new Callback.CommonCallback<JsonResponse<Position>>() {
			@Override
			public void onSuccess(JsonResponse<Position> result) {
				progress.dismiss();
				if (result == null) {
					ViewInject.toast("数据获取错误!");
				} else if (result.getCode() == 0) {
					ViewInject.toast("数据获取错误!" + result.getMessage());
				} else {
					OnMessageResponse(path, result);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				progress.dismiss();
				LogUtil.e(ex.getMessage());
				ViewInject.toast("网络加载失败，请检查您的网络");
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
