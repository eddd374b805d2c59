/*
 * Read-only detail list: the base QuaviVexAdapter creates each row from item_common_detail.
 * bindData injects the holder's text views and writes one Menu's name and remark into them; rows
 * have no click handling here.
 */
package com.quavivex.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavivex.base.adapter.QuaviVexAdapter;
import com.quavivex.mine.menu.model.Menu;
import com.zaltevio.mingjiegongcheng.R;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Detail rows: each Menu's name as the label and its remark as the value.
 */
public class CommonDetailAdapter extends QuaviVexAdapter {
	public CommonDetailAdapter(Context c, ArrayList<Menu> dataList) {
		super(c, dataList);
	}

	@Override
	protected QuaviVexCellHolder createCellHolder(View cellView) {
		return new CommonDetailCellHolder();
	}

	@Override
	protected View bindData(int position, View cellView, ViewGroup parent, QuaviVexCellHolder h) {
		if (h != null) {
			x.view().inject(h, cellView);
			// The list must hold Menu objects; an element of any other type fails this cast when
			// its row is drawn.
			Menu menu = (Menu) dataList.get(position);
			((CommonDetailCellHolder) h).tvName.setText(menu.getName());
			((CommonDetailCellHolder) h).tvRemark.setText(menu.getRemark());
		}
		return cellView;
	}

	class CommonDetailCellHolder extends QuaviVexCellHolder {
		@ViewInject(R.id.tvName)
		private TextView tvName;
		@ViewInject(R.id.tvRemark)
		private TextView tvRemark;
	}

	@Override
	public View createCellView() {
		return mInflater.inflate(R.layout.item_common_detail, null);
	}
}
