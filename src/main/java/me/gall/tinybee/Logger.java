package me.gall.tinybee;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The analytics logger handed out by LoggerManager; TinyBeeLogger is its implementation.
 */
public interface Logger {

	/** Receives the online parameters once they are fetched (or read back from storage). */
	public interface OnlineParamCallback {
		void requestComplete(Map<String, String> params);
	}

	void finish();

	Context getContext();

	String getUUID(Context context);

	boolean hasOfflineData();

	void init();

	boolean isSandboxMode();

	void onPause(Context context);

	void onResume(Context context);

	void registerForUUID();

	void send(String eventId);

	void send(String eventId, Map<String, String> attributes);

	void sendException(HashMap<String, String> attributes);

	void setOnlineParamCallback(OnlineParamCallback callback);

	void syncOfflineData();
}
