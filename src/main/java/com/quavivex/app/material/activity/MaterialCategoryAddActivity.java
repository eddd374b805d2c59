/*
 * Creates a material category, optionally under a parent chosen from the existing categories.
 * initData asks for the full category list, and its response fills parentList. Tapping the parent
 * field opens a chooser over that list and keeps a copy of the picked entry. onSave builds a new
 * category from the trimmed name field and that parent, then sends the save request. Both
 * responses come back through OnMessageResponse and are told apart by URL suffix; the screen
 * closes only when the save response carries content.
 */
package com.quavivex.app.material.activity;

import android.view.View;
import android.widget.EditText;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.material.model.MaterialCategory;
import com.quavivex.app.material.request.MaterialCategoryRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.utils.StringUtils;
import com.quavivex.common.widget.ZtChooseDialog;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_app_materialcategory_add)
public class MaterialCategoryAddActivity extends QuaviVexActivity {
	private MaterialCategoryRequest materialCategoryRequest;
	@ViewInject(R.id.etName)
	private EditText etName;
	@ViewInject(R.id.etParent)
	private EditText etParent;
	/**
	 * Stays null until the category list response arrives, and is replaced as a whole when it
	 * does.
	 */
	ArrayList<MaterialCategory> parentList;
	/**
	 * Null until the user picks an entry; holds a copy with only id and name set.
	 */
	private MaterialCategory parentMaterialCategory;
	
	@Event(value = R.id.etParent)
    private void getParent(View view) {
		
		// The dialog gets whatever getParentList() holds at tap time, which is null if the listing
		// response has not arrived yet.
		ZtChooseDialog<MaterialCategory> ztChooseDialog = new ZtChooseDialog<MaterialCategory>(this);
		ztChooseDialog.setData(getParentList());
		ztChooseDialog.setSelectListener(new ZtChooseDialog.SelectListener<MaterialCategory>() {
			public void onSelect(MaterialCategory obj) {
				etParent.setText(obj.getName());
				// Only id and name are copied, so the parent later sent with the save carries no
				// other fields of the listed category.
				MaterialCategory mc = new MaterialCategory();
				mc.setId(obj.getId());
				mc.setName(obj.getName());
				setParentMaterialCategory(mc);
			}
		});
		ztChooseDialog.show();
	}

	
	@Override
	public void initWidget() {
		setWindowOperateType(3);
		setWindowTitle("新建物资类别");
		super.initWidget();
	}
	
	
	@Override
	public void initData() {
		materialCategoryRequest = new MaterialCategoryRequest(this);
		materialCategoryRequest.addResponseListener(this);
		// Fired once at start; the screen has no other path that fills parentList.
		materialCategoryRequest.getMaterialCategoryListAll();
	}
	
	public void initDataFromThread() {
		super.initDataFromThread();
	}  
	
	protected void threadDataInited() {
		super.threadDataInited();
	}
	
	public void OnMessageResponse(String url, Object result) {
		super.OnMessageResponse(url, result);
		// The two URL checks are separate ifs, so a response matching neither only reaches
		// super.OnMessageResponse.
		if (url
				.endsWith("app/express/open/v1/materialagent/listMaterialCategoryAll.do")) {
			JsonResponse<ArrayList<MaterialCategory>> reponse = (JsonResponse<ArrayList<MaterialCategory>>) result;
			if(reponse.getContent()!=null){
				// The returned items are copied into a new list; null content leaves parentList as
				// it was.
				ArrayList<MaterialCategory> parentMc = new ArrayList<MaterialCategory>();
				for (MaterialCategory or :reponse.getContent()) {
					parentMc.add(or);
				}
				setParentList(parentMc);
			}
		}
		if (url
				.endsWith("app/express/open/v1/materialagent/saveMaterialCategory.do")) {
			JsonResponse<MaterialCategory> reponse = (JsonResponse<MaterialCategory>) result;
			// With null content the screen stays open and shows no message.
			if(reponse.getContent()!=null){
				org.kymjs.kjframe.ui.ViewInject.toast("新建物资类别成功");
				finish();
			}
		}
	}
	
	/**
	 * Reads the name field again here, so the value saved is whatever the field holds at save
	 * time.
	 */
	public void onSave(Object result){
		super.onSave(result);
		MaterialCategory materialCategory =new MaterialCategory();
		
		if (StringUtils.isNullOrEmpty(etName.getText().toString().trim())) {
			materialCategory.setParent(null);
		} else {
			materialCategory.setParent(getParentMaterialCategory());
		}
		// Surrounding spaces are dropped, so "  Steel " is saved as "Steel".
		materialCategory.setName(etName.getText().toString().trim());
		materialCategoryRequest.getMaterialCategorySave(materialCategory);
	}


	public ArrayList<MaterialCategory> getParentList() {
		return parentList;
	}


	public void setParentList(ArrayList<MaterialCategory> parentList) {
		this.parentList = parentList;
	}


	public MaterialCategory getParentMaterialCategory() {
		return parentMaterialCategory;
	}


	public void setParentMaterialCategory(MaterialCategory parentMaterialCategory) {
		this.parentMaterialCategory = parentMaterialCategory;
	}
	

}
