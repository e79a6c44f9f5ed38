/*
 * Holds one row of the resolver list: the ResolveInfo, its label and subtitle, and an icon that
 * stays null until IconLoadTask fills it.
 */
package unnamed;

import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import com.calmetor.launcher.support.settings.ResolverActivity;

public final class ResolveItem {

    final ResolverActivity activity;
    ResolveInfo resolveInfo;
    CharSequence label;
    CharSequence subtitle;
    Drawable icon;

    ResolveItem(ResolverActivity ctx, ResolveInfo info, CharSequence title, CharSequence subt) {
        activity = ctx;
        resolveInfo = info;
        label = title;
        subtitle = subt;
    }
}
