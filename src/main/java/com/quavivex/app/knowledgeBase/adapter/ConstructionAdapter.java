/*
 * Adapter for a list of Construction items that shows each row's project name. createCellView
 * inflates the row layout and createCellHolder returns an empty holder. bindData injects the row's
 * views into that holder on every bind, then sets tvProject from the item at that position.
 */
package com.quavivex.app.knowledgeBase.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.base.adapter.QuaviVexAdapter;
import com.quavivex.work.projecttime.Construction;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 施工环节列表
 * 
 * 
 */
public class ConstructionAdapter extends QuaviVexAdapter {

	public ConstructionAdapter(Context c, ArrayList<?> dataList) {
		super(c, dataList);
	}

	@Override
	protected QuaviVexCellHolder createCellHolder(View cellView) {
		ConstructionCellHolder holder = new ConstructionCellHolder();
		return holder;
	}

	@Override
	protected View bindData(int position, View cellView, ViewGroup parent,
			QuaviVexCellHolder h) {
		x.view().inject(h, cellView);
		if (h != null) {
			// The cast and the getProject call expect every list element to be a Construction with
			// a project set.
			Construction construction = (Construction) dataList.get(position);
			((ConstructionCellHolder) h).tvProject.setText(construction
					.getProject().getName());
		}
		return cellView;
	}

	@Override
	public View createCellView() {
		return mInflater.inflate(R.layout.item_app_construction_list, null);
	}

	class ConstructionCellHolder extends QuaviVexCellHolder {
		@ViewInject(R.id.tvProject)
		private TextView tvProject;
	}
}
