/*
 * Plays the scripted story cutscenes on top of the map. Progress.step is the chapter key. init
 * calls one setup method, which frames the camera with refreshView, loads a talk set with
 * loadTalk, places party actors with moveActor and creates the sprites, images and point tables
 * its script reads. drawOverlay then calls the matching script each time it is called, while draw
 * only paints the hint panel for chapter 21. A script ends by setting game.sceneDone, calling
 * game.changeMap, handing over to drawFadeTransition, or copying game.world.savedState back into
 * game.world.state; some also change the party, ActorStats or Progress.step on the way. Release
 * methods null the sprite fields that setup methods create, so a script must only run after the
 * setup for the same chapter.
 */
package unnamed;

import com.engine.ui.graphics.Graphics;
import com.engine.ui.graphics.Image;

/**
 * Scripted scene steps; each step method is a switch on stepIndex that runs one branch per frame
 * and moves stepIndex forward once that branch's action reports completion. Negative indices are
 * extra steps inserted between the positive ones, so the order is set by the assignments and not
 * by the numbers.
 * <p>
 * Scene scripts for a set of chapters. init picks the setup by Progress.step, and drawOverlay
 * advances the matching script by one step per call. Each script is a switch on stepIndex: every
 * case returns after at most one transition, so a step's work waits until the next frame.
 * <p>
 * 剧情场景 — 各段剧情过场的初始化与逐帧状态更新。
 * <p>
 * 剧情场景 — 按脚本段落执行的剧情演出，包含行走、对话、特效等。
 */
public final class StoryScene extends StoryScene2 {

	/**
	 * How far the black cover below y 115 has been pulled back in runOpeningPhase. Step -25 adds 2
	 * per call and moves on once scrollY reaches the height of backgroundImage2 plus 20; nothing
	 * in this class sets it back to 0.
	 */
	public int scrollY;
	/**
	 * Created in initScene and released by releaseSprites2. stepDealing draws, updates and reads
	 * the frame of this sprite itself in steps 7, 8, 18 and 19, so it must be non-null whenever
	 * those steps run.
	 */
	public Sprite guideSprite;
	/**
	 * Alias of gSpriteA, set by loadResources. drawScrollingBackdrop stamps it at the two points
	 * held in buttonRects[0].
	 */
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
	 * Four x,y pairs read by runStage. Each pair is drawn shifted by -85 and -361, so the first
	 * highlight lands at (219 - 85, 616 - 361) = (134, 255). releaseSprites3 sets the array to
	 * null.
	 */
	public int[] hotspotPositions = { 219, 616, 259, 566, 321, 566, 361, 616 };
	/**
	 * Guard for releaseSprites3. runStage calls that method on every frame of step 24; once this
	 * flag is true, later calls do nothing, including the System.gc call.
	 */
	private boolean released = false;
	public int selectedSlot = -2;
	public int selectedRow = -2;
	public int selectedCol = -2;
	public int pickedSlot = -2;
	public int droppedSlot = -2;
	public int[][] arrowSegments = { { 346, 28, 323, 71 }, { 298, 48, 290, 92 } };
    /**
     * Two rows read by drawScrollingBackdrop: row 0 holds two x,y points for markerSprite and row
     * 1 two points for cancelButton, and each y is shifted by clipIndex when drawn.
     * releaseResources nulls both rows and then the array.
     */
    public int[][] buttonRects = {{346, 28, 323, 71}, {298, 48, 290, 92}};

    public int lastChoice;

    public Sprite dialogPanel;

    /**
     * Transition sprite created by enterCgScene with animation 0. drawTransitionFrame only reads
     * its frame and animation; updateScene1 is what draws and advances it, from step 12 on.
     */
    public Sprite bianSprite;//边的

    /**
     * Created by enterCgScene at (348, 124). drawTransitionFrame draws it while its frame is below
     * 7 and sets its x to 347, 349 or 348 depending on bianSprite's frame.
     */
    public Sprite bottomBanner;

    /**
     * Created by enterCgScene at (348, 165). drawTransitionFrame draws and advances it on every
     * call until its frame is 5.
     */
    public Sprite ddSprite;

    /**
     * Frame sprite for drawSpriteAt. Its animation index is set to the number of rows shown minus
     * one, so a two-row window uses animation 1.
     */
    public Sprite choiceMenu;

    /**
     * Tall image that drawSpriteAt shows through a clip window, 18 pixels per row. Loaded by
     * enterCgScene and dropped by releaseSprites.
     */
    public Image centerPile;

    /**
     * Horizontal offset added to the centre x of cgPicture1 in updateScene1. drawTransitionFrame
     * sets it to -1, 1 or 0 by bianSprite frame; updatePhotoScene adds 12 at step -101 or 6 at
     * step 10.
     */
    public int delay;

    /**
     * Receives LayerMap.slots[2][4] in readSlotsFromLayer, the last of the five values copied out
     * of row 2. The starting -2, like a stored -1, is skipped when ids are passed to handleKey.
     */
    public int endY = -2;

    public int markerIndex = -2;
    /**
     * Vertical bob offset for drawScrollingBackdrop. Traced from 0, successive calls store 1, 2,
     * 3, 4, then 3, 2, 1, 0, -1, then 0 again. handReady flips at 4 and again at the reset.
     */
    public int clipIndex;
    public int phase;
    /**
     * Loaded by enterCgScene. updateScene1 draws it centred at y 20 while stepIndex is between 10
     * and 59. Dropped by releaseSprites.
     */
    public Image cgPicture1;
    /**
     * Second picture loaded by enterCgScene. updateScene1 draws it centred at y 20 for steps 67 to
     * 70.
     */
    public Image backgroundImage3;
    /**
     * Alias of panelImage, set in loadResources. drawScrollingBackdrop centres it at y 125, and
     * runOpeningPhase uses its height to size the black cover it pulls back.
     */
    public Image backgroundImage2;
    /**
     * Alias of equipIcon. drawScrollingBackdrop draws it at x 270, with y 10 plus the bob offset.
     */
    public Image discardPile;
    /**
     * Direction flag for the clipIndex bob: false while the offset rises, true while it falls.
     */
    public boolean handReady;
    /**
     * Second sprite built from the /other/g files by loadResources, using animation 1. It is drawn
     * at the buttonRects[1] points and released by releaseResources.
     */
    public Sprite cancelButton;
    public int sceneStage;
    public int timer;
    public int firstChoice = -2;
    public int secondChoice = -2;
    public int thirdChoice = -2;
    public int fourthChoice = -2;
    public int counter;
    /**
     * Receives LayerMap.slots[2][3] in readSlotsFromLayer. Until then it holds -2, which, like -1,
     * is not passed to handleKey.
     */
    public int introPhase = -2;
    public int stageIndex;
    /**
     * Created by loadStageEleven at (205, 207). runStage makes it visible at step 15, updateMagic
     * draws it only while stepIndex is 16, and releaseSprites3 drops it.
     */
    public Sprite hintPanel;
    /**
     * Created hidden by loadStageEleven. Once stepIndex passes 12, runStage shows it and stamps it
     * at every hotspotPositions pair on each call.
     */
    public Sprite highlight;
    /**
     * Created by loadStageFourteen with animation 1. runStageThree stamps it at each cursorPoints
     * entry in steps 27 and -28 and waits for its last frame; releaseEffects drops it.
     */
    public Sprite cursor;
    // x/y pairs where the cursor sprite is stamped during the stage three fade
    public int[][] cursorPoints;
    public int waitTicks;
    /**
     * Receives LayerMap.slots[2][2] in readSlotsFromLayer. It is handed to handleKey unless it is
     * -1 or -2.
     */
    public int lastAnimB = -2;
    public int lastActionId = -2;
    public int lastTargetId = -2;
    /**
     * Created by setupOpening with animation 0. runEndPhase stamps it at the cursorSlots points,
     * switches it to animation 1 after its last frame, and drops it at step 19.
     */
    public Sprite helpLabel;
    public int selectedIndex = -2;
    /**
     * Nine x,y pairs copied from setupOpening's local table. runEndPhase walks it two entries at a
     * time and sets it to null at step 19.
     */
    public int[] cursorSlots;
    /**
     * Created by loadStageSeventeen with animation 1. runPlayPhase stamps it at each cellRects
     * point in steps 14 and -15, and releaseSprites4 drops it.
     */
    public Sprite backSprite;
    /**
     * 剧情走动速度
     */
    private static final int STORY_SCROLL_STEP = 20;
    /**
     * 剧情走动速度（加快版）
     */
    private static final int STORY_SCROLL_STEP_FAST = 29;
    /**
     * Like the two constants above, this value is only used negated as the first bounceVertical
     * argument: -20 in updateStageOne, -29 in updateStageThree and -5 in updateStageFive step 3.
     * Other scripts pass literal values such as -5 or -376 in the same position.
     */
    private static final int STORY_SCROLL_STEP_SKIP = 5;

    /**
     * Receives ActorStats.extraB[1] in resetTiles and is passed as the last initActor argument for
     * actor 1.
     */
    public int delayFrames;
    /**
     * Five x,y points set by loadStageFourteen. The same array object is stored in cursorPoints,
     * which runStageThree reads. releaseEffects nulls each row and then this field.
     */
    public int[][] cursorPath;
    /**
     * Created by setupBattleIntro at (408, 174) with animation 1. updateStageOne shows it at step
     * -4, replays it from three more positions in steps 5 to 7 and hides it at step 8;
     * releaseXgSprite drops it.
     */
    public Sprite heroSprite;

    /**
     * Loaded by loadResources from /ui/eq10 and aliased as discardPile.
     */
    public Image equipIcon;

    /**
     * Sprite built from the /other/g files by loadResources, using animation 0. It is aliased as
     * markerSprite, and releaseResources drops it.
     */
    public Sprite gSpriteA;
    /**
     * Wipe distance in pixels for wipeInPanels and wipeOutPanels, kept between 0 and half the
     * screen height. resetTiles also uses it to carry ActorStats.extraB[0] into initActor.
     */
    public int offsetY;

    /**
     * Receives LayerMap.slots[2][0] in readSlotsFromLayer. The starting -2 and a stored -1 both
     * count as "no id".
     */
    public int hideY = -2;
    /**
     * Receives LayerMap.slots[2][1] in readSlotsFromLayer. It is checked against -1 and -2 the
     * same way before handleKey.
     */
    public int pendingSlot = -2;

    public int progress;
    public Sprite mainSprite;
    // 坐标网格
    public int[][] cellRects;
    public int sceneId;
    public int loopCount;
    public int nextStep = -2;
    public int pendingStep = -2;


	/**
	 * No chapter setup happens here. init builds the layout later from Progress.step, so the
	 * sprite fields stay null until then.
	 */
	public StoryScene(BaseScene owner) {
		super(owner);
	}

	/**
	 * Chapter 71 script, set up by initThirdLayout. It plays the talk entry, then on the fade puts
	 * actor 1 at (150, 186) with step frame 5 and sets game.sceneDone. stepIndex stays at 1
	 * afterwards, so the fade call repeats on later calls.
	 */
	private void stepStart(final Graphics g) {
		switch (stepIndex) {
			case 0:
				if (drawTalkEntry(g)) {
					stepIndex++;
				}
				break;
			case 1:
				if (RandomUtil.fadeOut(g)) {
					setActorPos(1,150,186);
					setStepFrame(1,5);
					game.sceneDone = true;
				}
				break;
		}
	}

	/**
	 * Steps 2 and 5 only call drawTalkScene and never change stepIndex here, so leaving them depends
	 * on code outside this method.
	 */
	private void stepRound(final Graphics g) {
		// Chapter 79 script, set up by loadStageFive. The inserted negative cases give the order
		// 0, -1, -2, -20, 1, -3, 2. Step -20 applies setPosY(1, 4) and setStepFrame(1, 4) before
		// talk scene 15, and -3 sets them to 0 and 5 before talk scene 18.
		switch (stepIndex) {
			case 0:
				if (drawTalkScene(g, 8)) {
					stepIndex = -1;
				}
				break;
			case -1:
				if (walkPlayerUp(1,198)) {
					stepIndex = -2;
				}
				break;
			case -2:
				if (drawTalkScene(g, 12)) {
					stepIndex = -20;
				}
				break;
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
				if (drawTalkScene(g, 15)) {
					stepIndex = -3;
				}
				break;
			case 2:
				drawTalkScene(g,18);
				break;
			// No case in this switch sets stepIndex to 3 or 6. The runs 3, 4, 5 and 6, 7, 8 start
			// only when stepIndex is given those values outside it.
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
				drawTalkScene(g,19);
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
				if (RandomUtil.fadeOut(g)) {
					// This script ends with changeMap(11, 1) instead of game.sceneDone. The same
					// map change ends stepDrawing, runSecondSceneScript and updateScene3.
					game.changeMap(11,1);
				}
				break;
		}
	}

