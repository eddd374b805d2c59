/*
 * Posts letter operations to the server with xUtils and hands each accepted reply to
 * OnMessageResponse, keyed by the request path it was sent to. Each method builds a full URL from
 * a relative path, attaches the letter or page as a json parameter where one is needed, and posts
 * asynchronously, returning before any reply. Every callback dismisses the inherited progress
 * dialog. A null reply or code 0 shows an error toast instead of passing the reply on, and network
 * errors show a toast.
 */
package com.quavivex.mine.message.request;

import android.content.Context;

import com.quavivex.base.model.BaseRequest;
import com.quavivex.base.model.BaseRequestParams;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.base.model.Page;
import com.quavivex.common.utils.LogUtil;
import com.quavivex.mine.message.model.Letter;

import java.util.ArrayList;

import org.kymjs.kjframe.ui.ViewInject;
import org.xutils.common.Callback;
import org.xutils.x;

public class LetterRequest extends BaseRequest {

	public LetterRequest(Context context) {
		super(context);
	}
	
	/**
	 * Asks the server for a count. Before posting, it passes an empty JsonResponse to
	 * OnMessageResponse under the same path, then passes the server's reply under that path once
	 * it arrives with a non-zero code.
	 */
	public void getUnReadCount() {
		JsonResponse<Integer> reponse = new JsonResponse<Integer>();
		OnMessageResponse("/app/express/open/v1/letteragent/getCount.do",reponse);
		BaseRequestParams params = new BaseRequestParams(BaseRequestParams
				.bulidFullServerUrl("/app/express/open/v1/letteragent/getCount.do"));
		x.http().post(params, new Callback.CommonCallback<JsonResponse<Integer>>() {
			@Override
			public void onSuccess(JsonResponse<Integer> result) {
				// Dismissing first means the dialog closes before any toast or forwarding,
				// whichever branch follows.
				progress.dismiss();
				if (result == null) {
					ViewInject.toast("数据获取错误!");
				} else {
					// Code 0 is the failure case here, and its server message is appended to the
					// toast; any other code, such as 1, forwards the whole reply.
					if (result.getCode() == 0) {
						ViewInject.toast("数据获取错误!" + result.getMessage());
					} else {
						OnMessageResponse("/app/express/open/v1/letteragent/getCount.do",result);
					}
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				progress.dismiss();
				// On failure nothing is passed to OnMessageResponse; only the toast informs the
				// user, and ex is not logged here, unlike the other methods.
				ViewInject.toast("网络加载失败，请检查您的网络");
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				progress.dismiss();
			}

			@Override
			public void onFinished() {
				// xUtils calls onFinished after the success, error or cancel callback, so the
				// dialog is dismissed a second time here.
				progress.dismiss();
			}
		});
	}
	
	/**
	 * Posts the page as json to fetch a list of letters. An empty list wrapped in a JsonResponse
	 * is handed to OnMessageResponse under the list path before posting, and the real reply
	 * follows under the same path.
	 */
	public void getLetterList(final Page page) {
		JsonResponse<ArrayList<Letter>> reponse = new JsonResponse<ArrayList<Letter>>();
		ArrayList<Letter> list = new ArrayList<Letter>();
		// Setting an empty list as content means the placeholder carries an empty list rather than
		// null content.
		reponse.setContent(list);
		OnMessageResponse("app/express/open/v1/letteragent/list.do",reponse);
		BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/letteragent/list.do"));
		params.addParameter("json", page.toJson());
		x.http().post(params, new Callback.CommonCallback<JsonResponse<ArrayList<Letter>>>() {
					@Override
					public void onSuccess(JsonResponse<ArrayList<Letter>> result) {
						progress.dismiss();
						if (result == null) {
							ViewInject.toast("数据获取错误!");
						} else {
							if (result.getCode() == 0) {
								ViewInject.toast("数据获取错误!" + result.getMessage());
							} else {
								OnMessageResponse("app/express/open/v1/letteragent/list.do",result);
							}
						}
					}
					
					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						progress.dismiss();
						LogUtil.e(ex.getMessage());
						ViewInject.toast("网络加载失败，请检查您的网络");
						// Steps the page index back by one when it is above 1. A failed request at
						// index 3 leaves it at 2, while index 1 is left as is, so it never goes
						// below 1 here.
						if(page.getCurrentPageIndex()>1){
							page.setCurrentPageIndex(page.getCurrentPageIndex()-1);
						}
					}
					
					@Override
					public void onCancelled(Callback.CancelledException cex) {
						// Cancellation only dismisses the dialog, with no toast and no forwarding.
						progress.dismiss();
					}
					
					@Override
					public void onFinished() {
						progress.dismiss();
					}
				});
	}
	
