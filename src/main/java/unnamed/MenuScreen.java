/*
 * Runs a per-character skill screen in which the integer mode drives a state machine shared by
 * drawing and input. Input handlers only move the cursor or set the request modes 1, 3 and 8, and
 * the next draw call resolves each request. For learning it checks the required level; for both
 * learning and upgrading it checks the character's ActorStats.extraB balance, spends it, changes
 * the skill and moves to a result mode. Result modes show a ConfirmDialog message until show
 * returns true, then fall back to the menu, the learn prompt or the upgrade prompt.
 */
package unnamed;

import com.engine.ui.graphics.Graphics;
import com.engine.ui.graphics.Image;

public final class MenuScreen {
	public MainMenu gameState;
	/**
	 * Party member id, recomputed from selectedTab at the start of every draw; skill lookups and
	 * balance checks index by it.
	 */
	public int selectedCharacter;
	/**
	 * Cursor over the six skill rows, wrapping between 0 and 5.
	 */
	public int selectedRow;
	/**
	 * Index into panels, wrapping over panels.length.
	 */
	public int selectedTab;
	// current step of the learn / upgrade flow; 1, 3 and 8 are resolved while drawing
	public int mode;
	/**
	 * Together with blinkOffset this drives the pulsing selection box. The offset steps 0, 1, 2,
	 * 1, 0 and holds 0 for one extra call before growing again.
	 */
	public boolean blinkGrowing;
	public byte blinkOffset;
	public Image wordsIcon;
	public Image wordIcon;
	public Image words1Icon;
	public Image skillIcon;
	public Image num3Digits;
	public Image num2Digits;
	public Image monImage;
	public Image hlImage;
	public Sprite[] panels;
	/**
	 * Message panel for the learn and upgrade prompts; while either prompt is up it also receives
	 * hover, key and drag input.
	 */
	public TextBox hintBar;
	public ConfirmDialog confirmDialog;

	public MenuScreen(MainMenu gameState) {
		this.gameState = gameState;
		// The array is sized by memberCount but filled from at most three portraits, and the loop
		// below calls into every slot, so each slot below memberCount needs its portrait.
		this.panels = new Sprite[gameState.game.party.memberCount()];
		if(gameState.game.party.portrait1 != null) {
			this.panels[0] = new Sprite(gameState.game.party.portrait1);
		}

		if(gameState.game.party.portrait2 != null) {
			this.panels[1] = new Sprite(gameState.game.party.portrait2);
		}

		if(gameState.game.party.portrait3 != null) {
			this.panels[2] = new Sprite(gameState.game.party.portrait3);
		}

		for(int i = 0; i < this.panels.length; ++i) {
			this.panels[i].visible = true;
			this.panels[i].setAnimation(4);
			// All portraits share one anchor point, so switching tabs swaps the picture in place.
			this.panels[i].setPosition(Config.originX + 57, Config.originY + 147);
		}

		this.wordsIcon = RandomUtil.loadImage("/ui/words");
		this.wordIcon = RandomUtil.loadImage("/ui/word");
		this.words1Icon = RandomUtil.loadImage("/ui/words1");
		this.skillIcon = RandomUtil.loadImage("/ui/sicon");
		this.num3Digits = RandomUtil.loadImage("/ui/num3");
		this.num2Digits = RandomUtil.loadImage("/ui/num2");
		this.monImage = RandomUtil.loadImage("/ui/mon");
		this.hlImage = RandomUtil.loadImage("/ui/hl");
		this.hintBar = new TextBox('/', '+', '#');
		this.confirmDialog = new ConfirmDialog();
	}

