/*
 * Builds and runs a set of explorable maps that share one scene object, with mapId choosing which
 * map is built. setupMap fills the current map with its layout, exits, save points, chests,
 * monsters, NPCs and animations, picking start values from entrance and some content from the
 * shared Progress.step story counter. handleEvents then asks which exit the player touched and
 * either moves to a linked map with changeMap, leaves with leaveTo, or starts a story at certain
 * steps. finish closes an open game menu and, when the director has no stage, advances
 * Progress.step and hands control to a StoryScene.
 */
package unnamed;

import com.engine.ui.graphics.Graphics;

/**
 * Holds no fields of its own: all state it reads and writes (mapId, entrance, sceneKind, panel,
 * layoutController, world) is inherited from BaseScene, and story state lives in the static
 * Progress counters.
 */
public final class BattleScene extends BaseScene implements Drawable {

    /**
     * Passes the canvas up to BaseScene, then stores this instance in currentScene so code that
     * reads that field reaches this scene.
     */
    public BattleScene(GameCanvas gCanvas) {
        super(gCanvas);
        currentScene = this;
    }

    /**
     * Creates the layout controller bound to this scene; startController only calls onEnter when
     * this has already set layoutController, so the order is createController before
     * startController.
     */
    @Override
    public void createController() {
        layoutController = new LevelLayoutController(this);
    }

    /**
     * Each row pairs a Progress.step value, written as a string, with its hint text. The keys are
     * all even and ascend from 2 to 154, then 200 and 300. Some adjacent keys share identical
     * text, for example 24 and 28 or 148 and 150. Every step at which an exit handler below plays
     * a story (2, 6, 64, 68, 82, 94, 98, 138 and 300) also has a row here.
     */
    @Override
    public void initQuestHints() {
        // Story step -> hint text
        this.setQuestHints(new String[][]{{"2", "\u8fdb\u653b\u6765\u88ad\u4e4b\u654c."}, {"6", "\u524d\u5f80\u5dc5\u9ec4\u96ea\u5c71."},
            {"20", "\u8d70\u51fa\u79fb\u632a\u9635."}, {"24", "\u524d\u5f80\u5357\u5174\u4f1a."},
            {"28", "\u524d\u5f80\u5357\u5174\u4f1a."}, {"30", "\u524d\u5f80\u6b63\u6c14\u5802."},
            {"34", "\u524d\u5f80\u864e\u87e0\u5c71."},
            {"36", "\u524d\u5f80\u5367\u864e\u7a74,\u91c7\u96c6\u68a7\u6797\u96ea."},
            {"40", "\u524d\u5f80\u5367\u864e\u7a74,\u91c7\u96c6\u68a7\u6797\u96ea."},
            {"44", "\u56de\u5357\u5174\u4f1a\u7684\u6b63\u6c14\u5802\u590d\u547d."},
            {"48", "\u56de\u5357\u5174\u4f1a\u7684\u6b63\u6c14\u5802\u590d\u547d."},
            {"54", "\u6df1\u5165\u68a6\u60f3\u5929."}, {"64", "\u524d\u5f80\u6b63\u6c14\u5802."},
            {"68", "\u524d\u5f80\u661f\u701a\u6e56."}, {"72", "\u524d\u5f80\u9001\u541b\u9053\u7834\u9b54\u9635."},
            {"76", "\u524d\u5f80\u5730\u715e\u754c."}, {"82", "\u524d\u5f80\u6b63\u6c14\u5802."},
            {"86", "\u524d\u5f80\u5984\u751f\u5d16."}, {"88", "\u524d\u5f80\u5984\u751f\u5d16."},
            {"94", "\u524d\u5f80\u65e0\u5929\u6cc9."},
            {"98", "\u8fd4\u56de\u4e07\u865a\u6d1e\u6551\u5357\u6800\u5b50."},
            {"100", "\u5bfb\u627e\u9053\u8def\u51fa\u53bb."},
            {"102", "\u524d\u5f80\u5357\u5174\u4f1a\u62a5\u4ec7."},
            {"106", "\u524d\u5f80\u5175\u5fc3\u5cad\u7684\u79fb\u632a\u9635."},
            {"112", "\u8fd4\u56de\u8bdb\u5929\u57ce."}, {"114", "\u524d\u5f80\u79bb\u9b42\u6bbf."},
            {"118", "\u524d\u5f80\u79bb\u9b42\u6bbf."}, {"120", "\u524d\u5f80\u65ad\u9b42\u6cfd."},
            {"126", "\u524d\u5f80\u5dc5\u9ec4\u96ea\u5c71\u7a81\u88ad."},
            {"134", "\u524d\u5f80\u5929\u7edd\u6da7."}, {"138", "\u524d\u5f80\u4e4c\u6709\u6f6d."},
            {"142", "\u524d\u5f80\u9690\u9f99\u4e61,\u730e\u6740\u754c\u9f99."},
            {"146", "\u8fd4\u56de\u79bb\u9b42\u6bbf,\u6551\u5357\u6800\u5b50."},
            {"148", "\u6df1\u5165\u6d2a\u8352\u5de8\u6e0a."}, {"150", "\u6df1\u5165\u6d2a\u8352\u5de8\u6e0a."},
            {"154", "\u524d\u5f80\u9ed1\u4e4b\u5fc3."}, {"200", "\u524d\u5f80\u9ed1\u4e4b\u5fc3."},
            {"300", "\u6559\u8bad\u5357\u6800\u5b50."}});
    }

    /**
     * Left empty, so this scene draws nothing through its own paint.
     */
    @Override
    public void paint(Graphics g) {
    }

