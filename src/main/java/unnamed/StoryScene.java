package unnamed;

import com.engine.ui.graphics.Graphics;
import com.engine.ui.graphics.Image;

/**
 * Scripted scene steps; each step method is a switch on stepIndex that runs one branch per frame
 * and moves stepIndex forward once that branch's action reports completion. Negative indices are
 * extra steps inserted between the positive ones, so the order is set by the assignments and not
 * by the numbers.
 */
public final class StoryScene extends StoryScene2 {

	public int scrollY;
	public int offsetY;
	public int delayFrames;
	public Sprite guideSprite;
	public Sprite markerSprite;
	public Image overlayImage;
	public Image backdropImage;
	public Sprite arrowSprite;
	public Sprite handSprite;
	public Sprite cardSprite;
	public Sprite tileSprite;
	public Image panelImage;
	public Sprite frameSprite;
	public Sprite glowSprite;
	public Sprite iconSprite;
	public int[][] slotTable;
	public Sprite cursorSprite;
	public int[][] pathTable;
	public Sprite flagSprite;
	public int[] orderList;
	public Sprite badgeSprite;
	public Image hintImage;
	public Image titleImage;
	public boolean pending;
	public Sprite leftSprite;
	public Sprite rightSprite;
	public int stepTimer;
	public int targetX;
	public int targetY;

	/**
	 * Four x,y pairs read flat: (219,616), (259,566), (321,566), (361,616).
	 */
	public int[] hotspotPositions = { 219, 616, 259, 566, 321, 566, 361, 616 };
	private boolean released = false;
	/**
	 * -2 is the starting value for the selection and slot fields, distinct from -1 and from any
	 * valid index.
	 */
	public int selectedSlot = -2;
	public int selectedRow = -2;
	public int selectedCol = -2;
	public int pickedSlot = -2;
	public int droppedSlot = -2;
	/**
	 * Each row holds two points, x1,y1 then x2,y2, e.g. from (346,28) to (323,71).
	 */
	public int[][] arrowSegments = { { 346, 28, 323, 71 }, { 298, 48, 290, 92 } };

	public StoryScene(Game owner) {
		super(owner);
	}

	private void stepStart(final Graphics g) {
		switch (stepIndex) {
			case 0:
				if (drawTalkEntry(g)) {
					stepIndex++;
				}
				break;
			case 1:
				if (RandomUtil.checkTap(g)) {
					setActorPos(1,150,186);
					setStepFrame(1,5);
					game.sceneDone = true;
				}
				break;
		}
	}

	/**
	 * Steps 2 and 5 only call playOrWait and never change stepIndex here, so leaving them depends
	 * on code outside this method.
	 */
	private void stepRound(final Graphics g) {
		switch (stepIndex) {
			case 0:
				if (playOrWait(g, 8)) {
					stepIndex = -1;
				}
				break;
			case -1:
				if (walkPlayerUp(1,198)) {
					stepIndex = -2;
				}
				break;
			case -2:
				if (playOrWait(g, 12)) {
					stepIndex = -20;
				}
				break;
			// Entered only after script 12 has finished. It runs for a single frame, setting
			// position and frame before script 15 starts.
			case -20:
				setPosY(1, 4);
				setStepFrame(1, 4);
				stepIndex = 1;
				break;
			case -3:
				setPosY(1, 0);
				setStepFrame(1, 5);
				stepIndex = 2;
				break;
			case 1:
				if (playOrWait(g, 15)) {
					stepIndex = -3;
				}
				break;
			case 2:
				// The result is ignored, so this step repeats every frame until stepIndex is set
				// elsewhere.
				playOrWait(g,18);
				break;
			case 3:
				if (drawEffectIndex(g,4)) {
					stepIndex = 4;
				}
				break;
			case 4:
				if (tickWait(slotCount)) {
					stepIndex = 5;
				}
				break;
			case 5:
				playOrWait(g,19);
				break;
			case 6:
				setStepFrame(1, 4);
				setPosY(1, 4);
				stepIndex = 7;
				break;
			case 7:
				if (drawTalkEntry(g)) {
					stepIndex = 8;
				}
				break;
			case 8:
				if (RandomUtil.checkTap(g)) {
					game.switchScene(11,1);
				}
				break;
		}
	}

