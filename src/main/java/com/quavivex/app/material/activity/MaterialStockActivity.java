/*
 * Shows material categories in one list and, for the tapped category, a paged list of the current
 * project's materials in a second list. A search box replaces that second list with search
 * results. Tapping a category resets the shared page to 1 and stores the category. Pull-to-refresh
 * and load-more reuse that stored category and page. Replies are matched by URL suffix: a page-1
 * reply clears the rows before appending, and a later page only appends. A search turns off both
 * pulls on the material list until a category is tapped again.
 */
package com.quavivex.app.material.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.material.adapter.Material2Adapter;
import com.quavivex.app.material.adapter.MaterialCategory1Adapter;
import com.quavivex.app.material.model.Material;
import com.quavivex.app.material.model.MaterialAndCategoryParameter;
import com.quavivex.app.material.model.MaterialCategory;
import com.quavivex.app.material.request.MaterialCategoryRequest;
import com.quavivex.app.material.request.MaterialRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.base.model.Page;
import com.quavivex.common.utils.StringUtils;
import com.quavivex.common.widget.xlistview.XListView;
import com.quavivex.project.model.Project;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * @Description 物资库存
 */
@ContentView(R.layout.activity_app_materialstock_list)
public class MaterialStockActivity extends QuaviVexActivity implements XListView.IXListViewListener {
    @ViewInject(R.id.etSearch)
    private EditText etSearch;

    @Event(value = R.id.imginp_search)
    private void getSearch(View view) {
        // The text is turned into a string and checked before anything is sent. The same trimmed
        // term goes into both the name and the code of the query object.
        if (!StringUtils.isNullOrEmpty(etSearch.getText() + "")) {
            Material material = new Material();
            material.setName((etSearch.getText() + "").trim());
            material.setCode((etSearch.getText() + "").trim());
            materialRequest.searchMaterial(material);
        } else {
            org.kymjs.kjframe.ui.ViewInject.toast("请输入物资名称或编号");
        }

    }

    @ViewInject(R.id.xListView)
    private XListView xlistView;

    @ViewInject(R.id.xListView1)
    private XListView xlistView1;

    /**
     * Backs the category adapter. It is cleared and refilled in place, so the adapter keeps
     * pointing at the same list.
     */
    private ArrayList<com.quavivex.app.material.model.MaterialCategory> itemsMc = new ArrayList<MaterialCategory>();
    private MaterialCategory1Adapter mcAdapter;
    private MaterialCategoryRequest materialCategoryRequest;
    /**
     * A single page object shared by the category tap, refresh and load-more. Its index, read when
     * a reply arrives, decides whether the material rows are cleared first.
     */
    private Page currentPage = new Page();
    /**
     * Taken from the intent extras in initData. Its id is copied into the page before every
     * material request.
     */
    Project project = null;
    private MaterialRequest materialRequest;
    private Material2Adapter mAdapter;
    /**
     * Backs the material adapter and is changed in place by every reply branch.
     */
    private ArrayList<Material> items = new ArrayList<Material>();
    /**
     * Set only by a category tap, so it stays null until the first tap. Refresh and load-more send
     * whatever it holds.
     */
    private MaterialCategory materialCategory;

    @Override
    public void initWidget() {
        setWindowTitle("物资库存");
        super.initWidget();
    }

