/*
 * Inflates the R.layout.a1 layout without a parent, casts its root to MenuItem and binds the given
 * entry to it; getItemView returns that root.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.calmetor.launcher.R;
import com.calmetor.launcher.ui.components.menu.MenuItem;

public class MenuItemHolder {
    public final MenuItem item;

    public MenuItemHolder(Context context, MenuEntry entry) {
        this.item = (MenuItem) (LayoutInflater.from(context).inflate(R.layout.a1, null, false));
        this.item.bindData(entry);
    }

    public View getItemView() {
        return item;
    }
}
