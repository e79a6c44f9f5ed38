/*
 * Callback interface through which the model hands loaded and changed launcher items to its UI.
 * LauncherModel holds an implementation only through a weak reference, swaps it in setCallbacks
 * and calls onDataChanged from notifyCallbacks.
 */
package unnamed;

import android.content.ComponentName;

import com.calmetor.launcher.Launcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * An implementation that is also a Launcher activity can be finished by LauncherModel.setCallbacks
 * when a different Launcher replaces it.
 */
public interface LauncherCallbacks {
    int getCurrentPageIndex();

    void onModelReady();

    void onDataChanged();

    void onBindComplete();

    boolean isWorkspaceReady();

    Launcher getLauncher();

    void bindDockbarItems(ArrayList<ListItem> arrayList);

    void bindItems(ArrayList<ListItem> arrayList, int start, int end);

    void bindPackageChanges(List<? extends ItemSource> list, Map<ComponentName, ComponentName> map);

    void bindWidgets(List<? extends ListItem> itemsToBind, boolean onCurrentScreen, boolean coldLoad);

    void bindFolders(Map<Long, UserFolder2> map);

    void bindAppWidget(ShortcutItem3 shortcutItem3, boolean shouldSaveItem);

    void removeComponents(ArrayList<ComponentName> arrayList);

    void bindApps(List<? extends ItemSource> list);

    void bindAppsRemoved(List<? extends ItemSource> list, boolean shouldClear);

    void removeItems(ArrayList<? extends ListItem> arrayList);

    void setLoading(boolean y);

    void updateItems(ArrayList<? extends ListItem> p);
}
