/*
 * Adapter for ConstructionFiled rows that show only the field name, with the linear_update area as
 * the one clickable part. createCellView inflates the row layout, createCellHolder injects its two
 * views into a new holder, and bindData sets the name from the item at the position. The clickable
 * area is tagged with its holder and given the adapter itself as click listener, so the handler
 * that receives the view can recover the row's holder from the tag.
 */
package com.quavivex.app.knowledgeBase.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.base.adapter.QuaviVexAdapter;
import com.quavivex.work.projecttime.ConstructionFiled;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 工项明细内容列表
 * 
 * 
 */
public class ConstructionFiledAdapter extends QuaviVexAdapter {

	public ConstructionFiledAdapter(Context c, ArrayList<?> dataList) {
		super(c, dataList);
	}

	public ConstructionFiledAdapter(Context c, ArrayList<?> dataList,
			Callback callback) {
		super(c, dataList, callback);
	}

	@Override
	protected QuaviVexCellHolder createCellHolder(View cellView) {
		ConstructionFiledCellHolder holder = new ConstructionFiledCellHolder();
		x.view().inject(holder, cellView);
		return holder;
	}

	@Override
	protected View bindData(int position, View cellView, ViewGroup parent,
			QuaviVexCellHolder h) {
		// A null holder leaves the inflated row unfilled, and it is returned as is.
		if (h != null) {
			ConstructionFiled constructionFiled = (ConstructionFiled) dataList
					.get(position);
			((ConstructionFiledCellHolder) h).tvFieldName.setText(constructionFiled.getFieldName());			
			((ConstructionFiledCellHolder) h).linear_update.setTag(h);
			((ConstructionFiledCellHolder) h).linear_update
					.setOnClickListener(this);

		}
		return cellView;
	}

	@Override
	public View createCellView() {
		return mInflater.inflate(
				R.layout.item_app_constructionfiled_list, null);
	}

	class ConstructionFiledCellHolder extends QuaviVexCellHolder {
		@ViewInject(R.id.tvFieldName)
		private TextView tvFieldName;
		@ViewInject(R.id.linear_update)
		private LinearLayout linear_update;
	}
}
