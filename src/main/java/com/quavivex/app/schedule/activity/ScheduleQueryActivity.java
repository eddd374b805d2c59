/*
 * Shows a project's schedule status: its dates, the days elapsed and the mean completion of its
 * plans, plus a grid of four plan-status entries that each open another screen for the selected
 * project. initData takes the project from the launching intent, registers this activity as
 * listener on a ProjectRequest and a PlanRequest, and fires a detail query and a plan-percent
 * query. The replies arrive in OnMessageResponse, which tells them apart by URL suffix and fills
 * the text views. Choosing another project in the dialog repeats both queries. The project field
 * is shared state read by the grid clicks and the two buttons.
 */
package com.quavivex.app.schedule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.plan.activity.PlanActivity;
import com.quavivex.app.plan.model.Plan;
import com.quavivex.app.plan.request.PlanRequest;
import com.quavivex.app.schedule.Channel;
import com.quavivex.app.schedule.adapter.ScheduleQueryAdapter;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.utils.DateUtils;
import com.quavivex.common.utils.StringUtils;
import com.quavivex.common.widget.ZtChooseDialog;
import com.quavivex.project.model.Project;
import com.quavivex.project.request.ProjectRequest;
import com.quavivex.project.widget.ZtProjectChooseDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_app_schedulequery)
public class ScheduleQueryActivity extends QuaviVexActivity {

    @ViewInject(R.id.tvBeginTime)
    private TextView tvBeginTime;
    @ViewInject(R.id.tvEndTime)
    private TextView tvEndTime;
    @ViewInject(R.id.etProject)
    private TextView etProject;
    @ViewInject(R.id.tvProgress)
    private TextView tvProgress;
    @ViewInject(R.id.tvDay)
    private TextView tvDay;

    /**
     * Project currently shown; set from the intent in initData and replaced by each dialog
     * selection, then read when opening other screens.
     */
    private Project project;

    @ViewInject(R.id.gv_app1)
    private GridView gv_app1;

    private ScheduleQueryAdapter mAdapter;
    /**
     * Grid entries, filled in initData with four fixed channels; each channel's url is a fully
     * qualified activity class name and its remark a colour string.
     */
    private ArrayList<Channel> items = new ArrayList<Channel>();
    private ProjectRequest projectRequest;
    private PlanRequest planRequest;

    /**
     * Opens the project picker; on selection a fresh Project holding only the chosen id and name
     * becomes the current project, and both queries are reissued so the dates, day count and
     * progress refresh through OnMessageResponse.
     */
    @Event(R.id.etProject)
    private void getProjectChoose(View view) {
        ZtProjectChooseDialog ztProjectChooseDialog = new ZtProjectChooseDialog(this);
        ztProjectChooseDialog.setSelectListener(new ZtChooseDialog.SelectListener<Project>() {
            @Override
            public void onSelect(Project project) {
                etProject.setText(project.getName());
                Project p = new Project();
                p.setId(project.getId());
                p.setName(project.getName());
                setProject(p);
                projectRequest.getProjectDetail(p);
                planRequest.getPlanPercentList(p);
            }
        });
        ztProjectChooseDialog.show();
    }

    /**
     * Project read from the launching intent; after initData it is also the current project until
     * the dialog replaces it.
     */
    Project pro = null;

