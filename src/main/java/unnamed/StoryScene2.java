/*
 * Runs scripted story scenes frame by frame: subclasses supply init, draw and drawOverlay, and
 * from their draw code call the public step methods, which are re-entered every frame and report
 * completion by returning true or by incrementing stepIndex. Key and touch input arrive through
 * onKeyPress and onPress, which route them by the dialogMode, choiceMode and inputWait flags to
 * small state machines, or else set tapPending for the text methods to consume. Talk entries are
 * read from /talk/ files by loadTalk, split into six fields and drawn by drawTalkEntry, which
 * pages the text through drawTextLine. Multi-frame steps share counters: playDialog and playChoice
 * both drive choiceState, playSpriteSequence and playSpriteGroup both drive spriteState, and
 * tickWait's counter serves every timed wait, so two such steps must not be interleaved. dispose
 * releases every loaded resource and bumps Progress.step.
 */
package unnamed;

import com.engine.ui.graphics.Graphics;
import com.engine.ui.graphics.Image;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.enhance.MIDPHelper;

public abstract class StoryScene2 {
   /**
    * Extra offsets for the player (1), partner (2) and guest (3), added to their sprite positions
    * when drawSpriteAt draws a frame for targets -1, -2 and -3; setPosX and setPosY write them.
    */
   public int posX1;
   public int posY1;
   public int posX2;
   public int posY2;
   public int posX3;
   public int posY3;
   /**
    * Rounding offsets that scrollHorizontal and scrollVertical add to the camera coordinate so it
    * compares on the Config.moveStep grid; each is cleared to 0 once its target is reached.
    */
   public int pendingScrollX;
   public int pendingScrollY;
   /**
    * Index in the current talk text where the visible page starts; drawTextLine moves it forward
    * two lines' worth of characters per page, and drawTalkEntry resets it to 0 for each new entry.
    */
   private int charIndex;
   /**
    * Pen offsets inside drawTextLine: horizontal width drawn so far on the current row, and the
    * row's vertical offset; both restart at 0 on every call.
    */
   private int lineWidth;
   private int lineY;
   /**
    * Characters that fit in one talk row, derived from the width of a wide glyph in the
    * constructor; a page in drawTextLine is twice this many characters.
    */
   public final int charsPerLine;
   /**
    * Pen position used while drawTextPage lays out characters; both are recomputed from 0 on every
    * frame.
    */
   public int lineX;
   public int lineY2;
   /**
    * Typewriter progress for drawTextPage: the textLines entry being revealed and how many of its
    * characters are shown. fadeOutTextPage reuses visibleChars as its grey level.
    */
   public int lineIndex;
   public int visibleChars;
   /**
    * Index of the talk entry drawTalkEntry is showing; it only moves forward when finishLine is
    * set, and reaching talkLines.length or a caller's lastEntry ends the talk.
    */
   public int entryIndex;
   /**
    * Phase of drawFadeTransition (0 to 3) and the shared step counter of drawFadeBars, which runs
    * 0 to 5 and wraps.
    */
   public byte fadeState;
   public byte fadeStep;
   /**
    * Phase shared by playSpriteSequence and playSpriteGroup; 0 means idle or not yet set up.
    */
   private byte spriteState;
   /**
    * Frame counter behind tickWait; every timed wait in the class reads and resets this one
    * counter.
    */
   private byte tickCounter;
   /**
    * Number of ticks playDialog waits while its text is shown before the arrow prompt appears,
    * passed to tickWait.
    */
   public int textDelay;
   public String[] textLines;
   /**
    * Talk entries, six fields each: text, speaker name, head index, head animation, drawSpriteAt
    * target and frame row; null fields mean the feature is absent for that entry.
    */
   public String[][] talkLines;
   /**
    * Each row is one group: element 0 is an index into actorSprites and the rest are x,y pairs,
    * one per slot; actorVisible[group][slot] says whether that slot is drawn.
    */
   public int[][] actorFrameIndices;
   public boolean[][] actorVisible;
   /**
    * Top y of the first row of text for drawTextPage and fadeOutTextPage.
    */
   public int textStartY;
   /**
    * True while a line is fully shown and waiting; onKeyPress and onPress only set tapPending
    * while it holds, so taps during a drawTextPage reveal are ignored.
    */
   public boolean textActive;
   /**
    * Set by drawTextLine once the current page reaches the end of the text; drawTalkEntry clears
    * it when the entry changes.
    */
   private boolean lineComplete;
   /**
    * Raised by drawTextLine when the last page of an entry is acknowledged; drawTalkEntry consumes
    * it in the same frame to move to the next entry.
    */
   public boolean finishLine;
   /**
    * One pending confirm from key or touch; the text drawing methods consume it, so at most one
    * tap is buffered per frame.
    */
   private boolean tapPending;
   /**
    * True while playDialog owns input, which then goes to onKeyWait or onReleaseWait instead of
    * the text tap logic.
    */
   public boolean inputWait;
   /**
    * Script position advanced by one each time a step method finishes; subclasses read it to pick
    * the next step.
    */
   public int stepIndex;
   /**
    * Timing for drawAnimatedFrame: frameTick counts calls and frameIndex is the strip column,
    * shared by every drawSpriteAt call.
    */
   public int frameTick;
   public int frameIndex;
   public Sprite[] sprites;
   public Sprite[] actorSprites;
   public Sprite[] headSprites;
   public Sprite arrowSprite;
   public ChoiceMenu menu;
   /**
    * Height of the band left uncovered at the top and at the bottom by drawFadeBars.
    */
   public int barHeight;
   /**
    * Top y at which drawBlackScreen draws the image loaded by loadCg.
    */
   public int cgY;
   public Image backgroundImage;
   /**
    * Phase of playDialog (0 to 2) or of playChoice (0 to 3); the input handlers advance it from
    * outside on confirm.
    */
   public byte choiceState;
   public int choiceIndex;
   public boolean choiceMode;
   public boolean dialogMode;
   public byte dialogState;
   public boolean skipTalk;
   public EffectPlayer effect;
   public BaseScene game;
   public ConfirmDialog textRenderer;
   /**
    * Number of fields per talk entry; setTalkLines and loadTalk size their rows with it.
    */
   public final int slotCount = 6;
   public final int dialogWidth;
   public final int dialogHeight;
   public Sprite tapSprite;

   public StoryScene2(BaseScene game) {
      this.posX1 = this.posX2 = this.posX3 = this.posY1 = this.posY2 = this.posY3 = 0;
      this.lineWidth = this.lineY = 0;
      this.dialogWidth = 12;
      this.dialogHeight = 18;
      // For example, with a 240 pixel wide screen and a 12 pixel glyph this gives (240 - 24 - 10)
      // / 12 = 17 characters per row, so 34 per page.
      this.charsPerLine = (Config.screenWidth - Config.font.charWidth('国') * 2 - 10) / Config.font.charWidth('国');
      this.lineX = this.lineY2 = 0;
      this.game = game;
      // init runs inside this constructor, before textRenderer is created and before any subclass
      // field initialisers run, so a subclass init cannot rely on either.
      this.init();
      this.textRenderer = new ConfirmDialog();
   }

   public abstract void init();

   public abstract void draw(Graphics g);

   public abstract void drawOverlay(Graphics g);

   /**
    * Progress.step increases on every dispose, which changes which playTalkScene prompts are
    * skipped later. Unless the game is stopping, the partner and guest are placed on the player
    * and copy its animation, and only then is the game reference dropped.
    */
   public final void dispose() {
      if (this.textRenderer != null) {
         this.textRenderer = null;
      }

      Progress.step += 1;
      // Each release helper checks its arrays for null first, so resources that were never loaded
      // are simply skipped.
      this.clearTalk();
      this.clearActors();
      this.clearSprites();
      this.releaseEffect();
      this.releaseBackground();
      this.releaseMenu();
      if (!this.game.stopping) {
         if (this.game.world.party.portrait2 != null) {
            this.game.world.party.portrait2.setPosition(this.game.world.party.sprite.x, this.game.world.party.sprite.y);
            this.game.world.party.portrait2.setAnimation(this.game.world.party.sprite.animation);
         }

         if (this.game.world.party.portrait3 != null) {
            this.game.world.party.portrait3.setPosition(this.game.world.party.sprite.x, this.game.world.party.sprite.y);
            this.game.world.party.portrait3.setAnimation(this.game.world.party.sprite.animation);
         }

         if (this.game != null) {
            this.game = null;
         }
      }

   }

   /**
    * Nulls each element before the array itself, also dropping the image reference of every head
    * sprite.
    */
   private void clearTalk() {
      int i;
      if (this.talkLines != null) {
         for(i = 0; i < this.talkLines.length; ++i) {
            for(int j = 0; j < this.talkLines[i].length; ++j) {
               this.talkLines[i][j] = null;
            }

            this.talkLines[i] = null;
         }

         this.talkLines = null;
      }

      if (this.headSprites != null) {
         for(i = 0; i < this.headSprites.length; ++i) {
            this.headSprites[i].image = null;
            this.headSprites[i] = null;
         }

         this.headSprites = null;
      }

      if (this.textLines != null) {
         for(i = 0; i < this.textLines.length; ++i) {
            this.textLines[i] = null;
         }

         this.textLines = null;
      }

   }

   /**
    * Clears the actor sprites and the per-group frame and visibility tables filled by loadActors
    * and copyFrameTables.
    */
   private void clearActors() {
      int i;
      if (this.actorSprites != null) {
         for(i = 0; i < this.actorSprites.length; ++i) {
            this.actorSprites[i].image = null;
            this.actorSprites[i] = null;
         }

         this.actorSprites = null;
      }

      if (this.actorFrameIndices != null) {
         for(i = 0; i < this.actorFrameIndices.length; ++i) {
            this.actorFrameIndices[i] = null;
         }

         this.actorFrameIndices = null;
      }

      if (this.actorVisible != null) {
         for(i = 0; i < this.actorVisible.length; ++i) {
            this.actorVisible[i] = null;
         }

         this.actorVisible = null;
      }

   }

