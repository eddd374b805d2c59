/*
 * Collects a new attendance work setting on a form and sends it to the server to be saved. A
 * single WorkSetting, ws, created in initData, is filled step by step. The seven per-day time
 * ranges and the place coordinates are stored as results come back from WorkTimeChooseActivity and
 * WorkSettingPlaceActivity through onActivityResult, routed by the "viewId" extra. The project
 * comes from the current user or from the chooser dialog. onSave then copies the name, the weekday
 * checkboxes, the place text and the parsed range, and posts ws. The save reply shows a toast and
 * closes the screen. A weekday's box must be ticked before its time is picked, or that time is
 * refused.
 */
package com.quavivex.app.worksetting.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.worksetting.model.WorkSetting;
import com.quavivex.app.worksetting.request.WorkSettingRequest;
import com.quavivex.base.UserInfo;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.common.utils.DateUtils;
import com.quavivex.common.widget.ZtChooseDialog;
import com.quavivex.project.model.Project;
import com.quavivex.project.widget.ZtProjectChooseDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_app_worksetting_add)
public class WorkSettingAddActivity extends QuaviVexActivity {
    @ViewInject(R.id.etName)
    private EditText etName;
    @ViewInject(R.id.etTime1)
    private EditText etTime1;
    @ViewInject(R.id.etTime2)
    private EditText etTime2;
    @ViewInject(R.id.etTime3)
    private EditText etTime3;
    @ViewInject(R.id.etTime4)
    private EditText etTime4;
    @ViewInject(R.id.etTime5)
    private EditText etTime5;
    @ViewInject(R.id.etTime6)
    private EditText etTime6;
    @ViewInject(R.id.etTime7)
    private EditText etTime7;
    @ViewInject(R.id.etRange)
    private EditText etRange;
    @ViewInject(R.id.etPlace)
    private EditText etPlace;
    @ViewInject(R.id.etProject)
    private EditText etProject;

    @ViewInject(R.id.cbMonday)
    private CheckBox cbMonday;
    @ViewInject(R.id.cbTuesday)
    private CheckBox cbTuesday;
    @ViewInject(R.id.cbWednesday)
    private CheckBox cbWednesday;
    @ViewInject(R.id.cbThursday)
    private CheckBox cbThursday;
    @ViewInject(R.id.cbFriday)
    private CheckBox cbFriday;
    @ViewInject(R.id.cbSaturday)
    private CheckBox cbSaturday;
    @ViewInject(R.id.cbSunday)
    private CheckBox cbSunday;
    /**
     * Scratch values overwritten by every time result. They are only meaningful inside the branch
     * of onActivityResult that just set them.
     */
    private String workTimeBegin;
    private String workTimeEnd;
    private String today;
    private String beginTimeText;
    private String endTimeText;
    /**
     * Project attached to ws at save time. It starts as the user's project and is replaced by a
     * pick in the project dialog.
     */
    private Project project;
    private String text;

    private WorkSettingRequest workSettingRequest;
    /**
     * The object being built. Times and coordinates are written into it as each result arrives,
     * and the remaining fields are written in onSave.
     */
    private WorkSetting ws;
    private SimpleDateFormat sdf = new SimpleDateFormat("hh:mm");
    /**
     * Options for the range dialog. Only their names are set, and only the chosen name is used.
     */
    ArrayList<WorkSetting> rangeList = new ArrayList<>();

    @Event(R.id.etProject)
    private void getProjectChoose(View v) {
        // Choosing a project writes its name into etProject and stores it through setProject,
        // which onSave later attaches to ws.
        ZtProjectChooseDialog ztProjectChooseDialog = new
                ZtProjectChooseDialog(this);
        ztProjectChooseDialog.setSelectListener(new ZtChooseDialog.SelectListener<Project>() {
            @Override
            public void onSelect(Project obj) {
                etProject.setText(obj.getName());
                setProject(obj);
            }
        });
        ztProjectChooseDialog.show();
    }

    /**
     * All seven time fields share this handler. The clicked view's id travels as "viewId" so the
     * result can be matched back to its field.
     */
    @Event({R.id.etTime1, R.id.etTime2, R.id.etTime3, R.id.etTime4, R.id.etTime5, R.id.etTime6, R.id.etTime7})
    private void getWorkTime(View view) {
        Intent intent = new Intent(this, WorkTimeChooseActivity.class);
        int v = view.getId();
        intent.putExtra("viewId", v);
        // Request code 1 is also used by the place picker. onActivityResult does not check the
        // request code and routes only by "viewId".
        startActivityForResult(intent, 1);
    }

