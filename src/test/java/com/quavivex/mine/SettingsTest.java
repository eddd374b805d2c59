/*
 * Robolectric tests that drive the app from the home screen into the project contacts screen, a
 * user's card, and the Mine tab's staff, department and position settings. The tests seed or read
 * records through the `server` object inherited from `AppTest`. They then check the lists,
 * dialogs, toasts and started intents against what the server holds after each action. The helpers
 * `open`, `row`, `clickRow` and `confirm` are shared by every test. `setting` and `contacts`
 * replay the taps that lead to a screen and return its launch intent or activity.
 */
package com.quavivex.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.quavivex.main.activity.CommonGridMenuActivity;
import com.quavivex.main.activity.CommonHorizontalAuthMenuActivity;
import com.quavivex.main.activity.ContactActivity;
import com.quavivex.main.activity.MainActivity;
import com.quavivex.main.fragment.FragmentContact;
import com.quavivex.main.fragment.FragmentMine;
import com.quavivex.main.fragment.FragmentWork;
import com.quavivex.mine.organization.activity.OrganizationActivity;
import com.quavivex.mine.position.activity.PositionActivity;
import com.quavivex.mine.position.activity.PositionAddActivity;
import com.quavivex.mine.position.activity.PositionUpdateActivity;
import com.quavivex.mine.user.activity.UserActivity;
import com.quavivex.mine.user.activity.UserDetailActivity;
import com.quavivex.project.model.Project;
import com.quavivex.testing.AppTest;
import com.zaltevio.mingjiegongcheng.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Project contacts, a user's card, and the staff, department and position settings. */
public class SettingsTest extends AppTest {

	/**
	 * Runs the activity built from the intent through Robolectric's `setup()`, which takes it
	 * through create, start and resume, and returns the live instance.
	 */
	private static <T extends Activity> T open(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/**
	 * Adapter positions count header views first, so with one header, row 0 is asked for at
	 * position 1. Passing no convertView asks the adapter for a freshly bound view rather than the
	 * one on screen.
	 */
	private static View row(ListView list, int row) {
		return list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list);
	}

	/**
	 * Uses the same header shift as `row`, so `clickRow(list, 3)` with one header clicks position
	 * 4. The item id is passed as 0.
	 */
	private static void clickRow(ListView list, int row) {
		list.performItemClick(row(list, row), row + list.getHeaderViewsCount(), 0);
	}

	/** Opens the entry (1 部门管理, 2 职务权限, 3 人员管理) of the Mine tab's settings list. */
	private Intent setting(int entry) {
		MainActivity main = home();
		click(main, R.id.re_Mine);
		click(fragment(main, FragmentMine.class).getView().findViewById(R.id.ivOperate));
		CommonHorizontalAuthMenuActivity settings = open(CommonHorizontalAuthMenuActivity.class,
				startedActivity(main, CommonHorizontalAuthMenuActivity.class));
		ListView entries = (ListView) settings.findViewById(R.id.xListView);
		// Unlike `clickRow`, the entry number is passed as the raw position with no header shift
		// and no item view.
		entries.performItemClick(null, entry, entry);
		// Takes the settings screen's next started intent; the assertion below fails the test if
		// the tap started nothing.
		Intent intent = org.robolectric.Shadows.shadowOf(settings).getNextStartedActivity();
		assertNotNull(intent);
		return intent;
	}

	/** Signs in, chooses 城南污水处理厂工程 and opens 联系人 from the Work tab's 常用工具. */
	private ContactActivity contacts() {
		MainActivity main = home();
		FragmentWork work = fragment(main, FragmentWork.class);
		// The Work tab must have a project chosen before its tools are opened; the assertion at
		// the end shows that this choice travels on as the `project` extra.
		click(work.getView().findViewById(R.id.etProject));
		chooseProject("城南污水处理厂工程");
		GridView grid = (GridView) work.getView().findViewById(R.id.gv_app1);
		clickItem(grid, "常用工具");
		CommonGridMenuActivity groups = open(CommonGridMenuActivity.class, startedActivity(main, CommonGridMenuActivity.class));
		clickItem((GridView) groups.findViewById(R.id.gv_app2), "联系人");
		Intent intent = startedActivity(groups, ContactActivity.class);
		// 城南污水处理厂工程 must arrive as the serialized project with id 1, or the contact lists below
		// would belong to another project.
		assertEquals(1L, ((Project) intent.getSerializableExtra("project")).getId());
		return open(ContactActivity.class, intent);
	}

	private static void confirm(String question) {
		// Takes the most recently shown dialog, checks it carries the given question, and presses
		// its OK button. If no dialog was shown, `getLatestDialog` returns null and the test fails
		// here.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(textView(dialog.getWindow().getDecorView(), question));
		click(dialog.findViewById(R.id.btn_ok));
	}

