/*
 * Runs the player's side of a turn-based battle on top of BattleScene2: each frame paintScene
 * draws the shaking, mirrored background and scrolling overlay, and paintCommandMenu switches on
 * menuState2 to draw the HUD, the skill list or the item grid. menuKey and menuPointer send input
 * to per-state handlers, which only change menuState2, tabIndex, skillIndex or the item grid. The
 * draw methods then apply the chosen skill or item and move the state on. startAction resets the
 * per-turn UI so the next paint rebuilds the head sprite and slides the panels in, and input is
 * ignored until that slide ends. The BattleScene2 hooks near the end build heroes, enemies, texts
 * and music from BattleData and the party.
 */
package unnamed;

import com.engine.ui.graphics.Graphics;
import com.engine.ui.graphics.Image;

/**
 * Battle screen built on BattleScene2. Its UI is a state machine keyed on menuState2: 0 command
 * bar, 1 open the shop, 2 skill list, 3 reset options, 4 item grid, 5 灭魂九天 prompt, 6 skill
 * confirm, 7 not-enough-MP dialog, 8 item confirm, 9 item-refused dialog.
 * The right soft key or the back area on the command bar starts the escape (the base's phase 7).
 */
public final class FightScreen extends BattleScene2 {
	public Image frameTop;
	public Image frameRight;
	public Image barTex;
	public Image scrollTex;
	public Image numberFont;
	public Image headBarTex;
	public Image arrowTex;
	public Image pressTex;
	public Image monTex;
	public Image sIconTex;
	public Image wordTex;
	public Image wordsTex1;
	public Image wordsTex;
	public Image num3Tex;
	public Image num2Tex;
	public Sprite headSprite;
	public Image highlightTex;

	public TextBox tokenizer;
	public ConfirmDialog menu;
	public ItemGrid itemGrid;
	public BattleData stageData;

	public boolean blinkUp;
	/**
	 * Counts 0 to 2 and back while blinkUp says which way it moves; drawBlink insets its red
	 * rectangle by this many pixels on each side.
	 */
	public byte blinkPhase;
	/**
	 * Frame counter for the full-screen flash, cycling 0 to 8 with three frames per colour.
	 */
	public byte flashPhase;
	public int shakeOffset;
	/**
	 * Counts shake frames; paintScene clears extraFlag once it passes 3, so a shake lasts about
	 * five frames.
	 */
	public int shakeTimer;
	/**
	 * Horizontal offset of the two scrollTex copies, moved 64 px left each frame and reset to 0
	 * after a full screen width.
	 */
	public int bgScroll;
	/**
	 * Swings between -2 and 2 under the control of pulseUp, stepping once per drawBattle call.
	 */
	public int pulseCounter;
	public boolean pulseUp;
	/**
	 * Highlighted command tab; confirming it opens menuState2 tabIndex + 1, and startAction and
	 * the first HUD frame both set it to 2.
	 */
	public int tabIndex;
	/**
	 * Slide-in offset of the HUD panels, from -15 up to 0 in steps of 3; menuKey and menuPointer
	 * act only when it is 0.
	 */
	public int scrollOffset;
	/**
	 * Cursor row in the six-entry skill list, kept in 0 to 5 by wrap-around in both the key and
	 * touch handlers.
	 */
	public int skillIndex;
	/**
	 * States 1 and 3 last a single frame, because paintCommandMenu runs advanceTurn or
	 * reloadOptions and both set the state back to 0.
	 */
	public int menuState2;

	public FightScreen(GameCanvas canvas) {
		super(canvas);
		Config.font.getHeight();
		this.menuState2 = 0;
		this.frameTop = RandomUtil.loadImage("/fight/ui1");
		this.frameRight = RandomUtil.loadImage("/fight/ui2");
		this.barTex = RandomUtil.loadImage("/fight/t");
		this.headBarTex = RandomUtil.loadImage("/fight/he");
		this.arrowTex = RandomUtil.loadImage("/fight/fj");
		this.scrollTex = RandomUtil.loadImage("/fight/sd");
		this.pressTex = RandomUtil.loadImage("/fight/press1");
		this.numberFont = RandomUtil.loadImage("/fight/numf");
		this.wordTex = RandomUtil.loadImage("/ui/word");
		this.num3Tex = RandomUtil.loadImage("/ui/num3");
		this.num2Tex = RandomUtil.loadImage("/ui/num2");
		this.monTex = RandomUtil.loadImage("/ui/mon");
		this.wordsTex = RandomUtil.loadImage("/ui/words");
		this.sIconTex = RandomUtil.loadImage("/ui/sicon");
		this.wordsTex1 = RandomUtil.loadImage("/ui/words1");
		this.tokenizer = new TextBox('/', '+', '#');
		this.menu = new ConfirmDialog();
        // The grid is placed relative to the screen origin, and its frame is drawn around it in
        // drawActionPhase at matching offsets.
        this.itemGrid = new ItemGrid(Config.originX + 12 + 24, Config.originY + 44 + 20, 7, 4);
		// A copy of bgImage created with transform 2, which in MIDP Sprite constants is
		// TRANS_MIRROR. drawHighlight draws it beside the original.
		this.highlightTex = Image.createImage(bgImage, 0, 0, bgImage.getWidth(), bgImage.getHeight(), 2);
		this.headDelay = 5;
	}
	
