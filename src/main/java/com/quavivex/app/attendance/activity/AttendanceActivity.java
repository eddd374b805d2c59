/*
 * Runs the attendance screen. On start it asks the server for today's records and for the nearby
 * attendance point, which it looks up from a location callback, and it fills a paged
 * pull-to-refresh list. The clock-in, clock-out and outing buttons each fill the one shared
 * Attendance with type, time, point and project. Each then shows a confirm dialog whose OK saves
 * the record and reloads page 1. Every server reply arrives in OnMessageResponse, which dispatches
 * on the URL suffix. currentPage's index is shared by refresh, load-more, resume and the save
 * flow.
 */
package com.quavivex.app.attendance.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.attendance.adapter.AttendanceAdapter;
import com.quavivex.app.attendance.model.Attendance;
import com.quavivex.app.attendance.model.AttendanceConfirmDialog;
import com.quavivex.app.attendance.model.CurrentLocation;
import com.quavivex.app.attendance.model.Workday;
import com.quavivex.app.attendance.request.AttendanceRequest;
import com.quavivex.app.worksetting.model.WorkSetting;
import com.quavivex.app.worksetting.request.WorkSettingRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.base.model.Page;
import com.quavivex.common.utils.DateUtils;
import com.quavivex.common.widget.xlistview.XListView;
import com.quavivex.project.model.Project;

import java.util.ArrayList;
import java.util.Date;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_app_attendance_list)
public class AttendanceActivity extends QuaviVexActivity implements XListView.IXListViewListener {
	@ViewInject(R.id.layoutAttendance1)
	private LinearLayout layoutAttendance1;

	@ViewInject(R.id.layoutAttendance2)
	private LinearLayout layoutAttendance2;

	@ViewInject(R.id.layoutAttendance3)
	private LinearLayout layoutAttendance3;

	@ViewInject(R.id.tvUnitPrice2)
	private TextView tvUnitPrice2;

	@ViewInject(R.id.tvUnitPrice3)
	private TextView tvUnitPrice3;

	@ViewInject(R.id.tvUnitPrice4)
	private TextView tvUnitPrice4;
	
	@ViewInject(R.id.tvWorkSetting)
	private TextView tvWorkSetting;

	@ViewInject(R.id.xListView)
	private XListView xlistView;

	private AttendanceRequest attendanceRequest;
	private WorkSettingRequest workSettingRequest;
	private WorkSetting workSetting;

	/**
	 * One Attendance object is reused by all three buttons and read again when the save reply
	 * arrives. Each click overwrites its type and time, and location callbacks write its
	 * coordinates whenever they fire, which may be after the dialog is shown.
	 */
	private Attendance attendance = new Attendance();
	private ArrayList<Attendance> attendances = new ArrayList<Attendance>();

	private AttendanceAdapter mAdapter;
	private ArrayList<WorkSetting> wsList = new ArrayList<WorkSetting>();
	/**
	 * Backing list of the adapter: page 1 replaces its contents, and later pages append to it.
	 */
	private ArrayList<Attendance> items = new ArrayList<>();
	private Page currentPage = new Page();

	/**
	 * Taken from the intent extra in initData and may be null; it is copied onto each attendance
	 * and onto the nearby-point query.
	 */
	Project project=null;
	@Event(R.id.layoutAttendance1)
	private void eventAttendance1(View v) {
		// workSetting stays null until the location callback in initData runs, so until then the
		// button only shows a toast.
		if (workSetting == null) {
			org.kymjs.kjframe.ui.ViewInject.toast("没有考勤点");
		} else {
			final CurrentLocation c = new CurrentLocation(this);
			c.setQuaviVexLocationListener(new CurrentLocation.QuaviVexLocationListener() {
				@Override
				public void onReceiveAddress(String address, Double latitude, Double longitude) {
					attendance.setLatitude(latitude);
					attendance.setLongitude(longitude);
				}
			});
			AttendanceConfirmDialog confirmDialog = new AttendanceConfirmDialog(this);
			confirmDialog.setOkListener(new AttendanceConfirmDialog.OkListener() {
				@Override
				public void onOK(View v) {
					// Save and list reload are sent back to back; both replies come back through
					// OnMessageResponse, in whatever order they arrive.
					attendanceRequest.getAttendanceSave(attendance);
					currentPage.setCurrentPageIndex(1);
					attendanceRequest.getAttendanceList(currentPage);
				}
			});
			attendance.setType("上班打卡");
			attendance.setWorkSetting(workSetting);
			attendance.setCreateTime(new Date());
			confirmDialog.setAttendance(attendance);
			attendance.setProject(project);
			confirmDialog.show();
		}
	}

