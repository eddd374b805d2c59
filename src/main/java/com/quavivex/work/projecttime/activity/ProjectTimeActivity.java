/*
 * Shows a project's current state on three tile grids. It reads a Project from the intent and
 * sends server requests for the project detail, the plan percentages, the construction and
 * financial-statement lists, and four report lists. It fills its views as OnMessageResponse
 * receives each result, matched by URL suffix. Construction and financial tiles come from the
 * server; the financial grid also gets two local report tiles, and the third grid holds two fixed
 * material tiles. Tile clicks open detail screens, or CommonHorizontalReportActivity with
 * whichever report list has arrived, which is an empty list if none has.
 */
package com.quavivex.work.projecttime.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.finance.model.Report;
import com.quavivex.app.finance.request.ReportRequest;
import com.quavivex.app.knowledgeBase.activity.ConstructionFiledActivity;
import com.quavivex.app.knowledgeBase.request.ConstructionRequest;
import com.quavivex.app.plan.model.Plan;
import com.quavivex.app.plan.request.PlanRequest;
import com.quavivex.app.statements.activity.FinancialFiledActivity;
import com.quavivex.app.statements.request.FinancialStatementsRequest;
import com.quavivex.base.UserInfo;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.utils.DateUtils;
import com.quavivex.common.widget.NoScrollGridView;
import com.quavivex.common.widget.ZtChooseDialog;
import com.quavivex.main.activity.CommonHorizontalReportActivity;
import com.quavivex.project.model.Project;
import com.quavivex.project.request.ProjectRequest;
import com.quavivex.project.widget.ZtProjectChooseDialog;
import com.quavivex.work.projecttime.Construction;
import com.quavivex.work.projecttime.FinancialStatements;
import com.quavivex.work.projecttime.ProjectTime;
import com.quavivex.work.projecttime.adapter.ProjectTimeAdapter1;
import com.quavivex.work.task.activity.MyTaskAddActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

//@formatter:off
/**
 * 项目时间 
 * 
 */
//@formatter:on
@ContentView(R.layout.activity_work_projecttime)
public class ProjectTimeActivity extends QuaviVexActivity {



	/**
	 * Shows the Construction tiles held in items, which fill in when the construction list
	 * response arrives.
	 */
	@ViewInject(R.id.gv_app1)
	private NoScrollGridView gv_app1;

	/**
	 * Shows server financial statements followed by the two local tiles with ids 100 and 101.
	 */
	@ViewInject(R.id.gv_app2)
	private NoScrollGridView gv_app2;
	
	/**
	 * Shows the two fixed material tiles built in initData.
	 */
	@ViewInject(R.id.gv_app3)
	private NoScrollGridView gv_app3;
	
	/**
	 * Backs mAdapter; responses append to this same list, so the adapter must be notified after
	 * each change.
	 */
	private ArrayList<Construction> items = new ArrayList<Construction>();
	private ProjectTimeAdapter1 mAdapter;
	private ProjectTimeAdapter1 mAdapter2;
	private ProjectTimeAdapter1 mAdapter3;
	
	@ViewInject(R.id.tvProgress)
	private TextView tvProgress;
	@ViewInject(R.id.tvBeginTime)
	private TextView tvBeginTime;
	@ViewInject(R.id.tvEndTime)
	private TextView tvEndTime;
	@ViewInject(R.id.tvDay)
	private TextView tvDay;
	
	@ViewInject(R.id.etProject)
	private TextView etProject;
	
	@ViewInject(R.id.layoutRealName)
	private RelativeLayout layoutRealName;
	
	/**
	 * The currently chosen project, replaced when the user picks another one in the dialog; the
	 * field pro keeps the one from the intent.
	 */
	private Project project;
	private ConstructionRequest constructionRequest;
	private FinancialStatementsRequest financialStatementsRequest;
	private ArrayList<FinancialStatements> items2 = new ArrayList<FinancialStatements>();
	
	private ArrayList<ProjectTime> items3 = new ArrayList<ProjectTime>();
	
	private ReportRequest reportRequest;
	/**
	 * Filled by the four report responses and null until each arrives; the getters turn null into
	 * an empty list.
	 */
	private ArrayList<Report> reports1;
	private ArrayList<Report> reports2;
	private ArrayList<Report> reports3;
	private ArrayList<Report> reports4;
	
