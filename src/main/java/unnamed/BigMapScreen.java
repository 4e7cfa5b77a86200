/*
 * Shows a world map on which the player moves a character between fixed locations and picks one to
 * travel to. init chooses a variant from Progress.step, copies that variant's per-location tables,
 * and loads the map image, the sprites and the music. The key and pointer handlers only move
 * selection or raise the selected flag. paint runs each frame: it draws the map, alerts and
 * character, then acts on the flag by opening a refusal dialog for a locked location or by calling
 * changeMap and switching the host to its loading state. While that dialog is open, all input goes
 * to it.
 */
package unnamed;

import com.engine.ui.graphics.Graphics;
import com.engine.ui.graphics.Image;

public final class BigMapScreen  extends ScreenBase{
	public Image bigMapImage;
	
	public Sprite chSprite, alertSprite;
	/**
	 * selected is raised by a confirm input and cleared by the next paint; entering stays true
	 * while the refusal dialog is on screen and routes input to it.
	 */
	public boolean selected, entering;
	
	public ConfirmDialog message;
		
	// per location: story flags that lock it, flags that show an alert, and draw positions
	public int[][] chLocks,alertShow,chPositions,spotPositions,alertPositions;
		
	
	/**
	 * Top-left offsets for the map image: the Big pair is used for variant 1 and the Small pair
	 * for variant 2.
	 */
	public int  cursorXSmall,cursorYSmall, cursorXBig, cursorYBig;
	
	/**
	 * 1 for the six-location map, 2 for the four-location map; every table lookup, input range and
	 * destination depends on it.
	 */
	public int variant;
	
	/**
	 * The offsets are set before init runs; init then loads everything the screen draws.
	 */
	public BigMapScreen(StartScreen2 startScreen2) {
		super(startScreen2);
		cursorXBig = 0;
		cursorYBig = 13;

		cursorXSmall = 49;
		cursorYSmall = 43;

		init();
	}
		
	/**
	 * Gives each field fresh row arrays copied element by element, so rows of different lengths
	 * keep their own length and no field shares a row with the argument tables. Row i of every
	 * table belongs to location i, which is a value of selection.
	 */
	private void copyTables(int[][] lockTable, int[][] alertTable,
			int[][] chPositionTable, int[][] spotPositionTable,
			int[][] alertPositionTable) {
		chLocks =  new int[lockTable.length][];
		for (int i = 0; i < this.chLocks.length; i++)
		{
			this.chLocks[i] = new int[lockTable[i].length];
			for (int j = 0; j < lockTable[i].length; j++) {
				chLocks[i][j] = lockTable[i][j];
			}
		}
		alertShow = new int[alertTable.length][];
		for (int k = 0; k < alertShow.length; k++)
		{
			alertShow[k] = new int[alertTable[k].length];
			for (int m = 0; m < alertTable[k].length; m++) {
				alertShow[k][m] = alertTable[k][m];
			}
		}
		chPositions = new int[chPositionTable.length][];
		for (int n = 0; n < this.chPositions.length; n++)
		{
			chPositions[n] = new int[chPositionTable[n].length];
			for (int i1 = 0; i1 < chPositionTable[n].length; i1++) {
				this.chPositions[n][i1] = chPositionTable[n][i1];
			}
		}
		spotPositions = new int[spotPositionTable.length][];
		for (int i2 = 0; i2 < spotPositions.length; i2++)
		{
			spotPositions[i2] = new int[spotPositionTable[i2].length];
			for (int i3 = 0; i3 < spotPositionTable[i2].length; i3++) {
				spotPositions[i2][i3] = spotPositionTable[i2][i3];
			}
		}
		alertPositions = new int[alertPositionTable.length][];
		for (int i4 = 0; i4 < alertPositions.length; i4++)
		{
			alertPositions[i4] = new int[alertPositionTable[i4].length];
			for (int i5 = 0; i5 < alertPositionTable[i4].length; i5++) {
				alertPositions[i4][i5] = alertPositionTable[i4][i5];
			}
		}
	}
	
