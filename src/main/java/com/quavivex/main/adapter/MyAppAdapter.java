/*
 * Binds Menu objects into app grid cells that show the menu name and an icon. The icon comes from
 * passing the menu's onClick string to Res.getDrawable. Each cell is filled after xUtils injects
 * the holder fields.
 */
package com.quavivex.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.base.adapter.QuaviVexAdapter;
import com.quavivex.common.photo.util.Res;
import com.quavivex.common.utils.StringUtils;
import com.quavivex.mine.menu.model.Menu;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MyAppAdapter extends QuaviVexAdapter {
	public MyAppAdapter(Context c, ArrayList<?> dataList) {
		super(c, dataList);
	}

	@Override
	protected QuaviVexCellHolder createCellHolder(View cellView) {
		MyWorkCellHolder holder = new MyWorkCellHolder();
		return holder;
	}

	@Override
	protected View bindData(int position, View cellView, ViewGroup parent, QuaviVexCellHolder h) {
		x.view().inject(h, cellView);
		if (h != null) {

			Menu menu = (Menu) dataList.get(position);
			((MyWorkCellHolder) h).tvMenu.setText(menu.getName());
			try {
				// A null or empty onClick skips the lookup and leaves the icon untouched. A failed
				// lookup is caught and logged, so one bad entry does not stop the list from
				// rendering.
				if (!StringUtils.isNullOrEmpty(menu.getOnClick())) {
					((MyWorkCellHolder) h).ivWork.setImageDrawable(Res.getDrawable(menu.getOnClick()));
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return cellView;
	}

	class MyWorkCellHolder extends QuaviVexCellHolder {

		@ViewInject(R.id.tvChannel)
		private TextView tvMenu;
		@ViewInject(R.id.ivWork)
		private ImageView ivWork;
	}

	@Override
	public View createCellView() {
		return mInflater.inflate(R.layout.item_main_myapp, null);
	}
}
