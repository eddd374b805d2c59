/*
 * Sends the note screens' server calls through xUtils. List, detail, save, remove and update each
 * post one model, serialized as the json parameter, and hand the decoded reply to
 * OnMessageResponse, keyed by the endpoint's relative path. Those five share the inherited
 * progress dialog and dismiss it in every callback, and they treat a null reply or a code of 0 as
 * failure with a toast. The upload methods post attachments as multipart form data and show their
 * own ZtProgressUpload dialog from onStarted, drive it from onLoading and close it when the call
 * ends. Every post is asynchronous, so each method returns before its result is known.
 */
package com.quavivex.work.note.request;

import android.content.Context;
import android.content.DialogInterface;

import com.quavivex.app.document.model.Document;
import com.quavivex.base.model.BaseRequest;
import com.quavivex.base.model.BaseRequestParams;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.base.model.Page;
import com.quavivex.common.utils.LogUtil;
import com.quavivex.common.widget.ZtProgressUpload;
import com.quavivex.work.note.model.Note;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.ViewInject;
import org.xutils.common.Callback;
import org.xutils.x;

/**
 * 签条请求类
 */
public class NoteRequest extends BaseRequest {

    /**
     * Upload dialog shared by all upload calls: each onStarted assigns a new dialog here, and
     * every other upload callback only updates or dismisses whichever dialog the field holds at
     * that moment.
     */
    private ZtProgressUpload ztProgressUpload;
    private ZtProgressUpload ztProgressUploadOne;

    /**
     * Hands the context to BaseRequest; the upload dialogs below are later shown on mContext.
     */
    public NoteRequest(Context mContext) {
        super(mContext);
    }

