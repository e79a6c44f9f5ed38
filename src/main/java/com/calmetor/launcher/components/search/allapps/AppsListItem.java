/*
 * Serves as one row of an app list. After inflation it gathers the existing children of its icon
 * container into the appIcons array, then appends an inflated frame that holds a title text and a
 * header icon. setIconCount grows or shrinks that array, inflating or removing icon views, so one
 * row can be reused for rows of different widths. setSectionHeader picks one of three header
 * states and records it in hasHeader, which showHeaderContent checks before it restores what
 * hideHeaderContent hid.
 */
package com.calmetor.launcher.components.search.allapps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmetor.launcher.R;

public class AppsListItem extends LinearLayout implements View.OnClickListener {
    /**
     * Set only by setSectionHeader and false until its first call, so showHeaderContent does
     * nothing on a row that has never been given a header.
     */
    private boolean hasHeader;
    public View headerView;
    public TextView titleView;
    public ImageView iconView;
    public AppsListAppIcon[] appIcons;
    public LinearLayout iconContainer;

    public AppsListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        this.headerView = this.findViewById(R.id.a_);

        this.iconContainer = (LinearLayout) this.findViewById(R.id.aa);

        // The count is read before the header frame is added, so the frame is not in appIcons;
        // each child already present must be an AppsListAppIcon or the cast below throws.
        int childCount = this.iconContainer.getChildCount();
        this.appIcons = new AppsListAppIcon[childCount];
        for (int i = 0; i < childCount; i++) {
            this.appIcons[i] = (AppsListAppIcon) this.iconContainer.getChildAt(i);
        }

        LayoutInflater inflater = LayoutInflater.from(this.getContext());

        // Inflated with attachToRoot false so it gets iconContainer's layout params, then added by
        // hand as the container's last child at this point.
        FrameLayout extra = (FrameLayout) inflater.inflate(R.layout.e, this.iconContainer, false);
        this.iconContainer.addView(extra);
        this.titleView = (TextView) extra.findViewById(R.id.a9);
        this.iconView = (ImageView) extra.findViewById(R.id.a8);

        this.titleView.setOnClickListener(this);
        this.iconView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
    }

    public boolean hasSectionHeader() {
        return this.hasHeader;
    }

    public AppsListAppIcon[] getAppIcons() {
        return this.appIcons;
    }

    /**
     * Example: with 4 icons, count 2 keeps icons 0 and 1 and removes icons 2 and 3 from the
     * container; count 6 keeps all 4 and inflates 2 more. An equal count takes the else branch and
     * inflates nothing, and a negative count throws when the array is created.
     */
    public void setIconCount(int count) {
        LayoutInflater inflater = LayoutInflater.from(this.getContext());
        AppsListAppIcon[] newAppIcons = new AppsListAppIcon[count];
        if (count < this.appIcons.length) {
            for (int i = 0; i < count; i++) {
                newAppIcons[i] = this.appIcons[i];
            }
            for (int i = count; i < this.appIcons.length; i++) {
                this.iconContainer.removeView(this.appIcons[i]);
            }
        } else {
            for (int i = 0; i < this.appIcons.length; i++) {
                newAppIcons[i] = this.appIcons[i];
            }
            for (int i = this.appIcons.length; i < count; i++) {
                // New icons are appended to the end of iconContainer, after whatever children are
                // already there, the header frame included.
                AppsListAppIcon newIcon = (AppsListAppIcon) inflater.inflate(R.layout.g, iconContainer, false);
                this.iconContainer.addView(newIcon);
                newAppIcons[i] = newIcon;
            }
        }
        this.appIcons = newAppIcons;
    }

    public int getTopOffset() {
        return this.getTop();
    }

    /**
     * hasHeader is left untouched, so a later showHeaderContent brings back the same header
     * content.
     */
    public void hideHeaderContent() {
        this.titleView.setVisibility(View.INVISIBLE);
        this.iconView.setVisibility(View.INVISIBLE);
    }

    public void showHeaderContent() {
        if (this.hasSectionHeader()) {
            this.titleView.setVisibility(View.VISIBLE);
            this.iconView.setVisibility(View.VISIBLE);
        }
    }

    public View getIconContainer() {
        return this.iconContainer;
    }

    /**
     * A null title means no header: headerView is GONE and hasHeader is false. "$" shows the bb
     * drawable with no text, and any other string shows as text with no icon; both of those set
     * hasHeader to true.
     */
    public void setSectionHeader(boolean userAppIcon, String title) {
        if (title == null) {
            this.titleView.setText("");
            this.titleView.setVisibility(View.INVISIBLE);
            this.iconView.setImageDrawable(null);
            this.iconView.setVisibility(View.INVISIBLE);
            this.headerView.setVisibility(View.GONE);
            this.hasHeader = false;
        } else if ("$".equals(title)) {
            this.titleView.setText("");
            this.titleView.setVisibility(View.INVISIBLE);
            this.iconView.setImageDrawable(this.getContext().getResources().getDrawable(R.drawable.bb));
            this.iconView.setVisibility(View.VISIBLE);
            this.headerView.setVisibility(View.VISIBLE);
            this.hasHeader = true;
        } else {
            this.titleView.setText(title);
            this.titleView.setVisibility(View.VISIBLE);
            this.iconView.setImageDrawable(null);
            this.iconView.setVisibility(View.INVISIBLE);
            this.headerView.setVisibility(View.VISIBLE);
            this.hasHeader = true;
        }
    }
}