	/**
	 * selection must be a valid row of chPositions and chLocks. The sprite is drawn before update,
	 * so the frame shown is the one reached on the previous call.
	 */
	private void updateChar(final Graphics g) {
		this.chSprite.setPosition(this.chPositions[selection][0] , this.chPositions[selection][1]);

		// The character sprite shows action 1 on a locked location and action 0 otherwise;
		// setAnimation is only called on a change so the animation is not restarted each frame.
		if (Progress.checkFlags(chLocks[selection]) && chSprite.animation != 1) {
			chSprite.setAnimation(1);
		}else if (!Progress.checkFlags(chLocks[selection]) && chSprite.animation != 0)
			chSprite.setAnimation(0);
		this.chSprite.draw(g);

		this.chSprite.update();
	}	
	
	/**
	 * Variant 1 gets six rows per table, matching selection 0 to 5; any other variant gets four
	 * rows, matching 0 to 3.
	 */
	private void initTables() {
		if (variant == 1)
		{
			copyTables(
					new int[][] { 
					new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 }, 
					new int[] { 28, 30, 34, 36, 40, 48, 68, 72, 76, -1, -1 }, 
					new int[] { 28, 30, -1, -1, -1, -1, -1, -1, -1, -1, -1 },
					new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 }, 
					new int[] { 28, 30, 34, 36, 40, 48, 68, 72, 76, 86, 88 }, 
					new int[] { 28, 30, 34, 36, 40, 48, -1, -1, -1, -1, -1 }
							},

					new int[][]	{
					new int[] { 106, -1, -1 }, 
					new int[] { 86, -1, -1 }, 
					new int[] { 34, -1, -1 },
					new int[] { 28, 48, 102 }, 
					new int[] { -1, -1, -1 }, 
					new int[] { 68, -1, -1 } 
							},

					new int[][] {
					new int[] { 384, 115 }, 
					new int[] { 465, 112 }, 
					new int[] { 220, 117 }, 
					new int[] { 356, 180 }, 
					new int[] { 493, 202 }, 
					new int[] { 248, 242 } 
							},

					new int[][] { 
					new int[] { 384, 115 },
					new int[] { 465, 112 }, 
					new int[] { 220, 117 }, 
					new int[] { 356, 180 }, 
					new int[] { 493, 202 }, 
					new int[] { 248, 242 }
							},

					new int[][] {
					new int[] { 386, 117 }, 
					new int[] { 463, 114 }, 
					new int[] { 218, 119 }, 
					new int[] { 354, 182 }, 
					new int[] { 495, 204 }, 
					new int[] { 250, 244 } 
							}
							);

