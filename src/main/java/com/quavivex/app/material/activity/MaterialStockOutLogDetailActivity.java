/*
 * Shows one stock-out record: a header with its date and item count, and a paged list of its items
 * below. initData reads the record id and project from the launching extras, then sends two
 * requests, one for the record itself and one for the first page of its items; OnMessageResponse
 * handles both and tells them apart by URL suffix. The shared currentPage carries the page index
 * and project id into each list request and is read again when the answer comes back, so the index
 * must be set before each request is sent. Refresh restarts at page 1 and load-more raises the
 * index by one.
 */
package com.quavivex.app.material.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.material.adapter.MaterialStockOutLogDetailAdapter;
import com.quavivex.app.material.model.MaterialStockOutLog;
import com.quavivex.app.material.model.MaterialStockOutLogItem;
import com.quavivex.app.material.model.MaterialStockOutLogParameter;
import com.quavivex.app.material.request.MaterialStockOutLogDetailRequest;
import com.quavivex.app.material.request.MaterialStockOutLogRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.base.model.Page;
import com.quavivex.common.utils.DateUtils;
import com.quavivex.common.widget.xlistview.XListView;
import com.quavivex.project.model.Project;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_app_materialstockoutlog_detail)
public class MaterialStockOutLogDetailActivity extends QuaviVexActivity implements XListView.IXListViewListener {
	@ViewInject(R.id.xListView)
	private XListView xlistView;
	private MaterialStockOutLogRequest materialStockOutLogRequest;
	private MaterialStockOutLogDetailRequest materialStockOutLogDetailRequest;
	@ViewInject(R.id.tvStockOutTime)
	private TextView tvStockOutTime;
	@ViewInject(R.id.tvNumber)
	private TextView tvNumber;

	/**
	 * The same list is handed to the adapter. OnMessageResponse clears it or appends to it in
	 * place, then calls notifyDataSetChanged.
	 */
	private ArrayList<MaterialStockOutLogItem> items = new ArrayList<MaterialStockOutLogItem>();
	private MaterialStockOutLogDetailAdapter mAdapter;

	/** 当前分页信息 */
	private Page currentPage = new Page();

	/**
	 * Read from the extras in initData; every later list request, including refresh and load-more,
	 * takes its project id from here.
	 */
	Project project = null;

	@Override
	public void initWidget() {
		setWindowTitle("出库记录明细");
		super.initWidget();
	}

