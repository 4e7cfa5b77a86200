package unnamed;

import com.engine.ui.graphics.Graphics;
import java.util.Vector;

/**
 * An enemy in battle, standing on the left side of BattleScene2. Its numbers are the row of the
 * scene's formation table for its monster id (stage): column 1 attack, 2 hp, 3 level, 4 speed,
 * 6 experience, 7 points, 8 money. The subclass's execute() gives it its look and habits through
 * setupStage, setOffsets, setScale and setIndexTable. The scene hands it a turn with state 7; the
 * AiController then picks state 2, a plain attack on one hero, or 18, one of its skills on every
 * living hero. Each turn ends by setting the scene's nextTurnPending. Sprite actions: 0 stand,
 * 1 attack.
 */
public abstract class EncounterBase {
	public BattleScene2 scene;
	/** The monster id: a row of the scene's formation table. */
	public int stage;
	public String name;
	public Sprite sprite;
	public boolean dead;
	/** Set while the scene's hit flash plays on this enemy; the scene clears it. */
	public boolean hit;
	public int state;
	public int phase;
	public int hp;
	public int maxHp;
	public int level;
	public int speed;
	public int expReward;
	public int pointReward;
	public int moneyReward;
	public int cursorX;
	public int cursorY;
	/** A boss: hero skills leave no status on it. */
	public boolean scriptDone;
	/** Where the hit flash and effects sit, from the sprite's feet. */
	int hitX;
	int hitY;
	/** [0][member]: how far right of this enemy hero member stands to strike; [1][member]: how far left of that hero this enemy stands. */
	int[][] reach;
	/** A status left by a hero skill: 1 poison (loses statusValue hp a turn), 2 frozen and 3 stunned (the turn is lost). */
	int statusType;
	int statusTurns;
	int statusValue;
	private int attack;
	private int strikes;
	private int[] skills;
	private boolean walks;
	private int homeX;
	private int homeY;
	private int target;
	private int struck;
	private int timer;
	private int shownValue;
	private int shownTimer;

	public EncounterBase(BattleScene2 scene, int monsterId, int x, int y) {
		this.scene = scene;
		this.stage = monsterId;
		this.homeX = x;
		this.homeY = y;
		// Monster ids start at 1. Example: id 1 reads row 0.
		int[] row = scene.formation[monsterId - 1];
		this.attack = row[1];
		this.hp = row[2];
		this.maxHp = row[2];
		this.level = row[3];
		this.speed = row[4];
		this.expReward = row[6];
		this.pointReward = row[7];
		this.moneyReward = row[8];
		// execute runs last. setupStage reads homeX and homeY, and the subclass can see the stats
		// that are already set.
		execute();
	}

	public abstract void execute();

	/**
	 * The look and habits: sprite /fight/enemy&lt;spriteId&gt;, the name shown, strikes per attack,
	 * the effect indexes of its skills (null: attacks only) and whether it walks up to a hero to
	 * strike or strikes from where it stands.
	 */
	public final void setupStage(String spriteId, String name, int strikes, int[] skills, boolean walks) {
		this.name = name;
		this.strikes = strikes;
		this.skills = skills;
		this.walks = walks;
		this.sprite = new Sprite("/fight/enemy" + spriteId + ".sprite", "/fight/enemy" + spriteId + ".png");
		this.sprite.setPosition(homeX, homeY);
	}

	/** The target cursor, from the sprite's feet. */
	public final void setOffsets(int x, int y) {
		cursorX = x;
		cursorY = y;
	}

	/** The hit point, from the sprite's feet. */
	public final void setScale(int x, int y) {
		hitX = x;
		hitY = y;
	}

	public final void setIndexTable(int[][] table) {
		reach = table;
	}

	private void endTurn() {
		sprite.setAnimation(0);
		state = 0;
		phase = 0;
		scene.nextTurnPending = true;
	}

	/** A hero's blow: hp goes down, never below 0; the enemy falls once the hit flash is over. */
	final void damage(int value) {
		// shownValue keeps the whole blow even when hp had less left, so the number shown can be
		// larger than the hp lost.
		hp = Math.max(0, hp - value);
		shownValue = value;
		// The number is drawn 20 frames. Its offset goes from hitY - 21 up to hitY - 40 as the
		// timer counts down.
		shownTimer = 20;
		hit = true;
		scene.enemyHitFlash = true;
	}

	/** The enemy's blow on one hero: its attack, give or take a tenth, less the hero's defense. */
	private void strike(Actor hero) {
		// The result is never below 1. Example: attack 100 and a roll of 95 give 95, and a defense
		// of 30 leaves 65.
		hero.damage(Math.max(1, attack * RandomUtil.nextInt(90, 111) / 100 - ActorStats.getDefense(hero.memberId)));
	}

