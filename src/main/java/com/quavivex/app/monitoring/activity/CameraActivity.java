/*
 * Shows a paged, pull-to-refresh list of cameras for the project passed in the launching intent
 * under the key "project". onResume and onRefresh request page 1, and onLoadMore requests the next
 * page. All three go through one CameraRequest and the shared currentPage. OnMessageResponse
 * receives each list reply, clears the items when the reply is for page 1, appends the cameras and
 * refreshes the adapter. Tapping a row opens CameraDetailActivity with that camera's id, and the
 * add action opens CameraAddActivity.
 */
package com.quavivex.app.monitoring.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.monitoring.adapter.CameraAdapter;
import com.quavivex.app.monitoring.model.Camera;
import com.quavivex.app.monitoring.request.CameraRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.base.model.Page;
import com.quavivex.common.widget.xlistview.XListView;
import com.quavivex.project.model.Project;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

// * 概要：监控
@ContentView(R.layout.activity_app_camera_list)
public class CameraActivity extends QuaviVexActivity implements XListView.IXListViewListener {

    @ViewInject(R.id.xListView)
    private XListView xlistView;

    private CameraAdapter pAdapter;
    private CameraRequest cameraRequest;
    /**
     * Read from the intent in initData. Every list request takes its project id from it, so the
     * launching intent must carry this extra.
     */
    Project project = null;
    /**
     * Passed to CameraAdapter in initData. OnMessageResponse clears this list and appends to it,
     * then calls notifyDataSetChanged.
     */
    private ArrayList<Camera> items = new ArrayList<Camera>();

    /**
     * Shared paging state holding the page index and project id. It is changed before each
     * getCameraList call and is read back when a reply arrives.
     */
    private Page currentPage = new Page();

    @Override
    public void initData() {
        // 初始化组件
        project = (Project) getIntent().getExtras().getSerializable("project");
        cameraRequest = new CameraRequest(this);
        cameraRequest.addResponseListener(this);
        pAdapter = new CameraAdapter(this, items);
        xlistView.setEmptyView(null);
        xlistView.setPullLoadEnable(true);
        xlistView.setXListViewListener(this, 1);
        xlistView.setAdapter(pAdapter);

        xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                if (xlistView.getAdapter() != null) {
                    // Reads the item from the view's adapter at the clicked position. A null item
                    // is skipped and opens nothing.
                    Camera tempObj = (Camera) xlistView.getAdapter().getItem(arg2);
                    if (tempObj != null) {
                        // 跳转到 详情界面
                        Intent intent = new Intent(getApplicationContext(), CameraDetailActivity.class);
                        Bundle extras = new Bundle();
                        // The id is passed as a long under "id", which CameraDetailActivity reads
                        // back with getLong.
                        extras.putLong("id", Long.valueOf("" + tempObj.getId()));
                        intent.putExtras(extras);
                        startActivity(intent);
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
    public void initWidget() {
        setWindowTitle("监控");
        setWindowOperateType(2);
        super.initWidget();
    }

    @Override
    public void onAdd(Object param) {
        Intent intent = new Intent(getApplicationContext(), CameraAddActivity.class);
        startActivity(intent);
    }

    /**
     * 回调方法，从服务器中获取数据.
     */
    @Override
    public void OnMessageResponse(String url, Object jo) {
        super.OnMessageResponse(url, jo);
        if (url.endsWith("app/express/open/v1/cameraagent/list.do")) {
            JsonResponse<ArrayList<Camera>> reponse = (JsonResponse<ArrayList<Camera>>) jo;
            // A reply with no content or fewer than 10 cameras is treated as the last page and
            // turns load-more off. For example, 7 results disable it and exactly 10 keep it on.
            if (reponse.getContent() == null || (reponse.getContent() != null && reponse.getContent().size() < 10)) {
                xlistView.setPullLoadEnable(false);
            } else {
                xlistView.setPullLoadEnable(true);
            }
            // Only a reply while the index is 1 replaces the list; later pages append. Refresh and
            // resume therefore both rebuild the list from scratch.
            if (currentPage.getCurrentPageIndex() == 1) {
                items.clear();
            }
            if (reponse.getContent() != null) {
                for (Camera temp : reponse.getContent()) {
                    items.add(temp);
                }
            }
            pAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh(int id) {
        currentPage.setCurrentPageIndex(1);
        currentPage.setProjectid(Long.valueOf("" + project.getId()));
        cameraRequest.getCameraList(currentPage);
    }

    @Override
    public void onLoadMore(int id) {
        // Advances the shared page index before asking. The project id is set again each time.
        currentPage.setCurrentPageIndex(currentPage.getCurrentPageIndex() + 1);
        currentPage.setProjectid(Long.valueOf("" + project.getId()));
        cameraRequest.getCameraList(currentPage);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from page 1 on every resume, including the first show and returning from the
        // detail or add screens, so changes made there appear.
        currentPage.setCurrentPageIndex(1);
        currentPage.setProjectid(Long.valueOf("" + project.getId()));
        cameraRequest.getCameraList(currentPage);
    }
}
