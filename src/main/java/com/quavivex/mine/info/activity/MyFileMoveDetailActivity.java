/*
 * Shows one folder's contents while the user chooses where to move a document, and opens a new
 * copy of itself for each subfolder tapped. The folder comes from the "documentId" and
 * "documentName" extras. Every list request rebuilds them into a DocumentAndPageParameter together
 * with the shared currentPage, and OnMessageResponse fills the items list behind the adapter.
 * onSave moves the document named by "documentMoveId" into this folder. The move reply sends the
 * action that this class's onReceiver finishes on, and also the action that MyFileMoveActivity
 * finishes on.
 */
package com.quavivex.mine.info.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.document.adapter.DocumentMoveAdapter;
import com.quavivex.app.document.model.Document;
import com.quavivex.app.document.model.DocumentAndPageParameter;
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

@ContentView(R.layout.activity_mine_myfile_movedetail)
public class MyFileMoveDetailActivity extends QuaviVexActivity implements XListView.IXListViewListener {
	private ArrayList<Document> items = new ArrayList<Document>();
	private Page currentPage= new Page();
	private DocumentRequest documentRequest;
	private DocumentMoveAdapter mAdapter;
	@ViewInject(R.id.xListView) 
	private XListView xlistView;
	
	@Override
	public void initData() {
		// Both actions are registered, but onReceiver closes this screen only on the
		// DocumentDetailActivity one.
		registerBroadcast("com.quavivex.app.document.activity.DocumentActivity");
		registerBroadcast("com.quavivex.app.document.activity.DocumentDetailActivity");
    	this.documentRequest = new DocumentRequest(this);
    	this.documentRequest.addResponseListener(this);
		this.mAdapter = new DocumentMoveAdapter(this, items);
		xlistView.setEmptyView(null);
		xlistView.setPullLoadEnable(true);
		xlistView.setPullRefreshEnable(true);
		xlistView.setXListViewListener(this,1);
		xlistView.setAdapter(mAdapter);
		
		// The folder is named by its id and name; a missing extra gives id 0 and an empty name.
		DocumentAndPageParameter dp = new DocumentAndPageParameter();
		Document document = new Document();
		Bundle bundle = getIntent().getExtras();
		long documentId = bundle.getLong("documentId", 0);
		String documentName = bundle.getString("documentName", "");
		document.setId(documentId);
		document.setName(documentName);
		dp.setDocument(document);
		// The parameter holds the shared currentPage, so the page index set by onRefresh or
		// onLoadMore travels with each request.
		dp.setPage(currentPage);
		
		documentRequest.getDetailMoveListByParent(dp);
		
		
		xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				if(null == xlistView.getAdapter()){
					return;
				}
				
				Document document = (Document)xlistView.getAdapter().getItem(pos);
				if(document != null&&document.getKind().equals("目录")){
					long documentMoveId = getIntent().getExtras().getLong("documentMoveId", 0);
					
					// Starts another copy of this activity for the subfolder, which stacks one
					// screen per level; documentMoveId is passed down unchanged.
					Intent intent = new Intent(MyFileMoveDetailActivity.this, MyFileMoveDetailActivity.class);
					Bundle extras = new Bundle();
					extras.putLong("documentId", Long.valueOf(document.getId()+""));
					extras.putString("documentName", document.getName());
					extras.putLong("documentMoveId", documentMoveId);
					intent.putExtras(extras);
					MyFileMoveDetailActivity.this.startActivity(intent);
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
		// The title is the folder name from the extras, or empty if none was passed.
		String documentName = getIntent().getExtras().getString("documentName", "");
		setWindowTitle(documentName);
		setWindowOperateType(3);
		super.initWidget();
	}

	@Override
	public void OnMessageResponse(String url, Object result) {
		super.OnMessageResponse(url, result);
		
		if(url.endsWith("app/express/open/v1/documentagent/detailMoveList.do")){
			@SuppressWarnings("unchecked")
			JsonResponse<ArrayList<Document>> reponse = (JsonResponse<ArrayList<Document>>) result;
			
			// Same page-size rule as the top-level list: a reply with fewer than 10 entries, or
			// with no content, ends pull-to-load.
			if(reponse.getContent()==null||(reponse.getContent()!=null&&reponse.getContent().size() < 10)){
				xlistView.setPullLoadEnable(false);
			} else {
				xlistView.setPullLoadEnable(true);
			}
			// 简单实现分页
			if(currentPage.getCurrentPageIndex() == 1)
				items.clear();
			
			// After the page-1 clear above, these rows replace the list; later pages are appended
			// to it.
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
			// The toast needs content in the reply; both broadcasts and finish run regardless.
			if(reponse.getContent()!=null){
				org.kymjs.kjframe.ui.ViewInject.toast("移动成功");
			}
			// The detail action is the one onReceiver in this class finishes on, and the
			// DocumentActivity action is the one MyFileMoveActivity finishes on, so one move
			// addresses every screen of the chooser.
			sendBroadcasMessage("com.quavivex.app.document.activity.DocumentDetailActivity");
			sendBroadcasMessage("com.quavivex.app.document.activity.DocumentActivity");
			this.finish();
		}
		
	}

	@Override
	public void onRefresh(int id) {
		// Resets to page 1 and rebuilds the same folder parameter that initData sent.
		currentPage.setCurrentPageIndex(1);
		DocumentAndPageParameter dp = new DocumentAndPageParameter();
		Document document = new Document();
		Bundle bundle = getIntent().getExtras();
		long documentId = bundle.getLong("documentId", 0);
		String documentName = bundle.getString("documentName", "");
		document.setId(documentId);
		document.setName(documentName);
		dp.setDocument(document);
		dp.setPage(currentPage);
		
		documentRequest.getDetailMoveListByParent(dp);
	}

	@Override
	public void onLoadMore(int id) {
		// Raises the shared page index before it sends the same folder request again.
		currentPage.setCurrentPageIndex(currentPage.getCurrentPageIndex()+1);
		DocumentAndPageParameter dp = new DocumentAndPageParameter();
		Document document = new Document();
		Bundle bundle = getIntent().getExtras();
		long documentId = bundle.getLong("documentId", 0);
		String documentName = bundle.getString("documentName", "");
		
		document.setId(documentId);
		document.setName(documentName);
		dp.setDocument(document);
		dp.setPage(currentPage);
		
		documentRequest.getDetailMoveListByParent(dp);
	}

	@Override
	public void onSave(Object result) {
		super.onSave(result);
		Bundle bundle = getIntent().getExtras();
		long documentMoveId = bundle.getLong("documentMoveId", 0);
		long documentId = bundle.getLong("documentId", 0);
		DocumentMoveParameter dp = new DocumentMoveParameter();
		Document docm = new Document();
		docm.setId(documentMoveId);
		Document docd = new Document();
		docd.setId(documentId);
		
		dp.setDocumentMove(docm);
		// The destination is this screen's folder, whereas the top-level screen sends null.
		dp.setDocumentDes(docd);
		
		documentRequest.getDocumentMove(dp);
	}
	
	@Override
	protected void onReceiver(Intent intent) {
		super.onReceiver(intent);
		// Only the detail action finishes here; the DocumentActivity action registered in initData
		// is handled by the parent class.
		if(intent.getAction().equals("com.quavivex.app.document.activity.DocumentDetailActivity")){
			this.finish();
		}
	}
}
