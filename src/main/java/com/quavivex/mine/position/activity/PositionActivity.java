/*
 * Shows the positions as a paged pull-to-refresh list and lets the user add, edit or delete them.
 * PositionRequest does the network work and reports back through OnMessageResponse after this
 * activity registers itself in initData; responses are told apart by their endpoint path suffix.
 * Page 1 is reloaded on every onResume, on pull-to-refresh and after a successful delete, while
 * load-more moves currentPage one ahead before requesting.
 */
package com.quavivex.mine.position.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.adapter.QuaviVexAdapter;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.base.model.Page;
import com.quavivex.common.widget.ZtConfirmDialog;
import com.quavivex.common.widget.xlistview.XListView;
import com.quavivex.mine.position.adapter.PositionAdapter;
import com.quavivex.mine.position.model.Position;
import com.quavivex.mine.position.request.PositionRequest;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_mine_position_list)
public class PositionActivity extends QuaviVexActivity implements XListView.IXListViewListener {
	@ViewInject(R.id.xListView)
	private XListView					xlistView;

	private PositionAdapter				mAdapter;
	/**
	 * Backing list given to the adapter; it is cleared and refilled rather than replaced, so the
	 * adapter keeps seeing the same instance.
	 */
	private ArrayList<Position>			items	= new ArrayList<Position>();
	private Page						currentPage	= new Page();
	private PositionRequest				positionRequest;

	@Override
	public void initWidget() {
		setWindowOperateType(2);
		setWindowTitle("职务设置");
		super.initWidget();
	}

	@Override
	public void initData() {
		// positionRequest is created here and used directly by onResume, so it has to exist before
		// the first onResume.
		positionRequest = new PositionRequest(this);
		positionRequest.addResponseListener(this);// 添加监听

		// callback is set by a field initializer, so it already holds its value here even though
		// it is declared further down.
		mAdapter = new PositionAdapter(this, items, callback);
		xlistView.setEmptyView(null);
		xlistView.setPullLoadEnable(true);
		xlistView.setXListViewListener(this, 1);
		xlistView.setAdapter(mAdapter);

		xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				if (xlistView.getAdapter() != null) {
					Position position = (Position) xlistView.getAdapter().getItem(arg2);
					if (position != null) {

						Intent intent = new Intent(getApplicationContext(), PositionUpdateActivity.class);

						Bundle bundle = new Bundle();
						bundle.putString("positionUuid", position.getId());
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
	public void OnMessageResponse(String url, Object result) {
		super.OnMessageResponse(url, result);
		// 查询
		if (url.endsWith("app/express/open/v1/positionagent/list.do")) {
			JsonResponse<ArrayList<Position>> reponse = (JsonResponse<ArrayList<Position>>) result;
			// A page with fewer than 10 items, or no content, is taken as the last page and turns
			// load-more off. onResume or a full page turns it back on.
			if (reponse.getContent() == null
					|| (reponse.getContent() != null && reponse.getContent().size() < 10))
				xlistView.setPullLoadEnable(false);
			else
				xlistView.setPullLoadEnable(true);

			// A page-1 result replaces the list and later pages append. For example, a refresh
			// returns 10 items, then load-more asks for page 2 and its 4 items give 14 rows and
			// turn load-more off.
			if (currentPage.getCurrentPageIndex() == 1) {
				items.clear();
			}
			// 便利结果至列表中
			if (reponse.getContent() != null) {
				for (Position po : reponse.getContent()) {
					items.add(po);
				}
			}
			mAdapter.notifyDataSetChanged();
		}
		// 删除
		if (url.endsWith("app/express/open/v1/positionagent/remove.do")) {
			JsonResponse<Position> reponse = (JsonResponse<Position>) result;
			// Null content leaves the list as it is; otherwise page 1 is reloaded so the removed
			// row disappears.
			if (reponse.getContent() != null) {
				org.kymjs.kjframe.ui.ViewInject.toast("删除成功");
				currentPage.setCurrentPageIndex(1);
				positionRequest.getPositionList(currentPage);
			}
		}

	}

	@Override
	public void onAdd(Object result) {
		super.onAdd(result);
		Intent intent = new Intent(getApplicationContext(), PositionAddActivity.class);
		startActivity(intent);
	}

	@Override
	public void onRefresh(int id) {
		currentPage.setCurrentPageIndex(1);
		positionRequest.getPositionList(currentPage);
	}

	@Override
	public void onLoadMore(int id) {
		// The index is advanced before the request, so the response for index 2 appends instead of
		// clearing.
		currentPage.setCurrentPageIndex(currentPage.getCurrentPageIndex() + 1);
		positionRequest.getPositionList(currentPage);
	}

	private QuaviVexAdapter.Callback		callback	= new QuaviVexAdapter.Callback() {
											@Override
											public void click(View v, Object obj) {
												switch (v.getId()) {
													case R.id.ivUpdate: {
														Intent intent = new Intent(PositionActivity.this,
																PositionUpdateActivity.class);
														Bundle bundle = new Bundle();
														// The edit screen gets only the id, as the
														// positionUuid extra, the same one the row click
														// passes.
														bundle.putString("positionUuid", ((Position) obj).getId());
														intent.putExtras(bundle);
														startActivity(intent);
														break;
													}
													case R.id.ivRemove: {
														ZtConfirmDialog atConfirmDialog = new ZtConfirmDialog(
																PositionActivity.this);
														atConfirmDialog.setTitle("您确定删除这个职务吗？");
														atConfirmDialog.setOkListener(new ZtConfirmDialog.OkListener() {
															@Override
															public void onOK(View v) {
																// A fresh Position carrying only the id is sent; no
																// other fields of the row are copied into it.
																Position pos = new Position();
																pos.setId(((Position) obj).getId());
																positionRequest.getPositionRemove(pos);
															}
														});
														atConfirmDialog.show();
														break;
													}
												}
											}
										};

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading page 1 refreshes the list when returning from the add or update screens.
		// Load-more is switched back on until a short page turns it off.
		currentPage.setCurrentPageIndex(1);
		positionRequest.getPositionList(currentPage);
		xlistView.setPullLoadEnable(true);
	}

}
