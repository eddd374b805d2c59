/*
 * Sends the app's materials test log requests to the server and reports each outcome back through
 * the base class. The list, detail, save, update and remove calls all post the log or page as JSON
 * under the form field "json" and share one callback shape. A response is passed to
 * OnMessageResponse, keyed by the endpoint path, only when it is non-null with a non-zero code;
 * otherwise a toast is shown. uploadFile sends a multipart form with a document's file and
 * metadata, showing its own progress dialog while bytes go out. Each call is asynchronous through
 * xUtils and returns right away.
 */
package com.quavivex.app.testRecord.request;

import android.content.Context;
import android.content.DialogInterface;

import com.quavivex.app.document.model.Document;
import com.quavivex.app.testRecord.model.MaterialsTestLog;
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
 * Shares the progress indicator, mContext and OnMessageResponse from BaseRequest, so callers read
 * results through whatever listener the base class delivers to, not through return values.
 */
public class MaterialsTestLogRequest extends BaseRequest{

    /**
     * Upload progress dialog, created in onStarted of the most recent upload and null until one
     * has started; a second upload replaces the reference to the first one's dialog.
     */
    private ZtProgressUpload ztProgressUpload;

    /**
     * The context reaches BaseRequest and is later used as mContext when the upload dialog is
     * shown.
     */
    public MaterialsTestLogRequest(Context context) {
        super(context);
    }

