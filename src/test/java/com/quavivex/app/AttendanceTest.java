/*
 * Drives the attendance screens end to end through the UI and checks what reaches the test server,
 * covering attendance points, punching in and out, and the daily and monthly statistics. The
 * helpers set a device position through system properties, open screens with Robolectric and read
 * list rows from fresh adapter views. Each test navigates from home() and waits with idleUntil,
 * because loading and saving finish asynchronously. The punch and statistics tests rely on seeded
 * projects and points, and punchesOfToday adds punches and leave for the current day before the
 * statistics screens open.
 */
package com.quavivex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quavivex.app.attendance.activity.AttendanceActivity;
import com.quavivex.app.attendance.activity.CountAttendanceActivity;
import com.quavivex.app.worksetting.activity.*;
import com.quavivex.main.activity.CommonGridMenuActivity;
import com.quavivex.main.activity.CommonHorizontalAuthMenuActivity;
import com.quavivex.main.activity.MainActivity;
import com.quavivex.main.fragment.FragmentMine;
import com.quavivex.main.fragment.FragmentWork;
import com.quavivex.testing.AppTest;
import com.zaltevio.mingjiegongcheng.R;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Attendance points (考勤设置), punching in and out at the nearest point (考勤) and the statistics (日/月考勤统计). */
public class AttendanceTest extends AppTest {
	/**
	 * System property keys in the order latitude, longitude, address; at() writes them by index 0
	 * to 2 and noPosition() clears every one.
	 */
	private static final String[] POSITION = {"baidu.location.latitude", "baidu.location.longitude", "baidu.location.address"};

	/**
	 * Runs after each test so that a position set by one test cannot leak into the next; a test
	 * that never calls at() runs with no position set.
	 */
	@After
	public void noPosition() {
		for (String p : POSITION) {
			System.clearProperty(p);
		}
	}

	/** The position the location library reports from now on. */
	private static void at(double latitude, double longitude, String address) {
		// String concatenation uses Double.toString, so 31.2350 is stored as "31.235".
		System.setProperty(POSITION[0], "" + latitude);
		System.setProperty(POSITION[1], "" + longitude);
		System.setProperty(POSITION[2], address);
	}

	/**
	 * setup() takes the activity through create, start, resume and visible; returning the
	 * controller lets a test later call pause().resume() to make the screen reload.
	 */
	private static <T extends Activity> ActivityController<T> open(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup();
	}

