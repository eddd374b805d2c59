/*
 * Edits one existing material record. When data is initialised, it requests the full category list
 * and the record's detail, using the id from the launching intent's "materialId" extra, and fills
 * the form from the detail reply. The project picker, the category picker and a scan screen for
 * the code field can then change the form. The chosen project and category are held in fields
 * rather than read back from their text boxes. On save the form is validated and sent as an
 * update, and each server reply is routed through OnMessageResponse by the ending of its URL.
 */
package com.quavivex.app.material.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.material.model.Material;
import com.quavivex.app.material.model.MaterialCategory;
import com.quavivex.app.material.request.MaterialCategoryRequest;
import com.quavivex.app.material.request.MaterialRequest;
import com.quavivex.app.material.widget.CaptureActivity;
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

@ContentView(R.layout.activity_app_material_update)
public class MaterialUpdateActivity extends QuaviVexActivity implements
		XListView.IXListViewListener {

	private MaterialRequest materialRequest;

	@ViewInject(R.id.etProject)
	private EditText etProject;

	/**
	 * Project sent on save, holding only an id and a name; set from the detail reply or the
	 * picker, and null until one of those runs, which onSave rejects.
	 */
	private Project project;

	@ViewInject(R.id.etCategory)
	private EditText etCategory;

	private MaterialCategory materialCategory;

	/**
	 * Categories offered by the category picker, filled from the listMaterialCategoryAll reply;
	 * read it through getMaterialCategoryList, which creates it on first use.
	 */
	private ArrayList<MaterialCategory> materialCategoryList;

	private MaterialCategoryRequest materialCategoryRequest;

	@ViewInject(R.id.etName)
	private EditText etName;

	@ViewInject(R.id.etModel)
	private EditText etModel;

	@ViewInject(R.id.etUnit)
	private EditText etUnit;

	@ViewInject(R.id.etPrice)
	private EditText etPrice;

	@ViewInject(R.id.etCode)
	private EditText etCode;

	/**
	 * A pick shows the project name and stores a fresh Project carrying only its id and name, and
	 * that copy is what onSave sends.
	 */
	@Event(R.id.etProject)
	private void getProjectChoose(View view) {
		ZtProjectChooseDialog ztProjectChooseDialog = new ZtProjectChooseDialog(
				this);
		ztProjectChooseDialog
				.setSelectListener(new ZtChooseDialog.SelectListener<Project>() {

					@Override
					public void onSelect(Project obj) {
						etProject.setText(obj.getName());

						Project project = new Project();
						project.setId(obj.getId());
						project.setName(obj.getName());

						setProject(project);
					}

				});
		ztProjectChooseDialog.show();
	}

	@Event(R.id.etCategory)
	private void getMaterialCategoryChoose(View view) {
		ZtChooseDialog<MaterialCategory> ztChooseDialog = new ZtChooseDialog<MaterialCategory>(
				this);

		// The dialog gets the list as it stands when opened, so before the category reply arrives
		// it is empty.
		ztChooseDialog.setData(getMaterialCategoryList());

		ztChooseDialog
				.setSelectListener(new ZtChooseDialog.SelectListener<MaterialCategory>() {

					@Override
					public void onSelect(MaterialCategory obj) {
						etCategory.setText(obj.getName());

						MaterialCategory materialCategory = new MaterialCategory();
						materialCategory.setId(obj.getId());
						materialCategory.setName(obj.getName());

						setMaterialCategory(materialCategory);
					}

				});
		ztChooseDialog.show();
	}

	/**
	 * Request code 1 ties the scanner's result to the code field in onActivityResult.
	 */
	@Event(R.id.ibtnCode)
	private void getMaterialCode(View view) {
		Intent intent = new Intent(MaterialUpdateActivity.this,
				CaptureActivity.class);
		startActivityForResult(intent, 1);
	}

	@Override
	public void initWidget() {
		setWindowTitle("编辑物资");
		setWindowOperateType(3);

		super.initWidget();
	}

	@Override
	public void initData() {
		// Both requests report back to this activity, so each listener is added before its request
		// is made.
		materialRequest = new MaterialRequest(this);
		materialRequest.addResponseListener(this);

		materialCategoryRequest = new MaterialCategoryRequest(this);
		materialCategoryRequest.addResponseListener(this);
		// 获取所有物资类别不分页
		materialCategoryRequest.getMaterialCategoryListAll();

		// An intent without the extra gives id 0; onSave repeats the same lookup to set the id of
		// the update.
		long materialId = this.getIntent().getExtras()
				.getLong("materialId", 0);

		Material material = new Material();
		material.setId(materialId);

		// 根据物资ID获取物资信息
		materialRequest.getMaterialDetail(material);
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
		// Replies are told apart only by URL suffix, so each branch below handles its own call,
		// and a reply whose content is null leaves the form as it is.
		super.OnMessageResponse(url, result);

		if (url.endsWith("app/express/open/v1/materialagent/detail.do")) {
			@SuppressWarnings("unchecked")
			JsonResponse<Material> reponse = (JsonResponse<Material>) result;
			if (reponse.getContent() != null) {
				Material material = reponse.getContent();

				etName.setText(material.getName());
				etModel.setText(material.getModel());
				etUnit.setText(material.getUnit());
				// Concatenating with an empty string turns the price into field text, so a price
				// of 12.5 shows as "12.5".
				etPrice.setText(material.getPrice() + "");
				etCode.setText(material.getCode());
				etCategory.setText(material.getMaterialCategory().getName());
				etProject.setText(material.getProject().getName());

				// The record's project and category become the current selections, so saving
				// without reopening a picker keeps them.
				Project project = new Project();
				project.setId(material.getProject().getId());
				project.setName(material.getProject().getName());
				setProject(project);

				MaterialCategory materialCategory = new MaterialCategory();
				materialCategory.setId(material.getMaterialCategory().getId());
				materialCategory
						.setName(material.getMaterialCategory().getName());

				setMaterialCategory(materialCategory);
			}
		}

		if (url.endsWith("app/express/open/v1/materialagent/update.do")) {
			@SuppressWarnings("unchecked")
			JsonResponse<Material> reponse = (JsonResponse<Material>) result;
			if (reponse.getContent() != null) {
				org.kymjs.kjframe.ui.ViewInject.toast("编辑成功");
			}
		}

		if (url.endsWith("app/express/open/v1/materialagent/listMaterialCategoryAll.do")) {
			@SuppressWarnings("unchecked")
			JsonResponse<ArrayList<MaterialCategory>> reponse = (JsonResponse<ArrayList<MaterialCategory>>) result;
			// Each reply appends without clearing, so a second reply would add its categories
			// again; null or empty content adds nothing.
			if (reponse.getContent() != null
					&& reponse.getContent().size() > 0) {
				for (MaterialCategory materialCategory : reponse
						.getContent()) {
					MaterialCategory mc = new MaterialCategory();
					mc.setId(materialCategory.getId());
					mc.setName(materialCategory.getName());
					getMaterialCategoryList().add(mc);
				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result is handled; for request code 1 the string in the "result" extra
		// replaces the code field.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				if (data != null) {
					String code = data.getStringExtra("result");
					etCode.setText(code + "");
				}

				break;
			}

			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onRefresh(int xlistviewId) {

	}

	@Override
	public void onLoadMore(int xlistviewId) {

	}

	@Override
	public void onSave(Object s) {
		super.onSave(s);

		Material material = new Material();
		// Checks run in a fixed order: name, price, category, then project. The first failure
		// shows its message and returns, so no request is sent, and with both selections missing
		// only the category message appears.
		if (StringUtils.isNullOrEmpty(etName.getText().toString().trim())) {
			org.kymjs.kjframe.ui.ViewInject.toast("物资名称必填");
			return;
		} else {
			material.setName(etName.getText().toString().trim());
		}

		material.setModel(etModel.getText().toString().trim());
		material.setUnit(etUnit.getText().toString().trim());
		material.setCode(etCode.getText().toString().trim());

		try {
			// A blank or non-numeric price throws NumberFormatException and stops the save. "12.5"
			// becomes 12.5, while an empty field is rejected rather than sent as zero.
			material.setPrice(Double.valueOf(etPrice.getText().toString().trim()));
		} catch (NumberFormatException e) {
			e.printStackTrace();

			org.kymjs.kjframe.ui.ViewInject.toast("单价必须为数字形式");
			return;
		}

		long materialId = this.getIntent().getExtras()
				.getLong("materialId", 0);
		material.setId(materialId);

		if (getMaterialCategory() != null) {
			material.setMaterialCategory(getMaterialCategory());

			if (getProject() != null) {
				material.setProject(getProject());

				// 编辑物资
				materialRequest.getMaterialUpdate(material);
			} else {
				org.kymjs.kjframe.ui.ViewInject.toast("项目必选");
				return;
			}
		} else {
			org.kymjs.kjframe.ui.ViewInject.toast("物资类别必选");
			return;
		}
	}

	/* getter/setter */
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
	 * Creating the list on the first call means callers never get null, even after
	 * setMaterialCategoryList(null).
	 */
	public ArrayList<MaterialCategory> getMaterialCategoryList() {
		if (materialCategoryList == null) {
			materialCategoryList = new ArrayList<MaterialCategory>();
		}

		return materialCategoryList;
	}

	public void setMaterialCategoryList(
			ArrayList<MaterialCategory> materialCategoryList) {
		this.materialCategoryList = materialCategoryList;
	}
}
