/*
 * These tests drive the Mine tab's screens and the parameter choosers under Robolectric against
 * the server object inherited from AppTest, checking both the text on screen and the rows the
 * server holds. A tap records an intent, and open then builds the started activity from it, so
 * every hop between screens takes two steps. The list helpers find rows by the name carried in
 * each adapter item, so a position counts the header row and -1 means absent. Seeding helpers
 * write documents to the server before any screen loads, and idleUntil waits keep assertions
 * behind the asynchronous list loads.
 */
package com.quavivex.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quavivex.app.document.model.Document;
import com.quavivex.app.feedback.activity.FeedBackActivity;
import com.quavivex.app.parameter.widget.ZtSysParameterChooseDialog;
import com.quavivex.app.parameter.widget.ZtSysParameterSafetyChooseDialog;
import com.quavivex.common.widget.ZtChooseDialog;
import com.quavivex.main.activity.ChooseUserActivity;
import com.quavivex.main.activity.CommonHorizontalAuthMenuActivity;
import com.quavivex.main.activity.CommonUpdateActivity;
import com.quavivex.main.activity.CommonUpdateSimpleActivity;
import com.quavivex.main.activity.MainActivity;
import com.quavivex.main.activity.ShowBigImageAcivity;
import com.quavivex.main.fragment.FragmentApp;
import com.quavivex.main.fragment.FragmentMine;
import com.quavivex.main.fragment.FragmentWork;
import com.quavivex.mine.financeexamine.activity.FinanceExamineActivity;
import com.quavivex.mine.financetype.activity.SysParameterActivity;
import com.quavivex.mine.financetype.activity.SysParameterAddActivity;
import com.quavivex.mine.financetype.model.SysParameter;
import com.quavivex.mine.info.activity.MyFileActivity;
import com.quavivex.mine.info.activity.MyFileDetailActivity;
import com.quavivex.mine.info.activity.MyFileMoveActivity;
import com.quavivex.mine.info.activity.MyFileMoveDetailActivity;
import com.quavivex.mine.info.activity.MyInfoDetailActivity;
import com.quavivex.mine.menu.model.Menu;
import com.quavivex.mine.message.activity.LetterActivity;
import com.quavivex.mine.message.activity.LetterAddActivity;
import com.quavivex.mine.message.activity.LetterDetailActivity;
import com.quavivex.mine.message.model.Letter;
import com.quavivex.testing.AppTest;
import com.quavivex.testing.Gallery;
import com.zaltevio.mingjiegongcheng.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The Mine tab: profile, my files, letters, feedback, finance categories and approver; the parameter choosers. */
public class MineTest extends AppTest {

