package galrelia.mwzt;

import java.io.BufferedReader;
import java.io.FileReader;

import org.junit.Test;

/**
 * Plays the game from a script: the app's activity under Robolectric, with real pixels, on a 640x360
 * screen. Not a test (surefire runs it only when named):
 *
 * <pre>mvn -q test -Dtest=Play -Dplay.script=FILE</pre>
 *
 * One command a line, each echoed when done ('#' lines and blank lines are skipped):
 * <pre>
 * key FIRE|UP|DOWN|LEFT|RIGHT|SOFT1|SOFT2|0-9|STAR|POUND   press, one frame, release
 * hold KEY N               press, N frames, release (walking: 4 pixels a frame)
 * tap X Y                  press, one frame, release at (X, Y) on the 640x360 screen
 * drag X1 Y1 X2 Y2         press at (X1, Y1), move to (X2, Y2) in four steps a frame apart, release
 * wait N                   N frames (50 ms each)
 * pause / resume           the activity goes to the background / comes back
 * relaunch                 the app is closed as its user closes it and started again; its saves stay
 * shot NAME                the screen as a PNG: shots/NAME.png in the build directory
 * </pre>
 */
public class Play extends GameDriver {
	@Test
	public void play() throws Exception {
		String script = System.getProperty("play.script");
		if (script == null) {
			throw new IllegalArgumentException("give the script: -Dplay.script=FILE");
		}
		// The activity is started before the script is read, so a script that cannot be opened
		// fails with the activity already up.
		System.out.println("started " + launch().getClass().getName());
		BufferedReader in = new BufferedReader(new FileReader(script));
		try {
			// Lines are trimmed and split on runs of whitespace. A missing argument or a
			// non-number throws and ends the run at that line.
			for (String line; (line = in.readLine()) != null;) {
				line = line.trim();
				if (line.length() == 0 || line.startsWith("#")) {
					continue;
				}
				String done = run(line.split("\\s+"));
				System.out.println(done == null ? line : line + " -> " + done);
				// A command can finish the activity. The lines after it are not run.
				if (controller.get().isFinishing()) {
					System.out.println("the game has ended");
					break;
				}
			}
		} finally {
			in.close();
		}
		// The controller takes the activity through pause, then stop and destroy. A game that has
		// already finished skips the pause.
		if (!controller.get().isFinishing()) {
			pause();
		}
		controller.stop().destroy();
	}

	/**
	 * Returns text to echo after the command, or null to echo the command alone.
	 */
	private String run(String[] w) throws Exception {
		switch (w[0]) {
		case "key":
			key(w[1]);
			return null;
		case "hold":
			hold(w[1], num(w[2]));
			return null;
		case "tap":
			tap(num(w[1]), num(w[2]));
			return null;
		case "drag":
			drag(num(w[1]), num(w[2]), num(w[3]), num(w[4]));
			return null;
		case "wait":
			frames(num(w[1]));
			return null;
		case "pause":
			pause();
			return null;
		case "resume":
			resume();
			return null;
		case "relaunch":
			return "started " + relaunch().getClass().getName();
		case "shot":
			return shot(w[1]);
		default:
			throw new IllegalArgumentException("unknown command: " + String.join(" ", w));
		}
	}

	private static int num(String s) {
		return Integer.parseInt(s);
	}
}
