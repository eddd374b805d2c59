/*
 * Supplies friend-request rows to the base adapter: each cell is inflated from the item layout and
 * paired with an empty holder. On each bind xUtils fills the holder's annotated view fields from
 * the cell, then the row's name goes into tvName.
 */
package com.quavivex.im.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.base.adapter.QuaviVexAdapter;
import com.quavivex.im.NewFriendMessage;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/** 
* @ClassName: NewFriendMessageAdapter 
* @Description: 申请与通知adapter
*  
*/
public class NewFriendMessageAdapter extends QuaviVexAdapter {
	public NewFriendMessageAdapter(Context c,
			ArrayList<?> dataList) {
		super(c, dataList);
	}

	@Override
	protected QuaviVexCellHolder createCellHolder(View cellView) {
		NewFriendMessageCellHolder  holder = new NewFriendMessageCellHolder();
		return holder;
	}

	@Override
	protected View bindData(int position, View cellView, ViewGroup parent,
			QuaviVexCellHolder h) {
		// Injection runs on every bind, so the holder points at the views of the cell being bound,
		// recycled or new.
		x.view().inject(h, cellView);		
		if (h != null)	{
			// The cast needs every entry of the list given to the constructor to be a
			// NewFriendMessage, although the constructor accepts any list.
			NewFriendMessage newFriendMessage = (NewFriendMessage) dataList.get(position);
			((NewFriendMessageCellHolder) h).tvName.setText(newFriendMessage.getName());
		}
		return cellView;
	}

	@Override
	public View createCellView() {
		return mInflater.inflate(R.layout.item_im_newfriendsmsag, null);
	}
	
	class NewFriendMessageCellHolder extends QuaviVexCellHolder {
		@ViewInject(R.id.tvAdded)
		private TextView tvAdded;
		@ViewInject(R.id.tvName)
		private TextView tvName;
		@ViewInject(R.id.btnAdd)
		private Button btnAdd;
	}
}
