package com.evdazo.f3.android.corea.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import com.evdazo.f3.android.util.PreferencesManager;
import com.evdazo.f3.android.util.base.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Every member is static, so the class serves both as a namespace and as process-wide mutable
 * state: fields such as userId, TT_UDP_PORT and MODULE_INTERFACE_SERVER are rewritten at run time
 * and read from anywhere.
 */
public class Constants {

	/**
	 * F3常量
	 */
	/*
	 * 登录类型（1：强制登录，非必填）
	 */
	public static final int ForceLoginType = 1;
	/*
	 * 用户虚拟注册式登录类型（2：建议登录，必填[Userid不能改成其它]）
	 */
	public static final int AdviceLoginType = 2;
	
	/*
	 * 用户含手机号注册时的登录类型（3：无须登录，必填）
	 */
	public static final int WithoutLoginType = 3;
	
	/*
	 * User id
	 */
	public static String userId = "";
	/*
	 * 密码
	 */
	public static String password = "";
	
	/** 用户设置项中的自动登录选项：-1，不设置，采用服务器端配置参数，0：返回不自动登录，>0（设备唯一码）：返回自动登录 **/
	public static int loginType;

	/*
	 * IMEI
	 */
	public static String imei = "";

	/**
	 * 平台(1,sns/android ,2,snsb.android ,3,socail.android ,4,socail.ios )
	 */
	public static final int platform = 5;

		
	/** 服务初始化数据同步时发送的手机号类型:参数=-1：不向指定号码发送短信，参数=0：向全部号码发送短信，参数=1：只向移动号码发送短信，参数=2：只向联通号码发送短信，参数=3：只向电信号码发送短信。注意：该参数是根据系统当前的运行商情况来决定的，不是根据号码本身的结构做出的判别。 **/
	public static int msisdnType;

	/**
	 * Carrier selectors for msisdnType: 0 to 3 line up with the codes in the msisdnType comment
	 * above; -1 (no SMS) has no named constant, and InnerPhone uses 10, outside that documented
	 * range.
	 */
	public static final int AllPhone = 0;
	public static final int MobilePhone = 1;
	public static final int UnicomPhone = 2;
	public static final int telecomPhone = 3;
	public static final int InnerPhone = 10;
	
	/////////////////////////////////////////////////////////////////////////////////////////////			
	/**
	 * TT常量
	 */
	
	/*
	 * 本地存储相关
	 */
	//sdcard文件路径
	public static String SDCARD = Environment.getExternalStorageDirectory()
			.toString();

	//tt根目录
	public static final String TT_ROOT = SDCARD + File.separator + "F3"
			+ File.separator + "ec608716v25" + File.separator;
	
	//tt数据库，資源图片保存（barcode）
	public static final String TT_STORE = TT_ROOT + "store" + File.separator;
	
	/**
	 * These folder paths are fixed when the class initializes from the value SDCARD had then, so
	 * reassigning SDCARD later does not move them; each ends with a separator, so a file name can
	 * be appended directly.
	 */
	public static final String TT_CRASH = TT_ROOT + "crash" + File.separator;
	
	//图片临时文件处理
	public static final String TT_TEMP = TT_ROOT + "temp" + File.separator;
	
	//tt下载
	public static final String TT_DOWNLOAD_ROOT = SDCARD + File.separator+ "F3Download"+File.separator;
	
	//tt ComApp下载
	public static final String TT_COMPANY_APP_FOLDER = TT_ROOT + "com_app" + File.separator;
	
	//帮助文件
	public static final String TT_HELP_FOLDER = TT_ROOT + "help" + File.separator;
	
	/**
	 * Built on TT_DOWNLOAD_ROOT rather than TT_ROOT, so it lies in the separate download folder
	 * beside the app root, not inside it.
	 */
	public static final String VIDEOC_MP3_FILE = TT_DOWNLOAD_ROOT+"mp3File"+File.separator;
	
	/**
	 * A bare file name, not a path; it has to be joined to a folder to point at a file.
	 */
	public static final String TEMPPIC = "temp.jpg";
	
	//tt圖片緩存
	public static final String TT_IMG_CACHE_FOLDE = TT_ROOT
			+ "Cache" + File.separator;
	
	//local圖片緩存
		public static final String TT_LOCAL_CACHE = TT_STORE
		+ Constants.TT_CACHE_FOLDE_RNAME + File.separator;

		
	/**
	 * The new_ folders below sit directly under TT_ROOT, one for each kind named.
	 */
	public static final String NEW_VIDEO = TT_ROOT
	+ "new_video" + File.separator;
	
	public static final String NEW_VOICE = TT_ROOT
	+ "new_voice" + File.separator;
	
	public static final String NEW_PIC = TT_ROOT
	+ "new_pic" + File.separator;
	
	public static final String TT_MUSIC = TT_ROOT
			+ "music" + File.separator;

	
	//缓存文件名称
	public static final String TT_CACHE_FOLDE_RNAME = "LocalCache";
	
	//TT服务器相关
	public static String TT_UDP_SERVER = "";// UDP服务器地址//

	/**
	 * Default port; InitValue replaces it only when the stored port is greater than 0, so a stored
	 * 0 or a negative value keeps 8080.
	 */
	public static int TT_UDP_PORT = 8080;// UDP端口//

	//udp重新连接时间
	public static final int TT_UDP_LOGIN_INTERVAL = 20;

	//udp重连比如
	public static final int TT_UDP_DETECT_INNERVAL = 30;
	
	/*
	 * 接受消息的广播
	 */
	public static final String TT_BROADCAST_ACTION_RECEIVENMS = "com.evdazo.tt.ec608716.android.braodcast_action_receive_msg";
	//发送消息成功
	public static final String TT_BROADCAST_ACTION_SEND_MSG_DONE = "com.evdazo.tt.ec608716.android.braodcast_action_send_msg_done";
	//发送消息失败
	public static final String TT_BROADCAST_ACTION_SEND_MSG_FAIL = "com.evdazo.tt.ec608716.android.braodcast_action_send_msg_fail";

	/**
	 * Intent actions are matched by exact text, so the value, including its spelling, must stay
	 * identical wherever it is sent or registered; renaming the field is harmless, editing the
	 * string is not.
	 */
	public static final String BROADCAST_RECEIVED_NEW_MESSAGE = "com.evdazo.tt.ec608716.android.braodcast_action_received_new_message";
	public static final String BROADCAST_OPEN_CLIENT = "com.evdazo.tt.ec608716.android.braodcast_action_open_client";
	