	@Override
	public void initData() {
		materialStockOutLogRequest = new MaterialStockOutLogRequest(this);
		materialStockOutLogRequest.addResponseListener(this);
		materialStockOutLogDetailRequest = new MaterialStockOutLogDetailRequest(this);
		materialStockOutLogDetailRequest.addResponseListener(this);
		mAdapter = new MaterialStockOutLogDetailAdapter(this, items);

		xlistView.setEmptyView(null);
		xlistView.setPullLoadEnable(true);
		// The id 1 is handed back to onRefresh and onLoadMore, which ignore it.
		xlistView.setXListViewListener(this, 1);
		xlistView.setAdapter(mAdapter);

		Bundle bundle = this.getIntent().getExtras();

		// A missing key gives 0, which is still sent as the record id.
		long materialStockOutLogId = bundle.getLong("materialStockOutLogId", 0);

		project = (Project) bundle.getSerializable("project");
		MaterialStockOutLog materialStockOutLog = new MaterialStockOutLog();
		materialStockOutLog.setId(materialStockOutLogId);

		// Header request; its answer fills tvStockOutTime and tvNumber.
		materialStockOutLogRequest.getMaterialStockOutLogInfo(materialStockOutLog);

		MaterialStockOutLogParameter materialStockOutLogParameter = new MaterialStockOutLogParameter();
		materialStockOutLogParameter.setMaterialStockOutLog(materialStockOutLog);

		// The project id goes through its string form into a Long before it is stored on the page.
		currentPage.setProjectid(Long.valueOf("" + project.getId()));
		materialStockOutLogParameter.setPage(currentPage);
		materialStockOutLogDetailRequest.getMaterialStockOutLogDetailList(materialStockOutLogParameter);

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
	public void OnMessageResponse(String url, Object jo) {
		super.OnMessageResponse(url, jo);

		if (url.endsWith("app/express/open/v1/materialagent/infoMaterialStockOutLog.do")) {
			JsonResponse<MaterialStockOutLog> reponse = (JsonResponse<MaterialStockOutLog>) jo;

			if (reponse.getContent() != null) {

				MaterialStockOutLog msl = reponse.getContent();
				tvStockOutTime.setText("日期：" + DateUtils.format(msl.getStockOutTime(), "yyyy.MM.dd"));
				// The count comes from the record's own items list, not from how many rows the
				// paged list has loaded so far.
				tvNumber.setText("本次出库物资：" + msl.getItems().size() + "项");

			}
		}

		if (url.endsWith("app/express/open/v1/materialagent/listMaterialStockOutLogDetail.do")) {
			JsonResponse<ArrayList<MaterialStockOutLogItem>> reponse = (JsonResponse<ArrayList<MaterialStockOutLogItem>>) jo;

			// Fewer than 10 rows is taken as the last page: with 7 rows load-more turns off, and
			// with 10 it stays on. After that, only onRefresh turns it back on.
			if (reponse.getContent() == null || (reponse.getContent() != null && reponse.getContent().size() < 10)) {

				xlistView.setPullLoadEnable(false);
			}

			// Page 1 means a first load or a refresh, so the old rows are dropped and the answer
			// replaces the list instead of extending it.
			if (currentPage.getCurrentPageIndex() == 1) {

				items.clear();

			}

			if (reponse.getContent() != null) {

				for (MaterialStockOutLogItem m : reponse.getContent()) {

					items.add(m);

				}

			}

			mAdapter.notifyDataSetChanged();

		}

	}

	@Override
	public void onRefresh(int id) {

		currentPage.setCurrentPageIndex(1);
		xlistView.setPullLoadEnable(true);
		// The request is rebuilt from the extras each time; the record object from initData is not
		// kept.
		long materialStockOutLogId = this.getIntent().getExtras().getLong("materialStockOutLogId", 0);
		MaterialStockOutLog materialStockOutLog = new MaterialStockOutLog();
		materialStockOutLog.setId(materialStockOutLogId);

		// A refresh fetches the header again as well as the list.
		materialStockOutLogRequest.getMaterialStockOutLogInfo(materialStockOutLog);

		MaterialStockOutLogParameter materialStockOutLogParameter = new MaterialStockOutLogParameter();
		materialStockOutLogParameter.setMaterialStockOutLog(materialStockOutLog);

		currentPage.setProjectid(Long.valueOf("" + project.getId()));
		materialStockOutLogParameter.setPage(currentPage);
		materialStockOutLogDetailRequest.getMaterialStockOutLogDetailList(materialStockOutLogParameter);
	}

	@Override
	public void onLoadMore(int id) {
		// The index is raised before the request so the answer, seeing an index above 1, appends
		// instead of clearing. For example, after page 1 a load-more asks for page 2 and adds its
		// rows below.
		currentPage.setCurrentPageIndex(currentPage.getCurrentPageIndex() + 1);
		long materialStockOutLogId = this.getIntent().getExtras().getLong("materialStockOutLogId", 0);
		MaterialStockOutLog materialStockOutLog = new MaterialStockOutLog();
		materialStockOutLog.setId(materialStockOutLogId);

		// Each load-more also fetches the header again.
		materialStockOutLogRequest.getMaterialStockOutLogInfo(materialStockOutLog);

		MaterialStockOutLogParameter materialStockOutLogParameter = new MaterialStockOutLogParameter();
		materialStockOutLogParameter.setMaterialStockOutLog(materialStockOutLog);

		currentPage.setProjectid(Long.valueOf("" + project.getId()));
		materialStockOutLogParameter.setPage(currentPage);
		materialStockOutLogDetailRequest.getMaterialStockOutLogDetailList(materialStockOutLogParameter);
	}

}
