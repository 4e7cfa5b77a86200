/*
 * Runs a menu where the player spends a party member's gold to raise that member's level and
 * stats, driven by a small state machine held in state. Key, drag and pointer events arrive
 * through onKeyPressed, onKeyReleased, onDragged and onPressed, each switching on state. draw is
 * called each frame: it first works out heroIndex from selected, then renders the panel for the
 * current state. State 0 is the member chooser with stats, 1 is the training info with the input
 * box, 2 applies or refuses the upgrade during drawing, and 3 to 5 show a dialog from game.dialogs
 * until it closes. release drops the held references and disposes the info panel.
 */
package unnamed;

import com.engine.ui.graphics.Graphics;
import com.engine.ui.graphics.Image;

// 成员升级菜单
public final class BattleMenu
{
	public MainMenu game;
	/**
	 * Current menu mode, read by draw and by the event handlers: 0 chooser, 1 input, 2 pending
	 * upgrade, 3 to 5 result dialogs.
	 */
	public int state;
	
	public Sprite[] heroSprites;
	public Sprite[] slotSprites;
	public Sprite selectSprite;
	public Image numFont;
	public Image wordFont;
	public Image attrIcons;
	public Image monIcon;
	public Image highlightIcon;
	public Image gemIcon;
	public Image gemIconCopy;
	public Image buttonSprite;
	public Image buttonSprite2;
	public Image titleSprite;
	public TextBox codeInput;
	public ConfirmDialog subMenu;
	public TrainingInfo panel;
	/**
	 * Position of the chosen member within the party, kept in 0 to heroSprites.length - 1 by the
	 * wrap-around in the left/right handlers.
	 */
	public int selected;
	/**
	 * Party member id taken from selected at the top of draw. Stats, gold and learned flags are
	 * all indexed by it, so the handlers see the value from the last drawn frame.
	 */
	public int heroIndex;
	
	/**
	 * Slot coordinates relative to the screen offset. The first slot at -999 puts whichever sprite
	 * sits there off screen, which is how the chosen member's small sprite is hidden.
	 */
	public int[] firstSlotPos   = new int[]{-999, -999};
	public int[] secondSlotPos = new int[]{60, 203};
	public int[] thirdSlotPos  = new int[]{180, 203};
	
	public BattleMenu(MainMenu main)
	{
		game = main;
		
		// 获取小队成员列表
		heroSprites = new Sprite[game.game.party.memberCount()];
		// The loop below uses every element, so each of the memberCount entries relies on its
		// portrait being present.
		if (game.game.party.portrait1 != null) heroSprites[0] = new Sprite(game.game.party.portrait1);
		if (game.game.party.portrait2 != null) heroSprites[1] = new Sprite(game.game.party.portrait2);
		if (game.game.party.portrait3 != null) heroSprites[2] = new Sprite(game.game.party.portrait3);
		
		// 排列队伍成员
		for (int i = 0; i < heroSprites.length; ++i) {
			heroSprites[i].visible = true;
			heroSprites[i].setFrame(4);
			heroSprites[i].setPosition(Config.offsetX + 120, Config.offsetY + 213);
		}
		slotSprites = new Sprite[heroSprites.length];
		for (int i = 0; i < slotSprites.length; ++i) {
			slotSprites[i] = new Sprite("/ui/bl.sprite", "/ui/bl.png");
			slotSprites[i].visible = true;
		}
		// Each slot sprite shows the frame for its member's id. The second and third slots are set
		// up only when the party is that large.
		slotSprites[0].setFrame(game.game.party.firstMember);
		slotSprites[0].setPosition(firstSlotPos[0] + Config.offsetX, firstSlotPos[1] + Config.offsetY);
		if (slotSprites.length > 1) {
			slotSprites[1].setFrame(game.game.party.secondMember);
			slotSprites[1].setPosition(secondSlotPos[0] + Config.offsetX, secondSlotPos[1] + Config.offsetY);
		}
		if (slotSprites.length > 2) {
			slotSprites[2].setFrame(game.game.party.thirdMember);
			slotSprites[2].setPosition(thirdSlotPos[0] + Config.offsetX, thirdSlotPos[1] + Config.offsetY);
		}
		
		// 选择框和字体
		selectSprite = new Sprite("/ui/xuan.sprite", "/ui/xuan.png");
		selectSprite.setPosition(Config.offsetX + 120, Config.offsetY + 153);
		selectSprite.visible = true;
		numFont = RandomUtil.loadImage("/ui/num2");
		wordFont = RandomUtil.loadImage("/ui/word");
		attrIcons = RandomUtil.loadImage("/ui/atti");
		monIcon = RandomUtil.loadImage("/ui/mon");
		highlightIcon = RandomUtil.loadImage("/ui/hl");
		gemIcon = RandomUtil.loadImage("/ui/zb");
		// A transformed copy of gemIcon. drawMainPanel places it at x plus gemIcon's width, so the
		// two images meet edge to edge.
		gemIconCopy = Image.createImage(gemIcon, 0, 0, gemIcon.getWidth(), gemIcon.getHeight(), 2);
		
		// 升级按钮、输入框标题、训练项目
		buttonSprite = RandomUtil.loadImage("/ui/b1");
		buttonSprite2 = RandomUtil.loadImage("/ui/b2");
		titleSprite = RandomUtil.loadImage("/ui/blw");
		codeInput = new TextBox('/', '*', '#');
		subMenu = new ConfirmDialog();
		panel = new TrainingInfo(this);
	}
	
