package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import galrelia.mwzt.GameDriver;

import org.junit.After;
import org.junit.Test;

/**
 * Battles from a map monster and from a chapter, their commands, victory and defeat, played
 * from the start with keys. Where play would take long, a test sets a start condition in the game's
 * data (the party's numbers, the story step, an enemy's hp) and says so.
 */
public class BattleJobsTest extends GameDriver {
	private GameCanvas game;
	private FightScreen fight;

	@After
	public void unpaid() {
		// Tests that pay make the send succeed. It is reset so the next test starts unpaid.
		com.a.a.q.c.setSendSucceeds(false);
	}

	/** From the start to free roaming on the first map, after chapter 1. */
	private void toMap() throws Exception {
		game = newGame();
		playStory(200);
	}

	/** Walks down into the monster below the lead; the fight opens. */
	private void meetMonster() {
		// At most 80 steps. Walking stops as soon as the fight state is entered.
		for (int i = 0; i < 80 && game.state != game.fightState; i++) {
			key("DOWN");
		}
		fight = game.fightScreen;
		assertNotNull(fight);
	}

	/** Frames pass until a hero's command bar waits for a key. */
	private void heroTurn() {
		// Phase 1 with menuState2 and scrollOffset at 0 is the state the tests treat as a command
		// bar waiting for a key. After 600 frames without it, the assertion fails.
		for (int i = 0; i < 600 && !(fight.phase == 1 && fight.menuState2 == 0 && fight.scrollOffset == 0); i++) {
			frames(1);
		}
		assertEquals(1, fight.phase);
	}

	/** FIRE on every command bar, target, dialogue line and reward panel until the fight is left or lost. */
	private void attackOn() {
		// Ends after 2000 frames, when the fight state is left, or at phase 8.
		for (int i = 0; i < 2000 && game.state == game.fightState && fight.phase != 8; i++) {
			if (fight.introDialog || fight.phase == 1 && fight.menuState2 == 0 && fight.scrollOffset == 0 || fight.phase == 2 || fight.phase == 6) {
				key("FIRE");
			}
			frames(1);
		}
	}

	/** Start condition: both members are down to 1 hp, and their blows do no harm. */
	private void weaken() {
		// Only the two party members are weakened.
		int[] members = {game.party.firstMember, game.party.secondMember};
		for (int m : members) {
			ActorStats.hp[m] = 1;
			ActorStats.baseAttack[m] = 0;
			ActorStats.attackBonus[m] = 0;
		}
	}

	private int enemyHp() {
		int hp = 0;
		for (EncounterBase e : fight.enemies) {
			hp += e.hp;
		}
		return hp;
	}

	/** How many things both bags hold. */
	private static int bagCount() {
		int n = 0;
		// The counts are kept as strings and are parsed for the sum.
		for (int i = 0; i < ChanceRoll.items[1].size(); i++) {
			n += Integer.parseInt(ChanceRoll.items[1].elementAt(i).toString());
		}
		for (int i = 0; i < ChanceRoll.records[1].size(); i++) {
			n += Integer.parseInt(ChanceRoll.records[1].elementAt(i).toString());
		}
		return n;
	}

	@Test
	public void randomBattleFromMapMonster() throws Exception {
		toMap();
		meetMonster();
		assertFalse(fight.storyBattle);
		assertEquals(game.party.firstMember, fight.ownUnits[0].memberId);
		assertEquals(game.party.secondMember, fight.ownUnits[1].memberId);
		// The enemies come from the map's row of the monster table (map 17: ids 125 to 133).
		for (EncounterBase e : fight.enemies) {
			assertTrue(e.stage >= 125 && e.stage <= 133);
		}
		int enemyHp = enemyHp();
		int heroHp = ActorStats.hp[0] + ActorStats.hp[1];
		// Heroes attack on their turns until an enemy has taken its own turn (state 2 attack, 18 skill,
		// as its AiController chose) and a hero's turn has come round again.
		boolean enemyActed = false;
		// Stops once an enemy has acted, the enemies' total hp has dropped, and a hero's turn is
		// back.
		for (int i = 0; i < 1500 && !(enemyActed && enemyHp() < enemyHp && fight.phase == 1); i++) {
			if (fight.phase == 1 && fight.menuState2 == 0 && fight.scrollOffset == 0 || fight.phase == 2) {
				key("FIRE");
			}
			for (EncounterBase e : fight.enemies) {
				enemyActed |= e.state == 2 || e.state == 18;
			}
			frames(1);
		}
		assertTrue(enemyActed);
		assertTrue(enemyHp() < enemyHp);
		assertTrue(ActorStats.hp[0] + ActorStats.hp[1] < heroHp);
		assertEquals(game.fightState, game.state);
	}

