/*
 * Exercises the launcher's own dialog classes inside a set-up Activity. DialogUtils and
 * AlertDialogBuilder build alert, list, single-choice, multi-choice and progress dialogs. The
 * tests find their views through IdRes ids, press buttons or rows, and then check what reached the
 * listeners and whether the dialog stayed open. One shared recorder appends each which value to
 * clicks, so clicks.get(0) is the first event of a test. findList finds the list by scanning the
 * content panel's direct children for an AlertController.RecycleListView.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calmetor.launcher.ui.dialog.AlertController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The own dialog toolkit: each kind opens on its layout with the pinned ids, and its buttons and
 * rows reach the listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogToolkitTest {

    private Activity activity;
    /**
     * JUnit makes a new instance for each test method, so the list starts empty in each test.
     */
    private final List<Integer> clicks = new ArrayList<Integer>();
    private final DialogInterface.OnClickListener recorder = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            clicks.add(which);
        }
    };

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so it can host the dialogs.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void alertShowsTitleMessageButtonsAndPositiveButtonActsAndDismisses() {
        AlertDialog dialog = DialogUtils.showDialog(activity, "Title", "Message", "OK", recorder,
                "Cancel", recorder);
        // Runs posted work, such as laying out the dialog's window, before views are looked up.
        idle();
        assertEquals("Title", ((TextView) dialog.findViewById(IdRes.alertTitle)).getText().toString());
        assertEquals("Message", ((TextView) dialog.findViewById(IdRes.message)).getText().toString());
        // button2 is positive and button1 negative in this layout; no neutral button.
        assertEquals("OK", ((TextView) dialog.findViewById(IdRes.button2)).getText().toString());
        assertEquals("Cancel", ((TextView) dialog.findViewById(IdRes.button1)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(IdRes.button3).getVisibility());

        dialog.findViewById(IdRes.button2).performClick();
        idle();
        // The recorder gets BUTTON_POSITIVE (-1), and that press also dismisses the dialog.
        assertEquals(DialogInterface.BUTTON_POSITIVE, (int) clicks.get(0));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void listDialogReportsTheRowAndCloses() {
        AlertDialog dialog = new AlertDialogBuilder(activity).setTitle("Pick")
                .setAdapter(new ArrayAdapter<String>(activity, LayoutRes.dialog_select_item, IdRes.text1,
                        new String[] {"a", "b"}), recorder)
                .show();
        idle();
        ListView list = findList(dialog);
        assertEquals(2, list.getAdapter().getCount());
        // Arguments are view, position and id; a null view is accepted, and position 1 is row "b".
        list.performItemClick(null, 1, 1);
        idle();
        // The row's position arrives as which, and a plain list dialog closes after the pick.
        assertEquals(1, (int) clicks.get(0));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void singleChoiceMovesTheCheckAndStaysOpen() {
        AlertDialog dialog = new AlertDialogBuilder(activity)
                .setSingleChoiceItems(new CharSequence[] {"x", "y", "z"}, 1, recorder).show();
        idle();
        ListView list = findList(dialog);
        assertEquals(1, list.getCheckedItemPosition());
        // Clicking row 2 moves the check to "z" and reports 2, but a single-choice dialog stays
        // open.
        list.performItemClick(null, 2, 2);
        idle();
        assertEquals(2, list.getCheckedItemPosition());
        assertEquals(2, (int) clicks.get(0));
        assertTrue(dialog.isShowing());
    }

    @Test
    public void multiChoiceRecordsTheCheckedRows() {
        AlertDialogBuilder builder = new AlertDialogBuilder(activity);
        // The multi-choice fields are set straight on the builder's params, with no builder method
        // in between.
        builder.params.items = new CharSequence[] {"x", "y"};
        builder.params.multiChoice = true;
        // Both rows start unchecked.
        builder.params.checkedItems = new boolean[2];
        final List<String> changes = new ArrayList<String>();
        builder.params.multiChoiceListener = new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface d, int which, boolean isChecked) {
                changes.add(which + "=" + isChecked);
            }
        };
        AlertDialog dialog = builder.show();
        idle();
        // The assertions come right after the click with no idle, so the listener call and the
        // checkedItems update must happen inside performItemClick.
        findList(dialog).performItemClick(null, 1, 1);
        assertEquals("1=true", changes.get(0));
        // The builder's own array is updated, not only the view's check state.
        assertTrue(builder.params.checkedItems[1]);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void progressDialogShowsItsMessageAndBackCallsTheCancelListenerWhenNotCancelable() {
        // The progress view is checked by type, ProgressBar, and the message by the text of
        // IdRes.msg.
        ProgressDialog dialog = DialogUtils.showProgressDialog(activity, "Loading", true, false);
        idle();
        assertEquals("Loading", ((TextView) dialog.findViewById(IdRes.msg)).getText().toString());
        assertTrue(dialog.findViewById(IdRes.progress) instanceof ProgressBar);

        final boolean[] cancelled = new boolean[1];
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                cancelled[0] = true;
            }
        });
        // Back calls the cancel listener, yet the dialog is still showing afterwards.
        dialog.onBackPressed();
        assertTrue(cancelled[0]);
        assertTrue(dialog.isShowing());
    }

    private static ListView findList(AlertDialog dialog) {
        // Only direct children of the content panel are searched; a list nested deeper is not
        // found and the method throws.
        android.view.ViewGroup content = (android.view.ViewGroup) dialog.findViewById(IdRes.contentPanel);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof AlertController.RecycleListView) {
                return (ListView) content.getChildAt(i);
            }
        }
        throw new AssertionError("no list in the content panel");
    }
}
