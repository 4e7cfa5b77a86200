package unnamed;

import com.engine.ui.graphics.Graphics;
import com.engine.ui.graphics.Image;

public final class StoryScene extends StoryScene2 {

    public int lastChoice;

    public int introPhase;

    public Sprite dialogPanel;

    public Sprite bianSprite;//边的

    public Sprite bottomBanner;

    public Sprite ddSprite;

    public Sprite choiceMenu;

    public Image centerPile;

    public int delay;

    public int offsetY;

    public int hideY;

    public int endY = -2;

    public int clipIndex = -2;

    public int markerIndex = -2;



    /**
     * Each script method runs once per frame and advances only by assigning stepIndex; a step that
     * never reassigns it repeats on the next frame until its condition holds.
     */
    private void runOpeningScript(Graphics g) {
        switch (this.stepIndex) {
            case -18:
                // Step -18 passes control on to 18. Negative cases act as one-shot or waiting
                // steps placed between the positive ones.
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
                // moveCamera is called twice per frame, so the camera appears to move two steps
                // per tick. The second call's result decides when to move on.
                moveCamera(0, -210);
                // When the camera reaches -210 the three actors are placed and turned before the
                // effect sprites play in step 14.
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
                playTalkScene(
                        g,
                        new String[] {"这里貌似很危险呢～", "安全第一,存个档吧?",
                                "保存成功!"}, new int[] {5, 3, 0, 1, 2, 224, 206, 5},
                        new int[] {0, -342});
                break;

            case 1:
                // Step 1 jumps to -1. Step 0 has no transition of its own here.
                if (playOrWait(g, 1)) {
                    stepIndex = -1;
                }
                break;

            case 2:
                if (game.map.actors[0].frame == 3) {
                    dialogPanel.animating = true;
                    stepIndex = 3;
                }
                break;

            case 3:
                dialogPanel.paint(g);

                dialogPanel.nextFrame();

                // The panel stops animating on its last frame, but it is still painted on every
                // later frame of this step.
                if (dialogPanel.frame == dialogPanel.getFrameCount() - 1) {
                    dialogPanel.animating = false;
                }

                if (dialogPanel.frame == 4) {
                    setStepFrame(3, 1);
                }

                // The scroll and tap prompt run only while the panel shows frame 2 or 3.
                if (dialogPanel.frame == 3 || dialogPanel.frame == 2) {
                    scrollByDelta(-300, GameCanvas.scrollStep);
                    drawTap(g);
                }

                // Nothing advances until the leader's action is 1.
                if (game.world.team.leader.action == 1) {
                    // The leader moves down by two scroll steps per frame until posY reaches 206.
                    // The break leaves the rest of this step for later frames.
                    if (game.world.team.leader.posY < 206) {
                        game.world.team.leader.move(0, GameCanvas.scrollStep);
                        game.world.team.leader.move(0, GameCanvas.scrollStep);
                        break;
                    }

                    setStepFrame(3, 5);
                    setActorFrameDirect(0, 0);
                    stepIndex = 5;
                }
                break;

            case 5:
                if (playOrWait(g, 3)) {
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
                if (game.map.actors[0].frame == game.map.actors[0].getFrameCount() - 1) {
                    setActorFrameDirect(0, 0);
                    stepIndex = 10;
                }
                break;

            case 10:
                if (playOrWait(g, 6)) {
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
                    stepIndex = -14;
                }
                break;

            case 14:
                if (drawEffectSprites(g, new int[] {-1, -2, -3})) {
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
                scrollByDelta(-210, GameCanvas.scrollStep);

                drawTap(g);

                if (tickWait(dialogHeight)) {
                    stepIndex = -18;
                }
                break;
            case 18:
                if (drawTalkEntry(g)) {
                    releaseDjSprite();

                    stepIndex = 19;
                }
                break;

            case 19:
                drawFadeTransition(g);
                break;
        }
    }


    private void runFirstSceneScript(Graphics g) {
        switch (this.stepIndex) {
            case 0:
                if (fadeOutTextPage(g)) {
                    game.hudVisible = false;
                    stepIndex = 1;
                }
                break;

            case 1:
                if (RandomUtil.fadeIn(g)) {
                    stepIndex = 2;
                }
                break;

            case 2:
                if (playOrWait(g, 5)) {
                    setStepFrame(1, 4);
                    setStepFrame(2, 4);

                    setPosX(1, 0);

                    stepIndex = 3;
                }
                break;
            case 3:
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
                    game.sceneFinished = true;
                }
                break;
        }
    }


    private void runSecondSceneScript(Graphics g) {

        switch (this.stepIndex) {
            case 0:
                // The three walkers move together on each frame, but only actor 1's arrival
                // decides when the step ends. The others must reach their targets no later than
                // actor 1, or they stop where they are.
                walkPlayerUp(2, 220);
                walkPlayerUp(3, 200);
                if (walkPlayerUp(1, 220)) {
                    stepIndex = 1;
                }
                break;
            case 1:
                // Nothing here advances step 1 to 2. The step stays on 1 until stepIndex is
                // changed from elsewhere, the same as other playOrWait calls made without a check.
                playOrWait(g, 13);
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
                    game.changeState(11, 1);
                }
                break;

        }
    }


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
                    game.sceneFinished = true;
                }
                break;
        }
    }


    private void runBattleScript(Graphics g) {
        switch (this.stepIndex) {
            case 0:
                if (playOrWait(g, 1)) {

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
                scrollByDelta(-75, GameCanvas.scrollStep);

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
                if (playOrWait(g, 4)) {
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
                if (game.map.actors[0].frame == game.map.actors[0].getFrameCount() - 1) {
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
                if (playOrWait(g, 5)) {
                    stepIndex = -14;
                }
                break;

            case -14:
                setStepFrame(1, 4);
                stepIndex = 14;
                break;

            case 14:
                if (playOrWait(g, 6)) {
                    stepIndex = 15;
                }
                break;
            //选择
            case 15:
                // The third array gives one entry per option. This step does not change stepIndex;
                // the choice result is read in step 16.
                playChoice(g, new String[] {"不要乱想。", "难道是她……"},
                        new String[2],
                        new int[] {-1, 3});
                break;

            case 16:
                // Option 0 goes through -17, which plays entry 7 and then joins the shared fade at
                // 18. Option 1 moves entryIndex forward one place and shows that talk entry first.
                if (choiceIndex==0) {
                    stepIndex = -17;
                } else if (choiceIndex==1) {
                    // The increment must happen before drawTalkEntry runs in step 17 so the talk
                    // entry for this option is shown.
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

                    game.changeState(12, 1);
                }
                break;

            case -17:
                if (playOrWait(g, 7)) {
                    stepIndex = 18;
                }
                break;
        }
    }

    private void runRescueAndDoorScript(Graphics g) {
        switch (this.stepIndex) {
            case 0:
                if (playOrWait(g, 8)) {
                    stepIndex = 1;
                }
                break;

            case 1:
                setActorFrameDirect(1, 4);
                stepIndex = 2;
                break;

            case 2:
                playOrWait(g, 9);
                break;

            case 3:
                if (drawEffectIndex(g, 0)) {
                    stepIndex = 4;
                }
                break;

            case 4:
                // walkPlayerUp is called twice per frame, which doubles the walking speed. Only
                // the second call decides when the step ends.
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
                    game.changeState(12, 1);
                }
                break;
        }
    }

    private void runDepartureScript(Graphics g) {
        switch (this.stepIndex) {
            // Step -4 runs for a single frame. It sets actor 1's step frame and then goes on to 4.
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
                if (game.map.actors[0].frame == game.map.actors[0].getFrameCount() - 1) {
                    setActorFrameDirect(0, 0);
                    stepIndex = 2;
                }
                break;

            case 2:
                if (tickWait(dialogWidth)) {
                    setActorVisibleFlag(0, false);
                    setSpriteVisible(1, true);
                    stepIndex = 3;
                }
                break;

            case 3:
                if (playOrWait(g, 2)) {
                    stepIndex = -4;
                }
                break;

            case 4:
                if (playOrWait(g, 6)) {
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
                if (walkActorTo(1, 187)) {
                    stepIndex = 12;
                }
                break;

            case 12:
                playOrWait(g, 7);
                break;

            case 13:
                if (walkPlayerDown(1, 186)) {
                    setStepFrame(1, 7);
                    setPosY(1, 5);
                    setActorFrameDirect(1, 6);
                    setActorMode(1, 3);
                    stepIndex = 14;
                }
                break;

            case 14:
                if (tickWait(slotCount)) {
                    stepIndex = 15;
                }
                break;

            case 15:
                playOrWait(g, 9);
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
                    // The member is removed only once the fade has finished, just before the state
                    // changes.
                    game.world.team.removeMember(2);
                    game.changeState(10, 1);
                }
                break;
        }
    }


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

                scrollByDelta(-50, GameCanvas.scrollStep);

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
                if (playOrWait(g, 1)) {
                    stepIndex = 12;
                }
                break;

            case 12:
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
                    game.sceneFinished = true;
                }
                break;
        }
    }

    private void runForestScript(Graphics g) {

        switch (this.stepIndex) {
            case 0:
                if (tickWait(dialogWidth)) {
                    stepIndex = -1;
                }
                break;
            case -1:
                if (playOrWait(g, 1)) {
                    stepIndex = -2;
                }
                break;
            case -2:
                setActorFrameDirect(1, 5);
                stepIndex = 1;
                break;
            case 1:
                if (playOrWait(g, 6)) {
                    setSpriteFrame(0, 0);

                    setSpriteSlotVisibility(0, 0, true);
                    stepIndex = 2;
                }
                break;
            case 2:
                drawTap(g);

                if (isSpriteFinished(0)) {

                    setSpriteSlotVisibility(0, 0, false);
                    stepIndex = 3;
                }
                break;
            case 3:
                if (playOrWaitRange(g, 1, 2)) {
                    stepIndex = 4;
                }
                break;
            case 4:
                if (isReady()) {
                    stepIndex = 5;
                }
                break;
            case 5:
                scrollByDelta(-328, GameCanvas.scrollStep);

                if (playSpriteGroup(g, new int[] {0, 1, 2}, new int[] {221, 114, 221, 119, 221, 124}, false, 4)) {
                    stepIndex = 6;
                }
                break;
            case 6:
                if (drawEffectRange(g, 1, 2)) {
                    stepIndex = 7;
                }
                break;
            case 7:
                playOrWait(g, 7);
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

    private void runCaveScript(Graphics g) {
        switch (this.stepIndex) {

            case 0:
                if (tickWait(dialogWidth)) {
                    stepIndex = -1;
                }
                break;

            case -1:
                if (playOrWait(g, 10)) {
                    stepIndex = 1;
                }
                break;

            case 1:
                if (drawEffectSpriteGrid(g, new int[][] {{1, 0}, {1, 1}, {1, 2}})) {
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
                if (playOrWait(g, 12)) {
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

                    game.sceneFinished = true;
                }
                break;

        }
    }

    private void runFinalScript(Graphics g) {
        switch (stepIndex) {
            case 0:
                if (playOrWait(g, 3)) {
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
                if (playOrWait(g, 10)) {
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
                if (playOrWait(g, 11)) {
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

                    // Both members are removed before changeState, so the next state starts with
                    // the smaller team.
                    game.world.team.removeMember(2);
                    game.world.team.removeMember(3);

                    game.changeState(1, 1);
                }
                break;
        }
    }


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
                if (playOrWait(g, 8)) {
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
                    game.changeState(12, 1);
                }
                break;
        }
    }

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
                if (game.map.actors[0].frame == game.map.actors[0].getFrameCount() - 1) {
                    setActorFrameDirect(0, 4);

                    stepIndex = 3;
                }
                break;

            case 3:
                if (drawEffectNodes(g, new int[] {-1, -2, -3})) {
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
                // returnCamera is called twice per frame, like moveCamera above, and the second
                // result controls the step.
                returnCamera(0);

                if (returnCamera(0)) {
                    stepIndex = 5;
                }
                break;
            case 5:
                if (drawEffectSprites(g, new int[] {-1, -2, -3})) {
                    stepIndex = 6;
                }
                break;
            case 6:
                if (playOrWait(g, 2)) {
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

                    game.sceneFinished = true;
                }
                break;
        }
    }


    // Looks up the entry whose id matches in the first record list and updates it
    private static void handleKey(int id) {
        int target = -1;

        // The loop does not stop at the first match, so when several entries hold the same id the
        // last one wins.
        for (int i = 0; i < ChanceRoll.records[0].size(); i++) {
            // Every element must parse as an integer; a non-numeric entry throws
            // NumberFormatException out of this method.
            if (Integer.parseInt(ChanceRoll.records[0].elementAt(i).toString()) == id) {
                target = i;
            }
        }

        // When no entry matches, target stays -1 and the records are left untouched.
        if (target != -1) {

            ChanceRoll.updateRecord(ChanceRoll.records, ChanceRoll.records[0].elementAt(target).toString(), false);
        }
    }

    private void drawTransitionFrame(Graphics g, int index) {
        // Action 1 starts the transition. Checking for action 0 first means the action is set only
        // once, not on every frame.
        if (bianSprite.action == 0) {
            bianSprite.setAction(1);
        }

        // The banner stops being drawn once it reaches frame 7, and ddSprite once it reaches frame
        // 5, so each plays through one time and then disappears.
        if (bottomBanner.frame < 7) {
            bottomBanner.paint(g);
            bottomBanner.nextFrame();
        }

        if (ddSprite.frame != 5) {
            ddSprite.paint(g);
            ddSprite.nextFrame();
        }

        // 0, 1, 2
        // 3, 4, 5
        // 6
        if (bianSprite.frame == 0 || bianSprite.frame == 1 || bianSprite.frame == 2) {

            g.setColor(0xff0000);
            g.drawRect(0, 0, 639, 359);
            g.drawRect(1, 1, 637, 357);
            bottomBanner.setPosition(347, 124);

            // delay records the direction of the shake: -1 for the left offset, 1 for the right, 0
            // for the rest position.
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


        // Frame 18 ends the effect. The three sprites are reset to action 0 so the transition can
        // be started again, and control moves to the step passed in as index.
        if (bianSprite.frame == 18) {
            bottomBanner.setAction(0);
            bianSprite.setAction(0);
            ddSprite.setAction(0);

            stepIndex = index;
        }
    }


    private void drawSpriteAt(Graphics g, int from,int to) {
        int topY = 23;
        int menuX = 7;
        // count is the number of visible choice rows. The values 1 to 4 select a matching frame
        // layout; any other count falls into the zero-offset branch.
        int count = to-from;
        int menuY;
        int clipX;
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
        // The menu action is count - 1, so a count of 0 or less gives a negative action.
        choiceMenu.setAction(count-1);

        choiceMenu.setPosition(menuX+200, menuY+20);
        choiceMenu.paint(g);
        // Each choice row is 18 pixels tall, so the clip height grows with count. With count 2 the
        // clip is 36 pixels high at y = 20 + 32 = 52.
        g.setClip(204 + clipX, 20 + topY, 100, 18 * count);

        // The image stacks all choice labels at 18 pixels apiece. Shifting it up by from * 18
        // brings row "from" to the top of the clip. With from = 2 and count = 1 the image is drawn
        // 36 pixels higher, so only the third label shows.
        g.drawImage(this.centerPile, 204 + clipX, 20 + topY - (from * 18), 20);
        // The clip is reset to the full screen so later drawing in the same frame is not cut off.
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
    }

    private void initSecondLayout() {
        refreshView(0, -20);
        // The talk for this layout is loaded and started before the actors are placed.
        startEffect(loadTalk(35, 1));
        moveActor(1, 240, 235, 6);
        moveActor(2, 265, 215, 6);
        moveActor(3, 265, 255, 6);
        // new int[1] passes a single head index of 0.
        createHeadSprites(new int[1]);

        // Three sprite slots are filled from the same resource path.
        loadSprites(new String[] {"/xg/2", "/xg/2", "/xg/2"});
        loadBackground("cx");
        createTapSprite();
    }



    private void runSideScript(Graphics g) {
        switch (stepIndex) {
            case 0:
                playOrWait(g, 9);
                break;

            case 1:
                // Option 0 leads to step 3. Option 1 moves entryIndex forward two places and goes
                // to talk step 5.
                playChoice(g, new String[] {"猎杀界龙！", "打道回府。"}, new String[2], new int[] {3, -1});
                break;

            case 2:
                if(choiceIndex==0) {
                    stepIndex = 3;
                }else if(choiceIndex==1) {
                    // The two-place skip moves past the talk entries that belong to the other
                    // option.
                    entryIndex += 2;
                    stepIndex = 5;
                }
                break;
            case 3:
                playOrWait(g, 11);
                break;
            case 4:
                if (RandomUtil.fadeOut(g)) {
                    setStepFrame(1, 6);
                    setActorPos(1, 304, 213);
                    game.sceneFinished = true;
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
                    // Only the branch that turns back sets MainMen.state before the scene ends.
                    // The other branch ends at step 4 without setting it.
                    MainMen.state = 145;
                    game.sceneFinished = true;
                }
                break;
        }
    }


    private void initThirdLayout() {
        refreshView(0, 0);
        startEffect(loadTalk(36, 1));
        moveActor(1, 135, 201, 5);
        moveActor(2, 185, 201, 5);

        // Actor 3 is placed 25 pixels between the other two and 20 pixels above them, with a
        // different step value.
        moveActor(3, 160, 181, 4);
        setPosY(1, 3);
        setPosY(2, 2);
        setPosY(3, 2);
        createHeadSprites(new int[] {0, 1, 2});
    }



}
