/*
 * Stores events on disk while offline, using tape's FileObjectQueue. getFileQueue keeps one open
 * queue per file path in a static map, so every caller for an app ID shares the same instance.
 * EventConverter writes each EventInfo as a single UTF-8 JSON record and reads it back.
 */
package me.gall.tinybee.tape;

import android.content.Context;

import com.squareup.tape.FileObjectQueue;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;

import me.gall.tinybee.entity.EventInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The events stored while offline, one queue file per app ID in the app's files directory; each event
 * is kept as a JSON object.
 */
public class EventFileQueue extends FileObjectQueue<EventInfo> {
	/**
	 * Keyed by the file path; reads and writes happen only inside the synchronized getFileQueue.
	 */
	private static HashMap<String, EventFileQueue> queues = new HashMap<String, EventFileQueue>();

	private EventFileQueue(File file) throws IOException {
		super(file, new EventConverter());
	}

	/** The queue of this app ID, or null when its file cannot be opened. */
	public static synchronized EventFileQueue getFileQueue(String appId, Context context) {
		// String concatenation turns a null appId into the name "_TB_events_null".
		File file = new File(context.getFilesDir(), "_TB_events_" + appId);
		EventFileQueue queue = queues.get(file.getPath());
		if (queue == null) {
			try {
				queue = new EventFileQueue(file);
				queues.put(file.getPath(), queue);
			} catch (IOException e) {
				// Nothing is cached after a failure, so the next call tries to open the file
				// again.
				e.printStackTrace();
			}
		}
		return queue;
	}

	private static class EventConverter implements FileObjectQueue.Converter<EventInfo> {
		@Override
		public EventInfo from(byte[] bytes) throws IOException {
			try {
				JSONObject json = new JSONObject(new String(bytes, "UTF-8"));
				EventInfo eventInfo = new EventInfo();
				// Android's JSONObject.put drops a key whose value is null, so a null field is
				// left out on write and comes back here as the null fallback.
				eventInfo.setEventID(json.optString("eventID", null));
				eventInfo.setUrl(json.optString("url", null));
				eventInfo.setHttpContent(json.optString("httpContent", null));
				JSONObject head = json.optJSONObject("httpHead");
				eventInfo.setHttpHead(head);
				return eventInfo;
			} catch (JSONException e) {
				// Wrapped because tape's converter may only throw IOException.
				throw new IOException(e.toString());
			}
		}

		@Override
		public void toStream(EventInfo eventInfo, OutputStream bytes) throws IOException {
			try {
				JSONObject json = new JSONObject();
				json.put("eventID", eventInfo.getEventID());
				json.put("url", eventInfo.getUrl());
				json.put("httpContent", eventInfo.getHttpContent());
				json.put("httpHead", eventInfo.getHttpHead());
				bytes.write(json.toString().getBytes("UTF-8"));
			} catch (JSONException e) {
				throw new IOException(e.toString());
			}
		}
	}
}
