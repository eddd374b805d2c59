/*
 * Shows Contract records as list rows for the base list adapter. createCellView inflates the row
 * layout and createCellHolder supplies an empty holder. bindData fills the holder's TextViews from
 * the view, then writes the contract's name, type and date into them.
 */
package com.quavivex.app.contract.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.contract.model.Contract;
import com.quavivex.base.adapter.QuaviVexAdapter;
import com.quavivex.common.utils.DateUtils;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ContractAdapter extends QuaviVexAdapter {

	public ContractAdapter(Context context, ArrayList<?> list) {
		super(context, list);
	}
	
	public ContractAdapter(Context mContext, ArrayList<?> data, Callback callBack) {
		super(mContext, data, callBack);
	}
	
	/*
	 *  按自己的ItemView样式重写
	 *  (non-Javadoc)
	 * @see com.quavivex.base.adapter.QuaviVexAdapter#bindData(int, android.view.View, android.view.ViewGroup, com.quavivex.base.adapter.QuaviVexAdapter.QuaviVexCellHolder)
	 */
	@Override
	protected View bindData(final int index, View convertView,
			ViewGroup parent, QuaviVexCellHolder holder) {
		// Fills the holder's @ViewInject fields by looking up their ids inside convertView; this
		// has to run before the setText calls below, or the TextView fields would still be null.
		x.view().inject(holder, convertView);
		if(holder != null){
			// The data list must hold only Contract objects at every index, or this cast throws
			// ClassCastException.
			Contract contract=(Contract)dataList.get(index);
			((ContractCellHolder) holder).tvName.setText(contract.getName());
			((ContractCellHolder) holder).tvType.setText(contract.getContractType());
			((ContractCellHolder) holder).tvDate.setText(DateUtils.format(contract.getDate(), "yyyy-MM-dd"));
			((ContractCellHolder) holder).tvTime.setText(DateUtils.format(contract.getDate(), "HH:mm:ss"));
		}		
		return convertView;
	}

	/*
	 * 按项目的item布局直接返回
	 */
	@Override
	public View createCellView() {
		// Inflated with a null parent, so the row is not attached here and its root layout params
		// are not resolved against a parent.
		return mInflater.inflate(R.layout.item_app_contract_list, null);
	}

	@Override
	protected QuaviVexCellHolder createCellHolder(View convertView) {
		return new ContractCellHolder();
	}

	
	/**
	 * Each field is bound by id from the item layout when bindData runs the injection; all four
	 * are TextViews.
	 */
	class ContractCellHolder extends QuaviVexCellHolder {
		
		@ViewInject(R.id.tvName)
		private TextView tvName;
		@ViewInject(R.id.tvType)
		private TextView tvType;
		@ViewInject(R.id.tvDate)
		private TextView tvDate;
		@ViewInject(R.id.tvTime)
		private TextView tvTime;
	}

}
