package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Told about the dragged item when a drag starts from a drawable or swaps its source view.
 */
public interface DragSourceListener {
    /**
     * call whenever a drag is started
     * 
     * @param tag the custom object assigned to the dragged view
     * @param icon the current icon thumbnail
     */
    public void onDragStarted(final Object tag, final Drawable icon);

    /**
     * notify the listener of the dragged item and its source view
     * 
     * @param tag the custom object assigned to the dragged view
     * @param icon the dragged source view
     */
    public void onDragViewChanged(final Object tag, final View icon);
}