    /**
     * Builds the map chosen by mapId. It must run after mapId and, for maps with several entries,
     * entrance are set, because the stage methods read both.
     */
    @Override
    public void setupMap() {

        // Every map built here gets the same sceneKind, 23, whatever its mapId.
        this.sceneKind = 23;
        // The same three message strings are installed for every map, before the stage-specific
        // setup runs.
        this.setMessages(new String[]{"加载中,请稍后...", "请在[秘术]选单购买[妖龙飞行].", "此处不能落地!"});
        // Only the ids listed here build anything. Ids such as 8, 9 and 19 match no case, so this
        // method then sets only sceneKind and the messages. The last case needs no break because
        // nothing follows it.
        switch (this.mapId) {
            case 1:
                this.setupStage1Map();
                break;
            case 2:
                this.setupStage2Map();
                break;
            case 3:
                this.setupStage3Map();
                break;
            case 4:
                this.setupStage4Map();
                break;
            case 5:
                this.setupStage5Map();
                break;
            case 6:
                this.setupStage6Map();
                break;
            case 7:
                this.setupStage7Map();
                break;
            case 10:
                this.setupStage10Map();
                break;
            case 11:
                this.setupStage11Map();
                break;
            case 12:
                this.setupStage12Map();
                break;
            case 13:
                this.setupStage13Map();
                break;
            case 14:
                this.setupStage14Map();
                break;
            case 15:
                this.setupStage15Map();
                break;
            case 16:
                this.setupStage16Map();
                break;
            case 17:
                this.setupStage17Map();
                break;
            case 18:
                this.setupStage18Map();
                break;
            case 20:
                this.setupStage20Map();
                break;
            case 21:
                this.setupStage21Map();
                break;
            case 22:
                this.setupStage22Map();
                break;
            case 23:
                this.setupStage23Map();
                break;
            case 24:
                this.setupStage24Map();
                break;
            case 25:
                this.setupStage25Map();
                break;
            case 26:
                this.setupStage26Map();
                break;
            case 27:
                this.setupStage27Map();
                break;
            case 28:
                this.setupStage28Map();
                break;
            case 29:
                this.setupStage29Map();
        }
    }

    /**
     * Dispatches the per-frame exit check to the handler for the current mapId. Map 1 has no case
     * here, and its setup adds no exits.
     */
    @Override
    public void handleEvents() {
        // Each handler calls touchedIndex("shijian"). The case numbers line up with the order of
        // the coordinates passed to addExits in the matching setup method: two exits give cases 0
        // and 1, and three give 0, 1 and 2.
        switch (this.mapId) {
            case 2:
                this.handleStage2Events();
                break;
            case 3:
                this.handleStage3Events();
                break;
            case 4:
                this.handleStage4Events();
                break;
            case 5:
                this.handleStage5Events();
                break;
            case 6:
                this.handleStage6Events();
                break;
            case 7:
                this.handleStage7Events();
                break;
            case 10:
                handleStage10Events();
                break;
            case 11:
                handleStage11Events();
                break;
            case 12:
                handleStage12Events();
                break;
            case 13:
                this.handleStage13Events();
                break;
            case 14:
                this.handleStage14Events();
                break;
            case 15:
                this.handleStage15Events();
                break;
            case 16:
                this.handleStage16Events();
                break;
            case 17:
                this.handleStage17Events();
                break;
            case 18:
                this.handleStage18Events();
                break;
            case 20:
                this.handleStage20Events();
                break;
            case 21:
                this.handleStage21Events();
                break;
            case 22:
                this.handleStage22Events();
                break;
            case 23:
                this.handleStage23Events();
                break;
            case 24:
                this.handleStage24Events();
                break;
            case 25:
                this.handleStage25Events();
                break;
            case 26:
                this.handleStage26Events();
                break;
            case 27:
                this.handleStage27Events();
                break;
            case 28:
                this.handleStage28Events();
                break;
            case 29:
                this.handleStage29Events();
                break;
        }
    }

    /**
     * Starts the layout controller when one exists. The null check lets this run even if
     * createController has not yet been called.
     */
    @Override
    public void startController() {
        if (this.layoutController != null) {
            this.layoutController.onEnter();
        }
    }

    /**
     * Always returns true. The step counter rises by one only when director.stage is null, so
     * repeated calls while a stage is set leave Progress.step unchanged.
     */
    @Override
    public final boolean finish() {
        // When the world is showing the game menu at the moment this scene finishes, the flag is
        // set so the menu is treated as closed.
        if (this.world.state == this.world.gameMenuState) {
            this.world.menuClosed = true;
        }
        // The increment happens before the StoryScene is built, so the new story scene sees the
        // advanced step. For example, step 6 becomes 7 before the StoryScene is constructed.
        if (director.stage == null) {
            Progress.step++;
            director.stage = new StoryScene(this);
        }
        return true;
    }

    /**
     * Map 1 has a single loadMap call with no entrance choice and no exits, and handleEvents has
     * no case for it.
     */
    private void setupStage1Map() {
        this.loadMap(this.mapId, "mxt", "wuti02", 0, -376, 192, 236, 5, 0, "mj3");
        // The three arrays run in parallel: positions, a two-number content pair per chest, and
        // one id per chest. Across all stage methods, ids 0 to 66 are each used exactly once by
        // addChests or addTreasureChests, so the next unused id is 67.
        this.addChests(new int[][]{{439, 452}, {240, 564}, {117, 564}}, new int[][]{{1, 9}, {1, 3}, {1, 2}}, new int[]{0, 1, 2}, "/other/box1");
        // Treasure chests take the same parallel arrays as ordinary chests but use the box2 image,
        // and they draw their ids from the same numbering.
        this.addTreasureChests(new int[][]{{550, 77}}, new int[][]{{1, 60}}, new int[]{3}, "/other/box2");
        // Monster spawn points are plain x/y pairs. Their count differs per map, from 2 on map 21
        // to 10 on maps 3 and 18.
        this.addMonsters(new int[][]{{392, 625}, {470, 492}, {546, 343}, {561, 175}, {453, 26}, {212, 473}, {102, 317}}, "/other/guai");
    }

