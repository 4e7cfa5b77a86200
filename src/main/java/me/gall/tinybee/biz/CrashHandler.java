/*
 * Reports any uncaught exception to the current logger as a map of crash details. It then passes
 * the exception to whatever default handler existed when this handler was built, so the app still
 * ends the way it would have without it.
 */
package me.gall.tinybee.biz;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;

import java.util.HashMap;

import me.gall.tinybee.LoggerManager;
import me.gall.tinybee.utils.LogHelper;
import me.gall.tinybee.utils.LogHelper.LOG_TYPE;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	public static final String TAG = "CrashHandler";

	private Context context;
	/** The handler that was the default before this one: it ends the app as it would have. */
	private Thread.UncaughtExceptionHandler previous;

	public CrashHandler(Context context) {
		this.context = context;
		// The previous default is captured here, at construction, and not at the moment this
		// handler is installed.
		this.previous = Thread.getDefaultUncaughtExceptionHandler();
	}

	public String getApplicationName() {
		ApplicationInfo applicationInfo = null;
		PackageManager packageManager = null;
		try {
			packageManager = context.getApplicationContext()
					.getPackageManager();
			applicationInfo = packageManager.getApplicationInfo(
					context.getPackageName(), 0);
		} catch (NameNotFoundException e) {
			LogHelper.showDebug(LOG_TYPE.TEST, TAG,
					"初始化ApplicationInfo出现问题，获取应用名称失败，！");
			e.printStackTrace();
		}
		return (String) packageManager.getApplicationLabel(applicationInfo);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable exception) {

		StackTraceElement[] elem = exception.getStackTrace();
		StringBuffer error = new StringBuffer();
		// The message, or "null" when there is none, is written directly before the first frame
		// with no separator; every frame after it ends with a newline.
		error.append(exception.getMessage());
		for (StackTraceElement stackTraceElement : elem) {
			error.append(stackTraceElement.toString()).append('\n');
		}
		HashMap<String, String> value = new HashMap<String, String>();
		value.put("exception", error.toString());
		// These keys are sent exactly as written, including the spelling "modele".
		value.put("appName", getApplicationName());
		value.put("modele", ConfigReader.getModel());
		value.put("osversion", String.valueOf(Build.VERSION.SDK_INT));
		// 发送异常栈信息
		LoggerManager.getCurrentLogger().sendException(value);
		// When there was no earlier handler, nothing here ends the app after the report is sent.
		if (previous != null) {
			previous.uncaughtException(thread, exception);
		}
	}

}
