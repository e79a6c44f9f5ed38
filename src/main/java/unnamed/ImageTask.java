package unnamed;

import android.view.View;

/**
 * A bitmap request for a view: the image at url, shown in view once loaded. targetView is the
 * object the caller wants the result applied to (often the view itself).
 */
public class ImageTask extends BitmapItem {
    public final View view;
    public final Object targetView;
    private final String url;

    public ImageTask(View view, Object targetView, String url) {
        this.view = view;
        this.targetView = targetView;
        this.url = url;
    }

    @Override
    public String getSource() {
        return url;
    }

    /**
     * The loader calls this once the bitmap is set.
     */
    @Override
    public void onLoaded() {
        deliver();
    }

    /**
     * Hands a loaded request to its view. A plain request is applied by the loader's listener, so
     * only subclasses that apply the bitmap themselves do something here.
     */
    public void deliver() {
    }
}
