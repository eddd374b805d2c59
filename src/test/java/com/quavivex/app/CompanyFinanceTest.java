/*
 * Drives the company, contract, cost, supplier, finance-report and logistics screens under
 * Robolectric, then checks what they show and what AppTest's server stores. Most tests start from
 * app(), which signs in, picks the project and opens the 应用 tab. menu() then taps a grid tile and
 * builds the activity that the tap started. Later screens are built from the intent the previous
 * screen started, so each build must come after the click that starts it. Asynchronous loads are
 * awaited with idleUntil on row counts or texts. back() pauses and resumes a list to imitate
 * returning to it, and stored() finds server rows by a field value so that edits and deletions can
 * be checked.
 */
package com.quavivex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.quavivex.app.company.activity.CompanyActivity;
import com.quavivex.app.company.activity.CompanyAddActivity;
import com.quavivex.app.company.activity.CompanyDetailActivity;
import com.quavivex.app.contract.activity.ContractActivity;
import com.quavivex.app.contract.activity.ContractAddActivity;
import com.quavivex.app.contract.activity.ContractDetailActivity;
import com.quavivex.app.contract.activity.ContractUpdateActivity;
import com.quavivex.app.cost.activity.CostExpenditureActivity;
import com.quavivex.app.cost.activity.CostExpenditureAddActivity;
import com.quavivex.app.cost.activity.CostExpenditureDetailActivity;
import com.quavivex.app.cost.activity.CostExpenditureUpdateActivity;
import com.quavivex.app.finance.activity.ImportReportActivity;
import com.quavivex.app.finance.activity.ImportReportUpdateActivity;
import com.quavivex.app.finance.activity.ViewReportActivity;
import com.quavivex.app.finance.model.Report;
import com.quavivex.app.logistics.activity.BuyFoodActivity;
import com.quavivex.app.logistics.activity.BuyFoodAddActivity;
import com.quavivex.app.logistics.activity.BuyFoodDetailActivity;
import com.quavivex.app.logistics.activity.BuyFoodUpdateActivity;
import com.quavivex.app.logistics.activity.LogisticsActivity;
import com.quavivex.app.supplier.activity.SupplierActivity;
import com.quavivex.app.supplier.activity.SupplierAddActivity;
import com.quavivex.app.supplier.activity.SupplierDetailActivity;
import com.quavivex.app.supplier.activity.SupplierUpdateActivity;
import com.quavivex.base.model.Entity;
import com.quavivex.main.activity.CommonFileViewerActivity;
import com.quavivex.main.activity.CommonHorizontalReportEditeActivity;
import com.quavivex.main.activity.CommonUpdateSimpleActivity;
import com.quavivex.main.activity.MainActivity;
import com.quavivex.main.activity.ShowBigImageAcivity;
import com.quavivex.main.fragment.FragmentApp;
import com.quavivex.main.fragment.FragmentMine;
import com.quavivex.main.fragment.FragmentWork;
import com.quavivex.mine.info.activity.MyInfoDetailActivity;
import com.quavivex.mine.menu.model.Menu;
import com.quavivex.testing.AppTest;
import com.zaltevio.mingjiegongcheng.R;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Companies, contracts, costs, suppliers, finance reports and logistics. */
public class CompanyFinanceTest extends AppTest {

	/**
	 * Runs the activity through setup() (create, start, resume, visible) and returns the
	 * controller rather than the activity, so callers can pause and resume the screen later.
	 */
	private static <T extends Activity> ActivityController<T> screen(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup();
	}

	/**
	 * Builds the activity from the intent that from last started for cls, so the click that starts
	 * it must already have happened.
	 */
	private static <T extends Activity> T open(Class<T> cls, Activity from) {
		return screen(cls, startedActivity(from, cls)).get();
	}

	/** Signs in, picks 城南污水处理厂工程 and opens the 应用 tab. */
	private MainActivity app() {
		// Signs in and lands on the home screen; the project field sits on the work fragment.
		MainActivity main = home();
		// Tapping the project field opens the project chooser, in which chooseProject picks the
		// row by its name.
		click(fragment(main, FragmentWork.class).getView().findViewById(R.id.etProject));
		chooseProject("城南污水处理厂工程");
		// Switches to the 应用 tab so that FragmentApp's grids exist for menu() to search.
		click(main, R.id.re_App);
		return main;
	}

