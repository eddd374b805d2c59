/*
 * Shows the user's document list with pull-to-refresh, paging and a name search, and lets the user
 * rename, move, delete, create folders and upload files. Every server call goes through one
 * DocumentRequest, and every reply returns to OnMessageResponse, which picks its branch by URL
 * suffix. The shared items list and currentPage tie the calls together: a reply for page 1
 * replaces the list and later pages append to it. Each change (rename, remove, folder, upload) or
 * a matching broadcast resets to page 1 and reloads, so the screen matches the server.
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
import com.quavivex.app.document.activity.DocumentDetailActivity;
import com.quavivex.app.document.activity.DocumentMoveActivity;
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
import com.quavivex.main.activity.ShowBigImageAcivity;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * xUtils inflates this layout and injects the annotated views, and the activity itself takes the
 * XListView refresh and load-more callbacks.
 */
@ContentView(R.layout.activity_mine_myfile_list)
public class MyFileActivity extends QuaviVexActivity implements XListView.IXListViewListener {

	@ViewInject(R.id.etSearch)
	private EditText etSearch;

	@ViewInject(R.id.xListView)
	private XListView xlistView;

	private DocumentRequest documentRequest;
	/**
	 * Backing list the adapter reads; only OnMessageResponse fills or clears it, followed by
	 * notifyDataSetChanged.
	 */
	private ArrayList<Document> items = new ArrayList<Document>();
	private DocumentAdapter mAdapter;
	/**
	 * Its page index decides how a list reply is used: index 1 clears items first, any higher
	 * index appends.
	 */
	private Page currentPage = new Page();

	/**
	 * Reused by both the item menu and the add menu; each menu's listener dismisses it through
	 * this field, so it holds whichever menu was shown last.
	 */
	private SelectMenuPopupWindow menuWindow; // 自定义的弹出框类

	/**
	 * Request codes let onActivityResult tell a gallery pick from a file-picker result.
	 */
	private static int REQUEST_CODE_IMAGE = 0x0001;
	private static int REQUEST_CODE_DIR = 0x0002;

