/*
 * Main-thread side of the search widget's image loads. ImageLoadTask.deliver() sends message 1,
 * carrying itself, to the widget's handler field, which is an instance of this class. An ImageView
 * target gets the bitmap, rounded unless it is a PosterImageView, and is switched to CENTER_CROP.
 * A ScreenEditIcon target gets the bitmap wrapped as a drawable and scaled FIT_XY. Any other
 * target, and any bitmap that BitmapUtil.isUsable rejects, is ignored.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.calmetor.launcher.ui.component.ScreenEditIcon;

class ImageLoadHandler extends FinishAwareHandler {
    final SearchWidgetView2 widget;

    ImageLoadHandler(SearchWidgetView2 searchWidgetView) {
        this.widget = searchWidgetView;
    }

    @Override
    protected Context getHostContext() {
        return this.widget.getContext();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1: {
                ImageTask task = (ImageTask) message.obj;
                // If the bitmap is unusable, the view is not touched, so whatever it showed before
                // stays.
                if (BitmapUtil.isUsable(task.bitmap)) {
                    if (task.view instanceof ImageView) {
                        Animation animation;
                        ImageView imageView = (ImageView) task.view;
                        // The enter animation runs only while the view is not yet CENTER_CROP. The
                        // placeholder from loadImage uses CENTER_INSIDE, so the first real image
                        // animates, and later deliveries to the same view do not, because the
                        // scale type is set to CENTER_CROP below.
                        if (imageView.getScaleType() != ImageView.ScaleType.CENTER_CROP) {
                            // Loads the animation with this resource id in the widget's context.
                            animation = AnimationUtils.loadAnimation(getHostContext(), 17432576);
                            imageView.startAnimation(animation);
                        }
                        // A PosterImageView gets the raw bitmap through its two-argument setter.
                        // Plain ImageViews get a rounded-corner copy from AdManager2.roundCorners.
                        if (task.view instanceof PosterImageView) {
                            ((PosterImageView) task.view).setImageBitmap(task.bitmap, true);
                        } else {
                            ((ImageView) task.view).setImageBitmap(AdManager2.roundCorners(task.bitmap));
                        }
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        return;
                    } else if (task.view instanceof ScreenEditIcon) {
                        ((ScreenEditIcon) task.view).setIcon(new BitmapDrawable(task.bitmap));
                        ((ScreenEditIcon) task.view).setIconScaleType(ImageView.ScaleType.FIT_XY);
                        return;
                    } else {
                        return;
                    }
                }
                return;
            }
            // Message codes other than 1 are ignored.
            default:
                return;
        }
    }
}
