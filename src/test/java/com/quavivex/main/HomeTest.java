/*
 * Exercises the home screen through Robolectric against AppTest's test server. It covers tab
 * switching and the double back press, the role check on the Project tab, and the Work and App
 * menus from the server along with what they launch with and without a current project. It also
 * covers paging of the project list, the contact views, and the Mine tab's profile, cache
 * clearing, logout and administrator-only settings. Each test starts from home() or signIn and
 * reads its results from views, toasts, started intents and UserInfo.
 */
package com.quavivex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavivex.base.UserInfo;
import com.quavivex.base.activity.QuaviVexWebViewActivity;
import com.quavivex.main.activity.CommonGridMenuActivity;
import com.quavivex.main.activity.CommonHorizontalAuthMenuActivity;
import com.quavivex.main.activity.LoginActivity;
import com.quavivex.main.activity.MainActivity;
import com.quavivex.main.fragment.FragmentApp;
import com.quavivex.main.fragment.FragmentContact;
import com.quavivex.main.fragment.FragmentMine;
import com.quavivex.main.fragment.FragmentProject;
import com.quavivex.main.fragment.FragmentWork;
import com.quavivex.mine.financetype.activity.SysParameterActivity;
import com.quavivex.mine.menu.model.Menu;
import com.quavivex.project.model.Project;
import com.quavivex.testing.AppTest;
import com.google.gson.JsonObject;
import com.zaltevio.mingjiegongcheng.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The home screen: its five tabs, the server's menus and the current project. */
public class HomeTest extends AppTest {

