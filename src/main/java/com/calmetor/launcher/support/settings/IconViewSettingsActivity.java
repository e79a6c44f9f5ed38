/*
 * Shows the icon-size and text-size preferences above a live preview of icons. onCreate first
 * reads the stored icon mode, custom size and text size and gives them to a tracker as start
 * values, then builds the layout and preferences. Setup loads the min, default and max limits
 * before anything that uses them: the preview height and both slider mappings. Each slider gets a
 * seek listener built with this activity, and static accessors read and write the mode and size
 * fields from outside the class. onPause passes the current mode and sizes to the tracker as end
 * values.
 */
package com.calmetor.launcher.support.settings;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calmetor.launcher.R;

import unnamed.BackClickListener;
import unnamed.BaseSettingsActivity;
import unnamed.IconGapSeekListener;
import unnamed.IconPositionTracker;
import unnamed.IconRenderer;
import unnamed.IconSizeSeekListener;

public class IconViewSettingsActivity extends BaseSettingsActivity {

	private IconViewContainer iconContainer;
	/**
	 * 0 or 1 when the stored type string is "0" or "1"; 2 for any other string, including null,
	 * since each comparison calls equals on the literal.
	 */
	private int iconMode = 0;
	/**
	 * Stays -1 unless the mode is 2, where it holds the stored custom size.
	 */
	private int customIconSize = -1;
	/**
	 * Filled by loadSizeLimits, which must run before updateContainerHeight and both slider
	 * mappings read them.
	 */
	private int defaultIconSize, minIconSize, maxIconSize;
	private int textSize, defaultTextSize, minTextSize, maxTextSize;
	/**
	 * Gets the start values when the mode is loaded and the end values on every pause.
	 */
	private IconPositionTracker sizeStore;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before setContentView, so the tracker has its start values before any view or
		// listener exists.
		loadIconMode();
		setContentView(R.layout.ao);
		addPreferencesFromResource(R.xml.g);
		setupViews();
		setupTitle();
	}
	
	private void loadIconMode() {
		String type = IconRenderer.getIconSizeType(this);
		if ("0".equals(type)) {
			iconMode = 0;
		} else if ("1".equals(type)) {
			iconMode = 1;
		} else {
			iconMode = 2;
			customIconSize = IconRenderer.getCustomIconSize(this);
		}
		
		textSize = IconRenderer.getTextSize(this);
		
		sizeStore = new IconPositionTracker();
		sizeStore.recordStart(iconMode, customIconSize, textSize);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private void setupTitle() {
		TextView title = (TextView) findViewById(R.id.at);
		title.setText(getTitle());
		// The title row is clickable; its handler is built with this activity.
		title.setOnClickListener(new BackClickListener(this));
	}
	
	private void setupViews() {
		// Limits first, then the container, since the icon-size setup refreshes that container.
		loadSizeLimits();
		setupIconContainer();
		setupIconSizePreference();
		setupTextSizePreference();
	}
	
	private void setupIconContainer() {
		iconContainer = (IconViewContainer) findViewById(R.id.eo);
		iconContainer.initIcons();
		updateContainerHeight();
	}
	
	private void updateContainerHeight() {
		ViewGroup.LayoutParams params = iconContainer.getLayoutParams();
		// Computed once from the largest icon and text sizes plus vertical padding, so the preview
		// keeps one height whatever the sliders show.
		int height = IconRenderer.getCellWidth(getApplicationContext(), maxIconSize, maxTextSize) + iconContainer.getPaddingTop() + iconContainer.getPaddingBottom();
		// With no layout params yet, new ones are made with full width and the computed height.
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
		} else {
			params.height = height;
		}
		iconContainer.setLayoutParams(params);
	}
	
	private void loadSizeLimits() {
		defaultIconSize = IconRenderer.getPreferredIconSize(this);
		minIconSize = IconRenderer.getIconInnerSize(this);
		maxIconSize = IconRenderer.getMaxIconSize(this);
		defaultTextSize = IconRenderer.getDefaultTextSize(this);
		minTextSize = IconRenderer.getSmallIconSize(this);
		maxTextSize = IconRenderer.getLargeIconSize(this);
	}
	
	private void setupIconSizePreference() {
		IconImageSizePreference sizePref = (IconImageSizePreference) findPreference("pref_key_icon_size");
		int iconSize = IconRenderer.getIconSizeFromPref(this);
		// Map the size onto a 0..100 range with the default size at 50
		float low, high;
		// Above default, the scale runs from default to max. With default 48, max 64 and size 56:
		// low = 50 + 50*8/16 = 75, high = 50 + 50*9/16 = 78.125, the band of positions for that
		// whole size. Below default, with min 32 and size 40: low = 25, high = 28.125.
		if (iconSize > defaultIconSize) {
			low = 50 + 50.0f * (iconSize - defaultIconSize) / (maxIconSize - defaultIconSize);
			high = 50 + 50.0f * (iconSize + 1 - defaultIconSize) / (maxIconSize - defaultIconSize);
		} else if (iconSize < defaultIconSize) {
			low = 50 - 50.0f * (defaultIconSize - iconSize) / (defaultIconSize - minIconSize);
			high = 50 - 50.0f * (defaultIconSize - iconSize - 1) / (defaultIconSize - minIconSize);
		} else {
			low = high = 50;
		}
		// Clamps the band to 0..100. At size 64 in the example, high = 103.125 becomes 100; a size
		// under min gives a negative low, which becomes 0.
		if (low < 0) {
			low = 0;
		}
		if (high > 100) {
			high = 100;
		}
		sizePref.setDefaultValueInRange(low, high);
		// The preview uses the text size read in loadIconMode, since the text-size setup has not
		// run yet.
		iconContainer.refreshIcons(textSize);
		sizePref.setOnSizeChangeListener(new IconSizeSeekListener(this));
	}
	
	private void setupTextSizePreference() {
		IconTextSizePreference gapPref = (IconTextSizePreference) findPreference("pref_key_text_size");
		// Reads the stored text size again and pushes it to the preview before mapping it.
		textSize = IconRenderer.getTextSize(this);
		iconContainer.setIconTextSize(textSize);
		float low, high;
		// Same mapping as the icon slider, with the text limits in place of the icon limits.
		if (textSize > defaultTextSize) {
			low = 50 + 50.0f * (textSize - defaultTextSize) / (maxTextSize - defaultTextSize);
			high = 50 + 50.0f * (textSize + 1 - defaultTextSize) / (maxTextSize - defaultTextSize);
		} else if (textSize < defaultTextSize) {
			low = 50 - 50.0f * (defaultTextSize - textSize) / (defaultTextSize - minTextSize);
			high = 50 - 50.0f * (defaultTextSize - textSize - 1) / (defaultTextSize - minTextSize);
		} else {
			low = high = 50;
		}
		if (low < 0) {
			low = 0;
		}
		if (high > 100) {
			high = 100;
		}
		gapPref.setDefaultValueInRange(low, high);
		gapPref.setOnSizeChangeListener(new IconGapSeekListener(this));
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Runs on every pause, not only when leaving, so the tracker can get several end records.
		sizeStore.recordEnd(iconMode, customIconSize, textSize);
	}
	
	public static IconViewContainer getIconContainer(IconViewSettingsActivity activity) {
		return activity.iconContainer;
	}
	
	public static int getIconMode(IconViewSettingsActivity activity) {
		return activity.iconMode;
	}
	
	/**
	 * The setters store the value and return it as the expression result.
	 */
	public static int setIconMode(IconViewSettingsActivity activity, int iconMode) {
		return activity.iconMode = iconMode;
	}
	
	public static int getCustomIconSize(IconViewSettingsActivity activity) {
		return activity.customIconSize;
	}
	
	public static int setCustomIconSize(IconViewSettingsActivity activity, int customIconSize) {
		return activity.customIconSize = customIconSize;
	}
	
	public static int getDefaultIconSize(IconViewSettingsActivity activity) {
		return activity.defaultIconSize;
	}
	
	public static int getMinIconSize(IconViewSettingsActivity activity) {
		return activity.minIconSize;
	}
	
	public static int getMaxIconSize(IconViewSettingsActivity activity) {
		return activity.maxIconSize;
	}
	
	public static int getDefaultTextSize(IconViewSettingsActivity activity) {
		return activity.defaultTextSize;
	}
	
	public static int getMinTextSize(IconViewSettingsActivity activity) {
		return activity.minTextSize;
	}
	
	public static int getMaxTextSize(IconViewSettingsActivity activity) {
		return activity.maxTextSize;
	}
	
	public static int getTextSize(IconViewSettingsActivity activity) {
		return activity.textSize;
	}
	
	public static int setTextSize(IconViewSettingsActivity activity, int textSize) {
		return activity.textSize = textSize;
	}
	
}
