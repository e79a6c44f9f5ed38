package unnamed;

import android.content.Context;

/**
 * The home screen's top inset in pixels: the status bar padding and the extra offset of the
 * fullscreen mode, the same sum the cell layouts start their rows below.
 */
public class InsetsHolder {
    public final float top;

    public InsetsHolder(Context context) {
        this.top = AnimFlags.topInset + AnimFlags.topOffset;
    }
}
