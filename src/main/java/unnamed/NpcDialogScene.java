/*
 * Turns a press event into one dialogue row. onPress picks a group from value, and a dispatcher or
 * handler picks a character from handle; each character method then hands setLines a single
 * six-entry row. Chatter characters pick one of a few fixed strings at random with RandomUtil,
 * while the fixed lines call loadHeads before setLines. Shop-keeping characters also call
 * requestSwitch after setting their line, each with its own number from 8 to 13. The class
 * declares no fields, so every effect goes through inherited calls.
 */
package unnamed;

public final class NpcDialogScene extends TextDialog {
    /**
     * The constructor passes backScene straight to TextDialog and does nothing else, so any set-up
     * lives in the superclass.
     */
    public NpcDialogScene(BaseScene backScene) {
        super(backScene);
    }

    /**
     * Routing has two levels: value picks a group, and handle is passed on unchanged as the choice
     * within it. For example, onPress(11, 3) goes to dispatchNpc(3) and on to talkHerbalist, while
     * onPress(11, 100) reaches talkZhengqiHall instead. Any value not listed, such as 3, falls to
     * default and sets no line.
     */
    @Override
    public final void onPress(int value, int handle) {
        switch (value) {
            case 2:
                talkLangShi(handle);
                break;
            case 4:
                dispatchMerchant(handle);
                break;
            case 6: // plot incomplete
                showPlotIncomplete(handle);
                break;
            case 10:
                dispatchGuard(handle);
                break;
            case 11:
                dispatchNpc(handle);
                break;
            case 14: // plot incomplete
                showPlotIncompleteRetry(handle);
                break;
            case 17: // snow mountain
                showSnowMountainTalk(handle);
                break;
            case 21: // soul envoy
                showSoulEnvoyTalk(handle);
                break;
            case 22: // jiuxing
                showJiuXingTalk(handle);
                break;
            default:
                break;
        }
    }

    /**
     * A fixed, non-random line reached only from dispatchNpc with choice 100. It calls loadHeads
     * before setLines, as every fixed line here does. Its fifth entry "-3" pairs with head 2, just
     * as "-2" pairs with head 1 in showJiuXingTalk and "-1" with head 0 elsewhere.
     */
    private void talkZhengqiHall() {
        loadHeads(new int[]{2});
        setLines(new String[][]{
                {"\u5148\u53bb+\u6b63\u6c14\u5802#\u89c1\u76df\u4e3b\u5427\u3002", "\u8bb8\u620e", "0", "-1", "-3", "6"},
        });
    }

    /**
     * Only choice 0 produces a line; any other handle returns without calling setLines, so nothing
     * is changed here.
     */
    private void talkLangShi(int choice) {
        if (choice == 0) {
            String[] tips = {
                    "\u5982\u4eca\u5929\u4e0b\u770b\u4f3c\u9b54\u6d88\u9053\u957f\uff0c\u5374\u4e0d\u77e5\u6700\u5f3a\u4e4b\u65f6\u5374\u662f\u6700\u5f31\u4e4b\u523b\uff01",
                    "\u4fee\u9b54\u9053\uff0c\u8bb2\u7a76\u4ee5\u60c5\u5165\u9b54\uff0c\u4ee5\u7231\u7834\u9053\uff0c\u6210\u81ea\u6211\u4e4b\u5929\u5730\uff0c\u9006\u795e\u9b3c\u4f5b\u4ed9\uff01",
            };
            // tips[r] stays in bounds only if nextInt excludes its upper bound; with two tips, r
            // must be 0 or 1.
            int r = RandomUtil.nextInt(0, tips.length);
            // Random rows leave entries three and four null where fixed lines put "0" and "-1",
            // and they carry a positive code (here "100") in the fifth slot. The last entry is "6"
            // in every row of the class.
            setLines(new String[][]{
                    {tips[r], "\u6d9f\u91ca\u662d", null, null, "100", "6"},
            });
        }
    }

    /**
     * Handles value 10: choices 0, 1 and 2 map to talkDisciple, talkGuardLiu and talkGuardWu, and
     * any other choice does nothing. None of these three calls requestSwitch.
     */
    private void dispatchGuard(int choice) {
        switch (choice) {
            case 0:
                talkDisciple();
                break;
            case 1:
                talkGuardLiu();
                break;
            case 2:
                talkGuardWu();
                break;
            default:
                break;
        }
    }