    /**
     * The second-to-last loadMap argument runs from 0 to 25 in the same order as the cases in
     * setupMap, and each map uses a different value. Map 1 uses 0, map 2 uses 1, and map 29 uses
     * 25.
     */
    private void setupStage2Map() {
        this.loadMap(this.mapId, "lhd", "wuti02", 0, -8, 320, 320, 5, 1, "mj1");
        this.addExits(new int[][]{{310, 328}}, "/other/exit");
        this.addTreasureChests(new int[][]{{73, 108}, {520, 107}}, new int[][]{{1, 7}, {1, 40}}, new int[]{4, 5}, "/other/box2");
        // The second NPC appears only while 132 <= step < 146. At step 140 both rows are added. At
        // step 146 only the first is, because the upper bound is exclusive.
        if (Progress.step >= 132 && Progress.step < 146) {
            this.addNpcs(new int[][]{{5, 320, 156, 4, 0, 0, 0, 0, 1, 0, 0}, {51, 383, 160, 0, 0, 0, 0, 0, 1, -999, -999}});
        } else {
            this.addNpcs(new int[][]{{5, 320, 156, 4, 0, 0, 0, 0, 1, 0, 0}});
        }
        // Maps that add NPCs call initPanel afterwards so an NpcDialogScene exists for them. Maps
        // 6, 14 and 17 call it without adding any NPCs.
        this.initPanel();
    }

    /**
     * The entrance value comes from the changeMap call on the other side. handleStage25Events
     * calls changeMap(3, 1), so arriving from map 25 uses the first loadMap here. An entrance
     * other than 1 or 2 runs neither loadMap call, yet the rest of the setup still runs.
     */
    private void setupStage3Map() {
        if (this.entrance == 1) {
            this.loadMap(this.mapId, "dhy", "wuti02", 0, 0, 376, 124, 4, 2, "shl");
        } else if (this.entrance == 2) {
            this.loadMap(this.mapId, "dhy", "wuti02", 0, -376, 216, 308, 5, 2, "shl");
        }
        // Exit 0 links to map 25 and exit 1 calls leaveTo(1), as handleStage3Events shows. Map
        // 25's only exit returns here with entrance 1.
        this.addExits(new int[][]{{366, 14}, {206, 696}}, "/other/exit");
        this.addSavePoints(new int[][]{{405, 299}}, "/other/save");
        // This map's ids start at 57, above the ids of maps built later in setupMap order, so ids
        // follow no map order and must be checked across the whole class before a new one is
        // picked.
        this.addChests(new int[][]{{67, 437}, {195, 563}, {293, 323}, {179, 162}}, new int[][]{{1, 6}, {2, 0}, {1, 1}, {1, 5}}, new int[]{57, 58, 59, 60}, "/other/box1");
        this.addTreasureChests(new int[][]{{407, 524}, {552, 382}, {535, 155}}, new int[][]{{1, 13}, {1, 12}, {1, 15}}, new int[]{61, 62, 63}, "/other/box2");
        this.addMonsters(new int[][]{{279, 562}, {453, 564}, {388, 436}, {272, 361}, {224, 185}, {363, 150}, {59, 91}, {510, 182}, {540, 388}, {58, 463}}, "/other/guai");
    }

    /**
     * Map 4 pairs with map 2: exit 0 calls changeMap(2, 1) and map 2's exit returns with
     * changeMap(4, 1). Exit 1 calls leaveTo(2).
     */
    private void setupStage4Map() {
        if (this.entrance == 1) {
            this.loadMap(this.mapId, "ztc", "wuti02", 0, 0, 200, 124, 4, 3, "mj1");
        } else if (this.entrance == 2) {
            this.loadMap(this.mapId, "ztc", "wuti02", 0, -376, 440, 292, 5, 3, "mj1");
        }
        this.addExits(new int[][]{{190, 13}, {431, 682}}, "/other/exit");
        this.addSavePoints(new int[][]{{290, 524}}, "/other/save");
        this.addChests(new int[][]{{432, 111}}, new int[][]{{1, 12}}, new int[]{6}, "/other/box1");
        this.addTreasureChests(new int[][]{{144, 275}, {416, 372}}, new int[][]{{1, 46}, {1, 13}}, new int[]{7, 8}, "/other/box2");
        // Each NPC row has 11 numbers, and the first three vary most: kind, then x and y. Three
        // rows reuse kind 17 at different spots, so the same kind may appear several times on one
        // map.
        this.addNpcs(new int[][]{{17, 168, 397, 2, 0, 0, 0, 0, 1, 0, 0}, {17, 224, 573, 0, 0, 0, 0, 0, 1, 0, 0}, {17, 392, 136, 1, 0, 0, 0, 0, 1, 0, 0}, {7, 576, 150, 4, 0, 0, 0, 0, 1, 0, 0}, {6, 375, 282, 4, 0, 0, 0, 0, 1, 0, 0}});
        this.initPanel();
    }

    /**
     * Map 5 has one exit, into map 6 at entrance 1. Map 6's exit 0 sends the player back here
     * unless the step is 138.
     */
    private void setupStage5Map() {
        this.loadMap(this.mapId, "ylx", "wuti02", 0, -376, 336, 312, 5, 4, "mj2");
        this.addExits(new int[][]{{326, 700}}, "/other/exit");
        this.addChests(new int[][]{{52, 133}, {547, 437}, {484, 437}}, new int[][]{{1, 10}, {1, 12}, {1, 11}}, new int[]{9, 10, 11}, "/other/box1");
        this.addTreasureChests(new int[][]{{549, 126}, {48, 462}}, new int[][]{{1, 13}, {1, 54}}, new int[]{12, 13}, "/other/box2");
        this.addMonsters(new int[][]{{84, 518}, {124, 645}, {233, 501}, {544, 486}, {493, 635}, {408, 506}, {362, 358}, {538, 288}, {442, 168}}, "/other/guai");
    }

