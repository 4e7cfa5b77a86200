/*
 * Calls the shared static helpers directly, without GameDriver: RandomUtil's fades and random
 * numbers, SkillMenu's skill table, ChanceRoll's bags with ActorStats and LayerMap slots, and
 * Progress.checkFlags. The bag test loads ItemCatalog and resets ActorStats before it relies on
 * them.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.engine.ui.graphics.Graphics;
import com.engine.ui.graphics.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules of the shared holders that the scenes, menus and battles rest on. */
@RunWith(RobolectricTestRunner.class)
public class StaticsRulesTest {

	@Test
	public void eachFadeEndsOnceAndTheNextCallStartsAnother() {
		Graphics g = Image.createImage(Config.screenWidth, Config.screenHeight).getGraphics();
		// The count includes the call that returns true: 16 calls return false, then the 17th
		// returns true.
		int frames = 1;
		while (!RandomUtil.fadeOut(g)) {
			frames++;
		}
		assertEquals(17, frames);
		// The call after a finished fade returns false, because it starts a new fade.
		assertFalse(RandomUtil.fadeOut(g));
		frames = 1;
		while (!RandomUtil.fadeIn(g)) {
			frames++;
		}
		assertEquals(17, frames);
		assertFalse(RandomUtil.fadeIn(g));
	}

	@Test
	public void randomNumbersStayBelowTheUpperBound() {
		boolean[] seen = new boolean[4];
		for (int i = 0; i < 500; i++) {
			// Any value outside 0 to 3 would throw on the array index, so passing also shows 4 is
			// never returned.
			seen[RandomUtil.nextInt(2, 4)] = true;
		}
		assertTrue(seen[2] && seen[3]);
	}

	@Test
	public void skillsStopAtLevelTenAndAreLearnedOnce() {
		SkillMenu.learnSkill(3, 20);
		// The second learn of skill 20 adds no entry, so the table holds one.
		SkillMenu.learnSkill(3, 20);
		int slot = SkillMenu.findSkillSlot(3, 20);
		for (int i = 0; i < 12; i++) {
			SkillMenu.upgradeSkill(3, slot);
		}
		assertEquals(10, SkillMenu.getSkillLevel(3, 20));
		assertEquals(1, SkillMenu.entries[3][0].size());
		assertEquals(0, SkillMenu.getSkillLevel(3, 21));
		// At level 10 the cost is 50 plus 5 for each of the 9 levels above 1, that is 95.
		assertEquals(50 + 5 * 9, SkillMenu.getMpCost(20, 3, slot));
	}

	@Test
	public void theBagsStackConsumablesAndTakeEquipmentBack() {
		ItemCatalog.load();
		Config.actorIds = new String[4][];
		ActorStats.reset();
		ActorStats.initActor(0, 1, 380, 130, 90, 500, 350, 0, 8, 0, 0, 0, 100, 5, 5, 0, 0, 1000);
		ActorStats.hp[0] = 300;
		// items[0] holds ids and items[1] the matching counts at the same index, so two adds of
		// item 0 stack to "2".
		ChanceRoll.setFlag("0");
		ChanceRoll.setFlag("0");
		assertEquals("2", ChanceRoll.items[1].elementAt(ChanceRoll.items[0].indexOf("0")));
		// The potion restores 200, taking HP from 300 to 500, and the count drops to "1".
		assertEquals(200, ChanceRoll.useItem(0, 0));
		assertEquals(500, ActorStats.hp[0]);
		assertEquals("1", ChanceRoll.items[1].elementAt(ChanceRoll.items[0].indexOf("0")));
		assertFalse(ChanceRoll.roll(62, false));
		ChanceRoll.setFlag("62");
		// The true call removes the flag, so the false check after it fails.
		assertTrue(ChanceRoll.roll(62, true));
		assertFalse(ChanceRoll.roll(62, false));

		LayerMap.setSlot(1, 0, 24);
		// Clearing a slot sets it to -1 and puts the equipment id 24 into records[0], not into the
		// item bag.
		LayerMap.clearSlot(1, 0);
		assertEquals(-1, LayerMap.slots[1][0]);
		assertTrue(ChanceRoll.records[0].contains("24"));
		assertFalse(ChanceRoll.items[0].contains("24"));
	}

	@Test
	public void stepRowsIgnoreTheirPadding() {
		Progress.step = 28;
		// The step matches any listed entry, and -1 padding never matches, even when the step is
		// -1.
		assertTrue(Progress.checkFlags(new int[]{30, 28, -1}));
		Progress.step = -1;
		assertFalse(Progress.checkFlags(new int[]{-1, -1}));
	}
}
