/*
 * Click listener that sends every click on its view to the icon settings activity's onBackPressed,
 * as if the back key were pressed.
 */
package unnamed;

import android.view.View;

import com.calmetor.launcher.support.settings.IconViewSettingsActivity;

public class BackClickListener implements View.OnClickListener {
    final IconViewSettingsActivity activity;


    public BackClickListener(IconViewSettingsActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }

}