    /**
     * No chests or save points are added here; the map has only exits and monsters, yet it still
     * creates the dialog panel.
     */
    private void setupStage6Map() {
        if (this.entrance == 1) {
            this.loadMap(this.mapId, "wyt", "wuti02", 0, 0, 120, 128, 4, 5, "mj3");
        } else if (this.entrance == 2) {
            this.loadMap(this.mapId, "wyt", "wuti02", 0, -8, 412, 320, 5, 5, "mj3");
        }
        this.addExits(new int[][]{{110, 14}, {406, 328}}, "/other/exit");
        this.addMonsters(new int[][]{{557, 302}, {574, 174}, {158, 146}, {69, 294}, {383, 99}}, "/other/guai");
        this.initPanel();
    }

    private void setupStage7Map() {
        if (this.entrance == 1) {
            this.loadMap(this.mapId, "tjj", "wuti02", 0, 0, 368, 120, 4, 6, "mj2");
        } else if (this.entrance == 2) {
            this.loadMap(this.mapId, "tjj", "wuti02", 0, -376, 312, 312, 5, 6, "mj2");
        }
        this.addExits(new int[][]{{358, 14}, {303, 696}}, "/other/exit");
        this.addSavePoints(new int[][]{{316, 406}}, "/other/save");
        this.addChests(new int[][]{{180, 180}, {212, 452}}, new int[][]{{1, 11}, {1, 6}}, new int[]{14, 15}, "/other/box1");
        this.addTreasureChests(new int[][]{{98, 433}}, new int[][]{{1, 52}}, new int[]{16}, "/other/box2");
        this.addMonsters(new int[][]{{206, 531}, {39, 486}, {74, 609}, {412, 563}, {428, 420}, {530, 307}, {562, 513}, {165, 208}}, "/other/guai");
    }

    /**
     * Map 10 has a single exit into map 11 at entrance 1, and map 11's exit 0 returns here.
     */
    private void setupStage10Map() {
        this.loadMap(this.mapId, "zqt", "wuti02", 0, -8, 320, 316, 5, 7, "rjcz");
        this.addExits(new int[][]{{310, 328}}, "/other/exit");
        this.addTreasureChests(new int[][]{{425, 115}}, new int[][]{{1, 57}}, new int[]{17}, "/other/box2");
        // The NPCs and their dialog panel appear only when flag 60 is not active and the step is
        // below 102. For example, at step 101 with flag 60 off they are present; at step 102, or
        // whenever flag 60 is on, this map gets neither NPCs nor a new panel.
        if (!Progress.isActive(60)) {
            if (Progress.step < 102) {
                this.addNpcs(new int[][]{{8, 319, 130, 4, 0, 0, 0, 0, 1, 2, 3}, {11, 279, 150, 4, 0, 0, 0, 0, 1, 0, 2}, {11, 359, 150, 4, 0, 0, 0, 0, 1, 0, 2}});
                this.initPanel();
            }
        }
    }

    /**
     * Three entrances map to three loadMap calls. Map 10 arrives with entrance 1 and map 12 with
     * entrance 2; the third exit itself leads out with leaveTo(3) or a story.
     */
    private void setupStage11Map() {
        if (this.entrance == 1) {
            this.loadMap(this.mapId, "nxh", "wuti02", 0, -72, 312, 176, 4, 8, "rjcz");
        } else if (this.entrance == 2) {
            this.loadMap(this.mapId, "nxh", "wuti02", 0, -376, 120, 240, 4, 8, "rjcz");
        } else if (this.entrance == 3) {
            this.loadMap(this.mapId, "nxh", "wuti02", 0, -376, 448, 308, 5, 8, "rjcz");
        }
        this.addExits(new int[][]{{302, 138}, {110, 507}, {438, 691}}, "/other/exit");
        this.addSavePoints(new int[][]{{346, 480}}, "/other/save");
        this.addChests(new int[][]{{377, 169}, {251, 599}}, new int[][]{{1, 2}, {1, 3}}, new int[]{18, 19}, "/other/box1");
        this.addTreasureChests(new int[][]{{95, 406}}, new int[][]{{1, 55}}, new int[]{20}, "/other/box2");
        // Monsters appear only from step 102 on, the same step at which map 10's NPCs stop
        // appearing.
        if (Progress.step >= 102) {
            this.addMonsters(new int[][]{{436, 528}, {87, 602}, {241, 390}, {409, 368}, {551, 372}, {558, 269}, {418, 216}, {167, 205}, {60, 212}}, "/other/guai");
        }
        this.addNpcs(new int[][]{{16, 168, 561, 0, 0, 0, 0, 0, 1, 0, 5}, {16, 75, 561, 1, 0, 0, 0, 0, 1, 0, 0}, {16, 90, 165, 2, 0, 0, 0, 0, 1, 0, 0}, {16, 300, 528, 3, 0, 0, 0, 0, 1, 0, 0}});
        this.initPanel();
    }

    /**
     * Map 12 is a dead end reached from map 11, with its only exit returning to map 11 at entrance
     * 2. No monsters or NPCs are added.
     */
    private void setupStage12Map() {
        this.loadMap(this.mapId, "xxf", "wuti02", 0, -8, 320, 308, 5, 9, "rjcz");
        this.addExits(new int[][]{{310, 328}}, "/other/exit");
        this.addTreasureChests(new int[][]{{392, 249}, {200, 249}}, new int[][]{{1, 51}, {2, 10}}, new int[]{21, 22}, "/other/box2");
    }

