/*
 * Holds a list row's check-text view, found by the platform "text1" id that is resolved through
 * the resolver activity's resources.
 */
package unnamed;

import android.view.View;
import android.widget.CheckedTextView;

import com.calmetor.launcher.support.settings.ResolverActivity;

public class CheckedItemHolder {
	public CheckedTextView text;
	public CheckedItemHolder(final View view) {
		text = (CheckedTextView)view.findViewById(ResolverActivity.resources.getIdentifier("text1", "id", "android"));
	}
}
