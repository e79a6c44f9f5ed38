/*
 * Shows a statistics summary of two groups, each with up to three app icons, loaded by a
 * background thread. onCreate hides the results, shows an empty message state and starts the
 * thread. forwardResults hands back the two lists: the first goes to the ew group and the second
 * to the f1 group. Then the results view is shown. Tapping ev or f0 opens the details screen with
 * "target_today" or "target_all". The Handler is bound to the thread that constructs the activity
 * and is exposed through getHandler.
 */
package com.calmetor.launcher.support.settings;

import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;

import com.calmetor.launcher.R;
import com.calmetor.launcher.ui.component.OnlineLoadingView;

import java.util.List;

import unnamed.Analytics;
import unnamed.BaseStatisticsActivity;
import unnamed.ComponentEntry;
import unnamed.IconCache;
import unnamed.ItemSource;
import unnamed.StatisticsSettingsLoadThread;

public class StatisticsSettingsActivity extends BaseStatisticsActivity implements View.OnClickListener {
	
	private View resultsView;
	private OnlineLoadingView loadingView;
	private Handler handler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Analytics.logEvent(this, "Statistics_Settings_Enter");
		
		resultsView = findViewById(R.id.eu);
		loadingView = (OnlineLoadingView) findViewById(R.id.db);
		// Stays hidden until showResults runs.
		resultsView.setVisibility(View.GONE);
		
		findViewById(R.id.ev).setOnClickListener(this);
		findViewById(R.id.f0).setOnClickListener(this);
		
		loadingView.bindViews();
		// All message texts are empty, so this state is only a placeholder while loading.
		loadingView.setErrorMsg("", "", "", true);
		loadingView.showError();
		
		new StatisticsSettingsLoadThread(this, this).start();
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.aq;
	}
	
	@Override
	public void onClick(View v) {
		// ev opens the most-used details and f0 the recently-used details.
		if (v.getId() == R.id.ev) {
			StatisticsDetailsActivity.launch(this, "target_today");
		} else if (v.getId() == R.id.f0) {
			StatisticsDetailsActivity.launch(this, "target_all");
		}
	}
	
	/**
	 * Hides the group when the list is empty. Icon slots fill in list order, and extra slots are
	 * hidden. With five items and three slots only the first three show; with one item, slots two
	 * and three are hidden. Each icon is loaded from the pair's first element through the shared
	 * IconCache.
	 */
	private void bindResultGroup(int groupViewId, List<Pair<ItemSource, ComponentEntry>> items, int... iconViewIds) {
		View groupView = findViewById(groupViewId);
		if (items.isEmpty()) {
			groupView.setVisibility(View.GONE);
		} else {
			groupView.setVisibility(View.VISIBLE);
		}
		for (int i = 0; i < iconViewIds.length; i += 1) {
			ImageView view = (ImageView) findViewById(iconViewIds[i]);
			if (i < items.size()) {
				view.setVisibility(View.VISIBLE);
				view.setImageDrawable(items.get(i).first.loadIcon(IconCache.getInstance(this)));
			} else {
				view.setVisibility(View.GONE);
			}
		}
	}
	
	private void showResults(List<Pair<ItemSource, ComponentEntry>> resultsToday,
			List<Pair<ItemSource, ComponentEntry>> resultsAll) {
		// Nothing is bound if the activity is finishing.
		if (!isFinishing()) {
			loadingView.hide();
			bindResultGroup(R.id.ew, resultsToday, R.id.ex, R.id.ey, R.id.ez);
			bindResultGroup(R.id.f1, resultsAll, R.id.f2, R.id.f3, R.id.f4);
			resultsView.setVisibility(View.VISIBLE);
		}
	}
	
	public static Handler getHandler(StatisticsSettingsActivity activity) {
		return activity.handler;
	}
	
	/**
	 * Raw lists, in the order first group then second group; items must be ItemSource and
	 * ComponentEntry pairs.
	 */
	public static void forwardResults(StatisticsSettingsActivity activity, List resultsToday, List resultsAll) {
		activity.showResults(resultsToday, resultsAll);
	}
	
}