	/**
	 * Learn prompt for the highlighted row, drawn in modes 2 and 3; in mode 3 it also settles the
	 * request. Required level and cost are the two entries of
	 * resourceCache.skillCosts[selectedRow].
	 */
	private void drawInfo(Graphics g, int x, int y) {
		DrawUtil.drawBackground(g);
		RandomUtil.drawText(g, new StringBuffer("<").append(this.gameState.titles[1]).append(">").toString(), x + 153, y + 17, 17, 16777215, 0);
		int requiredLevel = this.gameState.resourceCache.skillCosts[this.selectedRow][0];
		int cost = this.gameState.resourceCache.skillCosts[this.selectedRow][1];
		// The body mixes '<', '>', '+', '#' and '/' markers; '/', '+' and '#' are the three
		// characters given to the TextBox constructor.
		String text = new StringBuffer("<+").append(ItemData.skillInfo[ItemData.skillIds[this.selectedCharacter][this.selectedRow]][1]).append("#>/").append(this.gameState.texts[0]).append("+").append(requiredLevel).append("#/").append(this.gameState.texts[1]).append("+").append(cost).append("#/").append(this.gameState.texts[2]).toString();
		this.hintBar.drawPanel(g, this.gameState.texts[3], text);
		DrawUtil.drawLeftSoftKey(g, 2);
		DrawUtil.drawRightSoftKey(g, 0);
		// Level is checked before balance, so a character short on both gets mode 4. Only when
		// both pass is the cost deducted, the skill learned, Config.skillExpBonus added and mode 6
		// set; a cost of 30 against a balance of 45 leaves 15.
		if(this.mode == 3) {
			if(ActorStats.getLevel(this.selectedCharacter) < requiredLevel) {
				this.mode = 4;
			} else if(ActorStats.extraB[this.selectedCharacter] < cost) {
				// A short balance leads to one of two messages depending on ChanceRoll.roll: mode
				// 5 may open the purchase screen when it closes, mode 11 does not.
				if(ChanceRoll.roll(TableLoader.textRows.length - 1, false)) {
					this.mode = 11;
				} else {
					this.mode = 5;
				}
			} else {
				ActorStats.extraB[this.selectedCharacter] -= cost;
				SkillMenu.learnSkill(this.selectedCharacter, ItemData.skillIds[this.selectedCharacter][this.selectedRow]);
				ActorStats.addTotalExp(Config.skillExpBonus);
				this.mode = 6;
			}
		}

	}

	/**
	 * The offset moves by one per call. With width 117 and offset 2, the box starts 2 pixels in
	 * and is 112 wide; at offset 0 it spans from y - 1 to y + height, one pixel beyond the row at
	 * top and bottom.
	 */
	private void drawBlink(Graphics g, int x, int y, int width, int height) {
		if(this.blinkGrowing) {
			++this.blinkOffset;
			if(this.blinkOffset == 2) {
				this.blinkGrowing = false;
			}
		} else {
			if(this.blinkOffset == 0) {
				this.blinkGrowing = true;
			} else {
				--this.blinkOffset;
			}
		}

		g.setColor(16711680);
		g.drawRect(x + this.blinkOffset, y - 1 + this.blinkOffset, width - 1 - (this.blinkOffset << 1), height + 1 - (this.blinkOffset << 1));
	}

	/**
	 * Pointer counterpart of handleMenuKey. Hit areas are tested as down, up, right, left,
	 * confirm, back, and the first match wins. Back sets gameState.state to 10 without touching
	 * mode.
	 */
	private void handleMenuClick(int x, int y) {
		if(RandomUtil.hitTest(x, y, Config.touchDown, true)) {
			++this.selectedRow;
			if(this.selectedRow > 5) {
				this.selectedRow = 0;
			}
		} else if(RandomUtil.hitTest(x, y, Config.touchUp, true)) {
			--this.selectedRow;
			if(this.selectedRow < 0) {
				this.selectedRow = 5;
			}
		} else if(RandomUtil.hitTest(x, y, Config.touchRight, true)) {
			++this.selectedTab;
			if(this.selectedTab > this.panels.length - 1) {
				this.selectedTab = 0;
			}
		} else if(RandomUtil.hitTest(x, y, Config.touchLeft, true)) {
			--this.selectedTab;
			if(this.selectedTab < 0) {
				this.selectedTab = this.panels.length - 1;
			}
		} else if(RandomUtil.hitTest(x, y, Config.touchArea, true)) {
			this.mode = 1;
		} else if(RandomUtil.hitTest(x, y, Config.backArea, true)) {
			this.gameState.state = 10;
		}

	}

