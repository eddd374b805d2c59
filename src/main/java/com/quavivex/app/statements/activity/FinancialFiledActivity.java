/*
 * Shows the fields of one financial statement, whose id and name come from the launching intent's
 * extras, and sends the user to the add and edit screens. The list is fetched through a
 * FinancialFiledRequest. Its responses come back to OnMessageResponse, where each branch is picked
 * by URL suffix. One items list backs two adapters, and which adapter is attached depends on
 * whether the extra "from" equals "work". Row callbacks open the edit screen or, after
 * confirmation, send a delete. A successful save or delete requests the list again, and onResume
 * requests it each time the screen returns to the foreground.
 */
package com.quavivex.app.statements.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.statements.adapter.FinancialFiled1Adapter;
import com.quavivex.app.statements.adapter.FinancialFiledAdapter;
import com.quavivex.app.statements.model.FinancialFiledParameter;
import com.quavivex.app.statements.request.FinancialFiledRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.adapter.QuaviVexAdapter;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.widget.ZtConfirmDialog;
import com.quavivex.common.widget.xlistview.XListView;
import com.quavivex.work.projecttime.FinancialFiled;
import com.quavivex.work.projecttime.FinancialStatements;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_app_financialfiled_list)
public class FinancialFiledActivity extends QuaviVexActivity implements XListView.IXListViewListener {
    @ViewInject(R.id.xListView)
    private XListView xlistView;
    @ViewInject(R.id.etAdd)
    private EditText etAdd;
    /**
     * Both adapters share this list, so clearing or refilling it and then notifying both keeps
     * whichever adapter is attached in step.
     */
    private ArrayList<FinancialFiled> items = new ArrayList<FinancialFiled>();
    /**
     * Adapter attached when the screen is opened from "work"; its row clicks go to callback1.
     */
    private FinancialFiledAdapter mAdapter;
    /**
     * Adapter for every other entry; its row clicks go to callback, which also handles delete.
     */
    private FinancialFiled1Adapter mAdapter1;
    /**
     * Created in initData; onResume and the click callbacks call through it, so they depend on
     * initData having run first.
     */
    private FinancialFiledRequest financialFiledRequest ;
    @ViewInject(R.id.linear_add)
    private LinearLayout linear_add;
    @Override
    public void initWidget() {
        // The launching intent must carry extras, because getExtras() returns null otherwise and
        // every lookup in this class would throw. Only a non-"work" entry switches the window to
        // operate type 2.
        Bundle bundle = getIntent().getExtras();
        if(!bundle.getString("from","").equals("work")){
        	setWindowOperateType(2);
        } 
        String financialStatementsName = bundle.getString("financialStatementsName", "");
        this.setWindowTitle(financialStatementsName);
        super.initWidget();
    }
    @Override
	public void onAdd(Object result) {
		Intent intent = new Intent(FinancialFiledActivity.this, FinancialFiledAddActivity.class);
		Bundle b = new Bundle();
		Bundle bundle = getIntent().getExtras();
        long financialStatementsId=bundle.getLong("financialStatementsId", 0);
        String financialStatementsName = bundle.getString("financialStatementsName","");
        b.putLong("financialStatementsId",financialStatementsId);
        b.putString("financialStatementsName",financialStatementsName);
		intent.putExtras(b);
		startActivity(intent);
	}
    @Override
    public void initData() {
    	financialFiledRequest = new FinancialFiledRequest(this);
    	financialFiledRequest.addResponseListener(this);
        // Both adapters are built even though only one is attached, because the response and click
        // handlers notify both without checking.
        mAdapter = new FinancialFiledAdapter(FinancialFiledActivity.this, items, callback1);
         mAdapter1 = new FinancialFiled1Adapter(FinancialFiledActivity.this, items, callback);
        xlistView.setEmptyView(null);
        // Pull-to-load starts enabled but is switched off, together with pull-refresh, once the
        // list response arrives. onRefresh and onLoadMore do nothing, so the list only reloads
        // through explicit requests.
        xlistView.setPullLoadEnable(true);
        xlistView.setXListViewListener(this, 1);
        Bundle bundle = getIntent().getExtras();
        // This choice is fixed for the screen's lifetime. It decides whether row clicks go to
        // callback, which handles delete, or to callback1.
        if(bundle.getString("from", "").equals("work")){
            xlistView.setAdapter(mAdapter);
        }else{
            xlistView.setAdapter(mAdapter1);
        }

        Bundle args = getIntent().getExtras();
        long financialStatementsId=args.getLong("financialStatementsId", 0);
        String financialStatementsName = args.getString("financialStatementsName","");
        // The query parameter wraps the statement id and name in a FinancialStatements; a missing
        // id defaults to 0.
        FinancialFiledParameter cfp = new FinancialFiledParameter();
        FinancialStatements ct = new FinancialStatements();
        ct.setId(financialStatementsId);
        ct.setName(financialStatementsName);
        cfp.setFinancialStatements(ct);
        financialFiledRequest.getFinancialFiledListAll(cfp);
         // Tapping a row changes no state: when the adapter returns an item for that position,
         // both adapters are only told to redraw.
         xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				  if (xlistView.getAdapter() != null) {
						final FinancialFiled cf =(FinancialFiled) xlistView.getAdapter().getItem(arg2);
				        if(cf != null ){
				        	mAdapter.notifyDataSetChanged();
                            mAdapter1.notifyDataSetChanged();
				        }
				  }
				}
        });
    }

    @Override
    public void initDataFromThread() {
        super.initDataFromThread();
    }

    @Override
    public void onRefresh(int id) {
    }

    @Override
    public void onLoadMore(int id) {
    }

    @Override
    protected void threadDataInited() {
        super.threadDataInited();
    }


    /**
     * Row-button handler for the editable list: ivUpdate and linear_update both open the edit
     * screen with the same extras, and ivRemove asks for confirmation before deleting.
     */
    private QuaviVexAdapter.Callback callback = new QuaviVexAdapter.Callback() {
        @Override
        public void click(View view, Object obj) {
            switch (view.getId()) {
                case R.id.ivUpdate:{
                    Intent intent = new Intent(FinancialFiledActivity.this, FinancialFiledUpdateActivity.class);
                    long financialStatementsId = getIntent().getExtras().getLong("financialStatementsId", 0);
                    Bundle bundle = new Bundle();
                    // The row's id is turned into a long through its string form; the edit screen
                    // reads it back as financialFiledId to request the field's detail.
                    bundle.putLong("financialFiledId", Long.valueOf(((FinancialFiled) obj).getId() + ""));
                    bundle.putLong("financialStatementsId", financialStatementsId);
                    bundle.putString("financialFiledName", ((FinancialFiled) obj).getName());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
                case R.id.linear_update:{
                    Intent intent = new Intent(FinancialFiledActivity.this, FinancialFiledUpdateActivity.class);
                    long financialStatementsId = getIntent().getExtras().getLong("financialStatementsId", 0);


                    Bundle bundle = new Bundle();
                    bundle.putLong("financialFiledId", Long.valueOf(((FinancialFiled) obj).getId() + ""));
                    bundle.putLong("financialStatementsId", financialStatementsId);
                    bundle.putString("financialFiledName", ((FinancialFiled) obj).getName());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
                // Nothing is sent unless the dialog's OK listener fires.
                case R.id.ivRemove:
	            	final ZtConfirmDialog dialog=  new ZtConfirmDialog(FinancialFiledActivity.this);
					dialog.setTitle("您确定删除这个内容吗？");
					dialog.setOkListener(new ZtConfirmDialog.OkListener() {
						@Override
						public void onOK(View v) {
							if (xlistView.getAdapter() != null) {
								FinancialFiled cf =(FinancialFiled) obj;
								// The delete payload is a fresh object that carries only the
								// clicked row's id and name plus the parent statement's id and
								// name, not the row object itself.
								FinancialFiled financialFiled = new FinancialFiled();
								FinancialStatements cc = new FinancialStatements();
								Bundle bundle = getIntent().getExtras();
								long financialStatementsId=bundle.getLong("financialStatementsId", 0);
				                String financialStatementsName = bundle.getString("financialStatementsName","");
				                cc.setId(financialStatementsId);
								cc.setName(financialStatementsName);
                                financialFiled.setFinancialStatements(cc);
								financialFiled.setId(cf.getId());
								financialFiled.setName(cf.getName());
								financialFiledRequest.getFinancialFiledRemove(financialFiled);
							}
						}
					});
					dialog.show();
                 break;
                default:
                    break;
            }
        }
    };

    // Callback for the read-only list opened from "work": only opens the edit screen
    private QuaviVexAdapter.Callback callback1 = new QuaviVexAdapter.Callback() {
        @Override
        public void click(View view, Object obj) {
            switch (view.getId()) {
                case R.id.linear_update:{
                    Intent intent = new Intent(FinancialFiledActivity.this, FinancialFiledUpdateActivity.class);
                    long financialStatementsId = getIntent().getExtras().getLong("financialStatementsId", 0);
                    Bundle bundle = new Bundle();
                    bundle.putLong("financialFiledId", Long.valueOf(((FinancialFiled) obj).getId() + ""));
                    bundle.putLong("financialStatementsId", financialStatementsId);
                    bundle.putString("financialFiledName", ((FinancialFiled) obj).getName());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
                default:
                    break;
            }
        }
    };

    @Override
    public void OnMessageResponse(String url, Object result) {
        super.OnMessageResponse(url, result);

        if (url.endsWith("app/express/open/v1/financialStatementsagent/listFinancialStatementsFiledAll.do")) {

            try {
                @SuppressWarnings("unchecked")
                JsonResponse<ArrayList<FinancialFiled>> reponse = (JsonResponse<ArrayList<FinancialFiled>>) result;
                xlistView.setPullLoadEnable(false);
                xlistView.setPullRefreshEnable(false);
            	// Items are cleared before the null check, so a response with no content leaves
            	// the list empty.
            	items.clear();

                if (reponse.getContent() != null) {
				  	for (FinancialFiled cf : reponse.getContent()) {
				  		items.add(cf);
                    }
				}
				// Example: a response holding three fields leaves items at size 3, and both
				// adapters redraw from it.
				mAdapter.notifyDataSetChanged();
                mAdapter1.notifyDataSetChanged();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // A successful save seen here requests the list again and empties the rows until the new
        // list response refills them; null content changes nothing.
        if (url.endsWith("app/express/open/v1/financialStatementsagent/saveFinancialStatementsFiled.do")) {

            @SuppressWarnings("unchecked")
            JsonResponse<FinancialFiled> reponse = (JsonResponse<FinancialFiled>) result;
            if(reponse.getContent() != null){
	              org.kymjs.kjframe.ui.ViewInject.toast("新建内容成功");
		            Bundle bundle = getIntent().getExtras();
              	    long financialStatementsId=bundle.getLong("financialStatementsId", 0);
		            String financialStatementsName = bundle.getString("financialStatementsName","");
		            FinancialFiledParameter cfp = new FinancialFiledParameter();
		            FinancialStatements ct = new FinancialStatements();
		            ct.setId(financialStatementsId);
		            ct.setName(financialStatementsName);
                    cfp.setFinancialStatements(ct);
		            financialFiledRequest.getFinancialFiledListAll(cfp);
		            items.clear();
                    mAdapter.notifyDataSetChanged();
                    mAdapter1.notifyDataSetChanged();
            }
        }
        
	    // A successful delete shows a toast, requests this statement's list again and empties the
	    // rows until the refreshed list arrives; null content changes nothing.
	    if (url.endsWith("app/express/open/v1/financialStatementsagent/removeFinancialStatementsFiled.do")) {
	            @SuppressWarnings("unchecked")
	            JsonResponse<FinancialFiled> reponse = (JsonResponse<FinancialFiled>) result;
	            if(reponse.getContent()!=null){
	            	org.kymjs.kjframe.ui.ViewInject.toast("删除字段成功");
		            Bundle bundle = getIntent().getExtras();
	                long financialStatementsId=bundle.getLong("financialStatementsId", 0);
	                String financialStatementsName = bundle.getString("financialStatementsName","");
	                FinancialFiledParameter cfp = new FinancialFiledParameter();
	                FinancialStatements ct = new FinancialStatements();
	                ct.setId(financialStatementsId);
	                ct.setName(financialStatementsName);
                    cfp.setFinancialStatements(ct);
	                financialFiledRequest.getFinancialFiledListAll(cfp);
		            items.clear();
                    mAdapter.notifyDataSetChanged();
                    mAdapter1.notifyDataSetChanged();
	            }
	    }
	    
    }

    @Override
    public void onSave(Object result) {
        super.onSave(result);
    }
    /**
     * Click handler for the linear_add view, bound through the xUtils Event annotation. It opens
     * the add screen with the same extras as onAdd.
     */
    @Event(R.id.linear_add)
	private void getFinancialFiledAdd(View view) {
	  	Intent intent = new Intent(FinancialFiledActivity.this, FinancialFiledAddActivity.class);
		Bundle b = new Bundle();
		Bundle bundle = getIntent().getExtras();
        long financialStatementsId=bundle.getLong("financialStatementsId", 0);
        String financialStatementsName = bundle.getString("financialStatementsName","");
        b.putLong("financialStatementsId",financialStatementsId);
        b.putString("financialStatementsName",financialStatementsName);
		intent.putExtras(b);
		startActivity(intent);
	}

    /**
     * Requests the list again each time the screen returns to the foreground, which is how fields
     * added or edited on the other two screens appear here after those screens finish.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Bundle bundle = getIntent().getExtras();
          long financialStatementsId=bundle.getLong("financialStatementsId", 0);
          String financialStatementsName = bundle.getString("financialStatementsName","");
          FinancialFiledParameter cfp = new FinancialFiledParameter();
          FinancialStatements ct = new FinancialStatements();
          ct.setId(financialStatementsId);
          ct.setName(financialStatementsName);
          cfp.setFinancialStatements(ct);
          financialFiledRequest.getFinancialFiledListAll(cfp);
    }

}
