/*
 * Binds Channel items to rows with an icon, a name banner and an optional background color. xUtils
 * injects the holder's three view fields from the row inflated in createCellView, and bindData
 * then fills them from the Channel at the given position.
 */
package com.quavivex.app.schedule.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.schedule.Channel;
import com.quavivex.base.adapter.QuaviVexAdapter;
import com.quavivex.common.utils.StringUtils;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ScheduleQueryAdapter extends QuaviVexAdapter
{

	public ScheduleQueryAdapter(Context c,ArrayList<?> dataList)
	{
		super(c, dataList);
	}

	@Override
	protected QuaviVexCellHolder createCellHolder(View cellView)
	{
		ScheduleQueryCellHolder holder = new ScheduleQueryCellHolder();
		return holder;
	}

	@Override
	protected View bindData(int position, View cellView, ViewGroup parent, QuaviVexCellHolder h)
	{

		x.view().inject(h, cellView);

		if (h != null)
		{
			
			// Elements must be Channel instances, and getIcon is used as a drawable resource id,
			// so it must name an existing drawable or getDrawable throws.
			Channel channel = (Channel) dataList.get(position);
			
			((ScheduleQueryCellHolder) h).ivHead.setImageDrawable(mContext.getResources().getDrawable(channel.getIcon()));
			
			((ScheduleQueryCellHolder) h).tvBanner.setText(channel.getName());
			
			// The remark is read as a color string for Color.parseColor, such as "#FF8800". When
			// it is null, empty or unparseable, the background is left as it was and the parse
			// error is only printed.
			if (!StringUtils.isNullOrEmpty(channel.getRemark())) {
				try
				{
					((ScheduleQueryCellHolder) h).layoutBackGround.setBackgroundColor(Color.parseColor(channel.getRemark()));
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
			}
		}
		return cellView;
	}
	
	
	class ScheduleQueryCellHolder extends QuaviVexCellHolder
	{

		@ViewInject(R.id.ivHead)
		private ImageView ivHead;

		@ViewInject(R.id.tvBanner)
		private TextView tvBanner;
		
		@ViewInject(R.id.layoutBackGround)
		private LinearLayout layoutBackGround;

	}

	@Override
	public View createCellView()
	{
		return mInflater.inflate(R.layout.item_app_schedulequery, null);
	}

}
