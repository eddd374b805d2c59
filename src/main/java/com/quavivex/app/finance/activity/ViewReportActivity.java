/*
 * Lists the finance reports fetched from the server and opens a tapped one according to its file
 * extension. initData sets up the list and requests the reports; each reply for the finance list
 * appends its entries to items and refreshes the adapter. A tap classifies the report with
 * getWhichType. Photos then open in ShowBigImageAcivity, videos play through TbsVideo and
 * documents open in CommonFileViewerActivity, each from the server base URL joined with the report
 * path.
 */
package com.quavivex.app.finance.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zaltevio.mingjiegongcheng.R;
import com.tencent.smtt.sdk.TbsVideo;
import com.quavivex.app.finance.model.Report;
import com.quavivex.app.finance.request.ReportRequest;
import com.quavivex.base.QuaviVexApp;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.widget.xlistview.XListView;
import com.quavivex.main.activity.CommonFileViewerActivity;
import com.quavivex.main.activity.ShowBigImageAcivity;
import com.quavivex.main.adapter.CommonHorizontalReportAdapter;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_app_finance_viewreport)
public class ViewReportActivity extends QuaviVexActivity implements XListView.IXListViewListener {
	
	private ReportRequest reportRequest;
	
	@ViewInject(R.id.xListView)
	private XListView xlistView;
	
	private CommonHorizontalReportAdapter mAdapter;
	
	/**
	 * Shared with the adapter; replies append to it and it is never cleared.
	 */
	private ArrayList<Report> items = new ArrayList<Report>();
	
	
	@Override
	public void initData() {
		reportRequest = new ReportRequest(this);
		reportRequest.addResponseListener(this);
		reportRequest.getReportListFinance();
		mAdapter = new CommonHorizontalReportAdapter(this, items);
		xlistView.setEmptyView(null);
		xlistView.setAdapter(mAdapter);
		// Pull-to-refresh and load-more are both off, so onRefresh and onLoadMore stay empty.
		xlistView.setPullLoadEnable(false);
		xlistView.setXListViewListener(this, 1);
		xlistView.setPullRefreshEnable(false);
		xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (xlistView.getAdapter() != null) {
					Report rep = (Report) xlistView.getAdapter().getItem(position);
					Report report = getWhichType(rep);
					// Only 照片, 视频 and 文档 are handled; 音频 and 其它 reports do nothing on tap.
					if (report.getType().equals("照片")) {
						Intent intent = new Intent(ViewReportActivity.this, ShowBigImageAcivity.class);
						String path = report.getPath();
						// Backslashes in the stored path become forward slashes before the server
						// base URL is prefixed, e.g. upload\r\a.jpg becomes upload/r/a.jpg.
						path=path.replace('\\', '/');
						intent.putExtra("remotepath", new StringBuilder().append(QuaviVexApp.getInstance().getFullServerUrl()).append(path).toString());
						startActivity(intent);
					}else if (report.getType().equals("视频")) {
						String path = report.getPath();
						path=path.replace('\\', '/');
						path = new StringBuilder().append(QuaviVexApp.getInstance().getFullServerUrl()).append(path).toString();
						//视频加载
						TbsVideo.openVideo(ViewReportActivity.this, path);
					}else if (report.getType().equals("文档")) {
						String path = report.getPath();
						String path1 = path.replace('\\', '/');
						path = new StringBuilder().append(QuaviVexApp.getInstance().getFullServerUrl()).append(path1).toString();
						Intent intent = new Intent(ViewReportActivity.this, CommonFileViewerActivity.class);
						intent.putExtra("FILE_PATH", path);
						intent.putExtra("TITLE", report.getName());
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
		setWindowTitle("财务报表");
		super.initWidget();
	}

	@Override
	public void OnMessageResponse(String url, Object result) {
		super.OnMessageResponse(url, result);

		if (url.endsWith("app/express/open/v1/reportagent/listFinanceAll.do")) {
			JsonResponse<ArrayList<Report>> reponse = (JsonResponse<ArrayList<Report>>) result;
			if (reponse.getContent() != null) {
				for (Report rc : reponse.getContent()) {
					items.add(rc);
				}
				mAdapter.notifyDataSetChanged();
			}
		}
	}
	
	@Override
	public void onRefresh(int id) {
		
	}

	@Override
	public void onLoadMore(int id) {
		
	}
	
	/**
	 * Derives the type from the text after the last dot, sets it on the passed report itself and
	 * returns that same object. The lists are checked in the order image, video, audio, document,
	 * so asf and rm, which appear in both the video and audio lists, are classed as 视频. With no
	 * dot, lastIndexOf gives -1 and the whole path is taken as the extension. For example, a/b.PDF
	 * yields PDF, which matches pdf ignoring case and becomes 文档.
	 */
	public Report getWhichType(Report report) {
		// 利用lastIndexOf() 方法得到最后一个"."的位置，利用substring 取得扩展名
		int lastIndex = report.getPath().lastIndexOf(".");
		String format = report.getPath().substring(lastIndex + 1, report.getPath().length());
		System.out.println("上传文件的后缀格式=" + format);
		
		String[] pitstrings = { "BMP", "JPG", "JPEG", "PNG", "GIF" };// 图片
		for (String singlepic : pitstrings) {
			if (format.equalsIgnoreCase(singlepic)) {
				report.setType("照片");
				return report;
			}
		}
		
		String[] movstrings = { "wmv", "asf", "asx", "rm", "rmvb", "mp4", "3gp", "mov", "m4v", "avi", "dat", "mkv", "flv", "vob" };// 视频
		for (String singlemove : movstrings) {
			if (format.equalsIgnoreCase(singlemove)) {
				report.setType("视频");
				return report;
			}
		}

		String[] musstrings = { "CD", "OGG", "MP3", "ASF", "WMA", "WAV", "MP3PRO", "RM", "REAL", "APE", "MODULE", "MIDI", "VQF" };// 音频
		for (String singmusic : musstrings) {
			if (format.equalsIgnoreCase(singmusic)) {
				report.setType("音频");
				return report;
			}
		}
		
		
		String[] wpsstrings = { "doc", "xls", "ppt", "docx", "xlsx", "pptx", "txt", "wps", "hlp", "rtf", "html","pdf" };// 文档
		for (String singwps : wpsstrings) {
			if (format.equalsIgnoreCase(singwps)) {
				report.setType("文档");
				return report;
			}
		}
		
		// Any extension found in none of the lists becomes 其它.
		report.setType("其它");
		return report;
	}
}
