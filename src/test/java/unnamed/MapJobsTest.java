package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import galrelia.mwzt.GameDriver;

/**
 * The jobs of the field maps, played from the start: after chapter 1 the party roams map 17 at
 * step 2, the lead at map position (177, 563). Paths are held direction keys (4 pixels a frame).
 */
public class MapJobsTest extends GameDriver {
	/**
	 * Every test starts here; the asserts pin the start, so a changed chapter 1 fails here and not
	 * as odd paths later.
	 */
	private GameCanvas roam() throws Exception {
		newGame();
		playStory(300);
		frames(2);
		assertEquals(17, scene().mapId);
		assertEquals(2, Progress.step);
		assertArrayEquals(new int[] {177, 563}, at());
		return game();
	}

	private BaseScene scene() throws Exception {
		return game().battleScene;
	}

	/** The lead's position on the map. */
	private int[] at() throws Exception {
		// Sprite coordinates minus the camera offset give the map position, since the camera moves
		// as the lead walks.
		Sprite lead = game().party.sprite;
		return new int[] {lead.x - scene().camera.x, lead.y - scene().camera.y};
	}

	/** Holds a direction key for n frames, and lets the map handle where the lead stops. */
	private void walk(String key, int n) {
		hold(key, n);
		// Two frames after the key is released let the map finish the move and any exit or event
		// it starts.
		frames(2);
	}

	/** From the roaming start up the right side and left along the top into exit 0: map 15. */
	private void toMap15() {
		walk("RIGHT", 106);
		walk("UP", 140);
		walk("LEFT", 35);
	}

	private void waitFor(int state) throws Exception {
		// Waits at most 200 frames for the state, then 3 more so the new screen has drawn; the
		// assert reports a timeout.
		for (int i = 0; i < 200 && game().state != state; i++) {
			frames(1);
		}
		frames(3);
		assertEquals(state, game().state);
	}

	@Test
	public void walkByKeysAndTouchUntilAWallStops() throws Exception {
		roam();
		walk("RIGHT", 20);
		// 20 frames at 4 pixels a frame: 177 + 80 = 257.
		assertArrayEquals(new int[] {257, 563}, at());
		drag(99, 180, 99, 180); // held on the touch pad's up key
		assertEquals(257, at()[0]);
		assertTrue(at()[1] < 563);
		// 150 frames would carry the lead 600 pixels, so the wall stops it first and a further
		// walk changes nothing.
		walk("RIGHT", 150);
		int[] stop = at();
		walk("RIGHT", 20);
		assertArrayEquals(stop, at());
		// The wall column starts at 39 * 16 = 624; x + 8 is the right edge of the 16-wide feet.
		assertTrue(stop[0] + 8 < 39 * 16); // short of the wall column, the lead's feet 16 wide
		walk("UP", 140);
		assertEquals(0, scene().camera.y); // the view stops at the map's top edge
	}

	@Test
	public void exitsChangeMapAndTheWorldMapEntersAnOpenLocation() throws Exception {
		GameCanvas g = roam();
		toMap15();
		assertEquals(15, scene().mapId);
		assertArrayEquals(new int[] {280, 692}, at());
		walk("DOWN", 5); // map 15's exit back to map 17, entrance 1: below its exit 0
		assertEquals(17, scene().mapId);
		assertEquals(1, scene().entrance);
		assertArrayEquals(new int[] {472, 124}, at());
		// Set here, as playing to it is long: at step 30 the world map has six locations, 1 locked.
		Progress.step = 30;
		walk("RIGHT", 32);
		walk("DOWN", 149);
		walk("LEFT", 20); // into exit 1, the way out of the region
		assertEquals(g.bigMapState, g.state);
		assertEquals(1, g.bigMapScreen.selection);
		key("FIRE");
		frames(2);
		assertTrue(g.bigMapScreen.entering); // "目前不能进入!"
		key("FIRE");
		frames(2);
		key("RIGHT");
		key("RIGHT");
		key("FIRE");
		// Entering the map is waited for, not counted in frames.
		waitFor(g.mapState);
		assertEquals(11, scene().mapId);
		assertArrayEquals(new int[] {448, 684}, at());
		walk("DOWN", 5); // map 11's exit at the bottom leads out of the region again
		assertEquals(g.bigMapState, g.state);
		assertEquals(3, g.bigMapScreen.selection);
	}

	@Test
	public void npcsTellTipsAndFixedLinesAndAMerchantOpensTheShop() throws Exception {
		GameCanvas g = roam();
		walk("RIGHT", 110);
		walk("DOWN", 4); // onto exit 2, closed at step 2: a fixed line says why
		assertEquals(17, scene().mapId);
		assertTrue(scene().panel.script[0][0].contains("巅黄雪山"));
		key("FIRE");
		frames(2);
		// Confirming the fixed line clears the script.
		assertEquals(null, scene().panel.script);
		// Set here: by step 8 exit 1 leads out of the region, and location 2 of the world map is map 4.
		walk("DOWN", 36);
		Progress.step = 8;
		walk("LEFT", 25);
		key("LEFT");
		key("FIRE");
		waitFor(g.mapState);
		assertEquals(4, scene().mapId);
		walk("LEFT", 49);
		walk("UP", 23);
		key("LEFT"); // facing npc 1, who tells a tip
		key("FIRE");
		frames(2);
		assertEquals("魔巫", scene().panel.script[0][1]);
		key("FIRE");
		frames(2);
		assertEquals(g.mapState, g.state);
		walk("RIGHT", 33);
		walk("UP", 75); // facing npc 4, the weapon merchant
		key("FIRE");
		frames(2);
		key("FIRE");
		frames(3);
		assertEquals(g.shopState, g.state);
		assertEquals(11, g.shopId);
	}

