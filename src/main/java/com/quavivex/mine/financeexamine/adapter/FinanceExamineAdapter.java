/*
 * Fills rows of a finance-examine list by overriding the row hooks of QuaviVexAdapter. Every row
 * gets an empty FinanceExamineCellHolder, and binding only runs xUtils view injection from that
 * holder onto the row view before returning the same view.
 */
package com.quavivex.mine.financeexamine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quavivex.base.adapter.QuaviVexAdapter;

import java.util.ArrayList;

import org.xutils.x;

public class FinanceExamineAdapter extends QuaviVexAdapter {

	public FinanceExamineAdapter(Context c, ArrayList<?> listItems) {
		super(c, listItems);
	}

	public FinanceExamineAdapter(Context c, ArrayList<?> listItems, Callback callback) {
		super(c, listItems, callback);
	}

	@Override
	public View createCellView() {
		return null;
	}
	
	@Override
	protected QuaviVexCellHolder createCellHolder(View cellView) {
		FinanceExamineCellHolder holder = new FinanceExamineCellHolder();
		return holder;
	}
	
	@Override
	protected View bindData(int index, View cellView, ViewGroup arg2, QuaviVexCellHolder holderObj) {
		// xUtils wires the holder's annotated view fields to children of cellView; the index is
		// not used, so no row data is written here.
		x.view().inject(holderObj, cellView);
		return cellView;
	}
	
	/**
	 * Holder type created for every cell; it adds no fields to QuaviVexCellHolder.
	 */
	class FinanceExamineCellHolder extends QuaviVexCellHolder {
		
	}

}
