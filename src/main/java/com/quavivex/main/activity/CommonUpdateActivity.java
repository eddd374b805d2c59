package com.quavivex.main.activity;

import android.content.Intent;
import android.widget.EditText;

import com.quavivex.common.utils.StringUtils;
import com.zaltevio.mingjiegongcheng.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Edits a secret value such as the password: the current value, the new one and the new one
 * again, returned as "CONTENT", "CONTENT1" and "CONTENT2" (the caller compares them). Titled
 * "修改" + the extra "TITLE", as CommonUpdateSimpleActivity. An empty field is refused.
 */
@ContentView(R.layout.common_update)
public class CommonUpdateActivity extends CommonUpdateSimpleActivity {
	/**
	 * Result keys for the new value and its repeat; the current value goes back under the
	 * inherited "CONTENT" key.
	 */
	public static final String EXTRAS_CONTENT1 = "CONTENT1";
	public static final String EXTRAS_CONTENT2 = "CONTENT2";

	@ViewInject(R.id.etContent1)
	private EditText etContent1;
	@ViewInject(R.id.etContent2)
	private EditText etContent2;

	@Override
	public void initData() {
		// Sets etContent's text from the "CONTENT" extra; the three hints below then replace the
		// one it sets.
		super.initData();
		etContent.setHint("原" + title);
		etContent1.setHint("新" + title);
		etContent2.setHint("确认新" + title);
	}

	/** Replaces the single value's save: the three fields are returned untrimmed. */
	@Override
	public void onSave(Object result) {
		// Not trimmed: a value of only spaces passes, and spaces inside a password are kept.
		String content = etContent.getText().toString();
		String content1 = etContent1.getText().toString();
		String content2 = etContent2.getText().toString();
		// Checked in screen order, so the toast names the first empty field.
		if (StringUtils.isNullOrEmpty(content)) {
			org.kymjs.kjframe.ui.ViewInject.toast("请输入原" + title);
			return;
		}
		if (StringUtils.isNullOrEmpty(content1)) {
			org.kymjs.kjframe.ui.ViewInject.toast("请输入新" + title);
			return;
		}
		if (StringUtils.isNullOrEmpty(content2)) {
			org.kymjs.kjframe.ui.ViewInject.toast("请再次输入新" + title);
			return;
		}
		// Whether content1 equals content2 is left to the caller.
		Intent data = new Intent();
		data.putExtra(EXTRAS_CONTENT, content);
		data.putExtra(EXTRAS_CONTENT1, content1);
		data.putExtra(EXTRAS_CONTENT2, content2);
		setResult(RESULT_OK, data);
		finish();
	}
}
