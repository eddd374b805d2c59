/*
 * A confirmation dialog for an attendance check. In onCreate it shows the Attendance set
 * beforehand, wires the OK and cancel buttons to optional listeners, and starts a one-shot
 * location lookup. When the fix arrives, it writes the address into both the view and the
 * Attendance. If a work setting is known, it also computes the distance to it in whole meters,
 * rounded up. setAttendance must be called before the dialog is first shown, since onCreate reads
 * it only once.
 */
package com.quavivex.app.attendance.model;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.worksetting.model.WorkSetting;
import com.quavivex.base.QuaviVexApp;
import com.quavivex.common.utils.DateUtils;

public class AttendanceConfirmDialog extends AlertDialog{
	private CancelListener cancelListener;
	private OkListener okListener;
	private TextView tvTitle;
	private TextView tvTime;
	private TextView tvAddress;
	private TextView tvPlace;
	private TextView tvDistance;
	/**
	 * Used as the target point for the distance calculation; onCreate replaces it with the
	 * attendance's own work setting when that is present.
	 */
	private WorkSetting workSetting;
	public WorkSetting getWorkSetting() {
		return workSetting;
	}
	public void setWorkSetting(WorkSetting workSetting) {
		this.workSetting = workSetting;
	}
	/**
	 * The record the dialog displays and updates; the location callback writes address and
	 * distance into it, so an OK listener can read them afterwards.
	 */
	private Attendance attendance;
	public Attendance getAttendance() {
		return attendance;
	}
	public void setAttendance(Attendance attendance) {
		this.attendance = attendance;
	}
	public AttendanceConfirmDialog(Context context) {
		super(context);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_confirm_attendance);
		Button ok = (Button) findViewById(R.id.btn_ok);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		
		tvTime = (TextView) findViewById(R.id.tvTime);
		tvAddress = (TextView) findViewById(R.id.tvAddress);
		tvPlace = (TextView) findViewById(R.id.tvPlace);
		tvDistance = (TextView) findViewById(R.id.tvDistance);

		ok.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no OK listener set, pressing OK neither notifies anyone nor closes the
				// dialog.
				if (getOkListener() != null) {
					getOkListener().onOK(v);
					AttendanceConfirmDialog.this.cancel();
				}
			}
		});
		Button cancel = (Button) findViewById(R.id.btn_cancel);
		cancel.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getCancelListener() != null) {
					getCancelListener().onCancel(v);
				}
				// Cancel always closes the dialog, whether or not a cancel listener was set.
				AttendanceConfirmDialog.this.cancel();
			}
		});
		// All of the header fields stay at their layout defaults when no attendance was set before
		// onCreate.
		if(getAttendance()!=null){
			tvTitle.setText(getAttendance().getType());
			tvTitle.invalidate();
			if(getAttendance().getCreateTime()!=null){
				tvTime.setText(DateUtils.format(getAttendance().getCreateTime(), "yyyy-MM-dd HH:mm:ss")+"");
				tvTime.invalidate();
			}
			
			if(getAttendance().getWorkSetting()!=null){
				tvPlace.setText(getAttendance().getWorkSetting().getName());
				tvPlace.invalidate();
				// An attendance's work setting overrides one passed earlier through
				// setWorkSetting.
				setWorkSetting(getAttendance().getWorkSetting());
			}
		}
		
		// The CurrentLocation constructor already starts the request, so the listener is attached
		// immediately afterwards and the result arrives later through onReceiveAddress.
		CurrentLocation cl = new CurrentLocation(getContext());
		cl.setQuaviVexLocationListener(new CurrentLocation.QuaviVexLocationListener() {
			@Override
			public void onReceiveAddress(String address,Double latitude,Double longitude) {
				// This callback skips whatever of attendance and workSetting is not set when a fix
				// arrives.
				if (attendance != null) {
					attendance.setAddress(address);
				}
				tvAddress.setText(address);
				tvAddress.invalidate();
				if (workSetting == null) {
					return;
				}
				
				// DistanceUtil.getDistance returns meters, and the value is rounded up. For
				// example, 12.3 becomes 13, which is stored in the attendance and shown as "13米".
				LatLng p1 = new LatLng(latitude, longitude);
				LatLng p2 = new LatLng(workSetting.getLatitude(), workSetting.getLongitude());
				double d = DistanceUtil.getDistance(p1, p2);
				if (attendance != null) {
					attendance.setDistance((int)Math.ceil(d));
				}
				tvDistance.setText((int)Math.ceil(d)+"米");
				tvDistance.invalidate();
			}
		});
		
		// Initializes the map SDK with the application instance instead of the dialog's context.
		SDKInitializer.initialize(QuaviVexApp.getInstance());
	}
	public CancelListener getCancelListener() {
		return cancelListener;
	}
	public void setCancelListener(CancelListener cancelListener) {
		this.cancelListener = cancelListener;
	}
	public OkListener getOkListener() {
		return okListener;
	}
	public void setOkListener(OkListener okListener) {
		this.okListener = okListener;
	}
	public interface CancelListener{
		public void onCancel(View v);
	}
	public interface OkListener{
		public void onOK(View v);
	}
}
