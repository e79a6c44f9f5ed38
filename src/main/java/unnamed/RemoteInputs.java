/*
 * Converts an array of BaseRemoteInput into platform RemoteInput objects, keeping array order.
 * Each element's key, label, choices, free-form flag and extras are copied through
 * RemoteInput.Builder.
 */
package unnamed;

import android.app.RemoteInput;

/**
 * Helper for converting to {@link android.app.RemoteInput}.
 */
class RemoteInputs {

    /**
     * Converts to an array of {@link android.app.RemoteInput}s.
     */
    static RemoteInput[] toRemoteInputs(BaseRemoteInput[] r) {
        // A null array yields null, and an empty array yields an empty one.
        if (r == null) return null;
        RemoteInput[] remoteInputs = new RemoteInput[r.length];
        for (int i = 0; i < r.length; i++) {
            BaseRemoteInput remoteInput = r[i];
            remoteInputs[i] = new RemoteInput.Builder(remoteInput.getResultKey())
                    .setLabel(remoteInput.getLabel()).setChoices(remoteInput.getChoices())
                    .setAllowFreeFormInput(remoteInput.getAllowFreeFormInput()).addExtras(remoteInput.getExtras())
                    .build();
        }
        return remoteInputs;
    }
}
