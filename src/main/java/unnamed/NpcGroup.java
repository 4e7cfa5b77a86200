/*
 * Holds a scene's NPCs, built by load from rows of int data, and keeps each one's home map
 * position so that refresh can place the bodies relative to the owner's camera, while shiftX and
 * shiftY move them along with scrolling. touchInteract and isTouching test a box around the party
 * sprite against each visible NPC's hit box; touchInteract also sets the NPC's touched flag, which
 * drawNpcs reads to draw a frame over the NPC and clearFlags resets. Every method except dispose
 * reads npcs, so load must run first.
 */
package unnamed;

import com.engine.ui.graphics.Graphics;
import com.engine.ui.graphics.Image;
import java.util.Vector;

public final class NpcGroup {
    public BaseScene owner;
    public Npc[] npcs;
    public int[][] homePositions;

    public NpcGroup(BaseScene owner) {
        this.owner = owner;
    }

    /**
     * Returns the index of the last touched NPC in array order, or -1 if none is touched.
     */
    public final int drawNpcs(Graphics graphics, Image npcImage) {
        int touchedIndex = -1;
        for (int k = 0; k < npcs.length; k++) {
            if (!npcs[k].touched) continue;
            // Centres a tile-sized frame on the body's x and places it above the body's height
            // plus one tile height and 2 pixels; yOffset then shifts it per NPC.
            int npcX = npcs[k].body.x - (Config.tileSize[0] >> 1);
            int npcY = npcs[k].body.y - npcs[k].body.height() - Config.tileSize[1] - 2;
            owner.drawAnimatedFrame(npcImage, npcX, npcY + npcs[k].yOffset, Config.tileSize[0], Config.tileSize[1], graphics, Config.tileSize[2], 6);
            // The speaker of the lines ready for the talk is drawn once for each touched NPC, and
            // only while no popup is open.
            if (owner.panel.script != null && owner.popup == null)
                ConfirmDialog.drawMessage(owner.panel.script[0][1], graphics);
            touchedIndex = k;
        }
        return touchedIndex;
    }

    /**
     * Disposes each Npc before dropping the arrays. After this, npcs is null, so the other methods
     * throw NullPointerException until load runs again.
     */
    public final void dispose() {
        if (npcs != null) {
            for (int i = 0; i < npcs.length; i++) {
                npcs[i].dispose();
                npcs[i] = null;
            }
            npcs = null;
        }
        if (homePositions != null) {
            for (int j = 0; j < homePositions.length; j++) {
                homePositions[j] = null;
            }
            homePositions = null;
        }
        if (owner != null)
            owner = null;
    }

    /**
     * Draws only the NPCs whose body y equals rows[row], so the caller can draw them one row at a
     * time; an NPC whose y is not in rows is never drawn here.
     */
    public final void drawNpcsOfRow(Graphics graphics, int[] rows, int row) {
        for (int i = 0; i < npcs.length; i++) {
            if (rows[row] == npcs[i].body.y) {
                npcs[i].draw(graphics);
            }
        }
    }

    /**
     * Appends each NPC's current body y as a decimal string, one entry per NPC in array order,
     * keeping duplicates.
     */
    public final void listNpcIds(Vector list) {
        for (int i = 0; i < npcs.length; i++) {
            list.addElement((new StringBuffer(String.valueOf(npcs[i].body.y))).toString());
        }
    }

    /**
     * Each row holds at least 11 ints: [0] names the resources, so 3 gives /npc/3.sprite and
     * /npc/3.png; [1] and [2] are the home position, also passed with [3] and [8] to the Npc
     * constructor; [4] to [7] go to setBox; [9] is the direction and [10] the y offset.
     */
    public final void load(int[][] npcData) {
        homePositions = new int[npcData.length][2];
        npcs = new Npc[npcData.length];
        for (int k = 0; k < npcData.length; k++) {
            npcs[k] = new Npc(owner.world, (new StringBuffer("/npc/")).append(npcData[k][0]).append(".sprite").toString(), (new StringBuffer("/npc/"))
                    .append(npcData[k][0]).append(".png").toString(), npcData[k][1], npcData[k][2], npcData[k][3], npcData[k][8]);
            npcs[k].setBox(npcData[k][4], npcData[k][5], npcData[k][6], npcData[k][7]);
            homePositions[k][0] = npcData[k][1];
            homePositions[k][1] = npcData[k][2];
            npcs[k].direction = npcData[k][9];
            npcs[k].yOffset = npcData[k][10];
        }
    }

    /**
     * playerBox is an x offset, y offset, width and height relative to the party sprite. The
     * camera offset is added to both boxes, so it does not change the result. Hidden NPCs never
     * count.
     */
    public final boolean touchInteract(int[] playerBox) {
        boolean collided = false;
        if (owner.world.party.sprite != null) {
            collided = false;
            for (int k = 0; k < npcs.length; k++) {
                if (RandomUtil.intersects(owner.world.party.sprite.x + playerBox[0] + owner.camera.x, owner.world.party.sprite.y + playerBox[1] + owner.camera.y, playerBox[2], playerBox[3], npcs[k].body.x + npcs[k].hitX + owner.camera.x, npcs[k].body.y + npcs[k].hitY + owner.camera.y, npcs[k].hitW, npcs[k].hitH) && npcs[k].body.visible) {
                    // While input is locked, an overlapping NPC is still marked touched, but the
                    // party is not stopped and the method returns false for it. Touched flags are
                    // never cleared here; that is left to clearFlags.
                    if (!owner.world.party.inputLocked) {
                        owner.world.party.stopped = true;
                        owner.world.party.interacting = true;
                        npcs[k].touched = true;
                        collided = true;
                    } else {
                        npcs[k].touched = true;
                    }
                }
            }

        }
        return collided;
    }

    public final void shiftY(int dy) {
        for (int k = 0; k < npcs.length; k++) {
            npcs[k].body.move(0, dy);
        }
    }

    /**
     * Runs the same test as touchInteract without changing any flags; |= keeps the result true
     * once any visible NPC overlaps.
     */
    public final boolean isTouching(int[] playerBox) {
        boolean collided = false;
        if (owner.world.party.sprite != null) {
            collided = false;
            for (int k = 0; k < npcs.length; k++) {
                collided |= RandomUtil.intersects(owner.world.party.sprite.x + playerBox[0] + owner.camera.x, owner.world.party.sprite.y + playerBox[1] + owner.camera.y, playerBox[2], playerBox[3], npcs[k].body.x + npcs[k].hitX + owner.camera.x, npcs[k].body.y + npcs[k].hitY + owner.camera.y, npcs[k].hitW, npcs[k].hitH) && npcs[k].body.visible;
            }

        }
        return collided;
    }

    public final void refresh() {
        for (int k = 0; k < npcs.length; k++) {
            // Example: a home of (100, 40) with the camera at (-32, 0) puts the body at (68, 40).
            // homePositions is never changed after load, so this undoes any earlier shiftX or
            // shiftY.
            npcs[k].body.setPosition(homePositions[k][0] + owner.camera.x, homePositions[k][1] + owner.camera.y);
        }
    }

    public final void clearFlags() {
        for (int k = 0; k < npcs.length; k++) {
            npcs[k].touched = false;
        }
    }

    public final void shiftX(int dx) {
        for (int k = 0; k < npcs.length; k++) {
            npcs[k].body.move(dx, 0);
        }
    }
}
