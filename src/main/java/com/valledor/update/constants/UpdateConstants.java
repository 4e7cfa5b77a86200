/*
 * Holds the shared constants of the APK update module: preference keys and store name,
 * update-frequency and update-type markers, intent actions and extra keys, server and service
 * identifiers, notification ids, and numeric error codes grouped by component. The static final
 * fields are compile-time constants, so Java copies their values into calling classes, and
 * changing one means recompiling those callers. The public static fields that are not final act as
 * process-wide settings that any code may reassign at runtime. The two server URLs are built once,
 * during class initialization, from a base URL and a path. No two integer codes declared here
 * share a value.
 */
package com.valledor.update.constants;

/**
 * APK升级常量定义
 */
public class UpdateConstants {
	
	/**
	 * Key name only: it names where an update type is stored or passed, not the type itself, so
	 * compare against it with equals rather than treating it as one of the type values.
	 */
	public static final String APP_UPDATE_TYPE = "appUpdateType";
	/**
	 * 自动升级周期,默认为不升级
	 */
	public static final int UPDATE_FREQUENCY_NONE = 10000;
	
	/**
	 * The frequency codes form one series from 10000 to 10003 and are plain identifiers: daily is
	 * 10001, on-start 10002 and weekly 10003. The numbers therefore do not order the periods and
	 * must not be compared as intervals.
	 */
	public static final int UPDATE_FREQUENCY_DAILY = 10001;
	
	public static final int UPDATE_FREQUENCY_ONSTART = 10002;

	
	/**
	 * Last of the frequency series. Any new frequency code needs a value outside 10000 to 10003 to
	 * stay distinguishable from the existing ones.
	 */
	public static final int UPDATE_FREQUENCY_WEEKLY = 10003;
	
	/**
	 * Preference key strings used to look up stored values. The keys themselves carry no type;
	 * whoever reads and writes them must agree on it.
	 */
	public static final String PREFERENCE_KEY_AUTO_DOWNLOAD = "auto_download";
	
	/**
	 * Named after the UPDATE_FREQUENCY_* codes above, which are ints.
	 */
	public static final String PREFERENCE_KEY_AUTO_UPDATE_FREQUENCY = "auto_update_frequency";
	
	public static final String PREFERENCE_KEY_TIMER = "timer";
	
	/**
	 * Name of a preferences store, given without any file extension.
	 */
	public static final String PREFERENCE_SAF = "valledor.framework_preferences";
	
	/**
	 * 自动更新标记，默认为开启
	 */
	public static boolean autoCheckEnabled = true;
	
	/**
	 * 是否启用静默安装
	 */
	public static boolean silentInstallEnabled = true;
	
	/**
	 * 用于定制版本的配置路径
	 */
	public static String customBaseUrl = "";
	
	/**
	 * Like customBaseUrl, a mutable static that starts empty. Because it is not final, it is
	 * shared by all code in the process, and any reassignment is seen by every later reader.
	 */
	public static String customPathPrefix = "";
	
	/**
	 * 用于标识升级类型为apk升级
	 */
	public static final String UPDATE_TYPE_APK = "apk";
	
	/**
	 * 用于标识升级为差分包升级
	 */
	public static final String UPDATE_TYPE_PATCH = "patch";
	
	/**
	 * 下载前台服务
	 */
	public static final int DOWNLOAD_FOREGROUND = 20001;
	
	/**
	 * 下载后台服务
	 */
	public static final int DOWNLOAD_BACKGROUND = 20000;

	/**
	 * HTTP请求自动重试次数
	 */
	public static final int HTTP_RETRY_COUNT = 4;
	
	/**
	 * 升级服务器URL
	 */
	public static String serverBaseUrl = "http://203.0.113.1/";
	
	/**
	 * Relative path with no leading slash, because serverBaseUrl ends in a slash. Joining them
	 * gives exactly one slash between the base and "SAFUpgradeServer/check".
	 */
	public static String checkUpdatePath = "SAFUpgradeServer/check";
	
	/**
	 * Same form as checkUpdatePath: no leading slash, so it is appended directly to serverBaseUrl.
	 */
	public static String authPath = "SAFUpgradeServer/auth";
	
