/*
 * Lets the user fill in and save a new construction test record. One record object is built up
 * across the screen: it gets the current user's project in initData, may get another project from
 * the chooser, and receives the form values in onSave once all six text fields are filled. With
 * photos selected, onSave first uploads them, OnMessageResponse stores the returned path and then
 * sends the save; without photos it saves at once. A save response closes the activity, and a file
 * picked through onActivityResult is typed by extension and uploaded on its own.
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
import com.quavivex.base.UserInfo;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.photo.MyPhotoSelectView;
import com.quavivex.common.photo.util.Bimp;
import com.quavivex.common.utils.DateUtils;
import com.quavivex.common.utils.FileUtils;
import com.quavivex.common.utils.StringUtils;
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

@ContentView(R.layout.activity_app_constructiontestlog_add)
public class ConstructionTestLogAddActivity extends QuaviVexActivity {
    /**
     * Only results carrying this request code are handled in onActivityResult.
     */
    private static int REQUEST_CODE_DIR = 2;

    private ConstructionTestLog constructionTestLog = new ConstructionTestLog();

    @ViewInject(R.id.etTime)
    private EditText etTime;  //时间

    @ViewInject(R.id.etTitle)
    private TextView etTitle; //实验记录的名称

    @ViewInject(R.id.etContent)
    private TextView etContent; //实验记录的内容

    @ViewInject(R.id.etProject)
    private TextView etProject; //项目名称

    @ViewInject(R.id.etUnit)
    private TextView etUnit;


    @ViewInject(R.id.etType)
    private TextView etType; //实验类型

    @ViewInject(R.id.sv)
    private MyPhotoSelectView sv;

    /**
     * Created in initData with this activity registered as listener, so every server answer comes
     * back through OnMessageResponse.
     */
    private ConstructionTestLogRequest constructionTestLogRequest;
    private Project project;
    /**
     * Separately inflated copy of the layout, with a null parent, used only as the anchor passed
     * to showAtLocation for the date popup.
     */
    private View view;


    /**
     * The chosen project replaces the default from initData, both in the field and on the record
     * that onSave sends.
     */
    @Event(value = R.id.etProject)
    private void getProjectChoose(View view) {
        ZtProjectChooseDialog ztProjectChooseDialog = new ZtProjectChooseDialog(this);
        ztProjectChooseDialog.setSelectListener(new ZtChooseDialog.SelectListener<Project>() {
            @Override
            public void onSelect(Project obj) {
                etProject.setText(obj.getName());
                constructionTestLog.setProject(obj);
            }
        });
        ztProjectChooseDialog.show();
    }

    /**
     * The picker is seeded with the current moment and its text goes straight into etTime; it is
     * parsed only in onSave with the pattern yyyy-MM-dd HH:mm, so the picker output must match
     * that pattern.
     */
    @Event(value = R.id.etTime)
    private void getEndDate(View v) {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR); // 获取当前年份
        int month = c.get(Calendar.MONTH);// 获取当前月份
        int day = c.get(Calendar.DAY_OF_MONTH);// 获取当日期
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        DataPickerPopWindow data = new DataPickerPopWindow(this, year, month, day, hour, minute);
        data.showAtLocation(view, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
        data.setOnDateTimeListener(new DataPickerPopWindow.PopDataPickerWindow() {

            @Override
            public void SaveData(String dataTime) {
                etTime.setText(dataTime);
            }


        });

    }

    /**
     * Bimp.clearAll is called before any photo is picked here, since onSave and OnMessageResponse
     * size their work on the static Bimp.tempSelectBitmap list.
     */
    @Override
    public void initData() {
        constructionTestLogRequest = new ConstructionTestLogRequest(this);
        constructionTestLogRequest.addResponseListener(this);
        Bimp.clearAll(this);
        project = UserInfo.getInstance().getProject();
        constructionTestLog.setProject(project);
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
        setWindowTitle("新建施工实验记录");
        setWindowOperateType(3);
        super.initWidget();
        view = LayoutInflater.from(this).inflate(
                R.layout.activity_app_constructiontestlog_add, null);
    }

    /**
     * The argument is not used. If any of the six fields is empty, a toast is shown and nothing is
     * sent; any exception while parsing the time or sending the request is caught and reported as
     * a failed save.
     */
    @Override
    public void onSave(Object result) {
        try {
            if (!StringUtils.isNullOrEmpty("" + etTime.getText()) &&
                    !StringUtils.isNullOrEmpty("" + etTitle.getText()) &&
                    !StringUtils.isNullOrEmpty("" + etProject.getText()) &&
                    !StringUtils.isNullOrEmpty("" + etContent.getText()) &&
                    !StringUtils.isNullOrEmpty("" + etType.getText()) &&
                    !StringUtils.isNullOrEmpty("" + etUnit.getText())
                    ) {
                constructionTestLog.setConstructionTestTime(DateUtils.toDate("" + etTime.getText(), "yyyy-MM-dd HH:mm"));
                constructionTestLog.setTitle("" + etTitle.getText());
                constructionTestLog.setContent("" + etContent.getText());
                constructionTestLog.setConstructionTestUnit("" + etUnit.getText());
                constructionTestLog.setConstructionTestType("" + etType.getText());


                // Each selected photo becomes a Document holding only its local path; for example,
                // three photos give a list of three sent in one uploadFile call, and the save then
                // waits for the upload answer.
                List<Document> doc = new ArrayList<Document>();
                int length = Bimp.tempSelectBitmap.size();

                if (length > 0) {
                    for (int i = 0; i < length; i++) {
                        Document documentOne = new Document();
                        documentOne.setLocalPath(Bimp.tempSelectBitmap.get(i).getImagePath());
                        doc.add(documentOne);
                    }
                    //提交到文件上传
                    constructionTestLogRequest.uploadFile(doc);

                } else {
                    constructionTestLogRequest.getConstructionTestLogSave(constructionTestLog);
                }
            } else {
                org.kymjs.kjframe.ui.ViewInject.toast("不能为空");
            }
        } catch (Exception e) {
            e.printStackTrace();
            org.kymjs.kjframe.ui.ViewInject.toast("保存失败");
        }

    }

    /**
     * Answers are matched by URL suffix. An upload answer is used only when its endpoint fits the
     * number of selected photos; for example, two photos match only the uploadFileTwo response.
     * Its string content becomes the record's image path and the save follows.
     */
    @Override
    public void OnMessageResponse(String url, Object result) {
        super.OnMessageResponse(url, result);
        //一张图片
        if (Bimp.tempSelectBitmap.size() == 1 && url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileOne.do")) {
            // A result that is not a JsonResponse counts as a failed upload, and the record is not
            // saved.
            if (result instanceof JsonResponse<?>) {
                @SuppressWarnings("unchecked")
                JsonResponse<String> reponse = (JsonResponse<String>) result;
                String ima = reponse.getContent();

                constructionTestLog.setImagePath(ima);
                constructionTestLogRequest.getConstructionTestLogSave(constructionTestLog);
            } else {
                org.kymjs.kjframe.ui.ViewInject.toast("附件上传失败!!!");
            }

        }
        // 两张图片
        if (Bimp.tempSelectBitmap.size() == 2 && url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileTwo.do")) {
            if (result instanceof JsonResponse<?>) {
                @SuppressWarnings("unchecked")
                JsonResponse<String> reponse = (JsonResponse<String>) result;
                String ima = reponse.getContent();

                constructionTestLog.setImagePath(ima);
                constructionTestLogRequest.getConstructionTestLogSave(constructionTestLog);

            } else {
                org.kymjs.kjframe.ui.ViewInject.toast("附件上传失败!!!");
            }
        }
        //三张图片
        if (Bimp.tempSelectBitmap.size() == 3 && url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileThree.do")) {
            if (result instanceof JsonResponse<?>) {
                @SuppressWarnings("unchecked")
                JsonResponse<String> reponse = (JsonResponse<String>) result;
                String ima = reponse.getContent();


                constructionTestLog.setImagePath(ima);
                constructionTestLogRequest.getConstructionTestLogSave(constructionTestLog);
            } else {
                org.kymjs.kjframe.ui.ViewInject.toast("附件上传失败!!!");
            }
        }
        // Any save response is treated as success, whatever its content.
        if (url.endsWith("app/express/open/v1/constructionTestLogagent/save.do")) {
            org.kymjs.kjframe.ui.ViewInject.toast("添加成功");
            finish();
        }
    }

    /**
     * Only the request code and a non-null intent are checked. Above API level 19 the path comes
     * from FileUtils; otherwise it comes from a media store query.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_DIR
                && data != null) {
            String mFilePath;
            if (Build.VERSION.SDK_INT > 19) {
                mFilePath = FileUtils.getPath(this, Uri.parse(data.getDataString()));
            } else {
                mFilePath = getRealPathFromUri(this, Uri.parse(data.getDataString()));
            }
            Document doc = new Document();
            doc.setLocalPath(mFilePath);
            // Sets the record's image path to a fixed prefix plus today's date in yyyyMMdd form.
            constructionTestLog.setImagePath("upload/plan/" + DateUtils.format(new Date(), "yyyyMMdd"));
            doc.setName("新建文件名称");
            doc.setKind("文件");
            doc.setKindInt(2);
            doc = getWhichType(doc, mFilePath);
            constructionTestLogRequest.uploadFileOne(doc);
        }
    }

    /**
     * Returns the DATA column of the first row found for the URI; the cursor is closed in finally
     * even when the query or the read throws.
     */
    private String getRealPathFromUri(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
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

    /**
     * Takes the text after the last dot and compares it, ignoring case, with the image, video and
     * audio lists in that order, giving types 1, 2 and 3, or 4 for anything else. For example,
     * photo.JPG gives 1, clip.mp4 gives 2, song.mp3 gives 3 and notes.txt gives 4. Because video
     * is checked first, asf and rm resolve to video. A path without a dot gives lastIndex -1, so
     * the whole path is compared.
     */
    public Document getWhichType(Document doc, String mFilePath) {
        //得到文件的类型
        int lastIndex = mFilePath.lastIndexOf(".");
        String format = mFilePath.substring(lastIndex + 1, mFilePath.length());
        System.out.println("上传文件的后缀格式=" + format);
        String strArray1[] = {"BMP", "JPG", "JPEG", "PNG", "GIF"};
        for (String s : strArray1) {
            if (format.equalsIgnoreCase(s)) {
                doc.setType("照片");
                doc.setTypeInt(1);
                return doc;
            }
        }
        String strArray2[] = { "wmv", "asf", "asx", "rm", "rmvb",
                "mp4", "3gp", "mov", "m4v", "avi", "dat", "mkv", "flv",
                "vob"};
        for (String s : strArray2) {

            if (format.equalsIgnoreCase(s)) {
                doc.setType("视频");
                doc.setTypeInt(2);
                return doc;
            }
        }
        String strArray3[] = { "CD", "OGG", "MP3",
                "ASF", "WMA", "WAV",
                "MP3PRO", "RM", "REAL", "APE",
                "MODULE", "MIDI", "VQF"};
        for (String s : strArray3) {

            if (format.equalsIgnoreCase(s)) {
                doc.setType("音频");
                doc.setTypeInt(3);
                return doc;
            }
        }
        doc.setType("其它");
        doc.setTypeInt(4);
        return doc;

    }

    /**
     * Runs on every resume, including returns from screens opened from here, so the photo view is
     * updated each time.
     */
    @Override
    protected void onResume() {
        super.onResume();

        sv.update();
    }
}
