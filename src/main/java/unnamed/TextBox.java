/*
 * Renders text that contains three markup characters chosen at construction: breakChar forces a
 * line break, and colorOnChar and colorOffChar switch the highlight colour on and off; none of
 * them is drawn. drawText fills the screen with wrapped white text and sets initialized; drawPanel
 * draws a framed, titled, scrolling panel and clears it. The key and pointer handlers act only
 * while initialized is false, that is, after drawPanel was the last to draw, and they only set the
 * scrollUp and scrollDown flags. drawPanel applies those flags to scrollPos once per call for as
 * long as they are held.
 */
package unnamed;

import com.engine.ui.graphics.Graphics;

public final class TextBox {
    public char breakChar;
    public char colorOnChar;
    public char colorOffChar;
    public boolean initialized;
    public boolean scrollDown;
    public boolean scrollUp;
    public int textColor;
    public int highlightColor;
    /**
     * A field rather than a local, so a text that ends highlighted makes the next drawn text start
     * highlighted.
     */
    public boolean colorActive;
    public int indentX;
    /**
     * Lines scrolled, 0 or below: each step down moves the panel text up by one line.
     */
    public int scrollPos;

    public TextBox(char breakChar, char colorOnChar, char colorOffChar) {
        textColor = 0;
        highlightColor = 0xff0000;
        indentX = 5;
        this.breakChar = breakChar;
        this.colorOnChar = colorOnChar;
        this.colorOffChar = colorOffChar;
    }

    public final void reset() {
        scrollPos = 0;
    }

    public final void onHover(int x, int y) {
        if (!initialized) {
            // The up area is tested first, so a point inside both areas only sets scrollUp.
            if (RandomUtil.hitTest(x, y, Config.touchUp, true)) {
                if (!scrollUp)
                    scrollUp = true;
            } else if (RandomUtil.hitTest(x, y, Config.touchDown, true) && !scrollDown)
                scrollDown = true;
        }
    }

