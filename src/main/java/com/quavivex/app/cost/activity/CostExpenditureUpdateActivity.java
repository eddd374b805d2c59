/*
 * Loads one existing cost expenditure, lets the user edit it, and sends the changes back. initData
 * reads the id from the Intent extras and requests the detail. The detail response replaces the
 * shared costExpenditure object and fills the form fields. The category and project pickers write
 * id/name copies into that object. onSave copies the typed fields into it, then either sends the
 * update directly or first uploads photos that have no server path. Upload responses append their
 * returned path to imagePath and then send the update. The update response shows a toast and
 * closes the screen.
 */
package com.quavivex.app.cost.activity;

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
import com.quavivex.app.cost.model.CostExpenditure;
import com.quavivex.app.cost.model.CostExpenditureCategory;
import com.quavivex.app.cost.request.CostExpenditureRequest;
import com.quavivex.app.cost.widget.ZtCostExpenditureCategoryChooseDialog;
import com.quavivex.app.document.model.Document;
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
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_app_costexpenditure_update)
public class CostExpenditureUpdateActivity extends QuaviVexActivity {
    /**
     * Request code that onActivityResult checks to handle a picked file; any other request code is
     * ignored there.
     */
    private static int REQUEST_CODE_DIR = 2;
    private CostExpenditureRequest costExpenditureRequest;
    /**
     * Starts as an empty instance so initData can set the id before any response arrives. The
     * detail response replaces it wholesale, so a category or project picked before then would be
     * overwritten.
     */
    private CostExpenditure costExpenditure = new CostExpenditure();
    @ViewInject(R.id.etType)
    private TextView etType;
    @ViewInject(R.id.etTime)
    private EditText etTime;
    @ViewInject(R.id.etTitle)
    private TextView etTitle;
    @ViewInject(R.id.etAmount)
    private TextView etAmount;
    @ViewInject(R.id.etProject)
    private TextView etProject;
    @ViewInject(R.id.etContent)
    private TextView etContent;
    @ViewInject(R.id.photoSelectView)
    private MyPhotoSelectView photoSelectView;
    /**
     * A separately inflated copy of the layout, built in initWidget; its only use here is as the
     * anchor for the date popup.
     */
    private View view;
    /**
     * Stays false until the first onResume, so the photo view is refreshed only on later resumes.
     */
    private boolean flag = false;

    @Event(value=R.id.etType)
    private void getCostExpenditureCategoryChoose(View view){
        ZtCostExpenditureCategoryChooseDialog ztCostExpenditureCategoryChooseDialog = new ZtCostExpenditureCategoryChooseDialog(CostExpenditureUpdateActivity.this);
        ztCostExpenditureCategoryChooseDialog.setSelectListener(new ZtChooseDialog.SelectListener<CostExpenditureCategory>() {
            @Override
            public void onSelect(CostExpenditureCategory obj) {
                etType.setText(obj.getName());
                // Stores a fresh category holding only the id and name, not the dialog's own
                // object.
                CostExpenditureCategory costExpenditureCategory = new CostExpenditureCategory();
                costExpenditureCategory.setId(obj.getId());
                costExpenditureCategory.setName(obj.getName());
                costExpenditure.setExpenditureCategory(costExpenditureCategory);
            }
        });
        ztCostExpenditureCategoryChooseDialog.show();
    }

    @Event(value = R.id.etTime)
    private void getDate(View v) {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);// 获取当前年份
        // Calendar.MONTH is zero-based, so March arrives as 2; the picker is given that raw value.
        int month = c.get(Calendar.MONTH);// 获取当前月份
        int day = c.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        DataPickerPopWindow data = new DataPickerPopWindow(
                CostExpenditureUpdateActivity.this, year, month, day, hour,
                minute);
        data.showAtLocation(this.view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Whatever string the picker returns goes straight into etTime; onSave later parses that
        // field with the pattern yyyy-MM-dd HH:mm.
        data.setOnDateTimeListener(new DataPickerPopWindow.PopDataPickerWindow() {

            @Override
            public void SaveData(String dataTime) {
                etTime.setText(dataTime);
            }
        });
    }

