/*
 * Drives the site-record screens through Robolectric. Each test signs in and reaches a project's
 * menu or the App tab, then moves through list, detail, add and update screens, and finally checks
 * what the test server's tables hold. Every screen after the first is built from the intent the
 * previous screen started, so extras travel the way they do in the app and screens open in the
 * order a user reaches them. Shared helpers click list rows, menus, dialog rows, date popups and
 * gallery pictures. The crew helper runs the same scenario for each crew log type, and the
 * remaining tests cover quality checks, test and survey records, material retests and valuations.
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
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quavivex.app.engineeringValuation.activity.EngineeringValuationActivity;
import com.quavivex.app.engineeringValuation.activity.EngineeringValuationAddActivity;
import com.quavivex.app.engineeringValuation.activity.EngineeringValuationDetailActivity;
import com.quavivex.app.engineeringValuation.activity.EngineeringValuationUpdateActivity;
import com.quavivex.app.progress.activity.*;
import com.quavivex.app.quality.activity.QualityLogActivity;
import com.quavivex.app.quality.activity.QualityLogAddActivity;
import com.quavivex.app.quality.activity.QualityLogDetailActivity;
import com.quavivex.app.quality.activity.QualityLogUpdateActivity;
import com.quavivex.app.testRecord.activity.*;
import com.quavivex.main.activity.ChooseConstructionFiledMulitTreeActivity;
import com.quavivex.main.activity.MainActivity;
import com.quavivex.main.fragment.FragmentApp;
import com.quavivex.main.fragment.FragmentProject;
import com.quavivex.main.fragment.FragmentWork;
import com.quavivex.mine.menu.model.Menu;
import com.quavivex.project.activity.ProjectDetailActivity;
import com.quavivex.project.model.Project;
import com.quavivex.testing.AppTest;
import com.zaltevio.mingjiegongcheng.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Crew progress logs, quality checks, test and survey records, material retests and valuations. */
public class SiteRecordsTest extends AppTest {