    @Event(R.id.etRange)
    private void getRange(View view) {
        // The chosen option's name is written into etRange as text. onSave later parses that text,
        // so the label format decides the saved number.
        ZtChooseDialog<WorkSetting> ztChooseDialog = new ZtChooseDialog<>(this);
        ztChooseDialog.setData(rangeList);
        ztChooseDialog.setSelectListener(new ZtChooseDialog.SelectListener<WorkSetting>() {
            @Override
            public void onSelect(WorkSetting obj) {
                //定义受理范围
                etRange.setText(obj.getName());
            }
        });
        ztChooseDialog.show();
    }

    @Event(R.id.etPlace)
    private void getPlace(View view) {
        Intent intent = new Intent(this, WorkSettingPlaceActivity.class);
        // The place picker gets the etPlace id as "viewId", so its result reaches the place branch
        // of onActivityResult.
        intent.putExtra("viewId", R.id.etPlace);
        startActivityForResult(intent, 1);
    }

    @Override
    public void initData() {

        workSettingRequest = new WorkSettingRequest(this);
        workSettingRequest.addResponseListener(this);

        // Each label must be a number followed by 米, because onSave cuts off everything from that
        // character on before parsing.
        WorkSetting ws1 = new WorkSetting();
        ws1.setName("100米");
        rangeList.add(ws1);
        WorkSetting ws2 = new WorkSetting();
        ws2.setName("150米");
        rangeList.add(ws2);
        WorkSetting ws3 = new WorkSetting();
        ws3.setName("200米");
        rangeList.add(ws3);
        ws = new WorkSetting();
        // The project defaults to the current user's project before any dialog choice.
        project = UserInfo.getInstance().getProject();
        etProject.setText(project.getName());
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
        setWindowTitle("新建考勤设置");
        setWindowOperateType(3);
        super.initWidget();
    }

    @Override
    public void OnMessageResponse(String url, Object jo) {
        super.OnMessageResponse(url, jo);
        // Only the save endpoint is handled. Closing the screen returns to the list, whose
        // onResume reloads page 1.
        if (url.endsWith("app/express/open/v1/workSettingagent/save.do")) {
            org.kymjs.kjframe.ui.ViewInject.toast("新建成功");
            finish();
        }
    }

