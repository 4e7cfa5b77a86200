package unnamed;

/**
 * A party member in battle: the member's battle sprite /fight/hero&lt;memberId&gt; standing at x, y,
 * with the target cursor over its head (lower while it lies down) and the hit point at its chest.
 */
public final class Fighter extends Actor {

	public Fighter(BattleScene2 scene, int memberId, int x, int y) {
		super(scene, memberId, x, y);
		this.sprite = new Sprite("/fight/hero" + memberId + ".sprite", "/fight/hero" + memberId + ".png");
		this.sprite.setPosition(x, y);
		// These are offsets from the sprite's feet: the cursor sits 110 up while standing and 50
		// up while lying down. hitX keeps Actor's value.
		this.cursorX = -8;
		this.cursorY = -110;
		this.downCursorX = -8;
		this.downCursorY = -50;
		this.hitY = -45;
	}
}
