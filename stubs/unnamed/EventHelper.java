// Stand-in for the analytics event helper the application starts (the analytics service is not
// rebuilt): it writes its start to the log.
package unnamed;

import android.app.Application;
import android.util.Log;

public class EventHelper {
  public void init(Application application) {
    Log.i("Analytics", "event helper init " + application.getPackageName());
  }
}
