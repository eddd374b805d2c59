/*
 * Exercises the material screens under Robolectric against AppTest's server: catalogue, scanner,
 * categories, stock, stock in/out/stocktaking with a cart, their logs, tenders, plans, statistics
 * and web reports. start() signs in and chooses the project. Screens are then built either
 * directly with hub()'s intent, which carries the current project in a "project" bundle, or from
 * the intent that a tile or button started, via opened(). The stock-movement screens share a flow:
 * tapCategory picks a category in xListView, its materials load into xListView1, and quantity()
 * puts amounts in the cart through the ivAdd dialog. A confirm screen posts the log, and its
 * result is handed back with answer() so the cart empties. Outcomes are checked in the newest
 * server row, in totals on the stock screen, and in the HTML of the web reports.
 */
package com.quavivex.app.material;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.quavivex.app.finance.model.Report;
import com.quavivex.app.material.activity.*;
import com.quavivex.app.material.widget.CaptureActivity;
import com.quavivex.app.supplier.activity.SupplierActivity;
import com.quavivex.base.UserInfo;
import com.quavivex.base.activity.QuaviVexWebViewActivity;
import com.quavivex.main.activity.CommonHorizontalReportActivity;
import com.quavivex.main.activity.MainActivity;
import com.quavivex.main.fragment.FragmentApp;
import com.quavivex.main.fragment.FragmentWork;
import com.quavivex.mine.menu.model.Menu;
import com.quavivex.testing.AppTest;
import com.zaltevio.mingjiegongcheng.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Materials: catalogue, scanner, categories, stock, stock in / out / stocktaking with the cart, records, tenders, plans, statistics. */
public class MaterialTest extends AppTest {

	/** Signs in, chooses project 1 on the work tab; returns the home screen. */
	private MainActivity start() {
		// Returns the home screen so tests can later tap tiles on it; it is also what fills
		// UserInfo's project for intent().
		MainActivity main = home();
		click(fragment(main, FragmentWork.class).getView().findViewById(R.id.etProject));
		chooseProject("城南污水处理厂工程");
		return main;
	}

	/** Opens the screen as the material hub does: an intent with the "project" bundle. */
	private static <T extends Activity> T hub(Class<T> cls) {
		// Builds and sets up the screen from the project intent without any click on the hub.
		return Robolectric.buildActivity(cls, intent(cls)).setup().get();
	}

	private static Intent intent(Class<?> cls) {
		// Reads the project from the UserInfo singleton when the intent is made, so start() must
		// have chosen a project before this is called.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
		Bundle bundle = new Bundle();
		bundle.putSerializable("project", UserInfo.getInstance().getProject());
		intent.putExtras(bundle);
		return intent;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Activity> T opened(Activity from, Class<T> cls) {
		// Builds the activity from the intent that from last started for cls, so the click that
		// starts it must come first.
		return (T) Robolectric.buildActivity(cls, startedActivity(from, cls)).setup().get();
	}

	private static ListView list(Activity a, int id) {
		return (ListView) a.findViewById(id);
	}

	private static void tapRow(ListView list, int row) {
		// Skips header views, so row is a zero-based data row. The closing idleUntil has a
		// condition that is already true, so any work it runs follows the tap.
		int p = row + list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(p, null, list), p, p);
		idleUntil(() -> true);
	}