	/**
	 * Clears the pending choice (selection, targets, skill flag), sets targetCount to 1 and
	 * restores phase and titleIndex from the base's pairSize and singleSize fields, then returns
	 * to the command bar.
	 */
	private void reloadOptions() {
		this.selection = null;
		this.targetCount = 1;
		this.phase = pairSize;
		this.titleIndex = singleSize;
		this.usingSkill = false;
		if (this.targets != null) {
			this.targets = null;
		}
		this.menuState2 = 0;
	}
	private void handleTouch(int x, int y) {
		// Buttons are tested in a fixed order and only the first hit counts; escapeButton opens
		// state 5, while backArea sets the base phase 7 directly.
		if (RandomUtil.hitTest(x, y, Config.resetButton, true)) {
			this.menuState2 = 3;
		} else if (RandomUtil.hitTest(x, y, Config.skillButton, true)) {
			this.menuState2 = 2;
		} else if (RandomUtil.hitTest(x, y, Config.itemButton, true)) {
			this.menuState2 = 4;
		} else if (RandomUtil.hitTest(x, y, Config.advanceButton, true)) {
			this.menuState2 = 1;
		} else if (RandomUtil.hitTest(x, y, Config.escapeButton, true)) {
			menuState2 = 5;
		} else if (RandomUtil.hitTest(x, y, Config.backArea, true)) {
			this.phase = 7;
		}
	}	
	/**
	 * Requests a switch to the game's shop state; GameCanvas acts on stateChanged and nextState,
	 * and menuState2 returns to 0 for when the battle is shown again.
	 */
	private void advanceTurn() {
		this.game.stateChanged = true;
		this.game.nextState = this.game.shopState;
		this.menuState2 = 0;
	}
	
	/**
	 * Touch counterpart of cycleSkill: touchDown and touchUp move the cursor with wrap-around,
	 * touchArea asks for confirmation (state 6), backArea returns to the command bar.
	 */
	private void handleSkillClick(int x, int y) {
		if (RandomUtil.hitTest(x, y, Config.touchDown, true)) {
			if (++this.skillIndex > 5) {
				this.skillIndex = 0;
			}
		} else if (RandomUtil.hitTest(x, y, Config.touchUp, true)) {
			if (--this.skillIndex < 0) {
				this.skillIndex = 5;
			}
		} else if (RandomUtil.hitTest(x, y, Config.touchArea, true)) {
			this.menuState2 = 6;
		} else if (RandomUtil.hitTest(x, y, Config.backArea, true)) {
			this.menuState2 = 0;
		}
	}
	
	/**
	 * Down or 8 moves the cursor forward and Up or 2 moves it back, both wrapping over the six
	 * rows, so Up at row 0 gives 5. Confirming only sets state 6, and drawSkillChoice decides on
	 * the next paint whether the skill can be used.
	 */
	private void cycleSkill(int key) {
		if (key == Config.keyDown || key == Config.keyNum8) {
			if (++this.skillIndex > 5) {
				this.skillIndex = 0;
			}
		} else if (key == Config.keyUp || key == Config.keyNum2) {
			if (--this.skillIndex < 0) {
				this.skillIndex = 5;
			}
		} else if (key == Config.keySoftLeft || key == Config.keyNum5 || key == Config.keyFire) {
			this.menuState2 = 6;
		} else if (key == Config.keySoftRight) {
			this.menuState2 = 0;
		}
	}
	
	/**
	 * Every key is passed to the grid first so it can move its cursor. Confirm keys open state 8
	 * only when the inventory vector is non-empty, because drawActionPhase reads the entry at
	 * selectedIndex.
	 */
	private void handleActionKey(int key) {
		this.itemGrid.keyPressed(key);
		if (key == Config.keySoftRight) {
			this.menuState2 = 0;
		} else if (key == Config.keyFire || key == Config.keyNum5 || key == Config.keySoftLeft) {
			if (ChanceRoll.items[0].size() != 0) {
				this.menuState2 = 8;
			}
		}
	}
	
	/**
	 * The grid sees the touch before the buttons are tested, so a tap on a cell moves the
	 * selection even when it is not on touchArea or backArea.
	 */
	private void handleItemClick(int x, int y) {
		this.itemGrid.pointerPressed(x, y);
		if (RandomUtil.hitTest(x, y, Config.touchArea, true)) {
			if (ChanceRoll.items[0].size() != 0) {
				this.menuState2 = 8;
			}
		} else if (RandomUtil.hitTest(x, y, Config.backArea, true)) {
			this.menuState2 = 0;
		}
	}
	/**
	 * Handles the command bar: Left/Right (or 4/6) cycle tabIndex with wrap-around, confirm keys
	 * open the matching state, and the right soft key sets the base phase 7.
	 */
	private void loadStageSprite(int key) {
		if (key == Config.keyRight || key == Config.keyNum6) {
			if (!Config.extraTab) {
				// There are four command tabs (0 to 3), or five when Config.extraTab is set.
				// Confirming maps tab n to menuState2 n + 1, so tab 4 leads to the 灭魂九天 state 5.
				if (++this.tabIndex > 3) {
					this.tabIndex = 0;
				}
			} else if (++this.tabIndex > 4) {
				this.tabIndex = 0;
			}
		} else if (key == Config.keyLeft || key == Config.keyNum4) {
			if (!Config.extraTab) {
				if (--this.tabIndex < 0) {
					this.tabIndex = 3;
				}
			} else if (--this.tabIndex < 0) {
				this.tabIndex = 4;
			}
		} else if (key == Config.keyFire || key == Config.keyNum5 || key == Config.keySoftLeft) {	
			this.menuState2 = this.tabIndex + 1;
		} else if (key == Config.keySoftRight) {
			this.phase = 7;
		}
	}
	
