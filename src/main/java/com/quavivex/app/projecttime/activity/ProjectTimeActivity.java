/*
 * Shows the status of one project: its date range, days elapsed, average plan progress and three
 * grids of entries for knowledge base, financial reports and material reports. initData reads
 * permissions, takes the project from the launching intent, fires every request and wires the
 * grids. OnMessageResponse matches each reply by URL suffix and fills the header, the grid lists
 * or the cached report lists. Each grid click first checks a permission string in menuList, then
 * opens the matching screen. Clicks that come before a report reply arrives pass an empty list,
 * because the report getters create one on demand.
 */
package com.quavivex.app.projecttime.activity;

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
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.utils.DateUtils;
import com.quavivex.common.widget.NoScrollGridView;
import com.quavivex.common.widget.ZtChooseDialog;
import com.quavivex.main.activity.CommonHorizontalReportEditeActivity;
import com.quavivex.mine.menu.request.MenuRequest;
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
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 时况编辑
 * 
 */
@ContentView(R.layout.activity_app_projecttime)
public class ProjectTimeActivity extends QuaviVexActivity {
	/**
	 * Holds the project read from the launching intent; the separate project field holds the
	 * current selection, which the choose dialog later replaces.
	 */
	Project pro = null;
	@ViewInject(R.id.layoutRealName)
	private RelativeLayout layoutRealName;
	@ViewInject(R.id.etProject)
	private TextView etProject; 
	@ViewInject(R.id.tvProgress)
	private TextView tvProgress; //项目进度
	@ViewInject(R.id.tvBeginTime)
	private TextView tvBeginTime;
	@ViewInject(R.id.tvEndTime)
	private TextView tvEndTime;
	@ViewInject(R.id.tvDay)
	private TextView tvDay;
	/** 知识库 **/
	private ConstructionRequest constructionRequest;
	/**
	 * Shared by reference with mAdapter, so items added here in OnMessageResponse appear after
	 * notifyDataSetChanged.
	 */
	private ArrayList<Construction> items = new ArrayList<Construction>();
	@ViewInject(R.id.gv_app1)
	private NoScrollGridView gv_app1;
	private ProjectTimeAdapter1 mAdapter;
	/** 财务报表**/
	private FinancialStatementsRequest financialStatementsRequest;
	/**
	 * Receives the server entries followed by two fixed entries with ids 100 and 101, which the
	 * click handler routes differently.
	 */
	private ArrayList<FinancialStatements> items2 = new ArrayList<FinancialStatements>();
	@ViewInject(R.id.gv_app2)
	private NoScrollGridView gv_app2;
	private ProjectTimeAdapter1 mAdapter2;
	/** 物资上报 **/
	private ArrayList<ProjectTime> items3 = new ArrayList<ProjectTime>();
	@ViewInject(R.id.gv_app3)
	private NoScrollGridView gv_app3;
	private ProjectTimeAdapter1 mAdapter3;

	private ProjectRequest projectRequest;
	private PlanRequest planRequest;
	private Project project;
	private ReportRequest reportRequest;
	
	/**
	 * Cached report lists, one per report request: 1 from the nail material reply, 2 from the
	 * purchase reply, 3 from valuation and 4 from the else reply; each reply replaces its list.
	 */
	private ArrayList<Report> reports1;
	private ArrayList<Report> reports2;
	private ArrayList<Report> reports3;
	private ArrayList<Report> reports4;
	/**
	 * 功能：获取权限
	 */
	private MenuRequest mr;
	/**
	 * Permission paths compared for exact equality against strings of the form
	 * "时况/<section>/<entry name>"; while empty, every grid click is refused.
	 */
	private List<String> menuList = new ArrayList<String>();
	/**
	 * 功能：获取项目
	 */
	@Event(R.id.etProject)
	private void getProjectChoose(View v) {
		// On selection the header is refreshed by requesting project detail and plan percentages
		// again for the chosen project.
		ZtProjectChooseDialog chooseDialog = new ZtProjectChooseDialog(this);
		chooseDialog.setSelectListener(new ZtChooseDialog.SelectListener<Project>() {

			@Override
			public void onSelect(Project obj) {
				etProject.setText(obj.getName());
				// Only id and name are copied into the new project, which is enough for the detail
				// and plan requests that follow.
				Project p = new Project();
				p.setId(obj.getId());
				p.setName(obj.getName());
				setProject(p);
				projectRequest.getProjectDetail(p);
				planRequest.getPlanPercentList(p);
			}
		});
		chooseDialog.show();
	}

