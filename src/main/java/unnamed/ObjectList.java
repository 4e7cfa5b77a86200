package unnamed;

/**
 * A growing list of objects; size is the number of elements held.
 */
public final class ObjectList {
	public int size;
	private Object[] items = new Object[8];

	public final void add(Object item) {
		if (size == items.length) {
			// Capacity doubles when full: 8, 16, 32 and so on.
			Object[] larger = new Object[size * 2];
			System.arraycopy(items, 0, larger, 0, size);
			items = larger;
		}
		items[size++] = item;
	}

	public final Object get(int index) {
		// Indexes from size upward throw even where the array has room; a negative index throws
		// from the array access.
		if (index >= size) {
			throw new ArrayIndexOutOfBoundsException(index);
		}
		return items[index];
	}

	public final void clear() {
		// The slots are cleared so the list holds no references; the capacity stays.
		for (int i = 0; i < size; i++) {
			items[i] = null;
		}
		size = 0;
	}
}
