/*
 * Works like a group of clickable map items, each a ChoiceItem with an {x, y} position and a
 * selected flag at the same index. It loads a single sprite from the prefix and paints items with
 * no hover sprite. checkClick and checkHover test a box relative to the party sprite against each
 * item's hit box from Config.simpleChoiceLayout, shifted by the camera. drawSelected draws a
 * cursor and hint text 2 over the selected items. init must run first, and dispose clears
 * everything, including owner.
 */
package unnamed;

import com.engine.ui.graphics.Graphics;
import com.engine.ui.graphics.Image;
import java.util.Vector;

public final class SimpleChoiceGroup {
	/**
	 * Each entry is an {x, y} pair in map coordinates, copied from init's posList.
	 */
	public int[][] positions;
	public ChoiceItem[] buttons;
	public boolean[] selected;
	public Sprite selectSprite;
	public BaseScene owner;

	public SimpleChoiceGroup(BaseScene menu) {
		this.owner = menu;
	}

	/**
	 * Draws an animated cursor at the position plus Config.simpleChoiceCursor plus the camera,
	 * moved 5 px further right, for each selected item. The hint is shown only while there is no
	 * popup. Returns the highest selected index, or -1 when none is selected.
	 */
	public final int drawSelected(Graphics g, Image pen) {
		int selectIndex = -1;
		for (int i = 0; i < this.selected.length; i++) {
			if (this.selected[i]) {
				BaseScene menu = this.owner;
				int cursorX = (this.positions[i][0] + Config.simpleChoiceCursor[0] + this.owner.camera.x + 5);
				int cursorY = (this.positions[i][1] + Config.simpleChoiceCursor[1]);
				menu.drawAnimatedFrame(pen, cursorX, this.owner.camera.y + cursorY,
						Config.tileSize[0], Config.tileSize[1],
						g, Config.tileSize[2], 6);
				if (this.owner.popup == null) {
					ConfirmDialog.drawMessage(Config.hintTexts[2], g);
				}
				selectIndex = i;
			}
		}
		return selectIndex;
	}

	/**
	 * The null guards make repeated calls harmless, but owner is cleared as well, so the group
	 * cannot be reused.
	 */
	public final void dispose() {
		if (this.selectSprite != null) {
			this.selectSprite.image = null;
			this.selectSprite = null;
		}
		if (this.buttons != null) {
			for (int i = 0; i < this.buttons.length; i++) {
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

	/**
	 * Paints an item only when mousePos[mousePosIndex] equals position y + simpleChoiceLayout[1] +
	 * camera.y. For example, 40 + 10 - 20 gives 30. This method never advances the select sprite.
	 */
	public final void drawHover(Graphics g, int[] mousePos, int mousePosIndex) {
		for (int i = 0; i < this.positions.length; i++) {
			int posY = this.positions[i][1] + Config.simpleChoiceLayout[1];
			if (mousePos[mousePosIndex] != posY + this.owner.camera.y)
				continue;
			ChoiceItem item = this.buttons[i];
			int itemX = (this.positions[i][0] + this.owner.camera.x);
			item.paint(this.selectSprite, null, g, itemX,
					this.positions[i][1] + this.owner.camera.y);
			if ((Config.debug) && (Config.showIndices)) {
				String label = String.valueOf(i);
				int labelX = (this.positions[i][0] + this.owner.camera.x);
				RandomUtil.drawText(g, label, labelX,
						this.positions[i][1] + this.owner.camera.y, 20,
						16777215, 0);
			}
		}
	}

	/**
	 * Produces the same row values drawHover compares against, one per item and in index order,
	 * duplicates included.
	 */
	public final void collectLabels(Vector list) {
		for (int i = 0; i < this.buttons.length; i++) {
			String label = String.valueOf(this.positions[i][1]
					+ Config.simpleChoiceLayout[1] + this.owner.camera.y);
			list.addElement(label);
		}
	}

	/**
	 * posList, spriteList and formats need at least posList.length entries. No animation is set on
	 * the sprite here, unlike groups that load two sprites.
	 */
	public final void init(int[][] posList, int[][] spriteList,
			String spritePrefix, int[] formats) {
		this.buttons = new ChoiceItem[posList.length];
		this.positions = new int[posList.length][2];
		this.selected = new boolean[posList.length];
		for (int i = 0; i < this.buttons.length; i++) {
			this.buttons[i] = new ChoiceItem(this.owner.world, 1,
					spriteList[i], formats[i]);
			int[] pos = this.positions[i];
			pos[0] = posList[i][0];
			pos[1] = posList[i][1];
		}
		this.selectSprite = new Sprite(spritePrefix + ".sprite",
				spritePrefix + ".png");
	}

	/**
	 * touchPoint is {dx, dy, w, h} from the party sprite. Every item whose hit box overlaps is
	 * marked selected. The method returns true only when input is unlocked, and returns false
	 * without a party sprite.
	 */
	public final boolean checkClick(int[] touchPoint) {
		boolean clicked = false;
		if (this.owner.world.party.sprite == null)
			return false;
		for (int i = 0; i < this.buttons.length; i++) {
			if (RandomUtil
					.intersects(this.owner.world.party.sprite.x
							+ touchPoint[0], this.owner.world.party.sprite
							.y + touchPoint[1], touchPoint[2],
							touchPoint[3], this.positions[i][0]
									+ Config.simpleChoiceLayout[2]
									+ this.owner.camera.x, this.positions[i][1]
									+ Config.simpleChoiceLayout[3] + this.owner.camera.y, Config.simpleChoiceLayout[4],
							Config.simpleChoiceLayout[5])) {
				// Locked input still marks the item but leaves the party moving and the result
				// false.
				if (!this.owner.world.party.inputLocked) {
					this.owner.world.party.stopped = true;
					this.owner.world.party.interacting = true;

					this.selected[i] = true;
					clicked = true;
				} else {
					this.selected[i] = true;
				}
			}
		}
		return clicked;
	}

	/**
	 * Uses the same test as checkClick but changes nothing; returns true if any item overlaps.
	 */
	public final boolean checkHover(int[] touchPoint) {
		boolean hovered = false;
		if (this.owner.world.party.sprite == null)
			return false;
		for (int i = 0; i < this.buttons.length; i++) {
			hovered |= RandomUtil.intersects(this.owner.world.party.sprite.x
					+ touchPoint[0], this.owner.world.party.sprite.y
					+ touchPoint[1], touchPoint[2], touchPoint[3],
					this.positions[i][0] + Config.simpleChoiceLayout[2]
							+ this.owner.camera.x, this.positions[i][1]
							+ Config.simpleChoiceLayout[3] + this.owner.camera.y, Config.simpleChoiceLayout[4],
					Config.simpleChoiceLayout[5]);
		}
		return hovered;
	}

	public final void clearSelection() {
		for (int i = 0; i < this.selected.length; i++)
			this.selected[i] = false;
	}
}