	/**
	 * setup() takes the activity through create, start and resume, so the screen runs with the
	 * extras the calling screen put in the recorded intent.
	 */
	private static <T extends Activity> T open(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Taps the entry of the popup menu that is showing. */
	private static void menu(String entry) {
		// Only the most recently shown popup of the application is searched, so this must run
		// right after the tap that shows the menu.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		click(textView(popup.getContentView(), entry));
	}

	/** The list position (header counted) of the row whose document, letter or category has that name. */
	private static int position(ListView list, String name) {
		// Every adapter position is scanned, header and footer included; items of other types give
		// a null name, so they never match. The first match wins when names repeat, and name must
		// not be null.
		for (int i = 0; i < list.getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			// The item's type decides which field counts as its name: the message title for a
			// letter, the value for a category and the name for a document.
			String n = item instanceof Letter ? ((Letter) item).getLetterText().getMessageTitle()
					: item instanceof SysParameter ? ((SysParameter) item).getValue()
					: item instanceof Document ? ((Document) item).getName() : null;
			if (name.equals(n)) {
				return i;
			}
		}
		return -1;
	}

	private static View rowView(ListView list, String name, int id) {
		// The row is built through the adapter's getView instead of taken from the list's laid-out
		// children, so it can be reached without the list being drawn.
		return list.getAdapter().getView(position(list, name), null, list).findViewById(id);
	}

	private static void openRow(ListView list, String name) {
		// The list loads asynchronously, so the wait comes first and the position is looked up
		// again afterwards.
		idleUntil(() -> position(list, name) >= 0);
		// With a null view and id 0, the item-click listener has only the position to work with.
		list.performItemClick(null, position(list, name), 0);
	}

	/** Taps the "load more" footer. */
	private static void loadMore(ListView list) {
		// getCount includes the footer, so the last position is the "load more" row.
		click(list.getAdapter().getView(list.getCount() - 1, null, list));
	}

	/**
	 * Rows are scanned in server order and compared on the field's string form. Rows without the
	 * field are skipped, the first match is returned, and null means no row matched.
	 */
	private JsonObject stored(String table, String field, String value) {
		for (JsonObject row : server.all(table)) {
			if (row.has(field) && value.equals(row.get(field).getAsString())) {
				return row;
			}
		}
		return null;
	}

	/**
	 * The file goes in the activity's cache directory, and an existing file of that name is
	 * overwritten.
	 */
	private static File file(Activity activity, String name, byte[] data) throws Exception {
		File file = new File(activity.getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(data);
		}
		return file;
	}

	/**
	 * The Mine tab is selected first so that FragmentMine's views are the ones clicked. The result
	 * is typed as Activity, so callers cast it to the screen they expect.
	 */
	private Activity mineEntry(MainActivity main, int id, Class<? extends Activity> cls) {
		click(main, R.id.re_Mine);
		click(view(fragment(main, FragmentMine.class), id));
		return open(cls, startedActivity(main, cls));
	}

	/** Opens an entry of the Mine tab's settings list (position counts the header). */
	private <T extends Activity> T setting(int position, Class<T> cls) {
		// The settings list is reached through the Mine tab's operate button, and the position is
		// passed as both the position and the id of the item click.
		MainActivity main = home();
		click(main, R.id.re_Mine);
		click(view(fragment(main, FragmentMine.class), R.id.ivOperate));
		CommonHorizontalAuthMenuActivity settings = open(CommonHorizontalAuthMenuActivity.class,
				startedActivity(main, CommonHorizontalAuthMenuActivity.class));
		((ListView) settings.findViewById(R.id.xListView)).performItemClick(null, position, position);
		return open(cls, startedActivity(settings, cls));
	}

	/** A document of the administrator's own (no project), under the parent if one is given. */
	private JsonObject myDocument(String name, String kind, JsonObject parent) {
		// The object that put returns is the one a child document links to as its parent.
		JsonObject doc = new JsonObject();
		doc.addProperty("name", name);
		doc.addProperty("kind", kind);
		doc.addProperty("type", "其它");
		doc.addProperty("creator", "管理员");
		doc.addProperty("creatorId", "u1");
		doc.addProperty("createTime", "2024-04-01 09:00:00");
		if (parent != null) {
			doc.add("parent", parent);
		}
		return server.put("documents", doc);
	}

	/** The folder 个人资料 holding 周报.txt. */
	private void myFolder() {
		// The parent is passed as a deepCopy, so the child embeds its own copy of the folder
		// rather than the object the server holds.
		myDocument("周报.txt", "文件", myDocument("个人资料", "目录", null).deepCopy());
	}

	/**
	 * The row is tapped, and the edit screen is built from the intent started for a result. Values
	 * fill etContent, etContent1 and etContent2 in order, so at most three may be given. The
	 * operate button submits, and answer hands the result back to the info screen. The returned
	 * TITLE extra tells the caller which edit it opened.
	 */
	private String update(Activity info, int id, Class<? extends Activity> cls, String... values) {
		click(info, id);
		ShadowActivity.IntentForResult started = startedForResult(info, cls);
		Activity edit = open(cls, started.intent);
		int[] fields = { R.id.etContent, R.id.etContent1, R.id.etContent2 };
		for (int i = 0; i < values.length; i++) {
			type(edit, fields[i], values[i]);
		}
		click(edit, R.id.ivOperate);
		answer(info, started, edit);
		return started.intent.getStringExtra("TITLE");
	}

	@Test
	public void profileNicknameEmailAndPasswordAreChanged() {
		MainActivity main = home();
		MyInfoDetailActivity info = (MyInfoDetailActivity) mineEntry(main, R.id.tvRealName, MyInfoDetailActivity.class);
		assertEquals("我的资料", text(info, R.id.tvWindowTitle));
		// The profile loads asynchronously, so editing starts only once the stored email is shown.
		idleUntil(() -> "admin@example.com".equals(text(info, R.id.tvEmail)));
		assertEquals("昵称", update(info, R.id.layoutRealName, CommonUpdateSimpleActivity.class, "老王"));
		assertEquals("老王", text(info, R.id.tvRealName));
		assertEquals("邮箱", update(info, R.id.layoutEmail, CommonUpdateSimpleActivity.class, "wang@example.com"));
		assertEquals("wang@example.com", text(info, R.id.tvEmail));
		// The server write follows the on-screen change, so it is awaited before its nickname and
		// email are read.
		idleUntil(() -> "wang@example.com".equals(server.find("users", "u1").get("email").getAsString()));
		assertEquals("老王", server.find("users", "u1").get("realName").getAsString());

		// A wrong old password and then mismatched new passwords must each be refused with a
		// toast. The stored password stays unchanged until a matching change goes through, and
		// signing in with the new password proves it took.
		assertEquals("密码", update(info, R.id.layoutChangePwd, CommonUpdateActivity.class, "wrong", "new-pass1", "new-pass1"));
		assertEquals("密码错误", lastToast());
		update(info, R.id.layoutChangePwd, CommonUpdateActivity.class, "admin123", "new-pass1", "new-pass2");
		assertEquals("新密码不同，请重新输入", lastToast());
		assertEquals("admin123", server.userPassword("admin"));
		update(info, R.id.layoutChangePwd, CommonUpdateActivity.class, "admin123", "new-pass1", "new-pass1");
		idleUntil(() -> "new-pass1".equals(server.userPassword("admin")));
		signIn("admin", "new-pass1");
	}

	@Test
	public void myFilesArePagedSearchedAddedRenamedAndDeleted() throws Exception {
		myFolder();
		for (int i = 0; i < 5; i++) {
			myDocument("记录" + i + ".txt", "文件", null);
		}
		// This counts the root-level documents created by u1, the seeded ones included; needing
		// more than 10 ensures the list cannot show them all on its first page.
		long mine = server.all("documents").stream()
				.filter(d -> !d.has("parent") && d.has("creatorId") && "u1".equals(d.get("creatorId").getAsString())).count();
		assertTrue(mine > 10);
		MainActivity main = home();
		MyFileActivity files = (MyFileActivity) mineEntry(main, R.id.layout_myfile, MyFileActivity.class);
		assertEquals("文档", text(files, R.id.tvWindowTitle));
		ListView list = (ListView) files.findViewById(R.id.xListView);
		// The first page holds 10 rows, and the footer brings in the rest, for a total of mine.
		idleUntil(() -> rows(list) == 10);
		loadMore(list);
		idleUntil(() -> rows(list) == mine);

		// The search narrows the list to one row at position 1, just under the header, and
		// clearing it brings back the first page of 10.
		type(files, R.id.etSearch, "周报");
		idleUntil(() -> rows(list) == 1 && position(list, "周报.txt") == 1);
		type(files, R.id.etSearch, "");
		idleUntil(() -> rows(list) == 10);

		click(files, R.id.ivOperate);
		menu("新建文件夹");
		input("合同扫描");
		// The new folder appears at the top of the list and is stored as a directory at the root,
		// with no parent.
		idleUntil(() -> "创建文件夹成功".equals(lastToast()) && position(list, "合同扫描") == 1);
		JsonObject folder = stored("documents", "name", "合同扫描");
		assertEquals("目录", folder.get("kind").getAsString());
		assertFalse(folder.has("parent"));

		// With the path unset, the first pick names an image that Gallery cannot resolve. The
		// document count is taken before that pick and checked as documents + 1 after the second,
		// so the failed pick must add nothing.
		Gallery.path = null;
		Robolectric.buildContentProvider(Gallery.class).create("media");
		int documents = server.all("documents").size();
		click(files, R.id.ivOperate);
		menu("从相册添加");
		shadowOf(files).receiveResult(shadowOf(files).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/8")));
		// The second pick resolves to a real file written into the cache.
		Gallery.path = file(files, "site.png", new byte[] { (byte) 0x89, 'P', 'N', 'G' }).getPath();
		click(files, R.id.ivOperate);
		menu("从相册添加");
		ShadowActivity.IntentForResult gallery = shadowOf(files).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		shadowOf(files).receiveResult(gallery.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		idleUntil(() -> position(list, "site.png") == 1);
		assertEquals(documents + 1, server.all("documents").size());
		assertEquals("照片", stored("documents", "name", "site.png").get("type").getAsString());
		// Tapping the type icon of an image opens the viewer, whose remotepath ends with the path
		// the server stored.
		click(rowView(list, "site.png", R.id.ivType));
		String path = stored("documents", "name", "site.png").get("path").getAsString();
		assertTrue(startedActivity(files, ShowBigImageAcivity.class).getStringExtra("remotepath").endsWith(path));

		click(files, R.id.ivOperate);
		menu("从手机添加");
		ShadowActivity.IntentForResult pick = shadowOf(files).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		// A file URI from ACTION_GET_CONTENT is uploaded, and the type stored for it is derived
		// from the file, here an .mp3.
		File notes = file(files, "notes.mp3", "la".getBytes());
		shadowOf(files).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notes)));
		idleUntil(() -> position(list, "notes.mp3") == 1);
		assertEquals("音频", stored("documents", "name", "notes.mp3").get("type").getAsString());

		// Rename and delete both start from the row's operation menu. Each waits for its toast and
		// the list change before the server is checked.
		click(rowView(list, "notes.mp3", R.id.linear_operation));
		menu("重命名");
		input("录音.mp3");
		idleUntil(() -> "重命名成功".equals(lastToast()) && position(list, "录音.mp3") == 1);
		assertNotNull(stored("documents", "name", "录音.mp3"));

		click(rowView(list, "录音.mp3", R.id.linear_operation));
		menu("删除");
		confirm();
		idleUntil(() -> "删除成功".equals(lastToast()) && position(list, "录音.mp3") < 0);
		assertNull(stored("documents", "name", "录音.mp3"));
	}

