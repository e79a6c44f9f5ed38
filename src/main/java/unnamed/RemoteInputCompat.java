/*
 * Holds the five remote input values (result key, label, choices, free-form flag and extras) and
 * returns them through the BaseRemoteInput getters. Loading the class picks a RemoteInputImpl for
 * the running SDK level and creates the shared FACTORY.
 */
package unnamed;

import android.os.Build;
import android.os.Bundle;

public class RemoteInputCompat extends BaseRemoteInput {

    public static final RemoteInputFactory FACTORY;

    private static RemoteInputImpl impl;

    private String resultKey;
    private CharSequence label;
    private CharSequence[] choices;
    private boolean allowFreeFormInput;
    private Bundle extras;

    @Override
    public String getResultKey() {
        return resultKey;
    }

    @Override
    public CharSequence getLabel() {
        return label;
    }

    @Override
    public CharSequence[] getChoices() {
        return choices;
    }

    @Override
    public boolean getAllowFreeFormInput() {
        return allowFreeFormInput;
    }

    @Override
    public Bundle getExtras() {
        return extras;
    }

    static {
        // Checks run from the highest API level down: 20 and up use Api20, 16 to 19 use JellyBean,
        // and older levels use Base.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            impl = new RemoteInputImplApi20();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            impl = new RemoteInputImplJellyBean();
        } else {
            impl = new RemoteInputImplBase();
        }
        FACTORY = new DefaultRemoteInputFactory();
    }

}