	private void forwardMenuKey(int key) {
		// When 灭魂九天 is not open yet, or the stage is one of the losable pair stages, keys go to
		// the message dialog. Otherwise they are dropped, because drawPlayerMenu leaves the battle
		// directly in that case.
		if (!this.game.fullVersion) {
			this.menu.onKey(key);
		} else if (isLosable()) {
			this.menu.onKey(key);
		}
	}
	
	private void handleMenuPress(int x, int y) {
		if (!this.game.fullVersion) {
			this.menu.onPointer(x, y);
		} else if (isLosable()) {
			this.menu.onPointer(x, y);
		}
	}	
	
	/**
	 * Builds the enemy array from a fixed id list, with slot n at row n of BattleData.getLayout
	 * for that count; each row's first two columns are copied as the x and y. Only lists of one to
	 * three ids fill the array; other lengths leave the entries null.
	 */
	private void initSlotsFixed(int[] ids) {
		this.enemies = new StageScript[ids.length];
		int[][] layout = new int[BattleData.getLayout(ids.length).length][2];
		for (int i = 0; i < layout.length; i++) {
			layout[i][0] = BattleData.getLayout(ids.length)[i][0];
			layout[i][1] = BattleData.getLayout(ids.length)[i][1];
		}
		if (this.enemies.length == 1) {
			this.enemies[0] = new StageScript(this, ids[0], layout[0][0], layout[0][1]);
		} else if (this.enemies.length == 2) {
			this.enemies[0] = new StageScript(this, ids[0], layout[0][0], layout[0][1]);
			this.enemies[1] = new StageScript(this, ids[1], layout[1][0], layout[1][1]);
		} else if (this.enemies.length == 3) {
			this.enemies[0] = new StageScript(this, ids[0], layout[0][0], layout[0][1]);
			this.enemies[1] = new StageScript(this, ids[1], layout[1][0], layout[1][1]);
			this.enemies[2] = new StageScript(this, ids[2], layout[2][0], layout[2][1]);
		}
	}
	/**
	 * Same layout handling as initSlotsFixed, but both the group size and each enemy id come from
	 * RandomUtil.nextInt, so the ids array must not be empty.
	 */
	private void initSlotsRandom(int[] ids) {
		// Picks between one and three enemies, each drawn from ids with its own roll, so
		// duplicates are possible. Whether the random upper bound is inclusive depends on
		// RandomUtil.nextInt.
		int i = RandomUtil.nextInt(1, 3);
		this.enemies = new StageScript[i];
		int[][] layout = new int[BattleData.getLayout(i).length][2];
		for (int row = 0; row < layout.length; row++) {
			layout[row][0] = BattleData.getLayout(i)[row][0];
			layout[row][1] = BattleData.getLayout(i)[row][1];
		}
		if (this.enemies.length == 1) {
			this.enemies[0] = new StageScript(this, ids[RandomUtil.nextInt(0, ids.length)], layout[0][0], layout[0][1]);
		} else if (this.enemies.length == 2) {
			this.enemies[0] = new StageScript(this, ids[RandomUtil.nextInt(0, ids.length)], layout[0][0], layout[0][1]);
			this.enemies[1] = new StageScript(this, ids[RandomUtil.nextInt(0, ids.length)], layout[1][0], layout[1][1]);
		} else if (this.enemies.length == 3) {
			this.enemies[0] = new StageScript(this, ids[RandomUtil.nextInt(0, ids.length)], layout[0][0], layout[0][1]);
			this.enemies[1] = new StageScript(this, ids[RandomUtil.nextInt(0, ids.length)], layout[1][0], layout[1][1]);
			this.enemies[2] = new StageScript(this, ids[RandomUtil.nextInt(0, ids.length)], layout[2][0], layout[2][1]);
		}
	}
	/**
	 * Picks the getMonsterStats row whose column 0 equals the current map and returns the rest of
	 * that row, so a row {5, 12, 13} on map 5 gives the team {12, 13}. When no row matches, row 0
	 * is used.
	 */
	private int[] findStageTeam() {
		int i = 0;
		int row;
		for (row = 0; row < BattleData.getMonsterStats().length; row++) {
			if (getCurrentMap() == BattleData.getMonsterStats()[row][0]) {
				i = row;
				break;
			}
		}
		int[] team = new int[BattleData.getMonsterStats()[i].length - 1];
		for (row = 0; row < team.length; row++) {
			team[row] = BattleData.getMonsterStats()[i][row + 1];
		}
		return team;
	}
	private int[] findSkillTeam() {
		int i = 0;
		int row;
		// Matches on Progress.step and falls back to row 0 in the same way as
		// findStageTeam.
		for (row = 0; row < BattleData.getStageMonsterGroups().length; row++) {
			if (Progress.step == BattleData.getStageMonsterGroups()[row][0]) {
				i = row;
				break;
			}
		}
		int[] team = new int[BattleData.getStageMonsterGroups()[i].length - 1];
		for (row = 0; row < team.length; row++) {
			team[row] = BattleData.getStageMonsterGroups()[i][row + 1];
		}
		return team;
	}
	
