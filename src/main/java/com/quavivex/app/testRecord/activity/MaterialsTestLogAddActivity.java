/*
 * Provides the form for a new materials test log. A date-time popup fills etTime, and a photo view
 * shows the shared Bimp.tempSelectBitmap selection. Initialization empties that shared selection
 * and refreshes the view, and each resume refreshes it again so photos picked elsewhere appear.
 * The activity registers for its request's responses and shows a toast when a save response with
 * content arrives.
 */
package com.quavivex.app.testRecord.activity;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.testRecord.model.MaterialsTestLog;
import com.quavivex.app.testRecord.request.MaterialsTestLogRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.photo.MyPhotoSelectView;
import com.quavivex.common.photo.util.Bimp;
import com.quavivex.common.widget.DataPickerPopWindow;

import java.util.Calendar;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_app_materialstestlog_add)
public class MaterialsTestLogAddActivity extends QuaviVexActivity {
    /**
     * Created in initData with this activity as its listener, so responses reach
     * OnMessageResponse.
     */
    private MaterialsTestLogRequest progressLogRequest;

    /**
     * A detached view inflated from another layout. It is used only as the anchor for the date
     * picker popup.
     */
    private View view;

    @ViewInject(R.id.etTime)
    private EditText etTime;

    @ViewInject(R.id.photoSelectView)
    private MyPhotoSelectView photoSelectView;

    @Event(R.id.etTime)
    private void getEndDate(View v) {
        // Seeds the popup with the current time. The chosen text is written straight into etTime.
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        DataPickerPopWindow data = new DataPickerPopWindow(this, year, month,
                day, hour, minute);
        data.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        data.setOnDateTimeListener(new DataPickerPopWindow.PopDataPickerWindow() {
            @Override
            public void SaveData(final String dataTime) {
                etTime.setText(dataTime);
            }
        });
    }

    @Override
    public void initData() {
        progressLogRequest = new MaterialsTestLogRequest(
                MaterialsTestLogAddActivity.this);
        progressLogRequest.addResponseListener(this);
        // Empties the static selection shared through Bimp, then redraws, so the view starts with
        // no photos.
        Bimp.tempSelectBitmap.clear();
        photoSelectView.update();
    }

    @Override
    public void initDataFromThread() {
        super.initDataFromThread();
    }

    /*
     * 数据初始化后的一些操作
     */
    @Override
    protected void threadDataInited() {
        super.threadDataInited();
    }

    @Override
    public void initWidget() {
        setWindowTitle("新建材料和预制构件复试试验记录");
        setWindowOperateType(3);
        super.initWidget();
        view = LayoutInflater.from(this).inflate(
                R.layout.activity_app_safetylog_add, null);
    }

    @Override
    public void OnMessageResponse(String url, Object jo) {
        super.OnMessageResponse(url, jo);
        // The toast appears only when the save response has content. The screen stays open either
        // way.
        if (url.endsWith("app/express/open/v1/progressLogagent/save.do")) {
            JsonResponse<MaterialsTestLog> reponse = (JsonResponse<MaterialsTestLog>) jo;
            if (reponse.getContent() != null) {
                org.kymjs.kjframe.ui.ViewInject.toast("添加记录成功");
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the photo picker shows the new selection.
        photoSelectView.update();
    }
}