	@Test
	public void filesMoveIntoAFolderAndBackToTheRoot() {
		myFolder();
		MainActivity main = home();
		MyFileActivity files = (MyFileActivity) mineEntry(main, R.id.layout_myfile, MyFileActivity.class);
		ListView list = (ListView) files.findViewById(R.id.xListView);
		// The pdf is not created by this test, so both rows must be loaded before their ids are
		// read.
		idleUntil(() -> position(list, "个人资料") > 0 && position(list, "施工组织设计.pdf") > 0);
		JsonElement movedId = stored("documents", "name", "施工组织设计.pdf").get("id");
		JsonElement folderId = stored("documents", "name", "个人资料").get("id");

		click(rowView(list, "施工组织设计.pdf", R.id.linear_operation));
		menu("移动");
		MyFileMoveActivity picker = open(MyFileMoveActivity.class, startedActivity(files, MyFileMoveActivity.class));
		ListView roots = (ListView) picker.findViewById(R.id.xListView);
		// Opening a folder in the picker starts a detail level, and the operate button on that
		// level moves the file there, closing both picker screens.
		openRow(roots, "个人资料");
		Intent into = startedActivity(picker, MyFileMoveDetailActivity.class);
		MyFileMoveDetailActivity level = open(MyFileMoveDetailActivity.class, into);
		assertEquals("个人资料", text(level, R.id.tvWindowTitle));
		click(level, R.id.ivOperate);
		idleUntil(() -> level.isFinishing() && picker.isFinishing());
		// Ids are compared through id, so a parent stored as an object and an id stored as a
		// number or string compare as text.
		assertEquals(id(folderId), id(server.find("documents", movedId).get("parent")));
		idleUntil(() -> position(list, "施工组织设计.pdf") < 0);

		openRow(list, "个人资料");
		MyFileDetailActivity folder = open(MyFileDetailActivity.class, startedActivity(files, MyFileDetailActivity.class));
		assertEquals("个人资料", text(folder, R.id.tvWindowTitle));
		ListView inside = (ListView) folder.findViewById(R.id.xListView);
		// The folder now shows two rows: 周报.txt and the file just moved in.
		idleUntil(() -> rows(inside) == 2 && position(inside, "施工组织设计.pdf") > 0);
		click(folder, R.id.ivOperate);
		menu("新建文件夹");
		input("扫描件");
		idleUntil(() -> position(inside, "扫描件") > 0);
		// A folder created inside another gets that folder as its parent.
		assertEquals(id(folderId), id(stored("documents", "name", "扫描件").get("parent")));

		click(rowView(inside, "施工组织设计.pdf", R.id.linear_operation));
		menu("移动");
		MyFileMoveActivity back = open(MyFileMoveActivity.class, startedActivity(folder, MyFileMoveActivity.class));
		// Confirming in the top-level picker without opening a folder moves the file back to the
		// root, so its parent field is removed and it reappears in the root list.
		click(back, R.id.ivOperate);
		idleUntil(() -> back.isFinishing() && position(inside, "施工组织设计.pdf") < 0);
		assertFalse(server.find("documents", movedId).has("parent"));
		idleUntil(() -> position(list, "施工组织设计.pdf") > 0);
	}

