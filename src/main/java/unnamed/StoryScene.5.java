package unnamed;

import com.engine.ui.graphics.Graphics;

public final class StoryScene extends StoryScene2 {
    public int offsetY;
    public int stageIndex;
    public Sprite guideSprite;
    public Sprite hintPanel;
    public Sprite highlight;
    public Sprite cursor;
    // x/y pairs where the cursor sprite is stamped during the stage three fade
    public int[][] cursorPoints;
    public int delay;
    public int waitTicks;
    // x/y pairs where the highlight sprite is stamped
    public int[] highlightPoints = {219, 616, 259, 566, 321, 566, 361, 616};
    public int lastAnimB = -2;
    public int hideY = -2;
    public int lastActionId = -2;
    public int lastTargetId = -2;

    private void runStage(Graphics g) {
        if (this.introPhase > 12 && this.highlight != null) {
            if (!this.highlight.isVisible) {
                this.highlight.isVisible = true;
            }

            for(int i = 0; i < this.highlightPoints.length; i += 2) {
                this.highlight.setPosition(this.highlightPoints[i] - 85, this.highlightPoints[i + 1] - 361);
                this.highlight.draw(g);
            }

            this.highlight.nextFrame();
        }

        switch (this.introPhase) {
            case -1:
                if (tickWait(slotCount)) {
                    introPhase = 1;
                }
                break;
            case 0:
                if (this.drawEffectSprites(g, new int[]{0, 1, 2, 3, 4})) {
                    introPhase = -1;
                }
                break;
            case 1:
                if (playOrWait(g, 15)) {
                    introPhase = 2;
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
                    introPhase = 3;
                }
                break;
            case 3:
                this.drawTap(g);
                if (this.tickWait(slotCount)) {
                    this.introPhase = 4;
                }
                break;
            case 4:
                if (drawEffectNodes(g, new int[]{-1, -2})) {
                    setActorPos(1, 217, 610);
                    setActorPos(2, 192, 620);
                    this.setStepFrame(1, 5);
                    this.setStepFrame(2, 5);
                    this.introPhase = 5;
                }
                break;
            case 5:
                if (isReady()) {
                    introPhase = 6;
                }
                break;
            case 6:
                this.scrollByDelta(-331, Config.scrollSpeed);
                if (playSpriteGroup(g, new int[]{0, 1, 2}, new int[]{225, 178, 190, 223, 261, 223}, false, 4)) {
                    introPhase = 7;
                }
                break;
            case 7:
                if (isReady()) {
                    introPhase = 8;
                }
                break;
            case 8:
                if (drawEffectSprites(g, new int[]{-1, -2})) {
                    introPhase = 9;
                }
                break;
            case 9:
                if (this.drawEffectSprites(g, new int[]{0, 1, 2, 3, 4})) {
                    this.introPhase = 10;
                }
                break;
            case 10:
                if (this.tickWait(this.slotCount)) {
                    this.introPhase = 11;
                }
                break;
            case 11:
                if (this.setActorAnimation(0, 1)) {
                    setActorY(0, 16);
                    introPhase = 12;
                }
                break;
            case 12:
                if (playOrWait(g, 16)) {
                    setActorFrameDirect(1, 10);
                    setActorFrameDirect(4, 10);
                    setActorFrameDirect(2, 11);
                    setActorFrameDirect(3, 12);
                    introPhase = 13;
                }
                break;
            case 13:
                if (this.tickWait(this.dialogHeight)) {
                    this.setSpriteFrame(0, 0);

                    for(int i = 0; i < 5; ++i) {
                        setActorVisibleAt(0, i, true);
                    }

                    this.introPhase = 14;
                }
                break;
            case 14:
                this.drawTap(g);
                if (this.isSpriteFinished(0)) {
                    for(int i = 0; i < 5; ++i) {
                        setActorVisibleAt(0, i, false);
                    }

                    this.introPhase = 15;
                }
                break;
            case 15:
                if (isReady()) {
                    this.hintPanel.isVisible = true;
                    this.introPhase = 16;
                }
                break;
            case 16:
                this.drawTap(g);
                this.scrollByDelta(-331, Config.scrollSpeed);
                if (this.tickWait(30)) {
                    setActorFrameDirect(5, 3);
                    setActorVisibleFlag(5, true);
                    this.introPhase = 18;
                }
                break;
            case 18:
                this.scrollByDelta(-331, Config.scrollSpeed);
                this.drawTap(g);
                if (game.assets.actors[5].frame == game.assets.actors[5].getFrameCount() - 1) {
                    setActorFrameDirect(5, 4);
                    this.introPhase = 19;
                }
                break;
            case 19:
                this.scrollByDelta(-331, Config.scrollSpeed);
                this.drawTap(g);
                if (this.tickWait(this.dialogHeight)) {
                    this.introPhase = 20;
                }
                break;
            case 20:
                if (this.tickWait(this.dialogWidth)) {
                    introPhase = 21;
                }
                break;
            case 21:
                if (playOrWait(g, 17)) {
                    introPhase = 22;
                }
                break;
            case 22:
                setActorAnimation(101, 0);
                if (setActorAnimation(100, 0)) {
                    setPosY(1, 2);
                    this.introPhase = 23;
                }
                break;
            case 23:
                if (drawTalkEntry(g)) {
                    introPhase = 24;
                }
                break;
            case 24:
                drawFadeTransition(g);
                this.releaseSprites3();
                break;
            default:
                break;
        }

    }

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

