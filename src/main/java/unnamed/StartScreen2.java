/*
 * Acts as the game canvas that creates each screen on demand and routes the menu flow. While a
 * MainMenu exists, paint and all input go to it. Once the menuClosed flag is raised, paint
 * releases the menu and switches to returnState. newGame fills party stats, skills and flags
 * through initData, then starts a fresh battle scene on map 17 at entrance 1.
 */
package unnamed;

import com.engine.ui.graphics.Graphics;
import sky.Cmidlet.KMidlet;

public final class StartScreen2 extends GameCanvas {
	public MainMenu menu;

	/**
	 * autoStart enters introState and builds the intro scene; otherwise startDefault chooses the
	 * start.
	 */
	public StartScreen2(KMidlet midlet, boolean autoStart) {
		super(midlet);
		this.started = true;
		if (autoStart) {
			this.state = this.introState;
			initStage();
		} else {
			startDefault();
		}
	}

	/**
	 * Raises actors 0 and 1 by 69 levels each and fills slots 0–4 for both. Actor 0's slot 0 gets
	 * 18 and actor 1's gets 24; the other slots get the same values for both. It then learns
	 * skills 0–5 for actor 0 and 6–11 for actor 1, and upgrades indices 0–5 nine times for each.
	 * The final loop sets flags "0" and "1" five times each, and "12" and "13" three times (i = 2,
	 * 3, 4).
	 */
	private static void initData() {
		ActorStats.setSelected(1000);
		for (int i = 0; i < 69; i++) {
			ActorStats.levelUp(0);
			ActorStats.levelUp(1);
		}
		LayerMap.setSlot(0, 0, 18);
		LayerMap.setSlot(0, 1, 42);
		LayerMap.setSlot(0, 2, 48);
		LayerMap.setSlot(0, 3, 54);
		LayerMap.setSlot(0, 4, 60);

		LayerMap.setSlot(1, 0, 24);
		LayerMap.setSlot(1, 1, 42);
		LayerMap.setSlot(1, 2, 48);
		LayerMap.setSlot(1, 3, 54);
		LayerMap.setSlot(1, 4, 60);

		// HP and MP are filled only after the level-ups and slots, so they match the final
		// maximums.
		ActorStats.hp[0] = ActorStats.getMaxHp(0);
		ActorStats.hp[1] = ActorStats.getMaxHp(1);
		ActorStats.mp[0] = ActorStats.getMaxMp(0);
		ActorStats.mp[1] = ActorStats.getMaxMp(1);

		SkillMenu.learnSkill(0, 0);
		SkillMenu.learnSkill(0, 1);
		SkillMenu.learnSkill(0, 2);
		SkillMenu.learnSkill(0, 3);
		SkillMenu.learnSkill(0, 4);
		SkillMenu.learnSkill(0, 5);

		SkillMenu.learnSkill(1, 6);
		SkillMenu.learnSkill(1, 7);
		SkillMenu.learnSkill(1, 8);
		SkillMenu.learnSkill(1, 9);
		SkillMenu.learnSkill(1, 10);
		SkillMenu.learnSkill(1, 11);

		for (int i = 0; i < 9; i++) {
			SkillMenu.upgradeSkill(0, 0);

			SkillMenu.upgradeSkill(0, 1);

			SkillMenu.upgradeSkill(0, 2);

			SkillMenu.upgradeSkill(0, 3);

			SkillMenu.upgradeSkill(0, 4);

			SkillMenu.upgradeSkill(0, 5);

			SkillMenu.upgradeSkill(1, 0);

			SkillMenu.upgradeSkill(1, 1);

			SkillMenu.upgradeSkill(1, 2);

			SkillMenu.upgradeSkill(1, 3);

			SkillMenu.upgradeSkill(1, 4);

			SkillMenu.upgradeSkill(1, 5);
		}

		for (int i = 0; i < 5; i++) {
			ChanceRoll.setFlag("0");
			ChanceRoll.setFlag("1");
			if (i > 1) {
				ChanceRoll.setFlag("12");
				ChanceRoll.setFlag("13");
			}
		}
	}

	private void ensureMenu() {
		if (this.menu == null)
			this.menu = new MainMenu(this);
	}

	private void initStage() {
		this.introScene = new MapIntroScene(this);
	}

	@Override
	public final void initActors() {
		// The four actors differ only in the fourth to seventh and the ninth arguments.
		ActorStats.initActor(0, 1, 380, 130, 90,
				500, 350, 0, 8, 0, 0,
				0, 100, 5, 5,
				0, 0, 1000);

		ActorStats.initActor(1, 1, 380, 120, 80,
				470, 340, 0, 10, 0, 0,
				0, 100, 5, 5,
				0, 0, 1000);

		ActorStats.initActor(2, 1, 380, 125, 85,
				480, 330, 0, 7, 0, 0,
				0, 100, 5, 5,
				0, 0, 1000);

		ActorStats.initActor(3, 1, 380, 115, 75,
				475, 360, 0, 9, 0, 0,
				0, 100, 5, 5,
				0, 0, 1000);
	}

