package unnamed;

import com.engine.ui.graphics.Graphics;
import com.engine.ui.graphics.Image;

public final class StoryScene extends StoryScene2 {
    /**
     * 剧情走动速度
     */
    private static final int STORY_SCROLL_STEP = 20;
    /**
     * 剧情走动速度（加快版）
     */
    private static final int STORY_SCROLL_STEP_FAST = 29;
    /**
     * Slowest scroll step, used in stage five.
     */
    private static final int STORY_SCROLL_STEP_SKIP = 5;

    /**
     * Filled from ActorStats.extraB[1] in resetTiles and passed back to setup.
     */
    public int delayFrames;
    public int clipIndex;
    public int stepIndex;
    public Sprite guideSprite;
    public Sprite hintPanel;
    public Sprite highlight;
    public Sprite cursor;
    public int[][] cursorPath;
    public Sprite backSprite;
    public int[][] cellRects;
    public Sprite heroSprite;

    public Image panelImage;

    public Image equipIcon;

    public Sprite gSpriteA;
    public Sprite cancelButton;

    public int delay;
    /**
     * Filled from ActorStats.extraB[0] in resetTiles and passed back to setup.
     */
    public int offsetY;

    /**
     * Four x,y pairs: (219, 616), (259, 566), (321, 566) and (361, 616).
     */
    public int[] hotspotPositions = {219, 616, 259, 566, 321, 566, 361, 616};
    private boolean released = false;

    /**
     * -2 means not yet read from slot row 2. After reading, -1 means the slot was empty.
     */
    public int hideY = -2;
    public int pendingSlot = -2;
    public int lastAnimB = -2;
    public int introPhase = -2;
    public int endY = -2;

    /**
     * Two rectangles of four ints each. They are nulled in releaseResources.
     */
    public int[][] buttonRects = new int[][]{{346, 28, 323, 71}, {298, 48, 290, 92}};

