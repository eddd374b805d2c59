/*
 * Sends expense-statement requests to the server and hands each result to the BaseRequest message
 * callback under the endpoint path it was sent to. The list, detail, remove, save and update calls
 * each post one "json" parameter built from the argument's toJson(). Each dismisses the shared
 * progress dialog in every terminal callback, and forwards only non-null responses whose code is
 * not 0. The two upload methods post multipart files instead, show their own progress dialog from
 * onStarted, and keep it in the ztProgressUpload field until success, error, cancel, finish or 100
 * percent closes it. Every request is asynchronous, so results arrive through OnMessageResponse
 * rather than as return values.
 */
package com.quavivex.app.schedule.request;

import android.content.Context;
import android.content.DialogInterface;

import com.quavivex.app.document.model.Document;
import com.quavivex.app.schedule.model.Statement;
import com.quavivex.base.model.BaseRequest;
import com.quavivex.base.model.BaseRequestParams;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.base.model.PageTypeParameter;
import com.quavivex.common.utils.LogUtil;
import com.quavivex.common.widget.ZtProgressUpload;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.ViewInject;
import org.xutils.common.Callback;
import org.xutils.x;

/**
 * 日程代办of费用报销单
 *
 */
public class StatementRequest extends BaseRequest {


    /**
     * Upload progress dialog shared by every upload callback in this class: onStarted assigns it
     * and the other callbacks dismiss it only after a null check, since they may run before it is
     * shown. Because it is a single field, starting a second upload before the first ends replaces
     * the reference, and the first dialog can then no longer be reached through it.
     */
    private ZtProgressUpload ztProgressUpload;
    private ZtProgressUpload ztProgressUploadOne;
    public StatementRequest(Context ctx) {
        super(ctx);
    }

    /**
     * 获取费用报销单列表
     * @param requestParameter
     */
    public void getStatementList(final PageTypeParameter requestParameter) {
        // bulidFullServerUrl turns the relative endpoint into the request URL, and the whole page
        // request travels as one "json" form parameter.
        BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/scheduleagent/listStatement.do"));
        params.addParameter("json", requestParameter.toJson());
        // The generic type tells xutils to parse the reply into a JsonResponse holding an
        // ArrayList of Statement before onSuccess receives it.
        x.http().post(params, new Callback.CommonCallback<JsonResponse<ArrayList<Statement>>>() {

            @Override
            public void onCancelled(CancelledException arg0) {
                // progress is dismissed in every callback, so the dialog closes whichever of them
                // xutils calls.
                progress.dismiss();
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                progress.dismiss();
                LogUtil.e(arg0.getMessage());
                ViewInject.toast("网络加载失败，请检查您的网络");
                // On failure the page index is stepped back by one, but only above 1, so it never
                // drops below 1: a failed load at index 3 leaves it at 2, while a failed load at
                // index 1 stays at 1.
                if(requestParameter.getPage().getCurrentPageIndex()>1){
                    requestParameter.getPage().setCurrentPageIndex(requestParameter.getPage().getCurrentPageIndex()-1);
                }
            }

            @Override
            public void onFinished() {
                progress.dismiss();
            }

            @Override
            public void onSuccess(JsonResponse<ArrayList<Statement>> arg0) {

                progress.dismiss();
                // A null body only shows a toast and nothing is forwarded, so listeners hear
                // nothing for this case.
                if (arg0 == null) {
                    ViewInject.toast("数据获取错误!");
                } else {
                    // A code of 0 is treated as failure and shown with the code appended, for
                    // example "数据获取错误!0"; any other code is passed on unchanged.
                    if (arg0.getCode() == 0) {
                        ViewInject.toast("数据获取错误!" + arg0.getCode());
                    } else {
                        // The endpoint path is the key that tells the listener which call this
                        // response answers.
                        OnMessageResponse("app/express/open/v1/scheduleagent/listStatement.do", arg0);
                    }
                }

            }
        });
    }
    /**
     * 获得费用报销单详情
     * @param requestParameter
     */
    public void getStatementDetail(final Statement requestParameter) {
        // Same request shape as the list call, but the body is one Statement's JSON and the reply
        // is parsed as a single Statement.
        BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/scheduleagent/detailStatement.do"));
        params.addParameter("json", requestParameter.toJson());
        x.http().post(params, new Callback.CommonCallback<JsonResponse<Statement>>() {

            @Override
            public void onCancelled(CancelledException arg0) {
                progress.dismiss();
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                // There is no page state here, so failure only logs, shows a toast and closes the
                // dialog.
                progress.dismiss();
                LogUtil.e(arg0.getMessage());
                ViewInject.toast("网络加载失败，请检查您的网络");
            }

            @Override
            public void onFinished() {
                progress.dismiss();
            }

            @Override
            public void onSuccess(JsonResponse<Statement> arg0) {

                progress.dismiss();
                if (arg0 == null) {
                    ViewInject.toast("数据获取错误!");
                } else {
                    if (arg0.getCode() == 0) {
                        ViewInject.toast("数据获取错误!" + arg0.getCode());
                    } else {
                        OnMessageResponse("app/express/open/v1/scheduleagent/detailStatement.do", arg0);
                    }
                }

            }
        });
    }

