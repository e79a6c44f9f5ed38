package unnamed;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public abstract class TouchAwareWidget extends LinearLayout {
	
	private final boolean interactive;
	protected long lastSyncTime;
	FinishAwareHandler handler = new WidgetHandler(this);
	private View.OnClickListener internalClickListener = new ClickForwarder(this);
	int windowAttachCount;
	boolean longPressTriggered;
	private LongPressChecker longPressChecker;
	OnClickListener clickListener;
	private ShortcutItem3 widgetData;
	

	/**
	 * Set when this widget's own {@link #onTouchEvent(MotionEvent)} received
	 * {@link MotionEvent#ACTION_DOWN} during the current dispatch.
	 */
	private boolean pendingTouchDown;

	/**
	 * Whether the last {@link MotionEvent#ACTION_DOWN} was let through.
	 */
	private boolean touchAllowed;

	public TouchAwareWidget(Activity activity) {
		this(activity, null);
	}

	public TouchAwareWidget(Activity activity, AttributeSet attributeSet) {
		this(activity, attributeSet, false);
	}

	public TouchAwareWidget(Activity activity, AttributeSet set, boolean interactive) {
		super(activity, set);
		this.interactive = interactive;
		super.setOnClickListener(internalClickListener);
	}
	
	// Re-declared here so LongPressChecker, in this package, may read it.
	@Override
	protected int getWindowAttachCount() {
		return super.getWindowAttachCount();
	}

	private void beginLongPressCheck() {
	        this.longPressTriggered = false;
	        if (this.longPressChecker == null) {
	            this.longPressChecker = new LongPressChecker(this);
	        }
	        this.longPressChecker.recordWindowAttachCount();
	        postDelayed(this.longPressChecker, ViewConfiguration.getLongPressTimeout());
	    }
	
	
	 public void onPositionChanged(int cellX, int cellY) {
	    }

	    public void onViewAttached(View view) {
	    }

	
	public void setWidgetData(ShortcutItem3 widgetData) {
		this.widgetData = widgetData;
		this.lastSyncTime = widgetData.getId();
	}

	/**
	 * The launcher's name for {@link #setWidgetData(ShortcutItem3)}.
	 */
	public void bindItem(ShortcutItem3 item) {
		setWidgetData(item);
	}

	/**
	 * A tap on this widget's entry in the dock or in a folder, where the widget itself is not shown.
	 */
	public void launch(View view) {
		onViewAttached(view);
	}
	
	public Drawable getIcon(){
		return null;
	}
	
	/**
	 * The launcher starts a placed widget here; widgets written against the onShown/onHidden names
	 * get the same calls.
	 */
	public void setListening(boolean b) {
		onShown(b);
	}

	public void setPaused(boolean b) {
		onHidden(b);
	}

	public void onShown(boolean isInternal) {
	}

	public void onHidden(boolean isInternal) {
	}

	@Override
	public void cancelLongPress() {
	        super.cancelLongPress();
	        if (this.longPressChecker != null) {
	            removeCallbacks(this.longPressChecker);
	        }
	        this.longPressTriggered = false;
	    }


	public boolean canLongPress(){
		return false;
	}
	

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean dispatchResult = super.dispatchTouchEvent(event);
		boolean pendingTouchDown = this.pendingTouchDown;
		this.pendingTouchDown = false;
		if ((MotionEvent.ACTION_MASK & event.getAction()) == MotionEvent.ACTION_DOWN) {
			/* The gesture is let through unless the widget is tappable and
			 * the down event reached the widget itself rather than a child.
			 */
			touchAllowed = !isTappable() || !pendingTouchDown;
			if (!touchAllowed) {
				/* Cancel the event if it's not allowed */
				MotionEvent cancelEvent = MotionEvent.obtain(event);
				cancelEvent.setAction(3); /* 3 = ACTION_CANCEL */
				super.dispatchTouchEvent(cancelEvent);
				cancelEvent.recycle();
				return false;
			}
		}
		return dispatchResult;
	}
	
	public boolean isTouchLocked() {
        return false;
    }

	protected boolean isTappable() {
		return false;
	}
	
	public boolean isInteractive() {
        return interactive;
    }

	public abstract String getTitle();
	
	public abstract void onPause();

	public abstract void onResume();

	public abstract void onStop();

	/**
	 * The launcher is destroyed: the widget stops for good.
	 */
	public void onDestroy() {
		onStop();
	}

	/**
	 * The launcher drops this view (its item was removed, or the model reloads). Pending timers are
	 * cancelled and the widget stops; a removed item's data is let go as well.
	 */
	public void release(boolean removed) {
		handler.removeMessages(1);
		handler.removeMessages(2);
		cancelLongPress();
		onStop();
		if (removed) {
			widgetData = null;
		}
	}

	public void onPageStart() {
		onStart();
	}

	public void onPageEnd() {
		onDetach();
	}

	public void onStart() {
	}

	public void onDetach() {
	}
	
	public void scheduleIdleCheck() {
		if (shouldScheduleIdle()) {
			handler.removeMessages(1);
			handler.removeMessages(2);
			handler.sendEmptyMessageDelayed(1, 60000L);
		}
	}

	public void scheduleQuickCheck() {
		if (shouldScheduleQuick()) {
			handler.removeMessages(1);
			handler.removeMessages(2);
			handler.sendEmptyMessageDelayed(2, 400L);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (this.longPressTriggered) {
	            this.longPressTriggered = false;
	            return true;
	        }
		switch(ev.getAction()) {
	        	case MotionEvent.ACTION_DOWN: {
	        		beginLongPressCheck();
	                if (isTappable()) {
	                }
	                break;
	        	}
	        	case MotionEvent.ACTION_MOVE: {
	        		break;
	        	}
	        	case MotionEvent.ACTION_UP:
	        	case MotionEvent.ACTION_CANCEL: {
	        		this.longPressTriggered = false;
	        		if (this.longPressChecker != null) {
	        			this.removeCallbacks(this.longPressChecker);
	        		}
	        		break;
	        	}
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				this.pendingTouchDown = true;
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				float x = event.getX();
				float y = event.getY();
				if ((x < 0.0f) || (x > getWidth()) ||
					(y < 0.0f) || (y > getHeight())) {
					if (this.longPressChecker != null) {
						removeCallbacks(this.longPressChecker);
					}
				}
				break;
			}
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL: {
				this.longPressTriggered = false;
				if (this.longPressChecker != null) {
					removeCallbacks(this.longPressChecker);
				}
				break;
			}
		}
		return super.onTouchEvent(event);
	}

	protected boolean shouldScheduleIdle() {
		return false;
	}

	protected boolean shouldScheduleQuick() {
		return false;
	}
	
	protected void onIdleTimeout() {
	}
	
	/**
	 * Override the base class method to automatically cancel
	 * any pending long-clicks.
	 * @param disallowIntercept True if the parent must not intercept touch
	 *        events. False if the parent may intercept them again.
	 */
	@Override
	public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
		super.requestDisallowInterceptTouchEvent(disallowIntercept);
		cancelLongPress();
	}
	
	protected void onQuickTimeout() {
	}
	
	@Override
	public void setOnClickListener(OnClickListener l) {
		this.clickListener = l;
	}
	
	public ShortcutItem3 getWidgetData() {
		return widgetData;
	}

	public int getSpanX() {
		return 1;
	}

	public int getSpanY() {
		return 1;
	}

	public boolean isConfigurable() {
		return false;
	}

	/**
	 * Return true if the widget is not tappable, or if the last down event
	 * was let through by {@link #dispatchTouchEvent(MotionEvent)}.
	 */
	public boolean isReadyForTouch() {
		return !isTappable() || touchAllowed;
	}

}
