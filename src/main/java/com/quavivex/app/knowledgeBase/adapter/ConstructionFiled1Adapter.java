/*
 * Adapter for ConstructionFiled rows that show the field name and carry three clickable parts: the
 * row area, a remove icon and an update icon. createCellView inflates the row layout,
 * createCellHolder injects the views into a new holder, and bindData fills the name and wires the
 * clicks. Each clickable view is tagged with its holder and uses the adapter itself as click
 * listener, so whatever handles the click can get the row's holder back from the view's tag. The
 * constructor with a Callback hands it to the base adapter.
 */
package com.quavivex.app.knowledgeBase.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.base.adapter.QuaviVexAdapter;
import com.quavivex.work.projecttime.ConstructionFiled;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 施工项列表
 * 
 * 
 */
public class ConstructionFiled1Adapter extends QuaviVexAdapter {

	public ConstructionFiled1Adapter(Context c, ArrayList<?> dataList) {
		super(c, dataList);
	}

	public ConstructionFiled1Adapter(Context c, ArrayList<?> dataList,
			Callback callback) {
		super(c, dataList, callback);
	}

	@Override
	protected QuaviVexCellHolder createCellHolder(View cellView) {
		ConstructionFiledCellHolder holder = new ConstructionFiledCellHolder();
		// Injection happens once, when the holder is created, rather than on every bind.
		x.view().inject(holder, cellView);
		return holder;
	}

	@Override
	protected View bindData(int position, View cellView, ViewGroup parent,
			QuaviVexCellHolder h) {
		// A null holder skips both the text and the click wiring, and the row is returned
		// unfilled.
		if (h != null) {
			ConstructionFiled constructionFiled = (ConstructionFiled) dataList
					.get(position);
			((ConstructionFiledCellHolder) h).tvFieldName.setText(constructionFiled.getFieldName());			
			((ConstructionFiledCellHolder) h).linear_update.setTag(h);
			((ConstructionFiledCellHolder) h).linear_update
					.setOnClickListener(this);
			
			((ConstructionFiledCellHolder) h).ivRemove.setTag(h);
			((ConstructionFiledCellHolder) h).ivRemove.setOnClickListener(this);	
			
			((ConstructionFiledCellHolder) h).ivUpdate.setTag(h);
			((ConstructionFiledCellHolder) h).ivUpdate.setOnClickListener(this);
		}
		return cellView;
	}

	@Override
	public View createCellView() {
		return mInflater.inflate(
				R.layout.item_app_constructionfiled_list1, null);
	}

	class ConstructionFiledCellHolder extends QuaviVexCellHolder {
		@ViewInject(R.id.tvFieldName)
		private TextView tvFieldName;
		
		@ViewInject(R.id.ivRemove)
		private ImageView ivRemove;		

		@ViewInject(R.id.ivUpdate)
		private ImageView ivUpdate;
		
		@ViewInject(R.id.linear_update)
		private LinearLayout linear_update;
	}
}
