/*
 * Sends memorandum create, read, update, delete and list requests, plus multipart file uploads, as
 * asynchronous xUtils HTTP posts, and reports each outcome back through the base class's
 * OnMessageResponse, keyed by the endpoint path. Each CRUD method serialises its model to JSON
 * under a single "json" parameter. Each CRUD method also closes the inherited progress indicator
 * in every callback and toasts on failure. The upload methods instead drive a percentage dialog
 * held in a shared field, which the most recent upload's onStarted replaces. Every call returns at
 * once, and results arrive later on the callbacks.
 */
package com.quavivex.app.memorandum.request;

import android.content.Context;
import android.content.DialogInterface;

import com.quavivex.app.document.model.Document;
import com.quavivex.app.memorandum.model.Memorandum;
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
 * Request helper whose methods each fire one post and return immediately. Callers learn the
 * outcome only through OnMessageResponse, where the first argument is the endpoint path the result
 * came from.
 */
public class MemorandumRequest extends BaseRequest {

    /**
     * Upload dialog shared by every upload callback in this class. Each onStarted overwrites it,
     * so after two overlapping uploads it refers to the later one's dialog.
     */
    private ZtProgressUpload ztProgressUpload;
    private ZtProgressUpload ztProgressUploadOne;

    public MemorandumRequest(Context context) {
        super(context);
    }

