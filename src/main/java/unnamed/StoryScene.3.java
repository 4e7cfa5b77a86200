package unnamed;

import com.engine.ui.graphics.Graphics;
import com.engine.ui.graphics.Image;

public final class StoryScene extends StoryScene2 {
    public int clipIndex;
    public int phase;
    public Sprite dialogPanel;
    public Image cgPicture1;
    public Image backgroundImage3;
    public Sprite bianSprite;
    public Sprite bottomBanner;
    public Sprite ddSprite;
    public Sprite choiceMenu;
    public Image centerPile;
    public Image backgroundImage2;
    public Image discardPile;
    public boolean handReady;
    public Sprite markerSprite;
    public Sprite cancelButton;
    public int sceneStage;
    public int offsetY;
    public int timer;
    public int firstChoice = -2;
    public int secondChoice = -2;
    public int thirdChoice = -2;
    public int fourthChoice = -2;
    // Two rows of x/y pairs: row 0 places markerSprite, row 1 places cancelButton
    public int[][] buttonRects = {{346, 28, 323, 71}, {298, 48, 290, 92}};

    private void updateEventSequence(Graphics g) {
        switch (stepIndex) {
            case 0:
                drawScene(g);
                // slotCount is used as the tick count to wait.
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
                drawScene(g);
                scrollByDelta(-20, Config.scrollStep);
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
                // Actors 101 and 102 are also animated, but only actor 100's result decides when
                // to move on.
                if (setActorAnimation(100, 2)) {
                    stepIndex = 5;
                }
                break;
            case 5:
                if (playTransition(g)) {
                    stepIndex = 6;
                }
                break;
            case 6:
                endScene(g);
                break;
        }
    }

    private void enterChoiceScene() {
        refreshView(0, -284);
        setTalkLines(loadTalk(38, 2));
        moveActor(1, 196, 474, 5);
        moveActor(2, 246, 474, 5);
        moveActor(3, 221, 454, 4);
        setPosY(1, 2);
        createHeadSprites(new int[]{0, 1, 2});
    }