	@Test
	public void clearingTheSearchInAFolderBringsTheFolderBack() {
		myFolder();
		MainActivity main = home();
		MyFileActivity files = (MyFileActivity) mineEntry(main, R.id.layout_myfile, MyFileActivity.class);
		ListView list = (ListView) files.findViewById(R.id.xListView);
		openRow(list, "个人资料");
		MyFileDetailActivity folder = open(MyFileDetailActivity.class, startedActivity(files, MyFileDetailActivity.class));
		ListView inside = (ListView) folder.findViewById(R.id.xListView);
		// Unsearched, the folder shows only its own file.
		idleUntil(() -> rows(inside) == 1);
		type(folder, R.id.etSearch, "施工");
		// The searched list grows past one row and loses 周报.txt, so the search here is not
		// confined to the folder's contents.
		idleUntil(() -> rows(inside) > 1 && position(inside, "周报.txt") < 0);
		type(folder, R.id.etSearch, "");
		idleUntil(() -> rows(inside) == 1 && position(inside, "周报.txt") == 1);
	}

	private int unread() {
		int n = 0;
		for (JsonObject l : server.all("letters")) {
			// A letter of u1 counts when bit value 2 is set in its state; for example state 3
			// gives 3 & 2 = 2 and counts, while state 1 gives 0 and does not.
			n += "u1".equals(id(l.get("user"))) && (l.get("state").getAsInt() & 2) != 0 ? 1 : 0;
		}
		return n;
	}

