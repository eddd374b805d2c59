/*
 * Base fragment that builds its layout through xUtils view injection. When a window title has been
 * set before creation, it puts a title banner at the top of the layout_parent view and wires the
 * banner's operate button to one on* hook, chosen by windowOperateType. It offers navigation
 * helpers that add a slide-in transition, including variants that check login and one that routes
 * by menu entry. Local broadcasts go to one receiver that forwards to onReceiver and is
 * unregistered in onDestroy. A progress dialog is shown directly and dismissed through a Handler.
 * Subclasses must call setWindowTitle and setWindowOperateType before the view is inflated for the
 * banner to appear with the right button.
 */
package com.quavivex.base.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.jauker.widget.BadgeView;
import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.base.UserInfo;
import com.quavivex.base.activity.QuaviVexWebViewActivity;
import com.quavivex.base.listener.CommonOperateListener;
import com.quavivex.base.model.BusinessCallBack;
import com.quavivex.common.utils.StringUtils;
import com.quavivex.common.widget.ToastView;
import com.quavivex.common.widget.ZtProgress;
import com.quavivex.main.activity.CommonGridMenuActivity;
import com.quavivex.mine.menu.model.Menu;
import com.quavivex.project.model.Project;

import java.io.File;

import org.kymjs.kjframe.ui.KJFragment;
import org.kymjs.kjframe.ui.ViewInject;
import org.xutils.x;

/**
 * Fragment的子类，扩展为ZhongTanFragment的基类，实现抽象统一逻辑控制，方便一些调用
 *
 *
 */
@SuppressLint("NewApi") public class QuaviVexFragment extends KJFragment implements BusinessCallBack,CommonOperateListener{

    protected LocalBroadcastManager localBroadcastManager;
    /**
     * Only the receiver from the most recent registerBroadcast call is kept here, and that is the
     * one onDestroy unregisters.
     */
    protected BroadcastReceiver broadcastReceiver;
    private TextView tvWindowTitle;
    private ImageView ivBack;
    private ImageView ivOperate;



    /**
     * These codes are compared with getWindowOperateType in inflaterView to pick the operate
     * button's icon and the hook it calls.
     */
    public final int WINDOW_NORMAL = 1;
    public final int WINDOW_ADD = 2;
    public final int WINDOW_SAVE = 3;
    public final int WINDOW_EXPORT = 4;
    public final int WINDOW_REFLUSH = 5;
    public final int WINDOW_SETTING = 6;
    public final int WINDOW_USERINFO = 7;
    public final int WINDOW_MESSAGE = 8;
    /**
     * The default hides the operate button when the banner is built.
     */
    private int windowOperateType = WINDOW_NORMAL;

