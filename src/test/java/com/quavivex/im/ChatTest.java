/*
 * Drives the app's instant messaging end to end against a local XMPP server. Each chat test signs
 * in through the app, runs the XMPPService that sign-in left in Robolectric's started-service
 * queue, and plays the other users with Smack connections that collect their incoming bodies in
 * received. @Before clears the app's stored connection and writes the server address into the
 * service's preferences for the service to read. @After destroys the service and disconnects each
 * connection the test opened. Messages travel in the app's own text format, with fields joined by
 * 卍; say builds that format and the tests split it apart.
 */
package com.quavivex.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavivex.base.AppConst;
import com.quavivex.base.QuaviVexApp;
import com.quavivex.im.activity.ChatActivity;
import com.quavivex.im.activity.GroupsActivity;
import com.quavivex.im.activity.NewFriendMsgActivity;
import com.quavivex.im.service.XMPPService;
import com.quavivex.main.activity.CommonGridMenuActivity;
import com.quavivex.main.activity.ContactActivity;
import com.quavivex.main.activity.LoginActivity;
import com.quavivex.main.activity.MainActivity;
import com.quavivex.main.fragment.FragmentApp;
import com.quavivex.main.fragment.FragmentContact;
import com.quavivex.main.fragment.FragmentWork;
import com.quavivex.mine.menu.model.Menu;
import com.quavivex.mine.user.model.User;
import com.quavivex.testing.AppTest;
import com.zaltevio.mingjiegongcheng.R;

import java.io.File;
import java.net.InetAddress;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.chat2.ChatManager;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.roster.RosterEntry;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.jxmpp.jid.impl.JidCreate;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Chat over XMPP (prosody from stubs/xmpp on 127.0.0.1:15222, domain localhost): the app signs in,
 * runs the XMPPService that sign-in started, and a Smack client in the test is the other user.
 */
public class ChatTest extends AppTest {
	/**
	 * The app's preferences and the test-side clients both use this port, and startChatServer
	 * probes it.
	 */
	private static final int PORT = 15222;
	private ServiceController<XMPPService> service;
	private final List<XMPPTCPConnection> others = new CopyOnWriteArrayList<XMPPTCPConnection>();
	/** Bodies the other users received. */
	private final List<String> received = new CopyOnWriteArrayList<String>();

	/**
	 * Probes the port with a plain socket. Only when that connect throws does it run
	 * stubs/xmpp/start.sh through sh, sharing the test's console through inheritIO and blocking
	 * until the script exits. A server that is already listening is reused as is.
	 */
	@BeforeClass
	public static void startChatServer() throws Exception {
		try {
			new Socket("127.0.0.1", PORT).close();
		} catch (Exception notRunning) {
			new ProcessBuilder("sh", new File("stubs/xmpp/start.sh").getAbsolutePath()).inheritIO().start().waitFor();
		}
	}

	/**
	 * Clearing the stored connection first makes signedInAs wait for a connection made in this
	 * test rather than one left by an earlier test. commit, unlike apply, finishes writing host,
	 * port and domain before it returns.
	 */
	@Before
	public void pointTheAppAtTheChatServer() {
		QuaviVexApp.setXmppConnection(null);
		RuntimeEnvironment.getApplication().getSharedPreferences(XMPPService.PREFS, 0).edit()
				.putString("host", "127.0.0.1").putInt("port", PORT).putString("domain", "localhost").commit();
	}

	/**
	 * Runs even when a test fails, so the next test does not inherit a running service or an open
	 * client connection.
	 */
	@After
	public void disconnect() {
		if (service != null) {
			service.destroy();
		}
		for (XMPPTCPConnection other : others) {
			other.disconnect();
		}
	}

	/** Runs the XMPPService that sign-in started and waits until it is signed in as that user. */
	private void runXmppService(String name) {
		// Takes the next intent from Robolectric's queue of started services. With an empty queue
		// this is null, and the next line then fails.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(XMPPService.class.getName(), started.getComponent().getClassName());
		// Robolectric does not run a started service by itself. create and then startCommand, with
		// flags 0 and start id 1, drive onCreate and onStartCommand with the queued intent.
		service = Robolectric.buildService(XMPPService.class, started).create().startCommand(0, 1);
		idleUntil(() -> signedInAs(name));
	}

