/*
 * A custom share entry: label, sort order, icon, and the action run when chosen.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public interface ActionInfo {
  public CharSequence getLabel();
  public int getOrder();
  public Drawable getIcon();
  public void perform();
}
