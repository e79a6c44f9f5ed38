package unnamed;

import android.app.PendingIntent;
import android.os.Bundle;

/**
 * A button on a notification: icon, title, the intent it fires, optional remote inputs and
 * extras.
 */
class NotificationAction {
    private int icon;
    private CharSequence title;
    private PendingIntent intent;
    private BaseRemoteInput[] remoteInputs;
    private Bundle extras;

    int getIcon() {
        return icon;
    }

    CharSequence getTitle() {
        return title;
    }

    PendingIntent getIntent() {
        return intent;
    }

    BaseRemoteInput[] getRemoteInputs() {
        return remoteInputs;
    }

    Bundle getExtras() {
        return extras;
    }
}
