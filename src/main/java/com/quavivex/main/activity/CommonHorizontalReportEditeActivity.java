/*
 * Shows the same report list as CommonHorizontalReportActivity and reuses its openReport for row
 * taps. A per-row callback handles the edit and remove icons. Removal takes two steps: the confirm
 * dialog's OK stores the report in removing and sends a remove request carrying only its id. When
 * OnMessageResponse gets the reply for the remove URL, it drops that report from items and
 * redraws.
 */
package com.quavivex.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.quavivex.app.finance.model.Report;
import com.quavivex.app.finance.request.ReportRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.adapter.QuaviVexAdapter;
import com.quavivex.common.utils.StringUtils;
import com.quavivex.common.widget.ZtConfirmDialog;
import com.quavivex.common.widget.xlistview.XListView;
import com.quavivex.main.adapter.CommonHorizontalReportEditeAdapter;
import com.zaltevio.mingjiegongcheng.R;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Like CommonHorizontalReportActivity (extras "CONTENT" and "TITLE"), with an edit and a remove
 * icon on each row: edit opens the report in ImportReportUpdateActivity (extra "id"), remove asks
 * first, then removes it on the server and from the list.
 */
@ContentView(R.layout.common_horizontalreport_edite)
public class CommonHorizontalReportEditeActivity extends QuaviVexActivity {
	public static final String EXTRAS_TITLE = "TITLE";
	public static final String EXTRAS_CONTENT = "CONTENT";
	/**
	 * Started through startActivityByClassName from this string, with no compile-time reference to
	 * the class.
	 */
	private static final String UPDATE_ACTIVITY = "com.quavivex.app.finance.activity.ImportReportUpdateActivity";

	@ViewInject(R.id.xListView)
	private XListView xlistView;
	private ArrayList<Report> items = new ArrayList<Report>();
	private CommonHorizontalReportEditeAdapter mAdapter;
	private ReportRequest reportRequest;
	/**
	 * Set when the removal is confirmed and cleared once the remove reply has been handled.
	 */
	private Report removing;

	@Override
	public void initWidget() {
		setWindowTitle(getResources().getString(R.string.app_name));
		if (getIntent().getExtras() != null) {
			String title = getIntent().getExtras().getString(EXTRAS_TITLE);
			if (!StringUtils.isNullOrEmpty(title)) {
				setWindowTitle(title);
			}
		}
		super.initWidget();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void initData() {
		reportRequest = new ReportRequest(this);
		// Registers this activity for replies, so OnMessageResponse receives the remove result.
		reportRequest.addResponseListener(this);
		ArrayList<Report> reports = (ArrayList<Report>) getIntent().getSerializableExtra(EXTRAS_CONTENT);
		if (reports != null) {
			items.addAll(reports);
		}
		mAdapter = new CommonHorizontalReportEditeAdapter(this, items, callback);
		xlistView.setEmptyView(null);
		xlistView.setAdapter(mAdapter);
		xlistView.setPullLoadEnable(false);
		xlistView.setPullRefreshEnable(false);
		xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object item = xlistView.getAdapter().getItem(position);
				if (item instanceof Report) {
					CommonHorizontalReportActivity.openReport(CommonHorizontalReportEditeActivity.this,
							(Report) item);
				}
			}
		});
	}

	private QuaviVexAdapter.Callback callback = new QuaviVexAdapter.Callback() {
		@Override
		public void click(View v, final Object data) {
			final Report report = (Report) data;
			switch (v.getId()) {
			case R.id.ivUpdate:
				// Editing needs an id; a report without one does nothing.
				if (report.getId() == null) {
					return;
				}
				Bundle bundle = new Bundle();
				// The id is turned into a long through its string form, so id 42 gives 42L.
				bundle.putLong("id", Long.valueOf(report.getId() + ""));
				startActivityByClassName(UPDATE_ACTIVITY, bundle);
				break;
			case R.id.ivRemove:
				ZtConfirmDialog dialog = new ZtConfirmDialog(CommonHorizontalReportEditeActivity.this);
				dialog.setTitle("您确定删除" + report.getName() + "吗？");
				dialog.setOkListener(new ZtConfirmDialog.OkListener() {
					@Override
					public void onOK(View view) {
						removing = report;
						// The request carries a fresh Report that holds only the id, not the
						// displayed object.
						Report r = new Report();
						r.setId(report.getId());
						reportRequest.remove(r);
					}
				});
				dialog.show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void OnMessageResponse(String url, Object result) {
		super.OnMessageResponse(url, result);
		// Replies are matched by URL suffix because the other responses of this listener also
		// arrive here. The toast shows on every remove reply, even when nothing is pending.
		if (url.endsWith("app/express/open/v1/reportagent/remove.do")) {
			if (removing != null) {
				// removing is the same instance the row came from, so remove() finds it in items.
				items.remove(removing);
				removing = null;
				mAdapter.notifyDataSetChanged();
			}
			org.kymjs.kjframe.ui.ViewInject.toast("删除成功");
		}
	}
}
