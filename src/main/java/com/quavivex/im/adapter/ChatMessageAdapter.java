/*
 * Adapter over a conversation's shared message list. A row's type depends on whether the sender's
 * account name equals the name given at construction. Each of the two types inflates its own
 * layout, and only received rows show the sender's name.
 */
package com.quavivex.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.im.MyMessage;

import java.util.List;

/**
 * 聊天消息adapter: the signed-in user's messages in sent rows (row_sent_message), the others'
 * in received rows (row_received_message) with the sender's name.
 */
public class ChatMessageAdapter extends BaseAdapter {
	private static final int TYPE_SENT = 0;
	private static final int TYPE_RECEIVED = 1;

	private LayoutInflater mInflater;
	private List<Object> messages;
	private String me;

	/** me: the signed-in user's account name. */
	public ChatMessageAdapter(Context context, List<Object> messages, String me) {
		this.mInflater = LayoutInflater.from(context);
		this.messages = messages;
		this.me = me;
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// With two view types, ListView recycles sent rows only into sent rows and received rows
		// only into received rows; getItemViewType must return 0 or 1 to match.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		MyMessage message = (MyMessage) messages.get(position);
		// A message with no user counts as received. For example, with me "a", sender "a" gives
		// TYPE_SENT and sender "b" gives TYPE_RECEIVED.
		return message.getUser() != null && me.equals(message.getUser().getName()) ? TYPE_SENT : TYPE_RECEIVED;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyMessage message = (MyMessage) messages.get(position);
		boolean sent = getItemViewType(position) == TYPE_SENT;
		// Because of the view type, a recycled view already has the right layout, so only its text
		// is rebound.
		if (convertView == null) {
			convertView = mInflater.inflate(sent ? R.layout.row_sent_message : R.layout.row_received_message, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_chatcontent)).setText(message.getText());
		if (!sent && message.getUser() != null) {
			((TextView) convertView.findViewById(R.id.tv_userid)).setText(message.getUser().getName());
		}
		return convertView;
	}
}
