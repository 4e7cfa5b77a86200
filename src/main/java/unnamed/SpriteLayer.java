/*
 * Stores one image plus, for each entry, a position and a timer and state slot. draw passes every
 * entry's index, together with the shared arrays, to owner.drawLayerSprite, so the per-entry
 * animation state is kept here but changed by the owner. load must run before draw, and it sets
 * all three arrays to the number of positions.
 */
package unnamed;

import com.engine.ui.graphics.Graphics;
import com.engine.ui.graphics.Image;

public final class SpriteLayer {
    public BaseScene owner;
    private Image image;
    private int[] timers;
    private int[] states;
    private int[][] positions;
    private int anchorX;
    private int anchorY;
    private int frameIndex;

    public SpriteLayer(BaseScene owner) {
        this.owner = owner;
    }

    /**
     * After this, timers is null and draw throws until load runs again.
     */
    public final void dispose() {
        if (image != null) {
            image = null;
        }
        if (timers != null) {
            timers = null;
        }
        if (states != null) {
            states = null;
        }
        if (positions != null) {
            for (int i = 0; i < positions.length; i++) {
                positions[i] = null;
            }
            positions = null;
        }
        if (owner != null)
            owner = null;
    }

    /**
     * The positions are map positions, to which the owner adds the camera when it draws them, so a
     * moved view needs nothing here.
     */
    public final void refresh() {
    }

    public final void draw(Graphics g) {
        // timers.length equals the number of positions given to load, so the index always fits
        // positions, states and timers.
        for (int i = 0; i < timers.length; i++)
            owner.drawLayerSprite(image, i, positions[i][0], positions[i][1], anchorX, anchorY, g, frameIndex, states, timers);
    }

    /**
     * Only the first two values of each row are copied, so each row needs at least two entries and
     * extra columns are ignored. Timers and states start at zero; anchorX, anchorY and frameIndex
     * are shared by every entry.
     */
    public final void load(int[][] lPositions, String imgPath, int anchorX, int anchorY, int frameIndex) {
        image = RandomUtil.loadImage(imgPath);
        timers = new int[lPositions.length];
        states = new int[lPositions.length];
        positions = new int[lPositions.length][2];
        for (int i = 0; i < lPositions.length; i++) {
            positions[i][0] = lPositions[i][0];
            positions[i][1] = lPositions[i][1];
        }
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        this.frameIndex = frameIndex;
    }
}
