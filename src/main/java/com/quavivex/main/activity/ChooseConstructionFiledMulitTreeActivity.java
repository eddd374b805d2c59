/*
 * Lets the user pick one construction field from a two-level list. If UserInfo has a project,
 * initData requests every construction for it; otherwise it only shows a toast. The response
 * becomes root nodes for constructions and child nodes for their fields, built on fresh copies,
 * and a new adapter is attached. Tapping a root expands or collapses it; tapping a child returns
 * its ConstructionFiled under EXTRA_NAME with RESULT_OK and closes the screen.
 */
package com.quavivex.main.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.knowledgeBase.request.ConstructionRequest;
import com.quavivex.base.UserInfo;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.treelist.Node;
import com.quavivex.main.adapter.ChooseConstructionFiledMulitTreeAdapter;
import com.quavivex.work.projecttime.Construction;
import com.quavivex.work.projecttime.ConstructionFiled;
import com.quavivex.work.projecttime.ConstructionFiledItem;

import java.util.ArrayList;
import java.util.HashSet;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/** 
* @ClassName: ChooseConstructionFiledMulitTreeActivity 
* @Description: 树形控件，选择施工环节
*  
*/
@ContentView(R.layout.activity_main_select_constructionfileds)
public class ChooseConstructionFiledMulitTreeActivity extends QuaviVexActivity{
	@ViewInject(R.id.lvContacts)
	private ListView lvContacts;
	private ChooseConstructionFiledMulitTreeAdapter mAdapter;
	private ArrayList<Node> items = new ArrayList<Node>();
	private ConstructionRequest constructionRequest;
	public static final  int REQUESTCODE=200;
	public static final  String EXTRA_NAME="CONSTRUCTION_FILED";//处理结果携带的参数
	private ChooseConstructionFiledMulitTreeAdapter.CallbackMulit chCallback = new ChooseConstructionFiledMulitTreeAdapter.CallbackMulit(){
		@Override
		public void click(HashSet<ConstructionFiled>  constructiones) {
			
		}
	};

	@Override
	public void initWidget() {
		this.setWindowTitle("选择施工环节");
		super.initWidget();
	}
	
	@Override
	public void initData() {
		constructionRequest = new ConstructionRequest(this);
		constructionRequest.addResponseListener(this);
		// This first adapter wraps the still-empty items list so the ListView has one before the
		// response arrives; OnMessageResponse swaps in another.
		mAdapter = new ChooseConstructionFiledMulitTreeAdapter(lvContacts, this, items, 1, R.drawable.icon_26,
				R.drawable.icon_25, null);
		lvContacts.setAdapter(mAdapter);
		if (UserInfo.getInstance().getProject()!=null){
			constructionRequest.getConstructionListAll(UserInfo.getInstance().getProject());
		}else{
			org.kymjs.kjframe.ui.ViewInject.toast("请先选择对应项目");
		}
	}
	
	@Override
	public void OnMessageResponse(String url, Object result) {
		super.OnMessageResponse(url, result);
		// Responses are told apart by URL suffix; any other URL gets only the base handling.
		if (url.endsWith("app/express/open/v1/KnowledgeBaseagent/listAll.do")) {
			@SuppressWarnings("unchecked")
			JsonResponse<ArrayList<Construction>> reponse = (JsonResponse<ArrayList<Construction>>)result;
			for (Construction c : reponse.getContent()) {
				// 父节点id加偏移，避免与子节点id冲突
				long parentId = Long.valueOf(c.getId()+"")+9999;
				// The copy holds only the offset id and the name; fields are not attached to it,
				// each field copy refers to it instead.
				Construction construction = new Construction();
				construction.setId(parentId);
				construction.setName(c.getName());
				Node<Long,Construction> node = new Node<Long,Construction>((Long) construction.getId(),
						(Long) construction.getId(),construction.getName(),construction);
				node.setCount(c.getConstructionFiled().size());
				this.items.add(node);
				for (ConstructionFiled cf : c.getConstructionFiled()){
					System.out.println("@####"+cf.getFieldName()+":"+c.getName());
					// Each field copy points to the offset construction copy, so a returned field
					// reports the offset id for its construction.
					ConstructionFiled  constructionFiled = new ConstructionFiled();
					constructionFiled.setId(Long.valueOf(cf.getId()+""));
					constructionFiled.setFieldName(cf.getFieldName());
					constructionFiled.setConstruction(construction);
					ArrayList<ConstructionFiledItem> FiledItem = new ArrayList<ConstructionFiledItem>();
					if (FiledItem!=null){
						for (ConstructionFiledItem constructionFiledItem:cf.getConstructionFiledItem()){
							ConstructionFiledItem cfi = new ConstructionFiledItem();
							cfi.setId(Long.valueOf(constructionFiledItem.getId()+""));
							cfi.setName(constructionFiledItem.getName());
							cfi.setConstructionFiled(constructionFiled);
							FiledItem.add(cfi);
						}
					}
					constructionFiled.setConstructionFiledItem(FiledItem);
					// The parent id is the offset construction id, which places this node under
					// the root built above.
					Node<Long, ConstructionFiled> nodecf = new Node<Long,ConstructionFiled>((Long) constructionFiled.getId(),
							(Long) construction.getId(),constructionFiled.getFieldName(), constructionFiled);
					nodecf.setPeople(true);
					this.items.add(nodecf);
				}
			}
			// items is not cleared before the loop, so a repeated response adds its nodes after
			// the earlier ones; the new adapter covers the whole list.
			mAdapter = new ChooseConstructionFiledMulitTreeAdapter(lvContacts, this, items, 0, R.drawable.icon_26,
					R.drawable.icon_25, null);
			lvContacts.setAdapter(mAdapter);

			lvContacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					if (lvContacts.getAdapter()!=null){
						Node node = (Node) lvContacts.getAdapter().getItem(arg2);
						if (node!=null){
							// Roots only toggle their children; any other node's bean is the
							// ConstructionFiled copy built above.
							if (node.isRoot())
								((ChooseConstructionFiledMulitTreeAdapter)lvContacts.getAdapter()).expandOrCollapse(arg2);
							else{
								ConstructionFiled cf = (ConstructionFiled)node.bean;
								Intent data = new Intent();
								data.putExtra(EXTRA_NAME, cf);
								// setResult comes before finish so the caller receives the chosen
								// field.
								setResult(RESULT_OK, data);
								finish();
							}
						}
					}
				}
				
				
			});
		}

	}
}
