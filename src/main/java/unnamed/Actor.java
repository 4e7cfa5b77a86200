package unnamed;

import com.engine.ui.graphics.Graphics;
import java.util.Vector;

/**
 * A hero in battle: one party member standing on the right side of BattleScene2. The scene hands
 * it a turn by setting state and reads state and phase back to draw the effect layers:
 * state 0 waits (standing, or lying when dead), 1 is its turn (the command menu is open), 2 is a
 * plain attack on the scene's activeEnemy, 8 a skill on the scene's targets among the enemies,
 * 9 a skill or item on the scene's targets among the heroes, 10 the walk off after a victory.
 * Each turn ends by setting the scene's nextTurnPending. Its numbers are the member's entries in
 * ActorStats. Sprite actions: 0 stand, 1 attack, 2 down, 3 cast.
 */
public class Actor {
	public BattleScene2 scene;
	public int memberId;
	public Sprite sprite;
	public boolean dead;
	/** Set while the scene's hit flash plays on this hero; the scene clears it. */
	public boolean hit;
	public boolean retreated;
	public int state;
	public int phase;
	public int statusTurns;
	public int statusType;
	public int cursorX;
	public int cursorY;
	public int downCursorX;
	public int downCursorY;
	/** Where the hit flash and the numbers sit, from the sprite's feet. */
	int hitX;
	int hitY;
	private int homeX;
	private int homeY;
	private int timer;
	private int shownValue;
	private int shownTimer;
	private boolean shownHeal;

	public Actor(BattleScene2 scene, int memberId, int x, int y) {
		this.scene = scene;
		this.memberId = memberId;
		this.homeX = x;
		this.homeY = y;
		// A member already at 0 hp enters the fight lying down; state 0 keeps the pose in step
		// with dead.
		this.dead = ActorStats.hp[memberId] <= 0;
	}

	/** Plays the current action once; true on the frame it has shown all its frames. */
	private boolean played() {
		sprite.update();
		// timer has to be set to 0 when the action starts: a 6-frame action returns true on the
		// 6th call.
		return ++timer >= sprite.getFrameCount();
	}

	private void endTurn() {
		sprite.setAnimation(0);
		state = 0;
		phase = 0;
		// The sprite is back to standing before the scene takes the next turn.
		scene.nextTurnPending = true;
	}

	/** Shows a number over the hero for 20 frames: damage in the first digit strip, gains in the second. */
	final void show(int value, boolean heal) {
		shownValue = value;
		shownHeal = heal;
		// paintOverlay counts this down; the number starts 20 px lower and rises one pixel a
		// frame.
		shownTimer = 20;
	}

	/** An enemy's blow: hp goes down, never below 0; the hero falls once the hit flash is over. */
	final void damage(int value) {
		// Example: hp 30 hit for 45 becomes 0, but 45 is shown.
		ActorStats.hp[memberId] = Math.max(0, ActorStats.hp[memberId] - value);
		show(value, false);
		hit = true;
		scene.heroHitFlash = true;
	}

	/** Back on its feet with full hp. */
	public final void revive() {
		ActorStats.hp[memberId] = ActorStats.getMaxHp(memberId);
		dead = false;
	}

