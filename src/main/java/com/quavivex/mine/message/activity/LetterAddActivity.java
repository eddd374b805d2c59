/*
 * Form for composing a letter from a title and a body, sent through LetterRequest. onSave requires
 * both fields to be non-empty. It then wraps them in a LetterText inside a new Letter and posts
 * it. The reply to the save path shows a toast and closes the screen, which returns to the list.
 */
package com.quavivex.mine.message.activity;

import android.widget.EditText;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.mine.message.model.Letter;
import com.quavivex.mine.message.model.LetterText;
import com.quavivex.mine.message.request.LetterRequest;
import com.quavivex.mine.user.model.User;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
	 *新建
 */


@ContentView(R.layout.activity_app_letter_add)
public class LetterAddActivity extends QuaviVexActivity {
	
	  @ViewInject(R.id.etContent)
	    private EditText  etContent;
	  @ViewInject(R.id.etTitle)
	    private EditText  etTitle;
	  
	  /**
	   * Created in initData and registered with this activity as listener, so the save reply comes
	   * back to OnMessageResponse here.
	   */
	  private LetterRequest letterRequest;
	  private List<User> userList=new ArrayList<User>();

	@Override
	public void initData() {
		letterRequest=new LetterRequest(this);
		letterRequest.addResponseListener(this);
		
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
	public void initWidget() 
	{
		setWindowTitle("新建系统消息");
		setWindowOperateType(3);  //显示保存按钮
		super.initWidget();
	}
	
	 @Override
	    public void OnMessageResponse(String url, Object result) 
	    {
	        super.OnMessageResponse(url, result);
	        // Any reply on the save path counts as success; its content is not examined before the
	        // screen closes.
	        if (url.endsWith("app/express/open/v1/letteragent/save.do")) {
	            org.kymjs.kjframe.ui.ViewInject.toast("新建成功");
	            finish();
	        }

	    }
	 
	 @Override
	    public void onSave(Object result) {
	      
		 // Only exactly empty text is rejected; a title or body made only of spaces still passes.
		 if( !etTitle.getText().toString().equals("")&&!etContent.getText().toString().equals(""))
		       {
			       Letter letter=new Letter();
			       LetterText letterText=new LetterText();
			       letterText.setMessageTitle(etTitle.getText()+"");
			       letterText.setMessage(etContent.getText()+ "");
			       letterText.setRemark("群发");//群发给所有用户对象
			       letter.setLetterText(letterText);
			       // Goes through the getter, which returns the same instance created in initData.
			       getLetterRequest().getLetterSave(letter);
		          
		       }else{
		    	   org.kymjs.kjframe.ui.ViewInject.toast("请填写完整");
		       }
	       
	        
	    }

	public LetterRequest getLetterRequest() {
		return letterRequest;
	}

	public void setLetterRequest(LetterRequest letterRequest) {
		this.letterRequest = letterRequest;
	}

}
