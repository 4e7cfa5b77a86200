package unnamed;

import com.engine.ui.graphics.Graphics;

/**
 * A figure standing on a field map. NpcGroup keeps its home and places the body at home plus the
 * camera; the box around its feet (the walking figures' foot box widened by setBox) is what the
 * lead touches to talk to it. x and y move the marker a story draws over it.
 */
public final class Npc {
	public Sprite body;
	public boolean touched;
	public int hitX;
	public int hitY;
	public int hitW;
	public int hitH;
	public int direction;
	public int yOffset;
	public int x;
	public int y;

	/**
	 * A nonzero animated makes the body run its animation.
	 */
	public Npc(GameCanvas game, String spriteFile, String pngFile, int x, int y, int animation, int animated) {
		body = new Sprite(spriteFile, pngFile);
		body.setPosition(x, y);
		body.setAnimation(animation);
		body.animating = animated != 0;
	}

	/** Widens the foot box by the given amounts; all 0 keeps the foot box. */
	public final void setBox(int dx, int dy, int dw, int dh) {
		// The deltas add to Config.footBox field by field: x, y, width, height.
		hitX = Config.footBox[0] + dx;
		hitY = Config.footBox[1] + dy;
		hitW = Config.footBox[2] + dw;
		hitH = Config.footBox[3] + dh;
	}

	/**
	 * The body is drawn first and then moves to its next frame, so each call shows one frame.
	 */
	public final void draw(Graphics g) {
		body.draw(g);
		body.update();
	}

	/**
	 * The Npc cannot be drawn after this.
	 */
	public final void dispose() {
		body.image = null;
		body = null;
	}
}
