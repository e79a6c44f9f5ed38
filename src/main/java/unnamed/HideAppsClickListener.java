package unnamed;

import android.content.Context;
import android.preference.Preference;

import com.calmetor.launcher.App;
import com.calmetor.launcher.Launcher;
import com.calmetor.launcher.support.settings.AdvancedSettingsActivity;

import java.lang.ref.WeakReference;

/**
 * Opens the hidden-apps chooser. The chooser is a panel of the home screen, so the launcher is
 * brought to the front (closing the settings screens above it) and opens it there. Without a
 * running launcher nothing happens.
 */
public class HideAppsClickListener implements Preference.OnPreferenceClickListener {
    final AdvancedSettingsActivity activity;
    final Context context;

    public HideAppsClickListener(AdvancedSettingsActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        WeakReference<LauncherCallbacks> ref = App.getInstance().getLauncherRef();
        LauncherCallbacks callbacks = ref == null ? null : ref.get();
        Launcher launcher = callbacks == null ? null : callbacks.getLauncher();
        if (launcher != null) {
            LocaleUtils.startLauncher(context, Integer.valueOf(0));
            new AppChooserController(launcher).open();
        }
        return true;
    }
}
