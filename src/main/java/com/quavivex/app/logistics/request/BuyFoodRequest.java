/*
 * Sends stock-preparation records to a server and reports the outcome. Five methods each post one
 * record, or a page request, as JSON to their own endpoint; two others push local files as
 * multipart uploads. Every request runs asynchronously through xUtils x.http(), and results reach
 * callers only through the inherited OnMessageResponse, tagged with the endpoint path. The record
 * calls close the inherited progress dialog in every callback. The upload calls open a
 * ZtProgressUpload dialog in onStarted and keep it in a field that all uploads share.
 */
package com.quavivex.app.logistics.request;

import android.content.Context;
import android.content.DialogInterface;

import com.quavivex.app.document.model.Document;
import com.quavivex.app.logistics.model.BuyFood;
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
 * 备货请求
 */
public class BuyFoodRequest extends BaseRequest {
    /**
     * Upload dialog shared by uploadFile and uploadFileOne. It is set in each upload's onStarted
     * and read by that upload's cancel, finish and progress callbacks, so a second upload begun
     * before the first ends replaces the reference the first one later dismisses.
     */
    private ZtProgressUpload ztProgressUpload;

    /**
     * The context passed here is the one later used as mContext to host the upload dialogs.
     */
    public BuyFoodRequest(Context mContext) {
        super(mContext);
    }