	/**
	 * Draws the menu in modes 0 and 1. In mode 1 it turns the request into the learn prompt (2)
	 * for an unknown skill, the upgrade prompt (7) below level 10, or back to mode 0 at level 10
	 * or higher.
	 */
	private void drawMainMenu(Graphics g, int x, int y) {
		DrawUtil.drawBackground(g);
		RandomUtil.drawText(g, new StringBuffer("<").append(this.gameState.titles[1]).append(">").toString(), x + 153, y + 17, 17, 16777215, 0);
		DrawUtil.drawFrame(g, x + 23, y + 64, 68, 131, true);
		this.panels[this.selectedTab].update();
		this.panels[this.selectedTab].draw(g);
		DrawUtil.drawPanel(g, x + 29, y + 84 + 38 - 5, 56, true);
		// The 37 by 13 clip exposes one 13-pixel band of wordIcon, chosen by shifting the image up
		// by selectedCharacter * 13; character 2 draws it 26 pixels higher. The clip is then
		// restored to the full screen.
		g.setClip(x + 38, y + 153 - 5, 37, 13);
		g.drawImage(this.wordIcon, x + 38 - 50, y + 153 - 5 - this.selectedCharacter * 13, 20);
		g.setClip(0, 0, Config.screenWidth, Config.screenHeight);
		DrawUtil.drawFrame(g, x + 94, y + 64, 123, 131, true);

		// Six 20-pixel bands, 21 pixels apart, line up with the six rows and with the blink box
		// placed at selectedRow * 21.
		for(int i = 0; i < 6; ++i) {
			RandomUtil.fillTranslucentRect(g, x + 97, y + 67 + i * 21, 117, 20, 1811939328);
		}

		SkillMenu.drawSkillList(g, this.selectedCharacter, this.wordsIcon, this.skillIcon, this.words1Icon, this.num3Digits, x + 97, y + 67);
		this.drawBlink(g, x + 97, y + 67 + this.selectedRow * 21, 117, 20);
		DrawUtil.drawFrame(g, x + 94, y + 64, 123, 131, false);
		DrawUtil.drawFrame(g, x + 23, y + 198, 194, 96, true);
		SkillMenu.drawSkillInfo(g, this.words1Icon, this.num3Digits, this.selectedCharacter, this.selectedRow, x + 33, y + 207, 5);
		DrawUtil.drawRightSoftKey(g, 0);
		int skillLevel = SkillMenu.getSkillLevel(this.selectedCharacter, ItemData.skillIds[this.selectedCharacter][this.selectedRow]);
		// The left soft key appears only for an unknown skill or one below level 10, the same
		// split used for mode 1 below.
		if(SkillMenu.hasSkill(this.selectedCharacter, ItemData.skillIds[this.selectedCharacter][this.selectedRow])) {
			if(skillLevel < 10) {
				DrawUtil.drawLeftSoftKey(g, 9);
			}
		} else {
			DrawUtil.drawLeftSoftKey(g, 2);
		}

		g.drawImage(this.monImage, x + 66, y + 293 + Config.yOffset, 20);
		g.drawImage(this.hlImage, x + 66, y + 293 + Config.yOffset, 20);
		RandomUtil.drawNumber(this.num2Digits, g, ActorStats.extraB[this.selectedCharacter], x + 118, Config.yOffset + (y + 302), 7, 10, true, false, 0);
		if(this.mode == 1) {
			if(SkillMenu.hasSkill(this.selectedCharacter, ItemData.skillIds[this.selectedCharacter][this.selectedRow])) {
				if(skillLevel < 10) {
					this.mode = 7;
				} else {
					this.mode = 0;
				}
			} else {
				this.mode = 2;
			}

			// The hint panel is reset whenever a request is settled, including the fall back to
			// mode 0.
			this.hintBar.reset();
		}

	}

