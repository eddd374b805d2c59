/*
 * Lets the user edit an existing task and send it back to the server. initData takes the task id
 * from the intent and requests its detail. The detail response replaces the shared myTask and
 * fills the form. The project, assignee and deadline pickers, and onSave, then write into that
 * same object. onSave checks that an assignee is set and uploads any selected images that are not
 * yet on the server; each upload response appends its path to myTask and sends the update. The
 * update response closes the screen. A file picked through REQUEST_CODE_DIR is classified by
 * extension and uploaded on its own path.
 */
package com.quavivex.work.task.activity;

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
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.photo.MyPhotoSelectView;
import com.quavivex.common.photo.util.Bimp;
import com.quavivex.common.utils.DateUtils;
import com.quavivex.common.utils.FileUtils;
import com.quavivex.common.utils.StringUtils;
import com.quavivex.common.widget.DataPickerPopWindow;
import com.quavivex.common.widget.ZtChooseDialog;
import com.quavivex.main.activity.ChooseUserActivity;
import com.quavivex.mine.user.model.User;
import com.quavivex.project.model.Project;
import com.quavivex.project.widget.ZtProjectChooseDialog;
import com.quavivex.work.task.MyTask;
import com.quavivex.work.task.request.MyTaskRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Every handler reads or writes the single myTask instance, so it is what finally goes to the
 * update request.
 */
@ContentView(R.layout.activity_app_mytask_update)
public class MyTaskUpdateActivity extends QuaviVexActivity {
    @ViewInject(R.id.etProject)
    private TextView etProject;
    @ViewInject(R.id.etQuestName)
    private TextView etQuestName;
    @ViewInject(R.id.etDeadline)
    private EditText etDeadline;
    @ViewInject(R.id.etDescribe)
    private TextView etDescribe;
    @ViewInject(R.id.etUser)
    private TextView etUser;
    /**
     * A separately inflated copy of the layout, used only as the anchor view when the deadline
     * picker popup is shown.
     */
    private View view;

    @ViewInject(R.id.sv)
    private MyPhotoSelectView sv;

    private MyTaskRequest myTaskRequest;

    /**
     * Starts empty and carries only the id until the detail response replaces the whole object.
     */
    private MyTask myTask = new MyTask();

    ArrayList<MyTask> auditor = new ArrayList<MyTask>();

    private boolean flag = false;

    /**
     * Seeds the picker with the current date and time and writes the chosen string into etDeadline
     * as is; onSave later parses that text with the pattern yyyy-MM-dd HH:mm.
     */
    @Event(R.id.etDeadline)
    private void getEndDate(View v) {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based (January is 0) and is passed to the picker unchanged.
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        DataPickerPopWindow data = new DataPickerPopWindow(MyTaskUpdateActivity.this, year, month, day, hour, minute);
        data.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        data.setOnDateTimeListener(new DataPickerPopWindow.PopDataPickerWindow() {
            @Override
            public void SaveData(String dataTime) {
                etDeadline.setText(dataTime);
            }
        });
    }

    @Event(R.id.etProject)
    private void getProjectChoose(View view) {
        ZtProjectChooseDialog ztProjectChooseDialog = new ZtProjectChooseDialog(MyTaskUpdateActivity.this);
        // Only the id and name of the chosen project are copied into a new Project, so those two
        // fields are all the task carries.
        ztProjectChooseDialog.setSelectListener(new ZtChooseDialog.SelectListener<Project>() {
            @Override
            public void onSelect(Project obj) {
                etProject.setText(obj.getName());
                Project project = new Project();
                project.setId(obj.getId());
                project.setName(obj.getName());
                myTask.setProject(project);
            }
        });
        ztProjectChooseDialog.show();
    }

    @Event(R.id.etUser)
    private void getUser(View view) {
        Intent intent = new Intent(getApplicationContext(), ChooseUserActivity.class);
        // Request code 100 is matched in onActivityResult to read back the chosen user.
        startActivityForResult(intent, 100);
    }

    @Override
    public void initData() {
        myTaskRequest = new MyTaskRequest(this);
        myTaskRequest.addResponseListener(this);
        // Falls back to 0 when the "id" extra is absent; the id is then sent as the key of the
        // detail request.
        Long id = this.getIntent().getExtras().getLong("id", 0L);
        myTask.setId(id);
        myTaskRequest.getMyTaskDetail(myTask);
        // Resets the shared picture selection that onSave later reads, so images from an earlier
        // screen are not counted.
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
        setWindowTitle("任务编辑");
        setWindowOperateType(3);
        super.initWidget();

        view = LayoutInflater.from(this).inflate(R.layout.activity_app_mytask_update, null);
    }

