/*
 * Department management screen: initData creates the request object, registers this activity as
 * its response listener, binds the adapter to items and loads page 1. OnMessageResponse sorts
 * replies by URL suffix. A list reply replaces or extends items, and a save, update or remove
 * reply with content shows a toast and reloads from page 1. Pull-to-refresh, load-more, the banner
 * add action and the adapter's rename and delete callback all share one currentPage and one
 * request object.
 */
package com.quavivex.mine.organization.activity;

import android.view.View;
import android.widget.EditText;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.adapter.QuaviVexAdapter;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.base.model.Page;
import com.quavivex.common.widget.ZtConfirmDialog;
import com.quavivex.common.widget.ZtInputDialog;
import com.quavivex.common.widget.xlistview.XListView;
import com.quavivex.mine.organization.adapter.OrganizationAdapter;
import com.quavivex.mine.organization.model.Organization;
import com.quavivex.mine.organization.request.OrganizationRequest;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 部门管理: organizations page by page; add (banner icon), rename and delete through the input and
 * confirm dialogs, after which the list reloads from page 1.
 */
@ContentView(R.layout.activity_mine_organization_list)
public class OrganizationActivity extends QuaviVexActivity implements XListView.IXListViewListener {

	@ViewInject(R.id.xListView)
	private XListView xlistView;

	private OrganizationAdapter mAdapter;
	private ArrayList<Organization> items = new ArrayList<Organization>();
	/**
	 * One Page object is shared by refresh, load-more and the reload after edits, and each caller
	 * sets its index before requesting.
	 */
	private Page currentPage = new Page();
	private OrganizationRequest organizationRequest;

	@Override
	public void initWidget() {
		setWindowOperateType(2);
		setWindowTitle("部门管理");
		super.initWidget();
	}

	@Override
	public void initData() {
		organizationRequest = new OrganizationRequest(this);
		organizationRequest.addResponseListener(this);

		mAdapter = new OrganizationAdapter(this, items, callback);
		xlistView.setEmptyView(null);
		xlistView.setPullLoadEnable(true);
		xlistView.setXListViewListener(this, 1);
		xlistView.setAdapter(mAdapter);
		organizationRequest.getOrganizationList(currentPage);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void OnMessageResponse(String url, Object result) {
		super.OnMessageResponse(url, result);
		// The list reply is matched first and returns, so it never reaches the toast handling
		// below.
		if (url.endsWith("app/express/open/v1/organizationagent/list.do")) {
			JsonResponse<ArrayList<Organization>> reponse = (JsonResponse<ArrayList<Organization>>) result;
			// A page with fewer than 10 organizations is the last one.
			xlistView.setPullLoadEnable(reponse.getContent() != null && reponse.getContent().size() >= 10);
			// On page 1 the old rows are dropped before adding; later pages are appended, so after
			// a full first page of 10, page 2 adds its rows after those 10.
			if (currentPage.getCurrentPageIndex() == 1) {
				items.clear();
			}
			if (reponse.getContent() != null) {
				items.addAll(reponse.getContent());
			}
			mAdapter.notifyDataSetChanged();
			return;
		}
		String done = null;
		if (url.endsWith("app/express/open/v1/organizationagent/save.do")) {
			done = "添加部门成功";
		} else if (url.endsWith("app/express/open/v1/organizationagent/update.do")) {
			done = "重命名部门成功";
		} else if (url.endsWith("app/express/open/v1/organizationagent/remove.do")) {
			done = "删除部门成功";
		}
		// A reply for none of the three URLs leaves done null and is ignored; an edit reply with
		// null content gets no toast and no reload.
		if (done != null && ((JsonResponse<Organization>) result).getContent() != null) {
			org.kymjs.kjframe.ui.ViewInject.toast(done);
			currentPage.setCurrentPageIndex(1);
			organizationRequest.getOrganizationList(currentPage);
		}
	}

	@Override
	public void onAdd(Object result) {
		super.onAdd(result);
		ZtInputDialog dialog = new ZtInputDialog(OrganizationActivity.this);
		dialog.setTitle("添加部门");
		dialog.setOkListener(new ZtInputDialog.OkListener() {
			@Override
			public void onOK(EditText v) {
				Organization organization = new Organization();
				// The name is trimmed, so " 财务部 " is saved as "财务部".
				organization.setName(v.getText().toString().trim());
				organizationRequest.getOrganizationSave(organization);
			}
		});
		dialog.show();
	}

	@Override
	public void onRefresh(int id) {
		currentPage.setCurrentPageIndex(1);
		organizationRequest.getOrganizationList(currentPage);
	}

	@Override
	public void onLoadMore(int id) {
		// The index advances before the request, so a load-more after page 1 asks for page 2.
		currentPage.setCurrentPageIndex(currentPage.getCurrentPageIndex() + 1);
		organizationRequest.getOrganizationList(currentPage);
	}

	private QuaviVexAdapter.Callback callback = new QuaviVexAdapter.Callback() {
		@Override
		public void click(View v, final Object obj) {
			// Rows report taps by view id: the rename icon opens an input dialog, the remove icon
			// opens a confirm dialog, and any other id is ignored.
			switch (v.getId()) {
			case R.id.ivUpdate:
				ZtInputDialog dialog = new ZtInputDialog(OrganizationActivity.this);
				dialog.setTitle("重命名" + ((Organization) obj).getName());
				dialog.setOkListener(new ZtInputDialog.OkListener() {
					@Override
					public void onOK(EditText v) {
						// A new Organization carrying only the id and the new name is sent, not
						// the row's object, so the list item keeps its old name until the reload
						// after the reply.
						Organization organization = new Organization();
						organization.setId(((Organization) obj).getId());
						organization.setName(v.getText().toString().trim());
						organizationRequest.getOrganizationUpdate(organization);
					}
				});
				dialog.show();
				break;
			case R.id.ivRemove:
				ZtConfirmDialog confirm = new ZtConfirmDialog(OrganizationActivity.this);
				confirm.setTitle("您确定删除这个部门吗？");
				confirm.setOkListener(new ZtConfirmDialog.OkListener() {
					@Override
					public void onOK(View v) {
						// Only the id is sent for removal; the row disappears when the list
						// reloads after a successful reply.
						Organization organization = new Organization();
						organization.setId(((Organization) obj).getId());
						organizationRequest.getOrganizationRemove(organization);
					}
				});
				confirm.show();
				break;
			default:
				break;
			}
		}
	};
}
