/*
 * Shows the contents of one server-side folder as a paged, pull-to-refresh list. From it the user
 * can open subfolders, search by name, create folders, upload images or files, and rename, move or
 * delete entries. The folder id and name come from the launching intent's extras and are read
 * again for every request. Every call goes through one DocumentRequest, and every reply comes back
 * to OnMessageResponse, which picks a branch by URL suffix. The shared currentPage decides whether
 * a detail-list reply replaces the list (page 1) or appends to it (later pages).
 */
package com.quavivex.mine.info.activity;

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
import com.quavivex.app.document.activity.DocumentMoveActivity;
import com.quavivex.app.document.adapter.DocumentAdapter;
import com.quavivex.app.document.model.Document;
import com.quavivex.app.document.model.DocumentAndPageParameter;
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
import com.quavivex.main.activity.ShowBigImageAcivity;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_mine_myfile_detail)
public class MyFileDetailActivity extends QuaviVexActivity implements XListView.IXListViewListener {
	/**
	 * Issues every server call. This activity registers itself as the listener, so each reply
	 * arrives in OnMessageResponse.
	 */
	private DocumentRequest documentRequest;
	@ViewInject(R.id.xListView)
	private XListView xlistView;
	@ViewInject(R.id.etSearch)
	private EditText etSearch;
	private DocumentAdapter mAdapter;
	/**
	 * Backing list shared with mAdapter, so each change to it is followed by notifyDataSetChanged.
	 */
	private ArrayList<Document> items = new ArrayList<Document>();
	/**
	 * Paging cursor sent with each detail-list request. onRefresh and the reloads after edits
	 * reset it to 1, and onLoadMore increments it.
	 */
	private Page currentPage = new Page();
	/**
	 * Request codes that let onActivityResult tell a gallery pick apart from a generic file pick.
	 */
	private static int REQUEST_CODE_IMAGE = 0x01;
	private static int REQUEST_CODE_DIR = 0x02;
	/**
	 * Holds the popup currently on screen so its click listener can dismiss it. The add menu and
	 * the per-item menu both reuse this field.
	 */
	private SelectMenuPopupWindow menuWindow;

