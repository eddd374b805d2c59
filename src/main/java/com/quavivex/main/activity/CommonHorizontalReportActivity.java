/*
 * Shows a read-only report list and sends a tap to the screen that fits the report's path.
 * initWidget sets the title before super.initWidget. initData copies the Report extra into items
 * and binds the adapter with pull refresh and load-more turned off. openReport is static and
 * package-visible so the edit screen reuses the same routing.
 */
package com.quavivex.main.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.quavivex.app.finance.model.Report;
import com.quavivex.base.QuaviVexApp;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.activity.QuaviVexWebViewActivity;
import com.quavivex.common.utils.StringUtils;
import com.quavivex.common.widget.xlistview.XListView;
import com.quavivex.main.adapter.CommonHorizontalReportAdapter;
import com.zaltevio.mingjiegongcheng.R;

import java.util.ArrayList;
import java.util.Locale;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * A list of reports handed over in the extra "CONTENT" (ArrayList of Report), titled by "TITLE".
 * A report with a path opens it: a server page (".do") in the web view, an image full size, any
 * other file in the file viewer.
 */
@ContentView(R.layout.common_horizontalreport)
public class CommonHorizontalReportActivity extends QuaviVexActivity {
	public static final String EXTRAS_TITLE = "TITLE";
	public static final String EXTRAS_CONTENT = "CONTENT";

	@ViewInject(R.id.xListView)
	private XListView xlistView;
	private ArrayList<Report> items = new ArrayList<Report>();
	private CommonHorizontalReportAdapter mAdapter;

	@Override
	public void initWidget() {
		// The app name is the default title; a non-empty "TITLE" extra overrides it.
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
		ArrayList<Report> reports = (ArrayList<Report>) getIntent().getSerializableExtra(EXTRAS_CONTENT);
		if (reports != null) {
			// Copied into items, which the adapter holds; a missing extra leaves the list empty.
			items.addAll(reports);
		}
		mAdapter = new CommonHorizontalReportAdapter(this, items);
		xlistView.setEmptyView(null);
		xlistView.setAdapter(mAdapter);
		// Both are off because the list is fixed: there is no pull refresh, and the load-more
		// footer is hidden.
		xlistView.setPullLoadEnable(false);
		xlistView.setPullRefreshEnable(false);
		xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reads through the list's own adapter, which counts the header, so position maps
				// straight to the item. The header and footer rows were added with null data, so
				// they fail the instanceof check and are skipped.
				Object item = xlistView.getAdapter().getItem(position);
				if (item instanceof Report) {
					openReport(CommonHorizontalReportActivity.this, (Report) item);
				}
			}
		});
	}

	/** Opens the report's path as its kind asks; a report without a path opens nothing. */
	static void openReport(QuaviVexActivity activity, Report report) {
		if (StringUtils.isNullOrEmpty(report.getPath())) {
			return;
		}
		// Backslashes become slashes before any test, so "files\a.PNG" becomes "files/a.PNG".
		// Relative paths get the full server URL prefixed; http and https paths are kept as they
		// are.
		String path = report.getPath().replace('\\', '/');
		String url = path.startsWith("http://") || path.startsWith("https://") ? path
				: QuaviVexApp.getInstance().getFullServerUrl() + path;
		// The kind tests use a lowercase copy, so "a.PNG" matches the image rule while the URL
		// keeps its original case.
		String lower = path.toLowerCase(Locale.US);
		// Tested first, so a ".do" page wins over any extension test; for example, "list.do?id=3"
		// opens in the web view.
		if (lower.endsWith(".do") || lower.contains(".do?")) {
			Intent intent = new Intent(activity, QuaviVexWebViewActivity.class);
			intent.putExtra(QuaviVexWebViewActivity.WEBURL, url);
			intent.putExtra(QuaviVexWebViewActivity.WEBTITLE, report.getName());
			activity.startActivity(intent);
		} else if (lower.matches(".*\\.(bmp|jpg|jpeg|png|gif)$")) {
			Intent intent = new Intent(activity, ShowBigImageAcivity.class);
			intent.putExtra("remotepath", url);
			activity.startActivity(intent);
		} else {
			Intent intent = new Intent(activity, CommonFileViewerActivity.class);
			intent.putExtra(CommonFileViewerActivity.EXTRAS_REMOTE_FILE_PATH, url);
			intent.putExtra(CommonFileViewerActivity.EXTRAS_TITLE, report.getName());
			activity.startActivity(intent);
		}
	}
}
