/*
 * Wraps the server calls for engineering survey log records: list, detail, save, update and remove
 * each post a page or record as JSON through xUtils, and two upload methods send local document
 * files as multipart requests. Each call returns at once, and its result arrives later in an
 * xUtils callback. The record calls close the inherited progress dialog in every callback. The
 * uploads show a ZtProgressUpload dialog when the transfer starts and keep it in a shared field
 * for the later callbacks. Replies go to OnMessageResponse, tagged with the relative endpoint
 * path, so a listener tells replies apart by that string.
 */
package com.quavivex.app.testRecord.request;

import android.content.Context;
import android.content.DialogInterface;

import com.quavivex.app.document.model.Document;
import com.quavivex.app.testRecord.model.EngineeringSurveyLog;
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

public class EngineeringSurveyLogRequest extends BaseRequest {

	
	/**
	 * Holds the dialog of the upload in progress. It is set in each upload's onStarted and read by
	 * the loading, result and cancel callbacks, which are separate objects and so need a field
	 * rather than a local. A second upload started before the first ends replaces the reference.
	 */
	private ZtProgressUpload ztProgressUpload;
	private ZtProgressUpload ztProgressUploadOne;
	/**
	 * The context goes to the base class; the upload dialogs are later shown on it as mContext.
	 */
	public EngineeringSurveyLogRequest(Context context) {
		super(context);
	}

