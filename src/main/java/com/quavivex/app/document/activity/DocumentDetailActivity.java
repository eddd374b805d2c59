/*
 * Shows one folder of a remote document store as a paged, pull-to-refresh list, and lets the user
 * open, search, rename, move, delete and upload entries. The folder's id and name come from the
 * launching Intent's extras and are read again each time a request is built, so every list request
 * targets the same folder. All network calls go through one DocumentRequest, and its replies come
 * back to OnMessageResponse, which tells them apart by URL suffix. List and search replies fill
 * the items list behind the adapter; rename, remove, create-folder and upload replies reset to
 * page 1 and fetch the list again. The currentPage field is the only paging cursor: refreshes,
 * broadcasts and finished changes set it to 1, load-more advances it, and a page-1 reply clears
 * the list before appending.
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
import com.quavivex.main.activity.CommonFileViewerActivity;
import com.quavivex.main.activity.ShowBigImageAcivity;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_app_document_detail)
public class DocumentDetailActivity extends QuaviVexActivity implements XListView.IXListViewListener {
	@ViewInject(R.id.xListView)
	private XListView xlistView;
	@ViewInject(R.id.etSearch)
	private EditText etSearch;

	/**
	 * Backs DocumentAdapter. The response handlers change it in place and then call
	 * notifyDataSetChanged, so the adapter is never rebuilt.
	 */
	private ArrayList<Document> items = new ArrayList<Document>();
	private DocumentAdapter mAdapter;
	private DocumentRequest documentRequest;
	/**
	 * Paging cursor sent with every detail-list request. When its index is 1, the next detail-list
	 * reply replaces the list instead of appending to it.
	 */
	private Page currentPage = new Page();
	
	/**
	 * Holds the popup that is showing so its own click listener can dismiss it. The add menu and
	 * the per-row operations menu both reuse this field.
	 */
	private SelectMenuPopupWindow menuWindow;
	/**
	 * Request codes that onActivityResult uses to tell a gallery image pick from a general file
	 * pick.
	 */
	private static int REQUEST_CODE_IMAGE = 1;
	private static int REQUEST_CODE_DIR = 2;
	
	@Override
	public void initData() {
		// When this action arrives, onReceiver reloads page 1 of this folder.
		this.registerBroadcast("com.quavivex.app.document.activity.DocumentActivity");

		documentRequest = new DocumentRequest(this);
		documentRequest.addResponseListener(this);

		mAdapter = new DocumentAdapter(this, items, callback);

		xlistView.setEmptyView(null);
		xlistView.setPullLoadEnable(true);
		xlistView.setPullRefreshEnable(true);
		// A pull down calls onRefresh and a pull up calls onLoadMore.
		xlistView.setXListViewListener(this, 1);
		xlistView.setAdapter(mAdapter);
		// 首次请求
		DocumentAndPageParameter dp = new DocumentAndPageParameter();
		Document document = new Document();
		// 得到父级传递过来的参数
		Bundle bundle = getIntent().getExtras();
		// The launching Intent is expected to carry extras. A missing id or name falls back to 0
		// or an empty string.
		long documentId = bundle.getLong("documentId", 0);
		String documentName = bundle.getString("documentName", "");
		document.setId(documentId);
		document.setName(documentName);
		dp.setDocument(document);
		dp.setPage(currentPage);
		// The first page request; its reply is handled by the detailList branch of
		// OnMessageResponse.
		documentRequest.getDetailListByParent(dp);

		xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (xlistView.getAdapter() == null) {
					return;
				}
				Document document = (Document) xlistView.getAdapter().getItem(
						arg2);
				if (document != null) {
					// An entry whose kind is "目录" opens a new instance of this screen for that
					// child folder, so nested folders stack as separate screens above their
					// parent.
					if (document.getKind().equals("目录")) {
						Intent intent = new Intent(DocumentDetailActivity.this,
								DocumentDetailActivity.class);
						Bundle bundle = new Bundle();
						bundle.putLong("documentId",
								Long.valueOf("" + document.getId()));
						bundle.putString("documentName", document.getName());
						intent.putExtras(bundle);
						startActivity(intent);
					} else {
						// Stored paths may contain backslashes. They become forward slashes and
						// get the app's full server URL prefixed; for example "docs\a.mp4" becomes
						// getFullServerUrl() + "docs/a.mp4".
						if(document.getType().equals("视频")){
							String path = document.getPath();
							path = path.replace('\\', '/');
							path = QuaviVexApp.getInstance().getFullServerUrl()
									+ path;	
							// Entries of type "视频" play through TbsVideo. Every other non-folder
							// entry goes to CommonFileViewerActivity with the built URL and an
							// empty title.
							TbsVideo.openVideo(DocumentDetailActivity.this, path);
						}else{
							Intent intent = new Intent(
									DocumentDetailActivity.this, CommonFileViewerActivity.class);
							String path = document.getPath();
							path = path.replace('\\', '/');
							path = QuaviVexApp.getInstance().getFullServerUrl()
									+ path;	
							Bundle bundle = new Bundle();
							bundle.putString("TITLE", "");
							bundle.putString("FILE_PATH", path);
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
				// Any non-empty text sends a name search, and each edit sends a new request. Pull
				// paging is turned off because search replies replace the list and are not paged.
				if (etSearch.getText().length() > 0) {
					Document document = new Document();
					document.setName(etSearch.getText() + "");
					documentRequest.searchDocument(document);

					xlistView.setPullLoadEnable(false);
					xlistView.setPullRefreshEnable(false);
				} else {
					// Clearing the box goes back to paging this folder from page 1.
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
		String documentName = getIntent().getExtras()
				.getString("documentName", "");
		setWindowTitle(documentName);
		setWindowOperateType(2);
		super.initWidget();
	}

	@Override
	public void OnMessageResponse(String url, Object result) {
		super.OnMessageResponse(url, result);
		// Each block checks a different URL suffix, so a reply matches at most one of them; url
		// must not be null.
		if (url.endsWith("app/express/open/v1/documentagent/detailList.do")) {
			@SuppressWarnings("unchecked")
			JsonResponse<ArrayList<Document>> reponse = (JsonResponse<ArrayList<Document>>) result;
			// A page with fewer than 10 entries, or no content, counts as the last page, so
			// load-more is switched off. A full page switches it back on.
			if (reponse.getContent() == null
					|| (reponse.getContent() != null && reponse.getContent()
							.size() < 10)) {
				// Load-more is switched on or off before the list changes, using only the size of
				// this reply.
				xlistView.setPullLoadEnable(false);
			} else {
				xlistView.setPullLoadEnable(true);
			}
			// Page 1 replaces the list and later pages append to it. For example, after two
			// load-mores the index is 3, so if pages 1 and 2 each returned 10 entries, this reply
			// is added after those 20 rows.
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

		// This branch leaves currentPage unchanged. Clearing the search box resets it through
		// onRefresh.
		if (url.endsWith("app/express/open/v1/documentagent/search.do")) {
			@SuppressWarnings("unchecked")
			JsonResponse<ArrayList<Document>> reponse = (JsonResponse<ArrayList<Document>>) result;
			// Search results always replace the whole list and are not paged. As in the
			// detail-list branch, null content leaves the list empty.
			items.clear();
			if (reponse.getContent() != null) {
				for (Document d : reponse.getContent()) {
					items.add(d);
				}
			}
			mAdapter.notifyDataSetChanged();
		}

		if (url.endsWith("app/express/open/v1/documentagent/update.do")) {
			@SuppressWarnings("unchecked")
			JsonResponse<Document> reponse = (JsonResponse<Document>) result;
			// The toast appears only when the reply has content, but the page-1 reload below runs
			// either way.
			if (reponse.getContent() != null) {
				org.kymjs.kjframe.ui.ViewInject.toast("重命名成功");
			}
			// Reloading from page 1 clears the list when the reply arrives, so the renamed entry
			// shows up in its new state.
			currentPage.setCurrentPageIndex(1);
			DocumentAndPageParameter dp = new DocumentAndPageParameter();
			Document document = new Document();
			// 得到父级传递过来的参数
			Bundle bundle = getIntent().getExtras();
			long documentId = bundle.getLong("documentId", 0);
			String documentName = bundle.getString("documentName", "");
			document.setId(documentId);
			document.setName(documentName);
			dp.setDocument(document);
			dp.setPage(currentPage);
			documentRequest.getDetailListByParent(dp);
		}

		if (url.endsWith("app/express/open/v1/documentagent/remove.do")) {
			@SuppressWarnings("unchecked")
			JsonResponse<Document> reponse = (JsonResponse<Document>) result;
			// As with rename, the toast depends on content, while the list reload always runs.
			if (reponse.getContent() != null) {
				org.kymjs.kjframe.ui.ViewInject.toast("删除成功");
			}
			currentPage.setCurrentPageIndex(1);
			DocumentAndPageParameter dp = new DocumentAndPageParameter();
			Document document = new Document();
			// 得到父级传递过来的参数
			Bundle bundle = getIntent().getExtras();
			long documentId = bundle.getLong("documentId", 0);
			String documentName = bundle.getString("documentName", "");
			document.setId(documentId);
			document.setName(documentName);
			dp.setDocument(document);
			dp.setPage(currentPage);
			documentRequest.getDetailListByParent(dp);
		}

		if (url.endsWith("app/express/open/v1/documentagent/createDir.do")) {
			// This toast appears without any check of the reply, and the folder is then reloaded
			// from page 1.
			org.kymjs.kjframe.ui.ViewInject.toast("创建文件夹成功");
			currentPage.setCurrentPageIndex(1);
			DocumentAndPageParameter dp = new DocumentAndPageParameter();
			Document document = new Document();
			// 得到父级传递过来的参数
			Bundle bundle = getIntent().getExtras();
			long documentId = bundle.getLong("documentId", 0);
			String documentName = bundle.getString("documentName", "");
			document.setId(documentId);
			document.setName(documentName);
			dp.setDocument(document);
			dp.setPage(currentPage);
			documentRequest.getDetailListByParent(dp);
		}

		if (url.endsWith("app/express/open/v1/documentagent/uploadFile.do")) {
			// An upload reply shows no toast; it only reloads page 1 so the new file appears.
			currentPage.setCurrentPageIndex(1);
			DocumentAndPageParameter dp = new DocumentAndPageParameter();
			Document document = new Document();
			// 得到父级传递过来的参数
			Bundle bundle = getIntent().getExtras();
			long documentId = bundle.getLong("documentId", 0);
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
		// The id argument is not used. Every refresh reloads this folder from page 1.
		currentPage.setCurrentPageIndex(1);
		DocumentAndPageParameter dp = new DocumentAndPageParameter();
		Document document = new Document();
		// 得到父级传递过来的参数
		Bundle bundle = getIntent().getExtras();
		long documentId = bundle.getLong("documentId", 0);
		String documentName = bundle.getString("documentName", "");
		document.setId(documentId);
		document.setName(documentName);
		dp.setDocument(document);
		dp.setPage(currentPage);
		documentRequest.getDetailListByParent(dp);
	}

	@Override
	public void onLoadMore(int id) {
		// The index is advanced before the request, so the reply reaches the append path of the
		// detailList branch.
		currentPage.setCurrentPageIndex(currentPage.getCurrentPageIndex() + 1);
		DocumentAndPageParameter dp = new DocumentAndPageParameter();
		Document document = new Document();
		// 得到父级传递过来的参数
		Bundle bundle = getIntent().getExtras();
		long documentId = bundle.getLong("documentId", 0);
		String documentName = bundle.getString("documentName", "");
		document.setId(documentId);
		document.setName(documentName);
		dp.setDocument(document);
		dp.setPage(currentPage);
		documentRequest.getDetailListByParent(dp);

	}

	// 父级添加逻辑
	@Override
	public void onAdd(Object result) {
		// The add menu offers three actions: new folder, pick from the gallery, or pick any file.
		String[] arrBtn = new String[] { "新建文件夹", "从相册添加", "从手机添加" };
		menuWindow = new SelectMenuPopupWindow(
				"文档操作",
				DocumentDetailActivity.this,
				arrBtn,
				new SelectMenuPopupWindow.OnMenuClickListener() {
					@Override
					public void onClick(View v, int index) {
						// The popup closes first, whichever index was tapped. Only index values 1
						// to 3 lead to an action.
						menuWindow.dismiss();
						switch (index) {
						case 1:// 新建文件夹
								// 弹出新建文件夹dialog
							ZtInputDialog ztInputDialog = new ZtInputDialog(
									DocumentDetailActivity.this);
							ztInputDialog.setTitle("输入文件夹名称");
							ztInputDialog
									.setOkListener(new ZtInputDialog.OkListener() {
										@Override
										public void onOK(EditText v) {
											// An empty name stops with a prompt toast, and no
											// request is sent.
											if (StringUtils.isNullOrEmpty(""
													+ v.getText())) {
												org.kymjs.kjframe.ui.ViewInject.toast("请输入文件夹名称");
												return;
											}

											Document doc = new Document();
											doc.setName(""+v.getText());
											// New folders are sent with type "其它"/4 and kind
											// "目录"/1. These are the kind string the row click
											// listener checks and the fallback type pair that
											// getWhichType uses.
											doc.setType("其它");
											doc.setTypeInt(4);
											doc.setKind("目录");
											doc.setKindInt(1);
											Document parent = new Document();
											// 得到父级传递过来的参数
											Bundle bundle = getIntent()
													.getExtras();
											long documentId = bundle.getLong(
													"documentId", 0);
											String documentName = bundle
													.getString("documentName",
															"");
											parent.setId(documentId);
											parent.setName(documentName);
											doc.setParent(parent);
											// The reply arrives under createDir.do, which reloads
											// page 1.
											documentRequest.createDir(doc);
										}
									});
							ztInputDialog.show();
							break;
						case 2:// 从相册添加
							// Picks from the media store's external images; the result comes back
							// as REQUEST_CODE_IMAGE.
							Intent i = new Intent(
									Intent.ACTION_PICK,
									android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							startActivityForResult(i, REQUEST_CODE_IMAGE);
							break;
						case 3:// 从手机添加
							// Asks for any openable file of any MIME type; the result comes back
							// as REQUEST_CODE_DIR.
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_GET_CONTENT);
							intent.setType("*/*");
							intent.addCategory(Intent.CATEGORY_OPENABLE);
							startActivityForResult(intent, REQUEST_CODE_DIR);
							break;
						}
					}

				});
		// Both popups are anchored to the height_top view, centred at the bottom.
		menuWindow.showAtLocation((View) findViewById(R.id.height_top),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@Override
	protected void onActivityResult(int requsetCode, int resultCode, Intent data) {
		// Cancelled or failed picks are ignored.
		if (resultCode == RESULT_OK) {
			if (requsetCode == REQUEST_CODE_IMAGE) {
				// The picked image's content URI is resolved to a file path through its MediaStore
				// DATA column. If no path is found, nothing is uploaded.
				String mFilePath = getRealPathFromUri(DocumentDetailActivity.this,
						Uri.parse(data.getDataString()));
				if (mFilePath == null) {
					return;
				}
				Document doc = new Document();
				doc.setLocalPath(mFilePath);
				// Gallery uploads always get this placeholder name and the fixed photo type
				// "照片"/1.
				doc.setName("新建文件名称(图片)");
				doc.setType("照片");
				doc.setTypeInt(1);
				doc.setKind("文件");
				doc.setKindInt(2);
				Document parent = new Document();
				// 得到父级传递过来的参数
				Bundle bundle = getIntent().getExtras();
				long documentId = bundle.getLong("documentId", 0);
				String documentName = bundle.getString("documentName", "");
				parent.setId(documentId);
				parent.setName(documentName);
				doc.setParent(parent);
				documentRequest.uploadFile(doc);
			}
			if (requsetCode == REQUEST_CODE_DIR) {
				String mFilePath ;
				// From API 19, the document-provider URI is resolved by FileUtils.getPath. Older
				// versions use the MediaStore query instead.
				if (Build.VERSION.SDK_INT >= 19) {
					mFilePath = FileUtils.getPath(DocumentDetailActivity.this, Uri.parse(data.getDataString()));
				} else {
					mFilePath = getRealPathFromUri(DocumentDetailActivity.this,
							Uri.parse(data.getDataString()));
				}
				Document doc = new Document();
				doc.setLocalPath(mFilePath);
				doc.setName("新建文件名称");
				doc.setKind("文件");
				doc.setKindInt(2);
				// Sets the type from the file extension. The kind is always "文件"/2 for picked
				// files.
				doc = getWhichType(doc, mFilePath);
				Document parent = new Document();
				// 得到父级传递过来的参数
				Bundle bundle = getIntent().getExtras();
				long documentId = bundle.getLong("documentId", 0);
				String documentName = bundle.getString("documentName", "");
				parent.setId(documentId);
				parent.setName(documentName);
				doc.setParent(parent);
				// The reply arrives under uploadFile.do, which reloads page 1.
				documentRequest.uploadFile(doc);
			}
		}
	}

	/**
	 * This queries the DATA column and returns the first row's value, or null when the query gives
	 * no cursor or no row. The cursor is closed in every case, including when getColumnIndexOrThrow
	 * throws because the provider has no such column.
	 */
	private String getRealPathFromUri(Context context, Uri contentUri) {
		Cursor cursor = null;
		try {
			// Asks only for the DATA column, which holds a file path; the same query serves both
			// image picks and general picks on older versions.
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

	/**
	 * Sets the document's type from the text after the last dot in mFilePath and returns the same
	 * Document. Photo extensions are checked first, then video, then audio, and anything else is
	 * "其它"/4. For example, "a/b.report.MP4" gives "MP4", which matches "mp4" without regard to
	 * case, so the type becomes "视频"/2.
	 */
	public Document getWhichType(Document doc, String mFilePath) {
		int lastIndex = mFilePath.lastIndexOf(".");
		// With no dot, lastIndex is -1, so the whole path becomes the format. It then matches
		// nothing and falls through to "其它".
		String format = mFilePath.substring(lastIndex+1, mFilePath.length());
		System.out.println("上传文件的后缀格式=" + format);
		String[] strArray1 = { "BMP", "JPG", "JPEG", "PNG", "GIF" };
		for (String s : strArray1) {
			if (format.equalsIgnoreCase(s)) {
				doc.setType("照片");
				doc.setTypeInt(1);
				return doc;
			}
		}
		// "asf" and "rm" also appear in the audio list below. Because this video list is checked
		// first, those extensions always become "视频".
		String[] strArray2 = { "wmv", "asf", "asx", "rm", "rmvb", "mp4", "3gp",
				"mov", "m4v", "avi", "dat", "mkv", "flv", "vob" };
		for (String s : strArray2) {
			if (format.equalsIgnoreCase(s)) {
				doc.setType("视频");
				doc.setTypeInt(2);
				return doc;
			}
		}
		String[] strArray3 = { "CD", "OGG", "MP3", "ASF", "WMA", "WAV",
				"MP3PRO", "RM", "REAL", "APE", "MODULE", "MIDI", "VQF" };
		// Only reached when the extension matched neither the photo list nor the video list.
		for (String s : strArray3) {
			if (format.equalsIgnoreCase(s)) {
				doc.setType("音频");
				doc.setTypeInt(3);
				return doc;
			}
		}
		doc.setType("其它");
		doc.setTypeInt(4);
		return doc;
	}

	/**
	 * Handles taps on views inside a row, switching on the tapped view's id; obj is cast to the
	 * row's Document.
	 */
	private QuaviVexAdapter.Callback callback = new QuaviVexAdapter.Callback() {

		@Override
		public void click(View v, Object obj) {
			switch (v.getId()) {
			case R.id.linear_operation:
				// The operations menu is titled with the document's name and offers rename, move
				// and delete.
				String[] arrBtn = new String[] { "重命名", "移动", "删除" };
				menuWindow = new SelectMenuPopupWindow(
						((Document) obj).getName(),
						DocumentDetailActivity.this,
						arrBtn,
						new SelectMenuPopupWindow.OnMenuClickListener() {
							@Override
							public void onClick(View v, int index) {
								menuWindow.dismiss();
								switch (index) {
								case 1:
									// 弹出窗口dialog
									ZtInputDialog dialog = new ZtInputDialog(
											DocumentDetailActivity.this);
									dialog.setTitle("重命名"
											+ ((Document) obj).getName());
									dialog.setOkListener(new ZtInputDialog.OkListener() {
										@Override
										public void onOK(EditText v) {
											// 执行重名名
											Document document = new Document();
											document.setId(((Document) obj)
													.getId());
											// The new name is trimmed, and the reply under
											// update.do reloads page 1.
											document.setName(v.getText()
													.toString().trim());
											documentRequest
													.getDocumentUpdate(document);

										}
									});
									dialog.show();
									break;
								case 2:
									// 移动
									Intent intent = new Intent(
											DocumentDetailActivity.this,
											DocumentMoveActivity.class);
									Bundle bundle = new Bundle();
									// The move screen gets the document's id under documentMoveId.
									// This screen does not wait for a result from it.
									bundle.putLong(
											"documentMoveId",
											Long.valueOf(""
													+ ((Document) obj).getId()));
									intent.putExtras(bundle);
									startActivity(intent);
									break;
								case 3:
									// 删除
									ZtConfirmDialog atConfirmDialog = new ZtConfirmDialog(
											DocumentDetailActivity.this);
									// Removal waits for confirmation; the reply under remove.do
									// then reloads page 1.
									atConfirmDialog.setTitle("您确定删除这个文档吗？");
									atConfirmDialog.setOkListener(new ZtConfirmDialog.OkListener() {
										@Override
										public void onOK(View v) {
											// 执行删除
											Document document = new Document();
											document.setId(((Document) obj)
													.getId());
											document.setName(((Document) obj)
													.getName());
											documentRequest
													.getDocumentRemove(document);

										}
									});
									atConfirmDialog.show();
									break;
								}
							}

						});
				menuWindow.showAtLocation(
						(View) findViewById(R.id.height_top), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				break;
			case R.id.ivType:
				// Photos and videos open a preview; the icon of any other type opens the
				// document's creation time and creator.
				if (((Document) obj).getType().equals("照片")) {
					Intent intent = new Intent(DocumentDetailActivity.this, ShowBigImageAcivity.class);
					// 添加URL
					String path = ((Document) obj).getPath();
					path = path.replace('\\', '/');
					// Photos open the large-image viewer with the same backslash-to-slash URL
					// built from the server prefix.
					intent.putExtra("remotepath", QuaviVexApp.getInstance()
							.getFullServerUrl() + path);
					startActivity(intent);
				}else if(((Document) obj).getType().equals("视频")){
					String path = ((Document) obj).getPath();
					path = path.replace('\\', '/');
					path = QuaviVexApp.getInstance()
							.getFullServerUrl() + path;
					TbsVideo.openVideo(DocumentDetailActivity.this, path);
				}else{
					// Types other than photo and video open DocumentImageActivity with the
					// document's id and name.
					Intent intent = new Intent(DocumentDetailActivity.this, DocumentImageActivity.class);
					intent.putExtra("documentId", Long.valueOf("" + ((Document) obj).getId()));
					intent.putExtra("documentName", ((Document) obj).getName());
					startActivity(intent);
				}

				break;
			}
		}
	};
	
	@Override
	protected void onReceiver(Intent intent) {
		super.onReceiver(intent);
		// Both broadcast actions lead to the same page-1 reload of this folder; getAction must not
		// be null.
		if (intent.getAction().equals("com.quavivex.app.document.activity.DocumentDetailActivity")) {
			currentPage.setCurrentPageIndex(1);
			DocumentAndPageParameter dp = new DocumentAndPageParameter();
			Document document = new Document();
			// 得到父级传递过来的参数
			Bundle bundle = getIntent().getExtras();
			long documentId = bundle.getLong("documentId", 0);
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
			// 得到父级传递过来的参数
			Bundle bundle = getIntent().getExtras();
			long documentId = bundle.getLong("documentId", 0);
			String documentName = bundle.getString("documentName", "");
			document.setId(documentId);
			document.setName(documentName);
			dp.setDocument(document);
			dp.setPage(currentPage);
			documentRequest.getDetailListByParent(dp);
		}
	}
}