   private void clearSprites() {
      if (this.sprites != null) {
         for(int i = 0; i < this.sprites.length; ++i) {
            this.sprites[i].image = null;
            this.sprites[i] = null;
         }

         this.sprites = null;
      }

   }

   private void releaseEffect() {
      if (this.effect != null) {
         this.effect.dispose();
         this.effect = null;
      }

   }

   private void releaseBackground() {
      if (this.backgroundImage != null) {
         this.backgroundImage = null;
      }

   }

   /**
    * Drops the choice menu, the arrow from createArrow and the tap sprite from createTapSprite
    * together.
    */
   private void releaseMenu() {
      if (this.menu != null) {
         this.menu = null;
      }

      if (this.arrowSprite != null) {
         this.arrowSprite.image = null;
         this.arrowSprite = null;
      }

      this.releaseTapSprite();
   }

   private void releaseTapSprite() {
      if (this.tapSprite != null) {
         this.tapSprite.image = null;
         this.tapSprite = null;
      }

   }

   /**
    * Routing has a fixed priority: a talk prompt wins over a choice, a choice over a dialog wait,
    * and only when none is active can fire or the left soft key become a text tap. A tap already
    * pending is not queued twice.
    */
   public final void onKeyPress(int key) {
      if (this.dialogMode) {
         this.handleKey(key);
      } else if (this.choiceMode) {
         this.onKeyChoice(key);
      } else if (this.inputWait) {
         this.onKeyWait(key);
      } else if (this.textActive && (key == Config.keyFire || key == Config.keySoftLeft) && !this.tapPending) {
         this.tapPending = true;
      }

   }

   /**
    * Touch follows the same priority as keys; any press with both coordinates above 0 counts as a
    * text tap, so a press on the screen's top row or left column does not.
    */
   public final void onPress(int x, int y) {
      if (this.dialogMode) {
         this.onPressDialog(x, y);
      } else if (this.choiceMode) {
         this.onPressChoice(x, y);
      } else if (this.inputWait) {
         this.onReleaseWait(x, y);
      } else if (this.textActive && x > 0 && y > 0 && !this.tapPending) {
         this.tapPending = true;
      }

   }

   /**
    * Drives playTalkScene's phases: in 0 a confirm moves from the question to the answer menu; in
    * 1 the menu sees the key and a confirm moves to 2, where playTalkScene reads the selection; in
    * 4 the key goes to the reply text. Case 1 falls through into the empty cases, and phases 2, 3
    * and 5 ignore input.
    */
   private void handleKey(int key) {
      switch (this.dialogState) {
         case 0:
            if (key == Config.keyFire || key == Config.keySoftLeft) {
               this.dialogState = 1;
            }
            break;
         case 1:
            this.menu.onKey(key);
            if (key == Config.keyFire || key == Config.keySoftLeft) {
               this.dialogState = 2;
            }
         case 2:
         case 3:
         default:
            break;
         case 4:
            this.textRenderer.onKey(key);
      }

   }

   /**
    * Touch version of handleKey: a press inside Config.touchArea confirms, and in phase 1 the menu
    * sees the press before that test, so one press can both pick an answer and confirm it.
    */
   private void onPressDialog(int x, int y) {
      switch (this.dialogState) {
         case 0:
            if (RandomUtil.hitTest(x, y, Config.touchArea, true)) {
               this.dialogState = 1;
            }
            break;
         case 1:
            this.menu.onPointer(x, y);
            if (RandomUtil.hitTest(x, y, Config.touchArea, true)) {
               this.dialogState = 2;
            }
         case 2:
         case 3:
         default:
            break;
         case 4:
            this.textRenderer.onPointer(x, y);
      }

   }

   /**
    * playChoice's phases for touch: in 0 the menu gets the press and a hit on the confirm area
    * moves to 1; in 2 the press goes to the reply text; other phases ignore it.
    */
   private void onPressChoice(int x, int y) {
      switch (this.choiceState) {
         case 0:
            this.menu.onPointer(x, y);
            if (RandomUtil.hitTest(x, y, Config.touchArea, true)) {
               this.choiceState = 1;
            }
         case 1:
         default:
            break;
         case 2:
            this.textRenderer.onPointer(x, y);
      }

   }

   /**
    * Key version of onPressChoice; fire or the left soft key confirms the current menu entry.
    */
   private void onKeyChoice(int key) {
      switch (this.choiceState) {
         case 0:
            this.menu.onKey(key);
            if (key == Config.keyFire || key == Config.keySoftLeft) {
               this.choiceState = 1;
            }
         case 1:
         default:
            break;
         case 2:
            this.textRenderer.onKey(key);
      }

   }

   /**
    * Only phase 1 of playDialog, when the arrow is showing, accepts a confirm; presses while the
    * text is still timed are dropped.
    */
   private void onKeyWait(int key) {
      if (this.choiceState == 1 && (key == Config.keyFire || key == Config.keySoftLeft)) {
         this.choiceState = 2;
      }

   }

   private void onReleaseWait(int x, int y) {
      if (this.choiceState == 1 && x > 0 && y > 0) {
         this.choiceState = 2;
      }

   }

   /**
    * Phase 0 shows the text every frame and moves on by time, not by input: after
    * tickWait(textDelay) it resets the renderer and shows the arrow. A null text goes to the arrow
    * at once. Phase 1 draws the arrow until onKeyWait or onReleaseWait sets phase 2, which clears
    * inputWait and advances stepIndex.
    */
   public final void playDialog(Graphics g, String text) {
      switch (this.choiceState) {
         case 0:
            this.inputWait = true;
            // With a configured dialog layout the arrow goes to the third entry of
            // Config.dialogPositions; otherwise it is centred on the screen.
            if (Config.dialogLayout != null) {
               this.arrowSprite.setPosition(Config.dialogPositions[2][0], Config.dialogPositions[2][1]);
            } else {
               this.arrowSprite.setPosition(Config.screenWidth >> 1, Config.screenHeight >> 1);
            }

            if (text != null) {
               this.textRenderer.show(text, g, true);
               if (this.tickWait(this.textDelay)) {
                  this.textRenderer.reset();
                  this.choiceState = 1;
               }
            } else {
               this.choiceState = 1;
            }
            break;
         case 1:
            this.arrowSprite.draw(g);
            this.arrowSprite.update();
            break;
         case 2:
            this.choiceState = 0;
            this.inputWait = false;
            ++this.stepIndex;
      }

   }

   public final void setBusy(boolean busy) {
      this.game.textShowing = busy;
   }

   /**
    * options, replies and starIds are parallel: for the picked index, a starIds entry other than
    * -1 adds one to that ActorStats.stars slot, and a null reply skips straight to cleanup. The
    * menu is created once and kept across frames until phase 3 drops it.
    */
   public final void playChoice(Graphics g, String[] options, String[] replies, int[] starIds) {
      switch (this.choiceState) {
         case 0:
            this.choiceMode = true;
            if (this.menu == null) {
               this.menu = new ChoiceMenu();
            }

            // Phase 0 only draws; choiceMode makes onKeyChoice and onPressChoice move the phase to
            // 1 on confirm.
            this.menu.draw(g, options);
            this.game.world.paintDecor(g);
            break;
         case 1:
            this.choiceIndex = this.menu.selectedIndex();
            if (starIds[this.choiceIndex] != -1) {
               ActorStats.stars[starIds[this.choiceIndex]] += 1;
            }

            if (replies[this.choiceIndex] != null) {
               this.choiceState = 2;
            } else {
               this.choiceState = 3;
            }
            break;
         case 2:
            // The reply stays on screen until textRenderer.show reports it finished, with input
            // forwarded to the renderer in this phase.
            if (this.textRenderer.show(replies[this.choiceIndex], g, true)) {
               this.textRenderer.reset();
               this.choiceState = 3;
            }
            break;
         case 3:
            if (this.menu != null) {
               this.menu = null;
            }

            this.choiceState = 0;
            this.choiceMode = false;
            ++this.stepIndex;
      }

   }

   /**
    * When the stage phase equals Progress.step, the scene is skipped and only stepIndex
    * advances. Otherwise this runs a yes/no prompt: lines[0] and lines[1] are the question, and
    * lines[2] is shown after "yes" once PageNavigator has played. "No" goes straight to cleanup.
    */
   public final void playTalkScene(Graphics g, String[] lines, int[] pages, int[] pageArgs) {
      if (this.game.world.phase == Progress.step) {
         this.dialogMode = false;
         this.dialogState = 0;
         ++this.stepIndex;
      } else {
         this.dialogMode = true;
         switch (this.dialogState) {
            case 0:
               // Layout mode 1 draws a four-line frame lower on the panel, widened to 294 pixels
               // and shifted 50 to the left only for a 640 by 360 screen with a dialog layout;
               // other modes use a 176 pixel frame higher up. The second question line sits two
               // font heights below the first.
               if (Config.layoutMode == 1) {
                  if (Config.dialogLayout != null) {
                     if (Config.screenWidth == 640 && Config.screenHeight == 360) {
                        DrawUtil.drawFrame(g, Config.panelX + 18 + 5 - 50, Config.panelY + 120, 294, Config.font.getHeight() * 4, true);
                     } else {
                        DrawUtil.drawFrame(g, Config.panelX + 18 + 5, Config.panelY + 120, 194, Config.font.getHeight() * 4, true);
                     }
                  } else {
                     DrawUtil.drawFrame(g, Config.panelX + 18 + 5, Config.panelY + 120, 194, Config.font.getHeight() * 4, true);
                  }

                  RandomUtil.drawText(g, lines[0], Config.screenWidth >> 1, Config.panelY + 120 + 5, 17, 16777215, 0);
                  RandomUtil.drawText(g, lines[1], Config.screenWidth >> 1, Config.font.getHeight() * 2 + Config.panelY + 120 + 10, 17, 16777215, 0);
               } else {
                  DrawUtil.drawFrame(g, Config.panelX + 0, Config.panelY + 50, 176, Config.font.getHeight() * 4, true);
                  RandomUtil.drawText(g, lines[0], Config.screenWidth >> 1, Config.panelY + 55, 17, 16777215, 0);
                  RandomUtil.drawText(g, lines[1], Config.screenWidth >> 1, Config.panelY + Config.font.getHeight() * 2 + 60, 17, 16777215, 0);
               }

               this.game.world.paintDecor(g);
               break;
            case 1:
               // The answer list is rebuilt on every frame; index 0 is the accepting answer tested
               // in phase 2.
               String[] answers = new String[]{"好的", "不了"};
               if (this.menu == null) {
                  this.menu = new ChoiceMenu();
               }

               this.menu.draw(g, answers);
               this.game.world.paintDecor(g);
               break;
            case 2:
               // Phase 2 is reached from handleKey or onPressDialog; the selection decides between
               // playing the pages (3) and cleanup (5).
               if (this.menu.selectedIndex() == 0) {
                  this.dialogState = 3;
               } else {
                  this.dialogState = 5;
               }
               break;
            case 3:
               (new PageNavigator(this.game.world)).play(true, pages, pageArgs);
               this.dialogState = 4;
               break;
            case 4:
               // Phase 4 shows lines[2] until the renderer reports it done; key and touch input
               // reach the renderer through handleKey and onPressDialog.
               if (this.textRenderer.show(lines[2], g, true)) {
                  this.textRenderer.reset();
                  this.dialogState = 5;
               }
               break;
            case 5:
               if (this.menu != null) {
                  this.menu = null;
               }

               this.dialogMode = false;
               this.dialogState = 0;
               ++this.stepIndex;
         }
      }

   }

