/*
 * Drives the project document screens through the UI and checks both the intents they start and
 * the records stored on the test server. Helpers find list rows by document name, open the "…" or
 * "+" popup menus and add extra documents or temporary files. The tests cover paging and folder
 * levels, opening files by type, search, creating folders, uploading, renaming, deleting and
 * moving. They rely on seeded documents: folder 施工图纸 is record 1 and 施工组织设计.pdf is record 5.
 */
package com.quavivex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quavivex.app.document.activity.DocumentActivity;
import com.quavivex.app.document.activity.DocumentDetailActivity;
import com.quavivex.app.document.activity.DocumentImageActivity;
import com.quavivex.app.document.activity.DocumentMoveActivity;
import com.quavivex.app.document.activity.DocumentMoveDetailActivity;
import com.quavivex.app.document.model.Document;
import com.quavivex.main.activity.CommonFileViewerActivity;
import com.quavivex.main.activity.CommonGridMenuActivity;
import com.quavivex.main.activity.MainActivity;
import com.quavivex.main.activity.ShowBigImageAcivity;
import com.quavivex.main.fragment.FragmentWork;
import com.quavivex.testing.AppTest;
import com.quavivex.testing.Gallery;
import com.zaltevio.mingjiegongcheng.R;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Project documents: browse, open, search, new folder, upload, rename, delete and move (seed: project 1). */
public class DocumentTest extends AppTest {

	/**
	 * Unlike the attendance tests, this returns the activity itself, because no test here needs to
	 * pause or resume a screen.
	 */
	private static <T extends Activity> T open(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Work tab, project 城南污水处理厂工程, 常用工具, then 文档 in the 资料 group. */
	private DocumentActivity openDocuments() {
		MainActivity main = home();
		FragmentWork work = fragment(main, FragmentWork.class);
		click(work.getView().findViewById(R.id.etProject));
		chooseProject("城南污水处理厂工程");
		clickItem((GridView) work.getView().findViewById(R.id.gv_app1), "常用工具");
		CommonGridMenuActivity groups = open(CommonGridMenuActivity.class, startedActivity(main, CommonGridMenuActivity.class));
		// The item is looked up only in gv_app3, so this check confirms that the third group is
		// 资料.
		assertEquals("资料", ((TextView) groups.findViewById(R.id.tvMenuTitle3)).getText().toString());
		clickItem((GridView) groups.findViewById(R.id.gv_app3), "文档");
		return open(DocumentActivity.class, startedActivity(groups, DocumentActivity.class));
	}

	private static String title(Activity a) {
		return ((TextView) a.findViewById(R.id.tvWindowTitle)).getText().toString();
	}

	/** The list position of the row of that name, once it shows. */
	private static int row(ListView list, String name) {
		// The position is kept in a one-element array because the lambda can only change captured
		// state through a final reference. The scan covers only rows between headers and footers,
		// keeps the last match and repeats until the name appears, so the returned value is an
		// adapter position that already includes the header offset.
		int[] at = { -1 };
		idleUntil(() -> {
			for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
				if (name.equals(((Document) list.getAdapter().getItem(i)).getName())) {
					at[0] = i;
				}
			}
			return at[0] >= 0;
		});
		return at[0];
	}

