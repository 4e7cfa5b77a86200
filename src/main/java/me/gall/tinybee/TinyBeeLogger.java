/*
 * Records analytics events for one app id by wrapping each event in an EventTask and running it on
 * a single-thread executor, so uploads run one at a time in the order they were submitted. It also
 * keeps timing state in shared preferences. init records a start time once, onPause stores a pause
 * stamp, and onResume compares that stamp with the current time to decide whether a new launch and
 * runtime report are due. The static checkUpdate reads update info stored per app id and, when the
 * stored version code is higher than the installed one, opens TinybeeUpdateActivity at once or
 * after a stored delay. The static mUpdateFromOpenToClose is shared by every instance and is read
 * when a delayed update fires.
 */
package me.gall.tinybee;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import me.gall.tinybee.biz.ConfigReader;
import me.gall.tinybee.biz.EventTask;
import me.gall.tinybee.biz.SurvivalEventService;
import me.gall.tinybee.utils.LogHelper;
import me.gall.tinybee.utils.SharePreferencesHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class TinyBeeLogger implements Logger {
	private static final String TAG = "TinyBeeLogger";
	// webView 为浏览器显示
	public static final int URL_TYPE_WEB_PAGE = 1;
	// sharedpreference 中为下载的APK名称
	public static final int URL_TYPE_APK_DOWNLOAD = 0;
	// 显示方式(VIEW的状态对应与更新对话框的显示方式，各种显示方式在对应的Activity中当VIEW无效的时候显示两种更新方式)
	public static final int VIEW_NORMAL = 0;
	public static final int VIEW_FULLSCREEN = 1;
	public static final int VIEW_DIALOG = 2;

	// 用以标记如果在程序运行过程中去调用SDK提供的方法，延时弹出的更新界面将不再显示
	public static boolean mUpdateFromOpenToClose = false;
	/**
	 * Built with a single thread, so events queued by init (register, launch, push, start) are
	 * handled in exactly that order.
	 */
	private ExecutorService executorService;
	private Context context;
	private String appId = null;
	private String channelId = null;
	private boolean isSandboxMode = false;
	private boolean isInited = false;

	public TinyBeeLogger(String appId, Context context) {
		this.appId = appId;
		channelId = null;
		isSandboxMode = false;
		this.context = context;
		if (executorService == null) {
			executorService = Executors.newSingleThreadExecutor();
		}
	}

	public TinyBeeLogger(String appId, String channelId, boolean isSandboxMode,
			Context context) {
		this.appId = appId;
		this.channelId = channelId;
		this.isSandboxMode = isSandboxMode;
		this.context = context;
		if (executorService == null) {
			executorService = Executors.newSingleThreadExecutor();
		}
	}

	/**
	 * 检查是否有更新信息
	 */
	public static void checkUpdate(final Context context, final String appId,
			final String channelId, final boolean isSandboxMode) {
		String checkVerion = SharePreferencesHelper.getData(context,
				"_TB_UpDate_Info_" + appId, "VERSION", "0", Context.MODE_PRIVATE);
		// If the package lookup fails, the comparison below still runs, against this starting
		// value of 1.
		int currentVersion = 1;
		// VERSION is stored as a string. A value that is not an integer makes Integer.valueOf
		// throw a NumberFormatException here.
		int verionCode = Integer.valueOf(checkVerion);
		try {
			PackageManager packageManager = context.getPackageManager();
			currentVersion = packageManager.getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			LogHelper.showDebug(LogHelper.LOG_TYPE.TEST, TAG,
					"检查更新操作，获取版本号出现异常，该次不执行更新操作！");
			e.printStackTrace();
		}
		// 内部SP以服务器传过来的VERSIONCODE为准来做判断(String->int)
		if (verionCode > currentVersion) {
			String delay = SharePreferencesHelper.getData(context,
					"_TB_UpDate_Info_" + appId, "DELAY", "0", Context.MODE_PRIVATE);
			int delayTime = Integer.valueOf(delay);

			// DELAY is in seconds and is turned into milliseconds for the timer, so "10" becomes
			// 10000 ms. Zero or a negative value shows the screen immediately.
			if (delayTime > 0) {
				// A new Timer per call; its thread ends once the task has run.
				final Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						// The flag is checked only when the timer fires, so a change made during
						// the delay still decides whether the screen appears.
						if (mUpdateFromOpenToClose == false) {
							showUpdateAcitivity(context, appId, channelId,
									isSandboxMode);
						}
						timer.cancel();
					}
				}, delayTime * 1000);
			} else {
				showUpdateAcitivity(context, appId, channelId, isSandboxMode);
			}
		}
	}

	/**
	 * @param context
	 * @param appId
	 * @return "_TB_Pause_Time"对应的时间
	 */
	private static long getPauseTime(Context context, String appId) {
		// The preference file name is "_TB_Pause_Time" joined to the app id. The default of -1
		// means no pause has been recorded, and onResume depends on that marker.
		return Long.valueOf(SharePreferencesHelper.getData(context,
				"_TB_Pause_Time" + appId, "_TB_Pause_Time", "-1", Context.MODE_PRIVATE));
	}

	/**
	 * @param context
	 * @param appId
	 * @param type
	 * @return 以"_TB_StartTime","_TB_EndTime"为key对应的时间
	 */
	public static long getTime(Context context, String appId, String type) {
		// Here type is the preference file name and appId is the key. A result of 0 means no time
		// was saved, which init uses to write the start time only once.
		return Long.valueOf(SharePreferencesHelper.getData(context,
				type, appId, "0", Context.MODE_PRIVATE));
	}

	public static String getUUID(Context context, String appId) {
		// Returns an empty string when no UUID is stored; init then registers for one.
		return SharePreferencesHelper.getData(context, "_TB_Uuids", appId, "",
				Context.MODE_PRIVATE);
	}

	/** 保存"_TB_Pause_Time" */
	private static void savePauseTime(Context context, String appId) {
		String pauseTime = String.valueOf(ConfigReader.getTimeStamp());
		SharePreferencesHelper.saveData(context, "_TB_Pause_Time" + appId,
				"_TB_Pause_Time", pauseTime, Context.MODE_PRIVATE);
		LogHelper.showDebug(LogHelper.LOG_TYPE.TEST, TAG, "暂停时间是：" + pauseTime);
	}

	/** 保存程序的运行时长 */
	private void saveRuntime() {
		long startTime = getTime(context, appId, "_TB_StartTime");
		long pauseTime = getPauseTime(context, appId);
		// The run time is the pause stamp minus the start stamp, in the units ConfigReader uses.
		// For example, a start of 1000000 and a pause of 1600000 store 600000 under "_TB_Time".
		long runTime = pauseTime - startTime;
		SharePreferencesHelper.saveData(context, "_TB_Time", appId,
				String.valueOf(runTime), Context.MODE_PRIVATE);
	}

	/**
	 * 保存时间
	 * 
	 * @param context
	 * @param appId
	 * @param type
	 *            typID
	 */
	public static void saveTime(Context context, String appId, String type) {
		String stamp = String.valueOf(ConfigReader.getTimeStamp());
		SharePreferencesHelper.saveData(context, type, appId, stamp,
				Context.MODE_PRIVATE);
		LogHelper.showDebug(LogHelper.LOG_TYPE.TEST, TAG, "保存" + type + "类型的时间是：" + stamp);
	}

	/**
	 * 设置intent
	 * 
	 * @param intent
	 * @param context
	 * @param appId
	 * @param channelId
	 * @param isSandboxMode
	 */
	private static void setIntent(Intent intent, Context context,
			String appId, String channelId, boolean isSandboxMode) {
		SharedPreferences s = SharePreferencesHelper.getSharedPreferences(
				context, "_TB_UpDate_Info_" + appId, Context.MODE_PRIVATE);
		// Each field falls back to a default when the server has not stored it. VIEW and URL_TYPE
		// go through Integer.parseInt, so a non-numeric value throws, and FORCE defaults to true.
		intent.putExtra("Title", s.getString("TITLE", "Untitled"));
		intent.putExtra("View", Integer.parseInt(s.getString("VIEW", String.valueOf(VIEW_NORMAL))));
		intent.putExtra("Content", s.getString("CONTENT", ""));
		intent.putExtra("URL_Type", Integer.parseInt(s.getString("URL_TYPE", String.valueOf(URL_TYPE_WEB_PAGE))));
		intent.putExtra("URL", s.getString("URL", "http://updates.example"));
		intent.putExtra("Version", s.getString("VERSION", "1"));
		intent.putExtra("Force", Boolean.valueOf(s.getString("FORCE", String.valueOf(true))));
		intent.putExtra("AppId", appId);
		intent.putExtra("ChannelId", channelId);
		intent.putExtra("SandboxMode", isSandboxMode);
	}

	/**
	 * 显示更新界面
	 * 
	 * @param context
	 * @param appId
	 * @param channelId
	 * @param isSandboxMode
	 */
	private static void showUpdateAcitivity(Context context, String appId,
			String channelId, boolean isSandboxMode) {
		Intent intent = new Intent();
		setIntent(intent, context, appId, channelId, isSandboxMode);
		// SINGLE_TOP with CLEAR_TOP reuses an update activity already in the task instead of
		// stacking a second copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(context, TinybeeUpdateActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 启动心跳服务
	 */
	private void startSurvivalService() {
		// The service reads these extras under the keys "appId", "channelId" and "isSandBoxMode",
		// which differ from the keys used in the update intent.
		Intent intent = new Intent(context, SurvivalEventService.class);
		// 将参数 appId channelId isSandboxMode 通过intent传递给 Service
		intent.putExtra("appId", appId);
		intent.putExtra("channelId", channelId);
		intent.putExtra("isSandBoxMode", isSandboxMode);
		context.startService(intent);
	}

	/**
	 * 结束当前对象 清除缓存静态数据
	 */
	@Override
	public void finish() {
		//XXX 清楚缓存静态数据，缺个线程未结束
		onPause(context);
		// onPause runs first, so the pause stamp is saved before LoggerManager drops its cached
		// loggers.
		LoggerManager.clear();
		LogHelper.showDebug(LogHelper.LOG_TYPE.TEST, TAG, "调用finish方法清空数据！");
	}

	@Override
	public Context getContext() {
		return context;
	}

	@Override
	public String getUUID(Context context) {
		return getUUID(context, appId);
	}

	@Override
	public boolean hasOfflineData() {
		return false;
	}

	@Override
	public void init() {
		if (!isInited) {

			// A null or empty UUID both count as not registered.
			if (getUUID(context) == null || "".equals(getUUID(context))) {
				// 1.sp中不存在uuid,提交注册事件获取UUID
				registerForUUID();
			}

			// The first-launch flag uses the same file and key for every app id, so only the first
			// logger ever initialised sends this launch event.
			String launched = SharePreferencesHelper.getData(context,
					"isFirstLauch", "isFirstLauch", "0", Context.MODE_PRIVATE);
			if ("0".equals(launched)) {
				// 2.判断是否安装后第一次启动
				uploadEvent("_TB_launch", null, false, null);
				// 修改状态为非第一次启动
				SharePreferencesHelper.saveData(context, "isFirstLauch",
						"isFirstLauch", "1", Context.MODE_PRIVATE);
				LogHelper.showDebug(LogHelper.LOG_TYPE.TEST, TAG, "安装后第一次启动客户端！");
			}

			// Clearing the flag lets a delayed update screen from checkUpdate appear.
			mUpdateFromOpenToClose = false;

			// 提交push信息
			uploadEvent("_TB_Push", null, false, null);
			// 发送启动数据
			uploadEvent(null, null, true, null);
			// 启动心跳服务
			startSurvivalService();
			// Set after the start event and service launch, so any later init call on this
			// instance does nothing.
			isInited = true;
			if(0 == getTime(context, appId, "_TB_StartTime")){saveTime(context, appId, "_TB_StartTime");}
		}
	}

	@Override
	public boolean isSandboxMode() {
		return isSandboxMode;
	}

	@Override
	public void onPause(Context context) {
		LogHelper.showDebug(LogHelper.LOG_TYPE.TEST, TAG, "有效执行了onPause(),当前AppId是：" + appId);
		savePauseTime(context, appId);
	}

	@Override
	public void onResume(Context context) {
		LogHelper.showDebug(LogHelper.LOG_TYPE.TEST, TAG, "有效执行了onResume(),当前AppId是：" + appId);
		// A resume counts as a new session only when a pause was recorded and more than 30000
		// units have passed. For example, a pause at 100000 and a resume at 140000 give 40000,
		// which triggers it.
		if (ConfigReader.getTimeStamp() - getPauseTime(context, appId) > 30 * 1000
				&& getPauseTime(context, appId) != -1l) {
			//当对象上次pause超过30s，触发_TB_launch事件
			uploadEvent("_TB_launch", null, false, null);
			//当时间间隔大于30s，记录EndTime
			saveTime(context, appId, "_TB_EndTime");
			// The run time comes from the start and pause stamps, not the end time saved just
			// above.
			saveRuntime();
			//当时间间隔大于30s，触发runtime事件
			uploadEvent("_TB_runtime", null, false, null);
			LogHelper.showDebug(LogHelper.LOG_TYPE.TEST, TAG, "暂停时间超过30s，重新开始计时,当前记录时间："
					+ getTime(context, appId, "_TB_StartTime"));
		}
	}

	/*
	 * 向UUID解析服务器请求注册提交的信息
	 */
	@Override
	public void registerForUUID() {
		uploadEvent("_TB_regist", null, false, null);
	}

	@Override
	public void send(String eventId) {
		send(eventId, null);
	}

	@Override
	public void send(String eventId, Map<String, String> attributes) {
		// Stays null when there are no attributes, and the event is then uploaded with no params.
		JSONObject jobj = null;
		if (attributes != null) {
			Iterator<String> iterator = attributes.keySet().iterator();
			jobj = new JSONObject();
			while (iterator.hasNext()) {
				String key = iterator.next();
				try {
					jobj.put(key, attributes.get(key));
				} catch (JSONException e) {
					LogHelper.showDebug(LogHelper.LOG_TYPE.TEST, TAG, eventId
							+ "事件的Map值不正确导致上次传失败！");
					e.printStackTrace();
					// A single failed put drops the whole event; nothing is uploaded.
					return;
				}
			}
		}
		uploadEvent(eventId, jobj, false, null);
	}

	@Override
	public void sendException(HashMap<String, String> attributes) {
		// A crash is sent as an ordinary event with the id "_TB_crash".
		send("_TB_crash", attributes);
	}

	@Override
	public void setOnlineParamCallback(OnlineParamCallback callback) {
		// A null callback sends no request at all.
		if (callback != null) {
			uploadEvent("_TB_OnlineParams_", null, false, callback);
		}
	}

	@Override
	public void syncOfflineData() {
	}

	public void uploadEvent(String eventID, JSONObject params, boolean isStart,
			OnlineParamCallback callback) {
		// Every call builds a new task. The single-thread executor runs these tasks in the order
		// uploadEvent was called.
		EventTask uploadTask = new EventTask(context, appId, channelId,
				eventID, params, isSandboxMode, isStart, callback);
		executorService.execute(uploadTask);
	}
}
