/*
 * Shows daily and monthly attendance statistics for one project, with two radio tabs switching
 * between them. initData reads the project from the intent, registers this activity as the
 * listener on three request objects, and loads the project's attendance points and user list.
 * Choosing an attendance point, a date or a tab builds a PageTypeParameter holding a date range
 * and the point name, then requests daily or monthly rows. OnMessageResponse receives every reply,
 * routes it by URL suffix, fills the list and sums the counters into the summary text views. The
 * daily absence count and punch rate use whatever userList holds when the daily reply arrives.
 */
package com.quavivex.app.attendance.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.attendance.adapter.DailyAttendanceAdpter;
import com.quavivex.app.attendance.adapter.MonthlyAttendanceAdpter;
import com.quavivex.app.attendance.model.AttendanceTool;
import com.quavivex.app.attendance.request.AttendanceRequest;
import com.quavivex.app.worksetting.model.WorkSetting;
import com.quavivex.app.worksetting.request.WorkSettingRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.base.model.Page;
import com.quavivex.base.model.PageTypeParameter;
import com.quavivex.common.utils.DateUtils;
import com.quavivex.common.widget.DataPickerPopWindow;
import com.quavivex.common.widget.ZtChooseDialog;
import com.quavivex.common.widget.xlistview.XListView;
import com.quavivex.mine.user.model.User;
import com.quavivex.mine.user.request.UserRequest;
import com.quavivex.project.model.Project;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 内容摘要：月统计考勤，日统计考勤
 */
@ContentView(R.layout.activity_app_attendance_count)
public class CountAttendanceActivity extends QuaviVexActivity implements XListView.IXListViewListener {
    /**
     * mAdapter1 shows itemList (daily rows) and mAdapter2 shows itemList2 (monthly rows); each
     * reply puts its own adapter onto the single xlistView.
     */
    private DailyAttendanceAdpter  mAdapter1; // 适配数据
    private MonthlyAttendanceAdpter  mAdapter2; // 适配数据
    private UserRequest userRequest;
    private WorkSettingRequest workSettingRequest;
    private AttendanceRequest attendanceRequest;
    private WorkSetting workSetting = new WorkSetting();
    /**
     * Filled from the findByProject reply by appending without clearing; both choose dialogs read
     * from it.
     */
    private ArrayList<WorkSetting> wsList = new ArrayList<WorkSetting>();//考勤点列表
    private ArrayList<AttendanceTool> itemList = new ArrayList<AttendanceTool>();
    private ArrayList<AttendanceTool> itemList2 = new ArrayList<AttendanceTool>();
    /**
     * Cleared and refilled on each user-list reply; its size is the head count used for the daily
     * absence figure and the punch rate.
     */
    private ArrayList<User> userList = new ArrayList<User>();
    Project project=null;
    /**
     * Holds the project id set in initData and the page index; when a reply arrives with the index
     * at 1, the list and counters are reset, so switching tabs sets it back to 1.
     */
    private Page currentPage= new Page();
    @ViewInject(R.id.tvDate1)
    private TextView tvDate1;
    @ViewInject(R.id.tvDate2)
    private TextView tvDate2;
    @ViewInject(R.id.tvWorkSetting1)
    private TextView tvWorkSetting1;
    @ViewInject(R.id.tvWorkSetting2)
    private TextView tvWorkSetting2;
    @ViewInject(R.id.xListView)
    private XListView xlistView;
    @ViewInject(R.id.tab_group)
    private RadioGroup tab_group;
    @ViewInject(R.id.tab_one)
    private RadioButton tab_one;
    @ViewInject(R.id.tab_two)
    private RadioButton tab_two;
    @ViewInject(R.id.layout1)
    private RelativeLayout layout1 ;
    @ViewInject(R.id.layout2)
    private LinearLayout layout2;
    @ViewInject(R.id.tvField)
    private TextView tvField;//现场胜数
    @ViewInject(R.id.tvLeave)
    private TextView tvLeave;//请假人数
    @ViewInject(R.id.tvNothit)
    private TextView tvNothit;//缺勤数
    @ViewInject(R.id.tvLate)
    private TextView tvLate;//迟到人数
    @ViewInject(R.id.tvEarly)
    private TextView tvEarly;//早退数

