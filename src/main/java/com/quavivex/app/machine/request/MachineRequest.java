/*
 * Talks to the server about machine records and the files attached to them, always asynchronously
 * through xUtils, so every public method returns at once and outcomes arrive in callbacks. The
 * five record methods post one form field, json, to a machineagent endpoint and pass a good reply
 * to OnMessageResponse, keyed by that endpoint's path. The upload methods send multipart files to
 * costExpenditureagent endpoints tagged with type machine. They drive a ZtProgressUpload dialog
 * held in a field: onStarted opens it, onLoading advances it, and the other callbacks close it.
 */
package com.quavivex.app.machine.request;

import android.content.Context;
import android.content.DialogInterface;

import com.quavivex.app.document.model.Document;
import com.quavivex.app.machine.model.Machine;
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
 * Uses three members it inherits from BaseRequest: progress, which every record callback
 * dismisses; mContext, on which upload dialogs are shown; and OnMessageResponse, which receives
 * each reply with the endpoint path as its key.
 */
public class MachineRequest extends BaseRequest {
	
	/**
	 * Upload dialog shared by every upload call, uploadFileOne included; each onStarted overwrites
	 * it, so with two uploads in flight only the newest dialog is reachable here, and the null
	 * checks cover callbacks that run before any onStarted.
	 */
	private ZtProgressUpload ztProgressUpload;
	private ZtProgressUpload ztProgressUploadOne;
	public MachineRequest(Context context) {
		super(context);
	}
	/**
	 * 获取列表
	 *@param:page 分页
	 *@return:void
	 */
	public void getMachineList(final Page page){
		// The relative path is turned into a full server URL, and the same path string is reused
		// below as the key for OnMessageResponse, so both copies must change together.
		BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/machineagent/list.do"));
		// The Page goes serialized in a single form field named json, the same shape the other
		// record methods use for a Machine.
		params.addParameter("json", page.toJson());
        x.http().post(params, new Callback.CommonCallback< JsonResponse<ArrayList<Machine>> >() {
            @Override
            public void onSuccess(JsonResponse<ArrayList<Machine>> result) {
            	progress.dismiss();
            	// Three outcomes: a null result only toasts a generic error, code 0 toasts the
            	// error with the server's message, and any other code, say 1, hands the whole
            	// response on under this endpoint's path.
            	if(result == null){
    				ViewInject.toast("数据获取错误!");
            	} else if (result.getCode() == 0) {
    				ViewInject.toast("数据获取错误!" + result.getMessage());
    			} else {
    				OnMessageResponse("app/express/open/v1/machineagent/list.do", result);
    			}
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
				progress.dismiss();
				LogUtil.e(ex.getMessage());
    			ViewInject.toast("网络加载失败，请检查您的网络");
				// Steps the caller's Page back one index, for example 3 to 2, and never below 1;
				// the caller holds the same Page object and so sees the lowered index.
				if(page.getCurrentPageIndex() > 1){
					page.setCurrentPageIndex(page.getCurrentPageIndex() - 1);
				}
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            	progress.dismiss();
            }

            @Override
            public void onFinished() {
            	// In xUtils onFinished follows success, error or cancel alike, so this dismiss
            	// runs after the outcome-specific one and the dialog is closed on every path.
            	progress.dismiss();
            }
        });
	}
	/**
	 * 保存
	 *@param:machine 机械
	 *@return:void
	 */
	public void getMachineSave(final Machine machine){
		BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/machineagent/save.do"));
		// The whole Machine goes as JSON in the json field; save, update, remove and detail all
		// send it this way and differ only in endpoint path.
		params.addParameter("json", machine.toJson());
        x.http().post(params, new Callback.CommonCallback< JsonResponse<Machine>  >() {
            @Override
            public void onSuccess(JsonResponse<Machine>  result) {
            	progress.dismiss();
            	if(result == null){
    				ViewInject.toast("数据获取错误!");
            	} else if (result.getCode() == 0) {
    				ViewInject.toast("数据获取错误!" + result.getMessage());
    			} else {
    				// All four record methods deliver a JsonResponse of Machine, so the path
    				// passed here is the only thing that tells a save reply apart from an update,
    				// remove or detail reply.
    				OnMessageResponse("app/express/open/v1/machineagent/save.do", result);
    			}
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
				// Unlike getMachineList there is no paging state to roll back, so an error only
				// closes the dialog, logs and toasts.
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
	 * 更改
	 *@param:machine 机械
	 *@return:void
	 */
	public void getMachineUpdate(final Machine machine){
		BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/machineagent/update.do"));
		params.addParameter("json", machine.toJson());
        x.http().post(params, new Callback.CommonCallback< JsonResponse<Machine>  >() {
            @Override
            public void onSuccess(JsonResponse<Machine>  result) {
            	progress.dismiss();
            	if(result == null){
    				ViewInject.toast("数据获取错误!");
            	} else if (result.getCode() == 0) {
    				ViewInject.toast("数据获取错误!" + result.getMessage());
    			} else {
    				OnMessageResponse("app/express/open/v1/machineagent/update.do", result);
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
	 * 删除
	 *@param:machine 机械
	 *@return:void
	 */
	public void getMachineRemove(final Machine machine){
		BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/machineagent/remove.do"));
		// Remove sends the full serialized Machine rather than a bare id; whatever toJson produces
		// reaches the server.
		params.addParameter("json", machine.toJson());
        x.http().post(params, new Callback.CommonCallback< JsonResponse<Machine>  >() {
            @Override
            public void onSuccess(JsonResponse<Machine>  result) {
            	progress.dismiss();
            	if(result == null){
    				ViewInject.toast("数据获取错误!");
            	} else if (result.getCode() == 0) {
    				ViewInject.toast("数据获取错误!" + result.getMessage());
    			} else {
    				OnMessageResponse("app/express/open/v1/machineagent/remove.do", result);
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
	 * 详情
	 *@param:machine 机械
	 *@return:void
	 */
	public void getMachineDetail(final Machine machine){
		BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/machineagent/detail.do"));
		params.addParameter("json", machine.toJson());
        x.http().post(params, new Callback.CommonCallback< JsonResponse<Machine>  >() {
            @Override
            public void onSuccess(JsonResponse<Machine>  result) {
            	progress.dismiss();
            	if(result == null){
    				ViewInject.toast("数据获取错误!");
            	} else if (result.getCode() == 0) {
    				ViewInject.toast("数据获取错误!" + result.getMessage());
    			} else {
    				// The fetched record arrives inside the JsonResponse passed on here; this
    				// class keeps no copy of it.
    				OnMessageResponse("app/express/open/v1/machineagent/detail.do", result);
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
	 * 上传文件
	 * @param upDoc
	 */
	public void uploadFile(List<Document> upDoc){

			// The list size picks the endpoint: one file, two files, or three and more use the
			// three-file endpoint; an empty list uploads nothing. The list must not be null.
			if(upDoc.size()==1){
			// Same path as uploadFileOne, so a listener on this key gets replies from both
			// methods: a JsonResponse from here on success, but a plain string from uploadFileOne.
			BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/costExpenditureagent/uploadFileOne.do"));
			params.setMultipart(true);
			// Only the Document's local path is used; it must name a readable file on the device,
			// and none of the Document's other fields are sent.
			params.addBodyParameter("file0", new File(upDoc.get(0).getLocalPath()),"multipart/form-data");
			// Sent as an ordinary field beside the file parts; unlike uploadFileOne, no parent,
			// project, name or kind fields are added.
			params.addParameter("type", "machine");
			// 60 * 1000 milliseconds makes a 60-second connect timeout, which bounds setting up
			// the connection rather than the transfer itself.
			params.setConnectTimeout(60 * 1000);
			// Connection: close asks the server to end the connection after this reply instead of
			// keeping it open for reuse.
			params.setHeader("Connection", "close");
			x.http().post(params, new Callback.ProgressCallback< JsonResponse< String > >(){
				@Override
				public void onSuccess(JsonResponse< String > result) {
					System.out.println("上传成功...." + result);
					result.getContent();
					if(ztProgressUpload!=null){
						ztProgressUpload.dismiss();
					}
					// The raw JsonResponse is forwarded unchanged; reading its content is left to
					// whoever handles this path.
					OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileOne.do", result);
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					System.out.println("上传失败...." + ex);
					ViewInject.toast("上传失败,"+ ex.getMessage());
					if(ztProgressUpload!=null){
						ztProgressUpload.dismiss();
					}
					// On failure the same key receives a plain string instead of a JsonResponse,
					// so a handler for this path must check the type of what it gets.
					OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileOne.do", "上传失败");
				}

				@Override
				public void onCancelled(Callback.CancelledException cex) {
					if(ztProgressUpload!=null){
						ztProgressUpload.dismiss();
					}
				}

				@Override
				public void onFinished() {
					if(ztProgressUpload!=null){
						ztProgressUpload.dismiss();
					}
				}

				@Override
				public void onWaiting() {
				}

				@Override
				public void onStarted() {
		    
					// Cancelling the dialog only closes it; the upload is not cancelled, so its
					// callbacks keep arriving and their null checks and dismisses still run.
					ztProgressUpload = ZtProgressUpload.show(mContext, "正在上传...",
							true, new DialogInterface.OnCancelListener() {
		                @Override
		                public void onCancel(DialogInterface dialog) {
		                	if(ztProgressUpload!=null){
		    					ztProgressUpload.dismiss();
		    				}
		                }
		            });
				}

				@Override
				public void onLoading(long total, long current,
						boolean isUploading) {
					if(ztProgressUpload!=null){
						// Bytes sent over total as a whole percent, truncated down: 512 of 2048
						// gives 25, and 2047 of 2048 gives 99.95, shown as 99; float division
						// keeps small ratios from collapsing to 0 as long division would.
						int currentProgress=(int)((float)current/(float)total*100);
			        	ztProgressUpload.setCurrentProgress(currentProgress);
			        	System.out.println("上传中...." + total + " = " + current + "   " + currentProgress);
			        	// At 100 percent the dialog closes as soon as the bytes are out, before
			        	// the server's reply reaches onSuccess or onError.
			        	if(currentProgress==100){
			        		if(ztProgressUpload!=null){
								ztProgressUpload.dismiss();
							}
			        	}
					}
				}
			});
			}else if(upDoc.size()==2){
				// Two-file endpoint; the parts are named file0 and file1 in list order.
				BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/costExpenditureagent/uploadFileTwo.do"));
				params.setMultipart(true);
				params.addBodyParameter("file0", new File(upDoc.get(0).getLocalPath()),"multipart/form-data");
				params.addBodyParameter("file1", new File(upDoc.get(1).getLocalPath()),"multipart/form-data");
				params.addParameter("type", "machine");
				params.setConnectTimeout(60 * 1000);
				params.setHeader("Connection", "close");
				x.http().post(params, new Callback.ProgressCallback< JsonResponse< String > >(){
					@Override
					public void onSuccess(JsonResponse< String > result) {
						System.out.println("上传成功...." + result);
						result.getContent();
						if(ztProgressUpload!=null){
							ztProgressUpload.dismiss();
						}
						OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileTwo.do", result);
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						System.out.println("上传失败...." + ex);
						ViewInject.toast("上传失败,"+ ex.getMessage());
						if(ztProgressUpload!=null){
							ztProgressUpload.dismiss();
						}
						OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileTwo.do", "上传失败");
					}

					@Override
					public void onCancelled(Callback.CancelledException cex) {
						if(ztProgressUpload!=null){
							ztProgressUpload.dismiss();
						}
					}

					@Override
					public void onFinished() {
						if(ztProgressUpload!=null){
							ztProgressUpload.dismiss();
						}
					}

					@Override
					public void onWaiting() {
					}

					@Override
					public void onStarted() {
			    
						ztProgressUpload = ZtProgressUpload.show(mContext, "正在上传...",
								true, new DialogInterface.OnCancelListener() {
			                @Override
			                public void onCancel(DialogInterface dialog) {
			                	if(ztProgressUpload!=null){
			    					ztProgressUpload.dismiss();
			    				}
			                }
			            });
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						if(ztProgressUpload!=null){
							int currentProgress=(int)((float)current/(float)total*100);
				        	ztProgressUpload.setCurrentProgress(currentProgress);
				        	System.out.println("上传中...." + total + " = " + current + "   " + currentProgress);
				        	if(currentProgress==100){
				        		if(ztProgressUpload!=null){
									ztProgressUpload.dismiss();
								}
				        	}
						}
					}
				});
			}else if(upDoc.size()>2){
				// Reached for three or more entries; each one is sent, as file0, file1 and so on.
				BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/costExpenditureagent/uploadFileThree.do"));
				params.setMultipart(true);
				// Four entries, for example, give parts file0 to file3, all sent to the three-file
				// endpoint in one request.
				for(int i=0;i<upDoc.size();i++){
					params.addBodyParameter("file"+i, new File(upDoc.get(i).getLocalPath()),"multipart/form-data");
				}
				params.addParameter("type", "machine");
				params.setConnectTimeout(60 * 1000);
				params.setHeader("Connection", "close");
				x.http().post(params, new Callback.ProgressCallback< JsonResponse< String > >(){
					@Override
					public void onSuccess(JsonResponse< String > result) {
						System.out.println("上传成功...." + result);
						result.getContent();
						if(ztProgressUpload!=null){
							ztProgressUpload.dismiss();
						}
						// Success and failure report under the three-file path whatever the number
						// of files, so a listener cannot learn the count from the key.
						OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileThree.do", result);
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						System.out.println("上传失败...." + ex);
						ViewInject.toast("上传失败,"+ ex.getMessage());
						if(ztProgressUpload!=null){
							ztProgressUpload.dismiss();
						}
						OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileThree.do", "上传失败");
					}

					@Override
					public void onCancelled(Callback.CancelledException cex) {
						if(ztProgressUpload!=null){
							ztProgressUpload.dismiss();
						}
					}

					@Override
					public void onFinished() {
						if(ztProgressUpload!=null){
							ztProgressUpload.dismiss();
						}
					}

					@Override
					public void onWaiting() {
					}

					@Override
					public void onStarted() {
			    
						ztProgressUpload = ZtProgressUpload.show(mContext, "正在上传...",
								true, new DialogInterface.OnCancelListener() {
			                @Override
			                public void onCancel(DialogInterface dialog) {
			                	if(ztProgressUpload!=null){
			    					ztProgressUpload.dismiss();
			    				}
			                }
			            });
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						if(ztProgressUpload!=null){
							int currentProgress=(int)((float)current/(float)total*100);
				        	ztProgressUpload.setCurrentProgress(currentProgress);
				        	System.out.println("上传中...." + total + " = " + current + "   " + currentProgress);
				        	if(currentProgress==100){
				        		if(ztProgressUpload!=null){
									ztProgressUpload.dismiss();
								}
				        	}
						}
					}
				});
			}
			
			
	}
	
	/**
	 * 上传一个文件
	 * @param doc
	 */
	public void uploadFileOne(Document doc){
		// Unlike uploadFile, this sends the Document's name, type and kind numbers, kind, parent
		// and project as form fields beside the single file part.
		BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/costExpenditureagent/uploadFileOne.do"));
		params.setMultipart(true);
		params.addBodyParameter("file0", new File(doc.getLocalPath()),"multipart/form-data");
		// No parent sends parentId 0; a parent whose id is 42 sends the text 42.
		if(doc.getParent()!=null){
			params.addParameter("parentId", doc.getParent().getId() + "");
		}else{
			params.addParameter("parentId", "0");
		}
		params.addParameter("name", doc.getName());
		params.addParameter("type", "machine");
		// typeInt and kindInt go as the text of their numbers, while type stays the fixed machine
		// tag whatever the Document's own type number is.
		params.addParameter("typeInt", doc.getTypeInt() + "");
		params.addParameter("kind", doc.getKind());
		params.addParameter("kindInt", doc.getKindInt() + "");
		// Project follows the same rule as parent: an absent project sends projectId 0.
		if(doc.getProject()!=null){
			params.addParameter("projectId", doc.getProject().getId() + "");
		}else{
			params.addParameter("projectId", "0");
		}
		
		params.setConnectTimeout(60 * 1000);
		params.setHeader("Connection", "close");
		x.http().post(params, new Callback.ProgressCallback< JsonResponse< String > >(){
			@Override
			public void onSuccess(JsonResponse< String > result) {
				System.out.println("上传成功...." + result);
				// Success both toasts and reports, but the listener receives only a fixed success
				// string, not the server's JsonResponse, so any content the server returns is not
				// passed on.
				ViewInject.toast("上传成功!");
				if(ztProgressUploadOne!=null){
					ztProgressUploadOne.dismiss();
				}
				OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileOne.do", "上传成功");
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				System.out.println("上传失败...." + ex);
				ViewInject.toast("上传失败,"+ ex.getMessage());
				if(ztProgressUploadOne!=null){
					ztProgressUploadOne.dismiss();
				}
				// Failure reports under the same one-file path with a plain string, so here both
				// outcomes deliver strings that differ only in their text.
				OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileOne.do", "上传失败");
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				if(ztProgressUpload!=null){
					ztProgressUpload.dismiss();
				}
			}

			@Override
			public void onFinished() {
				if(ztProgressUpload!=null){
					ztProgressUpload.dismiss();
				}
			}

			@Override
			public void onWaiting() {
			}

			@Override
			public void onStarted() {
	    
				// The dialog opened here is stored in the shared ztProgressUpload field, the same
				// one uploadFile uses, and the cancelled, finished and loading callbacks below act
				// on that field.
				ztProgressUpload = ZtProgressUpload.show(mContext, "正在上传...",
						true, new DialogInterface.OnCancelListener() {
	                @Override
	                public void onCancel(DialogInterface dialog) {
	                	if(ztProgressUpload!=null){
	    					ztProgressUpload.dismiss();
	    				}
	                }
	            });
			}

			@Override
			public void onLoading(long total, long current,
					boolean isUploading) {
				if(ztProgressUpload!=null){
					// Same percent rule as in uploadFile: current over total, times 100,
					// truncated, so 300 of 400 gives 75.
					int currentProgress=(int)((float)current/(float)total*100);
		        	ztProgressUpload.setCurrentProgress(currentProgress);
		        	System.out.println("上传中...." + total + " = " + current + "   " + currentProgress);
		        	if(currentProgress==100){
		        		if(ztProgressUpload!=null){
							ztProgressUpload.dismiss();
						}
		        	}
				}
			}
		});
	}
	
	
	

}
