/*
 * Builds an alert dialog's content inside a given Window from state collected beforehand. Callers
 * set the title, icon, message, buttons, a list or a custom view through the setters, then call
 * installContent once. installContent inflates the layout, sets it as the window's content and
 * runs setupViews, which binds each stored value to its view and hides the panels that end up
 * empty. Button labels are kept here with the Message each button sends, and setButton builds
 * listener Messages from the handler created in the constructor. After installation, setTitle,
 * setMessage, setIcon and setIconId also update the bound views, while the other setters only
 * matter if they are called before installContent.
 */
package com.calmetor.launcher.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.internal.R;

import unnamed.ButtonClickListener;
import unnamed.DialogHandler;
import unnamed.DimenRes;
import unnamed.IdRes;
import unnamed.LayoutRes;

public class AlertController {
    private final Context context;
    private final DialogInterface dialogInterface;
    private final Window window;
    private CharSequence title;
    private CharSequence message;
    private ListView listView;
    private View customView;
    private int viewSpacingLeft;
    private int viewSpacingRight;
    private int viewSpacingTop;
    private int viewSpacingBottom;
    private boolean viewSpacingSpecified = false;
    private Button buttonPositive;
    private CharSequence buttonPositiveText;
    private Message buttonPositiveMessage;
    private Button buttonNegative;
    private CharSequence buttonNegativeText;
    private Message buttonNegativeMessage;
    private Button buttonNeutral;
    private CharSequence buttonNeutralText;
    private Message buttonNeutralMessage;
    private ScrollView scrollView;
    /**
     * -1 means unset, 0 asks for the icon to be hidden, and a positive value is a drawable
     * resource id that setupTitle prefers over the icon drawable.
     */
    private int iconId = -1;
    private Drawable icon;
    private ImageView iconView;
    private TextView titleView;
    private TextView messageView;
    private View customTitleView;
    /**
     * Position to check and scroll to in the list; -1 means no checked item, because setupListView
     * only acts on values above -1.
     */
    private int checkedItem = -1;
    private boolean forceInverseBackground;
    private ListAdapter listAdapter;
    /**
     * Zero for this field and for layoutResource means keep the default: no background override,
     * and the default alert layout is inflated.
     */
    private int backgroundResource = 0;
    private int layoutResource = 0;

    /**
     * setButton uses this handler to wrap a DialogInterface.OnClickListener in a Message whose
     * what field is the button constant.
     */
    private final Handler buttonHandler;
    /**
     * setupButtons attaches this one listener instance to all three buttons, whether or not each
     * button ends up visible.
     */
    View.OnClickListener buttonClickListener = new ButtonClickListener(this);

    public AlertController(Context context, DialogInterface di, Window window) {
        this.context = context;
        this.dialogInterface = di;
        this.window = window;
        buttonHandler = new DialogHandler(di);
    }

    /**
     * Static setters like this one assign a private field and return the assigned value, so
     * callers can use the result inline.
     */
    public static int setCheckedItem(AlertController alertController, int checkedItem) {
        alertController.checkedItem = checkedItem;
        return checkedItem;
    }

    /**
     * Static accessors like this one give code outside the class access to the controller's
     * private buttons, messages, handler and dialog interface.
     */
    public static Button getButtonPositive(AlertController alertController) {
        return alertController.buttonPositive;
    }

    public static ListAdapter setListAdapter(AlertController alertController, ListAdapter listAdapter) {
        alertController.listAdapter = listAdapter;
        return listAdapter;
    }

    public static ListView setListView(AlertController alertController, ListView listView) {
        alertController.listView = listView;
        return listView;
    }

    /**
     * Hides view_divider1 whenever the given button view exists; setupButtons calls it only when
     * exactly one button is showing.
     */
    private void hideDivider(Button button) {
        if (button != null)
            window.findViewById(IdRes.view_divider1).setVisibility(View.GONE);
    }