	/**
	 * Chapter 93 script, set up by initStageFive. The order is 0, 1, -2, -3, 3, 4, -5, 5, -6, -7,
	 * 7, 8, 9, 10, 11. The negative cases hold the camera moves and waits inserted between the
	 * positive ones.
	 */
	private void stepOpening(final Graphics g) {
		switch (stepIndex) {
			case -6:
				// moveCamera is called twice on each frame of this step and only the second call's
				// result is tested. The target y -57 is also what step 11 passes to refreshView
				// and what initStageFive used.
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
				if (drawTalkScene(g, 4)) {
					setSpriteFrame(0,0);
					setSpriteVisibility(0,true);
					stepIndex =1;
				}
				break;
			case 1:
				// drawTap runs on each frame while effect sprite 0 plays. isSpriteFinished(0) is
				// the only exit; after it the sprite is hidden and the script goes to the inserted
				// step -2.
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
				// Steps 3 and 4 both call bounceVertical with the same arguments. The bounce
				// therefore keeps going from the wait on sprite 0's last frame into the
				// dialogHeight wait.
				bounceVertical(-5, Config.moveStep);
				drawTap(g);
				// Waits for the last frame of effect sprite 0 rather than a finished flag. If the
				// sprite skips or wraps past getFrameCount()-1 in one update, this step never
				// advances.
				if (game.spriteSet.sprites[0].frame == game.spriteSet.sprites[0].getFrameCount() - 1) {
					setActorFrameDirect(0,0);
					stepIndex = 4;
				}
				break;
			case 4:
				bounceVertical(-5, Config.moveStep);
				drawTap(g);
				// Step 4 keeps the bounce running while it waits dialogHeight ticks. Step -5 then
				// waits another dialogWidth ticks without it before talk scene 13.
				if(tickWait(dialogHeight)){
					stepIndex = -5;
				}
				break;
			case -5:
				if(tickWait(dialogWidth)){
					stepIndex = 5;
				}
				break;
			case 5:
				if(drawTalkScene(g,13)){
					// Hiding actor 0 pairs with step -3, which showed it at frame 1. Step -6 then
					// moves the camera before the effect frame at -7.
					setActorVisibleFlag(0,false);
					stepIndex = -6;
				}
				break;
			case 7:
				if(drawTalkScene(g,18)){
					// Shared sprite 0 is switched on through game.spriteSet directly; sprite 3 is
					// hidden and given setPosY(3, 15) and setPosX(3, -2) before talk scene 25.
					game.spriteSet.sprites[0].visible = true;
					setSpriteVisible(3,false);
					setPosY(3,15);
					setPosX(3,-2);
					stepIndex = 8;
				}
				break;
			case 8:
				if(drawTalkScene(g,25)){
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
				if(RandomUtil.fadeOut(g)){
					// On the fade, actor 1 is placed at (216, 252) and the party direction is set
					// to 3 before game.sceneDone. stepIndex stays at 11.
					refreshView(0, -57);
					setActorPos(1,216,252);
					game.world.party.direction = 3;
					game.sceneDone = true;
				}
				break;
		}
	}

	/**
	 * Positive steps 0..13 come first, then -14, 14, -15 and 15..24. Step 9 (drawTalkScene 7) and
	 * step 0 never advance by themselves.
	 */
	private void stepDealing(final Graphics g) {
		// Chapter 91 script, set up by initScene, which created guideSprite. This switch draws and
		// updates that sprite itself in steps 7, 8, 18 and 19 and releases it in step 24.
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
				// scrollVertical(-62) runs twice per frame and only the second result moves the
				// script on to talk scene 9. bounceVertical in steps 18 and 19 uses the same -62.
				scrollVertical(-62);
				if (scrollVertical(-62)) {
					stepIndex = 14;
				}
				break;
			case 14:
				if (drawTalkScene(g, 9)) {
					stepIndex = -15;
				}
				break;
			case 15:
				if (drawTalkScene(g, 10)) {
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
					// For the second pass, guideSprite is moved from its setup position (268, 201)
					// to (264, 116) and restarted at animation 0. The first pass in steps 7 and 8
					// used the sprite as initScene left it.
					guideSprite.setPosition(264,116);
					guideSprite.setAnimation(0);
					guideSprite.visible = true;
					stepIndex = 18;
				}
				break;
			case 18:
				bounceVertical(-62, Config.moveStep);
				guideSprite.draw(g);
				guideSprite.update();
				// Frame 4 of guideSprite is the cue: actor 3 is hidden and actor 7 starts from
				// frame 0 while guideSprite keeps playing.
				if (guideSprite.frame == 4) {
					setActorVisibleFlag(3, false);
					setActorFrameDirect(7,0);
					setActorVisibleFlag(7,true);
					stepIndex = 19;
				}
				break;
			case 19:
				bounceVertical(-62, Config.moveStep);
				// Actor 7 is hidden on its own last frame, separately from the guideSprite check
				// below, so the two can finish on different frames. Both checks run on every frame
				// of this step.
				if(game.spriteSet.sprites[7].frame == game.spriteSet.sprites[7].getFrameCount()-1){
					setActorVisibleFlag(7,false);
				}
				guideSprite.draw(g);
				guideSprite.update();
				// At its last frame guideSprite is only hidden, not released. Its image stays
				// loaded until releaseSprites2 runs at step 24.
				if(guideSprite.frame == guideSprite.getFrameCount() -1){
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
				drawTalkScene(g,2);
				break;
			case 1:
				// There is no case 2 in this switch, so step 1 jumps straight to 3 once the three
				// effect points are drawn.
				if(drawEffectPoints(g,new int[]{0,1,2})){
					stepIndex = 3;
				}
				break;
			case 3:
				if(drawTalkScene(g,5)){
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
					moveActorAt(0,229,237);
					moveActorAt(1,299,237);
					moveActorAt(2,264,257);
					setActorFrameDirect(0,4);
					setActorFrameDirect(1,4);
					setActorFrameDirect(2,12);
					stepIndex = 6;
				}
				break;
			case 6:
				// isReady always returns true, so this step costs exactly one frame between
				// placing the actors and starting the guideSprite pass.
				if (isReady()) {
					stepIndex = 7;
				}
				break;
			case 7:
				// The first pass bounces around -32 and uses guideSprite at animation 0 from
				// initScene. At frame 4 sprite 1 is hidden and actor 6 starts at frame 3.
				bounceVertical(-32,Config.moveStep);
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
				bounceVertical(-32,Config.moveStep);
				if(game.spriteSet.sprites[6].frame == game.spriteSet.sprites[6].getFrameCount()-1){
					setActorVisibleFlag(6,false);
				}
				guideSprite.draw(g);
				guideSprite.update();
				if(guideSprite.frame == guideSprite.getFrameCount() -1){
					setStepFrame(2,4);
					setStepFrame(3,4);
					setPosY(2,2);
					guideSprite.visible = false;
					stepIndex = 9;
				}
				break;
			case 9:
				drawTalkScene(g,7);
				break;
			case 10:
				// walkPlayerDown runs twice per frame toward y 292 for actor 2, and only the
				// second result ends the step.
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
					if(drawEffectPoints(g,new int[]{0,1,2})){
						stepIndex = -14;
					}
				break;
			case 21:
				if(drawTalkScene(g,18)){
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
				if(RandomUtil.fadeOut(g)){
					// releaseSprites2 drops guideSprite before the map change. Sprites 1 and 2 are
					// made visible again because step 7 hid sprite 1.
					releaseSprites2();
					setSpriteVisible(1,true);
					setSpriteVisible(2,true);
					game.changeMap(22,1);
				}
				break;
		}
	}
	
	/**
	 * Chapter 89 script, set up by initTutorial. Step 0 passes its three lines and the page arrays
	 * to playTalkScene on every frame without setting stepIndex, so step 1 begins only when
	 * stepIndex is moved outside this switch. After that the order is 1, -1, 2 to 10, -11, 11, 13,
	 * 15, 16, 17, 18, 19.
	 */
	private void stepSaving(final Graphics g) {
		switch (stepIndex) {
			case -1:
					drawTap(g);
					if (tickWait(slotCount)) {
						stepIndex = 2;
					}
					break;
			case 0:
				String lines[] = {"有种不好预感的说～","安全第一,存个档吧?","保存成功!"};
				int[] pages = new int[8];
				// pages gives index 2 no value, so it stays 0. Values 5 and 6 (100,212) match the
				// x,y form of the actor positions elsewhere, and pageArgs[1] = -24 matches the camera y
				// offsets used by setCameraPos.
				pages[0] = 7;
				pages[1] = 3;
				pages[3] = 1;
				pages[4] = 2;
				pages[5] = 100;
				pages[6] = 212;
				pages[7] = 7;
				int[] pageArgs = new int[2];
				pageArgs[1] = -24;
				playTalkScene(g,lines, pages, pageArgs);
				break;
			case 1:
				// Actors 2 and 3 walk toward x 201 on each frame, but only actor 1 reaching 226
				// ends the step. Actors 2 and 3 can still be short of 201 when step 2 places all
				// three with setActorPos.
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
				// The array has six values, two for each of the three sprite indices passed to
				// playSpriteGroup. bounceVertical(0, ...) keeps running while the group plays.
				int[] tix = { 220, 184, 186, 218, 252, 232 };
				bounceVertical(0, Config.moveStep);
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
				if(drawEffectPoints(g,new int[]{0,1,2})){
					stepIndex = 7;
				}
				break;
			case 7:
				if(drawEffectPoints(g,new int[]{-1,-2,-3})){
					stepIndex = 8;	}
				break;
			case 8:
				// Indices 101 and 102 are started alongside 100 on each frame, and only the result
				// for 100 decides the step. The same three-call pattern appears in stepChoice,
				// stepMelding and several later scripts.
				setActorAnimation(101,0);
				setActorAnimation(102,0);
				if(setActorAnimation(100,0)){
					setPosY(3,20);
					stepIndex = 9;
				}
				break;
			case 9:
				if(drawTalkScene(g,4)){
					stepIndex = 10; 
				}
				break;
			case 10:
				// setActorAnimation(0, 1) is polled like a walk: the step moves to the inserted
				// -11 only when it returns true.
				if (setActorAnimation(0, 1)) {
					stepIndex = -11;
				}
				break;
			case -11:
				// moveCamera(0, 0) runs twice per frame and the second result ends the step. After
				// that, sprite 0 restarts from frame 0 and actor 0 gets setActorY(0, 8).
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
					// Actors 2 and 3 are placed at (161, 226) and (301, 226), the positions
					// initTutorial gave the two /xg/14 actors it loaded.
					setActorPos(2,161,226);
					setActorPos(3,301,226);
					stepIndex = 13;	
				}
				break;
			case 13:
				bounceVertical(0, Config.moveStep);
				// A fixed 30 ticks is used here, unlike the dialogHeight and dialogWidth fields in
				// steps 15 and 16. There are no cases 12 or 14, so step 13 jumps to 15.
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
				bounceVertical(0, Config.moveStep);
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
				if(drawTalkScene(g,6)){
					stepIndex = 18;
				}
				break;
			case 18:
				if(drawTalkEntry(g)){
					stepIndex = 19;
				}
				break;
			case 19:
				// The last step only calls drawFadeTransition each time, and nothing in this
				// switch moves stepIndex past 19.
				drawFadeTransition(g);
				break;
		}
	}

	/**
	 * Chapter 83 script, set up by initLayout. The order runs 0, 1, -2, 2, -3, 3. Steps 3 and 5
	 * run a talk scene without advancing, so steps 4 and 6 begin only when stepIndex is set to
	 * them outside this switch.
	 */
	private void stepDrawing(final Graphics g) {
		switch(stepIndex){
			case 0:
				walkPlayerUp(2,220);
				walkPlayerUp(3,200);
				if(walkPlayerUp(1,220)){
					stepIndex = 1;	
				}
				break;
			case 1:
				if(drawTalkScene(g,13)){
					stepIndex = -2;
				}
				break;
			case -2:
				setStepFrame(3,4);
				stepIndex = 2;
				break;
			case 2:
				if(drawTalkScene(g,17)){
					stepIndex = -3;		
				}
				break;
			case -3:
				setStepFrame(3,5);
				stepIndex = 3;
				break;
			
			case 3:
				drawTalkScene(g,29);
				break;
			case 4:	
				walkPlayerDown(2,440);
				if(walkPlayerDown(1,440)){
					stepIndex =5;
				}
				break;
			case 5:
				drawTalkScene(g,30);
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
				// The fade ends with changeMap(11, 1), and stepIndex stays at 8.
				if(RandomUtil.fadeOut(g))
					game.changeMap(11,1);
				break;
		}
	}

	/**
	 * Chapter 77 script, set up by loadStageFour. Step 1 shows a two-option menu through
	 * playChoice, and step 2 reads choiceIndex. Option 0 leaves through the fade at -2, and option
	 * 1 goes through the save prompt at 3 and on to 10.
	 */
	private void stepChoice(final Graphics g) {
		switch (stepIndex) {
			case 0:
				if(drawTalkScene(g,2)){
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
				// choiceIndex is read only after stepIndex has become 2. If it is neither 0 nor 1,
				// the step stays at 2 and checks again on the next call.
				if(choiceIndex == 0){
					stepIndex = -2;
					break;
				}
				if(choiceIndex == 1)
					stepIndex = 3;
				break;
			case -2:
				if(RandomUtil.fadeOut(g)){
					refreshView(0, -82);
					setActorPos(1,304,288);
					setStepFrame(1,5);	
					// Setting Progress.step to 75 selects enterChoiceScene in init and stepEnding
					// in drawOverlay the next time those run. The view y -82 and actor 1 at (304,
					// 288) are set before game.sceneDone.
					Progress.step = 75;
					game.sceneDone = true;
				}
				break;
			case 3:
				String lines[] = {"谨慎一些总是好的～","安全第一,存个档吧?","保存成功!"};
				int[] pages = new int[8];
				pages[0] = 5;
				pages[1] = 3;
				pages[3] = 1;
				pages[4] = 2;
				pages[5] = 304;
				pages[6] = 206;
				pages[7] = 5;
				int[] pageArgs = new int[2];
				// The eight page values follow the same layout as in stepSaving and
				// updateAmbushScene. pages[5] is 304, the x that step -2 gives actor 1, and
				// pageArgs[1] is -82, the y that step -2 passes to refreshView.
				pageArgs[1] = -82;
				playTalkScene(g,lines, pages, pageArgs);
				break;
			case 4:
				if(drawEffectPoints(g,new int[]{0,1,2,3,4})){
					stepIndex = 5;
				}
				break;
			case 5:
				if(drawTalkScene(g,4)){
					stepIndex = 6;
				}
				break;
			case 6:		
				// Actor 4's animation 1 is polled until it reports true. setActorY(4, 10) is
				// applied only then, before talk scene 5.
				if(setActorAnimation(4,1)){
					setActorY(4, 10);
					stepIndex = 7;
				}
				break;
			case 7:
				if(drawTalkScene(g,5)){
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

	/**
	 * Chapter 75 script, set up by enterChoiceScene. It plays the talk entry, then on the fade
	 * sets the view y to -260 and places actor 1 at (221, 454) with step frame 5 before
	 * game.sceneDone.
	 */
	private void stepEnding(final Graphics g) {
		switch (stepIndex) {
			case 0:
				if(drawTalkEntry(g)){
					stepIndex = 1;
				}
				break;
			case 1:
				if(RandomUtil.fadeOut(g)){
					refreshView(0, -260);
					setActorPos(1,221,454);
					setStepFrame(1,5);
					game.sceneDone = true;
				}
				break;
		}
	}
	
	/**
	 * Chapter 69 script, set up by initSecondLayout. Steps 0 to 7 run in order and step 8 shows
	 * talk scene 2 without advancing. Steps 9 to 11 begin only after stepIndex is set to 9 outside
	 * this switch.
	 */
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
				// Six values, two for each of sprites 0, 1 and 2, while bounceVertical(-20, ...)
				// runs. initSecondLayout framed the view at y -20.
				int[] tix = { 158, 126, 125, 172, 194, 172 };
				bounceVertical(-20, Config.moveStep);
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
				if(drawEffectPoints(g,new int[]{0,1,2,3,4})){
					stepIndex = 7;
				}
				break;
			case 7:
				if(drawEffectPoints(g,new int[]{-1,-2,-3})){
					stepIndex = 8;	}
				break;
			case 8:
					drawTalkScene(g,2);
				break;
			case 9:
				setActorAnimation(101,0);
				setActorAnimation(102,0);
				if(setActorAnimation(100,0)){
					// setPosX(1, -2) is applied after the three setActorAnimation calls report
					// true for index 100, just before the talk entry.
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

	/**
	 * Chapter 85 script, set up by loadStageTwo, which hid sprite 3. After dialogWidth ticks the
	 * sprite is shown again and walked down to y 197. The fade then sets the view y to -50 and
	 * puts actor 1 at (312, 252) with step frame 4.
	 */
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
				if(RandomUtil.fadeOut(g)){
					refreshView(0, -50);
					setActorPos(1,312,252);
					setStepFrame(1,4);
					game.sceneDone = true;
				}
				break;
		}
	}

	/**
	 * Chapter 81 script, set up by loadStageThree. That setup turned game.textShowing on with a
	 * one-line text page. Step 0 fades the page out and turns textShowing off, and step 1 fades
	 * the scene in before the talk entry.
	 */
	private void stepWaiting(final Graphics g) {
		switch (stepIndex) {
			case 0:
				if(fadeOutTextPage(g)){
					game.textShowing = false;
					stepIndex = 1;
				}
				break;
			case 1:
				if(RandomUtil.fadeIn(g)){
					stepIndex = 2;
				}
				break;
			case 2:
				if(drawTalkEntry(g)){
					stepIndex = 3;
				}
				break;
			case 3:
				if(RandomUtil.fadeOut(g)){
					setActorPos(1,120,624);
					setStepFrame(1,7);
					game.sceneDone = true;
				}
		}
	}
	/**
	 * Chapter 87 script, set up by initResults. Talk scene 1 is followed by the inserted step -1,
	 * which applies setStepFrame(1, 4) and setPosY(1, 4). The fade then sets the view y to -376
	 * and places actor 1 at (440, 612).
	 */
	private void stepFinishing(final Graphics g) {
		switch (stepIndex) {
			case 0:
				if(drawTalkScene(g,1)){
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
					if(RandomUtil.fadeOut(g)){
						refreshView(0, -376);
						setActorPos(1,440,612);
						setStepFrame(1,5);
						game.sceneDone = true;
					}
				break;
		}
	}



    /**
     * Chapter 73 script, set up by enterPhotoScene, which created dialogPanel. The order is 0, 1,
     * -1, 2, 3, 5, 6, 7, 8, 10, 11, 12, 13, -14, 14, -15, 15, 17, -18, 18, 19. Step 0 leaves only
     * when stepIndex is moved outside this switch.
     */
    private void runOpeningScript(Graphics g) {
        switch (this.stepIndex) {
            case -18:
                if (tickWait(dialogWidth)) {
                    stepIndex = 18;
                }
                break;

            case -15:
                setActorAnimation(101, 2);
                setActorAnimation(102, 2);
                if (setActorAnimation(100, 2)) {
                    setPosY(3, 22);
                    stepIndex = 15;
                }
                break;
            case -14:
                moveCamera(0, -210);
                if (moveCamera(0, -210)) {
                    setActorPos(1, 324, 416);
                    setActorPos(2, 349, 396);
                    setActorPos(3, 349, 436);
                    setStepFrame(1, 6);
                    setStepFrame(2, 6);
                    setStepFrame(3, 6);
                    stepIndex = 14;
                }
                break;


            case -1:
                if (walkPlayerUp(3, 476)) {
                    setActorFrameDirect(0, 1);
                    stepIndex = 2;
                }
                break;

            case 0:
                // The page values are passed as literals here: 5, 3, 0, 1, 2, 224, 206, 5 with
                // pageArgs {0, -342}. This is the same eight-value layout that stepSaving,
                // stepChoice and updateAmbushScene build.
                playTalkScene(
                        g,
                        new String[] {"这里貌似很危险呢～", "安全第一,存个档吧?",
                                "保存成功!"}, new int[] {5, 3, 0, 1, 2, 224, 206, 5},
                        new int[] {0, -342});
                break;

            case 1:
                if (drawTalkScene(g, 1)) {
                    stepIndex = -1;
                }
                break;

            case 2:
                // Step 2 waits for shared sprite 0 to show frame 3, then starts dialogPanel.
                // enterPhotoScene created the panel with animating set to false.
                if (game.spriteSet.sprites[0].frame == 3) {
                    dialogPanel.animating = true;
                    stepIndex = 3;
                }
                break;

            case 3:
                dialogPanel.draw(g);

                dialogPanel.update();

                // On its last frame dialogPanel stops animating but is still drawn on each call.
                // The step only moves on through the portrait3 check below.
                if (dialogPanel.frame == dialogPanel.getFrameCount() - 1) {
                    dialogPanel.animating = false;
                }

                // While the panel plays, frame 4 sets actor 3's step frame to 1, and frames 2 and
                // 3 also run bounceVertical(-300, ...) and drawTap.
                if (dialogPanel.frame == 4) {
                    setStepFrame(3, 1);
                }

                if (dialogPanel.frame == 3 || dialogPanel.frame == 2) {
                    bounceVertical(-300, Config.moveStep);
                    drawTap(g);
                }

                // This check does not depend on dialogPanel's frame. Once portrait3 shows
                // animation 1, the walk below starts, whatever frame the panel is on.
                if (game.world.party.portrait3.animation == 1) {
                    // The leader moves down by two scroll steps per frame until its y reaches 206.
                    // The break leaves the rest of this step for later frames.
                    if (game.world.party.portrait3.y < 206) {
                        game.world.party.portrait3.move(0, Config.moveStep);
                        game.world.party.portrait3.move(0, Config.moveStep);
                        break;
                    }

                    // portrait3 has reached y 206 or more, so actor 3 gets step frame 5 and sprite
                    // 0 returns to frame 0. There is no case 4, so the script jumps to 5.
                    setStepFrame(3, 5);
                    setActorFrameDirect(0, 0);
                    stepIndex = 5;
                }
                break;

            case 5:
                if (drawTalkScene(g, 3)) {
                    stepIndex = 6;
                }
                break;

            case 6:
                if (walkPlayerUp(1, 481)) {
                    setSpriteFrame(0, 0);
                    setSpriteVisibility(0, true);
                    stepIndex = 7;
                }
                break;
            case 7:
                drawTap(g);

                if (isSpriteFinished(0)) {
                    setSpriteVisibility(0, false);
                    setActorFrameDirect(0, 2);
                    stepIndex = 8;
                }
                break;

            case 8:
                // Step 8 waits for sprite 0, set to frame 2 in step 7, to reach its last frame.
                // There is no case 9, so the script goes straight to 10.
                if (game.spriteSet.sprites[0].frame == game.spriteSet.sprites[0].getFrameCount() - 1) {
                    setActorFrameDirect(0, 0);
                    stepIndex = 10;
                }
                break;

            case 10:
                if (drawTalkScene(g, 6)) {
                    stepIndex = 11;
                }
                break;
            case 11:
                drawTap(g);

                if (tickWait(slotCount)) {
                    stepIndex = 12;
                }
                break;
            case 12:
                if (drawEffectNodes(g, new int[] {-1, -2, -3})) {
                    stepIndex = 13;
                }
                break;
            case 13:
                if (isReady()) {
                    // After the one-frame isReady step, the inserted -14 moves the camera to y
                    // -210 and regroups the three actors before the effect points of step 14.
                    stepIndex = -14;
                }
                break;

            case 14:
                if (drawEffectPoints(g, new int[] {-1, -2, -3})) {
                    stepIndex = -15;
                }
                break;

            case 15:
                drawTap(g);

                if (tickWait(slotCount)) {
                    setActorVisibleFlag(1, true);

                    setSpriteFrame(1, 0);
                    setSpriteFrame(2, 0);
                    setSpriteFrame(3, 0);

                    setSpriteVisibility(1, true);
                    setSpriteVisibility(2, true);
                    setSpriteVisibility(3, true);

                    stepIndex = 17;
                }
                break;
            case 17:
                // The bounce uses -210, the camera y reached in step -14. It runs for dialogHeight
                // ticks while drawTap plays the three sprites shown in step 15.
                bounceVertical(-210, Config.moveStep);

                drawTap(g);

                if (tickWait(dialogHeight)) {
                    stepIndex = -18;
                }
                break;
            case 18:
                if (drawTalkEntry(g)) {
                    // releaseDjSprite sets dialogPanel to null as soon as the talk entry ends.
                    // Step 3 reads that field, so it must not run again after this point.
                    releaseDjSprite();

                    stepIndex = 19;
                }
                break;

            case 19:
                drawFadeTransition(g);
                break;
        }
    }


    /**
     * Chapter 63 script, set up by enterMessageScene, which left a one-line text page showing.
     * Step 0 fades it out and clears game.textShowing, and step 1 fades the scene in.
     */
    private void runFirstSceneScript(Graphics g) {
        switch (this.stepIndex) {
            case 0:
                if (fadeOutTextPage(g)) {
                    game.textShowing = false;
                    stepIndex = 1;
                }
                break;

            case 1:
                if (RandomUtil.fadeIn(g)) {
                    stepIndex = 2;
                }
                break;

            case 2:
                if (drawTalkScene(g, 5)) {
                    setStepFrame(1, 4);
                    setStepFrame(2, 4);

                    // setPosX(1, 0) replaces the -2 that enterMessageScene gave actor 1 through
                    // setPosX.
                    setPosX(1, 0);

                    stepIndex = 3;
                }
                break;
            case 3:
                // There are no cases 4 or 5, so step 3 jumps straight to 6.
                if (walkPlayerUp(3, 192)) {
                    stepIndex = 6;
                }
                break;
            case 6:
                if (drawTalkEntry(g)) {
                    stepIndex = 7;
                }
                break;
            case 7:
                if (RandomUtil.fadeOut(g)) {
                    game.sceneDone = true;
                }
                break;
        }
    }


    /**
     * Chapter 65 script, set up by enterSelectionScene. Three actors walk up in step 0, and only
     * actor 1 reaching 220 decides the step.
     */
    private void runSecondSceneScript(Graphics g) {

        switch (this.stepIndex) {
            case 0:
                walkPlayerUp(2, 220);
                walkPlayerUp(3, 200);
                if (walkPlayerUp(1, 220)) {
                    stepIndex = 1;
                }
                break;
            case 1:
                // Nothing here advances step 1 to 2. The step stays on 1 until stepIndex is
                // changed from elsewhere, the same as other drawTalkScene calls made without a check.
                drawTalkScene(g, 13);
                break;

            case 2:
                walkPlayerDown(2, 440);
                walkPlayerDown(3, 420);
                if (walkPlayerDown(1, 440)) {
                    stepIndex = 3;
                }
                break;

            case 3:
                if (RandomUtil.fadeOut(g)) {
                    game.changeMap(11, 1);
                }
                break;

        }
    }


    /**
     * Chapter 67 script, set up by enterPromptScene. The fade sets the view y to -50 and places
     * actor 1 at (312, 252) with step frame 4, the same ending as stepDiscard and
     * updateConfirmScene.
     */
    private void runThirdSceneScript(Graphics g) {

        switch (this.stepIndex) {
            case 0:
                if (drawTalkEntry(g)) {
                    stepIndex = 1;
                }
                break;

            case 1:
                if (RandomUtil.fadeOut(g)) {
                    refreshView(0, -50);
                    setActorPos(1, 312, 252);
                    setStepFrame(1, 4);
                    game.sceneDone = true;
                }
                break;
        }
    }


    /**
     * Chapter 57 script, set up by enterDialogueOne. Steps 0 to 16 run in order, with no case 10.
     * Step 15 offers a two-option choice that step 16 reads. Option 0 plays talk scene 7 at -17
     * and fades, and option 1 increments entryIndex and plays the talk entry at 17 before the same
     * fade.
     */
    private void runBattleScript(Graphics g) {
        switch (this.stepIndex) {
            case 0:
                if (drawTalkScene(g, 1)) {

                    setSpriteFrame(2, 0);
                    setSpriteVisibility(2, true);

                    stepIndex = 1;
                }
                break;
            case 1:
                drawTap(g);

                if (isSpriteFinished(2)) {
                    setSpriteVisibility(2, false);
                    stepIndex = 2;
                }
                break;
            case 2:
                if (drawEffectIndex(g, -1)) {
                    // Actor 1 is put at (418, 308), two pixels lower than the (418, 306) that
                    // enterDialogueOne passed to moveActor.
                    setActorPos(1, 418, 308);
                    stepIndex = 3;
                }
                break;
            case 3:
                if (isReady()) {
                    stepIndex = 4;
                }
                break;

            case 4:
                bounceVertical(-75, Config.moveStep);

                // A single sprite, index 0, plays through playSpriteSequence with one x,y pair,
                // while the bounce runs around -75, the view y from enterDialogueOne.
                if (playSpriteSequence(g, 0, new int[] {338, 152}, false)) {
                    stepIndex = 5;
                }
                break;
            case 5:
                if (isReady()) {
                    stepIndex = 6;
                }
                break;
            case 6:
                if (drawEffectFrame(g, -1)) {
                    stepIndex = 7;
                }
                break;

            case 7:
                if (drawTalkScene(g, 4)) {
                    stepIndex = 8;
                }
                break;
            case 8:
                if (isReady()) {
                    setSpriteVisibility(0, false);
                    setSpriteVisibility(1, false);
                    setActorFrameDirect(0, 3);

                    stepIndex = 9;
                }
                break;

            case 9:
                // Actor 0's animation 3 is swapped for 4 on its last frame. There is no case 10,
                // so the script moves to 11, where a 10-tick wait hides the actor.
                if (game.spriteSet.sprites[0].frame == game.spriteSet.sprites[0].getFrameCount() - 1) {
                    setActorFrameDirect(0, 4);

                    stepIndex = 11;
                }
                break;

            case 11:
                if (tickWait(10)) {
                    setActorVisibleFlag(0, false);
                    stepIndex = 12;
                }
                break;

            case 12:
                if (walkPlayerLeft(1, 353)) {
                    setPosY(1, 8);
                    stepIndex = 13;
                }
                break;

            case 13:
                if (drawTalkScene(g, 5)) {
                    stepIndex = -14;
                }
                break;

            case -14:
                setStepFrame(1, 4);
                stepIndex = 14;
                break;

            case 14:
                if (drawTalkScene(g, 6)) {
                    stepIndex = 15;
                }
                break;
            //选择
            case 15:
                playChoice(g, new String[] {"不要乱想。", "难道是她……"},
                        new String[2],
                        new int[] {-1, 3});
                break;

            case 16:
                // If choiceIndex is neither 0 nor 1, step 16 repeats on the next call. Option 1 is
                // the only path that increments entryIndex before drawTalkEntry.
                if (choiceIndex==0) {
                    stepIndex = -17;
                } else if (choiceIndex==1) {
                    entryIndex++;

                    stepIndex = 17;
                }

                break;
            case 17:
                if (drawTalkEntry(g)) {
                    stepIndex = 18;
                }
                break;
            case 18:
                if (RandomUtil.fadeOut(g)) {

                    game.changeMap(12, 1);
                }
                break;

            case -17:
                if (drawTalkScene(g, 7)) {
                    stepIndex = 18;
                }
                break;
        }
    }

    /**
     * Chapter 61 script, set up by enterItemScene. Step 2 shows talk scene 9 without advancing, so
     * steps 3 to 6 begin only when stepIndex is set to 3 outside this switch.
     */
    private void runRescueAndDoorScript(Graphics g) {
        switch (this.stepIndex) {
            case 0:
                if (drawTalkScene(g, 8)) {
                    stepIndex = 1;
                }
                break;

            case 1:
                setActorFrameDirect(1, 4);
                stepIndex = 2;
                break;

            case 2:
                drawTalkScene(g, 9);
                break;

            case 3:
                if (drawEffectIndex(g, 0)) {
                    stepIndex = 4;
                }
                break;

            case 4:
                // walkPlayerUp(1, 230) runs twice per frame, and the second result ends the step.
                walkPlayerUp(1, 230);
                if (walkPlayerUp(1, 230)) {
                    stepIndex = 5;
                }
                break;

            case 5:
                if (drawTalkEntry(g)) {
                    stepIndex = 6;
                }
                break;

            case 6:
                if (RandomUtil.fadeOut(g)) {
                    game.changeMap(12, 1);
                }
                break;
        }
    }

    /**
     * Chapter 59 script, set up by enterResultScene, which hid sprite 1. The order is 0, 1, 2, 3,
     * -4, 4, 5, 8, 9, 12. Steps 12 and 15 show talk scenes without advancing, so 13 and 16 are
     * entered only from outside this switch.
     */
    private void runDepartureScript(Graphics g) {
        switch (this.stepIndex) {
            case -4:
                setStepFrame(1, 7);
                stepIndex = 4;
                break;

            case 0:
                if (tickWait(dialogHeight)) {
                    stepIndex = 1;
                }
                break;

            case 1:
                if (game.spriteSet.sprites[0].frame == game.spriteSet.sprites[0].getFrameCount() - 1) {
                    setActorFrameDirect(0, 0);
                    stepIndex = 2;
                }
                break;

            case 2:
                if (tickWait(dialogWidth)) {
                    setActorVisibleFlag(0, false);
                    // Sprite 1, hidden by enterResultScene, is shown again here as actor 0 is
                    // hidden after the dialogWidth wait.
                    setSpriteVisible(1, true);
                    stepIndex = 3;
                }
                break;

            case 3:
                if (drawTalkScene(g, 2)) {
                    stepIndex = -4;
                }
                break;

            case 4:
                if (drawTalkScene(g, 6)) {
                    setPosY(1, 0);
                    setStepFrame(1, 4);
                    stepIndex = 5;
                }
                break;

            case 5:
                if (walkPlayerDown(2, 476)) {
                    stepIndex = 8;
                }
                break;

            case 8:
                if (tickWait(dialogWidth)) {
                    stepIndex = 9;
                }
                break;

            case 9:
                // Step 9 uses walkActorUp for index 1 instead of walkPlayerUp, then jumps to 12;
                // there are no cases 10 or 11.
                if (walkActorUp(1, 187)) {
                    stepIndex = 12;
                }
                break;

            case 12:
                drawTalkScene(g, 7);
                break;

            case 13:
                if (walkPlayerDown(1, 186)) {
                    setStepFrame(1, 7);
                    setPosY(1, 5);
                    setActorFrameDirect(1, 6);
                    setPosX(1, 3);
                    stepIndex = 14;
                }
                break;

            case 14:
                if (tickWait(slotCount)) {
                    stepIndex = 15;
                }
                break;

            case 15:
                drawTalkScene(g, 9);
                break;

            case 16:
                if (walkPlayerRight(1, 310)) {
                    stepIndex = 17;
                }
                break;

            case 17:
                if (drawTalkEntry(g)) {
                    stepIndex = 18;
                }
                break;

            case 18:
                if (RandomUtil.fadeOut(g)) {
                    // Party member 2 is removed before changeMap(10, 1). enterResultScene had set
                    // member 2 with setMember(2, 1).
                    game.world.party.removeMember(2);
                    game.changeMap(10, 1);
                }
                break;
        }
    }


    /**
     * Chapter 55 script, set up by enterDialogueTwo. The order is 0, 1, 2, 6, 7, 9, 10 to 14, with
     * no cases 3 to 5 or 8. Step 14 hands over to drawFadeTransition.
     */
    private void runVillageScript(Graphics g) {

        switch (this.stepIndex) {
            case 0:
                if (walkPlayerUp(1, 333)) {
                    stepIndex = 1;
                }
                break;
            case 1:
                drawTap(g);

                if (tickWait(slotCount)) {
                    stepIndex = 2;
                }
                break;
            case 2:
                if (drawEffectIndex(g, -1)) {
                    // After effect index -1, actor 1 is placed at (418, 306) with step frame 6 and
                    // setPosY(1, 6).
                    setActorPos(1, 418, 306);
                    setStepFrame(1, 6);
                    setPosY(1, 6);
                    stepIndex = 6;
                }
                break;
            case 6:
                if (drawEffectFrame(g, -1)) {
                    stepIndex = 7;
                }
                break;
            case 7:
                drawTap(g);

                if (tickWait(slotCount)) {

                    setActorVisibleFlag(0, true);
                    setSpriteFrame(0, 0);
                    setSpriteFrame(1, 0);
                    setSpriteVisibility(0, true);
                    setSpriteVisibility(1, true);
                    stepIndex = 9;
                }
                break;
            case 9:
                drawTap(g);

                bounceVertical(-50, Config.moveStep);

                if (tickWait(dialogHeight)) {
                    stepIndex = 10;
                }
                break;
            case 10:
                if (tickWait(dialogWidth)) {
                    stepIndex = 11;
                }
                break;
            case 11:
                if (drawTalkScene(g, 1)) {
                    stepIndex = 12;
                }
                break;

            case 12:
                // Only index 100 is animated here, not the 101 and 102 that other scripts start
                // alongside it. setPosY(1, 2) is applied once it reports true.
                if (setActorAnimation(100, 2)) {

                    setPosY(1, 2);
                    stepIndex = 13;
                }
                break;
            case 13:
                if (drawTalkEntry(g)) {
                    stepIndex = 14;
                }
                break;

            case 14:
                drawFadeTransition(g);
                break;
        }
    }

    /**
     * Chapter 53 script, set up by enterEndingScene. It plays effect frame -1, then the talk
     * entry, and on the fade sets actor 1's step frame to 7 before game.sceneDone.
     */
    private void runHarborScript(Graphics g) {
        switch (this.stepIndex) {
            case 0:
                if (drawEffectFrame(g, -1)) {
                    stepIndex = 1;
                }
                break;

            case 1:
                if (drawTalkEntry(g)) {
                    stepIndex = 2;
                }

                break;
            case 2:
                if (RandomUtil.fadeOut(g)) {
                    setStepFrame(1, 7);
                    game.sceneDone = true;
                }
                break;
        }
    }

    /**
     * Chapter 45 script, set up by enterBattleIntro. The order is 0, -1, -2, 1 to 7. Step 7 shows
     * talk scene 7 without advancing, so 8 to 10 begin only when stepIndex is set to 8 outside
     * this switch.
     */
    private void runForestScript(Graphics g) {

        switch (this.stepIndex) {
            case 0:
                if (tickWait(dialogWidth)) {
                    stepIndex = -1;
                }
                break;
            case -1:
                if (drawTalkScene(g, 1)) {
                    stepIndex = -2;
                }
                break;
            case -2:
                setActorFrameDirect(1, 5);
                stepIndex = 1;
                break;
            case 1:
                if (drawTalkScene(g, 6)) {
                    setSpriteFrame(0, 0);

                    setActorVisibleAt(0, 0, true);
                    stepIndex = 2;
                }
                break;
            case 2:
                drawTap(g);

                if (isSpriteFinished(0)) {

                    setActorVisibleAt(0, 0, false);
                    stepIndex = 3;
                }
                break;
            case 3:
                if (drawEffectAt(g, 1, 2)) {
                    stepIndex = 4;
                }
                break;
            case 4:
                if (isReady()) {
                    stepIndex = 5;
                }
                break;
            case 5:
                bounceVertical(-328, Config.moveStep);

                // The bounce uses -328, the view y from enterBattleIntro. The six values give two
                // numbers for each of sprites 0, 1 and 2, which are the three /xg/dj sprites that
                // setup loaded.
                if (playSpriteGroup(g, new int[] {0, 1, 2}, new int[] {221, 114, 221, 119, 221, 124}, false, 4)) {
                    stepIndex = 6;
                }
                break;
            case 6:
                if (drawEffectOffset(g, 1, 2)) {
                    stepIndex = 7;
                }
                break;
            case 7:
                drawTalkScene(g, 7);
                break;
            case 8:
                if (setActorAnimation(100, 1)) {
                    setPosY(1, 2);
                    stepIndex = 9;
                }
                break;
            case 9:
                if (drawTalkEntry(g)) {
                    stepIndex = 10;
                }
                break;

            case 10:
                drawFadeTransition(g);
                break;
        }
    }

    /**
     * Chapter 47 script, set up by enterRewardScene. The order is 0, -1, 1, -2, 2, -3, 3, 4. The
     * fade places actor 1 at (225, 500) with step frame 4.
     */
    private void runCaveScript(Graphics g) {
        switch (this.stepIndex) {

            case 0:
                if (tickWait(dialogWidth)) {
                    stepIndex = -1;
                }
                break;

            case -1:
                if (drawTalkScene(g, 10)) {
                    stepIndex = 1;
                }
                break;

            case 1:
                // drawEffectPath gets three pairs that all start with 1, and the step moves to the
                // inserted walk at -2 when it reports true.
                if (drawEffectPath(g, new int[][] {{1, 0}, {1, 1}, {1, 2}})) {
                    stepIndex = -2;
                }
                break;

            case -2:
                walkPlayerDown(2, 498);
                walkPlayerDown(3, 498);
                if (walkPlayerDown(1, 518)) {
                    stepIndex = 2;
                }
                break;
            case 2:
                if (drawTalkScene(g, 12)) {
                    stepIndex = -3;

                }
                break;

            case -3:
                setStepFrame(1, 5);
                setPosY(1, 0);
                stepIndex = 3;
                break;

            case 3:
                if (drawTalkEntry(g)) {
                    stepIndex = 4;
                }
                break;

            case 4:
                if (RandomUtil.fadeOut(g)) {
                    setStepFrame(1, 4);
                    setActorPos(1, 225, 500);

                    game.sceneDone = true;
                }
                break;

        }
    }

    /**
     * Chapter 51 script, set up by enterOptionsScene. The order is 0, 1, 4, 5, 6, -7, 7, 8, 9, 10,
     * with no cases 2 and 3. It ends by removing party members 2 and 3 and calling changeMap(1,
     * 1).
     */
    private void runFinalScript(Graphics g) {
        switch (stepIndex) {
            case 0:
                if (drawTalkScene(g, 3)) {
                    stepIndex = 1;
                }
                break;

            case 1:
                if (walkPlayerDown(3, 476)) {
                    stepIndex = 4;
                }
                break;

            case 4:
                if (tickWait(slotCount)) {
                    setPosY(2, 6);
                    setPosY(1, 6);
                    stepIndex = 5;
                }
                break;
            case 5:
                if (walkPlayerLeft(2, 329)) {
                    setStepFrame(1, 7);
                    stepIndex = 6;
                }
                break;

            case 6:
                if (drawTalkScene(g, 10)) {
                    stepIndex = -7;
                }
                break;

            case -7:
                setSpriteVisible(1, false);
                setActorFrameDirect(0, 0);
                setActorVisibleFlag(0, true);

                setPosY(1, 16);

                stepIndex = 7;
                break;

            case 7:
                if (tickWait(slotCount)) {
                    stepIndex = 8;
                }
                break;

            case 8:
                if (drawTalkScene(g, 11)) {
                    setActorFrameDirect(0, 1);
                    stepIndex = 9;
                }
                break;
            case 9:
                if (tickWait(dialogHeight)) {
                    stepIndex = 10;
                }
                break;
            case 10:
                if (RandomUtil.fadeOut(g)) {
                    setSpriteVisible(1, true);

                    // Both removals happen inside the fade branch, which runs again on every later
                    // call while stepIndex stays at 10.
                    game.world.party.removeMember(2);
                    game.world.party.removeMember(3);

                    game.changeMap(1, 1);
                }
                break;
        }
    }


    /**
     * Chapter 49 script, set up by enterRetryScene. After the walk and talk scene 8, the inserted
     * -2 applies setStepFrame(3, 4) before the talk entry and changeMap(12, 1).
     */
    private void runEndingScript(Graphics g) {
        switch (stepIndex) {
            case 0:
                walkPlayerUp(2, 230);
                walkPlayerUp(3, 210);

                if (walkPlayerUp(1, 230)) {
                    stepIndex = 1;
                }
                break;
            case 1:
                if (drawTalkScene(g, 8)) {
                    stepIndex = -2;
                }
                break;

            case -2:
                setStepFrame(3, 4);
                stepIndex = 2;
                break;

            case 2:
                if (drawTalkEntry(g)) {
                    stepIndex = 3;
                }
                break;
            case 3:
                if (RandomUtil.fadeOut(g)) {
                    game.changeMap(12, 1);
                }
                break;
        }
    }

    /**
     * Chapter 43 script, set up by enterShopScene. It runs steps 0 to 9 in order, with actor 0's
     * animation switched from 3 to 4 on its last frame at step 2, and ends with actor 1 at (325,
     * 179) and game.sceneDone.
     */
    private void runBossScript(Graphics g) {
        switch (stepIndex) {
            case 0:
                if (tickWait(dialogWidth)) {
                    stepIndex = 1;
                }
                break;

            case 1:
                drawTap(g);

                if (tickWait(slotCount)) {
                    setActorFrameDirect(0, 3);
                    stepIndex = 2;
                }
                break;

            case 2:
                if (game.spriteSet.sprites[0].frame == game.spriteSet.sprites[0].getFrameCount() - 1) {
                    setActorFrameDirect(0, 4);

                    stepIndex = 3;
                }
                break;

            case 3:
                if (drawEffectNodes(g, new int[] {-1, -2, -3})) {
                    // The three actors are regrouped at y 179, with actor 1 between 2 and 3, and
                    // all get step frame 4 before the double scrollVertical in step 4.
                    setActorPos(1, 325, 179);
                    setActorPos(2, 300, 179);
                    setActorPos(3, 350, 179);

                    setStepFrame(1, 4);
                    setStepFrame(2, 4);
                    setStepFrame(3, 4);

                    setPosY(3, 2);

                    stepIndex = 4;
                }
                break;

            case 4:
                // scrollVertical is called twice per frame, like moveCamera above, and the second
                // result controls the step.
                scrollVertical(0);

                if (scrollVertical(0)) {
                    stepIndex = 5;
                }
                break;
            case 5:
                if (drawEffectPoints(g, new int[] {-1, -2, -3})) {
                    stepIndex = 6;
                }
                break;
            case 6:
                if (drawTalkScene(g, 2)) {
                    setActorVisibleFlag(0, false);

                    stepIndex = 7;
                }
                break;

            case 7:
                if (tickWait(dialogWidth)) {
                    stepIndex = 8;
                }
                break;
            case 8:
                if (drawTalkEntry(g)) {
                    stepIndex = 9;
                }
                break;

            case 9:
                if (RandomUtil.fadeOut(g)) {
                    setActorPos(1, 325, 179);

                    game.sceneDone = true;
                }
                break;
        }
    }


    // Looks up the entry whose id matches in the first record list and updates it
    private static void handleKey(int id) {
        // The loop does not stop at a match, so with duplicate ids the last matching index wins.
        // Each element's string must parse as an int, because Integer.parseInt throws
        // NumberFormatException otherwise. An id that is not found leaves target at -1 and nothing
        // is updated.
        int target = -1;

        for (int i = 0; i < ChanceRoll.records[0].size(); i++) {
            if (Integer.parseInt(ChanceRoll.records[0].elementAt(i).toString()) == id) {
                target = i;
            }
        }

        if (target != -1) {

            // The record is looked up again by its own string and passed to updateRecord with
            // false. For example, handleKey(42) finds the element whose string is "42" and hands
            // "42" on.
            ChanceRoll.updateRecord(ChanceRoll.records, ChanceRoll.records[0].elementAt(target).toString(), false);
        }
    }

    /**
     * Runs one call of the transition built by enterCgScene and, at bianSprite frame 18, jumps
     * stepIndex to index. bianSprite is drawn and advanced by updateScene1, so this method only
     * reads its frame and animation.
     */
    private void drawTransitionFrame(Graphics g, int index) {
        // The switch to animation 1 happens only while bianSprite shows animation 0. The first
        // call therefore starts the transition, and the reset at frame 18 re-arms it for the next
        // transition.
        if (bianSprite.animation == 0) {
            bianSprite.setAnimation(1);
        }

        if (bottomBanner.frame < 7) {
            bottomBanner.draw(g);
            bottomBanner.update();
        }

        if (ddSprite.frame != 5) {
            ddSprite.draw(g);
            ddSprite.update();
        }

        // 0, 1, 2
        // 3, 4, 5
        // 6
        if (bianSprite.frame == 0 || bianSprite.frame == 1 || bianSprite.frame == 2) {

            // Frames 0 to 2 draw a red double border around (0, 0)-(639, 359), move bottomBanner
            // to x 347 and set delay to -1. Frames 3 to 5 use white, x 349 and delay 1, and frame
            // 6 restores x 348 and delay 0, so the picture in updateScene1 shifts by one pixel
            // each way.
            g.setColor(0xff0000);
            g.drawRect(0, 0, 639, 359);
            g.drawRect(1, 1, 637, 357);
            bottomBanner.setPosition(347, 124);

            delay = -1;
        } else if (bianSprite.frame == 3 || bianSprite.frame == 4 || bianSprite.frame == 5) {
            g.setColor(0xffffff);
            g.drawRect(0, 0, 639, 359);
            g.drawRect(1, 1, 637, 357);
            bottomBanner.setPosition(349, 124);

            delay = 1;
        } else if (bianSprite.frame == 6) {
            delay = 0;
            bottomBanner.setPosition(348, 124);
        }


        // At frame 18 all three sprites go back to animation 0 and stepIndex becomes index. For
        // example, drawTransitionFrame(canvas, 15) at step 14 hands over to the playDialog at step
        // 15.
        if (bianSprite.frame == 18) {
            bottomBanner.setAnimation(0);
            bianSprite.setAnimation(0);
            ddSprite.setAnimation(0);

            stepIndex = index;
        }
    }


    /**
     * Shows rows from to to - 1 of centerPile inside the choiceMenu frame. For from 10 and to 12,
     * count is 2, so the offsets are clipX 12, menuY 23 and topY 32, the menu is drawn at (207,
     * 43), the clip is (216, 52, 100, 36), and the image y is 20 + 32 - 180 = -128, which puts row
     * 10 at the top of the window.
     */
    private void drawSpriteAt(Graphics g, int from,int to) {
        int topY = 23;
        int menuX = 7;
        int count = to-from;
        int menuY;
        int clipX;
        // Counts 1 to 4 each set their own offsets. Count 3 keeps the initial topY of 23. Any
        // other count uses zero offsets, including menuX.
        if(count==1) {
            topY = 42;
            menuY = 32;
            clipX = 12;
        }else if(count==2) {
            clipX = 12;
            menuY = 23;
            topY = 32;

        }else if(count==3) {
            menuY = 15;
            clipX = 12;

        }
        else if(count==4) {
            topY = 14;
            clipX = 12;
            menuY = 7;

        }
        else {
            topY = 0;
            clipX = 0;
            menuY = 0;
            menuX = 0;
        }
        // The animation index is count - 1, so choiceMenu needs one animation per window size that
        // is used. The calls in updateScene1 use counts 1 to 4.
        choiceMenu.setAnimation(count-1);

        choiceMenu.setPosition(menuX+200, menuY+20);
        choiceMenu.draw(g);
        // The clip height is 18 pixels per row, so only the requested rows of the tall image are
        // visible.
        g.setClip(204 + clipX, 20 + topY, 100, 18 * count);

        g.drawImage(this.centerPile, 204 + clipX, 20 + topY - (from * 18), 20);
        // The clip is restored to the full screen, so later drawing in the same call is not cut to
        // the menu window.
        g.setClip(0, 0, Config.screenWidth, Config.screenHeight);
    }

    /**
     * Setup for chapter 69, run by stepMelding. It uses talk set 35, three actors with step frame
     * 6, one head sprite entry of 0, three /xg/2 sprites, the "cx" effect and the tap sprite.
     */
    private void initSecondLayout() {
        refreshView(0, -20);
        setTalkLines(loadTalk(35, 1));
        moveActor(1, 240, 235, 6);
        moveActor(2, 265, 215, 6);
        moveActor(3, 265, 255, 6);
        createHeadSprites(new int[1]);

        loadSprites(new String[] {"/xg/2", "/xg/2", "/xg/2"});
        startEffect("cx");
        createTapSprite();
    }



    /**
     * Chapter 141 script, set up by setupFight. Step 0 shows talk scene 9 and step 3 talk scene 11
     * without advancing. Step 2 branches on choiceIndex: option 0 goes to 3 and, once stepIndex is
     * set to 4 outside this switch, fades; option 1 adds 2 to entryIndex and plays the talk entry
     * at 5.
     */
    private void runSideScript(Graphics g) {
        switch (stepIndex) {
            case 0:
                drawTalkScene(g, 9);
                break;

            case 1:
                playChoice(g, new String[] {"猎杀界龙！", "打道回府。"}, new String[2], new int[] {3, -1});
                break;

            case 2:
                if(choiceIndex==0) {
                    stepIndex = 3;
                }else if(choiceIndex==1) {
                    // entryIndex is raised by 2 before drawTalkEntry at step 5, so this branch
                    // starts its talk entry two entries later than it would otherwise.
                    entryIndex += 2;
                    stepIndex = 5;
                }
                break;
            case 3:
                drawTalkScene(g, 11);
                break;
            case 4:
                if (RandomUtil.fadeOut(g)) {
                    setStepFrame(1, 6);
                    setActorPos(1, 304, 213);
                    game.sceneDone = true;
                }
                break;

            case 5:
                if (drawTalkEntry(g)) {
                    stepIndex = 6;
                }
                break;
            case 6:
                if (RandomUtil.fadeOut(g)) {
                    setStepFrame(1, 7);
                    setActorPos(1, 304, 213);
                    // Only the branch that turns back sets Progress.step before the scene ends.
                    // The other branch ends at step 4 without setting it.
                    Progress.step = 145;
                    game.sceneDone = true;
                }
                break;
        }
    }


    /**
     * Setup for chapter 71, run by stepStart. It uses talk set 36 and three actors with setPosY
     * values 3, 2 and 2, and loads no extra sprites.
     */
    private void initThirdLayout() {
        refreshView(0, 0);
        setTalkLines(loadTalk(36, 1));
        moveActor(1, 135, 201, 5);
        moveActor(2, 185, 201, 5);

        moveActor(3, 160, 181, 4);
        setPosY(1, 3);
        setPosY(2, 2);
        setPosY(3, 2);
        createHeadSprites(new int[] {0, 1, 2});
    }

    /**
     * Chapter 143 script, set up by setupChoice. The order is 0, 2, 3, 4, 5, 6, with no case 1.
     * Step 0 shows actor 0 and starts sprites 0 and 1 from frame 0 after slotCount ticks.
     */
    private void updateEventSequence(Graphics g) {
        switch (stepIndex) {
            case 0:
                drawTap(g);
                if (tickWait(slotCount)) {
                    setActorVisibleFlag(0, true);
                    setSpriteFrame(0, 0);
                    setSpriteFrame(1, 0);
                    setSpriteVisibility(0, true);
                    setSpriteVisibility(1, true);
                    stepIndex = 2;
                }
                break;
            case 2:
                drawTap(g);
                // The bounce around -20 matches the view y that setupChoice passed to refreshView.
                bounceVertical(-20, Config.moveStep);
                if (tickWait(dialogHeight)) {
                    stepIndex = 3;
                }
                break;
            case 3:
                if (tickWait(dialogWidth)) {
                    stepIndex = 4;
                }
                break;
            case 4:
                setActorAnimation(101, 2);
                setActorAnimation(102, 2);
                if (setActorAnimation(100, 2)) {
                    stepIndex = 5;
                }
                break;
            case 5:
                if (drawTalkEntry(g)) {
                    stepIndex = 6;
                }
                break;
            case 6:
                drawFadeTransition(g);
                break;
        }
    }

    /**
     * Setup for chapter 75, run by stepEnding. It uses talk set 38 with second argument 2, puts
     * the view at y -284, and places actors 1 and 2 at y 474 and actor 3 at y 454.
     */
    private void enterChoiceScene() {
        refreshView(0, -284);
        setTalkLines(loadTalk(38, 2));
        moveActor(1, 196, 474, 5);
        moveActor(2, 246, 474, 5);
        moveActor(3, 221, 454, 4);
        setPosY(1, 2);
        createHeadSprites(new int[]{0, 1, 2});
    }

    /**
     * Chapter 145 script, set up by setupFinale. It runs talk scene 1, applies setStepFrame(1, 4),
     * plays the talk entry, and fades.
     */
    private void updateChoiceScene(Graphics g) {
        switch (stepIndex) {
            case 0:
                if (drawTalkScene(g, 1)) {
                    stepIndex = 1;
                }
                break;
            case 1:
                setStepFrame(1, 4);
                stepIndex = 2;
                break;
            case 2:
                if (drawTalkEntry(g)) {
                    stepIndex = 3;
                }
                break;
            case 3:
                if (RandomUtil.fadeOut(g)) {
                    // Setting stars[0] to 10 is what chapter 147 reads. updatePhotoScene's step 10
                    // and waitForTimerGate both branch on getStars(0) being 0 or 10.
                    ActorStats.stars[0] = 10;
                    game.sceneDone = true;
                }
                break;
        }
    }

    /**
     * Setup for chapter 73, run by runOpeningScript. It loads four actors from the /xg files at
     * fixed points and creates dialogPanel at (254, 149) with animating off, so the script decides
     * when it plays.
     */
    private void enterPhotoScene() {
        refreshView(0, -300);
        setTalkLines(loadTalk(37, 1));
        moveActor(1, 224, 506, 5);
        moveActor(2, 194, 506, 5);
        moveActor(3, 254, 506, 5);
        createHeadSprites(new int[]{0, 1, 2});
        loadActors(
                new String[]{"/xg/1", "/xg/9", "/xg/9", "/xg/9"},
                new int[][]{{224, 491}, {153, 458}, {293, 456}, {203, 596}},
                new boolean[4]
        );
        dialogPanel = new Sprite("/xg/dj.sprite", "/xg/dj.png");
        dialogPanel.setPosition(254, 149);
        dialogPanel.setAnimation(0);
        dialogPanel.animating = false;
        startEffect("cx");
        createTapSprite();
    }

    /**
     * Chapter 147 script, set up by loadStageSeven. The order is 1, -2, 2, 3, -4, 4, -5, 5, and 7,
     * 8, 9, -10, -11, 10. Step 10 then takes the 11, -100, -101 branch or the 12, -22, -40, -23,
     * -41 branch, and both rejoin at 13, -14, 14, 15. Steps 0 and 6 show talk scenes without
     * advancing.
     */
    private void updatePhotoScene(Graphics g) {
        switch (stepIndex) {
            case 0:
                drawTalkScene(g, 4);
                break;
            case 1:
                if (RandomUtil.fadeOut(g)) {
                    // game.textShowing is turned on during the fade-out while the four actors are
                    // repositioned, and step -2 turns it off again after slotCount ticks.
                    game.textShowing = true;
                    moveActorAt(0, 320, 201);
                    setActorPos(1, 320, 254);
                    setActorPos(2, 340, 274);
                    setActorPos(3, 300, 274);
                    stepIndex = -2;
                }
                break;
            case -2:
                if (tickWait(slotCount)) {
                    game.textShowing = false;
                    stepIndex = 2;
                }
                break;
            case 2:
                if (RandomUtil.fadeIn(g)) {
                    setSpriteFrame(0, 0);
                    setActorVisibleAt(0, 0, true);
                    stepIndex = 3;
                }
                break;
            case 3:
                drawTap(g);
                if (isSpriteFinished(0)) {
                    setActorVisibleAt(0, 0, false);
                    // After the first pass, sprite 0 is relinked to (320, 219). Step -4 waits 2
                    // ticks and replays it from frame 1.
                    setFrameLink(0, 0, 320, 219);
                    stepIndex = -4;
                }
                break;
            case -4:
                if (tickWait(2)) {
                    setSpriteFrame(0, 1);
                    setActorVisibleAt(0, 0, true);
                    stepIndex = 4;
                }
                break;
            case 4:
                if (isSpriteFinished(0)) {
                    setActorVisibleAt(0, 0, false);
                    stepIndex = -5;
                }
                break;
            case -5:
                if (tickWait(5)) {
                    setActorFrameDirect(0, 1);
                    stepIndex = 5;
                }
                break;
            case 5:
                if (game.spriteSet.sprites[0].frame == game.spriteSet.sprites[0].getFrameCount() - 1) {
                    setActorVisibleFlag(0, false);
                    setActorVisibleFlag(1, true);
                    stepIndex = 6;
                }
                break;
            case 6:
                drawTalkScene(g, 6);
                break;
            case -100:
                setStepFrame(1, 7);
                setActorFrameDirect(1, 6);
                setPosY(1, 8);
                setActorY(1, 10);
                stepIndex = -101;
                break;
            case -101:
                if (drawTalkScene(g, 16)) {
                    // The stars-0 branch adds 12 to delay after talk scene 16, and the stars-10
                    // branch adds 6 at step 10. Both then reach step 13.
                    delay += 12;
                    stepIndex = 13;
                }
                break;
            case -22:
                setStepFrame(1, 7);
                setActorFrameDirect(1, 6);
                setPosY(1, 8);
                setActorY(1, 8);
                stepIndex = -40;
                break;
            case -40:
                if (drawTalkScene(g, 25)) {
                    stepIndex = -23;
                }
                break;
            case -23:
                setStepFrame(1, 5);
                setActorFrameDirect(1, 5);
                setPosY(1, 0);
                setActorY(1, 4);
                stepIndex = -41;
                break;
            case -41:
                if (drawTalkScene(g, 28)) {
                    stepIndex = 13;
                }
                break;
            case 7:
                walkPlayerUp(1, 220);
                if (walkPlayerUp(1, 220)) {
                    setActorVisibleFlag(1, false);
                    setSpriteVisible(1, false);
                    setActorFrameDirect(2, 0);
                    setActorVisibleFlag(2, true);
                    setActorPos(1, 308, 205);
                    setActorFrameDirect(1, 5);
                    setActorY(1, 3);
                    moveActorAt(1, 333, 205);
                    setActorY(2, 4);
                    stepIndex = 8;
                }
                break;
            case 8:
                if (game.spriteSet.sprites[2].frame == game.spriteSet.sprites[2].getFrameCount() - 1) {
                    setActorFrameDirect(2, 1);
                    stepIndex = 9;
                }
                break;
            case 9:
                if (drawTalkScene(g, 10)) {
                    stepIndex = -10;
                }
                break;
            case -10:
                if (tickWait(slotCount)) {
                    setActorVisibleFlag(2, false);
                    setActorVisibleFlag(1, true);
                    setSpriteVisible(1, true);
                    stepIndex = -11;
                }
                break;
            case -11:
                if (tickWait(slotCount)) {
                    stepIndex = 10;
                }
                break;
            case 10:
                // Only the values 0 and 10 leave this step, and any other star count keeps the
                // script at 10. updateChoiceScene stores 10, and waitForTimerGate checks the same
                // two values.
                if (ActorStats.getStars(0) == 0) {
                    stepIndex = 11;
                } else if (ActorStats.getStars(0) == 10) {
                    delay += 6;
                    stepIndex = 12;
                }
                break;
            case 11:
                if (drawTalkScene(g, 11)) {
                    stepIndex = -100;
                }
                break;
            case 12:
                if (drawTalkScene(g, 19)) {
                    stepIndex = -22;
                }
                break;
            case 13:
                setStepFrame(1, 5);
                setActorFrameDirect(1, 5);
                setPosY(1, 0);
                setActorY(1, 4);
                stepIndex = -14;
                break;
            case -14:
                walkPlayerUp(3, 239);
                if (walkPlayerUp(2, 239)) {
                    stepIndex = 14;
                }
                break;
            case 14:
                if (drawTalkEntry(g)) {
                    stepIndex = 15;
                }
                break;
            case 15:
                if (RandomUtil.fadeOut(g)) {
                    // Party member 3 is set to 3 before the scene ends, and actor 1 is placed at
                    // (320, 205) with step frame 4.
                    game.world.party.setMember(3, 3);
                    setActorPos(1, 320, 205);
                    setStepFrame(1, 4);
                    game.sceneDone = true;
                }
                break;
        }
    }

    /**
     * Clears dialogPanel's image before dropping the field, then asks for a collection. Calling it
     * twice is harmless because of the null check.
     */
    private void releaseDjSprite() {
        if (dialogPanel != null) {
            dialogPanel.image = null;
            dialogPanel = null;
        }
        System.gc();
    }

    // Closes two black panels from the top and bottom edges; true once they meet
    private boolean wipeInPanels(Graphics g) {
        // Raising offsetY moves the top band up and the bottom band down, so the black area
        // shrinks. At offsetY 0 the two bands cover the whole screen, and at half the screen
        // height both are off screen. On a screen 320 high, this returns true on the 40th call
        // from 0.
        boolean done = false;
        g.setColor(0);
        g.fillRect(0, 0 - offsetY, Config.screenWidth, Config.screenHeight >> 1);
        g.fillRect(0, (Config.screenHeight >> 1) + offsetY, Config.screenWidth, Config.screenHeight >> 1);
        offsetY += 4;
        // offsetY is clamped to exactly half the screen height, the value wipeOutPanels starts
        // from.
        if (offsetY >= Config.screenHeight >> 1) {
            offsetY = Config.screenHeight >> 1;
            done = true;
        }
        return done;
    }

    /**
     * Setup for chapter 63, run by runFirstSceneScript. It sets party members 2 and 3, places
     * three actors with setPosX(1, -2), and turns game.textShowing on with a one-line text page at
     * 160, which the script fades out in step 0.
     */
    private void enterMessageScene() {
        refreshView(0, 0);
        setTalkLines(loadTalk(32, 1));
        game.world.party.setMember(2, 1);
        game.world.party.setMember(3, 2);
        moveActor(1, 299, 162, 7);
        moveActor(2, 339, 162, 6);
        moveActor(3, 319, 440, 5);
        setPosX(1, -2);
        setPosY(1, 6);
        setPosY(2, 6);
        createHeadSprites(new int[]{0, 1, 2});
        setTextLines(new String[]{"数日后……"}, 160);
        game.textShowing = true;
    }

    // Opens the two black panels back towards the screen edges; true once fully open
    private boolean wipeOutPanels(Graphics g) {
        // This is the reverse of wipeInPanels. offsetY falls by 4 per call, so the bands come back
        // together until they cover the screen, and the method returns true when offsetY reaches
        // 0.
        boolean done = false;
        g.setColor(0);
        g.fillRect(0, 0 - offsetY, Config.screenWidth, Config.screenHeight >> 1);
        g.fillRect(0, (Config.screenHeight >> 1) + offsetY, Config.screenWidth, Config.screenHeight >> 1);
        offsetY -= 4;
        if (offsetY <= 0) {
            offsetY = 0;
            done = true;
        }
        return done;
    }

    /**
     * Setup for chapter 65, run by runSecondSceneScript. It uses talk set 33 with second argument
     * 2, three actors at the bottom of the view, and head sprites 0, 2 and 6.
     */
    private void enterSelectionScene() {
        refreshView(0, -8);
        setTalkLines(loadTalk(33, 2));
        moveActor(1, 300, 440, 5);
        moveActor(2, 340, 440, 5);
        moveActor(3, 320, 420, 5);
        createHeadSprites(new int[]{0, 2, 6});
    }

    /**
     * Draws the backdrop for the runOpeningPhase interlude. It fills black from y 0 down to
     * screenHeight - 120, draws discardPile, the two marker and two cancel sprites and
     * backgroundImage2, rules three grey lines at y 173, 229 and 320, and advances the bob.
     */
    private void drawScrollingBackdrop(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, Config.screenWidth, (Config.screenHeight - 100) - 20);
        g.drawImage(discardPile, 270, clipIndex + 10, 20);
        for (int i = 0; i < 2; i++) {
            // With the default buttonRects, markerSprite lands at (346, 28) and (323, 71) and
            // cancelButton at (298, 48) and (290, 92), each y plus clipIndex. Both sprites are
            // advanced once after the loop, not once per stamp.
            markerSprite.setPosition(buttonRects[0][i * 2], buttonRects[0][i * 2 + 1] + clipIndex);
            markerSprite.draw(g);
            cancelButton.setPosition(buttonRects[1][i * 2], buttonRects[1][i * 2 + 1] + clipIndex);
            cancelButton.draw(g);
        }
        markerSprite.update();
        cancelButton.update();
        g.drawImage(backgroundImage2, Config.screenWidth >> 1, 125, 17);
        g.setColor(0x3F3F3F);
        g.fillRect(0, 173, Config.screenWidth, 1);
        g.fillRect(0, 229, Config.screenWidth, 1);
        g.fillRect(0, 320, Config.screenWidth, 1);
        // Bob the offset up and down between 0 and 3
        if (!handReady) {
            // The post-increment compares the old value. From 0 the stored values run 1, 2, 3, 4,
            // and the flag flips on the call that sees 3. The falling branch then stores 3, 2, 1,
            // 0, -1 and resets to 0 on the call that sees -1.
            if (clipIndex++ > 2) {
                handReady = true;
            }
        } else if (clipIndex-- < 0) {
            clipIndex = 0;
            handReady = false;
        }
    }

    /**
     * Setup for chapter 67, run by runThirdSceneScript. It uses talk set 34, places three actors
     * at the top with setPosY 2 for actors 1 and 3, and head sprites 0 and 2.
     */
    private void enterPromptScene() {
        refreshView(0, 0);
        setTalkLines(loadTalk(34, 1));
        moveActor(1, 292, 217, 5);
        moveActor(2, 332, 217, 5);
        moveActor(3, 312, 197, 4);
        setPosY(1, 2);
        setPosY(3, 2);
        createHeadSprites(new int[]{0, 2});
    }

    /**
     * Setup for chapter 57, run by runBattleScript. It frames the view at -75 with actor 1 at step
     * frame 14, loads two /xg/12 actors with flag true and one /xg/1 actor with flag false, plus
     * one /xg/2 sprite, the tap sprite and the "cx" effect.
     */
    private void enterDialogueOne() {
        refreshView(0, -75);
        setTalkLines(loadTalk(29, 1));
        moveActor(1, 418, 306, 14);
        setPosY(1, 2);
        createHeadSprites(new int[1]);
        String[] paths = {"/xg/12", "/xg/12", "/xg/1"};
        int[][] positions = {{278, 341}, {370, 271}, {419, 325}};
        boolean[] flags = new boolean[3];
        flags[0] = true;
        flags[1] = true;
        loadActors(paths, positions, flags);
        loadSprites(new String[]{"/xg/2"});
        createTapSprite();
        startEffect("cx");
    }

    /**
     * Setup for chapter 55, run by runVillageScript. It frames the view at -50 and loads two
     * /xg/12 actors at the same points as enterDialogueOne, both with flag false.
     */
    private void enterDialogueTwo() {
        refreshView(0, -50);
        setTalkLines(loadTalk(28, 1));
        moveActor(1, 353, 473, 5);
        createHeadSprites(new int[1]);
        String[] paths = {"/xg/12", "/xg/12"};
        int[][] positions = {{278, 341}, {370, 271}};
        boolean[] flags = new boolean[2];
        loadActors(paths, positions, flags);
        createTapSprite();
        startEffect("cx");
    }

    /**
     * Setup for chapter 61, run by runRescueAndDoorScript. Only actor 1 is placed, with head
     * sprites 0, 6 and 10 and the "cx" effect.
     */
    private void enterItemScene() {
        refreshView(0, -8);
        setTalkLines(loadTalk(31, 2));
        moveActor(1, 320, 460, 5);
        createHeadSprites(new int[]{0, 6, 10});
        startEffect("cx");
    }

    /**
     * Setup for chapter 59, run by runDepartureScript. It sets party member 2 to 1, hides sprite 1
     * until step 2 of the script, and applies setPosY(2, 6), setPosX(1, -2) and setPosY(1, 5).
     */
    private void enterResultScene() {
        refreshView(0, 0);
        setTalkLines(loadTalk(30, 1));
        game.world.party.setMember(2, 1);
        moveActor(1, 299, 160, 4);
        moveActor(2, 329, 162, 6);
        setSpriteVisible(1, false);
        setPosY(2, 6);
        setPosX(1, -2);
        setPosY(1, 5);
        createHeadSprites(new int[]{0, 1});
    }

    /**
     * Setup for chapter 53, run by runHarborScript. It frames the view at -376 with actor 1 at
     * (193, 625) and hides sprite 1.
     */
    private void enterEndingScene() {
        refreshView(0, -376);
        setTalkLines(loadTalk(27, 1));
        moveActor(1, 193, 625, 4);
        setPosY(1, 4);
        setSpriteVisible(1, false);
        createHeadSprites(new int[1]);
        startEffect("cx");
    }

    /**
     * Setup for chapter 45, run by runForestScript. It loads one /xg/1 actor with a single frame
     * point at (225, 554), three /xg/dj sprites, sets actor state (4, 0) and removes party member
     * 3, which enterRewardScene sets again for chapter 47.
     */
    private void enterBattleIntro() {
        refreshView(0, -328);
        setTalkLines(loadTalk(23, 1));
        moveActor(1, 225, 476, 4);
        moveActor(2, 200, 456, 4);
        moveActor(3, 250, 456, 4);
        setPosY(1, 5);
        createHeadSprites(new int[]{0, 2, 9});
        loadActors(new String[]{"/xg/1"}, new int[][]{{-1, -1}}, new boolean[]{true});
        int[][] frameConfig = new int[1][];
        frameConfig[0] = new int[]{0, 225, 554};
        copyFrameTables(frameConfig, new boolean[][]{
                new boolean[1]
        });
        loadSprites(new String[]{"/xg/dj", "/xg/dj", "/xg/dj"});
        createTapSprite();
        startEffect("cx");
        setActorState(4, 0, true);
        game.world.party.removeMember(3);
    }

    /**
     * Setup for chapter 47, run by runCaveScript. It sets party member 3 to 2 before placing the
     * three actors, so actor 3 exists again after chapter 45 removed it.
     */
    private void enterRewardScene() {
        refreshView(0, -328);
        setTalkLines(loadTalk(24, 2));
        game.world.party.setMember(3, 2);
        moveActor(1, 225, 476, 4);
        moveActor(2, 200, 456, 4);
        moveActor(3, 250, 456, 4);
        setPosY(1, 4);
        setPosY(2, 2);
        createHeadSprites(new int[]{0, 1, 2, 9});
        startEffect("cx");
    }

    /**
     * Setup for chapter 51, run by runFinalScript. Three actors are placed near the top of the
     * view, with head sprites 0, 1 and 2.
     */
    private void enterOptionsScene() {
        refreshView(0, 0);
        setTalkLines(loadTalk(26, 1));
        moveActor(1, 299, 162, 4);
        moveActor(2, 339, 162, 4);
        moveActor(3, 319, 182, 5);
        setPosY(1, 5);
        createHeadSprites(new int[]{0, 1, 2});
    }

    /**
     * Setup for chapter 49, run by runEndingScript. It has the same view, positions and head
     * sprites as enterSelectionScene but loads talk set 25 with second argument 1.
     */
    private void enterRetryScene() {
        refreshView(0, -8);
        setTalkLines(loadTalk(25, 1));
        moveActor(1, 300, 440, 5);
        moveActor(2, 340, 440, 5);
        moveActor(3, 320, 420, 5);
        createHeadSprites(new int[]{0, 2, 6});
    }

    /**
     * Setup for chapter 43, run by runBossScript. Three actors with step frame 6 are placed at x
     * 425 to 450, and the tap sprite and "cx" effect are created.
     */
    private void enterShopScene() {
        refreshView(0, 0);
        setTalkLines(loadTalk(22, 1));
        moveActor(1, 425, 190, 6);
        moveActor(2, 450, 170, 6);
        moveActor(3, 450, 210, 6);
        setPosY(1, 4);
        createHeadSprites(new int[]{0, 2});
        createTapSprite();
        startEffect("cx");
    }

    /**
     * Setup for chapter 33, run by updateConfirmScene. It uses the same positions as
     * enterPromptScene but talk set 21 and only setPosY(1, 2).
     */
    private void enterMenuScene() {
        refreshView(0, 0);
        setTalkLines(loadTalk(21, 1));
        moveActor(1, 292, 217, 5);
        moveActor(2, 332, 217, 5);
        moveActor(3, 312, 197, 4);
        setPosY(1, 2);
        createHeadSprites(new int[]{0, 2});
    }

    /**
     * Setup for chapter 37, run by updateMainSequence. It frames the view at -20, applies
     * setPosY(3, 19), and loads three /xg/2 sprites for the group played in step 4.
     */
    private void enterTalkScene() {
        refreshView(0, -20);
        setTalkLines(loadTalk(18, 1));
        moveActor(1, 321, 432, 5);
        moveActor(2, 296, 452, 5);
        moveActor(3, 346, 452, 5);
        setPosY(3, 19);
        createHeadSprites(new int[]{0, 2});
        loadSprites(new String[]{"/xg/2", "/xg/2", "/xg/2"});
        createTapSprite();
        startEffect("cx");
    }

    /**
     * Setup for chapter 39, run by updateWarningScene. It places three actors, applies setPosY(1,
     * 5), and creates no extra sprites.
     */
    private void enterGiftScene() {
        refreshView(0, -20);
        setTalkLines(loadTalk(19, 1));
        moveActor(1, 333, 215, 4);
        moveActor(2, 308, 235, 5);
        moveActor(3, 358, 235, 5);
        setPosY(1, 5);
        createHeadSprites(new int[]{0, 1, 2});
    }

    /**
     * Setup for chapter 41, run by updateAmbushScene. It loads three /xg/6 actors in a row at y
     * 185 with flags false, and creates the "cx" effect and the tap sprite.
     */
    private void enterLetterScene() {
        refreshView(0, -5);
        setTalkLines(loadTalk(20, 1));
        moveActor(1, 385, 185, 4);
        moveActor(2, 360, 205, 5);
        moveActor(3, 410, 205, 5);
        setPosY(1, 5);
        createHeadSprites(new int[]{0, 2});
        loadActors(new String[]{"/xg/6", "/xg/6", "/xg/6"}, new int[][]{{265, 185}, {315, 185}, {365, 185}}, new boolean[3]);
        startEffect("cx");
        createTapSprite();
    }

    /**
     * Setup for chapter 25, run by updateOpening. It hides sprites 1 to 3 until the script shows
     * sprites 2 and 3 at step -15, and loads four actors, two of them /xg/14, plus three /xg/2
     * sprites.
     */
    private void enterFinaleScene() {
        refreshView(0, -372);
        setTalkLines(loadTalk(13, 1));
        moveActor(1, 444, 593, 6);
        moveActor(2, 444, 563, 6);
        moveActor(3, 419, 578, 6);
        setSpriteVisible(1, false);
        setSpriteVisible(2, false);
        setSpriteVisible(3, false);
        createHeadSprites(new int[]{0, 1, 2, 3});
        loadActors(new String[]{"/xg/1", "/xg/4", "/xg/14", "/xg/14"},
                new int[][]{{264, 560}, {264, 545}, {194, 557}, {334, 557}},
                new boolean[4]
        );
        loadSprites(new String[]{"/xg/2", "/xg/2", "/xg/2"});
        createTapSprite();
        startEffect("cx");
    }

    /**
     * Drops the pictures and the four sprites created by enterCgScene. Sprites get their image
     * cleared before the field is nulled. updateScene1 calls this at both of its exits, steps 52
     * and 76.
     */
    private void releaseSprites() {
        if (cgPicture1 != null) {
            cgPicture1 = null;
        }
        if (backgroundImage3 != null) {
            backgroundImage3 = null;
        }
        if (bianSprite != null) {
            bianSprite.image = null;
            bianSprite = null;
        }
        if (bottomBanner != null) {
            bottomBanner.image = null;
            bottomBanner = null;
        }
        if (ddSprite != null) {
            ddSprite.image = null;
            ddSprite = null;
        }
        if (choiceMenu != null) {
            choiceMenu.image = null;
            choiceMenu = null;
        }
        if (centerPile != null) {
            centerPile = null;
        }
    }

    /**
     * Setup for chapters 27 and 301, run by updateScene1. It loads the two cg pictures, the bian,
     * lian, dd and kk sprites, and the /other/st image that drawSpriteAt reveals. bianSprite
     * starts animating at animation 0 so that drawTransitionFrame can switch it to 1.
     */
    private void enterCgScene() {
        refreshView(0, -344);
        setTalkLines(loadTalk(14, 4));
        moveActor(1, 258, 557, 5);
        moveActor(2, 283, 577, 5);
        moveActor(3, 233, 577, 5);
        createHeadSprites(new int[]{0, 1, 2, 3});
        loadActors(new String[]{"/xg/dj"}, new int[][]{{258, 508}}, new boolean[]{true});
        int[][] frameConfig = new int[1][];
        frameConfig[0] = new int[]{0, 255, 508};
        copyFrameTables(frameConfig, new boolean[][]{
                new boolean[1]
        });
        cgPicture1 = RandomUtil.loadImage("/cg/cg1");
        backgroundImage3 = RandomUtil.loadImage("/cg/cg2");
        createArrow();
        startEffect("cx");
        bianSprite = new Sprite("/other/bian.sprite", "/other/bian.png");
        bianSprite.setPosition(440, 340);
        bianSprite.animating = true;
        bianSprite.setAnimation(0);
        bottomBanner = new Sprite("/other/lian.sprite", "/other/lian.png");
        bottomBanner.setPosition(348, 124);
        ddSprite = new Sprite("/other/dd.sprite", "/other/dd.png");
        ddSprite.setPosition(348, 165);
        centerPile = RandomUtil.loadImage("/other/st");
        choiceMenu = new Sprite("/other/kk.sprite", "/other/kk.png");
        // When Progress.isActive(301) reports true, actors 1 to 4 are made visible at setup.
        if (Progress.isActive(301)) {
            setActorVisibleFlag(1, true);
            setActorVisibleFlag(2, true);
            setActorVisibleFlag(3, true);
            setActorVisibleFlag(4, true);
        }
    }

    /**
     * Setup for chapter 35, run by updateScene2. It frames the view at -376 with the three actors
     * around y 773 to 793.
     */
    private void enterCreditScene() {
        refreshView(0, -376);
        setTalkLines(loadTalk(17, 1));
        moveActor(1, 355, 773, 5);
        moveActor(2, 330, 793, 5);
        moveActor(3, 380, 793, 5);
        setPosY(1, 4);
        createHeadSprites(new int[]{0, 1, 2});
    }

    /**
     * Chapter 33 script, set up by enterMenuScene. It plays the talk entry, then on the fade sets
     * the view y to -50 and places actor 1 at (312, 252) with step frame 4.
     */
    private void updateConfirmScene(Graphics g) {
        switch (stepIndex) {
            case 0:
                if (drawTalkEntry(g)) {
                    stepIndex = 1;
                }
                break;
            case 1:
                if (RandomUtil.fadeOut(g)) {
                    refreshView(0, -50);
                    setActorPos(1, 312, 252);
                    setStepFrame(1, 4);
                    game.sceneDone = true;
                }
                break;
        }
    }

    /**
     * Chapter 37 script, set up by enterTalkScene. Steps 0 to 7 run in order and step 8 shows talk
     * scene 1 without advancing, so steps 9 to 11 begin only when stepIndex is set to 9 outside
     * this switch.
     */
    private void updateMainSequence(Graphics g) {
        switch (stepIndex) {
            case 0:
                walkPlayerUp(2, 252);
                walkPlayerUp(3, 252);
                if (walkPlayerUp(1, 232)) {
                    stepIndex = 1;
                }
                break;
            case 1:
                drawTap(g);
                if (tickWait(slotCount)) {
                    stepIndex = 2;
                }
                break;
            case 2:
                if (drawEffectNodes(g, new int[]{-1, -2, -3})) {
                    setActorPos(1, 321, 250);
                    setActorPos(2, 296, 270);
                    setActorPos(3, 346, 270);
                    stepIndex = 3;
                }
                break;
            case 3:
                if (isReady()) {
                    stepIndex = 4;
                }
                break;
            case 4:
                bounceVertical(-20, Config.moveStep);
                if (playSpriteGroup(g, new int[]{0, 1, 2}, new int[]{328, 144, 290, 191, 359, 191}, false, 4)) {
                    stepIndex = 5;
                }
                break;
            case 5:
                if (isReady()) {
                    stepIndex = 6;
                }
                break;
            case 6:
                // drawEffect gets five pairs, two starting with 0 and three with 1, and is
                // followed by the effect points for -1, -2 and -3 in step 7.
                if (drawEffect(g, new int[][]{{0, 0}, {0, 1}, {1, 0}, {1, 1}, {1, 2}})) {
                    stepIndex = 7;
                }
                break;
            case 7:
                if (drawEffectPoints(g, new int[]{-1, -2, -3})) {
                    stepIndex = 8;
                }
                break;
            case 8:
                drawTalkScene(g, 1);
                break;
            case 9:
                setActorAnimation(101, 0);
                setActorAnimation(102, 0);
                if (setActorAnimation(100, 0)) {
                    stepIndex = 10;
                }
                break;
            case 10:
                if (drawTalkEntry(g)) {
                    stepIndex = 11;
                }
                break;
            case 11:
                drawFadeTransition(g);
                break;
        }
    }

    /**
     * Chapter 39 script, set up by enterGiftScene. It plays the talk entry, then on the fade
     * places actor 1 at (311, 227) with step frame 5.
     */
    private void updateWarningScene(Graphics g) {
        switch (stepIndex) {
            case 0:
                if (drawTalkEntry(g)) {
                    stepIndex = 1;
                }
                break;
            case 1:
                if (RandomUtil.fadeOut(g)) {
                    setStepFrame(1, 5);
                    setActorPos(1, 311, 227);
                    game.sceneDone = true;
                }
                break;
        }
    }

    /**
     * Chapter 41 script, set up by enterLetterScene. Step 2 branches on choiceIndex. Option 0
     * fades at -2, sets Progress.step to 39 and ends. Option 1 runs the save prompt at 3, then 4,
     * -4, -5, 5 to 9, 11 to 15.
     */
    private void updateAmbushScene(Graphics canvas) {
        switch (stepIndex) {
            case -5: {
                if (drawTalkScene(canvas, 6)) {
                    stepIndex = 5;
                }
                break;
            }
            case -4: {
                drawTap(canvas);
                if (tickWait(slotCount)) {
                    stepIndex = -5;
                }
                break;
            }
            case -2: {
                if (RandomUtil.fadeOut(canvas)) {
                    refreshView(0, -126);
                    setActorPos(1, 432, 340);
                    setStepFrame(1, 5);
                    // Progress.step 39 selects enterGiftScene and updateWarningScene the next time
                    // the chapter is set up.
                    Progress.step = 39;
                    game.sceneDone = true;
                }
                break;
            }
            case 0: {
                if (drawTalkScene(canvas, 2))
                    stepIndex = 1;
                break;
            }
            case 1: {
                playChoice(canvas, new String[]{"练练再来", "准备好了"},
                        new String[2], new int[]{-1, -1});
                break;
            }
            case 2: {
                if (choiceIndex == 0) {
                    stepIndex = -2;
                } else if (choiceIndex == 1) {
                    stepIndex = 3;
                }
                break;
            }
            case 3: {
                // The literal page layout matches stepSaving and stepChoice. pages[5] and pages[6]
                // are 432 and 214, and pageArgs[1] is -126, the y that step -2 passes to
                // refreshView.
                int[] pages = new int[]{5, 3, 0, 1, 2, 432, 214, 5};
                int[] pageArgs = new int[]{0, -126};
                String[] textLines = new String[]{
                        "小心使得万年船～",
                        "安全第一,存个档吧?",
                        "保存成功!",
                };
                playTalkScene(canvas, textLines, pages, pageArgs);
                break;
            }
            case 4: {
                if (drawTalkScene(canvas, 5))
                    stepIndex = -4;
                break;
            }
            case 5: {
                if (drawEffectNodes(canvas, new int[]{-1, -2, -3})) {
                    setActorPos(1, 425, 190);
                    setActorPos(2, 450, 170);
                    setActorPos(3, 450, 210);
                    setStepFrame(1, 6);
                    setStepFrame(2, 6);
                    setStepFrame(3, 6);
                    stepIndex = 6;
                }
                break;
            }
            case 6: {
                if (drawEffectPoints(canvas, new int[]{-1, -2, -3})) {
                    stepIndex = 7;
                }
                break;
            }
            case 7: {
                setActorAnimation(102, 2);
                setActorAnimation(101, 2);
                if (setActorAnimation(100, 2)) {
                    setPosY(3, 20);
                    setPosY(1, 3);
                    stepIndex = 8;
                }
                break;
            }
            case 8: {
                if (tickWait(5)) {
                    stepIndex = 9;
                }
                break;
            }
            case 9: {
                drawTap(canvas);
                if (tickWait(slotCount)) {
                    setSpriteFrame(0, 0);
                    setSpriteFrame(1, 0);
                    setSpriteFrame(2, 0);
                    setSpriteVisibility(0, true);
                    setSpriteVisibility(1, true);
                    setSpriteVisibility(2, true);
                    setActorVisibleFlag(0, true);
                    stepIndex = 11;
                }
                break;
            }
            case 11: {
                bounceVertical(-5, (Config.moveStep));
                drawTap(canvas);
                if (tickWait(dialogHeight)) {
                    stepIndex = 12;
                }
                break;
            }
            case 12: {
                if (tickWait(dialogWidth)) {
                    stepIndex = 13;
                }
                break;
            }
            case 13: {
                // Unlike bounceVertical, this step waits for scrollVertical to report arrival
                // before the talk entry starts.
                if (scrollVertical(-5)) {
                    stepIndex = 14;
                }
                break;
            }
            case 14: {
                if (drawTalkEntry(canvas)) {
                    stepIndex = 15;
                }
                break;
            }
            case 15: {
                drawFadeTransition(canvas);
                break;
            }
        }
    }

    /**
     * Chapter 25 script, set up by enterFinaleScene. The order is 0, -1, 1, 2, then 3 to 8, -9, 9
     * to 14, -15, 16 to 19. Step 2 shows talk scene 1 without advancing, so step 3 is entered only
     * from outside this switch.
     */
    private void updateOpening(Graphics canvas) {
        switch (stepIndex) {
            case -15: {
                moveCamera(0, -312);
                if (moveCamera(0, -312)) {
                    setSpritePosition(2, 194, 557);
                    setSpritePosition(3, 334, 557);
                    setSpriteFrame(2, 0);
                    setSpriteFrame(3, 1);
                    setSpriteVisibility(2, true);
                    setSpriteVisibility(3, true);
                    setActorVisibleFlag(0, true);
                    stepIndex = 16;
                }
                break;
            }
            case -9: {
                if (tickWait(dialogWidth)) {
                    stepIndex = 9;
                }
                break;
            }
            case -1: {
                walkPlayerLeft(2, 284);
                walkPlayerLeft(3, 259);
                // Actors 4 to 7, the four actors loaded by enterFinaleScene, walk left with
                // walkActorLeft while party actors 2 and 3 use walkPlayerLeft. Only actor 1
                // reaching x 284 ends the step.
                walkActorLeft(4, 309);
                walkActorLeft(5, 334);
                walkActorLeft(6, 309);
                walkActorLeft(7, 334);

                if (walkPlayerLeft(1, 284)) {
                    stepIndex = 1;
                }
                break;
            }
            case 0: {
                if (drawEffectPoints(canvas, new int[]{-1, -2, -3, 4, 5, 6, 7})) {
                    stepIndex = -1;
                }
                break;
            }
            case 1: {
                drawTap(canvas);
                if (tickWait(slotCount)) {
                    stepIndex = 2;
                }
                break;
            }
            case 2: {
                drawTalkScene(canvas, 1);
                break;
            }
            case 3: {
                if (drawEffectNodes(canvas, new int[]{-1, -2, -3, 4, 5, 6, 7})) {
                    setActorPos(1, 239, 616);
                    setActorPos(2, 289, 616);
                    setActorPos(3, 264, 601);
                    moveActorAt(4, 189, 616);
                    moveActorAt(5, 214, 596);
                    moveActorAt(6, 314, 596);
                    moveActorAt(7, 339, 616);
                    setStepFrame(1, 5);
                    setStepFrame(2, 5);
                    setStepFrame(3, 5);

                    // Actors 4 to 7 all get frame 5, the same step frame the three party actors
                    // receive above.
                    for (int i = 4; i < 8; i++) {
                        setActorFrameDirect(i, 5);
                    }

                    stepIndex = 4;
                }
                break;
            }
            case 4: {
                if (isReady()) {
                    stepIndex = 5;
                }
                break;
            }
            case 5: {
                bounceVertical(-372, (Config.moveStep));
                if (playSpriteGroup(canvas, new int[]{0, 1, 2},
                        new int[]{274, 157, 240, 191, 306, 205}, false, 4)) {
                    stepIndex = 6;
                }
                break;
            }
            case 6: {
                if (isReady()) {
                    stepIndex = 7;
                }
                break;
            }
            case 7: {
                if (drawEffectPoints(canvas, new int[]{1, 2, 3})) {
                    stepIndex = 8;
                }
                break;
            }
            case 8: {
                if (drawEffectPoints(canvas, new int[]{-1, -2, -3, 4, 5, 6, 7})) {
                    stepIndex = -9;
                }
                break;
            }
            case 9: {
                if (drawTalkScene(canvas, 5)) {
                    stepIndex = 10;
                }
                break;
            }
            case 10: {
                if (setActorAnimation(3, 1)) {
                    setActorY(3, 10);
                    stepIndex = 11;
                }
                break;
            }
            case 11: {
                setSpriteFrame(0, 0);
                setSpriteVisibility(0, true);
                stepIndex = 12;
                break;
            }
            case 12: {
                drawTap(canvas);
                if (isSpriteFinished(0)) {
                    setSpriteVisibility(0, false);
                    stepIndex = 13;
                }
                break;
            }
            case 13: {
                if (isReady()) {
                    setSpriteFrame(1, 0);
                    setSpriteVisibility(1, true);
                    stepIndex = 14;
                }
                break;
            }
            case 14: {
                drawTap(canvas);
                bounceVertical(-372, (Config.moveStep));
                if (tickWait(30)) {
                    setSpriteVisibility(1, false);
                    stepIndex = -15;
                }
                break;
            }
            case 16: {
                drawTap(canvas);
                bounceVertical(-312, (Config.moveStep));
                if (tickWait(dialogHeight)) {
                    stepIndex = 17;
                }
                break;
            }
            case 17: {
                if (tickWait(dialogWidth)) {
                    stepIndex = 18;
                }
                break;
            }
            case 18: {
                if (drawTalkEntry(canvas))
                    stepIndex = 19;
                break;
            }
            case 19: {
                drawFadeTransition(canvas);
                break;
            }
        }
    }

    /**
     * Setup for chapter 117, run by stepNinthPhase. It hides sprite 2 and turns game.textShowing
     * on with a one-line text page at 160, which that script fades out in its step 0.
     */
    private void initScene1() {
        refreshView(0, -346);
        setTalkLines(loadTalk(59, 1));

        // 设置角色位置
        moveActor(1, 462, 555, 7);
        moveActor(2, 432, 555, 7);
        moveActor(3, 492, 555, 6);
        setSpriteVisible(2, false);
        createHeadSprites(new int[]{0, 1, 3});

        setTextLines(new String[]{"数日后……"}, 160);
        startEffect("cx");
        game.textShowing = true;
        setPosY(1, 6);
        setPosY(2, 6);
        setPosY(3, 6);
    }

    /**
     * Chapter 27 and 301 script, set up by enterCgScene. Before the switch it paints a backdrop
     * for two ranges of steps. The switch walks and talks up to step 8, fades and opens the panels
     * into the picture scene at 9 to 11, then reveals centerPile rows from 12 to 51 between
     * transitions, dialogs and three showPurchase checks. A second wipe and a three-option choice
     * follow from 59 on, and the script finishes at 52 or 76.
     */
    private void updateScene1(Graphics canvas) {
        // Steps 10 to 59 clear a fixed 240 by 320 rectangle to black and draw cgPicture1 centred
        // at screenWidth / 2 plus delay, so drawTransitionFrame's -1, 1 and 0 shift it by a pixel.
        // bianSprite is drawn and advanced only from step 12 on, and not during the wipe-out at
        // 59.
        if (stepIndex >= 10 && stepIndex < 60) {
            canvas.setColor(0x000000);
            canvas.fillRect(0, 0, 240, 320);
            int size = Config.screenWidth >> 1;
            int x = size + delay;
            canvas.drawImage(cgPicture1, x, 20, 17);
            if (stepIndex >= 12 && stepIndex != 59) {
                bianSprite.draw(canvas);
                bianSprite.update();
            }
        } else if (stepIndex >= 67 && stepIndex <= 70) {
            // Steps 67 to 70, the second wipe and its talk scene, draw backgroundImage3 the same
            // way but without delay or bianSprite.
            canvas.setColor(0x000000);
            canvas.fillRect(0, 0, 240, 320);
            int size = Config.screenWidth >> 1;
            int x = size;
            canvas.drawImage(backgroundImage3, x, 20, 17);
        }

        switch (stepIndex) {
            case 0: {
                if (tickWait(slotCount)) {
                    stepIndex = 1;
                }

                break;
            }
            case 1: {
                if (drawTalkScene(canvas, 5))
                    stepIndex = 2;
                break;
            }
            case 2: {
                if (walkActorUp(1, 527)) {
                    stepIndex = 3;
                }
                break;
            }
            case 3: {
                if (tickWait(dialogWidth)) {
                    stepIndex = 4;
                }
                break;
            }
            case 4: {
                if (drawTalkScene(canvas, 7)) {
                    setSpriteFrame(0, 0);
                    setActorVisibleAt(0, 0, true);
                    stepIndex = 5;
                }
                break;
            }
            case 5: {
                bounceVertical(-344, (Config.moveStep));
                // Frame 4 of actorSprites[0] triggers setStepFrame(1, 1) while the bounce around
                // -344 continues. -344 is the view y that enterCgScene passed to refreshView.
                if (actorSprites[0].frame == 4) {
                    setStepFrame(1, 1);
                    stepIndex = 6;
                }
                break;
            }
            case 6: {
                bounceVertical(-344, (Config.moveStep));
                // The hero is nudged down by walkSpeed each frame until its y reaches 213. This
                // runs alongside the animation and keeps going in step 7 if it has not arrived.
                if (game.world.party.sprite.y < 213) {
                    game.world.party.sprite.move(0, Config.moveStep);
                }
                // Step 6 ends on the last frame of actor sprite 0, that is getFrameCount() - 1, not
                // on the hero's position.
                if (actorSprites[0].frame == actorSprites[0].getFrameCount() - 1) {
                    setActorVisibleAt(0, 0, false);
                    stepIndex = 7;
                }
                break;
            }
            case 7: {
                if (game.world.party.sprite.y < 213) {
                    game.world.party.sprite.move(0, Config.moveStep);
                } else {
                    setStepFrame(1, 5);
                    stepIndex = 8;
                }
                break;
            }
            case 8: {
                // Steps 8, 21, 24, 34, 43, 51, 61, 64, 69 and 72 call drawTalkScene without
                // advancing, so stepIndex must be changed from outside this switch.
                drawTalkScene(canvas, 12);
                break;
            }
            case 9: {
                if (RandomUtil.fadeOut(canvas)) {
                    // setBusy(true) is set after the fade and stays on through the picture scene
                    // until step 52 or 59 calls setBusy(false).
                    setBusy(true);
                    stepIndex = 10;
                }
                break;
            }
            case 10: {
                // wipeInPanels starts from the current offsetY, which is 0 on a new object and
                // after a wipeOutPanels. It then grows by 4 per call until the bands are off
                // screen.
                if (wipeInPanels(canvas)) {
                    stepIndex = 11;
                }
                break;
            }
            case 11: {
                if (tickWait(dialogHeight)) {
                    stepIndex = 12;
                }
                break;
            }
            // Steps 12 and 13 share one body. Both show rows 0 and 1 of centerPile. Step 12 waits
            // 30 ticks, and step 13 shows the tap prompt through playDialog, leaving the next
            // change of stepIndex to that call or to code outside this switch.
            case 12:
            case 13: {
                drawSpriteAt(canvas, 0, 2);
                if (stepIndex == 12) {
                    if (tickWait(30)) {
                        stepIndex = 13;
                    }
                } else if (stepIndex == 13) {
                    playDialog(canvas, "点击屏幕鞭打她！");
                }
                break;
            }
            case 14: {
                // Steps 14, 16, 19, 54, 56 and 58 each hand over to drawTransitionFrame, which
                // jumps to the step given as its second argument when bianSprite reaches frame 18.
                drawTransitionFrame(canvas, 15);
                break;
            }
            case 15: {
                playDialog(canvas, null);
                break;
            }
            case 16: {
                drawTransitionFrame(canvas, 17);
                break;
            }
            case 17: {
                if (drawTalkScene(canvas, 15)) {
                    stepIndex = 18;
                }
                break;
            }
            case 18: {
                playDialog(canvas, null);
                break;
            }
            case 19: {
                drawTransitionFrame(canvas, 20);
                break;
            }
            case 20: {
                drawSpriteAt(canvas, 2, 3);
                if (tickWait(30)) {
                    stepIndex = 21;
                }
                break;
            }
            case 21: {
                drawTalkScene(canvas, 16);
                break;
            }
            case 22: {
                // The reveal moves on by from and to. Rows 3 to 6 show here and 7 to 9 at step 23,
                // then mostly two rows per step from row 10 on, with one row at step 30 and three
                // at steps 44 and 45, ending with rows 36 and 37 at step 50. Each chunk is held
                // for 30 ticks.
                drawSpriteAt(canvas, 3, 7);
                if (tickWait(30)) {
                    stepIndex = 23;
                }
                break;
            }
            case 23: {
                drawSpriteAt(canvas, 7, 10);
                if (tickWait(30)) {
                    stepIndex = 24;
                }
                break;
            }
            case 24: {
                drawTalkScene(canvas, 17);
                break;
            }
            case 25:
            case 26: {
                drawSpriteAt(canvas, 10, 12);
                if (stepIndex == 25) {
                    if (tickWait(30)) {
                        stepIndex = 26;
                    }
                } else if (stepIndex == 26) {
                    playDialog(canvas, "点击屏幕狠狠抽她！");
                }
                break;
            }
            case 27: {
                drawSpriteAt(canvas, 10, 12);
                // Step 28 is entered only when game.world.rejected is false and
                // Config.requestEnabled is true. Otherwise the script skips to 54, which plays the
                // transitions at 54, 56 and 58 and the dialogs between them before the wipe-out at
                // 59.
                if (!game.world.rejected && Config.requestEnabled) {
                    stepIndex = 28;
                } else {
                    stepIndex = 54;
                }
                break;
            }
            case 28: {
                drawSpriteAt(canvas, 10, 12);
                // showPurchase is called once and the step moves on at once. Step 29 reads
                // game.world.rejected on the next call and goes to 53 if it is set. Steps 39/40
                // and 46/47 repeat this pair.
                game.world.showPurchase(5, game.world.state, game.world.state, false);
                stepIndex = 29;
                break;
            }
            case 29: {
                if (!game.world.rejected) {
                    stepIndex = 30;
                } else {
                    stepIndex = 53;
                }
                break;
            }
            case 30: {
                drawSpriteAt(canvas, 12, 13);
                if (tickWait(30)) {
                    stepIndex = 31;
                }
                break;
            }
            case 31: {
                drawSpriteAt(canvas, 13, 15);
                if (tickWait(30)) {
                    stepIndex = 32;
                }
                break;
            }
            case 32: {
                drawSpriteAt(canvas, 15, 17);
                if (tickWait(30)) {
                    stepIndex = 33;
                }
                break;
            }
            case 33: {
                drawSpriteAt(canvas, 17, 19);
                if (tickWait(30)) {
                    stepIndex = 34;
                }
                break;
            }
            case 34: {
                drawTalkScene(canvas, 18);
                break;
            }
            case 35: {
                drawSpriteAt(canvas, 19, 21);
                if (tickWait(30)) {
                    stepIndex = 36;
                }
                break;
            }
            case 36: {
                drawSpriteAt(canvas, 21, 23);
                if (tickWait(30)) {
                    stepIndex = 37;
                }
                break;
            }
            case 37:
            case 38: {
                drawSpriteAt(canvas, 23, 25);
                if (stepIndex == 37) {
                    if (tickWait(30)) {
                        stepIndex = 38;
                    }
                } else {
                    playDialog(canvas, null);
                }
                break;
            }
            case 39: {
                drawSpriteAt(canvas, 23, 25);
                game.world.showPurchase(5, game.world.state, game.world.state, false);
                stepIndex = 40;
                break;
            }
            case 40: {
                if (!game.world.rejected) {
                    stepIndex = 41;
                } else {
                    stepIndex = 53;
                }
                break;
            }
            case 41: {
                drawSpriteAt(canvas, 25, 27);
                if (tickWait(30)) {
                    stepIndex = 42;
                }
                break;
            }
            case 42: {
                drawSpriteAt(canvas, 27, 29);
                if (tickWait(30)) {
                    stepIndex = 43;
                }
                break;
            }
            case 43: {
                drawTalkScene(canvas, 19);
                break;
            }
            case 44:
            case 45: {
                drawSpriteAt(canvas, 29, 32);
                if (stepIndex == 44) {
                    if (tickWait(30)) {
                        stepIndex = 45;
                    }
                } else {
                    playDialog(canvas, null);
                }
                break;
            }
            case 46: {
                drawSpriteAt(canvas, 29, 32);
                game.world.showPurchase(5, game.world.state, game.world.state, false);
                stepIndex = 47;
                break;
            }
            case 47: {
                if (!game.world.rejected) {
                    stepIndex = 48;
                } else {
                    stepIndex = 53;
                }
                break;
            }
            case 48: {
                drawSpriteAt(canvas, 32, 34);
                if (tickWait(30)) {
                    stepIndex = 49;
                }
                break;
            }
            case 49: {
                drawSpriteAt(canvas, 34, 36);
                if (tickWait(30)) {
                    stepIndex = 50;
                }
                break;
            }
            case 50: {
                drawSpriteAt(canvas, 36, 38);
                if (tickWait(30)) {
                    stepIndex = 51;
                }
                break;
            }
            case 51: {
                drawTalkScene(canvas, 20);
                break;
            }
            case 52: {
                if (RandomUtil.fadeOut(canvas)) {
                    // releaseSprites drops the pictures and transition sprites loaded by
                    // enterCgScene before game.sceneDone. setBusy(false) is also needed here
                    // because this exit skips the wipe-out at 59.
                    releaseSprites();
                    setBusy(false);
                    refreshView(0, -364);
                    setActorPos(1, 258, 577);
                    // Progress.step 299 has no case in init or drawOverlay, so both fall through
                    // to their default for it.
                    Progress.step = 299;
                    game.sceneDone = true;
                }
                break;
            }
            case 53: {
                playDialog(canvas, null);
                break;
            }
            case 54: {
                drawTransitionFrame(canvas, 55);
                break;
            }
            case 55: {
                playDialog(canvas, null);
                break;
            }
            case 56: {
                drawTransitionFrame(canvas, 57);
                break;
            }
            case 57: {
                playDialog(canvas, null);
                break;
            }
            case 58: {
                drawTransitionFrame(canvas, 59);
                break;
            }
            case 59: {
                // wipeOutPanels brings offsetY back to 0, so the second wipeInPanels at step 67
                // starts again from a fully covered screen.
                if (wipeOutPanels(canvas)) {
                    setBusy(false);
                    stepIndex = 60;
                }
                break;
            }
            case 60: {
                if (RandomUtil.fadeIn(canvas)) {
                    // entryIndex is set to 20 before talk scene 29 runs at step 61, which fixes
                    // where the talk entries of the second half begin.
                    entryIndex = 20;
                    stepIndex = 61;
                }
                break;
            }
            case 61: {
                drawTalkScene(canvas, 29);
                break;
            }
            case 62: {
                if (walkActorUp(1, 537)) {
                    setActorVisibleFlag(0, false);
                    setActorVisibleFlag(5, true);
                    stepIndex = 63;
                }
                break;
            }
            case 63: {
                if (tickWait(dialogWidth)) {
                    stepIndex = 64;
                }
                break;
            }
            case 64: {
                drawTalkScene(canvas, 33);
                break;
            }
            case 65: {
                // The third option passes 3 in the last array while the first two pass -1. Step 66
                // is entered only from outside this switch.
                playChoice(canvas, new String[]{"吻她！", "吻她！！", "吻她！！！"}, new String[3],
                        new int[]{-1, -1, 3});
                break;
            }

            case 66: {
                if (RandomUtil.fadeOut(canvas)) {
                    // The second picture scene uses the same pattern as steps 9 to 11: fade out,
                    // setBusy(true), open the panels, then wait dialogHeight ticks.
                    setBusy(true);
                    stepIndex = 67;
                }
                break;
            }
            case 67: {
                if (wipeInPanels(canvas)) {
                    stepIndex = 68;
                }
                break;
            }
            case 68: {
                if (tickWait(dialogHeight)) {
                    stepIndex = 69;
                }
                break;
            }
            case 69: {
                drawTalkScene(canvas, 37);
                break;
            }
            case 70: {
                if (wipeOutPanels(canvas)) {
                    setBusy(false);
                    stepIndex = 71;
                }
                break;
            }

            case 71: {
                if (RandomUtil.fadeIn(canvas)) {
                    stepIndex = 72;
                }
                break;
            }
            case 72: {
                drawTalkScene(canvas, 43);
                break;
            }
            case 73: {
                if (drawEffectIndex(canvas, 5)) {
                    stepIndex = 74;
                }
                break;
            }
            case 74: {
                if (tickWait(slotCount)) {
                    setStepFrame(1, 4);
                    setPosY(1, 4);
                    stepIndex = 75;
                }

                break;
            }
            case 75: {
                if (drawTalkEntry(canvas)) {
                    stepIndex = 76;
                }
                break;
            }
            case 76: {
                if (RandomUtil.fadeOut(canvas)) {
                    // Progress.step 27 is the chapter key that selects enterCgScene and this
                    // script again. releaseSprites runs before game.sceneDone, as at step 52.
                    Progress.step = 27;
                    releaseSprites();
                    refreshView(0, -364);
                    setActorPos(1, 258, 557);
                    game.sceneDone = true;
                }
                break;
            }
        }
    }

    /**
     * Setup for chapter 115, run by stepTenthPhase. It frames the view at -8 with head sprites 0,
     * 1, 3 and 4 and creates no extra sprites.
     */
    private void initScene2() {
        refreshView(0, -8);
        setTalkLines(loadTalk(58, 1));
        // 设置角色位置
        moveActor(1, 320, 387, 5);
        moveActor(2, 295, 407, 5);
        moveActor(3, 345, 407, 5);
        createHeadSprites(new int[]{0, 1, 3, 4});
    }

    /**
     * Chapter 35 script, set up by enterCreditScene. Only actor 1 reaching 625 ends the walk,
     * after which it gets step frame 4. Step frame 6 is set on the fade.
     */
    private void updateScene2(Graphics canvas) {
        switch (stepIndex) {
            case 0: {
                walkPlayerUp(2, 645);
                walkPlayerUp(3, 645);

                if (walkPlayerUp(1, 625)) {
                    setStepFrame(1, 4);
                    stepIndex = 1;
                }

                break;
            }
            case 1: {
                if (drawTalkEntry(canvas)) {
                    stepIndex = 2;
                }
                break;
            }
            case 2: {
                if (RandomUtil.fadeOut(canvas)) {
                    setStepFrame(1, 6);
                    game.sceneDone = true;
                }
                break;
            }
        }
    }

    /**
     * Setup for chapter 113, run by stepEleventhPhase. It frames the view at -376 with the three
     * actors around y 748 to 768.
     */
    private void initScene3() {
        refreshView(0, -376);
        setTalkLines(loadTalk(57, 1));
        // 设置角色位置
        moveActor(1, 439, 748, 5);
        moveActor(2, 419, 768, 5);
        moveActor(3, 459, 768, 5);
        createHeadSprites(new int[]{0, 3});
    }

    /**
     * Chapter 31 script, set up by loadStageEight. It walks, plays talk scene 18, applies
     * setStepFrame(3, 4), plays the talk entry, and changes to map 11.
     */
    private void updateScene3(Graphics canvas) {
        switch (stepIndex) {
            case 0: {
                walkPlayerUp(2, 224);
                walkPlayerUp(3, 204);
                if (walkPlayerUp(1, 224)) {
                    stepIndex = 1;
                }
                break;
            }

            case 1: {
                if (drawTalkScene(canvas, 18)) {
                    stepIndex = 2;
                }

                break;
            }
            case 2: {
                setStepFrame(3, 4);
                stepIndex = 3;
                break;
            }
            case 3: {
                if (drawTalkEntry(canvas)) {
                    stepIndex = 4;
                }
                break;
            }
            case 4: {
                if (RandomUtil.fadeOut(canvas)) {
                    game.changeMap(11, 1);
                }
                break;
            }
        }
    }

    /**
     * Setup for chapter 111, run by runOpening. It hides sprites 1 to 3, which runOpening shows
     * again on its final fade.
     */
    private void initScene4() {
        refreshView(0, 0);
        setTalkLines(loadTalk(56, 1));
        // 设置角色位置
        moveActor(1, 156, 193, 4);
        moveActor(2, 116, 193, 4);
        moveActor(3, 135, 213, 4);
        setSpriteVisible(1, false);
        setSpriteVisible(2, false);
        setSpriteVisible(3, false);
        setPosY(1, 4);
        setPosY(2, 2);
        setPosY(3, 4);
        createHeadSprites(new int[]{0, 1, 3});
    }

    /**
     * Chapter 29 script, set up by loadStageNine. After dialogWidth ticks and the talk entry, the
     * fade places actor 1 at (450, 562) with step frame 6.
     */
    private void updateScene4(Graphics canvas) {
        switch (stepIndex) {
            case 0: {
                if (tickWait(dialogWidth)) {
                    stepIndex = 1;
                }
                break;
            }
            case 1: {
                if (drawTalkEntry(canvas)) {
                    stepIndex = 2;
                }
                break;
            }
            case 2: {
                if (RandomUtil.fadeOut(canvas)) {
                    setActorPos(1, 450, 562);
                    setStepFrame(1, 6);
                    game.sceneDone = true;
                }
                break;
            }
        }
    }

    /**
     * Setup for chapter 105, run by runMidScene. It loads /xg/1, /xg/13 and /xg/dj actors with
     * flags true and gives each one frame point through copyFrameTables.
     */
    private void initScene5() {
        refreshView(0, -40);
        setTalkLines(loadTalk(53, 1));
        // 设置角色位置
        moveActor(1, 312, 246, 5);
        moveActor(2, 287, 266, 5);
        moveActor(3, 337, 266, 5);
        createHeadSprites(new int[]{0, 1, 3});
        loadActors(new String[]{"/xg/1", "/xg/13", "/xg/dj"},
                new int[][]{{312, 228}, {312, 159}, {-1, -1}},
                new boolean[]{true, true, true});
        // Each row is an actor index followed by one x,y point, so actor 2 (/xg/dj, loaded at (-1,
        // -1)) gets its position from (312, 142).
        int[][] frameTables = new int[][]{new int[]{0, 287, 279}, new int[]{1, 312, 159},
                new int[]{2, 312, 142}};
        copyFrameTables(frameTables, new boolean[][]{new boolean[1], new boolean[1], new boolean[1]});
        createTapSprite();
    }

    /**
     * Chapter 23 script, set up by loadStageTen. The order is 0, -1, 1, 2, 4, 5, 6, 7, 8, -9, 9,
     * -13, 13, 14, with no case 3. Party member 3 is set to 2 on the fade.
     */
    private void updateScene5(Graphics canvas) {
        switch (stepIndex) {
            case -13: {
                setActorFrameDirect(0, 4);
                setActorY(0, 3);
                stepIndex = 13;
                break;
            }
            case -9: {
                setStepFrame(1, 5);
                setPosY(1, 2);
                stepIndex = 9;
                break;
            }
            case -1: {
                if (drawTalkScene(canvas, 1)) {
                    setSpriteFrame(0, 0);
                    setSpriteFrame(1, 0);
                    setSpriteVisibility(0, true);
                    setSpriteVisibility(1, true);
                    stepIndex = 1;
                }
                break;
            }
            case 0: {
                if (tickWait(slotCount)) {
                    stepIndex = -1;
                }
                break;
            }
            case 1: {
                drawTap(canvas);
                if (isSpriteFinished(0)) {
                    setSpriteVisibility(0, false);
                    setSpriteVisibility(1, false);
                    stepIndex = 2;
                }
                break;
            }
            case 2: {
                if (drawEffectNodes(canvas, new int[]{0, -1})) {
                    stepIndex = 4;
                }
                break;
            }
            case 4: {
                if (isReady()) {
                    stepIndex = 5;
                }
                break;
            }
            case 5: {
                bounceVertical(-376, (Config.moveStep));
                // The bounce around -376 matches the view y from loadStageTen, while the three
                // /xg/13 sprites play as a group.
                if (playSpriteGroup(canvas, new int[]{0, 1, 2},
                        new int[]{212, 126, 162, 158, 243, 176}, false, 4)) {
                    stepIndex = 6;
                }
                break;
            }
            case 6: {
                if (isReady()) {
                    stepIndex = 7;
                }
                break;
            }
            case 7: {
                if (drawEffectPoints(canvas, new int[]{0, -1})) {
                    stepIndex = 8;
                }
                break;
            }
            case 8: {
                if (drawTalkScene(canvas, 4)) {
                    stepIndex = -9;
                }
                break;
            }
            case 9: {
                if (drawTalkScene(canvas, 5)) {
                    stepIndex = -13;
                }
                break;
            }
            case 13: {
                if (drawTalkEntry(canvas)) {
                    stepIndex = 14;
                }
                break;
            }
            case 14: {
                if (RandomUtil.fadeOut(canvas)) {
                    refreshView(0, -376);
                    setActorPos(1, 220, 586);
                    setStepFrame(1, 4);
                    // The script ends by setting the view y to -376, placing actor 1 at (220, 586)
                    // with step frame 4 and setting party member 3 to 2.
                    game.world.party.setMember(3, 2);
                    game.sceneDone = true;
                }
                break;
            }
        }
    }

    /**
     * Setup for chapter 103, run by runChoice. It places three actors, one head sprite entry of 0,
     * and the "cx" effect.
     */
    private void initScene6() {
        refreshView(0, -25);
        setTalkLines(loadTalk(52, 1));
        // 设置角色位置
        moveActor(1, 312, 256, 5);
        moveActor(2, 287, 276, 5);
        moveActor(3, 337, 276, 5);
        createHeadSprites(new int[1]);
        startEffect("cx");
    }

    /**
     * Chapter 21 script, set up by loadStageEleven. The order is 0, -1, 1 to 16, 18 to 24, with no
     * case 17. Step 24 calls drawFadeTransition and releaseSprites3 on each call.
     */
    private void runStage(Graphics g) {
        // The highlight pass runs before the switch on every call past step 12. The null check
        // matters because releaseSprites3 at step 24 nulls highlight while this method keeps being
        // called.
        if (this.stepIndex > 12 && this.highlight != null) {
            if (!this.highlight.visible) {
                this.highlight.visible = true;
            }

            // The loop steps two entries at a time, so the highlight is stamped once per x,y pair
            // and advanced once after all four stamps.
            for(int i = 0; i < this.hotspotPositions.length; i += 2) {
                this.highlight.setPosition(this.hotspotPositions[i] - 85, this.hotspotPositions[i + 1] - 361);
                this.highlight.draw(g);
            }

            this.highlight.update();
        }

        switch (this.stepIndex) {
            case -1:
                if (tickWait(slotCount)) {
                    stepIndex = 1;
                }
                break;
            case 0:
                if (this.drawEffectPoints(g, new int[]{0, 1, 2, 3, 4})) {
                    stepIndex = -1;
                }
                break;
            case 1:
                if (drawTalkScene(g, 15)) {
                    stepIndex = 2;
                }
                break;
            case 2:
                if (drawEffectNodes(g, new int[]{0, 1, 2, 3, 4})) {
                    moveActorAt(0, 205, 557);
                    moveActorAt(1, 114, 474);
                    moveActorAt(4, 296, 474);
                    moveActorAt(2, 134, 544);
                    moveActorAt(3, 276, 544);
                    setActorFrameDirect(0, 4);
                    setActorFrameDirect(1, 4);
                    setActorFrameDirect(2, 7);
                    setActorFrameDirect(3, 6);
                    setActorFrameDirect(4, 4);
                    stepIndex = 3;
                }
                break;
            case 3:
                this.drawTap(g);
                if (this.tickWait(slotCount)) {
                    this.stepIndex = 4;
                }
                break;
            case 4:
                if (drawEffectNodes(g, new int[]{-1, -2})) {
                    setActorPos(1, 217, 610);
                    setActorPos(2, 192, 620);
                    this.setStepFrame(1, 5);
                    this.setStepFrame(2, 5);
                    this.stepIndex = 5;
                }
                break;
            case 5:
                if (isReady()) {
                    stepIndex = 6;
                }
                break;
            case 6:
                // The bounce around -331 matches the view y from loadStageEleven. It also runs in
                // steps 16, 18 and 19.
                this.bounceVertical(-331, Config.moveStep);
                if (playSpriteGroup(g, new int[]{0, 1, 2}, new int[]{225, 178, 190, 223, 261, 223}, false, 4)) {
                    stepIndex = 7;
                }
                break;
            case 7:
                if (isReady()) {
                    stepIndex = 8;
                }
                break;
            case 8:
                if (drawEffectPoints(g, new int[]{-1, -2})) {
                    stepIndex = 9;
                }
                break;
            case 9:
                if (this.drawEffectPoints(g, new int[]{0, 1, 2, 3, 4})) {
                    this.stepIndex = 10;
                }
                break;
            case 10:
                if (this.tickWait(this.slotCount)) {
                    this.stepIndex = 11;
                }
                break;
            case 11:
                if (this.setActorAnimation(0, 1)) {
                    setActorY(0, 16);
                    stepIndex = 12;
                }
                break;
            case 12:
                if (drawTalkScene(g, 16)) {
                    setActorFrameDirect(1, 10);
                    setActorFrameDirect(4, 10);
                    setActorFrameDirect(2, 11);
                    setActorFrameDirect(3, 12);
                    stepIndex = 13;
                }
                break;
            case 13:
                if (this.tickWait(this.dialogHeight)) {
                    this.setSpriteFrame(0, 0);

                    // Five visibility slots are switched for actor 0, one for each of the five x,y
                    // points loadStageEleven gave that actor through copyFrameTables.
                    for(int i = 0; i < 5; ++i) {
                        setActorVisibleAt(0, i, true);
                    }

                    this.stepIndex = 14;
                }
                break;
            case 14:
                this.drawTap(g);
                if (this.isSpriteFinished(0)) {
                    for(int i = 0; i < 5; ++i) {
                        setActorVisibleAt(0, i, false);
                    }

                    this.stepIndex = 15;
                }
                break;
            case 15:
                if (isReady()) {
                    // The panel becomes visible here, and draw, through updateMagic, paints it
                    // only while stepIndex is exactly 16.
                    this.hintPanel.visible = true;
                    this.stepIndex = 16;
                }
                break;
            case 16:
                this.drawTap(g);
                this.bounceVertical(-331, Config.moveStep);
                if (this.tickWait(30)) {
                    setActorFrameDirect(5, 3);
                    setActorVisibleFlag(5, true);
                    this.stepIndex = 18;
                }
                break;
            case 18:
                this.bounceVertical(-331, Config.moveStep);
                this.drawTap(g);
                if (game.spriteSet.sprites[5].frame == game.spriteSet.sprites[5].getFrameCount() - 1) {
                    setActorFrameDirect(5, 4);
                    this.stepIndex = 19;
                }
                break;
            case 19:
                this.bounceVertical(-331, Config.moveStep);
                this.drawTap(g);
                if (this.tickWait(this.dialogHeight)) {
                    this.stepIndex = 20;
                }
                break;
            case 20:
                if (this.tickWait(this.dialogWidth)) {
                    stepIndex = 21;
                }
                break;
            case 21:
                if (drawTalkScene(g, 17)) {
                    stepIndex = 22;
                }
                break;
            case 22:
                setActorAnimation(101, 0);
                if (setActorAnimation(100, 0)) {
                    setPosY(1, 2);
                    this.stepIndex = 23;
                }
                break;
            case 23:
                if (drawTalkEntry(g)) {
                    stepIndex = 24;
                }
                break;
            case 24:
                drawFadeTransition(g);
                // releaseSprites3 is reached on every call at step 24, and the released flag
                // limits the clean-up to the first.
                this.releaseSprites3();
                break;
            default:
                break;
        }

    }

    /**
     * Setup for chapter 95, run by runAmbush. Two actors are placed, actor 2 with setPosX(2, 2)
     * and setPosY(2, 5), and the tap sprite is created.
     */
    private void initStageOne() {
        refreshView(0, -5);
        setTalkLines(loadTalk(48, 1));
        moveActor(1, 346, 249, 6);
        moveActor(2, 326, 229, 6);
        createHeadSprites(new int[]{0, 1});
        setPosY(1, 6);
        setPosX(2, 2);
        setPosY(2, 5);
        createTapSprite();
    }

    /**
     * Chapter 17 script, set up by loadStageTwelve. The order is 0, 1, 2, 3, -4, 4, 5, -6, -7, 6,
     * 7, 8, 9, -10, 10, 11, 12, 13, 14. The inserted negative steps relink and replay effect
     * sprite 0.
     */
    private void runStageOne(Graphics g) {
        switch (this.stepIndex) {
            case -10:
                if (this.tickWait(2)) {
                    setActorFrameDirect(0, 0);
                    setActorState(0, 0, true);
                    setActorState(0, 1, true);
                    this.stepIndex = 10;
                }
                break;
            case -7:
                if (tickWait(2)) {
                    this.setSpriteFrame(0, 1);
                    setActorVisibleAt(0, 0, true);
                    stepIndex = 6;
                }
                break;
            case -6:
                if (isSpriteFinished(0)) {
                    setActorVisibleAt(0, 0, false);
                    // After the first pass at (335, 243), the sprite is relinked to (305, 243).
                    // Step -7 waits 2 ticks and replays it from frame 1.
                    this.setFrameLink(0, 0, 305, 243);
                    stepIndex = -7;
                }
                break;
            case -4:
                setPosY(1, 0);
                setPosY(2, 0);
                this.setStepFrame(1, 5);
                this.setStepFrame(2, 5);
                stepIndex = 4;
                break;
            case 0:
                if (tickWait(dialogHeight)) {
                    this.setSpriteVisible(1, true);
                    setActorState(1, 0, false);
                    stepIndex = 1;
                }
                break;
            case 1:
                if (tickWait(this.dialogWidth)) {
                    this.setStepFrame(1, 4);
                    stepIndex = 2;
                }
                break;
            case 2:
                if (tickWait(dialogWidth)) {
                    this.setStepFrame(1, 6);
                    setPosY(1, 7);
                    setPosY(2, 8);
                    stepIndex = 3;
                }
                break;
            case 3:
                if (this.drawTalkScene(g, 3)) {
                    stepIndex = -4;
                }
                break;
            case 4:
                if (drawTalkScene(g, 38)) {
                    this.setSpriteFrame(0, 0);
                    setActorVisibleAt(0, 0, true);
                    stepIndex = 5;
                }
                break;
            case 5:
                drawTap(g);
                if (isSpriteFinished(0)) {
                    this.setSpriteFrame(0, 1);
                    setFrameLink(0, 0, 335, 243);
                    stepIndex = -6;
                }
                break;
            case 6:
                if (isSpriteFinished(0)) {
                    setActorVisibleAt(0, 0, false);
                    stepIndex = 7;
                }
                break;
            case 7:
                if (tickWait(dialogWidth)) {
                    stepIndex = 8;
                }
                break;
            case 8:
                if (drawTalkScene(g, 44)) {
                    this.setSpriteFrame(0, 0);
                    this.setFrameLink(0, 0, 320, 152);
                    setActorVisibleAt(0, 0, true);
                    stepIndex = 9;
                }
                break;
            case 9:
                drawTap(g);
                if (isSpriteFinished(0)) {
                    setActorVisibleAt(0, 0, false);
                    stepIndex = -10;
                }
                break;
            case 10:
                if (game.spriteSet.sprites[0].frame == game.spriteSet.sprites[0].getFrameCount() - 1) {
                    setActorFrameDirect(0, 1);
                    this.setSpriteVisible(1, false);
                    this.setSpriteVisible(2, false);
                    stepIndex = 11;
                }
                break;
            case 11:
                if (game.spriteSet.sprites[0].frame == game.spriteSet.sprites[0].getFrameCount() - 1) {
                    setActorState(0, 0, false);
                    setActorState(0, 1, false);
                    stepIndex = 12;
                }
                break;
            case 12:
                if (this.tickWait(slotCount)) {
                    stepIndex = 13;
                }
                break;
            case 13:
                if (RandomUtil.fadeOut(g)) {
                    game.textShowing = true;
                    stepIndex = 14;
                }
                break;
            case 14:
                // drawTextPage shows the three text lines that loadStageTwelve set with 140. When
                // it reports true, sprites 1 and 2 are shown, textShowing is cleared and the map
                // changes to 13.
                if (this.drawTextPage(g)) {
                    this.setSpriteVisible(1, true);
                    this.setSpriteVisible(2, true);
                    game.textShowing = false;
                    game.changeMap(13, 1);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Setup for chapter 97, run by runRescue. It loads one /xg/1 actor at (326, 238) with flag
     * false and three /xg/2 sprites for the group in runRescue step 6.
     */
    private void initStageTwo() {
        this.refreshView(0, -5);
        setTalkLines(loadTalk(49, 1));
        moveActor(1, 346, 249, 14);
        moveActor(2, 326, 229, 14);
        createHeadSprites(new int[]{0, 1});
        loadActors(new String[]{"/xg/1"}, new int[][]{{326, 238}}, new boolean[1]);
        loadSprites(new String[]{"/xg/2", "/xg/2", "/xg/2"});
        createTapSprite();
        startEffect("cx");
    }

    /**
     * Chapter 19 script, set up by loadStageThirteen. Actor 2's animations 0 and 1 are each waited
     * out to their last frame before the talk entry and the fade, which sets the view y to 0 and
     * places actor 1 at (296, 198).
     */
    private void runStageTwo(Graphics g) {
        switch (this.stepIndex) {
            case 0:
                if (this.tickWait(dialogWidth)) {
                    setActorFrameDirect(2, 0);
                    setActorState(2, 0, true);
                    setActorState(2, 1, true);
                    this.stepIndex = 1;
                }
                break;
            case 1:
                if (game.spriteSet.sprites[2].frame == game.spriteSet.sprites[2].getFrameCount() - 1) {
                    setActorFrameDirect(2, 1);
                    setActorState(0, 0, true);
                    setActorState(1, 0, true);
                    this.stepIndex = 2;
                }
                break;
            case 2:
                if (game.spriteSet.sprites[2].frame == game.spriteSet.sprites[2].getFrameCount() - 1) {
                    setActorState(2, 0, false);
                    setActorState(2, 1, false);
                    this.stepIndex = 3;
                }
                break;
            case 3:
                if (this.tickWait(this.dialogWidth)) {
                    setActorFrameDirect(1, 7);
                    setActorFrameDirect(0, 6);
                    this.stepIndex = 4;
                }
                break;
            case 4:
                if (this.drawTalkEntry(g)) {
                    this.stepIndex = 5;
                }
                break;
            case 5:
                if (RandomUtil.fadeOut(g)) {
                    this.setSpriteVisible(1, true);
                    this.setSpriteVisible(2, true);
                    this.refreshView(0, 0);
                    setActorPos(1, 296, 198);
                    game.sceneDone = true;
                }
                break;
            default:
                break;
        }

    }

    /**
     * Setup for chapter 101, run by runEnding. The actors start at y -7 and -22, above the view
     * top, and runEnding walks them down to 173 and 158.
     */
    private void initStageThree() {
        this.refreshView(0, 0);
        this.setTalkLines(this.loadTalk(51, 1));
        moveActor(1, 515, -7, 4);
        moveActor(2, 495, -22, 4);
        moveActor(3, 535, -22, 4);
        setPosY(2, 4);
        setPosY(3, 4);
        createHeadSprites(new int[]{0, 1, 3});
    }

    /**
     * Chapter 7 script, set up by loadStageFourteen. The order is 0 to 17, -19, 20, -21, 21, 22,
     * -23, 23 to 27, -28, 28, 29, 31 to 33. Steps 23 to 29 clear the whole screen to black on each
     * call and draw shared sprite 4 on top.
     */
    private void runStageThree(Graphics g) {
        switch (this.stepIndex) {
            case -28:
                g.setColor(0);
                g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);

                for(int i = 0; i < this.cursorPoints.length; ++i) {
                    this.cursor.setPosition(this.cursorPoints[i][0], this.cursorPoints[i][1]);
                    this.cursor.draw(g);
                }

                this.cursor.update();
                game.spriteSet.sprites[4].draw(g);
                if (this.cursor.frame == this.cursor.getFrameCount() - 1) {
                    this.stepIndex = 28;
                }
                break;
            case -23:
                if (drawEffectIndex(g, -1)) {
                    stepIndex = 23;
                }
                break;
            case -21:
                if (this.tickWait(this.dialogWidth)) {
                    this.stepIndex = 21;
                }
                break;
            case -19:
                this.moveCamera(0, -5);
                if (this.moveCamera(0, -5)) {
                    setActorState(1, 0, true);
                    this.stepIndex = 20;
                }
                break;
            case -9:
                if (this.tickWait(this.slotCount)) {
                    this.stepIndex = 9;
                }
                break;
            case 0:
                // walkPlayerUp is called twice for actor 2 toward 320 and twice for actor 1 toward
                // 300. Only the last call's result ends the step.
                this.walkPlayerUp(2, 320);
                this.walkPlayerUp(2, 320);
                this.walkPlayerUp(1, 300);
                if (this.walkPlayerUp(1, 300)) {
                    this.stepIndex = 1;
                }
                break;
            case 1:
                if (setActorAnimation(100, 0)) {
                    this.stepIndex = 2;
                }
                break;
            case 2:
                if (drawTalkScene(g, 1)) {
                    this.setSpriteFrame(0, 0);
                    setActorVisibleAt(0, 0, true);
                    setActorVisibleAt(0, 1, true);
                    this.stepIndex = 3;
                }
                break;
            case 3:
                this.drawTap(g);
                if (isSpriteFinished(0)) {
                    setActorVisibleAt(0, 0, false);
                    setActorVisibleAt(0, 1, false);
                    setFrameLink(0, 0, 152, 239);
                    this.stepIndex = 4;
                }
                break;
            case 4:
                if (drawEffectNodes(g, new int[]{-1, 3})) {
                    this.stepIndex = 5;
                }
                break;
            case 5:
                if (isReady()) {
                    this.stepIndex = 6;
                }
                break;
            case 6:
                this.bounceVertical(-81, Config.moveStep);
                // The bounce around -81 matches the view y from loadStageFourteen.
                if (this.playSpriteGroup(g, new int[]{0, 1, 2}, new int[]{149, 124, 115, 158, 181, 172}, false, 4)) {
                    this.stepIndex = 7;
                }
                break;
            case 7:
                if (this.isReady()) {
                    this.stepIndex = 8;
                }
                break;
            case 8:
                if (drawEffectPoints(g, new int[]{-1, 3})) {
                    stepIndex = -9;
                }
                break;
            case 9:
                if (this.drawTalkScene(g, 4)) {
                    setActorFrameDirect(3, 9);
                    setActorY(3, 2);
                    this.stepIndex = 10;
                }
                break;
            case 10:
                if (this.tickWait(slotCount)) {
                    this.stepIndex = 11;
                }
                break;
            case 11:
                if (this.drawTalkScene(g, 6)) {
                    this.stepIndex = 12;
                }
                break;
            case 12:
                if (this.isReady()) {
                    setActorFrameDirect(3, 10);
                    this.stepIndex = 13;
                }
                break;
            case 13:
                if (game.spriteSet.sprites[3].frame == game.spriteSet.sprites[3].getFrameCount() - 1) {
                    setActorFrameDirect(3, 11);
                    this.stepIndex = 14;
                }
                break;
            case 14:
                if (game.spriteSet.sprites[3].frame == game.spriteSet.sprites[3].getFrameCount() - 1) {
                    setActorFrameDirect(3, 12);
                    this.stepIndex = 15;
                }
                break;
            case 15:
                if (this.drawTalkScene(g, 7)) {
                    this.setSpriteFrame(0, 0);
                    setActorVisibleAt(0, 0, true);
                    this.stepIndex = 16;
                }
                break;
            case 16:
                this.drawTap(g);
                if (this.isSpriteFinished(0)) {
                    setActorVisibleAt(0, 0, false);
                    this.setFrameLink(0, 0, 152, 308);
                    this.stepIndex = 17;
                }
                break;
            case 17:
                if (this.isReady()) {
                    this.setActorState(0, 0, true);
                    this.stepIndex = -19;
                }
                break;
            case 20:
                drawTap(g);
                bounceVertical(-5, Config.moveStep);
                if (tickWait(dialogHeight)) {
                    stepIndex = -21;
                }
                break;
            case 21:
                if (this.drawTalkScene(g, 9)) {
                    this.setSpriteFrame(0, 0);
                    this.setActorVisibleAt(0, 0, true);
                    this.stepIndex = 22;
                }
                break;
            case 22:
                this.drawTap(g);
                if (this.isSpriteFinished(0)) {
                    this.setActorVisibleAt(0, 0, false);
                    this.stepIndex = -23;
                }
                break;
            case 23:
                // Step 23 runs for a single call: it sets actor 4 to frame 4 and state (4, 0) on a
                // black screen, then steps 24 and 25 swap to frames 5 and 6 after 20 ticks each.
                g.setColor(0);
                g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
                this.setActorFrameDirect(4, 4);
                this.setActorState(4, 0, true);
                this.stepIndex = 24;
                break;
            case 24:
                g.setColor(0);
                g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
                game.spriteSet.sprites[4].draw(g);
                if (this.tickWait(20)) {
                    this.setActorFrameDirect(4, 5);
                    this.stepIndex = 25;
                    this.stepIndex = 25;
                }
                break;
            case 25:
                g.setColor(0);
                g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
                game.spriteSet.sprites[4].draw(g);
                if (this.tickWait(20)) {
                    this.setActorFrameDirect(4, 6);
                    this.stepIndex = 26;
                }
                break;
            case 26:
                g.setColor(0);
                g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
                game.spriteSet.sprites[4].draw(g);
                if (game.spriteSet.sprites[4].frame == game.spriteSet.sprites[4].getFrameCount() - 1) {
                    this.setActorFrameDirect(4, 7);
                    this.stepIndex = 27;
                }
                break;
            case 27:
                g.setColor(0);
                g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);

                for(int i = 0; i < this.cursorPoints.length; ++i) {
                    this.cursor.setPosition(this.cursorPoints[i][0], this.cursorPoints[i][1]);
                    this.cursor.draw(g);
                }

                this.cursor.update();
                game.spriteSet.sprites[4].draw(g);
                if (this.tickWait(30)) {
                    this.stepIndex = -28;
                }
                break;
            case 28:
                g.setColor(0);
                g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
                game.spriteSet.sprites[4].draw(g);
                if (game.spriteSet.sprites[4].frame == game.spriteSet.sprites[4].getFrameCount() - 1) {
                    this.setActorFrameDirect(4, 8);
                    this.stepIndex = 29;
                }
                break;
            case 29:
                g.setColor(0);
                g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
                game.spriteSet.sprites[4].draw(g);
                if (this.tickWait(30)) {
                    this.setActorFrameDirect(4, 1);
                    this.setSpriteVisible(2, false);
                    this.setActorState(5, 0, true);
                    // Actor 4 is switched back to frame 1 and moved with setActorBounds(4, 0, 152,
                    // 288); sprite 2 is hidden and state (5, 0) is set before the final wait.
                    this.setActorBounds(4, 0, 152, 288);
                    this.stepIndex = 31;
                }
                break;
            case 31:
                if (this.tickWait(this.dialogWidth)) {
                    this.stepIndex = 32;
                }
                break;
            case 32:
                if (this.drawTalkEntry(g)) {
                    // releaseEffects drops cursor and the point rows once the talk entry ends, so
                    // steps 27 and -28, which read them, must not run afterwards.
                    this.releaseEffects();
                    this.stepIndex = 33;
                }
                break;
            case 33:
                drawFadeTransition(g);
                break;
            default:
                break;
        }

    }

    /**
     * Setup for chapter 99, run by runDialogue. It rebuilds the party as members 1, 2 and 3 set to
     * 0, 1 and 3, hides sprite 3, and calls advanceTimerThree to raise actor 3's level and skills.
     */
    private void initStageFour() {
        this.refreshView(0, -57);
        this.setTalkLines(this.loadTalk(50, 2));
        game.world.party.setMember(1, 0);
        game.world.party.setMember(2, 1);
        game.world.party.setMember(3, 3);
        moveActor(1, 211, 252, 6);
        moveActor(2, 236, 262, 6);
        moveActor(3, 170, 252, 7);
        this.setSpriteVisible(3, false);
        setPosY(1, 6);
        setPosY(2, 8);
        setPosY(3, 8);
        createHeadSprites(new int[]{0, 1, 3});
        advanceTimerThree();
    }

    /**
     * Chapter 9 script, set up by loadStageFifteen. The order is 0, 1, 2, -3, -4, 3, 4, 6, 7, 8, 9
     * to 13, with no case 5. Sprites 0 to 3 play one after another in steps 3 to 8.
     */
    private void runStageFour(Graphics g) {
        switch (this.stepIndex) {
            case -4:
                this.drawTap(g);
                if (this.tickWait(this.slotCount)) {
                    this.stepIndex = 3;
                }
                break;
            case -3:
                if (this.drawTalkScene(g, 10)) {
                    this.stepIndex = -4;
                }
                break;
            case 0:
                if (this.drawTalkScene(g, 7)) {
                    this.stepIndex = 1;
                }
                break;
            case 1:
                if (drawEffectIndex(g, 2)) {
                    this.setActorFrameDirect(4, 0);
                    setActorY(4, 9);
                    this.stepIndex = 2;
                }
                break;
            case 2:
                // scrollVertical(-124) runs twice per call and the second result moves on. The
                // following bounces use the same -124.
                this.scrollVertical(-124);
                if (this.scrollVertical(-124)) {
                    this.stepIndex = -3;
                }
                break;
            case 3:
                if (this.drawTalkScene(g, 11)) {
                    this.setSpriteFrame(0, 0);
                    setSpriteVisibility(0, true);
                    this.stepIndex = 4;
                }
                break;
            case 4:
                this.drawTap(g);
                if (this.isSpriteFinished(0)) {
                    setSpriteVisibility(0, false);
                    this.setActorVisibleFlag(4, false);
                    this.setActorVisibleFlag(3, true);
                    this.setSpriteFrame(1, 0);
                    setSpriteVisibility(1, true);
                    this.stepIndex = 6;
                }
                break;
            case 6:
                this.drawTap(g);
                this.bounceVertical(-124, Config.moveStep);
                if (this.isSpriteFinished(1)) {
                    setSpriteVisibility(1, false);
                    this.setSpriteFrame(2, 0);
                    setSpriteVisibility(2, true);
                    this.stepIndex = 7;
                }
                break;
            case 7:
                this.drawTap(g);
                this.bounceVertical(-124, Config.moveStep);
                if (this.isSpriteFinished(2)) {
                    setSpriteVisibility(2, false);
                    this.setSpriteFrame(3, 0);
                    setSpriteVisibility(3, true);
                    this.stepIndex = 8;
                }
                break;
            case 8:
                this.drawTap(g);
                this.bounceVertical(-124, Config.moveStep);
                if (this.isSpriteFinished(3)) {
                    setSpriteVisibility(3, false);
                    this.stepIndex = 9;
                }
                break;
            case 9:
                if (this.drawTalkScene(g, 11)) {
                    this.stepIndex = 10;
                }
                break;
            case 10:
                if (this.walkActorUp(5, 304)) {
                    this.stepIndex = 11;
                }
                break;
            case 11:
                if (this.walkActorRight(5, 135)) {
                    setActorY(5, 8);
                    this.stepIndex = 12;
                }
                break;
            case 12:
                if (this.drawTalkEntry(g)) {
                    this.stepIndex = 13;
                }
                break;
            case 13:
                if (RandomUtil.fadeOut(g)) {
                    this.setSpriteVisible(1, true);
                    this.setSpriteVisible(2, true);
                    // Progress.step 15 has no case in init or drawOverlay. Sprites 1 and 2, hidden
                    // by loadStageFifteen, are shown before changeMap(2, 1).
                    Progress.step = 15;
                    game.changeMap(2, 1);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Setup for chapter 93, run by stepOpening. It sets party member 3 to 3, loads one /xg/1 actor
     * at (228, 274), and hides shared sprite 0, which stepOpening shows again at step 7.
     */
    private void initStageFive() {
        this.refreshView(0, -57);
        this.setTalkLines(this.loadTalk(47, 3));
        game.world.party.setMember(3, 3);
        moveActor(1, 200, 252, 6);
        moveActor(2, 225, 262, 6);
        moveActor(3, 170, 252, 7);
        setPosY(1, 6);
        setPosY(2, 8);
        setPosY(3, 6);
        createHeadSprites(new int[]{1, 3, 8, 0});
        loadActors(new String[]{"/xg/1"}, new int[][]{{228, 274}}, new boolean[1]);
        this.createTapSprite();
        startEffect("cx");
        game.spriteSet.sprites[0].visible = false;
    }

    // Advances this scene's script by one step; stepIndex holds the current step.
    private void runOpeningPhase(Graphics g) {
        // Chapter 5 script, set up by loadStageSixteen with loadResources. The order is 0, 1, 2,
        // -3, -4, 4 to 7, -8, 8, 9, 11, -12, -13, 13, 14, 15, -16, 16, 17, 18, 20, 22. After that
        // comes the interlude -23 to -28, then 23, 24, 26, 27, 29, 30, 31.
        switch (stepIndex) {
            case -28:
                if (RandomUtil.fadeIn(g)) {
                    stepIndex = 23;
                }
                break;
            case -27:
                drawScrollingBackdrop(g);
                if (RandomUtil.fadeOut(g)) {
                    setBusy(false);
                    stepIndex = -28;
                }
                break;
            case -26:
                // drawTextPage shows the one-line text set by loadStageSixteen with 30. The
                // backdrop is drawn after it on each call, so it paints over the text page.
                if (drawTextPage(g)) {
                    stepIndex = -27;
                }
                drawScrollingBackdrop(g);
                break;
            case -25:
                drawScrollingBackdrop(g);
                g.setColor(0);
                // The black cover starts at y 115 + scrollY and its height shrinks by the same
                // amount, so its bottom edge stays at 125 plus the image height. Step -24 holds it
                // while fading in, and -25 pulls it back by 2 per call.
                g.fillRect(0, 115 + scrollY, Config.screenWidth, backgroundImage2.getHeight() - scrollY + 10);
                scrollY += 2;
                // For a backdrop 100 pixels high, step -25 ends on the call where scrollY reaches
                // 120, that is after 60 calls from 0.
                if (scrollY >= backgroundImage2.getHeight() + 20) {
                    stepIndex = -26;
                }
                break;
            case -24:
                drawScrollingBackdrop(g);
                g.setColor(0);
                g.fillRect(0, 115 + scrollY, Config.screenWidth, backgroundImage2.getHeight() - scrollY + 10);
                if (RandomUtil.fadeIn(g)) {
                    stepIndex = -25;
                }
                break;
            case -23:
                if (RandomUtil.fadeOut(g)) {
                    setBusy(true);
                    stepIndex = -24;
                }
                break;
            case -16:
                if (tickWait(slotCount)) {
                    stepIndex = 16;
                }
                break;
            case -13:
                if (drawEffectFrame(g, -2)) {
                    stepIndex = 13;
                }
                break;
            case -12:
                moveCamera(0, -40);
                if (moveCamera(0, -40)) {
                    stepIndex = -13;
                }
                break;
            case -8:
                if (isReady()) {
                    setActorVisibleFlag(7, true);
                    stepIndex = 8;
                }
                break;
            case -4:
                moveCamera(0, -5);
                if (moveCamera(0, -5)) {
                    setActorFrameDirect(3, 1);
                    setActorVisibleFlag(3, true);
                    stepIndex = 4;
                }
                break;
            case -3:
                if (drawEffectNodes(g, new int[]{-2})) {
                    stepIndex = -4;
                }
                break;
            case 0:
                if (tickWait(dialogWidth)) {
                    stepIndex = 1;
                }
                break;
            case 1:
                if (drawTalkScene(g, 6)) {
                    setSpriteFrame(0, 0);
                    setSpriteVisibility(0, true);
                    stepIndex = 2;
                }
                break;
            case 2:
                drawTap(g);
                if (isSpriteFinished(0)) {
                    setSpriteVisibility(0, false);
                    stepIndex = -3;
                }
                break;
            case 4:
                bounceVertical(-5, Config.moveStep);
                drawTap(g);
                if (game.spriteSet.sprites[3].frame == game.spriteSet.sprites[3].getFrameCount() - 1) {
                    setActorFrameDirect(3, 0);
                    stepIndex = 5;
                }
                break;
            case 5:
                bounceVertical(-5, Config.moveStep);
                drawTap(g);
                if (tickWait(dialogHeight)) {
                    stepIndex = 6;
                }
                break;
            case 6:
                if (tickWait(dialogWidth)) {
                    stepIndex = 7;
                }
                break;
            case 7:
                if (drawTalkScene(g, 8)) {
                    stepIndex = -8;
                }
                break;
            case 8:
                // Actor 7 moves up by two moveStep amounts per call while its y is above 100, then
                // switches to frame 1. The extra move can overshoot 100 by up to one step.
                if (game.spriteSet.sprites[7].y > 100) {
                    game.spriteSet.sprites[7].move(0, -Config.moveStep);
                    game.spriteSet.sprites[7].move(0, -Config.moveStep);
                } else {
                    setActorFrameDirect(7, 1);
                    stepIndex = 9;
                }
                break;
            case 9:
                if (game.spriteSet.sprites[7].frame == game.spriteSet.sprites[7].getFrameCount() - 1) {
                    setActorVisibleFlag(7, false);
                    stepIndex = 11;
                }
                break;
            case 11:
                if (drawTalkScene(g, 17)) {
                    setActorVisibleFlag(3, false);
                    stepIndex = -12;
                }
                break;
            case 13:
                if (tickWait(dialogWidth)) {
                    stepIndex = 14;
                }
                break;
            case 14:
                if (drawTalkScene(g, 19)) {
                    stepIndex = 15;
                }
                break;
            case 15:
                if (isReady()) {
                    setActorVisibleFlag(4, false);
                    // setControlled(true) is turned on here for the walk in steps 16 to 29 and
                    // turned off again on the final fade at step 31.
                    game.world.party.setControlled(true);
                    setActorPos(1, 144, 247);
                    game.world.party.sprite.setAnimation(8);
                    setActorVisibleFlag(8, true);
                    setActorVisibleFlag(9, true);
                    stepIndex = -16;
                }
                break;
            case 16:
                walkPlayerRight(1, 194);
                if (walkPlayerRight(1, 194)) {
                    stepIndex = 17;
                }
                break;
            case 17:
                if (tickWait(dialogWidth)) {
                    setActorVisibleFlag(8, false);
                    game.world.party.sprite.setAnimation(3);
                    stepIndex = 18;
                }
                break;
            case 18:
                if (tickWait(dialogWidth)) {
                    stepIndex = 20;
                }
                break;
            case 20:
                scrollHorizontal(0);
                // scrollHorizontal(0) runs alongside the walk each call, and only the walk result
                // moves the step on. Step 26 does the same, and steps 22 and 27 use scrollVertical
                // the same way.
                if (walkPlayerRight(1, 480)) {
                    game.world.party.sprite.setAnimation(4);
                    stepIndex = 22;
                }
                break;
            case 22:
                scrollVertical(-120);
                if (walkPlayerDown(1, 327)) {
                    // unlockCharacter is called once, on the call where actor 1 reaches y 327,
                    // before the interlude starts at -23.
                    unlockCharacter(0, 32, 61, 1);
                    stepIndex = -23;
                }
                break;
            case 23:
                if (drawTalkScene(g, 20)) {
                    stepIndex = 24;
                }
                break;
            case 24:
                if (drawTalkScene(g, 24)) {
                    game.world.party.sprite.setAnimation(6);
                    stepIndex = 26;
                }
                break;
            case 26:
                scrollHorizontal(0);
                if (walkPlayerLeft(1, 223)) {
                    game.world.party.sprite.setAnimation(5);
                    stepIndex = 27;
                }
                break;
            case 27:
                scrollVertical(-60);
                if (walkPlayerUp(1, 245)) {
                    game.world.party.sprite.setAnimation(3);
                    stepIndex = 29;
                }
                break;
            case 29:
                if (tickWait(dialogWidth)) {
                    game.world.party.sprite.setAnimation(8);
                    setActorVisibleFlag(8, true);
                    setActorPos(1, 210, 235);
                    moveActorAt(8, 270, 240);
                    setActorX(4, 79);
                    setActorY(4, 56);
                    stepIndex = 30;
                }
                break;
            case 30:
                if (drawTalkEntry(g)) {
                    stepIndex = 31;
                }
                break;
            case 31:
                if (RandomUtil.fadeOut(g)) {
                    refreshView(0, -22);
                    setActorPos(1, 260, 230);
                    setStepFrame(1, 7);
                    game.world.party.setControlled(false);
                    game.sceneDone = true;
                    // releaseResources runs after game.sceneDone in the same call and drops the
                    // images and sprites loaded by loadResources, including the buttonRects rows.
                    releaseResources();
                }
                break;
        }
    }

    // Sets up the camera, dialogue, actors and sprites for this scene.
    private void initScene() {
        refreshView(0, -32);
        setTalkLines(loadTalk(46, 2));
        moveActor(1, 265, 257, 5);
        moveActor(2, 240, 277, 5);
        moveActor(3, 290, 277, 5);
        int[] sprites = {0, 1, 2, 3, 7};
        createHeadSprites(sprites);
        loadActors(new String[]{"/xg/1"}, new int[][]{{-1, -1}}, new boolean[]{true});
        copyFrameTables(new int[][]{{0, 264, 135}}, new boolean[][]{{false}});
        // guideSprite is created for stepDealing at (268, 201) with animation 0. stepDealing moves
        // it to (264, 116) for its second pass.
        guideSprite = new Sprite("/xg/13.sprite", "/xg/13.png");
        guideSprite.setAnimation(0);
        guideSprite.setPosition(268, 201);
        startEffect("cx");
        createTapSprite();
    }

    /**
     * Chapter 3 script, set up by loadStageSeventeen. The order is 0 to 9, -10, 10 to 14, -15, 15
     * to 20, -21 to -26, 22 to 26. Steps 10 to 16 and -15 clear the screen to black each call and
     * draw shared sprite 3 on top.
     */
    private void runPlayPhase(Graphics g) {
        switch (stepIndex) {
            case -26:
                setActorFrameDirect(4, 3);
                setActorVisibleFlag(4, true);
                stepIndex = 22;
                break;
            case -25:
                if (drawEffectPoints(g, new int[]{0, 1})) {
                    stepIndex = -26;
                }
                break;
            case -24:
                if (drawEffectPoints(g, new int[]{-2, 3})) {
                    stepIndex = -25;
                }
                break;
            case -23:
                moveCamera(0, -5);
                if (moveCamera(0, -5)) {
                    stepIndex = -24;
                }
                break;
            case -22:
                if (drawEffectNodes(g, new int[]{-2, 3})) {
                    setActorPos(2, 289, 243);
                    moveActorAt(3, 269, 223);
                    setStepFrame(2, 6);
                    setActorFrameDirect(3, 2);
                    setPosY(2, 8);
                    setActorY(3, 8);
                    stepIndex = -23;
                }
                break;
            case -21:
                if (drawEffectNodes(g, new int[]{0, 1, 2})) {
                    moveActorAt(0, 183, 243);
                    moveActorAt(1, 203, 223);
                    setActorFrameDirect(0, 7);
                    setActorFrameDirect(1, 7);
                    stepIndex = -22;
                }
                break;
            case -15:
                g.setColor(0);
                g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
                // backSprite is stamped at each of the five cellRects points and advanced once per
                // call. Step -15 ends on its last frame.
                for (int i = 0; i < cellRects.length; i++) {
                    backSprite.setPosition(cellRects[i][0], cellRects[i][1]);
                    backSprite.draw(g);
                }
                backSprite.update();
                game.spriteSet.sprites[3].draw(g);
                if (backSprite.frame == backSprite.getFrameCount() - 1) {
                    stepIndex = 15;
                }
                break;
            case -10:
                if (drawEffectIndex(g, -1)) {
                    stepIndex = 10;
                }
                break;
            case 0:
                walkPlayerUp(2, 275);
                // walkPlayerUp is called twice for actor 2 toward 275 and twice for actor 1 toward
                // 260, and only actor 1's second result ends the step.
                walkPlayerUp(2, 275);
                walkPlayerUp(1, 260);
                if (walkPlayerUp(1, 260)) {
                    stepIndex = 1;
                }
                break;
            case 1:
                drawTap(g);
                if (tickWait(slotCount)) {
                    stepIndex = 2;
                }
                break;
            case 2:
                if (drawEffectNodes(g, new int[]{-1, -2})) {
                    stepIndex = 3;
                }
                break;
            case 3:
                if (isReady()) {
                    stepIndex = 4;
                }
                break;
            case 4:
                bounceVertical(0, Config.moveStep);
                if (playSpriteGroup(g, new int[]{0, 1, 2}, new int[]{213, 152, 189, 202, 251, 202}, false, 4)) {
                    stepIndex = 5;
                }
                break;
            case 5:
                moveCamera(0, -5);
                if (moveCamera(0, -5)) {
                    setActorPos(1, 222, 240);
                    setActorPos(2, 197, 255);
                    stepIndex = 6;
                }
                break;
            case 6:
                if (drawEffectPoints(g, new int[]{-1, -2})) {
                    stepIndex = 7;
                }
                break;
            case 7:
                if (drawEffectPoints(g, new int[]{0, 1, 2})) {
                    stepIndex = 8;
                }
                break;
            case 8:
                if (drawTalkScene(g, 5)) {
                    setSpriteFrame(0, 0);
                    setSpriteVisibility(0, true);
                    stepIndex = 9;
                }
                break;
            case 9:
                drawTap(g);
                if (isSpriteFinished(0)) {
                    setSpriteVisibility(0, false);
                    stepIndex = -10;
                }
                break;
            case 10:
                g.setColor(0);
                g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
                setActorFrameDirect(3, 4);
                setActorVisibleFlag(3, true);
                stepIndex = 11;
                break;
            case 11:
                g.setColor(0);
                g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
                game.spriteSet.sprites[3].draw(g);
                if (tickWait(20)) {
                    setActorFrameDirect(3, 5);
                    stepIndex = 12;
                }
                break;
            case 12:
                g.setColor(0);
                g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
                game.spriteSet.sprites[3].draw(g);
                if (tickWait(20)) {
                    setActorFrameDirect(3, 6);
                    stepIndex = 13;
                }
                break;
            case 13:
                g.setColor(0);
                g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
                game.spriteSet.sprites[3].draw(g);
                if (game.spriteSet.sprites[3].frame == game.spriteSet.sprites[3].getFrameCount() - 1) {
                    setActorFrameDirect(3, 7);
                    stepIndex = 14;
                }
                break;
            case 14:
                g.setColor(0);
                g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
                for (int i = 0; i < cellRects.length; i++) {
                    backSprite.setPosition(cellRects[i][0], cellRects[i][1]);
                    backSprite.draw(g);
                }
                backSprite.update();
                game.spriteSet.sprites[3].draw(g);
                if (tickWait(30)) {
                    stepIndex = -15;
                }
                break;
            case 15:
                g.setColor(0);
                g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
                game.spriteSet.sprites[3].draw(g);
                if (game.spriteSet.sprites[3].frame == game.spriteSet.sprites[3].getFrameCount() - 1) {
                    setActorFrameDirect(3, 8);
                    stepIndex = 16;
                }
                break;
            case 16:
                g.setColor(0);
                g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
                game.spriteSet.sprites[3].draw(g);
                if (tickWait(30)) {
                    stepIndex = 17;
                }
                break;
            case 17:
                if (isReady()) {
                    setActorFrameDirect(3, 1);
                    setSpriteVisible(1, false);
                    moveActorAt(3, 222, 240);
                    stepIndex = 18;
                }
                break;
            case 18:
                if (tickWait(dialogWidth)) {
                    stepIndex = 19;
                }
                break;
            case 19:
                if (drawTalkScene(g, 8)) {
                    setSpritePosition(0, 222, 188);
                    setSpriteFrame(0, 0);
                    setSpriteVisibility(0, true);
                    stepIndex = 20;
                }
                break;
            case 20:
                drawTap(g);
                if (isSpriteFinished(0)) {
                    setSpriteVisibility(0, false);
                    stepIndex = -21;
                }
                break;
            case 22:
                bounceVertical(-5, Config.moveStep);
                drawTap(g);
                if (game.spriteSet.sprites[4].frame == game.spriteSet.sprites[4].getFrameCount() - 1) {
                    setActorFrameDirect(4, 5);
                    stepIndex = 23;
                }
                break;
            case 23:
                bounceVertical(-5, Config.moveStep);
                drawTap(g);
                if (tickWait(dialogHeight)) {
                    stepIndex = 24;
                }
                break;
            case 24:
                if (tickWait(dialogWidth)) {
                    stepIndex = 25;
                }
                break;
            case 25:
                if (drawTalkEntry(g)) {
                    // releaseSprites4 drops backSprite and cellRects as soon as the talk entry
                    // ends, so steps 14 and -15 must not run afterwards.
                    releaseSprites4();
                    stepIndex = 26;
                }
                break;
            case 26:
                drawFadeTransition(g);
                break;
        }
    }

    /**
     * Clears guideSprite's image, drops the field and asks for a collection. It is safe to call
     * again because of the null check.
     */
    private void releaseSprites2() {
        if (guideSprite != null) {
            guideSprite.image = null;
            guideSprite = null;
        }
        System.gc();
    }

    /**
     * Chapter 1 script, set up by setupOpening. The order is 0, 1, -2, 2 to 19. Step -2 stamps
     * helpLabel at the nine cursorSlots points, and step 19 drops both on the final fade.
     */
    private void runEndPhase(Graphics g) {
        switch (stepIndex) {
            case -2:
                for (int i = 0; i < cursorSlots.length; i += 2) {
                    helpLabel.setPosition(cursorSlots[i], cursorSlots[i + 1]);
                    helpLabel.draw(g);
                }
                helpLabel.update();
                // helpLabel moves from animation 0 to 1 when it reaches its last frame.
                if (helpLabel.animation == 0 && helpLabel.frame == helpLabel.getFrameCount() - 1) {
                    helpLabel.setAnimation(1);
                }
                // Because && stops at a false left side, tickWait is not called at all until
                // animation 1 is set, so the dialogWidth wait starts only after the switch.
                if (helpLabel.animation == 1 && tickWait(dialogWidth)) {
                    stepIndex = 2;
                }
                break;
            case 0:
                if (tickWait(dialogWidth)) {
                    stepIndex = 1;
                }
                break;
            case 1:
                if (drawTalkScene(g, 2)) {
                    stepIndex = -2;
                }
                break;
            case 2:
                scrollVertical(-376);
                if (scrollVertical(-376)) {
                    setActorState(0, 0, false);
                    setActorState(0, 1, false);
                    setActorState(0, 2, false);
                    setActorState(1, 0, false);
                    setActorState(1, 1, false);
                    setActorState(1, 2, false);
                    setActorState(1, 3, false);
                    setActorState(2, 0, false);
                    setActorState(2, 1, false);
                    setActorState(3, 0, false);
                    stepIndex = 3;
                }
                break;
            case 3:
                if (drawTalkScene(g, 3)) {
                    setActorFrameDirect(4, 4);
                    setActorFrameDirect(5, 4);
                    stepIndex = 4;
                }
                break;
            case 4:
                if (tickWait(slotCount)) {
                    stepIndex = 5;
                }
                break;
            case 5:
                if (drawTalkScene(g, 5)) {
                    stepIndex = 6;
                }
                break;
            case 6:
                if (drawEffectIndex(g, -1)) {
                    stepIndex = 7;
                }
                break;
            case 7:
                if (tickWait(slotCount)) {
                    stepIndex = 8;
                }
                break;
            case 8:
                if (drawTalkScene(g, 7)) {
                    stepIndex = 9;
                }
                break;
            case 9:
                if (drawEffectIndex(g, -2)) {
                    stepIndex = 10;
                }
                break;
            case 10:
                if (RandomUtil.fadeOut(g)) {
                    refreshView(0, -376);
                    setActorPos(1, 177, 563);
                    setActorPos(2, 152, 583);
                    setActorState(4, 0, false);
                    setActorState(4, 1, false);
                    setActorState(4, 2, false);
                    setActorState(4, 3, false);
                    setActorState(5, 0, false);
                    // setBusy(true) is set with the fade-out at step 10, together with clearing
                    // the actor states of actors 4 and 5, before textShowing is cleared at step
                    // 11.
                    setBusy(true);
                    stepIndex = 11;
                }
                break;
            case 11:
                if (tickWait(slotCount)) {
                    game.textShowing = false;
                    stepIndex = 12;
                }
                break;
            case 12:
                if (RandomUtil.fadeIn(g)) {
                    stepIndex = 13;
                }
                break;
            case 13:
                if (drawEffectPoints(g, new int[]{-1, -2})) {
                    stepIndex = 14;
                }
                break;
            case 14:
                if (drawTalkScene(g, 9)) {
                    stepIndex = 15;
                }
                break;
            case 15:
                moveCamera(0, -140);
                if (moveCamera(0, -140)) {
                    stepIndex = 16;
                }
                break;
            case 16:
                if (drawTalkScene(g, 10)) {
                    stepIndex = 17;
                }
                break;
            case 17:
                moveCamera(0, -376);
                if (moveCamera(0, -376)) {
                    stepIndex = 18;
                }
                break;
            case 18:
                if (drawTalkEntry(g)) {
                    stepIndex = 19;
                }
                break;
            case 19:
                if (RandomUtil.fadeOut(g)) {
                    refreshView(0, -370);
                    setActorPos(1, 177, 563);
                    // Both fields are nulled only if set. cursorSlots was filled by setupOpening,
                    // so it is non-null the first time this runs.
                    if (helpLabel != null) {
                        helpLabel.image = null;
                        helpLabel = null;
                    }
                    if (cursorSlots != null) {
                        cursorSlots = null;
                    }
                    game.sceneDone = true;
                }
                break;
        }
    }

    /**
     * Chapter 125 script, set up by setupHalt. After talk scene 19, drawEffectPath runs ten pairs
     * spread over actors 0 to 4. The fade shows sprites 1 to 3 that setupHalt hid, and places
     * actor 1 at (500, 568).
     */
    private void runTutorialPhase(Graphics g) {
        switch (stepIndex) {
            case 0:
                if (tickWait(dialogWidth)) {
                    stepIndex = 1;
                }
                break;
            case 1:
                if (drawTalkScene(g, 19)) {
                    stepIndex = 2;
                }
                break;
            case 2:
                if (drawEffectPath(g, new int[][]{{0, 0}, {0, 1}, {1, 0}, {2, 0}, {2, 1}, {2, 2}, {2, 3}, {3, 0}, {3, 1}, {4, 0}})) {
                    stepIndex = 3;
                }
                break;
            case 3:
                scrollVertical(-376);
                if (scrollVertical(-376)) {
                    setActorFrameDirect(5, 4);
                    stepIndex = 4;
                }
                break;
            case 4:
                if (drawTalkEntry(g)) {
                    stepIndex = 5;
                }
                break;
            case 5:
                if (RandomUtil.fadeOut(g)) {
                    setSpriteVisible(1, true);
                    setSpriteVisible(2, true);
                    setSpriteVisible(3, true);
                    refreshView(0, -346);
                    setActorPos(1, 500, 568);
                    setStepFrame(1, 5);
                    game.sceneDone = true;
                }
                break;
        }
    }

    // Sets up the camera, dialogue, actors and sprites for this scene.
    private void initTutorial() {
        refreshView(0, 0);
        setTalkLines(loadTalk(45, 1));
        moveActor(1, 86, 231, 7);
        moveActor(2, 61, 211, 7);
        moveActor(3, 61, 251, 7);
        int[] sprites = {0, 2, 3};
        createHeadSprites(sprites);
        loadSprites(new String[]{"/xg/2", "/xg/2", "/xg/2"});
        // Two of the four actors share the point (231, 234), and the last two /xg/14 actors sit at
        // (161, 226) and (301, 226), where stepSaving step 11 puts party actors 2 and 3.
        loadActors(new String[]{"/xg/1", "/xg/4", "/xg/14", "/xg/14"}, new int[][]{{231, 234}, {231, 234}, {161, 226}, {301, 226}}, new boolean[]{false, false, false, false});
        createTapSprite();
        startEffect("cx");
    }

    /**
     * Chapter 127 script, set up by setupRoute. The order is 0, 1, 2, 4, 7, -8, -9, 8, 9, 10.
     * Sprites 1 and 2 start from frames 0 and 1 in step 2.
     */
    private void runCreditsPhase(Graphics g) {
        switch (stepIndex) {
            case -9:
                if (tickWait(dialogWidth)) {
                    stepIndex = 8;
                }
                break;
            case -8:
                if (scrollVertical(0)) {
                    stepIndex = -9;
                }
                break;
            case 0:
                walkPlayerUp(2, 247);
                walkPlayerUp(3, 247);
                if (walkPlayerUp(1, 227)) {
                    stepIndex = 1;
                }
                break;
            case 1:
                if (drawTalkScene(g, 6)) {
                    setSpriteFrame(0, 0);
                    setActorVisibleAt(0, 0, true);
                    stepIndex = 2;
                }
                break;
            case 2:
                drawTap(g);
                if (isSpriteFinished(0)) {
                    setActorVisibleAt(0, 0, false);
                    setActorFrameDirect(0, 0);
                    setActorState(0, 0, true);
                    setSpriteFrame(1, 0);
                    setSpriteFrame(2, 1);
                    setActorVisibleAt(1, 0, true);
                    setActorVisibleAt(2, 0, true);
                    stepIndex = 4;
                }
                break;
            case 4:
                bounceVertical(0, Config.moveStep);
                if (game.spriteSet.sprites[0].frame == game.spriteSet.sprites[0].getFrameCount() - 1) {
                    setActorFrameDirect(0, 1);
                    stepIndex = 7;
                }
                break;
            case 7:
                bounceVertical(0, Config.moveStep);
                drawTap(g);
                if (tickWait(dialogHeight)) {
                    stepIndex = -8;
                }
                break;
            case 8:
                setActorAnimation(101, 0);
                setActorAnimation(102, 0);
                if (setActorAnimation(100, 0)) {
                    stepIndex = 9;
                }
                break;
            case 9:
                if (drawTalkEntry(g)) {
                    stepIndex = 10;
                }
                break;
            case 10:
                drawFadeTransition(g);
                break;
        }
    }

    // Sets up the camera, dialogue and actor positions for this scene.
    private void initLayout() {
        refreshView(0, -8);
        setTalkLines(loadTalk(42, 3));
        moveActor(1, 300, 440, 5);
        moveActor(2, 340, 440, 5);
        moveActor(3, 320, 420, 5);
        int[] sprites = {0, 2, 6};
        createHeadSprites(sprites);
    }

    /**
     * Chapter 129 script, set up by setupWait. After step 0 the order is 1, 2, -3, 3, -4, 4, 5.
     * Step -4 sets actors 5, 6 and 7 to frame 12 before the talk entry.
     */
    private void runMapPhase(Graphics g) {
        switch (stepIndex) {
            case -4:
                setActorFrameDirect(5, 12);
                setActorFrameDirect(6, 12);
                setActorFrameDirect(7, 12);
                stepIndex = 4;
                break;
            case -3:
                if (tickWait(dialogWidth)) {
                    stepIndex = 3;
                }
                break;
            case 0:
                // The result is discarded and the step index is not set here, so leaving step 0
                // depends on drawTalkScene.
                drawTalkScene(g, 2);
                break;
            case 1:
                drawTap(g);
                if (tickWait(slotCount)) {
                    stepIndex = 2;
                }
                break;
            case 2:
                // drawEffect gets five pairs for entries 8, 9 and 10, and step -3 waits
                // dialogWidth ticks afterwards.
                if (drawEffect(g, new int[][]{{8, 0}, {9, 0}, {9, 1}, {10, 0}, {10, 1}})) {
                    stepIndex = -3;
                }
                break;
            case 3:
                if (drawTalkScene(g, 3)) {
                    stepIndex = -4;
                }
                break;
            case 4:
                if (drawTalkEntry(g)) {
                    stepIndex = 5;
                }
                break;
            case 5:
                drawFadeTransition(g);
                break;
        }
    }

    // Sets up the camera, dialogue and actor positions for this scene.
    private void initResults() {
        refreshView(0, -376);
        setTalkLines(loadTalk(44, 1));
        moveActor(1, 423, 612, 5);
        moveActor(2, 398, 632, 5);
        moveActor(3, 448, 632, 5);
        int[] sprites = {0, 1, 2};
        createHeadSprites(sprites);
    }

    /**
     * Per-frame driver for the first stage, keyed on step. Negative steps are intermediate states
     * reached from positive ones, so the order is not numeric: 9, then 10, -10, -11, 11, 12, 13,
     * 15. When drawTalkScene reports true, step is left unchanged here.
     */
    private void updateStageOne(Graphics g) {
        switch (stepIndex) {
            case -11:
                bounceVertical(-STORY_SCROLL_STEP, Config.moveStep);
                if (isSpriteFinished(1)) {
                    setFrameLink(1, 0, 466, 186);
                    stepIndex = 11;
                }
                break;
            case -10:
                // isReady always returns true, so this early return is never taken and step -10
                // finishes on its first call.
                if (!isReady()) {
                    return;
                }
                setSpriteFrame(1, 1);
                setActorVisibleAt(1, 0, true);
                stepIndex = -11;
                break;
            case -4:
                drawTap(g);
                if (game.spriteSet.sprites[6].frame == game.spriteSet.sprites[6].getFrameCount() - 1) {
                    setActorVisibleFlag(6, false);
                    // heroSprite from setupBattleIntro is shown once actor 6 finishes. Steps 5 to
                    // 8 play it from (408, 174), (525, 191), (398, 234) and (494, 291) in turn,
                    // moving actors 2 to 5 between passes.
                    heroSprite.visible = true;
                    stepIndex = 5;
                }
                break;
            case 0:
                // return here acts like break, because nothing follows the switch in this method.
                if (!drawTalkScene(g, 5))
                    return;
                break;
            case 1:
                walkPlayerUp(3, 206);
                if (walkPlayerUp(3, 206)) {
                    setSpriteVisible(3, false);
                    setActorVisibleFlag(6, true);
                    setActorFrameDirect(6, 3);
                    stepIndex = 2;
                }
                break;
            case 2:
                if (game.spriteSet.sprites[6].frame == 3) {
                    setSpriteFrame(0, 0);
                    setActorVisibleAt(0, 0, true);
                    stepIndex = 3;
                }
                break;
            case 3:
                drawTap(g);
                if (isSpriteFinished(0)) {
                    setActorVisibleAt(0, 0, false);
                    stepIndex = -4;
                }
                break;
            case 5:
                drawTap(g);
                bounceVertical(-STORY_SCROLL_STEP, Config.moveStep);
                heroSprite.draw(g);
                heroSprite.update();
                if (heroSprite.frame == heroSprite.getFrameCount() - 1) {
                    setActorFrameDirect(2, 9);
                    moveActorAt(2, 417, 147);
                    setActorFrameDirect(4, 9);
                    moveActorAt(4, 420, 194);
                    heroSprite.setPosition(525, 191);
                    stepIndex = 6;
                }
                break;
            case 6:
                drawTap(g);
                bounceVertical(-STORY_SCROLL_STEP, Config.moveStep);
                heroSprite.draw(g);
                heroSprite.update();
                if (heroSprite.frame == heroSprite.getFrameCount() - 1) {
                    setActorFrameDirect(3, 8);
                    moveActorAt(3, 532, 138);
                    setActorFrameDirect(5, 8);
                    moveActorAt(5, 537, 197);
                    heroSprite.setPosition(398, 234);
                    stepIndex = 7;
                }
                break;
            case 7:
                drawTap(g);
                bounceVertical(-STORY_SCROLL_STEP, Config.moveStep);
                heroSprite.draw(g);
                heroSprite.update();
                if (heroSprite.frame == heroSprite.getFrameCount() - 1) {
                    heroSprite.setPosition(494, 291);
                    stepIndex = 8;
                }
                break;
            case 8:
                drawTap(g);
                bounceVertical(-STORY_SCROLL_STEP, Config.moveStep);
                heroSprite.draw(g);
                heroSprite.update();
                if (heroSprite.frame == heroSprite.getFrameCount() - 1) {
                    heroSprite.visible = false;
                    stepIndex = 9;
                }
                break;
            case 9:
                if (!drawTalkScene(g, 9))
                    return;
                break;
            case 10:
                drawTap(g);
                if (tickWait(slotCount))
                    stepIndex = -10;
                break;
            case 11:
                bounceVertical(-STORY_SCROLL_STEP, Config.moveStep);
                if (isSpriteFinished(1)) {
                    setFrameLink(1, 0, 528, 230);
                    stepIndex = 12;
                }
                break;
            case 12:
                bounceVertical(-STORY_SCROLL_STEP, Config.moveStep);
                if (isSpriteFinished(1)) {
                    setActorVisibleAt(1, 0, false);
                    stepIndex = 13;
                }
                break;
            case 13:
                if (tickWait(dialogWidth))
                    stepIndex = 15;
                break;
            case 15:
                if (!drawTalkScene(g, 10))
                    return;
                break;
            case 16:
                if (drawEffectNodes(g, new int[]{0, 1}))
                    stepIndex = 17;
                break;
            case 17:
                if (drawEffectPoints(g, new int[]{7, 8, 9})) {
                    // After the effect points, actors 1 and 2 both get step frame 12, and step 18
                    // scrolls to -110 with two scrollVertical calls per frame.
                    setStepFrame(1, 12);
                    setStepFrame(2, 12);
                    stepIndex = 18;
                }
                break;
            case 18:
                scrollVertical(-110);
                if (scrollVertical(-110))
                    stepIndex = 19;
                break;
            case 19:
                if (drawTalkEntry(g))
                    stepIndex = 20;
                break;
            case 20:
                if (RandomUtil.fadeOut(g)) {
                    // releaseXgSprite drops heroSprite before changeMap(2, 1).
                    releaseXgSprite();
                    game.changeMap(2, 1);
                }
                break;
        }
    }

    /**
     * Setup for chapter 85, run by stepDiscard. It hides sprite 3 here, and stepDiscard shows it
     * again after its first wait.
     */
    private void loadStageTwo() {
        refreshView(0, 0);
        setTalkLines(loadTalk(43, 1));
        moveActor(1, 292, 217, 5);
        moveActor(2, 332, 217, 5);
        moveActor(3, 312, 172, 4);
        createHeadSprites(new int[]{0, 2});
        setSpriteVisible(3, false);
    }

    /**
     * Chapter 133 script, set up by setupShop. It alternates two talk scenes with pose steps. On
     * the fade it sets the view y to -8, places actor 1 at (320, 236) and shows shared sprite 0,
     * which setupShop hid.
     */
    private void updateStageTwo(Graphics g) {
        switch (stepIndex) {
            case 0:
                if (!drawTalkScene(g, 5))
                    return;
                stepIndex = 1;
                break;
            case 1:
                setStepFrame(1, 5);
                setStepFrame(2, 5);
                setPosY(1, 0);
                stepIndex = 2;
                break;
            case 2:
                if (!drawTalkScene(g, 8))
                    return;
                stepIndex = 3;
                break;
            case 3:
                setStepFrame(1, 6);
                setStepFrame(2, 7);
                setPosY(2, 6);
                setPosY(1, 6);
                stepIndex = 4;
                break;
            case 4:
                if (drawTalkEntry(g))
                    stepIndex = 5;
                break;
            case 5:
                if (RandomUtil.fadeOut(g)) {
                    refreshView(0, -8);
                    setStepFrame(1, 4);
                    setActorPos(1, 320, 236);
                    game.spriteSet.sprites[0].visible = true;
                    game.sceneDone = true;
                }
                break;
        }
    }

    /**
     * Setup for chapter 81, run by stepWaiting. It turns game.textShowing on with a one-line text
     * page at 160, which stepWaiting fades out first.
     */
    private void loadStageThree() {
        refreshView(0, -376);
        setTalkLines(loadTalk(41, 1));
        moveActor(1, 110, 627, 5);
        moveActor(2, 150, 627, 5);
        moveActor(3, 130, 607, 4);
        setPosY(1, 2);
        createHeadSprites(new int[]{0, 2});
        setTextLines(new String[]{"半月后……"}, 160);
        game.textShowing = true;
    }

    /**
     * Chapter 135 script, set up by setupDialogA. The order is 1, -2, 3, 4, and 5, 6, and 7, 11,
     * 12, 14, 15, -16, 16, and 17, 18, 19. Steps 0, 4, 6 and 16 show talk scenes without
     * advancing.
     */
    private void updateStageThree(Graphics g) {
        switch (stepIndex) {
            case -16:
                if (!tickWait(dialogWidth))
                    return;
                stepIndex = 16;
                break;
            case -2:
                // scrollHorizontal(0) runs twice per call and the second result moves on to step
                // 3.
                scrollHorizontal(0);
                if (scrollHorizontal(0))
                    stepIndex = 3;
                break;
            case 0:
                if (!drawTalkScene(g, 2))
                    return;
                break;
            case 1:
                if (drawEffectNodes(g, new int[]{-1, -2}))
                {
                    setActorPos(1, 338, 214);
                    setActorPos(2, 363, 234);
                    stepIndex = -2;
                }
                break;
            case 3:
                if (drawEffectPoints(g, new int[]{-1, -2})) {
                    setStepFrame(3, 7);
                    stepIndex = 4;
                }
                break;
            case 4:
                if (!drawTalkScene(g, 5))
                    return;
                break;
            case 5:
                drawTap(g);
                if (tickWait(slotCount)) {
                    stepIndex = 6;
                }
                break;
            case 6:
                if (!drawTalkScene(g, 6))
                    return;
                break;
            case 7:
                if (drawEffectNodes(g, new int[]{-1, -2, -3}))
                {
                    setStepFrame(1, 5);
                    setStepFrame(2, 5);
                    setStepFrame(3, 5);
                    setActorPos(1, 326, 251);
                    setActorPos(2, 301, 271);
                    setActorPos(3, 351, 271);
                    stepIndex = 11;
                }
                break;
            case 11:
                if (drawEffectPoints(g, new int[]{-1, -2, -3}))
                {
                    stepIndex = 12;
                }
                break;
            case 12:
                drawTap(g);
                if (tickWait(slotCount)) {
                    setActorFrameDirect(0, 3);
                    setActorVisibleFlag(0, true);
                    stepIndex = 14;
                }
                break;
            case 14:
                drawTap(g);
                // STORY_SCROLL_STEP_FAST gives -29 here, close to the -29 that setupDialogA passed
                // to refreshView.
                bounceVertical(-STORY_SCROLL_STEP_FAST, Config.moveStep);
                if (game.spriteSet.sprites[0].frame == game.spriteSet.sprites[0].getFrameCount() - 1) {
                    setActorFrameDirect(0, 4);
                    stepIndex = 15;
                }
                break;
            case 15:
                drawTap(g);
                bounceVertical(-STORY_SCROLL_STEP_FAST, Config.moveStep);
                if (tickWait(dialogHeight))
                    stepIndex = -16;
                break;
            case 16:
                if (!drawTalkScene(g, 7))
                    return;
                break;
            case 17:
                setActorAnimation(101, 0);
                setActorAnimation(102, 0);
                if (setActorAnimation(100, 0)) {
                    setPosX(1, -2);
                    setPosY(1, 0);
                    setPosY(2, 0);
                    stepIndex = 18;
                }
                break;
            case 18:
                if (drawTalkEntry(g))
                    stepIndex = 19;
                break;
            case 19:
                drawFadeTransition(g);
                break;
        }
    }

    /**
     * Setup for chapter 77, run by stepChoice. It places three actors, applies setActorY(1, 4) and
     * setActorY(3, 4), and creates the "cx" effect.
     */
    private void loadStageFour() {
        refreshView(0, 0);
        setTalkLines(loadTalk(39, 1));
        moveActor(1, 269, 218, 5);
        moveActor(2, 244, 238, 5);
        moveActor(3, 294, 238, 5);
        setActorY(1, 4);
        setActorY(3, 4);
        createHeadSprites(new int[]{0, 3});
        startEffect("cx");
    }

    /**
     * Chapter 137 script, set up by setupBranch. It plays the talk entry, then on the fade places
     * actor 1 at (330, 209) with step frame 5.
     */
    private void updateStageFour(Graphics g) {
        switch (stepIndex) {
            case 0:
                if (drawTalkEntry(g))
                    stepIndex = 1;
                break;
            case 1:
                if (!RandomUtil.fadeOut(g))
                    return;
                setActorPos(1, 330, 209);
                setStepFrame(1, 5);
                game.sceneDone = true;
                break;
        }

    }

    /**
     * Setup for chapter 79, run by stepRound. It uses the same positions as loadStageFour but talk
     * set 40 with second argument 2 and head sprites 0, 2 and 3.
     */
    private void loadStageFive() {
        refreshView(0, 0);
        setTalkLines(loadTalk(40, 2));
        moveActor(1, 269, 218, 5);
        moveActor(2, 244, 238, 5);
        moveActor(3, 294, 238, 5);
        createHeadSprites(new int[]{0, 2, 3});
        startEffect("cx");
    }

    /**
     * Chapter 139 script, set up by setupTimer. Step 0 does not advance; the order from 1 is 3, 4,
     * 5, 6, with no case 2.
     */
    private void updateStageFive(Graphics g) {
        switch (stepIndex) {
            case 0:
                if (!drawTalkScene(g, 1))
                    return;
                break;
            case 1:
                setActorFrameDirect(0, 4);
                stepIndex = 3;
                break;
            case 3:
                drawTap(g);
                bounceVertical(-STORY_SCROLL_STEP_SKIP, Config.moveStep);
                if (game.spriteSet.sprites[0].frame == game.spriteSet.sprites[0].getFrameCount() - 1) {
                    setActorFrameDirect(0, 5);
                    stepIndex = 4;
                }
                break;
            case 4:
                setActorAnimation(102, 0);
                setActorAnimation(101, 0);
                if (setActorAnimation(100, 0)) {
                    stepIndex = 5;
                }
                break;
            case 5:
                if (drawTalkEntry(g))
                    stepIndex = 6;
                break;
            case 6:
                drawFadeTransition(g);
                break;
        }
    }

    /**
     * Builds the same layout as releaseBackground: talk set 78, the same three positions, head
     * sprites 0, 1, 10 and 11, and the same two-point frame tables for the /xg/1 and /xg/10
     * actors. Chapter 201 uses it with updateStateA.
     */
    private void clearTalk() {
        refreshView(0, -5);
        setTalkLines(loadTalk(78, 1));
        moveActor(1, 315, 428, 5);
        moveActor(2, 340, 448, 5);
        moveActor(3, 290, 448, 5);
        createHeadSprites(new int[]{0, 1, 10, 11});
        loadActors(new String[]{"/xg/1", "/xg/10"}, new int[][]{{-1, -1}, {-1, -1}}, new boolean[]{true, true});
        copyFrameTables(new int[][]{{0, 315, 183, 315, 145}, {1, 245, 213, 385, 213}},
                new boolean[][]{{false, false}, {false, false}});
        createTapSprite();
    }

    /**
     * Called from draw for chapter 21 only. hintPanel is drawn and advanced while stepIndex is 16,
     * the step in which runStage plays the tap and bounce.
     */
    private void updateMagic(Graphics g) {
        if (stepIndex == 16) {
            hintPanel.draw(g);
            hintPanel.update();
        }
    }

    /**
     * Setup for chapter 147, run by updatePhotoScene. It loads one /xg/1 actor with one frame
     * point at (320, 150), then calls waitForTimerGate to raise actor 3's level by star count.
     */
    private void loadStageSeven() {
        refreshView(0, -8);
        setTalkLines(loadTalk(74, 5));
        moveActor(1, 320, 216, 5);
        moveActor(2, 340, 236, 5);
        moveActor(3, 300, 236, 5);
        createHeadSprites(new int[]{0, 1, 2, 3, 4});
        loadActors(new String[]{"/xg/1"}, new int[][]{{320, 150}}, new boolean[]{true});
        copyFrameTables(new int[][]{{0, 320, 150}}, new boolean[][]{{false}});
        createTapSprite();
        waitForTimerGate();
    }

    /**
     * Rebuilds the state for chapter 19, called from loadStageThirteen. It removes the first entry
     * six times from each of the six SkillMenu lists, clears the used LayerMap slots of actors 0
     * and 1, updates records through handleKey, re-creates actors 0 and 1 with initActor, levels
     * each up nine times, and sets their slots and first skills.
     */
    private void resetTiles() {
        for (int i = 0; i < 6; i++) {
            SkillMenu.entries[0][0].removeElementAt(0);
            SkillMenu.entries[0][1].removeElementAt(0);
            SkillMenu.entries[0][2].removeElementAt(0);
        }
        for (int i = 0; i < 6; i++) {
            SkillMenu.entries[1][0].removeElementAt(0);
            SkillMenu.entries[1][1].removeElementAt(0);
            SkillMenu.entries[1][2].removeElementAt(0);
        }
        for (int i = 0; i < 5; i++) {
            if (LayerMap.slots[0][i] != -1) {
                LayerMap.clearSlot(0, i);
            }
        }
        for (int i = 0; i < 5; i++) {
            if (LayerMap.slots[1][i] != -1) {
                LayerMap.clearSlot(1, i);
            }
        }

        // handleKey is called for two groups of five ids. Ids 42, 48, 54 and 60 appear in both
        // groups, so each of those records is looked up and updated twice.
        handleKey(18);
        handleKey(42);
        handleKey(48);
        handleKey(54);
        handleKey(60);

        handleKey(24);
        handleKey(42);
        handleKey(48);
        handleKey(54);
        handleKey(60);
        // The two extraB values are read into offsetY and delayFrames before initActor, which
        // takes each as its last argument.
        offsetY = ActorStats.extraB[0];
        delayFrames = ActorStats.extraB[1];

        ActorStats.initActor(0, 1, 380, 130, 90, 500, 350, 0, 8, 0, 0, 0, 100, 5, 5, 0, 0, offsetY);
        ActorStats.initActor(1, 1, 380, 120, 80, 470, 340, 0, 10, 0, 0, 0, 100, 5, 5, 0, 0, delayFrames);
        // Each actor is levelled up nine times after initActor, whatever its starting level.
        for (int i = 0; i < 9; i++) {
            ActorStats.levelUp(0);
            ActorStats.levelUp(1);
        }
        LayerMap.setSlot(0, 0, 14);
        LayerMap.setSlot(0, 2, 44);
        LayerMap.setSlot(1, 0, 20);
        LayerMap.setSlot(1, 2, 44);
        SkillMenu.learnSkill(0, 0);
        SkillMenu.learnSkill(1, 6);
    }

    /**
     * Called from loadStageTen. It levels actor 2 up until it matches actor 0. For example, at
     * levels 12 and 20 it calls levelUp(2) eight times; if actor 2 is already at or above actor 0,
     * the loop does nothing. It then sets slots 0 and 2 and learns skill 12.
     */
    private static void advanceTimerTwo() {
        while (ActorStats.getLevel(2) < ActorStats.getLevel(0)) {
            ActorStats.levelUp(2);
        }
        LayerMap.setSlot(2, 0, 26);
        LayerMap.setSlot(2, 2, 44);
        SkillMenu.learnSkill(2, 12);
    }

    /**
     * Called from initStageFour. It levels actor 3 to 25, sets its slots, learns skills 18 and 19,
     * then upgrades skills 0 and 1 four times each in alternation.
     */
    private static void advanceTimerThree() {
        while (ActorStats.getLevel(3) < 25) {
            ActorStats.levelUp(3);
        }
        LayerMap.setSlot(3, 0, 33);
        LayerMap.setSlot(3, 2, 45);
        SkillMenu.learnSkill(3, 18);
        SkillMenu.learnSkill(3, 19);
        SkillMenu.upgradeSkill(3, 0);
        SkillMenu.upgradeSkill(3, 1);
        SkillMenu.upgradeSkill(3, 0);
        SkillMenu.upgradeSkill(3, 1);
        SkillMenu.upgradeSkill(3, 0);
        SkillMenu.upgradeSkill(3, 1);
        SkillMenu.upgradeSkill(3, 0);
        SkillMenu.upgradeSkill(3, 1);
    }

    /**
     * Called from setupDialogA. It levels actor 2 to 35, copies the five values of row 2 of
     * LayerMap.slots into fields, clears each slot that is not -1, passes each saved value other
     * than -1 and -2 to handleKey, and finally sets slots 0 and 2 of that row.
     */
    private void readSlotsFromLayer() {
        while (ActorStats.getLevel(2) < 35) {
            ActorStats.levelUp(2);
        }
        hideY = LayerMap.slots[2][0];
        pendingSlot = LayerMap.slots[2][1];
        lastAnimB = LayerMap.slots[2][2];
        introPhase = LayerMap.slots[2][3];
        endY = LayerMap.slots[2][4];

        // The five values are copied before this loop because it clears every slot of row 2 that
        // holds anything other than -1.
        for (int i = 0; i < 5; i++) {
            if (LayerMap.slots[2][i] != -1) {
                LayerMap.clearSlot(2, i);
            }
        }

        // -2 is the field's starting value and -1 the empty-slot value, and neither is passed to
        // handleKey.
        if (hideY != -1 && hideY != -2) {
            handleKey(hideY);
        }
        if (pendingSlot != -1 && pendingSlot != -2) {
            handleKey(pendingSlot);
        }
        if (lastAnimB != -1 && lastAnimB != -2) {
            handleKey(lastAnimB);
        }
        if (introPhase != -1 && introPhase != -2) {
            handleKey(introPhase);
        }
        if (endY != -1 && endY != -2) {
            handleKey(endY);
        }
        LayerMap.setSlot(2, 0, 28);
        LayerMap.setSlot(2, 2, 46);
    }

    /**
     * Called from loadStageSeven. Actor 3 is levelled to 40 when getStars(0) is 0 and to 50 when
     * it is 10, and left alone for any other count.
     */
    private static void waitForTimerGate() {
        if (ActorStats.getStars(0) == 0) {
            while (ActorStats.getLevel(3) < 40) {
                ActorStats.levelUp(3);
            }
        } else if (ActorStats.getStars(0) == 10) {
            while (ActorStats.getLevel(3) < 50) {
                ActorStats.levelUp(3);
            }
        }
    }

    /**
     * Loads the panel and icon images and two sprites from the /other/g files with animations 0
     * and 1. Called only from loadStageSixteen, and runOpeningPhase releases them at step 31.
     */
    private void loadResources() {
        panelImage = RandomUtil.loadImage("/other/w1");
        equipIcon = RandomUtil.loadImage("/ui/eq10");

        gSpriteA = new Sprite("/other/g.sprite", "/other/g.png");
        cancelButton = new Sprite("/other/g.sprite", "/other/g.png");
        gSpriteA.setAnimation(0);
        cancelButton.setAnimation(1);
        // drawScrollingBackdrop draws these under its own names.
        backgroundImage2 = panelImage;
        discardPile = equipIcon;
        markerSprite = gSpriteA;
    }

    /**
     * Drops the images and sprites loaded by loadResources. The aliases backgroundImage2,
     * discardPile and markerSprite are left set.
     */
    private void releaseResources() {
        if (panelImage != null) {
            panelImage = null;
        }
        if (equipIcon != null) {
            equipIcon = null;
        }
        if (gSpriteA != null) {
            gSpriteA.image = null;
            gSpriteA = null;
        }
        if (cancelButton != null) {
            cancelButton.image = null;
            cancelButton = null;
        }
        // drawScrollingBackdrop reads buttonRects, which stays null on this object from here on.
        if (buttonRects != null) {
            for (int i = 0; i < buttonRects.length; i++) {
                buttonRects[i] = null;
            }
            buttonRects = null;
        }
    }

    /**
     * Always returns true, so every step that waits on isReady() moves on at its first call. Each
     * such step adds exactly one call between its neighbours.
     */
    private static boolean isReady() {
        return true;
    }

    /**
     * Setup for chapter 31, run by updateScene3. It places three actors with head sprites 0, 2, 1
     * and 6.
     */
    private void loadStageEight() {
        refreshView(0, -8);
        setTalkLines(loadTalk(16, 2));
        moveActor(1, 300, 430, 5);
        moveActor(2, 340, 430, 5);
        moveActor(3, 320, 410, 5);
        createHeadSprites(new int[]{0, 2, 1, 6});
    }

    /**
     * Setup for chapter 29, run by updateScene4. It sets visibility on actors 0 to 3 and applies
     * setPosY(3, 2).
     */
    private void loadStageNine() {
        refreshView(0, -373);
        setTalkLines(loadTalk(15, 1));
        moveActor(1, 459, 592, 5);
        moveActor(2, 433, 592, 5);
        moveActor(3, 446, 532, 4);
        createHeadSprites(new int[]{0, 2});
        for (int i = 0; i < 4; i++) {
            setActorVisibleFlag(i, true);
        }
        setPosY(3, 2);
    }

    /**
     * Setup for chapter 23, run by updateScene5. It loads two /xg/1 actors and three /xg/13
     * sprites, then calls advanceTimerTwo so that actor 2 catches up with actor 0's level.
     */
    private void loadStageTen() {
        refreshView(0, -376);
        setTalkLines(loadTalk(12, 1));
        moveActor(1, 220, 586, 13);
        moveActor(2, 195, 606, 5);
        createHeadSprites(new int[]{0, 1, 2});
        loadActors(new String[]{"/xg/1", "/xg/1"}, new int[][]{{220, 531}, {220, 596}},
                new boolean[]{false, false});
        loadSprites(new String[]{"/xg/13", "/xg/13", "/xg/13",});
        createTapSprite();
        startEffect("cx");
        advanceTimerTwo();
    }

    /**
     * Setup for chapter 21, run by runStage. Actor 0 gets five frame points, which runStage step
     * 13 shows together. hintPanel and the hidden highlight sprite are created here and released
     * by releaseSprites3.
     */
    private void loadStageEleven() {
        refreshView(0, -331);
        setTalkLines(loadTalk(11, 2));
        moveActor(1, 219, 510, 4);
        moveActor(2, 194, 500, 4);
        setPosY(1, 4);
        setPosY(2, 2);
        createHeadSprites(new int[]{0, 1, 2});
        loadActors(new String[]{"/xg/1"}, new int[][]{{-1, -1}},
                new boolean[]{true});
        // The row is actor index 0 followed by five x,y pairs, and the boolean row has one entry
        // per pair.
        copyFrameTables(new int[][]{
                        {0, 114, 476, 132, 561, 205, 574, 278, 561, 296, 476}},
                new boolean[][]{{false, false, false, false, false}});
        hintPanel = new Sprite("/xg/5.sprite", "/xg/5.png");
        hintPanel.setAnimation(0);
        hintPanel.setPosition(205, 207);
        loadSprites(new String[]{"/xg/2", "/xg/2", "/xg/2"});
        highlight = new Sprite("/npc/66.sprite", "/npc/66.png");
        highlight.setAnimation(0);
        highlight.visible = false;
        createTapSprite();
        startEffect("cx");
    }

    /**
     * Runs at most once per object. It nulls hintPanel, highlight and hotspotPositions, asks for a
     * collection and sets released.
     */
    private void releaseSprites3() {
        if (!released) {
            if (hintPanel != null) {
                hintPanel.image = null;
                hintPanel = null;
            }
            if (highlight != null) {
                highlight.image = null;
                highlight = null;
            }
            if (hotspotPositions != null) {
                hotspotPositions = null;
            }
            System.gc();
            released = true;
        }
    }

    /**
     * Setup for chapter 17, run by runStageOne. It hides sprite 1 and sets three text lines at
     * 140, which runStageOne shows through drawTextPage at step 14.
     */
    private void loadStageTwelve() {
        refreshView(0, -8);
        setTalkLines(loadTalk(9, 4));
        moveActor(1, 335, 223, 7);
        moveActor(2, 305, 223, 7);
        setSpriteVisible(1, false);
        createHeadSprites(new int[]{0, 1, 4});
        loadActors(new String[]{"/xg/1"}, new int[][]{{-1, -1}},
                new boolean[]{true});
        copyFrameTables(new int[][]{{0, 320, 152}},
                new boolean[][]{{false}});
        setTextLines(new String[]{"红尘滚滚，仙魔纷纷，/问情何在，唯有真心。",
                "叹世间，/多少英雄……", "宁为风流鬼，/不做无情人。"}, 140);
        createTapSprite();
    }

    /**
     * Setup for chapter 19, run by runStageTwo. It hides sprites 1 and 2 and calls resetTiles,
     * which rebuilds actors 0 and 1.
     */
    private void loadStageThirteen() {
        refreshView(0, 0);
        setTalkLines(loadTalk(10, 1));
        moveActor(1, 280, 169, 4);
        moveActor(2, 250, 169, 4);
        setSpriteVisible(1, false);
        setSpriteVisible(2, false);
        createHeadSprites(new int[]{0, 1});
        resetTiles();
    }

    /**
     * Setup for chapter 7, run by runStageThree. Actor 0 gets two frame points, three /xg/2
     * sprites are loaded, and cursor is created with animation 1.
     */
    private void loadStageFourteen() {
        refreshView(0, -81);
        setTalkLines(loadTalk(4, 1));

        moveActor(1, 152, 486, 5);
        moveActor(2, 127, 506, 5);
        createHeadSprites(new int[]{0, 1, 7});
        loadActors(new String[]{"/xg/1"}, new int[][]{{-1, -1}},
                new boolean[]{true});
        copyFrameTables(new int[][]{{0, 151, 243, 151, 317}},
                new boolean[][]{{false, false}});
        loadSprites(new String[]{"/xg/2", "/xg/2", "/xg/2"});
        cursor = new Sprite("/xg/9.sprite", "/xg/9.png");
        cursor.setAnimation(1);
        cursorPath = new int[][]{{320, 133}, {204, 219}, {436, 219},
                {235, 319}, {405, 319}};
        // runStageThree reads the points as cursorPoints.
        cursorPoints = cursorPath;
        createTapSprite();
        startEffect("cx");
    }

    /**
     * Drops cursor and cursorPath, nulling each row of the shared point array first, then asks for
     * a collection.
     */
    private void releaseEffects() {
        if (cursor != null) {
            cursor.image = null;
            cursor = null;
        }
        if (cursorPath != null) {
            for (int i = 0; i < cursorPath.length; i++) {
                cursorPath[i] = null;
            }
            cursorPath = null;
        }
        System.gc();
    }

    /**
     * Setup for chapter 9, run by runStageFour. It hides sprites 1 and 2 and loads one /xg/7 actor
     * and three /xg/3 actors at fixed points.
     */
    private void loadStageFifteen() {
        refreshView(0, -84);
        setTalkLines(loadTalk(5, 2));
        moveActor(1, 502, 594, 5);
        moveActor(2, 442, 594, 5);
        setSpriteVisible(1, false);
        setSpriteVisible(2, false);
        createHeadSprites(new int[]{0, 1, 7});
        loadActors(
                new String[]{"/xg/7", "/xg/3", "/xg/3", "/xg/3",},
                new int[][]{{152, 282}, {142, 223}, {93, 343},
                        {207, 394},},
                new boolean[]{false, false, false, false});
        createTapSprite();
        startEffect("cx");
    }

    /**
     * Setup for chapter 5, run by runOpeningPhase. It loads one /xg/1 actor at (299, 255), sets a
     * one-line text page at 30 for the interlude, and calls loadResources for the scrolling
     * backdrop.
     */
    private void loadStageSixteen() {
        refreshView(0, -40);
        setTalkLines(loadTalk(3, 3));
        moveActor(1, 270, 240, 6);
        moveActor(2, 295, 250, 6);
        setPosY(1, 6);
        setPosY(2, 6);
        createHeadSprites(new int[]{0, 1, 12, 8});
        loadActors(new String[]{"/xg/1"}, new int[][]{{299, 255}},
                new boolean[]{false});
        createTapSprite();
        setTextLines(new String[]{"哈哈哈哈"}, 30);
        loadResources();
        startEffect("cx");
    }

    /**
     * Setup for chapter 3, run by runPlayPhase. It creates backSprite with animation 1 and the
     * five cellRects points, the same five points loadStageFourteen gives cursorPath.
     */
    private void loadStageSeventeen() {
        refreshView(0, 0);
        setTalkLines(loadTalk(2, 1));

        moveActor(1, 186, 420, 5);
        moveActor(2, 161, 435, 5);
        createHeadSprites(new int[]{0, 1, 5, 12});
        loadSprites(new String[]{"/xg/2", "/xg/2", "/xg/2"});
        loadActors(new String[]{"/xg/1"}, new int[][]{{222, 255}},
                new boolean[]{false});
        backSprite = new Sprite("/xg/9.sprite", "/xg/9.png");
        backSprite.setAnimation(1);
        cellRects = new int[][]{{320, 133}, {204, 219}, {436, 219}, {235, 319}, {405, 319}};
        startEffect("cx");
        createTapSprite();
    }

    /**
     * 释放 backSprite 和坐标网格。
     */
    private void releaseSprites4() {
        if (backSprite != null) {
            backSprite.image = null;
            backSprite = null;
        }
        // 释放坐标网格
        if (cellRects != null) {
            for (int i = 0; i < cellRects.length; i++) {
                cellRects[i] = null;
            }
            cellRects = null;
        }
        System.gc();
    }

    /**
     * Setup for chapter 1, run by runEndPhase. It places actors 1 and 2, creates helpLabel with
     * animation 0, and copies the nine-point table into cursorSlots.
     */
    private void setupOpening() {
        refreshView(0, 0);

        setTalkLines(loadTalk(1, 2));

        // 初始角色位置
        moveActor(1, 491, 618, 5);
        moveActor(2, 451, 618, 5);
        // The four head sprite entries are 0, 1, 5 and 4; index 0 keeps its default of 0.
        int[] facs = new int[4];
        facs[1] = 1;
        facs[2] = 5;
        facs[3] = 4;
        this.createHeadSprites(facs);

        startEffect("cx");
        this.helpLabel =  new Sprite("/other/sha.sprite","/other/sha.png");
        this.helpLabel.setAnimation(0);
        this.helpLabel.visible =  true;

        // 坐标点 (x, y) 成对存放
        int[] f = new int[]{
                399, 65,   // [0,1] 位置1
                499, 65,   // [2,3] 位置2
                449, 85,   // [4,5] 位置3
                369, 95,   // [6,7] 位置4
                529, 95,   // [8,9] 位置5
                419, 115,  // [10,11] 位置6
                479, 115,  // [12,13] 位置7
                389, 145,  // [14,15] 位置8
                509, 145,  // [16,17] 位置9
        };
        // The table is copied element by element into a new array, so cursorSlots does not share
        // storage with the local f.
        this.cursorSlots =  new int[f.length];
        for (int i = 0; i < this.cursorSlots.length; i++) {
            this.cursorSlots[i] = f[i];
        }

    }

    /**
     * Setup for chapter 125, run by runTutorialPhase. It places no actors and hides sprites 1 to
     * 3, which that script shows again on its fade.
     */
    private void setupHalt() {
        refreshView(0, -369);

        setTalkLines(loadTalk(63, 3));

        setSpriteVisible(1, false);
        setSpriteVisible(2, false);
        setSpriteVisible(3, false);

        int[] facs = new int[4];
        facs[1] = 1;
        facs[2] = 4;
        facs[3] = 10;
        this.createHeadSprites(facs);

        startEffect("cx");
    }

    /**
     * Setup for chapter 127, run by runCreditsPhase. It loads /xg/1 and two /xg/11 actors at (-1,
     * -1) and gives each one frame point.
     */
    private void setupRoute() {
        refreshView(0, 0);

        setTalkLines(loadTalk(64, 1));

        // 初始角色位置 (3个)
        moveActor(1, 472, 457, 5);
        moveActor(2, 447, 477, 5);
        moveActor(3, 497, 477, 5);
        int[] facs = new int[4];
        facs[1] = 1;
        facs[2] = 3;
        facs[3] = 6;
        this.createHeadSprites(facs);

        loadActors(new String[]{"/xg/1", "/xg/11", "/xg/11"}, new int[][]{{-1, -1}, {-1, -1}, {-1, -1}}, new boolean[]{true, true, true});
        // frames[0] is built with index 0 left at its default, so it reads {0, 472, 170} like the
        // two literal rows.
        int[][] frames = new int[3][];
        int[] f0 = new int[3];
        f0[1] = 472;
        f0[2] = 170;
        frames[0] = f0;
        frames[1] = new int[]{1, 392, 175};
        frames[2] = new int[]{2, 552, 175};
        copyFrameTables(frames, new boolean[][]{new boolean[1], new boolean[1], new boolean[1]});

        loadSprites(new String[]{"/xg/2", "/xg/2", "/xg/2"});
        createTapSprite();

    }

    /**
     * Setup for chapter 129, run by runMapPhase. It hides sprites 1 to 3 and uses head sprites 0,
     * 6 and 10.
     */
    private void setupWait() {
        refreshView(0, -20);

        setTalkLines(loadTalk(65, 1));

        setSpriteVisible(1, false);
        setSpriteVisible(2, false);
        setSpriteVisible(3, false);
        int[] facs = new int[3];
        facs[1] = 6;
        facs[2] = 10;
        this.createHeadSprites(facs);
        startEffect("cx");
        createTapSprite();
    }

    /**
     * Setup for chapter 131, run by updateStageOne. It loads /xg/7 and /xg/8 actors with one and
     * three frame points, and creates heroSprite at (408, 174) with animation 1.
     */
    private void setupBattleIntro() {
        refreshView(0, -20);

        setTalkLines(loadTalk(66, 1));

        // 初始角色位置 (3个)
        moveActor(1, 470, 239, 13);
        moveActor(2, 445, 259, 13);
        moveActor(3, 495, 259, 13);
        setPosY(3, 12);
        int[] facs = new int[6];
        facs[1] = 1;
        facs[2] = 3;
        facs[3] = 6;
        facs[4] = 4;
        facs[5] = 10;
        this.createHeadSprites(facs);

        loadActors(new String[]{"/xg/7", "/xg/8"}, new int[][]{{-1, -1}, {-1, -1}}, new boolean[]{true, true});
        int[][] frames = new int[2][];
        int[] f0 = new int[3];
        f0[1] = 495;
        f0[2] = 229;
        frames[0] = f0;
        frames[1] = new int[]{1, 416, 238};
        // The second actor's boolean row has three entries but its frame row holds a single point,
        // as passed.
        copyFrameTables(frames, new boolean[][]{new boolean[1], new boolean[3]});

        this.heroSprite =  new Sprite("/xg/3.sprite","/xg/3.png");
        this.heroSprite.setAnimation(1);
        this.heroSprite.setPosition(408, 174);

        startEffect("cx");

        createTapSprite();
    }

    /**
     * 释放 /xg/3 精灵。
     */
    private void releaseXgSprite() {
        if (heroSprite != null) {
            heroSprite.image = null;
            heroSprite = null;
        }
        System.gc();
    }

    /**
     * Setup for chapter 133, run by updateStageTwo. It removes party member 3 and hides shared
     * sprite 0, which updateStageTwo shows again on its fade.
     */
    private void setupShop() {
        refreshView(0, -8);

        setTalkLines(loadTalk(67, 1));

        game.world.party.removeMember(3);
        moveActor(1, 340, 176, 4);
        moveActor(2, 300, 176, 4);
        int[] facs = new int[3];
        facs[1] = 1;
        facs[2] = 4;
        this.createHeadSprites(facs);
        setPosY(1, 6);
        game.spriteSet.sprites[0].visible =  false;
    }

    /**
     * Setup for chapter 135, run by updateStageThree. It sets party member 3 to 2, hides actor 1
     * and calls readSlotsFromLayer, which levels actor 2 and resets its slots.
     */
    private void setupDialogA() {
        refreshView(0, -29);

        setTalkLines(loadTalk(68, 1));

        game.world.party.setMember(3, 2);
        // 初始角色位置 (3个)
        moveActor(1, 518, 214, 6);
        moveActor(2, 543, 234, 6);
        moveActor(3, 303, 224, 6);
        int[] facs = new int[3];
        facs[1] = 1;
        facs[2] = 2;
        this.createHeadSprites(facs);
        createTapSprite();
        startEffect("cx");
        setActorVisibleFlag(1, false);
        setPosY(1, 8);
        setPosY(2, 8);
        readSlotsFromLayer();
    }

    /**
     * Setup for chapter 137, run by updateStageFour. It uses talk set 69 with second argument 2
     * and three actors.
     */
    private void setupBranch() {
        refreshView(0, -29);

        setTalkLines(loadTalk(69, 2));

        moveActor(1, 355, 219, 5);
        moveActor(2, 305, 219, 5);
        moveActor(3, 330, 199, 4);

        int[] facs = new int[3];
        facs[1] = 1;
        facs[2] = 2;
        this.createHeadSprites(facs);
    }

    /**
     * Setup for chapter 139, run by updateStageFive. It uses head sprites 0 and 1 and creates the
     * tap sprite.
     */
    private void setupTimer() {
        refreshView(0, -5);

        setTalkLines(loadTalk(70, 1));

        moveActor(1, 304, 213, 5);
        moveActor(2, 279, 233, 5);
        moveActor(3, 329, 233, 5);

        int[] facs = new int[2];
        facs[1] = 1;
        this.createHeadSprites(facs);

        createTapSprite();
    }

    /**
     * Setup for chapter 141, run by runSideScript. It places three actors and applies setPosY(1,
     * 5).
     */
    private void setupFight() {
        refreshView(0, 0);
        setTalkLines(loadTalk(71, 1));
        moveActor(1, 304, 213, 4);
        moveActor(2, 279, 233, 5);
        moveActor(3, 329, 233, 5);

        int[] facs = new int[3];
        facs[1] = 1;
        facs[2] = 2;
        this.createHeadSprites(facs);
        setPosY(1, 5);
    }

    /**
     * Setup for chapter 143, run by updateEventSequence. It loads two /xg/12 actors and applies
     * setPosY to all three party actors.
     */
    private void setupChoice() {
        refreshView(0, -20);

        setTalkLines(loadTalk(72, 1));

        moveActor(1, 240, 239, 6);
        moveActor(2, 265, 219, 6);
        moveActor(3, 265, 259, 6);

        int[] facs = new int[3];
        facs[1] = 1;
        facs[2] = 2;
        this.createHeadSprites(facs);

        loadActors(new String[]{"/xg/12", "/xg/12"}, new int[][]{{189, 199}, {129, 289}}, new boolean[2]);
        createTapSprite();

        setPosY(1, 2);
        setPosY(2, 2);
        setPosY(3, 20);
    }

    /**
     * Setup for chapter 145, run by updateChoiceScene. It places three actors and applies
     * setPosY(1, 4).
     */
    private void setupFinale() {
        refreshView(0, -20);

        setTalkLines(loadTalk(73, 1));

        moveActor(1, 205, 203, 5);
        moveActor(2, 180, 223, 5);
        moveActor(3, 230, 223, 5);
        int[] facs = new int[3];
        facs[1] =  1;
        facs[2] =  2;
        this.createHeadSprites(facs);
        setPosY(1, 4);

    }

    /**
     * Setup for chapter 205, run by updateState. It removes party member 3, sets member 2 to 3,
     * loads the cg2 picture with 20, and sets four text lines at 150 that updateState shows at
     * step 9.
     */
    private void clearActors() {
        refreshView(0, -315);

        setTalkLines(loadTalk(81, 1));

        game.world.party.removeMember(3);
        game.world.party.setMember(2, 3);
        moveActor(1, 405, 544, 7);
        moveActor(2, 475, 544, 7);
        setSpriteVisible(1, false);
        int[] facs = new int[2];
        facs[1] = 3;
        this.createHeadSprites(facs);
        loadCg("cg2", 20);
        // 分段文字，"/" 处换行
        setTextLines(new String[]{
                "患难真情，相濡以沫。",
                "爱越在风波里，越显出璀璨的光华。",
                "仙也好，魔也罢。/总无法敌过真正的爱。",
                "因为……/一个人的修行，/永远无法胜过，/两个人的旅行。",
        }, 150);
        startEffect("cx");
        setPosY(1, 8);
        setPosY(2, 8);
    }

    /**
     * Setup for chapter 203, run by updateStateB. It loads /xg/1 and /xg/13 actors with one frame
     * point each and sets three text lines at 140, which updateStateB shows at step 20.
     */
    private void clearSprites() {
        refreshView(0, 0);

        setTalkLines(loadTalk(80, 3));

        // 初始角色位置 (3个)
        moveActor(1, 315, 228, 5);
        moveActor(2, 344, 228, 5);
        moveActor(3, 286, 228, 5);

        int[] facs = new int[4];
        facs[1] = 1;
        facs[2] = 3;
        facs[3] = 10;
        this.createHeadSprites(facs);

        loadActors(new String[]{"/xg/1", "/xg/13"}, new int[][]{{-1, -1}, {-1, -1}}, new boolean[]{true, true});
        int[][] frames = new int[2][];
        int[] f0 = new int[3];
        f0[1] = 315;
        f0[2] = 222;
        frames[0] = f0;
        frames[1] = new int[]{1, 315, 146};
        copyFrameTables(frames, new boolean[][]{new boolean[1], new boolean[1]});

        // 分段对话
        setTextLines(new String[]{
                "是谁说，真情永存？/又是谁说，只羡鸳鸯不羡仙？",
                "苍茫天地，仙魔纷扰，/凡人在世，一无所成。",
                "但千万要记得……/仙由心生，魔，亦由心生。",
        }, 140);

        createTapSprite();
        startEffect("cx");

        // 经验值 +600
        ActorStats.totalExp += 600;
    }

    /**
     * 按 stepIndex 推进剧情状态机。
     */
    private void updateStateA(Graphics gfx) {
        // Chapter 201 script, set up by clearTalk. The order is 0, 1, 2, 3, -4, 4, 5, 7, -8, 9,
        // 10, 11, 12, with no cases 6 and 8. Step 3 hides actor 1 and starts actor 2 at frame 1.
        switch (stepIndex) {
            case -8:
                if (tickWait(dialogWidth)) {
                    stepIndex = 9;
                }
                break;
            case -4:
                // 等待特效动画播到最后一帧
                if (game.spriteSet.sprites[2].frame == game.spriteSet.sprites[2].getFrameCount() - 1) {
                    setActorFrameDirect(2, 0);
                    stepIndex = 4;
                }
                break;
            case 0:
                walkPlayerUp(2, 248);
                walkPlayerUp(3, 248);
                if (walkPlayerUp(1, 228)) {
                    stepIndex = 1;
                }
                break;
            case 1:
                if (drawTalkScene(gfx, 8)) {
                    setSpriteFrame(0, 0);
                    setActorVisibleAt(0, 0, true);
                    stepIndex = 2;
                }
                break;
            case 2:
                drawTap(gfx);
                if (isSpriteFinished(0)) {
                    setActorVisibleAt(0, 0, false);
                    stepIndex = 3;
                }
                break;
            case 3:
                if (isReady()) {
                    setActorVisibleFlag(1, false);
                    setActorFrameDirect(2, 1);
                    setActorVisibleFlag(2, true);
                    stepIndex = -4;
                }
                break;
            case 4:
                if (tickWait(dialogHeight)) {
                    setSpriteFrame(0, 0);
                    setActorVisibleAt(0, 1, true);
                    stepIndex = 5;
                }
                break;
            case 5:
                drawTap(gfx);
                if (isSpriteFinished(0)) {
                    setActorVisibleAt(0, 1, false);
                    setActorVisibleAt(1, 0, true);
                    setActorVisibleAt(1, 1, true);
                    stepIndex = 7;
                }
                break;
            case 7:
                drawTap(gfx);
                bounceVertical(-5, Config.moveStep);
                if (tickWait(dialogHeight)) {
                    stepIndex = -8;
                }
                break;
            case 9:
                if (drawTalkScene(gfx, 9)) {
                    stepIndex = 10;
                }
                break;
            case 10:
                setActorAnimation(101, 0);
                setActorAnimation(102, 0);
                if (setActorAnimation(100, 0)) {
                    stepIndex = 11;
                }
                break;
            case 11:
                if (drawTalkEntry(gfx)) {
                    stepIndex = 12;
                }
                break;
            case 12:
                drawFadeTransition(gfx);
                break;
            default:
        }
    }

    /**
     * Setup for chapter 157, run by updateConfrontation. It loads three actors, one of them
     * /npc/59; actor 0 gets three frame points and the others one each. It also sets one text page
     * at 140 and adds 150 to ActorStats.totalExp each time it runs.
     */
    private void releaseEffect() {
        refreshView(0, -5);

        setTalkLines(loadTalk(79, 4));

        moveActor(1, 315, 228, 5);
        moveActor(2, 340, 248, 5);
        moveActor(3, 290, 248, 5);

        int[] facs = new int[4];
        facs[1] = 1;
        facs[2] = 3;
        facs[3] = 10;
        this.createHeadSprites(facs);

        loadActors(new String[]{"/xg/1", "/xg/13", "/npc/59"}, new int[][]{{-1, -1}, {-1, -1}, {-1, -1}}, new boolean[]{true, true, true});
        int[][] frames = new int[3][];
        // f0 leaves index 0 at its default, so actor 0's row is {0, 315, 193, 315, 228, 340, 258},
        // three x,y pairs matching its three-entry boolean row.
        int[] f0 = new int[7];
        f0[1] = 315;
        f0[2] = 193;
        f0[3] = 315;
        f0[4] = 228;
        f0[5] = 340;
        f0[6] = 258;
        frames[0] = f0;
        frames[1] = new int[]{1, 315, 146};
        frames[2] = new int[]{2, 290, 248};
        copyFrameTables(frames, new boolean[][]{new boolean[3], new boolean[1], new boolean[1]});

        // 分段对话
        setTextLines(new String[]{
                "为王者，不惜死，不自哀。/只要能为整个天下留下一条生路，/那么再大的牺牲，也是值得的。",
        }, 140);

        createTapSprite();

        // 经验值 +150
        ActorStats.totalExp += 150;
    }

    /**
     * 按 stepIndex 推进剧情状态机；状态 6-8 期间同时绘制角色。
     */
    private void updateState(Graphics gfx) {
        // 角色渲染
        if (stepIndex >= 6 && stepIndex <= 8) {
            drawActors(gfx);
        }
        // Chapter 205 script, set up by clearActors. Steps 1 and 3 show talk scenes without
        // advancing, so 2 and 4 begin only from outside this switch. Steps 5 to 8 fade out, fade
        // in, play the talk entry and fade out again.
        switch (stepIndex) {
            case 0:
                if (drawEffectFrame(gfx, -1)) {
                    stepIndex = 1;
                }
                break;
            case 1:
                drawTalkScene(gfx, 1);
                break;
            case 2:
                if (walkPlayerRight(1, 445)) {
                    setStepFrame(2, 6);
                    stepIndex = 3;
                }
                break;
            case 3:
                drawTalkScene(gfx, 7);
                break;
            case 4:
                if (walkPlayerRight(1, 457)) {
                    stepIndex = 5;
                }
                break;
            case 5:
                if (RandomUtil.fadeOut(gfx)) {
                    stepIndex = 6;
                }
                break;
            case 6:
                if (RandomUtil.fadeIn(gfx)) {
                    stepIndex = 7;
                }
                break;
            case 7:
                if (drawTalkEntry(gfx)) {
                    stepIndex = 8;
                }
                break;
            case 8:
                if (RandomUtil.fadeOut(gfx)) {
                    stepIndex = 9;
                }
                break;
            case 9:
                // 剧情结束，恢复保存的状态
                if (drawTextPage(gfx)) {
                    game.textShowing = false;
                    // On the last page, resumed is set and game.world.state is restored from
                    // savedState. stepIndex stays at 9.
                    game.world.resumed = true;
                    game.world.state = game.world.savedState;
                }
                break;
            default:
        }
    }

    /**
     * Setup for chapter 155, run by stepEntryPhase. Its content is identical to clearTalk.
     */
    private void releaseBackground() {
        refreshView(0, -5);

        setTalkLines(loadTalk(78, 1));

        moveActor(1, 315, 428, 5);
        moveActor(2, 340, 448, 5);
        moveActor(3, 290, 448, 5);

        int[] facs = new int[4];
        facs[1] = 1;
        facs[2] = 10;
        facs[3] = 11;
        this.createHeadSprites(facs);

        loadActors(new String[]{"/xg/1", "/xg/10"}, new int[][]{{-1, -1}, {-1, -1}}, new boolean[]{true, true});
        int[][] frames = new int[2][];
        int[] f0 = new int[5];
        f0[1] = 315;
        f0[2] = 183;
        f0[3] = 315;
        f0[4] = 145;
        frames[0] = f0;
        frames[1] = new int[]{1, 245, 213, 385, 213};
        copyFrameTables(frames, new boolean[][]{new boolean[2], new boolean[2]});

        createTapSprite();
    }

    /**
     * 按 stepIndex 推进剧情状态机，结束后切换场景。
     */
    private void updateStateB(Graphics gfx) {
        // Chapter 203 script, set up by clearSprites. The order is 0, -1, 1 to 5, -6, -7, 6, -10,
        // 7, 9 to 20, with no case 8. The two -6/-7 and 6/-10 pairs wrap talk scenes 21 and 22
        // around one-call isReady steps.
        switch (stepIndex) {
            case -1:
                if (drawTalkScene(gfx, 20)) {
                    stepIndex = 1;
                }
                break;
            case 0:
                if (drawTalkScene(gfx, 3)) {
                    setActorFrameDirect(0, 1);
                    setActorFrameDirect(2, 1);
                    stepIndex = -1;
                }
                break;
            case 1:
                if (drawEffectIndex(gfx, -2)) {
                    setActorPos(2, 315, 205);
                    stepIndex = 2;
                }
                break;
            case 2:
                if (drawEffectFrame(gfx, -2)) {
                stepIndex = 3;
            }
                break;
            case 3:
                if (tickWait(dialogWidth)) {
                    stepIndex = 4;
                }
                break;
            case 4:
                if (drawEffectIndex(gfx, -2)) {
                    setActorPos(2, 344, 228);
                    stepIndex = 5;
                }
                break;
            case 5:
                if (drawEffectFrame(gfx, -2)) {
                stepIndex = -6;
            }
                break;
            case -6:
                if (drawTalkScene(gfx, 21)) {
                stepIndex = -7;
            }
                break;
            case 6:
                if (drawTalkScene(gfx, 22)) {
                stepIndex = -10;
            }
                break;
            case -7:
                if (isReady()) {
                    stepIndex = 6;
                }
                break;
            case -10:
                if (isReady()) {
                    setActorVisibleFlag(2, false);
                    stepIndex = 7;
                }
                break;
            case 7:
                if (tickWait(dialogWidth)) {
                    stepIndex = 9;
                }
                break;
            case 9:
                if (drawTalkScene(gfx, 30)) {
                stepIndex = 10;
            }
                break;
            case 10:
                if (walkPlayerUp(1, 202)) {
                    stepIndex = 11;
                }
                break;
            case 11:
                if (setActorAnimation(100, 0)) {
                    setSpriteFrame(0, 0);
                    setActorVisibleAt(0, 0, true);
                    stepIndex = 12;
                }
                break;
            case 12:
                drawTap(gfx);
                if (isSpriteFinished(0)) {
                    setActorVisibleAt(0, 0, false);
                    setSpriteFrame(1, 0);
                    setActorVisibleAt(1, 0, true);
                    stepIndex = 13;
                }
                break;
            case 13:
                bounceVertical(0, Config.moveStep);
                // Actor sprite 1 switches to frame 11 when it shows frame 4, and step 14 waits for
                // isSpriteFinished(1).
                if (actorSprites[1].frame == 4) {
                    setActorFrameDirect(1, 11);
                    stepIndex = 14;
                }
                break;
            case 14:
                bounceVertical(0, Config.moveStep);
                if (isSpriteFinished(1)) {
                    setActorVisibleAt(1, 0, false);
                    stepIndex = 15;
                }
                break;
            case 15:
                if (scrollVertical(0)) {
                    stepIndex = 16;
                }
                break;
            case 16:
                if (drawTalkScene(gfx, 31)) {
                stepIndex = 17;
            }
                break;
            case 17:
                if (walkPlayerDown(1, 207)) {
                    setPosY(1, 8);
                    stepIndex = 18;
                }
                break;
            case 18:
                if (drawTalkEntry(gfx)) {
                    stepIndex = 19;
                }
                break;
            case 19:
                if (RandomUtil.fadeOut(gfx)) {
                    game.textShowing = true;
                    stepIndex = 20;
                }
                break;
            case 20:
                if (drawTextPage(gfx)) {
                    game.textShowing = false;
                    // After the text page, textShowing is cleared and the map changes to 4.
                    game.changeMap(4, 1);
                }
                break;
            default:
        }
    }

    /**
     * Setup for chapter 151, run by stepFirstPhase. It loads /xg/1 and two /xg/11 actors at fixed
     * points.
     */
    private void setupConfrontation() {
        refreshView(0, -45);

        setTalkLines(loadTalk(76, 1));

        // 初始角色位置 (3个)
        moveActor(1, 181, 252, 5);
        moveActor(2, 156, 272, 5);
        moveActor(3, 206, 272, 5);
        int[] facs = new int[3];
        facs[1] = 3;
        facs[2] = 6;
        this.createHeadSprites(facs);

        loadActors(new String[]{"/xg/1", "/xg/11", "/xg/11"}, new int[][]{{181, 211}, {101, 239}, {261, 239}}, new boolean[3]);
        createTapSprite();
    }

    /**
     * 按 stepIndex 推进剧情状态机，结束后恢复保存的状态。
     */
    private void updateConfrontation(Graphics gfx) {
        // Chapter 157 script, set up by releaseEffect. The order is 0, 1, 2, 4, 5, 6, 7, 9 to 15,
        // 17, -18, -20, -21, 18, -19, 19 to 26. From step 18 on, bounceVertical(-5, ...) runs on
        // every call.
        switch (stepIndex) {
            case -21:
                bounceVertical(-5, Config.moveStep);
                if (tickWait(dialogWidth)) {
                    stepIndex = 18;
                }
                break;
            case -20:
                if (isReady()) {
                    stepIndex = -21;
                }
                break;
            case -19:
                bounceVertical(-5, Config.moveStep);
                // Step -19 runs for a single call. It bounces once, applies setStepFrame(2, 6) and
                // goes to the talk entry at 19.
                setStepFrame(2, 6);
                stepIndex = 19;
                break;
            case -18:
                if (drawTalkScene(gfx, 25)) {
                    stepIndex = -20;
                }
                break;
            case 0:
                if (drawTalkScene(gfx, 3)) {
                    setSpriteFrame(0, 0);
                    setActorVisibleAt(0, 0, true);
                    stepIndex = 1;
                }
                break;
            case 1:
                drawTap(gfx);
                if (isSpriteFinished(0)) {
                    setActorVisibleAt(0, 0, false);
                    stepIndex = 2;
                }
                break;
            case 2:
                if (isReady()) {
                    setActorFrameDirect(0, 1);
                    setActorFrameDirect(2, 1);
                    stepIndex = 4;
                }
                break;
            case 4:
                if (drawTalkScene(gfx, 17)) {
                    stepIndex = 5;
                }
                break;
            case 5:
                if (RandomUtil.fadeOut(gfx)) {
                    game.textShowing = true;
                    stepIndex = 6;
                }
                break;
            case 6:
                if (drawTextPage(gfx)) {
                    game.textShowing = false;
                    stepIndex = 7;
                }
                break;
            case 7:
                if (RandomUtil.fadeIn(gfx)) {
                    stepIndex = 9;
                }
                break;
            case 9:
                if (drawTalkScene(gfx, 18)) {
                    stepIndex = 10;
                }
                break;
            case 10:
                if (walkPlayerUp(1, 208)) {
                    stepIndex = 11;
                }
                break;
            case 11:
                if (drawTalkScene(gfx, 21)) {
                    stepIndex = 12;
                }
                break;
            case 12:
                if (setActorAnimation(100, 0)) {
                    setSpriteFrame(0, 0);
                    setActorVisibleAt(0, 1, true);
                    stepIndex = 13;
                }
                break;
            case 13:
                drawTap(gfx);
                if (isSpriteFinished(0)) {
                    setActorVisibleAt(0, 1, false);
                    setSpriteFrame(1, 0);
                    setActorVisibleAt(1, 0, true);
                    stepIndex = 14;
                }
                break;
            case 14:
                bounceVertical(-5, Config.moveStep);
                if (actorSprites[1].frame == 4) {
                    setActorFrameDirect(1, 11);
                    stepIndex = 15;
                }
                break;
            case 15:
                bounceVertical(-5, Config.moveStep);
                if (isSpriteFinished(1)) {
                    setActorVisibleAt(1, 0, false);
                    stepIndex = 17;
                }
                break;
            case 17:
                if (walkPlayerDown(1, 228)) {
                    setPosY(1, 4);
                    stepIndex = -18;
                }
                break;
            case 18:
                bounceVertical(-5, Config.moveStep);
                if (drawTalkScene(gfx, 45)) {
                    stepIndex = -19;
                }
                break;
            case 19:
                bounceVertical(-5, Config.moveStep);
                if (drawTalkEntry(gfx)) {
                    setSpriteFrame(0, 0);
                    setActorVisibleAt(0, 2, true);
                    stepIndex = 20;
                }
                break;
            case 20:
                bounceVertical(-5, Config.moveStep);
                drawTap(gfx);
                if (isSpriteFinished(0)) {
                    setActorVisibleAt(0, 2, false);
                    stepIndex = 21;
                }
                break;
            case 21:
                bounceVertical(-5, Config.moveStep);
                if (drawTalkEntry(gfx)) {
                    setSpriteFrame(2, 0);
                    setActorVisibleAt(2, 0, true);
                    stepIndex = 22;
                }
                break;
            case 22:
                bounceVertical(-5, Config.moveStep);
                if (isSpriteFinished(2)) {
                    setSpriteVisible(3, false);
                    setSpriteFrame(2, 1);
                    stepIndex = 23;
                }
                break;
            case 23:
                bounceVertical(-5, Config.moveStep);
                if (isSpriteFinished(2)) {
                    setActorVisibleAt(2, 0, false);
                    stepIndex = 24;
                }
                break;
            case 24:
                bounceVertical(-5, Config.moveStep);
                if (tickWait(dialogWidth)) {
                    stepIndex = 25;
                }
                break;
            case 25:
                bounceVertical(-5, Config.moveStep);
                if (RandomUtil.fadeOut(gfx)) {
                    // The two text lines at 140 are set only when the fade completes, and
                    // drawTextPage shows them at step 26 before the world state is restored.
                    setTextLines(new String[]{
                            "那一日，/整个天地之间都回荡着让人震撼的轰鸣。/如同将死的神，发出绝望的怒吼。",
                            "然而只有少数几个人明白……/从这一刻开始……/人伪装神的时代，/真正结束了。",
                    }, 140);
                    game.textShowing = true;
                    stepIndex = 26;
                }
                break;
            case 26:
                // 剧情结束，恢复保存的状态
                if (drawTextPage(gfx)) {
                    game.textShowing = false;
                    game.world.resumed = true;
                    game.world.state = game.world.savedState;
                }
                break;
            default:
        }
    }

    /**
     * Setup for chapter 153, run by stepSecondPhase. It loads two /xg/1 actors and three /xg/2
     * sprites, and head sprites 0, 1, 2, 3 and 6.
     */
    private void setupGathering() {
        refreshView(0, -5);

        setTalkLines(loadTalk(77, 3));

        // 初始角色位置 (3个)
        moveActor(1, 190, 205, 13);
        moveActor(2, 165, 225, 5);
        moveActor(3, 215, 225, 5);
        int[] facs = new int[5];
        facs[1] = 1;
        facs[2] = 2;
        facs[3] = 3;
        facs[4] = 6;
        this.createHeadSprites(facs);

        loadActors(new String[]{"/xg/1", "/xg/1"}, new int[][]{{190, 150}, {190, 219}}, new boolean[2]);
        loadSprites(new String[]{"/xg/2", "/xg/2", "/xg/2"});
        startEffect("cx");
        createTapSprite();
    }

    // ======================== 进入剧情逻辑 ========================

    private void stepEntryPhase(Graphics g) {
        // Chapter 155 script, set up by releaseBackground. It matches updateStateA step for step.
        // The walk targets are written as 248 and 228, and step 3 shows actor 2 before setting its
        // frame.
        switch (stepIndex) {
        case -8:
            if (tickWait(dialogWidth)) stepIndex = 9;
            break;
        case -4:
            // Waits until actor 2 shows its last frame before switching it to animation 0;
            // comparing against getFrameCount() - 1 assumes the animation stops on its final frame
            // rather than wrapping past it.
            if (game.spriteSet.sprites[2].frame == game.spriteSet.sprites[2].getFrameCount() - 1) {
                setActorFrameDirect(2, 0);
                stepIndex = 4;
            }
            break;
        case 0:
            walkPlayerUp(2, 256 - 8);
            walkPlayerUp(3, 256 - 8);
            if (walkPlayerUp(1, 236 - 8)) stepIndex = 1;
            break;
        case 1:
            // drawTalkScene returns true once the numbered dialogue has finished, so the tap sprite
            // is only reset and shown afterwards.
            if (drawTalkScene(g, 8)) {
                setSpriteFrame(0, 0);
                setActorVisibleAt(0, 0, true);
                stepIndex = 2;
            }
            break;
        case 2:
            drawTap(g);
            if (isSpriteFinished(0)) { setActorVisibleAt(0, 0, false); stepIndex = 3; }
            break;
        case 3:
            if (isReady()) {
                setActorVisibleFlag(1, false);
                setActorVisibleFlag(2, true);
                setActorFrameDirect(2, 1);
                stepIndex = -4;
            }
            break;
        case 4:
            if (tickWait(dialogHeight)) {
                setSpriteFrame(0, 0);
                setActorVisibleAt(0, 1, true);
                stepIndex = 5;
            }
            break;
        case 5:
            drawTap(g);
            if (isSpriteFinished(0)) {
                setActorVisibleAt(0, 1, false);
                setActorVisibleAt(1, 0, true);
                setActorVisibleAt(1, 1, true);
                stepIndex = 7;
            }
            break;
        case 7:
            drawTap(g);
            bounceVertical(-5, Config.moveStep);
            if (tickWait(dialogHeight)) stepIndex = -8;
            break;
        case 9:
            if (drawTalkScene(g, 9)) stepIndex = 10;
            break;
        case 10:
            setActorAnimation(101, 0);
            setActorAnimation(102, 0);
            if (setActorAnimation(100, 0)) stepIndex = 11;
            break;
        case 11:
            if (drawTalkEntry(g)) stepIndex = 12;
            break;
        case 12:
            drawFadeTransition(g);
            break;
        default: break;
        }
    }

    // ======================== 剧情段落 0 ========================

    private void buildFirstLayout() {
        // The target Y of -376 matches the bounceVertical(-376, ...) used in the third phase.
        refreshView(0, -376);
        setTalkLines(loadTalk(75, 2));
        moveActor(1, 280, 799, 5);
        moveActor(2, 255, 800 - 16 * 1, 5);
        moveActor(3, 230, 799, 5);
        createHeadSprites(new int[]{0, 1, 3});
    }

    /**
     * Chapter 151 script, set up by setupConfrontation. The order is 0, -1, 1, 3, 6 to 10, with no
     * cases 2, 4 and 5. Actor 5 plays frame 0 to its end, then frame 1.
     */
    private void stepFirstPhase(Graphics g) {
        switch (stepIndex) {
        case -1:
            // moveCamera(0, -20) runs twice per call and only the second result moves on. The
            // bounce in steps 3 and 6 uses the same -20.
            moveCamera(0, -20);
            if (moveCamera(0, -20)) {
                setSpritePosition(0, 181, 211);
                setSpriteFrame(0, 0);
                setSpriteVisibility(0, true);
                stepIndex = 1;
            }
            break;
        case 0:
            if (drawTalkScene(g, 5)) stepIndex = -1;
            break;
        case 1:
            drawTap(g);
            if (isSpriteFinished(0)) {
                setSpriteVisibility(0, false);
                setActorFrameDirect(5, 0);
                setActorVisibleFlag(5, true);
                setSpriteFrame(1, 0);
                setSpriteFrame(2, 1);
                setSpriteVisibility(1, true);
                setSpriteVisibility(2, true);
                stepIndex = 3;
            }
            break;
        case 3:
            drawTap(g);
            bounceVertical(-20, Config.moveStep);
            if (game.spriteSet.sprites[5].frame == game.spriteSet.sprites[5].getFrameCount() - 1) {
                setActorFrameDirect(5, 1);
                stepIndex = 6;
            }
            break;
        case 6:
            drawTap(g);
            bounceVertical(-20, Config.moveStep);
            if (tickWait(dialogHeight)) stepIndex = 7;
            break;
        case 7:
            if (tickWait(dialogWidth)) stepIndex = 8;
            break;
        case 8:
            setActorAnimation(101, 0);
            setActorAnimation(102, 0);
            if (setActorAnimation(100, 0)) stepIndex = 9;
            break;
        case 9:
            if (drawTalkEntry(g)) stepIndex = 10;
            break;
        case 10:
            drawFadeTransition(g);
            break;
        default: break;
        }
    }

    // ======================== 剧情段落 1 ========================

    private void buildSecondLayout() {
        // Setup for chapter 121, run by stepFourthPhase. It uses talk set 61 and places actors 2
        // and 3 twenty pixels below actor 1.
        refreshView(0, 0);
        setTalkLines(loadTalk(61, 1));
        moveActor(1, 445, 242, 5);
        moveActor(2, 420, 242 + 20, 5);
        moveActor(3, 470, 242 + 20, 5);
        createHeadSprites(new int[]{0, 2});
    }

    /**
     * Chapter 153 script, set up by setupGathering. After step 13, steps 14, 17, 25 and 28 show
     * talk scenes without advancing. The end runs 29, 30, 31, -32, -31, -33, 32, 33, 34. Step 34
     * can set Progress.step to 199.
     */
    private void stepSecondPhase(Graphics g) {
        switch (stepIndex) {
        case -33:
            if (RandomUtil.fadeIn(g)) stepIndex = 32;
            break;
        case -32:
            drawFadeBars(g);
            // Step -32 draws the fade bars for twice dialogHeight ticks. It then sets busy, moves
            // the view to -80, re-poses the three party actors and hides actors 0 to 6 before -31
            // clears textShowing and -33 fades back in.
            if (tickWait(dialogHeight * 2)) {
                setBusy(true);
                refreshView(0, -80);
                setStepFrame(1, 4); setActorPos(1, 497, 281);
                setStepFrame(2, 5); setActorPos(2, 514, 303);
                setStepFrame(3, 5); setActorPos(3, 480, 303);
                setPosY(1, 6); setPosY(3, 0);
                for (int idx = 0; idx < 7; idx++) setActorVisibleFlag(idx, false);
                stepIndex = -31;
            }
            break;
        case -31:
            if (tickWait(dialogHeight)) {
                game.textShowing = false;
                stepIndex = -33;
            }
            break;
        case -10:
            setActorFrameDirect(0, 4);
            stepIndex = 10;
            break;
        case 0:
            if (drawTalkScene(g, 2)) {
                setSpriteVisibility(0, true); setSpriteFrame(0, 0);
                setSpriteVisibility(1, true); setSpriteFrame(1, 0);
                stepIndex = 1;
            }
            break;
        case 1:
            drawTap(g);
            if (isSpriteFinished(0)) {
                setSpriteVisibility(0, false);
                setSpriteVisibility(1, false);
                stepIndex = 2;
            }
            break;
        case 2:
            if (drawEffectNodes(g, new int[]{-1, 0})) stepIndex = 3;
            break;
        case 3:
            if (isReady()) stepIndex = 4;
            break;
        case 4:
            bounceVertical(-5, Config.moveStep);
            if (playSpriteGroup(g, new int[]{0, 1, 2},
                    new int[]{195, 95, 168, 138, 232, 141}, false, 4)) stepIndex = 5;
            break;
        case 5:
            if (scrollVertical(0)) stepIndex = 6;
            break;
        case 6:
            if (isReady()) stepIndex = 7;
            break;
        case 7:
            if (drawEffectPoints(g, new int[]{-1, 0})) stepIndex = 8;
            break;
        case 8:
            if (tickWait(slotCount)) {
                setActorFrameDirect(0, 8);
                stepIndex = 9;
            }
            break;
        case 9:
            if (drawTalkScene(g, 9)) stepIndex = -10;
            break;
        case 10:
            if (drawTalkScene(g, 10)) {
                setSpriteFrame(0, 0); setSpriteVisibility(0, true);
                stepIndex = 11;
            }
            break;
        case 11:
            drawTap(g);
            if (isSpriteFinished(0)) { setSpriteVisibility(0, false); stepIndex = 12; }
            break;
        case 12:
            if (isReady()) { setActorFrameDirect(0, 9); stepIndex = 13; }
            break;
        case 13:
            bounceVertical(-5, Config.moveStep);
            drawTap(g);
            if (tickWait(dialogHeight)) stepIndex = 14;
            break;
        case 14:
            drawTalkScene(g, 11);
            break;
        case 15:
            if (drawEffectFrame(g, 5)) stepIndex = 17;
            break;
        case 17:
            drawTalkScene(g, 12);
            break;
        case 18:
            if (drawEffectIndex(g, 5)) {
                moveActorAt(5, 205 + 0, 171);
                stepIndex = 19;
            }
            break;
        case 19:
            if (drawEffectFrame(g, 5)) stepIndex = 20;
            break;
        case 20:
            if (drawTalkScene(g, 19)) {
                setSpriteFrame(0, 0); setSpriteVisibility(0, true);
                setSpritePosition(0, 190, 142);
                stepIndex = 21;
            }
            break;
        case 21:
            drawTap(g);
            if (isSpriteFinished(0)) { setSpriteVisibility(0, false); stepIndex = 22; }
            break;
        case 22:
            if (isReady()) { setActorFrameDirect(0, 10); stepIndex = 23; }
            break;
        case 23:
            bounceVertical(-5, Config.moveStep);
            drawTap(g);
            if (tickWait(dialogHeight)) stepIndex = 25;
            break;
        case 25:
            bounceVertical(-5, Config.moveStep);
            drawTalkScene(g, 20);
            break;
        case 26:
            bounceVertical(-5, Config.moveStep);
            if (walkActorLeft(5, 190)) stepIndex = 27;
            break;
        case 27:
            bounceVertical(-5, Config.moveStep);
            if (walkActorUp(5, 157)) {
                setActorVisibleFlag(5, false);
                setActorVisibleFlag(6, true);
                setActorY(5, 6);
                stepIndex = 28;
            }
            break;
        case 28:
            bounceVertical(-5, Config.moveStep);
            drawTalkScene(g, 25);
            break;
        case 29:
            bounceVertical(-5, Config.moveStep);
            if (drawEffectNodes(g, new int[]{-1, -2, -3})) stepIndex = 30;
            break;
        case 30:
            if (isReady()) stepIndex = 31;
            break;
        case 31:
            bounceVertical(-5, Config.moveStep);
            drawTap(g);
            if (tickWait(dialogHeight)) stepIndex = -32;
            break;
        case 32:
            if (drawEffectPoints(g, new int[]{-1, -2, -3})) stepIndex = 33;
            break;
        case 33:
            if (drawTalkEntry(g)) stepIndex = 34;
            break;
        case 34:
            if (RandomUtil.fadeOut(g)) {
                setStepFrame(1, 6);
                // Progress.step becomes 199 only when actor 3 has at least 4 stars and actor 0 is
                // at level 65 (0x41) or above. 199 has no case in init or drawOverlay.
                if (ActorStats.getStars(3) >= 4 && ActorStats.getLevel(0) >= 0x41) {
                    Progress.step = 199;
                }
                game.sceneDone = true;
            }
            break;
        default: break;
        }
    }

    // ======================== 剧情段落 2 ========================

    private void buildThirdLayout() {
        // Setup for chapter 123, run by stepFifthPhase. It loads /xg/1 and /xg/dj actors with one
        // frame point each, at (458, 242) and (458, 136).
        refreshView(0, -5);
        setTalkLines(loadTalk(62, 2));
        moveActor(1, 480 - 22, 229, 5);
        moveActor(2, 455 - 22, 249, 5);
        moveActor(3, 505 - 22, 249, 5);

        createHeadSprites(new int[]{0, 1, 2, 3});
        loadActors(new String[]{"/xg/1", "/xg/dj"}, new int[][]{{-1, -1}, {-1, -1}}, new boolean[]{true, true});
        copyFrameTables(new int[][]{{0, 480 - 22, 248 - 6}, {1, 480 - 22, 136}}, new boolean[][]{new boolean[1], new boolean[1]});
        createTapSprite();
        startEffect("cx");
    }

    /**
     * Chapter 149 script, set up by buildFirstLayout. Each talk scene is followed by an inserted
     * negative step that re-poses one actor: -2 for actor 2, -3 for actor 1 and -4 for actor 3.
     */
    private void stepThirdPhase(Graphics g) {
        switch (stepIndex) {
        case -4:
            setPosY(3, 6);
            setStepFrame(3, 7);
            stepIndex = 4;
            break;
        case -3:
            setPosY(1, 7);
            setStepFrame(1, 6);
            stepIndex = 3;
            break;
        case -2:
            setPosY(2, 2);
            setStepFrame(2, 4);
            stepIndex = 2;
            break;
        case 0:
            walkPlayerUp(2, 592 - 8);
            walkPlayerUp(3, 607 - 8);
            if (walkPlayerUp(1, 607 - 8)) stepIndex = 1;
            break;
        case 1:
            if (drawTalkScene(g, 1)) stepIndex = -2;
            break;
        case 2:
            if (drawTalkScene(g, 4)) stepIndex = -3;
            break;
        case 3:
            if (drawTalkScene(g, 7)) stepIndex = -4;
            break;
        case 4:
            if (drawTalkScene(g, 19)) stepIndex = 5;
            break;
        case 5:
            bounceVertical(-376, Config.moveStep);
            if (tickWait(dialogHeight)) stepIndex = 6;
            break;
        case 6:
            if (drawTalkEntry(g)) stepIndex = 7;
            break;
        case 7:
            if (RandomUtil.fadeOut(g)) {
                setActorPos(1, 250, 599);
                setStepFrame(1, 5);
                game.sceneDone = true;
            }
            break;
        default: break;
        }
    }

    // ======================== 剧情段落 3 ========================

    private void buildFourthLayout() {
        // Setup for chapter 107, run by stepSixthPhase. It loads one /xg/1 actor with a frame
        // point at (293, 254) and applies setPosY 8 to actors 1 and 2.
        refreshView(0, -125);
        setTalkLines(loadTalk(54, 1));
        moveActor(1, 511 - 1, 323, 6);
        moveActor(2, 536 - 1, 308, 6);
        moveActor(3, 536 - 1, 338, 6);
        setPosY(1, 8);
        setPosY(2, 8);
        createHeadSprites(new int[]{0, 1, 7});
        loadActors(new String[]{"/xg/1"}, new int[][]{{-1, -1}}, new boolean[]{true});
        copyFrameTables(new int[][]{{0, 293, 254 + 0}}, new boolean[][]{new boolean[1]});
        createTapSprite();
        startEffect("cx");
    }

    /**
     * Chapter 121 script, set up by buildSecondLayout. Step 2 shows talk scene 5 without
     * advancing, so 3 to 5 begin only when stepIndex is set to 3 outside this switch.
     */
    private void stepFourthPhase(Graphics g) {
        switch (stepIndex) {
        case 0:
            if (drawTalkScene(g, 4)) stepIndex = 1;
            break;
        case 1:
            setActorAnimation(101, 0);
            setActorAnimation(102, 0);
            if (setActorAnimation(100, 0)) stepIndex = 2;
            break;
        case 2:
            drawTalkScene(g, 5);
            break;
        case 3:
            if (setActorAnimation(0, 1)) {
                setActorY(0, 16);
                stepIndex = 4;
            }
            break;
        case 4:
            if (drawTalkEntry(g)) stepIndex = 5;
            break;
        case 5:
            drawFadeTransition(g);
            break;
        default: break;
        }
    }

    // ======================== 剧情段落 4 ========================

    private void buildFifthLayout() {
        // Setup for chapter 109, run by stepSeventhPhase. It places no party actors and hides
        // sprites 1 to 3, which stepSeventhPhase shows again before its map change.
        refreshView(0, -42);
        setTalkLines(loadTalk(55, 1));
        createHeadSprites(new int[]{0, 1, 3, 7});
        loadActors(new String[]{"/xg/1", "/xg/13"}, new int[][]{{-1, -1}, {-1, -1}}, new boolean[]{true, true});
        copyFrameTables(new int[][]{{0, 292, 316}, {1, 287, 207}}, new boolean[][]{new boolean[1], new boolean[1]});
        createTapSprite();
        setSpriteVisible(1, false);
        setSpriteVisible(2, false);
        setSpriteVisible(3, false);
    }

    /**
     * Chapter 123 script, set up by buildThirdLayout. Actors 0 and 5 swap visibility around effect
     * sprite 1, back at its frame 6. Step 6 does not advance, and the script ends with
     * changeMap(17, 1).
     */
    private void stepFifthPhase(Graphics g) {
        switch (stepIndex) {
        case 0:
            if (drawTalkScene(g, 5)) {
                setActorVisibleFlag(0, false);
                setActorVisibleFlag(5, true);
                stepIndex = 1;
            }
            break;
        case 1:
            if (drawTalkScene(g, 7)) {
                setSpriteFrame(0, 0); setActorVisibleAt(0, 0, true);
                stepIndex = 2;
            }
            break;
        case 2:
            drawTap(g);
            if (isSpriteFinished(0)) {
                setActorVisibleAt(0, 0, false);
                setSpriteFrame(1, 0); setActorVisibleAt(1, 0, true);
                stepIndex = 3;
            }
            break;
        case 3:
            bounceVertical(-5, Config.moveStep);
            if (actorSprites[1].frame == 6) {
                setActorVisibleFlag(0, true);
                setActorVisibleFlag(5, false);
                stepIndex = 4;
            }
            break;
        case 4:
            bounceVertical(-5, Config.moveStep);
            if (actorSprites[1].frame == actorSprites[1].getFrameCount() - 1) {
                setActorVisibleAt(1, 0, false);
                stepIndex = 6;
            }
            break;
        case 6:
            drawTalkScene(g, 14);
            break;
        case 7:
            if (drawEffectIndex(g, 0)) {
                setStepFrame(1, 4); setPosY(1, 4);
                stepIndex = 8;
            }
            break;
        case 8:
            if (drawTalkEntry(g)) stepIndex = 9;
            break;
        case 9:
            if (RandomUtil.fadeOut(g)) game.changeMap(17, 1);
            break;
        default: break;
        }
    }

    // ======================== 剧情段落 5 ========================

    private void buildSixthLayout() {
        // Setup for chapter 119, run by stepEighthPhase. It places three actors at y 387 and 407.
        refreshView(0, -8);
        setTalkLines(loadTalk(60, 1));
        moveActor(1, 322, 387, 5);
        moveActor(2, 297, 387 + 20, 5);
        moveActor(3, 347, 387 + 20, 5);
        createHeadSprites(new int[]{0, 1, 4});
    }

    /**
     * Chapter 107 script, set up by buildFourthLayout. The order is 0 to 6, -7, -8, 7, -9, 8, -10,
     * 9 to 13, -16, 17 to 20. The camera moves to -39 at steps 1 and -8, then to -49 at -16.
     */
    private void stepSixthPhase(Graphics g) {
        switch (stepIndex) {
        case -16:
            moveCamera(0, -49);
            if (moveCamera(0, -49)) {
                setActorState(1, 0, true);
                setActorY(5, 0);
                stepIndex = 17;
            }
            break;
        case -10:
            setActorFrameDirect(4, 4);
            setActorFrameDirect(5, 4);
            stepIndex = 9;
            break;
        case -9:
            if (tickWait(dialogWidth)) stepIndex = 8;
            break;
        case -8:
            moveCamera(0, -39);
            if (moveCamera(0, -39)) stepIndex = 7;
            break;
        case -7:
            if (drawEffectNodes(g, new int[]{-1, -2, -3})) {
                setActorPos(1, 293, 296); setActorPos(2, 293 - 25, 296 + 20); setActorPos(3, 293 + 25, 296 + 20);
                setStepFrame(1, 5); setStepFrame(2, 5); setStepFrame(3, 5);
                setPosY(1, 4); setPosY(2, 4);
                stepIndex = -8;
            }
            break;
        case 0:
            if (tickWait(dialogWidth)) stepIndex = 1;
            break;
        case 1:
            moveCamera(0, -39);
            if (moveCamera(0, -39)) stepIndex = 2;
            break;
        case 2:
            if (tickWait(dialogWidth)) {
                setSpriteFrame(0, 0); setActorVisibleAt(0, 0, true);
                stepIndex = 3;
            }
            break;
        case 3:
            drawTap(g);
            if (isSpriteFinished(0)) {
                setSpriteVisibility(0, false);
                setFrameLink(0, 0, 293, 245);
                setActorFrameDirect(3, 0);
                setActorState(3, 0, true); setActorState(3, 1, true); setActorState(3, 2, true);
                stepIndex = 4;
            }
            break;
        case 4:
            if (game.spriteSet.sprites[3].frame == game.spriteSet.sprites[3].getFrameCount() - 1) {
                setActorFrameDirect(3, 1);
                setActorState(2, 0, false); setActorState(2, 1, false); setActorState(2, 2, false);
                stepIndex = 5;
            }
            break;
        case 5:
            if (game.spriteSet.sprites[3].frame == game.spriteSet.sprites[3].getFrameCount() - 1) {
                setActorState(3, 0, false); setActorState(3, 1, false); setActorState(3, 2, false);
                stepIndex = 6;
            }
            break;
        case 6:
            if (drawTalkScene(g, 2)) stepIndex = -7;
            break;
        case 7:
            if (drawEffectPoints(g, new int[]{-1, -2, -3})) stepIndex = -9;
            break;
        case 8:
            if (drawTalkScene(g, 3)) stepIndex = -10;
            break;
        case 9:
            if (drawTalkScene(g, 5)) {
                setActorFrameDirect(5, 9);
                stepIndex = 10;
            }
            break;
        case 10:
            if (tickWait(dialogWidth)) {
                setActorFrameDirect(5, 0xa);
                stepIndex = 11;
            }
            break;
        case 11:
            if (game.spriteSet.sprites[5].frame == game.spriteSet.sprites[5].getFrameCount() - 1) {
                setActorFrameDirect(5, 0xb);
                stepIndex = 12;
            }
            break;
        case 12:
            if (game.spriteSet.sprites[5].frame == game.spriteSet.sprites[5].getFrameCount() - 1) {
                setActorFrameDirect(5, 0xc);
                setSpriteFrame(0, 0);
                setSpriteVisibility(0, true);
                stepIndex = 13;
            }
            break;
        case 13:
            drawTap(g);
            if (isSpriteFinished(0)) {
                setSpriteVisibility(0, false);
                setActorState(0, 0, true);
                stepIndex = -16;
            }
            break;
        case 17:
            drawTap(g);
            bounceVertical(-49, Config.moveStep);
            if (tickWait(dialogHeight)) stepIndex = 18;
            break;
        case 18:
            if (tickWait(dialogWidth)) stepIndex = 19;
            break;
        case 19:
            if (drawTalkEntry(g)) stepIndex = 20;
            break;
        case 20:
            drawFadeTransition(g);
            break;
        default: break;
        }
    }

    // ======================== 剧情段落 6 ========================

    private void stepSeventhPhase(Graphics g) {
        // Chapter 109 script, set up by buildFifthLayout. Step 5 shows talk scene 12 without
        // advancing. From step 6 the fade resets the view, re-places actors 3 to 5 and effect
        // point 0, and waits with textShowing on before fading in.
        switch (stepIndex) {
        case 0:
            if (drawTalkScene(g, 5)) {
                setSpriteFrame(0, 0); setActorVisibleAt(0, 0, true);
                stepIndex = 1;
            }
            break;
        case 1:
            drawTap(g);
            if (isSpriteFinished(0)) {
                setActorVisibleAt(0, 0, false);
                setSpriteFrame(1, 0); setActorVisibleAt(1, 0, true);
                stepIndex = 2;
            }
            break;
        case 2:
            bounceVertical(-42, Config.moveStep);
            if (actorSprites[1].frame == 6) {
                setActorFrameDirect(2, 14);
                stepIndex = 3;
            }
            break;
        case 3:
            bounceVertical(-42, Config.moveStep);
            if (actorSprites[1].frame == actorSprites[1].getFrameCount() - 1) {
                setActorVisibleAt(1, 0, false);
                stepIndex = 4;
            }
            break;
        case 4:
            if (scrollVertical(-42)) {
                setActorFrameDirect(3, 4);
                setActorY(3, 4);
                stepIndex = 5;
            }
            break;
        case 5:
            drawTalkScene(g, 12);
            break;
        case 6:
            if (RandomUtil.fadeOut(g)) {
                refreshView(0, 0);
                // setActorBounds moves actors 3, 4 and 5 to one point each while the screen is
                // faded out, so the fade-in at step 8 shows them in place.
                setActorBounds(3, 0, 296, 149);
                setActorBounds(4, 0, 271, 169);
                setActorBounds(5, 0, 321, 169);
                setFrameLink(0, 0, 296, 159);
                game.textShowing = true;
                stepIndex = 7;
            }
            break;
        case 7:
            if (tickWait(slotCount)) {
                game.textShowing = false;
                stepIndex = 8;
            }
            break;
        case 8:
            if (RandomUtil.fadeIn(g)) stepIndex = 9;
            break;
        case 9:
            if (tickWait(slotCount)) {
                setSpriteFrame(0, 0); setActorVisibleAt(0, 0, true);
                stepIndex = 10;
            }
            break;
        case 10:
            drawTap(g);
            if (isSpriteFinished(0)) {
                setActorVisibleAt(0, 0, false);
                setActorFrameDirect(6, 0);
                setActorState(6, 0, true); setActorState(6, 1, true); setActorState(6, 2, true);
                stepIndex = 11;
            }
            break;
        case 11:
            if (game.spriteSet.sprites[6].frame == game.spriteSet.sprites[6].getFrameCount() - 1) {
                setActorState(3, 0, false); setActorState(4, 0, false); setActorState(5, 0, false);
                setActorFrameDirect(6, 1);
                stepIndex = 12;
            }
            break;
        case 12:
            if (game.spriteSet.sprites[6].frame == game.spriteSet.sprites[6].getFrameCount() - 1) {
                setActorState(6, 0, false); setActorState(6, 1, false); setActorState(6, 2, false);
                stepIndex = 13;
            }
            break;
        case 13:
            if (tickWait(dialogWidth)) stepIndex = 14;
            break;
        case 14:
            if (RandomUtil.fadeOut(g)) {
                setSpriteVisible(1, true); setSpriteVisible(2, true); setSpriteVisible(3, true);
                game.changeMap(15, 1);
            }
            break;
        default: break;
        }
    }

    // ======================== 剧情段落 7 ========================

    private void stepEighthPhase(Graphics g) {
        // Chapter 119 script, set up by buildSixthLayout. It walks the party up, with actor 1
        // stopping 20 pixels above the others, then plays the talk entry and ends the scene.
        switch (stepIndex) {
        case 0:
            walkPlayerUp(2, 255 - 8);
            walkPlayerUp(3, 255 - 8);
            if (walkPlayerUp(1, 235 - 8)) stepIndex = 1;
            break;
        case 1:
            if (drawTalkEntry(g)) stepIndex = 2;
            break;
        case 2:
            if (RandomUtil.fadeOut(g)) {
                setStepFrame(1, 4);
                game.sceneDone = true;
            }
            break;
        default: break;
        }
    }

    // ======================== 剧情段落 8 ========================

    private void stepNinthPhase(Graphics g) {
        // Chapter 117 script, set up by initScene1. It fades out the text page that initScene1
        // showed, fades in, and plays talk scene 4 and effect frame -2 before the talk entry.
        switch (stepIndex) {
        case 0:
            if (fadeOutTextPage(g)) {
                game.textShowing = false;
                stepIndex = 1;
            }
            break;
        case 1:
            if (RandomUtil.fadeIn(g)) stepIndex = 2;
            break;
        case 2:
            if (drawTalkScene(g, 4)) stepIndex = 3;
            break;
        case 3:
            if (drawEffectFrame(g, -2)) {
                setStepFrame(1, 6);
                stepIndex = 4;
            }
            break;
        case 4:
            if (drawTalkEntry(g)) stepIndex = 5;
            break;
        case 5:
            if (RandomUtil.fadeOut(g)) {
                setActorPos(1, 450 - 8, 556 - 1);
                game.sceneDone = true;
            }
            break;
        default: break;
        }
    }

    // ======================== 剧情段落 9 ========================

    private void stepTenthPhase(Graphics g) {
        // Chapter 115 script, set up by initScene2. It walks, plays the talk entry and changes to
        // map 4; stepIndex stays at 2 afterwards.
        switch (stepIndex) {
        case 0:
            walkPlayerUp(2, 255 - 8);
            walkPlayerUp(3, 255 - 8);
            if (walkPlayerUp(1, 235 - 8)) stepIndex = 1;
            break;
        case 1:
            if (drawTalkEntry(g)) stepIndex = 2;
            break;
        case 2:
            if (RandomUtil.fadeOut(g)) game.changeMap(4, 1);
            break;
        default: break;
        }
    }

    // ======================== 剧情段落 10 ========================

    private void stepEleventhPhase(Graphics g) {
        // Chapter 113 script, set up by initScene3. After the walk and a slotCount wait it applies
        // setStepFrame(1, 4) and setPosY(1, 4), then ends with the view at -368 and actor 1 at
        // (439, 588).
        switch (stepIndex) {
        case 0:
            walkPlayerUp(2, 616 - 8);
            walkPlayerUp(3, 616 - 8);
            if (walkPlayerUp(1, 596 - 8)) stepIndex = 1;
            break;
        case 1:
            if (tickWait(slotCount)) {
                setStepFrame(1, 4); setPosY(1, 4);
                stepIndex = 2;
            }
            break;
        case 2:
            if (drawTalkEntry(g)) stepIndex = 3;
            break;
        case 3:
            if (RandomUtil.fadeOut(g)) {
                refreshView(0, -368);
                setActorPos(1, 447 - 8, 596 - 8);
                setStepFrame(1, 6);
                game.sceneDone = true;
            }
            break;
        default: break;
        }
    }


    /**
     * Chapter 111 script, set up by initScene4. The order is 0 to 4, -5, 5, 6. Actors 3 and 4 play
     * frame 0 then frame 1 to their ends while states are toggled. The fade shows sprites 1 to 3
     * that initScene4 hid.
     */
    private void runOpening(Graphics canvas) {
        switch (stepIndex) {
            default:
                return;
            case -5:
                setActorFrameDirect(0, 5);
                stepIndex = 5;
                return;
            case 0:
                if (tickWait(slotCount)) {
                    setActorFrameDirect(3, 0);
                    setActorFrameDirect(4, 0);
                    setActorState(3, 0, true);
                    setActorState(3, 1, true);
                    setActorState(4, 0, true);
                    stepIndex++;
                    return;
                }
                return;
            case 1:
                if (game.spriteSet.sprites[3].frame == game.spriteSet.sprites[3].getFrameCount() - 1) {
                    setActorFrameDirect(3, 1);
                    setActorFrameDirect(4, 1);
                    setActorState(0, 0, true);
                    setActorState(1, 0, true);
                    setActorState(2, 0, true);
                    stepIndex++;
                    return;
                }
                return;
            case 2:
                if (game.spriteSet.sprites[3].frame == game.spriteSet.sprites[3].getFrameCount() - 1) {
                    setActorState(3, 0, false);
                    setActorState(3, 1, false);
                    setActorState(4, 0, false);
                    stepIndex++;
                    return;
                }
                return;
            case 3:
                if (tickWait(slotCount)) {
                    stepIndex++;
                    return;
                }
                return;
            case 4:
                if (drawTalkScene(canvas, 1)) {
                    stepIndex = -5;
                    return;
                }
                return;
            case 5:
                if (drawTalkEntry(canvas)) {
                    stepIndex++;
                    return;
                }
                return;
            case 6:
                if (RandomUtil.fadeOut(canvas)) {
                    refreshView(0, 0);
                    setSpriteVisible(1, true);
                    setSpriteVisible(2, true);
                    setSpriteVisible(3, true);
                    setStepFrame(1, 4);
                    setActorPos(1, 152, 200);
                    game.sceneDone = true;
                    return;
                }
                return;
        }
    }

    /**
     * Chapter 105 script, set up by initScene5. The order is 0 to 5, -6, 6 to 10. Effect sprites
     * 0, 1 and 2 are shown in turn, and actor 5 is switched on at step 3 and hidden on its last
     * frame at step 6.
     */
    private void runMidScene(Graphics canvas) {
        switch (stepIndex) {
            default:
                return;
            case -6:
                if (actorSprites[2].frame == 4) {
                    setActorFrameDirect(5, 1);
                    stepIndex = 6;
                    return;
                }
                return;
            case 0:
                if (drawTalkScene(canvas, 3)) {
                    setSpriteFrame(0, 0);
                    setActorVisibleAt(0, 0, true);
                    stepIndex++;
                    return;
                }
                return;
            case 1:
                drawTap(canvas);
                if (isSpriteFinished(0)) {
                    setActorVisibleAt(0, 0, false);
                    setFrameLink(0, 0, 312, 268);
                    setSpriteFrame(1, 0);
                    setActorVisibleAt(1, 0, true);
                    stepIndex++;
                    return;
                }
                return;
            case 2:
                if (actorSprites[1].frame == 4) {
                    setActorFrameDirect(2, 8);
                    stepIndex++;
                    return;
                }
                return;
            case 3:
                // Scrolls toward -40 using Config.moveStep on each frame of this step. Step 6
                // does the same, so the scroll carries on across both steps.
                bounceVertical(-40, Config.moveStep);
                if (actorSprites[1].frame == actorSprites[1].getFrameCount() - 1) {
                    setActorVisibleAt(1, 0, false);
                    setActorState(5, 0, true);
                    stepIndex++;
                    return;
                }
                return;
            case 4:
                if (drawTalkScene(canvas, 10)) {
                    setSpriteFrame(0, 0);
                    setActorVisibleAt(0, 0, true);
                    stepIndex++;
                    return;
                }
                return;
            case 5:
                drawTap(canvas);
                if (isSpriteFinished(0)) {
                    setActorVisibleAt(0, 0, false);
                    setSpriteFrame(2, 0);
                    setActorVisibleAt(2, 0, true);
                    stepIndex = -6;
                    return;
                }
                return;
            case 6:
                bounceVertical(-40, Config.moveStep);
                if (isSpriteFinished(2)) {
                    setActorVisibleAt(2, 0, false);
                }
                if (game.spriteSet.sprites[5].frame == game.spriteSet.sprites[5].getFrameCount() - 1) {
                    setActorVisibleFlag(5, false);
                    stepIndex++;
                    return;
                }
                return;
            case 7:
                if (drawTalkScene(canvas, 11)) {
                    stepIndex++;
                    return;
                }
                return;
            case 8:
                setStepFrame(1, 4);
                setPosY(1, 4);
                stepIndex++;
                return;
            case 9:
                if (drawTalkEntry(canvas)) {
                    stepIndex++;
                    return;
                }
                return;
            case 10:
                if (RandomUtil.fadeOut(canvas)) {
                    refreshView(0, -80);
                    setActorPos(1, 312, 266);
                    game.sceneDone = true;
                    return;
                }
                return;
        }
    }

    /**
     * Chapter 103 script, set up by initScene6. It runs talk scene 1, five effect points, talk
     * scene 2, the three-index animation and the talk entry, then hands over to
     * drawFadeTransition.
     */
    private void runChoice(Graphics canvas) {
        switch (stepIndex) {
            case 0:
                if (drawTalkScene(canvas, 1)) {
                    stepIndex++;
                    return;
                }
                return;
            case 1:
                if (drawEffectPoints(canvas, new int[]{0, 1, 2, 3, 4})) {
                    stepIndex++;
                    return;
                }
                return;
            case 2:
                if (drawTalkScene(canvas, 2)) {
                    stepIndex++;
                    return;
                }
                return;
            case 3:
                setActorAnimation(101, 0);
                setActorAnimation(102, 0);
                if (setActorAnimation(100, 0)) {
                    stepIndex++;
                    return;
                }
                return;
            case 4:
                if (drawTalkEntry(canvas)) {
                    stepIndex++;
                    return;
                }
                return;
            case 5:
                drawFadeTransition(canvas);
                return;
            default:
                return;
        }
    }

    /**
     * Chapter 95 script, set up by initStageOne. Actor 1 plays frame 3 to its end, then frame 4.
     * Step 4 starts only indices 101 and 100 before applying setPosY(2, 2).
     */
    private void runAmbush(Graphics canvas) {
        switch (stepIndex) {
            case 0:
                if (drawTalkScene(canvas, 2)) {
                    stepIndex++;
                    return;
                }
                return;
            case 1:
                drawTap(canvas);
                if (tickWait(slotCount)) {
                    setActorFrameDirect(1, 3);
                    setActorState(1, 0, true);
                    stepIndex++;
                    return;
                }
                return;
            case 2:
                if (game.spriteSet.sprites[1].frame == game.spriteSet.sprites[1].getFrameCount() - 1) {
                    setActorFrameDirect(1, 4);
                    stepIndex++;
                    return;
                }
                return;
            case 3:
                if (drawTalkScene(canvas, 11)) {
                    stepIndex++;
                    return;
                }
                return;
            case 4:
                setActorAnimation(101, 2);
                if (setActorAnimation(100, 2)) {
                    setPosY(2, 2);
                    stepIndex++;
                    return;
                }
                return;
            case 5:
                if (drawTalkEntry(canvas)) {
                    stepIndex++;
                    return;
                }
                return;
            case 6:
                drawFadeTransition(canvas);
                return;
            default:
                return;
        }
    }

    /**
     * Chapter 97 script, set up by initStageTwo. Cases 3 and 5 do nothing, and step 4 adds 2 to
     * jump to 6. Steps 4 to 6 keep textShowing on while the fade bars and the sprite group play.
     */
    private void runRescue(Graphics canvas) {
        switch (stepIndex) {
            case 0:
                if (drawTalkScene(canvas, 4)) {
                    setSpriteFrame(0, 0);
                    setSpriteVisibility(0, true);
                    stepIndex++;
                    return;
                }
                return;
            case 1:
                drawTap(canvas);
                if (isSpriteFinished(0)) {
                    setSpriteVisibility(0, false);
                    stepIndex++;
                    return;
                }
                return;
            case 2:
                if (drawEffectIndex(canvas, -2)) {
                    stepIndex = 4;
                    return;
                }
                return;
            case 3:
            case 5:
            default:
                return;
            case 4:
                drawFadeBars(canvas);
                if (tickWait(slotCount)) {
                    game.textShowing = true;
                    // stepIndex += 2 skips the empty case 5 and goes from 4 to 6.
                    stepIndex += 2;
                    return;
                }
                return;
            case 6:
                if (playSpriteGroup(canvas, new int[]{0, 1, 2}, new int[]{273, 120, 235, 173, 309, 173}, false, 4)) {
                    setActorState(1, 0, false);
                    setActorPos(1, 307, 233);
                    setStepFrame(1, 6);
                    setSpriteVisible(1, true);
                    setPosY(1, 6);
                    setActorPos(2, 277, 233);
                    setStepFrame(2, 7);
                    setPosX(2, 2);
                    setPosY(2, 5);
                    setSpriteVisible(2, true);
                    game.textShowing = false;
                    stepIndex++;
                    return;
                }
                return;
            case 7:
                if (RandomUtil.fadeIn(canvas)) {
                    stepIndex++;
                    return;
                }
                return;
            case 8:
                if (drawTalkEntry(canvas)) {
                    stepIndex++;
                    return;
                }
                return;
            case 9:
                if (RandomUtil.fadeOut(canvas)) {
                    refreshView(0, -20);
                    setActorPos(1, 292, 233);
                    setStepFrame(1, 4);
                    game.sceneDone = true;
                    return;
                }
                return;
        }
    }

    /**
     * Chapter 101 script, set up by initStageThree. It walks the three actors down from above the
     * view, runs talk scene 1 and the inserted -2, then the talk entry and the fade.
     */
    private void runEnding(Graphics canvas) {
        switch (stepIndex) {
            case -2:
                setStepFrame(1, 5);
                stepIndex = 2;
                return;
            case 0:
                walkPlayerDown(2, 158);
                walkPlayerDown(3, 158);
                if (walkPlayerDown(1, 173)) {
                    stepIndex = 1;
                    return;
                }
                return;
            case 1:
                if (drawTalkScene(canvas, 1)) {
                    stepIndex = -2;
                    return;
                }
                return;
            case 2:
                if (drawTalkEntry(canvas)) {
                    stepIndex = 3;
                    return;
                }
                return;
            case 3:
                if (RandomUtil.fadeOut(canvas)) {
                    setStepFrame(1, 4);
                    game.sceneDone = true;
                    return;
                }
                return;
        }
    }

    /**
     * Chapter 99 script, set up by initStageFour. Step 1 offers two options, and step 2 reads
     * choiceIndex. Option 0 plays talk scene 5 and adds 1 to entryIndex. Option 1 adds 3 and plays
     * talk scene 6 at -4. Both reach step 4.
     */
    private void runDialogue(Graphics canvas) {
        switch (stepIndex) {
            default:
                return;
            case -4:
                if (drawTalkScene(canvas, 6)) {
                    stepIndex = 4;
                    return;
                }
                return;
            case 0:
                if (drawTalkScene(canvas, 2)) {
                    stepIndex = 1;
                    return;
                }
                return;
            case 1:
                // The option labels are written as escapes. The first option passes 3 in the last
                // array and the second passes -1.
                playChoice(canvas, new String[]{"\u56bc\u788e\u5582\u5979\uff5e", "\u634f\u788e\u5582\u5979\u3002"}, new String[2], new int[]{3, -1});
                return;
            case 2:
                if (choiceIndex == 0) {
                    stepIndex = 3;
                    return;
                } else if (choiceIndex == 1) {
                    entryIndex += 3;
                    stepIndex = -4;
                    return;
                } else {
                    return;
                }
            case 3:
                if (drawTalkScene(canvas, 5)) {
                    entryIndex++;
                    stepIndex = 4;
                    return;
                }
                return;
            case 4:
                if (tickWait(dialogWidth)) {
                    // Step 4 hides the body of the first NPC in game.npcs and shows sprite 3,
                    // which initStageFour hid.
                    game.npcs.npcs[0].body.visible = false;
                    setSpriteVisible(3, true);
                    stepIndex = 5;
                    return;
                }
                return;
            case 5:
                if (tickWait(dialogWidth)) {
                    stepIndex = 6;
                    return;
                }
                return;
            case 6:
                if (drawTalkEntry(canvas)) {
                    stepIndex = 7;
                    return;
                }
                return;
            case 7:
                if (RandomUtil.fadeOut(canvas)) {
                    refreshView(0, -57);
                    setActorPos(1, 211, 252);
                    setStepFrame(1, 7);
                    game.sceneDone = true;
                    return;
                }
                return;
        }
    }

    // Sets up the scene that belongs to the current chapter.
    @Override
    public final void init() {
        // textDelay is set to 20 for every chapter before the setup switch, including values with
        // no case.
        textDelay = 20;
        switch (Progress.step) {
            case 1:
                setupOpening();
                break;
            case 3:
                loadStageSeventeen();
                break;
            case 5:
                loadStageSixteen();
                break;
            case 7:
                loadStageFourteen();
                break;
            case 9:
                loadStageFifteen();
                break;
            case 17:
                loadStageTwelve();
                break;
            case 19:
                loadStageThirteen();
                break;
            case 21:
                loadStageEleven();
                break;
            case 23:
                loadStageTen();
                break;
            case 25:
                enterFinaleScene();
                break;
            case 27:
            // Chapters 27 and 301 share one setup, and drawOverlay sends both to updateScene1.
            case 301:
                enterCgScene();
                break;
            case 29:
                loadStageNine();
                break;
            case 31:
                loadStageEight();
                break;
            case 33:
                enterMenuScene();
                break;
            case 35:
                enterCreditScene();
                break;
            case 37:
                enterTalkScene();
                break;
            case 39:
                enterGiftScene();
                break;
            case 41:
                enterLetterScene();
                break;
            case 43:
                enterShopScene();
                break;
            case 45:
                enterBattleIntro();
                break;
            case 47:
                enterRewardScene();
                break;
            case 49:
                enterRetryScene();
                break;
            case 51:
                enterOptionsScene();
                break;
            case 53:
                enterEndingScene();
                break;
            case 55:
                enterDialogueTwo();
                break;
            case 57:
                enterDialogueOne();
                break;
            case 59:
                enterResultScene();
                break;
            case 61:
                enterItemScene();
                break;
            case 63:
                enterMessageScene();
                break;
            case 65:
                enterSelectionScene();
                break;
            case 67:
                enterPromptScene();
                break;
            case 69:
                initSecondLayout();
                break;
            case 71:
                initThirdLayout();
                break;
            case 73:
                enterPhotoScene();
                break;
            case 75:
                enterChoiceScene();
                break;
            case 77:
                loadStageFour();
                break;
            case 79:
                loadStageFive();
                break;
            case 81:
                loadStageThree();
                break;
            case 83:
                initLayout();
                break;
            case 85:
                loadStageTwo();
                break;
            case 87:
                initResults();
                break;
            case 89:
                initTutorial();
                break;
            case 91:
                initScene();
                break;
            case 93:
                initStageFive();
                break;
            case 95:
                initStageOne();
                break;
            case 97:
                initStageTwo();
                break;
            case 99:
                initStageFour();
                break;
            case 101:
                initStageThree();
                break;
            case 103:
                initScene6();
                break;
            case 105:
                initScene5();
                break;
            case 107:
                buildFourthLayout();
                break;
            case 109:
                buildFifthLayout();
                break;
            case 111:
                initScene4();
                break;
            case 113:
                initScene3();
                break;
            case 115:
                initScene2();
                break;
            case 117:
                initScene1();
                break;
            case 119:
                buildSixthLayout();
                break;
            case 121:
                buildSecondLayout();
                break;
            case 123:
                buildThirdLayout();
                break;
            case 125:
                setupHalt();
                break;
            case 127:
                setupRoute();
                break;
            case 129:
                setupWait();
                break;
            case 131:
                setupBattleIntro();
                break;
            case 133:
                setupShop();
                break;
            case 135:
                setupDialogA();
                break;
            case 137:
                setupBranch();
                break;
            case 139:
                setupTimer();
                break;
            case 141:
                setupFight();
                break;
            case 143:
                setupChoice();
                break;
            case 145:
                setupFinale();
                break;
            case 147:
                loadStageSeven();
                break;
            case 149:
                buildFirstLayout();
                break;
            case 151:
                setupConfrontation();
                break;
            case 153:
                setupGathering();
                break;
            case 155:
                releaseBackground();
                break;
            case 157:
                releaseEffect();
                break;
            case 201:
                clearTalk();
                break;
            case 203:
                clearSprites();
                break;
            case 205:
                clearActors();
                break;
            default:
                break;
        }
        // These four resets run after the chapter setup for every value of Progress.step,
        // including values with no case.
        StoryScene2.resetSpriteSlot(1);
        StoryScene2.resetSpriteSlot(2);
        StoryScene2.resetSpriteSlot(3);
        StoryScene2.resetSpriteSlot(4);
    }

    /**
     * Only chapter 21 draws here: updateMagic paints hintPanel while runStage is at step 16. All
     * chapter scripts run from drawOverlay instead.
     */
    @Override
    public final void draw(Graphics canvas) {
        switch (Progress.step) {
            case 21:
                updateMagic(canvas);
                break;
            default:
                break;
        }
    }

    // Runs one step of the script that belongs to the current chapter.
    @Override
    public final void drawOverlay(Graphics canvas) {
        // The chapter keys are the odd numbers from 1 to 157 except 11, 13 and 15, plus 201, 203,
        // 205 and 301, the same set init handles. Any other value, such as the 15, 199 or 299 that
        // some scripts store, runs nothing here.
        switch (Progress.step) {
            case 1:
                runEndPhase(canvas);
                break;
            case 3:
                runPlayPhase(canvas);
                break;
            case 5:
                runOpeningPhase(canvas);
                break;
            case 7:
                runStageThree(canvas);
                break;
            case 9:
                runStageFour(canvas);
                break;
            case 17:
                runStageOne(canvas);
                break;
            case 19:
                runStageTwo(canvas);
                break;
            case 21:
                runStage(canvas);
                break;
            case 23:
                updateScene5(canvas);
                break;
            case 25:
                updateOpening(canvas);
                break;
            case 27:
            case 301:
                updateScene1(canvas);
                break;
            case 29:
                updateScene4(canvas);
                break;
            case 31:
                updateScene3(canvas);
                break;
            case 33:
                updateConfirmScene(canvas);
                break;
            case 35:
                updateScene2(canvas);
                break;
            case 37:
                updateMainSequence(canvas);
                break;
            case 39:
                updateWarningScene(canvas);
                break;
            case 41:
                updateAmbushScene(canvas);
                break;
            case 43:
                runBossScript(canvas);
                break;
            case 45:
                runForestScript(canvas);
                break;
            case 47:
                runCaveScript(canvas);
                break;
            case 49:
                runEndingScript(canvas);
                break;
            case 51:
                runFinalScript(canvas);
                break;
            case 53:
                runHarborScript(canvas);
                break;
            case 55:
                runVillageScript(canvas);
                break;
            case 57:
                runBattleScript(canvas);
                break;
            case 59:
                runDepartureScript(canvas);
                break;
            case 61:
                runRescueAndDoorScript(canvas);
                break;
            case 63:
                runFirstSceneScript(canvas);
                break;
            case 65:
                runSecondSceneScript(canvas);
                break;
            case 67:
                runThirdSceneScript(canvas);
                break;
            case 69:
                stepMelding(canvas);
                break;
            case 71:
                stepStart(canvas);
                break;
            case 73:
                runOpeningScript(canvas);
                break;
            case 75:
                stepEnding(canvas);
                break;
            case 77:
                stepChoice(canvas);
                break;
            case 79:
                stepRound(canvas);
                break;
            case 81:
                stepWaiting(canvas);
                break;
            case 83:
                stepDrawing(canvas);
                break;
            case 85:
                stepDiscard(canvas);
                break;
            case 87:
                stepFinishing(canvas);
                break;
            case 89:
                stepSaving(canvas);
                break;
            case 91:
                stepDealing(canvas);
                break;
            case 93:
                stepOpening(canvas);
                break;
            case 95:
                runAmbush(canvas);
                break;
            case 97:
                runRescue(canvas);
                break;
            case 99:
                runDialogue(canvas);
                break;
            case 101:
                runEnding(canvas);
                break;
            case 103:
                runChoice(canvas);
                break;
            case 105:
                runMidScene(canvas);
                break;
            case 107:
                stepSixthPhase(canvas);
                break;
            case 109:
                stepSeventhPhase(canvas);
                break;
            case 111:
                runOpening(canvas);
                break;
            case 113:
                stepEleventhPhase(canvas);
                break;
            case 115:
                stepTenthPhase(canvas);
                break;
            case 117:
                stepNinthPhase(canvas);
                break;
            case 119:
                stepEighthPhase(canvas);
                break;
            case 121:
                stepFourthPhase(canvas);
                break;
            case 123:
                stepFifthPhase(canvas);
                break;
            case 125:
                runTutorialPhase(canvas);
                break;
            case 127:
                runCreditsPhase(canvas);
                break;
            case 129:
                runMapPhase(canvas);
                break;
            case 131:
                updateStageOne(canvas);
                break;
            case 133:
                updateStageTwo(canvas);
                break;
            case 135:
                updateStageThree(canvas);
                break;
            case 137:
                updateStageFour(canvas);
                break;
            case 139:
                updateStageFive(canvas);
                break;
            case 141:
                runSideScript(canvas);
                break;
            case 143:
                updateEventSequence(canvas);
                break;
            case 145:
                updateChoiceScene(canvas);
                break;
            case 147:
                updatePhotoScene(canvas);
                break;
            case 149:
                stepThirdPhase(canvas);
                break;
            case 151:
                stepFirstPhase(canvas);
                break;
            case 153:
                stepSecondPhase(canvas);
                break;
            case 155:
                stepEntryPhase(canvas);
                break;
            case 157:
                updateConfrontation(canvas);
                break;
            case 201:
                updateStateA(canvas);
                break;
            case 203:
                updateStateB(canvas);
                break;
            case 205:
                updateState(canvas);
                break;
            default:
                break;
        }
    }
}