	/**
	 * Uses a different action namespace from the surrounding broadcasts; a receiver must register
	 * this exact string.
	 */
	public static final String BROADCAST_TAB_CHANGE = "com.ddo.pet.BROADCAST_TAB_CHANGE";
	
	//udp包结构
	//绑定
	public static final int TT_UDPCOMMAND_BIND = 0x00000001;
	
	//绑定返回
	public static final int TT_UDPCOMMAND_BIND_RESP = 0x80000001;
	//解绑
	public static final int TT_UDPCOMMAND_UNBIND = 0x00000002;
	//解绑返回
	public static final int TT_UDPCOMMAND_UNBIND_RESP = 0x80000002;
	
	//Server
	public static final int TT_UDPCOMMAND_RECEIVE_MSG = 0x00000003;
	/**
	 * Each response code is its request code with the high bit set, e.g. 0x00000003 becomes
	 * 0x80000003. With that bit set these ints are negative in Java (0x80000003 is -2147483645),
	 * so compare them as int, not after widening to a long.
	 */
	public static final int TT_UDPCOMMAND_RECEIVE_MSG_RESP = 0x80000003;
	
	//保持连接
	public static final int TT_UDPCOMMAND_ACTIVE = 5;
	/**
	 * Pairs with ACTIVE above, which is written as decimal 5; 5 equals 0x00000005, so this
	 * response still follows the high-bit pattern.
	 */
	public static final int TT_UDPCOMMAND_ACTIVE_RESP = 0x80000005;
	
	//接收到消息类型
	public static final int TT_UDPMSG_FORMAT_MESGRES = 2;
	//接收到消息类型
	public static final int TT_UDPMSG_FORMAT_IPPUSH = 3;
	
	
	
	//UDP延迟发送的时间
	public static final int TT_UDP_DELAYTIME = 10;
	
		//获取消息的间隔时间
	public static final int TT_CHECK_RECEIVE_MESSAGE_INTERVAL = 150;
	
	/**
	 * Three distinct message-type status codes, 0 through 2.
	 */
	public static final int MSGTYPE_STATUS_OPEN = 0;
	public static final int MSGTYPE_STATUS_BLOCK = 1;
	public static final int MSGTYPE_STATUS_DELETE = 2;
	
	/**
	 * UDP-layer actions, kept apart from the TT_BROADCAST_ group by a different prefix; sender and
	 * receiver must use the same string.
	 */
	public static final String UDP_BROADCAST_ACTION_RECEIVENMS = "com.evdazo.tt.ec608716.udp_braodcast_action_receivenms";
	public static final String UDP_BROADCAST_ACTION_BIND = "com.evdazo.tt.ec608716.udp_braodcast_action_bind";
	public static final String UDP_BROADCAST_ACTION_BIND_RESP = "com.evdazo.tt.ec608716.udp_braodcast_action_bind_resp";
	public static final String UDP_BROADCAST_ACTION_ACTIVE_ESP = "com.evdazo.tt.ec608716.udp_braodcast_action_active_resp";
	
	/**注册信息状态*/
	public static final int REGISTER_STATUS_SUCCESS = 9;
	/**
	 * With REGISTER_STATUS_SUCCESS (9) above, registration status takes only 0, 1 and 9; 9 does
	 * not continue a sequence with these two.
	 */
	public static final int REGISTER_STATUS_INVALID = 0;
	public static final int REGISTER_STATUS_VIRTUAL = 1;
			
							
						//up服务器推送到手机消息写xml
		public static final int MSG_STATUS_WRITING = 10;
		/**
		 * Message status codes step by 10, with 35 and 45 set between the tens; each value must
		 * remain distinct.
		 */
		public static final int MSG_STATUS_SENDING = 20;
			
	public static final int MSG_STATUS_SEND_DONE = 30;
	/**
	 * Numeric order differs from declaration order: SEND_FAIL (40) lies between SEND_ARRIVED (35)
	 * and SEND_READED (45), so a range test such as status >= 30 && status < 40 matches DONE and
	 * ARRIVED but neither FAIL nor READED.
	 */
	public static final int MSG_STATUS_SEND_ARRIVED = 35;
	public static final int MSG_STATUS_SEND_READED = 45;
		
	public static final int MSG_STATUS_SEND_FAIL = 40;
	
	//开始下载
	public static final int MSG_STATUS_DOWNLOADING = 50;
	
	/**
	 * Download statuses run 50, 60, 70 and 80, and READED at 90 is the largest status code.
	 */
	public static final int MSG_STATUS_DOWNLOAD_FAIL = 60;
	
	public static final int MSG_STATUS_DOWNLOAD_DONE_ERROR = 70;
	
	public static final int MSG_STATUS_DOWNLOAD_DONE = 80;
	
	public static final int MSG_STATUS_READED = 90;
	//下载线程
	public static final String TT_DOWNLOADTHREADNAME = "download_ttmessage_thread";
	
	//发送消息的前缀
	public static final int COMMON_MEG_EDIT = 0;
	//发送消息的前缀
	public static final int MADE_NEW_EDIT = 1;
	
	//文件路径
	public static String COVERA_INTERFACE_GETCOVERMESSAGE = "/Covera/GetCoverMessage";
	public static String PUSH_BAIDU_BINGING = "/FrameworkA/UpdateBaiduPushParams";

 	public static String INTERFACE_GET_CLIENTPARAM = "/FrameworkA/GetECMobileClientParams";
 	
	public static String USER_CENTRE_NEW_INTERFACE_FOR_ECPARAMS = "/FrameworkA/GetECClientParams";
	
	/**
	 * Unlike the relative paths around it, this is a full URL that already includes
	 * ClientConfig.ModuleServer; it is built once at class initialization, so it does not follow
	 * the preference-based root from getModuleInterfaceServer.
	 */
	public static String USER_LOGIN_AUTHORIZE = ClientConfig.ModuleServer+"/FrameworkA/LoginAuthorize";
	
	/**更新用户资料与异步登录数据,post消息在notify中*/
	public static String INTERFACE_ASYNC_USER = "/FrameworkA/RegistMobileClient";
	
