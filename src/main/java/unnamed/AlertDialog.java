/*
 * Dialog whose content, title, message and key handling are delegated to an AlertController built
 * in the constructor. Without an explicit theme, it reads the framework's alert dialog style id by
 * reflection. onCreate lets the controller install its views after the base Dialog has set up, and
 * key events are offered to the controller before Dialog sees them.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import com.android.internal.R;
import com.calmetor.launcher.ui.dialog.AlertController;

import java.lang.reflect.Field;

public class AlertDialog extends Dialog implements DialogInterface {

  protected final AlertController controller;

  protected AlertDialog(Context context) {
    this(context, getDefaultThemeId());
  }

  protected AlertDialog(Context context, int theme) {
    super(context, theme);
    // createController runs inside the constructor, so a subclass override executes before that
    // subclass's own field initializers; getWindow() already works because the Dialog constructor
    // has created the window.
    this.controller = createController(context);
  }

  private static int getDefaultThemeId() {
    Integer r = (Integer) getStaticFieldValue(null, R.style.class, "Theme_Dialog_Alert");
    // Fall back to a fixed framework theme id when the internal field can't be read
    return r != null ? r : 16974569;
  }

  /**
   * Reads a field by reflection with obj as the target (null for a static field) and restores the
   * accessible flag afterwards; any failure is logged and yields null, which getDefaultThemeId
   * replaces with its fallback.
   */
  private static Object getStaticFieldValue(Object obj, Class clazz, String fieldName) {
    Field field = null;
    Object value = null;
    Boolean oldAccessBit = null;

    try {
      field = clazz.getDeclaredField(fieldName);

      oldAccessBit = field.isAccessible();

      field.setAccessible(true);
      value = field.get(obj);

    } catch(Exception e) {
      ErrorLogger.logErrorWithCause("Launcher.AlertDialog",
        "Failed to get the field: " + fieldName, e);
    } finally {
      if(field != null && oldAccessBit != null) {
        field.setAccessible(oldAccessBit);
      }
    }
    return value;
  }

  protected AlertController createController(Context context) {
    return new AlertController(context, this, getWindow());
  }

  /**
   * The text is set as the controller's message; setTitle below is what sets the controller's
   * title.
   */
  public void setTitleText(CharSequence message) { controller.setMessage(message); }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    controller.installContent();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if(controller.onKeyDown(keyCode, event)) { return true; }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    boolean handled = false;
    // Dialog only sees keys the controller did not handle, and anything Dialog throws leaves
    // handled false.
    handled = controller.onKeyUp(keyCode, event);
    if(!handled) {
      try {
        handled = super.onKeyUp(keyCode, event);
      } catch(Throwable e) { /* exceptions from the framework are ignored */ }
    }
    return handled;
  }

  @Override
  public void setTitle(CharSequence title) {
    super.setTitle(title);
    controller.setTitle(title);
  }
}
