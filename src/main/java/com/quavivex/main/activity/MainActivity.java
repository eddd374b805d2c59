/*
 * Hosts five tab fragments in one container and switches among them when a bottom tab is tapped,
 * hiding the current one, showing the chosen one and updating the tab icons and label colors.
 * Indexes 0 to 4 line up across fragments, imagebuttons and textviews. The project tab opens only
 * if the stored role list contains the project viewer role. Back must be pressed twice within
 * three seconds to exit, a "close" broadcast finishes the screen, and every touch is first passed
 * to registered listeners.
 */
package com.quavivex.main.activity;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.base.UserInfo;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.main.fragment.FragmentApp;
import com.quavivex.main.fragment.FragmentContact;
import com.quavivex.main.fragment.FragmentMine;
import com.quavivex.main.fragment.FragmentProject;
import com.quavivex.main.fragment.FragmentWork;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.view.annotation.ContentView;

/**
 * 主页
 *
 */
@ContentView(R.layout.activity_main)
public class MainActivity extends QuaviVexActivity {
    public static final String TAG = MainActivity.class.getName();
    /**
     * index is the tab chosen by the latest tap and currentTabIndex the one shown; both start at
     * 0, matching the work tab shown in onCreate.
     */
    private int index;
    private int currentTabIndex;
    private FragmentWork fragmentWork;
    private FragmentApp fragmentApp;
    private FragmentProject fragmentProject;
    private FragmentContact fragmentContact;
    private FragmentMine fragmentMine;
    private Fragment[] fragments;
    private ImageView[] imagebuttons;
    private TextView[] textviews;
    private boolean isExit = false;
    /**
     * Cleared 3000 ms after the first back press, which ends the window in which a second press
     * exits.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // This transaction uses the fragments created in initWidget, so they must already exist
        // when super.onCreate returns.
        getFragmentManager().beginTransaction().add(R.id.fragment_container, fragmentWork).add(R.id.fragment_container, fragmentApp)
                .add(R.id.fragment_container, fragmentProject)
                .add(R.id.fragment_container, fragmentContact)
                .add(R.id.fragment_container, fragmentMine).hide(fragmentApp)
                .hide(fragmentProject).hide(fragmentContact)
                .hide(fragmentMine).show(fragmentWork).commit();

        registerBroadcast(TAG);
    }

    @Override
    public void initWidget() {
        super.initWidget();

        fragmentWork = new FragmentWork();
        fragmentApp = new FragmentApp();
        fragmentProject = new FragmentProject();
        fragmentContact = new FragmentContact();
        fragmentMine = new FragmentMine();

        fragments = new Fragment[]{fragmentWork, fragmentApp,
                fragmentProject, fragmentContact, fragmentMine};

        imagebuttons = new ImageView[5];
        imagebuttons[0] = (ImageView) findViewById(R.id.ivWork);
        imagebuttons[1] = (ImageView) findViewById(R.id.ivApp);
        imagebuttons[2] = (ImageView) findViewById(R.id.ivProject);
        imagebuttons[3] = (ImageView) findViewById(R.id.ivContact);
        imagebuttons[4] = (ImageView) findViewById(R.id.ivMine);
        // Tab 0 starts selected to match the work fragment that is shown first.
        imagebuttons[0].setSelected(true);

        textviews = new TextView[5];
        textviews[0] = (TextView) findViewById(R.id.tvWork);
        textviews[1] = (TextView) findViewById(R.id.tvApp);
        textviews[2] = (TextView) findViewById(R.id.tvProject);
        textviews[3] = (TextView) findViewById(R.id.tvContact);
        textviews[4] = (TextView) findViewById(R.id.tvMine);
        textviews[0].setTextColor(getResources().getColor(R.color.system_font_tab_color_press));

        // A positive result is used as bottom padding on the content view, so the content ends
        // above the navigation bar.
        if (checkDeviceHasNavigationBar(this) > 0) {
            getWindow().getDecorView().findViewById(android.R.id.content).setPadding(0, 0, 0, checkDeviceHasNavigationBar(this));
            getWindow().getDecorView().findViewById(android.R.id.content).setBackgroundColor(Color.parseColor("#3AB5E9"));
        }

    }

    @Override
    public void initData() {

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
    public void OnMessageResponse(String url, Object response) {
        super.OnMessageResponse(url, response);
    }

    public void onTabClicked(View view) {
        switch (view.getId()) {
            case R.id.re_Work:
                index = 0;
                break;
            case R.id.re_App:
                index = 1;
                break;
            case R.id.re_Project:
                // Only users with the project viewer role may open this tab
                try {
                    List<String> roles = new ArrayList<>();
                    // Example: role name "A, 项目查看者" becomes ["A", "项目查看者"] once spaces are removed
                    // and it is split on commas, so access is granted.
                    roles = Arrays.asList(UserInfo.getInstance().getRoleName().replace(" ", "").split(","));
                    boolean isExistPro = false;
                    for (String str : roles) {
                        if (str.equals("项目查看者")) {
                            isExistPro = true;
                        }
                    }
                    if (!isExistPro) {
                        showToast("没有权限！请与管理员联系");
                        // Returning here skips the fragment switch and the highlight updates,
                        // leaving the current tab as it was.
                        return;
                    } else {
                        index = 2;
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.re_contact:
                index = 3;
                break;
            case R.id.re_Mine:
                index = 4;
                break;
        }
        // The transaction runs only when the tab actually changes; the highlight updates below run
        // either way.
        if (currentTabIndex != index) {
            FragmentTransaction trx = getFragmentManager().beginTransaction();
            trx.hide(fragments[currentTabIndex]);

            if (!fragments[index].isAdded()) {
                trx.add(R.id.fragment_container, fragments[index]);
            }
            trx.show(fragments[index]).commit();
        }
        imagebuttons[currentTabIndex].setSelected(false);
        // 把当前tab设为选中状态
        imagebuttons[index].setSelected(true);
        textviews[currentTabIndex].setTextColor(getResources().getColor(R.color.system_font_tab_color_normal));
        textviews[index].setTextColor(getResources().getColor(R.color.system_font_tab_color_press));

        // Recording the shown tab here lets the next tap un-highlight and hide it.
        currentTabIndex = index;
    }

    @Override
    protected void onReceiver(android.content.Intent intent) {
        super.onReceiver(intent);
        if (intent != null && TAG.equals(intent.getAction())) {
            // Only a broadcast whose action is this activity's TAG and whose action extra is
            // "close" finishes it.
            if ("close".equals(intent.getStringExtra("action"))) {
                finish();
                return;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first press only arms isExit and shows a hint; a second press before the delayed
        // message clears it stops the network state service and finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isExit) {
                isExit = true;
                showToast("再按一次退出");
                handler.sendEmptyMessageDelayed(0, 3000);
            } else {
                Intent intent = new Intent();
                intent.setAction("com.BeeFramework.NetworkStateService");
                intent.setPackage(getPackageName());
                stopService(intent);
                finish();
                return false;
            }
            return true;
        } else {
            // Every other key goes to the default key handling.
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each listener sees every touch before normal dispatch, and its boolean result is
        // ignored.
        for (MyOnTouchListener listener : onTouchListeners) {
            listener.onTouch(ev);
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * 10 is only the initial capacity; the list grows with registrations.
     */
    private ArrayList<MyOnTouchListener> onTouchListeners = new ArrayList<>(10);

    public void registerMyOnTouchListener(MyOnTouchListener myOnTouchListener) {
        onTouchListeners.add(myOnTouchListener);
    }

    public void unregisterMyOnTouchListener(MyOnTouchListener myOnTouchListener) {
        onTouchListeners.remove(myOnTouchListener);
    }

    public interface MyOnTouchListener {
        boolean onTouch(MotionEvent ev);
    }
}
