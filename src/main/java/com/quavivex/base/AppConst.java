/*
 * Holds fixed values shared across the app: the default server address, port and context path, the
 * log tag and debug flag, storage directory fragments, interface result codes, broadcast and
 * intent action strings, the connect timeout and user agent, messaging host settings, ad and share
 * keys, and paging and length limits. Nothing here is computed at run time. QuaviVexApp falls back
 * to SERVERURL and SERVERPORT when no server settings are saved, and appends SERVERCONTEXT to
 * build the full server address.
 */
package com.quavivex.base;

public class AppConst {
    // ************************************************
    // 关于服务器信息
    // ************************************************
    // 服务器地址
    public static final String SERVERURL = "http://project-app.example";

    // 服务器端口
    public static final int SERVERPORT = 80;

    // 服务器根目录
    public static final String SERVERCONTEXT = "/";

    // ************************************************
    // 关于日志设置
    // ************************************************
    // TAG
    public static final String TAG = "QuaviVex";

    // 是否日志监控
    public static final Boolean DEBUG = true;

    // ************************************************
    // 设置缓存目录
    // ************************************************
    public static final String CACHE_DIR_PATH = "/BeeFramework/cache/file";
    /**
     * Each of the four directory fragments begins with a slash and shares the same top-level
     * segment, so moving that segment means editing all four of them.
     */
    public static final String LOG_DIR_PATH = "/BeeFramework/cachelog";
    public static final String ROOT_DIR_PATH = "/BeeFramework/cache";
    public static final String PIC_DIR_PATH = "/BeeFramework/pic";

    // 设置接口返回值
    public static final int ResponseSucceed = 1;
    /**
     * Only 1 counts as success and 0 is the failure code, so any other value matches neither
     * constant.
     */
    public static final int ResponseFail = 0;

    // ************************************************
    // 设置广播常量
    // ************************************************
    public final static String BROADCAST_DOCUMENT = "com.quavivex.app.document.activity.DocumentActivity";
    /**
     * These broadcast actions reuse fully qualified activity class names as plain text. Android
     * matches actions by exact string, so the sender and the receiver must use the same constant.
     */
    public final static String BROADCAST_DOCUMENT_DETAIL = "com.quavivex.app.document.activity.DocumentDetailActivity";

    // ************************************************
    // 常用参数
    // ************************************************
    public static final int CONNECT_TIMEOUT = 5000;
    public static final String APP_UPDATA_FILE_URL = "";
    public static final String APP_USER_AGENT = "QuaviVex/2.0 Android";
    public static final String SPLIT = "卍";

    public static final String XMPP_HOST = "openfire.example";
    /**
     * 5222 is the standard XMPP client port and is paired with XMPP_HOST.
     */
    public static final int XMPP_PORT = 5222;

    // ************************************************
    // 腾讯广告
    // ************************************************
    public static final String TENCENT_AD_APPID = "YOUR_TENCENT_AD_APPID";
    public static final String TENCENT_AD_POSTID1 = "YOUR_TENCENT_AD_POSTID1";
    public static final String TENCENT_AD_POSTID2 = "YOUR_TENCENT_AD_POSTID2";
    public static final String TENCENT_AD_POSTID3 = "YOUR_TENCENT_AD_POSTID3";
    public static final String SINA_KEY = "YOUR_SINA_KEY";

    // 彩球显示的颜色
    public static final int BALL_COLOR_RED = 0;
    public static final int BALL_COLOR_BLUE = 0;

    // 内容最大长度
    public static final int MAX_CONTENT_LEN = 140;

    // 同意为好友的信息
    public static final String AGREE_FRIEND = "已同意你的好友申请，点击同意完成好友添加";

    // ************************************************
    // 其它
    // ************************************************
    public static final int PAGE_COUNT = 10;
    public static final int RESULT_PHOTO_PREVIEW = 2;

    /**
     * These intent actions are for messaging events. Matching is by exact string, so renaming one
     * stops delivery between the code that sends it and the code that listens for it.
     */
    public static final String ACTION_ACK_MESSAGE = "com.quavivex.im.ack_message";
    public static final String ACTION_IS_LOGIN_SUCCESS = "com.quavivex.im.is_login_success";
    public static final String ACTION_DELIVER_MESSAGE = "com.quavivex.im.deliver_message";
    public static final String ACTION_NEW_MESSAGE = "com.quavivex.im.new_message";
    public static final String ACTION_ADD_FRIEND = "com.quavivex.im.add_friend";
}
