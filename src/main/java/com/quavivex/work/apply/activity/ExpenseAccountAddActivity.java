/*
 * Runs the form for filing a new expense or advance application, sends it to the server and closes
 * once the save is confirmed. initData prepares the request object, resets the Bimp photo state,
 * fills in the current project and builds the two type choices. Dialog and picker callbacks write
 * their choices into fields and into expenseAccount. onSave checks the inputs and copies them into
 * expenseAccount. It then either uploads the selected photos first or submits at once.
 * OnMessageResponse takes the upload result, stores the returned path, submits the application,
 * and finishes the screen when the save endpoint answers.
 */
package com.quavivex.work.apply.activity;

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
import com.quavivex.base.UserInfo;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.photo.MyPhotoSelectView;
import com.quavivex.common.photo.util.Bimp;
import com.quavivex.common.utils.DateUtils;
import com.quavivex.common.utils.FileUtils;
import com.quavivex.common.utils.StringUtils;
import com.quavivex.common.widget.ZtChooseDialog;
import com.quavivex.main.activity.ChooseUserActivity;
import com.quavivex.mine.user.model.User;
import com.quavivex.project.model.Project;
import com.quavivex.project.widget.ZtProjectChooseDialog;
import com.quavivex.work.apply.model.ExpenseAccount;
import com.quavivex.work.apply.request.ExpenseAccountRequest;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_work_apply_expenseaccount_add)
public class ExpenseAccountAddActivity extends QuaviVexActivity {

	@ViewInject(R.id.etName)
	private EditText etName;
	@ViewInject(R.id.etDscp)
	private EditText etDscp;
	@ViewInject(R.id.etMoney)
	private EditText etMoney;
	@ViewInject(R.id.etApprover)
	private EditText etApprover;
	@ViewInject(R.id.etProject)
	private EditText etProject;
	@ViewInject(R.id.etType)
	private EditText etType;
	private EditText etFinishApprover;
	private ExpenseAccountRequest expenseAccountRequest;
	/**
	 * The one application object sent to the server; the type dialog, onSave and the upload
	 * response all write into it before getExpenseAccountAdd is called.
	 */
	ExpenseAccount expenseAccount = new ExpenseAccount();
	ExpenseAccount ea = new ExpenseAccount();
	@ViewInject(R.id.sv)
	private MyPhotoSelectView sv;
	ArrayList<ExpenseAccountRequest> auditor = new ArrayList<ExpenseAccountRequest>();
	ArrayList<ExpenseAccountRequest> projectList = new ArrayList<ExpenseAccountRequest>();

	private User user;
	private User finishUser;
	/**
	 * Request code for the file-picker result in onActivityResult; it differs from 100 and 101,
	 * which the approver pickers use.
	 */
	private static int REQUEST_CODE_DIR = 2;
	private Project project;
	private View view;
	ArrayList<ExpenseAccount> types = new ArrayList<ExpenseAccount>();

	@Override
	public void initData() {
		expenseAccountRequest = new ExpenseAccountRequest(this);
		// Registering this activity as listener is what routes every server reply into
		// OnMessageResponse below.
		expenseAccountRequest.addResponseListener(this);

		view = LayoutInflater.from(ExpenseAccountAddActivity.this).inflate(
				R.layout.activity_work_apply_vacation_update, null);
		// Resets the photo state whose tempSelectBitmap list later decides, in onSave and
		// OnMessageResponse, whether and how photos are uploaded.
		Bimp.clearAll(this);

		// The form starts on the user's current project; the project dialog can later replace it
		// through setProject, and onSave sends whichever is held.
		project = UserInfo.getInstance().getProject();

		etProject.setText(project.getName());

		// The choices offered by the type dialog in getWeather; only the name is set, because only
		// the name is copied into expenseAccount.
		ExpenseAccount ea1 = new ExpenseAccount();
		ea1.setName("报销申请");
		types.add(ea1);

		ExpenseAccount ea2 = new ExpenseAccount();
		ea2.setName("借支申请");
		types.add(ea2);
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
		setWindowTitle("新建通用申请");
		setWindowOperateType(3);
		super.initWidget();
		view = LayoutInflater.from(ExpenseAccountAddActivity.this).inflate(
				R.layout.activity_work_apply_expenseaccount_add, null);

	}

