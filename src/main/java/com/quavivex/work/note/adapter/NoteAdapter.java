/*
 * Binds Note objects to list rows for the base QuaviVexAdapter, supplying the row layout, an empty
 * holder, and the text for each position; every dataList entry must be a Note.
 */
package com.quavivex.work.note.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.base.adapter.QuaviVexAdapter;
import com.quavivex.common.utils.DateUtils;
import com.quavivex.work.note.model.Note;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class NoteAdapter extends QuaviVexAdapter{
	public NoteAdapter(Context context,ArrayList<?> dataList){
		super(context,dataList);
	}
	/**
	 * Holds the row's name, date and content views, filled by xUtils injection in bindData.
	 */
	class NoteCellHolder extends QuaviVexCellHolder{
		@ViewInject(R.id.tvName)
		private TextView name;
		@ViewInject(R.id.tvCreateTime)
		private TextView createTime;
		@ViewInject(R.id.tvContent)
		private TextView content;
	}

	@Override
	public View createCellView() {
		View convertView=this.mInflater.inflate(R.layout.item_work_note_list, null);
		return convertView;
	}
	@Override
	protected QuaviVexCellHolder createCellHolder(View cellView) {
		NoteCellHolder noteCellHolder=new NoteCellHolder();
		return noteCellHolder;
	}
	@Override
	protected View bindData(int position, View cellView, ViewGroup cellParent, QuaviVexCellHolder cellHolder) {
		// Injection runs on every bind, including reused rows, before the null check.
		x.view().inject(cellHolder, cellView);
		if (cellHolder != null) {
			// Type and name are joined by a space, e.g. "Daily" and "Plan" show "Daily Plan"; the
			// date reads yyyy.MM.dd.
			Note note=(Note) dataList.get(position);
			((NoteCellHolder)cellHolder).name.setText(note.getType()+" "+note.getName());
			((NoteCellHolder)cellHolder).createTime.setText(DateUtils.format(note.getCreateTime(),"yyyy.MM.dd"));
			((NoteCellHolder)cellHolder).content.setText(note.getContent());
		}
		return cellView;
	}
}