    /**
     * Saving requires non-empty assignee text. With three selected images of which one has no
     * server path, doc gets one entry and uploadFile runs; if all three already have server paths,
     * doc stays empty and the update is sent at once.
     */
    @Override
    public void onSave(Object result) {
        if (!StringUtils.isNullOrEmpty(etUser.getText() + "")) {
            // getText() + "" turns the editable text into a String before it is parsed or stored.
            myTask.setDeadline(DateUtils.toDate(etDeadline.getText() + "", "yyyy-MM-dd HH:mm"));
            myTask.setDescribe(etDescribe.getText() + "");
            myTask.setQuestName(etQuestName.getText() + "");
            List<Document> doc = new ArrayList<Document>();
            int length = Bimp.tempSelectBitmap.size();
            if (length > 0) {
                for (int i = 0; i < length; i++) {
                    // only images not yet on the server need uploading
                    if (Bimp.tempSelectBitmap.get(i).getServerImagePath() == null) {
                        Document documentOne = new Document();
                        documentOne.setLocalPath(Bimp.tempSelectBitmap.get(i).getImagePath());
                        doc.add(documentOne);
                    }
                }

                if (doc.size() == 0) {
                    myTaskRequest.getMyTaskUpdate(myTask);
                } else {
                    myTaskRequest.uploadFile(doc);
                }


            } else {
                myTaskRequest.getMyTaskUpdate(myTask);
            }
        } else {
            org.kymjs.kjframe.ui.ViewInject.toast("负责人不能为空");
        }

    }

    /**
     * Dispatches on the URL suffix: any of the three upload endpoints, the task detail, or the
     * task update.
     */
    @Override
    public void OnMessageResponse(String url, Object result) {
        super.OnMessageResponse(url, result);
        if (url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileOne.do") || url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileTwo.do") || url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileThree.do")) {
            if (result instanceof JsonResponse) {
                @SuppressWarnings("unchecked")
                JsonResponse<String> reponse = (JsonResponse<String>) result;
                String ima = reponse.getContent();
                // imagePath is a comma-separated list: a null path becomes "a.jpg", and a later
                // upload of "b.jpg" gives "a.jpg,b.jpg". Each upload response sends its own update
                // request.
                if (myTask.getImagePath() == null) {
                    myTask.setImagePath(ima);
                } else {
                    myTask.setImagePath(myTask.getImagePath() + "," + ima);
                }
                myTaskRequest.getMyTaskUpdate(myTask);
            } else {
                org.kymjs.kjframe.ui.ViewInject.toast("附件上传失败!!!");
            }
        }
        // Replaces myTask with the server copy, so the fields below and any later edit start from
        // it.
        if (url.endsWith("app/express/open/v1/taskagent/detail.do")) {
            @SuppressWarnings("unchecked")
            JsonResponse<MyTask> reponse = (JsonResponse<MyTask>) result;
            myTask = reponse.getContent();
            etProject.setText(myTask.getProject().getName());
            etUser.setText(myTask.getAssignee().getRealName());
            etQuestName.setText(myTask.getQuestName());
            etDeadline.setText(DateUtils.getLongDate(myTask.getDeadline()));
            etDescribe.setText(myTask.getDescribe());
            // Hands the comma-separated image paths to the picture view to show.
            sv.loadIn(sv, myTask.getImagePath());
        }
        if (url.endsWith("app/express/open/v1/taskagent/update.do")) {
            org.kymjs.kjframe.ui.ViewInject.toast("编辑任务成功");
            finish();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the user chooser counts. Just the id and real name are
        // copied into a fresh User set as assignee.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            User user = (User) data.getSerializableExtra("USER");
            etUser.setText(user.getRealName());
            User rname = new User();
            rname.setId(user.getId());
            rname.setRealName(user.getRealName());
            myTask.setAssignee(rname);
        }

        // The result of the file chooser opened with REQUEST_CODE_DIR, which is 2 and so never
        // collides with 100. It is skipped when no data came back.
        if (requestCode == REQUEST_CODE_DIR && data != null) {
            String mFilePath;
            // Above KitKat the path comes from FileUtils.getPath; otherwise it is read from the
            // media store.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                mFilePath = FileUtils.getPath(this, Uri.parse(data.getDataString()));
            } else {
                mFilePath = getRealPathFromUri(this, Uri.parse(data.getDataString()));
            }
            Document doc = new Document();
            doc.setLocalPath(mFilePath);
            // Sets the image path to a dated folder, e.g. "upload/plan/20200305", before the
            // upload when no image path is set yet.
            if (myTask.getImagePath() == null) {
                myTask.setImagePath("upload/plan/" + DateUtils.format(new Date(), "yyyyMMdd"));
            }
            // A fixed name and kind (kindInt 2) are set before getWhichType fills in the type.
            doc.setName("新建文件名称");
            doc.setKind("文件");
            doc.setKindInt(2);
            doc = getWhichType(doc, mFilePath);
            myTaskRequest.uploadFileOne(doc);
        }
    }

    /**
     * Queries the media-store DATA column for the URI and reads the first row. The finally block
     * closes the cursor even when reading throws.
     */
    private String getRealPathFromUri(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri,
                    proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static int REQUEST_CODE_DIR = 0x02;

    /**
     * Takes the text after the last dot and compares it case-insensitively, in order, against the
     * photo (1), video (2) and audio (3) lists, else other (4). For "a.MP4", "MP4" matches "mp4"
     * and gives 2. With no dot, lastIndexOf returns -1 and the whole path is compared. "ASF" and
     * "RM" are in both the video and audio lists, so the video check wins.
     */
    public Document getWhichType(Document doc, String mFilePath) {
        int lastIndex = mFilePath.lastIndexOf(".");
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
        doc.setType("其它");
        doc.setTypeInt(4);
        return doc;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // the detail loads once; later resumes refresh the picture view
        if (flag) {
            sv.update();
        } else {
            flag = true;
        }
    }


}