	/** Taps the menu item of that name in the 应用 tab's grids and builds the screen it starts. */
	private static <T extends Activity> ActivityController<T> menu(MainActivity main, String name, Class<T> cls) {
		// Only gv_app2 and gv_app3 are searched. Every item whose name matches is clicked. If
		// nothing matches, no click happens, and the screen is built from whatever startedActivity
		// returns for cls.
		for (int id : new int[]{R.id.gv_app2, R.id.gv_app3}) {
			GridView grid = (GridView) fragment(main, FragmentApp.class).getView().findViewById(id);
			for (int i = 0; i < grid.getAdapter().getCount(); i++) {
				if (name.equals(((Menu) grid.getAdapter().getItem(i)).getName())) {
					// A fresh item view is made with getView(i, null, grid) because the grid may
					// never have been laid out; the position is passed as the id as well.
					grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
				}
			}
		}
		return screen(cls, startedActivity(main, cls));
	}

	/**
	 * Starts a fresh app() on every call. Tests that need two menu screens from one home screen
	 * call the MainActivity overload instead.
	 */
	private <T extends Activity> ActivityController<T> menu(String name, Class<T> cls) {
		return menu(app(), name, cls);
	}

	private static void tapRow(ListView list, int row) {
		// row counts data rows from zero, so header views are skipped: with one header, row 0 is
		// adapter position 1.
		int position = row + list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** Resumes the list screen (as on return) and waits for it to show that many rows. */
	private static void back(ActivityController<?> list, int rows) {
		// The pause/resume pair stands in for coming back from a child screen; the tests rely on
		// the resume reloading the list before the row count is awaited.
		list.pause().resume();
		idleUntil(() -> rows(list(list.get())) == rows);
	}

	/** Taps the row in the choice dialog, which may show only once the server's list arrives. */
	private static void choose(String row) {
		// Waits for a dialog and for a text view labelled row inside its llItem container, because
		// the choices can be filled in after the dialog opens.
		idleUntil(() -> ShadowDialog.getLatestDialog() != null
				&& textView(ShadowDialog.getLatestDialog().findViewById(R.id.llItem), row) != null);
		click(textView(ShadowDialog.getLatestDialog().findViewById(R.id.llItem), row));
	}

	private JsonObject stored(String table, String field, String value) {
		// Scans the table in server order and returns the first row whose field has the string
		// value. It returns null when no row matches, which the tests use to assert deletions.
		// Rows without the field are skipped, so get() is never called on a missing member.
		for (JsonObject row : server.all(table)) {
			if (row.has(field) && value.equals(row.get(field).getAsString())) {
				return row;
			}
		}
		return null;
	}

	private static int status(String url) throws Exception {
		// Opens a real HTTP connection to check that the server serves the file. The finally block
		// disconnects even when getResponseCode throws.
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		try {
			return c.getResponseCode();
		} finally {
			c.disconnect();
		}
	}

	@Test
	public void companiesPageByTenAndOneIsAdded() {
		// Adds ten companies. Together with the one the server already holds, that makes eleven,
		// one more than the ten rows the first page shows.
		for (int i = 1; i <= 10; i++) {
			JsonObject c = new JsonObject();
			c.addProperty("name", "公司" + i);
			c.addProperty("field", "领域" + i);
			server.put("companies", c);
		}
		ActivityController<CompanyActivity> list = menu("公司", CompanyActivity.class);
		ListView rows = list(list.get());
		idleUntil(() -> rows(rows) == 10);
		// Row 0 is the last company put, 公司10. The test checks that its server id, not a position,
		// travels as the companyid extra.
		tapRow(rows, 0);
		Intent tapped = startedActivity(list.get(), CompanyDetailActivity.class);
		assertEquals(stored("companies", "name", "公司10").get("id").getAsLong(), tapped.getLongExtra("companyid", 0));
		CompanyDetailActivity detail = screen(CompanyDetailActivity.class, tapped).get();
		idleUntil(() -> "领域10".equals(text(detail, R.id.tvField)));
		assertEquals("公司10", text(detail, R.id.tvName));
		// The adapter's last item is the load-more footer. Clicking it fetches the next page,
		// which brings the eleventh row.
		click(rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows));
		idleUntil(() -> rows(rows) == 11);

		// ivOperate on the list screen starts the add screen, which open() then builds.
		click(list.get(), R.id.ivOperate);
		CompanyAddActivity add = open(CompanyAddActivity.class, list.get());
		type(add, R.id.etName, "江城设计院");
		type(add, R.id.etField, "工程设计");
		click(add, R.id.ivOperate);
		idleUntil(() -> "添加公司成功".equals(lastToast()));
		JsonObject company = stored("companies", "name", "江城设计院");
		assertEquals("工程设计", company.get("field").getAsString());
		// The creator is not typed on the add screen; it comes from the signed-in user.
		assertEquals("管理员", company.get("creator").getAsString());
		// After the resume reloads the first page, position 1 is the first row below the header,
		// where the new company's field is expected.
		list.pause().resume();
		idleUntil(() -> textView(rows.getAdapter().getView(1, null, rows), "工程设计") != null);
	}

