/*
 * Stand-in for the J2ME runtime's Android activity. It creates the MIDlet whose class the app's
 * manifest names (application meta-data "MIDlet-Class") and starts it, shows the MIDlet's current
 * scene scaled from the 640x360 screen, renders a frame every 50 ms on the main looper, turns keys
 * into MIDP key codes and touches into pointer calls in screen coordinates, and pauses, resumes and
 * destroys the MIDlet with the activity.
 */
package org.meteoroid.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import javax.microedition.io.ConnectionNotFoundException;
import com.game.engine.scene.SceneManager;

import javax.microedition.midlet.MIDlet;

public class MeteoroidActivity extends Activity implements MIDlet.Host {
	private static final int FRAME_MS = 50;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable tick = new Runnable() {
		public void run() {
			display.frame();
			view.invalidate();
			handler.postDelayed(this, FRAME_MS);
		}
	};
	private MIDlet midlet;
	private SceneManager display;
	private View view;
	private boolean ended;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String name = null;
		MIDlet.runOn(this);
		try {
			name = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA)
					.metaData.getString("MIDlet-Class");
			midlet = (MIDlet) Class.forName(name).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
			throw new IllegalStateException("cannot create the MIDlet " + name, e);
		}
		display = SceneManager.getInstance(midlet);
		view = new ScreenView(this, display);
		setContentView(view);
		view.requestFocus();
		midlet.startApp();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!ended) {
			handler.postDelayed(tick, FRAME_MS);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		handler.removeCallbacks(tick);
		if (!ended) {
			midlet.pauseApp();
		}
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(tick);
		if (!ended) {
			ended = true;
			midlet.destroyApp(true);
		}
		super.onDestroy();
	}

	/** MIDlet.platformRequest: an activity that views the URL. */
	public void platformRequest(String url) throws ConnectionNotFoundException {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		if (intent.resolveActivity(getPackageManager()) == null) {
			throw new ConnectionNotFoundException("nothing handles " + url);
		}
		startActivity(intent);
	}

	/** MIDlet.notifyDestroyed: no more frames, and the activity finishes. */
	public void notifyDestroyed() {
		ended = true;
		handler.removeCallbacks(tick);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int code = midpKey(keyCode);
		if (code == 0) {
			return super.onKeyDown(keyCode, event);
		}
		if (event.getRepeatCount() == 0) {
			display.keyPressed(code);
		}
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		int code = midpKey(keyCode);
		if (code == 0) {
			return super.onKeyUp(keyCode, event);
		}
		display.keyReleased(code);
		return true;
	}

	/** MIDP key code of an Android key; 0 for a key the game has none for. */
	private static int midpKey(int keyCode) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			return -1;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			return -2;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			return -3;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			return -4;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			return -5;
		case KeyEvent.KEYCODE_SOFT_LEFT:
		case KeyEvent.KEYCODE_MENU:
			return -6;
		case KeyEvent.KEYCODE_SOFT_RIGHT:
		case KeyEvent.KEYCODE_BACK:
			return -7;
		case KeyEvent.KEYCODE_STAR:
			return '*';
		case KeyEvent.KEYCODE_POUND:
			return '#';
		default:
			return keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9 ? '0' + keyCode - KeyEvent.KEYCODE_0 : 0;
		}
	}

	/** The screen, stretched over the view; touches are scaled back to screen coordinates. */
	private static final class ScreenView extends View {
		private final SceneManager display;
		private final Rect bounds = new Rect();

		ScreenView(Context context, SceneManager display) {
			super(context);
			this.display = display;
			setFocusable(true);
			setFocusableInTouchMode(true);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			bounds.set(0, 0, getWidth(), getHeight());
			canvas.drawBitmap(display.getScreen(), null, bounds, null);
		}

		@Override
		public boolean onTouchEvent(MotionEvent e) {
			int x = (int) (e.getX() * SceneManager.WIDTH / getWidth());
			int y = (int) (e.getY() * SceneManager.HEIGHT / getHeight());
			switch (e.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				display.pointerPressed(x, y);
				break;
			case MotionEvent.ACTION_MOVE:
				display.pointerDragged(x, y);
				break;
			case MotionEvent.ACTION_UP:
				display.pointerReleased(x, y);
				break;
			default:
				break;
			}
			return true;
		}
	}
}
