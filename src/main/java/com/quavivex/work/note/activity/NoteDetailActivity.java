/*
 * Loads one note by the id passed as "noteId" and shows its type, content and images read-only,
 * with actions to delete it after a confirmation or to open the edit screen. initData builds the
 * request and asks for the detail. OnMessageResponse fills the views when the detail arrives and
 * closes the screen when a remove result comes back with no content.
 */
package com.quavivex.work.note.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.photo.MyPhotoSelectView;
import com.quavivex.common.photo.util.Bimp;
import com.quavivex.common.widget.ZtConfirmDialog;
import com.quavivex.work.note.model.Note;
import com.quavivex.work.note.request.NoteRequest;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_work_note_detail)
public class NoteDetailActivity extends QuaviVexActivity {

	private NoteRequest noteRequest;
	private Note note;

	@ViewInject(R.id.tvType)
	private TextView tvType;

	@ViewInject(R.id.tvRemove)
	private TextView tvRemove;

	@ViewInject(R.id.tvUpdate)
	private TextView tvUpdate;

	@ViewInject(R.id.sv)
	private MyPhotoSelectView sv;

	@ViewInject(R.id.etContent)
	private TextView etContent;
	/**
	 * Lets the first onResume pass without reloading; every later resume calls initData again, so
	 * the note is fetched afresh after returning from the edit screen.
	 */
	private boolean flag = false;

	@Override
	protected void onResume() {
		super.onResume();
		if (!flag) {
			flag = true;
		} else {
			initData();
		}
	}

	@Override
	public void initData() {
		noteRequest = new NoteRequest(this);
		noteRequest.addResponseListener(this);
		// A missing key gives 0 as the id.
		Long id = getIntent().getExtras().getLong("noteId", 0);
		note = new Note();
		note.setId(id);
		// Only the id is set on this Note; the full note replaces it when the detail response
		// arrives.
		noteRequest.getNoteDetail(note);
		Bimp.clearAll(this);
	}

	@Event(R.id.tvRemove)
	private void getClick(View view) {
		ZtConfirmDialog atConfirmDialog = new ZtConfirmDialog(this);
		atConfirmDialog.setTitle("您确定删除这个记录吗？");
		atConfirmDialog.setOkListener(new ZtConfirmDialog.OkListener() {
			@Override
			public void onOK(View v) { 
				// The remove request is sent only after the user confirms.
				noteRequest.getNoteRemove(note);
			}
		});
		atConfirmDialog.show();
	}

	@Event(R.id.tvUpdate)
	private void getUpdateClick(View view) {
		Intent intent = new Intent(getApplicationContext(),
				NoteUpdateActivity.class);
		// The id is read from the intent again rather than from the loaded note.
		Long id = getIntent().getExtras().getLong("noteId", 0);
		Bundle bundle = new Bundle();
		bundle.putLong("noteId", id);
		intent.putExtras(bundle);
		startActivity(intent);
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
		setWindowTitle("笔记详情");
		super.initWidget();
	}

	@Override
	public void OnMessageResponse(String url, Object result) {
		super.OnMessageResponse(url, result);

		if (url.endsWith("app/express/open/v1/noteagent/detail.do")) {
			JsonResponse<Note> reponse = (JsonResponse<Note>) result;
			note = reponse.getContent();
			etContent.setText(note.getContent());
			tvType.setText(note.getType());
			// Images named in the note's image path are loaded into the view, and adding is then
			// turned off for this read-only screen.
			sv.loadIn(sv, note.getImagePath());
			sv.setAddAble(false);
		}
		if (url.endsWith("app/express/open/v1/noteagent/remove.do")) {
			JsonResponse<Note> reponse = (JsonResponse<Note>) result;
			// Success is recognised only by null content; any other result keeps the screen open.
			if (reponse.getContent() == null) {
				org.kymjs.kjframe.ui.ViewInject.toast("删除笔记成功");
				finish();
			}
		}
	}
}