	/**
	 * Flow: 0,1 play a sprite; -2,-3 move the camera; 3,4 wait for effects; -5,5,-6,-7 hand over
	 * to 7..11, which end the scene.
	 */
	private void stepOpening(final Graphics g) {
		switch (stepIndex) {
			case -6:
				// moveCamera is called twice per frame, so the camera advances two increments each
				// frame. The second call's result decides when the target is reached, and removing
				// the first call halves the speed.
				moveCamera(0, -57);
				if (moveCamera(0, -57)) {
					stepIndex = -7;
				}
				break;
			case -7:
				if(drawEffectFrame(g, -2)){
					setPosX(2,0);
					setPosY(2,8);
					stepIndex = 7;
				}
				break;
			case 0:
				if (playOrWait(g, 4)) {
					setSpriteFrame(0,0);
					setSpriteVisibility(0,true);
					stepIndex =1;
				}
				break;
			case 1:
				drawTap(g);
				if(isSpriteFinished(0)){
					setSpriteVisibility(0,false);
					stepIndex = -2;
				}
				break;
			case -2:
				if(drawEffectIndex(g,-2)){
					stepIndex = -3;
				}
				break;
			case -3:
				moveCamera(0, -5);
				if (moveCamera(0, -5)) {
					setActorFrameDirect(0, 1);
					setActorVisibleFlag(0, true);
					setPosX(2, 42);
					setPosY(2, -110);
					stepIndex = 3;
				}
				break;
			case 3:
				scrollByDelta(-5, FrameTimer.delta);
				drawTap(g);
				// Waits for the last frame of effect sprite 0 rather than a finished flag. If the
				// sprite skips or wraps past frameCount()-1 in one update, this step never
				// advances.
				if (game.effectLayer.sprites[0].frame == game.effectLayer.sprites[0].frameCount() - 1) {
					setActorFrameDirect(0,0);
					stepIndex = 4;
				}
				break;
			case 4:
				scrollByDelta(-5, FrameTimer.delta);
				drawTap(g);
				if(tickWait(dialogHeight)){
					stepIndex = -5;
				}
				break;
			case -5:
				// Two waits in a row (dialogHeight, then dialogWidth) add up to the total pause
				// before script 13.
				if(tickWait(dialogWidth)){
					stepIndex = 5;
				}
				break;
			case 5:
				if(playOrWait(g,13)){
					setActorVisibleFlag(0,false);
					stepIndex = -6;
				}
				break;
			case 7:
				if(playOrWait(g,18)){
					// mapView layer 0 is made visible before sprite 3 is hidden and repositioned,
					// so the switch happens within the same frame.
					game.mapView.layers[0].mainSprite.visible = true;
					setSpriteVisible(3,false);
					setPosY(3,15);
					setPosX(3,-2);
					stepIndex = 8;
				}
				break;
			case 8:
				if(playOrWait(g,25)){
					stepIndex = 9;
				}
				break;
			case 9:
				setStepFrame(1, 7);
				stepIndex = 10;
				break;
			case 10:
				if(drawTalkEntry(g)){
					stepIndex = 11;
				}
				break;
			case 11:
				if(RandomUtil.checkTap(g)){
					setCameraPos(0, -57);
					setActorPos(1,216,252);
					game.hud.guide.setStage(3);
					game.sceneDone = true;
				}
				break;
		}
	}

