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

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.runner.RunWith;
import org.meteoroid.core.MeteoroidActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import sky.Cmidlet.KMidlet;

import unnamed.GameCanvas;

/**
 * Drives the app as its user does: starts galrelia.mwzt.AppActivity under Robolectric with real pixels
 * on a 640x360 screen, presses keys, taps and drags in screen coordinates, lets frames pass, pauses and
 * resumes. Play and the game's job tests run on it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameDriver {
	private static final int WIDTH = 640, HEIGHT = 360;

	protected ActivityController<AppActivity> controller;
	private View screen;

	/** Starts the app; the MIDlet is created and shows its first scene. */
	protected Activity launch() {
		controller = Robolectric.buildActivity(AppActivity.class).setup();
		// The game's view is the first child of the content view. Touches and shots are scaled to
		// its size.
		screen = ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
		return controller.get();
	}

	/** Closes the app as its user does and starts it again; its private files (the saves) stay. */
	protected Activity relaunch() {
		// The same lifecycle order Android follows when the app is closed.
		controller.pause().stop().destroy();
		return launch();
	}

	/** The MIDlet the app runs. */
	protected KMidlet midlet() throws Exception {
		// The MIDlet sits in a private field of MeteoroidActivity, so it is read by reflection.
		Field f = MeteoroidActivity.class.getDeclaredField("midlet");
		f.setAccessible(true);
		return (KMidlet) f.get(controller.get());
	}

	/** The game scene. */
	protected GameCanvas game() throws Exception {
		return midlet().gameScene;
	}

	/** From the start: music on, new game, the opening skipped by taps, until the first map runs. */
	protected GameCanvas newGame() throws Exception {
		launch();
		// Two frames pass so the first scene is up before any key arrives.
		frames(2);
		key("FIRE");
		key("FIRE");
		// At most 400 taps, so a stuck opening fails the test rather than hanging it. The map has
		// to be running with a director present.
		for (int i = 0; i < 400 && !(game().state == game().mapState && game().battleScene.director != null); i++) {
			tap(320, 180);
			frames(4);
		}
		return game();
	}

	/** Presses FIRE until the running story ends and the map is back (at most n presses). */
	protected void playStory(int n) throws Exception {
		// Stops early once no director is left.
		for (int i = 0; i < n && game().battleScene.director != null; i++) {
			key("FIRE");
			frames(3);
		}
	}

	/** Presses and releases a key (FIRE, UP, DOWN, LEFT, RIGHT, SOFT1, SOFT2, 0-9, STAR, POUND), a frame apart. */
	protected void key(String name) {
		key(KeyEvent.ACTION_DOWN, keyCode(name));
		// One frame between down and up, so the game sees the key held.
		frames(1);
		key(KeyEvent.ACTION_UP, keyCode(name));
	}

	/** Holds a key down for n frames, then releases it. */
	protected void hold(String name, int n) {
		key(KeyEvent.ACTION_DOWN, keyCode(name));
		frames(n);
		key(KeyEvent.ACTION_UP, keyCode(name));
	}

	protected void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		frames(1);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	protected void drag(int x1, int y1, int x2, int y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		// Four move steps a frame apart. From x 0 to 100: 25, 50, 75, 100.
		for (int i = 1; i <= 4; i++) {
			frames(1);
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 4, y1 + (y2 - y1) * i / 4);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
	}

	protected void pause() {
		controller.pause();
	}

	protected void resume() {
		controller.resume();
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
				// Android's digit key codes are consecutive, so '7' maps to KEYCODE_0 + 7.
				return KeyEvent.KEYCODE_0 + name.charAt(0) - '0';
			}
			throw new IllegalArgumentException("unknown key: " + name);
		}
	}

	/** Lets n frames of 50 ms pass. */
	protected void frames(int n) {
		for (int i = 0; i < n; i++) {
			// Moves the main looper's clock on by 50 ms and runs what falls due.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	private void key(int action, int code) {
		controller.get().dispatchKeyEvent(new KeyEvent(action, code));
	}

	/** A touch at the middle of screen pixel (x, y), in the view's coordinates. */
	private void touch(int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		// The + 0.5 aims at the pixel's centre. On a 1280 px wide view, x 10 becomes 21.
		MotionEvent e = MotionEvent.obtain(now, now, action, (x + 0.5f) * screen.getWidth() / WIDTH,
				(y + 0.5f) * screen.getHeight() / HEIGHT, 0);
		controller.get().dispatchTouchEvent(e);
		e.recycle();
	}

	/** The screen as the view shows it, at 640x360, written as a PNG; returns the file's path. */
	protected String shot(String name) throws Exception {
		Bitmap shot = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(shot);
		// The scale shrinks the view's drawing to 640x360.
		canvas.scale((float) WIDTH / screen.getWidth(), (float) HEIGHT / screen.getHeight());
		screen.draw(canvas);
		// Four parents up from the package folder of Play.class: past mwzt, galrelia and the
		// classes root, to the folder above it.
		File build = new File(GameDriver.class.getResource("Play.class").toURI()).getParentFile().getParentFile()
				.getParentFile().getParentFile();
		File file = new File(build, "shots/" + name + ".png");
		file.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(file);
		// The stream is closed even when compress throws.
		try {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
		return file.getPath();
	}
}
