/*
 * Plays a two-part map intro as a stage machine that advances inside paint, which clears the
 * screen to black each frame and then draws by stage. Stage 0 reveals wipeImageA row by row over
 * mapImageA, stage 1 shows the result with the animated sprite, and stage 2 fades it out. Stage 3
 * waits, stage 4 fades mapImageB in, stages 5 to 7 repeat the reveal, hold and fade with the
 * second image set, and stage 8 asks the game to switch to mapState. onPointer is the only way out
 * of stages 1 and 6, and it can also cut a reveal short. update drops every image, the sprite and
 * both rect tables that paint reads in stages 0 to 7, so it belongs after the intro has ended.
 */
package unnamed;

import com.engine.ui.graphics.Graphics;
import com.engine.ui.graphics.Image;

// ============================================================================
// 开场动画
// ============================================================================

public final class MapIntroScene extends SubScreen {
    /**
     * Pixel width of the row being revealed in stages 0 and 5, and the frame counter for the pause
     * in stage 3.
     */
    public int frameTick;
    public int stage;
    /**
     * Row of the wipe table being revealed, 0 to 4; it reaches 5 only as the stage changes.
     */
    public int rowIndex;
    public int[][] wipeRectsB;
    public int[][] wipeRectsA;
    public int mapX;
    public int mapY;
    public int mapX2;
    public int mapY2;
    public int heroX;
    public int heroY;
    public int heroX2;
    public int heroY2;
    public int offsetY;
    public Image mapImageA;
    public Image mapImageB;
    public Image wipeImageA;
    public Image wipeImageB;
    public Sprite alSprite;

    public MapIntroScene(StartScreen2 startScreen) {
        super(startScreen);
        this.frameTick = 0;
        this.rowIndex = 0;
        // each row: clip x, clip y, row width to reveal
        this.wipeRectsA = (new int[][] {
            {
                208, 220, 224
            }, {
                183, 245, 273
            }, {
                234, 270, 174
            }, {
                269, 295, 116
            }, {
                255, 320, 129
            }
        });
        // Same layout as wipeRectsA, used in stage 5. The clip y values step by 25, which matches
        // the 25-pixel row height used in paint.
        this.wipeRectsB = (new int[][] {
            {
                207, 220, 225
            }, {
                208, 245, 224
            }, {
                231, 270, 190
            }, {
                183, 295, 273
            }, {
                233, 320, 175
            }
        });
        this.mapX = 0;
        this.mapY = 3;
        this.mapX2 = 0;
        this.mapY2 = 11;
        // Top-left corner of the wipe image; the first clip y, 220, equals heroY, so the reveal
        // starts at the image's top edge.
        this.heroX = 183;
        this.heroY = 220;
        this.heroX2 = 183;
        this.heroY2 = 220;
        this.mapImageA = RandomUtil.loadImage("/bigmap/bigmap1");
        this.mapImageB = RandomUtil.loadImage("/bigmap/bigmap2");
        this.wipeImageA = RandomUtil.loadImage("/bigmap/w1");
        this.wipeImageB = RandomUtil.loadImage("/bigmap/w2");
        this.alSprite = new Sprite("/other/al.sprite", "/other/al.png");
        this.alSprite.setAnimation(0);
        this.alSprite.visible = true;
        // The sprite is drawn and animated only in stages 1, 2, 6 and 7.
        this.alSprite.setPosition(560, 330);
        startScreen.sound.play("mj1", true);
    }

    @Override
    public final void update() {
        if (mapImageA != null) {
            mapImageA = null;
        }
        if (mapImageB != null)
            mapImageB = null;
        if (wipeImageA != null)
            wipeImageA = null;
        if (wipeImageB != null)
            wipeImageB = null;
        if (alSprite != null) {
            alSprite.image = null;
            alSprite = null;
        }
        if (wipeRectsA != null) {
            for (int i = 0; i < wipeRectsA.length; i++) {
                wipeRectsA[i] = null;
            }
            wipeRectsA = null;
        }
        if (wipeRectsB != null) {
            for (int j = 0; j < wipeRectsB.length; j++) {
                wipeRectsB[j] = null;
            }
            wipeRectsB = null;
        }
    }

