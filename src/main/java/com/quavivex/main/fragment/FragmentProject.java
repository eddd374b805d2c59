package com.quavivex.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.base.UserInfo;
import com.quavivex.base.adapter.QuaviVexAdapter;
import com.quavivex.base.fragment.QuaviVexFragment;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.base.model.Page;
import com.quavivex.base.model.PageTypeParameter;
import com.quavivex.common.widget.SelectMenuPopupWindow;
import com.quavivex.common.widget.ZtConfirmDialog;
import com.quavivex.common.widget.xlistview.XListView;
import com.quavivex.project.activity.ProjectAddActivity;
import com.quavivex.project.activity.ProjectDetailActivity;
import com.quavivex.project.activity.ProjectUpdateActivity;
import com.quavivex.project.adapter.ProjectAdapter;
import com.quavivex.project.model.Project;
import com.quavivex.project.request.ProjectRequest;

import java.util.ArrayList;

import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.KJLoger;
import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.fragment_project)
public class FragmentProject extends QuaviVexFragment implements XListView.IXListViewListener {

	@org.xutils.view.annotation.ViewInject(R.id.xListView)
	private XListView xlistView;
	private ProjectRequest projectRequest;
	private ProjectAdapter mAdapter;
	private ArrayList<Project> items = new ArrayList<Project>();
	private Page currentPage = new Page();
	private int type;// 1代表未完成的项目 2 代表已经完成的项目
	@org.xutils.view.annotation.ViewInject(R.id.tvStateStr)
	private TextView tvStateStr;

