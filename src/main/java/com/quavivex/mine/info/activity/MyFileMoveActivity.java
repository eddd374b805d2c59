/*
 * Lists the top-level folders that a chosen document can be moved into, and either moves the
 * document or opens a folder to go deeper. initData wires DocumentRequest, the adapter and the
 * pull-to-refresh list, then asks for page one. Each reply comes back through OnMessageResponse,
 * which fills the items list that the adapter shows. The id of the document being moved arrives as
 * the "documentMoveId" extra and is handed on unchanged to MyFileMoveDetailActivity. onSave sends
 * the move request; the move reply sends the DocumentActivity action, which onReceiver here
 * finishes on, and then closes this screen.
 */
package com.quavivex.mine.info.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.document.adapter.DocumentMoveAdapter;
import com.quavivex.app.document.model.Document;
import com.quavivex.app.document.model.DocumentMoveParameter;
import com.quavivex.app.document.request.DocumentRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.base.model.Page;
import com.quavivex.common.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.Iterator;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_mine_myfile_move)
public class MyFileMoveActivity extends QuaviVexActivity implements XListView.IXListViewListener {
	/**
	 * Backing list shared with mAdapter; it is changed in place and never replaced, so the adapter
	 * always sees the current rows.
	 */
	private ArrayList<Document> items = new ArrayList<Document>();
	/**
	 * Paging state sent with every list request; onRefresh resets its index to 1 and onLoadMore
	 * raises it by one.
	 */
	private Page currentPage= new Page();
	private DocumentRequest documentRequest;
	private DocumentMoveAdapter mAdapter;
	@ViewInject(R.id.xListView) 
	private XListView xlistView;
	
	@Override
	public void initData() {
		// This is the same action that a move reply sends, so a finished move, here or in a deeper
		// folder, also reaches onReceiver on this screen.
		registerBroadcast("com.quavivex.app.document.activity.DocumentActivity");
    	this.documentRequest = new DocumentRequest(this);
    	// This must run before the first request so its reply reaches OnMessageResponse.
    	this.documentRequest.addResponseListener(this);
		this.mAdapter = new DocumentMoveAdapter(this, items);
		xlistView.setEmptyView(null);
		xlistView.setPullLoadEnable(true);
		xlistView.setPullRefreshEnable(true);
		xlistView.setXListViewListener(this,1);
		xlistView.setAdapter(mAdapter);
		
		documentRequest.getDocumentMoveList(currentPage);
		xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				if(null == xlistView.getAdapter()){
					return;
				}
				
				Document document = (Document)xlistView.getAdapter().getItem(pos);
				// Only entries whose kind equals "目录" open a deeper level; a tap on any other
				// entry does nothing.
				if(document != null&&document.getKind().equals("目录")){
					// The document being moved is carried through every folder level so the last
					// screen can send it; it is 0 when the extra is absent.
					long documentMoveId = getIntent().getExtras().getLong("documentMoveId", 0);
					
					Intent intent = new Intent(MyFileMoveActivity.this, MyFileMoveDetailActivity.class);
					Bundle extras = new Bundle();
					extras.putLong("documentId", Long.valueOf(document.getId()+""));
					extras.putLong("documentMoveId", documentMoveId);
					extras.putString("documentName", document.getName());
					intent.putExtras(extras);
					MyFileMoveActivity.this.startActivity(intent);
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
		setWindowTitle("文档");
		setWindowOperateType(3);
		super.initWidget();
	}

	@Override
	public void OnMessageResponse(String url, Object result) {
		super.OnMessageResponse(url, result);
		
		if(url.endsWith("app/express/open/v1/documentagent/listMove.do")){
			@SuppressWarnings("unchecked")
			JsonResponse<ArrayList<Document>> reponse = (JsonResponse<ArrayList<Document>>) result;
			
			// A page with fewer than 10 entries is taken as the last one. For example, 7 entries
			// turn pull-to-load off, 10 keep it on, and a null content also turns it off.
			if(reponse.getContent()==null||(reponse.getContent()!=null&&reponse.getContent().size() < 10)){
				xlistView.setPullLoadEnable(false);
			} else {
				xlistView.setPullLoadEnable(true);
			}
			// 简单实现分页
			if(currentPage.getCurrentPageIndex() == 1)
				items.clear();
			
			// Page 1 replies have just emptied items, so they replace the rows; replies for later
			// pages are added after the existing rows.
			if(reponse.getContent()!=null){
				Iterator<Document> it = reponse.getContent().iterator();
				
				while (it.hasNext()) {
					Document d = it.next();
					items.add(d);
				}
			}
			mAdapter.notifyDataSetChanged();
		}
		if(url.endsWith("app/express/open/v1/documentagent/move.do")){
			@SuppressWarnings("unchecked")
			JsonResponse<Document> reponse = (JsonResponse<Document>) result;
			if(reponse.getContent()!=null){
				// The toast needs content in the reply, but the broadcast and finish below run
				// either way.
				org.kymjs.kjframe.ui.ViewInject.toast("移动成功");
			}
			sendBroadcasMessage("com.quavivex.app.document.activity.DocumentActivity");
			this.finish();
		}
		
	}

	@Override
	public void onRefresh(int id) {
		// Going back to page 1 makes the reply handler clear items before it adds the fresh rows.
		currentPage.setCurrentPageIndex(1);
		documentRequest.getDocumentMoveList(currentPage);
	}

	@Override
	public void onLoadMore(int id) {
		// The index is raised before the request, so the reply is treated as a later page and
		// appended.
		currentPage.setCurrentPageIndex(currentPage.getCurrentPageIndex()+1);
		documentRequest.getDocumentMoveList(currentPage);
	}

	@Override
	public void onSave(Object result) {
		super.onSave(result);
		// Id of the document to move, taken from the extras; it is 0 if the extra was never set.
		long documentMoveId = getIntent().getExtras().getLong("documentMoveId", 0);
		DocumentMoveParameter dp = new DocumentMoveParameter();
		Document docm = new Document();
		docm.setId(documentMoveId);
		
		dp.setDocumentMove(docm);
		// This top-level screen sends no destination, while MyFileMoveDetailActivity sends its
		// current folder.
		dp.setDocumentDes(null);
		
		documentRequest.getDocumentMove(dp);
	
	}
	
	@Override
	protected void onReceiver(Intent intent) {
		super.onReceiver(intent);
		// Only the DocumentActivity action closes this screen; other actions are left to the
		// parent class.
		if(intent.getAction().equals("com.quavivex.app.document.activity.DocumentActivity")){
			this.finish();
		}
	}
}