	/**
	 * Positive steps 0..13 come first, then -14, 14, -15 and 15..24. Step 9 (playOrWait 7) and
	 * step 0 never advance by themselves.
	 */
	private void stepDealing(final Graphics g) {
		switch (stepIndex) {
			case -15:
				setActorFrameDirect(0, 5);
				setActorFrameDirect(1, 5);
				setStepFrame(3, 5);
				setActorFrameDirect(2, 13);
				setPosY(3, 2);
				stepIndex = 15;
				break;
			case -14:
				// Same double-call pattern as moveCamera: two scroll increments per frame, and
				// only the second call's result is checked.
				scrollVertical(-62);
				if (scrollVertical(-62)) {
					stepIndex = 14;
				}
				break;
			case 14:
				if (playOrWait(g, 9)) {
					stepIndex = -15;
				}
				break;
			case 15:
				if (playOrWait(g, 10)) {
					setFrameLink(0,0,264,265);
					setSpriteFrame(0,0);
					setActorVisibleAt(0, 0, true);
					stepIndex = 16;
				}
				break;
			case 16:
				drawTap(g);
				if(isSpriteFinished(0)){
					setActorVisibleAt(0, 0, false);
					// guideSprite is reset to action 0 and made visible here, because steps 18 and
					// 19 draw and update it every frame without checking visibility.
					guideSprite.setPosition(264,116);
					guideSprite.setAction(0);
					guideSprite.visible = true;
					stepIndex = 18;
				}
				break;
			case 18:
				scrollByDelta(-62, FrameTimer.delta);
				guideSprite.draw(g);
				guideSprite.update();
				// guideSprite is drawn before update(), so the frame tested here is the one after
				// the draw. Frame 4 is the point where actor 3 is hidden and effect 7 starts.
				if (guideSprite.frame == 4) {
					setActorVisibleFlag(3, false);
					setActorFrameDirect(7,0);
					setActorVisibleFlag(7,true);
					stepIndex = 19;
				}
				break;
			case 19:
				scrollByDelta(-62, FrameTimer.delta);
				// Effect 7 is hidden as soon as it reaches its last frame, independent of
				// guideSprite. guideSprite alone decides when step 20 begins.
				if(game.effectLayer.sprites[7].frame == game.effectLayer.sprites[7].frameCount()-1){
					setActorVisibleFlag(7,false);
				}
				guideSprite.draw(g);
				guideSprite.update();
				if(guideSprite.frame == guideSprite.frameCount() -1){
					guideSprite.visible = false;
					stepIndex = 20;	
				}
				break;
			case 20:
				if(tickWait(slotCount)){
					setActorFrameDirect(0,4);
					setActorFrameDirect(1,4);
					setActorFrameDirect(2,12);
					stepIndex = 21;
				}
				break;
			case 0:
				playOrWait(g,2);
				break;
			case 1:
				if(drawEffectSprites(g,new int[]{0,1,2})){
					stepIndex = 3;
				}
				break;
			case 3:
				if(playOrWait(g,5)){
					setSpriteFrame(0,0);
					setActorVisibleAt(0, 0, true);
					stepIndex = 4;
				}
				break;
			case 4:
				drawTap(g);
				if(isSpriteFinished(0)){
					setActorVisibleAt(0, 0, false);
					stepIndex = 5;
				}
				break;
			case 5:
				if(drawEffectNodes(g,new int[]{0,1,2})){
					setActorTarget(0,229,237);
					setActorTarget(1,299,237);
					setActorTarget(2,264,257);
					setActorFrameDirect(0,4);
					setActorFrameDirect(1,4);
					setActorFrameDirect(2,12);
					stepIndex = 6;
				}
				break;
			case 6:
				if (isReady()) {
					stepIndex = 7;
				}
				break;
			case 7:
				scrollByDelta(-32,FrameTimer.delta);
				guideSprite.draw(g);
				guideSprite.update();
				if(guideSprite.frame == 4){
					setSpriteVisible(1,false);
					setActorFrameDirect(6,3);
					setActorVisibleFlag(6,true);
					stepIndex = 8;
				}
				break;
			case 8:
				scrollByDelta(-32,FrameTimer.delta);
				if(game.effectLayer.sprites[6].frame == game.effectLayer.sprites[6].frameCount()-1){
					setActorVisibleFlag(6,false);
				}
				guideSprite.draw(g);
				guideSprite.update();
				if(guideSprite.frame == guideSprite.frameCount() -1){
					setStepFrame(2,4);
					setStepFrame(3,4);
					setPosY(2,2);
					guideSprite.visible = false;
					stepIndex = 9;
				}
				break;
			case 9:
				playOrWait(g,7);
				break;
			case 10:
				// Double call: the player walks two increments per frame, and only the second
				// result is used.
				walkPlayerDown(2,292);
				if(walkPlayerDown(2,292)){
					stepIndex = 11;
				}
				break;
			case 11:
				if(drawEffectIndex(g,-2)){
					stepIndex = 13;
				}
				break;
			case 13:
					if(drawEffectSprites(g,new int[]{0,1,2})){
						stepIndex = -14;
					}
				break;
			case 21:
				if(playOrWait(g,18)){
					stepIndex = 22;
				}
				break;
			case 22:
				setStepFrame(3,4);
				stepIndex = 23;
				break;	
			case 23:
				if(drawTalkEntry(g)){
					stepIndex = 24;
				}
				break;
			case 24:
				if(RandomUtil.checkTap(g)){
					// Sprites are released before sprites 1 and 2 are shown again and the scene
					// switches to 22.
					releaseSprites2();
					setSpriteVisible(1,true);
					setSpriteVisible(2,true);
					game.switchScene(22,1);
				}
				break;
		}
	}
	
