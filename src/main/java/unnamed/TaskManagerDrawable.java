/*
 * Abstract base for the task manager's icon drawables. It fixes the reported size, ignores alpha
 * and colour filters, and leaves the state and slot hooks empty for subclasses to override.
 */
package unnamed;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.calmetor.launcher.widget.taskmanager.DefaultContentView;

public abstract class TaskManagerDrawable extends Drawable {
    protected final Context context;
    protected final DefaultContentView contentView;
    protected int fixedSize;

    public TaskManagerDrawable(Context context, DefaultContentView contentView) {
        this.context = context;
        this.contentView = contentView;
    }

    private int getDefaultSize() {
        // The default edge is the app-wide scale times the icon scale, truncated to an int.
        return (int) (AppContext.getInstance(context).scale * IconRenderer.getIconScale(context));
    }

    public void setFixedSize(int size) {
        fixedSize = size;
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    public void onStateChange(int state, boolean fs) {
    }

    public boolean isEnabled() {
        return true;
    }

    public void onSlotChanged(int slot) {
    }

    public void onSlotRemoved(int slot) {
    }

    @Override
    public int getIntrinsicHeight() {
        // A fixedSize of zero or less falls back to the default; width uses the same rule, so the
        // reported size is square.
        return fixedSize > 0 ? fixedSize : this.getDefaultSize();
    }

    @Override
    public int getIntrinsicWidth() {
        return fixedSize > 0 ? fixedSize : this.getDefaultSize();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}
