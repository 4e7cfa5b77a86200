package unnamed;

import com.engine.ui.graphics.Graphics;
import com.engine.ui.graphics.Image;
import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;

/**
 * The field-map scene. The subclass's setupMap loads the map of mapId for the entrance it was
 * entered by and places its objects; the layout controller adds the units and markers of the
 * current story step. Each frame (tick) the lead walks by the held direction, the view follows
 * it, the touched exit or marker is handled, and the map is drawn; talks, chests, save points,
 * monsters and the function keys hand over to the talk panel or to the canvas's screens. A step's
 * chapter runs through the director over the map until the scene is done.
 *
 * Positions: objects are given in map pixels; the sprites of the figures stand at their map
 * position plus the camera, which is the screen position of the map's top left corner (0 or
 * less), and move with it when the view scrolls.
 *
 * Map files, /map/<name>.map: plain text (ASCII), one entry a line; blank lines and lines that
 * start with '#' are skipped, and numbers are separated by spaces.
 *
 * <pre>
 * size C R W H    the map is C columns by R rows of W x H pixel tiles
 * block T T ...   the tile numbers that stop walking
 * row T T ...     one line per map row, top to bottom: the C tile numbers of its columns
 * </pre>
 *
 * The tiles are cut from /map/<tiles>.png row by row, left to right, numbered from 0.
 */
public abstract class BaseScene {
	/** Hit boxes {dx, dy, w, h} from the position of an exit, a monster, a save point, a marker. */
	private static final int[] EXIT_BOX = {0, 0, 22, 40};
	private static final int[] MONSTER_BOX = {0, 0, 24, 24};
	private static final int[] SAVE_BOX = {0, 0, 24, 32};
	private static final int[] MARKER_BOX = {0, 0, 22, 22};

	public static BaseScene currentScene;
	public GameCanvas world;
	public int mapId;
	public int entrance;
	public int sceneKind;
	public String music;
	/** A direction key or the touch pad is held. */
	public boolean active;
	/** The shop a talk asked for (TextDialog.requestSwitch). */
	public int nextState;
	/** The world-map location the map was left to. */
	public int bigMapSpot;
	/** A loaded save's place {camera x, camera y, lead x, lead y, Party.direction}, used by the next loadMap. */
	public int[] resume;
	public Scene layoutController;
	public PlayStateManager director;
	public TextDialog panel;
	/**
	 * Screen-sized; x and y are 0 or less once the view scrolls.
	 */
	public Rect camera = new Rect(0, 0, Config.screenWidth, Config.screenHeight);
	public NpcGroup npcs;
	public SpriteSet spriteSet;
	public SpriteLayer effects;
	public SimpleChoiceGroup chests;
	public ChoiceGroup treasureChests;
	/** The arrow of the talks that waits for a key. */
	public Sprite textBox;
	/** The markers drawn over figures: rows of Config.tileSize frames. */
	public Image frameImage;
	/** A message shown in a box until a key or a tap. */
	public String popup;
	/** A story shows a page over black, and the map is not drawn. */
	public boolean textShowing;
	/** The running story is over. */
	public boolean sceneDone;
	/** The story ended on a black screen: its story battle follows, and the followers stay where it left them. */
	public boolean stopping;
	public String[] messages;
	public String[][] questHints;

	private TileMap blocks;
	private TileScroller scroller;
	private HitMap events;
	private int mapHeight;
	private int mapWidth;
	private int drawnX;
	private int drawnY;
	private int[][] exits;
	private Sprite exitSprite;
	private int[][] monsters;
	private boolean[] defeated;
	private Sprite monsterSprite;
	private int[][] savePoints;
	private Sprite saveSprite;
	private int[][] markers;
	private int[] markerSteps;
	private Sprite markerSprite;
	private ConfirmDialog dialog = new ConfirmDialog();
	private boolean talking;
	/**
	 * The figure the lead touches this frame, -1 for none; preparedNpc is the one whose lines
	 * panel holds.
	 */
	private int talkNpc = -1;
	private int preparedNpc = -1;
	/** An exit told the player why it is closed; it stays quiet until the player steps off. */
	private boolean said;
	/**
	 * Set by changeMap and handled by the next tick, so the loading message can draw first.
	 */
	private boolean mapChanging;
	/**
	 * Confirm pressed; tick clears it at the end of every frame whether used or not.
	 */
	private boolean fire;
	/**
	 * Shared by every drawAnimatedFrame call, so more calls a frame step it faster.
	 */
	private int frameTick;

