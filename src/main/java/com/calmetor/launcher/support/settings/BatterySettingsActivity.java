/*
 * Shows one toggle row for the charge locker. The enabled state is read from LauncherPreferences
 * in onCreate and then kept in a field. Each click on the row flips that field, updates the check
 * box and saves the new value.
 */
package com.calmetor.launcher.support.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calmetor.launcher.R;

import unnamed.BaseToggleActivity;
import unnamed.LauncherPreferences;

public class BatterySettingsActivity extends BaseToggleActivity implements View.OnClickListener {
    /**
     * Holds the current charge locker state between clicks. It is loaded from preferences in
     * onCreate.
     */
    private boolean enabled = false;
    private CheckBox checkBox;

    @Override
    protected int getLayoutId() {
        return R.layout.an;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.em:
                // The click flips the cached field rather than reading the check box, so the field
                // and the stored value must start in sync, as onCreate ensures.
                enabled = !enabled;
                checkBox.setChecked(enabled);
                LauncherPreferences.setChargeLocker(this, enabled);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View chargeLockerView = findViewById(R.id.em);
        chargeLockerView.setOnClickListener(this);

        enabled = LauncherPreferences.isChargeLockerEnabled(this);
        // The check box is found inside the row layout by the platform's standard checkbox id.
        checkBox = (CheckBox) chargeLockerView.findViewById(android.R.id.checkbox);
        checkBox.setChecked(enabled);
        ((TextView) chargeLockerView.findViewById(R.id.en)).setText(getString(R.string.d) + getString(R.string.l));
    }
}
