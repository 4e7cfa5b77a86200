package unnamed;

import com.engine.ui.graphics.Font;
import com.engine.ui.graphics.Image;

/**
 * The game's settings: screen, font and colours, key codes, touch areas, layout numbers and
 * flags. GameSetup.initAll fills what the setters below take; the rest is set here.
 */
public final class Config {
	/**
	 * The menu origins and the centring in ChoiceMenu are computed from these two sizes.
	 */
	public static final int screenWidth = 640;
	public static final int screenHeight = 360;

	// MIDP key codes, as the host sends them.
	public static final int keyUp = -1;
	public static final int keyDown = -2;
	public static final int keyLeft = -3;
	public static final int keyRight = -4;
	public static final int keyFire = -5;
	public static final int keySoftLeft = -6;
	public static final int keySoftRight = -7;
	/**
	 * Number keys arrive as their character codes, so '2' is 50.
	 */
	public static final int keyNum2 = '2';
	public static final int keyNum4 = '4';
	public static final int keyNum5 = '5';
	public static final int keyNum6 = '6';
	public static final int keyNum8 = '8';
	// The function keys of the map (GameInfo's help names them).
	public static final int keyHint = '1';
	public static final int keyFly = '3';
	public static final int keyMap = '7';
	public static final int keyStatus = '9';
	public static final int keySecret = '0';

	/** Built from fontSize by setFontColors. */
	public static Font font;
	public static int fontSize;
	/** Colour of plain dialog text, and of text between '+' and '#'. */
	public static int colorText;
	public static int highlightColor;
	/** Panel colours {border, inner line, second line, translucent fill 0xAARRGGBB}. */
	public static int[] colors;

	/** The touch-keys overlay of a touch handset, or null for keys only. */
	public static Image dialogLayout;
	/** Rows 0 and 1: text box, row 2: the continue arrow, row 3: arrow offset from a panel corner. */
	public static int[][] dialogPositions;
	public static int layoutMode = 1;
	public static int defaultLayout;
	public static int fallbackLayout;

	// Touch areas {x, y, w, h}, rows of setSpriteRects.
	public static int[] touchUp;
	public static int[] touchDown;
	public static int[] touchLeft;
	public static int[] touchRight;
	public static int[] touchArea;
	public static int[] backArea;
	public static int[] advanceButton;
	public static int[] skillButton;
	public static int[] resetButton;
	public static int[] itemButton;
	public static int[] escapeButton;
	public static int[] hintKey;
	public static int[] flyKey;
	public static int[] mapKey;
	public static int[] statusKey;
	public static int[] secretKey;

	// The menus are laid out for 240x320 and centred on the screen.
	public static int originX = 200;
	/**
	 * x 200 is (640 - 240) / 2 and y 20 is (360 - 320) / 2. A different screen size needs all four
	 * origin values recomputed.
	 */
	public static int originY = 20;
	public static int panelX = 200;
	public static int panelY = 20;
	public static int panelW = 240;
	public static int panelH = 320;
	/** Shift of the money row of the menus. */
	public static int yOffset;
	public static int offsetX;
	public static int offsetY;

	/** Where the lead's next step is tested {dx, dy, w, h}, by direction: down, up, left, right. */
	public static int[][] walkProbes;
	/** The lead's feet {dx, dy, w, h}. */
	public static int[] footBox;
	/** Marker frames {w, h, frameCount}. */
	public static int[] tileSize;
	/** {width, sort y, hit dx, dy, w, h} of the chests and of the magic chests. */
	public static int[] simpleChoiceLayout;
	public static int[] choiceLayout;
	public static int[] simpleChoiceCursor;
	public static int[] choiceCursor;
	public static String[] hintTexts;
	/** Pixels an actor or the view moves per frame in the story scenes; not 0. */
	public static int moveStep = 4;

	public static String[] memberNames;
	/** The party actors' sprite and image paths, one row per actor. */
	public static String[][] actorIds;

	public static boolean debug;
	public static boolean showIndices;
	public static boolean autoAdvance;
	public static boolean billingEnabled;
	public static boolean retryEnabled;
	public static boolean requestEnabled = true;
	public static boolean skipSms;
	public static boolean extraTab = true;
	public static boolean fixedEncounters;
	public static boolean shopPromptEnabled;
	public static boolean expBonusEnabled;
	public static boolean pauseOnInterrupt = true;
	public static boolean pauseBlocked;
	public static boolean volumeControlDisabled;
	public static boolean tutorialOn;
	public static boolean autoSave;
	public static boolean soundEnabled;
	public static boolean musicEnabled;
	public static boolean vibrate;

	// Paid pages (SmsRewardPage ids) and canvas states.
	public static int shopScreenId = 8;
	public static int levelOfferId = 5;
	public static int reviveOfferId = 6;
	public static int escapeState = 7;
	public static int firstOptionChapter = 18;
	/**
	 * The step from which the training menu (BattleMenu) opens: the free roaming after chapter 19,
	 * which takes the prologue's levels and skills (StoryScene.resetTiles). Training before it would
	 * lose its luck and defense (ActorStats.initActor) but keep its levels (SkillTable.learned).
	 */
	public static int unlockThreshold = 20;

