/*
 * Drives the Project tab and the project screens through Robolectric against AppTest's test
 * server, then checks both the screens and the server's stored projects. projectTab signs in,
 * optionally makes 城南污水处理厂工程 current, and fills main and list, which row and the tests then share.
 * The seeded data lists two projects in progress: 滨江大道改造工程 (id 2) first and 城南污水处理厂工程 (id 1)
 * second. Each chooser helper opens its result screen, picks a row and hands the result back
 * through answer.
 */
package com.quavivex.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.quavivex.base.UserInfo;
import com.quavivex.main.activity.ChooseUserActivity;
import com.quavivex.main.activity.ChooseUserMulitActivity;
import com.quavivex.main.activity.MainActivity;
import com.quavivex.main.fragment.FragmentProject;
import com.quavivex.main.fragment.FragmentWork;
import com.quavivex.mine.menu.model.Menu;
import com.quavivex.project.activity.ProjectAddActivity;
import com.quavivex.project.activity.ProjectDetailActivity;
import com.quavivex.project.activity.ProjectUpdateActivity;
import com.quavivex.project.model.Project;
import com.quavivex.testing.AppTest;
import com.zaltevio.mingjiegongcheng.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Projects: create, overview and edit, archive, delete, and the project dashboard. */
public class ProjectTest extends AppTest {
	/**
	 * Set by projectTab; each test calls projectTab first, so these are valid from then on.
	 */
	private MainActivity main;
	private ListView list;

	/** Signs in (with 城南污水处理厂工程 as current project if asked) and opens the Project tab. */
	private ListView projectTab(boolean withProject) {
		main = home();
		if (withProject) {
			click(fragment(main, FragmentWork.class).getView().findViewById(R.id.etProject));
			chooseProject("城南污水处理厂工程");
		}
		click(main, R.id.re_Project);
		list = (ListView) fragment(main, FragmentProject.class).getView().findViewById(R.id.xListView);
		// Two in-progress projects must be listed before any test step runs.
		idleUntil(() -> rows(list) == 2);
		return list;
	}

	private static <T extends Activity> T open(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private View row(int row) {
		// Adapter positions include header views, and the offset makes row 0 the first project.
		return list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list);
	}

	/** Taps the row's 操作 icon and the menu entry. */
	private void rowMenu(int row, String entry) {
		click(row(row).findViewById(R.id.ivOperation));
		// The row menu is a PopupWindow: the latest one the application showed is taken, and the
		// entry is found by its text.
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		click(textView(menu.getContentView(), entry));
	}