	/**
	 * Computed once, when the class is initialized, from the two fields declared above. It must
	 * stay below them, since a static initializer cannot refer forward to them by simple name.
	 * Reassigning serverBaseUrl or checkUpdatePath later does not rebuild this string, so it has
	 * to be reassigned as well.
	 */
	public static String checkUpdateUrl = serverBaseUrl + checkUpdatePath;
	
	/**
	 * Built the same way as checkUpdateUrl and with the same rule: after a change to serverBaseUrl
	 * or authPath, it keeps its first value unless it is set again.
	 */
	public static String authUrl = serverBaseUrl + authPath;
	
	
	/**
	 * 关注的安全客户端包名
	 */
	public static String securityAgentPackage = "saf.cmcc.security.agent";
	
	/**
	 * 支付服务绑定Action
	 */
	public static String purchaseServiceBindAction = "com.aspire.purchaseservice.BIND";
	
	/**
	 * Framework Interface Name
	 */
	public static String frameworkInterfaceName = "valledor.framework.sdk.ISAFFramework";
	
	/**
	 * Framework Manager Class Name
	 */
	public static String frameworkManagerClassName = "valledor.framework.SafFrameworkManager";
	
	/**
	 * 用于标识IAP和Framework同时升级的情况
	 */
	public static String updateBothType = "update_both";
	
	/**
	 * 测试环境
	 */
	public static String testEnvironment = "test";
	
	/**
	 * 发布环境
	 */
	public static String releaseEnvironment = "release";
	
	/**
	 * IAP软件包名称
	 */
	public static String iapServicesApkName = "IABServices.apk";
	
	/**
	 * IAP包名
	 */
	public static String iapServicePackage = "mm.purchasesdk.iapservice";
	
	/**
	 * 安装标识
	 */
	public static String installFrameworkAction = "valledor.framework.ACTION_TO_INSTALL";
	
	/**
	 * The install actions share one prefix. The IAP action is the framework action with an "_IAP"
	 * suffix, so the two strings never match each other.
	 */
	public static String installIapAction = "valledor.framework.ACTION_TO_INSTALL_IAP";
	
	/**
	 * Marker for installing both packages. It is kept distinct from updateBothType
	 * ("update_both"), so install and update markers compared as strings cannot be confused.
	 */
	public static String installBothType = "install_both";
	
	/**
	 * 网络中断action
	 */
	public static String networkErrorAction = "valledor.framework.ACTION_NETWORK_ERROR";
	
	/**
	 * intent filter category
	 */
	public static String valledorComponentCategory = "android.intent.category.VALLEDOR.COMPONENT";
	
	/**
	 * 支付服务绑定Action
	 */
	public static String purchaseBindAction = "com.aspire.purchaseservice.BIND";
	
	/**
	 * 默认Category
	 */
	public static String defaultCategory = "android.intent.category.DEFAULT";
	
	/**
	 * Managerserver baseUrl
	 */
	public static String managerServerUrl = "http://saf.example/SAFManagerServer/";
	
	/**
	 * 备用的Managerserver baseUrl
	 */
	public static String managerServerBackupUrl = "http://saf.example/SAFManagerServer/";
	
	/**
	 * Intent extra key naming the calling package. It uses a different prefix from the action
	 * strings above, so the key never matches one of those actions.
	 */
	public static String callerPackageExtra = "saf.framework.CALLER_PKG";
	
	/**
	 * Expected signature digest written as 32 lowercase hexadecimal characters, the hex length of
	 * a 128-bit MD5 digest. Unlike the neighbouring strings it is final, so it cannot be changed
	 * at runtime, and as a compile-time constant its value is copied into callers.
	 */
	public static final String PLUGIN_SIGNATURE_MD5 = "8ddb342f2da5408402d7568af21e29f9";
	
	
	/****************************
	 * 以下是与Notificaiton相关
	 ****************************/
	
	/**
	 * Framework通知Update更新的参数名
	 */
	public static final String NOTIFICATION_UPDATE_TYPE= "UpdateType";
	
	/**
	 * Framework更新通知
	 */
	public static final int NOTIFICATION_FRAMEWORK_UPDATE=30001;
	
	/**
	 * IAP更新通知
	 */
	public static final int NOTIFICATION_IAP_UPDATE=30002;
	
