/*
 * Runs a mode menu of two to four options. The constructor loads the art and builds the option
 * list. Each draw call does these steps in order: rebuild the list if a purchase left it stale,
 * draw the background, draw either the list or the popup explanation for the selected option, draw
 * that option's preview, and apply a confirmed popup through host.showPurchase. onPress and onKey
 * only change selected or set inPopup, openRequested and popupConfirmed. Those flags are acted on
 * in the next draw, so state changes happen in a fixed order inside the draw pass.
 */
package unnamed;

import com.engine.ui.graphics.Graphics;
import com.engine.ui.graphics.Image;

import java.util.Vector;

// 选择游戏模式
public final class ModeSelectScreen extends ScreenPanel {

	public Image header;
	public Image equipImage;

	public int leftX = 120;
	public int rowY = 208;
	// 选项的X坐标
	public int optionX = 275;
	public int optionY = 182;

	public int detailX = 243;

	public int panelX = 54;
	public int panelY = 69;
	public int panelWidth = 122;
	public int panelHeight = 112;
	public int cardSpan = 336;
	/**
	 * These are the left x positions of the two scrolling copies of flyImage in preview 0. They
	 * start cardSpan (336) apart.
	 */
	public int scrollA = 64;
	public int scrollB = 400;

	public int iconX = 123;
	public int iconY = 137;

	public int labelX = 70;
	public int labelY = 74;

	public int spriteX = 120;
	public int spriteY = 120;

	public int badgeX = 64;
	public int badgeY = 24;

	/**
	 * selected is an index into options, not an option id. bounce runs from -2 to 2 and offsets
	 * the arrows in drawBounce.
	 */
	public int selected;
	public int bounce;
	/**
	 * options holds option ids in ascending order, taken from 0, 1, 2 and 3. Ids 1 and 2 are
	 * always present.
	 */
	public int[] options;

	public Sprite cursorSprite;
	public Image wordImage;
	public Image arrowImage;
	public Image upgradeImage;
	public Image flyImage;
	public Image jinImage;

	public Image backgroundImage;
	public Image cornerImageLeft;
	public Image cornerImageRight;
	public Image buttonImage;

	public Sprite cursorSpriteAlt;
	public Sprite characterSprite;
	public Sprite upSprite;

	public boolean inPopup;
	public boolean openRequested;
	public boolean locked;
	public boolean needsRefresh;

	public boolean bouncingBack;
	public boolean popupConfirmed;

	public ModeSelectScreen(StartScreen2 screen) {
		super(screen);

		arrowImage = RandomUtil.loadImage("/sms/ch");
		backgroundImage = RandomUtil.loadImage("/sms/kk");
		cornerImageLeft = RandomUtil.loadImage("/sms/q1");
		cornerImageRight = RandomUtil.loadImage("/sms/q2");

		cursorSprite = new Sprite("/sms/d.sprite", "/sms/d.png");
		cursorSprite.setAnimation(1);

		cursorSpriteAlt = new Sprite("/sms/d.sprite", "/sms/d.png");
		cursorSpriteAlt.setAnimation(0);

		upSprite = new Sprite("/sms/up.sprite", "/sms/up.png");
		upSprite.setAnimation(0);
		upSprite.setPosition(spriteX + Config.offsetX, spriteY + Config.offsetY);

		characterSprite = new Sprite("/other/che0.sprite", "/other/che0.png");
		characterSprite.setAnimation(3);
		characterSprite.setPosition(iconX + Config.offsetX, iconY + Config.offsetY);

		wordImage = RandomUtil.loadImage("/sms/word");
		equipImage = RandomUtil.loadImage("/ui/eq11");
		jinImage = RandomUtil.loadImage("/sms/jin");
		flyImage = RandomUtil.loadImage("/sms/feixing");
		upgradeImage = RandomUtil.loadImage("/sms/shengji");
		buttonImage = RandomUtil.loadImage("/sms/r7");

		buildOptions();
	}