	@Test
	public void lettersArePagedReadDeletedAndSentToEverybody() {
		MainActivity main = home();
		click(view(fragment(main, FragmentWork.class), R.id.ivOperate));
		LetterActivity letters = open(LetterActivity.class, startedActivity(main, LetterActivity.class));
		assertEquals("消息中心", text(letters, R.id.tvWindowTitle));
		ListView list = (ListView) letters.findViewById(R.id.xLetterView);
		// Ten letters make the first page, the first of them at position 1 under the header, and
		// the footer adds the remaining two for 12.
		idleUntil(() -> rows(list) == 10);
		assertEquals("图纸会审", ((Letter) list.getAdapter().getItem(1)).getLetterText().getMessageTitle());
		loadMore(list);
		idleUntil(() -> rows(list) == 12);

		int before = unread();
		openRow(list, "月度例会");
		Intent intent = startedActivity(letters, LetterDetailActivity.class);
		LetterDetailActivity detail = open(LetterDetailActivity.class, intent);
		assertEquals("消息", text(detail, R.id.tvWindowTitle));
		idleUntil(() -> "月度例会".equals(text(detail, R.id.tvLetterTitle)));
		assertEquals("2024-06-05 14:00:00", text(detail, R.id.tvLetterTime));
		assertEquals("月度例会定于下周一上午九点召开。", text(detail, R.id.tvContent));
		// Opening the letter must lower the count by exactly one.
		assertEquals(before - 1, unread());
		click(detail, R.id.tvRemove);
		confirm();
		idleUntil(detail::isFinishing);
		// The id extra handed to the detail screen is the letter's server key, so after removal
		// the lookup returns null.
		assertNull(server.find("letters", intent.getLongExtra("id", 0)));

		click(letters, R.id.ivOperate);
		LetterAddActivity add = open(LetterAddActivity.class, startedActivity(letters, LetterAddActivity.class));
		assertEquals("新建系统消息", text(add, R.id.tvWindowTitle));
		type(add, R.id.etTitle, "停电通知");
		click(add, R.id.ivOperate);
		// A title without content is refused with a toast before anything is sent.
		idleUntil(() -> "请填写完整".equals(lastToast()));
		type(add, R.id.etContent, "明日上午九点至十二点停电。");
		click(add, R.id.ivOperate);
		idleUntil(() -> "新建成功".equals(lastToast()) && add.isFinishing());
		// The new message must reach each of u1 to u4 as its own letter.
		for (String user : new String[] { "u1", "u2", "u3", "u4" }) {
			assertTrue(server.all("letters").stream().anyMatch(l -> user.equals(id(l.get("user")))
					&& "停电通知".equals(l.getAsJsonObject("letterText").get("messageTitle").getAsString())));
		}
	}

