/*
 * Lists the children of one folder, named by the documentId and documentName extras, as possible
 * move destinations, with refresh and load-more paging over a shared currentPage. Tapping a
 * subfolder starts another instance of this same activity for that folder, so a stack of these
 * screens builds up while browsing down. Saving moves the document in documentMoveId into the
 * folder currently shown. After the move reply it broadcasts the DocumentDetailActivity and
 * DocumentActivity actions and finishes. This activity finishes on the first action and
 * DocumentMoveActivity finishes on the second, which lets the open browsing screens close
 * together.
 */
package com.quavivex.app.document.activity;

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

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_app_document_movedetail)
public class DocumentMoveDetailActivity extends QuaviVexActivity implements XListView.IXListViewListener {

    @ViewInject(R.id.xListView)
    private XListView             xlistView;

    private DocumentRequest     documentRequest;
    private DocumentMoveAdapter mAdapter;
    private ArrayList<Document> items  = new ArrayList<>();
    private Page                currentPage = new Page();

    @Override
    public void initData() {
        this.registerBroadcast("com.quavivex.app.document.activity.DocumentActivity");
        this.registerBroadcast("com.quavivex.app.document.activity.DocumentDetailActivity");
        this.documentRequest = new DocumentRequest(this);
        this.documentRequest.addResponseListener(this);

        this.mAdapter = new DocumentMoveAdapter(this, items);
        xlistView.setEmptyView(null);
        xlistView.setPullLoadEnable(true);
        xlistView.setPullRefreshEnable(true);
        xlistView.setXListViewListener(this, 1);
        xlistView.setAdapter(mAdapter);

        // The request carries both the folder (id and name from the extras, defaulting to 0 and an
        // empty string) and the shared page, and its reply fills one page of this list.
        DocumentAndPageParameter dp = new DocumentAndPageParameter();
        Document document=new Document();
        Bundle bundle = getIntent().getExtras();
        long documentId = bundle.getLong("documentId", 0);
        String documentName = bundle.getString("documentName", "");
        document.setId(documentId);
        document.setName(documentName);
        dp.setDocument(document);
        dp.setPage(currentPage);

        documentRequest.getDetailMoveListByParent(dp);

        this.xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (DocumentMoveDetailActivity.this.xlistView.getAdapter() != null) {
                    Document document = (Document) DocumentMoveDetailActivity.this.xlistView.getAdapter().getItem(
                            position);

                    // only folders can be opened as a move target
                    if (document != null && document.getKind().equals("目录")) {

                        // The moved document's id is passed unchanged to the child screen, which
                        // needs it for its own save; the value is 0 if the extra is missing.
                        long documentMoveId = getIntent().getExtras().getLong("documentMoveId", 0);

                        // Opens this same activity for the tapped folder, so each level of the
                        // folder tree is its own screen on the stack.
                        Intent intent = new Intent(DocumentMoveDetailActivity.this, DocumentMoveDetailActivity.class);
                        Bundle extras = new Bundle();
                        extras.putLong("documentId", Long.valueOf(document.getId() + ""));
                        extras.putString("documentName", document.getName());
                        extras.putLong("documentMoveId", documentMoveId);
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
        String documentName = getIntent().getExtras().getString("documentName", "");
        this.setWindowTitle(documentName);
        this.setWindowOperateType(3);
        super.initWidget();

    }

    @SuppressWarnings("unchecked")
    @Override
    public void OnMessageResponse(String url, Object jo) {
        super.OnMessageResponse(url, jo);

        if (url.endsWith("app/express/open/v1/documentagent/detailMoveList.do")) {
            JsonResponse<ArrayList<Document>> reponse = (JsonResponse<ArrayList<Document>>) jo;

            // No content, or fewer than 10 items, marks the last page and disables pull-to-load;
            // onRefresh turns it back on.
            if (reponse.getContent() == null) {
                xlistView.setPullLoadEnable(false);
            } else if (reponse.getContent() != null && reponse.getContent().size() < 10) {

                xlistView.setPullLoadEnable(false);
            }

            // Index 1 means a first load or a refresh, so earlier rows are cleared; higher indices
            // append to what is already shown.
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
            // Two actions are sent so that the other nested screens (listening for
            // DocumentDetailActivity) and the top-level DocumentMoveActivity (listening for
            // DocumentActivity) close too; this instance then finishes even if the reply had no
            // content.
            sendBroadcasMessage("com.quavivex.app.document.activity.DocumentDetailActivity");
            sendBroadcasMessage("com.quavivex.app.document.activity.DocumentActivity");
            finish();
        }

    }

    @Override
    public void onRefresh(int id) {
        // Resets to page 1 before sending, so the reply replaces the list instead of appending to
        // it.
        this.currentPage.setCurrentPageIndex(1);
        xlistView.setPullLoadEnable(true);
        // The parameter is rebuilt from the extras on each request, with the same folder id and
        // name as in initData.
        DocumentAndPageParameter dp = new DocumentAndPageParameter();
        Document document=new Document();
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
        // Moves the shared page forward, for example from 2 to 3, before the request; that same
        // page object is sent inside the parameter.
        this.currentPage.setCurrentPageIndex(this.currentPage.getCurrentPageIndex() + 1);
        DocumentAndPageParameter dp = new DocumentAndPageParameter();
        Document document=new Document();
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
    public void onSave(Object param) {
        super.onSave(param);

        Bundle bundle = getIntent().getExtras();
        long documentMoveId = bundle.getLong("documentMoveId", 0);
        long documentId = bundle.getLong("documentId", 0);
        // Unlike the top-level list, the destination is set here: it is the folder this screen
        // shows, taken from documentId, while the moved document comes from documentMoveId.
        DocumentMoveParameter dp = new DocumentMoveParameter();

        Document docm = new Document();
        docm.setId(documentMoveId);

        Document docd = new Document();
        docd.setId(documentId);

        dp.setDocumentMove(docm);
        dp.setDocumentDes(docd);

        documentRequest.getDocumentMove(dp);

    }

    @Override
    protected void onReceiver(Intent intent) {
        super.onReceiver(intent);
        // Only this action closes the screen, which is how a move made from any level can close
        // all the nested folder screens.
        if (intent.getAction().equals("com.quavivex.app.document.activity.DocumentDetailActivity")) {
            this.finish();
        }

    }

}