	/*
 	 * 设置界面信息
 	 */
 	public static final int SETTING_ITEM_RECOMMEND = 10;
 	/**
 	 * Setting item codes step by 10 from RECOMMEND (10) to ABOUT (50).
 	 */
 	public static final int SETTING_ITEM_SUGGEST = 20;
 	public static final int SETTING_ITEM_UPDATE = 30;
 	public static final int SETTING_ITEM_HELP = 40;
 	public static final int SETTING_ITEM_ABOUT = 50;
	
 	/*get verification code */
 	public static String INTERFACE_GET_REG_VERIFICATIONCODE = "/FrameworkA/GetRegVerificationCode";
 	
 	 	
 	/**
 	 * Full URL built from ClientConfig.ModuleServer at class initialization, in the same way as
 	 * USER_LOGIN_AUTHORIZE.
 	 */
 	public static final String UPDATEECCLIENTVISITINFO =  ClientConfig.ModuleServer+ "/FrameworkA/UpdateECClientVisitInfo";
 	
 	
	/**
	 * Method names, not paths: they carry no slash and no server prefix.
	 */
	public static final String METHOD_GETCIRCLES = "GetCirclesList";
	public static final String METHOD_GETUSERBYID = "GetUserByUID";
	public static final String METHOD_UPDATEUSERBYUID = "UpdateUserByUID";
	public static final String METHOD_USERREGCLIENT = "UserRegClient";
	public static final String METHOD_GETCONTACTS = "GetUsersByCID";
	public static final String METHOD_GETMESSAGES = "GetMessages";
	public static final String METHOD_GETCMTSBYMID = "GetCmtsByMID";
	public static final String METHOD_SENDMESSAGE = "SendMessage";
	public static final String METHOD_SENDVERIFYCODE = "SendVerifyCode";
	public static final String JOIN_CIRCLE = "JoinCircles";
	public static final String QUIT_CIRCLE = "QuitCircle";
	
	/*用户注册信息*/
	public static final int REGISTER_TYPE_FORCE = 1;
	/**
	 * REGISTER_TYPE_ values 1 to 3 reuse the numbers of ForceLoginType, AdviceLoginType and
	 * WithoutLoginType, so a bare int cannot tell the two families apart; compare only within one
	 * family.
	 */
	public static final int REGISTER_TYPE_ADVICE = 2;
	public static final int REGISTER_TYPE_VIRTUAL = 3;

	public static final int TEST_CODE_SEND_DISTANCE = 180;
	
	/*IP Push状态*/
	public static final int IPPUSH_FLAG_CLOSE = 0;
	public static final int IPPUSH_FLAG_OPEN = 1;
	
	
	/**
	 * Process-wide record of activity and module pairs marked as updated, keyed as
	 * canonicalClassName + "_" + moduleType; the methods here only add to it, and it lasts as long
	 * as the class stays loaded.
	 */
	public static List<String> hasUpdateModleList = new ArrayList<String>();

	/**
	 * Module root with a trailing slash, fixed at class initialization; folder names joined to it
	 * below, such as shellb/, Csa/ and newsa/, therefore carry no leading slash.
	 */
	public static String domainUrl = ClientConfig.ModuleServer + "/";

	/**
	 * Cache for getModuleInterfaceServer; an empty value means unresolved, so setting it back to
	 * "" makes the next call read the preferences again.
	 */
	public static String MODULE_INTERFACE_SERVER = "";
	/**
	 * Resolves the module server root once and then returns the cached value, so later preference
	 * changes are not seen until MODULE_INTERFACE_SERVER is cleared.
	 */
	public static String getModuleInterfaceServer(Context context) {
		if (StringUtil.isNullOrEmpty(MODULE_INTERFACE_SERVER)) {
			PreferencesManager pre = new PreferencesManager(context);
			// A non-empty stored server takes precedence over the built-in
			// ClientConfig.ModuleServer.
			if (!pre.getHttpMainServer().equalsIgnoreCase("")) {
				MODULE_INTERFACE_SERVER = pre.getHttpMainServer();
				if (!MODULE_INTERFACE_SERVER.contains("http"))
					MODULE_INTERFACE_SERVER = "http://" + MODULE_INTERFACE_SERVER;
			} else {
				// Fallback when the stored server is empty; this value is cached as is, without
				// the scheme check applied to stored values.
				MODULE_INTERFACE_SERVER = ClientConfig.ModuleServer;
			}
		}
		
		return MODULE_INTERFACE_SERVER;
	}

	/**
	 * Cache for getCentralInterfaceServer, handled the same way as MODULE_INTERFACE_SERVER.
	 */
	public static String MAIN_INTERFACE_SERVER = "";
	/**
	 * Read during class initialization to build INTERFACE_SSUBMITADVICETOECECC,
	 * INTERFACE_CHECKVERSION and INTERFACE_SUBMITSYSTEMLOG, so reassigning it later leaves those
	 * paths unchanged.
	 */
	public static String MAIN_INTERFACE_FOLDER = "/FrameworkA";
	/**
	 * Same lazy resolution as getModuleInterfaceServer, but it reads the central server preference
	 * and falls back to ClientConfig.Global_ServerDomain; the two caches are independent.
	 */
	public static String getCentralInterfaceServer(Context context) {
		if (StringUtil.isNullOrEmpty(MAIN_INTERFACE_SERVER)) {
			PreferencesManager pre = new PreferencesManager(context);
			if (!pre.getCentralServer().equalsIgnoreCase("")) {
				MAIN_INTERFACE_SERVER = pre.getCentralServer();
				if (!MAIN_INTERFACE_SERVER.contains("http"))
					MAIN_INTERFACE_SERVER = "http://" + MAIN_INTERFACE_SERVER;
			} else {
				MAIN_INTERFACE_SERVER = ClientConfig.Global_ServerDomain;
			}
		}
		
		return MAIN_INTERFACE_SERVER;
	}
		
	/**
	 * Converts the int with "" + moduleType, so hasUpdate(a, 3) and hasUpdate(a, "3") check the
	 * same key.
	 */
	public static boolean hasUpdate(Activity context, int moduleType) {
	
		return hasUpdate(context, "" + moduleType);
	}

