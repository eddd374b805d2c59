/*
 * Sends construction test log requests and their file uploads to server endpoints through xUtils'
 * x.http(), building each URL with BaseRequestParams.bulidFullServerUrl. Five record methods
 * (list, detail, save, update, remove) each turn their argument into JSON, send it in one form
 * parameter named json, and dismiss the inherited progress dialog in each callback. They pass the
 * parsed reply to OnMessageResponse under the endpoint path only when the reply is non-null with a
 * nonzero code; otherwise they show a toast. The upload methods send multipart requests, keep a
 * ZtProgressUpload dialog in a shared field, update its percentage as bytes go out, and close it
 * when the request ends. Every call is asynchronous: the method returns at once, and the caller
 * gets results only through OnMessageResponse, keyed by the endpoint string.
 */
package com.quavivex.app.testRecord.request;

import android.content.Context;
import android.content.DialogInterface;

import com.quavivex.app.document.model.Document;
import com.quavivex.app.testRecord.model.ConstructionTestLog;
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
 * The constructor only hands the context to BaseRequest; the inherited mContext is later used to
 * show the upload dialog.
 */
public class ConstructionTestLogRequest extends BaseRequest {
    /**
     * Assigned in onStarted by every upload. Each new upload replaces it, so if two uploads
     * overlap, the callbacks of both dismiss whichever dialog was shown last.
     */
    private ZtProgressUpload ztProgressUpload;
    /**
     * Read only in uploadFileOne's success and error callbacks, where it is checked for null
     * before being dismissed.
     */
    private ZtProgressUpload ztProgressUploadOne;
    public ConstructionTestLogRequest(Context context) {
        super(context);
    }

