/*
 * Plays a dialogue script one line at a time in a text box. setLines stores the rows, and
 * loadHeads loads the portrait sprites that a row's head index picks. paint runs each frame, draws
 * the portrait, speaker name and one two-line page of the current line, and returns true once
 * every line has passed. The key and pointer handlers only set advanceRequested while waitingInput
 * is true; the next drawText consumes it, either turning the page or marking the line done, and
 * paint then uses that to step lineIndex. reset clears the progress and drops the heads and the
 * script.
 */
package unnamed;

import com.engine.ui.graphics.Graphics;
import java.lang.reflect.Array;
import java.util.Vector;

public abstract class TextDialog {
    /**
     * Index of the script row being shown; it equals script.length once all rows are done.
     */
    public int lineIndex;
    /**
     * Index, in the text with markers removed, of the first character on the current page.
     */
    private int textOffset;
    public boolean advanceRequested;
    private boolean textEnded;
    public boolean finished;
    public boolean pageDone;
    public boolean waitingInput;
    public Sprite[] heads;
    public String[][] script;
    private int drawX = 0;
    private int drawY = 0;
    // characters per text line, measured with a full-width glyph
    public final int charsPerLine = (Config.screenWidth - Config.font.charWidth('\u56fd') * 2 - 10) / Config.font.charWidth('\u56fd');
    public BaseScene host;

    public TextDialog(BaseScene host) {
        this.host = host;
    }

