/*
 * Shows a single tender detail row: initData fetches it by the id passed from the detail list, and
 * OnMessageResponse writes its name into tvName when the matching URL answers.
 */
package com.quavivex.app.material.activity;

import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.material.model.MaterialTenderDetail;
import com.quavivex.app.material.request.MaterialTenderDetailRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_app_materialtenderdetail_detail)
public class MaterialTenderDetailInfoActivity extends QuaviVexActivity {
	private MaterialTenderDetailRequest materialTenderDetailRequest;
	@ViewInject(R.id.tvName)
	private TextView tvName;

	@Override
	public void initData() {
		materialTenderDetailRequest = new MaterialTenderDetailRequest(this);
		materialTenderDetailRequest.addResponseListener(this);

		// A missing key gives 0, which is still sent as the id.
		long materialTenderDetailId = this.getIntent().getExtras().getLong("materialTenderDetailId", 0);

		MaterialTenderDetail materialTenderDetail = new MaterialTenderDetail();
		materialTenderDetail.setId(materialTenderDetailId);

		materialTenderDetailRequest.getMaterialTenderDetailInfo(materialTenderDetail);

	}

	@Override
	public void initDataFromThread() {
		super.initDataFromThread();

	}

	@Override
	protected void threadDataInited() {
		super.threadDataInited();

	}

	/**
	 * No window title is set before the base setup runs.
	 */
	@Override
	public void initWidget() {
		super.initWidget();
	}

	@Override
	public void OnMessageResponse(String url, Object jo) {
		super.OnMessageResponse(url, jo);

		// Only the detail-info URL is handled; other answers get just the base handling.
		if (url.endsWith("app/express/open/v1/materialagent/detailMaterialTenderDetail.do")) {
			JsonResponse<MaterialTenderDetail> reponse = (JsonResponse<MaterialTenderDetail>) jo;
			// Null content leaves tvName unchanged.
			MaterialTenderDetail materialTenderDetail = reponse.getContent();

			if (materialTenderDetail != null) {
				tvName.setText(materialTenderDetail.getName());
			}

		}
	}

}
