package com.quavivex.im.utils;

import com.quavivex.common.utils.LogUtil;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Presence;
import org.jxmpp.jid.impl.JidCreate;

/**
 * XMPP 好友操作.
 */
public class XMPPUtil {

	/**
	 * 同意好友申请: answers the user's subscription request with "subscribed" and asks for
	 * theirs back, so both see each other. userName is the login name (the part before "@").
	 */
	public static boolean agreeApplyForFriend(XMPPConnection connection, String userName) {
		try {
			// A name with "@" is used as the whole JID; otherwise the connection's domain is
			// appended.
			String jid = userName.contains("@") ? userName : userName + "@" + connection.getXMPPServiceDomain();
			Presence subscribed = new Presence(Presence.Type.subscribed);
			subscribed.setTo(JidCreate.bareFrom(jid));
			// "subscribed" accepts their request first, then "subscribe" asks for theirs, so each
			// sees the other.
			connection.sendStanza(subscribed);
			Presence subscribe = new Presence(Presence.Type.subscribe);
			subscribe.setTo(JidCreate.bareFrom(jid));
			connection.sendStanza(subscribe);
			return true;
		} catch (Exception e) {
			LogUtil.e("XMPP: " + e);
			return false;
		}
	}
}
