/*
 * Binds Material items to rows showing name and model plus an add icon. For each row,
 * createCellHolder supplies a Material1CellHolder and bindData injects its views, fills them from
 * the item at that position, and returns the row view. The add icon carries its row's holder as
 * its tag and has the adapter itself as its click listener.
 */
package com.quavivex.app.material.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.material.model.Material;
import com.quavivex.base.adapter.QuaviVexAdapter;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class Material1Adapter extends QuaviVexAdapter {
	public Material1Adapter(Context c, ArrayList<?> dataList) {
		super(c, dataList);
	}

	public Material1Adapter(Context c, ArrayList<?> dataList, Callback callback) {
		super(c, dataList, callback);
	}

	class Material1CellHolder extends QuaviVexCellHolder {
		@ViewInject(R.id.tvName)
		private TextView tvName;
		@ViewInject(R.id.tvModel)
		private TextView tvModel;

		@ViewInject(R.id.ivAdd)
		private ImageView ivAdd;
	}

	@Override
	protected QuaviVexCellHolder createCellHolder(View cellView) {
		QuaviVexCellHolder h = new Material1CellHolder();
		return h;
	}

	@Override
	protected View bindData(int position, View cellView, ViewGroup parent,
			QuaviVexCellHolder h) {
		// Injection runs on every bind, so the holder's fields point at the views of the row now
		// being bound.
		x.view().inject(h, cellView);

		if (h != null) {
			// The data list must hold Material objects; any other type fails this cast.
			Material material = (Material) dataList.get(position);

			((Material1CellHolder) h).tvName.setText(material.getName());
			((Material1CellHolder) h).tvModel.setText(material.getModel());

			((Material1CellHolder) h).ivAdd.setTag(h);
			((Material1CellHolder) h).ivAdd.setOnClickListener(this);
		}

		return cellView;
	}

	@Override
	public View createCellView() {
		return mInflater.inflate(R.layout.item_app_material1_list, null);
	}
}
