package unnamed;

import com.engine.ui.graphics.Graphics;
import com.game.engine.scene.Scene;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import sky.Cmidlet.KMidlet;

/**
 * The game scene: runs one mode per frame by state (the map, a fight, the screens opened over
 * them) and switches modes when one asks for it with stateChanged and nextState. The subclass
 * builds each mode's object in its create* hooks; the game menu runs through paint and the input
 * hooks.
 */
public abstract class GameCanvas extends Scene {
	/**
	 * These are constant variables, so the switches can use them as case labels. pauseState lies
	 * far outside the other values.
	 */
	public final int loadingState = 0;
	public final int introState = 1;
	public final int gameMenuState = 2;
	public final int fightState = 3;
	public final int mapState = 4;
	public final int shopState = 5;
	public final int bigMapState = 6;
	public final int mapPanelState = 7;
	public final int smsState = 8;
	public final int modeSelectState = 9;
	public final int auxState = 10;
	public final int gameEndState = 11;
	public final int titleState = 12;
	public final int pauseState = -99;

	public KMidlet midlet;
	public boolean started;
	public int state;
	public int nextState;
	public boolean stateChanged;
	/** Where a screen opened over the map or a fight goes back to. */
	public int returnState;
	/** Where the game menu goes back to. */
	public int menuState;
	public boolean menuClosed;
	public boolean menuPressed;
	public boolean paused;
	/** The state a pause (GameMidlet) and a chapter (BaseScene.setRunning) go back to. */
	public int savedState;
	/** A chapter gave the world back at savedState (StoryScene's last pages): the map scene ends it. */
	public boolean resumed;

	public Party party;
	public SoundPlayer sound;

	public BaseScene battleScene;
	public MapIntroScene introScene;
	public LoadingPanel loadingScreen;
	public FightScreen fightScreen;
	public BuyMenu buyMenu;
	public int shopId;
	public AuxScreen auxScreen;
	public ModeSelectScreen modeSelectScreen;
	public SmsRewardPage smsRewardPage;
	public int smsType;
	public int smsIndex;
	public int smsParam;
	public boolean smsRelease;
	public MapPanel mapPanel;
	public GameEndScreen gameEndScreen;
	public BigMapScreen bigMapScreen;

	/** The paid pages may be offered. */
	public boolean billingActive = true;
	/** The last paid page was left without its reward. */
	public boolean rejected;
	public boolean flightUnlocked;
	public boolean stealSkillUnlocked;
	public boolean doubleExp;
	public boolean fullVersion;
	public int bonusCounter;
	/** The fight hides its command bar. */
	public boolean hudHidden;
	/** One per chest id (0 to 66): the chest has been opened. */
	public boolean[] eventFlags = new boolean[67];
	/** The step whose save prompt the story does not ask again (StoryScene2.playTalkScene). */
	public int phase = -1;

	public GameCanvas(KMidlet midlet) {
		this.midlet = midlet;
		this.sound = new SoundPlayer(midlet);
		this.party = new Party();
		// The stats, bags, skill lists and slots are static and outlive a GameCanvas, so each new
		// canvas clears them before loading.
		ActorStats.reset();
		Vector[] lists = lists();
		for (int i = 0; i < lists.length; i++) {
			lists[i].removeAllElements();
		}
		for (int i = 0; i < LayerMap.slots.length; i++) {
			for (int j = 0; j < LayerMap.slots[i].length; j++) {
				LayerMap.slots[i][j] = -1;
			}
		}
		SkillTable.learned = new boolean[4][10];
		initActors();
		// The unlocks are read after the stats are reset. They come from Config.saveKeyB, which a
		// new game does not clear.
		loadUnlocks();
	}

	public abstract void initActors();

	public abstract void newGame();

	public abstract void exitMenu();

	public abstract void onPressed(int x, int y);

	public abstract void onKeyPressed(int key);

	public abstract void onDragged(int x, int y);

	public abstract void onKeyReleased(int key);

	/** The game menu, one frame. */
	public abstract void paint(Graphics g);

	/** The touch keys of the screens: the direction pad and the two buttons. */
	public abstract void paintDecor(Graphics g);

	/** The touch keys on the map: the function keys too. */
	public abstract void paintFrame(Graphics g);

	public abstract void createBattleScene();