   /**
    * Each name yields a sprite definition and an image with the same base, so name x loads
    * x.sprite and x.png.
    */
   public final void loadSprites(String[] names) {
      this.sprites = new Sprite[names.length];

      for(int i = 0; i < names.length; ++i) {
         this.sprites[i] = new Sprite((new StringBuffer(String.valueOf(names[i]))).append(".sprite").toString(), (new StringBuffer(String.valueOf(names[i]))).append(".png").toString());
      }

   }

   public final void setSpriteFrame(int index, int animation) {
      this.actorSprites[index].setAnimation(animation);
   }

   /**
    * Head id 3, for example, loads /head/3.sprite and /head/3.png; the array index, not the id, is
    * what talk entries later select.
    */
   public final void createHeadSprites(int[] headIds) {
      this.headSprites = new Sprite[headIds.length];

      for(int i = 0; i < this.headSprites.length; ++i) {
         this.headSprites[i] = new Sprite((new StringBuffer("/head/")).append(headIds[i]).append(".sprite").toString(), (new StringBuffer("/head/")).append(headIds[i]).append(".png").toString());
         this.headSprites[i].setAnimation(0);
      }

   }

   /**
    * Phase 0 waits before showing the sprite: with flash it draws drawFadeBars each frame for
    * tickWait(15), that is 17 calls; otherwise tickWait(1) makes it 3 calls. Phase 1 advances the
    * animation once per call and draws that frame at every x,y pair in positions, an odd last
    * element being ignored. On the last frame the sprite is hidden, the phase resets and true is
    * returned.
    */
   public final boolean playSpriteSequence(Graphics g, int index, int[] positions, boolean flash) {
      byte flashTicks = 15;
      boolean done = false;
      if (this.spriteState == 0) {
         if (flash) {
            this.drawFadeBars(g);
            if (this.tickWait(flashTicks)) {
               this.sprites[index].visible = true;
               this.sprites[index].setAnimation(0);
               this.spriteState = 1;
            }
         } else if (this.tickWait(1)) {
            this.sprites[index].visible = true;
            this.sprites[index].setAnimation(0);
            this.spriteState = 1;
         }
      } else if (this.spriteState == 1) {
         this.sprites[index].update();

         for(int i = 0; i < positions.length >> 1; ++i) {
            this.sprites[index].setPosition(positions[i * 2], positions[i * 2 + 1]);
            this.sprites[index].draw(g);
         }

         if (this.sprites[index].frame == this.sprites[index].getFrameCount() - 1) {
            this.sprites[index].visible = false;
            this.spriteState = 0;
            done = true;
         }
      }

      return done;
   }

   /**
    * Draws one frame of game.frameImage over a target; row selects the strip row and the column
    * comes from the shared frameIndex.
    */
   private void drawSpriteAt(Graphics g, int target, int row) {
      int x;
      int y;
      // Target codes are: -1, -2 and -3 for the player, partner and guest plus their posX/posY
      // offsets; -4 draws nothing; 100 and above for npcs[target - 100]; anything else for an
      // index into spriteSet. When spriteSet has no sprites, the frame is drawn at 0,0.
      if (target == -1) {
         x = this.posX1 + spriteX(this.game.world.party.sprite);
         y = this.posY1 + spriteY(this.game.world.party.sprite);
      } else if (target == -2) {
         x = this.posX2 + spriteX(this.game.world.party.portrait2);
         y = this.posY2 + spriteY(this.game.world.party.portrait2);
      } else if (target == -3) {
         x = this.posX3 + spriteX(this.game.world.party.portrait3);
         y = this.posY3 + spriteY(this.game.world.party.portrait3);
      } else {
         if (target == -4) {
            return;
         }

         if (target >= 100) {
            x = this.game.npcs.npcs[target - 100].x + spriteX(this.game.npcs.npcs[target - 100].body);
            y = this.game.npcs.npcs[target - 100].y + spriteY(this.game.npcs.npcs[target - 100].body);
         } else if (this.game.spriteSet.sprites != null) {
            x = this.game.spriteSet.positions[target][0] + spriteX(this.game.spriteSet.sprites[target]);
            y = this.game.spriteSet.positions[target][1] + spriteY(this.game.spriteSet.sprites[target]);
         } else {
            y = 0;
            x = 0;
         }
      }

      this.drawAnimatedFrame(this.game.frameImage, x, y, Config.tileSize[0], Config.tileSize[1], g, Config.tileSize[2], row);
   }

   /**
    * Centres the tile horizontally on the sprite's x.
    */
   private static int spriteX(Sprite sprite) {
      return sprite.x - (Config.tileSize[0] >> 1);
   }

   /**
    * Places the tile's bottom edge on the sprite's top: a sprite at y 200 and 32 pixels high with
    * a 24 pixel tile gives 200 - 32 - 24 = 144.
    */
   private static int spriteY(Sprite sprite) {
      return sprite.y - sprite.height() - Config.tileSize[1];
   }

   /**
    * Clips to one tile and draws the whole strip shifted left by frameIndex columns and up by row
    * rows, so only the wanted cell shows. The column moves every second call: with frames 4, calls
    * 1-2 show column 0, 3-4 column 1, 5-6 column 2, 7-8 column 3, then both counters reset. The
    * clip is restored to the full screen afterwards.
    */
   private void drawAnimatedFrame(Image image, int x, int y, int width, int height, Graphics g, int frames, int row) {
      g.setClip(x, y, width, height);
      g.drawImage(image, x - this.frameIndex * width, y - Config.tileSize[1] * row, 20);
      if (++this.frameTick % 2 == 0) {
         ++this.frameIndex;
      }

      if (this.frameIndex == frames) {
         this.frameIndex = 0;
         this.frameTick = 0;
      }

      g.setClip(0, 0, Config.screenWidth, Config.screenHeight);
   }

   /**
    * Phase 0 resets every sprite of the group to animation 0 at its x,y pair, hides all but the
    * first and goes to 2 with flash or 1 without, returning false that call. Phase 2 draws fade
    * bars until tickWait(15) elapses. Phase 1 plays the visible sprites. positions needs two
    * entries per index.
    */
   public final boolean playSpriteGroup(Graphics g, int[] indices, int[] positions, boolean flash, int chainFrame) {
      byte flashTicks = 15;
      boolean done = false;
      int i;
      if (this.spriteState == 0) {
         for(i = 0; i < indices.length; ++i) {
            this.sprites[indices[i]].setAnimation(0);
            this.sprites[indices[i]].setPosition(positions[i * 2], positions[i * 2 + 1]);
            this.sprites[indices[i]].visible = false;
         }

         this.sprites[indices[0]].visible = true;
         if (flash) {
            this.spriteState = 2;
         } else {
            this.spriteState = 1;
         }
      } else if (this.spriteState == 1) {
         done = false;

         for(i = 0; i < indices.length; ++i) {
            if (this.sprites[indices[i]].visible) {
               this.sprites[indices[i]].update();
               this.sprites[indices[i]].draw(g);
            }

            // reaching the chain frame starts the next sprite of the group
            if (this.sprites[indices[i]].frame == chainFrame && i < indices.length - 1) {
               this.sprites[indices[i + 1]].visible = true;
            }

            // Any sprite hides on its last frame, but only the last one in indices ends the group.
            // With indices {4, 5} and chainFrame 2, sprite 5 appears when sprite 4 shows frame 2,
            // and the group is done when sprite 5 reaches its last frame.
            if (this.sprites[indices[i]].frame == this.sprites[indices[i]].getFrameCount() - 1) {
               this.sprites[indices[i]].visible = false;
               if (i == indices.length - 1) {
                  this.spriteState = 0;
                  done = true;
               }
            }
         }
      } else if (this.spriteState == 2) {
         this.drawFadeBars(g);
         if (this.tickWait(flashTicks)) {
            this.spriteState = 1;
         }
      }

      return done;
   }

   /**
    * Replaces the current effect; every drawEffect method below forwards to it and returns its
    * result, so startEffect must come first, and dispose releases it.
    */
   public final void startEffect(String name) {
      this.effect = new EffectPlayer(this.game, name);
   }

   public final boolean drawEffect(Graphics g, int[][] args) {
      return this.effect.draw(g, args);
   }

