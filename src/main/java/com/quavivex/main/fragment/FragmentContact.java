/*
 * Shows the contacts screen: an organization tree, a flat list of users and a search result list,
 * each filled by a request object whose answer comes back to OnMessageResponse and is routed by
 * the end of the request URL. Tapping a user in any of the three lists opens ChatActivity with
 * that User, and tapping a head image opens UserDetailActivity. initData creates both request
 * objects and registers a broadcast receiver, and onDestroyView unregisters it. Incoming chat
 * bodies are split into fields and merged into the app-wide conversation list. A matching
 * conversation is moved to the front with its unread count raised by one; otherwise a new one is
 * inserted at the front. Image messages pass through a worker thread and MyHandle before that
 * merge.
 */
package com.quavivex.main.fragment;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.base.UserInfo;
import com.quavivex.base.QuaviVexApp;
import com.quavivex.base.adapter.QuaviVexAdapter;
import com.quavivex.base.fragment.QuaviVexFragment;
import com.quavivex.base.model.JsonResponse;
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

import org.kymjs.kjframe.utils.KJLoger;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_contact)
public class FragmentContact extends QuaviVexFragment implements XListView.IXListViewListener {
    /**
     * Holds the organization tree; its adapter and click listener are built once in initData and
     * built again on every organization response.
     */
    @ViewInject(R.id.xListView)
    private ListView xlistView; // 列表组织

    /**
     * Visible while the search box is empty; hidden in favour of layout_search_contacts once it
     * has text.
     */
    @ViewInject(R.id.layout_contacts)
    private LinearLayout layout_contacts;

    @ViewInject(R.id.layout_parent)
    private LinearLayout layout_parent;

    /**
     * Shows the name of the chosen project and is also the click target that opens the project
     * chooser.
     */
    @ViewInject(R.id.etProject)
    private TextView etProject; // 项目选择

    @ViewInject(R.id.etSearch)
    private EditText etSearch;

    /**
     * Shown only while etSearch holds at least one character.
     */
    @ViewInject(R.id.layout_search_contacts)
    private LinearLayout layout_search_contacts;
    /**
     * Bound to mSearchAdapter, which reads usersearchItems.
     */
    @ViewInject(R.id.xListViewSearch)
    private XListView xListViewSearch;

