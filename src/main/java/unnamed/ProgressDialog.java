/*
 * AlertDialog using a progress layout whose message view and progress bar exist only after
 * onCreate. Setters called earlier store their values in pending fields. onCreate finds both
 * views, installs the progress drawable, and replays the pending message, text size, color and
 * indeterminate flag. The cancelable flag and cancel listener are mirrored locally so a back press
 * can still notify the listener, and showProgress builds, configures and shows a dialog in one
 * step.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * An alternative {@link AlertDialog} with a progress bar.
 */
public class ProgressDialog extends AlertDialog {

  private TextView messageView;
  private ProgressBar progressBar;

  private Drawable progressDrawable;
  private Drawable backgroundDrawable;

  private boolean indeterminate;
  private boolean cancelable;

  private CharSequence pendingMessage;
  private float pendingTextSize;
  private int pendingTextColor = Color.WHITE;

  private DialogInterface.OnCancelListener cancelListener;

  public ProgressDialog(Context context) {
    super(context);
    controller.setLayoutResource(LayoutRes.alert_dialog_progress);
  }

  /**
   * Shows a {@link ProgressDialog}.
   *
   * @param context The context
   * @param message The message
   * @param indeterminate {@code true} for show an indeterminate bar, {@code false} otherwise
   * @param cancelable {@code true} if the dialog should be cancelable, {@code false} otherwise
   * @param listener The {@link DialogInterface.OnCancelListener} to attach
   * @return The newly created dialog
   */
  public static ProgressDialog showProgress(Context context, CharSequence message,
      boolean indeterminate, boolean cancelable, DialogInterface.OnCancelListener listener) {
    ProgressDialog d = new ProgressDialog(context);
    d.setTitleText(message);
    d.setCancelable(cancelable);
    d.setOnCancelListener(listener);
    d.setIndeterminate(indeterminate);
    // SearchKeyListener consumes the search key so it never reaches the dialog.
    d.setOnKeyListener(new SearchKeyListener());
    // A failing show is swallowed, so the dialog is returned even if it was not displayed.
    try { d.show(); } catch(Throwable ignored) {}
    return d;
  }

  public void expandMessageWidth() {
    if(messageView != null) {
      // Only acts after onCreate: the message fills its parent and the parent loses its padding.
      messageView.getLayoutParams().width = LayoutParams.FILL_PARENT;
      if(messageView.getParent() instanceof View) {
        ((View)messageView.getParent()).setPadding(0, 0, 0, 0);
      }
      messageView.requestLayout();
    }
  }

  public void setMessageTextSize(float size) {
    if(messageView != null) {
      messageView.setTextSize(size);
    } else {
      pendingTextSize = size;
    }
  }

  public void setMessageTextColor(int color) {
    if(messageView != null) {
      messageView.setTextColor(color);
    } else {
      pendingTextColor = color;
    }
  }

  @Override
  public void setTitleText(CharSequence message) {
    // progressBar and messageView are both assigned in onCreate, so a non-null progressBar marks
    // that the views exist; before that the text waits in pendingMessage.
    if(progressBar != null) {
      messageView.setText(message);
    } else {
      pendingMessage = message;
    }
  }

  public void setIndeterminate(boolean indeterminate) {
    this.indeterminate = indeterminate;
    if(progressBar != null) {
      progressBar.setIndeterminate(indeterminate);
    }
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    // A non-cancelable dialog still reports a back press to the cancel listener; for a cancelable
    // one, Dialog's own cancel path calls it.
    if(!this.cancelable && cancelListener != null) {
      cancelListener.onCancel(this);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    messageView = (TextView) getWindow().findViewById(IdRes.msg);
    progressBar = (ProgressBar) getWindow().findViewById(IdRes.progress);
    // Without a progressDrawable a new SpinnerDrawable is made, and the same instance serves both
    // determinate and indeterminate drawing.
    Drawable d = progressDrawable == null ? new SpinnerDrawable(getContext()) : progressDrawable;
    progressBar.setProgressDrawable(d);
    progressBar.setIndeterminateDrawable(d);
    if(backgroundDrawable != null) {
      ((View)progressBar.getParent()).setBackgroundDrawable(backgroundDrawable);
    }
    if(pendingMessage != null) {
      setTitleText(pendingMessage);
    }
    // A pending size of 0 or less, or a pending color equal to the default white, counts as unset
    // and is skipped.
    if(pendingTextSize > 0.0f) {
      setMessageTextSize(pendingTextSize);
    }
    if(pendingTextColor != Color.WHITE) {
      setMessageTextColor(pendingTextColor);
    }
    // Always reapplied, because the flag may have been set before progressBar existed.
    setIndeterminate(indeterminate);
  }

  @Override
  public void setCancelable(boolean flag) {
    super.setCancelable(flag);
    // Mirrored locally because onBackPressed needs it.
    cancelable = flag;
  }

  @Override
  public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
    super.setOnCancelListener(listener);
    this.cancelListener = listener;
  }

}
