/*
 * Shows the cart received as the "materialList" extra and, once the user confirms, sends it as a
 * single stock-out record. onSave builds one log item per cart entry, all tied to the project of
 * the first entry. OnMessageResponse closes the screen with RESULT_OK once the save returns
 * content.
 */
package com.quavivex.app.material.activity;

import android.view.View;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.material.adapter.MaterialStcokOutConfirmAdapter;
import com.quavivex.app.material.model.Material;
import com.quavivex.app.material.model.MaterialStcokOutLogItemParameter;
import com.quavivex.app.material.model.MaterialStockInLog;
import com.quavivex.app.material.model.MaterialStockOutLogItem;
import com.quavivex.app.material.request.MaterialStockOutLogRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.widget.ZtConfirmDialog;
import com.quavivex.common.widget.xlistview.XListView;
import com.quavivex.project.model.Project;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_app_materialstockout_confirm_list)
public class MaterialStockOutConfirmActivity extends QuaviVexActivity implements
		XListView.IXListViewListener {
	@ViewInject(R.id.xListView)
	private XListView xlistView; // 出库物资
	/**
	 * Filled once in initData from the intent extra; this screen does not load or page any data
	 * itself.
	 */
	private ArrayList<Material> items=new ArrayList<Material>();
	private MaterialStcokOutConfirmAdapter mAdapter;
	private MaterialStockOutLogRequest materialStockOutLogRequest;

	@Override
	public void initWidget() {
		setWindowTitle("出库：确认信息");
		setWindowOperateType(3);
		super.initWidget();
	}

	@Override
	public void initData() {
		materialStockOutLogRequest = new MaterialStockOutLogRequest(this);
		materialStockOutLogRequest.addResponseListener(this);
		mAdapter = new MaterialStcokOutConfirmAdapter(this, items);
		xlistView.setEmptyView(null);
		xlistView.setPullLoadEnable(true);
		xlistView.setXListViewListener(this, 1);
		xlistView.setAdapter(mAdapter);
		//获取填报物
		ArrayList<Material> materialList = (ArrayList<Material>) getIntent().getSerializableExtra("materialList");
		// Each cart entry is added as received, keeping the quantities chosen on the selection
		// screen.
		for(Material m :materialList){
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
	public void OnMessageResponse(String url, Object result) {
		super.OnMessageResponse(url, result);
	
		if (url.endsWith("app/express/open/v1/materialagent/saveMaterialStockOutLog.do")){ 
			JsonResponse<MaterialStockInLog> reponse = (JsonResponse<MaterialStockInLog>) result;
			// A non-null content is treated as success. RESULT_OK then tells the selection screen
			// to empty the cart.
			if(reponse.getContent()!=null){
				org.kymjs.kjframe.ui.ViewInject.toast("出库成功");
				setResult(RESULT_OK);
				finish();
			}
		}
	}

	// 确认出库
	@Override
	public void onSave(Object result) {
		// An empty list only shows a toast; otherwise nothing is sent until the user accepts the
		// confirm dialog.
		super.onSave(result);
		if(items==null||items.size()==0){
			org.kymjs.kjframe.ui.ViewInject.toast("请添加出库物资");
		}else{
	    ZtConfirmDialog atConfirmDialog=new ZtConfirmDialog(this);
	    atConfirmDialog.setTitle("您确定这些物资出库吗？");
	    atConfirmDialog.setOkListener(new ZtConfirmDialog.OkListener() {
			
			@Override
			public void onOK(View v) {
				// 保存
				// 出库项目
				Project project=items.get(0).getProject();
				// The project comes from the first entry, and only its id and name are copied onto
				// every log item.
				Project pro=new Project();
				pro.setId(project.getId());
				pro.setName(project.getName());
				ArrayList<MaterialStockOutLogItem> MoList=new ArrayList<MaterialStockOutLogItem>();
				// Each entry becomes one log item whose quantity is the cart number, e.g. 5 units
				// at price 12 give quantity 5 and price 12; the whole Material is attached as
				// well.
				for(Material m :items){
					MaterialStockOutLogItem mi=new MaterialStockOutLogItem();
					mi.setMaterial(m);
					mi.setName(m.getName());
					mi.setQuantity(m.getNumber());
					mi.setPrice(m.getPrice());
					mi.setProject(pro);
					MoList.add(mi);
				}
				MaterialStcokOutLogItemParameter materialStcokOutLogItemParameter=new MaterialStcokOutLogItemParameter();
				materialStcokOutLogItemParameter.setItems(MoList);
				// One request carries all items; OnMessageResponse handles the reply.
				materialStockOutLogRequest.getMaterialStockOutLogSave(materialStcokOutLogItemParameter);
			}
		});
	    atConfirmDialog.show();
		}
	}

	/**
	 * Pull actions do nothing here because the list only ever holds the cart that was passed in.
	 */
	@Override
	public void onRefresh(int id) {

	}

	@Override
	public void onLoadMore(int id) {

	}
}
