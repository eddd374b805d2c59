/*
 * Sends user profile updates to the server as asynchronous xUtils POST requests and reports each
 * outcome back through the inherited OnMessageResponse. Each update method first rejects a null
 * user with a toast and no request. Otherwise it serializes the whole User into a single "json"
 * form parameter and posts it to a path expanded by BaseRequestParams.bulidFullServerUrl. The
 * shared callback shape dismisses the inherited progress dialog and then chooses one of three
 * outcomes: a toast for a null result, a toast for code 0, or forwarding to listeners with the
 * same path string. Every method returns as soon as the request is queued, so results arrive only
 * through the callbacks.
 */
package com.quavivex.mine.info.request;

import android.content.Context;

import com.quavivex.base.model.BaseRequest;
import com.quavivex.base.model.BaseRequestParams;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.utils.LogUtil;
import com.quavivex.mine.user.model.User;

import java.util.ArrayList;

import org.kymjs.kjframe.ui.ViewInject;
import org.xutils.common.Callback;
import org.xutils.x;

/**
 * Network helper for the profile screens; callers register a listener on the base request and tell
 * the replies apart by the path string handed to OnMessageResponse.
 */
public class InfoRequest  extends BaseRequest {

	public InfoRequest(Context context) {
		super(context);
	}
	public void updateUserInfo()
	{
		// Sends no parameters; the reply is parsed as a list of users and forwarded under this
		// same path.
		BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/advertisement.do"));

		 // The generic type of the callback tells xUtils what to parse the body into, so it must
		 // match the cast a listener applies in OnMessageResponse.
		 x.http().post(params, new Callback.CommonCallback<JsonResponse<ArrayList<User>>>() {
		            @Override
		            public void onSuccess(JsonResponse<ArrayList<User>> result) 
		            {
		            	
		            	// The dialog is closed before any branching, so it goes away whether the
		            	// reply is then treated as an error or forwarded.
		            	progress.dismiss();
		            	
		            	if( result == null ){
		            		ViewInject.toast("数据获取错误!");
		            	}
		            	else
		            	{
			            	// A code of 0 counts as failure here and any other code as success. In
			            	// this method the toast appends the code itself, so the user sees the
			            	// message followed by 0.
			            	if( result.getCode() == 0 ){
			            		ViewInject.toast("数据获取错误!"+result.getCode());
			            	}
			            	else{
			            		// Listeners match on this exact path, usually with endsWith, so it
			            		// has to stay identical to the one used to build the request URL.
			            		OnMessageResponse("app/express/open/v1/advertisement.do", result);
			            	}
		            	}
		            	
		            }

		            @Override
		            public void onError(Throwable ex, boolean isOnCallback) {
		            	// xUtils calls onError for network or parse failures; the exception
		            	// message is only logged and the user gets a generic network toast.
		            	progress.dismiss();
		                LogUtil.e(ex.getMessage());
		                ViewInject.toast("网络加载失败，请检查您的网络");
		            }

		            @Override
		            public void onCancelled(CancelledException cex) 
		            {
		            	progress.dismiss();
		            }

		            @Override
		            public void onFinished() {
		            	// xUtils runs onFinished after success, error or cancellation, so the
		            	// dialog is also closed on any path where an earlier callback did not
		            	// reach its dismiss call.
		            	progress.dismiss();
		            }
		        });
		 
	}
	
	
	/**
	 * Updates the password from the given user object; the server receives the full serialized
	 * user and picks the fields it needs.
	 */
	public void updateUserInfoPassword(User user)
	{
		if( user == null )
		{
			ViewInject.toast("没有数据");
		}
		else
		{
			BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/useragent/updatepassword.do"));
		
			// The entire user is sent as one JSON string under the key "json" rather than as
			// separate form fields.
			params.addParameter("json", user.toJson());
			
			x.http().post(params, new Callback.CommonCallback<JsonResponse<User>>() {
			            @Override
			            public void onSuccess(JsonResponse<User> result) 
			            {
			            	
			            	progress.dismiss();
			            	
			            	if( result == null ){
			            		ViewInject.toast("数据获取错误!");
			            	}
			            	else
			            	{
				            	// Unlike updateUserInfo, the failure toast appends the server's
				            	// message instead of the code.
				            	if( result.getCode() == 0 ){
				            		ViewInject.toast("数据获取错误!"+result.getMessage());
				            	}
				            	else{
				            		OnMessageResponse("app/express/open/v1/useragent/updatepassword.do", result);
				            	}
			            	}
			            	
			            }
		
			            @Override
			            public void onError(Throwable ex, boolean isOnCallback) {
			            	progress.dismiss();
			                LogUtil.e(ex.getMessage());
			                ViewInject.toast("网络加载失败，请检查您的网络");
			            }
		
			            @Override
			            public void onCancelled(CancelledException cex) 
			            {
			            	progress.dismiss();
			            }
		
			            @Override
			            public void onFinished() {
			            	progress.dismiss();
			            }
			        });
		}
	}
	
	
	/**
	 * Same flow as the password update, posted to the phone-update path; a listener sees this path
	 * in OnMessageResponse.
	 */
	public void updateUserInfoPhone(User user)
	{
		if( user == null )
		{
			ViewInject.toast("没有数据");
		}
		else
		{
			BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/useragent/updatePhone.do"));
		
			params.addParameter("json", user.toJson());
			
			x.http().post(params, new Callback.CommonCallback<JsonResponse<User>>() {
			            @Override
			            public void onSuccess(JsonResponse<User> result) 
			            {
			            	
			            	progress.dismiss();
			            	
			            	if( result == null ){
			            		ViewInject.toast("数据获取错误!");
			            	}
			            	else
			            	{
				            	if( result.getCode() == 0 ){
				            		ViewInject.toast("数据获取错误!"+result.getMessage());
				            	}
				            	else{
				            		OnMessageResponse("app/express/open/v1/useragent/updatePhone.do", result);
				            	}
			            	}
			            	
			            }
		
			            @Override
			            public void onError(Throwable ex, boolean isOnCallback) {
			            	progress.dismiss();
			                LogUtil.e(ex.getMessage());
			                ViewInject.toast("网络加载失败，请检查您的网络");
			            }
		
			            @Override
			            public void onCancelled(CancelledException cex) 
			            {
			            	progress.dismiss();
			            }
		
			            @Override
			            public void onFinished() {
			            	progress.dismiss();
			            }
			        });
		}
	}
	
	
	/**
	 * Same flow again for the email-update path, with the reply parsed as a single User.
	 */
	public void updateUserInfoEmail(User user)
	{
		if( user == null )
		{
			ViewInject.toast("没有数据");
		}
		else
		{
			BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/useragent/updateEmail.do"));
		
			params.addParameter("json", user.toJson());
			
			x.http().post(params, new Callback.CommonCallback<JsonResponse<User>>() {
			            @Override
			            public void onSuccess(JsonResponse<User> result) 
			            {
			            	
			            	progress.dismiss();
			            	
			            	if( result == null ){
			            		ViewInject.toast("数据获取错误!");
			            	}
			            	else
			            	{
				            	if( result.getCode() == 0 ){
				            		ViewInject.toast("数据获取错误!"+result.getMessage());
				            	}
				            	else{
				            		OnMessageResponse("app/express/open/v1/useragent/updateEmail.do", result);
				            	}
			            	}
			            	
			            }
		
			            @Override
			            public void onError(Throwable ex, boolean isOnCallback) {
			            	progress.dismiss();
			                LogUtil.e(ex.getMessage());
			                ViewInject.toast("网络加载失败，请检查您的网络");
			            }
		
			            @Override
			            public void onCancelled(CancelledException cex) 
			            {
			            	progress.dismiss();
			            }
		
			            @Override
			            public void onFinished() {
			            	progress.dismiss();
			            }
			        });
		}
	}
	
