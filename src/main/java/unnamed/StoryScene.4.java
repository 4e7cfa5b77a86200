package unnamed;

import com.engine.ui.graphics.Graphics;
import com.engine.ui.graphics.Image;

public final class StoryScene extends StoryScene2 {
    public int scrollY;
    public int offsetY;
    public Sprite guideSprite;
    public Image cgPicture1;
    public Image backgroundImage3;
    public Sprite bianSprite;
    public int delay;
    public int counter;
    public int hideY = -2;
    public int introPhase = -2;
    public int endY = -2;

    /**
     * Per-frame step machine for the ambush scene. stepIndex picks the case, and negative values
     * are extra steps placed between the positive ones, such as -4 then -5 then 5.
     */
    private void updateAmbushScene(Graphics canvas) {
        switch (stepIndex) {
            case -5: {
                // Once the talk entry finishes, this jumps forward to 5 rather than to -4, so the
                // -4/-5 detour only runs when stepIndex is set to -4 by step 4.
                if (playOrWait(canvas, 6)) {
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
                // Taking the "练练再来" branch leaves the scene. The view and actor 1 are reset before
                // sceneId 39 is set, so the next scene starts from those positions.
                if (RandomUtil.fadeOut(canvas)) {
                    refreshView(0, -126);
                    setActorPos(1, 432, 340);
                    setStepFrame(1, 5);
                    Progress.sceneId = 39;
                    Game.sceneDone = true;
                }
                break;
            }
            case 0: {
                if (playOrWait(canvas, 2))
                    stepIndex = 1;
                break;
            }
            case 1: {
                // This step never changes stepIndex itself. The chosen option is read in step 2
                // through choiceIndex, which maps 0 to -2 (leave) and 1 to 3 (save talk).
                playChoice(canvas, new String[]{"练练再来", "准备好了"},
                        new String[2], new int[]{-1, -1});
                break;
            }
            case 2: {
                // Any choiceIndex other than 0 or 1 leaves stepIndex at 2, so this step keeps
                // polling every frame until a choice is recorded.
                if (choiceIndex == 0) {
                    stepIndex = -2;
                } else if (choiceIndex == 1) {
                    stepIndex = 3;
                }
                break;
            }
            case 3: {
                // Talk parameters are passed to playTalkScene as given. 432/214 and 0/-126 match
                // the positions used elsewhere in this file for actors and the view.
                int[] talkIds = new int[]{5, 3, 0, 1, 2, 432, 214, 5};
                int[] index = new int[]{0, -126};
                String[] textLines = new String[]{
                        "小心使得万年船～",
                        "安全第一,存个档吧?",
                        "保存成功!",
                };
                // Like step 1, this step leaves stepIndex unchanged, so it repeats each frame
                // until stepIndex is changed outside this switch.
                playTalkScene(canvas, textLines, talkIds, index);
                break;
            }
            case 4: {
                if (playOrWait(canvas, 5))
                    stepIndex = -4;
                break;
            }
            case 5: {
                // Actors 1 to 3 are placed and given frame 6 only once the effect nodes report
                // done, so step 6 starts from a fixed layout.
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
                if (drawEffectSprites(canvas, new int[]{-1, -2, -3})) {
                    stepIndex = 7;
                }
                break;
            }
            case 7: {
                // All three animations are started each frame, but only actor 100's result moves
                // the scene on, so 101 and 102 are expected to finish no later than 100.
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
                    // Sprites 0 to 2 are rewound to frame 0 before being shown, so each
                    // reappearance plays from its first frame.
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
                // The scroll target of -5 is repeated every frame while the tap is drawn, and the
                // step ends on the dialogHeight timer rather than on the scroll.
                scrollByDelta(-5, (Config.scrollSpeed));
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
                // Unlike scrollByDelta, this step waits for scrollVertical to report arrival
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
                // This is the final step; it redraws the fade each frame and never changes
                // stepIndex here.
                drawFadeTransition(canvas);
                break;
            }
        }
    }

    /**
     * Step machine for the opening. Negative steps (-15, -9, -1) are detours entered from positive
     * steps: 0 to -1 to 1, 8 to -9 to 9, and 14 to -15 to 16.
     */
    private void updateOpening(Graphics canvas) {
        switch (stepIndex) {
            case -15: {
                // moveCamera is called twice per frame with the same target, and only the second
                // call's result decides when the sprites are set up.
                moveCamera(0, -312);
                if (moveCamera(0, -312)) {
                    moveSpriteAt(2, 194, 557);
                    moveSpriteAt(3, 334, 557);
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
                // Every follower walks each frame, but only walkPlayerLeft(1, 284) ends the step,
                // so the others should reach their targets no later than actor 1.
                walkPlayerLeft(2, 284);
                walkPlayerLeft(3, 259);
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
                if (drawEffectSprites(canvas, new int[]{-1, -2, -3, 4, 5, 6, 7})) {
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
                // This call's result is ignored and stepIndex stays at 2 until it is changed
                // outside this switch.
                playOrWait(canvas, 1);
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

                    // Actors 4 to 7 take frame 5 directly, while actors 1 to 3 go through
                    // setStepFrame.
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
                scrollByDelta(-372, (Config.scrollSpeed));
                // The coordinate array holds x,y pairs, one per sprite in {0, 1, 2}: (274,157),
                // (240,191), (306,205).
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
                if (drawEffectSprites(canvas, new int[]{1, 2, 3})) {
                    stepIndex = 8;
                }
                break;
            }
            case 8: {
                if (drawEffectSprites(canvas, new int[]{-1, -2, -3, 4, 5, 6, 7})) {
                    stepIndex = -9;
                }
                break;
            }
            case 9: {
                if (playOrWait(canvas, 5)) {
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
                // Sprite 0 stays shown until its animation finishes, and is then hidden before
                // step 13 shows sprite 1.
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
                scrollByDelta(-372, (Config.scrollSpeed));
                // Sprite 1 is shown for a fixed 30 ticks here, unlike sprite 0, which waits for
                // the animation to finish.
                if (tickWait(30)) {
                    setSpriteVisibility(1, false);
                    stepIndex = -15;
                }
                break;
            }
            case 16: {
                drawTap(canvas);
                scrollByDelta(-312, (Config.scrollSpeed));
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
        Game.introActive = true;
        setPosY(1, 6);
        setPosY(2, 6);
        setPosY(3, 6);
    }

    /**
     * Step machine for scene 1. Besides the switch, it draws full-screen picture layers that
     * depend on the range stepIndex is in.
     */
    private void updateScene1(Graphics canvas) {
        // Steps 10 to 59 draw the black fill and cgPicture1 under the switch. Steps 12 and up,
        // except 59, also draw and advance bianSprite each frame.
        if (stepIndex >= 10 && stepIndex < 60) {
            canvas.setColor(0x000000);
            canvas.l(0, 0, 240, 320);
            // Half the screen width plus delay gives the picture's anchor x. With screenWidth 240
            // and delay 0, x is 120.
            int size = Config.screenWidth >> 1;
            int x = size + delay;
            canvas.a(cgPicture1, x, 20, 17);
            if (stepIndex >= 12 && stepIndex != 59) {
                bianSprite.draw(canvas);
                bianSprite.update();
            }
        } else if (stepIndex >= 67 && stepIndex <= 70) {
            canvas.setColor(0x000000);
            canvas.l(0, 0, 240, 320);
            int size = Config.screenWidth >> 1;
            int x = size;
            canvas.a(backgroundImage3, x, 20, 17);
        }

        switch (stepIndex) {
            case 0: {
                if (tickWait(slotCount)) {
                    stepIndex = 1;
                }

                break;
            }
            case 1: {
                if (playOrWait(canvas, 5))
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
                if (playOrWait(canvas, 7)) {
                    setSpriteFrame(0, 0);
                    setActorVisibleAt(0, 0, true);
                    stepIndex = 5;
                }
                break;
            }
            case 5: {
                scrollByDelta(-344, (Config.scrollSpeed));
                // Frame 4 of actor sprite 0 is the cue that switches actor 1 to step frame 1.
                if (actorSprites[0].frame == 4) {
                    setStepFrame(1, 1);
                    stepIndex = 6;
                }
                break;
            }
            case 6: {
                scrollByDelta(-344, (Config.scrollSpeed));
                // The hero is nudged down by walkSpeed each frame until its posY reaches 213. This
                // runs alongside the animation and keeps going in step 7 if it has not arrived.
                if (Game.world.hero.sprite.posY < 213) {
                    Game.world.hero.sprite.move(0, Config.walkSpeed);
                }
                // Step 6 ends on the last frame of actor sprite 0, that is frameCount() - 1, not
                // on the hero's position.
                if (actorSprites[0].frame == actorSprites[0].frameCount() - 1) {
                    setActorVisibleAt(0, 0, false);
                    stepIndex = 7;
                }
                break;
            }
            case 7: {
                if (Game.world.hero.sprite.posY < 213) {
                    Game.world.hero.sprite.move(0, Config.walkSpeed);
                } else {
                    setStepFrame(1, 5);
                    stepIndex = 8;
                }
                break;
            }
            case 8: {
                // Steps 8, 21, 24, 34, 43, 51, 61, 64, 69 and 72 call playOrWait without
                // advancing, so stepIndex must be changed from outside this switch.
                playOrWait(canvas, 12);
                break;
            }
            case 9: {
                if (RandomUtil.fadeOut(canvas)) {
                    // setBusy(true) brackets the panel sequence, and each exit path (59, 70, 52)
                    // calls setBusy(false).
                    setBusy(true);
                    stepIndex = 10;
                }
                break;
            }
            case 10: {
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
            case 12:
            case 13: {
                drawSpriteAt(canvas, 0, 2);
                // Cases 12 and 13 share the drawing. 12 waits 30 ticks and then 13 shows the tap
                // prompt.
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
                drawTransitionFrame(canvas, 15);
                break;
            }
            case 15: {
                playDialog(canvas, (String) null);
                break;
            }
            case 16: {
                drawTransitionFrame(canvas, 17);
                break;
            }
            case 17: {
                if (playOrWait(canvas, 15)) {
                    stepIndex = 18;
                }
                break;
            }
            case 18: {
                playDialog(canvas, (String) null);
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
                playOrWait(canvas, 16);
                break;
            }
            case 22: {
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
                playOrWait(canvas, 17);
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
                // The request path runs only if no earlier rejection is recorded and requests are
                // enabled. Otherwise it skips to step 54.
                if (!Game.world.rejected && Config.requestEnabled) {
                    stepIndex = 28;
                } else {
                    stepIndex = 54;
                }
                break;
            }
            case 28: {
                drawSpriteAt(canvas, 10, 12);
                // The request is issued once, and stepIndex moves on in the same frame, so it is
                // not repeated.
                Game.world.request(5, Game.world.stage, Game.world.stage, false);
                stepIndex = 29;
                break;
            }
            case 29: {
                // rejected is read on the frame after the request. A rejection at 29, 40 or 47
                // jumps to step 53.
                if (!Game.world.rejected) {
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
                playOrWait(canvas, 18);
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
                    playDialog(canvas, (String) null);
                }
                break;
            }
            case 39: {
                drawSpriteAt(canvas, 23, 25);
                // Steps 39 and 46 repeat the request from step 28, each behind its own rejected
                // check.
                Game.world.request(5, Game.world.stage, Game.world.stage, false);
                stepIndex = 40;
                break;
            }
            case 40: {
                if (!Game.world.rejected) {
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
                playOrWait(canvas, 19);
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
                    playDialog(canvas, (String) null);
                }
                break;
            }
            case 46: {
                drawSpriteAt(canvas, 29, 32);
                Game.world.request(5, Game.world.stage, Game.world.stage, false);
                stepIndex = 47;
                break;
            }
            case 47: {
                if (!Game.world.rejected) {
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
                playOrWait(canvas, 20);
                break;
            }
            case 52: {
                if (RandomUtil.fadeOut(canvas)) {
                    releaseSprites();
                    setBusy(false);
                    refreshView(0, -364);
                    setActorPos(1, 258, 577);
                    Progress.sceneId = 299;
                    Game.sceneDone = true;
                }
                break;
            }
            case 53: {
                playDialog(canvas, (String) null);
                break;
            }
            case 54: {
                drawTransitionFrame(canvas, 55);
                break;
            }
            case 55: {
                playDialog(canvas, (String) null);
                break;
            }
            case 56: {
                drawTransitionFrame(canvas, 57);
                break;
            }
            case 57: {
                playDialog(canvas, (String) null);
                break;
            }
            case 58: {
                drawTransitionFrame(canvas, 59);
                break;
            }
            case 59: {
                if (wipeOutPanels(canvas)) {
                    setBusy(false);
                    stepIndex = 60;
                }
                break;
            }
            case 60: {
                if (RandomUtil.fadeIn(canvas)) {
                    // entryIndex is set to 20 before the talk at step 61 starts.
                    entryIndex = 20;
                    stepIndex = 61;
                }
                break;
            }
            case 61: {
                playOrWait(canvas, 29);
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
                playOrWait(canvas, 33);
                break;
            }
            case 65: {
                // Three choices are offered, and only the third has a non -1 value (3) in the int
                // array.
                playChoice(canvas, new String[]{"吻她！", "吻她！！", "吻她！！！"}, new String[3],
                        new int[]{-1, -1, 3});
                break;
            }

            case 66: {
                if (RandomUtil.fadeOut(canvas)) {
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
                playOrWait(canvas, 37);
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
                playOrWait(canvas, 43);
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
                    Progress.sceneId = 27;
                    releaseSprites();
                    refreshView(0, -364);
                    setActorPos(1, 258, 557);
                    Game.sceneDone = true;
                }
                break;
            }
        }
    }

    private void initScene2() {
        refreshView(0, -8);
        setTalkLines(loadTalk(58, 1));
        // 设置角色位置
        moveActor(1, 320, 387, 5);
        moveActor(2, 295, 407, 5);
        moveActor(3, 345, 407, 5);
        createHeadSprites(new int[]{0, 1, 3, 4});
    }

    private void updateScene2(Graphics canvas) {
        switch (stepIndex) {
            case 0: {
                walkActorUp(2, 645);
                walkActorUp(3, 645);

                if (walkActorUp(1, 625)) {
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
                    Game.sceneDone = true;
                }
                break;
            }
        }
    }

    private void initScene3() {
        refreshView(0, -376);
        setTalkLines(loadTalk(57, 1));
        // 设置角色位置
        moveActor(1, 439, 748, 5);
        moveActor(2, 419, 768, 5);
        moveActor(3, 459, 768, 5);
        createHeadSprites(new int[]{0, 3});
    }

    private void updateScene3(Graphics canvas) {
        switch (stepIndex) {
            case 0: {
                walkActorUp(2, 224);
                walkActorUp(3, 204);
                if (walkActorUp(1, 224)) {
                    stepIndex = 1;
                }
                break;
            }

            case 1: {
                if (playOrWait(canvas, 18)) {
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
                    Game.switchScene(11, 1);
                }
                break;
            }
        }
    }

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
                    Game.sceneDone = true;
                }
                break;
            }
        }
    }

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
        int[][] frameTables = new int[][]{new int[]{0, 287, 279}, new int[]{1, 312, 159},
                new int[]{2, 312, 142}};
        // Each frame table row is {index, x, y}; for example, row 0 places entry 0 at (287, 279).
        copyFrameTables(frameTables, new boolean[][]{new boolean[1], new boolean[1], new boolean[1]});
        createTapSprite();
    }

    private void updateScene5(Graphics canvas) {
        switch (stepIndex) {
            case -13: {
                setActorFrameDirect(0, 4);
                setActorY(0, 3);
                stepIndex = 13;
                break;
            }
            case -9: {
                // Steps -9 and -13 each run for one frame to set up the actor and then move
                // straight on to 9 and 13.
                setStepFrame(1, 5);
                setPosY(1, 2);
                stepIndex = 9;
                break;
            }
            case -1: {
                if (playOrWait(canvas, 1)) {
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
                // The effect nodes finish at step 4; step 3 is never used.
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
                scrollByDelta(-376, (Config.scrollSpeed));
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
                if (drawEffectSprites(canvas, new int[]{0, -1})) {
                    stepIndex = 8;
                }
                break;
            }
            case 8: {
                if (playOrWait(canvas, 4)) {
                    stepIndex = -9;
                }
                break;
            }
            case 9: {
                if (playOrWait(canvas, 5)) {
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
                    Game.world.hero.setState(3, 2);
                    Game.sceneDone = true;
                }
                break;
            }
        }
    }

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

}