    private void runStageOne(Graphics g) {
        switch (this.introPhase) {
            case -10:
                if (this.tickWait(2)) {
                    setActorFrameDirect(0, 0);
                    setActorPose(0, 0, true);
                    setActorPose(0, 1, true);
                    this.introPhase = 10;
                }
                break;
            case -7:
                if (tickWait(2)) {
                    this.setSpriteFrame(0, 1);
                    setActorVisibleAt(0, 0, true);
                    introPhase = 6;
                }
                break;
            case -6:
                if (isSpriteFinished(0)) {
                    setActorVisibleAt(0, 0, false);
                    this.setFrameLink(0, 0, 305, 243);
                    introPhase = -7;
                }
                break;
            case -4:
                setPosY(1, 0);
                setPosY(2, 0);
                this.setStepFrame(1, 5);
                this.setStepFrame(2, 5);
                introPhase = 4;
                break;
            case 0:
                if (tickWait(dialogHeight)) {
                    this.setSpriteVisible(1, true);
                    setActorPose(1, 0, false);
                    introPhase = 1;
                }
                break;
            case 1:
                if (tickWait(this.dialogWidth)) {
                    this.setStepFrame(1, 4);
                    introPhase = 2;
                }
                break;
            case 2:
                if (tickWait(dialogWidth)) {
                    this.setStepFrame(1, 6);
                    setPosY(1, 7);
                    setPosY(2, 8);
                    introPhase = 3;
                }
                break;
            case 3:
                if (this.playOrWait(g, 3)) {
                    introPhase = -4;
                }
                break;
            case 4:
                if (playOrWait(g, 38)) {
                    this.setSpriteFrame(0, 0);
                    setActorVisibleAt(0, 0, true);
                    introPhase = 5;
                }
                break;
            case 5:
                drawTap(g);
                if (isSpriteFinished(0)) {
                    this.setSpriteFrame(0, 1);
                    setFrameLink(0, 0, 335, 243);
                    introPhase = -6;
                }
                break;
            case 6:
                if (isSpriteFinished(0)) {
                    setActorVisibleAt(0, 0, false);
                    introPhase = 7;
                }
                break;
            case 7:
                if (tickWait(dialogWidth)) {
                    introPhase = 8;
                }
                break;
            case 8:
                if (playOrWait(g, 44)) {
                    this.setSpriteFrame(0, 0);
                    this.setFrameLink(0, 0, 320, 152);
                    setActorVisibleAt(0, 0, true);
                    introPhase = 9;
                }
                break;
            case 9:
                drawTap(g);
                if (isSpriteFinished(0)) {
                    setActorVisibleAt(0, 0, false);
                    introPhase = -10;
                }
                break;
            case 10:
                if (game.assets.actors[0].frame == game.assets.actors[0].getFrameCount() - 1) {
                    setActorFrameDirect(0, 1);
                    this.setSpriteVisible(1, false);
                    this.setSpriteVisible(2, false);
                    introPhase = 11;
                }
                break;
            case 11:
                if (game.assets.actors[0].frame == game.assets.actors[0].getFrameCount() - 1) {
                    setActorPose(0, 0, false);
                    setActorPose(0, 1, false);
                    introPhase = 12;
                }
                break;
            case 12:
                if (this.tickWait(slotCount)) {
                    introPhase = 13;
                }
                break;
            case 13:
                if (RandomUtil.drawWaitPrompt(g)) {
                    game.textPageActive = true;
                    introPhase = 14;
                }
                break;
            case 14:
                if (this.drawTextPage(g)) {
                    this.setSpriteVisible(1, true);
                    this.setSpriteVisible(2, true);
                    game.textPageActive = false;
                    game.switchScene(13, 1);
                }
                break;
            default:
                break;
        }

    }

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

