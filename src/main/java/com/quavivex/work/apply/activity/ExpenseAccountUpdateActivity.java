/*
 * Loads one existing expense record by the id passed in the intent extras and fills the form from
 * the server's detail reply. The user can change the project, the approver and the fields, then
 * save. Saving first validates the form, then either sends the update straight away or first
 * uploads newly picked local images. Each upload reply appends the returned path to the record's
 * comma-separated image path and then sends the update. The update reply shows a toast and closes
 * the screen. The fields `expenseAccount`, `user` and `project` carry state between the detail
 * reply, the choosers and onSave.
 */
package com.quavivex.work.apply.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.document.model.Document;
import com.quavivex.base.UserInfo;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.photo.MyPhotoSelectView;
import com.quavivex.common.photo.util.Bimp;
import com.quavivex.common.utils.DateUtils;
import com.quavivex.common.widget.ZtChooseDialog;
import com.quavivex.main.activity.ChooseUserActivity;
import com.quavivex.mine.user.model.User;
import com.quavivex.project.model.Project;
import com.quavivex.project.widget.ZtProjectChooseDialog;
import com.quavivex.work.apply.model.ExpenseAccount;
import com.quavivex.work.apply.request.ExpenseAccountRequest;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/*通用申请 编辑*/
@ContentView(R.layout.activity_work_apply_expenseaccount_update)
public class ExpenseAccountUpdateActivity extends QuaviVexActivity {

    @ViewInject(R.id.etName)
    private EditText etName;//标题

    @ViewInject(R.id.etProject)
    private EditText etProject;//项目

    @ViewInject(R.id.sv)
    private MyPhotoSelectView sv;//添加图片

    @ViewInject(R.id.etApprover)
    private EditText etApprover;//审批人

    @ViewInject(R.id.etDscp)
    private EditText etDscp;//描述
    private EditText etFinishApprover;//结束人
    @ViewInject(R.id.tvCreateTime)
    private TextView tvCreateTime;//创建时间
    @ViewInject(R.id.tvCreater)
    private TextView tvCreater;//创建人
    @ViewInject(R.id.tvType)
    private TextView tvType;//状态
    @ViewInject(R.id.etMoney)
    private EditText etMoney;//金额

    /**
     * Project picked in the dialog or taken from the detail reply; it is written into the record
     * only when onSave succeeds its checks.
     */
    private Project project;
    private View view;
    ArrayList<ExpenseAccountRequest> auditor = new ArrayList<>();
    ArrayList<ExpenseAccountRequest> projectList = new ArrayList<>();
    /**
     * Starts as a shell holding only the id, then is replaced by the server's copy when the detail
     * reply arrives, so onSave edits whatever copy is current at that moment.
     */
    private ExpenseAccount expenseAccount;
    /**
     * Chosen approver; onSave refuses to continue while it is null or equal to the logged-in
     * user's id.
     */
    private User user;
    /**
     * Filled only from a result for request code 101; otherwise it stays null and is saved as
     * null.
     */
    private User finishUser;
    private ExpenseAccountRequest expenseAccountRequest;

    @Event(R.id.etProject)
    private void getProjectChoose(View v) {
        ZtProjectChooseDialog ztProjectChooseDialog = new ZtProjectChooseDialog(
                this);
        ztProjectChooseDialog
                .setSelectListener(new ZtChooseDialog.SelectListener<Project>() {
                    @Override
                    public void onSelect(Project obj) {
                        etProject.setText(obj.getName());
                        // Copies only id and name into a fresh Project, so the saved record
                        // carries just these two fields from the picked item.
                        Project project = new Project();
                        project.setId(obj.getId());
                        project.setName(obj.getName());
                        setProject(project);
                    }
                });
        ztProjectChooseDialog.show();
    }

    @Event(R.id.etApprover)
    private void getAuditor(View view) {
        Intent intent = new Intent(getApplicationContext(),
                ChooseUserActivity.class);
        // Request code 100 is matched in onActivityResult to set the approver through setReceiver.
        this.startActivityForResult(intent, 100);
    }

    private void getFinishAuditor(View view) {
        Intent intent = new Intent(getApplicationContext(),
                ChooseUserActivity.class);
        // Request code 101 is matched in onActivityResult to set finishUser and its text field.
        this.startActivityForResult(intent, 101);
    }

    @Override
    public void initData() {

        expenseAccountRequest = new ExpenseAccountRequest(this);
        // Registers this activity as listener, so every reply of this request object comes back
        // through OnMessageResponse.
        expenseAccountRequest.addResponseListener(this);
        // A missing extra gives id 0, and the detail request is still sent with it.
        long expenseAccountId = getIntent().getExtras().getLong("expenseAccountId", 0L);
        expenseAccount = new ExpenseAccount();
        expenseAccount.setId(expenseAccountId);
        expenseAccountRequest.getExpenseAccountDetail(expenseAccount);
        Bimp.clearAll(this);//清除上次选择过的图片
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
        setWindowTitle("编辑通用申请");
        setWindowOperateType(3);
        super.initWidget();
        view = LayoutInflater.from(this).inflate(
                R.layout.activity_work_apply_expenseaccount_update, null);
    }

