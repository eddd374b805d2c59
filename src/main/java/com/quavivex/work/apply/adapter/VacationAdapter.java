/*
 * Binds each Vacation in the list to a row of item_work_vacation_list, showing its creator, its
 * creation date as "yyyy.MM.dd", its leave type and a status label from its state. QuaviVexAdapter
 * supplies dataList and mInflater and calls the three overrides, while xUtils injection connects
 * the holder's four text views to the row.
 */
package com.quavivex.work.apply.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.base.adapter.QuaviVexAdapter;
import com.quavivex.common.utils.DateUtils;
import com.quavivex.work.apply.model.Vacation;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class VacationAdapter extends QuaviVexAdapter {

	public VacationAdapter(Context c, ArrayList<?> dataList) {
		super(c, dataList);
	}

	class VacationCellHolder extends QuaviVexCellHolder {
		@ViewInject(R.id.tvContent1)
		private TextView tvContent1;

		@ViewInject(R.id.tvContent2)
		private TextView tvContent2;
		
		@ViewInject(R.id.tvContent3)
		private TextView tvContent3;

		@ViewInject(R.id.tvContent4)
		private TextView tvContent4;
	}

	@Override
	protected QuaviVexCellHolder createCellHolder(View cellView) {
		VacationCellHolder holder = new VacationCellHolder();
		return holder;
	}

	@Override
	protected View bindData(int position, View cellView, ViewGroup parent,
			QuaviVexCellHolder h) {
		// Injection runs on every bind, before the null check, so the fields always point at the
		// current cell's views.
		x.view().inject(h, cellView);
		if (h != null) {
			// dataList must contain Vacation objects; any other type throws ClassCastException.
			Vacation v = (Vacation) dataList.get(position);
			
			((VacationCellHolder) h).tvContent1.setText(v.getCreator());
			((VacationCellHolder) h).tvContent2.setText(DateUtils.format(v.getCreateTime(),"yyyy.MM.dd"));
			((VacationCellHolder) h).tvContent3.setText(v.getType());
			// States 1 and 2 each get their own label; any other state, including 0, shows the
			// third label.
			if (v.getState() == 1) {
				((VacationCellHolder) h).tvContent4.setText("已批准");
			}else if (v.getState() == 2) {
				((VacationCellHolder) h).tvContent4.setText("已驳回");
			}else {
				((VacationCellHolder) h).tvContent4.setText("未读");
			}
			
		}
		return cellView;
	}

	@Override
	public View createCellView() {
		return mInflater.inflate(R.layout.item_work_vacation_list, null);
	}
}
