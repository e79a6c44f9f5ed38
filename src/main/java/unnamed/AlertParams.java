/*
 * Holds every setting for one alert dialog and copies them onto an AlertController. apply sets
 * either a custom title view or the title and icon, then the message, each button whose text is
 * non-null, the inverse background flag, an optional list and an optional custom view. When items,
 * a cursor or an adapter is present, createListView inflates a RecycleListView, chooses an
 * adapter, wires click handling and hands both adapter and list view to the controller. Layout
 * fields left at 0 fall back to the LayoutRes defaults.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.SimpleCursorAdapter;

import com.calmetor.launcher.ui.dialog.AlertController;

public class AlertParams {
  public final Context context;
  public CharSequence title;
  public CharSequence message;
  public Drawable icon;
  public int iconId = 0;
  public boolean invertBackground;

  public DialogInterface.OnClickListener positiveListener;
  public DialogInterface.OnClickListener negativeListener;
  public DialogInterface.OnClickListener neutralListener;

  public CharSequence positiveText;
  public CharSequence negativeText;
  public CharSequence neutralText;

  public DialogInterface.OnCancelListener cancelListener;

  /**
   * The constructor sets this to true, so dialogs are cancelable unless changed.
   */
  public boolean cancelable;

  public DialogInterface.OnKeyListener keyListener;

  public ListAdapter adapter;
  public CharSequence[] items;
  public DialogInterface.OnClickListener itemClickListener;

  public Cursor cursor;
  public String labelColumn;

  public View customView;
  public boolean viewSpacingSpecified = false;
  public int viewSpacingLeft;
  public int viewSpacingTop;
  public int viewSpacingRight;
  public int viewSpacingBottom;

  public boolean[] checkedItems;
  public boolean multiChoice;
  public DialogInterface.OnMultiChoiceClickListener multiChoiceListener;
  /**
   * -1 means no item is checked; the value is passed to the controller unchanged.
   */
  public int checkedItem = -1;

  public View customTitleView;

  public AdapterView.OnItemSelectedListener itemSelectedListener;

  public OnPrepareListViewListener listViewPreparer;

  public final LayoutInflater inflater;

  /**
   * Copied onto the list view's recycleOnMeasure field in createListView.
   */
  public boolean recycleOnMeasure = true;

  public int listLayout = 0;
  public int itemLayout = 0;
  public int singleChoiceLayout = 0;
  public int multiChoiceItemLayout = 0;

  public AlertParams(Context context) {
    this.context = context;
    cancelable = true;
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  /**
   * Binds the labelColumn of each cursor row to the IdRes.text1 view of the item layout.
   */
  protected SimpleCursorAdapter createCursorAdapter() {
    return new SimpleCursorAdapter(
        context,
        itemLayout != 0 ? itemLayout : LayoutRes.dialog_select_item,
        cursor,
        new String[] { labelColumn },
        new int[] { IdRes.text1 }
    );
  }

  public void apply(AlertController dialog) {
    if(customTitleView != null) {
      dialog.setCustomTitle(customTitleView);
    } else {
      if(title != null) { dialog.setTitle(title); }
      if(icon != null) { dialog.setIcon(icon); }
      // iconId defaults to 0, which passes this check, so setIconId runs unless a custom title
      // view is set or iconId is negative.
      if(iconId >= 0) { dialog.setIconId(iconId); }
    }
    if(message != null) { dialog.setMessage(message); }
    if(positiveText != null) { dialog.setButton(AlertDialog.BUTTON_POSITIVE, positiveText, positiveListener, null); }
    if(negativeText != null) { dialog.setButton(AlertDialog.BUTTON_NEGATIVE, negativeText, negativeListener, null); }
    if(neutralText != null) { dialog.setButton(AlertDialog.BUTTON_NEUTRAL, neutralText, neutralListener, null); }
    if(invertBackground) { dialog.setForceInverseBackground(true); }

    // Any one of the three sources is enough to build the list; createListView decides which one
    // is used.
    if(items != null || cursor != null || adapter != null) {
      createListView(dialog);
    }
    if(customView != null) {
      if(viewSpacingSpecified) {
        dialog.setViewWithSpacing(customView,
          viewSpacingLeft, viewSpacingTop, viewSpacingRight, viewSpacingBottom);
      } else {
        dialog.setView(customView);
      }
    }
  }

  protected ArrayAdapter<CharSequence> createArrayAdapter() {
    return new ArrayAdapter<CharSequence>(
        context,
        itemLayout != 0 ? itemLayout : LayoutRes.dialog_select_item,
        IdRes.text1,
        items
    );
  }

  protected void createListView(final AlertController dialog) {
    final AlertController.RecycleListView listView =
      (AlertController.RecycleListView) inflater.inflate(listLayout != 0 ?
        listLayout : LayoutRes.dialog_select_dialog, null);
    final ListAdapter adapter;

    // With multiChoice set, a cursor yields a single-choice cursor adapter, otherwise a supplied
    // adapter wins over an array built from items with the single-choice layout; without
    // multiChoice the same order holds with the plain item layout. A cursor always takes
    // precedence over a supplied adapter. For example, items set, no adapter, no cursor and
    // multiChoice false gives an ArrayAdapter on dialog_select_item.
    if(multiChoice) {
      if(cursor == null) {
        adapter = this.adapter != null ? this.adapter : createSingleChoiceArrayAdapter();
      } else {
        adapter = createCursorSingleChoiceAdapter();
      }
    } else if(cursor == null) {
      adapter = this.adapter != null ? this.adapter : createArrayAdapter();
    } else {
      adapter = createCursorAdapter();
    }

    // The preparer sees the list view before the adapter is handed over and before any listeners
    // are attached.
    if(listViewPreparer != null) { listViewPreparer.onPrepareListView(listView); }

    AlertController.setListAdapter(dialog, adapter);
    AlertController.setCheckedItem(dialog, checkedItem);

    // Only one click listener is installed: itemClickListener takes precedence, and the
    // multi-choice listener is used only when no itemClickListener is set.
    if(itemClickListener != null) {
      listView.setOnItemClickListener(new SingleChoiceListener(this, dialog));
    } else {
      if(multiChoiceListener != null) {
        listView.setOnItemClickListener(new MultiChoiceListener(this, listView, dialog));
      }
    }

    if(itemSelectedListener != null) {
      listView.setOnItemSelectedListener(itemSelectedListener);
    }

    if(multiChoice) {
      listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
    }
    
    listView.recycleOnMeasure = this.recycleOnMeasure;

    // The list view reaches the controller last, once it is fully configured.
    AlertController.setListView(dialog, listView);
  }

  protected SimpleCursorAdapter createCursorSingleChoiceAdapter() {
    return new SimpleCursorAdapter(
        context,
        singleChoiceLayout != 0 ? singleChoiceLayout : LayoutRes.dialog_select_item_single_choice,
        cursor,
        new String[] { labelColumn },
        new int[] { IdRes.text1 }
    );
  }

  protected ArrayAdapter<CharSequence> createSingleChoiceArrayAdapter() {
    return new ArrayAdapter<CharSequence>(
        context,
        singleChoiceLayout != 0 ? singleChoiceLayout : LayoutRes.dialog_select_item_single_choice,
        IdRes.text1,
        items
    );
  }
}
