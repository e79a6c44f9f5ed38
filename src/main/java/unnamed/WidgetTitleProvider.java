/*
 * A text provider that returns one fixed string resource for any class name and another for raw
 * text, whatever the package or text direction; getText returns null.
 */
package unnamed;

import android.content.Context;

import com.calmetor.launcher.R;

public final class WidgetTitleProvider extends TextProvider {
    @Override
    public String getText(Context context) {
        return null;
    }

    @Override
    public String getTextFor(Context context, String clsname) {
        return context.getString(R.string.ag);
    }

    @Override
    public String getRawText(Context context, String appPkg, boolean isrightToLeft) {
        return context.getString(R.string.ah);
    }
}
