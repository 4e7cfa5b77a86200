/*
 * Shows the game-over text fading from black to white, holds it, fades the screen out, then sends
 * the GameCanvas back to its returnState. Each handle call draws one frame and moves phase forward
 * from 0 to 1 to 2, and sometimes to 3; execute drops the texts and the canvas reference.
 */
package unnamed;

import com.engine.ui.graphics.Graphics;

// 游戏结束画面
public final class GameEndScreen extends Action {

	public int phase;
	public int frameCount;
	public int fadeLevel;

	public GameCanvas game;
	public String[] texts = {"***游戏结束***", " ", " "};

	public GameEndScreen(GameCanvas game) {
		game.sound.play("bei", true);
		this.game = game;
	}

	@Override
	public final void execute() {
		if (texts != null) {
			for (int i = 0; i < texts.length; i++) {
				texts[i] = null;
			}
			texts = null;
		}

		if (game != null) {
			game = null;
		}
	}

	@Override
	public final void handle(Graphics g) {
		switch (phase) {
			case 0: {
				// 逐渐调亮结束文字
				g.setColor(0);
				g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
				g.setColor(fadeLevel);
				// Rising 5 per frame, fadeLevel reaches 255 on frame 51, so the text turns pure
				// white from frame 52. frameCount is tested before it increments, so the 52nd
				// white frame (frameCount 51) sets phase 1.
				fadeLevel += 5;
				if (fadeLevel <= 255) {
					g.setColor(fadeLevel, fadeLevel, fadeLevel);
				} else {
					g.setColor(255, 255, 255);
					// 停留50帧后进入下一阶段
					if (frameCount++ > 50) {
						phase = 1;
					}
				}

				// The lines are font height plus 3 px apart, and the middle line's top sits half a
				// font height above screen center.
				g.drawString(texts[0], Config.screenWidth >> 1, (Config.screenHeight >> 1) - (Config.font.getHeight() >> 1) - (Config.font.getHeight() + 3), 17);
				g.drawString(texts[1], Config.screenWidth >> 1, (Config.screenHeight >> 1) - (Config.font.getHeight() >> 1), 17);
				g.drawString(texts[2], Config.screenWidth >> 1, (Config.screenHeight >> 1) - (Config.font.getHeight() >> 1) + (Config.font.getHeight() + 3), 17);
				break;
			}

			case 1: {
				// 画面过渡完成后进入下一阶段
				if (RandomUtil.fadeOut(g)) {
					phase = 2;
				}
				break;
			}

			case 2: {
				// 有经验时进入阶段3，否则直接切换状态
				if (Config.expBonusEnabled && ActorStats.totalExp > 0) {
					phase = 3;
				} else {
					game.stateChanged = true;
					game.nextState = game.returnState;
				}
				break;
			}

			case 3:
			case 4: {
				// 切换到下一个状态
				game.stateChanged = true;
				game.nextState = game.returnState;
				break;
			}
		}
	}
}