	/**
	 * Draws the party HUD: the active hero's face sprite and frameTop at the bottom, and a
	 * frameRight panel for each other living member, stacked 75 px apart from y 60. Each panel
	 * shows HP and MP as numbers and as bars, plus a status icon while statusTurns is non-zero.
	 * The panels slide in as scrollOffset moves towards 0.
	 */
	private void updateOutcome(Graphics g) {
		int i = 0;
		// Lazy first-frame setup: the head sprite is built from the active unit's memberId and
		// the panels start 15 px off-position. startAction clears headSprite so the next turn builds
		// it again.
		if (this.headSprite == null) {
			this.tabIndex = 2;
			this.headSprite = new Sprite("/head/" + this.ownUnits[this.activeHero].memberId + ".sprite", "/head/" + this.ownUnits[this.activeHero].memberId + ".png");
			this.headSprite.setAnimation(0);
			this.scrollOffset = -15;
			this.headSprite.setPosition(this.scrollOffset, Config.screenHeight);
			refreshSkills();
		}
		g.drawImage(this.frameTop, this.scrollOffset + 125, Config.screenHeight - this.frameTop.getHeight(), 20);
		this.headSprite.draw(g);
			
		// The counter i advances only for drawn panels, so a dead or skipped member leaves no gap:
		// the second living companion always sits at y 135.
		for (int n = 0; n < this.ownUnits.length; n++) {
			if (this.ownUnits[n].memberId != this.ownUnits[this.activeHero].memberId) {
				if (!this.ownUnits[n].dead) {
					int rowY = i * 75 + 60;
					g.setClip(0, 0, Config.screenWidth, Config.screenHeight);
					int panelX = Config.screenWidth - this.frameRight.getWidth();
					g.drawImage(this.frameRight, panelX - this.scrollOffset, rowY, 20);
					g.setClip(500 - this.scrollOffset, rowY + 7, 41, 47);
					// headBarTex is a strip of 41 px wide faces, one per memberId. Shifting it
					// left by id * 41 inside the 41x47 clip shows only that character's face.
					g.drawImage(this.headBarTex, 500 - this.ownUnits[n].memberId * 41 - this.scrollOffset, rowY + 7, 20);
					RandomUtil.drawNumber(this.numberFont, g, ActorStats.hp[this.ownUnits[n].memberId], 576 - this.scrollOffset, rowY + 9, 8, 13, false, false, 0);
					RandomUtil.drawNumber(this.numberFont, g, ActorStats.getMaxHp(this.ownUnits[n].memberId), 590 - this.scrollOffset, rowY + 9, 8, 13, true, false, 0);
					RandomUtil.drawNumber(this.numberFont, g, ActorStats.mp[this.ownUnits[n].memberId], 576 - this.scrollOffset, rowY + 9 + 22, 8, 13, false, false, 0);
					RandomUtil.drawNumber(this.numberFont, g, ActorStats.getMaxMp(this.ownUnits[n].memberId), 590 - this.scrollOffset, rowY + 9 + 22, 8, 13, true, false, 0);
					// Bar width is current / (max / 87) in integer arithmetic, giving at most 87
					// px; for example max 870 gives a divisor of 10, and 435 HP clips the bar to
					// 43 px.
					g.setClip(543 - this.scrollOffset, rowY + 22, ActorStats.hp[this.ownUnits[n].memberId] / (ActorStats.getMaxHp(this.ownUnits[n].memberId) / 87), 6);
					g.drawImage(this.barTex, 543 - this.scrollOffset, rowY + 22, 20);
					g.setClip(543 - this.scrollOffset, rowY + 44, ActorStats.mp[this.ownUnits[n].memberId] / (ActorStats.getMaxMp(this.ownUnits[n].memberId) / 87), 6);
					// Drawing barTex 6 px above the clip top shows its second 6 px row, so the MP
					// bar uses a different part of the texture from the HP bar.
					g.drawImage(this.barTex, 543 - this.scrollOffset, rowY + 44 - 6, 20);
					i++;
					if (this.ownUnits[n].statusTurns != 0) {
						g.setClip(panelX - this.scrollOffset, rowY + 48, 13, 13);
						// arrowTex holds 13 px icons stacked vertically; moving it up by
						// statusType * 13 inside the 13x13 clip shows the icon for that status.
						g.drawImage(this.arrowTex, panelX - this.scrollOffset, rowY + 48 - this.ownUnits[n].statusType * 13, 20);
						g.setClip(0, 0, Config.screenWidth, Config.screenHeight);
					}
				}
			} else {
				// The active hero's values go on the bottom frame at fixed screen coordinates,
				// moved only by scrollOffset, rather than in a side panel.
				RandomUtil.drawNumber(this.numberFont, g, ActorStats.hp[this.ownUnits[this.activeHero].memberId], this.scrollOffset + 225 + 53, 315, 8, 13, false, false, 0);
				RandomUtil.drawNumber(this.numberFont, g, ActorStats.getMaxHp(this.ownUnits[this.activeHero].memberId), this.scrollOffset + 239 + 53, 315, 8, 13, true, false, 0);
				RandomUtil.drawNumber(this.numberFont, g, ActorStats.mp[this.ownUnits[this.activeHero].memberId], this.scrollOffset + 225 + 53, 337, 8, 13, false, false, 0);
				RandomUtil.drawNumber(this.numberFont, g, ActorStats.getMaxMp(this.ownUnits[this.activeHero].memberId), this.scrollOffset + 239 + 53, 337, 8, 13, true, false, 0);
				g.setClip(this.scrollOffset + 192 + 53, 328, ActorStats.hp[this.ownUnits[this.activeHero].memberId] / (ActorStats.getMaxHp(this.ownUnits[this.activeHero].memberId) / 87), 6);
				g.drawImage(this.barTex, this.scrollOffset + 192 + 53, 328, 20);
				g.setClip(this.scrollOffset + 192 + 53, 350, ActorStats.mp[this.ownUnits[this.activeHero].memberId] / (ActorStats.getMaxMp(this.ownUnits[this.activeHero].memberId) / 87), 6);
				g.drawImage(this.barTex, this.scrollOffset + 192 + 53, 344, 20);
				if (this.ownUnits[this.activeHero].statusTurns != 0) {
					g.setClip(this.scrollOffset + 150, 295, 13, 13);
					g.drawImage(this.arrowTex, this.scrollOffset + 150, 295 - this.ownUnits[this.activeHero].statusType * 13, 20);
					g.setClip(0, 0, Config.screenWidth, Config.screenHeight);
				}
			}
		}
		g.setClip(0, 0, Config.screenWidth, Config.screenHeight);
		// slide the panels in until they reach their resting position
		if (this.scrollOffset < 0) {
			// 3 px per frame from -15 reaches 0 in five frames, and the head sprite moves by the
			// same step so it stays on its frame.
			int offset = this.scrollOffset;
			this.scrollOffset = offset + 3;
			Sprite sprite = this.headSprite;
			sprite.move(3, 0);
		} else {
			this.scrollOffset = 0;
		}
	}
	