   public final boolean drawEffectNodes(Graphics g, int[] args) {
      return this.effect.drawNodes(g, args);
   }

   public final boolean drawEffectPath(Graphics g, int[][] args) {
      return this.effect.drawPath(g, args);
   }

   public final boolean drawEffectPoints(Graphics g, int[] args) {
      return this.effect.drawPoints(g, args);
   }

   public final boolean drawEffectIndex(Graphics g, int value) {
      return this.effect.drawIndex(g, value);
   }

   public final boolean drawEffectFrame(Graphics g, int value) {
      return this.effect.drawFrame(g, value);
   }

   public final boolean drawEffectAt(Graphics g, int x, int y) {
      return this.effect.drawAt(g, x, y);
   }

   public final boolean drawEffectOffset(Graphics g, int x, int y) {
      return this.effect.drawOffset(g, x, y);
   }

   /**
    * Clears the screen to colour 0, then draws the image from loadCg centred horizontally with its
    * position set by cgY.
    */
   public final void drawBlackScreen(Graphics g) {
      g.setColor(0);
      g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
      g.drawImage(this.backgroundImage, Config.screenWidth >> 1, this.cgY, 17);
   }

   /**
    * Needs createTapSprite to have run; the sprite is drawn before it advances, so each call shows
    * the current frame.
    */
   public final void drawTap(Graphics g) {
      this.tapSprite.draw(g);
      this.tapSprite.update();
   }

   /**
    * Returns true once every entry is consumed; otherwise draws the current one and returns false
    * even on the call that moves to the next entry.
    */
   public final boolean drawTalkEntry(Graphics g) {
      boolean done = false;
      int margin = 6;
      int gap = 2;
      int pad = 3;
      if (this.entryIndex == this.talkLines.length) {
         done = true;
      } else {
         // Fields 4 and 5 are the drawSpriteAt target code and strip row; a null target draws no
         // marker.
         if (this.talkLines[this.entryIndex][4] != null) {
            this.drawSpriteAt(g, Integer.parseInt(this.talkLines[this.entryIndex][4]), Integer.parseInt(this.talkLines[this.entryIndex][5]));
         }

         // The box holds two font lines plus 6 + 2 + 3 + 3 pixels; with a 16 pixel font it is 2 *
         // 16 + 14 = 46 high.
         int boxHeight = Config.font.getHeight() + margin + gap + Config.font.getHeight() + pad + pad;
         int value;
         if (this.talkLines[this.entryIndex][2] != null) {
            // Head -1 puts the text box centred vertically with no head sprite; any other index
            // draws that head sprite above a bottom box.
            if (Integer.parseInt(this.talkLines[this.entryIndex][2]) == -1) {
               value = (Config.screenHeight >> 1) - (boxHeight >> 1);
               DrawUtil.drawHead(g, Integer.parseInt(this.talkLines[this.entryIndex][2]));
               this.drawTextLine(new StringBuffer(this.talkLines[this.entryIndex][0]), margin, value + margin, g);
            } else {
               if (this.talkLines[this.entryIndex][2] != null && Integer.parseInt(this.talkLines[this.entryIndex][2]) != -1) {
                  value = Integer.parseInt(this.talkLines[this.entryIndex][2]);
                  // The stored animation is offset by one; a result of 10 or more means the head
                  // stands at the right edge and plays the result minus 10. Field "11" gives 12,
                  // right side, animation 2; field "2" gives 3, left side, animation 3.
                  // setAnimation only runs on a change so the head keeps animating.
                  int headAnimation = Integer.parseInt(this.talkLines[this.entryIndex][3]) + 1;
                  // animations from 10 up show the head on the right side
                  if (headAnimation >= 10) {
                     this.headSprites[value].setPosition(Config.screenWidth, Config.screenHeight - boxHeight);
                  } else {
                     this.headSprites[value].setPosition(0, Config.screenHeight - boxHeight);
                  }

                  if (headAnimation >= 10) {
                     if (this.headSprites[value].animation != headAnimation - 10) {
                        this.headSprites[value].setAnimation(headAnimation - 10);
                     }
                  } else if (this.headSprites[value].animation != headAnimation) {
                     this.headSprites[value].setAnimation(headAnimation);
                  }

                  this.headSprites[value].draw(g);
                  this.headSprites[value].update();
                  DrawUtil.drawHead(g, Integer.parseInt(this.talkLines[this.entryIndex][2]));
                  this.drawTextLine(new StringBuffer(this.talkLines[this.entryIndex][0]), margin, Config.screenHeight - boxHeight + margin, g);
               }
            }
         } else {
            // No head field: the box is drawn with head 0 and the text at the bottom.
            DrawUtil.drawHead(g, 0);
            this.drawTextLine(new StringBuffer(this.talkLines[this.entryIndex][0]), margin, Config.screenHeight - boxHeight + margin, g);
         }

         value = 0;
         if (this.talkLines[this.entryIndex][3] != null) {
            value = Integer.parseInt(this.talkLines[this.entryIndex][3]) + 1;
         }

         // The speaker name is drawn unless it is "cg" for entries without a head, or the head is
         // -1; for head sprites, right-side animations put the name on the right too.
         if (this.talkLines[this.entryIndex][2] == null) {
            if (!this.talkLines[this.entryIndex][1].equals("cg")) {
               DrawUtil.drawName(g, this.talkLines[this.entryIndex][1], true);
            }
         } else if (Integer.parseInt(this.talkLines[this.entryIndex][2]) != -1) {
            if (value >= 10) {
               DrawUtil.drawName(g, this.talkLines[this.entryIndex][1], true);
            } else {
               DrawUtil.drawName(g, this.talkLines[this.entryIndex][1], false);
            }
         }

         // drawTextLine has already run in this call, so a finished entry moves on within the same
         // frame and its page position starts over.
         if (this.finishLine) {
            this.finishLine = false;
            ++this.entryIndex;
            this.charIndex = 0;
            this.lineComplete = false;
         }
      }

      return done;
   }

   /**
    * First strips the markers and records positions, then draws one page of up to two rows from
    * charIndex, recolouring where a recorded position is hit. Paging and finishing are decided at
    * the end by autoAdvance or a pending tap.
    */
   private void drawTextLine(StringBuffer text, int x, int y, Graphics g) {
      this.lineWidth = this.lineY = 0;
      this.textActive = false;
      Vector highlighted = new Vector();
      Vector highlightEnds = new Vector();
      boolean highlighting = false;

      int i;
      // '+' starts a highlighted run and '#' ends it; both markers are removed
      for(i = 0; i < text.length(); ++i) {
         if (text.charAt(i) == '+') {
            text.deleteCharAt(i);
            highlighting = true;
         }

         if (text.charAt(i) == '#') {
            highlightEnds.addElement((new StringBuffer(String.valueOf(i))).toString());
            text.deleteCharAt(i);
            highlighting = false;
         }

         if (highlighting) {
            highlighted.addElement((new StringBuffer(String.valueOf(i))).toString());
         }
      }

      // Draws 2 * charsPerLine slots, starting the second row after charsPerLine characters; slots
      // past the end of the text draw nothing and mark the page complete.
      for(i = 0; i < (this.charsPerLine << 1); ++i) {
         int j;
         if (i == this.charsPerLine) {
            this.lineWidth = 0;
            this.lineY += Config.font.getHeight() + 2;
         }

         for(j = 0; j < highlighted.size(); ++j) {
            if (this.charIndex + i == Integer.parseInt(highlighted.elementAt(j).toString())) {
               g.setColor(Config.highlightColor);
            }
         }

         for(j = 0; j < highlightEnds.size(); ++j) {
            if (this.charIndex + i == Integer.parseInt(highlightEnds.elementAt(j).toString())) {
               g.setColor(Config.colorText);
            }
         }

         if (this.charIndex + i < text.length()) {
            g.drawChar(text.charAt(this.charIndex + i), this.lineWidth + x, this.lineY + y, 20);
            this.lineWidth += Config.font.charWidth(text.charAt(this.charIndex + i));
         } else {
            this.lineComplete = true;
         }

         // Also complete when the text's last character falls on this page: with charsPerLine 17
         // and 50 characters, the first page shows 0 to 33, and the second shows 34 to 49 and sets
         // lineComplete.
         if (this.charIndex + i + 1 == text.length()) {
            this.lineComplete = true;
         }
      }

      // With a dialog layout the wait indicator is parked off screen at -999,-999; otherwise it
      // sits at the right edge below the second row.
      if (Config.dialogLayout != null) {
         this.game.textBox.setPosition(-999, -999);
      } else {
         this.game.textBox.setPosition(Config.screenWidth - 3, Config.font.getHeight() + y + 2 + Config.font.getHeight() + 3);
      }

      this.game.textBox.draw(g);
      this.game.textBox.update();
      this.textActive = true;
      // With autoAdvance every call pages on or finishes without waiting; otherwise a pending tap
      // does, and clears textActive so the next tap waits for the next draw.
      if (Config.autoAdvance) {
         if (this.lineComplete) {
            this.finishLine = true;
         } else {
            this.charIndex += this.charsPerLine << 1;
         }
      } else if (this.tapPending) {
         if (this.lineComplete) {
            this.finishLine = true;
         } else {
            this.charIndex += this.charsPerLine << 1;
         }

         this.textActive = false;
         this.tapPending = false;
      }

      // A tap is used or thrown away in every call, so taps never accumulate across frames.
      if (this.tapPending) {
         this.tapPending = false;
      }

   }

