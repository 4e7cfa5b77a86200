/*
 * Sets up one battle stage per execute call, choosing between a scripted table and a random draw
 * by the scene's storyBattle flag. Both paths call the inherited setupStage with a stage id as
 * text, a name, the constant 1, an enemy id array or null, and a flag. They then pass the same id
 * as an int to applyStageConfig, which installs per-stage offsets, scale and a two-by-four index
 * table through inherited setters. The scripted path is keyed by the inherited stage field, and
 * some of its cases also set scriptDone. The random path draws from fixed local tables and
 * Config.fixedEncounters.
 */
package unnamed;

/**
 * Final, so the choice made in execute cannot be changed by a subclass.
 */
public final class StageScript
extends EncounterBase {

    /**
     * Passes every argument unchanged to EncounterBase and adds no state, so every field used
     * below is inherited.
     */
    public StageScript(BattleScene2 battleScene2, int stageNumber, int roundsPerTurn, int seed) {
        super(battleScene2, stageNumber, roundsPerTurn, seed);
    }

    /**
     * Builds a stage from three row-aligned local tables: one random row picks the stage id, the
     * name and the pool of enemy ids together.
     */
    private void runRandomEncounter() {
        // Position in this array is the row index into the two tables below, so all three must
        // keep the same length and order; row 0 pairs id 22 with enemy ids 57 to 61.
        int[] stageIds = new int[]{22, 21, 17, 16, 15, 14, 13, 12, 18};
        // Row-aligned with stageIds; one random entry of the chosen row becomes the name passed to
        // setupStage.
        String[][] enemyNames = new String[][]{
                {"\u5200\u532a", "\u7ec3\u6c14\u58eb", "\u6c14\u865a\u5200\u5ba2", "\u788e\u4e39\u51f6\u532a", "\u6563\u5200\u4ed9"},
                {"\u5a9a\u86c7", "\u94a9\u9570\u5e7b\u5996", "\u8ff7\u5e7b\u5996\u59ec", "\u5143\u4e39\u5996\u86c7", "\u5316\u5f62\u5929\u5996"},
                {"\u87f9\u5996", "\u9752\u9570\u7532\u5996", "\u708e\u9762\u7532\u58eb", "\u5f02\u4e16\u6d77\u4fee", "\u7834\u5143\u5996\u866b"},
                {"\u5929\u971e\u5251\u5ba2", "\u5929\u5143\u4fee\u58eb", "\u98de\u7fbd\u5929\u5175", "\u9189\u5fc3\u5251\u58eb", "\u4ed9\u5bab\u5251\u536b"},
                {"\u70bc\u5996\u4fa0\u536b", "\u5bc2\u706d\u98de\u5c06", "\u9664\u9b54\u795e\u5c06", "\u6df7\u6c8c\u5929\u5c06", "\u5e7b\u5929\u795e\u5175"},
                {"\u5251\u7940\u67aa\u536b", "\u7ec3\u6c14\u9738\u4e3b", "\u51dd\u4e39\u67aa\u4fa0", "\u9738\u5143\u67aa\u715e", "\u788e\u5a74\u536b\u58eb"},
                {"\u5251\u4fa0", "\u9b54\u5251\u5ba2", "\u4ed9\u5251\u5b88\u536b", "\u7834\u9053\u6563\u4fee", "\u5fa1\u5929\u4fa0\u58eb"},
                {"\u5929\u4e39\u5251\u5ba2", "\u8840\u5143\u5251\u4fa0", "\u7075\u4e39\u4fee\u58eb", "\u5316\u5a74\u6563\u4ed9", "\u5929\u72f1\u4fa0\u536b"},
                {"\u9b54\u65a7\u536b", "\u96f7\u57df\u4e0a\u4ed9", "\u5316\u795e\u9738\u4e3b", "\u70bc\u865a\u65a7\u536b", "\u5929\u72f1\u51f6\u9738"}
        };
        // Five ids per row, consecutive across rows, so row r covers 57 + 5r to 61 + 5r; for
        // example, row 8 holds 97 to 101.
        int[][] enemyIds = new int[][]{
                {57, 58, 59, 60, 61},
                {62, 63, 64, 65, 66},
                {67, 68, 69, 70, 71},
                {72, 73, 74, 75, 76},
                {77, 78, 79, 80, 81},
                {82, 83, 84, 85, 86},
                {87, 88, 89, 90, 91},
                {92, 93, 94, 95, 96},
                {97, 98, 99, 100, 101}
        };
        // Stays null when no enemies are drawn, and null is then passed to setupStage as it is.
        int[] encounterEnemies = null;

        // Upper bounds are passed as array lengths and the results are used as indices, so
        // RandomUtil.nextInt is relied on to return values below its second argument.
        int row = RandomUtil.nextInt(0, stageIds.length);
        int stageId = stageIds[row];
        String stageName = enemyNames[row][RandomUtil.nextInt(0, enemyNames[row].length)];
        // Drawn on every call, even when fixed encounters ignore it; with random encounters only
        // the values 0, 1 and 2 add enemies.
        int encounterChance = RandomUtil.nextInt(0, 10);
        // with fixed encounters the whole row of enemies is always used
        if ((Config.fixedEncounters ? 0 : encounterChance) < 3) {
            // This local only sizes the random enemy list, drawn with bounds 2 and 4; it is not
            // the constructor's argument of the same name.
            int roundsPerTurn = RandomUtil.nextInt(2, 4);
            // Fixed mode takes exactly five ids, matching each row's width in enemyIds, so a row
            // shorter than five would overrun here.
            encounterEnemies = new int[Config.fixedEncounters ? 5 : roundsPerTurn];
            int i = 0;
            while (i < encounterEnemies.length) {
                if (Config.fixedEncounters) {
                    // Fixed mode copies the row in order, for example 67, 68, 69, 70, 71 for row
                    // 2.
                    encounterEnemies[i] = enemyIds[row][i];
                } else {
                    // Each slot is drawn independently, so the same id can appear more than once,
                    // for example {62, 62, 65}.
                    encounterEnemies[i] = enemyIds[row][RandomUtil.nextInt(0, enemyIds[row].length)];
                }
                ++i;
            }
        }
        // The random path always passes true as the last argument, unlike some scripted cases.
        setupStage(new StringBuffer(String.valueOf(stageId)).toString(), stageName, 1, encounterEnemies, true);
        // Every id in stageIds lies in applyStageConfig's range 1 to 24, so each random stage gets
        // offsets, scale and a table.
        this.applyStageConfig(stageId);
    }

    /**
     * Chooses a fixed layout for the inherited stage values 1 to 43; any other value matches no
     * case, so neither setupStage nor applyStageConfig runs. In every case the text id and the
     * applyStageConfig argument are the same number and must be edited together.
     */
    private void runScriptedEncounter() {
        int[] encounterEnemies;
        switch (this.stage) {
            case 1: {
                // Builds ids 0, 1 and 2 slot by slot, the same result as new int[]{0, 1, 2}.
                encounterEnemies = new int[3];
                encounterEnemies[0] = 0;
                encounterEnemies[1] = 1;
                encounterEnemies[2] = 2;
                // The last argument is false only in cases 1, 5, 6, 10, 14, 18, 22, 23, 37, 38, 39
                // and 43.
                this.setupStage("7", "\u9a6d\u9f99\u795e\u5c06", 1, encounterEnemies, false);
                this.applyStageConfig(7);
                // scriptDone is set only in cases 1, 5, 6, 10, 14, 18, 22, 23, 36, 37, 38, 39, 41
                // and 43; every other case leaves it unchanged.
                this.scriptDone = true;
                break;
            }
            case 2: {
                // A null enemy array is passed in cases 2, 4, 9, 13, 17, 21, 26, 27, 29, 32, 35
                // and 42, the same value a random encounter passes when it draws no enemies.
                this.setupStage("14", "\u4ed9\u5175", 1, null, true);
                this.applyStageConfig(14);
                break;
            }
            case 3: {
                // Several cases repeat the same arguments: 3 and 28; 2, 4, 27, 29 and 32; 6 and
                // 22; 7 and 15; 8 and 16; 9 and 17; 24 and 25; 26, 35 and 42; 33 and 40. Editing
                // one does not change the others.
                this.setupStage("18", "\u9879\u594e", 1, new int[]{3, 4}, true);
                this.applyStageConfig(18);
                break;
            }
            case 4: {
                this.setupStage("14", "\u4ed9\u5175", 1, null, true);
                this.applyStageConfig(14);
                break;
            }
            case 5: {
                this.setupStage("3", "\u53cc\u5934\u8840\u864e", 1, new int[]{5, 6, 7}, false);
                this.applyStageConfig(3);
                this.scriptDone = true;
                break;
            }
            case 6: {
                this.setupStage("5", "\u9752\u51f0", 1, new int[]{8, 9, 10}, false);
                this.applyStageConfig(5);
                this.scriptDone = true;
                break;
            }
            case 7: {
                this.setupStage("16", "\u5251\u7940\u5f1f\u5b50", 1, new int[]{11}, true);
                this.applyStageConfig(16);
                break;
            }
            case 8: {
                this.setupStage("12", "\u5251\u7940\u4e0a\u4ed9", 1, new int[]{12, 13}, true);
                this.applyStageConfig(12);
                break;
            }
            case 9: {
                this.setupStage("16", "\u5251\u7940\u5f1f\u5b50", 1, null, true);
                this.applyStageConfig(16);
                break;
            }
            case 10: {
                this.setupStage("1", "\u68a7\u6797\u96ea", 1, new int[]{14, 15, 16}, false);
                this.applyStageConfig(1);
                this.scriptDone = true;
                break;
            }
            case 11: {
                this.setupStage("14", "\u4ed9\u754c\u4e0a\u4ed9", 1, new int[]{17, 18}, true);
                this.applyStageConfig(14);
                break;
            }
            case 12: {
                this.setupStage("14", "\u4ed9\u754c\u4e0a\u4ed9", 1, new int[]{19, 18}, true);
                this.applyStageConfig(14);
                break;
            }
            case 13: {
                this.setupStage("14", "\u4ed9\u754c\u4e0a\u4ed9", 1, null, true);
                this.applyStageConfig(14);
                break;
            }
            case 14: {
                this.setupStage("23", "\u5e7b\u5996", 1, new int[]{20, 21, 22}, false);
                this.applyStageConfig(23);
                this.scriptDone = true;
                break;
            }
            case 15: {
                this.setupStage("16", "\u5251\u7940\u5f1f\u5b50", 1, new int[]{11}, true);
                this.applyStageConfig(16);
                break;
            }
            case 16: {
                this.setupStage("12", "\u5251\u7940\u4e0a\u4ed9", 1, new int[]{12, 13}, true);
                this.applyStageConfig(12);
                break;
            }
            case 17: {
                this.setupStage("16", "\u5251\u7940\u5f1f\u5b50", 1, null, true);
                this.applyStageConfig(16);
                break;
            }
            case 18: {
                this.setupStage("2", "\u60d8\u9b3c", 1, new int[]{23, 24, 25}, false);
                this.applyStageConfig(2);
                this.scriptDone = true;
                break;
            }
            case 19: {
                // Pairs stage 12 with enemy 11, which cases 7 and 15 pair with stage 16.
                this.setupStage("12", "\u5251\u7940\u4e0a\u4ed9", 1, new int[]{11}, true);
                this.applyStageConfig(12);
                break;
            }
            case 20: {
                this.setupStage("10", "\u5357\u6800\u5b50", 1, new int[]{26, 27, 28}, true);
                this.applyStageConfig(10);
                break;
            }
            case 21: {
                this.setupStage("12", "\u5251\u7940\u4e0a\u4ed9", 1, null, true);
                this.applyStageConfig(12);
                break;
            }
            case 22: {
                this.setupStage("5", "\u9752\u51f0", 1, new int[]{8, 9, 10}, false);
                this.applyStageConfig(5);
                this.scriptDone = true;
                break;
            }
            case 23: {
                this.setupStage("6", "\u65e0\u5929\u5996\u86df", 1, new int[]{29, 30, 31}, false);
                this.applyStageConfig(6);
                this.scriptDone = true;
                break;
            }
            case 24: {
                this.setupStage("13", "\u5357\u5174\u4e0a\u4ed9", 1, new int[]{32, 33}, true);
                this.applyStageConfig(13);
                break;
            }
            case 25: {
                this.setupStage("13", "\u5357\u5174\u4e0a\u4ed9", 1, new int[]{32, 33}, true);
                this.applyStageConfig(13);
                break;
            }
            case 26: {
                this.setupStage("13", "\u5357\u5174\u4e0a\u4ed9", 1, null, true);
                this.applyStageConfig(13);
                break;
            }
            case 27: {
                this.setupStage("14", "\u4ed9\u5175", 1, null, true);
                this.applyStageConfig(14);
                break;
            }
            case 28: {
                this.setupStage("18", "\u9879\u594e", 1, new int[]{3, 4}, true);
                this.applyStageConfig(18);
                break;
            }
            case 29: {
                this.setupStage("14", "\u4ed9\u5175", 1, null, true);
                this.applyStageConfig(14);
                break;
            }
            case 30: {
                // Unlike the other stage 14 cases in this switch, which pass null or {17, 18} and
                // {19, 18}, this one passes enemies 34 and 35.
                this.setupStage("14", "\u4ed9\u5175", 1, new int[]{34, 35}, true);
                this.applyStageConfig(14);
                break;
            }
            case 31: {
                this.setupStage("11", "\u8bb8\u620e", 1, new int[]{36, 37, 38}, true);
                this.applyStageConfig(11);
                break;
            }
            case 32: {
                this.setupStage("14", "\u4ed9\u5175", 1, null, true);
                this.applyStageConfig(14);
                break;
            }
            case 33: {
                this.setupStage("13", "\u5357\u5174\u4e0a\u4ed9", 1, new int[]{32}, true);
                this.applyStageConfig(13);
                break;
            }
            case 34: {
                this.setupStage("20", "\u7af9\u4ee5\u854a", 1, new int[]{39, 40, 41}, true);
                this.applyStageConfig(20);
                break;
            }
            case 35: {
                this.setupStage("13", "\u5357\u5174\u4e0a\u4ed9", 1, null, true);
                this.applyStageConfig(13);
                break;
            }
            case 36: {
                // Cases 36 and 41 are the only ones that set scriptDone while passing true as the
                // last argument.
                this.setupStage("19", "\u9038\u5e7f\u5929", 1, new int[]{42, 43, 44}, true);
                this.applyStageConfig(19);
                this.scriptDone = true;
                break;
            }
            case 37: {
                this.setupStage("9", "\u4ed9\u72ee\u72c2\u517d", 1, new int[]{45, 46, 47}, false);
                this.applyStageConfig(9);
                this.scriptDone = true;
                break;
            }
            case 38: {
                this.setupStage("4", "\u51a5\u7075\u4e39\u7ea2\u5807", 1, new int[]{48, 49, 50}, false);
                this.applyStageConfig(4);
                this.scriptDone = true;
                break;
            }
            case 39: {
                this.setupStage("8", "\u754c\u9f99", 1, new int[]{51, 52, 53}, false);
                this.applyStageConfig(8);
                this.scriptDone = true;
                break;
            }
            case 40: {
                this.setupStage("13", "\u5357\u5174\u4e0a\u4ed9", 1, new int[]{32}, true);
                this.applyStageConfig(13);
                break;
            }
            case 41: {
                // Same setupStage and applyStageConfig arguments as case 34; only the scriptDone
                // assignment differs, so what follows the battle can differ.
                this.setupStage("20", "\u7af9\u4ee5\u854a", 1, new int[]{39, 40, 41}, true);
                this.applyStageConfig(20);
                this.scriptDone = true;
                break;
            }
            case 42: {
                this.setupStage("13", "\u5357\u5174\u4e0a\u4ed9", 1, null, true);
                this.applyStageConfig(13);
                break;
            }
            case 43: {
                // Reuses the name from case 36 but with stage 24 and enemies 54 to 56; as the
                // final case it needs no break.
                this.setupStage("24", "\u9038\u5e7f\u5929", 1, new int[]{54, 55, 56}, false);
                this.applyStageConfig(24);
                this.scriptDone = true;
            }
        }
    }

    /**
     * Installs layout numbers for stage ids 1 to 24 through three inherited setters, always in the
     * order offsets, scale, index table. Any other id matches no case and leaves the previously
     * set values in place.
     */
    private void applyStageConfig(int stageId) {
        switch (stageId) {
            case 1: {
                // Across all 24 cases the second offset and second scale arguments are negative
                // and the first scale argument is zero or more.
                this.setOffsets(-3, -114);
                this.setScale(7, -62);
                // Each call builds a new two-row, four-column array, so no two stages share one
                // table object.
                this.setIndexTable(new int[][]{{84, 84, 96, 102}, {81, 83, 77, 76}});
                break;
            }
            case 2: {
                this.setOffsets(13, -169);
                this.setScale(4, -73);
                this.setIndexTable(new int[][]{{80, 85, 87, 93}, {85, 78, 79, 78}});
                break;
            }
            case 3: {
                this.setOffsets(11, -110);
                this.setScale(18, -56);
                this.setIndexTable(new int[][]{{90, 88, 91, 93}, {88, 87, 88, 87}});
                break;
            }
            case 4: {
                this.setOffsets(-3, -133);
                this.setScale(14, -56);
                this.setIndexTable(new int[][]{{79, 77, 77, 90}, {76, 68, 55, 59}});
                break;
            }
            case 5: {
                this.setOffsets(-20, -182);
                this.setScale(14, -66);
                this.setIndexTable(new int[][]{{99, 86, 82, 94}, {75, 75, 75, 74}});
                break;
            }
            case 6: {
                this.setOffsets(52, -177);
                this.setScale(26, -66);
                this.setIndexTable(new int[][]{{79, 80, 87, 107}, {70, 69, 68, 67}});
                break;
            }
            case 7: {
                this.setOffsets(27, -144);
                this.setScale(21, -56);
                this.setIndexTable(new int[][]{{98, 97, 98, 99}, {87, 85, 87, 82}});
                break;
            }
            case 8: {
                this.setOffsets(46, -150);
                this.setScale(25, -63);
                this.setIndexTable(new int[][]{{82, 78, 86, 99}, {78, 77, 78, 77}});
                break;
            }
            case 9: {
                this.setOffsets(10, -105);
                this.setScale(17, -55);
                this.setIndexTable(new int[][]{{72, 71, 72, 87}, {72, 71, 71, 70}});
                break;
            }
            case 10: {
                this.setOffsets(-2, -108);
                this.setScale(7, -53);
                this.setIndexTable(new int[][]{{71, 58, 62, 85}, {93, 76, 84, 90}});
                break;
            }
            case 11: {
                this.setOffsets(-7, -107);
                this.setScale(2, -60);
                this.setIndexTable(new int[][]{{64, 56, 70, 84}, {69, 64, 72, 60}});
                break;
            }
            case 12: {
                this.setOffsets(0, -113);
                this.setScale(8, -59);
                this.setIndexTable(new int[][]{{73, 63, 65, 93}, {75, 73, 68, 64}});
                break;
            }
            case 13: {
                this.setOffsets(-7, -104);
                this.setScale(0, -56);
                this.setIndexTable(new int[][]{{73, 61, 71, 80}, {82, 83, 83, 71}});
                break;
            }
            case 14: {
                this.setOffsets(0, -98);
                this.setScale(8, -53);
                this.setIndexTable(new int[][]{{63, 65, 72, 78}, {73, 74, 68, 76}});
                break;
            }
            case 15: {
                this.setOffsets(0, -128);
                this.setScale(9, -62);
                this.setIndexTable(new int[][]{{62, 62, 67, 89}, {72, 67, 67, 67}});
                break;
            }
            case 16: {
                this.setOffsets(-8, -122);
                this.setScale(4, -61);
                this.setIndexTable(new int[][]{{59, 60, 65, 79}, {78, 67, 60, 65}});
                break;
            }
            case 17: {
                this.setOffsets(3, -104);
                this.setScale(6, -52);
                this.setIndexTable(new int[][]{{78, 60, 68, 99}, {78, 68, 68, 69}});
                break;
            }
            case 18: {
                this.setOffsets(0, -99);
                this.setScale(8, -54);
                this.setIndexTable(new int[][]{{68, 74, 66, 96}, {67, 67, 67, 67}});
                break;
            }
            case 19: {
                this.setOffsets(0, -132);
                this.setScale(6, -61);
                this.setIndexTable(new int[][]{{57, 58, 72, 85}, {78, 87, 72, 89}});
                break;
            }
            case 20: {
                this.setOffsets(-3, -89);
                this.setScale(4, -54);
                this.setIndexTable(new int[][]{{66, 57, 61, 94}, {61, 65, 59, 61}});
                break;
            }
            case 21: {
                this.setOffsets(-6, -115);
                this.setScale(5, -63);
                this.setIndexTable(new int[][]{{65, 63, 72, 86}, {72, 75, 68, 63}});
                break;
            }
            case 22: {
                this.setOffsets(9, -93);
                this.setScale(12, -53);
                this.setIndexTable(new int[][]{{72, 67, 82, 93}, {90, 85, 80, 91}});
                break;
            }
            case 23: {
                this.setOffsets(0, -165);
                this.setScale(13, -62);
                this.setIndexTable(new int[][]{{72, 95, 82, 80}, {56, 57, 57, 54}});
                break;
            }
            case 24: {
                this.setOffsets(-5, -158);
                this.setScale(14, -65);
                // Final case, so leaving out break changes nothing.
                this.setIndexTable(new int[][]{{67, 69, 73, 89}, {58, 54, 54, 49}});
            }
        }
    }

    @Override
    public final void execute() {
        // storyBattle is read from the inherited scene on each call, so the mode can change
        // between executions.
        if (this.scene.storyBattle) {
            this.runScriptedEncounter();
        } else {
            this.runRandomEncounter();
        }
    }
}
