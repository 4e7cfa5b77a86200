package unnamed;

/**
 * Base of the game menu (MainMenu): the text tables its entries read through it. TextBox marks
 * in the texts: '/' breaks a line, '+' and '#' (MenuScreen) or '*' and '#' (BattleMenu) put a
 * highlight on and off.
 */
public abstract class Screen {
	/** The five entries' titles: items, skills, equipment, training, save. */
	public String[] titles = {"物品", "技能", "装备", "修炼", "保存"};
	/**
	 * The skill screen (MenuScreen): 0-3 the learn panel (level needed, essence needed, question,
	 * title), 4-10 the upgrade panel (level now, level suffix, next level, cost, essence, question,
	 * title), 11-16 its messages (level too low, too little essence to learn, learned, too little
	 * essence to upgrade, upgraded, too little essence while the bag holds 炼狱丹).
	 */
	public String[] texts = {"需要等级", "需要精元", "是否学习?", "学习技能", "当前等级", "级", "下一等级", "需要", "精元", "是否升级?", "升级技能", "等级不足,无法学习!", "精元不足,无法学习!", "学习成功!", "精元不足,无法升级!", "升级成功!", "精元不足!可在物品中使用炼狱丹补充精元."};
	/**
	 * The training screen (BattleMenu): too little essence, trained, too little essence while the
	 * bag holds 炼狱丹.
	 */
	public String[] dialogs = {"精元不足,无法修炼!", "修炼成功!", "精元不足!可在物品中使用炼狱丹补充精元."};
	/** Shown by the training screen while training is locked. */
	public String title = "紫府修炼尚未开启";
	/** The four training gains, in the column order of ResourceCache.upgradeTable. */
	public String[] attrValues = {"身法", "攻击", "幸运", "防御"};

	/** Lets go of the tables. */
	public void release() {
		// After this every table is null, so any later read through this screen throws
		// NullPointerException; call it only when the menu is finished with.
		titles = null;
		texts = null;
		dialogs = null;
		title = null;
		attrValues = null;
	}
}