	@Test
	public void companyInfoRowIsEditedAndSaved() {
		// Reaches the user's own company through the Mine tab, the real-name row and the info
		// screen, rather than through the company list.
		MainActivity main = home();
		click(main, R.id.re_Mine);
		click(fragment(main, FragmentMine.class).getView().findViewById(R.id.tvRealName));
		MyInfoDetailActivity info = open(MyInfoDetailActivity.class, main);
		click(info, R.id.tvCompany);
		CompanyDetailActivity company = open(CompanyDetailActivity.class, info);
		idleUntil(() -> "市政工程".equals(text(company, R.id.tvField)));
		assertEquals("江城建设工程有限公司", text(company, R.id.tvName));
		assertEquals("027-88880000", text(company, R.id.tvPhone));

		click(company, R.id.layoutField);
		// The field row starts the simple editor for a result; its TITLE extra names the field
		// being edited.
		ShadowActivity.IntentForResult started = startedForResult(company, CommonUpdateSimpleActivity.class);
		assertEquals("主营领域", started.intent.getStringExtra("TITLE"));
		CommonUpdateSimpleActivity simple = screen(CommonUpdateSimpleActivity.class, started.intent).get();
		type(simple, R.id.etContent, "市政与水务工程");
		click(simple, R.id.ivOperate);
		// answer hands the editor's result back to the detail screen, which updates its text at
		// once. The server save is asynchronous, so it is awaited separately below.
		answer(company, started, simple);
		assertEquals("市政与水务工程", text(company, R.id.tvField));
		idleUntil(() -> "市政与水务工程".equals(server.all("companies").get(0).get("field").getAsString()));
	}

	@Test
	public void contractsAreListedByTabAddedEditedAndDeleted() {
		ActivityController<ContractActivity> list = menu("合同", ContractActivity.class);
		ListView rows = list(list.get());
		// The first tab expects one contract; the contract under tab_two only appears after the
		// switch.
		idleUntil(() -> rows(rows) == 1);
		assertNotNull(textView(rows.getAdapter().getView(1, null, rows), "城南污水厂土建施工合同"));
		click(list.get(), R.id.tab_two);
		idleUntil(() -> textView(rows.getAdapter().getView(1, null, rows), "球墨铸铁管采购合同") != null);

		click(list.get(), R.id.ivOperate);
		ContractAddActivity add = open(ContractAddActivity.class, list.get());
		assertEquals("城南污水处理厂工程", text(add, R.id.etProjectName));
		// Pairs each view id, kept as a string, with the text to type; the loop parses the id
		// back. The date is entered with a time, but the detail screen shows only the date part.
		String[][] fields = {{"" + R.id.etName, "沥青采购合同"}, {"" + R.id.etNumber, "HT-2024-009"},
				{"" + R.id.etContractMoney, "350000"}, {"" + R.id.etOwnerCompany, "江城建设工程有限公司"},
				{"" + R.id.etOwnerLinkman, "张三"}, {"" + R.id.etPartyBCompany, "江城沥青厂"},
				{"" + R.id.etPartyBLinkman, "周经理"}, {"" + R.id.etDate, "2024-05-01 10:00"}, {"" + R.id.etType, "采购合同"}};
		for (String[] f : fields) {
			type(add, Integer.parseInt(f[0]), f[1]);
		}
		click(add, R.id.lLCategory);
		// Saving requires a category; it is chosen from the dialog rather than typed.
		choose("付款合同");
		click(add, R.id.ivOperate);
		// The add screen finishes as soon as it is saved, before the server has stored the row,
		// hence the wait on stored().
		assertTrue(add.isFinishing());
		idleUntil(() -> stored("contracts", "name", "沥青采购合同") != null);
		JsonObject saved = stored("contracts", "name", "沥青采购合同");
		assertEquals("付款合同", saved.get("contractCategory").getAsString());
		assertEquals("350000", saved.get("contractMoney").getAsString());
		// The contract is tied to project 1, the project chosen in app(), and the add screen shows
		// that project's name in etProjectName.
		assertEquals(1, saved.getAsJsonObject("project").get("id").getAsInt());
		back(list, 2);

		// Row 0 is the contract just added, so its detail shows the typed party B company.
		tapRow(rows, 0);
		ContractDetailActivity detail = open(ContractDetailActivity.class, list.get());
		idleUntil(() -> "江城沥青厂".equals(text(detail, R.id.etPartyBCompany)));
		assertEquals("2024-05-01", text(detail, R.id.etDate));
		click(detail, R.id.tvUpdate);
		ContractUpdateActivity update = open(ContractUpdateActivity.class, detail);
		idleUntil(() -> "350000".equals(text(update, R.id.etContractMoney)));
		type(update, R.id.etContractMoney, "360000");
		click(update, R.id.ivOperate);
		idleUntil(() -> "360000".equals(stored("contracts", "name", "沥青采购合同").get("contractMoney").getAsString()));

		// Removing asks for confirmation; confirming deletes the contract and finishes the detail
		// screen, after which the list shrinks back to one row.
		click(detail, R.id.tvRemove);
		confirm();
		idleUntil(detail::isFinishing);
		assertNull(stored("contracts", "name", "沥青采购合同"));
		back(list, 1);
	}