	@Override
	public void initData() {
		
		/** 取权限列表**/
		mr = new MenuRequest(this);
		// Loaded before the grids are wired, because every click handler scans this list.
		menuList = mr.getMenuListFormLocalByProjectLive();
		
		this.projectRequest = new ProjectRequest(this);
		this.projectRequest.addResponseListener(this);
		this.planRequest = new PlanRequest(this);
		this.planRequest.addResponseListener(this);

		// getExtras() returns null when the intent carries no extras, so this screen must be
		// started with a serializable "project" extra.
		pro = (Project) getIntent().getExtras().getSerializable("project");
		this.etProject.setText(pro.getName());
		this.setProject(pro);
		this.projectRequest.getProjectDetail(pro);
		this.planRequest.getPlanPercentList(pro);

		this.reportRequest = new ReportRequest(this);
		this.reportRequest.addResponseListener(this);
		// The four report requests run without waiting on each other; each reply is matched by its
		// own URL branch in OnMessageResponse and stored in its own field.
		this.reportRequest.getReportMaterialListByNail();
		this.reportRequest.getReportMaterialListByPurchase();
		this.reportRequest.getReportValuation();
		this.reportRequest.getReportElse();
		
		/** 知识库 **/
		this.constructionRequest = new ConstructionRequest(this);
		this.constructionRequest.addResponseListener(this);
		this.constructionRequest.getConstructionListN(pro);
		this.mAdapter = new ProjectTimeAdapter1(this, items);
		gv_app1.setAdapter(mAdapter);
		gv_app1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item comes from the adapter at the tapped position, so it is the same object
				// that was added to items.
				Construction pt = (Construction) gv_app1.getAdapter().getItem(position);
				if (pt != null) {
					if (getProject() != null) {
						boolean a = false;
						for (String s : menuList) {
							// For an entry named X, access is granted only if menuList contains
							// "时况/项目名称/X"; the loop keeps scanning after a match, which does not
							// change the result.
							if (s.equals("时况/项目名称/" + pt.getName())) {
								a = true;
							}
						}
						if (!a) {
							org.kymjs.kjframe.ui.ViewInject.toast("权限不足");
						} else {
							Intent intent = new Intent(ProjectTimeActivity.this, ConstructionFiledActivity.class);// 点击的要用Bundle 传进去
							Bundle bundle = new Bundle();
							// The ids are turned into strings and parsed back to long; a project
							// id that is null becomes the text "null" and makes Long.valueOf throw
							// NumberFormatException.
							bundle.putLong("projectId", Long.valueOf(getProject().getId()+""));
							bundle.putLong("constructionId", Long.valueOf(pt.getId().toString()));
							bundle.putString("constructionName", pt.getName() + "");
							intent.putExtras(bundle);
							startActivity(intent);
						}
					} else {
						org.kymjs.kjframe.ui.ViewInject.toast("请选择项目");
					}
				}
			}
		});

		/** 财务报表 **/
		this.financialStatementsRequest = new FinancialStatementsRequest(this);
		this.financialStatementsRequest.addResponseListener(this);
		this.financialStatementsRequest.getFinancialStatementsListN(pro);
		this.mAdapter2 = new ProjectTimeAdapter1(this, items2);
		
		gv_app2.setAdapter(mAdapter2);
		gv_app2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				FinancialStatements fs = (FinancialStatements) gv_app2.getAdapter().getItem(position);
				boolean a = false;
				for (String s : menuList) {
					if (s.equals("时况/财务报表/" + fs.getName())) {
						a = true;
					}
				}
				if (!a) {
					org.kymjs.kjframe.ui.ViewInject.toast("权限不足");
				} else {
					// Ids 100 and 101 are the fixed entries appended in OnMessageResponse and open
					// the horizontal report editor with the cached valuation or else list; any
					// other id opens the filed report screen with the server id and name.
					if (Integer.valueOf(fs.getId() + "") == 100) {
						Intent intent = new Intent(ProjectTimeActivity.this, CommonHorizontalReportEditeActivity.class);
						intent.putExtra("CONTENT", getReports3());
						intent.putExtra("TITLE", "项目计价");
						startActivity(intent);
					} else if (Integer.valueOf(fs.getId() + "") == 101) {
						Intent intent = new Intent(ProjectTimeActivity.this, CommonHorizontalReportEditeActivity.class);
						intent.putExtra("CONTENT", getReports4());
						intent.putExtra("TITLE", "其他项");
						startActivity(intent);
					} else {
						Intent intent = new Intent(ProjectTimeActivity.this, FinancialFiledActivity.class);// 点击的要用Bundle
																											// 传进去
						Bundle bundle = new Bundle();
						bundle.putLong("financialStatementsId", Long.valueOf(fs.getId().toString()));
						bundle.putString("financialStatementsName", fs.getName() + "");
						intent.putExtras(bundle);
						startActivity(intent);
					}
				}
			}
		});

		/** 物资上报 **/
		ProjectTime pt = new ProjectTime();
		// Two fixed material entries: remark holds a colour string and imagePath an icon name, and
		// ids 1 and 2 choose which cached list the click handler passes on.
		pt.setName("甲供材料");
		pt.setRemark("#ff9966");
		pt.setImagePath("icon_jg");
		pt.setId(1);
		items3.add(pt);
		pt = new ProjectTime();
		pt.setName("自购材料");
		pt.setRemark("#ffcc99");
		pt.setImagePath("icon_zg");
		pt.setId(2);
		items3.add(pt);
		this.mAdapter3 = new ProjectTimeAdapter1(this, items3);
		gv_app3.setAdapter(mAdapter3);
		gv_app3.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ProjectTime pt = (ProjectTime) gv_app3.getAdapter().getItem(position);
				boolean a = false;
				for (String s : menuList) {
					if (s.equals("时况/物资报表/" + pt.getName())) {
						a = true;
					}
				}
				if (!a) {
					org.kymjs.kjframe.ui.ViewInject.toast("权限不足");
				} else {
					// The two checks are separate ifs, but ids 1 and 2 exclude each other, so at
					// most one screen starts per click.
					if (Integer.valueOf(pt.getId() + "") == 1) {
						Intent intent = new Intent(ProjectTimeActivity.this, CommonHorizontalReportEditeActivity.class);
						intent.putExtra("CONTENT", getReports1());
						intent.putExtra("TITLE", "甲供材料");
						startActivity(intent);
					}
					if (Integer.valueOf(pt.getId() + "") == 2) {
						Intent intent = new Intent(ProjectTimeActivity.this, CommonHorizontalReportEditeActivity.class);
						intent.putExtra("CONTENT", getReports2());
						intent.putExtra("TITLE", "自购材料");
						startActivity(intent);
					}
				}
			}
		});
	}

	/* (non-Javadoc)
	 * @see com.quavivex.base.activity.QuaviVexActivity#initDataFromThread()
	 */
	@Override
	public void initDataFromThread() {
		super.initDataFromThread();
	}

	/* (non-Javadoc)
	 * @see com.quavivex.base.activity.QuaviVexActivity#threadDataInited()
	 */
	@Override
	protected void threadDataInited() {
		super.threadDataInited();
	}

	@Override
	public void initWidget() {
		this.setWindowTitle("时况编辑");
		super.initWidget();
	}

	@Override
	@SuppressWarnings("unchecked")
	public void OnMessageResponse(String url, Object obj) {
		super.OnMessageResponse(url, obj);
		// Every branch tests its own suffix, so exactly the block for the reply's URL runs; the
		// base handler is called first for every reply.
		if (url.endsWith("app/express/open/v1/KnowledgeBaseagent/listN.do")) {
			JsonResponse<ArrayList<Construction>> reponse = (JsonResponse<ArrayList<Construction>>) obj;
			if (reponse.getContent() != null) {
				for (Construction c : reponse.getContent()) {
					// A new Construction is built holding only id, name, remark and imagePath,
					// which are the fields the grid uses.
					Construction cs = new Construction();
					cs.setId(c.getId());
					cs.setName(c.getName());
					cs.setRemark(c.getRemark());
					cs.setImagePath(c.getImagePath());
					items.add(cs);
				}
				this.mAdapter.notifyDataSetChanged();
			}
		}

		if (url.endsWith("app/express/open/v1/financialStatementsagent/listN.do")) {
			JsonResponse<ArrayList<FinancialStatements>> reponse = (JsonResponse<ArrayList<FinancialStatements>>) obj;
			if (reponse.getContent() != null) {
				for (FinancialStatements f : reponse.getContent()) {
					FinancialStatements fs = new FinancialStatements();
					fs.setId(f.getId());
					fs.setName(f.getName());
					fs.setRemark(f.getRemark());
					fs.setImagePath(f.getImagePath());
					items2.add(fs);
				}
				this.mAdapter2.notifyDataSetChanged();
			}
			FinancialStatements fs2 = new FinancialStatements();
			FinancialStatements pt = new FinancialStatements();
			// The two fixed entries are appended after the server entries, outside the null check,
			// so they are added even when the reply has no content.
			pt.setId(100);
			pt.setName("项目计价");
			pt.setRemark("#ccffcc");
			pt.setImagePath("icon_xmjj");
			items2.add(pt);
			pt = new FinancialStatements();
			pt.setId(101);
			pt.setName("其他项");
			pt.setRemark("#99ff99");
			pt.setImagePath("icon_qita");
			items2.add(pt);
		}

		if (url.endsWith("app/express/open/v1/reportagent/listMaterialAllByNailOne.do")) {
			JsonResponse<ArrayList<Report>> reponse = (JsonResponse<ArrayList<Report>>) obj;
			if (reponse.getContent() != null) {
				// The reply is copied into a new list that replaces the cached list, so a later
				// click passes the most recent reply.
				ArrayList<Report> reports = new ArrayList<Report>();
				for (Report rc : reponse.getContent()) {
					reports.add(rc);
				}
				this.setReports1(reports);
			}
		}

		if (url.endsWith("app/express/open/v1/reportagent/listValuation.do")) {
			JsonResponse<ArrayList<Report>> reponse = (JsonResponse<ArrayList<Report>>) obj;
			if (reponse.getContent() != null) {
				ArrayList<Report> reports = new ArrayList<Report>();
				for (Report rc : reponse.getContent()) {
					reports.add(rc);
				}
				this.setReports3(reports);
			}
		}

		if (url.endsWith("app/express/open/v1/reportagent/listElse.do")) {
			JsonResponse<ArrayList<Report>> reponse = (JsonResponse<ArrayList<Report>>) obj;
			if (reponse.getContent() != null) {
				ArrayList<Report> reports = new ArrayList<Report>();
				for (Report rc : reponse.getContent()) {
					reports.add(rc);
				}
				this.setReports4(reports);
			}
		}

		if (url.endsWith("app/express/open/v1/reportagent/listMaterialAllByPurchaseOne.do")) {
			JsonResponse<ArrayList<Report>> reponse = (JsonResponse<ArrayList<Report>>) obj;
			if (reponse.getContent() != null) {
				ArrayList<Report> reports = new ArrayList<Report>();
				for (Report rc : reponse.getContent()) {
					reports.add(rc);
				}
				this.setReports2(reports);
			}
		}

		if (url.endsWith("app/express/open/v1/projectagent/detail.do")) {
			JsonResponse<Project> reponse = (JsonResponse<Project>) obj;
			if (reponse.getContent() != null) {
				Project p = reponse.getContent();
				this.tvBeginTime.setText("开始："+ DateUtils.format(p.getBeginDate(), "yyyy-MM-dd"));
				this.tvEndTime.setText("截止："+DateUtils.format(p.getEndDate(), "yyyy-MM-dd"));
				// Elapsed days are counted from the project begin date to the current time by
				// DateUtils, not up to the end date.
				long day=DateUtils.calcTimeBetweenInDay(p.getBeginDate(), new Date());
				this.tvDay.setText(day+"");
			}
		}
		
		if (url.endsWith("app/express/open/v1/planagent/listPlanPercent.do")) {
			JsonResponse<ArrayList<Plan>> reponse = (JsonResponse<ArrayList<Plan>>) obj;
			if (reponse.getContent() != null) {
				// Progress is the mean plan percent: dr/(n*100)*100. For percents 40 and 80, dr is
				// 120 and p is 200, giving 60; the pattern's trailing space is a suffix, so the
				// text is "60.00 %".
				double progress=0.0;
				if(reponse.getContent().size()>0){
					double dr=0;
					double p=reponse.getContent().size()*100;
					for (Plan plan : reponse.getContent()) {
						dr+=plan.getPercent();
					}
					DecimalFormat df=new DecimalFormat("###############0.00 ");
					progress=(dr/p)*100;
					this.tvProgress.setText(df.format(progress)+"%");
				}else{
					// An empty list shows 0%, while a reply with null content leaves the previous
					// text as it is.
					this.tvProgress.setText("0%");
				}
			}
				
		}

	}

	@Override
	public void onSave(Object data) {
		super.onSave(data);
		// After the base save, the task add screen is opened using the application context.
		Intent mIntent = new Intent(this.getApplicationContext(), MyTaskAddActivity.class); 	
		startActivity(mIntent);
	}
	
	
	/**
	 * Read by the knowledge base click handler, which refuses entries until a project is set.
	 */
	public Project getProject() {
		return project;
	}

	public void setProject(Project project) {
		this.project = project;
	}

	/**
	 * Never returns null: an empty list is created and stored when no reply has arrived yet, and
	 * later setReports1 calls replace it.
	 */
	public ArrayList<Report> getReports1() {
		if(reports1==null){
			reports1 = new ArrayList<Report>();
		}
		return reports1;
	}

	public void setReports1(ArrayList<Report> reports1) {
		this.reports1 = reports1;
	}

	/**
	 * Same lazy creation as getReports1, for the purchase material list shown under id 2.
	 */
	public ArrayList<Report> getReports2() {
		if(reports2==null){
			reports2 = new ArrayList<Report>();
		}
		return reports2;
	}

	public void setReports2(ArrayList<Report> reports2) {
		this.reports2 = reports2;
	}

	/**
	 * Same lazy creation, for the valuation list opened by the fixed entry with id 100.
	 */
	public ArrayList<Report> getReports3() {
		if(reports3==null){
			reports3 = new ArrayList<Report>();
		}
		return reports3;
	}

	public void setReports3(ArrayList<Report> reports3) {
		this.reports3 = reports3;
	}

	/**
	 * Same lazy creation, for the else list opened by the fixed entry with id 101.
	 */
	public ArrayList<Report> getReports4() {
		if(reports4==null){
			reports4 = new ArrayList<Report>();
		}
		return reports4;
	}

	public void setReports4(ArrayList<Report> reports4) {
		this.reports4 = reports4;
	}
	

}
