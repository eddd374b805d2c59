/*
 * Sends engineering valuation requests to the server through the xUtils HTTP client and hands each
 * reply to the inherited OnMessageResponse dispatch, keyed by the endpoint path that produced it.
 * The list, detail, save, update and remove calls each post their argument as JSON in a single
 * "json" form field. Each dismisses the inherited progress dialog in every callback. Each treats a
 * null reply, or a reply whose code is 0, as an error that is shown in a toast and not dispatched.
 * The two upload methods post multipart files to the costExpenditureagent upload endpoints, tagged
 * with type "engineeringValuation". They show a ZtProgressUpload dialog when the transfer starts,
 * update it as bytes are sent, and dispatch either the server reply or a fixed status string.
 */
package com.quavivex.app.engineeringValuation.request;

import android.content.Context;
import android.content.DialogInterface;

import com.quavivex.app.document.model.Document;
import com.quavivex.app.engineeringValuation.model.EngineeringValuation;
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
 * Every method returns at once and posts asynchronously, so results reach callers only through
 * OnMessageResponse or a toast, never through a return value.
 */
public class EngineeringValuationRequest extends BaseRequest {


    /**
     * The context goes up to BaseRequest, and the upload dialogs are later shown with it as
     * mContext.
     */
    public EngineeringValuationRequest(Context mContext) {
        super(mContext);
    }

