/*
 * Starts the premium_upgrade purchase on a resumed activity and checks that it ends unpaid: the
 * last broadcast is PAY with extra_result false, pref_pv_flag is never written, and isPvEnabled is
 * unchanged.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PurchaseManagerTest {

  @Test public void thePremiumPurchaseEndsUnpaidAndLeavesThePremiumFlag() {
    Context context = RuntimeEnvironment.getApplication();
    // Read before the purchase, so the final check compares against the starting state whatever it
    // was.
    boolean premiumBefore = LauncherPreferences.isPvEnabled(context);
    // setup() takes the activity through its lifecycle to resumed before the purchase flow starts.
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    PurchaseManager.getInstance().init(context);
    PurchaseManager.getInstance().startPurchase(activity, "premium_upgrade");

    List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
    // The most recent broadcast is taken as the purchase result; an empty list would throw here.
    Intent result = sent.get(sent.size() - 1);
    assertEquals("com.android.launcher.action.PAY", result.getAction());
    // The default true means a missing extra fails the assertion instead of passing as false.
    assertFalse(result.getBooleanExtra("extra_result", true));
    assertFalse(PreferenceManager.getDefaultSharedPreferences(context).contains("pref_pv_flag"));
    assertEquals(premiumBefore, LauncherPreferences.isPvEnabled(context));
  }
}
