/*
 * Keeps a row of clickable map items, each a ChoiceItem stored with an {x, y} position and a
 * selected flag at the same index. init fills these three parallel arrays and loads two sprites
 * from one file prefix, one playing animation 0 and the other animation 1. checkClick and
 * checkHover test a box placed relative to the party sprite against each item's hit box, shifted
 * by the owner's camera. checkClick marks every hit as selected, drawSelected draws a cursor over
 * the selected items, and clearSelection resets the flags. init must run before any other method,
 * and dispose releases everything, so the object cannot be used afterwards.
 */
package unnamed;

import com.engine.ui.graphics.Graphics;
import com.engine.ui.graphics.Image;
import java.util.Vector;

/**
 * The magic chests of a map, each drawn with the animated select sprite while closed and the
 * hover sprite once open. Positions are map positions, drawn relative to the owner's camera.
 */
public final class ChoiceGroup {
	public Sprite hoverSprite;
	/**
	 * Each entry is an {x, y} pair copied from init's posList, in map coordinates; the camera
	 * offset is added only when drawing or hit-testing.
	 */
	public int[][] positions;
	public ChoiceItem[] buttons;
	/**
	 * Set by checkClick and read by drawSelected; stays set until clearSelection runs.
	 */
	public boolean[] selected;
	public Sprite selectSprite;
	public BaseScene owner;

	public ChoiceGroup(BaseScene menu) {
		this.owner = menu;
	}

	/**
	 * Draws an animated cursor at the item position plus Config.choiceCursor plus the camera,
	 * moved 5 px further right, over each selected item. Hint text 3 is shown only while the owner
	 * has no popup. Returns the highest selected index, or -1 when nothing is selected.
	 */
	public final int drawSelected(Graphics g, Image pen) {
		int selectIndex = -1;
		for (int i = 0; i < this.selected.length; i++) {
			if (this.selected[i]) {
				BaseScene menu = this.owner;
				int cursorX = (this.positions[i][0] + Config.choiceCursor[0] + this.owner.camera.x + 5);
				int cursorY = (this.positions[i][1] + Config.choiceCursor[1]);
				menu.drawAnimatedFrame(pen, cursorX, this.owner.camera.y + cursorY,
						Config.tileSize[0], Config.tileSize[1],
						g, Config.tileSize[2], 6);
				if (this.owner.popup == null) {
					ConfirmDialog.drawMessage(Config.hintTexts[3], g);
				}
				selectIndex = i;
			}
		}
		return selectIndex;
	}

	/**
	 * Each step is null-guarded, so a second call, or a call before init, does nothing more.
	 * Because owner is cleared too, the group cannot be reused even after a new init.
	 */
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
	 * Paints an item only when mousePos[mousePosIndex] exactly equals its row value, position y +
	 * choiceLayout[1] + camera.y. For example, y 40, layout 10 and camera -20 give 30.
	 * collectLabels produces these same row values as strings.
	 */
	public final void drawHover(Graphics g, int[] mousePos, int mousePosIndex) {
		for (int i = 0; i < this.positions.length; i++) {
			int posY = this.positions[i][1] + Config.choiceLayout[1];
			if (mousePos[mousePosIndex] != posY + this.owner.camera.y)
				continue;
			ChoiceItem item = this.buttons[i];
			int itemX = (this.positions[i][0] + this.owner.camera.x);
			item.paint(this.selectSprite, this.hoverSprite, g, itemX,
					this.positions[i][1] + this.owner.camera.y);
			if ((Config.debug) && (Config.showIndices)) {
				String label = String.valueOf(i);
				int labelX = (this.positions[i][0] + this.owner.camera.x);
				RandomUtil.drawText(g, label, labelX,
						this.positions[i][1] + this.owner.camera.y, 20,
						16777215, 0);
			}
			// The shared select sprite is advanced only while item 0 is being painted, so it steps
			// once per call rather than once per item. If item 0's row does not match, it does not
			// advance at all.
			if (i == 0)
				this.selectSprite.update();
		}
	}

	/**
	 * Appends one row value per item, in index order, using the same formula drawHover matches
	 * against; duplicate rows give duplicate entries.
	 */
	public final void collectLabels(Vector list) {
		for (int i = 0; i < this.buttons.length; i++) {
			String label = String.valueOf(this.positions[i][1]
					+ Config.choiceLayout[1] + this.owner.camera.y);
			list.addElement(label);
		}
	}

	/**
	 * posList, spriteList and formats must each hold at least posList.length entries. The
	 * coordinates are copied, so later changes to posList do not move the items. spritePrefix
	 * names both the .sprite file and the .png file.
	 */
	public final void init(int[][] posList, int[][] spriteList,
			String spritePrefix, int[] formats) {
		this.buttons = new ChoiceItem[posList.length];
		this.positions = new int[posList.length][2];
		this.selected = new boolean[posList.length];
		for (int i = 0; i < this.buttons.length; i++) {
			this.buttons[i] = new ChoiceItem(this.owner.world, 2,
					spriteList[i], formats[i]);
			int[] pos = this.positions[i];
			pos[0] = posList[i][0];
			pos[1] = posList[i][1];
		}
		this.selectSprite = new Sprite(spritePrefix + ".sprite",
				spritePrefix + ".png");
		this.hoverSprite = new Sprite(spritePrefix + ".sprite",
				spritePrefix + ".png");
		this.selectSprite.setAnimation(0);
		this.hoverSprite.setAnimation(1);
	}

	/**
	 * touchPoint is {dx, dy, w, h} relative to the party sprite. Each item's hit box is its
	 * position plus choiceLayout[2..3] plus the camera, with size choiceLayout[4..5]. Every
	 * overlapping item is marked, not just the first. The method returns false, marking nothing,
	 * when there is no party sprite.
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
									+ Config.choiceLayout[2]
									+ this.owner.camera.x, this.positions[i][1]
									+ Config.choiceLayout[3] + this.owner.camera.y, Config.choiceLayout[4],
							Config.choiceLayout[5])) {
				// While party input is locked, overlapping items are still marked selected, but
				// the party is not stopped and the result stays false.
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
	 * Uses the same overlap test as checkClick but changes no state; returns true if any item
	 * overlaps.
	 */
	public final boolean checkHover(int[] touchPoint) {
		boolean hovered = false;
		if (this.owner.world.party.sprite == null)
			return false;
		for (int i = 0; i < this.buttons.length; i++) {
			hovered |= RandomUtil.intersects(this.owner.world.party.sprite.x
					+ touchPoint[0], this.owner.world.party.sprite.y
					+ touchPoint[1], touchPoint[2], touchPoint[3],
					this.positions[i][0] + Config.choiceLayout[2]
							+ this.owner.camera.x, this.positions[i][1]
							+ Config.choiceLayout[3] + this.owner.camera.y, Config.choiceLayout[4],
					Config.choiceLayout[5]);
		}
		return hovered;
	}

	public final void clearSelection() {
		for (int i = 0; i < this.selected.length; i++)
			this.selected[i] = false;
	}
}