	@Test
	public void costsLoadMoreAgainWhenARefreshBringsAFullPage() {
		ActivityController<CostExpenditureActivity> list = menu("成本", CostExpenditureActivity.class);
		ListView rows = list(list.get());
		idleUntil(() -> rows(rows) == 2);
		for (int i = 1; i <= 10; i++) {
			// Each copy of cost 1 drops its id so that every put is stored as its own row, as the
			// final count of 12 requires.
			JsonObject c = server.find("costExpenditures", 1).deepCopy();
			c.remove("id");
			c.addProperty("title", "零星材料" + i);
			server.put("costExpenditures", c);
		}
		// The pull refresh loads the first full page of 10. The footer click must still fetch the
		// remaining 2, proving that the refresh left load-more on.
		pull(rows);
		idleUntil(() -> rows(rows) == 10);
		click(rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows));
		idleUntil(() -> rows(rows) == 12);
	}

	@Test
	public void costsAreListedAddedEditedAndDeleted() {
		ActivityController<CostExpenditureActivity> list = menu("成本", CostExpenditureActivity.class);
		ListView rows = list(list.get());
		idleUntil(() -> rows(rows) == 2);

		click(list.get(), R.id.ivOperate);
		CostExpenditureAddActivity add = open(CostExpenditureAddActivity.class, list.get());
		type(add, R.id.etTitle, "挖掘机台班");
		type(add, R.id.etAmount, "4800");
		type(add, R.id.etTime, "2024-05-02 08:30");
		type(add, R.id.etContent, "两台");
		click(add, R.id.etType);
		choose("机械费");
		click(add, R.id.ivOperate);
		idleUntil(add::isFinishing);
		assertEquals("添加成功", lastToast());
		JsonObject saved = stored("costExpenditures", "title", "挖掘机台班");
		// The amount typed as text is stored as a number, and the time gains seconds: a time typed
		// as 08:30 is saved as 08:30:00.
		assertEquals(4800.0, saved.get("expenditureAmount").getAsDouble(), 0);
		assertEquals("机械费", saved.getAsJsonObject("expenditureCategory").get("name").getAsString());
		assertEquals("2024-05-02 08:30:00", saved.get("expenditureTime").getAsString());
		back(list, 3);

		tapRow(rows, 0);
		CostExpenditureDetailActivity detail = open(CostExpenditureDetailActivity.class, list.get());
		// The detail screen prints the stored double, so 4800 appears as 4800.0.
		idleUntil(() -> "4800.0".equals(text(detail, R.id.tvExpenditureAmount)));
		assertEquals("机械费", text(detail, R.id.tvExpenditureCategory));
		click(detail, R.id.tvUpdate);
		CostExpenditureUpdateActivity update = open(CostExpenditureUpdateActivity.class, detail);
		idleUntil(() -> "挖掘机台班".equals(text(update, R.id.etTitle)));
		type(update, R.id.etAmount, "5200");
		click(update, R.id.ivOperate);
		idleUntil(update::isFinishing);
		// The edit changes only the amount; the row is still found by its unchanged title.
		assertEquals(5200.0, stored("costExpenditures", "title", "挖掘机台班").get("expenditureAmount").getAsDouble(), 0);

		click(detail, R.id.tvRemove);
		confirm();
		idleUntil(detail::isFinishing);
		assertEquals("删除类别成功", lastToast());
		assertNull(stored("costExpenditures", "title", "挖掘机台班"));
	}

	@Test
	public void suppliersAreListedAddedEditedAndDeleted() {
		ActivityController<SupplierActivity> list = menu("供应商", SupplierActivity.class);
		ListView rows = list(list.get());
		idleUntil(() -> rows(rows) == 1);
		assertNotNull(textView(rows.getAdapter().getView(1, null, rows), "江城建材有限公司"));

		click(list.get(), R.id.ivOperate);
		SupplierAddActivity add = open(SupplierAddActivity.class, list.get());
		type(add, R.id.etName, "江城吊装公司");
		type(add, R.id.etContacts, "孙师傅");
		type(add, R.id.etsTel, "13900001111");
		click(add, R.id.etsType);
		// The supplier type comes from the dialog and is saved as sType, alongside project 1.
		choose("材料/机械供应商");
		click(add, R.id.ivOperate);
		idleUntil(add::isFinishing);
		JsonObject saved = stored("suppliers", "name", "江城吊装公司");
		assertEquals("材料/机械供应商", saved.get("sType").getAsString());
		assertEquals(1, saved.getAsJsonObject("project").get("id").getAsInt());
		back(list, 2);

		tapRow(rows, 0);
		SupplierDetailActivity detail = open(SupplierDetailActivity.class, list.get());
		idleUntil(() -> "13900001111".equals(text(detail, R.id.etsTel)));
		// The QQ field was never filled, so the detail screen shows an empty string rather than a
		// placeholder.
		assertEquals("", text(detail, R.id.etQqId));
		click(detail, R.id.tvUpdate);
		SupplierUpdateActivity update = open(SupplierUpdateActivity.class, detail);
		idleUntil(() -> "孙师傅".equals(text(update, R.id.etContacts)));
		// Sets only the WeChat id on the update screen; the saved row must then carry it in wxId.
		type(update, R.id.etWxId, "diaozhuang");
		click(update, R.id.ivOperate);
		idleUntil(update::isFinishing);
		assertEquals("diaozhuang", stored("suppliers", "name", "江城吊装公司").get("wxId").getAsString());

		click(detail, R.id.tvRemove);
		confirm();
		idleUntil(detail::isFinishing);
		assertNull(stored("suppliers", "name", "江城吊装公司"));
	}

	@Test
	public void financeReportsOpenByFileType() throws Exception {
		ViewReportActivity view = menu("财务报表", ViewReportActivity.class).get();
		ListView rows = list(view);
		// The rows are expected in the order PDF, video, image, and each tap opens a different
		// viewer.
		idleUntil(() -> rows(rows) == 3); // of every project
		tapRow(rows, 2);
		// The image row opens the big-image screen with remotepath, and status() checks that the
		// server really serves that file.
		String photo = startedActivity(view, ShowBigImageAcivity.class).getStringExtra("remotepath");
		assertTrue(photo.endsWith("upload/report/seed/1.png"));
		assertEquals(200, status(photo));
		tapRow(rows, 1);
		// The video goes to an ACTION_VIEW intent for any player rather than to an app screen, so
		// the next started intent is taken as it is.
		Intent video = shadowOf(view).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, video.getAction());
		assertTrue(video.getDataString().endsWith("upload/report/seed/2.mp4"));
		tapRow(rows, 0);
		// The PDF opens in the file viewer with the report's name as TITLE and a FILE_PATH that
		// the server serves.
		Intent pdf = startedActivity(view, CommonFileViewerActivity.class);
		assertEquals("年度财务报告", pdf.getStringExtra("TITLE"));
		assertEquals(200, status(pdf.getStringExtra("FILE_PATH")));
	}

	@Test
	public void anUploadedReportListsAmongTheFinanceReports() throws Exception {
		// One MainActivity serves both menu screens, so the report list below belongs to the same
		// signed-in session.
		MainActivity main = app();
		ImportReportActivity upload = menu(main, "报表上传", ImportReportActivity.class).get();
		type(upload, R.id.etName, "四月现金流量表");
		// The category dialog needs the category list loaded from the server, so the test waits
		// for it before tapping.
		idleUntil(() -> upload.getCategoryList() != null);
		click(upload, R.id.etCategory);
		choose("财务报表");
		click(upload, R.id.etReportName);
		// Tapping the file field starts a GET_CONTENT picker for a result. The test answers it
		// with a file URI for a file it wrote to the cache dir, and the field then shows that
		// file's name.
		ShadowActivity.IntentForResult pick = shadowOf(upload).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		File file = new File(upload.getCacheDir(), "cash.xlsx");
		Files.write(file.toPath(), "现金流量".getBytes("UTF-8"));
		shadowOf(upload).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		assertEquals("cash.xlsx", text(upload, R.id.etReportName));
		click(upload, R.id.ivOperate);
		idleUntil(upload::isFinishing);
		JsonObject report = stored("reports", "name", "四月现金流量表");
		assertEquals(1, report.getAsJsonObject("project").get("id").getAsInt());
		// The server keeps the uploaded bytes at a path relative to its files dir; reading them
		// back must give the text that was written.
		assertEquals("现金流量", new String(Files.readAllBytes(server.filesDir().resolve(report.get("path").getAsString())), "UTF-8"));

		ViewReportActivity view = menu(main, "财务报表", ViewReportActivity.class).get();
		// The list grows from three to four, with the new report at position 1, the first row
		// below the header.
		idleUntil(() -> rows(list(view)) == 4);
		assertNotNull(textView(list(view).getAdapter().getView(1, null, list(view)), "四月现金流量表"));
	}

	@Test
	public void aValuationReportIsRenamed() {
		// Only signs in; the edit screen is built directly with a Report parsed by Entity.GSON
		// from the server row, passed in the CONTENT list.
		home();
		ArrayList<Report> valuations = new ArrayList<>();
		valuations.add(Entity.GSON.fromJson(stored("reports", "name", "一期工程计价"), Report.class));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonHorizontalReportEditeActivity.class);
		intent.putExtra("CONTENT", valuations);
		intent.putExtra("TITLE", "项目计价");
		CommonHorizontalReportEditeActivity reports = screen(CommonHorizontalReportEditeActivity.class, intent).get();
		ListView rows = list(reports);
		// The ivUpdate button in the first data row starts the update screen with that report's
		// server id, 4, as the id extra.
		click(rows.getAdapter().getView(1, null, rows).findViewById(R.id.ivUpdate));
		Intent started = startedActivity(reports, ImportReportUpdateActivity.class);
		assertEquals(4L, started.getLongExtra("id", 0));
		ImportReportUpdateActivity update = screen(ImportReportUpdateActivity.class, started).get();
		// The update screen loads the report itself; its category shows the TITLE that was passed,
		// and its project shows the chosen project.
		idleUntil(() -> "项目计价".equals(text(update, R.id.etCategory)));
		assertEquals("城南污水处理厂工程", text(update, R.id.etProject));
		type(update, R.id.etName, "一期工程计价（修订）");
		click(update, R.id.ivOperate);
		idleUntil(update::isFinishing);
		assertEquals("编辑成功", lastToast());
		assertEquals("一期工程计价（修订）", server.find("reports", 4).get("name").getAsString());
	}

	@Test
	public void logisticsRulesAreEditedAndSaved() {
		LogisticsActivity rules = menu("后勤管理", LogisticsActivity.class).get();
		// The rules load from the server asynchronously; the screen counts as ready once the dorm
		// field is filled.
		idleUntil(() -> "22点熄灯".equals(text(rules, R.id.etDorm)));
		assertEquals("每人每天30元", text(rules, R.id.etMealStandard));
		type(rules, R.id.etDorm, "22点30分熄灯");
		click(rules, R.id.ivOperate);
		idleUntil(() -> "编辑成功".equals(lastToast()));
		// Saving after changing one field must keep kitchenRules, and must update the single
		// logistics row rather than add a second one.
		JsonObject stored = server.find("logistics", 1);
		assertEquals("22点30分熄灯", stored.get("dorm").getAsString());
		assertEquals("食堂每日消毒", stored.get("kitchenRules").getAsString());
		assertEquals(1, server.all("logistics").size());
	}

	@Test
	public void buyFoodIsListedAddedEditedKeepingPhotosAndDeleted() {
		LogisticsActivity rules = menu("后勤管理", LogisticsActivity.class).get();
		// The banner on the rules screen starts the food-purchase list.
		click(rules, R.id.tvBanner);
		ActivityController<BuyFoodActivity> list = screen(BuyFoodActivity.class, startedActivity(rules, BuyFoodActivity.class));
		ListView rows = list(list.get());
		idleUntil(() -> rows(rows) == 2);

		click(list.get(), R.id.ivOperate);
		BuyFoodAddActivity add = open(BuyFoodAddActivity.class, list.get());
		// Each pair is a view id, kept as a string, and the text to type. The price is entered
		// directly and stored as 100.0, independent of quantity times unit price.
		String[][] fields = {{"" + R.id.etName, "青菜"}, {"" + R.id.etQuantity, "50"}, {"" + R.id.etPrice, "100"},
				{"" + R.id.etUnitPrice, "2"}, {"" + R.id.etUnit, "斤"}, {"" + R.id.etRemark, "本地"}};
		for (String[] f : fields) {
			type(add, Integer.parseInt(f[0]), f[1]);
		}
		click(add, R.id.ivOperate);
		idleUntil(add::isFinishing);
		assertEquals("添加成功", lastToast());
		assertEquals(100.0, stored("buyFoods", "name", "青菜").get("price").getAsDouble(), 0);
		back(list, 3);

		// Row 2 is the third row, 大米, which is server row 1; the edit below is checked against
		// that row.
		tapRow(rows, 2);
		BuyFoodDetailActivity detail = open(BuyFoodDetailActivity.class, list.get());
		idleUntil(() -> "大米".equals(text(detail, R.id.tvName)));
		click(detail, R.id.tvUpdate);
		BuyFoodUpdateActivity update = open(BuyFoodUpdateActivity.class, detail);
		idleUntil(() -> "3.0".equals(text(update, R.id.etUnitPrice)));
		type(update, R.id.etPrice, "330");
		type(update, R.id.etUnitPrice, "3.3");
		click(update, R.id.ivOperate);
		idleUntil(update::isFinishing);
		JsonObject rice = server.find("buyFoods", 1);
		assertEquals(330.0, rice.get("price").getAsDouble(), 0);
		// The update form posts no new photo, yet the stored imagePath and project must still be
		// those from before the edit.
		assertEquals("upload/buyfood/seed/1.png", rice.get("imagePath").getAsString());
		assertEquals(1, rice.getAsJsonObject("project").get("id").getAsInt());

		click(detail, R.id.tvRemove);
		confirm();
		idleUntil(detail::isFinishing);
		assertNull(server.find("buyFoods", 1));
	}

	@Test
	public void incompleteContractsAndReportsAreRefused() {
		MainActivity main = app();
		ActivityController<ContractActivity> list = menu(main, "合同", ContractActivity.class);
		click(list.get(), R.id.ivOperate);
		ContractAddActivity add = open(ContractAddActivity.class, list.get());
		// Only the name is filled, so the add screen must refuse with a toast, stay open and store
		// nothing.
		type(add, R.id.etName, "未填完的合同");
		click(add, R.id.ivOperate);
		idleUntil(() -> "请完整填写内容".equals(lastToast()));
		assertFalse(add.isFinishing());
		assertNull(stored("contracts", "name", "未填完的合同"));

		ImportReportActivity upload = menu(main, "报表上传", ImportReportActivity.class).get();
		click(upload, R.id.ivOperate);
		// The upload checks its fields one at a time in a fixed order: name, then category, then
		// file. Each tap on ivOperate shows the toast for the first missing field.
		idleUntil(() -> "报表名称必填".equals(lastToast()));
		type(upload, R.id.etName, "无文件报表");
		click(upload, R.id.ivOperate);
		// Waits for the category list too, so the dialog opened next has its rows.
		idleUntil(() -> "报表类别必选".equals(lastToast()) && upload.getCategoryList() != null);
		click(upload, R.id.etCategory);
		choose("其他项");
		click(upload, R.id.ivOperate);
		idleUntil(() -> "请选择上传文件".equals(lastToast()));
		assertFalse(upload.isFinishing());
		// The report table still holds four rows, so none of the refused attempts stored a report.
		assertEquals(4, server.all("reports").size());
	}
}
