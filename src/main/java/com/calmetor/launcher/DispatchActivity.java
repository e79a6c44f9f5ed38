package com.calmetor.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.calmetor.launcher.support.settings.ResolverActivity;

/**
 * Started by HomeLauncherHelper.launchSelector with action "action.select.launcher": opens the
 * project's own chooser, which places the guide and hands over to the system home chooser. The
 * extras isOnceMore and isHint are passed on.
 */
public class DispatchActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if ("action.select.launcher".equals(intent.getAction())) {
            Intent chooser = new Intent(this, ResolverActivity.class);
            chooser.putExtra("isOnceMore", intent.getBooleanExtra("isOnceMore", false));
            chooser.putExtra("isHint", intent.getBooleanExtra("isHint", false));
            startActivity(chooser);
        }
        finish();
    }
}
