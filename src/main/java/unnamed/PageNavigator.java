package unnamed;

/**
 * Saves the game (GameCanvas.saveGame). The story's save prompt (StoryScene2.playTalkScene,
 * "存个档吧?") calls play after "yes"; a reward page (SmsRewardPage) calls show after its reward,
 * so that the reward is kept. The story's chapter places the party again when it runs after a
 * load, so the resume point and view it hands over are not kept.
 */
public final class PageNavigator {
	public GameCanvas owner;

	public PageNavigator(GameCanvas owner) {
		this.owner = owner;
	}

	public final void show() {
		owner.saveGame();
	}

	/**
	 * This saves the same way as show; resume, point and view do not change what is saved.
	 */
	public final void play(boolean resume, int[] point, int[] view) {
		owner.saveGame();
	}
}
