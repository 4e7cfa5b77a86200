/*
 * Builds a purchase menu whose entry list is picked by mode from a fixed table of fourteen id
 * lists and hands it to MenuBase as the single option "<购买>".
 */
package unnamed;

public final class BuyMenu extends MenuBase {
    public BuyMenu(GameCanvas game, int mode) {
        super(game);
        int[][] shopLists = {
                {
                        8, 9, 10, 11, 12, 13
                }, {
                0, 1, 2, 3, 4, 5, 6, 7
        }, {
                14, 20, 26, 32, 38, 44, 50, 56
        }, {
                15, 21, 27, 33, 39, 45, 51, 57
        }, {
                16, 22, 28, 34, 40, 46, 52, 58
        }, {
                17, 23, 29, 35, 41, 47, 53, 59
        }, {
                18, 24, 30, 36, 42, 48, 54, 60
        }, {
                19, 25, 31, 37, 43, 49, 55, 61
        }, {
                14, 20, 26, 32, 15, 21, 27, 33
        }, {
                38, 44, 50, 56, 39, 45, 51, 57
        }, {
                0, 1, 2, 3, 4, 5, 6, 7
        }, {
                16, 22, 28, 34, 17, 23, 29, 35, 18, 24, 30, 36
        }, {
                40, 46, 52, 58, 41, 47, 53, 59, 42, 48, 54, 60
        }, {
                0, 1, 2, 3, 4, 5, 6, 7
        }
        };
        // mode indexes shopLists directly, so it must be 0 to 13; any other value throws
        // ArrayIndexOutOfBoundsException. Lists 1, 10 and 13 hold the same eight ids, so those
        // modes give the same menu.
        addOption("<购买>", shopLists[mode]);
    }
}
