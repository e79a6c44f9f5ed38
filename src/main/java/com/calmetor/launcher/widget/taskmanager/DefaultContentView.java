/*
 * Holds a progress value that a spinner icon draws on a full-size label view that ignores touch,
 * with a lock that setHandler takes and reset releases. createIconDrawer must run before
 * setHandler or setDelay, because both use iconDrawer without a null check. While the view is
 * locked, startLoop and stopLoop do nothing and setDelay only moves the target. setHandler queues
 * message 100 on uiHandler. reset and flushBadgeCount send message 200 to the handler that
 * setHandler stored. The static accessors read and write private fields for code outside the
 * class.
 */
package com.calmetor.launcher.widget.taskmanager;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.calmetor.launcher.R;
import com.calmetor.launcher.main.ui.components.IconView;

import unnamed.Countable;
import unnamed.FeatureFlags;
import unnamed.FinishAwareHandler;
import unnamed.ScrollHandler;
import unnamed.SpinnerIndicator;
import unnamed.TaskManagerDrawable;
import unnamed.TickController;

public class DefaultContentView extends IconView implements TickController, Countable {
    /**
     * Static, so every instance shares it: once any instance receives setDelay, computeTarget in
     * all instances clamps to maxValue instead of taking 80 percent.
     */
    private static boolean maxValueKnown = false;
    private final Context context;
    private int iconSize;
    private TaskManagerDrawable iconDrawer;
    /**
     * Stays at -1 until setValue, startLoop or stopLoop stores a value; getCount returns it
     * unchanged.
     */
    private int progress = -1;
    private int maxValue;
    private int badgeCount = 0;
    private boolean dirty = false;
    private boolean locked = false;
    private FinishAwareHandler callbackHandler;
    private int pendingValue;
    private int targetValue;
    private int stepSize = 15;
    private int multiplier = 1;
    private boolean fastMode = false;
    public FinishAwareHandler uiHandler = new ScrollHandler(this);

    public DefaultContentView(Context context, AttributeSet attr) {
        super(context, attr);
        setTouchEnabled(false);
        this.context = context;
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        updateLabel(false);
        setDrawingCacheEnabled(true);
    }


    /**
     * The static setters below return the value they stored.
     */
    public static int storeProgress(DefaultContentView view, int value) {
        view.progress = value;
        return value;
    }

    public static Context getHostContext(DefaultContentView view) {
        return view.context;
    }

    public static boolean setDirty(DefaultContentView view, boolean value) {
        view.dirty = value;
        return value;
    }

    public static int setBadgeCount(DefaultContentView view, int value) {
        view.badgeCount = value;
        return value;
    }

    public static boolean isDirty(DefaultContentView view) {
        return view.dirty;
    }

    public static boolean setLocked(DefaultContentView view, boolean value) {
        view.locked = value;
        return value;
    }

    public static int getProgress(DefaultContentView view) {
        return view.progress;
    }

    public static int getMultiplier(DefaultContentView view) {
        return view.multiplier;
    }

    public static int getStepSize(DefaultContentView view) {
        return view.stepSize;
    }

    public static int getTargetValue(DefaultContentView view) {
        return view.targetValue;
    }

    public static int getPendingValue(DefaultContentView view) {
        return view.pendingValue;
    }

    public static TaskManagerDrawable getIconDrawer(DefaultContentView view) {
        return view.iconDrawer;
    }

    public static void refreshView(DefaultContentView view) {
        view.refreshDrawingCache();
    }

    public static boolean isLocked(DefaultContentView view) {
        return view.locked;
    }

    public static FinishAwareHandler getListener(DefaultContentView view) {
        return view.callbackHandler;
    }

    /**
     * Invalidates so the view redraws. When the feature flag says so, it also drops the drawing
     * cache so the next draw rebuilds it.
     */
    private void refreshDrawingCache() {
        invalidate();
        if (FeatureFlags.shouldDestroyDrawingCache()) {
            destroyDrawingCache();
        }

    }

    /**
     * Before any setDelay, the target is 80 percent of progress, truncated: 57 gives 45.
     * Afterwards it is progress capped at maxValue: progress 120 with maxValue 100 gives 100.
     */
    private int computeTarget() {
        if (maxValueKnown) {
            return this.progress > this.maxValue ? this.maxValue : this.progress;
        } else {
            return (int) ((double) this.progress * 0.8);
        }
    }

