/*
 * Builds a new engineering valuation from form fields, checks that every field is filled, and
 * saves it either at once or after the selected pictures are uploaded. Pictures live in
 * Bimp.tempSelectBitmap, which onSave turns into Document entries for uploadFile.
 * OnMessageResponse then waits for the upload endpoint that matches the number of selected
 * pictures, puts the returned path into e, and sends the save. The save response shows a toast and
 * closes the screen. The project starts as UserInfo's current project and can be changed through
 * the project dialog. The construction link comes back from a tree chooser, and a separately
 * picked file is classified by extension and uploaded on its own.
 */
package com.quavivex.app.engineeringValuation.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.document.model.Document;
import com.quavivex.app.engineeringValuation.model.EngineeringValuation;
import com.quavivex.app.engineeringValuation.request.EngineeringValuationRequest;
import com.quavivex.base.UserInfo;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.photo.MyPhotoSelectView;
import com.quavivex.common.photo.util.Bimp;
import com.quavivex.common.utils.FileUtils;
import com.quavivex.common.utils.StringUtils;
import com.quavivex.common.widget.ZtChooseDialog;
import com.quavivex.main.activity.ChooseConstructionFiledMulitTreeActivity;
import com.quavivex.project.model.Project;
import com.quavivex.project.widget.ZtProjectChooseDialog;
import com.quavivex.work.projecttime.ConstructionFiled;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * @ClassName: EngineeringValuationAddActivity
 * @Description:工程计价新建
 */
@ContentView(R.layout.activity_app_engineeringvaluation_add)
public class EngineeringValuationAddActivity extends QuaviVexActivity {

    private EngineeringValuationRequest engineeringValuationRequest;
    /**
     * e is the one record this screen saves: onSave fills its fields, and an upload response then
     * adds the image path before the same object is sent to the save request.
     */
    EngineeringValuation e = new EngineeringValuation();
    @ViewInject(R.id.attachment)
    private MyPhotoSelectView attachment;
    @ViewInject(R.id.etProject)
    private EditText etProject;
    private Project project;
    private View view;
    @ViewInject(R.id.etTitle)
    private EditText etTitle;

    /**
     * xUtils binds this method to clicks on etProject, so the project field works as a picker
     * rather than for typed input.
     */
    @Event(value = {R.id.etProject})
    private void getProjectChoose(View view) {
        ZtProjectChooseDialog ztProjectChooseDialog = new ZtProjectChooseDialog(this);
        ztProjectChooseDialog.setSelectListener(new ZtChooseDialog.SelectListener<Project>() {
            @Override
            public void onSelect(Project obj) {
                etProject.setText(obj.getName());
                // The chosen project replaces the default from initData, and onSave sets it on e.
                setProject(obj);
            }
        });
        ztProjectChooseDialog.show();
    }

    ArrayList<EngineeringValuation> projectList = new ArrayList<>();

    @Override
    public void initData() {
        engineeringValuationRequest = new EngineeringValuationRequest(this);
        engineeringValuationRequest.addResponseListener(this);

        EngineeringValuation m1 = new EngineeringValuation();
        m1.setName("233");
        valuationList.add(m1);
        EngineeringValuation m2 = new EngineeringValuation();
        m2.setName("213");
        valuationList.add(m2);
        EngineeringValuation m3 = new EngineeringValuation();
        m3.setName("741");
        valuationList.add(m3);

        // Bimp's picture selection is read later by onSave and OnMessageResponse, so it is cleared
        // when this screen's data is set up.
        Bimp.clearAll(this);

        // UserInfo must already hold a project, or the next line throws on getName().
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
        setWindowTitle("新建工程计价");
        setWindowOperateType(3);
        super.initWidget();
        view = LayoutInflater.from(this).inflate(R.layout.activity_app_engineeringvaluation_add, null);
    }