	public abstract void createGameEndScreen();

	public abstract void createBigMapScreen();

	public abstract void createLoadingScreen();

	public abstract void createFightScreen();

	public abstract void createBuyMenu();

	public abstract void createAuxScreen();

	public abstract void createModeSelectScreen();

	public abstract void createSmsRewardPage();

	public abstract void createMapPanel();

	/** Goes on with the saved game: the map scene sets up its map on the first frame. */
	public final void startDefault() {
		// loadGame calls battleScene.changeMap and sets its resume, so the scene must exist first.
		createBattleScene();
		loadGame();
		state = mapState;
	}

	/**
	 * Opens paid page pageId (SmsRewardPage): it hands back to state rewardState after the reward,
	 * or to backState; release lets go of the screen it was opened from.
	 */
	public final void showPurchase(int pageId, int rewardState, int backState, boolean release) {
		smsType = pageId;
		smsIndex = rewardState;
		smsParam = backState;
		smsRelease = release;
		nextState = smsState;
		stateChanged = true;
	}

	/** Moves the map scene to the map and entrance; it sets them up on its next frame. */
	public final void changeMap(int mapId, int entrance) {
		battleScene.changeMap(mapId, entrance);
	}

	/** The number tables a save holds, in their order: the actors' stats, then what they wear. */
	private static int[][] tables() {
		// This order is the save format. Adding, removing or reordering a table makes older saves
		// load into the wrong tables.
		return new int[][] {ActorStats.level, ActorStats.exp, ActorStats.expToNext, ActorStats.hp, ActorStats.maxHp,
				ActorStats.mp, ActorStats.maxMp, ActorStats.baseAgility, ActorStats.baseAttack, ActorStats.baseCrit,
				ActorStats.rage, ActorStats.baseEvade, ActorStats.skillA, ActorStats.skillB, ActorStats.baseSpeed,
				ActorStats.baseDefense, ActorStats.baseLuck, ActorStats.extraA, ActorStats.baseMagic, ActorStats.extraB,
				ActorStats.agilityBonus, ActorStats.attackBonus, ActorStats.extraC, ActorStats.extraD, ActorStats.extraE,
				ActorStats.evadeBonus, ActorStats.speedBonus, ActorStats.defenseBonus, ActorStats.luckBonus,
				ActorStats.critBonus, ActorStats.magicBonus, ActorStats.stars, LayerMap.slots[0], LayerMap.slots[1],
				LayerMap.slots[2], LayerMap.slots[3]};
	}

	/** The flag tables a save holds, in their order. */
	private boolean[][] flags() {
		return new boolean[][] {ActorStats.maxLevelReached, eventFlags, SkillTable.learned[0], SkillTable.learned[1],
				SkillTable.learned[2], SkillTable.learned[3]};
	}

	/** The lists a save holds, in their order: the two bags, then each actor's learned skills. */
	private static Vector[] lists() {
		// There are four bag lists plus three per SkillMenu.entries row. Example: 4 rows give 16
		// lists.
		Vector[] lists = new Vector[4 + SkillMenu.entries.length * 3];
		lists[0] = ChanceRoll.items[0];
		lists[1] = ChanceRoll.items[1];
		lists[2] = ChanceRoll.records[0];
		lists[3] = ChanceRoll.records[1];
		for (int i = 0; i < SkillMenu.entries.length; i++) {
			for (int j = 0; j < 3; j++) {
				lists[4 + i * 3 + j] = SkillMenu.entries[i][j];
			}
		}
		return lists;
	}