    /**
     * 获取信息数据列表
     *
     * @param page Page
     */
    public void getMemorandumList(final Page page) {
        // The whole Page object, including its current index, is sent as JSON, so the server
        // decides which slice to return from it.
        BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/memorandumagent/listMemorandum.do"));
        params.addParameter("json", page.toJson());
        // The post runs asynchronously. xUtils calls exactly one of onSuccess, onError or
        // onCancelled, then always onFinished, so the progress indicator is dismissed at least
        // twice per request.
        x.http().post(params, new Callback.CommonCallback<JsonResponse<ArrayList<Memorandum>>>() {
            @Override
            public void onSuccess(JsonResponse<ArrayList<Memorandum>> result) {
                progress.dismiss();
                // Null covers an empty or unparsable reply. Code 0 is treated as a server-side
                // failure, and any other code counts as success.
                if (result == null) {
                    ViewInject.toast("数据获取错误!");
                } else if (result.getCode() == 0) {
                    // Because this branch runs only when the code is 0, the toast always ends in
                    // "0", for example "数据获取错误!0".
                    ViewInject.toast("数据获取错误!" + result.getCode());
                } else {
                    // Only non-null replies with a non-zero code reach the listener. Null and
                    // code-0 replies are reported to the user alone, so the caller receives no
                    // message for them.
                    OnMessageResponse("app/express/open/v1/memorandumagent/listMemorandum.do", result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                progress.dismiss();
                // ex.getMessage() may be null for some exceptions; it is logged as is.
                LogUtil.e(ex.getMessage());
                ViewInject.toast("网络加载失败，请检查您的网络");
                // Undoes one page of advance so that a retry asks for the same page again. For
                // example, index 3 becomes 2, while index 1 is left unchanged, so the index never
                // drops below 1.
                if (page.getCurrentPageIndex() > 1) {
                    page.setCurrentPageIndex(page.getCurrentPageIndex() - 1);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
                // A cancelled list request leaves the page index unchanged, unlike the error path.
                progress.dismiss();
            }

            @Override
            public void onFinished() {
                progress.dismiss();
            }
        });
    }

    /**
     * 查看备忘录详情
     */
    public void getMemorandumDetail(Memorandum memorandum) {
        // The memorandum is sent whole as JSON. The server reads whatever identifying fields it
        // needs from that JSON.
        BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/memorandumagent/detailMemorandum.do"));
        params.addParameter("json", memorandum.toJson());
        x.http().post(params, new Callback.CommonCallback<JsonResponse<Memorandum>>() {
            @Override
            public void onSuccess(JsonResponse<Memorandum> result) {
                progress.dismiss();
                if (result == null) {
                    ViewInject.toast("数据获取错误!");
                } else if (result.getCode() == 0) {
                    ViewInject.toast("数据获取错误!" + result.getCode());
                } else {
                    // Same result rule as the list call: null and code 0 stay local, and anything
                    // else is forwarded under the detail path.
                    OnMessageResponse("app/express/open/v1/memorandumagent/detailMemorandum.do", result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                progress.dismiss();
                LogUtil.e(ex.getMessage());
                // Unlike the list request, no paging state needs to be rolled back on error here.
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
     * 修改备忘录
     */
    public void getMemorandumUpdate(Memorandum memorandum) {
        // Update, remove and save below follow the detail request exactly, differing only in
        // endpoint path and the key passed to OnMessageResponse.
        BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/memorandumagent/updateMemorandum.do"));
        params.addParameter("json", memorandum.toJson());
        x.http().post(params, new Callback.CommonCallback<JsonResponse<Memorandum>>() {
            @Override
            public void onSuccess(JsonResponse<Memorandum> result) {
                progress.dismiss();
                if (result == null) {
                    ViewInject.toast("数据获取错误!");
                } else if (result.getCode() == 0) {
                    ViewInject.toast("数据获取错误!" + result.getCode());
                } else {
                    // The forwarded response carries whatever Memorandum the server returns for
                    // the update.
                    OnMessageResponse("app/express/open/v1/memorandumagent/updateMemorandum.do", result);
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
     * 删除备忘录
     */
    public void getMemorandumRemove(Memorandum memorandum) {
        // Removal sends the full memorandum JSON, not just an identifier.
        BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/memorandumagent/removeMemorandum.do"));
        params.addParameter("json", memorandum.toJson());
        x.http().post(params, new Callback.CommonCallback<JsonResponse<Memorandum>>() {
            @Override
            public void onSuccess(JsonResponse<Memorandum> result) {
                progress.dismiss();
                if (result == null) {
                    ViewInject.toast("数据获取错误!");
                } else if (result.getCode() == 0) {
                    ViewInject.toast("数据获取错误!" + result.getCode());
                } else {
                    // The caller tells a successful removal apart from other replies only by this
                    // path key.
                    OnMessageResponse("app/express/open/v1/memorandumagent/removeMemorandum.do", result);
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
     * Description:    新增备忘录
     */
    public void getMemorandumSave(Memorandum memorandum) {
        // Creation posts the new memorandum as JSON. Any server-assigned values come back in the
        // forwarded response.
        BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/memorandumagent/saveMemorandum.do"));
        params.addParameter("json", memorandum.toJson());
        x.http().post(params, new Callback.CommonCallback<JsonResponse<Memorandum>>() {
            @Override
            public void onSuccess(JsonResponse<Memorandum> result) {
                progress.dismiss();
                if (result == null) {
                    ViewInject.toast("数据获取错误!");
                } else if (result.getCode() == 0) {
                    ViewInject.toast("数据获取错误!" + result.getCode());
                } else {
                    // Same success rule: a non-null reply with a non-zero code goes to the
                    // listener under the save path.
                    OnMessageResponse("app/express/open/v1/memorandumagent/saveMemorandum.do", result);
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
     * 连拍上传
     */
    public void uploadFile(List<Document> doc) {
        // Picks the endpoint by list size: one, two, or three or more files. An empty list matches
        // no branch, so nothing is sent and no callback ever fires.
        if (doc.size() == 1) {
            // Each file goes in its own multipart part named file0, file1 and so on, in list
            // order.
            BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/costExpenditureagent/uploadFileOne.do"));
            params.setMultipart(true);
            params.addBodyParameter("file0", new File(doc.get(0).getLocalPath()), "multipart/form-data");
            // A fixed "type" value tags the upload regardless of how many files are sent.
            params.addParameter("type", "memorandum");
            // 1 * 60 * 1000 = 60000 ms, a one-minute limit on establishing the connection, not on
            // the whole transfer.
            params.setConnectTimeout(1 * 60 * 1000);
            // Asks the server to close the socket after the response, so this upload does not
            // reuse a pooled keep-alive connection.
            params.setHeader("Connection", "close");
            x.http().post(params, new Callback.ProgressCallback<JsonResponse<String>>() {
                @Override
                public void onWaiting() {
                }

                @Override
                public void onStarted() {
                    // The dialog appears only once the request actually starts. Its cancel
                    // listener only hides the dialog and does not cancel the HTTP post, which
                    // keeps running in the background.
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
                        // Integer percentage truncated toward zero. For example, total 2000 and
                        // current 1500 gives 0.75 * 100 = 75. With total 0 the float division
                        // yields NaN, which casts to 0.
                        int currentProgress = (int) (((float) current / (float) total) * 100);
                        ztProgressUpload.setCurrentProgress(currentProgress);
                        System.out.println("上传中...." + total + " = " + current + "   " + currentProgress);
                        // The dialog closes as soon as all bytes are sent, before the server has
                        // replied, so there can be a pause with no dialog showing.
                        if (currentProgress == 100) {
                            if (ztProgressUpload != null)
                                ztProgressUpload.dismiss();
                        }
                    }
                }

                @Override
                public void onSuccess(JsonResponse<String> result) {
                    System.out.println("上传成功...." + result);
                    result.getContent();
                    if (ztProgressUpload != null)
                        ztProgressUpload.dismiss();
                    // Unlike the CRUD calls, the response is forwarded without any null or code
                    // check.
                    OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileOne.do", result);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    System.out.println("上传失败...." + ex);
                    ViewInject.toast("上传失败," + ex.getMessage());
                    if (ztProgressUpload != null)
                        ztProgressUpload.dismiss();
                    // On failure the listener receives a plain string instead of a JsonResponse
                    // under the same path key, so it must handle both types.
                    OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileOne.do", "上传失败");
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    // Cancel and finish only close the dialog. Cancellation sends nothing to the
                    // listener.
                    if (ztProgressUpload != null)
                        ztProgressUpload.dismiss();
                }

                @Override
                public void onFinished() {
                    if (ztProgressUpload != null)
                        ztProgressUpload.dismiss();
                }
            });

        } else if (doc.size() == 2) {
            // Two-file variant. It differs from the single-file branch only in endpoint and the
            // extra file1 part.
            BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/costExpenditureagent/uploadFileTwo.do"));
            params.setMultipart(true);
            params.addBodyParameter("file0", new File(doc.get(0).getLocalPath()), "multipart/form-data");
            params.addBodyParameter("file1", new File(doc.get(1).getLocalPath()), "multipart/form-data");
            params.addParameter("type", "memorandum");
            params.setConnectTimeout(1 * 60 * 1000);
            params.setHeader("Connection", "close");
            x.http().post(params, new Callback.ProgressCallback<JsonResponse<String>>() {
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
                        int currentProgress = (int) (((float) current / (float) total) * 100);
                        ztProgressUpload.setCurrentProgress(currentProgress);
                        System.out.println("上传中...." + total + " = " + current + "   " + currentProgress);
                        if (currentProgress == 100) {
                            if (ztProgressUpload != null)
                                ztProgressUpload.dismiss();
                        }
                    }
                }

                @Override
                public void onSuccess(JsonResponse<String> result) {
                    System.out.println("上传成功...." + result);
                    result.getContent();
                    if (ztProgressUpload != null)
                        ztProgressUpload.dismiss();
                    // Forwarded under the two-file path, so the listener can tell which batch size
                    // succeeded.
                    OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileTwo.do", result);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    System.out.println("上传失败...." + ex);
                    ViewInject.toast("上传失败," + ex.getMessage());
                    if (ztProgressUpload != null)
                        ztProgressUpload.dismiss();
                    // Error reporting mirrors the single-file branch, with the two-file path as
                    // key.
                    OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileTwo.do", "上传失败");
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    if (ztProgressUpload != null)
                        ztProgressUpload.dismiss();
                }

                @Override
                public void onFinished() {
                    if (ztProgressUpload != null)
                        ztProgressUpload.dismiss();
                }
            });
        } else if (doc.size() > 2) {

            // Also reached for a list with more than three items, as described
            // above.
            BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/costExpenditureagent/uploadFileThree.do"));
            params.setMultipart(true);
            // Only the first three list entries are read. Any entries beyond index 2 are not
            // uploaded, and no message says so.
            params.addBodyParameter("file0", new File(doc.get(0).getLocalPath()), "multipart/form-data");
            params.addBodyParameter("file1", new File(doc.get(1).getLocalPath()), "multipart/form-data");
            params.addBodyParameter("file2", new File(doc.get(2).getLocalPath()), "multipart/form-data");
            params.addParameter("type", "memorandum");
            params.setConnectTimeout(1 * 60 * 1000);
            params.setHeader("Connection", "close");
            x.http().post(params, new Callback.ProgressCallback<JsonResponse<String>>() {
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
                        int currentProgress = (int) (((float) current / (float) total) * 100);
                        ztProgressUpload.setCurrentProgress(currentProgress);
                        System.out.println("上传中...." + total + " = " + current + "   " + currentProgress);
                        if (currentProgress == 100) {
                            if (ztProgressUpload != null)
                                ztProgressUpload.dismiss();
                        }
                    }
                }

                @Override
                public void onSuccess(JsonResponse<String> result) {
                    System.out.println("上传成功...." + result);
                    result.getContent();
                    if (ztProgressUpload != null)
                        ztProgressUpload.dismiss();
                    // Success is forwarded under the three-file path, even when the list held more
                    // than three entries.
                    OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileThree.do", result);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    System.out.println("上传失败...." + ex);
                    ViewInject.toast("上传失败," + ex.getMessage());
                    if (ztProgressUpload != null)
                        ztProgressUpload.dismiss();
                    // The failure string goes out under the three-file key.
                    OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileThree.do", "上传失败");
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    if (ztProgressUpload != null)
                        ztProgressUpload.dismiss();
                }

                @Override
                public void onFinished() {
                    if (ztProgressUpload != null)
                        ztProgressUpload.dismiss();
                }
            });
        }
    }

    /**
     * 单个上传
     */
    public void uploadFileOne(final Document doc) {
        // Single-document upload that also sends the document's metadata as form fields. Unlike
        // uploadFile, it validates the reply itself and sends the listener a fixed success or
        // failure string instead of the response.
        BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/costExpenditureagent/uploadFileOne.do"));
        params.setMultipart(true);
        params.addBodyParameter("file0", new File(doc.getLocalPath()), "multipart/form-data");
        // A missing parent is sent as parentId "0", so the server receives 0 rather than an absent
        // field for top-level documents.
        if (doc.getParent() != null) {
            params.addParameter("parentId", doc.getParent().getId() + "");
        } else {
            params.addParameter("parentId", "0");
        }
        // Name and kind go as given. Numeric fields are turned into strings by concatenation with
        // an empty string.
        params.addParameter("name", doc.getName());
        params.addParameter("type", "memorandum");
        params.addParameter("typeInt", doc.getTypeInt() + "");
        params.addParameter("kind", doc.getKind());
        params.addParameter("kindInt", doc.getKindInt() + "");
        // Same default as the parent: no project means projectId "0".
        if (doc.getProject() != null) {
            params.addParameter("projectId", doc.getProject().getId() + "");
        } else {
            params.addParameter("projectId", "0");
        }

        // Same one-minute connect limit and non-persistent connection as the batch uploads.
        params.setConnectTimeout(1 * 60 * 1000);
        params.setHeader("Connection", "close");
        x.http().post(params, new Callback.ProgressCallback<JsonResponse<String>>() {
            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
                // The dialog is stored in the shared field, so this upload's progress and cancel
                // handling act on whichever dialog that field holds at the time.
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
                    // Same truncating percentage as the batch uploads. For example, 300 of 1200
                    // bytes gives 25.
                    int currentProgress = (int) (((float) current / (float) total) * 100);
                    ztProgressUpload.setCurrentProgress(currentProgress);
                    System.out.println("上传中...." + total + " = " + current + "   " + currentProgress);

                    if (currentProgress == 100) {
                        if (ztProgressUpload != null)
                            ztProgressUpload.dismiss();
                    }
                }
            }

            @Override
            public void onSuccess(JsonResponse<String> result) {
                System.out.println("上传成功...." + result);
                // Null or code 0 counts as failure. It toasts, reports "上传失败" and returns early,
                // leaving the dialog to be closed by onFinished.
                if (result == null || result.getCode() == 0) {
                    ViewInject.toast("上传失败!");
                    OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileOne.do", "上传失败");
                    return;
                }
                // The success toast shows before the listener is told, and the listener receives
                // only the fixed string "上传成功", not the server's response.
                ViewInject.toast("上传成功!");
                if (ztProgressUploadOne != null)
                    ztProgressUploadOne.dismiss();
                OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileOne.do", "上传成功");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                System.out.println("上传失败...." + ex);
                // Transport errors report the same "上传失败" string as a rejected reply, so the
                // listener cannot tell the two apart.
                ViewInject.toast("上传失败," + ex.getMessage());
                if (ztProgressUploadOne != null)
                    ztProgressUploadOne.dismiss();
                OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileOne.do", "上传失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                // Cancellation closes the shared dialog but sends nothing to the listener.
                if (ztProgressUpload != null)
                    ztProgressUpload.dismiss();
            }

            @Override
            public void onFinished() {
                // onFinished runs after every outcome, so this is the final point at which the
                // upload dialog is closed.
                if (ztProgressUpload != null)
                    ztProgressUpload.dismiss();
            }
        });
    }

}