	/**
	 * Returns true when the list holds the key for this activity class and module type, as
	 * setUpdateStats adds it; every instance of the same activity class shares that key.
	 */
	public static boolean hasUpdate(Activity context, String moduleType) {
		boolean result = false;
		// Key example: activity class com.a.MainActivity with moduleType "7" gives
		// "com.a.MainActivity_7". getCanonicalName returns null for anonymous and local classes,
		// so such activities all share the prefix "null_".
		if (hasUpdateModleList.contains(context.getClass().getCanonicalName()
				+ "_" + moduleType)) {
			result = true;
		}
		return result;
	}

	/**
	 * Int overload; it builds the same key text hasUpdate builds from that int.
	 */
	public static void setUpdateStats(Activity context, int moduleType) {
	
		setUpdateStats(context, "" + moduleType);
	}

	/**
	 * The contains check keeps duplicates out, so repeated calls leave a single entry for each
	 * key.
	 */
	public static void setUpdateStats(Activity context, String moduleType) {
		if (!hasUpdateModleList.contains(context.getClass().getCanonicalName()
				+ "_" + moduleType)) {
			hasUpdateModleList.add(context.getClass().getCanonicalName() + "_"
					+ moduleType);
		}
	}
		

	/**
	 * Copies stored settings into the static fields; until it runs, userId, password and imei hold
	 * "" and the UDP and SMS fields hold their declared defaults.
	 */
	public static void InitValue(Context context)
	{
		PreferencesManager pre = new PreferencesManager(context);
		// Assigned without any check, unlike the UDP fields below, which change only for usable
		// stored values.
		userId = pre.getUserId("");

		password = pre.getUserPassword("");
		imei = Engine.getIMEI(context);
		// Overwritten only for a non-empty stored address, so an empty preference keeps the
		// previous value.
		if (!pre.getUDPMainServer().equalsIgnoreCase(""))
			TT_UDP_SERVER = pre.getUDPMainServer(); // UDP服务器地址//
		if (pre.getUDPMainServerPort() > 0)
			TT_UDP_PORT = pre.getUDPMainServerPort();// UDP端口//

		// Each of the three SMS numbers is replaced only when the stored UDP server is non-empty;
		// the condition tests the UDP server, not the stored number itself.
		if (!pre.getUDPMainServer().equalsIgnoreCase(""))
			REGIST_SEND_MESSAGE_PHONENUM_CMCC = pre.getRegToicpCMCC();
		if (!pre.getUDPMainServer().equalsIgnoreCase(""))
			REGIST_SEND_MESSAGE_PHONENUM_UNICOM = pre.getRegToicpUNICOM();
		if (!pre.getUDPMainServer().equalsIgnoreCase(""))
			REGIST_SEND_MESSAGE_PHONENUM_NOTCMCC = pre.getRegToicpTELECOM();

		// Primes the module server cache; if it is already non-empty, this keeps the earlier root
		// rather than reading the preferences again.
		getModuleInterfaceServer(context);
	}

	/**
	 * Defaults used until InitValue replaces them.
	 */
	public static String REGIST_SEND_MESSAGE_PHONENUM_CMCC = "106575000000000000";
	public static String REGIST_SEND_MESSAGE_PHONENUM_UNICOM = "106900000000";
	public static String REGIST_SEND_MESSAGE_PHONENUM_NOTCMCC = "106900000000";
	
	/*
	 * PushA
	 */
	static final String PUSHA_INTERFACE_FOLDER = "/PushA/";
	/**
	 * The folder already ends with '/', so each name follows with no slash, e.g. "/PushA/" +
	 * "ReceiveNMS".
	 */
	public static String INTERFACE_RECEIVENMS = PUSHA_INTERFACE_FOLDER
			+ "ReceiveNMSContent";

	public static String INTERFACE_ReceiveNMS_XMLINFO = PUSHA_INTERFACE_FOLDER
			+ "ReceiveNMS";

	/**
	 * Ends at "fileid=", so an id is appended directly to complete the query.
	 */
	public static String INTERFACE_GETFILE = PUSHA_INTERFACE_FOLDER
			+ "File?fileid=";

	public static String INTERFACE_UPLOADUSERLOG = PUSHA_INTERFACE_FOLDER
			+ "SubmitUserLog";

	public static String INTERFACE_GETMSGNOTIFY = PUSHA_INTERFACE_FOLDER
			+ "SearchNMSPushs";

	public static String INTERFACE_ASYNC_MSGTYPE = PUSHA_INTERFACE_FOLDER
			+ "SyncMsgType";

	public static String INTERFACE_ASYNC_COMAPP = PUSHA_INTERFACE_FOLDER
			+ "SyncCompanyApp";

	public static String INTERFACE_GET_MSGTYPE = PUSHA_INTERFACE_FOLDER
			+ "GetMsgTypeInfo";

	/**
	 * SendA paths are written out in full rather than built from SENDA_INTERFACE_FOLDER.
	 */
	public static String INTERFACE_GET_UPLOADFILE_INFO = "/SendA/GetUploadFileInfo";

	public static String INTERFACE_UPLOADFILE_BREAKPOINT = "/SendA/UploadFileBreakPoint";

	public static String INTERFACE_SENDF3 = "/SendA/SendF3";

	public static String INTERFACE_SET_MSGTYPE = PUSHA_INTERFACE_FOLDER
			+ "MsgTypeSet";

	/**
	 * Package-private, unlike the public path fields, so only code in this package can read it.
	 */
	static final String COVERA_INTERFACE_FOLDER = "/Covera/";

	static final String SENDA_INTERFACE_FOLDER = "/SendA/";

 	/**
 	 * MAIN_INTERFACE_FOLDER ("/FrameworkA") plus a path starting with '/' gives
 	 * "/FrameworkA/SubmitAdviceToECECC".
 	 */
 	public static String INTERFACE_SSUBMITADVICETOECECC = MAIN_INTERFACE_FOLDER + "/SubmitAdviceToECECC";
 	/*
 	 * 升级获取本地版本型号
 	 */
 	public static String INTERFACE_CHECKVERSION = MAIN_INTERFACE_FOLDER + "/CheckClientVersion";
		
 	/*
 	 * 发送系统日志
 	 */
 	public static String INTERFACE_SUBMITSYSTEMLOG = MAIN_INTERFACE_FOLDER + "/SubmitSystemLog";
 	
 	/**
 	 * 发送系统日志(命令行)
 	 */
 	public static final String COMMAND_UPLOAD_ERROR_LOG = "CMD_UPLOAD_SYSTEM_LOG";
 	
	
/**协议地址**/
public static final String PROTOCOL_ADDRESS = "http://bo.sample-host.example/Mod/BackOffice/web/SNSA/Agreement.html";

	
	/*
	 * Push相关
	 */
	
