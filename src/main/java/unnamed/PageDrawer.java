/*
 * Callback a transformer uses to set a child's alpha and draw it.
 */
package unnamed;

import android.graphics.Canvas;
import android.view.View;

public interface PageDrawer {
    boolean applyAlpha(View child, float alpha);

    boolean drawContent(Canvas canvas, View child, long drawingTime);
}