	@Override
	public void initData() {
		// Lets onReceiver reload this folder when the DocumentActivity action is broadcast.
		registerBroadcast("com.quavivex.app.document.activity.DocumentActivity");
		documentRequest = new DocumentRequest(this);
		documentRequest.addResponseListener(this);

		mAdapter = new DocumentAdapter(this, items, callback);
		xlistView.setEmptyView(null);
		xlistView.setPullLoadEnable(true);
		xlistView.setPullRefreshEnable(true);
		xlistView.setXListViewListener(this, 1);
		xlistView.setAdapter(mAdapter);

		DocumentAndPageParameter dp = new DocumentAndPageParameter();
		Document document = new Document();
		// Missing extras fall back to id 0 and an empty name. The first page is requested at once
		// and drawn when the detail-list reply arrives.
		Bundle bundle = getIntent().getExtras();
		long documentId = bundle.getLong("documentId", 0l);
		String documentName = bundle.getString("documentName", "");
		document.setId(documentId);
		document.setName(documentName);
		dp.setDocument(document);
		dp.setPage(currentPage);
		documentRequest.getDetailListByParent(dp);
		xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (xlistView.getAdapter() != null) {
					Document document = (Document) xlistView.getAdapter().getItem(
							position);
					if (document != null) {
						// Only entries of kind "目录", the kind createDir assigns to new folders,
						// react to a tap. Each folder opens a new instance of this activity with
						// that folder's id and name, so Back returns one level up; a tap on a file
						// does nothing.
						if (document.getKind().equals("目录")) {
							Intent intent = new Intent(MyFileDetailActivity.this,MyFileDetailActivity.class);
							Bundle bundle = new Bundle();
							bundle.putLong("documentId",
									Long.valueOf(""+ document.getId()));
							bundle.putString("documentName", document.getName());
							intent.putExtras(bundle);
							startActivity(intent);
						}
					}
				}
			}
		});
		etSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Any non-empty text sends a name search on every edit. Search replies are not
				// paged, so both pull gestures are turned off while searching.
				if (etSearch.getText().length() > 0) {
					Document document = new Document();
					document.setName(""+etSearch.getText());
					documentRequest.searchDocument(document);
					xlistView.setPullLoadEnable(false);
					xlistView.setPullRefreshEnable(false);
				} else {
					// Emptying the search box reloads this folder from page 1 and re-enables both pull
					// gestures.
					onRefresh(1);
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
		Bundle bundle = getIntent().getExtras();
		String documentName = bundle.getString("documentName", "");
		setWindowTitle(documentName);
		setWindowOperateType(2);
		super.initWidget();
	}
	
	@Override
	public void OnMessageResponse(String url, Object result) {
		super.OnMessageResponse(url, result);
		// The suffixes are distinct, so each reply matches at most one branch.
		if (url.endsWith("app/express/open/v1/documentagent/detailList.do")) {
			JsonResponse<ArrayList<Document>> reponse = (JsonResponse<ArrayList<Document>>) result;
			// The server returns up to 10 entries per page, so a null or short page is taken as
			// the last one and pull-to-load-more is turned off. A full page turns it back on.
			if (reponse.getContent() == null || (reponse.getContent() != null && reponse.getContent().size() < 10)) {
				xlistView.setPullLoadEnable(false);
			} else {
				xlistView.setPullLoadEnable(true);
			}
			// Example: a refresh shows 10 rows; load-more asks for page 2, gets 4, appends them
			// for 14 rows and turns load-more off.
			if (currentPage.getCurrentPageIndex() == 1) {
				items.clear();
			}
			if (reponse.getContent() != null) {
				for (Document d : reponse.getContent()) {
					items.add(d);
				}
			}
			mAdapter.notifyDataSetChanged();
		}
		// Search results replace the whole list, whatever the page index is.
		if (url.endsWith("app/express/open/v1/documentagent/search.do")) {
			JsonResponse<ArrayList<Document>> reponse = (JsonResponse<ArrayList<Document>>) result;
			items.clear();
			if (reponse.getContent() != null) {
				for (Document d : reponse.getContent()) {
					items.add(d);
				}
			}
			mAdapter.notifyDataSetChanged();
		}
		// After a rename, delete, folder creation or upload, the folder is requested again from
		// page 1, and that detail-list reply then replaces the list.
		if (url.endsWith("app/express/open/v1/documentagent/update.do")) {
			JsonResponse<Document> reponse = (JsonResponse<Document>) result;
			// The success toast appears only when the reply carries content, but the reload runs
			// either way.
			if (reponse.getContent() != null) {
				org.kymjs.kjframe.ui.ViewInject.toast("重命名成功");
			}
			currentPage.setCurrentPageIndex(1);
			DocumentAndPageParameter dp = new DocumentAndPageParameter();
			Document document = new Document();
			Bundle bundle = getIntent().getExtras();
			long documentId = bundle.getLong("documentId", 0l);
			String documentName = bundle.getString("documentName", "");
			document.setId(documentId);
			document.setName(documentName);
			dp.setDocument(document);
			dp.setPage(currentPage);
			documentRequest.getDetailListByParent(dp);
		}
		if (url.endsWith("app/express/open/v1/documentagent/remove.do")) {
			JsonResponse<Document> reponse = (JsonResponse<Document>) result;
			if (reponse.getContent() != null) {
				org.kymjs.kjframe.ui.ViewInject.toast("删除成功");
			}
			currentPage.setCurrentPageIndex(1);
			DocumentAndPageParameter dp = new DocumentAndPageParameter();
			Document document = new Document();
			Bundle bundle = getIntent().getExtras();
			long documentId = bundle.getLong("documentId", 0l);
			String documentName = bundle.getString("documentName", "");
			document.setId(documentId);
			document.setName(documentName);
			dp.setDocument(document);
			dp.setPage(currentPage);
			documentRequest.getDetailListByParent(dp);
		}
		// The toast here is shown without checking the reply's content.
		if (url.endsWith("app/express/open/v1/documentagent/createDir.do")) {
			org.kymjs.kjframe.ui.ViewInject.toast("创建文件夹成功");
			currentPage.setCurrentPageIndex(1);
			DocumentAndPageParameter dp = new DocumentAndPageParameter();
			Document document = new Document();
			Bundle bundle = getIntent().getExtras();
			long documentId = bundle.getLong("documentId", 0l);
			String documentName = bundle.getString("documentName", "");
			document.setId(documentId);
			document.setName(documentName);
			dp.setDocument(document);
			dp.setPage(currentPage);
			documentRequest.getDetailListByParent(dp);
		}
		// An upload reply shows no toast and only reloads.
		if (url.endsWith("app/express/open/v1/documentagent/uploadFile.do")) {
			currentPage.setCurrentPageIndex(1);
			DocumentAndPageParameter dp = new DocumentAndPageParameter();
			Document document = new Document();
			Bundle bundle = getIntent().getExtras();
			long documentId = bundle.getLong("documentId", 0l);
			String documentName = bundle.getString("documentName", "");
			document.setId(documentId);
			document.setName(documentName);
			dp.setDocument(document);
			dp.setPage(currentPage);
			documentRequest.getDetailListByParent(dp);
		}	
	}

	@Override
	public void onRefresh(int id) {
		// Going back to page 1 makes the reply replace the list. This is also called when the
		// search box is emptied.
		currentPage.setCurrentPageIndex(1);
		DocumentAndPageParameter dp = new DocumentAndPageParameter();
		Document document = new Document();
		Bundle bundle = getIntent().getExtras();
		long documentId = bundle.getLong("documentId", 0l);
		String documentName = bundle.getString("documentName", "");
		document.setId(documentId);
		document.setName(documentName);
		dp.setDocument(document);
		dp.setPage(currentPage);
		documentRequest.getDetailListByParent(dp);
	}

	@Override
	public void onLoadMore(int id) {
		// Advances the shared index before the request, so the reply appends. After a short last
		// page the index stays advanced until a refresh resets it.
		currentPage.setCurrentPageIndex(currentPage.getCurrentPageIndex() + 1);
		DocumentAndPageParameter dp = new DocumentAndPageParameter();
		Document document = new Document();
		Bundle bundle = getIntent().getExtras();
		long documentId = bundle.getLong("documentId", 0l);
		String documentName = bundle.getString("documentName", "");
		document.setId(documentId);
		document.setName(documentName);
		dp.setDocument(document);
		dp.setPage(currentPage);
		documentRequest.getDetailListByParent(dp);
	}

	@Override
	public void onAdd(Object result) {
		// Index 1 creates a folder, 2 picks an image from the gallery and 3 picks any openable
		// file. Picker results return through onActivityResult.
		final String[] arrBtn = new String[] {"新建文件夹","从相册添加","从手机添加"};
		menuWindow = new SelectMenuPopupWindow("文档操作", this, arrBtn,new SelectMenuPopupWindow.OnMenuClickListener(){
			@Override
			public void onClick(View v, int index) {
				menuWindow.dismiss();
				switch(index){
				case 1:
					final ZtInputDialog ztInputDialog = new ZtInputDialog(MyFileDetailActivity.this);
					ztInputDialog.setTitle("输入文件夹名称");
					ztInputDialog.setOkListener(new ZtInputDialog.OkListener(){

						public void onOK(EditText v) {
							// An empty name is refused with a toast, and no request is sent.
							if(StringUtils.isNullOrEmpty(""+v.getText())){
								org.kymjs.kjframe.ui.ViewInject.toast("请输入文件夹名称");
								return;
							}
							// New folders get type "其它"/4 and kind "目录"/1. The kind is what
							// onItemClick uses to recognise a folder.
							Document doc = new Document();
							doc.setName(""+v.getText());
							doc.setType("其它");
							doc.setTypeInt(4);
							doc.setKind("目录");
							doc.setKindInt(1);
							Document parent = new Document();
							Bundle bundle = getIntent().getExtras();
							long documentId = bundle.getLong("documentId", 0l);
							String documentName = bundle.getString("documentName", "");
							parent.setId(documentId);
							parent.setName(documentName);
							doc.setParent(parent);
							documentRequest.createDir(doc);
						}});
					ztInputDialog.show();
					break;
				case 2:
					Intent i = new Intent(
							Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(i, REQUEST_CODE_IMAGE);
					break;
				case 3:
					Intent intent = new Intent();
					intent.setType("*/*");
					intent.setAction(Intent.ACTION_GET_CONTENT);
					intent.addCategory(Intent.CATEGORY_OPENABLE);
					startActivityForResult(intent, REQUEST_CODE_DIR);
					break;
				}
			}});
		menuWindow.showAtLocation((View) findViewById(R.id.height_top), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@Override
	protected void onActivityResult(int requsetCode, int resultCode, Intent data) {		
		// Cancelled pickers are ignored. The two request codes are checked independently.
		if (resultCode == RESULT_OK) {
			String mFilePath;
			if (requsetCode == REQUEST_CODE_IMAGE) {
				mFilePath = getRealPathFromUri(this, Uri.parse(data.getDataString()));	
				// If the gallery URI yields no file path, the upload is silently skipped.
				if (mFilePath == null) {
					return;
				}
				// Gallery picks are always uploaded as photos (type 1) under a fixed placeholder
				// name; the type is not read from the file.
				Document doc = new Document();
				doc.setLocalPath(mFilePath);
				doc.setName("新建文件名称(图片)");
				doc.setType("照片");
				doc.setTypeInt(1);
				doc.setKind("文件");
				doc.setKindInt(2);
				Document parent = new Document();
				Bundle bundle = getIntent().getExtras();
				long documentId = bundle.getLong("documentId", 0l);
				String documentName = bundle.getString("documentName", "");
				parent.setId(documentId);
				parent.setName(documentName);
				doc.setParent(parent);
				documentRequest.uploadFile(doc);
			}
			if (requsetCode == REQUEST_CODE_DIR) {
				// From API 19, ACTION_GET_CONTENT can hand back document-provider URIs that the
				// MediaStore DATA lookup may not resolve, so FileUtils resolves the path there
				// instead.
				if (Build.VERSION.SDK_INT >= 19) {
					mFilePath = FileUtils.getPath(this, Uri.parse(data.getDataString()));
				} else {
					mFilePath = getRealPathFromUri(this, Uri.parse(data.getDataString()));
				}
				// Files from the generic picker get their type from the extension via
				// getWhichType.
				Document doc = new Document();
				doc.setLocalPath(mFilePath);
				doc.setName("新建文件名称");
				doc.setKind("文件");
				doc.setKindInt(2);
				doc = getWhichType(doc,mFilePath);
				Document parent = new Document();
				Bundle bundle = getIntent().getExtras();
				long documentId = bundle.getLong("documentId", 0l);
				String documentName = bundle.getString("documentName", "");
				parent.setId(documentId);
				parent.setName(documentName);
				doc.setParent(parent);
				documentRequest.uploadFile(doc);
			}
		}
	}

	/**
	 * This reads the MediaStore DATA column from the first row of the query. getColumnIndexOrThrow
	 * throws if that column is absent. It returns null when the query gives no cursor or no row.
	 * The finally block closes the cursor even when the query or the read throws.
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
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
	// Sets the document type from the file extension
	public Document getWhichType(Document doc,String mFilePath){
		// Takes the text after the last dot. With no dot, lastIndexOf gives -1 and the whole path
		// is compared. Example: "/sdcard/clip.MP4" gives "MP4", which matches "mp4" ignoring case,
		// so the type becomes "视频", 2.
		int lastIndex = mFilePath.lastIndexOf(".");
		String format = mFilePath.substring(lastIndex+1, mFilePath.length());
	    System.out.println("上传文件的后缀格式="+format);
	    // The lists are checked in the order photo, video, audio, so the first match wins. "asf"
	    // and "rm" appear in both the video and audio lists and are classed as video.
	    String[] strArray1 = {"BMP","JPG","JPEG","PNG","GIF"};
	    for (String s : strArray1) {
			if (format.equalsIgnoreCase(s)) {
				doc.setType("照片");
				doc.setTypeInt(1);
				return doc;
			}
		}
	    String[] strArray2 = {"wmv","asf","asx","rm","rmvb","mp4","3gp","mov","m4v","avi","dat","mkv","flv","vob"};
	    for (String s : strArray2) {
			if (format.equalsIgnoreCase(s)) {
				doc.setType("视频");
				doc.setTypeInt(2);
				return doc;
			}
		}
	    String[] strArray3 = {"CD","OGG","MP3","ASF","WMA","WAV","MP3PRO","RM","REAL","APE","MODULE","MIDI","VQF"};
	    for (String s : strArray3) {
			if (format.equalsIgnoreCase(s)) {
				doc.setType("音频");
				doc.setTypeInt(3);
				return doc;
			}
		}
	    // Any extension that matches none of the lists becomes "其它", 4.
	    doc.setType("其它");
	    doc.setTypeInt(4);
		return doc;
	}
	
	/**
	 * Given to DocumentAdapter to handle taps on views inside a row. The tapped view's id picks
	 * the action, and item is that row's Document.
	 */
	private QuaviVexAdapter.Callback callback = new QuaviVexAdapter.Callback() {
		@Override
		public void click(View v, final Object item) {
			switch (v.getId()) {
			case R.id.ivType:
				// Only photos open the viewer. Backslashes in the stored path become forward
				// slashes and the server base URL is put in front, so "up\a.jpg" becomes the base
				// URL followed by "up/a.jpg".
				if (((Document) item).getType().equals("照片")) {
					Intent intent = new Intent();
					intent.setClass(MyFileDetailActivity.this,ShowBigImageAcivity.class);
					String path = ((Document) item).getPath().replace('\\', '/');
					intent.putExtra("remotepath",QuaviVexApp.getInstance().getFullServerUrl() + path);
					startActivity(intent);
				}
				break;
			case R.id.linear_operation:
				final String[] arrBtn = new String[] {"重命名","移动","删除"};
				// Per-item menu titled with the entry's name: index 1 renames, 2 moves and 3
				// deletes after a confirmation.
				menuWindow = new SelectMenuPopupWindow(((Document) item).getName(), MyFileDetailActivity.this, arrBtn,new SelectMenuPopupWindow.OnMenuClickListener(){
					@Override
					public void onClick(View v, int index) {
						menuWindow.dismiss();
						switch(index){
						case 1:
							final ZtInputDialog dialog = new ZtInputDialog(MyFileDetailActivity.this);
							dialog.setTitle("重命名" + ((Document) item).getName());
							dialog.setOkListener(new com.quavivex.common.widget.ZtInputDialog.OkListener() {
								@Override
								public void onOK(EditText v) {
									// Only the id and the trimmed new name are sent. The list
									// reloads when the update reply arrives.
									Document document = new Document();
									document.setId(((Document) item).getId());
									document.setName(v.getText().toString().trim());
									documentRequest.getDocumentUpdate(document);
								}
							});
							dialog.show();
							break;
						case 2:
							// Moving is handed to MyFileMoveActivity with only the id. This list
							// refreshes again when one of the broadcasts handled in onReceiver
							// arrives.
							Intent intent = new Intent(
									MyFileDetailActivity.this,
									MyFileMoveActivity.class);
							Bundle bundle = new Bundle();
							bundle.putLong("documentMoveId",
									Long.valueOf(""+ ((Document) item).getId()));
							intent.putExtras(bundle);
							startActivity(intent);
							break;
						case 3:
							final ZtConfirmDialog atConfirmDialog = new ZtConfirmDialog(MyFileDetailActivity.this);
							atConfirmDialog.setTitle("您确定删除这个文档吗？");
							atConfirmDialog.setOkListener(new com.quavivex.common.widget.ZtConfirmDialog.OkListener() {
								@Override
								public void onOK(View v) {
									// Sends the id and name. The remove reply shows the toast and
									// reloads the list.
									Document document = new Document();
									document.setId(((Document) item).getId());
									document.setName(((Document) item).getName());
									documentRequest.getDocumentRemove(document);
								}
							});
							atConfirmDialog.show();
							break;
						}
					}});
				menuWindow.showAtLocation((View) findViewById(R.id.height_top), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				break;
			}
		}
	};
	@Override
	protected void onReceiver(Intent intent) {
		super.onReceiver(intent);
		// Either broadcast action reloads this folder from page 1, using the id and name from this
		// activity's intent.
		if (intent.getAction().equals("com.quavivex.app.document.activity.DocumentDetailActivity")) {
			currentPage.setCurrentPageIndex(1);
			DocumentAndPageParameter dp = new DocumentAndPageParameter();
			Document document = new Document();
			Bundle bundle = getIntent().getExtras();
			long documentId = bundle.getLong("documentId", 0l);
			String documentName = bundle.getString("documentName", "");
			document.setId(documentId);
			document.setName(documentName);
			dp.setDocument(document);
			dp.setPage(currentPage);
			documentRequest.getDetailListByParent(dp);
		}
		if (intent.getAction().equals("com.quavivex.app.document.activity.DocumentActivity")) {
			currentPage.setCurrentPageIndex(1);
			DocumentAndPageParameter dp = new DocumentAndPageParameter();
			Document document = new Document();
			Bundle bundle = getIntent().getExtras();
			long documentId = bundle.getLong("documentId", 0l);
			String documentName = bundle.getString("documentName", "");
			document.setId(documentId);
			document.setName(documentName);
			dp.setDocument(document);
			dp.setPage(currentPage);
			documentRequest.getDetailListByParent(dp);
		}
	}
}
