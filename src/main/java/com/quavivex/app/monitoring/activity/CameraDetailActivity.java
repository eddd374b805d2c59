/*
 * Loads one camera by the id in the launching intent and fills the read-only fields and image view
 * from the detail reply. The remove action asks for confirmation, then sends a remove request for
 * the same id; a reply with null content shows a toast and closes the screen. The update action
 * opens CameraUpdateActivity with that id. onResume reloads the detail on every resume after the
 * first, so edits made there appear.
 */
package com.quavivex.app.monitoring.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.monitoring.model.Camera;
import com.quavivex.app.monitoring.request.CameraRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.photo.MyPhotoSelectView;
import com.quavivex.common.photo.util.Bimp;
import com.quavivex.common.widget.ZtConfirmDialog;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

// * 概要：监控详情
@ContentView(R.layout.activity_app_camera_detail)
public class CameraDetailActivity extends QuaviVexActivity {
    private CameraRequest cameraRequest;

    @ViewInject(R.id.sv)
    private MyPhotoSelectView sv;
    @ViewInject(R.id.tvName)
    private TextView tvName;

    @ViewInject(R.id.tvProject)
    private TextView tvProject;

    @ViewInject(R.id.tvUpdate)
    private TextView tvUpdate;

    @ViewInject(R.id.tvLocation)
    private TextView tvLocation;

    @ViewInject(R.id.tvSn)
    private TextView tvSn;

    @ViewInject(R.id.tvCheckcode)
    private TextView tvCheckcode;

    @ViewInject(R.id.tvNumber)
    private TextView tvNumber;

    @ViewInject(R.id.tvRemove)
    private TextView tvRemove;

    /**
     * False until the first onResume. It stops that first resume from repeating the load initData
     * has already started.
     */
    private boolean flag = false;

    @Override
    public void initData() {
        cameraRequest = new CameraRequest(this);
        cameraRequest.addResponseListener(this);
        // The id extra defaults to 0 when absent, and a request with id 0 is still sent.
        Long id = getIntent().getExtras().getLong("id", 0);
        Camera camera = new Camera();
        camera.setId(id);
        cameraRequest.getCameraDetail(camera);

        // Clears the shared Bimp selection on every load, including reloads triggered from
        // onResume.
        Bimp.clearAll(this);
    }

    @Event(value = R.id.tvRemove)
    private void getClick(View v) {

        final ZtConfirmDialog atConfirmDialog = new ZtConfirmDialog(this);
        atConfirmDialog.setTitle("您确定删除这个记录吗？");
        atConfirmDialog.setOkListener(new ZtConfirmDialog.OkListener() {
            @Override
            public void onOK(View v) {
                // Reads the id from the intent again rather than keeping it from initData. Both
                // reads default to 0.
                Long id = getIntent().getExtras().getLong("id", 0);
                Camera camera = new Camera();
                camera.setId(id);
                cameraRequest.getCameraRemove(camera);
            }
        });
        atConfirmDialog.show();
    }

    @Event(value = R.id.tvUpdate)
    private void getUpdateClick(View v) {
        Intent intent = new Intent(getApplicationContext(), CameraUpdateActivity.class);
        Long id = getIntent().getExtras().getLong("id", 0);
        Bundle extras = new Bundle();
        extras.putLong("id", id);
        intent.putExtras(extras);
        startActivity(intent);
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
        setWindowTitle("监控详情");
        super.initWidget();
    }

    /**
     * 回调方法，从服务器中获取数据.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void OnMessageResponse(String url, Object jo) {
        super.OnMessageResponse(url, jo);
        if (url.endsWith("app/express/open/v1/cameraagent/detail.do")) {
            JsonResponse<Camera> reponse = (JsonResponse<Camera>) jo;
            Camera camera = reponse.getContent();
            tvName.setText(camera.getName());
            // Expects the reply to carry a camera with a project. The image path is loaded into
            // sv, which is then made view-only with setAddAble(false).
            tvProject.setText(camera.getProject().getName());
            tvLocation.setText(camera.getLocation());
            tvSn.setText(camera.getSn());
            tvCheckcode.setText(camera.getCheckcode());
            tvNumber.setText(camera.getNumber());
            sv.loadIn(sv, camera.getImagePath());
            sv.setAddAble(false);
        }
        if (url.endsWith("app/express/open/v1/cameraagent/remove.do")) {
            JsonResponse<Camera> reponse = (JsonResponse<Camera>) jo;
            // Only null content counts as success. Any other content leaves the screen open
            // without a message.
            if (reponse.getContent() == null) {
                org.kymjs.kjframe.ui.ViewInject.toast("删除类别成功");
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume only sets the flag. Every later one, such as returning from
        // CameraUpdateActivity, calls initData again, which also creates a new CameraRequest and
        // registers it as a listener.
        if (flag) {
            initData();
        } else {
            flag = true;
        }
    }
}