	@Override
	public void OnMessageResponse(String url, Object result) {
		super.OnMessageResponse(url, result);

		// An upload reply counts only when its endpoint suffix matches the number of selected
		// photos. With two photos, only the uploadFileTwo.do reply leads to submission.
		if (Bimp.tempSelectBitmap.size() == 1) {
			if (url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileOne.do")) {
				// If the result is not a JsonResponse, only a failure toast is shown and the
				// application is not submitted.
				if (result instanceof JsonResponse) {
					JsonResponse<String> reponse = (JsonResponse<String>) result;
					String ima = reponse.getContent();
					expenseAccount.setImagePath(ima);
					expenseAccountRequest.getExpenseAccountAdd(expenseAccount);
				} else {
					org.kymjs.kjframe.ui.ViewInject.toast("附件上传失败!!!");

				}
			}
		}

		if (Bimp.tempSelectBitmap.size() == 2) {
			if (url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileTwo.do")) {
				if (result instanceof JsonResponse) {
					JsonResponse<String> reponse = (JsonResponse<String>) result;
					String ima = reponse.getContent();
					expenseAccount.setImagePath(ima);
					expenseAccountRequest.getExpenseAccountAdd(expenseAccount);
				} else {
					org.kymjs.kjframe.ui.ViewInject.toast("附件上传失败!!!");
				}
			}
		}

		if (Bimp.tempSelectBitmap.size() == 3) {
			if (url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileThree.do")) {
				if (result instanceof JsonResponse) {
					JsonResponse<String> reponse = (JsonResponse<String>) result;
					String ima = reponse.getContent();
					expenseAccount.setImagePath(ima);
					expenseAccountRequest.getExpenseAccountAdd(expenseAccount);
				} else {
					org.kymjs.kjframe.ui.ViewInject.toast("附件上传失败!!!");
				}
			}
		}

		// Any reply from the save endpoint is treated as success; the screen closes without
		// reading the content.
		if (url.endsWith("app/express/open/v1/applyagent/saveExpenseAccount.do")) {
			org.kymjs.kjframe.ui.ViewInject.toast("新建成功");
			finish();
		}

	}