	static final String PUSHB_INTERFACE_FOLDER = "/PushB/";
	/**
	 * The PushB group repeats the PushA endpoint names under "/PushB/", so the two sets differ
	 * only in the folder prefix.
	 */
	public static String PUSHB_INTERFACE_RECEIVENMS = PUSHB_INTERFACE_FOLDER
			+ "ReceiveNMSContent";
	
	public static String PUSHB_INTERFACE_ReceiveNMS_XMLINFO = PUSHB_INTERFACE_FOLDER
			+ "ReceiveNMS";
	
	/**
	 * Like INTERFACE_GETFILE, ends at "fileid=" for the id to be appended.
	 */
	public static String PUSHB_INTERFACE_GETFILE = PUSHB_INTERFACE_FOLDER
			+ "File?fileid=";
	
	public static String PUSHB_INTERFACE_UPLOADUSERLOG = PUSHB_INTERFACE_FOLDER
			+ "SubmitUserLog";
	
	public static String PUSHB_INTERFACE_GETMSGNOTIFY = PUSHB_INTERFACE_FOLDER
			+ "SearchNMSPushs";
	
	public static String PUSHB_INTERFACE_ASYNC_MSGTYPE = PUSHB_INTERFACE_FOLDER
			+ "SyncMsgType";
	
	public static String PUSHB_INTERFACE_ASYNC_COMAPP = PUSHB_INTERFACE_FOLDER
			+ "SyncCompanyApp";
	
	public static String PUSHB_INTERFACE_GET_MSGTYPE = PUSHB_INTERFACE_FOLDER
			+ "GetMsgTypeInfo";

	public static String PUSHB_INTERFACE_SET_MSGTYPE = PUSHB_INTERFACE_FOLDER
			+ "MsgTypeSet";

	/**
	 * As with the other actions, a receiver has to register this exact text.
	 */
	public static final String BROADCAST_SETTING_CHANGED = "com.evdazo.tt.ec608716.BROADCAST_SETTING_CHANGED";
	public static final String BROADCAST_REFRESH_SETTING_LIST = "com.evdazo.tt.ec608716.REFRESH_SETTING_LIST";
	
	// 刷新notify广播
	public static final String BROADCAST_REFRESH_NOFIGY = "com.evdazo.tt.ec608716.broadcast_refresh_nofigy";
		
		// 刷新icon广播
		public static final String BROADCAST_PUSHB_REFRESH_ICON = "com.evdazo.tt.ec608716.pushb.broadcast_refresh_icon";
		

	//刷新inbox列表任何数据，或是全局数据
	public static final String BROADCAST_REFRESH_INBOX_LIST = "com.evdazo.tt.ec608716.REFRESH_INBOX_LIST";
	
	
	//刷新inbox列表任何数据，或是全局数据
	public static final String BROADCAST_PUSHB_REFRESH_INBOX_LIST = "com.evdazo.tt.ec608716.pushb.refresh_inbox_list";
	
	
	//根据类型刷新inbox列表任何数据，或是全局数据
	public static final String BROADCAST_REFRESH_INBOX_LIST_BYUSER = "com.evdazo.tt.ec608716.refresh_inbox_list_byuser";
	//根据类型刷新inbox列表任何数据，或是全局数据
		public static final String BROADCAST_PUSHB_REFRESH_INBOX_LIST_BYUSER = "com.evdazo.tt.ec608716.pushb.refresh_inbox_list_byuser";
		
	/**
	 * The PushB counterpart below uses a different string, so a receiver registered for one does
	 * not see the other.
	 */
	public static final String BROADCAST_REFRESH_INBOX_PROGRESS = "com.evdazo.tt.ec608716.REFRESH_INBOX_PROGRESS";
	
	// 刷新inbox广播
		public static final String BROADCAST_PUSHB_REFRESH_INBOX_PROGRESS = "com.evdazo.tt.ec608716.pushb.refresh_inbox_progress";
		
		public static final String BROADCAST_REFRESH_OUTBOX_LIST = "com.evdazo.tt.ec608716.REFRESH_OUTBOX_LIST";
		
	public static final String BROADCAST_REFRESH_COMPANYAPP_LIST = "com.evdazo.tt.ec608716.REFRESH_COMPANYAPP_LIST";
	
	public static final String BROADCAST_ASYNC_USER_SUCCESS = "com.evdazo.tt.ec608716.ASYNC_USER_SUCCESS";
	
	//get msg type success
	public static final String BROADCAST_GET_MSGTYPE_SUCCESS = "com.evdazo.tt.ec608716broadcast_get_msgtype_success";
	
	//get msg type success
	public static final String BROADCAST_PUSHB_GET_MSGTYPE_SUCCESS = "com.evdazo.tt.ec608716.pushb.broadcast_get_msgtype_success";
	
	public static final String BROADCAST_CREATED_ACTIVITY = "com.evdazo.tt.ec608716.BROADCAST_CREATED_ACTIVITY";
	
	//notifi 刷新广播
	public static final String  BROADCAST_PUSHB_REFRESH_NOFIGY = "com.evdazo.tt.ec608716.pushb.broadcast_refresh_nofigy";

	
	//async server info
	
	public static final String BROADCAST_ASYNC_SERVERINFO_SUCCESS = "com.evdazo.tt.ec608716.broadcast_async_serverinfo_success";
	/**
	 * Relative like the rest of the PushB group.
	 */
	public static String PUSHB_INTERFACE_SyncPushNotification = PUSHB_INTERFACE_FOLDER
	+ "SyncPushNotification";

	
	public static String PUSHB_INTERFACE_GetECParams = PUSHB_INTERFACE_FOLDER
	+ "GetECParams";
	
	/**
	 * Plain action strings: their text reads like service class names, but they are matched only
	 * as text.
	 */
	public static final String BROADCAST_APPWIDGET_DOWNWARD = "com.evdazo.tt.ec608716.android.service.DownwardService";
	public static final String BROADCAST_APPWIDGET_UPWARD = "com.evdazo.tt.ec608716.android.service.UpwardService";
	
