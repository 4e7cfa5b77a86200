package unnamed;

import com.engine.ui.graphics.Graphics;

/**
 * A story effect that plays over actors of the map scene, started by StoryScene2.startEffect. The
 * sprite /xg/<name> (for "cx" the flash in which actors vanish or appear) plays its animation 0
 * once, drawn at every target at the same time. When it reaches its last frame the targets are
 * hidden by draw, drawNodes, drawIndex and drawAt, or shown by drawPath, drawPoints, drawFrame and
 * drawOffset, and the call returns true; the next call starts the effect again.
 * <p>
 * A target int is -1, -2 or -3 for the player, partner and guest, and otherwise an index into the
 * scene's spriteSet. drawAt and drawOffset take a range of party members, 1 to 3. A target pair is
 * {unit, copy} of the spriteSet (the pairs that StoryScene2.setActorState switches), drawn where
 * the spriteSet draws that copy.
 */
public final class EffectPlayer {

	private BaseScene game;
	private Sprite sprite;
	private boolean running;

	public EffectPlayer(BaseScene game, String name) {
		this.game = game;
		this.sprite = new Sprite("/xg/" + name + ".sprite", "/xg/" + name + ".png");
	}

	public final void dispose() {
		this.sprite = null;
		this.game = null;
	}

	public final boolean draw(Graphics g, int[][] slots) {
		return this.playSlots(g, slots, false);
	}

	public final boolean drawNodes(Graphics g, int[] targets) {
		return this.play(g, targets, false);
	}

	public final boolean drawPath(Graphics g, int[][] slots) {
		return this.playSlots(g, slots, true);
	}

	public final boolean drawPoints(Graphics g, int[] targets) {
		return this.play(g, targets, true);
	}

	public final boolean drawIndex(Graphics g, int target) {
		return this.play(g, new int[] { target }, false);
	}

	public final boolean drawFrame(Graphics g, int target) {
		return this.play(g, new int[] { target }, true);
	}

	public final boolean drawAt(Graphics g, int first, int last) {
		return this.play(g, partyRange(first, last), false);
	}

	public final boolean drawOffset(Graphics g, int first, int last) {
		return this.play(g, partyRange(first, last), true);
	}

	/**
	 * Party targets count down from -first. Example: 1 to 3 gives {-1, -2, -3}, and 2 to 2 gives
	 * {-2}. last must not be below first.
	 */
	private static int[] partyRange(int first, int last) {
		int[] targets = new int[last - first + 1];
		for (int i = 0; i < targets.length; ++i) {
			targets[i] = -(first + i);
		}
		return targets;
	}

	private Sprite target(int target) {
		if (target == -1) {
			return this.game.world.party.sprite;
		} else if (target == -2) {
			return this.game.world.party.portrait2;
		} else if (target == -3) {
			return this.game.world.party.portrait3;
		}
		// Any value other than -1 to -3 must be a valid index into the spriteSet.
		return this.game.spriteSet.sprites[target];
	}

	private boolean play(Graphics g, int[] targets, boolean show) {
		// The animation is reset only when no run is going, so calling this once per frame carries
		// one run forward.
		this.start();
		for (int i = 0; i < targets.length; ++i) {
			Sprite actor = this.target(targets[i]);
			// The one effect sprite is moved to each target and drawn there, so every target shows
			// the same frame.
			this.sprite.setPosition(actor.x, actor.y);
			this.sprite.draw(g);
		}
		if (!this.finished()) {
			return false;
		}
		// Visibility changes only on the call that drew the last frame.
		for (int i = 0; i < targets.length; ++i) {
			this.target(targets[i]).visible = show;
		}
		return true;
	}

	private boolean playSlots(Graphics g, int[][] slots, boolean show) {
		this.start();
		for (int i = 0; i < slots.length; ++i) {
			// The effect is placed where the spriteSet draws that copy, not at the unit's sprite.
			this.sprite.setPosition(this.game.spriteSet.copyX(slots[i][0], slots[i][1]),
					this.game.spriteSet.copyY(slots[i][0], slots[i][1]));
			this.sprite.draw(g);
		}
		if (!this.finished()) {
			return false;
		}
		for (int i = 0; i < slots.length; ++i) {
			this.game.spriteSet.setState(slots[i][0], slots[i][1], show);
		}
		return true;
	}

	private void start() {
		if (!this.running) {
			this.sprite.setAnimation(0);
			this.running = true;
		}
	}

	// true once the frame just drawn was the last one; otherwise the animation moves on a frame
	private boolean finished() {
		// The last frame is drawn once before this returns true. Clearing running makes the next
		// call start over from animation 0.
		if (this.sprite.frame >= this.sprite.getFrameCount() - 1) {
			this.running = false;
			return true;
		}
		// The animation advances after the frame is drawn, so a run starts on its first frame.
		this.sprite.update();
		return false;
	}
}
