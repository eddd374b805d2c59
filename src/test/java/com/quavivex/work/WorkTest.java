/*
 * Drives the app's work screens end to end under Robolectric against the local HTTP server that
 * AppTest starts for each test, checking both what user actions write to the server's tables and
 * what the screens show back. A test seeds rows with row(), signs in through as(), which also
 * builds the home screen into main and selects project 1, then reaches a screen through work() or
 * app(). Those tap a menu tile and return the intent the home screen started, and open() or
 * start() builds that screen from it. Robolectric records started activities instead of launching
 * them, so every hop between screens is caught with startedActivity and built by hand, and chooser
 * results are handed back with answer. Server replies arrive through the main looper, so checks
 * wait with idleUntil rather than asserting at once.
 */
package com.quavivex.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quavivex.base.UserInfo;
import com.quavivex.main.activity.ChooseUserActivity;
import com.quavivex.main.activity.CommonGridMenuActivity;
import com.quavivex.main.activity.MainActivity;
import com.quavivex.main.fragment.FragmentApp;
import com.quavivex.main.fragment.FragmentWork;
import com.quavivex.mine.menu.model.Menu;
import com.quavivex.testing.AppTest;
import com.quavivex.work.apply.activity.ApprovalActivity;
import com.quavivex.work.apply.activity.ApprovalDetailActivity;
import com.quavivex.work.apply.activity.ExpenseAccountActivity;
import com.quavivex.work.apply.activity.ExpenseAccountAddActivity;
import com.quavivex.work.apply.activity.ExpenseAccountDetailActivity;
import com.quavivex.work.apply.activity.ExpenseAccountUpdateActivity;
import com.quavivex.work.apply.activity.VacationActivity;
import com.quavivex.work.apply.activity.VacationAddActivity;
import com.quavivex.work.apply.activity.VacationDetailActivity;
import com.quavivex.work.apply.activity.VacationUpdateActivity;
import com.quavivex.work.note.activity.NoteActivity;
import com.quavivex.work.note.activity.NoteAddActivity;
import com.quavivex.work.note.activity.NoteDetailActivity;
import com.quavivex.work.note.activity.NoteUpdateActivity;
import com.quavivex.work.task.activity.MyTaskActivity;
import com.quavivex.work.task.activity.MyTaskAddActivity;
import com.quavivex.work.task.activity.MyTaskDetailActivity;
import com.quavivex.work.task.activity.MyTaskFeedBackActivity;
import com.quavivex.work.task.activity.MyTaskUpdateActivity;
import com.quavivex.work.task.activity.StatisticsTaskActivity;
import com.zaltevio.mingjiegongcheng.R;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Work tasks and their statistics, expense claims and advances, approvals, leave and work notes of project 1. */
public class WorkTest extends AppTest {

	/**
	 * Home screen of the latest as() call; a second as() in the same test replaces it, so later
	 * work() and app() calls tap the new user's grids.
	 */
	private MainActivity main;

	/** Signs in, opens the home screen and makes 城南污水处理厂工程 the current project. */
	private void as(String name, String password) {
		// signIn returns once LoginActivity has started MainActivity, but that intent is not used:
		// the home screen is built below with a plain intent.
		signIn(name, password);
		// Holds the build of MainActivity back until UserInfo reports a non-empty role name.
		idleUntil(() -> UserInfo.getInstance().getRoleName().length() > 0);
		// Unlike home(), this keeps only the activity, so AppTest.homeScreen stays unset after
		// as().
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Opening the work fragment's project field shows the project dialog that chooseProject
		// reads; choosing here is why stored rows are expected to carry project id "1".
		click(fragment(main, FragmentWork.class).getView().findViewById(R.id.etProject));
		chooseProject("城南污水处理厂工程");
	}