    @Override
    public void initData() {
        // Registering this activity as listener routes both replies to OnMessageResponse below.
        projectRequest = new ProjectRequest(this);
        projectRequest.addResponseListener(this);
        planRequest = new PlanRequest(this);
        planRequest.addResponseListener(this);

        // Requires the intent extras to hold a Serializable Project under the key project, as the
        // bundle and the project are dereferenced without checks.
        Bundle bunde = this.getIntent().getExtras();
        pro = (Project) bunde.getSerializable("project");
        etProject.setText(pro.getName());
        setProject(pro);

        projectRequest.getProjectDetail(pro);
        planRequest.getPlanPercentList(pro);

        mAdapter = new ScheduleQueryAdapter(this, items);

        gv_app1.setAdapter(mAdapter);

        Channel channel1 = new Channel();
        channel1.setName("未开始计划");
        channel1.setIcon(R.drawable.icon_sch_15);
        channel1.setRemark("#e9be3a");
        channel1.setUrl("com.quavivex.app.plan.activity.UnPlannedActivity");
        items.add(channel1);

        Channel channel2 = new Channel();
        channel2.setName("进行中计划");
        channel2.setIcon(R.drawable.icon_sch_16);
        channel2.setRemark("#32c032");
        channel2.setUrl("com.quavivex.app.plan.activity.MakePlanActivity");

        items.add(channel2);

        Channel channel3 = new Channel();
        channel3.setName("已超期计划");
        channel3.setIcon(R.drawable.icon_sch_14);
        channel3.setRemark("#f09b4f");
        channel3.setUrl("com.quavivex.app.plan.activity.OverduePlanActivity");
        items.add(channel3);

        Channel channel4 = new Channel();
        channel4.setName("已完成计划");
        channel4.setIcon(R.drawable.icon_sch_13);
        channel4.setRemark("#3c999a");
        channel4.setUrl("com.quavivex.app.plan.activity.CompletedPlanActivity");
        items.add(channel4);

        // A tap opens the entry's activity by class name with the current project's id as
        // projectId; an entry with no url only shows a not-configured toast, and a null project a
        // choose-project toast.
        gv_app1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                if (gv_app1.getAdapter() != null) {
                    Channel menu = (Channel) gv_app1.getAdapter().getItem(position);
                    if (menu != null) {
                        if (!StringUtils.isNullOrEmpty(menu.getUrl())) {
                            try {
                                if (getProject() == null) {
                                    org.kymjs.kjframe.ui.ViewInject.toast("请选择项目");
                                } else {
                                    Bundle bundle = new Bundle();
                                    // The id is turned into a long through its string form; any
                                    // exception here or in starting the activity is caught and
                                    // only printed.
                                    bundle.putLong("projectId", Long.valueOf("" + getProject().getId()));
                                    startActivityByClassName(menu.getUrl(), bundle);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            org.kymjs.kjframe.ui.ViewInject.toast(String.format("未配置'%s'应用", menu.getName()));
                        }
                    }
                }
            }
        });
    }

    /**
     * Passes the current project, including one picked in the dialog, to PlanActivity.
     */
    @Event(R.id.btnPlan)
    private void getPlanClick(View view) {
        Intent intent = new Intent(this.getApplicationContext(), PlanActivity.class);
        Bundle bundle = new Bundle();

        bundle.putSerializable("project", project);

        intent.putExtras(bundle);
        startActivity(intent);

    }

    /**
     * Passes the current project to ProgressChangeLogActivity in the same way.
     */
    @Event(R.id.btnSchedule)
    private void getScheduleClick(View view) {
        Intent intent = new Intent(this.getApplicationContext(), ProgressChangeLogActivity.class);
        Bundle bundle = new Bundle();

        bundle.putSerializable("project", project);

        intent.putExtras(bundle);
        startActivity(intent);

    }

    public Project getProject() {
        return project;
    }

    public void setProject(Project project) {
        this.project = project;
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
        setWindowTitle("进度状态查询");
        super.initWidget();
    }

    @Override
    public void OnMessageResponse(final String url, Object controlParent) {
        super.OnMessageResponse(url, controlParent);

        if (url.endsWith("app/express/open/v1/projectagent/detail.do")) {
            JsonResponse<Project> reponse = (JsonResponse<Project>) controlParent;
            // Null content leaves the previous texts in place. The day count is the days from the
            // project's begin date to now, as computed by DateUtils.
            if (reponse.getContent() != null) {
                Project project = reponse.getContent();
                tvBeginTime.setText("开始：" + DateUtils.format(project.getBeginDate(), "yyyy-MM-dd"));
                tvEndTime.setText("截止：" + DateUtils.format(project.getEndDate(), "yyyy-MM-dd"));
                long day = DateUtils.calcTimeBetweenInDay(project.getBeginDate(), new Date());
                tvDay.setText("" + day);
            }
        }

        // Progress is the mean of the plans' percent values: the sum divided by count times 100,
        // scaled back to a percentage. For plans at 50, 80 and 20, f is 150 and m is 300, giving
        // 50.00. An empty list shows 0% and null content leaves the old value.
        if (url.endsWith("app/express/open/v1/planagent/listPlanPercent.do")) {
            JsonResponse<ArrayList<Plan>> reponse = (JsonResponse<ArrayList<Plan>>) controlParent;
            if (reponse.getContent() != null) {
                if (reponse.getContent().size() > 0) {
                    double f = 0;
                    double m = (reponse.getContent().size() * 100);
                    for (Plan plan : reponse.getContent()) {
                        f += plan.getPercent();
                    }

                    // The pattern keeps at least one integer digit and exactly two decimals, so
                    // 7.5 is shown as 7.50.
                    DecimalFormat df = new DecimalFormat("###############0.00 ");
                    f = (f / m) * 100;
                    tvProgress.setText(df.format(f) + "%");
                } else {
                    tvProgress.setText("0%");
                }
            }
        }
    }

}