    @Override
    public final void onPointer(int i, int j) {
        // A press with both coordinates above zero advances the stage. In stage 0 or 5 it skips
        // the rest of the reveal; in stage 1 or 6 it starts the fade. Presses in other stages are
        // ignored.
        switch (stage) {
        default:
            break;

        case 0: // '\0'
        case 5: // '\005'
            if (i > 0 && j > 0) {
                stage++;
            }
            break;

        case 1: // '\001'
        case 6: // '\006'
            if (i > 0 && j > 0) {
                stage++;
            }
            break;
        }
    }

    @Override
    public final void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
        switch (stage) {
        case 0: // '\0'
            g.setClip(0, 0, Config.screenWidth, Config.screenHeight);
            g.drawImage(mapImageA, mapX, mapY + offsetY, 20);
            // finished rows stay visible, the current row grows by 4 pixels per frame
            g.setClip(heroX, heroY, wipeImageA.getWidth(), rowIndex * 25);
            g.drawImage(wipeImageA, heroX, heroY, 20);
            // Only the current row is clipped to frameTick pixels. For row 0, {208, 220, 224},
            // frameTick grows 0, 4, 8, … and reaches 20 + 224 = 244 after 61 frames, so the clip
            // ends up 20 pixels wider than the listed width before the next row starts.
            g.setClip(wipeRectsA[rowIndex][0], wipeRectsA[rowIndex][1], frameTick, 25);
            g.drawImage(wipeImageA, heroX, heroY, 20);
            frameTick += 4;
            if (frameTick >= 20 + wipeRectsA[rowIndex][2]) {
                frameTick = 0;
                rowIndex++;
                // Leaving stage 0 at rowIndex 5 keeps the next frame from indexing past the
                // five-row table.
                if (rowIndex == 5) {
                    stage = 1;
                }
            }
            break;

        case 1: // '\001'
        case 2: // '\002'
            g.setClip(0, 0, Config.screenWidth, Config.screenHeight);
            g.drawImage(mapImageA, mapX, mapY + offsetY, 20);
            g.drawImage(wipeImageA, heroX, heroY, 20);
            alSprite.draw(g);
            alSprite.update();
            // The && means the fade runs only in stage 2. fadeOut is called once per frame, and
            // the stage moves to 3 on the frame it returns true.
            if (stage == 2 && RandomUtil.fadeOut(g)) {
                stage = 3;
            }
            break;

        case 3: // '\003'
            // Post-increment: with frameTick at 0, values 0 to 10 fail, so only the black fill is
            // shown for 12 frames. frameTick and rowIndex are then reset, because stage 5 indexes
            // wipeRectsB with rowIndex, which is still 5 from stage 0.
            if (frameTick++ > 10) {
                stage = 4;
                frameTick = 0;
                rowIndex = 0;
            }
            break;

        case 4: // '\004'
            g.setClip(0, 0, Config.screenWidth, Config.screenHeight);
            g.drawImage(mapImageB, mapX2, mapY2 + offsetY, 20);
            // The second map is drawn beneath the fade-in each frame until fadeIn reports
            // completion.
            if (RandomUtil.fadeIn(g)) {
                stage = 5;
            }
            break;

        case 5: // '\005'
            g.setClip(0, 0, Config.screenWidth, Config.screenHeight);
            g.drawImage(mapImageB, mapX2, mapY2 + offsetY, 20);
            // Same row-by-row reveal as stage 0, using the second image, its corner and
            // wipeRectsB.
            g.setClip(heroX2, heroY2, wipeImageB.getWidth(), rowIndex * 25);
            g.drawImage(wipeImageB, heroX2, heroY2, 20);
            g.setClip(wipeRectsB[rowIndex][0], wipeRectsB[rowIndex][1], frameTick, 25);
            g.drawImage(wipeImageB, heroX2, heroY2, 20);
            frameTick += 4;
            if (frameTick >= 20 + wipeRectsB[rowIndex][2]) {
                frameTick = 0;
                rowIndex++;
                if (rowIndex == 5) {
                    stage = 6;
                }
            }
            break;

        case 6: // '\006'
        case 7: // '\007'
            g.setClip(0, 0, Config.screenWidth, Config.screenHeight);
            g.drawImage(mapImageB, mapX2, mapY2 + offsetY, 20);
            g.drawImage(wipeImageB, heroX2, heroY2, 20);
            alSprite.draw(g);
            alSprite.update();
            if (stage == 7 && RandomUtil.fadeOut(g)) {
                stage = 8;
            }
            break;

        case 8: // '\b'
            // Stage 8 never changes stage, so every later frame sets the same request again.
            game.stateChanged = true;
            game.nextState = game.mapState;
            break;
        }
    }
}
