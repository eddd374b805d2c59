/*
 * Shows one cost expenditure, taking its id from the "id" long extra. It also offers delete, after
 * a confirm dialog, and edit, which opens the update screen with the same id. initData builds a
 * request object, asks for the detail, and is run again on each resume after the first, so
 * returning from editing reloads the record. OnMessageResponse matches the endpoint by URL suffix.
 * A detail answer fills the text views and loads the images read-only. A remove answer closes the
 * screen when it carries no content.
 */
package com.quavivex.app.cost.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.cost.model.CostExpenditure;
import com.quavivex.app.cost.request.CostExpenditureRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.photo.MyPhotoSelectView;
import com.quavivex.common.photo.util.Bimp;
import com.quavivex.common.utils.DateUtils;
import com.quavivex.common.widget.ZtConfirmDialog;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 成本详情
 */
@ContentView(R.layout.activity_app_costexpenditure_datail)
public class CostExpenditureDetailActivity extends QuaviVexActivity {
	private CostExpenditureRequest costExpenditureRequest;
	@ViewInject(R.id.tvProject)
	private TextView tvProject;
	@ViewInject(R.id.tvExpenditureTime)
	private TextView tvExpenditureTime;
	@ViewInject(R.id.tvExpenditureAmount)
	private TextView tvExpenditureAmount;
	@ViewInject(R.id.tvExpenditureCategory)
	private TextView tvExpenditureCategory;
	@ViewInject(R.id.tvTitle)
	private TextView tvTitle;
	@ViewInject(R.id.tvUpdate)
	private TextView tvUpdate;
	@ViewInject(R.id.tvRemove)
	private TextView tvRemove;
	@ViewInject(R.id.sv)
	private MyPhotoSelectView sv;
	/**
	 * Stays false through the first onResume, so initData is re-run only on later resumes.
	 */
	private boolean flag = false;

	@Override
	protected void onResume() {
		super.onResume();
		if (flag) {
			// Each call makes a new CostExpenditureRequest and registers this activity on it
			// before asking for the detail again.
			initData();
		} else {
			flag = true;
		}
	}

	@Override
	public void initData() {
		costExpenditureRequest = new CostExpenditureRequest(this);
		costExpenditureRequest.addResponseListener(this);
		// If the extra is missing, the id defaults to 0.
		Long id = getIntent().getExtras().getLong("id", 0L);
		CostExpenditure eng = new CostExpenditure();
		eng.setId(id);
		costExpenditureRequest.getCostExpenditureDetail(eng);
		Bimp.clearAll(this);
	}

	@Event(R.id.tvRemove)
	private void getClick(View view) {
		ZtConfirmDialog atConfirmDialog = new ZtConfirmDialog(CostExpenditureDetailActivity.this);
		atConfirmDialog.setTitle("您确定删除这个记录吗？");
		atConfirmDialog.setOkListener(new ZtConfirmDialog.OkListener() {
			@Override
			public void onOK(View v) {
				// The id is read from the intent again at confirm time rather than kept in a
				// field.
				Long id = getIntent().getExtras().getLong("id", 0L);
				CostExpenditure costExpenditure = new CostExpenditure();
				costExpenditure.setId(id);

				costExpenditureRequest.getCostExpenditureRemove(costExpenditure);
			}
		});
		atConfirmDialog.show();

	}

	@Event(R.id.tvUpdate)
	private void getUpdateClick(View view) {
		Intent intent = new Intent(getApplicationContext(), CostExpenditureUpdateActivity.class);
		Long id = getIntent().getExtras().getLong("id", 0L);
		Bundle bundle = new Bundle();
		bundle.putLong("id", id);
		intent.putExtras(bundle);
		startActivity(intent);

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
	 * init title
	 */
	@Override
	public void initWidget() {
		setWindowTitle("成本详情");
		super.initWidget();
	}

	@Override
	public void OnMessageResponse(String url, Object result) {
		super.OnMessageResponse(url, result);
		// 成本详情
		if (url.endsWith("app/express/open/v1/costExpenditureagent/detail.do")) {
			JsonResponse<CostExpenditure> reponse = (JsonResponse<CostExpenditure>) result;
			CostExpenditure costExpenditure = reponse.getContent();
			tvProject.setText(costExpenditure.getProject().getName());
			tvTitle.setText(costExpenditure.getTitle());
			// The amount is shown through Double's toString, e.g. 12.5 gives "12.5" and 100 gives
			// "100.0".
			tvExpenditureAmount.setText("" + Double.valueOf(costExpenditure.getExpenditureAmount().doubleValue()));
			tvExpenditureTime.setText(DateUtils.getLongDate(costExpenditure.getExpenditureTime()));
			tvExpenditureCategory.setText(costExpenditure.getExpenditureCategory().getName());
			// Images are loaded from the stored image path, then adding is turned off so the photo
			// view only displays them.
			sv.loadIn(sv, costExpenditure.getImagePath());
			sv.setAddAble(false);
		}
		// 成本删除
		if (url.endsWith("app/express/open/v1/costExpenditureagent/remove.do")) {
			JsonResponse<CostExpenditure> reponse = (JsonResponse<CostExpenditure>) result;
			// This screen closes only when the remove answer carries no content; an answer with
			// content leaves it open.
			if (reponse.getContent() == null) {
				org.kymjs.kjframe.ui.ViewInject.toast("删除类别成功");
				finish();
			}
		}
	}

}
