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
 * Dialog with a title, one text field and OK and cancel buttons; OK hands the field to the
 * listener and closes the dialog.
 */
public class ZtInputDialog extends AlertDialog {
	private String title;
	private TextView tvTitle;
	private EditText etInput;
	private OkListener okListener;

	public interface OkListener {
		public void onOK(EditText v);
	}

	public ZtInputDialog(Context context) {
		super(context);
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Read in onCreate, so set it before the dialog is first shown.
	 */
	public void setTitle(String title) {
		// Overloads, not overrides, setTitle(CharSequence): a String lands here and never reaches
		// the dialog's own title.
		this.title = title;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_input);
		// An AlertDialog keeps the soft keyboard away unless these flags are cleared.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		etInput = (EditText) findViewById(R.id.etInput);
		// Read once here; setTitle calls made after this don't reach the view.
		tvTitle.setText(getTitle());
		Button ok = (Button) findViewById(R.id.btn_ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (getOkListener() != null) {
					// The listener gets the field itself, so it reads the text from it.
					getOkListener().onOK(etInput);
				}
				// Closes whether or not a listener is set.
				ZtInputDialog.this.dismiss();
			}
		});
		Button cancel = (Button) findViewById(R.id.btn_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// cancel(), unlike OK's dismiss(), also runs any cancel listener.
				ZtInputDialog.this.cancel();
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
