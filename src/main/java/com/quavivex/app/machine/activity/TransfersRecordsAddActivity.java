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

@ContentView(R.layout.activity_app_transfersrecords_add)
public class TransfersRecordsAddActivity extends QuaviVexActivity {

    @ViewInject(R.id.etProject)
    private TextView etProject;

    @ViewInject(R.id.etTitle)
    private TextView etTitle;

    @ViewInject(R.id.etContent)
    private TextView etContent;
    @ViewInject(R.id.photoSelectView)
    private MyPhotoSelectView photoSelectView;

    private MachineLogRequest machineRequest;
    private Project project;
    /**
     * Shared record that collects the project, title, content, type and image path across the
     * dialog, onSave and response callbacks before the save request.
     */
    private MachineLog machine=new MachineLog();
    /**
     * Request code checked in onActivityResult; only results that carry this code and non-null
     * data are handled.
     */
    private static int REQUEST_CODE_DIR = 2;

    @Event(
            value = {R.id.etProject}
    )
    private void getProjectChoose(View view) {
        // The chosen project replaces both the visible label and the record's project, so the
        // saved record uses the dialog choice rather than the default.
        ZtProjectChooseDialog ztProjectChooseDialog = new ZtProjectChooseDialog(this);
        ztProjectChooseDialog.setSelectListener(new ZtChooseDialog.SelectListener<Project>() {
            @Override
            public void onSelect(Project obj) {
                etProject.setText(obj.getName());
                machine.setProject(obj);
            }
        });
        ztProjectChooseDialog.show();
    }

    @Override
    public void initData() {
        machineRequest =new MachineLogRequest(this);
        machineRequest.addResponseListener(this);
        //清空已选的图片 释放资源
        Bimp.clearAll(this);
        // The user's current project becomes the default; the next line dereferences it, so it
        // must already be set when this screen opens.
        project= UserInfo.getInstance().getProject();
        etProject.setText(project.getName());
        machine.setProject(project);
    }

    public void initDataFromThread() {
        super.initDataFromThread();
    }

    protected void threadDataInited() {
        super.threadDataInited();
    }

    public void initWidget() {
        this.setWindowTitle("新建调拨记录");
        this.setWindowOperateType(3);
        super.initWidget();
    }

    /**
     * Builds the record and starts one of two request chains; the result parameter is not read.
     */
    public void onSave(Object result){
        // Appending "" turns each CharSequence into a String; any one blank field shows a toast
        // and nothing is sent.
        if(StringUtils.isNullOrEmpty(etTitle.getText() + "") || StringUtils.isNullOrEmpty(etContent.getText() + "") || StringUtils.isNullOrEmpty(etProject.getText() + "")){
            org.kymjs.kjframe.ui.ViewInject.toast("不能为空");
            return;
        }

        machine.setTitle(etTitle.getText().toString());
        machine.setContent(etContent.getText().toString());
        machine.setType("调拨记录");

        // Each selected photo becomes a Document that carries only its local path.
        List<Document> doc = new ArrayList();
        int length=Bimp.tempSelectBitmap.size();
        if(length>0) {
            for (int i = 0; i <length; i++) {
                Document documentOne = new Document();
                documentOne.setLocalPath(Bimp.tempSelectBitmap.get(i).getImagePath());
                doc.add(documentOne);
            }
            // The save is deferred here: for example, with two photos one uploadFile call sends
            // both, and getMachineLogSave runs only when the upload response reaches
            // OnMessageResponse.
            machineRequest.uploadFile(doc);
        }else{
            machineRequest.getMachineLogSave(machine);
        }
    }