	public BaseScene(GameCanvas world) {
		this.world = world;
		textBox = new Sprite("/other/al1.sprite", "/other/al1.png");
		frameImage = RandomUtil.loadImage("/other/mark");
		// These run from the base constructor, before the subclass's own field initialisers have
		// run.
		initQuestHints();
		createController();
	}

	public abstract void createController();

	public abstract void initQuestHints();

	/** Draws what the map adds over its figures. */
	public abstract void paint(Graphics g);

	public abstract void setupMap();

	/** Handles the exit touched this frame. */
	public abstract void handleEvents();

	public abstract void startController();

	/** Queues the chapter of the next step in the director; true once it is there. */
	public abstract boolean finish();

	public final void setQuestHints(String[][] hints) {
		questHints = hints;
	}

	public final void setMessages(String[] texts) {
		messages = texts;
	}

	/** Sets up the map of mapId for entrance, with the objects and units of the current step. */
	public final void start() {
		// A story still running is closed first, which lifts its locks on the party.
		if (director != null) {
			endStory();
		}
		// The old map's objects go before setupMap adds the new ones.
		release();
		mapChanging = false;
		said = false;
		talking = false;
		talkNpc = -1;
		preparedNpc = -1;
		active = false;
		setupMap();
		// After setupMap, since layout needs its exits.
		layout();
	}

	/** Puts the exits on a new event layer, then the units and markers of the current step. */
	private void layout() {
		// Each step places its own units, so the old set goes.
		if (spriteSet != null) {
			spriteSet.dispose();
			spriteSet = null;
		}
		markers = null;
		markerSteps = null;
		markerSprite = null;
		// A fresh layer each time: exit i is index i, marker i is exits.length + i.
		events = new HitMap(255, 0, 0, 1, 1);
		for (int i = 0; exits != null && i < exits.length; i++) {
			events.addRect(exits[i][0] + EXIT_BOX[0], exits[i][1] + EXIT_BOX[1], EXIT_BOX[2], EXIT_BOX[3]);
		}
		startController();
	}

	/**
	 * Reads the map file and the tile set, puts the view at camX, camY and the party at screen
	 * position x, y facing dir (4 down, 5 up, 6 left, 7 right), or where a loaded save stood, and
	 * plays the map's music. id repeats mapId, and index (the map's number among the field maps) is
	 * not needed here.
	 */
	public final void loadMap(int id, String map, String tiles, int camX, int camY, int x, int y, int dir, int index, String music) {
		// A loaded save overrides the entrance's place once; clearing resume lets the next map use
		// its own.
		if (resume != null) {
			camX = resume[0];
			camY = resume[1];
			x = resume[2];
			y = resume[3];
			dir = resume[4];
			resume = null;
		}
		// The file must have a size line; without one cells stays null and the map fails below.
		int[][] cells = null;
		int tileW = 16;
		int tileH = 16;
		Vector blocking = new Vector();
		Vector rows = new Vector();
		try {
			Vector lines = Sprite.lines("/map/" + map + ".map");
			for (int l = 0; l < lines.size(); l++) {
				String line = (String) lines.elementAt(l);
				int[] numbers = Sprite.numbers(line);
				if (line.startsWith("size ")) {
					cells = new int[numbers[0]][numbers[1]];
					tileW = numbers[2];
					tileH = numbers[3];
				} else if (line.startsWith("block ")) {
					for (int i = 0; i < numbers.length; i++) {
						blocking.addElement(String.valueOf(numbers[i]));
					}
				} else if (line.startsWith("row ")) {
					rows.addElement(numbers);
				} else {
					// Any other line fails the whole map.
					throw new IOException("bad line: " + line);
				}
			}
		} catch (IOException e) {
			// Reported unchecked, with the map's name.
			throw new RuntimeException("map " + map + ": " + e.getMessage());
		}
		blocks = new TileMap(cells.length, cells[0].length, tileW, tileH);
		// Rows and columns beyond the size are ignored; missing ones stay tile 0 and open.
		for (int r = 0; r < rows.size() && r < cells[0].length; r++) {
			int[] row = (int[]) rows.elementAt(r);
			for (int col = 0; col < row.length && col < cells.length; col++) {
				// cells is indexed [column][row].
				cells[col][r] = row[col];
				// Tile numbers are kept as strings in blocking, so they are compared as text.
				if (blocking.contains(String.valueOf(row[col]))) {
					blocks.setCell(col, r, 1);
				}
			}
		}
		// Example: 40 columns of 16 px tiles make a 640 px wide map.
		mapWidth = cells.length * tileW;
		mapHeight = cells[0].length * tileH;
		Image tileSet = RandomUtil.loadImage("/map/" + tiles);
		scroller = new TileScroller(tileW, tileH);
		scroller.addLayer(new TileLayer(tileSet, tileW, tileH, cells));
		camera.setPosition(camX, camY);
		scroller.scrollTo(camX, camY);
		drawnX = camX;
		drawnY = camY;
		world.party.direction = dir;
		placeParty(x, y, dir);
		this.music = music;
		world.sound.play(music, true);
	}

