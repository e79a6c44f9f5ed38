/*
 * Shows one long statistics list, chosen by the "extra_target" string in the launch intent.
 * onCreate sets the title and logs an analytics event for that target, then shows a message state
 * and starts a load thread with the activity and target. Results come back through forwardResults.
 * A non-empty list replaces the message with a list adapter, while an empty one keeps the message.
 * The Handler is made when the activity is constructed, so it is bound to that thread's looper,
 * and getHandler exposes it.
 */
package com.calmetor.launcher.support.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.widget.ListView;

import com.calmetor.launcher.R;
import com.calmetor.launcher.ui.component.OnlineLoadingView;

import java.util.List;

import unnamed.Analytics;
import unnamed.BaseStatisticsActivity;
import unnamed.ComponentEntry;
import unnamed.ItemSource;
import unnamed.StatisticsAdapter;
import unnamed.StatisticsLoadThread;

/**
 * Full statistics with a long list.
 */
public class StatisticsDetailsActivity extends BaseStatisticsActivity {
	
	private OnlineLoadingView loadingView;
	private ListView listView;
	private Handler handler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Any target other than "target_all", including a missing extra, is the most-used list.
		String target = getIntent().getStringExtra("extra_target");
		if ("target_all".equals(target)) {
			setTitle(R.string.fu);
			Analytics.logEvent(this, "Statistics_All_Details_Enter");
		} else {
			setTitle(R.string.ft);
			Analytics.logEvent(this, "Statistics_Today_Details_Enter");
		}
		// Title and event are set before the base onCreate runs; views are looked up only after
		// it.
		super.onCreate(savedInstanceState);
		loadingView = (OnlineLoadingView) findViewById(R.id.db);
		listView = (ListView) findViewById(R.id.f5);
		
		loadingView.bindViews();
		// Shows this message state until results arrive. An empty result then keeps this
		// message state rather than the list.
		loadingView.setErrorMsg("", getString(R.string.fv), "", true);
		loadingView.showError();
		
		// The target passes through unchanged, null included, when the extra is missing.
		new StatisticsLoadThread(this, this, target).start();
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.au;
	}
	
	/**
	 * Puts the target under "extra_target", the key onCreate reads.
	 */
	public static void launch(Context context, String target) {
		Intent intent = new Intent(context, StatisticsDetailsActivity.class);
		intent.putExtra("extra_target", target);
		context.startActivity(intent);
	}
	
	public static Handler getHandler(StatisticsDetailsActivity activity) {
		return activity.handler;
	}
	
	private void showResults(List<Pair<ItemSource, ComponentEntry>> results) {
		// Results that arrive while the activity is finishing are dropped.
		if (!isFinishing()) {
			if (results.isEmpty()) {
				loadingView.showError();
				return;
			}
			loadingView.hide();
			listView.setAdapter(new StatisticsAdapter(this, this, results));
		}
	}
	
	/**
	 * Takes a raw List; its items must be ItemSource and ComponentEntry pairs, or the cast fails
	 * later in the adapter.
	 */
	public static void forwardResults(StatisticsDetailsActivity activity, List results) {
		activity.showResults(results);
	}
	
}
