/*
 * Finishes as soon as it is created, so launching it shows nothing and leaves no activity behind.
 */
package com.calmetor.launcher.support.defaultlauncher;

import android.app.Activity;
import android.os.Bundle;

public class MockedHomeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
