/*
 * Binds Menu objects into work cells with a name, a clickable icon and a tinted background. The
 * icon comes from Res.getDrawable with the menu's onClick string, and the background from the
 * menu's colour with its alpha forced to 0x85. xUtils injects the holder fields on each bind
 * before they are filled from dataList.
 */
package com.quavivex.main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.base.adapter.QuaviVexAdapter;
import com.quavivex.common.photo.util.Res;
import com.quavivex.common.utils.StringUtils;
import com.quavivex.mine.menu.model.Menu;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MyWorkAdapter extends QuaviVexAdapter {
	public MyWorkAdapter(Context c, ArrayList<?> dataList) {
		super(c, dataList);
	}

	public MyWorkAdapter(Context c, ArrayList<?> dataList, Callback callback) {
		super(c, dataList, callback);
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
			// Unlike MyAppAdapter, this lookup runs even for an empty onClick; any exception is
			// logged and the icon is left as it was.
			try {
				((MyWorkCellHolder) h).ivWork.setImageDrawable(Res.getDrawable(menu.getOnClick()));
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			
			
			if (!StringUtils.isNullOrEmpty(menu.getColour())) {
				try {
					// Use the menu colour's digits after '#' with a 0x85 alpha prefix
					int startIndex = menu.getColour().lastIndexOf("#");
					String colour = "#85" + menu.getColour().substring(startIndex + 1, menu.getColour().length());
					((MyWorkCellHolder) h).linear_colour.setBackgroundColor(Color.parseColor(colour));
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			((MyWorkCellHolder) h).ivWork.setTag(h);
			((MyWorkCellHolder) h).ivWork.setOnClickListener(this);
		}
		return cellView;
	}

	class MyWorkCellHolder extends QuaviVexCellHolder {

		@ViewInject(R.id.tvChannel)
		private TextView tvMenu;
		@ViewInject(R.id.ivWork)
		private ImageView ivWork;
		
		@ViewInject(R.id.linear_colour)
		private LinearLayout linear_colour;

	}

	@Override
	public View createCellView() {
		return mInflater.inflate(R.layout.item_main_mywork, null);
	}
}
