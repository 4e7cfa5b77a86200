package unnamed;

import com.engine.ui.graphics.Graphics;

/**
 * 剧情场景 — 各段剧情过场的初始化与逐帧状态更新。
 */
public final class StoryScene extends StoryScene2 {

    /**
     * Scene-wide counters and sprite handles. They are shared by the setup and update methods
     * below and are not reset by any of them.
     */
    public int progress;
    public int phase;
    public Sprite mainSprite;
    public Sprite backSprite;
    // 坐标网格
    public int[][] cellRects;
    public Sprite helpLabel;
    public int[] cursorSlots;
    public Sprite heroSprite;
    public int sceneId;
    public int waitTicks;
    public int loopCount;
    /**
     * Both step fields start at -2, not 0, so an unset value cannot be mistaken for state 0. The
     * state machines below do use negative step numbers as real states.
     */
    public int nextStep = -2;
    public int pendingStep = -2;

    /**
     * 释放 backSprite 和坐标网格。
     */
    private void releaseSprites4() {
        // Clearing imageData before dropping the reference frees the image buffer even if another
        // object still holds this Sprite. System.gc() below can then reclaim it.
        if (backSprite != null) {
            backSprite.imageData = null;
            backSprite = null;
        }
        // 释放坐标网格
        if (cellRects != null) {
            // Each row is nulled on its own, so the rows become collectable even if the outer
            // array is still referenced elsewhere.
            for (int i = 0; i < cellRects.length; i++) {
                cellRects[i] = null;
            }
            cellRects = null;
        }
        // A collection request after releasing large images. The JVM may treat it as a hint only.
        System.gc();
    }

    private void setupOpening() {
        refreshView(0, 0);

        setTalkLines(loadTalk(1, 2));

        // 初始角色位置
        moveActor(1, 491, 618, 5);
        moveActor(2, 451, 618, 5);
        // Head portrait ids start at index 1, and slot 0 is left at its default 0. The array is
        // always one longer than the number of portraits, so {0,1,5,4} gives three heads.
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
        // cursorSlots gets a copy of the literal table: 18 ints holding nine points. Point k sits
        // at [2k] and [2k+1], so point 3 is (449, 85) at indices 4 and 5.
        this.cursorSlots =  new int[f.length];
        for (int i = 0; i < this.cursorSlots.length; i++) {
            this.cursorSlots[i] = f[i];
        }

    }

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

        // A {-1, -1} position comes with a true flag, while the explicit positions in other scenes
        // come with false. The two are used as pairs throughout this class.
        loadActors(new String[]{"/xg/1", "/xg/11", "/xg/11"}, new int[][]{{-1, -1}, {-1, -1}, {-1, -1}}, new boolean[]{true, true, true});
        // Each frame row is {actor index, x, y, ...}. f0[0] stays at its default 0, so row 0 is
        // {0, 472, 170}. Row i carries its own index i in slot 0.
        int[][] frames = new int[3][];
        int[] f0 = new int[3];
        f0[1] = 472;
        f0[2] = 170;
        frames[0] = f0;
        frames[1] = new int[]{1, 392, 175};
        frames[2] = new int[]{2, 552, 175};
        // Each boolean[] has one entry per (x, y) pair in the matching frame row. Here every row
        // holds one point, so each gets boolean[1].
        copyFrameTables(frames, new boolean[][]{new boolean[1], new boolean[1], new boolean[1]});

