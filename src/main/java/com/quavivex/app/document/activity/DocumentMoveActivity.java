/*
 * Lists possible move destinations page by page in a pull-to-refresh list, and lets the user
 * either open a folder or move the document named by the documentMoveId extra. Every list request
 * sends the shared currentPage. The reply handler clears items only when the page index is 1 and
 * otherwise appends, so refresh and load-more must set currentPage before sending. After a move
 * reply the activity broadcasts the DocumentActivity action and finishes, and it also finishes
 * when it receives that action.
 */
package com.quavivex.app.document.activity;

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

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_app_document_move)
public class DocumentMoveActivity extends QuaviVexActivity implements XListView.IXListViewListener {

    @ViewInject(R.id.xListView)
    private XListView             xlistView;

    private DocumentRequest     documentRequest;
    private DocumentMoveAdapter mAdapter;
    /**
     * The adapter is built on this list, and replies fill it in place before calling
     * notifyDataSetChanged.
     */
    private ArrayList<Document> items  = new ArrayList<>();
    /**
     * Page state reused by every list request; in the reply handler its index decides whether
     * items are replaced (index 1) or extended.
     */
    private Page                currentPage = new Page();

    @Override
    public void initData() {
        this.registerBroadcast("com.quavivex.app.document.activity.DocumentActivity");
        this.documentRequest = new DocumentRequest(this);
        this.documentRequest.addResponseListener(this);

        this.mAdapter = new DocumentMoveAdapter(this, items);
        xlistView.setEmptyView(null);
        xlistView.setPullLoadEnable(true);
        xlistView.setPullRefreshEnable(true);
        xlistView.setXListViewListener(this, 1);
        xlistView.setAdapter(mAdapter);
        // Requests the first page; the reply is handled in OnMessageResponse under the listMove.do
        // URL.
        this.documentRequest.getDocumentMoveList(currentPage);
        this.xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (DocumentMoveActivity.this.xlistView.getAdapter() != null) {
                    Document document = (Document) DocumentMoveActivity.this.xlistView.getAdapter().getItem(position);

                    // only folders can be opened as a move target
                    if (document != null && document.getKind().equals("目录")) {

                        // The document being moved is passed on unchanged so the next screen can
                        // still issue the move; the value is 0 if the extra is absent.
                        long documentMoveId = getIntent().getExtras().getLong("documentMoveId", 0);
                        Intent intent = new Intent(DocumentMoveActivity.this, DocumentMoveDetailActivity.class);
                        Bundle extras = new Bundle();
                        extras.putLong("documentId", Long.valueOf(document.getId() + ""));
                        extras.putLong("documentMoveId", documentMoveId);
                        extras.putString("documentName", document.getName());
                        intent.putExtras(extras);
                        startActivity(intent);
                    }
                }
            };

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

        this.setWindowTitle("文档");
        this.setWindowOperateType(3);
        super.initWidget();

    }

    @SuppressWarnings("unchecked")
    @Override
    public void OnMessageResponse(String url, Object jo) {
        super.OnMessageResponse(url, jo);

        if (url.endsWith("app/express/open/v1/documentagent/listMove.do")) {

            JsonResponse<ArrayList<Document>> reponse = (JsonResponse<ArrayList<Document>>) jo;

            // A reply with no content, or with fewer than 10 items, is taken as the last page: 7
            // items turns pull-to-load off, while 10 leaves it on.
            if (reponse.getContent() == null) {
                xlistView.setPullLoadEnable(false);
            } else if (reponse.getContent() != null && reponse.getContent().size() < 10) {

                xlistView.setPullLoadEnable(false);
            }

            // On page 1 (first load or refresh) the old rows are dropped before the new ones are
            // added; later pages are appended.
            if (currentPage.getCurrentPageIndex() == 1) {
                items.clear();

            }
            if (reponse.getContent() != null) {
                for (Document d : reponse.getContent()) {
                    items.add(d);
                }
            }
            mAdapter.notifyDataSetChanged();
        }

        if (url.endsWith("app/express/open/v1/documentagent/move.do")) {

            JsonResponse<Document> reponse = (JsonResponse<Document>) jo;

            if (reponse.getContent() != null) {
                org.kymjs.kjframe.ui.ViewInject.toast("移动成功");
            }

            // The broadcast uses the action this screen listens for to finish; this screen then
            // finishes whether or not the reply carried content.
            sendBroadcasMessage("com.quavivex.app.document.activity.DocumentActivity");
            finish();

        }

    }

    @Override
    public void onRefresh(int loadId) {
        // Resetting to page 1 makes the response handler clear the old items. Pull-to-load is
        // re-enabled here.
        this.currentPage.setCurrentPageIndex(1);
        xlistView.setPullLoadEnable(true);
        this.documentRequest.getDocumentMoveList(currentPage);

    }

    @Override
    public void onLoadMore(int loadId) {
        // Advances the shared page before the request, for example from 1 to 2, so the reply
        // appends because the index is no longer 1.
        this.currentPage.setCurrentPageIndex(this.currentPage.getCurrentPageIndex() + 1);
        this.documentRequest.getDocumentMoveList(currentPage);
    }

    @Override
    public void onSave(Object param) {

        super.onSave(param);

        long documentMoveId = getIntent().getExtras().getLong("documentMoveId", 0);
        // The move carries only the moved document's id and a null destination; the folder screen
        // sends its shown folder's id instead.
        DocumentMoveParameter dp = new DocumentMoveParameter();

        Document docm = new Document();
        docm.setId(documentMoveId);

        dp.setDocumentMove(docm);
        dp.setDocumentDes(null);

        documentRequest.getDocumentMove(dp);
    }

    @Override
    protected void onReceiver(Intent intent) {
        super.onReceiver(intent);
        // Closes this list when a move finishes in DocumentMoveDetailActivity, which sends this
        // action after its move reply.
        if (intent.getAction().equals("com.quavivex.app.document.activity.DocumentActivity")) {
            this.finish();
        }

    }

}
