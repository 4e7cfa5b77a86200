package me.gall.tinybee.utils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Opens one HTTP request: the method, the content type, each member of httpHead as a header, and the
 * body when there is one. The caller reads the answer from the returned connection.
 */
public class ConnectHelper {

	public static HttpURLConnection getConnect(URL url, JSONObject httpHead, String httpContent, String method,
			String contentType) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setRequestMethod(method);
		connection.setRequestProperty("Content-Type", contentType);
		// Set after Content-Type, so a member named Content-Type replaces it.
		if (httpHead != null) {
			Iterator<String> keys = httpHead.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				connection.setRequestProperty(key, httpHead.optString(key));
			}
		}
		// Writing the body connects, so every header has to be set before this point.
		if (httpContent != null) {
			connection.setDoOutput(true);
			OutputStream out = connection.getOutputStream();
			out.write(httpContent.getBytes("UTF-8"));
			out.close();
		}
		return connection;
	}
}
