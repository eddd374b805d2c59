/*
 * Form for creating a material. The user types name, model, unit, price and code, can fill the
 * code by scanning, and picks a category and a project from dialogs. On start it requests every
 * material category into a local list that the category dialog shows, and it preselects the
 * current user's project. onSave checks the fields in order and only then sends the save request.
 * A save.do response with content shows a toast and closes the screen. The chosen project and
 * category are kept in fields through setters and read back through getters when saving.
 */
package com.quavivex.app.material.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.material.model.Material;
import com.quavivex.app.material.model.MaterialCategory;
import com.quavivex.app.material.request.MaterialCategoryRequest;
import com.quavivex.app.material.request.MaterialRequest;
import com.quavivex.app.material.widget.CaptureActivity;
import com.quavivex.base.UserInfo;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.utils.StringUtils;
import com.quavivex.common.widget.ZtChooseDialog;
import com.quavivex.common.widget.xlistview.XListView;
import com.quavivex.project.model.Project;
import com.quavivex.project.widget.ZtProjectChooseDialog;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_app_material_add)
public class MaterialAddActivity extends QuaviVexActivity implements
		XListView.IXListViewListener {
	@ViewInject(R.id.etCode)
	private EditText etCode;
	@ViewInject(R.id.etName)
	private EditText etName;
	@ViewInject(R.id.etCategory)
	private EditText etCategory;
	@ViewInject(R.id.etProject)
	private EditText etProject;
	@ViewInject(R.id.etModel)
	private EditText etModel;
	@ViewInject(R.id.etUnit)
	private EditText etUnit;
	@ViewInject(R.id.etPrice)
	private EditText etPrice;
	@ViewInject(R.id.ivscan)
	private ImageView ivscan;
	private MaterialRequest materialRequest;
	private MaterialCategoryRequest materialCategoryRequest;
	/**
	 * Starts as the user's current project from UserInfo and is replaced by whatever the project
	 * dialog selects.
	 */
	private Project project;
	/**
	 * Stays null until a category is picked, and onSave will not save while it is null.
	 */
	private MaterialCategory materialCategory;
	/**
	 * Created on first use by getMaterialCategoryList, filled from the listMaterialCategoryAll
	 * response and handed to the category dialog.
	 */
	private ArrayList<MaterialCategory> materialCategoryList;

	@Override
	public void initWidget() {
		setWindowTitle("新建物资");
		setWindowOperateType(3);
		super.initWidget();
	}

	@Override
	public void initData() {
		materialRequest = new MaterialRequest(this);
		materialRequest.addResponseListener(this);
		materialCategoryRequest = new MaterialCategoryRequest(this);
		materialCategoryRequest.addResponseListener(this);
		// The fetch starts here so the list is ready by the time the category field is tapped.
		// Until the response arrives, the dialog receives an empty list.
		materialCategoryRequest.getMaterialCategoryListAll();
		project = UserInfo.getInstance().getProject();
		// Needs UserInfo to hold a project, because getName is called on it directly.
		etProject.setText(project.getName());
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
		if (url.endsWith("app/express/open/v1/materialagent/save.do")) {
			JsonResponse<Material> reponse = (JsonResponse<Material>) result;
			if (reponse.getContent() != null) {
				org.kymjs.kjframe.ui.ViewInject.toast("新建成功");
				// Closing returns to the caller. When the caller is MaterialActivity, its reload
				// in onResume shows the new item.
				finish();
			}
		}
		if (url.endsWith("app/express/open/v1/materialagent/listMaterialCategoryAll.do")) {
			JsonResponse<ArrayList<MaterialCategory>> reponse = (JsonResponse<ArrayList<MaterialCategory>>) result;
			if (reponse.getContent() != null && reponse.getContent().size() > 0) {
				// Only id and name are copied from each category. Nothing clears the list first,
				// so each response appends to what is already there.
				for (MaterialCategory materialCategory : reponse.getContent()) {
					MaterialCategory mc = new MaterialCategory();
					mc.setId(materialCategory.getId());
					mc.setName(materialCategory.getName());
					getMaterialCategoryList().add(mc);
				}
			}
		}

	}

	@Event(R.id.ivscan)
	private void getMaterialCode(View view) {
		Intent intent = new Intent(this, CaptureActivity.class);
		// Request code 1 links the scanner's result to the matching case in onActivityResult.
		startActivityForResult(intent, 1);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed scan leaves the code field as it was and also skips the super
		// call.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case 1:
			if (data != null) {
				// The scanner hands back the code in the "result" extra. Concatenating with ""
				// writes the text "null" into the field if that extra is absent.
				String code = data.getStringExtra("result");
				etCode.setText(code + "");
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Event(R.id.etProject)
	private void getProjectChoose(View view) {
		ZtProjectChooseDialog ztProjectChooseDialog = new ZtProjectChooseDialog(
				this);
		ztProjectChooseDialog
				.setSelectListener(new ZtChooseDialog.SelectListener<Project>() {

					@Override
					public void onSelect(Project obj) {
						// Both the visible text and the project field are updated, and onSave
						// reads the field, not the text.
						etProject.setText(obj.getName());
						setProject(obj);
					}
				});
		ztProjectChooseDialog.show();
	}

	@Event(R.id.etCategory)
	private void getMaterialCategoryChoose(View view) {
		ZtChooseDialog<MaterialCategory> ztChooseDialog = new ZtChooseDialog<MaterialCategory>(
				this);
		ztChooseDialog.setData(getMaterialCategoryList());
		ztChooseDialog.setSelectListener(new ZtChooseDialog.SelectListener<MaterialCategory>() {

			@Override
			public void onSelect(MaterialCategory obj) {
				etCategory.setText(obj.getName());
				// A fresh MaterialCategory holding only id and name is stored, separate from the
				// entry in the dialog's list.
				MaterialCategory materialCategory = new MaterialCategory();
				materialCategory.setId(obj.getId());
				materialCategory.setName(obj.getName());
				setMaterialCategory(materialCategory);
			}
		});
		ztChooseDialog.show();
	}

	@Override
	public void onSave(Object result) {
		super.onSave(result);
		Material material = new Material();
		material.setName(etName.getText().toString().trim());
		// Checks run in the order name, price, category, project. The first one that fails shows
		// its toast and nothing is sent.
		if (StringUtils.isNullOrEmpty(etName.getText().toString().trim()))
			org.kymjs.kjframe.ui.ViewInject.toast("名称必填");
		else {
			material.setModel(etModel.getText().toString().trim());
			material.setUnit(etUnit.getText().toString().trim());
			material.setCode(etCode.getText().toString().trim());
			try {
				// The price must parse. Double.valueOf also throws on an empty string, so the
				// price cannot be left blank. For example, "12.5" passes and "12,5" shows the
				// toast.
				material.setPrice(Double.valueOf(etPrice.getText().toString()
						.trim()));
			} catch (NumberFormatException e) {
				e.printStackTrace();
				org.kymjs.kjframe.ui.ViewInject.toast("单价必须为数字形式");
				return;
			}
			if (getMaterialCategory() != null) {
				material.setMaterialCategory(getMaterialCategory());
				if (getProject() != null) {
					material.setProject(getProject());
					materialRequest.getMaterialSave(material);
				} else
					org.kymjs.kjframe.ui.ViewInject.toast("项目必选");
			} else
				org.kymjs.kjframe.ui.ViewInject.toast("物资类别必须");
		}
	}

	@Override
	public void onRefresh(int id) {

	}

	@Override
	public void onLoadMore(int id) {

	}

	public Project getProject() {
		return project;
	}

	public void setProject(Project project) {
		this.project = project;
	}

	public MaterialCategory getMaterialCategory() {
		return materialCategory;
	}

	public void setMaterialCategory(MaterialCategory materialCategory) {
		this.materialCategory = materialCategory;
	}

	/**
	 * Never returns null, so callers can add to the result directly.
	 */
	public ArrayList<MaterialCategory> getMaterialCategoryList() {
		if (materialCategoryList == null)
			materialCategoryList = new ArrayList<MaterialCategory>();
		return materialCategoryList;
	}

	public void setMaterialCategoryList(
			ArrayList<MaterialCategory> materialCategoryList) {
		this.materialCategoryList = materialCategoryList;
	}

}
