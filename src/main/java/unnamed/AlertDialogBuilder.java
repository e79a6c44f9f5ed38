/*
 * Fluent builder that records dialog settings in an AlertParams and turns them into an
 * AlertDialog. Each setter stores values and returns the builder for chaining. create() constructs
 * the dialog with the params' context, copies everything onto its controller and the dialog
 * through apply, and remembers the result. show() is create() followed by showing, so each call
 * yields a new dialog.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListAdapter;

public class AlertDialogBuilder {
  protected final AlertParams params;
  private AlertDialog dialog;

  private int titleResId = 0;
  private int messageResId = 0;

  public AlertDialogBuilder(Context context) {
    params = createParams(context);
  }

  protected AlertParams createParams(Context context) {
    return new AlertParams(context);
  }

  public AlertDialog create() {
    AlertDialog dialog = new AlertDialog(params.context);

    apply(dialog);
    // Keeps only the most recently created dialog.
    this.dialog = dialog;
    return dialog;
  }

  public AlertDialogBuilder setTitle(int titleRes) {
    // Resolved to text immediately through the params' context, so the id itself is not kept.
    params.title = params.context.getText(titleRes);
    return this;
  }

  public AlertDialogBuilder setNegativeButton(int textRes, DialogInterface.OnClickListener listener) {
    params.negativeText = params.context.getText(textRes);
    params.negativeListener = listener;
    return this;
  }

  public AlertDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
    params.cancelListener = listener;
    return this;
  }

  public AlertDialogBuilder setOnKeyListener(DialogInterface.OnKeyListener listener) {
    params.keyListener = listener;
    return this;
  }

  public AlertDialogBuilder setIcon(Drawable icon) {
    params.icon = icon;
    return this;
  }

  public AlertDialogBuilder setView(View view) {
    params.customView = view;
    // Clearing the spacing flag makes AlertParams.apply call setView rather than
    // setViewWithSpacing.
    params.viewSpacingSpecified = false;
    return this;
  }

  public AlertDialogBuilder setAdapter(ListAdapter adapter, DialogInterface.OnClickListener listener) {
    params.adapter = adapter;
    // setAdapter and setSingleChoiceItems share itemClickListener, so whichever is called last
    // owns item clicks.
    params.itemClickListener = listener;
    return this;
  }

  public AlertDialogBuilder setTitle(CharSequence title) {
    params.title = title;
    return this;
  }

  public AlertDialogBuilder setPositiveButton(
      CharSequence text,
      DialogInterface.OnClickListener listener
  ) {
    params.positiveText = text;
    params.positiveListener = listener;
    return this;
  }

  public AlertDialogBuilder setSingleChoiceItems(final CharSequence[] items, int checkedItem,
    DialogInterface.OnClickListener listener) {
    params.items = items;
    params.itemClickListener = listener;
    params.checkedItem = checkedItem;
    // multiChoice makes AlertParams pick single-choice layouts and CHOICE_MODE_SINGLE, and makes
    // SingleChoiceListener leave the dialog open after a click.
    params.multiChoice = true;
    return this;
  }

  protected void apply(AlertDialog dialog) {
    if(titleResId != 0) {
      dialog.controller.setBackgroundResource(titleResId);
    }
    if(messageResId != 0) {
      dialog.controller.setLayoutResource(messageResId);
    }
    // Controller content comes from the params first; cancel behavior and listeners are then set
    // on the Dialog itself.
    params.apply(dialog.controller);
    dialog.setCancelable(params.cancelable);
    dialog.setOnCancelListener(params.cancelListener);
    // The key listener is only set when one was given, while the cancel listener above is passed
    // even when null.
    if(params.keyListener != null) {
      dialog.setOnKeyListener(params.keyListener);
    }
    // The fullscreen flag is applied only when FeatureFlags enables it; any throwable from that
    // check or from the window is ignored so the dialog is still returned.
    try {
      if(FeatureFlags.isFullscreenEnabled()) {
        dialog.getWindow().setFlags(
          WindowManager.LayoutParams.FLAG_FULLSCREEN,
          WindowManager.LayoutParams.FLAG_FULLSCREEN);
      }
    } catch(Throwable e) {
    }
  }

  public AlertDialog show() {
    AlertDialog dialog = create();
    dialog.show();
    return dialog;
  }

  public AlertDialogBuilder setIconId(int iconId) {
    params.iconId = iconId;
    return this;
  }

  public AlertDialogBuilder setMessage(CharSequence message) {
    params.message = message;
    return this;
  }

  public AlertDialogBuilder setNegativeButton(CharSequence text,
      DialogInterface.OnClickListener listener) {
    params.negativeText = text;
    params.negativeListener = listener;
    return this;
  }

  public AlertDialogBuilder setNeutralButton(CharSequence text,
      DialogInterface.OnClickListener listener) {
    params.neutralText = text;
    params.neutralListener = listener;
    return this;
  }
}