    /**
     * Reached from dispatchGuard choice 2. It follows the same random-chatter pattern: three
     * strings, one picked, one row set, with fifth entry "102".
     */
    private void talkGuardWu() {
        String[] tips = {
                "\u8d8a\u662f\u63a5\u89e6\u5230\u4f1a\u4e2d\u9ad8\u5c42\uff0c\u8d8a\u662f\u7591\u60d1\u8fd9\u706d\u9b54\u4e4b\u6218\uff0c\u5230\u5e95\u662f\u5bf9\u662f\u9519\uff1f",
                "\u6700\u8fd1\u98ce\u4e91\u9645\u4f1a\uff0c\u5404\u8def\u82f1\u96c4\u6c47\u805a\u4e8e\u6b64\uff0c\u5374\u90fd\u9003\u4e0d\u5f00\u4e00\u4e2a\u5229\u5b57\uff01",
                "\u4ed9\u9b54\u8fd8\u672a\u5f00\u6218\uff0c\u51e1\u95f4\u4fbf\u5df2\u8840\u8165\u5f25\u6f2b\uff0c\u4f55\u65f6\u624d\u80fd\u592a\u5e73\u554a\u2026\u2026",
        };
        int r = RandomUtil.nextInt(0, tips.length);
        setLines(new String[][]{
                {tips[r], "\u5434\u4f8d\u536b", null, null, "102", "6"},
        });
    }

    /**
     * Reached from dispatchGuard choice 1, with fifth entry "101". It makes no requestSwitch call,
     * so only the line changes.
     */
    private void talkGuardLiu() {
        String[] tips = {
                "\u5728\u8fd9\u5357\u5174\u4f1a\u6211\u4e5f\u7b97\u662f\u5143\u8001\u4e86\uff0c\u5374\u4e0d\u77e5\u4f55\u65f6\u624d\u80fd\u5954\u8d74\u6c99\u573a\uff01",
                "\u5728\u4e0b\u516d\u5c81\u7b51\u57fa\uff0c\u5341\u516d\u5c81\u7ed3\u4e39\uff0c\u5982\u4eca\u4e8c\u5341\u516d\u5c81\u7ec8\u4e8e\u5143\u5a74\u7ed3\u6210\uff01",
                "\u522b\u770b\u6211\u53ea\u662f\u4e00\u4e2a\u5c0f\u5c0f\u4f8d\u536b\uff0c\u4f46\u4e5f\u662f\u4e2a\u4e00\u4eba\u4e4b\u4e0b\uff0c\u4e07\u4eba\u4e4b\u4e0a\u7684\u4eba\u7269\uff01",
        };
        int r = RandomUtil.nextInt(0, tips.length);
        setLines(new String[][]{
                {tips[r], "\u67f3\u4f8d\u536b", null, null, "101", "6"},
        });
    }

    /**
     * Reached from dispatchGuard choice 0. Its fifth entry "100" is shared with talkLangShi,
     * talkEquipmentMerchant, talkDivineWeapons and showSoulEnvoyTalk, so that field does not
     * identify a character on its own.
     */
    private void talkDisciple() {
        String[] tips = {
                "\u9a71\u9b54\u9010\u5996\u4e43\u6211\u6d3e\u4e4b\u5b97\u65e8\uff0c\u9664\u9b54\u536b\u9053\u4e43\u543e\u8f88\u4e4b\u5bbf\u547d\uff01",
                "\u8ffd\u968f\u4ed9\u738b\uff0c\u9664\u9b54\u964d\u5996\uff0c\u9886\u8896\u6b63\u9053\uff0c\u4f4d\u5217\u4ed9\u73ed\uff01\u662f\u6211\u4e00\u751f\u4e4b\u8ffd\u6c42\uff01",
                "\u91d1\u94b1\u4e3a\u6d6e\u4e91\uff0c\u4fee\u4e3a\u66f4\u5351\u5fae\uff0c\u6743\u52bf\u624d\u662f\u4e16\u95f4\u7ec8\u6781\u7684\u529b\u91cf\uff01",
        };
        int r = RandomUtil.nextInt(0, tips.length);
        setLines(new String[][]{
                {tips[r], "\u7af9\u4ee5\u854a", null, null, "100", "6"},
        });
    }