	/**
	 * Presses are forwarded only while a menu exists; otherwise they are dropped.
	 */
	@Override
	public final void onPressed(int x, int y) {
		if (this.menu != null)
			this.menu.onPressed(x, y);
	}

	@Override
	public final void paint(Graphics g) {
		// On the first frame without a menu, this only records menuState as the return target and
		// creates the menu; drawing starts on the next frame.
		if (this.menu == null) {
			this.returnState = this.menuState;
			ensureMenu();
		} else {
			this.menu.paint(g);
			// After the last menu frame, the battle scene is deactivated, the menu is released and
			// nulled, and menuClosed is cleared so the switch happens once. The state then moves
			// to returnState.
			if (this.menuClosed) {
				if (this.battleScene != null)
					this.battleScene.active = false;
				exitMenu();
				System.gc();
				this.menuClosed = false;
				this.state = this.returnState;
			}
		}
	}

	@Override
	public final void paintDecor(Graphics g) {
		// Skipped while dialogLayout is not loaded; otherwise draws the same two pieces as the
		// main menu screen.
		if (Config.dialogLayout != null) {
			g.setClip(30, 192, 138, 138);
			g.drawImage(Config.dialogLayout, 22, 134, 20);
			g.setClip(512, 231, 98, 99);
			g.drawImage(Config.dialogLayout, 345, 148, 20);
			g.setClip(0, 0, Config.screenWidth, Config.screenHeight);
		}
	}

	@Override
	public final void createBattleScene() {
		this.battleScene = new BattleScene(this);
	}

	@Override
	public final void onKeyPressed(int key) {
		if (this.menu != null)
			this.menu.onKeyPressed(key);
	}

	@Override
	public final void onDragged(int x, int y) {
		if (this.menu != null)
			this.menu.onDragged(x, y);
	}

	@Override
	public final void newGame() {
		// Party members are set before initData and experience is reset after it. A new battle
		// scene replaces any old one and gets its map and entrance before start is called.
		Progress.step = 0;
		this.party.setMember(1, 0);
		this.party.setMember(2, 1);
		initData();
		ActorStats.totalExp = 0;
		createBattleScene();
		this.battleScene.mapId = 17;
		this.battleScene.entrance = 1;
		this.battleScene.start();
	}

	@Override
	public final void exitMenu() {
		if (this.menu != null) {
			this.menu.releaseResources();
			this.menu = null;
		}
	}

	@Override
	public final void createGameEndScreen() {
		this.gameEndScreen = new GameEndScreen(this);
	}

	@Override
	public final void createBigMapScreen() {
		this.bigMapScreen = new BigMapScreen(this);
	}

	@Override
	public final void onKeyReleased(int key) {
		if (this.menu != null)
			this.menu.onKeyReleased(key);
	}

	@Override
	public final void paintFrame(Graphics g) {
		// Draws a top-left 280×55 piece in addition to the two decoration pieces, then restores
		// the full-screen clip.
		if (Config.dialogLayout != null) {
			g.setClip(0, 0, 280, 55);
			g.drawImage(Config.dialogLayout, 0, 0, 20);
			g.setClip(30, 192, 138, 138);
			g.drawImage(Config.dialogLayout, 22, 134, 20);
			g.setClip(512, 231, 98, 99);
			g.drawImage(Config.dialogLayout, 345, 148, 20);
			g.setClip(0, 0, Config.screenWidth, Config.screenHeight);
		}
	}

	@Override
	public final void createLoadingScreen() {
		// An existing loading screen is reused, so its tip and progress carry over.
		if (this.loadingScreen == null)
			this.loadingScreen = new LoadingScreen();
	}

	@Override
	public final void createFightScreen() {
		this.fightScreen = new FightScreen(this);
	}

	@Override
	public final void createBuyMenu() {
		// While a fight screen exists, a new shop with id 0 always replaces the current one.
		// Otherwise a shop is built from shopId only when none exists, so a changed shopId takes
		// effect only after buyMenu is cleared.
		if (this.fightScreen != null) {
			this.buyMenu = new BuyMenu(this, 0);
		} else if (this.buyMenu == null)
			this.buyMenu = new BuyMenu(this, this.shopId);
	}

	@Override
	public final void createAuxScreen() {
		this.auxScreen = new AuxScreen(this);
	}

	@Override
	public final void createModeSelectScreen() {
		this.modeSelectScreen = new ModeSelectScreen(this);
	}

	@Override
	public final void createSmsRewardPage() {
		this.smsRewardPage = new SmsRewardPage(this, this.smsType, this.smsIndex, this.smsParam);
	}

	@Override
	public final void createMapPanel() {
		// Needs an existing battle scene, since the panel takes its current map id.
		this.mapPanel = new MapPanel(this, this.battleScene.mapId);
	}
}
