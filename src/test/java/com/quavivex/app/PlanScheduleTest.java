/*
 * Drives the plan, schedule-query, report, project-status, construction-field and statement-field
 * screens under Robolectric. Each test reaches a screen the way a user would, from the home screen
 * with a project chosen, or by building the intent a menu entry would send. Each step turns the
 * intent the previous screen fired into a live activity. It then polls with idleUntil until a list
 * or text shows data from the inherited server object, and checks the JSON records stored there.
 * Helpers find list rows past header views, grid tiles by a reflective getName call, dialog rows
 * by their text, and the latest date popup.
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
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quavivex.app.finance.model.Report;
import com.quavivex.app.plan.activity.PlanActivity;
import com.quavivex.app.plan.activity.PlanAddActivity;
import com.quavivex.app.plan.activity.PlanDetailActivity;
import com.quavivex.app.plan.activity.PlanUpdateActivity;
import com.quavivex.app.schedule.activity.ScheduleQueryActivity;
import com.quavivex.app.schedule.activity.StatementActivity;
import com.quavivex.app.schedule.activity.StatementAddActivity;
import com.quavivex.app.schedule.activity.StatementDetailActivity;
import com.quavivex.app.schedule.activity.StatementUpdateActivity;
import com.quavivex.app.statements.activity.FinancialFiledActivity;
import com.quavivex.base.UserInfo;
import com.quavivex.main.activity.ChooseUserActivity;
import com.quavivex.main.activity.MainActivity;
import com.quavivex.main.fragment.FragmentApp;
import com.quavivex.main.fragment.FragmentWork;
import com.quavivex.mine.user.model.User;
import com.quavivex.testing.AppTest;
import com.zaltevio.mingjiegongcheng.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Plans, the schedule query, reports, the two project-status dashboards, statement fields and the knowledge base. */
public class PlanScheduleTest extends AppTest {
	/**
	 * Package prefix for plan screens that are referenced only by class-name string. For example,
	 * PLAN + "MakePlanActivity" gives the full name that the started intent must carry.
	 */
	private static final String PLAN = "com.quavivex.app.plan.activity.";

	/**
	 * Turns a fired intent into a live screen: it loads the class named by the intent's component
	 * and runs Robolectric's setup, which brings the activity to a resumed, visible state. The
	 * warning is suppressed for the generic cast to Class<T>. An unknown class name fails the test
	 * as an AssertionError rather than a checked exception.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Activity> T open(Intent intent) {
		try {
			Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Waits for the screen to start that activity and opens it. */
	private static <T extends Activity> T opened(Activity from, String className) {
		return open(startedActivity(from, className));
	}

	/**
	 * Row numbers count from the first data row, so the list's header count is added first. The
	 * adapter's freshly built view for that position is passed as the clicked view, and the
	 * position also serves as the id. idleUntil is then called with a condition that is already
	 * true, so it returns after its first check, before the caller looks for the started activity.
	 */
	private static void tapRow(ListView list, int row) {
		int position = row + list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idleUntil(() -> true);
	}

