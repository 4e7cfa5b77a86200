/*
 * Runs one turn-based battle screen. The constructor calls the subclass setup hooks and then
 * finishSetup, which loads the art, builds enemies and heroes, totals the rewards and sorts every
 * unit into a turn order by speed. Each paint draws the scene through paintScene and lets nextTurn
 * hand the turn to the next living unit. It then dispatches on phase to the command menu, enemy or
 * hero targeting, victory rewards, escape or defeat, with optional intro and defeat dialogs shown
 * first. Outside phase 1 and open text boxes, keyPressed and pointerPressed mostly just set flags
 * such as okPressed or upPressed, which the draw methods read and clear on a later paint.
 */
package unnamed;

import com.engine.ui.graphics.Graphics;
import com.engine.ui.graphics.Image;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.enhance.MIDPHelper;

public abstract class BattleScene2 {
	/**
	 * Index into ownUnits of the hero whose turn it is, set by nextTurn. drawUnits and paint read
	 * it every frame even during enemy turns, so it must always be a valid index.
	 */
	public int activeHero;
	/**
	 * Party member id of the active hero, refreshed by updateActiveMember and used as the
	 * ActorStats and SkillMenu key in selectSkill and applySkill.
	 */
	public int activeMemberId;
	/**
	 * Amount the pending action applies: from attack and skill power in applySkill, or the return
	 * value of ChanceRoll.useItem for items.
	 */
	public int actionValue;
	public int skillType;
	public int skillCost;
	public int statusValue;
	/**
	 * statusType, statusTurns, statusChance and statusValue are written only for type 1 skills in
	 * applySkill, so after any other action they still hold earlier values.
	 */
	public int statusType;
	public int statusTurns;
	public int statusChance;
	/**
	 * How many targets the selectors highlight. selectEnemies and selectHeroes lower this field
	 * itself when fewer units are alive, and it stays lowered until applySkill or selectItem sets
	 * it again.
	 */
	public int targetCount;
	/**
	 * Frames drawDialog waits before loading a speaker head sprite, counted in headTimer.
	 */
	public int headDelay;
	public Image cursorImage;
	public boolean extraFlag;
	public Sprite hitSprite;
	public int[][] formation;
	/**
	 * Set once the current action is over. nextTurn checks it every frame, clears it and gives the
	 * turn to the next living unit, or ends the battle.
	 */
	public boolean nextTurnPending;
	/**
	 * Step of drawEscape: 0 rolls, 1 escaped, 2 failed, 3 escape not allowed.
	 */
	public int escapeState;
	/**
	 * Vertical offset added to target cursors. The targeting screens move it one pixel per frame,
	 * bouncing between -2 and 2.
	 */
	public int bobOffset;
	public boolean bobRising;
	public int effectIndex;
	/**
	 * 0 until drawVictory has applied the rewards, then 1, so the rewards are granted once even
	 * though drawVictory runs every frame.
	 */
	public int rewardStage;
	/**
	 * True for a skill, false for an item or a plain attack. The targeting screens copy every
	 * selected target into targets only when it is true.
	 */
	public boolean usingSkill;
	/**
	 * Step of drawDefeat: 0 decides, 1 restores the party and leaves, 2 shows defeatText, 4 blanks
	 * the screen and leaves.
	 */
	public int defeatState;
	public boolean noEscape;
	/**
	 * While set, drawUnits paints hit effects on that side and advances hitSprite. Both flags
	 * clear together when that animation ends.
	 */
	public boolean heroHitFlash;
	public boolean swordPlaying;
	public Image bgAltImage;
	public Image uiNumberImage;
	public boolean enemyHitFlash;
	/**
	 * Screen mode dispatched in paint: 1 command menu, 2 enemy targeting, 4 hero targeting, 6
	 * victory, 7 escape, 8 defeat. 0 draws only the scene and units, and 5 skips drawing the scene
	 * and units.
	 */
	public int phase;
	public boolean downPressed;
	public Image frameImage;
	public Image bgImage;
	/**
	 * Skill slot index of the chosen skill, set by applySkill.
	 */
	public int skillIndex;
	public int moneyReward;
	/**
	 * True when Progress.step is listed in getStoryEvents. It also forbids escape, picks the story
	 * dialog file and marks the story step done on victory.
	 */
	public boolean storyBattle;
	public Image selfImage;
	public Image numberImage1;
	public Image numberImage2;
	public Sprite arrowSprite;
	/**
	 * Set on the first victory frame, after living heroes are told to retreat. paint then waits
	 * for every hero's retreated flag.
	 */
	public boolean retreatStarted;
	public int expReward;
	public int pointReward;
	/**
	 * When true, enemies are painted before heroes at the same y, and likewise in the effect-only
	 * view.
	 */
	public boolean enemiesDrawnFirst;
	public int itemId;
	/**
	 * When set, the next pending turn shows the victory title and clears the flag instead of
	 * picking a unit.
	 */
	public boolean forceEnd;
	public boolean okPressed;
	public boolean cancelPressed;
	public boolean flashActive;
	/**
	 * Result of isLosable. In drawDefeat it turns a loss into a full restore and a normal exit.
	 */
	public boolean canLose;
	public boolean upPressed;
	public boolean rightPressed;
	/**
	 * While true, paint shows dialogLinesA over the scene, holds back nextTurn and the title bar,
	 * and sends input to the dialog handlers.
	 */
	public boolean introDialog;
	public boolean failDialog;
	public int headTimer;
	/**
	 * Row of the current dialog table. drawDialog reports the dialog finished once this equals the
	 * row count.
	 */
	public int dialogIndex;
	/**
	 * Kilobyte sizes passed to readText for the story and the normal dialog file, set by
	 * setTextSizes.
	 */
	private int storyTextSize;
	private String titleText;
	/**
	 * Index in the current dialog text of the first character drawn. Each confirm on an unfinished
	 * line advances it by two lines' worth of characters.
	 */
	private int textOffset;
	public String[] fullTexts;
	public int activeEnemy;
	public boolean effectPlaying;
	private int normalTextSize;
	/**
	 * Created in finishSetup only after enemies, heroes and canLose are set.
	 */
	public AiController aiController;
	public Actor[] ownUnits;
	public EncounterBase[] enemies;
	public ConfirmDialog textBox;
	public Sprite swordSprite;
	/**
	 * One row per unit, {side, index}: side 0 indexes ownUnits, side 1 indexes enemies.
	 * buildTurnOrder sorts the rows fastest first.
	 */
	public int[][] turnOrder;
	/**
	 * skillLabels, skillCosts and skillIndices are parallel arrays built by buildSkillList.
	 * skillIndices holds the member's skill slot as text, and selectSkill and applySkill index it
	 * by selectedRow.
	 */
	public String[] skillLabels;
	public String[] skillCosts;
	public String[] skillIndices;
	public Sprite effectSprite;
	/**
	 * Makes the dead-speaker swap in drawDialog run once per line. resetDialog clears it.
	 */
	public boolean speakerResolved;
	/**
	 * Set by drawDialogText once the last character of the line is on screen. The next confirm
	 * then sets textDone instead of turning the page.
	 */
	private boolean textEnded;
	public boolean textShown;
	/**
	 * Set when a confirm arrives after the whole line was shown. drawDialog clears it and moves to
	 * the next row.
	 */
	public boolean textDone;
	public Sprite headSprite;
	public String skillName;
	/**
	 * Indices into enemies or ownUnits taken at the last confirm. Picking a new skill or item
	 * clears them.
	 */
	public int[] targets;
	public boolean victory;
	public Sprite buffSprite;
	/**
	 * Indices of the highlighted targets, kept in ascending order for multi-target picks. Null
	 * means the next selectEnemies or selectHeroes call rebuilds it from the start.
	 */
	public int[] selection;
	public int titleIndex;
	public boolean leftPressed;
	public String defeatText;
	public String[] escapeTexts;
	public String[] rewardLabels;
	public String[] extraLabels;
	public String[] buttonLabels;
	public String[] titleSuffixes;
	/**
	 * Rows of item ids for extra drops, deep-copied by setLootTable. drawVictory picks a random
	 * row and then a random id in it.
	 */
	private int[][] lootTable;
	public boolean ready;
	public String[] unitSuffixes;
	public String finalText;
	public boolean menuOpen;
	public boolean promptShown;
	public int selectedRow;
	/**
	 * ownUnits indices in screen order. Single-hero targeting moves along this order rather than
	 * along array order.
	 */
	public int[] positionOrder;
	/**
	 * dialogLinesA and dialogLinesB hold five fields per row: speaker name, text, a side flag
	 * compared with "0", head sprite id (-1 for none) and head frame.
	 */
	public String[][] dialogLinesA;
	public String[][] dialogLinesB;
	public int[][] slotTableThree;
	public int[][] slotTableFive;
	/**
	 * Starts at -1 so the first nextTurn advances it to row 0.
	 */
	public int turnIndex;
	public final int pairSize;
	public final int singleSize;
	/**
	 * Lines drawn in the victory panel, filled once by drawVictory.
	 */
	public Vector rewardLines;
	/**
	 * Refusal prompt in hero targeting: 0 none, 1 HP already full, 2 MP already full.
	 */
	public byte promptKind;
	/**
	 * Set in drawVictory when gainExp returns 0 for a member still under ActorStats.levelCap. On
	 * exit it can trigger the level purchase offer.
	 */
	public boolean levelCapped;
	/**
	 * Characters per dialog line. drawDialogText shows two lines, 2 * lineChars characters, per
	 * page.
	 */
	public final int lineChars;
	private int textX;
	private int textY;
	public GameCanvas game;

	/**
	 * Builds a battle by calling the abstract setup hooks and then finishSetup. Everything in the
	 * battle is ready when the constructor returns.
	 */
	public BattleScene2(GameCanvas game) {
		slotTableThree = new int[3][2];
		slotTableFive = new int[5][2];
		turnIndex = -1;
		pairSize = 2;
		singleSize = 1;
		rewardLines = new Vector();
		promptKind = 0;
		levelCapped = false;
		// Leaves a margin of two reference characters plus 10 pixels. With a 240-pixel screen and
		// 12-pixel characters: (240 - 24 - 10) / 12 = 206 / 12 = 17 characters.
		lineChars = (Config.screenWidth - Config.font.charWidth('\u56fd') * 2 - 10) / Config.font.charWidth('\u56fd');
		textX = 0;
		textY = 0;
		this.game = game;
		// These hooks run inside the superclass constructor, so field initializers written in the
		// subclass have not run yet when they are called.
		setupStage();
		setupUnits();
		setupLayout();
		setupTexts();
		finishSetup();
	}

	/**
	 * Only fire or the left soft key confirms, and only while a page is on screen. drawDialogText
	 * consumes okPressed on its next call.
	 */
	private void handleDialogKey(int key) {
		if (textShown && (key == Config.keyFire || key == Config.keySoftLeft) && !okPressed) {
			okPressed = true;
		}
	}

	/**
	 * Draws the bobbing cursor at the enemy's cursor offset and a health bar above its sprite.
	 */
	private void drawEnemyCursor(Graphics g, EncounterBase enemy) {
		int barWidth = 50;
		int cursorX = enemy.cursorX;
		int cursorY = enemy.cursorY;
		g.drawImage(cursorImage, cursorX + enemy.sprite.x, cursorY + enemy.sprite.y + bobOffset, 20);
		g.setColor(0);
		// The bar is 50 pixels at full health. With maxHp 1000 and hp 500, the width is 500 *
		// 50 / 1000 = 25. A result above 50 keeps the full width.
		int hpWidth = enemy.hp * 50 / enemy.maxHp;
		if (hpWidth <= 50) {
			barWidth = hpWidth;
		}
		// A 52-by-5 black frame sits 5 pixels above the sprite. The three one-pixel rows start one
		// pixel inside it, so a 50-pixel bar fills it exactly.
		g.fillRect(enemy.sprite.x - 26, enemy.sprite.y - 5, 52, 5);
		g.setColor(11861946);
		g.fillRect(enemy.sprite.x - 26 + 1, enemy.sprite.y + 1 - 5, barWidth, 1);
		g.setColor(65280);
		g.fillRect(enemy.sprite.x - 26 + 1, enemy.sprite.y + 2 - 5, barWidth, 1);
		g.setColor(26112);
		g.fillRect(enemy.sprite.x - 26 + 1, enemy.sprite.y + 3 - 5, barWidth, 1);
	}

	private void drawCursor(Graphics g, Sprite sprite, int offsetX, int offsetY) {
		g.drawImage(cursorImage, sprite.x + offsetX, sprite.y + offsetY + bobOffset, 20);
	}

