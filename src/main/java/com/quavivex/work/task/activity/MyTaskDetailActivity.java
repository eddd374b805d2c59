/*
 * Shows one task fetched by the "id" extra and lets the user delete it or open
 * MyTaskUpdateActivity for it. initData sends the detail request; OnMessageResponse fills the
 * labels and a read-only attachment view from that response, and after removal closes the screen
 * when the returned content is null. flag makes onResume skip the first resume and reload on each
 * later one, so changes made in the update screen appear on return.
 */
package com.quavivex.work.task.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.photo.MyPhotoSelectView;
import com.quavivex.common.photo.util.Bimp;
import com.quavivex.common.utils.DateUtils;
import com.quavivex.common.widget.ZtConfirmDialog;
import com.quavivex.work.task.MyTask;
import com.quavivex.work.task.request.MyTaskRequest;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * <p>
 * Description: 任务详情
 * </p>
 */
@ContentView(R.layout.activity_app_mytask_detail)
public class MyTaskDetailActivity extends QuaviVexActivity {

	private MyTaskRequest myTaskRequest;

	@ViewInject(R.id.tvProject)
	private TextView tvProject;
	
	@ViewInject(R.id.tvUser)
	private TextView tvUser;
	
	@ViewInject(R.id.tvPrincipal)
	private TextView tvPrincipal;
	
	@ViewInject(R.id.tvQuestName)
	private TextView tvQuestName;
	
	@ViewInject(R.id.tvDeadline)
	private TextView tvDeadline;

	@ViewInject(R.id.tvDescribe)
	private TextView tvDescribe;

	@ViewInject(R.id.sv)
	private MyPhotoSelectView sv;

	@ViewInject(R.id.tvUpdate)
	private TextView tvUpdate;

	@ViewInject(R.id.tvRemove)
	private TextView tvRemove;

	@Event(R.id.tvRemove)
	private void getClick(View view) {
		ZtConfirmDialog atConfirmDialog = new ZtConfirmDialog(this);
		atConfirmDialog.setTitle("您确定删除这个任务吗？");
		atConfirmDialog.setOkListener(new ZtConfirmDialog.OkListener() {
			@Override
			public void onOK(View v) {
				// The id is read again from the extras at confirm time, defaulting to 0; a missing
				// extras Bundle throws NullPointerException.
				Long id = getIntent().getExtras().getLong("id", 0);
				MyTask myTask = new MyTask();
				myTask.setId(id);
				myTaskRequest.getMyTaskRemove(myTask);
			}
		});
		atConfirmDialog.show();
	}
	
	@Event(R.id.tvUpdate)
	private void getUpdateClick(View view) {
		Intent intent = new Intent(getApplicationContext(), MyTaskUpdateActivity.class);
		Long id = getIntent().getExtras().getLong("id", 0);
		Bundle extras = new Bundle();
		extras.putLong("id", id);
		intent.putExtras(extras);
		startActivity(intent);
	}

	/**
	 * False until the first onResume; after that each resume reloads the detail.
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

	@Override
	public void initData() {
		// Each reload makes a new MyTaskRequest and registers this activity as a listener again.
		myTaskRequest = new MyTaskRequest(this);
		myTaskRequest.addResponseListener(this);
		Long id = getIntent().getExtras().getLong("id", 0);
		MyTask eng = new MyTask();
		eng.setId(id);
		myTaskRequest.getMyTaskDetail(eng);
		// 清空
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
		setWindowTitle("任务详情");
		super.initWidget();
	}

	@Override
	public void OnMessageResponse(String url, Object jo) {
		super.OnMessageResponse(url, jo);

		if (url.endsWith("app/express/open/v1/taskagent/detail.do")) {
			// Cast without a type check; getProject, getUser and getAssignee are dereferenced
			// directly, so a null in any of them throws.
			JsonResponse<MyTask> reponse = (JsonResponse<MyTask>) jo;
			MyTask myTask = reponse.getContent();
			tvProject.setText(myTask.getProject().getName());
			tvUser.setText(myTask.getUser().getRealName());
			tvPrincipal.setText(myTask.getAssignee().getRealName());
			tvQuestName.setText(myTask.getQuestName());
			tvDeadline.setText(DateUtils.getLongDate(myTask.getDeadline()));
			tvDescribe.setText(myTask.getDescribe());
			sv.loadIn(sv, myTask.getImagePath());
			// Turns off adding, so the attachment view only shows the task's existing images.
			sv.setAddAble(false);
		} else if (url.endsWith("app/express/open/v1/taskagent/remove.do")) {
			JsonResponse<MyTask> reponse = (JsonResponse<MyTask>) jo;
			// Removal counts as successful only when the response content is null; otherwise the
			// screen stays open with no message.
			if (reponse.getContent() == null) {
				org.kymjs.kjframe.ui.ViewInject.toast("删除任务成功");
				finish();
			}
		}
	}
}