    /**
     * 移除费用报销单
     * @param requestParameter
     */
    public void getStatementRemove(final Statement requestParameter) {
        // Posts the Statement to the remove endpoint; the reply is parsed as a single Statement,
        // as in the detail call.
        BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/scheduleagent/removeStatement.do"));
        params.addParameter("json", requestParameter.toJson());
        x.http().post(params, new Callback.CommonCallback<JsonResponse<Statement>>() {

            @Override
            public void onCancelled(CancelledException arg0) {
                progress.dismiss();
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                progress.dismiss();
                LogUtil.e(arg0.getMessage());
                ViewInject.toast("网络加载失败，请检查您的网络");
            }

            @Override
            public void onFinished() {
                progress.dismiss();
            }

            @Override
            public void onSuccess(JsonResponse<Statement> arg0) {

                progress.dismiss();
                if (arg0 == null) {
                    ViewInject.toast("数据获取错误!");
                } else {
                    if (arg0.getCode() == 0) {
                        ViewInject.toast("数据获取错误!" + arg0.getCode());
                    } else {
                        // Forwarded under the remove path, so a listener handling several of these
                        // calls can tell the removal apart.
                        OnMessageResponse("app/express/open/v1/scheduleagent/removeStatement.do", arg0);
                    }
                }

            }
        });
    }
    /**
     * 保存费用报销单
     * @param requestParameter
     */
    public void getStatementSave(final Statement requestParameter) {
        // Save posts the Statement's JSON and follows the same null and code-0 checks as the other
        // calls.
        BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/scheduleagent/saveStatement.do"));
        params.addParameter("json", requestParameter.toJson());
        x.http().post(params, new Callback.CommonCallback<JsonResponse<Statement>>() {

            @Override
            public void onCancelled(CancelledException arg0) {
                progress.dismiss();
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                progress.dismiss();
                LogUtil.e(arg0.getMessage());
                ViewInject.toast("网络加载失败，请检查您的网络");
            }

            @Override
            public void onFinished() {
                progress.dismiss();
            }

            @Override
            public void onSuccess(JsonResponse<Statement> arg0) {

                progress.dismiss();
                if (arg0 == null) {
                    ViewInject.toast("数据获取错误!");
                } else {
                    if (arg0.getCode() == 0) {
                        ViewInject.toast("数据获取错误!" + arg0.getCode());
                    } else {
                        // Only a non-null reply with a code other than 0 reaches the listener
                        // under the save path.
                        OnMessageResponse("app/express/open/v1/scheduleagent/saveStatement.do", arg0);
                    }
                }

            }
        });
    }
    /**
     * 更新费用报销单
     * @param requestParameter
     */
    public void getStatementUpdate(final Statement requestParameter) {
        // Update uses the same request and response shape as save; only the endpoint differs.
        BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/scheduleagent/updateStatement.do"));
        params.addParameter("json", requestParameter.toJson());
        x.http().post(params, new Callback.CommonCallback<JsonResponse<Statement>>() {

            @Override
            public void onCancelled(CancelledException arg0) {
                progress.dismiss();
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                progress.dismiss();
                LogUtil.e(arg0.getMessage());
                ViewInject.toast("网络加载失败，请检查您的网络");
            }

            @Override
            public void onFinished() {
                progress.dismiss();
            }

            @Override
            public void onSuccess(JsonResponse<Statement> arg0) {

                progress.dismiss();
                if (arg0 == null) {
                    ViewInject.toast("数据获取错误!");
                } else {
                    if (arg0.getCode() == 0) {
                        ViewInject.toast("数据获取错误!" + arg0.getCode());
                    } else {
                        // Forwarded under the update path once the null and code-0 checks pass.
                        OnMessageResponse("app/express/open/v1/scheduleagent/updateStatement.do", arg0);
                    }
                }

            }
        });

    }