    /**
     * 监测记录测试记录
     * @param page 分页参数
     */
    public void getConstructionTestLogList(final Page page) {
        // The same path literal is passed to OnMessageResponse below. Changing one without the
        // other changes the key the reply is delivered under.
        BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/constructionTestLogagent/list.do"));// 请求url
        // The whole Page, serialized by its own toJson, goes into a single form parameter named
        // json rather than into separate fields.
        params.addParameter("json", page.toJson());
        // The callback's generic type tells xUtils to parse the body as a JsonResponse wrapping a
        // list of ConstructionTestLog.
        x.http().post(params, new Callback.CommonCallback<JsonResponse<ArrayList<ConstructionTestLog>>>() {
            @Override
            public void onSuccess(JsonResponse<ArrayList<ConstructionTestLog>> r) {

                progress.dismiss();

                // A null parsed reply and a reply with code 0 are both reported to the user as a
                // data error; only a nonzero code reaches OnMessageResponse.
                if (r == null) {
                    ViewInject.toast("数据获取错误!");
                } else {
                    // On code 0 the server message is appended to the fixed error text with no
                    // separator.
                    if (r.getCode() == 0) {
                        ViewInject.toast("数据获取错误!" + r.getMessage());
                    } else {
                        // Passes the whole JsonResponse, not just its content, keyed by this path.
                        OnMessageResponse("app/express/open/v1/constructionTestLogagent/list.do",
                                r);
                    }

                }

            }

            // Failures of the request land here instead of onSuccess. The dialog is dismissed, the
            // message is logged and a network toast is shown, but nothing is sent to
            // OnMessageResponse, so the caller gets no reply for a failed load.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // 回调请求失败
                progress.dismiss();
                LogUtil.e(ex.getMessage());
                ViewInject.toast("网络加载失败，请检查您的网络");
                // Steps the page index back by one on failure, so 3 becomes 2. An index of 1 or
                // lower is left unchanged, so this path never pushes it below 1.
                if (page.getCurrentPageIndex() > 1) {
                    page.setCurrentPageIndex(page.getCurrentPageIndex() - 1);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                progress.dismiss();
            }

            // xUtils calls onFinished after success, error or cancel, so dismiss runs at the end
            // of every request. It is therefore called twice on each request, once here and once
            // in the earlier callback.
            @Override
            public void onFinished() {
                progress.dismiss();
            }
        });
    }
    /**
     *监测记录测试记录明细
     */
    public void getConstructionTestLogDetail(ConstructionTestLog constructionTestLog) {
        // Follows the same flow as the list call, except that the JSON is the whole
        // ConstructionTestLog and the reply parses to a single record.
        BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/constructionTestLogagent/detail.do"));// 请求url
        params.addParameter("json", constructionTestLog.toJson());
        x.http().post(params, new Callback.CommonCallback<JsonResponse<ConstructionTestLog>>() {
            @Override
            public void onSuccess(JsonResponse<ConstructionTestLog> r) {
                progress.dismiss();
                if (r == null) {
                    ViewInject.toast("数据获取错误!");
                } else {
                    if (r.getCode() == 0) {
                        ViewInject.toast("数据获取错误!" + r.getMessage());
                    } else {
                        OnMessageResponse("app/express/open/v1/constructionTestLogagent/detail.do",
                                r);
                    }

                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Unlike the list call, nothing is rolled back on failure.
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
     *监测记录测试记录保存
     */
    public void getConstructionTestLogSave(ConstructionTestLog constructionTestLog) {
        // Sends the record as JSON to save.do. Success and failure are handled as in the detail
        // call, with the full JsonResponse delivered on success.
        BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/constructionTestLogagent/save.do"));// 请求url
        params.addParameter("json", constructionTestLog.toJson());
        x.http().post(params, new Callback.CommonCallback<JsonResponse<ConstructionTestLog>>() {
            @Override
            public void onSuccess(JsonResponse<ConstructionTestLog> r) {
                progress.dismiss();
                if (r == null) {
                    ViewInject.toast("数据获取错误!");
                } else {
                    if (r.getCode() == 0) {
                        ViewInject.toast("数据获取错误!" + r.getMessage());
                    } else {
                        OnMessageResponse("app/express/open/v1/constructionTestLogagent/save.do",
                                r);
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
     *监测记录测试记录更新
     */
    public void getConstructionTestLogUpdate(ConstructionTestLog constructionTestLog) {
        // Sends the record as JSON to update.do, with the same reply handling as save.
        BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/constructionTestLogagent/update.do"));// 请求url
        params.addParameter("json", constructionTestLog.toJson());
        x.http().post(params, new Callback.CommonCallback<JsonResponse<ConstructionTestLog>>() {
            @Override
            public void onSuccess(JsonResponse<ConstructionTestLog> r) {
                progress.dismiss();
                if (r == null) {
                    ViewInject.toast("数据获取错误!");
                } else {
                    if (r.getCode() == 0) {
                        ViewInject.toast("数据获取错误!" + r.getMessage());
                    } else {
                        OnMessageResponse("app/express/open/v1/constructionTestLogagent/update.do",
                                r);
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
     *监测记录测试记录删除
     */
    public void getConstructionTestLogRemove(ConstructionTestLog constructionTestLog) {
        // Sends the record as JSON to remove.do, with the same reply handling as save.
        BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/constructionTestLogagent/remove.do"));// 请求url
        params.addParameter("json", constructionTestLog.toJson());
        x.http().post(params, new Callback.CommonCallback<JsonResponse<ConstructionTestLog>>() {
            @Override
            public void onSuccess(JsonResponse<ConstructionTestLog> r) {
                progress.dismiss();
                if (r == null) {
                    ViewInject.toast("数据获取错误!");
                } else {
                    if (r.getCode() == 0) {
                        ViewInject.toast("数据获取错误!" + r.getMessage());
                    } else {
                        OnMessageResponse("app/express/open/v1/constructionTestLogagent/remove.do",
                                r);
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
     * Picks the endpoint by list size: 1 goes to uploadFileOne.do, 2 goes to uploadFileTwo.do, and
     * every other size goes to uploadFileThree.do. Files are sent as parts file0, file1 and file2
     * in list order, along with type constructionTestLog. An empty list reaches the last branch,
     * where doc.get(0) throws IndexOutOfBoundsException before any request starts.
     */
    public void uploadFile(List<Document> doc) {
        if (doc.size() == 1){
            BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/costExpenditureagent/uploadFileOne.do"));// 请求url
            params.setMultipart(true);
            params.addBodyParameter("file0", new File(doc.get(0).getLocalPath()), "multipart/form-data");
            params.addParameter("type","constructionTestLog");
            // 1000 * 60 is 60000 milliseconds, a one-minute connect timeout. It limits only
            // setting up the connection, not the time taken to send the files.
            params.setConnectTimeout(1000 * 60);
            // Connection: close asks the server to close the socket after this response instead of
            // keeping it open for reuse.
            params.setHeader("Connection", "close");
            x.http().post(params, new Callback.ProgressCallback<JsonResponse<String>>() {

                @Override
                public void onWaiting() {

                }

                @Override
                public void onStarted() {

                    // The dialog is created only when the request actually starts and is stored in
                    // the shared field, so onLoading and the end callbacks can reach it. Its
                    // cancel listener only dismisses it; nothing cancels the HTTP request, so the
                    // upload keeps running and its callbacks still fire.
                    ztProgressUpload = ZtProgressUpload.show(mContext, "正在上传...", true,
                            new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    if (ztProgressUpload != null) {
                                        ztProgressUpload.dismiss();
                                    }
                                }
                            });

                }

                @Override
                public void onLoading(long total, long current, boolean isDownloading) {
                    if (ztProgressUpload != null) {
                        // The percent is computed in float and then truncated to int. For example,
                        // 512 of 2048 bytes gives 25.0, so 25, and 2047 of 2048 gives 99.95, so
                        // 99. A total of 0 makes the float division non-finite rather than
                        // throwing.
                        int i = (int) (((float) current) / total * 100);
                        ztProgressUpload.setCurrentProgress(i);
                        System.out.println("上传中...." + total + " = " + current + "   " + i);
                        // The dialog closes as soon as the computed percent reaches 100, before
                        // the server has answered.
                        if (i == 100) {
                            if (ztProgressUpload != null) {
                                ztProgressUpload.dismiss();
                            }
                        }
                    }

                }

                @Override
                public void onSuccess(JsonResponse<String> map) {
                    System.out.println("上传成功...." + map);
                    map.getContent();
                    if (ztProgressUpload != null) {
                        ztProgressUpload.dismiss();
                    }

                    // Unlike the record calls, the code is not checked: any parsed reply, whatever
                    // its code, is forwarded under the uploadFileOne.do key.
                    OnMessageResponse(
                            "app/express/open/v1/costExpenditureagent/uploadFileOne.do",
                            map);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    System.out.println("上传失败...." + ex);
                    ViewInject.toast("上传失败," + ex.getMessage());
                    if (ztProgressUpload != null) {
                        ztProgressUpload.dismiss();
                    }
                    // On failure the same key receives the plain string 上传失败 instead of a
                    // JsonResponse. A handler for this key must therefore accept both types.
                    OnMessageResponse(
                            "app/express/open/v1/costExpenditureagent/uploadFileOne.do",
                            "上传失败");
                }

                // Cancel only closes the dialog; nothing is forwarded to OnMessageResponse.
                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    if (ztProgressUpload != null) {
                        ztProgressUpload.dismiss();
                    }
                }

                @Override
                public void onFinished() {
                    // onFinished follows success, error and cancel alike, so the dialog is
                    // dismissed here even if no earlier callback closed it.
                    if (ztProgressUpload != null) {
                        ztProgressUpload.dismiss();
                    }
                }
            });
        }else if (doc.size() == 2){
            // The two-file branch matches the one-file branch except for the endpoint, the extra
            // file1 part and the reply key.
            BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/costExpenditureagent/uploadFileTwo.do"));// 请求url
            params.setMultipart(true);
            params.addBodyParameter("file0", new File(doc.get(0).getLocalPath()), "multipart/form-data");
            params.addBodyParameter("file1", new File(doc.get(1).getLocalPath()), "multipart/form-data");
            params.addParameter("type","constructionTestLog");
            params.setConnectTimeout(1000 * 60);
            params.setHeader("Connection", "close");
            x.http().post(params, new Callback.ProgressCallback<JsonResponse<String>>() {

                @Override
                public void onWaiting() {

                }

                @Override
                public void onStarted() {

                    ztProgressUpload = ZtProgressUpload.show(mContext, "正在上传...", true,
                            new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    if (ztProgressUpload != null) {
                                        ztProgressUpload.dismiss();
                                    }
                                }
                            });

                }

                @Override
                public void onLoading(long total, long current, boolean isDownloading) {
                    if (ztProgressUpload != null) {
                        int i = (int) (((float) current) / total * 100);
                        ztProgressUpload.setCurrentProgress(i);
                        System.out.println("上传中...." + total + " = " + current + "   " + i);
                        if (i == 100) {
                            if (ztProgressUpload != null) {
                                ztProgressUpload.dismiss();
                            }
                        }
                    }

                }

                @Override
                public void onSuccess(JsonResponse<String> map) {
                    System.out.println("上传成功...." + map);
                    map.getContent();
                    if (ztProgressUpload != null) {
                        ztProgressUpload.dismiss();
                    }

                    OnMessageResponse(
                            "app/express/open/v1/costExpenditureagent/uploadFileTwo.do",
                            map);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    System.out.println("上传失败...." + ex);
                    ViewInject.toast("上传失败," + ex.getMessage());
                    if (ztProgressUpload != null) {
                        ztProgressUpload.dismiss();
                    }
                    // As in the one-file branch, a failure delivers a string rather than a
                    // JsonResponse under this endpoint's key.
                    OnMessageResponse(
                            "app/express/open/v1/costExpenditureagent/uploadFileTwo.do",
                            "上传失败");
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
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
            });
        }else {
            // This branch is taken for every size other than 1 or 2. Entries past index 2 are not
            // sent.
            BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/costExpenditureagent/uploadFileThree.do"));// 请求url
            params.setMultipart(true);
            params.addBodyParameter("file0", new File(doc.get(0).getLocalPath()), "multipart/form-data");
            params.addBodyParameter("file1", new File(doc.get(1).getLocalPath()), "multipart/form-data");
            params.addBodyParameter("file2", new File(doc.get(2).getLocalPath()), "multipart/form-data");
            params.addParameter("type","constructionTestLog");
            params.setConnectTimeout(1000 * 60);
            params.setHeader("Connection", "close");
            x.http().post(params, new Callback.ProgressCallback<JsonResponse<String>>() {

                @Override
                public void onWaiting() {

                }

                @Override
                public void onStarted() {

                    ztProgressUpload = ZtProgressUpload.show(mContext, "正在上传...", true,
                            new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    if (ztProgressUpload != null) {
                                        ztProgressUpload.dismiss();
                                    }
                                }
                            });

                }

                @Override
                public void onLoading(long total, long current, boolean isDownloading) {
                    if (ztProgressUpload != null) {
                        int i = (int) (((float) current) / total * 100);
                        ztProgressUpload.setCurrentProgress(i);
                        System.out.println("上传中...." + total + " = " + current + "   " + i);
                        if (i == 100) {
                            if (ztProgressUpload != null) {
                                ztProgressUpload.dismiss();
                            }
                        }
                    }

                }

                @Override
                public void onSuccess(JsonResponse<String> map) {
                    System.out.println("上传成功...." + map);
                    map.getContent();
                    if (ztProgressUpload != null) {
                        ztProgressUpload.dismiss();
                    }

                    OnMessageResponse(
                            "app/express/open/v1/costExpenditureagent/uploadFileThree.do",
                            map);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    System.out.println("上传失败...." + ex);
                    ViewInject.toast("上传失败," + ex.getMessage());
                    if (ztProgressUpload != null) {
                        ztProgressUpload.dismiss();
                    }
                    OnMessageResponse(
                            "app/express/open/v1/costExpenditureagent/uploadFileThree.do",
                            "上传失败");
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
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
            });
        }

    }

    /**
     * Uploads one Document to the same uploadFileOne.do endpoint as uploadFile's single-file
     * branch, adding the document's metadata as form fields. Its replies arrive under that same
     * key, so a handler cannot tell the two callers apart by key alone. On success the key
     * receives the fixed string 上传成功 instead of the server's JsonResponse.
     */
    public void uploadFileOne(Document doc) {
        BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/costExpenditureagent/uploadFileOne.do"));// 请求url
        params.setMultipart(true);
        params.addBodyParameter("file0", new File(doc.getLocalPath()), "multipart/form-data");
        // A missing parent or project is sent as id 0. Present ids, like typeInt and kindInt,
        // become strings by concatenation with an empty string, so id 42 is sent as "42".
        if (doc.getParent() != null) {
            params.addParameter("parentId", ""+doc.getParent().getId());
        } else {
            params.addParameter("parentId", "0");
        }
        params.addParameter("name", doc.getName());
        params.addParameter("type", "constructionTestLog");
        params.addParameter("typeInt",""+doc.getTypeInt());
        params.addParameter("kind",doc.getKind());
        params.addParameter("kindInt",""+doc.getKindInt());
        if (doc.getProject() != null) {
            params.addParameter("projectId", ""+doc.getProject().getId());
        } else {
            params.addParameter("projectId", "0");
        }
        // Uses the same one-minute connect timeout and Connection: close header as uploadFile.
        params.setConnectTimeout(1000 * 60);
        params.setHeader("Connection", "close");
        x.http().post(params, new Callback.ProgressCallback<JsonResponse<String>>() {

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

                // The dialog goes into the same ztProgressUpload field that uploadFile uses, so
                // running this alongside another upload replaces that upload's dialog reference.
                ztProgressUpload = ZtProgressUpload.show(mContext, "正在上传...", true,
                        new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                if (ztProgressUpload != null) {
                                    ztProgressUpload.dismiss();
                                }
                            }
                        });

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                if (ztProgressUpload != null) {
                    // Uses the same truncated percent as uploadFile, so 1 of 3 bytes gives 33.
                    int i = (int) (((float) current) / total * 100);
                    ztProgressUpload.setCurrentProgress(i);
                    System.out.println("上传中...." + total + " = " + current + "   " + i);
                    if (i == 100) {
                        if (ztProgressUpload != null) {
                            ztProgressUpload.dismiss();
                        }
                    }
                }

            }

            @Override
            public void onSuccess(JsonResponse<String> map) {
                System.out.println("上传成功...." + map);
                // The success toast appears before the reply is forwarded, and only fixed text is
                // passed on, not the server's JsonResponse.
                ViewInject.toast("上传成功!");
                // The dialog created in onStarted lives in ztProgressUpload and is closed by
                // onLoading at 100 percent or by onFinished.
                if (ztProgressUploadOne != null) {
                    ztProgressUploadOne.dismiss();
                }
                OnMessageResponse(
                        "app/express/open/v1/costExpenditureagent/uploadFileOne.do",
                        "上传成功");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                System.out.println("上传失败...." + ex);
                ViewInject.toast("上传失败," + ex.getMessage());
                if (ztProgressUploadOne != null) {
                    ztProgressUploadOne.dismiss();
                }
                // Failure delivers 上传失败 under the same key, so a handler tells success from
                // failure only by the string value.
                OnMessageResponse(
                        "app/express/open/v1/costExpenditureagent/uploadFileOne.do",
                        "上传失败");

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                if (ztProgressUpload != null) {
                    ztProgressUpload.dismiss();
                }
            }

            // As in the other uploads, onFinished runs last for every outcome and closes the
            // upload dialog.
            @Override
            public void onFinished() {
                if (ztProgressUpload != null) {
                    ztProgressUpload.dismiss();
                }
            }
        });
    }
}