	/** Clicks the view of that id in the list's row (0 for the first row below the header). */
	private static void clickInRow(ListView list, int row, int id) {
		// Same header offset as tapRow: with one header, row 2 is adapter position 3. getView is
		// given a null convertView, so a new row view is built and the child with that id is
		// clicked in it.
		click(list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list).findViewById(id));
	}

	/**
	 * Works for any adapter item type that has a public no-argument getName returning a String, so
	 * the same helper serves every grid in these screens. The first tile whose name matches is
	 * clicked, with its position as id. If no tile matches, the test fails with an AssertionError
	 * naming the tile.
	 */
	private static void tapTile(GridView grid, String name) {
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			Object item = grid.getAdapter().getItem(i);
			String n;
			try {
				n = (String) item.getClass().getMethod("getName").invoke(item);
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
			if (name.equals(n)) {
				grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
				idleUntil(() -> true);
				return;
			}
		}
		throw new AssertionError("no tile " + name);
	}

	/**
	 * Confirms the most recently shown popup window through its btnSure button and accepts
	 * whatever date it offers. The date field must be clicked just before this call, otherwise an
	 * earlier popup would be the latest one.
	 */
	private static void pickDate() {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		click(popup.getContentView().findViewById(R.id.btnSure));
	}

	/**
	 * Polls first because the dialog's rows may not be present yet when it is shown. Then it
	 * clicks the row in llItem whose text equals the given label, so labels must match exactly.
	 */
	private static void chooseIn(String row) {
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		idleUntil(() -> textView(dialog.findViewById(R.id.llItem), row) != null);
		click(textView(dialog.findViewById(R.id.llItem), row));
	}

	/** Answers the user picker that the view opens with that user. */
	private static void pickUser(Activity activity, int id, String userId, String realName) {
		click(activity, id);
		// The click must have started ChooseUserActivity for a result. The picker is never run;
		// its result is answered directly with a User that carries only the given id and real
		// name.
		ShadowActivity.IntentForResult pick = startedForResult(activity, ChooseUserActivity.class);
		User user = new User();
		user.setId(userId);
		user.setRealName(realName);
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("USER", user));
	}

	/**
	 * Opens the home screen and chooses the project by name through the Work tab's project field.
	 * The chosen project is then in place for every screen the test opens afterwards.
	 */
	private MainActivity homeWith(String project) {
		MainActivity main = home();
		click(fragment(main, FragmentWork.class).getView().findViewById(R.id.etProject));
		chooseProject(project);
		return main;
	}

	/** The intent startActivityByMenu builds for a menu entry of the 项目 tab's project page. */
	private static Intent menuIntent(String className) {
		// homeWith must run first, because the project is read from UserInfo at the moment this
		// intent is built and is not looked up again later.
		Bundle bundle = new Bundle();
		bundle.putSerializable("project", UserInfo.getInstance().getProject());
		return new Intent(Intent.ACTION_MAIN).putExtras(bundle).setClassName(RuntimeEnvironment.getApplication(), className);
	}

	/**
	 * Switches to the App tab and returns the FragmentApp grid gv_app2, whose tiles are then
	 * tapped by name.
	 */
	private static GridView appGrid(MainActivity main) {
		click(main, R.id.re_App);
		return (GridView) fragment(main, FragmentApp.class).getView().findViewById(R.id.gv_app2);
	}

	/**
	 * Linear search of the server's plans table by exact workPlan text; the first match is
	 * returned. A null result means no such plan, which the tests use to confirm that a deletion
	 * reached the server.
	 */
	private JsonObject plan(String workPlan) {
		for (JsonObject p : server.all("plans")) {
			if (workPlan.equals(p.get("workPlan").getAsString())) {
				return p;
			}
		}
		return null;
	}

	@Test
	public void plansOfTheProjectAreListedInTwoTabsEditedDeletedAndAddedForAnotherProject() {
		// Adds a plan on project 1 whose receiver is user u1. After this, the first tab should
		// list two rows and the second tab only this plan.
		JsonObject toMe = new JsonObject();
		toMe.addProperty("workPlan", "复核沉淀池标高");
		toMe.addProperty("creator", "张三");
		toMe.addProperty("begindate", "2024-06-20 08:00:00");
		toMe.add("receiver", com.google.gson.JsonParser.parseString("{\"id\":\"u1\",\"realName\":\"管理员\"}"));
		toMe.add("project", com.google.gson.JsonParser.parseString("{\"id\":1,\"name\":\"城南污水处理厂工程\"}"));
		server.put("plans", toMe);
		MainActivity main = homeWith("城南污水处理厂工程");
		tapTile((GridView) fragment(main, FragmentWork.class).getView().findViewById(R.id.gv_app1), "计划");
		PlanActivity plans = opened(main, PlanActivity.class.getName());
		idleUntil(() -> rows(list(plans)) == 2);
		click(plans, R.id.tab_two);
		idleUntil(() -> rows(list(plans)) == 1);
		// Adapter position 1 holds the first data row here, which matches the single header that
		// tapRow skips.
		assertEquals("复核沉淀池标高", ((TextView) list(plans).getAdapter().getView(1, null, list(plans))
				.findViewById(R.id.tvWorkPlan)).getText().toString());
		click(plans, R.id.tab_one);
		idleUntil(() -> rows(list(plans)) == 2);

		// The first row of tab one is the plan 完成沉淀池模板安装, which the detail and update screens must
		// both load.
		tapRow(list(plans), 0);
		PlanDetailActivity detail = opened(plans, PlanDetailActivity.class.getName());
		idleUntil(() -> "完成沉淀池模板安装".equals(text(detail, R.id.tvWorkPlan)));
		click(detail, R.id.tvUpdate);
		PlanUpdateActivity update = opened(detail, PlanUpdateActivity.class.getName());
		idleUntil(() -> "完成沉淀池模板安装".equals(text(update, R.id.etWorkPlan)));
		type(update, R.id.etWorkPlan, "完成沉淀池模板安装及验收");
		// Saving sends the edited text to the server. The poll ends once a plan with the new text
		// exists, so the rename took effect rather than a copy being added.
		click(update, R.id.ivOperate);
		idleUntil(() -> plan("完成沉淀池模板安装及验收") != null);
		// The detail screen stays open underneath the update screen, and the removal is made from
		// it. After confirm, the detail screen finishes and the renamed plan is gone from the
		// server.
		click(detail, R.id.tvRemove);
		confirm();
		idleUntil(detail::isFinishing);
		assertNull(plan("完成沉淀池模板安装及验收"));

		click(plans, R.id.ivOperate);
		PlanAddActivity add = opened(plans, PlanAddActivity.class.getName());
		// The add screen starts with the home project filled in. The test then switches to
		// 滨江大道改造工程, so the saved record shows that the chosen project, not the default, is sent.
		assertEquals("城南污水处理厂工程", text(add, R.id.etProject));
		click(add, R.id.etProject);
		chooseProject("滨江大道改造工程");
		pickUser(add, R.id.etRealName, "u3", "李四");
		click(add, R.id.etType);
		chooseIn("周计划");
		click(add, R.id.etGrade);
		chooseIn("重要");
		click(add, R.id.etBegindate);
		// Both dates take whatever the picker offers, so no date value is checked. Only the fact
		// that the plan saves is checked.
		pickDate();
		click(add, R.id.etEndDate);
		pickDate();
		type(add, R.id.etWorkPlan, "人行道铺装");
		type(add, R.id.etWorkSummary, "按图施工");
		click(add, R.id.ivOperate);
		idleUntil(() -> plan("人行道铺装") != null);
		// The saved plan must name project 2 and receiver u3. The receiver id is the one supplied
		// through pickUser.
		assertEquals(2, plan("人行道铺装").getAsJsonObject("project").get("id").getAsInt());
		assertEquals("u3", plan("人行道铺装").getAsJsonObject("receiver").get("id").getAsString());
	}

	/** Opens a state tile of the query screen, the tab, the first row, and returns its detail screen. */
	private static Activity planOfState(ScheduleQueryActivity query, String tile, String list, int tab, String detail, String workPlan) {
		tapTile((GridView) query.findViewById(R.id.gv_app1), tile);
		// Each state list must be opened with projectId 2. This shows that the query screen passes
		// the project chosen on it, 滨江大道改造工程, and not the home project.
		Intent intent = startedActivity(query, PLAN + list);
		assertEquals(2L, intent.getLongExtra("projectId", 0));
		Activity plans = open(intent);
		click(plans, tab);
		// Waits for exactly one row whose first data item, at adapter position 1 after the header,
		// has the expected workPlan. The cast assumes that the adapter's items are Plan objects.
		idleUntil(() -> rows(list(plans)) == 1 && workPlan.equals(
				((com.quavivex.app.plan.model.Plan) list(plans).getAdapter().getItem(1)).getWorkPlan()));
		tapRow(list(plans), 0);
		Activity shown = opened(plans, PLAN + detail);
		idleUntil(() -> workPlan.equals(text(shown, R.id.tvWorkPlan)));
		return shown;
	}

	@Test
	public void scheduleQueryShowsTheChosenProjectAndOpensItsPlansByStateAndItsProgressChanges() {
		MainActivity main = homeWith("城南污水处理厂工程");
		tapTile((GridView) fragment(main, FragmentWork.class).getView().findViewById(R.id.gv_app1), "进度状态查询");
		ScheduleQueryActivity query = opened(main, ScheduleQueryActivity.class.getName());
		// Progress for the home project shows first. Choosing 滨江大道改造工程 must reload both the
		// percentage (40.00 %) and the start-date line.
		idleUntil(() -> "60.00 %".equals(text(query, R.id.tvProgress)));
		click(query, R.id.etProject);
		chooseProject("滨江大道改造工程");
		idleUntil(() -> "40.00 %".equals(text(query, R.id.tvProgress)) && text(query, R.id.tvBeginTime).equals("开始：2024-05-10"));
		assertTrue(Long.parseLong(text(query, R.id.tvDay)) > 0);

		// Each state tile is opened with the tab and seeded plan its list is expected to show. The
		// unplanned plan is also deleted from its detail screen and checked as gone from the
		// server.
		Activity unplanned = planOfState(query, "未开始计划", "UnPlannedActivity", R.id.tab_one, "UnPlannedDetailActivity", "编制二期施工方案");
		click(unplanned, R.id.tvRemove);
		confirm();
		idleUntil(unplanned::isFinishing);
		assertNull(plan("编制二期施工方案"));
		Activity running = planOfState(query, "进行中计划", "MakePlanActivity", R.id.tab_two, "MakePlanDetailActivity", "雨水管线复测");
		click(running, R.id.tvUpdate);
		// The update button on a running plan must pass that plan's server id as the id extra. The
		// update screen itself is not opened here.
		assertEquals(plan("雨水管线复测").get("id").getAsLong(), startedActivity(running, PlanUpdateActivity.class).getLongExtra("id", 0));
		planOfState(query, "已超期计划", "OverduePlanActivity", R.id.tab_one, "OverduePlanDetailActivity", "道路管线迁改");
		Activity done = planOfState(query, "已完成计划", "CompletedPlanActivity", R.id.tab_one, "CompletedPlanDetailActivity", "临时便道硬化");
		assertEquals("完成便道硬化800米", text(done, R.id.tvFinishWork));

		// btnPlan opens the full plan list, which must show three rows. btnSchedule opens the
		// progress change log, whose single entry reads a change quantity of 60.0 on 滨江大道改造工程.
		click(query, R.id.btnPlan);
		PlanActivity plans = opened(query, PlanActivity.class.getName());
		idleUntil(() -> rows(list(plans)) == 3);
		click(query, R.id.btnSchedule);
		Activity changes = opened(query, "com.quavivex.app.schedule.activity.ProgressChangeLogActivity");
		idleUntil(() -> rows(list(changes)) == 1);
		tapRow(list(changes), 0);
		Activity change = opened(changes, "com.quavivex.app.schedule.activity.ProgressChangeLogDetailActivity");
		idleUntil(() -> "60.0".equals(text(change, R.id.tvChangeQuantity)));
		assertEquals("滨江大道改造工程", text(change, R.id.etProject));
	}

	@Test
	public void progressChangesKeepTheFirstPageWhenTheSecondIsLoaded() {
		// Adds nine change records on project 1. The day part of each date string is "0" followed
		// by i + 1, which stays a single digit only because i stops at 8.
		for (int i = 0; i < 9; i++) {
			JsonObject change = new JsonObject();
			change.add("project", com.google.gson.JsonParser.parseString("{\"id\":1}"));
			change.addProperty("schedule", 40.0);
			change.addProperty("changeQuantity", 10.0 + i);
			change.addProperty("changeTime", "2024-07-0" + (i + 1) + " 17:00:00");
			change.addProperty("changeOperater", "张三");
			change.addProperty("creator", "张三");
			change.addProperty("createTime", "2024-07-0" + (i + 1) + " 17:00:00");
			server.put("progressChangeLogs", change);
		}
		MainActivity main = homeWith("城南污水处理厂工程");
		tapTile((GridView) fragment(main, FragmentWork.class).getView().findViewById(R.id.gv_app1), "进度状态查询");
		ScheduleQueryActivity query = opened(main, ScheduleQueryActivity.class.getName());
		idleUntil(() -> "60.00 %".equals(text(query, R.id.tvProgress)));
		click(query, R.id.btnSchedule);
		Activity changes = opened(query, "com.quavivex.app.schedule.activity.ProgressChangeLogActivity");
		// The first load shows ten rows. The view at the last list position is clicked to load
		// more, and eleven rows afterwards means the first ten were kept and one more row was
		// appended.
		idleUntil(() -> rows(list(changes)) == 10);
		click(list(changes).getAdapter().getView(list(changes).getCount() - 1, null, list(changes)));
		idleUntil(() -> rows(list(changes)) == 11);
	}

	@Test
	public void aPlanLeavesTheRunningListForTheCompletedOneAtOneHundredPercent() {
		homeWith("滨江大道改造工程");
		// Opens the running-plan list for project 2 directly, with the same projectId extra the
		// query screen sends.
		Bundle bundle = new Bundle();
		bundle.putLong("projectId", 2L);
		Activity running = open(new Intent(Intent.ACTION_MAIN).putExtras(bundle)
				.setClassName(RuntimeEnvironment.getApplication(), PLAN + "MakePlanActivity"));
		idleUntil(() -> rows(list(running)) == 1);
		// Setting percent to 100 on the stored plan and pulling to refresh must empty the running
		// list. The completed list then shows this plan beside the seeded completed one, which
		// makes two rows.
		plan("沥青面层摊铺").addProperty("percent", 100);
		pull(list(running));
		idleUntil(() -> rows(list(running)) == 0);
		Activity completed = open(new Intent(Intent.ACTION_MAIN).putExtras(bundle)
				.setClassName(RuntimeEnvironment.getApplication(), PLAN + "CompletedPlanActivity"));
		idleUntil(() -> rows(list(completed)) == 2);
	}

	/**
	 * Writes a new 40 by 30 ARGB bitmap as a PNG file in the activity's cache directory, so that
	 * the gallery result can point to a real file URI.
	 */
	private static File picture(Activity activity) throws Exception {
		File file = new File(activity.getCacheDir(), "report.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/**
	 * Linear search of the statementReports table by exact title. A null result means the report
	 * is absent, which the test uses to confirm deletion.
	 */
	private JsonObject report(String title) {
		for (JsonObject r : server.all("statementReports")) {
			if (title.equals(r.get("title").getAsString())) {
				return r;
			}
		}
		return null;
	}

	@Test
	public void reportsAreAddedWithAPhotoForTheChosenProjectThenOpenedEditedAndDeleted() throws Exception {
		homeWith("城南污水处理厂工程");
		// The screen is built with the intent the project-page menu sends, so the current project
		// travels as the project extra.
		ActivityController<StatementActivity> screen = Robolectric.buildActivity(StatementActivity.class,
				menuIntent(StatementActivity.class.getName())).setup();
		StatementActivity reports = screen.get();
		// Tab two starts with one report. Tab one is checked after the add.
		click(reports, R.id.tab_two);
		idleUntil(() -> rows(list(reports)) == 1);

		click(reports, R.id.ivOperate);
		StatementAddActivity add = opened(reports, StatementAddActivity.class.getName());
		type(add, R.id.etTitle, "七月进度汇报");
		type(add, R.id.etContent, "管线迁改完成");
		click(add, R.id.ivOperate);
		// Saving without a receiver is refused with this toast, and nothing is sent.
		assertEquals("请选择汇报给谁？", lastToast());
		pickUser(add, R.id.etReceiver, "u3", "李四");
		click(add, R.id.etProject);
		chooseProject("滨江大道改造工程");
		// The first child of the sv view holds the photo tiles, and its last tile opens a dialog.
		// Item 1 of that dialog starts an activity for a result, which is answered with the URI of
		// the file written by picture.
		ViewGroup tiles = (ViewGroup) ((ViewGroup) add.findViewById(R.id.sv)).getChildAt(0);
		click(tiles.getChildAt(tiles.getChildCount() - 1));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowActivity.IntentForResult gallery = shadowOf(add).getNextStartedActivityForResult();
		shadowOf(add).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(add))));
		click(add, R.id.ivOperate);
		idleUntil(() -> report("七月进度汇报") != null);
		JsonObject saved = report("七月进度汇报");
		// The new report must carry project 2, chosen after the default, the current user as
		// creator, and an image path beginning with upload/.
		assertEquals(2, saved.getAsJsonObject("project").get("id").getAsInt());
		assertEquals("管理员", saved.get("creator").getAsString());
		assertTrue(saved.get("imagePath").getAsString().startsWith("upload/"));

		click(reports, R.id.tab_one);
		// Tab one is empty at first. A report by the current user for receiver u2 is then put on
		// the server, and a pull refresh must bring it in as the only row.
		idleUntil(() -> rows(list(reports)) == 0);
		JsonObject mine = new JsonObject();
		mine.addProperty("title", "七月质量汇报");
		mine.addProperty("creator", "管理员");
		mine.add("receiver", com.google.gson.JsonParser.parseString("{\"id\":\"u2\"}"));
		mine.add("project", com.google.gson.JsonParser.parseString("{\"id\":1}"));
		server.put("statementReports", mine);
		pull(list(reports));
		idleUntil(() -> rows(list(reports)) == 1);
		tapRow(list(reports), 0);
		StatementDetailActivity detail = opened(reports, StatementDetailActivity.class.getName());
		idleUntil(() -> "七月质量汇报".equals(text(detail, R.id.tvTitle)));
		// Only the receiver's id was stored in the record, yet the detail screen must show
		// zhangsan for u2.
		assertEquals("zhangsan", text(detail, R.id.tvReceiver));
		click(detail, R.id.tvUpdate);
		StatementUpdateActivity update = opened(detail, StatementUpdateActivity.class.getName());
		idleUntil(() -> "七月质量汇报".equals(text(update, R.id.etTitle)));
		type(update, R.id.etContent, "混凝土试块合格");
		click(update, R.id.ivOperate);
		// Waits on has("content") because the record put above had no content field, so the key
		// appears only once the update is saved.
		idleUntil(() -> report("七月质量汇报").has("content"));
		assertEquals("混凝土试块合格", report("七月质量汇报").get("content").getAsString());
		click(detail, R.id.tvRemove);
		confirm();
		idleUntil(() -> report("七月质量汇报") == null);
	}

	/**
	 * Two screens share the simple name ProjectTimeActivity in different packages. The app one is
	 * reached through the App tab tile and is used for editing. The work one is opened with the
	 * project-page menu intent and is tested as read-only.
	 */
	private static final String EDIT_TIME = "com.quavivex.app.projecttime.activity.ProjectTimeActivity";
	private static final String WORK_TIME = "com.quavivex.work.projecttime.activity.ProjectTimeActivity";

	/**
	 * Adds a construction named 管道工程. Its tile is refused on the editing screen but opens on the
	 * read-only screen.
	 */
	private void putPipeConstruction() {
		JsonObject pipes = new JsonObject();
		pipes.addProperty("name", "管道工程");
		server.put("constructions", pipes);
	}

	/** How many 项目计价 reports the status screen holds (its screens may be out of the build, so by name). */
	private static int valuations(Activity status) {
		try {
			// getReports3 is looked up on the screen's runtime class and called without arguments;
			// the size of the list it returns is the count. Any reflection failure fails the test.
			return ((List<?>) status.getClass().getMethod("getReports3").invoke(status)).size();
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void statusEditingOpensOnlyTheTilesTheMenuAllows() {
		putPipeConstruction();
		MainActivity main = homeWith("城南污水处理厂工程");
		tapTile(appGrid(main), "时况编辑");
		Activity status = opened(main, EDIT_TIME);
		GridView constructions = (GridView) status.findViewById(R.id.gv_app1);
		GridView statements = (GridView) status.findViewById(R.id.gv_app2);
		// The screen must have loaded three construction tiles (including 管道工程), four statement
		// tiles, its start date and one valuation report before any tile is tapped.
		idleUntil(() -> constructions.getAdapter().getCount() == 3 && statements.getAdapter().getCount() == 4
				&& text(status, R.id.tvBeginTime).equals("开始：2024-03-01") && valuations(status) == 1);
		tapTile(constructions, "管道工程");
		// The added construction is refused with a toast and starts nothing. The seeded 土方工程, by
		// contrast, opens its fields screen with constructionId 1 and no from extra.
		assertEquals("权限不足", lastToast());
		assertNull(shadowOf(status).getNextStartedActivity());
		tapTile(constructions, "土方工程");
		Intent fields = startedActivity(status, "com.quavivex.app.knowledgeBase.activity.ConstructionFiledActivity");
		assertEquals(1L, fields.getLongExtra("constructionId", 0));
		assertNull(fields.getStringExtra("from"));
		tapTile(statements, "总收入");
		assertEquals("总收入", startedActivity(status, FinancialFiledActivity.class).getStringExtra("financialStatementsName"));
		tapTile(statements, "项目计价");
		// The valuation tile opens the editable horizontal report screen. Its CONTENT extra is the
		// loaded report list, whose first report is 一期工程计价.
		Intent valuation = startedActivity(status, "com.quavivex.main.activity.CommonHorizontalReportEditeActivity");
		assertEquals("一期工程计价", ((Report) ((List<?>) valuation.getSerializableExtra("CONTENT")).get(0)).getName());
		// A tile in the third grid passes its own name as TITLE to the same editable report
		// screen.
		tapTile((GridView) status.findViewById(R.id.gv_app3), "甲供材料");
		assertEquals("甲供材料", startedActivity(status, "com.quavivex.main.activity.CommonHorizontalReportEditeActivity").getStringExtra("TITLE"));
	}

	@Test
	public void projectStatusOpensFieldsAndReportsReadOnly() {
		putPipeConstruction();
		homeWith("城南污水处理厂工程");
		Activity status = open(menuIntent(WORK_TIME));
		GridView constructions = (GridView) status.findViewById(R.id.gv_app1);
		GridView statements = (GridView) status.findViewById(R.id.gv_app2);
		idleUntil(() -> constructions.getAdapter().getCount() == 3 && statements.getAdapter().getCount() == 4
				&& "60.00 %".equals(text(status, R.id.tvProgress)) && valuations(status) == 1);
		tapTile(constructions, "管道工程");
		// On the read-only screen, the same added construction is allowed. It marks the fields
		// screen with from set to work.
		assertEquals("work", startedActivity(status, "com.quavivex.app.knowledgeBase.activity.ConstructionFiledActivity").getStringExtra("from"));
		tapTile(statements, "总支出");
		Activity fields = opened(status, FinancialFiledActivity.class.getName());
		idleUntil(() -> rows(list(fields)) == 1);
		// The statement-fields screen opened from here hides its add button. Even so, the
		// linear_update view in a row still starts the update screen, passing the field's name.
		assertFalse(fields.findViewById(R.id.ivOperate).getVisibility() == View.VISIBLE);
		clickInRow(list(fields), 0, R.id.linear_update);
		assertEquals("人工费", startedActivity(fields, "com.quavivex.app.statements.activity.FinancialFiledUpdateActivity")
				.getStringExtra("financialFiledName"));
		tapTile(statements, "项目计价");
		Intent valuation = startedActivity(status, "com.quavivex.main.activity.CommonHorizontalReportActivity");
		// Here the valuation tile opens the non-editing horizontal report screen, carrying the
		// same single report.
		assertEquals(1, ((List<?>) valuation.getSerializableExtra("CONTENT")).size());
	}

	/** The intent the status-editing screen builds for a construction tile (from = "work" on 项目时况). */
	private static Intent constructionIntent(String from) {
		Bundle bundle = new Bundle();
		bundle.putLong("projectId", 1L);
		bundle.putLong("constructionId", 1L);
		bundle.putString("constructionName", "土方工程");
		// A null argument leaves the from extra out entirely, as the editing screen does. A
		// non-null value such as work is added as from.
		if (from != null) {
			bundle.putString("from", from);
		}
		return new Intent(RuntimeEnvironment.getApplication(), com.quavivex.app.knowledgeBase.activity.ConstructionFiledActivity.class).putExtras(bundle);
	}

	/**
	 * The fields are nested in construction 1's record as its constructionFiled array. Adds and
	 * deletes are therefore counted there, not in a table of their own.
	 */
	private JsonArray fieldsOfEarthworks() {
		return server.find("constructions", 1).getAsJsonArray("constructionFiled");
	}

	@Test
	public void constructionFieldsAreAddedEditedDeletedAndLeadToTheConstructionLog() {
		homeWith("城南污水处理厂工程");
		ActivityController<com.quavivex.app.knowledgeBase.activity.ConstructionFiledActivity> screen =
				Robolectric.buildActivity(com.quavivex.app.knowledgeBase.activity.ConstructionFiledActivity.class, constructionIntent(null)).setup();
		Activity fields = screen.get();
		idleUntil(() -> rows(list(fields)) == 2);
		click(fields, R.id.ivOperate);
		Activity add = opened(fields, "com.quavivex.app.knowledgeBase.activity.ConstructionFiledAddActivity");
		type(add, R.id.etFieldName, "基坑支护");
		type(add, R.id.etUnit, "米");
		type(add, R.id.etSort, "3");
		type(add, R.id.etFinishMeter, "30");
		// A price with three decimals is rejected first. Then a length that is not a number is
		// rejected. Each refusal shows a toast and leaves the server at two fields.
		type(add, R.id.etPrice, "12.345");
		click(add, R.id.ivOperate);
		assertEquals("请输正确单价格式(例：25.77)", lastToast());
		type(add, R.id.etPrice, "12.5");
		type(add, R.id.etFinishMeter, "三十");
		click(add, R.id.ivOperate);
		assertEquals("请输正确延米量格式(例：35.6)", lastToast());
		assertEquals(2, fieldsOfEarthworks().size());
		type(add, R.id.etFinishMeter, "30.5");
		click(add, R.id.ivOperate);
		idleUntil(() -> fieldsOfEarthworks().size() == 3);
		// Taking the list screen through pause and resume is what brings the third row into view
		// after the add screen has saved.
		screen.pause().resume();
		idleUntil(() -> rows(list(fields)) == 3);

		// Row 2 is the new field 基坑支护, the last of three.
		clickInRow(list(fields), 2, R.id.ivUpdate);
		Activity update = opened(fields, "com.quavivex.app.knowledgeBase.activity.ConstructionFiledUpdateActivity");
		idleUntil(() -> "基坑支护".equals(text(update, R.id.etFieldName)));
		type(update, R.id.etUnit, "延米");
		click(update, R.id.ivOperate);
		idleUntil(() -> "延米".equals(fieldsOfEarthworks().get(2).getAsJsonObject().get("unit").getAsString()));
		// Only the unit was edited, so the stored price must still be 12.5.
		assertEquals(12.5, fieldsOfEarthworks().get(2).getAsJsonObject().get("price").getAsDouble(), 0.001);

		clickInRow(list(fields), 2, R.id.ivRemove);
		confirm();
		idleUntil(() -> fieldsOfEarthworks().size() == 2 && rows(list(fields)) == 2);
		// Deletion also works by long press. The listener is called directly with the
		// header-adjusted position of row 1 and a null view, then confirmed.
		AdapterView.OnItemLongClickListener longPress = list(fields).getOnItemLongClickListener();
		longPress.onItemLongClick(list(fields), null, 1 + list(fields).getHeaderViewsCount(), 0);
		confirm();
		idleUntil(() -> fieldsOfEarthworks().size() == 1 && rows(list(fields)) == 1);

		// Tapping the one remaining field opens its construction log, which must list three rows.
		tapRow(list(fields), 0);
		Activity log = opened(fields, "com.quavivex.app.knowledgeBase.activity.ConstructionLogActivity");
		idleUntil(() -> rows(list(log)) == 3);
	}

	@Test
	public void statementFieldsAreAddedEditedWithATimeAndDeleted() {
		homeWith("城南污水处理厂工程");
		Bundle bundle = new Bundle();
		bundle.putLong("financialStatementsId", 1L);
		bundle.putString("financialStatementsName", "总收入");
		ActivityController<FinancialFiledActivity> screen = Robolectric.buildActivity(FinancialFiledActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), FinancialFiledActivity.class).putExtras(bundle)).setup();
		FinancialFiledActivity fields = screen.get();
		idleUntil(() -> rows(list(fields)) == 2);
		click(fields, R.id.ivOperate);
		Activity add = opened(fields, "com.quavivex.app.statements.activity.FinancialFiledAddActivity");
		type(add, R.id.etName, "材料回收");
		type(add, R.id.etUnit, "元");
		type(add, R.id.etMoney, "8800");
		click(add, R.id.ivOperate);
		idleUntil(add::isFinishing);
		screen.pause().resume();
		idleUntil(() -> rows(list(fields)) == 3);
		// The last record in financialFileds is taken as the one just added. It must point to
		// statement 1.
		JsonObject saved = server.all("financialFileds").get(server.all("financialFileds").size() - 1);
		assertEquals(1, saved.getAsJsonObject("financialStatements").get("id").getAsInt());

		clickInRow(list(fields), 2, R.id.ivUpdate);
		Activity update = opened(fields, "com.quavivex.app.statements.activity.FinancialFiledUpdateActivity");
		// The amount entered as 8800 must come back on the update screen as 8800.0.
		idleUntil(() -> "8800.0".equals(text(update, R.id.etPrice)));
		type(update, R.id.etPrice, "9000");
		click(update, R.id.etTime);
		pickDate();
		// The picked time text is captured before saving. The server must store it with :00
		// seconds appended.
		String time = text(update, R.id.etTime);
		click(update, R.id.ivOperate);
		idleUntil(update::isFinishing);
		JsonObject stored = server.find("financialFileds", saved.get("id"));
		assertEquals(9000.0, stored.get("money").getAsDouble(), 0.001);
		assertEquals(time + ":00", stored.get("time").getAsString());

		clickInRow(list(fields), 2, R.id.ivRemove);
		confirm();
		idleUntil(() -> server.find("financialFileds", saved.get("id")) == null && rows(list(fields)) == 2);
	}

	@Test
	public void placeholderPlanListsShowTwentyRows() {
		MainActivity main = homeWith("城南污水处理厂工程");
		// Each of these three tiles opens a screen whose list must show twenty rows. Position 20
		// reads refresh cnt 19, so with one header the rows are numbered from 0 to 19.
		for (String name : new String[]{"费用计划", "机械准备计划", "进度计划"}) {
			tapTile(appGrid(main), name);
			Activity list = open(shadowOf(main).getNextStartedActivity());
			assertEquals(20, rows(list(list)));
			assertEquals("refresh cnt 19", ((TextView) list(list).getAdapter().getView(20, null, list(list))
					.findViewById(R.id.list_item_textview)).getText().toString());
		}
	}
}