   /**
    * Clears the screen each call and reveals one more character of textLines[lineIndex]; once the
    * line is fully shown, a tap or autoAdvance moves to the next line and otherwise the wait
    * indicator is drawn. After the last line every counter resets and true is returned.
    */
   public final boolean drawTextPage(Graphics g) {
      boolean done = false;
      g.setColor(0);
      g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
      g.setColor(16777215);
      this.lineX = 0;
      this.lineY2 = 0;
      int startY = this.textStartY;
      this.textActive = false;
      if (this.lineIndex != this.textLines.length) {
         if (this.visibleChars < this.textLines[this.lineIndex].length()) {
            ++this.visibleChars;
         } else {
            this.textActive = true;
            if (this.tapPending || Config.autoAdvance) {
               // visibleChars drops to 0 here, so the drawing loop below draws nothing on this
               // frame and never indexes past the end of textLines.
               ++this.lineIndex;
               this.visibleChars = 0;
               this.lineX = 0;
               this.lineY2 = 0;
               this.tapPending = false;
            } else {
               if (Config.dialogLayout != null) {
                  this.game.textBox.setPosition(Config.dialogPositions[0][0], Config.dialogPositions[0][1]);
               } else {
                  this.game.textBox.setPosition((Config.screenWidth >> 1) + 11, Config.screenHeight - 2);
               }

               this.game.textBox.draw(g);
               this.game.textBox.update();
            }
         }

         for(int i = 0; i < this.visibleChars; ++i) {
            // A '/' forces a new row unless the pen is already at a row start, and rows also wrap
            // when the pen passes 25 pixels short of the right edge. "ab/cd" takes five calls to
            // reveal and shows two rows.
            if (this.textLines[this.lineIndex].charAt(i) != '/') {
               g.drawChar(this.textLines[this.lineIndex].charAt(i), this.lineX + 3, this.lineY2 + startY, 20);
               this.lineX += Config.font.charWidth(this.textLines[this.lineIndex].charAt(i));
               if (this.lineX >= Config.screenWidth - 25) {
                  this.lineX = 0;
                  this.lineY2 += Config.font.getHeight() + 2;
               }
            } else if (this.lineX != 0) {
               this.lineX = 0;
               this.lineY2 += Config.font.getHeight() + 2;
            }
         }

         if (this.tapPending) {
            this.tapPending = false;
         }
      } else {
         this.lineIndex = 0;
         this.visibleChars = 0;
         this.lineX = 0;
         this.lineY2 = 0;
         this.textActive = false;
         this.tapPending = false;
         done = true;
      }

      return done;
   }

   /**
    * Fades all textLines in together using visibleChars as a grey level that rises 15 per call:
    * 15, 30, up to 255 on the 17th call. From the 18th call (270) the text is at full brightness,
    * the indicator shows and a tap or autoAdvance ends it. visibleChars must start at 0, as
    * setTextLines leaves it.
    */
   public final boolean fadeOutTextPage(Graphics g) {
      byte fadeSpeed = 15;
      boolean done = false;
      g.setColor(0);
      g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
      this.textActive = false;
      this.visibleChars += fadeSpeed;
      if (this.visibleChars <= 255) {
         g.setColor(this.visibleChars, this.visibleChars, this.visibleChars);
      } else {
         g.setColor(255, 255, 255);
         if (Config.dialogLayout != null) {
            this.game.textBox.setPosition(Config.dialogPositions[1][0], Config.dialogPositions[1][1]);
         } else {
            this.game.textBox.setPosition((Config.screenWidth >> 1) + 11, Config.screenHeight - 2);
         }

         this.game.textBox.draw(g);
         this.game.textBox.update();
         this.textActive = true;
         // On the finishing call the method returns before drawing any text, so that frame shows
         // only the cleared screen.
         if (this.tapPending || Config.autoAdvance) {
            this.tapPending = false;
            this.visibleChars = 0;
            this.textActive = false;
            done = true;
            return done;
         }
      }

      // Each line is centred horizontally, one font height plus 3 pixels below the previous one.
      for(int i = 0; i < this.textLines.length; ++i) {
         g.drawString(this.textLines[i], Config.screenWidth >> 1, this.textStartY + (Config.font.getHeight() + 3) * i, 17);
      }

      if (this.tapPending) {
         this.tapPending = false;
      }

      return done;
   }

   /**
    * Moves a spriteSet sprite relative to its current position; the walkActor methods use it for
    * each step.
    */
   private void setActorOffset(int index, int dx, int dy) {
      this.game.spriteSet.sprites[index].move(dx, dy);
   }

   /**
    * The map's magic chest nodeIndex shows open, the chest's flag is set, and its item is added
    * count times. A count of 0 or less only opens the chest.
    */
   public final void unlockCharacter(int nodeIndex, int flagIndex, int itemId, int count) {
      this.game.treasureChests.buttons[nodeIndex].opened = true;
      this.game.world.eventFlags[flagIndex] = true;

      for(int i = 0; i < count; ++i) {
         ChanceRoll.setFlag((new StringBuffer(String.valueOf(itemId))).toString());
      }

   }

   /**
    * member is 1-based: member 1 restores hp and mp slot 0 to their maxima.
    */
   public static void resetSpriteSlot(int member) {
      ActorStats.hp[member - 1] = ActorStats.getMaxHp(member - 1);
      ActorStats.mp[member - 1] = ActorStats.getMaxMp(member - 1);
   }

   /**
    * Actor 1 is the player and 2 the partner; any other value, 0 included, addresses portrait3.
    */
   public final void setSpriteVisible(int actor, boolean visible) {
      if (actor == 1) {
         this.game.world.party.sprite.visible = visible;
      } else if (actor == 2) {
         this.game.world.party.portrait2.visible = visible;
      } else {
         this.game.world.party.portrait3.visible = visible;
      }

   }

   /**
    * Only the player's change is also stored as the party direction; actors outside 1 to 3 are
    * ignored.
    */
   public final void setStepFrame(int actor, int animation) {
      if (actor == 1) {
         this.game.world.party.sprite.setAnimation(animation);
         this.game.world.party.direction = animation;
      } else if (actor == 2) {
         this.game.world.party.portrait2.setAnimation(animation);
      } else if (actor == 3) {
         this.game.world.party.portrait3.setAnimation(animation);
      }

   }

   public final void setActorState(int index, int value, boolean flag) {
      this.game.spriteSet.setState(index, value, flag);
   }

   public final void setActorVisibleFlag(int index, boolean visible) {
      this.game.spriteSet.sprites[index].visible = visible;
   }

   /**
    * Here 100, 101 and 102 mean the player, partner and guest, unlike drawSpriteAt where 100 and
    * above index npcs; smaller targets index spriteSet. Direction 0, 1, 2 and 3 plays animation 9,
    * 8, 10 or 11, and on its last frame switches to 13, 12, 14 or 15 and returns true. This method
    * never calls update, so frames only advance where the sprite is updated elsewhere. Any other
    * direction returns false.
    */
   public final boolean setActorAnimation(int target, int direction) {
      boolean done = true;
      switch(direction) {
         case 0:
            if (target == 100) {
               if (this.game.world.party.sprite.animation != 9) {
                  this.game.world.party.sprite.setAnimation(9);
               }

               if (this.game.world.party.sprite.frame == this.game.world.party.sprite.getFrameCount() - 1) {
                  this.game.world.party.sprite.setAnimation(13);
                  return done;
               }
            } else if (target == 101) {
               if (this.game.world.party.portrait2.animation != 9) {
                  this.game.world.party.portrait2.setAnimation(9);
               }

               if (this.game.world.party.portrait2.frame == this.game.world.party.portrait2.getFrameCount() - 1) {
                  this.game.world.party.portrait2.setAnimation(13);
                  return done;
               }
            } else if (target == 102) {
               if (this.game.world.party.portrait3.animation != 9) {
                  this.game.world.party.portrait3.setAnimation(9);
               }

               if (this.game.world.party.portrait3.frame == this.game.world.party.portrait3.getFrameCount() - 1) {
                  this.game.world.party.portrait3.setAnimation(13);
                  return done;
               }
            } else {
               if (this.game.spriteSet.sprites[target].animation != 9) {
                  this.game.spriteSet.sprites[target].setAnimation(9);
               }

               if (this.game.spriteSet.sprites[target].frame == this.game.spriteSet.sprites[target].getFrameCount() - 1) {
                  this.game.spriteSet.sprites[target].setAnimation(13);
                  return done;
               }
            }
            break;
         case 1:
            if (target == 100) {
               if (this.game.world.party.sprite.animation != 8) {
                  this.game.world.party.sprite.setAnimation(8);
               }

               if (this.game.world.party.sprite.frame == this.game.world.party.sprite.getFrameCount() - 1) {
                  this.game.world.party.sprite.setAnimation(12);
                  return done;
               }
            } else if (target == 101) {
               if (this.game.world.party.portrait2.animation != 8) {
                  this.game.world.party.portrait2.setAnimation(8);
               }

               if (this.game.world.party.portrait2.frame == this.game.world.party.portrait2.getFrameCount() - 1) {
                  this.game.world.party.portrait2.setAnimation(12);
                  return done;
               }
            } else if (target == 102) {
               if (this.game.world.party.portrait3.animation != 8) {
                  this.game.world.party.portrait3.setAnimation(8);
               }

               if (this.game.world.party.portrait3.frame == this.game.world.party.portrait3.getFrameCount() - 1) {
                  this.game.world.party.portrait3.setAnimation(12);
                  return done;
               }
            } else {
               if (this.game.spriteSet.sprites[target].animation != 8) {
                  this.game.spriteSet.sprites[target].setAnimation(8);
               }

               if (this.game.spriteSet.sprites[target].frame == this.game.spriteSet.sprites[target].getFrameCount() - 1) {
                  this.game.spriteSet.sprites[target].setAnimation(12);
                  return done;
               }
            }
            break;
         case 2:
            if (target == 100) {
               if (this.game.world.party.sprite.animation != 10) {
                  this.game.world.party.sprite.setAnimation(10);
               }

               if (this.game.world.party.sprite.frame == this.game.world.party.sprite.getFrameCount() - 1) {
                  this.game.world.party.sprite.setAnimation(14);
                  return done;
               }
            } else if (target == 101) {
               if (this.game.world.party.portrait2.animation != 10) {
                  this.game.world.party.portrait2.setAnimation(10);
               }

               if (this.game.world.party.portrait2.frame == this.game.world.party.portrait2.getFrameCount() - 1) {
                  this.game.world.party.portrait2.setAnimation(14);
                  return done;
               }
            } else if (target == 102) {
               if (this.game.world.party.portrait3.animation != 10) {
                  this.game.world.party.portrait3.setAnimation(10);
               }

               if (this.game.world.party.portrait3.frame == this.game.world.party.portrait3.getFrameCount() - 1) {
                  this.game.world.party.portrait3.setAnimation(14);
                  return done;
               }
            } else {
               if (this.game.spriteSet.sprites[target].animation != 10) {
                  this.game.spriteSet.sprites[target].setAnimation(10);
               }

               if (this.game.spriteSet.sprites[target].frame == this.game.spriteSet.sprites[target].getFrameCount() - 1) {
                  this.game.spriteSet.sprites[target].setAnimation(14);
                  return done;
               }
            }
            break;
         case 3:
            if (target == 100) {
               if (this.game.world.party.sprite.animation != 11) {
                  this.game.world.party.sprite.setAnimation(11);
               }

               if (this.game.world.party.sprite.frame == this.game.world.party.sprite.getFrameCount() - 1) {
                  this.game.world.party.sprite.setAnimation(15);
                  return done;
               }
            } else if (target == 101) {
               if (this.game.world.party.portrait2.animation != 11) {
                  this.game.world.party.portrait2.setAnimation(11);
               }

               if (this.game.world.party.portrait2.frame == this.game.world.party.portrait2.getFrameCount() - 1) {
                  this.game.world.party.portrait2.setAnimation(15);
                  return done;
               }
            } else if (target == 102) {
               if (this.game.world.party.portrait3.animation != 11) {
                  this.game.world.party.portrait3.setAnimation(11);
               }

               if (this.game.world.party.portrait3.frame == this.game.world.party.portrait3.getFrameCount() - 1) {
                  this.game.world.party.portrait3.setAnimation(15);
                  return done;
               }
            } else {
               if (this.game.spriteSet.sprites[target].animation != 11) {
                  this.game.spriteSet.sprites[target].setAnimation(11);
               }

               if (this.game.spriteSet.sprites[target].frame == this.game.spriteSet.sprites[target].getFrameCount() - 1) {
                  this.game.spriteSet.sprites[target].setAnimation(15);
                  return done;
               }
            }
      }

      return false;
   }

