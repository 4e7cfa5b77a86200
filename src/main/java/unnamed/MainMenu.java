/*
 * Runs the in-game menu as a small state machine: state 0 draws a bar of five icons that slides up
 * into place and bobs the selected one, and confirming an icon moves to state selectedIndex + 1,
 * which shows one of five sub-screens. paint creates each sub-screen lazily the first time its
 * state is drawn, and the input handlers forward to it only once it exists. State 10 releases all
 * sub-screens and returns to the bar. Closing the bar puts the saved value back into
 * game.returnState and sets game.menuClosed. onPressed and onKeyPressed ignore input while the bar
 * is still sliding in.
 */
package unnamed;

import com.engine.ui.graphics.Graphics;
import com.engine.ui.graphics.Image;

public final class MainMenu extends Screen {
    /**
     * Vertical bob of the selected icon, stepped by one per drawMenu call between -2 and 2.
     */
    public int blinkOffset;
    public int savedMode;
    public SkillScreen skillScreen;
    public GameCanvas game;
    /**
     * Downward offset of the bar; starts at 50 and drops by 10 per drawn frame, and touches and
     * key presses are taken only once it reaches 0.
     */
    public int slideOffset;
    public Image menuImage;
    public Image itemsImage;
    /**
     * Highlighted icon, kept in 0..4 by wrapping in both input handlers.
     */
    public int selectedIndex;
    /**
     * 0 is the icon bar, 1 to 5 are the sub-screens in icon order, 10 tears the sub-screens down;
     * other values draw nothing and ignore input.
     */
    public int state;
    public BattleMenu statusMenu;
    public MenuScreen menuScreen;
    public boolean blinkUp;
    public ItemScreen itemMenu;
    public ResourceCache resourceCache;
    public SaveScreen saveMenu;

    public MainMenu(GameCanvas game) {
        this.slideOffset = 50;
        this.game = game;
        // Both images are loaded once here and dropped in releaseResources.
        this.menuImage = RandomUtil.loadImage("/ui/menu");
        this.itemsImage = RandomUtil.loadImage("/ui/mi");
        // The state the menu returns to, restored when the menu is backed out of.
        this.savedMode = game.returnState;
        this.resourceCache = new ResourceCache();
    }

    // The item strip holds five icons side by side; clip to the one at index.
    private void drawMenuItem(Graphics canvas, int xPos, int yPos, int index) {
        canvas.setClip(xPos, yPos, this.itemsImage.getWidth() / 5, this.itemsImage.getHeight());
        // Shifting the strip left by index icon widths puts the wanted icon under the clip: with a
        // 250-wide strip each icon is 50 wide, so index 2 draws the strip at xPos - 100.
        canvas.drawImage(this.itemsImage, xPos - this.itemsImage.getWidth() / 5 * index, yPos, 20);
        // Restores a full-screen clip so later drawing is not cut to the icon.
        canvas.setClip(0, 0, Config.screenWidth, Config.screenHeight);
    }

    private void drawMenu(Graphics canvas, int xPos) {
        int yA, yB, idleY;
        // Bob cycle: from 0 going down, the offset runs -1, -2, then back up through -1, 0, 1, 2
        // and down again, eight calls per full cycle.
        if (blinkUp) {
            this.blinkOffset++;
            if (this.blinkOffset == 2) {
                blinkUp = false;
            }
        } else {
            this.blinkOffset--;
            if (this.blinkOffset == -2) {
                blinkUp = true;
            }
        }
        yA = Config.screenHeight - 65;
        yB = Config.screenHeight - 37;
        int xCenter = Config.screenWidth >> 1;
        // The bar is drawn before the slide step, so it lags the icons by one step: on the first
        // frame the bar sits 50 below rest while the icons are already at 40.
        canvas.drawImage(this.menuImage, xCenter, yA + this.slideOffset, 17);
        if (this.slideOffset > 0) {
            // Starting at 50, the offset reaches 0 after five frames; the else branch pins it at
            // 0.
            this.slideOffset -= 10;
        } else {
            this.slideOffset = 0;
        }

        idleY = this.slideOffset + yB;

        // Each case draws the five icons 43 apart from xPos + 12 and adds blinkOffset only to the
        // selected one.
        switch (this.selectedIndex) {
            case 0:
                drawMenuItem(canvas, xPos + 12, this.blinkOffset + yB + this.slideOffset, 0);
                drawMenuItem(canvas, xPos + 55, idleY, 1);
                drawMenuItem(canvas, xPos + 98, idleY, 2);
                drawMenuItem(canvas, xPos + 141, idleY, 3);
                drawMenuItem(canvas, xPos + 184, idleY, 4);
                break;
            case 1:
                drawMenuItem(canvas, xPos + 12, idleY, 0);
                drawMenuItem(canvas, xPos + 55, this.blinkOffset + yB + this.slideOffset, 1);
                drawMenuItem(canvas, xPos + 98, idleY, 2);
                drawMenuItem(canvas, xPos + 141, idleY, 3);
                drawMenuItem(canvas, xPos + 184, idleY, 4);
                break;
            case 2:
                drawMenuItem(canvas, xPos + 12, idleY, 0);
                drawMenuItem(canvas, xPos + 55, idleY, 1);
                drawMenuItem(canvas, xPos + 98, this.blinkOffset + yB + this.slideOffset, 2);
                drawMenuItem(canvas, xPos + 141, idleY, 3);
                drawMenuItem(canvas, xPos + 184, idleY, 4);
                break;
            case 3:
                drawMenuItem(canvas, xPos + 12, idleY, 0);
                drawMenuItem(canvas, xPos + 55, idleY, 1);
                drawMenuItem(canvas, xPos + 98, idleY, 2);
                drawMenuItem(canvas, xPos + 141, this.blinkOffset + yB + this.slideOffset, 3);
                drawMenuItem(canvas, xPos + 184, idleY, 4);
                break;
            case 4:
                drawMenuItem(canvas, xPos + 12, idleY, 0);
                drawMenuItem(canvas, xPos + 55, idleY, 1);
                drawMenuItem(canvas, xPos + 98, idleY, 2);
                drawMenuItem(canvas, xPos + 141, idleY, 3);
                drawMenuItem(canvas, xPos + 184, this.blinkOffset + yB + this.slideOffset, 4);
                break;
        }
    }

