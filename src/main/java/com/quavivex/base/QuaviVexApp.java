/*
 * Custom Application that, in onCreate, records itself as the shared instance and then initialises
 * resource helpers, xUtils and its database, UserInfo's context, the X5 web core, the image loader
 * and storage directories. Static fields hold the process-wide XMPP connection, service, group
 * chats and current user, while the instance keeps conversation, user and group lists. Server
 * address and port are re-read from SharedPreferences on each getter call and fall back to
 * AppConst defaults. getFullServerUrl joins them with the context path, and the directory getters
 * create their folder when it is absent.
 */
package com.quavivex.base;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;
import com.quavivex.common.photo.util.Res;
import com.quavivex.common.utils.PathUtil;
import com.quavivex.common.utils.StringUtils;
import com.quavivex.im.Conversation;
import com.quavivex.im.Group;
import com.quavivex.im.service.XMPPService;
import com.quavivex.mine.user.model.User;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.xutils.DbManager;
import org.xutils.common.util.LogUtil;
import org.xutils.db.table.TableEntity;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 自定义Application
 */
public class QuaviVexApp extends Application {

    /**
     * Assigned in onCreate, so after startup has begun getInstance returns the running
     * Application.
     */
    private static QuaviVexApp sInstance;
    /**
     * This field is public and static, so every component in the process sees, and may replace,
     * the same connection.
     */
    public static XMPPConnection xmppConnection = null;

    private static XMPPService xmppService;
    /**
     * The field is static although its getter is an instance method, so all callers share one list
     * of group chats.
     */
    private static List<MultiUserChat> multiUserChatList = new ArrayList<MultiUserChat>();

    /**
     * Starts as an empty User rather than null, so getUser_2 returns an object unless setUser is
     * given null.
     */
    private static User user = new User();
    private List<Conversation> conversationList = new ArrayList<Conversation>();
    private List<User> userList = new ArrayList<User>();
    private List<Group> groupItemList = new ArrayList<Group>();
    private String serverUrl;
    private int serverPort;

    public static XMPPConnection getXmppConnection() {
        return xmppConnection;
    }

    public static void setXmppConnection(XMPPConnection xmppConnection) {
        QuaviVexApp.xmppConnection = xmppConnection;
    }

    /**
     * Works through getConversation, so clearing a user who has no conversation first creates and
     * stores an empty one.
     */
    public void clearConversation(User user) {
        this.getConversation(user).getWordList().clear();
    }

    /**
     * Searches the conversation list linearly by id. On a miss it builds a conversation from the
     * user's real name, id and image URL and appends it, so repeated calls for the same user
     * return the same object.
     */
    public Conversation getConversation(User user) {
        Conversation findedConversation = null;
        if(user != null && this.getConversationList() != null) {
            for(Conversation con : this.getConversationList()) {
                // Ids are compared as strings: user.getId() + "" turns an id of 42 into "42",
                // which must equal the conversation's id exactly.
                if(con.getId().equals(user.getId() + "")) {
                    findedConversation = con;
                    break;
                }
            }
        }

        if(findedConversation == null) {
            findedConversation = new Conversation(user.getRealName(), user.getId() + "", null, user.getImageUrl(), null, 1, false, null);
            this.getConversationList().add(findedConversation);
        }
        return findedConversation;
    }

    public List<User> getUserList() {
        return userList;
    }

    public void setUserList(List<User> userList) {
        this.userList = userList;
    }

    public List<Group> getGroupItemList() {
        return groupItemList;
    }

    public void setGroupItemList(List<Group> groupItemList) {
        this.groupItemList = groupItemList;
    }

    public static User getUser_2() {
        return user;
    }

    public static void setUser(User user) {
        QuaviVexApp.user = user;
    }

    public static QuaviVexApp getInstance() {
        if (sInstance == null) {
            sInstance = new QuaviVexApp();
        }
        return sInstance;
    }

    public List<MultiUserChat> getMultiUserChatList() {
        return multiUserChatList;
    }

    public static void setMultiUserChatList(List<MultiUserChat> multiUserChatList) {
        QuaviVexApp.multiUserChatList = multiUserChatList;
    }

    public XMPPService getXmppService() {
        return xmppService;
    }

    public static void setXmppService(XMPPService xmppService) {
        QuaviVexApp.xmppService = xmppService;
    }

    /**
     * Leaves the port out when it is 80. A stored URL U with port 80 gives U + "/", while port
     * 8080 gives U + ":8080/". Both getters re-read preferences, and the result is also printed to
     * standard output.
     */
    public String getFullServerUrl(){
        String fullServerUrl = "";
        if(getServerPort() == 80) {
            System.out.println(String.format("%s%s", getServerUrl(), AppConst.SERVERCONTEXT));
            fullServerUrl = String.format("%s%s", getServerUrl(), AppConst.SERVERCONTEXT);
        } else {
            System.out.println(String.format("%s:%s%s", getServerUrl(), getServerPort(), AppConst.SERVERCONTEXT));
            fullServerUrl = String.format("%s:%s%s", getServerUrl(), getServerPort(), AppConst.SERVERCONTEXT);
        }
        return fullServerUrl;
    }

