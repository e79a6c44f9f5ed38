package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.util.Log;

/**
 * Shows and dismisses the launcher's dialogs (its own AlertDialog and ProgressDialog).
 */
public class DialogUtils {

    /**
     * Shows a progress dialog with the message. It is returned even if showing failed (for
     * example when the activity window is already gone).
     */
    public static ProgressDialog showProgressDialog(Context context, CharSequence message,
                                                    boolean indeterminate, boolean cancelable) {
        return ProgressDialog.showProgress(context, message, indeterminate, cancelable, null);
    }

    public static ProgressDialog showProgress(Context context, CharSequence message,
                                              boolean indeterminate, boolean cancelable) {
        return showProgressDialog(context, message, indeterminate, cancelable);
    }

    public static ProgressDialog show(Context context, CharSequence message,
                                      boolean indeterminate, boolean cancelable) {
        return showProgressDialog(context, message, indeterminate, cancelable);
    }

    public static ProgressDialog createDialog(Context context, CharSequence message,
                                              boolean indeterminate, boolean cancelable) {
        return showProgressDialog(context, message, indeterminate, cancelable);
    }

    /**
     * Dismisses a showing dialog. Nothing is done when the dialog is null or its activity is
     * already destroyed (its window is gone with it). Dialog.dismiss hands itself to the dialog's
     * own thread, so this may be called from a worker thread.
     */
    public static void dismiss(Dialog dialog, Context context) {
        if (dialog == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (RuntimeException ignored) {
            // the window was removed meanwhile
        }
    }

    public static void dismiss(Dialog dialog) {
        dismiss(dialog, dialog != null ? dialog.getContext() : null);
    }

    public static void dismissDialog(Dialog dialog, Context context) {
        dismiss(dialog, context);
    }

    public static void dismissProgress(Dialog dialog, Context context) {
        dismiss(dialog, context);
    }

    public static void dismissProgressDialog(Dialog dialog, Context context) {
        dismiss(dialog, context);
    }

    /**
     * Title, message and two buttons; a null listener just closes the dialog.
     */
    public static AlertDialog showConfirmDialog(Context context, CharSequence title, CharSequence message,
                                                CharSequence positiveText, DialogInterface.OnClickListener positiveListener,
                                                CharSequence negativeText, DialogInterface.OnClickListener negativeListener) {
        return showConfirmDialog(context, title, message, positiveText, positiveListener,
                negativeText, negativeListener, null);
    }

    public static AlertDialog showConfirmDialog(Context context, CharSequence title, CharSequence message,
                                                CharSequence positiveText, DialogInterface.OnClickListener positiveListener,
                                                CharSequence negativeText, DialogInterface.OnClickListener negativeListener,
                                                DialogInterface.OnCancelListener cancelListener) {
        AlertDialog dialog = new AlertDialogBuilder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, positiveListener)
                .setNegativeButton(negativeText, negativeListener)
                .setOnCancelListener(cancelListener)
                .create();
        try {
            dialog.show();
        } catch (RuntimeException e) {
            Log.e("Launcher.DialogUtils", "Failed to show the dialog", e);
        }
        return dialog;
    }

    public static AlertDialog showDialog(Context context, CharSequence title, CharSequence message,
                                         CharSequence positiveText, DialogInterface.OnClickListener positiveListener,
                                         CharSequence negativeText, DialogInterface.OnClickListener negativeListener) {
        return showConfirmDialog(context, title, message, positiveText, positiveListener,
                negativeText, negativeListener, null);
    }
}
