/*
 * Shows a project's documents in a paged pull-to-refresh list and lets the user search them by
 * name, open them, rename, move or delete them, create folders, and upload an image or any picked
 * file. initData reads the project from the intent extras, wires the request, adapter and
 * listeners, and asks for page one; every server reply then returns through OnMessageResponse,
 * which picks its branch by URL suffix. The shared currentPage carries the page index and project
 * id. Refresh, a local broadcast, and each rename, delete, folder or upload reply reset it to page
 * 1 and reload, while load-more moves it forward. initData must run before the other handlers
 * because they all use project and documentRequest.
 */
package com.quavivex.app.document.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.zaltevio.mingjiegongcheng.R;
import com.tencent.smtt.sdk.TbsVideo;
import com.quavivex.app.document.adapter.DocumentAdapter;
import com.quavivex.app.document.model.Document;
import com.quavivex.app.document.request.DocumentRequest;
import com.quavivex.base.QuaviVexApp;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.adapter.QuaviVexAdapter;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.base.model.Page;
import com.quavivex.common.utils.FileUtils;
import com.quavivex.common.utils.StringUtils;
import com.quavivex.common.widget.SelectMenuPopupWindow;
import com.quavivex.common.widget.ZtConfirmDialog;
import com.quavivex.common.widget.ZtInputDialog;
import com.quavivex.common.widget.xlistview.XListView;
import com.quavivex.main.activity.CommonFileViewerActivity;
import com.quavivex.main.activity.ShowBigImageAcivity;
import com.quavivex.project.model.Project;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_app_document_list)
public class DocumentActivity extends QuaviVexActivity implements XListView.IXListViewListener {
	@ViewInject(R.id.xListView)
	private XListView xlistView;
	@ViewInject(R.id.etSearch)
	private EditText etSearch;
	/**
	 * Backs the adapter: replies change this list in place and then call notifyDataSetChanged, so
	 * the adapter must keep this same instance.
	 */
	private ArrayList<Document> items = new ArrayList<Document>();
	/**
	 * Reused by every list request; the page index decides whether a list reply clears items or
	 * appends to them.
	 */
	private Page currentPage=new Page();
	/**
	 * Kept as a field so the menu's own click listener can dismiss it; each menu that opens
	 * replaces it.
	 */
	private SelectMenuPopupWindow menuWindow;
	/**
	 * The two request codes tell onActivityResult whether the result came from the gallery pick or
	 * from the generic file picker.
	 */
	private static int REQUEST_CODE_IMAGE = 1;
	private static int REQUEST_CODE_DIR = 2;
	Project project=null;
	private DocumentRequest documentRequest;
	private DocumentAdapter mAdapter;
	/**
	 * The adapter calls this with the tapped child view and its Document; the view id picks
	 * between the row's operation menu and its type icon.
	 */
	private QuaviVexAdapter.Callback callback = new QuaviVexAdapter.Callback() {
		@Override
		public void click(View v, final Object obj) {
			switch (v.getId()) {
			case R.id.linear_operation:
				String[] arrBtn = { "重命名", "移动", "删除"};
				menuWindow = new SelectMenuPopupWindow(((Document)obj).getName(),DocumentActivity.this, arrBtn,
						new SelectMenuPopupWindow.OnMenuClickListener() {
							@Override
							public void onClick(View v, int key) {
								menuWindow.dismiss();
								// In this switch, key 1 sends a rename, key 2 opens the move
								// screen and key 3 asks to confirm a delete.
								switch (key) {
								case 1:
									ZtInputDialog dialog=new ZtInputDialog(DocumentActivity.this);
									dialog.setTitle("重命名"+((Document)obj).getName());
									dialog.setOkListener(new ZtInputDialog.OkListener() {
										@Override
										public void onOK(EditText editText) {
											// Only the id and the trimmed new name are sent, not
											// the whole item; the update reply then reloads page
											// 1.
											Document document=new Document();
											document.setId(((Document)obj).getId());
											document.setName(editText.getText().toString().trim());
											documentRequest.getDocumentUpdate(document);
										}
									});
									dialog.show();
									break;
								case 2:
									Intent documentMoveActivity = new Intent(DocumentActivity.this,DocumentMoveActivity.class);
									Bundle bundle = new Bundle();
									// The id is turned into a long by way of its string form,
									// whatever type getId returns.
									bundle.putLong("documentMoveId",Long.valueOf(((Document)obj).getId()+""));
									documentMoveActivity.putExtras(bundle);
									startActivity(documentMoveActivity);
									break;
								case 3:
									final ZtConfirmDialog atConfirmDialog=new ZtConfirmDialog(DocumentActivity.this);
									atConfirmDialog.setTitle("您确定删除这个文档吗？");
									atConfirmDialog.setOkListener(new ZtConfirmDialog.OkListener() {
										
										@Override
										public void onOK(View v) {
											Document document=new Document();
											document.setId(((Document)obj).getId());
											document.setName(((Document)obj).getName());
											documentRequest.getDocumentRemove(document);
										}
									});
									atConfirmDialog.show();
									break;
								default:
									break;
								}
							}
						});
				// Both menus are anchored to the height_top view and pinned to the bottom centre
				// of the screen.
				menuWindow.showAtLocation((View) findViewById(R.id.height_top),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				break;
			case R.id.ivType:
				// A photo opens in the big-image viewer and a video in the TBS player, both at the
				// server URL plus the path with backslashes turned into slashes; for example a
				// path "docs\\a.jpg" becomes the full server URL followed by "docs/a.jpg". Any
				// other type opens DocumentImageActivity with the id and name.
				if (((Document)obj).getType().equals("照片")) {
					Intent intent=new Intent(DocumentActivity.this, ShowBigImageAcivity.class);
					String path=((Document)obj).getPath();
					path=path.replace('\\', '/');
					intent.putExtra("remotepath",QuaviVexApp.getInstance().getFullServerUrl()+path);
					startActivity(intent);
					
				} else if(((Document)obj).getType().equals("视频")) {
					String path=((Document)obj).getPath();
					path=path.replace('\\', '/');
					path=QuaviVexApp.getInstance().getFullServerUrl()+path;
					TbsVideo.openVideo(DocumentActivity.this, path);
	 			
				} else {
					Intent intent=new Intent(DocumentActivity.this, DocumentImageActivity.class);
					intent.putExtra("documentId", Long.valueOf(((Document)obj).getId()+""));
					intent.putExtra("documentName", ((Document)obj).getName());
					startActivity(intent);
				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void initData() {
		// The project extra is required: every list request and every new folder or upload uses
		// it.
		project=(Project)getIntent().getExtras().getSerializable("project");
		// The action is this class's own name, and onReceiver reloads page 1 when a broadcast with
		// that action arrives.
		registerBroadcast("com.quavivex.app.document.activity.DocumentActivity");
		documentRequest = new DocumentRequest(this);
		documentRequest.addResponseListener(this);
		mAdapter = new DocumentAdapter(this, items, callback);
		xlistView.setEmptyView(null);
		xlistView.setPullLoadEnable(true);
		xlistView.setPullRefreshEnable(true);
		// The listener is registered with type 1; onRefresh and onLoadMore receive it but do not
		// read it.
		xlistView.setXListViewListener(DocumentActivity.this,1);
		xlistView.setAdapter(mAdapter);
		// The project id must be on the page before the first request so the server returns this
		// project's documents.
		currentPage.setProjectid(Long.valueOf(project.getId()+""));
		documentRequest.getDocumentList(currentPage);
		xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				if (xlistView.getAdapter() == null)
					return;
				Document document = (Document) xlistView.getAdapter().getItem(position);
				if (document == null)
					return;
					// A folder opens its detail screen by id and name. A file plays in the TBS
					// player if it is a video and otherwise goes to the common file viewer with an
					// empty title and the full server URL.
					if (document.getKind().equals("目录")) {
						Intent intent = new Intent(DocumentActivity.this, DocumentDetailActivity.class);
						Bundle bundle = new Bundle();
						bundle.putLong("documentId",Long.valueOf(document.getId()+""));
						bundle.putString("documentName",document.getName());
						intent.putExtras(bundle);
						startActivity(intent);
					}else {
						if (document.getType().equals("视频")) {
							String path=document.getPath();
							path=path.replace('\\', '/');
							path=QuaviVexApp.getInstance().getFullServerUrl()+path;
							TbsVideo.openVideo(DocumentActivity.this, path);
						}else {
							Intent intent=new Intent(DocumentActivity.this,CommonFileViewerActivity.class);
							String path=document.getPath();
							path=path.replace('\\', '/');
							path=QuaviVexApp.getInstance().getFullServerUrl()+path;
							Bundle bundle = new Bundle();
							bundle.putString("TITLE","");
							bundle.putString("FILE_PATH",path);
							intent.putExtras(bundle);
							startActivity(intent);
						}
					}
			}
		});
		etSearch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			 
				// This runs on every edit, so each keystroke sends a request. Non-empty text
				// replaces the list with search results and turns paging off, and clearing the box
				// returns to page 1 of the normal list with paging on again.
				if (etSearch.getText().length()>0) {
					Document document =new Document();
					document.setName(etSearch.getText()+"");
					documentRequest.searchDocument(document);
					xlistView.setPullLoadEnable(false);
					xlistView.setPullRefreshEnable(false);
				}else {
					currentPage.setCurrentPageIndex(1);
					currentPage.setProjectid(Long.valueOf(project.getId()+""));
					documentRequest.getDocumentList(currentPage);
					xlistView.setPullLoadEnable(true);
					xlistView.setPullRefreshEnable(true);
				}
				
			}
		});
	}

	@Override
	public void initDataFromThread() {
		super.initDataFromThread();
	}

	@Override
	protected void threadDataInited() {
		super.threadDataInited();
	}

	@Override
	public void initWidget() {
		setWindowTitle("文档");
		setWindowOperateType(2);
		super.initWidget();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void OnMessageResponse(String url, Object jo) {
		super.OnMessageResponse(url, jo);
		if (url.endsWith("app/express/open/v1/documentagent/list.do")) {
			JsonResponse<ArrayList<Document>> reponse = (JsonResponse<ArrayList<Document>>) jo;
			// A reply with fewer than 10 entries is treated as the last page: 7 entries turn
			// load-more off, and 10 leave it on.
			if(reponse.getContent()==null||(reponse.getContent()!=null&&reponse.getContent().size()<10)){
				xlistView.setPullLoadEnable(false);
			}else{
				xlistView.setPullLoadEnable(true);
			}
			// Page 1 replaces the list and later pages append, so a refresh never keeps stale
			// rows.
			if(currentPage.getCurrentPageIndex()==1){
				items.clear();
			}
			if(reponse.getContent()!=null){
				for (Document d : reponse.getContent()) {
					items.add(d);
				}
			}
			mAdapter.notifyDataSetChanged();
		}
		if (url.endsWith("app/express/open/v1/documentagent/search.do")) {
			JsonResponse<ArrayList<Document>> reponse = (JsonResponse<ArrayList<Document>>) jo;
			// Search results always replace the list, whatever page index currentPage holds.
			items.clear();
			for (Document d : reponse.getContent()) {
				items.add(d);
			}
			mAdapter.notifyDataSetChanged();
		}
		if (url.endsWith("app/express/open/v1/documentagent/update.do")) {
			JsonResponse<Document> reponse = (JsonResponse<Document>) jo;
			// The success toast depends on the reply having content, but the list reloads either
			// way.
			if(reponse.getContent()!=null){
				org.kymjs.kjframe.ui.ViewInject.toast("重命名成功");
			}
			currentPage.setCurrentPageIndex(1);
			currentPage.setProjectid(Long.valueOf(project.getId()+""));
			documentRequest.getDocumentList(currentPage);
		}
		if (url.endsWith("app/express/open/v1/documentagent/remove.do")) {
			JsonResponse<Document> reponse = (JsonResponse<Document>) jo;
			if(reponse.getContent()!=null){
				org.kymjs.kjframe.ui.ViewInject.toast("删除成功");
			}
			currentPage.setCurrentPageIndex(1);
			currentPage.setProjectid(Long.valueOf(project.getId()+""));
			documentRequest.getDocumentList(currentPage);
		}
		if (url.endsWith("app/express/open/v1/documentagent/createDir.do")) {
			// The folder reply shows its toast without checking the content, then reloads page 1.
			org.kymjs.kjframe.ui.ViewInject.toast("创建文件夹成功");
			currentPage.setCurrentPageIndex(1);
			currentPage.setProjectid(Long.valueOf(project.getId()+""));
			documentRequest.getDocumentList(currentPage);
		}
		if (url.endsWith("app/express/open/v1/documentagent/uploadFile.do")) {
			currentPage.setCurrentPageIndex(1);
			currentPage.setProjectid(Long.valueOf(project.getId()+""));
			documentRequest.getDocumentList(currentPage);
		}
	}

	@Override
	public void onRefresh(int type) {
		currentPage.setCurrentPageIndex(1);
		currentPage.setProjectid(Long.valueOf(project.getId()+""));
		documentRequest.getDocumentList(currentPage);
		
	}

	@Override
	public void onLoadMore(int type) {
		// Moves the shared page one step forward, for example from 2 to 3; because the index is no
		// longer 1, the reply appends to items.
		currentPage.setCurrentPageIndex(currentPage.getCurrentPageIndex()+1);
		currentPage.setProjectid(Long.valueOf(project.getId()+""));
		documentRequest.getDocumentList(currentPage);
		
	}

	//文档操作：新建文件夹，从相册添加，从手机添加
	@Override
	public void onAdd(Object object) {
		// In this menu, key 1 asks for a folder name, key 2 picks from the image gallery and key 3
		// opens the system file picker for any openable file.
		String[] arrBtn = { "新建文件夹", "从相册添加", "从手机添加"};
		menuWindow = new SelectMenuPopupWindow("文档操作",DocumentActivity.this, arrBtn,
				new SelectMenuPopupWindow.OnMenuClickListener() {
					@Override
					public void onClick(View v, int key) {
						menuWindow.dismiss();
						switch (key) {
						case 1:
							ZtInputDialog ztInputDialog=new  ZtInputDialog(DocumentActivity.this);
							ztInputDialog.setTitle("输入文件夹名称");
							ztInputDialog.setOkListener(new ZtInputDialog.OkListener() {
								@Override
								public void onOK(EditText editText) {
									// An empty name only shows a toast, and no request is sent.
									if (StringUtils.isNullOrEmpty(editText.getText()+"")){
										org.kymjs.kjframe.ui.ViewInject.toast("请输入文件夹名称");
										return;
									}
									Document doc = new Document();
									doc.setName(editText.getText()+"");
									// A new folder is sent with the folder kind (kindInt 1), the
									// "other" type (typeInt 4) and the current project.
									doc.setType("其它");
									doc.setTypeInt(4);
									doc.setKind("目录");
									doc.setKindInt(1);
									doc.setProject(project);
									documentRequest.createDir(doc);
								}
							});
							ztInputDialog.show();
							break;
						case 2:
							Intent i = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							startActivityForResult(i, REQUEST_CODE_IMAGE);
							break;
						case 3:
							Intent intent = new Intent();  
						    intent.setAction(Intent.ACTION_GET_CONTENT);  
						    intent.setType("*/*");//设置类型  
						    intent.addCategory(Intent.CATEGORY_OPENABLE);  
							startActivityForResult(intent, REQUEST_CODE_DIR);
							break;
						default:
							break;
						}
					}
				});
		menuWindow.showAtLocation((View) findViewById(R.id.height_top),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

	}

	@Override
	protected void onActivityResult(int requsetCode, int resultCode,Intent data) {
		// 选择完图片或文件后回调  
		  if (resultCode == RESULT_OK) {  
				// This stays empty unless one of the two request codes below matches.
				String mFilePath = "";
			  //相册返回结果
			  if (requsetCode == REQUEST_CODE_IMAGE) {  
				  // The gallery result is resolved through the media store's DATA column; if no
				  // row comes back, nothing is uploaded.
				  mFilePath=getRealPathFromUri(this, Uri.parse(data.getDataString()));
				  if (mFilePath == null) {
					  return;
				  }
				  Document doc = new Document();
				  doc.setLocalPath(mFilePath);
				  doc.setName("新建文件名称(图片)");
				  doc.setType("照片");
				  doc.setTypeInt(1);
				  doc.setKind("文件");
				  doc.setKindInt(2);
				  doc.setProject(project);
				  documentRequest.uploadFile(doc);
				}
			  //系统文件返回结果
			  if (requsetCode == REQUEST_CODE_DIR) {  
				  // Above API 19 the path is resolved by FileUtils.getPath, and on older versions
				  // by the same media store query used for gallery images.
				  if( Build.VERSION.SDK_INT >19 ){
				  mFilePath=FileUtils.getPath(this, Uri.parse(data.getDataString()));
				  }else{
				  mFilePath = getRealPathFromUri(this, Uri.parse(data.getDataString()));
				  }
	    		  Document doc = new Document();
	    		  doc.setLocalPath(mFilePath);
	    		  // Uploaded files get a fixed placeholder name, and getWhichType sets the type
	    		  // from the file extension.
	    		  doc.setName("新建文件名称");
	    		  doc.setKind("文件");
	    		  doc.setKindInt(2);
	    		  doc=getWhichType(doc,mFilePath);
	    		  doc.setProject(project);
	    		  documentRequest.uploadFile(doc);
			  }    
		  }  

	}
	/**
	 * Reads the DATA column of the first row. If the query returns null or no rows, this returns
	 * null.
	 */
	private String getRealPathFromUri(Context context, Uri contentUri) {
		Cursor cursor = null;
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			cursor = context.getContentResolver().query(contentUri, proj, null,
					null, null);
			if (cursor == null || !cursor.moveToFirst()) {
				return null;
			}
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			return cursor.getString(column_index);
		} finally {
			// Runs on every exit, including the early null return and any exception, so the cursor
			// is always closed once it has been opened.
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	public Document getWhichType(Document doc,String mFilePath){
		// The extension is the text after the last dot: "clip.MP4" gives "MP4", which matches
		// "mp4" with case ignored and is marked as video. A path with no dot yields the whole path
		// as the "extension", which then falls through to "other".
		int lastIndex=mFilePath.lastIndexOf(".");
		String format=mFilePath.substring(lastIndex+1, mFilePath.length());
		System.out.println("上传文件的后缀格式="+format);

        //照片为1，视频为2，音频为3，其它为4

        //1.照片
		String[] strArray1 = {"BMP","JPG","JPEG","PNG","GIF"};
		for (String string : strArray1) {
			if (format.equalsIgnoreCase(string)) {
				doc.setType("照片");
				doc.setTypeInt(1);
				return doc;
			}
		}
		//2.视频
		String[] strArray2 = {"wmv","asf","asx","rm","rmvb","mp4","3gp","mov","m4v","avi","dat","mkv","flv","vob"};
		for (String string : strArray2) {
			if (format.equalsIgnoreCase(string)) {
				doc.setType("视频");
				doc.setTypeInt(2);
				return doc;
			}
		}
		//3.音频
		String[] strArray3 = {"CD","OGG","MP3","ASF","WMA","WAV","MP3PRO","RM","REAL","APE","MODULE","MIDI","VQF"};
		for (String string : strArray3) {
			if (format.equalsIgnoreCase(string)) {
				doc.setType("音频");
				doc.setTypeInt(3);
				return doc;
			}
		}
		//其它
        doc.setType("其它");
		doc.setTypeInt(4);
		return doc;
	}

	@Override
	protected void onReceiver(Intent intent) {
		super.onReceiver(intent);
		// Only a broadcast carrying this activity's registered action reloads page 1 of the list.
		if (intent.getAction().equals("com.quavivex.app.document.activity.DocumentActivity")) {
			currentPage.setCurrentPageIndex(1);
			currentPage.setProjectid(Long.valueOf(project.getId()+""));
			documentRequest.getDocumentList(currentPage);
		}
	}
  
}
