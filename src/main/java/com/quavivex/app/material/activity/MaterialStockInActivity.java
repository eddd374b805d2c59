/*
 * Builds a stock-in cart for one project and hands it to the confirm screen. The left list shows
 * all material categories; tapping one loads that category's materials into the right list, page
 * by page. Tapping a material's add button opens a number dialog, and the amount typed there is
 * merged into the cart. onResume creates the requests and adapters, sends the category request and
 * then calls initData, which reads the project and attaches the category click listener.
 * OnMessageResponse routes both server replies by URL suffix, the cart is created lazily by
 * getMaterialList, and a RESULT_OK reply from the confirm screen empties it.
 */
package com.quavivex.app.material.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.material.adapter.Material1Adapter;
import com.quavivex.app.material.adapter.MaterialCategory1Adapter;
import com.quavivex.app.material.model.Material;
import com.quavivex.app.material.model.MaterialAndCategoryParameter;
import com.quavivex.app.material.model.MaterialCategory;
import com.quavivex.app.material.request.MaterialCategoryRequest;
import com.quavivex.app.material.request.MaterialRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.adapter.QuaviVexAdapter;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.base.model.Page;
import com.quavivex.common.widget.SelectShoppingCartPopupWindow;
import com.quavivex.common.widget.ZtInputNumberDialog;
import com.quavivex.common.widget.xlistview.XListView;
import com.quavivex.project.model.Project;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_app_materialstockin_list)
public class MaterialStockInActivity extends QuaviVexActivity implements
		XListView.IXListViewListener {
	/**
	 * Left list: categories held in itemsMc and shown through mcAdapter; a tap picks the category
	 * whose materials are loaded.
	 */
	@ViewInject(R.id.xListView)
	private XListView xlistView;
	/**
	 * Right list: the selected category's materials, paged, backed by items through mAdapter.
	 */
	@ViewInject(R.id.xListView1)
	private XListView xlistView1;

	@ViewInject(R.id.ivShoppingCart)
	private ImageView ivShoppingCart;
	/**
	 * Badge showing the number of cart entries, not the summed quantities; it is set after each
	 * add and by the popup callback, and reset to 0 after a confirmed save.
	 */
	@ViewInject(R.id.tvNumber)
	private TextView tvNumber;
	@ViewInject(R.id.tvOk)
	private TextView tvOk;

	private Material1Adapter mAdapter;

	private ArrayList<MaterialCategory> itemsMc = new ArrayList<MaterialCategory>();
	private MaterialCategory1Adapter mcAdapter;

	/**
	 * Paging state shared by the category click, onRefresh and onLoadMore; its project id and
	 * index go out with every material request, and OnMessageResponse reads the index to decide
	 * between replacing and appending.
	 */
	private Page currentPage = new Page();
	private MaterialCategoryRequest materialCategoryRequest;
	private MaterialRequest materialRequest;

	private ArrayList<Material> items = new ArrayList<Material>();// 列表展示总数据源

	/**
	 * Last clicked category, stored as a copy holding only id and name; it stays null until the
	 * first click, so an earlier refresh or load-more passes a null category.
	 */
	private MaterialCategory materialCategory;

	/**
	 * The cart; it is read and written only through getMaterialList and setMaterialList, so null
	 * here stands for an empty cart.
	 */
	private ArrayList<Material> materialList;

	/**
	 * Read from the launching intent in initData; its id goes into every material page request.
	 */
	Project project = null;

	/**
	 * Sends the cart to the confirm screen as a Serializable extra; an empty cart only shows a
	 * toast.
	 */
	@Event(R.id.tvOk)
	private void getTvOk(View view) {
		if (getMaterialList() == null || getMaterialList().size() == 0) {
			org.kymjs.kjframe.ui.ViewInject.toast("\u8bf7\u6dfb\u52a0\u5165\u5e93\u7269\u8d44");
		} else {

			Intent intent = new Intent(MaterialStockInActivity.this,
					MaterialStockInConfirmActivity.class);
			intent.putExtra("materialList", getMaterialList());
			// Request code 1; onActivityResult looks only at the result code.
			startActivityForResult(intent, 1);
		}
	}

	@Event(R.id.ivShoppingCart)
	private void getShoppingCart(View view) {
		// The popup lists the cart. Its OK button repeats the tvOk check and also dismisses the
		// popup, and its callBack supplies a value that replaces the badge text.
		final SelectShoppingCartPopupWindow shoppingCartPopupWindow = new SelectShoppingCartPopupWindow(
				getMaterialList(), MaterialStockInActivity.this);
		shoppingCartPopupWindow
				.setCallBack(new SelectShoppingCartPopupWindow.SelectShoppingCartCallBack() {
					@Override
					public void onOkListener(View view) {
						if (getMaterialList() == null
								|| getMaterialList().size() == 0) {
							org.kymjs.kjframe.ui.ViewInject.toast("\u8bf7\u6dfb\u52a0\u5165\u5e93\u7269\u8d44");
						} else {

							Intent intent = new Intent(
									MaterialStockInActivity.this,
									MaterialStockInConfirmActivity.class);
							intent.putExtra("materialList", getMaterialList());
							startActivityForResult(intent, 1);
							shoppingCartPopupWindow.dismiss();
						}
					}

					@Override
					public void onCancelListener(View view) {

					}

					@Override
					public void callBack(View view, Object obj) {
						tvNumber.setText(obj.toString());
					}
				});
		// The height_top view anchors the popup, which is placed at the bottom center.
		shoppingCartPopupWindow.showAtLocation(
				(View) findViewById(R.id.height_top), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@Override
	public void initWidget() {
		setWindowOperateType(2);
		setWindowTitle("\u5165\u5e93\uff1a\u7269\u8d44\u9009\u62e9");
		super.initWidget();
	}

	@Override
	public void initData() {
		// Precondition: the launching intent carries a Serializable extra named project.
		project = (Project) this.getIntent().getExtras().getSerializable("project");
		// initData runs on every resume, so this listener is set again each time, replacing the
		// previous one.
		xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (xlistView.getAdapter() == null) {
					return;
				}
				// Moves the selection highlight to the tapped row.
				mcAdapter.setSelectItem(position);
				mcAdapter.notifyDataSetInvalidated();

				MaterialCategory materialCategory = (MaterialCategory) xlistView
						.getAdapter().getItem(position);
				if (materialCategory != null) {
					MaterialAndCategoryParameter materialAndCategoryParameter = new MaterialAndCategoryParameter();
					// A new category restarts paging: index 1 and pull-up re-enabled, so
					// OnMessageResponse clears items before adding the first page.
					currentPage.setProjectid(Long
							.valueOf(project.getId() + ""));
					currentPage.setCurrentPageIndex(1);
					xlistView1.setPullLoadEnable(true);
					materialAndCategoryParameter.setPage(currentPage);
					// Only id and name are copied; the same copy is sent now and stored for later
					// refresh and load-more.
					MaterialCategory mc = new MaterialCategory();
					mc.setId(materialCategory.getId());
					mc.setName(materialCategory.getName());
					materialAndCategoryParameter.setMaterialCategory(mc);
					setMaterialCategory(mc);
					materialRequest
							.getMaterialInListByCategory(materialAndCategoryParameter);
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
	public void OnMessageResponse(String url, Object bj) {
		super.OnMessageResponse(url, bj);
		// Categories come in one call; when there are none or fewer than 10, pull-up is turned
		// off, and itemsMc is always replaced.
		if (url.endsWith("app/express/open/v1/materialagent/listMaterialCategoryAll.do")) {
			JsonResponse<ArrayList<MaterialCategory>> reponse = (JsonResponse<ArrayList<MaterialCategory>>) bj;
			if (reponse.getContent() == null
					|| (reponse.getContent() != null && reponse.getContent()
							.size() < 10)) {
				xlistView.setPullLoadEnable(false);
			}
			itemsMc.clear();
			if (reponse.getContent() != null) {
				for (MaterialCategory mc : reponse.getContent()) {
					itemsMc.add(mc);
				}
			}
			mcAdapter.notifyDataSetChanged();
		}
		// For material pages, a short page (for example 7 rows) turns pull-up off; page 1 replaces
		// items and later pages append, and page 1 clears the list even when content is null.
		if (url.endsWith("app/express/open/v1/materialagent/listInByCategory.do")) {
			JsonResponse<ArrayList<Material>> reponse = (JsonResponse<ArrayList<Material>>) bj;
			if (reponse.getContent() == null
					|| (reponse.getContent() != null && reponse.getContent()
							.size() < 10)) {
				xlistView1.setPullLoadEnable(false);
			}
			if (currentPage.getCurrentPageIndex() == 1) {
				items.clear();
			}
			if (reponse.getContent() != null) {
				for (Material m : reponse.getContent()) {
					items.add(m);
				}
			}
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onAdd(Object bj) {
		// Starts the material creation screen without expecting a result.
		Intent intent = new Intent(getApplicationContext(),
				MaterialAddActivity.class);
		startActivity(intent);
	}

	@Override
	public void onRefresh(int id) {
		// Reloads page 1 of the stored category with the current project id.
		currentPage.setCurrentPageIndex(1);
		MaterialAndCategoryParameter materialAndCategoryParameter = new MaterialAndCategoryParameter();
		currentPage.setProjectid(Long.valueOf(project.getId() + ""));
		materialAndCategoryParameter.setPage(currentPage);
		materialAndCategoryParameter.setMaterialCategory(getMaterialCategory());
		materialRequest
				.getMaterialInListByCategory(materialAndCategoryParameter);
	}

	@Override
	public void onLoadMore(int id) {
		// The index is raised before the request, so after page 1 the next call asks for page 2.
		currentPage.setCurrentPageIndex(currentPage.getCurrentPageIndex() + 1);
		MaterialAndCategoryParameter materialAndCategoryParameter = new MaterialAndCategoryParameter();
		currentPage.setProjectid(Long.valueOf(project.getId() + ""));
		materialAndCategoryParameter.setPage(currentPage);
		materialAndCategoryParameter.setMaterialCategory(getMaterialCategory());
		materialRequest
				.getMaterialInListByCategory(materialAndCategoryParameter);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Requests, adapters and listeners are rebuilt on every resume; the cart is kept.
		materialCategoryRequest = new MaterialCategoryRequest(this);
		materialCategoryRequest.addResponseListener(this);
		// The new adapter wraps the same itemsMc list, so rows already loaded stay visible until
		// the fresh reply replaces them.
		mcAdapter = new MaterialCategory1Adapter(this, itemsMc);
		xlistView.setPullLoadEnable(false);
		xlistView.setXListViewListener(this, 1);
		xlistView.setAdapter(mcAdapter);

		materialRequest = new MaterialRequest(this);
		materialRequest.addResponseListener(this);
		// items and the cart outlive the adapters; callback handles clicks inside material rows.
		mAdapter = new Material1Adapter(this, items, callback);
		xlistView1.setEmptyView(null);
		xlistView1.setPullLoadEnable(true);
		xlistView1.setXListViewListener(this, 1);
		xlistView1.setAdapter(mAdapter);

		// Sent on every resume, so returning from the confirm or add screen reloads the
		// categories.
		materialCategoryRequest.getMaterialCategoryListAll();
		initData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The confirm screen answers RESULT_OK once the stock-in is saved; only then is the
		// cart emptied and the badge reset to 0.
		if (resultCode == RESULT_OK) {
			// Null is enough here, because the next getMaterialList call creates a new empty list.
			setMaterialList(null);
			tvNumber.setText("0");
		}
	}

	/**
	 * Row-click handler given to Material1Adapter; it handles only the ivAdd view, and obj is that
	 * row's Material.
	 */
	private QuaviVexAdapter.Callback callback = new QuaviVexAdapter.Callback() {
		@Override
		public void click(final View view, final Object obj) {
			switch (view.getId()) {
			case R.id.ivAdd:
				// The dialog title shows the name with the unit in parentheses, and the subtitle
				// shows the model.
				ZtInputNumberDialog ztInputNumberDialog = new ZtInputNumberDialog(
						MaterialStockInActivity.this);
				ztInputNumberDialog.setTitle(((Material) obj).getName() + "("
						+ ((Material) obj).getUnit() + ")");
				ztInputNumberDialog.setSubTitle(((Material) obj).getModel());
				ztInputNumberDialog
						.setOkListener(new ZtInputNumberDialog.OkListener() {
							@Override
							public void onOK(EditText editText) {
								int number;
								try {
									number = Integer.valueOf(editText.getText()
											.toString().trim());
								} catch (NumberFormatException e) {
									return;
								}
								// Entries are matched by id; materials sharing a name keep
								// separate cart entries.
								boolean isHave = false;
								for (Material mat : getMaterialList()) {
									if ((mat.getId() + "").equals(
											((Material) obj).getId() + "")) {
										// The typed amount is added to the existing one: 5 in the
										// cart plus 3 typed gives 8. Empty or non-numeric text
										// adds nothing.
										mat.setNumber(number + mat.getNumber());
										isHave = true;
										break;
									}
								}
								if (!isHave) {
									// A new entry is a fresh Material holding id, name, unit,
									// model, price, project and the typed number; the confirm
									// screen takes its project from the first entry.
									Material material = new Material();
									material.setId(((Material) obj).getId());
									material.setName(((Material) obj).getName());
									material.setUnit(((Material) obj).getUnit());
									material.setModel(((Material) obj)
											.getModel());
									material.setPrice(((Material) obj)
											.getPrice());
									material.setProject(((Material) obj)
											.getProject());

									material.setNumber(number);
									getMaterialList().add(material);
								}
								// Counts entries, so adding to a material already in the cart
								// leaves the badge unchanged.
								tvNumber.setText(getMaterialList().size() + "");
							}
						});
				ztInputNumberDialog.show();
				break;
			}
		}
	};

	public MaterialCategory getMaterialCategory() {
		return materialCategory;
	}

	public void setMaterialCategory(MaterialCategory materialCategory) {
		this.materialCategory = materialCategory;
	}

	/**
	 * Creates the list lazily, so callers never get null, even right after setMaterialList(null).
	 */
	public ArrayList<Material> getMaterialList() {
		if (materialList == null) {
			materialList = new ArrayList<Material>();
		}
		return materialList;
	}

	public void setMaterialList(ArrayList<Material> materialList) {
		this.materialList = materialList;
	}

}
