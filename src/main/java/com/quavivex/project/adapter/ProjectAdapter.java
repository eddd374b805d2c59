/*
 * Fills each row of a project list from a Project. The base adapter asks createCellView for a row
 * and createCellHolder for a holder, then calls bindData. bindData binds the holder's annotated
 * views with xUtils and writes the project's name, initiator and progress into them. Taps on the
 * row's operation icon go to this adapter, with the holder attached as the icon's tag.
 */
package com.quavivex.project.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.base.adapter.QuaviVexAdapter;
import com.quavivex.common.utils.StringUtils;
import com.quavivex.project.model.Project;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ProjectAdapter extends QuaviVexAdapter {

	public ProjectAdapter(Context c, ArrayList<?> dataList) {
		super(c, dataList);
	}

	public ProjectAdapter(Context c, ArrayList<?> dataList, Callback callbackobj) {
		super(c, dataList,callbackobj);
	}

	@Override
	protected QuaviVexCellHolder createCellHolder(View cellView) {
		// A fresh, empty holder; its view fields stay null until bindData injects them from the
		// row view.
		ProjectCellHolder holder = new ProjectCellHolder();
		return holder;
	}

	@Override
	protected View bindData(int position, View cellView, ViewGroup parent,
			QuaviVexCellHolder h) {
		// Injection fills the holder's @ViewInject fields from views inside cellView, so it must
		// run before any of those fields are read below.
		x.view().inject(h, cellView);
		if (h != null) {
			// The cast assumes every list item is a Project; any other element type throws
			// ClassCastException here.
			Project project = (Project) dataList.get(position);
			((ProjectCellHolder) h).tvName.setText(project.getName());
			// A null or empty initiator leaves only the label prefix. Progress appends planPercent
			// as Java prints a double, so 45.0 shows as 45.0%. The icon then stores the holder as
			// its tag and sends clicks to this adapter.
			if(StringUtils.isNullOrEmpty(project.getAnInitiator()))
			{
				((ProjectCellHolder) h).tvAnInitiator.setText("负责人：");
			}
			else
			{
				((ProjectCellHolder) h).tvAnInitiator.setText("负责人："+project.getAnInitiator());
			}			
			((ProjectCellHolder) h).tvSchedule.setText("进度："+project.getPlanPercent()+"%");
			((ProjectCellHolder) h).ivOperation.setTag(h);
			((ProjectCellHolder) h).ivOperation.setOnClickListener(this);
		}
		return cellView;
	}

	@Override
	public View createCellView() {
		// Inflated with a null parent, so the row root's layout_ attributes are not applied
		// against any parent here.
		return mInflater.inflate(R.layout.item_project_project_list, null);
	}

	class ProjectCellHolder extends QuaviVexCellHolder {

		@ViewInject(R.id.tvName)
		private TextView tvName;
		@ViewInject(R.id.tvAnInitiator)
		private TextView tvAnInitiator;
		@ViewInject(R.id.tvSchedule)
		private TextView tvSchedule;
		@ViewInject(R.id.ivOperation)
		private ImageView ivOperation;
	}
}
