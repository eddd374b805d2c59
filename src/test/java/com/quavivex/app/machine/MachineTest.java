/*
 * Drives the machine screens through Robolectric: machines, the ledger of machine logs, the four
 * per-type record lists and machine requests. Each is reached from the App tab after choosing
 * "城南污水处理厂工程" on the Work tab. Screens are held as ActivityControllers so a list or detail can be
 * paused and resumed, which is how the tests make it reload after a child screen saves. Each
 * scenario adds through an add screen, edits through an update screen built from the detail's
 * intent, and deletes from the detail. After each step it checks the test server's tables and the
 * last toast. Helpers put generated pictures into photo views and pick rows from dialogs.
 */
package com.quavivex.app.machine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.quavivex.app.machine.activity.*;
import com.quavivex.app.machine.model.MachineLog;
import com.quavivex.main.activity.MainActivity;
import com.quavivex.main.fragment.FragmentApp;
import com.quavivex.main.fragment.FragmentWork;
import com.quavivex.mine.menu.model.Menu;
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
import org.robolectric.shadows.ShadowToast;

/** Machines, their ledger (lease, maintenance, repair, transfer records) and machine requests. */
public class MachineTest extends AppTest {

	/**
	 * Returns the controller rather than the activity, so a test can later pause and resume the
	 * screen.
	 */
	private static <T extends Activity> ActivityController<T> screen(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup();
	}

