/*
 * Shows details of one document: the id and name from the launching intent's extras drive a detail
 * request, and the name becomes the window title. The detail reply's creation time and creator are
 * then written into the message text view. The request object is created with this activity as its
 * response listener, and OnMessageResponse tells replies apart by the end of their URL.
 */
package com.quavivex.app.document.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.document.model.Document;
import com.quavivex.app.document.request.DocumentRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.utils.DateUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_app_document_image)
public class DocumentImageActivity extends QuaviVexActivity {

    @ViewInject(R.id.ivImage)
    private ImageView ivImage;
    @ViewInject(R.id.tvMessage)
    private TextView  tvMessage;

    private DocumentRequest     documentRequest;

    @Override
   public void initData() {
        this.registerBroadcast("com.quavivex.app.document.activity.DocumentActivity");
        this.documentRequest = new DocumentRequest(this);
        this.documentRequest.addResponseListener(this);

        Bundle bundle = getIntent().getExtras();
        // A missing id falls back to 0 and a missing name to an empty string, and the detail
        // request is still sent with those values.
        long documentId = bundle.getLong("documentId", 0);
        String documentName = bundle.getString("documentName", "");


        Document document=new Document();
        document.setId(documentId);
        document.setName(documentName);

        this.documentRequest.getDocumentDetail(document);
    }

    @Override
    public  void initDataFromThread() {
        super.initDataFromThread();

    }

    @Override
    protected  void  threadDataInited() {
        super.threadDataInited();

    }

    @Override
   public void initWidget() {

        Bundle bundle = getIntent().getExtras();
        String documentName = bundle.getString("documentName", "");
        this.setWindowTitle(documentName);
        super.initWidget();

    }

    @Override
    public void OnMessageResponse(String url, Object jo) {
        super.OnMessageResponse(url, jo);

        if (url.endsWith("app/express/open/v1/documentagent/detail.do")) {
            JsonResponse<Document> reponse = (JsonResponse<Document>) jo;
            if (reponse.getContent() != null) {
                Document doc=reponse.getContent();
                // The time uses the yyyy-MM-dd HH:mm:ss pattern, so the text is that timestamp,
                // one space, then the creator; nothing is written when the reply has no content.
                tvMessage.setText(DateUtils.format(doc.getCreateTime(), "yyyy-MM-dd HH:mm:ss")+" "+doc.getCreator());
            }

        }

    }
}
