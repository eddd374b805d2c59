/*
 * Shows each SysParameter of the list as one row with its value and two action icons. The base
 * adapter asks createCellView for a row view and createCellHolder for a holder. bindData then
 * fills the holder and sends both icons' clicks back to this adapter.
 */
package com.quavivex.mine.financetype.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.base.adapter.QuaviVexAdapter;
import com.quavivex.mine.financetype.model.SysParameter;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class SysParameterAdapter extends QuaviVexAdapter {

	public SysParameterAdapter(Context mContext, ArrayList<?> dataList) {
		super(mContext, dataList);
	}

	public SysParameterAdapter(Context mContext, ArrayList<?> dataList,
			Callback callback) {
		super(mContext, dataList, callback);
	}

	@Override
	protected QuaviVexCellHolder createCellHolder(View cellView) {
		return new SysParameterCellHolder();
	}

	@Override
	protected View bindData(int position, View cellView, ViewGroup parent,
			QuaviVexCellHolder data) {
		// xUtils fills the holder's @ViewInject fields with the views whose ids are in this row,
		// so tvName, ivUpdate and ivRemove point at this cellView.
		x.view().inject(data, cellView);
		if (data != null) {
			// The row's item comes from dataList at the same position. Both icons get the holder
			// as their tag, so the adapter's click handler can tell which row was tapped.
			SysParameter sysParameter = (SysParameter) dataList.get(position);
			((SysParameterCellHolder) data).tvName.setText(sysParameter
					.getValue());
			((SysParameterCellHolder) data).ivUpdate.setTag(data);
			((SysParameterCellHolder) data).ivUpdate.setOnClickListener(this);
			((SysParameterCellHolder) data).ivRemove.setTag(data);
			((SysParameterCellHolder) data).ivRemove.setOnClickListener(this);
		}
		return cellView;
	}

	@Override
	public View createCellView() {
		// The parent passed is null, so the row is inflated without the list's layout params.
		return mInflater.inflate(R.layout.item_mine_financetype_list, null);
	}

	/**
	 * These fields are filled by injection in bindData, not by findViewById.
	 */
	class SysParameterCellHolder extends QuaviVexCellHolder {
		@ViewInject(R.id.tvName)
		private TextView tvName;
		@ViewInject(R.id.ivUpdate)
		private ImageView ivUpdate;
		@ViewInject(R.id.ivRemove)
		private ImageView ivRemove;
	}
}
