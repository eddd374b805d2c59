/*
 * Shows the "应用" screen as three grids of app entries read from a locally stored menu tree, and
 * lets the user pick a current project before opening an entry. initData first calls initAppMenu
 * to fill the three item lists, and only then builds one MyAppAdapter per list and attaches it to
 * its grid, so the lists are already filled when the adapters are made. Each grid's click handler
 * opens the entry through startActivityByMenu only when the project text field is not empty, and
 * shows a toast otherwise. The chosen project is kept in the shared UserInfo singleton and in the
 * project field. onHiddenChanged copies the stored project name back into the text field when the
 * fragment becomes visible again.
 */
package com.quavivex.main.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.base.UserInfo;
import com.quavivex.base.fragment.QuaviVexFragment;
import com.quavivex.common.widget.NoScrollGridView;
import com.quavivex.common.widget.ZtChooseDialog;
import com.quavivex.common.widget.xlistview.XListView;
import com.quavivex.main.adapter.MyAppAdapter;
import com.quavivex.mine.menu.model.Menu;
import com.quavivex.mine.menu.request.MenuRequest;
import com.quavivex.project.model.Project;
import com.quavivex.project.widget.ZtProjectChooseDialog;

import java.util.ArrayList;
import java.util.Collections;

import org.kymjs.kjframe.utils.KJLoger;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_app)
public class FragmentApp extends QuaviVexFragment implements XListView.IXListViewListener {

	@ViewInject(R.id.gv_app1)
	private NoScrollGridView gv_app1;

	@ViewInject(R.id.gv_app2)
	private NoScrollGridView gv_app2;
	
	@ViewInject(R.id.gv_app3)
	private NoScrollGridView gv_app3;
	
	@ViewInject(R.id.etProject)
	private TextView etProject;	
	
	/**
	 * Each adapter wraps the list with the matching suffix (none, 2, 3) and shows the same list
	 * object that initAppMenu filled.
	 */
	private MyAppAdapter mAdapter;
	
	private MyAppAdapter mAdapter2;
	
	private MyAppAdapter mAdapter3;

	private Menu menus;
	private Project project;
	private MenuRequest request;