	private void stepSaving(final Graphics g) {
		switch (stepIndex) {
			case -1:
					drawTap(g);
					if (tickWait(slotCount)) {
						stepIndex = 2;
					}
					break;
			case 0:
				// Step 0 never changes stepIndex here, so playTalkScene runs every frame until it
				// moves the step on itself.
				String ti2[] = {"有种不好预感的说～","安全第一,存个档吧?","保存成功!"};
				int[] ti3 = new int[8];
				// ti3 gives index 2 no value, so it stays 0. Values 5 and 6 (100,212) match the
				// x,y form of the actor positions elsewhere, and tis[1] = -24 matches the camera y
				// offsets used by setCameraPos.
				ti3[0] = 7;
				ti3[1] = 3;
				ti3[3] = 1;
				ti3[4] = 2;
				ti3[5] = 100;
				ti3[6] = 212;
				ti3[7] = 7;
				int[] tis = new int[2];
				tis[1] = -24;
				playTalkScene(g,ti2, ti3, tis);
				break;
			case 1:
				// Actors 2 and 3 walk alongside actor 1, but only actor 1 reaching x 226 ends this
				// step. If either follower is slower, it is left wherever it stopped.
				walkPlayerRight(2,201);
				walkPlayerRight(3,201);
				if(walkPlayerRight(1,226)){
					stepIndex = -1;
				}
				break;
			case 2:
				if(drawEffectNodes(g,new int[]{-1,-2,-3})){
					setActorPos(1,231,271);
					setActorPos(2,206,291);
					setActorPos(3,256,291);
					
					setStepFrame(1, 5);
					setStepFrame(2, 5);
					setStepFrame(3, 5);
					stepIndex = 3;
				}
				break;
			case 3:
				if (isReady()) {
					stepIndex = 4;
				}
				break;
			case 4:
				// Three x,y pairs for sprites 0,1,2: (220,184), (186,218), (252,232).
				int[] tix = { 220, 184, 186, 218, 252, 232 };
				scrollByDelta(0, FrameTimer.delta);
				if(playSpriteGroup(g,new int[]{0,1,2},tix,false,4)){
					stepIndex = 5;	
				}
				break;
			case 5:
				if (isReady()) {
					stepIndex = 6;
				}
				break;
			case 6:
				if(drawEffectSprites(g,new int[]{0,1,2})){
					stepIndex = 7;
				}
				break;
			case 7:
				if(drawEffectSprites(g,new int[]{-1,-2,-3})){
					stepIndex = 8;	}
				break;
			case 8:
				// Actors 101 and 102 are started every frame while this step lasts. Only actor
				// 100's completion advances the step.
				setActorAnimation(101,0);
				setActorAnimation(102,0);
				if(setActorAnimation(100,0)){
					setPosY(3,20);
					stepIndex = 9;
				}
				break;
			case 9:
				if(playOrWait(g,4)){
					stepIndex = 10; 
				}
				break;
			case 10:
				if (setActorAnimation(0, 1)) {
					stepIndex = -11;
				}
				break;
			case -11:
				// Target (0,0) is called twice per frame, and the second result is the gate, as
				// with the other moveCamera steps.
				moveCamera(0, 0);
				if (moveCamera(0, 0)) {
					setSpriteFrame(0, 0);
					setSpriteVisibility(0, true);
					setActorY(0, 8);
					stepIndex = 11;
				}
				break;
			case 11:
				drawTap(g);
				if (isSpriteFinished(0)) {
					setSpriteVisibility(0, false);
					setSpriteFrame(1, 0);
					setSpriteVisibility(1, true);
					placeActor(2,161,226);
					placeActor(3,301,226);
					stepIndex = 13;	
				}
				break;
			case 13:
				scrollByDelta(0, FrameTimer.delta);
				// A fixed 30-tick wait. The other waits here use slotCount, dialogHeight or
				// dialogWidth.
				if(tickWait(30)){
					setSpriteVisibility(1,false);
					setSpriteFrame(2, 0);
					setSpriteFrame(3,1);
					setSpriteVisibility(2,true);
					setSpriteVisibility(3,true);
					setActorVisibleFlag(3,true);
					stepIndex = 15;
				}
				break;
			case 15:
				drawTap(g);
				scrollByDelta(0, FrameTimer.delta);
				if(tickWait(dialogHeight)){
					stepIndex = 16;	
				}
				break;
			case 16:
				if(tickWait(dialogWidth)){
					stepIndex = 17;
				}
				break;
			case 17:
				if(playOrWait(g,6)){
					stepIndex = 18;
				}
				break;
			case 18:
				if(drawTalkEntry(g)){
					stepIndex = 19;
				}
				break;
			case 19:
				drawFadeTransition(g);
				break;
		}
	}