   /**
    * Coordinates are relative to the camera, so the actor keeps the given screen position.
    */
   public final void moveActorAt(int index, int x, int y) {
      this.game.spriteSet.sprites[index].setPosition(this.game.camera.x + x, this.game.camera.y + y);
   }

   /**
    * Each call moves one Config.moveStep toward a camera-relative target with walking animation 1,
    * and stops with animation 5 once at or past it. With moveStep 4, from y 110 toward 100 it
    * steps to 106, 102, 98, then reports arrival 2 pixels past the target.
    */
   public final boolean walkActorUp(int index, int targetY) {
      boolean arrived = false;
      if (this.game.spriteSet.sprites[index].y > this.game.camera.y + targetY) {
         if (this.game.spriteSet.sprites[index].animation != 1) {
            this.game.spriteSet.sprites[index].setAnimation(1);
         }

         this.game.spriteSet.sprites[index].update();
         this.setActorOffset(index, 0, -Config.moveStep);
      } else {
         this.game.spriteSet.sprites[index].setAnimation(5);
         arrived = true;
      }

      return arrived;
   }

   /**
    * Same pattern as walkActorUp along x: animation 2 while walking, 6 on arrival.
    */
   public final boolean walkActorLeft(int index, int targetX) {
      boolean arrived = false;
      if (this.game.spriteSet.sprites[index].x > this.game.camera.x + targetX) {
         if (this.game.spriteSet.sprites[index].animation != 2) {
            this.game.spriteSet.sprites[index].setAnimation(2);
         }

         this.game.spriteSet.sprites[index].update();
         this.setActorOffset(index, -Config.moveStep, 0);
      } else {
         arrived = true;
         this.game.spriteSet.sprites[index].setAnimation(6);
      }

      return arrived;
   }

   /**
    * Walks right with animation 3 until the x reaches the camera-relative target, then sets 7.
    */
   public final boolean walkActorRight(int index, int targetX) {
      boolean arrived = false;
      if (this.game.spriteSet.sprites[index].x < this.game.camera.x + targetX) {
         if (this.game.spriteSet.sprites[index].animation != 3) {
            this.game.spriteSet.sprites[index].setAnimation(3);
         }

         this.game.spriteSet.sprites[index].update();
         this.setActorOffset(index, Config.moveStep, 0);
      } else {
         arrived = true;
         this.game.spriteSet.sprites[index].setAnimation(7);
      }

      return arrived;
   }

   /**
    * Party counterpart of walkActorUp for actor 1 player, 2 partner or 3 guest; any other actor
    * changes nothing and returns false.
    */
   public final boolean walkPlayerUp(int actor, int targetY) {
      boolean arrived = false;
      switch(actor) {
         case 1:
            if (this.game.world.party.sprite.y > this.game.camera.y + targetY) {
               if (this.game.world.party.sprite.animation != 1) {
                  this.game.world.party.sprite.setAnimation(1);
               }

               this.game.world.party.sprite.update();
               this.game.world.party.sprite.move(0, -Config.moveStep);
            } else {
               this.game.world.party.sprite.setAnimation(5);
               arrived = true;
            }
            break;
         case 2:
            if (this.game.world.party.portrait2.y > this.game.camera.y + targetY) {
               if (this.game.world.party.portrait2.animation != 1) {
                  this.game.world.party.portrait2.setAnimation(1);
               }

               this.game.world.party.portrait2.update();
               this.game.world.party.portrait2.move(0, -Config.moveStep);
            } else {
               this.game.world.party.portrait2.setAnimation(5);
               arrived = true;
            }
            break;
         case 3:
            if (this.game.world.party.portrait3.y > this.game.camera.y + targetY) {
               if (this.game.world.party.portrait3.animation != 1) {
                  this.game.world.party.portrait3.setAnimation(1);
               }

               this.game.world.party.portrait3.update();
               this.game.world.party.portrait3.move(0, -Config.moveStep);
            } else {
               this.game.world.party.portrait3.setAnimation(5);
               arrived = true;
            }
      }

      return arrived;
   }

   /**
    * Walking down uses animation 0 and arriving sets 4, matching the up, left and right pairs 1/5,
    * 2/6 and 3/7.
    */
   public final boolean walkPlayerDown(int actor, int targetY) {
      boolean arrived = false;
      switch(actor) {
         case 1:
            if (this.game.world.party.sprite.y < this.game.camera.y + targetY) {
               if (this.game.world.party.sprite.animation != 0) {
                  this.game.world.party.sprite.setAnimation(0);
               }

               this.game.world.party.sprite.update();
               this.game.world.party.sprite.move(0, Config.moveStep);
            } else {
               this.game.world.party.sprite.setAnimation(4);
               arrived = true;
            }
            break;
         case 2:
            if (this.game.world.party.portrait2.y < this.game.camera.y + targetY) {
               if (this.game.world.party.portrait2.animation != 0) {
                  this.game.world.party.portrait2.setAnimation(0);
               }

               this.game.world.party.portrait2.update();
               this.game.world.party.portrait2.move(0, Config.moveStep);
            } else {
               this.game.world.party.portrait2.setAnimation(4);
               arrived = true;
            }
            break;
         case 3:
            if (this.game.world.party.portrait3.y < this.game.camera.y + targetY) {
               if (this.game.world.party.portrait3.animation != 0) {
                  this.game.world.party.portrait3.setAnimation(0);
               }

               this.game.world.party.portrait3.update();
               this.game.world.party.portrait3.move(0, Config.moveStep);
            } else {
               this.game.world.party.portrait3.setAnimation(4);
               arrived = true;
            }
      }

      return arrived;
   }

   /**
    * Moves the chosen party member left one step per call until its x is at or left of the
    * camera-relative target.
    */
   public final boolean walkPlayerLeft(int actor, int targetX) {
      boolean arrived = false;
      switch(actor) {
         case 1:
            if (this.game.world.party.sprite.x > this.game.camera.x + targetX) {
               if (this.game.world.party.sprite.animation != 2) {
                  this.game.world.party.sprite.setAnimation(2);
               }

               this.game.world.party.sprite.update();
               this.game.world.party.sprite.move(-Config.moveStep, 0);
            } else {
               this.game.world.party.sprite.setAnimation(6);
               arrived = true;
            }
            break;
         case 2:
            if (this.game.world.party.portrait2.x > this.game.camera.x + targetX) {
               if (this.game.world.party.portrait2.animation != 2) {
                  this.game.world.party.portrait2.setAnimation(2);
               }

               this.game.world.party.portrait2.update();
               this.game.world.party.portrait2.move(-Config.moveStep, 0);
            } else {
               this.game.world.party.portrait2.setAnimation(6);
               arrived = true;
            }
            break;
         case 3:
            if (this.game.world.party.portrait3.x > this.game.camera.x + targetX) {
               if (this.game.world.party.portrait3.animation != 2) {
                  this.game.world.party.portrait3.setAnimation(2);
               }

               this.game.world.party.portrait3.update();
               this.game.world.party.portrait3.move(-Config.moveStep, 0);
            } else {
               this.game.world.party.portrait3.setAnimation(6);
               arrived = true;
            }
      }

      return arrived;
   }

