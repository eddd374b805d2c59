/*
 * Logs a user in and then fetches the role and menu needed by the main screen. The login button
 * sends the typed name and password through LoginRequest and restarts XMPPService. Replies from
 * all three request objects come back to OnMessageResponse, matched by URL substring. A successful
 * login starts the role and menu requests together, and a successful menu reply opens MainActivity
 * and closes this screen without waiting for the role reply. Separately, initData asks
 * NativeExpressAD for one ad; onADLoaded places it into container and onADClosed removes it.
 */
package com.quavivex.main.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.util.AdError;
import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.base.UserInfo;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.im.service.XMPPService;
import com.quavivex.im.utils.ServiceUtil;
import com.quavivex.main.request.LoginRequest;
import com.quavivex.mine.menu.request.MenuRequest;
import com.quavivex.mine.role.request.RoleRequest;
import com.quavivex.mine.user.model.User;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_main_login)
public class LoginActivity extends QuaviVexActivity implements NativeExpressAD.NativeExpressADListener {
    @ViewInject(R.id.et_UserName)
    private EditText etUserName;
    @ViewInject(R.id.et_Password)
    private EditText etPassword;
    @ViewInject(R.id.btn_login)
    private Button btnLogin;
    @ViewInject(R.id.tv_forgetpassword)
    private TextView tvForgetpassword;
    @ViewInject(R.id.tv_register)
    private TextView tvRegister;

    private LoginRequest loginService;
    private RoleRequest roleRequest;
    private MenuRequest menuRequest;

    @Event(R.id.btn_login)
    private void getEvent(View view) {
        User user = new User();
        user.setName(etUserName.getText().toString());
        user.setPassword(etPassword.getText().toString());
        loginService.login(user);

        // Stopping a running instance first and then starting it means each login click leaves one
        // freshly started service, whether or not one was already running.
        if (ServiceUtil.isServiceRunning(this, XMPPService.class.getName())) {
            Intent intent = new Intent(this, XMPPService.class);
            stopService(intent);
        }
        Intent intent = new Intent(this, XMPPService.class);
        startService(intent);
    }

    @Event(R.id.tv_register)
    private void getMore(View view) {
        Intent intent = new Intent(this, MoreActivity.class);
        startActivity(intent);
    }

    @Event(R.id.tv_forgetpassword)
    private void getForgetpassword(View view) {
        Intent intent = new Intent(this, ForgetPasswordActivity.class);
        startActivity(intent);
    }

    @Override
    public void initData() {
        // Each request object reports back to this activity, which is why OnMessageResponse
        // handles the login, menu and role URLs in one place.
        loginService = new LoginRequest(this);
        loginService.addResponseListener(this);

        menuRequest = new MenuRequest(this);
        menuRequest.addResponseListener(this);

        roleRequest = new RoleRequest(this);
        roleRequest.addResponseListener(this);
        refreshAd();
    }

    @Override
    public void initDataFromThread() {
        super.initDataFromThread();
    }

    @Override
    protected void threadDataInited() {
        super.threadDataInited();
    }

    @Override
    public void initWidget() {
        super.initWidget();
    }

    @Override
    public void OnMessageResponse(String url, Object response) {
        super.OnMessageResponse(url, response);
        // Every reply is cast to JsonResponse before its URL is checked, so every request
        // reporting here must deliver that type.
        JsonResponse<?> reponse = (JsonResponse<?>) response;
        if (url.contains("j_spring_security_check")) {
            if (reponse.getCode() == 1) {
                User user = new User();
                // The follow-up requests take the name and id from the UserInfo singleton rather
                // than from the text fields.
                user.setName(UserInfo.getInstance().getUserName());
                user.setId(UserInfo.getInstance().getUserId());
                roleRequest.getUserRole(user);
                menuRequest.getMenuList();
            }
        }

        // The menu reply alone decides navigation; the role reply may arrive before or after
        // MainActivity opens.
        if (url.contains("app/express/open/v1/rolemenuagent/listMenu.do")) {
            if (reponse.getCode() == 1) {
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                this.finish();
            }
        }

        if (url.contains("app/express/open/v1/rolemenuagent/getCurrentUserRole.do")) {
            if (reponse.getCode() == 1) {
                // The role content is stored as text; MainActivity later splits it on commas to
                // decide project tab access.
                UserInfo.getInstance().setRoleName("" + reponse.getContent()
                );
                // Wrapping the list in commas and removing spaces makes the check match whole
                // entries: content "a, b" becomes ",a,b,", so an entry equal to ROLE_ADMIN matches
                // but an entry that merely contains it does not.
                UserInfo.getInstance().setAdminitrator(("," + reponse.getContent() + ",").replace(" ", "")
                        .contains("," + UserInfo.ROLE_ADMIN + ","));
            }
        }
    }

