/*
 * Builds the text of a training panel for a given level and draws it through
 * screen.codeInput.drawPanel with the title "***第<level>级***". The text lists each of the four
 * values in screen.game.attrValues with "+" and the matching entry from row level - 1 of
 * upgradeTable; it then adds the essence cost, an extra line at level 10 and the closing question.
 * The "*", "#", ";" and "/" characters in it are markup left for the panel to interpret.
 */
package unnamed;

import com.engine.ui.graphics.Graphics;

public final class TrainingInfo {
    public BattleMenu screen;
    public String[] labels;

    public TrainingInfo(BattleMenu screen) {
        labels = (new String[] {
                "***第", "级***", "+", "需要", "精元", "并*免疫#所有负面状态!", "是否修炼呢?"
        });
        this.screen = screen;
    }

    public final void dispose() {
        if (screen != null)
            screen = null;
        if (labels != null) {
            for (int i = 0; i < labels.length; i++) {
                labels[i] = null;
            }
            labels = null;
            return;
        }
    }

    /**
     * level must be 1 or more, because row level - 1 of upgradeTable is read; level 3, for
     * example, reads row 2. The third and fourth gains are followed by "%".
     */
    public final void drawInfo(Graphics g, int level, int essence) {
        String info = (new StringBuffer(String.valueOf(screen.game.attrValues[0])))
                .append(labels[2])
                .append("*")
                .append(screen.game.resourceCache.upgradeTable[level - 1][0])
                .append(
                        "#;/")
                .append(screen.game.attrValues[1])
                .append(labels[2])
                .append(
                        "*")
                .append(screen.game.resourceCache.upgradeTable[level - 1][1])
                .append(
                        "#;/")
                .append(screen.game.attrValues[2])
                .append(labels[2])
                .append(
                        "*")
                .append(screen.game.resourceCache.upgradeTable[level - 1][2])
                .append(
                        "%#;/")
                .append(screen.game.attrValues[3])
                .append(labels[2])
                .append(
                        "*")
                .append(screen.game.resourceCache.upgradeTable[level - 1][3])
                .append(
                        "%#;/")
                .append(labels[3]).append("*").append(essence).append("#").append(
                        labels[4]).append(";/")
                .toString();
        // Only at level 10 is labels[5] added, on its own segment before the question.
        if (level == 10)
            info = (new StringBuffer(String.valueOf(info))).append(labels[5])
                    .append("/").toString();
        info = (new StringBuffer(String.valueOf(info))).append(labels[6])
                .toString();
        screen.codeInput.drawPanel(g, (new StringBuffer(String
                .valueOf(labels[0]))).append(level).append(labels[1]).toString(),
                info);
    }
}