	@Test
	public void lettersAreAddedAndDeletedOnlyByTheirRoles() {
		signIn("zhangsan", "zs123456");
		// The role name loads after sign-in, so the permission checks below run only once it is
		// filled.
		idleUntil(() -> com.quavivex.base.UserInfo.getInstance().getRoleName().length() > 0);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(view(fragment(main, FragmentWork.class), R.id.ivOperate));
		LetterActivity letters = open(LetterActivity.class, startedActivity(main, LetterActivity.class));
		ListView list = (ListView) letters.findViewById(R.id.xLetterView);
		idleUntil(() -> rows(list) == 1);
		click(letters, R.id.ivOperate);
		idleUntil(() -> "没有权限！请与管理员联系".equals(lastToast()));
		// A refused add starts no screen at all.
		assertNull(shadowOf(letters).getNextStartedActivity());

		openRow(list, "施工资料提交");
		LetterDetailActivity detail = open(LetterDetailActivity.class, startedActivity(letters, LetterDetailActivity.class));
		// The latest dialog is recorded before the tap; finding the same dialog afterwards shows
		// that no confirm dialog opened, and letter 4 stays on the server.
		Dialog shown = ShadowDialog.getLatestDialog();
		click(detail, R.id.tvRemove);
		idleUntil(() -> "没有权限！请与管理员联系".equals(lastToast()));
		assertTrue(shown == ShadowDialog.getLatestDialog());
		assertNotNull(server.find("letters", 4));
	}