	/**
	 * Moves blinkPhase one step each call, reversing at 0 and 2, then draws a red outline around
	 * the given row. A larger phase shrinks it evenly: at phase 2 it is 2 px further in on each
	 * side.
	 */
	private void drawBlink(Graphics g, int x, int y, int w, int h) {
		if (this.blinkUp) {
			if (++this.blinkPhase == 2) {
				this.blinkUp = false;
			}
		} else if (this.blinkPhase == 0) {
			this.blinkUp = true;
		} else {
			--this.blinkPhase;
		}
		g.setColor(16711680);
		g.drawRect(this.blinkPhase + x, (y - 1) + this.blinkPhase, (w - 1) - (this.blinkPhase << 1), (h + 1) - (this.blinkPhase << 1));
	}
	
	/**
	 * Fills the whole screen red for three frames, white for three and black for three, repeating
	 * while the base's flashActive is set.
	 */
	private void updateMenu(Graphics g) {
		if (this.flashPhase >= 0 && this.flashPhase < 3) {
			g.setColor(16711680);
		}
		if (this.flashPhase >= 3 && this.flashPhase < 6) {
			g.setColor(16777215);
		}
		if (this.flashPhase >= 6 && this.flashPhase < 9) {
			g.setColor(0);
		}
		g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
		++this.flashPhase;
		if (this.flashPhase == 9) {
			this.flashPhase = 0;
		}
	}
	
	/**
	 * Runs every frame while state 5 is open. The two dialog branches wait until the dialog
	 * reports it is finished, then reset it and return to the command bar.
	 */
	private void drawPlayerMenu(Graphics g) {
		// Checks are made in the same order as in forwardMenuKey. Only the final branch leaves the
		// battle, for the paid page, and it returns menuState2 to 0 in the same frame.
		if (!this.game.fullVersion) {
			if (this.menu.show(this.stageData.notReadyText, g, true)) {
				this.menu.reset();
				this.menuState2 = 0;
			}
		} else if (isLosable()) {
			if (this.menu.show(this.stageData.notInBattleText, g, true)) {
				this.menu.reset();
				this.menuState2 = 0;
			}
		} else {
			// The shop is given the escape state and the current state twice, so the game can come
			// back to this battle afterwards.
			this.game.showPurchase(Config.escapeState, this.game.state, this.game.state, false);
			this.menuState2 = 0;
		}
	}
	
