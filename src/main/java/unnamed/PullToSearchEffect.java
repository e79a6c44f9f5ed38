/*
 * Draws and drives a pull-down gesture that grows a white oval from the top of the screen, showing
 * a label and icon, and opens search when pulled far or flung. onPull moves the state from
 * INACTIVE to DRAGGING and updates the geometry through applyPull. draw, called each frame,
 * renders the oval and runs the release animation. onRelease either finishes, notifying the
 * listener, or animates back. The first onPull with no listener calls
 * SearchPopupManager.showSearchWidget with this effect, and reset clears the listener again.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;

import com.calmetor.launcher.Launcher;
import com.calmetor.launcher.R;

/**
 * Pull to open search
 */

public class PullToSearchEffect {

	/**
	 * Gesture states in order. isActive treats any state above INACTIVE as active, and onPull
	 * ignores moves while FINISHED until cancel or reset.
	 */
	private static final int INACTIVE = 0;
	private static final int DRAGGING = 1;
	private static final int FINISHED = 2;

	int state = INACTIVE;

	Paint circlePaint;

	private Drawable icon;
	private Rect textBounds, iconBounds;
	private Paint textPaint;
	private String label;
	PointF center;
	float radius;
	/**
	 * Release speed above which search opens; it is set to 1200 times the display density at each
	 * new drag.
	 */
	private float velocityLimit = 1000f;
	private PullListener listener;
	private float touchStartY;
	/**
	 * -1 marks that the release animation has not yet stamped its start time.
	 */
	private long animStartTime = -1;
	private long animDuration = 300;
	private boolean pastThreshold, animating;
	private float animStartDistance;

	private Launcher launcher;
	/**
	 * Vertical shift of the oval's clip edge: -center.y with no pull, rising to 0 at full pull.
	 */
	float offsetY;
	private RectF circleBounds = new RectF();
	private float textY;
    private float textOffsetX;

	public PullToSearchEffect(Launcher launcher){
		this.launcher = launcher;
		circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		circlePaint.setColor(Color.WHITE);
		circlePaint.setStyle(Paint.Style.FILL);
		center = new PointF();
		textPaint = new Paint();
		textPaint.setColor(0xff858585);

		textPaint.setTextAlign(Paint.Align.CENTER);
        Resources res = launcher.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
		textPaint.setTextSize(16 * dm.density);
        label = launcher.getString(R.string.d_);

        icon = launcher.getResources().getDrawable(R.drawable.c9);
        icon.setColorFilter(0xff858585, PorterDuff.Mode.SRC_IN);

		textBounds = new Rect();
		textPaint.getTextBounds(label, 0, label.length(), textBounds);
		// The icon is a square as tall as the text's ascent above the baseline; textBounds.top is
		// negative, hence the negation.
		iconBounds = new Rect(0, 0, -textBounds.top, -textBounds.top);

        textOffsetX = iconBounds.width() / 2f + (textBounds.height() / 8f);

        dm = launcher.getResources().getDisplayMetrics();
        float dpHeight = ScreenMetrics.getScreenHeight(launcher);
		float dpWidth = ScreenMetrics.getScreenWidth(launcher);
		// The radius is half the smaller screen side in dp, capped at 400 dp, enlarged 2% and
		// converted back to pixels. For example, a 360 dp wide phone gives 360 * 1.02 / 2 = 183.6
		// dp.
		float dp = Math.min(dpHeight, dpWidth) / dm.density;
		dp = dp >= 400 ? 400 : dp;
		radius = dp * 1.02f * dm.density / 2; // radius enlarged by 2%
	}

	/**
	 * Clamps the pull to 0..0.8 radius and maps it to t in 0..1. The oval's half-height equals the
	 * clamped offset, and its alpha is 1 - (1 - t)^2. Text and icon stay hidden until t passes
	 * 0.5, while the given view fades out by t = 0.5. For example, t = 0.75 gives ty = 0.5, text
	 * alpha (1 - 0.25) * 255 = 191, and view alpha 0.
	 */
	private void applyPull(float width, float offset, View mRootView) {
		float f = radius * 0.8f;
		offset = Math.min(Math.max(offset, 0), f);
		float t = offset / f;
		float rev = (1 - t) * (1 - t);
		offsetY = -center.y * (1 - t) * (1 - t);
		float clipY = center.y + offsetY;
		circleBounds.set(center.x - radius, clipY - offset, center.x + radius, clipY + offset);
		circlePaint.setAlpha((int) ((1 - rev) * 255));

		float ty = Math.max(2 * t - 1, 0);
		int a = (int) ((1 - (1 - ty) * (1 - ty)) * 255);
		textPaint.setAlpha(a);
        icon.setAlpha(a);
		textY = clipY + f / 2;

		float size = iconBounds.width();
		// Places the icon left of the label, whose centre is shifted right by textOffsetX, with a
		// small gap and its bottom edge on the text baseline.
		iconBounds.offsetTo((int) ((center.x + textOffsetX) - textBounds.width() * 1.1f / 2 - textBounds.height()/4f - size), (int) (textY - size));

		if (mRootView != null && mRootView.getVisibility() == View.VISIBLE) {
			float ta = Math.max(1 - t / 0.5f, 0);
			mRootView.setAlpha(ta * ta);
		}
	}