    @ViewInject(R.id.tvPercent)
    private Button  tvPercent;//打卡率
    /**
     * These counters are shared by the daily and monthly branches of OnMessageResponse; a reply on
     * page 1 zeroes them before summing, so values never carry over between the two views.
     */
    private  int out =0;//外勤打卡现场胜数
    private int leave = 0;//请假人数
    private int times =0;//打卡次数
    private int notHit =0;//缺勤数
    private int late =0;//迟到人数
    private int early =0;//早退数
    /**
     * Used only by the daily branch, as a running total of in-counts from which notHit is derived.
     */
    private int hit = 0;//日报打卡数合计
    /**
     * Summed from getInCount in the monthly branch only and reset on page 1 there.
     */
    private int in = 0;//应打卡次数
    /**
     * Set through setType when the tabs change and read back through getType.
     */
    private int type; //类型 1:日调查 2:月调查
    /**
     * Opens a chooser over wsList. A selection writes the name into both point labels, so both
     * tabs share one point, then requests daily rows with tvDate1 as both the start and the end of
     * the range.
     */
    @Event(R.id.tvWorkSetting1)
    private void getWeather(View view){
        ZtChooseDialog<WorkSetting> ztChooseDialog = new ZtChooseDialog<WorkSetting>(this);
        ztChooseDialog.setData(wsList);
        ztChooseDialog.setSelectListener(new ZtChooseDialog.SelectListener<WorkSetting>() {
            @Override
            public void onSelect(WorkSetting obj) {
                tvWorkSetting1.setText(obj.getName());
                tvWorkSetting2.setText(obj.getName());
                PageTypeParameter pageTypeParameter = new PageTypeParameter();
                pageTypeParameter.setPage(currentPage);
                pageTypeParameter.setTypeInt(1);
                pageTypeParameter.setStr1(""+tvDate1.getText());
                pageTypeParameter.setStr2(""+tvDate1.getText());
                pageTypeParameter.setWorkSetting(""+tvWorkSetting1.getText());
                attendanceRequest.getAttendanceDaily(pageTypeParameter);
            }
        });
        ztChooseDialog.show();
    }
    /**
     * Same chooser, but it requests monthly rows covering the whole month in tvDate2. Str1 is that
     * month plus "-01"; Str2 uses the month's actual last day, so a leap-year February ends in
     * "-29" and April in "-30".
     */
    @Event(R.id.tvWorkSetting2)
    private void getWeather2(View view){
        ZtChooseDialog<WorkSetting> ztChooseDialog = new ZtChooseDialog<WorkSetting>(this);
        ztChooseDialog.setData(wsList);
        ztChooseDialog.setSelectListener(new ZtChooseDialog.SelectListener<WorkSetting>() {
            @Override
            public void onSelect(WorkSetting obj) {
                tvWorkSetting1.setText(obj.getName());
                tvWorkSetting2.setText(obj.getName());
                PageTypeParameter pageTypeParameter = new PageTypeParameter();
                pageTypeParameter.setPage(currentPage);
                pageTypeParameter.setTypeInt(2);
                pageTypeParameter.setStr1(tvDate2.getText()+"-01");
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
                Calendar c1 = Calendar.getInstance();
                // If parsing fails, c1 keeps the current date, and the range then ends on the last
                // day of the current month.
                try {
                    c1.setTime(sdf.parse(""+tvDate2.getText()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                pageTypeParameter.setStr2(tvDate2.getText()+"-"+c1.getActualMaximum(Calendar.DAY_OF_MONTH));
                pageTypeParameter.setWorkSetting(""+tvWorkSetting2.getText());
                attendanceRequest.getAttendanceMonthly(pageTypeParameter);
            }
        });
        ztChooseDialog.show();
    }

    /**
     * Opens a date-time picker seeded with the current time; Calendar.HOUR gives the 12-hour
     * value. Saving while the point label still shows the placeholder only shows a toast and
     * leaves the date unchanged. Otherwise the label is updated and daily rows for that single day
     * are requested.
     */
    @Event(R.id.tvDate1)
    private void eventDate1(final View v) {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        int hour = c.get(Calendar.HOUR);
        int minute = c.get(Calendar.MINUTE);

        DataPickerPopWindow data = new DataPickerPopWindow(CountAttendanceActivity.this, year,month,day,hour,minute);
        data.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        data.setOnDateTimeListener(new DataPickerPopWindow.PopDataPickerWindow() {

            @Override
            public void SaveData(String dataTime) {
                // The check compares the label with the exact placeholder text, so changing that
                // text in the layout or here breaks the guard.
                if(tvWorkSetting1.getText().equals("请选择考勤点")){
                    org.kymjs.kjframe.ui.ViewInject.toast("请选择考勤点!");
                }else{
                tvDate1.setText(dataTime);
                PageTypeParameter pageTypeParameter = new PageTypeParameter();
                pageTypeParameter.setPage(currentPage);
                pageTypeParameter.setTypeInt(1);
                pageTypeParameter.setStr1(""+tvDate1.getText());
                pageTypeParameter.setStr2(""+tvDate1.getText());
                pageTypeParameter.setWorkSetting(""+tvWorkSetting1.getText());
                attendanceRequest.getAttendanceDaily(pageTypeParameter);
                }
            }
        });
    }
    /**
     * 获取月份
     * @param v
     */
    @Event(R.id.tvDate2)
    private void eventDate2(final View v) {
        // Opens a year-month picker. A saved month updates tvDate2 and requests monthly rows from
        // the first to the last day of that month, unless no attendance point has been chosen yet.
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        DataPickerPopWindow data = new DataPickerPopWindow(CountAttendanceActivity.this, year,month);
        data.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            data.setOnDateTimeListener(new DataPickerPopWindow.PopDataPickerWindow() {
                @Override
                public void SaveData(String dataTime) {
                    if(tvWorkSetting2.getText().equals("请选择考勤点")){
                        org.kymjs.kjframe.ui.ViewInject.toast("请选择考勤点!");
                    }else{
                    tvDate2.setText(dataTime);
                    PageTypeParameter pageTypeParameter = new PageTypeParameter();
                    pageTypeParameter.setPage(currentPage);
                    pageTypeParameter.setTypeInt(2);
                    pageTypeParameter.setStr1(tvDate2.getText()+"-01");
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
                    Calendar c1 = Calendar.getInstance();
                    try {
                        c1.setTime(sdf.parse(""+tvDate2.getText()));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // getActualMaximum takes the month's length into account, so this gives 28 to
                    // 31 depending on the parsed month.
                    pageTypeParameter.setStr2(tvDate2.getText()+"-"+c1.getActualMaximum(Calendar.DAY_OF_MONTH));
                    pageTypeParameter.setWorkSetting(workSetting.getName());
                    pageTypeParameter.setWorkSetting(""+tvWorkSetting2.getText());
                    attendanceRequest.getAttendanceMonthly(pageTypeParameter);
                    }
                }
            });
        }
    /**
     * Requires the launching intent's extras to carry a Project under "project"; its id is turned
     * into a Long by way of its string form and stored on currentPage for every later request.
     */
    @Override
    public void initData() {
        project = (Project) getIntent().getExtras().getSerializable("project");
        currentPage.setProjectid(Long.valueOf(""+project.getId()));
        userRequest = new UserRequest(this);
        // Registering this activity routes each reply from these requests into OnMessageResponse.
        userRequest.addResponseListener(this);
        workSettingRequest = new WorkSettingRequest(this);
        workSettingRequest.addResponseListener(this);

        attendanceRequest = new AttendanceRequest(this);
        attendanceRequest.addResponseListener(this);
        mAdapter1 = new DailyAttendanceAdpter(CountAttendanceActivity.this, itemList);
        // The daily adapter goes on first because the daily tab is the initial view.
        xlistView.setEmptyView(null);
        xlistView.setAdapter(mAdapter1);
        mAdapter2 = new MonthlyAttendanceAdpter(CountAttendanceActivity.this, itemList2);

        // Nothing has been chosen yet, so this toast appears whenever the layout starts the label
        // at the placeholder text.
        if(tvWorkSetting1.getText().equals("请选择考勤点")){
            org.kymjs.kjframe.ui.ViewInject.toast("请选择考勤点!");
        }
        // Type 1 matches the daily layout shown below.
        setType(1);
        // Each tab switch resets the page index to 1 and the date label to today or the current
        // month, then queries again if a point is chosen. The daily query reads tvWorkSetting2,
        // which matches tvWorkSetting1 because both choosers set both labels.
        tab_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (tab_one.getId() == checkedId) {
                    setType(1);
                    setWindowTitle("日考勤统计");
                    layout1.setVisibility(View.VISIBLE);
                    layout2.setVisibility(View.GONE);
                    currentPage.setCurrentPageIndex(1);
                    tvDate1.setText(DateUtils.format(new Date(), "yyyy-MM-dd"));
                    if(tvWorkSetting1.getText().equals("请选择考勤点")){
                        org.kymjs.kjframe.ui.ViewInject.toast("请选择考勤点!");
                    }else {
                        PageTypeParameter pageTypeParameter = new PageTypeParameter();
                        pageTypeParameter.setPage(currentPage);
                        pageTypeParameter.setTypeInt(1);
                        pageTypeParameter.setStr1(""+tvDate1.getText());
                        pageTypeParameter.setStr2(""+tvDate1.getText());
                        pageTypeParameter.setWorkSetting(""+tvWorkSetting2.getText());
                        attendanceRequest.getAttendanceDaily(pageTypeParameter);

                    }
                } else if (tab_two.getId() == checkedId) {
                    setType(2);
                    setWindowTitle("月考勤统计");
                    layout1.setVisibility(View.GONE);
                    layout2.setVisibility(View.VISIBLE);
                    currentPage.setCurrentPageIndex(1);
                    tvDate2.setText(DateUtils.format(new Date(), "yyyy-MM"));

                    if(tvWorkSetting2.getText().equals("请选择考勤点")){
                        org.kymjs.kjframe.ui.ViewInject.toast("请选择考勤点!");
                    }else {
                        PageTypeParameter pageTypeParameter = new PageTypeParameter();
                        pageTypeParameter.setPage(currentPage);
                        pageTypeParameter.setTypeInt(2);
                        pageTypeParameter.setStr1(tvDate2.getText()+"-01");
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
                        Calendar c1 = Calendar.getInstance();
                        try {
                            c1.setTime(sdf.parse(""+tvDate2.getText()));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        pageTypeParameter.setStr2(tvDate2.getText()+"-"+c1.getActualMaximum(Calendar.DAY_OF_MONTH));
                        pageTypeParameter.setWorkSetting(""+tvWorkSetting2.getText());
                        attendanceRequest.getAttendanceMonthly(pageTypeParameter);
                    }
                }
            }
        });
        // No statistics are requested here; only the attendance points and users are loaded, and
        // statistics follow once the user picks a point.
        tvDate1.setText(DateUtils.format(new Date(), "yyyy-MM-dd"));
        tvDate2.setText(DateUtils.format(new Date(), "yyyy-MM"));
        layout1.setVisibility(View.VISIBLE);
        layout2.setVisibility(View.GONE);
        PageTypeParameter pageTypeParameter = new PageTypeParameter();
        pageTypeParameter.setPage(currentPage);
        // Only the page, carrying the project id, is sent to look up the project's attendance
        // points.
        workSettingRequest.findByProject(pageTypeParameter);
        User u = new User();
        u.setProjectId(currentPage.getProjectid());
        userRequest.getUserListByProject(u);
    }

    @Override
    public void initDataFromThread() {
        super.initDataFromThread();
    }

    @Override
    protected void threadDataInited() {
        super.threadDataInited();
    }

    @Override
    public void initWidget() {
        // The title is set before super.initWidget runs, which matches the daily tab being the
        // starting view.
        setWindowTitle("日考勤统计");
        super.initWidget();

    }

    @SuppressWarnings("unchecked")
    @Override
    public void OnMessageResponse(String url, Object result) {
        super.OnMessageResponse(url, result);
        if(url.endsWith("app/express/open/v1/attendanceagent/daily.do")){//日报
            @SuppressWarnings("unchecked")
            JsonResponse<ArrayList<AttendanceTool>> reponse = (JsonResponse<ArrayList<AttendanceTool>>)result;
            // A page with fewer than 10 rows, or with no content, is taken as the last one, so
            // pull-to-load-more is turned off; this class never turns it back on.
            if (reponse.getContent() == null || (reponse.getContent() != null && reponse.getContent().size() < 10))
            {
                this.xlistView.setPullLoadEnable(false);
            }
            // The first page starts a new result set, so earlier rows and totals are discarded;
            // later pages would add to them.
            if (this.currentPage.getCurrentPageIndex() == 1){
                itemList.clear();
                hit = 0;
                out =0;//外勤打卡现场胜数
                leave = 0;//请假人数
                times =0;//打卡次数
                notHit =0;//缺勤数
                late =0;//迟到人数
                early =0;//早退数
            }
            // Null content is treated as an empty list, so the totals still update and show zeros
            // after a reset.
            for (AttendanceTool con : reponse.getContent() != null ? reponse.getContent() : new ArrayList<AttendanceTool>()) {
                itemList.add(con);
                out += con.getOutCount();
                leave += con.getLeave();
                times += con.getTimes();
                if(userList!=null){
                    // Expected punches are the project user count times two, less the in-counts
                    // summed over all rows received so far.
                    hit += con.getInCount();
                    // Absence is the head count times two expected punches, less all in-counts so
                    // far, and is recomputed after every row. For example, 20 users and in-counts
                    // summing to 30 give 40 - 30 = 10.
                    notHit =  userList.size()*2  -hit;//人数*应打卡次数-本次打卡数
                }
                late += con.getLate();
                early += con.getEarly();
            }
            this.xlistView.setAdapter(mAdapter1);
            mAdapter1.notifyDataSetChanged();
            tvField.setText(out+"");
            tvLeave.setText(leave+"");
            tvNothit.setText(notHit+"");
            tvLate.setText(late+"");
            tvEarly.setText(early+"");
            if(userList!=null&& itemList!=null){
                // The rate is the number of daily rows divided by the number of users, as a
                // percentage rounded to a whole number. Because it is a double, 18 rows and 20
                // users display as "90.0%".
                double i = itemList.size();
                double u = userList.size();
                double b =   Math.round((i/u)*100);
                tvPercent.setText(b+"%");
            }

        }
        // Unlike the daily branch, absence is summed from each row's getNotHit rather than derived
        // from the head count, and the rate label is cleared.
        if(url.endsWith("app/express/open/v1/attendanceagent/monthly.do")){//月报
            @SuppressWarnings("unchecked")
            JsonResponse<ArrayList<AttendanceTool>> reponse = (JsonResponse<ArrayList<AttendanceTool>>)result;
            if (reponse.getContent() == null || (reponse.getContent() != null && reponse.getContent().size() < 10))
            {
                this.xlistView.setPullLoadEnable(false);
            }
            if (this.currentPage.getCurrentPageIndex() == 1){
                itemList2.clear();
                out =0;//外勤打卡现场胜数
                leave = 0;//请假人数
                times =0;//打卡次数
                notHit =0;//缺勤数
                late =0;//迟到人数
                early =0;//早退数
                in = 0;
            }
            for (AttendanceTool con : reponse.getContent() != null ? reponse.getContent() : new ArrayList<AttendanceTool>()) {
                itemList2.add(con);
                out += con.getOutCount();//外勤打卡
                leave += con.getLeave();//请假
                times += con.getTimes();//打卡
                notHit += con.getNotHit();//缺勤
                late += con.getLate();//迟到
                early += con.getEarly();//早退
                in += con.getInCount();//应打卡次数
            }
            this.xlistView.setAdapter(mAdapter2);
            mAdapter2.notifyDataSetChanged();
            tvPercent.setText("");
            // Resetting tvDate1 to today means a return to the daily tab starts from today's date.
            tvDate1.setText(DateUtils.format(new Date(), "yyyy-MM-dd"));
            tvField.setText(out+"");
            tvLeave.setText(leave+"");
            tvNothit.setText(notHit+"");
            tvLate.setText(late+"");
            tvEarly.setText(early+"");

        }
        // Clearing before copying keeps a repeated reply from duplicating users.
        if(url.endsWith("app/express/open/v1/useragent/listAllBy.do")){//当前项目用户
            JsonResponse<ArrayList<User>> reponse = (JsonResponse<ArrayList<User>>)result;
            userList.clear();
            for(User user:reponse.getContent()){
                userList.add(user);
            }
        }
        // Points are appended to wsList for the choosers. A reply with no content shows a toast
        // telling the user to create an attendance point first.
        if(url.endsWith("app/express/open/v1/workSettingagent/findByProject.do")){//项目考勤点
            JsonResponse<ArrayList<WorkSetting>> reponse = (JsonResponse<ArrayList<WorkSetting>>)result;
            if(reponse.getContent()!=null){
                for (WorkSetting con : reponse.getContent()) {
                    wsList.add(con);
                }
            }else{
                org.kymjs.kjframe.ui.ViewInject.toast("未找到考勤点！请先创建考勤点");
                return;
            }
        }
    }
    /**
     * Both pull gestures are empty here, so the list only changes through picker, chooser and tab
     * actions.
     */
    @Override
    public void onRefresh(int id) {
    }
    @Override
    public void onLoadMore(int id) {

    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    public void onSave(Object result) {
        super.onSave(result);
    }

    /**
     * Returns 1 for the daily view and 2 for the monthly view, as last set by setType.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


}