	/**
	 * Draws the skill list for the active hero, with a blink cursor on skillIndex and details of
	 * that skill below. While state 6 or 7 is set, it also resolves the request: the draw and the
	 * decision happen in the same frame.
	 */
	private void drawSkillChoice(Graphics g, int x, int y) {
		int i = this.ownUnits[this.activeHero].memberId;
		DrawUtil.drawBackground(g);
		RandomUtil.drawText(g, this.stageData.skillTexts[0], Config.originX + 153, Config.originY + 17, 17, 16777215, 0);
		DrawUtil.drawFrame(g, x + 55, y + 64, 118 + 5, 123 + 8, true);
		for (int row = 0; row < 6; row++) {
			RandomUtil.fillTranslucentRect(g, x + 58, y + 67 + row * 21, 117, 20, 1811939328);
		}
		SkillMenu.drawSkillList(g, i, this.wordsTex, this.sIconTex, this.wordsTex1, this.num3Tex, x + 58, y + 67);
		drawBlink(g, x + 58, y + 67 + this.skillIndex * 21, 117, 20);
		DrawUtil.drawFrame(g, x + 55, y + 64, 118 + 5, 123 + 8, false);
		DrawUtil.drawFrame(g, x + 23, y + 198, 182 + 12, 96, true);
		SkillMenu.drawSkillInfo(g, this.wordsTex1, this.num3Tex, i, this.skillIndex, x + 33, y + 207, 5);
		// The confirm soft key is shown only when the hero has learned the skill in the
		// highlighted slot.
		if (SkillMenu.hasSkill(i, ItemData.skillIds[i][this.skillIndex])) {
			DrawUtil.drawLeftSoftKey(g, 8);
		}
		DrawUtil.drawRightSoftKey(g, 0);
		if (this.menuState2 == 6) {
			// An unlearned skill just returns to the list. Otherwise the MP cost, worked out for
			// the slot found by findSkillSlot, is compared with the hero's current MP; if it is
			// higher the not-enough-MP dialog opens, and if not the skill is selected for the
			// turn.
			int skillId = ItemData.skillIds[i][this.skillIndex];
			int target = SkillMenu.findSkillSlot(i, skillId);
			if (!SkillMenu.hasSkill(i, skillId)) {
				this.menuState2 = 2;
			} else if (SkillMenu.getMpCost(skillId, i, target) > ActorStats.mp[i]) {
				this.menuState2 = 7;
			} else {
				selectSkill(target);
				this.menuState2 = 2;
			}
		} else if (this.menuState2 == 7 && this.menu.show(this.stageData.skillTexts[1], g, false)) {
			this.menu.reset();
			this.menuState2 = 2;
		}
	}
	/**
	 * Draws the item screen: the grid with cursor and scroll bar, details of the selected entry,
	 * and the money counter from ActorStats.selected. ChanceRoll.items[0] and items[1] are
	 * parallel vectors holding item ids and counts, indexed by the grid's selectedIndex.
	 */
	private void drawActionPhase(Graphics g) {
		DrawUtil.drawBackground(g);
		RandomUtil.drawText(g, this.stageData.medicineTexts[0], Config.originX + 153, Config.originY + 17, 17, 16777215, 0);
		DrawUtil.drawFrame(g, Config.originX + 11 + 12, Config.originY + 163, 170 + 24, 87 + 44, true);
		RandomUtil.fillTranslucentRect(g, Config.originX + 11 + 12 + 3, Config.originY + 163 + 3, 170 + 24 - 6, 21, 1677721600);
		
		this.itemGrid.draw(g);
		this.itemGrid.drawCursor(g);
		this.itemGrid.drawScrollBar(g);
		int i = 0;
		int count = 0;
		if (ChanceRoll.items[0].size() != 0) {
			i = Integer.parseInt(ChanceRoll.items[0].elementAt(this.itemGrid.selectedIndex).toString());
			count = Integer.parseInt(ChanceRoll.items[1].elementAt(this.itemGrid.selectedIndex).toString());
			ChanceRoll.drawItemInfo(g, Config.originX + 30, Config.originY + 167, this.wordTex, this.num3Tex, i, count);
		} else {
			// With an empty inventory the id stays 0 and a red notice is drawn in place of the
			// details.
			RandomUtil.drawText(g, this.stageData.medicineTexts[1], Config.screenWidth >> 1, Config.originY + 210, 17, 16711680, 0);
		}
		DrawUtil.drawFrame(g, Config.originX + 11 + 12, Config.originY + 163, 170 + 24, 87 + 44, false);
		g.drawImage(this.monTex, Config.originX + 11 + 55, Config.originY + 293 + Config.yOffset, 20);
		RandomUtil.drawNumber(this.num2Tex, g, ActorStats.selected, Config.originX + 11 + 55 + 52, Config.originY + 302 + Config.yOffset, 7, 10, true, false, 0);
		DrawUtil.drawLeftSoftKey(g, 8);
		DrawUtil.drawRightSoftKey(g, 0);
		if (this.menuState2 == 8) {
			// An id equal to the last index of TableLoader.textRows is refused with the state 9
			// dialog; any other id is passed to selectItem and the grid stays open.
			if (i != TableLoader.textRows.length - 1) {
				selectItem(i);
				this.menuState2 = 4;
			} else {
				this.menuState2 = 9;
			}
		} else if (this.menuState2 == 9 && this.menu.show(this.stageData.medicineTexts[2], g, false)) {
			this.menu.reset();
			this.menuState2 = 4;
		}
	}
	