    @Override
    public void OnMessageResponse(String url, Object result) {
        super.OnMessageResponse(url, result);
        // Any of the three upload endpoints is handled alike: each upload reply appends its path
        // and sends one update. Example: image path "a.jpg" plus returned "b.jpg" becomes
        // "a.jpg,b.jpg"; with no previous path it becomes just "b.jpg".
        if (url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileOne.do") || url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileTwo.do") || url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileThree.do")) {
            if (result instanceof JsonResponse) {
                JsonResponse<String> reponse = (JsonResponse<String>) result;
                String ima = reponse.getContent();
                if (expenseAccount.getImagePath() == null) {
                    expenseAccount.setImagePath(ima);
                } else {
                    expenseAccount.setImagePath(expenseAccount.getImagePath() + "," + ima);
                }
                expenseAccountRequest.getExpenseAccountUpdate(expenseAccount);
            } else {
                org.kymjs.kjframe.ui.ViewInject.toast("附件上传失败!!!");
            }
        }
        // The update reply closes the screen without inspecting the result.
        if (url.endsWith("app/express/open/v1/applyagent/updateExpenseAccount.do")) {
            org.kymjs.kjframe.ui.ViewInject.toast("修改成功");
            this.finish();
        }
        if (url.endsWith("app/express/open/v1/applyagent/detailExpenseAccount.do")) {
            JsonResponse<ExpenseAccount> reponse = (JsonResponse<ExpenseAccount>) result;
            expenseAccount = reponse.getContent();
            user = expenseAccount.getApprover();
            // The project and approver of the reply are dereferenced directly; a null in either
            // throws here.
            etProject.setText(expenseAccount.getProject().getName());
            project=expenseAccount.getProject();
            etName.setText(expenseAccount.getName());
            etDscp.setText(expenseAccount.getDscp());
            // String.valueOf on a double amount shows a decimal, e.g. 1200 becomes "1200.0".
            etMoney.setText(String.valueOf(expenseAccount.getMoney()));
            user = expenseAccount.getApprover();
            etApprover.setText(expenseAccount.getApprover().getRealName());
            tvCreateTime.setText(DateUtils.format(expenseAccount.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
            tvCreater.setText(expenseAccount.getCreator());
            tvType.setText(expenseAccount.getType());
            // Hands the stored comma-separated paths to the photo view so earlier images appear.
            sv.loadIn(sv,expenseAccount.getImagePath());
        }
    }


    @Override
    public void onSave(Object result) {
        try {
            // Checks run in this order and only the first failure is shown: self as approver,
            // project, amount, title, then approver present.
            if (user != null && user.getId().equals(UserInfo.getInstance().getUserId())) {
                org.kymjs.kjframe.ui.ViewInject.toast("无法选择自己，请重新选择");
            } else if (etProject.getText().toString().equals("")) {
                org.kymjs.kjframe.ui.ViewInject.toast("请选择项目");
            } else if (etMoney.getText().toString().equals("")) {
                org.kymjs.kjframe.ui.ViewInject.toast("请填写金额");
            } else if (etName.getText().toString().equals("")) {
                org.kymjs.kjframe.ui.ViewInject.toast("请填写标题");
            } else if (user == null) {
                org.kymjs.kjframe.ui.ViewInject.toast("请选择审批人");
            } else {
                expenseAccount.setName(etName.getText().toString());//标题
                expenseAccount.setProject(project);
                expenseAccount.setDscp(etDscp.getText().toString());//描述
                // Text that is not a number, e.g. "12a", makes Double.valueOf throw; the catch
                // below shows the save-failed toast.
                expenseAccount.setMoney(Double.valueOf(etMoney.getText().toString()));
                expenseAccount.setApprover(user);
                expenseAccount.setFinishApprover(finishUser);
                List<Document> doc = new ArrayList<Document>();
                // Bimp.tempSelectBitmap is the shared static image selection, cleared in initData
                // and filled by the photo view.
                int length = Bimp.tempSelectBitmap.size();
                if (length > 0) {
                    for (int i = 0; i < length; i++) {
                        // Only images without a server path, the newly picked ones, are uploaded.
                        // Example: 3 images, 2 already on the server, gives one Document and an
                        // upload.
                        if (Bimp.tempSelectBitmap.get(i).getServerImagePath() == null) {
                            Document documentOne = new Document();
                            documentOne.setLocalPath(Bimp.tempSelectBitmap.get(i).getImagePath());

                            doc.add(documentOne);
                        }
                    }
                    if (doc.size() == 0) {
                        expenseAccountRequest.getExpenseAccountUpdate(expenseAccount);
                    } else {
                        // The update is not sent here; OnMessageResponse sends it after the upload
                        // reply.
                        expenseAccountRequest.uploadFile(doc);
                    }
                } else {
                    expenseAccountRequest.getExpenseAccountUpdate(expenseAccount);
                }
                // The success toast and finish() come later from OnMessageResponse.
            }
        } catch (Exception e) {
            // Any exception from validation or building the record ends here, and nothing is sent.
            e.printStackTrace();
            org.kymjs.kjframe.ui.ViewInject.toast("保存失败");
        }
    }


    public User getReceiver() {
        return user;
    }

    public void setReceiver(User user) {
        this.user = user;
        // With a position the text reads "name(position)"; without one just the real name.
        if (user.getPosition() != null) {
            etApprover.setText(user.getRealName() + "(" + user.getPosition().getName() + ")");
        } else {
            etApprover.setText(user.getRealName());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled chooser leaves the current approver unchanged.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            User user = (User) data.getSerializableExtra("USER");
            setReceiver(user);
        }
        if (requestCode == 101 && resultCode == RESULT_OK) {
            User user = (User) data.getSerializableExtra("USER");
            this.finishUser = user;
            etFinishApprover.setText(user.getRealName());
        }
    }

    public Project getProject() {
        return project;
    }

    public void setProject(Project project) {
        this.project = project;
    }

    /**
     * False until the first onResume, which follows creation.
     */
    private boolean flag = false;

    @Override
    protected void onResume() {
        super.onResume();
        // Skips the photo view refresh on the first resume and refreshes it on every later one,
        // e.g. on return from an image picker.
        if (flag) {
            sv.update();
        } else {
            flag = true;
        }
    }
}