    @Override
    public void initData() {
        project = (Project) this.getIntent().getExtras().getSerializable("project");
        materialCategoryRequest = new MaterialCategoryRequest(this);
        materialCategoryRequest.addResponseListener(this);
        mcAdapter = new MaterialCategory1Adapter(this, itemsMc);
        xlistView.setEmptyView(null);
        // All categories arrive in one call, so load-more stays off for the category list.
        xlistView.setPullLoadEnable(false);
        xlistView.setXListViewListener(this, 1);
        xlistView.setAdapter(mcAdapter);

        materialRequest = new MaterialRequest(this);
        materialRequest.addResponseListener(this);
        mAdapter = new Material2Adapter(this, items);
        xlistView1.setEmptyView(null);
        xlistView1.setPullLoadEnable(true);
        xlistView1.setPullRefreshEnable(true);
        // Both lists report to this activity with the same id. onRefresh and onLoadMore ignore the
        // id and always reload materials.
        xlistView1.setXListViewListener(this, 1);
        xlistView1.setAdapter(mAdapter);
        // Categories are requested once, after both adapters are attached.
        materialCategoryRequest.getMaterialCategoryListAll();
        xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                if (xlistView.getAdapter() != null) {
                    // Hands the tapped position to the adapter and forces a redraw.
                    mcAdapter.setSelectItem(arg2);
                    mcAdapter.notifyDataSetInvalidated();

                    MaterialCategory materialCategory = (MaterialCategory) xlistView.getAdapter().getItem(arg2);
                    if (materialCategory != null) {
                        // Turns the pulls back on, since a previous search may have turned them
                        // off.
                        xlistView1.setPullLoadEnable(true);
                        xlistView1.setPullRefreshEnable(true);
                        MaterialAndCategoryParameter materialAndCategoryParameter = new MaterialAndCategoryParameter();
                        // The project id is converted to a Long through its string form.
                        currentPage.setProjectid(Long.valueOf(""+project.getId()));
                        // A new category starts at page 1, so its rows replace the old ones.
                        currentPage.setCurrentPageIndex(1);
                        materialAndCategoryParameter.setPage(currentPage);
                        // Builds a fresh category holding only the id and name. It is used for
                        // this request and also stored for later refresh and load-more requests.
                        com.quavivex.app.material.model.MaterialCategory mc = new com.quavivex.app.material.model.MaterialCategory();
                        mc.setId(materialCategory.getId());
                        mc.setName(materialCategory.getName());
                        materialAndCategoryParameter.setMaterialCategory(mc);
                        setMaterialCategory(mc);
                        materialRequest.getMaterialInListByCategory(materialAndCategoryParameter);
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
            // With no else branch, 7 categories turn load-more off, while 12 leave it as it was
            // set in initData.
            if (reponse.getContent() == null || (reponse.getContent() != null && reponse.getContent().size() < 10)) {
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

        if (url.endsWith("app/express/open/v1/materialagent/listInByCategory.do")) {
            JsonResponse<ArrayList<Material>> reponse = (JsonResponse<ArrayList<Material>>) result;
            // 10 is the page-size threshold. For example, with 25 rows, pages 1 and 2 return 10
            // each and keep load-more on, and page 3 returns 5 and turns it off.
            if (reponse.getContent() == null || (reponse.getContent() != null && reponse.getContent().size() < 10)) {
                xlistView1.setPullLoadEnable(false);
            } else {
                xlistView1.setPullLoadEnable(true);
            }
            // Page 1 replaces the rows, and any higher page appends to them.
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
        if (url.endsWith("app/express/open/v1/materialagent/search.do")) {
            JsonResponse<ArrayList<Material>> reponse = (JsonResponse<ArrayList<Material>>) result;
            // Search results are not paged, so both pulls are turned off. An empty result keeps
            // the current rows and only shows a toast.
            xlistView1.setPullLoadEnable(false);
            xlistView1.setPullRefreshEnable(false);
            if (reponse.getContent() != null && reponse.getContent().size() > 0) {
                items.clear();
                for (Material m : reponse.getContent()) {
                    items.add(m);
                }
                mAdapter.notifyDataSetChanged();
            } else {
                org.kymjs.kjframe.ui.ViewInject.toast("未查询到需要的物资");
            }

        }

    }

    @Override
    public void onRefresh(int id) {
        // Resets to page 1, so the reply replaces the rows instead of appending to them.
        currentPage.setCurrentPageIndex(1);
        MaterialAndCategoryParameter materialAndCategoryParameter = new MaterialAndCategoryParameter();
        currentPage.setProjectid(Long.valueOf(""+project.getId()));
        materialAndCategoryParameter.setPage(currentPage);
        materialAndCategoryParameter.setMaterialCategory(getMaterialCategory());
        materialRequest.getMaterialInListByCategory(materialAndCategoryParameter);
    }

    @Override
    public void onLoadMore(int id) {
        // The index is advanced before the request, for example from 2 to 3. The response branch
        // then appends the new rows.
        currentPage.setCurrentPageIndex(currentPage.getCurrentPageIndex() + 1);
        MaterialAndCategoryParameter materialAndCategoryParameter = new MaterialAndCategoryParameter();
        currentPage.setProjectid(Long.valueOf(""+project.getId()));
        materialAndCategoryParameter.setPage(currentPage);
        materialAndCategoryParameter.setMaterialCategory(getMaterialCategory());
        materialRequest.getMaterialInListByCategory(materialAndCategoryParameter);
    }

    public MaterialCategory getMaterialCategory() {
        return materialCategory;
    }

    public void setMaterialCategory(MaterialCategory materialCategory) {
        this.materialCategory = materialCategory;
    }

}