    @Override
    public void setHandler(FinishAwareHandler handler) {
        // Ignored while already locked or while the drawer reports itself disabled, so a second
        // call before reset keeps the first handler.
        if (!this.locked) {
            if (this.iconDrawer.isEnabled()) {
                this.pendingValue = this.progress;
                if (this.fastMode) {
                    // In fast mode the step shrinks and the multiplier grows with the snapshot: 75
                    // gives step 5 and multiplier 2, 65 gives 10 and 2, 55 gives 10 and 1, and 40
                    // gives 15 and 1.
                    this.stepSize = this.pendingValue > 70 ? 5 : (this.pendingValue > 50 ? 10 : 15);
                    this.multiplier = this.pendingValue > 60 ? 2 : 1;
                } else {
                    this.stepSize = 15;
                    this.multiplier = 1;
                }

                this.callbackHandler = handler;
                this.locked = true;
                this.dirty = false;
                this.uiHandler.sendEmptyMessage(100);
                // The target reaches the drawer through onSlotRemoved; progress itself is left
                // unchanged here.
                this.targetValue = this.computeTarget();
                this.iconDrawer.onSlotRemoved(this.targetValue);
            }
        }
    }

    @Override
    public void startLoop(int value) {
        // Only while unlocked: progress and target both jump to value, and the view redraws at
        // once.
        if (!this.locked) {
            this.targetValue = value;
            this.locked = false;
            this.dirty = false;
            this.progress = value;
            this.refreshDrawingCache();
        }
    }

    @Override
    public void stopLoop() {
        // Only while unlocked: progress snaps to computeTarget, so before any setDelay it drops to
        // 80 percent of its current value.
        if (!this.locked) {
            this.targetValue = this.computeTarget();
            this.locked = false;
            this.dirty = false;
            this.progress = this.targetValue;
            this.refreshDrawingCache();
        }
    }

    @Override
    public void setDelay(int value) {
        // maxValue is always recorded. While locked only the target moves; otherwise startLoop
        // also sets progress. The drawer is told whether the view was unlocked.
        this.maxValue = value;
        if (this.locked) {
            this.targetValue = value;
        } else {
            this.startLoop(value);
        }

        this.iconDrawer.onStateChange(value, !this.locked);
        if (!maxValueKnown) {
            maxValueKnown = true;
        }
    }

    public void setValue(int value) {
        this.progress = value;
        this.refreshDrawingCache();
    }

    public void updateLabel(boolean empty) {
        if (empty) {
            this.setText("");
        } else {
            this.setText(R.string.a7);
        }
    }

    public void createIconDrawer() {
        this.iconDrawer = new SpinnerIndicator(this.context, this);
        this.iconDrawer.setFixedSize(this.iconSize);
        this.setIcon(this.iconDrawer);
    }

    /**
     * Releases the lock, pushes the last target to the drawer, redraws, then queues message 200
     * with no arguments on the stored handler, if setHandler ever supplied one.
     */
    public void reset() {
        this.locked = false;
        this.dirty = false;
        if (this.iconDrawer != null) {
            this.iconDrawer.onStateChange(this.targetValue, true);
        }

        this.refreshDrawingCache();
        if (this.callbackHandler != null) {
            this.callbackHandler.sendEmptyMessage(200);
        }

    }

    public void flushBadgeCount() {
        if (this.callbackHandler != null) {
            // Message 200 carries the accumulated count in arg1. The count resets to zero even
            // without a handler, so in that case it is dropped.
            Message.obtain(this.callbackHandler, 200, this.badgeCount, 0).sendToTarget();
        }

        this.badgeCount = 0;
    }

    @Override
    public int getCount() {
        return this.progress;
    }

    @Override
    public boolean isInteractive() {
        return true;
    }

    public void setFastMode(boolean fastMode) {
        this.fastMode = fastMode;
    }

    /**
     * May run before createIconDrawer; the size is kept and applied when the drawer is built.
     */
    public void setSize(int size) {
        this.iconSize = size;
        if (this.iconDrawer != null) {
            this.iconDrawer.setFixedSize(this.iconSize);
        }

    }
}
