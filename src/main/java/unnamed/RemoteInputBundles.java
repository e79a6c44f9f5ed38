package unnamed;

import android.os.Bundle;

/**
 * Helper for converting remote inputs to bundles.
 */
class RemoteInputBundles {

    /**
     * Converts a {@link BaseRemoteInput} to a {@link Bundle}.
     */
    static Bundle toBundle(BaseRemoteInput r) {
        // These key strings define the bundle format. Whatever reads it back must use the same
        // names.
        Bundle b = new Bundle();
        b.putString("resultKey", r.getResultKey());
        b.putCharSequence("label", r.getLabel());
        b.putCharSequenceArray("choices", r.getChoices());
        b.putBoolean("allowFreeFormInput", r.getAllowFreeFormInput());
        b.putBundle("extras", r.getExtras());
        return b;
    }

    /**
     * Converts an array of {@link BaseRemoteInput}s to an array of {@link Bundle}s.
     */
    static Bundle[] toBundles(BaseRemoteInput[] r) {
        // A null array maps to null, so absent inputs stay absent.
        if (r == null) return null;
        Bundle[] b = new Bundle[r.length];
        for (int i = 0; i < r.length; i++) {
            b[i] = toBundle(r[i]);
        }
        return b;
    }
}