    private NativeExpressAD nativeExpressAD;
    private NativeExpressADView nativeExpressADView;
    @ViewInject(R.id.container)
    private ViewGroup container;


    /**
     * -1 and -2 are the Android values of ViewGroup.LayoutParams MATCH_PARENT and WRAP_CONTENT.
     */
    private ADSize getMyADSize() {
        // 宽度设置为屏幕宽度
        int width = -1;
        // 高度自适应
        int height = -2;
        return new ADSize(width, height);
    }

    private void refreshAd() {
        try {
            // This activity is passed as the ad listener, so load results come back to the
            // callbacks below.
            nativeExpressAD = new NativeExpressAD(this, getMyADSize(), "YOUR_AD_APP_ID", "YOUR_AD_POS_ID", this);
            nativeExpressAD.setVideoOption(new VideoOption.Builder()
                    .setAutoPlayPolicy(0) // WIFI环境下可以自动播放视频
                    .setAutoPlayMuted(true) // 自动播放时为静音
                    .build());
            // Asks for one ad; onADLoaded shows only the first entry of the returned list.
            nativeExpressAD.loadAD(1);
        } catch (NumberFormatException e) {
            Toast.makeText(this, "请输入合法的宽高数值", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the view currently on screen is released here; onADLoaded destroys any earlier one
        // when it replaces it.
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
    }

    @Override
    public void onNoAD(AdError adError) {
    }

    @Override
    public void onADClicked(NativeExpressADView adView) {
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView adView) {
    }

    @Override
    public void onADClosed(NativeExpressADView adView) {
        // 广告被关闭后移除并隐藏广告容器
        if (container != null && container.getChildCount() > 0) {
            container.removeAllViews();
            container.setVisibility(View.GONE);
        }
    }

    @Override
    public void onADExposure(NativeExpressADView adView) {
    }

    @Override
    public void onADLeftApplication(NativeExpressADView adView) {
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        // Releases the previously shown ad before it is replaced, since only one ad view reference
        // is kept.
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
        // onADClosed hides the container, so it is made visible again for the new ad.
        if (container.getVisibility() != View.VISIBLE) {
            container.setVisibility(View.VISIBLE);
        }
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        // 有广告返回
        // 可以用一个变量管理当前展示的广告。
        nativeExpressADView = adList.get(0);
        // Only ads of this pattern type get the video media listener, whose callbacks are all
        // empty.
        if (nativeExpressADView.getBoundData().getAdPatternType() == 2) {
            nativeExpressADView.setMediaListener(mediaListener);
        }
        container.addView(nativeExpressADView);
        // 调用render方法后sdk才会开始展示广告
        nativeExpressADView.render();
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView adView) {
    }

    @Override
    public void onRenderFail(NativeExpressADView adView) {
    }

    @Override
    public void onRenderSuccess(NativeExpressADView adView) {
    }

    private NativeExpressMediaListener mediaListener = new NativeExpressMediaListener() {
        @Override
        public void onVideoInit(NativeExpressADView nativeExpressADView) {
        }

        @Override
        public void onVideoLoading(NativeExpressADView nativeExpressADView) {
        }

        @Override
        public void onVideoReady(NativeExpressADView nativeExpressADView, long l) {
        }

        @Override
        public void onVideoStart(NativeExpressADView nativeExpressADView) {
        }

        @Override
        public void onVideoPause(NativeExpressADView nativeExpressADView) {
        }

        @Override
        public void onVideoComplete(NativeExpressADView nativeExpressADView) {
        }

        @Override
        public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {
        }

        @Override
        public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {
        }

        @Override
        public void onVideoPageClose(NativeExpressADView nativeExpressADView) {
        }
    };
}
