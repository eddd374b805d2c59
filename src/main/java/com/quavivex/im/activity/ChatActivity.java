/*
 * initWidget reads the "user" extra and gets the QuaviVexApp conversation for a User whose id and
 * real name are that user's account name. It binds a ChatMessageAdapter to that conversation's
 * word list and registers for new-message broadcasts. send() appends the message locally and
 * redraws before any network step, so the message shows even with no connection. The XMPP send
 * then runs on its own thread.
 */
package com.quavivex.im.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.base.AppConst;
import com.quavivex.base.QuaviVexApp;
import com.quavivex.base.UserInfo;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.common.utils.LogUtil;
import com.quavivex.im.Conversation;
import com.quavivex.im.MyMessage;
import com.quavivex.im.adapter.ChatMessageAdapter;
import com.quavivex.mine.user.model.User;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.chat2.ChatManager;
import org.jxmpp.jid.impl.JidCreate;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 聊天: shows the messages of the conversation with the user of the extra "user" and sends
 * typed text to that user over the XMPP connection, when there is one. The conversation is the one
 * that FragmentContact.dealWithMessage keeps that user's incoming messages in (known by the account
 * name, as XMPP names the sender), so they show at once and on reopen.
 */
@ContentView(R.layout.activity_im_chat)
public class ChatActivity extends QuaviVexActivity {

	@ViewInject(R.id.lvMessage)
	private ListView lvMessage;
	@ViewInject(R.id.etContent)
	private EditText etContent;

	private User user;
	private Conversation conversation;
	private ChatMessageAdapter adapter;

	/**
	 * Adds nothing itself; when the sender's name equals the open chat's user name, it only clears
	 * the unread count and redraws the shared list that is filled elsewhere.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			MyMessage message = (MyMessage) intent.getSerializableExtra("message");
			if (message.getUser().getName().equals(user.getName())) {
				conversation.setNewMessageCount(0);
				refresh();
			}
		}
	};

	@Override
	public void initWidget() {
		user = (User) getIntent().getSerializableExtra("user");
		setWindowTitle(user.getRealName() != null ? user.getRealName() : user.getName());
		super.initWidget();
		User sender = new User();
		sender.setId(user.getName());
		sender.setRealName(user.getName());
		conversation = QuaviVexApp.getInstance().getConversation(sender);
		conversation.setNewMessageCount(0);
		adapter = new ChatMessageAdapter(this, conversation.getWordList(), UserInfo.getInstance().getUserName());
		lvMessage.setAdapter(adapter);
		refresh();
		// Registered after the adapter exists, since onReceive calls refresh(), which uses the
		// adapter; onDestroy unregisters it.
		registerReceiver(receiver, new IntentFilter(AppConst.ACTION_NEW_MESSAGE));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// refresh() needs the adapter, so nothing is redrawn until initWidget has built it.
		if (adapter != null) {
			refresh();
		}
	}

	/** 发送 */
	@Event(R.id.btnSend)
	private void send(View view) {
		final String text = etContent.getText().toString().trim();
		if (text.length() == 0) {
			showToast("请输入内容");
			return;
		}
		// This one formatted time feeds both the conversation's last time and the time field of
		// the sent body.
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
		User me = new User();
		me.setId(UserInfo.getInstance().getUserId());
		me.setName(UserInfo.getInstance().getUserName());
		me.setRealName("我");
		MyMessage message = new MyMessage();
		message.setUser(me);
		message.setRead(true);
		message.setDate(new Date());
		message.setText(text);
		conversation.getWordList().add(message);
		conversation.setLastMessage(text);
		conversation.setLastTime(time);
		etContent.setText("");
		refresh();

		// The message is already in the list, so with no connection only the network send is
		// skipped. Otherwise, for account "u1", text "hi" and time T, the body is
		// "u1卍false卍1卍hi卍T卍卍0": seven fields with type 1 and an empty group name, as received()
		// requires.
		final XMPPConnection connection = QuaviVexApp.getXmppConnection();
		if (connection == null) {
			return;
		}
		// 格式: from卍是否群组消息卍消息类型(1文字)卍内容卍时间卍群组名卍time (as the receivers parse it)
		final String body = me.getName() + "卍false卍1卍" + text + "卍" + time + "卍卍0";
		// Addresses the peer's account name at the connection's service domain, falling back to
		// the id when the name is null.
		final String to = (user.getName() != null ? user.getName() : user.getId() + "") + "@"
				+ connection.getXMPPServiceDomain();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					ChatManager.getInstanceFor(connection).chatWith(JidCreate.entityBareFrom(to)).send(body);
				} catch (Exception e) {
					LogUtil.e("XMPP: " + e);
					showToast("发送失败");
				}
			}
		}).start();
	}

	/** Shows the conversation's messages again, the last at the bottom. */
	private void refresh() {
		adapter.notifyDataSetChanged();
		// Selects the last row so the newest message is scrolled into view.
		lvMessage.setSelection(adapter.getCount() - 1);
	}
}
