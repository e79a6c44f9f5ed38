/*
 * Auto-scrolls a folder's grid while an item is dragged near its edges, using handler messages as
 * a timer. startScrollUp and startScrollDown record the pointer and post message 0 or 1; each
 * handled message scrolls the grid by the current speed and reposts itself after 17 ms while the
 * grid can still move and the scroller is not stopped. The speed starts at 1 px and grows by 1 per
 * step up to 5 dp. As a scroll listener it keeps the list's scroll state and, during a valid drag,
 * moves the dragged item to the last recorded pointer as the list moves.
 */
package unnamed;

import android.content.Context;
import android.os.Message;
import android.widget.AbsListView;

import com.calmetor.launcher.features.folder.UserFolder;

public class FolderAutoScroller extends FinishAwareHandler implements AbsListView.OnScrollListener {

	final UserFolder folder;
	/**
	 * Last value passed to onScrollStateChanged; it starts at 0, which equals SCROLL_STATE_IDLE.
	 */
	int scrollState;
	// 0 scrolls up, 1 scrolls down, 2 is stopped; also used as the message id
	int state;
	/**
	 * Pixels moved by the next step; reset to 1 whenever the direction changes or scrolling stops.
	 */
	int speed;
	int maxSpeed;
	/**
	 * Pointer position from the last start call, replayed to the reorder helper in onScroll.
	 */
	private int scrollX;
	private int scrollY;
	
	public FolderAutoScroller( UserFolder userfolder)
    {
	    folder = userfolder;
	    state = 2;
        speed = 1;
	    maxSpeed = DensityUtils.dpToPx(getHostContext(), 5F);
    }

	@Override
	protected Context getHostContext() {
		return folder.getContext();
	}

	public void startScrollUp(int x, int y)
    {
        scrollX = x;
        scrollY = y;
        // A repeated call in the same direction only updates the pointer, so the speed ramp
        // carries on instead of restarting.
        if(state != 0)
        {
            state = 0;
            speed = 1;
            removeMessages(1);
            removeMessages(2);
            sendEmptyMessage(0);
        }
    }

    public void stop()
    {
        // Only pending 0 and 1 messages are removed; a step already running sees state 2 and does
        // not repost.
        if(state != 2)
        {
            state = 2;
            speed = 1;
            removeMessages(0);
            removeMessages(1);
        }
    }

	public void startScrollDown(int x, int y)
    {
        scrollX = x;
        scrollY = y;
        if(state != 1)
        {
        	state = 1;
            speed = 1;
            removeMessages(0);
            removeMessages(2);
            sendEmptyMessage(1);
        }
    }

    public boolean isIdle()
    {
        // Idle needs both: no auto-scroll requested and the list itself at rest.
        return state == 2 && scrollState == SCROLL_STATE_IDLE;
    }

    /**
     * Drops pending messages without touching state or speed, so isIdle can still return false
     * afterward.
     */
    public void cancelScroll()
    {
        removeMessages(1);
        removeMessages(2);
        removeMessages(0);
    }

	@Override
	public void handleMessage(Message msg) {
		// Removing pending copies of this id keeps a single step chain per direction.
		removeMessages(msg.what);
        // Each step uses the speed from before it is raised: where 5 dp is 10 px, steps move 1, 2,
        // ..., 10, then 10 each time.
        int scrollDelta = speed;
        if(speed >= maxSpeed)
            speed = maxSpeed;
        else
            speed++;
        boolean scrolled = false;
        if(msg.what == 0)
        {
            // Up is possible while the first visible position is past the first row, or the first
            // child's top is above the top padding.
            if(UserFolder.getGridView(folder).getFirstVisiblePosition() >= UserFolder.getColumnsOf(folder) || 
            		UserFolder.getGridView(folder).getChildAt(0).getTop() < UserFolder.getGridView(folder).getPaddingTop())
            {
                scrolled = true;
                UserFolder.getGridView(folder).smoothScrollBy(-scrollDelta, 17);
            }
        } else
        if(msg.what == 1)
        {
        	// extraSpace is the size of the last row: 10 items in 4 columns give 2, so down
        	// scrolling continues until position 8 is visible; 8 items give the full 4. It also
        	// continues while the last child's bottom is below the bottom padding edge.
        	int extraSpace = UserFolder.getGridView(folder).getCount() % UserFolder.getColumnsOf(folder) == 0 ? UserFolder.getColumnsOf(folder) :
        		UserFolder.getGridView(folder).getCount() % UserFolder.getColumnsOf(folder);
            if(UserFolder.getGridView(folder).getLastVisiblePosition() < UserFolder.getGridView(folder).getCount() - extraSpace || 
            		UserFolder.getGridView(folder).getChildAt(UserFolder.getGridView(folder).getChildCount() - 1).getBottom()
                            > UserFolder.getGridView(folder).getHeight() - UserFolder.getGridView(folder).getPaddingBottom()) {
                scrolled = true;
                UserFolder.getGridView(folder).smoothScrollBy(scrollDelta, 17);
            }
        }
        // The chain ends once the grid cannot move or state is 2.
        if(scrolled && state != 2) {
            sendEmptyMessageDelayed(state, 17L);
        }
	}

	@Override
	public void onScroll( AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// onScroll calls made while the list is idle do not move the dragged item.
		if (folder.reorderHelper.isValidDrag() && scrollState != SCROLL_STATE_IDLE) {
			folder.reorderHelper.moveTo(scrollX, scrollY);
		}
	}

	@Override
	public void onScrollStateChanged( AbsListView view, int scrollState) {
        this.scrollState = scrollState;
	}

}