	private static View inRow(ListView list, int row, int id) {
		// Makes a fresh view for the data row and finds the child with id in it.
		return list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list).findViewById(id);
	}

	private static void loadMore(ListView list) {
		// getCount() includes headers and the footer, so the last position is the load-more
		// footer; clicking it asks for the next page.
		click(list.getAdapter().getView(list.getCount() - 1, null, list));
	}

	private static String text(View row, int id) {
		// Tests pass inRow's result together with the same id. findViewById on a view that has
		// that id returns the view itself, so this reads the text directly.
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static void ok() {
		// Confirms the latest dialog; it is used for deletions, quantity input, category renames
		// and posting logs.
		click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
	}

	private static void choose(String row) {
		// Takes the dialog that is open right now and only waits for its rows, so the click that
		// opens the dialog must come first.
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		idleUntil(() -> textView(dialog.findViewById(R.id.llItem), row) != null);
		click(textView(dialog.findViewById(R.id.llItem), row));
	}

	private static void tapCategory(Activity a, String name) {
		ListView categories = list(a, R.id.xListView);
		// Waits for the categories to load, then taps the first one whose tvTitle matches. An
		// AssertionError names the category when none does.
		idleUntil(() -> rows(categories) > 0);
		for (int i = 0; i < rows(categories); i++)
			if (name.equals(text(inRow(categories, i, R.id.tvTitle), R.id.tvTitle))) {
				tapRow(categories, i);
				return;
			}
		throw new AssertionError("no category " + name);
	}

	private static void quantity(Activity a, int row, String n) {
		// Waits until the row exists. The add button opens an input dialog, which receives n as
		// text and is confirmed. A non-number such as "x" is refused with a toast.
		ListView materials = list(a, R.id.xListView1);
		idleUntil(() -> rows(materials) > row);
		click(inRow(materials, row, R.id.ivAdd));
		((android.widget.EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etInput)).setText(n);
		ok();
	}

	private JsonObject newest(String table) {
		// The last row in server order is taken to be the most recently added one.
		return server.all(table).get(server.all(table).size() - 1);
	}

	private static void tapTile(MainActivity main, String name) {
		// Switches to the 应用 tab first and searches all three grids. It taps only the first match
		// and returns, and throws when no tile has that name.
		click(main, R.id.re_App);
		FragmentApp app = fragment(main, FragmentApp.class);
		for (int g : new int[]{R.id.gv_app1, R.id.gv_app2, R.id.gv_app3}) {
			GridView grid = (GridView) app.getView().findViewById(g);
			for (int i = 0; i < grid.getAdapter().getCount(); i++)
				if (name.equals(((Menu) grid.getAdapter().getItem(i)).getName())) {
					grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
					return;
				}
		}
		throw new AssertionError("no tile " + name);
	}

	@Test
	public void catalogueAddsEditsAndDeletesMaterials() {
		start();
		// Keeps the controller so the list can be paused and resumed after the add.
		ActivityController<MaterialActivity> screen = Robolectric.buildActivity(MaterialActivity.class, intent(MaterialActivity.class)).setup();
		MaterialActivity materials = screen.get();
		ListView list = list(materials, R.id.xListView);
		idleUntil(() -> rows(list) == 10);
		loadMore(list);
		// The first page shows 10 materials; the footer adds the 4 beyond them.
		idleUntil(() -> rows(list) == 14);

		click(materials, R.id.ivOperate);
		MaterialAddActivity add = opened(materials, MaterialAddActivity.class);
		assertEquals("城南污水处理厂工程", text(add, R.id.etProject));
		type(add, R.id.etName, "中砂");
		type(add, R.id.etUnit, "方");
		type(add, R.id.etPrice, "95.5");
		// pick selects the category 水泥, stored as category 4. Supply is not entered, so the saved
		// row gets 自购.
		pick(add, R.id.etCategory, "水泥");
		click(add, R.id.ivOperate);
		idleUntil(add::isFinishing);
		JsonObject sand = newest("materials");
		assertEquals("中砂", sand.get("name").getAsString());
		assertEquals("自购", sand.get("supply").getAsString());
		assertEquals(4, sand.getAsJsonObject("materialCategory").get("id").getAsInt());
		assertEquals(1, sand.getAsJsonObject("project").get("id").getAsInt());

		screen.pause().resume();
		// After the reload the newest material is at the top of a first page of 10, so tapping row
		// 0 opens its edit screen.
		idleUntil(() -> rows(list) == 10 && "中砂".equals(text(inRow(list, 0, R.id.tvName), R.id.tvName)));
		tapRow(list, 0);
		MaterialUpdateActivity edit = opened(materials, MaterialUpdateActivity.class);
		idleUntil(() -> "水泥".equals(text(edit, R.id.etCategory)));
		assertEquals("95.5", text(edit, R.id.etPrice));
		type(edit, R.id.etName, "机制中砂");
		click(edit, R.id.ivOperate);
		idleUntil(() -> "编辑成功".equals(lastToast()));
		assertEquals("机制中砂", server.find("materials", sand.get("id")).get("name").getAsString());

		// Each row carries its own remove button, confirmed with ok(); the material is then gone
		// from the server.
		click(inRow(list, 0, R.id.ivRemove));
		ok();
		idleUntil(() -> "物资删除成功".equals(lastToast()));
		assertNull(server.find("materials", sand.get("id")));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void scannedCodeFillsTheCodeFieldAndNoCodeGivesNoResult() throws Exception {
		start();
		MaterialAddActivity add = hub(MaterialAddActivity.class);
		// Encodes the code text as a 200 by 200 QR matrix and paints each set module black and
		// every other pixel white.
		BitMatrix m = new QRCodeWriter().encode("GJ-2026-0042", BarcodeFormat.QR_CODE, 200, 200);
		Bitmap code = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 200; x++)
			for (int y = 0; y < 200; y++)
				code.setPixel(x, y, m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
		File frame = File.createTempFile("frame", ".png");
		try (FileOutputStream out = new FileOutputStream(frame)) {
			code.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The frame file's path is put in the camera.frame property for the capture screen. The
		// property is cleared in finally so that later tests do not see it.
		System.setProperty("camera.frame", frame.getPath());
		try {
			click(add, R.id.ivscan);
			ShadowActivity.IntentForResult scan = startedForResult(add, CaptureActivity.class);
			// The scan button starts the capture screen for a result with request code 1.
			assertEquals(1, scan.requestCode);
			CaptureActivity camera = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
			answer(add, scan, camera);
			assertEquals("GJ-2026-0042", text(add, R.id.etCode));

			// Overwrites the frame with a blank bitmap that holds no code.
			try (FileOutputStream out = new FileOutputStream(frame)) {
				Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			click(add, R.id.ivscan);
			scan = startedForResult(add, CaptureActivity.class);
			camera = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
			// With nothing to decode, the capture screen toasts and cancels. Handing back the
			// cancel must leave the earlier scanned code in etCode.
			assertEquals("未识别到条码", lastToast());
			assertEquals(Activity.RESULT_CANCELED, shadowOf(camera).getResultCode());
			answer(add, scan, camera);
			assertEquals("GJ-2026-0042", text(add, R.id.etCode));
		} finally {
			System.clearProperty("camera.frame");
		}
	}

	@Test
	public void categoriesAreRenamedDeletedAndAddedUnderAParent() {
		start();
		// Built with a plain intent; the category screen needs no project bundle.
		MaterialCategoryActivity categories = Robolectric.buildActivity(MaterialCategoryActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MaterialCategoryActivity.class)).setup().get();
		ListView list = list(categories, R.id.xListView);
		idleUntil(() -> rows(list) == 6);
		assertEquals("PE管", text(inRow(list, 0, R.id.tvName), R.id.tvName));
		click(inRow(list, 0, R.id.ivUpdate));
		((android.widget.EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etInput)).setText("PE给水管");
		ok();
		idleUntil(() -> "PE给水管".equals(text(inRow(list, 0, R.id.tvName), R.id.tvName)));
		// Row 0 is category 6, so the rename is checked on that server row.
		assertEquals("PE给水管", server.find("materialCategories", 6).get("name").getAsString());
		// Removing row 1 deletes category 5 and leaves five rows.
		click(inRow(list, 1, R.id.ivRemove));
		ok();
		idleUntil(() -> rows(list) == 5);
		assertNull(server.find("materialCategories", 5));

		click(categories, R.id.ivOperate);
		MaterialCategoryAddActivity add = opened(categories, MaterialCategoryAddActivity.class);
		type(add, R.id.etName, "螺纹钢");
		pick(add, R.id.etParent, "钢筋");
		click(add, R.id.ivOperate);
		idleUntil(add::isFinishing);
		JsonObject made = newest("materialCategories");
		assertEquals("螺纹钢", made.get("name").getAsString());
		// The parent chosen by name, 钢筋, is saved as a parent object with id 2.
		assertEquals(2, made.getAsJsonObject("parent").get("id").getAsInt());
	}

	@Test
	public void stockShowsACategorysMaterialsAndFindsByNameOrCode() {
		start();
		MaterialStockActivity stock = hub(MaterialStockActivity.class);
		tapCategory(stock, "钢筋");
		ListView materials = list(stock, R.id.xListView1);
		idleUntil(() -> rows(materials) == 10);
		loadMore(materials);
		idleUntil(() -> rows(materials) == 12);
		// The stock column joins the number and the unit; row 11 is the last of the 12 rows after
		// loading more.
		assertEquals("14吨", text(inRow(materials, 11, R.id.tvTotalNumber), R.id.tvTotalNumber));
		// The search accepts a material code as well as a name. A search with no match shows a
		// toast instead of a row.
		type(stock, R.id.etSearch, "GJ012");
		click(stock, R.id.imginp_search);
		idleUntil(() -> rows(materials) == 1);
		assertEquals("18吨", text(inRow(materials, 0, R.id.tvTotalNumber), R.id.tvTotalNumber));
		type(stock, R.id.etSearch, "沥青");
		click(stock, R.id.imginp_search);
		idleUntil(() -> "未查询到需要的物资".equals(lastToast()));
	}

	@Test
	public void stockInAddsUpTheCartAndRaisesTheStock() {
		start();
		ActivityController<MaterialStockInActivity> screen = Robolectric.buildActivity(MaterialStockInActivity.class, intent(MaterialStockInActivity.class)).setup();
		MaterialStockInActivity in = screen.get();
		tapCategory(in, "水泥");
		// Adding the same material twice merges into one cart line of 5 + 3 = 8, so the count
		// badge shows 1 line, not 2.
		quantity(in, 0, "5");
		quantity(in, 0, "3");
		// The badge is read after a pause and resume, from the cart as the screen sees it then.
		screen.pause().resume();
		assertEquals("1", text(in, R.id.tvNumber));
		click(in, R.id.ivShoppingCart);
		// The cart opens as a popup, found as the application's latest popup window; btnSure in it
		// starts the confirm screen.
		PopupWindow cart = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView cartList = (ListView) cart.getContentView().findViewById(R.id.xListView);
		assertEquals("8", text(inRow(cartList, 0, R.id.etNumber), R.id.etNumber));
		click(cart.getContentView().findViewById(R.id.btnSure));
		MaterialStockInConfirmActivity confirm = opened(in, MaterialStockInConfirmActivity.class);
		click(confirm, R.id.ivOperate);
		ok();
		idleUntil(confirm::isFinishing);
		assertEquals("入库成功", lastToast());
		// Handing the confirm screen's result back to the stock-in screen empties the cart, and
		// the badge drops to 0.
		answer(in, startedForResult(in, MaterialStockInConfirmActivity.class), confirm);
		assertEquals("0", text(in, R.id.tvNumber));
		JsonObject log = newest("stockInLogs");
		// A plain stock-in log has kind stock; the creator is the signed-in user's real name.
		assertEquals("stock", log.get("kind").getAsString());
		assertEquals(8, log.getAsJsonArray("items").get(0).getAsJsonObject().get("quantity").getAsInt());
		assertEquals(server.find("users", "u1").get("realName").getAsString(), log.get("creator").getAsString());

		MaterialStockActivity stock = hub(MaterialStockActivity.class);
		type(stock, R.id.etSearch, "水泥");
		click(stock, R.id.imginp_search);
		ListView materials = list(stock, R.id.xListView1);
		idleUntil(() -> rows(materials) == 1);
		// The cement stock rises by the 8 just added: it was 30 t, as the stocktaking test's 30 −
		// 1 = 29 also shows, so it is now 38 t.
		assertEquals("38吨", text(inRow(materials, 0, R.id.tvTotalNumber), R.id.tvTotalNumber));
	}

	@Test
	public void stockOutListsMaterialsInStockAndTheCartDropsARow() {
		start();
		ActivityController<MaterialStockOutActivity> screen = Robolectric.buildActivity(MaterialStockOutActivity.class, intent(MaterialStockOutActivity.class)).setup();
		MaterialStockOutActivity out = screen.get();
		tapCategory(out, "钢筋");
		ListView materials = list(out, R.id.xListView1);
		// Stock-out lists only the 3 steel materials that have stock, fewer than the stock screen
		// shows.
		idleUntil(() -> rows(materials) == 3);
		quantity(out, 0, "2");
		quantity(out, 1, "4");
		click(out, R.id.ivShoppingCart);
		PopupWindow cart = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView cartList = (ListView) cart.getContentView().findViewById(R.id.xListView);
		// Removes the second cart line after confirming, leaving only the first material's 2 units
		// to post.
		click(inRow(cartList, 1, R.id.ivRemove));
		ok();
		screen.pause().resume();
		assertEquals("1", text(out, R.id.tvNumber));
		click(out, R.id.tvOk);
		MaterialStockOutConfirmActivity confirm = opened(out, MaterialStockOutConfirmActivity.class);
		click(confirm, R.id.ivOperate);
		ok();
		idleUntil(confirm::isFinishing);
		assertEquals("出库成功", lastToast());
		answer(out, startedForResult(out, MaterialStockOutConfirmActivity.class), confirm);
		assertEquals("0", text(out, R.id.tvNumber));
		JsonObject item = newest("stockOutLogs").getAsJsonArray("items").get(0).getAsJsonObject();
		assertEquals(4, item.getAsJsonObject("material").get("id").getAsInt());
		// Only material 4 appears in the log, and its stored total is read back as 16 after the
		// posting.
		assertEquals(16, server.find("materials", 4).get("totalNumber").getAsInt());
	}

	@Test
	public void stocktakingSavesAnInOrOutLogAsChosen() {
		start();
		ActivityController<MaterialStockInventoryActivity> screen = Robolectric.buildActivity(MaterialStockInventoryActivity.class, intent(MaterialStockInventoryActivity.class)).setup();
		MaterialStockInventoryActivity taking = screen.get();
		tapCategory(taking, "水泥");
		quantity(taking, 0, "1");
		// A non-numeric amount is refused with a toast, and the first amount remains the cart's
		// only line.
		quantity(taking, 0, "x");
		assertEquals("输入正确的数量", lastToast());
		screen.pause().resume();
		assertEquals("1", text(taking, R.id.tvNumber));
		click(taking, R.id.tvOk);
		MaterialStockInventoryConfirmActivity confirm = opened(taking, MaterialStockInventoryConfirmActivity.class);
		click(confirm, R.id.ivOperate);
		// Posting requires an in/out direction; without one the confirm screen only toasts.
		assertEquals("请选择出/入库类型", lastToast());
		click(confirm, R.id.itemCategory);
		choose("出库");
		click(confirm, R.id.ivOperate);
		ok();
		idleUntil(confirm::isFinishing);
		answer(taking, startedForResult(taking, MaterialStockInventoryConfirmActivity.class), confirm);
		assertEquals("0", text(taking, R.id.tvNumber));
		// Choosing 出库 writes the stocktaking into the stock-out logs with kind inventory and takes
		// cement from 30 to 29.
		JsonObject log = newest("stockOutLogs");
		assertEquals("inventory", log.get("kind").getAsString());
		assertEquals("吨", log.getAsJsonArray("items").get(0).getAsJsonObject().get("unit").getAsString());
		assertEquals(29, server.find("materials", 13).get("totalNumber").getAsInt());
	}

	@Test
	public void stockInRecordsOfARangeOpenTheirItems() {
		start();
		MaterialStockInLogActivity logs = hub(MaterialStockInLogActivity.class);
		click(logs, R.id.etBeginTime);
		// Confirming the date picker fills the field with the current date and time in the shown
		// pattern. The tests then overwrite it with fixed values so the range is stable.
		PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		click(picker.getContentView().findViewById(R.id.btnSure));
		assertTrue(text(logs, R.id.etBeginTime).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		type(logs, R.id.etBeginTime, "2026-12-01");
		click(logs, R.id.etEndTime);
		click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btnSure));
		assertTrue(text(logs, R.id.etEndTime).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		type(logs, R.id.etEndTime, "2026-12-05 08:00");
		// ivOperate runs the search for the typed range; two stock-in logs fall inside it.
		click(logs, R.id.ivOperate);
		ListView list = list(logs, R.id.xListView);
		idleUntil(() -> rows(list) == 2);
		View first = inRow(list, 0, R.id.tvCreator);
		assertEquals("李四", text(first, R.id.tvCreator));
		tapRow(list, 0);
		MaterialStockInLogDetailActivity detail = opened(logs, MaterialStockInLogDetailActivity.class);
		// The detail loads its header and item list separately, so both are awaited. Its date uses
		// dots and its count reads as a phrase.
		idleUntil(() -> text(detail, R.id.tvNumber).length() > 0 && rows(list(detail, R.id.xListView)) == 1);
		assertEquals("日期：2026.12.05", text(detail, R.id.tvStockInTime));
		assertEquals("本次入库物资：1项", text(detail, R.id.tvNumber));
	}

	@Test
	public void stockOutAndStocktakingRecordsOpenTheOutDetail() {
		start();
		MaterialStockOutLogActivity outs = hub(MaterialStockOutLogActivity.class);
		type(outs, R.id.etBeginTime, "2026-12-01");
		type(outs, R.id.etEndTime, "2026-12-31");
		click(outs, R.id.ivOperate);
		idleUntil(() -> rows(list(outs, R.id.xListView)) == 2);

		MaterialStockInventoryLogActivity taking = hub(MaterialStockInventoryLogActivity.class);
		type(taking, R.id.etBeginTime, "2026-12-01");
		type(taking, R.id.etEndTime, "2026-12-31");
		click(taking, R.id.ivOperate);
		ListView list = list(taking, R.id.xListView);
		idleUntil(() -> rows(list) == 1);
		assertEquals("1项材料", text(inRow(list, 0, R.id.tvNumber), R.id.tvNumber));
		// The first tab lists stocktaking logs on the in side; tab_two switches to stocktaking
		// logs on the out side, whose rows open the stock-out log detail with the log id 3.
		click(taking, R.id.tab_two);
		idleUntil(() -> rows(list) == 1 && "2026.12.09".equals(text(inRow(list, 0, R.id.tvStockOutTime), R.id.tvStockOutTime)));
		tapRow(list, 0);
		Intent open = startedActivity(taking, MaterialStockOutLogDetailActivity.class);
		assertEquals(3L, open.getLongExtra("materialStockOutLogId", 0));
		MaterialStockOutLogDetailActivity detail = Robolectric.buildActivity(MaterialStockOutLogDetailActivity.class, open).setup().get();
		idleUntil(() -> "日期：2026.12.09".equals(text(detail, R.id.tvStockOutTime)));
		idleUntil(() -> rows(list(detail, R.id.xListView)) == 1);
	}

	@Test
	public void tendersAndPlansOpenDownToOneLine() {
		MainActivity main = start();
		MaterialTenderActivity tenders = hub(MaterialTenderActivity.class);
		idleUntil(() -> rows(list(tenders, R.id.xListView)) == 2);
		tapRow(list(tenders, R.id.xListView), 1);
		MaterialTenderDetailActivity lines = opened(tenders, MaterialTenderDetailActivity.class);
		idleUntil(() -> rows(list(lines, R.id.xListView)) == 2);
		tapRow(list(lines, R.id.xListView), 1);
		MaterialTenderDetailInfoActivity line = opened(lines, MaterialTenderDetailInfoActivity.class);
		// Tenders open three levels deep: the list, a tender's lines, and one line's info.
		idleUntil(() -> "HRB400螺纹钢筋Φ12 80吨".equals(text(line, R.id.tvName)));

		// Plans are reached through the 备料计划 tile rather than the hub, and open three levels deep
		// in the same way.
		tapTile(main, "备料计划");
		MaterialPreparationPlanActivity plans = opened(main, MaterialPreparationPlanActivity.class);
		idleUntil(() -> rows(list(plans, R.id.xListView)) == 2);
		tapRow(list(plans, R.id.xListView), 1);
		MaterialPreparationPlanDetailActivity rows = opened(plans, MaterialPreparationPlanDetailActivity.class);
		idleUntil(() -> rows(list(rows, R.id.xListView)) == 2);
		tapRow(list(rows, R.id.xListView), 1);
		MaterialPreparationPlanDetailInfoActivity row = opened(rows, MaterialPreparationPlanDetailInfoActivity.class);
		idleUntil(() -> "P.O42.5水泥".equals(text(row, R.id.tvName)));
	}

	@Test
	public void pullingThePlansDownShowsEachPlanOnce() {
		MainActivity main = start();
		tapTile(main, "备料计划");
		MaterialPreparationPlanActivity plans = opened(main, MaterialPreparationPlanActivity.class);
		ListView list = list(plans, R.id.xListView);
		idleUntil(() -> rows(list) == 2);
		// Renames plan 1 on the server so that the pull refresh has a visible change to wait for.
		server.find("materialPreparationPlans", 1).addProperty("name", "城南污水处理厂一期备料计划（修订）");
		pull(list);
		idleUntil(() -> {
			for (int i = 0; i < rows(list); i++)
				if ("城南污水处理厂一期备料计划（修订）".equals(text(inRow(list, i, R.id.list_item_textview), R.id.list_item_textview)))
					return true;
			return false;
		});
		// After the refresh the list still holds 2 rows, so the reloaded page replaced the old
		// rows instead of being appended to them.
		assertEquals(2, rows(list));
	}

	@SuppressWarnings("unchecked")
	@Test
	public void statisticsShowTheNailSuppliedMaterialsOfAllProjects() {
		MainActivity main = start();
		tapTile(main, "物资统计");
		MaterialStatisticsActivity stats = opened(main, MaterialStatisticsActivity.class);
		// Waits until the first report list holds its 5 rows before opening the report.
		idleUntil(() -> stats.getReports1().size() == 5);
		click(stats, R.id.relative_nailReport);
		Intent report = startedActivity(stats, CommonHorizontalReportActivity.class);
		ArrayList<Report> rows = (ArrayList<Report>) report.getSerializableExtra("CONTENT");
		assertEquals(5, rows.size());
		assertEquals("P.O42.5水泥", rows.get(0).getName());
		// Each row's remark joins the stock-in quantity and the amount, with the amount given to
		// two decimals.
		assertEquals("入库 40吨，金额 19200.00 元", rows.get(0).getRemark());
		assertEquals("甲供材料报表", report.getStringExtra("TITLE"));
	}

	@Test
	public void aCategoryTapStartsAtPageOneWithLoadMoreOn() {
		start();
		MaterialStockInActivity in = hub(MaterialStockInActivity.class);
		ListView materials = list(in, R.id.xListView1);
		tapCategory(in, "水泥");
		// 水泥 has one material. 钢筋 fills a page of 10, and load-more takes it to 12.
		idleUntil(() -> rows(materials) == 1);
		tapCategory(in, "钢筋");
		idleUntil(() -> rows(materials) == 10);
		loadMore(materials);
		idleUntil(() -> rows(materials) == 12);
		// Tapping a category again restarts at page one, so 水泥 shows its single row again and not
		// stale rows from the previous category.
		tapCategory(in, "水泥");
		idleUntil(() -> rows(materials) == 1);
	}

	/** Clicks the hub's report item and fetches the page that the web view was given. */
	private static String webPage(MaterialIndexActivity hub, int id) throws Exception {
		// Takes the page URL from the WEBURL extra the hub passed to the web view and downloads
		// the page over HTTP as UTF-8.
		click(hub, id);
		String url = startedActivity(hub, QuaviVexWebViewActivity.class).getStringExtra(QuaviVexWebViewActivity.WEBURL);
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void hubOpensEveryScreenTheReportRowsAndThePagesOfTheProject() throws Exception {
		MainActivity main = start();
		tapTile(main, "物资");
		MaterialIndexActivity hub = opened(main, MaterialIndexActivity.class);
		// Both report lists load asynchronously, so the test waits for 5 and 9 rows before
		// clicking.
		idleUntil(() -> hub.getReports1().size() == 5 && hub.getReports2().size() == 9);
		click(hub, R.id.relative_nailReport);
		CommonHorizontalReportActivity nail = opened(hub, CommonHorizontalReportActivity.class);
		assertEquals(5, rows(list(nail, R.id.xListView)));
		assertEquals("入库 40吨，金额 19200.00 元", text(inRow(list(nail, R.id.xListView), 0, R.id.tvCommonContent), R.id.tvCommonContent));
		click(hub, R.id.relative_purchaseReport);
		assertEquals("自购材料", startedActivity(hub, CommonHorizontalReportActivity.class).getStringExtra("TITLE"));
		// Pairs each hub item id with the screen its click must start; startedActivity is called
		// for every pair in turn.
		Object[][] screens = {{R.id.relative_in, MaterialStockInActivity.class}, {R.id.relative_out, MaterialStockOutActivity.class},
				{R.id.relative_inventory, MaterialStockInventoryActivity.class}, {R.id.relative_stock, MaterialStockActivity.class},
				{R.id.relative_material, MaterialActivity.class}, {R.id.relative_materialCategory, MaterialCategoryActivity.class},
				{R.id.relative_tender, MaterialTenderActivity.class}, {R.id.relative_supplier, SupplierActivity.class},
				{R.id.linear_in, MaterialStockInLogActivity.class}, {R.id.linear_out, MaterialStockOutLogActivity.class},
				{R.id.linear_inventory, MaterialStockInventoryLogActivity.class}};
		for (Object[] s : screens) {
			click(hub, (Integer) s[0]);
			startedActivity(hub, (Class<?>) s[1]);
		}

		String taking = webPage(hub, R.id.relative_inventoryReport);
		// Whole table rows are matched cell by cell, so any change in column order or number
		// formatting breaks these checks. The stocktaking report must not list PE给水管.
		assertTrue(taking.contains("<td>HRB400螺纹钢筋Φ6</td><td>Φ6</td><td>吨</td><td>20</td><td>6</td><td>-1</td><td>14</td>"));
		assertTrue(!taking.contains("PE给水管"));
		assertTrue(webPage(hub, R.id.relative_clearReport).contains("<td>P.O42.5水泥</td><td>吨</td><td>40</td><td>10</td><td>30</td><td>4800.00</td>"));
		String plan = webPage(hub, R.id.relative_progressReport);
		assertTrue(plan.contains("<td>HRB400螺纹钢筋Φ6</td><td>吨</td><td>18</td><td>6</td><td>12</td><td>0</td>"));
		assertTrue(plan.contains("<td>P.O42.5水泥</td><td>吨</td><td>8</td><td>10</td><td>0</td><td>2</td>"));
	}
}