	/** 绘制主界面 */
	private void drawMainPanel(Graphics g, int ofsX, int ofsY)
	{
		DrawUtil.drawBackground(g);
		// 绘制升级标题
		RandomUtil.drawText(g, new StringBuffer("<").append(game.titles[3]).append(">").toString(), 153+ofsX,17+ofsY, 17, 0xFFFFFF, 0);
		// 绘制左右对称的背景图
		g.drawImage(gemIcon, ofsX + 18, ofsY + 59, 20);
		g.drawImage(gemIconCopy, ofsX + 18 + gemIcon.getWidth(), ofsY + 59, 20);
		DrawUtil.drawFrame(g, ofsX + 18, ofsY + 59, 204, 235, false);
		
		// Until Progress.step reaches the unlock threshold, only game.title is shown and the
		// handlers accept only back.
		if (Progress.step >= Config.unlockThreshold) {
			// 绘制选择框
			selectSprite.update();
			selectSprite.draw(g);
			// 绘制成员头像小框
			if (heroSprites.length == 3) { // 有3个成员
				g.drawImage(buttonSprite, ofsX + 99, ofsY + 216, 20);
				g.drawImage(buttonSprite, secondSlotPos[0] - 21 + ofsX, secondSlotPos[1] + 3 + ofsY, 20);
				g.drawImage(buttonSprite, thirdSlotPos[0] - 21 + ofsX, thirdSlotPos[1] + 3 + ofsY, 20);
				// 绘制3成员
				if (selected == 0) { // 选中0号
					slotSprites[0].setPosition(firstSlotPos[0] + ofsX, firstSlotPos[1] + ofsY);
					slotSprites[1].setPosition(secondSlotPos[0] + ofsX, secondSlotPos[1] + ofsY);
					drawTitleBar(g, secondSlotPos[0] - 18 + ofsX , secondSlotPos[1] + 5 + ofsY, game.game.party.secondMember);
					slotSprites[2].setPosition(thirdSlotPos[0] + ofsX, thirdSlotPos[1] + ofsY);
					drawTitleBar(g, thirdSlotPos[0] - 18 + ofsX , thirdSlotPos[1] + 5 + ofsY, game.game.party.thirdMember);
				} else if (selected == 1) { // 选中1号
					slotSprites[0].setPosition(thirdSlotPos[0] + ofsX, thirdSlotPos[1] + ofsY);
					drawTitleBar(g, thirdSlotPos[0] - 18 + ofsX , thirdSlotPos[1] + 5 + ofsY, game.game.party.firstMember);
					slotSprites[1].setPosition(firstSlotPos[0] + ofsX, firstSlotPos[1] + ofsY);
					slotSprites[2].setPosition(secondSlotPos[0] + ofsX, secondSlotPos[1] + ofsY);
					drawTitleBar(g, secondSlotPos[0] - 18 + ofsX , secondSlotPos[1] + 5 + ofsY, game.game.party.thirdMember);
				} else if (selected == 2) { // 选中2号
					slotSprites[0].setPosition(secondSlotPos[0] + ofsX, secondSlotPos[1] + ofsY);
					drawTitleBar(g, secondSlotPos[0] - 18 + ofsX , secondSlotPos[1] + 5 + ofsY, game.game.party.firstMember);
					slotSprites[1].setPosition(thirdSlotPos[0] + ofsX, thirdSlotPos[1] + ofsY);
					drawTitleBar(g, thirdSlotPos[0] - 18 + ofsX , thirdSlotPos[1] + 5 + ofsY, game.game.party.secondMember);
					slotSprites[2].setPosition(firstSlotPos[0] + ofsX, firstSlotPos[1] + ofsY);
				}
				// 绘制选中成员的名字
				DrawUtil.drawIcon(g, wordFont, 102+ofsX,218+ofsY, 2, heroIndex);
				// 绘制分隔框
				DrawUtil.drawPanel(g, 90+ofsX,182+ofsY, 60, true);
			} else if (heroSprites.length == 2) { // 有2个成员
				g.drawImage(buttonSprite, ofsX + 59, ofsY + 216, 20);
				g.drawImage(buttonSprite, ofsX + 139, ofsY + 216, 20);
				drawTitleBar(g, ofsX + 62, ofsY + 218, game.game.party.firstMember);
				drawTitleBar(g, ofsX + 142, ofsY + 218, game.game.party.secondMember);
				// 绘制2成员
				if (selected == 0) { // 选中左边为0号
					// With two members, the chosen one is shown as the large hero sprite on its
					// own side and its slot sprite is moved off screen. The other slot sprite
					// stands on the opposite side.
					heroSprites[selected].setPosition(ofsX + 80, ofsY + 213);
					slotSprites[1].setPosition(ofsX + 160, ofsY + 213);
					slotSprites[0].setPosition(ofsX + -999, ofsY -999);
					// 绘制选中成员名字
					DrawUtil.drawIcon(g, wordFont, 62+ofsX,218+ofsY, 2, heroIndex);
					DrawUtil.drawPanel(g, 50+ofsX,182+ofsY, 60, true);
				} else if (selected == 1) { // 选中右边为1号
					heroSprites[selected].setPosition(ofsX + 160,ofsY + 213);
					slotSprites[0].setPosition(ofsX + 80, ofsY + 213);
					slotSprites[1].setPosition(ofsX + -999, ofsY -999);
					// 绘制选中成员名字
					DrawUtil.drawIcon(g, wordFont, 142+ofsX,218+ofsY, 2, heroIndex);
					DrawUtil.drawPanel(g, 130+ofsX,182+ofsY, 60, true);
				}
			} else if (heroSprites.length == 1) { // 只有1个成员
				g.drawImage(buttonSprite, ofsX + 99, ofsY + 216, 20);
				DrawUtil.drawIcon(g, wordFont, 102+ofsX,218+ofsY, 2, heroIndex);
				DrawUtil.drawPanel(g, 90+ofsX,182+ofsY, 60, true);
			}
			// 绘制队伍成员
			for (int i = 0; i < slotSprites.length; ++i) {
				slotSprites[i].draw(g);
			}
			heroSprites[selected].update();
			heroSprites[selected].draw(g);
			
			g.drawImage(buttonSprite2, ofsX + 21, ofsY + 239, 20);
			g.drawImage(buttonSprite2, ofsX + 21, ofsY + 262, 20);
			
			// 绘制攻击力
			drawTab(g, 39+ofsX,238+ofsY, 0);
			DrawUtil.drawIcon(g, wordFont, 60+ofsX, 242+ofsY, 0, 2);
			DrawUtil.drawIcon(g, wordFont, 85+ofsX, 242+ofsY, 0, 12);
			RandomUtil.drawNumber(numFont, g, ActorStats.getAttack(heroIndex), 91+ofsX, 244+ofsY, 7, 10, true, false, 0);
			
			// 绘制敏捷
			drawTab(g, 128+ofsX,238+ofsY, 1);
			DrawUtil.drawIcon(g, wordFont, 149+ofsX, 242+ofsY, 0, 3);
			DrawUtil.drawIcon(g, wordFont, 174+ofsX, 242+ofsY, 0, 12);
			RandomUtil.drawNumber(numFont, g, ActorStats.getAgility(heroIndex), 180+ofsX, 244+ofsY, 7, 10, true, false, 0);
			
			// 绘制幸运
			drawTab(g, 39+ofsX,261+ofsY, 3);
			DrawUtil.drawIcon(g, wordFont, 60+ofsX, 265+ofsY, 0, 6);
			DrawUtil.drawIcon(g, wordFont, 85+ofsX, 265+ofsY, 0, 12);
			RandomUtil.drawNumber(numFont, g, ActorStats.getLuck(heroIndex), 91+ofsX, 267+ofsY, 7, 10, true, true, 0);
			
			// 绘制防御力
			drawTab(g, 128+ofsX,261+ofsY, 4);
			DrawUtil.drawIcon(g, wordFont, 149+ofsX, 265+ofsY, 0, 5);
			DrawUtil.drawIcon(g, wordFont, 174+ofsX, 265+ofsY, 0, 12);
			RandomUtil.drawNumber(numFont, g, ActorStats.getDefense(heroIndex), 180+ofsX, 267+ofsY, 7, 10, true, true, 0);
			
			// 绘制等级副标题
			DrawUtil.setAlign(g, 0);
			// getUpgradeLevel() - 1 is the count of learned levels. A count of 10 prints the
			// full-level text, 0 prints nothing, and 3, for example, prints "3级".
			if ((getUpgradeLevel() - 1) != 10) {
				DrawUtil.setColorMode(g, 2);
				if ((getUpgradeLevel() - 1) != 0) RandomUtil.drawText(g, (getUpgradeLevel() - 1) + "级", 26+ofsX,66+ofsY, 20, 0xFF0000, 0);
			} else RandomUtil.drawText(g, "已满级!", 26+ofsX,66+ofsY, 20, 0xFF0000, 0);
			
			// 绘制拥有金币标题
			g.drawImage(monIcon, ofsX + 66, ofsY + 293 + Config.yOffset, 20);
			g.drawImage(highlightIcon, ofsX + 66, ofsY + 293 + Config.yOffset, 20);
			// 绘制拥有的游戏币数目
			RandomUtil.drawNumber(numFont, g, ActorStats.extraB[heroIndex], 118+ofsX, Config.yOffset+302+ofsY, 7, 10, true, false, 0);
		} else {
			RandomUtil.drawText(g, game.title, Config.screenWidth >> 1, Config.screenHeight >> 1, 17, 0xFF0000, 0);
			DrawUtil.setAlign(g, 0);
		}
	}
	
