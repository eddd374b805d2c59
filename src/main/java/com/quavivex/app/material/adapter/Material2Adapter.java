/*
 * Binds Material items to rows showing name, model and total quantity with unit, and no clickable
 * parts. createCellHolder supplies a Material2CellHolder, and bindData injects its views on each
 * bind before filling them from the item at that position.
 */
package com.quavivex.app.material.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.material.model.Material;
import com.quavivex.base.adapter.QuaviVexAdapter;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class Material2Adapter extends QuaviVexAdapter {
	public Material2Adapter(Context c, ArrayList<?> dataList) {
		super(c, dataList);
	}

	public Material2Adapter(Context c, ArrayList<?> dataList, Callback callback) {
		super(c, dataList, callback);
	}

	class Material2CellHolder extends QuaviVexCellHolder {
		@ViewInject(R.id.tvName)
		private TextView tvName;
		@ViewInject(R.id.tvModel)
		private TextView tvModel;
		@ViewInject(R.id.tvTotalNumber)
		private TextView tvTotalNumber;
	}

	@Override
	protected QuaviVexCellHolder createCellHolder(View cellView) {
		QuaviVexCellHolder h = new Material2CellHolder();
		return h;
	}

	@Override
	protected View bindData(int position, View cellView, ViewGroup parent,
			QuaviVexCellHolder h) {
		x.view().inject(h, cellView);

		if (h != null) {
			// The total cell joins quantity and unit with no separator, so a total of 12 with unit
			// "kg" reads "12kg".
			Material material = (Material) dataList.get(position);

			((Material2CellHolder) h).tvName.setText(material.getName());
			((Material2CellHolder) h).tvModel.setText(material.getModel());
			((Material2CellHolder) h).tvTotalNumber.setText(material
					.getTotalNumber() + material.getUnit());
		}

		return cellView;
	}

	@Override
	public View createCellView() {
		return mInflater.inflate(R.layout.item_app_material2_list, null);
	}
}
