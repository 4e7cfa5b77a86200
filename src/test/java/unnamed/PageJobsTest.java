package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import org.junit.After;
import org.junit.Test;

import galrelia.mwzt.GameDriver;

/** The secret-art menu, the paid pages (unpaid unless a test says otherwise) and the game-end screen. */
public class PageJobsTest extends GameDriver {
	@After
	public void unpaid() {
		// These are static, so each test is reset to unpaid for the next.
		com.a.a.q.c.setSendSucceeds(false);
		Config.expBonusEnabled = false;
	}

	/** On the first map, free to walk. */
	private GameCanvas onMap() throws Exception {
		GameCanvas g = newGame();
		playStory(300);
		frames(3);
		return g;
	}

	/** On the paid page: its send fails unpaid, and back, back declines it. */
	private void refuse(GameCanvas g) throws Exception {
		frames(2);
		key("SOFT1");
		frames(2);
		// Page state 4 follows the failed send.
		assertEquals(4, g.smsRewardPage.pageState);
		key("SOFT2");
		key("SOFT2");
		frames(3);
	}

	/** Key 0 opens the menu; its options go round; the 炼狱丹 option's send fails; back, back: the map. */
	@Test
	public void secretArtMenuIsRefusedUnpaid() throws Exception {
		GameCanvas g = onMap();
		key("0");
		frames(2);
		assertEquals(g.modeSelectState, g.state);
		// Only options 1 and 2 are offered; down wraps from the last to the first.
		assertArrayEquals(new int[] {1, 2}, g.modeSelectScreen.options);
		key("DOWN");
		assertEquals(1, g.modeSelectScreen.selected);
		key("DOWN");
		assertEquals(0, g.modeSelectScreen.selected);
		key("FIRE");
		frames(2);
		assertTrue(g.modeSelectScreen.inPopup);
		key("SOFT1");
		frames(3);
		assertEquals(g.smsState, g.state);
		assertEquals(4, g.smsRewardPage.pageState);
		key("SOFT2");
		frames(2);
		assertEquals(g.modeSelectState, g.state);
		assertTrue(g.rejected);
		assertFalse(ChanceRoll.roll(TableLoader.textRows.length - 1, false));
		key("SOFT2");
		frames(2);
		assertEquals(g.mapState, g.state);
		// Leaving the menu drops its screen.
		assertNull(g.modeSelectScreen);
	}

	/** Paid: the silver option adds 100000, the page counts go to "smsData102" and the game is saved. */
	@Test
	public void paidSilverArrivesAndIsSaved() throws Exception {
		com.a.a.q.c.setSendSucceeds(true);
		GameCanvas g = onMap();
		int silver = ActorStats.selected;
		key("0");
		key("DOWN");
		key("FIRE");
		frames(2);
		key("SOFT1");
		frames(3);
		// Page state 5 follows a successful send.
		assertEquals(5, g.smsRewardPage.pageState);
		assertEquals(silver + 100000, ActorStats.selected);
		com.a.a.l.f store = com.a.a.l.f.c("smsData102", false);
		// Read back after the send: the counts are written before the page moves on.
		assertEquals(10, new DataInputStream(new ByteArrayInputStream(store.bH(1))).readInt());
		store.gP();
		assertTrue(GameCanvas.hasSave());
		key("SOFT2");
		frames(2);
		assertEquals(g.modeSelectState, g.state);
		assertFalse(g.rejected);
	}

	/**
	 * Chapter 27's story unlock (page 5) and a lost fight's revive offer (page 6) are refused unpaid.
	 * Start conditions: the chapter is started at its unlock step with a third member, and the
	 * fight with every hero at 0 HP.
	 */
	@Test
	public void storyUnlockAndReviveAreRefusedUnpaid() throws Exception {
		GameCanvas g = onMap();
		Progress.step = 26;
		// A third member is one of chapter 27's start conditions.
		g.party.setMember(3, 2);
		g.battleScene.setRunning(true);
		for (int i = 0; i < 100 && g.battleScene.director.stage == null; i++) {
			frames(1);
		}
		StoryScene2 chapter = g.battleScene.director.stage;
		// The script is moved to step 27, where the paid page opens.
		chapter.stepIndex = 27;
		frames(3);
		assertEquals(g.smsState, g.state);
		assertEquals(5, g.smsType);
		refuse(g);
		assertEquals(g.mapState, g.state);
		assertTrue(g.rejected);
		assertFalse(g.fullVersion);
		// Declining moves the script on to step 53 and leaves the full version off.
		assertEquals(53, chapter.stepIndex);

		ActorStats.hp[0] = ActorStats.hp[1] = ActorStats.hp[2] = 0;
		// nextState with stateChanged asks for the switch, as a lost fight does.
		g.nextState = g.fightState;
		g.stateChanged = true;
		for (int i = 0; i < 200 && g.state != g.smsState; i++) {
			key("FIRE");
		}
		assertEquals(6, g.smsType);
		refuse(g);
		assertEquals(g.fightState, g.state);
		assertTrue(g.rejected);
		// The declined revive leaves HP at 0 in the fight.
		assertEquals(0, ActorStats.hp[0]);
	}

	/**
	 * Game over (start condition: the request a lost fight ends with) fades its text in and out, then
	 * the title; also through phase 3 (experience bonus on, experience gained), which had no case.
	 */
	@Test
	public void gameEndReturnsToTitle() throws Exception {
		GameCanvas g = onMap();
		Config.expBonusEnabled = true;
		ActorStats.totalExp = 150;
		g.nextState = g.gameEndState;
		g.stateChanged = true;
		frames(60);
		assertEquals(g.gameEndState, g.state);
		// At most 200 frames for the end screen to hand back to the title.
		for (int i = 0; i < 200 && midlet().gameScene != null; i++) {
			frames(1);
		}
		assertNull(midlet().gameScene);
		assertTrue(midlet().menuScene instanceof MainMenuScreen);
		frames(2);
	}
}
