/*
 * Runs one SMS reward page, chosen by pageId, as a small state machine held in pageState. The
 * constructor loads that page's images, picks its SMS body and restores the stored send count.
 * Input handlers move from the offer page (state 0) to sending (state 1). paint then does the work
 * of each state: it sends the SMS, counts a success in state 2, saves the per-page counts and,
 * once enough sends are counted, calls executeReward and shows the success text in state 5.
 * Leaving the page is done by setting host.nextState and host.stateChanged: returnState before a
 * reward and altReturnState after it.
 */
package unnamed;

import com.engine.ui.graphics.Graphics;
import com.engine.ui.graphics.Image;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class SmsRewardPage extends Widget
{
	// Each row: group, text shown after a successful send, SMS body.
	public String[][] pageTexts = {
			{
					"1",
					"+妖龙飞行#购买成功。*请按+飞行键#使用。*重新开始游戏此功能默认开通，不再需要付费。",
					"1000" },
			{ "1", "获得+3#个+炼狱丹#。", "600" }, { "2", "获得十万银两。", "500" },
			{ "3", "连升五级成功！", "400" },
			{
					"3",
					"+妙手空空#学习成功！*+双倍经验#开启成功！*重新开始游戏此功能默认开通，不再需要付费。",
					"700" },
			{
					"4",
					"剧情开启成功！*+灭魂九天#功能开放！*重新开始游戏此功能默认开通，不再需要付费。",
					"390" }, { "3", "原地复活成功！*获赠+3#个+魔体丹#。", "300" },
			{ "3", "+灭魂九天#使用成功！", "200" },
			{ "1", "获得+3#个+炼狱丹#。", "600" }, { "2", "获得十万银两。", "500" }, };
	/**
	 * Selects the row of pageTexts, the images that loadImages loads, the drawing in drawPage, the
	 * effect in executeReward and the slot in savedCounts.
	 */
	private int pageId;
	public TextBox smsInput;
	public Sprite[] spriteList;
	public int sceneX1 = 280;
	public int sceneY1 = 207;
	public int sceneX2 = 384;
	public int sceneY2 = 207;
	public int imageLeft = 30;
	public int imageX = 30;
	public int textY = 167;
	/**
	 * Left edge of the scrolling strip on page 4; it is shifted left each frame and reset in
	 * drawAnimatedPage.
	 */
	public int scrollX = Config.screenWidth - 50;
	public int scrollY = 40;
	/**
	 * One stored send count per pageId, written by saveData and read by loadData.
	 */
	public int[] savedCounts;
	/**
	 * Number of counted sends needed before the reward is granted; initState sets it to 1.
	 */
	public int maxCount;
	/**
	 * Sends counted so far for this page, restored from savedCounts[pageId] and raised in paint
	 * state 2.
	 */
	public int rewardCount;
	public String smsText;
	public String smsAddress;
	// 0 page shown, 1 sending, 2 sent, 3 cancelled, 4 failed, 5 reward shown
	public int pageState;
	public String unusedText;
	public String saveKey;
	/**
	 * Target state after the reward text is shown (state 5).
	 */
	private int altReturnState;
	/**
	 * Target state when the player backs out before any reward is granted.
	 */
	private int returnState;
	public Image[] pageImages;
	public Image topImage;
	public Image bottomImage;

	public SmsRewardPage(StartScreen2 startScreen, int pageId,
			int altReturnState, int returnState) {
		// The order below matters: loadImages sets the first pageState, initState needs pageId for
		// smsText, and loadData overwrites rewardCount only when a stored record exists.
		super(startScreen);
		this.saveKey = "smsData102";
		this.pageId = pageId;
		this.altReturnState = altReturnState;
		this.returnState = returnState;
		this.savedCounts = new int[10];
		this.smsInput = new TextBox('*', '+', '#');
		loadImages();
		initState();
		if (hasSavedData())
			loadData();
	}

	/**
	 * Centred horizontally and drawn 20 pixels above the vertical middle; the colour is set first
	 * because the callers have just filled the screen with colour 0.
	 */
	private static void drawCenteredText(Graphics g, String text) {
		g.setColor(16777215);
		g.drawString(text, Config.screenWidth >> 1, (Config.screenHeight >> 1) - 20,
				17);
	}

	/**
	 * With maxCount 1 the first branch always runs, so the second scene image is drawn only when
	 * more than one send is required. The fill reuses colour 0 set at the start to cover the
	 * bottom 20 pixels of the first image.
	 */
	private void drawPageFive(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
		g.drawImage(this.pageImages[0], imageLeft, imageX,
				20);
		if (this.maxCount == 1)
			g.fillRect(0, imageX + this.pageImages[0].getHeight() - 20,
					Config.screenWidth, 20);
		else {
			if (this.rewardCount != 1)
				g.fillRect(0, imageX + this.pageImages[0].getHeight() - 20,
						Config.screenWidth, 20);
			g.drawImage(this.pageImages[1], sceneX1, sceneY1,
					20);
			g.drawImage(this.pageImages[1], sceneX2, sceneY2,
					20);
		}
		g.drawImage(this.topImage, 0, Config.screenHeight, 36);
		g.drawImage(this.bottomImage, Config.screenWidth, Config.screenHeight, 40);
	}

	/**
	 * Pages 8 and 9 draw the same layout, except that the middle image is at y 183 here and at y
	 * 195 on page 9.
	 */
	private void drawPageEight(Graphics g) {
		g.drawImage(this.pageImages[3], 0, 0,
				20);
		g.drawImage(this.pageImages[0], 270, 49,
				20);
		g.drawImage(this.pageImages[1], Config.screenWidth >> 1, 183, 17);
		g.drawImage(this.pageImages[2], Config.screenWidth >> 1, 279, 17);
		g.drawImage(this.topImage, 0, Config.screenHeight, 36);
		g.drawImage(this.bottomImage, Config.screenWidth, Config.screenHeight, 40);
	}

	private void drawPageNine(Graphics g) {
		g.drawImage(this.pageImages[3], 0, 0,
				20);
		g.drawImage(this.pageImages[0], 270, 49,
				20);
		g.drawImage(this.pageImages[1], Config.screenWidth >> 1, 195, 17);
		g.drawImage(this.pageImages[2], Config.screenWidth >> 1, 279, 17);
		g.drawImage(this.topImage, 0, Config.screenHeight, 36);
		g.drawImage(this.bottomImage, Config.screenWidth, Config.screenHeight, 40);
	}

	private static void clearScreen(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
	}

	/**
	 * Called at the end of executeReward, so a new PageNavigator is shown before paint sets
	 * pageState to 5.
	 */
	private void leaveToGame() {
		new PageNavigator(this.host).show();
	}

	/**
	 * Has no branch for pages 0 to 3, which is consistent with loadImages loading no pageImages
	 * for them. The offset arguments are not read.
	 */
	private void drawPage(Graphics g, int offsetX,
			int offsetY) {
		if (this.pageId == 4)
			drawAnimatedPage(g);
		else if (this.pageId == 5)
			drawPageFive(g);
		else if (this.pageId == 8)
			drawPageEight(g);
		else if (this.pageId == 9)
			drawPageNine(g);
		else if (this.pageId == 7) {
			g.setColor(0);
			g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
			g.drawImage(this.pageImages[0], Config.screenWidth >> 1, 118, 17);
			g.drawImage(this.pageImages[1], Config.screenWidth >> 1, 165, 17);
			g.drawImage(this.topImage, 0, Config.screenHeight, 36);
			g.drawImage(this.bottomImage, Config.screenWidth, Config.screenHeight, 40);
		} else if (this.pageId == 6) {
			g.setColor(0);
			g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
			g.drawImage(this.pageImages[0], Config.screenWidth >> 1, 88,
					17);
			g.drawImage(this.pageImages[1], Config.screenWidth >> 1, 226,
					17);
			g.drawImage(this.topImage, 0, Config.screenHeight, 36);
			g.drawImage(this.bottomImage, Config.screenWidth, Config.screenHeight, 40);
		}
	}

	/**
	 * maxCount of 1 means the first counted send grants the reward: in paint, rewardCount goes
	 * from 0 to 1, and 1 < 1 is false.
	 */
	private void initState() {
		this.maxCount = 1;
		this.smsText = pageTexts[this.pageId][2];
		this.smsAddress = "10086";
	}

	/**
	 * Applies the effect of the current pageId. Every page, including those without a case, then
	 * adds 2 to host.bonusCounter and hands control to leaveToGame.
	 */
	private void executeReward() {
		int i;
		switch (this.pageId) {
		case 0:
			this.host.flightUnlocked = true;
			break;
		case 1:
		case 8:
			// The item id is the index of the last row of TableLoader.textRows, sent as
			// text. It is added three times.
			ChanceRoll.setFlag(new StringBuilder(
					String.valueOf(TableLoader.textRows.length - 1))
					.toString());
			ChanceRoll.setFlag(new StringBuilder(
					String.valueOf(TableLoader.textRows.length - 1))
					.toString());
			ChanceRoll.setFlag(new StringBuilder(
					String.valueOf(TableLoader.textRows.length - 1))
					.toString());
			break;
		// Pages 2 and 9 share this effect, as their rows in pageTexts share the same text.
		case 2:
		case 9:
			ActorStats.selected = ActorStats.selected + 100000;
			break;
		case 4:
			this.host.stealSkillUnlocked = true;
			this.host.doubleExp = true;
			break;
		// Runs five rounds, and in each round every present member below levelCap gains one level.
		// For example, a first member at levelCap - 2 gains two levels and is then skipped for the
		// remaining three rounds. The second member counts only when memberCount() > 1, and the
		// third only when it is > 2.
		case 3:
			for (int j = 0; j < 5; j++) {
				if (ActorStats.getLevel(this.host.party.firstMember) < ActorStats.levelCap)
					ActorStats.levelUp(this.host.party.firstMember);
				if ((this.host.party.memberCount() > 1)
						&& (ActorStats.getLevel(this.host.party.secondMember) < ActorStats.levelCap)) {
					ActorStats.levelUp(this.host.party.secondMember);
				}
				if ((this.host.party.memberCount() <= 2)
						|| (ActorStats.getLevel(this.host.party.thirdMember) >= ActorStats.levelCap))
					continue;
				ActorStats.levelUp(this.host.party.thirdMember);
			}
			break;
		case 5:
			this.host.fullVersion = true;
			break;
		// Revives every hero and takes back the defeat title and phase, then asks the battle for
		// the next turn.
		case 6:
			ChanceRoll.setFlag("12");
			ChanceRoll.setFlag("12");
			ChanceRoll.setFlag("12");
			this.host.fightScreen.titleIndex = 0;
			this.host.fightScreen.phase = 0;
			for (i = 0; i < this.host.fightScreen.ownUnits.length; i++)
				this.host.fightScreen.ownUnits[i].revive();
			this.host.fightScreen.nextTurnPending = true;
			break;
		case 7:
			this.host.fightScreen.extraFlag = true;
			this.host.fightScreen.phase = 0;
			// The hero whose command it was ends the turn, so the command menu stays shut.
			this.host.fightScreen.ownUnits[this.host.fightScreen.activeHero].state = 0;
			// Every enemy falls at once; the next turn then finds none standing and wins the battle.
			for (i = 0; i < this.host.fightScreen.enemies.length; i++) {
				this.host.fightScreen.enemies[i].hp = 0;
				this.host.fightScreen.enemies[i].dead = true;
			}
			this.host.fightScreen.nextTurnPending = true;
		}
		this.host.bonusCounter = this.host.bonusCounter + 2;
		leaveToGame();
	}

	/**
	 * Also sets the starting state: pages 0 to 3 start directly in state 1 and send at once, while
	 * the other pages start on their offer page in state 0. topImage and bottomImage are loaded
	 * for every page.
	 */
	private void loadImages() {
		if ((this.pageId == 0) || (this.pageId == 1) || (this.pageId == 2)
				|| (this.pageId == 3))
			this.pageState = 1;
		else
			this.pageState = 0;
		this.topImage = RandomUtil.loadImage("/sms/q1");
		this.bottomImage = RandomUtil.loadImage("/sms/q2");
		if (this.pageId == 5) {
			this.pageImages = new Image[2];
			this.pageImages[0] = RandomUtil.loadImage("/sms/r6");
			this.pageImages[1] = RandomUtil.loadImage("/sms/r8");
		} else if (this.pageId == 4) {
			this.pageImages = new Image[9];
			this.pageImages[0] = RandomUtil.loadImage("/ui/eq4");
			this.pageImages[1] = RandomUtil.loadImage("/ui/eq7");
			this.pageImages[2] = RandomUtil.loadImage("/ui/eq5");
			this.pageImages[3] = RandomUtil.loadImage("/ui/eq8");
			this.pageImages[4] = RandomUtil.loadImage("/ui/eq6");
			this.pageImages[5] = RandomUtil.loadImage("/ui/eq9");
			this.pageImages[6] = RandomUtil.loadImage("/ui/eq3");
			this.pageImages[7] = RandomUtil.loadImage("/sms/r5");
			this.pageImages[8] = RandomUtil.loadImage("/sms/r7");
			// Ten sprites are made from the same sprite and image files; sprites 1, 4, 6 and 7 use
			// animation 1 and the rest use animation 0.
			this.spriteList = new Sprite[10];
			for (int i = 0; i < this.spriteList.length; i++) {
				this.spriteList[i] = new Sprite("/other/g.sprite",
						"/other/g.png");
				this.spriteList[i].setAnimation(0);
			}
			this.spriteList[1].setAnimation(1);
			this.spriteList[4].setAnimation(1);
			this.spriteList[6].setAnimation(1);
			this.spriteList[7].setAnimation(1);
			layoutSprites();
		} else if (this.pageId == 8) {
			this.pageImages = new Image[4];
			this.pageImages[0] = RandomUtil.loadImage("/ui/eq11");
			this.pageImages[1] = RandomUtil.loadImage("/sms/r2");
			this.pageImages[2] = RandomUtil.loadImage("/sms/r7");
			this.pageImages[3] = RandomUtil.loadImage("/sms/kk");
		} else if (this.pageId == 9) {
			this.pageImages = new Image[4];
			this.pageImages[0] = RandomUtil.loadImage("/sms/jin");
			this.pageImages[1] = RandomUtil.loadImage("/sms/r3");
			this.pageImages[2] = RandomUtil.loadImage("/sms/r7");
			this.pageImages[3] = RandomUtil.loadImage("/sms/kk");
		} else if (this.pageId == 6) {
			this.pageImages = new Image[2];
			this.pageImages[0] = RandomUtil.loadImage("/sms/r9");
			this.pageImages[1] = RandomUtil.loadImage("/sms/r7");
		} else if (this.pageId == 7) {
			this.pageImages = new Image[2];
			this.pageImages[0] = RandomUtil.loadImage("/sms/r10");
			this.pageImages[1] = RandomUtil.loadImage("/sms/r7");
		}
	}

	/**
	 * Returns true when the check in the try block cannot run, because the catch leaves the result
	 * at its initial true. loadData then also catches whatever fails.
	 */
	private boolean hasSavedData() {
		boolean result = true;
		try {
			com.a.a.l.f store = com.a.a.l.f.c(this.saveKey,
					true);
			if (store.gQ() == 0)
				result = false;
			store.gP();
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Positions are offsets from scrollX and scrollY, so calling this again after scrollX is reset
	 * puts the sprites back in line with the image strip.
	 */
	private void layoutSprites() {
		this.spriteList[0].setPosition(63 + scrollX, 54 + scrollY);
		this.spriteList[1].setPosition(162 + scrollX, 39 + scrollY);
		this.spriteList[2].setPosition(240 + scrollX, 58 + scrollY);
		this.spriteList[3].setPosition(336 + scrollX, 62 + scrollY);
		this.spriteList[4].setPosition(360 + scrollX, 26 + scrollY);
		this.spriteList[5].setPosition(436 + scrollX, 31 + scrollY);
		this.spriteList[6].setPosition(476 + scrollX, 81 + scrollY);
		this.spriteList[7].setPosition(548 + scrollX, 64 + scrollY);
		this.spriteList[8].setPosition(584 + scrollX, 40 + scrollY);
		this.spriteList[9].setPosition(636 + scrollX, 24 + scrollY);
	}

	/**
	 * The strip is seven images laid 100 pixels apart, 700 pixels wide in all. Sprites and strip
	 * both move 2 pixels left per frame, so they stay aligned until the reset below.
	 */
	private void drawAnimatedPage(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
		for (int i = 0; i < 7; i++)
			g.drawImage(this.pageImages[i], scrollX + 100
					* i, scrollY, 20);
		for (int j = 0; j < this.spriteList.length; j++) {
			this.spriteList[j].draw(g);
			this.spriteList[j].update();
			this.spriteList[j].move(-2, 0);
		}
		scrollX = scrollX - 2;
		// restart the scrolling strip once it has moved fully off screen
		if (scrollX <= -700) {
			scrollX = Config.screenWidth - 50;
			layoutSprites();
		}
		g.drawImage(this.pageImages[7], Config.screenWidth >> 1, textY,
				17);
		g.drawImage(this.pageImages[8], Config.screenWidth >> 1, 288, 17);
		g.drawImage(this.topImage, 0, Config.screenHeight, 36);
		g.drawImage(this.bottomImage, Config.screenWidth, Config.screenHeight, 40);
	}

	/**
	 * Writes the array length followed by every count, which is 4 + 10 * 4 = 44 bytes for ten
	 * pages. The store call is chosen by the same gQ() test that hasSavedData uses. Any exception
	 * is printed and otherwise ignored, so paint still changes state.
	 */
	private void saveData() {
		try {
			com.a.a.l.f store = com.a.a.l.f.c(this.saveKey,
					true);
			ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
			DataOutputStream dataOut = new DataOutputStream(
					byteOut);
			dataOut.writeInt(this.savedCounts.length);
			for (int i = 0; i < this.savedCounts.length; i++)
				dataOut.writeInt(this.savedCounts[i]);
			byte[] bytes = byteOut.toByteArray();
			if (store.gQ() == 0)
				store.f(bytes, 0,
						bytes.length);
			else
				store.a(1, bytes, 0,
						bytes.length);
			byteOut.close();
			dataOut.close();
			store.gP();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Returns the next page state: 2 sent, 3 not permitted, 4 failed.
	private static byte sendSms(String smsAddr, String text) {
		com.a.a.q.c connection = null;
		byte b = 2;
		try {
			String str = new StringBuffer("sms://").append(smsAddr)
					.toString();
			connection = (com.a.a.q.c) com.a.a.c.d
					.aa(str);
			com.a.a.q.h message = (com.a.a.q.h) connection
					.aP("text");
			message.setAddress(str);
			message.aX(text);
			connection.a(message);
		} catch (SecurityException e) {
			b = 3;
		} catch (IOException e) {
			b = 4;
		} catch (Exception e) {
			b = 4;
		} finally {
			if (connection != null)
				try {
					connection.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		return b;
	}

	/**
	 * Reads the stored length and then that many ints into savedCounts, which holds 10 values. If
	 * anything throws, the catch prints it and rewardCount keeps its current value.
	 */
	private void loadData() {
		try {
			com.a.a.l.f store = com.a.a.l.f.c(this.saveKey,
					true);
			com.a.a.l.c records = store.a(null,
					null, false);
			ByteArrayInputStream byteIn = new ByteArrayInputStream(
					store.bH(records.gE()));
			DataInputStream dataIn = new DataInputStream(
					byteIn);
			int count = dataIn.readInt();
			for (int j = 0; j < count; j++)
				this.savedCounts[j] = dataIn.readInt();
			this.rewardCount = this.savedCounts[this.pageId];
			byteIn.close();
			dataIn.close();
			store.gP();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void release() {
		if (this.pageTexts != null) {
			for (int i = 0; i < this.pageTexts.length; i++) {
				for (int j = 0; j < this.pageTexts[i].length; j++)
					this.pageTexts[i][j] = null;
				this.pageTexts[i] = null;
			}
			this.pageTexts = null;
		}
		if (this.smsAddress != null)
			this.smsAddress = null;
		if (this.smsText != null)
			this.smsText = null;
		if (this.smsInput != null)
			this.smsInput = null;
		if (this.savedCounts != null)
			this.savedCounts = null;
		if (this.unusedText != null)
			this.unusedText = null;
		if (this.pageImages != null) {
			for (int i = 0; i < this.pageImages.length; i++)
				this.pageImages[i] = null;
			this.pageImages = null;
		}
		if (this.spriteList != null) {
			for (int i = 0; i < this.spriteList.length; i++) {
				this.spriteList[i].image = null;
				this.spriteList[i] = null;
			}
			this.spriteList = null;
		}
		if (this.saveKey != null)
			this.saveKey = null;
		if (this.topImage != null)
			this.topImage = null;
		if (this.bottomImage != null)
			this.bottomImage = null;
		if (this.host != null)
			this.host = null;
	}

	@Override
	public final void onPress(int x, int y) {
		// States 1 and 2 ignore input, because paint moves out of them on its own.
		switch (this.pageState) {
		case 3:
		case 4:
			// Pages 0 to 3 have no offer page to return to, so backing out of a failure leaves the
			// page; the other pages return to state 0 to offer the send again.
			if (RandomUtil.hitTest(x, y,
					Config.backArea))
				if ((this.pageId == 0) || (this.pageId == 1)
						|| (this.pageId == 2) || (this.pageId == 3)) {
					this.host.nextState = this.returnState;
					this.host.stateChanged = true;
				} else {
					this.pageState = 0;
				}
			break;
		case 0:
			if (RandomUtil.hitTest(x, y,
					Config.touchArea))
				this.pageState = 1;
			else if (RandomUtil.hitTest(x, y,
					Config.backArea)) {
				this.host.nextState = this.returnState;
				this.host.stateChanged = true;
			}
			break;
		case 5:
			this.smsInput.onHover(x, y);
			if (RandomUtil.hitTest(x, y,
					Config.backArea)) {
				this.host.nextState = this.altReturnState;
				this.host.stateChanged = true;
			}
			break;
		default:
			break;
		}
	}

	@Override
	public final void paint(Graphics g) {
		// i and j are passed on to drawPage, which does not read them.
		int i = Config.offsetX;
		int j = Config.offsetY;
		switch (this.pageState) {
		case 0:
			drawPage(g, i, j);
			break;
		// Runs only once per successful send, because both branches change pageState. The count is
		// saved before executeReward, so the stored slot is already reset to 0 when the reward is
		// applied.
		case 2:
			this.rewardCount = (1 + this.rewardCount);
			if (this.rewardCount < this.maxCount) {
				this.savedCounts[this.pageId] = this.rewardCount;
				saveData();
				this.pageState = 0;
			} else {
				this.savedCounts[this.pageId] = 0;
				saveData();
				executeReward();
				this.rewardCount = 0;
				this.pageState = 5;
			}
			break;
		// The send is synchronous inside paint, after the "sending" text is drawn. Config.skipSms
		// counts the send as successful without contacting the network. The returned byte becomes
		// the next state: 2, 3 or 4.
		case 1:
			clearScreen(g);
			drawCenteredText(g, "发送中...");
			byte b;
			if (Config.skipSms) {
				this.pageState = 2;
			} else {
				b = sendSms(this.smsAddress, this.smsText);
				this.pageState = b;
			}
			break;
		case 3:
			clearScreen(g);
			drawCenteredText(g, "发送已取消！");
			g.drawImage(this.bottomImage, Config.screenWidth, Config.screenHeight, 40);
			break;
		case 4:
			clearScreen(g);
			drawCenteredText(g, "发送失败！");
			g.drawImage(this.bottomImage, Config.screenWidth, Config.screenHeight, 40);
			break;
		// The success message is rebuilt on every frame from a fixed prefix, the text column of
		// this page's row and a fixed suffix.
		case 5:
			this.smsInput
					.drawText(
							g,
							new StringBuffer("发送成功！*")
									.append(pageTexts[this.pageId][1])
									.append("*+请您及时存档，以免发生丢失。#")
									.toString());
			g.drawImage(this.bottomImage, Config.screenWidth, Config.screenHeight, 40);
		}
	}

	@Override
	public final void onKeyPressed(int keyCode) {
		switch (this.pageState) {
		case 3:
		case 4:
			if (keyCode == Config.keySoftRight) {
				if ((this.pageId == 0) || (this.pageId == 1)
						|| (this.pageId == 2) || (this.pageId == 3)) {
					this.host.nextState = this.returnState;
					this.host.stateChanged = true;
				} else {
					this.pageState = 0;
				}
			}
			break;
		case 0:
			if (keyCode == Config.keySoftLeft)
				this.pageState = 1;
			else if (keyCode == Config.keySoftRight) {
				this.host.nextState = this.returnState;
				this.host.stateChanged = true;
			}
			break;
		case 5:
			this.smsInput.onKeyDown(keyCode);
			if (keyCode == Config.keySoftRight) {
				this.host.nextState = this.altReturnState;
				this.host.stateChanged = true;
			}
			break;
		default:
			break;
		}
	}

	@Override
	public final void onDrag(int x, int y) {
		switch (this.pageState) {
		case 5:
			this.smsInput.onRelease(x);
		}
	}

	@Override
	public final void onKeyReleased(int keyCode) {
		switch (this.pageState) {
		case 5:
			this.smsInput.onKeyUp(keyCode);
		}
	}
}
