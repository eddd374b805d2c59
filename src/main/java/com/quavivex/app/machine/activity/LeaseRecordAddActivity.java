/*
 * Builds a new lease record from a title, content, project and optional photos, then saves it
 * through MachineLogRequest. The record is filled in step by step: the project comes from the
 * user's current project or from the chooser dialog, and the text and a fixed type string are
 * added at save time. When photos are selected in the shared Bimp selection, onSave uploads them
 * first, and OnMessageResponse saves the record once the upload reply matching the photo count
 * arrives. With no photos the record is saved at once, and the save reply closes the screen.
 */
package com.quavivex.app.machine.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.document.model.Document;
import com.quavivex.app.machine.model.MachineLog;
import com.quavivex.app.machine.request.MachineLogRequest;
import com.quavivex.base.UserInfo;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.photo.MyPhotoSelectView;
import com.quavivex.common.photo.util.Bimp;
import com.quavivex.common.utils.DateUtils;
import com.quavivex.common.utils.FileUtils;
import com.quavivex.common.utils.StringUtils;
import com.quavivex.common.widget.ZtChooseDialog;
import com.quavivex.project.model.Project;
import com.quavivex.project.widget.ZtProjectChooseDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_app_leaserecord_add)
public class LeaseRecordAddActivity extends QuaviVexActivity{
    @ViewInject(R.id.etTitle)
    private TextView etTitle;
    @ViewInject(R.id.etContent)
    private TextView etContent;
    @ViewInject(R.id.etProject)
    private TextView etProject;
    @ViewInject(R.id.photoSelectView)
    private MyPhotoSelectView photoSelectView;

    private MachineLogRequest machineRequest;
    /**
     * Request code matched in onActivityResult; only a result carrying this code starts the
     * single-file upload.
     */
    private static int REQUEST_CODE_DIR = 2;
    private Project project;
    /**
     * The record under construction; the chooser, the uploads and onSave all write into this same
     * object before it is saved.
     */
    private MachineLog machine = new MachineLog();

    @Override
    public void initData() {
        machineRequest = new MachineLogRequest(LeaseRecordAddActivity.this);
        machineRequest.addResponseListener(this);
        // Empties the shared photo selection so that photos left over from another screen are not
        // uploaded with this record.
        Bimp.clearAll(LeaseRecordAddActivity.this);
        // Defaults the record's project to the user's current project; the chooser can replace it.
        project = UserInfo.getInstance().getProject();
        etProject.setText(project.getName());
        machine.setProject(project);
    }

    @Event(R.id.etProject)
    private void getProjectChoose(View v){
        ZtProjectChooseDialog ztProjectChooseDialog = new ZtProjectChooseDialog(LeaseRecordAddActivity.this);
        ztProjectChooseDialog.setSelectListener(new ZtChooseDialog.SelectListener<Project>(){
            @Override
            public void onSelect(Project args) {
                etProject.setText(args.getName());
                machine.setProject(args);
            }
        });
        ztProjectChooseDialog.show();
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
        setWindowTitle("新建租赁记录");
        setWindowOperateType(3);
        super.initWidget();
    }

