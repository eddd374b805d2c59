/*
 * Shows the fields of one construction, identified by the constructionId and constructionName
 * extras, and lets the user open, add, edit or delete them. initData builds two adapters over the
 * same items list and attaches one of them, depending on whether the "from" extra is "work". The
 * row callbacks and the long-press either open the edit screen or show a confirm dialog that sends
 * a removal request. Server replies come back through OnMessageResponse, matched by URL suffix: a
 * list reply refills items, while save and remove replies re-request the list. The list is also
 * re-requested in onResume, so returning from the add or edit screen shows the current fields.
 */
package com.quavivex.app.knowledgeBase.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.knowledgeBase.adapter.ConstructionFiled1Adapter;
import com.quavivex.app.knowledgeBase.adapter.ConstructionFiledAdapter;
import com.quavivex.app.knowledgeBase.model.ConstructionFiledParameter;
import com.quavivex.app.knowledgeBase.request.ConstructionFiledRequest;
import com.quavivex.app.knowledgeBase.request.ConstructionLogRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.adapter.QuaviVexAdapter;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.widget.ZtConfirmDialog;
import com.quavivex.common.widget.xlistview.XListView;
import com.quavivex.work.projecttime.Construction;
import com.quavivex.work.projecttime.ConstructionFiled;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_app_constructionfiled_list)
public class ConstructionFiledActivity extends QuaviVexActivity implements XListView.IXListViewListener {

	@ViewInject(R.id.xListView)
	private XListView xlistView;

	@ViewInject(R.id.etAdd)
	private EditText etAdd;

	@ViewInject(R.id.linear_add)
	private LinearLayout linear_add;

	private ConstructionFiledRequest constructionFiledRequest;

	private ConstructionLogRequest constructionLogRequest;

	/**
	 * Both adapters are built over the same items list, so clearing or refilling items and then
	 * notifying both keeps whichever one is attached in step.
	 */
	private ConstructionFiledAdapter mAdapter;
	private ConstructionFiled1Adapter mAdapter1;

	/**
	 * Holds the rows of the last list reply; it is cleared and refilled only in OnMessageResponse,
	 * never paged.
	 */
	private ArrayList<ConstructionFiled> items = new ArrayList<ConstructionFiled>();

	/**
	 * Row callback for mAdapter, the adapter attached when the screen is opened from "work"; it
	 * reacts only to linear_update, which opens the edit screen.
	 */
	private QuaviVexAdapter.Callback callback1 = new QuaviVexAdapter.Callback() {

		@Override
		public void click(View v, Object obj) {
			switch (v.getId()) {

			case R.id.linear_update:
				Intent intent = new Intent(ConstructionFiledActivity.this, ConstructionFiledUpdateActivity.class);
				Bundle bundle = new Bundle();

				// The id is turned into text and parsed back into a long for the bundle; the edit
				// screen receives it under constructionFiledId, together with the field name.
				bundle.putLong("constructionFiledId", Long.valueOf("" + ((ConstructionFiled) obj).getId()));
				bundle.putString("constructionFiledName", ((ConstructionFiled) obj).getFieldName());
				intent.putExtras(bundle);

				startActivity(intent);

				break;

			default:
				break;
			}
		}
	};

