package me.gall.tinybee.entity;

import org.json.JSONObject;

/**
 * One event ready to upload: its id, the URL it goes to, its HTTP headers and its body.
 */
public class EventInfo {
	private String eventID;
	private String url;
	/**
	 * In the shape ConnectHelper.getConnect takes: each member becomes one header; may be null.
	 */
	private JSONObject httpHead;
	/**
	 * Sent as the request body when not null.
	 */
	private String httpContent;

	public String getEventID() {
		return eventID;
	}

	public void setEventID(String eventID) {
		this.eventID = eventID;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public JSONObject getHttpHead() {
		return httpHead;
	}

	public void setHttpHead(JSONObject httpHead) {
		this.httpHead = httpHead;
	}

	public String getHttpContent() {
		return httpContent;
	}

	public void setHttpContent(String httpContent) {
		this.httpContent = httpContent;
	}
}
