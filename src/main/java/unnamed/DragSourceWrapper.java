package unnamed;

import android.view.View;

/**
 * A dragged view that hands the drag controller the view to snapshot for the drag image.
 */
public interface DragSourceWrapper {
    View getView();
}
