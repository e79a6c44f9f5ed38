/*
 * Caches a resolver row's title, subtitle and icon views, looked up by the platform ids "text1",
 * "text2" and "icon" through the resolver activity's resources.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmetor.launcher.support.settings.ResolverActivity;

public class ResolverItemHolder {
	public TextView title;
	public TextView subtitle;
	public ImageView icon;
	
	public ResolverItemHolder(final View view) {
		title = (TextView)view.findViewById(ResolverActivity.resources.getIdentifier("text1", "id", "android"));
		subtitle = (TextView)view.findViewById(ResolverActivity.resources.getIdentifier("text2", "id", "android"));
		icon = (ImageView)view.findViewById(ResolverActivity.resources.getIdentifier("icon", "id", "android"));
	}
	
}
