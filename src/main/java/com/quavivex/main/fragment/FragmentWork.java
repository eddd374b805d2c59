package com.quavivex.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.base.UserInfo;
import com.quavivex.base.adapter.QuaviVexAdapter;
import com.quavivex.base.fragment.QuaviVexFragment;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.widget.NoScrollGridView;
import com.quavivex.common.widget.ZtChooseDialog;
import com.quavivex.main.adapter.MyWorkAdapter;
import com.quavivex.mine.menu.model.Menu;
import com.quavivex.mine.menu.request.MenuRequest;
import com.quavivex.mine.message.activity.LetterActivity;
import com.quavivex.mine.message.request.LetterRequest;
import com.quavivex.project.model.Project;
import com.quavivex.project.widget.ZtProjectChooseDialog;

import java.util.ArrayList;

import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.KJLoger;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

@ContentView(R.layout.fragment_work)
public class FragmentWork extends QuaviVexFragment {
	private MyWorkAdapter mAdapter;

	private MenuRequest request;
	private Menu menus;
	private ArrayList<Menu> items = new ArrayList<Menu>();
	
	//项目选择
	@org.xutils.view.annotation.ViewInject(R.id.etProject)
	private TextView etProject;

	@org.xutils.view.annotation.ViewInject(R.id.gv_app1)
	private NoScrollGridView gv_app1;
	
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle arg2) {
		setWindowTitle("工作台");
		setWindowOperateType(8);
		return super.inflaterView(inflater, container, arg2);
	}
	
	@Override
	public void onMessageInfo(Object obj) {
		Intent intent = new Intent(getActivity(), LetterActivity.class);
		startActivity(intent);
	}
	

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
	}
	
	private LetterRequest letterRequest;

	@Override
	public void initData() {
		super.initData();
		request = new MenuRequest(getActivity());
		initAppMenu();
		letterRequest = new LetterRequest(getActivity());
		letterRequest.addResponseListener(this);
		
		if (UserInfo.getInstance().getProject().getName() != null && !UserInfo.getInstance().getProject().getName().equals("")) {
			etProject.setText(UserInfo.getInstance().getProject().getName());
		}

		mAdapter = new MyWorkAdapter(getActivity(), items,
				myWorkAdapterCallBack);
		gv_app1.setAdapter(mAdapter);
		gv_app1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (gv_app1.getAdapter() != null) {
					Menu menu = (Menu) gv_app1.getAdapter().getItem(arg2);
					if (etProject.getText().equals("")) {
						ViewInject.toast("请先选择项目");
					} else {
						startActivityByMenu(menu);
					}
				}
			}
		});
		
		letterRequest.getUnReadCount();
	}
	
	@Event(R.id.etProject)
	private void getProjectChoose(View view) {
		ZtProjectChooseDialog ztProjectChooseDialog = new ZtProjectChooseDialog(getActivity());
		ztProjectChooseDialog.setSelectListener(new ZtChooseDialog.SelectListener<Project>() {
			@Override
			public void onSelect(Project obj) {
				etProject.setText(obj.getName());
				Project p = new Project();
				p.setId(obj.getId());
				p.setName(obj.getName());
				UserInfo.getInstance().setProject(p);
			}
		});
		ztProjectChooseDialog.show();
	}

	public void initAppMenu() {
		request = new MenuRequest(getActivity());
		menus = request.getMenuTreeFromLocal();
		if (menus != null && menus.getSubMenus() != null) {
			for (Menu menuB : menus.getSubMenus()) {
				if (menuB.getName().equals("工作台")) {
					// 复制工作台下的子菜单
					for (Menu menu : menuB.getSubMenus()) {
						Menu m = new Menu();
						m.setName(menu.getName());
						m.setRemark("无描述信息");
						m.setImagePath(menu.getImagePath());
						m.setUrl(menu.getUrl());
						m.setSubMenus(menu.getSubMenus());
						m.setOnClick(menu.getOnClick());
						m.setColour(menu.getColour());
						items.add(m);
					}
				}
			}
		}
	}

	private QuaviVexAdapter.Callback myWorkAdapterCallBack = new QuaviVexAdapter.Callback() {
		@Override
		public void click(View v, Object obj) {
			switch (v.getId()) {
			case R.id.ivWork:
				if (etProject.getText().equals("")) {
					ViewInject.toast("请先选择项目");
				} else {
					startActivityByMenu((Menu) obj);
				}
				break;
			default:
				break;
			}
		}
	};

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
	public void onHiddenChanged(boolean hidden) {
		if(!hidden){
			if (UserInfo.getInstance().getProject().getName() != null && !UserInfo.getInstance().getProject().getName().equals("")) {
				etProject.setText(UserInfo.getInstance().getProject().getName());
			}
		}
	}

	@Override
	public void OnMessageResponse(String url, Object obj) {
		super.OnMessageResponse(url, obj);
		KJLoger.debug("数据返回通知:"+url);
		if (url.endsWith("/app/express/open/v1/letteragent/getCount.do")) {
			JsonResponse<Integer> reponse = (JsonResponse<Integer>) obj;
			if(reponse!=null&&reponse.getContent()!=null && getBadgeView() != null){
				getBadgeView().setBadgeCount(reponse.getContent());
			}
		}
	}
	
}