	/** One frame of the enemy's logic. */
	private void update(Graphics g) {
		switch (state) {
		case 0:
			sprite.update();
			break;
		case 7:
			// A status counts down only on the enemy's own turn. The turn that uses the last count
			// is still affected.
			if (statusTurns > 0) {
				statusTurns--;
				if (statusType == 1) {
					damage(statusValue);
					// damage does not set dead, so poison that empties hp is checked here and ends
					// the turn.
					dead = hp <= 0;
				}
				if (dead || statusType == 2 || statusType == 3) {
					endTurn();
					break;
				}
			}
			// A skill comes first, and a plain attack happens only when chooseSkill returns a
			// negative index.
			int skill = scene.aiController.chooseSkill(skills);
			if (skill >= 0) {
				scene.loadEffect(skill);
				state = 18;
			} else {
				target = scene.aiController.chooseTarget();
				state = 2;
			}
			phase = 0;
			break;
		case 2: {
			Actor hero = scene.ownUnits[target];
			if (phase == 0) {
				scene.titleIndex = 6;
				scene.enemiesDrawnFirst = false;
				struck = 0;
				// A walker keeps its stand animation while it walks up to the hero. An enemy that
				// stays put goes straight to the attack animation.
				phase = walks ? 1 : 2;
				sprite.setAnimation(walks ? 0 : 1);
				timer = 0;
			} else if (phase == 1) {
				// The enemy stops reach[1][memberId] pixels left of the hero, level with the
				// hero's feet.
				if (sprite.moveToward(hero.sprite.x - reach[1][hero.memberId], hero.sprite.y, 24)) {
					sprite.setAnimation(1);
					phase = 2;
				}
			} else if (phase == 2) {
				sprite.update();
				// The blow lands once the attack animation has run for as many frames as it has.
				if (++timer >= sprite.getFrameCount()) {
					strike(hero);
					scene.swordSprite.setPosition(hero.sprite.x + hero.hitX, hero.sprite.y + hero.hitY);
					scene.swordPlaying = true;
					sprite.setAnimation(0);
					struck++;
					phase = 3;
				}
			} else if (phase == 3) {
				// Death is read only after the hero's hit flash and the slash end, so a hero falls
				// after the flash.
				if (!scene.heroHitFlash && !scene.swordPlaying) {
					hero.dead = ActorStats.hp[hero.memberId] <= 0;
					// Blows repeat until there have been `strikes` of them or the hero falls.
					// Example: strikes 3 gives three blows unless the hero dies earlier.
					if (struck < strikes && !hero.dead) {
						sprite.setAnimation(1);
						timer = 0;
						phase = 2;
					} else {
						phase = 4;
					}
				}
			} else if (!walks || sprite.moveToward(homeX, homeY, 24)) {
				endTurn();
			}
			break;
		}
		case 18:
			if (phase == 0) {
				scene.titleIndex = 10;
				sprite.setAnimation(1);
				phase = 1;
			} else if (phase == 1) {
				if (scene.playBuffEffect(g, sprite)) {
					timer = 0;
					phase = 2;
				}
			} else if (phase == 2) {
				scene.effectSprite.update();
				if (++timer >= scene.effectSprite.getFrameCount()) {
					// Each living hero takes its own blow, with its own roll.
					for (int i = 0; i < scene.ownUnits.length; i++) {
						if (!scene.ownUnits[i].dead) {
							strike(scene.ownUnits[i]);
						}
					}
					scene.extraFlag = true;
					sprite.setAnimation(0);
					phase = 3;
				}
			} else if (!scene.heroHitFlash) {
				for (int i = 0; i < scene.ownUnits.length; i++) {
					// Every hero's death is checked again from ActorStats hp after the skill's
					// flash.
					scene.ownUnits[i].dead = ActorStats.hp[scene.ownUnits[i].memberId] <= 0;
				}
				endTurn();
			}
			break;
		}
	}

	/** Draws a living enemy; while the scene shows only the acting pair, the enemy's logic runs here. */
	public final void paint(Graphics g) {
		if (!dead) {
			sprite.draw(g);
		}
		if (scene.effectPlaying) {
			update(g);
		}
	}

	/** The hit flash, and the slash of a hero's plain attack. */
	public final void paintHitEffect(Graphics g) {
		if (hit) {
			scene.hitSprite.setPosition(sprite.x + hitX, sprite.y + hitY);
			scene.hitSprite.draw(g);
			if (scene.swordPlaying) {
				scene.swordSprite.draw(g);
			}
		}
	}

	/** Runs the enemy's logic once a frame, after every unit is drawn, then draws its number. */
	public final void paintOverlay(Graphics g) {
		update(g);
		if (shownTimer > 0) {
			shownTimer--;
			RandomUtil.drawNumber(scene.numberImage1, g, shownValue, sprite.x + hitX - 16, sprite.y + hitY - 40 + shownTimer, 8,
					13, true, false, 0);
		}
	}

	/** The slash on the hero being attacked. */
	public final void collectAttackLayers(Vector layers) {
		// The layer key is the target hero's y as a string, so the slash is drawn in the pass for
		// that row.
		layers.addElement(String.valueOf(scene.ownUnits[target].sprite.y));
	}

	public final void paintAttackLayer(int y, Graphics g) {
		if (scene.swordPlaying && scene.ownUnits[target].sprite.y == y) {
			scene.swordSprite.draw(g);
		}
	}

	/** The skill effect on every living hero. */
	public final void collectSkillLayers(Vector layers) {
		for (int i = 0; i < scene.ownUnits.length; i++) {
			if (!scene.ownUnits[i].dead) {
				layers.addElement(String.valueOf(scene.ownUnits[i].sprite.y));
			}
		}
	}

	public final void paintSkillLayer(int y, Graphics g) {
		for (int i = 0; i < scene.ownUnits.length; i++) {
			Actor hero = scene.ownUnits[i];
			// Only living heroes on this y get the effect, which matches the keys
			// collectSkillLayers added.
			if (!hero.dead && hero.sprite.y == y) {
				scene.effectSprite.setPosition(hero.sprite.x + hero.hitX, hero.sprite.y + hero.hitY);
				scene.effectSprite.draw(g);
			}
		}
	}

	public final void dispose() {
		sprite.image = null;
		sprite = null;
		scene = null;
	}
}