	/**
	 * Row callback for mAdapter1: ivUpdate opens the same edit screen as callback1, and ivRemove
	 * asks for confirmation before deleting.
	 */
	private QuaviVexAdapter.Callback callback = new QuaviVexAdapter.Callback() {
		@Override
		public void click(View v, Object obj) {
			switch (v.getId()) {

			case R.id.ivUpdate:
				Intent intent = new Intent(ConstructionFiledActivity.this, ConstructionFiledUpdateActivity.class);
				Bundle bundle = new Bundle();

				bundle.putLong("constructionFiledId", Long.valueOf("" + ((ConstructionFiled) obj).getId()));
				bundle.putString("constructionFiledName", ((ConstructionFiled) obj).getFieldName());
				intent.putExtras(bundle);

				startActivity(intent);

				break;
			case R.id.ivRemove:

				ZtConfirmDialog atConfirmDialog = new ZtConfirmDialog((ConstructionFiledActivity.this));
				atConfirmDialog.setTitle("您确定删除这个字段吗？");
				atConfirmDialog.setOkListener(new ZtConfirmDialog.OkListener() {
					@Override
					public void onOK(View v) {
						if (xlistView.getAdapter() != null) {
							try {
								// The removal request carries a fresh object holding only the
								// row's id and field name, plus a construction built from this
								// screen's extras, not the row object itself.
								ConstructionFiled cf = ((ConstructionFiled) obj);

								ConstructionFiled constructionFiled = new ConstructionFiled();
								Construction cc = new Construction();
								Bundle bundle = getIntent().getExtras();
								long constructionId = bundle.getLong("constructionId", 0);
								String constructionName = bundle.getString("constructionName", "");
								cc.setId(constructionId);
								cc.setName(constructionName);
								constructionFiled.setConstruction(cc);
								constructionFiled.setId(cf.getId());
								constructionFiled.setFieldName(cf.getFieldName());
								// Nothing is changed locally here; the row disappears only when
								// the remove reply arrives and OnMessageResponse reloads the list.
								constructionFiledRequest.getConstructionFiledRemove(constructionFiled);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
				atConfirmDialog.show();

				break;
			default:
				break;
			}
		}
	};

	@Event(R.id.ivAdd)
	private void getConstructionFiledAdd(View v) {
		Intent intent = new Intent(ConstructionFiledActivity.this, ConstructionFiledAddActivity.class);
		Bundle bundle = new Bundle();
		Bundle buns = getIntent().getExtras();

		long projectId = buns.getLong("projectId", 0);

		long constructionId = buns.getLong("constructionId", 0);
		String constructionName = buns.getString("constructionName", "");

		bundle.putLong("projectId", projectId);
		bundle.putLong("constructionId", constructionId);
		bundle.putString("constructionName", constructionName);
		intent.putExtras(bundle);

		startActivity(intent);
	}

	@Override
	public void initWidget() {
		Bundle bundle = getIntent().getExtras();
		// Any "from" other than "work", including a missing one, switches the title bar to operate
		// type 2; the title is the construction name either way.
		if (!bundle.getString("from", "").equals("work")) {
			setWindowOperateType(2);

		}
		String constructionName = bundle.getString("constructionName", "");
		setWindowTitle(constructionName);
		super.initWidget();
	}

	@Override
	public void initData() {
		constructionLogRequest = new ConstructionLogRequest(this);
		constructionLogRequest.addResponseListener(this);

		constructionFiledRequest = new ConstructionFiledRequest(this);
		constructionFiledRequest.addResponseListener(this);

		mAdapter = new ConstructionFiledAdapter(this, items, callback1);
		mAdapter1 = new ConstructionFiled1Adapter(this, items, callback);

		xlistView.setEmptyView(null);
		// Pull-to-load starts enabled but is switched off, together with pull-to-refresh, once the
		// first list reply arrives, since the list comes back whole.
		xlistView.setPullLoadEnable(true);
		xlistView.setXListViewListener(this, 1);

		Bundle bundle11 = getIntent().getExtras();

		// 来自 "work" 时使用 mAdapter，否则使用带修改/删除按钮的 mAdapter1
		if (bundle11.getString("from", "").equals("work")) {
			xlistView.setAdapter(mAdapter);
		} else {
			xlistView.setAdapter(mAdapter1);
		}
        long constructionId = bundle11.getLong("constructionId", 0);
        String constructionName = bundle11.getString("constructionName", "");

        // The list request is keyed only by the construction's id and name; a missing
        // constructionId is sent as 0.
        ConstructionFiledParameter cfp = new ConstructionFiledParameter();
        Construction ct = new Construction();
        ct.setId(constructionId);
        ct.setName(constructionName);
       cfp.setConstruction(ct); 
       constructionFiledRequest.getConstructionFiledListAll(cfp);	

		xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				if (xlistView.getAdapter() != null) {
					ConstructionFiled cf = (ConstructionFiled) xlistView.getAdapter().getItem(arg2);

					if (cf != null) {
						// Opens the construction's log records (ConstructionLogActivity) with this
						// screen's own extras.
						Intent intent = new Intent(ConstructionFiledActivity.this, ConstructionLogActivity.class);
						intent.putExtras(getIntent().getExtras());
						startActivity(intent);
					}
				}
			}
		});

		// The inline add row from the layout is hidden; adding goes through ivAdd or onAdd
		// instead.
		linear_add.setVisibility(View.GONE);

		// Long-press offers deletion whichever adapter is attached, so it also works for the
		// "work" adapter that has no remove button.
		xlistView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

				ZtConfirmDialog atConfirmDialog = new ZtConfirmDialog((ConstructionFiledActivity.this));
				atConfirmDialog.setTitle("您确定删除这个字段吗？");
				atConfirmDialog.setOkListener(new ZtConfirmDialog.OkListener() {
					@Override
					public void onOK(View v) {
						if (xlistView.getAdapter() != null) {
							// arg2 is the pressed position captured when the dialog opened; the
							// item is looked up again on OK, and a position with no item behind it
							// ends here without a request.
							ConstructionFiled cf = (ConstructionFiled) xlistView.getAdapter().getItem(arg2);
							if (cf == null) {
								return;
							}

							ConstructionFiled constructionFiled = new ConstructionFiled();
							Construction cc = new Construction();
							Bundle bundle = getIntent().getExtras();
							long constructionId = bundle.getLong("constructionId", 0);
							String constructionName = bundle.getString("constructionName", "");
							cc.setId(constructionId);
							cc.setName(constructionName);
							constructionFiled.setConstruction(cc);
							constructionFiled.setId(cf.getId());
							constructionFiled.setFieldName(cf.getFieldName());
							constructionFiledRequest.getConstructionFiledRemove(constructionFiled);
						}
					}
				});
				atConfirmDialog.show();

				// Returning true marks the long press as handled, so the plain item click does not
				// also fire.
				return true;
			}

		});

	}

	@Override
	public void initDataFromThread() {
		super.initDataFromThread();
	}

	protected void threadDataInited() {
		super.threadDataInited();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void OnMessageResponse(String url, Object result) {
		super.OnMessageResponse(url, result);

		// Replies are told apart by URL suffix; each branch casts result to the JsonResponse type
		// its own request returns.
		if (url.endsWith("app/express/open/v1/KnowledgeBaseagent/listConstructionFiledAll.do")) {
			JsonResponse<ArrayList<ConstructionFiled>> reponse = (JsonResponse<ArrayList<ConstructionFiled>>) result;
			xlistView.setPullLoadEnable(false);
			xlistView.setPullRefreshEnable(false);

			// items is cleared even when content is null, and the adapters are notified either way,
			// so a null reply leaves an empty list.
			items.clear();
			if (reponse.getContent() != null) {
				for (ConstructionFiled cf : reponse.getContent()) {
					items.add(cf);
				}
			}
			mAdapter.notifyDataSetChanged();
			mAdapter1.notifyDataSetChanged();

		}
		if (url.endsWith("app/express/open/v1/KnowledgeBaseagent/saveConstructionFiled.do")) {
			JsonResponse<ConstructionFiled> reponse = (JsonResponse<ConstructionFiled>) result;
			if (reponse.getContent() != null) {
				org.kymjs.kjframe.ui.ViewInject.toast("新建字段成功");

				Bundle bundle = getIntent().getExtras();
				long constructionId = bundle.getLong("constructionId", 0);
				String constructionName = bundle.getString("constructionName", "");

				ConstructionFiledParameter cfp = new ConstructionFiledParameter();
				Construction ct = new Construction();
				ct.setId(constructionId);
				ct.setName(constructionName);
				cfp.setConstruction(ct);
				constructionFiledRequest.getConstructionFiledListAll(cfp);

				// items is emptied straight away so the old rows vanish until the reload sent just
				// above refills them; a reply with null content shows no message and leaves the
				// list as it was.
				items.clear();
				mAdapter.notifyDataSetChanged();
				mAdapter1.notifyDataSetChanged();
			}
		}
		// A remove reply is handled the same way as a save reply: message, reload, then clear.
		if (url.endsWith("app/express/open/v1/KnowledgeBaseagent/removeConstructionFiled.do")) {
			JsonResponse<ConstructionFiled> reponse = (JsonResponse<ConstructionFiled>) result;
			if (reponse.getContent() != null) {
				org.kymjs.kjframe.ui.ViewInject.toast("删除字段成功");

				Bundle bundle = getIntent().getExtras();
				long constructionId = bundle.getLong("constructionId", 0);
				String constructionName = bundle.getString("constructionName", "");

				ConstructionFiledParameter cfp = new ConstructionFiledParameter();
				Construction ct = new Construction();
				ct.setId(constructionId);
				ct.setName(constructionName);
				cfp.setConstruction(ct);
				constructionFiledRequest.getConstructionFiledListAll(cfp);

				items.clear();
				mAdapter.notifyDataSetChanged();
				mAdapter1.notifyDataSetChanged();
			}
		}

	}

	@Override
	public void onAdd(Object result) {
		super.onAdd(result);

		// Builds the same intent as getConstructionFiledAdd, for the add action that arrives
		// through onAdd rather than a tap on ivAdd.
		Intent intent = new Intent(ConstructionFiledActivity.this, ConstructionFiledAddActivity.class);
		Bundle bundle = new Bundle();
		Bundle buns = getIntent().getExtras();

		long projectId = buns.getLong("projectId", 0);

		long constructionId = buns.getLong("constructionId", 0);
		String constructionName = buns.getString("constructionName", "");

		bundle.putLong("projectId", projectId);
		bundle.putLong("constructionId", constructionId);
		bundle.putString("constructionName", constructionName);
		intent.putExtras(bundle);

		startActivity(intent);
	}

	@Override
	public void onSave(Object result) {
		super.onSave(result);
	}

	/**
	 * Left empty: the whole list arrives in one reply, and pulling is switched off once it does.
	 */
	@Override
	public void onRefresh(int id) {

	}

	@Override
	public void onLoadMore(int id) {

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Uses the same extras as initData, so each reload targets the construction this screen
		// was opened for.
		Bundle bundle = getIntent().getExtras();
		long constructionId = bundle.getLong("constructionId", 0);
		String constructionName = bundle.getString("constructionName", "");

		ConstructionFiledParameter cfp = new ConstructionFiledParameter();
		Construction ct = new Construction();
		ct.setId(constructionId);
		ct.setName(constructionName);
		cfp.setConstruction(ct);
		constructionFiledRequest.getConstructionFiledListAll(cfp);
	}
}
