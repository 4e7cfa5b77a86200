/*
 * Shows an update prompt built in code from its intent extras, with no layout file. The View extra
 * picks a dialog theme or a fullscreen window. Confirm has two paths: a package download runs
 * DownloadAndInstallTask, which relabels the confirm button by posting MSG_ID_REFRESH_BUTTON_TEXT
 * messages to the handler; any other URL is opened in a viewer and the prompt closes. Cancel
 * either ends the whole app through LoggerManager or closes only the prompt, depending on the
 * Force extra.
 */
package me.gall.tinybee;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import me.gall.tinybee.biz.DownloadAndInstallTask;

/**
 * The update prompt TinyBeeLogger starts: the title and content from its extras, a confirm button that
 * downloads and installs the package (or opens the page), and a cancel button that leaves the app when
 * the update is forced.
 */
public class TinybeeUpdateActivity extends Activity {
	private Button confirm;
	/**
	 * The no-argument Handler binds to the looper of the thread that creates the activity, the
	 * main thread, so the button text is changed there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == DownloadAndInstallTask.MSG_ID_REFRESH_BUTTON_TEXT) {
				confirm.setText((String) msg.obj);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A missing extra means VIEW_NORMAL, which sets neither the dialog theme nor the
		// fullscreen flag.
		int view = getIntent().getIntExtra("View", TinyBeeLogger.VIEW_NORMAL);
		if (view == TinyBeeLogger.VIEW_DIALOG) {
			// The theme is set before super.onCreate so that the window is created with it.
			setTheme(android.R.style.Theme_Dialog);
		}
		super.onCreate(savedInstanceState);
		if (view == TinyBeeLogger.VIEW_FULLSCREEN) {
			// The flags are set before setContentView, while the window is still being set up.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(this);
		title.setText(getIntent().getStringExtra("Title"));
		layout.addView(title);
		TextView content = new TextView(this);
		content.setText(getIntent().getStringExtra("Content"));
		layout.addView(content);
		confirm = new Button(this);
		confirm.setText("更新");
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onConfirm();
			}
		});
		layout.addView(confirm);
		Button cancel = new Button(this);
		cancel.setText("取消");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onCancel();
			}
		});
		layout.addView(cancel);
		setContentView(layout);
	}

	private void onConfirm() {
		Intent intent = getIntent();
		String url = intent.getStringExtra("URL");
		// Only URL_TYPE_APK_DOWNLOAD goes to the download task; a missing URL_Type counts as a web
		// page.
		if (intent.getIntExtra("URL_Type", TinyBeeLogger.URL_TYPE_WEB_PAGE) == TinyBeeLogger.URL_TYPE_APK_DOWNLOAD) {
			HashMap<String, String> eventValue = new HashMap<String, String>();
			eventValue.put("Version", intent.getStringExtra("Version"));
			// The logger is looked up with the same app id, channel and sandbox flag that the
			// starter put into the extras.
			Logger logger = LoggerManager.getLogger(this, intent.getStringExtra("AppId"),
					intent.getStringExtra("ChannelId"), intent.getBooleanExtra("SandboxMode", false));
			try {
				// If the URL does not parse, only the stack trace is printed; the prompt stays
				// open and the button keeps its label.
				new DownloadAndInstallTask(this, confirm, handler, logger, eventValue, url).execute(new URL(url));
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		} else {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			finish();
		}
	}

	private void onCancel() {
		// A missing Force extra counts as forced, so cancelling then ends the app instead of only
		// closing the prompt.
		if (getIntent().getBooleanExtra("Force", true)) {
			LoggerManager.forceFinish();
		} else {
			finish();
		}
	}
}