	/**
	 * Draws the background at (x, y) and its mirrored copy at screenWidth shifted right by x + 1,
	 * which is half the screen width for the x of 0 used by paintScene.
	 */
	private void drawHighlight(Graphics g, int x, int y) {
		g.drawImage(this.bgImage, x, y, 20);
		g.drawImage(this.highlightTex, Config.screenWidth >> x + 1, y, 20);
	}
	
	
	@Override
	public final void paintScene(Graphics g) {
		// shake the background for a few frames while extraFlag is set
		if (this.extraFlag) {
			// The post-increment compares the old value, so the shake ends on the frame where the
			// count goes from 4 to 5.
			if (this.shakeTimer++ > 3) {
				this.shakeTimer = 0;
				this.extraFlag = false;
			}
			// shakeOffset swaps between 0 and 4 on each frame, so the background is drawn 4 px
			// lower on every other frame.
			if (this.shakeOffset == 0) {
				this.shakeOffset = 4;
				drawHighlight(g, 0, this.shakeOffset);
			} else {
				this.shakeOffset = 0;
				drawHighlight(g, 0, -this.shakeOffset);
			}
		} else {
			drawHighlight(g, 0, 0);
		}
		if (this.flashActive) {
			updateMenu(g);
		}
		if (this.ready) {
			// Two copies one screen width apart cover the screen while bgScroll runs from 0 to
			// -screenWidth; with a width of 640 the cycle lasts ten frames.
			g.drawImage(this.scrollTex, this.bgScroll, 0, 20);
			g.drawImage(this.scrollTex, this.bgScroll + Config.screenWidth, 0, 20);
			this.bgScroll = this.bgScroll - 64;
			if (this.bgScroll <= -Config.screenWidth) {
				this.bgScroll = 0;
			}
		}
	}

	@Override
	public final void paintCommandMenu(Graphics g) {
		// States 0 and 5 share the HUD, with drawBattle adding the state 5 prompt on top. The
		// skill and item states each share one screen whose dialogs are drawn over it. menuOpen is
		// true for the states that hide the battle field behind a menu.
		switch (this.menuState2) {
		case 0:
		case 5:
			if (!this.game.hudHidden) {
				drawBattle(g);
			}
			this.menuOpen = false;
			break;
		case 1:
			advanceTurn();
			this.menuOpen = true;
			break;
		case 2:
		case 6:
		case 7:
			drawSkillChoice(g, Config.originX, Config.originY);
			this.menuOpen = true;
			break;
		case 3:
			reloadOptions();
			this.menuOpen = false;
			break;
		case 4:
		case 8:
		case 9:
			drawActionPhase(g);
			this.menuOpen = true;
			break;
		}
	}
	@Override
	public final void startAction() {
		this.itemGrid.reset();
		this.skillIndex = 0;
		this.tabIndex = 2;
		if (this.headSprite != null) {
			this.headSprite.image = null;
			this.headSprite = null;
		}
		this.menuState2 = 0;
	}
	
	@Override
	public final boolean isLosable() {
		// The loop goes through every pair id without stopping early; the result is true when any
		// of them equals Progress.step.
		boolean losable = false;
		for (int i = 0; i < BattleData.getPairIds().length; i++) {
			if (Progress.step == BattleData.getPairIds()[i]) {
				losable = true;
			}
		}
		return losable;
	}
	
	/**
	 * Draws the command HUD, adding the press prompt once the panels have settled and the state 5
	 * dialog or purchase step when that state is open.
	 */
	private void drawBattle(Graphics g) {
		if (this.pulseUp) {
			if (++this.pulseCounter == 2) {
				this.pulseUp = false;
			}
		} else if (--this.pulseCounter == -2) {
			this.pulseUp = true;
		}
		
		updateOutcome(g);
		if (this.scrollOffset == 0) {
			// Anchor 17 is TOP | HCENTER in MIDP Graphics, so the image is centred horizontally on
			// the screen at y 60.
			g.drawImage(this.pressTex, Config.screenWidth >> 1, 60, 17);
		}
		if (this.menuState2 == 5) {
			drawPlayerMenu(g);
		}
	}
	
	@Override
	public final void initHeroes() {
		// One Fighter per party member, placed at the matching row of the stage's position table.
		// The first, second and third members fill slots 0, 1 and 2 in that order, and only party
		// sizes of one to three are filled.
		this.ownUnits = new Fighter[this.game.party.memberCount()];
		int[][] positions;
		{int[] dims = new int[2];
		dims[0] = this.stageData.getPositions().length;
		dims[1] = 2;
		positions = new int[dims[0]][dims[1]];}
		for (int i = 0; i < positions.length; i++) {
			positions[i][0] = this.stageData.getPositions()[i][0];
			positions[i][1] = this.stageData.getPositions()[i][1];
		}
		if (this.ownUnits.length == 1) {
			this.ownUnits[0] = new Fighter(this, this.game.party.firstMember, positions[0][0], positions[0][1]);
		} else if (this.ownUnits.length == 2) {
			this.ownUnits[0] = new Fighter(this, this.game.party.firstMember, positions[0][0], positions[0][1]);
			this.ownUnits[1] = new Fighter(this, this.game.party.secondMember, positions[1][0], positions[1][1]);
		} else if (this.ownUnits.length == 3) {
			this.ownUnits[0] = new Fighter(this, this.game.party.firstMember, positions[0][0], positions[0][1]);
			this.ownUnits[1] = new Fighter(this, this.game.party.secondMember, positions[1][0], positions[1][1]);
			this.ownUnits[2] = new Fighter(this, this.game.party.thirdMember, positions[2][0], positions[2][1]);
		}
	}
	