        loadSprites(new String[]{"/xg/2", "/xg/2", "/xg/2"});
        prepareStage();

    }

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
        prepareStage();
    }

    private void setupBattleIntro() {
        refreshView(0, -20);

        setTalkLines(loadTalk(66, 1));

        // 初始角色位置 (3个)
        moveActor(1, 470, 239, 13);
        moveActor(2, 445, 259, 13);
        moveActor(3, 495, 259, 13);
        // setPosY is called after moveActor, so it overrides the value set there for actor 3.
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
        copyFrameTables(frames, new boolean[][]{new boolean[1], new boolean[3]});

        this.heroSprite =  new Sprite("/xg/3.sprite","/xg/3.png");
        this.heroSprite.setAnimation(1);
        this.heroSprite.setPosition(408, 174);

        startEffect("cx");

        prepareStage();
    }

    /**
     * 释放 /xg/3 精灵。
     */
    private void releaseXgSprite() {
        if (heroSprite != null) {
            heroSprite.imageData = null;
            heroSprite = null;
        }
        System.gc();
    }

    private void setupShop() {
        refreshView(0, -8);

        setTalkLines(loadTalk(67, 1));

        // Party slot 3 is removed before the actors are moved. Only actors 1 and 2 are placed in
        // this scene.
        Game.world.roster.removeMember(3);
        moveActor(1, 340, 176, 4);
        moveActor(2, 300, 176, 4);
        int[] facs = new int[3];
        facs[1] = 1;
        facs[2] = 4;
        this.createHeadSprites(facs);
        setPosY(1, 6);
        // Hides actor 1's sprite directly through the stage, rather than through
        // setActorVisibleFlag.
        Game.stage.actors[1].sprite.visible =  false;
    }

    private void setupDialogA() {
        refreshView(0, -29);

        setTalkLines(loadTalk(68, 1));

        // Fills roster slot 3 again, the slot setupShop removed, before actor 3 is moved in.
        Game.world.roster.setMember(3, 2);
        // 初始角色位置 (3个)
        moveActor(1, 518, 214, 6);
        moveActor(2, 543, 234, 6);
        moveActor(3, 303, 224, 6);
        int[] facs = new int[3];
        facs[1] = 1;
        facs[2] = 2;
        this.createHeadSprites(facs);
        prepareStage();
        startEffect("cx");
        // Visibility and Y values are set after prepareStage, so prepareStage runs before them.
        setActorVisibleFlag(1, false);
        setPosY(1, 8);
        setPosY(2, 8);
        readSlotsFromLayer();
    }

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

    private void setupTimer() {
        refreshView(0, -5);

        setTalkLines(loadTalk(70, 1));

        moveActor(1, 304, 213, 5);
        moveActor(2, 279, 233, 5);
        moveActor(3, 329, 233, 5);

        int[] facs = new int[2];
        facs[1] = 1;
        this.createHeadSprites(facs);

        prepareStage();
    }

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

        // Explicit start positions come with all-false flags, unlike the {-1, -1} and true pairs
        // used elsewhere.
        loadActors(new String[]{"/xg/12", "/xg/12"}, new int[][]{{189, 199}, {129, 289}}, new boolean[2]);
        prepareStage();

        setPosY(1, 2);
        setPosY(2, 2);
        setPosY(3, 20);
    }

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

    private void clearActors() {
        refreshView(0, -315);

        setTalkLines(loadTalk(81, 1));

        // Slot 3 is removed first, and slot 2 is then set to 3. Swapping these calls changes which
        // member ends up where.
        Game.world.roster.removeMember(3);
        Game.world.roster.setMember(2, 3);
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

        prepareStage();
        startEffect("cx");

        // 经验值 +600
        ActorStats.totalExp += 600;
    }

    /**
     * 按 stepIndex 推进剧情状态机。
     */
    private void updateStateA(Graphics gfx) {
        // The flow is 0→1→2→3→-4→4→5→7→-8→9→10→11→12. Negative cases are intermediate waits
        // between the positive ones.
        switch (stepIndex) {
            case -8:
                if (tickWait(dialogWidth)) {
                    stepIndex = 9;
                }
                break;
            case -4:
                // 等待特效动画播到最后一帧
                if (Game.effectLayer.sprites[2].frame == Game.effectLayer.sprites[2].getFrameCount() - 1) {
                    setActorFrameDirect(2, 0);
                    stepIndex = 4;
                }
                break;
            case 0:
                // Actors 2 and 3 walk on every frame, but only actor 1 reaching y = 228 moves the
                // state on. The others may still be walking when state 1 begins.
                walkPlayerUp(2, 248);
                walkPlayerUp(3, 248);
                if (walkPlayerUp(1, 228)) {
                    stepIndex = 1;
                }
                break;
            case 1:
                if (playOrWait(gfx, 8)) {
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
                scrollByDelta(-5, Config.scrollSpeed);
                if (tickWait(dialogHeight)) {
                    stepIndex = -8;
                }
                break;
            case 9:
                if (playOrWait(gfx, 9)) {
                    stepIndex = 10;
                }
                break;
            case 10:
                // All three animations are driven each frame, but only actor 100's result moves
                // the state on.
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
                // Nothing in this case changes stepIndex, so the machine stays in state 12.
                drawFadeTransition(gfx);
                break;
            default:
        }
    }

    private void releaseEffect() {
        refreshView(0, -5);

        setTalkLines(loadTalk(79, 4));

        moveActor(1, 315, 228, 5);
        moveActor(2, 340, 248, 5);
        moveActor(3, 290, 248, 5);

        // Four slots hold three portraits: 1, 3 and 10.
        int[] facs = new int[4];
        facs[1] = 1;
        facs[2] = 3;
        facs[3] = 10;
        this.createHeadSprites(facs);

        loadActors(new String[]{"/xg/1", "/xg/13", "/npc/59"}, new int[][]{{-1, -1}, {-1, -1}, {-1, -1}}, new boolean[]{true, true, true});
        int[][] frames = new int[3][];
        // Row 0 has three points, (315,193), (315,228) and (340,258), after index 0. That is 7
        // ints, matching boolean[3] below.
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

        prepareStage();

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
        switch (stepIndex) {
            case 0:
                if (drawEffectFrame(gfx, -1)) {
                    stepIndex = 1;
                }
                break;
            case 1:
                // stepIndex is not changed in states 1 and 3. Leaving them depends on a change
                // made outside this switch.
                playOrWait(gfx, 1);
                break;
            case 2:
                if (walkPlayerRight(1, 445)) {
                    setStepFrame(2, 6);
                    stepIndex = 3;
                }
                break;
            case 3:
                playOrWait(gfx, 7);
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
                    Game.textShowing = false;
                    Game.world.resumed = true;
                    // Returns the world to the state saved before the scene. The resumed flag is
                    // set first.
                    Game.world.state = Game.world.savedState;
                }
                break;
            default:
        }
    }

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
        // Row 0 has two points, (315,183) and (315,145). Row 1 is {1, 245, 213, 385, 213}, also
        // two points, so each table is boolean[2].
        int[] f0 = new int[5];
        f0[1] = 315;
        f0[2] = 183;
        f0[3] = 315;
        f0[4] = 145;
        frames[0] = f0;
        frames[1] = new int[]{1, 245, 213, 385, 213};
        copyFrameTables(frames, new boolean[][]{new boolean[2], new boolean[2]});

        prepareStage();
    }

    /**
     * 按 stepIndex 推进剧情状态机，结束后切换场景。
     */
    private void updateStateB(Graphics gfx) {
        // The flow is 0→-1→1→2→3→4→5→-6→-7→6→-10→7→9→10…→20. After 20 the scene switches instead
        // of resuming the saved state.
        switch (stepIndex) {
            case -1:
                if (playOrWait(gfx, 20)) {
                    stepIndex = 1;
                }
                break;
            case 0:
                if (playOrWait(gfx, 3)) {
                    setActorFrameDirect(0, 1);
                    setActorFrameDirect(2, 1);
                    stepIndex = -1;
                }
                break;
            case 1:
                if (drawEffectIndex(gfx, -2)) {
                    // Actor 2 is moved once the effect index finishes and before the frame effect
                    // starts. The second pass puts it back at (344, 228).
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
                if (playOrWait(gfx, 21)) {
                stepIndex = -7;
            }
                break;
            case 6:
                if (playOrWait(gfx, 22)) {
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
                if (playOrWait(gfx, 30)) {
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
                scrollByDelta(0, Config.scrollSpeed);
                // Jumps to frame 11 as soon as frame 4 shows, skipping frames 5 to 10.
                if (actorSprites[1].frame == 4) {
                    setActorFrameDirect(1, 11);
                    stepIndex = 14;
                }
                break;
            case 14:
                scrollByDelta(0, Config.scrollSpeed);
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
                if (playOrWait(gfx, 31)) {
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
                    // textShowing is set before drawTextPage runs in state 20, and it is cleared
                    // again only when the page finishes.
                    Game.textShowing = true;
                    stepIndex = 20;
                }
                break;
            case 20:
                if (drawTextPage(gfx)) {
                    Game.textShowing = false;
                    // Ends this scene by switching to scene 4 with argument 1, rather than
                    // restoring savedState.
                    Game.switchScene(4, 1);
                }
                break;
            default:
        }
    }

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
        prepareStage();
    }

    /**
     * 按 stepIndex 推进剧情状态机，结束后恢复保存的状态。
     */
    private void updateConfrontation(Graphics gfx) {
        // The flow is 0,1,2,4…7,9…15,17,-18,-20,-21,18,-19,19…26. From 14 on, almost every state
        // scrolls by -5 each frame so the view keeps moving without a pause.
        switch (stepIndex) {
            case -21:
                scrollByDelta(-5, Config.scrollSpeed);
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
                scrollByDelta(-5, Config.scrollSpeed);
                setStepFrame(2, 6);
                // Advances on the first frame with no wait. It only fires setStepFrame once
                // between states 18 and 19.
                stepIndex = 19;
                break;
            case -18:
                if (playOrWait(gfx, 25)) {
                    stepIndex = -20;
                }
                break;
            case 0:
                if (playOrWait(gfx, 3)) {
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
                if (playOrWait(gfx, 17)) {
                    stepIndex = 5;
                }
                break;
            case 5:
                if (RandomUtil.fadeOut(gfx)) {
                    Game.textShowing = true;
                    stepIndex = 6;
                }
                break;
            case 6:
                if (drawTextPage(gfx)) {
                    Game.textShowing = false;
                    stepIndex = 7;
                }
                break;
            case 7:
                if (RandomUtil.fadeIn(gfx)) {
                    stepIndex = 9;
                }
                break;
            case 9:
                if (playOrWait(gfx, 18)) {
                    stepIndex = 10;
                }
                break;
            case 10:
                if (walkPlayerUp(1, 208)) {
                    stepIndex = 11;
                }
                break;
            case 11:
                if (playOrWait(gfx, 21)) {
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
                scrollByDelta(-5, Config.scrollSpeed);
                if (actorSprites[1].frame == 4) {
                    setActorFrameDirect(1, 11);
                    stepIndex = 15;
                }
                break;
            case 15:
                scrollByDelta(-5, Config.scrollSpeed);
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
                scrollByDelta(-5, Config.scrollSpeed);
                if (playOrWait(gfx, 45)) {
                    stepIndex = -19;
                }
                break;
            case 19:
                scrollByDelta(-5, Config.scrollSpeed);
                if (drawTalkEntry(gfx)) {
                    setSpriteFrame(0, 0);
                    setActorVisibleAt(0, 2, true);
                    stepIndex = 20;
                }
                break;
            case 20:
                scrollByDelta(-5, Config.scrollSpeed);
                drawTap(gfx);
                if (isSpriteFinished(0)) {
                    setActorVisibleAt(0, 2, false);
                    stepIndex = 21;
                }
                break;
            case 21:
                scrollByDelta(-5, Config.scrollSpeed);
                if (drawTalkEntry(gfx)) {
                    setSpriteFrame(2, 0);
                    setActorVisibleAt(2, 0, true);
                    stepIndex = 22;
                }
                break;
            case 22:
                scrollByDelta(-5, Config.scrollSpeed);
                if (isSpriteFinished(2)) {
                    setSpriteVisible(3, false);
                    setSpriteFrame(2, 1);
                    stepIndex = 23;
                }
                break;
            case 23:
                scrollByDelta(-5, Config.scrollSpeed);
                if (isSpriteFinished(2)) {
                    setActorVisibleAt(2, 0, false);
                    stepIndex = 24;
                }
                break;
            case 24:
                scrollByDelta(-5, Config.scrollSpeed);
                if (tickWait(dialogWidth)) {
                    stepIndex = 25;
                }
                break;
            case 25:
                scrollByDelta(-5, Config.scrollSpeed);
                if (RandomUtil.fadeOut(gfx)) {
                    // The pages are set before textShowing is turned on, so state 26 draws these
                    // lines and not earlier ones.
                    setTextLines(new String[]{
                            "那一日，/整个天地之间都回荡着让人震撼的轰鸣。/如同将死的神，发出绝望的怒吼。",
                            "然而只有少数几个人明白……/从这一刻开始……/人伪装神的时代，/真正结束了。",
                    }, 140);
                    Game.textShowing = true;
                    stepIndex = 26;
                }
                break;
            case 26:
                // 剧情结束，恢复保存的状态
                if (drawTextPage(gfx)) {
                    Game.textShowing = false;
                    // Restores the world state saved before the scene, the same way updateState
                    // does.
                    Game.world.resumed = true;
                    Game.world.state = Game.world.savedState;
                }
                break;
            default:
        }
    }

    private void setupGathering() {
        refreshView(0, -5);

        setTalkLines(loadTalk(77, 3));

        // 初始角色位置 (3个)
        moveActor(1, 190, 205, 13);
        moveActor(2, 165, 225, 5);
        moveActor(3, 215, 225, 5);
        // Five slots hold four portraits. Slot 0 stays 0 as in every setup.
        int[] facs = new int[5];
        facs[1] = 1;
        facs[2] = 2;
        facs[3] = 3;
        facs[4] = 6;
        this.createHeadSprites(facs);

        loadActors(new String[]{"/xg/1", "/xg/1"}, new int[][]{{190, 150}, {190, 219}}, new boolean[2]);
        loadSprites(new String[]{"/xg/2", "/xg/2", "/xg/2"});
        startEffect("cx");
        prepareStage();
    }

}
