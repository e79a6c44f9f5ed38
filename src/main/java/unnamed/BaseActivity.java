package unnamed;

import android.app.Activity;
import android.os.Bundle;

/**
 * Only forwards onCreate to Activity.
 */
public class BaseActivity extends Activity {
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }
}
