/*
 * Keeps every actor's stats in parallel static arrays indexed by actor slot, all sized to
 * Config.actorIds.length. reset() must run first, since it allocates the arrays that initActor and
 * every getter index. initActor then fills one slot and starts hp and mp at their maxima. gainExp
 * adds experience within the level caps and calls levelUp once the threshold is met, which grows
 * the stats, refills hp and mp and adds to the shared totalExp. Effective stats are base plus
 * bonus, and the heal and restore methods clamp hp and mp to the current maximum.
 */
package unnamed;

public final class ActorStats {
    // 角色状态数组
    public static int[] level;
    public static int[] exp;
    /**
     * Running total shared by all actors; only addTotalExp changes it, levelUp feeds it
     * Config.levelUpExp per level gained, and reset() leaves it as it was.
     */
    public static int totalExp;
    public static int[] hp;
    public static int[] maxHp;
    public static int[] mp;
    public static int[] maxMp;

    public static int[] baseAgility;
    public static int[] baseAttack;
    public static int[] baseCrit;
    public static int[] rage;
    public static int[] baseEvade;
    public static int[] skillA;
    public static int[] skillB;
    /**
     * Current actor slot; reset() sets it to 0 and setSelected() overwrites it without a range
     * check.
     */
    public static int selected;

    public static int[] expToNext;
    public static int[] baseSpeed;
    public static int[] baseDefense;
    public static int[] baseLuck;
    public static int[] extraA;
    public static int[] baseMagic;
    public static int[] extraB;
    public static int[] stars;

    /**
     * The getters add each bonus array to the matching base value; reset() zero-fills them and
     * nothing else in this class writes them.
     */
    public static int[] agilityBonus;
    public static int[] attackBonus;
    public static int[] extraC;
    public static int[] extraD;
    public static int[] extraE;
    public static int[] evadeBonus;
    public static int[] speedBonus;
    public static int[] defenseBonus;

    public static int[] luckBonus;
    public static int[] critBonus;
    public static int[] magicBonus;
    public static boolean[] isDead;
    public static boolean[] isFrozen;
    public static boolean[] isPoisoned;
    public static boolean[] isStunned;
    /**
     * Compared in gainExp: levelCap covers normal gains and hard-mode gains, levelCapHard covers
     * non-hard gains when billing is on; at or above the cap no exp is added.
     */
    public static int levelCap;
    public static int levelCapHard;
    public static boolean[] maxLevelReached;
    public static int retryCount;
    /** The story step whose battle was last won. */
    public static int storyDone;

    /**
     * Reallocates every per-actor array at Config.actorIds.length, so all stats start at 0 and all
     * flags false, and a changed actor count takes effect here. totalExp, levelCap, levelCapHard,
     * retryCount and storyDone are not touched and keep their values across a reset.
     */
    public static void reset() {
        selected = 0;

        if (level != null) level = null;
        if (exp != null) exp = null;
        if (expToNext != null) expToNext = null;
        if (hp != null) hp = null;
        if (maxHp != null) maxHp = null;
        if (mp != null) mp = null;
        if (maxMp != null) maxMp = null;

        level = new int[Config.actorIds.length];
        exp = new int[Config.actorIds.length];
        expToNext = new int[Config.actorIds.length];
        hp = new int[Config.actorIds.length];
        maxHp = new int[Config.actorIds.length];
        mp = new int[Config.actorIds.length];
        maxMp = new int[Config.actorIds.length];

        if (baseAgility != null) baseAgility = null;
        if (baseAttack != null) baseAttack = null;
        if (baseCrit != null) baseCrit = null;
        if (rage != null) rage = null;
        if (baseEvade != null) baseEvade = null;
        if (skillA != null) skillA = null;
        if (skillB != null) skillB = null;
        if (baseSpeed != null) baseSpeed = null;
        if (baseDefense != null) baseDefense = null;
        if (baseLuck != null) baseLuck = null;
        if (extraA != null) extraA = null;
        if (baseMagic != null) baseMagic = null;
        if (extraB != null) extraB = null;

        baseAgility = new int[Config.actorIds.length];
        baseAttack = new int[Config.actorIds.length];
        baseCrit = new int[Config.actorIds.length];
        rage = new int[Config.actorIds.length];
        baseEvade = new int[Config.actorIds.length];
        skillA = new int[Config.actorIds.length];
        skillB = new int[Config.actorIds.length];
        baseSpeed = new int[Config.actorIds.length];
        baseDefense = new int[Config.actorIds.length];
        baseLuck = new int[Config.actorIds.length];
        extraA = new int[Config.actorIds.length];
        baseMagic = new int[Config.actorIds.length];
        extraB = new int[Config.actorIds.length];

        if (agilityBonus != null) agilityBonus = null;
        if (attackBonus != null) attackBonus = null;

        agilityBonus = new int[Config.actorIds.length];
        attackBonus = new int[Config.actorIds.length];

        if (extraC != null) extraC = null;
        if (extraD != null) extraD = null;
        if (extraE != null) extraE = null;
        if (evadeBonus != null) evadeBonus = null;
        if (speedBonus != null) speedBonus = null;
        if (defenseBonus != null) defenseBonus = null;
        if (luckBonus != null) luckBonus = null;
        if (critBonus != null) critBonus = null;
        if (magicBonus != null) magicBonus = null;

        extraC = new int[Config.actorIds.length];
        extraD = new int[Config.actorIds.length];
        extraE = new int[Config.actorIds.length];
        evadeBonus = new int[Config.actorIds.length];
        speedBonus = new int[Config.actorIds.length];
        defenseBonus = new int[Config.actorIds.length];
        luckBonus = new int[Config.actorIds.length];
        critBonus = new int[Config.actorIds.length];
        magicBonus = new int[Config.actorIds.length];

        if (isDead != null) isDead = null;
        if (isFrozen != null) isFrozen = null;
        if (isPoisoned != null) isPoisoned = null;
        if (isStunned != null) isStunned = null;

        isDead = new boolean[Config.actorIds.length];
        isFrozen = new boolean[Config.actorIds.length];
        isPoisoned = new boolean[Config.actorIds.length];
        isStunned = new boolean[Config.actorIds.length];

        if (stars != null) stars = null;
        stars = new int[Config.actorIds.length];
        maxLevelReached = new boolean[Config.actorIds.length];
    }

