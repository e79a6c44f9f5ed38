/*
 * Home-screen widget for the memory booster, pairing a TaskManagerPresenter that draws it with a
 * TaskManagerController that tracks memory. The inactive flag guards startMonitoring and
 * stopMonitoring, so repeated lifecycle calls register only once. Clicks request a flash, touches
 * play a press scale animation, and quick checks may pulse the widget when memory is low. The
 * scheduler's quick and idle hooks start and stop the controller's poll.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;

import com.calmetor.launcher.R;
import com.calmetor.launcher.main.ui.components.IconView;
import com.calmetor.launcher.widget.taskmanager.DefaultContentView;

public class TaskManagerView extends TouchAwareWidget implements BoostHost, View.OnClickListener, View.OnLongClickListener {
    private TaskManagerPresenter content;
    private TaskManagerController controller;
    /**
     * True until startMonitoring runs; stopMonitoring, setPaused and the pause path set it back.
     */
    boolean inactive = true;
    private long lastPulseTime;
    private boolean longPressed = false;
    private boolean pressed = false;

    public TaskManagerView(Activity activity) {
        super(activity);
        content = new TaskManagerPresenter(activity);
        controller = new TaskManagerController(activity, this, this);
    }

    private void startMonitoring() {
        if (inactive) {
            inactive = false;
            controller.register();
            controller.refreshMemory();
        }

    }

    private void maybePulse() {
        if (!AnimFlags.killFinished) {
            // Holds available divided by total; for example, 300 of 4,000 gives 0.075, which is
            // under 0.1, so a pulse is considered.
            float usageRatio = (float) this.controller.getAvailableMemory() * 1.0F / (float) this.controller.getTotalMemory();
            if (usageRatio <= 0.1F) {
                long now = System.currentTimeMillis();
                // pulse at most once every 8 hours, and not within 8 hours of the last clear
                if (now - RecentClearUtils.getRecentClearTime(this.getContext()) > 28800000L && now - this.lastPulseTime > 28800000L) {
                    this.lastPulseTime = now;
                    Animation animation = new PulseAnimation(this);
                    animation.setDuration(500L);
                    // A repeat count of 2 gives three 500 ms passes.
                    animation.setRepeatCount(2);
                    animation.setInterpolator(new PulseInterpolator(this));
                    this.startAnimation(animation);
                }
            }
        }

    }

    private void updateContent(TaskManagerPresenter presenter) {
        // The display mode is the percent in use; for example, 1,000 available of 4,000 gives 75.
        content.setDisplayMode((int) (100.0D - controller.getAvailableMemory() * 100.0D / controller.getTotalMemory()));
        content.setClickListener(this);
    }

    /**
     * A release animates back only after a press that no long press consumed; a long press eats
     * the release and clears its flag.
     */
    private void animatePress(boolean press) {
        if (press) {
            pressed = true;
        } else if (!pressed || longPressed) {
            longPressed = false;
            return;
        }

        pressed = press;
        clearAnimation();
        startAnimation(PressScaleAnimation.get(press));
    }

    private boolean refreshContent() {
        View view = content.createView();
        // Replaces any previous child with the freshly built view before applying the memory
        // state.
        removeAllViews();
        addView(view);
        updateContent(content);
        return true;
    }

    private void stopMonitoring() {
        if (!inactive) {
            inactive = true;
            // content is null after onStop, so the refresh is skipped then.
            if (content != null) {
                content.refresh();
            }

            controller.unregister();
            controller.cancelPoll();
        }

    }

    @Override
    public int getPosition() {
        return ((ListItem) getTag()).screen;
    }

    @Override
    public void update(long used, long available) {
    }

    public void setItemInfo(ClickCallback clickCallback) {
        if (content != null) {
            content.setTheme(clickCallback);
        }

    }

    @Override
    public void setWidgetData(ShortcutItem3 shortcutItem3) {
        super.setWidgetData(shortcutItem3);
        refreshContent();
    }

    public void setContentVisible(boolean visible) {
        if (content != null) {
            content.setCompact(visible);
        }

    }

    @Override
    public boolean isItemVisible(int screen) {
        ListItem item = (ListItem) getTag();
        // A screen of -1, a missing tag or a different screen counts as true, and the controller
        // then stops this widget's flash.
        return screen == -1 || item == null || screen != item.screen;
    }

    @Override
    public Drawable getIcon() {
        DefaultContentView contentView = content.getContentView();
        return contentView == null ? null : DefaultContentView.getIconDrawer(contentView);
    }

    @Override
    public void setListening(boolean listening) {
        setOnClickListener(this);
        startMonitoring();
    }

    @Override
    public TickController getController() {
        return content;
    }

    @Override
    public void setPaused(boolean paused) {
        // Unlike stopMonitoring, this runs whatever the flag's value and skips content.refresh;
        // setting inactive lets the next resume register again.
        controller.unregister();
        controller.cancelPoll();
        inactive = true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean handled = super.dispatchTouchEvent(event);
        if (handled) {
            // The mask strips the pointer index, so multi-touch actions match these cases.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    if (IconView.pressFeedbackEnabled) {
                        this.animatePress(true);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    this.cancelLongPress();
                    if (IconView.pressFeedbackEnabled) {
                        this.animatePress(false);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    this.cancelLongPress();
                    // A cancel also clears the long-press flag, so the next release behaves
                    // normally.
                    this.longPressed = false;
                    this.clearAnimation();
            }
        }

        return handled;
    }

    @Override
    protected boolean isTappable() {
        return true;
    }

    @Override
    public String getTitle() {
        return this.getContext().getString(R.string.a7);
    }

    @Override
    public int getSpanX() {
        return 1;
    }

    @Override
    public int getSpanY() {
        return 1;
    }

    @Override
    public void onPause() {
        stopMonitoring();
    }

    @Override
    public void onResume() {
        startMonitoring();
    }

    @Override
    public void onStop() {
        controller.unregister();
        controller.cancelPoll();
        // After this, getController returns null, and the controller's null checks skip the tick
        // controller.
        content = null;
    }

    @Override
    public void onPageStart() {
    }

    @Override
    public void onPageEnd() {
    }

    @Override
    public void scheduleQuickCheck() {
        super.scheduleQuickCheck();
        this.maybePulse();
    }

    @Override
    public void reset() {
        controller.refreshMemory();
        destroyDrawingCache();
        invalidate();
    }

    @Override
    public void onClick(View v) {
        Analytics.logEvent(this.mContext, "TaskManagerClick");
        controller.requestFlash();
    }

    @Override
    public boolean onLongClick(View v) {
        return this.performLongClick();
    }

    @Override
    protected boolean shouldScheduleIdle() {
        controller.cancelPoll();
        return super.shouldScheduleIdle();
    }

    @Override
    public boolean isActive() {
        return inactive;
    }

    @Override
    public boolean performLongClick() {
        // The flag is set before the superclass call, so the following release skips the
        // press-back animation.
        longPressed = true;
        clearAnimation();
        return super.performLongClick();
    }

    @Override
    protected boolean shouldScheduleQuick() {
        // The quick schedule starts the memory poll, and the idle one at shouldScheduleIdle
        // cancels it.
        controller.scheduleNextPoll();
        return super.shouldScheduleQuick();
    }
}