	@org.xutils.view.annotation.ViewInject(R.id.tab_group)
	private RadioGroup group;
	@org.xutils.view.annotation.ViewInject(R.id.tab_one)
	private RadioButton tab_one;
	@org.xutils.view.annotation.ViewInject(R.id.tab_two)
	private RadioButton tab_two;
	@org.xutils.view.annotation.ViewInject(R.id.lvStateStr)
	private LinearLayout lvStateStr;
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
								Bundle arg2) {
		setWindowTitle("项目");
		setWindowOperateType(2);
		return super.inflaterView(inflater, container, arg2);
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
	}

	@Override
	public void initData() {
		super.initData();

		projectRequest = new ProjectRequest(getActivity());
		projectRequest.addResponseListener(this);
		
		lvStateStr.setVisibility(View.GONE);
		
		mAdapter = new ProjectAdapter(getActivity(), items, callback);
		xlistView.setEmptyView(null);
		xlistView.setPullLoadEnable(true);
		xlistView.setXListViewListener(this,1);
		xlistView.setAdapter(mAdapter);
		xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
									long arg3) {
				if (xlistView.getAdapter() != null) {
					Project project = (Project) xlistView.getAdapter().getItem(
							arg2);
					if (project != null) {
						UserInfo.getInstance().setProject(project);
						Intent intent = new Intent(getActivity()
								.getApplicationContext(),
								ProjectDetailActivity.class);
						// 传递参数
						Bundle bundle = new Bundle();
						bundle.putLong("projectId", Long.valueOf(""
								+ project.getId()));
						intent.putExtras(bundle);
						startActivity(intent);
					}
				}
			}
		});

		setType(1);
		PageTypeParameter pageTypeParameter = new PageTypeParameter();
		pageTypeParameter.setPage(currentPage);
		pageTypeParameter.setTypeInt(1);
		projectRequest.getProjectList(pageTypeParameter);
		tvStateStr.setText("进行项目");
		
		//设置checkerd事件
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (tab_one.getId() == checkedId) {
					setType(1);
					currentPage.setCurrentPageIndex(1);
					PageTypeParameter pageTypeParameter = new PageTypeParameter();
					pageTypeParameter.setPage(currentPage);
					pageTypeParameter.setTypeInt(1);
					projectRequest.getProjectList(pageTypeParameter);
					tvStateStr.setText("进行项目");
				} else if (tab_two.getId() == checkedId) {
					setType(2);
					currentPage.setCurrentPageIndex(1);
					PageTypeParameter pageTypeParameter = new PageTypeParameter();
					pageTypeParameter.setPage(currentPage);
					pageTypeParameter.setTypeInt(2);
					projectRequest.getProjectList(pageTypeParameter);
					tvStateStr.setText("归档项目");
				}
			}
		});
	}

	
	
	@Override
	public void onChange() {
		super.onChange();
		// 当其他组件改变这个组件数据显示和结构的时候 会调用该方法
		KJLoger.debug("--------->改变了onChange");
	}

	@Override
	public void initDataFromThread() {
		super.initDataFromThread();
		// 在子线程中初始化数据
	}

	@Override
	protected void threadDataInited() {
		super.threadDataInited();
		// 在线程初始化完成以后会回调该方法 该方法执行在主线程
	}

	@Override
	public void OnMessageResponse(String url, Object obj) {
		super.OnMessageResponse(url, obj);
		if (url.endsWith("app/express/open/v1/projectagent/list.do")) {
			JsonResponse<ArrayList<Project>> reponse = (JsonResponse<ArrayList<Project>>) obj;
			lvStateStr.setVisibility(View.VISIBLE);
			xlistView.setPullLoadEnable(true);
			if (reponse.getContent() == null
					|| (reponse.getContent() != null && reponse.getContent()
					.size() < 10)) {
				xlistView.setPullLoadEnable(false);
			}
			if (currentPage.getCurrentPageIndex() == 1) {
				items.clear();
			}
			if (reponse.getContent() != null) {
				for (Project pr : reponse.getContent()) {
					items.add(pr);
				}
			}
			mAdapter.notifyDataSetChanged();
		}
		if (url.endsWith("app/express/open/v1/projectagent/remove.do")) {
			JsonResponse<Project> reponse = (JsonResponse<Project>) obj;
			if (reponse.getContent() != null) {
				ViewInject.toast("删除成功");
			}
			currentPage.setCurrentPageIndex(1);
			PageTypeParameter pageTypeParameter = new PageTypeParameter();
			pageTypeParameter.setPage(currentPage);
			pageTypeParameter.setTypeInt(getType());
			projectRequest.getProjectList(pageTypeParameter);

		}
		if (url.endsWith("app/express/open/v1/projectagent/finish.do")) {
			JsonResponse<Project> reponse = (JsonResponse<Project>) obj;
			if (reponse.getContent() != null) {
				ViewInject.toast("归档成功");
			}
			currentPage.setCurrentPageIndex(1);
			PageTypeParameter pageTypeParameter = new PageTypeParameter();
			pageTypeParameter.setPage(currentPage);
			pageTypeParameter.setTypeInt(getType());
			projectRequest.getProjectList(pageTypeParameter);

		}

	}

	@Override
	public void onAdd(Object obj) {
		super.onAdd(obj);
		// 执行添加操作
		Intent intent = new Intent(getActivity().getApplicationContext(),ProjectAddActivity.class);
		startActivity(intent);
	}

	private QuaviVexAdapter.Callback callback = new QuaviVexAdapter.Callback() {
		@Override
		public void click(View v, final Object obj) {
			switch (v.getId()) {
				// 操作事件
				case R.id.ivOperation: {
					String[] arrBtn = {"项目概况","归档","删除"};
					menuWindow = new SelectMenuPopupWindow(
							((Project) obj).getName(), getActivity(), arrBtn,
							new SelectMenuPopupWindow.OnMenuClickListener() {
								@Override
								public void onClick(View v, int id) {
									// 代表的是内容部分的点击事件
									menuWindow.dismiss();
									switch (id) {
										case 1:
											// 项目概况
											Project project = (Project) obj;
											Intent intent = new Intent(
													getActivity()
															.getApplicationContext(),
													ProjectUpdateActivity.class);
											// 传递参数
											Bundle bundle = new Bundle();
											bundle.putLong("projectId", Long
													.valueOf(""
															+ project.getId()));
											intent.putExtras(bundle);
											startActivity(intent);
											break;

										case 2:
											// 归档
											if (((Project) obj).getStateStr()
													.equals(
															Project.PROJECT_STATEFINISH)) {
												ViewInject.toast("属于归档文件,无法进行此操作");
											} else {
												ZtConfirmDialog atConfirmDialog1 = new ZtConfirmDialog(
														getActivity());
												atConfirmDialog1
														.setTitle("您确定归档选定项目吗？");
												atConfirmDialog1
														.setOkListener(new ZtConfirmDialog.OkListener() {
															@Override
															public void onOK(
																	View v) {
																Project pro = new Project();
																pro.setId(((Project) obj)
																		.getId());
																pro.setName(((Project) obj)
																		.getName());
																projectRequest
																		.getProjectFinish(pro);
															}
														});
												atConfirmDialog1.show();
											}
											break;
										case 3:
											// 删除
											ZtConfirmDialog atConfirmDialog = new ZtConfirmDialog(
													getActivity());
											atConfirmDialog
													.setTitle("您确定删除选定项目吗？");
											atConfirmDialog
													.setOkListener(new ZtConfirmDialog.OkListener() {
														@Override
														public void onOK(
																View v) {
															Project pro = new Project();
															pro.setId(((Project) obj)
																	.getId());
															pro.setName(((Project) obj)
																	.getName());
															projectRequest
																	.getProjectRemove(pro);
														}
													});
											atConfirmDialog.show();
											break;
										default:
											break;
									}
								}
							});
					// 显示窗口
					menuWindow.showAtLocation((View) getActivity().findViewById(
							R.id.height_top), Gravity.BOTTOM
							| Gravity.CENTER_HORIZONTAL, 0, 0);
				}
				break;

				default:
					break;
			}
		}
	};

	@Override
	public void onRefresh(int id) {
		currentPage.setCurrentPageIndex(1);
		PageTypeParameter pageTypeParameter = new PageTypeParameter();
		pageTypeParameter.setPage(currentPage);
		pageTypeParameter.setTypeInt(getType());
		projectRequest.getProjectList(pageTypeParameter);
	}

	@Override
	public void onLoadMore(int id) {
		currentPage.setCurrentPageIndex(currentPage.getCurrentPageIndex() + 1);
		PageTypeParameter pageTypeParameter = new PageTypeParameter();
		pageTypeParameter.setPage(currentPage);
		pageTypeParameter.setTypeInt(getType());
		projectRequest.getProjectList(pageTypeParameter);
	}

	@Override
	public void onResume() {
		super.onResume();
		
		setType(1);
		tab_one.setChecked(true);
		tab_two.setChecked(false);
		currentPage.setCurrentPageIndex(1);
		PageTypeParameter pageTypeParameter = new PageTypeParameter();
		pageTypeParameter.setPage(currentPage);
		pageTypeParameter.setTypeInt(1);
		projectRequest.getProjectList(pageTypeParameter);
		tvStateStr.setText("进行项目");
	}

	private SelectMenuPopupWindow menuWindow;

	/**
	 * @return the type
	 */
	public int getType() {
		return type;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(int type) {
		this.type = type;
	}
}
