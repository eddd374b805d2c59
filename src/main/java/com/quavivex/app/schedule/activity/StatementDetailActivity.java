/*
 * Shows one report fetched by the statementId extra and offers edit and delete. initData asks for
 * the detail and clears Bimp. The detail reply fills the text views and loads the image paths into
 * a read-only photo grid. Edit opens StatementUpdateActivity with the same id. Delete asks for
 * confirmation and closes the screen when the remove reply arrives.
 */
package com.quavivex.app.schedule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.schedule.model.Statement;
import com.quavivex.app.schedule.request.StatementRequest;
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
 * 汇报详情页
 *
 */
@ContentView(R.layout.activity_app_schedule_statement_detail)
public class StatementDetailActivity extends QuaviVexActivity {

	@ViewInject(R.id.tvReceiver)
	private TextView tvReceiver; // 接收人

	@ViewInject(R.id.tvCreator)
	private TextView tvCreator; // 发送人

	@ViewInject(R.id.tvDate)
	private TextView tvDate; // 时间
	@ViewInject(R.id.tvTitle)
	private TextView tvTitle; // 标题
	@ViewInject(R.id.tvContent)
	private TextView tvContent; // 工作内容

	@ViewInject(R.id.sv)
	private MyPhotoSelectView sv;
	private Statement statement;

	private StatementRequest statementRequest;
	@ViewInject(R.id.tvUpdate)
	private TextView tvUpdate;
	@ViewInject(R.id.tvRemove)
	private TextView tvRemove;

	@Event(value = R.id.tvUpdate)
	private void getUpdateClick(View view) {

		Intent intent = new Intent(getApplicationContext(),
				StatementUpdateActivity.class);
		Bundle extras = new Bundle();
		// The id is turned into text and back into a Long, then passed under the key statementId
		// that StatementUpdateActivity reads.
		extras.putLong("statementId", Long.valueOf(statement.getId() + ""));
		intent.putExtras(extras);
		startActivity(intent);// 跳转到编辑汇报页面

	}

	@Event(value = R.id.tvRemove)
	private void getClick(View view) {
		ZtConfirmDialog atConfirmDialog = new ZtConfirmDialog(this);
		atConfirmDialog.setTitle("您确定删除这个记录吗？");
		atConfirmDialog.setOkListener(new ZtConfirmDialog.OkListener() {
			@Override
			public void onOK(View v) {
				// The id is read again from the launching intent, 0 if the extra is absent.
				Long id = getIntent().getExtras().getLong("statementId", 0);
				statement.setId(id);
				statementRequest.getStatementRemove(statement);
			}
		});
		atConfirmDialog.show();
	}
	private boolean flag=false;
	@Override
	public void initData() {

		statementRequest = new StatementRequest(this);
		statementRequest.addResponseListener(StatementDetailActivity.this);

		// A missing extra gives id 0, and that id is still sent to the server.
		long statementId = getIntent().getExtras().getLong("statementId", 0);
		statement = new Statement();
		statement.setId(statementId);
		statementRequest.getStatementDetail(statement);// 详情
		// 清空Bimp中的数据,重新从网络获取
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
		setWindowTitle("汇报");
		super.initWidget();
	}

	@Override
	public void OnMessageResponse(String url, Object result) {
		super.OnMessageResponse(url, result);
		if (url.endsWith("app/express/open/v1/scheduleagent/detailStatement.do")) {// 详情
			// 赋值
			@SuppressWarnings("unchecked")
			JsonResponse<Statement> reponse = (JsonResponse<Statement>) result;
			// This local shadows the field, so the field keeps only the id set in initData, used
			// later by edit and delete.
			Statement statement = reponse.getContent();// 取得结果
			tvCreator.setText(statement.getCreator()); // 姓名
			tvDate.setText(DateUtils.format(statement.getCreateTime(),
					"yyyy.MM.dd HH:mm"));
			tvReceiver.setText(statement.getReceiver().getName());
			tvTitle.setText(statement.getTitle());
			tvContent.setText(statement.getContent());
			sv.loadIn(sv, statement.getImagePath());
			sv.setAddAble(false);// 详情不需要加号
		}
		// Closes without checking the reply content.
		if (url.endsWith("app/express/open/v1/scheduleagent/removeStatement.do")) {// 删除
			org.kymjs.kjframe.ui.ViewInject.toast("删除成功");
			finish();// 跳转后关闭页面
			
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Skips the first resume and reruns initData on each later one, for example after
		// returning from the edit screen, so changes show up.
		if(flag){
			initData();
		}else{
			flag = true;
		}
	}
}
