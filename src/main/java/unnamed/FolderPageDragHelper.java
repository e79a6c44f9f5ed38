/*
 * Adapts an IntegrateFolderPage's grid to DragSortController. Positions are indices into the
 * grid's list of child views, and coordinates are computed from cell width and height, column
 * count, padding and the grid's vertical scroll. Swaps are written to the folder model through
 * setSize; a finished drag invalidates the model's store, when model and store exist, and
 * refreshes the page items.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.calmetor.launcher.features.folder.IntegrateFolderPage;

public class FolderPageDragHelper extends DragSortController {

	final IntegrateFolderPage page;
	
	public FolderPageDragHelper( IntegrateFolderPage folder)
    {
	    page = folder;
    }

	@Override
	public int getPositionOf(View view) {
		// indexOf gives -1 for a view not in the list.
		return IntegrateFolderPage.getGridView(page).getGridViews().indexOf(view);
	}

	@Override
	public void onDragEnd() {
		if(IntegrateFolderPage.getFolderModel(page) != null && 
				IntegrateFolderPage.getFolderModel(page).getStore() != null)
			IntegrateFolderPage.getFolderModel(page).getStore().invalidate();
		page.refreshItems();
	}

	@Override
	public void onSwapped(int oldPosition, int newPosition) {
		if (newPosition < 0) newPosition = 0;
		IntegrateFolderPage.getFolderModel(page).setSize(getContext(), 
				oldPosition, newPosition);
	}

	@Override
	public boolean isValidPosition(int position) {
		 // The upper bound is inclusive. For example, 10 children give getLastPosition 8, so 0..8 is
		 // valid.
		 return position >= 0 && position <= getLastPosition();
	}

	@Override
	public int getLastPosition() {
		// Two below the list size, so the last entry in the list is never a valid target.
		return IntegrateFolderPage.getGridView(page).getGridViews().size() - 2;
	}

	@Override
	public Integer pickPosition(int x, int y) {
		Integer position;
		// Points above or below the visible area, or left or right of the padded content, give -1.
		if(y < IntegrateFolderPage.getGridView(page).getVisibleTop() || 
				y > IntegrateFolderPage.getGridView(page).getVisibleBottom())
			position = -1;
		else
		{
			// The scroll offset is added before dividing: with scrollY 300, padding top 10, grid
			// top 50 and cell height 120, y = 100 gives (300 - 10 - 50 + 100) / 120 = 2.
			int row = (IntegrateFolderPage.getGridView(page).getScrollY() - 
					IntegrateFolderPage.getGridView(page).getPaddingTop() - 
					IntegrateFolderPage.getGridView(page).getTop() + y) / 
					IntegrateFolderPage.getGridView(page).getCellHeight();
			if(x < IntegrateFolderPage.getGridView(page).getPaddingLeft() || 
					x > IntegrateFolderPage.getGridView(page).getWidth() - IntegrateFolderPage.getGridView(page).getPaddingRight())
			{
				position = -1;
			} else
			{
				int column = (x - IntegrateFolderPage.getGridView(page).getPaddingLeft()) / IntegrateFolderPage.getGridView(page).getCellWidth();
				position = row * IntegrateFolderPage.getGridView(page).getColumns() + column;
			}
		}
		return position;
	}

	@Override 
	public int[] getTopLeft(int position)
    {
        // Both methods return the same point, built in getCenter.
        return getCenter(position);
    }

	@Override
	public Context getContext() {
		return IntegrateFolderPage.getLauncher(page);
	}

	@Override
	public int[] getCenter(int position) {
		// With 4 columns, position 6, cells of 100 by 120 and scrollY 60, this gives column 2 and
		// row 1, so the point is (200 + left, 60 + top).
		int columns = IntegrateFolderPage.getGridView(page).getColumns();
		int row = position / columns;
		int column = position % columns;
		int x = column * IntegrateFolderPage.getGridView(page).getCellWidth();
		int y = row * IntegrateFolderPage.getGridView(page).getCellHeight() - 
				IntegrateFolderPage.getGridView(page).getScrollY();
		return (new int[] {
            x + IntegrateFolderPage.getGridView(page).getLeft(),
            y + IntegrateFolderPage.getGridView(page).getTop()
        });
	}

	@Override
	public View getViewAt(int position) {
		// Positions at or past the list size give null.
		return IntegrateFolderPage.getGridView(page).getGridViews().size() > position 
				? IntegrateFolderPage.getGridView(page).getGridViews().get(position)
				: null;
	}

}