	/**
	 * Both更新通知
	 */
	public static final int NOTIFICATION_BOTH_UPDATE=30003;
	
	/**
	 * Extra key for the download items sent with an update notification. Only the key is fixed
	 * here; the payload's type is set by whoever puts it in the intent.
	 */
	public static final String NOTIFICATION_DOWNLOAD_ITEMS = "DownloadItems";
	
	/**
	 * 文件名参数
	 */
	public static final String NOTIFICATION_UPDATE_FILE_NAME="fileName";
	
	/**
	 * 包名参数
	 */
	public static final String NOTIFICATION_UPDATE_PACKAGE_NAME="packageName";
	
	/**
	 * 是否强制升级参数
	 */
	public static final String INTENT_IS_MANDATORYUPDATE="isMandatoryUpdate";
	
	/**
	 * IAP apk文件名
	 */
	public static final String INTENT_IAP_FILE_NAME = "iapFileName";
	
	/**
	 * 更新业务有关的广播和更新安装有关的信息
	 */
	
	/**
	 * Framework文件名称
	 */
	public static final String INTENT_FRAMEWORK_FILE_NAME = "fwFileName";
	
	/**
	 * Framework文件大小
	 */
	public static final String INTENT_FRAMEWORK_APK_SIZE = "fwApkSize";
	
	/**
	 * Framework当前下载的是哪一个版本
	 */
	public static final String INTENT_FRAMEWORK_VERSION = "fwApkVersion";
	
	/**
	 * IAP文件大小
	 */
	public static final String INTENT_IAP_APK_SIZE = "iapApkSize";
	
	/**
	 * IAP文件当前下载的是哪一个版本
	 */
	public static final String INTENT_IAP_VERSION = "iapApkVersion";
	
	/**
	 * 标识Framework是否正在下载中
	 */
	public static final String INTENT_FRAMEWORK_IS_DOWNLOADING = "fwIsDownloading";
	
	/**
	 * 标识IAP是否正在下载中
	 */
	public static final String INTENT_IAP_IS_DOWNLOADING = "iapIsDownloading";
	
	/**
	 * Error codes have six digits. The first three pick the component, and the last three count up
	 * from 001 within it. Codes with the 500 prefix belong to the APK download task.
	 */
	public static final int EXCEPTION_SAF_APKDOWNLOADTASK_GETDATA_ERROR = 500001;
	public static final int EXCEPTION_SAF_APKDOWNLOADTASK_CLIENTPROTOCOL_ERROR = 500002;
	public static final int EXCEPTION_SAF_APKDOWNLOADTASK_HTTPCONNECT_ERROR = 500003;
	/**
	 * JNI load failure has its own 515 prefix with a single code, separate from the download-task
	 * series just above.
	 */
	public static final int EXCEPTION_SAF_LOAD_JNI_ERROR = 515001;
	
	
	/**
	 * SAFFramework的相关异常Code定义
	 */
	public static final int EXCEPTION_SAF_FRAMEWORK_BIND_SERVICE = 510001;
	/**
	 * Framework codes continue the 510 series with no gaps up to 510017. A new code should take
	 * the next free number, so existing codes keep their meaning in logs.
	 */
	public static final int EXCEPTION_SAF_FRAMEWORK_GETPLUGININO_SERVICE_CRASH = 510002;
	public static final int EXCEPTION_SAF_FRAMEWORK_DOWNLOADPLUGIN_SERVICE_CRASH = 510003;
	public static final int EXCEPTION_SAF_FRAMEWORK_CHECKIAPINSTALLATION_SERVICE_CRASH = 510004;
	public static final int EXCEPTION_SAF_FRAMEWORK_STARTIAPINSTALL_SERVICE_CRASH = 510005;
	public static final int EXCEPTION_SAF_FRAMEWORK_STARTCHECKUPDATE_SERVICE_CRASH = 510006;
	public static final int EXCEPTION_SAF_FRAMEWORK_HASUPDATE_SERVICE_CRASH = 510007;
	public static final int EXCEPTION_SAF_FRAMEWORK_CANCEL_SERVICE_CRASH = 510008;
	public static final int EXCEPTION_SAF_FRAMEWORK_CANCELALL_SERVICE_CRASH = 510009;
	public static final int EXCEPTION_SAF_FRAMEWORK_GETFRAMEWORKVERSION_SERVICE_CRASH = 510010;
	public static final int EXCEPTION_SAF_FRAMEWORK_READDATA_FILE_NOT_FOUND = 510011;
	public static final int EXCEPTION_SAF_FRAMEWORK_READDATA_FILE_OPEN_ERROR = 510012;
	public static final int EXCEPTION_SAF_FRAMEWORK_READDATA_FILE_CLOSE = 510013;
	public static final int EXCEPTION_SAF_FRAMEWORK_PUTDATA_CREATE_FILE_ERROR = 510014;
	public static final int EXCEPTION_SAF_FRAMEWORK_PUTDATA_FILE_CLOSE_ERROR = 510015;
	public static final int EXCEPTION_SAF_FRAMEWORK_SETDATAPORT_SERVICE_ERROR = 510016;
	public static final int EXCEPTION_SAF_FRAMEWORK_CHECK_DEDICAT_ACTIONNAME_CRASH = 510017;
	
