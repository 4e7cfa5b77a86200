/*
 * Loads the fixed game configuration at startup. initAll sets the mode flags, sprite rectangles
 * and spawn points on Config, then runs the private helpers, each of which builds local tables or
 * strings and passes them to one Config setter, or writes Config and ActorStats fields directly.
 * The first scene, a StartScreen2, is assigned to the midlet only after every helper has run, so
 * it is built with all these values in place.
 */
package unnamed;

import sky.Cmidlet.KMidlet;

public final class GameSetup {
    private static void initNpcData() {
        // Each box table holds two rows while the sprite, name and flag tables hold four, one per
        // NPC; all are handed to Config.setNpcData as built.
        int[][] topBoxes = new int[][]{{-8, -16, 16, 5}, {-8, -16, 16, 5}};
        int[][] bottomBoxes = new int[][]{{-8, 0, 16, 5}, {-8, 0, 16, 5}};
        int[][] leftBoxes = new int[][]{{-13, -11, 5, 11}, {-13, -11, 5, 11}};
        int[][] rightBoxes = new int[][]{{8, -11, 5, 11}, {8, -11, 5, 11}};
        int[][] bodyBoxes = new int[][]{{-8, -11, 16, 11}, {-25, -55, 51, 55}};
        String[][] spritePaths = new String[][]{{"/npc/100.sprite", "/npc/100.png"}, {"/npc/101.sprite", "/npc/101.png"}, {"/npc/102.sprite", "/npc/102.png"}, {"/npc/103.sprite", "/npc/103.png"}};
        String[] npcNames = new String[]{"涟秀苍", "九杏", "许戎", "南\u6800子"};
        int[][] npcFlags = new int[][]{{3, -1, -1, -1, -1}, {3, -1, -1, -1, -1}, {3, -1, -1, -1, -1}, {3, -1, -1, -1, -1}};
        int[] npcStats = new int[]{100, 5, 50, 50};
        Config.setNpcData(topBoxes, bottomBoxes, leftBoxes, rightBoxes, bodyBoxes, spritePaths, npcNames, 25, npcFlags, npcStats);
    }

    private static void initConstants() {
        // These caps drive ActorStats.gainExp: with Config.billingEnabled set true in initAll,
        // non-hard gains stop at level 1 and hard-mode gains at level 70.
        ActorStats.levelCapHard = 1;
        ActorStats.levelCap = 70;
        Config.fontSize = 32;
        Config.lineSpacing = 45;
        Config.titleOffset = 67;
        Config.titleSpacing = 32;
        Config.hudMarginA = -1;
        Config.hudMarginB = -1;
        Config.hudMarginC = -1;
        Config.saveKeyA = "ztrms";
        Config.saveKeyB = "ztsms";
        Config.cellSize = 6;
        Config.cellPad = -1;
        Config.itemStep = 4;
        Config.menuStep = 9;
        Config.rowStep = 7;
        Config.colStep = 8;
        Config.offsetX = -40;
        Config.offsetY = 0;
        Config.landscapeHint = "请横屏运行游戏";
        Config.soundEnabled = false;
        Config.musicEnabled = false;
        Config.volumeLevel = 18;
        Config.vibrate = false;
        Config.frameTicks = 20;
        Config.timeoutTicks = 360;
        Config.dropRate = 55;
        Config.autoSave = true;
        // ActorStats.levelUp adds this to totalExp for every level gained.
        Config.levelUpExp = 10;
        Config.skillExpBonus = 10;
        Config.expGain = 25;
        Config.bonusExpC = 20;
        Config.maxGold = 100;
    }

    private static void initPalette() {
        Config.setColors(new int[]{2621440, 16776582, 2621440, -1937217980});
        Config.setFontColors(new int[]{16777215, 0, 2759179, 16777215, 0});
    }

    private static void initPauseText() {
        Config.setPauseText(new String[]{"<暂 停>", "<游戏暂停>", "点击屏幕恢复"});
    }