	public static int levelUpExp;
	public static int skillExpBonus;
	public static int expGain;
	public static int bonusExpC;
	public static int inputDelay;
	public static int inputDelayDefault;
	public static int lineSpacing;
	public static int titleOffset;
	public static int titleSpacing;
	public static int hudMarginA;
	public static int hudMarginB;
	public static int hudMarginC;
	public static int cellSize;
	public static int cellPad;
	public static int itemStep;
	public static int menuStep;
	public static int rowStep;
	public static int colStep;
	public static int volumeLevel;
	public static int frameTicks;
	public static int timeoutTicks;
	public static int dropRate;
	public static int maxGold;
	public static String saveKeyA;
	public static String saveKeyB;
	public static String landscapeHint;
	public static String[] pauseText;
	/** The shop's front {buy, sell, back}, buy messages {bought, bag full, too little silver}. */
	public static String[] shopMenu;
	public static String[] buyTexts;
	/** Sell {title, no medicine, no equipment, choose the kind, sold}. */
	public static String[] sellTexts;
	public static String totalLabel;
	/** The save point's title, its two choices, yes/no and its messages (AuxScreen). */
	public static String[] savePointTexts;
	/** The save point heals the party for free below this average level, else for healCost silver a level. */
	public static int freeHealLevel;
	public static int healCost;

	/** The handset model picks its touch-keys overlay, /ui/<model>.png; none means keys only. */
	public static void setTitle(String model) {
		dialogLayout = RandomUtil.loadImage("/ui/" + model);
	}

	/**
	 * Rows 0-3 the direction pad, 4 OK, 5 back, 6-10 the function keys, 11 the right edge (nothing
	 * reads it), 12-16 the five battle commands.
	 */
	public static void setSpriteRects(int[][] rects) {
		// The table needs at least 17 rows. Row 11 is skipped, so the battle commands start at row
		// 12 and are not shifted down by one.
		touchUp = rects[0];
		touchDown = rects[1];
		touchLeft = rects[2];
		touchRight = rects[3];
		touchArea = rects[4];
		backArea = rects[5];
		hintKey = rects[6];
		flyKey = rects[7];
		mapKey = rects[8];
		statusKey = rects[9];
		secretKey = rects[10];
		advanceButton = rects[12];
		skillButton = rects[13];
		resetButton = rects[14];
		itemButton = rects[15];
		escapeButton = rects[16];
	}

	public static void setSpawnPoints(int[][] points) {
		// The whole table is kept, not copied, so later changes to the caller's rows show here.
		dialogPositions = points;
	}

	public static void setColors(int[] panelColors) {
		colors = panelColors;
	}

	/**
	 * {text, outline, dark text, title, title outline}; also builds the font, so fontSize must be set.
	 * Highlighted talk text takes the panel palette's light colour (setColors comes first): the dark
	 * text colour does not read on the dark dialog panels.
	 */
	public static void setFontColors(int[] fontColors) {
		colorText = fontColors[0];
		// Config.colors is null until setColors runs, so calling this first throws. Config.font is
		// null until this runs, so anything that measures text must wait for it.
		highlightColor = colors[1];
		font = Font.getFont(fontSize);
	}

	/** The pause screen's title, message and "tap to resume". */
	public static void setPauseText(String[] texts) {
		pauseText = texts;
	}

	/**
	 * The walking figures' probes and feet (row 0 of each box table, from the feet, as the figures
	 * stand on their x, y), their sprites and names; the flags and stats have no reader yet.
	 */
	public static void setNpcData(int[][] top, int[][] bottom, int[][] left, int[][] right, int[][] body, String[][] spritePaths, String[] names, int n, int[][] flags, int[] stats) {
		// The tables are reordered to walkProbes's down, up, left, right order, so bottom is
		// passed first. Swapping top and bottom makes the lead test the wrong side.
		walkProbes = new int[][]{bottom[0], top[0], left[0], right[0]};
		// Only row 0 of each box table is used; the other rows are ignored.
		footBox = body[0];
		// One row per party actor; the rows must line up with memberNames.
		actorIds = spritePaths;
		memberNames = names;
	}

	/** The same probes for a figure drawn from its top left corner; nothing reads them. */
	public static void setItemTables(int[] top, int[] bottom, int[] left, int[] right, int[] foot, int[] sizes) {
	}

	/** The marker frames, and the save point's heal price a and free level b (AuxScreen). */
	public static void setSlotTables(int[] marker, int[] frames, int[] offset, int[] markerB, int[] markerC, int a, int b, int c) {
		// The price comes before the level in the arguments; swapping a and b swaps the heal price
		// and the free level.
		tileSize = marker;
		healCost = a;
		freeHealLevel = b;
	}

	public static void setChestData(int[] chestLayout, int[] chestCursor, int[] magicLayout, int[] magicCursor, String[] texts) {
		// Each layout must pair with the cursor of the same kind: the chest layout and cursor,
		// then the magic chest ones.
		simpleChoiceLayout = chestLayout;
		simpleChoiceCursor = chestCursor;
		choiceLayout = magicLayout;
		choiceCursor = magicCursor;
		hintTexts = texts;
	}

	/** The texts of the shop (MenuBase) and of the save point (AuxScreen). */
	public static void setShopText(String[] menu, String[] savePoint, String[] buy, String[] sell, String totalLabel) {
		shopMenu = menu;
		savePointTexts = savePoint;
		buyTexts = buy;
		sellTexts = sell;
		// The parameter has the same name as the field, so the class name is needed; without it,
		// the parameter would be assigned to itself.
		Config.totalLabel = totalLabel;
	}
}
