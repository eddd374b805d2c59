/*
 * Shows the materials handed over in the "materialList" intent extra and saves them as one
 * inventory stock-in or stock-out batch. The user first picks the direction in a two-entry choose
 * dialog, which is stored in category. onSave then checks that the list is not empty and that a
 * direction is set, and asks for confirmation. It turns every material into a log item of the
 * chosen kind, all tied to the first material's project, and sends them in one request. A reply
 * with content shows a toast, returns RESULT_OK to the caller and closes the screen.
 */
package com.quavivex.app.material.activity;

import android.view.View;
import android.widget.EditText;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.material.adapter.MaterialStcokInConfirmAdapter;
import com.quavivex.app.material.model.Material;
import com.quavivex.app.material.model.MaterialCategory;
import com.quavivex.app.material.model.MaterialStcokInLogItemParameter;
import com.quavivex.app.material.model.MaterialStcokOutLogItemParameter;
import com.quavivex.app.material.model.MaterialStockInLog;
import com.quavivex.app.material.model.MaterialStockInLogItem;
import com.quavivex.app.material.model.MaterialStockOutLog;
import com.quavivex.app.material.model.MaterialStockOutLogItem;
import com.quavivex.app.material.request.MaterialStockInventoryLogRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.widget.ZtChooseDialog;
import com.quavivex.common.widget.ZtConfirmDialog;
import com.quavivex.common.widget.xlistview.XListView;
import com.quavivex.project.model.Project;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 盘点：确认信息
 *
 */
@ContentView(R.layout.activity_app_materialstock_inventory_confirm_list)
public class MaterialStockInventoryConfirmActivity extends QuaviVexActivity implements XListView.IXListViewListener {

    @ViewInject(R.id.xListView)
    private XListView xlistView;
    
    /**
     * Stays null until the user picks a direction in getParent; onSave refuses to go on while it
     * is null.
     */
    private MaterialCategory category;
    @ViewInject(R.id.etCategory)
    private EditText etCategory;
    private MaterialStcokInConfirmAdapter mAdapter;
    /**
     * This list is also the adapter's backing list, so it is filled in place and the adapter is
     * notified rather than replaced.
     */
    private ArrayList<Material> items = new ArrayList<Material>();
    private MaterialStockInventoryLogRequest materialStockInventoryLogRequest;

    @Event(value=R.id.itemCategory)
    private void getParent(View v) {
    	
    	// A new dialog and two fresh entries (ids 1 and 2) are built on every tap; later branching
    	// in onOK compares the entry name, not the id.
    	ZtChooseDialog<MaterialCategory> ztChooseDialog = new ZtChooseDialog<MaterialCategory>(MaterialStockInventoryConfirmActivity.this);
		MaterialCategory mcIn = new MaterialCategory();
		mcIn.setId(1);
		mcIn.setName("入库");
		MaterialCategory mcOut = new MaterialCategory();
		mcOut.setId(2);
		mcOut.setName("出库");
		
		ArrayList<MaterialCategory> categoryList = new ArrayList<MaterialCategory>();
		categoryList.add(mcIn);
		categoryList.add(mcOut);
		ztChooseDialog.setData(categoryList);
    	ztChooseDialog.setSelectListener(new ZtChooseDialog.SelectListener<MaterialCategory>(){
			@Override
			public void onSelect(MaterialCategory obj) {
				// The field only shows the choice; the value onSave reads is the copy passed to
				// setCategory below.
				etCategory.setText(obj.getName());
				
				// Only id and name are copied into a new object, so category never holds the
				// dialog's own list entry.
				MaterialCategory materialCategory = new MaterialCategory();
        		materialCategory.setId(obj.getId());
        		materialCategory.setName(obj.getName());
        		setCategory(materialCategory);
			}
			
		});
		
		ztChooseDialog.show();
    }
    
    //显示标题
    public void initWidget()
    {
    	setWindowTitle("盘点：确认信息");
    	setWindowOperateType(3);
        super.initWidget();
    }

