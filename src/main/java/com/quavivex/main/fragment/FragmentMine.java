/*
 * Shows the "我的" screen. initData requests the current user's details, and OnMessageResponse fills
 * the name, phone and organization-position text when the matching reply arrives. Click handlers
 * bound with xUtils @Event open the profile, file, plan, help, about and feedback screens, clear
 * the cache directory, or log out after a confirmation. Logging out clears UserInfo, opens
 * LoginActivity and broadcasts a close action aimed at the main activity. The base class's
 * settings callback, onSetting, opens a horizontal menu of six fixed administration screens.
 */
package com.quavivex.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.feedback.activity.FeedBackActivity;
import com.quavivex.app.plan.activity.PlanActivity;
import com.quavivex.base.UserInfo;
import com.quavivex.base.QuaviVexApp;
import com.quavivex.base.fragment.QuaviVexFragment;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.widget.ZtConfirmDialog;
import com.quavivex.main.activity.CommonHorizontalAuthMenuActivity;
import com.quavivex.main.activity.LoginActivity;
import com.quavivex.mine.info.activity.MyFileActivity;
import com.quavivex.mine.info.activity.MyInfoDetailActivity;
import com.quavivex.mine.menu.model.Menu;
import com.quavivex.mine.user.model.User;
import com.quavivex.mine.user.request.UserRequest;

import java.io.File;
import java.util.ArrayList;

import org.kymjs.kjframe.utils.KJLoger;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_mine)
public class FragmentMine extends QuaviVexFragment {
	public static final String TAG = FragmentMine.class.getName();
	
	@ViewInject(R.id.tvRealName)
	private TextView tvRealName;
	@ViewInject(R.id.ivHead)
	private ImageView ivHead;
	@ViewInject(R.id.tvPhone)
	private TextView tvPhone;
	@ViewInject(R.id.tvOrg)
	private TextView tvOrg;
	
	@ViewInject(R.id.layout_myfile)
	private FrameLayout layout_myfile;
	@ViewInject(R.id.layout_myfile)
	private FrameLayout layout_mylist;
	@ViewInject(R.id.layout_myfile)
	private FrameLayout layout_myplan;
		
	/**
	 * Created in initData with this fragment registered as listener, so its replies come back
	 * through OnMessageResponse.
	 */
	private UserRequest userRequest;

	@Event(R.id.tvRealName)
	private void info(View view) {
		startActivity(MyInfoDetailActivity.class);
	}
	
	/**
	 * 点击我的文件
	 * 
	 * @param view
	 */
	@Event(R.id.layout_myfile)
	private void evenMyFile(View view) {
		startActivity(MyFileActivity.class);
	}

	/**
	 * 点击我的进度
	 * 
	 * @param view
	 */
	@Event({R.id.layout_mylist, R.id.layout_myplan})
	private void evenMyPlan(View view) {
		// PlanActivity needs a current project, which the project dialog on the app screen stores
		// in UserInfo.
		if (UserInfo.getInstance().getProject() == null) {
			org.kymjs.kjframe.ui.ViewInject.toast("请返回应用或者工作台界面 选择项目");
		} else {
			startActivity(PlanActivity.class);
		}
	}
	
	/**
	 * 在线帮助
	 * @param view
	 */
	@Event(R.id.layout_help)
	private void esvenHelp(View view) {
		openWebView("http://project-app.example:80/templates/help/help.html", "在线帮助");
	}
	
	/**
	 * 关于我们
	 * @param view
	 */
	@Event(R.id.layout_about)
	private void evenAbout(View view) {
		openWebView("http://project-app.example:80/templates/about/about.html", "关于我们");
	}
	
	/**
	 * 意见反馈
	 * @param view
	 */
	@Event(R.id.layout_feedbook)
	private void evenFeedBook(View view) {
		startActivity(FeedBackActivity.class);
	}
	
