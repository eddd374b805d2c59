/*
 * Shows a menu page of up to three titled grid sections, built from the locally cached menu tree.
 * The TITLE extra is both the window title and the name used to find the parent menu. initData
 * first calls initAppMenu, which fills items1–items3 from the first three children of that menu
 * and makes their sections visible. Only then are the adapters built on those lists and the click
 * listeners attached. A click opens the chosen menu through startActivityByMenu.
 */
package com.quavivex.main.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.common.utils.StringUtils;
import com.quavivex.common.widget.NoScrollGridView;
import com.quavivex.common.widget.xlistview.XListView;
import com.quavivex.main.adapter.MyAppAdapter;
import com.quavivex.mine.menu.model.Menu;
import com.quavivex.mine.menu.request.MenuRequest;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 通用GridView类型两重结构form 布局类型
 * 
 */
@ContentView(R.layout.common_gridmenu)
public class CommonGridMenuActivity extends QuaviVexActivity implements XListView.IXListViewListener {
	/**
	 * Used both as the window title and as the menu name looked up in initAppMenu.
	 */
	public static final String EXTRAS_TITLE = "TITLE";
	/**
	 * Set only when a non-empty title is present; menus holds the whole tree read from local
	 * cache.
	 */
	private MenuRequest request;
	private Menu menus;
	/**
	 * Section 1 views; each of the three sections is made visible only when the parent menu has a
	 * child at that index.
	 */
	@ViewInject(R.id.layout_menu1)
	private RelativeLayout layout_menu1;
	@ViewInject(R.id.tvMenuTitle1)
	private TextView tvMenuTitle1;
	@ViewInject(R.id.gv_app1)
	private NoScrollGridView gv_app1;
	@ViewInject(R.id.layout_menu2)
	private RelativeLayout layout_menu2;
	@ViewInject(R.id.tvMenuTitle2)
	private TextView tvMenuTitle2;
	@ViewInject(R.id.gv_app2)
	private NoScrollGridView gv_app2;

	
	@ViewInject(R.id.layout_menu3)
	private RelativeLayout layout_menu3;
	@ViewInject(R.id.tvMenuTitle3)
	private TextView tvMenuTitle3;
	@ViewInject(R.id.gv_app3)
	private NoScrollGridView gv_app3;
	
	/**
	 * One adapter per grid, each bound to its own item list.
	 */
	private MyAppAdapter mAdapter;
	private MyAppAdapter mAdapter2;
	private MyAppAdapter mAdapter3;
	
	/**
	 * Filled once by initAppMenu before the adapters are built; onRefresh and onLoadMore are
	 * empty, so the lists are never reloaded.
	 */
	private ArrayList<Menu> items1 = new ArrayList<Menu>();
	private ArrayList<Menu> items2 = new ArrayList<Menu>();
	private ArrayList<Menu> items3 = new ArrayList<Menu>();
	@Override
	public void initWidget() {
		Intent theIntent = getIntent();
		if (theIntent.getExtras() != null) {
			String title = theIntent.getExtras().getString(EXTRAS_TITLE);
			if (!StringUtils.isNullOrEmpty(title)) {
				this.setWindowTitle(title);
			}
			// super.initWidget runs only when the intent has extras.
			super.initWidget();
		}
	}

	@Override
	public void onRefresh(int id) {
	}

	@Override
	public void onLoadMore(int id) {
	}

