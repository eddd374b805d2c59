/*
 * Dialog that lists each entity in data as a centered, tappable text row with a one-pixel divider
 * under it. Tapping a row passes that row's entity to the SelectListener and then closes the
 * dialog. Rows are built by reflush, which onCreate calls, so setData has to be called before the
 * dialog is first shown.
 */
package com.quavivex.common.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.base.model.Entity;

import java.util.ArrayList;

public class ZtChooseDialog<T extends Entity> extends AlertDialog implements View.OnClickListener {
	private LinearLayout llItem;
	private ArrayList<T> data;
	private SelectListener<T> selectListener;

	public interface SelectListener<T extends Entity> {
		public void onSelect(T item);
	}
	public ZtChooseDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_choose);
		llItem=(LinearLayout)findViewById(R.id.llItem);
		reflush();

	}
	/**
	 * Rows are appended without clearing llItem, so each extra call adds the whole list again
	 * below the existing rows.
	 */
	public void reflush() {
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		android.widget.LinearLayout.LayoutParams lParamsV = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 1);
		lParams.gravity = Gravity.CENTER;
		if (data != null && data.size() > 0) {
			for (T obj : data) {
				TextView tv = new TextView(getContext());
				tv.setPadding(5, 20, 5, 20);
				tv.setText(obj.getName());
				tv.setTextSize(16);
				tv.setGravity(Gravity.CENTER);
				tv.setOnClickListener(this);
				// The entity is kept as the row's tag so onClick can hand it back without an index
				// lookup.
				tv.setTag(obj);
				View v = new View(getContext());
				v.setLayoutParams(lParamsV);
				// The divider uses lParamsV, full width and 1 px high; text rows use lParams,
				// whose gravity centers them.
				v.setBackgroundResource(R.color.system_line_color);

				llItem.addView(tv, lParams);
				llItem.addView(v, lParamsV);
			}
		}
		llItem.invalidate();
	}

	@Override
	public void onClick(View v) {
		if (selectListener != null && v instanceof TextView) {
			// The cast is unchecked; the tag is always the T entity set in reflush.
			selectListener.onSelect((T) v.getTag());
		}
		// The dialog closes on every row click, even when no listener is set.
		this.dismiss();
	}

	public SelectListener<T> getSelectListener() {
		return selectListener;
	}

	public void setSelectListener(SelectListener<T> selectListener) {
		this.selectListener = selectListener;
	}

	public ArrayList<T> getData() {
		return data;
	}

	public void setData(ArrayList<T> data) {
		this.data = data;
	}
}