	@Test
	public void commands() throws Exception {
		toMap();
		meetMonster();
		heroTurn();
		int lead = fight.ownUnits[fight.activeHero].memberId;
		int mp = ActorStats.mp[lead];
		// A skill without the MP for it says so (start condition: no MP), and with it, it strikes.
		ActorStats.mp[lead] = 0;
		key("LEFT");
		key("FIRE");
		key("FIRE");
		frames(1);
		assertEquals(7, fight.menuState2);
		key("FIRE");
		frames(1);
		assertEquals(2, fight.menuState2);
		ActorStats.mp[lead] = mp;
		key("FIRE");
		frames(1);
		assertEquals(2, fight.phase);
		int enemyHp = enemyHp();
		key("FIRE");
		heroTurn();
		assertTrue(ActorStats.mp[lead] < mp);
		assertTrue(enemyHp() < enemyHp);

		// Items: the last item of the table is refused (start condition: one in the bag), a full hero
		// refuses a medicine, a wounded one takes it.
		int refused = TableLoader.textRows.length - 1;
		ChanceRoll.setFlag(String.valueOf(refused));
		key("RIGHT");
		key("FIRE");
		// One RIGHT for each place before that item in the bag's list.
		for (int i = 0; i < ChanceRoll.items[0].indexOf(String.valueOf(refused)); i++) {
			key("RIGHT");
		}
		key("FIRE");
		frames(1);
		assertEquals(9, fight.menuState2);
		key("FIRE");
		frames(1);
		assertEquals(4, fight.menuState2);
		for (int i = 0; i < 8; i++) {
			key("LEFT");
		}
		String medicine = ChanceRoll.items[0].elementAt(0).toString();
		key("FIRE");
		frames(1);
		assertEquals(4, fight.phase);
		key("FIRE");
		frames(1);
		assertTrue(fight.promptShown);
		key("FIRE");
		frames(1);
		assertFalse(fight.promptShown);
		int target = fight.ownUnits[fight.selection[0]].memberId;
		// Set to 100 so the medicine has room to heal; the check is that hp rises above 100.
		ActorStats.hp[target] = 100;
		int count = Integer.parseInt(ChanceRoll.items[1].elementAt(0).toString());
		key("FIRE");
		frames(1);
		assertTrue(ActorStats.hp[target] > 100);
		assertEquals(medicine, ChanceRoll.items[0].elementAt(0));
		// The count, stored as a string, drops by one while the item stays first.
		assertEquals(String.valueOf(count - 1), ChanceRoll.items[1].elementAt(0));

		// The shop opens from the fight and goes back to it.
		heroTurn();
		key("LEFT");
		key("LEFT");
		key("FIRE");
		frames(1);
		assertEquals(game.shopState, game.state);
		key("SOFT2");
		frames(1);
		assertEquals(game.fightState, game.state);

		// 灭魂九天 before the full version: "not yet", and the command bar again.
		heroTurn();
		key("LEFT");
		key("FIRE");
		frames(1);
		assertEquals(5, fight.menuState2);
		key("FIRE");
		frames(1);
		assertEquals(0, fight.menuState2);

		// Escape: a roll; a failed one gives the turn away (start condition: the party kept at full hp).
		for (int i = 0; i < 30 && game.state == game.fightState; i++) {
			heroTurn();
			// Full hp every round keeps the enemies' turns from ending the fight while escape is
			// tried, up to 30 times.
			ActorStats.hp[0] = ActorStats.getMaxHp(0);
			ActorStats.hp[1] = ActorStats.getMaxHp(1);
			Actor hero = fight.ownUnits[fight.activeHero];
			key("SOFT2");
			frames(1);
			int roll = fight.escapeState;
			key("FIRE");
			frames(2);
			if (roll == 2) {
				assertEquals(0, hero.state);
			}
		}
		assertEquals(game.mapState, game.state);
	}

	@Test
	public void victory() throws Exception {
		toMap();
		// Start conditions: the full version, bought on its paid page (5) with the send made to
		// succeed; the lead below the level cap one point short of its next level.
		com.a.a.q.c.setSendSucceeds(true);
		game.showPurchase(5, game.mapState, game.mapState, false);
		frames(2);
		key("SOFT1");
		frames(3);
		key("SOFT2");
		frames(2);
		assertTrue(game.fullVersion);
		int lead = game.party.firstMember;
		// Level 30 with exp one point short, so this fight's experience takes the lead to 31.
		ActorStats.level[lead] = 30;
		ActorStats.exp[lead] = ActorStats.expToNext[lead] - 1;
		int money = ActorStats.selected;
		int bag = bagCount();
		meetMonster();
		heroTurn();
		// 灭魂九天, now allowed: its paid page, paid here, fells every enemy.
		key("RIGHT");
		key("RIGHT");
		key("FIRE");
		frames(1);
		assertEquals(game.smsState, game.state);
		com.a.a.q.c.setSendSucceeds(true);
		key("SOFT1");
		frames(2);
		key("SOFT2");
		frames(1);
		assertEquals(game.fightState, game.state);
		for (EncounterBase e : fight.enemies) {
			assertTrue(e.dead);
		}
		for (int i = 0; i < 300 && fight.phase != 6; i++) {
			frames(1);
		}
		frames(1);
		String lines = fight.rewardLines.toString();
		assertTrue(fight.expReward > 0);
		assertTrue(lines.contains(fight.rewardLabels[0] + fight.expReward));
		// The level-up line: the member's name, then 31 between the two unit suffixes.
		assertTrue(lines.contains(Config.memberNames[lead] + fight.unitSuffixes[0] + 31 + fight.unitSuffixes[1]));
		assertEquals(31, ActorStats.level[lead]);
		assertEquals(money + fight.moneyReward, ActorStats.selected);
		// Loot lines "获得<name> xN" each put N more into the bag.
		int loot = 0;
		for (int i = 3; i < fight.rewardLines.size(); i++) {
			String line = fight.rewardLines.elementAt(i).toString();
			if (line.startsWith(fight.rewardLabels[3] + "<")) {
				// The count after the last 'x'. For example, "获得<name> x3" adds 3.
				loot += Integer.parseInt(line.substring(line.lastIndexOf('x') + 1));
			}
		}
		assertEquals(bag + loot, bagCount());
		key("FIRE");
		frames(1);
		assertEquals(game.mapState, game.state);
		assertNull(game.fightScreen);
	}

