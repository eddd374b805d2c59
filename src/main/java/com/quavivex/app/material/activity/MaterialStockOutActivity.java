/*
 * Lets the user pick materials for a stock-out from one project. One list shows every material
 * category, and tapping a category loads its materials page by page into the second list. Tapping
 * a material's add button asks for a quantity and puts the material into an in-memory cart, held
 * in materialList and counted in tvNumber. The cart goes to MaterialStockOutConfirmActivity with
 * request code 1, either from the confirm button or from the cart popup, and onActivityResult
 * empties it when that screen returns RESULT_OK. The click handler, onRefresh, onLoadMore and
 * OnMessageResponse share the stored category and currentPage, so paging always follows the last
 * category tapped.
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

@ContentView(R.layout.activity_app_materialstockout_list)
public class MaterialStockOutActivity extends QuaviVexActivity implements
		XListView.IXListViewListener {

	@ViewInject(R.id.xListView)
	private XListView xlistView; // 物质类型
	@ViewInject(R.id.xListView1)
	private XListView xlistView1; // 物资列表
	@ViewInject(R.id.tvNumber)
	private TextView tvNumber; // 数量
	@ViewInject(R.id.ivShoppingCart)
	private ImageView ivShoppingCart;
	@ViewInject(R.id.tvOk)
	private TextView tvOk;
	
	/**
	 * Last category tapped, holding only its id and name; it stays null until the first tap, so a
	 * refresh before that passes null as the category.
	 */
	private MaterialCategory materialCategory;
	private ArrayList<MaterialCategory> itemsMc = new ArrayList<MaterialCategory>();
	private MaterialCategory1Adapter mcAdapter;
	private MaterialCategoryRequest materialCategoryRequest;
	/**
	 * Used by the category click, onRefresh and onLoadMore to build each request, and read by
	 * OnMessageResponse to decide between replacing and appending the material list.
	 */
	private Page currentPage = new Page(); // 分页对象
	private MaterialRequest materialRequest;
	/**
	 * Backing list for the material adapter; it survives onResume because the new adapter wraps
	 * this same list.
	 */
	private ArrayList<Material> items = new ArrayList<Material>();
	private Material1Adapter mAdapter;
	
	/**
	 * Read from the "project" intent extra each time initData runs; its id goes into every
	 * material list request.
	 */
	Project project=null;

	@Override
	public void initWidget() {
		setWindowOperateType(2);
		setWindowTitle("出库：物资选择");
		super.initWidget();
	}

	@Override
	public void initData() {
		// initData runs from onResume, so the extra is read again and the click listener is set
		// again on every return to this screen.
		project = (Project) getIntent().getExtras().getSerializable("project");
		// 类型
		xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (xlistView.getAdapter() != null) {
					// Marks the tapped row as selected in the category adapter before the
					// materials for that category are requested.
					mcAdapter.setSelectItem(arg2);
					mcAdapter.notifyDataSetInvalidated();
					MaterialCategory materialCategory = (MaterialCategory) xlistView
							.getAdapter().getItem(arg2);
					if (materialCategory != null) {
						MaterialAndCategoryParameter materialAndCategoryParameter = new MaterialAndCategoryParameter();

						// The id goes through a string to become a Long, e.g. id 42 gives "42" and
						// then 42L.
						currentPage.setProjectid(Long.valueOf("" + project.getId()));// 设置项目ID
						// A newly tapped category starts again from page 1 with load-more on, so
						// OnMessageResponse clears the previous category's materials.
						currentPage.setCurrentPageIndex(1);
						xlistView1.setPullLoadEnable(true);
						materialAndCategoryParameter.setPage(currentPage);
						// 设置物资类别
						MaterialCategory mc = new MaterialCategory();
						mc.setId(materialCategory.getId());
						mc.setName(materialCategory.getName());
						materialAndCategoryParameter.setMaterialCategory(mc);
						setMaterialCategory(mc);
						materialRequest
								.getMaterialOutListByCategory(materialAndCategoryParameter);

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
		
		if (url.endsWith("app/express/open/v1/materialagent/listMaterialCategoryAll.do")) {
			JsonResponse<ArrayList<MaterialCategory>> reponse = (JsonResponse<ArrayList<MaterialCategory>>) result;
			// A response with no content or fewer than 10 entries is taken as the end, e.g. 7
			// categories turn load-more off.
			if ((reponse.getContent() == null)
					|| ((reponse.getContent() != null) && (reponse.getContent().size() < 10))) {
				xlistView.setPullLoadEnable(false);
			}
			// Categories are not paged here; each response replaces the whole list.
			itemsMc.clear();
			if (reponse.getContent() != null) {
				for (MaterialCategory mc : reponse.getContent()) {
					itemsMc.add(mc);
				}
			}
			mcAdapter.notifyDataSetChanged();
		}
		if(url.endsWith("app/express/open/v1/materialagent/listOutByCategory.do")){
			JsonResponse<ArrayList<Material>> reponse = (JsonResponse<ArrayList<Material>>) result;
			// Same end rule as for categories: 10 materials leave load-more on, 9 turn it off.
			if ((reponse.getContent() == null)
					|| ((reponse.getContent() != null) && (reponse.getContent().size() < 10))) {
				xlistView1.setPullLoadEnable(false);
			}
			// Page 1 replaces the list and later pages append, e.g. after onLoadMore moves from
			// page 1 to 2, the new materials go below the old ones.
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

	// 添加物质
	@Override
	public void onAdd(Object result) {
		// Opens the screen for adding a new material; it is started without a request code, so its
		// result never reaches onActivityResult.
		super.onAdd(result);
		Intent intent = new Intent(getApplicationContext(),
				MaterialAddActivity.class);
		startActivity(intent);
	}

	/**
	 * Reloads page 1 of the stored category. Both lists register this activity as their listener,
	 * so a pull on either list runs this material request.
	 */
	@Override
	public void onRefresh(int id) {
		currentPage.setCurrentPageIndex(1);
		MaterialAndCategoryParameter materialAndCategoryParameter = new MaterialAndCategoryParameter();
		// 设置项目ID
		currentPage.setProjectid(Long.valueOf("" + project.getId()));
		materialAndCategoryParameter.setPage(currentPage);
		// 设置物资类别
		materialAndCategoryParameter.setMaterialCategory(getMaterialCategory());
		materialRequest
				.getMaterialOutListByCategory(materialAndCategoryParameter);
	}

	@Override
	public void onLoadMore(int id) {
		// Moves to the next page, e.g. from 2 to 3, and requests it with the same project and
		// category; OnMessageResponse appends the result.
		currentPage.setCurrentPageIndex(currentPage.getCurrentPageIndex() + 1);
		MaterialAndCategoryParameter materialAndCategoryParameter = new MaterialAndCategoryParameter();
		// 设置项目ID
		currentPage.setProjectid(Long.valueOf("" + project.getId()));
		materialAndCategoryParameter.setPage(currentPage);
		// 设置物资类别
		materialAndCategoryParameter.setMaterialCategory(getMaterialCategory());
		materialRequest
				.getMaterialOutListByCategory(materialAndCategoryParameter);
	}

	/**
	 * Runs on every return to this screen. It rebuilds the requests and adapters and reloads all
	 * categories; the cart is kept until the confirm screen reports a saved stock-out.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// 类别
		materialCategoryRequest = new MaterialCategoryRequest(this);
		materialCategoryRequest.addResponseListener(this);
		// 物资类别
		mcAdapter = new MaterialCategory1Adapter(this, itemsMc);
		xlistView.setPullLoadEnable(false);
		xlistView.setXListViewListener(this, 1);
		xlistView.setAdapter(mcAdapter);
		// 库存列表
		materialRequest = new MaterialRequest(this);
		materialRequest.addResponseListener(this);
		mAdapter = new Material1Adapter(this, items,callback);
		xlistView1.setEmptyView(null);
		xlistView1.setPullLoadEnable(true);
		xlistView1.setXListViewListener(this, 1);
		xlistView1.setAdapter(mAdapter);

		// Categories are loaded in full here; materials load only after a category is tapped.
		materialCategoryRequest.getMaterialCategoryListAll();
		
		// initData reads the project extra and sets the category click handler, which calls the
		// materialRequest created above.
		initData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_OK comes back only after the confirm screen saved the stock-out, so a new
		// selection starts with an empty cart.
		if (resultCode == RESULT_OK) {
			setMaterialList(null);
			tvNumber.setText("0");
		}
	}

	public MaterialCategory getMaterialCategory() {
		return materialCategory;
	}

	public void setMaterialCategory(MaterialCategory materialCategory) {
		this.materialCategory = materialCategory;
	}

	// 确认出库
	@Event(value = R.id.tvOk)
	private void getTvOk(View view) {
		// A null or empty cart only shows a toast. Otherwise the whole cart goes out as the
		// "materialList" extra, and onActivityResult receives the confirm screen's result.
		if(getMaterialList()==null||getMaterialList().size()==0){
			org.kymjs.kjframe.ui.ViewInject.toast("请添加出库物资");
		}else{
		Intent intent = new Intent(this,
				MaterialStockOutConfirmActivity.class);
		intent.putExtra("materialList", getMaterialList());
		startActivityForResult(intent, 1);
		}
	}
	
	/**
	 * Row callback given to the material adapter; only the add button ivAdd is handled, and clicks
	 * with other view ids do nothing.
	 */
	private QuaviVexAdapter.Callback callback = new QuaviVexAdapter.Callback() {

		@Override
		public void click(View v,final Object obj) {
			switch (v.getId()) {
			case R.id.ivAdd:
				// The dialog title shows name and unit, e.g. "Pipe(m)", with the model as
				// subtitle.
				ZtInputNumberDialog ztInputNumberDialog=new ZtInputNumberDialog(MaterialStockOutActivity.this);
				ztInputNumberDialog.setTitle(((Material) obj).getName()+"("+((Material) obj).getUnit()+")");
				ztInputNumberDialog.setSubTitle(((Material) obj).getModel());
				//数量确定
				ztInputNumberDialog.setOkListener(new ZtInputNumberDialog.OkListener() {
					
					@Override
					public void onOK(EditText v) {
						//添加：校验中存在时，不是新建
						boolean isHave=false;
						// Cart entries are matched by name, model and id. Adding an item already in the cart
						// raises its quantity instead of adding a row, e.g. 3 then 2 gives 5.
						for (Material mat:getMaterialList()) {
							// String.valueOf lets a null model or id match another null, since
							// both become "null"; the names are compared directly.
							if(mat.getName().equals(((Material) obj).getName())
									&& String.valueOf(mat.getModel()).equals(String.valueOf(((Material) obj).getModel()))
									&& String.valueOf(mat.getId()).equals(String.valueOf(((Material) obj).getId()))){
								// The entered text must parse as a whole number; Integer.valueOf
								// throws NumberFormatException for anything else.
								mat.setNumber(Integer.valueOf(v.getText().toString().trim())+mat.getNumber());
								isHave=true;
								break;
							}
						}
						if(!isHave){
							// A new cart entry copies the fields the confirm screen uses, so the
							// cart holds its own object rather than the list row's.
							Material material=new Material();
							material.setId(((Material) obj).getId());
							material.setName(((Material) obj).getName());
							material.setUnit(((Material) obj).getUnit());
							material.setModel(((Material) obj).getModel());
							material.setPrice(((Material) obj).getPrice());
							material.setProject(((Material) obj).getProject());
							material.setNumber(Integer.valueOf(v.getText().toString().trim()));
							getMaterialList().add(material);
						}
						// The badge counts cart rows, not units: adding more of an item already in
						// the cart leaves the count unchanged, e.g. two rows stay "2".
						tvNumber.setText(getMaterialList().size()+"");
					}
				});
				ztInputNumberDialog.show();
				break;
			}
		}

	};

	// 购物车
	
	private ArrayList<Material> materialList;
	
	/**
	 * Created on first use; setMaterialList(null) in onActivityResult empties the cart this way.
	 */
	public ArrayList<Material> getMaterialList() {
		if(this.materialList ==null){
			this.materialList =new ArrayList<Material>();
		}
		return this.materialList ;
	}

	public void setMaterialList(ArrayList<Material> materialList) {
		this.materialList = materialList;
	}

	/**
	 * Shows the cart in a popup placed at the bottom centre of the screen, using the height_top
	 * view as its anchor.
	 */
	@Event(value = R.id.ivShoppingCart)
	private void getShoppingCart(View view) {
		SelectShoppingCartPopupWindow shoppingCartPopupWindow = new SelectShoppingCartPopupWindow(
				getMaterialList(), this);
		shoppingCartPopupWindow.setCallBack(new SelectShoppingCartPopupWindow.SelectShoppingCartCallBack() {

			@Override
			public void callBack(View v,Object obj) {
				// The popup reports the new cart count, and its text replaces the badge as given.
				tvNumber.setText(obj.toString());
			}

			@Override
			public void onOkListener(View v) {
				// Same empty check and hand-off as the confirm button; the popup is closed only
				// when the confirm screen is actually started.
				if(getMaterialList()==null||getMaterialList().size()==0){
					org.kymjs.kjframe.ui.ViewInject.toast("请添加出库物资");
				}else{
				Intent intent = new Intent(MaterialStockOutActivity.this,
						MaterialStockOutConfirmActivity.class);
				intent.putExtra("materialList", getMaterialList());
				startActivityForResult(intent, 1);
				shoppingCartPopupWindow.dismiss();
				}
			}

			@Override
			public void onCancelListener(View v) {
			}
		
		});
		shoppingCartPopupWindow.showAtLocation(
				(View) findViewById(R.id.height_top), Gravity.BOTTOM
						| Gravity.CENTER_HORIZONTAL, 0, 0);
	}

}
