/*
 * Edits an existing progress log, loaded by the id extra, and sends it back as an update. initData
 * requests the log detail and also the construction fields for a construction name derived from
 * the name extra. Both replies arrive in OnMessageResponse, which fills the form and the field
 * list. The choose dialogs and onSave edit the shared progressLog, and the detail reply replaces
 * it as a whole. Saving either sends the update directly or first uploads new local photos; each
 * upload reply appends the returned path and then sends the update.
 */
package com.quavivex.app.progress.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.document.model.Document;
import com.quavivex.app.progress.model.ProgressLog;
import com.quavivex.app.progress.request.ProgressLogRequest;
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
import com.quavivex.work.projecttime.Construction;
import com.quavivex.work.projecttime.ConstructionFiled;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_app_progresslog_update)
public class ProgressLogUpdateActivity extends QuaviVexActivity {

	@ViewInject(R.id.etProject)
	private TextView etProject;
	@ViewInject(R.id.etConstructionFiled)
	private EditText etConstructionFiled;
	@ViewInject(R.id.etType)
	private EditText etType;
	@ViewInject(R.id.etRemark)
	private EditText etRemark;
	@ViewInject(R.id.etContent)
	private EditText etContent;
	@ViewInject(R.id.etLength)
	private EditText etLength;
	@ViewInject(R.id.etRecordTime)
	private EditText etRecordTime;

	@ViewInject(R.id.photoSelectView)
	private MyPhotoSelectView photoSelectView;

	/**
	 * Opens a date-time picker preset to the current time, anchored at the bottom of the
	 * separately inflated layout held in view. The picked text goes into etRecordTime, which
	 * onSave later parses with the pattern yyyy-MM-dd HH:mm.
	 */
	@Event(R.id.etRecordTime)
	private void getEndDate(View v) {
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		DataPickerPopWindow data = new DataPickerPopWindow(
				ProgressLogUpdateActivity.this, year, month, day, hour, minute);
		data.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		data.setOnDateTimeListener(new DataPickerPopWindow.PopDataPickerWindow() {

			@Override
			public void SaveData(String dataTime) {
				etRecordTime.setText(dataTime);

			}
		});
	}

	/**
	 * Working copy that gets sent on save. The detail reply replaces this instance, so a project
	 * or field picked before that reply arrives is lost.
	 */
	private ProgressLog progressLog = new ProgressLog();

    @Event(R.id.etConstructionFiled)
    private void getConstructionFiled(View view){
        // Offers the list set by the field-list reply; before that reply arrives, or when the list
        // comes back empty, the dialog shows no entries.
        final  ZtChooseDialog<ConstructionFiled> dlg = new ZtChooseDialog<ConstructionFiled>(ProgressLogUpdateActivity.this);
        dlg.setData(constructionFileds);
        dlg.setSelectListener(new ZtChooseDialog.SelectListener<ConstructionFiled>() {
            @Override
            public void onSelect(ConstructionFiled obj) {
                etConstructionFiled.setText(obj.getName());
                // The chosen field, with its items, is what onSave sends.
                progressLog.setConstructionFiled(obj);
            }
        });
        dlg.show();
    }

	@Event(R.id.etProject)
	private void getProjectChoose(View view) {
		ZtProjectChooseDialog dlg = new ZtProjectChooseDialog(this);
		dlg.setSelectListener(new ZtChooseDialog.SelectListener<Project>() {
			@Override
			public void onSelect(Project obj) {
				etProject.setText(obj.getName());
				// Only the id and name of the chosen project are copied into a fresh Project for
				// the log.
				Project p=new Project();
				p.setId(obj.getId());
				p.setName(obj.getName());
				progressLog.setProject(p);
			}
		});
		dlg.show();
	}
	/**
	 * A second copy of the content layout, inflated in initWidget and never attached; it is used
	 * only as the anchor for the date picker.
	 */
	private View view;
	/**
	 * Replaced by the server list in OnMessageResponse, where each entry's name is set from its
	 * field name.
	 */
	private ArrayList<ConstructionFiled> constructionFileds = new ArrayList<ConstructionFiled>();
	private ConstructionFiled constructionFiled;
	private Construction construction;
	private ProgressLogRequest progressLogRequest;
	ArrayList<ProgressLog> pl = new ArrayList<ProgressLog>();

