/*
 * Every overload either loads a string resource or takes text, then ends in the three-argument
 * showText. That method shows the toast at once on the main thread, or posts it to a main-looper
 * Handler that is created on first use.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts that may be requested from any thread; off the main thread they are posted to it.
 */
public class ToastUtils {
    /**
     * Created by the first call made off the main thread, then shared by all later posts.
     */
    private static Handler mainHandler;

    public static void showToast(Context context, int resId) {
        showText(context, context.getText(resId), Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, int resId, int duration) {
        showText(context, context.getText(resId), duration);
    }

    public static void showShortToast(Context context, int resId) {
        showText(context, context.getText(resId), Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int resId) {
        showText(context, context.getText(resId), Toast.LENGTH_SHORT);
    }

    public static void showText(Context context, int resId, int duration) {
        showText(context, context.getText(resId), duration);
    }

    public static void showText(Context context, CharSequence text) {
        showText(context, text, Toast.LENGTH_SHORT);
    }

    public static void showText(final Context context, final CharSequence text, final int duration) {
        // Already on the main thread, so the toast is shown synchronously and no Handler is
        // needed.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, text, duration).show();
            return;
        }
        // The class lock makes two background threads arriving together create only one Handler.
        synchronized (ToastUtils.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        // The toast appears only after the calling thread has moved on, so callers cannot assume
        // it has been shown when showText returns.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, duration).show();
            }
        });
    }
}
