/*
 * Edit screen for a quality inspection record, driven by request responses. initData loads the
 * record named by the launching Intent's "id" extra, and the detaillog response replaces
 * qualityLog and fills in the form. Pickers for time, state and project write into both the form
 * and qualityLog. onSave validates the form, copies the text fields across, and either updates at
 * once or first uploads newly picked photos; the upload response appends the returned path and
 * then sends the update. The updatelog response closes the screen.
 */
package com.quavivex.app.quality.activity;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.document.model.Document;
import com.quavivex.app.quality.model.QualityLog;
import com.quavivex.app.quality.request.QualityLogRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.Entity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.photo.MyPhotoSelectView;
import com.quavivex.common.photo.util.Bimp;
import com.quavivex.common.utils.DateUtils;
import com.quavivex.common.utils.StringUtils;
import com.quavivex.common.widget.DataPickerPopWindow;
import com.quavivex.common.widget.ZtChooseDialog;
import com.quavivex.project.model.Project;
import com.quavivex.project.widget.ZtProjectChooseDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 编辑质量检查：按 "id" 载入记录，改动添加页的各项后提交
 */
@ContentView(R.layout.activity_app_qualitylog_update)
public class QualityLogUpdateActivity extends QuaviVexActivity {

	@ViewInject(R.id.etProject)
	private TextView etProject;
	@ViewInject(R.id.etCheckPoint)
	private TextView etCheckPoint;
	@ViewInject(R.id.etTime)
	private EditText etTime;
	@ViewInject(R.id.etInspectionSituation)
	private TextView etInspectionSituation;
	@ViewInject(R.id.etState)
	private TextView etState;
	/**
	 * Photo selector; onSave reads the picked photos from the shared Bimp.tempSelectBitmap list
	 * rather than from this view.
	 */
	@ViewInject(R.id.sv)
	private MyPhotoSelectView sv;

	private QualityLogRequest qualityLogRequest;
	/**
	 * Starts empty only to carry the id for the detail request, then is replaced wholesale by the
	 * server's copy, which receives all later edits.
	 */
	private QualityLog qualityLog = new QualityLog();
	private View view;