			// Without this return, the four-location tables below would overwrite the ones just
			// copied.
			return;
		}
		copyTables(
				new int[][] {
				new int[] { 112, 114, 118, 120, 126, -1, -1, -1, -1 }, 
				new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1 }, 
				new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1 }, 
				new int[] { 112, 114, 118, 120, 126, 134, 138, 142, 146 } 
						},

				new int[][] {
				new int[] { 134, -1 }, 
				new int[] { 120, -1 }, 
				new int[] { 112, 146 },
				new int[] { 148, -1 } 
						},

				new int[][] {
				new int[] { 324, 214 }, 
				new int[] { 467, 162 }, 
				new int[] { 206, 162 }, 
				new int[] { 335, 143 } 
						},

				new int[][] {
				new int[] { 324, 214 }, 
				new int[] { 467, 162 }, 
				new int[] { 206, 162 }, 
				new int[] { 335, 143 } 
						},

				new int[][] {
				new int[] { 326, 216 }, 
				new int[] { 469, 164 }, 
				new int[] { 208, 164 }, 
				new int[] { 337, 145 } 
						}
						);
	}

	/**
	 * The variant must be known before initTables and the image path. For example, step 18 gives
	 * variant 1 and "/bigmap/bigmap1", while step 17 or step 110 gives variant 2.
	 */
	private void init()
	{
		variant = 2;
		if ((Progress.step >= 18) && (Progress.step < 110)) {
			variant = 1;
		}
		initTables();
		this.bigMapImage = RandomUtil.loadImage("/bigmap/bigmap" + variant);
		this.chSprite = new Sprite("/bigmap/ch.sprite", "/bigmap/ch.png");
		this.alertSprite = new Sprite("/bigmap/bigalert.sprite", "/bigmap/bigalert.png");
		this.message = new ConfirmDialog();
		if (variant == 1) {
			host.sound.play("bei", true);
		}else
			host.sound.play("mj3", true);
	}
	
	/**
	 * One alert sprite is moved and drawn for each location whose alertShow row passes checkFlags,
	 * so alertPositions needs a row for every alertShow row.
	 */
	private void drawAlerts(final Graphics g) {
		for (int i = 0; i < alertShow.length; i++) {
			if (Progress.checkFlags(alertShow[i])) {
				this.alertSprite.setPosition(alertPositions[i][0] , alertPositions[i][1]);
				this.alertSprite.draw(g);

				this.alertSprite.update();
			}
		}
	}
	

	
	/**
	 * Drops the references to the image, the sprite images, the dialog and every table row, so the
	 * screen holds no loaded data after release.
	 */
	@Override
	public final void release() {
		
		int i;
		if (bigMapImage != null) {
			bigMapImage = null;
		}
		if (this.chSprite != null) {
			this.chSprite.image = null;
			chSprite = null;
		}
		if (this.alertSprite != null) {
			this.alertSprite.image = null;
			alertSprite = null;
		}
		if (message != null) {
			message = null;
		}
		if (this.chLocks != null) {
			for (i = 0; i < chLocks.length; i++) {
				chLocks[i] = null;
			}
			this.chLocks = null;
		}
		if (this.alertShow != null) {
			for (i = 0; i < alertShow.length; i++) {
				alertShow[i] = null;
			}
			this.alertShow = null;
		}
		if (this.chPositions != null) {
			for (i = 0; i < chPositions.length; i++) {
				chPositions[i] = null;
			}
			this.chPositions = null;
		}
		if (this.spotPositions != null) {
			for (i = 0; i < spotPositions.length; i++) {
				spotPositions[i] = null;
			}
			spotPositions = null;
		}
		if (this.alertPositions != null) {
			for (i = 0; i < this.alertPositions.length; i++) {
				alertPositions[i] = null;
			}
			this.alertPositions = null;
		}
	}
	


	@Override
	public final void onPress(int x, int y) {
		// An open dialog takes every press, so the selection cannot move until the dialog is
		// dismissed.
		if (entering) {			
			message.onPointer(x,y);
		}else {	
			// A pending choice blocks further movement until paint has handled it.
			if (selected) return;
			
			if(variant == 1) {
				if (RandomUtil.hitTest(x, y, Config.touchRight, true)
						|| RandomUtil.hitTest(x, y, Config.touchDown, true)){
					// The post-increment tests the old value: from 4, selection becomes 5 and
					// stays there; from 5, it becomes 6, passes the test and is set back to 5, so
					// the range is 0 to 5.
					if (selection++ > 4) {
						selection = 5;
					}
				}else if (RandomUtil.hitTest(x, y, Config.touchLeft, true)
						|| RandomUtil.hitTest(x, y, Config.touchUp, true)){
					// From 0, selection drops to -1; the old value 0 is below 1, so it is reset to
					// 0.
					if (selection-- < 1) {
						selection = 0;
					}
				}else if (RandomUtil.hitTest(x, y, Config.touchArea, true)) {
					selected = true;
				}
				return;
			}
			
			// On the four-location map the directions are reversed: right or down lowers selection
			// and left or up raises it. The value is clamped to 0 to 3 in the same way; for
			// example, an increment from 3 gives 4, which is set back to 3.
			if (RandomUtil.hitTest(x, y, Config.touchRight, true)
					|| RandomUtil.hitTest(x, y, Config.touchDown, true)){
				if (selection-- < 1) {
					selection = 0;
				}
			}else if (RandomUtil.hitTest(x, y, Config.touchLeft, true)
					|| RandomUtil.hitTest(x, y, Config.touchUp, true)){
				if (selection++ > 2) {
					selection = 3;
				}
			}else if (RandomUtil.hitTest(x, y, Config.touchArea, true)) {
				selected = true;
			}
		}
	}
	

	
	/**
	 * The drawing order matters: the black clear comes first, then the map, then the alerts and
	 * character on top, and last the dialog over all of them.
	 */
	@Override
	public final void paint(final Graphics g) {			
		g.setColor(0);
		g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
		
		if (variant == 1){
			g.drawImage(bigMapImage, cursorXBig, cursorYBig, 20);
		}else
			g.drawImage(bigMapImage, cursorXSmall, cursorYSmall, 20);
		
		this.drawAlerts(g);
		
		this.updateChar(g);
		
		if (entering) {
			// 目前不能进入！
			if (message.show("目前不能进入!" , g, true)) {
				entering = false;
				message.reset();
			}
		}	
		if (selected) {
			// A locked location only raises entering, so the refusal dialog first appears on the
			// next frame, in the block above.
			if (Progress.checkFlags(chLocks[selection])){
				entering = true;
				selected = false;
			}else{
				if (variant == 1){
					// Each selection index maps to one changeMap call, in the same row order as
					// the variant-1 tables.
					switch(selection){
					case 0:host.changeMap(14, 2);break;
					case 1:host.changeMap(3, 2);break;
					case 2:host.changeMap(26, 2);break;
					case 3:host.changeMap(11, 3);break;
					case 4:host.changeMap(24, 2);break;
					case 5:host.changeMap(21, 2);break;
					default:break;
					}	
				}else{
					switch(selection){
					case 0:host.changeMap(7, 2);break;
					case 1:host.changeMap(17,2);break;
					case 2:host.changeMap(4, 2);break;
					case 3:host.changeMap(29, 2);break;
					default:break;
					}
				}
				// Clearing selected here makes the map change happen only once.
				selected = false;
				host.stateChanged = true;
				
				// The loading page comes first; the chosen map is set up after it.
				host.nextState = host.loadingState;
			}
		}	
		
	}
	
	/**
	 * Follows the same rules as onPress, using keys: number keys 6 and 8 act like right and down,
	 * 4 and 2 act like left and up, and fire, 5 or the left soft key confirm.
	 */
	@Override
	public final void onKeyPressed(int key) {			
		if (entering) {
			message.onKey(key);	
		}else{
			
			if (selected) return;

			if (variant == 1){
				if (key == Config.keyRight 
						|| key == Config.keyDown 
						|| key == Config.keyNum6
						|| key == Config.keyNum8) {
					if (selection++ > 4) {
						selection = 5;
					}
				}else if (key == Config.keyLeft
						|| key == Config.keyUp
						|| key == Config.keyNum4
						|| key == Config.keyNum2) {
					if (selection-- < 1) {
						selection = 0;
					}
				}else {
					if (key == Config.keyFire 
							|| key == Config.keyNum5 
							|| key == Config.keySoftLeft) {
						selected = true;
					}
				}
				return;
			}
		
			if (key == Config.keyRight 
					|| key == Config.keyDown 
					|| key == Config.keyNum6
					|| key == Config.keyNum8) {
				// Reversed here, as in onPress, for the four-location map.
				if (selection-- < 1) {
					selection = 0;
				}
			}else if (key == Config.keyLeft
					|| key == Config.keyUp
					|| key == Config.keyNum4
					|| key == Config.keyNum2) {
				if (selection++ > 2) {
					selection = 3;
				}
			}else {
				if (key == Config.keyFire 
						|| key == Config.keyNum5 
						|| key == Config.keySoftLeft) {
					selected = true;
				}				
			}				

		}
	}
	
}