	/**
	 * Same flow for the real-name update path; a null user produces a toast and no request.
	 */
	public void updateUserInfoRealName(User user)
	{
		if( user == null )
		{
			ViewInject.toast("没有数据");
		}
		else
		{
			BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/useragent/updaterealname.do"));
		
			params.addParameter("json", user.toJson());
			
			x.http().post(params, new Callback.CommonCallback<JsonResponse<User>>() {
			            @Override
			            public void onSuccess(JsonResponse<User> result) 
			            {
			            	
			            	progress.dismiss();
			            	
			            	if( result == null ){
			            		ViewInject.toast("数据获取错误!");
			            	}
			            	else
			            	{
				            	if( result.getCode() == 0 ){
				            		ViewInject.toast("数据获取错误!"+result.getMessage());
				            	}
				            	else{
				            		OnMessageResponse("app/express/open/v1/useragent/updaterealname.do", result);
				            	}
			            	}
			            	
			            }
		
			            @Override
			            public void onError(Throwable ex, boolean isOnCallback) {
			            	progress.dismiss();
			                LogUtil.e(ex.getMessage());
			                ViewInject.toast("网络加载失败，请检查您的网络");
			            }
		
			            @Override
			            public void onCancelled(CancelledException cex) 
			            {
			            	progress.dismiss();
			            }
		
			            @Override
			            public void onFinished() {
			            	progress.dismiss();
			            }
			        });
		}
	}
	
	public void getUserInfo()
	{
	}
	
}
