package unnamed;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

/**
 * Forwards onCreate to Activity. A subclass that enables the battery listener gets it added to
 * BatteryStatusTracker while it is started.
 */
public class BaseActivity extends Activity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  protected boolean isBatteryListenerEnabled() {
    return false;
  }

  protected BatteryListener getBatteryListener() {
    return null;
  }

  /**
   * Lays the content out under a translucent status bar, so a full-screen page reaches the top.
   */
  protected void setupContent() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
    // The new listener is handed the current status at once.
    if (isBatteryListenerEnabled()) {
      BatteryStatusTracker.getInstance().addListener(this, getBatteryListener());
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
    if (isBatteryListenerEnabled()) {
      BatteryStatusTracker.getInstance().removeListener(getBatteryListener());
    }
  }
}