    // '+' starts highlighted text and '#' ends it; both markers are removed from the text
    private void drawText(StringBuffer text, int x, int y, Graphics g) {
        drawX = 0;
        drawY = 0;
        waitingInput = false;
        // Highlight starts and ends are stored as index strings into the text after marker
        // removal. For example, "a+bc#d" becomes "abcd" with highlighted positions 1 and 2 and an
        // end at 3, so "bc" is coloured.
        Vector highlighted = new Vector<>();
        Vector highlightEnds = new Vector<>();
        int highlight = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '+') {
                // After a deletion, the next character moves into position i and is checked in the
                // same pass, so it is recorded at its new index.
                text.deleteCharAt(i);
                highlight = 1;
            }
            if (text.charAt(i) == '#') {
                highlightEnds.addElement(new StringBuffer(String.valueOf(i)).toString());
                text.deleteCharAt(i);
                highlight = 0;
            }
            if (highlight != 0) {
                highlighted.addElement(new StringBuffer(String.valueOf(i)).toString());
            }
        }
        // one page holds two lines
        for (int i = 0; i < charsPerLine << 1; i++) {
            // With a 240-pixel screen and a 12-pixel glyph, charsPerLine is (240-24-10)/12 = 17,
            // so slot 17 starts the second line.
            if (i == charsPerLine) {
                drawX = 0;
                drawY += Config.font.getHeight() + 2;
            }
            // The colour changes only at recorded positions, so a page that starts inside a
            // highlight keeps whatever colour g already has.
            for (int j = 0; j < highlighted.size(); j++) {
                if (textOffset + i == Integer.parseInt(highlighted.elementAt(j).toString())) {
                    g.setColor(Config.highlightColor);
                }
            }
            for (int j = 0; j < highlightEnds.size(); j++) {
                if (textOffset + i == Integer.parseInt(highlightEnds.elementAt(j).toString())) {
                    g.setColor(Config.colorText);
                }
            }
            // Slots past the end of the text draw nothing and mark the text as ended; drawing its
            // last character does the same.
            if (textOffset + i < text.length()) {
                g.drawChar(text.charAt(textOffset + i), drawX + x, drawY + y, 20);
                drawX += Config.font.charWidth(text.charAt(textOffset + i));
            } else {
                textEnded = true;
            }
            if (textOffset + i + 1 == text.length()) {
                textEnded = true;
            }
        }
        // With a layout configured, the indicator sprite is parked off-screen; otherwise it sits
        // at the right edge below the second text line.
        if (Config.dialogLayout != null) {
            host.textBox.setPosition(-999, -999);
        } else {
            host.textBox.setPosition(Config.screenWidth - 3, Config.font.getHeight() + y + 2 + Config.font.getHeight() + 3);
        }
        host.textBox.draw(g);
        host.textBox.update();
        // From here on a press or key is recorded, and the next call consumes it.
        waitingInput = true;
        // If the text ended on this page, the line is done; otherwise the offset moves one page
        // on, for example by 34 characters when charsPerLine is 17.
        if (advanceRequested) {
            if (textEnded) {
                pageDone = true;
            } else {
                textOffset += charsPerLine << 1;
            }
            waitingInput = false;
        }
        if (advanceRequested) {
            advanceRequested = false;
        }
    }

    /**
     * Leaves waitingInput and finished unchanged. Because script becomes null, setLines must be
     * called again before paint, which reads script.length.
     */
    public final void reset() {
        lineIndex = 0;
        drawX = 0;
        drawY = 0;
        textOffset = 0;
        textEnded = false;
        pageDone = false;
        advanceRequested = false;
        if (heads != null) {
            for (int i = 0; i < heads.length; i++) {
                heads[i].image = null;
                heads[i] = null;
            }
            heads = null;
        }
        if (script != null) {
            for (int i = 0; i < script.length; i++) {
                for (int j = 0; j < script[i].length; j++) {
                    script[i][j] = null;
                }
                script[i] = null;
            }
            script = null;
            return;
        }
    }

    public abstract void onPress(int scene, int step);

    // each entry: text, speaker name, head index, head frame and two more columns
    public final void setLines(String[][] lines) {
        if (script != null) {
            script = null;
        }
        // Each row gets a new six-column array made by reflection; every input row needs at least
        // six entries, and any extra columns are not copied.
        int[] dimensions = {lines.length, 6};
        script = (String[][]) Array.newInstance(String.class, dimensions);
        for (int i = 0; i < script.length; i++) {
            script[i][0] = lines[i][0];
            script[i][1] = lines[i][1];
            script[i][2] = lines[i][2];
            script[i][3] = lines[i][3];
            script[i][4] = lines[i][4];
            script[i][5] = lines[i][5];
        }
    }

    // returns true once every line of the script has been shown
    public final boolean paint(Graphics g) {
        boolean allShown = false;
        if (lineIndex == script.length) {
            allShown = true;
        } else {
            // A null head index draws head 0 with the box at the bottom; -1 centres the text
            // vertically and draws no name; any other value draws heads[index] above the bottom
            // box.
            if (script[lineIndex][2] != null) {
                if (Integer.parseInt(script[lineIndex][2]) == -1) {
                    int boxHeight = Config.font.getHeight() + 6 + 2 + Config.font.getHeight() + 3 + 3;
                    int boxY = (Config.screenHeight >> 1) - (boxHeight >> 1);
                    DrawUtil.drawHead(g, Integer.parseInt(script[lineIndex][2]));
                    drawText(new StringBuffer(script[lineIndex][0]), 6, boxY + 6, g);
                } else {
                    if (script[lineIndex][2] == null || Integer.parseInt(script[lineIndex][2]) == -1) {
                        return allShown;
                    }
                    int boxHeight = Config.font.getHeight() + 6 + 2 + Config.font.getHeight() + 3 + 3;
                    int headIndex = Integer.parseInt(script[lineIndex][2]);
                    // The frame is column 3 plus one. From 10 up, the portrait goes on the right
                    // with animation frame minus 10: a column 3 of 11 gives frame 12, the right
                    // side and animation 2, while 0 gives frame 1 on the left.
                    int frame = Integer.parseInt(script[lineIndex][3]) + 1;
                    // frames from 10 up place the head on the right side
                    if (frame >= 10) {
                        heads[headIndex].setPosition(Config.screenWidth, Config.screenHeight - boxHeight);
                    } else {
                        heads[headIndex].setPosition(0, Config.screenHeight - boxHeight);
                    }
                    if (frame >= 10) {
                        // The animation is set only when it changes, so it is not restarted each
                        // frame.
                        if (heads[headIndex].animation != frame - 10) {
                            Sprite head = heads[headIndex];
                            frame -= 10;
                            head.setAnimation(frame);
                        }
                    } else if (heads[headIndex].animation != frame) {
                        heads[headIndex].setAnimation(frame);
                    }
                    heads[headIndex].draw(g);
                    heads[headIndex].update();
                    // Restores a full-screen clip before the box and the text are drawn.
                    g.setClip(0, 0, Config.screenWidth, Config.screenHeight);
                    DrawUtil.drawHead(g, Integer.parseInt(script[lineIndex][2]));
                    drawText(new StringBuffer(script[lineIndex][0]), 6, Config.screenHeight - boxHeight + 6, g);
                }
            } else {
                DrawUtil.drawHead(g, 0);
                int boxHeight = Config.font.getHeight() + 6 + 2 + Config.font.getHeight() + 3 + 3;
                drawText(new StringBuffer(script[lineIndex][0]), 6, Config.screenHeight - boxHeight + 6, g);
            }
            // Recomputed because the earlier frame is local to its branch; a right-side portrait
            // (frame 10 or more) makes drawName get true.
            int frame = script[lineIndex][3] != null ? Integer.parseInt(script[lineIndex][3]) + 1 : 0;
            if (script[lineIndex][2] == null) {
                // Rows whose speaker is "cg" draw no name.
                if (!script[lineIndex][1].equals("cg")) {
                    DrawUtil.drawName(g, script[lineIndex][1], true);
                }
            } else if (Integer.parseInt(script[lineIndex][2]) != -1) {
                if (frame >= 10) {
                    DrawUtil.drawName(g, script[lineIndex][1], true);
                } else {
                    DrawUtil.drawName(g, script[lineIndex][1], false);
                }
            }
            // The line advances only after drawText reports it done, and the paging state is
            // cleared for the next line; true is not returned on that same frame.
            if (pageDone) {
                pageDone = false;
                lineIndex++;
                textOffset = 0;
                textEnded = false;
            }
        }
        return allShown;
    }

    /**
     * Marks the dialog as finished and stores the state the host should switch to.
     */
    public final void requestSwitch(int nextState) {
        finished = true;
        host.nextState = nextState;
    }

    public final void onPointerPressed(int x, int y) {
        // Any press at positive coordinates advances, and only once per request, because a pending
        // request blocks another.
        if (waitingInput && x > 0 && y > 0 && !advanceRequested) {
            advanceRequested = true;
        }
    }

    public final void onKeyPressed(int key) {
        // Only the fire key and the left soft key advance.
        if (waitingInput && (key == Config.keyFire || key == Config.keySoftLeft) && !advanceRequested) {
            advanceRequested = true;
        }
    }

    /**
     * Drops the old sprites and loads "/head/<id>.sprite" and "/head/<id>.png" for each id, so
     * heads[i] matches headIds[i] and a script's head index refers to a position in headIds; each
     * sprite starts at animation 0.
     */
    public final void loadHeads(int[] headIds) {
        if (heads != null) {
            for (int i = 0; i < heads.length; i++) {
                heads[i].image = null;
                heads[i] = null;
            }
            heads = null;
        }
        heads = new Sprite[headIds.length];
        for (int i = 0; i < heads.length; i++) {
            heads[i] = new Sprite(new StringBuffer("/head/").append(headIds[i]).append(".sprite").toString(),
                    new StringBuffer("/head/").append(headIds[i]).append(".png").toString());
            heads[i].setAnimation(0);
        }
    }
}
