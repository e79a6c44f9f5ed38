/*
 * Animates a DefaultContentView's progress through repeated message 100 on the view's uiHandler.
 * While not dirty, progress counts down by the multiplier to zero, then the dirty flag flips and
 * it counts up to the target value. At the target, the lock clears, the badge is set and the icon
 * drawer is told. Each step redraws the view; while the touch, pause or lock flags block
 * animation, the step is retried after 200 ms.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.calmetor.launcher.widget.taskmanager.DefaultContentView;

public class ScrollHandler extends FinishAwareHandler {

    final DefaultContentView contentView;

    public ScrollHandler(DefaultContentView view) {
        super();
        contentView = view;
    }

    /**
     * Returns the content view's host context for the base handler.
     */
    @Override
    protected Context getHostContext() {
        return DefaultContentView.getHostContext(contentView);
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 100: {
                if (!AnimFlags.isTouching && !AnimFlags.paused && !AnimFlags.locked) {
                    if (!DefaultContentView.isDirty(contentView)) {
                        // Down phase: for example, progress 7 with multiplier 3 goes to 4, then 1,
                        // then -2, which is clamped to 0 and flips to the up phase.
                        DefaultContentView.storeProgress(contentView, DefaultContentView.getProgress(contentView) - DefaultContentView.getMultiplier(contentView));
                        if (DefaultContentView.getProgress(contentView) < 0) {
                            DefaultContentView.storeProgress(contentView, 0);
                        }
                        if (DefaultContentView.getProgress(contentView) <= 0) {
                            DefaultContentView.setDirty(contentView, true);
                        }
                        // Each step reschedules itself after the view's step size, in
                        // milliseconds.
                        contentView.uiHandler.sendEmptyMessageDelayed(100, DefaultContentView.getStepSize(contentView));
                    } else {
                        DefaultContentView.storeProgress(contentView, DefaultContentView.getProgress(contentView) + DefaultContentView.getMultiplier(contentView));
                        if (DefaultContentView.getProgress(contentView) > DefaultContentView.getTargetValue(contentView)) {
                            DefaultContentView.storeProgress(contentView, DefaultContentView.getTargetValue(contentView));
                        }

                        if (DefaultContentView.getProgress(contentView) >= DefaultContentView.getTargetValue(contentView)) {
                            DefaultContentView.setLocked(contentView, false);
                            // The badge gets the amount by which the pending value exceeds the
                            // target; a SpinnerIndicator drawer is not flushed here.
                            DefaultContentView.setBadgeCount(contentView, DefaultContentView.getPendingValue(contentView) - DefaultContentView.getTargetValue(contentView));
                            if (!(DefaultContentView.getIconDrawer(contentView) instanceof SpinnerIndicator)) {
                                contentView.flushBadgeCount();
                            }

                            // Stops the loop and reports the target to the icon drawer, if there
                            // is one.
                            contentView.uiHandler.removeMessages(100);
                            if (DefaultContentView.getIconDrawer(contentView) != null) {
                                DefaultContentView.getIconDrawer(contentView).onSlotChanged(DefaultContentView.getTargetValue(contentView));
                            }
                        } else {
                            contentView.uiHandler.sendEmptyMessageDelayed(100, DefaultContentView.getStepSize(contentView));
                        }
                    }

                    if (DefaultContentView.getIconDrawer(contentView) != null) {
                        DefaultContentView.getIconDrawer(contentView).invalidateSelf();
                    }
                    DefaultContentView.refreshView(contentView);
                    // Once unlocked, the loop ends and the listener, if set, gets message 201; the
                    // base handler is skipped.
                    if (!DefaultContentView.isLocked(contentView)) {
                        contentView.uiHandler.removeMessages(100);
                        if (DefaultContentView.getListener(contentView) != null) {
                            DefaultContentView.getListener(contentView).sendEmptyMessage(201);
                        }
                        return;
                    }
                    break;
                }
                // Animations are currently blocked, retry shortly
                contentView.uiHandler.sendEmptyMessageDelayed(100, 200L);
                return;
            }
            default:
                break;
        }

        // Other messages, and steps that leave the view locked, fall through to
        // FinishAwareHandler.
        super.handleMessage(message);
    }
}
