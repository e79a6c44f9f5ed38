package unnamed;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Process-wide UI state shared between views: set by the code that owns a state, read by the code
 * that has to wait for it or adapt to it.
 */
public class AnimFlags {

	public static boolean isPortrait = isPortraitScreen();
	/** The dock runs along the screen width (portrait). */
	public static boolean isVertical = isPortrait;
	/** The dock axis is horizontal (portrait). */
	public static boolean horizontal = isPortrait;
	public static boolean landscape = !isPortrait;

	private static boolean isPortraitScreen() {
		DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
		return metrics.heightPixels >= metrics.widthPixels;
	}

	/** Top padding of the home screen for the status bar (Launcher.updateIconSpacing). */
	public static int topInset;
	/** Extra top padding while the launcher is fullscreen (Launcher.applyFullscreenMode). */
	public static int topOffset;
	public static int extraPadding;
	public static int bottomInset;
	public static int bottomBarHeight;
	public static int STATUS_BAR_HEIGHT;
	public static int ACTION_BAR_HEIGHT;
	public static int searchBarMode;
	public static int statusBarOffset;

	/** The launcher menu is animating (MenuView). */
	public static boolean animating;
	public static boolean scrolling;
	public static boolean transitionRunning;
	/** A finger is down on the launcher (Launcher.dispatchTouchEvent). */
	public static boolean isTouching;
	public static boolean paused;
	public static boolean locked;
	public static boolean keysBlocked;
	public static boolean touchBlocked;
	/** An IntegrateFolder is attached. */
	public static boolean attached;
	/** A UserFolder is attached. */
	public static boolean folderAttached;
	public static boolean chooserLoading;

	public static boolean showGuide;
	public static boolean guideShown;
	public static boolean killFinished;
	public static boolean flashShown;

	/** Label style taken from the wallpaper colour (ColorExtractionThread). */
	public static ClickCallback currentStyle;
	public static int backgroundAlpha;
	public static boolean lowDensity;
	public static boolean alignToCells;
	public static boolean useDpMargins;
	public static boolean useScreenWidth;
	public static boolean useTallIconRatio;
	public static boolean drawWallpaperUnscaled;
	public static boolean cacheDisabled;
	public static boolean cacheDeferred;
	public static boolean enabled;
	public static boolean disableAnimations;
	public static boolean skipBlur;
	public static boolean fastMode;
	public static boolean disableOverlay;
	public static boolean disableHalo;
	public static boolean reduceMotion;
	public static boolean reduceSpin;
	public static boolean reduceHalo;

	/** useCaches of the HTTP requests (HttpRequester). */
	public static boolean httpOption;
}