	@Override
	public void initData() {

		progressLogRequest = new ProgressLogRequest(this);
		// Registering this activity makes every reply to this request object arrive in
		// OnMessageResponse, including the detail and field-list replies started below.
		progressLogRequest.addResponseListener(this);


		Bundle bundle = getIntent().getExtras();
		Long id = bundle.getLong("id", 0);
		progressLog.setId(id);
		progressLogRequest.getProgressLogDetail(progressLog);
		Bimp.clearAll(this);
		constructionFiled = new ConstructionFiled();
		etType.setText(bundle.getString("name")+"");
		construction = new Construction();
		// Maps the seven team labels to a construction name. Any other label, including the one
		// the detail screen sends, leaves the name unset, and the field list is still requested
		// for the user's current project.
		if (bundle.getString("name").equals("二衬班进度记录")) {
			construction.setName("二衬");
		} else if (bundle.getString("name").equals("出渣班进度记录")) {
			construction.setName("出渣");
		}else if (bundle.getString("name").equals("喷锚班进度记录")) {
			construction.setName("喷锚");
		}else if (bundle.getString("name").equals("开挖班进度记录")) {
			construction.setName("开挖");
		}else if (bundle.getString("name").equals("支护班进度记录")) {
			construction.setName("支护");
		}else if (bundle.getString("name").equals("机械班进度记录")) {
			construction.setName("机械");
		}else if (bundle.getString("name").equals("杂工班进度记录")) {
			construction.setName("杂工");
		}
		construction.setProject(UserInfo.getInstance().getProject());
		getProgressLogRequest().getConstructionfiledByProgress(construction);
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
		setWindowTitle("进度编辑");
		setWindowOperateType(3);
		super.initWidget();
		view = LayoutInflater.from(this).inflate(
				R.layout.activity_app_progresslog_update, null);
	}

	@Override
	public void onSave(Object view) {
		try {
			if (!StringUtils.isNullOrEmpty(etConstructionFiled.getText()+"")) {
				progressLog.setType(etType.getText().toString());
				progressLog.setRemark(etRemark.getText().toString());
				progressLog.setContent(etContent.getText().toString());
				progressLog.setLength(Double.valueOf(etLength.getText().toString()));
				progressLog.setRecordTime(DateUtils.toDate(etRecordTime.getText()+"","yyyy-MM-dd HH:mm"));
				// The field chosen in the dialog, or the one loaded with the log, is kept with its
				// items.
				if (!progressLog.getConstructionFiled()
						.getConstructionFiledItem().isEmpty()) {

					List<Document> doc = new ArrayList<Document>();
					int lengths = Bimp.tempSelectBitmap.size();
					if (lengths > 0) {
						// Only upload images that are not yet on the server
						for (int i = 0; i < lengths; i++) {
							if(Bimp.tempSelectBitmap.get(i).getServerImagePath() == null)
							{
								Document documentOne = new Document();
								documentOne.setLocalPath(Bimp.tempSelectBitmap.get(i)
										.getImagePath());
								doc.add(documentOne);
							}
						}

						// With no new local photo the update goes out at once; otherwise it waits
						// until an upload reply arrives in OnMessageResponse.
						if(doc.size() == 0)
						{
							progressLogRequest.getProgressLogUpdate(progressLog);
						}else {
							progressLogRequest.uploadFile(doc);
						}

					} else {
						progressLogRequest.getProgressLogUpdate(progressLog);
					}
				} else {
					org.kymjs.kjframe.ui.ViewInject.toast("施工环节明细项目为空，请到后台添加");
				}
			} else {
				org.kymjs.kjframe.ui.ViewInject.toast("施工环节不能为空");
			}
		} catch (Exception e) {
			e.printStackTrace();
			org.kymjs.kjframe.ui.ViewInject.toast("保存失败");
		}
	}