	@Event(R.id.layoutAttendance2)
	private void eventAttendance2(View v) {
		if (workSetting == null) {
			org.kymjs.kjframe.ui.ViewInject.toast("没有考勤点");
		} else {
			final CurrentLocation c = new CurrentLocation(this);
			c.setQuaviVexLocationListener(new CurrentLocation.QuaviVexLocationListener() {
				@Override
				public void onReceiveAddress(String address, Double latitude, Double longitude) {
					attendance.setLatitude(latitude);
					attendance.setLongitude(longitude);
				}
			});
			AttendanceConfirmDialog confirmDialog = new AttendanceConfirmDialog(this);
			confirmDialog.setOkListener(new AttendanceConfirmDialog.OkListener() {
				@Override
				public void onOK(View v) {
					attendanceRequest.getAttendanceSave(attendance);
					currentPage.setCurrentPageIndex(1);
					attendanceRequest.getAttendanceList(currentPage);

				}
			});
			// Same flow as the clock-in button, differing only in the type string, which the save
			// reply handler uses to decide which button to disable.
			attendance.setType("下班打卡");
			attendance.setCreateTime(new Date());
			attendance.setWorkSetting(workSetting);
			confirmDialog.setAttendance(attendance);
			attendance.setProject(project);
			confirmDialog.show();
		}
	}

	@Event(R.id.layoutAttendance3)
	private void eventAttendance3(View v) {
		if (workSetting == null) {
			org.kymjs.kjframe.ui.ViewInject.toast("没有考勤点");
		} else {
	       final CurrentLocation c = new CurrentLocation(this);
	        c.setQuaviVexLocationListener(new CurrentLocation.QuaviVexLocationListener() {
					@Override
					public void onReceiveAddress(String address, Double latitude, Double longitude) {
						attendance.setLatitude(latitude);
						attendance.setLongitude(longitude);					
					}
				});
			AttendanceConfirmDialog confirmDialog = new AttendanceConfirmDialog(this);
			confirmDialog.setOkListener(new AttendanceConfirmDialog.OkListener() {
				@Override
				public void onOK(View v) {
					attendanceRequest.getAttendanceSave(attendance);
					currentPage.setCurrentPageIndex(1);
					attendanceRequest.getAttendanceList(currentPage);

				}
			});
			// Outing records never disable any button, so this one can be used repeatedly.
			attendance.setType("外出考勤");
			attendance.setCreateTime(new Date());
			attendance.setWorkSetting(workSetting);
			attendance.setProject(project);
			confirmDialog.setAttendance(attendance);
			confirmDialog.show();
		}
	}

	@Override
	public void initData() {
		project=(Project)getIntent().getSerializableExtra("project"); 
		System.out.println(project == null ? null : project.getName());
		attendanceRequest = new AttendanceRequest(this);
		attendanceRequest.addResponseListener(this);
		// The reply to this request disables the buttons whose record types already exist today.
		attendanceRequest.getAttendanceToday();
		workSettingRequest = new WorkSettingRequest(this);
		workSettingRequest.addResponseListener(this);

		CurrentLocation c = new CurrentLocation(this);
		c.setQuaviVexLocationListener(new CurrentLocation.QuaviVexLocationListener() {
			@Override
			public void onReceiveAddress(String address, Double latitude, Double longitude) {
				try{
				// From this point workSetting is non-null, so the buttons pass their null check
				// even before the nearby reply replaces it with the server's content.
				workSetting = new WorkSetting();
				workSetting.setProject(project);
				workSetting.setLatitude(latitude);
				workSetting.setLongitude(longitude);
				workSettingRequest.getNearByWorkSetting(workSetting);
				}catch(Exception e){
					System.out.println("@@@@");
					e.printStackTrace();
					System.out.println("@@@@");
				}
			}
		});

		mAdapter = new AttendanceAdapter(this, items);
		xlistView.setEmptyView(null);
		xlistView.setPullLoadEnable(true);
		xlistView.setXListViewListener(this, 1);
		xlistView.setAdapter(mAdapter);

		if (project != null) {
			// The id is turned into a string before parsing; with no project, currentPage carries
			// no project id.
			currentPage.setProjectid(Long.valueOf(project.getId() + ""));
		}

		attendanceRequest.getAttendanceList(currentPage);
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
		setWindowTitle("考勤");
		super.initWidget();

	}