	private PlanRequest planRequest;
	private ProjectRequest projectRequest;
	/**
	 * After a pick, only the detail and progress views follow the new project; the tile grids and
	 * reports stay as loaded for the intent's project.
	 */
	@Event(R.id.etProject)
	private void getProjectChoose(View view) {
		ZtProjectChooseDialog ztProjectChooseDialog = new ZtProjectChooseDialog(
				this);
		ztProjectChooseDialog
				.setSelectListener(new ZtChooseDialog.SelectListener<Project>() {
					@Override
					public void onSelect(Project obj) {
						etProject.setText(obj.getName());	
						// The project must be stored before the two requests below, since they are
						// passed the field that setProject updates.
						setProject(obj);
						projectRequest.getProjectDetail(project);//项目信息
						planRequest.getPlanPercentList(project);//项目进度因素
					}
				});
		ztProjectChooseDialog.show();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void initData() {
		//项目信息（建设单位、项目周期）
		projectRequest = new ProjectRequest(this);
		// Listeners are registered before any request is sent, so every response is routed to
		// OnMessageResponse.
		projectRequest.addResponseListener(this);
		//项目进度因素
		planRequest = new PlanRequest(this);
		planRequest.addResponseListener(this);
		// Requires the intent to carry a Project under "project"; a missing extras bundle or value
		// throws here.
		Bundle bundle = getIntent().getExtras();
		pro = (Project)bundle.getSerializable("project");
		etProject.setText(pro.getName());
		setProject(pro);
		projectRequest.getProjectDetail(pro);//项目信息
		planRequest.getPlanPercentList(pro);//项目进度因素
		
		reportRequest = new ReportRequest(this);
		reportRequest.addResponseListener(this);
		// Four report requests run independently and may complete in any order, each filling one
		// of reports1 to reports4.
		reportRequest.getReportMaterialListByNail();
		reportRequest.getReportMaterialListByPurchase();
		reportRequest.getReportValuation();
		reportRequest.getReportElse();
		//左边
		constructionRequest = new ConstructionRequest(this);
		constructionRequest.addResponseListener(this);
		constructionRequest.getConstructionListN(pro);
		// The adapter is built on the still-empty list; rows appear once the construction response
		// adds them and calls notifyDataSetChanged.
		mAdapter = new ProjectTimeAdapter1(this, items);
		gv_app1.setAdapter(mAdapter);
		gv_app1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Construction pt = (Construction) gv_app1.getAdapter().getItem(position);
				if (pt != null) {
					if(getProject() == null){
						org.kymjs.kjframe.ui.ViewInject.toast("请选择项目");
					}else{
						Intent intent = new Intent(ProjectTimeActivity.this,
								ConstructionFiledActivity.class);
						Bundle bundle = new Bundle();
						// Ids are converted to strings and parsed back as longs; pt.getName() + ""
						// turns a null name into the text "null".
						bundle.putLong("projectId",Long.valueOf(getProject().getId() + ""));
						bundle.putLong("constructionId",Long.valueOf(pt.getId().toString()));
						bundle.putString("from", "work");
						bundle.putString("constructionName", pt.getName() + "");
						intent.putExtras(bundle);
						startActivity(intent);
					}
				}
			}
		});
		
		// Keeps the project from the intent after the left grid is set up; later clicks and
		// dialogs use this one.
		project = pro;
		etProject.setText(project.getName());
		//右边
		financialStatementsRequest = new FinancialStatementsRequest(this);
		financialStatementsRequest.addResponseListener(this);
		financialStatementsRequest.getFinancialStatementsListN(pro);
		mAdapter2 = new ProjectTimeAdapter1(this, items2);
		gv_app2.setAdapter(mAdapter2);
		gv_app2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				FinancialStatements fs = (FinancialStatements) gv_app2.getAdapter().getItem(position);
				// Ids 100 and 101 are the local tiles appended in OnMessageResponse and open
				// reports3 and reports4; any other id is a server statement and opens
				// FinancialFiledActivity.
				if(Integer.valueOf(fs.getId() + "") == 100){
					Intent intent = new Intent(ProjectTimeActivity.this, CommonHorizontalReportActivity.class);
					// If the valuation response has not arrived yet, getReports3 supplies an empty
					// list, so the report screen opens empty rather than receiving null.
					intent.putExtra("CONTENT", getReports3());
					intent.putExtra("TITLE", "项目计价");
					startActivity(intent);
				}else if(Integer.valueOf(fs.getId() + "") == 101){
					Intent intent = new Intent(ProjectTimeActivity.this, CommonHorizontalReportActivity.class);
					intent.putExtra("CONTENT", getReports4());
					intent.putExtra("TITLE", "其他项");
					startActivity(intent);
				}else{
					Intent intent = new Intent(ProjectTimeActivity.this, FinancialFiledActivity.class);
					Bundle bundle = new Bundle();
					bundle.putLong("financialStatementsId",Long.valueOf(fs.getId().toString()));
					bundle.putString("financialStatementsName", fs.getName() + "");
					bundle.putString("from", "work");
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
		
		//将数据放入集合中
		
		ProjectTime projectTime1 = new ProjectTime();
		// The remark field carries a colour string for the tile; ids 1 and 2 are what the click
		// listener of gv_app3 tests.
		projectTime1.setName("甲供材料");
		projectTime1.setRemark("#ff9966");
		projectTime1.setImagePath("icon_jg");
		projectTime1.setId(1);
		items3.add(projectTime1);
		ProjectTime projectTime11 = new ProjectTime();
		projectTime11.setName("自购材料");
		projectTime11.setRemark("#ffcc99");
		projectTime11.setImagePath("icon_zg");
		projectTime11.setId(2);
		items3.add(projectTime11);
		mAdapter3 = new ProjectTimeAdapter1(this, items3);
		gv_app3.setAdapter(mAdapter3);
		
		gv_app3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ProjectTime pt = (ProjectTime) gv_app3.getAdapter().getItem(position);
				// Two separate checks rather than an else chain; a tile with any other id does
				// nothing on click.
				if (Integer.valueOf(pt.getId() + "") == 1) {
					Intent intent = new Intent(ProjectTimeActivity.this, CommonHorizontalReportActivity.class);
					intent.putExtra("CONTENT", getReports1());
					intent.putExtra("TITLE", "甲供材料");
					startActivity(intent);
				}
				
				if (Integer.valueOf(pt.getId() + "") == 2) {
					Intent intent = new Intent(ProjectTimeActivity.this, CommonHorizontalReportActivity.class);
					intent.putExtra("CONTENT", getReports2());
					intent.putExtra("TITLE", "自购材料");
					startActivity(intent);
					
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
		// The title is set before the base widget setup runs.
		setWindowTitle("项目时况");
		super.initWidget();		
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void OnMessageResponse(String url, Object result) {
		super.OnMessageResponse(url, result);		
		if(url.endsWith("app/express/open/v1/KnowledgeBaseagent/listN.do")){
			JsonResponse<ArrayList<Construction>> reponse = (JsonResponse<ArrayList<Construction>>) result;
			if (reponse.getContent() != null) {

				for (Construction c : reponse.getContent()) {

					// Copies only id, name, remark and imagePath into fresh objects, and appends
					// them without clearing items first.
					Construction construction = new Construction();
					construction.setId(c.getId());
					construction.setName(c.getName());
					construction.setRemark(c.getRemark());
					construction.setImagePath(c.getImagePath());
					items.add(construction);
				}
				mAdapter.notifyDataSetChanged();
			}
		}
		if(url.endsWith("app/express/open/v1/financialStatementsagent/listN.do")){
			JsonResponse<ArrayList<FinancialStatements>> reponse = (JsonResponse<ArrayList<FinancialStatements>>) result;
			if (reponse.getContent() != null) {
				for (FinancialStatements f : reponse.getContent()) {

					FinancialStatements financialStatements = new FinancialStatements();
					financialStatements.setId(f.getId());
					financialStatements.setName(f.getName());
					financialStatements.setRemark(f.getRemark());
					financialStatements.setImagePath(f.getImagePath());
					items2.add(financialStatements);
				}
				mAdapter2.notifyDataSetChanged();
			}
			
			// The two local tiles are appended even if the content is null, and the grid is
			// refreshed once they are added.
			FinancialStatements projectTime2 = new FinancialStatements();
			// These ids are the ones matched in gv_app2's click listener.
			projectTime2.setId(100);
			projectTime2.setName("项目计价");
			projectTime2.setRemark("#ccffcc");
			projectTime2.setImagePath("icon_xmjj");
			items2.add(projectTime2);
			
			FinancialStatements projectTime3 = new FinancialStatements();
			projectTime3.setId(101);
			projectTime3.setName("其他项");
			projectTime3.setRemark("#99ff99");
			projectTime3.setImagePath("icon_qita");
			
			items2.add(projectTime3);
			mAdapter2.notifyDataSetChanged();
			
		}
		
		if(url.endsWith("app/express/open/v1/reportagent/listMaterialAllByNailOne.do")){
			JsonResponse<ArrayList<Report>> reponse = (JsonResponse<ArrayList<Report>>) result;
			if (reponse.getContent() != null) {
				// Copies the content into a new list before storing it, so the stored list is
				// separate from the response's list.
				ArrayList<Report> reports = new ArrayList<Report>();
				for (Report rc : reponse.getContent()) {
					reports.add(rc);
				}
				setReports1(reports);
			}
		}
		
		if(url.endsWith("app/express/open/v1/reportagent/listValuation.do")){
			JsonResponse<ArrayList<Report>> reponse = (JsonResponse<ArrayList<Report>>) result;
			if (reponse.getContent() != null) {
				ArrayList<Report> reports = new ArrayList<Report>();
				for (Report rc : reponse.getContent()) {
					reports.add(rc);
				}
				setReports3(reports);
			}
		}
		
		if(url.endsWith("app/express/open/v1/reportagent/listElse.do")){
			JsonResponse<ArrayList<Report>> reponse = (JsonResponse<ArrayList<Report>>) result;
			if (reponse.getContent() != null) {
				ArrayList<Report> reports = new ArrayList<Report>();
				for (Report rc : reponse.getContent()) {
					reports.add(rc);
				}
				setReports4(reports);
			}
		}
		
		if(url.endsWith("app/express/open/v1/reportagent/listMaterialAllByPurchaseOne.do")){
			JsonResponse<ArrayList<Report>> reponse = (JsonResponse<ArrayList<Report>>) result;
			if (reponse.getContent() != null) {
				ArrayList<Report> reports = new ArrayList<Report>();
				for (Report rc : reponse.getContent()) {
					reports.add(rc);
				}
				setReports2(reports);
			}
		}
		
		if (url.endsWith("app/express/open/v1/projectagent/detail.do")) {
			JsonResponse<Project> reponse = (JsonResponse<Project>) result;
			if (reponse.getContent() != null) {
				Project project = reponse.getContent();
						tvBeginTime.setText("开始："
								+ DateUtils.format(project.getBeginDate(),
										"yyyy-MM-dd"));
						tvEndTime.setText("截止："
								+ DateUtils.format(project.getEndDate(),
										"yyyy-MM-dd"));
						

						// Counts the days from the project's begin date to the current time when
						// the response arrives, and shows that count in tvDay.
						long dateTime = DateUtils.calcTimeBetweenInDay(
								project.getBeginDate(), new Date());
						tvDay.setText(dateTime+"");
			}
		}
		if (url.endsWith("app/express/open/v1/planagent/listPlanPercent.do")) {
			JsonResponse<ArrayList<Plan>> reponse = (JsonResponse<ArrayList<Plan>>) result;
			if (reponse.getContent() != null) {

				// Progress is the mean plan percent: with percents 40 and 90, upperNumber is 130
				// and lowerNumber is 200, so 130 / 200 × 100 gives 65, shown as "65.00 %". The
				// pattern gives two decimals and a trailing space. An empty list shows "0%", and
				// null content leaves the text unchanged.
				if(reponse.getContent().size() > 0){
					double upperNumber = 0;
					// Each plan contributes a maximum of 100 to the divisor.
					double lowerNumber = reponse.getContent().size() * 100;
					for (Plan plan : reponse.getContent()) {
						upperNumber += plan.getPercent();
					}
					DecimalFormat df = new DecimalFormat("###############0.00 ");
					double last = ((upperNumber/lowerNumber) * 100);
					tvProgress.setText(df.format(last) + "%");
				}else{
					tvProgress.setText("0%");
				}
			}
		}
	}
	
	@Override
	public void onSave(Object result) {
		super.onSave(result);		
		Intent intent = new Intent(getApplicationContext(), MyTaskAddActivity.class);
		startActivity(intent);
	}
	
	
	public Project getProject() {
		return project;
	}

	public void setProject(Project project) {
		this.project = project;
	}
	/**
	 * Set from the intent in initData and used for the construction and financial list requests.
	 */
	Project pro = null;


	public ArrayList<Report> getReports1() {
		// Lazily replaces null with an empty list, so a tile click before the response still
		// passes a non-null list; the other three report getters work the same way.
		if(reports1 == null){
			reports1 = new ArrayList<Report>();
		}
		return reports1;
	}

	public void setReports1(ArrayList<Report> reports) {
		this.reports1 = reports;
	}

	public ArrayList<Report> getReports2() {
		if(reports2 == null){
			reports2 = new ArrayList<Report>();
		}
		return reports2;
	}

	public void setReports2(ArrayList<Report> reports2) {
		this.reports2 = reports2;
	}

	public ArrayList<Report> getReports3() {
		if(reports3 == null){
			reports3 = new ArrayList<Report>();
		}
		return reports3;
	}

	public void setReports3(ArrayList<Report> reports3) {
		this.reports3 = reports3;
	}

	public ArrayList<Report> getReports4() {
		if(reports4 == null){
			reports4 = new ArrayList<Report>();
		}
		return reports4;
	}

	public void setReports4(ArrayList<Report> reports4) {
		this.reports4 = reports4;
	}
}
