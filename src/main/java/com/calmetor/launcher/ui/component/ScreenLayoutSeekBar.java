/*
 * Picks grid rows and columns with two seek bars. Each step of one row or column spans 10 progress
 * units above a base of 4, so count = progress / 10 + base. Labels follow while dragging, and
 * releasing snaps the progress to the nearest multiple of 10. updateMaxValues widens the ranges to
 * the larger of the preset sizes and what the screen fits, then clamps the current values.
 */
package com.calmetor.launcher.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calmetor.launcher.R;

import unnamed.LayoutUtils;
import unnamed.LocaleUtils;
import unnamed.ScreenMetrics;

public class ScreenLayoutSeekBar extends LinearLayout implements SeekBar.OnSeekBarChangeListener {

    private SeekBar rowSeekBar;
    private SeekBar columnSeekBar;
    private TextView rowValueText;
    private TextView columnValueText;

    public ScreenLayoutSeekBar(Context context) {
        super(context);
    }

    public ScreenLayoutSeekBar(Context context, AttributeSet set) {
        super(context, set);
    }

    public int getRows() {
        // Integer division truncates. Progress 37 gives 3 + 4 = 7, while the drag label showed
        // round(3.7) + 4 = 8. Releasing snaps the progress to 40, which gives 8.
        return rowSeekBar.getProgress() / 10 + rowBase;
    }

    public int getColumns() {
        return columnSeekBar.getProgress() / 10 + columnBase;
    }

    @Override
    protected void onFinishInflate() {
        rowSeekBar = (SeekBar) findViewById(R.id.eq);
        columnSeekBar = (SeekBar) findViewById(R.id.es);
        // The initial maximum allows up to 10: (10 - 4) * 10 = 60 units. The base fields are set
        // before onFinishInflate runs, despite being declared last.
        rowSeekBar.setMax((10 - rowBase) * 10);
        rowSeekBar.setOnSeekBarChangeListener(this);
        columnSeekBar.setMax((10 - columnBase) * 10);
        columnSeekBar.setOnSeekBarChangeListener(this);

        rowValueText = (TextView) findViewById(R.id.er);
        columnValueText = (TextView) findViewById(R.id.et);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Rounds to the nearest step for the label only; the progress itself is left as it is.
        progress = Math.round(1.0f * progress / 10);

        if (seekBar == rowSeekBar) {
            rowValueText.setText(String.valueOf(progress + rowBase));
        } else if (seekBar == columnSeekBar) {
            columnValueText.setText(String.valueOf(progress + columnBase));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Snapping calls setProgress, which calls onProgressChanged again with the snapped value
        // and refreshes the label.
        seekBar.setProgress(Math.round(1.0f * seekBar.getProgress() / 10) * 10);
    }

    public void setColumns(int cols) {
        // The SeekBar clamps progress to 0..max, so the label reads the value back. Example:
        // setColumns(12) with max 60 leaves progress 60, and the label shows 10.
        columnSeekBar.setProgress((cols - columnBase) * 10);
        columnValueText.setText(String.valueOf(getColumns()));
    }

    public void setRows(int rows) {
        rowSeekBar.setProgress((rows - rowBase) * 10);
        rowValueText.setText(String.valueOf(getRows()));
    }

    public void updateMaxValues(int maxLayoutLen) {
        // Each preset string is parsed into [rows, columns]. With an empty array the maxima stay
        // at MIN_VALUE until the screen-based values below replace them.
        String[] values = getResources().getStringArray(R.array.a);
        int maxRow = Integer.MIN_VALUE;
        int maxColumn = Integer.MIN_VALUE;
        for (int i = 0; i < values.length; i++) {
            int[] layout = LocaleUtils.parseSize(values[i]);
            maxRow = Math.max(maxRow, layout[0]);
            maxColumn = Math.max(maxColumn, layout[1]);
        }

        if (LocaleUtils.isPortraitLayout(getContext())) {
            // The screen-fit count is usable length divided by the cell dimension, rounded, plus
            // one. Portrait subtracts both insets from the height and uses the full width.
            // Landscape subtracts the vertical inset from the height and the horizontal inset from
            // the width.
            maxRow = Math.max(maxRow, Math.round((ScreenMetrics.getScreenHeight(getContext()) - LayoutUtils.getVerticalInset(getContext()) - LayoutUtils.getHorizontalInset(getContext())) / getResources().getDimension(R.dimen.a2)) + 1);
            maxColumn = Math.max(maxColumn, Math.round(ScreenMetrics.getScreenWidth(getContext()) / getResources().getDimension(R.dimen.a1)) + 1);
        } else {
            maxRow = Math.max(maxRow, Math.round((ScreenMetrics.getScreenHeight(getContext()) - LayoutUtils.getVerticalInset(getContext())) / getResources().getDimension(R.dimen.a2)) + 1);
            maxColumn = Math.max(maxColumn, Math.round((ScreenMetrics.getScreenWidth(getContext()) - LayoutUtils.getHorizontalInset(getContext())) / getResources().getDimension(R.dimen.a1)) + 1);
        }

        rowSeekBar.setMax((maxRow - rowBase) * 10);
        columnSeekBar.setMax((maxColumn - columnBase) * 10);

        // Pulls a selection above the new maximum back down and refreshes its label.
        if (getRows() > maxRow) {
            setRows(maxRow);
        }
        if (getColumns() > maxColumn) {
            setColumns(maxColumn);
        }
    }

    private int rowBase = 4;
    private int columnBase = 4;
}
