package unnamed;

import android.view.KeyEvent;

import org.junit.Test;

import galrelia.mwzt.GameDriver;

public class MapJobsTest extends GameDriver {
	private void hold(int code, int n) {
		controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		frames(n);
		controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		frames(1);
	}

	private String where() throws Exception {
		GameCanvas g = game();
		BaseScene s = g.battleScene;
		return "map=" + s.mapId + "/" + s.entrance + " step=" + Progress.step + " state=" + g.state + " at=" + (g.party.sprite.x - s.camera.x) + "," + (g.party.sprite.y - s.camera.y) + " cam=" + s.camera.x + "," + s.camera.y + " popup=" + s.popup + " dir=" + s.director;
	}

	@Test
	public void explore() throws Exception {
		GameCanvas g = newGame();
		playStory(300);
		frames(2);
		System.out.println("A " + where());
		hold(KeyEvent.KEYCODE_DPAD_RIGHT, 106);
		hold(KeyEvent.KEYCODE_DPAD_UP, 140);
		System.out.println("E " + where());
		hold(KeyEvent.KEYCODE_DPAD_LEFT, 35);
		System.out.println("F " + where());
		frames(3);
		System.out.println("G " + where());
		shot("z-map15");
		// save point 293,512
		hold(KeyEvent.KEYCODE_DPAD_RIGHT, 5);
		hold(KeyEvent.KEYCODE_DPAD_UP, 40);
		System.out.println("H " + where());
		key("FIRE");
		frames(2);
		System.out.println("I " + where());
		shot("z-save");
		key("FIRE");
		frames(2);
		System.out.println("J " + where() + " aux=" + g.auxScreen.mode + " " + g.auxScreen.message);
		shot("z-save2");
		ActorStats.hp[0] = 1;
		key("FIRE");frames(2);
		key("FIRE");frames(2);
		System.out.println("K " + where() + " aux=" + g.auxScreen.mode + " " + g.auxScreen.message);
		shot("z-save3");
		key("FIRE");frames(2);
		System.out.println("L " + where() + " aux=" + g.auxScreen.mode + " " + g.auxScreen.message);
		shot("z-save4");
		key("FIRE");frames(2);
		System.out.println("M " + where() + " aux=" + g.auxScreen.mode + " " + g.auxScreen.message+ " silver=" + ActorStats.selected);
		key("DOWN");frames(2);
		key("FIRE");frames(2);
		System.out.println("N " + where() + " aux=" + g.auxScreen.mode + " " + g.auxScreen.message + " save=" + GameCanvas.hasSave());
		shot("z-save5");
		key("FIRE");frames(2);
		key("SOFT2");frames(2);
		System.out.println("O " + where());
		hold(KeyEvent.KEYCODE_DPAD_DOWN, 50);
		System.out.println("P " + where());
		frames(5);
		System.out.println("Q " + where());
	}
}