	public static final String BROADCAST_PUSHB_RECEIVED_NEW_MESSAGE = "com.evdazo.tt.ec608716.android.braodcast_pushb_action_received_new_message";
	public static final String BROADCAST_OPEN_PUSHB = "com.evdazo.tt.ec608716.android.braodcast_action_open_pushb";
	public static final String BROADCAST_PUSHB_ACTION_RECEIVENMS = "com.evdazo.tt.ec608716.android.braodcast_pushb_action_receive_msg";

		
	/**
	 * Carries no package-style prefix, unlike the other actions in this class.
	 */
	public static final String BROADCAST_CHAT_ADD_SUCCESS = "BROADCAST_CHAT_ADD_SUCCESS";
	
	
	/*
	 * ShellB
	 * */
	static final String SHELLB_INTERFACE_FOLDER = "shellb/";

	/**
	 * domainUrl ends in '/' and SHELLB_INTERFACE_FOLDER has no leading slash, so the result is
	 * ModuleServer + "/shellb/getshellad".
	 */
	public static final String SHELLB_GET_GETSHELLD = domainUrl + SHELLB_INTERFACE_FOLDER + "getshellad";

	/*
	 * ShellD
	 * */
	static final String SHELLD_INTERFACE_FOLDER = "shelld/";

	/**
	 * Same endpoint name as SHELLB_GET_GETSHELLD, under the shelld/ folder.
	 */
	public static final String SHELLD_GET_GETSHELLD = domainUrl + SHELLD_INTERFACE_FOLDER + "getshellad";



	/**
	 * 定時獲取的消息內參數
	 */
	
	public static final int TT_GET_MESSAGE_NOTIFY_INTERVAL = 60;

	public static final int TT_GET_MESSAGE_NOTIFY_DAYSPAN = 3;

	
	/*
	 * Platform的socket端口
	 * */
	public static final String SNSB_SERVER_PORT = "80";
	
	/**
	 * Ports held as String, so joining them into a URL needs no conversion while numeric use needs
	 * parsing.
	 */
	public static final String SNSC_SERVER_PORT = "80";
	/*	
	 * 通用
	 */
	public static final int NEW_EDIT_FILE_TYPE_PIC = 1;
	
	public static final int NEW_EDIT_FILE_TYPE_VOICE = 2;
	
	public static final int NEW_EDIT_FILE_TYPE_VIDEO = 3;
	
	public static final int NEW_EDIT_FILE_TYPE_ATTA = 4;

	public static final int LIST_VIEW_TYPE_LIST = 0;
	public static final int LIST_VIEW_TYPE_ICON = 1;
	
	/** 消息编辑处理类型：0：新建，1：草稿继续，2：消息回复，3：查看，4：转发 **/
	public static final int MSG_EDIT_TYPE_NEW = 0;
	public static final int MSG_EDIT_TYPE_DRAFT = 1;
	public static final int MSG_EDIT_TYPE_REPLY = 2;
	public static final int MSG_EDIT_TYPE_VIEW = 3;
	public static final int MSG_EDIT_TYPE_FORWARD = 4;

	/**
	 * Package type codes 5 and 2 are neither ordered nor contiguous; compare them by equality
	 * only.
	 */
	public static final int PACKAGETYPE_WITHOUT_PICTURE = 5;

	public static final int PACKAGETYPE_WITH_PICTURE = 2;
	
	/**
	 * Bare action names with no folder; GetCsaUrl places its url argument after "Csa/".
	 */
	public static final String CSA_PUSH_MESSAGE = "pushmessage";
	
	public static final String CSA_SEND_MESSAGE = "sendmessage";
	
	// 看留言
	public static final String CSA_GET_LEAVE_MESSAGE = "getmessage";
	
	// 获得客服
	public static final String CSA_GET_CUSTOM_SERVICE = "getcustomerservice";

	public static final String CSA_UPLOAD_File = "uploadfile";

	
	public static final String CSA_NOTIFY_TRANS = "NotifyTrans";
	
	/**
	 * Package-private folder without a leading slash, because domainUrl already ends with '/'.
	 */
	static final String CSA_INTERFACE_FOLDER = "Csa/";
	

	/*
	 * CSA信息
	 *param:ModuleType参考手机模块定义
	 * 
	*/
	public static String GetCsaUrl(String url,Object ... params)
	{
		// Uses only params[0]: GetCsaUrl(CSA_SEND_MESSAGE, 7) gives domainUrl +
		// "Csa/sendmessage?ModuleType=7". Extra arguments are ignored, a call with none throws
		// ArrayIndexOutOfBoundsException, and a null first argument becomes the text "null".
		return domainUrl + CSA_INTERFACE_FOLDER + url + "?ModuleType="+params[0];
	}
	
	/**
	 * Only 0 and 10 are defined for company app status.
	 */
	public static final int COMPANY_APP_STATUS_NO_GET = 0;
	public static final int COMPANY_APP_STATUS_GOT = 10;

	public static final int COMPANYTYPE_ALL = 0;
	public static final int COMPANYTYPE_COMPANY = 1;
	public static final int COMPANYTYPE_PERSONAL = 2;
	
	
	public static final String NativeTypeWeibo = "1"; // 0 微信 1 微博
	
	public static final int DELETE_MSG_HOW_RECORDS = 100;
	
	public static final int DELETE_MSG_HOW_DATE = 15;

	/*NEWsA*/
	public static final String MODULE_NEWS_INTERFACE_SERVER = domainUrl + "newsa/";
	/**
	 * Full URLs under MODULE_NEWS_INTERFACE_SERVER, which ends in '/', so each name follows
	 * directly.
	 */
	public static final String GET_NEWS_CATAGORY_PATH = MODULE_NEWS_INTERFACE_SERVER+"GetCatagory";
	public static final String GET_NEWS_LIST_PATH = MODULE_NEWS_INTERFACE_SERVER+"GetNewsList";
	public static final String GET_NEWS_GetNewsContent_PATH = MODULE_NEWS_INTERFACE_SERVER+"GetNewsContent";
	public static final String GET_NEWS_GetFile_PATH = MODULE_NEWS_INTERFACE_SERVER+"GetFile";

	/**
	 * YY_ROOT holds the same path text as TT_DOWNLOAD_ROOT, so the file and picture folders share
	 * the download folder with VIDEOC_MP3_FILE.
	 */
	public static final String YY_ROOT = SDCARD + File.separator + "F3Download" + File.separator;
	public static final String YY_FILE = YY_ROOT + "file" + File.separator;
	public static final String YY_PICTURE = YY_ROOT + "picture" + File.separator;
		
