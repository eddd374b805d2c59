/*
 * Sends the app's attendance calls to the server. Each method posts one endpoint under
 * app/express/open/v1/attendanceagent with the xUtils HTTP client and handles the reply in its own
 * anonymous callback. Every callback dismisses the inherited progress dialog in each of its four
 * outcomes. A non-null reply whose code is not 0 goes to the inherited OnMessageResponse together
 * with the endpoint path, and that path is what listening screens match on. A null reply or code 0
 * only shows a toast, and the list, daily and monthly calls also roll the caller's page index back
 * by one on a network error.
 */
package com.quavivex.app.attendance.request;

import android.content.Context;

import com.quavivex.app.attendance.model.Attendance;
import com.quavivex.app.attendance.model.AttendanceTool;
import com.quavivex.base.model.BaseRequest;
import com.quavivex.base.model.BaseRequestParams;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.base.model.Page;
import com.quavivex.base.model.PageTypeParameter;
import com.quavivex.common.utils.LogUtil;

import java.util.ArrayList;

import org.kymjs.kjframe.ui.ViewInject;
import org.xutils.common.Callback;
import org.xutils.x;

public class AttendanceRequest extends BaseRequest
{

	public AttendanceRequest(Context context)
	{
		super(context);
	}

	/**
	 * 保存
	 */
	public void getAttendanceSave(Attendance attendance)
	{
		// Turns the relative path into a full server URL; the same relative path is passed again
		// to OnMessageResponse below, so the two strings must change together.
		BaseRequestParams parms = new BaseRequestParams(
				BaseRequestParams.bulidFullServerUrl("app/express/open/v1/attendanceagent/save.do"));
		// The whole attendance goes as one JSON string in the form field named json, not as
		// separate fields.
		parms.addParameter("json", attendance.toJson());
		// post returns at once and the reply arrives later in this callback, so nothing after this
		// call can rely on the result.
		x.http().post(parms, new Callback.CommonCallback<JsonResponse<Attendance>>()
				{

					@Override
					public void onSuccess(JsonResponse<Attendance> result)
					{
						// The dialog is dismissed here and again in onFinished, which xUtils calls
						// after each of success, error and cancel.
						progress.dismiss();
						if (result == null)
						{
							ViewInject.toast("数据获取错误!");
						} else
						{
							// A code of 0 is treated as a failure; any other code counts as
							// success and is forwarded.
							if (result.getCode() == 0)
								ViewInject.toast("数据获取错误!" + result);
							else
							{
								// The message text is compared exactly; a reply carrying it gets
								// its own toast and is not forwarded to listeners.
								if ("非法人员".equals(result.getMessage()))
									ViewInject.toast("非法人员!");
								else
									OnMessageResponse("app/express/open/v1/attendanceagent/save.do", result);
							}
						}

					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback)
					{
						progress.dismiss();
						// Whatever the cause, the error is logged and the user sees the same
						// network toast; nothing is forwarded to listeners.
						LogUtil.e(ex.getMessage());
						ViewInject.toast("网络加载失败，请检查您的网络");
					}

					@Override
					public void onCancelled(CancelledException cex)
					{
						progress.dismiss();
					}

					@Override
					public void onFinished()
					{
						progress.dismiss();
					}
				});
	}

	/**
	 * 考勤列表
	 */
	public void getAttendanceToday()
	{
		// Unlike the other calls, no json parameter is added here.
		BaseRequestParams parms = new BaseRequestParams(
				BaseRequestParams.bulidFullServerUrl("app/express/open/v1/attendanceagent/today.do"));
		// The reply is parsed as a list of Attendance, which is the type a listener must cast it
		// to.
		x.http().post(parms, new Callback.CommonCallback<JsonResponse<ArrayList<Attendance>>>()
				{

					@Override
					public void onSuccess(JsonResponse<ArrayList<Attendance>> result)
					{
						progress.dismiss();
						if (result == null)
						{
							ViewInject.toast("数据获取错误!");
						} else
						{
							if (result.getCode() == 0)
								ViewInject.toast("数据获取错误!" + result.getCode());
							else
								OnMessageResponse("app/express/open/v1/attendanceagent/today.do", result);
						}

					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback)
					{
						progress.dismiss();
						// This call also prints the stack trace; the other methods only log the
						// message.
						ex.printStackTrace();
						LogUtil.e(ex.getMessage());
						ViewInject.toast("网络加载失败，请检查您的网络");
					}

					@Override
					public void onCancelled(CancelledException cex)
					{
						progress.dismiss();
					}

					@Override
					public void onFinished()
					{
						progress.dismiss();
					}
				});
	}

	/**
	 * 签到详情
	 */
	public void getAttendanceDetail(Attendance attendance)
	{
		BaseRequestParams parms = new BaseRequestParams(
				BaseRequestParams.bulidFullServerUrl("app/express/open/v1/attendanceagent/detail.do"));
		// Uses the same json form field as save, filled from the given attendance.
		parms.addParameter("json", attendance.toJson());
		x.http().post(parms, new Callback.CommonCallback<JsonResponse<Attendance>>()
				{

					@Override
					public void onSuccess(JsonResponse<Attendance> result)
					{
						progress.dismiss();
						if (result == null)
						{
							ViewInject.toast("数据获取错误!");
						} else
						{
							if (result.getCode() == 0)
								ViewInject.toast("数据获取错误!" + result.getCode());
							else
								OnMessageResponse("app/express/open/v1/attendanceagent/detail.do", result);
						}

					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback)
					{
						progress.dismiss();
						LogUtil.e(ex.getMessage());
						ViewInject.toast("网络加载失败，请检查您的网络");
					}

					@Override
					public void onCancelled(CancelledException cex)
					{
						progress.dismiss();
					}

					@Override
					public void onFinished()
					{
						progress.dismiss();
					}
				});
	}

