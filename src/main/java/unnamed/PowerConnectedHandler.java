package unnamed;

import android.content.Context;

import com.calmetor.launcher.features.charging.MainActivity;

/**
 * Opens the charging page for the receiver that heard the power event, as long as that receiver
 * is still registered.
 */
public class PowerConnectedHandler implements PowerEventCallback {
    private final RegisteredReceiver receiver;
    private final Context context;

    public PowerConnectedHandler(RegisteredReceiver receiver, Context context) {
        this.receiver = receiver;
        // The application context outlives the broadcast that created this handler.
        this.context = context.getApplicationContext();
    }

    @Override
    public void onPowerConnected(boolean force) {
        if (receiver.isRegistered()) {
            MainActivity.launch(context, force);
        }
    }
}
