package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calmetor.launcher.R;
import com.calmetor.launcher.support.settings.AppearanceSettingsActivity;

/**
 * Result of the premium purchase (com.android.launcher.action.PAY from PurchaseManager, extra
 * extra_result). PurchaseManager has already stored the flag; a success is acknowledged here.
 */
public class PayReceiver extends BroadcastReceiver {
    final AppearanceSettingsActivity activity;

    public PayReceiver(AppearanceSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getBooleanExtra("extra_result", false)) {
            ToastUtils.showToast(activity, R.string.g0);
        }
    }
}
