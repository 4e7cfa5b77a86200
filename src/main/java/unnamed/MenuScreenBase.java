/*
 * Runs the title screen as a state machine kept in state: render paints the current state each
 * frame, and the key and touch handlers change it. A music prompt or the menu comes first. OK on a
 * menu option goes through run to help, settings, about or an exit prompt; new game and load go
 * through the loading page (state 7) to the game scene. The subclass supplies its tables from
 * initMenu through setActions, setupMenu, setTexts and setOffsets, the loading page from
 * createLoadingScreen and the touch keys from paintDecor. Touches are turned into the same key
 * codes and sent through keyPressed.
 */
package unnamed;

import com.engine.ui.graphics.Graphics;
import com.game.engine.scene.Scene;

import sky.Cmidlet.KMidlet;
import zenmeRix.main.GameMidlet;

/**
 * The title menu: asks about music first, then shows one option at a time (left and right pick,
 * OK runs it): new game, load, help, settings, about and exit. New game and load show the loading
 * page and hand over to the game scene. The subclass names the options and texts in initMenu.
 */
public abstract class MenuScreenBase extends Scene {
	/**
	 * The values run acts on. actions maps each menu option to one of them, and render reads
	 * options[actionSettings] and options[actionAbout] as the titles of those pages.
	 */
	public final int actionNewGame = 0;
	public final int actionLoad = 1;
	public final int actionHelp = 2;
	public final int actionSettings = 3;
	public final int actionAbout = 4;
	public final int actionExit = 5;

	public GameMidlet midlet;
	/**
	 * 0 music prompt, 1 menu, 2 help, 3 settings, 4 about, 5 exit prompt, 6 overwrite prompt,
	 * 7 loading, 11 paused.
	 */
	public int state;
	/**
	 * The state resume returns to when it leaves the pause state 11.
	 */
	public int savedState;
	public boolean paused;
	public boolean initialized;
	public LoadingPanel loadingScreen;
	public boolean loadRequested;

	public int[] actions;
	public String[] options;
	public int selected;
	public int menuX;
	public int menuY;
	public int[] arrowGaps;
	public int[] colors;
	public int textColor;
	public String[] musicPrompt;
	public String[] exitPrompt;
	public String[] settingsTexts;
	public String[] overwriteTexts;
	public int[][] offsets;
	public int helpTopic;
	public TextBox textBox;

	/**
	 * With askMusic the music waits for the prompt's answer; without it the menu opens at once and
	 * the title music starts at the current volume.
	 */
	public MenuScreenBase(GameMidlet midlet, boolean askMusic) {
		this.midlet = midlet;
		this.textBox = new TextBox('*', '+', '#');
		this.textBox.textColor = 0xffffff;
		if (askMusic) {
			state = 0;
		} else {
			state = 1;
			playMusic();
		}
	}

	public abstract void createLoadingScreen();

	/** The touch keys: the direction pad and the two buttons. */
	public abstract void paintDecor(Graphics g);

	/** Names the options, the actions they run and the texts. */
	public abstract void initMenu();

	public final void setActions(int[] actions) {
		this.actions = actions;
	}

	public final void setupMenu(int layout, int[] arrowGaps, int[] colors, String[] options, int y, int x,
			int textColor, int selected, Object background, String[] musicPrompt, String[] exitPrompt) {
		this.arrowGaps = arrowGaps;
		this.colors = colors;
		this.options = options;
		this.menuY = y;
		this.menuX = x;
		this.textColor = textColor;
		this.selected = selected;
		this.musicPrompt = musicPrompt;
		this.exitPrompt = exitPrompt;
	}

	/** The settings texts (label, hint, ...) and the warning shown before a save is overwritten. */
	public final void setTexts(String[] settingsTexts, String[] overwriteTexts) {
		this.settingsTexts = settingsTexts;
		this.overwriteTexts = overwriteTexts;
	}

	/** Offsets of the music prompt and of the exit prompt. */
	public final void setOffsets(int[][] offsets) {
		this.offsets = offsets;
	}

	private void playMusic() {
		midlet.playMidi("mj1", true);
		midlet.updatePlayback();
	}

	/**
	 * Yes sets volume 2 and no sets 0; the music is started either way and the menu follows.
	 */
	private void answerMusic(boolean on) {
		midlet.volume = on ? 2 : 0;
		playMusic();
		state = 1;
	}

	/**
	 * New game with a save asks first (state 6) whether to overwrite it; load does nothing when
	 * there is no save.
	 */
	private void run(int action) {
		if (action == actionNewGame) {
			if (GameCanvas.hasSave()) {
				state = 6;
			} else {
				startLoading(false);
			}
		} else if (action == actionLoad) {
			if (GameCanvas.hasSave()) {
				startLoading(true);
			}
		} else if (action == actionHelp) {
			helpTopic = 0;
			textBox.reset();
			state = 2;
		} else if (action == actionSettings) {
			state = 3;
		} else if (action == actionAbout) {
			textBox.reset();
			state = 4;
		} else if (action == actionExit) {
			state = 5;
		}
	}

