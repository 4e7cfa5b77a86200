/*
 * Builds and sends one analytics request per run: getEventInfo turns an event ID and optional JSON
 * body into an EventInfo holding a URL, headers and a DES-encrypted body, and uploadEvent sends it
 * over HttpURLConnection and reacts to the status code. Registration, push-update and
 * online-parameter requests get their own URLs and reply handling; every other event goes to the
 * explore URL with encrypted query values. With no network, ordinary events are added to the app's
 * EventFileQueue; a task built with isStorage true instead drains that queue from its head. State
 * is shared with the rest of the SDK through SharedPreferences files keyed by appId.
 */
package me.gall.tinybee.biz;

import static me.gall.tinybee.utils.LogHelper.LOG_TYPE.DEVELOPMENT;
import static me.gall.tinybee.utils.LogHelper.LOG_TYPE.TEST;

import android.content.Context;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import me.gall.tinybee.Logger;
import me.gall.tinybee.TinyBeeLogger;
import me.gall.tinybee.entity.EventInfo;
import me.gall.tinybee.tape.EventFileQueue;
import me.gall.tinybee.utils.ConnectHelper;
import me.gall.tinybee.utils.Converter;
import me.gall.tinybee.utils.DESUtils;
import me.gall.tinybee.utils.LogHelper;
import me.gall.tinybee.utils.SharePreferencesHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class EventTask implements Runnable {
	/**
	 * Selects what encrypt returns: ENCODE URL-encodes the DES result for use in a query string,
	 * NO_ENCODE leaves it as is for a request body.
	 */
	private static final int ENCODE = 0;
	private static final int NO_ENCODE = 1;
	private static final String TAG = "EventTask";
	private Context context;
	private String appId;
	private String channelId;
	private String eventId;
	private JSONObject jsonContent;
	private boolean isSandboxMode;
	/**
	 * True makes run drain the stored queue instead of sending eventId; in uploadEvent it also
	 * makes a 200 or 400 reply remove the queue head, and makes an offline failure return without
	 * storing anything.
	 */
	private boolean isStorage;
	/**
	 * Optional; receives the saved online parameters after a _TB_OnlineParams_ request answers 200
	 * or 304.
	 */
	private Logger.OnlineParamCallback callback;
	private EventFileQueue fileQueue = null;

	public EventTask(Context context, String appId, String channelId,
			String eventId, JSONObject jsonContent, boolean isSandboxMode,
			boolean isStorage, Logger.OnlineParamCallback callback) {
		this.context = context;
		this.appId = appId;
		this.channelId = channelId;
		this.eventId = eventId;
		this.jsonContent = jsonContent;
		this.isSandboxMode = isSandboxMode;
		this.isStorage = isStorage;
		this.callback = callback;
		if (fileQueue == null) {
			// Obtained by appId; it may be null, which uploadEvent and uploadStorageEvent check
			// before storing or draining.
			fileQueue = EventFileQueue.getFileQueue(appId, context);
		}
	}

	/**
	 * 根据传入的事件ID，事件内容判断，如果符合“事件构造”，则构造相应“事件”并返回。
	 * 如果不符合，则返回null。
	 * 
	 * @param eventId 事件ID
	 * @param jsonContent 事件内容
	 * @param appId 应用的appid
	 * @param channelId 渠道号
	 * @param isSandboxMode 用于区分测试与正式环境
	 * @param context 上下文
	 * 
	 * @return 如果“符合事件构造”返回该事件相应url，http头，http内容，
	 * 如果不符合则返回null
	 */
	public static EventInfo getEventInfo(String eventId, JSONObject jsonContent,
			String appId, String channelId, boolean isSandboxMode,
			Context context) {
		// Any exception while building, including one from encrypt or ConfigReader, is caught
		// below and makes the result null, which uploadEvent logs and skips.
		EventInfo eventInfo = null;
		try {
			eventInfo = new EventInfo();
			eventInfo.setEventID(eventId);
			// Registration sends the app and channel IDs as URL-encoded DES values in the query
			// and a DES-encrypted device description in the body; it is the one event that needs
			// no stored UUID.
			if ("_TB_regist".equals(eventId)) {
				eventInfo.setUrl(ConfigReader.getJoinURL(isSandboxMode) + "?"
						+ "appId=" + encrypt(appId, ENCODE) + "&"
						+ "channelId=" + encrypt(channelId, ENCODE) + "&"
						+ "ts=" + ConfigReader.getTimeStamp());

				JSONObject registContent = new JSONObject();
				registContent.put("modele", ConfigReader.getModel())
						.put("os", ConfigReader.getOs())
						.put("resolution", ConfigReader.getResolution(context))
						.put("operator", "")
						.put("androidId", ConfigReader.getAndroidID(context))
						.put("network", ConfigReader.getNetWork(context))
						.put("imei", ConfigReader.getIMEI(context))
						.put("imsi", ConfigReader.getIMSI(context))
						.put("sn", ConfigReader.getSN(context))
						.put("mac", ConfigReader.getMAC(context))
						.put("manufacturer", ConfigReader.getManufacturer())
						.put("phone", ConfigReader.getNumber(context))
						.put("package", ConfigReader.getPackageName(context))
						.put("version", ConfigReader.getVersionCode(context))
						.put("sdk", "");
				// NO_ENCODE because the body travels as POST content, not in the query string.
				eventInfo.setHttpContent(encrypt(registContent.toString(),
						NO_ENCODE));
				eventInfo.setHttpHead(null);
				return eventInfo;
			}
			if ("_TB_Push".equals(eventId)) {
				// The last time a push check was answered; uploadEvent refreshes it on 200, 304
				// and 404 replies. Unlike the other events, the values in this URL are not
				// encrypted.
				long lastUpdateTime = TinyBeeLogger.getTime(context, appId,
						"_TB_LastUpdateTime");
				String url = ConfigReader.getUpdateInfoURL(isSandboxMode)
						+ "?" + "appid=" + appId + "&" + "versioncode="
						+ ConfigReader.getVersionCode(context) + "&"
						+ "packagename=" + ConfigReader.getPackageName(context)
						+ "&" + "timestamp=" + lastUpdateTime;
				eventInfo.setUrl(url);
				LogHelper.showDebug(TEST, TAG, "推动事件的URL是：" + url);
				eventInfo.setHttpContent(null);
				eventInfo.setHttpHead(null);
				return eventInfo;
			}
			
			if ("_TB_OnlineParams_".equals(eventId)) {
				// The appId is appended directly to the base URL and the timestamp travels as a
				// TIMESTAMP header, with no body.
				eventInfo.setUrl(ConfigReader.getOnlineParamEventURL(isSandboxMode) + appId);
				eventInfo.setHttpHead(new JSONObject().put("TIMESTAMP", ConfigReader.getTimeStamp()));
				eventInfo.setHttpContent(null);
				return eventInfo;
			}

			// All remaining events share this URL, which also carries the stored UUID; run checks
			// that the UUID is non-empty before building such events.
			eventInfo.setUrl(ConfigReader.getExploreURL(isSandboxMode) + "?"
					+ "event=" + encrypt(eventId, ENCODE) + "&" + "uuid="
					+ encrypt(TinyBeeLogger.getUUID(context, appId), ENCODE)
					+ "&" + "appId=" + encrypt(appId, ENCODE) + "&"
					+ "channelId=" + encrypt(channelId, ENCODE) + "&" + "ts="
					+ ConfigReader.getTimeStamp());
			eventInfo.setHttpHead(null);
			if ("_TB_launch".equals(eventId)) {
				JSONObject launchContent = new JSONObject();
				launchContent.put(
						"versionCode",
						String.valueOf(ConfigReader.getVersionCode(context)))
						.put("versionName",
								ConfigReader.getVersionName(context))
						.put("packageName",
								ConfigReader.getPackageName(context));
				eventInfo.setHttpContent(encrypt(launchContent.toString(),
						NO_ENCODE));
			} else if ("_TB_runtime".equals(eventId)) {
				// Sends the value saved for this appId in the _TB_Time file, "0" if none. Building
				// the request then saves a new _TB_StartTime and clears _TB_Pause_Time for this
				// app, before any upload is attempted.
				String runTime = SharePreferencesHelper.getData(context,
						"_TB_Time", appId, "0", Context.MODE_PRIVATE);
				JSONObject runtimeContent = new JSONObject();
				runtimeContent.put("runtime", runTime);
				LogHelper.showDebug(DEVELOPMENT, TAG, "运行时长是：" + runTime);
				eventInfo.setHttpContent(encrypt(runtimeContent.toString(),
						NO_ENCODE));
				TinyBeeLogger.saveTime(context, appId, "_TB_StartTime");
				SharePreferencesHelper.clearData(context, "_TB_Pause_Time"
						+ appId, Context.MODE_PRIVATE);
			} else {
				// Any other event sends the caller's JSON encrypted, or no body when it is null.
				if (jsonContent != null) {
					eventInfo.setHttpContent(encrypt(jsonContent.toString(),
							NO_ENCODE));
				} else {
					eventInfo.setHttpContent(null);
				}
			}
			eventInfo.setHttpHead(null);
		} catch (Exception e) {
			LogHelper.showDebug(TEST, TAG, "事件" + eventId + "参数不正确，发送事件失败！");
			LogHelper.showDebug(TEST, TAG, eventId + "事件参数如下：");
			LogHelper.showDebug(TEST, TAG, "eventId：" + eventId);
			if (jsonContent != null) {
				LogHelper.showDebug(TEST, TAG, "Json格式的请求体：" + jsonContent);
			} else {
				LogHelper.showDebug(TEST, TAG, "Json格式的请求体：该事件没有请求体");
			}
			LogHelper.showDebug(TEST, TAG, "以上两个参数没有错误请检查该事件URL和HttpHead是否正确！");
			e.printStackTrace();
			eventInfo = null;
		}
		return eventInfo;
	}
	
	/**
	 * 获取本地保存的在线参数
	 * @return 在线参数Map
	 */
	private Map<String, String> getOnlParams(){
		// Unchecked cast: every value in the _TB_OLParams_ file is treated as a String.
		return (Map<String, String>) SharePreferencesHelper.getAllData(context, "_TB_OLParams_" + appId,
				Context.MODE_PRIVATE);
	}
	
	/**
	 * 更新最后更新时间
	 */
	private void saveLastUpdateTime() {
		TinyBeeLogger.saveTime(context, appId, "_TB_LastUpdateTime");
	}
	
	/**
	 * 保存更新信息
	 * @param updateInfoString 更新信息
	 */
	private void saveUpdateInfo(String updateInfoString) {
		try {
			// A reply that is not valid JSON is logged and the stored update info is left as it
			// was.
			final JSONObject updateInfoJson = new JSONObject(updateInfoString);
			SharePreferencesHelper.saveData(context, "_TB_UpDate_Info_" + appId,
					updateInfoJson, Context.MODE_PRIVATE);
			LogHelper.showDebug(DEVELOPMENT, TAG, "推送事件获取的信息是：" + updateInfoJson.toString());
		} catch (JSONException e) {
			LogHelper.showDebug(TEST, TAG, "更新信息不正确导致保存更新信息动作失败，更新信息如下：");
			if (updateInfoString != null) {
				LogHelper.showDebug(TEST, TAG, "更新信息：" + updateInfoString);
			} else {
				LogHelper.showDebug(TEST, TAG, "更新信息：该次更新信息为空值");
			}
			e.printStackTrace();
		}
	}
	
	/**
	 * 保存在线参数
	 * @param olParams 在线参数信息
	 */
	private void saveUpdateOnlParams(JSONObject olParams){
		try {
			SharePreferencesHelper.saveData(context, "_TB_OLParams_" + appId,
					olParams, Context.MODE_PRIVATE);
		} catch (JSONException e) {
			LogHelper.showDebug(TEST, TAG, "在线参数信息不正确导致保存保存在线参数信息动作失败，在线参数信息如下：");
			if (olParams != null) {
				LogHelper.showDebug(TEST, TAG, "在线参数信息：" + olParams.toString());
			} else {
				LogHelper.showDebug(TEST, TAG, "在线参数信息：该次在线参数信息为空值");
			}
			e.printStackTrace();
		}
	}

	/**
	 * 从请求返回的信息中获取uuid信息，并保存已供日后使用。
	 * 
	 * @param input 请求返回的信息
	 * @throws JSONException 如果返回的信息不正确会抛出该异常
	 */
	private void saveUuid(String input) throws JSONException {
		// getString throws JSONException when the key is absent, which uploadEvent's catch logs;
		// an empty uuid is ignored so a stored UUID is not overwritten with it.
		JSONObject resultJson = new JSONObject(input);
		String uuid = resultJson.getString("uuid");
		if (uuid != null && !"".equals(uuid)) {
			SharePreferencesHelper.saveData(context, "_TB_Uuids", appId, uuid,
					Context.MODE_PRIVATE);
		}
	}

	/**
	 * 上传本地上存储的事件
	 */
	private void uploadStorageEvent() {
		EventInfo eventInfo;
		if (fileQueue != null) {
			// uploadEvent removes the head only on a 200 or 400 reply. Example: with 3 stored
			// events and the second answered 500, the first is removed, the size stays 2 after the
			// second try, and the loop ends with 2 events left.
			while (fileQueue.peek() != null) {
				// Checked on each pass so draining stops once the connection drops; with isStorage
				// true, uploadEvent would otherwise just return and the size check would end the
				// loop anyway.
				if (!ConfigReader.isConnect(context)) {
					LogHelper.showDebug(TEST, TAG, "当前网络不可用，请检查网络后重试！");
					return;
				}
				eventInfo = fileQueue.peek();
				int size = fileQueue.size();
				uploadEvent(eventInfo);
				// Kept when it was not sent: tried again on the next network change.
				if (fileQueue.size() == size) {
					return;
				}
			}
		} else {
			LogHelper.showDebug(TEST, TAG, "没找到持久化文件，可能是初始化失败，故无法发送持久化事件！");
			return;
		}
	}

	@Override
	public void run() {
		EventInfo eventInfo;
		if (!isStorage) {
			// Every event but registration needs the UUID that a successful registration saved;
			// without it the event is dropped, not queued.
			if (!eventId.equals("_TB_regist")
								 && ((TinyBeeLogger.getUUID(context, appId) == null)
								 || "".equals(TinyBeeLogger.getUUID(context, appId)))) {
				LogHelper.showDebug(TEST, TAG, "没有有效的UUID，"+eventId+"事件不发送！！！！！！");
				return;
			}
			eventInfo = EventTask.getEventInfo(eventId, jsonContent, appId,
					channelId, isSandboxMode, context);
			uploadEvent(eventInfo);
		} else {
			uploadStorageEvent();
		}
	}

	/**
	 * 上传事件，上传的事件内容由传入的事件信息决定。
	 * 
	 * @param eventInfo 事件信息，包括事件ID，事件url，事件内容等。
	 */
	public void uploadEvent(EventInfo eventInfo) {
		if (eventInfo == null) {
			LogHelper.showDebug(TEST, TAG, eventId + "获取事件失败，该事件无法上传！");
			return;
		} else {
			// Offline, registration, push and online-parameter requests are dropped, and so is a
			// stored event being drained, which stays at the queue head; only other live events
			// are queued.
			if (!ConfigReader.isConnect(context)) {
				if (isStorage
						|| eventInfo.getEventID().equals("_TB_regist")
						|| eventInfo.getEventID().equals("_TB_Push")
						|| eventInfo.getEventID().equals("_TB_OnlineParams_")) {
					return;
				}
				LogHelper.showDebug(TEST, TAG, "当前网络不可用，请检查网络后重试！");
				if (fileQueue == null) {
					LogHelper.showDebug(TEST, TAG, "没找到持久化文件，可能是初始化失败，故该次事件无法保存！");
					return;
				} else {
					fileQueue.add(eventInfo);
				}
				return;
			} else {
				try {
					HttpURLConnection connect = null;
					String method = "POST";
					String contentType = "text/plain";
					// Push checks use GET; all other requests POST their body as text/plain.
					if ("_TB_Push".equals(eventInfo.getEventID())) {
						method = "GET";
						contentType = "application/json";
					}else {
						if (eventInfo.getEventID() != null && eventInfo.getUrl() != null) {
							LogHelper.showDebug(TEST, TAG, eventInfo.getEventID()+"事件的URL是：" +eventInfo.getUrl());
						}
					}
					connect = ConnectHelper.getConnect(new URL(
							eventInfo.getUrl()), eventInfo.getHttpHead(),
							eventInfo.getHttpContent(), method, contentType);
					// getResponseCode performs the request; a network error throws into the catch
					// below, which neither queues a live event nor removes a stored one.
					int responseCode = connect.getResponseCode();
					LogHelper.showDebug(TEST, TAG, eventInfo.getEventID() + "事件的返回码是："
							+ responseCode);
					switch (responseCode) {
					case HttpURLConnection.HTTP_OK:
						// A stored event counts as delivered on 200, so it leaves the queue before
						// the reply is read.
						if (isStorage) {
							fileQueue.remove();
						}
						if ("_TB_regist".equals(eventInfo.getEventID())) {
							String resultString = Converter.toString(connect.getInputStream(), "UTF-8");
							saveUuid(resultString);
						}
						if ("_TB_Push".equals(eventInfo.getEventID())) {
							saveLastUpdateTime();
							String updateInfoString = Converter.toString(connect.getInputStream(), "UTF-8");
							saveUpdateInfo(updateInfoString);
							TinyBeeLogger.checkUpdate(context,appId, channelId, isSandboxMode);
						}
						if ("_TB_OnlineParams_".equals(eventInfo.getEventID())) {
							String olParams = Converter.toString(connect.getInputStream(), "UTF-8");
							// Invalid JSON throws here into the outer catch, skipping the time
							// update and the callback; otherwise the callback gets the parameters
							// read back from the _TB_OLParams_ file just written.
							saveUpdateOnlParams(new JSONObject(olParams));
							saveLastUpdateTime();
							if (callback != null) {
								callback.requestComplete(getOnlParams());
							}
						}
						break;
					// 304: nothing new is stored; a push still refreshes its check time, and
					// online parameters return the copy saved earlier.
					case HttpURLConnection.HTTP_NOT_MODIFIED:
						if ("_TB_Push".equals(eventInfo.getEventID())) {
							saveLastUpdateTime();
							TinyBeeLogger.checkUpdate(context,appId, channelId, isSandboxMode);
						}
						if ("_TB_OnlineParams_".equals(eventInfo.getEventID()) && callback != null) {
							callback.requestComplete(getOnlParams());
						}
						break;
					case HttpURLConnection.HTTP_BAD_REQUEST:
						// A 400 reply also removes the stored event, so the drain loop in
						// uploadStorageEvent moves on to the next one.
						if (isStorage) {
							fileQueue.remove();
						}
						// Resets _TB_StartTime and _TB_Pause_Time again, as getEventInfo does when
						// building a runtime event.
						if ("_TB_runtime".equals(eventInfo.getEventID())) {
							TinyBeeLogger.saveTime(context, appId,
									"_TB_StartTime");
							SharePreferencesHelper.clearData(context,
									"_TB_Pause_Time" + appId,
									Context.MODE_PRIVATE);
						}
						break;
					case HttpURLConnection.HTTP_NOT_FOUND:
						// 404 on a push refreshes the check time, clears the saved update info and
						// sets TinyBeeLogger.mUpdateFromOpenToClose.
						if ("_TB_Push".equals(eventInfo.getEventID())) {
							saveLastUpdateTime();
							SharePreferencesHelper.clearData(context,
									"_TB_UpDate_Info_" + appId,
									Context.MODE_PRIVATE);
							TinyBeeLogger.mUpdateFromOpenToClose = true;
						}
						break;
					default:
						break;
					}
					connect.disconnect();
				} catch (Exception e) {
					LogHelper.showDebug(TEST, TAG, eventId
							+ "事件参数不正确导致联网失败，该次事件上传失败！");
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 对输入的字符串根据传入的编码方式，做DES加密
	 * 
	 * @param content 要加密的字符串
	 * @param type 加密的编码方式
	 * @return 返回加密编码后的字符串
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	private static String encrypt(String content, int type)
			throws InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		// A null content throws NullPointerException here, which getEventInfo's catch turns into a
		// null EventInfo.
		byte[] pass = content.getBytes();// 要加密的字节
		if (type == ENCODE) {
			return URLEncoder.encode(DESUtils.encrypt(pass));
		} else {
			return DESUtils.encrypt(pass);
		}
	}

}