	// 在指定位置画左右摆动的箭头
	private void drawBounce(Graphics g, int x, int y, int width) {
		int halfWidth = arrowImage.getWidth() >> 1;
		int halfHeight = arrowImage.getHeight();

		// 在 -2 到 2 之间来回摆动
		if (bouncingBack) {
			bounce++;
			if (bounce == 2) {
				bouncingBack = false;
			}
		} else {
			bounce--;
			if (bounce == -2) {
				bouncingBack = true;
			}
		}

		// 绘制左边的图标
		g.setClip(bounce + x, y, halfWidth, halfHeight);
		g.drawImage(arrowImage, bounce + x, y, 20);

		// 绘制右边的图标
		g.setClip(x + width - halfWidth - bounce, y, halfWidth, halfHeight);
		g.drawImage(arrowImage, x + width - halfWidth - halfWidth - bounce, y, 20);

		g.setClip(0, 0, Config.screenWidth, Config.screenHeight);
	}

	private void drawButton(Graphics g, int x, int y, int mode, int param) {
		// wordImage is a grid of 90x22 cells. Row mode is the option id and column param is 0 for
		// normal or 1 for selected. For example, option 2 highlighted draws the sheet at x-90,
		// y-44, so cell (1, 2) lands in the clip.
		g.setClip(x, y, 90, 22);
		g.drawImage(wordImage, x - param * 90, y - mode * 22, 20);
		g.setClip(0, 0, Config.screenWidth, Config.screenHeight);
	}

	// 画出选项
	private void drawOptions(Graphics g, int x) {
		for (int i = 0; i < options.length; i++) {
			// Rows are 36 px apart. Every row gets cursorSprite (animation 1), then
			// cursorSpriteAlt (animation 0) is drawn over the selected row, and that row's button
			// is redrawn from column 1.
			cursorSprite.setPosition(leftX + x, rowY + i * 36);
			cursorSprite.draw(g);
		}

		cursorSpriteAlt.setPosition(leftX + x, rowY + selected * 36);
		cursorSpriteAlt.draw(g);

		for (int i = 0; i < options.length; i++) {
			drawButton(g, optionX, optionY + i * 36, options[i], 0);
		}

		drawButton(g, optionX, optionY + selected * 36, options[selected], 1);
		drawBounce(g, detailX, selected * 36 + 183, 154);
	}

	// 根据选项画不同的图片
	private void drawSelected(Graphics g, int offsetX, int offsetY) {
		// Every preview is moved 45 px up, except the upgrade image in case 3, which uses Config
		// offsets directly.
		offsetY -= 45;

		switch (options[selected]) {
			case 0: {
				// 裁剪到展示区域
				g.setClip(panelX + offsetX, panelY + offsetY, panelWidth, panelHeight);

				// 绘制飞行图片
				scrollA -= 4;
				scrollB -= 4;
				g.drawImage(flyImage, scrollA + offsetX, panelY + offsetY, 20);
				g.drawImage(flyImage, scrollB + offsetX, panelY + offsetY, 20);

				// Each copy moves left 4 px per frame and jumps to panelX + cardSpan (390) once it
				// passes -(cardSpan - panelX) (-282). For example, scrollA goes from 64 down to
				// -284 after 87 frames and then restarts at 390. The panel clip hides the copies
				// outside the panel.
				if (scrollA <= -(cardSpan - panelX)) {
					scrollA = panelX + cardSpan;
				}

				if (scrollB <= -(cardSpan - panelX)) {
					scrollB = panelX + cardSpan;
				}

				// 绘制角色图片
				characterSprite.draw(g);
				// 更新动画帧
				characterSprite.update();
				// The clip is reset before the frame is drawn, so the two rectangles can sit 1 and
				// 2 px outside the panel.
				g.setClip(0, 0, Config.screenWidth, Config.screenHeight);

				g.setColor(0xcccccc);
				g.drawRect(
						panelX + offsetX - 1,
						panelY + offsetY - 1,
						panelWidth + 1,
						panelHeight + 1
				);
				g.setColor(0);
				g.drawRect(panelX + offsetX - 2, panelY + offsetY - 2, panelWidth + 3, panelHeight + 3);
				break;
			}

			case 1: {
				// 绘制装备图片
				g.drawImage(equipImage, labelX + offsetX, labelY + offsetY, 20);
				break;
			}

			case 2: {
				g.drawImage(jinImage, labelX + offsetX, labelY + offsetY, 20);
				break;
			}

			case 3: {
				// 绘制升级图片
				g.drawImage(upgradeImage, badgeX + Config.offsetX, badgeY + Config.offsetY, 20);
				g.setClip(0, 0, Config.screenWidth, Config.screenHeight);
				upSprite.draw(g);
				upSprite.update();

				g.setColor(0xcccccc);
				// The frame is moved 10 px right and narrowed by 10 px, so its right edge matches
				// the one in case 0.
				g.drawRect(
						panelX + offsetX - 1 + 10,
						panelY + offsetY - 1,
						panelWidth + 1 - 10,
						panelHeight + 1
				);
				g.setColor(0);
				g.drawRect(panelX + offsetX - 2 + 10, panelY + offsetY - 2, panelWidth + 3 - 10, panelHeight + 3);
				break;
			}
		}
	}