	/**
	 * Filled only by initAppMenu: each list holds sorted copies of the children of one group under
	 * the "应用" node.
	 */
	private ArrayList<Menu> items = new ArrayList<Menu>();
	private ArrayList<Menu> items2 = new ArrayList<Menu>();
	private ArrayList<Menu> items3 = new ArrayList<Menu>();
	
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle arg2) {
		this.setWindowTitle("应用");
		return super.inflaterView(inflater, container, arg2);
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		/** 判断是否可见 */
		if (!hidden) {
			// getProject() is dereferenced without a check, so a project must already be stored in
			// UserInfo. The field is only overwritten when that project has a non-empty name.
			if (UserInfo.getInstance().getProject().getName() != null
				&& !UserInfo.getInstance().getProject().getName().equals("")) {
				etProject.setText(UserInfo.getInstance().getProject().getName());
			}
		}
	}
	
	@Event(R.id.etProject)
	private void getProjectChoose(View view) {
		// Picking a project updates the text field that the grid clicks test, the local project
		// copy, and UserInfo, which the plan entry on the mine screen checks for null.
		ZtProjectChooseDialog ztProjectChooseDialog = new ZtProjectChooseDialog(getActivity());
		ztProjectChooseDialog.setSelectListener(new ZtChooseDialog.SelectListener<Project>() {
			
			@Override
			public void onSelect(Project obj) {
				etProject.setText(obj.getName());
				// project is only created at the end of initData, so this listener relies on
				// initData having run before the dialog is opened.
				project.setName(obj.getName());
				// The id goes through a string and is parsed back to Long; for example, an id of
				// 12 becomes "12" and then 12L.
				project.setId(Long.valueOf("" + obj.getId()));
				UserInfo.getInstance().setProject(obj);
			}
		});
		ztProjectChooseDialog.show();
	}
	
	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);

	}

	@Override
	public void initData() {
		super.initData();

		// ---------日常办公---------
		initAppMenu();
		// Created after initAppMenu, so the adapter starts with the filled list.
		mAdapter = new MyAppAdapter(getActivity(), items);

		// A transparent selector hides the default highlight drawn behind a pressed cell.
		gv_app1.setSelector(new ColorDrawable(Color.TRANSPARENT));

		gv_app1.setAdapter(mAdapter);

		gv_app1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				if (gv_app1.getAdapter() != null) {
					// arg2 is the clicked position; the item is the Menu copy that initAppMenu
					// built.
					Menu menu = (Menu) gv_app1.getAdapter().getItem(arg2);
					// The field is filled only by the project dialog or by onHiddenChanged, so an
					// empty text means no project is chosen yet and the entry is blocked.
					if (!etProject.getText().equals("")) {
						startActivityByMenu(menu);
					} else {
						org.kymjs.kjframe.ui.ViewInject.toast("请先选择项目");
					}
				}
			}
		});
		// ---------项目管理---------
		mAdapter2 = new MyAppAdapter(getActivity(), items2);

		gv_app2.setSelector(new ColorDrawable(Color.TRANSPARENT));

		gv_app2.setAdapter(mAdapter2);

		gv_app2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Same rule as the first grid: the entry opens only once a project name is shown.
				if (gv_app2.getAdapter() != null) {
					Menu menu = (Menu) gv_app2.getAdapter().getItem(arg2);
					if (!etProject.getText().equals("")) {
						startActivityByMenu(menu);
					} else {
						org.kymjs.kjframe.ui.ViewInject.toast("请先选择项目");
					}
				}
			}
		});
		// ---------公司管理---------
		mAdapter3 = new MyAppAdapter(getActivity(), items3);

		gv_app3.setSelector(new ColorDrawable(Color.TRANSPARENT));

		gv_app3.setAdapter(mAdapter3);

		gv_app3.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Same project check as the other two grids.
				if (gv_app3.getAdapter() != null) {
					Menu menu = (Menu) gv_app3.getAdapter().getItem(arg2);
					if (!etProject.getText().equals("")) {
						startActivityByMenu(menu);
					} else {
						org.kymjs.kjframe.ui.ViewInject.toast("请先选择项目");
					}
				}
			}
		});
		// Created last, so project stays null until initData finishes; the dialog listener writes
		// the selection into it.
		project = new Project();
	}

	/**
	 * Scans the top-level nodes of the cached tree for the one named "应用", then walks its children
	 * three times, once per group name, copying every grandchild into items, items2 or items3.
	 * Copies keep the name, image, url, sub-menus and click action, but the remark is replaced
	 * with fixed text. If the tree or its top-level list is null, all three lists stay empty.
	 * Items are appended rather than replaced, so a second call would add each entry again.
	 */
	public void initAppMenu() {
		request = new MenuRequest(getActivity());
		menus = request.getMenuTreeFromLocal();
		if (menus != null && menus.getSubMenus() != null)
			for (Menu menuB : menus.getSubMenus()) {
				if (menuB.getName().equals("应用")) {
					for (Menu menu : menuB.getSubMenus()) {
						if (menu.getName().equals("日常办公")) {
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
							// The sort uses Menu's natural ordering, so Menu must be Comparable.
							// It runs after all children of that group have been added.
							Collections.sort(items);
						}
					}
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
								items2.add(m);
							}
							Collections.sort(items2);
						}
					}
					for (Menu menu : menuB.getSubMenus()) {
						if (menu.getName().equals("公司管理")) {
							for (Menu menuSub : menu.getSubMenus()) {
								Menu m = new Menu();
								m.setName(menuSub.getName());
								m.setRemark("无描述信息");
								m.setImagePath(menuSub.getImagePath());
								m.setUrl(menuSub.getUrl());
								m.setSubMenus(menuSub.getSubMenus());
								m.setOnClick(menuSub.getOnClick());
								items3.add(m);
							}
							Collections.sort(items3);
						}
					}
				}
			}

	}

	@Override
	public void onChange() {
		super.onChange();
		KJLoger.debug("--------->改变了onChange");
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
		// No response is acted on here; the url is only logged.
		KJLoger.debug("数据返回通知:" + url);
	}

	/**
	 * Required by XListView.IXListViewListener; these grids neither refresh nor page, so both
	 * callbacks are empty.
	 */
	@Override
	public void onRefresh(int id) {

	}

	@Override
	public void onLoadMore(int id) {

	}
}
