package unnamed;

import android.content.Intent;

import java.io.Serializable;
import java.util.List;

/**
 * The open folder: the classic popup (UserFolder) or the full-screen folder pager
 * (IntegrateFolder). The workspace holds at most one (getOpenFolder / setOpenFolder).
 */
public interface WorkItem {
    /** Shows the folder, animated from its icon, and registers it as the open one. */
    void open();

    /** Closes with the closing animation. */
    void close();

    /** Closes at once, without animation. */
    void closeFolder();

    /** @return true when the back press was consumed */
    boolean onBackPressed();

    /** The group shown (for IntegrateFolder, the group of the current page). */
    ItemGroup getFolder();

    /** Rebinds the shown items after their data changed. */
    void refresh();

    /**
     * The chooser's answer (request 19): the three lists name what the folder should hold; matched
     * entries are consumed, the rest are added and unlisted children leave the folder.
     */
    void onItemsRemoved(List<Intent> intents, List<Long> ids, List<Serializable> items);

    /** The shown group lost its last child (apps uninstalled). */
    void onFolderEmptied();

    /** Some other, emptied folder was removed while this one is open. */
    void onOtherFolderRemoved();

    /** Children of the shown group were removed or changed. */
    void onFolderContentChanged();

    void onMenuKey();

    /** Adds (enable) or takes back (disable) a top offset, e.g. for a hidden status bar. */
    void setDraggingViewMargin(boolean enable, int margin);
}
