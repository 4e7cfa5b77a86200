package unnamed;

import com.engine.ui.graphics.Graphics;
import com.engine.ui.graphics.Image;
import java.util.Vector;

/**
 * Row of choice buttons, each with an animated select sprite and hover sprite. Positions are
 * relative to the owner menu's position.
 */
public final class ChoiceGroup {
	public Sprite hoverSprite;
	public int[][] positions;
	public ChoiceItem[] buttons;
	public boolean[] selected;
	public Sprite selectSprite;
	public Menu owner;

	public ChoiceGroup(Menu menu) {
		this.owner = menu;
	}

	/**
	 * Draws a cursor for every selected entry, but returns only the last selected index, or -1 if
	 * there is none.
	 */
	public final int drawSelected(Graphics g, Image pen) {
		int selectIndex = -1;
		for (int i = 0; i < this.selected.length; i++) {
			if (this.selected[i]) {
				Menu menu = this.owner;
				int cursorX = (this.positions[i][0] + Consts.choiceCursor[0] + this.owner.position.x + 5);
				int cursorY = (this.positions[i][1] + Consts.choiceCursor[1]);
				menu.drawCursor(pen, cursorX, this.owner.position.y + cursorY,
						Consts.cursorParams[0], Consts.cursorParams[1],
						g, Consts.cursorParams[2], 6);
				// The hint is suppressed while a popup is open.
				if (this.owner.popup == null) {
					HintBox.draw(Consts.hintTexts[3], g);
				}
				selectIndex = i;
			}
		}
		return selectIndex;
	}

	public final void dispose() {
		if (this.selectSprite != null) {
			this.selectSprite.image = null;
			this.selectSprite = null;
		}
		if (this.hoverSprite != null) {
			this.hoverSprite.image = null;
			this.hoverSprite = null;
		}
		if (this.buttons != null) {
			for (int i = 0; i < this.buttons.length; i++) {
				// Each button must be non-null, because release is called without a check.
				this.buttons[i].release();
				this.buttons[i] = null;
			}
			this.buttons = null;
		}
		if (this.positions != null) {
			for (int i = 0; i < this.positions.length; i++) {
				this.positions[i] = null;
			}
			this.positions = null;
		}
		if (this.selected != null) {
			this.selected = null;
		}
		if (this.owner != null) {
			this.owner = null;
		}
	}

	public final void drawHover(Graphics g, int[] mousePos, int mousePosIndex) {
		for (int i = 0; i < this.positions.length; i++) {
			int posY = this.positions[i][1] + Consts.choiceLayout[1];
			// A row is drawn only when the given mouse value equals its layout y exactly.
			// collectLabels produces these same y values as strings.
			if (mousePos[mousePosIndex] != posY + this.owner.position.y)
				continue;
			ChoiceItem item = this.buttons[i];
			int itemX = (this.positions[i][0] + this.owner.position.x);
			item.paint(this.selectSprite, this.hoverSprite, g, itemX,
					this.positions[i][1] + this.owner.position.y);
			if ((Consts.debug) && (Consts.showIndices)) {
				String label = String.valueOf(i);
				int labelX = (this.positions[i][0] + this.owner.position.x);
				RandomUtil.drawBorderedString(g, label, labelX,
						this.positions[i][1] + this.owner.position.y, 20,
						16777215, 0);
			}
			// The shared select sprite advances only when row 0 is drawn, so its animation holds
			// while row 0 is skipped.
			if (i == 0)
				this.selectSprite.nextFrame();
		}
	}

	public final void collectLabels(Vector list) {
		for (int i = 0; i < this.buttons.length; i++) {
			String label = String.valueOf(this.positions[i][1]
					+ Consts.choiceLayout[1] + this.owner.position.y);
			list.addElement(label);
		}
	}

	/**
	 * spriteList and formats must have at least as many entries as posList. The coordinates are
	 * copied so later changes to posList have no effect here.
	 */
	public final void init(int[][] posList, int[][] spriteList,
			String spritePrefix, int[] formats) {
		this.buttons = new ChoiceItem[posList.length];
		this.positions = new int[posList.length][2];
		this.selected = new boolean[posList.length];
		for (int i = 0; i < this.buttons.length; i++) {
			this.buttons[i] = new ChoiceItem(this.owner.screen, 2,
					spriteList[i], formats[i]);
			int[] pos = this.positions[i];
			pos[0] = posList[i][0];
			pos[1] = posList[i][1];
		}
		// Two separate Sprite instances come from the same files, so each can play its own action:
		// 0 for select, 1 for hover.
		this.selectSprite = new Sprite(new StringBuffer().append(spritePrefix).append(".sprite").toString(),
				new StringBuffer().append(spritePrefix).append(".png").toString());
		this.hoverSprite = new Sprite(new StringBuffer().append(spritePrefix).append(".sprite").toString(),
				new StringBuffer().append(spritePrefix).append(".png").toString());
		this.selectSprite.setAction(0);
		this.hoverSprite.setAction(1);
	}

	public final boolean checkClick(int[] touchPoint) {
		boolean clicked = false;
		// With no actor there is no touch origin, so nothing can be hit.
		if (this.owner.screen.player.actor == null)
			return false;
		for (int i = 0; i < this.buttons.length; i++) {
			// The touch rectangle is offset by the actor's position before it is tested against
			// each button's layout box.
			if (RandomUtil
					.intersects(this.owner.screen.player.actor.x
							+ touchPoint[0], this.owner.screen.player.actor
							.y + touchPoint[1], touchPoint[2],
							touchPoint[3], this.positions[i][0]
									+ Consts.choiceLayout[2]
									+ this.owner.position.x, this.positions[i][1]
									+ Consts.choiceLayout[3] + this.owner.position.y, Consts.choiceLayout[4],
							Consts.choiceLayout[5])) {
				// A hit button is marked selected even while the player is busy. Only a hit made
				// when not busy stops the player and makes the method return true.
				if (!this.owner.screen.player.busy) {
					this.owner.screen.player.stopped = true;
					this.owner.screen.player.interacting = true;

					this.selected[i] = true;
					clicked = true;
				} else {
					this.selected[i] = true;
				}
			}
		}
		return clicked;
	}

	public final boolean checkHover(int[] touchPoint) {
		boolean hovered = false;
		if (this.owner.screen.player.actor == null)
			return false;
		for (int i = 0; i < this.buttons.length; i++) {
			// Returns true if any button overlaps, and changes no state.
			hovered |= RandomUtil.intersects(this.owner.screen.player.actor.x
					+ touchPoint[0], this.owner.screen.player.actor.y
					+ touchPoint[1], touchPoint[2], touchPoint[3],
					this.positions[i][0] + Consts.choiceLayout[2]
							+ this.owner.position.x, this.positions[i][1]
							+ Consts.choiceLayout[3] + this.owner.position.y, Consts.choiceLayout[4],
					Consts.choiceLayout[5]);
		}
		return hovered;
	}

	public final void clearSelection() {
		for (int i = 0; i < this.selected.length; i++)
			this.selected[i] = false;
	}
}
