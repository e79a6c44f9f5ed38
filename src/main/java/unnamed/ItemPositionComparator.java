/*
 * Orders folder items by layout position: screen first, then row (cellY), then column (cellX), so
 * sorting gives row-by-row order across screens.
 */
package unnamed;

import com.calmetor.launcher.features.folder.IntegrateFolder;

import java.util.Comparator;

public class ItemPositionComparator implements Comparator {

    final IntegrateFolder folder;

    public ItemPositionComparator(IntegrateFolder folder)
    {
        super();
        this.folder = folder;
    }

    public int compareItems(ItemGroup first, ItemGroup second)
    {
        // Both items must be UserFolder2, or the casts throw.
        UserFolder2 info1 = (UserFolder2)first;
        UserFolder2 info2 = (UserFolder2)second;
        if(info1.screen != info2.screen)
        {
            // For example, screens 2 and 0 give 2, so the first item sorts after the second.
            return info1.screen - info2.screen;
        }
        if(info1.cellY != info2.cellY)
        {
            return info1.cellY - info2.cellY;
        }
        if(info1.cellX != info2.cellX)
        {
            return info1.cellX - info2.cellX;
        } else
        {
            return 0;
        }
    }

    @Override
    public int compare(Object item1, Object item2)
    {
        return compareItems((ItemGroup)item1, (ItemGroup)item2);
    }
}
