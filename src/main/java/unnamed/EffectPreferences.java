/*
 * Looks up registered PageTransformers and fills a list preference with them. Each transformer's
 * typeId, written in decimal, is the stored key, and its titleRes string is the shown title. Both
 * finders scan a copy taken from EffectRegistry and stop at the first exact match in registry
 * order.
 */
package unnamed;

import android.content.Context;

import com.calmetor.launcher.R;
import com.calmetor.launcher.preference.ListPreference;

import java.util.List;

/**
 * Provides utility for managing effect preferences
 */
public class EffectPreferences
{
    /**
     * Returns the first transformer whose typeId equals effectId. If there is none, it returns the
     * last transformer seen with defaultEffectId, or null when neither id is registered.
     */
    public static PageTransformer findEffectById(int effectId, int defaultEffectId)
    {
        PageTransformer result = null;
        PageTransformer defaultResult = null;

        for (PageTransformer pageTransformer : EffectRegistry.getEffectsCopy())
        {
            if (pageTransformer.typeId == effectId)
            {
                result = pageTransformer;
                break;
            }
            else if (pageTransformer.typeId == defaultEffectId)
            {
                defaultResult = pageTransformer;
            }
        }
        if (result == null)
        {
            result = defaultResult;
        }
        return result;
    }

    public static PageTransformer findEffectByKey(String key)
    {
        PageTransformer result = null;

        for (PageTransformer pageTransformer : EffectRegistry.getEffectsCopy())
        {
            // Keys are compared as decimal strings, so "7" matches typeId 7 but "07" does not.
            if (String.valueOf(pageTransformer.typeId).equals(key))
            {
                result = pageTransformer;
                break;
            }
        }
        return result;
    }

    public static void bindEffectPreference(Context context, ListPreference listPreference,
                                            PageTransformer defaultTransformer)
    {
        List<PageTransformer> pageTransformers = EffectRegistry.getEffectsCopy();
        String[] entryValues = new String[pageTransformers.size()];
        String[] entries = new String[pageTransformers.size()];

        for (int i = 0; i < pageTransformers.size(); i++)
        {
            PageTransformer transformer = pageTransformers.get(i);
            entries[i] = context.getString(transformer.titleRes);
            entryValues[i] = String.valueOf(transformer.typeId);
        }
        listPreference.setEntryTitles(entries);
        listPreference.setEntryKeys(entryValues);

        // Selects the default transformer's key, so defaultTransformer must not be null.
        listPreference.setSelectedValue(String.valueOf(defaultTransformer.typeId));

        // The summary is a prefix string followed by the selected title, which is why it is built
        // after the selection is set.
        listPreference.setSummary(context.getString(R.string.b8) +
                listPreference.getSelectedTitle());
    }
}