    private ZtProgress dialog = null;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (dialog != null) {
                dialog.dismiss();
                dialog.cancel();
            }
        }
    };


    public int getWindowOperateType() {
        return windowOperateType;
    }

    public void setWindowOperateType(int windowOperateType) {
        this.windowOperateType = windowOperateType;
    }

    public void showToast(final String message) {
        // Posting to the UI thread lets this be called from background callbacks, but getActivity
        // must still be non-null at call time.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastView toast = new ToastView(getActivity(),message);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }


    /**
     * 打开其他界面类
     */
    public void startActivity(Class<?> clazz) {
        // Goes through the overridden startActivity below, so the slide transition is applied.
        Intent intent = new Intent(getActivity(), clazz);
        startActivity(intent);
    }

    /**
     * 重载方法
     */
    @Override
    public void startActivity(Intent intent) {
        // Every launch that passes through this override gets the right-slide transition right
        // after it starts.
        super.startActivity(intent);
        getActivity().overridePendingTransition(R.anim.push_right_in,
                R.anim.push_right_out);
    }

    public void startActivityByClassName(String name) {
        // The class is resolved by name within this activity's package, so the name must be a
        // fully qualified class name.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClassName(getActivity(), name);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.push_right_in,
                R.anim.push_right_out);
    }

    protected void registerBroadcast(IntentFilter intentFilter) {

        // Each call builds a new receiver and overwrites the previous reference.
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());

        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // All registered actions end up in the single onReceiver hook; subclasses tell
                // them apart by the intent's action.
                onReceiver(intent);
            }
        };

        localBroadcastManager.registerReceiver(broadcastReceiver, intentFilter);
    }

    protected void registerBroadcast(String intentFilter) {

        localBroadcastManager = LocalBroadcastManager
                .getInstance(getActivity());

        IntentFilter filter = new IntentFilter();
        // This overload accepts exactly one action.
        filter.addAction(intentFilter);

        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onReceiver(intent);
            }
        };

        localBroadcastManager.registerReceiver(broadcastReceiver, filter);

    }

    /**
     * 发送广播消息，仅仅能够发送自己所属APP之间，不能发送给其他APP
     *
     * @param action
     */
    protected void sendBroadcasMessage(String action) {

        Intent intent = new Intent(action);
        // A fragment may send without having registered a receiver itself.
        if (getActivity() != null) {
            localBroadcastManager = LocalBroadcastManager
                    .getInstance(getActivity());
            localBroadcastManager.sendBroadcast(intent);
        }

    }

    protected void sendBroadcasMessage(Intent intent) {
        if (getActivity() != null) {
            localBroadcastManager = LocalBroadcastManager
                    .getInstance(getActivity());
            localBroadcastManager.sendBroadcast(intent);
        }

    }

    /**
     * 子类，只要设置注册广播，基类默认会接收广播消息，并出发此方法，但是此处为空，只做提示
     *
     * @param intent
     */
    protected void onReceiver(Intent intent) {
    }

    @Override
    public void onDestroy() {
        // Both must be present because a fragment that never registered has neither. Clearing the
        // receiver keeps a second onDestroy call from unregistering it twice.
        if (localBroadcastManager != null && broadcastReceiver != null) {
            localBroadcastManager.unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
        super.onDestroy();
    }

    /**
     * 获得数据目录的路径
     *
     * @return 返回数据目录路径
     */
    public static String getRootCardPath() {
        // Returns the device data directory path, not a storage card path.
        return Environment.getDataDirectory().getPath();
    }

    /**
     * 获得存储卡的路径
     *
     * @return
     */
    protected File getSdcardDir() {
        File sdcarddir = null;
        boolean sdcardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);// 判断sd卡是否存在
        // Returns null when external storage is not mounted for reading and writing, so callers
        // must check before using it.
        if (sdcardExist) {
            sdcarddir = Environment.getExternalStorageDirectory();// 获取跟目录
        }
        return sdcarddir;
    }

    protected String getSdcardDir2Str() {
        // 得到当前外部存储设备的目录
        // Environment.getExternalStorageState() 对SDCard的状态进行判断
        // Environment.MEDIA_MOUNTED SDCard正常挂载并且可以进行读写
        if (Environment.getExternalStorageState().equalsIgnoreCase(
                Environment.MEDIA_MOUNTED)) {
            // Same mounted check as getSdcardDir but compared case-insensitively, returning the
            // path as a string or null.
            return Environment.getExternalStorageDirectory().toString();
        }
        return null;
    }

    protected boolean networkState() {
        boolean result = false;
        ConnectivityManager conect = (ConnectivityManager) getActivity()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conect != null) {
            // Scans every network the system reports and returns true at the first one in
            // CONNECTED state. Each entry checked is printed to stdout. No networks or a missing
            // service gives false.
            NetworkInfo[] info = conect.getAllNetworkInfo();

            if (info != null && info.length > 0) {
                for (int i = 0; i < info.length; i++) {
                    System.out.println(i + "===状态===" + info[i].getState());
                    System.out.println(i + "===类型===" + info[i].getTypeName());
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        result = true;
                        break;
                    }
                }
            }
        }

        return result;
    }

    protected void cancelDialog() {
        // The message content is irrelevant; any message makes the handler dismiss the current
        // dialog on its thread.
        handler.sendEmptyMessage(0);
    }

    protected void showDialog(String message) {

        // Replaces the tracked dialog, so cancelDialog only dismisses the most recently shown one.
        dialog = ZtProgress.show(getActivity(), message, false, null);
    }

    /**
     * 进入需要验证登录的界面
     *
     * @param intent1        正常的Intent,已登录时进入
     * @param securityIntent 安全Intent,未登录时进入
     */
    public void startActivityForSecurity(Intent intent1, Intent securityIntent) {
        // Logged-out users get the security intent instead. Both branches call super directly and
        // apply the transition themselves.
        if (UserInfo.getInstance().isLogin() == false) {
            super.startActivity(securityIntent);

            getActivity().overridePendingTransition(R.anim.push_right_in,
                    R.anim.push_right_out);
        } else {
            super.startActivity(intent1);
            getActivity().overridePendingTransition(R.anim.push_right_in,
                    R.anim.push_right_out);
        }
    }

    /**
     * 等待结果方式的
     *
     * @param normalIntent    正常的Intent,已登录时以等待结果方式进入
     * @param securityIntent  安全Intent,未登录时进入
     * @param requestCodeAuth 打开normalIntent时使用的请求码
     */
    public void startActivityForSecurityOnResult(Intent normalIntent,
                                                 Intent securityIntent, int requestCodeAuth) {
        if (UserInfo.getInstance().isLogin() == false) {
            super.startActivity(securityIntent);

            getActivity().overridePendingTransition(R.anim.push_right_in,
                    R.anim.push_right_out);
        } else {
            // Only the logged-in path waits for a result. The security intent is started without a
            // request code, so onActivityResult won't fire for it.
            super.startActivityForResult(normalIntent, requestCodeAuth);
            getActivity().overridePendingTransition(R.anim.push_right_in,
                    R.anim.push_right_out);
        }
    }

    /**
     * 创建界面
     */
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        // Injection inflates the layout bound to this fragment, and the banner is inserted into it
        // below.
        View main=x.view().inject(this, inflater, container);
        // The banner is added only if a title was set before the view is created. Setting one
        // later updates only an existing banner.
        if(getWindowTitle()!=null){

            View viewLayout=main.findViewById(R.id.layout_parent);


            // Inflated without a parent, so its layout params are set explicitly and passed again
            // to addView.
            View banner=inflater.inflate(R.layout.common_banner,null);
            LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            banner.setLayoutParams(lp);
            // Index 0 puts the banner first among the children. TableLayout extends LinearLayout,
            // so it is excluded from the LinearLayout branch; otherwise the banner would be added
            // twice. A parent of any other type never gets the banner, although its child views
            // are still looked up and wired.
            if(viewLayout instanceof FrameLayout){
                ((FrameLayout) viewLayout).addView(banner, 0, lp);
            }

            if(viewLayout instanceof LinearLayout && !(viewLayout instanceof TableLayout)){
                ((LinearLayout) viewLayout).addView(banner, 0, lp);
            }

            if(viewLayout instanceof RelativeLayout){
                ((RelativeLayout) viewLayout).addView(banner, 0, lp);
            }

            if(viewLayout instanceof TableLayout){
                ((TableLayout) viewLayout).addView(banner, 0, lp);
            }

            tvWindowTitle = (TextView) banner.findViewById(R.id.tvWindowTitle);
            ivBack = (ImageView) banner.findViewById(R.id.ivBack);
            ivOperate = (ImageView) banner.findViewById(R.id.ivOperate);

            // Only the message type creates a BadgeView, attached to the operate icon; for every
            // other type getBadgeView returns null unless set by hand.
            if(getWindowOperateType() == WINDOW_MESSAGE && ivOperate != null){
                badgeView = new BadgeView(getActivity());
                badgeView.setTargetView(ivOperate);
                ivOperate.setVisibility(View.VISIBLE);
                ivOperate.setImageResource(R.drawable.icon_41);
                ivOperate.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onMessageInfo(v);
                    }
                });

            }

            if(getWindowOperateType() == WINDOW_ADD && ivOperate != null){
                ivOperate.setVisibility(View.VISIBLE);
                ivOperate.setImageResource(R.drawable.icon_11);
                ivOperate.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onAdd(v);
                    }
                });

            }

            if(getWindowOperateType() == WINDOW_SAVE && ivOperate != null){
                ivOperate.setVisibility(View.VISIBLE);
                ivOperate.setImageResource(R.drawable.icon_12);
                ivOperate.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onSave(v);
                    }
                });

            }

            if(getWindowOperateType() == WINDOW_EXPORT && ivOperate != null){
                ivOperate.setVisibility(View.VISIBLE);
                ivOperate.setImageResource(R.drawable.icon_13);
                ivOperate.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onExport(v);
                    }
                });

            }

            if(getWindowOperateType() == WINDOW_REFLUSH && ivOperate != null){
                ivOperate.setVisibility(View.VISIBLE);
                ivOperate.setImageResource(R.drawable.icon_34);
                ivOperate.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onReflush(v);
                    }
                });

            }

            if(getWindowOperateType() == WINDOW_SETTING && ivOperate != null){
                ivOperate.setVisibility(View.VISIBLE);
                ivOperate.setImageResource(R.drawable.icon_35);
                ivOperate.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onSetting(v);
                    }
                });

            }

            if(getWindowOperateType() == WINDOW_USERINFO && ivOperate != null){
                ivOperate.setVisibility(View.VISIBLE);
                ivOperate.setImageResource(R.drawable.icon_36);
                ivOperate.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onUserInfo(v);
                    }
                });

            }

            // WINDOW_NORMAL hides the button. An unknown type value leaves it at whatever
            // visibility the banner layout gives it.
            if(getWindowOperateType() == WINDOW_NORMAL && ivOperate != null){
                ivOperate.setVisibility(View.GONE);

            }




            // The back button starts hidden but already has its listener, so a subclass only needs
            // to make it visible to get onBack calls.
            if(ivBack!=null){
                ivBack.setVisibility(View.GONE);
                ivBack.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onBack(v);
                    }
                });
            }
            if(tvWindowTitle!=null){
                tvWindowTitle.setText(getWindowTitle());
            }
        }

            return main;
    }

    public BadgeView getBadgeView() {
        return badgeView;
    }

    public void setBadgeView(BadgeView badgeView) {
        this.badgeView = badgeView;
    }

    private BadgeView badgeView;

    public String getWindowTitle() {
        return windowTitle;
    }

    public void setWindowTitle(String windowTitle) {
        this.windowTitle = windowTitle;
        // Before the banner exists, the title is only stored; inflaterView reads it when the view
        // is built.
        if(tvWindowTitle!=null){
            tvWindowTitle.setText(windowTitle);
        }
    }

    private String windowTitle;


    /**
     * Empty hook implementations; subclasses override only the ones their banner type or business
     * calls use.
     */
    @Override
    public void OnMessageResponse(String url, Object result) {
    }

    @Override
    public void onBack(Object result) {
    }

    @Override
    public void onReflush(Object result) {
    }

    @Override
    public void onSetting(Object result) {
    }

    @Override
    public void onUserInfo(Object result) {
    }

    @Override
    public void onAdd(Object result) {
    }

    @Override
    public void onSave(Object result) {
    }

    @Override
    public void onExport(Object result) {
    }

    @Override
    public void onMessageInfo(Object result) {
    }

    protected void openWebView(String url,String title){
        // QuaviVexWebViewActivity reads the page address and title from the "weburl" and
        // "webtitle" extras.
        Intent intent=new Intent(getActivity(),QuaviVexWebViewActivity.class);
        intent.putExtra("weburl",url);
        intent.putExtra("webtitle", title);
        startActivity(intent);
    }

    public void startActivityByClassName(String name, Project project) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        Bundle bundle = new Bundle();
        // The project travels as a Serializable under the "project" key; a null project is stored
        // as null.
        bundle.putSerializable("project",project);
        intent.putExtras(bundle);
        intent.setClassName(getActivity(), name);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.push_right_in,
                R.anim.push_right_out);
    }

    /**
     * 进入菜单指定的功能界面
     *
     * @param menuInfo 菜单项
     */
    protected void startActivityByMenu(Menu menuInfo){
        if(menuInfo!=null){
            // A menu with no url shows a toast naming the unconfigured item instead of opening
            // anything.
            if(StringUtils.isNullOrEmpty(menuInfo.getUrl())==false)
            {
                //有二级菜单时，打开二级菜单界面
                if(menuInfo.getSubMenus()!=null && menuInfo.getSubMenus().size()>0){
                    // 启动二级界面
                    Intent intent = new Intent(getActivity(),CommonGridMenuActivity.class);
                    // Only the title is passed; the sub-menu list itself is not put into the
                    // intent.
                    intent.putExtra("TITLE", menuInfo.getName());
                    startActivity(intent);
                }
                else{
                    //功能项为.do结尾的URL时，使用Webkit加载界面
                    if(menuInfo.getUrl()!=null && menuInfo.getUrl().endsWith(".do")){
                        try {
                            // A ".do" url opens in the web view with the current project's id
                            // appended as the projectId query parameter. If the id is null,
                            // nothing opens. An exception here, such as from a null project, is
                            // printed and swallowed.
                            if(UserInfo.getInstance().getProject().getId()!=null){
                                openWebView(menuInfo.getUrl()+"?projectId="+ UserInfo.getInstance().getProject().getId(),menuInfo.getName());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    else{
                        //功能项不是URL时，按类名打开相应的功能模块
                        startActivityByClassName(menuInfo.getUrl(), UserInfo.getInstance().getProject());
                    }
                }
            }
            else{
                ViewInject.toast(String.format("未配置'%s'应用",menuInfo.getName()));
            }
        }
    }
}