	private void placeParty(int x, int y, int animation) {
		Sprite[] figures = {world.party.portrait3, world.party.portrait2, world.party.sprite};
		// Followers first, lead last; absent followers are null and skipped.
		for (int i = 0; i < figures.length; i++) {
			if (figures[i] != null) {
				figures[i].setPosition(x, y);
				if (figures[i].animation != animation) {
					figures[i].setAnimation(animation);
				}
			}
		}
	}

	/** The exits, in the order their touched index counts. */
	public final void addExits(int[][] positions, String img) {
		exits = positions;
		exitSprite = new Sprite(img + ".sprite", img + ".png");
	}

	public final void addChests(int[][] positions, int[][] contents, int[] ids, String img) {
		chests = new SimpleChoiceGroup(this);
		chests.init(positions, contents, img, ids);
	}

	public final void addTreasureChests(int[][] positions, int[][] contents, int[] ids, String img) {
		treasureChests = new ChoiceGroup(this);
		treasureChests.init(positions, contents, img, ids);
	}

	/** Monsters start a fight when touched, and are gone from the map until it is entered again. */
	public final void addMonsters(int[][] positions, String img) {
		monsters = positions;
		// One flag per monster, reset only when the map is set up again.
		defeated = new boolean[positions.length];
		monsterSprite = new Sprite(img + ".sprite", img + ".png");
	}

	public final void addSavePoints(int[][] positions, String img) {
		savePoints = positions;
		saveSprite = new Sprite(img + ".sprite", img + ".png");
	}

	public final void addNpcs(int[][] rows) {
		npcs = new NpcGroup(this);
		npcs.load(rows);
		npcs.refresh();
	}

	public final void addAnimations(int[][] positions, String img, int w, int h, int frames) {
		effects = new SpriteLayer(this);
		effects.load(positions, img, w, h, frames);
	}

	/** The units of the step, rows {id, x, y, animation[, dx, dy]}. */
	public final void placeUnits(int[][] rows) {
		spriteSet = new SpriteSet(this);
		spriteSet.load(rows);
	}

	public final void assignPositions(int[][] places, boolean[][] cards) {
		spriteSet.assign(places, cards);
	}

	/**
	 * The story markers: marker i shows while the step is steps[i]; each counts in the touched
	 * index after the exits, in this order.
	 */
	public final void addMarkers(int[][] positions, int[] steps, String img) {
		markers = positions;
		markerSteps = steps;
		markerSprite = new Sprite(img + ".sprite", img + ".png");
		for (int i = 0; i < positions.length; i++) {
			// events must already exist: this goes after layout has built the layer.
			events.addRect(positions[i][0] + MARKER_BOX[0], positions[i][1] + MARKER_BOX[1], MARKER_BOX[2], MARKER_BOX[3]);
		}
	}