	@Override
	public void onSave(Object result) {
		// Checks stop at the first failure, in this order: approver is self, project empty, title
		// empty, no approver, money empty. A null approver passes the first check and is caught by
		// the fourth.
		try {
			if (user != null && user.getId().equals(UserInfo.getInstance().getUserId())) {
				org.kymjs.kjframe.ui.ViewInject.toast("无法选择自己，请重新选择");
			} else {

				if (etProject.getText().toString().equals("")) {
					org.kymjs.kjframe.ui.ViewInject.toast("请选择项目");
				} else {
					if (etName.getText().toString().equals("")) {
						org.kymjs.kjframe.ui.ViewInject.toast("请填写标题");
					} else {

						if (user == null) {
							org.kymjs.kjframe.ui.ViewInject.toast("请选择审批人");
						} else {
							if (StringUtils.isNullOrEmpty(etMoney.getText()
									.toString())) {
								org.kymjs.kjframe.ui.ViewInject.toast("请填写申请金额！");
							} else {
								expenseAccount.setName(etName.getText()
										.toString());
								expenseAccount.setProject(project);
								expenseAccount.setDscp(etDscp.getText()
										.toString());
								// Double.valueOf parses text such as "12.5" to 12.5. Non-numeric
								// text like "12a" throws, and the catch below shows the
								// save-failed toast.
								expenseAccount.setMoney(Double
										.valueOf(etMoney.getText().toString()));
								expenseAccount.setApprover(user);
								expenseAccount.setFinishApprover(finishUser);

								// Each selected image becomes a Document holding only its local
								// path. Submission then waits for the upload reply in
								// OnMessageResponse.
								List<Document> doc = new ArrayList<Document>();
								int length = Bimp.tempSelectBitmap.size();
								if (length > 0) {
									for (int i = 0; i < length; i++) {
										Document documentOne = new Document();
										documentOne
												.setLocalPath(Bimp.tempSelectBitmap
														.get(i).getImagePath());
										doc.add(documentOne);
									}

									expenseAccountRequest.uploadFile(doc);

								} else {
									// With no photos selected there is nothing to upload, so the
									// application is submitted at once.
									expenseAccountRequest
											.getExpenseAccountAdd(expenseAccount);
								}

								// The success toast and finish() come later from
								// OnMessageResponse.
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			org.kymjs.kjframe.ui.ViewInject.toast("保存失败");
		}
	}

	@Event(R.id.tvApprover)
	private void getAuditor(View view) { // 选择审核人
		Intent intent = new Intent(getApplicationContext(),
				ChooseUserActivity.class);
		startActivityForResult(intent, 100);
	}

	/**
	 * Request code 101 stores the chosen user in finishUser, which onSave copies into the
	 * application.
	 */
	private void getFinishAuditor(View view) { // 选择最终审核人
		Intent intent = new Intent(getApplicationContext(),
				ChooseUserActivity.class);
		startActivityForResult(intent, 101);
	}

	@Event(R.id.etType)
	private void getWeather(View view){
		ZtChooseDialog<ExpenseAccount> ztChooseDialog = new ZtChooseDialog<ExpenseAccount>(ExpenseAccountAddActivity.this);
		ztChooseDialog.setData(types);
		ztChooseDialog.setSelectListener(new ZtChooseDialog.SelectListener<ExpenseAccount>() {
			@Override
			public void onSelect(ExpenseAccount obj) {
				etType.setText(obj.getName());
				expenseAccount.setType(obj.getName());
			}
		});
		ztChooseDialog.show();
	}
	
	@Event(R.id.etProject)
	private void getProjectChoose(View v) {
		ZtProjectChooseDialog ztProjectChooseDialog = new ZtProjectChooseDialog(
				ExpenseAccountAddActivity.this);
		ztProjectChooseDialog
				.setSelectListener(new ZtChooseDialog.SelectListener<Project>() {
					@Override
					public void onSelect(Project obj) {
						etProject.setText(obj.getName());
						setProject(obj);
					}
				});
		ztProjectChooseDialog.show();
	}

	public User getReceiver() {
		return user;
	}

	/**
	 * user must be non-null. The label is the real name, followed by the position name in
	 * parentheses when a position exists, e.g. "Name(Position)".
	 */
	public void setReceiver(User user) {
		this.user = user;
		if (user.getPosition() != null) {
			etApprover.setText(user.getRealName() + "("
					+ user.getPosition().getName() + ")");
		} else {
			etApprover.setText(user.getRealName());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The three checks run independently. The file-picker branch ignores resultCode and needs
		// only non-null data.
		super.onActivityResult(requestCode, resultCode, data);
		// 选择审核人
		if (requestCode == 100 && resultCode == RESULT_OK) {
			User user = (User) data.getSerializableExtra("USER");
			setReceiver(user);
		}
		if (requestCode == 101 && resultCode == RESULT_OK) {
			User user = (User) data.getSerializableExtra("USER");
			finishUser = user;
			etFinishApprover.setText(user.getRealName());
		}

		if (requestCode == REQUEST_CODE_DIR && data != null) {

			String mFilePath = "";
			// Above SDK 19 the path is resolved by FileUtils.getPath; older versions query the
			// MediaStore DATA column.
			if (Build.VERSION.SDK_INT > 19) {
				mFilePath = FileUtils.getPath(this, Uri.parse(data.getDataString()));
			} else {
				mFilePath = getRealPathFromUri(this, Uri.parse(data.getDataString())); 
			}

			Document doc = new Document();
			doc.setLocalPath(mFilePath);
			// Sets the target folder "upload/apply/" plus today's date in yyyyMMdd form on ea, not
			// on expenseAccount.
			ea.setImagePath("upload/apply/" + DateUtils.format(new Date(), "yyyyMMdd"));
			doc.setName("新建文件名称");
			doc.setKind("文件");
			doc.setKindInt(2);
			// The type and type code are derived from the file extension before the single-file
			// upload is sent.
			doc = getWhichType(doc, mFilePath);
			expenseAccountRequest.uploadFileOne(doc);
		}
	}

	/**
	 * Reads the first row of the DATA column for the URI; the finally block closes the cursor even
	 * when a read throws.
	 */
	private String getRealPathFromUri(Context context, Uri contentUri) {
		Cursor cursor = null;
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			cursor = context.getContentResolver().query(contentUri, proj, null,
					null, null);
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			return cursor.getString(column_index);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Takes the text after the last dot, so "a.JPG" gives "JPG", which matches case-insensitively
	 * and yields photo type 1. Video yields 2, audio 3 and anything else 4. A path with no dot
	 * uses the whole path as the extension. "asf" and "rm" appear in both the video and audio
	 * lists, and because video is checked first they come out as video.
	 */
	public Document getWhichType(Document doc, String mFilePath) {
		// 获取上传文件后缀
		int lastIndex = mFilePath.lastIndexOf(".");
		String format = mFilePath.substring(lastIndex + 1, mFilePath.length());
		System.out.println("上传文件的后缀格式=" + format);
		// 图片文件扩展名
		String image[] = { "BMP", "JPG", "JPEG", "PNG", "GIF" };
		for (String str : image) {
			if (format.equalsIgnoreCase(str)) {
				doc.setType("照片");
				doc.setTypeInt(1);
				return doc;
			}
		}
		// 视频文件扩展名
		String video[] = { "wmv", "asf", "asx", "rm", "rmvb", "mp4", "3gp",
				"mov", "m4v", "avi", "dat", "mkv", "flv", "vob" };
		for (String str : video) {
			if (format.equalsIgnoreCase(str)) {
				doc.setType("视频");
				doc.setTypeInt(2);
				return doc;
			}
		}
		// 音频文件扩展名
		String audio[] = { "CD", "OGG", "MP3", "ASF", "WMA", "WAV", "MP3PRO",
				"RM", "REAL", "APE", "MODULE", "MIDI", "VQF" };
		for (String str : audio) {
			if (format.equalsIgnoreCase(str)) {
				doc.setType("音频");
				doc.setTypeInt(3);
				return doc;
			}
		}
		doc.setType("其它");
		doc.setTypeInt(4);
		return doc;
	}

	public Project getProject() {
		return project;
	}

	public void setProject(Project project) {
		this.project = project;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the photo view each time the screen returns to the front, for example after
		// photos are picked elsewhere.
		sv.update();
	}
}
