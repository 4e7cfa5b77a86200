/*
 * Sends a _TB_survive event at most once a day for every app that has started this service. Each
 * start records the app's appId, channelId and sandbox flag in SharedPreferences and creates an
 * AlarmHelper. If the stored date differs from today, it saves today, sends the event through a
 * Logger for each recorded app and starts the alarm; the service then stops itself.
 */
package me.gall.tinybee.biz;

import static me.gall.tinybee.utils.LogHelper.LOG_TYPE.TEST;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.Calendar;
import java.util.Map;
import java.util.Set;

import me.gall.tinybee.Logger;
import me.gall.tinybee.LoggerManager;
import me.gall.tinybee.utils.AlarmHelper;
import me.gall.tinybee.utils.LogHelper;
import me.gall.tinybee.utils.SharePreferencesHelper;

public class SurvivalEventService extends Service {
	private AlarmHelper alarm;
	private static final String TAG = "SurvivalEventService";

	/**
	 * 从存储文件中获取上次日期
	 * 
	 * @return 返回上次日期
	 */
	private String getCurDateFromStorage() {
		// Defaults to "0", which never equals a yyyyMMdd value, so the first start sends.
		return SharePreferencesHelper.getData(this, "_TB_Date", "Date", "0",
				Context.MODE_PRIVATE);
	}

	/**
	 * 获取当前日期，由年月日组成的数字（yyyyMMdd）
	 * 
	 * @return 当前日期
	 */
	private String getDate() {
		Calendar date = Calendar.getInstance();
		int year = date.get(Calendar.YEAR);
		int month = date.get(Calendar.MONTH) + 1;
		int day = date.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH is zero-based, hence the +1; month 3 and day 5 add 300 + 5, so the result
		// is the year followed by 0305.
		return String.valueOf(year * 10000 + month * 100 + day);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * 初始化该服务的参数，因为要借助AlarmHelper实现后台自启动，需要在intent中添加，appId，
	 * channelId和isSandBoxMode参数。 同时需要将appId保存到名为"LoggerAppIds"的存储文件中，用于遍历发送各app的存活事件。
	 * 
	 * @param intent TinyBeeLogger中发来的intent
	 */
	private void init(Intent intent) {
		// The intent is null when the system restarts the service.
		if (intent != null && (intent.getStringExtra("appId") != null)
				&& (SharePreferencesHelper.getData(this, "LoggerAppIds",
						intent.getStringExtra("appId"), null,
						Context.MODE_PRIVATE) == null)) {
			// An app is recorded only once; later starts for the same appId keep its first
			// channelId and sandbox flag.
			String appId = intent.getStringExtra("appId");
			SharePreferencesHelper.saveData(this, "LoggerAppIds", appId, appId,
					Context.MODE_PRIVATE);
			SharePreferencesHelper.saveData(this, "Logger_" + appId, "appId",
					appId, Context.MODE_PRIVATE);
			SharePreferencesHelper.saveData(this, "Logger_" + appId,
					"channelId", intent.getStringExtra("channelId"),
					Context.MODE_PRIVATE);
			SharePreferencesHelper.saveData(this, "Logger_" + appId,
					"isSandBoxMode",
					String.valueOf(intent.getBooleanExtra("isSandBoxMode",
							false)), Context.MODE_PRIVATE);
		}
		// Created on every start, but started only after a day's upload in onStartCommand.
		alarm = new AlarmHelper(getClass(), this, 30 * 1000L, System
				.currentTimeMillis() + (5 * 1000L));
	}

	/**
	 * 判断当前事件是否该进行存活事件上传。 首先判断本次日期是否与保存的上次事件相同，如果相同则不再发送存活事件，否则更新存储信息。
	 * 
	 * @return 如果允许发送存活事件，返回true，否则返回false
	 */
	private boolean isUploadEvent() {
		boolean isUpload = false;
		// Today's date is saved before any event is sent, so a failed send is not retried the same
		// day.
		if (getDate().equals(getCurDateFromStorage())) {
			LogHelper.showDebug(TEST, TAG, "今天已发送过存活事件，此次不再发送！");
			return isUpload;
		} else {
			saveCurDateToStorage();
			isUpload = true;
		}
		return isUpload;
	}

	/**
	 * 保存当前日期到sp文件中
	 */
	private void saveCurDateToStorage() {
		SharePreferencesHelper.saveData(this, "_TB_Date", "Date", getDate(),
				Context.MODE_PRIVATE);
	}

	/**
	 * 遍历存储文件中的信息，上传存活事件
	 */
	private void uploadEvent() {
		Map<String, ?> map = SharePreferencesHelper.getAllData(this,
				"LoggerAppIds", Context.MODE_PRIVATE);
		Set<String> keySet = map.keySet();
		// Each key of LoggerAppIds is an appId saved by init; its settings are read back from
		// Logger_ plus the appId, and a missing sandbox flag parses as false.
		for (Object key : keySet) {
			String appId = key.toString();
			Logger logger = LoggerManager.getLogger(
					this,
					SharePreferencesHelper.getData(this, "Logger_" + appId,
							"appId", null, Context.MODE_PRIVATE),
					SharePreferencesHelper.getData(this, "Logger_" + appId,
							"channelId", null, Context.MODE_PRIVATE),
					Boolean.valueOf(SharePreferencesHelper.getData(this, "Logger_"
							+ appId, "isSandBoxMode", null,
							Context.MODE_PRIVATE)).booleanValue());
			logger.send("_TB_survive", null);
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Every start records its app, also on a day whose survival events were sent.
		init(intent);
		if (isUploadEvent()) {
			uploadEvent();
			alarm.startPendingIntent();
		}
		// stopSelf runs on every start, whether or not anything was sent.
		stopSelf();
		return super.onStartCommand(intent, flags, startId);
	}

}