    /**
     * Dispatches on the URL suffix. Each upload branch fires only when the selection size matches
     * its endpoint. For example, with two photos only an uploadFileTwo.do response leads to a
     * save, and an uploadFileOne.do response is ignored. A JsonResponse supplies the image path
     * string and triggers the save; any other result type shows an upload-failure toast.
     */
    @Override
    public void OnMessageResponse(String url,Object result){
        super.OnMessageResponse(url, result);
        if(Bimp.tempSelectBitmap.size() == 1 && url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileOne.do")) {
            if (result instanceof JsonResponse) {
                JsonResponse<String> reponse=(JsonResponse<String>)result;
                String ima=reponse.getContent();
                machine.setImagePath(ima);
                machineRequest.getMachineLogSave(machine);
            } else {
                org.kymjs.kjframe.ui.ViewInject.toast("附件上传失败!!!");
            }
        }
        if(Bimp.tempSelectBitmap.size() == 2 && url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileTwo.do")) {
            if (result instanceof JsonResponse) {
                JsonResponse<String> reponse=(JsonResponse<String>)result;
                String ima=reponse.getContent();
                machine.setImagePath(ima);
                machineRequest.getMachineLogSave(machine);
            } else {
                org.kymjs.kjframe.ui.ViewInject.toast("附件上传失败!!!");
            }
        }
        if(Bimp.tempSelectBitmap.size() == 3 && url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileThree.do")) {
            if (result instanceof JsonResponse) {
                JsonResponse<String> reponse=(JsonResponse<String>)result;
                String ima=reponse.getContent();
                machine.setImagePath(ima);
                machineRequest.getMachineLogSave(machine);
            } else {
                org.kymjs.kjframe.ui.ViewInject.toast("附件上传失败!!!");
            }
        }
        // Any savelog.do response counts as success and closes the activity; the response body is
        // not inspected.
        if(url.endsWith("app/express/open/v1/machineagent/savelog.do")) {
            org.kymjs.kjframe.ui.ViewInject.toast("添加成功");
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_DIR&&data!=null) {
            String mFilePath;
            // Above API 19 the Uri is resolved through FileUtils.getPath; older versions query the
            // MediaStore DATA column directly.
            if (Build.VERSION.SDK_INT > 19) {
                mFilePath = FileUtils.getPath(this, Uri.parse(data.getDataString()));
            } else {
                mFilePath = getRealPathFromUri(this, Uri.parse(data.getDataString()));
            }
            Document doc = new Document();
            doc.setLocalPath(mFilePath);
            // Sets the record's image path to a folder under upload/plan named by today's date in
            // yyyyMMdd form. The uploaded file's own result later overwrites it if the size-1
            // branch handles the response.
            machine.setImagePath("upload/plan/" + DateUtils.format(new Date(), "yyyyMMdd"));
            doc.setName("新建文件名称");
            doc.setKind("文件");
            doc.setKindInt(2);
            // Fills in type and typeInt from the file extension before upload.
            doc=getWhichType(doc,mFilePath);
            // The response to this single-file upload is handled only by the uploadFileOne.do
            // branch, and only while exactly one photo is selected.
            machineRequest.uploadFileOne(doc);
        }
    }

    /**
     * Reads the file path from the first row of the DATA column; the finally block closes the
     * cursor even when the lookup throws.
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
     * Takes the text after the last dot as the extension; with no dot, lastIndexOf gives -1 and
     * the whole path is compared. Lists are checked case-insensitively in the order image, video,
     * audio, and the first match wins. So "ASF" and "RM", which appear in both the video and audio
     * lists, always become video with typeInt 2. For example, "clip.Mp4" yields "Mp4", which
     * matches "mp4" and gives video, 2; "notes.txt" falls through to typeInt 4.
     */
    public Document getWhichType(Document doc,String mFilePath){
        //上传文件的后缀格式：
        int lastIndex=mFilePath.lastIndexOf(".");
        String format=mFilePath.substring(lastIndex+1, mFilePath.length());
        System.out.println("上传文件的后缀格式="+format);
        String imgFromat0[]={"BMP","JPG","JPEG","PNG","GIF"};
        String imgFromat0S;
        for (int i = 0; i < imgFromat0.length; i++) {
            imgFromat0S=imgFromat0[i];
            if (format.equalsIgnoreCase(imgFromat0S)) {
                doc.setType("照片");
                doc.setTypeInt(1);
                return doc;
            }
        }
        String videoFormat0[]={"wmv","asf","asx","rm","rmvb","mp4","3gp","mov","m4v","avi","dat","mkv","flv","vob"};
        String videoFormat0S;
        for (int i = 0; i < videoFormat0.length; i++) {
            videoFormat0S=videoFormat0[i];
            if (format.equalsIgnoreCase(videoFormat0S)) {
                doc.setType("视频");
                doc.setTypeInt(2);
                return doc;
            }
        }
        String musicFormat0[]={"CD","OGG","MP3","ASF","WMA","WAV","MP3PRO","RM","REAL","APE","MODULE","MIDI","VQF"};
        String musicFormat0S;

        for (int i = 0; i < musicFormat0.length; i++) {
            musicFormat0S=musicFormat0[i];
            if (format.equalsIgnoreCase(musicFormat0S)) {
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
        // Refreshes the photo grid so that changes to the shared Bimp selection appear when the
        // user returns to this screen.
        photoSelectView.update();
    }
}
