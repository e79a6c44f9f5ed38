package unnamed;

import android.graphics.Bitmap;

/**
 * Receives the workspace snapshot for the boost animation. A failed capture is tried again
 * (FlyingIconView gives up after three tries); a snapshot arriving after the view was detached is
 * recycled.
 */
class CaptureCallback implements BitmapTask {
    final FlyingIconView view;
    final int attempt;

    CaptureCallback(FlyingIconView view, int attempt) {
        this.view = view;
        this.attempt = attempt;
    }

    /**
     * The wrapping loader renders the snapshot itself; nothing is loaded here.
     */
    @Override
    public Bitmap loadBitmap() {
        return null;
    }

    @Override
    public void onBitmapLoaded(Bitmap newBitmap) {
        if (view.cancelled) {
            BitmapUtil.recycleSafely(newBitmap);
        } else if (newBitmap == null) {
            view.advance(attempt + 1);
        } else {
            view.setSnapshot(newBitmap);
        }
    }
}