    private void updateChoiceScene(Graphics g) {
        switch (stepIndex) {
            case 0:
                if (playOrWait(g, 1)) {
                    stepIndex = 1;
                }
                break;
            case 1:
                setStepFrame(1, 4);
                stepIndex = 2;
                break;
            case 2:
                if (playTransition(g)) {
                    stepIndex = 3;
                }
                break;
            case 3:
                // Confirming here fixes the star count at 10, which selects the 10-star branch in
                // step 10 of updatePhotoScene.
                if (RandomUtil.isConfirmPressed(g)) {
                    ActorStats.stars[0] = 10;
                    game.sceneFinished = true;
                }
                break;
        }
    }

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
        dialogPanel.setAction(0);
        dialogPanel.looping = false;
        startEffect("cx");
        createTapSprite();
    }

    private void updatePhotoScene(Graphics g) {
        switch (stepIndex) {
            case 0:
                // stepIndex is not changed in this case, so the scene stays here until stepIndex
                // is changed by something outside this switch.
                playOrWait(g, 4);
                break;
            case 1:
                if (RandomUtil.isConfirmPressed(g)) {
                    // Input stays locked until the wait in step -2 finishes, so no second confirm
                    // can be taken while the actors are being repositioned.
                    game.inputLocked = true;
                    moveActorAt(0, 320, 201);
                    setActorPos(1, 320, 254);
                    setActorPos(2, 340, 274);
                    setActorPos(3, 300, 274);
                    stepIndex = -2;
                }
                break;
            // Negative step values are intermediate waiting or setup states between the numbered
            // steps. Their order is fixed by the assignments, not by numeric value.
            case -2:
                if (tickWait(slotCount)) {
                    game.inputLocked = false;
                    stepIndex = 2;
                }
                break;
            case 2:
                if (RandomUtil.isKeyReleased(g)) {
                    setSpriteFrame(0, 0);
                    setActorVisibleAt(0, 0, true);
                    stepIndex = 3;
                }
                break;
            case 3:
                drawScene(g);
                if (isSpriteFinished(0)) {
                    setActorVisibleAt(0, 0, false);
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
                // This waits until actor sprite 0 shows its last frame. The check is for equality,
                // so a sprite with zero frames would compare against -1 and never match.
                if (game.actorLayer.sprites[0].frameIndex == game.actorLayer.sprites[0].frameCount() - 1) {
                    setActorVisibleFlag(0, false);
                    setActorVisibleFlag(1, true);
                    stepIndex = 6;
                }
                break;
            case 6:
                playOrWait(g, 6);
                break;
            case -100:
                setStepFrame(1, 7);
                setActorFrameDirect(1, 6);
                setPosY(1, 8);
                setActorY(1, 10);
                stepIndex = -101;
                break;
            case -101:
                if (playOrWait(g, 16)) {
                    // This also adds to delay rather than setting it, so the total depends on
                    // which branch ran earlier.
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
                if (playOrWait(g, 25)) {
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
                if (playOrWait(g, 28)) {
                    stepIndex = 13;
                }
                break;
            case 7:
                walkPlayerUp(1, 220);
                if (walkPlayerUp(1, 220)) {
                    setActorVisibleFlag(1, false);
                    setActorVisible(1, false);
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
                // As in step 5, this advances only when sprite 2 is on exactly its last frame.
                if (game.actorLayer.sprites[2].frameIndex == game.actorLayer.sprites[2].frameCount() - 1) {
                    setActorFrameDirect(2, 1);
                    stepIndex = 9;
                }
                break;
            case 9:
                if (playOrWait(g, 10)) {
                    stepIndex = -10;
                }
                break;
            case -10:
                if (tickWait(slotCount)) {
                    setActorVisibleFlag(2, false);
                    setActorVisibleFlag(1, true);
                    setActorVisible(1, true);
                    stepIndex = -11;
                }
                break;
            case -11:
                if (tickWait(slotCount)) {
                    stepIndex = 10;
                }
                break;
            case 10:
                // Only the values 0 and 10 lead anywhere. With any other star count, stepIndex
                // stays at 10 and the scene waits here indefinitely. updateChoiceScene is one
                // place that sets this value to 10.
                if (ActorStats.getStars(0) == 0) {
                    stepIndex = 11;
                } else if (ActorStats.getStars(0) == 10) {
                    // delay is added to, not assigned, so repeated passes accumulate.
                    delay += 6;
                    stepIndex = 12;
                }
                break;
            case 11:
                if (playOrWait(g, 11)) {
                    stepIndex = -100;
                }
                break;
            case 12:
                if (playOrWait(g, 19)) {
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
                // Actor 3 is also moved each frame, but only actor 2 reaching 239 advances the
                // step.
                if (walkPlayerUp(2, 239)) {
                    stepIndex = 14;
                }
                break;
            case 14:
                if (playTransition(g)) {
                    stepIndex = 15;
                }
                break;
            case 15:
                if (RandomUtil.isConfirmPressed(g)) {
                    // The roster is changed and actor 1 is repositioned before sceneFinished is
                    // set, so the state is complete when the scene ends.
                    game.world.roster.assign(3, 3);
                    setActorPos(1, 320, 205);
                    setStepFrame(1, 4);
                    game.sceneFinished = true;
                }
                break;
        }
    }

    private void releaseDjSprite() {
        if (dialogPanel != null) {
            // The sprite's data is cleared before the field is dropped, so the pixel data can be
            // collected even if another reference to the Sprite object remains.
            dialogPanel.data = null;
            dialogPanel = null;
        }
        // This only requests a collection, and it is requested even when nothing was released.
        System.gc();
    }

    // Closes two black panels from the top and bottom edges; true once they meet
    private boolean wipeInPanels(Graphics g) {
        boolean done = false;
        g.setColor(0);
        // Despite the name, offsetY only grows here, so the top panel slides up off the screen and
        // the bottom panel slides down. Each call moves both by 4 pixels. With a screen height of
        // 320 the limit is 160, which is reached after 40 calls.
        g.fillRect(0, 0 - offsetY, Config.screenWidth, Config.screenHeight >> 1);
        g.fillRect(0, (Config.screenHeight >> 1) + offsetY, Config.screenWidth, Config.screenHeight >> 1);
        offsetY += 4;
        // Clamping to exactly half the height means a later wipeOutPanels call starts from a known
        // value and closes in the same number of steps.
        if (offsetY >= Config.screenHeight >> 1) {
            offsetY = Config.screenHeight >> 1;
            done = true;
        }
        return done;
    }

    private void enterMessageScene() {
        refreshView(0, 0);
        setTalkLines(loadTalk(32, 1));
        // The roster assignments run before the actors are placed, so moveActor sees the updated
        // slots.
        game.world.roster.assign(2, 1);
        game.world.roster.assign(3, 2);
        moveActor(1, 299, 162, 7);
        moveActor(2, 339, 162, 6);
        moveActor(3, 319, 440, 5);
        setPosX(1, -2);
        setPosY(1, 6);
        setPosY(2, 6);
        createHeadSprites(new int[]{0, 1, 2});
        showCaption(new String[]{"数日后……"}, 160);
        // Input is locked on entry. Nothing in this method unlocks it again.
        game.inputLocked = true;
    }

    // Opens the two black panels back towards the screen edges; true once fully open
    private boolean wipeOutPanels(Graphics g) {
        boolean done = false;
        g.setColor(0);
        // offsetY shrinks by 4 per call, so the panels move back towards the middle until they
        // meet at offsetY 0. The same drawing code as wipeInPanels is reused, and only the
        // direction differs.
        g.fillRect(0, 0 - offsetY, Config.screenWidth, Config.screenHeight >> 1);
        g.fillRect(0, (Config.screenHeight >> 1) + offsetY, Config.screenWidth, Config.screenHeight >> 1);
        offsetY -= 4;
        // Clamping to 0 leaves offsetY ready for the next wipeInPanels run.
        if (offsetY <= 0) {
            offsetY = 0;
            done = true;
        }
        return done;
    }

    private void enterSelectionScene() {
        refreshView(0, -8);
        setTalkLines(loadTalk(33, 2));
        moveActor(1, 300, 440, 5);
        moveActor(2, 340, 440, 5);
        moveActor(3, 320, 420, 5);
        createHeadSprites(new int[]{0, 2, 6});
    }

    private void drawScrollingBackdrop(Graphics g) {
        g.setColor(0);
        // The black fill covers the screen height minus 120. With a height of 320 it fills rows
        // 0..199, leaving the bottom strip untouched.
        g.fillRect(0, 0, Config.screenWidth, (Config.screenHeight - 100) - 20);
        // clipIndex is also added here, so the pile bobs together with the marker and cancel
        // sprites.
        g.drawImage(discardPile, 270, clipIndex + 10, 20);
        // Each row of buttonRects holds two x/y pairs, so each sprite is painted twice per frame.
        // For example, markerSprite is drawn at (346, 28 + clipIndex) and (323, 71 + clipIndex).
        for (int i = 0; i < 2; i++) {
            markerSprite.setPosition(buttonRects[0][i * 2], buttonRects[0][i * 2 + 1] + clipIndex);
            markerSprite.paint(g);
            cancelButton.setPosition(buttonRects[1][i * 2], buttonRects[1][i * 2 + 1] + clipIndex);
            cancelButton.paint(g);
        }
        // Both sprites advance their animation once per frame, after both copies are painted, so
        // the two copies always show the same frame.
        markerSprite.update();
        cancelButton.update();
        g.drawImage(backgroundImage2, Config.screenWidth >> 1, 125, 17);
        g.setColor(0x3F3F3F);
        g.fillRect(0, 173, Config.screenWidth, 1);
        g.fillRect(0, 229, Config.screenWidth, 1);
        g.fillRect(0, 320, Config.screenWidth, 1);
        // Bob the offset up and down between 0 and 3
        if (!handReady) {
            // This is a post-increment, so the old value is compared. From 0 the value runs 1, 2,
            // 3, then 3 > 2 sets it to 4 and flips direction. On the way down, 0 < 0 is false, so
            // it passes through -1 before being reset to 0. The real range is therefore -1..4.
            if (clipIndex++ > 2) {
                handReady = true;
            }
        } else if (clipIndex-- < 0) {
            clipIndex = 0;
            handReady = false;
        }
    }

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

    private void enterDialogueOne() {
        refreshView(0, -75);
        setTalkLines(loadTalk(29, 1));
        moveActor(1, 418, 306, 14);
        setPosY(1, 2);
        createHeadSprites(new int[1]);
        String[] paths = {"/xg/12", "/xg/12", "/xg/1"};
        int[][] positions = {{278, 341}, {370, 271}, {419, 325}};
        boolean[] flags = new boolean[3];
        // Only the first two actors get a true flag. The third actor keeps the default false.
        flags[0] = true;
        flags[1] = true;
        loadActors(paths, positions, flags);
        loadSprites(new String[]{"/xg/2"});
        createTapSprite();
        startEffect("cx");
    }

    private void enterDialogueTwo() {
        refreshView(0, -50);
        setTalkLines(loadTalk(28, 1));
        moveActor(1, 353, 473, 5);
        createHeadSprites(new int[1]);
        String[] paths = {"/xg/12", "/xg/12"};
        int[][] positions = {{278, 341}, {370, 271}};
        boolean[] flags = new boolean[2];
        // A fresh boolean array is used, so all flags passed here are false.
        loadActors(paths, positions, flags);
        createTapSprite();
        startEffect("cx");
    }

    private void enterItemScene() {
        refreshView(0, -8);
        setTalkLines(loadTalk(31, 2));
        moveActor(1, 320, 460, 5);
        createHeadSprites(new int[]{0, 6, 10});
        startEffect("cx");
    }

    private void enterResultScene() {
        refreshView(0, 0);
        setTalkLines(loadTalk(30, 1));
        game.world.roster.assign(2, 1);
        moveActor(1, 299, 160, 4);
        moveActor(2, 329, 162, 6);
        setActorVisible(1, false);
        setPosY(2, 6);
        setPosX(1, -2);
        setPosY(1, 5);
        createHeadSprites(new int[]{0, 1});
    }

    private void enterEndingScene() {
        refreshView(0, -376);
        setTalkLines(loadTalk(27, 1));
        moveActor(1, 193, 625, 4);
        setPosY(1, 4);
        setActorVisible(1, false);
        createHeadSprites(new int[1]);
        startEffect("cx");
    }

    private void enterBattleIntro() {
        refreshView(0, -328);
        setTalkLines(loadTalk(23, 1));
        moveActor(1, 225, 476, 4);
        moveActor(2, 200, 456, 4);
        moveActor(3, 250, 456, 4);
        setPosY(1, 5);
        createHeadSprites(new int[]{0, 2, 9});
        // A position of (-1, -1) is passed here, and copyFrameTables then supplies the frame entry
        // with coordinates 225, 554.
        loadActors(new String[]{"/xg/1"}, new int[][]{{-1, -1}}, new boolean[]{true});
        int[][] frameConfig = new int[1][];
        frameConfig[0] = new int[]{0, 225, 554};
        copyFrameTables(frameConfig, new boolean[][]{
                new boolean[1]
        });
        loadSprites(new String[]{"/xg/dj", "/xg/dj", "/xg/dj"});
        createTapSprite();
        startEffect("cx");
        setActorPose(4, 0, true);
        // Slot 3 is released after the actors and sprites are set up. enterRewardScene assigns
        // slot 3 again.
        game.world.roster.release(3);
    }

    private void enterRewardScene() {
        refreshView(0, -328);
        setTalkLines(loadTalk(24, 2));
        game.world.roster.assign(3, 2);
        moveActor(1, 225, 476, 4);
        moveActor(2, 200, 456, 4);
        moveActor(3, 250, 456, 4);
        setPosY(1, 4);
        setPosY(2, 2);
        createHeadSprites(new int[]{0, 1, 2, 9});
        startEffect("cx");
    }

    private void enterOptionsScene() {
        refreshView(0, 0);
        setTalkLines(loadTalk(26, 1));
        moveActor(1, 299, 162, 4);
        moveActor(2, 339, 162, 4);
        moveActor(3, 319, 182, 5);
        setPosY(1, 5);
        createHeadSprites(new int[]{0, 1, 2});
    }

    private void enterRetryScene() {
        refreshView(0, -8);
        setTalkLines(loadTalk(25, 1));
        moveActor(1, 300, 440, 5);
        moveActor(2, 340, 440, 5);
        moveActor(3, 320, 420, 5);
        createHeadSprites(new int[]{0, 2, 6});
    }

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

    private void enterMenuScene() {
        refreshView(0, 0);
        setTalkLines(loadTalk(21, 1));
        moveActor(1, 292, 217, 5);
        moveActor(2, 332, 217, 5);
        moveActor(3, 312, 197, 4);
        setPosY(1, 2);
        createHeadSprites(new int[]{0, 2});
    }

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

    private void enterGiftScene() {
        refreshView(0, -20);
        setTalkLines(loadTalk(19, 1));
        moveActor(1, 333, 215, 4);
        moveActor(2, 308, 235, 5);
        moveActor(3, 358, 235, 5);
        setPosY(1, 5);
        createHeadSprites(new int[]{0, 1, 2});
    }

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

    private void enterFinaleScene() {
        refreshView(0, -372);
        setTalkLines(loadTalk(13, 1));
        moveActor(1, 444, 593, 6);
        moveActor(2, 444, 563, 6);
        moveActor(3, 419, 578, 6);
        setActorVisible(1, false);
        setActorVisible(2, false);
        setActorVisible(3, false);
        createHeadSprites(new int[]{0, 1, 2, 3});
        loadActors(new String[]{"/xg/1", "/xg/4", "/xg/14", "/xg/14"},
                new int[][]{{264, 560}, {264, 545}, {194, 557}, {334, 557}},
                new boolean[4]
        );
        loadSprites(new String[]{"/xg/2", "/xg/2", "/xg/2"});
        createTapSprite();
        startEffect("cx");
    }

    private void releaseSprites() {
        // The image fields are simply dropped. The sprite fields also have their data cleared, as
        // in releaseDjSprite.
        if (cgPicture1 != null) {
            cgPicture1 = null;
        }
        if (backgroundImage3 != null) {
            backgroundImage3 = null;
        }
        if (bianSprite != null) {
            bianSprite.data = null;
            bianSprite = null;
        }
        if (bottomBanner != null) {
            bottomBanner.data = null;
            bottomBanner = null;
        }
        if (ddSprite != null) {
            ddSprite.data = null;
            ddSprite = null;
        }
        if (choiceMenu != null) {
            choiceMenu.data = null;
            choiceMenu = null;
        }
        if (centerPile != null) {
            centerPile = null;
        }
    }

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
        bianSprite.looping = true;
        bianSprite.setAction(0);
        bottomBanner = new Sprite("/other/lian.sprite", "/other/lian.png");
        bottomBanner.setPosition(348, 124);
        ddSprite = new Sprite("/other/dd.sprite", "/other/dd.png");
        ddSprite.setPosition(348, 165);
        centerPile = RandomUtil.loadImage("/other/st");
        choiceMenu = new Sprite("/other/kk.sprite", "/other/kk.png");
        // The four actor flags are turned on only when progress entry 301 is cleared. Otherwise
        // they keep whatever state loadActors gave them.
        if (Progress.isCleared(301)) {
            setActorVisibleFlag(1, true);
            setActorVisibleFlag(2, true);
            setActorVisibleFlag(3, true);
            setActorVisibleFlag(4, true);
        }
    }

    private void enterCreditScene() {
        refreshView(0, -376);
        setTalkLines(loadTalk(17, 1));
        moveActor(1, 355, 773, 5);
        moveActor(2, 330, 793, 5);
        moveActor(3, 380, 793, 5);
        setPosY(1, 4);
        createHeadSprites(new int[]{0, 1, 2});
    }

    private void updateConfirmScene(Graphics g) {
        switch (stepIndex) {
            case 0:
                if (playTransition(g)) {
                    stepIndex = 1;
                }
                break;
            case 1:
                if (RandomUtil.isConfirmPressed(g)) {
                    // The view is reset and actor 1 is placed before the scene is marked finished,
                    // so the next scene starts from this position.
                    refreshView(0, -50);
                    setActorPos(1, 312, 252);
                    setStepFrame(1, 4);
                    game.sceneFinished = true;
                }
                break;
        }
    }

    private void updateMainSequence(Graphics g) {
        switch (stepIndex) {
            case 0:
                walkPlayerUp(2, 252);
                walkPlayerUp(3, 252);
                // Actors 2 and 3 walk too, but only actor 1 reaching 232 advances the step. The
                // other two may still be moving.
                if (walkPlayerUp(1, 232)) {
                    stepIndex = 1;
                }
                break;
            case 1:
                drawScene(g);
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
                scrollByDelta(-20, Config.scrollStep);
                // The coordinate array holds one x/y pair per sprite id in the same order. For
                // example, sprite 1 is at (290, 191).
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
                if (drawEffect(g, new int[][]{{0, 0}, {0, 1}, {1, 0}, {1, 1}, {1, 2}})) {
                    stepIndex = 7;
                }
                break;
            case 7:
                if (drawEffectSprites(g, new int[]{-1, -2, -3})) {
                    stepIndex = 8;
                }
                break;
            case 8:
                playOrWait(g, 1);
                break;
            case 9:
                setActorAnimation(101, 0);
                setActorAnimation(102, 0);
                if (setActorAnimation(100, 0)) {
                    stepIndex = 10;
                }
                break;
            case 10:
                if (playTransition(g)) {
                    stepIndex = 11;
                }
                break;
            case 11:
                endScene(g);
                break;
        }
    }

    private void updateWarningScene(Graphics g) {
        switch (stepIndex) {
            case 0:
                if (playTransition(g)) {
                    stepIndex = 1;
                }
                break;
            case 1:
                if (RandomUtil.isConfirmPressed(g)) {
                    setStepFrame(1, 5);
                    setActorPos(1, 311, 227);
                    game.sceneFinished = true;
                }
                break;
        }
    }
}
