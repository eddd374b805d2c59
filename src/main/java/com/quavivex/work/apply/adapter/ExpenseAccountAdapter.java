/*
 * Binds each ExpenseAccount in the list to a row of item_work_apply_list. The first line joins
 * creator and type with a space, e.g. creator "A" and type "Travel" give "A Travel". The row also
 * shows the creation date as "yyyy.MM.dd", the description and a status label from the state.
 * QuaviVexAdapter drives createCellView, createCellHolder and bindData, and xUtils injects the
 * holder's text views.
 */
package com.quavivex.work.apply.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.base.adapter.QuaviVexAdapter;
import com.quavivex.common.utils.DateUtils;
import com.quavivex.work.apply.model.ExpenseAccount;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ExpenseAccountAdapter extends QuaviVexAdapter {

	public ExpenseAccountAdapter(Context c, ArrayList<?> dataList) {
		super(c, dataList);
	}

	class ExpenseAccountCellHolder extends QuaviVexCellHolder {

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
		ExpenseAccountCellHolder holder = new ExpenseAccountCellHolder();
		return holder;
	}

	@Override
	protected View bindData(int position, View cellView, ViewGroup parent,
			QuaviVexCellHolder h) {
		// Injection runs on every bind, so the holder always refers to the views of the cell being
		// filled.
		x.view().inject(h, cellView);
		if (h != null) {
			// A non-ExpenseAccount entry in dataList throws ClassCastException here.
			ExpenseAccount ea = (ExpenseAccount) dataList.get(position);
			
			((ExpenseAccountCellHolder) h).tvContent1.setText(ea.getCreator()+" "+ea.getType());
			((ExpenseAccountCellHolder) h).tvContent2.setText(DateUtils.format(ea.getCreateTime(),"yyyy.MM.dd"));
			((ExpenseAccountCellHolder) h).tvContent3.setText(ea.getDscp());
			// States 1 and 2 map to their own labels; every other value falls to the third label.
			if (ea.getState() == 1) {
				((ExpenseAccountCellHolder) h).tvContent4.setText("已批准");
			}else if (ea.getState() == 2) {
				((ExpenseAccountCellHolder) h).tvContent4.setText("已驳回");
			}else {
				((ExpenseAccountCellHolder) h).tvContent4.setText("未读");
			}
			
		}
		return cellView;
	}

	@Override
	public View createCellView() {
		return mInflater.inflate(R.layout.item_work_apply_list, null);
	}

}
