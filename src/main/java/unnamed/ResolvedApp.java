/*
 * Pairs a resolved activity with the intent that goes with it.
 */
package unnamed;

import android.content.Intent;
import android.content.pm.ResolveInfo;

/** Stores ResolveInfo and the corresponding intent */
final class ResolvedApp {
  public ResolveInfo resolveInfo;
  public Intent intent;

  public ResolvedApp(ResolveInfo resolveInfo, Intent intent) {
    this.resolveInfo = resolveInfo;
    this.intent = intent;
  }
}