	@Override
	public void initData() {
		 // Must run before the adapters below are created, so that they receive lists that are
		 // already filled.
		 initAppMenu();
		mAdapter =  new MyAppAdapter(this, items1);
		// A transparent selector removes the pressed highlight on grid cells.
		gv_app1.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gv_app1.setAdapter(mAdapter);
		gv_app1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (gv_app1.getAdapter() != null) {
					// The adapter item is cast to Menu and handed to the base class to open; the
					// same holds for the other two grids.
					Menu m = (Menu) gv_app1.getAdapter().getItem(position);
					startActivityByMenu(m);
				}
			}
		});
		
		
		mAdapter2 =  new MyAppAdapter(this, items2);
		gv_app2.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gv_app2.setAdapter(mAdapter2);
		gv_app2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (gv_app2.getAdapter() != null) {
					Menu m = (Menu) gv_app2.getAdapter().getItem(position);
					startActivityByMenu(m);
				}
			}
		});
		
		
		mAdapter3 =  new MyAppAdapter(this, items3);
		gv_app3.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gv_app3.setAdapter(mAdapter3);
		gv_app3.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (gv_app3.getAdapter() != null) {
					Menu m = (Menu) gv_app3.getAdapter().getItem(position);
					startActivityByMenu(m);
				}
			}
		});
}
	
	
	/**
	 * 配置菜单
	 */
	public void initAppMenu() {
		// Stops silently at each missing step: no extras, an empty title, no cached tree, or no
		// menu matching the title.
		Intent theIntent = getIntent();
		if (theIntent.getExtras() != null) {
			String title = theIntent.getExtras().getString(EXTRAS_TITLE);
			if (!StringUtils.isNullOrEmpty(title)) {
				//查找列表
				request = new MenuRequest(this);
				//从本地缓存中读取数据
				menus = request.getMenuTreeFromLocal();
				if (menus != null) {
					//按标题查找对应菜单
					Menu rms = request.getMenuByName(menus,title);
					//配置菜单下列表
					if(rms!=null && rms.getSubMenus()!=null) {
						//第一组子菜单
						if(rms.getSubMenus().size()>0) {
							// Child 0 fills section 1, child 1 fills section 2 and child 2 fills
							// section 3; any further children are ignored. Example: a parent with
							// two children shows sections 1 and 2, and section 3 is left
							// untouched.
							Menu rm1 = rms.getSubMenus().get(0);
							layout_menu1.setVisibility(View.VISIBLE);
							gv_app1.setVisibility(View.VISIBLE);
							//更新标题
							tvMenuTitle1.setText(rm1.getName());
							// rm1.getSubMenus() may be null; a first-level child with no
							// sub-menus adds no items. The same holds for the second and third
							// groups.
							if (rm1.getSubMenus() != null) for(Menu m2 : rm1.getSubMenus()) {
								// Each grid item is a new Menu that copies name, onClick, url and
								// subMenus, with a fixed remark; other fields keep their defaults.
								Menu item2 = new Menu();
								item2.setName(m2.getName());
								item2.setRemark("无描述信息");
								item2.setOnClick(m2.getOnClick());
								item2.setUrl(m2.getUrl());
								item2.setSubMenus(m2.getSubMenus());
								items1.add(item2);
							}
						}
						// Same as section 1 for the second child.
						if(rms.getSubMenus().size()>1) {
							Menu rm2 = rms.getSubMenus().get(1);
							layout_menu2.setVisibility(View.VISIBLE);
							gv_app2.setVisibility(View.VISIBLE);
							//更新标题
							tvMenuTitle2.setText(rm2.getName());
							if (rm2.getSubMenus() != null) for(Menu m3 : rm2.getSubMenus()) {
								Menu item2 = new Menu();
								item2.setName(m3.getName());
								item2.setRemark("无描述信息");
								item2.setOnClick(m3.getOnClick());
								item2.setUrl(m3.getUrl());
								item2.setSubMenus(m3.getSubMenus());
								items2.add(item2);
							}
						}
						
						//第三组子菜单
						if(rms.getSubMenus().size()>2) {
							// Same as section 1 for the third child.
							Menu rm3 = rms.getSubMenus().get(2);
							layout_menu3.setVisibility(View.VISIBLE);
							gv_app3.setVisibility(View.VISIBLE);
							//更新标题
							tvMenuTitle3.setText(rm3.getName());
							if (rm3.getSubMenus() != null) for(Menu m4 : rm3.getSubMenus()) {
								Menu item2 = new Menu();
								item2.setName(m4.getName());
								item2.setRemark("无描述信息");
								item2.setOnClick(m4.getOnClick());
								item2.setUrl(m4.getUrl());
								item2.setSubMenus(m4.getSubMenus());
								items3.add(item2);
							}
						}
					    
					}
				}
			}
		}
	}
	
}