	/**
	 * Posts the given letter as json to the detail path and forwards a non-zero-code reply. The
	 * letter must be non-null because toJson is called on it directly, and no placeholder is sent
	 * first.
	 */
	public void getLetterDetail(Letter letter) {
		BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/letteragent/detail.do"));
		params.addParameter("json", letter.toJson());
		x.http().post(params, new Callback.CommonCallback<JsonResponse<Letter>>() {
					@Override
					public void onSuccess(JsonResponse<Letter> result) {
						progress.dismiss();
						if (result == null) {
							ViewInject.toast("数据获取错误!");
						} else {
							if (result.getCode() == 0) {
								ViewInject.toast("数据获取错误!" + result.getMessage());
							} else {
								OnMessageResponse("app/express/open/v1/letteragent/detail.do",result);
							}
						}
					}
					
					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						progress.dismiss();
						ex.printStackTrace();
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
	
	/**
	 * Same flow as getLetterDetail but with no json parameter, posting only to the detailone path.
	 */
	public void getDefaultLetter() {
		BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/letteragent/detailone.do"));
		x.http().post(params, new Callback.CommonCallback<JsonResponse<Letter>>() {
					@Override
					public void onSuccess(JsonResponse<Letter> result) {
						progress.dismiss();
						if (result == null) {
							ViewInject.toast("数据获取错误!");
						} else {
							if (result.getCode() == 0) {
								ViewInject.toast("数据获取错误!" + result.getMessage());
							} else {
								OnMessageResponse("app/express/open/v1/letteragent/detailone.do",result);
							}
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
	
	/**
	 * Posts the letter as json to the save path; the reply forwarded to OnMessageResponse carries
	 * a Letter.
	 */
	public void getLetterSave(Letter letter) {
		BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/letteragent/save.do"));
		params.addParameter("json", letter.toJson());
		x.http().post(params, new Callback.CommonCallback<JsonResponse<Letter>>() {
					@Override
					public void onSuccess(JsonResponse<Letter> result) {
						progress.dismiss();
						if (result == null) {
							ViewInject.toast("数据获取错误!");
						} else {
							if (result.getCode() == 0) {
								ViewInject.toast("数据获取错误!" + result.getMessage());
							} else {
								OnMessageResponse("app/express/open/v1/letteragent/save.do",result);
							}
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
	
	/**
	 * The only method here that checks for a null letter: it then shows a toast and sends nothing;
	 * otherwise it posts to the update path.
	 */
	public void getLetterUpdate(Letter letter) {
		if (letter == null) {
			ViewInject.toast("没有数据");
		} else {
			BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/letteragent/update.do"));
			params.addParameter("json", letter.toJson());
			x.http().post(params, new Callback.CommonCallback<JsonResponse<Letter>>() {
						@Override
						public void onSuccess(JsonResponse<Letter> result) {
							progress.dismiss();
							if (result == null) {
								ViewInject.toast("数据获取错误!");
							} else {
								if (result.getCode() == 0) {
									ViewInject.toast("数据获取错误!" + result.getMessage());
								} else {
									OnMessageResponse("app/express/open/v1/letteragent/update.do",result);
								}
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
	
	/**
	 * Posts the letter as json to the remove path; the letter must be non-null.
	 */
	public void getLetterRemove(Letter letter) {
		BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/letteragent/remove.do"));
		params.addParameter("json", letter.toJson());
		x.http().post(params, new Callback.CommonCallback<JsonResponse<Letter>>() {
					@Override
					public void onSuccess(JsonResponse<Letter> result) {
						progress.dismiss();
						if (result == null) {
							ViewInject.toast("数据获取错误!");
						} else {
							if (result.getCode() == 0) {
								ViewInject.toast("数据获取错误!" + result.getMessage());
							} else {
								OnMessageResponse("app/express/open/v1/letteragent/remove.do",result);
							}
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
	/**
	 * Uses the same update path and reply key as getLetterUpdate, so OnMessageResponse receives
	 * both under one key. It skips the null check, so the letter must be non-null.
	 */
	public void getLetterNameUpdate(Letter letter) {
		BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/letteragent/update.do"));
		params.addParameter("json", letter.toJson());
		x.http().post(params, new Callback.CommonCallback<JsonResponse<Letter>>() {
					@Override
					public void onSuccess(JsonResponse<Letter> result) {
						progress.dismiss();
						if (result == null) {
							ViewInject.toast("数据获取错误!");
						} else {
							if (result.getCode() == 0) {
								ViewInject.toast("数据获取错误!" + result.getMessage());
							} else {
								OnMessageResponse("app/express/open/v1/letteragent/update.do",result);
							}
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
