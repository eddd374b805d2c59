/*
 * Sends the app's vacation requests to the server and reports each answer through the inherited
 * OnMessageResponse hook, keyed by the relative endpoint path. The list, detail, add, remove,
 * update and date-search methods each turn their argument into JSON under a single "json" form
 * field and post it with xUtils. Their callbacks close the inherited progress dialog and drop null
 * or code-0 replies before passing the result on. The upload methods post local files as multipart
 * bodies and run their own upload dialog, which onStarted stores in a field and the other
 * callbacks close. Every call returns at once, and its result arrives later through the callbacks.
 */
package com.quavivex.work.apply.request;

import android.content.Context;
import android.content.DialogInterface;

import com.quavivex.app.document.model.Document;
import com.quavivex.base.model.BaseRequest;
import com.quavivex.base.model.BaseRequestParams;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.base.model.PageTypeParameter;
import com.quavivex.common.utils.LogUtil;
import com.quavivex.common.widget.ZtProgressUpload;
import com.quavivex.work.apply.model.Vacation;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.ViewInject;
import org.xutils.common.Callback;
import org.xutils.x;

public class VacationRequest extends BaseRequest {

    /**
     * Upload dialog used by every upload callback in this instance. Each onStarted replaces it, so
     * if two uploads overlap, only the later dialog can be reached through this field.
     */
    private ZtProgressUpload ztProgressUpload;
    private ZtProgressUpload ztProgressUploadOne;

    public VacationRequest(Context context) {
        super(context);
    }

