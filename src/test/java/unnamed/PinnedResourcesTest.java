/*
 * Checks that resource numbers kept in the code, in IdRes, DimenRes, Styleables and ViewAttrIds,
 * resolve through Resources to the same resources as the generated R class. Ids are compared
 * directly, dimensions by their pixel values, and one styleable index by the entry name it points
 * to.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import com.calmetor.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PinnedResourcesTest {

    @Test
    public void numbersKeptInTheCodeResolveToTheirResources() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // IdRes.title and R.id.title are one resource at the pinned number.
        assertEquals(R.id.title, IdRes.title);
        // getResourceName gives package:type/entry, which pins both the type and the entry name.
        assertEquals("com.calmetor.launcher:id/title", res.getResourceName(IdRes.title));
        // Compares the resolved pixel sizes, so the two ids must name dimensions with the same
        // value.
        assertEquals(res.getDimensionPixelSize(R.dimen.dialog_margin),
                res.getDimensionPixelSize(DimenRes.dialog_margin));
        // The styleable array holds attribute ids, and the index constant must select the
        // cellWidth attribute within it.
        assertEquals("cellWidth", res.getResourceEntryName(Styleables.CellLayout[Styleables.CellLayout_cellWidth]));
        assertEquals(R.attr.corner_radius, ViewAttrIds.MaskImageView[ViewAttrIds.MaskImageView_corner_radius]);
    }
}