	/**
	 * Hover goes to hintBar first, then confirm requests mode 3 and back returns to mode 0.
	 */
	private void handleStatPress(int x, int y) {
		this.hintBar.onHover(x, y);
		if(RandomUtil.hitTest(x, y, Config.touchArea, true)) {
			this.mode = 3;
		} else if(RandomUtil.hitTest(x, y, Config.backArea, true)) {
			this.mode = 0;
		}

	}

	/**
	 * Upgrade-prompt counterpart of handleStatPress, requesting mode 8.
	 */
	private void handleConfirmPress(int x, int y) {
		this.hintBar.onHover(x, y);
		if(RandomUtil.hitTest(x, y, Config.touchArea, true)) {
			this.mode = 8;
		} else if(RandomUtil.hitTest(x, y, Config.backArea, true)) {
			this.mode = 0;
		}

	}

	/**
	 * Upgrade prompt for modes 7 and 8. Cost scales with the current level: with
	 * upgradeCostPerLevel 20 at level 3 it is 60, and the text shows levels 3 and 4.
	 */
	private void drawConfirm(Graphics g, int x, int y) {
		DrawUtil.drawBackground(g);
		RandomUtil.drawText(g, new StringBuffer("<").append(this.gameState.titles[1]).append(">").toString(), x + 153, y + 17, 17, 16777215, 0);
		int level = SkillMenu.getSkillLevel(this.selectedCharacter, ItemData.skillIds[this.selectedCharacter][this.selectedRow]);
		int cost = this.gameState.resourceCache.upgradeCostPerLevel * level;
		String text = new StringBuffer("<+").append(ItemData.skillInfo[ItemData.skillIds[this.selectedCharacter][this.selectedRow]][1]).append("#>/").append(this.gameState.texts[4]).append("+").append(level).append("#").append(this.gameState.texts[5]).append("./").append(this.gameState.texts[6]).append("+").append(level + 1).append("#").append(this.gameState.texts[5]).append("./").append(this.gameState.texts[7]).append("+").append(cost).append("#").append(this.gameState.texts[8]).append("./").append(this.gameState.texts[9]).toString();
		this.hintBar.drawPanel(g, this.gameState.texts[10], text);
		DrawUtil.drawLeftSoftKey(g, 9);
		DrawUtil.drawRightSoftKey(g, 0);
		// A short balance yields mode 9 or 12 through ChanceRoll.roll. Otherwise the cost is
		// deducted, the slot found by findSkillSlot upgraded and the exp bonus added. No level
		// check is needed because mode 7 is only entered from mode 1 below level 10 or from modes
		// 9 and 12.
		if(this.mode == 8) {
			if(ActorStats.extraB[this.selectedCharacter] < cost) {
				if(ChanceRoll.roll(TableLoader.textRows.length - 1, false)) {
					this.mode = 12;
				} else {
					this.mode = 9;
				}
			} else {
				this.mode = 10;
				ActorStats.extraB[this.selectedCharacter] -= cost;
				SkillMenu.upgradeSkill(this.selectedCharacter, SkillMenu.findSkillSlot(this.selectedCharacter, ItemData.skillIds[this.selectedCharacter][this.selectedRow]));
				ActorStats.addTotalExp(Config.skillExpBonus);
			}
		}

	}

