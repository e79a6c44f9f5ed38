/*
 * Auto-scrolls an IntegrateFolderPage's grid during a drag, driven by handler messages.
 * startScrollUp and startScrollDown post message 0 or 1; each handled message moves the grid
 * vertically by the current speed and reposts after 17 ms while the grid can still move that way
 * and the scroller is not stopped. The speed starts at 1 px and grows by 1 per step to a 5 dp cap.
 * The static check methods expose whether the grid can still scroll either way.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.calmetor.launcher.features.folder.IntegrateFolderPage;

public class FolderScroller extends FinishAwareHandler {

	final IntegrateFolderPage page;
	
	// 0 scrolls up, 1 scrolls down, 2 is stopped; also used as the message id
	int state;
	int speed;
	int maxSpeed;
	private int scrollX;
	private int scrollY;
	
	public FolderScroller( IntegrateFolderPage folder)
    {
		page = folder;
	    state = 2;
		speed = 1;
	    maxSpeed = DensityUtils.dpToPx(getHostContext(), 5F);
    }

	public static boolean checkCanScrollDown( FolderScroller scroller) {
		return scroller.canScrollDown();
	}
	
	public static boolean checkCanScrollUp( FolderScroller scroller) {
		return scroller.canScrollUp();
	}

	/**
	 * Up is possible whenever the grid is scrolled at all.
	 */
	private boolean canScrollUp() {
		return IntegrateFolderPage.getGridView(page).getScrollY() > 0;
	}

	/**
	 * A last bottom of 900 with scrollY 300 and height 500 leaves 600 > 500, so down scrolling is
	 * still possible.
	 */
	private boolean canScrollDown() {
		return IntegrateFolderPage.getGridView(page).getGridViews().get(
                IntegrateFolderPage.getGridView(page).getGridViews().size() - 1).getBottom()
                            - IntegrateFolderPage.getGridView(page).getScrollY() > IntegrateFolderPage.getGridView(page).getHeight();
	}

	@Override
	protected Context getHostContext() {
		return page.getContext();
	}

	public void startScrollUp(int x, int y)
    {
        scrollX = x;
        scrollY = y;
        // A repeated call in the current direction only updates the pointer, keeping the speed
        // ramp going.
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

    public boolean isStopped()
    {
        return state == 2;
    }

	@Override
	public void handleMessage(Message msg) {
		// Dropping pending copies of this id keeps one step chain per direction.
		removeMessages(msg.what);
        int scrollDelta = speed;
        if(speed >= maxSpeed)
            speed = maxSpeed;
        else
            speed++;
        boolean scrolled = false;
        if(msg.what == 0 && canScrollUp()) {
            scrolled = true;
            IntegrateFolderPage.getGridView(page).smoothScrollBy(0, -scrollDelta);
        } else if(msg.what == 1 && canScrollDown()) {
            scrolled = true;
            IntegrateFolderPage.getGridView(page).smoothScrollBy(0, scrollDelta);
        }
        // A stopped scroller, or a grid that could not move, posts nothing further.
        if (state != 2 && scrolled) {
            sendEmptyMessageDelayed(state, 17L);
        }
	}
}