	private void drawUpgrade(Graphics g, int ofsX, int ofsY)
	{
		DrawUtil.drawBackground(g);
		// 绘制升级标题
		RandomUtil.drawText(g, new StringBuffer("<").append(game.titles[3]).append(">").toString(), 153+ofsX,17+ofsY, 17, 0xFFFFFF, 0);
		// 绘制训练(升级)信息
		int ctgId = getUpgradeLevel();
		int learnCost = ctgId * game.resourceCache.costPerLevel;
		panel.drawInfo(g, ctgId, learnCost);
		// 设置文字对齐和颜色模式
		DrawUtil.setAlign(g, 0);
		DrawUtil.setColorMode(g, 2);
		// The purchase is carried out inside the draw pass and happens once, because each branch
		// leaves state 2 within the same call.
		if (state == 2) {
			if (ActorStats.extraB[heroIndex] >= learnCost) {
				// The tenth level also sets the max-level flag. Marking learned[ctgId - 1] raises
				// getUpgradeLevel by one for the next visit.
				if (ctgId == 10) ActorStats.maxLevelReached[heroIndex] = true;
				SkillTable.learned[heroIndex][ctgId - 1] = true;
				ActorStats.extraB[heroIndex] -= learnCost;
				// The four table columns feed the agility, attack, luck and defense bonuses, in
				// that order.
				ActorStats.agilityBonus[heroIndex] += game.resourceCache.upgradeTable[ctgId - 1][0];
				ActorStats.attackBonus[heroIndex] += game.resourceCache.upgradeTable[ctgId - 1][1];
				ActorStats.baseLuck[heroIndex] += game.resourceCache.upgradeTable[ctgId - 1][2];
				ActorStats.baseDefense[heroIndex] += game.resourceCache.upgradeTable[ctgId - 1][3];
				ActorStats.addTotalExp(Config.expGain);
				state = 4;
			} else {
				// Without enough gold, a roll picks between dialog state 5 and the not-enough-gold
				// state 3; gold and stats are left unchanged.
				if (ChanceRoll.roll(TableLoader.textRows.length - 1, false)) {
					state = 5;
				} else {
					state = 3;
				}
			}
		}
	}
	
