/*
 * Lists the finance categories (system parameters) in a pull-to-refresh XListView and lets the
 * user rename, remove or add entries. Every load goes through SysParameterRequest with the shared
 * currentPage. Responses return to OnMessageResponse, which picks a branch by URL suffix. Page 1
 * replaces the list and later pages append to it, and a successful rename or removal reloads page
 * 1. onResume also reloads page 1, so entries added on the add screen appear on return.
 */
package com.quavivex.mine.financetype.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.adapter.QuaviVexAdapter;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.base.model.Page;
import com.quavivex.common.widget.ZtConfirmDialog;
import com.quavivex.common.widget.ZtInputDialog;
import com.quavivex.common.widget.xlistview.XListView;
import com.quavivex.mine.financetype.adapter.SysParameterAdapter;
import com.quavivex.mine.financetype.model.SysParameter;
import com.quavivex.mine.financetype.request.SysParameterRequest;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_mine_financetype_list)
public class SysParameterActivity extends QuaviVexActivity implements XListView.IXListViewListener {

	@ViewInject(R.id.xListView)
	private XListView xlistView;

	private SysParameterAdapter mAdapter;
	/**
	 * This is the adapter's backing list; it is changed in place and the adapter is then notified,
	 * so the reference must not be replaced.
	 */
	private ArrayList<SysParameter> items = new ArrayList<SysParameter>();
	/**
	 * Page cursor sent with each list request; refresh, resume and successful edits reset it to 1,
	 * and load-more increments it.
	 */
	private Page currentPage = new Page();
	private SysParameterRequest sysParameterRequest;

	@Override
	public void initWidget() {
		setWindowOperateType(2);
		setWindowTitle("财务分类");
		super.initWidget();
	}

	@Override
	public void initData() {
		// onResume dereferences sysParameterRequest, so it must be created and this activity
		// registered as a listener before the first resume.
		sysParameterRequest = new SysParameterRequest(this);
		sysParameterRequest.addResponseListener(this);
		
		// The callback handles the ivUpdate and ivRemove buttons inside each row.
		mAdapter = new SysParameterAdapter(SysParameterActivity.this, items, callback);
		
		xlistView.setEmptyView(null);
		xlistView.setPullLoadEnable(true);
		xlistView.setXListViewListener(this, 1);
		xlistView.setAdapter(mAdapter);
		xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Clicks are ignored while no adapter is attached.
				if (xlistView.getAdapter() == null) {
					return;
				}
				
				SysParameter item = (SysParameter) xlistView.getAdapter().getItem(arg2);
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
	public void OnMessageResponse(String url, Object arg1) {
		super.OnMessageResponse(url, arg1);
		if (url.endsWith("app/express/open/v1/sysParameteragent/listFinance.do")) {
			@SuppressWarnings("unchecked")
			JsonResponse<ArrayList<SysParameter>> reponse = (JsonResponse<ArrayList<SysParameter>>) arg1;

			// Fewer than 10 rows, or none, marks the last page, so load-more is turned off. For
			// example, a page of 7 disables it, while a full page of 10 keeps it on.
			if (reponse.getContent() == null || (reponse.getContent() != null && reponse.getContent().size() < 10)) {
				xlistView.setPullLoadEnable(false);
			} else {
				xlistView.setPullLoadEnable(true);
			} 
			
			// Page 1 means a fresh load, so old rows are dropped first; later pages are appended
			// to the existing rows.
			if (currentPage.getCurrentPageIndex() == 1) {
				items.clear();
			}
			
			if (reponse.getContent() != null) {
				for (SysParameter t : reponse.getContent()) {
					items.add(t);
				}
			}
			mAdapter.notifyDataSetChanged();
		}
		
		// Removal and rename do not edit items locally; when content is non-null they reload page
		// 1 so the list matches the server.
		if (url.endsWith("app/express/open/v1/sysParameteragent/removeFinance.do")) {
			@SuppressWarnings("unchecked")
			JsonResponse<SysParameter> reponse = (JsonResponse<SysParameter>) arg1;
			if (reponse.getContent() != null) {
				org.kymjs.kjframe.ui.ViewInject.toast("删除财务类别成功");
				currentPage.setCurrentPageIndex(1);
				sysParameterRequest.getSysParameterList(currentPage);
			}
		}
		
		if (url.endsWith("app/express/open/v1/sysParameteragent/updateFinance.do")) {
			@SuppressWarnings("unchecked")
			JsonResponse<SysParameter> reponse = (JsonResponse<SysParameter>) arg1;
			if (reponse.getContent() != null) {
				org.kymjs.kjframe.ui.ViewInject.toast("重命名财务类别成功");
				currentPage.setCurrentPageIndex(1);
				sysParameterRequest.getSysParameterList(currentPage);
			}
		}
	}

	@Override
	public void onAdd(Object arg2) {
		super.onAdd(arg2);
		Intent intent = new Intent(getApplicationContext(), SysParameterAddActivity.class);
		startActivity(intent);
	}
	
	@Override
	public void onRefresh(int arg0) {
		currentPage.setCurrentPageIndex(1);
		sysParameterRequest.getSysParameterList(currentPage);
	}

	@Override
	public void onLoadMore(int arg0) {
		// The cursor advances before the request; after page 1, for example, load-more asks for
		// page 2.
		currentPage.setCurrentPageIndex(currentPage.getCurrentPageIndex() + 1);
		sysParameterRequest.getSysParameterList(currentPage);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		currentPage.setCurrentPageIndex(1);
		sysParameterRequest.getSysParameterList(currentPage);
	}
	
	/**
	 * Row button handler given to the adapter; obj is the clicked row's SysParameter, and it is
	 * final so the dialog listeners can read it later.
	 */
	private QuaviVexAdapter.Callback callback = new QuaviVexAdapter.Callback() {
		
		@Override
		public void click(View v, final Object obj) {
			switch (v.getId()) {
			case R.id.ivUpdate:
				final ZtInputDialog dialog = new ZtInputDialog(SysParameterActivity.this);
				dialog.setTitle("重命名" + ((SysParameter) obj).getValue());
				dialog.setOkListener(new ZtInputDialog.OkListener() {
					
					@Override
					public void onOK(EditText v) {
						// Only the id and the trimmed new value are sent, in a fresh object rather
						// than the row itself.
						SysParameter sysParameter = new SysParameter();
						sysParameter.setId(((SysParameter)obj).getId());
						sysParameter.setValue(v.getText().toString().trim());
						sysParameterRequest.getSysParameterUpdate(sysParameter);
					}
				});
				dialog.show();
				break;
			case R.id.ivRemove:
				ZtConfirmDialog atConfirmDialog = new ZtConfirmDialog(SysParameterActivity.this);
				atConfirmDialog.setTitle("您确定删除这个财务类别吗？");
				atConfirmDialog.setOkListener(new com.quavivex.common.widget.ZtConfirmDialog.OkListener() {
					@Override
					public void onOK(View v) {
						// Removal sends only the row's id.
						SysParameter sysParameter = new SysParameter();
						sysParameter.setId(((SysParameter)obj).getId());
						sysParameterRequest.getSysParameterRemove(sysParameter);
					}
				});
				atConfirmDialog.show();
				break;
			default:
				break;
			}
		}
	};
}
