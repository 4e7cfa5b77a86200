package unnamed;

import com.engine.ui.graphics.Graphics;

/**
 * The mini-map: the areas of the region the current map belongs to, laid out on a grid, with the
 * current map in red, the areas where the current step leads in yellow, the paths between
 * neighbouring areas, and a legend. Any key or tap goes back to the screen it was opened from.
 */
public abstract class MapPanelBase {
	/** Cell size of the grid, and the box drawn for an area inside its cell. */
	private static final int CELL_W = 220;
	private static final int CELL_H = 72;
	private static final int BOX_W = 170;
	private static final int BOX_H = 44;

	public GameCanvas host;
	public int mapId;
	public String[] legend = new String[2];
	/** The path an area draws to its neighbour: below, left, above, right. */
	public int primaryMarker = 0;
	public int secondaryMarker = 1;
	public int routeMarker = 2;
	public int specialMarker = 3;
	private String[] names;
	private int[][] cells;
	private int[] mapIds;
	private int[][] points;
	private int[][] markers;
	private int left;
	private int top;

	public MapPanelBase(GameCanvas host, int mapId) {
		this.host = host;
		this.mapId = mapId;
	}

	/**
	 * Per area: its name, grid cell {col, row}, map id (-1 for the way out to the world map), the
	 * steps at which it is the destination, and the paths it draws; then the grid size.
	 */
	public final void layoutAreas(String[] names, int[][] cells, int[] mapIds, int[][] points, int[][] markers, int cols, int rows) {
		this.names = names;
		this.cells = cells;
		this.mapIds = mapIds;
		this.points = points;
		this.markers = markers;
		// Centres the grid: a 640 px screen and 2 cols leave 100 px each side. The font height is
		// kept free below for the legend.
		left = (Config.screenWidth - cols * CELL_W) / 2;
		top = (Config.screenHeight - Config.font.getHeight() - rows * CELL_H) / 2;
	}

	public final void paint(Graphics g) {
		g.setClip(0, 0, Config.screenWidth, Config.screenHeight);
		g.setColor(0);
		g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
		for (int i = 0; i < names.length; i++) {
			// The box sits in the middle of its cell, 25 px from each side and 14 px from the top.
			int x = left + cells[i][0] * CELL_W + (CELL_W - BOX_W) / 2;
			int y = top + cells[i][1] * CELL_H + (CELL_H - BOX_H) / 2;
			g.setColor(0xc0c0c0);
			for (int m = 0; m < markers[i].length; m++) {
				if (markers[i][m] == primaryMarker) {
					// Paths fill the gap to the neighbouring box: 28 px high between rows, 50 px
					// wide between columns, 4 px thick and centred on the box's side.
					g.fillRect(x + BOX_W / 2 - 2, y + BOX_H, 4, CELL_H - BOX_H);
				} else if (markers[i][m] == secondaryMarker) {
					g.fillRect(x - (CELL_W - BOX_W), y + BOX_H / 2 - 2, CELL_W - BOX_W, 4);
				} else if (markers[i][m] == routeMarker) {
					g.fillRect(x + BOX_W / 2 - 2, y - (CELL_H - BOX_H), 4, CELL_H - BOX_H);
				} else if (markers[i][m] == specialMarker) {
					g.fillRect(x + BOX_W, y + BOX_H / 2 - 2, CELL_W - BOX_W, 4);
				}
			}
			int fill = 0x404040;
			// The current map is red even when the step also leads there.
			if (mapIds[i] == mapId) {
				fill = 0xc02020;
			} else if (Progress.checkFlags(points[i])) {
				fill = 0xd0b020;
			}
			g.setColor(fill);
			g.fillRect(x, y, BOX_W, BOX_H);
			g.setColor(0xffffff);
			g.drawRect(x, y, BOX_W - 1, BOX_H - 1);
			RandomUtil.drawText(g, names[i], x + BOX_W / 2, y + (BOX_H - Config.font.getHeight()) / 2, 17, 0xffffff, 0);
		}
		// The legend sits 4 px above the bottom, yellow on the left and red on the right, matching
		// the boxes.
		int y = Config.screenHeight - Config.font.getHeight() - 4;
		RandomUtil.drawText(g, legend[0], 8, y, 20, 0xd0b020, 0);
		RandomUtil.drawText(g, legend[1], Config.screenWidth - 8, y, 24, 0xc02020, 0);
	}

	public final void onPress(int x, int y) {
		close();
	}

	public final void onKeyPressed(int key) {
		close();
	}

	private void close() {
		// Any input closes the panel; the host switches state on its next turn.
		host.nextState = host.returnState;
		host.stateChanged = true;
	}

	public final void release() {
		// Painting after release fails, since the layout is gone.
		names = null;
		cells = null;
		mapIds = null;
		points = null;
		markers = null;
		host = null;
	}
}
