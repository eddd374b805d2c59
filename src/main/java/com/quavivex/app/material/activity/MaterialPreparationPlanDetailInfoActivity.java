/*
 * Reads a detail id from the launching intent, requests that detail record, and shows its name
 * when the matching reply comes back. The activity registers itself as the response listener and
 * then picks the reply out by URL suffix in OnMessageResponse.
 */
package com.quavivex.app.material.activity;

import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.material.model.MaterialPreparationPlanDetail;
import com.quavivex.app.material.request.MaterialPreparationPlanDetailRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * @Description 备料计划物资明细详细信息
 */
@ContentView(R.layout.activity_app_materialpreparationplandetail_detail)
public class MaterialPreparationPlanDetailInfoActivity extends QuaviVexActivity {

    @ViewInject(R.id.tvName)
    private TextView tvName;
    private MaterialPreparationPlanDetailRequest materialPreparationPlanDetailRequest;

    @Override
    public void initData() {
        materialPreparationPlanDetailRequest = new MaterialPreparationPlanDetailRequest(this);
        // The listener is added before any request is sent, so the reply to the request below has
        // a receiver.
        materialPreparationPlanDetailRequest.addResponseListener(this);

        // Falls back to 0 when the extras hold no such key. The id is then sent inside an
        // otherwise empty model object that carries only the id.
        long materialPreparationPlanDetailId = getIntent().getExtras().getLong("materialPreparationPlanDetailId", 0);
        MaterialPreparationPlanDetail materialPreparationPlanDetail = new MaterialPreparationPlanDetail();
        materialPreparationPlanDetail.setId(materialPreparationPlanDetailId);
        materialPreparationPlanDetailRequest.getMaterialPreparationPlanDetailInfo(materialPreparationPlanDetail);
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
        super.initWidget();
    }

    @Override
    public void OnMessageResponse(String url, Object result) {
        super.OnMessageResponse(url, result);
        // Only the detail endpoint is handled here. Any other URL is left to the base class call
        // above.
        if (url.endsWith("app/express/open/v1/materialagent/detailMaterialPreparationPlanDetail.do")) {
            JsonResponse<MaterialPreparationPlanDetail> reponse = (JsonResponse<MaterialPreparationPlanDetail>) result;
            MaterialPreparationPlanDetail materialPreparationPlanDetail = reponse.getContent();
            tvName.setText(materialPreparationPlanDetail.getName());
        }
    }
}
