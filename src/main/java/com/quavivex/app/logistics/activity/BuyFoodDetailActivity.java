/*
 * Shows one purchase record, whose id comes from the "id" extra, with actions to edit or delete
 * it. initData requests the detail, and its reply fills the text views and a read-only photo view.
 * flag skips the first onResume so the load started by initData is not repeated; each later resume
 * runs initData again, refreshing the view after an edit. Delete asks for confirmation first and
 * finishes the screen when the remove reply arrives.
 */
package com.quavivex.app.logistics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.logistics.model.BuyFood;
import com.quavivex.app.logistics.request.BuyFoodRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.photo.MyPhotoSelectView;
import com.quavivex.common.photo.util.Bimp;
import com.quavivex.common.widget.ZtConfirmDialog;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_app_buyfood_detail)
public class BuyFoodDetailActivity extends QuaviVexActivity {

	@ViewInject(R.id.tvName)
	private TextView tvName;

	@ViewInject(R.id.tvQuantity)
	private TextView tvQuantity;
	
	@ViewInject(R.id.tvPrice)
	private TextView tvPrice;
	
	@ViewInject(R.id.tvUnitPrice)
	private TextView tvUnitPrice;

	@ViewInject(R.id.tvUnit)
	private TextView tvUnit;

	@ViewInject(R.id.tvRemark)
	private TextView tvRemark;

	private BuyFoodRequest buyFoodRequest;

	@ViewInject(R.id.sv)
	private MyPhotoSelectView sv;

	@ViewInject(R.id.tvUpdate)
	private TextView tvUpdate;

	@Event(R.id.tvUpdate)
	private void getUpdateClick(View view) {
		Intent intent = new Intent(getApplicationContext(), BuyFoodUpdateActivity.class);
		// A missing extra reads as 0. The same id is passed on under the same key to the update
		// screen.
		Long id = getIntent().getExtras().getLong("id", 0);
		Bundle bundle = new Bundle();
		bundle.putLong("id", id);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@ViewInject(R.id.tvRemove)
	private TextView tvRemove;

	@Event(R.id.tvRemove)
	private void getClick(View view) {
		ZtConfirmDialog atConfirmDialog = new ZtConfirmDialog(this);

		atConfirmDialog.setTitle("您确定删除这个记录吗？");

		atConfirmDialog.setOkListener(new ZtConfirmDialog.OkListener() {

			@Override
			public void onOK(View v) {
				Long id = getIntent().getExtras().getLong("id", 0);
				// Only the id is filled in on this otherwise empty record before it is handed to
				// the remove request.
				BuyFood buyFood=new BuyFood();
				buyFood.setId(id);
				buyFoodRequest.getBuyFoodRemove(buyFood);

			}

		});
		atConfirmDialog.show();

	}
	// 首次onResume不重复加载数据
	private boolean flag=false;

	@Override
	public void initData() {
		
		buyFoodRequest = new BuyFoodRequest(this);
		buyFoodRequest.addResponseListener(this);

		Long id = getIntent().getExtras().getLong("id", 0);

		BuyFood eng=new BuyFood();
		eng.setId(id);	
		// The detail is fetched by id alone, and the reply is handled in OnMessageResponse.
		buyFoodRequest.getBuyFoodDetail(eng);
		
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
		setWindowTitle("购菜详情");
		super.initWidget();
	}

	@Override
	public void OnMessageResponse(String url, Object result) {
		super.OnMessageResponse(url, result);

		if (url.endsWith("app/express/open/v1/logisticsagent/detailBuy.do")) {
			JsonResponse<BuyFood> reponse = (JsonResponse<BuyFood>) result;
			BuyFood buyFood=reponse.getContent();
			tvName.setText(buyFood.getName());
			tvQuantity.setText(buyFood.getQuantity());
			// Prices are shown with Double's text form; for example, 12.5 shows as "12.5" and 3
			// shows as "3.0".
			tvPrice.setText(Double.valueOf(buyFood.getPrice()).toString());
			tvUnitPrice.setText(Double.valueOf(buyFood.getUnitPrice()).toString());
			tvUnit.setText(buyFood.getUnit());
			tvRemark.setText(buyFood.getRemark());
			// The stored image path is loaded first, and then adding is turned off so the view
			// only displays pictures.
			sv.loadIn(sv, buyFood.getImagePath());
			sv.setAddAble(false);			
		}
		if (url.endsWith("app/express/open/v1/logisticsagent/removeBuy.do")) {
			org.kymjs.kjframe.ui.ViewInject.toast("删除成功");
			finish();

		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		if (flag) {
			// Each later resume creates and registers a fresh BuyFoodRequest and fetches the
			// record again.
			initData();
		} else {
			flag = true;
		}
	}
	

}