    @Override
    public void initData() {

        materialStockInventoryLogRequest = new MaterialStockInventoryLogRequest(this);
        materialStockInventoryLogRequest.addResponseListener(this);

        // The adapter wraps items before they are filled, which is why the list is refreshed with
        // notifyDataSetInvalidated after the loop.
        mAdapter = new MaterialStcokInConfirmAdapter(this, items);
        xlistView.setEmptyView(null);
        xlistView.setPullLoadEnable(true); // 设置是否可以上拉刷新
        xlistView.setXListViewListener(this, 1);
        xlistView.setAdapter(mAdapter);
        
        // Items are appended one by one into the existing list, so the adapter keeps seeing the
        // same list instance.
        ArrayList<Material> materialList = (ArrayList<Material>) this.getIntent().getSerializableExtra("materialList");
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

    /**
     * Both save endpoints are matched by URL suffix and handled the same way: toast, RESULT_OK,
     * then finish.
     */
    @Override
    public void OnMessageResponse(String url, Object jo) {
        // The base class handles the reply first; the branches below only add the success path for
        // the two save requests.
        super.OnMessageResponse(url, jo);
        
        if (url.endsWith("app/express/open/v1/materialagent/saveInventoryStockInLog.do")) {

        	@SuppressWarnings("unchecked")
        	JsonResponse<MaterialStockInLog> reponse = (JsonResponse<MaterialStockInLog>) jo;
            
            // A reply with null content leaves the screen open and shows nothing from this method.
            if (reponse.getContent() != null) {
            	org.kymjs.kjframe.ui.ViewInject.toast("录入成功");
            	setResult(RESULT_OK);
            	finish();
            }
        }
        
        if (url.endsWith("app/express/open/v1/materialagent/saveInventoryStockOutLog.do")) {
        	 @SuppressWarnings("unchecked")
        	    JsonResponse<MaterialStockOutLog> reponse = (JsonResponse<MaterialStockOutLog>) jo;
        		if(reponse.getContent()!=null){
        			org.kymjs.kjframe.ui.ViewInject.toast("录入成功");
        			setResult(RESULT_OK);
        			MaterialStockInventoryConfirmActivity.this.finish();
            	}
        }
    }

    @Override
    public void onRefresh(int id) {
    }

    @Override
    public void onLoadMore(int id) {
    }
    
    @Override
	public void onSave(Object obj) {
    	// The base save handling runs before the checks below, even when they stop the save.
    	super.onSave(obj);

		// There are two guards in order: an empty list gives "add materials" and a missing
		// direction gives "choose in/out"; only when both pass is the confirm dialog built.
		if (items != null && items.size() != 0) {
			
			if (getCategory() == null) {
				org.kymjs.kjframe.ui.ViewInject.toast("请选择出/入库类型");
		    	return;
			}
			
			ZtConfirmDialog atConfirmDialog = new ZtConfirmDialog(MaterialStockInventoryConfirmActivity.this);
	    	atConfirmDialog.setTitle("您确定这些物资录入吗？");
	    	atConfirmDialog.setOkListener(new ZtConfirmDialog.OkListener(){
	
				@Override
				public void onOK(View v) {
					
					// items.get(0) cannot fail here because onSave only reaches this dialog with a
					// non-empty list. Every item is tagged with a copy holding just that first
					// project's id and name.
					Project project = items.get(0).getProject();
					Project pro=new Project();
					pro.setId(project.getId());
					pro.setName(project.getName());
					
					// The branch is chosen by the name set in getParent; a category with neither
					// name would build and send nothing.
					if (getCategory().getName().equals("入库")) {
			        	ArrayList<MaterialStockInLogItem> MiList = new ArrayList<MaterialStockInLogItem>();
			    		
			    		MaterialStockInLogItem mi = null;
			    		for(Material m : items) {
			    			mi = new MaterialStockInLogItem();
			    			mi.setMaterial(m);
			    			mi.setName(m.getName());
			    			// The quantity to record comes from the material's number field, while
			    			// price, model and unit are copied as they are.
			    			mi.setQuantity(m.getNumber());
			    			mi.setPrice(m.getPrice());
			    			mi.setModel(m.getModel());
			    			mi.setUnit(m.getUnit());
			    			mi.setProject(pro);
			    			MiList.add(mi);
			    		}
			    		
			    		MaterialStcokInLogItemParameter materialStcokInLogItemParameter = new MaterialStcokInLogItemParameter();
			    		materialStcokInLogItemParameter.setItems(MiList);
			    			
			    		// The reply arrives through the listener registered in initData and is
			    		// matched in OnMessageResponse by the save URL suffix.
			    		materialStockInventoryLogRequest.getInventoryStockInLogSave(materialStcokInLogItemParameter);
			    		return;
			    	}
					
					if (getCategory().getName().equals("出库")) {
			        	ArrayList<MaterialStockOutLogItem> MoList = new ArrayList<MaterialStockOutLogItem>();
						
						MaterialStockOutLogItem mi = null;
						for (Material m : items) {
							mi = new MaterialStockOutLogItem();
							mi.setMaterial(m);
			    			mi.setName(m.getName());
			    			mi.setQuantity(m.getNumber());
			    			mi.setPrice(m.getPrice());
			    			mi.setModel(m.getModel());
			    			mi.setUnit(m.getUnit());
			    			mi.setProject(pro);
							MoList.add(mi);
						}
						
						MaterialStcokOutLogItemParameter materialStcokOutLogItemParameter = new MaterialStcokOutLogItemParameter();
						materialStcokOutLogItemParameter.setItems(MoList);
						
						materialStockInventoryLogRequest.getInventoryStockOutLogSave(materialStcokOutLogItemParameter);
						return;
			    	}
				}
	    	});
	    	atConfirmDialog.show();
	    	
		} else {
			org.kymjs.kjframe.ui.ViewInject.toast("请添加盘点物资");
			return;
		}
	}

	/**
	 * Read by onSave for the null check and by the confirm callback to choose the branch, so it
	 * must be set before OK is pressed.
	 */
	public MaterialCategory getCategory() {
		return category;
	}

	public void setCategory(MaterialCategory category) {
		this.category = category;
	}
}
