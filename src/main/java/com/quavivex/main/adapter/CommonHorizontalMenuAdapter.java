/*
 * Menu list adapter: the base QuaviVexAdapter creates rows from item_common_horizontalmenu.
 * bindData fills the name and remark from each Menu, then looks up a drawable through Res by the
 * menu's onClick string, showing it when found and removing the icon otherwise.
 */
package com.quavivex.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivex.base.adapter.QuaviVexAdapter;
import com.quavivex.common.photo.util.Res;
import com.quavivex.common.utils.StringUtils;
import com.quavivex.mine.menu.model.Menu;
import com.zaltevio.mingjiegongcheng.R;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Menu entries as list rows: the icon named by the menu's onClick value, its name and remark.
 */
public class CommonHorizontalMenuAdapter extends QuaviVexAdapter {
	public CommonHorizontalMenuAdapter(Context c, ArrayList<Menu> dataList) {
		super(c, dataList);
	}

	@Override
	protected QuaviVexCellHolder createCellHolder(View cellView) {
		return new CommonHorizontalMenuCellHolder();
	}

	@Override
	protected View bindData(int position, View cellView, ViewGroup parent, QuaviVexCellHolder h) {
		if (h != null) {
			x.view().inject(h, cellView);
			CommonHorizontalMenuCellHolder holder = (CommonHorizontalMenuCellHolder) h;
			Menu menu = (Menu) dataList.get(position);
			holder.tvName.setText(menu.getName());
			holder.tvRemark.setText(menu.getRemark());
			// The lookup runs only for a non-empty name, and a name with no matching drawable also
			// hides the icon, while GONE lets the text take its space. Because rows are recycled,
			// both branches set visibility so an icon from an earlier row never stays.
			if (!StringUtils.isNullOrEmpty(menu.getOnClick()) && Res.getDrawable(menu.getOnClick()) != null) {
				holder.ivIcon.setImageDrawable(Res.getDrawable(menu.getOnClick()));
				holder.ivIcon.setVisibility(View.VISIBLE);
			} else {
				holder.ivIcon.setVisibility(View.GONE);
			}
		}
		return cellView;
	}

	class CommonHorizontalMenuCellHolder extends QuaviVexCellHolder {
		@ViewInject(R.id.ivIcon)
		private ImageView ivIcon;
		@ViewInject(R.id.tvName)
		private TextView tvName;
		@ViewInject(R.id.tvRemark)
		private TextView tvRemark;
	}

	@Override
	public View createCellView() {
		return mInflater.inflate(R.layout.item_common_horizontalmenu, null);
	}
}
