/*
 * Covers signing in through LoginActivity against the test server. The cases are the session, role
 * and local menu tree kept by a good login, a wrong password, an unreachable port, a server
 * address set on the More screen, and password recovery with a code from the server.
 */
package com.quavivex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.quavivex.base.QuaviVexApp;
import com.quavivex.base.UserInfo;
import com.quavivex.main.activity.ForgetPasswordActivity;
import com.quavivex.main.activity.LoginActivity;
import com.quavivex.main.activity.MoreActivity;
import com.quavivex.mine.menu.request.MenuRequest;
import com.quavivex.testing.AppTest;
import com.zaltevio.mingjiegongcheng.R;

import java.io.IOException;
import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginTest extends AppTest {

	@Test
	public void signInKeepsTheSessionAndOpensHome() {
		signIn("admin", "admin123");
		UserInfo info = UserInfo.getInstance();
		assertTrue(info.isLogin());
		assertEquals("u1", info.getUserId());
		assertEquals("admin", info.getUserName());
		// The session id is only checked to be non-empty. The role name fills in later, so the
		// test waits for it.
		assertTrue(info.getSid().length() > 0);
		idleUntil(() -> info.getRoleName().contains("项目查看者"));
		MenuRequest menus = new MenuRequest(QuaviVexApp.getInstance());
		// The menu tree saved locally during sign-in must contain 工作台.
		assertNotNull(menus.getMenuByName(menus.getMenuTreeFromLocal(), "工作台"));
	}

	@Test
	public void wrongPasswordStaysOnLogin() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.et_UserName, "admin");
		type(login, R.id.et_Password, "wrong");
		click(login, R.id.btn_login);
		idleUntil(() -> "帐号密码错误!".equals(lastToast()));
		assertNull(shadowOf(login).getNextStartedActivity());
		assertTrue(!UserInfo.getInstance().isLogin());
	}

	@Test
	public void unreachableServerSaysSo() throws IOException {
		int closed;
		// Binding port 0 yields a free port, and closing the socket leaves nothing listening
		// there, so the login request cannot connect.
		try (ServerSocket socket = new ServerSocket(0)) {
			closed = socket.getLocalPort();
		}
		QuaviVexApp.getInstance().setServerPort(closed);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.et_UserName, "admin");
		type(login, R.id.et_Password, "admin123");
		click(login, R.id.btn_login);
		idleUntil(() -> lastToast() != null && lastToast().startsWith("网络加载失败"));
	}

	@Test
	public void serverAddressSetOnMoreIsUsedBySignIn() {
		// Storing a different address first shows that More prefills its field from the stored
		// value.
		QuaviVexApp.getInstance().setServerUrl("http://127.0.0.2");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.tv_register);
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class,
				startedActivity(login, MoreActivity.class)).setup().get();
		assertEquals("http://127.0.0.2", ((android.widget.EditText) more.findViewById(R.id.etServerUrl)).getText().toString());
		type(more, R.id.etServerUrl, "http://127.0.0.1");
		type(more, R.id.etServerPort, "" + server.port());
		click(more, R.id.ivOperate);
		assertTrue(more.isFinishing());
		assertEquals("http://127.0.0.1:" + server.port() + "/", QuaviVexApp.getInstance().getFullServerUrl());
		signIn("admin", "admin123");
	}

	@Test
	public void passwordIsRecoveredWithTheCodeSentToTheMobile() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.tv_forgetpassword);
		ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class,
				startedActivity(login, ForgetPasswordActivity.class)).setup().get();
		click(forget, R.id.tvGetCode);
		// Checked without waiting, because the empty number is caught before any request is made.
		assertEquals("请输入手机号", lastToast());
		type(forget, R.id.etNumber, "13800000002");
		click(forget, R.id.tvGetCode);
		idleUntil(() -> "发送成功".equals(lastToast()));
		// server.checkCode returns the code the server issued to that number.
		type(forget, R.id.etCode, server.checkCode("13800000002"));
		type(forget, R.id.etNewPassWords, "new-secret");
		click(forget, R.id.btnSure);
		idleUntil(() -> "密码更改成功".equals(lastToast()));
		assertTrue(forget.isFinishing());
		// Signing in with the new password proves the change reached the server.
		signIn("zhangsan", "new-secret");
	}
}
