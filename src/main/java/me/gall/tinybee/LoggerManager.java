/*
 * Keeps one TinyBeeLogger per app id in a static map, builds it on first request and reuses it
 * after that, and tracks the most recently requested one as the current logger. Each successful
 * lookup also records the app id in the shared preferences file "_TB_AppIds" and installs a single
 * shared CrashHandler as the thread default. The nested receiver reads those recorded ids back
 * when the network comes up and asks a fresh logger for each one to upload stored events.
 * forceFinish ends all loggers, then their activities, then the process.
 */
package me.gall.tinybee;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import me.gall.tinybee.biz.ConfigReader;
import me.gall.tinybee.biz.CrashHandler;
import me.gall.tinybee.utils.LogHelper;
import me.gall.tinybee.utils.SharePreferencesHelper;

public class LoggerManager {
	private static final String TAG = "LoggerManager";
	/**
	 * Keyed by app id; entries are added in the four-argument getLogger, so each id maps to the
	 * logger built on its first request.
	 */
	private static HashMap<String, Logger> loggers = new HashMap<String, Logger>();
	/**
	 * Set on each successful four-argument getLogger call, so it holds the logger for the latest
	 * requested app id, not necessarily the first.
	 */
	private static Logger currentLogger;
	/**
	 * Created once, from the context of the first successful getLogger call, and reused by every
	 * later call.
	 */
	private static CrashHandler crashHandler;

	protected static void clear() {
		if (loggers != null) {
			if (!loggers.isEmpty()) {
				loggers.clear();
			}
		}
	}

	/**
	 * 结束应用的时候请调用本方法
	 */
	protected static void forceFinish() {
		// Finishes every logger first, then in a second pass finishes their activities, so no
		// logger is finished after its activity has gone. A copy, as finish clears the map.
		Collection<Logger> logs = new ArrayList<Logger>(loggers.values());
		Logger log = null;
		Iterator<Logger> iter = logs.iterator();
		while (iter.hasNext()) {
			log = iter.next();
			log.finish();
		}
		iter = logs.iterator();
		while (iter.hasNext()) {
			log = iter.next();
			if (log.getContext() != null) {
				// The cast throws if a logger holds a context that is not an Activity; the catch
				// keeps the loop going for the remaining loggers.
				try {
					((Activity) log.getContext()).finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// After the activities are finished the process is killed, so this method does not return
		// normally.
		System.gc();
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}

	public static Logger getCurrentLogger() {
		return currentLogger;
	}

	/**
	 * 从meta中获取appID、渠道ID、是否沙箱测试等数据来初始化Logger.
	 * 
	 * @param context
	 * @return
	 */
	public static Logger getLogger(Context context) {
		Logger logger = null;

		try {

			// Any exception while reading the meta data leaves logger null, and that null is
			// returned.
			String appID = ConfigReader.getDatafromMeta(ConfigReader.DATA_TYPE.STRING, "TB_APP_ID", context);
			String chanelID = ConfigReader.getDatafromMeta(ConfigReader.DATA_TYPE.STRING, "TB_CHANNEL_ID",
					context);
			// Boolean.valueOf gives true only for the text "true" in any letter case; a missing or
			// other value gives false.
			boolean sandboxmode = Boolean.valueOf(ConfigReader.getDatafromMeta(ConfigReader.DATA_TYPE.BOOLEAN,
					"TB_SANDBOX_MODE", context));
			logger = getLogger(context, appID, chanelID, sandboxmode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return logger;
	}

	/**
	 * 指定appID来初始化Logger.
	 * 
	 * @param context
	 * @param appID
	 * @return
	 */
	public static Logger getLogger(Context context, String appID) {
		return getLogger(context, appID, "", false);
	}

	/**
	 * 指定appID、渠道ID来初始化Logger.
	 * 
	 * @param context
	 * @param appId
	 * @param channelid
	 * @return
	 */
	public static Logger getLogger(Context context, String appId, String channelid) {
		return getLogger(context, appId, channelid, false);

	}

	public static Logger getLogger(Context context, String appId, String channelId, String secret) {
		return getLogger(context, appId, channelId, false);
	}

	public static Logger getLogger(Context context, String appId, String channelId, String secret, boolean sandBoxMode) {
		return getLogger(context, appId, channelId, sandBoxMode);
	}

	/**
	 * 指定appID、渠道ID、测试模式来初始化Logger.
	 * 
	 * @param context
	 * @param appId
	 * @param channelId
	 * @param sandBoxMode
	 *            用来表示当前处于开发模式还是产品运行期。 True:开发模式；False:产品模式
	 * @return
	 */
	public static Logger getLogger(Context context, String appId, String channelId, boolean sandBoxMode) {
		// A null or empty app id skips this block, reaches the error path below and yields null.
		if (appId != null && !"".equals(appId)) {
			if (!loggers.containsKey(appId)) {
				// A null channel id is stored as an empty string, so the logger never receives
				// null.
				if (channelId == null) {
					channelId = "";
				}
				Logger logger = new TinyBeeLogger(appId, channelId, sandBoxMode, context);
				// init runs once per app id, before the logger is put in the map; later calls for
				// the same id reuse it without running init again.
				logger.init();
				loggers.put(appId, logger);
			}
			saveAppId(appId, context);
			if (crashHandler == null) {
				crashHandler = new CrashHandler(context);
			}
			// Reinstalled on every call, so it replaces any default handler set elsewhere since
			// the last call.
			Thread.setDefaultUncaughtExceptionHandler(crashHandler);
			currentLogger = loggers.get(appId);
			return loggers.get(appId);
		}
		try {
			// The exception is thrown and caught at once only to print a stack trace about the
			// invalid app id; nothing reaches the caller.
			throw new Exception("没写传入有效的AppID，请检查是否按接入文档的要求接入了有效的AppID");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private static void saveAppId(String appId, Context context) {
		// The app id is stored as both key and value, so the receiver can read ids back from the
		// map's values; an id that is already present is not rewritten.
		Map<String, String> appids = (Map<String, String>) SharePreferencesHelper.getAllData(context, "_TB_AppIds", Context.MODE_PRIVATE);
		if (!appids.containsKey(appId)) {
			SharePreferencesHelper.saveData(context, "_TB_AppIds", appId, appId, Context.MODE_PRIVATE);
		}
	}

	public static class NetworkStateChangeReceiver extends BroadcastReceiver {
		private Map<String, String> getAppIds(Context context) {
			return (Map<String, String>) SharePreferencesHelper.getAllData(context, "_TB_AppIds", Context.MODE_PRIVATE);
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			LogHelper.showDebug(LogHelper.LOG_TYPE.TEST, TAG, "监听到网络发生变化！");
			String action = intent.getAction();
			// Only these three broadcasts trigger an upload, and only when ConfigReader reports a
			// connection; other actions are ignored.
			if (action.equals("android.net.wifi.supplicant.CONNECTION_CHANGE")
					|| action.equals("android.net.wifi.WIFI_STATE_CHANGED")
					||  action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				if(ConfigReader.isConnect(context)){
					uploadStorageEvent(context, getAppIds(context));
				}
			}
		}

		private void uploadStorageEvent(Context context, Map<String, String> appids) {
			for (Object key : appids.keySet()) {
				String appId = appids.get(key);
				// A new logger is built for each stored id instead of being taken from the static
				// map, so the upload does not depend on loggers created earlier in this process.
				TinyBeeLogger l = new TinyBeeLogger(appId, context);
				l.uploadEvent(null, null, true, null);
			}

		}
	}
}
