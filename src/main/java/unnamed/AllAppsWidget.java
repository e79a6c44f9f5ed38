/*
 * A setting-style item that shows an all-apps icon and title. When its view is attached inside the
 * Launcher activity, it opens the search popup with the index-key type. Its listening, pause,
 * resume, stop and page callbacks all do nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.calmetor.launcher.Launcher;

public class AllAppsWidget extends BaseSettingItem {

	public AllAppsWidget(Activity activity) {
		super(activity);
		
		  itemView.setIcon(IconLoader.loadIcon(activity,
		    com.calmetor.launcher.R.integer.widget_icon_type, "widget_allapps",
		    getDefaultIconRes(getContext())));
		  
		  itemView.setText(getTitle());

	}
	
	/**
	 * Both arguments are ignored, so the context and the alternate flag never change which
	 * drawable is returned.
	 */
	public static int getIconRes(Context context, boolean alternate) {
		 return com.calmetor.launcher.R.drawable.widget_allapps;
	}

	public static int getDefaultIconRes(Context context) {
		return getIconRes(context, false);
	}
	
	@Override
	public void onViewAttached(View view) {
		super.onViewAttached(view);
		// Any other host context skips the popup entirely.
		if (getContext() instanceof Launcher)
			SearchPopupManager.show((Launcher) getContext(),
					null, SearchPopupManager.TYPE_INDEX_KEY, 2, null);
	}

	@Override
	public void setListening(boolean b) {
		
	}

	@Override
	public void setPaused(boolean b) {
		
	}

	@Override
	public String getTitle() {
		  return getContext().getString(com.calmetor.launcher.R.string.widget_allapps_title);
	}

	@Override
	public void onPause() {
		
	}

	@Override
	public void onResume() {
		
	}

	@Override
	public void onStop() {
		
	}

	@Override
	public void onPageStart() {

	}

	@Override
	public void onPageEnd() {
		
	}

}
