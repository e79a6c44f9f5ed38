/*
 * Settings-menu item that opens the workspace settings screen from a Launcher host; its lifecycle
 * and visibility hooks need no work.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.calmetor.launcher.Launcher;
import com.calmetor.launcher.R;
import com.calmetor.launcher.support.settings.WorkspaceSettingsActivity;

public class WidgetSettingsView extends BaseSettingItem {

  public WidgetSettingsView(Activity activity) {
    super(activity);
    itemView.setIcon(IconLoader.load(activity,R.integer.h, "widget_settings", R.drawable.cj));
    itemView.setText(getTitle());
  }

  @Override
  public void onItemClick(View view) {
    // The base handling runs first, even when the host is not a Launcher and nothing is launched.
    super.onItemClick(view);
    if(!(getContext() instanceof Launcher))
      return;
    // The result comes back to the Launcher's onActivityResult under request code 24, which that
    // handler must match.
    Intent intent = new Intent(getContext(), WorkspaceSettingsActivity.class);
    ((Launcher) getContext()).startActivityForResult(intent, 24);
  }

  @Override
  public void onShown(boolean isInternal) {
  }

  @Override
  public void onHidden(boolean isInternal) {
  }

  @Override
  public String getTitle() {
    return getContext().getString(R.string.aj);
  }

  @Override
  public void onPause() {
  }

  @Override
  public void onResume() {
  }

  @Override
  public void onDetach() {
  }

  @Override
  public void onStart() {
    
  }

  @Override
  public void onStop() {
    
  }
}