    private static void initItemTables() {
        int[] animMixed = {0, 19, 20, 3};
        int[] animDown = {0, 39, 20, 3};
        int[] animLeft = {-3, 22, 3, 17};
        int[] animRight = {20, 22, 3, 17};
        int[] animPressed = {0, 22, 20, 17};
        int[] animSpeeds = {20, 39, 4, 80, 80};
        Config.setItemTables(animMixed, animDown, animLeft, animRight, animPressed, animSpeeds);
    }

    private static void initSlotTables() {
        int[] useItemFrames = {20, 34, 4};
        int[] shopItemFrames = {24, 48, 3, 0, 24, 24, 24};
        int[] statusIcons = {2, -15};
        int[] equipSlotPos = {22, 40, 2};
        int[] shopSlotSize = {11, 13, 3};
        Config.setSlotTables(useItemFrames, shopItemFrames, statusIcons, equipSlotPos, shopSlotSize, 100, 15, 200);
    }

    private static void initChestData() {
        int[] chestRect = new int[]{26, 25, 0, 10, 26, 15};
        int[] iconOffset = new int[]{2, -13};
        int[] panelRect = new int[]{48, 41, 9, 19, 30, 16};
        int[] textOffset = new int[]{14, -7};
        String openedText = "宝箱已经开启.";
        String obtainedText = "获得";
        String chestText = "宝箱";
        String magicChestText = "乾坤箱";
        String fullText = "大侠~您的装备栏已满,无法打开宝箱!";
        // The strings go in this order, so setChestData receives the opened, obtained, chest,
        // magic chest and full-inventory messages at indices 0 to 4.
        Config.setChestData(chestRect, iconOffset, panelRect, textOffset, new String[]{openedText, obtainedText, chestText, magicChestText, fullText});
    }

    private static void initShopText() {
        String[] shopMenu = {"购买", "出售", "返回"};
        // The recovery cost prompt is split into two entries, the text before the price and the
        // text after it.
        String[] savePointText = {"保存点", "全体恢复", "保存进度", "好的", "不了", "当前所有人物生命真气全满,无需恢复.", "平均等级小于15级,免费恢复.", "全体恢复需要", "银两,是否恢复?", "全体恢复成功!", "大侠~您的银两不够哦!", "保存成功!"};
        String[] buyText = {"(∩_∩)购买成功!", "大侠~您装备栏已满,购买失败!", "大侠~您的银两不够哦!"};
        String[] sellText = {"<出售物品>", "<当前药品栏为空>", "<当前装备栏为空>", "<请选择物品种类>", "(∩_∩)出售成功!"};
        String totalPriceLabel = "总价";
        Config.setShopText(shopMenu, savePointText, buyText, sellText, totalPriceLabel);
    }

    public final void initAll(KMidlet midlet) {
        Config.billingEnabled = true;
        Config.tutorialOn = false;
        Config.debug = false;
        Config.setTitle("N97");
        Config.defaultLayout = Config.fallbackLayout;

        // Seventeen rectangles of four ints each, handed to Config.setSpriteRects in this order.
        int[][] spriteRects = new int[][]{{59, 141, 80, 79}, {59, 302, 80, 58}, {0, 221, 58, 80}, {140, 221, 72, 80}, {488, 211, 77, 102}, {567, 283, 73, 77}, {10, 0, 42, 80}, {65, 0, 42, 80}, {119, 0, 42, 80}, {175, 0, 42, 80}, {230, 0, 42, 80}, {574, 93, 66, 121}, {230, 103, 60, 60}, {350, 103, 60, 60}, {255, 171, 60, 60}, {325, 171, 60, 60}, {290, 60, 60, 60}};
        Config.setSpriteRects(spriteRects);

        int[][] spawnPoints = new int[][]{{560, 290}, {560, 290}, {560, 290}, {20, 10}};
        Config.setSpawnPoints(spawnPoints);

        initConstants();
        initPalette();
        initPauseText();
        initNpcData();
        initItemTables();
        initSlotTables();
        initChestData();
        initShopText();
        midlet.gameScene = new StartScreen2(midlet, true);
    }
}