    /**
     * 获取检测记录日志列表
     * @param page
     */
    public  void getMaterialsTestLogList(final Page page) {
        // Fetches one page of logs; the Page itself is the request body, so its current index
        // decides which page the server returns.
        BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/progressLogagent/list.do"));
        params.addParameter("json",page.toJson());
        x.http().post(params, new Callback.CommonCallback<JsonResponse<ArrayList<MaterialsTestLog>>>() {
            @Override
            public void onSuccess(JsonResponse<ArrayList<MaterialsTestLog>> result) {
                // The progress indicator is dismissed first on every outcome, so a null or failed
                // result never leaves it open.
                progress.dismiss();
                if (result == null) {
                    ViewInject.toast("数据获取错误!");
                    return;
                }
                // A code of 0 means the server refused or failed the request; its message is added
                // to the toast and listeners are not told.
                if (result.getCode() == 0) {
                    ViewInject.toast("数据获取错误!" + result.getMessage());
                    return;
                }
                // The endpoint path is the key listeners use to tell this list result apart from
                // the detail, save, update and remove results.
                OnMessageResponse("app/express/open/v1/progressLogagent/list.do", result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                progress.dismiss();
                LogUtil.e(ex.getMessage());
                ViewInject.toast("网络加载失败，请检查您的网络");
                //当数据获取错误的时候，将当前页索引退回
                if (page.getCurrentPageIndex() > 1) {
                    page.setCurrentPageIndex(page.getCurrentPageIndex() - 1);
                }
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
     * 获取检测记录日志详情
     * @param materialsTestLog
     */
    public void getMaterialsTestLogDetail(MaterialsTestLog materialsTestLog){
        // Loads a single log; the whole MaterialsTestLog is serialized, so whatever identifying
        // fields it carries go to the server as the lookup.
        BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/progressLogagent/detail.do"));
        params.addParameter("json",materialsTestLog.toJson());
        x.http().post(params, new Callback.CommonCallback<JsonResponse<MaterialsTestLog>>() {
            @Override
            public void onSuccess(JsonResponse<MaterialsTestLog> result) {
                progress.dismiss();
                if (result == null) {
                    ViewInject.toast("数据获取错误!");
                    return;
                }
                // Same success rule as the list call: only a non-null result with a non-zero code
                // reaches OnMessageResponse.
                if (result.getCode() == 0) {
                    ViewInject.toast("数据获取错误!" + result.getMessage());
                    return;
                }
                OnMessageResponse("app/express/open/v1/progressLogagent/detail.do", result);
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
     * 添加检测记录日志
     * @param materialsTestLog
     */
    public void  getMaterialsTestLogSave(MaterialsTestLog materialsTestLog){
        // Creates a log on the server from the given object and, on success, passes the server's
        // returned log to listeners under the save path.
        BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/progressLogagent/save.do"));
        params.addParameter("json",materialsTestLog.toJson());
        x.http().post(params, new Callback.CommonCallback<JsonResponse<MaterialsTestLog>>() {
            @Override
            public void onSuccess(JsonResponse<MaterialsTestLog> result) {
                progress.dismiss();
                if (result == null) {
                    ViewInject.toast("数据获取错误!");
                    return;
                }
                if (result.getCode() == 0) {
                    ViewInject.toast("数据获取错误!" + result.getMessage());
                    return;
                }
                OnMessageResponse("app/express/open/v1/progressLogagent/save.do", result);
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
     * 修改检测记录日志
     * @param materialsTestLog
     */
    public void getMaterialsTestLogUpdate(MaterialsTestLog materialsTestLog){
        // Sends the edited log to the update endpoint; its outcome handling matches the save call
        // except for the key used.
        BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/progressLogagent/update.do"));
        params.addParameter("json",materialsTestLog.toJson());
        x.http().post(params, new Callback.CommonCallback<JsonResponse<MaterialsTestLog>>() {
            @Override
            public void onSuccess(JsonResponse<MaterialsTestLog> result) {
                progress.dismiss();
                if (result == null) {
                    ViewInject.toast("数据获取错误!");
                    return;
                }
                if (result.getCode() == 0) {
                    ViewInject.toast("数据获取错误!" + result.getMessage());
                    return;
                }
                OnMessageResponse("app/express/open/v1/progressLogagent/update.do", result);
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
     * 删除检测记录日志
     * @param materialsTestLog
     */
    public void getMaterialsTestLogRemove(MaterialsTestLog materialsTestLog){
        // Asks the server to delete the given log; listeners get the server's response under the
        // remove path, and on a network error only a toast appears.
        BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/progressLogagent/remove.do"));
        params.addParameter("json",materialsTestLog.toJson());
        x.http().post(params, new Callback.CommonCallback<JsonResponse<MaterialsTestLog>>() {
            @Override
            public void onSuccess(JsonResponse<MaterialsTestLog> result) {
                progress.dismiss();
                if (result == null) {
                    ViewInject.toast("数据获取错误!");
                    return;
                }
                if (result.getCode() == 0) {
                    ViewInject.toast("数据获取错误!" + result.getMessage());
                    return;
                }
                OnMessageResponse("app/express/open/v1/progressLogagent/remove.do", result);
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
     * 文件上传
     * @param doc
     */
    public void uploadFile(Document doc){
        // Uploads a local file with its document metadata; the file is read from
        // doc.getLocalPath() when the body is built.
        BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/planagent/uploadFile.do"));

        params.setMultipart(true);  // 有上传文件时使用multipart表单, 否则上传原始文件流.
        // 使用multipart表单上传文件
        params.addBodyParameter("file1", new File(doc.getLocalPath()), "multipart/form-data");

        // A missing parent is sent as parentId "0", so the server always receives the field.
        if(doc.getParent()!=null){
            params.addParameter("parentId",""+doc.getParent().getId());
        }else{
            params.addParameter("parentId","0");
        }

        params.addParameter("name",doc.getName());
        params.addParameter("type",doc.getType());
        // Numeric type and kind values are turned into strings by concatenating with an empty
        // string, because form parameters are sent as text.
        params.addParameter("typeInt",""+doc.getTypeInt());
        params.addParameter("kind",doc.getKind());
        params.addParameter("kindInt",""+doc.getKindInt());

        // Like parentId, a missing project is sent as projectId "0".
        if(doc.getProject()!=null){
            params.addParameter("projectId",""+doc.getProject().getId());
        }else{
            params.addParameter("projectId","0");
        }

        // Connect timeout of 60,000 ms (60 seconds).
        params.setConnectTimeout(1000 * 60);

        // Asks the server to close the connection after this response instead of keeping it open
        // for reuse.
        params.setHeader("Connection", "close");
        // The response body is taken as a raw String; it is printed and not parsed.
        x.http().post(params, new Callback.ProgressCallback<String>() {
            @Override
            public void onSuccess(String result) {
                System.out.println("上传成功...."+result);
                ViewInject.toast("上传成功!");
                if (ztProgressUpload != null) {
                    ztProgressUpload.dismiss();
                }
                // Success and failure both use the same uploadFile key, so a listener must read
                // the payload text to tell which one happened.
                OnMessageResponse("app/express/open/v1/planagent/uploadFile.do", "上传成功");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                System.out.println("上传失败...."+ex);
                ViewInject.toast("上传失败,"+ex.getMessage());
                if (ztProgressUpload != null) {
                    ztProgressUpload.dismiss();
                }
                // The error is shown in a toast with the exception message before listeners get
                // the failure text.
                OnMessageResponse("app/express/open/v1/planagent/uploadFile.do", "上传失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                if (ztProgressUpload != null) {
                    ztProgressUpload.dismiss();
                }
            }

            @Override
            public void onFinished() {
                if (ztProgressUpload != null) {
                    ztProgressUpload.dismiss();
                }
            }

            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
                // The dialog is created only here, when xUtils starts the request; it can be
                // cancelled by the user.
                ztProgressUpload = ZtProgressUpload.show(mContext, "正在上传...", true, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Cancelling the dialog dismisses it; this listener makes no call to
                        // cancel the upload itself.
                        if (ztProgressUpload != null) {
                            ztProgressUpload.dismiss();
                        }
                    }
                });
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                if (ztProgressUpload != null) {
                    // Percent of bytes sent, truncated to an int: 512 of 2048 bytes gives 0.25 ×
                    // 100 = 25.
                    int currentProgress = (int) ((current / (float) total) * 100);
                    ztProgressUpload.setCurrentProgress(currentProgress);
                    System.out.println("上传中...."+total+" = "+current+"   "+currentProgress);
                    // The dialog closes as soon as all bytes are sent, before the server's reply
                    // reaches onSuccess or onError.
                    if (currentProgress == 100) {
                        if (ztProgressUpload != null) {
                            ztProgressUpload.dismiss();
                        }
                    }
                }
            }
        });
    }
}
