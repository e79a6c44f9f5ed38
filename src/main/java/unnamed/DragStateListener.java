package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calmetor.launcher.main.ui.workspace.Workspace;
import com.calmetor.launcher.main.ui.workspace.WorkspaceCellLayout;

/**
 * The workspace's drop hint: a faint copy of the dragged item shown in the cells where it would
 * land. The picture comes from the drag's start (the dragged view, or the icon of a drag started
 * from a drawable); the hint sits in the workspace's parent (the drag layer) over the cells.
 */
public class DragStateListener implements DragSourceListener {
    private static final float HINT_ALPHA = 0.4f;

    final Workspace workspace;
    private final Context context;
    private ImageView hintView;
    private Drawable picture;
    private final int[] cellPoint = new int[2];
    private final int[] layoutLocation = new int[2];
    private final int[] parentLocation = new int[2];

    public DragStateListener(Workspace workspace, Context context) {
        this.workspace = workspace;
        this.context = context;
    }

    @Override
    public void onDragStarted(Object tag, Drawable icon) {
        picture = icon;
    }

    /** The dragged view is drawn once into the picture of the hint. */
    @Override
    public void onDragViewChanged(Object tag, View icon) {
        if (icon == null || icon.getWidth() <= 0 || icon.getHeight() <= 0) {
            return;
        }
        try {
            final Bitmap bitmap = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), Bitmap.Config.ARGB_8888);
            icon.draw(new Canvas(bitmap));
            picture = new BitmapDrawable(context.getResources(), bitmap);
        } catch (OutOfMemoryError e) {
            picture = null;
        }
    }

    /** Shows the hint over the cells from (cellX, cellY) spanning spanX by spanY of layout. */
    public void showDropHint(CellLayout2 layout, int cellX, int cellY, int spanX, int spanY) {
        if (picture == null || !(workspace.getParent() instanceof ViewGroup)) {
            return;
        }
        final ViewGroup parent = (ViewGroup) workspace.getParent();
        if (hintView == null) {
            hintView = new ImageView(context);
            hintView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            hintView.setAlpha(HINT_ALPHA);
        }
        if (hintView.getParent() != parent) {
            if (hintView.getParent() instanceof ViewGroup) {
                ((ViewGroup) hintView.getParent()).removeView(hintView);
            }
            parent.addView(hintView, parent.indexOfChild(workspace) + 1,
                    new FrameLayout.LayoutParams(0, 0));
        }
        hintView.setImageDrawable(picture);
        layout.cellToPoint(cellX, cellY, spanX, spanY, cellPoint);
        layout.getLocationInWindow(layoutLocation);
        parent.getLocationInWindow(parentLocation);
        final ViewGroup.LayoutParams lp = hintView.getLayoutParams();
        lp.width = layout.getCellWidth() * spanX + layout.getWidthGap() * (spanX - 1);
        lp.height = layout.getCellHeight() * spanY + layout.getHeightGap() * (spanY - 1);
        hintView.setLayoutParams(lp);
        hintView.setTranslationX(layoutLocation[0] - parentLocation[0] + cellPoint[0]);
        hintView.setTranslationY(layoutLocation[1] - parentLocation[1] + cellPoint[1]);
        hintView.setVisibility(View.VISIBLE);
    }

    /** The hint's visibility (View.GONE hides it). */
    public void setState(int visibility) {
        if (hintView != null) {
            hintView.setVisibility(visibility);
        }
    }

    /**
     * A drag enters the workspace: an item dragged from this screen is hinted back in its own
     * cells; otherwise no hint shows until the drag settles over a cell.
     */
    public void handleCellDrag(CellInfo dragInfo, WorkspaceCellLayout layout, ItemPosition data, int[] cell) {
        if (dragInfo != null && dragInfo.view != null && dragInfo.view.getParent() == layout) {
            showDropHint(layout, dragInfo.cellX, dragInfo.cellY, Math.max(1, dragInfo.spanX),
                    Math.max(1, dragInfo.spanY));
        } else {
            setState(View.GONE);
        }
    }

    /** The drag has ended: the hint goes and its picture is let go. */
    public void reset() {
        if (hintView != null) {
            hintView.setImageDrawable(null);
            if (hintView.getParent() instanceof ViewGroup) {
                ((ViewGroup) hintView.getParent()).removeView(hintView);
            }
        }
        picture = null;
    }
}