	@Override
	public void initData() {
		this.registerBroadcast("com.quavivex.app.document.activity.DocumentActivity");

		// The listener is registered before the first getDocumentList call, so the initial reply
		// reaches OnMessageResponse.
		documentRequest = new DocumentRequest(this);
		documentRequest.addResponseListener(this);

		mAdapter = new DocumentAdapter(this, items, callback);

		xlistView.setEmptyView(null);
		xlistView.setPullLoadEnable(true);
		xlistView.setPullRefreshEnable(true);
		xlistView.setXListViewListener(this, 1);
		xlistView.setAdapter(mAdapter);
		documentRequest.getDocumentList(currentPage);
		xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Only items whose kind is "目录", the kind createDir assigns, open the detail
				// screen, and taps on other items do nothing. The id goes through string form into
				// a long, so id 42 becomes "42" and then 42L.
				if (xlistView.getAdapter() != null) {
					Document doc = (Document) xlistView.getAdapter().getItem(arg2);
					if (doc != null) {
						if (doc.getKind().equals("目录")) {
							Intent intent = new Intent(MyFileActivity.this, MyFileDetailActivity.class);
							Bundle bundle = new Bundle();
							bundle.putLong("documentId", Long.valueOf("" + doc.getId()));
							bundle.putString("documentName", doc.getName());
							intent.putExtras(bundle);
							MyFileActivity.this.startActivity(intent);
						}
					}
				}
			}
		});

		etSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			// Runs after every edit, so each keystroke sends its own search. Paging is turned off
			// because the search reply replaces the whole list. Clearing the text restores page 1
			// and re-enables both pulls.
			@Override
			public void afterTextChanged(Editable arg0) {
				if (etSearch.getText().length() > 0) {
					Document doc = new Document();
					doc.setName("" + etSearch.getText());
					documentRequest.searchDocument(doc);
					xlistView.setPullLoadEnable(false);
					xlistView.setPullRefreshEnable(false);
				} else {
					currentPage.setCurrentPageIndex(1);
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
		this.setWindowTitle("文档");
		this.setWindowOperateType(2);
		super.initWidget();
	}

	/**
	 * The adapter calls this with the clicked child view and its Document, and the view id selects
	 * the action.
	 */
	private QuaviVexAdapter.Callback callback = new QuaviVexAdapter.Callback() {
		@SuppressWarnings("deprecation")
		@Override
		public void click(final View v, final Object obj) {
			switch (v.getId()) {
			case R.id.ivType:
				if (((Document) obj).getType().equals("照片")) {
					Intent it = new Intent(MyFileActivity.this, ShowBigImageAcivity.class);
					// Backslashes in the server path become slashes before the server URL is
					// prefixed, so "upload\a.jpg" becomes "upload/a.jpg". Only items whose type is
					// "照片" open the large-image viewer.
					String remotepath = ((Document) obj).getPath().replace('\\', '/');
					String serverPath = QuaviVexApp.getInstance().getFullServerUrl() + remotepath;
					it.putExtra("remotepath", serverPath);
					startActivity(it);
				}
				break;
			case R.id.linear_operation:
				// Menu positions come back starting at 1: 1 renames, 2 opens the move screen, 3
				// asks for confirmation and then removes.
				String[] arrBtn = { "重命名", "移动", "删除" };
				menuWindow = new SelectMenuPopupWindow(((Document) obj).getName(), MyFileActivity.this, arrBtn,
						new SelectMenuPopupWindow.OnMenuClickListener() {
							@Override
							public void onClick(View v, int position) {
								menuWindow.dismiss();
								switch (position) {
								case 1:
									final ZtInputDialog mZt = new ZtInputDialog(MyFileActivity.this);
									mZt.setTitle("重命名" + ((Document) obj).getName());
									mZt.setOkListener(new ZtInputDialog.OkListener() {

										@Override
										public void onOK(EditText et) {
											// The update carries only the id and the trimmed new
											// name.
											Document doc = new Document();
											doc.setId(((Document) obj).getId());
											doc.setName(et.getText().toString().trim());
											documentRequest.getDocumentUpdate(doc);
										}
									});
									mZt.show();
									break;
								case 2:
									Intent intent = new Intent(MyFileActivity.this, MyFileMoveActivity.class);
									Bundle bundle = new Bundle();
									bundle.putLong("documentMoveId", Long.valueOf("" + ((Document) obj).getId()));
									intent.putExtras(bundle);
									MyFileActivity.this.startActivity(intent);
									break;
								case 3:
									final ZtConfirmDialog dialog1 = new ZtConfirmDialog(MyFileActivity.this);
									dialog1.setTitle("您确定删除这个文档吗？");
									dialog1.setOkListener(new ZtConfirmDialog.OkListener() {
										@Override
										public void onOK(View v) {
											Document doc = new Document();
											doc.setId((((Document) obj).getId()));
											doc.setName((((Document) obj).getName()));
											documentRequest.getDocumentRemove(doc);
										}
									});
									dialog1.show();
									break;
								default:
									break;
								}
							}
						});
				// Both menus are shown at the bottom centre, anchored on the height_top view.
				menuWindow.showAtLocation((View) findViewById(R.id.height_top), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void OnMessageResponse(String url, Object jo) {
		super.OnMessageResponse(url, jo);
		if (url.endsWith("app/express/open/v1/documentagent/list.do")) {
			JsonResponse<ArrayList<Document>> reponse = (JsonResponse<ArrayList<Document>>) jo;
			// A page with fewer than 10 entries, or none at all, is taken as the last one, so
			// pull-to-load-more is switched off until a full page arrives or a search is cleared.
			if (reponse.getContent() == null
					|| (reponse.getContent() != null && reponse.getContent().size() < 10)) {
				xlistView.setPullLoadEnable(false);
			} else {
				xlistView.setPullLoadEnable(true);
			}
			// After onLoadMore moves to page 2, a reply of 10 documents is added after the
			// existing ones; on page 1 the old items are cleared first.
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
		if (url.endsWith("app/express/open/v1/documentagent/search.do")) {
			JsonResponse<ArrayList<Document>> reponse = (JsonResponse<ArrayList<Document>>) jo;
			// Search results always replace the list, so they are never mixed with paged results.
			items.clear();
			if (reponse.getContent() != null) {
				for (Document d : reponse.getContent()) {
					items.add(d);
				}
			}
			mAdapter.notifyDataSetChanged();
		}
		if (url.endsWith("app/express/open/v1/documentagent/update.do")) {
			JsonResponse<Document> reponse = (JsonResponse<Document>) jo;
			if (reponse.getContent() != null) {
				org.kymjs.kjframe.ui.ViewInject.toast("重命名成功");
			}
			// Whether or not the reply has content, the list reloads from page 1 so the rename
			// shows up.
			currentPage.setCurrentPageIndex(1);
			documentRequest.getDocumentList(currentPage);
		}
		if (url.endsWith("app/express/open/v1/documentagent/remove.do")) {
			JsonResponse<Document> reponse = (JsonResponse<Document>) jo;
			if (reponse.getContent() != null) {
				org.kymjs.kjframe.ui.ViewInject.toast("删除成功");
			}
			currentPage.setCurrentPageIndex(1);
			documentRequest.getDocumentList(currentPage);
		}
		if (url.endsWith("app/express/open/v1/documentagent/createDir.do")) {
			org.kymjs.kjframe.ui.ViewInject.toast("创建文件夹成功");
			currentPage.setCurrentPageIndex(1);
			documentRequest.getDocumentList(currentPage);
		}
		if (url.endsWith("app/express/open/v1/documentagent/uploadFile.do")) {
			currentPage.setCurrentPageIndex(1);
			documentRequest.getDocumentList(currentPage);
		}
	}

	@Override
	public void onRefresh(int id) {
		// Resetting to 1 makes the reply clear the list before it is filled again.
		currentPage.setCurrentPageIndex(1);
		documentRequest.getDocumentList(currentPage);
	}

	@Override
	public void onLoadMore(int id) {
		// The index is raised before the request, so the reply counts as a later page and is
		// appended.
		currentPage.setCurrentPageIndex(currentPage.getCurrentPageIndex() + 1);
		documentRequest.getDocumentList(currentPage);
	}

	@Override
	public void onAdd(Object jo) {
		// Add menu: position 1 creates a folder, 2 picks from the gallery, 3 picks any openable
		// file; the last two return through onActivityResult.
		String[] arrBtn = { "新建文件夹", "从相册添加", "从手机添加" };
		menuWindow = new SelectMenuPopupWindow("文档操作", MyFileActivity.this, arrBtn,
				new SelectMenuPopupWindow.OnMenuClickListener() {
					@Override
					public void onClick(View v, int position) {
						menuWindow.dismiss();
						switch (position) {
						case 1:
							final ZtInputDialog ztInputDialog = new ZtInputDialog(MyFileActivity.this);
							ztInputDialog.setTitle("输入文件夹名称");
							ztInputDialog.setOkListener(new ZtInputDialog.OkListener() {
								@Override
								public void onOK(EditText et) {
									// An empty name shows a toast and sends nothing, and the
									// dialog listener simply returns.
									if (StringUtils.isNullOrEmpty("" + et.getText())) {
										org.kymjs.kjframe.ui.ViewInject.toast("请输入文件夹名称");
										return;
									}
									Document doc = new Document();
									doc.setName("" + et.getText());
									// A folder gets type "其它" with typeInt 4, the same pair
									// getWhichType uses for unmatched extensions, and kind "目录"
									// with kindInt 1.
									doc.setType("其它");
									doc.setTypeInt(4);
									doc.setKind("目录");
									doc.setKindInt(1);
									documentRequest.createDir(doc);
								}
							});
							ztInputDialog.show();
							break;
						case 2:
							// Gallery pick, returned under REQUEST_CODE_IMAGE.
							Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							startActivityForResult(i, REQUEST_CODE_IMAGE);
							break;
						case 3:
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_GET_CONTENT);
							// Any MIME type that can be opened as a stream, returned under
							// REQUEST_CODE_DIR.
							intent.setType("*/*");
							intent.addCategory(Intent.CATEGORY_OPENABLE);
							startActivityForResult(intent, REQUEST_CODE_DIR);
							break;
						}

					}
				});
		menuWindow.showAtLocation((View) findViewById(R.id.height_top), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@Override
	protected void onActivityResult(int requsetCode, int resultCode, Intent data) {
		// A cancelled or failed pick brings no RESULT_OK, so nothing is uploaded.
		if (resultCode == RESULT_OK) {
			String mFilePath;
			if (requsetCode == REQUEST_CODE_IMAGE) {
				mFilePath = getRealPathFromUri(MyFileActivity.this, Uri.parse(data.getDataString()));
				// If the image URI has no DATA row, the pick is dropped without an upload.
				if (mFilePath == null) {
					return;
				}
				Document doc = new Document();
				doc.setLocalPath(mFilePath);
				// Gallery images are always uploaded with a fixed name, type "照片"/1 and kind
				// "文件"/2.
				doc.setName("新建文件名称(图片)");
				doc.setType("照片");
				doc.setTypeInt(1);
				doc.setKind("文件");
				doc.setKindInt(2);
				documentRequest.uploadFile(doc);
			}
			if (requsetCode == REQUEST_CODE_DIR) {
				// From API 19 on the picker can return document URIs, so the path is resolved
				// through FileUtils. Older versions query the MediaStore DATA column directly.
				if ((Build.VERSION.SDK_INT) >= 19) {
					mFilePath = FileUtils.getPath(MyFileActivity.this, Uri.parse(data.getDataString()));
				} else {
					mFilePath = getRealPathFromUri(MyFileActivity.this, Uri.parse(data.getDataString()));
				}
				Document doc = new Document();
				doc.setLocalPath(mFilePath);
				doc.setName("新建文件名称");
				doc.setKind("文件");
				doc.setKindInt(2);
				// Unlike the gallery path, the type here comes from the file extension.
				doc = this.getWhichType(doc, mFilePath);
				documentRequest.uploadFile(doc);
			}
		}
	}

	/**
	 * Returns the MediaStore DATA column of the first row for the given URI, or null when the query
	 * gives no cursor or no row. The cursor is closed in finally, even when the query or column
	 * lookup throws.
	 */
	private String getRealPathFromUri(Context context, Uri contentUri) {
		Cursor cursor = null;
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
			if (cursor == null || !cursor.moveToFirst()) {
				return null;
			}
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			return cursor.getString(column_index);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Reads the text after the last dot and checks it, ignoring case, against the image list, then
	 * video, then audio; the first match sets the type, and otherwise the type is "其它"/4. For
	 * "/sdcard/clip.MP4" the format is "MP4", which gives "视频"/2. Because video is checked first,
	 * "asf" and "rm", which are in both the video and audio lists, come out as video. A path with
	 * no dot makes lastIndex -1, so the whole path is the format, nothing matches, and the type
	 * becomes "其它".
	 */
	public Document getWhichType(Document doc, String mFilePath) {
		int lastIndex = mFilePath.lastIndexOf(".");
		String format = mFilePath.substring(lastIndex + 1, mFilePath.length());
		// Writes the detected extension to standard output.
		System.out.println("上传文件的后缀格式=" + format);
		String[] strArray = null;
		strArray = new String[] { "BMP", "JPG", "JPEG", "PNG", "GIF" };
		for (String s : strArray) {
			if (format.equalsIgnoreCase(s)) {
				doc.setType("照片");
				doc.setTypeInt(1);
				return doc;
			}
		}
		strArray = new String[] { "wmv", "asf", "asx", "rm", "rmvb", "mp4", "3gp", "mov", "m4v", "avi", "dat", "mkv",
				"flv", "vob" };
		for (String s : strArray) {
			if (format.equalsIgnoreCase(s)) {
				doc.setType("视频");
				doc.setTypeInt(2);
				return doc;
			}
		}
		strArray = new String[] { "CD", "OGG", "MP3", "ASF", "WMA", "WAV", "MP3PRO", "RM", "REAL", "APE", "MODULE",
				"MIDI", "VQF" };
		for (String s : strArray) {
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

	@Override
	protected void onReceiver(Intent intent) {
		super.onReceiver(intent);
		// Only the action registered in initData triggers a reload from page 1, which keeps the
		// list current after changes broadcast by other screens.
		if (intent.getAction().equals("com.quavivex.app.document.activity.DocumentActivity")) {
			currentPage.setCurrentPageIndex(1);
			documentRequest.getDocumentList(currentPage);
		}
	}
}
