/*
 * Background thread that prepares storage at startup. It touches the default and
 * "launcher_preferences" preferences so they are loaded or created, makes an empty .nomedia file
 * in the app path when storage is writable, then sets initialized.
 */
package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

import java.io.File;

public class StorageInitThread extends Thread {
    
    private Context appContext;
    /**
     * Set true when run finishes or when markInitialized is called; the shown code never resets
     * it.
     */
    private boolean initialized = false;
    
    public StorageInitThread(Context context) {
        super("launcher-create-thread");
        appContext = context;
    }

    /**
     * Creates preferences.
     */
    private void initPreferences(Context context) {
        
        PreferenceManager.getDefaultSharedPreferences(context);// Creates default preferences
        Prefs.getPrefs(context, "launcher_preferences", 1).getString("null", "");
    }
    
    /**
     * Creates the .nomedia file, if it doesn't already exist.
     */
    private static void createNoMediaFile() {
        
        try {
            if (StorageState.isWritable()) {
                String pathName;
                
                pathName = StorageUtils.getAppPath(".nomedia");
                
                File noMediaFile = new File(pathName);
                
                if (!noMediaFile.exists()) {
                    // Parent directories are created first so createNewFile does not fail on a
                    // missing path; any exception is swallowed, leaving no file.
                    noMediaFile.getParentFile().mkdirs();
                    noMediaFile.createNewFile();
                }
            }
        } catch (Exception ignore) {
        }
    }
    
    public void markInitialized() {
        if (!initialized)
            initialized = true;
    }
    
    @Override
    public void run() {
        
        initPreferences(appContext);
        createNoMediaFile();
        
        initialized = true;
    }
}