    public String getServerUrl() {
        // Reads key serverUrl from its own preferences file. A missing key and a stored empty
        // string both fall back to AppConst.SERVERURL.
        SharedPreferences userInfo = this.getSharedPreferences("serverUrl", this.MODE_PRIVATE);
        if(userInfo != null) {
            serverUrl = userInfo.getString("serverUrl", AppConst.SERVERURL);
        }
        if(StringUtils.isNullOrEmpty(serverUrl)) {
            serverUrl = AppConst.SERVERURL;
        }
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        SharedPreferences userInfo = this.getSharedPreferences("serverUrl", this.MODE_PRIVATE);
        if(userInfo != null) {
            Editor editor = userInfo.edit();
            editor.putString("serverUrl", serverUrl);
            // commit writes synchronously, so the next getServerUrl call, which reads preferences
            // rather than the field, sees the new value.
            editor.commit();
        }
        this.serverUrl = serverUrl;
    }

    public int getServerPort() {
        SharedPreferences userInfo = this.getSharedPreferences("serverPort", this.MODE_PRIVATE);
        // Uses a separate preferences file from the URL. With nothing stored, the port defaults to
        // AppConst.SERVERPORT, 80, which makes getFullServerUrl omit the port.
        this.serverPort = userInfo.getInt("serverPort", AppConst.SERVERPORT);
        return serverPort;
    }

    public void setServerPort(int serverPort) {
        SharedPreferences userInfo = this.getSharedPreferences("serverPort", this.MODE_PRIVATE);
        if(userInfo != null) {
            Editor editor = userInfo.edit();
            editor.putInt("serverPort", serverPort);
            editor.commit();
        }
        this.serverPort = serverPort;
    }

    /**
     * 返回APP对应的目录
     */
    public String getAppDir() {
        return this.getFilesDir().getAbsolutePath();
    }

    /**
     * 获取app缓存目录的路径
     */
    public String getAppCashFileDir() {
        // The path is returned with a trailing slash so a file name can be appended directly.
        // mkdir creates only the last directory level; the image and video getters below follow
        // the same pattern.
        String path = this.getExternalCacheDir().getAbsolutePath() + "/";
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdir();
        }
        return path;
    }

    /**
     * 获取app 存储图片的路径
     */
    public String getAppDeviceImageDir() {
        String path = this.getExternalFilesDir("/QuaviVexDownload/Image/").getAbsolutePath() + "/";
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdir();
        }
        return path;
    }

    /**
     * 获取app 存储视频的路径
     */
    public String getAppDeviceVideoDir() {
        String path = this.getExternalFilesDir("/QuaviVexDownload/Video/").getAbsolutePath() + "/";
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdir();
        }
        return path;
    }

    /**
     * Null until initDb succeeds. If opening fails, the error is only logged and this stays null,
     * so callers of getDb must allow for null.
     */
    protected DbManager db;

    protected void initDb() {
        // Name, version 1 and transactions are fixed here. Both listeners are empty, so no code
        // runs when a table is created or the version changes.
        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig().setDbName("xutils3_db").setDbVersion(1).setAllowTransaction(true).setTableCreateListener(new DbManager.TableCreateListener() {
            @Override
            public void onTableCreated(DbManager db, TableEntity<?> table) {
            }
        }).setDbUpgradeListener(new DbManager.DbUpgradeListener() {
            @Override
            public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
            }
        });

        try {
            this.db = x.getDb(daoConfig);
        } catch (DbException e) {
            LogUtil.e("db: " + e);
        }
    }

    public DbManager getDb() {
        return this.db;
    }

    public void setDb(DbManager db) {
        this.db = db;
    }

    private void initTbs() {
        QbSdk.PreInitCallback callback = new QbSdk.PreInitCallback() {

            //x5内核初始化完成回调
            @Override
            public void onViewInitFinished(boolean arg0) {
                LogUtil.i("View是否初始化完成:" + arg0);
            }

            @Override
            public void onCoreInitFinished() {
                LogUtil.i("X5内核初始化完成");
            }
        };
        //x5内核下载安装监听
        QbSdk.setTbsListener(new TbsListener() {

            //x5内核下载进度回调
            @Override
            public void onDownloadProgress(int progress) {
                LogUtil.i("腾讯X5内核 下载进度:%" + progress);
            }

            //x5内核下载结束回调函数
            @Override
            public void onDownloadFinish(int state) {
                LogUtil.i("腾讯X5内核 下载结束");
            }

            //x5内核安装完成回调函数
            @Override
            public void onInstallFinish(int state) {
                LogUtil.i("腾讯X5内核 安装完成");
            }

        });
        // The listener is registered before this call so that download and install progress
        // triggered by initialisation reaches the log. The application context is passed rather
        // than an activity.
        QbSdk.initX5Environment(this.getApplicationContext(), callback);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Set first so that code run by the later initialisers can already reach this object
        // through getInstance.
        sInstance = this;
        //初始化资源管理器
        Res.init(this);
        // xUtils must be initialised before initDb, because x.getDb belongs to that library.
        x.Ext.init(this);
        x.Ext.setDebug(true);

        this.initDb();

        // Until this context is set, UserInfo's preference-backed getters return defaults such as
        // null or "-1".
        UserInfo.getInstance().setContext(this);
        initTbs();

        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(this);
        // The image loader needs this configuration before any image is displayed through it.
        ImageLoader.getInstance().init(config);

        //  文件存储路径
        PathUtil.getInstance().initDirs("quavivex", "project", this);
    }

    public List<Conversation> getConversationList() {
        // Recreates the list if setConversationList was given null, so getConversation always has
        // a list to add to.
        if(conversationList == null) {
            conversationList = new ArrayList<Conversation>();
        }
        return conversationList;
    }

    public void setConversationList(List<Conversation> conversationList) {
        this.conversationList = conversationList;
    }
}
