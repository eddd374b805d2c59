/*
 * Sends notice list, detail, update, remove and save requests, and file uploads, as asynchronous
 * xUtils POST calls. The notice calls put their argument's JSON in a "json" parameter; the uploads
 * build a multipart body. No method returns data: each callback either shows a toast or passes the
 * response, keyed by the endpoint path, to the inherited OnMessageResponse so the listener can
 * tell which request finished. Upload dialogs live in the shared ztProgressUpload field: onStarted
 * creates one, onLoading updates its percentage, and the completion callbacks dismiss it.
 */
package com.quavivex.app.notice.request;

import android.content.Context;
import android.content.DialogInterface;

import com.quavivex.app.document.model.Document;
import com.quavivex.app.notice.model.Notice;
import com.quavivex.base.model.BaseRequest;
import com.quavivex.base.model.BaseRequestParams;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.base.model.Page;
import com.quavivex.common.utils.LogUtil;
import com.quavivex.common.widget.ZtProgressUpload;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.ViewInject;
import org.xutils.common.Callback;
import org.xutils.x;

/**
 * Each public method starts one request and returns at once; results arrive later on the
 * callbacks, so callers must not expect state to change when the call returns.
 */
public class NoticeRequest extends BaseRequest{
    /**
     * Upload progress dialog shared by every upload method. onStarted of each request replaces it,
     * so with two uploads in flight the field refers only to the most recently started dialog.
     */
    private ZtProgressUpload ztProgressUpload;
    /**
     * Read only in uploadFileOne's success and error paths, which check it for null before each
     * dismiss.
     */
    private ZtProgressUpload ztProgressUploadOne;
    public NoticeRequest(Context context) {
        super(context);
    }

