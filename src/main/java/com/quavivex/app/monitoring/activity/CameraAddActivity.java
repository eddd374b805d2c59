/*
 * Collects a new camera's name, location, serial, check code, number and project and sends it to
 * the server, uploading selected photos first when there are any. initData clears the shared Bimp
 * photo selection and defaults the project to the one in UserInfo; the project dialog can replace
 * it. onSave either saves straight away or uploads the picked images. OnMessageResponse then
 * matches the upload reply whose endpoint fits the number of selected images, stores the returned
 * path in camera and saves, and the save reply closes the screen. A file picked through
 * onActivityResult is typed by extension in getWhichType and sent with uploadFileOne.
 */
package com.quavivex.app.monitoring.activity;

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
import com.quavivex.app.monitoring.model.Camera;
import com.quavivex.app.monitoring.request.CameraRequest;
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

//概要：新增监控设备
@ContentView(R.layout.activity_app_camera_add)
public class CameraAddActivity extends QuaviVexActivity {

    @ViewInject(R.id.sv)
    private MyPhotoSelectView sv;

    private CameraRequest cameraRequest;

    @ViewInject(R.id.etName)
    private TextView etName;

    @ViewInject(R.id.etLocation)
    private TextView etLocation;

    @ViewInject(R.id.etSn)
    private TextView etSn;

    @ViewInject(R.id.etCheckcode)
    private TextView etCheckcode;

    @ViewInject(R.id.etProject)
    private TextView etProject;

    @ViewInject(R.id.etNumber)
    private TextView etNumber;

    /**
     * Single Camera built up across the screen. Its project comes from initData or the dialog, its
     * text fields from onSave and its image path from the upload reply; getCameraSave then sends
     * it.
     */
    private Camera camera = new Camera();
    private Project project;

    /**
     * Request code matched in onActivityResult; only results for code 2 are handled.
     */
    private static int REQUEST_CODE_DIR = 2;

    @Override
    public void initData() {
        cameraRequest = new CameraRequest(this);
        cameraRequest.addResponseListener(this);
        // Clears the static photo selection left by earlier screens. onSave and OnMessageResponse
        // both read Bimp.tempSelectBitmap directly.
        Bimp.clearAll(this);

        project = UserInfo.getInstance().getProject();
        etProject.setText(project.getName());
        camera.setProject(project);
    }