    @Override
    public void OnMessageResponse(String url, Object result) {
        super.OnMessageResponse(url, result);

        // The picture count and the endpoint must both match before the record is saved. For
        // example, with two pictures selected, only the uploadFileTwo response leads to the save.
        // A result that is not a JsonResponse shows a failure toast and the record is not saved.
        if (Bimp.tempSelectBitmap.size() == 1 && url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileOne.do")) {
            if (result instanceof JsonResponse) {
                JsonResponse<String> reponse = (JsonResponse<String>) result;
                String ima = reponse.getContent();
                e.setImagePath(ima);
                engineeringValuationRequest.getEngineeringValuationAdd(e);
            } else {
                org.kymjs.kjframe.ui.ViewInject.toast("附件上传失败!!!");
            }
        }
        if (Bimp.tempSelectBitmap.size() == 2 && url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileTwo.do")) {
            if (result instanceof JsonResponse) {
                JsonResponse<String> reponse = (JsonResponse<String>) result;
                String ima = reponse.getContent();
                e.setImagePath(ima);
                engineeringValuationRequest.getEngineeringValuationAdd(e);
            } else {
                org.kymjs.kjframe.ui.ViewInject.toast("附件上传失败!!!");
            }
        }
        if (Bimp.tempSelectBitmap.size() == 3 && url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileThree.do")) {
            if (result instanceof JsonResponse) {

                JsonResponse<String> reponse = (JsonResponse<String>) result;
                String ima = reponse.getContent();
                e.setImagePath(ima);

                engineeringValuationRequest.getEngineeringValuationAdd(e);
            } else {
                org.kymjs.kjframe.ui.ViewInject.toast("附件上传失败!!!");
                // Only this branch returns early; the save check below could not match this URL
                // anyway.
                return;
            }
        }
        //新建
        if (url.endsWith("app/express/open/v1/engineeringValuationagent/save.do")) {
            org.kymjs.kjframe.ui.ViewInject.toast("新建成功");
            finish();
            return;
        }
    }

    @Event(value = {R.id.etConstructionLink})
    private void getConstructionFiled(View v) {
        Intent intent = new Intent(getApplicationContext(), ChooseConstructionFiledMulitTreeActivity.class);
        // Request code 200 is the one onActivityResult checks for the construction link.
        startActivityForResult(intent, 200);
    }

    @ViewInject(R.id.etQuantities)
    private EditText etQuantities;
    @ViewInject(R.id.etQuantitiesUnit)
    private EditText etQuantitiesUnit;
    @ViewInject(R.id.etVluation)
    private EditText etVluation;
    @ViewInject(R.id.etConstructionLink)
    private EditText etConstructionLink;
    @ViewInject(R.id.etMileage)
    private EditText etMileage;
    ArrayList<EngineeringValuation> valuationList = new ArrayList<>();
    EngineeringValuation ev = new EngineeringValuation();
    ArrayList<String> editTxt = new ArrayList<String>();

