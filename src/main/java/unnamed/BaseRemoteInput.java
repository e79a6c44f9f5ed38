package unnamed;

import android.os.Bundle;

/**
 * A text or choice input a notification action asks for.
 */
public abstract class BaseRemoteInput {
    public abstract String getResultKey();

    public abstract CharSequence getLabel();

    public abstract CharSequence[] getChoices();

    public abstract boolean getAllowFreeFormInput();

    public abstract Bundle getExtras();
}