	/**
	 * QueryTask的相关异常Code定义
	 */
	public static final int EXCEPTION_SAF_QUERYTASK_MAKEENTITY_ERROR = 511001;
	/**
	 * QueryTask codes run 511001 to 511005, one per failure point in building, sending and parsing
	 * a query.
	 */
	public static final int EXCEPTION_SAF_QUERYTASK_PARSERESULTENTITY_ERROR = 511002;
	public static final int EXCEPTION_SAF_QUERYTASK_GETRESULTENTITY_ERROR = 511003;
	public static final int EXCEPTION_SAF_QUERYTASK_CLIENTPROTOCOL_ERROR = 511004;
	public static final int EXCEPTION_SAF_QUERYTASK_CHECKHEADER_ERROR = 511005;
	
	/**
	 * PackageUtil的相关异常Code定义
	 */
	public static final int EXCEPTION_SAF_PACKAGEUTIL_PACKAGENAMENOTFOUND_ERROR = 512001;
	/**
	 * PackageUtil codes run 512001 to 512010. Each copy operation has a paired close-error code
	 * one above its copy code, for example 512007 and 512008.
	 */
	public static final int EXCEPTION_SAF_PACKAGEUTIL_GETPACKAGECNNAME_NAMENOTFOUND_ERROR = 512002;
	public static final int EXCEPTION_SAF_PACKAGEUTIL_GETPACKAGEVERSION_NAMENOTFOUND_ERROR = 512003;
	public static final int EXCEPTION_SAF_PACKAGEUTIL_GETPACKAGEINFO_NAMENOTFOUND_ERROR = 512004;
	public static final int EXCEPTION_SAF_PACKAGEUTIL_CHECKSIGNATURE_NOSUCHALGORITH_ERROR = 512005;
	public static final int EXCEPTION_SAF_PACKAGEUTIL_INSTALLAPKONSDCARD_FILEIN_ERROR = 512006;
	public static final int EXCEPTION_SAF_PACKAGEUTIL_COPYFILEFROMASSETS_ERROR = 512007;
	public static final int EXCEPTION_SAF_PACKAGEUTIL_COPYFILEFROMASSETS_FILECLOSE_ERROR = 512008;
	public static final int EXCEPTION_SAF_PACKAGEUTIL_COPYFILEFROMRAW_ERROR = 512009;
	public static final int EXCEPTION_SAF_PACKAGEUTIL_COPYFILEFROMRAW_FILECLOSE_ERROR = 512010;
	
	/**
	 * SAFRes的相关异常Code定义
	 */
	public static final int EXCEPTION_SAF_SAFRES_GETDRAWABLE_ERROR = 513001;
	/**
	 * SAFRes codes 513001 to 513003 separate drawable, bitmap and state-list failures.
	 */
	public static final int EXCEPTION_SAF_SAFRES_GETBITMAP_ERROR = 513002;
	public static final int EXCEPTION_SAF_SAFRES_GETSTATELISTDRAWABLE_ERROR = 513003;
	
