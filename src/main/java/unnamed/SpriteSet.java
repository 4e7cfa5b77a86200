package unnamed;

import com.engine.ui.graphics.Graphics;
import java.util.Vector;

/**
 * The units a step's layout places on a field map (placeUnits): one sprite per unit, from
 * /npc/<id> (a negative id uses the sprite of its absolute value), shown at one or more map
 * positions, each copy on or off. The sprite stands at the first copy's home plus the camera;
 * the other copies keep their distance to it. positions holds, per unit, the {dx, dy} by which a
 * story moves the marker it draws over the unit.
 */
public final class SpriteSet {
	public BaseScene owner;
	public Sprite[] sprites;
	public int[][] positions;
	/**
	 * Per unit the map positions of its copies as {x0, y0, x1, y1, ...}; copy 0 places the sprite.
	 */
	private int[][] homes;
	private boolean[][] shown;

	public SpriteSet(BaseScene owner) {
		this.owner = owner;
	}

	/** Rows {id, x, y, animation[, dx, dy]}; x and y of -1 wait for assign. */
	public final void load(int[][] rows) {
		sprites = new Sprite[rows.length];
		positions = new int[rows.length][2];
		homes = new int[rows.length][];
		shown = new boolean[rows.length][];
		for (int i = 0; i < rows.length; i++) {
			int id = Math.abs(rows[i][0]);
			sprites[i] = new Sprite("/npc/" + id + ".sprite", "/npc/" + id + ".png");
			sprites[i].setAnimation(rows[i][3]);
			homes[i] = new int[]{rows[i][1], rows[i][2]};
			// One copy, shown, until assign gives more.
			shown[i] = new boolean[]{true};
			// dx and dy are optional and stay 0 without them.
			if (rows[i].length > 5) {
				positions[i][0] = rows[i][4];
				positions[i][1] = rows[i][5];
			}
		}
		refresh();
	}

	/** Rows {unit, x0, y0, x1, y1 ...} give a unit its copies; cards says which copies show. */
	public final void assign(int[][] places, boolean[][] cards) {
		for (int i = 0; i < places.length; i++) {
			int unit = places[i][0];
			// Every number after the unit id is a coordinate, two per copy.
			homes[unit] = new int[places[i].length - 1];
			System.arraycopy(places[i], 1, homes[unit], 0, homes[unit].length);
			// The cards row is used as it stands and needs one entry per copy.
			shown[unit] = cards[i];
		}
		refresh();
	}

	public final void setEnabled(int unit, boolean enabled) {
		sprites[unit].visible = enabled;
	}

	public final void setState(int unit, int copy, boolean visible) {
		shown[unit][copy] = visible;
	}

	/** Moves one copy of a unit to map position x, y. */
	public final void setBounds(int unit, int copy, int x, int y) {
		homes[unit][copy * 2] = x;
		homes[unit][copy * 2 + 1] = y;
		// Only copy 0 moves the sprite; the other copies follow from their distance to it.
		if (copy == 0) {
			sprites[unit].setPosition(x + owner.camera.x, y + owner.camera.y);
		}
	}

	/** Puts every unit at its home plus the camera. */
	public final void refresh() {
		for (int i = 0; i < sprites.length; i++) {
			sprites[i].setPosition(homes[i][0] + owner.camera.x, homes[i][1] + owner.camera.y);
		}
	}

	public final void shift(int dx, int dy) {
		for (int i = 0; i < sprites.length; i++) {
			sprites[i].move(dx, dy);
		}
	}

	/** The screen x of a copy of a unit. */
	public final int copyX(int unit, int copy) {
		// With copy 0 at home 100 and copy 1 at 160, a sprite at x 130 puts copy 1 at 190.
		return sprites[unit].x + homes[unit][copy * 2] - homes[unit][0];
	}

	public final int copyY(int unit, int copy) {
		return sprites[unit].y + homes[unit][copy * 2 + 1] - homes[unit][1];
	}

	/** Adds the screen y of every copy shown, for the map's drawing order. */
	public final void listRows(Vector rows) {
		for (int i = 0; i < sprites.length; i++) {
			for (int c = 0; c < shown[i].length; c++) {
				if (sprites[i].visible && shown[i][c]) {
					rows.addElement(String.valueOf(copyY(i, c)));
				}
			}
		}
	}

	/** Draws the copies shown whose screen y is y. */
	public final void drawRow(Graphics g, int y) {
		for (int i = 0; i < sprites.length; i++) {
			Sprite s = sprites[i];
			int x0 = s.x;
			int y0 = s.y;
			for (int c = 0; c < shown[i].length; c++) {
				// Hidden units are not checked here; Sprite.draw itself draws nothing for them.
				if (shown[i][c] && copyY(i, c) == y) {
					s.setPosition(x0 + homes[i][c * 2] - homes[i][0], y);
					s.draw(g);
					// The sprite goes back to copy 0's place after each copy is drawn.
					s.setPosition(x0, y0);
				}
			}
		}
	}

	/** Moves every unit's animation on by a frame, shown or not. */
	public final void update() {
		for (int i = 0; i < sprites.length; i++) {
			sprites[i].update();
		}
	}

	public final void dispose() {
		for (int i = 0; i < sprites.length; i++) {
			sprites[i].image = null;
		}
		sprites = null;
		positions = null;
		homes = null;
		shown = null;
		owner = null;
	}
}
