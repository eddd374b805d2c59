/*
 * Form screen for creating a contract: it collects text fields, a project, a category from two
 * fixed choices, a signing date and selected images, then saves. onSave checks that the required
 * fields are filled and copies them into the field c. With no selected images it saves c at once;
 * otherwise it uploads them, and OnMessageResponse saves c when the upload endpoint matching the
 * image count (one, two or three) returns a path. A separate file-picker result uploads one
 * document tagged by its extension in getWhichType. The reply from the save endpoint shows a toast
 * and closes the screen.
 */
package com.quavivex.app.contract.activity;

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
import android.widget.Toast;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.contract.model.Contract;
import com.quavivex.app.contract.request.ContractRequest;
import com.quavivex.app.document.model.Document;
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

/**
 * 合同新增
 */
@ContentView(R.layout.activity_app_contract_add)
public class ContractAddActivity extends QuaviVexActivity {
    @ViewInject(R.id.sv)
    private MyPhotoSelectView sv;//编辑框选择图片
    private ContractRequest contractRequest;
    @ViewInject(R.id.etProjectName)
    private EditText etProjectName;//所属项目
    @ViewInject(R.id.etName)
    private EditText etName;//合同名称
    @ViewInject(R.id.etNumber)
    private EditText etNumber;//合同编号
    @ViewInject(R.id.etContractMoney)
    private EditText etContractMoney;//合同金额
    @ViewInject(R.id.etOwnerCompany)
    private EditText etOwnerCompany;//甲方公司
    @ViewInject(R.id.etOwnerLinkman)
    private EditText etOwnerLinkman;//甲方联系人
    @ViewInject(R.id.etPartyBCompany)
    private EditText etPartyBCompany;//乙方公司
    @ViewInject(R.id.etPartyBLinkman)
    private EditText etPartyBLinkman;//乙方联系人
    @ViewInject(R.id.etCategory)
    private EditText etCategory;//合同类别
    @ViewInject(R.id.etDate)
    private EditText etDate;//签约时间
    @ViewInject(R.id.etRemark)
    private EditText etRemark;//备注
    @ViewInject(R.id.etType)
    private EditText etType;//合同类型

    /**
     * Inflated in initWidget and used only as the anchor view passed to the date popup's
     * showAtLocation.
     */
    private View view;
    /**
     * The contract that onSave fills and that is sent to the save request, either directly or
     * after an upload reply sets its image path.
     */
    Contract c = new Contract();
    private Project project;//所属项目

    /**
     * 选择项目界面
     */
    @Event(R.id.lL)
    private void getProjectChoose(View view) {
        // Choosing a project shows its name and replaces the default project taken from UserInfo
        // in initData.
        ZtProjectChooseDialog ztProjectChooseDialog = new ZtProjectChooseDialog(this);
        ztProjectChooseDialog.setSelectListener(new ZtChooseDialog.SelectListener<Project>() {
            @Override
            public void onSelect(Project obj) {
                etProjectName.setText(obj.getName());
                setProject(obj);
            }
        });
        ztProjectChooseDialog.show();
    }
    /**
     * 选择签约时间
     */
    @Event(R.id.lLDate)
    private void getDate(View v) {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        // Calendar.HOUR is the 12-hour field (0 to 11), so at 14:30 the picker is seeded with hour
        // 2.
        int hour = c.get(Calendar.HOUR);
        int min = c.get(Calendar.MINUTE);
        DataPickerPopWindow data = new DataPickerPopWindow(this, year, month, day, hour, min);
        data.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        data.setOnDateTimeListener(new DataPickerPopWindow.PopDataPickerWindow() {
            public void SaveData(String tiem) {
                // The date is kept only as text here; onSave parses it with DateUtils.toDate when
                // building c.
                etDate.setText(tiem);
            }
        });
    }
    /**
     * Only onActivityResult touches this object, setting its image path; onSave builds and saves c
     * instead.
     */
    Contract contract = new Contract();
    ArrayList<Contract> projectList = new ArrayList<>();
    /**
     * Options for the category dialog, filled with two fixed names in initData; only the chosen
     * name is copied into etCategory.
     */
    ArrayList<Contract> contractCategory = new ArrayList<>();
    /**
     * 选择合同类别
     */
    @Event(R.id.lLCategory)
    private void getWeather(View view) {
        ZtChooseDialog<Contract> ztChooseDialog = new ZtChooseDialog<Contract>(this);
        ztChooseDialog.setData(contractCategory);
        ztChooseDialog.setSelectListener(new ZtChooseDialog.SelectListener<Contract>() {
            @Override
            public void onSelect(Contract obj) {
                etCategory.setText(obj.getName());
            }
        });
        ztChooseDialog.show();

    }


    @Override
    public void initWidget() {
        setWindowTitle("新建合同");
        setWindowOperateType(3);
        super.initWidget();
        view = LayoutInflater.from(this).inflate(R.layout.activity_app_notice_add, null);
    }

