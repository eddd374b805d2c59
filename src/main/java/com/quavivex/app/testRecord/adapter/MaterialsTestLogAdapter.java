/*
 * Shows ProgressLog items in rows that hold a text line plus edit and remove icons. bindData
 * injects the row's views into the holder, writes the item's type into the text, and registers the
 * adapter itself as the click listener for both icons. Each icon is tagged with the holder, so
 * click handling in the base adapter can find which row was tapped. Every element of dataList must
 * be a ProgressLog, because bindData casts it.
 */
package com.quavivex.app.testRecord.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.progress.model.ProgressLog;
import com.quavivex.base.adapter.QuaviVexAdapter;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MaterialsTestLogAdapter extends QuaviVexAdapter {

	public MaterialsTestLogAdapter(Context c, ArrayList<?> dataList) {
		super(c, dataList);
	}

	public MaterialsTestLogAdapter(Context c, ArrayList<?> dataList,
			Callback callback) {
		// The callback goes to QuaviVexAdapter, which handles the icon clicks that bindData routes
		// to this adapter.
		super(c, dataList, callback);
	}

	@Override
	protected QuaviVexCellHolder createCellHolder(View cellView) {
		MaterialsTestLogCellHolder holder = new MaterialsTestLogCellHolder();
		return holder;
	}

	@Override
	protected View bindData(int position, View cellView, ViewGroup parent,
			QuaviVexCellHolder h) {
		x.view().inject(h, cellView);
		if (h != null) {
			ProgressLog progressLog = (ProgressLog) dataList.get(position);
			((MaterialsTestLogCellHolder) h).list_item_textview
					.setText(progressLog.getType());
			((MaterialsTestLogCellHolder) h).ivUpdate.setTag(h);
			((MaterialsTestLogCellHolder) h).ivUpdate.setOnClickListener(this);
			((MaterialsTestLogCellHolder) h).ivRemove.setTag(h);
			((MaterialsTestLogCellHolder) h).ivRemove.setOnClickListener(this);
		}
		return cellView;
	}

	@Override
	public View createCellView() {
		// The row layout is inflated with no parent.
		return mInflater.inflate(R.layout.item_mine_user_list, null);
	}

	class MaterialsTestLogCellHolder extends QuaviVexCellHolder {

		@ViewInject(R.id.list_item_textview)
		private TextView list_item_textview;
		@ViewInject(R.id.ivUpdate)
		private ImageView ivUpdate;
		@ViewInject(R.id.ivRemove)
		private ImageView ivRemove;
	}

}