	/**
	 * Draws one page of up to two lines starting at textOffset and handles the confirm. Example
	 * with lineChars 17 and a 50-character text: the first page shows 0..33; confirm moves
	 * textOffset to 34; the second page shows 34..49 and sets textEnded; the next confirm sets
	 * textDone.
	 */
	private void drawDialogText(StringBuffer text, int x, int y, Graphics g) {
		textX = 0;
		textY = 0;
		textShown = false;
		Vector highlightPositions = new Vector();
		Vector normalPositions = new Vector();
		boolean highlighting = false;
		// '+' starts highlighted text and '#' switches back to the normal color
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) == '+') {
				text.deleteCharAt(i);
				highlighting = true;
			}
			// Positions are recorded after the markers are removed, so they index the cleaned text
			// that is compared with textOffset + i below.
			if (text.charAt(i) == '#') {
				normalPositions.addElement(String.valueOf(i));
				text.deleteCharAt(i);
				highlighting = false;
			}
			if (highlighting) {
				highlightPositions.addElement(String.valueOf(i));
			}
		}
		// At i == lineChars the pen returns to x 0 and moves down one font height plus 2 pixels,
		// which starts the second line of the page.
		for (int i = 0; i < lineChars << 1; i++) {
			if (i == lineChars) {
				textX = 0;
				textY += Config.font.getHeight() + 2;
			}
			// The colour is only changed at recorded positions. Between them the colour last set
			// on g stays in force, so a highlight runs until its closing marker.
			for (int j = 0; j < highlightPositions.size(); j++) {
				if (textOffset + i == Integer.parseInt(highlightPositions.elementAt(j).toString())) {
					g.setColor(Config.highlightColor);
				}
			}
			for (int j = 0; j < normalPositions.size(); j++) {
				if (textOffset + i == Integer.parseInt(normalPositions.elementAt(j).toString())) {
					g.setColor(Config.colorText);
				}
			}
			// Past the end of the text nothing is drawn, but textEnded is still set, so a short
			// last page ends the line.
			if (textOffset + i < text.length()) {
				g.drawChar(text.charAt(textOffset + i), textX + x, textY + y, 20);
				textX += Config.font.charWidth(text.charAt(textOffset + i));
			} else {
				textEnded = true;
			}
			if (textOffset + i + 1 == text.length()) {
				textEnded = true;
			}
		}
		// With Config.dialogLayout set, the continue arrow is parked off-screen.
		if (Config.dialogLayout != null) {
			arrowSprite.setPosition(-999, -999);
		} else {
			arrowSprite.setPosition(Config.screenWidth - 3,
					Config.font.getHeight() + y + 2 + Config.font.getHeight() + 3);
		}
		arrowSprite.draw(g);
		arrowSprite.update();
		textShown = true;
		// A confirm either finishes the line or turns the page. Clearing textShown blocks new
		// confirms until the next page is drawn.
		if (okPressed) {
			if (textEnded) {
				textDone = true;
			} else {
				textOffset += lineChars << 1;
			}
			textShown = false;
		}
		if (okPressed) {
			okPressed = false;
		}
	}

	/**
	 * Shows one row of the intro table (intro true) or the defeat table per call, with an optional
	 * head sprite, name and text. Returns true only once dialogIndex has passed the last row.
	 */
	private boolean drawDialog(Graphics g, boolean intro) {
		boolean finished = false;
		if (dialogLinesA != null && dialogIndex == dialogLinesA.length && intro) {
			finished = true;
		} else if (dialogLinesB != null && dialogIndex == dialogLinesB.length && !intro) {
			finished = true;
		} else {
			// Height of the dialog box measured up from the bottom: two font heights plus 14
			// pixels.
			int boxOffset = Config.font.getHeight() + 6 + 2 + Config.font.getHeight() + 3 + 3;
			if (intro) {
				int headId = Integer.parseInt(dialogLinesA[dialogIndex][3]);
				int headFrame = Integer.parseInt(dialogLinesA[dialogIndex][4]);
				if (headId != -1) {
					if (headSprite == null) {
						// headTimer is compared before it is incremented. With headDelay 2, the
						// calls where it reads 0, 1 and 2 return at once, and the fourth call
						// loads the sprite. The box is not drawn until the sprite exists.
						if (headTimer++ > headDelay) {
							headSprite = new Sprite("/head/" + headId + ".sprite", "/head/" + headId + ".png");
							headTimer = 0;
						}
						return finished;
					}
					// head frames from 10 up are shown on the right side
					if (headFrame >= 10) {
						headSprite.setPosition(Config.screenWidth, Config.screenHeight - boxOffset);
					} else {
						headSprite.setPosition(0, Config.screenHeight - boxOffset);
					}
					if (headFrame >= 10) {
						if (headSprite.animation != headFrame - 10) {
							headSprite.setAnimation(headFrame - 10);
						}
					} else if (headSprite.animation != headFrame) {
						headSprite.setAnimation(headFrame);
					}
					headSprite.draw(g);
					headSprite.update();
					if (headFrame >= 10) {
						DrawUtil.drawName(g, dialogLinesA[dialogIndex][0], true);
					} else {
						DrawUtil.drawName(g, dialogLinesA[dialogIndex][0], false);
					}
				} else if (dialogLinesA[dialogIndex][2].equals("0")) {
					DrawUtil.drawName(g, dialogLinesA[dialogIndex][0], true);
				} else {
					DrawUtil.drawName(g, dialogLinesA[dialogIndex][0], false);
				}
				DrawUtil.drawHead(g, 0);
				g.setColor(Config.colorText);
				drawDialogText(new StringBuffer(dialogLinesA[dialogIndex][1]), 6, Config.screenHeight - boxOffset + 6, g);
			} else {
				int headId = Integer.parseInt(dialogLinesB[dialogIndex][3]);
				int headFrame = Integer.parseInt(dialogLinesB[dialogIndex][4]);
				if (headId != -1) {
					if (headSprite == null) {
						if (headTimer++ > headDelay) {
							headSprite = new Sprite("/head/" + headId + ".sprite", "/head/" + headId + ".png");
							headTimer = 0;
						}
						return finished;
					}
					if (headFrame >= 10) {
						headSprite.setPosition(Config.screenWidth, Config.screenHeight - boxOffset);
					} else {
						headSprite.setPosition(0, Config.screenHeight - boxOffset);
					}
					if (headFrame >= 10) {
						if (headSprite.animation != headFrame - 10) {
							headSprite.setAnimation(headFrame - 10);
						}
					} else if (headSprite.animation != headFrame) {
						headSprite.setAnimation(headFrame);
					}
					headSprite.draw(g);
					headSprite.update();
				}
				// In the defeat table a side flag of "0" marks an enemy speaker, whose name may be
				// replaced below.
				if (dialogLinesB[dialogIndex][2].equals("0")) {
					if (!speakerResolved) {
						speakerResolved = true;
						// a dead enemy cannot speak, so a living one takes its line
						boolean speakerDead = false;
						for (int i = 0; i < enemies.length; i++) {
							if (dialogLinesB[dialogIndex][0].equals(enemies[i].name) && enemies[i].dead) {
								speakerDead = true;
							}
						}
						// The first living enemy in array order takes the line. If all enemies are
						// dead the name stays as written.
						if (speakerDead) {
							for (int i = 0; i < enemies.length; i++) {
								if (!enemies[i].dead) {
									dialogLinesB[dialogIndex][0] = enemies[i].name;
									break;
								}
							}
						}
					}
					// With a head, the name side follows the head frame. Without one, an enemy
					// name always uses the same side as frames from 10 up.
					if (Integer.parseInt(dialogLinesB[dialogIndex][3]) != -1) {
						if (headFrame >= 10) {
							DrawUtil.drawName(g, dialogLinesB[dialogIndex][0], true);
						} else {
							DrawUtil.drawName(g, dialogLinesB[dialogIndex][0], false);
						}
					} else {
						DrawUtil.drawName(g, dialogLinesB[dialogIndex][0], true);
					}
				} else {
					DrawUtil.drawName(g, dialogLinesB[dialogIndex][0], false);
				}
				DrawUtil.drawHead(g, 0);
				g.setColor(Config.colorText);
				drawDialogText(new StringBuffer(dialogLinesB[dialogIndex][1]), 6, Config.screenHeight - boxOffset + 6, g);
			}
			// After a finished line the head sprite is released. The next row loads its own head
			// after another headDelay wait.
			if (textDone) {
				textDone = false;
				dialogIndex++;
				textOffset = 0;
				textEnded = false;
				if (headSprite != null) {
					headSprite.image = null;
					headSprite = null;
				}
			}
		}
		return finished;
	}

	/**
	 * Splits one dialog line into ten fields at each '/', ',' or ':' and drops '\r'. For example
	 * "Ann,Hello,0,3,12" gives Ann, Hello, 0, 3, 12 and five empty strings. A line may hold at
	 * most nine separators, because each one moves to the next of the ten slots.
	 */
	private static String[] splitFields(StringBuffer line) {
		StringBuffer[] fields = new StringBuffer[10];
		for (int i = 0; i < fields.length; i++) {
			fields[i] = new StringBuffer();
		}
		int field = 0;
		for (int i = 0; i < line.length(); i++) {
			if (line.charAt(i) != '\r') {
				if (line.charAt(i) != '/' && line.charAt(i) != ',' && line.charAt(i) != ':') {
					fields[field].append(line.charAt(i));
				} else {
					field++;
				}
			}
		}
		String[] result = new String[10];
		for (int i = 0; i < result.length; i++) {
			result[i] = fields[i].toString();
		}
		return result;
	}

	/**
	 * Draws cursors, health bars and name labels for the highlighted enemies, moves the bobbing
	 * cursor, and handles cancel and confirm.
	 */
	private void drawEnemyTargeting(Graphics g) {
		g.setClip(0, 0, Config.screenWidth, Config.screenHeight);
		// selectEnemies is called again for every use. Only the first call in a frame sees the
		// direction flags, because it clears them, so later calls return the same selection.
		for (int i = 0; i < selectEnemies().length; i++) {
			drawEnemyCursor(g, enemies[selectEnemies()[i]]);
			// Labels are stacked down the right edge, one font height plus 2 apart, in a different
			// colour in story battles. In debug mode the enemy level is appended.
			if (storyBattle) {
				if (Config.debug) {
					String label = enemies[selectEnemies()[i]].name + enemies[selectEnemies()[i]].level;
					int labelX = Config.screenWidth - 2;
					int labelY = Config.font.getHeight() + 3 + 8;
					RandomUtil.drawText(g, label, labelX, (Config.font.getHeight() + 2) * i + labelY, 24, 16711680, 0);
				} else {
					String name = enemies[selectEnemies()[i]].name;
					int labelX = Config.screenWidth - 2;
					int labelY = Config.font.getHeight() + 3 + 8;
					RandomUtil.drawText(g, name, labelX, (Config.font.getHeight() + 2) * i + labelY, 24, 16711680, 0);
				}
			} else if (Config.debug) {
				String label = enemies[selectEnemies()[i]].name + enemies[selectEnemies()[i]].level;
				int labelX = Config.screenWidth - 2;
				int labelY = Config.font.getHeight() + 3 + 8;
				RandomUtil.drawText(g, label, labelX, (Config.font.getHeight() + 2) * i + labelY, 24, 16777215, 0);
			} else {
				String name = enemies[selectEnemies()[i]].name;
				int labelX = Config.screenWidth - 2;
				int labelY = Config.font.getHeight() + 3 + 8;
				RandomUtil.drawText(g, name, labelX, (Config.font.getHeight() + 2) * i + labelY, 24, 16777215, 0);
			}
		}
		if (bobRising) {
			if (++bobOffset == 2) {
				bobRising = false;
			}
		} else if (--bobOffset == -2) {
			bobRising = true;
		}
		// Cancel returns to the command menu with the first title.
		if (cancelPressed) {
			titleIndex = 0;
			phase = 1;
			cancelPressed = false;
		} else if (okPressed) {
			if (usingSkill) {
				targets = new int[selectEnemies().length];
				for (int i = 0; i < targets.length; i++) {
					targets[i] = selectEnemies()[i];
				}
				ownUnits[activeHero].state = 8;
			} else {
				activeEnemy = selectEnemies()[0];
				ownUnits[activeHero].state = 2;
			}
			phase = 0;
			startAction();
			okPressed = false;
		}
	}

	/**
	 * Paints units and effect layers back to front by sprite y, then overlays, then advances the
	 * sword and hit animations.
	 */
	private void drawUnits(Graphics g) {
		// collect every y position so units and effects are drawn back to front
		Vector layers = new Vector();
		// Every enemy and hero contributes its y. The active hero's skill or item effect and the
		// active enemy's attack or skill effect add their own layers only in the states and phases
		// that draw them below.
		for (int i = 0; i < enemies.length; i++) {
			layers.addElement(String.valueOf(enemies[i].sprite.y));
		}
		for (int i = 0; i < ownUnits.length; i++) {
			layers.addElement(String.valueOf(ownUnits[i].sprite.y));
		}
		if (ownUnits[activeHero].state == 8) {
			if (ownUnits[activeHero].phase != 0 && ownUnits[activeHero].phase != -1 && ownUnits[activeHero].phase != -2) {
				ownUnits[activeHero].collectSkillLayers(layers);
			}
		} else if (ownUnits[activeHero].state == 9 && ownUnits[activeHero].phase == 1) {
			ownUnits[activeHero].collectItemLayers(layers);
		}
		if (enemies[activeEnemy].state == 2) {
			if (enemies[activeEnemy].phase > 1) {
				enemies[activeEnemy].collectAttackLayers(layers);
			}
		} else if (enemies[activeEnemy].state == 18 && enemies[activeEnemy].phase == 2) {
			enemies[activeEnemy].collectSkillLayers(layers);
		}
		// The collected layers are stored as text in the Vector and parsed back to ints here.
		int[] ys = new int[layers.size()];
		for (int i = 0; i < ys.length; i++) {
			ys[i] = Integer.parseInt(layers.elementAt(i).toString());
		}
		// Duplicates are set to -1 so each y is drawn once. A -1 sorts first and matches a unit
		// only if its y is -1.
		for (int i = 0; i < ys.length; i++) {
			for (int j = 0; j < ys.length; j++) {
				if (ys[i] == ys[j] && j != i) {
					ys[j] = -1;
				}
			}
		}
		// An incremental selection sort: each pass moves the smallest remaining y into ys[i] and
		// at once draws everything at that y. Layers therefore come out from the top of the screen
		// down.
		for (int i = 0; i < ys.length; i++) {
			for (int j = i + 1; j < ys.length; j++) {
				if (ys[j] < ys[i]) {
					int swap = ys[j];
					ys[j] = ys[i];
					ys[i] = swap;
				}
			}
			// This only decides the order among sprites that share the exact same y. Hit effects
			// are drawn after both sides at that y.
			if (enemiesDrawnFirst) {
				for (int j = 0; j < enemies.length; j++) {
					if (ys[i] == enemies[j].sprite.y) {
						enemies[j].paint(g);
					}
				}
				for (int j = 0; j < ownUnits.length; j++) {
					if (ys[i] == ownUnits[j].sprite.y) {
						ownUnits[j].paint(g);
					}
				}
				if (enemyHitFlash) {
					for (int j = 0; j < enemies.length; j++) {
						if (ys[i] == enemies[j].sprite.y) {
							enemies[j].paintHitEffect(g);
						}
					}
				}
				if (heroHitFlash) {
					for (int j = 0; j < ownUnits.length; j++) {
						if (ys[i] == ownUnits[j].sprite.y) {
							ownUnits[j].paintHitEffect(g);
						}
					}
				}
			} else {
				for (int j = 0; j < ownUnits.length; j++) {
					if (ys[i] == ownUnits[j].sprite.y) {
						ownUnits[j].paint(g);
					}
				}
				for (int j = 0; j < enemies.length; j++) {
					if (ys[i] == enemies[j].sprite.y) {
						enemies[j].paint(g);
					}
				}
				if (enemyHitFlash) {
					for (int j = 0; j < enemies.length; j++) {
						if (ys[i] == enemies[j].sprite.y) {
							enemies[j].paintHitEffect(g);
						}
					}
				}
				if (heroHitFlash) {
					for (int j = 0; j < ownUnits.length; j++) {
						if (ys[i] == ownUnits[j].sprite.y) {
							ownUnits[j].paintHitEffect(g);
						}
					}
				}
			}
			// Effect layers are offered every y. The active unit's paint method decides what, if
			// anything, belongs to that layer.
			if (ownUnits[activeHero].state == 8) {
				if (ownUnits[activeHero].phase != 0 && ownUnits[activeHero].phase != -1 && ownUnits[activeHero].phase != -2) {
					ownUnits[activeHero].paintSkillLayer(ys[i], g);
				}
			} else if (ownUnits[activeHero].state == 9 && ownUnits[activeHero].phase == 1) {
				ownUnits[activeHero].paintItemLayer(ys[i], g);
			}
			if (enemies[activeEnemy].state == 2) {
				if (enemies[activeEnemy].phase > 1) {
					enemies[activeEnemy].paintAttackLayer(ys[i], g);
				}
			} else if (enemies[activeEnemy].state == 18 && enemies[activeEnemy].phase == 2) {
				enemies[activeEnemy].paintSkillLayer(ys[i], g);
			}
		}
		// Overlays are drawn after all layers so they sit above every sprite.
		for (int i = 0; i < enemies.length; i++) {
			enemies[i].paintOverlay(g);
		}
		for (int i = 0; i < ownUnits.length; i++) {
			ownUnits[i].paintOverlay(g);
		}
		// The sword animation is stopped and rewound when it reaches its second-to-last frame.
		if (swordPlaying) {
			if (swordSprite.frame == swordSprite.getFrameCount() - 2) {
				swordSprite.setFrame(0);
				swordPlaying = false;
			} else {
				swordSprite.update();
			}
		}
		// The shared hitSprite is stepped once per frame. When it reaches its second-to-last
		// frame, every unit's hit flag on the flashing sides is cleared and the sprite is rewound.
		if (enemyHitFlash || heroHitFlash) {
			hitSprite.update();
			if (hitSprite.frame == hitSprite.getFrameCount() - 2) {
				if (heroHitFlash) {
					for (int i = 0; i < ownUnits.length; i++) {
						if (ownUnits[i].hit) {
							ownUnits[i].hit = false;
						}
					}
				}
				if (enemyHitFlash) {
					for (int i = 0; i < enemies.length; i++) {
						if (enemies[i].hit) {
							enemies[i].hit = false;
						}
					}
				}
				hitSprite.setFrame(0);
				enemyHitFlash = false;
				heroHitFlash = false;
			}
		}
	}

	/**
	 * Hero targeting for items and party skills: draws cursors, shows a refusal prompt when
	 * needed, and handles cancel and confirm.
	 */
	private void drawHeroTargeting(Graphics g) {
		for (int i = 0; i < selectHeroes().length; i++) {
			int action = ownUnits[selectHeroes()[i]].sprite.animation;
			// A hero showing animation 2 uses its alternate cursor offsets.
			if (action == 2) {
				drawCursor(g, ownUnits[selectHeroes()[i]].sprite, ownUnits[selectHeroes()[i]].downCursorX,
						ownUnits[selectHeroes()[i]].downCursorY);
			} else {
				drawCursor(g, ownUnits[selectHeroes()[i]].sprite, ownUnits[selectHeroes()[i]].cursorX,
						ownUnits[selectHeroes()[i]].cursorY);
			}
		}
		if (bobRising) {
			if (++bobOffset == 2) {
				bobRising = false;
			}
		} else if (--bobOffset == -2) {
			bobRising = true;
		}
		// While a refusal prompt is open, other input is ignored. Closing it clears promptKind so
		// the same hero can be confirmed again.
		if (promptShown) {
			String prompt = promptKind == 1 ? fullTexts[0] : fullTexts[1];
			if (textBox.show(prompt, g, true)) {
				textBox.reset();
				promptShown = false;
				promptKind = 0;
			}
		} else if (cancelPressed) {
			titleIndex = 0;
			phase = 1;
			cancelPressed = false;
		} else if (okPressed) {
			// Party skills take every highlighted hero and need no stat check.
			if (usingSkill) {
				targets = new int[selectHeroes().length];
				for (int i = 0; i < targets.length; i++) {
					targets[i] = selectHeroes()[i];
				}
				ownUnits[activeHero].state = 9;
				phase = 0;
				startAction();
			} else {
				int memberId = ownUnits[selectHeroes()[0]].memberId;
				// Item types 1 and 4 are refused when the member's HP is full; types 2 and 5 when
				// MP is full. Any other type is used without a check.
				int type = ChanceRoll.getItemType(itemId);
				// an item that restores a full stat is refused with a prompt
				if (type != 1 && type != 4) {
					if ((type == 2 || type == 5) && ActorStats.mp[memberId] >= ActorStats.getMaxMp(memberId)) {
						promptKind = 2;
					}
				} else if (ActorStats.hp[memberId] >= ActorStats.getMaxHp(memberId)) {
					promptKind = 1;
				}
				// The item is applied through ChanceRoll.useItem before the animation starts, so
				// its effect is already final.
				if (promptKind == 0) {
					actionValue = ChanceRoll.useItem(memberId, itemId);
					targets = new int[1];
					targets[0] = selectHeroes()[0];
					ownUnits[activeHero].state = 9;
					phase = 0;
					startAction();
				} else {
					promptShown = true;
				}
			}
			okPressed = false;
		}
	}

	/**
	 * Drives the defeat steps once the defeat dialog, if any, has ended. Input is dropped here,
	 * one flag per frame, so presses made earlier cannot reach the text box.
	 */
	private void drawDefeat(Graphics g) {
		if (cancelPressed) {
			cancelPressed = false;
		} else if (okPressed) {
			okPressed = false;
		} else if (upPressed) {
			upPressed = false;
		} else if (downPressed) {
			downPressed = false;
		} else if (leftPressed) {
			leftPressed = false;
		} else if (rightPressed) {
			rightPressed = false;
		}
		switch (defeatState) {
			// A losable battle goes straight to the restore step. Otherwise a purchase offer may
			// be shown before the defeat text.
			case 0:
				if (canLose) {
					defeatState = 1;
					break;
				}
				if (Config.billingEnabled && game.billingActive) {
					game.showPurchase(Config.reviveOfferId, 3, 3, false);
					defeatState = 2;
					break;
				}
				defeatState = 2;
				break;
			// Every party member's HP and MP are refilled to their maxima before leaving to game
			// state 4.
			case 1:
				for (int i = 0; i < ownUnits.length; i++) {
					ActorStats.hp[ownUnits[i].memberId] = ActorStats.getMaxHp(ownUnits[i].memberId);
					ActorStats.mp[ownUnits[i].memberId] = ActorStats.getMaxMp(ownUnits[i].memberId);
				}
				game.stateChanged = true;
				game.nextState = 4;
				break;
			// After the defeat text, a battle with retries enabled and a positive
			// ActorStats.retryCount moves to state 3. Otherwise the game switches to state 11.
			case 2:
				if (textBox.show(defeatText, g, true)) {
					if (Config.retryEnabled && ActorStats.retryCount > 0) {
						defeatState = 3;
						break;
					}
					game.stateChanged = true;
					game.nextState = 11;
				}
				break;
			// Blanks the screen for one frame and leaves to state 11.
			case 4:
				g.setColor(0);
				g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
				game.stateChanged = true;
				game.nextState = 11;
				break;
			default:
				break;
		}
	}

	/**
	 * Runs the escape attempt, dropping one pending input flag per frame like drawDefeat.
	 */
	private void drawEscape(Graphics g) {
		if (cancelPressed) {
			cancelPressed = false;
		} else if (okPressed) {
			okPressed = false;
		} else if (upPressed) {
			upPressed = false;
		} else if (downPressed) {
			downPressed = false;
		} else if (leftPressed) {
			leftPressed = false;
		} else if (rightPressed) {
			rightPressed = false;
		}
		switch (escapeState) {
			// The roll succeeds when RandomUtil.nextInt(0, 4) returns 1. noEscape overrides the
			// roll so story battles always refuse.
			case 0:
				if (RandomUtil.nextInt(0, 4) == 1) {
					escapeState = 1;
				} else {
					escapeState = 2;
				}
				if (noEscape) {
					escapeState = 3;
				}
				break;
			// On success, fallen heroes get 1 HP before the game returns to state 4.
			case 1:
				if (textBox.show(escapeTexts[0], g, true)) {
					for (int i = 0; i < ownUnits.length; i++) {
						if (ownUnits[i].dead) {
							ActorStats.hp[ownUnits[i].memberId] = 1;
						}
					}
					game.stateChanged = true;
					game.nextState = 4;
				}
				break;
			// A failed escape uses up the turn: the hero goes back to state 0 and nextTurn picks
			// the next unit.
			case 2:
				if (textBox.show(escapeTexts[1], g, true)) {
					textBox.reset();
					escapeState = 0;
					nextTurnPending = true;
					ownUnits[activeHero].state = 0;
					phase = 0;
				}
				break;
			// Refused escape returns to the command menu without using the turn.
			case 3:
				if (textBox.show(escapeTexts[2], g, true)) {
					textBox.reset();
					escapeState = 0;
					phase = 1;
				}
				break;
			default:
				break;
		}
	}

	/**
	 * On its first call applies every reward and builds rewardLines; on every call draws the
	 * reward panel; on confirm leaves the battle.
	 */
	private void drawVictory(Graphics g) {
		if (rewardStage == 0) {
			rewardLines.addElement(rewardLabels[0] + expReward);
			rewardLines.addElement(rewardLabels[1] + pointReward);
			rewardLines.addElement(rewardLabels[2] + moneyReward);
			// Extra drops pick a random lootTable row and a random item in it, each with an amount
			// from RandomUtil.nextInt(1, 3).
			if (RandomUtil.nextInt(0, 4) == 0) {
				// One or two extra drops, each with an amount of one or more from
				// RandomUtil.nextInt(1, 3). Each unit of amount calls ChanceRoll.setFlag once with
				// the item id, and the line shows the name from TableLoader.textRows.
				int dropCount = RandomUtil.nextInt(1, 2);
				int[] drops = new int[dropCount];
				int[] amounts = new int[dropCount];
				for (int i = 0; i < dropCount; i++) {
					int[] row = lootTable[RandomUtil.nextInt(0, lootTable.length)];
					drops[i] = row[RandomUtil.nextInt(0, row.length)];
					amounts[i] = RandomUtil.nextInt(1, 3);
				}
				for (int i = 0; i < drops.length; i++) {
					for (int j = 0; j < amounts[i]; j++) {
						ChanceRoll.setFlag(String.valueOf(drops[i]));
					}
					rewardLines.addElement(rewardLabels[3] + "<" + TableLoader.textRows[drops[i]][1] + ">" + " x" + amounts[i]);
				}
			}
			// Only living heroes gain experience and points. A gainExp result of 1 adds a level-up
			// line with the new level.
			for (int i = 0; i < ownUnits.length; i++) {
				if (!ownUnits[i].dead) {
					int result = ActorStats.gainExp(ownUnits[i].memberId, expReward, game.fullVersion);
					if (result == 1) {
						rewardLines.addElement(Config.memberNames[ownUnits[i].memberId] + unitSuffixes[0]
								+ ActorStats.level[ownUnits[i].memberId] + unitSuffixes[1] + "!");
					} else if (result == 0 && ActorStats.getLevel(ownUnits[i].memberId) < ActorStats.levelCap) {
						levelCapped = true;
					}
					ActorStats.extraB[ownUnits[i].memberId] += pointReward;
				}
			}
			// Money is added once for the whole party.
			ActorStats.selected += moneyReward;
			rewardStage = 1;
			if (storyBattle) {
				ActorStats.markStoryDone(Progress.step);
			}
		}
		// The panel is 11 reference characters plus 5 pixels wide and centred. Example: 12-pixel
		// characters on a 240 by 320 screen with 4 lines of 16-pixel font: width 137, x (240 -
		// 137) >> 1 = 51, height 4 * 19 + 6 = 82, top (320 - 82) >> 1 = 119, y 119 + (25 >> 1) =
		// 131.
		int panelWidth = Config.font.charWidth('\u56fd') * 11 + 5;
		int panelX = Config.screenWidth - panelWidth >> 1;
		int top = Config.screenHeight - (rewardLines.size() * (Config.font.getHeight() + 3) + 6) >> 1;
		int panelY = (Config.font.getHeight() + 3 + 6 >> 1) + top;
		DrawUtil.drawFrame(g, panelX, panelY, panelWidth, rewardLines.size() * (Config.font.getHeight() + 3) + 6, true);
		for (int i = 0; i < rewardLines.size(); i++) {
			RandomUtil.drawText(g, rewardLines.elementAt(i).toString(), panelX + 10,
					(Config.font.getHeight() + 3) * i + panelY + 6, 20, 16777215, 0);
		}
		// The arrow sits at the panel's lower right, shifted by Config.dialogPositions[3] when a
		// dialog layout is set.
		if (Config.dialogLayout != null) {
			int panelHeight = rewardLines.size() * (Config.font.getHeight() + 3) + 6;
			arrowSprite.setPosition(panelX + panelWidth + Config.dialogPositions[3][0],
					panelHeight + panelY + Config.dialogPositions[3][1]);
		} else {
			arrowSprite.setPosition(panelX + panelWidth - 8 + 4,
					panelY + (rewardLines.size() * (Config.font.getHeight() + 3) + 6) - 8 + 4);
		}
		arrowSprite.update();
		arrowSprite.draw(g);
		// Fallen heroes are revived to 1 HP before leaving.
		if (cancelPressed || okPressed) {
			for (int i = 0; i < ownUnits.length; i++) {
				if (ownUnits[i].dead) {
					ActorStats.hp[ownUnits[i].memberId] = 1;
				}
			}
			// In that case the purchase offer is shown and the method returns before the state
			// change.
			if (levelCapped && !game.fullVersion && Config.billingEnabled && game.billingActive) {
				game.showPurchase(Config.levelOfferId, 4, 4, true);
				return;
			}
			game.stateChanged = true;
			game.nextState = 4;
			cancelPressed = false;
			okPressed = false;
		}
	}

	/**
	 * The two background images come from getBackgroundId, the second with an "a" suffix.
	 */
	private void loadImages() {
		bgImage = RandomUtil.loadImage("/fight/bei" + getBackgroundId());
		bgAltImage = RandomUtil.loadImage("/fight/bei" + getBackgroundId() + "a");
		uiNumberImage = RandomUtil.loadImage("/ui/num");
		cursorImage = RandomUtil.loadImage("/fight/ch");
		numberImage1 = RandomUtil.loadImage("/fight/num1");
		numberImage2 = RandomUtil.loadImage("/fight/num2");
		frameImage = RandomUtil.loadImage("/fight/bj");
		selfImage = RandomUtil.loadImage("/fight/wo");
	}

	/**
	 * Runs only while nextTurnPending. It checks for victory first, then defeat, then advances
	 * turnIndex to the next living unit and starts its turn.
	 */
	private void nextTurn() {
		if (nextTurnPending) {
			if (!forceEnd) {
				nextTurnPending = false;
				boolean enemyAlive = false;
				for (int i = 0; i < enemies.length; i++) {
					if (!enemies[i].dead) {
						enemyAlive = true;
					}
				}
				// With no living enemy, the victory title and sound start, and paint begins the
				// retreat on its next call.
				if (!enemyAlive) {
					titleIndex = 11;
					victory = true;
					game.sound.play("sl", false);
					game.sound.start();
					return;
				}
				boolean heroAlive = false;
				for (int i = 0; i < ownUnits.length; i++) {
					if (!ownUnits[i].dead) {
						heroAlive = true;
					}
				}
				// With no living hero, phase 8 starts the defeat dialog or the defeat steps.
				if (!heroAlive) {
					titleIndex = 12;
					phase = 8;
					return;
				}
				// turnIndex is compared before it is incremented, so the last index wraps to 0.
				// With 5 rows, 4 becomes 0, and the starting -1 becomes 0.
				if (turnIndex++ == turnOrder.length - 1) {
					turnIndex = 0;
				}
				// skip units that are already dead
				while (turnOrder[turnIndex][0] == 0 && ownUnits[turnOrder[turnIndex][1]].dead
						|| turnOrder[turnIndex][0] == 1 && enemies[turnOrder[turnIndex][1]].dead) {
					if (turnIndex++ == turnOrder.length - 1) {
						turnIndex = 0;
					}
				}
				// At least one unit on each side is alive here, so the skip loop always stops. A
				// hero turn puts that hero in state 1; an enemy turn puts that enemy in state 7.
				if (turnOrder[turnIndex][0] == 0) {
					ownUnits[turnOrder[turnIndex][1]].state = 1;
					activeHero = turnOrder[turnIndex][1];
					return;
				}
				enemies[turnOrder[turnIndex][1]].state = 7;
				activeEnemy = turnOrder[turnIndex][1];
				return;
			}
			// forceEnd shows the victory title but does not set victory.
			titleIndex = 11;
			forceEnd = false;
			nextTurnPending = false;
		}
	}

	/**
	 * Lists every skill slot of the active member in order, with a label of name and level and its
	 * MP cost. An activeHero other than 0 or 1 uses the third party member.
	 */
	private void buildSkillList() {
		int memberId;
		if (activeHero == 0) {
			memberId = game.party.firstMember;
		} else if (activeHero == 1) {
			memberId = game.party.secondMember;
		} else {
			memberId = game.party.thirdMember;
		}
		Vector indices = new Vector();
		for (int i = 0; i < SkillMenu.entries[memberId][0].size(); i++) {
			indices.addElement(String.valueOf(i));
		}
		skillLabels = new String[indices.size()];
		skillIndices = new String[indices.size()];
		skillCosts = new String[indices.size()];
		for (int i = 0; i < indices.size(); i++) {
			skillIndices[i] = indices.elementAt(i).toString();
			skillLabels[i] = SkillMenu.getName(memberId, Integer.parseInt(skillIndices[i])) + "("
					+ SkillMenu.getLevel(memberId, Integer.parseInt(skillIndices[i])) + unitSuffixes[1] + ")";
			int skillId = Integer.parseInt(
					SkillMenu.entries[memberId][0].elementAt(Integer.parseInt(skillIndices[i])).toString());
			skillCosts[i] = String.valueOf(SkillMenu.getMpCost(skillId, memberId, Integer.parseInt(skillIndices[i])));
		}
	}

	/**
	 * Adds up experience, points and money over all enemies. Experience is earned only while some
	 * party member is below the level cap; otherwise it is reset to 0.
	 */
	private void computeRewards() {
		for (int i = 0; i < enemies.length; i++) {
			// Without billing, the cap is ActorStats.levelCap. With billing, the full version uses
			// levelCap and otherwise levelCapHard, and game.doubleExp doubles each enemy's
			// experience: enemies worth 10 and 20 give 60.
			if (!Config.billingEnabled) {
				boolean belowCap = false;
				for (int j = 0; j < ownUnits.length; j++) {
					if (ActorStats.level[ownUnits[j].memberId] < ActorStats.levelCap) {
						belowCap = true;
					}
				}
				if (belowCap) {
					expReward += enemies[i].expReward;
				} else {
					expReward = 0;
				}
			} else {
				boolean belowCap;
				if (game.fullVersion) {
					belowCap = false;
					for (int j = 0; j < ownUnits.length; j++) {
						if (ActorStats.level[ownUnits[j].memberId] < ActorStats.levelCap) {
							belowCap = true;
						}
					}
				} else {
					belowCap = false;
					for (int j = 0; j < ownUnits.length; j++) {
						if (ActorStats.level[ownUnits[j].memberId] < ActorStats.levelCapHard) {
							belowCap = true;
						}
					}
				}
				if (belowCap) {
					if (game.doubleExp) {
						expReward += enemies[i].expReward * 2;
					} else {
						expReward += enemies[i].expReward;
					}
				} else {
					expReward = 0;
				}
			}
			// Points and money are added whatever the level cap.
			pointReward += enemies[i].pointReward;
			moneyReward += enemies[i].moneyReward;
		}
	}

	/**
	 * Reads the chosen skill's type and power and prepares its effect and target count. Example
	 * for types 1 and 2: attack 120 with power 150 gives 120 * 150 / 100 = 180; type 4 uses the
	 * power value as is.
	 */
	private void applySkill() {
		int skillId = Integer.parseInt(
				SkillMenu.entries[activeMemberId][0].elementAt(Integer.parseInt(skillIndices[selectedRow])).toString());
		setEffect(Integer.parseInt(SkillMenu.getEffect(skillId)));
		skillType = SkillMenu.getType(skillId);
		switch (skillType) {
			case 1:
				actionValue = ActorStats.getAttack(activeMemberId)
						* SkillMenu.getPower(skillId, activeMemberId, Integer.parseInt(skillIndices[selectedRow])) / 100;
				statusType = SkillMenu.getStatusType(skillId);
				statusTurns = SkillMenu.getStatusTurns(skillId);
				statusChance = SkillMenu.getStatusChance(skillId);
				statusValue = SkillMenu.getStatusValue(skillId, activeMemberId, Integer.parseInt(skillIndices[selectedRow]));
				break;
			case 2:
				actionValue = ActorStats.getAttack(activeMemberId)
						* SkillMenu.getPower(skillId, activeMemberId, Integer.parseInt(skillIndices[selectedRow])) / 100;
				break;
			case 4:
				actionValue = SkillMenu.getPower(skillId, activeMemberId, Integer.parseInt(skillIndices[selectedRow]));
				break;
			default:
				break;
		}
		// A null selection makes the next targeting call start again from the lowest indices.
		selection = null;
		targetCount = SkillMenu.getTargetCount(skillId);
		skillIndex = Integer.parseInt(skillIndices[selectedRow]);
	}

	/**
	 * Rewinds a dialog to its first row and page so the same method can show the next table.
	 */
	private void resetDialog() {
		textOffset = 0;
		textEnded = false;
		dialogIndex = 0;
		speakerResolved = false;
	}

	/**
	 * Tells whether Progress.step is one of the given events; an empty array gives false.
	 */
	private static boolean containsCurrentEvent(int[] events) {
		boolean found = false;
		for (int i = 0; i < events.length; i++) {
			if (events[i] == Progress.step) {
				found = true;
			}
		}
		return found;
	}

	/**
	 * Any tap at positive coordinates confirms the shown page.
	 */
	private void handleDialogPointer(int x, int y) {
		if (textShown && x > 0 && y > 0 && !okPressed) {
			okPressed = true;
		}
	}

	/**
	 * Reads a UTF-8 text resource into a buffer of (kilobytes + 1) * 1024 bytes. Any failure
	 * prints the error and returns an empty string.
	 */
	private String readText(String path, int kilobytes) {
		byte[] data = new byte[(kilobytes + 1) * 1024];
		String text;
		try {
			InputStream stream = MIDPHelper.b(getClass(), path);
			// skip the UTF-8 byte order mark
			stream.skip(3L);
			RandomUtil.readInto(stream, data);
			stream.close();
			// The byte order mark was skipped above, so the text starts with the first real
			// character.
			text = new String(data, "UTF-8");
		} catch (Exception e) {
			System.out.println("readUTF Error:" + e.toString());
			text = "";
		}
		return text;
	}

	/**
	 * Returns the indices of the highlighted enemies for targetCount targets. It first lowers
	 * targetCount to the number of living enemies, then moves past dead ones, and then applies one
	 * pending direction press.
	 */
	private int[] selectEnemies() {
		int aliveCount = 0;
		for (int i = 0; i < enemies.length; i++) {
			if (!enemies[i].dead) {
				aliveCount++;
			}
		}
		// never aim at more enemies than are still alive
		switch (targetCount) {
			case 2:
				if (aliveCount < 2) {
					targetCount = 1;
				}
				break;
			case 3:
				if (aliveCount == 2) {
					targetCount = 2;
					break;
				}
				if (aliveCount == 1) {
					targetCount = 1;
				}
				break;
			case 4:
				if (aliveCount == 3) {
					targetCount = 3;
					break;
				}
				if (aliveCount == 2) {
					targetCount = 2;
					break;
				}
				if (aliveCount == 1) {
					targetCount = 1;
				}
				break;
			case 5:
				if (aliveCount == 4) {
					targetCount = 4;
					break;
				}
				if (aliveCount == 3) {
					targetCount = 3;
					break;
				}
				if (aliveCount == 2) {
					targetCount = 2;
					break;
				}
				if (aliveCount == 1) {
					targetCount = 1;
				}
				break;
			default:
				break;
		}
		// A new selection holds 0..targetCount-1 and is then moved forward past dead enemies.
		if (selection == null) {
			selection = new int[targetCount];
			for (int i = 0; i < selection.length; i++) {
				selection[i] = i;
			}
		}
		// A single target steps forward or backward through the array, wrapping at both ends and
		// skipping dead enemies. At least one enemy is alive, so the loops stop.
		if (targetCount == 1) {
			while (enemies[selection[0]].dead) {
				if (++selection[0] > enemies.length - 1) {
					selection[0] = 0;
				}
			}
			if (upPressed || leftPressed) {
				if (--selection[0] < 0) {
					selection[0] = enemies.length - 1;
				}
				while (enemies[selection[0]].dead) {
					if (--selection[0] < 0) {
						selection[0] = enemies.length - 1;
					}
				}
				upPressed = false;
				leftPressed = false;
			}
			if (downPressed || rightPressed) {
				if (++selection[0] > enemies.length - 1) {
					selection[0] = 0;
				}
				while (enemies[selection[0]].dead) {
					if (++selection[0] > enemies.length - 1) {
						selection[0] = 0;
					}
				}
				downPressed = false;
				rightPressed = false;
			}
			return selection;
		}
		// Multi-target selections are ascending index combinations stepped like an odometer. With
		// 4 enemies a pair moves forward {0,1}, {0,2}, {0,3}, {1,2}, {1,3}, {2,3}, then wraps to
		// {0,1}; backward runs the same list in reverse.
		if (targetCount == 2) {
			// Moves forward until every member is alive. targetCount never exceeds the living
			// count, so a valid combination exists.
			while (enemies[selection[0]].dead || enemies[selection[1]].dead) {
				if (++selection[1] == enemies.length) {
					if (++selection[0] == enemies.length - 1) {
						selection[0] = 0;
						selection[1] = 1;
						continue;
					}
					selection[1] = selection[0] + 1;
				}
			}
			// Up or left steps back; down or right steps forward. Both then skip combinations that
			// contain a dead enemy in the same direction.
			if (!downPressed && !rightPressed) {
				if (upPressed || leftPressed) {
					upPressed = false;
					leftPressed = false;
					if (--selection[1] == selection[0]) {
						if (--selection[0] == -1) {
							selection[0] = enemies.length - 2;
							selection[1] = enemies.length - 1;
						} else {
							selection[1] = enemies.length - 1;
						}
					}
					while (enemies[selection[0]].dead || enemies[selection[1]].dead) {
						if (--selection[1] == selection[0]) {
							if (--selection[0] == -1) {
								selection[0] = enemies.length - 2;
								selection[1] = enemies.length - 1;
								continue;
							}
							selection[1] = enemies.length - 1;
						}
					}
				}
			} else {
				rightPressed = false;
				downPressed = false;
				if (++selection[1] == enemies.length) {
					if (++selection[0] == enemies.length - 1) {
						selection[0] = 0;
						selection[1] = 1;
					} else {
						selection[1] = selection[0] + 1;
					}
				}
				while (enemies[selection[0]].dead || enemies[selection[1]].dead) {
					if (++selection[1] == enemies.length) {
						if (++selection[0] == enemies.length - 1) {
							selection[0] = 0;
							selection[1] = 1;
							continue;
						}
						selection[1] = selection[0] + 1;
					}
				}
			}
		} else if (targetCount == 3) {
			// Triples use the same odometer with three digits: the last index carries into the
			// middle one, and the middle one into the first.
			while (enemies[selection[0]].dead || enemies[selection[1]].dead || enemies[selection[2]].dead) {
				if (++selection[2] == enemies.length) {
					if (++selection[1] == enemies.length - 1) {
						if (++selection[0] == enemies.length - 2) {
							selection[0] = 0;
							selection[1] = 1;
							selection[2] = 2;
							continue;
						}
						selection[1] = selection[0] + 1;
					}
					selection[2] = selection[1] + 1;
				}
			}
			if (!downPressed && !rightPressed) {
				if (upPressed || leftPressed) {
					upPressed = false;
					leftPressed = false;
					if (--selection[2] == selection[1]) {
						if (--selection[1] == selection[0]) {
							if (--selection[0] == -1) {
								selection[0] = enemies.length - 3;
								selection[1] = enemies.length - 2;
								selection[2] = enemies.length - 1;
							} else {
								selection[1] = enemies.length - 2;
								selection[2] = enemies.length - 1;
							}
						} else {
							selection[2] = enemies.length - 1;
						}
					}
					while (enemies[selection[0]].dead || enemies[selection[1]].dead || enemies[selection[2]].dead) {
						if (--selection[2] == selection[1]) {
							if (--selection[1] == selection[0]) {
								if (--selection[0] == -1) {
									selection[0] = enemies.length - 3;
									selection[1] = enemies.length - 2;
									selection[2] = enemies.length - 1;
									continue;
								}
								selection[1] = enemies.length - 2;
								selection[2] = enemies.length - 1;
								continue;
							}
							selection[2] = enemies.length - 1;
						}
					}
				}
			} else {
				downPressed = false;
				rightPressed = false;
				if (++selection[2] == enemies.length) {
					if (++selection[1] == enemies.length - 1) {
						if (++selection[0] == enemies.length - 2) {
							selection[0] = 0;
							selection[1] = 1;
							selection[2] = 2;
						} else {
							selection[1] = selection[0] + 1;
							selection[2] = selection[1] + 1;
						}
					} else {
						selection[2] = selection[1] + 1;
					}
				}
				while (enemies[selection[0]].dead || enemies[selection[1]].dead || enemies[selection[2]].dead) {
					if (++selection[2] == enemies.length) {
						if (++selection[1] == enemies.length - 1) {
							if (++selection[0] == enemies.length - 2) {
								selection[0] = 0;
								selection[1] = 1;
								selection[2] = 2;
								continue;
							}
							selection[1] = selection[0] + 1;
						}
						selection[2] = selection[1] + 1;
					}
				}
			}
		} else if (targetCount == 4) {
			// Four targets step the same way with one more digit.
			while (enemies[selection[0]].dead || enemies[selection[1]].dead || enemies[selection[2]].dead
					|| enemies[selection[3]].dead) {
				if (++selection[3] == enemies.length) {
					if (++selection[2] == enemies.length - 1) {
						if (++selection[1] == enemies.length - 2) {
							if (++selection[0] == enemies.length - 3) {
								selection[0] = 0;
								selection[1] = 1;
								selection[2] = 2;
								selection[3] = 3;
								continue;
							}
							selection[1] = selection[0] + 1;
							selection[2] = selection[1] + 1;
						} else {
							selection[2] = selection[1] + 1;
						}
					}
					selection[3] = selection[2] + 1;
				}
			}
			if (!downPressed && !rightPressed) {
				if (upPressed || leftPressed) {
					upPressed = false;
					leftPressed = false;
					if (--selection[3] == selection[2]) {
						if (--selection[2] == selection[1]) {
							if (--selection[1] == selection[0]) {
								if (--selection[0] == -1) {
									selection[0] = enemies.length - 4;
									selection[1] = enemies.length - 3;
									selection[2] = enemies.length - 2;
									selection[3] = enemies.length - 1;
								} else {
									selection[1] = enemies.length - 3;
									selection[2] = enemies.length - 2;
									selection[3] = enemies.length - 1;
								}
							} else {
								selection[2] = enemies.length - 2;
								selection[3] = enemies.length - 1;
							}
						} else {
							selection[3] = enemies.length - 1;
						}
					}
					while (enemies[selection[0]].dead || enemies[selection[1]].dead || enemies[selection[2]].dead
							|| enemies[selection[3]].dead) {
						if (--selection[3] == selection[2]) {
							if (--selection[2] == selection[1]) {
								if (--selection[1] == selection[0]) {
									if (--selection[0] == -1) {
										selection[0] = enemies.length - 4;
										selection[1] = enemies.length - 3;
										selection[2] = enemies.length - 2;
										selection[3] = enemies.length - 1;
										continue;
									}
									selection[1] = enemies.length - 3;
									selection[2] = enemies.length - 2;
									selection[3] = enemies.length - 1;
									continue;
								}
								selection[2] = enemies.length - 2;
								selection[3] = enemies.length - 1;
								continue;
							}
							selection[3] = enemies.length - 1;
						}
					}
				}
			} else {
				downPressed = false;
				rightPressed = false;
				if (++selection[3] == enemies.length) {
					if (++selection[2] == enemies.length - 1) {
						if (++selection[1] == enemies.length - 2) {
							if (++selection[0] == enemies.length - 3) {
								selection[0] = 0;
								selection[1] = 1;
								selection[2] = 2;
								selection[3] = 3;
							} else {
								selection[1] = selection[0] + 1;
								selection[2] = selection[1] + 1;
								selection[3] = selection[2] + 1;
							}
						} else {
							selection[2] = selection[1] + 1;
							selection[3] = selection[2] + 1;
						}
					} else {
						selection[3] = selection[2] + 1;
					}
				}
				while (enemies[selection[0]].dead || enemies[selection[1]].dead || enemies[selection[2]].dead
						|| enemies[selection[3]].dead) {
					if (++selection[3] == enemies.length) {
						if (++selection[2] == enemies.length - 1) {
							if (++selection[1] == enemies.length - 2) {
								if (++selection[0] == enemies.length - 3) {
									selection[0] = 0;
									selection[1] = 1;
									selection[2] = 2;
									selection[3] = 3;
									continue;
								}
								selection[1] = selection[0] + 1;
								selection[2] = selection[1] + 1;
							} else {
								selection[2] = selection[1] + 1;
							}
						}
						selection[3] = selection[2] + 1;
					}
				}
			}
		} else if (targetCount == 5) {
			// Five targets keep the fixed selection; direction presses are only cleared.
			if (!upPressed && !leftPressed) {
				if (downPressed || rightPressed) {
					downPressed = false;
					rightPressed = false;
				}
			} else {
				upPressed = false;
				leftPressed = false;
			}
		}
		return selection;
	}

	/**
	 * Like selectEnemies but for heroes: single targets move in screen order through
	 * positionOrder, pairs step like an odometer, and three targets are fixed.
	 */
	private int[] selectHeroes() {
		int aliveCount = 0;
		for (int i = 0; i < ownUnits.length; i++) {
			if (!ownUnits[i].dead) {
				aliveCount++;
			}
		}
		switch (targetCount) {
			case 2:
				if (aliveCount < 2) {
					targetCount = 1;
				}
				break;
			case 3:
				if (aliveCount == 2) {
					targetCount = 2;
					break;
				}
				if (aliveCount == 1) {
					targetCount = 1;
				}
				break;
			default:
				break;
		}
		// A new single-target selection starts at the first hero in screen order.
		if (selection == null) {
			selection = new int[targetCount];
			for (int i = 0; i < selection.length; i++) {
				selection[i] = i;
			}
			if (selection.length == 1) {
				selection[0] = positionOrder[0];
			}
		}
		if (targetCount == 1) {
			// a single target cycles through the heroes in screen order
			if (ownUnits.length != 2) {
				// With three heroes the cursor moves to the neighbour in screen order, wrapping
				// round. If that hero is dead it tries the next one, and it keeps the current hero
				// when both others are dead.
				if (ownUnits.length == 3) {
					while (ownUnits[selection[0]].dead) {
						if (selection[0] == positionOrder[0]) {
							selection[0] = positionOrder[1];
							continue;
						}
						if (selection[0] == positionOrder[1]) {
							selection[0] = positionOrder[2];
							continue;
						}
						if (selection[0] == positionOrder[2]) {
							selection[0] = positionOrder[0];
						}
					}
					if (upPressed || leftPressed) {
						if (selection[0] == positionOrder[0]) {
							selection[0] = positionOrder[2];
							if (ownUnits[selection[0]].dead) {
								selection[0] = positionOrder[1];
							}
							if (ownUnits[selection[0]].dead) {
								selection[0] = positionOrder[0];
							}
						} else if (selection[0] == positionOrder[1]) {
							selection[0] = positionOrder[0];
							if (ownUnits[selection[0]].dead) {
								selection[0] = positionOrder[2];
							}
							if (ownUnits[selection[0]].dead) {
								selection[0] = positionOrder[1];
							}
						} else if (selection[0] == positionOrder[2]) {
							selection[0] = positionOrder[1];
							if (ownUnits[selection[0]].dead) {
								selection[0] = positionOrder[0];
							}
							if (ownUnits[selection[0]].dead) {
								selection[0] = positionOrder[2];
							}
						}
						upPressed = false;
						leftPressed = false;
					}
					if (downPressed || rightPressed) {
						if (selection[0] == positionOrder[0]) {
							selection[0] = positionOrder[1];
							if (ownUnits[selection[0]].dead) {
								selection[0] = positionOrder[2];
							}
							if (ownUnits[selection[0]].dead) {
								selection[0] = positionOrder[0];
							}
						} else if (selection[0] == positionOrder[1]) {
							selection[0] = positionOrder[2];
							if (ownUnits[selection[0]].dead) {
								selection[0] = positionOrder[0];
							}
							if (ownUnits[selection[0]].dead) {
								selection[0] = positionOrder[1];
							}
						} else if (selection[0] == positionOrder[2]) {
							selection[0] = positionOrder[0];
							if (ownUnits[selection[0]].dead) {
								selection[0] = positionOrder[1];
							}
							if (ownUnits[selection[0]].dead) {
								selection[0] = positionOrder[2];
							}
						}
						downPressed = false;
						rightPressed = false;
					}
				}
			} else {
				// With two heroes any direction toggles to the other hero when that hero is alive.
				// With one hero or more than three, the single cursor does not move.
				while (ownUnits[selection[0]].dead) {
					if (selection[0] == positionOrder[0]) {
						selection[0] = positionOrder[1];
						continue;
					}
					if (selection[0] == positionOrder[1]) {
						selection[0] = positionOrder[0];
					}
				}
				if (upPressed || leftPressed || downPressed || rightPressed) {
					if (selection[0] == positionOrder[0]) {
						selection[0] = positionOrder[1];
						if (ownUnits[selection[0]].dead) {
							selection[0] = positionOrder[0];
						}
					} else if (selection[0] == positionOrder[1]) {
						selection[0] = positionOrder[0];
						if (ownUnits[selection[0]].dead) {
							selection[0] = positionOrder[1];
						}
					}
					upPressed = false;
					leftPressed = false;
					downPressed = false;
					rightPressed = false;
				}
			}
			return selection;
		}
		// Pairs step exactly like enemy pairs, over ownUnits.
		if (targetCount == 2) {
			while (ownUnits[selection[0]].dead || ownUnits[selection[1]].dead) {
				if (++selection[1] == ownUnits.length) {
					if (++selection[0] == ownUnits.length - 1) {
						selection[0] = 0;
						selection[1] = 1;
						continue;
					}
					selection[1] = selection[0] + 1;
				}
			}
			if (!downPressed && !rightPressed) {
				if (upPressed || leftPressed) {
					upPressed = false;
					leftPressed = false;
					if (--selection[1] == selection[0]) {
						if (--selection[0] == -1) {
							selection[0] = ownUnits.length - 2;
							selection[1] = ownUnits.length - 1;
						} else {
							selection[1] = ownUnits.length - 1;
						}
					}
					while (ownUnits[selection[0]].dead || ownUnits[selection[1]].dead) {
						if (--selection[1] == selection[0]) {
							if (--selection[0] == -1) {
								selection[0] = ownUnits.length - 2;
								selection[1] = ownUnits.length - 1;
								continue;
							}
							selection[1] = ownUnits.length - 1;
						}
					}
				}
			} else {
				rightPressed = false;
				downPressed = false;
				if (++selection[1] == ownUnits.length) {
					if (++selection[0] == ownUnits.length - 1) {
						selection[0] = 0;
						selection[1] = 1;
					} else {
						selection[1] = selection[0] + 1;
					}
				}
				while (ownUnits[selection[0]].dead || ownUnits[selection[1]].dead) {
					if (++selection[1] == ownUnits.length) {
						if (++selection[0] == ownUnits.length - 1) {
							selection[0] = 0;
							selection[1] = 1;
							continue;
						}
						selection[1] = selection[0] + 1;
					}
				}
			}
		} else if (targetCount == 3) {
			// Three targets keep the fixed selection; direction presses are only cleared.
			if (!upPressed && !leftPressed) {
				if (downPressed || rightPressed) {
					downPressed = false;
					rightPressed = false;
				}
			} else {
				upPressed = false;
				leftPressed = false;
			}
		}
		return selection;
	}

	/**
	 * Stores the effect index and loads the sprite named in EffectData.effects[effectIndex][0],
	 * dropping the previous sprite's image first.
	 */
	private void setEffect(int effectIndex) {
		this.effectIndex = effectIndex;
		if (effectSprite != null) {
			effectSprite.image = null;
			effectSprite = null;
		}
		effectSprite = new Sprite("/xg/" + EffectData.effects[effectIndex][0] + ".sprite",
				"/xg/" + EffectData.effects[effectIndex][0] + ".png");
	}

	/**
	 * Called from the constructor before finishSetup.
	 */
	public abstract void setupUnits();

	/**
	 * The sizes are in kilobytes; readText allocates one extra kilobyte.
	 */
	public final void setTextSizes(int storyTextSize, int normalTextSize) {
		this.storyTextSize = storyTextSize;
		this.normalTextSize = normalTextSize;
	}

	/**
	 * Called at the start of every paint except in phase 5.
	 */
	public abstract void paintScene(Graphics g);

	/**
	 * Title shown when titleIndex is 3, which selectSkill uses for the skill name.
	 */
	public final void setTitle(String titleText) {
		if (this.titleText != null) {
			this.titleText = null;
		}
		this.titleText = titleText;
	}

	/**
	 * Copies the text arrays. The indices used in this class: escape 0..2, rewards 0..3, titles
	 * 0..6, units 0..1. full needs at least two entries.
	 */
	public final void setTexts(String defeatText, String[] escape, String[] rewards, String[] extras, String[] buttons,
			String[] titles, String[] units, String finalText, String[] full) {
		this.defeatText = defeatText;
		escapeTexts = new String[escape.length];
		rewardLabels = new String[rewards.length];
		extraLabels = new String[extras.length];
		buttonLabels = new String[buttons.length];
		titleSuffixes = new String[titles.length];
		unitSuffixes = new String[units.length];
		for (int i = 0; i < escape.length; i++) {
			escapeTexts[i] = escape[i];
		}
		for (int i = 0; i < rewards.length; i++) {
			rewardLabels[i] = rewards[i];
		}
		for (int i = 0; i < extras.length; i++) {
			extraLabels[i] = extras[i];
		}
		for (int i = 0; i < buttons.length; i++) {
			buttonLabels[i] = buttons[i];
		}
		for (int i = 0; i < titles.length; i++) {
			titleSuffixes[i] = titles[i];
		}
		for (int i = 0; i < units.length; i++) {
			unitSuffixes[i] = units[i];
		}
		this.finalText = finalText;
		setFullTexts(full);
	}

	/**
	 * Entry 0 is the full-HP prompt and entry 1 the full-MP prompt in hero targeting.
	 */
	public final void setFullTexts(String[] texts) {
		fullTexts = new String[2];
		fullTexts[0] = texts[0];
		fullTexts[1] = texts[1];
	}

	/**
	 * Deep copy, so later changes to the caller's table do not reach this scene.
	 */
	public final void setFormation(int[][] table) {
		formation = new int[table.length][];
		for (int i = 0; i < table.length; i++) {
			formation[i] = new int[table[i].length];
			for (int j = 0; j < table[i].length; j++) {
				formation[i][j] = table[i][j];
			}
		}
	}

	/**
	 * Copies the first five fields of each row and turns on the intro dialog. Each row needs at
	 * least five entries.
	 */
	public final void setIntroDialog(String[][] lines) {
		dialogLinesA = new String[lines.length][5];
		for (int i = 0; i < lines.length; i++) {
			dialogLinesA[i][0] = lines[i][0];
			dialogLinesA[i][1] = lines[i][1];
			dialogLinesA[i][2] = lines[i][2];
			dialogLinesA[i][3] = lines[i][3];
			dialogLinesA[i][4] = lines[i][4];
		}
		introDialog = true;
	}

	/**
	 * Plays the buff animation over target once. The first call only creates the sprite at the
	 * target's middle (y minus half its height) and returns false. Later calls advance and draw
	 * it, and the call that reaches the second-to-last frame releases it and returns true.
	 */
	public final boolean playBuffEffect(Graphics g, Sprite target) {
		boolean finished = false;
		if (buffSprite == null) {
			// effectPlaying makes paint black out everything but the active hero and enemy until
			// the animation ends.
			effectPlaying = true;
			buffSprite = new Sprite("/xg/bf.sprite", "/xg/bf.png");
			buffSprite.setPosition(target.x, target.y - (target.height() >> 1));
		} else {
			buffSprite.update();
			buffSprite.draw(g);
			if (buffSprite.frame == buffSprite.getFrameCount() - 2) {
				effectPlaying = false;
				buffSprite.image = null;
				buffSprite = null;
				finished = true;
			}
		}
		return finished;
	}

	/**
	 * Draws phase 1; drawCommandMenu only forwards to it.
	 */
	public abstract void paintCommandMenu(Graphics g);

	public final void drawCommandMenu(Graphics g) {
		paintCommandMenu(g);
	}

	/**
	 * Clears a black bar one font height plus 4 pixels tall and draws the title chosen by
	 * titleIndex. Unlisted values such as 9 leave the bar empty.
	 */
	public final void drawTitle(Graphics g) {
		String title = null;
		g.setColor(0);
		g.fillRect(0, 0, Config.screenWidth, Config.font.getHeight() + 2 + 2);
		// 0 to 2, 4 and 5 join the active hero's name with a suffix; 6 to 8 and 10 use the active
		// enemy's name; 11 and 12 are the victory and defeat titles set by nextTurn; 30 is the
		// selected item's name.
		switch (titleIndex) {
			case 0:
				title = Config.memberNames[ownUnits[activeHero].memberId] + "-" + titleSuffixes[0];
				break;
			case 1:
				title = Config.memberNames[ownUnits[activeHero].memberId] + "-" + titleSuffixes[1];
				break;
			case 2:
				title = Config.memberNames[ownUnits[activeHero].memberId] + "-" + titleSuffixes[2];
				break;
			case 3:
				title = titleText;
				break;
			case 4:
				title = Config.memberNames[ownUnits[activeHero].memberId] + "-" + titleSuffixes[3];
				break;
			case 5:
				title = Config.memberNames[ownUnits[activeHero].memberId] + "-" + titleSuffixes[4];
				break;
			case 6:
				title = enemies[activeEnemy].name + "-" + titleSuffixes[2];
				break;
			case 7:
				title = enemies[activeEnemy].name + "-" + titleSuffixes[3];
				break;
			case 8:
				title = enemies[activeEnemy].name + "-" + titleSuffixes[4];
				break;
			case 10:
				title = enemies[activeEnemy].name + "-" + titleSuffixes[0];
				break;
			case 11:
				title = titleSuffixes[5];
				break;
			case 12:
				title = titleSuffixes[6];
				break;
			case 30:
				title = TableLoader.textRows[itemId][1];
				break;
			default:
				break;
		}
		if (title != null) {
			g.setColor(16777215);
			g.drawString(title, Config.screenWidth >> 1, 2, 17);
		}
	}

	/**
	 * Maps the hero slot to a party member; any slot other than 0 or 1 uses the third member.
	 */
	public final void updateActiveMember() {
		if (activeHero == 0) {
			activeMemberId = game.party.firstMember;
		} else if (activeHero == 1) {
			activeMemberId = game.party.secondMember;
		} else {
			activeMemberId = game.party.thirdMember;
		}
	}

	/**
	 * Called once targets, unit state and phase 0 are set, to run the chosen action.
	 */
	public abstract void startAction();

	/**
	 * Releases the loot table, then calls releaseResources while game, the units and the images
	 * are still set, then disposes every unit and clears the remaining references.
	 */
	public final void dispose() {
		if (lootTable != null) {
			for (int i = 0; i < lootTable.length; i++) {
				lootTable[i] = null;
			}
			lootTable = null;
		}
		releaseResources();
		if (game != null) {
			game = null;
		}
		if (aiController != null) {
			aiController = null;
		}
		if (enemies != null) {
			for (int i = 0; i < enemies.length; i++) {
				enemies[i].dispose();
				enemies[i] = null;
			}
			enemies = null;
		}
		if (ownUnits != null) {
			for (int i = 0; i < ownUnits.length; i++) {
				ownUnits[i].dispose();
				ownUnits[i] = null;
			}
			ownUnits = null;
		}
		if (bgImage != null) {
			bgImage = null;
		}
		if (bgAltImage != null) {
			bgAltImage = null;
		}
		if (uiNumberImage != null) {
			uiNumberImage = null;
		}
		if (cursorImage != null) {
			cursorImage = null;
		}
		if (selfImage != null) {
			selfImage = null;
		}
		if (numberImage1 != null) {
			numberImage1 = null;
		}
		if (numberImage2 != null) {
			numberImage2 = null;
		}
		if (frameImage != null) {
			frameImage = null;
		}
		if (textBox != null) {
			textBox = null;
		}
		if (hitSprite != null) {
			hitSprite.image = null;
			hitSprite = null;
		}
		if (slotTableThree != null) {
			for (int i = 0; i < slotTableThree.length; i++) {
				slotTableThree[i] = null;
			}
			slotTableThree = null;
		}
		if (slotTableFive != null) {
			for (int i = 0; i < slotTableFive.length; i++) {
				slotTableFive[i] = null;
			}
			slotTableFive = null;
		}
		if (turnOrder != null) {
			for (int i = 0; i < turnOrder.length; i++) {
				turnOrder[i] = null;
			}
			turnOrder = null;
		}
		if (skillLabels != null) {
			for (int i = 0; i < skillLabels.length; i++) {
				skillLabels[i] = null;
			}
			skillLabels = null;
		}
		if (skillCosts != null) {
			for (int i = 0; i < skillCosts.length; i++) {
				skillCosts[i] = null;
			}
			skillCosts = null;
		}
		if (skillIndices != null) {
			for (int i = 0; i < skillIndices.length; i++) {
				skillIndices[i] = null;
			}
			skillIndices = null;
		}
		if (effectSprite != null) {
			effectSprite.image = null;
			effectSprite = null;
		}
		if (skillName != null) {
			skillName = null;
		}
		if (targets != null) {
			targets = null;
		}
		if (buffSprite != null) {
			buffSprite.image = null;
			buffSprite = null;
		}
		if (titleText != null) {
			titleText = null;
		}
		if (selection != null) {
			selection = null;
		}
		if (swordSprite != null) {
			swordSprite.image = null;
			swordSprite = null;
		}
		if (defeatText != null) {
			defeatText = null;
		}
		if (escapeTexts != null) {
			for (int i = 0; i < escapeTexts.length; i++) {
				escapeTexts[i] = null;
			}
			escapeTexts = null;
		}
		if (rewardLabels != null) {
			for (int i = 0; i < rewardLabels.length; i++) {
				rewardLabels[i] = null;
			}
			rewardLabels = null;
		}
		if (extraLabels != null) {
			for (int i = 0; i < extraLabels.length; i++) {
				extraLabels[i] = null;
			}
			extraLabels = null;
		}
		if (buttonLabels != null) {
			for (int i = 0; i < buttonLabels.length; i++) {
				buttonLabels[i] = null;
			}
			buttonLabels = null;
		}
		if (titleSuffixes != null) {
			for (int i = 0; i < titleSuffixes.length; i++) {
				titleSuffixes[i] = null;
			}
			titleSuffixes = null;
		}
		if (rewardLines != null) {
			rewardLines = null;
		}
		if (arrowSprite != null) {
			arrowSprite.image = null;
			arrowSprite = null;
		}
		if (unitSuffixes != null) {
			for (int i = 0; i < unitSuffixes.length; i++) {
				unitSuffixes[i] = null;
			}
			unitSuffixes = null;
		}
		if (finalText != null) {
			finalText = null;
		}
		if (dialogLinesA != null) {
			for (int i = 0; i < dialogLinesA.length; i++) {
				for (int j = 0; j < dialogLinesA[i].length; j++) {
					dialogLinesA[i][j] = null;
				}
				dialogLinesA[i] = null;
			}
			dialogLinesA = null;
		}
		if (dialogLinesB != null) {
			for (int i = 0; i < dialogLinesB.length; i++) {
				for (int j = 0; j < dialogLinesB[i].length; j++) {
					dialogLinesB[i][j] = null;
				}
				dialogLinesB[i] = null;
			}
			dialogLinesB = null;
		}
		if (formation != null) {
			for (int i = 0; i < formation.length; i++) {
				formation[i] = null;
			}
			formation = null;
		}
		if (headSprite != null) {
			headSprite.image = null;
			headSprite = null;
		}
		if (positionOrder != null) {
			positionOrder = null;
		}
		if (fullTexts != null) {
			for (int i = 0; i < fullTexts.length; i++) {
				fullTexts[i] = null;
			}
			fullTexts = null;
		}
	}

	/**
	 * Called near the end of finishSetup, after the turn order exists and before the music starts.
	 */
	public abstract void onReady();

	public abstract void setupTexts();

	/**
	 * Switches to hero targeting for an item: one target, title 30, effect 0 preloaded, and
	 * earlier targets and selection cleared.
	 */
	public final void selectItem(int itemId) {
		this.itemId = itemId;
		titleIndex = 30;
		usingSkill = false;
		if (targets != null) {
			targets = null;
		}
		phase = 4;
		selection = null;
		targetCount = 1;
		setEffect(0);
		// Resets the input delay so the first press in the new screen is handled with the default
		// delay.
		Config.inputDelay = Config.inputDelayDefault;
	}

	/**
	 * Receives taps while the command menu (phase 1) is open; menuKey receives keys the same way.
	 */
	public abstract void menuPointer(int x, int y);

	/**
	 * Deep-copies the drop table. If the extra-drop roll hits in drawVictory, every row must be
	 * non-empty.
	 */
	public final void setLootTable(int[][] table) {
		lootTable = new int[table.length][];
		for (int i = 0; i < table.length; i++) {
			lootTable[i] = new int[table[i].length];
		}
		for (int i = 0; i < table.length; i++) {
			for (int j = 0; j < table[i].length; j++) {
				lootTable[i][j] = table[i][j];
			}
		}
	}

	/**
	 * Like setIntroDialog, but the table is shown when phase 8 starts, before the defeat steps.
	 */
	public final void setDefeatDialog(String[][] lines) {
		dialogLinesB = new String[lines.length][5];
		for (int i = 0; i < lines.length; i++) {
			dialogLinesB[i][0] = lines[i][0];
			dialogLinesB[i][1] = lines[i][1];
			dialogLinesB[i][2] = lines[i][2];
			dialogLinesB[i][3] = lines[i][3];
			dialogLinesB[i][4] = lines[i][4];
		}
		failDialog = true;
	}

	public abstract void setupLayout();

	public abstract void setupStage();

	/**
	 * Used to build both background image paths.
	 */
	public abstract int getBackgroundId();

	/**
	 * Picks a skill row if the member has enough MP, then opens targeting. With too little MP
	 * nothing changes and the menu stays open. The cost is stored in skillCost, not taken from MP
	 * here.
	 */
	public final void selectSkill(int selectedRow) {
		this.selectedRow = selectedRow;
		int cost = SkillMenu.getMpCost(
				Integer.parseInt(SkillMenu.entries[activeMemberId][0]
						.elementAt(Integer.parseInt(skillIndices[this.selectedRow])).toString()),
				activeMemberId, Integer.parseInt(skillIndices[this.selectedRow]));
		if (ActorStats.mp[activeMemberId] >= cost) {
			setTitle(SkillMenu.getName(activeMemberId, Integer.parseInt(skillIndices[this.selectedRow])) + "("
					+ SkillMenu.getLevel(activeMemberId, Integer.parseInt(skillIndices[this.selectedRow]))
					+ unitSuffixes[1] + ")");
			if (skillName != null) {
				skillName = null;
			}
			skillName = SkillMenu.getName(activeMemberId, Integer.parseInt(skillIndices[this.selectedRow]));
			Integer.parseInt(SkillMenu.getLevel(activeMemberId, Integer.parseInt(skillIndices[this.selectedRow])));
			applySkill();
			// type 4 skills target the own party
			if (skillType != 4) {
				// Skills of type 4 go to hero targeting, all others to enemy targeting.
				phase = 2;
			} else {
				phase = 4;
			}
			usingSkill = true;
			skillCost = cost;
			if (targets != null) {
				targets = null;
			}
			Config.inputDelay = Config.inputDelayDefault;
			titleIndex = 3;
		}
	}

	/**
	 * Routes a tap the same way keyPressed routes a key. Direction and confirm zones come from
	 * Config. In the escape phase the tap is passed to textBox as well as setting a flag.
	 */
	public final void pointerPressed(int x, int y) {
		if (introDialog) {
			handleDialogPointer(x, y);
		} else if (phase != 0) {
			if (phase == 1) {
				menuPointer(x, y);
			} else if (phase == 8) {
				if (failDialog) {
					handleDialogPointer(x, y);
				} else {
					textBox.onPointer(x, y);
				}
			} else if (phase == 6) {
				// In the victory phase any tap at positive coordinates confirms.
				if (x > 0 && y > 0) {
					okPressed = true;
				}
			} else if (phase == 4 && promptShown) {
				textBox.onPointer(x, y);
			} else {
				if (RandomUtil.hitTest(x, y, Config.touchUp, true)) {
					upPressed = true;
				} else if (RandomUtil.hitTest(x, y, Config.touchDown, true)) {
					downPressed = true;
				} else if (RandomUtil.hitTest(x, y, Config.touchLeft, true)) {
					leftPressed = true;
				} else if (RandomUtil.hitTest(x, y, Config.touchRight, true)) {
					rightPressed = true;
				} else if (RandomUtil.hitTest(x, y, Config.touchArea, true)) {
					okPressed = true;
				} else if (RandomUtil.hitTest(x, y, Config.backArea, true)) {
					cancelPressed = true;
				}
				if (phase == 7) {
					textBox.onPointer(x, y);
				}
			}
		}
	}

	/**
	 * Runs one frame: the victory retreat, the scene and units, then the overlay of the current
	 * phase.
	 */
	public final void paint(Graphics g) {
		// The first victory frame sends living heroes into state 10 and marks fallen ones as
		// retreated. Once every hero reports retreated, phase 6 shows the rewards.
		if (victory) {
			if (retreatStarted) {
				boolean allRetreated = true;
				for (int i = 0; i < ownUnits.length; i++) {
					if (!ownUnits[i].retreated) {
						allRetreated = false;
					}
				}
				if (allRetreated) {
					phase = 6;
					victory = false;
				}
			} else {
				for (int i = 0; i < ownUnits.length; i++) {
					if (!ownUnits[i].dead) {
						ownUnits[i].state = 10;
					} else {
						ownUnits[i].retreated = true;
					}
				}
				retreatStarted = true;
			}
		}
		// Phase 5 skips the scene, turn handling and units, leaving only the dialog or phase
		// overlay.
		if (phase != 5) {
			paintScene(g);
			if (!introDialog) {
				nextTurn();
			}
			// During a buff effect the frame shows only the active hero and enemy on black, and
			// nothing else is drawn.
			if (effectPlaying) {
				g.setColor(0);
				g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
				if (enemiesDrawnFirst) {
					enemies[activeEnemy].paint(g);
					ownUnits[activeHero].paint(g);
					return;
				}
				ownUnits[activeHero].paint(g);
				enemies[activeEnemy].paint(g);
				return;
			}
			if (!introDialog) {
				drawTitle(g);
			}
			drawUnits(g);
			if (Config.debug) {
				if (storyBattle) {
					RandomUtil.drawText(g, "\u5267\u60c5\u6218\u6597", 2, 30, 20, 16777215, 0);
				}
				if (failDialog) {
					RandomUtil.drawText(g, "\u5931\u8d25\u5bf9\u8bdd", 2, 50, 20, 16777215, 0);
				}
				if (canLose) {
					RandomUtil.drawText(g, "\u5141\u8bb8\u5931\u8d25", 2, 70, 20, 16777215, 0);
				}
			}
		}
		// The intro dialog runs before any phase screen. When it finishes, resetDialog prepares
		// dialogIndex for the defeat table.
		if (introDialog) {
			if (drawDialog(g, true)) {
				resetDialog();
				introDialog = false;
			}
		} else if (phase >= 1) {
			switch (phase) {
				case 1:
					drawCommandMenu(g);
					break;
				case 2:
					drawEnemyTargeting(g);
					DrawUtil.drawLeftSoftKey(g, 4);
					DrawUtil.drawRightSoftKey(g, 0);
					break;
				case 4:
					drawHeroTargeting(g);
					DrawUtil.drawLeftSoftKey(g, 4);
					DrawUtil.drawRightSoftKey(g, 0);
					break;
				case 6:
					drawVictory(g);
					break;
				case 7:
					drawEscape(g);
					break;
				// The defeat dialog, if set, runs first. Once it is finished, later frames call
				// drawDefeat.
				case 8:
					if (failDialog) {
						if (drawDialog(g, false)) {
							resetDialog();
							failDialog = false;
						}
						break;
					}
					drawDefeat(g);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Copies the order so later changes to the caller's array have no effect here.
	 */
	public final void setPositionOrder(int[] order) {
		if (positionOrder != null) {
			positionOrder = null;
		}
		positionOrder = new int[order.length];
		for (int i = 0; i < positionOrder.length; i++) {
			positionOrder[i] = order[i];
		}
	}

	/**
	 * Its result is stored in canLose during finishSetup.
	 */
	public abstract boolean isLosable();

	/**
	 * finishSetup calls initData, then initEnemies and initHeroes, with storyBattle set between
	 * them.
	 */
	public abstract void initData();

	/**
	 * Called by dispose before the units and images are released.
	 */
	public abstract void releaseResources();

	public abstract void initEnemies();

	public abstract void initHeroes();

	/**
	 * Loads an effect sprite like setEffect but leaves effectIndex unchanged.
	 */
	public final void loadEffect(int effectIndex) {
		if (effectSprite != null) {
			effectSprite.image = null;
			effectSprite = null;
		}
		effectSprite = new Sprite("/xg/" + EffectData.effects[effectIndex][0] + ".sprite",
				"/xg/" + EffectData.effects[effectIndex][0] + ".png");
	}

	/**
	 * Builds the battle in a fixed order, because each step uses what the earlier ones produced.
	 */
	public final void finishSetup() {
		loadImages();
		hitSprite = new Sprite("/xg/dj.sprite", "/xg/dj.png");
		swordSprite = new Sprite("/xg/sw.sprite", "/xg/sw.png");
		arrowSprite = new Sprite("/other/al.sprite", "/other/al.png");
		textBox = new ConfirmDialog();
		initData();
		// storyBattle is known before initEnemies runs, so unit setup can depend on it.
		storyBattle = containsCurrentEvent(getStoryEvents());
		initEnemies();
		initHeroes();
		noEscape = storyBattle;
		canLose = isLosable();
		aiController = new AiController(this);
		// Rewards and turn order need both unit arrays. buildTurnOrder also arms the first
		// nextTurn.
		computeRewards();
		buildTurnOrder();
		onReady();
		// The music from getMusic starts last and loops.
		game.sound.play(getMusic(), true);
	}

	public abstract void menuKey(int key);

	/**
	 * Reads the story or the normal dialog file and returns each line split into ten fields by
	 * splitFields. A '*' ends the text, so the unfilled part of the read buffer is ignored.
	 */
	public final String[][] loadDialogLines() {
		StringBuffer content = new StringBuffer();
		try {
			if (storyBattle) {
				content.append(readText("/fight/va1.txt", storyTextSize));
			} else {
				content.append(readText("/fight/va2.txt", normalTextSize));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// One slot per '\n'. Any characters after the last newline must come after the '*',
		// because there is no slot for them.
		int lineCount = 0;
		for (int i = 0; i < content.length(); i++) {
			if (content.charAt(i) == '\n') {
				lineCount++;
			}
		}
		StringBuffer[] lines = new StringBuffer[lineCount];
		for (int i = 0; i < lines.length; i++) {
			lines[i] = new StringBuffer();
		}
		int line = 0;
		// '*' marks the end of the text
		for (int i = 0; i < content.length() && content.charAt(i) != '*'; i++) {
			if (content.charAt(i) == '\n') {
				line++;
			} else {
				lines[line].append(content.charAt(i));
			}
		}
		String[][] result = new String[lineCount][10];
		for (int i = 0; i < lines.length; i++) {
			for (int j = 0; j < result.length; j++) {
				result[i] = splitFields(lines[i]);
			}
		}
		return result;
	}

	public abstract String getMusic();

	/**
	 * storyBattle is true when Progress.step appears in this array.
	 */
	public abstract int[] getStoryEvents();

	/**
	 * Reads mapId from the game's battleScene.
	 */
	public final int getCurrentMap() {
		return game.battleScene.mapId;
	}

	/**
	 * Outside the dialog, menu and text-box cases, a key only sets a flag: arrows or 2/8/4/6 set
	 * direction flags, fire, 5 or the left soft key confirm, and the right soft key cancels.
	 */
	public final void keyPressed(int key) {
		if (introDialog) {
			handleDialogKey(key);
		} else if (phase != 0) {
			if (phase == 1) {
				menuKey(key);
			} else if (phase == 8) {
				if (failDialog) {
					handleDialogKey(key);
				} else {
					textBox.onKey(key);
				}
			} else if (phase == 4 && promptShown) {
				textBox.onKey(key);
			} else {
				if (key != Config.keyUp && key != Config.keyNum2) {
					if (key != Config.keyDown && key != Config.keyNum8) {
						if (key != Config.keyLeft && key != Config.keyNum4) {
							if (key != Config.keyRight && key != Config.keyNum6) {
								if (key != Config.keyFire && key != Config.keyNum5 && key != Config.keySoftLeft) {
									if (key == Config.keySoftRight) {
										cancelPressed = true;
									}
								} else {
									okPressed = true;
								}
							} else {
								rightPressed = true;
							}
						} else {
							leftPressed = true;
						}
					} else {
						downPressed = true;
					}
				} else {
					upPressed = true;
				}
				// In the escape phase the key also reaches textBox, which closes the escape
				// messages.
				if (phase == 7) {
					textBox.onKey(key);
				}
			}
		}
	}

	/**
	 * Orders every unit fastest first into turnOrder and arms the first turn. The sort key is
	 * speed * 10 + (count - position), so ties keep listing order with heroes first. Example:
	 * heroes at speeds 30 and 25 and one enemy at 30 give keys 303, 252 and 301, so the order is
	 * hero 0, the enemy, then hero 1.
	 */
	public final void buildTurnOrder() {
		Vector speeds = new Vector();
		Vector indices = new Vector();
		Vector sides = new Vector();
		for (int i = 0; i < ownUnits.length; i++) {
			speeds.addElement(String.valueOf(ActorStats.baseSpeed[ownUnits[i].memberId]));
			indices.addElement(String.valueOf(i));
			sides.addElement("0");
		}
		for (int i = 0; i < enemies.length; i++) {
			speeds.addElement(String.valueOf(enemies[i].speed));
			indices.addElement(String.valueOf(i));
			sides.addElement("1");
		}
		// make every key unique so equal speeds keep their listing order
		for (int i = 0; i < speeds.size(); i++) {
			speeds.setElementAt(String.valueOf(Integer.parseInt(speeds.elementAt(i).toString()) * 10
					+ (speeds.size() - i)), i);
		}
		// Each entry holds {key, index within its side, side}.
		int[][] entries = new int[speeds.size()][3];
		turnOrder = new int[speeds.size()][2];
		for (int i = 0; i < entries.length; i++) {
			entries[i][0] = Integer.parseInt(speeds.elementAt(i).toString());
			entries[i][1] = Integer.parseInt(indices.elementAt(i).toString());
			entries[i][2] = Integer.parseInt(sides.elementAt(i).toString());
		}
		Vector sortedEntries = new Vector();
		int[] keys = new int[entries.length];
		for (int i = 0; i < keys.length; i++) {
			keys[i] = entries[i][0];
		}
		// A selection sort in descending order. After each pass keys[i] is the largest remaining
		// key, and the entry with that key is appended; because the keys are unique, each entry is
		// appended once.
		for (int i = 0; i < keys.length; i++) {
			for (int j = i + 1; j < keys.length; j++) {
				if (keys[j] > keys[i]) {
					int swap = keys[j];
					keys[j] = keys[i];
					keys[i] = swap;
				}
			}
			for (int j = 0; j < entries.length; j++) {
				if (entries[j][0] == keys[i]) {
					sortedEntries.addElement(String.valueOf(j));
				}
			}
		}
		for (int i = 0; i < sortedEntries.size(); i++) {
			turnOrder[i][1] = entries[Integer.parseInt(sortedEntries.elementAt(i).toString())][1];
			turnOrder[i][0] = entries[Integer.parseInt(sortedEntries.elementAt(i).toString())][2];
		}
		// The first paint after setup calls nextTurn, which starts the fastest unit's turn.
		nextTurnPending = true;
	}

	/**
	 * Rebuilds the skill arrays for the current active hero, clearing the old ones first.
	 */
	public final void refreshSkills() {
		updateActiveMember();
		if (skillLabels != null) {
			for (int i = 0; i < skillLabels.length; i++) {
				skillLabels[i] = null;
			}
			skillLabels = null;
		}
		if (skillCosts != null) {
			for (int i = 0; i < skillCosts.length; i++) {
				skillCosts[i] = null;
			}
			skillCosts = null;
		}
		if (skillIndices != null) {
			for (int i = 0; i < skillIndices.length; i++) {
				skillIndices[i] = null;
			}
			skillIndices = null;
		}
		buildSkillList();
	}
}