	/** Signs in, picks 城南污水处理厂工程 and opens the 应用 → 项目管理 menu item. */
	private <T extends Activity> ActivityController<T> menu(String name, Class<T> cls) {
		MainActivity main = home();
		click(view(fragment(main, FragmentWork.class), R.id.etProject));
		chooseProject("城南污水处理厂工程");
		click(main, R.id.re_App);
		// Each item in the App tab's second grid whose name matches is clicked, and the screen it
		// started is opened with that intent.
		GridView grid = (GridView) view(fragment(main, FragmentApp.class), R.id.gv_app2);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (name.equals(((Menu) grid.getAdapter().getItem(i)).getName())) {
				grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
			}
		}
		return screen(cls, startedActivity(main, cls));
	}

	/** Clicks a list row (0 = first below the header) as the user taps it. */
	private static void tapRow(ListView list, int row) {
		// With one header, row 0 maps to adapter position 1; that value is passed as both position
		// and id.
		int position = row + list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** Resumes the list screen (as on return) and waits for it to show that many rows. */
	private static void back(ActivityController<?> list, int rows) {
		// Pausing and then resuming runs the screen's resume step again, as when the user comes
		// back to it. The test then waits for the reloaded row count.
		list.pause().resume();
		idleUntil(() -> rows(list(list.get())) == rows);
	}

	/** Picks a new picture from the gallery into the screen's photo view. */
	private static void addPicture(Activity activity, int id, String name) throws Exception {
		// The photo view's first child holds the tiles, and its last tile is clicked to add a
		// picture.
		ViewGroup tiles = (ViewGroup) ((ViewGroup) activity.findViewById(id)).getChildAt(0);
		click(tiles.getChildAt(tiles.getChildCount() - 1));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
		shadowOf(activity).getNextStartedActivity(); // the same pick, off the started list
		// Each call takes its own file name, so several pictures added to one screen are separate
		// files.
		File file = new File(activity.getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
	}

	/**
	 * Waits until the latest dialog shows a row with this text, since its rows can appear after it
	 * opens, and then clicks that row.
	 */
	private static void choose(String row) {
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		idleUntil(() -> textView(dialog.findViewById(R.id.llItem), row) != null);
		click(textView(dialog.findViewById(R.id.llItem), row));
	}

	/**
	 * Takes the last row of the table as the one added most recently. This relies on the server
	 * appending new rows at the end.
	 */
	private JsonObject newest(String table) {
		List<JsonObject> rows = server.all(table);
		return rows.get(rows.size() - 1);
	}

	@Test
	public void machinesAreListedAddedEditedAndDeleted() throws Exception {
		ActivityController<MachineActivity> list = menu("机械管理", MachineActivity.class);
		ListView rows = list(list.get());
		// The project has 3 seeded machines.
		idleUntil(() -> rows(rows) == 3);
		// Position 1, the first data row, shows "XS263压路机" before anything is added.
		assertNotNull(textView(rows.getAdapter().getView(1, null, rows), "XS263压路机"));

		click(list.get(), R.id.ivOperate);
		MachineAddActivity add = screen(MachineAddActivity.class, startedActivity(list.get(), MachineAddActivity.class)).get();
		assertEquals("城南污水处理厂工程", text(add, R.id.etProject));
		type(add, R.id.etModel, "SY75小挖");
		type(add, R.id.etSuppler, "三一租赁");
		addPicture(add, R.id.photoSelectView, "m.png");
		click(add, R.id.ivOperate);
		idleUntil(add::isFinishing);
		assertEquals("添加机械成功", lastToast());
		JsonObject stored = newest("machines");
		// The creator is stored as the signed-in "管理员", and the project as the one chosen in
		// menu(), id 1.
		assertEquals("管理员", stored.get("creator").getAsString());
		assertEquals(1, stored.getAsJsonObject("project").get("id").getAsInt());
		assertTrue(stored.get("imagePath").getAsString().startsWith("upload/machine/"));
		// The list grows from 3 to 4, with the new machine first, which is where its creator now
		// shows.
		back(list, 4);
		assertNotNull(textView(rows.getAdapter().getView(1, null, rows), "管理员"));

		// Row 0 is now the machine just added.
		tapRow(rows, 0);
		ActivityController<MachineDetailActivity> detail = screen(MachineDetailActivity.class,
				startedActivity(list.get(), MachineDetailActivity.class));
		idleUntil(() -> "SY75小挖".equals(text(detail.get(), R.id.tvModel)));
		assertEquals("城南污水处理厂工程", text(detail.get(), R.id.tvProject));
		click(detail.get(), R.id.tvUpdate);
		MachineUpdateActivity update = screen(MachineUpdateActivity.class,
				startedActivity(detail.get(), MachineUpdateActivity.class)).get();
		idleUntil(() -> "三一租赁".equals(text(update, R.id.etSuppler)));
		assertEquals("编辑", text(update, R.id.tvWindowTitle));
		type(update, R.id.etModel, "SY75C小挖");
		click(update, R.id.ivOperate);
		// Saving an edit starts the machine list again instead of only finishing. That new list
		// screen is opened so its toast and rows can be checked.
		MachineActivity again = screen(MachineActivity.class, startedActivity(update, MachineActivity.class)).get();
		assertEquals("编辑人员成功", lastToast());
		idleUntil(() -> rows(list(again)) == 4);
		assertEquals("SY75C小挖", server.find("machines", stored.get("id")).get("model").getAsString());
		// With no picture added during the edit, the stored image path stays as it was.
		assertEquals(stored.get("imagePath"), server.find("machines", stored.get("id")).get("imagePath"));

		// The older detail screen reloads on resume and must show the new model before it deletes
		// the machine.
		detail.pause().resume();
		idleUntil(() -> "SY75C小挖".equals(text(detail.get(), R.id.tvModel)));
		click(detail.get(), R.id.tvRemove);
		confirm();
		idleUntil(detail.get()::isFinishing);
		assertNull(server.find("machines", stored.get("id")));
		back(list, 3);
	}

	@Test
	public void ledgerEntriesOfEveryTypeAreAddedEditedAndDeleted() throws Exception {
		ActivityController<MachineLogActivity> list = menu("台帐记录", MachineLogActivity.class);
		ListView rows = list(list.get());
		// The ledger shows a first page of 10 entries.
		idleUntil(() -> rows(rows) == 10);

		click(list.get(), R.id.ivOperate);
		MachineLogAddActivity add = screen(MachineLogAddActivity.class,
				startedActivity(list.get(), MachineLogAddActivity.class)).get();
		type(add, R.id.etTitle, "搅拌站故障");
		type(add, R.id.etContent, "电机烧坏");
		click(add, R.id.etType);
		choose("维修记录");
		addPicture(add, R.id.photoSelectView, "a.png");
		click(add, R.id.ivOperate);
		idleUntil(add::isFinishing);
		JsonObject stored = newest("machineLogs");
		assertEquals("维修记录", stored.get("type").getAsString());
		String oldPhoto = stored.get("imagePath").getAsString();
		list.pause().resume();
		// After the add, the list still holds 10 rows with the new entry first at position 1,
		// because only the first page of ten is loaded.
		idleUntil(() -> "搅拌站故障".equals(((MachineLog) rows.getAdapter().getItem(1)).getTitle()));
		assertEquals(10, rows(rows));

		tapRow(rows, 0);
		ActivityController<MachineLogDetailActivity> detail = screen(MachineLogDetailActivity.class,
				startedActivity(list.get(), MachineLogDetailActivity.class));
		idleUntil(() -> "维修记录".equals(text(detail.get(), R.id.tvType)));
		click(detail.get(), R.id.tvUpdate);
		MachineLogUpdateActivity update = screen(MachineLogUpdateActivity.class,
				startedActivity(detail.get(), MachineLogUpdateActivity.class)).get();
		idleUntil(() -> "搅拌站故障".equals(text(update, R.id.etTitle)));
		click(update, R.id.etCreateTime);
		// The date picker is a popup window, confirmed with its sure button to keep the
		// preselected time.
		PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		click(picker.getContentView().findViewById(R.id.btnSure));
		String picked = text(update, R.id.etCreateTime);
		assertTrue(picked.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		type(update, R.id.etTitle, "搅拌站电机更换");
		click(update, R.id.etType);
		choose("保养记录");
		addPicture(update, R.id.photoSelectView, "b.png");
		click(update, R.id.ivOperate);
		idleUntil(update::isFinishing);
		assertEquals("编辑成功", lastToast());
		JsonObject edited = server.find("machineLogs", stored.get("id"));
		assertEquals("搅拌站电机更换", edited.get("title").getAsString());
		assertEquals("保养记录", edited.get("type").getAsString());
		// The stored time is the picked text, which stops at minutes, plus ":00" for seconds.
		assertEquals(picked + ":00", edited.get("createTime").getAsString());
		// A picture added during the edit is appended. The path list keeps the old picture first
		// and has 2 entries.
		String[] photos = edited.get("imagePath").getAsString().split(",");
		assertEquals(oldPhoto, photos[0]);
		assertEquals(2, photos.length);

		detail.pause().resume();
		idleUntil(() -> "搅拌站电机更换".equals(text(detail.get(), R.id.tvTitle)));
		click(detail.get(), R.id.tvRemove);
		confirm();
		idleUntil(detail.get()::isFinishing);
		assertNull(server.find("machineLogs", stored.get("id")));
	}

	/** A type's list shows only its type in the project; its Add stores that type; its Detail edits and deletes. */
	private void recordsOfOneType(String name, Class<? extends Activity> listCls, Class<? extends Activity> addCls,
			Class<? extends Activity> detailCls, int seeded) {
		ActivityController<? extends Activity> list = menu(name, listCls);
		ListView rows = list(list.get());
		// Each type's list starts with `seeded` rows.
		idleUntil(() -> rows(rows) == seeded);
		// Positions 1 to seeded are the data rows after the header, and each one must be of this
		// list's type.
		for (int i = 1; i <= seeded; i++) {
			assertEquals(name, ((MachineLog) rows.getAdapter().getItem(i)).getType());
		}
		click(list.get(), R.id.ivOperate);
		Activity add = screen(addCls, startedActivity(list.get(), addCls)).get();
		// The title is "新" plus the type name, which is how the detail screen is recognised below.
		type(add, R.id.etTitle, "新" + name);
		type(add, R.id.etContent, "内容");
		click(add, R.id.ivOperate);
		idleUntil(add::isFinishing);
		JsonObject stored = newest("machineLogs");
		assertEquals(name, stored.get("type").getAsString());
		// One more row after the add.
		back(list, seeded + 1);

		tapRow(rows, 0);
		ActivityController<? extends Activity> detail = screen(detailCls, startedActivity(list.get(), detailCls));
		idleUntil(() -> ("新" + name).equals(text(detail.get(), R.id.tvTitle)));
		assertEquals(name, text(detail.get(), R.id.tvType));
		click(detail.get(), R.id.tvUpdate);
		// The detail of each type starts MachineLogUpdateActivity. The test only checks that the
		// intent carries the record's id as a long extra, with 0 if it is missing.
		Intent edit = startedActivity(detail.get(), MachineLogUpdateActivity.class);
		assertEquals(stored.get("id").getAsLong(), edit.getLongExtra("id", 0));
		click(detail.get(), R.id.tvRemove);
		confirm();
		idleUntil(detail.get()::isFinishing);
		assertNull(server.find("machineLogs", stored.get("id")));
		// The list returns to its seeded count after the delete.
		back(list, seeded);
	}

	@Test
	public void leaseRecords() {
		recordsOfOneType("租赁记录", LeaseRecordActivity.class, LeaseRecordAddActivity.class,
				LeaseRecordDetailActivity.class, 3);
	}

	@Test
	public void maintenanceRecords() {
		recordsOfOneType("保养记录", MaintenanceRecordActivity.class, MaintenanceRecordAddActivity.class,
				MaintenanceRecordDetailActivity.class, 3);
	}

	@Test
	public void repairRecords() {
		recordsOfOneType("维修记录", RepairsActivity.class, RepairsAddActivity.class, RepairsDetailActivity.class, 3);
	}

	@Test
	public void transferRecords() {
		// Transfers have 2 seeded records; the other three types have 3 each.
		recordsOfOneType("调拨记录", TransfersRecordsActivity.class, TransfersRecordsAddActivity.class,
				TransfersRecordsDetailActivity.class, 2);
	}

	@Test
	public void machineRequestsAreAddedEditedAndDeleted() throws Exception {
		ActivityController<MachineRequstActivity> list = menu("机械申请", MachineRequstActivity.class);
		ListView rows = list(list.get());
		// One request is seeded.
		idleUntil(() -> rows(rows) == 1);

		click(list.get(), R.id.ivOperate);
		MachineRequstAddActivity add = screen(MachineRequstAddActivity.class,
				startedActivity(list.get(), MachineRequstAddActivity.class)).get();
		type(add, R.id.etTitle, "申请混凝土泵车");
		type(add, R.id.etContent, "底板浇筑");
		addPicture(add, R.id.photoSelectView, "r1.png");
		// Two pictures are added, and they are saved as a comma-separated list of 2 paths.
		addPicture(add, R.id.photoSelectView, "r2.png");
		click(add, R.id.ivOperate);
		idleUntil(add::isFinishing);
		assertEquals("添加成功", lastToast());
		JsonObject stored = newest("machineRequsts");
		assertEquals(2, stored.get("imagePath").getAsString().split(",").length);
		assertEquals("管理员", stored.get("creator").getAsString());
		back(list, 2);

		tapRow(rows, 0);
		ActivityController<MachineRequstDetailActivity> detail = screen(MachineRequstDetailActivity.class,
				startedActivity(list.get(), MachineRequstDetailActivity.class));
		idleUntil(() -> "申请混凝土泵车".equals(text(detail.get(), R.id.tvTitle)));
		click(detail.get(), R.id.tvUpdate);
		MachineRequstUpdateActivity update = screen(MachineRequstUpdateActivity.class,
				startedActivity(detail.get(), MachineRequstUpdateActivity.class)).get();
		idleUntil(() -> "底板浇筑".equals(text(update, R.id.etContent)));
		type(update, R.id.etTitle, "申请两台泵车");
		click(update, R.id.etProject);
		// The request moves to "滨江大道改造工程", which is stored as project id 2.
		chooseProject("滨江大道改造工程");
		addPicture(update, R.id.photoSelectView, "r3.png");
		click(update, R.id.ivOperate);
		idleUntil(update::isFinishing);
		assertEquals("编辑成功", lastToast());
		JsonObject edited = server.find("machineRequsts", stored.get("id"));
		assertEquals("申请两台泵车", edited.get("title").getAsString());
		assertEquals(2, edited.getAsJsonObject("project").get("id").getAsInt());
		// The third picture joins the two kept ones, for 3 paths.
		assertEquals(3, edited.get("imagePath").getAsString().split(",").length);

		click(detail.get(), R.id.tvRemove);
		confirm();
		idleUntil(detail.get()::isFinishing);
		assertEquals("删除成功", lastToast());
		assertNull(server.find("machineRequsts", stored.get("id")));
	}

	@Test
	public void emptyFieldsAreRefusedAndNothingIsStored() {
		ActivityController<MachineLogActivity> list = menu("台帐记录", MachineLogActivity.class);
		click(list.get(), R.id.ivOperate);
		MachineLogAddActivity add = screen(MachineLogAddActivity.class,
				startedActivity(list.get(), MachineLogAddActivity.class)).get();
		type(add, R.id.etTitle, "无类型");
		type(add, R.id.etContent, "内容");
		click(add, R.id.ivOperate);
		// Saving without a type is refused with "不能为空", and the screen stays open.
		idleUntil(() -> "不能为空".equals(lastToast()));
		assertFalse(add.isFinishing());
		// 12 is the seeded machineLogs total, so nothing was stored.
		assertEquals(12, server.all("machineLogs").size());

		// The machine add screen is opened directly from a plain intent, without going through the
		// list.
		MachineAddActivity machine = screen(MachineAddActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MachineAddActivity.class)).get();
		type(machine, R.id.etModel, "无供应商");
		// The toast shadow is cleared so the previous screen's "不能为空" cannot satisfy the next
		// wait.
		ShadowToast.reset();
		click(machine, R.id.ivOperate);
		idleUntil(() -> "不能为空".equals(lastToast()));
		assertFalse(machine.isFinishing());
		// The machines table keeps its 4 seeded rows.
		assertEquals(4, server.all("machines").size());
	}

	@Test
	public void theLedgerPagesByTenAndStopsAtTheLastPage() {
		ActivityController<MachineLogActivity> list = menu("台帐记录", MachineLogActivity.class);
		ListView rows = list(list.get());
		idleUntil(() -> rows(rows) == 10);
		// The last adapter view is the footer that loads the next page.
		View footer = rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows);
		assertEquals(View.VISIBLE, footer.getVisibility());
		click(footer);
		// The second page adds 1 row, 11 in all. The footer then hides because no more entries
		// remain.
		idleUntil(() -> rows(rows) == 11);
		assertEquals(View.GONE, footer.getVisibility());
		// Adapter position 11 is the 11th data row, the one loaded by the footer click.
		assertEquals("PC200挖掘机进场租赁", ((MachineLog) rows.getAdapter().getItem(11)).getTitle());
	}
}
