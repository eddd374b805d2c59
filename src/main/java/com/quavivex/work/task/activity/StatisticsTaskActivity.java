/*
 * Shows paged task statistics for one project, split by tab (type 1 or 2) and by month (remark).
 * Tab changes, a month pick, pull-to-refresh, load-more and every resume each build a new
 * PageTypeParameter. It draws on the shared currentPage, type, remark and project and is sent
 * through getMyTaskStat. The listStat response clears the list when page 1 was requested, appends
 * the rows and switches load-more on or off by the row count.
 */
package com.quavivex.work.task.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextClock;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.base.model.Page;
import com.quavivex.base.model.PageTypeParameter;
import com.quavivex.common.utils.DateUtils;
import com.quavivex.common.widget.DataPickerPopWindow;
import com.quavivex.common.widget.xlistview.XListView;
import com.quavivex.project.model.Project;
import com.quavivex.work.task.TaskStatistics;
import com.quavivex.work.task.adapter.StatisticsTaskAdapter;
import com.quavivex.work.task.request.MyTaskRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Implements the list's refresh and load-more callbacks, which share the same page object as the
 * other triggers.
 */
@ContentView(R.layout.activity_work_statisticstask_list)
public class StatisticsTaskActivity extends
        QuaviVexActivity implements XListView.IXListViewListener {

    @ViewInject(R.id.xListView)
    private XListView xlistView;
    @ViewInject(R.id.tab_group)
    private RadioGroup group;
    @ViewInject(R.id.tab_one)
    private RadioButton tab_one;
    @ViewInject(R.id.tab_two)
    private RadioButton tab_two;
    @ViewInject(R.id.tvName)
    private TextView tvName;
    @ViewInject(R.id.tvTime)
    private EditText tvTime;    //系统时间控件
    @ViewInject(R.id.ivTaskTime)
    private EditText ivTaskTime; //选择按钮
    private StatisticsTaskAdapter taskdapter;
    private ArrayList<TaskStatistics> items = new ArrayList<TaskStatistics>();
    /**
     * One Page object reused by every request. Fresh loads reset it to 1 and load-more increments
     * it, so the response handler can tell a reload from an append.
     */
    private Page currentPage = new Page();
    private TextClock mTextClock;
    private View view;  //  获取选择器页面
    /**
     * Read from the "project" extra in initData; each request except the first one in initData
     * parses its id into a Long through its string form.
     */
    Project project = null;
    private MyTaskRequest myTaskRequest;
    /**
     * 1 selects the first tab's statistics and 2 the second; onRefresh, onLoadMore and onResume
     * reuse it.
     */
    private int type;
    /**
     * Month text chosen in the picker; while it is null, requests fall back to
     * DateUtils.getDateStr of the current date.
     */
    private String remark;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Year-and-month picker. The chosen text is parsed and re-formatted as yyyy-MM for the
     * request, and stored unchanged as the TextClock's 12-hour format so the view displays it.
     */
    @Event({R.id.tvTime, R.id.ivTaskTime})
    private void getDate(View v) {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        DataPickerPopWindow data = new DataPickerPopWindow(StatisticsTaskActivity.this, year, month);
        data.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);    //view为根布局

        data.setOnDateTimeListener(new DataPickerPopWindow.PopDataPickerWindow() {
            @Override
            public void SaveData(String dataTime) {
                String time = DateUtils.format(DateUtils.toDate(dataTime, "yyyy-MM"), "yyyy-MM");
                mTextClock = (TextClock) findViewById(R.id.tvTime);
                mTextClock.setFormat12Hour(dataTime);
                // Passes when the format was stored. Then page 1 is reloaded for the current tab
                // and chosen month, and remark keeps the raw text for later requests.
                if (mTextClock.getFormat12Hour().toString().equals(dataTime)) {
                    setType(type);
                    currentPage.setCurrentPageIndex(1);
                    PageTypeParameter pageTypeParameter = new PageTypeParameter();
                    pageTypeParameter.setProjectid(Long.valueOf(project.getId().toString()));
                    pageTypeParameter.setPage(currentPage);
                    pageTypeParameter.setTypeInt(type);
                    pageTypeParameter.setRemark(time);
                    remark = mTextClock.getFormat12Hour().toString();
                    myTaskRequest.getMyTaskStat(pageTypeParameter);
                }

            }
        });
    }


    @Override
    public void initData() {
        project = (Project) this.getIntent().getExtras().getSerializable("project");
        myTaskRequest = new MyTaskRequest(this);
        myTaskRequest.addResponseListener(this);
        taskdapter = new StatisticsTaskAdapter(this, items);
        // Load-more starts enabled; the first listStat response decides whether it stays on.
        xlistView.setEmptyView(null);
        xlistView.setPullLoadEnable(true);
        xlistView.setXListViewListener(this, 1);
        xlistView.setAdapter(taskdapter);
        setType(1);
        mTextClock = (TextClock) findViewById(R.id.tvTime);
        // The first request uses type 1 and today's date string and, unlike the later ones, sets
        // no project id.
        PageTypeParameter pageTypeParameter = new PageTypeParameter();
        pageTypeParameter.setPage(currentPage);
        pageTypeParameter.setTypeInt(1);
        pageTypeParameter.setRemark(DateUtils.getDateStr(new Date()));
        myTaskRequest.getMyTaskStat(pageTypeParameter);
        // Each tab resets to page 1, sets type (both through setType and directly), relabels the
        // header and reloads with the last chosen month or today.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            //设置监听
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (tab_one.getId() == checkedId) {
                    setType(1);
                    currentPage.setCurrentPageIndex(1);
                    PageTypeParameter pageTypeParameter = new PageTypeParameter();
                    pageTypeParameter.setPage(currentPage);
                    pageTypeParameter.setTypeInt(1);
                    type = 1;
                    if (remark == null) {
                        pageTypeParameter.setRemark(DateUtils.getDateStr(new Date()));
                    } else {
                        pageTypeParameter.setRemark(remark);
                    }
                    tvName.setText("安排的任务");
                    pageTypeParameter.setProjectid(Long.valueOf(project.getId() + ""));
                    myTaskRequest.getMyTaskStat(pageTypeParameter);
                } else if (tab_two.getId() == checkedId) {
                    setType(2);
                    currentPage.setCurrentPageIndex(1);
                    PageTypeParameter pageTypeParameter = new PageTypeParameter();
                    pageTypeParameter.setPage(currentPage);
                    pageTypeParameter.setTypeInt(2);
                    type = 2;
                    if (remark == null) {
                        pageTypeParameter.setRemark(DateUtils.getDateStr(new Date()));
                    } else {
                        pageTypeParameter.setRemark(remark);
                    }
                    tvName.setText("执行的任务");
                    pageTypeParameter.setProjectid(Long.valueOf(project.getId() + ""));
                    myTaskRequest.getMyTaskStat(pageTypeParameter);
                }
            }
        });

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
        setWindowTitle("任务统计");
        super.initWidget();
        view = LayoutInflater.from(this).inflate(R.layout.activity_work_statisticstask_list, null);
    }

    @Override
    public void onAdd(Object result) {
        Intent intent = new Intent(getApplicationContext(), MyTaskAddActivity.class);
        startActivity(intent);
    }


    @Override
    public void OnMessageResponse(String url, Object result) {
        super.OnMessageResponse(url, result);
        if (url.endsWith("app/express/open/v1/taskagent/listStat.do")) {
            @SuppressWarnings("unchecked")
            JsonResponse<ArrayList<TaskStatistics>> reponse = (JsonResponse<ArrayList<TaskStatistics>>) result;
            // Fewer than 10 rows, or none, means the last page was reached, so load-more is
            // switched off; otherwise it is switched back on.
            if (reponse.getContent() == null || (reponse.getContent() != null && reponse.getContent().size() < 10)) {
                xlistView.setPullLoadEnable(false);
            } else {
                xlistView.setPullLoadEnable(true);
            }
            // A page-1 response replaces the list and a later page appends. Page 1 with 10 rows
            // leaves load-more on; page 2 with 4 rows turns it off and leaves 14 items.
            if (currentPage.getCurrentPageIndex() == 1) {
                items.clear();
            }
            if (reponse.getContent() != null) {
                for (TaskStatistics user : reponse.getContent()) {
                    items.add(user);
                }
            }
            taskdapter.notifyDataSetChanged();
        }
    }

    /**
     * Resets to page 1 with the current tab, month and project, so the response replaces the list.
     */
    @Override
    public void onRefresh(int id) {
        currentPage.setCurrentPageIndex(1);
        PageTypeParameter pageTypeParameter = new PageTypeParameter();
        pageTypeParameter.setPage(currentPage);
        pageTypeParameter.setTypeInt(getType());
        if (remark == null) {
            pageTypeParameter.setRemark(DateUtils.getDateStr(new Date()));
        } else {
            pageTypeParameter.setRemark(remark);
        }
        pageTypeParameter.setProjectid(Long.valueOf(project.getId() + ""));
        myTaskRequest.getMyTaskStat(pageTypeParameter);
    }

    @Override
    public void onLoadMore(int id) {
        // Advances the shared index before sending, so page 1 becomes 2. The response handler then
        // appends instead of clearing.
        currentPage.setCurrentPageIndex(currentPage.getCurrentPageIndex() + 1);
        PageTypeParameter pageTypeParameter = new PageTypeParameter();
        pageTypeParameter.setPage(currentPage);
        pageTypeParameter.setTypeInt(getType());
        pageTypeParameter.setProjectid(Long.valueOf(project.getId() + ""));
        if (remark == null) {
            pageTypeParameter.setRemark(DateUtils.getDateStr(new Date()));
        } else {
            pageTypeParameter.setRemark(remark);
        }
        myTaskRequest.getMyTaskStat(pageTypeParameter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume reloads page 1 for the current tab and month, replacing whatever pages were
        // loaded.
        currentPage.setCurrentPageIndex(1);
        PageTypeParameter pageTypeParameter = new PageTypeParameter();
        pageTypeParameter.setPage(currentPage);
        pageTypeParameter.setTypeInt(getType());
        pageTypeParameter.setProjectid(Long.valueOf(project.getId() + ""));
        if (remark == null) {
            pageTypeParameter.setRemark(DateUtils.getDateStr(new Date()));
        } else {
            pageTypeParameter.setRemark(remark);
        }
        myTaskRequest.getMyTaskStat(pageTypeParameter);
    }
}
