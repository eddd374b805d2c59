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

import java.net.InetAddress;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;

/**
 * Keeps the chat connection: connects to the XMPP server of the "xmppServer" setting (host, port
 * and domain; AppConst's host and port by default, the domain being the host) and signs in as the
 * signed-in user.
 */
public class XMPPService extends Service {
	public static final String PREFS = "xmppServer";

	private AbstractXMPPConnection connection;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		QuaviVexApp.setXmppService(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		SharedPreferences prefs = getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		final String host = prefs.getString("host", AppConst.XMPP_HOST);
		final int port = prefs.getInt("port", AppConst.XMPP_PORT);
		final String domain = prefs.getString("domain", host);
		final String user = UserInfo.getInstance().getUserName();
		final String password = UserInfo.getInstance().getUserMd5Password();
		new Thread(new Runnable() {
			@Override
			public void run() {
				connect(host, port, domain, user, password);
			}
		}).start();
		return START_STICKY;
	}

	private synchronized void connect(String host, int port, String domain, String user, String password) {
		try {
			connection = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
					.setHostAddress(InetAddress.getByName(host)).setPort(port).setXmppDomain(domain)
					.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
					.setUsernameAndPassword(user, password).build());
			connection.connect().login();
			QuaviVexApp.setXmppConnection(connection);
		} catch (Exception e) {
			LogUtil.e("XMPP: " + e);
		}
	}

	@Override
	public void onDestroy() {
		if (connection != null) {
			connection.disconnect();
			QuaviVexApp.setXmppConnection(null);
		}
		QuaviVexApp.setXmppService(null);
		super.onDestroy();
	}
}
