/*
 * Paints a loading screen with a black background, a thin progress bar near the bottom with an
 * animated sprite at its end, one randomly chosen tip of one or two lines, and a percentage. Each
 * paint call adds 3 to progress, capped at 100, so the bar advances with the number of frames
 * drawn. The object registers itself as its own loading callback.
 */
package unnamed;

import com.engine.ui.graphics.Graphics;

public final class LoadingScreen extends LoadingPanel implements LoadingCallback {
	public String spacer;

	/**
	 * Each tip holds one or two lines; paint draws the second line only when an entry has more
	 * than one.
	 */
	public String[][] tips;
	public Sprite loadingSprite;
	public int tipIndex;

	public LoadingScreen() {
		this.spacer = " ";

		this.tips = new String[][] { { "灭魂九天", "瞬间秒杀所有敌人" }, { "按提示键查看剧情提示" },
				{ "按飞行键召唤妖龙飞行" }, { "按地图键打开地图" },
				{ "触发剧情自动加满", "人物生命与真气" }, { "关闭音乐提高", "游戏运行速度" }, { "剧情选项影响结局" },
				{ "身法影响", "战斗出手顺序" }, { "技能等级越高越强力" },
				{ "及时更换装备", "避免被敌人羞辱" }, { "神器拥有最强属性" },
				{ "紫府修炼 斩神灭魔" } };
		setCallback(this);
		this.loadingSprite = new Sprite("/other/che0.sprite", "/other/che0.png");
		this.loadingSprite.setAnimation(3);
		// The tip is picked once per screen and stays the same for every frame.
		this.tipIndex = RandomUtil.nextInt(0, this.tips.length);
	}

	/**
	 * Clears tips and the sprite, so paint must not run after release.
	 */
	@Override
	public final void release() {
		if (this.data != null) {
			this.data = null;
		}
		if (this.tips != null) {
			for (int i = 0; i < this.tips.length; i++) {
				this.tips[i] = null;
			}
			this.tips = null;
		}
		if (this.spacer != null) {
			this.spacer = null;
		}
		if (this.loadingSprite != null) {
			this.loadingSprite.image = null;
			this.loadingSprite = null;
		}
	}

	@Override
	public final void paint(Graphics g) {
		int j;

		g.setColor(0);
		g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
		g.setColor(3355443);
		// The bar is measured upward from base = screenHeight - 8 - fontHeight - 5. Dark lines at
		// base and base - 3 frame it, and the fill is drawn on base - 1 and base - 2.
		g.fillRect(0, Config.screenHeight - 8 - Config.font.getHeight() - 5, Config.screenWidth, 1);

		g.fillRect(0, Config.screenHeight - 8 - Config.font.getHeight() - 5 - 3, Config.screenWidth, 1);
		// Scales the percentage to pixels; with a screen width of 240, j is 3, so progress 50
		// fills 150 px.
		j = Config.screenWidth / 100 + 1;

		g.setColor(10066329);
		g.fillRect(0, Config.screenHeight - 8 - Config.font.getHeight() - 5 - 1, this.progress * j, 1);
		g.setColor(13421772);
		g.fillRect(0, Config.screenHeight - 8 - Config.font.getHeight() - 5 - 2, this.progress * j, 1);

		// Keeps the sprite 16 px behind the bar's end and 2 px above the upper fill line, so it
		// moves along with the fill.
		this.loadingSprite.setPosition(this.progress * j - 16, Config.screenHeight - 8
				- Config.font.getHeight() - 5 - 2 - 2);
		this.loadingSprite.update();
		this.loadingSprite.draw(g);

		g.setColor(16777215);
		if ((this.tips[this.tipIndex].length > 1)) {
			g.drawString(this.tips[this.tipIndex][0],
					Config.screenWidth >> 1, 70, 17);
			g.drawString(this.tips[this.tipIndex][1],
					Config.screenWidth >> 1, 70 + Config.font.getHeight() + 5,
					17);
		} else {
			g.drawString(this.tips[this.tipIndex][0],
					Config.screenWidth >> 1, 100, 17);
		}
		// The increase happens after the bar is drawn, so the percentage text shows one step ahead
		// of the bar.
		this.progress += 3;
		if (this.progress > 100) {
			this.progress = 100;
		}
		g.drawString("加载中..." + this.progress + "%",
				Config.screenWidth - 8, Config.screenHeight - 8, 40);
	}
}
