package unnamed;

import galrelia.mwzt.GameDriver;

import org.junit.Test;

public class StoryJobsTest extends GameDriver {
	// chapter, map of its gate (negative: a marker the lead touches)
	private static final int[][] CHAPTERS = {{1, 17}, {3, -17}, {5, 17}, {7, -15}, {9, 15}, {17, 2}, {19, 13}, {21, -13},
			{23, 13}, {25, -14}, {27, 14}, {29, 11}, {31, 10}, {33, 11}, {35, 26}, {37, -26}, {39, 26}, {41, -27}, {43, 27},
			{45, -26}, {47, 26}, {49, 10}, {51, 12}, {53, 1}, {55, -1}, {57, 1}, {59, 12}, {61, 10}, {63, 12}, {65, 10},
			{67, 11}, {69, -21}, {71, 21}, {73, -20}, {75, 20}, {77, -18}, {79, 18}, {81, 11}, {83, 10}, {85, 11}, {87, 25},
			{89, -25}, {91, 25}, {93, 22}, {95, -23}, {97, 23}, {99, -22}, {101, 24}, {103, -11}, {105, 11}, {107, -13},
			{109, 13}, {111, 15}, {113, 4}, {115, 2}, {117, 4}, {119, 2}, {121, -16}, {123, 16}, {125, 17}, {127, -15},
			{129, 15}, {131, 15}, {133, 2}, {135, -7}, {137, 7}, {139, -6}, {141, 6}, {143, -5}, {145, 5}, {147, 2},
			{149, 29}, {151, -29}, {153, 29}, {155, -28}, {157, 28}, {201, -28}, {203, 28}, {205, 4}, {301, -14}};

	@Test
	public void everyChapter() throws Exception {
		GameCanvas g = newGame();
		playStory(400);
		StringBuilder out = new StringBuilder();
		long t0 = System.currentTimeMillis();
		for (int[] c : CHAPTERS) {
			String r;
			int presses = 0;
			try {
				if (g.state != g.mapState) {
					g.nextState = g.mapState;
					g.stateChanged = true;
					frames(1);
				}
				BaseScene s = g.battleScene;
				if (s.director != null) {
					s.changeMap(Math.abs(c[1]), 1);
					frames(1);
				}
				Progress.step = c[0] - 1;
				s.changeMap(Math.abs(c[1]), 1);
				frames(2);
				if (c[1] < 0) {
					s.setRunning(false);
				}
				boolean started = s.director != null;
				for (; presses < 400 && s.director != null && g.state == g.mapState; presses++) {
					key("FIRE");
					frames(3);
				}
				r = (started ? "" : "NOSTART ") + "step=" + Progress.step + " state=" + g.state + " dir=" + (s.director != null) + " map=" + s.mapId
						+ (s.director != null && s.director.stage != null ? " si=" + ((StoryScene) s.director.stage).stepIndex : "");
			} catch (Throwable e) {
				StackTraceElement[] st = e.getStackTrace();
				String where = "";
				for (int i = 0; i < st.length && i < 4; i++) where += " " + st[i];
				r = "EXC " + e + where;
				for (int k = 0; k < 3; k++) {
					try {
						pause();
						resume();
						key("FIRE");
						frames(1);
						break;
					} catch (Throwable e2) {
						System.out.println("recover " + e2);
					}
				}
			}
			System.out.println(c[0] + ": " + r + " presses=" + presses);
		}
		System.out.println(out + " time " + (System.currentTimeMillis() - t0));
	}
}
