/*
 * Callbacks for when a view becomes selected and when it stops being selected.
 */
package unnamed;

import android.view.View;

public interface ViewSelectionListener {
    void onViewSelected( View view );

    void onViewDeselected( View view );
}