	@Override
	public final void menuKey(int key) {
		// States 6 and 8 are resolved by the next paint, so input is held back until they have
		// moved on, as it is while the panels are still sliding.
		if (this.scrollOffset == 0 && this.menuState2 != 6 && this.menuState2 != 8) {
			switch (this.menuState2) {
			case 0:
				loadStageSprite(key);
				break;
			case 2:
				cycleSkill(key);
				break;
			case 4:
				handleActionKey(key);
				break;
			case 5:
				forwardMenuKey(key);
				break;
			case 7:
			case 9:
				this.menu.onKey(key);
				break;
			}
		}
	}
	
	@Override
	public final void menuPointer(int x, int y) {
		// Pointer input follows the same gating and per-state routing as menuKey.
		if (this.scrollOffset == 0 && this.menuState2 != 6 && this.menuState2 != 8) {
			switch (this.menuState2) {
			case 0:
				handleTouch(x, y);
				break;
			case 2:
				handleSkillClick(x, y);
				break;
			case 4:
				handleItemClick(x, y);
				break;
			case 5:
				handleMenuPress(x, y);
				break;
			case 7:
			case 9:
				this.menu.onPointer(x, y);
				break;
			}
		}
	}
	
	@Override
	public final void setupUnits() {
		this.stageData.loadMonsterTable();
	}
	
	@Override
	public final void setupTexts() {
		this.stageData.showBattleMessages();
	}
	
	@Override
	public final int getBackgroundId() {
		return BattleData.constantOne();
	}
	
	@Override
	public final void setupStage() {
		this.stageData = new BattleData(this);
	}
	
	@Override
	public final void initEnemies() {
		// Story battles take the fixed group keyed by Progress.step; other fights roll a random
		// group from the current map's monster list.
		if (this.storyBattle) {
			initSlotsFixed(findSkillTeam());
		} else {
			initSlotsRandom(findStageTeam());
		}
	}
	
	@Override
	public final void onReady() {
		// Each dialog set is installed only when BattleData returns a non-null array.
		if (BattleData.getDialogs() != null) {
			setIntroDialog(BattleData.getDialogs());
		}
		if (BattleData.getVictoryDialogs() != null) {
			setDefeatDialog(BattleData.getVictoryDialogs());
		}
	}
	
	@Override
	public final void setupLayout() {
		setTextSizes(10, 20);
	}
	
	@Override
	public final void initData() {
		setLootTable(BattleData.getIndexTable());
	}
	
	@Override
	public final int[] getStoryEvents() {
		return BattleData.getIds();
	}
	
	@Override
	public final void releaseResources() {
		if (this.tokenizer != null) {
			this.tokenizer = null;
		}
		
		if (this.menu != null) {
			this.menu = null;
		}
		
		if (this.itemGrid != null) {
			this.itemGrid.release();
			this.itemGrid = null;
		}		
		if (this.frameTop != null) {
			this.frameTop = null;
		}
		
		if (this.frameRight != null) {
			this.frameRight = null;
		}
		
		if (this.barTex != null) {
			this.barTex = null;
		}
		
		if (this.headBarTex != null) {
			this.headBarTex = null;
		}
		
		if (this.headSprite != null) {
			this.headSprite.image = null;
			this.headSprite = null;
		}
		
		if (this.arrowTex != null) {
			this.arrowTex = null;
		}
		
		if (this.scrollTex != null) {
			this.scrollTex = null;
		}
		
		if (this.pressTex != null) {
			this.pressTex = null;
		}
		
		if (this.numberFont != null) {
			this.numberFont = null;
		}
		
		if (this.wordTex != null) {
			this.wordTex = null;
		}
		
		if (this.num3Tex != null) {
			this.num3Tex = null;
		}
		
		if (this.num2Tex != null) {
			this.num2Tex = null;
		}
		
		if (this.monTex != null) {
			this.monTex = null;
		}
		
		if (this.wordsTex != null) {
			this.wordsTex = null;
		}
			
		if (this.sIconTex != null) {
			this.sIconTex = null;
		}
		
		if (this.wordsTex1 != null) {
			this.wordsTex1 = null;
		}
		
		if (this.highlightTex != null) {
			this.highlightTex = null;
		}
		
		if (this.stageData != null) {
			this.stageData.clear();
			this.stageData = null;
		}
	}
	
	@Override
	public final String getMusic() {
		// Story battles and random encounters use different music resources.
		String string = null;
		if (this.storyBattle) {
			string = "bszd";
		} else {
			string = "puzd";
		}
		return string;
	}
}
