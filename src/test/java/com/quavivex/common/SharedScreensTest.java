/*
 * Drives the shared pickers, photo view, date popup, dialogs and list screens through Robolectric,
 * starting from the home screen as a user would. Each step takes the intent that one activity
 * started, opens the target with it, and feeds the target's result back to the caller. Checks
 * cover both what the screens show and the records held by the test server. The photo test also
 * reads and edits Bimp.tempSelectBitmap, a static list that the photo view draws from.
 */
package com.quavivex.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quavivex.app.plan.activity.PlanActivity;
import com.quavivex.app.plan.activity.PlanAddActivity;
import com.quavivex.app.plan.activity.PlanDetailActivity;
import com.quavivex.app.plan.activity.PlanPercentActivity;
import com.quavivex.common.photo.util.Bimp;
import com.quavivex.main.activity.ChooseConstructionFiledMulitTreeActivity;
import com.quavivex.main.activity.ChooseUserActivity;
import com.quavivex.main.activity.ChooseUserMulitActivity;
import com.quavivex.main.activity.ChooseUserMulitTreeActivity;
import com.quavivex.main.activity.CommonDetailActivity;
import com.quavivex.main.activity.CommonFileViewerActivity;
import com.quavivex.main.activity.CommonHorizontalMenuActivity;
import com.quavivex.main.activity.CommonHorizontalReportActivity;
import com.quavivex.main.activity.CommonHorizontalReportEditeActivity;
import com.quavivex.main.activity.CommonUpdateActivity;
import com.quavivex.main.activity.CommonUpdateSimpleActivity;
import com.quavivex.main.activity.MainActivity;
import com.quavivex.main.activity.ShowBigImageAcivity;
import com.quavivex.main.fragment.FragmentMine;
import com.quavivex.main.fragment.FragmentProject;
import com.quavivex.main.fragment.FragmentWork;
import com.quavivex.mine.financetype.activity.SysParameterActivity;
import com.quavivex.mine.info.activity.MyInfoDetailActivity;
import com.quavivex.mine.menu.model.Menu;
import com.quavivex.project.activity.ProjectAddActivity;
import com.quavivex.testing.AppTest;
import com.quavivex.work.projecttime.ConstructionFiled;
import com.zaltevio.mingjiegongcheng.R;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The widgets and common screens that the modules' screens start. */
public class SharedScreensTest extends AppTest {

