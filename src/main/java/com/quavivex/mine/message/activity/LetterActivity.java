/*
 * Shows a paged list of letters in a pull-to-refresh XListView, with LetterRequest fetching pages
 * and handing replies back through OnMessageResponse. The page index in currentPage picks the
 * outcome: page 1 clears the shared items list before new rows are added, while later pages append
 * to it. Because the adapter holds that same list, notifyDataSetChanged is enough to redraw.
 * Tapping a row opens LetterDetailActivity by id, and the add action opens LetterAddActivity only
 * for the two administrator roles. onResume reloads page 1, so the list refreshes after returning
 * from either screen.
 */
package com.quavivex.mine.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.base.UserInfo;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.base.model.Page;
import com.quavivex.common.widget.xlistview.XListView;
import com.quavivex.mine.message.adapter.LetterAdapter;
import com.quavivex.mine.message.model.Letter;
import com.quavivex.mine.message.request.LetterRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 消息列表
 */
@ContentView(R.layout.activity_app_letter_list)
public class LetterActivity extends QuaviVexActivity implements XListView.IXListViewListener {

	@ViewInject(R.id.xLetterView)
	private XListView xletterView;
	/**
	 * The adapter keeps this exact list, so it must be changed in place and never reassigned.
	 */
	private ArrayList<Letter> items = new ArrayList<Letter>();
	private LetterAdapter lAdapter;
	/**
	 * The index sent with every list request; 1 means start over.
	 */
	private Page currentPage = new Page();
	private LetterRequest letterRequest;

	public LetterActivity() {
		super();
	}

	@Override
	public void initWidget() {
		super.setWindowOperateType(2);
		setWindowTitle("消息中心");
		super.initWidget();

	}

	@Override
	public void onAdd(Object result) {
		try {

			ArrayList<String> mangerList1 = new ArrayList<String>();
			List<String> roleList = Arrays.asList(UserInfo
					.getInstance().getRoleName().replace(" ", "").split(","));
			boolean flagManger = false;
			String roleM = null;
			for (String s : roleList) {
				roleM = s;
				if (roleM.equals("系统超级管理员角色") || roleM.equals("系统普通管理员角色")) {
					flagManger = true;
				}
			}
			if (!flagManger) {
				this.showToast("没有权限！请与管理员联系");
				return;
			}
			Intent intent = new Intent(this.getApplicationContext(),
					LetterAddActivity.class);
			this.startActivity(intent);
		} catch (Exception ex) {

			ex.printStackTrace();
		}
	}

	/**
	 * 初始化相关数据，一般与服务器API交互的数据通过该方法调用。
	 */
	@Override
	public void initData() {
		letterRequest = new LetterRequest(this);

		letterRequest.addResponseListener(this);

		lAdapter = new LetterAdapter(this, items);

		xletterView.setEmptyView(null);

		xletterView.setPullLoadEnable(true);

		// The id 1 comes back as the id argument of onRefresh and onLoadMore, where it is ignored.
		xletterView.setXListViewListener(this, 1);

		xletterView.setAdapter(lAdapter);

		xletterView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The item is read from the adapter the list view reports, so the position is
				// resolved against what the view actually displays.
				if (xletterView.getAdapter() != null) {
					Letter letter = (Letter) xletterView.getAdapter().getItem(
							arg2);
					if (null != letter) {
						Intent intent = new Intent(getApplicationContext(),
								LetterDetailActivity.class);
						Bundle bundle = new Bundle();
						// Passed as a long under "id", which LetterDetailActivity reads with a
						// default of 0.
						bundle.putLong("id",
								Long.valueOf(letter.getId() + ""));
						intent.putExtras(bundle);
						startActivity(intent);

					}
				}
			}
		});
	}

	/**
	 * 初始化数据，该方法内的数据处理都在子线程中实现。与服务器无关的数据处理可在此方法中进行。
	 * 注意：所有的控件都无法在子线程中处理。
	 */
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

		if (url.endsWith("app/express/open/v1/letteragent/list.do")) {

			@SuppressWarnings("unchecked")
			JsonResponse<ArrayList<Letter>> reponse = (JsonResponse<ArrayList<Letter>>) result;
			// A page with fewer than 10 items, or none at all, is taken as the last one, which
			// assumes the server page size is 10; a full page (after the request's empty
			// placeholder) turns load-more back on.
			if (reponse.getContent() == null
					|| (reponse.getContent() != null && reponse.getContent()
							.size() < 10)) {
				xletterView.setPullLoadEnable(false);

			} else {
				xletterView.setPullLoadEnable(true);
			}
			// A refresh replaces the rows; for example, after page 1 with 10 rows, page 2 with 10
			// rows gives 20 items.
			if (currentPage.getCurrentPageIndex() == 1) {
				items.clear();
			}

			if (reponse.getContent() != null) {
				for (Letter company : reponse.getContent()) {
					items.add(company);
				}
			}
			lAdapter.notifyDataSetChanged();

		}
		// Non-null content counts as a successful delete; the list is then reloaded from page 1 so
		// the removed row disappears.
		if (url.endsWith("app/express/open/v1/letteragent/remove.do")) {

			@SuppressWarnings("unchecked")
			JsonResponse<Letter> reponse = (JsonResponse<Letter>) result;
			if (reponse.getContent() != null) {

				org.kymjs.kjframe.ui.ViewInject.toast("删除成功");
				currentPage.setCurrentPageIndex(1);

				letterRequest.getLetterList(currentPage);
			}
		}

	}

	/**
	 * 下拉刷新调用，继承IXListViewListener时产生
	 * 
	 * @param id
	 */
	@Override
	public void onRefresh(int id) {

		currentPage.setCurrentPageIndex(1);

		letterRequest.getLetterList(currentPage);

	}

	/**
	 * 上拉更多调用，继承IXListViewListener时产生
	 * 
	 * @param id
	 */
	@Override
	public void onLoadMore(int id) {

		// The index is raised before the request is sent, so index 3 becomes 4 even if that fetch
		// later fails.
		currentPage.setCurrentPageIndex(currentPage.getCurrentPageIndex() + 1);

		letterRequest.getLetterList(currentPage);

	}

	// 在onResume中调用刷新，新建页面返回时刷新列表
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the foreground, so a letter added or deleted on another screen
		// shows up here.
		currentPage.setCurrentPageIndex(1);

		letterRequest.getLetterList(currentPage);
	}

}