    /**
     * 根据请求参数获取列表，结果交给OnMessageResponse处理
     */
    public void getNoteList(final Page page) {
        // The relative list path is expanded to a full URL here and reused as the
        // OnMessageResponse key in onSuccess, so changing one means changing both.
        BaseRequestParams re = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/noteagent/list.do"));
        // The whole page object travels as one form parameter named json, holding whatever
        // Page.toJson produces.
        re.addParameter("json", page.toJson());

        // The reply is decoded as a JsonResponse wrapping a list of notes; page is final so
        // onError can still adjust it after this method has returned.
        x.http().post(re, new Callback.CommonCallback<JsonResponse<ArrayList<Note>>>() {
            @Override
            public void onSuccess(JsonResponse<ArrayList<Note>> responseObj) {
                // Dismissed here and again in onFinished, which xUtils calls after onSuccess,
                // onError or onCancelled; dismissing here hides the dialog before the result is
                // handed on.
                NoteRequest.this.progress.dismiss();
                if (responseObj == null) {
                    ViewInject.toast("数据获取错误!");
                } else {
                    // A code of 0 counts as failure: the toast shows the message followed by 0 and
                    // nothing reaches OnMessageResponse, while any other code, for example 1, is
                    // forwarded with the reply.
                    if (responseObj.getCode() == 0) {
                        ViewInject.toast("数据获取错误!" + responseObj.getCode());
                    } else {
                        OnMessageResponse("app/express/open/v1/noteagent/list.do", responseObj);
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // On a network or decoding error the cause is logged, a toast asks the user to
                // check the network, and OnMessageResponse is not called, so the caller learns of
                // the failure only through the toast.
                NoteRequest.this.progress.dismiss();
                LogUtil.e(throwable.getMessage());
                ViewInject.toast("网络加载失败，请检查您的网络");
                // Steps the page index back by one after a failed load but never below 1: a failed
                // request with index 3 leaves index 2, while index 1 stays 1.
                if (page.getCurrentPageIndex() > 1) {
                    page.setCurrentPageIndex(page.getCurrentPageIndex() - 1);
                }
            }

            @Override
            public void onCancelled(CancelledException e) {
                NoteRequest.this.progress.dismiss();
            }

            @Override
            public void onFinished() {
                NoteRequest.this.progress.dismiss();
            }
        });
    }

    /**
     * Fetches one note: the model is serialized as the json parameter and the reply is decoded as
     * a single Note, with the same null and code-0 checks as the list call.
     */
    public void getNoteDetail(final Note mModel) {
        BaseRequestParams re = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/noteagent/detail.do"));
        re.addParameter("json", mModel.toJson());

        x.http().post(re, new Callback.CommonCallback<JsonResponse<Note>>() {
            @Override
            public void onSuccess(JsonResponse<Note> responseObj) {
                NoteRequest.this.progress.dismiss();
                if (responseObj == null) {
                    ViewInject.toast("数据获取错误!");
                } else {
                    if (responseObj.getCode() == 0) {
                        ViewInject.toast("数据获取错误!" + responseObj.getCode());
                    } else {
                        OnMessageResponse("app/express/open/v1/noteagent/detail.do", responseObj);
                    }
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Unlike the list call, no state is rolled back here; the model passed in is left
                // as it was.
                NoteRequest.this.progress.dismiss();
                LogUtil.e(throwable.getMessage());
                ViewInject.toast("网络加载失败，请检查您的网络");
            }

            @Override
            public void onCancelled(CancelledException e) {
                NoteRequest.this.progress.dismiss();
            }

            @Override
            public void onFinished() {
                NoteRequest.this.progress.dismiss();
            }
        });
    }

    /**
     * Sends the note to the save endpoint and forwards the reply, decoded as a single Note, under
     * the save path; a null reply, code 0 or a network error only produce toasts.
     */
    public void getNoteSave(final Note mModel) {
        BaseRequestParams re = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/noteagent/save.do"));
        re.addParameter("json", mModel.toJson());

        x.http().post(re, new Callback.CommonCallback<JsonResponse<Note>>() {
            @Override
            public void onSuccess(JsonResponse<Note> responseObj) {
                NoteRequest.this.progress.dismiss();
                if (responseObj == null) {
                    ViewInject.toast("数据获取错误!");
                } else {
                    if (responseObj.getCode() == 0) {
                        ViewInject.toast("数据获取错误!" + responseObj.getCode());
                    } else {
                        OnMessageResponse("app/express/open/v1/noteagent/save.do", responseObj);
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                NoteRequest.this.progress.dismiss();
                LogUtil.e(throwable.getMessage());
                ViewInject.toast("网络加载失败，请检查您的网络");
            }

            @Override
            public void onCancelled(CancelledException e) {
                NoteRequest.this.progress.dismiss();
            }

            @Override
            public void onFinished() {
                NoteRequest.this.progress.dismiss();
            }
        });

    }

    /**
     * Posts the serialized note to the remove endpoint; on a non-zero code the reply, decoded as a
     * Note, is forwarded under the remove path.
     */
    public void getNoteRemove(final Note mModel) {
        BaseRequestParams re = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/noteagent/remove.do"));
        re.addParameter("json", mModel.toJson());

        x.http().post(re, new Callback.CommonCallback<JsonResponse<Note>>() {
            @Override
            public void onSuccess(JsonResponse<Note> responseObj) {
                NoteRequest.this.progress.dismiss();
                if (responseObj == null) {
                    ViewInject.toast("数据获取错误!");
                } else {
                    if (responseObj.getCode() == 0) {
                        ViewInject.toast("数据获取错误!" + responseObj.getCode());
                    } else {
                        OnMessageResponse("app/express/open/v1/noteagent/remove.do", responseObj);
                    }
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                NoteRequest.this.progress.dismiss();
                LogUtil.e(throwable.getMessage());
                ViewInject.toast("网络加载失败，请检查您的网络");
            }

            @Override
            public void onCancelled(CancelledException e) {
                NoteRequest.this.progress.dismiss();
            }

            @Override
            public void onFinished() {
                NoteRequest.this.progress.dismiss();
            }
        });

    }

    /**
     * Posts the serialized note to the update endpoint and forwards a reply with a non-zero code
     * under the update path; other outcomes only show toasts.
     */
    public void getNoteUpdate(final Note model) {
        BaseRequestParams re = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/noteagent/update.do"));
        re.addParameter("json", model.toJson());

        x.http().post(re, new Callback.CommonCallback<JsonResponse<Note>>() {
            @Override
            public void onSuccess(JsonResponse<Note> responseObj) {
                NoteRequest.this.progress.dismiss();
                if (responseObj == null) {
                    ViewInject.toast("数据获取错误!");
                } else {
                    if (responseObj.getCode() == 0) {
                        ViewInject.toast("数据获取错误!" + responseObj.getCode());
                    } else {
                        OnMessageResponse("app/express/open/v1/noteagent/update.do", responseObj);
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                NoteRequest.this.progress.dismiss();
                LogUtil.e(throwable.getMessage());
                ViewInject.toast("网络加载失败，请检查您的网络");
            }

            @Override
            public void onCancelled(CancelledException e) {
                NoteRequest.this.progress.dismiss();
            }

            @Override
            public void onFinished() {
                NoteRequest.this.progress.dismiss();
            }
        });
    }

    /**
     * Uploads up to three attachments in one multipart post and picks the endpoint by list size:
     * one document goes to uploadFileOne.do, two to uploadFileTwo.do, and any other size to
     * uploadFileThree.do. The list must hold at least one document, and the last branch reads
     * indices 0 to 2, so it needs at least three. Each file is read from the document's local path
     * and tagged with the fixed type note.
     */
    public void uploadFile(List<Document> doc) {
        if (doc.size() == 1) {
            BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/costExpenditureagent/uploadFileOne.do"));
            // Multipart mode lets the file be sent as a body part next to the plain parameters.
            params.setMultipart(true);
            // Parts are named file0, file1 and file2 in list order; only the local path of each
            // Document is used, none of its other fields.
            params.addBodyParameter("file0", new File(doc.get(0).getLocalPath()), "multipart/form-data");
            // 其他参数
            params.addParameter("type", "note");

            // 添加header
            params.setConnectTimeout(60 * 1000);
            // Asks for the connection to be closed after this exchange; the connect timeout above
            // is 60 * 1000 ms, that is 60 seconds, and limits only the connecting phase.
            params.setHeader("Connection", "close");
            x.http().post(params,
                    new Callback.ProgressCallback<JsonResponse<String>>() {
                        @Override
                        public void onSuccess(JsonResponse<String> result) {
                            System.out.println("上传成功...." + result);
                            result.getContent();
                            if (ztProgressUpload != null) {
                                ztProgressUpload.dismiss();
                            }
                            // The whole JsonResponse is forwarded under the uploadFileOne.do path,
                            // the same key that uploadFileOne uses with a plain string, so a
                            // handler for that key can receive either a JsonResponse or a String.
                            OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileOne.do", result
                            );
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            System.out.println("上传失败...." + ex);
                            ViewInject.toast("上传失败," + ex.getMessage());
                            if (ztProgressUpload != null) {
                                ztProgressUpload.dismiss();
                            }
                            // A failure is reported under the same key with a fixed failure string
                            // instead of a response object, after the toast has shown the
                            // exception message.
                            OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileOne.do",
                                    "上传失败");
                        }

                        @Override
                        public void onCancelled(CancelledException cex) {
                            if (ztProgressUpload != null) {
                                ztProgressUpload.dismiss();
                            }
                        }

                        @Override
                        public void onFinished() {
                            // Last callback of every request, so the dialog is closed here
                            // whichever of success, error or cancel came first.
                            if (ztProgressUpload != null) {
                                ztProgressUpload.dismiss();
                            }
                        }

                        @Override
                        public void onWaiting() {

                        }

                        @Override
                        public void onStarted() {
                            // The dialog appears only when xUtils starts the request, not when
                            // uploadFile is called, and is kept in the shared field for the other
                            // callbacks; cancelling it closes only the dialog, while the post
                            // keeps running.
                            ztProgressUpload = ZtProgressUpload.show(mContext,
                                    "正在上传...", true, new DialogInterface.OnCancelListener() {
                                        @Override
                                        public void onCancel(DialogInterface dialog) {
                                            if (ztProgressUpload != null) {
                                                ztProgressUpload.dismiss();
                                            }
                                        }
                                    });

                        }

                        @Override
                        public void onLoading(long total, long current,
                                              boolean isDownloading) {
                            if (ztProgressUpload != null) {
                                // Percent sent, computed in float so the division is not
                                // truncated: 512 of 2048 bytes gives 0.25 * 100 = 25. With a total
                                // of 0 the division yields NaN or infinity, which the int cast
                                // turns into 0 or Integer.MAX_VALUE.
                                int currentProgress = (int) (((float) current / total) * 100);
                                ztProgressUpload.setCurrentProgress(currentProgress);
                                System.out.println("上传中...." + total + " = " + current + "   "
                                        + currentProgress);
                                // Reaching exactly 100 closes the dialog once every byte is sent,
                                // before the server has answered; if the value never lands on 100,
                                // onFinished closes it instead.
                                if (currentProgress == 100) {
                                    if (ztProgressUpload != null) {
                                        ztProgressUpload.dismiss();
                                    }
                                }
                            }
                        }
                    });
        } else if (doc.size() == 2) {
            // Same flow as the single-file branch, with two parts and the uploadFileTwo.do path
            // used as both URL and response key.
            BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/costExpenditureagent/uploadFileTwo.do"));
            params.setMultipart(true);
            // Both files go in one body, so the server receives them together or not at all.
            params.addBodyParameter("file0", new File(doc.get(0).getLocalPath()), "multipart/form-data");
            params.addBodyParameter("file1", new File(doc.get(1).getLocalPath()), "multipart/form-data");
            // 其他参数
            params.addParameter("type", "note");

            // 添加header
            params.setConnectTimeout(60 * 1000);
            params.setHeader("Connection", "close");
            // Callbacks mirror the single-file branch: the dialog opens in onStarted, follows
            // onLoading, and closes on success, error, cancel or finish.
            x.http().post(params,
                    new Callback.ProgressCallback<JsonResponse<String>>() {
                        @Override
                        public void onSuccess(JsonResponse<String> result) {
                            System.out.println("上传成功...." + result);
                            result.getContent();
                            if (ztProgressUpload != null) {
                                ztProgressUpload.dismiss();
                            }
                            OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileTwo.do", result
                            );
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            System.out.println("上传失败...." + ex);
                            ViewInject.toast("上传失败," + ex.getMessage());
                            if (ztProgressUpload != null) {
                                ztProgressUpload.dismiss();
                            }
                            OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileTwo.do",
                                    "上传失败");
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
                            // Replaces the shared dialog field, so this upload's progress, finish
                            // and cancel callbacks act on this dialog.
                            ztProgressUpload = ZtProgressUpload.show(mContext,
                                    "正在上传...", true, new DialogInterface.OnCancelListener() {
                                        @Override
                                        public void onCancel(DialogInterface dialog) {
                                            if (ztProgressUpload != null) {
                                                ztProgressUpload.dismiss();
                                            }
                                        }
                                    });

                        }

                        @Override
                        public void onLoading(long total, long current,
                                              boolean isDownloading) {
                            if (ztProgressUpload != null) {
                                // Same float percentage as above; 1500 of 3000 bytes gives 50.
                                int currentProgress = (int) (((float) current / total) * 100);
                                ztProgressUpload.setCurrentProgress(currentProgress);
                                System.out.println("上传中...." + total + " = " + current + "   "
                                        + currentProgress);
                                if (currentProgress == 100) {
                                    if (ztProgressUpload != null) {
                                        ztProgressUpload.dismiss();
                                    }
                                }
                            }
                        }
                    });
        } else {
            // Fallback for any size other than one or two: it always sends three parts, so a list
            // of five sends documents 0 to 2 and ignores the rest.
            BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/costExpenditureagent/uploadFileThree.do"));
            params.setMultipart(true);
            // Files are taken in list order as file0, file1 and file2, each from its document's
            // local path.
            params.addBodyParameter("file0", new File(doc.get(0).getLocalPath()), "multipart/form-data");
            params.addBodyParameter("file1", new File(doc.get(1).getLocalPath()), "multipart/form-data");
            params.addBodyParameter("file2", new File(doc.get(2).getLocalPath()), "multipart/form-data");
            // 其他参数
            params.addParameter("type", "note");

            // 添加header
            params.setConnectTimeout(60 * 1000);
            params.setHeader("Connection", "close");
            x.http().post(params,
                    new Callback.ProgressCallback<JsonResponse<String>>() {
                        @Override
                        public void onSuccess(JsonResponse<String> result) {
                            System.out.println("上传成功...." + result);
                            result.getContent();
                            if (ztProgressUpload != null) {
                                ztProgressUpload.dismiss();
                            }
                            // Forwards the server reply under the uploadFileThree.do path,
                            // matching the URL built above.
                            OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileThree.do", result
                            );
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            System.out.println("上传失败...." + ex);
                            ViewInject.toast("上传失败," + ex.getMessage());
                            if (ztProgressUpload != null) {
                                ztProgressUpload.dismiss();
                            }
                            OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileThree.do",
                                    "上传失败");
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
                            ztProgressUpload = ZtProgressUpload.show(mContext,
                                    "正在上传...", true, new DialogInterface.OnCancelListener() {
                                        @Override
                                        public void onCancel(DialogInterface dialog) {
                                            if (ztProgressUpload != null) {
                                                ztProgressUpload.dismiss();
                                            }
                                        }
                                    });

                        }

                        @Override
                        public void onLoading(long total, long current,
                                              boolean isDownloading) {
                            if (ztProgressUpload != null) {
                                int currentProgress = (int) (((float) current / total) * 100);
                                ztProgressUpload.setCurrentProgress(currentProgress);
                                System.out.println("上传中...." + total + " = " + current + "   "
                                        + currentProgress);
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

    /**
     * Uploads a single document together with its metadata as form fields: parent and project ids,
     * name, numeric type and kind values, the kind itself and the fixed type note. It posts to the
     * same uploadFileOne.do endpoint as the one-document case of uploadFile, but on success it
     * shows a toast and forwards a fixed success string instead of the server reply.
     */
    public void uploadFileOne(Document doc) {
        BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/costExpenditureagent/uploadFileOne.do"));
        params.setMultipart(true);
        // The document's local path must point to a readable file; it is sent as the single part
        // file0.
        params.addBodyParameter("file0", new File(doc.getLocalPath()), "multipart/form-data");
        // 其他参数

        if (doc.getParent() != null) {
            // Ids are turned into strings by concatenation with an empty string; a document
            // without a parent sends parentId 0 instead of leaving the field out.
            params.addParameter("parentId", "" + doc.getParent().getId());
        } else {
            params.addParameter("parentId", "0");
        }
        params.addParameter("name", doc.getName());
        params.addParameter("type", "note");
        // typeInt and kindInt are numbers sent as strings, while kind is passed exactly as getKind
        // returns it.
        params.addParameter("typeInt", "" + doc.getTypeInt());
        params.addParameter("kind", doc.getKind());
        params.addParameter("kindInt", "" + doc.getKindInt());
        // Same default as the parent: a document without a project sends projectId 0.
        if (doc.getProject() != null) {
            params.addParameter("projectId", "" + doc.getProject().getId());
        } else {
            params.addParameter("projectId", "0");
        }
        // 添加header
        params.setConnectTimeout(60 * 1000);
        params.setHeader("Connection", "close");
        x.http().post(params,
                new Callback.ProgressCallback<JsonResponse<String>>() {
                    @Override
                    public void onSuccess(JsonResponse<String> result) {
                        System.out.println("上传成功...." + result);
                        // Success is shown to the user here, unlike uploadFile, which only
                        // forwards the reply.
                        ViewInject.toast("上传成功!");
                        if (ztProgressUploadOne != null) {
                            ztProgressUploadOne.dismiss();
                        }
                        // The payload is the fixed success string, not the JsonResponse, so the
                        // handler for this key cannot read the server's reply from this call.
                        OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileOne.do", "上传成功"
                        );
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        System.out.println("上传失败...." + ex);
                        ViewInject.toast("上传失败," + ex.getMessage());
                        if (ztProgressUploadOne != null) {
                            ztProgressUploadOne.dismiss();
                        }
                        // Failure uses the same key and the fixed failure string that uploadFile
                        // sends, after the toast has shown the exception message.
                        OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileOne.do",
                                "上传失败");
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
                        // The dialog is stored in the shared ztProgressUpload field, so onLoading,
                        // onCancelled and onFinished in this callback act on it.
                        ztProgressUpload = ZtProgressUpload.show(mContext,
                                "正在上传...", true, new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        if (ztProgressUpload != null) {
                                            ztProgressUpload.dismiss();
                                        }
                                    }
                                });

                    }

                    @Override
                    public void onLoading(long total, long current,
                                          boolean isDownloading) {
                        if (ztProgressUpload != null) {
                            // Same float percentage as in uploadFile; 300 of 1200 bytes gives 0.25
                            // * 100 = 25.
                            int currentProgress = (int) (((float) current / total) * 100);
                            ztProgressUpload.setCurrentProgress(currentProgress);
                            System.out.println("上传中...." + total + " = " + current + "   "
                                    + currentProgress);
                            // At exactly 100 the dialog closes when the last byte is sent, before
                            // the server's answer arrives.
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
