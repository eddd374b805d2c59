/*
 * Shows the company, nickname, phone and email of the user whose id UserInfo holds, and lets each
 * field be edited on a separate screen. initData asks for the default company and for the user
 * detail. OnMessageResponse stores the returned User and fills the text views. Each editable row
 * opens CommonUpdateSimpleActivity, or CommonUpdateActivity for the password, with its own request
 * code. onActivityResult maps that code back to a field, changes the stored User and sends it
 * through InfoRequest, and it ignores results until the user detail reply has arrived.
 */
package com.quavivex.mine.info.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.company.activity.CompanyDetailActivity;
import com.quavivex.app.company.model.Company;
import com.quavivex.app.company.request.CompanyRequest;
import com.quavivex.base.UserInfo;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.main.activity.CommonUpdateActivity;
import com.quavivex.main.activity.CommonUpdateSimpleActivity;
import com.quavivex.mine.info.request.InfoRequest;
import com.quavivex.mine.user.model.User;
import com.quavivex.mine.user.request.UserRequest;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_mine_info_detail)
public class MyInfoDetailActivity extends QuaviVexActivity {
	/**
	 * Each row uses a different request code, and onActivityResult uses the code to decide which
	 * field the returned text belongs to.
	 */
	private static int REQUESTCODE_UPDATEPHONE = 1;
	private static int REQUESTCODE_UPDATEREALNAME = 2;
	private static int REQUESTCODE_UPDATEEMAIL = 3;
	private static int REQUESTCODE_UPDATEPASSWORD = 4;
	
	@ViewInject(R.id.tvCompany)
	private TextView tvCompany;
	@ViewInject(R.id.tvRealName) 
	private TextView tvRealName;
	@ViewInject(R.id.tvPhone) 
	private TextView tvPhone;
	@ViewInject(R.id.tvEmail) 
	private TextView tvEmail;
	@ViewInject(R.id.tvPassword) 
	private TextView tvPassword;
	
	@ViewInject(R.id.layoutRealName) 
	private RelativeLayout layoutRealName;
	@ViewInject(R.id.layoutPhone) 
	private RelativeLayout layoutPhone;
	@ViewInject(R.id.layoutEmail) 
	private RelativeLayout layoutEmail;
	@ViewInject(R.id.layoutChangePwd) 
	private RelativeLayout layoutChangePwd;

    
    private InfoRequest infoRequest;
    private UserRequest userRequest;
    private CompanyRequest companyRequest;
    /**
     * This is set only by the useragent/detail.do reply and stays null until then, which makes
     * onActivityResult ignore any result.
     */
    private User user = null;
    
    @Event(R.id.tvCompany) 
    private void eventCompany(View v){
    	this.startActivity(CompanyDetailActivity.class);
    }
    
    @Event(R.id.layoutPhone) 
    private void eventLayoutPhone(View v){
		Intent intent = new Intent(MyInfoDetailActivity.this, CommonUpdateSimpleActivity.class);
		Bundle extras = new Bundle();
		// Passes an empty CONTENT rather than the current phone; TITLE is the label shown for the
		// field.
		extras.putString("CONTENT", "");
		extras.putString("TITLE", "手机");
		intent.putExtras(extras);
		
		MyInfoDetailActivity.this.startActivityForResult(intent, REQUESTCODE_UPDATEPHONE);
    }
    
    @Event(R.id.layoutRealName) 
    private void eventLayoutRealName(View v){
    	Intent intent = new Intent(MyInfoDetailActivity.this, CommonUpdateSimpleActivity.class);
		Bundle extras = new Bundle();
		extras.putString("CONTENT", "");
		extras.putString("TITLE", "昵称");
		intent.putExtras(extras);
		
		MyInfoDetailActivity.this.startActivityForResult(intent, REQUESTCODE_UPDATEREALNAME);
    }
    
    @Event(R.id.layoutEmail) 
    private void eventLayoutEmail(View v){
    	Intent intent = new Intent(MyInfoDetailActivity.this, CommonUpdateSimpleActivity.class);
		Bundle extras = new Bundle();
		extras.putString("CONTENT", "");
		extras.putString("TITLE", "邮箱");
		intent.putExtras(extras);
		
		MyInfoDetailActivity.this.startActivityForResult(intent, REQUESTCODE_UPDATEEMAIL);
    }
    