	/**
	 * load is kept for startGame, which hands the game scene !loadRequested, so false means a new
	 * game.
	 */
	private void startLoading(boolean load) {
		loadRequested = load;
		createLoadingScreen();
		state = 7;
	}

	/** The game scene takes over: a new game, or the saved one. */
	private void startGame() {
		midlet.gameScene = new StartScreen2((KMidlet) midlet, !loadRequested);
		midlet.showGameScene();
	}

	/**
	 * Steps outside 0 to 3 are ignored, so volume stays in that range; at 3 a right press does
	 * nothing.
	 */
	private void setVolume(int volume) {
		if (volume >= 0 && volume <= 3) {
			midlet.volume = volume;
			midlet.updatePlayback();
		}
	}

	/**
	 * Reached only from the prompt states 0, 5 and 6. In 0 both answers set the volume; elsewhere
	 * no goes back to the menu, yes in 5 closes the application and yes in 6 starts a new game
	 * over the save.
	 */
	private void answer(boolean yes) {
		if (state == 0) {
			answerMusic(yes);
		} else if (!yes) {
			state = 1;
		} else if (state == 5) {
			midlet.destroyApp(true);
			midlet.notifyDestroyed();
		} else {
			startLoading(false);
		}
	}

	@Override
	protected final void render(Graphics g) {
		if (!initialized) {
			// The subclass fills the tables every state below reads, before anything is drawn,
			// while initialized is false.
			initMenu();
		}
		g.setClip(0, 0, Config.screenWidth, Config.screenHeight);
		g.setColor(0);
		g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
		int w = Config.screenWidth;
		int h = Config.screenHeight;
		// One text line plus 8 pixels of spacing.
		int line = Config.font.getHeight() + 8;
		switch (state) {
		case 0:
			paintPrompt(g, musicPrompt[0], null, musicPrompt[1], musicPrompt[2], offsets[0]);
			break;
		case 1:
			String option = options[selected];
			int half = Config.font.stringWidth(option) >> 1;
			int x = (w >> 1) + menuX;
			// The option is drawn twice, first in colors[1] 2 pixels down and right, then in
			// colors[0], as a shadow.
			g.setColor(colors[1]);
			g.drawString(option, x + 2, menuY + 2, 33);
			g.setColor(colors[0]);
			g.drawString(option, x, menuY, 33);
			g.setColor(textColor);
			// The arrows sit half the option's width plus arrowGaps[0] or arrowGaps[1] out from
			// its centre, so they follow the option's length.
			g.drawString("<", x - half - arrowGaps[0], menuY, 40);
			g.drawString(">", x + half + arrowGaps[1], menuY, 36);
			paintDecor(g);
			break;
		case 2:
			String[][] help = GameText.tables;
			// Row 0 of GameText.tables holds the help titles and row 1 their texts, by topic 0 to
			// 2.
			textBox.drawPanel(g, help[0][helpTopic], help[1][helpTopic]);
			g.setColor(textColor);
			g.drawString("<", Config.panelX - 8, Config.panelY + (Config.panelH >> 1), 40);
			g.drawString(">", Config.panelX + Config.panelW + 8, Config.panelY + (Config.panelH >> 1), 36);
			paintSoftKeys(g, null, exitPrompt[2]);
			paintDecor(g);
			break;
		case 3:
			g.setColor(textColor);
			g.drawString(options[actionSettings], w >> 1, 40, 17);
			g.drawString(settingsTexts[0], (w >> 1) - 90, h >> 1, 40);
			// Three bars growing 8 pixels each (24, 32, 40 high); a bar is lit when its index is
			// below volume, so volume 2 lights the first two.
			for (int i = 0; i < 3; i++) {
				g.setColor(i < midlet.volume ? colors[0] : 0x555555);
				g.fillRect((w >> 1) - 70 + i * 50, (h >> 1) - 24 - i * 8, 40, 24 + i * 8);
			}
			g.setColor(textColor);
			g.drawString(settingsTexts[1], w >> 1, (h >> 1) + line, 17);
			paintSoftKeys(g, null, exitPrompt[2]);
			paintDecor(g);
			break;
		case 4:
			textBox.drawPanel(g, options[actionAbout], GameText.infoText);
			paintSoftKeys(g, null, exitPrompt[2]);
			paintDecor(g);
			break;
		case 5:
			paintPrompt(g, exitPrompt[0], null, exitPrompt[1], exitPrompt[2], offsets[1]);
			break;
		case 6:
			paintPrompt(g, overwriteTexts[1], overwriteTexts[2], exitPrompt[1], exitPrompt[2], null);
			g.setColor(colors[0]);
			g.drawString(overwriteTexts[0], w >> 1, (h >> 1) - 2 * line, 17);
			break;
		case 7:
			loadingScreen.paint(g);
			// Each frame paints the loading page; once its progress reaches 100 the page is
			// released and the game scene takes over.
			if (loadingScreen.progress >= 100) {
				loadingScreen.release();
				loadingScreen = null;
				startGame();
			}
			break;
		case 11:
			GameCanvas.paintPause(g);
			break;
		default:
			break;
		}
	}

