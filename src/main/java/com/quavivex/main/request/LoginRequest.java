/*
 * Logs in by posting name and password as form fields to the server's security-check endpoint,
 * showing a progress dialog while the call runs. When the reply code is 1, it finds the JSESSIONID
 * cookie that xUtils stored and copies it into UserInfo and into the WebView CookieManager, so web
 * pages share the session. It then records the login state in the UserInfo singleton, notifies
 * listeners through OnMessageResponse and shows a success toast. Any other code is reported as a
 * wrong account or password.
 */
package com.quavivex.main.request;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.quavivex.base.UserInfo;
import com.quavivex.base.QuaviVexApp;
import com.quavivex.base.model.BaseRequest;
import com.quavivex.base.model.BaseRequestParams;
import com.quavivex.main.model.LoginResponse;
import com.quavivex.mine.user.model.User;

import java.net.HttpCookie;
import java.util.List;

import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.KJLoger;
import org.xutils.common.Callback;
import org.xutils.http.cookie.DbCookieStore;
import org.xutils.x;

/**
 * 登录请求
 * 
 */
public class LoginRequest extends BaseRequest {

	public LoginRequest(Context context) {
		super(context);
	}

	/**
	 * 函数名称：login
	 * 
	 * @param entity
	 */
	@SuppressLint("NewApi")
	public void login(final User entity) {
		// These are plain form fields, not the "json" payload the other requests use.
		BaseRequestParams params = new BaseRequestParams(
				BaseRequestParams.bulidFullServerUrl("j_spring_security_check"));
		params.addParameter("j_username", entity.getName());
		params.addParameter("j_password",
				entity.getPassword());
		params.addParameter("loginTarget", "app");
		// The dialog shown here is dismissed by onFinished on every path, and also directly on
		// error, cancel and successful login.
		getProgress(2).show();
		x.http().post(params, new Callback.CommonCallback<LoginResponse>() {

			@Override
			public void onSuccess(LoginResponse result) {
				if (result == null) {
					ViewInject.toast("数据获取错误!");
				} else {
					// Here 1 means success, whereas the other requests treat 0 as failure and
					// accept every other code.
					if (result.getCode() == 1) {
						// Creates the sync manager that older Android WebView versions need before
						// CookieManager can be used.
						CookieSyncManager.createInstance(QuaviVexApp
								.getInstance());
						DbCookieStore instance = DbCookieStore.INSTANCE;
						// The cookie store holds cookies from every xUtils request, so only the
						// one named JSESSIONID is used below.
						List<HttpCookie> cookies = instance.getCookies();
						for (HttpCookie cookie : cookies) {
							if ("JSESSIONID".equals(cookie.getName())) {
								UserInfo.getInstance().setSid(cookie.getValue());
								// The cookie is rebuilt as "name=value; domain=d" so CookieManager
								// keeps the domain it came with.
								String cookieString = cookie.getName() + "="
										+ cookie.getValue() + "; domain="
										+ cookie.getDomain();
								// 将会话Cookie同步给WebView使用
								CookieManager.getInstance().setCookie(
										QuaviVexApp
												.getInstance()
												.getFullServerUrl()
												.substring(
														0,
														QuaviVexApp
																.getInstance()
																.getFullServerUrl()
																.length() - 1),
										cookieString);
								// The URL passed above is the full server URL minus its last
								// character, which removes a trailing slash when there is one.
								KJLoger.debug("登录成功！保存SESSION:"
										+ cookie.getName()
										+ "  URL="
										+ QuaviVexApp.getInstance()
												.getFullServerUrl());
							}
						}

						// The session state is filled in before OnMessageResponse runs, so
						// listeners already see the user as logged in.
						UserInfo.getInstance().setContext(mContext);
						UserInfo.getInstance().setLogin(true);
						UserInfo.getInstance().setUserId(result.getUserId());
						UserInfo.getInstance().setUserName(entity.getName());
						// Stores the password exactly as it was sent in the login form.
						UserInfo.getInstance().setUserMd5Password(
								entity.getPassword());
						OnMessageResponse("j_spring_security_check", result);
						getProgress().dismiss();
						ViewInject.toast("登录成功!");
					} else {
						ViewInject.toast("帐号密码错误!");
					}
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				getProgress(2).dismiss();
				// The exception's toString is appended to the toast text.
				ViewInject.toast("网络加载失败，请检查您的网络" + ex);
			}

			@Override
			public void onCancelled(Callback.CancelledException arg0) {
				getProgress(2).dismiss();
			}

			@Override
			public void onFinished() {
				getProgress(2).dismiss();
			}

		});
	}
}
