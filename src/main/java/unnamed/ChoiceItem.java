package unnamed;

import com.engine.ui.graphics.Graphics;

/**
 * One chest on a field map: kind 1 a chest (SimpleChoiceGroup), kind 2 a magic chest
 * (ChoiceGroup), holding contents {count, item id}. Its id is unique over all maps and indexes the
 * canvas's eventFlags, which keep a chest open for the rest of the game.
 */
public final class ChoiceItem {
	public GameCanvas game;
	public int kind;
	public int[] contents;
	public int id;
	public boolean opened;

	public ChoiceItem(GameCanvas game, int kind, int[] contents, int id) {
		this.game = game;
		this.kind = kind;
		this.contents = contents;
		this.id = id;
		// The event flag, not the constructor, decides the state, so a chest rebuilt on a map
		// reload stays open.
		opened = game.eventFlags[id];
	}

	/**
	 * A magic chest shows the closed sprite or, once open, the opened one; a chest has one sprite
	 * whose frame 0 is closed and frame 1 open.
	 */
	public final void paint(Sprite closed, Sprite open, Graphics g, int x, int y) {
		Sprite s = closed;
		// A null open sprite marks a plain chest, which switches frames instead of sprites.
		if (open == null) {
			closed.setFrame(opened ? 1 : 0);
		} else if (opened) {
			s = open;
		}
		s.setPosition(x, y);
		s.draw(g);
	}

	/**
	 * Opens the chest and returns what to tell the player: already open, the bag of equipment is
	 * full (it holds Config.maxGold pieces), or what was found, which is added to the bags.
	 */
	public final String open() {
		if (opened) {
			return Config.hintTexts[0];
		}
		String item = String.valueOf(contents[1]);
		// The whole count must fit before anything is added. When it does not, the chest stays
		// closed and can be opened later.
		if (!ChanceRoll.hasRoom(contents[1], contents[0])) {
			return Config.hintTexts[4];
		}
		for (int i = 0; i < contents[0]; i++) {
			ChanceRoll.setFlag(item);
		}
		// Both flags are set only after the contents are in the bags.
		opened = true;
		game.eventFlags[id] = true;
		return Config.hintTexts[1] + TableLoader.textRows[contents[1]][1] + "x" + contents[0];
	}

	public final void release() {
		game = null;
		contents = null;
	}
}
