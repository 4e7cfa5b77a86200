package sky.Cmidlet;

import unnamed.GameInfo;
import unnamed.GameSetup;
import unnamed.ItemCatalog;
import unnamed.MainMenuScreen;
import zenmeRix.main.GameMidlet;

/**
 * The game's MIDlet: sets the game up when it is created and starts on the title menu.
 */
public final class KMidlet extends GameMidlet {
	@Override
	public void init() {
		// The catalog and game info are loaded before initAll sets up the rest.
		ItemCatalog.load();
		GameInfo.loadInfo();
		new GameSetup().initAll(this);
	}

	/** The game has no sound effects. */
	@Override
	public void onEffectToggle(boolean effect) {
	}

	/** Nothing to do: the music follows the volume (GameMidlet.updatePlayback). */
	@Override
	public void onMusicToggle(boolean music) {
	}

	@Override
	public void startApp() {
		// The scene is set on the manager before it is shown.
		menuScene = new MainMenuScreen(this, true);
		sceneManager.setScene(menuScene);
		menuScene.show();
	}
}
