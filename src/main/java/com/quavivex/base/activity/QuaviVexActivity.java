/*
 * Base activity that inserts a shared title banner into each screen's layout and wires its back
 * button and single operation button to overridable callbacks, chosen by windowOperateType. It
 * also adds slide animations to activity starts and to finish. Subclasses must set the title and
 * operation type before initWidget runs, because the banner is built only there and only when a
 * title is set. It manages one local broadcast receiver per activity and turns camera or video
 * results into items appended to Bimp.tempSelectBitmap. It routes Menu entries to a submenu grid,
 * a web page or an activity named by class.
 */
package com.quavivex.base.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.base.UserInfo;
import com.quavivex.base.QuaviVexApp;
import com.quavivex.base.listener.CommonOperateListener;
import com.quavivex.base.model.BusinessCallBack;
import com.quavivex.common.photo.util.Bimp;
import com.quavivex.common.photo.util.FileUtils;
import com.quavivex.common.photo.util.ImageItem;
import com.quavivex.common.utils.FileUtil;
import com.quavivex.common.utils.StringUtils;
import com.quavivex.common.widget.ToastView;
import com.quavivex.main.activity.CommonGridMenuActivity;
import com.quavivex.mine.menu.model.Menu;
import com.quavivex.project.model.Project;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.ViewInject;
import org.xutils.x;

