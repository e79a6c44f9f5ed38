package unnamed;

import android.content.ComponentName;
import android.content.Intent;

import com.calmetor.launcher.Launcher;

import java.util.Set;

/**
 * Accepts (for removal from the screens) the shortcuts whose intent names one of the given
 * components. Other items, widgets included, are kept.
 */
public class ComponentRemovalFilter implements ItemFilter {

    final Launcher launcher;

    final Set<ComponentName> components;

    public ComponentRemovalFilter(Launcher launcher, Set<ComponentName> components) {
        this.launcher = launcher;
        this.components = components;
    }

    @Override
    public boolean accept(ListItem listItem) {
        if (!(listItem instanceof AppShortcut)) {
            return false;
        }
        Intent intent = ((AppShortcut) listItem).intent;
        return intent != null && intent.getComponent() != null
                && components.contains(intent.getComponent());
    }
}