	/* newsB */
	public static class getNewsB{
		/**
		 * Fields of this nested class initialize when getNewsB is first used, reading
		 * Constants.domainUrl at that moment, so a change to domainUrl made before first use is
		 * picked up and later ones are not.
		 */
		public static final String module_newsb_INTERFACE_SERVER = domainUrl + "newsb/";
		public static final String GET_NEWSB_CATAGORY_PATH = module_newsb_INTERFACE_SERVER+"GetCatagory";
		public static final String GET_NEWSB_CAROUSEL_PATH = module_newsb_INTERFACE_SERVER + "GetCarousel";
		
	
		public static final String GET_NEWSB_LIST_PATH = module_newsb_INTERFACE_SERVER+"GetNewsListByPage";
		public static final String GET_NEWSB_CONTENT_PATH = module_newsb_INTERFACE_SERVER+"GetNewsContent";
	}
	
	
	/* Usercentre */
		public interface Usercentre{
			/**
			 * Interface fields are implicitly public static final; WEWAP_HOST_URL and base hold
			 * the same literal, and getCaptcha is built from base.
			 */
			public static final String WEWAP_HOST_URL = "http://wxwap.sample-host.example/";
			public static final String WECHAT_HOST_URL = "http://wechat.sample-host.example/";
			public static final String base = "http://wxwap.sample-host.example/";
			public static final String getCaptcha = base + "getCaptcha.action";
		}
	/*PICAA*/
	public static class getPicA{
		/**
		 * Initialized lazily on first use of getPicA, taking domainUrl as it is at that moment,
		 * like getNewsB.
		 */
		public static final String module_pica_INTERFACE_SERVER = domainUrl + "pica/";
		public static final String GET_PICA_CATAGORY_PATH = module_pica_INTERFACE_SERVER+"GetCategory";
		public static final String GET_PICA_LIST_PATH = module_pica_INTERFACE_SERVER+"GetList";
		public static final String GET_PICA_DETAIL_PATH = module_pica_INTERFACE_SERVER+"GetDetailList";
		public static final String GET_PICA_ADDCOUNT_PATH = module_pica_INTERFACE_SERVER+"AddCount";
	}
	
	/*VideoB*/
	 public interface Videoc {
	        /**
	         * Its own root literal, equal to Usercentre.base; MODULE_VIDEOC_CATEGORY ends with
	         * '?', ready for a query string.
	         */
	        public static final String MODULE_VIDEOC_ROOT = "http://wxwap.sample-host.example/";
	        public static final String MODULE_VIDEOC_CATEGORY = MODULE_VIDEOC_ROOT + "video/category!list.action?";
	        public static final String MODULE_VIDEOC_DETAIL = MODULE_VIDEOC_ROOT + "video!getVideoDetail.action";
	        public static final String HOME = MODULE_VIDEOC_ROOT + "video/video!listLayOut.action";
	    }

	/**
	 * Non-final, but the two paths below are built from it at class initialization, so reassigning
	 * it later does not update them.
	 */
	public static String VIDEOB_FIRST_PATH = domainUrl + "VideoB/";
	public static String INTERFACE_VIDEOB_GET_LIVE_LIST = VIDEOB_FIRST_PATH
			+ "GetVideoList";
	
	public static String INTERFACE_VIDEOB_ADD_PLAYNUM = VIDEOB_FIRST_PATH
			+ "SetVideoAction";
	
	
	/*getEcb*/
	public static class getEcb{
		 /**
		  * Built from ClientConfig.ModuleServer directly rather than domainUrl, so each path
		  * starts with '/'; SHAREROOT and MODULE_ECB_TRACK end with '?', ready for a query string.
		  */
		 public static String SHAREROOT = ClientConfig.ModuleServer + "/EComB/detail.html?";
	     /**
	      * Mutable module type shared across the process; it starts at 0.
	      */
	     public static int ecb_moduleType = 0;
		
		/**
		 * Ends in '/', so each handler name below follows directly.
		 */
		public static final String MODULE_ECB_BASE_URL = ClientConfig.ModuleServer+"/EComB/ashx/";
		public static final String MODUEL_ECB_YLZF = ClientConfig.ModuleServer+"/EcomB/Order.html";

		public static final String MODULE_ECB_TRACK = ClientConfig.ModuleServer+"/EComB/WuLiu.html?";
		
		public static final String MODULE_ECB_GET_COUNSLINGLIST = MODULE_ECB_BASE_URL +"Consultation.ashx";
		
		public static final String MODULE_ECB_UPDATE_ADDRESS = MODULE_ECB_BASE_URL +"AddAddress.ashx";
		public static final String MODULE_ECB_GET_HOME_SHOPLIST = MODULE_ECB_BASE_URL+"GetProductList.ashx";
		/**
		 * HOME_BANNERLIST and SHOW_BANNERLIST name the same handler; changing one field does not
		 * move the other.
		 */
		public static final String MODULE_ECB_GET_HOME_BANNERLIST = MODULE_ECB_BASE_URL+"GetBannerList.ashx";
		public static final String MODULE_ECB_SHOW_BANNERLIST = MODULE_ECB_BASE_URL+"GetBannerList.ashx";
		/**
		 * Same handler as MODULE_ECB_CATEGORY_SHOPLIST below.
		 */
		public static final String MODULE_ECB_SHOW_SHOPDETAIL = MODULE_ECB_BASE_URL+"GetProductByID.ashx";
		
		public static final String MODULE_ECB_CARD_DELETE = MODULE_ECB_BASE_URL+"ShoppingCarDelete.ashx";
		
		public static final String MODULE_ECB_CATEGORY_SHOPLIST = MODULE_ECB_BASE_URL+"GetProductByID.ashx";

		public static final String MODULE_ECB_SEARCH_SHOPDLIST = MODULE_ECB_BASE_URL+"Search.ashx";
		public static final String MODULE_ECB_SHOW_WAPDETAIL = MODULE_ECB_BASE_URL+"GetProductinfoByID.ashx";
		public static final String MODULE_ECB_CATEGORY_LIST = MODULE_ECB_BASE_URL+"GetSortList.ashx";
		
