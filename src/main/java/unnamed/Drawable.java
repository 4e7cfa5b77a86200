/*
 * Declares the single paint callback that drawable objects implement against the engine's
 * Graphics.
 */
package unnamed;

import com.engine.ui.graphics.Graphics;

public  abstract interface Drawable{


	
	public abstract void paint(Graphics g);
	
	
	
}