	/** 按索引裁剪绘制标签图片 */
	private void drawTitleBar(Graphics g, int x, int y, int index)
	{
		// 设置裁减区
		g.setClip(x, y, 37, 13);
		// Only a 37x13 window is visible, and the image is shifted up by index * 13 so that row
		// shows through. For example, index 2 draws at y - 26.
		g.drawImage(titleSprite, x, y - index * 13, 20);
		// Restoring the full-screen clip stops later drawing from being cut to this window.
		g.setClip(0, 0, Config.screenWidth, Config.screenHeight);
	}
	
	/** 获取下一次升级的级别 */
	private int getUpgradeLevel()
	{
		// Starts at 1 and adds one per learned flag among the ten entries, so 3 learned gives 4
		// and all ten give 11.
		int rv = 1;
		for (int i = 0; i < 10; ++i)
		{
			if (SkillTable.learned[heroIndex][i]) ++rv;
		}
		return rv;
	}
	
	/** 处理指针选择逻辑 */
	private void handlePointerClick(int x, int y)
	{
		if (Progress.step < Config.unlockThreshold) {
			if (RandomUtil.hitTest(x, y, Config.backArea, true)) {
				game.state = 10;
			}
		} else {
			if (RandomUtil.hitTest(x, y, Config.touchRight, true)) {
				// Selection wraps at both ends: with three members, right from 2 gives 0, and left
				// from 0 gives 2.
				if (++selected > heroSprites.length - 1) selected = 0;
			} else if (RandomUtil.hitTest(x, y, Config.touchLeft, true)) {
				if (--selected < 0) selected = heroSprites.length - 1;
			} else if (RandomUtil.hitTest(x, y, Config.touchArea, true)) {
				// Input cannot start once all 10 levels are learned, and the text box is cleared
				// each time it does start.
				if ((getUpgradeLevel() - 1) != 10) {
					codeInput.reset();
					state = 1;
				}
			} else if (RandomUtil.hitTest(x, y, Config.backArea, true)) {
				game.state = 10;
			}
		}
	}
	