    /**
     * Reached from dispatchMerchant choice 4. Its second entry is the same string
     * talkDivineWeapons uses, yet the two pass different numbers to requestSwitch (11 here, 8
     * there), so that number, not the row, tells them apart.
     */
    private void talkWeaponMerchant() {
        String[] tips = {
                "\u9f99\u606f\u3001\u9b54\u8840\u3001\u4ed9\u9b42\u3001\u91d1\u6676\u90fd\u662f\u6211\u8fd9\u91cc\u51fa\u552e\u7684\u6b66\u5668\u6240\u8574\u542b\uff0c\u5a01\u529b\u65e0\u8fb9\uff01",
                "\u62e5\u6709\u4e00\u4ef6\u9b54\u5200\u5996\u5251\uff0c\u6562\u628a\u795e\u4ed9\u62fd\u8fdb\u9b54\u6e0a\uff01",
                "\u6765\u6dd8\u6362\u6dd8\u6362\uff0c\u6211\u8fd9\u91cc\u8fd8\u6709\u4e0d\u5c11\u9b54\u5316\u4ed9\u5668\uff0c\u7edd\u5bf9\u7269\u7f8e\u4ef7\u5ec9\uff01",
        };
        int r = RandomUtil.nextInt(0, tips.length);
        setLines(new String[][]{
                {tips[r], "\u6b66\u5668\u5546", null, null, "104", "6"},
        });
        // Called after setLines, so the line is set before the switch request; every shop-keeper
        // method keeps this order.
        requestSwitch(11);
    }

    /**
     * Reached from dispatchNpc choice 3. It shares its second entry with talkPotionMerchant but
     * requests 10 where that one requests 13.
     */
    private void talkHerbalist() {
        String[] tips = {
                "\u6211\u8fd9\u91cc\u90fd\u662f\u4fee\u771f\u4e4b\u4eba\u6240\u7528\u6781\u54c1\u7075\u836f\uff0c\u9601\u4e0b\u770b\u770b\u6709\u6ca1\u6709\u5408\u7528\u7684\u3002",
                "\u5929\u4e0b\u5230\u5904\u90fd\u662f\u5200\u5175\u4e4b\u5371\uff0c\u5144\u5f1f\u6765\u70b9\u7075\u836f\u508d\u8eab\u5427\uff01",
                "\u9664\u4e86\u4ed9\u754c\u7075\u836f\uff0c\u8fd8\u6709\u9b54\u754c\u7a00\u6709\u836f\u54c1\uff0c\u8981\u4e0d\u8981\u6765\u70b9\uff1f",
        };
        int r = RandomUtil.nextInt(0, tips.length);
        setLines(new String[][]{
                {tips[r], "\u836f\u54c1\u5546", null, null, "103", "6"},
        });
        requestSwitch(10);
    }

    /**
     * Reached from dispatchMerchant choice 0. It and talkArmorMerchant share a second entry but
     * differ in fifth entry (100 vs 101) and in switch number (12 vs 9).
     */
    private void talkEquipmentMerchant() {
        String[] tips = {
                "\u5728\u88c5\u5907\u4e0a\u96d5\u5165\u9b54\u7eb9\uff0c\u66f4\u80fd\u62b5\u5fa1\u4ed9\u754c\u7075\u6cd5\uff0c\u5feb\u6765\u5f04\u4e0a\u4e00\u4ef6\u9b54\u5668\u5427\uff01",
                "\u9b54\u754c\u4e4b\u6c14\u606f\u7684\u718f\u9676\uff0c\u8fd9\u4e9b\u641c\u96c6\u6765\u7684\u4ed9\u5668\u7075\u7532\uff0c\u5747\u90fd\u4ea7\u751f\u4e86\u4e0d\u53ef\u601d\u8bae\u7684\u53d8\u5316\uff01",
                "\u4ee5\u751f\u7075\u4e4b\u8840\u8089\u4e3a\u5f15\uff0c\u4ee5\u51f6\u517d\u4e4b\u9b42\u9b44\u4e3a\u5668\u7075\uff0c\u878d\u5165\u88c5\u5907\uff0c\u56fa\u9b42\u5065\u4f53\uff01",
        };
        int r = RandomUtil.nextInt(0, tips.length);
        setLines(new String[][]{
                {tips[r], "\u88c5\u5907\u5546", null, null, "100", "6"},
        });
        requestSwitch(12);
    }