    private void runStageTwo(Graphics g) {
        switch (this.introPhase) {
            case 0:
                if (this.tickWait(dialogWidth)) {
                    setActorFrameDirect(2, 0);
                    setActorPose(2, 0, true);
                    setActorPose(2, 1, true);
                    this.introPhase = 1;
                }
                break;
            case 1:
                if (game.assets.actors[2].frame == game.assets.actors[2].getFrameCount() - 1) {
                    setActorFrameDirect(2, 1);
                    setActorPose(0, 0, true);
                    setActorPose(1, 0, true);
                    this.introPhase = 2;
                }
                break;
            case 2:
                if (game.assets.actors[2].frame == game.assets.actors[2].getFrameCount() - 1) {
                    setActorPose(2, 0, false);
                    setActorPose(2, 1, false);
                    this.introPhase = 3;
                }
                break;
            case 3:
                if (this.tickWait(this.dialogWidth)) {
                    setActorFrameDirect(1, 7);
                    setActorFrameDirect(0, 6);
                    this.introPhase = 4;
                }
                break;
            case 4:
                if (this.drawTalkEntry(g)) {
                    this.introPhase = 5;
                }
                break;
            case 5:
                if (RandomUtil.drawWaitPrompt(g)) {
                    this.setSpriteVisible(1, true);
                    this.setSpriteVisible(2, true);
                    this.refreshView(0, 0);
                    setActorPos(1, 296, 198);
                    game.sceneFinished = true;
                }
                break;
            default:
                break;
        }

    }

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

