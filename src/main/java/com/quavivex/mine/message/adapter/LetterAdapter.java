/*
 * Shows a list of Letter objects as rows with each letter's title and creation time. The base
 * adapter gets the row view from createCellView and the holder from createCellHolder, then calls
 * bindData to inject the holder's TextViews and fill them from the Letter at that position.
 */
package com.quavivex.mine.message.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.base.adapter.QuaviVexAdapter;
import com.quavivex.common.utils.DateUtils;
import com.quavivex.mine.message.model.Letter;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class LetterAdapter extends QuaviVexAdapter {

	public LetterAdapter(Context context, ArrayList<?> dataList) {
		super(context, dataList);
	}

	@Override
	protected QuaviVexCellHolder createCellHolder(View view) {
		LetterCellHolder holder = new LetterCellHolder();
		return holder;
	}

	@Override
	protected View bindData(int position, View convertView, ViewGroup parent,
			QuaviVexCellHolder holder) {
		// Re-injects the holder's annotated fields against this row each time, so they point at
		// this row's TextViews before the text is set.
		x.view().inject(holder,convertView);
		if (holder != null) {
			// Entries must be Letter objects with a non-null LetterText, since both are
			// dereferenced without checks.
			Letter letter  = (Letter) dataList.get(position);
			((LetterCellHolder)holder).tvLetterTitle.setText(letter.getLetterText().getMessageTitle());
			if(letter.getCreateTime()!=null){
				((LetterCellHolder)holder).tvLetterTime.setText(DateUtils.format(letter.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
			}
		}
		return convertView;
	}

	@Override
	public View createCellView() {
		return mInflater.inflate(R.layout.item_app_letter_list, null);
	}

	 class LetterCellHolder extends QuaviVexCellHolder {
		 @ViewInject(R.id.tvLetterTitle)  
		 private TextView tvLetterTitle;
		 @ViewInject(R.id.tvLetterTime)  
		 private TextView tvLetterTime;
	}
}