	/**
	 * The exit or marker the lead's feet touch on the event layer (the scripts name it
	 * "shijian"): its index, or -1.
	 */
	public final int touchedIndex(String layer) {
		Sprite lead = world.party.sprite;
		// Screen to map pixels: the lead at x 100 with camera.x -64 is at map x 164.
		return events.findRect(lead.x - camera.x + Config.footBox[0], lead.y - camera.y + Config.footBox[1], Config.footBox[2], Config.footBox[3]);
	}

	/**
	 * Starts the chapter of the next step: at once on a black screen (forced, when the map is
	 * just entered), or after the map fades out. The state it starts in is the one its last
	 * pages may give back (GameCanvas.savedState).
	 */
	public final void setRunning(boolean forced) {
		// A call while a story runs does nothing.
		if (director == null) {
			// Saved before the story starts, for its last pages to give back.
			world.savedState = world.state;
			director = new PlayStateManager(this);
			director.setForced(forced);
		}
	}

	/** The director has faded the map out: the chapter is queued. */
	public final boolean prepareScene() {
		return finish();
	}

	/** Moves to the map and entrance: the next frame shows the loading message and sets it up. */
	public final void changeMap(int map, int entrance) {
		mapId = map;
		this.entrance = entrance;
		mapChanging = true;
	}

	/** Leaves to the world map, at its location spot. */
	public final void leaveTo(int spot) {
		bigMapSpot = spot;
		openScreen(world.bigMapState);
	}

	/** An exit that the step keeps closed says why, once until the player steps off it. */
	public final void startStory(int talk) {
		if (!said && panel != null) {
			said = true;
			preparedNpc = -1;
			panel.reset();
			panel.finished = false;
			panel.onPress(mapId, talk);
			// A talk starts only if the panel found a script for it.
			talking = panel.script != null;
		}
	}

	/** No exit is touched. */
	public final void onNoEvent() {
		said = false;
	}

	private void openScreen(int state) {
		active = false;
		world.nextState = state;
		world.stateChanged = true;
	}

	private void endStory() {
		director.release();
		director = null;
		sceneDone = false;
		world.resumed = false;
		stopping = false;
		textShowing = false;
		Party party = world.party;
		party.inputLocked = false;
		party.stopped = false;
		party.interacting = false;
	}

	/** Scrolls the layers that keep screen positions by dx: the figures and the units. */
	public final void shiftX(int dx) {
		if (npcs != null) {
			npcs.shiftX(dx);
		}
		if (spriteSet != null) {
			spriteSet.shift(dx, 0);
		}
	}

	public final void shiftY(int dy) {
		if (npcs != null) {
			npcs.shiftY(dy);
		}
		if (spriteSet != null) {
			spriteSet.shift(0, dy);
		}
	}

	/** One frame: moves the map on (unless a screen is open over it) and draws it. */
	public final void tick(Graphics g) {
		if (mapChanging) {
			// The loading message of the map left; a saved game's first map has none.
			g.setClip(0, 0, Config.screenWidth, Config.screenHeight);
			g.setColor(0);
			g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
			if (messages != null) {
				RandomUtil.drawText(g, messages[0], Config.screenWidth >> 1, (Config.screenHeight - Config.font.getHeight()) >> 1, 17, 0xffffff, 0);
			}
			// The map is set up in this same frame; the return keeps the old map from drawing over
			// the message.
			start();
			return;
		}
		if (director != null) {
			paintGame(g);
			director.render(g);
			director.update(g);
			// stopping is read before endStory clears it.
			if (director.started && director.stage != null && (sceneDone || world.resumed)) {
				boolean fight = stopping;
				endStory();
				// Laid out again so the new step's units and markers are placed.
				layout();
				if (fight) {
					openScreen(world.fightState);
				}
			}
			return;
		}
		// The map moves only in the map state with no message or talk over it.
		boolean playing = world.state == world.mapState && popup == null && !talking;
		if (playing) {
			walk();
		}
		paintGame(g);
		if (popup != null) {
			if (dialog.show(popup, g, true)) {
				dialog.reset();
				popup = null;
			}
		} else if (talking) {
			if (panel.paint(g)) {
				talking = false;
				preparedNpc = -1;
				panel.reset();
				if (panel.finished) {
					panel.finished = false;
					// A finished talk asked for a shop; nextState is its id.
					world.shopId = nextState;
					openScreen(world.shopState);
				}
			}
		} else if (playing) {
			prepareTalk();
			handleEvents();
			if (layoutController != null) {
				layoutController.onTimeout();
			}
			touchMonsters();
			if (fire) {
				interact();
			}
		}
		fire = false;
	}

