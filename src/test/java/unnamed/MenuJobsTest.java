package unnamed;

import static org.junit.Assert.assertEquals;

import galrelia.mwzt.GameDriver;

import org.junit.Test;

public class MenuJobsTest extends GameDriver {

	void dump(String s) throws Exception {
		GameCanvas game = game();
		MainMenu m = ((StartScreen2) game).menu;
		System.out.println(s + ": state=" + game.state + " menu=" + (m == null ? "-" : m.state + "/" + m.selectedIndex)
			+ " items=" + ChanceRoll.items[0] + ChanceRoll.items[1] + " recs=" + ChanceRoll.records[0] + ChanceRoll.records[1]
			+ " hp0=" + ActorStats.hp[0] + "/" + ActorStats.getMaxHp(0) + " mp0=" + ActorStats.mp[0] + "/" + ActorStats.getMaxMp(0)
			+ " ess=" + ActorStats.extraB[0] + "," + ActorStats.extraB[1] + " silver=" + ActorStats.selected
			+ " lvl=" + ActorStats.getLevel(0) + "," + ActorStats.getLevel(1) + " party=" + game.party.firstMember + game.party.secondMember + game.party.thirdMember);
	}

	void open(int entry) throws Exception {
		key("9");
		frames(10);
		for (int i = 0; i < entry; i++) {
			key("RIGHT");
		}
		key("FIRE");
		frames(3);
	}

	@Test
	public void explore() throws Exception {
		GameCanvas game = newGame();
		playStory(300);
		frames(5);
		Progress.step = 18;
		game.changeMap(13, 0);
		frames(20);
		dump("ch19 " + Progress.step + " dir=" + game.battleScene.director);
		shot("c19");
		for (int k = 0; k < 10; k++) {
			playStory(20);
			StoryScene st = (StoryScene) game.battleScene.director.stage;
			Sprite sp = game.battleScene.spriteSet.sprites[2];
			System.out.println("step " + st.stepIndex + " frame " + sp.frame + "/" + sp.getFrameCount() + " anim " + sp.animation);
		}
		frames(10);
		dump("after19 " + Progress.step + " dir=" + game.battleScene.director + " map=" + game.battleScene.mapId);
		shot("after19");
		for (int r = 0; r < 2; r++) System.out.println(SkillMenu.entries[r][0] + " " + SkillMenu.entries[r][1] + " " + SkillMenu.entries[r][2]);
		open(3);
		shot("j5-train");
	}
}
