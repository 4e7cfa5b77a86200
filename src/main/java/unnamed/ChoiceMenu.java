package unnamed;

import com.engine.ui.graphics.Graphics;

/**
 * The option list of a story choice and of the yes/no prompt (StoryScene2.playChoice and
 * playTalkScene): one row per option in a panel at the centre of the screen, the selected row
 * highlighted. UP and DOWN move the selection round the list, and a press on a row selects that
 * row; confirming is the caller's part.
 */
public final class ChoiceMenu {

	private int selected;
	private int count;
	private int left;
	private int top;
	private int width;
	private int rowHeight;

	public final void draw(Graphics g, String[] options) {
		this.count = options.length;
		// Eight pixels of padding per row; the text sits 4 pixels down, centring it in the row.
		this.rowHeight = Config.font.getHeight() + 8;
		this.width = 0;
		for (int i = 0; i < options.length; ++i) {
			this.width = Math.max(this.width, Config.font.stringWidth(options[i]) + 40);
		}
		// The panel is centred. For example, a width of 200 on the 640 screen gives left 220.
		this.left = (Config.screenWidth - this.width) >> 1;
		this.top = (Config.screenHeight - this.rowHeight * this.count) >> 1;
		DrawUtil.drawFrame(g, this.left - 6, this.top - 6, this.width + 12, this.rowHeight * this.count + 12, true);
		for (int i = 0; i < options.length; ++i) {
			if (i == this.selected) {
				g.setColor(0x2050A0);
				g.fillRect(this.left, this.top + this.rowHeight * i, this.width, this.rowHeight);
			}
			RandomUtil.drawText(g, options[i], Config.screenWidth >> 1, this.top + this.rowHeight * i + 4, 17,
					i == this.selected ? 0xFFFF00 : 0xFFFFFF, 0);
		}
	}

	public final int selectedIndex() {
		return this.selected;
	}

	public final void onKey(int key) {
		// The count is 0 until the first draw; this guard keeps the modulo below from dividing by
		// zero.
		if (this.count == 0) {
			return;
		}
		if (key == Config.keyUp) {
			// Adding count - 1 instead of subtracting 1 keeps the value non-negative. With 3 rows,
			// 0 wraps to 2.
			this.selected = (this.selected + this.count - 1) % this.count;
		} else if (key == Config.keyDown) {
			this.selected = (this.selected + 1) % this.count;
		}
	}

	public final void onPointer(int x, int y) {
		// The bounds come from the last draw, so a press before any draw has width 0 and never
		// hits. The strict bottom bound keeps the row below count.
		if (x >= this.left && x < this.left + this.width && y >= this.top && y < this.top + this.rowHeight * this.count) {
			this.selected = (y - this.top) / this.rowHeight;
		}
	}
}