    private void runStageThree(Graphics g) {
        switch (this.introPhase) {
            case -28:
                g.setColor(0);
                g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);

                for(int i = 0; i < this.cursorPoints.length; ++i) {
                    this.cursor.setPosition(this.cursorPoints[i][0], this.cursorPoints[i][1]);
                    this.cursor.draw(g);
                }

                this.cursor.nextFrame();
                game.assets.actors[4].draw(g);
                if (this.cursor.frame == this.cursor.getFrameCount() - 1) {
                    this.introPhase = 28;
                }
                break;
            case -23:
                if (drawEffectIndex(g, -1)) {
                    introPhase = 23;
                }
                break;
            case -21:
                if (this.tickWait(this.dialogWidth)) {
                    this.introPhase = 21;
                }
                break;
            case -19:
                this.moveCamera(0, -5);
                if (this.moveCamera(0, -5)) {
                    setActorPose(1, 0, true);
                    this.introPhase = 20;
                }
                break;
            case -9:
                if (this.tickWait(this.slotCount)) {
                    this.introPhase = 9;
                }
                break;
            case 0:
                this.walkPlayerUp(2, 320);
                this.walkPlayerUp(2, 320);
                this.walkPlayerUp(1, 300);
                if (this.walkPlayerUp(1, 300)) {
                    this.introPhase = 1;
                }
                break;
            case 1:
                if (setActorAnimation(100, 0)) {
                    this.introPhase = 2;
                }
                break;
            case 2:
                if (playOrWait(g, 1)) {
                    this.setSpriteFrame(0, 0);
                    setActorVisibleAt(0, 0, true);
                    setActorVisibleAt(0, 1, true);
                    this.introPhase = 3;
                }
                break;
            case 3:
                this.drawTap(g);
                if (isSpriteFinished(0)) {
                    setActorVisibleAt(0, 0, false);
                    setActorVisibleAt(0, 1, false);
                    setFrameLink(0, 0, 152, 239);
                    this.introPhase = 4;
                }
                break;
            case 4:
                if (drawEffectNodes(g, new int[]{-1, 3})) {
                    this.introPhase = 5;
                }
                break;
            case 5:
                if (isReady()) {
                    this.introPhase = 6;
                }
                break;
            case 6:
                this.scrollByDelta(-81, Config.scrollSpeed);
                if (this.playSpriteGroup(g, new int[]{0, 1, 2}, new int[]{149, 124, 115, 158, 181, 172}, false, 4)) {
                    this.introPhase = 7;
                }
                break;
            case 7:
                if (this.isReady()) {
                    this.introPhase = 8;
                }
                break;
            case 8:
                if (drawEffectSprites(g, new int[]{-1, 3})) {
                    introPhase = -9;
                }
                break;
            case 9:
                if (this.playOrWait(g, 4)) {
                    setActorFrameDirect(3, 9);
                    setActorY(3, 2);
                    this.introPhase = 10;
                }
                break;
            case 10:
                if (this.tickWait(slotCount)) {
                    this.introPhase = 11;
                }
                break;
            case 11:
                if (this.playOrWait(g, 6)) {
                    this.introPhase = 12;
                }
                break;
            case 12:
                if (this.isReady()) {
                    setActorFrameDirect(3, 10);
                    this.introPhase = 13;
                }
                break;
            case 13:
                if (game.assets.actors[1].frame == game.assets.actors[1].getFrameCount() - 1) {
                    setActorFrameDirect(3, 11);
                    this.introPhase = 14;
                }
                break;
            case 14:
                if (game.assets.actors[1].frame == game.assets.actors[1].getFrameCount() - 1) {
                    setActorFrameDirect(3, 12);
                    this.introPhase = 15;
                }
                break;
            case 15:
                if (this.playOrWait(g, 7)) {
                    this.setSpriteFrame(0, 0);
                    setActorVisibleAt(0, 0, true);
                    this.introPhase = 16;
                }
                break;
            case 16:
                this.drawTap(g);
                if (this.isSpriteFinished(0)) {
                    setActorVisibleAt(0, 0, false);
                    this.setFrameLink(0, 0, 152, 308);
                    this.introPhase = 17;
                }
                break;
            case 17:
                if (this.isReady()) {
                    this.setActorPose(0, 0, true);
                    this.introPhase = -19;
                }
                break;
            case 20:
                drawTap(g);
                scrollByDelta(-5, Config.scrollSpeed);
                if (tickWait(dialogHeight)) {
                    introPhase = -21;
                }
                break;
            case 21:
                if (this.playOrWait(g, 9)) {
                    this.setSpriteFrame(0, 0);
                    this.setActorVisibleAt(0, 0, true);
                    this.introPhase = 22;
                }
                break;
            case 22:
                this.drawTap(g);
                if (this.isSpriteFinished(0)) {
                    this.setActorVisibleAt(0, 0, false);
                    this.introPhase = -23;
                }
                break;
            case 23:
                g.setColor(0);
                g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
                this.setActorFrameDirect(4, 4);
                this.setActorPose(4, 0, true);
                this.introPhase = 24;
                break;
            case 24:
                g.setColor(0);
                g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
                game.assets.actors[4].draw(g);
                if (this.tickWait(20)) {
                    this.setActorFrameDirect(4, 5);
                    this.introPhase = 25;
                    this.introPhase = 25;
                }
                break;
            case 25:
                g.setColor(0);
                g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
                game.assets.actors[4].draw(g);
                if (this.tickWait(20)) {
                    this.setActorFrameDirect(4, 6);
                    this.introPhase = 26;
                }
                break;
            case 26:
                g.setColor(0);
                g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
                game.assets.actors[4].draw(g);
                if (game.assets.actors[4].frame == game.assets.actors[4].getFrameCount() - 1) {
                    this.setActorFrameDirect(4, 7);
                    this.introPhase = 27;
                }
                break;
            case 27:
                g.setColor(0);
                g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);

                for(int i = 0; i < this.cursorPoints.length; ++i) {
                    this.cursor.setPosition(this.cursorPoints[i][0], this.cursorPoints[i][1]);
                    this.cursor.draw(g);
                }

