/*
 * Shows suppliers as list rows. The base adapter holds the data list and inflater, asks
 * createCellHolder for a holder per row and calls bindData to fill it. bindData uses xUtils to
 * inject the row's views into the holder, then copies the supplier's name and contacts into two
 * fields and blanks the other two.
 */
package com.quavivex.app.supplier.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.supplier.model.Supplier;
import com.quavivex.base.adapter.QuaviVexAdapter;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class SupplierAdapter extends QuaviVexAdapter {

	public SupplierAdapter(Context context, ArrayList<?> data) {
		super(context, data);
	}

	/**
	 * Row view holder; xUtils fills these fields from the inflated row, so each field's id must
	 * exist in item_app_supplier_item.
	 */
	class SupplierCellHolder extends QuaviVexCellHolder {

		// 供应商名称
		@ViewInject(R.id.etName)
		private TextView etName;

		@ViewInject(R.id.etCreateTime)
		private TextView etCreateTime;

		@ViewInject(R.id.etContent)
		private TextView etContent;

		@ViewInject(R.id.etReaded)
		private TextView etReaded;
	}

	@Override
	protected QuaviVexCellHolder createCellHolder(View cell) {
		return new SupplierCellHolder();
	}

	/**
	 * 绑定数据
	 */
	@Override
	protected View bindData(final int position, View convertView, ViewGroup parent,
							final QuaviVexCellHolder holder) {
		// Binds the holder's annotated fields to views inside convertView; it must run before the
		// setText calls below, which read those fields.
		x.view().inject(holder, convertView);

		if (holder != null) {
			// Assumes every element of dataList is a Supplier; any other type throws
			// ClassCastException here.
			Supplier supplier = (Supplier) dataList.get(position);
			((SupplierCellHolder) holder).etName.setText(supplier.getName());
			((SupplierCellHolder) holder).etCreateTime.setText("");
			((SupplierCellHolder) holder).etContent.setText(supplier.getContacts());
			((SupplierCellHolder) holder).etReaded.setText("");
		}
		return convertView;
	}

	/**
	 * 创建自定条目布局
	 */
	@Override
	public View createCellView() {
		return mInflater.inflate(R.layout.item_app_supplier_item, null);
	}

}