   /**
    * Moves the chosen party member right one step per call; arrival sets animation 7.
    */
   public final boolean walkPlayerRight(int actor, int targetX) {
      boolean arrived = false;
      switch(actor) {
         case 1:
            if (this.game.world.party.sprite.x < this.game.camera.x + targetX) {
               if (this.game.world.party.sprite.animation != 3) {
                  this.game.world.party.sprite.setAnimation(3);
               }

               this.game.world.party.sprite.update();
               this.game.world.party.sprite.move(Config.moveStep, 0);
            } else {
               this.game.world.party.sprite.setAnimation(7);
               arrived = true;
            }
            break;
         case 2:
            if (this.game.world.party.portrait2.x < this.game.camera.x + targetX) {
               if (this.game.world.party.portrait2.animation != 3) {
                  this.game.world.party.portrait2.setAnimation(3);
               }

               this.game.world.party.portrait2.update();
               this.game.world.party.portrait2.move(Config.moveStep, 0);
            } else {
               this.game.world.party.portrait2.setAnimation(7);
               arrived = true;
            }
            break;
         case 3:
            if (this.game.world.party.portrait3.x < this.game.camera.x + targetX) {
               if (this.game.world.party.portrait3.animation != 3) {
                  this.game.world.party.portrait3.setAnimation(3);
               }

               this.game.world.party.portrait3.update();
               this.game.world.party.portrait3.move(Config.moveStep, 0);
            } else {
               this.game.world.party.portrait3.setAnimation(7);
               arrived = true;
            }
      }

      return arrived;
   }

   public final void setActorBounds(int a, int b, int c, int d) {
      this.game.spriteSet.setBounds(a, b, c, d);
   }

   /**
    * Jumps the camera directly and refreshes whichever of npcs, spriteSet and effects exist;
    * unlike the scroll methods, party sprites are not moved.
    */
   public final void refreshView(int x, int y) {
      this.game.camera.setPosition(x, y);
      if (this.game.npcs != null) {
         this.game.npcs.refresh();
      }

      if (this.game.spriteSet != null) {
         this.game.spriteSet.refresh();
      }

      if (this.game.effects != null) {
         this.game.effects.refresh();
      }

   }

   /**
    * The && runs horizontal scrolling only on calls where the vertical target is already reached,
    * so the camera moves vertically first and then horizontally.
    */
   public final boolean moveCamera(int x, int y) {
      return this.scrollVertical(y) && this.scrollHorizontal(x);
   }

   /**
    * Each call first steps toward center + range; only on a call where the camera already sits
    * there does it take one step toward center - range.
    */
   public final void bounceVertical(int center, int range) {
      if (this.scrollVertical(center + range)) {
         this.scrollVertical(center - range);
      }
   }

   /**
    * Both loops round up to the Config.moveStep grid, the camera through pendingScrollY and the
    * target directly, then the camera moves one step toward the target. With moveStep 4, camera 10
    * and target 21: pending becomes 2 and the target 24, the camera goes 14, 18, 22 and the fourth
    * call returns true, leaving the camera at 22.
    */
   public final boolean scrollVertical(int targetY) {
      for(; (this.game.camera.y + this.pendingScrollY) % Config.moveStep != 0; ++this.pendingScrollY) {
      }

      for(; targetY % Config.moveStep != 0; ++targetY) {
      }

      int step;
      if (this.game.camera.y + this.pendingScrollY > targetY) {
         step = -Config.moveStep;
      } else {
         if (this.game.camera.y + this.pendingScrollY >= targetY) {
            this.pendingScrollY = 0;
            return true;
         }

         step = Config.moveStep;
      }

      // The game view and every present party sprite shift by the same step, so the party keeps
      // its place relative to the camera.
      this.game.camera.y += step;
      this.game.shiftY(step);
      if (this.game.world.party.sprite != null) {
         this.game.world.party.sprite.move(0, step);
      }

      if (this.game.world.party.portrait2 != null) {
         this.game.world.party.portrait2.move(0, step);
      }

      if (this.game.world.party.portrait3 != null) {
         this.game.world.party.portrait3.move(0, step);
      }

      return false;
   }

   /**
    * Horizontal twin of scrollVertical with the same rounding and one step per call.
    */
   public final boolean scrollHorizontal(int targetX) {
      for(; (this.game.camera.x + this.pendingScrollX) % Config.moveStep != 0; ++this.pendingScrollX) {
      }

      for(; targetX % Config.moveStep != 0; ++targetX) {
      }

      int step;
      if (this.game.camera.x + this.pendingScrollX > targetX) {
         step = -Config.moveStep;
      } else {
         if (this.game.camera.x + this.pendingScrollX >= targetX) {
            this.pendingScrollX = 0;
            return true;
         }

         step = Config.moveStep;
      }

      this.game.camera.x += step;
      this.game.shiftX(step);
      if (this.game.world.party.sprite != null) {
         this.game.world.party.sprite.move(step, 0);
      }

      if (this.game.world.party.portrait2 != null) {
         this.game.world.party.portrait2.move(step, 0);
      }

      if (this.game.world.party.portrait3 != null) {
         this.game.world.party.portrait3.move(step, 0);
      }

      return false;
   }

   /**
    * Position first, then animation; both use the actor numbering 1 to 3 of setActorPos and
    * setStepFrame.
    */
   public final void moveActor(int actor, int x, int y, int animation) {
      this.setActorPos(actor, x, y);
      this.setStepFrame(actor, animation);
   }

   /**
    * Coordinates are camera-relative; actors other than 1 to 3 are ignored.
    */
   public final void setActorPos(int actor, int x, int y) {
      if (actor == 1) {
         this.game.world.party.sprite.setPosition(this.game.camera.x + x, this.game.camera.y + y);
      } else if (actor == 2) {
         this.game.world.party.portrait2.setPosition(this.game.camera.x + x, this.game.camera.y + y);
      } else if (actor == 3) {
         this.game.world.party.portrait3.setPosition(this.game.camera.x + x, this.game.camera.y + y);
      }

   }

   /**
    * Targets of 100 and above address npcs[target - 100], the same coding used by drawSpriteAt.
    * This writes the raw coordinate, not one relative to the camera.
    */
   public final void setActorX(int target, int x) {
      if (target >= 100) {
         this.game.npcs.npcs[target - 100].x = x;
      } else {
         this.game.spriteSet.positions[target][0] = x;
      }

   }

   /**
    * Uses the same target coding and raw coordinates as setActorX.
    */
   public final void setActorY(int target, int y) {
      if (target >= 100) {
         this.game.npcs.npcs[target - 100].y = y;
      } else {
         this.game.spriteSet.positions[target][1] = y;
      }

   }

   public final void setActorFrameDirect(int index, int animation) {
      this.game.spriteSet.sprites[index].setAnimation(animation);
   }

   /**
    * True while the actor sprite shows its last frame; it stays true until the animation is
    * changed or advanced.
    */
   public final boolean isSpriteFinished(int index) {
      return this.actorSprites[index].frame == this.actorSprites[index].getFrameCount() - 1;
   }

   public final void setSpriteVisibility(int index, boolean visible) {
      this.actorSprites[index].visible = visible;
   }

   /**
    * Camera-relative, matching loadActors.
    */
   public final void setSpritePosition(int index, int x, int y) {
      this.actorSprites[index].setPosition(this.game.camera.x + x, this.game.camera.y + y);
   }

   /**
    * Each group's sprite advances once per frame and is then drawn at every visible slot, so all
    * copies share one frame. A row {2, 10, 20, 30, 40} has (5 - 1) >> 1 = 2 slots and draws sprite
    * 2 at 10,20 and 30,40 offset by the camera.
    */
   public final void drawActors(Graphics g) {
      if (this.actorFrameIndices != null) {
         for(int group = 0; group < this.actorFrameIndices.length; ++group) {
            this.actorSprites[this.actorFrameIndices[group][0]].update();

            for(int slot = 0; slot < this.actorFrameIndices[group].length - 1 >> 1; ++slot) {
               if (this.actorVisible[group][slot]) {
                  this.actorSprites[this.actorFrameIndices[group][0]].setPosition(this.actorFrameIndices[group][1 + slot + slot] + this.game.camera.x, this.actorFrameIndices[group][2 + slot + slot] + this.game.camera.y);
                  this.actorSprites[this.actorFrameIndices[group][0]].draw(g);
               }
            }
         }
      }

   }

   /**
    * Used only when no frame tables are loaded; draws and advances every actor sprite whose y
    * equals rows[index].
    */
   public final void drawActorsAtRow(Graphics g, int[] rows, int index) {
      if (this.actorFrameIndices == null) {
         for(int i = 0; i < this.actorSprites.length; ++i) {
            if (rows[index] == this.actorSprites[i].y) {
               this.actorSprites[i].update();
               this.actorSprites[i].draw(g);
            }
         }
      }

   }

   /**
    * Adds each actor sprite's y as a decimal string, again only without frame tables.
    */
   public final void collectActorRows(Vector rows) {
      if (this.actorFrameIndices == null) {
         for(int i = 0; i < this.actorSprites.length; ++i) {
            rows.addElement((new StringBuffer(String.valueOf(this.actorSprites[i].y))).toString());
         }
      }

   }

   public final void setPosX(int actor, int x) {
      if (actor == 1) {
         this.posX1 = x;
      } else if (actor == 2) {
         this.posX2 = x;
      } else if (actor == 3) {
         this.posX3 = x;
      }

   }

   public final void setPosY(int actor, int y) {
      if (actor == 1) {
         this.posY1 = y;
      } else if (actor == 2) {
         this.posY2 = y;
      } else if (actor == 3) {
         this.posY3 = y;
      }

   }

   /**
    * The counter is compared before it is incremented, so true comes on call ticks + 2:
    * tickWait(15) fires on the 17th call and tickWait(1) on the 3rd, after which the count starts
    * over.
    */
   public final boolean tickWait(int ticks) {
      boolean elapsed = false;
      if (this.tickCounter++ > ticks) {
         this.tickCounter = 0;
         elapsed = true;
      }

      return elapsed;
   }