    @Override
    public void onSave(Object obj) {
        try {
            // Adding "" turns each field's text into a String for the check. If any of the three
            // fields is empty, the save stops with a toast.
            if (StringUtils.isNullOrEmpty(etTitle.getText()+"") || StringUtils.isNullOrEmpty(etContent.getText()+"")
                    || StringUtils.isNullOrEmpty(etProject.getText()+"")){
                org.kymjs.kjframe.ui.ViewInject.toast("不能为空");
            }else {
                machine.setTitle(etTitle.getText().toString());
                machine.setContent(etContent.getText().toString());
                machine.setType("租赁记录");
                List<Document> doc = new ArrayList<Document>();
                // Each selected photo becomes a Document holding only its local path. With 2
                // photos, for example, two Documents go to uploadFile in one call, and the record
                // is saved only when the upload reply arrives.
                int length = Bimp.tempSelectBitmap.size();
                if (length > 0){
                    for (int i = 0; i < length; i++) {
                        Document documentOne = new Document();
                        documentOne.setLocalPath(Bimp.tempSelectBitmap.get(i).getImagePath());
                        doc.add(documentOne);
                    }
                    machineRequest.uploadFile(doc);
                }else {
                    machineRequest.getMachineLogSave(machine);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            org.kymjs.kjframe.ui.ViewInject.toast("保存失败");
        }
    }

    @Override
    public void OnMessageResponse(String url, Object obj) {
        super.OnMessageResponse(url, obj);

        //附件上传成功
        if (Bimp.tempSelectBitmap.size()==1 && url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileOne.do")) {
            if(obj instanceof JsonResponse) {
                JsonResponse<String> reponse = (JsonResponse) obj;
                String ima = reponse.getContent();
                machine.setImagePath(ima);
                machineRequest.getMachineLogSave(machine);
            } else {
                org.kymjs.kjframe.ui.ViewInject.toast("附件上传失败!!!");
            }
        }
        if (Bimp.tempSelectBitmap.size()==2 && url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileTwo.do")) {
            if(obj instanceof JsonResponse) {
                JsonResponse<String> reponse = (JsonResponse) obj;
                String ima = reponse.getContent();
                machine.setImagePath(ima);
                machineRequest.getMachineLogSave(machine);
            } else {
                org.kymjs.kjframe.ui.ViewInject.toast("附件上传失败!!!");
            }
        }
        if (Bimp.tempSelectBitmap.size()==3 && url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileThree.do")) {
            if(obj instanceof JsonResponse) {
                JsonResponse<String> reponse = (JsonResponse) obj;
                String ima = reponse.getContent();
                machine.setImagePath(ima);
                machineRequest.getMachineLogSave(machine);
            } else {
                org.kymjs.kjframe.ui.ViewInject.toast("附件上传失败!!!");
            }
        }

        //租赁记录保存
        if (url.endsWith("app/express/open/v1/machineagent/savelog.do")) {
            org.kymjs.kjframe.ui.ViewInject.toast("添加成功");
            this.finish();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_DIR) {
            if (data != null) {
                String mFilePath = null;
                // Above API 19 the content Uri is resolved by FileUtils.getPath; older versions
                // use the MediaStore query in getRealPathFromUri.
                if (Build.VERSION.SDK_INT > 19) {
                    mFilePath = FileUtils.getPath(this, Uri.parse(data.getDataString()));
                } else {
                    mFilePath = getRealPathFromUri(this, Uri.parse(data.getDataString()));
                }
                Document doc = new Document();
                doc.setLocalPath(mFilePath);
                // Sets the image path to "upload/plan/" followed by the current day as eight
                // yyyyMMdd digits.
                machine.setImagePath("upload/plan/"+DateUtils.format(new Date(),"yyyyMMdd"));
                doc.setName("新建文件名称");
                doc.setKind("文件");
                doc.setKindInt(2);
                // getWhichType sets the type from the file suffix before the single-file upload is
                // sent.
                doc = getWhichType(doc,mFilePath);
                machineRequest.uploadFileOne(doc);
            }
        }
    }

    /**
     * Reads the file path of a content Uri from the MediaStore DATA column of the first row. The
     * finally block closes the cursor even if reading throws.
     */
    private String getRealPathFromUri(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = { MediaStore.Images.Media.DATA };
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
     * Checks the suffix after the last dot, ignoring case, against the image, video and audio
     * lists in that order; the first match wins, and anything else gets type 4. For example,
     * "photo.Jpg" gives type 1, and "asf" or "rm" give video type 2 because the video list is
     * checked first. With no dot, lastIndexOf returns -1 and substring(0) takes the whole path,
     * which matches only if the path equals a listed suffix.
     */
    public Document getWhichType(Document doc,String mFilePath){
        //得到上传文件的后缀格式名称
        int lastIndex = mFilePath.lastIndexOf(".");
        String format = mFilePath.substring(lastIndex + 1, mFilePath.length());
        System.out.println("上传文件的后缀格式="+format);
        //定义所有图片格式的名称
        String[] strArray1 = { "BMP", "JPG", "JPEG", "PNG", "GIF"};
        for (String s : strArray1) {
            if (format.equalsIgnoreCase(s)) {
                doc.setType("照片");
                doc.setTypeInt(1);
                return doc;
            }
        }
        //定义所有视频格式的名称
        String[] strArray2 = { "wmv", "asf", "asx", "rm", "rmvb", "mp4", "3gp", "mov", "m4v", "avi", "dat", "mkv", "flv", "vob"};
        for (String s : strArray2) {
            if (format.equalsIgnoreCase(s)) {
                doc.setType("视频");
                doc.setTypeInt(2);
                return doc;
            }
        }
        //定义所有音频格式的名称
        String[] strArray3 = { "CD", "OGG", "MP3", "ASF", "WMA", "WAV", "MP3PRO", "RM", "REAL", "APE", "MODULE", "MIDI", "VQF" };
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
        // Refreshes the photo selector each time the screen comes back to the front.
        photoSelectView.update();
    }
}
