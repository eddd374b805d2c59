/*
 * Binds WorkSetting items into list rows that show each setting's name and the weekdays it covers.
 * createCellHolder returns an empty holder. bindData fills the holder's TextView fields by
 * injecting them from the row view, then reads the item at that position and writes its name and
 * weekday label.
 */
package com.quavivex.app.worksetting.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.worksetting.model.WorkSetting;
import com.quavivex.base.adapter.QuaviVexAdapter;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class WorkSettingAdapter extends QuaviVexAdapter {

	public WorkSettingAdapter(Context context, ArrayList<?> dataList) {
		super(context, dataList);
	}

	@Override
	protected QuaviVexCellHolder createCellHolder(View cellView) {
		WorkSettingCellHolder cellHolder = new WorkSettingCellHolder();
		return cellHolder;
	}

	@Override
	protected View bindData(int position, View cellView, ViewGroup parent,
			QuaviVexCellHolder itemHolder) {
		final int index = position;
		// Injection runs on every bind, so a reused row has its holder fields resolved again
		// against the current cell view.
		x.view().inject(itemHolder, cellView);
		if (itemHolder != null) {
			WorkSetting commInfo = (WorkSetting)dataList.get(index);
			((WorkSettingCellHolder) itemHolder).tvName.setText(commInfo.getName());
			String massage = "";
			// Labels are appended from Monday to Sunday with no separator. For example, Monday and
			// Friday set gives "周一周五". With no day set, the message stays an empty string.
			if (commInfo.getwMonday()) {
				massage = massage + "周一";
			}
			if (commInfo.getwTuesday()) {
				massage = massage + "周二";
			}
			if (commInfo.getwWednesday()) {
				massage = massage + "周三";
			}
			if (commInfo.getwThursday()) {
				massage = massage + "周四";
			}
			if (commInfo.getwFriday()) {
				massage = massage + "周五";
			}
			if (commInfo.getwSaturday()) {
				massage = massage + "周六";
			}
			if (commInfo.getwSunday()) {
				massage = massage + "周日";
			}
			System.out.println("massage");
			((WorkSettingCellHolder) itemHolder).tvMessage.setText(massage);
		}

		return cellView;
	}

	@Override
	public View createCellView() {
		return mInflater.inflate(R.layout.item_app_worksetting_item, null);
	}

	class WorkSettingCellHolder extends QuaviVexCellHolder{
		@ViewInject(R.id.tvName)
		private TextView tvName;
		@ViewInject(R.id.tvMessage)
		private TextView tvMessage;
	}
}
