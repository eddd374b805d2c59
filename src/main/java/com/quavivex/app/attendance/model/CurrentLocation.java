/*
 * Performs a single Baidu location request and reports the result once. The constructor registers
 * an internal listener and configures high-accuracy mode with GPS, bd09ll coordinates and address
 * details. A scan span of 0 makes it a one-shot request, which then starts immediately. On the
 * fix, the internal listener stores the address, stops the client and passes the address and
 * coordinates to the QuaviVexLocationListener. That listener must be set right after construction,
 * because the callback calls it without a null check.
 */
package com.quavivex.app.attendance.model;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.quavivex.app.worksetting.model.WorkSetting;

/**
 * A single location request is started in the constructor; the result goes to the
 * QuaviVexLocationListener.
 */
public class CurrentLocation {
	private Double longitude;
	private Double latitude;
	private String address;
	private WorkSetting workSetting;

	public CurrentLocation(Context context) {
		/**
		 * 声明LocationClient类
		 */
		mLocationClient = new LocationClient(context);
		// myListener is declared below, but field initializers run before the constructor body, so
		// it already holds a MyLocationListener when registered here.
		mLocationClient.registerLocationListener(myListener);

		LocationClientOption option = new LocationClientOption();
		/**
		 * 设置定位模式，共有三个定位模式，分别是Hight_Accuracy、Battery_Saving、Device_Sensors
		 */
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

		// 打开gps
		option.setOpenGps(true);
		/**
		 * 设置定位结果坐标类型
		 */
		option.setCoorType("bd09ll");

		/**
		 * 单次定位
		 */
		option.setScanSpan(0);

		/**
		 * 是否需要位置描述
		 */

		option.setIsNeedLocationDescribe(true);

		/**
		 * 是否需要地址信息，默认为不需要，即参数为false 如果开发者需要获得当前点的地址信息，此处必须为true
		 */

		option.setIsNeedAddress(true);

		/**
		 * 设置 是否允许模拟GPS
		 */

		option.setEnableSimulateGps(false);

		// The options take effect only because they are applied before start().
		mLocationClient.setLocOption(option);

		/**
		 * 开始定位
		 */

		mLocationClient.start();
	}

	private QuaviVexLocationListener quaviVexLocationListener;
	boolean flag = true;
	private LocationClient mLocationClient = null;
	private BDAbstractLocationListener myListener = new MyLocationListener();
	
	public QuaviVexLocationListener getQuaviVexLocationListener() {
		return quaviVexLocationListener;
	}
	public void setQuaviVexLocationListener(QuaviVexLocationListener quaviVexLocationListener) {
		this.quaviVexLocationListener = quaviVexLocationListener;
	}
	private Double distance;
	public Double getDistance() {
		return distance;
	}
	public void setDistance(Double distance) {
		this.distance = distance;
	}
	public Double getLongitude() {
		return longitude;
	}
	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}
	public Double getLatitude() {
		return latitude;
	}
	public interface QuaviVexLocationListener{
		public void onReceiveAddress(String address,Double latitude,Double longitude);
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}
	public String getAddress() {
		
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public WorkSetting getWorkSetting() {
		return workSetting;
	}
	public void setWorkSetting(WorkSetting workSetting) {
		this.workSetting = workSetting;
	}
	public LocationClient getmLocationClient() {
		return mLocationClient;
	}
	public void setmLocationClient(LocationClient mLocationClient) {
		this.mLocationClient = mLocationClient;
	}
	public BDAbstractLocationListener getMyListener() {
		return myListener;
	}
	public void setMyListener(BDAbstractLocationListener myListener) {
		this.myListener = myListener;
	}

	public class MyLocationListener extends BDAbstractLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// The location description is only printed; address is overwritten on the next line,
			// so the full address string from getAddrStr is the value reported.
			address = location.getLocationDescribe();
			System.out.println(address);
			address = location.getAddrStr();
			System.out.println(address);
			
			// The coordinates go straight to the callback as boxed Doubles; the latitude and
			// longitude fields of this object are left unchanged.
			double l1 = location.getLatitude();
			double l2 = location.getLongitude();
			// The client is stopped before notifying, so each CurrentLocation delivers at most one
			// result.
			mLocationClient.stop();	
			// A NullPointerException is thrown here if no QuaviVexLocationListener was set before
			// the fix arrived.
			getQuaviVexLocationListener().onReceiveAddress(getAddress(),l1,l2);// 回调函数
		}
	}
}