	@Test
	public void feedbackIsSavedAndTheScreenCloses() {
		MainActivity main = home();
		FeedBackActivity feedback = (FeedBackActivity) mineEntry(main, R.id.layout_feedbook, FeedBackActivity.class);
		assertEquals("意见反馈", text(feedback, R.id.tvWindowTitle));
		type(feedback, R.id.etFeedback, "希望增加夜间模式");
		click(feedback, R.id.ivOperate);
		// The screen finishes at once on submit, and the success toast comes later.
		assertTrue(feedback.isFinishing());
		idleUntil(() -> "意见反馈成功".equals(lastToast()));
		// The stored title is the submit time, four digits, then two-digit month and day separated
		// by dots, then a colon-separated time.
		assertTrue(stored("feedbacks", "content", "希望增加夜间模式").get("title").getAsString()
				.matches("\\d{4}\\.\\d\\d\\.\\d\\d \\d\\d:\\d\\d:\\d\\d"));
	}

	@Test
	public void financeCategoriesAreAddedWithBothFieldsAndDeleted() {
		SysParameterActivity categories = setting(4, SysParameterActivity.class);
		assertEquals("财务分类", text(categories, R.id.tvWindowTitle));
		ListView list = (ListView) categories.findViewById(R.id.xListView);
		idleUntil(() -> rows(list) == 2);
		click(categories, R.id.ivOperate);
		SysParameterAddActivity add = open(SysParameterAddActivity.class, startedActivity(categories, SysParameterAddActivity.class));
		type(add, R.id.etName, "机械费");
		click(add, R.id.ivOperate);
		// A name without a description is refused first.
		idleUntil(() -> "财务类别描述必填".equals(lastToast()));
		// A name of one space, even with a description, gets the missing-name toast.
		type(add, R.id.etName, " ");
		type(add, R.id.etDescription, "机械租赁");
		click(add, R.id.ivOperate);
		idleUntil(() -> "财务类别名称必填".equals(lastToast()));
		type(add, R.id.etName, "机械费");
		click(add, R.id.ivOperate);
		idleUntil(() -> "添加财务类别成功".equals(lastToast()));
		// New categories are stored with the model finance.
		assertEquals("finance", stored("sysParameters", "value", "机械费").get("model").getAsString());

		// The list does not show the new category until a pull refresh, which gives 3 rows.
		pull(list);
		idleUntil(() -> rows(list) == 3);
		click(rowView(list, "机械费", R.id.ivRemove));
		confirm();
		idleUntil(() -> "删除财务类别成功".equals(lastToast()) && rows(list) == 2);
		assertNull(stored("sysParameters", "value", "机械费"));
	}

	@Test
	public void aProjectsFinanceApproverIsChosenAndSaved() {
		FinanceExamineActivity examine = setting(5, FinanceExamineActivity.class);
		assertEquals("财务审批", text(examine, R.id.tvWindowTitle));
		click(examine, R.id.ivOperate);
		// Saving without an approver is refused before any project is checked.
		idleUntil(() -> "请选择审批人".equals(lastToast()));
		click(examine, R.id.etUser);
		ShadowActivity.IntentForResult pick = startedForResult(examine, ChooseUserActivity.class);
		// The user chooser is started for a result with request code 100, and answer feeds its
		// result back to the approval screen.
		assertEquals(100, pick.requestCode);
		ChooseUserActivity chooser = open(ChooseUserActivity.class, pick.intent);
		ListView users = (ListView) chooser.findViewById(R.id.xListView);
		idleUntil(() -> rows(users) == 4);
		click(users.getAdapter().getView(3, null, users));
		click(chooser, R.id.ivOperate);
		answer(examine, pick, chooser);
		assertEquals("李四", text(examine, R.id.etUser));
		click(examine, R.id.ivOperate);
		// Once an approver is chosen, the missing project is the next refusal.
		idleUntil(() -> "请选择项目".equals(lastToast()));
		click(examine, R.id.etProject);
		chooseProject("滨江大道改造工程");
		click(examine, R.id.ivOperate);
		idleUntil(() -> "保存成功".equals(lastToast()));
		assertEquals(2, server.all("financeExamines").size()); // the seeded approver of project 1, and this one
		JsonObject saved = server.all("financeExamines").get(1);
		// The saved approval links to user u3 and project 2.
		assertEquals("u3", id(saved.get("examineUser")));
		assertEquals("2", id(saved.get("project")));
	}

