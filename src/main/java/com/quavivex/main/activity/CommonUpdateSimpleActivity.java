/*
 * Single-value edit screen: initWidget reads the title extra and sets the window title, and
 * initData fills the field from the "CONTENT" extra and sets its hint. onSave trims the text,
 * refuses it if empty, and otherwise returns it to the caller as a RESULT_OK result and closes.
 * CommonUpdateActivity reuses this title, field and keys.
 */
package com.quavivex.main.activity;

import android.content.Intent;
import android.widget.EditText;

import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.common.utils.StringUtils;
import com.zaltevio.mingjiegongcheng.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Edits one value: starts with the extra "CONTENT", titled "修改" + the extra "TITLE"; save
 * returns the text as "CONTENT". An empty value is refused.
 */
@ContentView(R.layout.common_update_simple)
public class CommonUpdateSimpleActivity extends QuaviVexActivity {
	public static final String EXTRAS_TITLE = "TITLE";
	public static final String EXTRAS_CONTENT = "CONTENT";

	@ViewInject(R.id.etContent)
	protected EditText etContent;

	/**
	 * Empty until initWidget reads the extra; the window title, the hint and the toast all put it
	 * after their own prefix.
	 */
	protected String title = "";

	@Override
	public void initWidget() {
		if (getIntent().getExtras() != null) {
			title = getIntent().getExtras().getString(EXTRAS_TITLE, "");
		}
		setWindowTitle("修改" + title);
		setWindowOperateType(3);
		super.initWidget();
	}

	@Override
	public void initData() {
		if (getIntent().getExtras() != null) {
			etContent.setText(getIntent().getExtras().getString(EXTRAS_CONTENT, ""));
		}
		etContent.setHint("请输入" + title);
	}

	@Override
	public void onSave(Object result) {
		super.onSave(result);
		// Trimming turns input of only spaces, such as "   ", into "", which is refused below; "
		// abc " is returned as "abc".
		String content = etContent.getText().toString().trim();
		if (StringUtils.isNullOrEmpty(content)) {
			org.kymjs.kjframe.ui.ViewInject.toast("请输入" + title);
			return;
		}
		Intent data = new Intent();
		data.putExtra(EXTRAS_CONTENT, content);
		setResult(RESULT_OK, data);
		finish();
	}
}
