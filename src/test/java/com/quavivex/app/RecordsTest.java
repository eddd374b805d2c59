/*
 * Exercises the notice, engineering-memorandum and site-camera screens, each reached from an App
 * tab tile after choosing the project 城南污水处理厂工程. menu builds that path, stores the home activity
 * in main and returns the intent the tile fired. Tests then build each next activity from the
 * intent the previous one started, poll with idleUntil for list, text or toast changes, and check
 * the JSON records on the shared server. Photos are supplied by answering the picker request with
 * a PNG file written to the cache dir. List screens are paused and resumed to bring in changes
 * made on child screens.
 */
package com.quavivex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quavivex.app.memorandum.activity.MemorandumActivity;
import com.quavivex.app.memorandum.activity.MemorandumAddActivity;
import com.quavivex.app.memorandum.activity.MemorandumDetailActivity;
import com.quavivex.app.memorandum.activity.MemorandumUpdateActivity;
import com.quavivex.app.monitoring.activity.CameraActivity;
import com.quavivex.app.monitoring.activity.CameraAddActivity;
import com.quavivex.app.monitoring.activity.CameraDetailActivity;
import com.quavivex.app.monitoring.activity.CameraUpdateActivity;
import com.quavivex.app.notice.activity.NoticeActivity;
import com.quavivex.app.notice.activity.NoticeAddActivity;
import com.quavivex.app.notice.activity.NoticeDetailActivity;
import com.quavivex.app.notice.activity.NoticeUpdateActivity;
import com.quavivex.common.photo.util.Bimp;
import com.quavivex.main.activity.ChooseUserActivity;
import com.quavivex.main.activity.MainActivity;
import com.quavivex.main.fragment.FragmentApp;
import com.quavivex.main.fragment.FragmentWork;
import com.quavivex.mine.menu.model.Menu;
import com.quavivex.testing.AppTest;
import com.zaltevio.mingjiegongcheng.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Notices, engineering memoranda and site cameras of project 1 (seed: 11 notices, 2 memoranda, 2 cameras). */
public class RecordsTest extends AppTest {