	/** 处理输入状态下的指针点击 */
	private void handleSelectPress(int x, int y)
	{
		// The box sees every press first. Confirm then moves to state 2, where the next draw
		// performs the upgrade, and back returns to the chooser.
		codeInput.onHover(x, y);
		if (RandomUtil.hitTest(x, y, Config.touchArea, true)) {
			state = 2;
		} else if (RandomUtil.hitTest(x, y, Config.backArea, true)) {
			state = 0;
		}
	}
	
	/** 按键响应 */
	public void onKeyPressed(int keyCode)
	{
		// State 2 takes no keys, since draw resolves it in a single call.
		switch (state)
		{
		case 0:
			handleKeyAction(keyCode);
			break;
		case 1:
			handleKeyCancel(keyCode);
			break;
		case 3:
		case 4:
		case 5:
			subMenu.onKey(keyCode);
			break;
		}
	}
	
	/** 主界面按键处理 */
	private void handleKeyAction(int keyCode)
	{
		// Mirrors handlePointerClick: right/6 and left/4 wrap the selection, fire/5/left soft key
		// start input, and the right soft key leaves by setting game.state to 10.
		if (Progress.step < Config.unlockThreshold) {
			if (keyCode == Config.keySoftRight) {
				game.state = 10;
			}
		} else {
			if (keyCode == Config.keyRight || keyCode == Config.keyNum6) {
				if (++selected > heroSprites.length - 1) selected = 0;
			} else if (keyCode == Config.keyLeft || keyCode == Config.keyNum4) {
				if (--selected < 0) selected = heroSprites.length - 1;
			} else if (keyCode == Config.keyFire || keyCode == Config.keyNum5 || keyCode == Config.keySoftLeft) {
				if ((getUpgradeLevel() - 1) != 10) {
					codeInput.reset();
					state = 1;
				}
			} else if (keyCode == Config.keySoftRight) {
				game.state = 10;
			}
		}
	}
	
	/** 输入状态下的按键处理 */
	private void handleKeyCancel(int keyCode)
	{
		// Keys reach the text box before the confirm/back checks, so a confirming key is also seen
		// by the box.
		codeInput.onKeyDown(keyCode);
		if (keyCode == Config.keyNum5 || keyCode == Config.keyFire || keyCode == Config.keySoftLeft) {
			state = 2;
		} else if (keyCode == Config.keySoftRight) {
			state = 0;
		}
	}
	
	/** 抬起按键 */
	public void onKeyReleased(int keyCode)
	{
		switch (state)
		{
		case 1:
			// Key releases matter only while the input box is active.
			codeInput.onKeyUp(keyCode);
			break;
		}
	}
	
