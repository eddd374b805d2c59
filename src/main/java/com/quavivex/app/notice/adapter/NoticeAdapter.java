/*
 * Shows each Notice in the data list as a row. The row holds the title, the creation date as
 * yyyy.MM.dd, the content and a read or unread label. createCellView inflates the row,
 * createCellHolder makes an empty holder, and bindData injects the views and fills them.
 */
package com.quavivex.app.notice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.notice.model.Notice;
import com.quavivex.base.adapter.QuaviVexAdapter;
import com.quavivex.common.utils.DateUtils;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class NoticeAdapter extends QuaviVexAdapter{
	
	public NoticeAdapter(Context c, ArrayList<?> dataList){
		super(c,dataList);
	}
	
	class NoticeCellHolder extends QuaviVexCellHolder{
		
		@ViewInject(R.id.tvTitle)
		private TextView title;
		@ViewInject(R.id.tvCreateTime)
		private TextView createTime;
		@ViewInject(R.id.tvContent)
		private TextView content;
		@ViewInject(R.id.tvReaded)
		private TextView readed;

	}

	@Override
	protected QuaviVexCellHolder createCellHolder(View cellView) {
		NoticeCellHolder holder = new NoticeCellHolder();
		return holder;
	}

	@Override
	protected View bindData(int position, View cellView, ViewGroup parent,
			QuaviVexCellHolder h) {
		// Injection runs on every bind, so the holder's views are looked up again each time a row
		// is filled.
		x.view().inject(h, cellView);
		if(h!=null){
			Notice notice = (Notice) dataList.get(position);
			((NoticeCellHolder)h).title.setText(notice.getTitle());
			((NoticeCellHolder)h).createTime.setText(DateUtils.format(notice.getCreateTime(), "yyyy.MM.dd"));
			((NoticeCellHolder)h).content.setText(notice.getContent());
			// Only a state of 1 shows as read; any other value, including 0, shows as unread.
			if(notice.getState()==1L){
				((NoticeCellHolder)h).readed.setText("已读");				
			}else{
				((NoticeCellHolder)h).readed.setText("未读");	
			}
		}
		return cellView;
	}

	@Override
	public View createCellView() {
		
		return mInflater.inflate(R.layout.item_app_notice_item, null);
	}

}