    @Event(R.id.layoutChangePwd) 
    private void eventLayoutChangePwd(View v){
    	// The password row uses CommonUpdateActivity, whose result is read below as CONTENT,
    	// CONTENT1 and CONTENT2.
    	Intent intent = new Intent(MyInfoDetailActivity.this, CommonUpdateActivity.class);
		Bundle extras = new Bundle();
		extras.putString("CONTENT", "");
		extras.putString("TITLE", "密码");
		intent.putExtras(extras);
		
		MyInfoDetailActivity.this.startActivityForResult(intent, REQUESTCODE_UPDATEPASSWORD);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Nothing happens if the editor returned no data or the user detail has not loaded yet.
    	if(data!= null && user != null){
    		String content = data.getStringExtra("CONTENT");
    		String content1 = data.getStringExtra("CONTENT1");
    		String content2 = data.getStringExtra("CONTENT2");
    		if(requestCode == REQUESTCODE_UPDATEPHONE){
                user.setPhone(content);
                // Roles are cleared on the User before each update request, in every branch below.
                user.setRoles(null);
            	infoRequest.updateUserInfoPhone(user);
            	// The view shows the new value at once, without waiting for the server reply.
            	tvPhone.setText(user.getPhone());
    		}
    		if(requestCode == REQUESTCODE_UPDATEREALNAME){
                user.setRealName(content);
                user.setRoles(null);
            	infoRequest.updateUserInfoRealName(user);
            	tvRealName.setText(user.getRealName());
    		}
    		if(requestCode == REQUESTCODE_UPDATEPASSWORD){
    			// CONTENT is checked against the stored password, and then CONTENT1 and CONTENT2
    			// must match. For example, a correct old password with "a1" and "a1" sends the
    			// update, while "a1" and "a2" shows the mismatch toast and leaves user unchanged.
    			if(content.equals(user.getPassword())){
        			if(content1.equals(content2)){
                		user.setPassword(content1);
                        user.setRoles(null);
                    	infoRequest.updateUserInfoPassword(user);
        			}
        			else{
                		org.kymjs.kjframe.ui.ViewInject.toast("新密码不同，请重新输入");
        			}
    			}
    			else{
            		org.kymjs.kjframe.ui.ViewInject.toast("密码错误");
    			}
            	
    		}
    		if(requestCode == REQUESTCODE_UPDATEEMAIL){
                user.setEmail(content);
                user.setRoles(null);
            	infoRequest.updateUserInfoEmail(user);
            	tvEmail.setText(user.getEmail());
    		}
    	}
    }
	@Override
	public void initData() {
		this.companyRequest = new CompanyRequest(this);
		this.companyRequest.addResponseListener(this);
		
		companyRequest.getDefaultCompany();
		
		// This local User carries only the id and shadows the field, which stays null until the
		// reply.
		User user = new User();
		user.setId(UserInfo.getInstance().getUserId());
		this.userRequest = new UserRequest(this);
		this.userRequest.addResponseListener(this);
		
		userRequest.getUserDetail(user);
		
		// InfoRequest is created after the two fetches are sent; in this class it is used only
		// from onActivityResult.
		this.infoRequest = new InfoRequest(this);
		this.infoRequest.addResponseListener(this);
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
		setWindowTitle("我的资料");
		super.initWidget();
	}

	@Override
	public void OnMessageResponse(String url, Object result) {
		super.OnMessageResponse(url, result);
        if(url.endsWith("app/express/open/v1/companyagent/detailone.do")){
    		@SuppressWarnings("unchecked")
            JsonResponse<Company> reponse = (JsonResponse<Company>) result;
			Company company = reponse.getContent();
			// Only the company name is shown from the reply.
			tvCompany.setText(company.getName());
        }
		if(url.endsWith("app/express/open/v1/useragent/detail.do")){
			@SuppressWarnings("unchecked")
            JsonResponse<User> reponse = (JsonResponse<User>) result;
			// Replaces the field with the fetched User; later edits change this object and send it
			// back.
			user= reponse.getContent();
			tvRealName.setText(user.getRealName());
			tvPhone.setText(user.getPhone());
			tvEmail.setText(user.getEmail());
		}
	}

	@Override
	public void onSave(Object result) {
		super.onSave(result);
	}
	
}