	@Test
	public void projectContactsAreListedByUserOrganizationAndSearch() {
		ContactActivity contacts = contacts();
		ListView users = (ListView) contacts.findViewById(R.id.xListViewHorizontal);
		// The chosen project has three members, so the user list settles at three rows.
		idleUntil(() -> rows(users) == 3);
		View first = row(users, 0);
		assertNotNull(textView(first, "管理员"));
		assertNotNull(textView(first, "项目经理"));
		assertNotNull(textView(first, "13800000001"));

		click(contacts, R.id.tabTwo);
		ListView tree = (ListView) contacts.findViewById(R.id.xListView);
		// The second tab fills the organization tree with two top-level nodes; going back to the
		// first tab must hide it again.
		idleUntil(() -> tree.getAdapter().getCount() == 2);
		click(contacts, R.id.tabOne);
		assertEquals(View.GONE, tree.getVisibility());

		type(contacts, R.id.etSearch, "1380000000");
		ListView found = (ListView) contacts.findViewById(R.id.xListViewSearch);
		// A partial phone number matches four contacts, while a name narrows the result to one.
		// While a search is active, the normal contact layout is hidden, and clearing the text
		// shows it again.
		idleUntil(() -> rows(found) == 4);
		type(contacts, R.id.etSearch, "李四");
		idleUntil(() -> rows(found) == 1);
		assertEquals(View.GONE, contacts.findViewById(R.id.layout_contacts).getVisibility());
		type(contacts, R.id.etSearch, "");
		assertEquals(View.VISIBLE, contacts.findViewById(R.id.layout_contacts).getVisibility());

		// Picking another project from the contacts screen must reload both the user list and the
		// organization tree for that project.
		click(contacts, R.id.etProject);
		chooseProject("滨江大道改造工程");
		idleUntil(() -> textView(users, "王五") != null);
		assertEquals("滨江大道改造工程", text(contacts, R.id.etProject));
		click(contacts, R.id.tabTwo);
		idleUntil(() -> textView(tree.getAdapter().getView(1, null, tree), "综合部") != null);

		// Tapping a user's avatar opens their card, keyed by the user's uuid.
		click(row(users, 0).findViewById(R.id.ivHead));
		Intent card = startedActivity(contacts, UserDetailActivity.class);
		assertNotNull(card.getStringExtra("userUuid"));

		Intent news = new Intent("com.quavivex.im.new_message");
		int listening = shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(news).size();
		// A second contact screen is created and destroyed. The count of receivers for the
		// new-message action must come back to its earlier value, so whatever the screen registers
		// is dropped on destroy.
		Robolectric.buildActivity(ContactActivity.class, contacts.getIntent()).setup().destroy();
		assertEquals(listening, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(news).size());
	}

	@Test
	public void theOrganizationTreeHoldsOnlyTheProjectsPeopleOnce() {
		ContactActivity contacts = contacts();
		ListView tree = (ListView) contacts.findViewById(R.id.xListView);
		click(contacts, R.id.tabTwo);
		idleUntil(() -> tree.getAdapter().getCount() == 2);
		// Tapping the organization tab a second time must not append the same nodes again, so the
		// count stays at two.
		click(contacts, R.id.tabTwo);
		idleUntil(() -> tree.getAdapter().getCount() == 2);
		// Expanding the first node inserts its two members right after it, growing the tree from 2
		// to 4 entries.
		tree.performItemClick(null, 0, 0);
		assertEquals(4, tree.getAdapter().getCount()); // 工程部 with 管理员 and 张三, then 财务部
		assertNotNull(textView(tree.getAdapter().getView(2, null, tree), "张三"));
	}

	@Test
	public void aUsersCardShowsTheStoredUser() {
		MainActivity main = home();
		click(main, R.id.re_contact);
		ListView all = (ListView) fragment(main, FragmentContact.class).getView().findViewById(R.id.xListViewHorizontal);
		// The contacts tab lists all four stored users, and row 2 is user `u3`.
		idleUntil(() -> rows(all) == 4);
		click(row(all, 2).findViewById(R.id.ivHead));
		Intent intent = startedActivity(main, UserDetailActivity.class);
		assertEquals("u3", intent.getStringExtra("userUuid"));
		UserDetailActivity card = open(UserDetailActivity.class, intent);
		assertEquals("人员详情", text(card, R.id.tvWindowTitle));
		// The card fills its fields after loading the user, so the test waits for the name before
		// reading the rest.
		idleUntil(() -> "李四".equals(text(card, R.id.tvRealName)));
		assertEquals("13800000003", text(card, R.id.tvPhone));
		assertEquals("lisi@example.com", text(card, R.id.tvEmail));
		assertEquals("财务部", text(card, R.id.tvOrg));
		assertEquals("会计", text(card, R.id.tvJob));
	}