	/** One frame of the hero's logic. */
	private void update(Graphics g) {
		switch (state) {
		case 0:
			// Checked every frame, so a fall or a revive shows without a change of state.
			if (dead && sprite.animation != 2) {
				sprite.setAnimation(2);
			} else if (!dead && sprite.animation == 2) {
				sprite.setAnimation(0);
			}
			sprite.update();
			break;
		case 1:
			// The turn opens the command menu; the scene sets the chosen action's state.
			if (scene.phase == 0) {
				scene.phase = 1;
				scene.titleIndex = 0;
			}
			sprite.update();
			break;
		case 2: {
			EncounterBase target = scene.enemies[scene.activeEnemy];
			if (phase == 0) {
				scene.titleIndex = 2;
				scene.enemiesDrawnFirst = true;
				phase = 1;
			} else if (phase == 1) {
				// Walks 24 px a frame to the target's reach for this member; phase 2 starts on
				// arrival.
				if (sprite.moveToward(target.sprite.x + target.reach[0][memberId], target.sprite.y, 24)) {
					sprite.setAnimation(1);
					timer = 0;
					phase = 2;
				}
			} else if (phase == 2) {
				if (played()) {
					// Attack times 90 to 110 percent: attack 50 deals 45 to 55.
					target.damage(ActorStats.getAttack(memberId) * RandomUtil.nextInt(90, 111) / 100);
					scene.swordSprite.setPosition(target.sprite.x + target.hitX, target.sprite.y + target.hitY);
					scene.swordPlaying = true;
					sprite.setAnimation(0);
					phase = 3;
				}
			} else if (phase == 3) {
				// The enemy falls only after the flash and the sword effect end, so the blow is
				// seen first.
				if (!scene.enemyHitFlash && !scene.swordPlaying) {
					target.dead = target.hp <= 0;
					phase = 4;
				}
			} else if (sprite.moveToward(homeX, homeY, 24)) {
				endTurn();
			}
			break;
		}
		case 8:
			if (phase == 0) {
				// The cost comes off once, as the cast starts.
				ActorStats.mp[memberId] -= scene.skillCost;
				sprite.setAnimation(3);
				// Phases: -1 plays the cast effect, 1 the skill effect on the targets, -2 waits
				// for the hit flash.
				phase = -1;
			} else if (phase == -1) {
				if (scene.playBuffEffect(g, sprite)) {
					timer = 0;
					phase = 1;
				}
			} else if (phase == 1) {
				scene.effectSprite.update();
				if (++timer >= scene.effectSprite.getFrameCount()) {
					for (int i = 0; i < scene.targets.length; i++) {
						EncounterBase target = scene.enemies[scene.targets[i]];
						// actionValue times 90 to 110 percent, as for a plain attack.
						target.damage(scene.actionValue * RandomUtil.nextInt(90, 111) / 100);
						// Type 1 skills also leave a status, by chance; bosses take none.
						if (scene.skillType == 1 && !target.scriptDone && RandomUtil.nextInt(0, 100) < scene.statusChance) {
							// statusChance is a percent: 30 means rolls 0 to 29 out of 0 to 99.
							target.statusType = scene.statusType;
							target.statusTurns = scene.statusTurns;
							target.statusValue = scene.statusValue;
						}
					}
					scene.extraFlag = true;
					sprite.setAnimation(0);
					phase = -2;
				}
			} else if (!scene.enemyHitFlash) {
				for (int i = 0; i < scene.targets.length; i++) {
					// Deaths are decided after the flash, as for a plain attack.
					scene.enemies[scene.targets[i]].dead = scene.enemies[scene.targets[i]].hp <= 0;
				}
				endTurn();
			}
			break;
		case 9:
			if (phase == 0) {
				// Only a skill costs mp.
				if (scene.usingSkill) {
					ActorStats.mp[memberId] -= scene.skillCost;
				}
				sprite.setAnimation(3);
				timer = 0;
				phase = 1;
			} else if (phase == 1) {
				scene.effectSprite.update();
				if (++timer >= scene.effectSprite.getFrameCount()) {
					// An item has already worked through ChanceRoll.useItem; a skill heals here.
					for (int i = 0; i < scene.targets.length; i++) {
						Actor target = scene.ownUnits[scene.targets[i]];
						if (scene.usingSkill) {
							ActorStats.heal(target.memberId, scene.actionValue);
						}
						target.show(scene.actionValue, true);
					}
					sprite.setAnimation(0);
					timer = 0;
					phase = 2;
				}
			} else if (++timer > 15) {
				endTurn();
			}
			break;
		case 10:
			if (!retreated) {
				sprite.update();
				sprite.move(12, 0);
				// Moves 12 px a frame; done once 60 px past the right edge.
				retreated = sprite.x > Config.screenWidth + 60;
			}
			break;
		}
	}

	/** Draws the hero; while the scene shows only the acting pair, the hero's logic runs here. */
	public final void paint(Graphics g) {
		sprite.draw(g);
		if (scene.effectPlaying) {
			update(g);
		}
	}

	public final void paintHitEffect(Graphics g) {
		if (hit) {
			scene.hitSprite.setPosition(sprite.x + hitX, sprite.y + hitY);
			scene.hitSprite.draw(g);
		}
	}

	/** Runs the hero's logic once a frame, after every unit is drawn, then draws its number. */
	public final void paintOverlay(Graphics g) {
		update(g);
		if (shownTimer > 0) {
			shownTimer--;
			// Damage uses numberImage1, gains numberImage2; it sits 16 px left of and 40 px above
			// the hit point.
			RandomUtil.drawNumber(shownHeal ? scene.numberImage2 : scene.numberImage1, g, shownValue, sprite.x + hitX - 16,
					sprite.y + hitY - 40 + shownTimer, 8, 13, true, false, 0);
		}
	}

	/** The skill effect on each enemy target. */
	public final void collectSkillLayers(Vector layers) {
		for (int i = 0; i < scene.targets.length; i++) {
			// The target's y is the key paintSkillLayer is called back with, so each effect draws
			// at its target's row.
			layers.addElement(String.valueOf(scene.enemies[scene.targets[i]].sprite.y));
		}
	}

	public final void paintSkillLayer(int y, Graphics g) {
		for (int i = 0; i < scene.targets.length; i++) {
			EncounterBase target = scene.enemies[scene.targets[i]];
			if (target.sprite.y == y) {
				scene.effectSprite.setPosition(target.sprite.x + target.hitX, target.sprite.y + target.hitY);
				scene.effectSprite.draw(g);
			}
		}
	}

	/** The skill or item effect on each hero target. */
	public final void collectItemLayers(Vector layers) {
		for (int i = 0; i < scene.targets.length; i++) {
			layers.addElement(String.valueOf(scene.ownUnits[scene.targets[i]].sprite.y));
		}
	}

	public final void paintItemLayer(int y, Graphics g) {
		for (int i = 0; i < scene.targets.length; i++) {
			Actor target = scene.ownUnits[scene.targets[i]];
			if (target.sprite.y == y) {
				scene.effectSprite.setPosition(target.sprite.x + target.hitX, target.sprite.y + target.hitY);
				scene.effectSprite.draw(g);
			}
		}
	}

	public final void dispose() {
		// The Actor cannot be drawn or updated after this.
		sprite.image = null;
		sprite = null;
		scene = null;
	}
}