	/** Moves the lead one step the way it faces while a direction is held, and the view after it. */
	private void walk() {
		Party party = world.party;
		Sprite lead = party.sprite;
		party.stopped = false;
		party.interacting = false;
		// 4 to 7 (standing) and 0 to 3 (walking) map to 0 to 3: 6 & 3 = 2, left.
		int facing = party.direction & 3;
		int[] probe = Config.walkProbes[facing];
		if (npcs != null) {
			// Touch flags are cleared and checked every frame, even while standing.
			npcs.clearFlags();
			npcs.touchInteract(probe);
		}
		if (chests != null) {
			chests.clearSelection();
			chests.checkClick(probe);
		}
		if (treasureChests != null) {
			treasureChests.clearSelection();
			treasureChests.checkClick(probe);
		}
		if (!active || party.inputLocked) {
			// A standing pose is its walking pose plus 4.
			if (lead.animation < 4) {
				lead.setAnimation(lead.animation + 4);
			}
			placeParty(lead.x, lead.y, lead.animation);
			return;
		}
		if (lead.animation != facing) {
			lead.setAnimation(facing);
		}
		lead.update();
		int step = Config.moveStep;
		int dx = facing == 2 ? -step : facing == 3 ? step : 0;
		int dy = facing == 1 ? -step : facing == 0 ? step : 0;
		// Tested in map pixels at the probe ahead of the lead.
		if (!party.stopped && !blocks.isBlocked(lead.x - camera.x + probe[0], lead.y - camera.y + probe[1], probe[2], probe[3])) {
			lead.move(dx, dy);
		}
		int sx = 0;
		int sy = 0;
		// The view follows only when the lead is more than a step from the centre and the map has
		// more that way; camera.x stays between screenWidth - mapWidth and 0. Example: screen 240,
		// map 640: -400 to 0.
		if (lead.x < (Config.screenWidth >> 1) - step && camera.x < 0) {
			sx = Math.min(step, -camera.x);
		} else if (lead.x > (Config.screenWidth >> 1) + step && camera.x > Config.screenWidth - mapWidth) {
			sx = -Math.min(step, camera.x - Config.screenWidth + mapWidth);
		}
		if (lead.y < (Config.screenHeight >> 1) - step && camera.y < 0) {
			sy = Math.min(step, -camera.y);
		} else if (lead.y > (Config.screenHeight >> 1) + step && camera.y > Config.screenHeight - mapHeight) {
			sy = -Math.min(step, camera.y - Config.screenHeight + mapHeight);
		}
		if (sx != 0 || sy != 0) {
			camera.x += sx;
			camera.y += sy;
			shiftX(sx);
			shiftY(sy);
			// The lead moves with the view, so it keeps its map position.
			lead.move(sx, sy);
		}
		placeParty(lead.x, lead.y, lead.animation);
	}

	/** A monster the lead's feet touch starts a fight. */
	private void touchMonsters() {
		if (monsters == null) {
			return;
		}
		int[] foot = Config.footBox;
		Sprite lead = world.party.sprite;
		for (int i = 0; i < monsters.length; i++) {
			if (!defeated[i] && RandomUtil.intersects(lead.x - camera.x + foot[0], lead.y - camera.y + foot[1], foot[2], foot[3], monsters[i][0] + MONSTER_BOX[0], monsters[i][1] + MONSTER_BOX[1], MONSTER_BOX[2], MONSTER_BOX[3])) {
				// Marked first, so the monster does not start the fight again on return.
				defeated[i] = true;
				openScreen(world.fightState);
				// At most one fight a frame.
				return;
			}
		}
	}

