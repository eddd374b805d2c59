/*
 * Shows one engineering valuation, fetched by the id in the intent, and offers editing and, after
 * confirmation, deletion. initData sends a detail request for a stub record that holds only the
 * id. The detail response replaces that stub with the server's record, fills the text views and
 * shows the pictures read-only. The delete response shows a toast and closes the screen. flag
 * makes onResume skip the first resume and run initData again on later ones, for example after
 * returning from the update screen.
 */
package com.quavivex.app.engineeringValuation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.engineeringValuation.model.EngineeringValuation;
import com.quavivex.app.engineeringValuation.request.EngineeringValuationRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.photo.MyPhotoSelectView;
import com.quavivex.common.photo.util.Bimp;
import com.quavivex.common.widget.ZtConfirmDialog;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * @ClassName: EngineeringValuationDetailActivity
 * @Description:计价明细
 */
@ContentView(R.layout.activity_app_engineeringvaluation_detail)
public class EngineeringValuationDetailActivity extends QuaviVexActivity {

    private EngineeringValuationRequest engineeringValuationRequest;
    private EngineeringValuation engineeringValuation;
    @ViewInject(R.id.tvProject)
    private TextView tvProject;
    @ViewInject(R.id.tvTitle)
    private TextView tvTitle;
    @ViewInject(R.id.tvQuantities)
    private TextView tvQuantities;
    @ViewInject(R.id.tvQuantitiesUnit)
    private TextView tvQuantitiesUnit;
    @ViewInject(R.id.tvValuation)
    private TextView tvValuation;
    @ViewInject(R.id.tvConstructionLink)
    private TextView tvConstructionLink;
    @ViewInject(R.id.tvMileage)
    private TextView tvMileage;
    @ViewInject(R.id.attachment)
    private MyPhotoSelectView attachment;
    @ViewInject(R.id.tvRemove)
    private TextView tvRemove;
    @ViewInject(R.id.tvUpdate)
    private TextView tvUpdate;
    private boolean flag = false;
    @Event(value = {R.id.tvUpdate})
    private void getUpdateClick(View view){
        Intent intent = new Intent(getApplicationContext(), EngineeringValuationUpdateActivity.class);
        Bundle bundle = new Bundle();
        // The update screen receives only the id, under the same key this screen reads, and loads
        // the record itself.
        bundle.putLong("engineeringValuationId",Long.valueOf(engineeringValuation.getId()+""));
        intent.putExtras(bundle);
        startActivity(intent);
    }


    @Event(value = {R.id.tvRemove})
    private void getClick(View view) {
        final ZtConfirmDialog atConfirmDialog = new ZtConfirmDialog(this);
        atConfirmDialog.setTitle("您确定删除这个记录吗？");
        atConfirmDialog.setOkListener(new ZtConfirmDialog.OkListener() {
            @Override
            public void onOK(View v) {
                // The current engineeringValuation is sent as it stands, which before the detail
                // response arrives is the stub that holds only the id.
                engineeringValuationRequest.getEngineeringValuationRemove(engineeringValuation);
            }
        });
        atConfirmDialog.show();
    }

    @Override
    public void initData() {
        engineeringValuationRequest = new EngineeringValuationRequest(this);
        engineeringValuationRequest.addResponseListener(this);
        // getExtras() must be non-null; a missing "engineeringValuationId" falls back to 0.
        long engineeringValuationId = getIntent().getExtras().getLong("engineeringValuationId", 0L);
        engineeringValuation = new EngineeringValuation();
        engineeringValuation.setId(engineeringValuationId);
        engineeringValuationRequest.getEngineeringValuationDetail(engineeringValuation);
        // The shared Bimp picture selection is cleared on every run of initData, including the
        // reloads started from onResume.
        Bimp.clearAll(this);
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
        setWindowTitle("工程计价明细");
        super.initWidget();
    }

    @Override
    public void OnMessageResponse(String url, Object result) {
        super.OnMessageResponse(url, result);
        //明细查询
        if (url.endsWith("app/express/open/v1/engineeringValuationagent/detail.do")) {
            JsonResponse<EngineeringValuation> reponse = (JsonResponse<EngineeringValuation>) result;
            // The server copy replaces the stub, so later edit and delete actions use it; content
            // and its project must be non-null, or the next line throws.
            engineeringValuation = reponse.getContent();
            tvProject.setText(engineeringValuation.getProject().getName());
            tvTitle.setText(engineeringValuation.getTitle());
            tvMileage.setText(engineeringValuation.getMileage());
            tvQuantities.setText(String.valueOf(engineeringValuation.getQuantities()));
            tvQuantitiesUnit.setText(engineeringValuation.getQuantitiesUnit());
            tvValuation.setText(String.valueOf(engineeringValuation.getValuation()));
            tvConstructionLink.setText(engineeringValuation.getConstructionLink());
            // The attachment is filled from the record's image path and then set so no pictures
            // can be added.
            attachment.loadIn(attachment, engineeringValuation.getImagePath());
            attachment.setAddAble(false);
        }
        //删除
        if (url.endsWith("app/express/open/v1/engineeringValuationagent/remove.do")) {
            org.kymjs.kjframe.ui.ViewInject.toast("删除成功");
            finish();
            return;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume follows the initial setup and is skipped. Each later resume reloads the
        // record, for example to show changes made on the update screen.
        if (flag) {
            initData();
        } else {
            flag = true;
        }
    }
}