	/**
	 * Saves the game into record 1 of record store Config.saveKeyA, and what was bought into
	 * Config.saveKeyB (kept for every later game). Format, DataOutputStream: the map id and
	 * entrance; the camera x, y, the lead's x, y and direction; the three members' actor ids (-1
	 * for none); Progress.step; ActorStats.selected,
	 * totalExp and retryCount; each table of tables() and then ActorStats.maxLevelReached,
	 * eventFlags and the four rows of SkillTable.learned as an int length and its values; each list
	 * of lists() as an int size and its strings (writeUTF). Config.saveKeyB: flightUnlocked,
	 * stealSkillUnlocked, doubleExp, fullVersion (writeBoolean).
	 */
	public final void saveGame() {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeInt(battleScene.mapId);
			out.writeInt(battleScene.entrance);
			out.writeInt(battleScene.camera.x);
			out.writeInt(battleScene.camera.y);
			out.writeInt(party.sprite.x);
			out.writeInt(party.sprite.y);
			out.writeInt(party.direction);
			out.writeInt(party.firstMember);
			out.writeInt(party.secondMember);
			out.writeInt(party.thirdMember);
			out.writeInt(Progress.step);
			out.writeInt(ActorStats.selected);
			out.writeInt(ActorStats.totalExp);
			out.writeInt(ActorStats.retryCount);
			int[][] tables = tables();
			for (int i = 0; i < tables.length; i++) {
				out.writeInt(tables[i].length);
				for (int j = 0; j < tables[i].length; j++) {
					out.writeInt(tables[i][j]);
				}
			}
			boolean[][] flags = flags();
			for (int i = 0; i < flags.length; i++) {
				out.writeInt(flags[i].length);
				for (int j = 0; j < flags[i].length; j++) {
					out.writeBoolean(flags[i][j]);
				}
			}
			Vector[] lists = lists();
			for (int i = 0; i < lists.length; i++) {
				out.writeInt(lists[i].size());
				for (int j = 0; j < lists[i].size(); j++) {
					// Elements are saved through toString and read back as Strings, so every list
					// holds Strings after a load.
					out.writeUTF(lists[i].elementAt(j).toString());
				}
			}
			writeRecord(Config.saveKeyA, bytes.toByteArray());
			// The first record's bytes have already been copied out by toByteArray, so the stream
			// is reused for the unlock record.
			bytes.reset();
			out.writeBoolean(flightUnlocked);
			out.writeBoolean(stealSkillUnlocked);
			out.writeBoolean(doubleExp);
			out.writeBoolean(fullVersion);
			writeRecord(Config.saveKeyB, bytes.toByteArray());
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Reads the saved game back (the format of saveGame); false when there is none. */
	public final boolean loadGame() {
		byte[] data = readRecord(Config.saveKeyA);
		if (data == null) {
			return false;
		}
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
			// Java evaluates the arguments left to right, which reads the map id before the
			// entrance, in the order they were written.
			battleScene.changeMap(in.readInt(), in.readInt());
			// These are the camera x, y, the lead's x, y and direction, read left to right in the
			// order they were saved.
			battleScene.resume = new int[] {in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt()};
			for (int slot = 1; slot <= 3; slot++) {
				int actor = in.readInt();
				if (actor >= 0) {
					party.setMember(slot, actor);
				} else {
					party.removeMember(slot);
				}
			}
			Progress.step = in.readInt();
			// Example: a saved step of 7 keeps phase 7 and resumes at step 6. A saved step of 6
			// stays at 6.
			phase = Progress.step;
			// Saved in a chapter (odd step): the map comes back at the step before it, so the
			// chapter runs again the way it was reached, without its save prompt.
			Progress.step -= Progress.step & 1;
			ActorStats.selected = in.readInt();
			ActorStats.totalExp = in.readInt();
			ActorStats.retryCount = in.readInt();
			int[][] tables = tables();
			for (int i = 0; i < tables.length; i++) {
				int n = in.readInt();
				for (int j = 0; j < n; j++) {
					tables[i][j] = in.readInt();
				}
			}
			boolean[][] flags = flags();
			for (int i = 0; i < flags.length; i++) {
				int n = in.readInt();
				for (int j = 0; j < n; j++) {
					flags[i][j] = in.readBoolean();
				}
			}
			Vector[] lists = lists();
			for (int i = 0; i < lists.length; i++) {
				// Each list is emptied first, so the save replaces what the list held instead of
				// adding to it.
				lists[i].removeAllElements();
				for (int n = in.readInt(); n > 0; n--) {
					lists[i].addElement(in.readUTF());
				}
			}
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	private void loadUnlocks() {
		byte[] data = readRecord(Config.saveKeyB);
		if (data != null) {
			try {
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
				flightUnlocked = in.readBoolean();
				stealSkillUnlocked = in.readBoolean();
				doubleExp = in.readBoolean();
				fullVersion = in.readBoolean();
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/** Whether a game has been saved. */
	public static boolean hasSave() {
		return readRecord(Config.saveKeyA) != null;
	}

	/** Record 1 of the record store, or null when there is none. */
	private static byte[] readRecord(String key) {
		try {
			com.a.a.l.f store = com.a.a.l.f.c(key, true);
			byte[] data = store.gQ() == 0 ? null : store.bH(1);
			store.gP();
			return data;
		} catch (IOException e) {
			// Any IOException is treated as if there were no record.
			return null;
		}
	}

	private static void writeRecord(String key, byte[] data) throws IOException {
		com.a.a.l.f store = com.a.a.l.f.c(key, true);
		if (store.gQ() == 0) {
			store.f(data, 0, data.length);
		} else {
			store.a(1, data, 0, data.length);
		}
		store.gP();
	}

	@Override
	protected final void render(Graphics g) {
		switch (state) {
		case pauseState:
			paintPause(g);
			break;
		case loadingState:
			loadingScreen.paint(g);
			// Loading moves to the map state directly, without switchState, and so without release
			// or the create hooks.
			if (loadingScreen.progress >= 100) {
				loadingScreen.release();
				loadingScreen = null;
				state = mapState;
			}
			break;
		case introState:
			introScene.paint(g);
			break;
		case gameMenuState:
			// The map keeps running under the game menu, and the menu is drawn over it.
			battleScene.tick(g);
			paint(g);
			paintDecor(g);
			break;
		case fightState:
			fightScreen.paint(g);
			break;
		case mapState:
			battleScene.tick(g);
			if (!party.inputLocked) {
				paintFrame(g);
			}
			break;
		case shopState:
			// The shop opens over a fight when the fight screen is still there, and over the map
			// otherwise.
			if (fightScreen != null) {
				fightScreen.paint(g);
			} else {
				battleScene.tick(g);
			}
			buyMenu.paint(g);
			paintDecor(g);
			break;
		case bigMapState:
			bigMapScreen.paint(g);
			paintDecor(g);
			break;
		case mapPanelState:
			mapPanel.paint(g);
			paintDecor(g);
			break;
		case smsState:
			smsRewardPage.paint(g);
			break;
		case modeSelectState:
			modeSelectScreen.draw(g);
			break;
		case auxState:
			battleScene.tick(g);
			auxScreen.paint(g);
			paintDecor(g);
			break;
		case gameEndState:
			gameEndScreen.handle(g);
			break;
		default:
			break;
		}
		// The switch happens after this frame is drawn, so the new mode first paints on the next
		// frame.
		if (stateChanged) {
			switchState();
		}
	}

	/** The pause screen of both scenes: its title, the message and "tap to resume". */
	public static void paintPause(Graphics g) {
		int w = Config.screenWidth;
		int h = Config.screenHeight;
		g.setClip(0, 0, w, h);
		g.setColor(0);
		g.fillRect(0, 0, w, h);
		g.setColor(0xffffff);
		g.drawString(Config.pauseText[0], w >> 1, 40, 17);
		g.drawString(Config.pauseText[1], w >> 1, (h - Config.font.getHeight()) >> 1, 17);
		g.drawString(Config.pauseText[2], w >> 1, h - 40, 33);
	}

	private void switchState() {
		int from = state;
		int to = nextState;
		stateChanged = false;
		// A paid page opened without release leaves the screen it came from in place, so that
		// screen can be returned to.
		if (to != smsState || smsRelease) {
			release(from);
		}
		// Only the map or a fight is recorded as the place to return to, and a trip to a paid page
		// leaves the record as it was.
		if (to != smsState && (from == mapState || from == fightState)) {
			returnState = from;
			menuState = from;
		}
		// The fight screen stays alive under shops and other screens. It goes only when returning
		// to the map or reaching the end, and the map music restarts only on the map.
		if ((to == mapState || to == gameEndState) && fightScreen != null) {
			fightScreen.dispose();
			fightScreen = null;
			if (to == mapState) {
				sound.play(battleScene.music, true);
			}
		}
		state = to;
		switch (to) {
		case loadingState:
			createLoadingScreen();
			break;
		case fightState:
			// The fight screen is reused when returning from a screen opened over it.
			if (fightScreen == null) {
				createFightScreen();
			}
			break;
		case shopState:
			createBuyMenu();
			break;
		case bigMapState:
			createBigMapScreen();
			break;
		case mapPanelState:
			createMapPanel();
			break;
		case smsState:
			createSmsRewardPage();
			break;
		case modeSelectState:
			if (modeSelectScreen == null) {
				createModeSelectScreen();
			}
			break;
		case auxState:
			createAuxScreen();
			break;
		case gameEndState:
			returnState = titleState;
			createGameEndScreen();
			break;
		case titleState:
			// The title state replaces the game scene with a new main menu.
			midlet.menuScene = new MainMenuScreen(midlet, false);
			midlet.showMenuScene();
			break;
		default:
			break;
		}
	}

	/** Lets go of the object of the mode that is left. */
	private void release(int mode) {
		switch (mode) {
		case introState:
			introScene.update();
			introScene = null;
			// Leaving the intro always starts a new game.
			newGame();
			break;
		case gameMenuState:
			exitMenu();
			break;
		case shopState:
			buyMenu.release();
			buyMenu = null;
			break;
		case bigMapState:
			bigMapScreen.release();
			bigMapScreen = null;
			break;
		case mapPanelState:
			mapPanel.release();
			mapPanel = null;
			break;
		case smsState:
			// The page counts as rewarded only when it was left with pageState 5.
			rejected = smsRewardPage.pageState != 5;
			smsRewardPage.release();
			smsRewardPage = null;
			break;
		case modeSelectState:
			modeSelectScreen.release();
			modeSelectScreen = null;
			break;
		case auxState:
			auxScreen.release();
			auxScreen = null;
			break;
		case gameEndState:
			gameEndScreen.execute();
			gameEndScreen = null;
			break;
		default:
			break;
		}
	}

	private void resume() {
		// Any key or tap ends the pause and returns to the state saved when the pause began.
		state = savedState;
		paused = false;
		sound.start();
	}

	@Override
	protected final void keyPressed(int key) {
		switch (state) {
		case pauseState:
			resume();
			break;
		case gameMenuState:
			onKeyPressed(key);
			break;
		case fightState:
			fightScreen.keyPressed(key);
			break;
		case mapState:
			battleScene.keyPressed(key);
			break;
		case shopState:
			buyMenu.onKeyPressed(key);
			break;
		case bigMapState:
			bigMapScreen.onKeyPressed(key);
			break;
		case mapPanelState:
			mapPanel.onKeyPressed(key);
			break;
		case smsState:
			smsRewardPage.onKeyPressed(key);
			break;
		case modeSelectState:
			modeSelectScreen.onKey(key);
			break;
		case auxState:
			auxScreen.onKeyPressed(key);
			break;
		default:
			break;
		}
	}

	@Override
	protected final void keyReleased(int key) {
		switch (state) {
		case gameMenuState:
			onKeyReleased(key);
			break;
		case mapState:
			battleScene.keyReleased(key);
			break;
		case smsState:
			smsRewardPage.onKeyReleased(key);
			break;
		default:
			break;
		}
	}

	@Override
	protected final void pointerPressed(int x, int y) {
		switch (state) {
		case pauseState:
			resume();
			break;
		case introState:
			introScene.onPointer(x, y);
			break;
		case gameMenuState:
			onPressed(x, y);
			break;
		case fightState:
			fightScreen.pointerPressed(x, y);
			break;
		case mapState:
			battleScene.pointerPressed(x, y);
			break;
		case shopState:
			buyMenu.onPress(x, y);
			break;
		case bigMapState:
			bigMapScreen.onPress(x, y);
			break;
		case mapPanelState:
			mapPanel.onPress(x, y);
			break;
		case smsState:
			smsRewardPage.onPress(x, y);
			break;
		case modeSelectState:
			modeSelectScreen.onPress(x, y);
			break;
		case auxState:
			auxScreen.onPress(x, y);
			break;
		default:
			break;
		}
	}

	@Override
	protected final void pointerDragged(int x, int y) {
		switch (state) {
		case gameMenuState:
			onDragged(x, y);
			break;
		case mapState:
			battleScene.pointerDragged(x, y);
			break;
		case smsState:
			smsRewardPage.onDrag(x, y);
			break;
		default:
			break;
		}
	}

	@Override
	protected final void pointerReleased(int x, int y) {
		if (state == mapState) {
			battleScene.pointerReleased(x, y);
		}
	}
}