	/**
	 * Each direction accepts an arrow or its keypad digit (8 down, 2 up, 6 right, 4 left). Fire, 5
	 * or the left soft key request mode 1, the right soft key sets gameState.state to 10, and
	 * other keys do nothing.
	 */
	private void handleMenuKey(int keyCode) {
		if(keyCode != Config.keyDown && keyCode != Config.keyNum8) {
			if(keyCode != Config.keyUp && keyCode != Config.keyNum2) {
				if(keyCode != Config.keyRight && keyCode != Config.keyNum6) {
					if(keyCode != Config.keyLeft && keyCode != Config.keyNum4) {
						if(keyCode == Config.keyFire || keyCode == Config.keyNum5 || keyCode == Config.keySoftLeft) {
							this.mode = 1;
							return;
						}

						if(keyCode == Config.keySoftRight) {
							this.gameState.state = 10;
							return;
						}
					} else {
						--this.selectedTab;
						if(this.selectedTab < 0) {
							this.selectedTab = this.panels.length - 1;
							return;
						}
					}
				} else {
					++this.selectedTab;
					if(this.selectedTab > this.panels.length - 1) {
						this.selectedTab = 0;
						return;
					}
				}
			} else {
				--this.selectedRow;
				if(this.selectedRow < 0) {
					this.selectedRow = 5;
					return;
				}
			}
		} else {
			++this.selectedRow;
			if(this.selectedRow > 5) {
				this.selectedRow = 0;
				return;
			}
		}

	}

	/**
	 * The key goes to hintBar first; fire, 5 or the left soft key request mode 3, and the right
	 * soft key returns to mode 0.
	 */
	private void handleStatKey(int keyCode) {
		this.hintBar.onKeyDown(keyCode);
		if(keyCode == Config.keyFire || keyCode == Config.keyNum5 || keyCode == Config.keySoftLeft) {
			this.mode = 3;
			return;
		} else if(keyCode == Config.keySoftRight) {
			this.mode = 0;
			return;
		}

	}

	/**
	 * Upgrade counterpart of handleStatKey, requesting mode 8.
	 */
	private void handleConfirmKey(int keyCode) {
		this.hintBar.onKeyDown(keyCode);
		if(keyCode == Config.keyFire || keyCode == Config.keyNum5 || keyCode == Config.keySoftLeft) {
			this.mode = 8;
			return;
		} else if(keyCode == Config.keySoftRight) {
			this.mode = 0;
			return;
		}

	}

	/**
	 * Drops every held reference, including each portrait's image. draw and the input handlers
	 * dereference these fields, so none of them may run afterwards.
	 */
	public final void release() {
		if(this.gameState != null) {
			this.gameState = null;
		}

		if(this.wordsIcon != null) {
			this.wordsIcon = null;
		}

		if(this.words1Icon != null) {
			this.words1Icon = null;
		}

		if(this.wordIcon != null) {
			this.wordIcon = null;
		}

		if(this.skillIcon != null) {
			this.skillIcon = null;
		}

		if(this.num3Digits != null) {
			this.num3Digits = null;
		}

		if(this.num2Digits != null) {
			this.num2Digits = null;
		}

		if(this.monImage != null) {
			this.monImage = null;
		}

		if(this.hlImage != null) {
			this.hlImage = null;
		}

		if(this.panels != null) {
			for(int i = 0; i < this.panels.length; ++i) {
				this.panels[i].image = null;
				this.panels[i] = null;
			}

			this.panels = null;
		}

		if(this.hintBar != null) {
			this.hintBar = null;
		}

		if(this.confirmDialog != null) {
			this.confirmDialog = null;
		}

	}

	/**
	 * Modes 1, 3 and 8 get no handler because the next draw settles their requests. Message modes
	 * route to confirmDialog, and the menu and both prompts to their own handlers.
	 */
	public final void onPressed(int x, int y) {
		if(this.mode != 1 && this.mode != 8 && this.mode != 3) {
			switch(this.mode) {
			case 0:
				this.handleMenuClick(x, y);
				break;
			case 2:
				this.handleStatPress(x, y);
				break;
			case 4:
			case 5:
			case 6:
			case 9:
			case 10:
			case 11:
			case 12:
				this.confirmDialog.onPointer(x, y);
				break;
			case 7:
				this.handleConfirmPress(x, y);
			}

		}
	}

