/*
 * Shows one letter whose id arrives in the intent extras, and lets administrators delete it.
 * initData builds l as a stub holding only that id and requests the detail. The detail reply
 * replaces l with the full letter and fills the three text views. The delete button checks the
 * role, asks for confirmation and then sends l for removal; the remove reply closes the screen.
 */
package com.quavivex.mine.message.activity;

import android.view.View;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.base.UserInfo;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.utils.DateUtils;
import com.quavivex.common.widget.ZtConfirmDialog;
import com.quavivex.mine.message.model.Letter;
import com.quavivex.mine.message.request.LetterRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 消息详情
 */
@ContentView(R.layout.activity_mine_letter_detail)
public class LetterDetailActivity extends QuaviVexActivity{
	
	@ViewInject(R.id.tvLetterTime)
	private TextView tvLetterTime;
	
	@ViewInject(R.id.tvLetterTitle)
	private TextView tvLetterTitle;
	
	@ViewInject(R.id.tvContent)
	private TextView tvContent;
	
	@ViewInject(R.id.tvRemove)
	private TextView tvRemove;
	
	/**
	 * Only the single role name "管理员" allows deletion here, and each comma-separated role is
	 * compared after spaces are removed. Without that role a toast is shown and no dialog opens.
	 */
	@Event(R.id.tvRemove)
	private void getClick(View view)
	{
		try
		{
		
	
			ArrayList<String> mangerList1 = new ArrayList<String>();
			List<String> roleList=Arrays.asList(UserInfo.getInstance().getRoleName().replace(" ", "").split(","));
			boolean flagManger=false;
			String roleM=null;
			for (String s:roleList)
			{
				roleM=s;
				if(roleM.equals("管理员"))
				{
					flagManger=true;
				}
			}
			if(!flagManger)
			{
				showToast("没有权限！请与管理员联系");
				return;
			}
			 final ZtConfirmDialog atConfirmDialog = new ZtConfirmDialog(this);
				atConfirmDialog.setTitle("您确定删除这个记录吗？");
				atConfirmDialog.setOkListener(new ZtConfirmDialog.OkListener() {
					@Override
					public void onOK(View v) {
						// Sends whatever l holds when OK is pressed: the full letter once the
						// detail has loaded, or otherwise the id-only stub.
						letterRequest.getLetterRemove(l);
					}
				});
				atConfirmDialog.show();
		
		}catch(Exception ex)
		{
			
			ex.printStackTrace();
		}
		
	}
	
	
	private LetterRequest letterRequest;
	private Letter letter;
	/**
	 * Starts as an id-only stub and is replaced by the letter from the detail reply.
	 */
	private  Letter l;

	public LetterDetailActivity() {
		super();
	}
	
	/**
	 * 初始化相关数据，一般与服务器API交互的数据通过该方法调用。
	 */
	@Override
	public void initData( )
	{
		letterRequest = new LetterRequest(this);
		 letterRequest.addResponseListener(this);
		 // A missing "id" extra gives 0, and a request is still sent with that id.
		 long letterId = this.getIntent().getExtras()
					.getLong("id", 0);
		l = new Letter();
		l.setId(letterId);
		letterRequest.getLetterDetail(l);
		
	}
    /**
	 * 初始化数据，该方法内的数据处理都在子线程中实现。与服务器无关的数据处理可在此方法中进行。
	 * 注意：所有的控件都无法在子线程中处理。
	 */
	@Override
	public void initDataFromThread() 
	{
		super.initDataFromThread();
	}
	@Override
	protected void threadDataInited()
	{
		super.threadDataInited();
	}
	@Override
	public void initWidget()
	{
		setWindowTitle("消息");
		super.initWidget();
		
	}
	@Override
	public void OnMessageResponse(String url, Object result)
	{
		 super.OnMessageResponse(url, result);

	        if (url.endsWith("app/express/open/v1/letteragent/detail.do"))
	        {
	        	@SuppressWarnings("unchecked")
				JsonResponse<Letter> reponse = (JsonResponse<Letter>) result;
	        	 // The loaded letter replaces the stub, so a later delete sends the server's full
	        	 // object.
	        	 l=reponse.getContent();
	        	 tvLetterTime.setText(DateUtils.format(l.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
	        	 tvLetterTitle.setText(l.getLetterText().getMessageTitle().toString());
	        	 tvContent.setText(l.getLetterText().getMessage().toString());
	        }
	        
	        if (url.endsWith("app/express/open/v1/letteragent/remove.do")) {
	            // Any reply on the remove path closes the screen; its content is not checked.
	            org.kymjs.kjframe.ui.ViewInject.toast("删除成功");
	            finish();
	        }
	}

}