    @Event(R.id.etProject)
    private void getProjectChoose(View view){
        ZtProjectChooseDialog ztProjectChooseDialog = new ZtProjectChooseDialog(CostExpenditureUpdateActivity.this);
        ztProjectChooseDialog.setSelectListener(new ZtChooseDialog.SelectListener<Project>() {
            @Override
            public void onSelect(Project obj) {
                etProject.setText(obj.getName());
                // As with the category, only the id and name are kept on the edited record.
                Project project = new Project();
                project.setId(obj.getId());
                project.setName(obj.getName());
                costExpenditure.setProject(project);
            }
        });
        ztProjectChooseDialog.show();
    }

    @Override
    public void initData() {
        costExpenditureRequest = new CostExpenditureRequest(this);
        costExpenditureRequest.addResponseListener(this);
        // A missing "id" extra falls back to 0, which is then sent as the detail request id.
        Long id = this.getIntent().getExtras().getLong("id", 0L);
        costExpenditure.setId(id);
        // The reply is handled by the detail.do branch of OnMessageResponse, which fills every
        // form field.
        costExpenditureRequest.getCostExpenditureDetail(costExpenditure);
        // onSave later reads the static Bimp.tempSelectBitmap list to decide which photos need
        // uploading.
        Bimp.clearAll(this);
    }

    @Override
    public void initWidget() {
        setWindowTitle("\u6210\u672c\u7f16\u8f91");
        setWindowOperateType(3);

        super.initWidget();

        // This inflated view is never attached to the window; it only anchors the date popup.
        view = LayoutInflater.from(CostExpenditureUpdateActivity.this).inflate(R.layout.activity_app_costexpenditure_update,null);

    }