    /**
     * Opens the project chooser. On selection it shows the project name and asks for that
     * project's users, whose answer arrives as listAllBy.do and refills userItems. It also stores
     * the project in UserInfo so onHiddenChanged can repeat the request later. userRequest is
     * created in initData, so that must have run before the dialog is used.
     */
    @Event(value = R.id.etProject)
    private void getProjectChoose(View v) {

        ZtProjectChooseDialog dialog = new ZtProjectChooseDialog(getActivity());
        dialog.setSelectListener(new ZtChooseDialog.SelectListener<Project>() {
            @Override
            public void onSelect(Project t) {
                etProject.setText(t.getName());
                User user = new User();
                // The id goes through string concatenation and Long.valueOf, so an id whose text
                // is not a decimal long throws NumberFormatException before any request is sent.
                user.setProjectId(Long.valueOf(t.getId() + ""));
                userRequest.getUserListByProject(user);
                // Stored in the shared UserInfo singleton, which onHiddenChanged reads when the
                // fragment is shown again.
                UserInfo.getInstance().setProject(t);
            }
        });
        dialog.show();
    }


    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle arg2) {

        // The title is set before the base class inflates the layout.
        setWindowTitle("联系人");
        return super.inflaterView(inflater, container, arg2);
    }

    @Override
    protected void initWidget(View parentView) {
        // The base call runs first so the injected views exist before the watcher is attached to
        // etSearch.
        super.initWidget(parentView);

        etSearch.addTextChangedListener(new TextWatcher() {//搜索框内容变化时切换列表并搜索
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // A non-empty box swaps the contact lists for the search panel; clearing it swaps
                // them back.
                if (etSearch.getText().length() > 0){
                    layout_contacts.setVisibility(View.GONE);
                    layout_search_contacts.setVisibility(View.VISIBLE);
                }else{
                    layout_contacts.setVisibility(View.VISIBLE);
                    layout_search_contacts.setVisibility(View.GONE);
                }
                // The same text fills the real-name, phone and name fields of the query user. A
                // search request is sent on every change, including the change that empties the
                // box. Its answer arrives as search.do and refills usersearchItems.
                User user = new User();
                user.setRealName(etSearch.getText() + "");
                user.setPhone(etSearch.getText() + "");
                user.setName(etSearch.getText() + "");
                userRequest.searchUser(user);
            }
        });
    }

    /**
     * When the fragment becomes visible, it reloads the user list for the project kept in
     * UserInfo, but only if that project has a non-empty name. UserInfo must already hold a
     * project object, since getProject() is dereferenced without a null check.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            if (UserInfo.getInstance().getProject().getName() != null && !(UserInfo.getInstance().getProject().getName().equals(""))) {
                etProject.setText(UserInfo.getInstance().getProject().getName() + "");
                User user = new User();
                // Uses the same string-to-Long conversion as the chooser, with the same
                // NumberFormatException on an id that is not numeric.
                user.setProjectId(Long.valueOf(UserInfo.getInstance().getProject().getId() + ""));
                userRequest.getUserListByProject(user);
            }
        }
    }

    /**
     * Wires every list before any data arrives. Each request object registers this fragment as its
     * listener before its first request is made, so the answers reach OnMessageResponse. The three
     * lists start empty and are filled only from responses.
     */
    @Override
    public void initData() {
        super.initData();

        organizationRequest = new OrganizationRequest(getActivity());
        organizationRequest.addResponseListener(this);
        // The tree adapter starts on the empty items list; tabTwo requests the organizations that
        // fill it.
        mAdapter = new ContactsTreeAdapter(xlistView, getActivity(), items, 0, R.drawable.icon_26, R.drawable.icon_25, callbackTree);
        xlistView.setAdapter(mAdapter);
        xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Organization nodes are roots and expand or collapse in place. Any other node is
                // treated as a user node whose bean is a User, which is how OnMessageResponse
                // builds them.
                Node<?, ?> node = (Node<?, ?>) xlistView.getAdapter().getItem(arg2);
                if (node != null) {
                    if (node.isRoot()) {
                        ((ContactsTreeAdapter) xlistView.getAdapter()).expandOrCollapse(arg2);
                    } else {

                        User user = (User) node.bean;
                        if(user != null){
                            Intent in = new Intent();
                            in.putExtra("user",(User)node.bean);
                            in.setClass(getActivity(), ChatActivity.class);
                            startActivity(in);
                        }
                    }
                }
            }
        });

        // Must be created before getUserAll below and before any search, chooser or
        // onHiddenChanged call that uses it.
        userRequest = new UserRequest(getActivity());
        userRequest.addResponseListener(this);

        // The adapter keeps a reference to userItems. Responses clear and refill that same list
        // object and then call notifyDataSetChanged instead of creating a new adapter.
        mHorizontalAdapter = new ContactsHorizontalAdapter(getActivity(),userItems,callbackHorizontal);
        xListViewHorizontal.setAdapter(mHorizontalAdapter);
        // Pull load and pull refresh are both disabled, so the empty onRefresh and onLoadMore are
        // not relied on for paging; the listener is registered with id 1.
        xListViewHorizontal.setPullLoadEnable(false);
        xListViewHorizontal.setXListViewListener(FragmentContact.this, 1);

        xListViewHorizontal.setPullRefreshEnable(false);

        // First load of the flat list; its answer arrives as useragent listAll.do.
        userRequest.getUserAll();

        xListViewHorizontal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                if (xListViewHorizontal.getAdapter() != null) {
                    // The item at the tapped position is cast straight to User. A null item is
                    // ignored rather than opening a chat.
                    User user = (User) xListViewHorizontal.getAdapter().getItem(arg2);
                    if(user != null){
                        Intent in = new Intent();
                        in.putExtra("user",user);
                        in.setClass(getActivity(), ChatActivity.class);
                        startActivity(in);
                    }
                }
            }
        });


        // Shares callbackHorizontal with the flat list, so a head tap in either list opens the
        // same user detail screen.
        mSearchAdapter = new ContactsHorizontalAdapter(getActivity(),usersearchItems,callbackHorizontal);
        xListViewSearch.setAdapter(mSearchAdapter);
        xListViewSearch.setPullLoadEnable(false);
        xListViewSearch.setXListViewListener(FragmentContact.this, 1);

        xListViewSearch.setPullRefreshEnable(false);

        xListViewSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                if (xListViewSearch.getAdapter() != null) {
                    User user = (User) xListViewSearch.getAdapter().getItem(arg2);
                    if(user != null){
                        Intent in = new Intent();
                        in.putExtra("user",user);
                        in.setClass(getActivity(), ChatActivity.class);
                        startActivity(in);
                    }
                }
            }
        });

        // Listens for friend requests and new messages. The receiver is registered on the host
        // activity, so onDestroyView must unregister it on that same activity.
        IntentFilter myFilter = new IntentFilter();
        myFilter.addAction("com.quavivex.im.add_friend");
        myFilter.addAction("com.quavivex.im.new_message");
        getActivity().registerReceiver(receiver, myFilter);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void OnMessageResponse(String url, Object str) {
        // The base class sees every response first; this method then matches the URL suffix to
        // decide which list to rebuild.
        super.OnMessageResponse(url, str);

        // The response kind is chosen by the end of the request URL. A listAll.do response for
        // organizations replaces the nodes of the tree.
        if (url.endsWith("app/express/open/v1/organizationagent/listAll.do")) {
            // An empty content list leaves the tree with no nodes after the clear.
            JsonResponse<ArrayList<Organization>> reponse = (JsonResponse<ArrayList<Organization>>) str;
            items.clear();
            for (Organization org : reponse.getContent()) {
                // Only the id and name are copied into a fresh Organization, which becomes both
                // the root node's bean and each member's organization.
                Organization organization = new Organization();
                organization.setId(org.getId());
                organization.setName(org.getName());

                // A root node uses the organization id as both its own id and its parent id. Each
                // user node below uses the user id with the organization id as its parent. For
                // example, organization A with users u1 and u2 gives Node(A, A), Node(u1, A),
                // Node(u2, A), in that order, with the root's count set to 2.
                Node<String, Organization> node = new Node<String, Organization>((String) organization.getId(),
                        (String) organization.getId(), organization.getName(), organization);
                // The root's count is the number of users in the response, set before those users
                // are added.
                node.setCount(org.getUsers().size());
                items.add(node);


                for (User us : org.getUsers()) {
                    User user = new User();
                    user.setId(us.getId());
                    user.setName(us.getName());
                    user.setRealName(us.getRealName());
                    user.setPhone(us.getPhone());
                    user.setOrganization(organization);

                    // Every user in the response must carry a position; a missing one throws
                    // NullPointerException partway through the rebuild.
                    Position position = new Position();
                    position.setId(us.getPosition().getId());
                    position.setName(us.getPosition().getName());
                    user.setPosition(position);

                    // User nodes are labelled with the real name rather than the login name.
                    Node<String, User> nodeus = new Node<String, User>((String) user.getId(),
                            (String) organization.getId(), user.getRealName(), user);
                    // Marks the node as a person, as opposed to an organization root.
                    nodeus.setPeople(true);
                    items.add(nodeus);
                }
            }


            // A new adapter over the rebuilt items replaces the old one, and the click listener is
            // attached again. This listener also checks that the adapter is not null before
            // reading the item.
            mAdapter = new ContactsTreeAdapter(xlistView, getActivity(), items, 0, R.drawable.icon_26, R.drawable.icon_25, callbackTree);
            xlistView.setAdapter(mAdapter);
            xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @SuppressWarnings("unchecked")
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    if (xlistView.getAdapter() != null) {
                        Node<?, ?> node = (Node<?, ?>) xlistView.getAdapter().getItem(arg2);
                        if (node != null) {
                            if (node.isRoot()) {
                                ((ContactsTreeAdapter) xlistView.getAdapter()).expandOrCollapse(arg2);
                            } else {

                                User user = (User) node.bean;
                                if(user != null){
                                    Intent in = new Intent();
                                    in.putExtra("user",(User)node.bean);
                                    in.setClass(getActivity(), ChatActivity.class);
                                    startActivity(in);
                                }
                            }
                        }
                    }
                }
            });


        }

        // The user branches form a separate if/else chain after the organization branch. The
        // organizationagent and useragent paths differ, so at most one branch matches a given URL.
        if(url.endsWith("app/express/open/v1/useragent/listAll.do")){

            JsonResponse<ArrayList<User>> reponse = (JsonResponse<ArrayList<User>>) str;

            // The list is cleared and refilled in place because mHorizontalAdapter holds this same
            // list object; the notify call makes the list redraw.
            userItems.clear();
            for (User user : reponse.getContent()) {
                userItems.add(user);
            }
            mHorizontalAdapter.notifyDataSetChanged();
        }else if(url.endsWith("app/express/open/v1/useragent/search.do")){

            // Search answers refill usersearchItems in place, so mSearchAdapter sees them after
            // notifyDataSetChanged.
            JsonResponse<ArrayList<User>> reponse = (JsonResponse<ArrayList<User>>) str;

            usersearchItems.clear();
            for (User user : reponse.getContent()) {
                usersearchItems.add(user);
            }
            mSearchAdapter.notifyDataSetChanged();
        }else if (url.endsWith("app/express/open/v1/useragent/listAllBy.do")) {

            // Answer to a project-filtered request from the chooser or onHiddenChanged. It refills
            // the same userItems, so the flat list then shows only that project's users until
            // another listAll.do answer arrives.
            JsonResponse<ArrayList<User>> reponse = (JsonResponse<ArrayList<User>>) str;

            userItems.clear();
            for (User user : reponse.getContent()) {
                userItems.add(user);
            }
            mHorizontalAdapter.notifyDataSetChanged();
        }


    }

    /**
     * mHorizontalAdapter and mSearchAdapter use separate lists but share callbackHorizontal.
     */
    private ContactsHorizontalAdapter mHorizontalAdapter;
    private ContactsHorizontalAdapter mSearchAdapter;

    private OrganizationRequest organizationRequest;
    private UserRequest userRequest;
    private ContactsTreeAdapter mAdapter;
    /**
     * A raw list of Node shared with ContactsTreeAdapter. It is cleared and rebuilt on each
     * organization response.
     */
    private ArrayList<Node> items = new ArrayList<Node>();

    @ViewInject(R.id.xListViewHorizontal)
    private XListView xListViewHorizontal;
    /**
     * Backs the flat list; replaced wholesale by each listAll.do or listAllBy.do answer.
     */
    private ArrayList<User> userItems = new ArrayList<User>();
    /**
     * Backs the search list; replaced wholesale by each search.do answer.
     */
    private ArrayList<User> usersearchItems = new ArrayList<User>();


    /**
     * Reloads all users and hides the organization tree.
     */
    @Event(R.id.tabOne)
    private void tabOne(View v) {

        userRequest.getUserAll();
        xlistView.setVisibility(View.GONE);
    }

    /**
     * Requests the organization tree and makes it visible; the tree fills when the listAll.do
     * answer for organizations arrives.
     */
    @Event(R.id.tabTwo)
    private void tabTwo(View v) {
        organizationRequest.getOrganizationListAll();
        xlistView.setVisibility(View.VISIBLE);
    }

    /**
     * Handles taps on child views inside user rows. The switch has a single case, ivHead, which
     * passes the user's id to UserDetailActivity under the key "userUuid"; taps on any other view
     * id do nothing.
     */
    private QuaviVexAdapter.Callback callbackHorizontal = new QuaviVexAdapter.Callback() {

        @Override
        public void click(View v, Object result) {
            switch (v.getId()) {
                case R.id.ivHead:

                    Intent intent = new Intent(getActivity(), UserDetailActivity.class);
                    Bundle b = new Bundle();
                    b.putString("userUuid", (String) ((User)result).getId());
                    intent.putExtras(b);
                    startActivity(intent);

                    break;
            }
        }
    };

    /**
     * The tree adapter calls this with a set of users, and the body does nothing with it.
     */
    private ContactsTreeAdapter.CallbackMulit callbackTree = new ContactsTreeAdapter.CallbackMulit() {

        @Override
        public void click(HashSet<User> friends) {
        }
    };

    /**
     * On a friend request, shows a dialog and accepts the request over XMPP, but only when the app
     * holds a connection. On a new message, shows a dialog and hands the raw "body" extra to
     * dealWithMessage. Both branches read their Serializable extra without a null check, so the
     * sender must include it.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.quavivex.im.add_friend")) {
                User userFrom = (User) intent.getSerializableExtra("userFrom");
                showDialog("收到好友请求消息" + userFrom.getName());
                if (QuaviVexApp.getXmppConnection() != null) {
                    XMPPUtil.agreeApplyForFriend(QuaviVexApp.getXmppConnection(), userFrom.getName());
                }
            } else if (intent.getAction().equals("com.quavivex.im.new_message")) {
                MyMessage message = (MyMessage) intent.getSerializableExtra("message");
                showDialog("收到消息" + message.getText());
                dealWithMessage(intent.getStringExtra("body"));
            }
        }
    };


    /**
     * Unregistered before the base teardown, pairing with the registration in initData on the same
     * activity.
     */
    @Override
    public void onDestroyView() {
        getActivity().unregisterReceiver(receiver);
        super.onDestroyView();
    }

    @Override
    public void onRefresh(int id) {

    }

    @Override
    public void onLoadMore(int id) {

    }

    /**
     * Calls the base and then only writes a debug log.
     */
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

    /**
     * Created with the no-argument Handler constructor, so it binds to the Looper of the thread
     * that constructs this fragment. handleMessage runs there, not on the worker thread started by
     * dealWithMessage.
     */
    private Handler myHandle = new MyHandle();

    /**
     * The body must split into at least seven fields or indexing throws
     * ArrayIndexOutOfBoundsException. For example, "alice卍false卍1卍hi卍t1卍g1卍5" gives a private text
     * message from alice with content hi. Type 1 builds a MyMessage and type 3 a VoiceMessage, and
     * both merge here. Type 2 is sent through a worker thread to MyHandle. Any other type changes
     * nothing.
     */
    private void dealWithMessage(String message){

        //格式: from卍是否群组消息卍消息类型(1文字/2图片/3语音)卍内容卍时间卍群组名卍time
        String[] word = message.split("卍");
        User userFrom = new User();

        // The sender string serves as both the id and the name of a temporary User attached to the
        // message.
        String from = word[0];
        userFrom.setId(from);
        userFrom.setName(from);

        final String isGroupMessage = word[1];

        final String messageType = word[2];
        final String messageContent = word[3];
        final String messageTime = word[4];
        final String groupName = word[5];

        // The last field is read only by the voice branch.
        final String time = word[6];

        if(messageType.equals("1")){
            MyMessage item = new MyMessage();
            item.setUser(userFrom);
            item.setRead(false);
            item.setDate(new Date());
            item.setText(messageContent);

            List<Conversation> conversationList = QuaviVexApp.getInstance().getConversationList();

            // Only the exact text "false" counts as private; any other value takes the group path.
            if(isGroupMessage.equals("false")){
                //首先判断之前有没有聊过
                for(int i = 0;i < conversationList.size();i++){
                    if(conversationList.get(i).getGroupConversation() == false){
                        if(conversationList.get(i).getName().equals(from)){
                            Conversation conversation = conversationList.remove(i);
                            conversation.setLastTime(messageTime);
                            conversation.setLastMessage(messageContent);
                            // The unread count grows by one per message; for example, 2 becomes 3.
                            int count = conversation.getNewMessageCount() + 1;
                            conversation.setNewMessageCount(count);
                            conversation.getWordList().add(item);
                            conversationList.add(0,conversation);
                            //判断一下messages页面是不是已经初始化了，来决定要不要刷新
                            if(messages != null){
                                messages.doRefresh();
                            }
                            return;
                        }
                    }
                }
                //如果不存在就添加一条新的聊天记录
                Conversation conversation = new Conversation();
                conversation.setGroupConversation(false);
                conversation.setName(from);
                conversation.setLastTime(messageTime);
                conversation.setLastMessage(messageContent);
                conversation.setNewMessageCount(1);
                conversation.getWordList().add(item);
                conversationList.add(0,conversation);
                if(messages != null){
                    messages.doRefresh();
                }
            }else{
                //首先判断是不是我发的
                String username = UserInfo.getInstance().getUserName();
                // In a group, a message whose sender equals the current user name is dropped
                // without touching the list.
                if(username.equals(from)){  //我发的不加
                    return;
                }else{
                    //首先判断之前有没有聊过
                    for(int i = 0;i < conversationList.size();i++){
                        if(conversationList.get(i).getGroupConversation() == true){
                            //如果发现同一个组
                            if(conversationList.get(i).getGroupName().equals(groupName)){
                                Conversation conversation = conversationList.remove(i);
                                conversation.setLastTime(messageTime);
                                conversation.setLastMessage(messageContent);
                                conversation.setName(from);
                                int count = conversation.getNewMessageCount() + 1;
                                conversation.setNewMessageCount(count);
                                conversation.getWordList().add(item);
                                conversationList.add(0,conversation);
                                //判断一下messages页面是不是已经初始化了，来决定要不要刷新
                                if(messages != null){
                                    messages.doRefresh();
                                }
                                return;
                            }
                        }
                    }
                    //如果不存在就添加一条新的聊天记录
                    Conversation conversation = new Conversation();
                    conversation.setGroupConversation(true);
                    conversation.setGroupName(groupName);
                    conversation.setName(from);
                    conversation.setLastTime(messageTime);
                    conversation.setLastMessage(messageContent);
                    conversation.setNewMessageCount(1);
                    conversation.getWordList().add(item);
                    conversationList.add(0,conversation);
                    if(messages != null){
                        messages.doRefresh();
                    }
                }
            }
        }else if(messageType.equals("2")){
            //图片
            final String tempFrom = from;
            // Copies of the parsed fields are handed to the worker thread, which places them in a
            // Bundle for MyHandle. The message content field is not among them.
            final String tempIsGroupMessage = isGroupMessage;
            final String tempMessageType = messageType;
            final String tempMessageTime = messageTime;
            final String tempGroupName = groupName;
            // The current user name is read here and carried in the Bundle, so MyHandle compares
            // against the name held when the message arrived.
            final String username = UserInfo.getInstance().getUserName();
            final Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putString("from",tempFrom);
                    bundle.putString("messageType",tempMessageType);
                    bundle.putString("isGroupMessage",tempIsGroupMessage);
                    bundle.putString("messageTime",tempMessageTime);
                    bundle.putString("groupName",tempGroupName);
                    bundle.putString("username",username);
                    message.setData(bundle);
                    // sendMessage queues the Bundle on myHandle's Looper, so the conversation list
                    // is changed by MyHandle rather than by this worker thread.
                    myHandle.sendMessage(message);
                }
            });
            thread.start();
        }else if(messageType.equals("3")){
            //语音
            int time_integer = Integer.parseInt(time);
            VoiceMessage item = new VoiceMessage();
            item.setUser(userFrom);
            item.setRead(false);
            item.setDate(new Date());
            item.setText("");
            // For voice messages, the content field is stored as the local URL, and the text is
            // set to the empty string.
            item.setLocalUrl(messageContent);



            List<Conversation> conversationList = QuaviVexApp.getInstance().getConversationList();

            if(isGroupMessage.equals("false")){
                //首先判断之前有没有聊过
                for(int i = 0;i < conversationList.size();i++){
                    if(conversationList.get(i).getGroupConversation() == false){
                        if(conversationList.get(i).getName().equals(from)){
                            // Same move-to-front merge as text messages, with a fixed label
                            // standing in for the last message.
                            Conversation conversation = conversationList.remove(i);
                            conversation.setLastTime(messageTime);
                            conversation.setLastMessage("[语音]");
                            int count = conversation.getNewMessageCount() + 1;
                            conversation.setNewMessageCount(count);
                            conversation.getWordList().add(item);
                            conversationList.add(0,conversation);
                            //判断一下messages页面是不是已经初始化了，来决定要不要刷新
                            if(messages != null){
                                messages.doRefresh();
                            }
                            return;
                        }
                    }
                }
                //如果不存在就添加一条新的聊天记录
                Conversation conversation = new Conversation();
                conversation.setGroupConversation(false);
                conversation.setName(from);
                conversation.setLastTime(messageTime);
                conversation.setLastMessage("[语音]");
                conversation.setNewMessageCount(1);
                conversation.getWordList().add(item);
                conversationList.add(0,conversation);
                if(messages != null){
                    messages.doRefresh();
                }
            }else{
                //首先判断是不是我发的
                String username = UserInfo.getInstance().getUserName();
                if(username.equals(from)){  //我发的不加
                    return;
                }else{
                    //首先判断之前有没有聊过
                    for(int i = 0;i < conversationList.size();i++){
                        // Group voice messages use the same drop-own-messages and
                        // match-by-group-name rules as text.
                        if(conversationList.get(i).getGroupConversation() == true){
                            //如果发现同一个组
                            if(conversationList.get(i).getGroupName().equals(groupName)){
                                Conversation conversation = conversationList.remove(i);
                                conversation.setLastTime(messageTime);
                                conversation.setLastMessage("语音");
                                conversation.setName(from);
                                int count = conversation.getNewMessageCount() + 1;
                                conversation.setNewMessageCount(count);
                                conversation.getWordList().add(item);
                                conversationList.add(0,conversation);
                                //判断一下messages页面是不是已经初始化了，来决定要不要刷新
                                if(messages != null){
                                    messages.doRefresh();
                                }
                                return;
                            }
                        }
                    }
                    //如果不存在就添加一条新的聊天记录
                    Conversation conversation = new Conversation();
                    conversation.setGroupConversation(true);
                    conversation.setGroupName(groupName);
                    conversation.setName(from);
                    conversation.setLastTime(messageTime);
                    conversation.setLastMessage("语音");
                    conversation.setNewMessageCount(1);
                    conversation.getWordList().add(item);
                    conversationList.add(0,conversation);
                    if(messages != null){
                        messages.doRefresh();
                    }
                }
            }
        }
    }

    /**
     * Runs the image case of the merge. It rebuilds the sender from the Bundle, reads msg.obj as a
     * Bitmap for an ImageMessage, and applies the same private and group rules as dealWithMessage
     * with a fixed "[图片]" label.
     */
    class MyHandle extends Handler{
        @Override
        public void handleMessage(Message msg) {
            // The base call runs before the Bundle is read.
            super.handleMessage(msg);
            //获取Bitmap数据
            Bitmap bitmap = (Bitmap) msg.obj;
            //获取其他参数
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


            //构建Message数据
            ImageMessage item = new ImageMessage();
            item.setUser(userFrom);
            item.setRead(false);
            item.setDate(new Date());
            item.setBitmap(bitmap);


            List<Conversation> conversationList = QuaviVexApp.getInstance().getConversationList();


            // Only type "2" is handled here; a Bundle with any other type changes nothing.
            if (messageType.equals("2")) {

                if(isGroupMessage.equals("false")){
                    //首先判断之前有没有聊过
                    for(int i = 0;i < conversationList.size();i++){
                        if(conversationList.get(i).getGroupConversation() == false){
                            if(conversationList.get(i).getName().equals(from)){
                                Conversation conversation = conversationList.remove(i);
                                conversation.setLastTime(messageTime);
                                conversation.setLastMessage("[图片]");
                                int count = conversation.getNewMessageCount() + 1;
                                conversation.setNewMessageCount(count);
                                conversation.getWordList().add(item);
                                conversationList.add(0,conversation);
                                //判断一下messages页面是不是已经初始化了，来决定要不要刷新
                                if(messages != null){
                                    messages.doRefresh();
                                }
                                return;
                            }
                        }
                    }
                    //如果不存在就添加一条新的聊天记录
                    Conversation conversation = new Conversation();
                    conversation.setGroupConversation(false);
                    conversation.setName(from);
                    conversation.setLastTime(messageTime);
                    conversation.setLastMessage("[图片]");
                    conversation.setNewMessageCount(1);
                    conversation.getWordList().add(item);
                    conversationList.add(0,conversation);
                    if(messages != null){
                        messages.doRefresh();
                    }
                }else{
                    //首先判断是不是我发的
                    if(username.equals(from)){  //我发的不加
                        return;
                    }else{
                        //首先判断之前有没有聊过
                        for(int i = 0;i < conversationList.size();i++){
                            if(conversationList.get(i).getGroupConversation() == true){
                                //如果发现同一个组
                                if(conversationList.get(i).getGroupName().equals(groupName)){
                                    Conversation conversation = conversationList.remove(i);
                                    conversation.setLastTime(messageTime);
                                    conversation.setLastMessage("[图片]");
                                    conversation.setName(from);
                                    int count = conversation.getNewMessageCount() + 1;
                                    conversation.setNewMessageCount(count);
                                    conversation.getWordList().add(item);
                                    conversationList.add(0,conversation);
                                    //判断一下messages页面是不是已经初始化了，来决定要不要刷新
                                    if(messages != null){
                                        messages.doRefresh();
                                    }
                                    return;
                                }
                            }
                        }
                        //如果不存在就添加一条新的聊天记录
                        Conversation conversation = new Conversation();
                        conversation.setGroupConversation(true);
                        conversation.setGroupName(groupName);
                        conversation.setName(from);
                        conversation.setLastTime(messageTime);
                        conversation.setLastMessage("[图片]");
                        conversation.setNewMessageCount(1);
                        conversation.getWordList().add(item);
                        conversationList.add(0,conversation);
                        if(messages != null){
                            messages.doRefresh();
                        }
                    }
                }
            }
        }
    }

    /**
     * Refreshed after every conversation change, but only when set; each merge path checks it for
     * null first.
     */
    private MessageFragment messages;
    private void showPopupWindow(View view, final String from, final String status) {
    }

    public void initPop(final View v, final String one, final String two) {
    }

}
