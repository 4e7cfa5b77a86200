/*
 * Builds the item catalog in a single call by handing TableLoader.loadTables two tables with one
 * row per item. Each table has 63 rows in the same order, so row i of one sits beside row i of the
 * other. A string row holds a leading TextTable entry, the item name, a slash-separated number
 * string and further TextTable entries. An int row holds exactly four numbers. The rows run as 14
 * consumables, then 24 weapons and 24 armor or accessory pieces (four groups of six each), then
 * one last consumable.
 */
package unnamed;

/**
 * 道具表初始化：每个字符串描述行对应一行整型参数
 */
public final class ItemCatalog {

    /**
     * TextTable.get runs every time load runs, not once at class initialisation. In the int table,
     * the second value is 10 for every consumable. For the four weapon groups it is 0 to 3 in
     * order, matching the TextTable index in that group's fourth string entry (the spear group
     * uses get(0), the sword group get(1), and so on), and the armor groups use 6 to 9. The third
     * value is -1 for consumables and runs 6, 7, 7, 8, 8, 9 across each equipment group. The
     * fourth is 1 for consumables, 2 for the first five tiers, and a distinct 3 to 11 on each top
     * tier and on the final item.
     */
    public static void load() {
        // The two arrays line up only by position, so adding, removing or reordering a row in one
        // must be mirrored in the other at the same index. For example, 炼狱丹 is the 63rd string
        // row, placed after the accessories, and its int row {0xFF6600,10,-1,11} is likewise last.
        // Equipment rows carry as many TextTable entries after the number string as that string
        // has fields: "30/320/3/7000" has four fields and four entries. Consumable rows carry one
        // fewer, and some add a trailing "x". In every equipment group the first field steps 10,
        // 20, up to 60 across its six tiers.
        TableLoader.loadTables(new String[][]{
            // ===== 消耗道具（14项）=====
            {TextTable.get(1),"止血散","400/80",TextTable.get(1)},
            {TextTable.get(1),"回元丸","300/80",TextTable.get(2)},
            {TextTable.get(1),"续命散","800/150",TextTable.get(1)},
            {TextTable.get(1),"枯魂草","500/150",TextTable.get(2)},
            {TextTable.get(1),"幽冥丹","1500/320",TextTable.get(1)},
            {TextTable.get(1),"回魂酒","1000/320",TextTable.get(2)},
            {TextTable.get(1),"血魄散","3500/500",TextTable.get(1)},
            {TextTable.get(1),"精魂膏","2500/500",TextTable.get(2)},
            {TextTable.get(1),"真元丸","30/600",TextTable.get(4),"x"},
            {TextTable.get(1),"断肠草","30/600",TextTable.get(5),"x"},
            {TextTable.get(1),"龙血草","60/800",TextTable.get(4),"x"},
            {TextTable.get(1),"鬼涎丸","60/800",TextTable.get(5),"x"},
            {TextTable.get(1),"魔体丹","90/1000",TextTable.get(4),"x"},
            {TextTable.get(1),"止鸠珠","90/1000",TextTable.get(5),"x"},
            // ===== 武器（24项: 4种×6阶）=====
            // 枪
            {TextTable.get(2),"枯骨枪","10/90/400",TextTable.get(0),TextTable.get(0),TextTable.get(2)},
            {TextTable.get(2),"冥铁枪","20/160/1600",TextTable.get(0),TextTable.get(0),TextTable.get(2)},
            {TextTable.get(2),"噬魂枪","30/320/3/7000",TextTable.get(0),TextTable.get(0),TextTable.get(2),TextTable.get(6)},
            {TextTable.get(2),"破灵","40/530/5/10000",TextTable.get(0),TextTable.get(0),TextTable.get(2),TextTable.get(6)},
            {TextTable.get(2),"陷地","50/840/8/15000",TextTable.get(0),TextTable.get(0),TextTable.get(2),TextTable.get(6)},
            {TextTable.get(2),"诛天","60/5300/10/30000",TextTable.get(0),TextTable.get(0),TextTable.get(2),TextTable.get(6)},
            // 剑
            {TextTable.get(2),"青冥剑","10/70/400",TextTable.get(1),TextTable.get(0),TextTable.get(2)},
            {TextTable.get(2),"藏锋剑","20/130/1600",TextTable.get(1),TextTable.get(0),TextTable.get(2)},
            {TextTable.get(2),"灭魂剑","30/280/3/7000",TextTable.get(1),TextTable.get(0),TextTable.get(2),TextTable.get(6)},
            {TextTable.get(2),"辟邪","40/470/5/10000",TextTable.get(1),TextTable.get(0),TextTable.get(2),TextTable.get(6)},
            {TextTable.get(2),"趋魂","50/760/8/15000",TextTable.get(1),TextTable.get(0),TextTable.get(2),TextTable.get(6)},
            {TextTable.get(2),"破尘","60/5100/10/30000",TextTable.get(1),TextTable.get(0),TextTable.get(2),TextTable.get(6)},
            {TextTable.get(2),"绝义剑","10/80/400",TextTable.get(2),TextTable.get(0),TextTable.get(2)},
            {TextTable.get(2),"浑天剑","20/150/1600",TextTable.get(2),TextTable.get(0),TextTable.get(2)},
            {TextTable.get(2),"劈魂剑","30/300/3/7000",TextTable.get(2),TextTable.get(0),TextTable.get(2),TextTable.get(6)},
            {TextTable.get(2),"断恩","40/500/5/10000",TextTable.get(2),TextTable.get(0),TextTable.get(2),TextTable.get(6)},
            {TextTable.get(2),"斩魄","50/800/8/15000",TextTable.get(2),TextTable.get(0),TextTable.get(2),TextTable.get(6)},
            {TextTable.get(2),"戮风","60/5200/10/30000",TextTable.get(2),TextTable.get(0),TextTable.get(2),TextTable.get(6)},
            // 杖
            {TextTable.get(2),"混金杖","10/65/400",TextTable.get(3),TextTable.get(0),TextTable.get(2)},
            {TextTable.get(2),"神木杖","20/100/1600",TextTable.get(3),TextTable.get(0),TextTable.get(2)},
            {TextTable.get(2),"乾坤杖","30/260/3/7000",TextTable.get(3),TextTable.get(0),TextTable.get(2),TextTable.get(6)},
            {TextTable.get(2),"嗜月","40/450/5/10000",TextTable.get(3),TextTable.get(0),TextTable.get(2),TextTable.get(6)},
            {TextTable.get(2),"晓阳","50/700/8/15000",TextTable.get(3),TextTable.get(0),TextTable.get(2),TextTable.get(6)},
            {TextTable.get(2),"震天","60/5000/10/30000",TextTable.get(3),TextTable.get(0),TextTable.get(2),TextTable.get(6)},
            // ===== 防具与饰品（24项: 4种×6阶）=====
            // 冠
            {TextTable.get(2),"舐眉冠","10/200/100/250",TextTable.get(6),TextTable.get(1),TextTable.get(0),TextTable.get(1)},
            {TextTable.get(2),"镇魂帽","20/500/250/1000",TextTable.get(6),TextTable.get(1),TextTable.get(0),TextTable.get(1)},
            {TextTable.get(2),"鬼羽盔","30/800/400/5000",TextTable.get(6),TextTable.get(1),TextTable.get(0),TextTable.get(1)},
            {TextTable.get(2),"乌阳冠","40/1200/600/7000",TextTable.get(6),TextTable.get(1),TextTable.get(0),TextTable.get(1)},
            {TextTable.get(2),"醍醐","50/2000/1000/9000",TextTable.get(6),TextTable.get(1),TextTable.get(0),TextTable.get(1)},
            {TextTable.get(2),"苍茫","60/5000/3500/15000",TextTable.get(6),TextTable.get(1),TextTable.get(0),TextTable.get(1)},
            // 衣
            {TextTable.get(2),"乌泽衣","10/40/350",TextTable.get(6),TextTable.get(2),TextTable.get(3)},
            {TextTable.get(2),"无心甲","20/80/1400",TextTable.get(6),TextTable.get(2),TextTable.get(3)},
            {TextTable.get(2),"冥天衣","30/150/6000",TextTable.get(6),TextTable.get(2),TextTable.get(3)},
            {TextTable.get(2),"鬼灵铠","40/250/500/8000",TextTable.get(6),TextTable.get(2),TextTable.get(3),TextTable.get(0)},
            {TextTable.get(2),"固魂甲","50/400/1000/10000",TextTable.get(6),TextTable.get(2),TextTable.get(3),TextTable.get(0)},
            {TextTable.get(2),"魔王铠","60/800/1500/25000",TextTable.get(6),TextTable.get(2),TextTable.get(3),TextTable.get(0)},
            // 靴
            {TextTable.get(2),"断齿屐","10/10/200",TextTable.get(6),TextTable.get(3),TextTable.get(10)},
            {TextTable.get(2),"疾速靴","20/25/800",TextTable.get(6),TextTable.get(3),TextTable.get(10)},
            {TextTable.get(2),"逐日靴","30/35/3/4500",TextTable.get(6),TextTable.get(3),TextTable.get(10),TextTable.get(5)},
            {TextTable.get(2),"鬼影鞋","40/50/5/6500",TextTable.get(6),TextTable.get(3),TextTable.get(10),TextTable.get(5)},
            {TextTable.get(2),"无影","50/70/8/8500",TextTable.get(6),TextTable.get(3),TextTable.get(10),TextTable.get(5)},
            {TextTable.get(2),"瞬闪","60/120/10/10000",TextTable.get(6),TextTable.get(3),TextTable.get(10),TextTable.get(5)},
            // 饰品
            {TextTable.get(2),"白骨戒","10/50/300",TextTable.get(6),TextTable.get(4),TextTable.get(2)},
            {TextTable.get(2),"食魂坠","20/100/1200",TextTable.get(6),TextTable.get(4),TextTable.get(2)},
            {TextTable.get(2),"失心佩","30/150/50/5500",TextTable.get(6),TextTable.get(4),TextTable.get(2),TextTable.get(3)},
            {TextTable.get(2),"惑仙笛","40/200/100/7500",TextTable.get(6),TextTable.get(4),TextTable.get(2),TextTable.get(3)},
            {TextTable.get(2),"迷魂链","50/400/200/9500",TextTable.get(6),TextTable.get(4),TextTable.get(2),TextTable.get(3)},
            {TextTable.get(2),"帝王玉","60/650/350/20000",TextTable.get(6),TextTable.get(4),TextTable.get(2),TextTable.get(3)},
            {TextTable.get(1),"炼狱丹","50000/100",TextTable.get(0)},
        }, new int[][]{
            {0xFF00,10,-1,1},{0xFF00,10,-1,1},{0xFF00,10,-1,1},{0xFF00,10,-1,1},{0xFF00,10,-1,1},{0xFF00,10,-1,1},{0xFF00,10,-1,1},{0xFF00,10,-1,1},{0x99FF,10,-1,1},{0x99FF,10,-1,1},{0x99FF,10,-1,1},{0x99FF,10,-1,1},{0x99FF,10,-1,1},{0x99FF,10,-1,1},//消耗
            {0xFF00,0,6,2},{0x99FF,0,7,2},{0x99FF,0,7,2},{0xCC00FF,0,8,2},{0xCC00FF,0,8,2},{0xFF6600,0,9,3}, // 枪
            {0xFF00,1,6,2},{0x99FF,1,7,2},{0x99FF,1,7,2},{0xCC00FF,1,8,2},{0xCC00FF,1,8,2},{0xFF6600,1,9,4}, // 剑
            {0xFF00,2,6,2},{0x99FF,2,7,2},{0x99FF,2,7,2},{0xCC00FF,2,8,2},{0xCC00FF,2,8,2},{0xFF6600,2,9,5},
            {0xFF00,3,6,2},{0x99FF,3,7,2},{0x99FF,3,7,2},{0xCC00FF,3,8,2},{0xCC00FF,3,8,2},{0xFF6600,3,9,6}, // 杖
            {0xFF00,6,6,2},{0x99FF,6,7,2},{0x99FF,6,7,2},{0xCC00FF,6,8,2},{0xCC00FF,6,8,2},{0xFF6600,6,9,7}, // 冠
            {0xFF00,7,6,2},{0x99FF,7,7,2},{0x99FF,7,7,2},{0xCC00FF,7,8,2},{0xCC00FF,7,8,2},{0xFF6600,7,9,8}, // 衣
            {0xFF00,8,6,2},{0x99FF,8,7,2},{0x99FF,8,7,2},{0xCC00FF,8,8,2},{0xCC00FF,8,8,2},{0xFF6600,8,9,9}, // 靴
            {0xFF00,9,6,2},{0x99FF,9,7,2},{0x99FF,9,7,2},{0xCC00FF,9,8,2},{0xCC00FF,9,8,2},{0xFF6600,9,9,10}, // 饰品
            {0xFF6600,10,-1,11}, // 炼狱丹
        });
    }
}