    public final void drawText(Graphics g, String text) {
        if (!initialized)
            initialized = true;
        g.setColor(0);
        g.setClip(0, 0, Config.screenWidth, Config.screenHeight);
        g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
        int posX = 0;
        int posY = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == colorOnChar)
                colorActive = true;
            else if (text.charAt(i) == colorOffChar)
                colorActive = false;
            if (text.charAt(i) != breakChar && text.charAt(i) != colorOnChar && text.charAt(i) != colorOffChar) {
                // drawText ignores textColor and always uses white, or highlightColor inside
                // colour markup.
                if (!colorActive)
                    g.setColor(0xffffff);
                else
                    g.setColor(highlightColor);
                g.drawChar(text.charAt(i), 3 + posX, 3 + posY, 20);
                posX += Config.font.charWidth(text.charAt(i));
            }
            // Wraps after a character once x passes the screen width minus 30, or at a break
            // character. Because of posX != 0, a break at the start of a line adds no empty line.
            if (posX > Config.screenWidth - 30 || text.charAt(i) == breakChar && posX != 0) {
                posY += Config.font.getHeight() + 2;
                posX = 0;
            }
        }
    }

    public final void drawPanel(Graphics g, String title, String text) {
        if (initialized)
            initialized = false;
        int pX = Config.panelX;
        int pY = Config.panelY;
        int pW = Config.panelW;
        int pH = Config.panelH;
        String body = (new StringBuffer(text)).toString();
        // The title bar is the font height plus 7 pixels tall; the clip below starts at that same
        // height, so scrolled lines never draw over the title.
        DrawUtil.drawFrame(g, pX, pY, pW, Config.font.getHeight() + 7, true);
        RandomUtil.drawText(g, (new StringBuffer("<")).append(title).append(">").toString(), pX + (pW >> 1), pY + 4, 17, 0xffffff, 0);
        g.setClip(pX, pY + (Config.font.getHeight() + 3 + 4), pW, pH - (Config.font.getHeight() + 3 + 4));
        int posX = 0;
        // With scrollPos 0 the first line sits at the font height plus 9; each scroll step moves
        // it one line height (font height + 2).
        int posY = Config.font.getHeight() + 5 + (scrollPos * (Config.font.getHeight() + 2) + 4);
        int maxScroll = 0;
        int minScroll = 0;
        int showBar = 0;
        int totalPages = 1;
        for (int i = 0; i < body.length(); i++) {
            // True only once scrollPos is -1 or less, which is what allows scrollDown to bring the
            // text back.
            if (i == 0 && posY < Config.font.getHeight() + 5)
                minScroll = 1;
            if (i == body.length() - 1) {
                // posY - scrollPos * lineHeight is the last line's unscrolled position; if it is
                // below the panel, the text is taller than the panel and the bar is shown.
                if (posY - scrollPos * (Config.font.getHeight() + 2) > pH - Config.font.getHeight() - 2)
                    showBar = 1;
                // True while the last line is still below the visible area, which is what allows
                // scrollUp to move further.
                if (posY > pH - Config.font.getHeight() - 2)
                    maxScroll = 1;
            }
            if (body.charAt(i) == colorOnChar)
                colorActive = true;
            else if (body.charAt(i) == colorOffChar)
                colorActive = false;
            if (body.charAt(i) != breakChar && body.charAt(i) != colorOnChar && body.charAt(i) != colorOffChar) {
                if (!colorActive)
                    g.setColor(textColor);
                else
                    g.setColor(highlightColor);
                g.drawChar(body.charAt(i), pX + posX + indentX, pY + posY, 20);
                posX += Config.font.charWidth(body.charAt(i));
            }
            if (posX > pW - 30 || body.charAt(i) == breakChar && posX != 0) {
                // Counts the line breaks whose unscrolled position is past the panel bottom; the
                // count only sets the thumb size.
                if (posY - scrollPos * (Config.font.getHeight() + 2) > pH - Config.font.getHeight() - 5)
                    totalPages++;
                posY += Config.font.getHeight() + 2;
                posX = 0;
            }
        }

        if (scrollUp) {
            if (maxScroll != 0)
                scrollPos--;
        } else if (scrollDown && minScroll != 0)
            scrollPos++;
        if (showBar != 0) {
            // Forcing at least 2 keeps the thumb at most half the track.
            if (totalPages == 1)
                totalPages = 2;
            g.setColor(0x333333);
            g.drawRect((pX + pW - 5) - 3, (pY + Config.font.getHeight()) + 3, 6, (pH - (Config.font.getHeight() + 3)) - 1);
            g.setColor(0xffffff);
            // Example with a font height of 12 and pH 100: the track is 84 pixels and 3 pages give
            // a 28-pixel thumb. At scrollPos -2 its top would be pY + 16 + 56 = pY + 72, past the
            // lowest top, pY + 71, so it is drawn at the bottom, as it is when maxScroll is 0.
            if (maxScroll == 0)
                g.fillRect((pX + pW - 5) + 1 - 3, pY + pH - 1 - (pH - (Config.font.getHeight() + 3) - 1) / totalPages, 5, (pH - (Config.font.getHeight() + 3) - 1) / totalPages);
            else if ((pY + Config.font.getHeight() + 3 + 1) - scrollPos * ((pH - (Config.font.getHeight() + 3) - 1) / totalPages) > (pY + pH - 1) - (pH - (Config.font.getHeight() + 3) - 1) / totalPages)
                g.fillRect((pX + pW - 5) + 1 - 3, pY + pH - 1 - (pH - (Config.font.getHeight() + 3) - 1) / totalPages, 5, (pH - (Config.font.getHeight() + 3) - 1) / totalPages);
            else
                g.fillRect((pX + pW - 5) + 1 - 3, (pY + Config.font.getHeight() + 3 + 1) - scrollPos * ((pH - (Config.font.getHeight() + 3) - 1) / totalPages), 5, (pH - (Config.font.getHeight() + 3) - 1) / totalPages);
        }
        g.setClip(0, 0, Config.screenWidth, Config.screenHeight);
    }

    public final void onKeyDown(int keyCode) {
        if (!initialized)
            if (keyCode == Config.keyUp || keyCode == Config.keyNum2) {
                if (!scrollUp)
                    scrollUp = true;
            } else if ((keyCode == Config.keyDown || keyCode == Config.keyNum8) && !scrollDown)
                scrollDown = true;
    }

    public final void onKeyUp(int keyCode) {
        if (!initialized)
            if (keyCode == Config.keyUp || keyCode == Config.keyNum2) {
                if (scrollUp)
                    scrollUp = false;
            } else if ((keyCode == Config.keyDown || keyCode == Config.keyNum8) && scrollDown)
                scrollDown = false;
    }

    /**
     * Releasing at x above zero stops both scroll directions.
     */
    public final void onRelease(int x) {
        if (!initialized && x > 0) {
            if (scrollUp)
                scrollUp = false;
            if (scrollDown)
                scrollDown = false;
        }
    }
}
