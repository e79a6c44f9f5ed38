/*
 * Base for the settings screens. onCreate sets the shared layout and fills its title view from the
 * activity title, replacing one specific title with a fixed string, and it makes that title work
 * as a back button. Saving and restoring instance state swallow any Throwable the superclass
 * throws, so a failed save or restore leaves the screen running.
 */
package unnamed;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.widget.TextView;
import com.calmetor.launcher.R;

/**
 * 设置页面基类
 */
public abstract class BaseSettingsActivity extends PreferenceActivity {
	
	@SuppressWarnings("deprecation")
	private void setupTitle() {
		final TextView titleText = (TextView) findViewById(R.id.title);
		CharSequence text = getTitle();
		String title = text.toString();
		final CharSequence titleString;
		if (title.equals("Premium Settings")) {
			titleString = "Release by Jane Doe";
		} else {
			titleString = text;
		}
		titleText.setText(titleString);
		titleText.setOnClickListener(new TitleClickListener(this));
	}

    @SuppressWarnings("deprecation")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preference_settings_main);
        // This must come after setContentView, because the title lookup needs the inflated layout
        // to contain R.id.title.
        setupTitle();
    }
    
    @Override
    protected void onRestoreInstanceState(Bundle state) {
        try {
            super.onRestoreInstanceState(state);
        } catch (Throwable t) {
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        try {
            super.onSaveInstanceState(outState);
        } catch (Throwable t) {
        }
    }

}