    @Override
    public void initData() {
        contractRequest = new ContractRequest(this);
        contractRequest.addResponseListener(this);
        // The category choices are fixed here rather than fetched, so the dialog always offers the
        // same two names.
        Contract contract1=new Contract();
        contract1.setName("收款合同");
        contractCategory.add(contract1);
        Contract contract2=new Contract();
        contract2.setName("付款合同");
        contractCategory.add(contract2);
        // Resets the selection state held statically in Bimp, which onSave and OnMessageResponse
        // later read through tempSelectBitmap.
        Bimp.clearAll(ContractAddActivity.this);
        // The form starts with the session's project; getName here needs that project to be
        // non-null.
        project=UserInfo.getInstance().getProject();
        etProjectName.setText(project.getName());
    }

    @Override
    public void initDataFromThread() {
        super.initDataFromThread();
    }

    @Override
    protected void threadDataInited() {
        super.threadDataInited();
    }

    /**
     * 请求返回
     */
    @SuppressWarnings("unchecked")
    @Override
    public void OnMessageResponse(String url, Object jo) {
        super.OnMessageResponse(url, jo);
        // Each upload endpoint counts only when the selection size matches it, e.g. with two
        // images picked only the uploadFileTwo reply is acted on. The returned content becomes c's
        // image path and c is then saved; a reply that is not a JsonResponse shows a failure toast
        // and nothing is saved.
        if (Bimp.tempSelectBitmap.size()==1&&url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileOne.do")) {
            if (jo instanceof JsonResponse) {
                JsonResponse<String> reponse = (JsonResponse<String>) jo;
                String ima = reponse.getContent();
                c.setImagePath(ima);
                contractRequest.getContractSave(c);
            }else{
                org.kymjs.kjframe.ui.ViewInject.toast("附件上传失败!!!");
            }
        }
        if (Bimp.tempSelectBitmap.size()==2&&url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileTwo.do")){
            if (jo instanceof JsonResponse) {
                JsonResponse<String> reponse = (JsonResponse<String>) jo;
                String ima = reponse.getContent();
                c.setImagePath(ima);
                contractRequest.getContractSave(c);
            }else{
                org.kymjs.kjframe.ui.ViewInject.toast("附件上传失败!!!");
            }
        }
        if (Bimp.tempSelectBitmap.size()==3&&url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileThree.do")){
            if (jo instanceof JsonResponse) {
                JsonResponse<String> reponse = (JsonResponse<String>) jo;
                String ima = reponse.getContent();
                c.setImagePath(ima);
                contractRequest.getContractSave(c);
            }else{
                org.kymjs.kjframe.ui.ViewInject.toast("附件上传失败!!!");
            }
        }
        // Any reply from the save endpoint is taken as success, without looking at its content.
        if (url.endsWith("app/express/open/v1/contractagent/save.do")) {
            org.kymjs.kjframe.ui.ViewInject.toast("添加成功");
            finish();
        }
    }

    public Project getProject() {
        return project;
    }