	@Test
	public void chestsGiveTheirItemOnceAndNotIntoAFullBag() throws Exception {
		GameCanvas g = roam();
		walk("UP", 23);
		walk("LEFT", 40); // at chest 31: one 真元丸 (item 8)
		// items[0] holds item ids and items[1] the count at the same index.
		assertEquals(-1, ChanceRoll.items[0].indexOf("8"));
		key("FIRE");
		frames(2);
		assertEquals("获得真元丸x1", scene().popup);
		assertEquals("1", ChanceRoll.items[1].elementAt(ChanceRoll.items[0].indexOf("8")));
		// The first fire closes the popup; the second opens the same chest again, which gives only
		// hint text 0.
		key("FIRE");
		key("FIRE");
		frames(2);
		assertEquals(Config.hintTexts[0], scene().popup);
		key("FIRE");
		// The loop runs maxGold times, enough to leave the equipment bag no room.
		for (int i = 0; i < Config.maxGold; i++) {
			ChanceRoll.setFlag("61"); // the equipment bag filled through its own call
		}
		walk("RIGHT", 90);
		walk("UP", 40); // at magic chest 32: equipment
		key("FIRE");
		frames(2);
		assertEquals(Config.hintTexts[4], scene().popup);
		// A full bag leaves flag 32 clear, so the chest still holds its item.
		assertFalse(g.eventFlags[32]);
	}

	@Test
	public void aMonsterStartsAFightAndTheMapComesBackWithoutIt() throws Exception {
		GameCanvas g = roam();
		walk("LEFT", 25); // into the monster at (64, 559)
		assertEquals(g.fightState, g.state);
		int[] place = at();
		// At most 300 confirms, 3 frames each, to finish the fight.
		for (int i = 0; i < 300 && g.state != g.mapState; i++) {
			key("FIRE");
			frames(3);
		}
		assertEquals(g.mapState, g.state);
		assertEquals(17, scene().mapId);
		// The lead comes back where the fight started.
		assertArrayEquals(place, at());
		// Walking over the same place starts no second fight.
		walk("LEFT", 10);
		assertEquals(g.mapState, g.state);
	}

	@Test
	public void aSavePointHealsForSilverAndSavesWhatTheTitleLoads() throws Exception {
		GameCanvas g = roam();
		toMap15();
		walk("RIGHT", 5);
		walk("UP", 40);
		key("FIRE"); // facing the save point
		assertEquals(g.auxState, g.state);
		ActorStats.hp[0] = 1; // set here: a hurt lead
		key("FIRE");
		frames(1);
		assertEquals(1, g.auxScreen.mode); // level 70: 7000 silver
		key("FIRE");
		frames(2);
		// Without enough silver, text 10 shows and HP stays at 1.
		assertEquals(Config.savePointTexts[10], g.auxScreen.message);
		assertEquals(1, ActorStats.hp[0]);
		key("FIRE");
		frames(2);
		ActorStats.selected = 10000; // set here: silver enough
		key("FIRE");
		key("FIRE");
		frames(2);
		assertEquals(ActorStats.getMaxHp(0), ActorStats.hp[0]);
		// 10000 - 7000 = 3000.
		assertEquals(3000, ActorStats.selected);
		key("FIRE");
		frames(2);
		ActorStats.hp[0] = 1;
		ActorStats.level[0] = ActorStats.level[1] = 10; // set here: a party below level 15
		key("FIRE");
		frames(2);
		assertEquals(ActorStats.getMaxHp(0), ActorStats.hp[0]); // free under level 15
		// The free heal leaves the silver at 3000.
		assertEquals(3000, ActorStats.selected);
		key("FIRE");
		key("DOWN");
		key("FIRE"); // save
		frames(2);
		assertEquals(Config.savePointTexts[11], g.auxScreen.message);
		int[] place = at();
		controller.pause().stop().destroy(); // the app is closed and started again
		// Step 0 before launching, so only the load can bring it back to 2.
		Progress.step = 0;
		launch();
		frames(2);
		key("FIRE");
		key("DOWN");
		key("FIRE"); // the title's load
		// game() is null until the load makes the game.
		for (int i = 0; i < 300 && (game() == null || game().state != game().mapState); i++) {
			frames(1);
		}
		frames(3);
		assertEquals(15, scene().mapId);
		assertEquals(2, Progress.step);
		assertArrayEquals(place, at());
	}

	@Test
	public void theHintAndTheMiniMapShowTheStep() throws Exception {
		GameCanvas g = roam();
		key("1");
		frames(2);
		assertEquals("进攻来袭之敌.", scene().popup);
		key("FIRE");
		frames(2);
		assertEquals(null, scene().popup);
		tap(140, 40); // the mini-map's touch key
		frames(2);
		assertEquals(g.mapPanelState, g.state);
		assertEquals(17, g.mapPanel.mapId);
		key("FIRE");
		frames(2);
		assertEquals(g.mapState, g.state);
	}

	/** The marker's chapter starts once the map has faded out. */
	@Test
	public void aStepGateStartsItsChapter() throws Exception {
		roam();
		for (int i = 0; i < 80 && scene().director == null; i++) {
			key("UP"); // onto the marker at (171, 293)
		}
		assertNotNull(scene().director);
		assertFalse(scene().director.forced);
		frames(5);
		// After 5 frames the fade still runs; 35 more finish it, set step 3 and start the chapter.
		assertFalse(scene().director.started);
		frames(35);
		assertEquals(3, Progress.step);
		assertTrue(scene().director.stage instanceof StoryScene);
		assertTrue(scene().director.started);
	}
}
