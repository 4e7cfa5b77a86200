package unnamed;

import galrelia.mwzt.GameDriver;

import org.junit.Test;

public class StartJobsTest extends GameDriver {
	@Test
	public void explore() throws Exception {
		launch();
		frames(2);
		key("FIRE"); frames(2);
		pause(); resume(); frames(2); tap(320, 180); frames(2);
		System.out.println("menu " + midlet().menuScene.state + " game " + game().state + " paused " + game().paused);
		key("FIRE"); frames(40);
		shot("np");
		System.out.println("game " + game().state + " paused " + game().paused);
	}
}