    public void setProject(Project project) {
        this.project = project;
    }
    /**
     * Reused list of required field texts; cleared at the start of each save attempt.
     */
    ArrayList<String> editTxt=new ArrayList<>();
    /**
     * 保存按钮监听事件
     */
    @Override
    public void onSave(Object result) {
        try {
            // Without a project the same incomplete-form toast is shown as for an empty field.
            if (project != null) {
                editTxt.clear();
                editTxt.add(etName.getText().toString());
                editTxt.add(etNumber.getText().toString());
                editTxt.add(etContractMoney.getText().toString());
                editTxt.add(etOwnerCompany.getText().toString());
                editTxt.add(etOwnerLinkman.getText().toString());
                editTxt.add(etPartyBCompany.getText().toString());
                editTxt.add(etPartyBLinkman.getText().toString());
                editTxt.add(etCategory.getText().toString());
                editTxt.add(etDate.getText().toString());
                editTxt.add(etType.getText().toString());
                // Remark is not in the list, so it is the only text field that may be left empty.
                for (String s : editTxt) {
                    if (StringUtils.isNullOrEmpty(s)) {
                        Toast.makeText(this, "请完整填写内容", Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                c.setProject(project);
                c.setName(etName.getText().toString());
                c.setNumber(etNumber.getText().toString());
                c.setContractMoney(etContractMoney.getText().toString());
                c.setOwnerCompany(etOwnerCompany.getText().toString());
                c.setOwnerLinkman(etOwnerLinkman.getText().toString());
                c.setPartyBCompany(etPartyBCompany.getText().toString());
                c.setPartyBLinkman(etPartyBLinkman.getText().toString());
                c.setContractCategory(etCategory.getText().toString());
                // An exception from here to the end, such as one from parsing the date text, is
                // caught below and shows the save-failed toast.
                c.setDate(DateUtils.toDate(etDate.getText().toString()));
                c.setRemark(etRemark.getText().toString());
                c.setContractType(etType.getText().toString());
                // One Document per selected image, holding only its local path.
                int length=Bimp.tempSelectBitmap.size();
                List<Document> doc = new ArrayList<Document>();
                if(length>0){
                    for(int i=0;i<length;i++){
                        Document documentOne=new Document();
                        documentOne.setLocalPath(Bimp.tempSelectBitmap.get(i).getImagePath());
                        doc.add(documentOne);
                    }
                    // With images, saving is left to OnMessageResponse, which calls
                    // getContractSave after the upload reply.
                    contractRequest.uploadFile(doc);
                }else{
                    contractRequest.getContractSave(c);
                }
                // The screen is finished right after the request is sent in both branches, without
                // waiting for a reply.
                finish();
            } else {
                Toast.makeText(this, "请完整填写内容", Toast.LENGTH_LONG).show();
            }
        }catch(Exception e){
            e.printStackTrace();
            org.kymjs.kjframe.ui.ViewInject.toast("保存失败");
        }
    }

    // 文件选择回调
    private static int REQUEST_CODE_DIR = 2;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results carrying REQUEST_CODE_DIR are handled here, and a null data intent is
        // skipped.
        if (requestCode == REQUEST_CODE_DIR) {
            if(data!=null){
                String mFilePath = null;
                // Above API 19 the path is resolved through FileUtils; on older versions it is
                // read from the MediaStore DATA column.
                if (Build.VERSION.SDK_INT > 19) {
                    mFilePath = FileUtils.getPath(ContractAddActivity.this,Uri.parse(data.getDataString()));
                }else{
                    mFilePath = getRealPathFromUri(ContractAddActivity.this,Uri.parse(data.getDataString()));
                }
                if (mFilePath == null) {
                    org.kymjs.kjframe.ui.ViewInject.toast("附件上传失败!!!");
                    return;
                }
                Document doc=new Document();
                doc.setLocalPath(mFilePath);
                // The date-stamped folder path is set on contract, not on the Document being
                // uploaded.
                contract.setImagePath("upload/plan/"+ DateUtils.format(new Date(), "yyyyMMdd"));
                doc.setName("新建文件名称");
                doc.setKind("文件");
                doc.setKindInt(2);
                // getWhichType sets the media type fields on this same Document and returns it.
                doc = getWhichType(doc,mFilePath);
                contractRequest.uploadFileOne(doc);
            }
        }
    }
    //4.4及以下通过内容提供者获取文件路径
    private String getRealPathFromUri(Context context, Uri contentUri) {
        // Returns null when the query gives no cursor or no rows; the cursor is closed in finally
        // on every path.
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri,
                    proj, null, null, null);
            if (cursor == null) {
                return null;
            }
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            // An empty cursor yields no path.
            if (!cursor.moveToFirst()) {
                return null;
            }
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
    /**
     * 判断文件的类型
     */
    public Document getWhichType(Document doc,String mFilePath){
        /**
         * 获取文件扩展名格式
         */
        int i=mFilePath.lastIndexOf(".");
        // The extension is the text after the last dot; with no dot lastIndexOf gives -1, so the
        // whole path is compared and e.g. "/a/file" ends up as type 4.
        String format=mFilePath.substring(i+1,mFilePath.length());
        System.out.println("上传文件的后缀格式="+format);
        /**
         *  判断文件的类型,
         */
        String[]nums={"BMP","JPG","JPEG","PNG","GIF"};
        // Lists are checked in order photo, video, audio with equalsIgnoreCase, so case does not
        // matter; "asf" and "rm" appear in both the video and audio lists and are always tagged as
        // video (2).
        for(String s:nums){
            if(format.equalsIgnoreCase(s)){
                doc.setType("照片");
                doc.setTypeInt(1);
                return doc;
            }
        }
        String[]nums2={"wmv","asf","asx","rm","rmvb","mp4","3gp","mov","m4v","avi","dat","mkv","flv","vob"};
        for(String s:nums2){
            if(format.equalsIgnoreCase(s)){
                doc.setType("视频");
                doc.setTypeInt(2);
                return doc;
            }
        }
        String[]nums3={"CD","OGG","MP3","ASF","WMA","WAV","MP3PRO","RM","REAL","APE","MODULE","MIDI","VQF"};
        for(String s:nums3){
            if(format.equalsIgnoreCase(s)){
                doc.setType("音频");
                doc.setTypeInt(3);
                return doc;
            }
        }
        // Any extension not in the three lists falls through to type 4.
        doc.setType("其它");
        doc.setTypeInt(4);
        return doc;
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the image selector each time the screen comes back to the foreground.
        sv.update();

    }
}