    @Override
    public void onSave(Object jo) {
        // Range is the only field checked here. With it empty, a toast is shown and nothing is
        // sent.
        if (etRange.getText().toString().equals("")) {
            Toast.makeText(this, "请添加范围", Toast.LENGTH_LONG).show();
        } else {
            ws.setProject(project);
            ws.setName(etName.getText().toString());
            // Each weekday flag is read from its checkbox at save time. Unticking a day after
            // picking its time leaves that day's stored times in ws while its flag goes false.
            ws.setwMonday(cbMonday.isChecked());
            ws.setwTuesday(cbTuesday.isChecked());
            ws.setwWednesday(cbWednesday.isChecked());
            ws.setwThursday(cbThursday.isChecked());
            ws.setwFriday(cbFriday.isChecked());
            ws.setwSaturday(cbSaturday.isChecked());
            ws.setwSunday(cbSunday.isChecked());
            ws.setPlace(etPlace.getText().toString());
            String range = etRange.getText().toString();
            // Worked example: "150米" gives indexOf 3, substring "150", and then 150.0.
            ws.setRange(Double.valueOf(range.substring(0, range.indexOf("米"))));
            workSettingRequest.getWorkSettingAdd(ws);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored. At most one of the branches below matches a
        // given "viewId".
        if (resultCode == Activity.RESULT_OK) {
            // Monday range: the box must already be ticked. Otherwise only a toast is shown and
            // nothing is stored, so the time has to be picked again after ticking the box.
            if (data.getIntExtra("viewId", 0) == R.id.etTime1) {
                workTimeBegin = data.getExtras().getString("workTimeBegin");
                workTimeEnd = data.getExtras().getString("workTimeEnd");
                // Only the time of day comes from the picker. The date part is the day the choice
                // is made.
                today = DateUtils.format(new Date(), "yyyy-MM-dd");
                if (cbMonday.isChecked()) {
                    etTime1.setText(String.format("%s-%s", workTimeBegin, workTimeEnd));

                    // If the picker returns "08:30", this becomes "08:30:00". Joined with today's
                    // date, it is parsed with the yyyy-MM-dd HH:mm:ss pattern into comeTime1.
                    beginTimeText = new StringBuilder(String.valueOf(workTimeBegin)).append(":00").toString();
                    ws.setComeTime1(DateUtils.toDate(new StringBuilder(String.valueOf(today)).append(" ").append(beginTimeText).toString(), "yyyy-MM-dd HH:mm:ss"));
                    endTimeText = new StringBuilder(String.valueOf(workTimeEnd)).append(":00").toString();
                    ws.setBackTime1(DateUtils.toDate(new StringBuilder(String.valueOf(today)).append(" ").append(endTimeText).toString(), "yyyy-MM-dd HH:mm:ss"));
                } else {
                    org.kymjs.kjframe.ui.ViewInject.toast("请选择工作日");
                }

            }
            // Same steps as Monday, with cbTuesday, etTime2 and comeTime2/backTime2. The next
            // blocks repeat this through Sunday and etTime7.
            if (data.getIntExtra("viewId", 0) == R.id.etTime2) {
                workTimeBegin = data.getExtras().getString("workTimeBegin");
                workTimeEnd = data.getExtras().getString("workTimeEnd");
                today = DateUtils.format(new Date(), "yyyy-MM-dd");
                if (cbTuesday.isChecked()) {
                    etTime2.setText(String.format("%s-%s", workTimeBegin, workTimeEnd));
                    beginTimeText = new StringBuilder(String.valueOf(workTimeBegin)).append(":00").toString();
                    ws.setComeTime2(DateUtils.toDate(new StringBuilder(String.valueOf(today)).append(" ").append(beginTimeText).toString(), "yyyy-MM-dd HH:mm:ss"));
                    endTimeText = new StringBuilder(String.valueOf(workTimeEnd)).append(":00").toString();
                    ws.setBackTime2(DateUtils.toDate(new StringBuilder(String.valueOf(today)).append(" ").append(endTimeText).toString(), "yyyy-MM-dd HH:mm:ss"));
                } else {
                    org.kymjs.kjframe.ui.ViewInject.toast("请选择工作日");
                }

            }
            // Wednesday: cbWednesday gates the pick, and the result fills etTime3 and
            // comeTime3/backTime3.
            if (data.getIntExtra("viewId", 0) == R.id.etTime3) {
                workTimeBegin = data.getExtras().getString("workTimeBegin");
                workTimeEnd = data.getExtras().getString("workTimeEnd");
                today = DateUtils.format(new Date(), "yyyy-MM-dd");
                if (cbWednesday.isChecked()) {
                    etTime3.setText(String.format("%s-%s", workTimeBegin, workTimeEnd));
                    beginTimeText = new StringBuilder(String.valueOf(workTimeBegin)).append(":00").toString();
                    ws.setComeTime3(DateUtils.toDate(new StringBuilder(String.valueOf(today)).append(" ").append(beginTimeText).toString(), "yyyy-MM-dd HH:mm:ss"));
                    endTimeText = new StringBuilder(String.valueOf(workTimeEnd)).append(":00").toString();
                    ws.setBackTime3(DateUtils.toDate(new StringBuilder(String.valueOf(today)).append(" ").append(endTimeText).toString(), "yyyy-MM-dd HH:mm:ss"));
                } else {
                    org.kymjs.kjframe.ui.ViewInject.toast("请选择工作日");
                }

            }
            // Thursday: cbThursday gates the pick, and the result fills etTime4 and
            // comeTime4/backTime4.
            if (data.getIntExtra("viewId", 0) == R.id.etTime4) {
                workTimeBegin = data.getExtras().getString("workTimeBegin");
                workTimeEnd = data.getExtras().getString("workTimeEnd");
                today = DateUtils.format(new Date(), "yyyy-MM-dd");
                if (cbThursday.isChecked()) {
                    etTime4.setText(String.format("%s-%s", workTimeBegin, workTimeEnd));
                    beginTimeText = new StringBuilder(String.valueOf(workTimeBegin)).append(":00").toString();
                    ws.setComeTime4(DateUtils.toDate(new StringBuilder(String.valueOf(today)).append(" ").append(beginTimeText).toString(), "yyyy-MM-dd HH:mm:ss"));
                    endTimeText = new StringBuilder(String.valueOf(workTimeEnd)).append(":00").toString();
                    ws.setBackTime4(DateUtils.toDate(new StringBuilder(String.valueOf(today)).append(" ").append(endTimeText).toString(), "yyyy-MM-dd HH:mm:ss"));
                } else {
                    org.kymjs.kjframe.ui.ViewInject.toast("请选择工作日");
                }

            }
            // Friday: cbFriday gates the pick, and the result fills etTime5 and
            // comeTime5/backTime5.
            if (data.getIntExtra("viewId", 0) == R.id.etTime5) {
                workTimeBegin = data.getExtras().getString("workTimeBegin");
                workTimeEnd = data.getExtras().getString("workTimeEnd");
                today = DateUtils.format(new Date(), "yyyy-MM-dd");
                if (cbFriday.isChecked()) {
                    etTime5.setText(String.format("%s-%s", workTimeBegin, workTimeEnd));
                    beginTimeText = new StringBuilder(String.valueOf(workTimeBegin)).append(":00").toString();
                    ws.setComeTime5(DateUtils.toDate(new StringBuilder(String.valueOf(today)).append(" ").append(beginTimeText).toString(), "yyyy-MM-dd HH:mm:ss"));
                    endTimeText = new StringBuilder(String.valueOf(workTimeEnd)).append(":00").toString();
                    ws.setBackTime5(DateUtils.toDate(new StringBuilder(String.valueOf(today)).append(" ").append(endTimeText).toString(), "yyyy-MM-dd HH:mm:ss"));

                } else {
                    org.kymjs.kjframe.ui.ViewInject.toast("请选择工作日");
                }

            }
            // Saturday: cbSaturday gates the pick, and the result fills etTime6 and
            // comeTime6/backTime6.
            if (data.getIntExtra("viewId", 0) == R.id.etTime6) {
                workTimeBegin = data.getExtras().getString("workTimeBegin");
                workTimeEnd = data.getExtras().getString("workTimeEnd");
                today = DateUtils.format(new Date(), "yyyy-MM-dd");
                if (cbSaturday.isChecked()) {
                    etTime6.setText(String.format("%s-%s", workTimeBegin, workTimeEnd));
                    beginTimeText = new StringBuilder(String.valueOf(workTimeBegin)).append(":00").toString();
                    ws.setComeTime6(DateUtils.toDate(new StringBuilder(String.valueOf(today)).append(" ").append(beginTimeText).toString(), "yyyy-MM-dd HH:mm:ss"));
                    endTimeText = new StringBuilder(String.valueOf(workTimeEnd)).append(":00").toString();
                    ws.setBackTime6(DateUtils.toDate(new StringBuilder(String.valueOf(today)).append(" ").append(endTimeText).toString(), "yyyy-MM-dd HH:mm:ss"));
                } else {
                    org.kymjs.kjframe.ui.ViewInject.toast("请选择工作日");
                }

            }
            // Sunday: cbSunday gates the pick, and the result fills etTime7 and
            // comeTime7/backTime7.
            if (data.getIntExtra("viewId", 0) == R.id.etTime7) {
                workTimeBegin = data.getExtras().getString("workTimeBegin");
                workTimeEnd = data.getExtras().getString("workTimeEnd");
                today = DateUtils.format(new Date(), "yyyy-MM-dd");
                if (cbSunday.isChecked()) {
                    etTime7.setText(String.format("%s-%s", workTimeBegin, workTimeEnd));
                    beginTimeText = new StringBuilder(String.valueOf(workTimeBegin)).append(":00").toString();
                    ws.setComeTime7(DateUtils.toDate(new StringBuilder(String.valueOf(today)).append(" ").append(beginTimeText).toString(), "yyyy-MM-dd HH:mm:ss"));
                    endTimeText = new StringBuilder(String.valueOf(workTimeEnd)).append(":00").toString();
                    ws.setBackTime7(DateUtils.toDate(new StringBuilder(String.valueOf(today)).append(" ").append(endTimeText).toString(), "yyyy-MM-dd HH:mm:ss"));
                } else {
                    org.kymjs.kjframe.ui.ViewInject.toast("请选择工作日");
                }
            }

            // Coordinates go straight into ws and fall back to 0 when an extra is absent. The
            // address only fills etPlace, which onSave copies into ws.
            if (data.getIntExtra("viewId", 0) == R.id.etPlace) {
                ws.setLatitude(data.getDoubleExtra("latitude", 0));
                ws.setLongitude(data.getDoubleExtra("longitude", 0));
                String place = data.getExtras().getString("address");
                etPlace.setText(place);
            }
        }

    }

    public Project getProject() {
        return project;
    }

    /**
     * Called by the project dialog's listener. onSave reads the field directly.
     */
    public void setProject(Project project) {
        this.project = project;
    }
}
