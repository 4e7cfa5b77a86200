package unnamed;

import org.junit.After;
import org.junit.Test;

import galrelia.mwzt.GameDriver;

public class PageJobsTest extends GameDriver {
	@After
	public void unpaid() {
		com.a.a.q.c.setSendSucceeds(false);
	}

	private void p(String s) throws Exception {
		GameCanvas g = game();
		System.out.println(s + " state=" + g.state + " ret=" + g.returnState + " step=" + Progress.step + " sel=" + ActorStats.selected
				+ " ms=" + g.modeSelectScreen + (g.modeSelectScreen != null ? " opts=" + java.util.Arrays.toString(g.modeSelectScreen.options) + " selx=" + g.modeSelectScreen.selected + " pop=" + g.modeSelectScreen.inPopup : "")
				+ " sms=" + (g.smsRewardPage != null ? g.smsRewardPage.pageState : -1) + " rej=" + g.rejected);
	}

	@Test
	public void story() throws Exception {
		GameCanvas g = newGame();
		playStory(300);
		frames(5);
		Progress.step = 26;
		g.party.setMember(3, 2);
		g.battleScene.setRunning(true);
		for (int i = 0; i < 400 && g.state != g.smsState; i++) {
			if (i % 2 == 0) key("FIRE"); else tap(320, 180);
			frames(2);
			if (i % 10 == 0) System.out.println("i=" + i + " step=" + Progress.step + " dir=" + g.battleScene.director + (g.battleScene.director != null && g.battleScene.director.stage != null ? " idx=" + g.battleScene.director.stage.stepIndex + " st=" + g.battleScene.director.started : ""));
			if (i == 20) shot("tt");
		}
		p("story-sms");
		shot("t0");
		key("SOFT1");
		frames(3);
		p("sent");
		shot("t1");
		key("SOFT2");
		frames(3);
		p("back");
		shot("t2");
		key("SOFT2");
		frames(3);
		p("back2");
		shot("t3");
		for (int i = 0; i < 10; i++) { key("FIRE"); frames(2);} 
		p("after");
		shot("t4");
	}

	@Test
	public void fight() throws Exception {
		GameCanvas g = newGame();
		playStory(300);
		frames(5);
		ActorStats.hp[0] = 0;
		ActorStats.hp[1] = 0;
		g.nextState = g.fightState;
		g.stateChanged = true;
		frames(2);
		for (int i = 0; i < 400 && g.state == g.fightState; i++) {
			if (i % 2 == 0) key("FIRE"); else tap(320, 180);
			frames(2);
		}
		p("fight-sms");
		shot("f0");
		key("SOFT1");
		frames(3);
		p("sent");
		key("SOFT2");
		frames(3);
		p("back");
		key("SOFT2");
		frames(3);
		p("back2");
		shot("f1");
		for (int i = 0; i < 100 && g.state == g.fightState; i++) {
			if (i % 2 == 0) key("FIRE"); else tap(320, 180);
			frames(2);
		}
		p("after");
		shot("f2");
		g.stateChanged = true; g.nextState = g.gameEndState; frames(2); p("ge"); shot("g0"); frames(30); shot("g1");
		for (int i = 0; i < 300 && g.state == g.gameEndState; i++) frames(1);
		p("end");
		shot("f3");
	}

	@Test
	public void paid() throws Exception {
		com.a.a.q.c.setSendSucceeds(true);
		GameCanvas g = newGame();
		playStory(300);
		frames(5);
		key("0");
		key("DOWN");
		key("FIRE");
		frames(3);
		key("SOFT1");
		frames(4);
		p("paid");
		shot("p0");
		key("SOFT2");
		frames(3);
		p("paid-back");
		shot("p1");
	}

	public void explore() throws Exception {
		GameCanvas g = newGame();
		playStory(300);
		frames(5);
		p("map");
		key("0");
		frames(3);
		p("menu");
		shot("m0");
		key("DOWN");
		frames(3);
		shot("m1");
		p("down");
		key("FIRE");
		frames(4);
		shot("m2");
		p("popup");
		key("SOFT1");
		frames(2);
		p("sms1");
		shot("s0");
		frames(3);
		p("sms2");
		shot("s1");
		key("SOFT2");
		frames(3);
		p("back1");
		shot("s2");
		key("SOFT2");
		frames(3);
		p("back2");
		shot("s3");
	}
}