	private void stepDrawing(final Graphics g) {
		switch(stepIndex){
			case 0:
				// Only actor 1 reaching y 220 advances the step, so actors 2 and 3 may still be
				// walking when script 13 begins.
				walkPlayerUp(2,220);
				walkPlayerUp(3,200);
				if(walkPlayerUp(1,220)){
					stepIndex = 1;	
				}
				break;
			case 1:
				if(playOrWait(g,13)){
					stepIndex = -2;
				}
				break;
			case -2:
				setStepFrame(3,4);
				stepIndex = 2;
				break;
			case 2:
				if(playOrWait(g,17)){
					stepIndex = -3;		
				}
				break;
			case -3:
				setStepFrame(3,5);
				stepIndex = 3;
				break;
			
			case 3:
				// Steps 3 and 5 only play scripts; reaching steps 4 and 6 relies on stepIndex
				// being set from outside this method.
				playOrWait(g,29);
				break;
			case 4:	
				walkPlayerDown(2,440);
				if(walkPlayerDown(1,440)){
					stepIndex =5;
				}
				break;
			case 5:
				playOrWait(g,30);
				break;
			case 6:
				if(walkPlayerUp(3,190)){
					stepIndex = 7;
				}
				break;
			case 7:
				if(drawTalkEntry(g)){
					stepIndex = 8;
				}
				break;
			case 8:
				if(RandomUtil.checkTap(g))
					game.switchScene(11,1);
				break;
		}
	}

	private void stepChoice(final Graphics g) {
		switch (stepIndex) {
			case 0:
				if(playOrWait(g,2)){
					stepIndex =1;
				}
				break; 
			case 1:
				String[] ap = {"练练再来","准备好了"};
				String[] ic = new String[2];
				int[] idel = new int[]{-1,-1};
				playChoice(g, ap, ic, idel);
				break;
			case 2:
				// choiceIndex 0 leads to the checkpoint path (-2). 1 leads to the save talk (3).
				// Any other value keeps step 2 checking again each frame.
				if(choiceIndex == 0){
					stepIndex = -2;
					break;
				}
				if(choiceIndex == 1)
					stepIndex = 3;
				break;
			case -2:
				if(RandomUtil.checkTap(g)){
					setCameraPos(0, -82);
					setActorPos(1,304,288);
					setStepFrame(1,5);	
					// Checkpoint 75 is written before sceneDone is set, so the value is already
					// stored when the scene ends.
					Progress.checkpoint = 75;
					game.sceneDone = true;
				}
				break;
			case 3:
				String ti2[] = {"谨慎一些总是好的～","安全第一,存个档吧?","保存成功!"};
				int[] ti3 = new int[8];
				// Same layout as the earlier save talk, but with actor 5 at (304,206) and camera y
				// -82.
				ti3[0] = 5;
				ti3[1] = 3;
				ti3[3] = 1;
				ti3[4] = 2;
				ti3[5] = 304;
				ti3[6] = 206;
				ti3[7] = 5;
				int[] tis = new int[2];
				tis[1] = -82;
				playTalkScene(g,ti2, ti3, tis);
				break;
			case 4:
				if(drawEffectSprites(g,new int[]{0,1,2,3,4})){
					stepIndex = 5;
				}
				break;
			case 5:
				if(playOrWait(g,4)){
					stepIndex = 6;
				}
				break;
			case 6:		
				if(setActorAnimation(4,1)){
					setActorY(4, 10);
					stepIndex = 7;
				}
				break;
			case 7:
				if(playOrWait(g,5)){
					stepIndex = 8;
				}
				break;
			case 8:
				setActorAnimation(101,0);
				setActorAnimation(102,0);
				if(setActorAnimation(100,0)){
					stepIndex = 9;
				}
				break;
			case 9:
				if(drawTalkEntry(g)){
					stepIndex = 10;
				}
				break;
			case 10:
				drawFadeTransition(g);
				break;
		}
	}