    /**
     * Releasing and nulling each sub-screen makes paint build a fresh one the next time its state
     * is entered.
     */
    private void disposeScreens() {
        if (this.itemMenu != null) {
            this.itemMenu.release();
            this.itemMenu = null;
        }
        if (this.menuScreen != null) {
            this.menuScreen.release();
            this.menuScreen = null;
        }
        if (this.skillScreen != null) {
            this.skillScreen.release();
            this.skillScreen = null;
        }
        if (this.statusMenu != null) {
            this.statusMenu.release();
            this.statusMenu = null;
        }
        if (this.saveMenu != null) {
            this.saveMenu.release();
            this.saveMenu = null;
        }
    }

    public final void onPressed(int xPos, int yPos) {
        // Touch is ignored until the slide-in finishes.
        if (this.slideOffset == 0) {
            switch (this.state) {
                case 0:
                    // The right and left touch areas wrap the selection: moving right from 4 gives
                    // 0, moving left from 0 gives 4.
                    if (RandomUtil.hitTest(xPos, yPos, Config.touchRight, true)) {
                        this.selectedIndex++;
                        if (this.selectedIndex > 4) {
                            this.selectedIndex = 0;
                        }
                    } else if (RandomUtil.hitTest(xPos, yPos, Config.touchLeft, true)) {
                        this.selectedIndex--;
                        if (this.selectedIndex < 0) {
                            this.selectedIndex = 4;
                        }
                    } else if (RandomUtil.hitTest(xPos, yPos, Config.backArea, true)) {
                        // Back restores the state the menu was opened from and sets menuClosed;
                        // the menu itself is not released here.
                        this.game.returnState = this.savedMode;
                        this.game.menuClosed = true;
                    } else if (RandomUtil.hitTest(xPos, yPos, Config.touchArea, true)) {
                        // Confirm moves to the sub-screen for the selected icon; that object is
                        // created by the next paint, so presses arriving before then are dropped
                        // by the null checks below.
                        this.game.menuPressed = true;
                        this.state = this.selectedIndex + 1;
                    }
                    break;
                case 1:
                    if (this.itemMenu != null) {
                        this.itemMenu.onPressed(xPos, yPos);
                    }
                    break;
                case 2:
                    if (this.menuScreen != null) {
                        this.menuScreen.onPressed(xPos, yPos);
                    }
                    break;
                case 3:
                    if (this.skillScreen != null) {
                        this.skillScreen.onPressed(xPos, yPos);
                    }
                    break;
                case 4:
                    if (this.statusMenu != null) {
                        this.statusMenu.onPressed(xPos, yPos);
                    }
                    break;
                case 5:
                    if (this.saveMenu != null) {
                        this.saveMenu.onPressed(xPos, yPos);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public final void paint(Graphics canvas) {
        int originX = Config.originX;
        int originY = Config.originY;

        switch (this.state) {
            case 0:
                this.drawMenu(canvas, originX);
                break;
            case 1:
                // On the frame that creates a sub-screen nothing is drawn for it; drawing starts
                // on the next paint.
                if (itemMenu == null) {
                    itemMenu = new ItemScreen(this);
                } else {
                    itemMenu.draw(canvas, originX, originY);
                }
                break;
            case 2:
                if (menuScreen == null) {
                    menuScreen = new MenuScreen(this);
                } else {
                    menuScreen.draw(canvas, originX, originY);
                }
                break;
            case 3:
                if (skillScreen == null) {
                    skillScreen = new SkillScreen(this);
                } else {
                    skillScreen.draw(canvas, originX, originY);
                }
                break;
            case 4:
                if (statusMenu == null) {
                    statusMenu = new BattleMenu(this);
                } else {
                    statusMenu.draw(canvas, originX, originY);
                }
                break;
            case 5:
                if (saveMenu == null) {
                    saveMenu = new SaveScreen(this);
                } else {
                    saveMenu.draw(canvas, originX, originY);
                }
                break;
            // Disposes every sub-screen, requests garbage collection and returns to the bar;
            // slideOffset is already 0 because confirming needs it, so the bar shows without
            // sliding in again.
            case 10:
                this.disposeScreens();
                System.gc();
                this.game.menuPressed = true;
                this.state = 0;
                break;
            default:
                break;
        }
    }

    public final void onKeyPressed(int keyCode) {
        if (this.slideOffset == 0) {
            switch (this.state) {
                case 0:
                    // The nested checks reduce to: right or 6 selects the next icon, left or 4 the
                    // previous, the right soft key closes the menu, and fire, 5 or the left soft
                    // key opens the selected sub-screen, matching onPressed. next only holds the
                    // key being compared.
                    int next = Config.keyRight;
                    if (keyCode != next) {
                        next = Config.keyNum6;
                        if (keyCode != next) {
                            next = Config.keyLeft;
                            if (keyCode != next) {
                                next = Config.keyNum4;
                                if (keyCode != next) {
                                    next = Config.keySoftRight;
                                    if (keyCode == next) {
                                        this.game.returnState = this.savedMode;
                                        this.game.menuClosed = true;
                                    } else {
                                        next = Config.keyFire;
                                        if (keyCode == next || keyCode == Config.keyNum5 || keyCode == Config.keySoftLeft) {
                                            this.game.menuPressed = true;
                                            this.state = this.selectedIndex + 1;
                                        }
                                    }
                                } else {
                                    this.selectedIndex--;
                                    if (this.selectedIndex < 0) {
                                        this.selectedIndex = 4;
                                    }
                                }
                            } else {
                                this.selectedIndex--;
                                if (this.selectedIndex < 0) {
                                    this.selectedIndex = 4;
                                }
                            }
                        } else {
                            this.selectedIndex++;
                            if (this.selectedIndex > 4) {
                                this.selectedIndex = 0;
                            }
                        }
                    } else {
                        this.selectedIndex++;
                        if (this.selectedIndex > 4) {
                            this.selectedIndex = 0;
                        }
                    }
                    break;
                case 1:
                    if (this.itemMenu != null) {
                        this.itemMenu.onKeyPressed(keyCode);
                    }
                    break;
                case 2:
                    if (this.menuScreen != null) {
                        this.menuScreen.onKeyPressed(keyCode);
                    }
                    break;
                case 3:
                    if (this.skillScreen != null) {
                        this.skillScreen.onKeyPressed(keyCode);
                    }
                    break;
                case 4:
                    if (this.statusMenu != null) {
                        this.statusMenu.onKeyPressed(keyCode);
                    }
                    break;
                case 5:
                    if (this.saveMenu != null) {
                        this.saveMenu.onKeyPressed(keyCode);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Only states 2, 4 and 5 take drags and key releases, and neither this method nor
     * onKeyReleased waits for the slide-in to finish.
     */
    public final void onDragged(int xPos, int yPos) {
        switch (this.state) {
            case 2:
                if (this.menuScreen != null) {
                    this.menuScreen.onDragged(xPos, yPos);
                    break;
                }
                break;
            case 4:
                if (this.statusMenu != null) {
                    this.statusMenu.onDragged(xPos, yPos);
                    break;
                }
                break;
            case 5:
                if (this.saveMenu != null) {
                    this.saveMenu.onDragged(xPos, yPos);
                    break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Drops everything this menu holds, in order: the resource cache, the base screen's own
     * release, the two images, all sub-screens and finally the game reference.
     */
    public final void releaseResources() {
        if (this.resourceCache != null) {
            this.resourceCache.release();
            this.resourceCache = null;
        }
        this.release();
        if (this.menuImage != null) {
            this.menuImage = null;
        }
        if (this.itemsImage != null) {
            this.itemsImage = null;
        }
        this.disposeScreens();
        if (this.game != null) {
            this.game = null;
        }
    }

    public final void onKeyReleased(int keyCode) {
        switch (this.state) {
            case 2:
                if (this.menuScreen != null) {
                    this.menuScreen.onKeyReleased(keyCode);
                    break;
                }
                break;
            case 4:
                if (this.statusMenu != null) {
                    this.statusMenu.onKeyReleased(keyCode);
                    break;
                }
                break;
            case 5:
                if (this.saveMenu != null) {
                    this.saveMenu.onKeyReleased(keyCode);
                    break;
                }
                break;
            default:
                break;
        }
    }
}
