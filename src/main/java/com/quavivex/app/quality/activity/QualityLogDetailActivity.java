/*
 * Loads one quality check record by the "id" extra and shows its project, check point, time,
 * notes, pass state and photos, read-only. The state field can still be changed through a
 * two-option dialog, which writes the state into the loaded qualityLog and sends it as an update
 * at once. The update and remove actions each read the same id from the intent. Removal asks for
 * confirmation first and closes the screen when its reply arrives.
 */
package com.quavivex.app.quality.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.quality.model.QualityLog;
import com.quavivex.app.quality.request.QualityLogRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.Entity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.photo.MyPhotoSelectView;
import com.quavivex.common.photo.util.Bimp;
import com.quavivex.common.utils.DateUtils;
import com.quavivex.common.widget.ZtChooseDialog;
import com.quavivex.common.widget.ZtConfirmDialog;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 
 * 质量详情模块
 * 
 */

@ContentView(R.layout.activity_app_qualitylog_detail)
public class QualityLogDetailActivity extends QuaviVexActivity {

	@ViewInject(R.id.tvProject)
	private TextView tvProject;

	@ViewInject(R.id.tvCheckPoint)
	private TextView tvCheckPoint;

	@ViewInject(R.id.tvCheckTime)
	private TextView tvCheckTime;

	@ViewInject(R.id.tvInspectionSituation)
	private TextView tvInspectionSituation;

	@ViewInject(R.id.etState)
	private TextView etState;

	@ViewInject(R.id.sv)
	private MyPhotoSelectView sv;

	@ViewInject(R.id.tvUpdate)
	private TextView tvUpdate;

	@ViewInject(R.id.tvRemove)
	private TextView tvRemove;

	private QualityLogRequest qualityLogRequest;

	/**
	 * Replaced by the server's copy when the detail reply arrives; the state dialog edits and
	 * sends this instance.
	 */
	private QualityLog qualityLog = new QualityLog();
	
	/**
	 * False until the first onResume, which skips reloading because initData has just run; every
	 * later resume reloads the record, for example after returning from the update screen.
	 */
	private boolean flag = false; 

	@Override
	protected void onResume() {
		super.onResume();
		if (flag) {
			initData();
		} else {
			flag = true;
		}
	}

	/**
	 * 更新
	 */
	@Event(value = R.id.tvUpdate)
	private void getUpdateClick(View view) {
		Intent intent = new Intent(getApplicationContext(),QualityLogUpdateActivity.class);
		Bundle buder = new Bundle();
		// The id defaults to 0 when the extra is absent; the update screen gets it under the same
		// key.
		Long id = getIntent().getExtras().getLong("id", 0);
		buder.putLong("id", id);
		intent.putExtras(buder);
		startActivity(intent);
	}
	
	/**
	 * 状态选择
	 */
	@Event(value = R.id.etState)
	private void getetStateChoose(View view) {

		ArrayList<Entity> listData = new ArrayList<Entity>();

		Entity entity = new Entity() {
			private static final long serialVersionUID = 1L;

			@Override
			public String getName() {
				return "通过";
			}
		};
		listData.add(entity);

		entity = new Entity() {
			private static final long serialVersionUID = 1L;

			@Override
			public String getName() {
				return "不通过";
			}
		};
		listData.add(entity);

		ZtChooseDialog<Entity> dialog = new ZtChooseDialog<Entity>(this);
		dialog.setData(listData);
		dialog.setSelectListener(new ZtChooseDialog.SelectListener<Entity>() {

			@Override
			public void onSelect(Entity obj) {
				org.kymjs.kjframe.ui.ViewInject.toast(obj.getName());
				etState.setText(obj.getName());

				// Either choice sends an update immediately, with state 1 for the first option and
				// 0 otherwise; the updatelog reply is not acted on.
				if (etState.getText().toString().equals("通过")) {
					qualityLog.setState(1L);
					qualityLogRequest.getQualityLogUpdate(qualityLog);
				} else {
					qualityLog.setState(0L);
					qualityLogRequest.getQualityLogUpdate(qualityLog);
				}
			}
		});
		dialog.show();
	}
	
	@Override
	public void initData() {
		qualityLogRequest = new QualityLogRequest(QualityLogDetailActivity.this);
		qualityLogRequest.addResponseListener(this);
		Long id = getIntent().getExtras().getLong("id", 0);
		// A local object carrying only the id is sent; the field qualityLog is filled from the
		// reply instead.
		QualityLog qualityLog = new QualityLog();
		qualityLog.setId(id);
		qualityLogRequest.getQualityLogDetail(qualityLog);
		
		// Clears photo selections kept in Bimp so none carry over into this screen's photo view.
		Bimp.clearAll(QualityLogDetailActivity.this);
	}

	/**
	 * 删除
	 */
	@Event(value = R.id.tvRemove)
	private void getClick(View view) {

		ZtConfirmDialog atConfirmDialog = new ZtConfirmDialog(this);
		atConfirmDialog.setTitle("您确定删除这个记录吗？");
		atConfirmDialog.setOkListener(new ZtConfirmDialog.OkListener() {
			@Override
			public void onOK(View v) {
				// Re-reads the id at confirmation, so removal targets the record this screen was
				// opened for.
				Long id = getIntent().getExtras().getLong("id", 0);
				QualityLog qualityLog = new QualityLog();
				qualityLog.setId(id);
				qualityLogRequest.getQualityLogRemove(qualityLog);
			}
		});
		atConfirmDialog.show();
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
	 * 更新界面
	 */
	@Override
	public void initWidget() {
		setWindowTitle("质量检查详情");
		super.initWidget();
	}

	/**
	 * 接口返回事件
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void OnMessageResponse(String url, Object result) {

		super.OnMessageResponse(url, result);

		if (url.endsWith("app/express/open/v1/qualityagent/detaillog.do")) {

			JsonResponse<QualityLog> reponse = (JsonResponse<QualityLog>) result;

			qualityLog = reponse.getContent();

			// Reads the project name from the returned record; the check time is formatted through
			// DateUtils.getLongDate for display.
			tvProject.setText(qualityLog.getProject().getName());
			tvCheckPoint.setText(qualityLog.getCheckPoint());
			tvInspectionSituation.setText(qualityLog.getInspectionSituation());
			tvCheckTime.setText(DateUtils.getLongDate(qualityLog.getCheckTime()));
			// State 1 shows the first option; any other value shows the second.
			if (qualityLog.getState() == 1) {
				etState.setText("通过");
			} else {
				etState.setText("不通过");
			}
			sv.loadIn(sv, qualityLog.getImagePath());
			// Photos are loaded from the stored image path, and adding new ones is switched off.
			sv.setAddAble(false);
		}

		if (url.endsWith("app/express/open/v1/qualityagent/updatelog.do")) {
		}

		if (url.endsWith("app/express/open/v1/qualityagent/removelog.do")) {
			JsonResponse<QualityLog> reponse = (JsonResponse<QualityLog>) result;
			// A null content in the removal reply is treated as success, which shows a toast and
			// closes the screen; a non-null content leaves it open.
			if (reponse.getContent() == null) {
				org.kymjs.kjframe.ui.ViewInject.toast("删除成功");
				finish();
			}
		}
	}
}