	/**
	 * AuthUtil的相关异常Code定义
	 */
	public static final int EXCEPTION_SAF_AUTHUTIL_GETMD5_ERROR = 514001;
	/**
	 * AuthUtil codes run 514001 to 514003. Encrypt and decrypt get separate codes, so a logged
	 * code tells which direction failed.
	 */
	public static final int EXCEPTION_SAF_AUTHUTIL_ENCRYPT_ERROR = 514002;
	public static final int EXCEPTION_SAF_AUTHUTIL_DECRYPT_ERROR = 514003;
	
	/**
	 * FileUtility的相关异常Code定义
	 */
	public static final int EXCEPTION_SAF_FILEUTILITY_DELETEANDCREATE_ERROR = 516001;
	/**
	 * Copy failure and close failure have separate codes, so an error while closing a stream can
	 * be told apart from one during the copy itself.
	 */
	public static final int EXCEPTION_SAF_FILEUTILITY_COPYFILE_ERROR = 516002;
	public static final int EXCEPTION_SAF_FILEUTILITY_COPYFILE_FILECLOSE_ERROR = 516003;
	
	/**
	 * Apk升级管理的相关异常Code定义
	 */
	public static final int EXCEPTION_SAF_UPDATEMANAGER_CHECKAPKUPDATE_JASONANALYZE = 530001;
	
	/**
	 * FrameworkManager的相关异常Code定义
	 */
	public static final int EXCEPTION_SAF_FRAMEWORKMANAGER_PREP_DOWNLOAD = 520001;
	/**
	 * FrameworkManager codes run 520001 to 520010 even though this group is declared after the 530
	 * group. Declaration order has no effect; only distinct values matter.
	 */
	public static final int EXCEPTION_SAF_FRAMEWORKMANAGER_DOWNLOAD_PROGRESS = 520002;
	public static final int EXCEPTION_SAF_FRAMEWORKMANAGER_FINISH_DOWNLOAD = 520003;
	public static final int EXCEPTION_SAF_FRAMEWORKMANAGER_START_INSTALL = 520004;
	public static final int EXCEPTION_SAF_FRAMEWORKMANAGER_FINISH_INSTALL = 520005;
	public static final int EXCEPTION_SAF_FRAMEWORKMANAGER_INSTALL_TIMEOUT = 520006;
	public static final int EXCEPTION_SAF_FRAMEWORKMANAGER_DOWNLOAD_THREAD_PROGERSS = 520007;
	public static final int EXCEPTION_SAF_FRAMEWORKMANAGER_UNREG_RECEIVER = 520008;
	public static final int EXCEPTION_SAF_FRAMEWORKMANAGER_DOWNLOAD_THREAD_STARTINSTALL = 520009;
	public static final int EXCEPTION_SAF_FRAMEWORKMANAGER_DB_HASUPDATE = 520010;
	
	/**
	 * PluginInfo的相关异常Code定义
	 */
	public static final int EXCEPTION_SAF_PLUGININFO_CREATEPLUGININFO_JASONANALYZE = 540001;

	/**
	 * FrameworkDB的相关异常Code定义
	 */
	public static final int EXCEPTION_SAF_FRAMEWORKDB_INIT_CREATETABLE_ERROR = 550001;
	/**
	 * FrameworkDB codes run 550001 to 550017, one per database operation, so a logged code maps
	 * back to exactly one operation.
	 */
	public static final int EXCEPTION_SAF_FRAMEWORKDB_INSERTPLUGININFO_ERROR = 550002;
	public static final int EXCEPTION_SAF_FRAMEWORKDB_UPDATEPLUGINVERSION_ERROR = 550003;
	public static final int EXCEPTION_SAF_FRAMEWORKDB_UPDATEPLUGINUPDATESTATUS_ERROR = 550004;
	public static final int EXCEPTION_SAF_FRAMEWORKDB_UPDATEFRAMEWORKUPDATESTATUS_LIMITTED_ERROR = 550005;
	public static final int EXCEPTION_SAF_FRAMEWORKDB_UPDATEPLUGINDOWNLOADSTATUS_ERROR = 550006;
	public static final int EXCEPTION_SAF_FRAMEWORKDB_UPDATEAPPDIGEST_ERROR = 550007;
	public static final int EXCEPTION_SAF_FRAMEWORKDB_FRAMEWORKHASUPDATE_ERROR = 550008;
	public static final int EXCEPTION_SAF_FRAMEWORKDB_GETFRAMEWORKVERSIONV2_ERROR = 550009;
	public static final int EXCEPTION_SAF_FRAMEWORKDB_SELECTALL_ERROR = 550010;
	public static final int EXCEPTION_SAF_FRAMEWORKDB_SELECTALL_WITHNAME_ERROR = 550011;
	public static final int EXCEPTION_SAF_FRAMEWORKDB_HASPLUGININFO_ERROR = 550012;
	public static final int EXCEPTION_SAF_FRAMEWORKDB_ISHASUPDATE_ERROR = 550013;
	public static final int EXCEPTION_SAF_FRAMEWORKDB_PLUGINMANDATORYUPDATECHECK_ERROR = 550014;
	public static final int EXCEPTION_SAF_FRAMEWORKDB_SELECTUPDATEURL_ERROR = 550015;
	public static final int EXCEPTION_SAF_FRAMEWORKDB_SELECTTOUPDATEPLUGINS_ERROR = 550016;
	public static final int EXCEPTION_SAF_FRAMEWORKDB_DELETEPLUGINSINFO_ERROR = 550017;
	
