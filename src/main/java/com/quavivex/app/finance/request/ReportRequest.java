/*
 * Wraps the server's report endpoints for the finance screens. Each public method builds
 * BaseRequestParams from a relative path, fires an asynchronous xUtils POST and returns at once.
 * When a reply arrives non-null with a code other than 0, the callback hands the same relative
 * path and the parsed JsonResponse to the inherited OnMessageResponse, so listeners tell replies
 * apart by that path string. Null replies, code 0 and network errors end in a toast and are not
 * forwarded, and every callback of these requests dismisses the inherited progress indicator.
 * Upload is the exception: it sends a multipart form, receives a raw String and drives its own
 * ZtProgressUpload dialog kept in a field.
 */
package com.quavivex.app.finance.request;

import android.content.Context;
import android.content.DialogInterface;

import com.quavivex.app.finance.model.Report;
import com.quavivex.app.finance.model.ReportCategory;
import com.quavivex.base.model.BaseRequest;
import com.quavivex.base.model.BaseRequestParams;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.base.model.Page;
import com.quavivex.common.utils.LogUtil;
import com.quavivex.common.widget.ZtProgressUpload;

import java.io.File;
import java.util.ArrayList;

import org.kymjs.kjframe.ui.ViewInject;
import org.xutils.common.Callback;
import org.xutils.x;

/** 
 * 报告接口请求 
 * */
public class ReportRequest extends BaseRequest {

    /**
     * The base class receives the context here; the progress indicator and mContext used by the
     * callbacks below come from it rather than from this class.
     */
    public ReportRequest(Context context) {
        super(context);
    }