	private static boolean shows(ListView list, String name) {
		// Unlike row(), this checks once without waiting, so callers wrap it in idleUntil or use
		// it only after the list has settled.
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
			if (name.equals(((Document) list.getAdapter().getItem(i)).getName())) {
				return true;
			}
		}
		return false;
	}

	private static void tap(ListView list, String name) {
		int i = row(list, name);
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
	}

	private static void tapIcon(ListView list, String name) {
		// Clicks the row's type icon, which starts a different screen from a tap on the row
		// itself.
		click(list.getAdapter().getView(row(list, name), null, list).findViewById(R.id.ivType));
	}

	/** The row's "…" menu (or the banner "+" menu when name is null), then the item. */
	private static void menu(Activity a, String name, String item) {
		ListView list = list(a);
		// A null name selects the banner's ivOperate button; otherwise the row's linear_operation
		// view is clicked. Either way the menu is the latest popup window, and the item is clicked
		// by its text.
		click(name == null ? a.findViewById(R.id.ivOperate)
				: list.getAdapter().getView(row(list, name), null, list).findViewById(R.id.linear_operation));
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		click(textView(menu.getContentView(), item));
	}

	private DocumentDetailActivity openFolder(Activity from, String name) {
		tap(list(from), name);
		return open(DocumentDetailActivity.class, startedActivity(from, DocumentDetailActivity.class));
	}

	private JsonObject stored(String name) {
		// Returns the first stored document with that name, or null, which the deletion checks
		// rely on.
		for (JsonObject d : server.all("documents")) {
			if (name.equals(d.get("name").getAsString())) {
				return d;
			}
		}
		return null;
	}

	/**
	 * A parent of 0 or less leaves "parent" out, so the document sits at the project root. The
	 * object returned by server.put is used for its "id", for example to nest a file under a new
	 * folder.
	 */
	private JsonObject put(String name, String kind, long parent) {
		JsonObject d = new JsonObject();
		d.addProperty("name", name);
		d.addProperty("kind", kind);
		d.addProperty("type", "其它");
		d.addProperty("path", "upload/document/" + name);
		d.addProperty("projectId", 1);
		if (parent > 0) {
			JsonObject p = new JsonObject();
			p.addProperty("id", parent);
			d.add("parent", p);
		}
		return server.put("documents", d);
	}

	private File file(Activity a, String name) throws Exception {
		File f = new File(a.getCacheDir(), name);
		// Writes the file's own name as UTF-8 content so the upload has a non-empty body.
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(name.getBytes("UTF-8"));
		}
		return f;
	}

	private int status(String url) throws Exception {
		// Makes a real request and returns the HTTP status, so a 200 shows that the server serves
		// the URL.
		return ((HttpURLConnection) new URL(url).openConnection()).getResponseCode();
	}

	@Test
	public void theRootPagesByTenAndFoldersOpenLevelByLevel() {
		// Eight extra root files plus the four seeded root rows make 12 rows, so the first page
		// shows 10 and loading more shows all 12.
		for (int i = 0; i < 8; i++) {
			put("记录" + i + ".txt", "文件", 0);
		}
		// Parent 1 puts 结构图 inside 施工图纸, so that folder lists two rows.
		put("结构图", "目录", 1);
		DocumentActivity docs = openDocuments();
		assertEquals("文档", title(docs));
		ListView list = list(docs);
		idleUntil(() -> rows(list) == 10);
		// Clicks the list's last row to load the next page.
		click(list.getAdapter().getView(list.getCount() - 1, null, list));
		idleUntil(() -> rows(list) == 12);
		// 招标文件 never appears at the root, even with every page loaded.
		assertFalse(shows(list, "招标文件"));
		DocumentDetailActivity folder = openFolder(docs, "施工图纸");
		assertEquals("施工图纸", title(folder));
		idleUntil(() -> rows(list(folder)) == 2);
		row(list(folder), "总平面图说明.txt");
		DocumentDetailActivity inner = openFolder(folder, "结构图");
		assertEquals("结构图", title(inner));
		idleUntil(() -> rows(list(inner)) == 0);
		// Pulling to refresh goes back to the first page of 10.
		pull(list);
		idleUntil(() -> rows(list) == 10);
	}

	@Test
	public void filesOpenByTypeAndIconsShowPictureOrCreationInBothLists() throws Exception {
		DocumentActivity docs = openDocuments();
		ListView list = list(docs);
		tap(list, "基坑开挖.mp4");
		Intent video = shadowOf(docs).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, video.getAction());
		// The base URL and the stored path can join with a double slash, so the check collapses
		// "//upload" to "/upload" before comparing.
		assertEquals(server.baseUrl() + "/upload/document/seed/4.mp4", video.getDataString().replace("//upload", "/upload"));
		tap(list, "施工组织设计.pdf");
		String pdf = startedActivity(docs, CommonFileViewerActivity.class).getStringExtra("FILE_PATH");
		assertTrue(pdf.endsWith("upload/document/seed/5.pdf"));
		assertEquals(200, status(pdf));
		// Tapping the icon of a picture opens the large-image viewer, while tapping the icon of
		// another file opens the info screen.
		tapIcon(list, "基坑现场.png");
		String photo = startedActivity(docs, ShowBigImageAcivity.class).getStringExtra("remotepath");
		assertEquals(200, status(photo));
		tapIcon(list, "施工组织设计.pdf");
		Intent info = startedActivity(docs, DocumentImageActivity.class);
		assertEquals(5L, info.getLongExtra("documentId", 0));
		DocumentImageActivity shown = open(DocumentImageActivity.class, info);
		assertEquals("施工组织设计.pdf", title(shown));
		// The info screen loads its creation time and creator after it opens, so the test waits
		// for the message.
		idleUntil(() -> "2024-03-08 15:20:00 管理员".equals(((TextView) shown.findViewById(R.id.tvMessage)).getText().toString()));

		DocumentDetailActivity folder = openFolder(docs, "施工图纸");
		tap(list(folder), "总平面图说明.txt");
		assertTrue(startedActivity(folder, CommonFileViewerActivity.class).getStringExtra("FILE_PATH").endsWith("seed/2.txt"));
		tapIcon(list(folder), "总平面图说明.txt");
		assertEquals(2L, startedActivity(folder, DocumentImageActivity.class).getLongExtra("documentId", 0));
	}

	@Test
	public void searchListsMatchesAndClearingBringsBackTheLevel() {
		DocumentActivity docs = openDocuments();
		ListView list = list(docs);
		idleUntil(() -> rows(list) == 4);
		type(docs, R.id.etSearch, "施工");
		// At the root, "施工" matches two rows, one of them 施工组织设计.pdf.
		idleUntil(() -> rows(list) == 2 && shows(list, "施工组织设计.pdf"));
		type(docs, R.id.etSearch, "");
		idleUntil(() -> rows(list) == 4);

		DocumentDetailActivity folder = openFolder(docs, "施工图纸");
		ListView inside = list(folder);
		idleUntil(() -> rows(inside) == 1);
		type(folder, R.id.etSearch, "基坑");
		// 基坑现场.png is a root-level file, yet it appears when searching inside the folder, so the
		// search is not limited to the folder's own rows.
		idleUntil(() -> rows(inside) == 2 && shows(inside, "基坑现场.png"));
		type(folder, R.id.etSearch, "");
		idleUntil(() -> rows(inside) == 1 && shows(inside, "总平面图说明.txt"));
	}

	@Test
	public void newFoldersNeedANameAndLandAtTheRootOfTheProjectOrInTheFolder() {
		DocumentActivity docs = openDocuments();
		int before = server.all("documents").size();
		menu(docs, null, "新建文件夹");
		// An empty name is refused with a toast and nothing is stored.
		input("");
		idleUntil(() -> "请输入文件夹名称".equals(lastToast()));
		assertEquals(before, server.all("documents").size());
		menu(docs, null, "新建文件夹");
		input("监理资料");
		idleUntil(() -> "创建文件夹成功".equals(lastToast()));
		row(list(docs), "监理资料");
		JsonObject root = stored("监理资料");
		assertEquals("1", root.getAsJsonObject("project").get("id").getAsString());
		// A folder made at the root stores no parent, only the project.
		assertNull(root.get("parent"));
		assertEquals("管理员", root.get("creator").getAsString());

		DocumentDetailActivity folder = openFolder(docs, "施工图纸");
		menu(folder, null, "新建文件夹");
		input("大样图");
		row(list(folder), "大样图");
		// A folder made inside 施工图纸 stores it as parent 1 and still records project 1.
		assertEquals(1L, stored("大样图").getAsJsonObject("parent").get("id").getAsLong());
		assertEquals(1L, stored("大样图").getAsJsonObject("project").get("id").getAsLong());
	}

	@Test
	public void filesFromTheGalleryAndThePhoneAreUploadedToTheLevelAndOpen() throws Exception {
		DocumentActivity docs = openDocuments();
		Robolectric.setupContentProvider(Gallery.class, "media");
		Gallery.path = file(docs, "site.png").getPath();
		menu(docs, null, "从相册添加");
		ShadowActivity.IntentForResult pick = shadowOf(docs).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadowOf(docs).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		tap(list(docs), "site.png");
		String url = startedActivity(docs, CommonFileViewerActivity.class).getStringExtra("FILE_PATH");
		assertEquals(200, status(url));
		JsonObject photo = stored("site.png");
		// A .png upload is stored with type 照片, and the .mp4 upload below is stored with type 视频.
		assertEquals("照片", photo.get("type").getAsString());
		assertEquals("1", photo.getAsJsonObject("project").get("id").getAsString());

		DocumentDetailActivity folder = openFolder(docs, "施工图纸");
		menu(folder, null, "从手机添加");
		ShadowActivity.IntentForResult any = shadowOf(folder).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, any.intent.getAction());
		shadowOf(folder).receiveResult(any.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file(folder, "slab.mp4"))));
		tap(list(folder), "slab.mp4");
		assertEquals(Intent.ACTION_VIEW, shadowOf(folder).getNextStartedActivity().getAction());
		JsonObject video = stored("slab.mp4");
		assertEquals("视频", video.get("type").getAsString());
		assertEquals(1L, video.getAsJsonObject("parent").get("id").getAsLong());
	}

	@Test
	public void theRowMenuRenamesAndDeletesAFolderWithItsContents() {
		// Adds a nested folder that holds a file, so the delete has two levels of contents to
		// remove.
		long inner = put("结构图", "目录", 1).get("id").getAsLong();
		put("基础详图.dwg", "文件", inner);
		DocumentActivity docs = openDocuments();
		menu(docs, "施工组织设计.pdf", "重命名");
		input("施工方案.pdf");
		idleUntil(() -> "重命名成功".equals(lastToast()));
		row(list(docs), "施工方案.pdf");
		assertEquals("施工方案.pdf", server.find("documents", 5).get("name").getAsString());

		menu(docs, "施工图纸", "删除");
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("您确定删除这个文档吗？", ((TextView) confirm.findViewById(R.id.ed_name)).getText().toString());
		click(confirm.findViewById(R.id.btn_ok));
		// Deleting one of the four root rows leaves 3.
		idleUntil(() -> "删除成功".equals(lastToast()) && rows(list(docs)) == 3);
		assertNull(stored("施工图纸"));
		// The deleted folder's seeded file and the file in its subfolder are gone as well.
		assertNull(stored("总平面图说明.txt"));
		assertNull(stored("基础详图.dwg"));
	}

	@Test
	public void aDocumentMovesIntoTheFolderShownAndBackToTheRoot() {
		DocumentActivity docs = openDocuments();
		ListView list = list(docs);
		menu(docs, "施工组织设计.pdf", "移动");
		Intent pick = startedActivity(docs, DocumentMoveActivity.class);
		assertEquals(5L, pick.getLongExtra("documentMoveId", 0));
		DocumentMoveActivity top = open(DocumentMoveActivity.class, pick);
		// The move picker lists 5 rows at its top level.
		idleUntil(() -> rows(list(top)) == 5);
		tap(list(top), "施工图纸");
		Intent next = startedActivity(top, DocumentMoveDetailActivity.class);
		assertEquals("施工图纸", next.getStringExtra("documentName"));
		DocumentMoveDetailActivity level = open(DocumentMoveDetailActivity.class, next);
		idleUntil(() -> rows(list(level)) == 1);
		tap(list(level), "总平面图说明.txt");
		// Tapping a file in the picker starts nothing, because only folders can be opened.
		assertNull(shadowOf(level).getNextStartedActivity());
		click(level, R.id.ivOperate);
		// Confirming the move closes both picker screens.
		idleUntil(() -> "移动成功".equals(lastToast()) && level.isFinishing() && top.isFinishing());
		// The moved file leaves the root, which drops from 4 rows to 3.
		idleUntil(() -> rows(list) == 3);
		assertEquals(1L, server.find("documents", 5).getAsJsonObject("parent").get("id").getAsLong());

		DocumentDetailActivity folder = openFolder(docs, "施工图纸");
		menu(folder, "施工组织设计.pdf", "移动");
		DocumentMoveActivity back = open(DocumentMoveActivity.class, startedActivity(folder, DocumentMoveActivity.class));
		// Confirming at the top level of the picker moves the document back to the root, removing
		// its parent.
		click(back, R.id.ivOperate);
		idleUntil(back::isFinishing);
		idleUntil(() -> rows(list) == 4);
		idleUntil(() -> rows(list(folder)) == 1);
		assertNull(server.find("documents", 5).get("parent"));
	}

	@Test
	public void aFolderIsNotMovedIntoItsOwnSubfolder() {
		put("结构图", "目录", 1);
		DocumentActivity docs = openDocuments();
		menu(docs, "施工图纸", "移动");
		DocumentMoveActivity top = open(DocumentMoveActivity.class, startedActivity(docs, DocumentMoveActivity.class));
		tap(list(top), "施工图纸");
		DocumentMoveDetailActivity level = open(DocumentMoveDetailActivity.class, startedActivity(top, DocumentMoveDetailActivity.class));
		tap(list(level), "结构图");
		// Opens 结构图, a child of 施工图纸, as the target for moving 施工图纸 itself.
		DocumentMoveDetailActivity below = open(DocumentMoveDetailActivity.class, startedActivity(level, DocumentMoveDetailActivity.class));
		click(below, R.id.ivOperate);
		idleUntil(() -> lastToast() != null && lastToast().contains("不能移动到自身或其子文件夹"));
		// The refused move keeps the picker open and leaves 施工图纸 without a parent.
		assertFalse(below.isFinishing());
		assertNull(server.find("documents", 1).get("parent"));
	}
}
