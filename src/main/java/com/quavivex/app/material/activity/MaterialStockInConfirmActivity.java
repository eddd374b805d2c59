/*
 * Shows the cart received from the stock-in screen and, after a confirm dialog, sends it to the
 * server as one stock-in log. initData copies the materialList extra into items and creates the
 * request and adapter. onSave turns each material into a log item and sends them all in one
 * request. A reply with content sets RESULT_OK and finishes, which tells the calling screen to
 * empty its cart.
 */
package com.quavivex.app.material.activity;

import android.view.View;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.material.adapter.MaterialStcokInConfirmAdapter;
import com.quavivex.app.material.model.Material;
import com.quavivex.app.material.model.MaterialStcokInLogItemParameter;
import com.quavivex.app.material.model.MaterialStockInLog;
import com.quavivex.app.material.model.MaterialStockInLogItem;
import com.quavivex.app.material.request.MaterialStockInLogRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.widget.ZtConfirmDialog;
import com.quavivex.common.widget.xlistview.XListView;
import com.quavivex.project.model.Project;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_app_materialstockin_confirm_list)
public class MaterialStockInConfirmActivity extends QuaviVexActivity implements
		XListView.IXListViewListener {
	@ViewInject(R.id.xListView)
	private XListView xlistView;

	private MaterialStcokInConfirmAdapter mAdapter;
	private MaterialStockInLogRequest materialStockInLogRequest;

	private ArrayList<Material> items = new ArrayList<Material>();// 列表展示总数据源

	@Override
	public void initWidget() {
		setWindowTitle("\u5165\u5e93\uff1a\u786e\u8ba4\u4fe1\u606f");
		setWindowOperateType(3);
		super.initWidget();
	}

	@Override
	public void initData() {
		materialStockInLogRequest = new MaterialStockInLogRequest(this);
		materialStockInLogRequest.addResponseListener(this);
		mAdapter = new MaterialStcokInConfirmAdapter(this, items);
		xlistView.setEmptyView(null);
		xlistView.setPullLoadEnable(true);
		xlistView.setXListViewListener(this, 1);
		xlistView.setAdapter(mAdapter);
		// Precondition: the intent carries materialList; items is both the list the adapter shows
		// and the list onSave sends.
		ArrayList<Material> materialList = (ArrayList<Material>) this
				.getIntent().getSerializableExtra("materialList");
		for (Material m : materialList) {
			items.add(m);
		}
		mAdapter.notifyDataSetInvalidated();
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
	public void OnMessageResponse(String url, Object bj) {
		super.OnMessageResponse(url, bj);
		// Success is judged only by non-null content; a reply without content leaves the screen
		// open.
		if (url.endsWith("app/express/open/v1/materialagent/saveMaterialStockInLog.do")) {
			JsonResponse<MaterialStockInLog> reponse = (JsonResponse<MaterialStockInLog>) bj;
			if (reponse.getContent() != null) {
				org.kymjs.kjframe.ui.ViewInject.toast("\u5165\u5e93\u6210\u529f");
				setResult(RESULT_OK);
				finish();
			}
		}
	}

	/**
	 * The whole cart is shown at once, so refresh and load-more do nothing.
	 */
	@Override
	public void onRefresh(int id) {

	}

	@Override
	public void onLoadMore(int id) {

	}

	@Override
	public void onSave(Object bj) {
		super.onSave(bj);
		// Save action: an empty list only shows a toast, otherwise the user must confirm before
		// anything is sent.
		if (items == null || items.size() == 0) {
			org.kymjs.kjframe.ui.ViewInject.toast("\u8bf7\u6dfb\u52a0\u5165\u5e93\u7269\u8d44");
		} else {
			final ZtConfirmDialog atConfirmDialog = new ZtConfirmDialog(
					MaterialStockInConfirmActivity.this);
			atConfirmDialog.setTitle("\u60a8\u786e\u5b9a\u8fd9\u4e9b\u7269\u8d44\u5165\u5e93\u5417\uff1f");
			atConfirmDialog
					.setOkListener(new ZtConfirmDialog.OkListener() {
						@Override
						public void onOK(View view) {
							// The project for the whole log comes from the first material, reduced
							// to id and name, and every item gets this same object.
							Project project = items.get(0).getProject();
							Project pro = new Project();
							pro.setId(project.getId());
							pro.setName(project.getName());

							ArrayList<MaterialStockInLogItem> MiList = new ArrayList<MaterialStockInLogItem>();
							for (Material m : items) {
								MaterialStockInLogItem mi = new MaterialStockInLogItem();
								mi.setMaterial(m);
								mi.setName(m.getName());
								// Quantity is the number summed on the previous screen.
								mi.setQuantity(m.getNumber());
								mi.setPrice(m.getPrice());
								mi.setProject(pro);
								MiList.add(mi);
							}
							MaterialStcokInLogItemParameter materialStcokInLogItemParameter = new MaterialStcokInLogItemParameter();
							materialStcokInLogItemParameter.setItems(MiList);
							materialStockInLogRequest
									.getMaterialStockInLogSave(materialStcokInLogItemParameter);
						}
					});
			atConfirmDialog.show();
		}
	}

}
