package unnamed;

import com.engine.ui.graphics.Graphics;

/**
 * Scene scripts for a set of chapters. init picks the setup by Progress.chapter, and drawOverlay
 * advances the matching script by one step per call. Each script is a switch on stepIndex: every
 * case returns after at most one transition, so a step's work waits until the next frame.
 */
public final class StoryScene extends StoryScene2 {

    public int offsetY;

    public int delayFrames;

    public int clipIndex;

    public Status status;

    public int scrollY;

    public int delay;

    public int lastChoice;

    public int lastAnimB = -2;

    public int introPhase = -2;

    public int hideY = -2;

    public int endY = -2;


    /**
     * Script for chapter 111. Steps run 0 to 4, then jump to -5, then 5 and 6. The negative step
     * sets actor 0's frame exactly once before the talk entry starts.
     */
    private void runOpening(Graphics canvas) {
        switch (stepIndex) {
            default:
                return;
            // This is reached only from step 4. It exists so the frame change runs once and is not
            // repeated on every frame while drawTalkEntry waits.
            case -5:
                setActorFrameDirect(0, 5);
                stepIndex = 5;
                return;
            case 0:
                if (tickWait(slotCount)) {
                    setActorFrameDirect(3, 0);
                    setActorFrameDirect(4, 0);
                    setActorPose(3, 0, true);
                    setActorPose(3, 1, true);
                    setActorPose(4, 0, true);
                    stepIndex++;
                    return;
                }
                return;
            case 1:
                // Waits for sprite 3 to reach its last frame, i.e. for the pose started in step 0
                // to finish. The same check appears in step 2, after actors 3 and 4 switch frames.
                if (game.stage.sprites[3].currentFrame == game.stage.sprites[3].getFrameCount() - 1) {
                    setActorFrameDirect(3, 1);
                    setActorFrameDirect(4, 1);
                    setActorPose(0, 0, true);
                    setActorPose(1, 0, true);
                    setActorPose(2, 0, true);
                    stepIndex++;
                    return;
                }
                return;
            case 2:
                if (game.stage.sprites[3].currentFrame == game.stage.sprites[3].getFrameCount() - 1) {
                    setActorPose(3, 0, false);
                    setActorPose(3, 1, false);
                    setActorPose(4, 0, false);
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
                // When the playback finishes, the script goes to -5 instead of 5, so the frame
                // setup runs first.
                if (playOrWait(canvas, 1)) {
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
                // When the fade completes, actor 1 and the view are positioned for the next scene
                // and sceneFinished is set. stepIndex stays at 6, so this keeps running until the
                // caller leaves the scene.
                if (RandomUtil.fadeOut(canvas)) {
                    refreshView(0, 0);
                    setSpriteVisible(1, true);
                    setSpriteVisible(2, true);
                    setSpriteVisible(3, true);
                    setStepFrame(1, 4);
                    setActorPos(1, 152, 200);
                    game.sceneFinished = true;
                    return;
                }
                return;
        }
    }

    /**
     * Script for chapter 105. Steps run 0 to 5, then -6, then 6 to 10. Step -6 waits on actors[2]
     * reaching frame 4 before it sets actor 5's frame and continues at 6.
     */
    private void runMidScene(Graphics canvas) {
        switch (stepIndex) {
            default:
                return;
            case -6:
                if (actors[2].currentFrame == 4) {
                    setActorFrameDirect(5, 1);
                    stepIndex = 6;
                    return;
                }
                return;
            case 0:
                if (playOrWait(canvas, 3)) {
                    setSpriteFrame(0, 0);
                    setActorVisibleAt(0, 0, true);
                    stepIndex++;
                    return;
                }
                return;
            case 1:
                // drawTap runs every frame while the tap sprite plays, and isSpriteFinished(0)
                // ends the step. Step 5 repeats this pattern.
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
                if (actors[1].currentFrame == 4) {
                    setActorFrameDirect(2, 8);
                    stepIndex++;
                    return;
                }
                return;
            case 3:
                // Scrolls toward -40 using Config.scrollStep on each frame of this step. Step 6
                // does the same, so the scroll carries on across both steps.
                scrollByDelta(-40, Config.scrollStep);
                if (actors[1].currentFrame == actors[1].getFrameCount() - 1) {
                    setActorVisibleAt(1, 0, false);
                    setActorPose(5, 0, true);
                    stepIndex++;
                    return;
                }
                return;
            case 4:
                if (playOrWait(canvas, 10)) {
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
                    // Goes to -6 rather than 6, so that step 6 does not start until actor 2
                    // reaches frame 4.
                    stepIndex = -6;
                    return;
                }
                return;
            case 6:
                scrollByDelta(-40, Config.scrollStep);
                // Sprite 2 is hidden as soon as it finishes, but the step only advances on sprite
                // 5's last frame. So the two animations may end in either order.
                if (isSpriteFinished(2)) {
                    setActorVisibleAt(2, 0, false);
                }
                if (game.stage.sprites[5].currentFrame == game.stage.sprites[5].getFrameCount() - 1) {
                    setActorVisibleFlag(5, false);
                    stepIndex++;
                    return;
                }
                return;
            case 7:
                if (playOrWait(canvas, 11)) {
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
                    game.sceneFinished = true;
                    return;
                }
                return;
        }
    }

    /**
     * Script for chapter 103. The last step calls drawFadeTransition on every frame and never
     * advances; ending the scene is left to that call.
     */
    private void runChoice(Graphics canvas) {
        switch (stepIndex) {
            case 0:
                if (playOrWait(canvas, 1)) {
                    stepIndex++;
                    return;
                }
                return;
            case 1:
                if (drawEffectSprites(canvas, new int[]{0, 1, 2, 3, 4})) {
                    stepIndex++;
                    return;
                }
                return;
            case 2:
                if (playOrWait(canvas, 2)) {
                    stepIndex++;
                    return;
                }
                return;
            case 3:
                // All three animations are started on every frame, but only the result for 100
                // decides when to advance. This assumes 100 finishes no earlier than 101 and 102.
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
     * Script for chapter 95. Same shape as runChoice: playback, tap wait, pose, talk, then
     * drawFadeTransition repeated without end.
     */
    private void runAmbush(Graphics canvas) {
        switch (stepIndex) {
            case 0:
                if (playOrWait(canvas, 2)) {
                    stepIndex++;
                    return;
                }
                return;
            case 1:
                drawTap(canvas);
                if (tickWait(slotCount)) {
                    setActorFrameDirect(1, 3);
                    setActorPose(1, 0, true);
                    stepIndex++;
                    return;
                }
                return;
            case 2:
                // Waits for sprite 1's pose, started in step 1, to reach its last frame before
                // switching actor 1 to frame 4.
                if (game.stage.sprites[1].currentFrame == game.stage.sprites[1].getFrameCount() - 1) {
                    setActorFrameDirect(1, 4);
                    stepIndex++;
                    return;
                }
                return;
            case 3:
                if (playOrWait(canvas, 11)) {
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
     * Script for chapter 97. Step 2 jumps straight to 4, and step 4 adds 2 to reach 6. Steps 3 and
     * 5 fall into the empty case, so stepIndex must never be set to them.
     */
    private void runRescue(Graphics canvas) {
        switch (stepIndex) {
            case 0:
                if (playOrWait(canvas, 4)) {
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
                // drawEffectIndex is given -2 here; the value is passed as is.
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
                    // eventRunning stays true from here until the sprite group in step 6 finishes,
                    // where it is cleared.
                    game.eventRunning = true;
                    stepIndex += 2;
                    return;
                }
                return;
            case 6:
                // The position array holds three x,y pairs, one for each sprite index in the first
                // array, for example (273,120) for sprite 0.
                if (playSpriteGroup(canvas, new int[]{0, 1, 2}, new int[]{273, 120, 235, 173, 309, 173}, false, 4)) {
                    setActorPose(1, 0, false);
                    setActorPos(1, 307, 233);
                    setStepFrame(1, 6);
                    setSpriteVisible(1, true);
                    setPosY(1, 6);
                    setActorPos(2, 277, 233);
                    setStepFrame(2, 7);
                    setPosX(2, 2);
                    setPosY(2, 5);
                    setSpriteVisible(2, true);
                    game.eventRunning = false;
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
                    game.sceneFinished = true;
                    return;
                }
                return;
        }
    }

    /**
     * Script for chapter 101. Step order is 0, 1, -2, 2, 3. Step -2 sets actor 1's step frame once
     * before the talk entry.
     */
    private void runEnding(Graphics canvas) {
        switch (stepIndex) {
            case -2:
                setStepFrame(1, 5);
                stepIndex = 2;
                return;
            case 0:
                // All three walkers move on every frame. Only walker 1, going to 173, decides when
                // to advance, so the others must reach 158 no later than that.
                walkPlayerDown(2, 158);
                walkPlayerDown(3, 158);
                if (walkPlayerDown(1, 173)) {
                    stepIndex = 1;
                    return;
                }
                return;
            case 1:
                if (playOrWait(canvas, 1)) {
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
                    game.sceneFinished = true;
                    return;
                }
                return;
        }
    }

    /**
     * Script for chapter 99, built around a two-option choice. playChoice in step 1 is expected to
     * move stepIndex to 2 and set choiceIndex. Step 1 never advances by itself.
     */
    private void runDialogue(Graphics canvas) {
        switch (stepIndex) {
            default:
                return;
            case -4:
                if (playOrWait(canvas, 6)) {
                    stepIndex = 4;
                    return;
                }
                return;
            case 0:
                if (playOrWait(canvas, 2)) {
                    stepIndex = 1;
                    return;
                }
                return;
            case 1:
                // Labels and the per-option int array are both indexed by option, so both must
                // keep length 2. The label strings stay exactly as written.
                playChoice(canvas, new String[]{"\u56bc\u788e\u5582\u5979\uff5e", "\u634f\u788e\u5582\u5979\u3002"}, new String[2], new int[]{3, -1});
                return;
            case 2:
                // Option 0 plays clip 5 and then adds 1 to entryIndex. Option 1 adds 3 to
                // entryIndex and plays clip 6 through step -4. Both paths meet at step 4. Any
                // other choiceIndex holds the script at step 2.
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
                if (playOrWait(canvas, 5)) {
                    entryIndex++;
                    stepIndex = 4;
                    return;
                }
                return;
            case 4:
                // tickWait here uses dialogWidth as its limit, not slotCount, in both step 4 and
                // step 5.
                if (tickWait(dialogWidth)) {
                    // Deactivates party member 0's status and shows sprite 3 together, before the
                    // second wait.
                    game.party.members[0].status.active = false;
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
                    game.sceneFinished = true;
                    return;
                }
                return;
        }
    }

    // Sets up the scene that belongs to the current chapter.
    @Override
    public final void init() {
        // textDelay is set before the chapter setup, so a setup method can override it.
        textDelay = 20;
        // Chapter keys here must match those in drawOverlay. A chapter set up here and stepped
        // there must use the same number on both sides, for example 111 maps to initScene4 and to
        // runOpening. Both 27 and 301 share one scene.
        switch (Progress.chapter) {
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
                releaseTapSprite();
                break;
            case 153:
                releaseMenu();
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
        // Sprite slots 1 to 4 are reset after every setup, including when the chapter is unknown,
        // so a setup cannot leave these slots in use.
        StoryScene2.resetSpriteSlot(1);
        StoryScene2.resetSpriteSlot(2);
        StoryScene2.resetSpriteSlot(3);
        StoryScene2.resetSpriteSlot(4);
    }

    @Override
    public final void draw(Graphics canvas) {
        // Only chapter 21 draws anything in this pass. All other chapters draw through drawOverlay
        // alone.
        switch (Progress.chapter) {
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
        // Called once per frame. Each script method moves forward at most one step per call, so an
        // unknown chapter simply draws nothing.
        switch (Progress.chapter) {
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
                updateIntro(canvas);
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
                runCampScript(canvas);
                break;
            case 57:
                runBattleScript(canvas);
                break;
            case 59:
                runTownScript(canvas);
                break;
            case 61:
                runVillageScript(canvas);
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
                updateStateC(canvas);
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