	// 更新可用选项
	private void buildOptions() {
		// This is true if any party member is below levelCap, and also true when the member count
		// is not 1, 2 or 3.
		boolean induction = false;

		// 队员中有等级未达上限时才提供选项3
		if (host.party.memberCount() == 1) {
			if (ActorStats.getLevel(host.party.firstMember) < ActorStats.levelCap) {
				induction = true;
			}
		} else if (host.party.memberCount() == 2) {
			if (ActorStats.getLevel(host.party.firstMember) < ActorStats.levelCap || ActorStats.getLevel(host.party.secondMember) < ActorStats.levelCap) {
				induction = true;
			}
		} else if (host.party.memberCount() == 3) {
			if (ActorStats.getLevel(host.party.firstMember) < ActorStats.levelCap || ActorStats.getLevel(host.party.secondMember) < ActorStats.levelCap || ActorStats.getLevel(host.party.thirdMember) < ActorStats.levelCap) {
				induction = true;
			}
		} else {
			induction = true;
		}

		Vector optionData = new Vector();

		// 达到指定进度后提供选项0
		if (Progress.step >= Config.firstOptionChapter && !host.flightUnlocked) {
			optionData.addElement("0");
		}

		optionData.addElement("1");
		optionData.addElement("2");
		if (induction) {
			optionData.addElement("3");
		}

		int[] selectedOptions = new int[optionData.size()];
		for (int i = 0; i < selectedOptions.length; i++) {
			selectedOptions[i] = Integer.parseInt(optionData.elementAt(i).toString());
		}

		setOptions(selectedOptions);
		// 计算锁定状态
		locked = computeLocked();

		// 选中项越界时回到第一项
		if (selected > options.length - 1) {
			selected = 0;
		}
	}

