/*
 * Draws a vertical strip of section markers next to a ListView and scrolls that list when the
 * strip is touched. setup must supply the list and an AppsSectionIndexer before buildIndex or any
 * touch, because both are dereferenced without checks. buildIndex adds one equally weighted child
 * for each non-empty section and tags it with its section index. On a press or drag, onTouchEvent
 * maps the touch y to a child, reads that tag and scrolls the list to the start row of the
 * section. highlight and unhighlight recolour a marker that they find through sectionViews.
 */
package com.calmetor.launcher.components.search.allapps;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calmetor.launcher.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppsSectionIndexer;
import unnamed.DensityUtils;
import unnamed.SearchResult;

public class ListScrollDecoratorView extends LinearLayout {
    private ListView listView;
    private AppsSectionIndexer sectionIndexer;
    /**
     * Keyed by section index, not by child position, and filled by buildIndex so highlight and
     * unhighlight can find a section's marker.
     */
    private Map<Integer, View> sectionViews = new HashMap<Integer, View>();

    // Offset in pixels used when jumping to a section
    private int gap;

    public ListScrollDecoratorView(Context context) {
        super(context);
    }

    public ListScrollDecoratorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(ListView listView, AppsSectionIndexer indexer) {
        this.listView = listView;
        this.sectionIndexer = indexer;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.gap = DensityUtils.dpToPx(this.getContext(), 1.0F);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int actionId = ev.getAction();
        float y = ev.getY();
        switch (actionId) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // getSectionAt returns -1 before the strip is measured or while it has no
                // children; getListPosition passes -1 through, which equals
                // ListView.INVALID_POSITION, so no scroll takes place.
                int section = this.getSectionAt(y);
                this.scrollToSection(section);
                break;
        }
        return super.onTouchEvent(ev);
    }

    private int getSectionAt(float y) {
        if (this.getMeasuredHeight() == 0 || this.getChildCount() == 0) {
            return -1;
        }
        // Scaling by childCount - 1 maps the top edge to the first marker and the bottom edge to
        // the last. Example: 5 children, height 500 and y 260 give round(4 * 260 / 500) =
        // round(2.08) = 2; a y past either edge is clamped to 0 or 4.
        int position = Math.round((this.getChildCount() - 1) * y / this.getMeasuredHeight());
        if (position < 0) {
            position = 0;
        } else if (position > (this.getChildCount() - 1)) {
            position = this.getChildCount() - 1;
        }

        // The tag holds the section index, which can differ from the child position because empty
        // sections get no child. For example, if section 2 is empty, child 2 carries tag 3.
        return (Integer) this.getChildAt(position).getTag();
    }

    public void buildIndex() {
        this.removeAllViews();

        String[] sectionTitles = this.sectionIndexer.getSectionTitles();
        List<SearchResult>[] items = this.sectionIndexer.getSectionLists();
        // sectionTitles is read with the same index for sections 2 and up, so it must be at least
        // as long as the section lists.
        for (int i = 0; i < items.length; i++) {
            if (items[i].isEmpty()) {
                continue;
            }

            View child;
            // Sections 0 and 1 are drawn as drawables (ba and bb) rather than text; bb is also the
            // icon AppsListItem shows for a "$" header.
            if (i == 0) {
                ImageView imageView = new ImageView(this.getContext());
                imageView.setImageResource(R.drawable.ba);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                child = imageView;
                imageView.setTag(i);
            } else if (i == 1) {
                ImageView imageView = new ImageView(this.getContext());
                imageView.setImageResource(R.drawable.bb);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                child = imageView;
                imageView.setTag(i);
            } else {
                TextView tv = new TextView(this.getContext());
                tv.setText(sectionTitles[i]);
                // 0x33ffffff is white at alpha 0x33, the same dimmed colour that unhighlight
                // applies.
                tv.setTextColor(0x33ffffff);
                tv.setTextSize(12);
                tv.setTag(i);
                tv.setGravity(Gravity.CENTER);
                child = tv;
            }

            // A height of 0 with weight 1 gives each marker an equal share of the strip, which is
            // what the equal-slot math in getSectionAt assumes.
            LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            layoutParams.weight = 1;
            layoutParams.gravity = Gravity.CENTER;
            this.addView(child, layoutParams);

            this.sectionViews.put(i, child);
        }
    }

    // Moves the list so that the first row of the section is at the top
    private void scrollToSection(int section) {
        int position = this.getListPosition(section);
        if (position != ListView.INVALID_POSITION) {
            // A negative top offset places the section's first row gap pixels above the list's top
            // edge.
            this.listView.setSelectionFromTop(position, -this.gap);
        }
    }

    private int getListPosition(int section) {
        // getSectionStarts is indexed by section. Any index outside its bounds, including -1,
        // yields -1.
        return section >= 0 && section < this.sectionIndexer.getSectionStarts().length
                ? this.sectionIndexer.getSectionStarts()[section] : -1;
    }

    /**
     * Image markers are dimmed with an SRC_IN tint of translucent white, and highlight clears that
     * filter. A section with no entry in the map gives null, which matches neither type, so
     * nothing happens.
     */
    public void unhighlight(int section) {
        View child = this.sectionViews.get(section);
        if (child instanceof TextView) {
            ((TextView) child).setTextColor(0x33ffffff);
        } else if (child instanceof ImageView) {
            ((ImageView) child).setColorFilter(0x33ffffff, PorterDuff.Mode.SRC_IN);
        }
    }

    public void highlight(int section) {
        View child = this.sectionViews.get(section);
        if (child instanceof TextView) {
            ((TextView) child).setTextColor(Color.WHITE);
        } else if (child instanceof ImageView) {
            ((ImageView) child).setColorFilter(null);
        }
    }

}