   /**
    * names, positions and visible are parallel; positions are camera-relative and visible gives
    * each sprite's start state.
    */
   public final void loadActors(String[] names, int[][] positions, boolean[] visible) {
      this.actorSprites = new Sprite[names.length];

      for(int i = 0; i < this.actorSprites.length; ++i) {
         this.actorSprites[i] = new Sprite((new StringBuffer(String.valueOf(names[i]))).append(".sprite").toString(), (new StringBuffer(String.valueOf(names[i]))).append(".png").toString());
         this.actorSprites[i].setPosition(positions[i][0] + this.game.camera.x, positions[i][1] + this.game.camera.y);
         this.actorSprites[i].visible = visible[i];
      }

   }

   /**
    * Copies the references into a new array and rewinds all typewriter state, so drawTextPage and
    * fadeOutTextPage start from the first line.
    */
   public final void setTextLines(String[] lines, int startY) {
      if (this.textLines != null) {
         for(int i = 0; i < this.textLines.length; ++i) {
            this.textLines[i] = null;
         }

         this.textLines = null;
      }

      this.textLines = new String[lines.length];

      for(int i = 0; i < this.textLines.length; ++i) {
         this.textLines[i] = lines[i];
      }

      this.lineIndex = this.visibleChars = 0;
      this.lineX = this.lineY2 = 0;
      this.textStartY = startY;
   }

   /**
    * Only the first six fields of each row are kept, so every row must have at least six elements.
    */
   public final void setTalkLines(String[][] lines) {
      this.talkLines = new String[lines.length][this.slotCount];

      for(int i = 0; i < this.talkLines.length; ++i) {
         this.talkLines[i][0] = lines[i][0];
         this.talkLines[i][1] = lines[i][1];
         this.talkLines[i][2] = lines[i][2];
         this.talkLines[i][3] = lines[i][3];
         this.talkLines[i][4] = lines[i][4];
         this.talkLines[i][5] = lines[i][5];
      }

   }

   // splits one talk line at '/' into six fields; a field "n" stands for null
   private static String[] splitTalkLine(StringBuffer line) {
      StringBuffer[] parts = new StringBuffer[6];

      for(int i = 0; i < parts.length; ++i) {
         parts[i] = new StringBuffer();
      }

      int part = 0;

      for(int i = 0; i < line.length(); ++i) {
         // Carriage returns are dropped; each '/' moves to the next field. "Hi/Ann/n/2/n/n" gives
         // "Hi", "Ann", null, "2", null, null, while fields missing at the end stay empty strings
         // rather than null.
         if (line.charAt(i) != '\r') {
            if (line.charAt(i) == '/') {
               ++part;
            } else {
               parts[part].append(line.charAt(i));
            }
         }
      }

      String[] fields = new String[6];

      for(int i = 0; i < fields.length; ++i) {
         if (parts[i].toString().equals("n")) {
            fields[i] = null;
         } else {
            fields[i] = parts[i].toString();
         }
      }

      return fields;
   }

   /**
    * blocks sets the read buffer size: blocks 2 reads up to 3072 bytes. loadText already catches
    * its own errors and returns an empty text, which yields no entries.
    */
   public final String[][] loadTalk(int talkId, int blocks) {
      StringBuffer text = new StringBuffer();

      try {
         text.append(this.loadText((new StringBuffer("/talk/")).append(talkId).append(".txt").toString(), blocks));
      } catch (Exception e) {
         e.printStackTrace();
      }

      // The entry count is the number of newlines in the whole decoded text, including any after
      // '*'; those rows receive no characters and split into six empty strings.
      int lineCount = 0;

      for(int i = 0; i < text.length(); ++i) {
         if (text.charAt(i) == '\n') {
            ++lineCount;
         }
      }

      StringBuffer[] lines = new StringBuffer[lineCount];

      for(int i = 0; i < lines.length; ++i) {
         lines[i] = new StringBuffer();
      }

      int line = 0;

      // '*' marks the end of the talk data
      for(int i = 0; i < text.length() && text.charAt(i) != '*'; ++i) {
         if (text.charAt(i) == '\n') {
            ++line;
         } else {
            lines[line].append(text.charAt(i));
         }
      }

      String[][] entries = new String[lineCount][this.slotCount];

      for(int i = 0; i < lines.length; ++i) {
         for(int j = 0; j < entries.length; ++j) {
            entries[i] = splitTalkLine(lines[i]);
         }
      }

      return entries;
   }

   /**
    * The whole buffer is decoded, so bytes past the end of the data stay as zero characters after
    * the text; loadTalk stops at '*' before reaching them.
    */
   private String loadText(String path, int blocks) {
      byte[] buffer = new byte[(blocks + 1) * 1024];

      String text;
      try {
         InputStream stream = MIDPHelper.b(this.getClass(), path);
         // skip the UTF-8 byte order mark
         stream.skip(3L);
         RandomUtil.readInto(stream, buffer);
         stream.close();
         text = new String(buffer, "UTF-8");
      } catch (Exception e) {
         System.out.println((new StringBuffer("readUTF Error:")).append(e.toString()).toString());
         text = "";
      }

      return text;
   }

   /**
    * Created once and reused across playDialog calls until releaseMenu drops it.
    */
   public final void createArrow() {
      if (this.arrowSprite == null) {
         this.arrowSprite = new Sprite("/other/al1.sprite", "/other/al1.png");
      }

   }

   /**
    * Creates a fresh sprite on every call, replacing any earlier one.
    */
   public final void createTapSprite() {
      this.tapSprite = new Sprite("/other/sp.sprite", "/other/sp.png");
      this.tapSprite.setAnimation(0);
   }

   /**
    * Like drawTalkEntry but ends at lastEntry and advances stepIndex itself; it must not be called
    * again after returning true, because each call with entryIndex still at lastEntry advances
    * stepIndex once more.
    */
   public final boolean drawTalkScene(Graphics g, int lastEntry) {
      boolean done = false;
      if (this.entryIndex == lastEntry) {
         done = true;
         ++this.stepIndex;
      } else {
         this.drawTalkEntry(g);
      }

      return done;
   }

   /**
    * One call resets fadeStep, two full drawFadeBars cycles of 6 calls follow, and a final call
    * clears the screen, so the transition takes 14 calls. Setting game.stopping makes dispose skip
    * re-placing the partner and guest.
    */
   public final boolean drawFadeTransition(Graphics g) {
      boolean done = false;
      if (this.fadeState == 0) {
         this.fadeStep = 0;
         this.fadeState = 1;
      } else if (this.fadeState == 1) {
         if (this.drawFadeBars(g)) {
            this.fadeState = 2;
         }
      } else if (this.fadeState == 2) {
         if (this.drawFadeBars(g)) {
            this.fadeState = 3;
         }
      } else if (this.fadeState == 3) {
         g.setColor(0);
         g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
         this.game.sceneDone = true;
         this.game.stopping = true;
         this.fadeState = 0;
         done = true;
      }

      return done;
   }

   /**
    * Fills the band between barHeight from the top and barHeight from the bottom; with barHeight
    * 30 on a 320 pixel screen that is y 30, 260 high. The colour changes every two steps and true
    * comes on every sixth call, when the counter wraps.
    */
   public final boolean drawFadeBars(Graphics g) {
      boolean done = false;
      if (this.fadeStep >= 0 && this.fadeStep < 2) {
         g.setColor(16711680);
      }

      if (this.fadeStep >= 2 && this.fadeStep < 4) {
         g.setColor(16777215);
      }

      if (this.fadeStep >= 4 && this.fadeStep < 6) {
         g.setColor(0);
      }

      g.fillRect(0, this.barHeight, Config.screenWidth, Config.screenHeight - (this.barHeight << 1));
      ++this.fadeStep;
      if (this.fadeStep == 6) {
         this.fadeStep = 0;
         done = true;
      }

      return done;
   }

   /**
    * Replaces both tables with fresh arrays and copies every value, so setFrameLink and
    * setActorVisibleAt later change only these copies, not the caller's arrays.
    */
   public final void copyFrameTables(int[][] frames, boolean[][] visible) {
      int i;
      if (this.actorFrameIndices != null) {
         for(i = 0; i < this.actorFrameIndices.length; ++i) {
            this.actorFrameIndices[i] = null;
         }

         this.actorFrameIndices = null;
      }

      if (this.actorVisible != null) {
         for(i = 0; i < this.actorVisible.length; ++i) {
            this.actorVisible[i] = null;
         }

         this.actorVisible = null;
      }

      this.actorFrameIndices = new int[frames.length][];

      for(i = 0; i < this.actorFrameIndices.length; ++i) {
         this.actorFrameIndices[i] = new int[frames[i].length];
      }

      for(i = 0; i < this.actorFrameIndices.length; ++i) {
         for(int j = 0; j < this.actorFrameIndices[i].length; ++j) {
            this.actorFrameIndices[i][j] = frames[i][j];
         }
      }

      this.actorVisible = new boolean[visible.length][];

      for(i = 0; i < this.actorVisible.length; ++i) {
         this.actorVisible[i] = new boolean[visible[i].length];
      }

      for(i = 0; i < this.actorVisible.length; ++i) {
         for(int j = 0; j < this.actorVisible[i].length; ++j) {
            this.actorVisible[i][j] = visible[i][j];
         }
      }

   }

   public final void setActorVisibleAt(int group, int slot, boolean visible) {
      this.actorVisible[group][slot] = visible;
   }

   /**
    * Slot s keeps x at 2s + 1 and y at 2s + 2, the layout drawActors reads.
    */
   public final void setFrameLink(int group, int slot, int x, int y) {
      this.actorFrameIndices[group][slot * 2 + 1] = x;
      this.actorFrameIndices[group][slot * 2 + 2] = y;
   }

   /**
    * The image is read from /cg/ plus the name; y is kept for drawBlackScreen.
    */
   public final void loadCg(String name, int y) {
      this.backgroundImage = RandomUtil.loadImage((new StringBuffer("/cg/")).append(name).toString());
      this.cgY = y;
   }

   /**
    * Sets the drawing colour to 16777215 and always returns true.
    */
   public static boolean setWhiteFill(Graphics g) {
      g.setColor(16777215);
      return true;
   }
}
