/*
 * Posts a request body to a URL on a background thread and passes the first line of the reply to a
 * ResponseHandler. The three-argument constructor stores the url, body and listener; start2 then
 * runs this object on a new Thread. The run method opens an HttpURLConnection, writes the body,
 * reads one line (through GZIPInputStream when gzipEnabled is set) and reports it through
 * onSuccess, or hands any exception's message to onFailure. The no-argument constructor leaves url
 * and body null, so a run from it goes to onFailure.
 */
package com.app.http;

import android.util.Log;

import com.app.handler.ResponseHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

public final class HttpTask implements Runnable {
	/**
	 * 回调业务处理器
	 */
	private ResponseHandler listener;
	private int retryCount;
	/**
	 * 数据传送是否压缩
	 */
	private boolean gzipEnabled = false;
	private boolean inProgress = false;
	private boolean paused;
	private String response;

	private String logTag = "HttpTask";
	
	/**
	 * 请求地址
	 */
	private String url;

	/**
	 * 请求内容
	 */
	private String requestBody;

	/**
	 * 构造函数
	 */
	public HttpTask() {
	}
	
	public HttpTask(String url, String body,ResponseHandler listener) {
		this.url = url;
		this.requestBody = body;
		this.setListener(listener);
	}

	private HttpTask withData(String body) {
		return this;
	}
	private HttpTask withRetries(int count) {
		return this;
	}
	private void setListener(ResponseHandler listener) {
		this.listener = listener;
	}
	private void setInProgress(boolean flag) {
		this.inProgress = flag;
	}
	private void setUrl(String urlStr) {
		this.url = urlStr;
	}
	private void setGzipEnabled(boolean flag) {
		this.gzipEnabled = flag;
	}
	private boolean getInProgress() {
		return inProgress;
	}
	private boolean getGzipEnabled() {
		return gzipEnabled;
	}
	private void sendRequest() throws IOException {
		Log.e(logTag, "Now get : (3) task--> " + requestBody);
		URL myUrl = new URL(this.url);
		HttpURLConnection connection = (HttpURLConnection) myUrl.openConnection();
		connection.setDoOutput(true);
		connection.setDoInput(true);
		connection.setRequestMethod("POST");
		connection.setUseCaches(false);
		connection.setRequestProperty("Connection", "Keep-Alive");
		connection.setRequestProperty("Charset", "UTF-8");
		// Both limits are 50000 ms, so 50 seconds each for connecting and for reading; a timeout
		// throws SocketTimeoutException.
		connection.setConnectTimeout(50000);
		connection.setReadTimeout(50000);
		connection.connect();
		OutputStream output = connection.getOutputStream();
		// getBytes() uses the platform default charset; the Charset header set above does not
		// change how the body is encoded.
		output.write(requestBody.getBytes());
		output.flush();
		output.close();
		InputStream inputStream = connection.getInputStream();
		inputStream = this.gzipEnabled ? wrapGzip(inputStream) : inputStream;
		BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
		String line = reader.readLine();
		Log.e(logTag, "line:" + line);
		reader.close();
		connection.disconnect();
		if (this.listener != null) {
			ResponseHandler handler = this.listener;
		}
	}
	/**
	 * Each call starts a new thread, and the listener callbacks then run on that thread rather
	 * than on the caller's.
	 */
	public final void start2() {
		// 启动线程
		new Thread(this).start();
	}
	
	/**
	 * The GZIPInputStream constructor reads the gzip header at once, so a reply that is not gzip
	 * fails here with an IOException.
	 */
	private static GZIPInputStream wrapGzip(InputStream in) throws IOException {
		return new GZIPInputStream(in);
	}
	
	@Override
	public final void run() {
		// Every failure, including a null url or body, ends here: it is logged and handed to the listener.
		try {
			Log.e(logTag, "Now get : (3) task--> " + requestBody);
			URL myUrl = new URL(this.url);
			HttpURLConnection connection = (HttpURLConnection) myUrl.openConnection();
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setRequestMethod("POST");
			connection.setUseCaches(false);
			connection.setRequestProperty("Connection", "Keep-Alive");
			connection.setRequestProperty("Charset", "UTF-8");
			connection.setConnectTimeout(50000);
			connection.setReadTimeout(50000);
			connection.connect();
			OutputStream output = connection.getOutputStream();
			output.write(requestBody.getBytes());
			output.flush();
			output.close();
			
			// For an HTTP error status, getInputStream throws an IOException, so such replies
			// reach onFailure rather than onSuccess.
			InputStream inputStream = connection.getInputStream();
			inputStream = this.gzipEnabled ? wrapGzip(inputStream) : inputStream;
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
			// Only the first line is read and the rest is dropped; an empty reply gives null.
			String line = reader.readLine();
			Log.e(logTag, "line:" + line);
			reader.close();
			connection.disconnect();
			if (this.listener != null) {
				// line may be null when the response body was empty.
				this.listener.onSuccess(line);
			}
		} catch (Exception e) {
			if (this.listener != null) {
				// getMessage() can be null, for example for a NullPointerException thrown when the
				// body is null.
				this.listener.onFailure(e.getMessage());
			}
			e.printStackTrace();
		}

	}
}
