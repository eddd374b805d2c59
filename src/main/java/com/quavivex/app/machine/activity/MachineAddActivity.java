/*
 * Collects a model, supplier and project for a new machine, optionally with photos, and saves it
 * through MachineRequest. initData clears the shared Bimp photo selection and preselects the
 * current user's project. onSave validates the three fields, then either saves directly or first
 * uploads the selected photos. The upload response arrives in OnMessageResponse, which copies the
 * returned path onto the machine and then issues the save; the save response closes the screen.
 * onActivityResult offers a second path that uploads a single picked file after classifying it by
 * extension.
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
import com.quavivex.app.machine.model.Machine;
import com.quavivex.app.machine.request.MachineRequest;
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

@ContentView(value = R.layout.activity_app_machine_add)
public class MachineAddActivity extends QuaviVexActivity {
    private MachineRequest machineRequest;
    private Project project;
    @ViewInject(R.id.etModel)
    private TextView etModel;
    @ViewInject(R.id.etProject)
    private TextView etProject;
    @ViewInject(R.id.etSuppler)
    private TextView etSuppler;
    /**
     * One Machine instance is filled in across initData, the project dialog, onSave and the upload
     * response, and it is the object that finally gets saved.
     */
    private Machine machine = new Machine();
    /**
     * Request code matched in onActivityResult for the picked-file result.
     */
    private static int REQUEST_CODE_DIR = 2;

    @Override
    public void initData() {
        machineRequest = new MachineRequest(this);
        machineRequest.addResponseListener(this);
        Bimp.clearAll(this);
        // The default project comes from the user info singleton; the project dialog can replace
        // it later.
        project = UserInfo.getInstance().getProject();
        etProject.setText(project.getName());
        machine.setProject(project);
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
        setWindowTitle("新建机械");
        setWindowOperateType(3);
        super.initWidget();
    }

    @ViewInject(R.id.photoSelectView)
    private MyPhotoSelectView photoSelectView;

    @Override
    public void onSave(Object id) {
        // All three fields must be non-empty; otherwise only a toast is shown and nothing is sent.
        if (!StringUtils.isNullOrEmpty("" + etModel.getText())
                && !StringUtils.isNullOrEmpty("" + etSuppler.getText())
                && !StringUtils.isNullOrEmpty("" + etProject.getText())) {
            machine.setModel("" + etModel.getText());
            machine.setSuppler("" + etSuppler.getText());
            List<Document> doc = new ArrayList<Document>();
            // Bimp.tempSelectBitmap is a static list shared with the photo selector; its size here
            // decides whether an upload must happen before the save.
            int length = Bimp.tempSelectBitmap.size();
            if (length > 0) {
                for (int i = 0; i < length; i++) {
                    Document documentOne = new Document();
                    documentOne.setLocalPath(Bimp.tempSelectBitmap.get(i).getImagePath());
                    doc.add(documentOne);
                }
                // The save is deferred here and is issued from OnMessageResponse once the upload
                // answers.
                machineRequest.uploadFile(doc);
            } else {
                machineRequest.getMachineSave(machine);
            }
        } else {
            org.kymjs.kjframe.ui.ViewInject.toast("不能为空");
        }
    }

    @Event(value = R.id.etProject)
    private void getProjectChoose(View view) {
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


    public void OnMessageResponse(String url, Object jo) {
        super.OnMessageResponse(url, jo);
        // An upload answer is accepted only when its endpoint matches the current selection count:
        // one photo pairs with uploadFileOne.do, two with uploadFileTwo.do and three with
        // uploadFileThree.do. A result that is not a JsonResponse counts as a failed upload, and
        // the machine is not saved.
        if (Bimp.tempSelectBitmap.size() == 1 && url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileOne.do")) {
            if (jo instanceof JsonResponse) {
                JsonResponse<String> reponse = (JsonResponse<String>) jo;
                String ima = reponse.getContent();
                machine.setImagePath(ima);
                machineRequest.getMachineSave(machine);
            } else {
                org.kymjs.kjframe.ui.ViewInject.toast("附件上传失败!!!");
            }

        }
        if (Bimp.tempSelectBitmap.size() == 2 && url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileTwo.do")) {
            if (jo instanceof JsonResponse) {
                JsonResponse<String> reponse = (JsonResponse<String>) jo;
                String ima = reponse.getContent();
                machine.setImagePath(ima);
                machineRequest.getMachineSave(machine);
            } else {
                org.kymjs.kjframe.ui.ViewInject.toast("附件上传失败!!!");
            }


        }
        if (Bimp.tempSelectBitmap.size() == 3 && url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileThree.do")) {
            if (jo instanceof JsonResponse) {
                JsonResponse<String> reponse = (JsonResponse<String>) jo;
                String ima = reponse.getContent();
                machine.setImagePath(ima);
                machineRequest.getMachineSave(machine);
            } else {
                org.kymjs.kjframe.ui.ViewInject.toast("附件上传失败!!!");
            }
        }

        // Any save response, with no check of its content, shows the success toast and closes the
        // screen.
        if (url.endsWith("app/express/open/v1/machineagent/save.do")) {
            org.kymjs.kjframe.ui.ViewInject.toast("添加机械成功");
            finish();

        }


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_DIR) {
            if (data != null) {
                String mFilePath = null;
                // Above API 19 the Uri goes through FileUtils.getPath; older versions look the
                // path up directly in the media store.
                if (Build.VERSION.SDK_INT > 19) {
                    mFilePath = FileUtils.getPath(this, Uri.parse(data.getDataString()));
                } else {
                    mFilePath = getRealPathFromUri(this, Uri.parse(data.getDataString()));
                }
                Document doc = new Document();
                String string = mFilePath;
                doc.setLocalPath(string);
                // Sets a folder-style image path built from today's date in yyyyMMdd format before
                // the upload starts.
                machine.setImagePath("upload/plan/" + DateUtils.format(new Date(), "yyyyMMdd"));
                doc.setName("新建文件名称");
                doc.setKind("文件");
                doc.setKindInt(2);
                // Fills in type and typeInt from the file extension before uploadFileOne sends the
                // document.
                doc = getWhichType(doc, string);
                machineRequest.uploadFileOne(doc);
            }
        }
    }

    /**
     * 通过uri获取文件的绝对路径
     */
    private String getRealPathFromUri(Context context, Uri contentUri) {
        // Reads the DATA column of the first row returned for the Uri; the finally block closes
        // the cursor whether or not the lookup throws.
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
     * 判断文件类型
     */
    public Document getWhichType(Document doc, String mFilePath) {
        // Takes everything after the last dot as the extension; with no dot, lastIndexOf gives -1
        // and the whole path is used. Example: "img.JPG" has its dot at 3, so format is "JPG",
        // which matches the first list and gives typeInt 1. Matching ignores case. The lists are
        // checked in order, so "asf" and "rm", which appear in both the video and audio lists,
        // resolve to video with typeInt 2. Anything unmatched gets typeInt 4.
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
        // Refreshes the photo selector on every resume, so it reflects the shared selection after
        // returning from another screen.
        photoSelectView.update();
    }

}