    /**
     * 备货列表
     */
    public void getBuyFoodList(final Page page) {
        // Requests one page of records. The page object is serialized to JSON and sent as the
        // single "json" form field, and the reply is parsed into a list of BuyFood.
        BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/logisticsagent/listBuy.do"));
        // The whole query travels in this one parameter, so paging and filter values have to be
        // carried by Page.toJson rather than added as separate form fields.
        params.addParameter("json", page.toJson());
        // The type argument given to CommonCallback decides how xUtils parses the body; here it
        // expects a JSON envelope wrapping an ArrayList of BuyFood.
        x.http().post(params, new Callback.CommonCallback<JsonResponse<ArrayList<BuyFood>>>() {
            @Override
            public void onSuccess(JsonResponse<ArrayList<BuyFood>> result) {
                // Dismissed first so the dialog closes before any toast or listener work, whatever
                // the reply holds.
                progress.dismiss();
                // A null result means nothing usable came back. A code of 0 is treated as failure,
                // with the server message appended to the toast. Only other codes are handed to
                // the listener.
                if (result == null) {
                    ViewInject.toast("数据获取错误!");
                } else if (result.getCode() == 0) {
                    ViewInject.toast("数据获取错误!" + result.getMessage());
                } else {
                    // The endpoint path is the tag the listener receives with the result, so it
                    // has to match exactly the string the listener compares against.
                    OnMessageResponse("app/express/open/v1/logisticsagent/listBuy.do", result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                progress.dismiss();
                // ex.getMessage() is logged as is, while the user sees only a generic
                // network-failure toast.
                LogUtil.e(ex.getMessage());
                ViewInject.toast("网络加载失败，请检查您的网络");
                // Steps the page index back by one when it is above 1, so a page that failed to
                // load is not counted as loaded: index 3 becomes 2, while index 1 stays 1.
                if (page.getCurrentPageIndex() > 1)
                    page.setCurrentPageIndex(page.getCurrentPageIndex() - 1);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                // Cancelling skips onSuccess and onError, so the dialog has to be closed here as
                // well.
                progress.dismiss();
            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after success, error or cancel, so this dismiss covers
                // every path even when the dialog is already closed.
                progress.dismiss();
            }
        });
    }

    /**
     * 备货详情
     */
    public void getBuyFoodDetail(BuyFood buyFood) {
        // Fetches one record. The BuyFood is serialized whole, and the reply is parsed back into a
        // single BuyFood; the checks below mirror the list call, except that no paging state is
        // rolled back on error.
        BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/logisticsagent/detailBuy.do"));
        params.addParameter("json", buyFood.toJson());
        x.http().post(params, new Callback.CommonCallback<JsonResponse<BuyFood>>() {
            @Override
            public void onSuccess(JsonResponse<BuyFood> result) {
                progress.dismiss();
                if (result == null) {
                    ViewInject.toast("数据获取错误!");
                } else if (result.getCode() == 0) {
                    ViewInject.toast("数据获取错误!" + result.getMessage());
                } else {
                    // Tagged with the detail path so the listener can tell this reply apart from
                    // list, save, update and remove replies, which share the same envelope shape.
                    OnMessageResponse("app/express/open/v1/logisticsagent/detailBuy.do", result);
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
     * 备货保存
     */
    public void getBuyFoodSave(BuyFood buyFood) {
        // Sends a new record to be stored. The reply, parsed as a BuyFood, is handed on only when
        // its code is not 0.
        BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/logisticsagent/saveBuy.do"));
        params.addParameter("json", buyFood.toJson());
        x.http().post(params, new Callback.CommonCallback<JsonResponse<BuyFood>>() {
            @Override
            public void onSuccess(JsonResponse<BuyFood> result) {
                progress.dismiss();
                if (result == null) {
                    ViewInject.toast("数据获取错误!");
                } else if (result.getCode() == 0) {
                    ViewInject.toast("数据获取错误!" + result.getMessage());
                } else {
                    OnMessageResponse("app/express/open/v1/logisticsagent/saveBuy.do", result);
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
     * 备货修改
     */
    public void getBuyFoodUpdate(BuyFood buyFood) {
        // Sends an edited record. Request and reply handling match the save call; only the
        // endpoint path and the listener tag differ.
        BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/logisticsagent/updateBuy.do"));
        params.addParameter("json", buyFood.toJson());
        x.http().post(params, new Callback.CommonCallback<JsonResponse<BuyFood>>() {
            @Override
            public void onSuccess(JsonResponse<BuyFood> result) {
                progress.dismiss();
                if (result == null) {
                    ViewInject.toast("数据获取错误!");
                } else if (result.getCode() == 0) {
                    ViewInject.toast("数据获取错误!" + result.getMessage());
                } else {
                    OnMessageResponse("app/express/open/v1/logisticsagent/updateBuy.do", result);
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
     * 备货删除
     */
    public void getBuyFoodRemove(BuyFood buyFood) {
        // Asks the server to delete the given record, serialized whole as in the other calls. A
        // code-0 reply shows the server message instead of reaching the listener.
        BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/logisticsagent/removeBuy.do"));
        params.addParameter("json", buyFood.toJson());
        x.http().post(params, new Callback.CommonCallback<JsonResponse<BuyFood>>() {
            @Override
            public void onSuccess(JsonResponse<BuyFood> result) {
                progress.dismiss();
                if (result == null) {
                    ViewInject.toast("数据获取错误!");
                } else if (result.getCode() == 0) {
                    ViewInject.toast("数据获取错误!" + result.getMessage());
                } else {
                    OnMessageResponse("app/express/open/v1/logisticsagent/removeBuy.do", result);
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
     * 备货上传
     */
    public void uploadFile(List<Document> doc) {

        // Picks the endpoint by list size. One file goes to uploadFileOne.do and two to
        // uploadFileTwo.do. Every other size goes to uploadFileThree.do with only the first three
        // entries sent, so a list of five uploads file0 to file2.
        if (doc.size() == 1) {
            BaseRequestParams paramsone = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/costExpenditureagent/uploadFileOne.do"));
            paramsone.setMultipart(true);
            // Each file is read from its Document's local path and posted as a multipart part
            // named file0, file1 or file2, in list order.
            paramsone.addBodyParameter("file0", new File(doc.get(0).getLocalPath()), "multipart/form-data");

            // The "type" field marks the upload as belonging to this record kind on the
            // cost-expenditure endpoints.
            paramsone.addParameter("type", "buyfood");
            // 60000 ms gives the connection 60 seconds to open.
            paramsone.setConnectTimeout(60000);
            // Asks the server to close the connection after this request instead of keeping it
            // open for reuse.
            paramsone.setHeader("Connection", "close");

            // A ProgressCallback is used so onStarted and onLoading can drive the upload dialog;
            // the reply body is parsed as an envelope whose content is a String.
            x.http().post(paramsone, new Callback.ProgressCallback<JsonResponse<String>>() {
                @Override
                public void onSuccess(JsonResponse<String> result) {
                    // System.out output shows up in logcat on Android, alongside the LogUtil
                    // messages of the record calls.
                    System.out.println("上传成功...." + result);
                    result.getContent();
                    if (ztProgressUpload != null) {
                        ztProgressUpload.dismiss();
                    }
                    // Unlike the record calls, the reply is passed on without checking its code,
                    // so the listener has to inspect it.
                    OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileOne.do", result);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    System.out.println("上传失败...." + ex);
                    // The toast shows the exception message after the comma, giving the user the
                    // library's own error text.
                    ViewInject.toast("上传失败," + ex.getMessage());
                    if (ztProgressUpload != null) {
                        ztProgressUpload.dismiss();
                    }
                    // On failure the listener gets the string "上传失败" under the same tag instead of
                    // a response object, so it has to check the type of what it receives.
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
                    // The dialog is created only once the request starts. The cancel listener
                    // given here just dismisses the dialog; the HTTP request itself keeps running.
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
                        // Casting to float before dividing avoids long division, which would give
                        // 0 until the end. For example, 512 of 2048 bytes gives 0.25 times 100, so
                        // 25. If total and current are both 0, the division yields NaN, which the
                        // int cast turns into 0.
                        int currentProgress = (int) (((float) current / total) * 100);
                        ztProgressUpload.setCurrentProgress(currentProgress);
                        System.out.println("上传中...." + total + " = " + current + "   " + currentProgress);
                        // The dialog closes as soon as all bytes are sent, before the server has
                        // answered.
                        if (currentProgress == 100) {
                            if (ztProgressUpload != null) {
                                ztProgressUpload.dismiss();
                            }
                        }
                    }
                }
            });

        } else if (doc.size() == 2) {
            // Two-file branch with the same timeout, header and "type" field as the one-file case,
            // plus a second part named file1.
            BaseRequestParams paramsone = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/costExpenditureagent/uploadFileTwo.do"));
            paramsone.setMultipart(true);
            paramsone.addBodyParameter("file0", new File(doc.get(0).getLocalPath()), "multipart/form-data");
            paramsone.addBodyParameter("file1", new File(doc.get(1).getLocalPath()), "multipart/form-data");

            paramsone.addParameter("type", "buyfood");
            paramsone.setConnectTimeout(60000);
            paramsone.setHeader("Connection", "close");

            // The callbacks repeat the one-file handling. Only the tag passed to OnMessageResponse
            // changes, which is how the listener knows two files were sent.
            x.http().post(paramsone, new Callback.ProgressCallback<JsonResponse<String>>() {
                @Override
                public void onSuccess(JsonResponse<String> result) {
                    System.out.println("上传成功...." + result);
                    result.getContent();
                    if (ztProgressUpload != null) {
                        ztProgressUpload.dismiss();
                    }
                    OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileTwo.do", result);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    System.out.println("上传失败...." + ex);
                    ViewInject.toast("上传失败," + ex.getMessage());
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
                        int currentProgress = (int) (((float) current / total) * 100);
                        ztProgressUpload.setCurrentProgress(currentProgress);
                        System.out.println("上传中...." + total + " = " + current + "   " + currentProgress);
                        if (currentProgress == 100) {
                            if (ztProgressUpload != null) {
                                ztProgressUpload.dismiss();
                            }
                        }
                    }
                }
            });
        } else {
            // Reached for any size other than 1 or 2. It reads indexes 0 to 2, so the list must
            // hold at least three entries.
            BaseRequestParams paramsone = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/costExpenditureagent/uploadFileThree.do"));
            paramsone.setMultipart(true);
            paramsone.addBodyParameter("file0", new File(doc.get(0).getLocalPath()), "multipart/form-data");
            paramsone.addBodyParameter("file1", new File(doc.get(1).getLocalPath()), "multipart/form-data");
            paramsone.addBodyParameter("file2", new File(doc.get(2).getLocalPath()), "multipart/form-data");

            paramsone.addParameter("type", "buyfood");
            paramsone.setConnectTimeout(60000);
            paramsone.setHeader("Connection", "close");

            // Same callback handling as the other branches, tagged with the three-file endpoint.
            x.http().post(paramsone, new Callback.ProgressCallback<JsonResponse<String>>() {
                @Override
                public void onSuccess(JsonResponse<String> result) {
                    System.out.println("上传成功...." + result);
                    result.getContent();
                    if (ztProgressUpload != null) {
                        ztProgressUpload.dismiss();
                    }
                    OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileThree.do", result);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    System.out.println("上传失败...." + ex);
                    ViewInject.toast("上传失败," + ex.getMessage());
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
                        int currentProgress = (int) (((float) current / total) * 100);
                        ztProgressUpload.setCurrentProgress(currentProgress);
                        System.out.println("上传中...." + total + " = " + current + "   " + currentProgress);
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
     * Dismissed by uploadFileOne's success and error callbacks.
     */
    private ZtProgressUpload ztProgressUploadOne;

    /**
     * 备货上传（设置父id）
     */
    public void uploadFileOne(Document doc) {
        // Uploads one document with its metadata to the one-file endpoint. Unlike uploadFile, it
        // checks the reply code and reports plain success or failure strings instead of the
        // response.
        BaseRequestParams paramsone = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/costExpenditureagent/uploadFileOne.do"));
        paramsone.setMultipart(true);
        paramsone.addBodyParameter("file0", new File(doc.getLocalPath()), "multipart/form-data");
        // A document without a parent is sent with parentId "0"; otherwise its parent's id is
        // turned into text by concatenating it with "".
        if (doc.getParent() != null) {
            paramsone.addParameter("parentId", doc.getParent().getId() + "");
        } else {
            paramsone.addParameter("parentId", "0");
        }
        paramsone.addParameter("name", doc.getName());
        paramsone.addParameter("type", "buyfood");
        // typeInt and kindInt are numbers sent as text. They go alongside the fixed type string
        // "buyfood" and the document's own kind string.
        paramsone.addParameter("typeInt", doc.getTypeInt() + "");
        paramsone.addParameter("kind", doc.getKind());
        paramsone.addParameter("kindInt", doc.getKindInt() + "");
        // As with the parent, a missing project is sent as projectId "0".
        if (doc.getProject() != null) {
            paramsone.addParameter("projectId", doc.getProject().getId() + "");
        } else {
            paramsone.addParameter("projectId", "0");
        }
        // Same 60-second connect limit and closed connection as the list uploads.
        paramsone.setConnectTimeout(60000);
        paramsone.setHeader("Connection", "close");

        x.http().post(paramsone, new Callback.ProgressCallback<JsonResponse<String>>() {
            @Override
            public void onSuccess(JsonResponse<String> result) {
                System.out.println("上传成功...." + result);
                // A null or code-0 reply counts as failure. The toast shows the server message, or
                // nothing after the comma when result is null, and the listener receives "上传失败".
                if (result == null || result.getCode() == 0) {
                    ViewInject.toast("上传失败," + (result == null ? "" : result.getMessage()));
                    if (ztProgressUploadOne != null) {
                        ztProgressUploadOne.dismiss();
                    }
                    OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileOne.do", "上传失败");
                    // Returning here keeps the success toast and the "上传成功" notice from also
                    // firing.
                    return;
                }
                ViewInject.toast("上传成功!");
                if (ztProgressUploadOne != null) {
                    ztProgressUploadOne.dismiss();
                }
                // The listener receives only the success string, not the parsed reply, so nothing
                // from the server body reaches it.
                OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileOne.do", "上传成功");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                System.out.println("上传失败...." + ex);
                ViewInject.toast("上传失败," + ex.getMessage());
                if (ztProgressUploadOne != null) {
                    ztProgressUploadOne.dismiss();
                }
                OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileOne.do", "上传失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                // The cancel, finish, start and progress callbacks of this upload work on the
                // shared ztProgressUpload field, the same dialog reference uploadFile uses.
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
                // Shows the upload dialog when the request starts and stores it in
                // ztProgressUpload, so onLoading can update it.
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
                    // Uses the same float division as uploadFile, for example 1500 of 3000 bytes
                    // gives 50. The dialog closes once the reported progress reaches 100.
                    int currentProgress = (int) (((float) current / total) * 100);
                    ztProgressUpload.setCurrentProgress(currentProgress);
                    System.out.println("上传中...." + total + " = " + current + "   " + currentProgress);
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
