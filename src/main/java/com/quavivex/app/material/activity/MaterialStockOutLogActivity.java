/*
 * Lists the stock-out records of one project between a begin date and an end date, both starting
 * as today's date. Records come in pages through MaterialStockOutLogRequest: onRefresh and onSave
 * reload page 1, and onLoadMore asks for the next page. OnMessageResponse replaces or appends
 * according to the page index in the shared currentPage. Two pickers rewrite the date fields, and
 * each request reads the fields' text again, so a new range takes effect on the next refresh.
 * Tapping a record opens MaterialStockOutLogDetailActivity with its id and the project.
 */
package com.quavivex.app.material.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.material.adapter.MaterialStockOutLogAdapter;
import com.quavivex.app.material.model.MaterialStockOutLog;
import com.quavivex.app.material.request.MaterialStockOutLogRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.base.model.Page;
import com.quavivex.common.utils.DateUtils;
import com.quavivex.common.widget.DataPickerPopWindow;
import com.quavivex.common.widget.MyEditText;
import com.quavivex.common.widget.xlistview.XListView;
import com.quavivex.project.model.Project;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 物资出库日志主界面
 * 
 */
@ContentView(R.layout.activity_app_materialstockoutlog_list)
public class MaterialStockOutLogActivity extends QuaviVexActivity implements
		XListView.IXListViewListener {

	@ViewInject(R.id.xListView)
	private XListView xlistView; 
	@ViewInject(R.id.etEndTime)
	private MyEditText etEndTime;
	/**
	 * Set by getBeginTime's picker callback and read for every list request.
	 */
	@ViewInject(R.id.etBeginTime)
	private MyEditText etBeginTime;
	private ArrayList<MaterialStockOutLog> items = new ArrayList<MaterialStockOutLog>();
	private MaterialStockOutLogAdapter mAdapter;
	private MaterialStockOutLogRequest materialStockOutLogRequest;
	/**
	 * Holds the page index and project id sent with each request; OnMessageResponse reads the
	 * index to tell page 1 from later pages.
	 */
	private Page currentPage = new Page();
	/**
	 * Anchor for both date pickers; it is inflated at the end of initData, so the pickers depend
	 * on initData having run.
	 */
	private View view;
	Project project = null;

	@Override
	public void initWidget() {
		setWindowOperateType(3);
		setWindowTitle("出库记录");
		super.initWidget();
	}

	/**
	 * 选择开始时间
	 * 
	 * @param v
	 */
	@Event(value = R.id.etBeginTime)
	private void getBeginTime(View v) {
		// The picker opens at the current date and time; Calendar.MONTH is zero-based, so March is
		// passed as 2.
		Calendar c = Calendar.getInstance();// 获取默认日历
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		DataPickerPopWindow data = new DataPickerPopWindow(this, year, month,
				day, hour, minute);
		data.showAtLocation(view, Gravity.BOTTOM
				| Gravity.CENTER_HORIZONTAL, 0, 0);
		data.setOnDateTimeListener(new DataPickerPopWindow.PopDataPickerWindow() {

			@Override
			public void SaveData(String dataTime) {
				// The picked text replaces the field exactly as the picker formats it; the list is
				// not reloaded until the next refresh.
				etBeginTime.setText(dataTime);
			}
		});

	}

	/**
	 * 选择结束时间
	 * 
	 * @param v
	 */
	@Event(value = R.id.etEndTime)
	private void getEndTime(View v) {
		// Works like the begin-time picker but writes into the end field.
		Calendar c = Calendar.getInstance();// 获取默认日历
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		DataPickerPopWindow data = new DataPickerPopWindow(this, year, month,
				day, hour, minute);
		data.showAtLocation(view, Gravity.BOTTOM
				| Gravity.CENTER_HORIZONTAL, 0, 0);
		data.setOnDateTimeListener(new DataPickerPopWindow.PopDataPickerWindow() {

			@Override
			public void SaveData(String dataTime) {
				etEndTime.setText(dataTime);
			}
		});

	}

	@Override
	public void initData() {
		project = (Project) getIntent().getExtras().getSerializable("project");
		// Both fields start as today's date, so the first load sends the same date as begin and
		// end.
		etBeginTime.setText(DateUtils.format(new Date(), "yyyy-MM-dd"));
		etEndTime.setText(DateUtils.format(new Date(), "yyyy-MM-dd"));
		materialStockOutLogRequest = new MaterialStockOutLogRequest(this);
		materialStockOutLogRequest.addResponseListener(this);
		mAdapter = new MaterialStockOutLogAdapter(this, items);
		xlistView.setEmptyView(null);
		xlistView.setPullLoadEnable(true);
		xlistView.setXListViewListener(this, 1);
		xlistView.setAdapter(mAdapter);
		// The project id goes through a string to become a Long, e.g. 42 gives "42" and then 42L.
		currentPage.setProjectid(Long.valueOf("" + project.getId()));
		// The field texts are sent as plain strings, unchanged from what the user or the picker
		// left there.
		materialStockOutLogRequest.getMaterialStockOutLogList(currentPage,
				etBeginTime.getText() + "", etEndTime.getText() + "");

		// 选项
		xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The record is taken from the adapter at the clicked position; its id is passed
				// on as a long under "materialStockOutLogId" together with the project.
				if (xlistView.getAdapter() != null) {
					MaterialStockOutLog materialStockOutLog = (MaterialStockOutLog) xlistView
							.getAdapter().getItem(arg2);
					if (materialStockOutLog != null) {
						// 日志详细信息
						Intent intent = new Intent(getApplicationContext(),
								MaterialStockOutLogDetailActivity.class);
						Bundle extras = new Bundle();
						extras.putLong("materialStockOutLogId", Long.valueOf(""
								+ materialStockOutLog.getId()));
						extras.putSerializable("project", project);
						intent.putExtras(extras);
						startActivity(intent);
					}
				}
			}

		});
		view = LayoutInflater.from(MaterialStockOutLogActivity.this).inflate(
				R.layout.activity_app_materialstockoutlog_list, null);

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
		if (url.endsWith("app/express/open/v1/materialagent/listMaterialStockOutLog.do")) {
			JsonResponse<ArrayList<MaterialStockOutLog>> reponse = (JsonResponse<ArrayList<MaterialStockOutLog>>) result;
			// A response with no content or fewer than 10 records ends paging, e.g. 10 records
			// keep load-more on and 4 turn it off.
			if ((reponse.getContent() == null)
					|| ((reponse.getContent() != null) && (reponse
							.getContent().size() < 10))) {
				xlistView.setPullLoadEnable(false);
			}
			// Page 1 replaces the list and later pages append, so a refresh after a date change
			// drops the old range's records.
			if (currentPage.getCurrentPageIndex() == 1) {
				items.clear();
			}
			if (reponse.getContent() != null) {
				for (MaterialStockOutLog m : reponse.getContent()) {
					items.add(m);
				}
			}
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRefresh(int id) {
		// Load-more is turned back on because an earlier short page may have turned it off.
		currentPage.setCurrentPageIndex(1);
		xlistView.setPullLoadEnable(true);
		// 设置项目ID
		currentPage.setProjectid(Long.valueOf("" + project.getId()));
		materialStockOutLogRequest.getMaterialStockOutLogList(currentPage,
				etBeginTime.getText() + "", etEndTime.getText() + "");
	}

	@Override
	public void onLoadMore(int id) {
		// Moves to the next page, e.g. from 1 to 2, with the same dates; the response is appended.
		currentPage.setCurrentPageIndex(currentPage.getCurrentPageIndex() + 1);
		// 设置项目ID
		currentPage.setProjectid(Long.valueOf("" + project.getId()));
		materialStockOutLogRequest.getMaterialStockOutLogList(currentPage,
				etBeginTime.getText() + "", etEndTime.getText() + "");
	}

	@Override
	public void onSave(Object result) {
		// Reloads page 1 with the current date fields; the project id set in initData is still in
		// currentPage.
		currentPage.setCurrentPageIndex(1);
		xlistView.setPullLoadEnable(true);
		materialStockOutLogRequest.getMaterialStockOutLogList(currentPage,
				etBeginTime.getText() + "", etEndTime.getText() + "");
	}
}
