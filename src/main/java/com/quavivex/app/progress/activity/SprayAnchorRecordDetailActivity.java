/*
 * Displays a single spray-anchor crew progress log fetched by the "id" extra and lets the user
 * edit or delete it. initData creates and registers a ProgressLogRequest and requests the detail.
 * OnMessageResponse writes the reply into the text views and closes the screen when a remove reply
 * comes in. Edit passes the id on to ProgressLogUpdateActivity, and delete asks for confirmation
 * before the remove request is sent.
 */
package com.quavivex.app.progress.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.progress.model.ProgressLog;
import com.quavivex.app.progress.request.ProgressLogRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.photo.MyPhotoSelectView;
import com.quavivex.common.photo.util.Bimp;
import com.quavivex.common.utils.DateUtils;
import com.quavivex.common.widget.ZtConfirmDialog;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_app_sprayanchorrecord_detail)
public class SprayAnchorRecordDetailActivity extends QuaviVexActivity {
	@ViewInject(R.id.tvProject)
    private TextView tvProject;  //工程名称
	@ViewInject(R.id.tvConstructionFiled)
    private TextView tvConstructionFiled;  //施工区域
	@ViewInject(R.id.tvType)
    private TextView tvType;  //工种
	@ViewInject(R.id.tvContent)
    private TextView tvContent; //工作内容
	@ViewInject(R.id.tvRecordTime)
    private TextView tvRecordTime;  //记录时间
	@ViewInject(R.id.tvLength)
    private TextView tvLength;  //米数
	@ViewInject(R.id.sv)
    private MyPhotoSelectView sv;  //图片
	@ViewInject(R.id.tvRemove)
    private TextView tvRemove;
	@ViewInject(R.id.tvUpdate)
    private TextView tvUpdate;
    private ProgressLogRequest progressLogRequest;
    /**
     * Set on the first onResume, which lets later resumes know this is a return to the screen.
     */
    private boolean flag=false;
    @Override
    protected void onResume() {
    	super.onResume();
    	// The first resume only sets the flag because initData has just run. Later resumes, for
    	// example after editing, rebuild the request and fetch the record again.
    	if(flag)
    	this.initData();
    	else flag=true;
    }
    
    @Event(R.id.tvUpdate)
    private void getUpdateClick(View v) {
    	Intent intent = new Intent(SprayAnchorRecordDetailActivity.this.getApplicationContext(), ProgressLogUpdateActivity.class);
        // Without an "id" extra this is 0, and the update screen receives 0.
        Long id=this.getIntent().getExtras().getLong("id", 0L);
        Bundle bundle = new Bundle();
        bundle.putLong("id", id);
        bundle.putString("name", "喷锚班进度记录");
        intent.putExtras(bundle);
        startActivity(intent);
    }
    
    @Override
    public void initData() {
    	// Every reload creates and registers another request object, and the delete handler uses
    	// the most recent one.
    	progressLogRequest=new ProgressLogRequest(this);
    	progressLogRequest.addResponseListener(this);
    	Long id=this.getIntent().getExtras().getLong("id", 0L);
    	ProgressLog progressLog=new ProgressLog();
    	// The request carries only the id; the record arrives later in OnMessageResponse.
    	progressLog.setId(id);
    	progressLogRequest.getSprayAnchorRecordDetail(progressLog);
    	// 清空本地所有图片
		Bimp.clearAll(this);
    }
    
    @Event(R.id.tvRemove)
    private void getClick(View v) {
    	final ZtConfirmDialog atConfirmDialog = new ZtConfirmDialog(this);
    	atConfirmDialog.setTitle("您确定删除这个记录吗？");
    	atConfirmDialog.setOkListener(new ZtConfirmDialog.OkListener() {
			
			@Override
			public void onOK(View v) {
				// The id is taken from the intent again at confirmation, the same one used to load
				// the detail.
				Long id=SprayAnchorRecordDetailActivity.this.getIntent().getExtras().getLong("id", 0L);
		    	ProgressLog progressLog=new ProgressLog();
		    	progressLog.setId(id);
		    	progressLogRequest.getProgressLogRemove(progressLog);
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

    @Override
    public void initWidget() {
        setWindowTitle("喷锚班进度记录详情");
        super.initWidget();
    }

    @Override
    public void OnMessageResponse(String url, Object jo) {
        super.OnMessageResponse(url, jo);
        if (url.endsWith("app/express/open/v1/progressLogagent/detail.do")) {
            JsonResponse<ProgressLog> reponse=(JsonResponse<ProgressLog>) jo;
            // The content, its project and its length are dereferenced directly, so a null in any
            // of them throws. Only the construction field is guarded, and its view keeps its old
            // text when that field is missing.
            ProgressLog progressLog=reponse.getContent();
	        tvProject.setText(progressLog.getProject().getName());
	        tvType.setText(progressLog.getType());
	        tvContent.setText(progressLog.getContent());
	        tvRecordTime.setText(DateUtils.getLongDate(progressLog.getRecordTime()));
	        // Concatenating the double with "" gives its string form, so a length of 7.5 reads
	        // "7.5" and 8 reads "8.0".
	        tvLength.setText(Double.valueOf(progressLog.getLength().doubleValue())+"");
            if (progressLog.getConstructionFiled() != null) {
                tvConstructionFiled.setText(progressLog.getConstructionFiled().getFieldName());
            }
            sv.loadIn(sv, progressLog.getImagePath());
            sv.setAddAble(false);
        }
        if (url.endsWith("app/express/open/v1/progressLogagent/remove.do")) {
            JsonResponse<ProgressLog> reponse=(JsonResponse<ProgressLog>) jo;
            // Null content on a remove reply counts as success here: the toast shows and finish()
            // returns to the list, which reloads on resume.
            if(reponse.getContent()==null){
                org.kymjs.kjframe.ui.ViewInject.toast("删除成功");
                finish();
            }
        }
    }
}
