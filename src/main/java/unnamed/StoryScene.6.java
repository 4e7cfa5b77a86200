package unnamed;

import com.engine.ui.graphics.Graphics;
import com.engine.ui.graphics.Image;

public final class StoryScene extends StoryScene2 {

    public int[][] cellRects;
    public Sprite helpLabel;
    public Sprite ddSprite, guideSprite;
    public int lastChoice, delay, delayFrames, offsetY;
    public int clipIndex;
    public int hideY = -2;
    public int introPhase = -2;
    public int selectedIndex = -2;
    public int scrollY;
    public int[] cursorSlots;
    public Image backgroundImage2, centerPile;
    public Sprite backSprite;

    // Advances this scene's script by one step; stepIndex holds the current step.
    private void runOpeningPhase(Graphics g) {
        // Negative step values are detours inserted between the positive steps, and each one hands
        // control back to a positive step when it is done. Renumbering one step means updating
        // every case that jumps to it.
        switch (stepIndex) {
            case -28:
                // Fade-in is the last detour of this chain. Step 23 resumes the scripted dialogue
                // after the black screen is lifted.
                if (RandomUtil.fadeIn(g)) {
                    stepIndex = 23;
                }
                break;
            case -27:
                // The backdrop is drawn under the fade-out so the scrolled text page stays visible
                // while it darkens.
                drawScrollingBackdrop(g);
                if (RandomUtil.fadeOut(g)) {
                    setBusy(false);
                    stepIndex = -28;
                }
                break;
            case -26:
                // The backdrop is drawn after the text page has reported whether it finished, so
                // it still shows on the frame that leaves this step.
                if (drawTextPage(g)) {
                    stepIndex = -27;
                }
                drawScrollingBackdrop(g);
                break;
            case -25:
                drawScrollingBackdrop(g);
                // The black band starts at y = 115 + scrollY, so it slides down 2 pixels a frame
                // and uncovers the backdrop. With an image 100 pixels high, the reveal ends after
                // (100 + 20) / 2 = 60 frames.
                g.setColor(0);
                g.fillRect(0, 115 + scrollY, Config.screenWidth, backgroundImage2.getHeight() - scrollY + 10);
                scrollY += 2;
                // The limit is 20 pixels past the image height, so the band has moved fully clear
                // before the text page starts.
                if (scrollY >= backgroundImage2.getHeight() + 20) {
                    stepIndex = -26;
                }
                break;
            case -24:
                // The same band is drawn with scrollY still unchanged, so the screen fades in with
                // the backdrop still covered.
                drawScrollingBackdrop(g);
                g.setColor(0);
                g.fillRect(0, 115 + scrollY, Config.screenWidth, backgroundImage2.getHeight() - scrollY + 10);
                if (RandomUtil.fadeIn(g)) {
                    stepIndex = -25;
                }
                break;
            case -23:
                if (RandomUtil.fadeOut(g)) {
                    // Busy is set only once the screen is fully black, and it is cleared again in
                    // step -27 after the next fade-out.
                    setBusy(true);
                    stepIndex = -24;
                }
                break;
            case -16:
                if (tickWait(pauseDelay)) {
                    stepIndex = 16;
                }
                break;
            case -13:
                if (drawEffectFrame(g, -2)) {
                    stepIndex = 13;
                }
                break;
            case -12:
                // The camera move is called twice per frame, and only the second result decides
                // whether the step ends.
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
                // As above, the camera moves twice per frame. Actor 3 is shown on frame 1 only
                // after the camera has arrived.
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
                if (tickWait(defaultDelay)) {
                    stepIndex = 1;
                }
                break;
            case 1:
                if (playOrWait(g, 6)) {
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
                scrollByDelta(-5, Config.moveStep);
                drawTap(g);
                // The step waits until actor 3 reaches its last animation frame, then resets it to
                // frame 0 for step 5.
                if (game.stage.actors[3].frame == game.stage.actors[3].getFrameCount() - 1) {
                    setActorFrameDirect(3, 0);
                    stepIndex = 5;
                }
                break;
            case 5:
                scrollByDelta(-5, Config.moveStep);
                drawTap(g);
                if (tickWait(holdDelay)) {
                    stepIndex = 6;
                }
                break;
            case 6:
                if (tickWait(defaultDelay)) {
                    stepIndex = 7;
                }
                break;
            case 7:
                if (playOrWait(g, 8)) {
                    stepIndex = -8;
                }
                break;
            case 8:
                // Actor 7 rises two moveStep units per frame until its y is 100 or less, then
                // plays frame 1.
                if (game.stage.actors[7].y > 100) {
                    // Two calls per frame double the rise speed. Overshoot past 100 is possible by
                    // up to 2 * moveStep.
                    game.stage.actors[7].moveBy(0, -Config.moveStep);
                    game.stage.actors[7].moveBy(0, -Config.moveStep);
                } else {
                    setActorFrameDirect(7, 1);
                    stepIndex = 9;
                }
                break;
            case 9:
                // Step 10 does not exist. The script goes from 9 straight to 11.
                if (game.stage.actors[7].frame == game.stage.actors[7].getFrameCount() - 1) {
                    setActorVisibleFlag(7, false);
                    stepIndex = 11;
                }
                break;
            case 11:
                if (playOrWait(g, 17)) {
                    setActorVisibleFlag(3, false);
                    stepIndex = -12;
                }
                break;
            case 13:
                if (tickWait(defaultDelay)) {
                    stepIndex = 14;
                }
                break;
            case 14:
                if (playOrWait(g, 19)) {
                    stepIndex = 15;
                }
                break;
            case 15:
                if (isReady()) {
                    setActorVisibleFlag(4, false);
                    // The player is put under script control here. Control is released only in
                    // step 31, just before the scene ends.
                    game.world.player.setControlled(true);
                    setActorPos(1, 144, 247);
                    game.world.player.sprite.setAnimation(8);
                    setActorVisibleFlag(8, true);
                    setActorVisibleFlag(9, true);
                    stepIndex = -16;
                }
                break;
            case 16:
                // The walk is called twice per frame, and the second call's result decides when
                // the player is at x 194.
                walkPlayerRight(1, 194);
                if (walkPlayerRight(1, 194)) {
                    stepIndex = 17;
                }
                break;
            case 17:
                if (tickWait(defaultDelay)) {
                    setActorVisibleFlag(8, false);
                    game.world.player.sprite.setAnimation(3);
                    stepIndex = 18;
                }
                break;
            case 18:
                if (tickWait(defaultDelay)) {
                    stepIndex = 20;
                }
                break;
            case 20:
                // Steps 19, 21, 25 and 28 do not exist. Each transition skips over them
                // explicitly.
                scrollHorizontal(0);
                if (walkPlayerRight(1, 480)) {
                    game.world.player.sprite.setAnimation(4);
                    stepIndex = 22;
                }
                break;
            case 22:
                scrollVertical(-120);
                if (walkPlayerDown(1, 327)) {
                    // After the unlock, the script detours through the fade and scroll chain from
                    // -23 to -28 before returning to step 23.
                    unlockCharacter(0, 32, 61, 1);
                    stepIndex = -23;
                }
                break;
            case 23:
                if (playOrWait(g, 20)) {
                    stepIndex = 24;
                }
                break;
            case 24:
                if (playOrWait(g, 24)) {
                    game.world.player.sprite.setAnimation(6);
                    stepIndex = 26;
                }
                break;
            case 26:
                scrollHorizontal(0);
                if (walkPlayerLeft(1, 223)) {
                    game.world.player.sprite.setAnimation(5);
                    stepIndex = 27;
                }
                break;
            case 27:
                scrollVertical(-60);
                if (walkPlayerUp(1, 245)) {
                    game.world.player.sprite.setAnimation(3);
                    stepIndex = 29;
                }
                break;
            case 29:
                if (tickWait(defaultDelay)) {
                    game.world.player.sprite.setAnimation(8);
                    setActorVisibleFlag(8, true);
                    setActorPos(1, 210, 235);
                    // These placements happen while the screen is still shown, before the final
                    // talk entry.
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
                    // The world is repositioned and the player is freed under cover of the
                    // fade-out. After that, sceneDone hands the scene back and resources are
                    // released.
                    refreshView(0, -22);
                    setActorPos(1, 260, 230);
                    setActorFrame(1, 7);
                    game.world.player.setControlled(false);
                    game.sceneDone = true;
                    releaseResources();
                }
                break;
        }
    }

    // Sets up the camera, dialogue, actors and sprites for this scene.
    private void initScene() {
        // The view starts 32 pixels up. Actors 1 to 3 are then queued to walk to their marks at
        // speed 5.
        refreshView(0, -32);
        startEffect(loadTalk(46, 2));
        moveActor(1, 265, 257, 5);
        moveActor(2, 240, 277, 5);
        moveActor(3, 290, 277, 5);
        int[] sprites = {0, 1, 2, 3, 7};
        createHeadSprites(sprites);
        // A single actor with position {-1, -1} is loaded, and the frame table then places it at
        // (264, 135).
        loadActors(new String[]{"/xg/1"}, new int[][]{{-1, -1}}, new boolean[]{true});
        copyFrameTables(new int[][]{{0, 264, 135}}, new boolean[][]{{false}});
        // The guide sprite is created only here, and releaseSprites2 is the method that drops it.
        guideSprite = new Sprite("/xg/13.sprite", "/xg/13.png");
        guideSprite.setAnimation(0);
        guideSprite.setPosition(268, 201);
        startEffect("cx");
        createTapSprite();
    }

    private void runPlayPhase(Graphics g) {
        // This script mixes positive steps with negative detours in the same way as the opening
        // phase. Step 21 does not exist, because step 20 jumps to -21 and the chain ends by
        // jumping to 22.
        switch (stepIndex) {
            case -26:
                // This is the last detour. Actor 4 is shown on frame 3, and the positive script
                // resumes at 22.
                setActorFrameDirect(4, 3);
                setActorVisibleFlag(4, true);
                stepIndex = 22;
                break;
            case -25:
                if (drawEffectSprites(g, new int[]{0, 1})) {
                    stepIndex = -26;
                }
                break;
            case -24:
                if (drawEffectSprites(g, new int[]{-2, 3})) {
                    stepIndex = -25;
                }
                break;
            case -23:
                // The camera moves twice per frame, and only the second result ends the step.
                moveCamera(0, -5);
                if (moveCamera(0, -5)) {
                    stepIndex = -24;
                }
                break;
            case -22:
                if (drawEffectNodes(g, new int[]{-2, 3})) {
                    // The first actor is placed with setActorPos and the second with moveActorAt.
                    // Both are set before the camera pan so they are already in place when it
                    // starts.
                    setActorPos(2, 289, 243);
                    moveActorAt(3, 269, 223);
                    setActorFrame(2, 6);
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
                // The screen is cleared to black, and backSprite is stamped once for each
                // cellRects entry. The cellRects array must be non-null here, and each row needs
                // at least two values, x and y.
                g.setColor(0);
                g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
                for (int i = 0; i < cellRects.length; i++) {
                    backSprite.setPosition(cellRects[i][0], cellRects[i][1]);
                    backSprite.paint(g);
                }
                // The frame advances once per frame for all cells together, so every stamped copy
                // shows the same frame.
                backSprite.nextFrame();
                game.stage.actors[3].paint(g);
                // The step ends when backSprite reaches its last frame and returns to the positive
                // step 15.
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
                // Each walk is called twice per frame. Only actor 1's second result decides the
                // step, so actor 2 may still be walking when the step moves on.
                walkPlayerUp(2, 275);
                walkPlayerUp(2, 275);
                walkPlayerUp(1, 260);
                if (walkPlayerUp(1, 260)) {
                    stepIndex = 1;
                }
                break;
            case 1:
                drawTap(g);
                if (tickWait(pauseDelay)) {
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
                scrollByDelta(0, Config.moveStep);
                // The six values are three x, y pairs, one for each sprite in {0, 1, 2}.
                if (playSpriteGroup(g, new int[]{0, 1, 2}, new int[]{213, 152, 189, 202, 251, 202}, false, 4)) {
                    stepIndex = 5;
                }
                break;
            case 5:
                moveCamera(0, -5);
                // The camera moves twice per frame. Actors 1 and 2 are placed only after it
                // arrives.
                if (moveCamera(0, -5)) {
                    setActorPos(1, 222, 240);
                    setActorPos(2, 197, 255);
                    stepIndex = 6;
                }
                break;
            case 6:
                if (drawEffectSprites(g, new int[]{-1, -2})) {
                    stepIndex = 7;
                }
                break;
            case 7:
                if (drawEffectSprites(g, new int[]{0, 1, 2})) {
                    stepIndex = 8;
                }
                break;
            case 8:
                if (playOrWait(g, 5)) {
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
                // Steps 10 to 16 draw on a cleared black screen showing only actor 3, whose frames
                // 4 to 8 play in order.
                g.setColor(0);
                g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
                setActorFrameDirect(3, 4);
                setActorVisibleFlag(3, true);
                stepIndex = 11;
                break;
            case 11:
                g.setColor(0);
                g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
                game.stage.actors[3].paint(g);
                // Each of steps 11 and 12 holds its frame for 20 ticks before moving to the next.
                if (tickWait(20)) {
                    setActorFrameDirect(3, 5);
                    stepIndex = 12;
                }
                break;
            case 12:
                g.setColor(0);
                g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
                game.stage.actors[3].paint(g);
                if (tickWait(20)) {
                    setActorFrameDirect(3, 6);
                    stepIndex = 13;
                }
                break;
            case 13:
                g.setColor(0);
                g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
                game.stage.actors[3].paint(g);
                // The step waits for the last animation frame before switching actor 3 to frame 7.
                if (game.stage.actors[3].frame == game.stage.actors[3].getFrameCount() - 1) {
                    setActorFrameDirect(3, 7);
                    stepIndex = 14;
                }
                break;
            case 14:
                g.setColor(0);
                g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
                for (int i = 0; i < cellRects.length; i++) {
                    backSprite.setPosition(cellRects[i][0], cellRects[i][1]);
                    backSprite.paint(g);
                }
                backSprite.nextFrame();
                game.stage.actors[3].paint(g);
                // The backSprite grid plays for 30 ticks, and then -15 waits for the grid
                // animation to finish.
                if (tickWait(30)) {
                    stepIndex = -15;
                }
                break;
            case 15:
                g.setColor(0);
                g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
                game.stage.actors[3].paint(g);
                if (game.stage.actors[3].frame == game.stage.actors[3].getFrameCount() - 1) {
                    setActorFrameDirect(3, 8);
                    stepIndex = 16;
                }
                break;
            case 16:
                g.setColor(0);
                g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
                game.stage.actors[3].paint(g);
                if (tickWait(30)) {
                    stepIndex = 17;
                }
                break;
            case 17:
                if (isReady()) {
                    setActorFrameDirect(3, 1);
                    // Sprite 1 is hidden before actor 3 moves back into the world.
                    setSpriteVisible(1, false);
                    moveActorAt(3, 222, 240);
                    stepIndex = 18;
                }
                break;
            case 18:
                if (tickWait(defaultDelay)) {
                    stepIndex = 19;
                }
                break;
            case 19:
                if (playOrWait(g, 8)) {
                    moveSpriteAt(0, 222, 188);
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
                scrollByDelta(-5, Config.moveStep);
                drawTap(g);
                // The step waits until actor 4 reaches its last frame, then switches it to frame
                // 5.
                if (game.stage.actors[4].frame == game.stage.actors[4].getFrameCount() - 1) {
                    setActorFrameDirect(4, 5);
                    stepIndex = 23;
                }
                break;
            case 23:
                scrollByDelta(-5, Config.moveStep);
                drawTap(g);
                if (tickWait(holdDelay)) {
                    stepIndex = 24;
                }
                break;
            case 24:
                if (tickWait(defaultDelay)) {
                    stepIndex = 25;
                }
                break;
            case 25:
                if (drawTalkEntry(g)) {
                    // Sprites are released as soon as the last talk entry ends, so step 26 runs
                    // only the fade transition.
                    releaseSprites4();
                    stepIndex = 26;
                }
                break;
            case 26:
                // The step index is never advanced here. Leaving this step depends on
                // drawFadeTransition.
                drawFadeTransition(g);
                break;
        }
    }

    /**
     * The image reference is cleared before the sprite, so it is no longer held through this field
     * when gc is requested. The null check makes repeated calls harmless.
     */
    private void releaseSprites2() {
        if (guideSprite != null) {
            guideSprite.image = null;
            guideSprite = null;
        }
        System.gc();
    }

    private void runEndPhase(Graphics g) {
        switch (stepIndex) {
            case -2:
                // cursorSlots holds flat x, y pairs, so its length must be even. The helpLabel is
                // stamped once for each pair.
                for (int i = 0; i < cursorSlots.length; i += 2) {
                    helpLabel.setPosition(cursorSlots[i], cursorSlots[i + 1]);
                    helpLabel.paint(g);
                }
                helpLabel.nextFrame();
                // Animation 0 plays once through, and then the label switches to animation 1.
                if (helpLabel.animation == 0 && helpLabel.frame == helpLabel.getFrameCount() - 1) {
                    helpLabel.setAnimation(1);
                }
                // The wait starts counting only after the switch to animation 1. Step 2 follows
                // once it expires.
                if (helpLabel.animation == 1 && tickWait(defaultDelay)) {
                    stepIndex = 2;
                }
                break;
            case 0:
                if (tickWait(defaultDelay)) {
                    stepIndex = 1;
                }
                break;
            case 1:
                if (playOrWait(g, 2)) {
                    stepIndex = -2;
                }
                break;
            case 2:
                // The scroll is called twice per frame. The poses are cleared once the second call
                // reports arrival.
                scrollVertical(-376);
                if (scrollVertical(-376)) {
                    setActorPose(0, 0, false);
                    setActorPose(0, 1, false);
                    setActorPose(0, 2, false);
                    setActorPose(1, 0, false);
                    setActorPose(1, 1, false);
                    setActorPose(1, 2, false);
                    setActorPose(1, 3, false);
                    setActorPose(2, 0, false);
                    setActorPose(2, 1, false);
                    setActorPose(3, 0, false);
                    stepIndex = 3;
                }
                break;
            case 3:
                if (playOrWait(g, 3)) {
                    setActorFrameDirect(4, 4);
                    setActorFrameDirect(5, 4);
                    stepIndex = 4;
                }
                break;
            case 4:
                if (tickWait(pauseDelay)) {
                    stepIndex = 5;
                }
                break;
            case 5:
                if (playOrWait(g, 5)) {
                    stepIndex = 6;
                }
                break;
            case 6:
                if (drawEffectIndex(g, -1)) {
                    stepIndex = 7;
                }
                break;
            case 7:
                if (tickWait(pauseDelay)) {
                    stepIndex = 8;
                }
                break;
            case 8:
                if (playOrWait(g, 7)) {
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
                    // The fade-out hides the jump of the view to -376 and the repositioning of
                    // actors 1 and 2. Busy stays set from here on.
                    refreshView(0, -376);
                    setActorPos(1, 177, 563);
                    setActorPos(2, 152, 583);
                    setActorPose(4, 0, false);
                    setActorPose(4, 1, false);
                    setActorPose(4, 2, false);
                    setActorPose(4, 3, false);
                    setActorPose(5, 0, false);
                    setBusy(true);
                    stepIndex = 11;
                }
                break;
            case 11:
                if (tickWait(pauseDelay)) {
                    // The overlay is hidden only after the pause and before the fade-in, so it
                    // never shows over the new layout.
                    game.overlayVisible = false;
                    stepIndex = 12;
                }
                break;
            case 12:
                if (RandomUtil.fadeIn(g)) {
                    stepIndex = 13;
                }
                break;
            case 13:
                if (drawEffectSprites(g, new int[]{-1, -2})) {
                    stepIndex = 14;
                }
                break;
            case 14:
                if (playOrWait(g, 9)) {
                    stepIndex = 15;
                }
                break;
            case 15:
                // The camera moves twice per frame toward -140, and in step 17 on to -376.
                moveCamera(0, -140);
                if (moveCamera(0, -140)) {
                    stepIndex = 16;
                }
                break;
            case 16:
                if (playOrWait(g, 10)) {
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
                    // The null checks let this cleanup run even if the label or slots were never
                    // set.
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

    private void runTutorialPhase(Graphics g) {
        switch (stepIndex) {
            case 0:
                if (tickWait(defaultDelay)) {
                    stepIndex = 1;
                }
                break;
            case 1:
                if (playOrWait(g, 19)) {
                    stepIndex = 2;
                }
                break;
            case 2:
                // Each pair appears to select a sprite within an actor group, covering all ten
                // poses cleared in runEndPhase step 2.
                if (drawEffectSpriteGrid(g, new int[][]{{0, 0}, {0, 1}, {1, 0}, {2, 0}, {2, 1}, {2, 2}, {2, 3}, {3, 0}, {3, 1}, {4, 0}})) {
                    stepIndex = 3;
                }
                break;
            case 3:
                // The scroll is called twice per frame, and actor 5 switches to frame 4 only on
                // arrival.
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
                    // Sprites 1 to 3 are made visible again and the view moves to -346 under cover
                    // of the fade. After that, sceneDone ends the scene.
                    setSpriteVisible(1, true);
                    setSpriteVisible(2, true);
                    setSpriteVisible(3, true);
                    refreshView(0, -346);
                    setActorPos(1, 500, 568);
                    setActorFrame(1, 5);
                    game.sceneDone = true;
                }
                break;
        }
    }

    // Sets up the camera, dialogue, actors and sprites for this scene.
    private void initTutorial() {
        // Actors 1 to 3 walk to their marks at speed 7. The three "/xg/2" sprite loads supply the
        // sprite slots that runTutorialPhase turns visible.
        refreshView(0, 0);
        startEffect(loadTalk(45, 1));
        moveActor(1, 86, 231, 7);
        moveActor(2, 61, 211, 7);
        moveActor(3, 61, 251, 7);
        int[] sprites = {0, 2, 3};
        createHeadSprites(sprites);
        loadSprites(new String[]{"/xg/2", "/xg/2", "/xg/2"});
        // Four actors are loaded at fixed positions, and all of them start with the false flag.
        loadActors(new String[]{"/xg/1", "/xg/4", "/xg/14", "/xg/14"}, new int[][]{{231, 234}, {231, 234}, {161, 226}, {301, 226}}, new boolean[]{false, false, false, false});
        createTapSprite();
        startEffect("cx");
    }

    private void runCreditsPhase(Graphics g) {
        switch (stepIndex) {
            // This detour waits once the vertical scroll back to 0 has finished, then continues at
            // step 8.
            case -9:
                if (tickWait(defaultDelay)) {
                    stepIndex = 8;
                }
                break;
            case -8:
                if (scrollVertical(0)) {
                    stepIndex = -9;
                }
                break;
            case 0:
                // Actors 2 and 3 walk in the same frame as actor 1, but only actor 1's arrival at
                // 227 ends the step.
                walkPlayerUp(2, 247);
                walkPlayerUp(3, 247);
                if (walkPlayerUp(1, 227)) {
                    stepIndex = 1;
                }
                break;
            case 1:
                if (playOrWait(g, 6)) {
                    setSpriteFrame(0, 0);
                    setActorVisibleAt(0, 0, true);
                    stepIndex = 2;
                }
                break;
            case 2:
                drawTap(g);
                if (isSpriteFinished(0)) {
                    // Steps 3, 5 and 6 do not exist. The step goes straight to 4.
                    setActorVisibleAt(0, 0, false);
                    setActorFrameDirect(0, 0);
                    setActorPose(0, 0, true);
                    setSpriteFrame(1, 0);
                    setSpriteFrame(2, 1);
                    setActorVisibleAt(1, 0, true);
                    setActorVisibleAt(2, 0, true);
                    stepIndex = 4;
                }
                break;
            case 4:
                scrollByDelta(0, Config.moveStep);
                // The step waits until actor 0 reaches its last frame, then switches it to frame
                // 1.
                if (game.stage.actors[0].frame == game.stage.actors[0].getFrameCount() - 1) {
                    setActorFrameDirect(0, 1);
                    stepIndex = 7;
                }
                break;
            case 7:
                scrollByDelta(0, Config.moveStep);
                drawTap(g);
                if (tickWait(holdDelay)) {
                    stepIndex = -8;
                }
                break;
            case 8:
                // The three animations are started together, and only actor 100's result decides
                // the step.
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
        startEffect(loadTalk(42, 3));
        moveActor(1, 300, 440, 5);
        moveActor(2, 340, 440, 5);
        moveActor(3, 320, 420, 5);
        int[] sprites = {0, 2, 6};
        createHeadSprites(sprites);
    }

    private void runMapPhase(Graphics g) {
        switch (stepIndex) {
            case -4:
                setActorFrameDirect(5, 12);
                setActorFrameDirect(6, 12);
                setActorFrameDirect(7, 12);
                stepIndex = 4;
                break;
            case -3:
                if (tickWait(defaultDelay)) {
                    stepIndex = 3;
                }
                break;
            case 0:
                // The result is discarded and the step index is not set here, so leaving step 0
                // depends on playOrWait.
                playOrWait(g, 2);
                break;
            case 1:
                drawTap(g);
                if (tickWait(pauseDelay)) {
                    stepIndex = 2;
                }
                break;
            case 2:
                // The pairs appear to select sprites within actor groups 8 to 10.
                if (drawEffect(g, new int[][]{{8, 0}, {9, 0}, {9, 1}, {10, 0}, {10, 1}})) {
                    stepIndex = -3;
                }
                break;
            case 3:
                // The positive script resumes at 4 after actors 5 to 7 are set to frame 12 in the
                // -4 detour.
                if (playOrWait(g, 3)) {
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
        startEffect(loadTalk(44, 1));
        moveActor(1, 423, 612, 5);
        moveActor(2, 398, 632, 5);
        moveActor(3, 448, 632, 5);
        int[] sprites = {0, 1, 2};
        createHeadSprites(sprites);
    }
}