	/**
	 * Sends the page serialized by page.toJson() under the single form field json, and lets the
	 * callback report the parsed list.
	 */
	public void getEngineeringSurveyLogList(final Page page) {
		String url = BaseRequestParams.bulidFullServerUrl("app/express/open/v1/engineeringSurveyLogagent/list.do");
		BaseRequestParams baseRequest = new BaseRequestParams(url);
		baseRequest.addParameter("json", page.toJson());

		// The method returns as soon as the post is queued; the list reaches callers only through
		// OnMessageResponse in onSuccess.
		x.http().post(baseRequest, new Callback.CommonCallback<JsonResponse<ArrayList<EngineeringSurveyLog>>>() {
			@Override
			public void onSuccess(JsonResponse<ArrayList<EngineeringSurveyLog>> result) {
				// The inherited progress dialog is dismissed in every callback, so it closes
				// however the request ends, even though onFinished repeats the call.
				progress.dismiss();
				// A null result and a code of 0 both count as failure and only show a toast, with
				// the server message appended in the second case. Any other code, for example 1 or
				// -1, is forwarded as success.
				if (result == null) {
					ViewInject.toast("数据获取错误!");
				} else if (result.getCode() == 0) {
					ViewInject.toast("数据获取错误!" + result.getMessage());
				} else {
					// The endpoint path doubles as the tag OnMessageResponse receives, so it must
					// stay equal to the string the listener compares against.
					OnMessageResponse("app/express/open/v1/engineeringSurveyLogagent/list.do", result);
				}
			}

			// The index is never stepped below 1. A failed load of page 3 leaves index 2, and a
			// failed load of page 1 leaves it at 1.
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				progress.dismiss();
				LogUtil.e(ex.getMessage());
				ViewInject.toast("网络加载失败，请检查您的网络");
				// roll back the page index that was advanced before the failed request
				if (page.getCurrentPageIndex() > 1)
					page.setCurrentPageIndex(page.getCurrentPageIndex() - 1);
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
	 * Follows the same flow as the list call but for one record: the record's JSON is posted, and
	 * the reply is parsed as a single EngineeringSurveyLog. There is no page state to restore when
	 * the request fails.
	 */
	public void getEngineeringSurveyLogDetail(EngineeringSurveyLog logs) {
		String url = BaseRequestParams.bulidFullServerUrl("app/express/open/v1/engineeringSurveyLogagent/detail.do");
		BaseRequestParams baseRequest = new BaseRequestParams(url);
		baseRequest.addParameter("json", logs.toJson());

		x.http().post(baseRequest, new Callback.CommonCallback<JsonResponse<EngineeringSurveyLog>>() {
			@Override
			public void onSuccess(JsonResponse<EngineeringSurveyLog> result) {
				progress.dismiss();
				if (result == null) {
					ViewInject.toast("数据获取错误!");
				} else if (result.getCode() == 0) {
					ViewInject.toast("数据获取错误!" + result.getMessage());
				} else {
					// The detail path tags the reply so the listener can tell it from the list
					// reply.
					OnMessageResponse("app/express/open/v1/engineeringSurveyLogagent/detail.do", result);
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
	 * Posts the record to save.do and forwards the parsed record under the save path on any
	 * nonzero code.
	 */
	public void getEngineeringSurveyLogSave(EngineeringSurveyLog logs) {
		String url = BaseRequestParams.bulidFullServerUrl("app/express/open/v1/engineeringSurveyLogagent/save.do");
		BaseRequestParams baseRequest = new BaseRequestParams(url);
		baseRequest.addParameter("json", logs.toJson());

		x.http().post(baseRequest, new Callback.CommonCallback<JsonResponse<EngineeringSurveyLog>>() {
			@Override
			public void onSuccess(JsonResponse<EngineeringSurveyLog> result) {
				progress.dismiss();
				if (result == null) {
					ViewInject.toast("数据获取错误!");
				} else if (result.getCode() == 0) {
					ViewInject.toast("数据获取错误!" + result.getMessage());
				} else {
					OnMessageResponse("app/express/open/v1/engineeringSurveyLogagent/save.do", result);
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
	 * Differs from the save call only in the path. Because the path is also the tag, save and
	 * update replies reach the listener under different tags.
	 */
	public void getEngineeringSurveyLogUpdate(EngineeringSurveyLog logs) {
		String url = BaseRequestParams.bulidFullServerUrl("app/express/open/v1/engineeringSurveyLogagent/update.do");
		BaseRequestParams baseRequest = new BaseRequestParams(url);
		baseRequest.addParameter("json", logs.toJson());

		x.http().post(baseRequest, new Callback.CommonCallback<JsonResponse<EngineeringSurveyLog>>() {
			@Override
			public void onSuccess(JsonResponse<EngineeringSurveyLog> result) {
				progress.dismiss();
				if (result == null) {
					ViewInject.toast("数据获取错误!");
				} else if (result.getCode() == 0) {
					ViewInject.toast("数据获取错误!" + result.getMessage());
				} else {
					OnMessageResponse("app/express/open/v1/engineeringSurveyLogagent/update.do", result);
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
	 * Sends the whole record JSON to remove.do. The reply is parsed as a record and handled
	 * exactly like save and update.
	 */
	public void getEngineeringSurveyLogRemove(EngineeringSurveyLog logs) {
		String url = BaseRequestParams.bulidFullServerUrl("app/express/open/v1/engineeringSurveyLogagent/remove.do");
		BaseRequestParams baseRequest = new BaseRequestParams(url);
		baseRequest.addParameter("json", logs.toJson());

		x.http().post(baseRequest, new Callback.CommonCallback<JsonResponse<EngineeringSurveyLog>>() {
			@Override
			public void onSuccess(JsonResponse<EngineeringSurveyLog> result) {
				progress.dismiss();
				if (result == null) {
					ViewInject.toast("数据获取错误!");
				} else if (result.getCode() == 0) {
					ViewInject.toast("数据获取错误!" + result.getMessage());
				} else {
					OnMessageResponse("app/express/open/v1/engineeringSurveyLogagent/remove.do", result);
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
	
	
	
	// The upload endpoint is chosen by the number of attached documents (one, two, or three).
	public void uploadFile(List<Document> doc) {

		// Only sizes 1 and 2 are tested. Any other size, including 0 or 4, falls to the three-file
		// branch, which reads indexes 0 to 2. An empty list therefore throws
		// IndexOutOfBoundsException, and documents after the third are not sent.
		if(doc.size() == 1) {
			String srcUrlPath = BaseRequestParams.bulidFullServerUrl("app/express/open/v1/costExpenditureagent/uploadFileOne.do");
			BaseRequestParams params = new BaseRequestParams(srcUrlPath);
			// Multipart must be set so the file parts are sent as form-data; each file is read
			// from the document's local path when the request is built.
			params.setMultipart(true);
			params.addBodyParameter("file0", new File(doc.get(0).getLocalPath()), "multipart/form-data");
	        // All three branches post to the shared cost-expenditure upload paths. The type value
	        // engineeringSurveyLog is what marks these uploads as survey log files.
	        params.addParameter("type", "engineeringSurveyLog");	    
	        // 60 * 1000 milliseconds gives a 60-second connect timeout, and Connection: close asks
	        // the server to drop the connection after the reply.
	        params.setConnectTimeout(60 * 1000);
	        params.setHeader("Connection", "close");
	        x.http().post(params, new Callback.ProgressCallback<JsonResponse<String>>() {

	            @Override
	            public void onWaiting() {
	            }
	            @Override
	            public void onStarted() {
	            	
	            	// The dialog appears only once the transfer starts. Its cancel listener closes
	            	// the dialog but does not cancel the HTTP request, which keeps running and
	            	// still reports.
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
	            	if(ztProgressUpload != null) {
		            	// The percentage is current over total as floats, times 100, truncated by
		            	// the int cast. For example, 512 of 2048 bytes gives 25, and 2047 of 2048
		            	// gives 99. A total of 0 with current 0 gives NaN, which casts to 0.
		            	int currentProgress = (int)((((float)current) / ((float)total)) * 100);
		            	
		            	
		            	ztProgressUpload.setCurrentProgress(currentProgress);
		                
		                System.out.println("上传中...."+total+" = "+current+"   "+currentProgress);
		                
		                // The dialog closes once the bytes reach 100 percent, before the server's
		                // reply arrives in onSuccess.
		                if(currentProgress == 100){
		                	if(ztProgressUpload != null) {
		                		ztProgressUpload.dismiss();
		                	}
		                }
	            	}
	            }
	            @Override
	            public void onSuccess(JsonResponse<String> result) {
	                System.out.println("上传成功...."+result);
	                result.getContent();
	                if(ztProgressUpload != null) {
	                	ztProgressUpload.dismiss();
	                }
	                // The parsed JsonResponse is forwarded without checking its code, unlike the
	                // record calls.
	                OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileOne.do", result);
	            }
	            @Override
	            public void onError(Throwable ex, boolean isOnCallback) {
	            	
	            	System.out.println("上传失败...."+ex);
	                ViewInject.toast("上传失败,"+ex.getMessage());
	                
	                if(ztProgressUpload != null) {
	                	ztProgressUpload.dismiss();
	                }
	                // On failure the listener gets a fixed failure string instead of a
	                // JsonResponse under the same tag, so it must handle both types in that slot.
	                OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileOne.do", "上传失败");
	            }
	            @Override
	            public void onCancelled(CancelledException cex) {
	                // Cancel and finish only close the dialog. xUtils calls onFinished after
	                // success, error or cancel, so the dialog is dismissed again after those
	                // callbacks.
	                if(ztProgressUpload != null) {
	                	ztProgressUpload.dismiss();
	                }
	            }
	            @Override
	            public void onFinished() {
	            	if(ztProgressUpload != null) {
	                	ztProgressUpload.dismiss();
	                }
	            }
	        });
		}else if(doc.size() == 2){
			// The two-document branch builds the same request as the single one, adds file1, and
			// posts to uploadFileTwo.do, whose path also tags the reply.
			String srcUrlPath = BaseRequestParams.bulidFullServerUrl("app/express/open/v1/costExpenditureagent/uploadFileTwo.do");
			BaseRequestParams params = new BaseRequestParams(srcUrlPath);
			params.setMultipart(true);
			params.addBodyParameter("file0", new File(doc.get(0).getLocalPath()), "multipart/form-data");
			params.addBodyParameter("file1", new File(doc.get(1).getLocalPath()), "multipart/form-data");
	        params.addParameter("type", "engineeringSurveyLog");	    
	        params.setConnectTimeout(60 * 1000);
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
	            	if(ztProgressUpload != null) {
		            	int currentProgress = (int)((((float)current) / ((float)total)) * 100);
		            	
		            	
		            	ztProgressUpload.setCurrentProgress(currentProgress);
		                
		                System.out.println("上传中...."+total+" = "+current+"   "+currentProgress);
		                
		                if(currentProgress == 100){
		                	if(ztProgressUpload != null) {
		                		ztProgressUpload.dismiss();
		                	}
		                }
	            	}
	            }
	            @Override
	            public void onSuccess(JsonResponse<String> result) {
	                System.out.println("上传成功...."+result);
	                result.getContent();
	                if(ztProgressUpload != null) {
	                	ztProgressUpload.dismiss();
	                }
	                OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileTwo.do", result);
	            }
	            @Override
	            public void onError(Throwable ex, boolean isOnCallback) {
	            	
	            	System.out.println("上传失败...."+ex);
	                ViewInject.toast("上传失败,"+ex.getMessage());
	                
	                if(ztProgressUpload != null) {
	                	ztProgressUpload.dismiss();
	                }
	                OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileTwo.do", "上传失败");
	            }
	            @Override
	            public void onCancelled(CancelledException cex) {
	                if(ztProgressUpload != null) {
	                	ztProgressUpload.dismiss();
	                }
	            }
	            @Override
	            public void onFinished() {
	            	if(ztProgressUpload != null) {
	                	ztProgressUpload.dismiss();
	                }
	            }
	        });
		}else {
			// Reached for every size other than 1 or 2. It sends file0 to file2 to
			// uploadFileThree.do with the same type, timeout and header.
			String srcUrlPath = BaseRequestParams.bulidFullServerUrl("app/express/open/v1/costExpenditureagent/uploadFileThree.do");
			BaseRequestParams params = new BaseRequestParams(srcUrlPath);
			params.setMultipart(true);
			params.addBodyParameter("file0", new File(doc.get(0).getLocalPath()), "multipart/form-data");
			params.addBodyParameter("file1", new File(doc.get(1).getLocalPath()), "multipart/form-data");
			params.addBodyParameter("file2", new File(doc.get(2).getLocalPath()), "multipart/form-data");
	        params.addParameter("type", "engineeringSurveyLog");	    
	        params.setConnectTimeout(60 * 1000);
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
	            	
	            	if(ztProgressUpload != null) {
		            	// Uses the same truncating percentage as the other branches, e.g. 3000 of
		            	// 4000 bytes gives 75.
		            	int currentProgress = (int)((((float)current) / ((float)total)) * 100);
		            	
		            	
		            	ztProgressUpload.setCurrentProgress(currentProgress);
		                
		                System.out.println("上传中...."+total+" = "+current+"   "+currentProgress);
		                
		                if(currentProgress == 100){
		                	if(ztProgressUpload != null) {
		                		ztProgressUpload.dismiss();
		                	}
		                }
	            	}
	            }
	            @Override
	            public void onSuccess(JsonResponse<String> result) {
	                System.out.println("上传成功...."+result);
	                result.getContent();
	                if(ztProgressUpload != null) {
	                	ztProgressUpload.dismiss();
	                }
	                // The three-file reply is tagged with its own path, so a listener handling
	                // uploads must watch all three paths.
	                OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileThree.do", result);
	            }
	            @Override
	            public void onError(Throwable ex, boolean isOnCallback) {
	            	
	            	System.out.println("上传失败...."+ex);
	                ViewInject.toast("上传失败,"+ex.getMessage());
	                
	                if(ztProgressUpload != null) {
	                	ztProgressUpload.dismiss();
	                }
	                OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileThree.do", "上传失败");
	            }
	            @Override
	            public void onCancelled(CancelledException cex) {
	                if(ztProgressUpload != null) {
	                	ztProgressUpload.dismiss();
	                }
	            }
	            @Override
	            public void onFinished() {
	            	if(ztProgressUpload != null) {
	                	ztProgressUpload.dismiss();
	                }
	            }
	        });
		}
	}
	
	/**
	 * Uploads one document together with its metadata to the same uploadFileOne.do path the list
	 * upload uses, so both report under one tag. Here the listener receives fixed success or
	 * failure strings rather than the server reply.
	 */
	public void uploadFileOne(Document doc) {
	
		String srcUrlPath = BaseRequestParams.bulidFullServerUrl("app/express/open/v1/costExpenditureagent/uploadFileOne.do");
		BaseRequestParams params = new BaseRequestParams(srcUrlPath);
		params.setMultipart(true);
		params.addBodyParameter("file0", new File(doc.getLocalPath()), "multipart/form-data");
		// A missing parent or project is sent as id 0 rather than left out. Numbers become strings
		// by concatenation with an empty string.
		if(doc.getParent() != null)
			params.addParameter("parentId", ""+doc.getParent().getId());
		else
			params.addParameter("parentId", "0");
		// Name and kind are sent as the getters return them; typeInt and kindInt are sent as
		// decimal strings.
		params.addParameter("name", doc.getName());
        params.addParameter("type", "engineeringSurveyLog");	 	    
        params.addParameter("typeInt", ""+doc.getTypeInt());
        params.addParameter("kind", doc.getKind());
        params.addParameter("kindInt", ""+doc.getKindInt());
        if(doc.getProject() != null)
        	params.addParameter("projectId", ""+doc.getProject().getId());
        else
        	params.addParameter("projectId", "0");
        params.setConnectTimeout(60 * 1000);
        params.setHeader("Connection", "close");
        x.http().post(params, new Callback.ProgressCallback<JsonResponse<String>>() {

            @Override
            public void onWaiting() {
            }
            @Override
            public void onStarted() {
            	
            	// The dialog is stored in the same shared field as the list uploads, so this
            	// upload and a list upload should not run at once.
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
            	if(ztProgressUpload != null) {
	            	// Computes the same truncated percentage, e.g. 1 of 3 bytes gives 33, and
	            	// closes the dialog at 100.
	            	int currentProgress = (int)((((float)current) / ((float)total)) * 100);
	            	
	            	
	            	ztProgressUpload.setCurrentProgress(currentProgress);
	                
	                System.out.println("上传中...."+total+" = "+current+"   "+currentProgress);
	                
	                if(currentProgress == 100){
	                	if(ztProgressUpload != null) {
	                		ztProgressUpload.dismiss();
	                	}
	                }
            	}
            }
            @Override
            public void onSuccess(JsonResponse<String> result) {
                System.out.println("上传成功...."+result);
                // A success toast is shown, and only a fixed success string goes to the listener,
                // so the server's content is not passed on.
                ViewInject.toast("上传成功!");
                if(ztProgressUploadOne != null) {
                	ztProgressUploadOne.dismiss();
                }
                OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileOne.do", "上传成功");
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            	
            	System.out.println("上传失败...."+ex);
                ViewInject.toast("上传失败,"+ex.getMessage());
                
                if(ztProgressUploadOne != null) {
                	ztProgressUploadOne.dismiss();
                }
                // The failure string is sent under the same tag as success, so the listener tells
                // them apart by the string value.
                OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileOne.do", "上传失败");
            }
            @Override
            public void onCancelled(CancelledException cex) {
                // The dialog shown in onStarted is closed here, in onFinished, and when progress
                // reaches 100.
                if(ztProgressUpload != null) {
                	ztProgressUpload.dismiss();
                }
            }
            @Override
            public void onFinished() {
            	if(ztProgressUpload != null) {
                	ztProgressUpload.dismiss();
                }
            }
        });

	}
	
}
