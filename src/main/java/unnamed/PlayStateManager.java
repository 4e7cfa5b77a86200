package unnamed;

import com.engine.ui.graphics.Graphics;

// 过场画面的状态管理
public final class PlayStateManager {

	public StoryScene2 stage;
	public BaseScene owner;
	public boolean forced;
	public boolean started;
	private boolean waiting;

	public PlayStateManager(BaseScene owner) {
		this.owner = owner;
	}

	public final void release() {
		if (stage != null) {
			stage.dispose();
			stage = null;
		}

		if (owner != null) {
			owner = null;
		}
	}

	public final void render(Graphics g) {
		if (started) {
			stage.draw(g);
		}
	}

	public final void setForced(boolean forced) {
		// The lead is locked, stopped and busy whether forced is true or false; only the
		// transition path depends on the flag.
		owner.world.party.inputLocked = true;
		owner.world.party.stopped = true;
		owner.world.party.interacting = true;

		this.forced = forced;
	}

	public final void update(Graphics g) {
		if (started) {
			// Once started, the overlay is drawn only on frames where StoryScene2.setWhiteFill reports
			// true.
			if (StoryScene2.setWhiteFill(g)) {
				stage.drawOverlay(g);
			}
		} else if (waiting) {
			// 画面过渡完成后开始
			if (forced) {
				started = true;
			} else if (RandomUtil.fadeIn(g)) {
				started = true;
			}
		} else {
			if (forced) {
				g.setColor(0);
				g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);

				if (owner.prepareScene()) {
					waiting = true;
				}
			} else {
				owner.paintGame(g);

				// 画面过渡完成且场景准备好后进入等待
				if (RandomUtil.fadeOut(g) && owner.prepareScene()) {
					waiting = true;
				}
			}
		}
	}
}
