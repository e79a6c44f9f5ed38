/*
 * Adapts a folder's grid view to DragSortController by mapping between adapter positions, child
 * views and screen coordinates. A child's index is its adapter position minus the first visible
 * position. Coordinates come from the folder's grid origin, icon size and spacing, shifted by the
 * first child's top to account for a partly scrolled row. When a drag ends the item view and
 * adapter are refreshed, and each swap is written to the folder info through setSize.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.calmetor.launcher.features.folder.UserFolder;

public class FolderListDragHelper extends DragSortController {
	
	final UserFolder folder;
	
	public FolderListDragHelper( UserFolder userfolder)
    {
        folder = userfolder;
    }

    /**
     * Top of the first visible child, or 0 when the grid has no children; it drops below 0 as the
     * first row scrolls up past the grid top.
     */
    private int isAtLast()
    {
        View view = UserFolder.getGridView(folder).getChildAt(0);
        return view != null ? view.getTop() : 0;
    }
    
	@Override
	public int getPositionOf( View view)
    {
        // Only visible children are searched, so a view that is not currently a child gives -1.
        int offset = UserFolder.getGridView(folder).getFirstVisiblePosition();
        int childCount = UserFolder.getGridView(folder).getChildCount();
        Integer integer = Integer.valueOf(-1);
        for(int i = 0; i < childCount; i++)
        {
        	if(UserFolder.getGridView(folder).getChildAt(i) == view) {
        		integer = Integer.valueOf(i + offset);
        		return integer;
        	}
        }
        return integer;
    }

    @Override
    public void onDragEnd()
    {
        if(folder.getItemView() != null)
            folder.getItemView().invalidate();
        UserFolder.getAdapter(folder).notifyDataSetChanged();
    }

    @Override
    public void onSwapped(int oldPosition, int newPosition)
    {
        // Negative targets are clamped to 0 before the folder info is updated.
        if(newPosition < 0)
            newPosition = 0;
        UserFolder.getFolderInfoOf(folder).setSize(getContext(), oldPosition, newPosition);
    }

    @Override
    public boolean isValidPosition(int position)
    {
        // Only the upper bound is checked here.
        return position <= getLastPosition();
    }

    @Override
    public int getLastPosition()
    {
    	// A footer is excluded from the last position: 12 items plus a footer give a count of 13
    	// and a last position of 11.
    	if (!UserFolder.getAdapter(folder).hasFooter()) {
    		return UserFolder.getGridView(folder).getCount() - 1;
    	} else {
            return UserFolder.getGridView(folder).getCount() - 2;
    	}
    }

    @Override
    public Integer pickPosition(int x, int y)
    {
        Integer position;
        // Any nonzero drag region yields null instead of a position.
        if(UserFolder.getDragRegionOf(folder) != 0){
            position = null;
        } else {
	        // Integer division by the cell pitch picks the row: with icon height 100, row gap 20,
	        // grid top 50 and a first child top of -30, y = 200 gives (200 + 30 - 50) / 120 = 1.
	        // Position is then row times columns plus column plus the first visible position.
	        int row = (y - isAtLast() - UserFolder.getGridTop(folder)) /
	                (UserFolder.getIconHeight(folder) + UserFolder.getRowGap(folder));
	        int column = (x - UserFolder.getGridLeft(folder)) /
	                (UserFolder.getIconWidth(folder) + UserFolder.getHorizontalSpacing(folder));
	        position = Integer.valueOf(row * UserFolder.getColumnCountOf(folder)
	        		+ column + UserFolder.getGridView(folder).getFirstVisiblePosition());
        }
        return position;
    }

	@Override
	public int[] getTopLeft(int position) {
		// Column comes from position % columns and the row is counted from the first visible
		// position: with 4 columns, position 6 and first visible 0, that is column 2, row 1.
		return new int[] {
				UserFolder.getGridLeft(folder) + position % UserFolder.getColumnsOf(folder) *
                (UserFolder.getIconWidth(folder) + UserFolder.getHorizontalSpacing(folder)),
				UserFolder.getGridTop(folder) + isAtLast() + 
				(position - UserFolder.getGridView(folder).getFirstVisiblePosition()) / UserFolder.getColumnsOf(folder) *
                (UserFolder.getIconHeight(folder) + UserFolder.getRowGap(folder))
        };
	}

    @Override
    public Context getContext()
    {
        return UserFolder.getLauncher(folder);
    }
    
	@Override
	public int[] getCenter( int position)
    {
        // Returns the same point as getTopLeft.
        return (new int[] {
            UserFolder.getGridLeft(folder) + position % UserFolder.getColumnsOf(folder) *
                    (UserFolder.getIconWidth(folder)+ UserFolder.getHorizontalSpacing(folder)),
            UserFolder.getGridTop(folder) + isAtLast() +
                (position - UserFolder.getGridView(folder).getFirstVisiblePosition()) / UserFolder.getColumnsOf(folder) *
                    (UserFolder.getIconHeight(folder) + UserFolder.getRowGap(folder))
        });
	}

	@Override
	public View getViewAt(int position) {
		// Converts the adapter position to a child index; an index outside the visible children
		// gives null from getChildAt.
		return UserFolder.getGridView(folder).getChildAt(position - UserFolder.getGridView(folder).getFirstVisiblePosition());
	}

}
