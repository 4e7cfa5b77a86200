package unnamed;

public  abstract interface Drawable{


	
	/**
	 * Draws this object with the given graphics context.
	 */
	public abstract void paint(com.a.a.e.o g);
	
	
	
}