	private static boolean signedInAs(String name) {
		XMPPConnection c = QuaviVexApp.getXmppConnection();
		return c != null && c.isAuthenticated() && c.getUser().getLocalpart().toString().equals(name);
	}

	/** Another user, signed in to the chat server with a Smack client, who keeps what it receives. */
	private XMPPTCPConnection other(String name, String password) throws Exception {
		// Connects over loopback straight to PORT with TLS disabled, independent of the app's
		// preferences.
		XMPPTCPConnection c = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder().setHostAddress(InetAddress.getLoopbackAddress())
				.setPort(PORT).setXmppDomain("localhost").setUsernameAndPassword(name, password)
				.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled).build());
		// Added before connecting, so @After disconnects it even when connect or login throws.
		others.add(c);
		c.connect().login();
		// Keeps only the body of each message, in arrival order, from every chat this user
		// receives.
		ChatManager.getInstanceFor(c).addIncomingListener((from, message, chat) -> received.add(message.getBody()));
		return c;
	}

	/** Sends text in the app's format, as another copy of the app does. */
	private static void say(XMPPTCPConnection from, String to, String text) throws Exception {
		// Example: say(zhangsan, "admin", "好的") sends a body to admin@localhost. Split on 卍, its
		// fields are zhangsan, false, 1, 好的, a timestamp, an empty field and 0; the tests read
		// index 0 as the sender and index 3 as the text.
		ChatManager.getInstanceFor(from).chatWith(JidCreate.entityBareFrom(to + "@localhost"))
				.send(from.getUser().getLocalpart() + "卍false卍1卍" + text + "卍2024-05-01 10:00:00卍卍0");
	}

	/**
	 * Builds a fresh row from the adapter with no recycled view, so it reflects the adapter's data
	 * even for rows not laid out on screen.
	 */
	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Walks the broadcasts from newest to oldest and returns the message extra of the latest
	 * new-message broadcast, or null when there has been none.
	 */
	private static MyMessage lastMessage() {
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		for (int i = sent.size() - 1; i >= 0; i--) {
			if (AppConst.ACTION_NEW_MESSAGE.equals(sent.get(i).getAction())) {
				return (MyMessage) sent.get(i).getSerializableExtra("message");
			}
		}
		return null;
	}

	/**
	 * Searches only the most recently shown dialog, so an older dialog holding the text does not
	 * count.
	 */
	private static boolean dialogShows(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && textView(dialog.getWindow().getDecorView(), text) != null;
	}

	/**
	 * Clicks the first entry with that name, passing its index as both position and id; a name
	 * that is not present fails the test.
	 */
	private static void clickMenu(GridView grid, String name) {
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (name.equals(((Menu) grid.getAdapter().getItem(i)).getName())) {
				grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
				return;
			}
		}
		throw new AssertionError("no menu " + name);
	}

	/** Opens the chat with a user the way the Contacts tab does: a tap on the user's row. */
	private Intent tapContact(MainActivity main, String realName) {
		click(main, R.id.re_contact);
		ListView all = (ListView) fragment(main, FragmentContact.class).getView().findViewById(R.id.xListViewHorizontal);
		// The Contacts list must first show its four rows.
		idleUntil(() -> rows(all) == 4);
		// Taps every row whose item is a User with that real name, passing a null view; items of
		// other types are skipped.
		for (int i = 0; i < all.getCount(); i++) {
			Object item = all.getItemAtPosition(i);
			if (item instanceof User && realName.equals(((User) item).getRealName())) {
				all.performItemClick(null, i, i);
			}
		}
		// Robolectric does not launch the chat; the caller builds ChatActivity from the returned
		// intent.
		return startedActivity(main, ChatActivity.class);
	}

	private static String title(Activity activity) {
		return ((TextView) activity.findViewById(R.id.tvWindowTitle)).getText().toString();
	}

	@Test
	public void chatWithAContactSendsShowsTheReplyAndKeepsWhatCameWhileItWasClosed() throws Exception {
		MainActivity main = home();
		runXmppService("admin");
		XMPPTCPConnection zhangsan = other("zhangsan", "zs123456");
		Intent open = tapContact(main, "张三");
		ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, open).setup();
		assertEquals("张三", title(chat.get()));

		type(chat.get(), R.id.etContent, "明天开会");
		click(chat.get(), R.id.btnSend);
		// Sending is checked on the receiving side: exactly one body reaches zhangsan, and its
		// fields carry the sender admin and the typed text.
		idleUntil(() -> received.size() == 1);
		String[] word = received.get(0).split("卍");
		assertEquals("admin", word[0]);
		assertEquals("明天开会", word[3]);
		ListView messages = (ListView) chat.get().findViewById(R.id.lvMessage);
		assertEquals("明天开会", text(row(messages, 0), R.id.tv_chatcontent));
		// A row for a message the user sent has no tv_userid view at all, while the received row
		// below shows the sender's name there.
		assertNull(row(messages, 0).findViewById(R.id.tv_userid));

		say(zhangsan, "admin", "好的");
		idleUntil(() -> messages.getCount() == 2);
		assertEquals("好的", text(row(messages, 1), R.id.tv_chatcontent));
		assertEquals("zhangsan", text(row(messages, 1), R.id.tv_userid));

		// With the chat destroyed, the next message is announced by a dialog, "收到消息" followed by
		// the text, and is still kept. Reopening the chat lists the sent message, the reply and
		// this one: 3 rows.
		chat.pause().stop().destroy();
		say(zhangsan, "admin", "车已到东门");
		idleUntil(() -> dialogShows("收到消息车已到东门"));
		ChatActivity again = Robolectric.buildActivity(ChatActivity.class, tapContact(main, "张三")).setup().get();
		ListView kept = (ListView) again.findViewById(R.id.lvMessage);
		assertEquals(3, kept.getCount());
		assertEquals("好的", text(row(kept, 1), R.id.tv_chatcontent));
		assertEquals("车已到东门", text(row(kept, 2), R.id.tv_chatcontent));
	}

	@Test
	public void aNewMessageIsToldOnTheContactsTabAndInProjectContacts() throws Exception {
		MainActivity main = home();
		runXmppService("admin");
		XMPPTCPConnection lisi = other("lisi", "ls123456");
		// The message arrives while the Contacts tab is showing.
		click(main, R.id.re_contact);
		say(lisi, "admin", "图纸已更新");
		idleUntil(() -> dialogShows("收到消息图纸已更新"));
		// The broadcast carries the sender's user name, an unread flag and a date.
		MyMessage told = lastMessage();
		assertEquals("lisi", told.getUser().getName());
		assertFalse(told.isRead());
		assertNotNull(told.getDate());

		// In ContactActivity, reached through 常用工具 and then 联系人 on the Work tab once a project is
		// chosen, a new message is announced by a toast of "收到消息" plus the text.
		click(main, R.id.re_Work);
		FragmentWork work = fragment(main, FragmentWork.class);
		click(work.getView().findViewById(R.id.etProject));
		chooseProject("城南污水处理厂工程");
		clickMenu((GridView) work.getView().findViewById(R.id.gv_app1), "常用工具");
		CommonGridMenuActivity tools = Robolectric.buildActivity(CommonGridMenuActivity.class,
				startedActivity(main, CommonGridMenuActivity.class)).setup().get();
		clickMenu((GridView) tools.findViewById(R.id.gv_app2), "联系人");
		Robolectric.buildActivity(ContactActivity.class, startedActivity(tools, ContactActivity.class)).setup();
		say(lisi, "admin", "明早验收");
		idleUntil(() -> "收到消息明早验收".equals(lastToast()));
	}

	@Test
	public void aFriendRequestIsToldAndGranted() throws Exception {
		MainActivity main = home();
		runXmppService("admin");
		click(main, R.id.re_contact);
		Roster roster = Roster.getInstanceFor(other("wangwu", "ww123456"));
		// Waits for the roster to load, so getEntry reflects what the server has stored.
		roster.reloadAndWait();
		RosterEntry before = roster.getEntry(JidCreate.bareFrom("admin@localhost"));
		if (before != null) {
			roster.removeEntry(before); // granted by an earlier run against the same server
		}
		// The app must show a friend-request dialog naming wangwu and then grant the request.
		// wangwu's entry for admin ends up able to see admin's presence.
		roster.sendSubscriptionRequest(JidCreate.bareFrom("admin@localhost"));
		idleUntil(() -> dialogShows("收到好友请求消息wangwu"));
		idleUntil(() -> {
			RosterEntry admin = roster.getEntry(JidCreate.bareFromOrThrowUnchecked("admin@localhost"));
			return admin != null && admin.canSeeHisPresence();
		});
	}

	@Test
	public void groupAndNoticeScreensOpenFromTheAppTab() {
		// Needs neither the chat server nor the service; it only opens screens from the App tab
		// with a project chosen, and the notice list starts with 0 rows.
		MainActivity main = home();
		click(main, R.id.re_App);
		FragmentApp app = fragment(main, FragmentApp.class);
		click(app.getView().findViewById(R.id.etProject));
		chooseProject("城南污水处理厂工程");
		GridView office = (GridView) app.getView().findViewById(R.id.gv_app1);
		clickMenu(office, "群聊");
		GroupsActivity groups = Robolectric.buildActivity(GroupsActivity.class, startedActivity(main, GroupsActivity.class)).setup().get();
		assertEquals("技术部", title(groups));
		clickMenu(office, "申请与通知");
		NewFriendMsgActivity notices = Robolectric.buildActivity(NewFriendMsgActivity.class,
				startedActivity(main, NewFriendMsgActivity.class)).setup().get();
		assertEquals("申请与通知", title(notices));
		assertEquals(0, rows((ListView) notices.findViewById(R.id.xListView)));
	}

	/** The service starts at the button press, before the reply stores who signed in: it ends as that user. */
	@Test
	public void theServiceSignsInAsTheUserWhoSignsInNotThePreviousOne() {
		signIn("zhangsan", "zs123456");
		// Dropping the services started by the first sign-in leaves only those of the second login
		// in the queue, so runXmppService checks the right one.
		shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.et_UserName, "lisi");
		type(login, R.id.et_Password, "ls123456");
		click(login, R.id.btn_login);
		runXmppService("lisi");
	}

	/** Only the open chat's contact joins it, and only text in the app's format is told. */
	@Test
	public void otherSendersAndForeignBodiesStayOutOfTheChat() throws Exception {
		MainActivity main = home();
		runXmppService("admin");
		XMPPTCPConnection zhangsan = other("zhangsan", "zs123456");
		XMPPTCPConnection lisi = other("lisi", "ls123456");
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, tapContact(main, "张三")).setup().get();
		ListView messages = (ListView) chat.findViewById(R.id.lvMessage);

		// Sending with the field empty only shows a toast; nothing reaches zhangsan, which the
		// final received count of 0 confirms.
		click(chat, R.id.btnSend);
		idleUntil(() -> "请输入内容".equals(lastToast()));
		// lisi's message is broadcast, but because the open chat is with zhangsan it is not added
		// to that chat's list.
		say(lisi, "admin", "李四的消息");
		idleUntil(() -> lastMessage() != null);
		// This body is not in the app's format and must produce no broadcast; the count of 2 below
		// covers only lisi's and zhangsan's formatted messages. Waiting for zhangsan's later
		// formatted message, sent on the same connection, lets the plain one arrive first.
		ChatManager.getInstanceFor(zhangsan).chatWith(JidCreate.entityBareFrom("admin@localhost")).send("plain text");
		say(zhangsan, "admin", "张三的消息");
		idleUntil(() -> "张三的消息".equals(lastMessage().getText()));
		assertEquals(2, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.filter(i -> AppConst.ACTION_NEW_MESSAGE.equals(i.getAction())).count());
		// Only zhangsan's formatted message joins the chat list.
		assertEquals(1, messages.getCount());
		assertEquals("张三的消息", text(row(messages, 0), R.id.tv_chatcontent));
		assertEquals(0, received.size());
	}
}
