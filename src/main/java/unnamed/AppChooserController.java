/*
 * Builds and shows a chooser popup of the apps that have entries in the model loader's item list,
 * waiting for the model to load first when it has to. open starts the flow: if the loader is
 * ready, showChooser fills the chooser at once; otherwise a progress dialog and a LoadWaitThread
 * poll the loader and later call showChooser on the launcher handler. The static showing reference
 * lets dismissIfShowing close the last chooser on Back. Listeners for the picker activity's result
 * are added through dispatchResult and removed later through postResult.
 */
package unnamed;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.calmetor.launcher.Launcher;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public class AppChooserController {
    /**
     * The controller whose chooser was shown last; Back closes it (dismissIfShowing).
     */
    private static WeakReference<AppChooserController> showing;

    final Launcher launcher;
    final BaseChooser chooser;

    public AppChooserController(Launcher launcher) {
        this.launcher = launcher;
        // The chooser is created with a null item and holds the item list that showChooser and the
        // result listener fill.
        chooser = new ChooserMode(this, launcher, null);
    }

    /**
     * Pairs each model entry with the first app in getAllItems whose intent component equals the
     * entry's, and keeps the entries' order. Entries or apps with a null intent never match, and
     * neither do entries with a null component.
     */
    public static ArrayList<ItemSource> getMatchedApps(Launcher launcher) {
        ArrayList<ItemSource> apps = launcher.getModelLoader().getAllItems();
        ArrayList<ShortcutEntry> items = launcher.getModelLoader().items;
        ArrayList<ItemSource> matched = new ArrayList<>();
        for (ShortcutEntry item : items) {
            Iterator<ItemSource> iterator = apps.iterator();
            while (iterator.hasNext()) {
                ItemSource app = iterator.next();
                if (item.intent != null && app.getIntent() != null &&
                        item.intent.getComponent() != null &&
                        item.intent.getComponent().equals(app.getIntent().getComponent())) {
                    // Because the matched app is removed, two entries with the same component
                    // yield that app once, not twice.
                    iterator.remove();
                    matched.add(app);
                    break;
                }
            }
        }
        return matched;
    }

    // Registers the listener that receives the picker's activity result
    void dispatchResult(ActivityResultListener callback) {
        launcher.getSessionTracker().addListeners(callback);
    }

    public static boolean isDisabled() {
        return false;
    }

    /**
     * Does the same pairing as getMatchedApps, but against the given intents, and skips null
     * intents.
     */
    static ArrayList<ItemSource> getMatchedIntentApps(Launcher launcher, ArrayList<Intent> intents) {
        ArrayList<ItemSource> apps = launcher.getModelLoader().getAllItems();
        ArrayList<ItemSource> matched = new ArrayList<>();
        for (Intent intent : intents) {
            Iterator<ItemSource> iterator = apps.iterator();
            while (iterator.hasNext()) {
                ItemSource app = iterator.next();
                if (intent != null && app.getIntent() != null &&
                        intent.getComponent().equals(app.getIntent().getComponent())) {
                    iterator.remove();
                    matched.add(app);
                    break;
                }
            }
        }
        return matched;
    }

    /**
     * The listener is not removed here; removal is posted to the handler, so it runs in a later
     * turn rather than inside the callback that calls this method.
     */
    final void postResult(ActivityResultListener callback) {
        Handler handler = launcher.getLauncherHandler();
        handler.post(new CallbackRunnable(this, callback));
    }

    /**
     * When the loader is not ready, the chooserLoading flag stays set until DismissLoadingRunnable
     * clears it.
     */
    private void loadAppsThenShow() {
        if (launcher.getModelLoader().ready) {
            showChooser();
        } else {
            AnimFlags.chooserLoading = true;
            ProgressDialog progress = DialogUtils.showProgressDialog(launcher,
                    launcher.getString(com.calmetor.launcher.R.string.g4), true, false);
            new LoadWaitThread(this, progress).start();
        }
    }

    final void showChooser() {
        // Each matched app is wrapped in a ChooserAppItem, keyed by its component's class name,
        // and appended to the chooser's items before the folder opens.
        launcher.setChooserMode(true);
        ArrayList<ItemSource> matched = getMatchedApps(launcher);
        for (ItemSource app : matched) {
            Drawable drawable = app.loadIcon(IconCache.getInstance(launcher));
            ChooserAppItem item = new ChooserAppItem(this,
                    app.getIntent().getComponent().getClassName(), drawable, app.getTitle(), app);
            chooser.items.add(item);
        }
        // The chooser opens as a folder popup.
        launcher.openFolder(chooser, 1);
        showing = new WeakReference<AppChooserController>(this);
    }

    /**
     * Closes the chooser if it is the open folder; true when it did, so Back stops there.
     */
    public static boolean dismissIfShowing() {
        // showing is cleared before the check, so a second call returns false even if the chooser
        // is still open.
        AppChooserController controller = showing == null ? null : showing.get();
        showing = null;
        if (controller != null) {
            WorkItem open = controller.launcher.getOpenFolder();
            // The open folder is closed only when it is this controller's chooser; any other open
            // folder is left alone and Back carries on.
            if (open != null && open.getFolder() == controller.chooser) {
                open.close();
                return true;
            }
        }
        return false;
    }

    public void open() {
        loadAppsThenShow();
    }
}
