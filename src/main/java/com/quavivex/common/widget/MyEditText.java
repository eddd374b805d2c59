package com.quavivex.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Single-line text field used by the generated edit rows and the date fields of the log lists.
 */
public class MyEditText extends EditText {

	public MyEditText(Context context) {
		super(context);
		// Set after the superclass reads the attributes, so it wins over what the layout says.
		setSingleLine(true);
	}

	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine(true);
	}
}
