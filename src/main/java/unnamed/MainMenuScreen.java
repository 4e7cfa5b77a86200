/*
 * Sets up the main menu: six options tied to action ids, a music prompt, an exit confirmation and
 * the adjustment and overwrite texts. It supplies a LoadingScreen as its loading screen. It
 * decorates the screen with two clipped pieces of the dialog layout image.
 */
package unnamed;

import com.engine.ui.graphics.Graphics;
import zenmeRix.main.GameMidlet;

public final class MainMenuScreen extends MenuScreenBase {
	public MainMenuScreen(GameMidlet gm, boolean enableHdpi) {
		super(gm, enableHdpi);
	}

	@Override
	public final void createLoadingScreen() {
		this.loadingScreen = new LoadingScreen();
	}

	@Override
	public final void paintDecor(Graphics g) {
		// Each clip exposes only the part of dialogLayout that falls inside it, with the image
		// offset so the wanted piece lands there. The final setClip restores the full screen so
		// later drawing is not cut off.
		g.setClip(30, 192, 138, 138);
		g.drawImage(Config.dialogLayout, 22, 134, 20);
		g.setClip(512, 231, 98, 99);
		g.drawImage(Config.dialogLayout, 345, 148, 20);
		g.setClip(0, 0, Config.screenWidth, Config.screenHeight);
	}

	@Override
	public final void initMenu() {
		this.initialized = true;
		String[] options = { "新游戏", "读取进度", "游戏帮助", "游戏设置",
				"游戏关于", "退出游戏" };
		// Action ids are listed in the same order as the option labels above.
		setActions(new int[] { this.actionNewGame, this.actionLoad, this.actionHelp,
				this.actionSettings, this.actionAbout, this.actionExit });

		String[] msg1 = { "是否开启游戏音乐？", "是", "否" };
		String[] msg2 = { "您确认退出吗？", "确认", "返回" };

		setupMenu(0, new int[] { 50, 50 }, new int[] { 16748800, 0 }, options,
				310, 0, 16777215, 0, null, msg1, msg2);
		setTexts(new String[] { "音乐", "<按方向键调节>", "详细" }, new String[] {
				"<提示>", "已有存档将被覆盖", "是否确认?" });
		setOffsets(new int[][] { new int[2], new int[2] });
	}
}
