/*
 * Stand-in for the analytics logger's server (the host that me.gall.tinybee.consts.TinyBeeConsts.URL_TB and
 * URL_TB_TEST name), which can't be had. A loopback HTTP server answering the routes the SDK calls:
 * - POST join: issues a new uuid for the app;
 * - POST explore: decodes the event (its DES-encrypted query values and body, with the SDK's own DESUtils)
 *   and keeps it so that a caller can read it; 400 when it can't be decoded;
 * - GET update/info: the update info given for the app when its VERSION is above the caller's versioncode
 *   (304 when it was given before the caller's timestamp), else 404;
 * - customparameters/<appId>: 200 with the parameters given for the app, 304 once they were served
 *   unchanged, 404 when none were given;
 * - GET files/<name>: a file given to it.
 * Start it, then point TinyBeeConsts.URL_TB and URL_TB_TEST at url().
 */
package standin.logger;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.gall.tinybee.utils.DESUtils;

import org.json.JSONObject;

public class LoggerServer {

	/** One event received on explore, decoded. */
	public static class Event {
		public String id, uuid, appId, channelId, body;
	}

	private final HttpServer server;
	private final List<String> requests = new ArrayList<String>();
	private final List<Event> events = new ArrayList<Event>();
	private final Map<String, String> uuids = new HashMap<String, String>();
	private final Map<String, String> updateInfo = new HashMap<String, String>();
	private final Map<String, Long> updateTime = new HashMap<String, Long>();
	private final Map<String, String> params = new HashMap<String, String>();
	private final Map<String, Boolean> paramsServed = new HashMap<String, Boolean>();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();

	public LoggerServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				try {
					answer(exchange);
				} catch (Exception e) {
					e.printStackTrace();
					reply(exchange, 500, null);
				}
			}
		});
		server.start();
	}

	/** The base URL, ending in "/". */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	public synchronized void setUpdateInfo(String appId, String json) {
		updateInfo.put(appId, json);
		updateTime.put(appId, System.currentTimeMillis());
	}

	public synchronized void setParams(String appId, String json) {
		params.put(appId, json);
		paramsServed.put(appId, false);
	}

	/** Serves the bytes under files/name; returns their URL. */
	public synchronized String putFile(String name, byte[] data) {
		files.put(name, data);
		return url() + "files/" + name;
	}

	/** The last uuid issued to the app, or null. */
	public synchronized String uuid(String appId) {
		return uuids.get(appId);
	}

	/** "METHOD /path" of every request so far. */
	public synchronized List<String> requests() {
		return new ArrayList<String>(requests);
	}

	/** The events received with this id so far. */
	public synchronized List<Event> events(String id) {
		List<Event> found = new ArrayList<Event>();
		for (Event event : events) {
			if (event.id.equals(id)) {
				found.add(event);
			}
		}
		return found;
	}

	/** Waits up to timeout ms until count events with this id arrived; returns the last of them or null. */
	public synchronized Event awaitEvents(String id, int count, long timeout) throws InterruptedException {
		long end = System.currentTimeMillis() + timeout;
		while (events(id).size() < count && System.currentTimeMillis() < end) {
			wait(50);
		}
		List<Event> found = events(id);
		return found.size() < count ? null : found.get(found.size() - 1);
	}

	/** Waits up to timeout ms for a request "METHOD /path" starting with the prefix. */
	public synchronized boolean awaitRequest(String prefix, long timeout) throws InterruptedException {
		long end = System.currentTimeMillis() + timeout;
		while (System.currentTimeMillis() < end) {
			for (String request : requests) {
				if (request.startsWith(prefix)) {
					return true;
				}
			}
			wait(50);
		}
		return false;
	}

	private synchronized void answer(HttpExchange exchange) throws Exception {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
		String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
		requests.add(exchange.getRequestMethod() + " " + path);
		notifyAll();
		if (path.equals("/join")) {
			String appId = decrypt(query.get("appId"));
			String uuid = UUID.randomUUID().toString();
			uuids.put(appId, uuid);
			reply(exchange, 200, new JSONObject().put("uuid", uuid).toString());
		} else if (path.equals("/explore")) {
			Event event = new Event();
			try {
				event.id = decrypt(query.get("event"));
				event.uuid = decrypt(query.get("uuid"));
				event.appId = decrypt(query.get("appId"));
				event.channelId = decrypt(query.get("channelId"));
				event.body = body.length() == 0 ? null : decrypt(body);
			} catch (Exception e) {
				reply(exchange, 400, null);
				return;
			}
			events.add(event);
			reply(exchange, 200, null);
		} else if (path.equals("/update/info")) {
			String appId = query.get("appid");
			String info = updateInfo.get(appId);
			if (info == null || Integer.parseInt(new JSONObject(info).getString("VERSION")) <= Integer
					.parseInt(query.get("versioncode"))) {
				reply(exchange, 404, null);
			} else if (updateTime.get(appId) <= Long.parseLong(query.get("timestamp"))) {
				reply(exchange, 304, null);
			} else {
				reply(exchange, 200, info);
			}
		} else if (path.startsWith("/customparameters/")) {
			String appId = path.substring("/customparameters/".length());
			if (!params.containsKey(appId)) {
				reply(exchange, 404, null);
			} else if (paramsServed.get(appId)) {
				reply(exchange, 304, null);
			} else {
				paramsServed.put(appId, true);
				reply(exchange, 200, params.get(appId));
			}
		} else if (path.startsWith("/files/") && files.containsKey(path.substring("/files/".length()))) {
			byte[] data = files.get(path.substring("/files/".length()));
			exchange.sendResponseHeaders(200, data.length);
			OutputStream out = exchange.getResponseBody();
			out.write(data);
			out.close();
		} else {
			reply(exchange, 404, null);
		}
	}

	private static String decrypt(String text) throws Exception {
		return new String(DESUtils.decrypt(text), "UTF-8");
	}

	private static Map<String, String> query(String rawQuery) throws Exception {
		Map<String, String> query = new HashMap<String, String>();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return query;
	}

	private static void reply(HttpExchange exchange, int code, String text) throws IOException {
		if (text == null) {
			exchange.sendResponseHeaders(code, -1);
		} else {
			byte[] data = text.getBytes("UTF-8");
			exchange.sendResponseHeaders(code, data.length);
			exchange.getResponseBody().write(data);
		}
		exchange.close();
	}
}