    // 报告分类列表获取
    public void getReportCategoryList() {

        // The relative path is written twice, once to build the full URL and again as the key
        // passed to OnMessageResponse, so changing one without the other would deliver replies
        // under a key listeners do not expect.
        BaseRequestParams params = new BaseRequestParams(
                BaseRequestParams
                        .bulidFullServerUrl("app/express/open/v1/reportagent/listReportCategory.do"));
        // The post is asynchronous and this method returns before any reply; the callback's type
        // parameter is the type the reply body is converted into, here a JsonResponse wrapping a
        // list of categories.
        x.http().post(
                params,
                new Callback.CommonCallback<JsonResponse<ArrayList<ReportCategory>>>() {

                    @Override
                    public void onSuccess(
                            JsonResponse<ArrayList<ReportCategory>> result) {
                        // The indicator is dismissed first so that it closes on every branch
                        // below, including both early returns.
                        progress.dismiss();
                        // A null reply shows a generic error toast and is dropped, so no listener
                        // hears of it.
                        if (result == null) {
                            ViewInject.toast("数据获取错误!");
                            return;
                        }
                        // Code 0 is treated as failure: the server message is appended to the
                        // toast and the reply is dropped. Any other code forwards the whole
                        // JsonResponse, not just its list.
                        if (result.getCode() == 0) {
                            ViewInject.toast("数据获取错误!" + result.getMessage());
                            return;
                        } else {
                            OnMessageResponse(
                                    "app/express/open/v1/reportagent/listReportCategory.do",
                                    result);
                        }
                    }

                    // Network and conversion failures land here; the exception message goes to the
                    // log, the user sees a fixed network hint, and OnMessageResponse is not
                    // called.
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        progress.dismiss();
                        LogUtil.e(ex.getMessage());
                        ViewInject.toast("网络加载失败，请检查您的网络");
                    }

                    // Cancellation only closes the indicator; nothing is shown or forwarded.
                    @Override
                    public void onCancelled(CancelledException cex) {
                        progress.dismiss();
                    }

                    // xUtils calls onFinished after onSuccess, onError or onCancelled, so this
                    // dismiss runs again after the one in whichever callback came first.
                    @Override
                    public void onFinished() {
                        progress.dismiss();
                    }

                });
    }
    //获取所有报告
    public void getReportListFinance() {

        // Fetches all finance reports with no parameters and handles the reply as
        // getReportCategoryList does, except that it parses a list of Report and forwards under
        // the listFinanceAll.do key.
        BaseRequestParams params = new BaseRequestParams(
                BaseRequestParams
                        .bulidFullServerUrl("app/express/open/v1/reportagent/listFinanceAll.do"));
        x.http().post(
                params,
                new Callback.CommonCallback<JsonResponse<ArrayList<Report>>>() {

                    @Override
                    public void onSuccess(
                            JsonResponse<ArrayList<Report>> result) {
                        progress.dismiss();
                        if (result == null) {
                            ViewInject.toast("数据获取错误!");
                            return;
                        }
                        if (result.getCode() == 0) {
                            ViewInject.toast("数据获取错误!" + result.getMessage());
                            return;
                        } else {
                            OnMessageResponse(
                                    "app/express/open/v1/reportagent/listFinanceAll.do",
                                    result);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        progress.dismiss();
                        LogUtil.e(ex.getMessage());
                        ViewInject.toast("网络加载失败，请检查您的网络");
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {
                        progress.dismiss();
                    }

                    @Override
                    public void onFinished() {
                        progress.dismiss();
                    }

                });
    }

    /**
     * Paged query: page must not be null, since toJson is called on it before the post, and its
     * JSON travels as the single form field named json.
     */
    public void getReportMaterialListByNail(Page page) {

        BaseRequestParams params = new BaseRequestParams(
                BaseRequestParams
                        .bulidFullServerUrl("app/express/open/v1/reportagent/listMaterialAllByNail.do"));
        params.addParameter("json", page.toJson());
        x.http().post(
                params,
                new Callback.CommonCallback<JsonResponse<ArrayList<Report>>>() {

                    @Override
                    public void onSuccess(
                            JsonResponse<ArrayList<Report>> result) {
                        progress.dismiss();
                        if (result == null) {
                            ViewInject.toast("数据获取错误!");
                            return;
                        }
                        if (result.getCode() == 0) {
                            ViewInject.toast("数据获取错误!" + result.getMessage());
                            return;
                        } else {
                            OnMessageResponse(
                                    "app/express/open/v1/reportagent/listMaterialAllByNail.do",
                                    result);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        progress.dismiss();
                        LogUtil.e(ex.getMessage());
                        ViewInject.toast("网络加载失败，请检查您的网络");
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {
                        progress.dismiss();
                    }

                    @Override
                    public void onFinished() {
                        progress.dismiss();
                    }

                });
    }

    /**
     * Unpaged overload that posts to the separate listMaterialAllByNailOne.do path with no
     * parameters; because it forwards under that different key, listeners can tell its reply from
     * the paged variant's.
     */
    public void getReportMaterialListByNail() {

        BaseRequestParams params = new BaseRequestParams(
                BaseRequestParams
                        .bulidFullServerUrl("app/express/open/v1/reportagent/listMaterialAllByNailOne.do"));
         x.http().post(
                params,
                new Callback.CommonCallback<JsonResponse<ArrayList<Report>>>() {

                    @Override
                    public void onSuccess(
                            JsonResponse<ArrayList<Report>> result) {
                        progress.dismiss();
                        if (result == null) {
                            ViewInject.toast("数据获取错误!");
                            return;
                        }
                        if (result.getCode() == 0) {
                            ViewInject.toast("数据获取错误!" + result.getMessage());
                            return;
                        } else {
                            OnMessageResponse(
                                    "app/express/open/v1/reportagent/listMaterialAllByNailOne.do",
                                    result);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        progress.dismiss();
                        LogUtil.e(ex.getMessage());
                        ViewInject.toast("网络加载失败，请检查您的网络");
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {
                        progress.dismiss();
                    }

                    @Override
                    public void onFinished() {
                        progress.dismiss();
                    }

                });
    }

    /**
     * Same flow as the paged nail query, with the Page JSON sent to listMaterialAllByPurchase.do
     * and the reply forwarded under that key.
     */
    public void getReportMaterialListByPurchase(Page page) {

        BaseRequestParams params = new BaseRequestParams(
                BaseRequestParams
                        .bulidFullServerUrl("app/express/open/v1/reportagent/listMaterialAllByPurchase.do"));
        params.addParameter("json", page.toJson());
        x.http().post(
                params,
                new Callback.CommonCallback<JsonResponse<ArrayList<Report>>>() {

                    @Override
                    public void onSuccess(
                            JsonResponse<ArrayList<Report>> result) {
                        progress.dismiss();
                        if (result == null) {
                            ViewInject.toast("数据获取错误!");
                            return;
                        }
                        if (result.getCode() == 0) {
                            ViewInject.toast("数据获取错误!" + result.getMessage());
                            return;
                        } else {
                            OnMessageResponse(
                                    "app/express/open/v1/reportagent/listMaterialAllByPurchase.do",
                                    result);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        progress.dismiss();
                        LogUtil.e(ex.getMessage());
                        ViewInject.toast("网络加载失败，请检查您的网络");
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {
                        progress.dismiss();
                    }

                    @Override
                    public void onFinished() {
                        progress.dismiss();
                    }

                });
    }

    /**
     * Unpaged purchase overload posting to listMaterialAllByPurchaseOne.do, again under its own
     * reply key.
     */
    public void getReportMaterialListByPurchase() {

        BaseRequestParams params = new BaseRequestParams(
                BaseRequestParams
                        .bulidFullServerUrl("app/express/open/v1/reportagent/listMaterialAllByPurchaseOne.do"));
        x.http().post(
                params,
                new Callback.CommonCallback<JsonResponse<ArrayList<Report>>>() {

                    @Override
                    public void onSuccess(
                            JsonResponse<ArrayList<Report>> result) {
                        progress.dismiss();
                        if (result == null) {
                            ViewInject.toast("数据获取错误!");
                            return;
                        }
                        if (result.getCode() == 0) {
                            ViewInject.toast("数据获取错误!" + result.getMessage());
                            return;
                        } else {
                            OnMessageResponse(
                                    "app/express/open/v1/reportagent/listMaterialAllByPurchaseOne.do",
                                    result);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        progress.dismiss();
                        LogUtil.e(ex.getMessage());
                        ViewInject.toast("网络加载失败，请检查您的网络");
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {
                        progress.dismiss();
                    }

                    @Override
                    public void onFinished() {
                        progress.dismiss();
                    }

                });
    }

    /**
     * Parameterless list request; its reply is forwarded under the listValuation.do key.
     */
    public void getReportValuation() {

        BaseRequestParams params = new BaseRequestParams(
                BaseRequestParams
                        .bulidFullServerUrl("app/express/open/v1/reportagent/listValuation.do"));
        x.http().post(
                params,
                new Callback.CommonCallback<JsonResponse<ArrayList<Report>>>() {

                    @Override
                    public void onSuccess(
                            JsonResponse<ArrayList<Report>> result) {
                        progress.dismiss();
                        if (result == null) {
                            ViewInject.toast("数据获取错误!");
                            return;
                        }
                        if (result.getCode() == 0) {
                            ViewInject.toast("数据获取错误!" + result.getMessage());
                            return;
                        } else {
                            OnMessageResponse(
                                    "app/express/open/v1/reportagent/listValuation.do",
                                    result);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        progress.dismiss();
                        LogUtil.e(ex.getMessage());
                        ViewInject.toast("网络加载失败，请检查您的网络");
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {
                        progress.dismiss();
                    }

                    @Override
                    public void onFinished() {
                        progress.dismiss();
                    }

                });
    }
    /**
     * Parameterless list request to listElse.do; the name-filtered overload below shares this
     * endpoint.
     */
    public void getReportElse() {

        BaseRequestParams params = new BaseRequestParams(
                BaseRequestParams
                        .bulidFullServerUrl("app/express/open/v1/reportagent/listElse.do"));
        x.http().post(
                params,
                new Callback.CommonCallback<JsonResponse<ArrayList<Report>>>() {

                    @Override
                    public void onSuccess(
                            JsonResponse<ArrayList<Report>> result) {
                        progress.dismiss();
                        if (result == null) {
                            ViewInject.toast("数据获取错误!");
                            return;
                        }
                        if (result.getCode() == 0) {
                            ViewInject.toast("数据获取错误!" + result.getMessage());
                            return;
                        } else {
                            OnMessageResponse(
                                    "app/express/open/v1/reportagent/listElse.do",
                                    result);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        progress.dismiss();
                        LogUtil.e(ex.getMessage());
                        ViewInject.toast("网络加载失败，请检查您的网络");
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {
                        progress.dismiss();
                    }

                    @Override
                    public void onFinished() {
                        progress.dismiss();
                    }

                });
    }

    /**
     * Same endpoint as getReportElse() plus a name form field. Both overloads forward under the
     * identical listElse.do key, so a listener cannot tell from the key alone which call produced
     * a reply.
     */
    public void getReportElse(String name) {

        BaseRequestParams params = new BaseRequestParams(
                BaseRequestParams
                        .bulidFullServerUrl("app/express/open/v1/reportagent/listElse.do"));
        params.addParameter("name", name);
        x.http().post(
                params,
                new Callback.CommonCallback<JsonResponse<ArrayList<Report>>>() {

                    @Override
                    public void onSuccess(
                            JsonResponse<ArrayList<Report>> result) {
                        progress.dismiss();
                        if (result == null) {
                            ViewInject.toast("数据获取错误!");
                            return;
                        }
                        if (result.getCode() == 0) {
                            ViewInject.toast("数据获取错误!" + result.getMessage());
                            return;
                        } else {
                            OnMessageResponse(
                                    "app/express/open/v1/reportagent/listElse.do",
                                    result);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        progress.dismiss();
                        LogUtil.e(ex.getMessage());
                        ViewInject.toast("网络加载失败，请检查您的网络");
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {
                        progress.dismiss();
                    }

                    @Override
                    public void onFinished() {
                        progress.dismiss();
                    }

                });
    }
    

    /**
     * Upload dialog shared across calls to uploadFile. It stays null until the first onStarted
     * creates one, and each onStarted overwrites it, so every callback acts on the most recently
     * created dialog.
     */
    private ZtProgressUpload ztProgressUpload;

    // 文件上传
    public void uploadFile(Report doc) {
        // Sends the report file and its metadata as a form. Unlike the read requests, it does not
        // use the inherited progress indicator, and it reports to OnMessageResponse with a fixed
        // status string instead of a JsonResponse.
        BaseRequestParams params = new BaseRequestParams(
                BaseRequestParams
                        .bulidFullServerUrl("app/express/open/v1/reportagent/uploadFile.do"));
        // Multipart mode lets the file go as its own body part next to the text fields.
        params.setMultipart(true);
        // The local path from the report is wrapped in a File and sent under the part name file1.
        params.addBodyParameter("file1", new File(doc.getLocalPath()),
                "multipart/form-data");
        params.addParameter("name", doc.getName());
        // A missing category is sent as the string 0 rather than left out; otherwise the id is
        // turned into text by concatenation, so a category id of 12 goes out as "12".
        if (doc.getReportCategory()!=null) {
            params.addParameter("categoryUuid", ""
                    + doc.getReportCategory().getId());
        } else {
            params.addParameter("categoryUuid","0");
        }

         // Projects follow the same rule: projectId is 0 when there is no project, else the id as
         // text.
         if (doc.getProject()!=null) {
             params.addParameter("projectId", "" + doc.getProject().getId());
         } else {
             params.addParameter("projectId","0");
         }

        // 60 * 1000 gives a connect timeout of 60000 milliseconds for this upload.
        params.setConnectTimeout(60 * 1000);
        // Connection: close asks the server to close the connection after this response instead of
        // keeping it open for reuse.
        params.setHeader("Connection", "close");
        // ProgressCallback<String> adds onWaiting, onStarted and onLoading to the common callbacks
        // and leaves the reply as a raw string, which is only printed, never parsed.
        x.http().post(params, new Callback.ProgressCallback<String>() {

            @Override
            public void onSuccess(String result) {
                // Because the raw reply is not inspected, any reply the library delivers as
                // success is reported to listeners as the fixed string 上传成功.
                System.out.println("上传成功...." + result);
                ViewInject.toast("上传成功!");
                // The field is null when no onStarted has run yet, hence the check before each
                // dismiss.
                if (ztProgressUpload != null) {
                    ztProgressUpload.dismiss();
                }
                OnMessageResponse(
                        "app/express/open/v1/reportagent/uploadFile.do",
                        "上传成功");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failure shows the exception message and sends the fixed string 上传失败 under the
                // same uploadFile.do key, so listeners must compare the string to tell failure
                // from success.
                System.out.println("上传失败...." + ex);
                ViewInject.toast("上传失败," + ex.getMessage());
                if (ztProgressUpload != null) {
                    ztProgressUpload.dismiss();
                }
                OnMessageResponse(
                        "app/express/open/v1/reportagent/uploadFile.do",
                        "上传失败");
            }

            // Cancellation only closes the dialog; listeners are not notified.
            @Override
            public void onCancelled(CancelledException cex) {
                if (ztProgressUpload != null) {
                    ztProgressUpload.dismiss();
                }
            }

            // onFinished follows every other outcome, so the dialog is closed here whenever the
            // field holds one.
            @Override
            public void onFinished() {
                if (ztProgressUpload != null) {
                    ztProgressUpload.dismiss();
                }
            }

            // Nothing is shown while the request is queued; the dialog first appears in onStarted.
            @Override
            public void onWaiting() {
            }

            // The dialog is created with the inherited mContext only once the transfer starts, and
            // the new instance replaces any earlier one held in the field.
            @Override
            public void onStarted() {
                ztProgressUpload = ZtProgressUpload.show(mContext, "正在上传...",
                        true, new DialogInterface.OnCancelListener() {

                            @Override
                            public void onCancel(DialogInterface dialog) {
                                // The listener reads the field rather than its dialog argument, so
                                // it closes whichever dialog the field holds at that moment.
                                if (ztProgressUpload != null) {
                                    ztProgressUpload.dismiss();
                                }
                            }
                        });
            }

            // Reports upload progress; the dialog is updated only when it exists.
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                if (ztProgressUpload != null) {
                    // Both values are cast to float before dividing, since long division would
                    // give 0 until current equals total. The int cast truncates: total 2048 and
                    // current 512 give 25, while 2047 of 2048 gives 99, not 100.
                    int currentProgress = (int) ((float) current / (float) total * 100f);
                    ztProgressUpload.setCurrentProgress(currentProgress);
                    System.out.println("上传中...." + total + " = " + current + "   "
                            + currentProgress);
                    // Reaching 100 closes the dialog once all bytes are sent, before the server's
                    // reply arrives in onSuccess or onError.
                    if (currentProgress == 100) {
                        if (ztProgressUpload != null) {
                            ztProgressUpload.dismiss();
                        }
                    }
                }
            }

        });
    }

    public void remove(Report doc) {
        // Sends the whole report as JSON in the json field. The reply is a single Report in a
        // JsonResponse and is checked like the list replies: null or code 0 ends in a toast,
        // anything else is forwarded under the remove.do key.
        BaseRequestParams params = new BaseRequestParams(
                BaseRequestParams
                        .bulidFullServerUrl("app/express/open/v1/reportagent/remove.do"));
        params.addParameter("json", doc.toJson());
        x.http().post(params, new Callback.CommonCallback<JsonResponse<Report>>() {

            @Override
            public void onSuccess(JsonResponse<Report> result) {
                progress.dismiss();
                if (result == null) {
                    ViewInject.toast("数据获取错误!");
                    return;
                }
                if (result.getCode() == 0) {
                    ViewInject.toast("数据获取错误!"+result.getMessage());
                    return;
                } else {
                    OnMessageResponse(
                            "app/express/open/v1/reportagent/remove.do",
                            result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                progress.dismiss();
                LogUtil.e(ex.getMessage());
                ViewInject.toast("网络加载失败，请检查您的网络");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                progress.dismiss();
            }

            @Override
            public void onFinished() {
                progress.dismiss();
            }
        });
    }

    // 报告详情获取
    public void detail(Report doc) {

        // Posts the full report JSON, not just an identifier. The doc argument is not changed, and
        // the fetched Report reaches callers only through OnMessageResponse under the detail.do
        // key.
        BaseRequestParams params = new BaseRequestParams(
                BaseRequestParams
                        .bulidFullServerUrl("app/express/open/v1/reportagent/detail.do"));
        params.addParameter("json", doc.toJson());
        x.http().post(params, new Callback.CommonCallback<JsonResponse<Report>>() {

            @Override
            public void onSuccess(JsonResponse<Report> result) {
                progress.dismiss();
                if (result == null) {
                    ViewInject.toast("数据获取错误!");
                    return;
                }
                if (result.getCode() == 0) {
                    ViewInject.toast("数据获取错误!" + result.getMessage());
                    return;
                } else {
                    OnMessageResponse(
                            "app/express/open/v1/reportagent/detail.do",
                            result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                progress.dismiss();
                LogUtil.e(ex.getMessage());
                ViewInject.toast("网络加载失败，请检查您的网络");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                progress.dismiss();
            }

            @Override
            public void onFinished() {
                progress.dismiss();
            }

        });
    }

    // 报告信息修改
    public void update(Report doc) {

        // Sends the edited report as the json field. A caller learns of success only through
        // OnMessageResponse under update.do, because null replies, code 0 and network errors all
        // stop at a toast.
        BaseRequestParams params = new BaseRequestParams(
                BaseRequestParams
                        .bulidFullServerUrl("app/express/open/v1/reportagent/update.do"));
        params.addParameter("json", doc.toJson());
        x.http().post(params, new Callback.CommonCallback<JsonResponse<Report>>() {

            @Override
            public void onSuccess(JsonResponse<Report> result) {
                progress.dismiss();
                if (result == null) {
                    ViewInject.toast("数据获取错误!");
                    return;
                }
                if (result.getCode() == 0) {
                    ViewInject.toast("数据获取错误!" + result.getMessage());
                    return;
                } else {
                    OnMessageResponse(
                            "app/express/open/v1/reportagent/update.do",
                            result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                progress.dismiss();
                LogUtil.e(ex.getMessage());
                ViewInject.toast("网络加载失败，请检查您的网络");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                progress.dismiss();
            }

            @Override
            public void onFinished() {
                progress.dismiss();
            }

        });
    }

}