    @Override
    public void onSave(Object sender) {


        try {
            // Double.valueOf throws NumberFormatException on an empty or non-numeric amount. The
            // catch below turns that into a toast, and no request is sent.
            costExpenditure.setExpenditureAmount(Double.valueOf(etAmount.getText().toString()));
            // Appending "" turns the field's CharSequence into a String before parsing.
            costExpenditure.setExpenditureTime(DateUtils.toDate(etTime.getText()+"","yyyy-MM-dd HH:mm"));
            costExpenditure.setTitle(etTitle.getText()+"");
            costExpenditure.setRemark(etContent.getText()+"");
            List<Document> doc = new ArrayList<Document>();
            Document documentOne;
            int length = Bimp.tempSelectBitmap.size();
            if (length > 0) {
                // 只上传尚未在服务器上的图片
                for (int i = 0; i < length; i++) {
                    if (Bimp.tempSelectBitmap.get(i).getServerImagePath() == null) {
                        documentOne = new Document();
                        documentOne.setLocalPath(Bimp.tempSelectBitmap.get(i)
                                .getImagePath());
                        doc.add(documentOne);
                    }
                }
                // An empty list means every selected photo already has a server path, so the
                // update can go out at once. Otherwise it is sent later, from the upload branch of
                // OnMessageResponse.
                if (doc.size() == 0) {
                    costExpenditureRequest.getCostExpenditureUpdate(costExpenditure);
                }else{
                    costExpenditureRequest.uploadFile(doc);
                }
            }else{
                costExpenditureRequest.getCostExpenditureUpdate(costExpenditure);
            }
        } catch (Exception e) {
            e.printStackTrace();
            org.kymjs.kjframe.ui.ViewInject.toast("\u4fdd\u5b58\u5931\u8d25");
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
        // The base class handles the response first; the branches below then match on the URL
        // suffix.
        super.OnMessageResponse(url, jo);
        // All three upload endpoints are handled the same way.
        if (url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileOne.do")
                || url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileTwo.do")
                || url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileThree.do")) {
            // A payload that is not a JsonResponse counts as a failed upload, and no update is
            // sent.
            if(jo instanceof JsonResponse){
                JsonResponse<String> reponse = (JsonResponse<String>) jo;
                String ima = reponse.getContent();
                // imagePath is a comma-separated list. For example, with "a.jpg" stored and
                // "b.jpg" returned, it becomes "a.jpg,b.jpg".
                if(costExpenditure.getImagePath()==null){
                    costExpenditure.setImagePath(ima);
                }else{
                    costExpenditure.setImagePath(costExpenditure.getImagePath()+","+ima);
                }
                // The update is sent after each successful upload response that reaches this
                // branch.
                costExpenditureRequest.getCostExpenditureUpdate(costExpenditure);
            }else{
                org.kymjs.kjframe.ui.ViewInject.toast("\u9644\u4ef6\u4e0a\u4f20\u5931\u8d25!!!");
            }
        }
        if (url.endsWith("app/express/open/v1/costExpenditureagent/detail.do")) {
            JsonResponse<CostExpenditure> reponse = (JsonResponse<CostExpenditure>)jo;
            // The record must come back with a project, a category and an amount, because all
            // three are dereferenced without checks.
            costExpenditure = reponse.getContent();
            etProject.setText(costExpenditure.getProject().getName());
            etTitle.setText(costExpenditure.getTitle());
            etContent.setText(costExpenditure.getRemark());
            // doubleValue()+"" always shows a decimal part, e.g. 100 is shown as "100.0".
            etAmount.setText(costExpenditure.getExpenditureAmount().doubleValue()+"");
            etTime.setText(DateUtils.getLongDate(costExpenditure.getExpenditureTime()));
            etType.setText(costExpenditure.getExpenditureCategory().getName());

            photoSelectView.loadIn(photoSelectView,costExpenditure.getImagePath());
        }

        // Any response from this endpoint is treated as success: the screen shows a toast and
        // finishes.
        if (url.endsWith("app/express/open/v1/costExpenditureagent/update.do")) {
            org.kymjs.kjframe.ui.ViewInject.toast("\u7f16\u8f91\u6210\u529f");
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String mFilePath;
        // Only the file-pick request with a returned Intent is handled; resultCode is not checked.
        if (requestCode == REQUEST_CODE_DIR && data != null) {
            // Above API 19 the path is resolved through FileUtils; on 19 and below it is resolved
            // by a MediaStore query.
            if (Build.VERSION.SDK_INT > 19) {
                mFilePath = FileUtils.getPath(this, Uri.parse(data.getDataString()));
            } else {
                mFilePath = getRealPathFromUri(this, Uri.parse(data.getDataString()));
            }
            Document doc = new Document();
            doc.setLocalPath(mFilePath);
            doc.setName("\u65b0\u5efa\u6587\u4ef6\u540d\u79f0");
            doc.setKind("\u6587\u4ef6");
            doc.setKindInt(2);
            // Sets the type and typeInt from the file extension before the upload.
            doc = getWhichType(doc, mFilePath);
            costExpenditureRequest.uploadFileOne(doc);
        }
    }

    /**
     * Reads the MediaStore DATA column of the first row for the Uri. The finally block closes the
     * cursor even if the lookup throws.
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
     * Sorts a file into image (1), video (2), audio (3) or other (4) by the text after the last
     * dot. Matching ignores case, e.g. "IMG_01.jpg" becomes image, 1. The lists are checked in
     * that order, so "asf" and "rm", which appear in both the video and audio lists, always come
     * out as video (2). A path without a dot compares the whole path and usually ends up as 4.
     */
    public Document getWhichType(Document doc, String mFilePath) {
        int lastIndex = mFilePath.lastIndexOf(".");//最后一个点的位置，若无则为-1
        String format = mFilePath.substring(lastIndex + 1, mFilePath.length());//取最后一个点之后的后缀
        System.out.println("\u4e0a\u4f20\u6587\u4ef6\u7684\u540e\u7f00\u683c\u5f0f=" + format);
        String[] strArray_1 = {"BMP", "JPG", "JPEG", "PNG", "GIF"};
        for (String alist_1 : strArray_1) {
            if (format.equalsIgnoreCase(alist_1)) {
                doc.setType("\u7167\u7247");
                doc.setTypeInt(1);
                return doc;
            }
        }

        String[] strArray_3 = {"wmv", "asf", "asx", "rm", "rmvb", "mp4", "3gp", "mov", "m4v", "avi", "dat", "mkv", "flv", "vob"};
        for (String alist_1 : strArray_3) {
            if (format.equalsIgnoreCase(alist_1)) {
                doc.setType("\u89c6\u9891");
                doc.setTypeInt(2);
                return doc;
            }
        }

        String[] strArray_2 = {"CD", "OGG", "MP3", "ASF", "WMA", "WAV", "MP3PRO", "RM", "REAL", "APE", "MODULE", "MIDI", "VQF"};
        for (String alist_1 : strArray_2) {
            if (format.equalsIgnoreCase(alist_1)) {
                doc.setType("\u97f3\u9891");
                doc.setTypeInt(3);
                return doc;
            }
        }
        doc.setType("\u5176\u5b83");
        doc.setTypeInt(4);
        return doc;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 首次进入时不刷新图片列表
        if (flag) {
            // Reloads the photo list on each later return to this screen.
            photoSelectView.update();
        } else {
            flag = true;
        }
    }
}
