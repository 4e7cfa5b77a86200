package unnamed;

import com.engine.ui.graphics.Graphics;

// 过场画面的状态管理
public final class PlayStateManager {

	public Stage stage;
	public SceneController owner;
	public boolean forced;
	public boolean started;
	private boolean waiting;

	public PlayStateManager(SceneController owner) {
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
		// Input, HUD and AI are locked whether forced is true or false; only the transition path
		// depends on the flag.
		owner.game.party.inputLocked = true;
		owner.game.party.hudHidden = true;
		owner.game.party.aiPaused = true;

		this.forced = forced;
	}

	public final void update(Graphics g) {
		if (started) {
			// Once started, the overlay is drawn only on frames where Stage.setWhiteFill reports
			// true.
			if (Stage.setWhiteFill(g)) {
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
				g.fillRect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);

				if (owner.prepareScene()) {
					waiting = true;
				}
			} else {
				owner.game.paintGame(g);

				// 画面过渡完成且场景准备好后进入等待
				if (RandomUtil.fadeOut(g) && owner.prepareScene()) {
					waiting = true;
				}
			}
		}
	}
}