	/**
	 * 签到详情列表
	 */
	public void getAttendanceList(Page page)
	{
		BaseRequestParams parms = new BaseRequestParams(
				BaseRequestParams.bulidFullServerUrl("app/express/open/v1/attendanceagent/list.do"));
		// The page is serialized when the request is built, so its current index at this moment is
		// the page requested.
		parms.addParameter("json", page.toJson());
		x.http().post(parms, new Callback.CommonCallback<JsonResponse<ArrayList<Attendance>>>()
				{

					@Override
					public void onSuccess(JsonResponse<ArrayList<Attendance>> result)
					{
						progress.dismiss();
						if (result == null)
						{
							ViewInject.toast("数据获取错误!");
						} else
						{
							if (result.getCode() == 0)
								ViewInject.toast("数据获取错误!" + result.getCode());
							else
								OnMessageResponse("app/express/open/v1/attendanceagent/list.do", result);
						}

					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback)
					{
						progress.dismiss();
						LogUtil.e(ex.getMessage());
						ViewInject.toast("网络加载失败，请检查您的网络");
						// Undoes a failed load-more: an index of 3 drops to 2, so a caller that
						// increments before each request asks for page 3 again; index 1 is never
						// lowered.
						if (page.getCurrentPageIndex() > 1)
							page.setCurrentPageIndex(page.getCurrentPageIndex() - 1);
					}

					@Override
					public void onCancelled(CancelledException cex)
					{
						progress.dismiss();
					}

					@Override
					public void onFinished()
					{
						progress.dismiss();
					}
				});
	}

	/**
	 * 日报
	 */
	public void getAttendanceDaily(PageTypeParameter pageTypeParameter)
	{
		BaseRequestParams parms = new BaseRequestParams(
				BaseRequestParams.bulidFullServerUrl("app/express/open/v1/attendanceagent/daily.do"));
		// The parameter object carries a Page, which onError reads back.
		parms.addParameter("json", pageTypeParameter.toJson());
		// Daily and monthly replies are lists of AttendanceTool rather than Attendance.
		x.http().post(parms, new Callback.CommonCallback<JsonResponse<ArrayList<AttendanceTool>>>()
				{

					@Override
					public void onSuccess(JsonResponse<ArrayList<AttendanceTool>> result)
					{
						progress.dismiss();
						if (result == null)
						{
							ViewInject.toast("数据获取错误!");
						} else
						{
							if (result.getCode() == 0)
								ViewInject.toast("数据获取错误!" + result.getCode());
							else
								OnMessageResponse("app/express/open/v1/attendanceagent/daily.do", result);
						}

					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback)
					{
						progress.dismiss();
						LogUtil.e(ex.getMessage());
						ViewInject.toast("网络加载失败，请检查您的网络");
						// Applies the same rollback as the list call, to the page inside the
						// parameter object; getPage() must return non-null here.
						if (pageTypeParameter.getPage().getCurrentPageIndex() > 1)
							pageTypeParameter.getPage()
									.setCurrentPageIndex(pageTypeParameter.getPage().getCurrentPageIndex() - 1);
					}

					@Override
					public void onCancelled(CancelledException cex)
					{
						progress.dismiss();
					}

					@Override
					public void onFinished()
					{
						progress.dismiss();
					}
				});
	}

	/**
	 * 月报
	 */
	public void getAttendanceMonthly(PageTypeParameter pageTypeParameter)
	{
		BaseRequestParams parms = new BaseRequestParams(
				BaseRequestParams.bulidFullServerUrl("app/express/open/v1/attendanceagent/monthly.do"));
		// Sends the same kind of payload as daily; only the endpoint differs.
		parms.addParameter("json", pageTypeParameter.toJson());
		x.http().post(parms, new Callback.CommonCallback<JsonResponse<ArrayList<AttendanceTool>>>()
				{

					@Override
					public void onSuccess(JsonResponse<ArrayList<AttendanceTool>> result)
					{
						progress.dismiss();
						if (result == null)
						{
							ViewInject.toast("数据获取错误!");
						} else
						{
							if (result.getCode() == 0)
								ViewInject.toast("数据获取错误!" + result.getCode());
							else
								OnMessageResponse("app/express/open/v1/attendanceagent/monthly.do", result);
						}

					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback)
					{
						progress.dismiss();
						LogUtil.e(ex.getMessage());
						ViewInject.toast("网络加载失败，请检查您的网络");
						// On failure the page index steps back just as in the daily call, e.g. 2
						// becomes 1.
						if (pageTypeParameter.getPage().getCurrentPageIndex() > 1)
							pageTypeParameter.getPage()
									.setCurrentPageIndex(pageTypeParameter.getPage().getCurrentPageIndex() - 1);
					}

					@Override
					public void onCancelled(CancelledException cex)
					{
						progress.dismiss();
					}

					@Override
					public void onFinished()
					{
						progress.dismiss();
					}
				});
	}
}