    /**
     * Posts the paging parameters as JSON. The caller learns the outcome only through
     * OnMessageResponse under the listVacation.do key, or through a toast on failure.
     */
    public void getVacationList(final PageTypeParameter pageTypeParameter) {
        // bulidFullServerUrl turns the relative path into the full address. The same relative
        // string is reused below as the response key, so the two must change together.
        String url = BaseRequestParams.bulidFullServerUrl("app/express/open/v1/applyagent/listVacation.do");
        BaseRequestParams params = new BaseRequestParams(url);
        params.addParameter("json", pageTypeParameter.toJson());
        // The generic type tells xUtils to parse the reply body into a JsonResponse that holds a
        // list of Vacation.
        x.http().post(params, new Callback.CommonCallback<JsonResponse<ArrayList<Vacation>>>() {

            @Override
            public void onSuccess(JsonResponse<ArrayList<Vacation>> result) {
                // Closed before any check, so the dialog goes away whichever branch follows.
                progress.dismiss();
                if (result == null) {
                    ViewInject.toast("数据获取错误!");
                } else if (result.getCode() == 0) {
                    // This method and findByDate add the numeric code to the toast, while detail,
                    // add, remove and update add the server message instead.
                    ViewInject.toast("数据获取错误!" + result.getCode());
                } else {
                    OnMessageResponse("app/express/open/v1/applyagent/listVacation.do", result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                progress.dismiss();
                LogUtil.e(ex.getMessage());
                ViewInject.toast("网络加载失败，请检查您的网络");
                // Rolls the page index back one step after a failed load. For example, index 3
                // becomes 2, while index 1 stays 1, so this path never pushes the index below 1.
                if (pageTypeParameter.getPage().getCurrentPageIndex() > 1) {
                    pageTypeParameter.getPage().setCurrentPageIndex(pageTypeParameter.getPage().getCurrentPageIndex() - 1);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
                progress.dismiss();
            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after success, error or cancel, so the dialog is closed
                // here on every path, even where an earlier callback already did it.
                progress.dismiss();
            }
        });
    }


    /**
     * Sends the whole Vacation as JSON and parses the reply as a single Vacation. Unlike the list
     * call, an error here has no page index to roll back.
     */
    public void getVacationDetail(Vacation vacation) {
        String url = BaseRequestParams.bulidFullServerUrl("app/express/open/v1/applyagent/detailVacation.do");
        BaseRequestParams params = new BaseRequestParams(url);
        params.addParameter("json", vacation.toJson());
        x.http().post(params, new Callback.CommonCallback<JsonResponse<Vacation>>() {

            @Override
            public void onSuccess(JsonResponse<Vacation> result) {
                progress.dismiss();
                if (result == null) {
                    ViewInject.toast("数据获取错误!");
                } else if (result.getCode() == 0) {
                    ViewInject.toast("数据获取错误!" + result.getMessage());
                } else {
                    OnMessageResponse("app/express/open/v1/applyagent/detailVacation.do", result);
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
     * Same flow as getVacationDetail, but against saveVacation.do, and the reply reaches listeners
     * under that key.
     */
    public void getVacationAdd(Vacation vacation) {
        String url = BaseRequestParams.bulidFullServerUrl("app/express/open/v1/applyagent/saveVacation.do");
        BaseRequestParams params = new BaseRequestParams(url);
        params.addParameter("json", vacation.toJson());
        x.http().post(params, new Callback.CommonCallback<JsonResponse<Vacation>>() {

            @Override
            public void onSuccess(JsonResponse<Vacation> result) {
                progress.dismiss();
                if (result == null) {
                    ViewInject.toast("数据获取错误!");
                } else if (result.getCode() == 0) {
                    ViewInject.toast("数据获取错误!" + result.getMessage());
                } else {
                    OnMessageResponse("app/express/open/v1/applyagent/saveVacation.do", result);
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
     * Same flow as getVacationDetail against removeVacation.do, with the reply keyed by that path.
     */
    public void getVacationRemove(Vacation vacation) {
        String url = BaseRequestParams.bulidFullServerUrl("app/express/open/v1/applyagent/removeVacation.do");
        BaseRequestParams params = new BaseRequestParams(url);
        params.addParameter("json", vacation.toJson());
        x.http().post(params, new Callback.CommonCallback<JsonResponse<Vacation>>() {

            @Override
            public void onSuccess(JsonResponse<Vacation> result) {
                progress.dismiss();
                if (result == null) {
                    ViewInject.toast("数据获取错误!");
                } else if (result.getCode() == 0) {
                    ViewInject.toast("数据获取错误!" + result.getMessage());
                } else {
                    OnMessageResponse("app/express/open/v1/applyagent/removeVacation.do", result);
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
     * Same flow as getVacationDetail against updateVacation.do, with the reply keyed by that path.
     */
    public void getVacationUpdate(Vacation vacation) {
        String url = BaseRequestParams.bulidFullServerUrl("app/express/open/v1/applyagent/updateVacation.do");
        BaseRequestParams params = new BaseRequestParams(url);
        params.addParameter("json", vacation.toJson());
        x.http().post(params, new Callback.CommonCallback<JsonResponse<Vacation>>() {

            @Override
            public void onSuccess(JsonResponse<Vacation> result) {
                progress.dismiss();
                if (result == null) {
                    ViewInject.toast("数据获取错误!");
                } else if (result.getCode() == 0) {
                    ViewInject.toast("数据获取错误!" + result.getMessage());
                } else {
                    OnMessageResponse("app/express/open/v1/applyagent/updateVacation.do", result);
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
     * 查询日期内休假
     *
     * @param pageTypeParameter
     */
    public void findByDate(final PageTypeParameter pageTypeParameter) {
        // Posts to vacationCount.do but still parses the reply as a list of Vacation. On a network
        // error it rolls back the page index just as getVacationList does.
        String url = BaseRequestParams.bulidFullServerUrl("app/express/open/v1/applyagent/vacationCount.do");
        BaseRequestParams params = new BaseRequestParams(url);
        params.addParameter("json", pageTypeParameter.toJson());
        x.http().post(params, new Callback.CommonCallback<JsonResponse<ArrayList<Vacation>>>() {

            @Override
            public void onSuccess(JsonResponse<ArrayList<Vacation>> result) {
                progress.dismiss();
                if (result == null) {
                    ViewInject.toast("数据获取错误!");
                } else if (result.getCode() == 0) {
                    ViewInject.toast("数据获取错误!" + result.getCode());
                } else {
                    OnMessageResponse("app/express/open/v1/applyagent/vacationCount.do", result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                progress.dismiss();
                LogUtil.e(ex.getMessage());
                ViewInject.toast("网络加载失败，请检查您的网络");
                if (pageTypeParameter.getPage().getCurrentPageIndex() > 1) {
                    pageTypeParameter.getPage().setCurrentPageIndex(pageTypeParameter.getPage().getCurrentPageIndex() - 1);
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
     * The request is chosen by list size. One file goes to uploadFileOne.do and two go to
     * uploadFileTwo.do. An empty list sends nothing. Any other size takes the three-file branch,
     * which reads entries 0, 1 and 2.
     */
    public void uploadFile(List<Document> doc) {
        //总文件的个数小于等于3个
        if (doc.isEmpty()) {
            // Nothing is posted and no callback runs, so listeners get no message at all for an
            // empty list.
            return;
        }
        if (doc.size() == 1) {
            String url = BaseRequestParams.bulidFullServerUrl("app/express/open/v1/costExpenditureagent/uploadFileOne.do");
            BaseRequestParams params = new BaseRequestParams(url);
            // Multipart mode is needed so the File parameters go out as file parts of the request
            // body.
            params.setMultipart(true);
            // Each file is sent under file0, file1 or file2, matching its index in the list.
            params.addBodyParameter("file0", new File(doc.get(0).getLocalPath()), "multipart/form-data");
            //参数部分（文件的相关信息）
            params.addParameter("type", "vacation");
            // The connect timeout is 1000 * 60 = 60000 ms, which is one minute.
            params.setConnectTimeout(1000 * 60);
            // Asks the server to close the connection after this response instead of keeping it
            // open for reuse.
            params.setHeader("Connection", "close");
            x.http().post(params, new Callback.ProgressCallback<JsonResponse<String>>() {
                @Override
                public void onSuccess(JsonResponse<String> result) {
                    System.out.println("上传成功...." + result);
                    result.getContent();
                    if (ztProgressUpload != null) ztProgressUpload.dismiss();
                    // On success listeners get the parsed JsonResponse, but on error they get the
                    // plain string 上传失败 under the same key, so they must check which type of
                    // object arrived.
                    OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileOne.do", result);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    System.out.println("上传失败...." + ex);
                    ViewInject.toast("上传失败," + ex.getMessage());
                    if (ztProgressUpload != null) ztProgressUpload.dismiss();
                    OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileOne.do", "上传失败");
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    if (ztProgressUpload != null) ztProgressUpload.dismiss();
                }

                @Override
                public void onFinished() {
                    if (ztProgressUpload != null) ztProgressUpload.dismiss();
                }

                @Override
                public void onWaiting() {

                }

                @Override
                public void onStarted() {
                    // The dialog is created only when the upload starts, which is why every other
                    // callback checks the field for null first.
                    ztProgressUpload = ZtProgressUpload.show(mContext, "正在上传...", true, new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // The cancel listener only closes the dialog, so the upload keeps
                            // running and its callbacks still fire.
                            if (ztProgressUpload != null) ztProgressUpload.dismiss();
                        }
                    });
                }

                @Override
                public void onLoading(long total, long current, boolean isDownloading) {
                    if (ztProgressUpload != null) {
                        // The float division keeps the fraction before scaling: total 2048 and
                        // current 1024 give 0.5 * 100 = 50, and the int cast drops any decimals.
                        // If total is 0, the result is NaN (cast to 0) or infinity (cast to
                        // Integer.MAX_VALUE).
                        int progress = (int) (current / (float) total * 100);
                        ztProgressUpload.setCurrentProgress(progress);
                        System.out.println("上传中...." + total + " = " + current + "   " + progress);
                        // The dialog closes as soon as all bytes are sent, before the server's
                        // reply arrives.
                        if (progress == 100) {
                            if (ztProgressUpload != null) ztProgressUpload.dismiss();
                        }
                    }
                }
            });
        } else if (doc.size() == 2) {
            // Same as the one-file branch, with a second part named file1 and the uploadFileTwo.do
            // key.
            String url = BaseRequestParams.bulidFullServerUrl("app/express/open/v1/costExpenditureagent/uploadFileTwo.do");
            BaseRequestParams params = new BaseRequestParams(url);
            params.setMultipart(true);
            params.addBodyParameter("file0", new File(doc.get(0).getLocalPath()), "multipart/form-data");
            params.addBodyParameter("file1", new File(doc.get(1).getLocalPath()), "multipart/form-data");
            //参数部分（文件的相关信息）
            params.addParameter("type", "vacation");
            params.setConnectTimeout(1000 * 60);
            params.setHeader("Connection", "close");
            x.http().post(params, new Callback.ProgressCallback<JsonResponse<String>>() {
                @Override
                public void onSuccess(JsonResponse<String> result) {
                    System.out.println("上传成功...." + result);
                    result.getContent();
                    if (ztProgressUpload != null) ztProgressUpload.dismiss();
                    OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileTwo.do", result);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    System.out.println("上传失败...." + ex);
                    ViewInject.toast("上传失败," + ex.getMessage());
                    if (ztProgressUpload != null) ztProgressUpload.dismiss();
                    OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileTwo.do", "上传失败");
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    if (ztProgressUpload != null) ztProgressUpload.dismiss();
                }

                @Override
                public void onFinished() {
                    if (ztProgressUpload != null) ztProgressUpload.dismiss();
                }

                @Override
                public void onWaiting() {

                }

                @Override
                public void onStarted() {
                    ztProgressUpload = ZtProgressUpload.show(mContext, "正在上传...", true, new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            if (ztProgressUpload != null) ztProgressUpload.dismiss();
                        }
                    });
                }

                @Override
                public void onLoading(long total, long current, boolean isDownloading) {
                    if (ztProgressUpload != null) {
                        int progress = (int) (current / (float) total * 100);
                        ztProgressUpload.setCurrentProgress(progress);
                        System.out.println("上传中...." + total + " = " + current + "   " + progress);
                        if (progress == 100) {
                            if (ztProgressUpload != null) ztProgressUpload.dismiss();
                        }
                    }
                }
            });
        } else {
            // Same as the two-file branch, with a third part named file2 and the
            // uploadFileThree.do key.
            String url = BaseRequestParams.bulidFullServerUrl("app/express/open/v1/costExpenditureagent/uploadFileThree.do");
            BaseRequestParams params = new BaseRequestParams(url);
            params.setMultipart(true);
            params.addBodyParameter("file0", new File(doc.get(0).getLocalPath()), "multipart/form-data");
            params.addBodyParameter("file1", new File(doc.get(1).getLocalPath()), "multipart/form-data");
            params.addBodyParameter("file2", new File(doc.get(2).getLocalPath()), "multipart/form-data");
            //参数部分（文件的相关信息）
            params.addParameter("type", "vacation");
            params.setConnectTimeout(1000 * 60);
            params.setHeader("Connection", "close");
            x.http().post(params, new Callback.ProgressCallback<JsonResponse<String>>() {
                @Override
                public void onSuccess(JsonResponse<String> result) {
                    System.out.println("上传成功...." + result);
                    result.getContent();
                    if (ztProgressUpload != null) ztProgressUpload.dismiss();
                    OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileThree.do", result);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    System.out.println("上传失败...." + ex);
                    ViewInject.toast("上传失败," + ex.getMessage());
                    if (ztProgressUpload != null) ztProgressUpload.dismiss();
                    OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileThree.do", "上传失败");
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    if (ztProgressUpload != null) ztProgressUpload.dismiss();
                }

                @Override
                public void onFinished() {
                    if (ztProgressUpload != null) ztProgressUpload.dismiss();
                }

                @Override
                public void onWaiting() {

                }

                @Override
                public void onStarted() {
                    ztProgressUpload = ZtProgressUpload.show(mContext, "正在上传...", true, new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            if (ztProgressUpload != null) ztProgressUpload.dismiss();
                        }
                    });
                }

                @Override
                public void onLoading(long total, long current, boolean isDownloading) {
                    if (ztProgressUpload != null) {
                        int progress = (int) (current / (float) total * 100);
                        ztProgressUpload.setCurrentProgress(progress);
                        System.out.println("上传中...." + total + " = " + current + "   " + progress);
                        if (progress == 100) {
                            if (ztProgressUpload != null) ztProgressUpload.dismiss();
                        }
                    }
                }
            });
        }

    }

    /**
     * Posts one document with its metadata fields to uploadFileOne.do. This is the same endpoint
     * and response key as the one-file branch of uploadFile, so listeners on that key get messages
     * from both.
     */
    public void uploadFileOne(Document document) {
        String url = BaseRequestParams.bulidFullServerUrl("app/express/open/v1/costExpenditureagent/uploadFileOne.do");
        BaseRequestParams params = new BaseRequestParams(url);
        params.setMultipart(true);
        params.addBodyParameter("file0", new File(document.getLocalPath()), "multipart/form-data");
        //参数部分（文件的相关信息）
        if (document.getParent() != null)
            params.addParameter("parentId", "" + document.getParent().getId());
        else
            params.addParameter("parentId", "0");
        params.addParameter("name", document.getName());
        params.addParameter("type", "vacation");
        // Number fields become strings by joining them to an empty string.
        params.addParameter("typeInt", "" + document.getTypeInt());
        params.addParameter("kind", document.getKind());
        params.addParameter("kindInt", "" + document.getKindInt());
        // A missing parent or project is sent as the id "0" rather than left out, so the server
        // always gets both parentId and projectId.
        if (document.getProject() != null)
            params.addParameter("projectId", "" + document.getProject().getId());
        else
            params.addParameter("projectId", "0");
        // Uses the same one-minute connect timeout and Connection: close header as uploadFile.
        params.setConnectTimeout(1000 * 60);
        params.setHeader("Connection", "close");
        x.http().post(params, new Callback.ProgressCallback<JsonResponse<String>>() {
            @Override
            public void onSuccess(JsonResponse<String> result) {
                System.out.println("上传成功...." + result);
                ViewInject.toast("上传成功!");
                if (ztProgressUploadOne != null) ztProgressUploadOne.dismiss();
                // Unlike uploadFile, success passes the fixed text 上传成功 instead of the parsed
                // reply, so the server's content does not reach listeners.
                OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileOne.do", "上传成功");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                System.out.println("上传失败...." + ex);
                ViewInject.toast("上传失败," + ex.getMessage());
                if (ztProgressUploadOne != null) ztProgressUploadOne.dismiss();
                OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileOne.do", "上传失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                if (ztProgressUpload != null) ztProgressUpload.dismiss();
            }

            @Override
            public void onFinished() {
                if (ztProgressUpload != null) ztProgressUpload.dismiss();
            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                // The dialog is stored in ztProgressUpload, the field that the cancel, finish and
                // progress callbacks of this upload read.
                ztProgressUpload = ZtProgressUpload.show(mContext, "正在上传...", true, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (ztProgressUpload != null) ztProgressUpload.dismiss();
                    }
                });
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                if (ztProgressUpload != null) {
                    // The percentage is worked out the same way as in uploadFile, and the dialog
                    // closes once it reaches 100.
                    int progress = (int) (current / (float) total * 100);
                    ztProgressUpload.setCurrentProgress(progress);
                    System.out.println("上传中...." + total + " = " + current + "   " + progress);
                    if (progress == 100) {
                        if (ztProgressUpload != null) ztProgressUpload.dismiss();
                    }
                }
            }
        });
    }
}
