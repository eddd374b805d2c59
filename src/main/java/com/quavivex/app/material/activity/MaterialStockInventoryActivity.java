/*
 * Lets the user choose materials for a stocktaking. Categories load into the first list on every
 * resume. Picking one loads that category's stock page by page into the second list. A row's add
 * button opens a number dialog, and the entered amount goes into a cart held in materialList,
 * whose entry count is shown in tvNumber. tvOk, or OK in the cart popup, passes the cart to
 * MaterialStockInventoryConfirmActivity with request code 1, and a RESULT_OK return empties the
 * cart. The selected category and currentPage are shared by the category click, onRefresh and
 * onLoadMore, so refresh and load-more always reload the chosen category.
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

import org.kymjs.kjframe.ui.ViewInject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

@ContentView(R.layout.activity_app_materialstock_inventory_list)
public class MaterialStockInventoryActivity extends QuaviVexActivity implements XListView.IXListViewListener {
    /**
     * Both requests are recreated in onResume, with this activity as listener, so their answers
     * arrive in OnMessageResponse.
     */
    private MaterialRequest materialRequest;
    private MaterialCategoryRequest materialCategoryRequest;
    private MaterialCategory1Adapter mcAdapter;

    /**
     * Filled again in full from each category answer; this list has no paging.
     */
    private ArrayList<MaterialCategory> itemsMc = new ArrayList<MaterialCategory>();//物资类型列表

    private ArrayList<Material> items = new ArrayList<Material>();
    private Material1Adapter mAdapter;
    /**
     * Holds the page index and project id for stock requests; a new category, a refresh or a
     * load-more each change it before a request goes out.
     */
    private Page currentPage = new Page();
    Project project = null;
    @org.xutils.view.annotation.ViewInject(R.id.xListView)
    private XListView xlistView;//物资类型列表
    @org.xutils.view.annotation.ViewInject(R.id.xListView1)
    private XListView xlistView1;//物资库存列表

    @org.xutils.view.annotation.ViewInject(R.id.tvNumber)
    private TextView tvNumber;//物资选中数量

    @org.xutils.view.annotation.ViewInject(R.id.ivShoppingCart)
    private ImageView ivShoppingCart;//购物车


    @org.xutils.view.annotation.ViewInject(R.id.tvOk)
    private TextView tvOk;

    @Event(R.id.tvOk)
    private void getTvOk(View view) {
        // The cart is checked before the confirm screen opens; request code 1 pairs with
        // onActivityResult.
        if (getMaterialList() == null || getMaterialList().size() == 0) {
            ViewInject.toast("请添加盘点物资");
            return;
        }
        Intent intent = new Intent(MaterialStockInventoryActivity.this, MaterialStockInventoryConfirmActivity.class);
        intent.putExtra("materialList", getMaterialList());
        startActivityForResult(intent, 1);
    }

    @Event(R.id.ivShoppingCart)
    private void getShoppingCart(View view) {
        // The popup receives the same cart list that the add dialog fills.
        SelectShoppingCartPopupWindow shoppingCartPopupWindow = new SelectShoppingCartPopupWindow(getMaterialList(), this);
        shoppingCartPopupWindow.setCallBack(new SelectShoppingCartPopupWindow.SelectShoppingCartCallBack() {
            @Override
            public void callBack(View v, Object obj) {
                // The popup reports a new count, which replaces the badge text.
                tvNumber.setText(obj.toString());
            }

            @Override
            public void onOkListener(View v) {
                // Runs the same empty check as tvOk, then opens the confirm screen and closes the
                // popup.
                if (getMaterialList() == null || getMaterialList().size() == 0) {
                    ViewInject.toast("请添加盘点物资");
                    return;
                }
                Intent intent = new Intent(MaterialStockInventoryActivity.this, MaterialStockInventoryConfirmActivity.class);
                intent.putExtra("materialList", getMaterialList());
                startActivityForResult(intent, 1);
                shoppingCartPopupWindow.dismiss();
            }

            @Override
            public void onCancelListener(View v) {

            }
        });
        // The popup is anchored to the top view and placed at the bottom centre of the window.
        shoppingCartPopupWindow.showAtLocation((View) findViewById(R.id.height_top), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void initWidget() {
        setWindowOperateType(2);
        // The title is set before super.initWidget, the same order as the other screens.
        setWindowTitle("盘点：物资选择");
        super.initWidget();
    }

    @Override
    public void initData() {
        project = (Project) getIntent().getExtras().getSerializable("project");
        // initData runs from onResume, so the click listener is set again each time the screen
        // resumes.
        xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (xlistView.getAdapter() != null) {
                    // Marks the chosen row, then invalidates the adapter so the highlight is
                    // redrawn.
                    mcAdapter.setSelectItem(position);
                    mcAdapter.notifyDataSetInvalidated();
                    MaterialCategory materialCategory = (MaterialCategory) xlistView.getAdapter().getItem(position);
                    if (materialCategory != null) {
                        //选中分类后获取该分类的物资
                        MaterialAndCategoryParameter materialAndCategoryParameter = new MaterialAndCategoryParameter();
                        // A new category starts at page 1 with load-more on again.
                        currentPage.setProjectid(Long.valueOf("" + project.getId()));
                        currentPage.setCurrentPageIndex(1);
                        xlistView1.setPullLoadEnable(true);
                        materialAndCategoryParameter.setPage(currentPage);

                        // A fresh category holding only id and name is stored for later refresh
                        // and load-more requests and sent with this one.
                        MaterialCategory mc = new MaterialCategory();
                        mc.setId(materialCategory.getId());
                        mc.setName(materialCategory.getName());
                        materialAndCategoryParameter.setMaterialCategory(mc);
                        setMaterialCategory(mc);
                        materialRequest.getMaterialInventoryListByCategory(materialAndCategoryParameter);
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
        // The base class handles the answer first; each URL suffix below is checked on its own.
        super.OnMessageResponse(url, result);
        //物资分类
        if (url.endsWith("app/express/open/v1/materialagent/listMaterialCategoryAll.do")) {
            JsonResponse<ArrayList<MaterialCategory>> reponse = (JsonResponse<ArrayList<MaterialCategory>>) result;
            // 当返回的结果为空，不在显示加载更多
            if (reponse.getContent() == null || (reponse.getContent() != null && reponse.getContent().size() < 10)) {
                xlistView.setPullLoadEnable(false);
            }

            // Cleared on every category answer, so each answer replaces the whole list.
            itemsMc.clear();
            if (reponse.getContent() != null) {
                for (MaterialCategory mc : reponse.getContent()) {
                    itemsMc.add(mc);
                }
            }

            mcAdapter.notifyDataSetChanged();
        }
        //物资库存
        if (url.endsWith("app/express/open/v1/materialagent/listInventoryByCategory.do")) {
            JsonResponse<ArrayList<Material>> reponse = (JsonResponse<ArrayList<Material>>) result;
            // 当返回的结果为空，不在显示加载更多
            if (reponse.getContent() == null || (reponse.getContent() != null && reponse.getContent().size() < 10)) {
                xlistView1.setPullLoadEnable(false);
            } else {
                xlistView1.setPullLoadEnable(true);
            }
            // Only page 1 clears the stock list, so a new category or a refresh replaces it and
            // later pages append.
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

    /**
     * Set when a category is clicked and read by onRefresh and onLoadMore; it is null until the
     * first click.
     */
    private MaterialCategory materialCategory;

    public MaterialCategory getMaterialCategory() {
        return materialCategory;
    }

    public void setMaterialCategory(MaterialCategory materialCategory) {
        this.materialCategory = materialCategory;
    }


    @Override
    public void onAdd(Object result) {
        super.onAdd(result);
        Intent intent = new Intent(getApplicationContext(), MaterialAddActivity.class);
        startActivity(intent);
    }

    /**
     * Both lists register listener id 1 and this handler ignores the id, so a pull on either list
     * reloads stock for the selected category.
     */
    @Override
    public void onRefresh(int id) {
        currentPage.setCurrentPageIndex(1);
        MaterialAndCategoryParameter materialAndCategoryParameter = new MaterialAndCategoryParameter();
        currentPage.setProjectid(Long.valueOf("" + project.getId()));
        materialAndCategoryParameter.setPage(currentPage);

        materialAndCategoryParameter.setMaterialCategory(getMaterialCategory());
        materialRequest.getMaterialInventoryListByCategory(materialAndCategoryParameter);
    }

    @Override
    public void onLoadMore(int id) {
        // The index goes up first, so the answer arrives with an index above 1 and is appended.
        currentPage.setCurrentPageIndex(currentPage.getCurrentPageIndex() + 1);
        MaterialAndCategoryParameter materialAndCategoryParameter = new MaterialAndCategoryParameter();
        currentPage.setProjectid(Long.valueOf("" + project.getId()));
        materialAndCategoryParameter.setPage(currentPage);

        materialAndCategoryParameter.setMaterialCategory(getMaterialCategory());
        materialRequest.getMaterialInventoryListByCategory(materialAndCategoryParameter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests and adapters are rebuilt on each resume, and the category list is fetched again
        // every time.
        materialCategoryRequest = new MaterialCategoryRequest(this);
        materialCategoryRequest.addResponseListener(this);

        // 获取分类
        mcAdapter = new MaterialCategory1Adapter(this, itemsMc);
        xlistView.setEmptyView(null);
        xlistView.setPullLoadEnable(false);
        xlistView.setXListViewListener(this, 1);
        xlistView.setAdapter(mcAdapter);

        materialRequest = new MaterialRequest(this);
        materialRequest.addResponseListener(this);
        // The callback handles row buttons such as the add icon.
        mAdapter = new Material1Adapter(this, items, callback);
        xlistView1.setEmptyView(null);
        xlistView1.setPullLoadEnable(true);
        xlistView1.setXListViewListener(this, 1);
        xlistView1.setAdapter(mAdapter);

        materialCategoryRequest.getMaterialCategoryListAll();

        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from the confirm screen after a saved stocktaking clears the cart and
        // resets the badge to 0.
        if (resultCode == RESULT_OK) {
            // With the field set to null, the next getMaterialList call creates a fresh empty
            // cart.
            setMaterialList(null);
            tvNumber.setText("0");
        }
    }

    /**
     * Handles clicks on buttons inside the stock rows; only the add icon does anything.
     */
    private QuaviVexAdapter.Callback callback = new QuaviVexAdapter.Callback() {

        @Override
        public void click(View v, final Object obj) {
            switch (v.getId()) {
                case R.id.ivAdd:
                    ZtInputNumberDialog ztInputNumberDialog = new ZtInputNumberDialog(MaterialStockInventoryActivity.this);
                    // The dialog title shows the name with the unit in brackets, and the subtitle
                    // shows the model.
                    ztInputNumberDialog.setTitle(((Material) obj).getName() + "(" + ((Material) obj).getUnit() + ")");
                    ztInputNumberDialog.setSubTitle(((Material) obj).getModel());
                    ztInputNumberDialog.setOkListener(new ZtInputNumberDialog.OkListener() {
                        @Override
                        public void onOK(EditText v) {
                            boolean isHave = false;
                            // Entries are merged by id: adding a material already in the cart
                            // increases that entry's number instead of adding a new one. For
                            // example, 5 then 3 gives 8.
                            for (Material mat : getMaterialList()) {
                                // Ids are compared as strings, so two ids of 7 match as "7" and
                                // "7".
                                if ((mat.getId() + "").equals(((Material) obj).getId() + "")) {
                                    try {
                                        // If the text is not a whole number, a toast is shown and
                                        // the entry keeps its old number; it still counts as
                                        // found, so no new entry is added.
                                        mat.setNumber(Integer.valueOf(v.getText().toString().trim()) + mat.getNumber());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        ViewInject.toast("输入正确的数量");
                                    }
                                    isHave = true;
                                    break;
                                }
                            }
                            if (!isHave) {
                                // A new entry copies id, name, unit, model, price and project from
                                // the row, so the cart does not share the row object.
                                Material material = new Material();
                                material.setId(((Material) obj).getId());
                                material.setName(((Material) obj).getName());
                                material.setUnit(((Material) obj).getUnit());
                                material.setModel(((Material) obj).getModel());
                                material.setPrice(((Material) obj).getPrice());
                                material.setProject(((Material) obj).getProject());
                                if (v.getText() != null) {
                                    try {
                                        // If parsing fails, a toast is shown and the entry is
                                        // still added, with its number left unset.
                                        material.setNumber(Integer.valueOf(v.getText().toString().trim()));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        ViewInject.toast("输入正确的数量");
                                    }
                                }
                                getMaterialList().add(material);
                            }
                            // The badge counts distinct entries, not total amounts: 5 and then 3
                            // of one material still shows 1.
                            tvNumber.setText(String.valueOf(getMaterialList().size()));
                        }
                    });
                    ztInputNumberDialog.show();
                    break;
                default:
                    break;
            }
        }
    };

    private ArrayList<Material> materialList;

    /**
     * The cart is created on first use, so this getter never returns null, even after
     * setMaterialList(null).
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
