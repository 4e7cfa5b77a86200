package unnamed;

import com.engine.ui.graphics.Graphics;

/**
 * 剧情场景 — 按脚本段落执行的剧情演出，包含行走、对话、特效等。
 */
public final class StoryScene extends StoryScene2 {

    // ======================== 成员变量 ========================

    public int clipIndex;
    public int scrollY;
    public int delay;
    public int offsetY;
    public int hideY = -2;
    public int lastAnimB = -2;
    public int introPhase = -2;
    public int endY = -2;

    // ======================== 进入剧情逻辑 ========================

    private void stepEntryPhase(Graphics g) {
        // Each step method advances one state per call; negative cases are transient states
        // entered from a positive case and usually lead on to the next positive one, so the case
        // order does not follow the running order.
        switch (stepIndex) {
        case -8:
            if (tickWait(dialogWidth)) stepIndex = 9;
            break;
        case -4:
            // Waits until actor 2 shows its last frame before switching it to animation 0;
            // comparing against frameCount() - 1 assumes the animation stops on its final frame
            // rather than wrapping past it.
            if (game.stage.actors[2].frame == game.stage.actors[2].frameCount() - 1) {
                setActorFrameDirect(2, 0);
                stepIndex = 4;
            }
            break;
        case 0:
            // Actors 2 and 3 walk alongside actor 1, but only actor 1's arrival advances the step,
            // so the followers may still be moving when dialogue 8 starts.
            walkPlayerUp(2, 256 - 8);
            walkPlayerUp(3, 256 - 8);
            if (walkPlayerUp(1, 236 - 8)) stepIndex = 1;
            break;
        case 1:
            // playOrWait returns true once the numbered dialogue has finished, so the tap sprite
            // is only reset and shown afterwards.
            if (playOrWait(g, 8)) {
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
                // Going through -4 lets actor 2 finish animation 1 before the wait in step 4
                // begins.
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
            // The view keeps scrolling toward -5 while the wait runs, so its position when the
            // step changes depends on how many ticks dialogHeight allows.
            scrollByDelta(-5, Config.scrollStep);
            if (tickWait(dialogHeight)) stepIndex = -8;
            break;
        case 9:
            if (playOrWait(g, 9)) stepIndex = 10;
            break;
        case 10:
            // Animations 101 and 102 are restarted on every call, but only the result for 100
            // decides when the step advances; all three are expected to finish together.
            setActorAnimation(101, 0);
            setActorAnimation(102, 0);
            if (setActorAnimation(100, 0)) stepIndex = 11;
            break;
        case 11:
            if (drawTalkEntry(g)) stepIndex = 12;
            break;
        case 12:
            // The last state never changes stepIndex; drawFadeTransition is assumed to end the
            // scene by itself.
            drawFadeTransition(g);
            break;
        default: break;
        }
    }

    // ======================== 剧情段落 0 ========================

    private void buildFirstLayout() {
        // The target Y of -376 matches the scrollByDelta(-376, ...) used in the third phase.
        refreshView(0, -376);
        startEffect(loadTalk(75, 2));
        moveActor(1, 280, 799, 5);
        // 800 - 16 * 1 = 784 puts actor 2 just above actors 1 and 3, which sit at 799.
        moveActor(2, 255, 800 - 16 * 1, 5);
        moveActor(3, 230, 799, 5);
        createHeadSprites(new int[]{0, 1, 3});
    }

    private void stepFirstPhase(Graphics g) {
        switch (stepIndex) {
        case -1:
            // moveCamera is called twice per tick, so the camera moves two steps per frame and
            // only the second result is tested; dropping the first call would halve the speed.
            moveCamera(0, -20);
            if (moveCamera(0, -20)) {
                // The sprite is moved before it is reset and shown, so its first visible frame is
                // drawn at 181, 211.
                moveSpriteAt(0, 181, 211);
                setSpriteFrame(0, 0);
                setSpriteVisibility(0, true);
                stepIndex = 1;
            }
            break;
        case 0:
            if (playOrWait(g, 5)) stepIndex = -1;
            break;
        case 1:
            drawTap(g);
            if (isSpriteFinished(0)) {
                setSpriteVisibility(0, false);
                setActorFrameDirect(5, 0);
                setActorVisibleFlag(5, true);
                setSpriteFrame(1, 0);
                // Sprite 2 starts on frame 1 while sprite 1 starts on frame 0, so the two copies
                // run offset by one frame.
                setSpriteFrame(2, 1);
                setSpriteVisibility(1, true);
                setSpriteVisibility(2, true);
                stepIndex = 3;
            }
            break;
        case 3:
            drawTap(g);
            scrollByDelta(-20, Config.scrollStep);
            // Waits for actor 5's last frame before switching it to animation 1, the same pattern
            // as step -4 of the entry phase.
            if (game.stage.actors[5].frame == game.stage.actors[5].frameCount() - 1) {
                setActorFrameDirect(5, 1);
                stepIndex = 6;
            }
            break;
        case 6:
            drawTap(g);
            scrollByDelta(-20, Config.scrollStep);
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
        // No-arg helpers used by the later phases are assumed to rely on the same stage setup.
        refreshView(0, 0);
        startEffect(loadTalk(61, 1));
        moveActor(1, 445, 242, 5);
        moveActor(2, 420, 242 + 20, 5);
        moveActor(3, 470, 242 + 20, 5);
        createHeadSprites(new int[]{0, 2});
    }

    private void stepSecondPhase(Graphics g) {
        switch (stepIndex) {
        case -33:
            // This fade-in is the far end of a detour from step 31 through -32, -31 and -33, after
            // which the sequence resumes at 32.
            if (RandomUtil.fadeIn(g)) stepIndex = 32;
            break;
        case -32:
            drawFadeBars(g);
            // Twice dialogHeight is used here so the fade bars stay up longer than the usual
            // one-length wait while actors are placed.
            if (tickWait(dialogHeight * 2)) {
                // setBusy(true) is set before actors are repositioned and all seven visibility
                // flags are cleared, so the layout is rebuilt while the screen is dimmed.
                setBusy(true);
                refreshView(0, -80);
                setStepFrame(1, 4); setActorPos(1, 497, 281);
                setStepFrame(2, 5); setActorPos(2, 514, 303);
                setStepFrame(3, 5); setActorPos(3, 480, 303);
                setPosY(1, 6); setPosY(3, 0);
                // Indices 0 through 6 cover every actor slot this scene touches, with 6 as the
                // highest index used in setActorVisibleFlag.
                for (int idx = 0; idx < 7; idx++) setActorVisibleFlag(idx, false);
                stepIndex = -31;
            }
            break;
        case -31:
            if (tickWait(dialogHeight)) {
                // screenDimmed is cleared only after a further dialogHeight wait, so the rebuilt
                // layout is not shown until the fade-in in -33.
                game.screenDimmed = false;
                stepIndex = -33;
            }
            break;
        case -10:
            // Step -10 exists so animation 4 is set exactly once between dialogue 9 and dialogue
            // 10.
            setActorFrameDirect(0, 4);
            stepIndex = 10;
            break;
        case 0:
            if (playOrWait(g, 2)) {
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
            scrollByDelta(-5, Config.scrollStep);
            // The coordinate array holds one x, y pair per sprite in the first array, so its
            // length must stay twice that array's: three sprites need six numbers.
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
            if (drawEffectSprites(g, new int[]{-1, 0})) stepIndex = 8;
            break;
        case 8:
            // slotCount is reused here as a tick count, not as a slot total.
            if (tickWait(slotCount)) {
                setActorFrameDirect(0, 8);
                stepIndex = 9;
            }
            break;
        case 9:
            if (playOrWait(g, 9)) stepIndex = -10;
            break;
        case 10:
            if (playOrWait(g, 10)) {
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
            scrollByDelta(-5, Config.scrollStep);
            drawTap(g);
            if (tickWait(dialogHeight)) stepIndex = 14;
            break;
        case 14:
            // This step never changes stepIndex itself, so the move to 15 is assumed to come from
            // the dialogue script; the same holds for steps 17, 25 and 28.
            playOrWait(g, 11);
            break;
        case 15:
            // Steps 16 and 24 have no case; if stepIndex ever lands on them, the default branch
            // leaves the phase stalled.
            if (drawEffectFrame(g, 5)) stepIndex = 17;
            break;
        case 17:
            playOrWait(g, 12);
            break;
        case 18:
            if (drawEffectIndex(g, 5)) {
                // Adding 0 to the X value changes nothing; 205 is the X used.
                moveActorAt(5, 205 + 0, 171);
                stepIndex = 19;
            }
            break;
        case 19:
            if (drawEffectFrame(g, 5)) stepIndex = 20;
            break;
        case 20:
            if (playOrWait(g, 19)) {
                setSpriteFrame(0, 0); setSpriteVisibility(0, true);
                moveSpriteAt(0, 190, 142);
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
            scrollByDelta(-5, Config.scrollStep);
            drawTap(g);
            if (tickWait(dialogHeight)) stepIndex = 25;
            break;
        case 25:
            scrollByDelta(-5, Config.scrollStep);
            playOrWait(g, 20);
            break;
        case 26:
            scrollByDelta(-5, Config.scrollStep);
            // Actor 5 first walks left to x 190 and then up to y 157; only after both does it swap
            // with actor 6.
            if (walkActorLeft(5, 190)) stepIndex = 27;
            break;
        case 27:
            scrollByDelta(-5, Config.scrollStep);
            if (walkActorUp(5, 157)) {
                setActorVisibleFlag(5, false);
                setActorVisibleFlag(6, true);
                // Actor 5's Y value is set to 6 after it is hidden, so it is already in that state
                // if it is shown again.
                setActorY(5, 6);
                stepIndex = 28;
            }
            break;
        case 28:
            scrollByDelta(-5, Config.scrollStep);
            playOrWait(g, 25);
            break;
        case 29:
            scrollByDelta(-5, Config.scrollStep);
            if (drawEffectNodes(g, new int[]{-1, -2, -3})) stepIndex = 30;
            break;
        case 30:
            if (isReady()) stepIndex = 31;
            break;
        case 31:
            scrollByDelta(-5, Config.scrollStep);
            drawTap(g);
            if (tickWait(dialogHeight)) stepIndex = -32;
            break;
        case 32:
            if (drawEffectSprites(g, new int[]{-1, -2, -3})) stepIndex = 33;
            break;
        case 33:
            if (drawTalkEntry(g)) stepIndex = 34;
            break;
        case 34:
            if (RandomUtil.fadeOut(g)) {
                setStepFrame(1, 6);
                // The alternate next event 199 is chosen only when both checks pass: a star count
                // of at least 4 for index 3 and a level of at least 0x41, which is 65, for index
                // 0.
                if (ActorStats.getStars(3) >= 4 && ActorStats.getLevel(0) >= 0x41) {
                    // nextEvent is set before sceneFinished so it is already in place when the
                    // scene ends.
                    Progress.nextEvent = 199;
                }
                game.sceneFinished = true;
            }
            break;
        default: break;
        }
    }

    // ======================== 剧情段落 2 ========================

    private void buildThirdLayout() {
        refreshView(0, -5);
        startEffect(loadTalk(62, 2));
        moveActor(1, 480 - 22, 229, 5);
        moveActor(2, 455 - 22, 249, 5);
        moveActor(3, 505 - 22, 249, 5);

        createHeadSprites(new int[]{0, 1, 2, 3});
        // The two resource paths, the {-1, -1} pairs and the flags are matched by index, so all
        // three arrays need the same length.
        loadActors(new String[]{"/xg/1", "/xg/dj"}, new int[][]{{-1, -1}, {-1, -1}}, new boolean[]{true, true});
        // Each row is {table index, x, y}; 248 - 6 = 242 places table 0 just above its base row,
        // and table 1 sits at y 136.
        copyFrameTables(new int[][]{{0, 480 - 22, 248 - 6}, {1, 480 - 22, 136}}, new boolean[][]{new boolean[1], new boolean[1]});
        createTapSprite();
        startEffect("cx");
    }

    private void stepThirdPhase(Graphics g) {
        switch (stepIndex) {
        // The negative steps -2, -3 and -4 set each party member's pose between dialogues 1, 4, 7
        // and 19, one member per dialogue.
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
            if (playOrWait(g, 1)) stepIndex = -2;
            break;
        case 2:
            if (playOrWait(g, 4)) stepIndex = -3;
            break;
        case 3:
            if (playOrWait(g, 7)) stepIndex = -4;
            break;
        case 4:
            if (playOrWait(g, 19)) stepIndex = 5;
            break;
        case 5:
            // The target Y of -376 matches the refreshView(0, -376) used in buildFirstLayout,
            // returning the view to that height.
            scrollByDelta(-376, Config.scrollStep);
            if (tickWait(dialogHeight)) stepIndex = 6;
            break;
        case 6:
            if (drawTalkEntry(g)) stepIndex = 7;
            break;
        case 7:
            if (RandomUtil.fadeOut(g)) {
                // Actor 1 is moved and given animation 5 before sceneFinished, so the next scene
                // starts with it already in place.
                setActorPos(1, 250, 599);
                setStepFrame(1, 5);
                game.sceneFinished = true;
            }
            break;
        default: break;
        }
    }

    // ======================== 剧情段落 3 ========================

    private void buildFourthLayout() {
        refreshView(0, -125);
        startEffect(loadTalk(54, 1));
        // These three layouts pass 6 as the last moveActor argument, while the others pass 5.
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

    private void stepFourthPhase(Graphics g) {
        switch (stepIndex) {
        case 0:
            if (playOrWait(g, 4)) stepIndex = 1;
            break;
        case 1:
            setActorAnimation(101, 0);
            setActorAnimation(102, 0);
            if (setActorAnimation(100, 0)) stepIndex = 2;
            break;
        case 2:
            playOrWait(g, 5);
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
        refreshView(0, -42);
        startEffect(loadTalk(55, 1));
        createHeadSprites(new int[]{0, 1, 3, 7});
        loadActors(new String[]{"/xg/1", "/xg/13"}, new int[][]{{-1, -1}, {-1, -1}}, new boolean[]{true, true});
        copyFrameTables(new int[][]{{0, 292, 316}, {1, 287, 207}}, new boolean[][]{new boolean[1], new boolean[1]});
        createTapSprite();
        // Slots 1 to 3 are hidden here; the seventh phase sets them visible again just before
        // switching scene.
        setVisibleFlagOf(1, false);
        setVisibleFlagOf(2, false);
        setVisibleFlagOf(3, false);
    }

    private void stepFifthPhase(Graphics g) {
        switch (stepIndex) {
        case 0:
            if (playOrWait(g, 5)) {
                setActorVisibleFlag(0, false);
                setActorVisibleFlag(5, true);
                stepIndex = 1;
            }
            break;
        case 1:
            if (playOrWait(g, 7)) {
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
            scrollByDelta(-5, Config.scrollStep);
            // Frame 6 of sprite 1 is the point where actor 0 and actor 5 swap visibility; this
            // depends on the sprite having more than six frames.
            if (sprites[1].frame == 6) {
                setActorVisibleFlag(0, true);
                setActorVisibleFlag(5, false);
                stepIndex = 4;
            }
            break;
        case 4:
            scrollByDelta(-5, Config.scrollStep);
            // Actor 1's tap sprite is hidden only on its last frame, so the effect plays out fully
            // before dialogue 14.
            if (sprites[1].frame == sprites[1].frameCount() - 1) {
                setActorVisibleAt(1, 0, false);
                stepIndex = 6;
            }
            break;
        case 6:
            playOrWait(g, 14);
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
            if (RandomUtil.fadeOut(g)) game.switchScene(17, 1);
            break;
        default: break;
        }
    }

    // ======================== 剧情段落 5 ========================

    private void buildSixthLayout() {
        refreshView(0, -8);
        startEffect(loadTalk(60, 1));
        moveActor(1, 322, 387, 5);
        moveActor(2, 297, 387 + 20, 5);
        moveActor(3, 347, 387 + 20, 5);
        createHeadSprites(new int[]{0, 1, 4});
    }

    private void stepSixthPhase(Graphics g) {
        switch (stepIndex) {
        case -16:
            // As in the first phase, the double call moves the camera two steps per tick.
            moveCamera(0, -49);
            if (moveCamera(0, -49)) {
                setActorPose(1, 0, true);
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
                // The party is arranged around x 293: actor 1 in the middle, actors 2 and 3 at 25
                // to either side and 20 lower.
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
                // Frame link 0 is set to 293, 245, the same X used for the party layout in step
                // -7.
                setFrameLink(0, 0, 293, 245);
                setActorFrameDirect(3, 0);
                // Poses 0 to 2 are switched on together and turned off together in step 5, so they
                // must stay in step with each other.
                setActorPose(3, 0, true); setActorPose(3, 1, true); setActorPose(3, 2, true);
                stepIndex = 4;
            }
            break;
        case 4:
            if (game.stage.actors[3].frame == game.stage.actors[3].frameCount() - 1) {
                setActorFrameDirect(3, 1);
                // Actor 2's poses are cleared when actor 3 moves to animation 1, one state before
                // actor 3's own poses are cleared.
                setActorPose(2, 0, false); setActorPose(2, 1, false); setActorPose(2, 2, false);
                stepIndex = 5;
            }
            break;
        case 5:
            if (game.stage.actors[3].frame == game.stage.actors[3].frameCount() - 1) {
                setActorPose(3, 0, false); setActorPose(3, 1, false); setActorPose(3, 2, false);
                stepIndex = 6;
            }
            break;
        case 6:
            if (playOrWait(g, 2)) stepIndex = -7;
            break;
        case 7:
            if (drawEffectSprites(g, new int[]{-1, -2, -3})) stepIndex = -9;
            break;
        case 8:
            if (playOrWait(g, 3)) stepIndex = -10;
            break;
        case 9:
            if (playOrWait(g, 5)) {
                setActorFrameDirect(5, 9);
                stepIndex = 10;
            }
            break;
        case 10:
            if (tickWait(dialogWidth)) {
                // Animations 0xa, 0xb and 0xc (10, 11 and 12) are chained, each starting only when
                // the one before reaches its last frame.
                setActorFrameDirect(5, 0xa);
                stepIndex = 11;
            }
            break;
        case 11:
            if (game.stage.actors[5].frame == game.stage.actors[5].frameCount() - 1) {
                setActorFrameDirect(5, 0xb);
                stepIndex = 12;
            }
            break;
        case 12:
            if (game.stage.actors[5].frame == game.stage.actors[5].frameCount() - 1) {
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
                setActorPose(0, 0, true);
                stepIndex = -16;
            }
            break;
        case 17:
            drawTap(g);
            scrollByDelta(-49, Config.scrollStep);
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
        switch (stepIndex) {
        case 0:
            if (playOrWait(g, 5)) {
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
            // -42 matches the refreshView(0, -42) in buildFifthLayout; the same value is passed to
            // scrollVertical in step 4.
            scrollByDelta(-42, Config.scrollStep);
            if (sprites[1].frame == 6) {
                setActorFrameDirect(2, 14);
                stepIndex = 3;
            }
            break;
        case 3:
            scrollByDelta(-42, Config.scrollStep);
            if (sprites[1].frame == sprites[1].frameCount() - 1) {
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
            playOrWait(g, 12);
            break;
        case 6:
            if (RandomUtil.fadeOut(g)) {
                refreshView(0, 0);
                // The three bounds share an X pattern around 296: 271 and 321 lie 25 to either
                // side, 20 lower, in the same spacing used elsewhere for the party.
                setBoundsOf(3, 0, 296, 149);
                setBoundsOf(4, 0, 271, 169);
                setBoundsOf(5, 0, 321, 169);
                setFrameLink(0, 0, 296, 159);
                // screenDimmed is set with the relayout and cleared after a slotCount wait, before
                // the fade-in starts.
                game.screenDimmed = true;
                stepIndex = 7;
            }
            break;
        case 7:
            if (tickWait(slotCount)) {
                game.screenDimmed = false;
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
                setActorPose(6, 0, true); setActorPose(6, 1, true); setActorPose(6, 2, true);
                stepIndex = 11;
            }
            break;
        case 11:
            if (game.stage.actors[6].frame == game.stage.actors[6].frameCount() - 1) {
                setActorPose(3, 0, false); setActorPose(4, 0, false); setActorPose(5, 0, false);
                setActorFrameDirect(6, 1);
                stepIndex = 12;
            }
            break;
        case 12:
            if (game.stage.actors[6].frame == game.stage.actors[6].frameCount() - 1) {
                setActorPose(6, 0, false); setActorPose(6, 1, false); setActorPose(6, 2, false);
                stepIndex = 13;
            }
            break;
        case 13:
            if (tickWait(dialogWidth)) stepIndex = 14;
            break;
        case 14:
            if (RandomUtil.fadeOut(g)) {
                // Slots 1 to 3, hidden in buildFifthLayout, are restored before switchScene so the
                // next scene does not inherit hidden party members.
                setVisibleFlagOf(1, true); setVisibleFlagOf(2, true); setVisibleFlagOf(3, true);
                game.switchScene(15, 1);
            }
            break;
        default: break;
        }
    }

    // ======================== 剧情段落 7 ========================

    private void stepEighthPhase(Graphics g) {
        switch (stepIndex) {
        case 0:
            // The party targets are 255 - 8 = 247 for the followers and 235 - 8 = 227 for actor 1,
            // keeping the leader 20 units ahead; the same offsets are used in the tenth and
            // eleventh phases.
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
                game.sceneFinished = true;
            }
            break;
        default: break;
        }
    }

    // ======================== 剧情段落 8 ========================

    private void stepNinthPhase(Graphics g) {
        switch (stepIndex) {
        case 0:
            // The screen stays dimmed until the text page has faded out, and is cleared before the
            // fade-in.
            if (fadeOutTextPage(g)) {
                game.screenDimmed = false;
                stepIndex = 1;
            }
            break;
        case 1:
            if (RandomUtil.fadeIn(g)) stepIndex = 2;
            break;
        case 2:
            if (playOrWait(g, 4)) stepIndex = 3;
            break;
        case 3:
            // A negative index is passed here, unlike the 5 used in the second phase.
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
                game.sceneFinished = true;
            }
            break;
        default: break;
        }
    }

    // ======================== 剧情段落 9 ========================

    private void stepTenthPhase(Graphics g) {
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
            if (RandomUtil.fadeOut(g)) game.switchScene(4, 1);
            break;
        default: break;
        }
    }

    // ======================== 剧情段落 10 ========================

    private void stepEleventhPhase(Graphics g) {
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
                // 447 - 8 and 596 - 8 put actor 1 at 439, 588, the same Y the walk in step 0
                // targets, so the next scene starts where the leader stopped.
                setActorPos(1, 447 - 8, 596 - 8);
                setStepFrame(1, 6);
                game.sceneFinished = true;
            }
            break;
        default: break;
        }
    }
}
