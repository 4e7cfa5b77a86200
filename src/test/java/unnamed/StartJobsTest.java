/*
 * Plays the whole app through GameDriver's launch, key, tap, frames, pause and resume, starting at
 * the title. It checks the title's state numbers, the music player's state and volume, and pixel
 * counts read back from the SceneManager screen bitmap. Each test starts at the music question
 * (state 0) and moves through the menu (state 1) to the page under test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.game.engine.scene.SceneManager;

import galrelia.mwzt.GameDriver;

import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

import org.junit.Test;

/** The start: the title menu and its actions, the opening, the loading page, pause and resume. */
public class StartJobsTest extends GameDriver {
	/**
	 * This is a 24-bit RGB value, because pixels() masks alpha off before comparing.
	 */
	private static final int WHITE = 0xffffff;

	private MenuScreenBase title() throws Exception {
		return midlet().menuScene;
	}

	/** Pixels of colour rgb in the rectangle of the screen. */
	private int pixels(int rgb, int x, int y, int w, int h) throws Exception {
		// The rectangle covers x to x+w-1 and y to y+h-1 and must lie inside the bitmap, as
		// Bitmap.getPixel throws outside it. For example, 320 by 40 is 12800 pixels, of which the
		// tests want more than 300.
		Bitmap screen = SceneManager.getInstance(midlet()).getScreen();
		int n = 0;
		for (int i = x; i < x + w; i++) {
			for (int j = y; j < y + h; j++) {
				n += (screen.getPixel(i, j) & 0xffffff) == rgb ? 1 : 0;
			}
		}
		return n;
	}

	private boolean musicPlays() throws Exception {
		// STARTED is the MIDP Player state for playback that is running.
		return midlet().player.getState() == Player.STARTED;
	}

	/** Moves the title menu on by n options and runs the one shown. */
	private void choose(int n) {
		// Steps are counted from the option the menu shows now, not from the first option. So the
		// repeated choose(1) calls below walk on one option each time.
		for (int i = 0; i < n; i++) {
			key("RIGHT");
		}
		key("FIRE");
		frames(1);
	}

	@Test
	public void launchAsksForMusicThenShowsTheTitleMenu() throws Exception {
		launch();
		frames(2);
		assertTrue(title() instanceof MainMenuScreen);
		assertEquals(0, title().state);
		assertTrue(pixels(WHITE, 160, 140, 320, 40) > 300);
		// Fire at the music question answers yes: state 1, music on at volume level 60.
		key("FIRE");
		frames(1);
		assertEquals(1, title().state);
		assertTrue(musicPlays());
		assertEquals(60, ((VolumeControl) midlet().player.getControl("VolumeControl")).getLevel());
		assertTrue(pixels(title().colors[0], 260, 270, 120, 40) > 300);
	}

	@Test
	public void newGameShowsTheLoadingPageThenPlaysTheOpeningThenChapterOneOnMap17() throws Exception {
		launch();
		frames(2);
		// The first fire answers the music question and the second starts a new game, which shows
		// the loading page as state 7.
		key("FIRE");
		key("FIRE");
		assertEquals(7, title().state);
		LoadingPanel page = title().loadingScreen;
		int progress = page.progress;
		frames(5);
		// Five frames add 15, that is 3 progress per frame.
		assertEquals(progress + 15, page.progress);
		assertTrue(pixels(WHITE, 0, 60, 640, 100) > 200);
		assertTrue(pixels(WHITE, 440, 310, 200, 40) > 200);
		frames(30);
		assertNull(midlet().menuScene);
		assertEquals(game().introState, game().state);
		assertEquals(0, game().introScene.stage);
		// The intro's stage moves on at the tap itself, without a frame in between.
		tap(320, 180);
		assertEquals(1, game().introScene.stage);
		// The loop is bounded at 400 taps of 4 frames each, so a stuck intro fails the assertion
		// instead of hanging.
		for (int i = 0; i < 400 && game().state != game().mapState; i++) {
			tap(320, 180);
			frames(4);
		}
		frames(3);
		BaseScene map = game().battleScene;
		assertEquals(17, map.mapId);
		assertEquals(1, map.entrance);
		assertEquals(1, Progress.step);
		assertTrue(map.director != null);
		assertEquals(0, game().party.firstMember);
		assertEquals(1, game().party.secondMember);
		assertEquals(70, ActorStats.getLevel(0));
	}

	@Test
	public void helpAboutSettingsAndExit() throws Exception {
		launch();
		frames(2);
		// The right soft key at the music question declines music.
		key("SOFT2");
		assertFalse(musicPlays());
		choose(2);
		assertEquals(2, title().state);
		assertTrue(pixels(WHITE, 200, 70, 240, 270) > 1500);
		key("RIGHT");
		assertEquals(1, title().helpTopic);
		key("SOFT2");
		choose(1);
		assertEquals(3, title().state);
		// Volume step 1 starts the music at level 30; stepping back left stops it.
		key("RIGHT");
		assertEquals(1, midlet().volume);
		assertTrue(musicPlays());
		assertEquals(30, ((VolumeControl) midlet().player.getControl("VolumeControl")).getLevel());
		key("LEFT");
		assertFalse(musicPlays());
		key("SOFT2");
		choose(1);
		assertEquals(4, title().state);
		assertTrue(pixels(WHITE, 200, 70, 240, 270) > 1500);
		key("SOFT2");
		choose(1);
		assertEquals(5, title().state);
		// The right soft key on state 5 returns to the menu. There, two fires take the exit option
		// and end the activity.
		key("SOFT2");
		assertEquals(1, title().state);
		key("FIRE");
		key("FIRE");
		assertTrue(controller.get().isFinishing());
	}

	@Test
	public void pauseAndResumeBothScenes() throws Exception {
		launch();
		frames(2);
		key("FIRE");
		pause();
		// Pausing on the title switches to state 11 and stops the music. The state stays 11 after
		// resume until a tap returns to the menu.
		assertEquals(11, title().state);
		assertFalse(musicPlays());
		resume();
		frames(2);
		assertEquals(11, title().state);
		assertTrue(pixels(WHITE, 200, 20, 240, 320) > 500);
		tap(320, 180);
		assertEquals(1, title().state);
		assertTrue(musicPlays());

		key("FIRE");
		frames(35);
		assertEquals(game().introState, game().state);
		// A pause during the intro parks the game in pauseState, and a tap after resume goes back
		// to the intro with music.
		pause();
		assertEquals(game().pauseState, game().state);
		assertFalse(musicPlays());
		resume();
		frames(2);
		assertEquals(game().pauseState, game().state);
		tap(320, 180);
		assertEquals(game().introState, game().state);
		assertTrue(musicPlays());
	}
}
