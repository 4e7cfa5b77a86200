/*
 * Serves as the abstract base MIDlet that owns the MIDI music player, the volume setting and the
 * switch between one menu scene and one game scene. Subclasses supply init and the effect and
 * music toggles. playMidi loads a track, and updatePlayback then applies the volume and starts or
 * stops it. When Config allows, pauseApp stops the music and moves each live scene into its pause
 * state after saving the state to return to. Showing one scene drops the reference to the other
 * before garbage collection.
 */
package zenmeRix.main;

import com.game.engine.scene.SceneManager;

import java.io.IOException;

import javax.microedition.enhance.MIDPHelper;
import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.midlet.MIDlet;

import unnamed.MenuScreenBase;
import unnamed.GameCanvas;
import unnamed.Config;

public abstract class GameMidlet extends MIDlet {
	private VolumeControl volumeControl;
	public int volume;
	public Player player;
	public SceneManager sceneManager;
	public MenuScreenBase menuScene;
	public GameCanvas gameScene;
	public String[] texts;

	public GameMidlet() {
		// init runs from this constructor, before sceneManager is assigned and before any subclass
		// field initializers, so it must not rely on either.
		init();
		System.gc();
		sceneManager = SceneManager.getInstance(this);
	}

	public abstract void init();

	public final void openUrl(final String url) {
		try {
			platformRequest(url);
		} catch (ConnectionNotFoundException ex) {
			ex.printStackTrace();
		}
	}

	public abstract void onEffectToggle(boolean effect);

	public abstract void onMusicToggle(boolean music);

	@Override
	public void pauseApp() {
		if (Config.pauseOnInterrupt && !Config.pauseBlocked) {
			if (volume != 0) {
				try {
					player.stop();
					player.setMediaTime(0L);
				} catch (MediaException ex) {
					ex.printStackTrace();
				}
			}
			if (menuScene != null) {
				// remember the state once, then switch to the pause state
				if (!menuScene.paused) {
					menuScene.savedState = menuScene.state;
					menuScene.paused = true;
				}
				menuScene.state = 11;
			}
			if (gameScene != null) {
				// Without this guard a second pauseApp would save -99 as the state to return to,
				// and the real one would be lost.
				if (!gameScene.paused) {
					gameScene.savedState = gameScene.state;
					gameScene.paused = true;
				}
				gameScene.state = -99;
			}
		}
	}

	@Override
	public void startApp() {
	}

	public final void playMidi(final String s, final boolean b) {
		if (player != null) {
			player.close();
		}
		try {
			// The new player is realized but not started; call updatePlayback to apply the volume
			// and begin playback.
			player = Manager.createPlayer(MIDPHelper.b(getClass(), "/music/" + s + ".mid"), "audio/midi");
			player.realize();
			if (b) {
				// A loop count of -1 repeats the track without end; 1 plays it once.
				player.setLoopCount(-1);
			} else {
				player.setLoopCount(1);
			}
		} catch (IOException e) {
			System.out.println(e.getMessage());
		} catch (MediaException e) {
			System.out.println(e.getMessage());
		}
	}

	@Override
	public void destroyApp(boolean unconditional) {
	}

	public final void updatePlayback() {
		if (!Config.volumeControlDisabled) {
			volumeControl = (VolumeControl) player.getControl("VolumeControl");
			// The level is volume times 30, so volume 3 gives 90 on the 0 to 100 scale; volume 0
			// gives level 0, and the branch below stops and rewinds the track.
			volumeControl.setLevel(volume * 30);
		}
		if (volume != 0) {
			try {
				player.start();
			} catch (MediaException ex) {
				ex.printStackTrace();
			}
		} else {
			try {
				player.stop();
				player.setMediaTime(0L);
			} catch (MediaException ex) {
				ex.printStackTrace();
			}
		}
	}

	public final void setTexts(final String[] s) {
		// Only the first four entries are copied, so s must hold at least four.
		texts = new String[4];
		for (int i = 0; i < texts.length; ++i) {
			texts[i] = s[i];
		}
	}

	public final void showGameScene() {
		if (menuScene != null) {
			// Dropping the menu before System.gc lets its memory be reclaimed; showMenuScene
			// afterwards needs a newly assigned menuScene, and showGameScene needs a non-null
			// gameScene.
			menuScene = null;
		}
		System.gc();
		sceneManager.setScene(gameScene);
		gameScene.show();
	}

	public final void showMenuScene() {
		if (gameScene != null) {
			gameScene = null;
		}
		System.gc();
		sceneManager.setScene(menuScene);
		menuScene.show();
	}
}