    private void talkArmorMerchant() {
        String[] tips = {
                "\u521a\u6253\u9020\u51fa\u7684\u6781\u54c1\u88c5\u5907\uff0c\u53ea\u6b64\u4e00\u5bb6\uff0c\u7edd\u65e0\u5206\u5e97\uff01",
                "\u9664\u4e86\u4ed9\u5668\u66f4\u6709\u4ece\u9b54\u754c\u8d70\u79c1\u6765\u7684\u9b54\u5668\uff0c\u603b\u6709\u4e00\u6b3e\u9002\u5408\u60a8\uff01",
                "\u4fdd\u62a4\u8089\u8eab\uff0c\u66f4\u8981\u4fdd\u62a4\u5143\u795e\uff0c\u8fd9\u91cc\u7684\u88c5\u5907\u4e00\u6b3e\u591a\u7528\uff0c\u6765\u770b\u770b\u5427\uff01",
        };
        int r = RandomUtil.nextInt(0, tips.length);
        setLines(new String[][]{
                {tips[r], "\u88c5\u5907\u5546", null, null, "101", "6"},
        });
        requestSwitch(9);
    }

    /**
     * Reached from dispatchNpc choice 0. It requests 8, the lowest switch number used in the
     * class.
     */
    private void talkDivineWeapons() {
        String[] tips = {
                "\u6b32\u5efa\u5947\u529f\uff0c\u5fc5\u5229\u5176\u5668\uff01\u5feb\u6765\u770b\u770b\u6211\u8fd9\u91cc\u4e0a\u597d\u7684\u795e\u5175\uff01",
                "\u5200\u67aa\u5251\u621f\uff0c\u65a7\u94ba\u94a9\u53c9\uff0c\u795e\u5175\u5229\u5668\uff0c\u9b54\u5175\u51f6\u5203\uff0c\u5e94\u6709\u5c3d\u6709\uff01",
                "\u95ef\u5929\u4e0b\u9760\u7684\u5c31\u662f\u8fd9\u4e9b\u795e\u5175\u5229\u5668\uff0c\u5feb\u6765\u6311\u4e00\u6311\u5427\uff01",
        };
        int r = RandomUtil.nextInt(0, tips.length);
        setLines(new String[][]{
                {tips[r], "\u6b66\u5668\u5546", null, null, "100", "6"},
        });
        requestSwitch(8);
    }

    /**
     * Reached from dispatchMerchant choice 1. Unlike the shop-keepers in the same dispatcher, it
     * sets a line without calling requestSwitch.
     */
    private void talkDemonWitch() {
        String[] tips = {
                "\u7ed9\u6211\u4e00\u6ef4\u51e1\u8840\uff0c\u6211\u53ef\u8bdb\u5343\u4eba\uff0c\u7ed9\u6211\u4e00\u6ef4\u795e\u8840\uff0c\u6211\u53ef\u654c\u4e07\u4eba\uff01",
                "\u542c\u95fb\u4ed9\u754c\u653b\u52bf\u4e0d\u65ad\uff0c\u8fd8\u7ea0\u7ed3\u51e1\u4eba\u5927\u519b\uff0c\u53ea\u8981\u6709\u6211\u51fa\u9a6c\uff0c\u4e00\u5207\u7686\u662f\u6d6e\u4e91\uff01",
                "\u754c\u9f99\u8840\u3001\u7ea2\u5807\u82b1\u3001\u795e\u9b42\u6db2\uff0c\u4fbf\u53ef\u5236\u6210\u9b54\u795e\u86ca\uff0c\u6bd2\u6b81\u5929\u4e0b\u4e07\u7269\u751f\u7075\uff01",
        };
        int r = RandomUtil.nextInt(0, tips.length);
        setLines(new String[][]{
                {tips[r], "\u9b54\u5deb", null, null, "101", "6"},
        });
    }

    /**
     * Handles value 11. Choices 0 to 3 pick a random-chatter character and 100 gives the fixed
     * talkZhengqiHall line; any other choice is ignored.
     */
    private void dispatchNpc(int choice) {
        switch (choice) {
            case 0:
                talkDivineWeapons();
                break;
            case 1:
                talkArmorMerchant();
                break;
            case 2:
                talkSuXinghe();
                break;
            case 3:
                talkHerbalist();
                break;
            case 100:
                talkZhengqiHall();
                break;
            default:
                break;
        }
    }

