package com.quavivex.main.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.base.UserInfo;
import com.quavivex.base.QuaviVexApp;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.adapter.QuaviVexAdapter;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.base.model.Page;
import com.quavivex.common.treelist.Node;
import com.quavivex.common.widget.ZtChooseDialog;
import com.quavivex.common.widget.xlistview.XListView;
import com.quavivex.im.Conversation;
import com.quavivex.im.ImageMessage;
import com.quavivex.im.MyMessage;
import com.quavivex.im.VoiceMessage;
import com.quavivex.im.activity.ChatActivity;
import com.quavivex.im.fragment.MessageFragment;
import com.quavivex.im.utils.XMPPUtil;
import com.quavivex.main.adapter.ContactsHorizontalAdapter;
import com.quavivex.main.adapter.ContactsTreeAdapter;
import com.quavivex.mine.organization.model.Organization;
import com.quavivex.mine.organization.request.OrganizationRequest;
import com.quavivex.mine.position.model.Position;
import com.quavivex.mine.user.activity.UserDetailActivity;
import com.quavivex.mine.user.model.User;
import com.quavivex.mine.user.request.UserRequest;
import com.quavivex.project.model.Project;
import com.quavivex.project.widget.ZtProjectChooseDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.kymjs.kjframe.ui.ViewInject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

/**
 * 联系人
 * 
 */
@ContentView(R.layout.activity_main_contact)
public class ContactActivity extends QuaviVexActivity implements XListView.IXListViewListener{

	protected static final String TAG = "ContactActivity";

	@org.xutils.view.annotation.ViewInject(R.id.xListView)
	private ListView xlistView;

	@org.xutils.view.annotation.ViewInject(R.id.xListViewHorizontal)
	private XListView xListViewHorizontal;

	@org.xutils.view.annotation.ViewInject(R.id.etSearch)
	private EditText etSearch;

	private ArrayList<Node> items = new ArrayList<Node>();
	private ArrayList<User> userItems = new ArrayList<User>();
	private ArrayList<User> usersearchItems = new ArrayList<User>();
	Project project = null;

	private OrganizationRequest organizationRequest;
	private UserRequest userRequest;

	private ContactsHorizontalAdapter mHorizontalAdapter;
	private ContactsHorizontalAdapter mSearchAdapter;
	private ContactsTreeAdapter mAdapter;

	@org.xutils.view.annotation.ViewInject(R.id.etProject)
	private TextView etProject;
	private User currentPage = new User();
	private Page page = new Page();

	@org.xutils.view.annotation.ViewInject(R.id.layout_contacts)
	private LinearLayout layout_contacts;

	@org.xutils.view.annotation.ViewInject(R.id.layout_search_contacts)
	private LinearLayout layout_search_contacts;

	@org.xutils.view.annotation.ViewInject(R.id.layout_parent)
	private LinearLayout layout_parent;

	@org.xutils.view.annotation.ViewInject(R.id.xListViewSearch)
	private XListView xListViewSearch;

	private MessageFragment messages;
	private Handler myHandle;

	@Event(R.id.etSearch)
	private void getClick(View view) {
		switch (view.getId()) {
		case R.id.etSearch:
			break;
		default:
			// 隐藏自带键盘
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromInputMethod(view.getWindowToken(), 0);
			break;
		}
	}

	@Event(R.id.etProject)
	private void getProjectChoose(View view) {
		ZtProjectChooseDialog ztProjectChooseDialog = new ZtProjectChooseDialog(ContactActivity.this);
		ztProjectChooseDialog.setSelectListener(new ZtChooseDialog.SelectListener<Project>() {
			@Override
			public void onSelect(Project selectedproject) {
				project = selectedproject;
				etProject.setText(selectedproject.getName());
				currentPage.setName(UserInfo.getInstance().getUserName());
				currentPage.setProjectId(Long.valueOf("" + selectedproject.getId()));
				userRequest.getUserListByProject(currentPage);
				UserInfo.getInstance().setProject(selectedproject);
			}
		});
		ztProjectChooseDialog.show();
	}