	@Override
	public void OnMessageResponse(String url, Object jo) {
		super.OnMessageResponse(url, jo);

		// Each upload reply adds its returned path, comma-separated: a null path plus a.jpg gives
		// a.jpg, and a later b.jpg gives a.jpg,b.jpg. Every matching reply sends an update
		// straight away; a reply that is not a JsonResponse only shows the upload-failed toast.
		if (url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileOne.do")|| url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileTwo.do") || url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileThree.do")) {
			if (jo instanceof JsonResponse) {
				JsonResponse<String> reponse = (JsonResponse<String>) jo;
				String ima = reponse.getContent();
				if (progressLog.getImagePath() == null) {
					progressLog.setImagePath(ima);
				} else {
					progressLog.setImagePath(progressLog.getImagePath() + ","
							+ ima);
				}
				progressLogRequest.getProgressLogUpdate(progressLog);
			} else {
				org.kymjs.kjframe.ui.ViewInject.toast("附件上传失败!!!");
			}

		}

		if (url.endsWith("app/express/open/v1/progressLogagent/detail.do")) {
			JsonResponse<ProgressLog> reponse = (JsonResponse<ProgressLog>) jo;
			// From here on, form edits and the update build on the server's values, including its
			// construction field and image path.
			progressLog = reponse.getContent();
			etProject.setText(progressLog.getProject().getName());
			etConstructionFiled.setText(progressLog.getConstructionFiled().getFieldName());
			etType.setText(progressLog.getType());
			etRemark.setText(progressLog.getRemark());
			etContent.setText(progressLog.getContent());
			etLength.setText(progressLog.getLength().doubleValue() + "");
			etRecordTime.setText(DateUtils.getLongDate(progressLog.getRecordTime()));
			photoSelectView.loadIn(photoSelectView,progressLog.getImagePath());
		}
		// Every update reply counts as success: the toast shows and the screen closes without the
		// content being checked.
		if (url.endsWith("app/express/open/v1/progressLogagent/update.do")) {
			org.kymjs.kjframe.ui.ViewInject.toast("编辑成功");
			finish();
		}
		if (url.endsWith("/app/express/open/v1/KnowledgeBaseagent/listConstructionFiledAllByProgress.do")) {
			JsonResponse<ArrayList<ConstructionFiled>> reponse = (JsonResponse<ArrayList<ConstructionFiled>>) jo;
			constructionFileds = reponse.getContent();
			// An empty list stops here with a hint naming the construction, and the dialog gets no
			// entries.
			if (constructionFileds.size()==0){
				org.kymjs.kjframe.ui.ViewInject.toast("请到后台添加名为  "+construction.getName()+" 的施工环节及其下施工环节字段");
				return;
			}
			// Copies each field name into name, because the select listener writes getName into
			// etConstructionFiled.
			for (int i = 0; i < constructionFileds.size(); i++) {
				constructionFileds.get(i).setName(constructionFileds.get(i).getFieldName());
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 200 returns a chosen field as a serializable extra. The text is always set,
		// but the log only takes a copy of the id, unit, field name, price and items when the
		// items are non-empty.
		if (requestCode == 200 && resultCode == RESULT_OK) {
			ConstructionFiled  constructionFiled=(ConstructionFiled)data.getSerializableExtra("CONSTRUCTION_FILED");
			etConstructionFiled.setText(constructionFiled.getFieldName());
			if (!constructionFiled.getConstructionFiledItem().isEmpty()) {
				ConstructionFiled  connstructionFieled=new ConstructionFiled();
				connstructionFieled.setId(constructionFiled.getId());
				connstructionFieled.setUnit(constructionFiled.getUnit());
				connstructionFieled.setFieldName(constructionFiled.getFieldName());
				connstructionFieled.setPrice(constructionFiled.getPrice());
				connstructionFieled.setConstructionFiledItem(constructionFiled.getConstructionFiledItem());
				progressLog.setConstructionFiled(connstructionFieled);
			} else {
				org.kymjs.kjframe.ui.ViewInject.toast("施工环节明细项目空，请到后台添加");
			}
		}
		// Any result for REQUEST_CODE_DIR (2) that carries data, whatever its result code, gets a
		// path resolved from its URI: through FileUtils above API 19, through the media content
		// resolver otherwise. The file is then typed by its extension and uploaded with
		// uploadFileOne.
		if (requestCode == REQUEST_CODE_DIR && data != null) {
			String mFilePath;
			if (Build.VERSION.SDK_INT > 19) {
				mFilePath = FileUtils.getPath(this,
						Uri.parse(data.getDataString()));
			} else {
				mFilePath = getRealPathFromUri(this, Uri.parse(data.getDataString()));
			}

			Document doc=new Document();
			doc.setLocalPath(mFilePath);
			doc.setName("新建文件名称");
			doc.setKind("文件");
			doc.setKindInt(2);
            doc=getWhichType(doc,mFilePath);
			progressLogRequest.uploadFileOne(doc);
		}
	}

	private static int REQUEST_CODE_DIR = 2;
	/**
	 * 获取真实的路径
	 *
	 * @param context
	 * @param contentUri
	 * @return
	 */
	private String getRealPathFromUri(Context context, Uri contentUri) {
		// Reads the DATA column of the first result row. The finally block closes the cursor on
		// every path, including when getColumnIndexOrThrow throws for a missing column.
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

    public Document getWhichType(Document doc,String mFilePath)
    {
        // Takes the text after the last dot; with no dot, lastIndexOf gives -1 and the whole path
        // is compared instead.
        String FilenameEnd = mFilePath.substring(mFilePath.lastIndexOf(".") + 1,mFilePath.length());//截取出传上来的文件的后缀格式
        System.out.println("上传文件的后缀格式=" + FilenameEnd);
        //图片
        String[] type1 = { "BMP", "JPG", "JPEG", "PNG", "GIF" };
        // The lists are checked in the order image, video, audio, so asf and rm, which appear in
        // both the video and audio lists, come out as video. For example, clip.MP4 gives MP4,
        // which matches mp4 ignoring case, so the type is 2.
        for (String str : type1) {
            if (FilenameEnd.equalsIgnoreCase(str)) {//忽略大小写
                doc.setType("照片");
                doc.setTypeInt(1);
                return doc;
            }
        }

        //视频
        String[] type2 = { "wmv", "asf", "asx", "rm", "rmvb", "mp4", "3gp",
                "mov", "m4v", "avi", "dat", "mkv", "flv", "vob" };

        for (String str : type2) {
            if (FilenameEnd.equalsIgnoreCase(str)) {
                doc.setType("视频");
                doc.setTypeInt(2);
                return doc;
            }
        }

        //音频
        String[] type3 = { "CD", "OGG", "MP3", "ASF", "WMA", "WAV", "MP3PRO",
                "RM", "REAL", "APE", "MODULE", "MIDI", "VQF" };

        for (String str : type3) {
            if (FilenameEnd.equalsIgnoreCase(str)) {
                doc.setType("音频");
                doc.setTypeInt(3);
                return doc;
            }
        }
       // Nothing matched, so the file gets type 4, the catch-all category.
       doc.setType("其它");
        doc.setTypeInt(4);
        return doc;


    }
	@Override
	protected void onResume() {
		super.onResume();
		// From the second resume on, the photo view is refreshed; the first resume only sets the
		// flag.
		if (flag) {
			photoSelectView.update();
		} else {
			flag = true;
		}
	}

	private boolean flag = false;

	/**
	 * initData calls this to request the field list, so it returns the instance created there.
	 */
	public ProgressLogRequest getProgressLogRequest() {
		return progressLogRequest;
	}

	public void setProgressLogRequest(ProgressLogRequest progressLogRequest) {
		this.progressLogRequest = progressLogRequest;
	}

}
