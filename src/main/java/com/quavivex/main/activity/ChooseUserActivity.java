/*
 * Shows a paged list for choosing a responsible user. initData sends the first request with a page
 * size of 15. Pulling down reloads page 1, pulling up asks for the next index, and each response
 * either replaces or extends items. Tapping a row through the adapter callback stores a trimmed
 * copy of that user. The save action returns it under EXTRA_NAME with RESULT_OK, or shows a toast
 * if nothing was chosen.
 */
package com.quavivex.main.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.base.model.Page;
import com.quavivex.common.widget.xlistview.XListView;
import com.quavivex.main.adapter.ChooseUserAdapter;
import com.quavivex.main.request.ChooseUserRequest;
import com.quavivex.mine.user.model.User;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/** 
* @ClassName: ChooseUserActivity 
* @Description: 选择负责人
*  
*/
@ContentView(R.layout.activity_main_chooseuser)
public class ChooseUserActivity extends QuaviVexActivity implements XListView.IXListViewListener{
	protected static final String TAG = "ChooseUserActivity";
	@ViewInject(R.id.xListView)
	private XListView xlistView;
	private ChooseUserAdapter mAdapter;//xlistview的适配器
	private ArrayList<User> items = new ArrayList<User>();
	private Page currentPage = new Page();
	private ChooseUserRequest request;
	public static final int REQUESTCODE=100;
	public static final String EXTRA_NAME="USER";//处理结果携带的参数
	/**
	 * Null until a row is tapped; each tap replaces it, and onSave refuses to finish while it is
	 * null.
	 */
	private User user ;

	private ChooseUserAdapter.Callback chCallback = new ChooseUserAdapter.Callback(){
		@Override
		public void click(View v,User theUser) {
			// Only id, name and real name are copied, so the returned User carries just those
			// three values.
			User us = new User();
			us.setId(theUser.getId());
			us.setName(theUser.getName());
			us.setRealName(theUser.getRealName());
			setUser(us);
		}
	};
	
	@Override
	public void initWidget() {
		this.setWindowOperateType(3);
		this.setWindowTitle("请选择负责人");
		super.initWidget();
	}
	
	@Override
	public void initData() {
		//初始化adapter及其控制者
		mAdapter = new ChooseUserAdapter(this,items,chCallback);
		request = new ChooseUserRequest(this);
		request.addResponseListener(this);
		xlistView.setEmptyView(null);
		xlistView.setPullLoadEnable(true);
		xlistView.setPullRefreshEnable(true);
		xlistView.setXListViewListener(this,1);
		xlistView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		xlistView.setAdapter(mAdapter);
		currentPage.setPageSize(15);//分页大小
		request.getChooseUserList(currentPage);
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
		if (url.endsWith("app/express/open/v1/useragent/list.do")) {
			// 获取用户
			@SuppressWarnings("unchecked")
			JsonResponse<ArrayList<User>> reponse = (JsonResponse<ArrayList<User>>)result;
			// Page 1 (the first load or a refresh) replaces the rows; later pages are appended.
			if (currentPage.getCurrentPageIndex() == 1) {
				items.clear();
			}
			// The loop variable hides the selected-user field, which this loop leaves unchanged.
			for (User user :reponse.getContent()) {
				items.add(user);
			}
			mAdapter.notifyDataSetChanged();
		}

	}
	
	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh(int id) {
		// Resetting to 1 makes the reply replace the rows instead of appending them.
		currentPage.setCurrentPageIndex(1);
		request.getChooseUserList(currentPage);
	}

	/**
	 * 上拉加载更多
	 */
	@Override
	public void onLoadMore(int id) {
		// Increments before asking, e.g. from index 2 the request is for page 3; the index stays
		// advanced whatever the reply.
		currentPage.setCurrentPageIndex(currentPage.getCurrentPageIndex()+1);
		request.getChooseUserList(currentPage);
	}
	
	@Override
	public void onBack(Object result) {
		super.onBack(result);
	}
	
	@Override
	public void onSave(Object result) {
		// 获取User数据 判空
		super.onSave(result);
		// Returns without finishing, so the screen stays open until a user is chosen.
		if (getUser_2()==null){
			org.kymjs.kjframe.ui.ViewInject.toast("请选择负责人");
			return;
		}
		Intent data = new Intent();
		data.putExtra(EXTRA_NAME, getUser_2());
		setResult(RESULT_OK, data);
		finish();
	}
	
	@Override
	public void onAdd(Object result) {
		super.onAdd(result);
	}
	
	@Override
	public void onExport(Object result) {
		super.onExport(result);
	}

	public User getUser_2() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}
	
}