	public final void onKeyPressed(int keyCode) {
		if(this.mode != 1 && this.mode != 8 && this.mode != 3) {
			switch(this.mode) {
			case 0:
				this.handleMenuKey(keyCode);
				break;
			case 2:
				this.handleStatKey(keyCode);
				break;
			case 4:
			case 5:
			case 6:
			case 9:
			case 10:
			case 11:
			case 12:
				this.confirmDialog.onKey(keyCode);
				break;
			case 7:
				this.handleConfirmKey(keyCode);
			}

		}
	}

	/**
	 * Only the two prompts (modes 2 and 7) react, passing the drag's x to hintBar.onRelease; y is
	 * not used.
	 */
	public final void onDragged(int x, int y) {
		if(this.mode != 1 && this.mode != 8 && this.mode != 3) {
			switch(this.mode) {
			case 2:
			case 7:
				this.hintBar.onRelease(x);
			default:
			}
		}
	}

	public final void draw(Graphics g, int x, int y) {
		// Tabs 0, 1 and 2 map to the party's first, second and third member; any other tab keeps
		// the previous selectedCharacter.
		if(this.selectedTab == 0) {
			this.selectedCharacter = this.gameState.game.party.firstMember;
		} else if(this.selectedTab == 1) {
			this.selectedCharacter = this.gameState.game.party.secondMember;
		} else if(this.selectedTab == 2) {
			this.selectedCharacter = this.gameState.game.party.thirdMember;
		}

		// A message mode stays until confirmDialog.show returns true, then resets the dialog and
		// moves on. Modes 4, 5 and 11 return to 2, modes 9 and 12 to 7, and modes 6 and 10 to 0.
		// Modes outside 0..12 draw nothing.
		switch(this.mode) {
		case 0:
		case 1:
			this.drawMainMenu(g, x, y);
			return;
		case 2:
		case 3:
			this.drawInfo(g, x, y);
			return;
		case 4:
			if(this.confirmDialog.show(this.gameState.texts[11], g, false)) {
				this.confirmDialog.reset();
				this.mode = 2;
				return;
			}
			break;
		case 5:
			if(this.confirmDialog.show(this.gameState.texts[12], g, false)) {
				this.confirmDialog.reset();
				this.mode = 2;
				// The purchase screen opens only when both Config.shopPromptEnabled and
				// game.billingActive are set, with the current game.state passed twice.
				if(Config.shopPromptEnabled && this.gameState.game.billingActive) {
					this.gameState.game.showPurchase(Config.shopScreenId, this.gameState.game.state, this.gameState.game.state, false);
				}

				return;
			}
			break;
		case 6:
			if(this.confirmDialog.show(this.gameState.texts[13], g, false)) {
				this.confirmDialog.reset();
				this.mode = 0;
				return;
			}
			break;
		case 7:
		case 8:
			this.drawConfirm(g, x, y);
			return;
		case 9:
			if(this.confirmDialog.show(this.gameState.texts[14], g, false)) {
				this.confirmDialog.reset();
				this.mode = 7;
				if(Config.shopPromptEnabled && this.gameState.game.billingActive) {
					this.gameState.game.showPurchase(Config.shopScreenId, this.gameState.game.state, this.gameState.game.state, false);
				}

				return;
			}
			break;
		case 10:
			if(this.confirmDialog.show(this.gameState.texts[15], g, false)) {
				this.confirmDialog.reset();
				this.mode = 0;
				return;
			}
			break;
		case 11:
			if(this.confirmDialog.show(this.gameState.texts[16], g, false)) {
				this.confirmDialog.reset();
				this.mode = 2;
				return;
			}
			break;
		case 12:
			if(this.confirmDialog.show(this.gameState.texts[16], g, false)) {
				this.confirmDialog.reset();
				this.mode = 7;
				return;
			}
		}

	}

	/**
	 * Mirrors onDragged for key releases: modes 2 and 7 forward the code to hintBar.onKeyUp.
	 */
	public final void onKeyReleased(int x) {
		if(this.mode != 1 && this.mode != 8 && this.mode != 3) {
			switch(this.mode) {
			case 2:
			case 7:
				this.hintBar.onKeyUp(x);
			default:
			}
		}
	}
}
