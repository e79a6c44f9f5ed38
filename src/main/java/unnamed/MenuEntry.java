/*
 * Describes one menu entry by a flag plus label and icon resource ids, and caches its view.
 * createView builds a MenuItemHolder on first use and returns the same view until releaseView
 * drops the holder; the next call then inflates a fresh one.
 */
package unnamed;

import android.content.Context;
import android.view.View;

public class MenuEntry {
    public final int releaseViewFlag;
    public final int labelRes;
    public final int iconRes;
    MenuItemHolder itemView;

    public MenuEntry(int releaseViewFlag, int labelRes, int iconRes) {
        this.releaseViewFlag = releaseViewFlag;
        this.labelRes = labelRes;
        this.iconRes = iconRes;
    }

    public void releaseView(Context context) {
        if (this.itemView != null) this.itemView = null;
    }

    public View createView(Context context) {
        if (this.itemView == null) this.itemView = new MenuItemHolder(context, this);
        return this.itemView.getItemView();

    }
}