                this.cursor.nextFrame();
                game.assets.actors[4].draw(g);
                if (this.tickWait(30)) {
                    this.introPhase = -28;
                }
                break;
            case 28:
                g.setColor(0);
                g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
                game.assets.actors[4].draw(g);
                if (game.assets.actors[4].frame == game.assets.actors[4].getFrameCount() - 1) {
                    this.setActorFrameDirect(4, 8);
                    this.introPhase = 29;
                }
                break;
            case 29:
                g.setColor(0);
                g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
                game.assets.actors[4].draw(g);
                if (this.tickWait(30)) {
                    this.setActorFrameDirect(4, 1);
                    this.setSpriteVisible(2, false);
                    this.setActorPose(5, 0, true);
                    this.setActorBounds(4, 0, 152, 288);
                    this.introPhase = 31;
                }
                break;
            case 31:
                if (this.tickWait(this.dialogWidth)) {
                    this.introPhase = 32;
                }
                break;
            case 32:
                if (this.drawTalkEntry(g)) {
                    this.releaseEffects();
                    this.introPhase = 33;
                }
                break;
            case 33:
                drawFadeTransition(g);
                break;
            default:
                break;
        }

    }

    private void initStageFour() {
        this.refreshView(0, -57);
        this.setTalkLines(this.loadTalk(50, 2));
        game.party.slots.assign(1, 0);
        game.party.slots.assign(2, 1);
        game.party.slots.assign(3, 3);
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

    private void runStageFour(Graphics g) {
        switch (this.introPhase) {
            case -4:
                this.drawTap(g);
                if (this.tickWait(this.slotCount)) {
                    this.introPhase = 3;
                }
                break;
            case -3:
                if (this.playOrWait(g, 10)) {
                    this.introPhase = -4;
                }
                break;
            case 0:
                if (this.playOrWait(g, 7)) {
                    this.introPhase = 1;
                }
                break;
            case 1:
                if (drawEffectIndex(g, 2)) {
                    this.setActorFrameDirect(4, 0);
                    setActorY(4, 9);
                    this.introPhase = 2;
                }
                break;
            case 2:
                this.scrollVertical(-124);
                if (this.scrollVertical(-124)) {
                    this.introPhase = -3;
                }
                break;
            case 3:
                if (this.playOrWait(g, 11)) {
                    this.setSpriteFrame(0, 0);
                    setSpriteVisibility(0, true);
                    this.introPhase = 4;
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
                    this.introPhase = 6;
                }
                break;
            case 6:
                this.drawTap(g);
                this.scrollByDelta(-124, Config.scrollSpeed);
                if (this.isSpriteFinished(1)) {
                    setSpriteVisibility(1, false);
                    this.setSpriteFrame(2, 0);
                    setSpriteVisibility(2, true);
                    this.introPhase = 7;
                }
                break;
            case 7:
                this.drawTap(g);
                this.scrollByDelta(-124, Config.scrollSpeed);
                if (this.isSpriteFinished(2)) {
                    setSpriteVisibility(2, false);
                    this.setSpriteFrame(3, 0);
                    setSpriteVisibility(3, true);
                    this.introPhase = 8;
                }
                break;
            case 8:
                this.drawTap(g);
                this.scrollByDelta(-124, Config.scrollSpeed);
                if (this.isSpriteFinished(3)) {
                    setSpriteVisibility(3, false);
                    this.introPhase = 9;
                }
                break;
            case 9:
                if (this.playOrWait(g, 11)) {
                    this.introPhase = 10;
                }
                break;
            case 10:
                if (this.walkActorUp(5, 304)) {
                    this.introPhase = 11;
                }
                break;
            case 11:
                if (this.walkActorRight(5, 135)) {
                    setActorY(5, 8);
                    this.introPhase = 12;
                }
                break;
            case 12:
                if (this.drawTalkEntry(g)) {
                    this.introPhase = 13;
                }
                break;
            case 13:
                if (RandomUtil.drawWaitPrompt(g)) {
                    this.setSpriteVisible(1, true);
                    this.setSpriteVisible(2, true);
                    Progress.chapter = 15;
                    game.switchScene(2, 1);
                }
                break;
            default:
                break;
        }

    }

    private void initStageFive() {
        this.refreshView(0, -57);
        this.setTalkLines(this.loadTalk(47, 3));
        game.party.slots.assign(3, 3);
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
        game.sceneManager.scenes[0].guideSprite.isVisible = false;
    }
}
