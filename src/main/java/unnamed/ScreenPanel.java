/*
 * Abstract screen holding its hosting GameCanvas; subclasses supply drawing, pointer presses, key
 * handling and release.
 */
package unnamed;

import com.engine.ui.graphics.Graphics;

public abstract class ScreenPanel {
   public GameCanvas host;

   public ScreenPanel(GameCanvas host) {
      this.host = host;
   }

   public abstract void release();

   public abstract void onPress(int x, int y);

   public abstract void draw(Graphics g);

   public abstract void onKey(int keyCode);
}