		public static final String MODULE_ECB_CARD_ADD = MODULE_ECB_BASE_URL+"AddProToCar.ashx";
		public static final String MODULE_ECB_CARD_GETCARDLIST = MODULE_ECB_BASE_URL+"GetShoppingCar.ashx";

		//GetAttribute
		public static final String MODULE_ECB_SELECT_SHOP = MODULE_ECB_BASE_URL+"GetAttribute.ashx";
		public static final String MODULE_ECB_ORDER_GETORDERLIST = MODULE_ECB_BASE_URL+"GetMyOrder.ashx";
		public static final String MODULE_ECB_ORDER_GETDETAILLIST = MODULE_ECB_BASE_URL+"GetOrderProductList.ashx";
		
		public static final String MODULE_ECB_LOGISTICS_PRICE = MODULE_ECB_BASE_URL+"GetFreightTemplate.ashx";
		public static final String MODULE_ECB_ORDER_GETDETAILJIFEN = MODULE_ECB_BASE_URL+"JiFenPay.ashx";
		
		//OrderSubmit
		public static final String MODULE_ECB_ORDER_JIFENPAYALL = MODULE_ECB_BASE_URL+"OrderSubmit.ashx";
		public static final String MODULE_ECB_ORDER_VIP_PAY = MODULE_ECB_BASE_URL+"OrderSubmitAndVIP.ashx";
		

		public static final String MODULE_ECB_CARD_SUBMIT = MODULE_ECB_BASE_URL+"ShoppingCarSubmit.ashx";
		public static final String MODULE_ECB_ORDER_GETAMOUNT = MODULE_ECB_BASE_URL+"GetOrder.ashx";
		/**
		 * Same handler as MODULE_ECB_ORDER_JIFENPAYALL.
		 */
		public static final String MODULE_ECB_GETGOODSANDMONEY = MODULE_ECB_BASE_URL+"OrderSubmit.ashx";
		public static final String MODULE_ECB_PAY_ON_DELIVERY = MODULE_ECB_BASE_URL+"OrderPayOnDelivery.ashx";
		
		public static final String MODULE_ECB_ALIPY = MODULE_ECB_BASE_URL+"AlipayTrade.ashx";
	}
	
	
	
	/* comA */
	public static final String ECA_INTERFACE_PATH = domainUrl + "ecomA/";
	/**
	 * Full URLs under ECA_INTERFACE_PATH, which ends in '/'.
	 */
	public static final String GET_ECA_CATAGORY_PATH = ECA_INTERFACE_PATH
			+ "GetCategory";
	public static final String GET_ECA_Carousel_PATH = ECA_INTERFACE_PATH
			+ "GetCarousel";
	
	public static final String GET_ECA_LIST_PATH = ECA_INTERFACE_PATH
			+ "GetProductList";
	public static final String GET_ECA_DETAIL_PATH = ECA_INTERFACE_PATH
			+ "GetProductDetail";
	public static final String GET_ECA_FILE_PATH = ECA_INTERFACE_PATH
			+ "GetFile";
	
	/**
	 * Ends at "ModuleType=" so the module type is appended directly, as with
	 * REPORT_FALSE_PRODUCT_PATH and GET_ECA_ORDER_NO_PATH.
	 */
	public static final String GET_ECA_COLLECT_PATH = ECA_INTERFACE_PATH
			+ "ManageFavorites?ModuleType=";
	
	public static final String GET_ECA_COLLECT_PRODUCT_PATH = ECA_INTERFACE_PATH
			+ "GetFavorites";

	// 获得订单列表的网址
	public static final String GET_ECA_ORDER_LIST_PATH = ECA_INTERFACE_PATH
			+ "GetOrderList";

	// 邮购页面，举报虚假信息的网址
	public static final String REPORT_FALSE_PRODUCT_PATH = ECA_INTERFACE_PATH
			+ "AddComplaints?ModuleType=";

	public static final String GET_ECA_ORDER_NO_PATH = ECA_INTERFACE_PATH
			+ "AddOrder?ModuleType=";
	
	// 提交订单的网址
	public static final String SUBMIT_ORDER_PATH=ECA_INTERFACE_PATH+ "alipay/Trade?orderid=";
	//获取订单的网址
	public static final String GET_ORDER_DETAIL_PATH=ECA_INTERFACE_PATH+ "GetOrderDetail";
	
		//ArticleC
		public static final String ARTICLEC_GET_MESSAGE_LIST = domainUrl + "ArticleC/GetMessageList";

		/**
		 * Non-final, unlike its neighbours, so it can be reassigned at run time.
		 */
		public static String WEIBOA_INTERFACE_GET_WEIBOLIST = domainUrl + "WeiboA/Home/GetWeiboList";

		public static final String SNSB_SERVER_DOMAIN = domainUrl + "SNSa/api/";
		public static final String SNSC_SERVER_DOMAIN = domainUrl + "SNSC/api/";
		
		public static final String SNSB_INTERFACE_UPLOAD = SNSB_SERVER_DOMAIN
		+ "/UploadFile?ECID=608716";

		public static final String SNSB_INTERFACE_UPLOADFILE = SNSB_SERVER_DOMAIN
		+ "/UploadVideo?ECID=608716";
		
		//ArticleD
		public static final String ARTICLED_GET_CONTENT = domainUrl + "ArticleD/GetSingleMessage";

		//ShellC
		public static final String SHELLC_GET_CONTENT = domainUrl + "ShellC/GetShellAD";

		//LbsA
		public static final String LBSA_INTERFACE_GETMAP = domainUrl + "lbsawap/list.htm?ecid=";


		public static final String SNSC_INTERFACE_UPLOAD = SNSC_SERVER_DOMAIN
		+ "/UploadFile?ECID=608716";

		public static final String SNSC_INTERFACE_UPLOADFILE = SNSC_SERVER_DOMAIN
		+ "/UploadVideo?ECID=608716";

		
	/**
	 * ShakeA paths are full URLs; TDCODEA_GET_MESSAGE below ends at "msgid=" for the id to be
	 * appended.
	 */
	public static final String SHAKEA_GET_CONTENT = domainUrl + "ShakeA/GetMessageContent";
	public static final String SHAKEA_GET_MESSAGE = domainUrl + "ShakeA/GetShakeMessage";
	
    public static final String TDCODEA_GET_MESSAGE = domainUrl + "TDCodeA/GetSingleMessage?msgid=";
	
}