    /**
     * Fetches one page of notices; the page object is sent as JSON and also changed on failure, so
     * the caller must keep the same instance.
     */
    public void getNoticeList(final Page page){
        // Shows the dialog before posting so it is already on screen when any callback runs.
        getProgress().show();
        BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/noticeagent/list.do")) ;
        params.addParameter("json",page.toJson());
        x.http().post(params, new Callback.CommonCallback<JsonResponse<ArrayList<Notice>>>() {
            @Override
            public void onSuccess(JsonResponse<ArrayList<Notice>> result) {
                getProgress().dismiss();
                // A null result and a code of 0 both count as failure here; any other code is
                // forwarded as a success.
                if (result == null){
                    ViewInject.toast("数据获取错误!");
                }else if (result.getCode() == 0) {
                    // Appends the code to the toast, so the user sees the message followed by 0.
                    ViewInject.toast("数据获取错误!" + result.getCode());
                } else {
                    // The endpoint path is the key the listener uses to tell this response from
                    // the others this class sends.
                    OnMessageResponse("app/express/open/v1/noticeagent/list.do", result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Logs the exception message and shows the "network load failed, please check your
                // network" toast.
                getProgress().dismiss();
                LogUtil.e(ex.getMessage());
                ViewInject.toast("网络加载失败，请检查您的网络");
                // Undoes the page advance after a failed load, so a retry asks for the same page
                // again. Example: index 3 fails and becomes 2. Index 1 is left alone, so this step
                // never takes it below 1.
                if (page.getCurrentPageIndex() > 1){
                    page.setCurrentPageIndex(page.getCurrentPageIndex() - 1);
                }
            }

            // Cancellation only closes the dialog; the page index is not rolled back here.
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                getProgress().dismiss();
            }

            // xUtils calls onFinished after success, error or cancel, so this dismiss closes the
            // dialog on every path.
            @Override
            public void onFinished() {
                getProgress().dismiss();
            }
        });
    }

    /**
     * Posts the notice's JSON to the detail endpoint. Unlike getNoticeList it calls no show() on a
     * dialog and uses the progress field rather than getProgress().
     */
    public void getNoticeDetail(final Notice notice) {
        BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/noticeagent/detail.do"));
        params.addParameter("json",notice.toJson());
        x.http().post(params, new Callback.CommonCallback<JsonResponse<Notice>>() {
            @Override
            public void onSuccess(JsonResponse<Notice> result) {
                progress.dismiss();
                // Same check as the list call: null or code 0 gives the error toast, anything else
                // goes to the listener under the detail path.
                if (result == null) {
                    ViewInject.toast("数据获取错误!");
                } else if (result.getCode() == 0) {
                    ViewInject.toast("数据获取错误!" + result.getCode());
                } else {
                    OnMessageResponse("app/express/open/v1/noticeagent/detail.do", result);
                }
            }

            // Only logs and toasts; there is no paging state to restore for a single notice.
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
     * Sends the edited notice to the update endpoint; the server's reply is forwarded under the
     * update path.
     */
    public void getNoticeUpdate(final Notice notice) {
        BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/noticeagent/update.do"));
        params.addParameter("json",notice.toJson());
        x.http().post(params, new Callback.CommonCallback<JsonResponse<Notice>>() {
            @Override
            public void onSuccess(JsonResponse<Notice> result) {
                progress.dismiss();
                // Code 0 is reported as an error even though the HTTP call itself succeeded.
                if (result == null) {
                    ViewInject.toast("数据获取错误!");
                } else if (result.getCode() == 0) {
                    ViewInject.toast("数据获取错误!" + result.getCode());
                } else {
                    OnMessageResponse("app/express/open/v1/noticeagent/update.do", result);
                }
            }

            // Network failure leaves the notice as it is; the caller has to retry.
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
     * Asks the server to delete the notice described by its JSON; the listener receives the result
     * under the remove path.
     */
    public void getNoticeRemove(final Notice notice) {
        BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/noticeagent/remove.do"));
        params.addParameter("json",notice.toJson());
        x.http().post(params, new Callback.CommonCallback<JsonResponse<Notice>>() {
            @Override
            public void onSuccess(JsonResponse<Notice> result) {
                progress.dismiss();
                // A listener that removes the notice locally should do so only when this branch
                // forwards the response.
                if (result == null) {
                    ViewInject.toast("数据获取错误!");
                } else if (result.getCode() == 0) {
                    ViewInject.toast("数据获取错误!" + result.getCode());
                } else {
                    OnMessageResponse("app/express/open/v1/noticeagent/remove.do", result);
                }
            }

            // Transport errors are logged and toasted, but not passed to OnMessageResponse, so the
            // listener hears nothing.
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
     * Sends a new or edited notice to the save endpoint; same callback handling as update and
     * remove.
     */
    public void getNoticeSave(final Notice notice) {
        BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/noticeagent/save.do"));
        params.addParameter("json",notice.toJson());
        x.http().post(params, new Callback.CommonCallback<JsonResponse<Notice>>() {
            @Override
            public void onSuccess(JsonResponse<Notice> result) {
                progress.dismiss();
                // Null or code 0 shows the data error toast and skips OnMessageResponse.
                if (result == null) {
                    ViewInject.toast("数据获取错误!");
                } else if (result.getCode() == 0) {
                    ViewInject.toast("数据获取错误!" + result.getCode());
                } else {
                    OnMessageResponse("app/express/open/v1/noticeagent/save.do", result);
                }
            }

            // As with the other notice calls, a failed save reaches the user only as a toast.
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
     * Uploads up to three local files in one multipart request, choosing the endpoint by list
     * size. Any size other than 1 or 2 takes the three-file branch, which reads indices 0 to 2, so
     * the list must hold at least three entries there; entries past the third are not sent.
     */
    public void uploadFile(List<Document> doc) {
        if(doc.size() == 1){
            // One file goes to the single-file endpoint as body part "file0".
            BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/costExpenditureagent/uploadFileOne.do"));
            params.setMultipart(true);
            params.addBodyParameter("file0",new File(doc.get(0).getLocalPath()),"multipart/form-data");
            // The type parameter tags these uploads as notice attachments for the server.
            params.addParameter("type","notice");
            // The connect timeout is 60000 ms, i.e. 60 seconds, before the attempt counts as
            // failed.
            params.setConnectTimeout(60000);
            // The "Connection: close" header asks the server to close the socket after the reply,
            // so the next upload opens a new connection.
            params.setHeader("Connection","close");
            // ProgressCallback rather than CommonCallback so onStarted and onLoading can drive the
            // upload dialog.
            x.http().post(params, new Callback.ProgressCallback<JsonResponse<String>>() {
                @Override
                public void onSuccess(JsonResponse<String> result) {
                    System.out.println("上传成功...."+ result);
                    if (result != null){
                        result.getContent();
                    }
                    if (ztProgressUpload != null){
                        ztProgressUpload.dismiss();
                    }
                    OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileOne.do", result);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    System.out.println("上传失败...." + ex);
                    ViewInject.toast("上传失败,"+ex.getMessage());
                    if (ztProgressUpload != null){
                        ztProgressUpload.dismiss();
                    }
                    OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileOne.do", "上传失败");
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    if (ztProgressUpload != null){
                        ztProgressUpload.dismiss();
                    }
                }

                @Override
                public void onFinished() {
                    if (ztProgressUpload != null){
                        ztProgressUpload.dismiss();
                    }
                }

                @Override
                public void onWaiting() {

                }

                @Override
                public void onStarted() {
                    ztProgressUpload = ZtProgressUpload.show(mContext, "正在上传...", true, new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            if (ztProgressUpload != null){
                                ztProgressUpload.dismiss();
                            }
                        }
                    });
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    if (ztProgressUpload != null){
                        int currentProgress = (int) (current / (float) total * 100);
                        ztProgressUpload.setCurrentProgress(currentProgress);
                        System.out.println("上传中...."+total +" = "+current+"   "+currentProgress);
                        // Closes the dialog once the bytes are sent, while the server may still be
                        // replying; the completion callbacks dismiss it again harmlessly.
                        if (currentProgress == 100 && ztProgressUpload != null){
                            ztProgressUpload.dismiss();
                        }
                    }
                }
            });
        }else if (doc.size() == 2){
            // Two files go to the two-file endpoint as "file0" and "file1", in list order.
            BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/costExpenditureagent/uploadFileTwo.do"));
            params.setMultipart(true);
            params.addBodyParameter("file0",new File(doc.get(0).getLocalPath()),"multipart/form-data");
            params.addBodyParameter("file1",new File(doc.get(1).getLocalPath()),"multipart/form-data");
            params.addParameter("type","notice");
            params.setConnectTimeout(60000);
            params.setHeader("Connection","close");
            x.http().post(params, new Callback.ProgressCallback<JsonResponse<String>>() {
                @Override
                public void onSuccess(JsonResponse<String> result) {
                    // Success handling matches the single-file branch except for the endpoint path
                    // used as the key.
                    System.out.println("上传成功...."+ result);
                    if (result != null){
                        result.getContent();
                    }
                    if (ztProgressUpload != null){
                        ztProgressUpload.dismiss();
                    }
                    OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileTwo.do", result);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    System.out.println("上传失败...." + ex);
                    ViewInject.toast("上传失败,"+ex.getMessage());
                    if (ztProgressUpload != null){
                        ztProgressUpload.dismiss();
                    }
                    OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileTwo.do", "上传失败");
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    if (ztProgressUpload != null){
                        ztProgressUpload.dismiss();
                    }
                }

                @Override
                public void onFinished() {
                    if (ztProgressUpload != null){
                        ztProgressUpload.dismiss();
                    }
                }

                @Override
                public void onWaiting() {

                }

                @Override
                public void onStarted() {
                    ztProgressUpload = ZtProgressUpload.show(mContext, "正在上传...", true, new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            if (ztProgressUpload != null){
                                ztProgressUpload.dismiss();
                            }
                        }
                    });
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    if (ztProgressUpload != null){
                        int currentProgress = (int) (current / (float) total * 100);
                        ztProgressUpload.setCurrentProgress(currentProgress);
                        System.out.println("上传中...."+total +" = "+current+"   "+currentProgress);
                        if (currentProgress == 100 && ztProgressUpload != null){
                            ztProgressUpload.dismiss();
                        }
                    }
                }
            });
        }else {
            // Reached for any size other than 1 or 2; sends three parts, "file0" to "file2".
            BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/costExpenditureagent/uploadFileThree.do"));
            params.setMultipart(true);
            params.addBodyParameter("file0",new File(doc.get(0).getLocalPath()),"multipart/form-data");
            params.addBodyParameter("file1",new File(doc.get(1).getLocalPath()),"multipart/form-data");
            params.addBodyParameter("file2",new File(doc.get(2).getLocalPath()),"multipart/form-data");
            params.addParameter("type","notice");
            params.setConnectTimeout(60000);
            params.setHeader("Connection","close");
            x.http().post(params, new Callback.ProgressCallback<JsonResponse<String>>() {
                @Override
                public void onSuccess(JsonResponse<String> result) {
                    System.out.println("上传成功...."+ result);
                    if (result != null){
                        result.getContent();
                    }
                    if (ztProgressUpload != null){
                        ztProgressUpload.dismiss();
                    }
                    OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileThree.do", result);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    System.out.println("上传失败...." + ex);
                    ViewInject.toast("上传失败,"+ex.getMessage());
                    if (ztProgressUpload != null){
                        ztProgressUpload.dismiss();
                    }
                    OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileThree.do", "上传失败");
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    if (ztProgressUpload != null){
                        ztProgressUpload.dismiss();
                    }
                }

                @Override
                public void onFinished() {
                    if (ztProgressUpload != null){
                        ztProgressUpload.dismiss();
                    }
                }

                @Override
                public void onWaiting() {

                }

                @Override
                public void onStarted() {
                    ztProgressUpload = ZtProgressUpload.show(mContext, "正在上传...", true, new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            if (ztProgressUpload != null){
                                ztProgressUpload.dismiss();
                            }
                        }
                    });
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    if (ztProgressUpload != null){
                        int currentProgress = (int) (current / (float) total * 100);
                        ztProgressUpload.setCurrentProgress(currentProgress);
                        System.out.println("上传中...."+total +" = "+current+"   "+currentProgress);
                        if (currentProgress == 100 && ztProgressUpload != null){
                            ztProgressUpload.dismiss();
                        }
                    }
                }
            });
        }
    }

    /**
     * Uploads one document with its metadata to the single-file endpoint. Unlike uploadFile, it
     * checks the result code and sends the listener a status string, not the response object.
     */
    public void uploadFileOne(Document doc) {
        BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/costExpenditureagent/uploadFileOne.do"));
        params.setMultipart(true);
        params.addBodyParameter("file0",new File(doc.getLocalPath()),"multipart/form-data");
        // A document without a parent is sent with parentId "0"; the project is handled the same
        // way below.
        if (doc.getParent() != null){
            params.addParameter("parentId",""+doc.getParent().getId());
        }else {
            params.addParameter("parentId","0");
        }
        // The numeric fields are turned into strings by concatenating them with "", since
        // addParameter takes text values.
        params.addParameter("name",doc.getName());
        params.addParameter("type","notice");
        params.addParameter("typeInt",""+doc.getTypeInt());
        params.addParameter("kind",doc.getKind());
        params.addParameter("kindInt",""+doc.getKindInt());
        // projectId falls back to "0" when the document has no project.
        if (doc.getProject() != null){
            params.addParameter("projectId",""+doc.getProject().getId());
        }else {
            params.addParameter("projectId","0");
        }
        params.setConnectTimeout(60000);
        params.setHeader("Connection","close");
        x.http().post(params, new Callback.ProgressCallback<JsonResponse<String>>() {
            @Override
            public void onSuccess(JsonResponse<String> result) {
                System.out.println("上传成功...."+ result);
                // Null or code 0 counts as failure: toast, dismiss, send the "上传失败" string, then
                // return so the success path below does not run.
                if (result == null || result.getCode() == 0){
                    ViewInject.toast("上传失败!");
                    if (ztProgressUploadOne != null){
                        ztProgressUploadOne.dismiss();
                    }
                    OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileOne.do", "上传失败");
                    return;
                }
                // On success the listener gets the fixed string "上传成功" under the same path that
                // uploadFile uses for its raw response, so one handler sees both value types.
                ViewInject.toast("上传成功!");
                if (ztProgressUploadOne != null){
                    ztProgressUploadOne.dismiss();
                }
                OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileOne.do", "上传成功");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                System.out.println("上传失败...." + ex);
                ViewInject.toast("上传失败,"+ex.getMessage());
                if (ztProgressUploadOne != null){
                    ztProgressUploadOne.dismiss();
                }
                OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileOne.do", "上传失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                if (ztProgressUpload != null){
                    ztProgressUpload.dismiss();
                }
            }

            @Override
            public void onFinished() {
                if (ztProgressUpload != null){
                    ztProgressUpload.dismiss();
                }
            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                ztProgressUpload = ZtProgressUpload.show(mContext, "正在上传...", true, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (ztProgressUpload != null){
                            ztProgressUpload.dismiss();
                        }
                    }
                });
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                if (ztProgressUpload != null){
                    int currentProgress = (int) (current / (float) total * 100);
                    ztProgressUpload.setCurrentProgress(currentProgress);
                    System.out.println("上传中...."+total +" = "+current+"   "+currentProgress);
                    if (currentProgress == 100 && ztProgressUpload != null){
                        ztProgressUpload.dismiss();
                    }
                }
            }
        });
    }
}