	/**
	 * Returns menu names in adapter order, for the order and membership checks.
	 */
	private static List<String> names(GridView grid) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			names.add(((Menu) grid.getAdapter().getItem(i)).getName());
		}
		return names;
	}

	@Test
	public void tabsSwitchAndBackTwiceLeaves() {
		MainActivity main = home();
		// Showing the App tab hides the Work tab and colours the App label with the pressed-tab
		// colour.
		click(main, R.id.re_App);
		assertFalse(fragment(main, FragmentApp.class).isHidden());
		assertTrue(fragment(main, FragmentWork.class).isHidden());
		assertEquals(main.getColor(R.color.system_font_tab_color_press), ((TextView) main.findViewById(R.id.tvApp)).getCurrentTextColor());
		click(main, R.id.re_Project);
		assertFalse(fragment(main, FragmentProject.class).isHidden());
		// The first back press only shows a toast and keeps the activity; the second one finishes
		// it.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idleUntil(() -> "再按一次退出".equals(lastToast()));
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}

	@Test
	public void projectTabNeedsTheViewerRole() {
		signIn("zhangsan", "zs123456");
		// The role arrives after sign-in, so waiting for a non-empty role name before creating
		// MainActivity lets the tab check see it. zhangsan lacks the viewer role, so the tap shows
		// a toast and the Work tab stays shown.
		idleUntil(() -> UserInfo.getInstance().getRoleName().length() > 0);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, R.id.re_Project);
		idleUntil(() -> "没有权限！请与管理员联系".equals(lastToast()));
		assertTrue(fragment(main, FragmentProject.class).isHidden());
		assertFalse(fragment(main, FragmentWork.class).isHidden());
	}

	@Test
	public void workTabOpensTheServersMenusForTheChosenProject() {
		MainActivity main = home();
		FragmentWork work = fragment(main, FragmentWork.class);
		GridView grid = (GridView) view(work, R.id.gv_app1);
		// The server's Work menus arrive as 9 entries, and the badge shows 2 and is visible.
		assertEquals(9, grid.getAdapter().getCount());
		idleUntil(() -> "2".equals(work.getBadgeView().getText().toString()) && work.getBadgeView().getVisibility() == View.VISIBLE);

		// With no current project, the entry shows a toast and starts nothing.
		clickItem(grid, "工作笔记");
		idleUntil(() -> "请先选择项目".equals(lastToast()));
		assertNull(shadowOf(main).getNextStartedActivity());

		click(view(work, R.id.etProject));
		chooseProject("城南污水处理厂工程");
		// Choosing the project makes project 1 current app-wide and shows its name in the field.
		assertEquals(1L, UserInfo.getInstance().getProject().getId());
		assertEquals("城南污水处理厂工程", ((TextView) view(work, R.id.etProject)).getText().toString());

		clickItem(grid, "工作笔记");
		// NoteActivity is matched by class name, and it receives the current project as an extra.
		Intent note = startedActivity(main, "com.quavivex.work.note.activity.NoteActivity");
		assertEquals(1L, ((Project) note.getSerializableExtra("project")).getId());

		clickItem(grid, "项目报表");
		Intent web = startedActivity(main, QuaviVexWebViewActivity.class);
		// The report entry opens the web view on the server's report URL, with the current
		// project's id appended as projectId.
		assertEquals(server.baseUrl() + "/app/express/open/v1/statementsagent/report.do?projectId=1",
				web.getStringExtra(QuaviVexWebViewActivity.WEBURL));

		// A menu with no configured screen shows a toast with its own name inside the message.
		clickItem(grid, "待配置应用");
		idleUntil(() -> "未配置'待配置应用'应用".equals(lastToast()));

		// 常用工具 opens a grid screen for a group of menus: 考勤管理 with 2 entries.
		clickItem(grid, "常用工具");
		Intent group = startedActivity(main, CommonGridMenuActivity.class);
		CommonGridMenuActivity groups = Robolectric.buildActivity(CommonGridMenuActivity.class, group).setup().get();
		assertEquals("考勤管理", ((TextView) groups.findViewById(R.id.tvMenuTitle1)).getText().toString());
		GridView people = (GridView) groups.findViewById(R.id.gv_app2);
		assertEquals(2, people.getAdapter().getCount());
		clickItem(people, "任务统计");
		startedActivity(groups, "com.quavivex.work.task.activity.StatisticsTaskActivity");
	}

	@Test
	public void appTabShowsItsThreeGroupsSorted() {
		MainActivity main = home();
		click(main, R.id.re_App);
		FragmentApp app = fragment(main, FragmentApp.class);
		List<String> office = names((GridView) view(app, R.id.gv_app1));
		List<String> sorted = new ArrayList<String>(office);
		// Sorting Strings orders them by UTF-16 code units, so the office grid must already be in
		// that order.
		java.util.Collections.sort(sorted);
		assertEquals(sorted, office);
		assertTrue(office.contains("公司公告"));
		assertTrue(names((GridView) view(app, R.id.gv_app2)).contains("合同"));
		assertTrue(names((GridView) view(app, R.id.gv_app3)).contains("供应商"));
		// The third group's 供应商 also needs a current project.
		clickItem((GridView) view(app, R.id.gv_app3), "供应商");
		idleUntil(() -> "请先选择项目".equals(lastToast()));
	}

	@Test
	public void projectTabPagesProjectsInProgressAndArchived() {
		// Ten more in-progress projects on top of the two seeded ones make 12. The first page
		// holds 10, and a tap on the last adapter position loads the other 2.
		for (int i = 0; i < 10; i++) {
			JsonObject project = new JsonObject();
			project.addProperty("name", "新建工程" + i);
			project.addProperty("stateStr", "进行中");
			server.put("projects", project);
		}
		MainActivity main = home();
		click(main, R.id.re_Project);
		FragmentProject projects = fragment(main, FragmentProject.class);
		ListView list = (ListView) view(projects, R.id.xListView);
		idleUntil(() -> rows(list) == 10);
		click(list.getAdapter().getView(list.getCount() - 1, null, list));
		idleUntil(() -> rows(list) == 12);
		// Pausing and resuming the home screen reloads only the first page, back to 10 rows; a
		// pull does the same.
		homeScreen.pause().resume();
		idleUntil(() -> rows(list) == 10);
		click(list.getAdapter().getView(list.getCount() - 1, null, list));
		idleUntil(() -> rows(list) == 12);
		pull(list);
		idleUntil(() -> rows(list) == 10);
		// The archived tab lists 1 project, and its adapter item at position 1 is checked by name.
		click(view(projects, R.id.tab_two));
		idleUntil(() -> rows(list) == 1);
		assertEquals("老城区管网改造工程", ((Project) list.getAdapter().getItem(1)).getName());
	}

	@Test
	public void contactsTabShowsUsersByProjectOrganizationAndSearch() {
		MainActivity main = home();
		click(main, R.id.re_contact);
		FragmentContact contacts = fragment(main, FragmentContact.class);
		ListView all = (ListView) view(contacts, R.id.xListViewHorizontal);
		idleUntil(() -> rows(all) == 4);

		click(view(contacts, R.id.etProject));
		chooseProject("滨江大道改造工程");
		// Choosing a project narrows the contact list from 4 users to that project's 3.
		idleUntil(() -> rows(all) == 3);

		click(view(contacts, R.id.tabTwo));
		ListView tree = (ListView) view(contacts, R.id.xListView);
		idleUntil(() -> tree.getAdapter() != null && tree.getAdapter().getCount() == 3);
		// Tapping the first organisation row expands the list beyond 3 rows; tapping the tab again
		// collapses it back to 3.
		tree.performItemClick(null, 0, 0);
		assertTrue(tree.getAdapter().getCount() > 3);
		click(view(contacts, R.id.tabTwo));
		idleUntil(() -> tree.getAdapter().getCount() == 3);

		((TextView) view(contacts, R.id.etSearch)).setText("张三");
		ListView found = (ListView) view(contacts, R.id.xListViewSearch);
		// Setting the text alone filters the list, with no search button: one user matches and the
		// search layout becomes visible.
		idleUntil(() -> rows(found) == 1);
		assertEquals(View.VISIBLE, view(contacts, R.id.layout_search_contacts).getVisibility());
	}

	@Test
	public void mineTabShowsTheUserClearsTheCacheAndLogsOut() throws Exception {
		MainActivity main = home();
		click(main, R.id.re_Mine);
		FragmentMine mine = fragment(main, FragmentMine.class);
		idleUntil(() -> "管理员".equals(((TextView) view(mine, R.id.tvRealName)).getText().toString()));
		assertEquals("13800000001", ((TextView) view(mine, R.id.tvPhone)).getText().toString());
		assertEquals("工程部-项目经理", ((TextView) view(mine, R.id.tvOrg)).getText().toString());

		// A file placed in the external cache directory must be deleted by the clean-cache entry.
		File cached = new File(main.getExternalCacheDir(), "old.txt");
		assertTrue(cached.createNewFile());
		click(view(mine, R.id.layout_cleancash));
		assertFalse(cached.exists());

		// Logout asks for confirmation. After OK, the login screen starts, home finishes and the
		// session is cleared.
		click(view(mine, R.id.btnLogOut));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
		startedActivity(main, LoginActivity.class);
		idleUntil(main::isFinishing);
		assertFalse(UserInfo.getInstance().isLogin());
	}

	@Test
	public void settingsEntriesOpenForTheAdministratorOnly() {
		MainActivity main = home();
		assertTrue(UserInfo.getInstance().isAdminitrator());
		click(main, R.id.re_Mine);
		click(view(fragment(main, FragmentMine.class), R.id.ivOperate));
		Intent settings = startedActivity(main, CommonHorizontalAuthMenuActivity.class);
		CommonHorizontalAuthMenuActivity list = Robolectric.buildActivity(CommonHorizontalAuthMenuActivity.class, settings).setup().get();
		ListView entries = (ListView) list.findViewById(R.id.xListView);
		assertEquals(6, rows(entries));
		// For an administrator, position 4 of the 6 settings entries opens the system parameter
		// screen.
		entries.performItemClick(null, 4, 4);
		startedActivity(list, SysParameterActivity.class);

		// The flag changes after the list was built, so the check happens at tap time: the same
		// tap now shows a toast and starts nothing.
		UserInfo.getInstance().setAdminitrator(false);
		entries.performItemClick(null, 4, 4);
		idleUntil(() -> "您不是超级管理员,禁止操作！".equals(lastToast()));
		assertNull(shadowOf(list).getNextStartedActivity());
	}
}
