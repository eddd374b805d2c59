package com.quavivex.im.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.quavivex.base.AppConst;
import com.quavivex.base.QuaviVexApp;
import com.quavivex.base.UserInfo;
import com.quavivex.common.utils.LogUtil;
import com.quavivex.im.MyMessage;
import com.quavivex.mine.user.model.User;

import java.net.InetAddress;
import java.util.Date;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.chat2.Chat;
import org.jivesoftware.smack.chat2.ChatManager;
import org.jivesoftware.smack.chat2.IncomingChatMessageListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.roster.SubscribeListener;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jxmpp.jid.EntityBareJid;
import org.jxmpp.jid.Jid;

/**
 * Keeps the chat connection: connects to the XMPP server of the "xmppServer" setting (host, port
 * and domain; AppConst's host and port by default, the domain being the host) and signs in as the
 * signed-in user. Text messages (the app's format, see ChatActivity) and friend requests are
 * broadcast as AppConst.ACTION_NEW_MESSAGE ("message", and the payload as "body" for the receivers'
 * dealWithMessage) and ACTION_ADD_FRIEND ("userFrom"); a
 * request is left for the receivers to answer.
 */
public class XMPPService extends Service {
	/**
	 * Preferences file with the keys "host", "port" and "domain".
	 */
	public static final String PREFS = "xmppServer";

	private AbstractXMPPConnection connection;

	@Override
	public IBinder onBind(Intent intent) {
		// Started only, never bound.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		QuaviVexApp.setXmppService(this);
	}

	/**
	 * LoginActivity starts the service when the button is pressed, before the reply stores the new
	 * user; the sign-in storing its password (last of the user's values) logs in again as that user.
	 */
	private final SharedPreferences.OnSharedPreferenceChangeListener signIn = new SharedPreferences.OnSharedPreferenceChangeListener() {
		@Override
		public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
			if ("userMd5Password".equals(key)) {
				start();
			}
		}
	};

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Held in a field because SharedPreferences keeps listeners only weakly. Registering the
		// same listener again on a later start adds no second one.
		getSharedPreferences("userInfo", Context.MODE_PRIVATE).registerOnSharedPreferenceChangeListener(signIn);
		start();
		// If killed, the system recreates the service and calls onStartCommand again, which
		// reconnects.
		return START_STICKY;
	}

	private void start() {
		// Connecting is network work, so it runs off the main thread, one thread per start.
		new Thread(new Runnable() {
			@Override
			public void run() {
				connect();
			}
		}).start();
	}

	/** Reads the setting and the user when it runs, so the last of several starts uses the latest. */
	private synchronized void connect() {
		SharedPreferences prefs = getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String host = prefs.getString("host", AppConst.XMPP_HOST);
		int port = prefs.getInt("port", AppConst.XMPP_PORT);
		String domain = prefs.getString("domain", host);
		String user = UserInfo.getInstance().getUserName();
		String password = UserInfo.getInstance().getUserMd5Password();
		// With no signed-in user or password there is nothing to log in as, so the service stays
		// disconnected.
		if (user == null || user.length() == 0 || password.length() == 0) {
			return;
		}
		try {
			// The old connection is dropped first, so only one login is live.
			if (connection != null) {
				connection.disconnect();
			}
			connection = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
					.setHostAddress(InetAddress.getByName(host)).setPort(port).setXmppDomain(domain)
					.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
					.setUsernameAndPassword(user, password).build());
			// Listeners are attached before connect and login so nothing arriving at login is
			// missed.
			ChatManager.getInstanceFor(connection).addIncomingListener(new IncomingChatMessageListener() {
				@Override
				public void newIncomingMessage(EntityBareJid from, Message message, Chat chat) {
					// The sender's local part is the account name that conversations and
					// ChatActivity match on.
					received(from.getLocalpart().toString(), message.getBody());
				}
			});
			Roster.getInstanceFor(connection).addSubscribeListener(new SubscribeListener() {
				@Override
				public SubscribeAnswer processSubscribe(Jid from, Presence presence) {
					User userFrom = new User();
					userFrom.setName(from.getLocalpartOrNull().toString());
					sendBroadcast(new Intent(AppConst.ACTION_ADD_FRIEND).putExtra("userFrom", userFrom));
					// null gives no answer here. XMPPUtil.agreeApplyForFriend answers later.
					return null;
				}
			});
			connection.connect().login();
			// QuaviVexApp gets the new connection only after login succeeds.
			QuaviVexApp.setXmppConnection(connection);
		} catch (Exception e) {
			// Failures are only logged and are not retried here.
			LogUtil.e("XMPP: " + e);
		}
	}

	/** 格式: from卍是否群组消息卍消息类型(1文字)卍内容卍时间卍群组名卍time; only text (type 1) is told. */
	private void received(String from, String body) {
		String[] word = body.split(AppConst.SPLIT);
		// Bodies with fewer than 7 fields, or a type other than "1", are dropped. In
		// ChatActivity's format, word[3] is the text.
		if (word.length < 7 || !"1".equals(word[2])) {
			return;
		}
		User userFrom = new User();
		userFrom.setName(from);
		MyMessage message = new MyMessage();
		message.setUser(userFrom);
		message.setText(word[3]);
		// Arrival time, not the time in word[4].
		message.setDate(new Date());
		message.setRead(false);
		// Both the parsed message and the raw body go out, for receivers that parse the body
		// themselves.
		sendBroadcast(new Intent(AppConst.ACTION_NEW_MESSAGE).putExtra("message", message).putExtra("body", body));
	}

	@Override
	public void onDestroy() {
		getSharedPreferences("userInfo", Context.MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(signIn);
		if (connection != null) {
			connection.disconnect();
			// Cleared so senders see no connection after the service stops.
			QuaviVexApp.setXmppConnection(null);
		}
		QuaviVexApp.setXmppService(null);
		super.onDestroy();
	}
}
