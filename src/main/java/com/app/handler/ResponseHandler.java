package com.app.handler;

/**
 * Receives the outcome of an HttpTask: the first line of the answer, or why the request failed.
 */
public interface ResponseHandler {
	public void onSuccess(String line);
	public void onFailure(String message);
}
