package galrelia.mwzt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Plays the game from a script: the app's activity under Robolectric, with real pixels, on a 640x360
 * screen. Not a test (surefire runs it only when named):
 *
 * <pre>mvn -q test -Dtest=Play -Dplay.script=FILE</pre>
 *
 * One command a line, each echoed when done ('#' lines and blank lines are skipped):
 * <pre>
 * key FIRE|UP|DOWN|LEFT|RIGHT|SOFT1|SOFT2|0-9|STAR|POUND   press, one frame, release
 * tap X Y                  press, one frame, release at (X, Y) on the 640x360 screen
 * drag X1 Y1 X2 Y2         press at (X1, Y1), move to (X2, Y2) in four steps a frame apart, release
 * wait N                   N frames (50 ms each)
 * pause / resume           the activity goes to the background / comes back
 * shot NAME                the screen as a PNG: shots/NAME.png in the build directory
 * </pre>
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {
	private static final int WIDTH = 640, HEIGHT = 360;

	private ActivityController<AppActivity> controller;
	private View screen;

	@Test
	public void play() throws Exception {
		String script = System.getProperty("play.script");
		if (script == null) {
			throw new IllegalArgumentException("give the script: -Dplay.script=FILE");
		}
		controller = Robolectric.buildActivity(AppActivity.class).setup();
		Activity activity = controller.get();
		screen = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		System.out.println("started " + activity.getClass().getName());
		BufferedReader in = new BufferedReader(new FileReader(script));
		try {
			for (String line; (line = in.readLine()) != null;) {
				line = line.trim();
				if (line.length() == 0 || line.startsWith("#")) {
					continue;
				}
				String done = run(line.split("\\s+"));
				System.out.println(done == null ? line : line + " -> " + done);
				if (activity.isFinishing()) {
					System.out.println("the game has ended");
					break;
				}
			}
		} finally {
			in.close();
		}
		if (!activity.isFinishing()) {
			controller.pause();
		}
		controller.stop().destroy();
	}

	private String run(String[] w) throws Exception {
		switch (w[0]) {
		case "key":
			key(KeyEvent.ACTION_DOWN, keyCode(w[1]));
			frames(1);
			key(KeyEvent.ACTION_UP, keyCode(w[1]));
			return null;
		case "tap":
			touch(MotionEvent.ACTION_DOWN, num(w[1]), num(w[2]));
			frames(1);
			touch(MotionEvent.ACTION_UP, num(w[1]), num(w[2]));
			return null;
		case "drag":
			int x1 = num(w[1]), y1 = num(w[2]), x2 = num(w[3]), y2 = num(w[4]);
			touch(MotionEvent.ACTION_DOWN, x1, y1);
			for (int i = 1; i <= 4; i++) {
				frames(1);
				touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 4, y1 + (y2 - y1) * i / 4);
			}
			touch(MotionEvent.ACTION_UP, x2, y2);
			return null;
		case "wait":
			frames(num(w[1]));
			return null;
		case "pause":
			controller.pause();
			return null;
		case "resume":
			controller.resume();
			return null;
		case "shot":
			return shot(w[1]);
		default:
			throw new IllegalArgumentException("unknown command: " + String.join(" ", w));
		}
	}

	private static int num(String s) {
		return Integer.parseInt(s);
	}

	private static int keyCode(String name) {
		switch (name) {
		case "FIRE":
			return KeyEvent.KEYCODE_DPAD_CENTER;
		case "UP":
			return KeyEvent.KEYCODE_DPAD_UP;
		case "DOWN":
			return KeyEvent.KEYCODE_DPAD_DOWN;
		case "LEFT":
			return KeyEvent.KEYCODE_DPAD_LEFT;
		case "RIGHT":
			return KeyEvent.KEYCODE_DPAD_RIGHT;
		case "SOFT1":
			return KeyEvent.KEYCODE_SOFT_LEFT;
		case "SOFT2":
			return KeyEvent.KEYCODE_SOFT_RIGHT;
		case "STAR":
			return KeyEvent.KEYCODE_STAR;
		case "POUND":
			return KeyEvent.KEYCODE_POUND;
		default:
			if (name.length() == 1 && Character.isDigit(name.charAt(0))) {
				return KeyEvent.KEYCODE_0 + name.charAt(0) - '0';
			}
			throw new IllegalArgumentException("unknown key: " + name);
		}
	}

	private void frames(int n) {
		for (int i = 0; i < n; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	private void key(int action, int code) {
		controller.get().dispatchKeyEvent(new KeyEvent(action, code));
	}

	/** A touch at the middle of screen pixel (x, y), in the view's coordinates. */
	private void touch(int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, (x + 0.5f) * screen.getWidth() / WIDTH,
				(y + 0.5f) * screen.getHeight() / HEIGHT, 0);
		controller.get().dispatchTouchEvent(e);
		e.recycle();
	}

	/** The screen as the view shows it, at 640x360, written as a PNG; returns the file's path. */
	private String shot(String name) throws Exception {
		Bitmap shot = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(shot);
		canvas.scale((float) WIDTH / screen.getWidth(), (float) HEIGHT / screen.getHeight());
		screen.draw(canvas);
		File build = new File(Play.class.getResource("Play.class").toURI()).getParentFile().getParentFile()
				.getParentFile().getParentFile();
		File file = new File(build, "shots/" + name + ".png");
		file.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(file);
		try {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
		return file.getPath();
	}
}
