/*
 * Exercises the logger: it is built from manifest meta data in onCreate, follows the activity's
 * pause and resume, and its UUID is logged at start and on each click, along with the value stored
 * under one key in "_TB_Uuids".
 */
package me.gall.tinybee;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import galrelia.mwzt.R;

import me.gall.tinybee.utils.SharePreferencesHelper;

public class MainActivity extends Activity {

	Logger logger;

	public void doClick(View v) {
		Log.i("xxx", SharePreferencesHelper.getData(this, "_TB_Uuids", "5b028c25ffe1fa0a", "XX", Context.MODE_PRIVATE));
		Log.i("xxx", logger.getUUID(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.umeng_common_download_notification);
		logger = LoggerManager.getLogger(this);
		Log.i("xxx", logger.getUUID(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
		logger.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		logger.onResume(this);

	}

}
