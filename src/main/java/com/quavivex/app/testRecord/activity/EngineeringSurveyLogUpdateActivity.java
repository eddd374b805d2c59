/*
 * Loads one engineering survey log by the "id" extra, fills the form from the detail response, and
 * on save copies the form back into the engineeringSurveyLog field before sending an update.
 * Selected photos in Bimp.tempSelectBitmap that have no server path are uploaded first. The upload
 * response appends the returned path to the log's imagePath and then sends the update, and the
 * update response closes the screen. A file picked through onActivityResult is classified by
 * extension and uploaded through uploadFileOne, which feeds the same upload branch. Every step
 * reads or writes the shared engineeringSurveyLog, and the detail response replaces that object
 * outright, so values written into it before that response arrives are dropped.
 */
package com.quavivex.app.testRecord.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.document.model.Document;
import com.quavivex.app.testRecord.model.EngineeringSurveyLog;
import com.quavivex.app.testRecord.request.EngineeringSurveyLogRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.photo.MyPhotoSelectView;
import com.quavivex.common.photo.util.Bimp;
import com.quavivex.common.utils.DateUtils;
import com.quavivex.common.utils.FileUtils;
import com.quavivex.common.widget.DataPickerPopWindow;
import com.quavivex.common.widget.ZtChooseDialog;
import com.quavivex.project.model.Project;
import com.quavivex.project.widget.ZtProjectChooseDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_app_engineeringsurveylog_update)
public class EngineeringSurveyLogUpdateActivity extends QuaviVexActivity {

    /**
     * Created in initData with this activity registered as its listener, so every response it
     * produces arrives in OnMessageResponse.
     */
    private EngineeringSurveyLogRequest engineeringSurveyLogRequest;
    /**
     * Holds only the id until the detail response replaces it with the server object. After that
     * the project picker, onSave and the upload response all mutate it.
     */
    private EngineeringSurveyLog engineeringSurveyLog = new EngineeringSurveyLog();
    @ViewInject(R.id.etTime)
    private EditText etTime;
    @ViewInject(R.id.etProject)
    private TextView etProject;
    @ViewInject(R.id.etTitle)
    private TextView etTitle;
    @ViewInject(R.id.etUnit)
    private TextView etUnit;
    @ViewInject(R.id.etType)
    private TextView etType;
    @ViewInject(R.id.etContent)
    private TextView etContent;
    @ViewInject(R.id.sv)
    private MyPhotoSelectView sv;

    /**
     * A separately inflated copy of the layout, not the view on screen. It is used only as the
     * anchor for the date picker popup.
     */
    private View view;

