/*
 * Shows a project's dashboard for the id carried in the launching intent. It has two grids of menu
 * entries taken from the locally stored menu tree, plus counts of quality and safety logs and an
 * average plan-completion figure fetched from the server. initData fills the grid lists through
 * initApp before creating their adapters, then sends the three list requests with a Project that
 * carries only the id. It also wires grid clicks to startActivityByMenu. OnMessageResponse matches
 * each reply by URL suffix and fills the matching text view.
 */
package com.quavivex.project.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.plan.model.Plan;
import com.quavivex.app.plan.request.PlanRequest;
import com.quavivex.app.quality.model.QualityLog;
import com.quavivex.app.quality.request.QualityLogRequest;
import com.quavivex.app.safety.model.SafetyLog;
import com.quavivex.app.safety.request.SafetyLogRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.widget.NoScrollGridView;
import com.quavivex.main.adapter.MyAppAdapter;
import com.quavivex.mine.menu.model.Menu;
import com.quavivex.mine.menu.request.MenuRequest;
import com.quavivex.project.model.Project;

import java.util.ArrayList;
import java.util.Collections;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 项目信息
 */
@ContentView(R.layout.activity_project_project_detail)
public class ProjectDetailActivity extends QuaviVexActivity {

	@ViewInject(R.id.gv_project1)
	private NoScrollGridView gv_project1;
	@ViewInject(R.id.gv_project2)
	private NoScrollGridView gv_project2;
	@ViewInject(R.id.tvPlanPercent)
	private TextView tvPlanPercent;
	@ViewInject(R.id.tvQuality)
	private TextView tvQuality;
	@ViewInject(R.id.tvSafety)
	private TextView tvSafety;

	private MenuRequest request;// 应用列表
	private MyAppAdapter mAdapter;
	private MyAppAdapter mAdapter2;
	/**
	 * Entries for the first grid, built from the 项目管理 submenu in initApp and passed to mAdapter.
	 */
	private ArrayList<Menu> items = new ArrayList<Menu>();
	/**
	 * Entries for the second grid, built from the 项目消息 submenu and passed to mAdapter2.
	 */
	private ArrayList<Menu> items2 = new ArrayList<Menu>();
	private Menu menus;
	private PlanRequest planRequest;
	private QualityLogRequest qualityLogRequest;
	private SafetyLogRequest safetyLogRequest;

	@Override
	public void initWidget() {
		setWindowTitle("项目信息");
		super.initWidget();
	}