	/**
	 * DownloadInfo的相关异常Code定义
	 */
	public static final int EXCEPTION_SAF_DOWNLOADINFO_CREATEFROMJASON_ERROR = 590001;
	/**
	 * DownloadInfo codes separate building from a JSON object (590001) from building from a JSON
	 * string (590002).
	 */
	public static final int EXCEPTION_SAF_DOWNLOADINFO_CREATEFROMJASONSTRING_ERROR = 590002;
	
	/**
	 * ShareDataClentSocket的相关异常Code定义
	 */
	public static final int EXCEPTION_SAF_SHAREDATACLENTSOCKET_NEWSOCKET_ERROR = 560001;
	/**
	 * Client socket codes run 560001 to 560004, covering create, send, close and unknown host.
	 */
	public static final int EXCEPTION_SAF_SHAREDATACLENTSOCKET_SENDMSG_ERROR = 560002;
	public static final int EXCEPTION_SAF_SHAREDATACLENTSOCKET_CLOSESOCKET_ERROR = 560003;
	public static final int EXCEPTION_SAF_SHAREDATACLENTSOCKET_UNKNOWNHOST_ERROR = 560004;
	
	/**
	 * ShareDataServerSocket的相关异常Code定义
	 */
	public static final int EXCEPTION_SAF_SHAREDATASERVERSOCKET_NEWSOCKET_ERROR = 580001;
	/**
	 * Server socket codes run 580001 to 580003. Listen-thread failures and listen-thread start
	 * failures have separate codes.
	 */
	public static final int EXCEPTION_SAF_SHAREDATASERVERSOCKET_LISTENTHREAD_ERROR = 580002;
	public static final int EXCEPTION_SAF_SHAREDATASERVERSOCKET_LISTENTHREADSTART_ERROR = 580003;
	
	/**
	 * SharedDataManager的相关异常Code定义
	 */
	public static final int EXCEPTION_SAF_SHAREDDATAMANAGER_GETDATABYNAME_ERROR = 570001;
	/**
	 * SharedDataManager codes run 570001 to 570007. Get and set each have their own file-close
	 * code, 570003 and 570005.
	 */
	public static final int EXCEPTION_SAF_SHAREDDATAMANAGER_GETDATABYNAME_FILENOTFOUND_ERROR = 570002;
	public static final int EXCEPTION_SAF_SHAREDDATAMANAGER_GETDATABYNAME_FILECLOSE_ERROR = 570003;
	public static final int EXCEPTION_SAF_SHAREDDATAMANAGER_SETDATABYNAME_ERROR = 570004;
	public static final int EXCEPTION_SAF_SHAREDDATAMANAGER_SETDATABYNAME_FILECLOSE_ERROR = 570005;
	public static final int EXCEPTION_SAF_SHAREDDATAMANAGER_CHECKPIDWITHPORT_ERROR = 570006;
	/**
	 * Last code in the 570 series. A new SharedDataManager code would start at 570008 to avoid
	 * reusing a value.
	 */
	public static final int EXCEPTION_SAF_SHAREDDATAMANAGER_CHECKPIDWITHPORT_FILENOTFOUND_ERROR = 570007;
	
}