    @Event(R.id.etTime)
    private void getEndDate(View v) {
        // Seeds the popup with the current date and time. Calendar.MONTH is zero-based and is
        // passed as is.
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
                // onSave later parses this text with the pattern yyyy-MM-dd HH:mm.
                etTime.setText(dataTime);
            }
        });
    }

    @Event(R.id.etProject)
    private void getProjectChoose(View view) {
        final ZtProjectChooseDialog ztProjectChooseDialog = new ZtProjectChooseDialog(this);
        ztProjectChooseDialog.setSelectListener(new ZtChooseDialog.SelectListener<Project>() {
            @Override
            public void onSelect(Project obj) {
                etProject.setText(obj.getName());
                // Copies only the id and name into a fresh Project, so the log keeps a minimal
                // project reference rather than the dialog's object.
                Project project = new Project();
                project.setId(obj.getId());
                project.setName(obj.getName());
                engineeringSurveyLog.setProject(project);
            }
        });
        ztProjectChooseDialog.show();
    }

    @Override
    public void initData() {
        engineeringSurveyLogRequest = new EngineeringSurveyLogRequest(
                EngineeringSurveyLogUpdateActivity.this);
        engineeringSurveyLogRequest.addResponseListener(this);
        // The list screen stores the id as a long under "id". A missing key yields 0.
        Long id = getIntent().getExtras().getLong("id", 0);
        engineeringSurveyLog.setId(id);
        // The response arrives in OnMessageResponse's detail branch, which refills the form and
        // the photo view.
        engineeringSurveyLogRequest.getEngineeringSurveyLogDetail(engineeringSurveyLog);
        Bimp.clearAll(this);
    }

    @Override
    public void initWidget() {
        setWindowTitle("编辑");
        setWindowOperateType(3);
        super.initWidget();
        view = LayoutInflater.from(this).inflate(
                R.layout.activity_app_engineeringsurveylog_update, null);
    }

    @Override
    public void onSave(Object result) {
        try {
            engineeringSurveyLog.setSurveyTime(DateUtils.toDate(etTime.getText() + "", "yyyy-MM-dd HH:mm"));
            engineeringSurveyLog.setTitle(etTitle.getText() + "");
            engineeringSurveyLog.setContent(etContent.getText() + "");
            engineeringSurveyLog.setSurveyUnit(etUnit.getText() + "");
            engineeringSurveyLog.setSurveyType(etType.getText() + "");
            List<Document> doc = new ArrayList<Document>();
            int length = Bimp.tempSelectBitmap.size();
            if (length > 0) {
                for (int i = 0; i < length; i++) {
                    if (Bimp.tempSelectBitmap.get(i).getServerImagePath() == null) {
                        Document documentOne = new Document();
                        documentOne.setLocalPath(Bimp.tempSelectBitmap.get(i).getImagePath());
                        doc.add(documentOne);
                    }
                }
                if (doc.size() == 0) {
                    engineeringSurveyLogRequest.getEngineeringSurveyLogUpdate(engineeringSurveyLog);
                } else {
                    engineeringSurveyLogRequest.uploadFile(doc);
                }
            } else {
                engineeringSurveyLogRequest.getEngineeringSurveyLogUpdate(engineeringSurveyLog);
            }
        } catch (Exception e) {
            e.printStackTrace();
            org.kymjs.kjframe.ui.ViewInject.toast("保存失败");
        }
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
    public void OnMessageResponse(String url, Object jo) {
        // Branches are chosen by URL suffix. Each response passes through the base handler first.
        super.OnMessageResponse(url, jo);
        // 服务附件上传
        if (url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileOne.do") || url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileTwo.do")
                || url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileThree.do")) {
            // Each returned path is joined to imagePath with a comma. A null imagePath with
            // "a.jpg" returned gives "a.jpg", and "x.jpg" with "a.jpg" returned gives
            // "x.jpg,a.jpg". An update follows every successful upload response.
            if (jo instanceof JsonResponse) {
                JsonResponse<String> reponse = (JsonResponse<String>) jo;
                String ima = reponse
                        .getContent();
                if (engineeringSurveyLog.getImagePath() == null) {
                    engineeringSurveyLog.setImagePath(ima);
                } else {
                    engineeringSurveyLog.setImagePath(engineeringSurveyLog.getImagePath() + "," + ima);
                }
                engineeringSurveyLogRequest.getEngineeringSurveyLogUpdate(engineeringSurveyLog);
            } else {
                org.kymjs.kjframe.ui.ViewInject.toast("附件上传失败!!!");
            }
        }

        if (url.endsWith("app/express/open/v1/engineeringSurveyLogagent/detail.do")) {
            // Replaces the whole log with the server copy, including the project, so a project
            // picked before this arrives is lost. The form text and the photo view are then
            // rebuilt from it.
            JsonResponse<EngineeringSurveyLog> reponse = (JsonResponse<EngineeringSurveyLog>) jo;
            engineeringSurveyLog = reponse.getContent();
            etProject.setText(engineeringSurveyLog.getProject().getName());
            etTitle.setText(engineeringSurveyLog.getTitle());
            etTime.setText(DateUtils.getLongDate(engineeringSurveyLog.getSurveyTime()));
            etUnit.setText(engineeringSurveyLog.getSurveyUnit());
            etType.setText(engineeringSurveyLog.getSurveyType());
            etContent.setText(engineeringSurveyLog.getContent());
            // Hands the view the comma-separated imagePath string to display the stored images.
            sv.loadIn(sv, engineeringSurveyLog.getImagePath());
        }

        if (url.endsWith("app/express/open/v1/engineeringSurveyLogagent/update.do")) {
            // Any update response counts as success here, and the content is not checked.
            org.kymjs.kjframe.ui.ViewInject.toast("编辑成功");
            finish();
        }

    }

    /**
     * Only results carrying this request code are handled in onActivityResult. All other results
     * go only to super.
     */
    private static int REQUEST_CODE_DIR = 2;

    // 根据URI获取文件路径
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent, as when the picker is cancelled, is ignored. Above API 19 the path comes
        // from FileUtils.getPath. Otherwise the MediaStore DATA column is queried.
        if (requestCode == REQUEST_CODE_DIR && data != null) {
            String mFilePath = null;
            if (Build.VERSION.SDK_INT > 19) {
                mFilePath = FileUtils
                        .getPath(this, Uri.parse(data.getDataString()));
            } else {
                mFilePath = getRealPathFromUri(this,
                        Uri.parse(data.getDataString()));
            }

            Document doc = new Document();
            doc.setLocalPath(mFilePath);
            // Overwrites imagePath with "upload/plan/" followed by the current date in yyyyMMdd
            // form. The upload response then appends ",<returned path>" to this value.
            engineeringSurveyLog.setImagePath("upload/plan" + "/"
                    + DateUtils.format(new Date(), "yyyyMMdd"));
            doc.setName("新建文件名称");
            doc.setKind("文件");
            doc.setKindInt(2);

            // Fills in type and typeInt from the file extension before the upload.
            doc = getWhichType(doc, mFilePath);
            engineeringSurveyLogRequest.uploadFileOne(doc);
        }

    }

    /**
     * Queries only the MediaStore DATA column and reads it from the first row. The finally block
     * closes the cursor whether or not the read throws.
     */
    private String getRealPathFromUri(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null,
                    null, null);
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
    }

    public Document getWhichType(Document doc, String mFilePath) {
        // The extension is the text after the last dot. With no dot, lastIndexOf returns -1 and
        // the whole path is used. For "/sdcard/a.Mp4" the extension is "Mp4", which matches "mp4"
        // ignoring case, so the file becomes 视频 with typeInt 2.
        int lastIndex = mFilePath.lastIndexOf(".");
        String format = mFilePath.substring(lastIndex + 1, mFilePath.length());
        System.out.println("上传文件的后缀格式=" + format);
        String[] strArray1 = {"BMP", "JPG", "JPEG", "PNG", "GIF"};// 图片
        for (String ss : strArray1) {
            if (format.equalsIgnoreCase(ss)) {
                doc.setType("照片");
                doc.setTypeInt(1);
                return doc;
            }
        }

        // The lists are checked in order: image, then video, then audio, and the first match wins.
        // "asf" and "rm" appear in both the video and audio lists, so they are always classed as
        // video.
        String[] strArray2 = {"wmv", "asf", "asx", "rm", "rmvb", "mp4", "3gp",
                "mov", "m4v", "avi", "dat", "mkv", "flv", "vob"}; // 视频
        for (String ss : strArray2) {
            if (format.equalsIgnoreCase(ss)) {
                doc.setType("视频");
                doc.setTypeInt(2);
                return doc;
            }
        }

        String[] strArray3 = {"CD", "OGG", "MP3", "ASF", "WMA", "WAV",
                "MP3PRO", "RM", "REAL", "APE", "MODULE", "MIDI", "VQF"}; // 音频
        for (String ss : strArray3) {
            if (format.equalsIgnoreCase(ss)) {
                doc.setType("音频");
                doc.setTypeInt(3);
                return doc;
            }
        }

        // Any extension not found in the three lists falls back to typeInt 4.
        doc.setType("其它");
        doc.setTypeInt(4);
        return doc;
    }

    /**
     * False until the first onResume. That first call only sets it, so sv.update runs only on
     * later returns to the screen, such as after picking photos.
     */
    private boolean flag = false;

    @Override
    protected void onResume() {
        super.onResume();
        if (flag) {
            sv.update();
        } else {
            flag = true;
        }
    }
}
