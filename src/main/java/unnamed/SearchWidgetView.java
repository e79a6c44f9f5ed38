/*
 * A four-by-one search bar widget that opens the launcher's global search popup. setWidgetData
 * inflates its layout, wires click handling and hides the settings button when ActivityLauncher
 * reports no settings screen. It must run before applyTheme, which uses the title view it finds.
 * dispatchTouchEvent records where each touch went down so onClick can start the popup from that
 * point, and onShown recomputes the side margins.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmetor.launcher.Launcher;
import com.calmetor.launcher.R;
import com.calmetor.launcher.components.search.global.SearchPopupView;

public class SearchWidgetView extends TouchAwareWidget implements View.OnClickListener {

	private TextView titleView;

	private View firstView;

	private boolean hasSettings;
	private View settingsButton;

	public SearchWidgetView(Activity activity) {
		super(activity, null, false);
	}

	/**
	 * Sets the title, then tunes it by language: "en" locales get size 20 and a trailing "...",
	 * "zh" locales get size 17, and others keep the layout's size.
	 */
	private void getPosition() {
		titleView.setText(mContext.getString(R.string.d8));
		String lang = LocaleUtils.getLanguage(getContext());
		if(!TextUtils.isEmpty(lang)) {
			if(lang.startsWith("en")){
					titleView.setTextSize(20);
					titleView.setText(getContext().getString(R.string.d8) + "...");
			} else if (lang.startsWith("zh")) {
                titleView.setTextSize(17);
            }

		}

	}
	/**
	 * Only the top byte of the colour is used; for example, 0xFFFFFFFF gives 255, fully opaque.
	 * The alpha goes to the background of the parent of view ac.
	 */
	private void applyAlpha(int background) {
		int alpha = Color.alpha(background);
		final View bg = (View) findViewById(R.id.ac)
				.getParent();
		bg.getBackground().setAlpha(alpha);
		invalidate();
	}

	private void updateMargins() {
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
		// Layout params are null before the view has a parent, and then no margin is set.
		if (lp != null) {
			int margin;
			if (AnimFlags.useDpMargins) {
				Pair<Float, Float> pair = LayoutUtils.getSearchMargins(getContext());
				// Centres against the base icon size: with pair (16, 72) and a base icon of 48,
				// the margin is 16 + (72 - 48) / 2 = 28. The sum is computed in float and
				// truncated to int.
				margin = (int) (pair.first + ((pair.second - IconRenderer.getBaseIconSize(getContext())) / 2));
			} else {
				margin = DensityUtils.dpToPx(getContext(), 8f);
			}
			lp.leftMargin = margin;
			lp.rightMargin = margin;
			setLayoutParams(lp);
		}
	}

	/**
	 * Must follow setWidgetData, since titleView is assigned there. A non-null callback or a
	 * non-black text colour picks one background, otherwise the other; either way applyAlpha ends
	 * fully opaque.
	 */
	public void applyTheme(ClickCallback ls) {
		if (ls != null || IconRenderer.getTextColor(getContext()) != Color.BLACK) {
			((View) findViewById(R.id.ac).getParent())
					.setBackgroundResource(R.drawable.z);
		} else {
			((View) findViewById(R.id.ac).getParent())
                    .setBackgroundResource(R.drawable.a0);
		}

		titleView.setTextColor(0XFF757575);
		((ImageView)this.findViewById(R.id.eg)).setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
		((ImageView)this.findViewById(R.id.ei)).setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
		this.applyAlpha(0xFFFFFFFF);
	}

	@Override
	public void setWidgetData(ShortcutItem3 widgetInfo) {
		super.setWidgetData(widgetInfo);
		View searchTextView = inflate(mContext,R.layout.al, this);
		View ipmteButton = searchTextView.findViewById(R.id.ac);
		ipmteButton.setOnClickListener(this);
		titleView = (TextView)searchTextView.findViewById(R.id.ek);
		// getPosition needs titleView, assigned just above.
		getPosition();
		firstView = findViewById(R.id.af);
		firstView.setOnClickListener(this);
		settingsButton = findViewById(R.id.eh);
		settingsButton.setOnClickListener(this);
		// Without a settings screen the button is removed from the layout, and onClick also checks
		// hasSettings.
		hasSettings = ActivityLauncher.isAvailable(mContext);
		if(!hasSettings){
			settingsButton.setVisibility(View.GONE);
		}

		((ImageView)this.findViewById(R.id.eg)).setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
		((ImageView)this.findViewById(R.id.ei)).setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
		// The initial alpha comes from AnimFlags.backgroundAlpha; applyTheme later forces full
		// opacity.
		this.applyAlpha(AnimFlags.backgroundAlpha);

	}


	@Override
	public void onShown(boolean isInternal) {
		// Margins are recomputed each time the widget is shown.
		updateMargins();
	}

	@Override
	public void onHidden(boolean isInternal) {

	}

	@Override
	public int getSpanX() {
		return 4;
	}

	@Override
	public int getSpanY() {
		return 1;
	}

	/**
	 * These lifecycle hooks need no work here.
	 */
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

	/**
	 * Down-event position relative to this view, read by onClick.
	 */
	private float touchX;
	private float touchY;

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN is recorded, and the event is always passed on, so child views still
		// receive their clicks.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchX = event.getX();
			touchY = event.getY();
			break;
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	protected boolean isTappable() {
		return true;
	}

	@Override
	public String getTitle() {
		return getContext().getString(R.string.d8);
	}

	@Override
	public void onClick(View v) {

		// The settings button opens settings only when available; since the button is gone
		// otherwise, every other click takes the search branch.
		if(v == settingsButton && hasSettings){
			Intent intent = ActivityLauncher.createIntent();
			getContext().startActivity(intent);
		}  else {
			// Only a Launcher host that is not busy opens the popup; otherwise the click is
			// dropped.
			if(!(getContext() instanceof Launcher))
				return;
			Launcher launcher = (Launcher)getContext();
			if (launcher.isBusy())
				return;
			// Adds this view's left and top to the recorded point, so a touch at (40, 10) in a
			// widget at left 20, top 300 gives (60, 310) in the parent's coordinates.
			SearchPopupView.setStartPoint((int) (touchX + getLeft()),
					(int) (touchY + getTop()));
			String keyword = SearchPopupManager.TYPE_GLOBAL_KEY;
			// 无论点哪里都打开全局搜索
			if (v == firstView) {}
			SearchPopupManager.show(launcher,
									null, keyword, 1, null, null, false);
		}
	}

}
