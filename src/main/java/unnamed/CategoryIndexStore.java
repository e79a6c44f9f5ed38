/*
 * Maps category names to integer ids stored in the "online_category" preferences, along with a
 * reverse map from id string to name so nameForIndex can translate back. Ids are assigned upward
 * from baseIndex + 100, and the highest id and the first id are also stored. The constructor runs
 * checkVersion so stale data is wiped before any lookup.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.calmetor.launcher.R;

/**
 * The real category names can be long, so we simply map them to integer IDs.
 */
public class CategoryIndexStore {

    private Context context;
    /**
     * Example: with baseIndex 1000 the first new name gets 1100 and the next gets 1101.
     */
    private int baseIndex = -1;

    public CategoryIndexStore(Context context, int baseIndex) {
        this.context = context;
        this.baseIndex = baseIndex;
        checkVersion();
    }

    private SharedPreferences getPrefs() {
        return Prefs.getPrefs(context, "online_category", 0);
    }

    /**
     * A null or empty name returns -1 without touching preferences; a name seen before returns its
     * stored id unchanged.
     */
    public int indexFor(String categoryName) {

        int ind = -1;// INVALID
        if (!TextUtils.isEmpty(categoryName)) {

            final SharedPreferences prefs = getPrefs();

            if (prefs.contains(categoryName)) {
                ind = prefs.getInt(categoryName, -1);
            } else {// put here

                SharedPreferences.Editor edit = prefs.edit();

                ind = baseIndex + 100;
                if (prefs.contains("pref_key_category_index")) {
                    ind = prefs.getInt("pref_key_category_index", ind) + 1;
                } else {// Never inserted
                    // Records the first id ever assigned, which checkVersion compares against
                    // baseIndex.
                    edit.putInt("pref_key_min_category_index", ind);
                }

                edit.putInt("pref_key_category_index", ind);
                edit.putString(Integer.toString(ind), categoryName);// To map back
                edit.putInt(categoryName, ind);// so we don't add uselessly
                edit.commit();

            }
        }

        return ind;
    }

    /**
     * An unknown index returns the R.string.q resource string.
     */
    public String nameForIndex(int index) {
        return getPrefs().getString(Integer.toString(index), context.getString(R.string.q));
    }

    /**
     * Clears all data if a nonzero version is stored or if the stored first id is below baseIndex,
     * for example first id 1100 with baseIndex now 1200. With nothing stored the minimum defaults
     * to baseIndex + 100, so the data is kept.
     */
    public void checkVersion() {

        SharedPreferences prefs = getPrefs();
        int version = prefs.getInt("pref_key_version", 0);

        boolean isOld = (version != 0);

        if (!isOld) {

            int index_id_min = prefs.getInt("pref_key_min_category_index", baseIndex + 100);
            
            if (index_id_min < baseIndex) {
                isOld = true;
            }
        }

        if (isOld) {// Data is too old, clear it up.
            SharedPreferences.Editor edit = prefs.edit();
            edit.clear();
            edit.putInt("pref_key_version", 0);
            edit.commit();
        }

    }
}
