/*
 * Confirmation dialog that shows a stored title text above OK and cancel buttons, each of which
 * calls an optional listener. The text is applied only in onCreate, so setTitle must be called
 * before the dialog is first shown. This setTitle(String) only stores the value and does not call
 * the dialog's own title setter.
 */
package com.quavivex.common.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;

public class ZtConfirmDialog extends AlertDialog {
	private String title;
	private TextView txt;
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public ZtConfirmDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_confirm);
		Button ok = (Button) findViewById(R.id.btn_ok);
		txt=(TextView)findViewById(R.id.ed_name);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The dialog closes only after an OK listener has run; with no OK listener set,
				// tapping OK leaves it open.
				if(getOkListener()!=null){
					getOkListener().onOK(view);
					ZtConfirmDialog.this.cancel();
				}
			}
		});
		Button cancel = (Button) findViewById(R.id.btn_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(getCancelListener()!=null){
					getCancelListener().onCancel(view);
				}
				// Cancel always closes the dialog, whether or not a cancel listener is set.
				ZtConfirmDialog.this.cancel();
			}
		});
		// This fills ed_name with the title; a null title leaves the text empty.
		txt.setText(getTitle());
		txt.invalidate();
	}

	public interface OkListener {
		public void onOK(View v);
	}

	public interface CancelListener {
		public void onCancel(View v);
	}

	public CancelListener getCancelListener() {
		return cancelListener;
	}

	public void setCancelListener(CancelListener cancelListener) {
		this.cancelListener = cancelListener;
	}

	public OkListener getOkListener() {
		return okListener;
	}

	public void setOkListener(OkListener okListener) {
		this.okListener = okListener;
	}

	private CancelListener cancelListener;
	private OkListener okListener;

}