    private void setupStage13Map() {
        // Map 13 links only to map 14 at entrance 1, and map 14's exit 0 returns here.
        this.loadMap(this.mapId, "ynz", "wuti02", 0, -376, 256, 324, 5, 10, "rj");
        this.addExits(new int[][]{{247, 701}}, "/other/exit");
        this.addChests(new int[][]{{403, 548}}, new int[][]{{1, 38}}, new int[]{23}, "/other/box1");
        this.addMonsters(new int[][]{{381, 561}, {504, 616}, {507, 419}}, "/other/guai");
        // The animation call takes a list of positions, an image path and three numbers. Map 15
        // uses the same path and the same 12, 24, 4.
        this.addAnimations(new int[][]{{242, 111}, {338, 111}}, "/other/hy", 12, 24, 4);
    }

    /**
     * The exit order matters to handleStage14Events: exit 0 leads to map 13, and exit 1 calls
     * leaveTo(0) except at step 300.
     */
    private void setupStage14Map() {
        if (this.entrance == 1) {
            this.loadMap(this.mapId, "bxl", "wuti02", 0, 0, 288, 120, 4, 11, "rj");
        } else if (this.entrance == 2) {
            this.loadMap(this.mapId, "bxl", "wuti02", 0, -376, 224, 296, 5, 11, "rj");
        }
        this.addExits(new int[][]{{279, 8}, {215, 696}}, "/other/exit");
        this.addSavePoints(new int[][]{{390, 84}}, "/other/save");
        this.addChests(new int[][]{{116, 244}, {532, 467}, {331, 242}, {52, 467}}, new int[][]{{1, 12}, {1, 1}, {1, 50}, {1, 0}}, new int[]{24, 25, 26, 27}, "/other/box1");
        this.addMonsters(new int[][]{{437, 570}, {426, 317}, {141, 288}}, "/other/guai");
        this.initPanel();
    }

    /**
     * Map 15's only exit enters map 17 at entrance 1, and map 17's exit 0 comes back with entrance
     * 2, so the first loadMap in setupStage17Map is the one used when arriving from here.
     */
    private void setupStage15Map() {
        this.loadMap(this.mapId, "dhxs", "wuti02", 0, -376, 280, 316, 5, 12, "mj3");
        this.addExits(new int[][]{{270, 701}}, "/other/exit");
        this.addSavePoints(new int[][]{{293, 512}}, "/other/save");
        this.addChests(new int[][]{{275, 163}, {267, 364}, {83, 482}}, new int[][]{{1, 3}, {1, 5}, {1, 9}}, new int[]{28, 29, 30}, "/other/box1");
        this.addMonsters(new int[][]{{184, 549}, {254, 417}, {116, 360}, {562, 508}, {400, 561}, {482, 345}}, "/other/guai");
        this.addAnimations(new int[][]{{81, 142}, {209, 142}}, "/other/hy", 12, 24, 4);
    }

    /**
     * Map 16 loads with no entrance choice; the player arrives from map 17's third exit with
     * changeMap(16, 1), and the only exit here goes back to map 17 entrance 3.
     */
    private void setupStage16Map() {
        this.loadMap(this.mapId, "dhz", "wuti02", 0, -8, 76, 288, 7, 13, "mj3");
        this.addExits(new int[][]{{12, 262}}, "/other/exit");
        this.addMonsters(new int[][]{{90, 148}, {176, 66}, {272, 195}, {333, 295}, {525, 303}}, "/other/guai");
    }

    /**
     * Entrance 1 is used when coming from map 15 and entrance 3 when coming from map 16. Entrance
     * 2 appears in no changeMap call in this class.
     */
    private void setupStage17Map() {
        if (this.entrance == 1) {
            this.loadMap(this.mapId, "mhy", "wuti02", 0, 0, 472, 124, 4, 14, "mj3");
        } else if (this.entrance == 2) {
            this.loadMap(this.mapId, "mhy", "wuti02", 0, -376, 516, 320, 5, 14, "mj3");
        } else if (this.entrance == 3) {
            this.loadMap(this.mapId, "mhy", "wuti02", 0, -376, 572, 232, 6, 14, "mj3");
        }
        // Exit order: 0 goes to map 15 entrance 2, 1 leaves to 1 and 2 goes to map 16, or both
        // trigger the story, as in handleStage17Events.
        this.addExits(new int[][]{{462, 14}, {510, 700}, {609, 572}}, "/other/exit");
        this.addChests(new int[][]{{84, 452}}, new int[][]{{1, 8}}, new int[]{31}, "/other/box1");
        this.addTreasureChests(new int[][]{{455, 301}}, new int[][]{{1, 61}}, new int[]{32}, "/other/box2");
        this.addMonsters(new int[][]{{310, 500}, {372, 188}, {56, 128}, {64, 559}, {176, 668}}, "/other/guai");
        this.initPanel();
    }

    /**
     * Map 18 and map 20 link both ways: this exit opens map 20 at entrance 1, and map 20's exit 0
     * returns here.
     */
    private void setupStage18Map() {
        this.loadMap(this.mapId, "dsj", "wuti02", 0, -376, 68, 312, 7, 15, "rj");
        this.addExits(new int[][]{{12, 652}}, "/other/exit");
        this.addChests(new int[][]{{115, 284}, {114, 531}}, new int[][]{{1, 1}, {1, 5}}, new int[]{33, 34}, "/other/box1");
        this.addTreasureChests(new int[][]{{458, 285}, {105, 141}}, new int[][]{{1, 13}, {1, 6}}, new int[]{35, 36}, "/other/box2");
        this.addMonsters(new int[][]{{234, 601}, {186, 417}, {338, 475}, {392, 411}, {557, 442}, {574, 306}, {257, 322}, {554, 139}, {145, 163}, {98, 323}}, "/other/guai");
    }