    /**
     * 上传费用报销单
     * @param doc
     */
    public void uploadFile(List<Document> doc) {
        // The list size picks both the endpoint and how many parts are sent. One file goes to
        // uploadFileOne.do and two go to uploadFileTwo.do. Three and more go to the three-file
        // branch, and an empty list uploads nothing.
        if(doc.size()==1){
            // Multipart mode is needed so the File parts below are sent as file bodies rather than
            // plain form fields.
            BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/costExpenditureagent/uploadFileOne.do"));
            params.setMultipart(true);
            // The part is named file0 and is read from the Document's local path.
            params.addBodyParameter("file0",new File(doc.get(0).getLocalPath()),"multipart/form-data");
            // Tags the upload with the type "statement", the same value in every upload branch.
            params.addParameter("type","statement");
            // Connect timeout in milliseconds: 60000 is 60 seconds.
            params.setConnectTimeout(60000);
            // Asks the server to close the connection after this response instead of keeping it
            // open.
            params.setHeader("Connection","close");

            x.http().post(params, new Callback.ProgressCallback<JsonResponse<String>>() {
                @Override
                public void onSuccess(JsonResponse<String> jsonResponse) {
                    // On success the dialog is closed and the whole JsonResponse is forwarded
                    // under the uploadFileOne.do path.
                    System.out.println("上传成功...."+jsonResponse);
                    if(ztProgressUpload!=null)ztProgressUpload.dismiss();
                    OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileOne.do",jsonResponse);
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    System.out.println("上传失败...."+throwable);
                    // The error message is shown to the user; throwable is used without a null
                    // check.
                    ViewInject.toast("上传失败,"+throwable.getMessage());
                    if(ztProgressUpload!=null)ztProgressUpload.dismiss();
                    // On error the listener gets the text "上传失败" instead of a JsonResponse, so
                    // code listening on this path must accept either type.
                    OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileOne.do", "上传失败");
                }

                @Override
                public void onCancelled(CancelledException e) {
                    if(ztProgressUpload!=null)ztProgressUpload.dismiss();
                }

                @Override
                public void onFinished() {
                    if(ztProgressUpload!=null)ztProgressUpload.dismiss();
                }

                // Nothing is done while the request waits in the queue; the dialog only appears
                // once onStarted runs.
                @Override
                public void onWaiting() {

                }

                @Override
                public void onStarted() {
                    // The dialog is cancelable, but its cancel listener only dismisses the dialog;
                    // it does not cancel the post, which keeps running and still calls back.
                    ztProgressUpload = ZtProgressUpload.show(mContext, "正在上传...",true, new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            if(ztProgressUpload!=null)ztProgressUpload.dismiss();
                        }
                    });
                }

                @Override
                public void onLoading(long total, long current, boolean b) {
                    if(ztProgressUpload!=null){
                        // Progress is a whole percent: 512 of 2048 bytes gives 512/2048 = 0.25,
                        // times 100 = 25. The float division avoids integer truncation to 0. If
                        // total is 0 and current is 0, the result is NaN, which casts to 0.
                        int i = (int) ((current/(float) total)*100);
                        ztProgressUpload.setCurrentProgress(i);
                        System.out.println("上传中...."+total+" = "+current+"   "+i);
                        // The dialog closes as soon as the bytes are fully sent, before the
                        // server's reply arrives in onSuccess or onError.
                        if(i==100&&ztProgressUpload!=null)ztProgressUpload.dismiss();
                    }
                }
            });
        }else if(doc.size()==2){
            // Two documents go to the two-file endpoint as parts file0 and file1, with the same
            // type tag, timeout and header as the one-file branch.
            BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/costExpenditureagent/uploadFileTwo.do"));
            params.setMultipart(true);
            params.addBodyParameter("file0",new File(doc.get(0).getLocalPath()),"multipart/form-data");
            params.addBodyParameter("file1",new File(doc.get(1).getLocalPath()),"multipart/form-data");
            params.addParameter("type","statement");
            params.setConnectTimeout(60000);
            params.setHeader("Connection","close");

            x.http().post(params, new Callback.ProgressCallback<JsonResponse<String>>() {
                @Override
                public void onSuccess(JsonResponse<String> prJsonResponse) {
                    System.out.println("上传成功...."+prJsonResponse);
                    String s = prJsonResponse.getContent();
                    if(ztProgressUpload!=null)ztProgressUpload.dismiss();
                    // The full response is forwarded under the uploadFileTwo.do path, so its
                    // listener is told apart from the one-file case by path.
                    OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileTwo.do",prJsonResponse);
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    System.out.println("上传失败...."+throwable);
                    ViewInject.toast("上传失败,"+throwable.getMessage());
                    if(ztProgressUpload!=null)ztProgressUpload.dismiss();
                    // As in the one-file branch, failure sends the text "上传失败" rather than a
                    // response object.
                    OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileTwo.do", "上传失败");
                }

                @Override
                public void onCancelled(CancelledException e) {
                    if(ztProgressUpload!=null)ztProgressUpload.dismiss();
                }

                @Override
                public void onFinished() {
                    if(ztProgressUpload!=null)ztProgressUpload.dismiss();
                }

                @Override
                public void onWaiting() {
                }

                @Override
                public void onStarted() {
                    ztProgressUpload = ZtProgressUpload.show(mContext, "正在上传...",true, new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            if(ztProgressUpload!=null)ztProgressUpload.dismiss();
                        }
                    });
                }

                @Override
                public void onLoading(long total, long current, boolean b) {
                    if(ztProgressUpload!=null){
                        int i = (int) ((current/(float) total)*100);
                        ztProgressUpload.setCurrentProgress(i);
                        System.out.println("上传中...."+total+" = "+current+"   "+i);
                        if(i==100&&ztProgressUpload!=null)ztProgressUpload.dismiss();
                    }
                }
            });
        }else if(doc.size()>2){
            // This branch sends every entry, the first three and any past them.
            BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/costExpenditureagent/uploadFileThree.do"));
            params.setMultipart(true);
            // Part names follow the list index: four documents become file0, file1, file2 and
            // file3.
            for(int i=0;i<doc.size();i++){
                params.addBodyParameter("file"+i,new File(doc.get(i).getLocalPath()),"multipart/form-data");
            }
            params.addParameter("type","statement");
            params.setConnectTimeout(60000);
            params.setHeader("Connection","close");
            x.http().post(params, new Callback.ProgressCallback<JsonResponse<String>>() {
                @Override
                public void onSuccess(JsonResponse<String> prJsonResponse) {
                    System.out.println("上传成功...."+prJsonResponse);
                    String s = prJsonResponse.getContent();
                    if(ztProgressUpload!=null)ztProgressUpload.dismiss();
                    // All sizes above two report under the uploadFileThree.do path, whatever the
                    // actual count.
                    OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileThree.do",prJsonResponse);

                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    System.out.println("上传失败...."+throwable);
                    ViewInject.toast("上传失败,"+throwable.getMessage());
                    if(ztProgressUpload!=null)ztProgressUpload.dismiss();
                    // Failure is reported with the same text marker under the three-file path.
                    OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileThree.do", "上传失败");
                }

                @Override
                public void onCancelled(CancelledException e) {
                    if(ztProgressUpload!=null)ztProgressUpload.dismiss();
                }

                @Override
                public void onFinished() {
                    if(ztProgressUpload!=null)ztProgressUpload.dismiss();
                }

                @Override
                public void onWaiting() {
                }

                @Override
                public void onStarted() {
                    ztProgressUpload = ZtProgressUpload.show(mContext, "正在上传...",true, new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            if(ztProgressUpload!=null)ztProgressUpload.dismiss();
                        }
                    });
                }

                @Override
                public void onLoading(long total, long current, boolean b) {
                    if(ztProgressUpload!=null){
                        // The same percent formula as the other branches, applied to the combined
                        // size of all the parts.
                        int i = (int) ((current/(float) total)*100);
                        ztProgressUpload.setCurrentProgress(i);
                        System.out.println("上传中...."+total+" = "+current+"   "+i);
                        if(i==100&&ztProgressUpload!=null)ztProgressUpload.dismiss();
                    }

                }
            });
        }
    }

    /**
     * 只上传一个文件
     * @param doc
     */
    public void uploadFileOne(Document doc){
        // Uploads one Document along with its metadata, which the list-based upload does not send.
        // It reports under the same uploadFileOne.do path as the list upload's one-file branch,
        // but with text markers instead of a response object.
        BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/costExpenditureagent/uploadFileOne.do"));
        params.setMultipart(true);
        params.addBodyParameter("file0",new File(doc.getLocalPath()),"multipart/form-data");
        // A missing parent is sent as parentId "0" rather than left out, so the server always
        // receives the field.
        if(doc.getParent()!=null){
            params.addParameter("parentId",doc.getParent().getId()+"");
        }else{
            params.addParameter("parentId","0");
        }

        // Numbers are sent as strings through the +"" concatenation, for example a typeInt of 2
        // becomes "2".
        params.addParameter("name",doc.getName());
        params.addParameter("type","statement");
        params.addParameter("typeInt",doc.getTypeInt()+"");
        params.addParameter("kind",doc.getKind());
        params.addParameter("kindInt",doc.getKindInt()+"");
        // A missing project is sent as projectId "0", matching the rule for parentId.
        if(doc.getProject()!=null){
            params.addParameter("projectId",doc.getProject().getId()+"");
        }else{
            params.addParameter("projectId","0");
        }
        params.setConnectTimeout(60000);
        params.setHeader("Connection","close");
        x.http().post(params, new Callback.ProgressCallback<JsonResponse<String>>() {
            @Override
            public void onSuccess(JsonResponse<String> prJsonResponse) {
                System.out.println("上传成功...."+prJsonResponse);
                // A success toast is shown here, which the list-based upload does not do.
                ViewInject.toast("上传成功!");
                if(ztProgressUploadOne!=null)ztProgressUploadOne.dismiss();
                // The listener receives the text "上传成功" rather than the server's JsonResponse, so
                // the server's reply content is not passed on.
                OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileOne.do", "上传成功");
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                System.out.println("上传失败...."+throwable);
                ViewInject.toast("上传失败,"+throwable.getMessage());
                if(ztProgressUploadOne!=null)ztProgressUploadOne.dismiss();
                // Failure forwards "上传失败" under the same path, so listeners separate success from
                // failure by comparing the text.
                OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileOne.do", "上传失败");
            }

            @Override
            public void onCancelled(CancelledException e) {
                // Cancel and finish close ztProgressUpload, which is the dialog this method's
                // onStarted opens.
                if(ztProgressUpload!=null)ztProgressUpload.dismiss();
            }

            @Override
            public void onFinished() {
                if(ztProgressUpload!=null)ztProgressUpload.dismiss();
            }

            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
                // The shared field is assigned here, so the upload list method and this one both
                // use it for their dialog.
                ztProgressUpload = ZtProgressUpload.show(mContext, "正在上传...",true, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        if(ztProgressUpload!=null)ztProgressUpload.dismiss();
                    }
                });
            }

            @Override
            public void onLoading(long total, long current, boolean b) {
                // The same percent formula as the upload list method, closing the dialog when it
                // reaches 100.
                if(ztProgressUpload!=null){
                    int i = (int) ((current/(float) total)*100);
                    ztProgressUpload.setCurrentProgress(i);
                    System.out.println("上传中...."+total+" = "+current+"   "+i);
                    if(i==100&&ztProgressUpload!=null)ztProgressUpload.dismiss();
                }
            }
        });
    }
}