	/**
	 * Eases the oval back from its release distance to zero over animDuration ms using (1 -
	 * elapsed)^2. When the animation completes, it dismisses the search popup.
	 */
	private void advanceAnimation(View mRootView, View mBaseView) {
		if (animating) {
			long time = System.currentTimeMillis();
			// The start time is taken on the first frame after release rather than at release
			// itself.
			if (animStartTime == -1) {
				animStartTime = time;
			}
			float elapsed = (time - animStartTime) * 1f / animDuration;
			// Clamping elapsed to 1 makes the final frame draw the fully collapsed state.
			if (elapsed >= 1) {
				animating = false;
				resetAnimTime();
				SearchPopupManager.dismissPopup(true, true);
				elapsed = 1;
			}
			float t = 1 - elapsed;
			float rev = t * t;
			applyPull(mRootView.getWidth(), rev * animStartDistance, mBaseView);
			mRootView.invalidate();
		}
	}

	private void beginRelease() {
		if (state != FINISHED && state != INACTIVE){
			animating = true;
			// The collapse starts from the distance between the anchor point center.y and the
			// oval's bottom.
			animStartDistance = circleBounds.bottom - center.y;
		}
	}

	private void resetAnimTime() {
		animStartTime = -1;
	}

	private void notifyListener() {
		if (listener != null) listener.onPullFinished();
	}

	/**
	 * While FINISHED, further moves are ignored. The first move of a gesture anchors touchStartY
	 * and centres the oval horizontally at the top inset, or at 0 on large screens. Search opens
	 * when the drag exceeds 1.5 times the travel limit (0.8 radius) or 70% of the view height. For
	 * example, a 180 px radius opens at 216 px.
	 */
	public void onPull(float width, float y, View mBaseView, View mRootView) {
		if (state > DRAGGING) {
			return;
		}
		if (state == INACTIVE) {
			state = DRAGGING;
			touchStartY = y;
			float toolbarHeight = LauncherPreferences.isLargeScreen() ? 0 : LayoutUtils.getTopInset(mBaseView.getContext());
			center.set(ScreenMetrics.getScreenWidth(mBaseView.getContext()) / 2, toolbarHeight);
			Resources res = mBaseView.getResources();
			DisplayMetrics dm = res.getDisplayMetrics();
			velocityLimit = 1200f * dm.density;
			animating = false;
			resetAnimTime();
		}
		if (listener == null) {
			SearchPopupManager.showSearchWidget(launcher, this);
		}
		applyPull(mBaseView.getWidth(), y - touchStartY, mRootView);
		mBaseView.invalidate();
		float f = radius * 0.8f;
		// Remembered so onRelease can open search after a drag past 90% of the travel limit.
		pastThreshold = (y - touchStartY) > 0.9f * f;
		// Trigger finish if the user's finger is below a certain threshold
		if (y - touchStartY > 1.5f * f || y - touchStartY > mBaseView.getHeight() * 0.7f) {
			state = FINISHED;
			notifyListener();
		}
	}

	/**
	 * Draws only while dragging or animating back. Inside a clip from the oval's top edge to
	 * center.y + radius, it draws the oval, plus the label and icon once the baseline is above the
	 * oval's bottom. The band above the top edge is filled with the same paint so no gap shows
	 * above the oval. The translate pair offsets the drawing for the view's scroll.
	 */
	public void draw(Canvas canvas, View mBaseView, View mRootView) {
		if (state == DRAGGING || animating) {
			advanceAnimation(mBaseView, mRootView);
			canvas.translate(mBaseView.getScrollX(), mBaseView.getScrollY());
			int clipY = (int) (center.y + offsetY);
			canvas.save();
			canvas.clipRect(0, clipY, mBaseView.getWidth(), center.y + radius);
			canvas.drawOval(circleBounds, circlePaint);
			if (label != null && textY < circleBounds.bottom) {
                canvas.drawText(label, center.x + textOffsetX, textY, textPaint);
                icon.setBounds(iconBounds);
                icon.draw(canvas);
			}
			canvas.restore();

			if (clipY > 0) {
				canvas.save();
				canvas.clipRect(0, 0, mBaseView.getWidth(), clipY);
				canvas.drawPaint(circlePaint);
				canvas.restore();
			}
			canvas.translate(-mBaseView.getScrollX(), -mBaseView.getScrollY());
		}
	}

	/**
	 * Opens search when released past the threshold without an upward fling, or on a downward
	 * fling faster than velocityLimit. Otherwise it animates back and returns to INACTIVE.
	 */
	public void onRelease(Launcher launcher, int velocityY) {
		if (state == DRAGGING) {
			if ((pastThreshold && velocityY >= 0) || velocityY > velocityLimit) {
				state = FINISHED;
				notifyListener();
			} else {
				beginRelease();
				state = INACTIVE;
			}
		}
	}

	void setListener(PullListener listener) {
		this.listener = listener;
	}

	public boolean isActive() {
		return state > 0;
	}

	/**
	 * Stops the gesture and any release animation at once, without clearing the listener.
	 */
	public void cancel() {
		state = INACTIVE;
		animating = false;
	}

	/**
	 * Readies for a new gesture and drops the listener, so the next onPull shows the search widget
	 * again.
	 */
	void reset() {
		listener = null;
		state = INACTIVE;
		pastThreshold = false;
	}
}