    /**
     * The page is final so the error callback can roll back its index after a failed load.
     */
    public void getEngineeringValuationList(final Page page){
        BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/engineeringValuationagent/list.do"));
        params.addParameter("json", page.toJson());
        x.http().post(params, new Callback.CommonCallback<JsonResponse<ArrayList<EngineeringValuation>>>() {
            @Override
            public void onSuccess(JsonResponse<ArrayList<EngineeringValuation>> result) {
                // The dialog is closed before the reply is examined, so the toast or dispatched
                // handler runs with it already gone. onFinished, which xUtils calls after success,
                // error and cancel alike, dismisses it once more.
                progress.dismiss();
                if (result == null) {
                    ViewInject.toast("数据获取错误!");
                } else if (result.getCode() == 0) {
                    // A code of 0 counts as failure: nothing is dispatched and the toast appends
                    // the code, so the user sees the error text followed by 0.
                    ViewInject.toast("数据获取错误!"+result.getCode());
                } else {
                    // Any nonzero code dispatches the whole JsonResponse under the same path
                    // string used to build the URL, so a listener must match this exact path.
                    OnMessageResponse("app/express/open/v1/engineeringValuationagent/list.do", result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                progress.dismiss();
                LogUtil.e(ex.getMessage());
                ViewInject.toast("网络加载失败，请检查您的网络");
                // Steps the page index back after a failed load, so advancing again asks for the
                // same page: a failure while on page 3 leaves the index at 2, and the next advance
                // requests 3 again. An index of 1 is never lowered.
                if(page.getCurrentPageIndex()>1){
                    page.setCurrentPageIndex(page.getCurrentPageIndex()-1);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
                progress.dismiss();
            }

            @Override
            public void onFinished() {
                // Runs after every outcome, so the dialog is hidden even on cancel, where no other
                // callback dismisses it.
                progress.dismiss();
            }
        });
    }

    /**
     * Posts the record's JSON to detail.do. The listener receives the server's copy in the reply;
     * the passed object is not updated.
     */
    public void getEngineeringValuationDetail(final EngineeringValuation engineeringValuation){
        BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/engineeringValuationagent/detail.do"));
        params.addParameter("json", engineeringValuation.toJson());
        x.http().post(params, new Callback.CommonCallback<JsonResponse<EngineeringValuation>>() {
            @Override
            public void onSuccess(JsonResponse<EngineeringValuation> result) {
                progress.dismiss();
                if (result == null) {
                    ViewInject.toast("数据获取错误!");
                } else if (result.getCode() == 0) {
                    // As in the list call, the toast shows the numeric code rather than any server
                    // message.
                    ViewInject.toast("数据获取错误!"+result.getCode());
                } else {
                    OnMessageResponse("app/express/open/v1/engineeringValuationagent/detail.do", result);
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
     * Same flow as the detail call, against save.do. A code-0 reply toasts the code and the record
     * is not dispatched.
     */
    public void getEngineeringValuationAdd(final EngineeringValuation engineeringValuation){
        BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/engineeringValuationagent/save.do"));
        params.addParameter("json", engineeringValuation.toJson());
        x.http().post(params, new Callback.CommonCallback<JsonResponse<EngineeringValuation>>() {
            @Override
            public void onSuccess(JsonResponse<EngineeringValuation> result) {
                progress.dismiss();
                if (result == null) {
                    ViewInject.toast("数据获取错误!");
                } else if (result.getCode() == 0) {
                    ViewInject.toast("数据获取错误!"+result.getCode());
                } else {
                    OnMessageResponse("app/express/open/v1/engineeringValuationagent/save.do", result);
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
     * Update differs from save only in its endpoint and in its failure toast.
     */
    public void getEngineeringValuationUpdate(final EngineeringValuation engineeringValuation){
        BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/engineeringValuationagent/update.do"));
        params.addParameter("json", engineeringValuation.toJson());
        x.http().post(params, new Callback.CommonCallback<JsonResponse<EngineeringValuation>>() {
            @Override
            public void onSuccess(JsonResponse<EngineeringValuation> result) {
                progress.dismiss();
                if (result == null) {
                    ViewInject.toast("数据获取错误!");
                } else if (result.getCode() == 0) {
                    // Here the toast appends getMessage() instead of the code, so a code-0 reply
                    // with message "x" shows the error text followed by x.
                    ViewInject.toast("数据获取错误!"+result.getMessage());
                } else {
                    OnMessageResponse("app/express/open/v1/engineeringValuationagent/update.do", result);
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
     * Posts the record's JSON to remove.do, with the same success and failure handling as update,
     * including the message-based toast.
     */
    public void getEngineeringValuationRemove(final EngineeringValuation engineeringValuation){
        BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/engineeringValuationagent/remove.do"));
        params.addParameter("json", engineeringValuation.toJson());
        x.http().post(params, new Callback.CommonCallback<JsonResponse<EngineeringValuation>>() {
            @Override
            public void onSuccess(JsonResponse<EngineeringValuation> result) {
                progress.dismiss();
                if (result == null) {
                    ViewInject.toast("数据获取错误!");
                } else if (result.getCode() == 0) {
                    ViewInject.toast("数据获取错误!"+result.getMessage());
                } else {
                    OnMessageResponse("app/express/open/v1/engineeringValuationagent/remove.do", result);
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


    //多个文件上传
    private ZtProgressUpload ztProgressUpload;
    /**
     * Picks an endpoint by list size: one file goes to uploadFileOne.do, two to uploadFileTwo.do,
     * and any other size to uploadFileThree.do with the first three files. A list of 5 sends only
     * items 0 to 2. An empty list reaches the last branch, where doc.get(0) throws
     * IndexOutOfBoundsException before any request starts. Each file is read from its
     * getLocalPath().
     */
    public void uploadFile(List<Document> doc){
        if(doc.size()==1){
            BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/costExpenditureagent/uploadFileOne.do"));
            params.setMultipart(true);
            // Parts are named by list position, file0 to file2, each with "multipart/form-data" as
            // its content type.
            params.addBodyParameter("file" + 0, new File(doc.get(0).getLocalPath()), "multipart/form-data");
            // The type field is how these shared costExpenditureagent endpoints receive the
            // "engineeringValuation" tag.
            params.addParameter("type", "engineeringValuation");
            // Sets only the connect timeout, 60 * 1000 = 60000 milliseconds.
            params.setConnectTimeout(60 * 1000);
            // Connection: close asks the server to close the socket after this response instead of
            // keeping it open for reuse.
            params.setHeader("Connection","close");
            x.http().post(params, new Callback.ProgressCallback<JsonResponse<String>>() {
                @Override
                public void onSuccess(JsonResponse<String> result) {
                    System.out.println("上传成功...." + result);
                    String re = result.getContent();
                    if (ztProgressUpload != null) {
                        ztProgressUpload.dismiss();
                    }
                    // The reply is dispatched without checking its code, so the listener must
                    // inspect it. uploadFileOne dispatches under this same key with plain strings,
                    // so the payload type is what tells the two apart.
                    OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileOne.do", result);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    System.out.println("上传失败...." + ex);
                    ViewInject.toast("上传失败,"+ex.getMessage());
                    if (ztProgressUpload != null) {
                        ztProgressUpload.dismiss();
                    }
                    // Failure uses the same key as success but sends the string 上传失败 instead of a
                    // JsonResponse, so the listener must check the payload type before casting.
                    OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileOne.do", "上传失败");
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
                    // The dialog exists only from this point on, which is why every other callback
                    // null-checks the field. Its cancel listener only closes the dialog; the
                    // request keeps running.
                    ztProgressUpload = ZtProgressUpload.show(mContext, "正在上传...", true, new DialogInterface.OnCancelListener() {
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
                        // The percentage is current / total * 100, truncated to an int: 512 of
                        // 2048 bytes gives 25. Float division keeps small fractions from
                        // truncating to 0 first, and 0 of 0 gives NaN, which casts to 0.
                        int progress = (int) (((float) current / (float) total) * 100.0f);
                        ztProgressUpload.setCurrentProgress(progress);
                        System.out.println("上传中...." + total + " = " + current + "   " + progress);
                        // The dialog closes once all bytes are sent, before the server has
                        // answered, and onSuccess or onError then finds it already dismissed.
                        if (progress == 100 && ztProgressUpload != null) {
                            ztProgressUpload.dismiss();
                        }
                    }
                }
            });
        }else if(doc.size()==2){
            // This two-file branch matches the one-file branch except for its endpoint and a
            // second part named file1.
            BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/costExpenditureagent/uploadFileTwo.do"));
            params.setMultipart(true);
            params.addBodyParameter("file" + 0, new File(doc.get(0).getLocalPath()), "multipart/form-data");
            params.addBodyParameter("file" + 1, new File(doc.get(1).getLocalPath()), "multipart/form-data");
            params.addParameter("type", "engineeringValuation");
            params.setConnectTimeout(60 * 1000);
            params.setHeader("Connection","close");
            x.http().post(params, new Callback.ProgressCallback<JsonResponse<String>>() {
                @Override
                public void onSuccess(JsonResponse<String> result) {
                    System.out.println("上传成功...." + result);
                    String re = result.getContent();
                    if (ztProgressUpload != null) {
                        ztProgressUpload.dismiss();
                    }
                    // The dispatch key is uploadFileTwo.do, so a listener for two-file uploads
                    // must match this path.
                    OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileTwo.do", result);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    System.out.println("上传失败...." + ex);
                    ViewInject.toast("上传失败,"+ex.getMessage());
                    if (ztProgressUpload != null) {
                        ztProgressUpload.dismiss();
                    }
                    OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileTwo.do", "上传失败");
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
                    ztProgressUpload = ZtProgressUpload.show(mContext, "正在上传...", true, new DialogInterface.OnCancelListener() {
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
                        int progress = (int) (((float) current / (float) total) * 100.0f);
                        ztProgressUpload.setCurrentProgress(progress);
                        System.out.println("上传中...." + total + " = " + current + "   " + progress);
                        if (progress == 100 && ztProgressUpload != null) {
                            ztProgressUpload.dismiss();
                        }
                    }
                }
            });
        }else{
            // Reached for any size other than 1 or 2, including 0 and sizes above 3; only indexes
            // 0 to 2 are read.
            BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/costExpenditureagent/uploadFileThree.do"));
            params.setMultipart(true);
            params.addBodyParameter("file" + 0, new File(doc.get(0).getLocalPath()), "multipart/form-data");
            params.addBodyParameter("file" + 1, new File(doc.get(1).getLocalPath()), "multipart/form-data");
            params.addBodyParameter("file" + 2, new File(doc.get(2).getLocalPath()), "multipart/form-data");
            params.addParameter("type", "engineeringValuation");
            params.setConnectTimeout(60 * 1000);
            params.setHeader("Connection","close");
            x.http().post(params, new Callback.ProgressCallback<JsonResponse<String>>() {
                @Override
                public void onSuccess(JsonResponse<String> result) {
                    System.out.println("上传成功...." + result);
                    String re = result.getContent();
                    if (ztProgressUpload != null) {
                        ztProgressUpload.dismiss();
                    }
                    // The dispatch key is uploadFileThree.do, and failures below arrive under the
                    // same key as the string 上传失败.
                    OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileThree.do", result);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    System.out.println("上传失败...." + ex);
                    ViewInject.toast("上传失败,"+ex.getMessage());
                    if (ztProgressUpload != null) {
                        ztProgressUpload.dismiss();
                    }
                    OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileThree.do", "上传失败");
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
                    ztProgressUpload = ZtProgressUpload.show(mContext, "正在上传...", true, new DialogInterface.OnCancelListener() {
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
                        int progress = (int) (((float) current / (float) total) * 100.0f);
                        ztProgressUpload.setCurrentProgress(progress);
                        System.out.println("上传中...." + total + " = " + current + "   " + progress);
                        if (progress == 100 && ztProgressUpload != null) {
                            ztProgressUpload.dismiss();
                        }
                    }
                }
            });
        }

    }

    //单个文件上传
    private ZtProgressUpload ztProgressUploadOne;
    /**
     * Uploads one document with its metadata to uploadFileOne.do. Unlike uploadFile, success shows
     * a toast and dispatches the fixed string 上传成功 rather than the server reply, so the listener
     * gets no server data back.
     */
    public void uploadFileOne(Document doc){
        BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/costExpenditureagent/uploadFileOne.do"));
        params.setMultipart(true);
        params.addBodyParameter("file"+ 0, new File(doc.getLocalPath()), "multipart/form-data");
        // A document without a parent is sent with parentId "0"; one whose parent id is 12 sends
        // "12".
        if (doc.getParent() != null) {
            params.addParameter("parentId", "" + doc.getParent().getId());
        } else {
            params.addParameter("parentId", "0");
        }
        params.addParameter("name", doc.getName());
        params.addParameter("type", "engineeringValuation");
        // Numbers are turned into strings by joining them to "", so a typeInt of 3 is sent as "3".
        params.addParameter("typeInt", "" +doc.getTypeInt());
        params.addParameter("kind",doc.getKind());
        params.addParameter("kindInt", "" +doc.getKindInt());
        // A document without a project is likewise sent with projectId "0".
        if (doc.getProject() != null) {
            params.addParameter("projectId", "" + doc.getProject().getId());
        } else {
            params.addParameter("projectId", "0");
        }
        params.setConnectTimeout(60 * 1000);
        params.setHeader("Connection","close");
        x.http().post(params, new Callback.ProgressCallback<JsonResponse<String>>() {
            @Override
            public void onSuccess(JsonResponse<String> result) {
                System.out.println("上传成功...." + result);
                ViewInject.toast("上传成功!");
                if (ztProgressUploadOne != null) {
                    ztProgressUploadOne.dismiss();
                }
                // The dispatch key matches the single-file branch of uploadFile, but the payload
                // here is always a String, whether 上传成功 or 上传失败.
                OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileOne.do", "上传成功");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                System.out.println("上传失败...." + ex);
                ViewInject.toast("上传失败,"+ex.getMessage());
                if (ztProgressUploadOne != null) {
                    ztProgressUploadOne.dismiss();
                }
                OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileOne.do", "上传失败");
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
                // This upload's dialog is kept in ztProgressUpload, the same field uploadFile
                // uses. onCancelled, onFinished and onLoading here therefore act on whichever
                // upload dialog this request object showed last.
                ztProgressUpload = ZtProgressUpload.show(mContext, "正在上传...", true, new DialogInterface.OnCancelListener() {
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
                    // Same truncated percentage as in uploadFile, so reaching 100 closes the
                    // dialog before the server's reply arrives.
                    int progress = (int) (((float) current / (float) total) * 100.0f);
                    ztProgressUpload.setCurrentProgress(progress);
                    System.out.println("上传中...." + total + " = " + current + "   " + progress);
                    if (progress == 100 && ztProgressUpload != null) {
                        ztProgressUpload.dismiss();
                    }
                }
            }
        });

    }
}
