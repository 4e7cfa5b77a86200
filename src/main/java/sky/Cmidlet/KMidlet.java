package sky.Cmidlet;

import unnamed.Config;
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
		ItemCatalog.load();
		GameInfo.loadInfo();
		new GameSetup().initAll(this);
	}

	@Override
	public void onEffectToggle(boolean effect) {
		Config.soundEnabled = effect;
	}

	@Override
	public void onMusicToggle(boolean music) {
		Config.musicEnabled = music;
	}

	@Override
	public void fZ() {
		menuScene = new MainMenuScreen(this, true);
		sceneManager.setScene(menuScene);
		menuScene.show();
	}
}
