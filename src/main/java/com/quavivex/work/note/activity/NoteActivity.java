/*
 * Shows a paged list of notes for the project passed in the launching intent, with pull-to-refresh
 * and load-more. onResume, onRefresh and onLoadMore each set the page index and project id on the
 * shared currentPage and then ask NoteRequest for the list. OnMessageResponse takes the list
 * result: it clears the rows when page 1 was asked for, appends the new page, and refreshes the
 * adapter. Tapping a row opens the detail screen with that note's id, and the add action opens the
 * add screen.
 */
package com.quavivex.work.note.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.base.model.Page;
import com.quavivex.common.widget.xlistview.XListView;
import com.quavivex.project.model.Project;
import com.quavivex.work.note.adapter.NoteAdapter;
import com.quavivex.work.note.model.Note;
import com.quavivex.work.note.request.NoteRequest;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_work_note_list)
public class NoteActivity extends QuaviVexActivity implements
		XListView.IXListViewListener {

	@ViewInject(R.id.xListView)
	private XListView xlistView;

	private NoteAdapter mAdapter;
	/**
	 * Backing list given to the adapter; it is changed in place and then notifyDataSetChanged is
	 * called, so the adapter always sees this same list object.
	 */
	private ArrayList<Note> items = new ArrayList<Note>();

	private NoteRequest noteRequest;
	/**
	 * Paging state shared by refresh, load-more and resume; the response handler reads its index
	 * to decide between replacing and appending rows.
	 */
	private Page currentPage = new Page();
	Project project = null;

	@Override
	public void initData() {
		// The intent must carry a Project under "project"; onRefresh, onLoadMore and onResume all
		// read its id.
		project=(Project) getIntent().getExtras().getSerializable("project");
		noteRequest = new NoteRequest(this);
		// Registering this activity as the listener is what routes request results into
		// OnMessageResponse.
		noteRequest.addResponseListener(this);
		mAdapter = new NoteAdapter(this, items);

		// 需要开启下拉刷新功能
		xlistView.setEmptyView(null);
		xlistView.setPullLoadEnable(true);// 加载更多
		xlistView.setXListViewListener(this, 1);
		xlistView.setAdapter(mAdapter);

		xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (xlistView.getAdapter() != null) {
					Note note = (Note) xlistView.getAdapter()
							.getItem(position);
					if (note != null) {
						Intent intent = new Intent(
								getApplicationContext(),
								NoteDetailActivity.class);
						Bundle bundle=new Bundle();
						// The id goes through string concatenation and Long.valueOf, so getId must
						// print as a whole number, for example 42 becomes "42" and then 42L;
						// NoteDetailActivity reads it back with getLong("noteId").
						bundle.putLong("noteId", Long.valueOf(note.getId()+""));
						intent.putExtras(bundle);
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
		setWindowTitle("工作笔记");
		setWindowOperateType(2);
		super.initWidget();
	}

	@Override
	public void OnMessageResponse(String url, Object result) {
		super.OnMessageResponse(url, result);

		if (url.endsWith("app/express/open/v1/noteagent/list.do")) {

			JsonResponse<ArrayList<Note>> reponse = (JsonResponse<ArrayList<Note>>) result;
			// A page with fewer than 10 notes, or with none, is taken as the last page and
			// load-more is turned off; for example 7 notes disable it, while exactly 10 keep it
			// on.
			if (reponse.getContent() == null
					|| (reponse.getContent() != null
							&& reponse.getContent().size() < 10)) {
				xlistView.setPullLoadEnable(false);
			} else {
				xlistView.setPullLoadEnable(true);
			}

			// Page 1 means a fresh load, so old rows are dropped first; any later page is appended
			// after them.
			if (currentPage.getCurrentPageIndex() == 1) {
				items.clear();
			}

			if (reponse.getContent() != null) {
				for (Note note : reponse.getContent()) {
					items.add(note);
				}
			}
			mAdapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onRefresh(int id) {
		currentPage.setCurrentPageIndex(1);
		currentPage.setProjectid(Long.valueOf(project.getId()+""));
		noteRequest.getNoteList(currentPage);
	}

	@Override
	public void onLoadMore(int id) {
		// The index is raised before the request, so after page 1 a load-more asks for page 2.
		currentPage.setCurrentPageIndex(currentPage.getCurrentPageIndex() + 1);
		currentPage.setProjectid(Long.valueOf(project.getId()+""));
		noteRequest.getNoteList(currentPage);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume restarts from page 1, so returning from the add or detail screens reloads
		// the whole list; load-more is switched back on until the response decides again.
		currentPage.setCurrentPageIndex(1);
		currentPage.setProjectid(Long.valueOf(project.getId()+""));
		noteRequest.getNoteList(currentPage);
		xlistView.setPullLoadEnable(true);
	}

	@Override
	public void onAdd(Object result) {
		super.onAdd(result);
		startActivity(NoteAddActivity.class);

	}

}