	/**
	 * Builds the activity with that intent and runs setup. The controller is returned so that
	 * tests can later pause and resume the screen.
	 */
	private static <T extends Activity> ActivityController<T> start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup();
	}

	private static <T extends Activity> T open(Class<T> cls, Intent intent) {
		return start(cls, intent).get();
	}

	/** App tab menu item (project 城南污水处理厂工程 chosen on the Work tab first), started as the app does. */
	private MainActivity main;

	/**
	 * Chooses the project on the Work tab, then opens the App tab and finds the tile in the given
	 * grid whose Menu name matches. It clicks that tile and returns the started intent, which must
	 * name the Menu's url as its class. If no tile matches, the test fails.
	 */
	private Intent menu(int grid, String name) {
		main = home();
		click(fragment(main, FragmentWork.class).getView().findViewById(R.id.etProject));
		chooseProject("城南污水处理厂工程");
		click(main, R.id.re_App);
		GridView items = (GridView) fragment(main, FragmentApp.class).getView().findViewById(grid);
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			Menu m = (Menu) items.getAdapter().getItem(i);
			if (name.equals(m.getName())) {
				items.performItemClick(items.getAdapter().getView(i, null, items), i, i);
				return startedActivity(main, m.getUrl());
			}
		}
		throw new AssertionError("no menu " + name);
	}

	/**
	 * Adds the header count so that row 0 is the first data row. No wait follows; callers read the
	 * started intent right after the click.
	 */
	private static void tapRow(ListView list, int row) {
		int i = row + list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
	}

	/**
	 * Builds a fresh view for that data row, with the header offset included, and reads the text
	 * of the view with the given id in it.
	 */
	private static String rowText(ListView list, int row, int id) {
		return ((TextView) list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list).findViewById(id)).getText().toString();
	}

	/**
	 * Polls until a row with exactly this text appears in the latest dialog's llItem container,
	 * then clicks it.
	 */
	private static void choose(String row) {
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		idleUntil(() -> textView(dialog.findViewById(R.id.llItem), row) != null);
		click(textView(dialog.findViewById(R.id.llItem), row));
	}

	/**
	 * Confirms the latest popup window through btnSure and accepts the date it offers. The date
	 * field must be clicked just before this call.
	 */
	private static void pickDate() {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		click(popup.getContentView().findViewById(R.id.btnSure));
	}

	/**
	 * Counts the children of the first child of the sv view, which is the same tile row that
	 * addPhoto adds to.
	 */
	private static int photos(Activity a) {
		return ((ViewGroup) ((ViewGroup) a.findViewById(R.id.sv)).getChildAt(0)).getChildCount();
	}

	/** "+" on the photo view, gallery, answered with a picture the test made; the screen then resumes. */
	private static void addPhoto(ActivityController<? extends Activity> screen, String name) throws Exception {
		// The last tile opens a dialog whose item 1 starts an activity for a result. That request
		// is answered with the URI of a 40 by 30 PNG file named after the argument, so each call
		// writes its own file.
		Activity a = screen.get();
		ViewGroup tiles = (ViewGroup) ((ViewGroup) a.findViewById(R.id.sv)).getChildAt(0);
		click(tiles.getChildAt(tiles.getChildCount() - 1));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		File file = new File(a.getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		screen.pause().resume();
	}

	/**
	 * The last record of a server table, taken to be the one just added. On an empty table the
	 * index is -1 and get throws.
	 */
	private JsonObject last(String table) {
		return server.all(table).get(server.all(table).size() - 1);
	}

	@Test
	public void noticesPageAndOpeningOneMarksItReadAndItIsDeleted() {
		ActivityController<NoticeActivity> screen = start(NoticeActivity.class, menu(R.id.gv_app1, "公司公告"));
		ListView list = (ListView) screen.get().findViewById(R.id.xListView);
		// The seed holds 11 notices and the first page shows 10. Clicking the view at the last
		// list position loads the eleventh notice.
		idleUntil(() -> rows(list) == 10);
		assertEquals("五一放假安排", rowText(list, 0, R.id.tvTitle));
		assertEquals("未读", rowText(list, 0, R.id.tvReaded));
		click(list.getAdapter().getView(list.getCount() - 1, null, list));
		idleUntil(() -> rows(list) == 11);

		tapRow(list, 0);
		Intent intent = startedActivity(screen.get(), NoticeDetailActivity.class);
		// The newest notice, id 11, is listed first, and its id is passed as noticeId.
		assertEquals(11L, intent.getLongExtra("noticeId", 0));
		NoticeDetailActivity detail = open(NoticeDetailActivity.class, intent);
		idleUntil(() -> "五一放假安排".equals(text(detail, R.id.tvTitle)));
		assertEquals("管理员", text(detail, R.id.tvCreator));
		assertEquals("2024-05-11", text(detail, R.id.tvEndTime));
		assertEquals(1, photos(detail));
		// Once the detail has been opened, reloading the list shows only the first page again. Its
		// first notice is now read and the second is still unread.
		screen.pause().resume();
		idleUntil(() -> rows(list) == 10 && "已读".equals(rowText(list, 0, R.id.tvReaded)));
		assertEquals("未读", rowText(list, 1, R.id.tvReaded));

		click(detail, R.id.tvRemove);
		confirm();
		idleUntil(() -> "删除成功".equals(lastToast()) && detail.isFinishing());
		assertNull(server.find("notices", 11));
		// With notice 11 deleted, notice 10 tops the list. Renaming it on the server and pulling
		// to refresh must show the new title without adding a row.
		screen.pause().resume();
		idleUntil(() -> "劳务实名制管理".equals(rowText(list, 0, R.id.tvTitle)));
		server.find("notices", 10).addProperty("title", "劳务实名制管理（修订）");
		pull(list);
		idleUntil(() -> rows(list) == 10 && "劳务实名制管理（修订）".equals(rowText(list, 0, R.id.tvTitle)));
	}

	@Test
	public void aNoticeIsAddedWithAPhotoThenEditedWithAnother() throws Exception {
		NoticeActivity notices = open(NoticeActivity.class, menu(R.id.gv_app1, "公司公告"));
		click(notices, R.id.ivOperate);
		ActivityController<NoticeAddActivity> screen = start(NoticeAddActivity.class, startedActivity(notices, NoticeAddActivity.class));
		NoticeAddActivity add = screen.get();
		// The add screen prefills the project chosen in menu.
		assertEquals("城南污水处理厂工程", text(add, R.id.etProject));
		type(add, R.id.etTitle, "塔吊检测通知");
		type(add, R.id.etContent, "周三上午检测塔吊。");
		click(add, R.id.ivType);
		choose("学习资料");
		click(add, R.id.ivEndTime);
		pickDate();
		addPhoto(screen, "crane.png");
		click(add, R.id.ivOperate);
		idleUntil(() -> "添加成功".equals(lastToast()) && add.isFinishing());
		JsonObject n = last("notices");
		assertEquals("塔吊检测通知", n.get("title").getAsString());
		assertEquals("学习资料", n.get("type").getAsString());
		assertEquals("管理员", n.get("creator").getAsString());
		assertEquals(1, n.getAsJsonObject("project").get("id").getAsInt());
		// The first image path is kept to check that the edit appends the new picture after it
		// instead of replacing it.
		String first = n.get("imagePath").getAsString();

		Intent edit = new Intent(RuntimeEnvironment.getApplication(), NoticeDetailActivity.class).putExtra("noticeId", n.get("id").getAsLong());
		NoticeDetailActivity detail = open(NoticeDetailActivity.class, edit);
		idleUntil(() -> "学习资料".equals(text(detail, R.id.tvType)));
		click(detail, R.id.tvUpdate);
		ActivityController<NoticeUpdateActivity> upd = start(NoticeUpdateActivity.class, startedActivity(detail, NoticeUpdateActivity.class));
		NoticeUpdateActivity update = upd.get();
		// Waits until the update screen has loaded the stored title and Bimp.tempSelectBitmap
		// holds one entry, before the second photo is added.
		idleUntil(() -> "塔吊检测通知".equals(text(update, R.id.etTitle)) && Bimp.tempSelectBitmap.size() == 1);
		type(update, R.id.etTitle, "塔吊检测改期");
		click(update, R.id.ivType);
		choose("新闻通知");
		addPhoto(upd, "crane2.png");
		click(update, R.id.ivOperate);
		idleUntil(() -> "编辑成功".equals(lastToast()) && update.isFinishing());
		n = server.find("notices", n.get("id"));
		assertEquals("塔吊检测改期", n.get("title").getAsString());
		assertEquals("新闻通知", n.get("type").getAsString());
		// imagePath is a comma-separated list. After the edit it must hold two paths, with the
		// original one first.
		String[] paths = n.get("imagePath").getAsString().split(",");
		assertEquals(2, paths.length);
		assertEquals(first, paths[0]);
	}

	@Test
	public void aMemorandumNeedsAnAuditorAndIsAddedWithWeatherAndPhoto() throws Exception {
		ActivityController<MemorandumActivity> back = start(MemorandumActivity.class, menu(R.id.gv_app1, "工程记要"));
		MemorandumActivity memoranda = back.get();
		ListView list = (ListView) memoranda.findViewById(R.id.xListView);
		idleUntil(() -> rows(list) == 2);
		assertEquals("雨", rowText(list, 0, R.id.tv_weather));
		assertEquals("04.02", rowText(list, 0, R.id.tv_date));
		click(memoranda, R.id.ivOperate);
		ActivityController<MemorandumAddActivity> screen = start(MemorandumAddActivity.class, startedActivity(memoranda, MemorandumAddActivity.class));
		MemorandumAddActivity add = screen.get();
		click(add, R.id.etWeather);
		choose("多云");
		type(add, R.id.etContent, "二号池模板安装。");
		click(add, R.id.ivOperate);
		// Saving without an auditor only shows a toast. The memoranda count is taken after that,
		// so the later check proves that exactly one record was added.
		idleUntil(() -> "请选择报送人".equals(lastToast()));
		int before = server.all("memoranda").size();

		click(add, R.id.etAuditor);
		ShadowActivity.IntentForResult pick = startedForResult(add, ChooseUserActivity.class);
		// The auditor picker must be started with request code 100. The real ChooseUserActivity is
		// run with four users; the second data row is selected and confirmed, and answer passes
		// its result back to the add screen.
		assertEquals(100, pick.requestCode);
		ChooseUserActivity chooser = open(ChooseUserActivity.class, pick.intent);
		ListView users = (ListView) chooser.findViewById(R.id.xListView);
		idleUntil(() -> rows(users) == 4);
		click(users.getAdapter().getView(1 + users.getHeaderViewsCount(), null, users));
		click(chooser, R.id.ivOperate);
		answer(add, pick, chooser);
		addPhoto(screen, "formwork.png");
		click(add, R.id.ivOperate);
		idleUntil(() -> "添加成功".equals(lastToast()) && add.isFinishing());
		assertEquals(before + 1, server.all("memoranda").size());
		JsonObject m = last("memoranda");
		assertEquals("工程记要", m.get("title").getAsString());
		assertEquals("多云", m.get("weather").getAsString());
		// The selected auditor row is user u2, and the saved record keeps the fixed title 工程记要.
		assertEquals("u2", m.getAsJsonObject("auditor").get("id").getAsString());
		assertTrue(m.has("imagePath"));
		// Resuming the list must show the new memorandum at the top, as the third row.
		back.pause().resume();
		idleUntil(() -> rows(list) == 3 && "多云".equals(rowText(list, 0, R.id.tv_weather)));
	}

	@Test
	public void aMemorandumIsOpenedEditedKeepingItsDateAndDeleted() {
		MemorandumActivity memoranda = open(MemorandumActivity.class, menu(R.id.gv_app1, "工程记要"));
		ListView list = (ListView) memoranda.findViewById(R.id.xListView);
		idleUntil(() -> rows(list) == 2);
		// Row 1 is memorandum 1, the record that is updated and deleted later in this test.
		tapRow(list, 1);
		MemorandumDetailActivity detail = open(MemorandumDetailActivity.class, startedActivity(memoranda, MemorandumDetailActivity.class));
		idleUntil(() -> "张三".equals(text(detail, R.id.tvAuditor)));
		assertEquals("2024-03-30", text(detail, R.id.tvDate));
		assertEquals("晴", text(detail, R.id.tvWeather));

		click(detail, R.id.tvUpdate);
		MemorandumUpdateActivity update = open(MemorandumUpdateActivity.class, startedActivity(detail, MemorandumUpdateActivity.class));
		idleUntil(() -> "2024-03-30".equals(text(update, R.id.etDate)));
		click(update, R.id.selectWeaher);
		choose("阴");
		type(update, R.id.etContent, "底板养护。");
		click(update, R.id.ivOperate);
		idleUntil(() -> "修改成功".equals(lastToast()) && update.isFinishing());
		JsonObject m = server.find("memoranda", 1);
		assertEquals("阴", m.get("weather").getAsString());
		assertEquals("底板养护。", m.get("content").getAsString());
		// The date is not edited on the update screen, so the stored date must still begin with
		// the original day.
		assertTrue(m.get("date").getAsString().startsWith("2024-03-30"));

		click(detail, R.id.tvRemove);
		confirm();
		idleUntil(() -> "删除成功".equals(lastToast()) && detail.isFinishing());
		assertNull(server.find("memoranda", 1));
	}

	@Test
	public void aCameraNeedsEveryFieldAndIsAddedOpenedEditedAndDeleted() throws Exception {
		ActivityController<CameraActivity> back = start(CameraActivity.class, menu(R.id.gv_app3, "监控"));
		CameraActivity cameras = back.get();
		ListView list = (ListView) cameras.findViewById(R.id.xListView);
		idleUntil(() -> rows(list) == 2);
		click(cameras, R.id.ivOperate);
		ActivityController<CameraAddActivity> screen = start(CameraAddActivity.class, startedActivity(cameras, CameraAddActivity.class));
		CameraAddActivity add = screen.get();
		type(add, R.id.etName, "塔吊监控");
		type(add, R.id.etLocation, "塔吊驾驶室");
		type(add, R.id.etSn, "SN20240003");
		type(add, R.id.etCheckcode, "MNOPQR");
		// With the number still empty, saving is refused with 不能为空 even though the other four
		// fields are filled.
		click(add, R.id.ivOperate);
		idleUntil(() -> "不能为空".equals(lastToast()));
		type(add, R.id.etNumber, "3");
		addPhoto(screen, "tower.png");
		click(add, R.id.ivOperate);
		idleUntil(() -> "添加成功".equals(lastToast()) && add.isFinishing());
		JsonObject c = last("cameras");
		// The camera number is stored as the string 3, and the camera belongs to the project
		// chosen in menu.
		assertEquals("3", c.get("number").getAsString());
		assertEquals(1, c.getAsJsonObject("project").get("id").getAsInt());

		back.pause().resume();
		// Resuming the list shows the new camera first, as the third row.
		idleUntil(() -> rows(list) == 3 && "塔吊监控".equals(rowText(list, 0, R.id.tvTitle)));
		tapRow(list, 0);
		CameraDetailActivity detail = open(CameraDetailActivity.class, startedActivity(cameras, CameraDetailActivity.class));
		idleUntil(() -> "塔吊驾驶室".equals(text(detail, R.id.tvLocation)));
		assertEquals("城南污水处理厂工程", text(detail, R.id.tvProject));
		assertEquals("MNOPQR", text(detail, R.id.tvCheckcode));
		assertEquals(1, photos(detail));

		click(detail, R.id.tvUpdate);
		CameraUpdateActivity update = open(CameraUpdateActivity.class, startedActivity(detail, CameraUpdateActivity.class));
		idleUntil(() -> "塔吊监控".equals(text(update, R.id.etName)));
		// btnProject moves the camera to 滨江大道改造工程, and the server record must then name project 2.
		click(update, R.id.btnProject);
		chooseProject("滨江大道改造工程");
		type(update, R.id.etName, "一号塔吊监控");
		click(update, R.id.ivOperate);
		idleUntil(() -> "编辑成功".equals(lastToast()) && update.isFinishing());
		c = server.find("cameras", c.get("id"));
		assertEquals("一号塔吊监控", c.get("name").getAsString());
		assertEquals(2, c.getAsJsonObject("project").get("id").getAsInt());

		click(detail, R.id.tvRemove);
		confirm();
		// Deletion shows 删除类别成功. The seeded cameras remain afterwards, so the table is not left
		// empty.
		idleUntil(() -> "删除类别成功".equals(lastToast()) && detail.isFinishing());
		assertNull(server.find("cameras", c.get("id")));
		assertFalse(server.all("cameras").isEmpty());
	}
}