    /**
     * Fills slot idx from the given values and clears its exp; reset() must have run and idx must
     * be below Config.actorIds.length, or the array writes throw. Bonus arrays and status flags
     * are not touched, so a bonus already in the slot stays.
     */
    public static void initActor(int idx, int lvl, int expReq, int agility, int attack, int maxHpVal, int maxMpVal, int crit, int rageVal, int evade, int skillAVal, int skillBVal, int speed, int defense, int luck, int extraAVal, int magic, int extraBVal) {
        level[idx] = lvl;
        exp[idx] = 0;
        expToNext[idx] = expReq;
        baseAgility[idx] = agility;
        baseAttack[idx] = attack;
        maxHp[idx] = maxHpVal;
        maxMp[idx] = maxMpVal;
        baseCrit[idx] = crit;
        rage[idx] = rageVal;
        baseEvade[idx] = evade;
        skillA[idx] = skillAVal;
        skillB[idx] = skillBVal;
        baseSpeed[idx] = speed;
        baseDefense[idx] = defense;
        baseLuck[idx] = luck;
        extraA[idx] = extraAVal;
        baseMagic[idx] = magic;
        extraB[idx] = extraBVal;
        // Must follow the maxHp and maxMp writes above, so the actor starts with full hp and mp at
        // the new maxima.
        hp[idx] = getMaxHp(idx);
        mp[idx] = getMaxMp(idx);
    }

    public static int getMaxHp(int actorIdx) {
        return maxHp[actorIdx];
    }

    public static int getMaxMp(int actorIdx) {
        return maxMp[actorIdx];
    }

    public static int getLevel(int actorIdx) {
        return level[actorIdx];
    }

    /**
     * Returns 2 when exp was added, 1 when a level-up happened, and 0 when the actor is at its
     * cap. With Config.billingEnabled on, hardMode=false uses levelCapHard, which is set to 1, so only
     * level-0 actors gain exp then.
     */
    public static int gainExp(int actorIdx, int amount, boolean hardMode) {
        int result = 0;
        if (Config.billingEnabled) {
            if (hardMode) {
                if (level[actorIdx] < levelCap) {
                    exp[actorIdx] += amount;
                    result = 2;
                }
            } else if (level[actorIdx] < levelCapHard) {
                exp[actorIdx] += amount;
                result = 2;
            }
        } else if (level[actorIdx] < levelCap) {
            exp[actorIdx] += amount;
            result = 2;
        }
        // The threshold check runs whether or not exp was added, and levelUp zeroes exp, so one
        // call gains at most one level and any surplus is dropped: exp 40, expToNext 50 and amount
        // 15 give exp 55, result 1, then exp 0 and the extra 5 is lost.
        if (exp[actorIdx] >= expToNext[actorIdx]) {
            result = 1;
            levelUp(actorIdx);
        }
        return result;
    }

