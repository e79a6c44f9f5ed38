package unnamed;

import android.app.Activity;
import android.os.Bundle;

/**
 * A settings screen made of toggle rows: the subclass names its layout and wires the rows.
 */
public abstract class BaseToggleActivity extends Activity {

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
    }
}