	/**
	 * Runs the activity built from this intent through setup, so it is created, started and
	 * resumed before the test reads or clicks its views.
	 */
	private static <T extends Activity> T open(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/**
	 * Opens the activity of class cls that `from` last started, reusing that exact intent so the
	 * caller's extras, such as "name" or a record id, reach the new screen.
	 */
	private static <T extends Activity> T next(Activity from, Class<T> cls) {
		return open(cls, startedActivity(from, cls));
	}

	private static void clickRow(ListView list, int row) {
		// Header views take adapter positions, so with one header, row 0 becomes position 1. The
		// same number is passed as both position and id.
		int position = row + list.getHeaderViewsCount();
		// A row view is built from the adapter at that position so the item click listener
		// receives a real row view, as it would on a tap.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private static void clickMenu(GridView grid, String name) {
		// Goes through the grid's Menu items by name and clicks the first match. A name that is
		// not in the grid throws AssertionError, which fromProjectPage catches so it can try its
		// second grid.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (name.equals(((Menu) grid.getAdapter().getItem(i)).getName())) {
				grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
				return;
			}
		}
		throw new AssertionError("no menu " + name);
	}

	private static void chooseIn(Dialog dialog, String row) {
		// The dialog's rows can appear after it opens, so the helper waits until a row with this
		// text exists and only then clicks it.
		idleUntil(() -> textView(dialog.findViewById(R.id.llItem), row) != null);
		click(textView(dialog.findViewById(R.id.llItem), row));
	}

	private static void pickDate(Activity activity, int id) {
		click(activity, id);
		// The date picker opens as a popup window. The helper takes the latest popup the
		// application shadow recorded and confirms it with its sure button, which keeps the date
		// the picker preselected.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		click(popup.getContentView().findViewById(R.id.btnSure));
	}

	/** Picks a picture from the gallery for the photo view of that id. */
	private static void addPicture(Activity activity, int photoView) throws Exception {
		// The photo view's first child holds the picture tiles, and the last tile is the one
		// clicked to add a picture.
		ViewGroup tiles = (ViewGroup) ((ViewGroup) activity.findViewById(photoView)).getChildAt(0);
		click(tiles.getChildAt(tiles.getChildCount() - 1));
		// Item 1 of the alert dialog starts the gallery pick. Its request is then read back so it
		// can be answered.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
		// A real 30 by 20 PNG is written to the cache dir, so the screen can decode the file
		// behind the Uri it receives.
		File file = new File(activity.getCacheDir(), "site.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Answers the gallery request with RESULT_OK and the file Uri as data, the same shape as a
		// gallery result.
		shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
	}

	/** Signs in, opens the project of that name from the project tab and taps its menu item. */
	private <T extends Activity> T fromProjectPage(String project, String item, Class<T> cls) {
		MainActivity main = home();
		click(main, R.id.re_Project);
		ListView projects = (ListView) fragment(main, FragmentProject.class).getView().findViewById(R.id.xListView);
		// Waits for the project list to load; the test data holds two projects.
		idleUntil(() -> rows(projects) == 2);
		for (int i = 0; i < rows(projects); i++) {
			// The adapter item is read at i + 1 to step over one header position, while clickRow
			// works out the offset from the header count.
			if (project.equals(((Project) projects.getAdapter().getItem(i + 1)).getName())) {
				clickRow(projects, i);
			}
		}
		ProjectDetailActivity page = next(main, ProjectDetailActivity.class);
		GridView grid = (GridView) page.findViewById(R.id.gv_project1);
		// A project's menu item can be on either of the page's two grids, so a miss on gv_project1
		// falls through to gv_project2.
		try {
			clickMenu(grid, item);
		} catch (AssertionError e) {
			clickMenu((GridView) page.findViewById(R.id.gv_project2), item);
		}
		return next(page, cls);
	}

	/**
	 * The project that most tests in this class open.
	 */
	private static final String BINJIANG = "滨江大道改造工程";

	/**
	 * Returns the first progressLogs row whose type equals the argument, or null when no row
	 * matches. Tests use it to find a crew's log by crew name.
	 */
	private JsonObject log(String type) {
		for (JsonObject row : server.all("progressLogs")) {
			if (type.equals(row.get("type").getAsString())) {
				return row;
			}
		}
		return null;
	}

	/** A crew's list shows its own logs, a row opens its own detail, "+" hands on its name. */
	private void crew(String name, Class<? extends Activity> list, Class<? extends Activity> detailClass) {
		Activity screen = fromProjectPage(BINJIANG, name, list);
		ListView rows = (ListView) screen.findViewById(R.id.xListView);
		// Exactly one row is expected, since the crew's list must hold just that crew's seeded
		// log.
		idleUntil(() -> rows(rows) == 1);
		clickRow(rows, 0);
		Activity detail = next(screen, detailClass);
		// The detail's type must equal the crew name, so opening the wrong detail class or the
		// wrong row fails here.
		idleUntil(() -> name.equals(text(detail, R.id.tvType)));
		assertEquals(log(name).get("content").getAsString(), text(detail, R.id.tvContent));
		click(screen, R.id.ivOperate);
		// The add screen is not opened here. The test only checks that the started intent carries
		// the crew name under "name".
		assertEquals(name, startedActivity(screen, ProgressLogAddActivity.class).getStringExtra("name"));
	}

	@Test
	public void machineCrew() {
		crew("机械班进度记录", MachineRecordActivity.class, MachineRecordDetailActivity.class);
	}

	@Test
	public void excavationCrew() {
		crew("开挖班进度记录", ExcavationRecordActivity.class, ExcavationRecordDetailActivity.class);
	}

	@Test
	public void handymanCrew() {
		crew("杂工班进度记录", HandymanRecordActivity.class, HandymanRecordDetailActivity.class);
	}

	@Test
	public void slagCrew() {
		crew("出渣班进度记录", SlagRecordActivity.class, SlagRecordDetailActivity.class);
	}

	@Test
	public void sprayAnchorCrew() {
		crew("喷锚班进度记录", SprayAnchorRecordActivity.class, SprayAnchorRecordDetailActivity.class);
	}

	@Test
	public void supportCrew() {
		crew("支护班进度记录", SupportRecordActivity.class, SupportRecordDetailActivity.class);
	}

	@Test
	public void twoLineCrew() {
		crew("二衬班进度记录", TwoLineRecordActivity.class, TwoLineRecordDetailActivity.class);
	}

	@Test
	public void electroWeldingCrewShowsItsLogsAndOpensItsOwnDetail() {
		crew("电焊班进度记录", ElectroWeldingRecordActivity.class, ElectroWeldingRecordDetailActivity.class);
	}

	@Test
	public void aCrewLogIsEditedWithAFieldOfItsConstructionThenDeleted() {
		SupportRecordActivity list = fromProjectPage(BINJIANG, "支护班进度记录", SupportRecordActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.xListView);
		idleUntil(() -> rows(rows) == 1);
		clickRow(rows, 0);
		SupportRecordDetailActivity detail = next(list, SupportRecordDetailActivity.class);
		click(detail, R.id.tvUpdate);
		// The update screen's intent must carry the crew name under "name" before that screen is
		// built from it.
		Intent edit = startedActivity(detail, ProgressLogUpdateActivity.class);
		assertEquals("支护班进度记录", edit.getStringExtra("name"));
		ProgressLogUpdateActivity update = open(ProgressLogUpdateActivity.class, edit);
		// Once the stored log has loaded, the construction field shows "初期支护"; picking "锚杆" then
		// replaces it.
		idleUntil(() -> "初期支护".equals(text(update, R.id.etConstructionFiled)));
		pick(update, R.id.etConstructionFiled, "锚杆");
		type(update, R.id.etLength, "30");
		click(update, R.id.ivOperate);
		idleUntil(update::isFinishing);
		JsonObject stored = log("支护班进度记录");
		assertEquals("锚杆", stored.getAsJsonObject("constructionFiled").get("fieldName").getAsString());
		// The saved construction field keeps its list of two items, so the pick stored the whole
		// field and not just its name.
		assertEquals(2, stored.getAsJsonObject("constructionFiled").getAsJsonArray("constructionFiledItem").size());
		assertEquals(30.0, stored.get("length").getAsDouble(), 0.001);

		// The detail screen opened before the edit is still live and removes the same log; confirm
		// answers the delete prompt.
		click(detail, R.id.tvRemove);
		confirm();
		idleUntil(detail::isFinishing);
		// Null means no log of this crew type is left in the table.
		assertNull(log("支护班进度记录"));
	}

	@Test
	public void aCrewLogIsAddedWithAPhotoAndTheFieldOfThatName() throws Exception {
		ExcavationRecordActivity list = fromProjectPage(BINJIANG, "开挖班进度记录", ExcavationRecordActivity.class);
		click(list, R.id.ivOperate);
		ProgressLogAddActivity add = next(list, ProgressLogAddActivity.class);
		assertEquals("开挖班进度记录", text(add, R.id.etType));
		// Saving with every field empty must first show "不能为空!!". Only after that toast are the
		// fields filled in.
		click(add, R.id.ivOperate);
		idleUntil(() -> "不能为空!!".equals(lastToast()));
		type(add, R.id.etConstructionFiled, "仰拱开挖");
		type(add, R.id.etContent, "仰拱开挖十米");
		type(add, R.id.etLength, "10");
		pickDate(add, R.id.etRecordTime);
		addPicture(add, R.id.photoSelectView);
		click(add, R.id.ivOperate);
		idleUntil(add::isFinishing);
		// The new row is looked up by an id equal to the table size, which holds while ids run 1,
		// 2, 3 and so on without gaps.
		JsonObject stored = server.find("progressLogs", server.all("progressLogs").size());
		assertEquals("开挖班进度记录", stored.get("type").getAsString());
		// Typing "仰拱开挖" as the field name makes the saved log carry that field's two construction
		// items.
		assertEquals(2, stored.getAsJsonObject("constructionFiled").getAsJsonArray("constructionFiledItem").size());
		assertTrue(stored.get("imagePath").getAsString().startsWith("upload/progressLog/"));
		// Project id 2 is the BINJIANG project that the list was opened from.
		assertEquals(2L, stored.getAsJsonObject("project").get("id").getAsLong());
	}

	@Test
	public void crewListsPageTenAtATime() {
		// Eleven id-less copies of the machine crew's log are stored, so the server gives each one
		// a new id. The crew then has 12 logs: 1 seeded plus 11.
		for (int i = 0; i < 11; i++) {
			JsonObject row = log("机械班进度记录").deepCopy();
			row.remove("id");
			server.put("progressLogs", row);
		}
		MachineRecordActivity list = fromProjectPage(BINJIANG, "机械班进度记录", MachineRecordActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.xListView);
		// The first page shows 10 rows. Clicking the last adapter view, the footer below them,
		// loads the remaining 2, for 12 in all.
		idleUntil(() -> rows(rows) == 10);
		click(rows.getAdapter().getView(rows.getCount() - 1, null, rows));
		idleUntil(() -> rows(rows) == 12);
	}

	@Test
	public void allCrewLogsOfTheProjectAreListedAndOneIsAddedAsCrewGroup() {
		ProgressLogActivity list = fromProjectPage(BINJIANG, "工班组", ProgressLogActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.xListView);
		// The "工班组" list shows the project's crew logs of all types, 9 rows.
		idleUntil(() -> rows(rows) == 9);
		clickRow(rows, 0);
		ProgressLogDetailActivity detail = next(list, ProgressLogDetailActivity.class);
		idleUntil(() -> "工班组".equals(text(detail, R.id.tvType)));
		assertEquals(BINJIANG, text(detail, R.id.tvProject));
		// The list screen stays live after opening a detail, so its add button can still be
		// clicked.
		click(list, R.id.ivOperate);
		ProgressLogAddActivity add = next(list, ProgressLogAddActivity.class);
		assertEquals("工班组", text(add, R.id.etType));
		type(add, R.id.etConstructionFiled, "锚杆");
		type(add, R.id.etContent, "班组交底");
		type(add, R.id.etLength, "5");
		pickDate(add, R.id.etRecordTime);
		click(add, R.id.ivOperate);
		idleUntil(add::isFinishing);
		// The whole table must reach 10, one more than the 9 listed, so exactly one log was
		// stored.
		assertEquals(10, server.all("progressLogs").size());
	}

	@Test
	public void aQualityCheckIsAddedWithItsStateAndPhoto() throws Exception {
		QualityLogActivity list = fromProjectPage("城南污水处理厂工程", "质量管理", QualityLogActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.xListView);
		// The other project, "城南污水处理厂工程", has 3 seeded quality checks.
		idleUntil(() -> rows(rows) == 3);
		click(list, R.id.ivOperate);
		QualityLogAddActivity add = next(list, QualityLogAddActivity.class);
		click(add, R.id.ivOperate);
		// The quality form's empty-field toast is "不能为空", without the "!!" of the crew form.
		idleUntil(() -> "不能为空".equals(lastToast()));
		type(add, R.id.etCheckPoint, "二沉池池壁");
		type(add, R.id.etInspectionSituation, "蜂窝麻面已修补");
		pickDate(add, R.id.etTime);
		click(add, R.id.etState);
		// The state is chosen from a dialog list; "通过" is stored as state 1.
		chooseIn(ShadowDialog.getLatestDialog(), "通过");
		addPicture(add, R.id.sv);
		click(add, R.id.ivOperate);
		idleUntil(add::isFinishing);
		// Id 4 follows the 3 seeded checks.
		JsonObject stored = server.find("quality", 4);
		assertEquals("二沉池池壁", stored.get("checkPoint").getAsString());
		assertEquals(1, stored.get("state").getAsInt());
		assertTrue(stored.get("imagePath").getAsString().contains("upload/"));
	}

	@Test
	public void aQualityCheckIsPassedInPlaceEditedAndDeleted() {
		QualityLogActivity list = fromProjectPage("城南污水处理厂工程", "质量管理", QualityLogActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.xListView);
		idleUntil(() -> rows(rows) == 3);
		// Adapter position 1 is the first data row. It shows "不通过" before the check is passed.
		assertEquals("不通过", text(rows.getAdapter().getView(1, null, rows).findViewById(R.id.tvState)));
		clickRow(rows, 0);
		QualityLogDetailActivity detail = next(list, QualityLogDetailActivity.class);
		idleUntil(() -> "进水泵房模板".equals(text(detail, R.id.tvCheckPoint)));
		click(detail, R.id.etState);
		chooseIn(ShadowDialog.getLatestDialog(), "通过");
		// Choosing "通过" on the detail screen saves at once, with no save button. Server row 3, the
		// first listed check, turns to state 1.
		idleUntil(() -> server.find("quality", 3).get("state").getAsInt() == 1);

		click(detail, R.id.tvUpdate);
		QualityLogUpdateActivity update = next(detail, QualityLogUpdateActivity.class);
		idleUntil(() -> "进水泵房模板".equals(text(update, R.id.etCheckPoint)));
		type(update, R.id.etCheckPoint, "进水泵房模板复查");
		click(update, R.id.ivOperate);
		idleUntil(update::isFinishing);
		assertEquals("进水泵房模板复查", server.find("quality", 3).get("checkPoint").getAsString());

		click(detail, R.id.tvRemove);
		confirm();
		idleUntil(detail::isFinishing);
		assertNull(server.find("quality", 3));
	}

	/**
	 * Reads the text of a view that must be a TextView; any other view fails the cast.
	 */
	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	@Test
	public void aConstructionTestRecordIsEditedAndDeleted() {
		ConstructionTestLogActivity list = fromProjectPage(BINJIANG, "施工实验记录", ConstructionTestLogActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.xListView);
		idleUntil(() -> rows(rows) == 1);
		clickRow(rows, 0);
		ConstructionTestLogDetailActivity detail = next(list, ConstructionTestLogDetailActivity.class);
		idleUntil(() -> "C30混凝土试块".equals(text(detail, R.id.tvTitle)));
		click(detail, R.id.tvUpdate);
		ConstructionTestLogUpdateActivity update = next(detail, ConstructionTestLogUpdateActivity.class);
		idleUntil(() -> "抗压强度".equals(text(update, R.id.etType)));
		type(update, R.id.etType, "抗渗");
		click(update, R.id.ivOperate);
		idleUntil(update::isFinishing);
		// The edited type is stored in the constructionTestType column.
		assertEquals("抗渗", server.find("constructionTestLogs", 1).get("constructionTestType").getAsString());
		click(detail, R.id.tvRemove);
		confirm();
		idleUntil(detail::isFinishing);
		// An empty table shows the edited record was the only construction test log, and that it
		// was removed.
		assertTrue(server.all("constructionTestLogs").isEmpty());
	}

	@Test
	public void aConstructionTestRecordNeedsAllFieldsAndSavesItsPhoto() throws Exception {
		ConstructionTestLogActivity list = fromProjectPage(BINJIANG, "施工实验记录", ConstructionTestLogActivity.class);
		click(list, R.id.ivOperate);
		ConstructionTestLogAddActivity add = next(list, ConstructionTestLogAddActivity.class);
		type(add, R.id.etTitle, "钢筋接头");
		type(add, R.id.etUnit, "江城检测中心");
		type(add, R.id.etType, "拉伸");
		pickDate(add, R.id.etTime);
		// The content field is still empty, so the save is refused with "不能为空" and the add screen
		// stays open.
		click(add, R.id.ivOperate);
		idleUntil(() -> "不能为空".equals(lastToast()));
		assertFalse(add.isFinishing());
		type(add, R.id.etContent, "合格");
		addPicture(add, R.id.sv);
		click(add, R.id.ivOperate);
		idleUntil(add::isFinishing);
		// Id 2 follows the one seeded record.
		JsonObject stored = server.find("constructionTestLogs", 2);
		assertEquals("拉伸", stored.get("constructionTestType").getAsString());
		assertFalse(stored.get("imagePath").getAsString().isEmpty());
	}

	@Test
	public void aSurveyRecordIsEditedAndDeleted() {
		EngineeringSurveyLogActivity list = fromProjectPage(BINJIANG, "工程测量记录", EngineeringSurveyLogActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.xListView);
		idleUntil(() -> rows(rows) == 1);
		clickRow(rows, 0);
		EngineeringSurveyLogDetailActivity detail = next(list, EngineeringSurveyLogDetailActivity.class);
		idleUntil(() -> "中线复测".equals(text(detail, R.id.tvTitle)));
		click(detail, R.id.tvUpdate);
		EngineeringSurveyLogUpdateActivity update = next(detail, EngineeringSurveyLogUpdateActivity.class);
		idleUntil(() -> "测量一队".equals(text(update, R.id.etUnit)));
		type(update, R.id.etUnit, "测量二队");
		click(update, R.id.ivOperate);
		idleUntil(update::isFinishing);
		// The edited unit is stored as surveyUnit on record 1.
		assertEquals("测量二队", server.find("engineeringSurveyLogs", 1).get("surveyUnit").getAsString());
		click(detail, R.id.tvRemove);
		confirm();
		idleUntil(detail::isFinishing);
		assertTrue(server.all("engineeringSurveyLogs").isEmpty());
	}

	@Test
	public void aSurveyRecordIsAddedWithAPhoto() throws Exception {
		EngineeringSurveyLogActivity list = fromProjectPage(BINJIANG, "工程测量记录", EngineeringSurveyLogActivity.class);
		click(list, R.id.ivOperate);
		EngineeringSurveyLogAddActivity add = next(list, EngineeringSurveyLogAddActivity.class);
		type(add, R.id.etTitle, "高程复测");
		type(add, R.id.etUnit, "测量一队");
		type(add, R.id.etType, "水准测量");
		type(add, R.id.etContent, "闭合差合格");
		pickDate(add, R.id.etTime);
		addPicture(add, R.id.sv);
		click(add, R.id.ivOperate);
		idleUntil(add::isFinishing);
		JsonObject stored = server.find("engineeringSurveyLogs", 2);
		assertEquals("水准测量", stored.get("surveyType").getAsString());
		// The new record is tied to the project whose page opened the list.
		assertEquals(BINJIANG, stored.getAsJsonObject("project").get("name").getAsString());
	}

	@Test
	public void materialRetestsAreEditedRemovedAndAddedFromTheirList() {
		MaterialsTestLogActivity list = fromProjectPage(BINJIANG, "材料和预制构件复试试验记录", MaterialsTestLogActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.xListView);
		idleUntil(() -> rows(rows) == 9);
		// Position 1 is the first data row. Its text view holds the record's type, the key log()
		// uses to search progressLogs, so the same record can be found after the edit and after
		// the delete.
		View first = rows.getAdapter().getView(1, null, rows);
		String type = text(first.findViewById(R.id.list_item_textview));
		// Edit and remove are buttons inside the row, not row clicks.
		click(first.findViewById(R.id.ivUpdate));
		MaterialsTestLogUpdateActivity update = next(list, MaterialsTestLogUpdateActivity.class);
		idleUntil(() -> BINJIANG.equals(text(update, R.id.etProject)));
		type(update, R.id.etTitle, "钢筋复试");
		click(update, R.id.ivOperate);
		idleUntil(update::isFinishing);
		assertEquals("钢筋复试", log(type).get("title").getAsString());

		// The row view is built again from the adapter, since the list reloaded after the edit.
		click(rows.getAdapter().getView(1, null, rows).findViewById(R.id.ivRemove));
		confirm();
		// Removing must both leave 8 rows and show "删除计划成功" before the table is checked.
		idleUntil(() -> rows(rows) == 8 && "删除计划成功".equals(lastToast()));
		assertNull(log(type));

		click(list, R.id.ivOperate);
		MaterialsTestLogAddActivity add = next(list, MaterialsTestLogAddActivity.class);
		pickDate(add, R.id.etTime);
		// The picked date fills the field as four-digit year, month, day, hour and minute.
		assertTrue(text(add, R.id.etTime).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
	}

	/**
	 * Reaches valuations through the App tab instead of a project page. The project is chosen
	 * first on the Work tab, then "计价" is clicked in the App tab's second grid.
	 */
	private EngineeringValuationActivity valuations() {
		MainActivity main = home();
		click(fragment(main, FragmentWork.class).getView().findViewById(R.id.etProject));
		chooseProject(BINJIANG);
		click(main, R.id.re_App);
		clickMenu((GridView) fragment(main, FragmentApp.class).getView().findViewById(R.id.gv_app2), "计价");
		return next(main, EngineeringValuationActivity.class);
	}

	/** Picks the first field of the first construction in the construction tree. */
	private static void pickField(Activity screen) {
		ShadowActivity.IntentForResult pick = startedForResult(screen, ChooseConstructionFiledMulitTreeActivity.class);
		ChooseConstructionFiledMulitTreeActivity tree = open(ChooseConstructionFiledMulitTreeActivity.class, pick.intent);
		ListView nodes = (ListView) tree.findViewById(R.id.lvContacts);
		// The tree has loaded once its adapter exists and holds 9 nodes.
		idleUntil(() -> nodes.getAdapter() != null && nodes.getAdapter().getCount() == 9);
		// Position 0 is the first construction and position 1 its first field. Only positions and
		// ids are passed, with no row view.
		nodes.performItemClick(null, 0, 0);
		nodes.performItemClick(null, 1, 1);
		answer(screen, pick, tree);
	}

	@Test
	public void aValuationIsEditedWithAMileageAndFieldThenDeleted() {
		EngineeringValuationActivity list = valuations();
		ListView rows = (ListView) list.findViewById(R.id.xListView);
		idleUntil(() -> rows(rows) == 1);
		clickRow(rows, 0);
		EngineeringValuationDetailActivity detail = next(list, EngineeringValuationDetailActivity.class);
		idleUntil(() -> "七月计价".equals(text(detail, R.id.tvTitle)));
		click(detail, R.id.tvUpdate);
		EngineeringValuationUpdateActivity update = next(detail, EngineeringValuationUpdateActivity.class);
		// The update screen shows mileage "233" once the valuation has loaded; "741" is then
		// picked from the dialog.
		idleUntil(() -> "233".equals(text(update, R.id.etMileage)));
		click(update, R.id.etMileage);
		chooseIn(ShadowDialog.getLatestDialog(), "741");
		click(update, R.id.etConstructionLink);
		pickField(update);
		// The picked field's name, "零星用工", fills the construction link field and is saved as
		// constructionLink.
		assertEquals("零星用工", text(update, R.id.etConstructionLink));
		click(update, R.id.ivOperate);
		idleUntil(update::isFinishing);
		JsonObject stored = server.find("engineeringValuations", 1);
		assertEquals("741", stored.get("mileage").getAsString());
		assertEquals("零星用工", stored.get("constructionLink").getAsString());
		click(detail, R.id.tvRemove);
		confirm();
		idleUntil(detail::isFinishing);
		assertTrue(server.all("engineeringValuations").isEmpty());
	}

	@Test
	public void aValuationIsAddedWithItsFieldAndPhoto() throws Exception {
		EngineeringValuationActivity list = valuations();
		click(list, R.id.ivOperate);
		EngineeringValuationAddActivity add = next(list, EngineeringValuationAddActivity.class);
		assertEquals(BINJIANG, text(add, R.id.etProject));
		type(add, R.id.etTitle, "八月计价");
		type(add, R.id.etMileage, "213");
		type(add, R.id.etQuantities, "80");
		type(add, R.id.etQuantitiesUnit, "米");
		// The amount typed as 24000 is checked below as valuation 24000.0.
		type(add, R.id.etVluation, "24000");
		click(add, R.id.etConstructionLink);
		pickField(add);
		addPicture(add, R.id.attachment);
		click(add, R.id.ivOperate);
		idleUntil(add::isFinishing);
		// Id 2 follows the one seeded valuation.
		JsonObject stored = server.find("engineeringValuations", 2);
		assertEquals("八月计价", stored.get("title").getAsString());
		assertEquals(24000.0, stored.get("valuation").getAsDouble(), 0.001);
		assertTrue(stored.get("imagePath").getAsString().startsWith("upload/"));
	}
}