    /**
     * Attaches the adapter only when both a list view and an adapter were given. A checkedItem
     * above -1 is both checked and selected, so checkedItem 3 marks row 3 and scrolls to it.
     */
    private void setupListView(LinearLayout topPanel, LinearLayout contentPanel,
                               View customPanel, boolean hasButtons, TypedArray a,
                               boolean hasTitle, View buttonPanel) {
        if (listView != null && listAdapter != null) {
            listView.setAdapter(listAdapter);
            if (checkedItem > -1) {
                listView.setItemChecked(checkedItem, true);
                listView.setSelection(checkedItem);
            }
        }
    }

    /**
     * Depth-first search that returns true as soon as this view or any descendant reports itself
     * as a text editor. Children are visited from last to first, and a view that is neither an
     * editor nor a group yields false.
     */
    static boolean containsTextEditor(View v) {
        if (v.onCheckIsTextEditor())
            return true;

        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;

            int i = vg.getChildCount();
            while (i > 0) {
                i--;
                View child = vg.getChildAt(i);
                if (containsTextEditor(child))
                    return true;
            }

            return false;
        }

        return false;
    }

    /**
     * Returns whether a title area is shown: true for a custom title view or a non-empty title,
     * and false otherwise, in which case setupViews hides the whole top panel.
     */
    private boolean setupTitle(LinearLayout topPanel) {
        boolean hasTitle;

        // A custom title view is added to the top panel and the built-in title template is hidden,
        // so the title text and icon values are not used.
        if (customTitleView != null) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            topPanel.addView(customTitleView, lp);
            window.findViewById(IdRes.title_template).setVisibility(View.GONE);
            hasTitle = true;
        } else {
            // TextUtils.isEmpty counts both null and zero-length titles as no title.
            final boolean hasTextTitle = !TextUtils.isEmpty(title);
            iconView = (ImageView) window.findViewById(IdRes.icon);
            if (hasTextTitle) {
                titleView = (TextView) window.findViewById(IdRes.alertTitle);
                titleView.setText(title);

                // A positive iconId wins, then the drawable. With iconId 0 the icon is hidden and
                // its padding is moved to the title so the text keeps the same inset. With iconId
                // -1 and no drawable, the icon view stays as the layout defines it.
                if (iconId > 0) {
                    iconView.setImageResource(iconId);
                } else if (icon != null) {
                    iconView.setImageDrawable(icon);
                } else if (iconId == 0) {
                    titleView.setPadding(iconView.getPaddingLeft(),
                            iconView.getPaddingTop(),
                            iconView.getPaddingRight(),
                            iconView.getPaddingBottom());
                    iconView.setVisibility(View.GONE);
                }
                hasTitle = true;
            } else {
                // With no title text, both the title template and the icon are hidden.
                window.findViewById(IdRes.title_template).setVisibility(View.GONE);
                iconView.setVisibility(View.GONE);
                hasTitle = false;
            }
        }
        return hasTitle;
    }

    public static Message getButtonPositiveMessage(AlertController alertController) {
        return alertController.buttonPositiveMessage;
    }

    /**
     * Binding runs in this order: content panel (message and list placement), buttons, title,
     * custom panel, then the list adapter. Each panel is looked up by id and skipped if the layout
     * does not contain it.
     */
    private void setupViews() {
        LinearLayout contentPanel = (LinearLayout) window.findViewById(IdRes.contentPanel);
        if (contentPanel != null) {
            setupContentPanel(contentPanel);
        }

        boolean hasButtons = setupButtons();
        LinearLayout topPanel = (LinearLayout) window.findViewById(IdRes.topPanel);
        // These styled attributes are recycled at the end of this method, after setupListView
        // returns.
        TypedArray a = context.obtainStyledAttributes(
                null, R.styleable.AlertDialog, android.R.attr.alertDialogStyle, 0);

        boolean hasTitle = false;
        if (topPanel != null) {
            hasTitle = setupTitle(topPanel);

            if (!hasTitle) {
                topPanel.setVisibility(View.GONE);
            }
        }

        View buttonPanel = window.findViewById(IdRes.buttonPanel);
        if (buttonPanel != null) {
            if (!hasButtons) {
                buttonPanel.setVisibility(View.GONE);
            }
        }
        FrameLayout customPanel = (FrameLayout) window.findViewById(IdRes.customPanel);
        if (customPanel != null) {
            // A custom view keeps its own FrameLayout.LayoutParams if it has them; any other
            // params are replaced by MATCH_PARENT in both directions.
            if (customView != null) {
                FrameLayout custom = (FrameLayout) window.findViewById(IdRes.custom);
                if (customView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                    custom.addView(customView, customView.getLayoutParams());
                } else {
                    custom.addView(customView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }

                // Padding applies only when the last custom view came from setViewWithSpacing,
                // because setView clears the flag.
                if (viewSpacingSpecified)
                    custom.setPadding(viewSpacingLeft, viewSpacingTop, viewSpacingRight,
                            viewSpacingBottom);
                // When a list is present, the custom panel's weight drops to 0 so the list's
                // weight-1 content panel takes the remaining height. The cast requires the panel's
                // params to be LinearLayout params.
                if (listView != null)
                    ((LinearLayout.LayoutParams) customPanel.getLayoutParams()).weight = 0;
            } else {
                customPanel.setVisibility(View.GONE);
            }
        }

        setupListView(topPanel, contentPanel, customPanel, hasButtons, a, hasTitle, buttonPanel);
        a.recycle();
    }

    /**
     * Fills in the message and, if a list was set, adds the list to the content panel below the
     * message scroll view or in its place.
     */
    private void setupContentPanel(LinearLayout contentPanel) {
        // Assigned before the message check, so onKeyDown and onKeyUp can forward key events even
        // when the layout has no message view.
        scrollView = (ScrollView) window.findViewById(IdRes.scrollView);
        scrollView.setFocusable(false);
        messageView = (TextView) window.findViewById(IdRes.message);
        if (messageView == null) { return; }
        if (message != null) {
            messageView.setText(message);
        } else {
            messageView.setVisibility(View.GONE);
            scrollView.removeView(messageView);
        }

        if (listView != null) {
            int paddingTop = 0;
            int paddingLeft = context.getResources().getDimensionPixelSize(DimenRes.dialog_list_content_padding_left);
            int paddingRight = context.getResources().getDimensionPixelSize(DimenRes.dialog_list_content_padding_right);
            // Without a message the whole scroll view is removed, so the list starts at the top of
            // the panel.
            if (message == null) {
                contentPanel.removeView(window.findViewById(IdRes.scrollView));
            } else {
                // The message's bottom padding is split: a quarter stays under the message and
                // three quarters become the content panel's bottom padding, while the top padding
                // is halved. A bottom padding of 16 gives 4 and 12; with integer division, 15
                // gives 3 and 11.
                int bottomPadding = messageView.getPaddingBottom() / 4;
                paddingTop += messageView.getPaddingBottom() * 3 / 4;
                messageView.setPadding(
                        messageView.getPaddingLeft(),
                        (messageView.getPaddingTop() / 2),
                        messageView.getPaddingRight(),
                        bottomPadding);
            }
            contentPanel.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            // Height 0 with weight 1 lets the content panel fill whatever height the other panels
            // leave.
            contentPanel.setLayoutParams(
                    new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            0,
                            1f
                    ));
            contentPanel.setPadding(paddingLeft, 0, paddingRight, paddingTop);

        } else if (message == null) {
            contentPanel.setVisibility(View.GONE);
        }
    }

    public static Button getButtonNegative(AlertController alertController) {
        return alertController.buttonNegative;
    }

    /**
     * Shows each button that has non-empty text, records the shown buttons as bits in
     * whichButtons, and returns true when any is shown. The ids map positive to button2, negative
     * to button1 and neutral to button3.
     */
    private boolean setupButtons() {
        int BIT_BUTTON_POSITIVE = 1;
        int BIT_BUTTON_NEGATIVE = 2;
        int BIT_BUTTON_NEUTRAL = 4;
        int whichButtons = 0;
        buttonPositive = (Button) window.findViewById(IdRes.button2);
        if (buttonPositive != null) {
            buttonPositive.setOnClickListener(buttonClickListener);
            if (TextUtils.isEmpty(buttonPositiveText)) {
                buttonPositive.setVisibility(View.GONE);
            } else {
                buttonPositive.setText(buttonPositiveText);
                buttonPositive.setVisibility(View.VISIBLE);
                whichButtons = whichButtons | BIT_BUTTON_POSITIVE;
            }
        }

        buttonNegative = (Button) window.findViewById(IdRes.button1);
        if (buttonNegative != null) {
            buttonNegative.setOnClickListener(buttonClickListener);
            if (TextUtils.isEmpty(buttonNegativeText)) {
                buttonNegative.setVisibility(View.GONE);
            } else {
                buttonNegative.setText(buttonNegativeText);
                buttonNegative.setVisibility(View.VISIBLE);
                whichButtons = whichButtons | BIT_BUTTON_NEGATIVE;
            }
        }

        buttonNeutral = (Button) window.findViewById(IdRes.button3);
        if (buttonNeutral != null) {
            buttonNeutral.setOnClickListener(buttonClickListener);
            if (TextUtils.isEmpty(buttonNeutralText)) {
                buttonNeutral.setVisibility(View.GONE);
            } else {
                buttonNeutral.setText(buttonNeutralText);
                buttonNeutral.setVisibility(View.VISIBLE);
                // A visible neutral button also shows view_divider2.
                window.findViewById(IdRes.view_divider2).setVisibility(View.VISIBLE);
                whichButtons = whichButtons | BIT_BUTTON_NEUTRAL;
            }
        }

        // Only a mask equal to a single bit means a lone button. Positive alone gives 1 and hides
        // the divider; positive with negative gives 3 and keeps it.
        if (whichButtons == BIT_BUTTON_POSITIVE) {
            hideDivider(buttonPositive);
        } else if (whichButtons == BIT_BUTTON_NEGATIVE) {
            hideDivider(buttonNegative);
        } else if (whichButtons == BIT_BUTTON_NEUTRAL) {
            hideDivider(buttonNeutral);
        }
        return whichButtons != 0;
    }

    public static Message getButtonNegativeMessage(AlertController alertController) {
        return alertController.buttonNegativeMessage;
    }

    public static Button getButtonNeutral(AlertController alertController) {
        return alertController.buttonNeutral;
    }

    public static Message getButtonNeutralMessage(AlertController alertController) {
        return alertController.buttonNeutralMessage;
    }

    public static DialogInterface getDialogInterface(AlertController alertController) {
        return alertController.dialogInterface;
    }

    public static Handler getButtonHandler(AlertController controller) {
        return controller.buttonHandler;
    }

    /**
     * Must run after the setters and only once per window: requestFeature is only allowed before
     * content is set, and setupViews reads the stored values at this point.
     */
    public void installContent() {
        window.requestFeature(Window.FEATURE_NO_TITLE);
        // Unless the custom view contains a text editor, FLAG_ALT_FOCUSABLE_IM is set so the
        // dialog window does not take input-method focus when there is nothing to type into.
        if (customView == null || !containsTextEditor(customView)) {
            window.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }

        // The view is inflated with no parent, so it has layout params only after setContentView
        // attaches it; that is why the margin check comes afterwards.
        View contentView = LayoutInflater.from(context).inflate(
                layoutResource != 0 ? layoutResource : LayoutRes.dialog_alert_dialog, null);
        if (backgroundResource != 0) {
            contentView.setBackgroundResource(backgroundResource);
        }
        window.setContentView(contentView);
        if (contentView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
            // The default vertical margin is applied only when neither the top nor the bottom
            // margin was set; a layout that sets either one keeps both as they are.
            if (layoutParams.topMargin == 0 && layoutParams.bottomMargin == 0) {
                layoutParams.topMargin = layoutParams.bottomMargin = context.getResources()
                        .getDimensionPixelSize(DimenRes.dialog_margin);
            }
        }
        setupViews();
    }

    public void setBackgroundResource(int resourceId) {
        this.backgroundResource = resourceId;
    }

    /**
     * Stores the label and the click Message for one of the three DialogInterface button
     * constants; any other value throws IllegalArgumentException. An explicit msg is kept and the
     * listener is then ignored, and with neither the stored Message is null. The values reach the
     * views only through installContent.
     */
    public void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener, Message msg) {
        if (msg == null && listener != null) {
            msg = buttonHandler.obtainMessage(whichButton, listener);
        }

        switch (whichButton) {
            case DialogInterface.BUTTON_POSITIVE:
                buttonPositiveText = text;
                buttonPositiveMessage = msg;
                break;

            case DialogInterface.BUTTON_NEGATIVE:
                buttonNegativeText = text;
                buttonNegativeMessage = msg;
                break;

            case DialogInterface.BUTTON_NEUTRAL:
                buttonNeutralText = text;
                buttonNeutralMessage = msg;
                break;

            default:
                throw new IllegalArgumentException("Button does not exist");
        }
    }

    /**
     * The drawable is pushed to an already bound icon view only when it is non-null; at install
     * time it is used only if iconId is not positive.
     */
    public void setIcon(Drawable icon) {
        this.icon = icon;
        if (iconView != null && this.icon != null) {
            iconView.setImageDrawable(icon);
        }
    }

    /**
     * Besides the view, stores the padding that setupViews applies to the custom view's container.
     */
    public void setViewWithSpacing(View view, int viewSpacingLeft, int viewSpacingTop,
                                   int viewSpacingRight, int viewSpacingBottom) {
        this.customView = view;
        viewSpacingSpecified = true;
        this.viewSpacingLeft = viewSpacingLeft;
        this.viewSpacingTop = viewSpacingTop;
        this.viewSpacingRight = viewSpacingRight;
        this.viewSpacingBottom = viewSpacingBottom;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setForceInverseBackground(boolean forceInverseBackground) {
        this.forceInverseBackground = forceInverseBackground;
    }

    /**
     * Both key handlers forward the event to the message scroll view and return false until
     * setupContentPanel has bound it.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return scrollView != null && scrollView.executeKeyEvent(event);
    }

    public void setLayoutResource(int resourceId) {
        layoutResource = resourceId;
    }

    public void setCustomTitle(View customTitleView) {
        this.customTitleView = customTitleView;
    }

    public void setMessage(CharSequence message) {
        this.message = message;
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return scrollView != null && scrollView.executeKeyEvent(event);
    }

    /**
     * Updates an already bound icon view right away: a positive id loads the resource, 0 hides the
     * view without moving its padding as setupTitle does, and a negative value leaves it
     * unchanged.
     */
    public void setIconId(int iconId) {
        this.iconId = iconId;
        if (iconView != null) {
            if (iconId > 0) {
                iconView.setImageResource(this.iconId);
            } else if (iconId == 0) {
                iconView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Clears any spacing left over from an earlier setViewWithSpacing call.
     */
    public void setView(View view) {
        this.customView = view;
        viewSpacingSpecified = false;
    }

    /**
     * ListView subclass with a public recycleOnMeasure flag that is true by default; its
     * constructors only pass their arguments to ListView.
     */
    public static class RecycleListView extends ListView
    {
        public boolean recycleOnMeasure = true;

        public RecycleListView(Context paramContext)
        {
            super(paramContext);
        }

        public RecycleListView(Context paramContext, AttributeSet paramAttributeSet)
        {
            super(paramContext, paramAttributeSet);
        }

        public RecycleListView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
        {
            super(paramContext, paramAttributeSet, paramInt);
        }
    }
}
