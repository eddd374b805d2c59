/*
 * Lists the stock-in logs of one project between a begin and an end date, page by page, and opens
 * a detail screen for a tapped log. initData reads the project, fills both date fields with
 * today's date as yyyy-MM-dd, sets up the list and requests page 1. onRefresh, onLoadMore and
 * onSave send the request again with the current field texts. OnMessageResponse replaces the list
 * or appends to it according to the page index. Tapping a date field opens a picker that writes
 * the chosen text into that field; the list reloads only when onSave or a pull runs.
 */
package com.quavivex.app.material.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.material.adapter.MaterialStockInLogAdapter;
import com.quavivex.app.material.model.MaterialStockInLog;
import com.quavivex.app.material.request.MaterialStockInLogRequest;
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

@ContentView(R.layout.activity_app_materialstockinlog_list)
public class MaterialStockInLogActivity extends QuaviVexActivity implements
		XListView.IXListViewListener {
	@ViewInject(R.id.xListView)
	private XListView xlistView;
	@ViewInject(R.id.etEndTime)
	private MyEditText etEndTime;
	@ViewInject(R.id.etBeginTime)
	private MyEditText etBeginTime;
	/**
	 * Inflated at the end of initData and used only as the anchor that both pickers pass to
	 * showAtLocation.
	 */
	private View view;
	private MaterialStockInLogAdapter mAdapter;
	/**
	 * Page index and project id sent with every request; OnMessageResponse reads the index.
	 */
	private Page currentPage = new Page();
	private MaterialStockInLogRequest materialStockInLogRequest;

	private ArrayList<MaterialStockInLog> items = new ArrayList<MaterialStockInLog>();// 列表展示总数据源
	Project project = null;

	/**
	 * 获取日期时间
	 * 
	 * @param view1
	 */
	@Event(R.id.etBeginTime)
	private void getBeginTime(View view1) {
		// The picker starts at the current date and time; Calendar.MONTH is zero-based (0 for
		// January) and is passed unchanged.
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		DataPickerPopWindow data = new DataPickerPopWindow(this, year, month,
				day, hour, minute);
		data.showAtLocation(this.view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		// The listener is attached after the picker is shown; the chosen string goes straight into
		// the field without a reload.
		data.setOnDateTimeListener(new DataPickerPopWindow.PopDataPickerWindow() {
			@Override
			public void SaveData(String dataTime) {
				etBeginTime.setText(dataTime);
			}
		});
	}

	@Event(R.id.etEndTime)
	private void getEndTime(View view1) {
		// Same as the begin picker, but it writes into the end field.
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		DataPickerPopWindow data = new DataPickerPopWindow(this, year, month,
				day, hour, minute);
		data.showAtLocation(this.view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		data.setOnDateTimeListener(new DataPickerPopWindow.PopDataPickerWindow() {
			@Override
			public void SaveData(String dataTime) {
				etEndTime.setText(dataTime);
			}
		});
	}

	@Override
	public void initWidget() {
		setWindowOperateType(3);
		setWindowTitle("\u5165\u5e93\u8bb0\u5f55");
		super.initWidget();
	}

	@Override
	public void initData() {
		project = (Project) this.getIntent().getExtras().getSerializable("project");
		// Both fields start at today, so the first request uses the same day string for both
		// bounds.
		etBeginTime.setText(DateUtils.format(new Date(), "yyyy-MM-dd"));
		etEndTime.setText(DateUtils.format(new Date(), "yyyy-MM-dd"));
		materialStockInLogRequest = new MaterialStockInLogRequest(this);
		materialStockInLogRequest.addResponseListener(this);
		mAdapter = new MaterialStockInLogAdapter(this, items);
		xlistView.setEmptyView(null);
		xlistView.setPullLoadEnable(true);
		xlistView.setXListViewListener(this, 1);
		xlistView.setAdapter(mAdapter);

		// Concatenating getText() with an empty string turns each field's text into a String for
		// the request.
		currentPage.setProjectid(Long.valueOf(project.getId() + ""));
		materialStockInLogRequest.getMaterialStockInLogList(currentPage,
				etBeginTime.getText() + "", etEndTime.getText() + "");

		xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (xlistView.getAdapter() == null) {
					return;
				}
				// The detail screen receives the log id, as a long parsed from its string form,
				// and the same project.
				MaterialStockInLog materialStockInLog = (MaterialStockInLog) xlistView
						.getAdapter().getItem(position);
				if (materialStockInLog != null) {
					Intent intent = new Intent(getApplicationContext(),
							MaterialStockInLogDetailActivity.class);
					// 传递参数用bundle
					Bundle bundle = new Bundle();
					bundle.putLong("materialStockInLogId",
							Long.valueOf("" + materialStockInLog.getId()));
					bundle.putSerializable("project", project);
					intent.putExtras(bundle);
					startActivity(intent);
				}

			}
		});
		// Inflated after the listeners are set, before either picker can be opened.
		view = LayoutInflater.from(this).inflate(
				R.layout.activity_app_materialstockinlog_list, null);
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
		if (url.endsWith("app/express/open/v1/materialagent/listMaterialStockInLog.do")) {
			JsonResponse<ArrayList<MaterialStockInLog>> reponse = (JsonResponse<ArrayList<MaterialStockInLog>>) bj;
			// No content or fewer than 10 rows turns pull-up off; page 1 replaces items, later
			// pages append.
			if (reponse.getContent() == null
					|| (reponse.getContent() != null && reponse.getContent()
							.size() < 10)) {
				xlistView.setPullLoadEnable(false);
			}
			if (currentPage.getCurrentPageIndex() == 1) {
				items.clear();
			}
			if (reponse.getContent() != null) {
				for (MaterialStockInLog m : reponse.getContent()) {
					items.add(m);
				}
			}

			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRefresh(int id) {
		// Turns pull-up back on, since a short page may have turned it off, then reloads page 1
		// with the current dates.
		xlistView.setPullLoadEnable(true);
		currentPage.setCurrentPageIndex(1);
		currentPage.setProjectid(Long.valueOf(project.getId() + ""));
		materialStockInLogRequest.getMaterialStockInLogList(currentPage,
				etBeginTime.getText() + "", etEndTime.getText() + "");
	}

	@Override
	public void onLoadMore(int id) {
		// Asks for the next page with the texts the date fields hold now.
		currentPage.setCurrentPageIndex(currentPage.getCurrentPageIndex() + 1);
		currentPage.setProjectid(Long.valueOf(project.getId() + ""));
		materialStockInLogRequest.getMaterialStockInLogList(currentPage,
				etBeginTime.getText() + "", etEndTime.getText() + "");
	}

	@Override
	public void onSave(Object bj) {
		// Save works as a search: after the dates are picked, it re-enables pull-up and reloads
		// from page 1.
		xlistView.setPullLoadEnable(true);
		currentPage.setCurrentPageIndex(1);
		materialStockInLogRequest.getMaterialStockInLogList(currentPage,
				etBeginTime.getText() + "", etEndTime.getText() + "");
	}

}
