package unnamed;

import android.content.Context;
import android.view.View;

/**
 * Texts of a share (see ShareHelper.share) and an optional view shown above the share dialog's
 * grid.
 */
public abstract class TextProvider {

    /**
     * The general share text, used when there is no text for the target app.
     */
    public abstract String getText(Context context);

    /**
     * The subject for the target activity class.
     */
    public abstract String getTextFor(Context context, String clsname);

    /**
     * The message for the target app, written right to left when isrightToLeft.
     */
    public abstract String getRawText(Context context, String appPkg, boolean isrightToLeft);

    /**
     * The view placed above the grid; none by default.
     */
    public View getView() {
        return null;
    }
}