    /**
     * Per-frame driver for the first stage, keyed on step. Negative steps are intermediate states
     * reached from positive ones, so the order is not numeric: 9, then 10, -10, -11, 11, 12, 13,
     * 15. When playOrWait reports true, step is left unchanged here.
     */
    private void updateStageOne(Graphics g) {
        switch (step) {
            // Scrolls while sprite 1 plays its current link, then relinks it to a new position and
            // continues in step 11.
            case -11:
                scrollByDelta(-STORY_SCROLL_STEP, Config.scrollBound);
                if (isSpriteFinished(1)) {
                    setFrameLink(1, 0, 466, 186);
                    step = 11;
                }
                break;
            case -10:
                // isReady always returns true, so this step never holds and passes straight on to
                // -11.
                if (!isReady()) {
                    return;
                }
                setSpriteFrame(1, 1);
                setActorVisibleAt(1, 0, true);
                step = -11;
                break;
            case -4:
                drawTap(g);
                // The last frame index is getFrameCount() - 1. The hero only appears once actor 6
                // has fully played, so the two are never shown together.
                if (Game.stage.actors[6].frame == Game.stage.actors[6].getFrameCount() - 1) {
                    setActorVisibleFlag(6, false);
                    heroSprite.visible = true;
                    step = 5;
                }
                break;
            case 0:
                if (!playOrWait(g, 5))
                    return;
                break;
            case 1:
                walkPlayerUp(3, 206);
                if (walkPlayerUp(3, 206)) {
                    setSpriteVisible(3, false);
                    setActorVisibleFlag(6, true);
                    setActorFrameDirect(6, 3);
                    step = 2;
                }
                break;
            case 2:
                // Waits for actor 6 to reach frame 3, the frame set in step 1, before starting
                // sprite 0.
                if (Game.stage.actors[6].frame == 3) {
                    setSpriteFrame(0, 0);
                    setActorVisibleAt(0, 0, true);
                    step = 3;
                }
                break;
            case 3:
                drawTap(g);
                if (isSpriteFinished(0)) {
                    setActorVisibleAt(0, 0, false);
                    step = -4;
                }
                break;
            // Steps 5 to 8 each play heroSprite to its last frame and then move it to the next
            // spot, such as (525, 191) and then (398, 234). Each move must happen before the step
            // changes, or the next pass would draw at the old position.
            case 5:
                drawTap(g);
                scrollByDelta(-STORY_SCROLL_STEP, Config.scrollBound);
                heroSprite.draw(g);
                heroSprite.nextFrame();
                if (heroSprite.frame == heroSprite.getFrameCount() - 1) {
                    setActorFrameDirect(2, 9);
                    moveActorAt(2, 417, 147);
                    setActorFrameDirect(4, 9);
                    moveActorAt(4, 420, 194);
                    heroSprite.setPosition(525, 191);
                    step = 6;
                }
                break;
            case 6:
                drawTap(g);
                scrollByDelta(-STORY_SCROLL_STEP, Config.scrollBound);
                heroSprite.draw(g);
                heroSprite.nextFrame();
                if (heroSprite.frame == heroSprite.getFrameCount() - 1) {
                    setActorFrameDirect(3, 8);
                    moveActorAt(3, 532, 138);
                    setActorFrameDirect(5, 8);
                    moveActorAt(5, 537, 197);
                    heroSprite.setPosition(398, 234);
                    step = 7;
                }
                break;
            case 7:
                drawTap(g);
                scrollByDelta(-STORY_SCROLL_STEP, Config.scrollBound);
                heroSprite.draw(g);
                heroSprite.nextFrame();
                if (heroSprite.frame == heroSprite.getFrameCount() - 1) {
                    heroSprite.setPosition(494, 291);
                    step = 8;
                }
                break;
            case 8:
                drawTap(g);
                scrollByDelta(-STORY_SCROLL_STEP, Config.scrollBound);
                heroSprite.draw(g);
                heroSprite.nextFrame();
                if (heroSprite.frame == heroSprite.getFrameCount() - 1) {
                    // Hiding the hero here keeps step 5's draw from showing it again in later
                    // steps.
                    heroSprite.visible = false;
                    step = 9;
                }
                break;
            case 9:
                if (!playOrWait(g, 9))
                    return;
                break;
            case 10:
                drawTap(g);
                if (tickWait(slotCount))
                    step = -10;
                break;
            case 11:
                scrollByDelta(-STORY_SCROLL_STEP, Config.scrollBound);
                if (isSpriteFinished(1)) {
                    setFrameLink(1, 0, 528, 230);
                    step = 12;
                }
                break;
            case 12:
                scrollByDelta(-STORY_SCROLL_STEP, Config.scrollBound);
                if (isSpriteFinished(1)) {
                    setActorVisibleAt(1, 0, false);
                    step = 13;
                }
                break;
            // Pauses for dialogWidth ticks. Step 14 is skipped, so the stage goes straight to 15.
            case 13:
                if (tickWait(dialogWidth))
                    step = 15;
                break;
            case 15:
                if (!playOrWait(g, 10))
                    return;
                break;
            case 16:
                if (drawEffectNodes(g, new int[]{0, 1}))
                    step = 17;
                break;
            case 17:
                // The talk frames for entries 1 and 2 are set only after every effect sprite has
                // finished.
                if (drawEffectSprites(g, new int[]{7, 8, 9})) {
                    setStepFrame(1, 12);
                    setStepFrame(2, 12);
                    step = 18;
                }
                break;
            case 18:
                scrollVertical(-110);
                if (scrollVertical(-110))
                    step = 19;
                break;
            case 19:
                if (drawTalkEntry(g))
                    step = 20;
                break;
            // Stays on this step until confirm is pressed. Resources are released before the fade
            // is registered.
            case 20:
                if (RandomUtil.confirmPressed(g)) {
                    releaseXgSprite();
                    Game.registerFade(2, 1);
                }
                break;
        }
    }

    /**
     * Sets up the second stage. Sprite 3 is loaded and placed but starts hidden.
     */
    private void loadStageTwo() {
        refreshView(0, 0);
        loadSprites(spritePaths(43, 1));
        moveActor(1, 292, 217, 5);
        moveActor(2, 332, 217, 5);
        moveActor(3, 312, 172, 4);
        createHeadSprites(new int[]{0, 2});
        setSpriteVisible(3, false);
    }

