package unnamed;

/**
 * The party: up to three members in slots 1 to 3 (actor ids 0 to 3, -1 for an empty slot), the
 * walking sprite of each, the lead's sprite on the map, and the flags that take the lead out of
 * the player's hands while a scene, a talk or a chest runs.
 */
public final class Party {
	public int firstMember = -1;
	public int secondMember = -1;
	public int thirdMember = -1;
	public Sprite portrait1;
	public Sprite portrait2;
	public Sprite portrait3;
	/** The lead on the map: the first member's sprite. */
	public Sprite sprite;
	/** The lead's standing animation, 4 down, 5 up, 6 left, 7 right: its low two bits are the way it faces. */
	public int direction;
	/** The player cannot move the lead (a scene runs, or a script controls it). */
	public boolean inputLocked;
	/** The lead stops walking. */
	public boolean stopped;
	/** A talk, a chest or a scene has the lead's attention. */
	public boolean interacting;

	/** Puts the actor into the slot (1 to 3) with its walking sprite. */
	public final void setMember(int slot, int actorId) {
		// Config.actorIds holds the actor's sprite file and image per row.
		Sprite s = new Sprite(Config.actorIds[actorId][0], Config.actorIds[actorId][1]);
		// Slot 1 also becomes the lead, so the map shows the new first member.
		if (slot == 1) {
			firstMember = actorId;
			portrait1 = s;
			sprite = s;
		} else if (slot == 2) {
			secondMember = actorId;
			portrait2 = s;
		} else {
			thirdMember = actorId;
			portrait3 = s;
		}
	}

	/**
	 * Slot 1 is never emptied; slots other than 2 and 3 are ignored.
	 */
	public final void removeMember(int slot) {
		if (slot == 2) {
			secondMember = -1;
			portrait2 = null;
		} else if (slot == 3) {
			thirdMember = -1;
			portrait3 = null;
		}
	}

	public final int memberCount() {
		// Counts by the highest filled slot: a filled third slot gives 3 even when the second is
		// empty.
		return thirdMember >= 0 ? 3 : secondMember >= 0 ? 2 : 1;
	}

	/** The actor in the index'th slot, 0 to 2. */
	public final int memberAt(int index) {
		// Any index other than 0 and 1 reads the third slot.
		return index == 0 ? firstMember : index == 1 ? secondMember : thirdMember;
	}

	/** A script takes the lead (true) or gives it back (false). */
	public final void setControlled(boolean controlled) {
		inputLocked = controlled;
	}
}
