package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import galrelia.mwzt.GameDriver;

import org.junit.Test;

/**
 * The story's jobs. A step gate's fade is checked in MapJobsTest.aStepGateStartsItsChapter, and a
 * chapter that hands over to its story battle and gets the map back in
 * BattleJobsTest.storyBattleFromChapter.
 */
public class StoryJobsTest extends GameDriver {
	/**
	 * Every chapter StoryScene's dispatcher selects, in the order the game reaches them, with the map
	 * whose layout (LevelLayoutController) starts it at the step before it: positive where the map
	 * starts it as it is entered, negative where the lead touches a marker. 301 comes from a branch
	 * of 27.
	 */
	private static final int[][] CHAPTERS = {{1, 17}, {3, -17}, {5, 17}, {7, -15}, {9, 15}, {17, 2}, {19, 13},
			{21, -13}, {23, 13}, {25, -14}, {27, 14}, {301, -14}, {29, 11}, {31, 10}, {33, 11}, {35, 26}, {37, -26},
			{39, 26}, {41, -27}, {43, 27}, {45, -26}, {47, 26}, {49, 10}, {51, 12}, {53, 1}, {55, -1}, {57, 1},
			{59, 12}, {61, 10}, {63, 12}, {65, 10}, {67, 11}, {69, -21}, {71, 21}, {73, -20}, {75, 20}, {77, -18},
			{79, 18}, {81, 11}, {83, 10}, {85, 11}, {87, 25}, {89, -25}, {91, 25}, {93, 22}, {95, -23}, {97, 23},
			{99, -22}, {101, 24}, {103, -11}, {105, 11}, {107, -13}, {109, 13}, {111, 15}, {113, 4}, {115, 2},
			{117, 4}, {119, 2}, {121, -16}, {123, 16}, {125, 17}, {127, -15}, {129, 15}, {131, 15}, {133, 2},
			{135, -7}, {137, 7}, {139, -6}, {141, 6}, {143, -5}, {145, 5}, {147, 2}, {149, 29}, {151, -29}, {153, 29},
			{155, -28}, {157, 28}, {201, -28}, {203, 28}, {205, 4}};

	/** Job 1: chapter 1 runs right after a new game; its talk rows move on by key and by tap; the map is back at step 2. */
	@Test
	public void firstChapterFromTheStart() throws Exception {
		GameCanvas g = newGame();
		BaseScene map = g.battleScene;
		assertEquals(1, Progress.step);
		assertTrue(g.party.inputLocked);
		StoryScene2 story = map.director.stage;
		waitForTalk(story);
		int row = story.entryIndex;
		key("FIRE");
		frames(2);
		// A key moves on one row, and a tap another.
		assertEquals(row + 1, story.entryIndex);
		waitForTalk(story);
		tap(320, 180);
		frames(2);
		assertEquals(row + 2, story.entryIndex);
		playStory(400);
		assertNull(map.director);
		assertEquals(2, Progress.step);
		assertEquals(g.mapState, g.state);
		assertFalse(g.party.inputLocked);
	}

	/**
	 * Job 2: each chapter, started where and how the game starts it, runs with the confirm key to its
	 * end: its scene is over (the step has moved off the chapter) and the game goes on on the map
	 * (157 and 205 give back the state saved before them) or in its story battle. A paid page on
	 * the way is declined. Option 0 of the choices of 41 and 77 turns back to the gate's step, and
	 * 27 (declined) and 301 lead on to step 300 and 28.
	 */
	@Test
	public void everyChapterRunsToItsEnd() throws Exception {
		GameCanvas g = newGame();
		playStory(400);
		BaseScene map = g.battleScene;
		for (int[] c : CHAPTERS) {
			int chapter = c[0];
			// A chapter that ended in a fight is brought back to the map.
			if (g.state != g.mapState) {
				g.nextState = g.mapState;
				g.stateChanged = true;
				frames(1);
			}
			// Chained: the last chapter already set this one up, queued at the step before or
			// started at its own step.
			boolean chained = map.director != null
					&& Progress.step == (map.director.stage == null ? chapter - 1 : chapter);
			if (!chained) {
				// Entering the map again drops a director left from another chapter.
				if (map.director != null) {
					map.changeMap(Math.abs(c[1]), 1);
					frames(1);
				}
				Progress.step = chapter - 1;
				map.changeMap(Math.abs(c[1]), 1);
				frames(2);
				if (c[1] < 0) {
					map.setRunning(false);
				}
			}
			StoryScene2 story = null;
			// At most 100 frames for the director's stage to appear.
			for (int i = 0; i < 100 && story == null && map.director != null; i++) {
				frames(1);
				story = map.director.stage;
			}
			assertNotNull("chapter " + chapter + " starts", story);
			int presses = 0;
			for (; presses < 400 && map.director != null && map.director.stage == story
					&& (g.state == g.mapState || g.state == g.smsState); presses++) {
				// On a paid page back declines; anywhere else the confirm key moves on.
				key(g.state == g.smsState ? "SOFT2" : "FIRE");
				frames(3);
			}
			// 400 presses is the bound that marks a stuck script.
			assertTrue("chapter " + chapter + " stops at script step " + story.stepIndex, presses < 400);
			assertTrue("chapter " + chapter + " ends", Progress.step != chapter);
			assertTrue("chapter " + chapter + " goes on on the map or in its battle",
					g.state == g.mapState || g.state == g.fightState);
		}
	}

	private void waitForTalk(StoryScene2 story) {
		for (int i = 0; i < 200 && !story.textActive; i++) {
			frames(1);
		}
		assertTrue(story.textActive);
	}
}