    /**
     * Map 20 sits between maps 18 and 21. Exit 0 returns to 18, and exit 1 opens 21 at entrance 1,
     * whose exit 0 comes back here at entrance 2 unless the step is 68.
     */
    private void setupStage20Map() {
        if (this.entrance == 1) {
            this.loadMap(this.mapId, "sjd", "wuti02", 0, -52, 564, 184, 6, 16, "rj");
        } else if (this.entrance == 2) {
            this.loadMap(this.mapId, "sjd", "wuti02", 0, -376, 124, 316, 5, 16, "rj");
        }
        this.addExits(new int[][]{{609, 204}, {111, 701}}, "/other/exit");
        this.addSavePoints(new int[][]{{269, 231}}, "/other/save");
        this.addChests(new int[][]{{147, 259}}, new int[][]{{1, 9}}, new int[]{37}, "/other/box1");
        this.addMonsters(new int[][]{{278, 568}, {438, 612}, {537, 505}, {80, 524}, {52, 163}, {268, 169}, {390, 62}, {446, 253}, {553, 77}}, "/other/guai");
    }

    /**
     * A single NPC is added on every visit, with no step condition, unlike maps 2, 10 and 22.
     */
    private void setupStage21Map() {
        if (this.entrance == 1) {
            this.loadMap(this.mapId, "xhh", "wuti02", 0, 0, 124, 120, 4, 17, "rj");
        } else if (this.entrance == 2) {
            this.loadMap(this.mapId, "xhh", "wuti02", 0, -8, 484, 320, 5, 17, "rj");
        }
        this.addExits(new int[][]{{118, 14}, {478, 334}}, "/other/exit");
        this.addSavePoints(new int[][]{{198, 81}}, "/other/save");
        this.addTreasureChests(new int[][]{{330, 91}, {468, 139}, {548, 85}}, new int[][]{{1, 43}, {1, 31}, {1, 49}}, new int[]{38, 39, 40}, "/other/box2");
        this.addMonsters(new int[][]{{456, 93}, {357, 297}}, "/other/guai");
        this.addNpcs(new int[][]{{18, 392, 212, 0, 0, 0, 0, 0, 1, 0, 3}});
        this.initPanel();
    }

    /**
     * Map 22 links to map 23 through exit 0, and through exit 1 to map 24 or a story, depending on
     * the step.
     */
    private void setupStage22Map() {
        if (this.entrance == 1) {
            this.loadMap(this.mapId, "wxd", "wuti02", 0, 0, 572, 144, 6, 18, "mj1");
        } else if (this.entrance == 2) {
            this.loadMap(this.mapId, "wxd", "wuti02", 0, -376, 424, 312, 5, 18, "mj1");
        }
        this.addExits(new int[][]{{609, 113}, {414, 694}}, "/other/exit");
        this.addSavePoints(new int[][]{{277, 438}}, "/other/save");
        this.addChests(new int[][]{{67, 309}}, new int[][]{{1, 5}}, new int[]{41}, "/other/box1");
        this.addTreasureChests(new int[][]{{381, 380}, {86, 429}}, new int[][]{{1, 39}, {1, 45}}, new int[]{42, 43}, "/other/box2");
        this.addMonsters(new int[][]{{432, 421}, {365, 505}, {470, 127}, {381, 198}, {240, 97}, {230, 335}, {195, 490}, {82, 470}}, "/other/guai");
        // The extra NPC is present for 92 <= step <= 98, both ends included. The story triggers in
        // handleStage22Events at steps 94 and 98 fall inside this range.
        if (Progress.step >= 92 && Progress.step <= 98) {
            this.addNpcs(new int[][]{{1003, 167, 252, 2, 0, 0, 0, 0, 1, -999, -999}});
        }
        this.initPanel();
    }

    /**
     * Map 23 has one exit, back to map 22 at entrance 1.
     */
    private void setupStage23Map() {
        this.loadMap(this.mapId, "wtq", "wuti02", 0, -376, 76, 184, 7, 19, "mj1");
        this.addExits(new int[][]{{12, 526}}, "/other/exit");
        this.addChests(new int[][]{{115, 443}, {227, 451}, {500, 610}}, new int[][]{{1, 2}, {1, 9}, {2, 1}}, new int[]{44, 45, 46}, "/other/box1");
        this.addTreasureChests(new int[][]{{81, 303}}, new int[][]{{1, 21}}, new int[]{47}, "/other/box2");
        this.addMonsters(new int[][]{{443, 758}, {168, 485}, {280, 569}, {436, 514}, {367, 140}, {328, 347}}, "/other/guai");
    }

    /**
     * Exit 0 leads back to map 22 at entrance 2, and exit 1 calls leaveTo(4).
     */
    private void setupStage24Map() {
        if (this.entrance == 1) {
            this.loadMap(this.mapId, "bcs", "wuti02", 0, 0, 520, 124, 4, 20, "shl");
        } else if (this.entrance == 2) {
            this.loadMap(this.mapId, "bcs", "wuti02", 0, -376, 168, 316, 5, 20, "shl");
        }
        this.addExits(new int[][]{{511, 14}, {158, 701}}, "/other/exit");
        this.addSavePoints(new int[][]{{317, 272}}, "/other/save");
        this.addChests(new int[][]{{397, 564}}, new int[][]{{2, 4}}, new int[]{48}, "/other/box1");
        this.addTreasureChests(new int[][]{{163, 543}, {549, 314}}, new int[][]{{1, 12}, {1, 57}}, new int[]{49, 50}, "/other/box2");
        this.addMonsters(new int[][]{{136, 482}, {83, 267}, {281, 217}, {186, 115}, {417, 596}, {492, 497}, {530, 324}, {388, 366}}, "/other/guai");
    }

