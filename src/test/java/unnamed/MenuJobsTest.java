package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import galrelia.mwzt.GameDriver;

import org.junit.Test;

/** The game menu (key 9 on the map), saving and loading, and the shop, played from the start. */
public class MenuJobsTest extends GameDriver {

	/** A new game, chapter 1 played through: free roaming on the first map. */
	private GameCanvas toMap() throws Exception {
		newGame();
		playStory(300);
		frames(3);
		return game();
	}

	private MainMenu menu() throws Exception {
		return ((StartScreen2) game()).menu;
	}

	/** Key 9 on the map, then the entry'th icon of the strip (0 items ... 4 save). */
	private void open(int entry) throws Exception {
		key("9");
		// 8 frames for the strip to open before it takes keys.
		frames(8);
		for (int i = 0; i < entry; i++) {
			key("RIGHT");
		}
		press("FIRE");
	}

	/** A key, then frames for the screen to draw what it did. */
	private void press(String... keys) {
		for (String k : keys) {
			key(k);
			frames(2);
		}
	}

	/**
	 * Chapter 19 from where chapter 17 leaves the story (step 18, map 13), played through: it takes
	 * the prologue's levels and skills, 涟秀苍 keeps level 10, his first skill and 1000 essence.
	 */
	private void playChapter19() throws Exception {
		// The step and map are set straight to where chapter 17 leaves the story.
		Progress.step = 18;
		game().changeMap(13, 1);
		frames(3);
		playStory(300);
		frames(3);
		assertEquals(20, Progress.step);
	}

	@Test
	public void key9OpensTheMenuOverTheMapAndBackCloses() throws Exception {
		GameCanvas game = toMap();
		press("9");
		assertEquals(game.gameMenuState, game.state);
		frames(8);
		press("SOFT2");
		assertEquals(game.mapState, game.state);
		// Closing drops the menu object.
		assertNull(menu());
	}

	@Test
	public void aMedicineHealsAndOneNotNeededSaysSo() throws Exception {
		toMap();
		open(0);
		// 止血散 on 涟秀苍, whose HP is full
		press("FIRE", "FIRE");
		ItemScreen items = menu().itemMenu;
		// With full HP the message is label 1 and the stack of 5 is kept.
		assertEquals(items.labels[1], items.message);
		assertEquals("5", ChanceRoll.items[1].elementAt(0));
		press("FIRE");
		// as after a fight
		ActorStats.hp[0] -= 300;
		press("FIRE", "FIRE");
		assertEquals(ActorStats.getMaxHp(0), ActorStats.hp[0]);
		// One dose heals to full; the stack goes from 5 to 4.
		assertEquals("4", ChanceRoll.items[1].elementAt(0));
	}

	@Test
	public void skillsAreLearnedAndUpgradedForEssenceAndLevel() throws Exception {
		toMap();
		playChapter19();
		open(1);
		MenuScreen skills = menu().menuScreen;
		// row 1 needs level 10 and 500 essence
		press("DOWN", "FIRE");
		press("FIRE");
		assertTrue(SkillMenu.hasSkill(0, 1));
		// 1000 essence - 500 = 500.
		assertEquals(500, ActorStats.extraB[0]);
		// row 2 needs level 20
		press("FIRE", "DOWN", "FIRE", "FIRE");
		// Row 2 is refused at level 10: mode 4 and the skill not learned.
		assertEquals(4, skills.mode);
		assertFalse(SkillMenu.hasSkill(0, 2));
		// skill 0 from level 1 costs 200, from level 2 400
		press("FIRE", "SOFT2", "UP", "UP", "FIRE", "FIRE");
		assertEquals(2, SkillMenu.getSkillLevel(0, 0));
		// 500 - 200 = 300.
		assertEquals(300, ActorStats.extraB[0]);
		press("FIRE", "FIRE", "FIRE");
		// The next upgrade costs 400 with only 300 essence: refused, so level and essence stay.
		assertEquals(9, skills.mode);
		assertEquals(2, SkillMenu.getSkillLevel(0, 0));
		assertEquals(300, ActorStats.extraB[0]);
	}

	@Test
	public void aWeaponIsTakenOffIntoTheBagAndPutOnAgain() throws Exception {
		toMap();
		int attack = ActorStats.getAttack(0);
		open(2);
		// the weapon slot: "take off"
		press("FIRE", "FIRE");
		// Taking off empties slot 0 (-1) and puts weapon 18 into the equipment bag, records[0].
		assertEquals(-1, LayerMap.slots[0][0]);
		assertEquals("18", ChanceRoll.records[0].elementAt(0));
		assertTrue(ActorStats.getAttack(0) < attack);
		press("FIRE");
		press("FIRE");
		assertEquals(18, LayerMap.slots[0][0]);
		// Putting it on takes it out of the bag and gives the attack back.
		assertEquals(0, ChanceRoll.records[0].size());
		assertEquals(attack, ActorStats.getAttack(0));
	}

