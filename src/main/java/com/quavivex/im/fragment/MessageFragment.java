/*
 * Builds one text row per conversation from QuaviVexApp's list. A row uses the group name for
 * group chats and the peer's name otherwise, and appends the unread count when it is above zero.
 * The rows list backs the ArrayAdapter, so doRefresh rebuilds it in place rather than replacing
 * it.
 */
package com.quavivex.im.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.base.QuaviVexApp;
import com.quavivex.base.fragment.QuaviVexFragment;
import com.quavivex.im.Conversation;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 消息: the list of conversations (QuaviVexApp's conversation list) with their unread counts;
 * doRefresh() shows the list again after a message arrived.
 */
@ContentView(R.layout.fragment_im_message)
public class MessageFragment extends QuaviVexFragment {

	@ViewInject(R.id.lvConversation)
	private ListView lvConversation;

	private ArrayList<String> rows = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		setWindowTitle("消息");
		return super.inflaterView(inflater, container, bundle);
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows);
		lvConversation.setAdapter(adapter);
		doRefresh();
	}

	/** 刷新会话列表 */
	public void doRefresh() {
		// If doRefresh is called before initWidget creates the adapter, it does nothing;
		// initWidget's own call then fills the list.
		if (adapter == null) {
			return;
		}
		rows.clear();
		for (Conversation conversation : QuaviVexApp.getInstance().getConversationList()) {
			String name = conversation.getGroupConversation() ? conversation.getGroupName() : conversation.getName();
			// For example, name "Li" with 3 unread gives "Li (3)"; with 0 unread it gives just
			// "Li".
			rows.add(conversation.getNewMessageCount() > 0 ? name + " (" + conversation.getNewMessageCount() + ")" : name);
		}
		adapter.notifyDataSetChanged();
	}
}