    /**
     * @Title: onSave
     * @Description:校验必填项后保存，有附件时先上传附件
     */
    @Override
    public void onSave(Object result) {
        try {
            // The list is cleared first so that repeated save taps check only the current field
            // values.
            editTxt.clear();
            editTxt.add(etProject.getText().toString());
            editTxt.add(etTitle.getText().toString());
            editTxt.add(etMileage.getText().toString());
            editTxt.add(etQuantities.getText().toString());
            editTxt.add(etQuantitiesUnit.getText().toString());
            editTxt.add(etVluation.getText().toString());
            editTxt.add(etConstructionLink.getText().toString());

            // Any one empty field among project, title, mileage, quantities, unit, valuation and
            // construction link stops the save before anything is sent.
            for (String s : editTxt) {
                if (StringUtils.isNullOrEmpty(s)) {
                    org.kymjs.kjframe.ui.ViewInject.toast("请填写完整");
                    return;
                }
            }

            e.setProject(project);
            e.setTitle(etTitle.getText().toString());
            // Quantities must parse as an int, so "12.5" throws NumberFormatException, while
            // Double.valueOf on the next line accepts "12.5". Either failure lands in the catch
            // block below and shows the failure toast.
            e.setQuantities(Integer.valueOf(etQuantities.getText().toString()));
            e.setQuantitiesUnit(etQuantitiesUnit.getText().toString());
            e.setValuation(Double.valueOf(etVluation.getText().toString()));
            e.setConstructionLink(etConstructionLink.getText().toString());
            e.setMileage(etMileage.getText().toString());
            /** 图片上传的模块 **/
            List<Document> doc = new ArrayList<>();
            // With no pictures the record is saved directly. Otherwise only the upload is sent
            // here, and the save follows from OnMessageResponse once the upload answers.
            int length = Bimp.tempSelectBitmap.size();
            if (length > 0) {
                for (int i = 0; i < length; i++) {
                    Document documentOne = new Document();
                    documentOne.setLocalPath(Bimp.tempSelectBitmap.get(i).getImagePath());
                    doc.add(documentOne);
                }
                engineeringValuationRequest.uploadFile(doc);
            } else {
                engineeringValuationRequest.getEngineeringValuationAdd(e);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            org.kymjs.kjframe.ui.ViewInject.toast("保存失败");
        }
    }


    public Project getProject() {
        return project;
    }

    public void setProject(Project project) {
        this.project = project;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is expected to be non-null here and to carry a ConstructionFiled under
        // "CONSTRUCTION_FILED"; only its field name is shown.
        if (requestCode == 200 && resultCode == RESULT_OK) {
            ConstructionFiled constructionFiled = (ConstructionFiled) data.getSerializableExtra("CONSTRUCTION_FILED");
            etConstructionLink.setText(constructionFiled.getFieldName());
        }
        // REQUEST_CODE_DIR is 2, separate from 200. This branch checks only that data is non-null
        // and does not look at resultCode.
        if (requestCode == REQUEST_CODE_DIR && data != null) {
            String mFilePath;
            // KITKAT is API 19, and the test is strictly greater, so API 20 and up use
            // FileUtils.getPath while 19 and below query MediaStore directly.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                mFilePath = FileUtils.getPath(this, Uri.parse(data.getDataString()));
            } else {
                mFilePath = getRealPathFromUri(this, Uri.parse(data.getDataString()));
            }

            Document doc = new Document();
            doc.setLocalPath(mFilePath);
            doc.setName("新建文件名称");
            doc.setKind("文件");
            doc.setKindInt(2);
            doc = getWhichType(doc, mFilePath);
            engineeringValuationRequest.uploadFileOne(doc);
        }
    }

    /**
     * Reads the MediaStore DATA column from the first row the query returns; the finally block
     * closes the cursor even when reading throws.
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

    public Document getWhichType(Document doc, String mFilePath) {
        // The extension is everything after the last dot, so "/sdcard/a/photo.JPG" gives "JPG",
        // which matches the image list without regard to case and gets type 1. A path with no dot
        // gives lastIndex -1, so the whole path is tested as the extension.
        int lastIndex = mFilePath.lastIndexOf(".");
        String format = mFilePath.substring(lastIndex + 1, mFilePath.length());
        System.out.println("上传文件的后缀格式=" + format);
        String[] IMAGE_EXT = {"BMP", "JPG", "JPEG", "PNG", "GIF"};    //照片
        for (String s : IMAGE_EXT) {
            if (format.equalsIgnoreCase(s)) {
                doc.setType("照片");
                doc.setTypeInt(1);
                return doc;
            }
        }
        String[] VIDEO_EXT = {"wmv", "asf", "asx", "rm", "rmvb", "mp4", "3gp", "mov", "m4v", "avi", "dat", "mkv", "flv",
                "vob"};
        // Video is checked before audio, so extensions found in both lists, "asf" and "rm", always
        // get type 2.
        for (String s : VIDEO_EXT) {
            if (format.equalsIgnoreCase(s)) {
                doc.setType("视频");
                doc.setTypeInt(2);
                return doc;
            }
        }
        String[] AUDIO_EXT = {"CD", "OGG", "MP3", "ASF",
                "WMA", "WAV", "MP3PRO", "RM", "REAL", "APE",
                "MODULE", "MIDI", "VQF"};
        for (String s : AUDIO_EXT) {
            if (format.equalsIgnoreCase(s)) {
                doc.setType("音频");
                doc.setTypeInt(3);
                return doc;
            }
        }
        // Anything matched by none of the three lists falls through to type 4.
        doc.setType("其它");
        doc.setTypeInt(4);
        return doc;
    }

    private static int REQUEST_CODE_DIR = 2;

    @Override
    protected void onResume() {
        super.onResume();
        // The attachment view is updated on every resume, including the return from any picker
        // this screen opens.
        attachment.update();
    }

}