	/**
	 * setup() takes the activity through create, start, post-create, resume and visible, so its
	 * views and lifecycle callbacks are ready before a test touches it.
	 */
	private static <T extends Activity> T open(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Clicks the row of a list (0 for the first row below the header). */
	private static void clickRow(ListView list, int row) {
		// Adapter positions count header views, so row 1 under one header becomes position 2. The
		// adapter builds a fresh row view with no recycled view. Clicking it reaches only
		// listeners set on that row, not an item-click listener of the ListView.
		int position = row + list.getHeaderViewsCount();
		click(list.getAdapter().getView(position, null, list));
	}

	/** Confirms the date picker popup that is showing and returns its text. */
	private static void confirmDatePicker() {
		// Reads the latest popup shown anywhere in the application. If no date picker is open,
		// popup is null and the lookup fails before anything is confirmed.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		click(popup.getContentView().findViewById(R.id.btnSure));
	}

	/**
	 * Writes a 40×30 PNG into the activity's cache directory. Its file URI stands in for a gallery
	 * choice. PNG is lossless, so the quality argument of 100 has no effect.
	 */
	private static File picture(Activity activity, String name) throws Exception {
		File file = new File(activity.getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/**
	 * The tiles sit in the first child of the photo view, and the "+" tile is counted among them.
	 * The casts fail if that layout changes.
	 */
	private static ViewGroup tiles(View photoView) {
		return (ViewGroup) ((ViewGroup) photoView).getChildAt(0);
	}

	/** Taps "+" on the photo view and picks camera (0) or gallery (1). */
	private static void addPicture(Activity activity, int which) {
		// The "+" tile is taken to be the last child. The chooser's item index picks the source: 0
		// for camera, 1 for gallery.
		ViewGroup tiles = tiles(activity.findViewById(R.id.photoSelectView));
		click(tiles.getChildAt(tiles.getChildCount() - 1));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
	}

	/** Picks the row of that text in a choice dialog, once the row is there. */
	private static void chooseIn(android.app.Dialog dialog, String row) {
		// The rows may load asynchronously, so the row is found again after waiting. The lambda's
		// lookup result is not kept.
		idleUntil(() -> textView(dialog.findViewById(R.id.llItem), row) != null);
		click(textView(dialog.findViewById(R.id.llItem), row));
	}

	/**
	 * Picks a project on the work tab first. The tests that call this then run against that chosen
	 * project.
	 */
	private MainActivity homeWithProject() {
		MainActivity main = home();
		click(view(fragment(main, FragmentWork.class), R.id.etProject));
		chooseProject("城南污水处理厂工程");
		return main;
	}

	/**
	 * Follows one plan from creation through upload, detail view and progress change. It checks
	 * how the photo tiles react to each pick and to pause/resume.
	 */
	@Test
	public void photosFromGalleryAndCameraAreUploadedAndShownOnTheDetail() throws Exception {
		MainActivity main = homeWithProject();
		click(main, R.id.re_Mine);
		click(view(fragment(main, FragmentMine.class), R.id.layout_myplan));
		PlanActivity plans = open(PlanActivity.class, startedActivity(main, PlanActivity.class));
		click(plans, R.id.ivOperate);
		// The controller is kept, not just the activity, so the screen can later be paused and
		// resumed.
		ActivityController<PlanAddActivity> screen = Robolectric.buildActivity(PlanAddActivity.class,
				startedActivity(plans, PlanAddActivity.class)).setup();
		PlanAddActivity add = screen.get();

		click(add, R.id.etRealName);
		ShadowActivity.IntentForResult pick = startedForResult(add, ChooseUserActivity.class);
		ChooseUserActivity chooser = open(ChooseUserActivity.class, pick.intent);
		ListView users = (ListView) chooser.findViewById(R.id.xListView);
		// Waits for the server's four users to load. Row 1, the second user, is expected to be 张三.
		idleUntil(() -> rows(users) == 4);
		clickRow(users, 1);
		click(chooser, R.id.ivOperate);
		// Returns the chooser's result to the plan screen under the request code the plan screen
		// used.
		answer(add, pick, chooser);
		assertEquals("张三", text(add, R.id.etRealName));

		click(add, R.id.etType);
		chooseIn(ShadowDialog.getLatestDialog(), "月计划");
		click(add, R.id.etGrade);
		chooseIn(ShadowDialog.getLatestDialog(), "重要");
		click(add, R.id.etBegindate);
		confirmDatePicker();
		// The confirmed date is shown as yyyy-MM-dd HH:mm.
		assertTrue(text(add, R.id.etBegindate).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		click(add, R.id.etEndDate);
		confirmDatePicker();
		type(add, R.id.etWorkPlan, "浇筑底板");
		type(add, R.id.etWorkSummary, "按期完成");

		addPicture(add, 1);
		ShadowActivity.IntentForResult gallery = shadowOf(add).getNextStartedActivityForResult();
		// The gallery is opened with ACTION_PICK. The picked file URI comes back as the result's
		// data.
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		shadowOf(add).receiveResult(gallery.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(picture(add, "one.png"))));
		addPicture(add, 0);
		ShadowActivity.IntentForResult camera = shadowOf(add).getNextStartedActivityForResult();
		// The camera uses request code 1. Its result carries a bitmap in the "data" extra, not a
		// file.
		assertEquals(1, camera.requestCode);
		shadowOf(add).receiveResult(camera.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));
		// The tiles are counted after a pause/resume cycle: two pictures plus the "+" tile make 3,
		// with two entries in Bimp's list.
		screen.pause().resume();
		assertEquals(2, Bimp.tempSelectBitmap.size());
		assertEquals(3, tiles(add.findViewById(R.id.photoSelectView)).getChildCount());
		addPicture(add, 1);
		ShadowActivity.IntentForResult third = shadowOf(add).getNextStartedActivityForResult();
		shadowOf(add).receiveResult(third.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(picture(add, "three.png"))));
		// Right after a third pick, with no resume, the tile count is still 3.
		assertEquals(3, tiles(add.findViewById(R.id.photoSelectView)).getChildCount());
		// Dropping the third bitmap from the shared static list, then resuming, means only two
		// pictures are uploaded.
		Bimp.tempSelectBitmap.remove(2);
		screen.pause().resume();

		click(add, R.id.ivOperate);
		idleUntil(add::isFinishing);
		// The newest plan is the last record the server holds.
		JsonObject plan = server.all("plans").get(server.all("plans").size() - 1);
		assertEquals("浇筑底板", plan.get("workPlan").getAsString());
		// imagePath joins the stored paths with commas, so two uploads give two parts.
		String[] paths = plan.get("imagePath").getAsString().split(",");
		assertEquals(2, paths.length);
		// Fetching the second path from the server with status 200 shows that the file was
		// actually stored.
		HttpURLConnection stored = (HttpURLConnection) new URL(server.baseUrl() + "/" + paths[1]).openConnection();
		assertEquals(200, stored.getResponseCode());

		Intent detailIntent = new Intent(RuntimeEnvironment.getApplication(), PlanDetailActivity.class)
				.putExtra("id", plan.get("id").getAsLong());
		PlanDetailActivity detail = open(PlanDetailActivity.class, detailIntent);
		idleUntil(() -> "浇筑底板".equals(text(detail, R.id.tvWorkPlan)));
		// The detail screen shows only the two stored pictures, with no "+" tile.
		ViewGroup shown = tiles(detail.findViewById(R.id.sv));
		assertEquals(2, shown.getChildCount());
		click(shown.getChildAt(0));
		Intent big = startedActivity(detail, ShowBigImageAcivity.class);
		// Tapping the first tile passes the first stored path as remotepath.
		assertTrue(big.getStringExtra("remotepath").endsWith(paths[0]));
		ShowBigImageAcivity image = open(ShowBigImageAcivity.class, big);
		idleUntil(() -> ((android.widget.ImageView) image.findViewById(R.id.ivImage)).getDrawable() != null);

		click(detail, R.id.tvPercent);
		PlanPercentActivity percent = Robolectric.buildActivity(PlanPercentActivity.class,
				startedActivity(detail, PlanPercentActivity.class)).setup().visible().get();
		View slider = percent.findViewById(R.id.myTouchProgressView);
		// Puts the touch at 75% of the slider's inner width. For width 400 with padding 20 on each
		// side: 20 + 360 × 0.75 = 290.
		float x = slider.getPaddingLeft() + (slider.getWidth() - slider.getPaddingLeft() - slider.getPaddingRight()) * 0.75f;
		long now = android.os.SystemClock.uptimeMillis();
		// A down and an up 50 ms later at the same x act as a tap. The y of 5 stays inside the
		// view.
		slider.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, 5, 0));
		slider.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, 5, 0));
		assertEquals("75%", text(percent, R.id.tvProgress));
		click(percent, R.id.ivOperate);
		idleUntil(percent::isFinishing);
		// The saved percent must be 75, within 0.001.
		assertEquals(75.0, server.find("plans", plan.get("id")).get("percent").getAsDouble(), 0.001);
	}

	/**
	 * Fills in a new project, checks that saving is refused until a person in charge is chosen,
	 * then picks that person and the members.
	 */
	@Test
	public void aProjectGetsItsDatesPersonInChargeAndMembersPicked() {
		MainActivity main = homeWithProject();
		click(main, R.id.re_Project);
		click(view(fragment(main, FragmentProject.class), R.id.ivOperate));
		ProjectAddActivity add = open(ProjectAddActivity.class, startedActivity(main, ProjectAddActivity.class));
		type(add, R.id.etName, "北湖公园工程");
		type(add, R.id.etConstructionUnit, "市园林局");
		type(add, R.id.etSupervisorCompany, "江城监理");
		type(add, R.id.etDesignCompany, "江城设计院");
		click(add, R.id.beginDate);
		confirmDatePicker();
		click(add, R.id.endDate);
		confirmDatePicker();

		click(add, R.id.ivOperate);
		// Saving without a person in charge is refused with a toast.
		idleUntil(() -> "请选择负责人".equals(lastToast()));

		click(add, R.id.etAnInitiator);
		ShadowActivity.IntentForResult one = startedForResult(add, ChooseUserActivity.class);
		assertEquals(100, one.requestCode);
		ChooseUserActivity chooser = open(ChooseUserActivity.class, one.intent);
		ListView users = (ListView) chooser.findViewById(R.id.xListView);
		idleUntil(() -> rows(users) == 4);
		// A one-element array gives the anonymous observer a counter it can change while the local
		// variable stays final.
		int[] changes = new int[1];
		users.getAdapter().registerDataSetObserver(new android.database.DataSetObserver() {
			@Override
			public void onChanged() {
				changes[0]++;
			}
		});
		// After pull-to-refresh the adapter must announce a change and still hold four rows, so a
		// refresh does not add duplicates.
		pull(users);
		idleUntil(() -> changes[0] > 0);
		assertEquals(4, rows(users));
		// Row 3, the fourth user, is expected to be 王五.
		clickRow(users, 3);
		click(chooser, R.id.ivOperate);
		answer(add, one, chooser);
		assertEquals("王五", text(add, R.id.etAnInitiator));

		click(add, R.id.etUser);
		ShadowActivity.IntentForResult several = startedForResult(add, ChooseUserMulitActivity.class);
		assertEquals(2, several.requestCode);
		ChooseUserMulitActivity multi = open(ChooseUserMulitActivity.class, several.intent);
		ListView all = (ListView) multi.findViewById(R.id.xListView);
		idleUntil(() -> rows(all) == 4);
		clickRow(all, 3);
		click(multi, R.id.ivOperate);
		// After tapping the fourth row and confirming, the result's USERLIST holds four users. The
		// saved project below carries the same four.
		assertEquals(4, ((ArrayList<?>) shadowOf(multi).getResultIntent().getSerializableExtra("USERLIST")).size());
		answer(add, several, multi);

		click(add, R.id.ivOperate);
		idleUntil(add::isFinishing);
		JsonObject project = server.all("projects").get(server.all("projects").size() - 1);
		assertEquals("北湖公园工程", project.get("name").getAsString());
		assertEquals("王五", project.get("anInitiator").getAsString());
		assertEquals(4, project.getAsJsonArray("users").size());
		assertTrue(project.has("beginDate"));
	}

	/**
	 * Archiving goes through the row's popup menu and a confirm dialog. The row then leaves the
	 * list and the server marks the project archived.
	 */
	@Test
	public void aProjectIsArchivedFromItsRowMenuAfterConfirming() {
		MainActivity main = home();
		click(main, R.id.re_Project);
		ListView list = (ListView) view(fragment(main, FragmentProject.class), R.id.xListView);
		idleUntil(() -> rows(list) == 2);
		// Position 1 is read as the first project row; its id is used after it leaves the list.
		Object first = list.getAdapter().getItem(1);
		click(list.getAdapter().getView(1, null, list).findViewById(R.id.ivOperation));
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		click(textView(menu.getContentView(), "归档"));
		// Picking the menu entry closes the popup before the confirm dialog is answered.
		assertFalse(menu.isShowing());
		click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
		// Waits for both the success toast and the list shrinking from 2 rows to 1.
		idleUntil(() -> "归档成功".equals(lastToast()) && rows(list) == 1);
		Object id = ((com.quavivex.project.model.Project) first).getId();
		assertEquals("已归档", server.find("projects", id).get("stateStr").getAsString());
	}

	/**
	 * Opens the finance categories from the settings list, renames one through its input dialog,
	 * and looks for the new name on the server.
	 */
	@Test
	public void aFinanceCategoryIsRenamedThroughTheInputDialog() {
		MainActivity main = home();
		click(main, R.id.re_Mine);
		click(view(fragment(main, FragmentMine.class), R.id.ivOperate));
		com.quavivex.main.activity.CommonHorizontalAuthMenuActivity settings = open(
				com.quavivex.main.activity.CommonHorizontalAuthMenuActivity.class,
				startedActivity(main, com.quavivex.main.activity.CommonHorizontalAuthMenuActivity.class));
		((ListView) settings.findViewById(R.id.xListView)).performItemClick(null, 4, 4);
		SysParameterActivity categories = open(SysParameterActivity.class, startedActivity(settings, SysParameterActivity.class));
		ListView list = (ListView) categories.findViewById(R.id.xListView);
		idleUntil(() -> rows(list) == 2);
		click(list.getAdapter().getView(1, null, list).findViewById(R.id.ivUpdate));
		android.app.Dialog input = ShadowDialog.getLatestDialog();
		((EditText) input.findViewById(R.id.etInput)).setText("设备费");
		click(input.findViewById(R.id.btn_ok));
		idleUntil(() -> "重命名财务类别成功".equals(lastToast()));
		boolean renamed = false;
		// The renamed record's id is not tracked, so every category is searched. The |= keeps any
		// earlier match.
		for (JsonObject category : server.all("sysParameters")) {
			renamed |= "设备费".equals(category.get("value").getAsString());
		}
		assertTrue(renamed);
	}

	/**
	 * Without a loaded tree, the organization picker shows a single root row, 全体人员.
	 */
	@Test
	public void usersOfTheOrganizationTreeStartFromEverybody() {
		ChooseUserMulitTreeActivity tree = open(ChooseUserMulitTreeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ChooseUserMulitTreeActivity.class));
		ListView list = (ListView) tree.findViewById(R.id.lvContacts);
		assertEquals(1, list.getAdapter().getCount());
		assertNotNull(textView(list.getAdapter().getView(0, null, list), "全体人员"));
	}

	/**
	 * Expanding the first of two top nodes grows the list to 4 entries. The new position 1 is a
	 * field that finishes the picker with its result.
	 */
	@Test
	public void constructionFieldsArePickedFromTheirTree() {
		homeWithProject();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseConstructionFiledMulitTreeActivity.class);
		ChooseConstructionFiledMulitTreeActivity choose = open(ChooseConstructionFiledMulitTreeActivity.class, intent);
		ListView tree = (ListView) choose.findViewById(R.id.lvContacts);
		idleUntil(() -> tree.getAdapter() != null && tree.getAdapter().getCount() == 2);
		tree.performItemClick(null, 0, 0);
		assertEquals(4, tree.getAdapter().getCount());
		tree.performItemClick(null, 1, 1);
		// Picking a leaf finishes at once. Its result carries a field with a name and at least one
		// item.
		assertTrue(choose.isFinishing());
		ConstructionFiled field = (ConstructionFiled) shadowOf(choose).getResultIntent().getSerializableExtra("CONSTRUCTION_FILED");
		assertNotNull(field.getFieldName());
		assertFalse(field.getConstructionFiledItem().isEmpty());
	}

	/**
	 * An empty phone is refused with a toast and the editor stays open. A typed phone reaches both
	 * the screen and user u1 on the server. The password change is checked by the stored password.
	 */
	@Test
	public void profileValuesAndPasswordAreEditedAndEmptyOnesRefused() {
		MainActivity main = home();
		click(main, R.id.re_Mine);
		FragmentMine mine = fragment(main, FragmentMine.class);
		idleUntil(() -> "管理员".equals(((TextView) view(mine, R.id.tvRealName)).getText().toString()));
		click(view(mine, R.id.tvRealName));
		MyInfoDetailActivity info = open(MyInfoDetailActivity.class, startedActivity(main, MyInfoDetailActivity.class));
		idleUntil(() -> "13800000001".equals(text(info, R.id.tvPhone)));
		idleUntil(() -> "江城建设工程有限公司".equals(text(info, R.id.tvCompany)));

		click(info, R.id.layoutPhone);
		ShadowActivity.IntentForResult phone = startedForResult(info, CommonUpdateSimpleActivity.class);
		CommonUpdateSimpleActivity simple = open(CommonUpdateSimpleActivity.class, phone.intent);
		click(simple, R.id.ivOperate);
		idleUntil(() -> "请输入手机".equals(lastToast()));
		assertFalse(simple.isFinishing());
		type(simple, R.id.etContent, "13911112222");
		click(simple, R.id.ivOperate);
		answer(info, phone, simple);
		assertEquals("13911112222", text(info, R.id.tvPhone));
		idleUntil(() -> "13911112222".equals(server.find("users", "u1").get("phone").getAsString()));

		click(info, R.id.layoutChangePwd);
		ShadowActivity.IntentForResult password = startedForResult(info, CommonUpdateActivity.class);
		CommonUpdateActivity update = open(CommonUpdateActivity.class, password.intent);
		type(update, R.id.etContent, "admin123");
		type(update, R.id.etContent1, "better-secret");
		type(update, R.id.etContent2, "better-secret");
		click(update, R.id.ivOperate);
		answer(info, password, update);
		idleUntil(() -> "better-secret".equals(server.userPassword("admin")));
	}

	@Test
	public void aServerDocumentIsDownloadedAndShown() throws Exception {
		home();
		// The document is placed in the server's files directory, so its URL can be fetched like
		// an uploaded file.
		java.nio.file.Path stored = server.filesDir().resolve("upload/report/monthly.txt");
		java.nio.file.Files.createDirectories(stored.getParent());
		java.nio.file.Files.write(stored, "本月完成产值".getBytes("UTF-8"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonFileViewerActivity.class)
				.putExtra("FILE_PATH", server.baseUrl() + "/upload/report/monthly.txt").putExtra("TITLE", "月报");
		CommonFileViewerActivity viewer = open(CommonFileViewerActivity.class, intent);
		View page = viewer.findViewById(R.id.layout_parent);
		// Passes once any text under the page shows the file name.
		idleUntil(() -> textContaining(page, "monthly.txt"));
	}

	/**
	 * Searches depth-first and stops at the first TextView, EditText included, whose text contains
	 * part. Views that are neither a TextView nor a ViewGroup count as no match.
	 */
	private static boolean textContaining(View root, String part) {
		if (root instanceof TextView) {
			return ((TextView) root).getText().toString().contains(part);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				if (textContaining(((ViewGroup) root).getChildAt(i), part)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Feeds hand-built menus and reports to the generic list screens through the TITLE and CONTENT
	 * extras. It checks the row counts, and that tapping an entry starts another screen.
	 */
	@Test
	public void menuAndReportListsOpenTheirEntries() {
		home();
		ArrayList<Menu> menus = new ArrayList<Menu>();
		menus.add(new Menu("工作笔记", "com.quavivex.work.note.activity.NoteActivity"));
		menus.add(new Menu("计划", PlanActivity.class.getName()));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonHorizontalMenuActivity.class)
				.putExtra("TITLE", "菜单").putExtra("CONTENT", menus);
		CommonHorizontalMenuActivity list = open(CommonHorizontalMenuActivity.class, intent);
		ListView entries = (ListView) list.findViewById(R.id.xListView);
		assertEquals(2, rows(entries));
		// Position 2 is expected to start PlanActivity, the class named by the second menu.
		entries.performItemClick(null, 2, 2);
		startedActivity(list, PlanActivity.class);

		ArrayList<com.quavivex.app.finance.model.Report> reports = new ArrayList<com.quavivex.app.finance.model.Report>();
		com.quavivex.app.finance.model.Report report = new com.quavivex.app.finance.model.Report();
		report.setName("产值报表");
		report.setPath("app/express/open/v1/statementsagent/report.do");
		reports.add(report);
		Intent reportIntent = new Intent(RuntimeEnvironment.getApplication(), CommonHorizontalReportActivity.class)
				.putExtra("TITLE", "报表").putExtra("CONTENT", reports);
		CommonHorizontalReportActivity reportList = open(CommonHorizontalReportActivity.class, reportIntent);
		ListView rowsList = (ListView) reportList.findViewById(R.id.xListView);
		assertEquals(1, rows(rowsList));
		rowsList.performItemClick(null, 1, 1);
		assertNotNull(shadowOf(reportList).getNextStartedActivity());

		Intent editIntent = new Intent(RuntimeEnvironment.getApplication(), CommonHorizontalReportEditeActivity.class)
				.putExtra("TITLE", "报表").putExtra("CONTENT", reports);
		CommonHorizontalReportEditeActivity editList = open(CommonHorizontalReportEditeActivity.class, editIntent);
		assertEquals(1, rows((ListView) editList.findViewById(R.id.xListView)));

		Intent detailIntent = new Intent(RuntimeEnvironment.getApplication(), CommonDetailActivity.class)
				.putExtra("TITLE", "详情").putExtra("CONTENT", menus);
		CommonDetailActivity detail = open(CommonDetailActivity.class, detailIntent);
		// Given the same two menus, the detail screen lists 5 rows.
		assertEquals(5, rows((ListView) detail.findViewById(R.id.xListView)));
	}

	/**
	 * An empty quantity is refused with a toast and the dialog stays open. A typed value reaches
	 * the OK listener and closes the dialog.
	 */
	@Test
	public void aQuantityIsAskedWithTheNumberDialog() {
		MainActivity main = home();
		com.quavivex.common.widget.ZtInputNumberDialog dialog = new com.quavivex.common.widget.ZtInputNumberDialog(main);
		dialog.setTitle("钢筋(吨)");
		dialog.setSubTitle("HRB400");
		// A one-element array lets the OK listener lambda hand back the text it receives.
		String[] typed = new String[1];
		dialog.setOkListener(v -> typed[0] = v.getText().toString());
		dialog.show();
		click(dialog.findViewById(R.id.btn_ok));
		idleUntil(() -> "请输入数量".equals(lastToast()));
		assertTrue(dialog.isShowing());
		((EditText) dialog.findViewById(R.id.etInput)).setText("5");
		click(dialog.findViewById(R.id.btn_ok));
		assertEquals("5", typed[0]);
		assertFalse(dialog.isShowing());
	}
}