	@Override
	public void OnMessageResponse(String url, Object jo) {
		super.OnMessageResponse(url, jo);
		// workSetting is overwritten with the reply content even when it is null, which puts the
		// buttons back to their no-point toast.
		if (url.endsWith("app/express/open/v1/workSettingagent/nearBy.do")) {
			JsonResponse<WorkSetting> reponse = (JsonResponse<WorkSetting>) jo;
			workSetting = reponse.getContent();
			if (reponse.getContent() != null) {
				Workday workday = new Workday(reponse.getContent());
				tvUnitPrice2.setText(DateUtils.format(new Date(), "yyyy.MM.dd") + " " + workday.getWorkday());
				tvUnitPrice3.setText(workday.getComeTime());
				tvUnitPrice4.setText(workday.getBcakTime());
				// When both the start and end times read the rest label, both clock buttons are
				// disabled; the outing button stays usable.
				if (workday.getComeTime().equals("休息") && workday.getBcakTime().equals("休息")) {
					layoutAttendance1.setClickable(false);
					layoutAttendance2.setClickable(false);
					layoutAttendance1.setBackgroundResource(R.drawable.btn_special_disease_circle_disable);
					layoutAttendance2.setBackgroundResource(R.drawable.btn_special_disease_circle_disable);
				}
				tvWorkSetting.setText(reponse.getContent().getName()+"");
				attendance.setAddress(workSetting.getPlace());
			} else {
				org.kymjs.kjframe.ui.ViewInject.toast("未找到考勤点！请先创建考勤点");
			}
		}
		if (url.endsWith("app/express/open/v1/attendanceagent/save.do")) {
			JsonResponse<WorkSetting> reponse = (JsonResponse<WorkSetting>) jo;
			// A save rejected as out of range returns here, before any button is disabled, so the
			// user can locate and try again.
			if(reponse.getMessage().equals("超出打卡范围")){
				org.kymjs.kjframe.ui.ViewInject.toast("超出打卡范围！请重新进行定位");
				return;	
			}
			
			
			// The type is read from the shared attendance, meaning the last button clicked, not
			// from the reply.
			if (attendance.getType().equals("上班打卡")) {
				org.kymjs.kjframe.ui.ViewInject.toast("签到成功");
				layoutAttendance1.setClickable(false);
				layoutAttendance1.setBackgroundResource(R.drawable.btn_special_disease_circle_disable);
				attendanceRequest.getAttendanceList(currentPage);
			}
			if (attendance.getType().equals("下班打卡")) {
				org.kymjs.kjframe.ui.ViewInject.toast("签退成功");
				layoutAttendance2.setClickable(false);
				layoutAttendance2.setBackgroundResource(R.drawable.btn_special_disease_circle_disable);
				attendanceRequest.getAttendanceList(currentPage);
			}
			if (attendance.getType().equals("外出考勤")) {
				org.kymjs.kjframe.ui.ViewInject.toast("外出考勤成功");
				attendanceRequest.getAttendanceList(currentPage);
			}
		}
		if (url.endsWith("app/express/open/v1/attendanceagent/today.do")) {
			JsonResponse<ArrayList<Attendance>> reponse = (JsonResponse<ArrayList<Attendance>>) jo;
			attendances = reponse.getContent();
			if (attendances != null) {
				for (Attendance a : attendances) {
					if (a.getType().equals("上班打卡")) {
						layoutAttendance1.setClickable(false);
						layoutAttendance1.setBackgroundResource(R.drawable.btn_special_disease_circle_disable);
					}
					// A clock-out record disables both buttons, while a clock-in record disables
					// only the first.
					if (a.getType().equals("下班打卡")) {
						layoutAttendance1.setClickable(false);
						layoutAttendance1.setBackgroundResource(R.drawable.btn_special_disease_circle_disable);

						layoutAttendance2.setClickable(false);
						layoutAttendance2.setBackgroundResource(R.drawable.btn_special_disease_circle_disable);
					}
				}
			}

		}
		if (url.endsWith("app/express/open/v1/attendanceagent/list.do")) {
			JsonResponse<ArrayList<Attendance>> reponse = (JsonResponse<ArrayList<Attendance>>) jo;
			// A null page, or one with fewer than 10 items, is taken as the last one and turns off
			// pull-loading; a reply of 7 items does this, a reply of 10 does not.
			if(reponse.getContent()==null){
				xlistView.setPullLoadEnable(false);	
			}else if(reponse.getContent()!=null&&reponse.getContent().size()<10){
				xlistView.setPullLoadEnable(false);	
			}
			// The clear happens when the reply arrives, so a refresh keeps showing old rows until
			// new ones replace them.
			if (currentPage.getCurrentPageIndex() == 1) {
				items.clear();
			}
			if (reponse.getContent() != null) {
				for (Attendance a : reponse.getContent()) {
					items.add(a);
				}
			}
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRefresh(int id) {
		currentPage.setCurrentPageIndex(1);
		attendanceRequest.getAttendanceList(currentPage);
	}

	@Override
	public void onLoadMore(int id) {
		// The index advances before the request, and the reply appends to items because the index
		// is no longer 1.
		currentPage.setCurrentPageIndex(currentPage.getCurrentPageIndex() + 1);
		attendanceRequest.getAttendanceList(currentPage);
	}	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Every resume reloads page 1 and re-enables pull-loading, which the list reply may turn
		// off again.
		currentPage.setCurrentPageIndex(1);
		attendanceRequest.getAttendanceList(currentPage);
		 xlistView.setPullLoadEnable(true);
	}
}