    /**
     * Handles value 22 with two fixed lines: 100 loads head 1 with fifth entry "-2", and 101 loads
     * head 0 with "-1". Any other choice, including 0, sets nothing.
     */
    private void showJiuXingTalk(int choice) {
        if (choice == 100) {
            loadHeads(new int[]{1});
            setLines(new String[][]{
                    {"+\u65e0\u5929\u6cc9#\u4e0d\u5728\u8fd9\u4e2a\u65b9\u5411\u3002", "\u4e5d\u674f", "0", "-1", "-2", "6"},
            });
        } else if (choice == 101) {
            loadHeads(new int[]{0});
            setLines(new String[][]{
                    {"\u8fd8\u662f\u5148\u53bb\u6551\u4eba\u5427\u3002", "\u6d9f\u79c0\u82cd", "0", "-1", "-1", "6"},
            });
        }
    }

    /**
     * Handles value 4. Choices 0, 2 and 4 are shop-keepers that also call requestSwitch (with 12,
     * 13 and 11), while 1 and 3 only set a line.
     */
    private void dispatchMerchant(int choice) {
        switch (choice) {
            case 0: // equipment merchant
                talkEquipmentMerchant();
                break;
            case 1: // demon witch
                talkDemonWitch();
                break;
            case 2: // potion merchant
                talkPotionMerchant();
                break;
            case 3: // demon lord
                talkDemonLord();
                break;
            case 4: // weapon merchant
                talkWeaponMerchant();
                break;
            default:
                break;
        }
    }

    /**
     * Reached from dispatchMerchant choice 3, with fifth entry "103" and no switch request.
     */
    private void talkDemonLord() {
        String[] tips = {
                "\u6211\u81ea\u5e7c\u4ee5\u51e1\u8eaf\u5165\u9b54\u9053\uff0c\u51dd\u9b54\u5ff5\uff0c\u65a9\u5c18\u7f18\uff0c\u53ea\u4e3a\u8fbe\u4e8e\u5929\u9645\uff0c\u85d0\u770b\u7ea2\u5c18\uff01",
                "\u51e1\u95f4\u53ea\u80fd\u6740\u622e\u51e1\u8eaf\uff0c\u5374\u65e0\u6cd5\u5bf9\u6297\u4ed9\u795e\uff0c\u5982\u4eca\u7ec8\u4e8e\u53ef\u4ee5\u5c60\u4ed9\u622e\u795e\uff0c\u5c82\u4e0d\u5feb\u54c9\uff01",
                "\u7ec8\u6709\u4e00\u65e5\u6211\u5fc5\u5c06\u9886\u9b54\u519b\uff0c\u8fd4\u51e1\u5c18\uff0c\u9006\u4ed9\u754c\uff0c\u8e0f\u795e\u9b42\uff0c\u622e\u5929\u989c\uff01",
        };
        int r = RandomUtil.nextInt(0, tips.length);
        setLines(new String[][]{
                {tips[r], "\u9b54\u5c0a", null, null, "103", "6"},
        });
    }

    /**
     * Reached from dispatchMerchant choice 2. It requests 13, the highest switch number here.
     */
    private void talkPotionMerchant() {
        String[] tips = {
                "\u8fd1\u65e5\u6211\u9b54\u836f\u574a\u5927\u6279\u8fdb\u8d27\uff0c\u4e0d\u4ec5\u6709\u754c\u5185\u9b54\u836f\uff0c\u66f4\u6709\u4ed9\u754c\u7684\u7075\u4e39\uff01",
                "\u65e0\u8bba\u5929\u6750\u5730\u5b9d\uff0c\u51f6\u9b42\u6076\u715e\uff0c\u7686\u53ef\u5165\u836f\uff0c\u4ee5\u9b54\u6108\u4f53\uff0c\u4ee5\u9b42\u517b\u9053\uff01",
                "\u9b54\u836f\u4e0e\u7075\u4e39\u6df7\u5408\u670d\u7528\uff0c\u4e0d\u4ec5\u80fd\u533b\u6cbb\u8089\u8eab\uff0c\u66f4\u80fd\u589e\u8fdb\u9b54\u9b42\uff01",
        };
        int r = RandomUtil.nextInt(0, tips.length);
        setLines(new String[][]{
                {tips[r], "\u836f\u54c1\u5546", null, null, "102", "6"},
        });
        requestSwitch(13);
    }