	/** 拖动选择 */
	public void onDragged(int x, int y)
	{
		switch (state)
		{
		case 1:
			// Dragging passes only the x coordinate to the input box.
			codeInput.onRelease(x);
			break;
		}
	}
	
	/** 点选 */
	public void onPressed(int x, int y)
	{
		switch (state)
		{
		case 0:
			handlePointerClick(x, y);
			break;
		case 1:
			handleSelectPress(x, y);
			break;
		case 3:
		case 4:
		case 5:
			subMenu.onPointer(x, y);
			break;
		}
	}
	
	/** 绘制选项菜单 */
	public void draw(Graphics g, int ofsX, int ofsY)
	{
		// 辅助绘制角色头像、数值
		if (selected == 0) heroIndex = game.game.party.firstMember;
		else if (selected == 1) heroIndex = game.game.party.secondMember;
		else if (selected == 2) heroIndex = game.game.party.thirdMember;
		
		// heroIndex was refreshed just above, so each panel drawn below uses the member at the
		// current selected position.
		switch (state)
		{
		case 0:
			drawMainPanel(g, ofsX, ofsY);
			break;
		case 1: // 输入中
		case 2: // 执行升级
			drawUpgrade(g, ofsX, ofsY);
			break;
		case 3: // 金币不足
			// The dialog is drawn each frame until show reports it is done. Then it is
			// reset for reuse and the menu moves to the next state.
			if (subMenu.show(game.dialogs[0], g, false)) {
				subMenu.reset();
				state = 1;
				// The shop is offered only while the offer is switched on and billing is active.
				if (Config.shopPromptEnabled && game.game.billingActive) game.game.showPurchase(Config.shopScreenId, game.game.state, game.game.state, false);
			}
			break;
		case 4: // 训练成功
			// Success returns to the chooser, while the failure dialog below returns to input so
			// another attempt can be made.
			if (subMenu.show(game.dialogs[1], g, false)) {
				subMenu.reset();
				state = 0;
			}
			break;
		case 5: // 训练失败
			if (subMenu.show(game.dialogs[2], g, false)) {
				subMenu.reset();
				state = 1;
			}
			break;
		}
	}
	
	/** 按索引绘制属性图标 */
	private void drawTab(Graphics g, int x, int y, int index)
	{
		g.setClip(x, y, 20, 20);
		// Only a 20x20 cell is visible, and the image is shifted left by index * 20. For example,
		// index 3 draws at x - 60.
		g.drawImage(attrIcons, x - (index * 20), y, 20);
		g.setClip(0, 0, Config.screenWidth, Config.screenHeight);
	}
	
	// 释放资源
	public void release()
	{
		// Only references are dropped here, and only the panel gets dispose. Sprites also have
		// their image cleared, so they no longer hold their images.
		if (game != null) game = null;
		
		// 立绘
		if (heroSprites != null) {
			for (int i = 0; i < heroSprites.length; ++i) {
				heroSprites[i].image = null;
				heroSprites[i] = null;
			}
			heroSprites = null;
		}
		
		// 成员
		if (slotSprites != null) {
			for (int i = 0; i < slotSprites.length; ++i) {
				slotSprites[i].image = null;
				slotSprites[i] = null;
			}
			slotSprites = null;
		}
		
		// 选择框
		if (selectSprite != null) {
			selectSprite.image = null;
			selectSprite = null;
		}
		
		// 字体
		if (numFont != null) numFont = null;
		if (wordFont != null) wordFont = null;
		if (attrIcons != null) attrIcons = null;
		if (monIcon != null) monIcon = null;
		if (highlightIcon != null) highlightIcon = null;
		if (gemIcon != null) gemIcon = null;
		if (gemIconCopy != null) gemIconCopy = null;
		if (buttonSprite != null) buttonSprite = null;
		if (buttonSprite2 != null) buttonSprite2 = null;
		if (titleSprite != null) titleSprite = null;
		if (codeInput != null) codeInput = null;
		if (subMenu != null) subMenu = null;
		if (panel != null) {
			panel.dispose();
			panel = null;
		}
		
		// 坐标系统
		if (firstSlotPos != null) firstSlotPos = null;
		if (secondSlotPos != null) secondSlotPos = null;
		if (thirdSlotPos != null) thirdSlotPos = null;
	}
}
