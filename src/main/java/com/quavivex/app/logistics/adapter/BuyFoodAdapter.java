/*
 * Shows a list of BuyFood records as rows with name, price, unit and quantity. The base adapter
 * provides the data list and the inflater. createCellView inflates the row layout,
 * createCellHolder returns an empty holder, and bindData fills the holder's views before copying
 * one record's values into them.
 */
package com.quavivex.app.logistics.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.logistics.model.BuyFood;
import com.quavivex.base.adapter.QuaviVexAdapter;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 类描述：采购明细数据绑定
 */
public class BuyFoodAdapter extends QuaviVexAdapter {

	public BuyFoodAdapter(Context context, ArrayList<?> dataList) {
		super(context, dataList);
	}

	@Override
	protected QuaviVexCellHolder createCellHolder(View cellView) {
		BuyFoodCellHolder holder = new BuyFoodCellHolder();
		return holder;
	}

	@Override
	protected View bindData(int position, View cellView, ViewGroup parent,
			QuaviVexCellHolder holder) {
		// Injection runs on every bind. It looks up the four TextViews by id inside this row view,
		// so the holder's fields are only set after this call.
		x.view().inject(holder, cellView);
		if (holder != null) {
			// Every element of the data list must be a BuyFood, or this cast throws
			// ClassCastException.
			BuyFood buyfood = (BuyFood) dataList.get(position);
			((BuyFoodCellHolder) holder).tvName.setText(buyfood.getName());
			((BuyFoodCellHolder) holder).tvPrice.setText(buyfood.getPrice()+"");
			((BuyFoodCellHolder) holder).tvUnit.setText(buyfood.getUnit());
			((BuyFoodCellHolder) holder).tvQuantity.setText(buyfood.getQuantity());
		}
		return cellView;
	}

	@Override
	public View createCellView() {
		return mInflater.inflate(R.layout.item_app_buyfood_list, null);
	}

	class BuyFoodCellHolder extends QuaviVexCellHolder {
		
		@ViewInject(R.id.tvName)
		private TextView tvName;
		@ViewInject(R.id.tvPrice)
		private TextView tvPrice;
		@ViewInject(R.id.tvUnit)
		private TextView tvUnit;
		@ViewInject(R.id.tvQuantity)
		private TextView tvQuantity;
		
	}
}