    /**
     * Reached from dispatchNpc choice 2. It is the only one of that dispatcher's choices 0 to 3
     * that does not call requestSwitch.
     */
    private void talkSuXinghe() {
        String[] tips = {
                "\u543e\u8f88\u6c42\u9053\u4e00\u751f\uff0c\u9006\u5929\u4fee\u795e\uff0c\u5982\u4eca\u5374\u88ab\u95f2\u7f6e\u5728\u6b64\uff0c\u5509\u2026\u2026",
                "\u4ee5\u6b66\u5165\u9053\uff0c\u4ee5\u5fc3\u611f\u5929\uff0c\u4ee5\u529b\u61be\u5730\uff0c\u6562\u95ee\u4ec0\u4e48\u662f\u9053\uff1f",
                "\u6cb3\u4e3a\u5929\uff0c\u4f17\u751f\u4e3a\u9c7c\uff0c\u6e14\u7f51\u4e3a\u9053\uff0c\u6e14\u592b\u5373\u4e3a\u5929\u5730\u9020\u5316\uff01",
        };
        int r = RandomUtil.nextInt(0, tips.length);
        setLines(new String[][]{
                {tips[r], "\u82cf\u661f\u6cb3", null, null, "102", "6"},
        });
    }

    /**
     * Handles value 6, and only choice 100 sets a line. showPlotIncompleteRetry (value 14) and the
     * 100 branch of showSoulEnvoyTalk pass the very same row, so changing that text means editing
     * all three places.
     */
    private void showPlotIncomplete(int choice) {
        if (choice == 100) {
            loadHeads(new int[]{0});
            setLines(new String[][]{
                    {"\u5267\u60c5\u672a\u5b8c\u6210\uff0c\u8fd8\u4e0d\u80fd\u8fc7\u53bb\u3002", "\u6d9f\u79c0\u82cd", "0", "-1", "-1", "6"}
            });
        }
    }

    /**
     * Its body is identical to showPlotIncomplete, but it is reached through value 14 instead of
     * 6.
     */
    private void showPlotIncompleteRetry(int choice) {
        if (choice == 100) {
            loadHeads(new int[]{0});
            setLines(new String[][]{
                    {"\u5267\u60c5\u672a\u5b8c\u6210\uff0c\u8fd8\u4e0d\u80fd\u8fc7\u53bb\u3002", "\u6d9f\u79c0\u82cd", "0", "-1", "-1", "6"}
            });
        }
    }

    /**
     * Handles value 21 with two outcomes. Choice 100 gives the same fixed line as
     * showPlotIncomplete, while 0 picks one of three chatter lines like the merchants do, but
     * without requestSwitch. Other choices set nothing.
     */
    private void showSoulEnvoyTalk(int choice) {
        if (choice == 100) {
            loadHeads(new int[]{0});
            setLines(new String[][]{
                    {"\u5267\u60c5\u672a\u5b8c\u6210\uff0c\u8fd8\u4e0d\u80fd\u8fc7\u53bb\u3002", "\u6d9f\u79c0\u82cd", "0", "-1", "-1", "6"}
            });
        } else if (choice == 0) {
            String[] lines = {
                    "\u543e\u540d\u9b54\u9b42\uff0c\u65a9\u9b44\u4e7e\u5764\uff0c\u9068\u6e38\u4e09\u754c\uff0c\u96c6\u5b9d\u53ea\u5f85\u6709\u7f18\u4eba\uff01",
                    "\u795e\u9b54\u7199\u7199\u7686\u4e3a\u5229\u6765\uff0c\u4f17\u751f\u6518\u6518\u7686\u4e3a\u5229\u5f80\uff0c\u5c01\u5370\u5929\u5730\uff0c\u5b9d\u5165\u4e7e\u5764\uff01",
                    "+\u4e7e\u5764\u7bb1#\u51dd\u5929\u5730\u7075\u6c14\uff0c\u904d\u5e03\u4e8e\u4e09\u754c\u516d\u9053\uff0c\u53ea\u4e3a\u6709\u7f18\u8005\u5f00\u542f\uff01",
            };
            // With three lines, idx must land in 0 to 2, which again depends on nextInt excluding
            // lines.length.
            int idx = RandomUtil.nextInt(0, lines.length);
            setLines(new String[][]{{lines[idx], "\u9b54\u9b42\u4f7f", null, null, "100", "6"}});
        }
    }

    /**
     * Handles value 17, and only choice 100 produces a line: a fixed one that loads head 0 with
     * fifth entry "-1".
     */
    private void showSnowMountainTalk(int choice) {
        if (choice == 100) {
            loadHeads(new int[]{0});
            setLines(new String[][]{
                    {"+\u5dc5\u9ec4\u96ea\u5c71#\u4e0d\u5728\u8fd9\u4e2a\u65b9\u5411\u3002", "\u6d9f\u79c0\u82cd", "0", "-1", "-1", "6"}
            });
        }
    }
}