    /**
     * Maps 26 and 27 form a pair: exit 0 opens map 27, and map 27's only exit returns with
     * changeMap(26, 1). Exit 1 here calls leaveTo(2).
     */
    private void setupStage26Map() {
        if (this.entrance == 1) {
            this.loadMap(this.mapId, "hps", "wuti02", 0, 0, 408, 124, 4, 22, "shl");
        } else if (this.entrance == 2) {
            this.loadMap(this.mapId, "hps", "wuti02", 0, -376, 340, 308, 5, 22, "shl");
        }
        this.addExits(new int[][]{{399, 14}, {334, 701}}, "/other/exit");
        this.addSavePoints(new int[][]{{293, 545}}, "/other/save");
        this.addChests(new int[][]{{130, 483}}, new int[][]{{1, 5}}, new int[]{51}, "/other/box1");
        this.addMonsters(new int[][]{{135, 529}, {459, 465}, {572, 288}, {555, 136}, {85, 164}}, "/other/guai");
    }

    /**
     * Map 27 has a single layout and a single exit, back to map 26.
     */
    private void setupStage27Map() {
        this.loadMap(this.mapId, "whx", "wuti02", 0, -376, 328, 316, 5, 23, "mj2");
        this.addExits(new int[][]{{318, 696}}, "/other/exit");
        this.addSavePoints(new int[][]{{396, 498}}, "/other/save");
        this.addChests(new int[][]{{212, 467}}, new int[][]{{1, 6}}, new int[]{52}, "/other/box1");
        this.addTreasureChests(new int[][]{{106, 311}}, new int[][]{{2, 11}}, new int[]{53}, "/other/box2");
        this.addMonsters(new int[][]{{152, 368}, {332, 554}, {493, 486}, {114, 603}, {203, 496}}, "/other/guai");
    }

    /**
     * Map 25 is reached from map 3's exit 0 and returns to map 3 at entrance 1.
     */
    private void setupStage25Map() {
        this.loadMap(this.mapId, "wsd", "wuti02", 0, -376, 424, 308, 5, 21, "shl");
        this.addExits(new int[][]{{415, 696}}, "/other/exit");
        this.addChests(new int[][]{{101, 327}, {396, 563}}, new int[][]{{1, 3}, {1, 4}}, new int[]{54, 55}, "/other/box1");
        this.addTreasureChests(new int[][]{{414, 342}}, new int[][]{{1, 39}}, new int[]{56}, "/other/box2");
        this.addMonsters(new int[][]{{56, 274}, {135, 409}, {153, 578}, {291, 596}, {478, 569}, {517, 404}, {539, 118}, {503, 250}}, "/other/guai");
    }

    /**
     * Map 28 has only an exit and monsters; its exit opens map 29 at entrance 1.
     */
    private void setupStage28Map() {
        this.loadMap(this.mapId, "hzx", "wuti02", 0, -376, 424, 320, 5, 24, "mj3");
        this.addExits(new int[][]{{414, 700}}, "/other/exit");
        this.addMonsters(new int[][]{{271, 551}, {503, 522}, {163, 471}, {60, 389}, {290, 392}, {547, 314}, {448, 363}}, "/other/guai");
    }

    /**
     * Map 29 pairs with map 28: exit 0 returns there, and exit 1 calls leaveTo(3).
     */
    private void setupStage29Map() {
        if (this.entrance == 1) {
            this.loadMap(this.mapId, "hhjy", "wuti02", 0, 0, 296, 124, 4, 25, "mj2");
        } else if (this.entrance == 2) {
            this.loadMap(this.mapId, "hhjy", "wuti02", 0, -376, 256, 316, 5, 25, "mj2");
        }
        this.addExits(new int[][]{{286, 14}, {246, 701}}, "/other/exit");
        this.addChests(new int[][]{{404, 441}, {163, 433}}, new int[][]{{1, 7}, {1, 6}}, new int[]{64, 65}, "/other/box1");
        this.addTreasureChests(new int[][]{{470, 210}}, new int[][]{{1, 42}}, new int[]{66}, "/other/box2");
        this.addMonsters(new int[][]{{162, 470}, {34, 390}, {329, 504}, {498, 560}, {503, 406}}, "/other/guai");
    }

    /**
     * Handlers with a single case and no default, like this one, do nothing when no exit is
     * touched. Handlers with a default call onNoEvent instead.
     */
    private void handleStage10Events() {
        switch (this.touchedIndex("shijian")) {
            case 0: {
                this.changeMap(11, 1);
            }
        }
    }

    /**
     * At steps 64 and 82 the third exit plays story 100 and the player stays on this map. At any
     * other step it calls leaveTo(3).
     */
    private void handleStage11Events() {
        switch (this.touchedIndex("shijian")) {
            case 0: {
                this.changeMap(10, 1);
                break;
            }
            case 1: {
                this.changeMap(12, 1);
                break;
            }
            case 2: {
                // The break sits inside the if, so a story start skips leaveTo. Without that
                // break, both would run on the same frame.
                if (Progress.step == 64 || Progress.step == 82) {
                    this.startStory(100);
                    break;
                }
                this.leaveTo(3);
                break;
            }
            default: {
                this.onNoEvent();
            }
        }
    }

    private void handleStage12Events() {
        switch (this.touchedIndex("shijian")) {
            case 0: {
                this.changeMap(11, 2);
                break;
            }
        }
    }

    private void handleStage13Events() {
        switch (this.touchedIndex("shijian")) {
            case 0: {
                this.changeMap(14, 1);
            }
        }
    }

    /**
     * Exit 1 plays story 100 only at step 300, the last key in the quest hint table. Otherwise it
     * calls leaveTo(0).
     */
    private void handleStage14Events() {
        switch (this.touchedIndex("shijian")) {
            case 0: {
                this.changeMap(13, 1);
                break;
            }
            case 1: {
                if (Progress.step == 300) {
                    this.startStory(100);
                    break;
                }
                this.leaveTo(0);
                break;
            }
            default: {
                this.onNoEvent();
            }
        }
    }

    private void handleStage15Events() {
        switch (this.touchedIndex("shijian")) {
            case 0: {
                this.changeMap(17, 1);
            }
        }
    }

    private void handleStage16Events() {
        switch (this.touchedIndex("shijian")) {
            case 0: {
                this.changeMap(17, 3);
            }
        }
    }

