/*
 * Single-layer LayerDrawable that always reports itself stateful and restyles on each state
 * change. Enabled and pressed applies a LightingColorFilter that scales each color channel by
 * 0xCC/0xFF, about 80%, and adds 1 to blue. Disabled drops alpha to 100 of 255, and other states
 * restore full alpha with no filter.
 */
package unnamed;

import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

public final class PressableLayerDrawable extends LayerDrawable {
  private ColorFilter pressedColorFilter = new LightingColorFilter(0xffCCCCCC, 1);

  public PressableLayerDrawable(Drawable drawable) {
    super(new Drawable[] { drawable });
  }

  @Override
  public boolean isStateful() {
    return true;
  }

  @Override
  protected boolean onStateChange(int[] stateSet) {
    boolean enabled = false;
    boolean pressed = false;

    for(int state : stateSet) {
      if(android.R.attr.state_enabled == state)
        enabled = true;
      else if(android.R.attr.state_pressed == state)
        pressed = true;
    }

    // mutate keeps these filter and alpha changes from reaching drawables that share the same
    // constant state; any failure is ignored.
    try { mutate(); } catch(Throwable ignored) { }

    // The pressed branch sets no alpha, so it keeps whatever alpha was set last.
    if(enabled && pressed) {
      setColorFilter(pressedColorFilter);
    } else if(!enabled) {
      setColorFilter(null);
      setAlpha(100);
    } else {
      setColorFilter(null);
      setAlpha(255);
    }
    invalidateSelf();

    return super.onStateChange(stateSet);
  }
}