    /**
     * Applies one level: rage rises by 2, the next threshold, max hp, max mp, agility and attack
     * grow, hp and mp are refilled to the new maxima, and Config.levelUpExp goes to totalExp.
     */
    public static void levelUp(int actorIdx) {
        rage[actorIdx] += 2;
        // Uses the level before the increment, while maxHp and maxMp below use the level after it:
        // from level 3 with expToNext 100 and maxHp 50, expToNext becomes 190, level 4, maxHp 58
        // and maxMp rises by 4.
        expToNext[actorIdx] += level[actorIdx] * 30;
        level[actorIdx]++;
        exp[actorIdx] = 0;
        maxHp[actorIdx] += level[actorIdx] * 2;
        maxMp[actorIdx] += level[actorIdx];
        // Integer division gives 5% growth rounded down, so a value below 20 does not grow: attack
        // 45 becomes 47, attack 19 stays 19.
        baseAgility[actorIdx] += baseAgility[actorIdx] / 20;
        baseAttack[actorIdx] += baseAttack[actorIdx] / 20;
        hp[actorIdx] = getMaxHp(actorIdx);
        mp[actorIdx] = getMaxMp(actorIdx);
        addTotalExp(Config.levelUpExp);
    }

    public static void addTotalExp(int extra) {
        totalExp += extra;
    }

    /**
     * Base plus bonus with no clamping; the other stat getters below follow the same rule.
     */
    public static int getAgility(int actorIdx) {
        return baseAgility[actorIdx] + agilityBonus[actorIdx];
    }

    public static int getAttack(int actorIdx) {
        return baseAttack[actorIdx] + attackBonus[actorIdx];
    }

    public static int getLuck(int actorIdx) {
        return baseLuck[actorIdx] + luckBonus[actorIdx];
    }

    public static int getSpeed(int actorIdx) {
        return baseSpeed[actorIdx] + speedBonus[actorIdx];
    }

    public static int getDefense(int actorIdx) {
        return baseDefense[actorIdx] + defenseBonus[actorIdx];
    }

    public static int getMagic(int actorIdx) {
        return baseMagic[actorIdx] + magicBonus[actorIdx];
    }

    public static int getStars(int actorIdx) {
        return stars[actorIdx];
    }

    /**
     * Raises the maximum only; current hp is unchanged, so the increase does not heal.
     */
    public static void boostMaxHp(int actorIdx, int value) {
        maxHp[actorIdx] += value;
    }

    /**
     * Hp above the lowered maximum is cut down to it; lowerMaxMp does the same for mp.
     */
    public static void lowerMaxHp(int actorIdx, int value) {
        maxHp[actorIdx] -= value;
        if (hp[actorIdx] > getMaxHp(actorIdx)) {
            hp[actorIdx] = getMaxHp(actorIdx);
        }
    }

    public static void boostMaxMp(int actorIdx, int value) {
        maxMp[actorIdx] += value;
    }

    public static void lowerMaxMp(int actorIdx, int value) {
        maxMp[actorIdx] -= value;
        if (mp[actorIdx] > getMaxMp(actorIdx)) {
            mp[actorIdx] = getMaxMp(actorIdx);
        }
    }

    /**
     * Adds value, then clamps at the maximum; there is no lower bound, so a negative value lowers
     * hp without limit.
     */
    public static void heal(int actorIdx, int value) {
        hp[actorIdx] += value;
        if (hp[actorIdx] > getMaxHp(actorIdx)) {
            hp[actorIdx] = getMaxHp(actorIdx);
        }
    }

    public static void healPercent(int actorIdx, int percent) {
        // The product is taken before dividing, so the amount rounds down: maxHp 58 at 25 percent
        // adds 1450 / 100 = 14 hp before the clamp. restoreMpPercent computes mp the same way.
        hp[actorIdx] += getMaxHp(actorIdx) * percent / 100;
        if (hp[actorIdx] > getMaxHp(actorIdx)) {
            hp[actorIdx] = getMaxHp(actorIdx);
        }
    }

    public static void restoreMp(int actorIdx, int value) {
        mp[actorIdx] += value;
        if (mp[actorIdx] > getMaxMp(actorIdx)) {
            mp[actorIdx] = getMaxMp(actorIdx);
        }
    }

    public static void restoreMpPercent(int actorIdx, int percent) {
        mp[actorIdx] += getMaxMp(actorIdx) * percent / 100;
        if (mp[actorIdx] > getMaxMp(actorIdx)) {
            mp[actorIdx] = getMaxMp(actorIdx);
        }
    }

    public static void setSelected(int idx) {
        selected = idx;
    }

    public static void markStoryDone(int step) {
        storyDone = step;
    }
}