    /**
     * Routes map 17's three exits, with the story check on exits 1 and 2 only. Exit 0 always moves
     * to map 15, whatever the step.
     */
    private void handleStage17Events() {
        // Cases 0, 1 and 2 match the three exits of setupStage17Map; no touch goes to onNoEvent.
        switch (this.touchedIndex("shijian")) {
            case 0: {
                this.changeMap(15, 2);
                break;
            }
            case 1: {
                // At story steps 2 and 6, exits 1 and 2 play story 100 instead of moving the
                // player. At every other step they act as ordinary exits.
                if (Progress.step != 2 && Progress.step != 6) {
                    this.leaveTo(1);
                    break;
                }
                this.startStory(100);
                break;
            }
            case 2: {
                if (Progress.step != 2 && Progress.step != 6) {
                    this.changeMap(16, 1);
                    break;
                }
                this.startStory(100);
                break;
            }
            default: {
                this.onNoEvent();
            }
        }
    }

    private void handleStage18Events() {
        switch (this.touchedIndex("shijian")) {
            case 0: {
                this.changeMap(20, 1);
            }
        }
    }

    /**
     * The second case has no break, but being last it simply ends the switch. No default means
     * nothing happens when no exit is touched.
     */
    private void handleStage20Events() {
        switch (this.touchedIndex("shijian")) {
            case 0: {
                this.changeMap(18, 1);
                break;
            }
            case 1: {
                this.changeMap(21, 1);
            }
        }
    }

    /**
     * Exit 0 at step 68 plays story 100 in place of returning to map 20. Exit 1 always calls
     * leaveTo(5).
     */
    private void handleStage21Events() {
        switch (this.touchedIndex("shijian")) {
            case 0: {
                if (Progress.step == 68) {
                    this.startStory(100);
                    break;
                }
                this.changeMap(20, 2);
                break;
            }
            case 1: {
                this.leaveTo(5);
                break;
            }
            default: {
                this.onNoEvent();
            }
        }
    }

    /**
     * Exit 1 picks by step: 94 plays story 100, 98 plays story 101, and any other step moves to
     * map 24 at entrance 1. For example, step 96 moves the player. Exit 0 always goes to map 23.
     */
    private void handleStage22Events() {
        switch (this.touchedIndex("shijian")) {
            case 0: {
                this.changeMap(23, 1);
                break;
            }
            case 1: {
                if (Progress.step == 94) {
                    this.startStory(100);
                    break;
                }
                if (Progress.step == 98) {
                    this.startStory(101);
                    break;
                }
                this.changeMap(24, 1);
                break;
            }
            default: {
                this.onNoEvent();
            }
        }
    }

    private void handleStage23Events() {
        switch (this.touchedIndex("shijian")) {
            case 0: {
                this.changeMap(22, 1);
            }
        }
    }

    private void handleStage24Events() {
        switch (this.touchedIndex("shijian")) {
            case 0: {
                this.changeMap(22, 2);
                break;
            }
            case 1: {
                this.leaveTo(4);
            }
        }
    }

    private void handleStage26Events() {
        switch (this.touchedIndex("shijian")) {
            case 0: {
                this.changeMap(27, 1);
                break;
            }
            case 1: {
                this.leaveTo(2);
            }
        }
    }

    private void handleStage27Events() {
        switch (this.touchedIndex("shijian")) {
            case 0: {
                this.changeMap(26, 1);
            }
        }
    }

    private void handleStage25Events() {
        switch (this.touchedIndex("shijian")) {
            case 0: {
                this.changeMap(3, 1);
            }
        }
    }

    private void handleStage3Events() {
        switch (this.touchedIndex("shijian")) {
            case 0: {
                this.changeMap(25, 1);
                break;
            }
            case 1: {
                this.leaveTo(1);
            }
        }
    }

    private void handleStage2Events() {
        switch (this.touchedIndex("shijian")) {
            case 0: {
                this.changeMap(4, 1);
            }
        }
    }

    private void handleStage4Events() {
        switch (this.touchedIndex("shijian")) {
            case 0: {
                this.changeMap(2, 1);
                break;
            }
            case 1: {
                this.leaveTo(2);
            }
        }
    }

    private void handleStage5Events() {
        switch (this.touchedIndex("shijian")) {
            case 0: {
                this.changeMap(6, 1);
            }
        }
    }

    /**
     * At step 138 the first exit plays story 100 in place of returning to map 5. The second exit
     * always opens map 7 at entrance 1.
     */
    private void handleStage6Events() {
        switch (this.touchedIndex("shijian")) {
            case 0: {
                if (Progress.step == 138) {
                    this.startStory(100);
                    break;
                }
                this.changeMap(5, 1);
                break;
            }
            case 1: {
                this.changeMap(7, 1);
                break;
            }
            default: {
                this.onNoEvent();
            }
        }
    }

    /**
     * Map 7's exit 0 returns to map 6 at entrance 2, which selects the second loadMap in
     * setupStage6Map. Exit 1 calls leaveTo(0).
     */
    private void handleStage7Events() {
        switch (this.touchedIndex("shijian")) {
            case 0: {
                this.changeMap(6, 2);
                break;
            }
            case 1: {
                this.leaveTo(0);
            }
        }
    }

    private void handleStage28Events() {
        switch (this.touchedIndex("shijian")) {
            case 0: {
                this.changeMap(29, 1);
            }
        }
    }

    private void handleStage29Events() {
        switch (this.touchedIndex("shijian")) {
            case 0: {
                this.changeMap(28, 1);
                break;
            }
            case 1: {
                this.leaveTo(3);
            }
        }
    }

    /**
     * Replaces panel with a new NpcDialogScene bound to this scene on each call, so building a map
     * again creates a fresh dialog panel.
     */
    private void initPanel() {
        this.panel = new NpcDialogScene(this);
    }
}