	@Test
	public void defeat() throws Exception {
		toMap();
		// A losable battle (start condition: story step 46, one of its two steps) heals and goes back.
		Progress.step = 46;
		weaken();
		meetMonster();
		assertTrue(fight.canLose);
		attackOn();
		for (int i = 0; i < 40 && game.state == game.fightState; i++) {
			key("FIRE");
		}
		assertEquals(game.mapState, game.state);
		assertEquals(ActorStats.getMaxHp(game.party.firstMember), ActorStats.hp[game.party.firstMember]);

		// Otherwise the revive page: unpaid the send fails; paid, the party stands up and fights on.
		// Start condition: back at step 2, the map entered again by its entrance 1 (its monsters are
		// back); from there down and left into the monster at (372, 188).
		Progress.step = 2;
		// Map 17 by its entrance 1.
		game.battleScene.changeMap(17, 1);
		frames(3);
		weaken();
		for (int i = 0; i < 20; i++) {
			key("DOWN");
		}
		for (int i = 0; i < 60 && game.state != game.fightState; i++) {
			key("LEFT");
		}
		fight = game.fightScreen;
		assertFalse(fight.canLose);
		attackOn();
		frames(1);
		assertEquals(game.smsState, game.state);
		key("SOFT1");
		frames(2);
		// With the send unpaid, the page moves to pageState 4.
		assertEquals(4, game.smsRewardPage.pageState);
		key("SOFT2");
		com.a.a.q.c.setSendSucceeds(true);
		key("SOFT1");
		frames(2);
		key("SOFT2");
		frames(1);
		assertEquals(game.fightState, game.state);
		assertFalse(fight.ownUnits[0].dead || fight.ownUnits[1].dead);
		heroTurn();
		// Lost again: the page is offered once a fight; the defeat text, then the game is over.
		weaken();
		attackOn();
		// Five frames on, the fight state still shows the defeat text. The next FIRE ends the
		// game.
		for (int i = 0; i < 5; i++) {
			frames(1);
		}
		assertEquals(game.fightState, game.state);
		key("FIRE");
		frames(1);
		assertEquals(game.gameEndState, game.state);
	}

	/** Also the story's job: a chapter that ends in its story battle hands over, and the map comes back. */
	@Test
	public void storyBattleFromChapter() throws Exception {
		toMap();
		// Chapter 3 starts at its marker above the lead; it ends on black, and its battle follows.
		BaseScene map = game.battleScene;
		for (int i = 0; i < 150 && map.director == null; i++) {
			key("UP");
		}
		for (int i = 0; i < 600 && game.state == game.mapState; i++) {
			key("FIRE");
			frames(2);
		}
		fight = game.fightScreen;
		assertNotNull(fight);
		assertEquals(4, Progress.step);
		assertTrue(fight.storyBattle);
		assertEquals(1, fight.enemies.length);
		assertEquals(BattleData.getDialogs()[0][0], fight.enemies[0].name);
		assertTrue(fight.introDialog);
		for (int i = 0; i < 40 && fight.introDialog; i++) {
			key("FIRE");
			frames(2);
		}
		assertFalse(fight.introDialog);
		// No escape from a story battle.
		heroTurn();
		key("SOFT2");
		frames(1);
		// escapeState 3 is the story battle's refusal. The turn stays with the heroes (phase 1).
		assertEquals(3, fight.escapeState);
		key("FIRE");
		frames(1);
		assertEquals(1, fight.phase);
		// Start condition: the foe is down to 1 hp.
		fight.enemies[0].hp = 1;
		attackOn();
		assertEquals(game.mapState, game.state);
		// The story goes on: the next chapter starts on the map.
		assertEquals(5, Progress.step);
		assertNotNull(map.director);
	}
}