	/** Taps the menu item of that name in the grid and returns the intent the screen built for it (a group opens its grid). */
	private static Intent item(Activity from, GridView grid, String name) {
		// Scans the adapter rather than the grid's children, so an item is found even if the grid
		// has not laid it out, and getView(i, null, grid) builds a fresh tile to click.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			Menu m = (Menu) grid.getAdapter().getItem(i);
			if (name.equals(m.getName())) {
				grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
				// A menu whose url is "group" opens CommonGridMenuActivity; any other url is taken
				// as the class name of the screen it starts, so the wait matches on that name. In
				// the statistics test the tools group returns the intent of the second-level grid.
				return startedActivity(from, "group".equals(m.getUrl()) ? CommonGridMenuActivity.class.getName() : m.getUrl());
			}
		}
		// Thrown when no item has exactly that name, so a missing menu fails here instead of
		// timing out in startedActivity.
		throw new AssertionError("no menu " + name);
	}

	private Intent work(String name) {
		return item(main, (GridView) fragment(main, FragmentWork.class).getView().findViewById(R.id.gv_app1), name);
	}

	private Intent app(String name) {
		// Switches the home screen to its app tab first so FragmentApp is shown; both fragments
		// use the id gv_app1, so the grid is looked up in that fragment's own view, not through
		// main.findViewById.
		click(main, R.id.re_App);
		return item(main, (GridView) fragment(main, FragmentApp.class).getView().findViewById(R.id.gv_app1), name);
	}

	/**
	 * Returns the controller for tests that need later lifecycle calls such as pause and resume;
	 * open() keeps just the activity.
	 */
	private static <T extends Activity> ActivityController<T> start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup();
	}

	private static <T extends Activity> T open(Class<T> cls, Intent intent) {
		return start(cls, intent).get();
	}

	/** The text of a row's view (0 = first row below the header). */
	private static String cell(ListView list, int row, int id) {
		// Header views take adapter positions, so row 0 is shifted by getHeaderViewsCount; with
		// one header, row 0 is position 1. The row view is rebuilt from the adapter, so it
		// reflects the adapter's data rather than what is on screen.
		View v = list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list);
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static void clickRow(ListView list, int row) {
		// Same header shift as cell(); the position is also passed as the item id.
		int p = row + list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(p, null, list), p, p);
	}

	/** Picks a row of the choice dialog that is showing. */
	private static void choose(String row) {
		// The dialog is captured once before waiting, so every check looks at that same dialog
		// while its rows may still be filled in later.
		Dialog dialog = ShadowDialog.getLatestDialog();
		idleUntil(() -> textView(dialog.findViewById(R.id.llItem), row) != null);
		click(textView(dialog.findViewById(R.id.llItem), row));
	}

	/** Confirms the date picker that is showing, at that hour if given. */
	private static void pickDate(Integer hour) {
		// The date picker is a PopupWindow, not a Dialog, so it is found as the application's
		// latest popup window.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// With null the picker keeps the values it opened with; in the statistics test that leaves
		// the current month.
		if (hour != null) {
			((NumberPicker) popup.getContentView().findViewById(R.id.npHour)).setValue(hour);
		}
		// click() sleeps 350 ms before performClick and idles the main looper after it.
		click(popup.getContentView().findViewById(R.id.btnSure));
	}

	/** Taps the view that opens the user chooser and picks the user in that row (0 admin, 1 张三, 2 李四, 3 王五). */
	private static void chooseUser(Activity screen, int opener, int row) {
		// The opener starts ChooseUserActivity for a result; the chooser is then built from that
		// same intent, so it gets whatever extras the screen put in.
		click(screen, opener);
		ShadowActivity.IntentForResult pick = startedForResult(screen, ChooseUserActivity.class);
		ChooseUserActivity chooser = open(ChooseUserActivity.class, pick.intent);
		ListView users = list(chooser);
		// Waits for all four users to load; the tests expect row 2 to be stored as u3 and row 3 as
		// u4.
		idleUntil(() -> rows(users) == 4);
		// Clicks the rebuilt row view itself rather than going through performItemClick on the
		// list.
		click(users.getAdapter().getView(row + users.getHeaderViewsCount(), null, users));
		// The chooser's own ivOperate sets its result; answer() then passes that result code and
		// intent to the screen through receiveResult and idles.
		click(chooser, R.id.ivOperate);
		answer(screen, pick, chooser);
	}

	/** Adds a picture from the gallery to the photo view. */
	private static void addPicture(ActivityController<? extends Activity> screen, int photoView) throws Exception {
		Activity a = screen.get();
		// The photo view's first child holds the tiles, and the last tile is taken as the one that
		// adds a picture.
		ViewGroup tiles = (ViewGroup) ((ViewGroup) a.findViewById(photoView)).getChildAt(0);
		click(tiles.getChildAt(tiles.getChildCount() - 1));
		// Item 1 of the alert dialog is the choice whose started activity is answered below as a
		// gallery pick.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// A real 40 by 30 PNG is written to the cache directory so the file the result points to
		// exists and can be read.
		File file = new File(a.getCacheDir(), "photo.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The pick is taken from the activity's record of activities started for a result, and
		// answered with RESULT_OK and a file Uri.
		ShadowActivity.IntentForResult gallery = shadowOf(a).getNextStartedActivityForResult();
		shadowOf(a).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		// Pausing and resuming after the result gives the screen the lifecycle pass it gets on a
		// device when returning from the gallery.
		screen.pause().resume();
	}

	private static String key(JsonObject row, String field) {
		JsonObject o = row.getAsJsonObject(field);
		// Yields null when the field is absent or has no id; ids come back as strings, so a seeded
		// project {id:1} gives "1".
		return o == null || !o.has("id") ? null : o.get("id").getAsString();
	}

	private JsonObject last(String table) {
		// Takes the table's last row as server.all lists it; an empty table makes get(-1) throw.
		return server.all(table).get(server.all(table).size() - 1);
	}

	private JsonObject row(String table, String json) {
		// Gson's parseString is lenient, which is why the seeds use single quotes and unquoted
		// keys; the row put returns is read for its id by the tests.
		return server.put(table, JsonParser.parseString(json).getAsJsonObject());
	}

	private static String now(String pattern) {
		// Formats the clock at call time, so a month or day built here matches what the app
		// derives during the same run.
		return new SimpleDateFormat(pattern).format(new Date());
	}

	@Test
	public void aTaskIsAssignedViewedEditedAndDeleted() throws Exception {
		// zhangsan, stored as u2, creates the task and names the user in chooser row 2 as its
		// executor.
		as("zhangsan", "zs123456");
		MyTaskActivity tasks = open(MyTaskActivity.class, work("工作任务管理"));
		click(tasks, R.id.ivOperate);
		ActivityController<MyTaskAddActivity> screen = start(MyTaskAddActivity.class, startedActivity(tasks, MyTaskAddActivity.class));
		MyTaskAddActivity add = screen.get();
		// The add screen fills its project field from the project that as() selected.
		assertEquals("城南污水处理厂工程", text(add, R.id.etProject));
		chooseUser(add, R.id.etUser, 2);
		click(add, R.id.etDeadline);
		// Accepts the picker as it opens, so the deadline is whatever it starts at.
		pickDate(null);
		type(add, R.id.etQuestName, "浇筑底板");
		type(add, R.id.etDescribe, "周五前完成");
		// The controller is passed rather than the activity, because addPicture pauses and resumes
		// the screen.
		addPicture(screen, R.id.sv);
		click(add, R.id.ivOperate);
		// The screen finishing is the sign that the save went through.
		idleUntil(add::isFinishing);
		JsonObject task = last("tasks");
		// user is the signed-in creator and assignee the chosen row; the imagePath prefix shows
		// the picture was uploaded as part of the save.
		assertEquals("u2", key(task, "user"));
		assertEquals("u3", key(task, "assignee"));
		assertEquals("1", key(task, "project"));
		assertTrue(task.get("imagePath").getAsString().startsWith("upload/userTask/"));

		// The list screen was built before the task existed, so a pull refresh is what loads it.
		pull(list(tasks));
		idleUntil(() -> rows(list(tasks)) == 1);
		// tvUser shows the task's user field, the creator, by real name.
		assertEquals("张三", cell(list(tasks), 0, R.id.tvUser));
		clickRow(list(tasks), 0);
		Intent detailIntent = startedActivity(tasks, MyTaskDetailActivity.class);
		ActivityController<MyTaskDetailActivity> detailScreen = start(MyTaskDetailActivity.class, detailIntent);
		MyTaskDetailActivity detail = detailScreen.get();
		// The detail loads after opening; tvPrincipal is expected to show the assignee.
		idleUntil(() -> "李四".equals(text(detail, R.id.tvPrincipal)));
		assertEquals("浇筑底板", text(detail, R.id.tvQuestName));

		click(detail, R.id.tvUpdate);
		MyTaskUpdateActivity update = open(MyTaskUpdateActivity.class, startedActivity(detail, MyTaskUpdateActivity.class));
		// Typing waits until the edit screen shows the stored assignee, so the form has been
		// filled from the server first.
		idleUntil(() -> "李四".equals(text(update, R.id.etUser)));
		type(update, R.id.etDescribe, "下周一前完成");
		click(update, R.id.ivOperate);
		idleUntil(update::isFinishing);
		assertEquals("下周一前完成", server.find("tasks", task.get("id")).get("describe").getAsString());

		// The detail screen is still alive after the edit screen finished, so it deletes the same
		// task.
		click(detail, R.id.tvRemove);
		confirm();
		idleUntil(() -> "删除任务成功".equals(lastToast()) && detail.isFinishing());
		assertTrue(server.all("tasks").isEmpty());
		// A task created by u3 and assigned to the signed-in u2; tab two is expected to list it,
		// showing its creator.
		row("tasks", "{questName:'验槽',deadline:'2024-05-06 17:00:00',state:0,createTime:'2024-05-01 08:00:00',project:{id:1},"
				+ "user:{id:'u3',name:'lisi',realName:'李四'},assignee:{id:'u2',name:'zhangsan',realName:'张三'}}");
		click(tasks, R.id.tab_two);
		idleUntil(() -> rows(list(tasks)) == 1 && "李四".equals(cell(list(tasks), 0, R.id.tvUser)));
	}

	@Test
	public void anEditKeepsTheExecutorAndPhotoPickedAfterReturningToIt() throws Exception {
		// Seeded with assignee u3, so the edit below can be checked to change only the assignee
		// and photo.
		JsonObject task = row("tasks", "{questName:'放线',describe:'东侧',deadline:'2024-05-06 17:00:00',state:0,creator:'zhangsan',"
				+ "createTime:'2024-05-01 08:00:00',project:{id:1,name:'城南污水处理厂工程'},"
				+ "user:{id:'u2',name:'zhangsan',realName:'张三'},assignee:{id:'u3',name:'lisi',realName:'李四'}}");
		as("zhangsan", "zs123456");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyTaskUpdateActivity.class)
				.putExtra("id", task.get("id").getAsLong());
		ActivityController<MyTaskUpdateActivity> screen = start(MyTaskUpdateActivity.class, intent);
		MyTaskUpdateActivity update = screen.get();
		idleUntil(() -> "李四".equals(text(update, R.id.etUser)));
		// Picks row 3 (u4); the extra pause and resume below check the screen keeps that choice
		// rather than showing the stored assignee again.
		chooseUser(update, R.id.etUser, 3);
		addPicture(screen, R.id.sv);
		screen.pause().resume();
		assertEquals("王五", text(update, R.id.etUser));
		click(update, R.id.ivOperate);
		idleUntil(update::isFinishing);
		// The creator must stay u2 while the assignee becomes u4.
		JsonObject stored = server.find("tasks", task.get("id"));
		assertEquals("u4", key(stored, "assignee"));
		assertEquals("u2", key(stored, "user"));
		assertTrue(stored.get("imagePath").getAsString().startsWith("upload/userTask/"));
	}

	@Test
	public void statisticsCountEachPersonsTasksAndFinishedOnesOfTheMonth() {
		// Creator, assignee, state per task; state 1 counts as finished. By creator: u2 has 3
		// tasks, 2 finished, u3 has 1, 0 finished. By assignee: u3 and u4 each have 2, 1 finished.
		String month = now("yyyy-MM");
		String[][] tasks = {{"u2", "u3", "1"}, {"u2", "u3", "0"}, {"u2", "u4", "1"}, {"u3", "u4", "0"}};
		for (String[] t : tasks) {
			row("tasks", "{questName:'任务',state:" + t[2] + ",createTime:'" + month + "-01 08:00:00',project:{id:1},"
					+ "user:{id:'" + t[0] + "'},assignee:{id:'" + t[1] + "'}}");
		}
		// Created in an earlier month, so it must not change any count.
		row("tasks", "{questName:'上月',state:1,createTime:'2020-01-05 08:00:00',project:{id:1},user:{id:'u2'},assignee:{id:'u3'}}");
		as("admin", "admin123");
		GridView tools = (GridView) fragment(main, FragmentWork.class).getView().findViewById(R.id.gv_app1);
		CommonGridMenuActivity groups = open(CommonGridMenuActivity.class, item(main, tools, "常用工具"));
		StatisticsTaskActivity stats = open(StatisticsTaskActivity.class,
				item(groups, (GridView) groups.findViewById(R.id.gv_app2), "任务统计"));
		ListView list = list(stats);
		// Waiting on the first row's count as well as the row count lets the check pass only after
		// this month's tasks are counted.
		idleUntil(() -> rows(list) == 2 && "3".equals(cell(list, 0, R.id.tvTask)));
		assertEquals("张三", cell(list, 0, R.id.tvUser));
		assertEquals("2", cell(list, 0, R.id.tvFinish));
		assertEquals("李四 1 0", cell(list, 1, R.id.tvUser) + " " + cell(list, 1, R.id.tvTask) + " " + cell(list, 1, R.id.tvFinish));

		// The second tab groups by assignee and changes the column title, which the wait checks
		// before reading rows.
		click(stats, R.id.tab_two);
		idleUntil(() -> "执行的任务".equals(text(stats, R.id.tvName)) && rows(list) == 2 && "李四".equals(cell(list, 0, R.id.tvUser)));
		assertEquals("2 1", cell(list, 0, R.id.tvTask) + " " + cell(list, 0, R.id.tvFinish));
		assertEquals("王五 2 1", cell(list, 1, R.id.tvUser) + " " + cell(list, 1, R.id.tvTask) + " " + cell(list, 1, R.id.tvFinish));

		// Accepting the picker unchanged keeps the current month, so the same two rows come back.
		click(stats, R.id.tvTime);
		pickDate(null);
		assertEquals(month, text(stats, R.id.tvTime));
		idleUntil(() -> rows(list) == 2 && "王五".equals(cell(list, 1, R.id.tvUser)));
	}

	@Test
	public void feedbackShowsTheDraggedPercent() {
		as("zhangsan", "zs123456");
		// visible() attaches the window so the slider is laid out and has a width to aim at.
		MyTaskFeedBackActivity feedback = Robolectric.buildActivity(MyTaskFeedBackActivity.class, app("任务反馈"))
				.setup().visible().get();
		assertEquals("任务反馈", text(feedback, R.id.tvWindowTitle));
		View slider = feedback.findViewById(R.id.myTouchProgressView);
		// Aims at 40% of the width between the paddings; with width 500 and paddings 20 and 20, x
		// = 20 + 460 * 0.4 = 204.
		float x = slider.getPaddingLeft() + (slider.getWidth() - slider.getPaddingLeft() - slider.getPaddingRight()) * 0.4f;
		long t = SystemClock.uptimeMillis();
		slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
		slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 5, 0));
		assertEquals("40%", text(feedback, R.id.tvProgress));
	}

	@Test
	public void anAdvanceIsAppliedForEditedAndApprovedByTheApprover() {
		// zhangsan applies for an advance and picks chooser row 2 as approver.
		as("zhangsan", "zs123456");
		ExpenseAccountActivity mine = open(ExpenseAccountActivity.class, work("通用申请"));
		click(mine, R.id.ivOperate);
		ExpenseAccountAddActivity add = open(ExpenseAccountAddActivity.class, startedActivity(mine, ExpenseAccountAddActivity.class));
		type(add, R.id.etName, "购买水泵");
		click(add, R.id.etType);
		choose("借支申请");
		type(add, R.id.etMoney, "1200");
		type(add, R.id.etDscp, "备用水泵两台");
		chooseUser(add, R.id.tvApprover, 2);
		// Only the start of the field is checked, since it may show more after the name.
		assertTrue(text(add, R.id.etApprover).startsWith("李四"));
		click(add, R.id.ivOperate);
		idleUntil(() -> server.all("expenseAccounts").size() == 1);
		JsonObject ea = last("expenseAccounts");
		assertEquals("zhangsan 借支申请 0", ea.get("creator").getAsString() + " " + ea.get("type").getAsString() + " " + ea.get("state").getAsString());
		assertEquals("u3", key(ea, "approver"));
		// finishApprover is expected to be u4 although only the approver was picked on screen.
		assertEquals("u4", key(ea, "finishApprover"));

		pull(list(mine));
		idleUntil(() -> rows(list(mine)) == 1);
		assertEquals("zhangsan 借支申请", cell(list(mine), 0, R.id.tvContent1));
		clickRow(list(mine), 0);
		ExpenseAccountDetailActivity own = open(ExpenseAccountDetailActivity.class, startedActivity(mine, ExpenseAccountDetailActivity.class));
		idleUntil(() -> "王五".equals(text(own, R.id.tvFinishApprover)));
		// For the creator the two buttons read as edit and delete, and money shows as a double.
		assertEquals("编辑 删除 1200.0", text(own, R.id.tvUpdate) + " " + text(own, R.id.tvRemove) + " " + text(own, R.id.tvMoney));
		click(own, R.id.tvUpdate);
		ExpenseAccountUpdateActivity edit = open(ExpenseAccountUpdateActivity.class, startedActivity(own, ExpenseAccountUpdateActivity.class));
		idleUntil(() -> "购买水泵".equals(text(edit, R.id.etName)));
		type(edit, R.id.etMoney, "1500");
		click(edit, R.id.ivOperate);
		idleUntil(() -> server.find("expenseAccounts", ea.get("id")).get("money").getAsDouble() == 1500.0);

		// Signs in again as lisi (u3), the approver, which replaces main.
		as("lisi", "ls123456");
		ExpenseAccountActivity theirs = open(ExpenseAccountActivity.class, work("通用申请"));
		// The second tab lists applications waiting for the signed-in approver.
		click(theirs, R.id.tab_two);
		idleUntil(() -> rows(list(theirs)) == 1);
		clickRow(list(theirs), 0);
		ExpenseAccountDetailActivity detail = open(ExpenseAccountDetailActivity.class, startedActivity(theirs, ExpenseAccountDetailActivity.class));
		// For the approver the same two buttons read as approve and reject.
		idleUntil(() -> "批准".equals(text(detail, R.id.tvUpdate)) && "驳回".equals(text(detail, R.id.tvRemove)));
		click(detail, R.id.tvUpdate);
		confirm();
		idleUntil(() -> "操作成功".equals(lastToast()) && detail.isFinishing());
		// Approving sets state 1; the leave test shows rejecting sets 2.
		assertEquals(1, server.find("expenseAccounts", ea.get("id")).get("state").getAsInt());
		pull(list(theirs));
		idleUntil(() -> "已批准".equals(cell(list(theirs), 0, R.id.tvContent4)));
	}

	@Test
	public void aDecidedApplicationsButtonsDoNothingAndAnApproverCannotBeOneself() {
		// Seeded with state 2, already decided.
		JsonObject ea = row("expenseAccounts", "{name:'差旅',type:'报销申请',money:300,dscp:'出差',state:2,creator:'zhangsan',"
				+ "createTime:'2024-05-01 08:00:00',project:{id:1,name:'城南污水处理厂工程'},"
				+ "approver:{id:'u3',name:'lisi',realName:'李四'},finishApprover:{id:'u4',name:'wangwu',realName:'王五'}}");
		as("lisi", "ls123456");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExpenseAccountDetailActivity.class)
				.putExtra("expenseAccountId", ea.get("id").getAsLong());
		ExpenseAccountDetailActivity detail = Robolectric.buildActivity(ExpenseAccountDetailActivity.class, intent).setup().visible().get();
		idleUntil(() -> "驳回".equals(text(detail, R.id.tvRemove)));
		Dialog before = ShadowDialog.getLatestDialog();
		// Real touch events are dispatched instead of performClick, so the buttons react only as
		// their touch handling allows; neither may open a dialog or change the row.
		for (int id : new int[]{R.id.tvUpdate, R.id.tvRemove}) {
			View b = detail.findViewById(id);
			long t = SystemClock.uptimeMillis();
			b.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, 2, 0));
			b.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 2, 2, 0));
		}
		// A condition that is always true idles the main looper once.
		idleUntil(() -> true);
		assertEquals(before, ShadowDialog.getLatestDialog());
		assertEquals(2, server.find("expenseAccounts", ea.get("id")).get("state").getAsInt());

		// The add screen is opened with a bare intent; lisi then picks chooser row 2, which is
		// lisi himself.
		ExpenseAccountAddActivity add = open(ExpenseAccountAddActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ExpenseAccountAddActivity.class));
		type(add, R.id.etName, "材料款");
		type(add, R.id.etMoney, "10");
		chooseUser(add, R.id.tvApprover, 2);
		click(add, R.id.ivOperate);
		idleUntil(() -> "无法选择自己，请重新选择".equals(lastToast()));
		// The refused save leaves only the seeded claim in the table.
		assertEquals(1, server.all("expenseAccounts").size());
	}

	@Test
	public void theCreatorDeletesAnUndecidedClaimAndLeave() {
		// Both seeded rows are undecided (state 0) and owned by zhangsan, which the test expects
		// to allow deleting them.
		String base = "creator:'zhangsan',state:0,createTime:'2024-05-01 08:00:00',project:{id:1,name:'城南污水处理厂工程'},"
				+ "approver:{id:'u3',name:'lisi',realName:'李四'},";
		row("expenseAccounts", "{" + base + "name:'差旅',type:'报销申请',money:300,dscp:'出差'}");
		row("vacations", "{" + base + "type:'事假',days:1,reason:'家事',beginDate:'2024-05-02 09:00:00',endDate:'2024-05-02 18:00:00'}");
		as("zhangsan", "zs123456");
		ExpenseAccountActivity claims = open(ExpenseAccountActivity.class, work("通用申请"));
		idleUntil(() -> rows(list(claims)) == 1);
		clickRow(list(claims), 0);
		ExpenseAccountDetailActivity claim = open(ExpenseAccountDetailActivity.class, startedActivity(claims, ExpenseAccountDetailActivity.class));
		idleUntil(() -> "300.0".equals(text(claim, R.id.tvMoney)));
		click(claim, R.id.tvRemove);
		confirm();
		idleUntil(() -> "删除成功".equals(lastToast()) && claim.isFinishing());
		assertTrue(server.all("expenseAccounts").isEmpty());

		// The leave list is reached from the same home screen after the claim is gone.
		VacationActivity leave = open(VacationActivity.class, work("请假申请"));
		idleUntil(() -> rows(list(leave)) == 1);
		clickRow(list(leave), 0);
		VacationDetailActivity own = open(VacationDetailActivity.class, startedActivity(leave, VacationDetailActivity.class));
		idleUntil(() -> "家事".equals(text(own, R.id.tvReason)));
		click(own, R.id.tvRemove);
		confirm();
		idleUntil(() -> "删除成功".equals(lastToast()) && own.isFinishing());
		assertTrue(server.all("vacations").isEmpty());
	}

	@Test
	public void approvalsListWhatWaitsForTheUserAndOpenReadOnly() {
		// Of the four claims only the pending one for approver u3 and the pending one with final
		// approver u3 are expected in the list.
		String base = "type:'报销申请',money:88.5,dscp:'加班餐费',creator:'zhangsan',createTime:'2024-05-01 08:00:00',"
				+ "project:{id:1,name:'城南污水处理厂工程'},";
		row("expenseAccounts", "{name:'餐费'," + base + "state:0,approver:{id:'u3',name:'lisi',realName:'李四'}}");
		row("expenseAccounts", "{name:'已批'," + base + "state:1,approver:{id:'u3',name:'lisi',realName:'李四'}}");
		row("expenseAccounts", "{name:'别人'," + base + "state:0,approver:{id:'u4',name:'wangwu',realName:'王五'}}");
		row("expenseAccounts", "{name:'终审'," + base + "state:0,approver:{id:'u4'},finishApprover:{id:'u3',realName:'李四'}}");
		as("lisi", "ls123456");
		ApprovalActivity approvals = open(ApprovalActivity.class, app("审批"));
		ListView list = list(approvals);
		idleUntil(() -> rows(list) == 2);
		assertEquals("zhangsan 加班餐费 未读", cell(list, 1, R.id.tvContent1) + " " + cell(list, 1, R.id.tvContent3)
				+ " " + cell(list, 1, R.id.tvContent4));
		clickRow(list, 1);
		ApprovalDetailActivity detail = open(ApprovalDetailActivity.class, startedActivity(approvals, ApprovalDetailActivity.class));
		idleUntil(() -> "餐费".equals(text(detail, R.id.tvName)));
		// The detail shows the amount as seeded and the approver's real name.
		assertEquals("88.5 李四", text(detail, R.id.tvMoney) + " " + text(detail, R.id.tvApprover));
	}

	@Test
	public void leaveIsAskedForEditedAndApproved() {
		// zhangsan asks for leave with a begin hour of 15 and an end hour of 18.
		as("zhangsan", "zs123456");
		VacationActivity mine = open(VacationActivity.class, work("请假申请"));
		click(mine, R.id.ivOperate);
		VacationAddActivity add = open(VacationAddActivity.class, startedActivity(mine, VacationAddActivity.class));
		click(add, R.id.llTypeChoose);
		choose("病假");
		click(add, R.id.etBeginDate);
		pickDate(15);
		click(add, R.id.etEndDate);
		pickDate(18);
		type(add, R.id.etDays, "1");
		type(add, R.id.etReason, "发烧");
		chooseUser(add, R.id.ivCheckOwner, 2);
		click(add, R.id.ivOperate);
		idleUntil(() -> add.isFinishing() && server.all("vacations").size() == 1);
		JsonObject v = last("vacations");
		String begin = v.get("beginDate").getAsString();
		// Only the hour is fixed; the picker sets minutes from the clock, and seconds are expected
		// to be 00.
		assertTrue(begin, begin.matches(".* 15:\\d\\d:00"));
		assertEquals("zhangsan 病假 0 u3", v.get("creator").getAsString() + " " + v.get("type").getAsString() + " "
				+ v.get("state").getAsString() + " " + key(v, "approver"));

		pull(list(mine));
		idleUntil(() -> rows(list(mine)) == 1);
		clickRow(list(mine), 0);
		VacationDetailActivity own = open(VacationDetailActivity.class, startedActivity(mine, VacationDetailActivity.class));
		idleUntil(() -> "发烧".equals(text(own, R.id.tvReason)));
		click(own, R.id.tvUpdate);
		VacationUpdateActivity edit = open(VacationUpdateActivity.class, startedActivity(own, VacationUpdateActivity.class));
		idleUntil(() -> "发烧".equals(text(edit, R.id.etReason)));
		type(edit, R.id.etDays, "2");
		click(edit, R.id.ivOperate);
		// Waits for both the screen finishing and the stored days, since the save and the finish
		// may land on different looper runs.
		idleUntil(() -> edit.isFinishing() && server.find("vacations", v.get("id")).get("days").getAsInt() == 2);
		JsonObject edited = server.find("vacations", v.get("id"));
		// Editing days must keep the begin date and the project.
		assertEquals(begin, edited.get("beginDate").getAsString());
		assertEquals("1", key(edited, "project"));

		as("lisi", "ls123456");
		VacationActivity theirs = open(VacationActivity.class, work("请假申请"));
		click(theirs, R.id.tab_two);
		idleUntil(() -> rows(list(theirs)) == 1);
		clickRow(list(theirs), 0);
		VacationDetailActivity detail = open(VacationDetailActivity.class, startedActivity(theirs, VacationDetailActivity.class));
		idleUntil(() -> "批准".equals(text(detail, R.id.tvUpdate)));
		assertEquals(begin, text(detail, R.id.tvBeginDate));
		// The approver rejects, which is expected to set state 2 and show as rejected in the list.
		click(detail, R.id.tvRemove);
		confirm();
		idleUntil(() -> "操作成功".equals(lastToast()) && detail.isFinishing());
		assertEquals(2, server.find("vacations", v.get("id")).get("state").getAsInt());
		pull(list(theirs));
		idleUntil(() -> "已驳回".equals(cell(list(theirs), 0, R.id.tvContent4)));
	}

	@Test
	public void aNoteIsWrittenEditedAndDeleted() {
		as("zhangsan", "zs123456");
		NoteActivity notes = open(NoteActivity.class, work("工作笔记"));
		click(notes, R.id.ivOperate);
		NoteAddActivity add = open(NoteAddActivity.class, startedActivity(notes, NoteAddActivity.class));
		// tvEndDateClick opens the note type chooser here.
		click(add, R.id.tvEndDateClick);
		choose("会议笔记");
		type(add, R.id.etContent, "周例会：进度正常");
		click(add, R.id.ivOperate);
		idleUntil(() -> add.isFinishing() && server.all("notes").size() == 1);
		JsonObject note = last("notes");
		// The stored name is today's date in the pattern with its trailing space.
		assertEquals(now("yyyyMMdd "), note.get("name").getAsString());
		assertEquals("会议笔记 1", note.get("type").getAsString() + " " + key(note, "project"));

		pull(list(notes));
		idleUntil(() -> rows(list(notes)) == 1);
		assertEquals("周例会：进度正常", cell(list(notes), 0, R.id.tvContent));
		clickRow(list(notes), 0);
		NoteDetailActivity detail = open(NoteDetailActivity.class, startedActivity(notes, NoteDetailActivity.class));
		idleUntil(() -> "会议笔记".equals(text(detail, R.id.tvType)));
		click(detail, R.id.tvUpdate);
		NoteUpdateActivity edit = open(NoteUpdateActivity.class, startedActivity(detail, NoteUpdateActivity.class));
		idleUntil(() -> text(edit, R.id.etContent).length() > 0);
		type(edit, R.id.etContent, "周例会：进度滞后");
		click(edit, R.id.ivOperate);
		idleUntil(() -> edit.isFinishing() && "周例会：进度滞后".equals(server.find("notes", note.get("id")).get("content").getAsString()));
		click(detail, R.id.tvRemove);
		confirm();
		idleUntil(() -> "删除笔记成功".equals(lastToast()) && detail.isFinishing());
		// After deletion find returns null for the note's id.
		assertNull(server.find("notes", note.get("id")));
	}
}
