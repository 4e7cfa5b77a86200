/*
 * Declares two callbacks without parameters, for when a task starts and finishes.
 */
package com.app.http;

public interface TaskListener{
	public void onStart();
	public void onFinish();
}
