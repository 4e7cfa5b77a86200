package unnamed;

/**
 * Picks what an enemy does on its turn in BattleScene2: a skill now and then, otherwise a plain
 * attack on a hero, the weakest one half of the time.
 */
public final class AiController {
	public BattleScene2 scene;

	public AiController(BattleScene2 scene) {
		this.scene = scene;
	}

	/** One turn in three an enemy with skills uses one of them; -1 is a plain attack. */
	public final int chooseSkill(int[] skills) {
		// nextInt(0, 3) gives 0, 1 or 2: a skill one time in three. Null skills always mean a
		// plain attack.
		if (skills != null && RandomUtil.nextInt(0, 3) == 0) {
			return skills[RandomUtil.nextInt(0, skills.length)];
		}
		return -1;
	}

	/** The index of a living hero: the one with the least hp, or any one at random. */
	public final int chooseTarget() {
		int weakest = -1;
		int living = 0;
		for (int i = 0; i < scene.ownUnits.length; i++) {
			if (!scene.ownUnits[i].dead) {
				living++;
				// Ties keep the earlier hero.
				if (weakest == -1 || ActorStats.hp[scene.ownUnits[i].memberId] < ActorStats.hp[scene.ownUnits[weakest].memberId]) {
					weakest = i;
				}
			}
		}
		// Callers need at least one living hero; with none, weakest stays -1.
		if (RandomUtil.nextInt(0, 2) == 0) {
			return weakest;
		}
		// pick counts down over living heroes only: pick 1 returns the second living one.
		int pick = RandomUtil.nextInt(0, living);
		for (int i = 0; i < scene.ownUnits.length; i++) {
			if (!scene.ownUnits[i].dead && pick-- == 0) {
				return i;
			}
		}
		return weakest;
	}
}