	@Test
	public void staffArePagedRefreshedAndOpened() {
		// Twelve extra users plus the four already stored make sixteen, more than the first page
		// of ten.
		for (int i = 0; i < 12; i++) {
			JsonObject user = new JsonObject();
			user.addProperty("name", "worker" + i);
			user.addProperty("realName", "工人" + i);
			server.put("users", user);
		}
		UserActivity staff = open(UserActivity.class, setting(3));
		assertEquals("人员管理", text(staff, R.id.tvWindowTitle));
		ListView list = (ListView) staff.findViewById(R.id.xListView);
		idleUntil(() -> rows(list) == 10);
		assertNotNull(textView(row(list, 0), "管理员"));
		// The administrator's row hides both the edit and remove buttons.
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.ivUpdate).getVisibility());
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.ivRemove).getVisibility());
		// `getCount` includes header and footer views, so this clicks the last position, which
		// loads the remaining six rows.
		click(list.getAdapter().getView(list.getCount() - 1, null, list));
		idleUntil(() -> rows(list) == 16);
		// Pulling to refresh drops the loaded pages and starts again from the first ten rows.
		pull(list);
		idleUntil(() -> rows(list) == 10);
		clickRow(list, 3);
		assertEquals("u4", startedActivity(staff, UserDetailActivity.class).getStringExtra("userUuid"));
	}

	@Test
	public void departmentsAreAddedRenamedAndDeleted() {
		OrganizationActivity departments = open(OrganizationActivity.class, setting(1));
		assertEquals("部门管理", text(departments, R.id.tvWindowTitle));
		ListView list = (ListView) departments.findViewById(R.id.xListView);
		// Three departments are stored at the start; the added one becomes the fourth row and the
		// fourth stored record.
		idleUntil(() -> rows(list) == 3);
		click(departments, R.id.ivOperate);
		input("安全部");
		idleUntil(() -> "添加部门成功".equals(lastToast()) && rows(list) == 4);
		JsonObject added = server.all("organizations").get(3);
		assertEquals("安全部", added.get("name").getAsString());

		click(row(list, 3).findViewById(R.id.ivUpdate));
		input("质量安全部");
		idleUntil(() -> "重命名部门成功".equals(lastToast()) && textView(row(list, 3), "质量安全部") != null);
		// Renaming must change the same record, found by the id it was given when added.
		assertEquals("质量安全部", server.find("organizations", added.get("id")).get("name").getAsString());

		click(row(list, 3).findViewById(R.id.ivRemove));
		confirm("您确定删除这个部门吗？");
		idleUntil(() -> "删除部门成功".equals(lastToast()) && rows(list) == 3);
		assertNull(server.find("organizations", added.get("id")));
	}

	@Test
	public void positionsAreAddedEditedAndRemoved() {
		// The controller is kept so the test can pause and resume the screen, which is what makes
		// the list reload after the add and edit screens finish.
		ActivityController<PositionActivity> screen = Robolectric.buildActivity(PositionActivity.class, setting(2)).setup();
		PositionActivity positions = screen.get();
		assertEquals("职务设置", text(positions, R.id.tvWindowTitle));
		ListView list = (ListView) positions.findViewById(R.id.xListView);
		idleUntil(() -> rows(list) == 3);

		click(positions, R.id.ivOperate);
		PositionAddActivity add = open(PositionAddActivity.class, startedActivity(positions, PositionAddActivity.class));
		type(add, R.id.etName, "安全员");
		type(add, R.id.etRemark, "现场安全");
		click(add, R.id.ivOperate);
		// The add screen finishes once the server has stored the new position, with its remark, as
		// the fourth record.
		idleUntil(add::isFinishing);
		JsonObject stored = server.all("positions").get(3);
		assertEquals("现场安全", stored.get("remark").getAsString());
		screen.pause().resume();
		idleUntil(() -> rows(list) == 4);

		clickRow(list, 3);
		Intent intent = startedActivity(positions, PositionUpdateActivity.class);
		// Tapping a row opens the editor for that position, passing its stored id as
		// `positionUuid`.
		assertEquals(stored.get("id").getAsString(), intent.getStringExtra("positionUuid"));
		PositionUpdateActivity update = open(PositionUpdateActivity.class, intent);
		idleUntil(() -> "安全员".equals(text(update, R.id.etName)));
		assertEquals("现场安全", text(update, R.id.etRemark));
		type(update, R.id.etName, "专职安全员");
		click(update, R.id.ivOperate);
		idleUntil(update::isFinishing);
		assertEquals("专职安全员", server.find("positions", stored.get("id")).get("name").getAsString());

		screen.pause().resume();
		idleUntil(() -> textView(row(list, 3), "专职安全员") != null);
		// The row's edit button must open the same editor with the same id as tapping the row.
		click(row(list, 3).findViewById(R.id.ivUpdate));
		assertEquals(stored.get("id").getAsString(),
				startedActivity(positions, PositionUpdateActivity.class).getStringExtra("positionUuid"));
		// Removing asks for confirmation. Once confirmed, the list returns to three rows and the
		// record is gone from the server.
		click(row(list, 3).findViewById(R.id.ivRemove));
		confirm("您确定删除这个职务吗？");
		idleUntil(() -> "删除成功".equals(lastToast()) && rows(list) == 3);
		assertNull(server.find("positions", stored.get("id")));
	}
}
