package com.quavivex.common.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;

/**
 * Dialog asking for a whole number (a quantity), under a title and a subtitle. OK with an empty
 * field is refused with a toast; otherwise the field goes to the listener and the dialog closes.
 */
public class ZtInputNumberDialog extends AlertDialog {
	/**
	 * Both texts are read only in onCreate, so set them before the first show().
	 */
	private String title;
	private String subTitle;
	private EditText etInput;
	private OkListener okListener;

	public interface OkListener {
		public void onOK(EditText v);
	}

	public ZtInputNumberDialog(Context context) {
		super(context);
	}

	public String getTitle() {
		return title;
	}

	/** Read in onCreate, so set it before the dialog is first shown. */
	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_input_number);
		// AlertDialog windows carry these flags by default, which keeps the soft keyboard from
		// showing for an EditText in custom content; clearing them lets etInput get the keyboard.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		((TextView) findViewById(R.id.tvTitle)).setText(getTitle());
		((TextView) findViewById(R.id.tvSubTitle)).setText(getSubTitle());
		etInput = (EditText) findViewById(R.id.etInput);
		Button ok = (Button) findViewById(R.id.btn_ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Only spaces counts as empty, and the dialog stays open.
				if (etInput.getText().toString().trim().length() == 0) {
					org.kymjs.kjframe.ui.ViewInject.toast("请输入数量");
					return;
				}
				// With no listener, OK just closes the dialog.
				if (getOkListener() != null) {
					getOkListener().onOK(etInput);
				}
				// Dismissed after the listener, so the listener still reads a live etInput.
				ZtInputNumberDialog.this.dismiss();
			}
		});
		Button cancel = (Button) findViewById(R.id.btn_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// cancel(), not dismiss(), so a cancel listener set on the dialog runs.
				ZtInputNumberDialog.this.cancel();
			}
		});
	}

	public OkListener getOkListener() {
		return okListener;
	}

	public void setOkListener(OkListener okListener) {
		this.okListener = okListener;
	}
}