    private void updateStageTwo(Graphics g) {
        switch (step) {
            case 0:
                if (!playOrWait(g, 5))
                    return;
                step = 1;
                break;
            case 1:
                setStepFrame(1, 5);
                setStepFrame(2, 5);
                setPosY(1, 0);
                step = 2;
                break;
            case 2:
                if (!playOrWait(g, 8))
                    return;
                step = 3;
                break;
            case 3:
                setStepFrame(1, 6);
                setStepFrame(2, 7);
                setPosY(2, 6);
                setPosY(1, 6);
                step = 4;
                break;
            case 4:
                if (drawTalkEntry(g))
                    step = 5;
                break;
            // On confirm, the view and actor 1 are reset and the guide sprite of scene 1 is shown
            // before storyDone is flagged.
            case 5:
                if (RandomUtil.confirmPressed(g)) {
                    refreshView(0, -8);
                    setStepFrame(1, 4);
                    setActorPos(1, 320, 236);
                    Game.storyManager.scenes[1].guideSprite.visible = true;
                    Game.storyDone = true;
                }
                break;
        }
    }

    /**
     * The view is shifted 376 up so the actors placed near y = 600 are on screen. The narration
     * line is shown in narration mode.
     */
    private void loadStageThree() {
        refreshView(0, -376);
        loadSprites(spritePaths(41, 1));
        moveActor(1, 110, 627, 5);
        moveActor(2, 150, 627, 5);
        moveActor(3, 130, 607, 4);
        setPosY(1, 2);
        createHeadSprites(new int[]{0, 2});
        setTextLines(new String[]{"半月后……"}, 160);
        Game.narrationMode = true;
    }

