/*
 * Turns a tap on the row into one call of the action listener, either at once or after the
 * positive button of a confirm dialog that reports back to this object as its click listener. The
 * confirm flag is read from the XML attribute in the constructor and can be changed later with
 * setActionEnabled. Highlighting only changes how the title is drawn the next time the row is
 * bound.
 */
package com.calmetor.launcher.preference;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.calmetor.launcher.R;

import unnamed.DialogUtils;
import unnamed.Styleables;

/**
 * A row that runs an action when tapped (backup, restore). While the action is enabled the tap
 * first asks for confirmation with the action text as message; otherwise the action runs at once.
 * The action listener gets this preference and a null value.
 */
public class ClickActionPreference extends Preference implements DialogInterface.OnClickListener {

    private OnPreferenceChangeListener actionListener;
    private boolean actionEnabled;
    private CharSequence actionText;
    private boolean highlighted;

    public ClickActionPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, Styleables.ClickActionPreference);
        // Defaults to true, so a row declared without the attribute asks for confirmation before
        // acting.
        actionEnabled = a.getBoolean(Styleables.ClickActionPreference_showDialog, true);
        a.recycle();
    }

    public void setActionListener(OnPreferenceChangeListener listener) {
        actionListener = listener;
    }

    public void setActionEnabled(boolean enabled) {
        actionEnabled = enabled;
    }

    public void setActionText(String text) {
        actionText = text;
    }

    public void setActionTextResource(int resId) {
        actionText = getContext().getText(resId);
    }

    public void setHighlighted(boolean highlighted) {
        // notifyChanged runs only on a real change. It makes the list rebind the row and so reach
        // onBindView, so setting the same value twice costs no rebind.
        if (this.highlighted != highlighted) {
            this.highlighted = highlighted;
            notifyChanged();
        }
    }

    public void setSummaryResource(int resId) {
        setSummary(resId);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        TextView title = (TextView) view.findViewById(android.R.id.title);
        // A custom row layout may lack the standard title view, so the typeface is set only when
        // one is found.
        if (title != null) {
            title.setTypeface(null, highlighted ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    @Override
    protected void onClick() {
        if (actionEnabled) {
            Context context = getContext();
            // This object is handed to the dialog as its listener, so the confirming tap comes
            // back through onClick(DialogInterface, int) below.
            DialogUtils.showConfirmDialog(context, getTitle(), actionText,
                    context.getString(R.string.gd), this, context.getString(R.string.ge), null);
        } else {
            runAction();
        }
    }

    /**
     * Positive button of the confirmation.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Negative or neutral buttons leave the action unrun.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            runAction();
        }
    }

    private void runAction() {
        // Without a listener a tap, confirmed or not, does nothing. The boolean that
        // onPreferenceChange returns is ignored, and no value is stored.
        if (actionListener != null) {
            actionListener.onPreferenceChange(this, null);
        }
    }
}