    @Event(value = R.id.etProject)
    private void getProjectChoose(View view) {
        ZtProjectChooseDialog ztProjectChooseDialog = new ZtProjectChooseDialog(this);
        ztProjectChooseDialog.setSelectListener(new ZtChooseDialog.SelectListener<Project>() {
            @Override
            public void onSelect(Project obj) {
                etProject.setText(obj.getName());
                // Stores a fresh Project carrying only the chosen id and name, not the dialog's
                // own object.
                Project project = new Project();
                project.setId(obj.getId());
                project.setName(obj.getName());
                camera.setProject(project);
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
        setWindowTitle("新建监控");
        setWindowOperateType(3);
        super.initWidget();
    }

    @Override
    public void onSave(Object param) {
        // All six fields must be non-empty. If any one is blank, a toast is shown and nothing is
        // sent.
        if (!StringUtils.isNullOrEmpty("" + etName.getText()) && !StringUtils.isNullOrEmpty("" + etLocation.getText()) && !StringUtils.isNullOrEmpty("" + etSn.getText()) && !StringUtils.isNullOrEmpty("" + etCheckcode.getText()) && !StringUtils.isNullOrEmpty("" + etProject.getText()) && !StringUtils.isNullOrEmpty("" + etNumber.getText())) {
            camera.setName(etName.getText().toString());
            camera.setLocation(etLocation.getText().toString());
            camera.setSn(etSn.getText().toString());
            camera.setCheckcode(etCheckcode.getText().toString());
            camera.setNumber(etNumber.getText().toString());

            List<Document> doc = new ArrayList<Document>();
            // The size of the shared selection list decides two things: whether to upload here,
            // and which reply in OnMessageResponse triggers the save.
            int length = Bimp.tempSelectBitmap.size();
            if (length > 0) {
                for (int i = 0; i < length; i++) {
                    Document documentOne = new Document();
                    documentOne.setLocalPath(Bimp.tempSelectBitmap.get(i).getImagePath());
                    doc.add(documentOne);
                }
                // Saving is deferred until the upload reply arrives in OnMessageResponse.
                cameraRequest.uploadFile(doc);
            } else {
                cameraRequest.getCameraSave(camera);
            }
        } else {
            org.kymjs.kjframe.ui.ViewInject.toast("不能为空");
        }
    }

    /**
     * 回调方法，从服务器中获取数据.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void OnMessageResponse(String url, Object jo) {
        super.OnMessageResponse(url, jo);
        // Each branch saves only when the reply URL matches the number of selected images. With 2
        // images, only the uploadFileTwo.do reply leads to a save. A reply that is not a
        // JsonResponse shows the failure toast instead.
        if (Bimp.tempSelectBitmap.size() == 1 && url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileOne.do")) {
            if (jo instanceof JsonResponse) {
                JsonResponse<String> reponse = (JsonResponse<String>) jo;
                String ima = reponse.getContent();
                // The string returned by the server becomes the camera's image path before saving.
                camera.setImagePath(ima);
                cameraRequest.getCameraSave(camera);
            } else {
                org.kymjs.kjframe.ui.ViewInject.toast("附件上传失败!!!");
            }
        }
        if (Bimp.tempSelectBitmap.size() == 2 && url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileTwo.do")) {
            if (jo instanceof JsonResponse) {
                JsonResponse<String> reponse = (JsonResponse<String>) jo;
                String ima = reponse.getContent();
                camera.setImagePath(ima);
                cameraRequest.getCameraSave(camera);
            } else {
                org.kymjs.kjframe.ui.ViewInject.toast("附件上传失败!!!");
            }
        }
        if (Bimp.tempSelectBitmap.size() == 3 && url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileThree.do")) {
            if (jo instanceof JsonResponse) {
                JsonResponse<String> reponse = (JsonResponse<String>) jo;
                String ima = reponse.getContent();
                camera.setImagePath(ima);
                cameraRequest.getCameraSave(camera);
            } else {
                org.kymjs.kjframe.ui.ViewInject.toast("附件上传失败!!!");
            }
        }

        // The save reply is taken as success without inspecting its content: it shows a toast and
        // closes the screen.
        if (url.endsWith("app/express/open/v1/cameraagent/save.do")) {
            org.kymjs.kjframe.ui.ViewInject.toast("添加成功");
            finish();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_DIR && data != null) {
            String mFilePath = "";
            // Above API 19 the uri is resolved through FileUtils.getPath. Otherwise the MediaStore
            // DATA column is queried through getRealPathFromUri.
            if (Build.VERSION.SDK_INT > 19 /* API 19 */) {
                mFilePath = FileUtils.getPath(this, Uri.parse(data.getDataString()));
            } else {
                mFilePath = getRealPathFromUri(this, Uri.parse(data.getDataString()));
            }
            Document doc = new Document();
            // 文件路径 LoclPath
            doc.setLocalPath(mFilePath);
            // Sets the image path to the prefix upload/plan/ followed by the current date
            // formatted as yyyyMMdd.
            camera.setImagePath("upload/plan/" + DateUtils.format(new Date(), "yyyyMMdd"));
            doc.setName("新建文件名称");
            // 附件类型
            doc.setKind("文件");
            doc.setKindInt(2);
            // Fills type and typeInt from the file extension. Kind stays 文件 with kindInt 2.
            doc = getWhichType(doc, mFilePath);

            cameraRequest.uploadFileOne(doc);

        }
    }

    /**
     * Reads the DATA column of the first row the resolver returns for the uri. The cursor is
     * closed in finally whether the read succeeds or throws.
     */
    private String getRealPathFromUri(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Files.FileColumns.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 判断文件的类型
     * @param mFilePath
     * @return 设置了类型的文档（1：照片，2：视频，3：音频，4：其它）
     * 判断文件是照片还是视频，还是音频，或者是其它
     */
    public Document getWhichType(Document doc, String mFilePath) {
        // The extension is everything after the last dot. With no dot, lastIndex is -1 and the
        // whole path is compared. For example, /sdcard/a.MP4 gives MP4, which matches mp4 ignoring
        // case, so the document becomes 视频 with typeInt 2.
        int lastIndex = mFilePath.lastIndexOf(".");
        String format = mFilePath.substring(lastIndex + 1, mFilePath.length());
        System.out.println("上传文件的后缀格式=" + format);
        String ff[] = { "BMP", "JPG", "JPEG", "PNG", "GIF", };
        for (String f : ff) {
            if (format.equalsIgnoreCase(f)) {
                doc.setType("照片");
                doc.setTypeInt(1);
                return doc;
            }
        }
        // Lists are checked in order: photo, video, then audio. So asf and rm, which appear in
        // both the video and audio lists, always come out as video (2).
        String v[] = { "wmv", "asf", "asx", "rm", "rmvb", "mp4", "3gp", "mov", "m4v", "avi", "dat", "mkv", "flv", "vob" };
        for (String str : v) {
            if (format.equalsIgnoreCase(str)) {
                doc.setType("视频");
                doc.setTypeInt(2);
                return doc;
            }
        }

        String m[] = { "CD", "OGG", "MP3", "ASF", "WMA", "WAV", "MP3PRO", "RM", "REAL", "APE", "MODULE", "MIDI", "VQF" };
        for (String s : m) {
            if (format.equalsIgnoreCase(s)) {
                doc.setType("音频");
                doc.setTypeInt(3);
                return doc;
            }
        }

        // An extension found in none of the lists falls through to 其它 with typeInt 4.
        doc.setType("其它");
        doc.setTypeInt(4);
        return doc;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Calls update on the photo selector on each resume, including after returning from
        // another screen.
        sv.update();
    }
}