public class QuaviVexActivity extends KJActivity implements BusinessCallBack,
		CommonOperateListener {

	/**
	 * Banner operation modes read by initWidget. Each non-normal value shows ivOperate with its
	 * own icon and routes its click to the matching callback, for example WINDOW_SAVE to onSave.
	 */
	public final int WINDOW_NORMAL = 1;// 普通窗口
	public final int WINDOW_ADD = 2;// 添加窗口
	public final int WINDOW_SAVE = 3;// 保存窗口
	public final int WINDOW_EXPORT = 4;// 导出
	public final int WINDOW_REFLUSH = 5;// 刷新
	public final int WINDOW_SETTING = 6;// 设置
	public final int WINDOW_USERINFO = 7;// 个人信息

	/** 广播管理器 */
	protected LocalBroadcastManager localBroadcastManager;

	/** 广播接收器 */
	protected BroadcastReceiver broadcastReceiver;

	/**
	 * Request codes checked in onActivityResult. TAKE_PICTURE expects a Bitmap in the "data"
	 * extra, and REQUEST_CODE_Camera expects a Uri in the "uri" extra.
	 */
	public static final int TAKE_PICTURE = 1;
	public static final int REQUEST_CODE_Camera = 4;

	public QuaviVexApp getQuaviVexApplication() {
		return (QuaviVexApp) getApplication();
	}

	/**
	 * Defaults to WINDOW_NORMAL, which hides the operation button. It must be set before
	 * initWidget, because a later change does not rebuild the banner.
	 */
	private int windowOperateType = WINDOW_NORMAL;

	public int getWindowOperateType() {
		return windowOperateType;
	}

	public void setWindowOperateType(int windowOperateType) {
		this.windowOperateType = windowOperateType;
	}

	/**
	 * Builds the banner only when getWindowTitle() is non-null, so a subclass must call
	 * setWindowTitle before super.initWidget(). Otherwise no back button or operation button is
	 * wired.
	 */
	public void initWidget() {
		super.initWidget();

		if (getWindowTitle() != null) {
			// 将banner嵌入到当前父view视图
			View viewLayout = findViewById(R.id.layout_parent);
			// Inflated with a null parent, so the LayoutParams set next apply when it is inserted
			// at index 0, above existing children. If layout_parent is none of the four container
			// types checked, the banner is never attached, though its views are still looked up
			// below.
			View banner = LayoutInflater.from(this).inflate(
					R.layout.common_banner, null);
			LayoutParams layoutParams = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			banner.setLayoutParams(layoutParams);
			if (viewLayout instanceof FrameLayout) {
				((FrameLayout) viewLayout).addView(banner, 0, layoutParams);
			}
			if (viewLayout instanceof LinearLayout) {
				((LinearLayout) viewLayout).addView(banner, 0, layoutParams);
			}
			if (viewLayout instanceof RelativeLayout) {
				((RelativeLayout) viewLayout).addView(banner, 0, layoutParams);
			}
			if (viewLayout instanceof TableLayout) {
				((TableLayout) viewLayout).addView(banner, 0, layoutParams);
			}

			tvWindowTitle = (TextView) banner.findViewById(R.id.tvWindowTitle);
			ivBack = (ImageView) banner.findViewById(R.id.ivBack);
			ivOperate = (ImageView) banner.findViewById(R.id.ivOperate);

			// The six type checks are separate ifs, but windowOperateType holds one value, so at
			// most one icon and listener is applied. An unknown value leaves ivOperate as the
			// layout inflated it.
			if (getWindowOperateType() == WINDOW_ADD && ivOperate != null) {
				ivOperate.setVisibility(View.VISIBLE);
				ivOperate.setImageResource(R.drawable.icon_11);

				ivOperate.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						onAdd(v);
					}
				});
			}
			if (getWindowOperateType() == WINDOW_SAVE && ivOperate != null) {
				ivOperate.setVisibility(View.VISIBLE);
				ivOperate.setImageResource(R.drawable.icon_12);

				ivOperate.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						onSave(v);
					}
				});
			}
			if (getWindowOperateType() == WINDOW_EXPORT && ivOperate != null) {
				ivOperate.setVisibility(View.VISIBLE);
				ivOperate.setImageResource(R.drawable.icon_13);

				ivOperate.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						onExport(v);
					}
				});
			}
			if (getWindowOperateType() == WINDOW_REFLUSH && ivOperate != null) {
				ivOperate.setVisibility(View.VISIBLE);
				ivOperate.setImageResource(R.drawable.icon_34);

				ivOperate.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						onReflush(v);
					}
				});
			}
			if (getWindowOperateType() == WINDOW_SETTING && ivOperate != null) {
				ivOperate.setVisibility(View.VISIBLE);
				ivOperate.setImageResource(R.drawable.icon_35);

				ivOperate.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						onSetting(v);
					}
				});
			}
			if (getWindowOperateType() == WINDOW_USERINFO && ivOperate != null) {
				ivOperate.setVisibility(View.VISIBLE);
				ivOperate.setImageResource(R.drawable.icon_36);

				ivOperate.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						onUserInfo(v);
					}
				});
			}
			if (getWindowOperateType() == WINDOW_NORMAL && ivOperate != null) {
				ivOperate.setVisibility(View.GONE);
			}

			if (ivBack != null) {
				ivBack.setVisibility(View.VISIBLE);

				ivBack.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						onBack(v);
					}
				});
			}

			if (tvWindowTitle != null)
				tvWindowTitle.setText(getWindowTitle());

			// 如果有虚拟导航按钮，则为内容区域留出底部间距
			if (checkDeviceHasNavigationBar(this) > 0) {
				getWindow()
						.getDecorView()
						.findViewById(android.R.id.content)
						.setPadding(0, 0, 0, checkDeviceHasNavigationBar(this));
				getWindow().getDecorView()
						.findViewById(android.R.id.content)
						.setBackgroundColor(Color.parseColor("#3AB5E9"));
			}
		}
	}

	/**
	 * 通过类名启动Activity
	 * 
	 * @param pClassName
	 */
	public void startActivityByClassName(String pClassName) {
		// Goes through the overridden startActivity, which already catches launch failures and
		// applies the slide animation. The overridePendingTransition below sets the same pair
		// again.
		try {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setClassName(this, pClassName);

			startActivity(intent);

			// 跳转动画
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 通过类名启动Activity
	 * 
	 * @param pClassName
	 *            目标ACTIVITY
	 * @param project
	 *            当前项目
	 */
	public void startActivityByClassName(String pClassName, Project project) {
		try {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			Bundle bundle = new Bundle();
			// The target reads the project under the key "project". Project must be Serializable
			// for putSerializable to accept it.
			bundle.putSerializable("project", project);
			// 通过Intent传参
			intent.putExtras(bundle);
			intent.setClassName(this, pClassName);

			startActivity(intent);

			// 跳转动画
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 通过类名启动Activity
	 * 
	 * @param pClassName
	 * @param bundle
	 */
	public void startActivityByClassName(String pClassName, Bundle bundle) {
		try {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setClassName(this, pClassName);
			intent.putExtras(bundle);
			startActivity(intent);

			// 跳转动画
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 启动指定的Activity
	 * 
	 * @param clazz
	 *            目标Activity
	 */
	public void startActivity(Class<?> clazz) {
		try {
			// Delegates to the overridden startActivity(Intent), so this path also gets the
			// push-right animation and its exception handling.
			Intent onto = new Intent(this, clazz);
			startActivity(onto);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 通过此方法加载布局文件，默认使用注解方式加载
	 * 
	 * 如果不喜欢此方式，可以重写此方法加载布局.
	 * 
	 * <b>注意：不能在这里绑定事件，绑定工作请在{@link #initData()}中进行</b>
	 * 
	 */
	public void setRootView() {
		// Uses xUtils view injection, which reads annotations such as @ContentView on the subclass
		// to set the layout.
		x.view().inject(this);
	}

	public void onMessageInfo(Object param) {

	}

	@Override
	public void startActivity(Intent intent) {
		// Launch failures, such as a target activity that cannot be found, are caught and printed
		// instead of crashing. The animation is applied only after super.startActivity returns
		// normally.
		try {
			super.startActivity(intent);

			// 跳转动画
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Push-left pair for leaving, the reverse of the push-right pair used when starting.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * 检测设备是否有虚拟导航按钮
	 * 
	 * @param context
	 * @return 虚拟导航栏高度
	 */
	public int checkDeviceHasNavigationBar(Context context) {
		// Returns the navigation bar height in pixels rather than a flag: the full physical height
		// from getRealMetrics minus the height the default display reports as usable. If
		// reflection fails, getDpi returns 0, the result is negative and initWidget treats it as
		// no bar; the value is stored in UserInfo either way.
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int haveNav = getDpi() - windowManager.getDefaultDisplay().getHeight();
		UserInfo.getInstance().setNavigationBarHight(haveNav);
		return haveNav;
	}

	@SuppressWarnings("rawtypes")
	private int getDpi() {
		int dpi = 0;
		WindowManager windowManager = getWindowManager();
		Display d = windowManager.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		Class c;
		// getRealMetrics is invoked by reflection, and any failure leaves dpi at 0. Despite the
		// name, the value returned is heightPixels, not a density.
		try {
			c = Class.forName("android.view.Display");
			Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
			method.invoke(d, dm);
			dpi = dm.heightPixels;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dpi;
	}

	/** 注册广播 */
	protected void registerBroadcast(String action) {

		// Keeps only the most recent receiver. Calling this again unregisters the earlier
		// receiver before replacing the field.
		localBroadcastManager = LocalBroadcastManager.getInstance(this);
		if (broadcastReceiver != null) {
			localBroadcastManager.unregisterReceiver(broadcastReceiver);
		}
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(action);
		// The anonymous receiver forwards each matching intent to onReceiver, which subclasses
		// override. Each call registers exactly one action.
		broadcastReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				onReceiver(intent);
			}
		};
		localBroadcastManager.registerReceiver(broadcastReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		// Unregisters before super.onDestroy so the process-wide LocalBroadcastManager no longer
		// keeps this activity's receiver.
		if (localBroadcastManager != null && broadcastReceiver != null) {
			localBroadcastManager.unregisterReceiver(broadcastReceiver);
			broadcastReceiver = null;
		}
		super.onDestroy();
	}

	/** 接收到到广播事件 */
	protected void onReceiver(Intent intent) {

	}

	protected void sendBroadcasMessage(String action) {
		// Sends only after registerBroadcast has run at least once, because that is the only place
		// localBroadcastManager is set. Otherwise the intent is dropped without notice.
		Intent intent = new Intent(action);
		if (localBroadcastManager != null) {
			localBroadcastManager = LocalBroadcastManager
					.getInstance(QuaviVexActivity.this);
			localBroadcastManager.sendBroadcast(intent);
		}
	}

	protected void sendBroadcasMessage(Intent intent) {
		if (localBroadcastManager != null) {
			localBroadcastManager = LocalBroadcastManager
					.getInstance(QuaviVexActivity.this);
			localBroadcastManager.sendBroadcast(intent);
		}
	}

	/**
	 * Title text and banner views. The views stay null until initWidget inflates the banner, which
	 * is why setWindowTitle checks tvWindowTitle before updating it.
	 */
	private String windowTitle;
	private TextView tvWindowTitle;
	private ImageView ivBack;
	private ImageView ivOperate;

	/**
	 * 获取窗口标题值
	 * 
	 * @return
	 */
	public String getWindowTitle() {
		return windowTitle;
	}

	/**
	 * 设置标题值
	 * 
	 * @param windowTitle
	 */
	public void setWindowTitle(String windowTitle) {
		this.windowTitle = windowTitle;

		if (tvWindowTitle != null)
			tvWindowTitle.setText(windowTitle);
	}

	/**
	 * Root path of external storage from the platform Environment API.
	 */
	public static String getRootCardPath() {
		return Environment.getExternalStorageDirectory().getPath();
	}

	@Override
	public void OnMessageResponse(String url, Object jo) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Camera result: the Bitmap from the "data" extra is saved by FileUtils.saveBitmap under a
		// millisecond timestamp name. The path is rebuilt as FileUtils.SDPATH + name + ".JPEG",
		// e.g. SDPATH + "12345.JPEG", so it must match the naming used inside saveBitmap.
		if (requestCode == TAKE_PICTURE && data != null
				&& resultCode == Activity.RESULT_OK) {
			try {
				if (data.hasExtra("data")) {
					/**
					 * 拍照后存图片再显示出来
					 */
					Bitmap bm = (Bitmap) data.getParcelableExtra("data");

					String name = "" + System.currentTimeMillis();
					FileUtils.saveBitmap(bm, name);
					String filename = FileUtils.SDPATH + name
							+ ".JPEG";
					ImageItem takePhoto = new ImageItem();
					takePhoto.setBitmap(bm);
					takePhoto.setImagePath(filename);

					// The new item is appended to the shared static Bimp.tempSelectBitmap list;
					// nothing is returned to the caller.
					Bimp.tempSelectBitmap.add(takePhoto);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		/**
		 * 视频返回界面
		 */
		if (requestCode == REQUEST_CODE_Camera && data != null
				&& resultCode == Activity.RESULT_OK) {
			try {
				// Video result: the Uri is resolved to a file path and a thumbnail is extracted
				// and written to a file. If that file is null, the bundled asset default_thumb.jpg
				// is copied to a file instead.
				Uri uri = (Uri) data.getExtras().get("uri");
				Bitmap bm = FileUtil.getVideoThumb2(getRealPathFromURI(this,
						uri));
				// 视频的缩略图文件
				File f = FileUtil.bitmap2File(bm);
				if (f == null) {
					try {
						InputStream defaultIS = getQuaviVexApplication().getAssets().open("default_thumb.jpg");
						f = FileUtil.inputStream2File(defaultIS);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				ImageItem tvideo = new ImageItem();
				tvideo.setBitmap(bm);
				// If both the thumbnail file and the asset copy fail, f is null here. The
				// resulting exception is caught by the outer catch, so no item is added.
				tvideo.setImagePath(f.getAbsolutePath());
				Bimp.tempSelectBitmap.add(tvideo);
				System.out.println("缩略图路径" + f.getAbsolutePath());
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * 打开web窗口
	 * 
	 * @param url
	 * @param title
	 */
	protected void openWebView(String url, String title) {
		// Passes url and title under WEBURL and WEBTITLE, which QuaviVexWebViewActivity reads in
		// its initWidget.
		Intent intent = new Intent(this, QuaviVexWebViewActivity.class);
		intent.putExtra(QuaviVexWebViewActivity.WEBURL, url);
		intent.putExtra(QuaviVexWebViewActivity.WEBTITLE, title);
		startActivity(intent);
	}

	public void showToast(final String message) {
		// Posted to the UI thread so callers on worker or network callbacks can use it. The toast
		// is centered on screen.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ToastView toast = new ToastView(QuaviVexActivity.this, message);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		});
	}

	@Override
	public void onBack(Object param) {
		// Default action for the banner's back arrow. The operation callbacks below are empty
		// hooks for subclasses.
		finish();
	}

	@Override
	public void onAdd(Object param) {

	}

	@Override
	public void onSave(Object param) {

	}

	@Override
	public void onUserInfo(Object param) {

	}

	@Override
	public void onExport(Object param) {

	}

	@Override
	public void onReflush(Object param) {

	}

	@Override
	public void onSetting(Object param) {

	}

	/**
	 * 根据Uri获取文件真实路径
	 * 
	 * @param context
	 * @param contentUri
	 * @return
	 */
	private String getRealPathFromURI(Context context, Uri contentUri) {
		// Queries the MediaStore DATA column and reads the first row for the file path. When the
		// resolver returns no cursor, the Uri's own path is used.
		Cursor cursor = context.getContentResolver().query(contentUri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor == null) {
			return contentUri.getPath();
		} else {
			cursor.moveToFirst();
			int idx = cursor
					.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
			String mm = cursor.getString(idx);
			cursor.close();
			return mm;
		}
	}

	/**
	 * 根据菜单配置决定打开web界面或者java界面
	 * 
	 * @param menu
	 */
	protected void startActivityByMenu(Menu menu) {
		// Order matters: a menu with an empty url is rejected with a toast before submenus are
		// checked, so a submenu group still needs some url.
		if (menu == null) {
			return;
		}

		if (StringUtils.isNullOrEmpty(menu.getUrl())) {
			ViewInject.toast(String.format("未配置'%s'应用", menu.getName()));
			return;
		}

		// 打开菜单
		if (menu.getSubMenus() != null && menu.getSubMenus().size() > 0) {
			// Only the menu name is passed, as "TITLE"; the submenus themselves are not placed in
			// the intent.
			Intent intent = new Intent(this, CommonGridMenuActivity.class);
			intent.putExtra("TITLE", menu.getName());
			startActivity(intent);
		}

		// 打开WebView
		else if ((menu.getUrl() != null && menu.getUrl().endsWith(".do")) || menu.getUrl() != null && menu.getUrl().contains(".do?")) {
			try {
				String url = "";
				url = menu.getUrl();

				if (UserInfo.getInstance().getProject() != null) {
					url = url + (url.contains("?") ? "&" : "?") + "projectId="
							+ UserInfo.getInstance().getProject().getId();
				}
				openWebView(url, menu.getName());
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		// 打开自定义窗口
		else {
			// Any other url is treated as a fully qualified activity class name. It requires a
			// selected project, which is passed as the "project" extra.
			if (UserInfo.getInstance().getProject() == null)
				ViewInject.toast("请先选择项目");
			else
				startActivityByClassName(menu.getUrl(), UserInfo
						.getInstance().getProject());
		}
	}
}