    private void updateStageThree(Graphics g) {
        switch (step) {
            // Holds for dialogWidth ticks before returning to positive step 16. It is reached from
            // step 15.
            case -16:
                if (!tickWait(dialogWidth))
                    return;
                step = 16;
                break;
            // Waits for the horizontal scroll back to 0 before the effect sprites run in step 3.
            case -2:
                scrollHorizontal(0);
                if (scrollHorizontal(0))
                    step = 3;
                break;
            case 0:
                if (!playOrWait(g, 2))
                    return;
                break;
            case 1:
                if (drawEffectNodes(g, new int[]{-1, -2}))
                {
                    setActorPos(1, 338, 214);
                    setActorPos(2, 363, 234);
                    step = -2;
                }
                break;
            case 3:
                if (drawEffectSprites(g, new int[]{-1, -2})) {
                    setStepFrame(3, 7);
                    step = 4;
                }
                break;
            case 4:
                if (!playOrWait(g, 5))
                    return;
                break;
            case 5:
                drawTap(g);
                if (tickWait(slotCount)) {
                    step = 6;
                }
                break;
            case 6:
                if (!playOrWait(g, 6))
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
                    step = 11;
                }
                break;
            case 11:
                if (drawEffectSprites(g, new int[]{-1, -2, -3}))
                {
                    step = 12;
                }
                break;
            case 12:
                drawTap(g);
                if (tickWait(slotCount)) {
                    setActorFrameDirect(0, 3);
                    setActorVisibleFlag(0, true);
                    step = 14;
                }
                break;
            case 14:
                drawTap(g);
                // This stage scrolls with the faster step of 29 per call instead of 20.
                scrollByDelta(-STORY_SCROLL_STEP_FAST, Config.scrollBound);
                if (Game.stage.actors[0].frame == Game.stage.actors[0].getFrameCount() - 1) {
                    setActorFrameDirect(0, 4);
                    step = 15;
                }
                break;
            case 15:
                drawTap(g);
                scrollByDelta(-STORY_SCROLL_STEP_FAST, Config.scrollBound);
                // After dialogHeight ticks, control passes to -16 for the second wait.
                if (tickWait(dialogHeight))
                    step = -16;
                break;
            case 16:
                if (!playOrWait(g, 7))
                    return;
                break;
            case 17:
                // Only actor 100's result decides whether to advance. Actors 101 and 102 are just
                // kept ticking alongside it.
                setActorAnimation(101, 0);
                setActorAnimation(102, 0);
                if (setActorAnimation(100, 0)) {
                    setPosX(1, -2);
                    setPosY(1, 0);
                    setPosY(2, 0);
                    step = 18;
                }
                break;
            case 18:
                if (drawTalkEntry(g))
                    step = 19;
                break;
            case 19:
                drawFadeTransition(g);
                break;
        }
    }

    private void loadStageFour() {
        refreshView(0, 0);
        loadSprites(spritePaths(39, 1));
        moveActor(1, 269, 218, 5);
        moveActor(2, 244, 238, 5);
        moveActor(3, 294, 238, 5);
        setActorY(1, 4);
        setActorY(3, 4);
        createHeadSprites(new int[]{0, 3});
        startEffect("cx");
    }

    /**
     * Holds in step 1 until confirm is pressed, then places actor 1 and marks the story done.
     */
    private void updateStageFour(Graphics g) {
        switch (step) {
            case 0:
                if (drawTalkEntry(g))
                    step = 1;
                break;
            case 1:
                if (!RandomUtil.confirmPressed(g))
                    return;
                setActorPos(1, 330, 209);
                setStepFrame(1, 5);
                Game.storyDone = true;
                break;
        }

    }

    private void loadStageFive() {
        refreshView(0, 0);
        loadSprites(spritePaths(40, 2));
        moveActor(1, 269, 218, 5);
        moveActor(2, 244, 238, 5);
        moveActor(3, 294, 238, 5);
        createHeadSprites(new int[]{0, 2, 3});
        startEffect("cx");
    }

    private void updateStageFive(Graphics g) {
        switch (step) {
            case 0:
                if (!playOrWait(g, 1))
                    return;
                break;
            case 1:
                setActorFrameDirect(0, 4);
                step = 3;
                break;
            case 3:
                drawTap(g);
                // Scrolls with the slow step of 5 per call while actor 0 plays its animation 4.
                scrollByDelta(-STORY_SCROLL_STEP_SKIP, Config.scrollBound);
                if (Game.stage.actors[0].frame == Game.stage.actors[0].getFrameCount() - 1) {
                    setActorFrameDirect(0, 5);
                    step = 4;
                }
                break;
            case 4:
                setActorAnimation(102, 0);
                setActorAnimation(101, 0);
                if (setActorAnimation(100, 0)) {
                    step = 5;
                }
                break;
            case 5:
                if (drawTalkEntry(g))
                    step = 6;
                break;
            case 6:
                drawFadeTransition(g);
                break;
        }
    }

    /**
     * The frame tables pair an index with x,y points. Entry 1 has two points, (245, 213) and (385,
     * 213), and each point has one flag.
     */
    private void clearTalk() {
        refreshView(0, -5);
        loadSprites(spritePaths(78, 1));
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
     * Only step 16 draws and advances the hint panel.
     */
    private void updateMagic(Graphics g) {
        if (step == 16) {
            hintPanel.draw(g);
            hintPanel.nextFrame();
        }
    }

    private void loadStageSeven() {
        refreshView(0, -8);
        loadSprites(spritePaths(74, 5));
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
     * Drops the first six entries from each of the three lists of rows 0 and 1. removeElementAt(0)
     * needs six elements in each list to be present.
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
            // -1 marks an empty slot, so only filled slots are cleared.
            if (LayerMap.slots[0][i] != -1) {
                LayerMap.clearSlot(0, i);
            }
        }
        for (int i = 0; i < 5; i++) {
            if (LayerMap.slots[1][i] != -1) {
                LayerMap.clearSlot(1, i);
            }
        }

        // Keys 18 and 24 differ between the two groups. 42, 48, 54 and 60 are sent to both.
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
        // Both extraB values are saved before setup and passed back as its last argument, so they
        // survive the reset.
        offsetY = ActorStats.extraB[0];
        delayFrames = ActorStats.extraB[1];

        ActorStats.setup(0, 1, 380, 130, 90, 500, 350, 0, 8, 0, 0, 0, 100, 5, 5, 0, 0, offsetY);
        ActorStats.setup(1, 1, 380, 120, 80, 470, 340, 0, 10, 0, 0, 0, 100, 5, 5, 0, 0, delayFrames);
        // Nine level-ups are applied to each of actors 0 and 1 after setup.
        for (int i = 0; i < 9; i++) {
            ActorStats.levelUp(0);
            ActorStats.levelUp(1);
        }
        LayerMap.setSlot(0, 0, 14);
        LayerMap.setSlot(0, 2, 44);
        LayerMap.setSlot(1, 0, 20);
        LayerMap.setSlot(1, 2, 44);
        SkillMenu.equipSkill(0, 0);
        SkillMenu.equipSkill(1, 6);
    }

    /**
     * Raises actor 2 to actor 0's level. If actor 2 is already at that level or above, the loop
     * does nothing.
     */
    private static void advanceTimerTwo() {
        while (ActorStats.getLevel(2) < ActorStats.getLevel(0)) {
            ActorStats.levelUp(2);
        }
        LayerMap.setSlot(2, 0, 26);
        LayerMap.setSlot(2, 2, 44);
        SkillMenu.equipSkill(2, 12);
    }

    /**
     * Levels actor 3 to at least 25, then upgrades its skills 0 and 1 four times each, alternating
     * between them.
     */
    private static void advanceTimerThree() {
        while (ActorStats.getLevel(3) < 25) {
            ActorStats.levelUp(3);
        }
        LayerMap.setSlot(3, 0, 33);
        LayerMap.setSlot(3, 2, 45);
        SkillMenu.equipSkill(3, 18);
        SkillMenu.equipSkill(3, 19);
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
     * Levels actor 2 to 35, then takes and clears its five slots and feeds each taken value back
     * to handleKey.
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

        for (int i = 0; i < 5; i++) {
            if (LayerMap.slots[2][i] != -1) {
                LayerMap.clearSlot(2, i);
            }
        }

        // -2 is the field's initial value and -1 an empty slot. Neither is passed to handleKey.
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
        // New slots are set only after all the old ones are cleared, so the clear loop does not
        // remove them.
        LayerMap.setSlot(2, 0, 28);
        LayerMap.setSlot(2, 2, 46);
    }

    /**
     * Only a star count of exactly 0 (level 40) or 10 (level 50) raises actor 3. Any other count
     * leaves its level unchanged.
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
     * Both sprites share one sheet and differ only by action, 0 for gSpriteA and 1 for the cancel
     * button.
     */
    private void loadResources() {
        panelImage = RandomUtil.loadImage("/other/w1");
        equipIcon = RandomUtil.loadImage("/ui/eq10");

        gSpriteA = new Sprite("/other/g.sprite", "/other/g.png");
        cancelButton = new Sprite("/other/g.sprite", "/other/g.png");
        gSpriteA.setAction(0);
        cancelButton.setAction(1);
    }

    /**
     * Frames are dropped before the sprite reference so nothing still held keeps them alive. Every
     * field is null-checked, so calling this twice is harmless.
     */
    private void releaseResources() {
        if (panelImage != null) {
            panelImage = null;
        }
        if (equipIcon != null) {
            equipIcon = null;
        }
        if (gSpriteA != null) {
            gSpriteA.frames = null;
            gSpriteA = null;
        }
        if (cancelButton != null) {
            cancelButton.frames = null;
            cancelButton = null;
        }
        if (buttonRects != null) {
            for (int i = 0; i < buttonRects.length; i++) {
                buttonRects[i] = null;
            }
            buttonRects = null;
        }
    }

    private static boolean isReady() {
        return true;
    }

    private void loadStageEight() {
        refreshView(0, -8);
        loadSprites(spritePaths(16, 2));
        moveActor(1, 300, 430, 5);
        moveActor(2, 340, 430, 5);
        moveActor(3, 320, 410, 5);
        createHeadSprites(new int[]{0, 2, 1, 6});
    }

    private void loadStageNine() {
        refreshView(0, -373);
        loadSprites(spritePaths(15, 1));
        moveActor(1, 459, 592, 5);
        moveActor(2, 433, 592, 5);
        moveActor(3, 446, 532, 4);
        createHeadSprites(new int[]{0, 2});
        for (int i = 0; i < 4; i++) {
            setActorVisibleFlag(i, true);
        }
        setPosY(3, 2);
    }

    private void loadStageTen() {
        refreshView(0, -376);
        loadSprites(spritePaths(12, 1));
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

    private void loadStageEleven() {
        refreshView(0, -331);
        loadSprites(spritePaths(11, 2));
        moveActor(1, 219, 510, 4);
        moveActor(2, 194, 500, 4);
        setPosY(1, 4);
        setPosY(2, 2);
        createHeadSprites(new int[]{0, 1, 2});
        loadActors(new String[]{"/xg/1"}, new int[][]{{-1, -1}},
                new boolean[]{true});
        // One index followed by five x,y points, with one flag per point.
        copyFrameTables(new int[][]{
                        {0, 114, 476, 132, 561, 205, 574, 278, 561, 296, 476}},
                new boolean[][]{{false, false, false, false, false}});
        hintPanel = new Sprite("/xg/5.sprite", "/xg/5.png");
        hintPanel.setAction(0);
        hintPanel.setPosition(205, 207);
        loadSprites(new String[]{"/xg/2", "/xg/2", "/xg/2"});
        highlight = new Sprite("/npc/66.sprite", "/npc/66.png");
        highlight.setAction(0);
        highlight.visible = false;
        createTapSprite();
        startEffect("cx");
    }

    private void releaseSprites3() {
        // The released flag makes this run only once, and the System.gc() call runs once with it.
        if (!released) {
            if (hintPanel != null) {
                hintPanel.frames = null;
                hintPanel = null;
            }
            if (highlight != null) {
                highlight.frames = null;
                highlight = null;
            }
            if (hotspotPositions != null) {
                hotspotPositions = null;
            }
            System.gc();
            released = true;
        }
    }

    private void loadStageTwelve() {
        refreshView(0, -8);
        loadSprites(spritePaths(9, 4));
        moveActor(1, 335, 223, 7);
        moveActor(2, 305, 223, 7);
        setSpriteVisible(1, false);
        createHeadSprites(new int[]{0, 1, 4});
        loadActors(new String[]{"/xg/1"}, new int[][]{{-1, -1}},
                new boolean[]{true});
        copyFrameTables(new int[][]{{0, 320, 152}},
                new boolean[][]{{false}});
        // Each "/" within a line appears to mark a line break in the displayed text.
        setTextLines(new String[]{"红尘滚滚，仙魔纷纷，/问情何在，唯有真心。",
                "叹世间，/多少英雄……", "宁为风流鬼，/不做无情人。"}, 140);
        createTapSprite();
    }

    private void loadStageThirteen() {
        refreshView(0, 0);
        loadSprites(spritePaths(10, 1));
        moveActor(1, 280, 169, 4);
        moveActor(2, 250, 169, 4);
        setSpriteVisible(1, false);
        setSpriteVisible(2, false);
        createHeadSprites(new int[]{0, 1});
        // This stage also rebuilds equipment, stats and skills for actors 0 and 1 through
        // resetTiles.
        resetTiles();
    }

    private void loadStageFourteen() {
        refreshView(0, -81);
        loadSprites(spritePaths(4, 1));

        moveActor(1, 152, 486, 5);
        moveActor(2, 127, 506, 5);
        createHeadSprites(new int[]{0, 1, 7});
        loadActors(new String[]{"/xg/1"}, new int[][]{{-1, -1}},
                new boolean[]{true});
        copyFrameTables(new int[][]{{0, 151, 243, 151, 317}},
                new boolean[][]{{false, false}});
        loadSprites(new String[]{"/xg/2", "/xg/2", "/xg/2"});
        cursor = new Sprite("/xg/9.sprite", "/xg/9.png");
        cursor.setAction(1);
        // Five x,y points, the same set used for cellRects in stage seventeen.
        cursorPath = new int[][]{{320, 133}, {204, 219}, {436, 219},
                {235, 319}, {405, 319}};
        createTapSprite();
        startEffect("cx");
    }

    private void releaseEffects() {
        if (cursor != null) {
            cursor.frames = null;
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

    private void loadStageFifteen() {
        refreshView(0, -84);
        loadSprites(spritePaths(5, 2));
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

    private void loadStageSixteen() {
        refreshView(0, -40);
        loadSprites(spritePaths(3, 3));
        moveActor(1, 270, 240, 6);
        moveActor(2, 295, 250, 6);
        setPosY(1, 6);
        setPosY(2, 6);
        createHeadSprites(new int[]{0, 1, 12, 8});
        loadActors(new String[]{"/xg/1"}, new int[][]{{299, 255}},
                new boolean[]{false});
        createTapSprite();
        setTextLines(new String[]{"哈哈哈哈"}, 30);
        Game.screen.overlayEnabled = true;
        loadResources();
        startEffect("cx");
    }

    private void loadStageSeventeen() {
        refreshView(0, 0);
        loadSprites(spritePaths(2, 1));

        moveActor(1, 186, 420, 5);
        moveActor(2, 161, 435, 5);
        createHeadSprites(new int[]{0, 1, 5, 12});
        loadSprites(new String[]{"/xg/2", "/xg/2", "/xg/2"});
        loadActors(new String[]{"/xg/1"}, new int[][]{{222, 255}},
                new boolean[]{false});
        backSprite = new Sprite("/xg/9.sprite", "/xg/9.png");
        backSprite.setAction(1);
        cellRects = new int[][]{{320, 133}, {204, 219}, {436, 219}, {235, 319}, {405, 319}};
        startEffect("cx");
        createTapSprite();
    }
}
