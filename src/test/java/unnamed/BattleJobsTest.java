package unnamed;

import java.lang.reflect.Field;

import org.junit.Test;

import galrelia.mwzt.GameDriver;

public class BattleJobsTest extends GameDriver {
	@Test
	public void explore() throws Exception {
		GameCanvas game = newGame();
		playStory(200);
		System.out.println("state " + game.state + " step " + Progress.step + " map " + game.battleScene.mapId);
		Field f = BaseScene.class.getDeclaredField("monsters");
		f.setAccessible(true);
		int[][] m = (int[][]) f.get(game.battleScene);
		System.out.println("lead " + game.party.sprite.x + "," + game.party.sprite.y + " cam " + game.battleScene.camera.x + "," + game.battleScene.camera.y);
		for (int[] r : m) System.out.println("monster " + r[0] + "," + r[1]);
		System.out.println("party " + game.party.firstMember + " " + game.party.secondMember + " " + game.party.thirdMember);
		shot("map");
		for (int i = 0; i < 80 && game.state != game.fightState; i++) { key("DOWN"); frames(1); }
		System.out.println("after walk state " + game.state + " lead " + game.party.sprite.x + "," + game.party.sprite.y);
		frames(2);
		shot("fight0");
		FightScreen fs = game.fightScreen;
		for (int i = 0; i < 40; i++) { frames(1); }
		System.out.println("phase " + fs.phase + " activeHero " + fs.activeHero + " enemies " + fs.enemies.length + " intro " + fs.introDialog + " story " + fs.storyBattle);
		for (EncounterBase e : fs.enemies) System.out.println(" enemy " + e.stage + " " + e.name + " hp " + e.hp + " speed " + e.speed + " state " + e.state);
		for (Actor a : fs.ownUnits) System.out.println(" hero " + a.memberId + " hp " + ActorStats.hp[a.memberId] + " state " + a.state);
		shot("fight1");
		int lastTurn = -2;
		for (int i = 0; i < 3000 && game.state == game.fightState; i++) {
			if (fs.turnIndex != lastTurn) { lastTurn = fs.turnIndex; System.out.println("frame " + i + " turn " + fs.turnIndex + " side " + fs.turnOrder[fs.turnIndex][0] + " idx " + fs.turnOrder[fs.turnIndex][1] + " ehp " + fs.enemies[0].hp + "/" + fs.enemies[fs.enemies.length-1].hp + " hhp " + ActorStats.hp[0] + "/" + ActorStats.hp[1] + " phase " + fs.phase); }
			if (fs.phase == 1 || fs.phase == 2 || fs.phase == 6) { key("FIRE"); }
			if (i == 30) shot("fight2");
			if (fs.phase == 6 && i % 50 == 0) shot("victory");
			frames(1);
		}
		System.out.println("end state " + game.state + " exp " + ActorStats.exp[0] + " lv " + ActorStats.level[0] + " money " + ActorStats.selected);
	}
}
