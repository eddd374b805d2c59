/*
 * Lists Statement records with a title, creation date, content and a status label. xUtils binds
 * the holder's fields from the row layout that createCellView inflates, and bindData fills them
 * from the statement at the position.
 */
package com.quavivex.app.schedule.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.schedule.model.Statement;
import com.quavivex.base.adapter.QuaviVexAdapter;
import com.quavivex.common.utils.DateUtils;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class StatementAdapter extends QuaviVexAdapter {
	public StatementAdapter(Context c, ArrayList<?> dataList) {
		super(c, dataList);
	}
	
	@Override
	protected QuaviVexCellHolder createCellHolder(View cellView) {
		StatementCellHolder holder = new StatementCellHolder();
		return holder;
	}
	
	@Override
	protected View bindData(int position, View cellView, ViewGroup parent, QuaviVexCellHolder h) {
		
		x.view().inject(h, cellView);
		
		if (h != null) {
			
			// The date uses the pattern yyyy.MM.dd, so year, month and day are separated by dots,
			// with month and day zero-padded to two digits.
			Statement statement = (Statement) dataList.get(position);
			((StatementCellHolder)h).title.setText(statement.getTitle());
			((StatementCellHolder)h).createTime.setText(DateUtils.format(statement.getCreateTime(),"yyyy.MM.dd"));
			((StatementCellHolder)h).massage.setText(statement.getContent());
			((StatementCellHolder)h).readed.setText("未读");
		}
		return cellView;
	}
	
	class StatementCellHolder extends QuaviVexCellHolder {
		
		@ViewInject(R.id.tvTitle)
		private TextView title;
		
		@ViewInject(R.id.tvCreateTime)
		private TextView createTime;
		
		@ViewInject(R.id.tvMassage)
		private TextView massage;
		
		/**
		 * Mapped to the tvPercent view. bindData always sets it to the fixed unread label 未读,
		 * whatever the statement holds.
		 */
		@ViewInject(R.id.tvPercent)
		private TextView readed;
		
	}
	
	@Override
	public View createCellView() {
		return mInflater.inflate(R.layout.item_app_schedule_statement_item, null);
	}
}