	@Test
	public void trainingIsLockedThenTrainsForEssence() throws Exception {
		toMap();
		open(3);
		press("FIRE");
		BattleMenu training = menu().statusMenu;
		assertEquals(0, training.state);
		assertFalse(SkillTable.learned[0][0]);
		// Back twice closes training and the menu before chapter 19 is played.
		press("SOFT2", "SOFT2");
		playChapter19();
		int attack = ActorStats.getAttack(0);
		open(3);
		training = menu().statusMenu;
		press("FIRE");
		press("FIRE");
		assertTrue(SkillTable.learned[0][0]);
		assertEquals(0, ActorStats.extraB[0]);
		// The first training takes the 1000 essence chapter 19 leaves and adds 20 attack.
		assertEquals(attack + 20, ActorStats.getAttack(0));
		press("FIRE", "FIRE", "FIRE");
		// With no essence left the next training stops at state 3 and the art is not learned.
		assertEquals(3, training.state);
		assertFalse(SkillTable.learned[0][1]);
	}

	@Test
	public void aGameSavedFromTheMenuIsLoadedFromTheTitle() throws Exception {
		GameCanvas game = toMap();
		// A walk, so the saved position is not the map's start.
		hold("RIGHT", 10);
		open(2);
		// the weapon into the bag
		press("FIRE", "FIRE", "SOFT2", "SOFT2");
		// Position, party and bag are kept as strings so each compares with one assert after the
		// load.
		String where = game.battleScene.mapId + " " + game.party.sprite.x + "," + game.party.sprite.y + " " + game.battleScene.camera.x;
		String party = game.party.firstMember + " " + game.party.secondMember + " " + game.party.thirdMember + " " + ActorStats.getLevel(0);
		String bag = "" + ChanceRoll.items[0] + ChanceRoll.items[1] + ChanceRoll.records[0] + ChanceRoll.records[1];
		int step = Progress.step;
		open(4);
		press("FIRE", "FIRE", "SOFT2");
		assertEquals(game.mapState, game.state);
		relaunch();
		frames(2);
		// music: yes; 新游戏 warns that the save would be overwritten, and back; then 读取进度
		press("FIRE", "FIRE");
		// A save exists, so new game asks first (state 6); back returns to state 1.
		assertEquals(6, midlet().menuScene.state);
		press("SOFT2");
		assertEquals(1, midlet().menuScene.state);
		press("RIGHT", "FIRE");
		for (int i = 0; i < 100 && (game() == null || game().state != game().mapState); i++) {
			frames(1);
		}
		frames(3);
		game = game();
		assertEquals(where, game.battleScene.mapId + " " + game.party.sprite.x + "," + game.party.sprite.y + " " + game.battleScene.camera.x);
		assertEquals(party, game.party.firstMember + " " + game.party.secondMember + " " + game.party.thirdMember + " " + ActorStats.getLevel(0));
		assertEquals(bag, "" + ChanceRoll.items[0] + ChanceRoll.items[1] + ChanceRoll.records[0] + ChanceRoll.records[1]);
		assertEquals(step, Progress.step);
		assertEquals(-1, LayerMap.slots[0][0]);
	}

	@Test
	public void theMerchantSellsForSilverAndBuysBackAtHalf() throws Exception {
		GameCanvas game = toMap();
		// map 4 from its north entrance, as the world map enters it; the potion merchant stands
		// to the right
		game.changeMap(4, 1);
		frames(3);
		hold("DOWN", 2);
		hold("RIGHT", 50);
		// At most 8 confirms to get through the merchant's talk into the shop.
		for (int i = 0; i < 8 && game.state != game.shopState; i++) {
			press("FIRE");
		}
		assertEquals(13, game.shopId);
		// buy 止血散 (80)
		press("FIRE", "FIRE");
		// 1000 - 80 = 920; the stack goes from 5 to 6.
		assertEquals(920, ActorStats.selected);
		assertEquals("6", ChanceRoll.items[1].elementAt(0));
		// 血魄散 (500) twice: the second time the silver is short
		press("FIRE", "DOWN", "DOWN", "DOWN", "DOWN", "DOWN", "DOWN", "FIRE", "FIRE", "FIRE");
		assertEquals(Config.buyTexts[2], game.buyMenu.message);
		// 920 - 500 = 420, short of the second 500.
		assertEquals(420, ActorStats.selected);
		// sell one 止血散 for 40
		press("FIRE", "SOFT2", "DOWN", "FIRE", "FIRE", "FIRE", "FIRE");
		assertEquals(Config.sellTexts[4], game.buyMenu.message);
		// 420 + 40 = 460, half the price of 80.
		assertEquals(460, ActorStats.selected);
		assertEquals("5", ChanceRoll.items[1].elementAt(0));
	}
}
