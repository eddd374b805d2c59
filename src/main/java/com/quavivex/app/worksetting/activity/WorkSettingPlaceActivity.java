/*
 * Shows the address of the current location and returns it to the calling screen. initData reads
 * viewId and starts CurrentLocation, whose listener stores the address and coordinates and shows
 * the address. onSave refuses to return until a location has arrived. After that it puts viewId,
 * latitude, longitude and address into the result with RESULT_OK and finishes.
 */
package com.quavivex.app.worksetting.activity;

import android.content.Intent;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.attendance.model.CurrentLocation;
import com.quavivex.base.activity.QuaviVexActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 考勤地点：显示当前定位的地址；保存后把经纬度与地址连同调用方给的 viewId 一起返回。
 */
@ContentView(R.layout.activity_app_worksetting_map)
public class WorkSettingPlaceActivity extends QuaviVexActivity {
	@ViewInject(R.id.tvLocation)
	private TextView tvLocation;
	/**
	 * Passed back unchanged so the caller can tell which of its views asked. It is 0 when the
	 * extra is missing.
	 */
	private int viewId;
	/**
	 * Stays null until the listener first runs; onSave uses this to tell whether a location exists
	 * yet.
	 */
	private Double latitude;
	private Double longitude;
	private String address;

	@Override
	public void initData() {
		viewId = getIntent().getIntExtra("viewId", 0);
		CurrentLocation c = new CurrentLocation(this);
		c.setQuaviVexLocationListener(new CurrentLocation.QuaviVexLocationListener() {
			@Override
			public void onReceiveAddress(String address, Double latitude, Double longitude) {
				// Each call overwrites the previous values, so onSave returns the most recent
				// location received.
				WorkSettingPlaceActivity.this.address = address;
				WorkSettingPlaceActivity.this.latitude = latitude;
				WorkSettingPlaceActivity.this.longitude = longitude;
				tvLocation.setText(address);
			}
		});
	}

	@Override
	public void initWidget() {
		setWindowTitle("考勤地点");
		setWindowOperateType(3);
		super.initWidget();
	}

	@Override
	public void onSave(Object jo) {
		// 尚未定位成功时没有可返回的位置
		if (latitude == null) {
			org.kymjs.kjframe.ui.ViewInject.toast("正在定位，请稍候");
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("viewId", viewId);
		// longitude and address are assigned together with latitude in the listener, so they
		// belong to the same location.
		intent.putExtra("latitude", latitude.doubleValue());
		intent.putExtra("longitude", longitude.doubleValue());
		intent.putExtra("address", address);
		setResult(RESULT_OK, intent);
		finish();
	}
}