	/**
	 * 清理缓存
	 * @param view
	 */
	@Event(R.id.layout_cleancash)
	private void evenCleanCash(View view) {
		// Empties the app cache directory recursively, then removes the directory itself if
		// nothing is left in it.
		deleteFolderFile(QuaviVexApp.getInstance().getAppCashFileDir(), true);
	}
	
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle arg2) {
		this.setWindowTitle("我的");
		// Value interpreted by QuaviVexFragment; onSetting below is the callback this operate type
		// leads to.
		this.setWindowOperateType(6);
		return super.inflaterView(inflater, container, arg2);
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);

	}

	@Override
	public void initData() {
		// Unlike the app screen, super.initData is not called here. The only field set on the
		// request object is the user id taken from UserInfo.
		userRequest = new UserRequest(getActivity());
		userRequest.addResponseListener(this);
		User user = new User();
		user.setId(UserInfo.getInstance().getUserId());
		// The reply arrives later through OnMessageResponse and is recognised by the url suffix of
		// the detail endpoint.
		userRequest.getUserDetail(user);
	}

	@Override
	public void onChange() {
		super.onChange();
		KJLoger.debug("--------->改变了onChange");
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
	public void OnMessageResponse(String url, Object result) {
		super.OnMessageResponse(url, result);
		// Replies are told apart by how the url ends; any other url is only logged.
		if (url.endsWith("app/express/open/v1/useragent/detail.do")) {
			// Unchecked cast: the detail request is expected to deliver a JsonResponse that wraps
			// a User.
			JsonResponse<User> reponse = (JsonResponse<User>) result;
			User user = reponse.getContent();
			
			tvRealName.setText(user.getRealName());
			tvPhone.setText(user.getPhone());
			// Shows an empty part if the user has no organization or position set.
			tvOrg.setText((user.getOrganization() == null ? "" : user.getOrganization().getName()) +"-" +(user.getPosition() == null ? "" : user.getPosition().getName()));
		}
		KJLoger.debug("数据返回通知:" + url);
	}

	/**
	 * 退出确认
	 */
	@Event(R.id.btnLogOut)
	private void loginOut(View view) {
		// The dialog must be confirmed before logging out; if it is dismissed, the session is left
		// unchanged.
		ZtConfirmDialog atConfirmDialog = new ZtConfirmDialog(getActivity());
		atConfirmDialog.setTitle("是否继续退出");
		atConfirmDialog.setOkListener(new ZtConfirmDialog.OkListener() {

			@Override
			public void onOK(View v) {
				// Clears UserInfo and opens the login screen. It then broadcasts an intent whose
				// action names MainActivity, with an extra of action=close, for a receiver
				// registered for that action.
				UserInfo.getInstance().loginOut();
				showToast("退出成功");
				startActivity(LoginActivity.class);
				Intent intent = new Intent();
				intent.setAction("com.quavivex.main.activity.MainActivity");
				intent.putExtra("action","close");
				sendBroadcasMessage(intent);
			}
		});
		atConfirmDialog.show();
	}
	/** 
	    * 删除文件或目录下的文件 
	    * @param filePath       文件或目录路径 
	    * @param deleteThisPath 是否同时删除该路径本身 
	    */  
	   private void deleteFolderFile(String filePath, boolean deleteThisPath) {  
	       // A null or empty path does nothing and shows no toast.
	       if (!TextUtils.isEmpty(filePath)) {  
	           try {  
	               File file = new File(filePath);  
	               // Depth-first: every child, file or directory, is passed back in with
	               // deleteThisPath true before its parent is handled.
	               if (file.isDirectory()) {// 处理目录  
	                   // listFiles gives null for a directory that cannot be read; the resulting
	                   // exception is caught below, and no toast is shown for that call.
	                   File files[] = file.listFiles();  
	                   for (int i = 0; i < files.length; i++) {  
	                	   deleteFolderFile(files[i].getAbsolutePath(), true);  
	                   }  
	               }  
	               if (deleteThisPath) {  
	                   if (!file.isDirectory()) {// 如果是文件，删除  
	                       file.delete();  
	                   } else {// 目录  
	                       // A directory is removed only if it is empty once its children are
	                       // processed; for example, if one child file could not be deleted, the
	                       // directory stays.
	                       if (file.listFiles().length == 0) {// 目录下没有文件或者目录，删除  
	                           file.delete();  
	                       }  
	                   }  
	               }  
	               // Runs in every recursive call that finishes without an exception, not only the
	               // outermost one; for example, a folder holding three files reaches this line
	               // four times.
	               showToast("清除成功");
	           } catch (Exception e) {  
	               e.printStackTrace();   
	  
	          }  
	       }  
	   }  
	   /**
	    * Builds the settings menu as name and class-name pairs and passes them, with the title, to
	    * CommonHorizontalAuthMenuActivity under the CONTENT and TITLE extras.
	    */
	   @Override
	public void onSetting(Object result) {
			super.onSetting(result);
			ArrayList<Menu> Menus = new ArrayList<Menu>();
			Intent intent = new Intent(getActivity(), CommonHorizontalAuthMenuActivity.class);
			
			Menus.add(new Menu("部门管理", "com.quavivex.mine.organization.activity.OrganizationActivity"));
			Menus.add(new Menu("职务权限", "com.quavivex.mine.position.activity.PositionActivity"));
			Menus.add(new Menu("人员管理", "com.quavivex.mine.user.activity.UserActivity"));
			Menus.add(new Menu("财务分类", "com.quavivex.mine.financetype.activity.SysParameterActivity"));
			Menus.add(new Menu("财务审批", "com.quavivex.mine.financeexamine.activity.FinanceExamineActivity"));
			Menus.add(new Menu("考勤设置", "com.quavivex.app.worksetting.activity.WorkSettingActivity"));
			
			// The list goes in as a Serializable extra, so every Menu in it must be serializable
			// when the intent is delivered.
			intent.putExtra("CONTENT", Menus);
			intent.putExtra("TITLE", "系统设置");
			startActivity(intent);
		}
	
}