	/** Confirms the dialog that shows this question. */
	private static void confirm(String question) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Fails when the latest dialog does not show the question, so the wrong dialog is not
		// confirmed.
		assertNotNull(textView(dialog.getWindow().getDecorView(), question));
		click(dialog.findViewById(R.id.btn_ok));
	}

	/** Picks the person in charge (row of the user chooser) through the field. */
	private static void pickPersonInCharge(Activity screen, int row) {
		click(screen, R.id.etAnInitiator);
		ShadowActivity.IntentForResult pick = startedForResult(screen, ChooseUserActivity.class);
		// The screen asks for the person in charge with request code 100, and the chooser lists 4
		// users.
		assertEquals(100, pick.requestCode);
		ChooseUserActivity chooser = open(ChooseUserActivity.class, pick.intent);
		ListView users = (ListView) chooser.findViewById(R.id.xListView);
		idleUntil(() -> rows(users) == 4);
		click(users.getAdapter().getView(row + users.getHeaderViewsCount(), null, users));
		// ivOperate confirms the choice; answer then returns the chooser's result to screen for
		// the pending request.
		click(chooser, R.id.ivOperate);
		answer(screen, pick, chooser);
	}

	/** Ticks one more user in the participants chooser (the current project's members come ticked). */
	private static void pickParticipants(Activity screen, int row) {
		click(screen, R.id.etUser);
		ShadowActivity.IntentForResult pick = startedForResult(screen, ChooseUserMulitActivity.class);
		// Example from the tests: the current project's 3 members come ticked and row 3 adds a
		// fourth, so 4 users are stored.
		assertEquals(2, pick.requestCode);
		ChooseUserMulitActivity chooser = open(ChooseUserMulitActivity.class, pick.intent);
		ListView users = (ListView) chooser.findViewById(R.id.xListView);
		idleUntil(() -> rows(users) == 4);
		click(users.getAdapter().getView(row + users.getHeaderViewsCount(), null, users));
		click(chooser, R.id.ivOperate);
		answer(screen, pick, chooser);
	}

	private static void pickDate(Activity screen, int id) {
		click(screen, id);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Only the popup's confirm button is tapped, so its preset date is accepted.
		click(popup.getContentView().findViewById(R.id.btnSure));
	}

	private static List<String> names(GridView grid) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			names.add(((Menu) grid.getAdapter().getItem(i)).getName());
		}
		return names;
	}

	@Test
	public void aProjectIsCreatedAfterEachRequiredFieldIsAskedFor() {
		projectTab(true);
		click(fragment(main, FragmentProject.class).getView().findViewById(R.id.ivOperate));
		ProjectAddActivity add = open(ProjectAddActivity.class, startedActivity(main, ProjectAddActivity.class));
		assertEquals("新建项目", text(add, R.id.tvWindowTitle));
		// Each step holds the expected toast, a view id stored as text and parsed back, and the
		// value to type. Saving each time names the first field still empty.
		String[][] steps = {{"全名不能为空", "" + R.id.etName, "北湖公园工程"},
				{"建设单位不能为空", "" + R.id.etConstructionUnit, "市园林局"},
				{"监理单位不能为空", "" + R.id.etSupervisorCompany, "江城监理"},
				{"设计单位不能为空", "" + R.id.etDesignCompany, "江城设计院"}};
		for (String[] step : steps) {
			click(add, R.id.ivOperate);
			idleUntil(() -> step[0].equals(lastToast()));
			type(add, Integer.parseInt(step[1]), step[2]);
		}
		click(add, R.id.ivOperate);
		// With all four fields filled, the person in charge is still missing and nothing has been
		// created: the server still holds 3 projects.
		idleUntil(() -> "请选择负责人".equals(lastToast()));
		assertEquals(3, server.all("projects").size());

		type(add, R.id.etRemark, "湖岸景观");
		pickDate(add, R.id.beginDate);
		pickDate(add, R.id.endDate);
		pickPersonInCharge(add, 3);
		pickParticipants(add, 3);
		click(add, R.id.ivOperate);
		idleUntil(add::isFinishing);
		assertEquals("新建成功", lastToast());
		// The new project is the fourth stored, at index 3. It starts in progress, with 王五 in
		// charge and 4 users.
		JsonObject stored = server.all("projects").get(3);
		assertEquals("湖岸景观", stored.get("remark").getAsString());
		assertEquals("进行中", stored.get("stateStr").getAsString());
		assertEquals("王五", stored.get("anInitiator").getAsString());
		assertEquals(4, stored.getAsJsonArray("users").size());
		assertTrue(stored.has("endDate"));

		// Resuming reloads the list to 3 rows, with the new project first at 0.0% progress.
		homeScreen.pause().resume();
		idleUntil(() -> rows(list) == 3);
		View first = row(0);
		assertNotNull(textView(first, "北湖公园工程"));
		assertNotNull(textView(first, "负责人：王五"));
		assertNotNull(textView(first, "进度：0.0%"));
	}

	@Test
	public void theOverviewShowsTheProjectAndSavesItsChanges() {
		projectTab(true);
		rowMenu(0, "项目概况");
		Intent intent = startedActivity(main, ProjectUpdateActivity.class);
		// Row 0 is project 2.
		assertEquals(2L, intent.getLongExtra("projectId", 0));
		ProjectUpdateActivity update = open(ProjectUpdateActivity.class, intent);
		assertEquals("项目概况", text(update, R.id.tvWindowTitle));
		idleUntil(() -> "滨江大道改造工程".equals(text(update, R.id.etName)));
		assertEquals("张三", text(update, R.id.etAnInitiator));
		// The participants field shows the first name followed by "...".
		assertEquals("张三...", text(update, R.id.etUser));
		assertEquals("交通设计院", text(update, R.id.etDesignCompany));

		type(update, R.id.etName, "滨江大道二期工程");
		type(update, R.id.etConstructionUnit, "市交通局");
		pickPersonInCharge(update, 3);
		pickParticipants(update, 3);
		click(update, R.id.ivOperate);
		idleUntil(update::isFinishing);
		assertEquals("编辑保存成功", lastToast());
		// Name, construction unit, person in charge and the 4 participants are all saved to
		// project 2.
		JsonObject stored = server.find("projects", 2);
		assertEquals("滨江大道二期工程", stored.get("name").getAsString());
		assertEquals("市交通局", stored.get("constructionUnit").getAsString());
		assertEquals("王五", stored.get("anInitiator").getAsString());
		assertEquals(4, stored.getAsJsonArray("users").size());
	}

	@Test
	public void anOverviewSavedWithoutTheChoosersKeepsPersonInChargeAndMembers() {
		// Without a current project, row 1 is project 1. Saving after changing only the remark
		// leaves its person in charge, 管理员, and its 3 members as they were.
		projectTab(false);
		rowMenu(1, "项目概况");
		ProjectUpdateActivity update = open(ProjectUpdateActivity.class, startedActivity(main, ProjectUpdateActivity.class));
		idleUntil(() -> "城南污水处理厂工程".equals(text(update, R.id.etName)));
		type(update, R.id.etRemark, "二期土建");
		click(update, R.id.ivOperate);
		idleUntil(update::isFinishing);
		JsonObject stored = server.find("projects", 1);
		assertEquals("二期土建", stored.get("remark").getAsString());
		assertEquals("管理员", stored.get("anInitiator").getAsString());
		assertEquals(3, stored.getAsJsonArray("users").size());
	}

	@Test
	public void anOverviewKeepsWhatWasTypedWhenItIsReturnedToFromTheChooser() {
		projectTab(false);
		rowMenu(1, "项目概况");
		ActivityController<ProjectUpdateActivity> screen = Robolectric.buildActivity(ProjectUpdateActivity.class,
				startedActivity(main, ProjectUpdateActivity.class)).setup();
		ProjectUpdateActivity update = screen.get();
		idleUntil(() -> "城南污水处理厂工程".equals(text(update, R.id.etName)));
		type(update, R.id.etName, "城南污水处理厂二期工程");
		pickPersonInCharge(update, 3);
		// Pausing and resuming is what returning from the chooser does. The test then lets about
		// one second of real time pass so the reply to any reload the resume started can arrive,
		// and checks that the typed name and the picked person survive and are saved.
		screen.pause().resume();
		long replied = System.nanoTime() + 1_000_000_000L;
		idleUntil(() -> System.nanoTime() > replied);
		assertEquals("城南污水处理厂二期工程", text(update, R.id.etName));
		assertEquals("王五", text(update, R.id.etAnInitiator));
		click(update, R.id.ivOperate);
		idleUntil(update::isFinishing);
		JsonObject stored = server.find("projects", 1);
		assertEquals("城南污水处理厂二期工程", stored.get("name").getAsString());
		assertEquals("王五", stored.get("anInitiator").getAsString());
	}

	@Test
	public void anArchivedProjectMovesToTheArchiveAndCannotBeArchivedAgain() {
		projectTab(false);
		// Archiving row 0, project 2, drops it from the in-progress list, leaving 1 row. The
		// archived tab then lists 2, with project 2 at adapter position 2.
		rowMenu(0, "归档");
		confirm("您确定归档选定项目吗？");
		idleUntil(() -> "归档成功".equals(lastToast()) && rows(list) == 1);
		click(fragment(main, FragmentProject.class).getView().findViewById(R.id.tab_two));
		idleUntil(() -> rows(list) == 2);
		assertEquals("滨江大道改造工程", ((Project) list.getAdapter().getItem(2)).getName());
		// Archiving it again from the archived tab is refused with a toast, and the server keeps
		// its state as 已归档.
		rowMenu(1, "归档");
		idleUntil(() -> "属于归档文件,无法进行此操作".equals(lastToast()));
		assertEquals("已归档", server.find("projects", 2).get("stateStr").getAsString());
	}

	@Test
	public void aDeletedProjectLeavesTheListAndTheServer() {
		projectTab(false);
		// After deletion, project 2 is gone from the server and 城南污水处理厂工程 is the only row left, at
		// adapter position 1.
		rowMenu(0, "删除");
		confirm("您确定删除选定项目吗？");
		idleUntil(() -> "删除成功".equals(lastToast()) && rows(list) == 1);
		assertNull(server.find("projects", 2));
		assertEquals("城南污水处理厂工程", ((Project) list.getAdapter().getItem(1)).getName());
	}

	@Test
	public void deletingAProjectAnotherUserRemovedShowsTheServersReason() throws Exception {
		projectTab(false);
		rowMenu(0, "删除");
		// Another client removes project 2 directly through the server's remove endpoint while the
		// confirmation dialog is still open. getResponseCode sends the request and waits for the
		// 200.
		java.net.HttpURLConnection other = (java.net.HttpURLConnection) new java.net.URL(server.baseUrl()
				+ "/app/express/open/v1/projectagent/remove.do").openConnection();
		other.setDoOutput(true);
		other.getOutputStream().write("json=%7B%22id%22%3A2%7D".getBytes("UTF-8"));
		assertEquals(200, other.getResponseCode());
		assertNull(server.find("projects", 2));
		confirm("您确定删除选定项目吗？");
		// The app's delete then fails and shows the server's message 记录不存在.
		idleUntil(() -> "记录不存在".equals(lastToast()));
		assertEquals(2, rows(list)); // the refused delete does not reload; a pull does
		pull(list);
		idleUntil(() -> rows(list) == 1);
	}

	@Test
	public void aTappedProjectBecomesCurrentAndShowsItsDashboard() {
		projectTab(false);
		// Tapping project 1 makes it current and opens its dashboard with its id.
		list.performItemClick(row(1), 1 + list.getHeaderViewsCount(), 0);
		assertEquals(1L, UserInfo.getInstance().getProject().getId());
		Intent intent = startedActivity(main, ProjectDetailActivity.class);
		assertEquals(1L, intent.getLongExtra("projectId", 0));
		ProjectDetailActivity detail = open(ProjectDetailActivity.class, intent);
		assertEquals("项目信息", text(detail, R.id.tvWindowTitle));
		// The dashboard's figures come from the server: 3 in the quality view, 2 in the safety
		// view and 60.0% plan progress.
		idleUntil(() -> "3".equals(text(detail, R.id.tvQuality)) && "2".equals(text(detail, R.id.tvSafety))
				&& "60.0%".equals(text(detail, R.id.tvPlanPercent)));

		GridView manage = (GridView) detail.findViewById(R.id.gv_project1);
		GridView news = (GridView) detail.findViewById(R.id.gv_project2);
		// The management grid must be in String sort order. The news grid has exactly these three
		// entries in order, and position 2, 汇报, opens the statement screen with project 1.
		List<String> sorted = new ArrayList<String>(names(manage));
		Collections.sort(sorted);
		assertEquals(sorted, names(manage));
		assertTrue(names(manage).containsAll(List.of("质量管理", "工班组", "进度变更跟踪", "项目时况")));
		assertEquals(List.of("工程测量记录", "施工实验记录", "汇报"), names(news));
		news.performItemClick(null, 2, 2);
		Intent started = startedActivity(detail, "com.quavivex.app.schedule.activity.StatementActivity");
		assertEquals(1L, ((Project) started.getSerializableExtra("project")).getId());
	}

	@Test
	public void aProjectWithoutPlansOrLogsShowsNoProgressAndZeroCounts() {
		projectTab(false);
		// The archived project has no plans or logs, so its progress shows 0% with no decimal,
		// unlike 60.0%, and both counts are 0.
		click(fragment(main, FragmentProject.class).getView().findViewById(R.id.tab_two));
		idleUntil(() -> rows(list) == 1);
		list.performItemClick(row(0), list.getHeaderViewsCount(), 0);
		ProjectDetailActivity detail = open(ProjectDetailActivity.class, startedActivity(main, ProjectDetailActivity.class));
		idleUntil(() -> "0%".equals(text(detail, R.id.tvPlanPercent)));
		assertEquals("0 0", text(detail, R.id.tvQuality) + " " + text(detail, R.id.tvSafety));
	}
}