	@Override
	public void initWidget() {
		super.setWindowTitle("联系人");
		super.initWidget();

		etSearch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(etSearch.getText().length() >0){
					layout_contacts.setVisibility(View.GONE);
					layout_search_contacts.setVisibility(View.VISIBLE);
				}else{
					layout_contacts.setVisibility(View.VISIBLE);
					layout_search_contacts.setVisibility(View.GONE);
				}
				User user = new User();
				user.setRealName("" + etSearch.getText());
				user.setPhone("" + etSearch.getText());
				user.setName("" + etSearch.getText());
				userRequest.searchUser(user);
				
			}
		});
		
		if (UserInfo.getInstance().getProject() != null) {
			etProject.setText(UserInfo.getInstance().getProject().getName());
		}
	}

	@Override
	public void initData() {
		super.initData();
		Bundle bundle = this.getIntent().getExtras();
		organizationRequest = new OrganizationRequest(ContactActivity.this);
		organizationRequest.addResponseListener(ContactActivity.this);

		userRequest = new UserRequest(ContactActivity.this);
		userRequest.addResponseListener(ContactActivity.this);

		project = (Project) bundle.getSerializable("project");
		etProject.setText(project.getName() + "");

		currentPage.setName(UserInfo.getInstance().getUserName());
		currentPage.setProjectId(Long.valueOf("" + project.getId()));
		userRequest.getUserListByProject(currentPage);
		mAdapter = new ContactsTreeAdapter(xlistView, ContactActivity.this, items, 0, R.drawable.icon_26,
				R.drawable.icon_25, callbackTree);
		xlistView.setAdapter(mAdapter);

		xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Node node = (Node) xlistView.getAdapter().getItem(position);
				if (node == null) {
					return;
				}

				if (node.isRoot()) {
					((ContactsTreeAdapter) xlistView.getAdapter()).expandOrCollapse(position);
				} else {
					User user = (User) node.bean;
					if (user == null) {
						return;
					} else {
						Intent intent = new Intent();
						intent.putExtra("user", (User) node.bean);
						intent.setClass(ContactActivity.this, ChatActivity.class);
						startActivity(intent);
					}
				}
			}
		});

		mHorizontalAdapter = new ContactsHorizontalAdapter(ContactActivity.this, userItems, callbackHorizontal);
		xListViewHorizontal.setAdapter(mHorizontalAdapter);
		xListViewHorizontal.setPullLoadEnable(false);

		xListViewHorizontal.setXListViewListener(ContactActivity.this, 1);
		xListViewHorizontal.setPullRefreshEnable(false);

		currentPage.setProjectId(Long.valueOf("" + project.getId()));
		userRequest.getUserListByProject(currentPage);

		xListViewHorizontal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (xListViewHorizontal.getAdapter() != null) {
					User user = (User) xListViewHorizontal.getAdapter().getItem(position);
					if (user != null) {
						Intent intent = new Intent();
						intent.putExtra("user", user);
						intent.setClass(ContactActivity.this, ChatActivity.class);
						startActivity(intent);
					}
				}
			}
		});
		
		mSearchAdapter = new ContactsHorizontalAdapter(ContactActivity.this, usersearchItems, callbackHorizontal);
		xListViewSearch.setAdapter(mSearchAdapter);
		xListViewSearch.setPullLoadEnable(false);

		xListViewSearch.setXListViewListener(ContactActivity.this, 1);
		xListViewSearch.setPullRefreshEnable(false);

		xListViewSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (xListViewSearch.getAdapter() != null) {
					User user = (User) xListViewSearch.getAdapter().getItem(position);
					if (user != null) {
						Intent intent = new Intent();
						intent.putExtra("user", user);
						intent.setClass(ContactActivity.this, ChatActivity.class);
						startActivity(intent);
					}
				}
			}
		});
		
		IntentFilter myFilter = new IntentFilter();
		myFilter.addAction("com.quavivex.im.add_friend");
		myFilter.addAction("com.quavivex.im.new_message");
		registerReceiver(receiver, myFilter);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public void OnMessageResponse(String url, Object result) {
		super.OnMessageResponse(url, result);
		if (url.endsWith("app/express/open/v1/organizationagent/listAllBy.do")) {
			JsonResponse<ArrayList<Organization>> reponse = ((JsonResponse<ArrayList<Organization>>) result);
			items.clear();
			for (Organization org : reponse.getContent()) {
				Organization organization = new Organization();
				organization.setId(org.getId());
				organization.setName(org.getName());
				Node<String, Organization> node = new Node<String, Organization>((String) organization.getId(),
						(String) organization.getId(), organization.getName(), organization);
				node.setCount(org.getUsers().size());
				items.add(node);

				for (User us : org.getUsers()) {
					User user = new User();
					user.setId(us.getId());
					user.setName(us.getName());
					user.setRealName(us.getRealName());
					user.setPhone(us.getPhone());
					user.setOrganization(organization);
					Position position = new Position();
					position.setId(us.getPosition().getId());
					position.setName(us.getPosition().getName());
					user.setPosition(position);
					Node<String, User> nodeus = new Node<String, User>((String) user.getId(), (String) organization.getId(),
							user.getRealName(), user);
					nodeus.setPeople(true);
					items.add(nodeus);
				}

			}

			mAdapter = new ContactsTreeAdapter(xlistView, ContactActivity.this, items, 0, R.drawable.icon_26,
					R.drawable.icon_25, callbackTree);
			xlistView.setAdapter(mAdapter);

			xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (xlistView.getAdapter() != null) {
						Node node = (Node) xlistView.getAdapter().getItem(position);
						if (node == null) {
							return;
						}

						if (node.isRoot()) {
							((ContactsTreeAdapter) xlistView.getAdapter()).expandOrCollapse(position);
						} else {
							User user = (User) node.bean;
							if (user == null) {
								return;
							} else {
								Intent intent = new Intent();
								intent.putExtra("user", (User) node.bean);
								intent.setClass(ContactActivity.this, ChatActivity.class);
								startActivity(intent);
							}
						}
					}
				}
			});
		}

		if (url.endsWith("app/express/open/v1/useragent/listAll.do")) {
			JsonResponse<ArrayList<User>> reponse = ((JsonResponse<ArrayList<User>>) result);

			userItems.clear();
			for (User user : reponse.getContent()) {
				userItems.add(user);
			}
			mHorizontalAdapter.notifyDataSetChanged();
		}

		if (url.endsWith("app/express/open/v1/useragent/listAllBy.do")) {
			JsonResponse<ArrayList<User>> reponse = ((JsonResponse<ArrayList<User>>) result);

			userItems.clear();
			for (User user : reponse.getContent()) {
				userItems.add(user);
			}
			mHorizontalAdapter.notifyDataSetChanged();
		}
		
		if (url.endsWith("app/express/open/v1/useragent/search.do")) {
			JsonResponse<ArrayList<User>> reponse = ((JsonResponse<ArrayList<User>>) result);

			usersearchItems.clear();
			for (User user : reponse.getContent()) {
				usersearchItems.add(user);
			}
			mSearchAdapter.notifyDataSetChanged();
		}
	}

	@Event(R.id.tabOne)
	private void tabOne(View view) {
		currentPage.setProjectId(Long.valueOf("" + project.getId()));
		userRequest.getUserListByProject(currentPage);
		xlistView.setVisibility(View.GONE);
	}

	@Event(R.id.tabTwo)
	private void tabTwo(View view) {
		page.setProjectid(Long.valueOf("" + project.getId()));
		organizationRequest.getOrganizationListAllBY(page);
		xlistView.setVisibility(View.VISIBLE);
	}

	@Override
	public void initDataFromThread() {
		super.initDataFromThread();
	}

	@Override
	protected void threadDataInited() {
		super.threadDataInited();
	}

	private ContactsTreeAdapter.CallbackMulit callbackTree = new ContactsTreeAdapter.CallbackMulit() {
		@Override
		public void click(HashSet<User> select) {
		}
	};

	private QuaviVexAdapter.Callback callbackHorizontal = new QuaviVexAdapter.Callback() {
		@Override
		public void click(View view, Object obj) {
			Intent intent;
			switch (view.getId()) {

			case R.id.ivHead:
				intent = new Intent(ContactActivity.this, UserDetailActivity.class);
				Bundle bundle_user = new Bundle();
				bundle_user.putString("userUuid", (String) ((User) obj).getId());
				intent.putExtras(bundle_user);
				ContactActivity.this.startActivity(intent);
				break;
			}
		}
	};

	@Override
	public void onRefresh(int id) {

	}

	@Override
	public void onLoadMore(int id) {

	}

	private void dealWithMessage(String xml) {
		String[] word = xml.split("卍");
		User userFrom = new User();
		String from = word[0];
		userFrom.setId(from);
		userFrom.setName(from);
		String isGroupMessage = word[1];
		String messageType = word[2];
		String messageContent = word[3];
		String messageTime = word[4];
		String groupName = word[5];
		String time = word[6];

		if (messageType.equals("1")) {
			MyMessage item = new MyMessage();
			item.setUser(userFrom);
			item.setRead(false);
			item.setDate(new Date());
			item.setText(messageContent);

			List<Conversation> conversationList = QuaviVexApp.getInstance().getConversationList();

			if (isGroupMessage.equals("false")) {
				for (int i = 0; i < conversationList.size(); i++) {
					if (!conversationList.get(i).getGroupConversation()
							&& conversationList.get(i).getName().equals(from)) {
						Conversation conversation = conversationList.remove(i);
						conversation.setLastTime(messageTime);
						conversation.setLastMessage(messageContent);
						int k = conversation.getNewMessageCount() + 1;
						conversation.setNewMessageCount(k);
						conversation.getWordList().add(item);
						conversationList.add(0, conversation);
						if (messages != null) {
							messages.doRefresh();
						}
						return;
					}
				}
				Conversation conversation = new Conversation();
				conversation.setGroupConversation(false);
				conversation.setName(from);
				conversation.setLastTime(messageTime);
				conversation.setLastMessage(messageContent);
				int k = 1;
				conversation.setNewMessageCount(k);
				conversation.getWordList().add(item);
				conversationList.add(0, conversation);
				if (messages != null) {
					messages.doRefresh();
				}
				return;

			} else {
				String username = UserInfo.getInstance().getUserName();
				if (username.equals(from)) {
					return;
				}

				for (int i = 0; i < conversationList.size(); i++) {
					if (conversationList.get(i).getGroupConversation()
							&& conversationList.get(i).getGroupName().equals(groupName)) {
						Conversation conversation = conversationList.remove(i);
						conversation.setLastTime(messageTime);
						conversation.setLastMessage(messageContent);
						conversation.setName(from);
						int k = conversation.getNewMessageCount() + 1;
						conversation.setNewMessageCount(k);
						conversation.getWordList().add(item);
						conversationList.add(0, conversation);
						if (messages != null) {
							messages.doRefresh();
						}
						return;
					}
				}

				Conversation conversation = new Conversation();
				conversation.setGroupConversation(true);
				conversation.setGroupName(groupName);
				conversation.setName(from);
				conversation.setLastTime(messageTime);
				conversation.setLastMessage(messageContent);
				int k = 1;
				conversation.setNewMessageCount(k);
				conversation.getWordList().add(item);
				conversationList.add(0, conversation);
				if (messages != null) {
					messages.doRefresh();
				}
				return;
			}
		} else if (messageType.equals("2")) {

			final String tempFrom = from;
			final String tempIsGroupMessage = isGroupMessage;
			final String tempMessageType = messageType;
			final String tempMessageTime = messageTime;
			final String tempGroupName = groupName;
			final String username = UserInfo.getInstance().getUserName();

			new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = new Message();
					Bundle bundle = new Bundle();
					bundle.putString("from", tempFrom);
					bundle.putString("messageType", tempMessageType);
					bundle.putString("isGroupMessage", tempIsGroupMessage);
					bundle.putString("messageTime", tempMessageTime);
					bundle.putString("groupName", tempGroupName);
					bundle.putString("username", username);
					msg.setData(bundle);
					myHandle.sendMessage(msg);
				}
			}).start();

		} else if (messageType.equals("3")) {

			Integer.parseInt(time);

			VoiceMessage item = new VoiceMessage();
			item.setUser(userFrom);
			item.setRead(false);
			item.setDate(new Date());
			item.setText("");
			item.setLocalUrl(messageContent);

			List<Conversation> conversationList = QuaviVexApp.getInstance().getConversationList();
			if (isGroupMessage.equals("false")) {
				for (int i = 0; i < conversationList.size(); i++) {
					if (!conversationList.get(i).getGroupConversation()
							&& conversationList.get(i).getName().equals(from)) {
						Conversation conversation = conversationList.remove(i);
						conversation.setLastTime(messageTime);
						conversation.setLastMessage("[语音]");
						int k = conversation.getNewMessageCount() + 1;
						conversation.setNewMessageCount(k);
						conversation.getWordList().add(item);
						conversationList.add(0, conversation);
						if (messages != null) {
							messages.doRefresh();
						}
						return;
					}
				}
				Conversation conversation = new Conversation();
				conversation.setGroupConversation(false);
				conversation.setName(from);
				conversation.setLastTime(messageTime);
				conversation.setLastMessage("[语音]");
				int k = 1;
				conversation.setNewMessageCount(k);
				conversation.getWordList().add(item);
				conversationList.add(0, conversation);
				if (messages != null) {
					messages.doRefresh();
				}
				return;

			} else {

				if (UserInfo.getInstance().getUserName().equals(from)) {
					return;
				}

				for (int i = 0; i < conversationList.size(); i++) {
					if (conversationList.get(i).getGroupConversation()
							&& conversationList.get(i).getGroupName().equals(groupName)) {
						Conversation conversation = conversationList.remove(i);
						conversation.setLastTime(messageTime);
						conversation.setLastMessage("语音");
						conversation.setName(from);
						int k = conversation.getNewMessageCount() + 1;
						conversation.setNewMessageCount(k);
						conversation.getWordList().add(item);
						conversationList.add(0, conversation);
						if (messages != null) {
							messages.doRefresh();
						}
						return;
					}
				}
				Conversation conversation = new Conversation();
				conversation.setGroupConversation(true);
				conversation.setGroupName(groupName);
				conversation.setName(from);
				conversation.setLastTime(messageTime);
				conversation.setLastMessage("语音");
				int k = 1;
				conversation.setNewMessageCount(k);
				conversation.getWordList().add(item);
				conversationList.add(0, conversation);
				if (messages != null) {
					messages.doRefresh();
				}
				return;

			}

		}

	}

	private void showPopupWindow(View anchor, final String user, final String chatType) {

	}

	public void initPop(View view, final String user, final String chatType) {

	}

	class MyHandle extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bitmap bitmap = (Bitmap) msg.obj;
			Bundle bundle = msg.getData();
			String from = bundle.getString("from");
			User userFrom = new User();
			userFrom.setId(from);
			userFrom.setName(from);
			String messageType = bundle.getString("messageType");

			String isGroupMessage = bundle.getString("isGroupMessage");

			String messageTime = bundle.getString("messageTime");

			String groupName = bundle.getString("groupName");

			String username = bundle.getString("username");

			ImageMessage item = new ImageMessage();
			item.setUser(userFrom);
			item.setRead(false);
			item.setDate(new Date());
			item.setBitmap(bitmap);

			List<Conversation> conversationList = QuaviVexApp.getInstance().getConversationList();

			if (messageType.equals("2")) {
				if (isGroupMessage.equals("false")) {
					for (int i = 0; i < conversationList.size(); i++) {
						if (!conversationList.get(i).getGroupConversation()
								&& conversationList.get(i).getName().equals(from)) {
							Conversation conversation = conversationList.remove(i);
							conversation.setLastTime(messageTime);
							conversation.setLastMessage("[图片]");
							int k = conversation.getNewMessageCount() + 1;
							conversation.setNewMessageCount(k);
							conversation.getWordList().add(item);
							conversationList.add(0, conversation);

							if (messages != null) {
								messages.doRefresh();
							}
							return;
						}
					}
					Conversation conversation = new Conversation();
					conversation.setGroupConversation(false);
					conversation.setName(from);
					conversation.setLastTime(messageTime);
					conversation.setLastMessage("[图片]");
					int k = 1;
					conversation.setNewMessageCount(k);
					conversation.getWordList().add(item);
					conversationList.add(0, conversation);
					if (messages != null) {
						messages.doRefresh();
					}
					return;

				} else {
					if (username.equals(from)) {
						return;
					}
					for (int i = 0; i < conversationList.size(); i++) {
						if (conversationList.get(i).getGroupConversation()
								&& conversationList.get(i).getGroupName().equals(groupName)) {
							Conversation conversation = conversationList.remove(i);
							conversation.setLastTime(messageTime);
							conversation.setLastMessage("[图片]");
							conversation.setName(from);
							int k = conversation.getNewMessageCount() + 1;
							conversation.setNewMessageCount(k);
							conversation.getWordList().add(item);
							conversationList.add(0, conversation);
							if (messages != null) {
								messages.doRefresh();
							}
							return;
						}
					}
					Conversation conversation = new Conversation();
					conversation.setGroupConversation(true);
					conversation.setGroupName(groupName);
					conversation.setName(from);
					conversation.setLastTime(messageTime);
					conversation.setLastMessage("[图片]");
					int k = 1;
					conversation.setNewMessageCount(k);
					conversation.getWordList().add(item);
					conversationList.add(0, conversation);
					if (messages != null) {
						messages.doRefresh();
					}
					return;
				}
			}
		}
	}

	// 广播
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.quavivex.im.add_friend")) {
				User userFrom = (User) intent.getSerializableExtra("userFrom");
				ViewInject.toast("收到好友请求消息" + userFrom.getName());

				if (QuaviVexApp.getXmppConnection() != null) {
					XMPPUtil.agreeApplyForFriend(QuaviVexApp.getXmppConnection(), userFrom.getName());
				}
			} else if (intent.getAction().equals("com.quavivex.im.new_message")) {
				MyMessage message = (MyMessage) intent.getSerializableExtra("message");
				ViewInject.toast("收到消息" + message.getText());
			}
		}
	};

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(etSearch, ev)) {

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null && v != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	public boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

}