	/**
	 * The figure the lead touches gets its lines ready (their speaker shows as the hint), so that
	 * the confirm key can start the talk.
	 */
	private void prepareTalk() {
		if (talkNpc < 0 || panel == null) {
			preparedNpc = -1;
		} else if (preparedNpc != talkNpc) {
			preparedNpc = talkNpc;
			panel.reset();
			panel.finished = false;
			panel.onPress(mapId, talkNpc);
		}
	}

	/** The confirm key: talk to the figure, open the chest or use the save point the lead faces. */
	private void interact() {
		Party party = world.party;
		// The lines must be prepared for this same figure.
		if (talkNpc >= 0 && party.interacting && preparedNpc == talkNpc && panel.script != null) {
			talking = true;
			return;
		}
		// Chests come first, then treasure chests, then save points.
		int k = chests == null ? -1 : touchedItem(chests.selected);
		if (k >= 0) {
			popup = chests.buttons[k].open();
			return;
		}
		k = treasureChests == null ? -1 : touchedItem(treasureChests.selected);
		if (k >= 0) {
			popup = treasureChests.buttons[k].open();
			return;
		}
		if (savePoints != null) {
			// Save points are found with the probe ahead of the lead, not the foot box.
			int[] probe = Config.walkProbes[party.direction & 3];
			Sprite lead = party.sprite;
			for (int i = 0; i < savePoints.length; i++) {
				if (RandomUtil.intersects(lead.x - camera.x + probe[0], lead.y - camera.y + probe[1], probe[2], probe[3], savePoints[i][0] + SAVE_BOX[0], savePoints[i][1] + SAVE_BOX[1], SAVE_BOX[2], SAVE_BOX[3])) {
					openScreen(world.auxState);
					return;
				}
			}
		}
	}

	private static int touchedItem(boolean[] selected) {
		for (int i = 0; i < selected.length; i++) {
			if (selected[i]) {
				return i;
			}
		}
		return -1;
	}