	@Override
	public void initData() {
		initApp();
		planRequest = new PlanRequest(this);
		planRequest.addResponseListener(this);
		qualityLogRequest = new QualityLogRequest(this);
		safetyLogRequest = new SafetyLogRequest(this);
		qualityLogRequest.addResponseListener(this);
		safetyLogRequest.addResponseListener(this);
		Project project = new Project();
		Intent intent = getIntent();
		// A missing projectId extra yields 0, which is still sent. The intent must carry an extras
		// bundle, since getLong is called on it directly.
		long projectId = intent.getExtras().getLong("projectId", 0);
		project.setId(projectId);
		// Each reply updates only its own text view, so the order in which the three replies
		// arrive does not matter.
		qualityLogRequest.getQualityLogListAllByProject(project);
		safetyLogRequest.getSafetyLogListAllByProject(project);
		planRequest.getPlanPercentList(project);
		mAdapter = new MyAppAdapter(this, items);
		// A fully transparent drawable as the selector hides the default press highlight.
		gv_project1.setSelector(new ColorDrawable(0));
		gv_project1.setAdapter(mAdapter);
		gv_project1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				if(gv_project1.getAdapter()!=null){
					// The clicked position is resolved through the grid's adapter, and a null
					// entry is ignored.
					Menu menu = (Menu)gv_project1.getAdapter().getItem(arg2);
					if(menu!=null){
						startActivityByMenu(menu);
					}
				}
			}
		});
		
		mAdapter2 = new MyAppAdapter(this, items2);
		gv_project2.setSelector(new ColorDrawable(0));
		gv_project2.setAdapter(mAdapter2);
		gv_project2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				if (gv_project2.getAdapter() != null) {
					Menu menu = (Menu) gv_project2.getAdapter().getItem(
							arg2);
					if (menu != null) {
						startActivityByMenu(menu);
					}
				}
			}
		});
	}

	/**
	 * Walks the local menu tree three levels down. It looks at top-level entries named 项目, then at
	 * their children named 项目管理 and 项目消息, whose own children become grid entries. Each entry is
	 * copied into a new Menu with a fixed remark, and each list is then sorted, which needs Menu
	 * to be Comparable. If the tree or its top-level children are null, both grids stay empty.
	 * Calling it again would append duplicates.
	 */
	public void initApp() {
		request = new MenuRequest(ProjectDetailActivity.this);
		menus = request.getMenuTreeFromLocalByProject();
		if (menus != null && menus.getSubMenus() != null) {
			for (Menu menuB : menus.getSubMenus()) {
				if (menuB.getName().equals("项目")) {
					for (Menu menu : menuB.getSubMenus()) {
						if (menu.getName().equals("项目管理")) {
							for (Menu menuSub : menu.getSubMenus()) {
								Menu m = new Menu();
								m.setName(menuSub.getName());
								m.setRemark("无描述信息");
								m.setImagePath(menuSub.getImagePath());
								m.setUrl(menuSub.getUrl());
								m.setSubMenus(menuSub.getSubMenus());
								m.setOnClick(menuSub.getOnClick());
								items.add(m);
							}
							// The sort runs after each matching submenu is copied, so several
							// submenus with the same name end up in one sorted list.
							Collections.sort(items);
						}
					}
					for (Menu menu : menuB.getSubMenus()) {
						if (menu.getName().equals("项目消息")) {
							for (Menu menuSub : menu.getSubMenus()) {
								Menu m = new Menu();
								m.setName(menuSub.getName());
								m.setRemark("无描述信息");
								m.setImagePath(menuSub.getImagePath());
								m.setUrl(menuSub.getUrl());
								m.setSubMenus(menuSub.getSubMenus());
								m.setOnClick(menuSub.getOnClick());
								items2.add(m);
							}
							Collections.sort(items2);
						}
					}
				}
			}
		}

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
	public void OnMessageResponse(String url, Object result) {
		super.OnMessageResponse(url, result);
		if (url.endsWith("app/express/open/v1/qualityagent/listAll.do")) {
			JsonResponse<ArrayList<QualityLog>> reponse = (JsonResponse<ArrayList<QualityLog>>) result;
			// A null or empty list leaves the text view at its current text rather than showing 0.
			if (reponse.getContent() != null
					&& reponse.getContent().size() > 0) {
				tvQuality.setText((reponse.getContent().size()) + "");
			}
		}

		if (url.endsWith("app/express/open/v1/safetyLogagent/listAll.do")) {
			JsonResponse<ArrayList<SafetyLog>> reponse = (JsonResponse<ArrayList<SafetyLog>>) result;
			if (reponse.getContent() != null
					&& reponse.getContent().size() > 0) {
				tvSafety.setText((reponse.getContent().size()) + "");
			}
		}
		// Computes the average completion: the sum of the plans' percents divided by the largest
		// possible sum (count times 100), scaled back to a percentage. For percents 40 and 60, x
		// is 100, y is 200 and z is 50.0, shown as 50.0%. The double is printed with Java's
		// default formatting.
		if (url.endsWith("app/express/open/v1/planagent/listPlanPercent.do")) {
			JsonResponse<ArrayList<Plan>> reponse = (JsonResponse<ArrayList<Plan>>) result;
			if (reponse.getContent() != null) {
				if (reponse.getContent().size() > 0) {
					double x = 0;
					double y = reponse.getContent().size() * 100;
					for (Plan plan : reponse.getContent()) {
						x = x + plan.getPercent();
					}
					double z = (x / y) * 100;

					tvPlanPercent.setText(z + "%");
				} else {
					// An empty list shows 0%, while null content leaves the text untouched.
					tvPlanPercent.setText("0%");
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