	private void stepEnding(final Graphics g) {
		switch (stepIndex) {
			case 0:
				if(drawTalkEntry(g)){
					stepIndex = 1;
				}
				break;
			case 1:
				if(RandomUtil.checkTap(g)){
					setCameraPos(0, -260);
					setActorPos(1,221,454);
					setStepFrame(1,5);
					game.sceneDone = true;
				}
				break;
		}
	}
	
	private void stepMelding(final Graphics g) {
		switch (stepIndex) {
			case 0:
				walkPlayerLeft(2,205);
				walkPlayerLeft(3,205);
				if(walkPlayerLeft(1,180)){
					stepIndex = 1;
				}
				break;
			case 1:
				drawTap(g);
				if(tickWait(slotCount)){
					stepIndex = 2;
				}
				break;
			case 2:
				if(drawEffectNodes(g,new int[]{-1,-2,-3})){
					setStepFrame(1, 5);
					setStepFrame(2, 5);
					setStepFrame(3, 5);
					setActorPos(1, 159, 221);
					setActorPos(2, 134, 241);
					setActorPos(3, 184, 241);
					stepIndex = 3;
				}
				break;
			case 3:
				if (isReady()) {
					stepIndex = 4;
				}
				break;
			case 4:
				// Three x,y pairs for sprites 0,1,2: (158,126), (125,172), (194,172).
				int[] tix = { 158, 126, 125, 172, 194, 172 };
				scrollByDelta(-20, FrameTimer.delta);
				if(playSpriteGroup(g,new int[]{0,1,2},tix,false,4)){
					stepIndex = 5;	
				}
				break;
			case 5:
				if (isReady()) {
					stepIndex =6;
				}
				break;
			case 6:
				if(drawEffectSprites(g,new int[]{0,1,2,3,4})){
					stepIndex = 7;
				}
				break;
			case 7:
				if(drawEffectSprites(g,new int[]{-1,-2,-3})){
					stepIndex = 8;	}
				break;
			case 8:
					// Only ever plays script 2; step 9 must be entered from outside.
					playOrWait(g,2);
				break;
			case 9:
				setActorAnimation(101,0);
				setActorAnimation(102,0);
				if(setActorAnimation(100,0)){
					setPosX(1, -2);
					stepIndex = 10;
				}
				break;
			case 10:
				if(drawTalkEntry(g)){
					stepIndex = 11;
				}
				break;
			case 11:
				drawFadeTransition(g);
				break;
			default:
				break;
		}
	}

	private void stepDiscard(final Graphics g) {
		switch (stepIndex) {
			case 0:
				if (tickWait(dialogWidth)) {
					setSpriteVisible(3, true);
					stepIndex = 1;
				}
				break;
			case 1:
				if (walkPlayerDown(3, 197)) {
					stepIndex = 2;
				}
				break;
			case 2:
				if(drawTalkEntry(g)){
					stepIndex = 3;
				}
				break;
			case 3:
				if(RandomUtil.checkTap(g)){
					setCameraPos(0, -50);
					setActorPos(1,312,252);
					setStepFrame(1,4);
					game.sceneDone = true;
				}
				break;
		}
	}

	private void stepWaiting(final Graphics g) {
		switch (stepIndex) {
			case 0:
				if(fadeOutTextPage(g)){
					game.inputBlocked = false;
					stepIndex = 1;
				}
				break;
			case 1:
				// Input is unblocked once the text page has faded, so that this any-key check can
				// respond.
				if(RandomUtil.checkAnyKey(g)){
					stepIndex = 2;
				}
				break;
			case 2:
				if(drawTalkEntry(g)){
					stepIndex = 3;
				}
				break;
			case 3:
				if(RandomUtil.checkTap(g)){
					setActorPos(1,120,624);
					setStepFrame(1,7);
					// This last case has no break; it is the final case, so nothing falls through.
					game.sceneDone = true;
				}
		}
	}
	private void stepFinishing(final Graphics g) {
		switch (stepIndex) {
			case 0:
				if(playOrWait(g,1)){
					stepIndex = -1;
				}
				break;
			case -1:
				setStepFrame(1,4);
				setPosY(1,4);	
				stepIndex = 1;
				break;	
			case 1:						
				if(drawTalkEntry(g)){
					stepIndex = 2;
				}		
				break;
			case 2:
					if(RandomUtil.checkTap(g)){
						setCameraPos(0, -376);
						setActorPos(1,440,612);
						setStepFrame(1,5);
						game.sceneDone = true;
					}
				break;
		}
	}
}
