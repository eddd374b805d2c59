/*
 * Shows a paged list of purchase records for the project passed in the launching Intent, and opens
 * the add or detail screens from it. onResume, onRefresh and onLoadMore all fill the shared
 * currentPage and call getBuyFoodList. The reply comes back through OnMessageResponse, which
 * clears items when the page index is 1, appends the new rows and tells the adapter to redraw.
 * onResume relies on initData having already set project and cameraRequest.
 */
package com.quavivex.app.logistics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.logistics.adapter.BuyFoodAdapter;
import com.quavivex.app.logistics.model.BuyFood;
import com.quavivex.app.logistics.request.BuyFoodRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.base.model.Page;
import com.quavivex.common.widget.xlistview.XListView;
import com.quavivex.project.model.Project;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_app_buyfood_list)
public class BuyFoodActivity extends QuaviVexActivity implements XListView.IXListViewListener{

	// 列表控件
	@ViewInject(R.id.xListView)
	private XListView xlistView;

	private BuyFoodRequest cameraRequest;// 网络请求
	private BuyFoodAdapter pAdapter;// 适配器
	Project project=null;

	private ArrayList<BuyFood> items = new ArrayList<BuyFood>();// 数据集合
	private Page currentPage = new Page();				

	@Override
	public void initData() {
		// 获取上一个页面传过来的值Project
		project=(Project) getIntent().getExtras().getSerializable("project");

		// 网络请求对象
		cameraRequest = new BuyFoodRequest(this);
		// Registering this activity as listener is what routes the list replies into
		// OnMessageResponse below.
		cameraRequest.addResponseListener(this);

		// xListview控件适配器
		pAdapter = new BuyFoodAdapter(this, items);

		xlistView.setEmptyView(null);
		xlistView.setPullLoadEnable(true); // 设置是否可以上拉加载更多
		// The id 1 given here comes back as the id argument of onRefresh and onLoadMore, which do
		// not use it.
		xlistView.setXListViewListener(this,1);
		xlistView.setAdapter(pAdapter);
		xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if(xlistView.getAdapter()!=null){
					// The row is read from the list's own adapter at the clicked position, so a
					// null item simply opens nothing.
					BuyFood buyFood=(BuyFood) xlistView.getAdapter().getItem(arg2);
					if(buyFood!=null){
						Intent intent = new Intent(getApplicationContext(), BuyFoodDetailActivity.class);
						Bundle bundle=new Bundle();
						// The id goes through a string to become a Long; for example, id 42
						// becomes "42" and then 42L. The detail screen reads it back under the key
						// "id".
						bundle.putLong("id", Long.valueOf("" + buyFood.getId()));
						intent.putExtras(bundle);
						startActivity(intent);
					}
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
		setWindowTitle("购菜清单");
		setWindowOperateType(2);
		super.initWidget();
	}
	
	/**
	 * Only starts the add screen; the new record appears because onResume reloads page 1 when this
	 * screen comes back.
	 */
	@Override
	public void onAdd(Object result) {
		Intent intent=new Intent(getApplicationContext(),BuyFoodAddActivity.class);
		startActivity(intent);
	}
	

	@Override
	public void OnMessageResponse(String url, Object result) {
		super.OnMessageResponse(url, result);

		// The reply URL tells which request this result belongs to.
		if (url.endsWith("app/express/open/v1/logisticsagent/listBuy.do")) {
			JsonResponse<ArrayList<BuyFood>> reponse = (JsonResponse<ArrayList<BuyFood>>) result;
			// 如果为空或者不足十条则关闭上拉加载，不然无法停止加载
			if (reponse.getContent() == null
					|| (reponse.getContent() != null && reponse.getContent()
							.size() < 10)) {
				// A later full page turns pull-up loading back on.
				xlistView.setPullLoadEnable(false);
			} else {
				xlistView.setPullLoadEnable(true);
			}
			// 如果是第一页，先清空集合
			if (currentPage.getCurrentPageIndex() == 1) {
				items.clear();
			}
			// 取出数据放入集合
			if (reponse.getContent() != null) {
				for (BuyFood buyFood : reponse.getContent()) {
					items.add(buyFood);
				}
			}

			pAdapter.notifyDataSetChanged();

		}
		
	}
	
	@Override
	public void onRefresh(int id) {
		currentPage.setCurrentPageIndex(1);
		currentPage.setProjectid(Long.valueOf("" + project.getId()));
		cameraRequest.getBuyFoodList(currentPage);
	}

	@Override
	public void onLoadMore(int id) {
		// The page index is advanced before the request is sent, so the reply handler sees the new
		// index.
		currentPage.setCurrentPageIndex(currentPage.getCurrentPageIndex() + 1);
		currentPage.setProjectid(Long.valueOf("" + project.getId()));
		cameraRequest.getBuyFoodList(currentPage);
	}

	@Override
	protected void onResume() {
		// Every return to this screen reloads from page 1, so records added, edited or removed
		// elsewhere show up.
		super.onResume();
		// 数据刷新
		currentPage.setCurrentPageIndex(1);
		currentPage.setProjectid(Long.valueOf("" + project.getId()));
		cameraRequest.getBuyFoodList(currentPage);
	}
	
}
