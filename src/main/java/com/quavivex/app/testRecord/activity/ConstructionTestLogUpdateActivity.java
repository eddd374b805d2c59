/*
 * Loads one construction test log by the id passed in the launching intent, shows it in editable
 * fields, and sends the edited record back to the server. initData requests the detail, and
 * OnMessageResponse fills the form and photo view from the reply, replacing the model held in
 * constructionTestLog. onSave copies the fields into that model and either sends the update at
 * once or first uploads the photos that have no server path. Each upload reply appends the
 * returned path to the model's image path and sends the update again. The update reply closes the
 * screen.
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
import com.quavivex.app.testRecord.model.ConstructionTestLog;
import com.quavivex.app.testRecord.request.ConstructionTestLogRequest;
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

@ContentView(R.layout.activity_app_constructiontestlog_update)
public class ConstructionTestLogUpdateActivity extends QuaviVexActivity {

    private ConstructionTestLogRequest constructionTestLogRequest;

    /**
     * Holds only the id until the detail reply replaces it with the server's copy; every later
     * edit, upload path and update goes through this one instance.
     */
    private ConstructionTestLog constructionTestLog = new ConstructionTestLog();

    @ViewInject(R.id.etProject)
    private TextView etProject;

    @ViewInject(R.id.etTitle)
    private TextView etTitle;

    @ViewInject(R.id.etTime)
    private EditText etTime;

    @ViewInject(R.id.etUnit)
    private TextView etUnit;

    @ViewInject(R.id.etType)
    private TextView etType;

    @ViewInject(R.id.etContent)
    private TextView etContent;

    @ViewInject(R.id.sv)
    private MyPhotoSelectView sv;

    private View view;
    /**
     * Must match the request code checked in onActivityResult; results with any other code are
     * ignored there.
     */
    private static int REQUEST_CODE_DIR = 2;


    @Override
    public void initData() {
        this.constructionTestLogRequest = new ConstructionTestLogRequest(this);
        // Registering this activity as listener routes every reply to OnMessageResponse, where the
        // URL suffix alone picks the branch.
        this.constructionTestLogRequest.addResponseListener(this);
        // A missing id extra gives 0, which is still sent as the detail request; getExtras()
        // itself must be non-null or this line throws.
        Long id = getIntent().getExtras().getLong("id", 0);
        this.constructionTestLog.setId(id);
        constructionTestLogRequest.getConstructionTestLogDetail(constructionTestLog);
        //图像缓存清空
        Bimp.clearAll(ConstructionTestLogUpdateActivity.this);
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
        setWindowTitle("编辑");
        setWindowOperateType(3);
        super.initWidget();
        // Inflates a separate copy of the layout whose only use is as the anchor view that
        // getEndDate passes to showAtLocation.
        view = LayoutInflater.from(this).inflate(R.layout.activity_app_constructiontestlog_update, null);
    }

    @Override
    public void onSave(Object result) {
        try {
            // Parses the time field with the pattern yyyy-MM-dd HH:mm; any exception thrown in
            // this block ends in the save-failed toast and no request is sent.
            constructionTestLog.setConstructionTestTime(DateUtils.toDate("" + etTime.getText(), "yyyy-MM-dd HH:mm"));
            constructionTestLog.setTitle("" + etTitle.getText());
            constructionTestLog.setContent("" + etContent.getText());
            constructionTestLog.setConstructionTestUnit("" + etUnit.getText());
            constructionTestLog.setConstructionTestType("" + etType.getText());

            List<Document> doc = new ArrayList<Document>();
            // Bimp.tempSelectBitmap is the shared list of selected photos; entries that already
            // have a server image path are skipped, so only photos without one become upload
            // documents.
            int length = Bimp.tempSelectBitmap.size();
            if (length > 0) { //有附件
                //为尚未上传的图片构建附件
                for (int i = 0; i < length; i++) {
                    if (Bimp.tempSelectBitmap.get(i).getServerImagePath() == null) {
                        Document documentOne = new Document();
                        documentOne.setLocalPath(Bimp.tempSelectBitmap.get(i).getImagePath());
                        doc.add(documentOne);
                    }
                }

                // If every selected photo already has a server path, nothing is uploaded and the
                // update goes out directly; otherwise the update waits for an upload reply handled
                // in OnMessageResponse.
                if (doc.size() == 0) {
                    constructionTestLogRequest.getConstructionTestLogUpdate(constructionTestLog);
                } else {
                    constructionTestLogRequest.uploadFile(doc);
                }

            } else {
                //无附件，直接更新
                constructionTestLogRequest.getConstructionTestLogUpdate(constructionTestLog);

            }

        } catch (Exception e) {
            e.printStackTrace();
            org.kymjs.kjframe.ui.ViewInject.toast("保存失败");
        }
    }

    @Override
    public void OnMessageResponse(String url, Object result) {
        super.OnMessageResponse(url, result);

        //上传图片附件
        if (url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileOne.do")
                || url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileTwo.do")
                || url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileThree.do")) {
            // Any of the three upload endpoints lands here; a reply that is not a JsonResponse
            // only shows the upload-failed toast and the record is not updated.
            if (result instanceof JsonResponse) {

                JsonResponse<String> reponse = (JsonResponse) result;
                String ima = reponse.getContent();    //图片的相对路径

                //文件路径相关
                if (constructionTestLog.getImagePath() == null) {
                    constructionTestLog.setImagePath(ima);
                } else {
                    // Paths accumulate comma-separated: with no stored path a reply of a.jpg gives
                    // a.jpg, and a following reply of b.jpg gives a.jpg,b.jpg.
                    constructionTestLog.setImagePath(constructionTestLog.getImagePath() + "," + ima);
                }

                // The update is sent after every upload reply, each time with the path list built
                // so far.
                constructionTestLogRequest.getConstructionTestLogUpdate(constructionTestLog);

            } else {
                org.kymjs.kjframe.ui.ViewInject.toast("附件上传失败!!!");
            }
        }

        if (url.endsWith("app/express/open/v1/constructionTestLogagent/detail.do")) {
            JsonResponse<ConstructionTestLog> reponse = (JsonResponse) result;

            // Replaces the whole local model, id included, with the server copy; getProject() must
            // be non-null for the next line.
            constructionTestLog = reponse.getContent();
            etProject.setText(constructionTestLog.getProject().getName());
            etTitle.setText(constructionTestLog.getTitle());
            // Shown through DateUtils.getLongDate; onSave later parses this same text with
            // yyyy-MM-dd HH:mm.
            etTime.setText(DateUtils.getLongDate(constructionTestLog.getConstructionTestTime()));
            etUnit.setText(constructionTestLog.getConstructionTestUnit());
            etType.setText(constructionTestLog.getConstructionTestType());
            etContent.setText(constructionTestLog.getContent());
            //选择照片加载
            sv.loadIn(sv, constructionTestLog.getImagePath());
        }

        // The update reply's content is not inspected; reaching this endpoint is enough to show
        // success and close the screen.
        if (url.endsWith("app/express/open/v1/constructionTestLogagent/update.do")) {
            org.kymjs.kjframe.ui.ViewInject.toast("编辑成功");
            finish();
        }

    }

    @Event(R.id.ibProject)
    private void getProjectChoose(View view) {
        ZtProjectChooseDialog ztProjectChooseDialog = new ZtProjectChooseDialog(this);
        ztProjectChooseDialog.setSelectListener(new ZtChooseDialog.SelectListener<Project>() {
            @Override
            public void onSelect(Project obj) {
                etProject.setText(obj.getName());
                // The model gets a fresh Project carrying only the chosen id and name rather than
                // the dialog's own object.
                Project project = new Project();
                project.setId(obj.getId());
                project.setName(obj.getName());
                constructionTestLog.setProject(project);
            }
        });
        ztProjectChooseDialog.show();
    }

    @Event(R.id.ibTime)
    private void getEndDate(View view) {
        Calendar calendar = Calendar.getInstance();
        // The picker opens at the current date and time; Calendar.MONTH is zero-based, so January
        // is passed as 0.
        int year = calendar.get(Calendar.YEAR);//获取年月日时分
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        final DataPickerPopWindow data = new DataPickerPopWindow(this, year, month, day, hour, minute);
        // The listener is attached after the window is shown; the picked string goes into the time
        // field unchanged.
        data.showAtLocation(this.view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        data.setOnDateTimeListener(new DataPickerPopWindow.PopDataPickerWindow() {

            @Override
            public void SaveData(String dataTime) {
                // onSave can only parse this text if it matches yyyy-MM-dd HH:mm.
                etTime.setText(dataTime);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_DIR) {
            if (data != null) {
                String mFilePath;
                // Above API 19 the URI is resolved by FileUtils.getPath; on 19 and below the
                // MediaStore data column is queried directly.
                if (Build.VERSION.SDK_INT > 19) {
                    mFilePath = FileUtils.getPath(ConstructionTestLogUpdateActivity.this, Uri.parse(data.getDataString()));
                } else {
                    mFilePath = getRealPathFromUri(ConstructionTestLogUpdateActivity.this, Uri.parse(data.getDataString()));
                }
                Document doc = new Document();
                doc.setLocalPath(mFilePath);
                // Overwrites any stored image path with upload/plan/ plus today's date as
                // yyyyMMdd, before the upload request is sent.
                constructionTestLog.setImagePath("upload/plan/" + DateUtils.format(new Date(), "yyyyMMdd"));
                doc.setName("新建文件名称");
                doc.setKind("文件");
                doc.setKindInt(2);
                // Sets type and typeInt from the file extension before the single-file upload goes
                // out.
                doc = getWhichType(doc, mFilePath);
                constructionTestLogRequest.uploadFileOne(doc);
            }
        }
    }


    private String getRealPathFromUri(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            // Expects the resolver to return a cursor with at least one row; the DATA column of
            // the first row is taken as the file path, and finally closes the cursor even when a
            // call throws.
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    public Document getWhichType(Document doc, String mFilePath) {
        int lastIndex = mFilePath.lastIndexOf(".");
        // Takes everything after the last dot, so /sdcard/a.JPG gives JPG; with no dot lastIndexOf
        // returns -1 and the whole path is compared as the format.
        String format = mFilePath.substring(lastIndex + 1, mFilePath.length());
        System.out.println("上传文件的后缀格式=" + format);
        String[] strArray1 = {"BMP", "JPG", "JPEG", "PNG", "GIF"};
        for (String s : strArray1) {
            if (format.equalsIgnoreCase(s)) {
                doc.setType("照片");
                doc.setTypeInt(1);
                return doc;
            }
        }

        // Video is checked before audio, so asf and rm, which appear in both lists, are typed as
        // video (2), never audio.
        String[] strArray2 = {"wmv", "asf", "asx", "rm", "rmvb", "mp4", "3gp", "mov", "m4v", "avi", "dat", "mkv", "flv", "vob"};
        for (String s : strArray2) {
            if (format.equalsIgnoreCase(s)) {
                doc.setType("视频");
                doc.setTypeInt(2);
                return doc;
            }
        }
        String[] strArray3 = {"CD", "OGG", "MP3", "ASF", "WMA", "WAV", "MP3PRO", "RM", "REAL", "APE", "MODULE", "MIDI", "VQF"};
        for (String s : strArray3) {
            if (format.equalsIgnoreCase(s)) {
                doc.setType("音频");
                doc.setTypeInt(3);
                return doc;
            }
        }
        // Any extension in none of the three lists, including the empty one from a path ending in
        // a dot, gets the other type, 4.
        doc.setType("其它");
        doc.setTypeInt(4);
        return doc;
    }


    /**
     * Marks that the first onResume has passed, so the photo view is refreshed only on later
     * resumes.
     */
    private boolean flag = false;

    protected void onResume() {
        super.onResume();
        if (flag) {
            // From the second resume on the photo view is refreshed; on the first only the flag is
            // set.
            sv.update();
        } else {
            flag = true;
        }
    }
}