	// 画出弹窗说明
	private void drawHeader(Graphics g) {
		// header is null right after the popup opens. On that first frame the image for the
		// current option is only loaded, and drawing starts the next frame. selected cannot change
		// while the popup is open, so the cached image always matches the option.
		switch (options[selected]) {
			case 0: {
				if (header == null) {
					header = RandomUtil.loadImage("/sms/r1");
				} else {
					g.drawImage(header, Config.screenWidth >> 1, 183, 17);
					g.drawImage(buttonImage, Config.screenWidth >> 1, 279, 17);
				}
				break;
			}

			case 1: {
				if (header == null) {
					header = RandomUtil.loadImage("/sms/r2");
				} else {
					g.drawImage(header, Config.screenWidth >> 1, 183, 17);
					g.drawImage(buttonImage, Config.screenWidth >> 1, 279, 17);
				}
				break;
			}

			case 2: {
				if (header == null) {
					header = RandomUtil.loadImage("/sms/r3");
				} else {
					g.drawImage(header, Config.screenWidth >> 1, 195, 17);
					g.drawImage(buttonImage, Config.screenWidth >> 1, 279, 17);
				}
				break;
			}

			case 3: {
				if (locked) {
					if (header == null) {
						header = RandomUtil.loadImage("/sms/r4");
					} else {
						g.drawImage(header, Config.screenWidth >> 1, 177, 17);
						g.drawImage(buttonImage, Config.screenWidth >> 1, 299, 17);
					}
				} else {
					if (header == null) {
						header = RandomUtil.loadImage("/sms/r4");
					} else {
						// 只画说明图片的上下两部分
						g.setClip(
								/* x坐标 */
								180,
								/* y坐标 */
								93 + 103,
								/* 宽度 */
								279,
								/* 高度 */
								64
						);
						g.drawImage(header, 180, 93 + 103, 20);

						g.setClip(
								/* x坐标 */
								180,
								/* y坐标 */
								259,
								/* 宽度 */
								279,
								/* 高度 */
								46
						);
						g.drawImage(header, 180, 93 + 46, 20);

						g.setClip(0, 0, Config.screenWidth, Config.screenHeight);
						g.drawImage(buttonImage, Config.screenWidth >> 1, 279, 17);
					}
				}
				break;
			}
		}

		g.drawImage(cornerImageLeft, 0, Config.screenHeight, 36);
		g.drawImage(cornerImageRight, Config.screenWidth, Config.screenHeight, 40);
	}

	/**
	 * This copies choices into a new array, so options does not share the caller's array.
	 */
	private void setOptions(int[] choices) {
		if (options != null) {
			options = null;
		}

		options = new int[choices.length];

		for (int i = 0; i < options.length; i++) {
			options[i] = choices[i];
		}
	}

	/**
	 * This returns true when any of the 1–3 members is above level 65. It returns false when all
	 * are at 65 or below, or when the count is outside 1–3. For example, levels 60 and 70 give
	 * true. drawHeader uses it to choose between the full r4 image and the cropped one.
	 */
	private boolean computeLocked() {
		if (host.party.memberCount() == 1) {
			if (ActorStats.getLevel(host.party.firstMember) <= 65) {
				return false;
			}
		} else if (host.party.memberCount() == 2) {
			if (ActorStats.getLevel(host.party.firstMember) <= 65 && ActorStats.getLevel(host.party.secondMember) <= 65) {
				return false;
			}
		} else if (host.party.memberCount() == 3) {
			if (ActorStats.getLevel(host.party.firstMember) <= 65 && ActorStats.getLevel(host.party.secondMember) <= 65 && ActorStats.getLevel(host.party.thirdMember) <= 65) {
				return false;
			}
		} else {
			return false;
		}

		return true;
	}

	@Override
	public final void release() {
		// Each sprite's image is set to null before the sprite reference is dropped.
		if (cursorSprite != null) {
			cursorSprite.image = null;
			cursorSprite = null;
		}

		if (cursorSpriteAlt != null) {
			cursorSpriteAlt.image = null;
			cursorSpriteAlt = null;
		}

		if (characterSprite != null) {
			characterSprite.image = null;
			characterSprite = null;
		}

		if (upSprite != null) {
			upSprite.image = null;
			upSprite = null;
		}

		if (wordImage != null) {
			wordImage = null;
		}

		if (equipImage != null) {
			equipImage = null;
		}

		if (jinImage != null) {
			jinImage = null;
		}

		if (arrowImage != null) {
			arrowImage = null;
		}

		if (backgroundImage != null) {
			backgroundImage = null;
		}

		if (cornerImageLeft != null) {
			cornerImageLeft = null;
		}

		if (cornerImageRight != null) {
			cornerImageRight = null;
		}

		if (options != null) {
			options = null;
		}

		if (header != null) {
			header = null;
		}

		if (buttonImage != null) {
			buttonImage = null;
		}

		if (flyImage != null) {
			flyImage = null;
		}

		if (upgradeImage != null) {
			upgradeImage = null;
		}

		if (host != null) {
			host = null;
		}
	}