	/** Draws the map: tiles, ground objects, then the figures from the top of the screen down. */
	public final void paintGame(Graphics g) {
		g.setClip(0, 0, Config.screenWidth, Config.screenHeight);
		if (textShowing) {
			g.setColor(0);
			g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
			return;
		}
		if (camera.x != drawnX || camera.y != drawnY) {
			// A jump of more than a tile redraws the view; smaller moves scroll it.
			if (Math.abs(camera.x - drawnX) > scroller.tileWidth || Math.abs(camera.y - drawnY) > scroller.tileHeight) {
				scroller.scrollTo(camera.x, camera.y);
			} else {
				scroller.moveBy(camera.x, camera.y);
			}
			drawnX = camera.x;
			drawnY = camera.y;
		}
		scroller.draw(g);
		drawAll(g, exitSprite, exits, null, null);
		drawAll(g, saveSprite, savePoints, null, null);
		drawAll(g, monsterSprite, monsters, defeated, null);
		drawAll(g, markerSprite, markers, null, markerSteps);
		// Each figure's y as a string; sorted, lower figures draw over higher ones.
		Vector list = new Vector();
		Party party = world.party;
		list.addElement(String.valueOf(party.sprite.y));
		if (npcs != null) {
			npcs.listNpcIds(list);
		}
		if (chests != null) {
			chests.collectLabels(list);
		}
		if (treasureChests != null) {
			treasureChests.collectLabels(list);
		}
		if (spriteSet != null) {
			spriteSet.listRows(list);
		}
		StoryScene2 stage = director == null || director.stage == null || director.stage.actorSprites == null ? null : director.stage;
		if (stage != null) {
			stage.collectActorRows(list);
		}
		int[] rows = new int[list.size()];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = Integer.parseInt(list.elementAt(i).toString());
		}
		Arrays.sort(rows);
		for (int r = 0; r < rows.length; r++) {
			// Each y once: every drawer handles all its figures at that y.
			if (r > 0 && rows[r] == rows[r - 1]) {
				continue;
			}
			if (npcs != null) {
				npcs.drawNpcsOfRow(g, rows, r);
			}
			if (chests != null) {
				chests.drawHover(g, rows, r);
			}
			if (treasureChests != null) {
				treasureChests.drawHover(g, rows, r);
			}
			if (spriteSet != null) {
				spriteSet.drawRow(g, rows[r]);
			}
			if (stage != null) {
				stage.drawActorsAtRow(g, rows, r);
			}
			// Followers, then the lead, so the lead is on top.
			if (party.sprite.y == rows[r]) {
				drawFigure(g, party.portrait3);
				drawFigure(g, party.portrait2);
				drawFigure(g, party.sprite);
			}
		}
		if (spriteSet != null) {
			spriteSet.update();
		}
		if (stage != null) {
			stage.drawActors(g);
		}
		if (effects != null) {
			effects.draw(g);
		}
		if (director == null) {
			// Runs before prepareTalk in the same tick, so the figure found here is the one
			// prepared.
			talkNpc = npcs == null ? -1 : npcs.drawNpcs(g, frameImage);
			if (chests != null) {
				chests.drawSelected(g, frameImage);
			}
			if (treasureChests != null) {
				treasureChests.drawSelected(g, frameImage);
			}
		}
		// The subclass draws last, over everything.
		paint(g);
	}

	/** Draws a party figure; while a story runs it also plays the figure's animation. */
	private void drawFigure(Graphics g, Sprite s) {
		if (s != null) {
			s.draw(g);
			if (director != null) {
				// Outside a story walk drives the figures' frames.
				s.update();
			}
		}
	}

	/** Draws the sprite at each position plus the camera: skipping those gone, or not of this step. */
	private void drawAll(Graphics g, Sprite s, int[][] positions, boolean[] gone, int[] steps) {
		if (positions == null) {
			return;
		}
		for (int i = 0; i < positions.length; i++) {
			if ((gone == null || !gone[i]) && (steps == null || Progress.isActive(steps[i]))) {
				s.setPosition(positions[i][0] + camera.x, positions[i][1] + camera.y);
				s.draw(g);
			}
		}
		// Once after all positions, so every copy shows the same frame.
		s.update();
	}

	/**
	 * The frame of a sheet of w x h cells at x, y: the column steps every second call over frames
	 * columns, the row is row.
	 */
	public final void drawAnimatedFrame(Image image, int x, int y, int w, int h, Graphics g, int frames, int row) {
		if (image == null) {
			return;
		}
		g.setClip(x, y, w, h);
		// Each column shows for two calls: frames 4 and frameTick 5 give column 2 (5 / 2 % 4).
		g.drawImage(image, x - (frameTick / 2 % frames) * w, y - row * h, 0);
		g.setClip(0, 0, Config.screenWidth, Config.screenHeight);
		frameTick++;
	}

	/** One animation of the animation layer at x, y: timers[i] counts its frames. */
	public final void drawLayerSprite(Image image, int i, int x, int y, int w, int h, Graphics g, int frames, int[] states, int[] timers) {
		if (image == null) {
			return;
		}
		// As drawAnimatedFrame, but each animation keeps its own count and row (states[i]).
		int frame = timers[i] / 2 % frames;
		timers[i]++;
		g.setClip(x + camera.x, y + camera.y, w, h);
		g.drawImage(image, x + camera.x - frame * w, y + camera.y - states[i] * h, 0);
		g.setClip(0, 0, Config.screenWidth, Config.screenHeight);
	}

	public final void keyPressed(int key) {
		if (director != null) {
			if (director.started && director.stage != null) {
				director.stage.onKeyPress(key);
			}
			return;
		}
		if (popup != null) {
			dialog.onKey(key);
			return;
		}
		if (talking) {
			panel.onKeyPressed(key);
			return;
		}
		if (key == Config.keyDown || key == Config.keyNum8) {
			walkTo(0);
		} else if (key == Config.keyUp || key == Config.keyNum2) {
			walkTo(1);
		} else if (key == Config.keyLeft || key == Config.keyNum4) {
			walkTo(2);
		} else if (key == Config.keyRight || key == Config.keyNum6) {
			walkTo(3);
		} else if (key == Config.keyFire || key == Config.keyNum5) {
			fire = true;
		} else {
			functionKey(key, -1, -1);
		}
	}

	/** Walks down, up, left or right (0 to 3); the lead will stand facing that way. */
	private void walkTo(int facing) {
		world.party.direction = facing + 4;
		active = true;
	}

	public final void keyReleased(int key) {
		// Releasing any other key stops walking, even while another direction is held.
		if (key != Config.keyFire && key != Config.keyNum5) {
			active = false;
		}
	}

	public final void pointerPressed(int x, int y) {
		if (director != null) {
			if (director.started && director.stage != null) {
				director.stage.onPress(x, y);
			}
			return;
		}
		if (popup != null) {
			dialog.onPointer(x, y);
			return;
		}
		if (talking) {
			panel.onPointerPressed(x, y);
			return;
		}
		if (!touchPad(x, y)) {
			if (RandomUtil.hitTest(x, y, Config.touchArea)) {
				fire = true;
			} else {
				// Touches off the pad and the confirm area go to the function keys.
				functionKey(0, x, y);
			}
		}
	}

	public final void pointerDragged(int x, int y) {
		if (director == null && popup == null && !talking && !touchPad(x, y)) {
			// A drag off the pad stops walking; on the pad it turns the lead.
			active = false;
		}
	}

	public final void pointerReleased(int x, int y) {
		active = false;
	}

	/** The direction pad under the touch: walks that way. */
	private boolean touchPad(int x, int y) {
		if (RandomUtil.hitTest(x, y, Config.touchDown)) {
			walkTo(0);
		} else if (RandomUtil.hitTest(x, y, Config.touchUp)) {
			walkTo(1);
		} else if (RandomUtil.hitTest(x, y, Config.touchLeft)) {
			walkTo(2);
		} else if (RandomUtil.hitTest(x, y, Config.touchRight)) {
			walkTo(3);
		} else {
			return false;
		}
		return true;
	}

	/**
	 * The function keys, by key or by touch: the quest hint, flying to the world map (once
	 * bought), the mini-map, the game menu and the secret-arts menu.
	 */
	private void functionKey(int key, int x, int y) {
		if (key == Config.keyHint || RandomUtil.hitTest(x, y, Config.hintKey)) {
			for (int i = 0; i < questHints.length; i++) {
				// If several hints match the step, the last one shows.
				if (Integer.parseInt(questHints[i][0]) == Progress.step) {
					popup = questHints[i][1];
				}
			}
		} else if (key == Config.keyFly || RandomUtil.hitTest(x, y, Config.flyKey)) {
			if (world.flightUnlocked) {
				leaveTo(0);
			} else {
				popup = messages[1];
			}
		} else if (key == Config.keyMap || RandomUtil.hitTest(x, y, Config.mapKey)) {
			openScreen(world.mapPanelState);
		} else if (key == Config.keyStatus || RandomUtil.hitTest(x, y, Config.statusKey)) {
			openScreen(world.gameMenuState);
		} else if (key == Config.keySecret || RandomUtil.hitTest(x, y, Config.secretKey)) {
			openScreen(world.modeSelectState);
		}
	}

	/** Lets go of the map's objects. */
	public final void release() {
		if (npcs != null) {
			npcs.dispose();
			npcs = null;
		}
		if (spriteSet != null) {
			spriteSet.dispose();
			spriteSet = null;
		}
		if (effects != null) {
			effects.dispose();
			effects = null;
		}
		if (chests != null) {
			chests.dispose();
			chests = null;
		}
		if (treasureChests != null) {
			treasureChests.dispose();
			treasureChests = null;
		}
		if (scroller != null) {
			scroller.release();
			scroller = null;
		}
		panel = null;
		blocks = null;
		exits = null;
		monsters = null;
		savePoints = null;
		markers = null;
		markerSteps = null;
		exitSprite = null;
		monsterSprite = null;
		saveSprite = null;
		markerSprite = null;
	}
}
