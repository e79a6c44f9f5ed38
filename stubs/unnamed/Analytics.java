// Stand-in for the third-party analytics service the launcher reports to (its vendor is not named
// in the code and it is not rebuilt): each event is written to the log, nothing is sent.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class Analytics {
  private static final String TAG = "Analytics";

  public static void init(Context context) {
    Log.i(TAG, "init " + context.getPackageName());
  }

  public static void onResume(Activity activity) {
    Log.i(TAG, "resume " + activity.getClass().getSimpleName());
  }

  public static void onEvent(Context context, String id, String label) {
    Log.i(TAG, id + " " + label);
  }

  public static void logEvent(Context context, String name) {
    Log.i(TAG, name);
  }

  public static void logEvent(Context context, String name, String value) {
    Log.i(TAG, name + " " + value);
  }
}