	/** A question of one or two lines, with yes on the left soft key and no on the right. */
	private void paintPrompt(Graphics g, String text, String text2, String yes, String no, int[] offset) {
		int dx = offset != null ? offset[0] : 0;
		int dy = offset != null ? offset[1] : 0;
		// The first line sits one font height above the screen's middle, moved by the offset; a
		// second line follows one font height plus 8 lower.
		int y = (Config.screenHeight >> 1) - Config.font.getHeight() + dy;
		g.setColor(textColor);
		g.drawString(text, (Config.screenWidth >> 1) + dx, y, 17);
		if (text2 != null) {
			g.drawString(text2, (Config.screenWidth >> 1) + dx, y + Config.font.getHeight() + 8, 17);
		}
		paintSoftKeys(g, yes, no);
	}

	private void paintSoftKeys(Graphics g, String left, String right) {
		g.setColor(colors[0]);
		if (left != null) {
			g.drawString(left, 10, Config.screenHeight - 10, 36);
		}
		if (right != null) {
			g.drawString(right, Config.screenWidth - 10, Config.screenHeight - 10, 40);
		}
	}

	@Override
	protected final void keyPressed(int key) {
		int input = RandomUtil.menuKey(key); // 0 up, 1 down, 2 left, 3 right, 4 OK, 5 back
		switch (state) {
		case 0:
		case 5:
		case 6:
			if (input == 4) {
				answer(true);
			} else if (input == 5) {
				answer(false);
			}
			break;
		case 1:
			if (input == 0 || input == 2) {
				// Adding length - 1 instead of subtracting 1 keeps the index non-negative: with 6
				// options, 0 goes to 5.
				selected = (selected + options.length - 1) % options.length;
			} else if (input == 1 || input == 3) {
				selected = (selected + 1) % options.length;
			} else if (input == 4) {
				run(actions[selected]);
			}
			break;
		case 2:
			if (input == 2 || input == 3) {
				// Adding 2 modulo 3 steps back: from topic 0, left gives 2 and right gives 1.
				helpTopic = (helpTopic + (input == 2 ? 2 : 1)) % 3;
				textBox.reset();
			} else if (input == 5) {
				state = 1;
			} else {
				textBox.onKeyDown(key);
			}
			break;
		case 3:
			if (input == 2) {
				setVolume(midlet.volume - 1);
			} else if (input == 3) {
				setVolume(midlet.volume + 1);
			} else if (input >= 4) {
				state = 1;
			}
			break;
		case 4:
			if (input == 5) {
				state = 1;
			} else {
				textBox.onKeyDown(key);
			}
			break;
		case 11:
			resume();
			break;
		default:
			break;
		}
	}

	@Override
	protected final void keyReleased(int key) {
		if (state == 2 || state == 4) {
			textBox.onKeyUp(key);
		}
	}

	/**
	 * A touch works as the key of the touch area it hits (RandomUtil.menuTouch), the bottom corners as
	 * the soft keys; a tap on the option runs it.
	 */
	@Override
	protected final void pointerPressed(int x, int y) {
		int input = RandomUtil.menuTouch(x, y);
		// Outside the touch areas, the bottom 60 pixels act as soft keys: within 200 pixels of the
		// left edge as OK, within 200 of the right edge as back.
		if (input < 0 && y > Config.screenHeight - 60) {
			input = x < 200 ? 4 : x > Config.screenWidth - 200 ? 5 : -1;
		}
		// While paused, any touch resumes.
		if (state == 11) {
			resume();
		} else if (input >= 0) {
			// The index picks the key code that menuKey maps back to the same input, so a touch
			// takes the key path.
			keyPressed(new int[] {Config.keyUp, Config.keyDown, Config.keyLeft, Config.keyRight, Config.keyFire,
					Config.keySoftRight}[input]);
		} else if (state == 1 && y > menuY - Config.font.getHeight() - 10 && y < menuY + 10) {
			run(actions[selected]);
		}
	}

	@Override
	protected final void pointerReleased(int x, int y) {
		// Every release reaches the text box, whatever the state.
		textBox.onRelease(x);
	}

	/**
	 * Returns to the state kept in savedState and updates playback now that the pause is over.
	 */
	private void resume() {
		state = savedState;
		paused = false;
		midlet.updatePlayback();
	}
}