	/**
	 * Takes a zero-based data row and shifts it past any header views, so with one header, row 0
	 * is adapter position 1. The row is built from the adapter with a null convertView, which
	 * reads the bound data without depending on what is on screen.
	 */
	private static String cell(ListView list, int row, int id) {
		int position = row + list.getHeaderViewsCount();
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	private static void tapRow(ListView list, int row) {
		int position = row + list.getHeaderViewsCount();
		// Passes the adjusted position as both the position and the id of the click.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/**
	 * Works on the most recent dialog and waits until its llItem container shows an option with
	 * that exact text, because the options can appear after the dialog opens.
	 */
	private static void choose(String row) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		idleUntil(() -> textView(dialog.findViewById(R.id.llItem), row) != null);
		click(textView(dialog.findViewById(R.id.llItem), row));
	}

	/** Picks the project on the work tab, then 常用工具 → 考勤管理 → the item. */
	private static <T extends Activity> ActivityController<T> tool(MainActivity main, String project, String item, Class<T> cls) {
		FragmentWork work = fragment(main, FragmentWork.class);
		click(work.getView().findViewById(R.id.etProject));
		chooseProject(project);
		clickItem((GridView) work.getView().findViewById(R.id.gv_app1), "常用工具");
		CommonGridMenuActivity groups = open(CommonGridMenuActivity.class, startedActivity(main, CommonGridMenuActivity.class)).get();
		// The item is looked up only in gv_app1, so this check confirms that the first group is
		// the attendance group before the click.
		assertEquals("考勤管理", text(groups, R.id.tvMenuTitle1));
		clickItem((GridView) groups.findViewById(R.id.gv_app1), item);
		return open(cls, startedActivity(groups, cls));
	}

	/** Mine tab → settings → 考勤设置, with 城南污水处理厂工程 as the current project; waits for the two seeded points. */
	private ActivityController<WorkSettingActivity> points() {
		// Sets the current project on the work tab before going to the mine tab, so the settings
		// screen lists that project's points.
		MainActivity main = home();
		click(fragment(main, FragmentWork.class).getView().findViewById(R.id.etProject));
		chooseProject("城南污水处理厂工程");
		click(main, R.id.re_Mine);
		click(fragment(main, FragmentMine.class).getView().findViewById(R.id.ivOperate));
		CommonHorizontalAuthMenuActivity settings = open(CommonHorizontalAuthMenuActivity.class,
				startedActivity(main, CommonHorizontalAuthMenuActivity.class)).get();
		// Clicks position 6 with a null view, passing 6 again as the id.
		list(settings).performItemClick(null, 6, 6);
		ActivityController<WorkSettingActivity> points = open(WorkSettingActivity.class,
				startedActivity(settings, WorkSettingActivity.class));
		// Returns only once both seeded points are listed, so callers can read rows 0 and 1 right
		// away.
		idleUntil(() -> rows(list(points.get())) == 2);
		return points;
	}

	/** Opens the place screen from etPlace and returns what it located. */
	private static void pickPlace(Activity form, String address) {
		// The caller must have set the expected address with at() first; the method waits until
		// the place screen shows that address, confirms with ivOperate and then feeds the place
		// screen's result back into the form through answer.
		click(form, R.id.etPlace);
		ShadowActivity.IntentForResult started = startedForResult(form, WorkSettingPlaceActivity.class);
		WorkSettingPlaceActivity place = open(WorkSettingPlaceActivity.class, started.intent).get();
		idleUntil(() -> address.equals(text(place, R.id.tvLocation)));
		click(place, R.id.ivOperate);
		answer(form, started, place);
	}

	private static void pickTime(Activity screen, int field, int hour, int minute) {
		click(screen, field);
		// The time picker is a PopupWindow, not a dialog, so it is fetched from the application
		// shadow and its hour and minute pickers are set directly before btnSure is pressed.
		PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((NumberPicker) picker.getContentView().findViewById(R.id.npHour)).setValue(hour);
		((NumberPicker) picker.getContentView().findViewById(R.id.npMinute)).setValue(minute);
		click(picker.getContentView().findViewById(R.id.btnSure));
	}

	/** Opens the time screen from the day's field and answers come–back. */
	private static void pickTimes(Activity form, int field, int come, int back) {
		// The minutes are always 0, so come 8 and back 18 yield the field text "08:00-18:00".
		click(form, field);
		ShadowActivity.IntentForResult started = startedForResult(form, WorkTimeChooseActivity.class);
		WorkTimeChooseActivity times = open(WorkTimeChooseActivity.class, started.intent).get();
		pickTime(times, R.id.etComeTime, come, 0);
		pickTime(times, R.id.etBackTime, back, 0);
		click(times, R.id.ivOperate);
		answer(form, started, times);
	}

	/**
	 * Takes the last stored row as the newest; an empty table makes rows.get(-1) throw
	 * IndexOutOfBoundsException.
	 */
	private JsonObject newest(String table) {
		List<JsonObject> rows = server.all(table);
		return rows.get(rows.size() - 1);
	}

	@Test
	public void anAttendancePointIsAddedWithItsPlaceAndTheTimesOfTickedDays() {
		ActivityController<WorkSettingActivity> points = points();
		ListView list = list(points.get());
		assertEquals("泵站工地考勤点", cell(list, 0, R.id.tvName));
		assertEquals("周一周二周三周四周五", cell(list, 0, R.id.tvMessage));
		click(points.get(), R.id.ivOperate);
		WorkSettingAddActivity add = open(WorkSettingAddActivity.class, startedActivity(points.get(), WorkSettingAddActivity.class)).get();
		type(add, R.id.etName, "沉淀池考勤点");
		click(add, R.id.etProject);
		chooseProject("滨江大道改造工程");
		click(add, R.id.etRange);
		// The "150米" option is expected to be saved as range 150.0.
		choose("150米");
		at(31.2350, 121.4790, "滨江大道三标段");
		pickPlace(add, "滨江大道三标段");
		// Ticks Monday before picking times for etTime1, so the times are accepted; the form
		// rejects times for a day that is not ticked.
		click(add, R.id.cbMonday);
		pickTimes(add, R.id.etTime1, 8, 18);
		assertEquals("08:00-18:00", text(add, R.id.etTime1));
		click(add, R.id.ivOperate);
		idleUntil(add::isFinishing);
		assertEquals("新建成功", lastToast());
		JsonObject saved = newest("workSettings");
		assertEquals("沉淀池考勤点", saved.get("name").getAsString());
		// 滨江大道改造工程 was chosen as the project, and the test expects it to be stored as project id
		// "2".
		assertEquals("2", saved.getAsJsonObject("project").get("id").getAsString());
		assertEquals(150.0, saved.get("range").getAsDouble(), 0);
		assertEquals(31.2350, saved.get("latitude").getAsDouble(), 1e-9);
		assertEquals("滨江大道三标段", saved.get("place").getAsString());
		assertTrue(saved.get("wMonday").getAsBoolean());
		assertFalse(saved.get("wTuesday").getAsBoolean());
		// substring(11) skips the 10-character date and the space in a "date HH:mm:ss" value and
		// keeps only the time.
		assertEquals("08:00:00", saved.get("comeTime1").getAsString().substring(11));
		assertEquals("18:00:00", saved.get("backTime1").getAsString().substring(11));
		// Pausing and resuming the list screen makes it reload, so the new point appears and the
		// row count goes from 2 to 3.
		points.pause().resume();
		idleUntil(() -> rows(list) == 3);
	}

	@Test
	public void aPointShowsItsDaysAndIsEditedWithANewPlace() {
		ActivityController<WorkSettingActivity> points = points();
		tapRow(list(points.get()), 0);
		ActivityController<WorkSettingDetailActivity> detail = open(WorkSettingDetailActivity.class,
				startedActivity(points.get(), WorkSettingDetailActivity.class));
		// The detail screen loads after it opens, so the test waits for the name before it reads
		// any other field.
		idleUntil(() -> "泵站工地考勤点".equals(text(detail.get(), R.id.tvName)));
		assertEquals("08:00-17:00", text(detail.get(), R.id.tvTime1));
		assertEquals("城南泵站工地", text(detail.get(), R.id.tvPlace));
		assertEquals("100.0米", text(detail.get(), R.id.tvRange));
		click(detail.get(), R.id.tvUpdate);
		WorkSettingUpdateActivity update = open(WorkSettingUpdateActivity.class,
				startedActivity(detail.get(), WorkSettingUpdateActivity.class)).get();
		idleUntil(() -> "泵站工地考勤点".equals(text(update, R.id.etName)));
		type(update, R.id.etName, "泵站二期考勤点");
		click(update, R.id.etRange);
		choose("200米");
		at(31.2410, 121.4860, "城南泵站二期");
		pickPlace(update, "城南泵站二期");
		click(update, R.id.ivOperate);
		// Saving is asynchronous, so the test polls the stored place of record 2 before it reads
		// the other edited fields.
		idleUntil(() -> "城南泵站二期".equals(server.find("workSettings", 2).get("place").getAsString()));
		JsonObject edited = server.find("workSettings", 2);
		assertEquals("泵站二期考勤点", edited.get("name").getAsString());
		assertEquals(200.0, edited.get("range").getAsDouble(), 0);
		assertEquals(31.2410, edited.get("latitude").getAsDouble(), 1e-9);
		// The come time was not edited and must survive the update unchanged.
		assertEquals("08:00:00", edited.get("comeTime1").getAsString().substring(11));
		detail.pause().resume();
		// After the detail screen reloads, the range shows the new value 200 in the "100.0米"
		// format.
		idleUntil(() -> "200.0米".equals(text(detail.get(), R.id.tvRange)));
	}

	@Test
	public void aSpecialPointIsDeletedButTheDailyOneIsKept() {
		ActivityController<WorkSettingActivity> points = points();
		// Tries row 1 first, where deletion is refused, so the list is unchanged when row 0 is
		// deleted next. Deleting row 0 first would move the daily point up to row 0.
		for (int row : new int[]{1, 0}) {
			tapRow(list(points.get()), row);
			WorkSettingDetailActivity detail = open(WorkSettingDetailActivity.class,
					startedActivity(points.get(), WorkSettingDetailActivity.class)).get();
			// Waits until the detail screen has loaded a name ending in 考勤点 before removing.
			idleUntil(() -> text(detail, R.id.tvName).endsWith("考勤点"));
			click(detail, R.id.tvRemove);
			click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
			if (row == 1) {
				assertEquals("日常考勤点不可删除", lastToast());
			} else {
				idleUntil(detail::isFinishing);
				assertEquals("删除成功", lastToast());
			}
		}
		assertEquals(1, server.all("workSettings").size());
		assertEquals("daily", server.find("workSettings", 1).get("type").getAsString());
	}

	@Test
	public void theAddFormNeedsARangeAndKeepsTimesOfTickedDaysOnly() {
		ActivityController<WorkSettingActivity> points = points();
		click(points.get(), R.id.ivOperate);
		WorkSettingAddActivity add = open(WorkSettingAddActivity.class, startedActivity(points.get(), WorkSettingAddActivity.class)).get();
		type(add, R.id.etName, "材料堆场考勤点");
		// Tuesday (etTime2) is not ticked, so the chosen times are refused with a toast and the
		// field stays empty.
		pickTimes(add, R.id.etTime2, 7, 16);
		assertEquals("请选择工作日", lastToast());
		assertEquals("", text(add, R.id.etTime2));
		click(add, R.id.ivOperate);
		assertEquals("请添加范围", lastToast());
		// Saving without a range is refused, so the table still holds only the two seeded points.
		assertEquals(2, server.all("workSettings").size());
		click(add, R.id.etRange);
		choose("100米");
		click(add, R.id.ivOperate);
		idleUntil(add::isFinishing);
		JsonObject saved = newest("workSettings");
		assertEquals("材料堆场考勤点", saved.get("name").getAsString());
		assertFalse(saved.get("wTuesday").getAsBoolean());
		// The untouched Tuesday slot is left out of the saved JSON entirely rather than stored as
		// empty.
		assertFalse(saved.has("comeTime2"));
	}

	/** Taps the punch button, waits for the confirmation to locate, confirms; returns the distance and address shown. */
	private static String punch(Activity screen, int button) {
		// The confirmation dialog fills its distance once the position is resolved, so the method
		// waits for non-empty text and then returns "distance address", for example "23米
		// 城南污水处理厂项目部东门".
		click(screen, button);
		Dialog confirm = ShadowDialog.getLatestDialog();
		TextView distance = (TextView) confirm.findViewById(R.id.tvDistance);
		idleUntil(() -> distance.getText().length() > 0);
		String shown = distance.getText() + " " + ((TextView) confirm.findViewById(R.id.tvAddress)).getText();
		click(confirm.findViewById(R.id.btn_ok));
		return shown;
	}

	@Test
	public void punchesAtTheNearestPointAreStoredListedAndDisableTheirButtons() {
		// The test expects this position to be 23 metres from the seeded project point.
		at(31.2306, 121.4737, "城南污水处理厂项目部东门");
		MainActivity main = home();
		AttendanceActivity screen = tool(main, "城南污水处理厂工程", "考勤", AttendanceActivity.class).get();
		idleUntil(() -> "项目部考勤点".equals(text(screen, R.id.tvWorkSetting)));
		assertEquals("08:30", text(screen, R.id.tvUnitPrice3));
		assertEquals("17:30", text(screen, R.id.tvUnitPrice4));
		assertEquals("23米 城南污水处理厂项目部东门", punch(screen, R.id.layoutAttendance1));
		// Waits for both the toast and the new list row, because either one can arrive first.
		idleUntil(() -> "签到成功".equals(lastToast()) && rows(list(screen)) == 1);
		assertFalse(screen.findViewById(R.id.layoutAttendance1).isClickable());
		punch(screen, R.id.layoutAttendance2);
		idleUntil(() -> "签退成功".equals(lastToast()) && rows(list(screen)) == 2);
		assertFalse(screen.findViewById(R.id.layoutAttendance2).isClickable());
		punch(screen, R.id.layoutAttendance3);
		idleUntil(() -> "外出考勤成功".equals(lastToast()) && rows(list(screen)) == 3);
		assertEquals("外出考勤:", cell(list(screen), 0, R.id.tvContent1));
		assertEquals("项目部考勤点", cell(list(screen), 0, R.id.tvContent6));
		List<JsonObject> stored = server.all("attendances");
		assertEquals(3, stored.size());
		assertEquals("上班打卡", stored.get(0).get("type").getAsString());
		assertEquals("管理员", stored.get(0).get("creator").getAsString());
		assertEquals(23, stored.get(0).get("distance").getAsInt());
		assertEquals("城南污水处理厂项目部东门", stored.get(0).get("address").getAsString());
		// A fresh attendance screen restores its state from the stored punches: on-duty and
		// off-duty stay disabled, while the outing button stays clickable after an outing.
		AttendanceActivity again = tool(main, "城南污水处理厂工程", "考勤", AttendanceActivity.class).get();
		idleUntil(() -> !again.findViewById(R.id.layoutAttendance2).isClickable());
		assertFalse(again.findViewById(R.id.layoutAttendance1).isClickable());
		assertTrue(again.findViewById(R.id.layoutAttendance3).isClickable());
	}

	@Test
	public void onDutyPunchesBeyondTheRangeAreRefusedButAnOutingIsKept() {
		// The test expects this position to be 290 metres away, outside the point's range.
		at(31.2330, 121.4737, "城南路口");
		AttendanceActivity screen = tool(home(), "城南污水处理厂工程", "考勤", AttendanceActivity.class).get();
		idleUntil(() -> "项目部考勤点".equals(text(screen, R.id.tvWorkSetting)));
		assertEquals("290米 城南路口", punch(screen, R.id.layoutAttendance1));
		idleUntil(() -> "超出打卡范围！请重新进行定位".equals(lastToast()));
		// The refused on-duty punch stores nothing and leaves its button enabled.
		assertTrue(server.all("attendances").isEmpty());
		assertTrue(screen.findViewById(R.id.layoutAttendance1).isClickable());
		// An outing punch at the same distance is accepted and stored with distance 290.
		punch(screen, R.id.layoutAttendance3);
		idleUntil(() -> "外出考勤成功".equals(lastToast()));
		assertEquals(290, newest("attendances").get("distance").getAsInt());
	}

	@Test
	public void theNearestPointOfTheProjectIsChosenAndAProjectWithoutPointsCannotPunch() {
		at(31.2401, 121.4850, "城南泵站工地北门");
		MainActivity main = home();
		AttendanceActivity near = tool(main, "城南污水处理厂工程", "考勤", AttendanceActivity.class).get();
		// From this position the test expects the pump-station point to be chosen, not the project
		// office point.
		idleUntil(() -> "泵站工地考勤点".equals(text(near, R.id.tvWorkSetting)));
		// The second project has no points, so its screen shows a toast on load and refuses any
		// punch.
		AttendanceActivity none = tool(main, "滨江大道改造工程", "考勤", AttendanceActivity.class).get();
		idleUntil(() -> "未找到考勤点！请先创建考勤点".equals(lastToast()));
		click(none, R.id.layoutAttendance1);
		assertEquals("没有考勤点", lastToast());
		assertTrue(server.all("attendances").isEmpty());
	}

	/** Today at the daily point: 张三 late in and early out, 李四 in and out on approved leave; 张三's leave was rejected. */
	private void punchesOfToday() {
		// LocalDate.toString gives an ISO date, which is joined with each time and ":00" to form
		// createTime, for example "today 08:45:00".
		String today = LocalDate.now().toString();
		// Each entry is {creatorId, creator, punch type, HH:mm}; every punch is tied to point 1
		// and project 1.
		String[][] punches = {{"u2", "张三", "上班打卡", "08:45"}, {"u2", "张三", "下班打卡", "17:10"},
				{"u3", "李四", "上班打卡", "08:10"}, {"u3", "李四", "外出考勤", "12:00"}};
		for (String[] p : punches) {
			server.put("attendances", JsonParser.parseString("{\"type\":\"" + p[2] + "\",\"creatorId\":\"" + p[0]
					+ "\",\"creator\":\"" + p[1] + "\",\"createTime\":\"" + today + " " + p[3] + ":00\",\"distance\":12,"
					+ "\"workSetting\":{\"id\":1,\"name\":\"项目部考勤点\"},\"project\":{\"id\":1}}").getAsJsonObject());
		}
		// Each entry is {creator, state}; both leaves run over the whole of today for project 1.
		for (String[] v : new String[][]{{"lisi", "1"}, {"zhangsan", "2"}}) {
			server.put("vacations", JsonParser.parseString("{\"type\":\"事假\",\"creator\":\"" + v[0] + "\",\"state\":" + v[1]
					+ ",\"beginDate\":\"" + today + " 00:00:00\",\"endDate\":\"" + today + " 23:59:59\",\"project\":{\"id\":1}}")
					.getAsJsonObject());
		}
	}

	@Test
	public void theDailyStatisticsCountThePunchesOfAPointAndDay() {
		punchesOfToday();
		CountAttendanceActivity count = tool(home(), "城南污水处理厂工程", "日考勤统计", CountAttendanceActivity.class).get();
		pick(count, R.id.tvWorkSetting1, "项目部考勤点");
		click(count, R.id.tvDate1);
		// Confirms the date popup without changing it, so the statistics use the default date,
		// which is checked to be today.
		click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btnSure));
		assertTrue(text(count, R.id.tvDate1).startsWith(LocalDate.now().toString()));
		ListView list = list(count);
		idleUntil(() -> rows(list) == 2 && "67.0%".equals(text(count, R.id.tvPercent)));
		assertEquals("张三", cell(list, 0, R.id.tvName1));
		assertEquals("08:45", cell(list, 0, R.id.tvComeTime));
		assertEquals("17:10", cell(list, 0, R.id.tvBackTime));
		// 李四 has no off-duty punch, so his row shows the placeholder "--:--".
		assertEquals("--:--", cell(list, 1, R.id.tvBackTime));
		// The one outing is 李四's 12:00 punch.
		assertEquals("1", text(count, R.id.tvField));
		// Only one leave is counted, although two are stored for today.
		assertEquals("1", text(count, R.id.tvLeave));
		assertEquals("3", text(count, R.id.tvNothit)); // 3 users × 2 − the rows' 2 + 1 punches
		// The late count is 张三's 08:45 on-duty punch.
		assertEquals("1", text(count, R.id.tvLate));
		// The early count is 张三's 17:10 off-duty punch.
		assertEquals("1", text(count, R.id.tvEarly));
	}

	@Test
	public void theMonthlyStatisticsCountEachUsersMonth() {
		punchesOfToday();
		CountAttendanceActivity count = tool(home(), "城南污水处理厂工程", "日考勤统计", CountAttendanceActivity.class).get();
		// Switching to the second tab shows the monthly view, with its own point and date fields.
		click(count, R.id.tab_two);
		assertEquals("月考勤统计", text(count, R.id.tvWindowTitle));
		pick(count, R.id.tvWorkSetting2, "项目部考勤点");
		click(count, R.id.tvDate2);
		click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btnSure));
		// Confirming the month popup without changes keeps the current month in "yyyy-MM" form.
		assertEquals(YearMonth.now().toString(), text(count, R.id.tvDate2));
		ListView list = list(count);
		idleUntil(() -> rows(list) == 3);
		// The expected missed-punch counts assume two punches a day for every day of the month.
		int days = YearMonth.now().lengthOfMonth(); // the daily point works every day
		assertEquals("张三", cell(list, 1, R.id.tvName));
		assertEquals("迟到 1", cell(list, 1, R.id.tvLate));
		// For a 30-day month, 张三 expects 2 × 30 = 60 punches and made 2, leaving 58.
		assertEquals("漏签 " + (2 * days - 2), cell(list, 1, R.id.tvNohit));
		assertEquals("漏签 " + (2 * days - 4), cell(list, 2, R.id.tvNohit)); // 1 punch, 1 outing (2), 1 day of leave
		assertEquals("请假 1", cell(list, 2, R.id.tvLeave));
		// The total is 张三's 2d−2 plus 李四's 2d−4 plus 2d for the third user, who has no punches:
		// 6d−6, for example 180 − 6 = 174 in a 30-day month.
		assertEquals("" + (6 * days - 6), text(count, R.id.tvNothit));
		assertEquals("1", text(count, R.id.tvField));
		assertEquals("1", text(count, R.id.tvEarly));
		// The monthly view leaves the percentage blank.
		assertEquals("", text(count, R.id.tvPercent));
	}
}
