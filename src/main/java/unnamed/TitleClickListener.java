/*
 * Click listener that makes the settings title act as a back press on its activity.
 */
package unnamed;

import android.view.View;

/** 
 * 标题点击监听器
 */
class TitleClickListener implements View.OnClickListener {
	
	final BaseSettingsActivity activity;

	TitleClickListener(BaseSettingsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