	/**
	 * 时间控件
	 */
	@Event(value = R.id.etTime)
	private void getEndDate(View v) {
		// The picker opens at the current date and time, not at the record's check time.
		Calendar c = Calendar.getInstance();
		DataPickerPopWindow data = new DataPickerPopWindow(this, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
		data.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		data.setOnDateTimeListener(new DataPickerPopWindow.PopDataPickerWindow() {
			@Override
			public void SaveData(String dataTime) {
				// onSave parses this text with the pattern yyyy-MM-dd HH:mm, so the picker's
				// string must use that pattern.
				etTime.setText(dataTime);
			}
		});
	}

	/**
	 * 状态选择
	 */
	@Event(value = R.id.etState)
	private void getetStateChoose(View view) {
		ArrayList<Entity> listData = new ArrayList<Entity>();
		for (String name : new String[] { "通过", "不通过" }) {
			Entity entity = new Entity();
			entity.setName(name);
			listData.add(entity);
		}
		ZtChooseDialog<Entity> dialog = new ZtChooseDialog<Entity>(this);
		dialog.setData(listData);
		dialog.setSelectListener(new ZtChooseDialog.SelectListener<Entity>() {
			@Override
			public void onSelect(Entity obj) {
				etState.setText(obj.getName());
				// Maps 通过 to 1 and anything else to 0, the same mapping the detail response uses
				// to show the state.
				qualityLog.setState("通过".equals(obj.getName()) ? 1L : 0L);
			}
		});
		dialog.show();
	}

	/**
	 * 选择所属项目
	 */
	@Event(value = R.id.etProject)
	private void getProjectChoose(View view) {
		ZtProjectChooseDialog ztProjectChooseDialog = new ZtProjectChooseDialog(this);
		ztProjectChooseDialog.setSelectListener(new ZtChooseDialog.SelectListener<Project>() {
			@Override
			public void onSelect(Project obj) {
				etProject.setText(obj.getName());
				qualityLog.setProject(obj);
			}
		});
		ztProjectChooseDialog.show();
	}

	@Override
	public void initData() {
		qualityLogRequest = new QualityLogRequest(this);
		qualityLogRequest.addResponseListener(this);
		// Clears the shared photo selection so that photos left over from another screen are not
		// treated as new uploads by onSave.
		Bimp.clearAll(this);
		// getExtras() is null when the Intent carries no extras, so this screen must be started
		// with extras; a missing "id" key gives 0.
		qualityLog.setId(getIntent().getExtras().getLong("id", 0));
		qualityLogRequest.getQualityLogDetail(qualityLog);
	}

	@Override
	public void initWidget() {
		setWindowTitle("编辑质量检查");
		setWindowOperateType(3);
		super.initWidget();
		view = getWindow().getDecorView();
	}

	@Override
	public void onSave(Object result) {
		// Time, check point, project and inspection text are required, but state and photos are
		// not, so a state that was never chosen keeps the loaded value.
		if (StringUtils.isNullOrEmpty(etTime.getText() + "")
				|| StringUtils.isNullOrEmpty(etCheckPoint.getText() + "")
				|| StringUtils.isNullOrEmpty(etProject.getText() + "")
				|| StringUtils.isNullOrEmpty(etInspectionSituation.getText() + "")) {
			org.kymjs.kjframe.ui.ViewInject.toast("不能为空");
			return;
		}
		qualityLog.setCheckTime(DateUtils.toDate(etTime.getText() + "", "yyyy-MM-dd HH:mm"));
		qualityLog.setCheckPoint(etCheckPoint.getText() + "");
		qualityLog.setInspectionSituation(etInspectionSituation.getText() + "");
		// 只上传还不在服务器上的照片，路径接在原有路径之后
		List<Document> doc = new ArrayList<Document>();
		for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
			if (Bimp.tempSelectBitmap.get(i).getServerImagePath() == null) {
				Document documentOne = new Document();
				documentOne.setLocalPath(Bimp.tempSelectBitmap.get(i).getImagePath());
				doc.add(documentOne);
			}
		}
		if (doc.size() == 0) {
			qualityLogRequest.getQualityLogUpdate(qualityLog);
		} else {
			qualityLogRequest.uploadFile(doc);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void OnMessageResponse(String url, Object result) {
		super.OnMessageResponse(url, result);
		// Any of the three upload endpoints counts. Each matching response appends its path and
		// sends an update, while a result that is not a JsonResponse shows a failure toast and
		// sends nothing.
		if (url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileOne.do")
				|| url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileTwo.do")
				|| url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileThree.do")) {
			if (result instanceof JsonResponse) {
				String ima = ((JsonResponse<String>) result).getContent();
				// For example, an existing path a.jpg and an uploaded b.jpg give a.jpg,b.jpg; an
				// empty existing value gives just b.jpg.
				qualityLog.setImagePath(StringUtils.isNullOrEmpty(qualityLog.getImagePath()) ? ima
						: qualityLog.getImagePath() + "," + ima);
				qualityLogRequest.getQualityLogUpdate(qualityLog);
			} else {
				org.kymjs.kjframe.ui.ViewInject.toast("附件上传失败!!!");
			}
		}
		if (url.endsWith("app/express/open/v1/qualityagent/detaillog.do")) {
			qualityLog = ((JsonResponse<QualityLog>) result).getContent();
			// The loaded record must have a project, since its name is read without a null check.
			etProject.setText(qualityLog.getProject().getName());
			etCheckPoint.setText(qualityLog.getCheckPoint());
			etTime.setText(DateUtils.getLongDate(qualityLog.getCheckTime()));
			etInspectionSituation.setText(qualityLog.getInspectionSituation());
			// A null state leaves the state field blank rather than showing 不通过.
			if (qualityLog.getState() != null) {
				etState.setText(qualityLog.getState() == 1 ? "通过" : "不通过");
			}
			sv.loadIn(sv, qualityLog.getImagePath());
		}
		if (url.endsWith("app/express/open/v1/qualityagent/updatelog.do")) {
			org.kymjs.kjframe.ui.ViewInject.toast("编辑质量检查成功");
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		sv.update();
	}
}