	@Test
	public void planAndSafetyLevelsArePickedWithTheirIds() {
		MainActivity main = home();
		// A one-element array lets the lambda record the pick, and one listener serves both
		// dialogs, so each pick overwrites the last.
		SysParameter[] picked = new SysParameter[1];
		ZtChooseDialog.SelectListener<SysParameter> keep = p -> picked[0] = p;
		ZtSysParameterChooseDialog plan = new ZtSysParameterChooseDialog(main);
		plan.setSelectListener(keep);
		plan.show();
		idleUntil(() -> textView(plan.findViewById(R.id.llItem), "一般") != null);
		// The plan dialog lists plan levels only, so the safety entry must be absent from it.
		assertNull(textView(plan.findViewById(R.id.llItem), "高处作业"));
		click(textView(plan.findViewById(R.id.llItem), "重要"));
		assertEquals("重要", picked[0].getName());
		// The picked parameter carries the id of the server row with that value.
		assertEquals(id(stored("sysParameters", "value", "重要").get("id")), String.valueOf(picked[0].getId()));

		ZtSysParameterSafetyChooseDialog safety = new ZtSysParameterSafetyChooseDialog(main);
		safety.setSelectListener(keep);
		safety.show();
		idleUntil(() -> textView(safety.findViewById(R.id.llItem), "高处作业") != null);
		click(textView(safety.findViewById(R.id.llItem), "高处作业"));
		assertEquals("高处作业", picked[0].getName());
		assertEquals(id(stored("sysParameters", "value", "高处作业").get("id")), String.valueOf(picked[0].getId()));
	}

	@Test
	public void myListTimeAndPlanAreMenuItemsOfDailyOffice() throws Exception {
		MainActivity main = home();
		// A project is chosen on the Work tab before the office grid is opened.
		click(view(fragment(main, FragmentWork.class), R.id.etProject));
		chooseProject("城南污水处理厂工程");
		click(main, R.id.re_App);
		GridView office = (GridView) view(fragment(main, FragmentApp.class), R.id.gv_app1);
		String[][] shells = { { "我的清单", "MyListActivity" }, { "我的用工", "MyTimeActivity" }, { "我的计划", "MyPlaneActivity" } };
		for (String[] shell : shells) {
			int i = 0;
			// The grid is scanned by menu name, so the order of the entries does not matter.
			while (!shell[0].equals(((Menu) office.getAdapter().getItem(i)).getName())) {
				i++;
			}
			office.performItemClick(office.getAdapter().getView(i, null, office), i, i);
			// These screens are matched by class name as a string, and the class is loaded from
			// the started intent's component so it can be built.
			Intent started = startedActivity(main, "com.quavivex.mine.info.activity." + shell[1]);
			Activity shown = open(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started);
			assertEquals(shell[0], text(shown, R.id.tvWindowTitle));
		}
	}

	/** An id as text, from a number, a string or an object's "id". */
	private static String id(JsonElement e) {
		// An object resolves to the text of its "id" member, recursively, and anything else to its
		// string form, so 2, "2" and {"id":2} all give "2".
		return e.isJsonObject() ? id(e.getAsJsonObject().get("id")) : e.getAsString();
	}
}
