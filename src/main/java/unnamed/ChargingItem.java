/*
 * Entry that binds its data onto a view and supplies a drawable icon.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

public interface ChargingItem {

    void bindTo(final View view);

    Drawable getIcon();
}
