package com.calmetor.launcher.preference;

import android.content.Context;
import android.util.AttributeSet;

/**
 * List row of the settings screens (R.xml.d, e). Its entries are filled in code.
 */
public class ListPreference extends android.preference.ListPreference {

    public ListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The texts shown in the list.
     */
    public void setEntryTitles(String[] titles) {
        setEntries(titles);
    }

    /**
     * The values behind the texts, index for index.
     */
    public void setEntryKeys(String[] keys) {
        setEntryValues(keys);
    }

    public void setSelectedValue(String value) {
        setValue(value);
    }

    /**
     * The text of the selected value, or null when the value is not among the keys.
     */
    public CharSequence getSelectedTitle() {
        return getEntry();
    }
}