	@Override
	public final void onPress(int x, int y) {
		// In the popup, the back area closes it and the touch area confirms. Outside the popup,
		// the up and down areas move selected with wrap-around.
		if (inPopup) {
			if (RandomUtil.hitTest(x, y, Config.backArea)) {
				inPopup = false;
			} else if (RandomUtil.hitTest(x, y, Config.touchArea)) {
				popupConfirmed = true;
			}
		} else {
			if (RandomUtil.hitTest(x, y, Config.touchDown, true)) {
				if (++selected == options.length) {
					selected = 0;
				}
			} else if (RandomUtil.hitTest(x, y, Config.touchUp, true)) {
				if (--selected < 0) {
					selected = options.length - 1;
				}
			} else if (RandomUtil.hitTest(x, y, Config.touchArea, true)) {
				openRequested = true;
			} else if (RandomUtil.hitTest(x, y, Config.backArea, true)) {
				// Back from the list asks the host to switch to its returnState.
				host.nextState = host.returnState;
				host.stateChanged = true;
			}
		}
	}

	@Override
	public final void draw(Graphics g) {
		// 获得X坐标
		int offsetX = Config.offsetX;
		// 获得Y坐标
		int offsetY = Config.offsetY;

		// The rebuild runs before any drawing, so options and selected are valid for everything
		// drawn this frame.
		if (needsRefresh) {
			buildOptions();
			needsRefresh = false;
		}

		g.drawImage(backgroundImage, 0, 0, 20);

		if (inPopup) {
			drawHeader(g);
		} else {
			drawOptions(g, offsetX);

			// The open request is handled after the list is drawn. Clearing header makes
			// drawHeader load the image for the newly selected option, and the popup appears from
			// the next frame.
			if (openRequested) {
				openRequested = false;
				// 清除旧的说明图片后打开弹窗
				if (header != null) {
					header = null;
				}
				inPopup = true;
			}

			host.paintDecor(g);
		}

		drawSelected(g, offsetX, offsetY);

		// 左软键提示
		if (inPopup) {
			DrawUtil.drawLeftSoftKey(g, 4);
		} else {
			DrawUtil.drawLeftSoftKey(g, 1);
		}

		// 右软键提示
		DrawUtil.drawRightSoftKey(g, 0);

		// A confirmation sends the selected option id to host.showPurchase, closes the popup and
		// schedules buildOptions for the next frame. This lets the list reflect what was bought.
		if (popupConfirmed) {
			host.showPurchase(options[selected], host.state, host.state, false);
			popupConfirmed = false;
			inPopup = false;
			needsRefresh = true;
		}
	}

	@Override
	public final void onKey(int key) {
		if (inPopup) {
			if (key == Config.keySoftRight) {
				inPopup = false;
			} else if (key == Config.keySoftLeft) {
				popupConfirmed = true;
			}
		} else {
			// The keys mirror onPress: down or 8 and up or 2 move selected with wrap-around, fire,
			// 5 or the left soft key open the popup, and the right soft key leaves.
			if (key == Config.keyDown || key == Config.keyNum8) {
				if (++selected == options.length) {
					selected = 0;
				}
			} else if (key == Config.keyUp || key == Config.keyNum2) {
				if (--selected < 0) {
					selected = options.length - 1;
				}
			} else if (key == Config.keyFire || key == Config.keySoftLeft || key == Config.keyNum5) {
				openRequested = true;
			} else if (key == Config.keySoftRight) {
				host.nextState = host.returnState;
				host.stateChanged = true;
			}
		}
	}
}
